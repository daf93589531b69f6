/*
 * Reads a trimmed EditText value and locks or unlocks a field against input.
 */
package com.xyz.wubixuexi.util;

import android.widget.EditText;

public class TextUtil {

    /**
     * The field's text without surrounding blanks; null when it is empty.
     */
    public static String getEditText(EditText editText) {
        String text = editText.getText().toString().trim();
        // Example: "  " gives null and " ab " gives "ab".
        return text.length() == 0 ? null : text;
    }

    /**
     * Locks the field against editing (true) or unlocks it (false).
     */
    public static void setEditTextLock(EditText editText, boolean lock) {
        // All three are set so the field can be neither focused by key, touched into focus nor
        // edited; only unlocking moves focus to it.
        editText.setFocusable(!lock);
        editText.setFocusableInTouchMode(!lock);
        editText.setEnabled(!lock);
        if (!lock) {
            editText.requestFocus();
        }
    }
}
