/*
 * Tracks live activities in a static map so the app can ask whether a screen class is open and
 * close all screens at once. addActivity and removeActivity keep the map in step with the screens'
 * lifetimes. Every read and change of the map happens under the class lock.
 */
package com.xyz.wubixuexi.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The open screens, in the order they were created, each with the class it registered under.
 */
public class ActivityCollector {
    /**
     * LinkedHashMap keeps first-insertion order; adding the same activity again updates its class
     * without moving it.
     */
    private static final Map<Activity, Class<?>> activities = new LinkedHashMap<>();

    public static synchronized void addActivity(Activity activity, Class<?> clz) {
        activities.put(activity, clz);
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized boolean isActivityExist(Class<?> clz) {
        for (Map.Entry<Activity, Class<?>> entry : activities.entrySet()) {
            // Classes are compared by identity, so a subclass registered under its own class does
            // not count, and screens already finishing are skipped.
            if (entry.getValue() == clz && !entry.getKey().isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every screen.
     */
    public static void removeAllActivity() {
        removeAllActivity(null);
    }

    /**
     * Finishes every screen except those registered under clz, which stay as the root.
     */
    public static void removeAllActivity(Class<?> clz) {
        ArrayList<Activity> toFinish = new ArrayList<>();
        // Only the copy is built under the lock. finish() runs outside it, so a removeActivity
        // made while screens close neither blocks nor alters the map being iterated.
        synchronized (ActivityCollector.class) {
            for (Map.Entry<Activity, Class<?>> entry : activities.entrySet()) {
                if (entry.getValue() != clz) {
                    toFinish.add(entry.getKey());
                }
            }
        }
        for (Activity activity : toFinish) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
