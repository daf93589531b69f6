/*
 * Reads and writes plain text on the system clipboard through static calls, and only the first
 * clip item is ever read. An instance's attach and detach hold and drop a ClipboardManager
 * reference.
 */
package app.ui.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper {
    private ClipboardManager clipboard;

    /** The text on the clipboard, or null when it holds none. */
    public static String readClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // Each of these gives null: no clip at all, a clip with no items, or a first item that
        // carries no text, such as an intent or URI item.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The null label leaves the clip unlabelled. The new clip replaces whatever the clipboard
        // held before.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public void attach(Context context) {
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void detach() {
        clipboard = null;
    }
}
