/*
 * Screen listing the user's own articles, with a title-bar action that opens UploadWzActivity to
 * upload a new one. setupTabs pairs each entry of tabTitles with the id at the same index in
 * tabIds, builds a NetWzView for it from a JSON object carrying that id, and hands the views to a
 * pager adapter. The tab strip is then bound to the ViewPager, and each page selection refreshes
 * the view now showing.
 */
package com.xyz.wubixuexi;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.adapter.NetWzPagerAdapter;
import com.xyz.wubixuexi.view2.BaseView;
import com.xyz.wubixuexi.view2.NetWzView;

import app.ui.util.LogUtil;

import java.util.ArrayList;

public class MyNetWzActivity extends TitleBarActivity implements TabLayout.BaseOnTabSelectedListener{

    private NetWzPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<View> pageViews=new ArrayList<View>();
    /**
     * Parallel arrays read by the same index; tabIds needs at least as many entries as tabTitles.
     */
    String[] tabTitles = {"我上传的","收藏列表"};
    String[] tabIds = {"-11","-10"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_net_wz);
        setRightTitle("上传文章", new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyNetWzActivity.this,UploadWzActivity.class);
                intent.putExtra("title","上传文章");
                startActivity(intent);
            }
        });
        setRightTitleColor(R.color.blue);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_netwz2);
        viewPager = (ViewPager) findViewById(R.id.viewpager_netwz2);
        setBackVisible(false);
        setupTabs();
    }

    private void setupTabs() {

        // Tabs are appended to an empty strip, so getTabAt(i) returns the tab just added.
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.getTabAt(i).setText(tabTitles[i]);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id",tabIds[i]);
            pageViews.add(new NetWzView(MyNetWzActivity.this,jsonObject));
        }

        pagerAdapter = new NetWzPagerAdapter(this, pageViews, tabTitles);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                LogUtil.printLog("onPageScrollStateChanged i="+arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                ((BaseView) pageViews.get(viewPager.getCurrentItem())).refresh();
            }
        });

        // setupWithViewPager rebuilds the tabs from the adapter's page titles, replacing those
        // added in the loop; false means the tabs are not rebuilt if the adapter's data changes
        // later.
        tabLayout.setupWithViewPager(viewPager, false);/**  将TabLayout和ViewPager关联起来*/
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
