/*
 * Drives the code look-up screen as a non-VIP user. It checks where answers come from and how the
 * daily allowance is counted. Each Drills.lookUp types text, taps search and reads the result
 * rows. The counter is shared by every call in the test, so the order of the look-ups below
 * decides which one is refused.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.util.ComZg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** Looking up codes (编码反查) with the non-VIP daily limits. */
@RunWith(RobolectricTestRunner.class)
public class CodeLookupTest {

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void theDatabaseAnswersTheLookUpPageFillsInAndTheDailyLimitsHold() throws Exception {
        AppHost host = AppHost.home().go("我知道了", "编码反查");
        // 鑫 is in the bundled database only, 愛 on the look-up page only
        assertEquals(List.of("年", "nian", "RH", "鑫", "xin", "QQQ"), Drills.lookUp(host, "年鑫"));
        assertEquals(List.of("愛", "ai", "EPNT"), Drills.lookUp(host, "愛"));
        // Reading the bundled database directly shows that the look-up page's answer for 愛 was
        // written back into it.
        assertEquals("EPNT", ComZg.getWordsByHanZhiFDB("愛")[0].wuBiBianMa);
        assertEquals(List.of(), Drills.lookUp(host, "")); // refused, and it counts: 3 left
        assertTrue(AppHost.texts(host.top()).contains("您当天的体验次数剩余3次, 会员无限制"));
        host.go("知道了");

        assertEquals(List.of("愛", "ai", "EPNT", "時", "shi", "JFFY", "見", "jian", "HQB", "為", "wei", "YTNO", "網", "wang",
                "XMUN"), Drills.lookUp(host, "時見為愛網年")); // five characters at most; 愛 is saved by now
        // Only five characters stay in the search field, so the sixth, 年, is dropped rather than
        // looked up.
        assertEquals("時見為愛網", ((TextView) host.top().findViewById(R.id.editText_search)).getText().toString());
        assertEquals(List.of("上", "shang", "H"), Drills.lookUp(host, "上"));
        // The empty look-up was the third and left 3, so this is the sixth and last allowed one.
        // Its rows stay on screen and are what the next, refused, call reads back.
        Drills.lookUp(host, "下");
        assertEquals(List.of("下", "xia", "GH"), Drills.lookUp(host, "中")); // the seventh is refused
        assertTrue(AppHost.texts(host.top()).contains("您当天体验次数已用完, 会员无限制"));
    }
}
