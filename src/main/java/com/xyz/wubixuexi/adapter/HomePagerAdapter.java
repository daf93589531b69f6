/*
 * Each page object is the view itself, so isViewFromObject compares by identity; subclasses share
 * the same page list.
 */
package com.xyz.wubixuexi.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the home screen: each page is a ready-made view that is added when shown and removed
 * when the pager drops it.
 */
public class HomePagerAdapter extends PagerAdapter {
    protected Context context;
    protected List<View> pages;

    public HomePagerAdapter(Context context, List<View> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // The page must have no other parent when it is added; destroyItem detaches it so it can
        // be added again later.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detached from the container; the view stays in the list for the next time that
        // position is shown.
        container.removeView((View) object);
    }
}
