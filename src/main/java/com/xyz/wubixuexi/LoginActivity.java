/*
 * Signs a user in either with a phone number and SMS code or with an authorization code from
 * WXLoginUtils, and both ways first require the agreement box to be checked. The code path runs
 * from the picture check dialog to sendSmsCode, which on success stores codeKey and starts a
 * 60-second countdown. It then goes to loginWithCode, which sends codeKey together with the typed
 * code. Both login replies go through saveUserInfo, which stores the user data and closes the
 * screen with RESULT_OK once the VIP info callback fires. The code path also asks for daily points
 * 300 ms after login.
 */
package com.xyz.wubixuexi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.RequestCallback;
import com.qq.e.comm.util.StringUtil;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.base.SwipeBackActivity;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.dialog.PictureVerifyDialog;
import com.xyz.wubixuexi.util.AppUtils;
import com.xyz.wubixuexi.util.Common;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;
import com.xyz.wubixuexi.util.SharedPreferenceUtils;
import com.xyz.wubixuexi.util.TextUtil;
import com.xyz.wubixuexi.util.WXLoginUtils;

import app.ui.util.LogUtil;

public class LoginActivity
        extends SwipeBackActivity
        implements View.OnClickListener, IDiffDevOAuth {

    EditText phoneEdit, codeEdit;
    TextView codeButton, loginButton;
    CheckBox agreeCheck;
    /**
     * Key returned when an SMS code is sent. loginWithCode refuses to post until it is set, and
     * each new successful send replaces it.
     */
    String codeKey;
    /**
     * Closes the progress dialog if no auth code has arrived within 5 seconds. It is posted on
     * countdownHandler, so clearing that handler's callbacks (a new code send or the countdown
     * ending) also cancels it.
     */
    Runnable dismissDialogTask = new Runnable() {
        @Override
        public void run() {
            Common.closeProgressDialog();
        }
    };

    /**
     * Seconds left before another code can be requested. It is reset to 60 on each successful send
     * and when the countdown ends.
     */
    public int countdown = 60;
    /**
     * Each message lowers the count by one and schedules the next message a second later. Starting
     * from 60, the button shows (59秒) down to (0秒). The message after that finds 0, clears the
     * handler, unlocks the phone field and restores the button, about 61 seconds after the first
     * message.
     */
    private Handler countdownHandler = new Handler(
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (countdown <= 0) {
                        countdownHandler.removeCallbacksAndMessages(null);
                        countdown = 60;
                        TextUtil.setEditTextLock(phoneEdit, false);
                        codeButton.setText("发送验证码");
                        codeButton.setTextColor(getResources().getColor(R.color.blue));
                        codeButton.setEnabled(true);
                    } else {
                        countdown--;
                        codeButton.setText("(" + countdown + "秒)");
                        codeButton.setTextColor(getResources().getColor(R.color.gray));
                        codeButton.setEnabled(false);
                        countdownHandler.sendEmptyMessageDelayed(0, 1000L);
                    }
                    return false;
                }
            }
    );
    /**
     * Kept separate from countdownHandler, so clearing that handler leaves this handler's delayed
     * points request in place.
     */
    Handler delayHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_view);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_agreement2).setOnClickListener(this);
        findViewById(R.id.tv_weixin_login).setOnClickListener(this);
        findViewById(R.id.iv_colose).setOnClickListener(this);
        codeButton = (TextView) findViewById(R.id.tv_getcode);
        loginButton = (TextView) findViewById(R.id.tv_user_login);
        loginButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        agreeCheck = (CheckBox) findViewById(R.id.agree_check);
        phoneEdit = (EditText) findViewById(R.id.et_edittext_phone);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code button is enabled only at exactly 11 characters; a null text counts as
                // invalid.
                if (TextUtil.getEditText(phoneEdit) != null && TextUtil.getEditText(phoneEdit).length() == 11) {
                    codeButton.setEnabled(true);
                    codeButton.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.blue));
                } else {
                    codeButton.setEnabled(false);
                    codeButton.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.gray));
                }
            }
        });
        // setText fires the watcher attached above, so a saved phone number enables the code
        // button at once.
        String phoneNum = SharedPreferenceUtils.getString("wubilogin_phone", null);
        if (phoneNum != null) {
            phoneEdit.setText(phoneNum);
        }
        codeEdit = (EditText) findViewById(R.id.et_edittext_code);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Login is enabled only when the code is exactly 4 characters, and the button
                // background switches with it.
                if (TextUtil.getEditText(codeEdit) != null && TextUtil.getEditText(codeEdit).length() == 4) {
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundResource(R.drawable.user_login_button);
                } else {
                    loginButton.setEnabled(false);
                    loginButton.setBackgroundResource(R.drawable.user_login_button_gary);
                }
            }
        });
    }

    /**
     * Activity results are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_colose:
                finish();
                break;
            case R.id.tv_agreement:
                // Nothing opens when the app config or its system config is missing. An empty
                // configured address falls back to the fixed one.
                if (null != App.getInstance().getConfigBean() && null != App.getInstance().getConfigBean().getSysConfig()) {
                    String urlString = App.getInstance().getConfigBean().getSysConfig().getAgreementPrivit();
                    if (StringUtil.isEmpty(urlString)) {
                        urlString = "https://agreement.example/privacy";
                    }
                    if (null != urlString) {
                        intent = new Intent(this, HtmlActivity.class);
                        intent.putExtra("url", urlString);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_agreement2:
                // Same rule as the privacy link, using the user agreement address instead.
                if (null != App.getInstance().getConfigBean() && null != App.getInstance().getConfigBean().getSysConfig()) {
                    String urlString = App.getInstance().getConfigBean().getSysConfig().getAgreementUserPro();
                    if (StringUtil.isEmpty(urlString)) {
                        urlString = "https://agreement.example/user";
                    }
                    if (null != urlString) {
                        intent = new Intent(this, HtmlActivity.class);
                        intent.putExtra("url", urlString);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_getcode:
                // Checks run in order: the agreement first, then a phone of at least 11
                // characters. Only then does the picture check dialog open, and its result feeds
                // sendSmsCode.
                if (!agreeCheck.isChecked()) {
                    showShortToast("请认真阅读并同意《隐私政策》和《用户协议》!");
                } else if (null == TextUtil.getEditText(phoneEdit) || TextUtil.getEditText(phoneEdit).length() < 11) {
                    showShortToast("请输入正确的手机号");
                } else {
                    PictureVerifyDialog inputDialog = new PictureVerifyDialog(this, new PictureVerifyDialog.OnInputCompleteListener() {
                        @Override
                        public void onInputComplete(String graphicCode, String picRandomKey) {
                            sendSmsCode(graphicCode, picRandomKey);
                        }
                    });
                    inputDialog.show();
                }

                break;
            case R.id.tv_user_login:
                // The button is only enabled with a 4-character code, but both lengths are checked
                // again here before loginWithCode runs.
                if (!agreeCheck.isChecked()) {
                    showShortToast("请认真阅读并同意《隐私政策》和《用户协议》!");
                } else if (null == TextUtil.getEditText(phoneEdit) || TextUtil.getEditText(phoneEdit).length() < 11 ||
                        null == TextUtil.getEditText(codeEdit) || TextUtil.getEditText(codeEdit).length() < 4) {
                    showShortToast("请输入正确的手机号和验证码");
                } else {
                    loginWithCode();
                }
                break;
            case R.id.tv_weixin_login:
                if (!agreeCheck.isChecked()) {
                    showShortToast("请认真阅读并同意《隐私政策》和《用户协议》!");
                } else if (!AppUtils.isAppInstall(this, "com.tencent.mm")) {
                    showShortToast("未安装微信");
                } else {
                    Common.showProgressDialog(this, "正在启动微信");
                    // The progress dialog is closed either by this callback, which also cancels
                    // the pending 5-second dismissDialogTask, or by that task itself. An empty
                    // code closes the dialog without logging in.
                    WXLoginUtils.wxLogin(new WXLoginUtils.WeiChatLoginLienter() {
                        @Override
                        public void onRespCode(String code) {
                            Common.closeProgressDialog();
                            countdownHandler.removeCallbacks(dismissDialogTask);
                            if (!TextUtils.isEmpty(code)) {
                                loginWithWeChat(code);
                            }
                        }
                    });
                    countdownHandler.postDelayed(dismissDialogTask, 5000L);
                }
                break;
        }
    }

    /**
     * 基础信息t11009（获取手机验证码）
     */
    public void sendSmsCode(String graphicCode, String picRandomKey) {
        // Without phone text nothing is sent; spaces are stripped from the number before it is
        // posted.
        if (TextUtil.getEditText(phoneEdit) == null)
            return;
        ParamsMap<String, String> mParamsMap = new ParamsMap<>();
        JSONObject data = new JSONObject();
        String phone = TextUtil.getEditText(phoneEdit).replace(" ", "");
        data.put("phone", phone);
        data.put("source", "login");
        data.put("picCode", graphicCode);
        data.put("picRandomKey", picRandomKey);
        mParamsMap.put("data", data);
        HttpParams httpParams = new HttpParams(mParamsMap, "baseinfo/t11009");
        Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
            @Override
            public void onError(int code, String msg) {
                if (!StringUtil.isEmpty(msg)) {
                    // A connection failure to the main host sets AppConfig.isIpServer, so later
                    // requests can go by IP.
                    if (msg.contains("failed to connect to learning-app.example")) {
                        LogUtil.printValue("getPictureCode-isIpServer=", true);
                        AppConfig.isIpServer = true;
                    }
                    showShortToast(msg);
                }
            }

            @Override
            public void onSuccess(int code, JSONObject content) {
                LogUtil.logDebug("getMobileCOde", content.toJSONString());
                // On reply code 1100900 the countdown restarts from 60 at once, the phone field is
                // locked, and codeKey is taken from data. Code 9100011 ends silently, and any
                // other code shows the server message.
                if (code == 1100900) {
                    countdownHandler.removeCallbacksAndMessages(null);
                    countdown = 60;
                    countdownHandler.sendEmptyMessage(0);
                    TextUtil.setEditTextLock(phoneEdit, true);
                    JSONObject data = content.getJSONObject("data");
                    codeKey = data.getString("codeKey");
                } else if (code != 9100011) {
                    showShortToast(content.getString("message"));
                }
            }
        });
    }

    /**
     * Posts the phone as the account, together with codeKey and the typed code. A missing code
     * text or a missing codeKey shows a toast and returns before any request is made.
     */
    private void loginWithCode() {
        ParamsMap<String, String> mParamsMap = new ParamsMap<>();
        try {
            JSONObject data = new JSONObject();
            String phone = TextUtil.getEditText(phoneEdit).replace(" ", "");
            data.put("account", phone);
            if (null == TextUtil.getEditText(codeEdit)) {
                showShortToast("请输入验证码");
                return;
            }
            if (null == codeKey) {
                showShortToast("请输入正确的验证码");
                return;
            }
            data.put("codeKey", codeKey);
            data.put("messageCode", TextUtil.getEditText(codeEdit));
            mParamsMap.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpParams httpParams = new HttpParams(mParamsMap, "userinfo/t12227");
        Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
            @Override
            public void onError(int code, String msg) {
                showShortToast(msg);
            }

            @Override
            public void onSuccess(int code, JSONObject content) {
                try {
                    // On 1222700 the user data is saved and the daily points request follows 300
                    // ms later through delayHandler; other codes show the server message.
                    if (1222700 == code) {
                        saveUserInfo(content);
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestDailyPoints();
                            }
                        }, 300);
                    } else {
                        showShortToast("" + content.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts descriptType 0 to the points endpoint. The reply only produces a toast when the reply
     * code is 1014000 and data.show is 1; errors are only logged.
     */
    private void requestDailyPoints() {
        try {
            ParamsMap<String, String> mParamsMap = new ParamsMap<>();
            JSONObject data = new JSONObject();
            data.put("descriptType", 0);
            LogUtil.logDebug("checkIsFirstLoginToday:", data.toJSONString());
            mParamsMap.put("data", data);
            HttpParams httpParams = new HttpParams(mParamsMap, "account/integeral/t10140");
            Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
                @Override
                public void onError(int code, String msg) {
                    LogUtil.logDebug("checkIsFirstLoginToday:", msg);
                }

                @Override
                public void onSuccess(int code, JSONObject content) {
                    LogUtil.printLog("integeralChange onSuccess:" + content.toJSONString());
                    if (code == 1014000) {
                        JSONObject data = content.getJSONObject("data");
                        if (data.getInteger("show") == 1) {
                            String msg = data.getString("msg");
                            showShortToast(msg);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared by both login paths. It stores the raw response and the stripped phone number, which
     * initViews reads back as the prefill, loads the user into App and sets
     * HomeActivity.justLoggedIn. The screen closes with RESULT_OK only when getUserVipInfo calls
     * back.
     */
    private void saveUserInfo(JSONObject content) {
        SharedPreferenceUtils.putString("wubi_getBaseInfo", content.toJSONString());
        if (null != TextUtil.getEditText(phoneEdit)) {
            SharedPreferenceUtils.putString("wubilogin_phone", TextUtil.getEditText(phoneEdit).replace(" ", ""));
        }
        App.getInstance().initUserData(content);
        HomeActivity.justLoggedIn = true;
        App.getInstance().getUserVipInfo( this, new ValueListener() {
            @Override
            public void onValueChanged(boolean isMember) {
                setResult(RESULT_OK);
                finish();
            }
        } );
    }

    /**
     * 微信授权登录
     */
    private void loginWithWeChat(String code) {
        // Trades the authorization code for a login at login/t10110. On 1011000 the reply goes
        // through saveUserInfo like the phone path, but no daily points request follows.
        ParamsMap<String, String> mParamsMap = new ParamsMap<>();
        JSONObject data = new JSONObject();
        data.put("code", code);
        mParamsMap.put("data", data);
        HttpParams httpParams = new HttpParams(mParamsMap, "login/t10110");
        Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
            @Override
            public void onError(int code, String msg) {
                if (!StringUtil.isEmpty(msg)) {
                    // Same host check as in sendSmsCode.
                    if (msg.contains("failed to connect to learning-app.example")) {
                        LogUtil.printValue("getPictureCode-isIpServer=", true);
                        AppConfig.isIpServer = true;
                    }
                    showShortToast(msg);
                }
            }

            @Override
            public void onSuccess(int code, JSONObject content) {
                if (1011000 == code) {
                    Log.e("weiChatLogin", content.toJSONString());
                    saveUserInfo(content);
                } else {
                    showShortToast("" + content.getString("message"));
                }
            }
        });
    }

    /**
     * Flips the phone login block: GONE becomes VISIBLE, and any other state becomes GONE.
     */
    public void otherLogin(View v) {
        LogUtil.printLog("other login...");
        findViewById(R.id.phone_relative).setVisibility(findViewById(R.id.phone_relative).getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

    }

    /**
     * The IDiffDevOAuth methods do nothing: auth and stopAuth return false, and the listener
     * methods are empty.
     */
    @Override
    public boolean auth(String s, String s1, String s2, String s3, String s4, OAuthListener oAuthListener) {
        return false;
    }

    @Override
    public boolean stopAuth() {
        return false;
    }

    @Override
    public void addListener(OAuthListener oAuthListener) {

    }

    @Override
    public void removeListener(OAuthListener oAuthListener) {

    }

    @Override
    public void removeAllListeners() {

    }

    @Override
    public void detach() {

    }
}
