/*
 * Presents the user's points screen: the available balance, a seven-slot check-in strip, per-task
 * reward labels, and buttons that open related screens or trigger check-in and sharing. onCreate
 * calls initViews, which either stops at a login check or binds the views and posts a request for
 * the reward list. It then calls loadData, which asks the presenter for the balance and the
 * check-in state. The presenter replies through showIntegral and showPracticeData, which rewrite
 * the views bound earlier, so those views must exist before any presenter reply arrives. Every
 * click goes to one onClick, which dispatches by view reference or by id.
 */
package com.xyz.wubixuexi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.testlistview.IntegeralListActivity;
import com.ralvitra.httplibrary.RequestCallback;
import com.qq.e.comm.util.StringUtil;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.mvp.BaseActivity;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.bean.IntegeralTypeEnum;
import com.xyz.wubixuexi.ad.AdManager;
import com.xyz.wubixuexi.presenter.PracticePresenter;
import com.xyz.wubixuexi.util.ApiTool;
import com.xyz.wubixuexi.util.CircleTransform;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;
import com.xyz.wubixuexi.view.PracticeView;

import app.ui.util.LogUtil;

import app.common.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 积分兑换
 */
public class ChangeInteActivity extends BaseActivity<PracticeView, PracticePresenter> implements PracticeView, View.OnClickListener {
    /**
     * Filled only by showIntegral, using the presenter's already formatted string.
     */
    TextView usableIntegralView;//可用积分

    TextView signDaysView;//签到天数
    LinearLayout signBar;//签到按钮
    TextView signTextView;

    /**
     * Held so that the share listener and several intents can reach the activity from anonymous
     * classes.
     */
    Context context;

    /**
     * Parallel arrays indexed by day slot 0 to 6 of the check-in strip; each id array fills the
     * view array of the same length declared below it.
     */
    int dayTextIds[] = new int[]{R.id.tx_day0, R.id.tx_day1, R.id.tx_day2, R.id.tx_day3, R.id.tx_day4, R.id.tx_day5, R.id.tx_day6};
    int signedImageIds[] = new int[]{R.id.singed_imgs0, R.id.singed_imgs1, R.id.singed_imgs2, R.id.singed_imgs3, R.id.singed_imgs4, R.id.singed_imgs5, R.id.singed_imgs6};
    int signedIbImageIds[] = new int[]{R.id.singedib_imgs0, R.id.singedib_imgs1, R.id.singedib_imgs2, R.id.singedib_imgs3, R.id.singedib_imgs4, R.id.singedib_imgs5, R.id.singedib_imgs6};
    /**
     * Holds six ids for seven days, so any code that touches cornerImageViews first checks that
     * the index is below 6.
     */
    int signedCorImageIds[] = new int[]{R.id.singedcor_imgs0, R.id.singedcor_imgs1, R.id.singedcor_imgs2, R.id.singedcor_imgs3, R.id.singedcor_imgs4, R.id.singedcor_imgs5};
    TextView dayTextViews[] = new TextView[dayTextIds.length];
    ImageView signedImageViews[] = new ImageView[signedImageIds.length];
    /**
     * Sized from signedIbImageIds but filled with TextViews that show each day's reward amount.
     */
    TextView dayStatusTextViews[] = new TextView[signedIbImageIds.length];
    ImageView cornerImageViews[] = new ImageView[signedCorImageIds.length];

    /**
     * Each button here gets this activity as its click listener in initViews; showPracticeData
     * later removes or restores the sign button's listener.
     */
    int taskButtonIds[] = new int[]{R.id.bt_task_sign, R.id.bt_task_read, R.id.bt_task_practice, R.id.bt_task_share, R.id.bt_task_clickad};
    Button taskButtons[] = new Button[taskButtonIds.length];

    TextView shareIntegralView;    //分享积分
    TextView clickAdIntegralView;  //点击广告积分
    TextView readIntegralView;     //学习路线积分
    TextView practiceIntegralView; //练习积分
    TextView integralDetailView;   //积分明细

    TextView todaySignIntegralView; //今日可签到积分

    /**
     * Month without padding and day with two digits, so the fifth of March shows as 3.05.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("M.dd"); //日期格式
    ImageView headImage;
    TextView nicknameView;

    Button awardButton;//抽奖
    Button rankingButton;//排行榜

    private void initViews() {
        // Without a user there is nothing to bind, so the activity opens the login screen and
        // finishes; onCreate still goes on to call loadData after this return.
        if (App.getInstance().getUserInfoBean() == null) {
            showShortToast("未登录");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        // The static context of ApiTool is pointed at this activity before any request is made;
        // loadData sets it again.
        ApiTool.context = this;
        context = this;

        usableIntegralView = (TextView) findViewById(R.id.intecanuse);
        signDaysView = (TextView) findViewById(R.id.tx_singer_day);
        signBar = (LinearLayout) findViewById(R.id.sbar);
        signBar.setOnClickListener(this);

        for (int i = 0; i < dayTextIds.length; i++) {
            dayTextViews[i] = (TextView) findViewById(dayTextIds[i]);
        }
        for (int i = 0; i < signedIbImageIds.length; i++) {
            dayStatusTextViews[i] = (TextView) findViewById(signedIbImageIds[i]);
        }
        for (int i = 0; i < signedImageIds.length; i++) {
            signedImageViews[i] = (ImageView) findViewById(signedImageIds[i]);
        }
        for (int i = 0; i < signedCorImageIds.length; i++) {
            cornerImageViews[i] = (ImageView) findViewById(signedCorImageIds[i]);
        }
        integralDetailView = (TextView) findViewById(R.id.tv_integeral_detail);
        todaySignIntegralView = (TextView) findViewById(R.id.tv_sign_todaynum);

        integralDetailView.setOnClickListener(this);

        for (int i = 0; i < taskButtonIds.length; i++) {
            taskButtons[i] = (Button) findViewById(taskButtonIds[i]);
            taskButtons[i].setOnClickListener(this);
        }
        // The ad task row is hidden when ads are disabled; the click handler checks the same flag.
        if (!AppConfig.enabled) {
            findViewById(R.id.lin_click_ad).setVisibility(View.GONE);
        }

        headImage = (ImageView) findViewById(R.id.iv_user_head1);
        headImage.setVisibility(View.VISIBLE);
        String iconPhoto = App.getInstance().getUserInfoBean().getIconPhoto();
        // Picasso loads the avatar cropped to a circle; with no photo URL the view keeps whatever
        // image the layout gives it.
        if (iconPhoto != null && !TextUtils.isEmpty(iconPhoto)) {
            Picasso.get().load(iconPhoto).transform(new CircleTransform()).placeholder(R.mipmap.my_icon_default_hp).error(R.mipmap.my_icon_default_hp).into(headImage);
        }
        nicknameView = (TextView) findViewById(R.id.tv_nickname1);
        nicknameView.setText(App.getInstance().getUserInfoBean().getNickNameTrim());

        awardButton = (Button) findViewById(R.id.bt_jfcj);
        rankingButton = (Button) findViewById(R.id.bt_jfphb);
        awardButton.setOnClickListener(this);
        rankingButton.setOnClickListener(this);

        loadIntegralList();
    }

    /**
     * Binds four reward labels and posts a request with no parameters; each returned item is
     * matched by its descriptType to one label, and items of any other type are ignored.
     */
    private void loadIntegralList() {
        try {
            //获取积分列表
            shareIntegralView = (TextView) findViewById(R.id.tvjf_share);
            clickAdIntegralView = (TextView) findViewById(R.id.tvjf_clkad);
            readIntegralView = (TextView) findViewById(R.id.tvjf_read);
            practiceIntegralView = (TextView) findViewById(R.id.tvjf_practic);
            ParamsMap<String, String> mParamsMap = new ParamsMap<>();
            HttpParams httpParams = new HttpParams(mParamsMap, "account/integeral/t10141");
            Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    // An error that reports a connect failure to the main host sets
                    // AppConfig.isIpServer for later code to read; any non-empty message is also
                    // shown as a toast.
                    if (!StringUtil.isEmpty(errorMessage)) {
                        if (errorMessage.contains("failed to connect to typing-app.example")) {
                            LogUtil.printLog("getPictureCode-isIpServer=", true);
                            AppConfig.isIpServer = true;
                        }
                        showShortToast(errorMessage);
                    }
                }

                @Override
                public void onSuccess(int code, JSONObject jsonObject) {
                    LogUtil.logDebug("--->jfinit onSuccess", jsonObject.toJSONString());
                    // Only this success code is parsed; any other code leaves the labels as the
                    // layout set them.
                    if (1014100 == code) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray list = data.getJSONArray("list");
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject per = list.getJSONObject(i);
                            LogUtil.logDebug("--->jfinit per", per.toJSONString());
                            // Each entry carries descriptType, integeral and randomMax; for
                            // example, a practice entry with integeral 2 and randomMax 8 shows
                            // "+2~8积分".
                            int descriptType = per.getInteger("descriptType");
                            int integeral = per.getInteger("integeral");
                            int randomMax = per.getInteger("randomMax");
                            if (descriptType == IntegeralTypeEnum.shareSc.getType()) {
                                shareIntegralView.setText("+" + integeral + "积分");
                            } else if (descriptType == IntegeralTypeEnum.clickSplartAd.getType()) {
                                // The ad reward is shown as a range whose lower end is fixed at 3
                                // and whose upper end comes from the server.
                                clickAdIntegralView.setText("+3~" + integeral + "积分");
                            } else if (descriptType == IntegeralTypeEnum.read.getType()) {
                                readIntegralView.setText("+" + integeral + "积分");
                            } else if (descriptType == IntegeralTypeEnum.practiceFinish.getType()) {
                                practiceIntegralView.setText("+" + integeral + "~" + randomMax + "积分");
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the balance and the check-in state; the results come back through showIntegral and
     * showPracticeData.
     */
    private void loadData() {
        ApiTool.context = this;
        presenter.refreshIntegral();
        presenter.startPractice();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_inte);
        initViews();
        loadData();
        // The rules link uses the URL from system config whenever that config exists, even if the
        // URL is empty, and in that case nothing opens.
        setRightTitle("规则说明", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://www.showdoc.cc/typing-app?page_id=3827085543901030";
                if (App.getInstance().getConfigBean() != null && App.getInstance().getConfigBean().getSysConfig() != null) {
                    url = App.getInstance().getConfigBean().getSysConfig().getUrlIntegeralDoc();
                }
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(ChangeInteActivity.this, HtmlActivity.class);
                    intent.putExtra("title", "积分规则说明");
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        setRightTitleColor(R.color.blue);
    }

    @Override
    public void showPracticeData(JSONObject data) {
        try {
            LogUtil.printLog("setSingerMsg:" + data);
            // calc is the consecutive check-in count, integeral the base reward, addPer the step
            // added per day, and todaySigned is 1 when today's check-in is done.
            int calc = data.getInteger("calc");  //已连续签到天数
            int integeral = data.getInteger("integeral"); //基础积分
            int addPer = data.getInteger("addPer");     //递增
            int todaySigned = data.getInteger("todaySigned"); //今日是否已签到，1-已签到

            // The label shows the raw count before it is capped at seven to fit the seven slots.
            signDaysView.setText("" + calc);
            if (calc > 7) calc = 7;
            boolean isSigned = todaySigned == 1;

            Button bt = (Button) findViewById(R.id.bt_task_sign);
            // Once today is signed, the sign button turns gray and both it and the bar lose their
            // listeners, so no second check-in can be sent from this screen; otherwise both
            // listeners are reattached.
            if (isSigned) {
                bt.setText("已签到");
                bt.setBackgroundResource(R.drawable.shape_btn_graybg);
                bt.setOnClickListener(null);
                signBar.setOnClickListener(null);
            } else {
                bt.setText("签到");
                bt.setBackgroundResource(R.drawable.shape_btn_bg);
                bt.setOnClickListener(this);
                signBar.setOnClickListener(this);
            }

            // Picks today's slot. With calc 3 and not yet signed, today is slot 3; with calc 3 and
            // signed, today is slot 2, the last slot already counted; calc 0 gives slot 0. A
            // capped calc of 7 that is unsigned would give 7, so it is clamped to 6.
            int todayInd = 0;
            if (calc > 0) {
                todayInd = calc + (isSigned ? -1 : 0);
            }
            if (todayInd >= 7) todayInd = 6;

            // Rewards rise linearly by slot: with base 5 and step 2, slot 0 shows +5 and slot 3
            // shows +11. The value for today's slot also fills the today label.
            for (int i = 0; i < signedIbImageIds.length; i++) {
                dayStatusTextViews[i].setText("+" + (integeral + i * addPer));
                //设置签到得分
                if (i == todayInd) {
                    todaySignIntegralView.setText("+" + (integeral + i * addPer) + "积分");
                }
            }
            dayTextViews[todayInd].setText("今日");
            // Slots after today get upcoming dates, and slots before it get past dates.
            fillDates(todayInd + 1, true, 6 - todayInd);
            fillDates(todayInd - 1, false, todayInd);
            // The first calc slots show the signed image instead of the reward; only the six slots
            // that have a corner view get the corner drawable.
            for (int i = 0; i < calc; i++) {
                dayStatusTextViews[i].setVisibility(View.GONE);
                signedImageViews[i].setVisibility(View.VISIBLE);
                if (i < 6)
                    cornerImageViews[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sin01));
            }
            // Today's slot is styled last, so it overrides the loop above: a signed day shows the
            // check image, and an unsigned day shows the highlighted reward.
            if (isSigned) {
                dayStatusTextViews[todayInd].setVisibility(View.GONE);
                signedImageViews[todayInd].setVisibility(View.VISIBLE);
                if (todayInd < 6)
                    cornerImageViews[todayInd].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sin01));
            } else {
                dayStatusTextViews[todayInd].setVisibility(View.VISIBLE);
                dayStatusTextViews[todayInd].setBackgroundResource(R.drawable.sibg2);
                dayStatusTextViews[todayInd].setTextColor(ContextCompat.getColor(this, R.color.blueZfb2));
                signedImageViews[todayInd].setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes dates into dayTextViews. Going forward, it starts at slot ind and fills cou slots
     * with tomorrow, the day after, and so on. For today at slot 3 this means ind 4 and cou 3, so
     * slots 4, 5 and 6 get one, two and three days ahead.
     */
    private void fillDates(int ind, boolean forwd, int cou) {
        if (forwd) {
            Calendar calendar = Calendar.getInstance();
            for (int j = ind, k = 0; k < cou; k++) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                String dateStr = dateFormat.format(calendar.getTime());
                dayTextViews[j++].setText(dateStr);
            }
        } else {
            // Going backward, it fills slots 0 through ind, and slot i gets the date (ind minus i
            // plus 1) days ago. For today at slot 3, ind is 2, so slots 0, 1 and 2 get three, two
            // and one days ago. With today at slot 0, ind is -1 and nothing is written.
            for (int i = 0; i <= ind; i++) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_MONTH, -ind + i - 1);
                String dateStr = dateFormat.format(calendar.getTime());
                dayTextViews[i].setText(dateStr);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the balance is requested again after the user
        // comes back from other screens; on first start this follows loadData, so refreshIntegral
        // runs twice.
        presenter.loadIntegral();
        presenter.refreshIntegral();
    }

    @Override
    public PracticePresenter createPresenter() {
        return new PracticePresenter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showIntegral(String intec) {
        usableIntegralView.setText(intec);
    }

    @Override
    public void onClick(View v) {
        // The bar and the sign button both send the check-in through finishPractice and then ask
        // for the new balance; the bar is compared by reference before the id checks.
        if (v == signBar) {
            presenter.finishPractice();//签到
            presenter.refreshIntegral();
        } else if (v == integralDetailView) {
            Intent intent = new Intent(this, IntegeralListActivity.class);
            intent.putExtra("title", "积分明细");
            startActivity(intent);
        } else if (v.getId() == R.id.bt_task_sign) {
            presenter.finishPractice();//签到
            presenter.refreshIntegral();
        } else if (v.getId() == R.id.bt_task_read) {
            Intent intent = new Intent(context, HtmlActivity.class);
            intent.putExtra("title", "学习路线");
            // The learning route falls back to the built-in URL when config is missing or gives an
            // empty value.
            String url = "https://typing-app.example/page/course/route";
            if (App.getInstance().getConfigBean() != null && App.getInstance().getConfigBean().getSysConfig() != null) {
                url = App.getInstance().getConfigBean().getSysConfig().getLearnRouteUrl();
            }
            if (StringUtils.isEmpty(url))
                url = "https://typing-app.example/page/course/route";
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else if (v.getId() == R.id.bt_task_practice) {
            Intent intent = new Intent(this, AppConfig.targetClass);
            startActivity(intent);
        } else if (v.getId() == R.id.bt_task_share) {
            // The balance refresh right after share() happens before any share completes; the
            // reward itself is granted from shareListener.
            share();
            presenter.refreshIntegral();
        } else if (v.getId() == R.id.bt_task_clickad) {
            // Ignores a click while ads are disabled, matching the row hidden in initViews.
            if (!AppConfig.enabled)//不能显示广告
                return;
            Intent intent = new Intent(context, AdShowActivity.class);
            intent.putExtra("title", "支持作者");
            startActivity(intent);
        } else if (v.getId() == R.id.bt_jfcj) {
            Intent intent = new Intent(context, InteAwardActivity.class);
            intent.putExtra("title", "积分大抽奖");
            startActivity(intent);
        } else if (v.getId() == R.id.bt_jfphb) {
            Intent intent = new Intent(context, InteRankingActivity.class);
            intent.putExtra("title", "月积分排行榜");
            startActivity(intent);
        }
    }

    private void share() {
        // Ten minutes in milliseconds. The share panel opens only if the current time differs from
        // the stored instTime by more than this and ads are enabled; a missing value reads as 0.
        long showAdSplt = 1000 * 60 * 10;      //开始显示广告时间间隔
        Long instTime = Long.parseLong(app.storage.AppConfig.prefs.get("instTime", "0").toString());
        if (Math.abs(System.currentTimeMillis() - instTime) > showAdSplt && AppConfig.enabled) {
            UMImage thumb = new UMImage(this, "http://p18.qhimg.com/t0193b0e544e8dad26c.png");
            String title = "我在用《五笔学习》APP，非常好用！你也试试吧";
            String shareUrl = "https://www.typing-app.example";
            // When config exists, its values replace both defaults, and each empty value falls
            // back to its default below.
            if (App.getInstance().getConfigBean() != null && App.getInstance().getConfigBean().getSysConfig() != null) {
                shareUrl = App.getInstance().getConfigBean().getSysConfig().getShareUrl();
                title = App.getInstance().getConfigBean().getSysConfig().getShareTitle();
            }
            if (StringUtils.isEmpty(shareUrl))
                shareUrl = "https://www.typing-app.example";
            if (StringUtils.isEmpty(title))
                title = "我在用《五笔学习》APP，非常好用！你也试试吧";
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(title);//标题
            web.setThumb(thumb);  //缩略图
            web.setDescription("五笔基础教学、字根练习、拆字练习、编码反查和文章练习，每天进步一点点");//描述
            // Opens a panel offering the listed platforms, with the text, the thumbnail and the
            // web link all attached; shareListener receives the outcome.
            new ShareAction(this)
                    .withText(title)
                    .withMedia(thumb)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA, SHARE_MEDIA.DINGTALK, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.MORE)
                    .setCallback(shareListener)
                    .open();
        } else {
            LogUtil.printLog("未到时间哦！");
        }
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtil.printLog("share onStart.");
            // The share reward is granted five seconds after the share starts, not on success, and
            // the balance is refreshed after the reward is granted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.printLog("share onStart.giveIntegeral");
                    AdManager.giveIntegeral(IntegeralTypeEnum.shareSc.getType(), 5);
                    presenter.refreshIntegral();//刷新积分
                }
            }, 5000);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtil.printLog("share success.");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtil.printLog("share onError.");
            // The error's message is appended to the toast; the other callbacks only write to the
            // log.
            Toast.makeText(context, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtil.printLog("share onCancel.");
        }
    };
}
