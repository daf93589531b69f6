/*
 * Shows the user's referral earnings and invite details, and launches the follow-up screens for
 * withdrawal, history, QR code, documentation and sharing. onCreate first requires a logged-in
 * user; without one it opens the login screen and closes itself. It then binds the views and calls
 * loadShareInfo, whose success callback fills both the text views and the public static fields.
 * The click handlers later read those static fields, so they only reflect server data after a load
 * has succeeded. Other code can set needRefresh so that the next onResume reloads once.
 */
package com.xyz.wubixuexi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.RequestCallback;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.bean.IntegeralTypeEnum;
import com.xyz.wubixuexi.ad.AdManager;
import com.xyz.wubixuexi.util.ApiTool;
import com.xyz.wubixuexi.util.CircleTransform;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;

import app.ui.util.ClipboardHelper;
import app.ui.util.LogUtil;

import app.common.util.StringUtils;

import java.math.BigDecimal;

/*
 * 有奖励的推广赚钱
 *
 * */
public class ZuanQianActivity extends TitleBarActivity {
    /*
     * 标记为true表示需要刷新,然后重新请求网络数据，否则不需要刷新。
     * */
    public static boolean needRefresh = false;
    /**
     * Parsed from withdrawBalance on each successful load and compared with minWithdraw in tiXian;
     * being static, it keeps the last loaded value across visits until a later load overwrites it.
     */
    public static BigDecimal balance = BigDecimal.ZERO;
    /**
     * Holds this default until the first successful load; copyCode and checkQrImg read whatever
     * value is current.
     */
    public static String inviteCode = "wu6so2";//我的邀请码
    public static String inviterNick = "无";//我的邀请人昵称
    /**
     * Unboxed from isCanInvited and read only inside the load callback to decide whether the
     * invite-code entry stays visible.
     */
    public static Integer canInvite = 0;//是否可以被邀请，1可以，0不可以
    /**
     * Kept as the server's text so it is shown and passed to WithdrawActivity without
     * reformatting.
     */
    public static String withdrawBalanceText = "0";//可提现金额
    public static String shareUrl = "https://www.typing-app.example/share/m/wu6so2";//分享链接
    /**
     * Only replaced when the response carries minTiXian.
     */
    public static Integer minWithdraw = 2;//最小提现金额,默认2

    TextView myInviterView, inviteDocView, inputInviterView;
    TextView canUseView, totalInView, todayInView, todayInviteView;
    TextView inviteCodeView, topTipView, shareUrlView, nicknameView;
    ImageView avatarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuan_qian);
        // The return after finish stops the rest of onCreate, which reads the user bean without
        // further null checks.
        if (App.getInstance().getUserInfoBean() == null) {
            // ApiTool.toast is called without a context, so the static ApiTool.context is assigned
            // first.
            ApiTool.context = this;
            ApiTool.toast("请先登录");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        setRightTitle("活动说明", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDoc(view);
            }
        });
        setRightTitleColor(R.color.blue);

        myInviterView = findViewById(R.id.tv_myinviter);
        inviteDocView = findViewById(R.id.tv1);
        inputInviterView = findViewById(R.id.tv_input_inviter);
        canUseView = findViewById(R.id.tvzq_canuse);
        totalInView = findViewById(R.id.tvzq_totalin);
        todayInView = findViewById(R.id.tvzq_todayin);
        todayInviteView = findViewById(R.id.tvzq_todayinvide);
        inviteCodeView = findViewById(R.id.tv_invcode2);
        shareUrlView = findViewById(R.id.tv_share_url);
        topTipView = findViewById(R.id.tvzq_top1);
        avatarView = findViewById(R.id.iv_user_headzq);

        String url = App.getInstance().getUserInfoBean().getIconPhoto();
        // A null or empty icon URL skips Picasso and leaves whatever image the layout defines.
        if (null != url && !TextUtils.isEmpty(url)) {
            // The image is cropped to a circle, and the default head picture is used both while
            // loading and on failure.
            Picasso.get()
                    .load(url)
                    .transform(new CircleTransform())
                    .placeholder(R.mipmap.my_icon_default_hp)
                    .error(R.mipmap.my_icon_default_hp)
                    .into(avatarView);
        }

        nicknameView = findViewById(R.id.tv_nicknamezq);
        nicknameView.setText(App.getInstance().getUserInfoBean().getNickNameTrim());
        // Called last so that every view field is assigned before the callback writes to it.
        loadShareInfo();
    }

    /*
     * 加载分享需要的数据
     * */
    private void loadShareInfo() {
        try {
            ParamsMap<String, String> mParamsMap = new ParamsMap<>();
            JSONObject data = new JSONObject();
            // The request body is a map whose "data" entry is {"userType":1}, posted to the
            // userinfo/t12023 path.
            data.put("userType", 1);
            mParamsMap.put("data", data);
            HttpParams httpParams = new HttpParams(mParamsMap, "userinfo/t12023");
            // The load runs without a progress dialog, so a failed request leaves the screen
            // silently showing older values.
            httpParams.setShowDialog(false);
            Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
                @Override
                public void onSuccess(int status, JSONObject result) {
                    // Fields are read in order inside one try, so a missing or malformed field
                    // stops the update at that point: earlier fields hold new values and later
                    // ones keep old values. For example, a non-numeric withdrawBalance makes the
                    // BigDecimal at the end throw after the texts are set, so balance and the
                    // invite text are not updated.
                    try {
                        LogUtil.printLog("get sharemain onSuccess....");
                        JSONObject mData = result.getJSONObject("data");
                        LogUtil.printLog(" data=" + mData.toJSONString());
                        inviteCode = mData.getString("inviteCode");
                        shareUrl = mData.getString("shareUrl");
                        inviterNick = mData.getString("myInviterNick");
                        canInvite = mData.getInteger("isCanInvited");
                        myInviterView.setText("我的邀请人:" + inviterNick);
                        // The input entry is hidden only when inviting is not allowed and a real
                        // inviter exists. With canInvite 0 and nick "无" it stays visible, and
                        // nothing here shows it again once hidden.
                        if (canInvite == 0 && !"无" .equalsIgnoreCase(inviterNick)) {
                            inputInviterView.setVisibility(View.GONE);
                        }
                        // Stored as text for display and for WithdrawActivity; the same field is
                        // parsed again into balance further down.
                        withdrawBalanceText = mData.getString("withdrawBalance");
                        canUseView.setText("￥" + withdrawBalanceText);
                        totalInView.setText("￥" + mData.getString("totalAward"));
                        todayInView.setText("￥" + mData.getString("todayAward"));
                        todayInviteView.setText(mData.getString("todayInvitedCount") + "人");
                        inviteCodeView.setText("我的邀请码:" + mData.getString("inviteCode"));
                        shareUrlView.setText(shareUrl);
                        topTipView.setText(mData.getString("shareTip"));
                        // If minTiXian is missing, getInteger yields null and the previous
                        // value, starting at the default of 2, is kept.
                        Integer minTiXian = mData.getInteger("minTiXian");
                        if (minTiXian != null) {
                            minWithdraw = minTiXian;
                        }
                        balance = new BigDecimal(mData.getString("withdrawBalance"));

                        //邀请说明文字中的</br>替换为 \n
                        String doc = App.getInstance().getConfigBean().getSysConfig().getInviteDocStr();
                        if (!StringUtils.isEmpty(doc)) {
                            doc = doc.replace("</br>", "\n");
                            inviteDocView.setText(doc);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // Only logs; views and static fields keep their previous values.
                    LogUtil.printLog("sharemain onError....");
                }
            });
        } catch (Exception e) {
            // Catches failures while building or sending the request; the screen keeps its
            // previous values.
            e.printStackTrace();
        }
    }

    /*
     * 申请提现，
     * 可提现金额需达到最小提现金额
     * */
    public void tiXian(View view) {
        // Compares as float against the integer minimum: with minWithdraw 2, a balance of 1.99
        // shows the toast and 2.00 opens the withdrawal screen.
        if (balance.floatValue() < minWithdraw) {
            showLongToast("满" + minWithdraw + "元即可提现，去推广赚钱");
            return;
        }
        Intent intent = new Intent(this, WithdrawActivity.class);
        intent.putExtra("title", "申请提现");
        // The text form of the balance is passed on, not the parsed BigDecimal.
        intent.putExtra("withdrawBalance", withdrawBalanceText);
        startActivity(intent);
    }

    /*
     * 复制邀请码
     * */
    public void copyCode(View view) {
        // Copies the current static value, which is still the default if no load has succeeded.
        ClipboardHelper.copyText(this, inviteCode);
    }

    /*
     * 钱包明细
     * */
    public void inDetail(View view) {
        Intent intent = new Intent(this, AwardlogActivity.class);
        intent.putExtra("title", "账户明细");
        startActivity(intent);
    }

    /*
     * 邀请明细
     * */
    public void invideDetail(View view) {
        Intent intent = new Intent(this, InviteListActivity.class);
        intent.putExtra("title", "邀请明细");
        startActivity(intent);
    }

    /*
     * 查看分享二维码图片界面
     * */
    public void checkQrImg(View view) {
        Intent intent = new Intent(this, QrActivity.class);
        intent.putExtra("title", "注册五笔学习APP送现金");
        // The QR screen receives the same link and code that the share panel and the copy handlers
        // use.
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("invcode", inviteCode);
        startActivity(intent);
    }

    public void copyUri(View v) {
        ClipboardHelper.copyText(this, shareUrl);
    }

    public void toDoc(View v) {
        // This default applies when the config or its sysConfig is null, and again below when the
        // configured value is empty.
        String doc = "https://www.showdoc.cc/typingdoc?page_id=4556443840742667";
        if (App.getInstance().getConfigBean() != null && App.getInstance().getConfigBean().getSysConfig() != null) {
            doc = App.getInstance().getConfigBean().getSysConfig().getZuanQianDoc();
        }
        if (TextUtils.isEmpty(doc)) {
            doc = "https://www.showdoc.cc/typingdoc?page_id=4556443840742667";
        }
        Intent intent = new Intent(this, HtmlActivity.class);
        intent.putExtra("title", "推广活动说明");
        intent.putExtra("url", doc);
        startActivity(intent);
    }

    public void share(final View view) {
        String content = "";
        content += "五笔基础教学、视频教程，与您共同进步，还有现金奖励哦！";
        UMImage immg = new UMImage(this, "https://cdn.typing-app.example/content/domain/icon/icon90.png");
        String url = shareUrl;
        // An empty shareUrl falls back to the site root so the web card always has a target.
        if (StringUtils.isEmpty(url)) {
            url = "https://www.typing-app.example";
        }
        UMWeb web = new UMWeb(url);
        web.setTitle("邀请您一起学五笔，注册送现金!");
        web.setThumb(immg);
        web.setDescription(content + "（字根练习、拆字练习、编码反查和文章练习，每天进步一点点）");
        // Opens the share panel limited to the listed targets; the outcome is reported to
        // shareListener.
        new ShareAction(ZuanQianActivity.this)
                .withText("注册送现金!下载五笔学习APP可提现！")
                .withMedia(immg)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.DINGTALK,
                        SHARE_MEDIA.DOUBAN,
                        SHARE_MEDIA.MORE)
                .setCallback(shareListener).open();
    }

    /**
     * Start schedules the share reward; error and cancel both close this screen.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
            // The reward is posted 5000 ms after sharing starts, whether or not the share later
            // succeeds, fails or is cancelled.
            final long delayMillis = 5000L;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.printLog("share onStart.giveIntegeral");
                    // Grants 5 of the shareSc reward type.
                    AdManager.giveIntegeral(IntegeralTypeEnum.shareSc.getType(), 5);
                }
            }, delayMillis);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtil.printLog("share success.");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Shows the throwable's message in a long toast, then closes the screen.
            Toast.makeText(ZuanQianActivity.this, "分享失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // Cancelling also closes the screen rather than returning to it.
            finish();
        }
    };

    public void withdrawList(View v) {
        Intent intent = new Intent(this, WithdrawListActivity.class);
        intent.putExtra("title", "提现记录");
        startActivity(intent);
    }

    public void inputCode(View v) {
        Intent intent = new Intent(this, InviteCodeInputActivity.class);
        intent.putExtra("title", "输入邀请码");
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is asynchronous, so the flag is cleared at once; a second resume before the
        // reply does not reload again.
        if (needRefresh) {
            loadShareInfo();
            needRefresh = false;
        }
    }

}
