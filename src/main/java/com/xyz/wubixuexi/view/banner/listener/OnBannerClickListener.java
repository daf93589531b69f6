package com.xyz.wubixuexi.view.banner.listener;

import com.xyz.wubixuexi.bean.ConfigInfoBean;

/**
 * Tap on a banner slide: its position and the advert shown there.
 */
public interface OnBannerClickListener {
    void onBannerClick(int position, ConfigInfoBean.advInfoBean advInfo);
}
