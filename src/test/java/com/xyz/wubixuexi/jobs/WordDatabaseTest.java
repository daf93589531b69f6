/*
 * Checks the word database through Dao.myDB: its state after the first run, and that a database
 * with an older marker is replaced when the user confirms the update prompt. The test damages the
 * database, restarts the app and confirms the prompt. It then expects the fresh tables back and
 * the kept mistakes gone.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.HomeActivity2;
import com.xyz.wubixuexi.util.Dao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The word database: installed on the first run, copied again on the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class WordDatabaseTest {

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void anOlderDatabaseIsReplacedWhenTheUserConfirmsTheUpdate() throws Exception {
        AppHost host = AppHost.home();
        // A fresh install holds five tb_ tables, 6763 words and this marker.
        assertEquals("tb_chizhu tb_cofg tb_error tb_store tb_word 6763 dbversion:2021-09-23", state());

        // a database left by an older version: another marker, a word it lacks, a kept mistake
        Dao.myDB.getDatabase().execSQL("update tb_cofg set dvalue='dbversion:2019-05-01' where dtype='lastVersion'");
        Dao.myDB.getDatabase().execSQL("delete from tb_word where hanZi='年'");
        Dao.myDB.getDatabase().execSQL("insert into tb_error (hanZi, errorTime) values ('年', 1)");
        // After AppHost.newProcess the launch meets the older marker and shows the update prompt.
        AppHost.newProcess();
        host.launch().go();
        assertTrue(AppHost.texts(host.top()).contains("确定开始更新文件？此过程大概需要30秒，不消耗流量"));

        host.tap("开始更新文件");
        long tapped = System.currentTimeMillis();
        AppHost.idle();
        // The screen must handle the idle step within 2 seconds of the tap.
        assertTrue("the screen answers while the file is copied", System.currentTimeMillis() - tapped < 2000);
        // Up to ten rounds for the copy to finish and the home screen to open.
        for (int i = 0; i < 10 && !(host.top() instanceof HomeActivity2); i++) {
            host.go();
        }
        assertEquals(HomeActivity2.class, host.top().getClass());
        // The table list, the 6763 count (年 is back) and the marker match a fresh install, and the
        // added mistake is gone.
        assertEquals("tb_chizhu tb_cofg tb_error tb_store tb_word 6763 dbversion:2021-09-23", state());
        assertEquals("0", query("select count(*) from tb_error"));
    }

    /** The app's tables, the number of words and the database marker. */
    private static String state() {
        // One line: the tb_ table names in order, the word count and the marker value.
        return query("select group_concat(name, ' ') from (select name from sqlite_master where name like 'tb_%' and type='table' order by name)")
                + " " + query("select count(*) from tb_word") + " " + query("select dvalue from tb_cofg where dtype='lastVersion'");
    }

    private static String query(String sql) {
        try (Cursor c = Dao.myDB.getDatabase().rawQuery(sql, null)) {
            // Gives the first column of the first row; each query here yields one row.
            c.moveToFirst();
            return c.getString(0);
        }
    }
}
