/*
 * Shows a grid of six tappable entries, hides some of them once at construction based on the
 * app-wide remote configuration and the installed version name, and opens a matching activity when
 * an entry is tapped. The sysConfig field is read lazily from App's config bean, both in initViews
 * and at the start of every onClick. A configuration that was missing at construction is therefore
 * still used for the web addresses on a later tap, while visibility is decided only once.
 */
package com.xyz.wubixuexi.view2;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.xyz.wubixuexi.FontDetailActivity;
import com.xyz.wubixuexi.HtmlActivity;
import com.xyz.wubixuexi.NetWzActivity;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.TuiJianActivity;
import com.xyz.wubixuexi.VideoListActivity;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.bean.ConfigBean;
import app.ui.util.AppUtil;
import app.ui.util.LogUtil;
import app.common.util.StringUtils;

/**
 * @Description : 乐学页面第二版
 */
public class HomeLexueMoreView extends BaseView implements TabLayout.BaseOnTabSelectedListener, View.OnClickListener {
     /**
      * Cached system configuration. It stays null until App holds a config bean with a non-null
      * SysConfig, and once set it is not refreshed.
      */
     ConfigBean.SysConfig sysConfig;
    /**
     * Entry containers in grid order; each gets this view as its click listener, and onClick
     * switches on the same IDs.
     */
    int[] relativeIds = {R.id.relative_lx1, R.id.relative_lx2, R.id.relative_lx3, R.id.relative_lx4, R.id.relative_lx5,
            R.id.relative_lx6};

    public HomeLexueMoreView(FragmentActivity context) {
        super(context);
        activity = context;
        // Inflates the layout into this view itself, which must happen before initViews so its
        // findViewById calls can resolve the entries.
        LayoutInflater.from(context).inflate(R.layout.home_lexue_view2, this);
        initViews();
    }

    private void initViews() {
        for (int i = 0; i < relativeIds.length; i++) {
            findViewById(relativeIds[i]).setOnClickListener(this);
        }

        if (sysConfig == null &&
                App.getInstance().getConfigBean() != null && App.getInstance().getConfigBean().getSysConfig() != null) {
            sysConfig = App.getInstance().getConfigBean().getSysConfig();
        }

        if (sysConfig != null) {
            String versionName = AppUtil.getVersionName(activity);
            // The video-version switch hides entries only when it starts with the running version
            // name and ends in "_0". With version "2.1", the value "2.1_0" hides the video,
            // recommendation and game entries, while "2.1_1" or "2.0_0" leaves them visible; an
            // empty version name hides nothing.
            if (!StringUtils.isEmpty(versionName) && sysConfig.getIsShowVideoVersion() != null &&
                    sysConfig.getIsShowVideoVersion().startsWith(versionName) && sysConfig.getIsShowVideoVersion().endsWith("_0")) {
                findViewById(R.id.relative_lx2).setVisibility(GONE);
                findViewById(R.id.relative_lx3).setVisibility(GONE);
                findViewById(R.id.relative_lx5).setVisibility(GONE);
            }
        }

        String isVipShow = "";
        // The recommendation entry starts hidden and is shown only if the recommendation switch or
        // the version switch equals "1", ignoring case; a missing config leaves it hidden.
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
            // A version switch that starts with the running version and ends in "_0" overrides
            // both "1" switches. For example, version "2.1" with value "2.1_0" turns the flag back
            // to false even when the recommendation switch is "1".
            if (!StringUtils.isEmpty(versionName) && sysConfig.getIsShowSenHeVersion() != null &&
                    sysConfig.getIsShowSenHeVersion().startsWith(versionName) && sysConfig.getIsShowSenHeVersion().endsWith("_0")) {
                isShowZhuXueTuiJian = false;
            }

            // A value of 0 hides the font entry; any other value leaves it visible.
            int isOpenFont = App.getInstance().getConfigBean().getSysConfig().getOpenBuyFont();
            if (isOpenFont == 0) {
                findViewById(R.id.relative_lx6).setVisibility(GONE);
            }
        }

        // The recommendation entry can be hidden by this flag or, earlier, by the video-version
        // check, so either rule alone is enough.
        if(!isShowZhuXueTuiJian){
            findViewById(R.id.relative_lx3).setVisibility(GONE);
        }
    }

    /**
     * Tab callbacks are empty, and nothing in this class registers the view with a TabLayout.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onClick(View v) {

        // Loads the config again so that one arriving after construction still supplies the
        // addresses below.
        if (sysConfig == null &&
                App.getInstance().getConfigBean() != null && App.getInstance().getConfigBean().getSysConfig() != null) {
            sysConfig = App.getInstance().getConfigBean().getSysConfig();
        }

        switch (v.getId()) {
            case R.id.relative_lx1:
                Intent intent = new Intent(activity, HtmlActivity.class);
                intent.putExtra("title", "基础教程");

                // Built-in address, used when no config is loaded or the configured course address
                // is empty.
                String learnRouteUrl = "https://www.typing-course.example/page/course/index";
                 if (sysConfig != null) {
                    learnRouteUrl = sysConfig.getLeXueLearnUrl();
                }
                if (StringUtils.isEmpty(learnRouteUrl)) {
                    learnRouteUrl = "https://www.typing-course.example/page/course/index";
                }
                intent.putExtra("url", learnRouteUrl);
                activity.startActivity(intent);
                break;
            case R.id.relative_lx2:
                Intent intent2 = new Intent(activity, VideoListActivity.class);
                activity.startActivity(intent2);
                break;
            case R.id.relative_lx3:
                Intent intent3 = new Intent(activity, TuiJianActivity.class);
                activity.startActivity(intent3);
                break;
            case R.id.relative_lx4:
                Intent intent4 = new Intent(activity, NetWzActivity.class);
                activity.startActivity(intent4);
                break;
            case R.id.relative_lx5:
                Intent intent5 = new Intent(activity, HtmlActivity.class);
                intent5.putExtra("title", "启蒙五笔小游戏");

                // Follows the same fallback rule as the course entry: the configured game address
                // when present and not empty, otherwise this built-in one.
                String leXueGameUrl = "http://203.0.113.10:8086/game3/index.html";
                 if (sysConfig != null) {
                    leXueGameUrl = sysConfig.getLeXueGameUrl();
                }
                if (StringUtils.isEmpty(leXueGameUrl)) {
                    leXueGameUrl = "http://203.0.113.10:8086/game3/index.html";
                }
                intent5.putExtra("url", leXueGameUrl);
                activity.startActivity(intent5);
                break;
            case R.id.relative_lx6:
                Intent intent6 = new Intent(activity, FontDetailActivity.class);
                activity.startActivity(intent6);
                break;
            default:
                break;
        }
    }
}
