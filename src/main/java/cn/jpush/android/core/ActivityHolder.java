/*
 * A mutable holder for one Activity, null until a caller sets it.
 */
package cn.jpush.android.core;

import android.app.Activity;

// Holds the activity that HuaweiPushClient uses to let the user resolve an HMS error
public class ActivityHolder {
    public Activity activity;
}
