/*
 * Withdrawal screen that shows the balance passed in by the caller, asks the server which payout
 * channels are open and which WeChat openid and Alipay login are on file, and lets the user pick a
 * channel, bind WeChat and submit an amount. The fields channelType, payee, nickName, weixinOpenid
 * and alipayLoginId are shared state: the initial load and the bind callback fill them, onClick
 * switches channelType, and doWithdraw reads them before its confirm dialog hands the parsed
 * amount to submitWithdraw. initViews must run after setContentView, and it starts the info
 * request. Each request's error callback shows a non-empty message as a toast.
 */
package com.xyz.wubixuexi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.RequestCallback;
import com.qq.e.comm.util.StringUtil;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.util.AppUtils;
import com.xyz.wubixuexi.util.Common;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;
import com.xyz.wubixuexi.util.WXLoginUtils;

import app.ui.util.LogUtil;

import java.math.BigDecimal;

public class WithdrawActivity extends TitleBarActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    EditText amountEdit;
    EditText alipayAccountEdit;
    TextView balanceText;
    TextView weixinStatusText;  //微信的状态，已绑定或未绑定
    TextView alipayStatusText;
    TextView weixinLabel;
    TextView alipayHintText;

    TextView bindWeixinText; //显示绑定或重新绑定
    LinearLayout weixinLayout;
    LinearLayout alipayLayout;
    LinearLayout weixinAccountLayout;
    LinearLayout alipayAccountLayout;
    Button submitButton;
    CheckBox agreementCheckBox;

    /**
     * Balance string from the launching intent; it is shown with a currency sign, copied by allOut
     * and parsed as a float in doWithdraw, so a missing extra reaches that parse as null and
     * throws into the catch.
     */
    String withdrawBalance;
    /**
     * Account the payout goes to, either the WeChat openid or the typed Alipay account; the load,
     * the bind callback and doWithdraw set it, and submitWithdraw sends it as buyerIdOrOpenid.
     */
    String payee;
    /**
     * Sent as buyerLogonIdOrName; the load turns an empty value or the text null into an empty
     * string, but the bind callback stores whatever the server sends.
     */
    String nickName;    //openid对应的昵称
    /**
     * Starts at 4, so WeChat is the channel until the Alipay row is clicked.
     */
    int channelType=4;  //提现方式：4为微信，3为支付宝
    /**
     * Replaced by the server value on load; onEditorAction compares the typed account against it.
     */
    String alipayLoginId="";
    String weixinOpenid="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        Intent intent=getIntent();
        // If the caller put no extra this is null, and the balance label then shows the sign
        // followed by the text null.
        withdrawBalance=intent.getStringExtra("withdrawBalance");
        initViews();
        setRightTitle("提现说明", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Default page, used when the app config or its system config is absent.
                String url = "https://docs.example/wd?page_id=4584987963581334";
                if(App.getInstance().getConfigBean() != null && App.getInstance().getConfigBean().getSysConfig() != null) {
                    url = App.getInstance().getConfigBean().getSysConfig().getTiXianDoc();
                }

                // Covers a config that exists but holds an empty document URL.
                if (TextUtils.isEmpty(url)) {
                    url = "https://docs.example/wd?page_id=4584987963581334";
                }
                Intent intent = new Intent(WithdrawActivity.this,HtmlActivity.class);
                intent.putExtra("title", "提现说明");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        setRightTitleColor(R.color.blue);
    }

    private void initViews() {
        amountEdit=(EditText)findViewById(R.id.edit_tixian);
        alipayAccountEdit=(EditText)findViewById(R.id.edit_myalipay);
        balanceText=(TextView)findViewById(R.id.tvzq_canuse);
        alipayHintText= (TextView) findViewById(R.id.tv_myal);
        alipayStatusText=(TextView)findViewById(R.id.tv_alipay);
        bindWeixinText= (TextView) findViewById(R.id.tv_tobindwx);
        weixinLabel=(TextView)findViewById(R.id.tv_weixin);
        weixinStatusText= (TextView) findViewById(R.id.tv_mypay);
        weixinLayout= (LinearLayout) findViewById(R.id.lin_weixin);
        alipayLayout= (LinearLayout) findViewById(R.id.lin_alipay);
        alipayAccountLayout= (LinearLayout) findViewById(R.id.lin_myalipay);
        weixinAccountLayout= (LinearLayout) findViewById(R.id.lin_myweixin);
        submitButton= (Button) findViewById(R.id.bt_withdraw);
        agreementCheckBox=(CheckBox)findViewById(R.id.checkBoxWithdraw);
        // Only the two channel rows get this activity as click listener; onClick tells them apart
        // by view id.
        weixinLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);

        // The balance is shown exactly as received, with no number formatting.
        balanceText.setText("￥" +
                "" + withdrawBalance);
        alipayAccountEdit.setOnEditorActionListener(this);
        // The request is asynchronous; its success handler only ever makes channel rows visible
        // and never hides them.
        loadWithdrawInfo();


    }

    /**
     * 启动页面时请求接口获取基本信息
     */
    private void loadWithdrawInfo() {
        try {
            ParamsMap<String, String> mParamsMap = new ParamsMap<>();
            JSONObject data=new JSONObject();

            // The data object is left empty, so this request carries no parameters from the
            // screen.
            mParamsMap.put("data", data);
            HttpParams httpParams = new HttpParams(mParamsMap, "withdraw/t19102");
            Okhttp.getInstance().doPost(WithdrawActivity.this, httpParams, new RequestCallback() {
                /**
                 * 请求数据异常，可在此判是外网IP地址还是局域网IP地址
                 *
                 * @param code     错误码
                 * @param errorMsg 错误信息
                 */
                @Override
                public void onError(int code, String errorMsg) {
                    if (!StringUtil.isEmpty(errorMsg)) {
                            // A connection failure to that host sets the shared
                            // AppConfig.isIpServer flag before the message is toasted.
                            if (errorMsg.contains("failed to connect to api.example")) {
                                LogUtil.printFlag("getPictureCode-isIpServer=", true);
                                AppConfig.isIpServer = true;
                            }
                            showShortToast(errorMsg);

                    }
                }

                /**
                 * 请求成功，只处理了返回结果是json格式的数据
                 *  @param jsonObject 返回json格式的数据
                 */
                @Override
                public void onSuccess(int code, JSONObject jsonObject) {
                    LogUtil.logDebug("loadInit", jsonObject.toJSONString());

                        JSONObject data=jsonObject.getJSONObject("data");
                        // getInteger returns an Integer, so unboxing into int throws if either
                        // flag is missing, ending the callback before any view changes.
                        int isOpenWeiXinWithdraw=data.getInteger("isOpenWeiXinWithdraw");
                        int isOpenAlipayWithdraw=data.getInteger("isOpenAlipayWithdraw");

                        String nickName=data.getString("nickName");
                        // An empty value or the literal text null both become an empty string so
                        // the label never shows null.
                        if(StringUtil.isEmpty(nickName)||"null".equalsIgnoreCase(nickName)){
                            nickName="";
                        }
                        // The local nickName shadows the field, hence the qualified assignment.
                        WithdrawActivity.this.nickName=nickName;
                        weixinOpenid=data.getString("weixinOpenid");
                        alipayLoginId=data.getString("alipayLoginId");


                        if(isOpenWeiXinWithdraw==1){
                            weixinLayout.setVisibility(View.VISIBLE);
                            // No openid means not bound: payee stays unset here, and a WeChat
                            // withdrawal stops at the payee check in doWithdraw until a bind
                            // succeeds.
                            if(StringUtil.isEmpty(weixinOpenid)){
                                bindWeixinText.setText("去绑定");
                                weixinStatusText.setText("未绑定");
                            }else{
                                bindWeixinText.setText("重新绑定");
                                // Shows the nickname followed by the masked id, built by
                                // maskOpenid.
                                weixinStatusText.setText(nickName+maskOpenid(weixinOpenid));
                                payee=weixinOpenid;
                            }

                        }
                        if(isOpenAlipayWithdraw==1){
                            alipayLayout.setVisibility(View.VISIBLE);
                            // Prefills the saved Alipay account so the user can submit without
                            // retyping it.
                            alipayAccountEdit.setText(alipayLoginId);
                        }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * openid脱敏
     */
    private String maskOpenid(String weixinOpenid) {


       // Keeps the first two and the last three characters, e.g. abcdefxyz becomes (ID:ab***xyz);
       // an id shorter than three characters makes substring throw.
       return "(ID:"+weixinOpenid.substring(0,2)+"***"+weixinOpenid.substring(weixinOpenid.length()-3)+")";
    }

    /**
     * 全部转出
     */
    public void allOut(View view){
        // Copies the balance string as received, so it still has to pass isValidAmount and the
        // balance comparison at submit.
        amountEdit.setText(withdrawBalance);
    }


    /**
     * 绑定微信
     */
    public void bindWeiXin(View view){
        // The install check comes before the progress dialog, so no dialog is left open when the
        // app is missing.
        if(!AppUtils.isAppInstall(this, "com.tencent.mm")){
            showShortToast("未安装微信");
            return;
        }
        // The dialog is closed in onRespCode before the empty-code check, so an empty code also
        // dismisses it.
        Common.showProgressDialog(this,"正在启动微信");
        WXLoginUtils.wxLogin(new WXLoginUtils.WeiChatLoginLienter() {
            @Override
            public void onRespCode(String code) {
                Common.closeProgressDialog();
                if (TextUtils.isEmpty(code)) return;
               // Hands the authorization code to the bind request; the views change only in that
               // request's success callback.
               bindWeiXinWithCode(code);
            }
        });

    }

    /**
     * 微信授权后返回code，调用bind接口
     */
    private void bindWeiXinWithCode(String code) {
        try {
            ParamsMap<String, String> mParamsMap = new ParamsMap<>();
            JSONObject data=new JSONObject();

            data.put("code",code);
            data.put("isBind","1");
            mParamsMap.put("data", data);
            HttpParams httpParams = new HttpParams(mParamsMap, "login/t10110");
            Okhttp.getInstance().doPost(WithdrawActivity.this, httpParams, new RequestCallback() {
                /**
                 * 请求数据异常，可在此判是外网IP地址还是局域网IP地址
                 *
                 * @param code     错误码
                 * @param errorMsg 错误信息
                 */
                @Override
                public void onError(int code, String errorMsg) {
                    if (!StringUtil.isEmpty(errorMsg)) {
                            if (errorMsg.contains("failed to connect to api.example")) {
                                LogUtil.printFlag("getPictureCode-isIpServer=", true);
                                AppConfig.isIpServer = true;
                            }
                            showShortToast(errorMsg);

                    }
                }

                /**
                 * 请求成功，只处理了返回结果是json格式的数据
                 *
                 * @param success        返回json格式的数据
                 */
                @Override
                public void onSuccess(int code, JSONObject success) {
                    // Only this code counts as a successful bind; any other code shows the server
                    // message.
                    if (1011000 == code) {
                        LogUtil.logDebug("weiChatbing", success.toJSONString());
                        //绑定成功处理
                        JSONObject data=success.getJSONObject("data");
                        weixinOpenid=data.getString("weixinOpenid");
                        nickName=data.getString("nickName");
                        // Unlike the initial load, the label here shows only the masked id without
                        // the nickname, although nickName is still stored for submitWithdraw.
                        weixinStatusText.setText(maskOpenid(weixinOpenid));
                        payee=weixinOpenid;
                        bindWeixinText.setText("重新绑定");

                    }else{
                        // The empty-string prefix turns a missing message into the text null
                        // rather than passing null.
                        showShortToast(""+success.getString("message"));

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 提现
     */
    public void doWithdraw(View view){
       try {
            String money=amountEdit.getText().toString();
            if(StringUtil.isEmpty(money)){
                showShortToast("请输入提现金额!");
                return;
            }
            // Rejects non-numbers and amounts outside the open range from 0 to 500 before any
            // account checks.
            if(!isValidAmount(money)){
                showShortToast("请输入正确的金额!");
                return;
            }
            // For Alipay the typed account overrides payee; for WeChat payee is the openid the
            // load or bind set, so an unbound user is stopped by the next check.
            if(channelType==3) {
                String alipayAccount = alipayAccountEdit.getText().toString();
                if (StringUtil.isEmpty(alipayAccount)) {
                    showShortToast("请输入支付宝账号!");
                    return;
                }
                payee=alipayAccount;
            }else{
                payee=weixinOpenid;
            }
            if(StringUtil.isEmpty(payee)){
                showShortToast("请选择微信或支付宝!");
                return;
            }
            // The agreement box is checked after the payee, so a missing payee is reported first.
            if (!agreementCheckBox.isChecked()){
                showShortToast("请阅读并接受《启蒙五笔提现协议》!");
                return;
            }

            // The amount already passed BigDecimal parsing, e.g. 12.50; as floats 12.5 against a
            // balance of 10.00 stops here.
            Float moneyf=Float.parseFloat(money);
           // A null balance string throws here and the catch below only prints it, so no dialog
           // appears.
           Float withdrawBalancef=Float.parseFloat(withdrawBalance);
            if(moneyf>withdrawBalancef){
                showShortToast("提现金额超过可用金额!");
                return ;
            }

           AlertDialog.Builder builder = new AlertDialog.Builder(WithdrawActivity.this);
           builder.setIcon(android.R.drawable.ic_dialog_alert);
           builder.setTitle("申请提现");
           builder.setMessage("确认信息无误并提交申请？");

           builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                   // The button is disabled before the request is sent, so a second tap cannot
                   // start another; no code in this class enables it again.
                   submitButton.setEnabled(false);
                   submitWithdraw(moneyf);
               }

           });
           // Cancel only closes the dialog.
           builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {

               }

           });
           //使用builder创建出对话框对象
           AlertDialog ad=builder.create();
           //显示对话框
           ad.show();



       } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean isValidAmount(String money) {
        try {
            BigDecimal bigDecimal=new BigDecimal(money);
            // Compares as double, so 0, negatives and 500 or more fail, e.g. 499.99 passes and 500
            // does not; a parse error also returns false.
            if(bigDecimal.doubleValue()>0&&bigDecimal.doubleValue()<500){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 提交提现申请
     */
    private void submitWithdraw(Float moneyf) {
        try {
            ParamsMap<String, String> mParamsMap = new ParamsMap<>();
            JSONObject data=new JSONObject();

            // Channel and payee are read from the fields at send time, after the confirm, so they
            // match what doWithdraw checked.
            data.put("amount",moneyf);
            data.put("channel",channelType);
            data.put("buyerIdOrOpenid",payee);
            data.put("buyerLogonIdOrName",nickName);
            mParamsMap.put("data", data);
            HttpParams httpParams = new HttpParams(mParamsMap, "withdraw/t19101");
            Okhttp.getInstance().doPost(WithdrawActivity.this, httpParams, new RequestCallback() {
                /**
                 * 请求数据异常，可在此判是外网IP地址还是局域网IP地址
                 *
                 * @param code     错误码
                 * @param errorMsg 错误信息
                 */
                @Override
                public void onError(int code, String errorMsg) {
                    if (!StringUtil.isEmpty(errorMsg)) {
                            if (errorMsg.contains("failed to connect to api.example")) {
                                LogUtil.printFlag("getPictureCode-isIpServer=", true);
                                AppConfig.isIpServer = true;
                            }
                            showShortToast(errorMsg);

                    }
                }

                /**
                 * 请求成功，只处理了返回结果是json格式的数据
                 *
                 * @param success        返回json格式的数据
                 */
                @Override
                public void onSuccess(int code, JSONObject success) {
                    // Success code for this endpoint; the screen stays open and ZuanQianActivity's
                    // static needRefresh flag is set.
                    if (1910100 == code) {
                        LogUtil.logDebug("申请成功", success.toJSONString());
                        Toast.makeText(WithdrawActivity.this,"申请成功！",Toast.LENGTH_SHORT).show();
                        ZuanQianActivity.needRefresh=true;
                    }else{
                        showShortToast(success.getString("message"));

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the history list and passes its title as an extra.
     */
    public void withdrawRecode(View view){
        Intent intent = new Intent(this,WithdrawListActivity.class);
        intent.putExtra("title", "提现记录");
        startActivity(intent);

    }

    @Override
    public void onClick(View view) {
        // Selecting a row highlights it, shows its account area, hides the other one and sets
        // channelType, which doWithdraw reads to pick the payee.
        if(view.getId()==R.id.lin_weixin){
            weixinLayout.setBackgroundResource(R.drawable.shape_btn_goldgray);
            weixinAccountLayout.setVisibility(View.VISIBLE);
            alipayAccountLayout.setVisibility(View.GONE);
            alipayLayout.setBackgroundResource(R.drawable.shape_btn_whiltegray);
            channelType=4;

        }else if(view.getId()==R.id.lin_alipay){
            alipayLayout.setBackgroundResource(R.drawable.shape_btn_goldgray);
            alipayAccountLayout.setVisibility(View.VISIBLE);
            weixinAccountLayout.setVisibility(View.GONE);
            weixinLayout.setBackgroundResource(R.drawable.shape_btn_whiltegray);
            channelType=3;

        }

    }

    /**
     * 校验支付宝账号输入
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Acts only on the send action or an Enter key event; anything else returns false so the
        // system handles it.
        if(i!= EditorInfo.IME_ACTION_SEND&&(keyEvent==null||keyEvent.getKeyCode()!= KeyEvent.KEYCODE_ENTER)) return false;
        // For Enter, the down event is consumed without work so the check runs once, on key up.
        if(keyEvent!=null&&keyEvent.getAction()!= KeyEvent.ACTION_UP) {
            return true;
        };
            String alipayAccount=alipayAccountEdit.getText().toString();
            // A typed account that differs from the saved login, ignoring case, clears the hint
            // text; nothing here sets it back.
            if(!alipayAccount.equalsIgnoreCase(alipayLoginId)){
                alipayHintText.setText("");
            }
        return true;
    }


    public void showAgreement(View view){
        try {
            // Without loaded config the agreement page is not opened at all, unlike the help page,
            // which falls back to a default address.
            if(App.getInstance().getConfigBean()==null||App.getInstance().getConfigBean().getSysConfig()==null){
                return ;
            }
            String url=App.getInstance().getConfigBean().getSysConfig().getAgreementWithdrawUrl();
            if(StringUtil.isEmpty(url)){
                url="https://docs.example/wd?page_id=4607879250264638";
            }
            if(url!=null){
                Intent intent = new Intent(this,HtmlActivity.class);
                // No title extra is passed here, unlike the help page.
                intent.putExtra("url",url);
                startActivity(intent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
