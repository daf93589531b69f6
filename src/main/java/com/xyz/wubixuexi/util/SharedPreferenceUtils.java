/*
 * Static access to one private SharedPreferences file, named from the package name plus wubisave
 * and opened on first use. Every put goes through one shared editor and commits at once. Doubles
 * are kept as strings and parsed back on read.
 */
package com.xyz.wubixuexi.util;

import android.content.SharedPreferences;

import com.xyz.wubixuexi.application.App;

/**
 * SharedPreference工具类
 */
public class SharedPreferenceUtils {


    private static final String n_name = "wubisave";
    public static final String driver_getBaseInfo = "wubi_getBaseInfo";
    public static final String login_phone = "wubilogin_phone";
    public static final String isVip = "isVip";
    private static SharedPreferences settings;
    private static SharedPreferences.Editor editor;

    /**
     * Needs App.mContext set before the first call; the file and its editor are opened once and
     * kept for later calls.
     */
    private static void init() {

        if (settings == null) {
            settings = App.mContext.getSharedPreferences(App.mContext.getPackageName() + n_name, App.mContext.MODE_PRIVATE);
            editor = settings.edit();
        }

    }


    /**
     * put一个Boolean类型的值
     */
    public static void putBoolean(String key, Boolean value) {
        init();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }

    /**
     * put一个int类型的值
     */
    public static void putInt(String key, int value) {
        init();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * put一个float类型的值
     */
    public static void putFloat(String key, float value) {
        init();
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * put一个Double类型的值,(SharedPreference不能保存Double类型，这里转成String来保存,使用Double.parseDouble转换回来)
     */
    public static void putDouble(String key, double value) {
        init();
        // Stored as text, so 1.5 becomes "1.5", and getDouble parses it back.
        editor.putString(key, String.valueOf(value));
        editor.commit();
    }

    /**
     * put一个String类型的值
     */
    public static void putString(String key, String value) {
        init();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * put一个long类型的值
     */
    public static void putLong(String key, long value) {
        init();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 获取一个String类型的值
     */
    public static String getString(String key, String def) {
        init();
        return settings.getString(key, def);
    }

    /**
     * 获取一个int类型的值
     */
    public static int getInt(String key, int def) {
        init();
        try {
            // SharedPreferences throws ClassCastException when the key holds another type; that
            // case returns 0, not def.
            return settings.getInt(key, def);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取一个float类型的值
     */
    public static float getFloat(String key, float def) {
        init();
        return settings.getFloat(key, def);
    }

    /**
     * 获取一个double类型的值
     */
    public static double getDouble(String key, double def) {
        init();
        String d = settings.getString(key, null);
        if (d == null) {
            return def;
        } else {
            // A key written as a non-numeric string by putString throws NumberFormatException
            // here, and nothing catches it.
            return Double.parseDouble(d);
        }
    }

    /**
     * 获取一个Boolean类型的值
     */
    public static boolean getBoolean(String key, boolean def) {
        init();
        return settings.getBoolean(key, def);
    }

    /**
     * 获取一个long类型的值
     */
    public static long getLong(String key, long def) {
        init();
        return settings.getLong(key, def);
    }

    public static void remove(String key) {
        init();
        editor.remove(key);
        // The removal is committed at once, like every put.
        editor.commit();

    }

}
