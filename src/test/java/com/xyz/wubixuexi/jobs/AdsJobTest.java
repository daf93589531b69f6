/*
 * Ad tests with the isShowGDT switch of the StubServer config turned on. An install time 21
 * minutes back is written into AppConfig.prefs, then screens that show ads are opened, and each
 * must go on when no ad arrives. The second test also sets isShowGDTVersion and expects
 * AppConfig.enabled to be false and the practice screen's relblack panel to stay gone.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.xyz.wubixuexi.AdShowActivity;
import com.xyz.wubixuexi.AppConfig;
import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.HomeActivity2;
import com.xyz.wubixuexi.PracticeActivity;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.VideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

/** Ads on (the config's GDT switch): every screen that asks gets the stand-in's "no ad" and goes on. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobTest {

    @After
    public void stop() {
        StubServer.stop();
        System.clearProperty("wubi.server");
    }

    static AppHost home(String isShowGDT, String version) throws Exception {
        StubServer.start(0);
        // Set before the launch so that the config fetched at start already carries the switch.
        StubServer.setData("config.sysConfig.isShowGDT", isShowGDT);
        StubServer.setData("config.sysConfig.isShowGDTVersion", version);
        AppHost host = new AppHost().launch().go("同意", "我知道了");
        // Written after the first start, as a string of epoch milliseconds.
        app.storage.AppConfig.prefs.put("instTime", "" + (System.currentTimeMillis() - 21 * 60000L)); // installed 21 min ago
        return host;
    }

    @Test
    public void everyScreenAskingForAnAdGetsNoneAndGoesOn() throws Exception {
        AppHost host = home("1", "");
        // The relaunch starts a splash and a home that read the stored config and install time.
        host.launch().go();
        // Moves looper time past the 3 s delay at once instead of waiting through go's quiet
        // rounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the home's interstitial after 3 s
        host.go();
        assertEquals(HomeActivity2.class, host.top().getClass());

        host.go("字根练习");
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.relblack).getVisibility());
        host.go("开始练习");
        assertEquals(PracticeActivity.class, host.top().getClass());
        // top skips finishing screens, so the second finish closes the screen under the drill; the
        // next go resumes home.
        host.top().finish();
        host.top().finish();

        Login.asUser(host, "13800000061");
        host.go("乐学", "视频教程", "词组输入");
        assertTrue(AppHost.texts(host.top()).contains("此视频是会员专属特权, 开通会员畅享所有功能"));
        host.go("下次", "五笔字根入门");
        assertEquals(VideoActivity.class, host.top().getClass());
        host.top().finish();
        host.top().finish();

        host.go("我的", "赚积分", "去浏览", "插屏广告");
        assertEquals(AdShowActivity.class, host.top().getClass());
        // AdShowActivity is on top and its loading toast is the latest one, so no ad replaced it.
        assertEquals("加载中...", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theVersionRuleOfTheConfigTurnsAdsOffWhereTheyAreRead() throws Exception {
        AppHost host = home("1", "4.4.6_0");
        // Read right after the start that fetched the config, so the version rule has already
        // applied.
        assertFalse(AppConfig.enabled);
        host.go("字根练习");
        assertEquals(View.GONE, host.top().findViewById(R.id.relblack).getVisibility());
    }
}
