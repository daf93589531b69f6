/*
 * Runs the practice screens from the home screen by tapping the on-screen keyboard's KeyEffect
 * views and reads the results off the views, the result dialog and Dao.myDB. A practice is driven
 * by reading the code shown in the tip line, entering it key by key plus space, and repeating
 * until the result dialog shows. The tests check right and wrong counts, kept mistakes, VIP and
 * trial gates, resuming articles and own texts, and the start-position setting.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.LoginActivity;
import com.xyz.wubixuexi.PracticeActivity;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.util.Dao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.keyboard.KeyEffect;
import stubserver.StubServer;

/** Practice from the home screen on the on-screen keyboard: roots, short codes, phrases, articles, settings. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
    /**
     * Text of the dialog each VIP-only setting opens.
     */
    static final String VIP_ONLY = "此功能是会员专属特权, 开通会员畅享所有功能";

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void rootsAndShortCodesCountRightAndWrongCodesAndKeepMistypedCharacters() throws Exception {
        AppHost host = AppHost.home().go("字根练习", "所有", "所有", "横区");
        // The horizontal roots area is the keys GFDSA.
        assertEquals("GFDSA", ((TextView) host.top().findViewById(R.id.editTextZm)).getText().toString());
        for (String entry : new String[] {"字根练习", "一级简码", "二级简码", "三级简码"}) {
            if (!entry.equals("字根练习")) {
                // The first mode starts on the roots screen reached above; the others are reached
                // by going back and choosing the entry.
                host.go("返回", entry);
            }
            host.type(R.id.edit_num, "30").go("开始练习");
            int right = 0;
            String wrongFor = null;
            // Loops until the result dialog shows. At i == 1 a wrong key goes in (W when the code
            // starts with Q, else Q); the tip keeps the same code, so the next pass enters it
            // right. The result is exactly one error.
            for (int i = 0; result() == null; i++) {
                String code = tipCode(host);
                if (entry.equals("字根练习")) {
                    assertTrue(code, "GFDSA".contains(code));
                }
                if (i == 1) {
                    wrongFor = code;
                    enter(host, code.startsWith("Q") ? "W" : "Q");
                    assertEquals(code, tipCode(host));
                } else {
                    enter(host, code);
                    right++;
                }
            }
            assertEquals(entry, right + "次", text(result(), R.id.tv_correct));
            assertEquals(entry, "1次", text(result(), R.id.tv_error));
            if (entry.endsWith("级简码") && !entry.startsWith("一")) {
                // Finds the mistyped character's row by its code, upper() making the match
                // case-insensitive, and expects the wrong key stored lower-case.
                Cursor c = Dao.myDB.getDatabase().rawQuery("select errorText from tb_error where upper(wuBiBianMa)=?", new String[] {wrongFor});
                assertTrue(entry, c.moveToFirst());
                assertEquals("q", c.getString(0));
                c.close();
            }
            host.go("确定");
        }
    }

    @Test
    public void phrasesNeedLoginAndStopForNonVipWhenTheConfiguredTrialIsUp() throws Exception {
        // StubServer serves the config with tryTime 5 before the app launches, so the trial limit
        // comes from the config.
        StubServer.start(0);
        StubServer.setData("config.sysConfig.tryTime", 5);
        // Agrees to the terms and opens two-character phrases with no login, which lands on the
        // login screen.
        AppHost host = new AppHost().launch().go("同意", "两字词组");
        assertEquals(LoginActivity.class, host.top().getClass());
        Login.asUser(host, "13800000008");
        host.go("两字词组", "开始练习");
        String phrase = cells(host).get(0);
        assertEquals(2, phrase.length());
        enter(host, tipCode(host));
        // After one right phrase the progress bar reads (1/0).
        assertTrue(progress(host), progress(host).contains("(1/0)"));
        // Waits up to five rounds for the trial-over dialog.
        for (int i = 0; i < 5 && !AppHost.texts(host.top()).contains("试用期限已到,开通会员畅享所有功能"); i++) {
            host.go();
        }
        host.go("知道了");
        // Closing the dialog finishes the practice screen.
        assertTrue(host.screens.get(host.screens.size() - 1).isFinishing());
    }

    @Test
    public void articlesFreeOrVipAndOwnTextsResumeWhereTheyStopped() throws Exception {
        AppHost host = AppHost.home().go("查看全部");
        Login.asUser(host, "13800000009");
        host.go("查看全部", "《键名汉字》  (VIP)");
        assertTrue(AppHost.texts(host.top()).contains("该文章是会员专属特权, 开通会员畅享所有功能"));
        host.go("知道了", "《末笔识别码(1)》", "开始练习");
        List<String> page = cells(host);
        // Three cells typed then left, so "continue last" must start the page at the old fourth
        // cell.
        typeAndLeave(host, 3);
        host.go("返回", "《末笔识别码(1)》", "继续上次", "开始练习");
        assertEquals(page.get(3), cells(host).get(0));

        host.top().finish();
        host.go("返回", "练习本地文章", "粘贴练习");
        String pasted = "我们一起学习五笔打字天天进步一点点";
        host.type(R.id.edit_pc, pasted).go("开始练习", "开始练习");
        // The pasted text is split one character per cell.
        assertEquals(pasted.substring(0, 3), String.join("", cells(host).subList(0, 3)));
        typeAndLeave(host, 2);
        // The pasted text is listed as "[CopyFile]-" plus its first 15 characters; after two cells
        // it resumes at character 2.
        host.go("返回", "[CopyFile]-" + pasted.substring(0, 15), "继续上次", "开始练习");
        assertEquals(pasted.substring(2, 5), String.join("", cells(host).subList(0, 3)));

        host.top().finish();
        host.go("返回", "删除", "确定"); // the pasted text's record goes, its row with it
        assertFalse(AppHost.texts(host.top()).contains("[CopyFile]-" + pasted.substring(0, 15)));
        File txt = new File(host.top().getFilesDir(), "poem.txt");
        Files.write(txt.toPath(), "龘春眠不觉晓处处闻啼鸟".getBytes(StandardCharsets.UTF_8));
        host.tap("添加文件");
        ShadowActivity files = Shadows.shadowOf(host.top());
        // Adding a file starts a picker for a result and one more activity, which is taken off the
        // queue here; the picker is answered with the written file's Uri.
        ShadowActivity.IntentForResult picker = files.getNextStartedActivityForResult();
        files.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        files.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(txt)));
        host.go("开始练习");
        assertEquals("龘春眠", String.join("", cells(host).subList(0, 3)));
        enter(host, "a"); // the word table lacks 龘: any code passes it, also after going back to it
        // Going back to 龘 and passing it again with any code still counts, so three entries give
        // (3/0).
        host.go("后退");
        enter(host, "a");
        enter(host, tipCode(host));
        assertTrue(progress(host), progress(host).contains("(3/0)"));
        List<String> shown = cells(host);
        String nextCode = tipCode(host);
        host.leaveAndReturn(); // the page half typed stays, and so does the progress
        assertEquals(shown, cells(host));
        assertEquals(nextCode, tipCode(host));
        assertTrue(progress(host), progress(host).contains("(3/0)"));
    }

    @Test
    public void settingsSetCountOrderAndStartWhileTimedAndRandomOrderStayVipOnly() throws Exception {
        // Ordering by time, random order and word frequency each open the VIP dialog, which is
        // closed again.
        AppHost host = AppHost.home().go("二级简码", "按时间");
        assertTrue(AppHost.texts(host.top()).contains(VIP_ONLY));
        host.go("知道了", "随机");
        assertTrue(AppHost.texts(host.top()).contains(VIP_ONLY));
        host.go("知道了", "按字频");
        assertTrue(AppHost.texts(host.top()).contains(VIP_ONLY));
        host.go("知道了");
        assertEquals("字数(个):", text(host.top(), R.id.tv_set0));
        ((SeekBar) host.top().findViewById(R.id.seekBar_set2)).setProgress(50);
        String start = text(host.top(), R.id.tv_proc_current);
        // The number between the first '(' and ')' is the start page.
        int page = Integer.parseInt(start.substring(start.indexOf('(') + 1, start.indexOf(')')));
        assertTrue(start, start.startsWith("50%") && page > 1);
        host.type(R.id.edit_num, "30").go("开始练习");
        // The expected first page is the two-letter-code words at offset (page − 1) × cellCount:
        // with page 3 and cellCount 8, rows 17 to 24.
        Cursor c = Dao.myDB.getDatabase().rawQuery("select hanZi from tb_word where length(wuBiBianMa)=2 limit ? offset ?",
                new String[] {"" + PracticeActivity.cellCount, "" + (page - 1) * PracticeActivity.cellCount});
        List<String> expected = new ArrayList<>();
        while (c.moveToNext()) {
            expected.add(c.getString(0));
        }
        c.close();
        assertEquals(expected, cells(host));
        while (result() == null) {
            enter(host, tipCode(host));
        }
        // The summary gives the count and the order used, sequential since the others are
        // VIP-only.
        assertEquals("30字|顺序", text(result(), R.id.tv_sd));
    }

    /** Types the codes shown for the next cells, then leaves the practice through Back, "退出练习". */
    private static void typeAndLeave(AppHost host, int cells) {
        // Enters the tip's code once per cell, so the practice advances one cell each time.
        for (int i = 0; i < cells; i++) {
            enter(host, tipCode(host));
        }
        host.top().onBackPressed();
        host.go("退出练习");
    }

    /** Taps the keys of the code on the on-screen keyboard, then the space bar. */
    private static void enter(AppHost host, String code) {
        // A space follows the code to submit it; idling after each tap lets the screen handle one
        // key before the next.
        for (char c : (code + " ").toCharArray()) {
            key(host.top().getWindow().getDecorView(), c).performClick();
            AppHost.idle();
        }
    }

    /**
     * Searches the view tree depth first for the KeyEffect whose key char matches ignoring case
     * and spaces; a space matches the key whose char trims to empty. Returns the first match in
     * child order, or null.
     */
    private static View key(View v, char c) {
        if (v instanceof KeyEffect && ((KeyEffect) v).getKeyChar().trim().equalsIgnoreCase(("" + c).trim())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = key(((ViewGroup) v).getChildAt(i), c);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The code the practice screen's tip line shows for the current cell. */
    private static String tipCode(AppHost host) {
        String tip = text(host.top(), R.id.textView_tipContent);
        // Skips "提示" and one more character after its last occurrence, then cuts at the first
        // space or '(': a tip ending "提示：GFD (x)" gives "GFD".
        return tip.substring(tip.lastIndexOf("提示") + 3).trim().split("[ (]")[0];
    }

    /** The texts of the cells of the showing practice page. */
    private static List<String> cells(AppHost host) {
        // Each child of this row is a TextView holding one cell.
        ViewGroup row = host.top().findViewById(R.id.linearLy_zg0);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            cells.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return cells;
    }

    /** The status text the practice screen draws in its progress bar. */
    private static String progress(AppHost host) throws Exception {
        // The progress text is drawn, not held in a TextView, so it is read from the view's
        // private field text; getDeclaredField sees only fields declared on that exact class.
        java.lang.reflect.Field text = host.top().findViewById(R.id.textpbprogress).getClass().getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(host.top().findViewById(R.id.textpbprogress));
    }

    private static Dialog result() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is showing and is the result dialog (it has tv_correct);
        // the loops use null as "practice not finished".
        return d != null && d.isShowing() && d.findViewById(R.id.tv_correct) != null ? d : null;
    }

    private static String text(Object screen, int id) {
        // Looks the id up in an Activity or, otherwise, a Dialog.
        View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
