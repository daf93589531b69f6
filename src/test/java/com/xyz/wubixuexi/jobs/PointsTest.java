/*
 * Logs in new users through AppHost, walks the points screens and checks what they show: the
 * visible texts, toasts and the lucky-draw dialog. The tests follow points from grant to balance:
 * sign-in, reading and first login each add 5. Those points then feed the draw's 10-point cost and
 * the monthly ranking order.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.ChangeInteActivity;
import com.xyz.wubixuexi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Points balance and history, daily sign-in, the lucky draw, the monthly ranking. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @After
    public void stop() {
        // Runs after every test, so StubServer is stopped whatever the test's outcome.
        StubServer.stop();
    }

    static String shown(AppHost host) {
        // The top screen's texts come as a list's toString, so assertions match comma-joined runs
        // such as "[积分明细, 用户0003, 15, ".
        return AppHost.texts(host.top()).toString();
    }

    @Test
    public void signsInOnceADayReadsForPointsAndTheHistoryShowsThem() throws Exception {
        AppHost host = Login.asUser(AppHost.home(), "13800000003").go("赚积分");
        assertTrue(shown(host), shown(host).contains("+5积分, 每日签到, 签到"));
        // The first tap grants 5 points and the second only gets the "already signed in" toast;
        // host.go() then lets both replies arrive before the toasts are checked.
        host.top().findViewById(R.id.bt_task_sign).performClick();
        host.top().findViewById(R.id.bt_task_sign).performClick();
        host.go();
        assertTrue(ShadowToast.showedToast("签到成功，获得5积分") && ShadowToast.showedToast("今天已经签到过了"));
        assertTrue(shown(host), shown(host).contains("每日签到, 已签到"));

        host.go("去阅读").top().onBackPressed();
        host.go().go("积分明细");
        // 15 is three grants of 5: first login, sign-in and reading, the order the next line
        // matches newest first.
        assertTrue(shown(host), shown(host).startsWith("[积分明细, 用户0003, 15, "));
        assertTrue(shown(host), shown(host).matches(".*阅读奖励, [-0-9: ]+, \\+5, 签到奖励, [-0-9: ]+, \\+5, 首次登录奖励, [-0-9: ]+, \\+5.*"));

        // the screen is left before its points and sign-in replies come back (the stand-in
        // answers while it is not held)
        synchronized (StubServer.class) {
            Robolectric.buildActivity(ChangeInteActivity.class).setup().pause().stop().destroy();
        }
        // Lets the replies reach the destroyed screen; the test only needs this to throw nothing.
        host.go();
    }

    @Test
    public void luckyDrawNeedsTenPointsThenTakesThemAndShowsThePrize() throws Exception {
        AppHost host = Login.asUser(AppHost.home(), "13800000004").go("赚积分", "积分抽奖");
        // A new user holds only the 5 first-login points, below the 10 one draw costs.
        assertTrue(shown(host), shown(host).contains("我的积分:5, 10积分/次"));
        host.tapId(R.id.zpwheelbut);
        assertTrue(shown(host), shown(host).contains("积分不足!"));
        host.go("去领积分");
        assertEquals(ChangeInteActivity.class, host.top().getClass());
        // Signing in lifts the balance to 10, exactly one draw.
        host.go("签到").top().onBackPressed();

        host.go().tapId(R.id.zpwheelbut);
        String prize = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_luck_ok)).getText().toString();
        // A prize text such as "20积分" gives 20; either "try again" text gives 0.
        int won = prize.endsWith("积分") ? Integer.parseInt(prize.replace("积分", "")) : 0;
        assertTrue(prize, won > 0 || prize.equals("再来一次") || prize.equals("再来一次吧！"));
        host.go("再抽一次");
        // The balance is 10 − 10 + won, so it must equal won.
        assertTrue(shown(host), shown(host).contains("我的积分:" + won));
    }

    @Test
    public void monthlyRankingListsUsersByTheirPoints() throws Exception {
        AppHost host = Login.asUser(AppHost.home(), "13800000005").go("赚积分");
        host.go("签到").top().onBackPressed();
        host.go("设置", "退出登录", "确定");
        Login.asUser(host, "13800000006").go("赚积分", "积分排行");
        // User 0005 has 5 + 5 from sign-in = 10 and ranks above user 0006 with 5, who is therefore
        // second.
        assertTrue(shown(host), shown(host).contains("用户0006, 获取排名, 第2名, 获取积分, 5分"));
        assertTrue(shown(host), shown(host).matches(".*用户0005, 10分, .*用户0006, 5分.*"));
    }
}
