package com.xyz.wubixuexi.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.xyz.wubixuexi.HomeActivity;
import com.xyz.wubixuexi.PracticeActivity;
import com.xyz.wubixuexi.application.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityCollectorTest {

    /** Logging out closes every open screen except the home screen, which stays as the root. */
    @Test
    public void logOutClosesTheScreensAboveHome() {
        Activity home = Robolectric.buildActivity(Activity.class).create().get();
        Activity practice = Robolectric.buildActivity(Activity.class).create().get();
        ActivityCollector.addActivity(home, HomeActivity.class);
        ActivityCollector.addActivity(practice, PracticeActivity.class);

        App.getInstance().loginOut();

        assertTrue(practice.isFinishing());
        assertFalse(home.isFinishing());
    }
}
