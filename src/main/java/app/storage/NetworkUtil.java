/*
 * Posts a phrase to a search page and scrapes the HTML answer with plain string searches, not an
 * HTML parser. The page is cut into rows at each "tbhover" marker, and each row runs to the next
 * marker or to the page end. cell then takes the text after a marker up to the next '<'. Network
 * and encoding errors propagate to the caller.
 */
package app.storage;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/** Looks phrases up on the code-lookup page (the one TipManager asks for characters). */
public class NetworkUtil {

    /**
     * One entry per result row, in page order, with the row's text as "chiZhu", its code as
     * "bianMa" and its full code as "QuanMa". For a phrase the page gives the phrase first, then
     * its characters.
     */
    public static LinkedList<Map<String, String>> queryCiZu(String text) throws Exception {
        // The wubi.server system property can replace the server base. Because the path is
        // appended directly, the base must end with a slash.
        String url = System.getProperty("wubi.server", "https://www.52wubi.com/") + "wbbmcx/search.php";
        // The form value is percent-encoded from GBK bytes, so HttpUtil sends plain ASCII.
        String page = HttpUtil.post(url, "hzname=" + URLEncoder.encode(text, "gbk"));
        LinkedList<Map<String, String>> rows = new LinkedList<Map<String, String>>();
        for (int start = page.indexOf("tbhover"); start >= 0; ) {
            // Searching from start + 1 skips the marker at start itself. Each pass therefore moves
            // forward, and the loop ends when no marker is left.
            int next = page.indexOf("tbhover", start + 1);
            // Text before the first marker is never part of any row.
            String row = page.substring(start, next < 0 ? page.length() : next);
            Map<String, String> map = new HashMap<String, String>();
            map.put("chiZhu", cell(row, "<td>", 0));
            map.put("bianMa", cell(row, "wbbm\">", 0));
            // n 1 picks the second wbbm"> marker in the row; the first one supplies bianMa.
            map.put("QuanMa", cell(row, "wbbm\">", 1));
            rows.add(map);
            start = next;
        }
        return rows;
    }

    /** The text after the n-th marker of the row, up to the next tag; "" when there is none. */
    private static String cell(String row, String marker, int n) {
        int at = -1;
        // Each pass searches from one past the previous hit, so n 0 finds the first marker and n 1
        // the second. If a marker is missing, the result is "".
        for (int i = 0; i <= n; i++) {
            at = row.indexOf(marker, at + 1);
            if (at < 0) {
                return "";
            }
        }
        int from = at + marker.length();
        int to = row.indexOf('<', from);
        // With no '<' after the marker, the cell runs to the end of the row.
        return row.substring(from, to < 0 ? row.length() : to).trim();
    }
}
