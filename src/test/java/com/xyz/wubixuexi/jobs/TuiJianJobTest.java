/*
 * Switches the recommendations on through the served config, then opens the list from the 乐学 tab.
 * It checks the order of two items, a price, the end-of-list footer, and that tapping an item
 * sends an ACTION_VIEW intent to the item's page on the stub server.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.xyz.wubixuexi.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** Recommendations ("好物推荐", shown when the config switches them on): the list and an item's link. */
@RunWith(RobolectricTestRunner.class)
public class TuiJianJobTest {

    @After
    public void stop() {
        StubServer.stop();
        System.clearProperty("wubi.server");
    }

    @Test
    public void theListComesByCommissionAndAnItemOpensItsLink() throws Exception {
        StubServer.start(0);
        StubServer.setData("config.sysConfig.isShowZhuXueTuiJian", "1");
        AppHost host = new AppHost().launch().go("同意", "我知道了", "乐学", "好物推荐");
        List<String> texts = AppHost.texts(host.top());
        // The sticker item must come before the keyboard item, the order the test name ties to
        // commission.
        assertTrue(texts.indexOf("键位贴纸") < texts.indexOf("机械键盘"));
        assertTrue(texts.contains("7.90"));
        // 已加载全部 shows that the whole list was loaded.
        assertTrue(texts.contains("已加载全部"));

        host.go("机械键盘");
        // host.outside holds the intents that left the app; the last one is the tap's link.
        Intent link = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(StubServer.url() + "page/item1", link.getDataString());
    }
}
