/*
 * Converts between dp, sp and pixels using the context's current display metrics. Each result is
 * rounded to the nearest int by adding 0.5 before truncation. Every conversion also stores the
 * density in the shared static field.
 */
package app.ui.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {
    /** The display density seen by the last conversion, 1 before the first one. */
    public static float density = 1;

    public static int dpToPx(Context context, float dp) {
        // Example: 10 dp at density 2.75 is 27.5, plus 0.5 is 28.0, which gives 28 px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        return dm;
    }
}
