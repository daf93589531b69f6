/*
 * Tab titles are matched to pages by index, so titles needs at least as many entries as there are
 * pages.
 */
package com.xyz.wubixuexi.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * Tab pages with titles, for a TabLayout set up with the pager (getPageTitle gives the tab text).
 */
public class NetWzPagerAdapter extends HomePagerAdapter {
    private String[] titles;

    public NetWzPagerAdapter(Context context, ArrayList<View> pages, String[] titles) {
        super(context, pages);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of titles throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
