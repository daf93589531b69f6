/*
 * Exercises the invite scheme with several users on one app instance. Each user logs in, reads
 * their own code from the 推广赚钱 screen, may bind another user's code, and logs out through the home
 * screen. The first test checks the shown link, the link inside the QR bitmap, refusal of an
 * unknown code, case-insensitive binding and the inviter's list. The second activates two invitees
 * with a full drill each, then checks the balance and the withdrawal rules. Drill.practise needs
 * the drill's clock instrumented, which the class's Config provides.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.HomeActivity2;
import com.xyz.wubixuexi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** Invite code and invitees; withdrawing the awards. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.xyz.wubixuexi.PracticeActivity")
public class InviteTest {

    @After
    public void stop() {
        StubServer.stop();
    }

    /** Logs in, opens 推广赚钱 and returns the user's invite code as shown. */
    private static String inviteCode(AppHost host, String phone) throws Exception {
        Login.asUser(host, phone);
        host.go("推广赚钱");
        for (String t : AppHost.texts(host.top())) {
            if (t.startsWith("我的邀请码:")) {
                // The prefix "我的邀请码:" is six characters, so substring(6) is the code alone.
                return t.substring(6);
            }
        }
        // Failing with the screen's texts shows what was there instead of the code line.
        throw new AssertionError(AppHost.texts(host.top()));
    }

    private static void bind(AppHost host, String code) {
        // Types the code, submits it and confirms the dialog. The caller reads the outcome from
        // the latest toast.
        host.go("填写邀请码").type(R.id.edit_invitcode, code).go("绑定邀请人", "确定");
    }

    private static String balance(AppHost host) {
        return ((android.widget.TextView) host.top().findViewById(R.id.tvzq_canuse)).getText().toString();
    }

    /**
     * Decodes the QR bitmap with ZXing by feeding its ARGB pixels as luminance and binarizing
     * them. The test therefore checks what a scanner would read, not the text beside the image.
     */
    private static String qrText(AppHost host) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) host.top().findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    private static void logout(AppHost host) {
        // Backs out until the newer home is on top, because the logout path starts from its 我的
        // tab.
        while (!(host.top() instanceof HomeActivity2)) {
            host.back();
        }
        host.go("我的", "设置", "退出登录", "确定");
    }

    @Test
    public void ownCodeAndLinkShownAnUnknownCodeRefusedTheInviteeListed() throws Exception {
        AppHost host = AppHost.home();
        String code = inviteCode(host, "13800000071");
        host.go("邀请二维码");
        List<String> qr = AppHost.texts(host.top());
        // The code line and the share link must carry the same code.
        assertTrue(qr.toString(), qr.contains("我的邀请码:" + code) && qr.contains(StubServer.url() + "page/share?inviteCode=" + code));
        assertEquals(StubServer.url() + "page/share?inviteCode=" + code, qrText(host));
        logout(host);

        inviteCode(host, "13800000072");
        // An unknown code is refused with a toast and leaves the inviter shown as none.
        bind(host, "NOSUCH");
        assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());
        host.back();
        assertTrue(AppHost.texts(host.top()).contains("我的邀请人:无"));
        // Lower-casing the code checks that binding accepts it whatever its case.
        bind(host, code.toLowerCase());
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        host.back();
        List<String> t = AppHost.texts(host.top());
        // Once bound, the fill-in entry is gone and the inviter's display name shows.
        assertTrue(t.toString(), t.contains("我的邀请人:用户0071") && !t.contains("填写邀请码"));
        logout(host);

        inviteCode(host, "13800000071");
        host.go("1人");
        t = AppHost.texts(host.top());
        // The invitee is listed but not activated, since that user has not practised yet.
        assertTrue(t.toString(), t.contains("用户0072") && t.contains("状态：未激活"));
    }

    @Test
    public void invitesActivatedByPractiseAreWithdrawnWithinTheRules() throws Exception {
        AppHost host = AppHost.home();
        String code = inviteCode(host, "13800000081");
        // With nothing earned, tapping withdraw only gives the 2-yuan minimum toast.
        host.go("提现");
        assertEquals("满2元即可提现，去推广赚钱", ShadowToast.getTextOfLatestToast());
        logout(host);
        for (String phone : new String[] {"13800000082", "13800000083"}) {
            inviteCode(host, phone);
            bind(host, code);
            // Two Backs return to the home screen, where Drill.practise finds the 学习 tab.
            host.back().back();
            // A full drill by the invitee is what activates the invite and credits the inviter.
            Drill.practise(host);
            logout(host);
        }

        inviteCode(host, "13800000081");
        // Two activated invitees give exactly the 2.00 minimum, matching the two invite awards
        // counted at the end.
        assertEquals("￥2.00", balance(host));
        host.go("提现", "支付宝").type(R.id.edit_myalipay, "a@example.com").go("我已阅读并同意");
        // 2.5 exceeds the 2.00 balance and is refused; the 0 below is refused as not a valid
        // amount.
        host.type(R.id.edit_tixian, "2.5").tapId(R.id.bt_withdraw);
        assertEquals("提现金额超过可用金额!", ShadowToast.getTextOfLatestToast());
        host.type(R.id.edit_tixian, "0").tapId(R.id.bt_withdraw);
        assertEquals("请输入正确的金额!", ShadowToast.getTextOfLatestToast());
        // 全部提现 fills in the whole balance, and the confirm dialog submits the request.
        host.go("全部提现").tapId(R.id.bt_withdraw).go("确定");
        assertEquals("申请成功！", ShadowToast.getTextOfLatestToast());
        host.go("提现记录");
        List<String> t = AppHost.texts(host.top());
        assertTrue(t.toString(), t.contains("提现到：支付宝 a@example.com") && t.contains("状态：待审核") && t.contains("￥2.00"));
        host.back().back();
        // The pending request is taken out of the usable balance at once.
        assertEquals("￥0.00", balance(host));
        // The reset makes the check below see only the toast from this second tap.
        ShadowToast.reset();
        host.go("提现");
        assertEquals("满2元即可提现，去推广赚钱", ShadowToast.getTextOfLatestToast());
        host.tapId(R.id.tvzq_totalin);
        t = AppHost.texts(host.top());
        // The income list holds one invite award per activated invitee.
        assertEquals(t.toString(), 2, java.util.Collections.frequency(t, "邀请注册奖励"));
    }
}
