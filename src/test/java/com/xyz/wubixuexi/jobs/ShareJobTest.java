/*
 * Goes through four share entry points: a practice result, earning points, a prize from the wheel
 * and the invite. Each must finish the screen it leaves, show the share error and then grant
 * points. failsThenGrants checks the error toast, advances the main looper five seconds so the
 * delayed grant runs, and checks the points toast. The install time is backdated and a user logged
 * in before any share.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/**
 * Sharing a practice result, the app, a prize and the invite: the share panel opens, the stand-in reports onStart then
 * onError (no such app), the error shows, and the share points come five seconds after the start.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @After
    public void stop() {
        StubServer.stop();
        System.clearProperty("wubi.server");
    }

    static void failsThenGrants(AppHost host) {
        assertEquals("分享失败2008 没有安装应用", ShadowToast.getTextOfLatestToast());
        // Five seconds on the main looper reaches the delayed grant; a shorter wait would leave
        // the error toast as the latest toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // go() with no labels lets the app handle the grant before the toast is read.
        host.go();
        assertEquals("分享成功，获得5积分", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachShareShowsTheErrorAndGrantsItsPoints() throws Exception {
        StubServer.start(0);
        StubServer.setData("config.sysConfig.isShowGDT", "1");
        AppHost host = new AppHost().launch().go("同意", "我知道了");
        app.storage.AppConfig.prefs.put("instTime", "" + (System.currentTimeMillis() - 11 * 60000L)); // installed 11 min ago
        Login.asUser(host, "13800000051");

        host.go("学习", "字根练习", "开始练习");
        Activity practice = host.top();
        // Back on the practice offers 完成练习, whose dialog leads to 分享.
        practice.onBackPressed();
        host.go("完成练习", "分享");
        assertTrue(practice.isFinishing());
        failsThenGrants(host);
        host.top().finish();

        host.go("我的", "赚积分").tapId(R.id.bt_task_share);
        failsThenGrants(host);

        host.go("积分抽奖").tapId(R.id.zpwheelbut);
        // Three seconds lets the wheel's spin end so that the prize screen is on top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity prize = host.top();
        host.go("分享");
        assertTrue(prize.isFinishing());
        failsThenGrants(host);

        host.top().finish();
        host.go("推广赚钱");
        Activity invite = host.top();
        host.go("分享邀请");
        assertTrue(invite.isFinishing());
        failsThenGrants(host);
    }
}
