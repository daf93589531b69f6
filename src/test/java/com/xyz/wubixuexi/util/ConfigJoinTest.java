package com.xyz.wubixuexi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.xyz.wubixuexi.application.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.storage.AppConfig;

/** Values written under one name of a setting reach the code that reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigJoinTest {

    /**
     * The pasted text FileListActivity stores and the hide-punctuation setting MySettingActivity
     * stores are what ComZg.initLocalWz loads.
     */
    @Test
    public void pastedTextAndHidePunctuationReachTheTextLoader() {
        AppConfig.currentText = "你好，世界。";
        AppConfig.flagTwo = true;
        ComZg.path = AppConfig.COPY_FILE_TAG + "note.txt";
        ComZg.initLocalWz();
        assertEquals("你好世界", ComZg.wzStringBuffer.toString());
    }

    /** The flag the failed-connection handlers set is the one getBaseUrl reads. */
    @Test
    public void backupHostSwitchReachesGetBaseUrl() {
        String server = System.clearProperty("wubi.server");
        try {
            com.xyz.wubixuexi.AppConfig.isIpServer = true;
            assertEquals("https://203.0.113.10/", com.xyz.wubixuexi.AppConfig.getBaseUrl());
        } finally {
            com.xyz.wubixuexi.AppConfig.isIpServer = false;
            if (server != null) {
                System.setProperty("wubi.server", server);
            }
        }
    }

    /** The application sets the shared store before any activity reads it. */
    @Test
    public void storeIsSetWhenTheAppStarts() {
        AppConfig.prefs = null;
        new App(RuntimeEnvironment.getApplication(), 0, false, 0, 0, new Intent()).onCreate();
        assertNotNull(AppConfig.prefs);
    }
}
