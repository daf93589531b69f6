/*
 * Takes a wall-clock base and a monotonic base at the same moment and derives the app's current
 * time from both, plus a yyyyMMdd day key.
 */
package com.xyz.wubixuexi.util;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's clock: the wall time taken at the last getTimeRun(), moved on by the time the device
 * has run since, so changing the system clock while the app runs does not move it.
 */
public class TimeUtil {
    private static long baseTime;
    private static long baseElapsed;

    public static synchronized void getTimeRun() {
        baseTime = System.currentTimeMillis();
        baseElapsed = SystemClock.elapsedRealtime();
    }

    public static synchronized long getCurrentTimeMillis() {
        // baseTime 0 means never set, so the first read takes the bases itself.
        if (baseTime == 0) {
            getTimeRun();
        }
        // Example: bases 1,000,000 and 5,000 with elapsedRealtime now 8,000 give 1,003,000.
        return baseTime + SystemClock.elapsedRealtime() - baseElapsed;
    }

    /**
     * The day of the time as yyyyMMdd, a key that changes once a day.
     */
    public static String getTimeDay(long timeMillis) {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(timeMillis));
    }
}
