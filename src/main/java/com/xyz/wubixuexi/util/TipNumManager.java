/*
 * Each input is recorded as the latest before the lookup runs, either at once on the caller's
 * thread or on the shared pool. A pooled result is shown on the UI thread only if no newer input
 * arrived in the meantime. find builds a prefix query on the code column of the selected version,
 * and show writes one result per view.
 */
package com.xyz.wubixuexi.util;

import android.app.Activity;
import android.database.Cursor;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the numbered candidate views with the characters whose Wubi code (of the chosen version)
 * starts with the keys typed so far, shortest code first, then the most frequent.
 */
public class TipNumManager {
    private final Activity activity;
    private final TextView[] numViews;
    /**
     * Read on the UI thread to drop results for inputs that have since been replaced.
     */
    private String lastInput;

    public TipNumManager(Activity activity, TextView[] numViews) {
        this.activity = activity;
        this.numViews = numViews;
    }

    /**
     * With inBackground the lookup runs on the pool and only the latest input is shown.
     */
    public void doTask(final String input, boolean inBackground) {
        lastInput = input;
        if (!inBackground) {
            show(find(input));
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<String> chars = find(input);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: typing "a" then "ab" quickly; if the lookup for "a" finishes
                        // last, "a" no longer equals lastInput and its result is dropped.
                        if (input.equals(lastInput)) {
                            show(chars);
                        }
                    }
                });
            }
        });
    }

    private List<String> find(String input) {
        List<String> chars = new ArrayList<>();
        String code = input == null ? "" : input.trim().toLowerCase();
        // Codes longer than four keys, blank input or an unopened database give an empty list,
        // which clears every view.
        if (code.isEmpty() || code.length() > 4 || Dao.myDB == null) {
            return chars;
        }
        String column = "wuBiBianMa";
        if (ComZg.v98.equals(ComZg.selectedVersion)) {
            column = "wuBiBianMa98";
        } else if (ComZg.vNews.equals(ComZg.selectedVersion)) {
            column = "wuBiBianMaNew";
        }
        Cursor cursor = null;
        try {
            // The typed code is a bound argument, and only fixed table and column names are
            // concatenated. Sorting by code length puts "ab" before "abc" for input "ab", and the
            // limit reads no more rows than there are views.
            cursor = Dao.myDB.getDatabase().rawQuery("select hanZi from " + Dao.tb_WordName + " where " + column
                    + " like ? order by length(" + column + "), frequencyNew limit " + numViews.length, new String[]{code + "%"});
            while (cursor.moveToNext()) {
                chars.add(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return chars;
    }

    private void show(List<String> chars) {
        for (int i = 0; i < numViews.length; i++) {
            // Views beyond the result count get an empty string, so earlier candidates do not
            // linger.
            numViews[i].setText(i < chars.size() ? chars.get(i) : "");
        }
    }
}
