package com.xyz.wubixuexi.view2;

import android.content.Context;

/**
 * dp to pixel conversion for views built in code.
 */
public class DpUtils {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
