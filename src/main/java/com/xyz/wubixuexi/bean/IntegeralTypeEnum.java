/*
 * Lists reward event kinds, each with a numeric code and a display text; getByType maps a code
 * back to its constant by scanning values() in declaration order.
 */
package com.xyz.wubixuexi.bean;

public enum IntegeralTypeEnum {
    // 首次登录奖励=0; 分享成功=1; 点击插屏广告=2; 点击原生广告=3;
    //● 观看视频广告   =4 点击视频广告 = 5 点击横幅广告=6 点击开屏广告 = 7;
    firstLogin(0,"首次登录奖励"),
    shareSc(1,"分享成功"),
    clickCpAd(2,"点击插屏广告"),
    clickOriAd(3,"点击原生广告"),
    lookVideoAd(4,"观看视频广告"),
    clickVideoAd(5,"点击视频广告"),
    clickBarnner(6,"点击横幅广告"),
    clickSplartAd(7,"点击开屏广告"),
    practiceFinish(8,"练习奖励"),
    sign(9,"签到奖励"),
    read(10,"阅读奖励"),
    /**
     * The codes run from 0 to 10 and then jump to 13, so getByType(11) or getByType(12) returns
     * null.
     */
    precticeNetWz(13,"网络文章练习");
    private Integer type;
    private String  desc;
     IntegeralTypeEnum(Integer type,String name){
        this.type=type;
        this.desc=name;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Changes the code on the shared constant, which changes what getByType matches for every
     * caller.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public static IntegeralTypeEnum getByType(int type) {
        for (IntegeralTypeEnum typeEnum : values()) {
            if (typeEnum.getType() == type) {
                return typeEnum;
            }
        }
        return null;
    }
}
