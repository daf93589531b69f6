// Stands in for JPush's JPushInterface (cn.jpush.android.api): a plain push stand-in that keeps what the app sets (tags, alias, push time) so it can be read back
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.CoreGuard;

public class JPushInterface {
    public static volatile String alias;
    public static volatile Set<String> tags = Collections.emptySet();
    public static volatile Set<Integer> pushDays;
    public static volatile int pushStartHour;
    public static volatile int pushEndHour;

    public static void init(Context context) {
        CoreGuard.isReady(context);
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static boolean isPushStopped(Context context) {
        // Always false here; JPush reports whether push has been stopped.
        return false;
    }

    /** A null alias or null tags leave that value as it was; the callback gets 0 (success). */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (alias != null) {
            JPushInterface.alias = alias;
        }
        if (tags != null) {
            JPushInterface.tags = new HashSet<>(tags);
        }
        if (callback != null) {
            // Called at once on the caller's thread; JPush answers later, after reaching its
            // server.
            callback.gotResult(0, alias, tags);
        }
    }

    public static void setPushTime(Context context, Set<Integer> days, int startHour, int endHour) {
        pushDays = days == null ? null : new HashSet<>(days);
        pushStartHour = startHour;
        pushEndHour = endHour;
    }
}
