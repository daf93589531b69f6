/*
 * Launches against the stub server with isShowGDT switched on and backdates the install time by 11
 * minutes. It then checks that the next navigation starts Bugly and Umeng, recording the start
 * time in preferences, and that practice still opens afterwards. sdkInitialized is reset first
 * because it allows only one start per process.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.tencent.bugly.Bugly;
import com.umeng.commonsdk.UMConfigure;
import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.PracticeActivity;
import com.xyz.wubixuexi.PreSetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Bugly/Tinker and Umeng start as the code starts them, with no network to reach, and the app goes on. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartJobTest {

    @After
    public void stop() {
        StubServer.stop();
        System.clearProperty("wubi.server");
    }

    @Test
    public void theSdksStartTenMinutesAfterInstallAndThePracticeGoesOn() throws Exception {
        PreSetActivity.sdkInitialized = false; // once per process
        StubServer.start(0);
        // The config flag is served as the string 1, in the form the app reads it.
        StubServer.setData("config.sysConfig.isShowGDT", "1");
        AppHost host = new AppHost().launch().go("同意", "我知道了");

        app.storage.AppConfig.prefs.put("instTime", "" + (System.currentTimeMillis() - 11 * 60000L)); // installed 11 min ago
        // Tapping 字根练习 after the backdating is the step that must start the SDKs.
        host.go("字根练习");
        assertNotNull(app.storage.AppConfig.prefs.get("initThSdkTime", null));
        assertNotNull(Bugly.applicationContext);
        // Umeng must have received the app key as written in the app's code.
        assertEquals("YOUR_UMENG_APPKEY", UMConfigure.sAppkey);
        host.go("开始练习");
        assertEquals(PracticeActivity.class, host.top().getClass());
    }
}
