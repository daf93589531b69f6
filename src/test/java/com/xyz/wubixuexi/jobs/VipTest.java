/*
 * Logs a user in and follows the VIP state from the 我的 page. It checks the price list, that both
 * Alipay and WeChat payment fail without the payment app, and that the timed option stays
 * VIP-only. The stub server then marks the phone VIP, and a fresh launch must show permanent VIP
 * and open the timed setting.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.OpenVipActivity;
import com.xyz.wubixuexi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** VIP state, the VIP prices and an unpaid payment; VIP-only choices stay closed until the stand-in makes the user VIP. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /**
     * Used both to log in and to mark the user VIP on the stub server, so the two must match.
     */
    static final String PHONE = "13800000002";

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void nonVipSeesPricesPaysUnpaidAndTimedPracticeStaysClosed() throws Exception {
        AppHost host = Login.asUser(AppHost.home(), PHONE);
        assertTrue(AppHost.texts(host.top()).contains("开通会员，解锁全部功能"));

        host.go("开通会员，解锁全部功能");
        assertEquals(OpenVipActivity.class, host.top().getClass());
        String vip = AppHost.texts(host.top()).toString();
        // The list of screen texts is compared in its joined form, so the order and spacing of the
        // labels and prices matter.
        assertTrue(vip, vip.contains("您还不是会员，开通后解锁全部功能, 月度会员    ¥12.0, 年度会员    ¥68.0    推荐, 永久会员    ¥128.0"));
        // The first 立即开通 pays with Alipay, the default method, and fails.
        host.go("立即开通");
        assertEquals("支付失败, 请检查是否安装支付宝", ShadowToast.getTextOfLatestToast());
        host.go("微信支付", "立即开通");
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.texts(host.top()).contains("您还不是会员，开通后解锁全部功能"));

        host.top().onBackPressed();
        host.go("学习", "字根练习", "按时间");
        assertTrue(AppHost.texts(host.top()).contains("此功能是会员专属特权, 开通会员畅享所有功能"));
        // After the prompt is dismissed, the setting must stay on the word count.
        assertTrue(AppHost.texts(host.top()).contains("字数(个):"));

        StubServer.setVip(PHONE, true);
        // A new AppHost launch reads the VIP state again from the stub server.
        host = new AppHost().launch().go("我的");
        assertTrue(AppHost.texts(host.top()).contains("VIP会员（到期:永久）"));
        host.go("学习", "字根练习", "按时间");
        assertTrue(AppHost.texts(host.top()).contains("时间(分钟):"));
    }
}
