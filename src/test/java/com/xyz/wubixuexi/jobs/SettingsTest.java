/*
 * Covers the settings through the screens they affect. Choosing a Wubi version changes
 * ComZg.selectedVersion, code look-ups and drills, and survives a new process. The split-image and
 * input-tip switches, the key height, the text keyboard and vibration are each checked where they
 * take effect. toggle and find locate a settings row by its title text.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.util.ComZg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.keyboard.TextKeyButton;
import app.storage.AppConfig;
import stubserver.StubServer;

/** Settings (MySettingActivity and its keyboard settings): stored and in effect. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void stop() {
        StubServer.stop();
        AppConfig.flagOne = true; // a new process starts with split images on
    }

    @Test
    public void theWubiVersionSwitchesTheCodesOfLookUpsAndDrills() throws Exception {
        AppHost host = AppHost.home().go("我知道了", "我的", "设置", "键盘设置", "新世纪版", "确定");
        // Confirming 新世纪版 must set the shared static version at once.
        assertEquals(ComZg.vNews, ComZg.selectedVersion);
        host.top().finish();
        // the bundled database holds 86 codes only: no new-century code to show or to practise
        assertEquals(List.of("年", "nian"), Drills.lookUp(host.go("学习", "编码反查"), "年"));
        host.top().finish();
        // The drill's settings screen must show the chosen version.
        assertTrue(AppHost.texts(host.go("二级简码").top()).contains("新世纪版"));
        List<String> result = AppHost.texts(host.go("开始练习").top());
        // With no codes for this version the drill ends at once, so the value after 正确: in the
        // result is 0次.
        assertEquals(result.toString(), "0次", result.get(result.indexOf("正确:") + 1)); // ends at once

        host.go("确定", "新世纪版", "98版", "确定"); // the version label opens the keyboard settings
        assertEquals(ComZg.v98, ComZg.selectedVersion);
        ComZg.selectedVersion = ComZg.v86; // as a new process starts
        // newProcess followed by launch must read the stored 98 choice back, overwriting the 86
        // value set just above.
        AppHost.newProcess();
        host.launch().go();
        assertEquals(ComZg.v98, ComZg.selectedVersion);
    }

    @Test
    public void switchesAndKeyboardSettingsTakeEffect() throws Exception {
        AppHost host = AppHost.home().go("我知道了", "我的", "设置");
        // Switching 显示拆字 and 输入提示 off shows below as 图解已关 in the look-up and as the missing
        // radical tip in the drill.
        toggle(host, "显示拆字");
        toggle(host, "输入提示");
        AppConfig.prefs.put("addHWper", 6); // a key height chosen before
        host.go("键盘设置", "文字键盘", "确定"); // 按键震动 left unticked
        assertEquals("6", "" + AppConfig.prefs.get("addHWper", 4)); // kept, as its spinner starts there
        host.top().finish();
        // The look-up must list the character, its pinyin, its code and 图解已关, because split images
        // are switched off.
        assertEquals(List.of("年", "nian", "RH", "图解已关"), Drills.lookUp(host.go("学习", "编码反查"), "年"));
        host.top().finish();
        host.go("二级简码", "开始练习");
        // After 文字键盘 is chosen, the drill's keys must be TextKeyButton views.
        assertTrue(Drills.key(host.top().getWindow().getDecorView(), "A") instanceof TextKeyButton);
        // AA is a wrong entry here, so the error line must show, while the radical tip must not
        // because input tips are off.
        Drills.press(host, "AA");
        List<String> texts = AppHost.texts(host.top());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("[ AA 错误]")));
        assertTrue(texts.toString(), texts.stream().noneMatch(t -> t.startsWith("A   ("))); // no radical tip
        // 按键震动 was left unticked, so pressing keys must not vibrate.
        assertFalse(shadowOf((Vibrator) host.top().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    /** Flips the switch on the row with this title. */
    private static void toggle(AppHost host, String title) {
        // Assumes the title TextView's grandparent is the row and that the row's last child is the
        // switch; another layout would click the wrong view or fail the cast.
        View text = find(host.top().getWindow().getDecorView(), title);
        ViewGroup row = (ViewGroup) text.getParent().getParent();
        row.getChildAt(row.getChildCount() - 1).performClick();
    }

    /**
     * Returns the first TextView, in depth-first order, whose text equals the given title exactly,
     * or null.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
