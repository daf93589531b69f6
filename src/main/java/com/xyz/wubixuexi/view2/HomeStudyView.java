/*
 * Builds the study home page. A single click listener serves fifteen views, and a banner carousel
 * is filled from the configured ads, with a one-entry placeholder when none are configured. Each
 * tap is routed to a lookup, practice, article list or web page activity, with the target passed
 * as intent extras. Phrase and article entries first pass checkLogin, which sends a user without
 * login info to the login screen instead. onResume sets the status bar white each time the page is
 * shown.
 */
package com.xyz.wubixuexi.view2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xyz.wubixuexi.ArticleListActivity;
import com.xyz.wubixuexi.HtmlActivity;
import com.xyz.wubixuexi.LoginActivity;
import com.xyz.wubixuexi.NetWzActivity;
import com.xyz.wubixuexi.PreSetActivity;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.SelectActivity;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.bean.ConfigBean;
import com.xyz.wubixuexi.bean.ConfigInfoBean;
import com.xyz.wubixuexi.util.StatusBarUtil;
import com.xyz.wubixuexi.view.banner.Banner;
import com.xyz.wubixuexi.view.banner.listener.OnBannerClickListener;
import com.xyz.wubixuexi.view.banner.transformer.DefaultTransformer;
import app.ui.util.AppUtil;
import app.ui.util.LogUtil;
import app.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 学习页面
 */
public class HomeStudyView extends BaseView implements View.OnClickListener {

    public HomeStudyView(Activity context) {
        super(context);
        activity = context;
        LayoutInflater.from(context).inflate(R.layout.home_study_view, this);
        setupBanner();
    }

    private void setupBanner() {
        // Every view here is handled by onClick below; an ID added here without a matching case is
        // clickable but does nothing.
        int[] Ids = {R.id.rl_bian_ma_fan_cha, R.id.tv_study_way, R.id.tv_zi_gen, R.id.tv_yiji_jianma,
                R.id.tv_erji_jianma, R.id.tv_sanji_jianma,
                R.id.tv_liangzi_cizu, R.id.tv_sanzi_cizu, R.id.tv_sizi_cizu, R.id.tv_duozi_cizu,
                R.id.tv_look_all, R.id.niv, R.id.niv2, R.id.niv3, R.id.niv4};
        for (int id : Ids) {
            findViewById(id).setOnClickListener(this);
        }

        // Placeholder carousel entry, used only when the config supplies no ads.
        String[] url = {"http://20190301162156860.png"};
        List<ConfigInfoBean.advInfoBean> imageUrls = new ArrayList<>();

        for (int i = 0; i < url.length; i++) {
            ConfigInfoBean.advInfoBean adv = new ConfigInfoBean.advInfoBean();
            adv.setAdvImage(url[i]);
            imageUrls.add(adv);
        }

        // A non-empty ad list from the config replaces the placeholder entirely; a null or empty
        // list keeps it.
        if (App.getInstance().getConfigBean() != null &&
                App.getInstance().getConfigBean().getLunBoTuAdvs() != null &&
                App.getInstance().getConfigBean().getLunBoTuAdvs().size() > 0) {
            imageUrls.clear();
            for (ConfigBean.lunBoTuBean adv : App.getInstance().getConfigBean().getLunBoTuAdvs()) {
                ConfigInfoBean.advInfoBean advInfoBean = new ConfigInfoBean.advInfoBean();
                // The ID is converted to a string by concatenation, e.g. 12 becomes "12".
                advInfoBean.setId(adv.getId() + "");
                advInfoBean.setAdvName(adv.getTitle());
                advInfoBean.setAdvImage(adv.getImgIcon());
                advInfoBean.setAdvTargetURL(adv.getUrl());
                advInfoBean.setJumpType(adv.getJumpType());
                advInfoBean.setJumpParam(adv.getJumpParam());
                imageUrls.add(advInfoBean);
            }
        }

        Banner banner = (Banner) findViewById(R.id.banner);
        banner.setTransformer(new DefaultTransformer());
        banner.setImages(imageUrls);
        banner.setDelayTime(2500);
        // The carousel settings are all applied before start() below is called.
        banner.setIndicatorStyle(7);
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int position, ConfigInfoBean.advInfoBean advInfo) {
                try {
                    LogUtil.printObject(advInfo);
                    // Jump type 0 opens the ad's target address in the web page activity, using
                    // the ad name as title; an empty address makes the tap do nothing.
                    if (advInfo.getJumpType() != null && advInfo.getJumpType() == 0) {
                        if (!TextUtils.isEmpty(advInfo.getAdvTargetURL())) {
                            Intent intent = new Intent(activity, HtmlActivity.class);
                            intent.putExtra("title", advInfo.getAdvName());
                            intent.putExtra("url", advInfo.getAdvTargetURL());
                            activity.startActivity(intent);
                        }
                    } else if (advInfo.getJumpType() != null && advInfo.getJumpType() == 3) {
                        // The jump parameter is expected to be a JSON object with "toApp", the
                        // package checked for installation, and "uri", passed to openApp.
                        JSONObject js = JSON.parseObject(advInfo.getJumpParam());
                        String toapp = js.getString("toApp");
                        String uri = js.getString("uri");
                        LogUtil.printLog("toapp====" + toapp);
                        LogUtil.printLog("uri====" + uri);
                        boolean isInstall = AppUtil.isAppInstalled(activity, toapp);
                        LogUtil.printLog("isInstall====" + isInstall);
                        if (isInstall) {
                            AppUtil.openApp(activity, uri);
                        } else {
                            Intent intent = new Intent(activity, HtmlActivity.class);
                            intent.putExtra("title", advInfo.getAdvName());
                            intent.putExtra("url", advInfo.getAdvTargetURL());
                            activity.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        banner.start();
    }

    /**
     * 学习路线
     */
    private void openLearnRoute() {
        Intent intent = new Intent(activity, HtmlActivity.class);
        intent.putExtra("title", "学习路线");

        // Built-in address used when no config is loaded or the configured learning route address
        // is empty.
        String learnRouteUrl = "https://typing-course.example/page/course/route";
        if (App.getInstance().getConfigBean() != null && App.getInstance().getConfigBean().getSysConfig() != null) {
            learnRouteUrl = App.getInstance().getConfigBean().getSysConfig().getLearnRouteUrl();
        }
        if (StringUtils.isEmpty(learnRouteUrl)) {
            learnRouteUrl = "https://typing-course.example/page/course/route";
        }
        intent.putExtra("url", learnRouteUrl);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_bian_ma_fan_cha:
                // Passes the clicked feature's resource ID as the function code the select page
                // receives.
                openSelectPage("编码反查", R.id.bmfc);
                break;

            case R.id.tv_study_way:
                openLearnRoute();
                break;
            case R.id.tv_zi_gen:
                // Each practice passes its own resource ID as the practice type; the four
                // single-character levels need no login.
                openPractice("字根练习", R.id.zgjy);
                break;
            case R.id.tv_yiji_jianma:
                openPractice("一级简码", R.id.yjjm);
                break;
            case R.id.tv_erji_jianma:
                openPractice("二级简码", R.id.ejjm);
                break;
            case R.id.tv_sanji_jianma:
                openPractice("三级简码", R.id.sjjm);
                break;
            case R.id.tv_sanzi_cizu:
                // Phrase practice requires login. Without it, the user lands on the login screen
                // and must tap the entry again afterwards.
                if (!checkLogin())
                    return;
                openPractice("三字词组", R.id.szcz);
                break;
            case R.id.tv_liangzi_cizu:
                if (!checkLogin())
                    return;
                openPractice("两字词组", R.id.lzcz);
                break;
            case R.id.tv_sizi_cizu:
                if (!checkLogin())
                    return;
                openPractice("四字词组", R.id.sizcz);
                break;
            case R.id.tv_duozi_cizu:
                if (!checkLogin())
                    return;
                openPractice("多字词组", R.id.dzcz);
                break;
            case R.id.tv_look_all:
                if (!checkLogin())
                    return;
                // The numeric type selects the article category, from 0 for all up to 3 for
                // classic articles, while the function code stays the same for every category.
                openArticleList("查看全部", R.id.wzlx, 0);
                break;
            case R.id.niv:
                if (!checkLogin())
                    return;
                openArticleList("诗歌", R.id.wzlx, 1);
                break;
            case R.id.niv2:
                if (!checkLogin())
                    return;
                openArticleList("歌词", R.id.wzlx, 2);
                break;
            case R.id.niv3:
                if (!checkLogin())
                    return;
                openArticleList("经典文章", R.id.wzlx, 3);
                break;
            case R.id.niv4:
                if (!checkLogin())
                    return;
                // Opens the web articles list with a fixed title.
                Intent intent = new Intent(activity, NetWzActivity.class);
                intent.putExtra("title", "网络文章");
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Reports login by checking for user info held by App. When it is missing, this shows a toast,
     * opens LoginActivity and returns false, so the caller stops before opening its target.
     */
    private boolean checkLogin() {
        if (App.getInstance().getUserInfoBean() == null) {
            showLongToast("请先登录");
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 查看文章列表
     */
    private void openArticleList(String title, int fromID, int type) {
        // The article list receives the function code in a bundle, plus the title and category as
        // separate extras.
        Bundle bundle = new Bundle();
        bundle.putInt("gongNeng0", fromID);
        Intent intent = new Intent(activity, ArticleListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", type);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 打开选字
     */
    private void openSelectPage(String title, int fromID) {
        Bundle bundle = new Bundle();
        bundle.putInt("gongNeng0", fromID);
        Intent intent = new Intent(activity, SelectActivity.class);
        intent.putExtra("title", title);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 练习设置
     */
    private void openPractice(String title, int fromID) {
        Bundle bundle = new Bundle();
        // The practice type travels under the key "practicType", so the setup screen must read
        // that exact key.
        bundle.putInt("practicType", fromID);
        Intent intent = new Intent(activity, PreSetActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the white status bar every time the page becomes visible, since other pages
        // may have changed it.
        StatusBarUtil.setColor(activity, ContextCompat.getColor(activity, R.color.white));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
