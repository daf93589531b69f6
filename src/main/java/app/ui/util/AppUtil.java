/*
 * Small Android helpers: install and version checks handed to AppUtils, the system low-memory
 * flag, a key for the current screen size, and view-intent launching. openApp is the same call as
 * openLink.
 */
package app.ui.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.xyz.wubixuexi.util.AppUtils;

public class AppUtil {

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppUtils.isAppInstall(context, packageName);
    }

    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }

    /** The system's own low-memory state. */
    public static boolean isLowMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the MemoryInfo passed to it in place, so a fresh object is read only
        // after this call.
        am.getMemoryInfo(info);
        return info.lowMemory;
    }

    /** Names the screen size, such as "1080x1920", so settings can be kept per screen. */
    public static String getScreenKey(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The pixel size follows the current orientation. The same phone can therefore give
        // 1080x1920 in portrait and 1920x1080 in landscape.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** Opens a link, such as an app's own "scheme:..." link, in the app that handles it. */
    public static void openLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this start from a context that is not an Activity. If no app handles the
        // link, startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openApp(Context context, String uri) {
        openLink(context, uri);
    }
}
