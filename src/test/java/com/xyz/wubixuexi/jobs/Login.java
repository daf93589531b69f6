package com.xyz.wubixuexi.jobs;

import android.app.Dialog;
import android.widget.TextView;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.LoginActivity;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.application.App;

import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Signs in by phone as a user does: the login screen, the picture code, the SMS code. */
public final class Login {

    /** From the showing screen (the login screen, or else the "我的" tab's login entry); returns logged in. */
    public static void asUser(AppHost host, String phone) {
        if (!(host.top() instanceof LoginActivity)) {
            host.go("我的", "点击登录");
        }
        host.type(R.id.et_edittext_phone, phone).tapId(R.id.agree_check);
        host.go("获取验证码");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_pwd)).setText(StubServer.captchaCode(captchaKey(dialog)));
        host.go().type(R.id.et_edittext_code, StubServer.smsCode(phone)).go("登录");
        if (App.getInstance().getUserInfoBean() == null) {
            throw new AssertionError("not logged in: " + AppHost.texts(host.top()));
        }
    }

    /** The key the picture code was issued under (the dialog keeps it for the SMS request). */
    static String captchaKey(Dialog dialog) {
        try {
            java.lang.reflect.Field key = dialog.getClass().getDeclaredField("randomKey");
            key.setAccessible(true);
            return (String) key.get(dialog);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
