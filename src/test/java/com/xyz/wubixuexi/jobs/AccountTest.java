/*
 * Account tests that start from AppHost.home and drive login, logout, account deletion and profile
 * editing with taps and typed text. They check toasts, visible texts and the stored session.
 * Login's helpers bring a host to the SMS code step or to a logged-in home. StubServer supplies
 * the SMS code, serves the uploaded avatar and answers the session checks.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.HomeActivity2;
import com.xyz.wubixuexi.LoginActivity;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.util.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import stubserver.StubServer;

/** Log in by phone, stay logged in across a restart, log out, delete the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    static final String PHONE = "13800000001";

    @After
    public void stop() {
        StubServer.stop();
    }

    /**
     * The visible texts of the showing screen and its dialog as one string, used as the assertion
     * message so a failure shows the screen.
     */
    static String shown(AppHost host) {
        return AppHost.texts(host.top()).toString();
    }

    @Test
    public void logInByPhoneRefusesAWrongSmsCodeAndWeChatNeedsWeChat() throws Exception {
        AppHost host = Login.askSmsCode(AppHost.home(), PHONE);
        host.go("微信登录");
        // Robolectric has no other apps installed, so the WeChat path ends in this toast.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        String code = StubServer.smsCode(PHONE);
        // Types whichever of 1234 and 4321 differs from the real code, so the wrong-code path is
        // taken whatever code was issued.
        host.type(R.id.et_edittext_code, code.equals("1234") ? "4321" : "1234").go("登录");
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, host.top().getClass());

        host.type(R.id.et_edittext_code, code).go("登录");
        assertEquals(HomeActivity2.class, host.top().getClass());
        assertTrue(shown(host), shown(host).contains("用户0001, 积分:0"));
        assertEquals("首次登录奖励，获得5积分", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staysLoggedInAcrossARestartUntilLoggedOut() throws Exception {
        Login.asUser(AppHost.home(), PHONE);
        // A new AppHost clears the in-memory statics, so the logged-in state must come from
        // storage; the first go lets the start settle before the tap.
        AppHost host = new AppHost().launch().go().go("我的");
        assertTrue(shown(host), shown(host).contains("用户0001, 积分:5"));

        host.go("设置", "退出登录", "确定");
        assertEquals(HomeActivity2.class, host.top().getClass()); // the screens above home are closed
        assertTrue(shown(host), shown(host).contains("点击登录"));
        // Logout removes the stored session key, so the next start finds no login.
        assertNull(SharedPreferenceUtils.getString("wubi_getBaseInfo", null));
        host = new AppHost().launch().go("我的");
        assertTrue(shown(host), shown(host).contains("点击登录"));
    }

    @Test
    public void deletingTheAccountLogsOutAndTheStandInRefusesItsOldToken() throws Exception {
        AppHost host = Login.asUser(AppHost.home(), PHONE);
        // Saved before deletion so that it can be written back below.
        String session = SharedPreferenceUtils.getString("wubi_getBaseInfo", null);
        host.go("设置", "注销账户", "确定删除", "冻结账号");
        assertEquals("账户注销成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(host), shown(host).contains("点击登录"));

        // another phone still holding the old session: its next start is answered 9100044
        SharedPreferenceUtils.putString("wubi_getBaseInfo", session);
        // The restart meets a refusal of the restored session; it clears the stored session and
        // opens LoginActivity.
        host = new AppHost().launch().go("同意");
        assertEquals(LoginActivity.class, host.top().getClass());
        assertNull(SharedPreferenceUtils.getString("wubi_getBaseInfo", null));
    }

    @Test
    public void editsTheProfileAndUploadsACroppedAvatar() throws Exception {
        AppHost host = Login.asUser(AppHost.home(), PHONE).go("用户0001");
        host.type(R.id.et_name, "小明").type(R.id.et_statement, "天天练五笔").go("女");
        // The first avatar tap goes through the permission prompt; its button leads to the system
        // request, which allow grants.
        host.tapId(R.id.iv_user_head).go("去设置").allow();
        host.tapId(R.id.iv_user_head).go("从相册选择");
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo.png");
        // A 300×200 solid bitmap, written as PNG into the app's external files dir, is the picture
        // the album returns.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album request is answered with the file's URI, and the next screen's confirm then
        // sets the icon to a URL on the server.
        host.reply(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo))).go("确定");
        String icon = App.getInstance().getUserInfoBean().getIconPhoto();
        assertTrue(icon, icon.startsWith(StubServer.url() + "upload/"));
        try (InputStream in = new URL(icon).openStream()) {
            // in.read()<<8 | in.read() joins the first two bytes, 0xFF and 0xD8, so the uploaded
            // file is a JPEG although the picked file was a PNG.
            assertEquals("the stand-in holds the compressed JPEG", 0xFFD8, in.read() << 8 | in.read());
        }
        host.go("保存");
        assertTrue(shown(host), shown(host).contains("小明, 积分:0"));

        host = new AppHost().launch().go().go("我的", "小明");
        // After the restart, the profile screen shows the new name, a number, both gender options
        // and the statement. getGender 2 is the stored result of tapping 女.
        assertTrue(shown(host), shown(host).matches(".*小明, \\d+, 男, 女, 天天练五笔.*"));
        assertEquals(2, App.getInstance().getUserInfoBean().getGender());
        assertEquals(icon, App.getInstance().getUserInfoBean().getIconPhoto());
    }
}
