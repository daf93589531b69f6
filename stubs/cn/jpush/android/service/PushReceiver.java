// Stands in for JPush's PushReceiver (cn.jpush.android.service): a plain stand-in; no core service takes what it receives
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
