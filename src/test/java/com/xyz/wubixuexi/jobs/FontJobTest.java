/*
 * Walks a logged-in user to the font screen and checks the buy flow when payment can't start. It
 * looks at the pay dialog's title and price, the failure toast, and confirms that no progress bar
 * or font file appears. It then opens the install help page, marks the purchase paid on the server
 * and re-enters to see the bought label. After each test the server stops and the wubi.server
 * property is cleared.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.FontDetailActivity;
import com.xyz.wubixuexi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import stubserver.StubServer;

/** Fonts from the "乐学" tab: none bought, the pay dialog and order, unpaid so no download; the install steps. */
@RunWith(RobolectricTestRunner.class)
public class FontJobTest {

    @After
    public void stop() {
        StubServer.stop();
        System.clearProperty("wubi.server");
    }

    @Test
    public void anUnpaidOrderStartsNoDownloadAndTheInstallStepsOpen() throws Exception {
        AppHost host = AppHost.home().go("我知道了");
        Login.asUser(host, "13800000031");
        host.go("乐学", "五笔字体");
        FontDetailActivity fonts = (FontDetailActivity) host.top();
        // With nothing bought, two download buttons with the same price label are expected.
        assertEquals(2, Collections.frequency(AppHost.texts(fonts), "下载字体文件  6.0￥"));

        host.go("下载字体文件  6.0￥");
        assertTrue(AppHost.texts(fonts).containsAll(java.util.Arrays.asList("购买五笔编码86版小写字体", "¥6.0")));
        host.go("立即购买");
        assertEquals("支付失败, 请检查是否安装支付宝", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, fonts.findViewById(R.id.downfontpb0).getVisibility());
        // No font0.ttf in the activity's download directory shows that the failed payment fetched
        // nothing.
        assertFalse(new File(fonts.getDownloadDir(), "font0.ttf").exists());

        host.go("字体安装说明", "查看安装说明");
        assertEquals(StubServer.url() + "page/font", shadowOf((WebView) host.top().findViewById(R.id.wv1)).getLastLoadedUrl());

        // The paid flag changes only on the server; the app shows it only after the font screen is
        // opened again.
        StubServer.setPaid("13800000031", "font1_price");
        // Three Backs leave the web page, the install steps and the font screen, so that 五笔字体 can
        // be tapped afresh.
        for (int i = 0; i < 3; i++) {
            host.top().onBackPressed();
        }
        host.go("五笔字体");
        assertTrue(AppHost.texts(host.top()).contains("已购买，重新下载"));
    }
}
