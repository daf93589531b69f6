/*
 * Serializable list entry that is either a playable video or an ad slot. type and isAd are text
 * flags that callers compare as strings.
 */
package com.xyz.wubixuexi.bean;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.io.Serializable;

/**
 * A video of the "video" list (baseinfo/t20001). type "1" is for members only. A list entry can
 * instead be an ad (isAd "1") holding its ad view, which is not serialized.
 */
public class VideoBean implements Serializable {
    private String name;
    private String url;
    private String introduction;
    private String type;
    /**
     * Reads 0 until set; this class gives the value no meaning.
     */
    private int status;
    /**
     * A string, not a boolean, so "1" marks an ad and any other text does not.
     */
    private String isAd;
    /**
     * transient keeps the view out of serialization. After a round trip through a Bundle the field
     * is null, so an ad entry needs its view set again before it can be shown.
     */
    private transient NativeExpressADView adView;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIsAd() {
        return isAd;
    }

    public void setIsAd(String isAd) {
        this.isAd = isAd;
    }

    public NativeExpressADView getAdView() {
        return adView;
    }

    public void setAdView(NativeExpressADView adView) {
        this.adView = adView;
    }
}
