/*
 * Checks that the welcome announcement appears on the first start and not again once dismissed, on
 * either home screen. Each test reaches a home screen. onceOn then asserts the home class and the
 * welcome text, dismisses it, relaunches, and asserts the same home without the text. The stub
 * server is stopped after each test so no state carries into the next.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.HomeActivity;
import com.xyz.wubixuexi.HomeActivity2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A server announcement marked showOne pops up once per id, on either home. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void theWelcomeShowsOnTheFirstStartOnly() throws Exception {
        // The default start lands on HomeActivity2, which onceOn asserts before anything is
        // dismissed.
        onceOn(HomeActivity2.class, AppHost.home());
    }

    @Test
    public void theOldHomeAConfigChoosesShowsItOnceToo() throws Exception {
        StubServer.start(0);
        // A videoIsOpen of 0 in the server config is the case in which the launch, after agreeing,
        // lands on the older HomeActivity.
        StubServer.setData("config.sysConfig.videoIsOpen", 0);
        onceOn(HomeActivity.class, new AppHost().launch().go("同意"));
    }

    private static void onceOn(Class<?> home, AppHost host) {
        assertEquals(home, host.top().getClass());
        assertTrue(AppHost.texts(host.top()).contains("欢迎使用五笔学习，每天坚持练习十分钟。"));
        host.go("我知道了");
        assertFalse(AppHost.texts(host.top()).contains("欢迎"));

        // The relaunch is the second start, so the test passes only if the dismissed
        // announcement's id was remembered across it.
        host.launch().go();
        assertEquals(home, host.top().getClass());
        assertFalse(AppHost.texts(host.top()).contains("欢迎"));
    }
}
