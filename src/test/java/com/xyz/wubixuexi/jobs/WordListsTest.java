/*
 * Plays a two-level short-code drill through AppHost the way a user would, then checks the lists
 * it fills. Two words are missed and a third is stored. The mistakes screen is checked for order,
 * sorted by character, cut by one delete and practised again. The test then backs out to the
 * favourites screen.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Mistakes and favourites: kept from a drill, listed, sorted, deleted and practised. */
@RunWith(RobolectricTestRunner.class)
public class WordListsTest {

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void mistakesAndFavouritesAreListedSortedDeletedAndPractised() throws Exception {
        AppHost host = AppHost.home().go("我知道了", "二级简码", "开始练习");
        List<String> missed = new ArrayList<>();
        // Each round notes the word on screen, then presses "AA" so that word is missed; the
        // assertion below expects both words in the list.
        for (int i = 0; i < 2; i++) {
            missed.add(Drills.word(host));
            Drills.press(host, "AA");
            Drills.typeRight(host, 1);
        }
        String stored = Drills.word(host);
        host.tapId(R.id.tv_key_store);
        host.top().onBackPressed();
        host.go("退出练习", "返回", "我的", "设置", "查看错字");
        assertEquals(List.of("1\t" + missed.get(1), "2\t" + missed.get(0)), rows(host)); // newest first
        host.go("汉字"); // by character, descending
        // substring(2) cuts off a one-digit number and its tab, so "1\t字" gives "字"; this only
        // works while the list has fewer than ten rows.
        String first = rows(host).get(0).substring(2), second = rows(host).get(1).substring(2);
        assertTrue(first + second, first.compareTo(second) > 0);
        host.go("删除", "确定");
        // The assertion expects the first row to be deleted and the second to be renumbered 1.
        String left = second;
        assertEquals(List.of("1\t" + left), rows(host));
        host.go("再次练习", "开始练习");
        assertEquals(left, Drills.word(host));

        for (int back = 0; back < 3; back++) { // the drill, its settings, the list
            host.top().finish();
            host.go();
        }
        host.go("查看收藏");
        assertEquals(List.of("1\t" + stored), rows(host));
    }

    /** The list rows' first column: number and word. */
    private static List<String> rows(AppHost host) {
        // Keeps only texts made of digits, a tab and at least one more character, such as "2\t好";
        // headings and button labels fail the pattern.
        List<String> rows = new ArrayList<>();
        for (String text : AppHost.texts(host.top())) {
            if (text.matches("\\d+\t.+")) {
                rows.add(text);
            }
        }
        return rows;
    }
}
