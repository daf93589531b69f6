/*
 * Plays a vibration pattern through the system Vibrator. It uses a static context that must be set
 * before the first call, or getSystemService throws NullPointerException.
 */
package app.ui.util;

import android.content.Context;
import android.os.Vibrator;

public class VibrateHelper {
    /** Set when the app starts. */
    public static Context appContext;

    /** pattern and repeat as Vibrator.vibrate takes them; repeat -1 plays the pattern once. */
    public static void vibrate(long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, repeat);
    }
}
