/*
 * Checks that push settings reach the JPushInterface fields the test reads. A device with no tags
 * gets the default tags and all seven days, and unticking a day and typing a start hour changes
 * the days and hours once the settings screen finishes. Switching push off changes the tags and
 * stores them in preferences. The static fields are reset at the start so the assertions prove the
 * app wrote them.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.NumberPicker;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/** Push settings (设置 → 消息推送): on/off, days and hours are stored and handed to the push service. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @After
    public void stop() {
        StubServer.stop();
        // Clears the server property so that no later test in the same JVM inherits it.
        System.clearProperty("wubi.server");
    }

    @Test
    public void theSwitchDaysAndHoursReachThePushService() throws Exception {
        JPushInterface.tags = new HashSet<>(); // a new device
        // Set to null so the assertion below can only pass if the app itself set the days.
        JPushInterface.pushDays = null;
        AppHost host = AppHost.home().go("我知道了");
        assertEquals(new HashSet<>(Arrays.asList("test_yes", "default")), JPushInterface.tags);
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2, 3, 4, 5, 6)), JPushInterface.pushDays);

        // Tapping 星期一 unticks it, so 1 must drop from the set of days.
        host.go("我的", "设置", "消息推送", "星期一");
        NumberPicker start = host.top().findViewById(R.id.num0);
        // The typed hour reaches the NumberPicker through its inner EditText, and losing focus is
        // what makes the picker take the typed value.
        for (int i = 0; i < start.getChildCount(); i++) {
            if (start.getChildAt(i) instanceof EditText) { // the start hour typed in, as on the picker's field
                EditText hour = (EditText) start.getChildAt(i);
                hour.requestFocus();
                hour.setText("9");
                hour.clearFocus();
            }
        }
        host.top().finish(); // back: the system finishes the screen (its finish() hands the choices on)
        host.go();
        assertEquals(new HashSet<>(Arrays.asList(0, 2, 3, 4, 5, 6)), JPushInterface.pushDays);
        assertEquals(9, JPushInterface.pushStartHour);
        // The end hour was not touched and must stay at 21.
        assertEquals(21, JPushInterface.pushEndHour);

        // Switching push off must replace test_yes with test_no in the tags.
        host.go("消息推送").tapId(R.id.toggleButton);
        host.top().finish();
        host.go();
        assertEquals(new HashSet<>(Arrays.asList("test_no", "default")), JPushInterface.tags);
        assertEquals("test_no", app.storage.AppConfig.prefs.get("JpushTags", ""));
    }
}
