/*
 * Builds every activity in the manifest with Robolectric and runs it through setup. Failures are
 * gathered instead of stopping at the first, so one run lists every broken screen. Providers are
 * started and Dao.context is set beforehand, since screens rely on them.
 */
package com.xyz.wubixuexi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.xyz.wubixuexi.util.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Every activity of the manifest creates and shows its layout; the two that need the data their
 * callers send are opened by their jobs' tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensInflateTest {

    @Test
    public void everyActivityShowsItsLayout() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppHost.startProviders(context);
        Dao.context = context; // the splash and home screens set it before any other screen opens
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            // These two are left out because they need extras from their caller.
            if (info.name.endsWith("NetWzDetailActivity") || info.name.endsWith("SysClipImageActivity")) {
                continue;
            }
            try {
                // Built with no intent extras, so a screen that reads required extras would fail
                // here.
                Activity a = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup().get();
                assertTrue(a.getWindow().getDecorView() != null);
            } catch (Throwable e) {
                // Throwable is caught so that errors and assertion failures are recorded too and
                // the loop goes on.
                failed.add(info.name + ": " + e);
            }
        }
        // The message is the collected list, which names each failing activity with its exception.
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
