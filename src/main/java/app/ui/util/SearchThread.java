/*
 * Runs the lookup on its own thread and publishes the result in two ways. Pollers get it by
 * writing words and then searchState; a handler gets it as a message. Any exception from the query
 * or the web lookup is printed, and whatever was found before it is still published. END is
 * therefore always reached.
 */
package app.ui.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.xyz.wubixuexi.bean.Word;
import com.xyz.wubixuexi.util.ComZg;
import com.xyz.wubixuexi.util.Dao;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks the code of one character up as TipManager does: in the local word table first, then,
 * when it has no row there and the network is up, on the code-lookup page, whose answer is also
 * saved to the table. words holds the result once searchState is END.
 */
public class SearchThread extends Thread {
    public enum SearchState {
        SEARCHING, END
    }

    /**
     * Written last in run, after words. A reader that sees END through this volatile field
     * therefore also sees the final list.
     */
    public volatile SearchState searchState = SearchState.SEARCHING;
    public volatile List<Word> words = new ArrayList<Word>();
    private final Context context;
    private final Handler handler;
    private final String hanZi;

    /** handler, when not null, receives message 0 with the words at the end. */
    public SearchThread(Context context, Handler handler, String hanZi) {
        this.context = context;
        this.handler = handler;
        this.hanZi = hanZi;
    }

    @Override
    public void run() {
        List<Word> found = new ArrayList<Word>();
        Cursor cursor = null;
        try {
            // Selects every column of the rows whose hanZi equals the character exactly. The
            // character is bound as a selection argument, not spliced into the SQL.
            cursor = Dao.myDB.getDatabase().query(Dao.tb_WordName, null, "hanZi=?", new String[]{hanZi},
                    null, null, null, null);
            found.addAll(ComZg.cursorToWords(cursor));
            // The web lookup runs only when the local table gave no row. A null web answer leaves
            // found empty.
            if (found.isEmpty() && NetworkUtil.isNetworkAvailable(context)) {
                List<Word> web = new Word().getWord(hanZi);
                if (web != null) {
                    found.addAll(web);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed even when the web lookup throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        // A new list replaces words instead of filling the old one, so readers never see a
        // half-built list.
        words = found;
        searchState = SearchState.END;
        if (handler != null) {
            // The message has what 0 and the list as obj, and is handled on the handler's own
            // thread.
            handler.obtainMessage(0, found).sendToTarget();
        }
    }
}
