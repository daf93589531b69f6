/*
 * Runs a second-level short-code drill on the system keyboard, switching between typing mode,
 * which takes the shown character, and code mode, which takes its code. It makes three right
 * entries and one wrong one, checks the result, and checks that typing mode is still chosen when
 * the drill restarts. Choosing the built-in keyboard must then clear typing mode.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** Switching a drill between code mode (编码模式) and typing mode (跟打模式). */
@RunWith(RobolectricTestRunner.class)
public class TypingModeTest {

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void typingModeTakesTheCharactersCodeModeTheCodesAndTheChoiceIsKept() throws Exception {
        AppHost host = AppHost.home().go("我知道了", "二级简码", "开始练习", "系统键盘", "跟打模式");
        host.type(R.id.editTextIdKey, Drills.word(host)).go();
        host.type(R.id.editTextIdKey, "鑫").go(); // not the word shown: an error
        host.type(R.id.editTextIdKey, Drills.word(host)).go("编码模式");
        String code = Drills.tip(host);
        // Feeds the code one growing prefix at a time, as a keyboard would. For example, code FG
        // gives F, then FG, before the code plus a space commits it.
        for (int i = 1; i <= code.length(); i++) {
            host.type(R.id.editTextIdKey, code.substring(0, i));
        }
        host.type(R.id.editTextIdKey, code + " ").go("跟打模式");
        List<String> result = Drills.finish(host);
        // Three right out of four entries gives 75%.
        assertTrue(result.toString(), result.containsAll(List.of("正确:", "3次", "错误:", "1次", "75%")));

        host.go("确定", "开始练习");
        assertTrue(((RadioButton) host.top().findViewById(R.id.gdId)).isChecked());
        String word = Drills.word(host);
        host.type(R.id.editTextIdKey, word).go();
        // A correct word must advance the drill to a different word.
        assertFalse(word.equals(Drills.word(host)));
        host.go("内置键盘"); // the built-in keyboard types codes only
        assertFalse(((RadioButton) host.top().findViewById(R.id.gdId)).isChecked());
    }
}
