/*
 * Plays a whole 30-character drill round by round. Each round reads the tip line, waits two
 * simulated seconds on the main looper, then appends the tip's letter to the first EditText found
 * in the window. The loop stops once the practice screen is no longer on top or shows a dialog,
 * and a last host.go() follows.
 */
package com.xyz.wubixuexi.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.PracticeActivity;
import com.xyz.wubixuexi.R;

import java.time.Duration;

/**
 * A 30-character 一级简码 drill typed as a user types it: each shown tip's key into the system
 * keyboard's field, two seconds apart. The test class runs with
 * {@code @Config(instrumentedPackages = "com.xyz.wubixuexi.PracticeActivity")} so that the drill's
 * clock is the test's clock. Ends on the result dialog.
 */
public class Drill {

    public static void practise(AppHost host) {
        host.go("学习", "一级简码").type(R.id.edit_num, "30").go("开始练习");
        while (host.top() instanceof PracticeActivity && AppHost.dialog(host.top()) == null) {
            String tip = null;
            for (String t : AppHost.texts(host.top())) {
                // When several texts carry the tip prefix, the last one wins.
                tip = t.startsWith("提示：") ? t : tip;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The tip prefix is three characters, so substring(3, 4) takes the first character
            // after it; for example, "提示：G" gives "g" once lower-cased.
            field(host.top().getWindow().getDecorView()).append(tip.substring(3, 4).toLowerCase());
            // Several idles let the typed key's handlers and their follow-up posts run before the
            // loop checks for the result dialog again.
            for (int i = 0; i < 5; i++) {
                AppHost.idle();
            }
        }
        host.go();
    }

    /**
     * Depth-first search in child order that returns the first EditText, or null if the tree has
     * none.
     */
    private static EditText field(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = field(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }
}
