/*
 * Helpers that act on the host's current top activity. They look up codes, tap drill keys, read
 * the tip and current word, shift the drill's start time and end the drill. The list-reading
 * helpers take every text after the first "词典" label, so the rows must follow that label.
 */
package com.xyz.wubixuexi.jobs;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.PracticeActivity;
import com.xyz.wubixuexi.R;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import app.keyboard.KeyEffect;
import stubserver.StubServer;

/** What a user does on the login and drill screens, for the job tests. */
final class Drills {

    /** Looks the text up on the 编码反查 screen; the result rows' texts (character, pinyin, code, ...). */
    static List<String> lookUp(AppHost host, String text) {
        List<String> texts = AppHost.texts(host.type(R.id.editText_search, text).tapId(R.id.imageButton_search).top());
        // indexOf gives -1 when the label is missing, so the sublist would then start at 0 and
        // hold the whole screen.
        return texts.subList(texts.indexOf("词典") + 1, texts.size());
    }

    /** Taps the letters on the drill's keyboard, then the space bar. */
    static void press(AppHost host, String code) {
        // The appended space makes the last pass press the key whose trimmed char is empty,
        // matched by the empty string passed to key.
        for (char c : (code + " ").toCharArray()) {
            key(host.top().getWindow().getDecorView(), c == ' ' ? "" : String.valueOf(c)).performClick();
            AppHost.idle();
        }
    }

    /** Types n words right, each by the code the tip line shows for it. */
    static void typeRight(AppHost host, int n) {
        for (int i = 0; i < n; i++) {
            press(host, tip(host));
        }
    }

    /** The code the tip line shows for the current word. */
    static String tip(AppHost host) {
        String tip = ((TextView) host.top().findViewById(R.id.textView_tipContent)).getText().toString();
        // Keeps only the capital letters after the tip marker, with either a full- or half-width
        // colon; for example, "提示：RH" gives "RH". A text that doesn't match is returned whole.
        return tip.replaceAll("^.*提示[：:]([A-Z]+).*$", "$1");
    }

    /** The current word, as the tip table under the drill shows it. */
    static String word(AppHost host) {
        List<String> texts = AppHost.texts(host.top());
        return texts.get(texts.indexOf("词典") + 1);
    }

    /** Moves the drill's start back, as if the user had been that much slower. */
    static void slower(AppHost host, long millis) throws Exception {
        Field start = PracticeActivity.class.getDeclaredField("startTime");
        start.setAccessible(true);
        // Lowering startTime by millis makes the elapsed time longer by that much, which lengthens
        // the time used and lowers the speed shown at finish.
        start.setLong(host.top(), start.getLong(host.top()) - millis);
    }

    /** Ends the drill through Back and "完成练习"; the result dialog shows. */
    static List<String> finish(AppHost host) {
        host.top().onBackPressed();
        return AppHost.texts(host.go("完成练习").top());
    }

    static View key(View v, String letter) {
        // The key's char is trimmed and compared ignoring case, so "g" finds a key labelled "G",
        // and an empty letter finds a key whose char is blank.
        if (v instanceof KeyEffect && ((KeyEffect) v).getKeyChar().trim().equalsIgnoreCase(letter)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = key(((ViewGroup) v).getChildAt(i), letter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
