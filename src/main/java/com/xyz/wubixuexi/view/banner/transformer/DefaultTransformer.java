package com.xyz.wubixuexi.view.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Plain slide between banner pages: each page is shown unscaled and opaque.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1f);
        page.setScaleX(1f);
        page.setScaleY(1f);
    }
}
