/*
 * Relaunches against update data changed on the stub server. Without changes no dialog shows and
 * the start goes on. A newer build shows the dialog with its version and content and allows it to
 * be put off. A minVersion equal to the new build removes the option to put it off.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xyz.wubixuexi.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** App update at start (baseinfo/t11008): the same build shows nothing, a newer one the dialog, forced above minVersion. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    @After
    public void stop() {
        StubServer.stop();
        System.clearProperty("wubi.server");
    }

    @Test
    public void aNewerBuildAsksAndAboveTheMinimumCannotBePutOff() throws Exception {
        // With the stub server's default update data, the start must show no update dialog.
        AppHost host = AppHost.home();
        List<String> texts = AppHost.texts(host.top());
        assertFalse(texts.contains("立即更新"));
        assertTrue(texts.contains("我知道了")); // the start went on to the announcements

        StubServer.setData("update.buildVersion", 113);
        StubServer.setData("update.version", "4.4.7");
        StubServer.setData("update.updateContent", "新增字体</br>修复问题");
        // Each launch asks for update data again, so the changes above take effect on this
        // relaunch.
        texts = AppHost.texts(host.go("我知道了").launch().go().top());
        // The </br> in the served content must show as a line break.
        assertTrue(texts.containsAll(java.util.Arrays.asList("给你惊喜4.4.7", "新增字体\n修复问题", "以后再说", "立即更新")));

        host.go("以后再说");
        // A minimum equal to the new build's number makes the update forced.
        StubServer.setData("update.minVersion", 113);
        texts = AppHost.texts(host.launch().go().top());
        assertTrue(texts.contains("立即更新"));
        assertFalse(texts.contains("以后再说"));
    }
}
