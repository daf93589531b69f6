/*
 * Opens the agreement links before agreeing, then pages whose addresses come from the served
 * config, then the learning route. The route must grant its read points only once. page() returns
 * the last URL loaded into the screen's WebView.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import stubserver.StubServer;

/** Web pages: the first run's agreement links, config pages, and the learning route's read points. */
@RunWith(RobolectricTestRunner.class)
public class WebJobTest {

    @After
    public void stop() {
        StubServer.stop();
        System.clearProperty("wubi.server");
    }

    static String page(AppHost host) {
        return shadowOf((WebView) host.top().findViewById(R.id.wv1)).getLastLoadedUrl();
    }

    @Test
    public void agreementAndConfigPagesLoadAndTheRouteGrantsReadPointsOnce() throws Exception {
        StubServer.start(0);
        AppHost host = new AppHost().launch().go("《用户协议》");
        assertEquals("file:///android_asset/agree.html", page(host));
        // Opening the asset shows agree.html is bundled with the app; the stream is closed at
        // once.
        RuntimeEnvironment.getApplication().getAssets().open("agree.html").close();
        host.top().onBackPressed();
        host.go("《隐私政策》");
        assertEquals("https://docs.example/p/privacy", page(host)); // the config comes after agreeing
        host.top().onBackPressed();

        host.go("同意", "我知道了", "乐学", "五笔小游戏");
        // Config pages load from the stub server's base URL plus their path.
        assertEquals(StubServer.url() + "page/game", page(host));
        host.top().onBackPressed();
        Login.asUser(host, "13800000041");
        host.go("学习", "学习路线");
        assertEquals(StubServer.url() + "page/route", page(host));
        host.top().onBackPressed();
        host.go("我的", "赚积分", "积分明细");
        // Exactly one 阅读奖励 entry means the reading reward was granted once.
        assertEquals(1, Collections.frequency(AppHost.texts(host.top()), "阅读奖励"));
    }
}
