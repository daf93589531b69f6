/*
 * Startup screen and menu of the typing-practice app. onCreate sets the layout, checks the running
 * package name, publishes the activity as a shared static context, then starts a background thread
 * that loads remote switches into preferences while an InitWordAsyncTask fills the progress bar.
 * The bar calls back through updateView, which sets up advertising only once the configuration
 * table exists. Taps on the two menu layouts route through onClick to settings, sharing, HTML
 * pages, practice or SelectActivity, and onDestroy saves counters and configuration before closing
 * the database.
 */
package com.xyz.wubixuexi;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.ad.AdManager;
import com.xyz.wubixuexi.util.ComZg;
import com.xyz.wubixuexi.util.Dao;
import com.xyz.wubixuexi.util.InitWordAsyncTask;
import com.xyz.wubixuexi.util.JiGuangUtil;
import com.xyz.wubixuexi.util.UpUI;
import com.xyz.wubixuexi.view2.TextProgressBar;

import app.storage.AppConfig;
import app.ui.util.ClipboardHelper;
import app.ui.util.LogUtil;
import app.ui.util.NetworkUtil;
import app.ui.util.VibrateHelper;

public class MainActivity extends TitleBarActivity implements View.OnClickListener,UpUI {

    /**
     * Built character by character and compared with the running package name in isValidPackage.
     */
    public static final String EXPECTED_PACKAGE = new String(new char[] { 'c', 'o', 'm', '.', 'x', 'y', 'z', '.', 'w', 'u', 'b', 'i','x','u','e','x','i' });

    TextProgressBar progressBar=null;
    /**
     * Static so the background thread started in onCreate can reach it; it holds the activity
     * itself.
     */
    private static Context appContext;
    //退出对话框按钮处理事件
    DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
        //单击事件
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button finishes the activity; any other button does nothing here.
            if(which == DialogInterface.BUTTON_POSITIVE){
                //退出事件代码
                MainActivity.this.finish();
            }
        }
    };

    @TargetApi(3)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // On a package mismatch onCreate stops right after the layout is set, so nothing below
        // runs: no shared contexts, no config thread, no word loading, no click listeners.
        if(!isValidPackage(this)){
            return;
        }
        appContext = MainActivity.this;
        ComZg.context= MainActivity.this;
        VibrateHelper.appContext=MainActivity.this;

        // Everything in this thread is wrapped in one try, so any exception is printed and the
        // remaining flags are not written.
        new Thread(new Runnable(){//新开一个线程处理网络，这样可以避免阻塞UI线程
            @Override
            public void run() {
                try{
                    MobclickAgent.setScenarioType(MainActivity.appContext,  MobclickAgent.EScenarioType.E_UM_NORMAL);
                    MobclickAgent.setDebugMode(false);
                    // Session间隔时间设置为1小时(参数单位是毫秒)
                    MobclickAgent.setSessionContinueMillis(1000*60*60);
                    // Offline, nothing is written and the flags saved on an earlier run stay in
                    // the preferences.
                    if(NetworkUtil.isNetworkAvailable(MainActivity.appContext)){
                        NetworkUtil.loadConfig();
                        // Each switch is on only when the config loaded and its value is exactly
                        // the string "1"; the NetworkUtil flag is only ever set to true here,
                        // while the preference is written either way.
                        if(NetworkUtil.configLoaded&&"1".equals(NetworkUtil.configMap.get("barnnerOpen"))){
                            NetworkUtil.barnnerEnabled=true;
                            AppConfig.prefs.put("barOpen",true);
                        }else{
                            AppConfig.prefs.put("barOpen",false);
                        }
                        if(NetworkUtil.configLoaded&&"1".equals(NetworkUtil.configMap.get("popOpen"))){
                            NetworkUtil.popEnabled=true;
                            AppConfig.prefs.put("popOpen",true);
                        }else{
                            AppConfig.prefs.put("popOpen",false);
                        }
                        if(NetworkUtil.configLoaded&&"1".equals(NetworkUtil.configMap.get("buttonOpen"))){
                            NetworkUtil.buttonEnabled=true;
                            AppConfig.prefs.put("butOpen",true);
                        }else{
                            AppConfig.prefs.put("butOpen",false);
                        }

                        // A single commit covers all three puts above.
                        AppConfig.prefs.commit();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();


        progressBar=(TextProgressBar)findViewById(R.id.textpb0);
        // This activity is passed as the UpUI callback, which is how updateView gets invoked.
        progressBar.setUpUi(this);
        Dao.context=this;
        Dao.setNotOne();
        InitWordAsyncTask initWordAsyncTask=new InitWordAsyncTask(progressBar,this);
        initWordAsyncTask.execute("m");

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);//获取屏幕宽高
        AppConfig.screenWidth = dm.widthPixels;
        AppConfig.screenHeight = dm.heightPixels;

        // Second check before the menu children get their click listeners.
        if(!isValidPackage(this)){
            return;
        }
        LinearLayout linearLy=(LinearLayout)findViewById(R.id.linearLy);
        // Every direct child of both layouts gets this activity as listener, so any child without
        // a case in onClick falls to the default branch.
        for(int i=0;i<linearLy.getChildCount();i++) {
            linearLy.getChildAt(i).setOnClickListener(this);
        }
        LinearLayout linearLy_buttomSet=(LinearLayout)findViewById(R.id.linearLy_buttomSet);
        for(int i=0;i<linearLy_buttomSet.getChildCount();i++) {
            linearLy_buttomSet.getChildAt(i).setOnClickListener(this);
        }

        // Defaults to "1", so flagTwo is true unless a different value has been stored under
        // isHiddenBiaoDian.
        AppConfig.flagTwo=AppConfig.prefs.get("isHiddenBiaoDian","1").toString().equals("1")?true:false;

        JiGuangUtil.init(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:{
                // Only the first grant result is checked, and only for request code 1; an empty
                // result array counts as a denial.
                if(grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(MainActivity.this, "您没有授权相应权限", Toast.LENGTH_LONG).show();
                }
                break;
            }
            default:

        }
    }

    public static boolean isValidPackage(Context context) {
        String packageName = context.getPackageName();
        if(!packageName.equals(EXPECTED_PACKAGE)) return false;
        return true;
    }

    public void initAdConfig(){
        AdManager.activityContext=this;
        AdManager.init();
        Dao.initConfDate();
        // 1000*60*60*30 = 108,000,000 ms, 30 hours, which still fits in an int.
        long showAdSplt=1000*60*60*30;//间隔ms
        Long instTime =Long.parseLong(AppConfig.prefs.get("instTime","0").toString());
        // A stored install time of 0 (the default when the key is missing) means none was
        // recorded, so ads are turned off.
        if(instTime.longValue() == 0){
            //尚未记录安装时间
            AdManager.adAllowed=false;
        }else{//距安装时间已超过间隔
            // Math.abs also counts a clock set back by more than 30 hours as elapsed; e.g. an
            // install 31 hours ago gives 111,600,000 > 108,000,000, so the flag is set, while the
            // flag is never cleared here.
            if (Math.abs(System.currentTimeMillis() - instTime.longValue()) > showAdSplt ) {
                AdManager.adIntervalElapsed=true;
            }
        }
    }

    public void onEmptyHook(){

    }

    private void copyToClipboard() {
        ClipboardHelper clipHelper = new ClipboardHelper();
        clipHelper.attach(this);
        clipHelper.detach();
    }

    public void onClick(View arg0) {
        if(!isValidPackage(this)){
            return;
        }
        int fromID = arg0.getId();
        // practicType always holds the clicked view id, but only the HTML cases and zgjy attach
        // dBundle to the intent.
        Intent dIntent=new Intent();
        Bundle dBundle = new Bundle();
        dBundle.putInt("practicType",fromID);
        switch (fromID) {
            case R.id.setSeting://设置
                copyToClipboard();
                // setClassName takes a fully qualified class name, so AppConfig.appKey has to be
                // the package prefix of these activities.
                dIntent.setClassName(this, AppConfig.appKey+".MySettingActivity");
                startActivity(dIntent);
                break;
            case R.id.share://分享
                showShareDialog();
                copyToClipboard();
                break;
            case R.id.setHelp://使用帮助
                copyToClipboard();
                dBundle.putString("htmlName","useGuid.html");
                dIntent.putExtras(dBundle);
                dIntent.setClassName(this, AppConfig.appKey+".HtmlActivity");
                startActivity(dIntent);
                break;
            case R.id.setToturial://百度知道
                copyToClipboard();
                dBundle.putString("htmlName","wubi_baidu.html");
                dIntent.putExtras(dBundle);
                dIntent.setClassName(this, AppConfig.appKey+".HtmlActivity");
                startActivity(dIntent);
                break;
            case R.id.dashang://打赏地址
                copyToClipboard();
                dBundle.putString("htmlName","dashang.html");
                dIntent.putExtras(dBundle);
                dIntent.setClassName(this, AppConfig.appKey+".HtmlActivity");
                startActivity(dIntent);
                break;
            case R.id.zgjy://综合训练
                dIntent.setClassName(this, AppConfig.appKey+".PracticeActivity");
                dIntent.putExtras(dBundle);
                startActivity(dIntent);
                break;
            default:
                // Any other menu child opens SelectActivity, passing its view id as gongNeng0.
                int id = arg0.getId();
                Bundle bundle = new Bundle();
                bundle.putInt("gongNeng0", id);
                Intent mIntent=new Intent(MainActivity.this,SelectActivity.class);
                mIntent.putExtras(bundle);
                startActivity(mIntent);
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // Preferences are committed and the configuration saved before the database is closed and
        // before super.onDestroy runs.
        AppConfig.prefs.put("tc", ComZg.tipTotalNum);
        AppConfig.prefs.commit();
        Dao.saveConf();
        Dao.closeDB();
        super.onDestroy();
    }

    @Override
    public void updateView(){
        try{
            // initAdConfig runs only when the config table exists; any exception from the check or
            // the setup is printed and swallowed.
            if(Dao.tabbleIsExist(Dao.tb_CofName)){
                initAdConfig();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void onPause() {
        super.onPause();

    }
    //使用umeng分享
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share SDK finish flows that it launched from this
        // activity.
        UMShareAPI.get(MainActivity.this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 显示友盟分享的dialog
     */
    private void showShareDialog() {
        // Defaults to 1, so sharing is blocked only when isAgree has been explicitly stored as 0.
        int isAgree = (int)AppConfig.prefs.get("isAgree",1);
        if(isAgree==0){
            LogUtil.printLog("未同意隐私政策！");
            showShortToast("您未同意隐私政策！无法获取所需的权限！");
            return;
        }
        UMImage image = new UMImage(this, "http://p18.qhimg.com/t0193b0e544e8dad26c.png");//网络图片
        UMWeb web = new UMWeb("https://share.example");
        web.setTitle("我在用《五笔学习》APP，很快我就学会了五笔打字！超好用！");//标题
        web.setThumb(image);  //缩略图
        web.setDescription("五笔基础教学、字根练习、拆字练习、编码反查和文章练习的超强应用");//描述
        new ShareAction(MainActivity.this)
        .withText("我在用《五笔学习》APP，很快我就学会了五笔打字！超好用！")
        .withMedia(image)
        .withMedia(web)
        .setDisplayList(
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA,SHARE_MEDIA.DINGTALK,SHARE_MEDIA.DOUBAN,SHARE_MEDIA.MORE)
                .setCallback(shareListener)
                .open();
    }
    //shareActivity的监听回调
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The message is concatenated directly, so a throwable without a message shows as
            // "分享失败null".
            Toast.makeText(MainActivity.this, "分享失败"+t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

}
