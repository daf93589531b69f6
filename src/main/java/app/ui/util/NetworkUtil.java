/*
 * Holds app-wide static network state. All the connectivity checks forward to
 * Common.isNetworkConnected, and configMap keeps a snapshot of the server config. loadConfig must
 * run after the app has its ConfigBean. It reads App.getInstance() and returns quietly while the
 * config or its sysConfig is still missing.
 */
package app.ui.util;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.bean.ConfigBean;
import com.xyz.wubixuexi.util.Common;

import java.util.HashMap;
import java.util.Map;

/** Network state, and the online switches of the server config. */
public class NetworkUtil {
    /** The server config's values by name, as text; filled by loadConfig. */
    public static Map<String, String> configMap = new HashMap<String, String>();
    /**
     * loadConfig sets this to true only after configMap has been filled.
     */
    public static boolean configLoaded = false;
    public static boolean barnnerEnabled = false;
    public static boolean popEnabled = false;
    public static boolean buttonEnabled = false;
    public static Activity currentActivity;

    public static boolean isNetworkAvailable(Context context) {
        return Common.isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean canLoadConfig(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Takes the values of the server config the app loaded at start. Without one, configLoaded
     * stays as it was.
     */
    public static void loadConfig() {
        ConfigBean config = App.getInstance().getConfigBean();
        if (config == null || config.getSysConfig() == null) {
            return;
        }
        // fastjson turns the sysConfig bean into a JSONObject of its properties, so the map keys
        // are the bean's property names.
        JSONObject values = (JSONObject) JSON.toJSON(config.getSysConfig());
        for (Map.Entry<String, Object> e : values.entrySet()) {
            // Every value is stored as text: a nested object becomes its string form, and a null
            // value becomes "null" rather than a missing key. A repeated load overwrites keys of
            // the same name and keeps all other keys.
            configMap.put(e.getKey(), String.valueOf(e.getValue()));
        }
        configLoaded = true;
    }
}
