/*
 * Checks the network-article features for a logged-in user whose first log-in gave 5 points. The
 * first test spends those points opening one article for practice and is then refused a second. It
 * also favourites and uploads an article, then deletes both. The second test favourites every
 * visible article across four tabs until the quota prompt appears, then counts what was saved.
 * Order matters, since the points and favourites set early are what later steps assert.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.HomeActivity2;
import com.xyz.wubixuexi.OpenVipActivity;
import com.xyz.wubixuexi.PracticeActivity;
import com.xyz.wubixuexi.PreSetActivity;
import com.xyz.wubixuexi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** Network articles, paid practice, favourites, uploads. */
@RunWith(RobolectricTestRunner.class)
public class NetWzTest {

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void browseOpenPayPractiseFavouriteUploadAndDelete() throws Exception {
        AppHost host = AppHost.home();
        Login.asUser(host, "13800000131"); // the first login of the day gives 5 points
        host.go("学习", "网络文章");
        List<String> t = AppHost.texts(host.top());
        // The list shows both categories, their articles and the points each one costs.
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("古诗词", "散文", "静夜思", "春晓", "所需积分:5")));

        // The detail view only shows the text; no points toast is checked here.
        host.go("详情");
        assertTrue(AppHost.texts(host.top()).contains("床前明月光，疑是地上霜。举头望明月，低头思故乡。"));
        host.go("收藏");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Opening an article to practise costs 5 points and leads to the preset screen.
        host.back().go("春晓");
        assertEquals("消耗5积分", ShadowToast.getTextOfLatestToast());
        assertEquals(PreSetActivity.class, host.top().getClass());
        host.go("开始练习");
        assertEquals(PracticeActivity.class, host.top().getClass());
        // The drill shows the article's characters as separate texts.
        assertTrue(AppHost.texts(host.top()).containsAll(java.util.Arrays.asList("春", "眠", "不", "觉", "晓")));
        // Back asks whether to leave, 退出练习 confirms, and a further Back leaves the preset screen.
        host.back().go("退出练习").back();

        host.go("散文", "练习打字");
        // With the 5 points spent, a second paid article is refused with a VIP offer.
        assertTrue(AppHost.texts(host.top()).contains("积分不足, 开通会员免积分"));
        host.go("开通会员");
        assertEquals(OpenVipActivity.class, host.top().getClass());
        // Two Backs from the VIP screen must land on the newer home.
        host.back().back();
        assertEquals(HomeActivity2.class, host.top().getClass());

        host.go("我的", "我的文章", "上传文章").type(R.id.et_uw_title, "练习心得").type(R.id.edit_wzuload, "字根要先记熟。");
        host.go("上传");
        // The first body is under the 30-character minimum and is refused.
        assertEquals("操作失败：文章内容不少于30字", ShadowToast.getTextOfLatestToast());
        host.type(R.id.edit_wzuload, "每天坚持练习五笔打字，先记字根再学拆字，然后练习简码和词组，最后练习文章。").go("上传");
        assertEquals("上传成功！等待审核", ShadowToast.getTextOfLatestToast());
        host.go("收藏列表");
        // The favourite saved earlier appears in the favourites list.
        assertTrue(AppHost.texts(host.top()).contains("静夜思"));
        host.go("我上传的");
        t = AppHost.texts(host.top());
        assertTrue(t.toString(), t.contains("练习心得") && t.contains("审核状态:待审核"));

        // Deletes the upload first and the favourite after; each is checked by reopening its list.
        host.go("删除", "确定");
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        host.back().go("我的文章");
        assertFalse(AppHost.texts(host.top()).contains("练习心得"));
        // Both deletions show the same toast text, so the reset keeps the first from passing for
        // the second.
        ShadowToast.reset();
        host.go("收藏列表", "删除", "确定");
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        host.back().go("我的文章", "收藏列表");
        assertFalse(AppHost.texts(host.top()).contains("静夜思"));
    }

    @Test
    @Config(qualifiers = "h3000dp") // a tall screen: every row of a list shows
    public void aFavouriteOverTheQuotaPromptsForVip() throws Exception {
        AppHost host = AppHost.home();
        Login.asUser(host, "13800000132");
        host.go("学习", "网络文章");
        for (String tab : new String[] {"古诗词", "唐诗", "散文", "启蒙读物"}) {
            host.go(tab);
            // tapAll clicks only shown views, so every favourite button in the tab's rows is
            // tapped once.
            tapAll(host.top().getWindow().getDecorView(), "收藏");
            host.go();
        }
        // A tap past the quota produces the VIP prompt.
        assertTrue(AppHost.texts(host.top()).contains("收藏数已达上限，开通会员解锁所有功能"));
        while (!(host.top() instanceof HomeActivity2)) {
            host.back();
        }
        host.go("我的", "我的文章", "收藏列表");
        // Exactly ten favourites are saved, one 详情 entry per row, so taps past the quota stored
        // nothing.
        assertEquals(10, java.util.Collections.frequency(AppHost.texts(host.top()), "详情"));
    }

    private static void tapAll(View v, String text) {
        // Only shown views are clicked, so hidden views with the same label are skipped.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            tapAll(((ViewGroup) v).getChildAt(i), text);
        }
    }
}
