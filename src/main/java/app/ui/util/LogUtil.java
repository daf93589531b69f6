/*
 * All variants end in printLog(String), which writes through Log.d, so whether lines appear
 * depends on the device's debug log level. The two-argument names all go through printLog(name,
 * value). printLogArgs and printObject first build their whole line, then log it once.
 */
package app.ui.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * The app's debug log. Every name writes one line under the tag "wubi": the text, followed by the
 * value when one is given.
 */
public class LogUtil {
    private static final String TAG = "wubi";

    public static void printLog(String msg) {
        // String.valueOf turns a null message into the text "null" before it is logged.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void printLog(String name, Object value) {
        // Concatenation adds no separator. For example, ("count", 3) logs count3, and a null value
        // is written as null.
        printLog(name + value);
    }

    public static void printLogValue(String name, Object value) {
        printLog(name, value);
    }

    public static void logDebug(String name, Object value) {
        printLog(name, value);
    }

    public static void printValue(String name, Object value) {
        printLog(name, value);
    }

    public static void logValue(String name, Object value) {
        printLog(name, value);
    }

    public static void printKeyValue(String name, Object value) {
        printLog(name, value);
    }

    public static void logObjects(Object value) {
        printLog(String.valueOf(value));
    }

    public static void logObjects(String name, Object value) {
        printLog(name, value);
    }

    public static void logVerbose(String name, Object value) {
        printLog(name, value);
    }

    public static void logEvent(String name, Object value) {
        printLog(name, value);
    }

    public static void printFlag(String name, Object value) {
        printLog(name, value);
    }

    public static void printLog2(String name, Object value) {
        printLog(name, value);
    }

    /** Writes the name and then every value, separated by commas. */
    public static void printLogArgs(String name, Object... values) {
        StringBuilder line = new StringBuilder(String.valueOf(name));
        for (int i = 0; i < values.length; i++) {
            // Example: ("keys", 1, 2, 3) gives "keys 1,2,3", with a space before the first value
            // and commas between the rest. With no values, only the name is logged.
            line.append(i == 0 ? " " : ",").append(values[i]);
        }
        printLog(line.toString());
    }

    /** Writes a bean as JSON. */
    public static void printObject(Object bean) {
        // fastjson serializes the whole bean into one JSON string, so a large bean gives one long
        // line.
        printLog(JSON.toJSONString(bean));
    }
}
