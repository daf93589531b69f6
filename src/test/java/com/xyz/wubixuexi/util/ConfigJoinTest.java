/*
 * Checks that static settings written by one part of the app are the ones another part reads.
 * AppConfig's pasted text and punctuation flag feed ComZg.initLocalWz, and the isIpServer flag
 * feeds getBaseUrl.
 */
package com.xyz.wubixuexi.util;

import static org.junit.Assert.assertEquals;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.storage.AppConfig;

/** Values written under one name of a setting reach the code that reads it. */
@RunWith(RobolectricTestRunner.class)
public class ConfigJoinTest {

    /**
     * The pasted text FileListActivity stores and the hide-punctuation setting MySettingActivity
     * stores are what ComZg.initLocalWz loads.
     */
    @Test
    public void pastedTextAndHidePunctuationReachTheTextLoader() {
        AppConfig.currentText = "你好，世界。";
        AppConfig.flagTwo = true;
        // The test expects the COPY_FILE_TAG prefix to make the loader take AppConfig.currentText
        // as its text.
        ComZg.path = AppConfig.COPY_FILE_TAG + "note.txt";
        ComZg.initLocalWz();
        // With flagTwo set, "你好，世界。" loses its two punctuation marks and becomes "你好世界".
        assertEquals("你好世界", ComZg.wzStringBuffer.toString());
    }

    /** The flag the failed-connection handlers set is the one getBaseUrl reads. */
    @Test
    public void backupHostSwitchReachesGetBaseUrl() {
        // The old value is kept so that finally can restore it; the check itself runs with the
        // property unset.
        String server = System.clearProperty("wubi.server");
        try {
            com.xyz.wubixuexi.AppConfig.isIpServer = true;
            assertEquals("https://203.0.113.10/", com.xyz.wubixuexi.AppConfig.getBaseUrl());
        } finally {
            // Reset so that later tests start with the flag false.
            com.xyz.wubixuexi.AppConfig.isIpServer = false;
            if (server != null) {
                System.setProperty("wubi.server", server);
            }
        }
    }
}
