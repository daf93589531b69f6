/*
 * Lets the user bind the account that invited them by entering an invite code. The shared flag
 * ZuanQianActivity.canInvite chooses the layout: 0 shows the already-bound panel, and any other
 * value shows the code input. A paste action fills the field from the clipboard, and the bind
 * action asks for confirmation before posting the code. A successful bind writes the inviter's
 * nickname and two flags into ZuanQianActivity's static fields.
 */
package com.xyz.wubixuexi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.RequestCallback;
import com.qq.e.comm.util.StringUtil;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;

import app.ui.util.ClipboardHelper;
import app.ui.util.LogUtil;

import app.common.util.StringUtils;

public class InviteCodeInputActivity extends TitleBarActivity {
    EditText codeInput;
    Button bindButton;
    LinearLayout inputLayout,boundLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_invite_code_input);
        codeInput=(EditText)findViewById(R.id.edit_invitcode);
        bindButton=(Button)findViewById(R.id.bt_bindinv);

        inputLayout=(LinearLayout)findViewById(R.id.lin_input_code0);
        boundLayout=(LinearLayout)findViewById(R.id.lin_input_code1);

        if(ZuanQianActivity.canInvite==0){
            boundLayout.setVisibility(View.VISIBLE); inputLayout.setVisibility(View.GONE);
        }else{
            boundLayout.setVisibility(View.GONE); inputLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Copies clipboard text into the input only when it is non-empty, so an empty clipboard leaves
     * the typed text alone.
     */
    public void pastTxt(View view){
        String  text= ClipboardHelper.readClipboardText(this);
        if(!StringUtils.isEmpty(text)){
            codeInput.setText(text);
        }

    }

    public void postMsg(View view){
        // The code is read once and captured, so the confirm handler posts the text as it was when
        // the dialog opened.
        final String code=codeInput.getText().toString();
        if(StringUtils.isEmpty(code)){
            showShortToast("请输入邀请码!");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this); // 先得到构造器
        builder.setIcon(android.R.drawable.ic_dialog_alert); //设置图标

        builder.setTitle("绑定邀请者"); //设置标题;
        builder.setMessage("确定绑定吗？"); //设置内容

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { //设置确定按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The button is disabled before posting, so it can't be tapped again while the
                // bind request is running.
                bindButton.setEnabled(false);
                bindInviter(code);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { //设置取消按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //关闭提示框
            }
        });
        AlertDialog ad = builder.create(); //创建对话框
        ad.show();
    }

    /**
     * Posts the code with setShowDialog(false) set on the request.
     */
    private void bindInviter(String code){
        try {
            ParamsMap<String, String> mParamsMap = new ParamsMap<>();
            JSONObject dataObj = new JSONObject();
            dataObj.put("code",code);
            mParamsMap.put("data", dataObj);
            HttpParams httpParams = new HttpParams(mParamsMap, "userinfo/t12026");
            httpParams.setShowDialog(false);
            Okhttp.getInstance().doPost(this,httpParams,new RequestCallback(){
                @Override
                public void onError(int code, String msg) {
                    // An empty error message shows no toast. When the message reports a failed
                    // connection to the app's server host, AppConfig.isIpServer is set to true
                    // before the toast.
                    if(!StringUtil.isEmpty(msg)){
                        if(msg.contains("failed to connect to typing-app.example")){
                            LogUtil.logObjects("getPictureCode-isIpServer=",true);
                            AppConfig.isIpServer =true;
                        }
                        showShortToast(msg);
                    }
                }

                @Override
                public void onSuccess(int code, JSONObject content) {
                    // Only code 1202600 counts as bound; any other code shows the server's message
                    // field.
                    if (1202600 == code) {
                        LogUtil.logDebug("绑定成功",content.toJSONString());
                        Toast.makeText(InviteCodeInputActivity.this,"绑定成功！",Toast.LENGTH_SHORT).show();

                            JSONObject data= content.getJSONObject("data");
                            // canInvite 0 is the value onCreate treats as already bound, so
                            // reopening this screen shows the bound panel; needRefresh is set to
                            // true for ZuanQianActivity.
                            ZuanQianActivity.canInvite=0;
                            ZuanQianActivity.inviterNick=data.getString("myInviterNick");
                            ZuanQianActivity.needRefresh=true;

                    }else{
                        showShortToast(content.getString("message"));
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
