/*
 * Builds a learning page that keeps a TabLayout and a ViewPager in step. A video list page is
 * always present, and a recommendation page is added only when the remote config allows it. Tabs,
 * tab views and pages are all added under the same flag and in the same order, so a tab's position
 * equals its page index. A tab tap moves the pager through onTabSelected; a swipe selects the tab,
 * recolors the labels and calls onResume on the newly shown page.
 */
package com.xyz.wubixuexi.view2;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.bean.ConfigBean;
import com.xyz.wubixuexi.adapter.NetWzPagerAdapter;
import app.ui.util.AppUtil;
import app.ui.util.LogUtil;
import app.common.util.StringUtils;

import java.util.ArrayList;

/**
 * @Description : 乐学页面
 */
public class HomeLexueView extends BaseView implements TabLayout.BaseOnTabSelectedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private NetWzPagerAdapter adapter;
    /**
     * Pages in tab order; onPageSelected casts the current one to BaseView to call its onResume.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    /**
     * Titles and both icon arrays are parallel, indexed by tab position. The selected and normal
     * icons are the same resources, so only the text color marks the chosen tab.
     */
    private String[] titles = {"乐学视频", "助学推荐"};
    private int[] selectedIcons = {R.mipmap.icon_video, R.mipmap.icon_tuijian};
    private int[] normalIcons = {R.mipmap.icon_video, R.mipmap.icon_tuijian};
    /**
     * Filled by createTabView at each tab's position, so updateTabColors can recolor a tab by
     * index.
     */
    TextView[] textViews = new TextView[titles.length];
    ImageView[] imageViews = new ImageView[titles.length];

    public HomeLexueView(FragmentActivity context) {
        super(context);
        activity = context;
        LayoutInflater.from(context).inflate(R.layout.home_lexue_view, this);
        initTabs();
    }

    private void initTabs() {
        tabLayout = (TabLayout) findViewById(R.id.tablayout_lexue);
        viewPager = (ViewPager) findViewById(R.id.viewpager_lexue);

        String isVipShow = "";
        // The recommendation tab is enabled when either switch equals "1", ignoring case. It is
        // disabled again when the version switch starts with the running version name and ends in
        // "_0"; for example, version "2.1" with value "2.1_0".
        boolean isShowZhuXueTuiJian = false;
        if (App.getInstance().getConfigBean() != null && App.getInstance().getConfigBean().getSysConfig() != null) {
            isVipShow = App.getInstance().getConfigBean().getSysConfig().getIsShowZhuXueTuiJian();
        }
        if ("1".equalsIgnoreCase(isVipShow)) {
            LogUtil.printLog("isShowZhuXueTuiJian is ture");
            isShowZhuXueTuiJian = true;
        }

        if (App.getInstance().getConfigBean() != null && App.getInstance().getConfigBean().getSysConfig() != null) {
            String isOpen = App.getInstance().getConfigBean().getSysConfig().getIsShowSenHeVersion();
            if ("1".equalsIgnoreCase(isOpen)) {
                isShowZhuXueTuiJian = true;
            }

            String versionName = AppUtil.getVersionName(activity);
            ConfigBean.SysConfig sysConfig = App.getInstance().getConfigBean().getSysConfig();
            if (!StringUtils.isEmpty(versionName) && sysConfig.getIsShowSenHeVersion() != null &&
                    sysConfig.getIsShowSenHeVersion().startsWith(versionName) && sysConfig.getIsShowSenHeVersion().endsWith("_0")) {
                isShowZhuXueTuiJian = false;
            }
        }


        // The video tab is always added first, so getTabAt(0) below needs no guard.
        tabLayout.addTab(tabLayout.newTab());

        if (isShowZhuXueTuiJian) {
            tabLayout.addTab(tabLayout.newTab());
        }

        tabLayout.getTabAt(0).setCustomView(createTabView(0));

        if (isShowZhuXueTuiJian) {
            tabLayout.getTabAt(1).setCustomView(createTabView(1));
        }
        // Registered after the tabs are added, so the automatic selection of the first added tab
        // does not reach onTabSelected.
        tabLayout.addOnTabSelectedListener(this);

        pageViews.add(new VideoListView(activity));
        if (isShowZhuXueTuiJian) {
            pageViews.add(new TuijianView(activity));
        }

        // The adapter receives the full titles array even when only the video page exists.
        adapter = new NetWzPagerAdapter(activity, pageViews, titles);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                LogUtil.printLog("onPageScrolled i=" + i);
            }

            @Override
            public void onPageSelected(int i) {
                LogUtil.printLog("onPageSelected i=" + i);
                // Selecting the tab also fires onTabSelected, which sets the pager to the position
                // it already shows.
                setIndicator(i);
                ((BaseView) pageViews.get(viewPager.getCurrentItem())).onResume();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                LogUtil.printLog("onPageScrollStateChanged i=" + i);
            }
        });
    }

    /**
     * tab选项卡
     */
    private View createTabView(int position) {
        View tabView = LayoutInflater.from(activity).inflate(R.layout.tab_text_icon, null);

        TextView textView = (TextView) tabView.findViewById(R.id.textview_tab);
        ImageView imageView = (ImageView) tabView.findViewById(R.id.imageview_tab);

        textView.setText(titles[position]);
        // Every tab starts with its selected icon, whatever its position.
        imageView.setImageResource(selectedIcons[position]);

        textViews[position] = textView;
        imageViews[position] = imageView;

        return tabView;
    }

    /**
     * 更新选项卡
     * 并选中指定 ImageView、TextView
     */
    private void setIndicator(int index) {
        tabLayout.getTabAt(index).select();
        updateTabColors(index);
    }

    private void updateTabColors(int index) {
        // Resets every other tab to gray text and its normal icon, then highlights the chosen
        // index, so exactly one tab is colored after each call.
        for (int i = 0; i < titles.length; i++) {
            if (i == index) {
                continue;
            }

            textViews[i].setTextColor(ContextCompat.getColor(activity, R.color.black_666666));
            imageViews[i].setImageResource(normalIcons[i]);
        }

        textViews[index].setTextColor(ContextCompat.getColor(activity, R.color.wenZhang2));
        imageViews[index].setImageResource(selectedIcons[index]);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        LogUtil.printLog("onTabSelected=" + tab.getPosition());
        // Passing false turns off the scroll animation, so a tab tap jumps straight to its page.
        viewPager.setCurrentItem(tab.getPosition(), false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        LogUtil.printLog("onTabUnselected=" + tab.getText());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        LogUtil.printLog("onTabReselected=" + tab.getText());
    }
}
