/*
 * A dialog that loads an image code from the server, shows it, and collects the user's entry in a
 * PwdEditText. onCreate builds and sizes the view, brings up the keyboard and schedules the first
 * request. The refresh button repeats the request, and the refreshing flag lets only one run at a
 * time. A successful response stores randomKey and scales the image to the container width. Once
 * input finishes, the entry and randomKey go to the listener 300 ms later and the dialog closes;
 * dismiss resets the refresh state and drops the listener.
 */
package com.xyz.wubixuexi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.RequestCallback;
import com.qq.e.comm.util.StringUtil;
import com.xyz.wubixuexi.AppConfig;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.util.AnimatorUtils;
import com.xyz.wubixuexi.util.Base64;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;
import com.xyz.wubixuexi.view2.PwdEditText;

import app.ui.util.LogUtil;

/**
 图片验证码输入弹窗。
 */
public class PictureVerifyDialog extends Dialog implements View.OnClickListener {

    private View contentView;
    private Activity activity;
    OnInputCompleteListener inputCompleteListener;
    //图片码布局
    ImageView codeImage;
    RelativeLayout refreshLayout;
    ImageView refreshButton;
    PwdEditText pwdEditText;
    /**
     * Key that arrived with the current image and is passed to the listener with the entry. It
     * stays null until the first successful load.
     */
    String randomKey;
    /**
     * Set when a request starts and cleared 500 ms after its response, whether success or error,
     * or on dismiss. While it is set, refresh taps are ignored.
     */
    boolean refreshing = false;


    public PictureVerifyDialog(Activity context, OnInputCompleteListener mInputCompleteListener) {
        super(context, R.style.my_dialog_theme);
        this.activity = context;
        this.inputCompleteListener = mInputCompleteListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are built here rather than in the constructor, so every view field stays null
        // until the dialog is first shown.
        contentView = LayoutInflater.from(activity).inflate(R.layout.picture_verify_dialog_view, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        Window win = getWindow();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        WindowManager.LayoutParams lp = win.getAttributes();
        // 80% of the display width, for example 864 pixels on a 1080-pixel display.
        lp.width = (int) (width * 0.8F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        //布局
        contentView.findViewById(R.id.iv_colse).setOnClickListener(this);
        pwdEditText = (PwdEditText) contentView.findViewById(R.id.et_pwd);
        codeImage = (ImageView) contentView.findViewById(R.id.iv_prctuer_code);
        refreshButton = (ImageView) contentView.findViewById(R.id.iv_refurbish);
        refreshLayout = (RelativeLayout) contentView.findViewById(R.id.rl_refurbish);
        refreshButton.setOnClickListener(this);

        //输入完成监听
        pwdEditText.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(final String password) {
                // The listener is called before dismiss because dismiss sets it to null.
                pwdEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (inputCompleteListener != null) {
                            inputCompleteListener.onInputComplete(password, randomKey);
                        }
                        dismiss();
                    }
                }, 300);
            }
        });
        // handlePictureCodeResponse reads the container's measured width, which is zero before
        // layout. The first request starts only after this 100 ms delay.
        pwdEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestPictureCode();
            }
        }, 100);
        pwdEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) pwdEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * 请求图片验证码
     */
    private void requestPictureCode() {
        // Returns at once while a request is in flight, so repeated refresh taps start no extra
        // requests. The icon keeps spinning until the flag is cleared.
        if (refreshing) return;
        refreshing = true;
        AnimatorUtils.revolveAnim(activity, refreshButton);
        HttpParams httpParams = new HttpParams(new ParamsMap<>(),"baseinfo/t11044");
        httpParams.setShowDialog(false);
        Okhttp.getInstance().doPost(activity, httpParams, new RequestCallback() {
            @Override
            public void onError(int code, String msg) {
                // The reset is delayed 500 ms on error just as on success, so refresh stays
                // blocked briefly after each response.
                pwdEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = false;
                        refreshButton.clearAnimation();
                    }
                }, 500);
                // An empty error message ends here with no toast. Otherwise, a message reporting a
                // failed connection to the API host sets the global AppConfig.isIpServer flag
                // before the toast.
                if (StringUtil.isEmpty(msg))
                    return;
                if(msg.contains("failed to connect to api-host.example")) {
                    LogUtil.printLog2("getPictureCode-isIpServer=",true);
                    AppConfig.isIpServer = true;
                }
                showToast(msg);
            }

            @Override
            public void onSuccess(int code, JSONObject content) {
                handlePictureCodeResponse(code, content);
            }
        });
    }

    private void handlePictureCodeResponse(int code, JSONObject content) {
        // Only result code 1104400 counts as a loaded image. Other codes show a toast, and the
        // refreshing flag is still released below.
        if (1104400 == code) {
            JSONObject data = content.getJSONObject("data");
            randomKey = data.getString("picRandomKey");
            String codePic = data.getString("codePic");
            Bitmap bitmap = Base64.GenerateImage(codePic);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) codeImage.getLayoutParams();
            int ly_prctuer_code_w = contentView.findViewById(R.id.ly_prctuer_code).getWidth();
            // Integer division runs first: a 500-pixel container gives 500/50 = 10, so the image
            // is 380 wide and the refresh area gets weight 220. Containers narrower than 50 pixels
            // give 0.
            params2.width = ly_prctuer_code_w / 50 * 38;
            // The height keeps the bitmap's aspect ratio, then scales it by 0.8. A 200x80 bitmap
            // at width 380 gives 380*80/200 = 152, and 152*0.8 truncates to 121.
            params2.height = (int) (params2.width * bitmap.getHeight() / bitmap.getWidth()*0.8f);
            codeImage.setLayoutParams(params2);
            codeImage.setImageBitmap(bitmap);
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) refreshLayout.getLayoutParams();
            // The refresh area's 22/50 share is set as a layout weight, not a width, and its
            // height is matched to the image's height.
            params3.weight = ly_prctuer_code_w / 50 * 22;
            params3.height = params2.height;
            refreshLayout.setLayoutParams(params3);
        } else {
            showToast("message");
        }
        pwdEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                refreshButton.clearAnimation();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_colse:
                dismiss();
                break;
            case R.id.iv_refurbish:
                requestPictureCode();
                break;
        }

    }

    private void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dismiss() {
        // Resets the refresh guard and the spinning icon, and drops the listener so any later
        // input-finish callback reaches no one.
        refreshing = false;
        refreshButton.clearAnimation();
        inputCompleteListener = null;
        super.dismiss();
    }

    public interface OnInputCompleteListener {
        void onInputComplete(String inputPwd, String key);
    }

}
