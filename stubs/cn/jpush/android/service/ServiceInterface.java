// Stands in for JPush's ServiceInterface (cn.jpush.android.service): whether push is stopped and whether notifications are blocked
package cn.jpush.android.service;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import cn.jpush.android.api.JPushInterface;

public class ServiceInterface {
    public static boolean isPushStopped(Context context) {
        return JPushInterface.isPushStopped(context);
    }

    public static boolean isNotificationBlocked(Context context) {
        return !NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
