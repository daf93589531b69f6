// Stands in for SwipeBackLayout's Utils (me.imid.swipebacklayout.lib)
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

public class Utils {
    /** Lets the screen below show through while this one slides away. */
    public static void convertActivityToTranslucent(Activity activity) {
        // Does nothing below API 30, where the library uses reflection instead.
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(true);
        }
    }
}
