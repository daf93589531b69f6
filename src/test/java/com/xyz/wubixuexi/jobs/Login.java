/*
 * Logs a phone number in through the real screens. askSmsCode opens or reuses the log-in screen,
 * accepts the terms, requests a code and answers the image captcha. It reads the dialog's private
 * randomKey and asks StubServer for the matching answer. asUser then types the SMS code the server
 * holds for that phone, submits, and asserts that the app now has user info.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.LoginActivity;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.dialog.PictureVerifyDialog;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** Log-in through the "我的" tab and LoginActivity, as a user does it. */
public class Login {

    /** From the home screen: phone, the captcha the stand-in drew, the SMS code it sent, log-in. */
    public static AppHost asUser(AppHost host, String phone) throws Exception {
        askSmsCode(host, phone).type(R.id.et_edittext_code, StubServer.smsCode(phone)).go("登录");
        assertNotNull("logged in", App.getInstance().getUserInfoBean());
        return host;
    }

    /**
     * Opens the log-in screen (unless a gate already did), agrees, types the phone and the code the
     * captcha image shows; the SMS code is then sent.
     */
    public static AppHost askSmsCode(AppHost host, String phone) throws Exception {
        if (!(host.top() instanceof LoginActivity)) {
            host.go("我的", "点击登录");
        }
        host.go("我已阅读并同意");
        host.type(R.id.et_edittext_phone, phone).go("获取验证码");
        // The captcha dialog is taken as the latest dialog, the one the code request just opened.
        Dialog captcha = ShadowDialog.getLatestDialog();
        // randomKey is read by reflection from the dialog; its value is what
        // StubServer.captchaCode turns into the expected answer.
        Field key = PictureVerifyDialog.class.getDeclaredField("randomKey");
        key.setAccessible(true);
        // A drawable in the image view shows the captcha image arrived before it is answered.
        assertNotNull("the captcha image", ((ImageView) captcha.findViewById(R.id.iv_prctuer_code)).getDrawable());
        ((TextView) captcha.findViewById(R.id.et_pwd)).setText(StubServer.captchaCode((String) key.get(captcha)));
        return host.go();
    }
}
