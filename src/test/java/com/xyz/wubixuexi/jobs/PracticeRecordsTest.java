/*
 * Runs one full drill as a logged-in user, then checks the records screen. It looks at the drill
 * type, rank, word count, accuracy and total, checks that the rank link opens a web page, and
 * clears everything through the floating delete button. The correct count read from the result
 * dialog ties the records' total to the drill just played. The class's Config instruments the
 * drill's clock so Drill.practise can advance it.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.HtmlActivity;
import com.xyz.wubixuexi.MyPrecticActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import stubserver.StubServer;

/** Practice records, summary and ranking, and clearing them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.xyz.wubixuexi.PracticeActivity")
public class PracticeRecordsTest {

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void aDrillIsListedRankedAndSummedThenCleared() throws Exception {
        AppHost host = AppHost.home();
        Login.asUser(host, "13800000006");
        Drill.practise(host);
        List<String> result = AppHost.texts(host.top());
        // The value is the text right after its label; for example, "30次" becomes "30".
        String correct = result.get(result.indexOf("正确:") + 1).replace("次", "");

        host.go("查看我的练习记录");
        assertEquals(MyPrecticActivity.class, host.top().getClass());
        List<String> t = AppHost.texts(host.top());
        assertTrue(t.toString(), t.contains("一级简码") && t.contains("第1名") && t.contains("练习字数:30字"));
        assertTrue(t.toString(), t.contains("正确率:100%") && t.contains("累计打字:" + correct + "字"));
        // The top-speed line must not read zero after a timed drill.
        assertTrue(t.toString(), t.contains("学历等级:初窥门径") && !t.contains("打字最高记录:0字/分"));

        host.go("第1名");
        // The rank link opens an HtmlActivity whose intent carries the ranking-details title.
        assertEquals("排行榜详情", host.top().getIntent().getStringExtra("title"));
        assertEquals(HtmlActivity.class, host.top().getClass());
        host.back();

        // the floating delete button, then the confirmation
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(host.top().getWindowManager())).getViews()) {
            if (v instanceof ImageView) {
                v.performClick();
            }
        }
        host.go();
        assertTrue(AppHost.texts(host.top()).contains("确定要清空您的练习记录吗？"));
        host.go("确定");
        t = AppHost.texts(host.top());
        // After clearing, the empty-state text replaces the record and its rank.
        assertTrue(t.toString(), t.contains("暂无数据") && !t.contains("第1名"));
    }
}
