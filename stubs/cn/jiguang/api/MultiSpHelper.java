// Stands in for JCore's MultiSpHelper (cn.jiguang.api): the SDK's shared preferences
package cn.jiguang.api;

import android.content.Context;

public class MultiSpHelper {
    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences("jcore_sp", Context.MODE_PRIVATE).getString(key, defValue);
    }
}
