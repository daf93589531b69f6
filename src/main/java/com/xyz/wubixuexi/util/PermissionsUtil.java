/*
 * Checks runtime permissions and sends the user to the app's settings page to grant them by hand.
 */
package com.xyz.wubixuexi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

public class PermissionsUtil {

    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission not granted; with no permissions passed the loop never
        // runs and true is returned.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens this app's page in the system settings, where permissions can be granted.
     */
    public static void startAppSettingActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: Uri selects this app's own details page.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
