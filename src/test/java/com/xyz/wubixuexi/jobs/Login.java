package com.xyz.wubixuexi.jobs;

import android.app.Dialog;
import android.widget.TextView;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.LoginActivity;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.application.App;

import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Signs in by phone as a user does: 我的 → 点击登录 (unless the login screen shows), captcha, SMS code. */
public class Login {

    public static void asUser(AppHost host, String phone) throws Exception {
        if (!(host.top() instanceof LoginActivity)) {
            host.go("我的", "点击登录");
        }
        host.type(R.id.et_edittext_phone, phone).go("我已阅读并同意", "获取验证码");
        Dialog dialog = ShadowDialog.getLatestDialog();
        java.lang.reflect.Field key = dialog.getClass().getDeclaredField("randomKey");
        key.setAccessible(true);
        ((TextView) dialog.findViewById(R.id.et_pwd)).setText(StubServer.captchaCode((String) key.get(dialog)));
        host.go();
        host.type(R.id.et_edittext_code, StubServer.smsCode(phone)).go("登录");
        if (App.getInstance().getUserInfoBean() == null) {
            throw new AssertionError("not logged in: " + AppHost.texts(host.top()));
        }
    }
}
