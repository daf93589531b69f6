/*
 * Plays two drills by typing each tip's code, then checks the result dialog and what follows from
 * it. The first drill takes under 30 seconds and is only shown. The second is pushed past 61
 * seconds through Drills.slower so it counts for upload. Its speed, time, score and rating are
 * checked, then the records page and the practice award.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertTrue;

import com.xyz.wubixuexi.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** The result after a drill, its upload and the points it earns. */
@RunWith(RobolectricTestRunner.class)
public class PracticeResultTest {

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void aLongEnoughDrillIsScoredUploadedAndEarnsPoints() throws Exception {
        AppHost host = AppHost.home().go("我知道了");
        Login.asUser(host, "13800000005");
        host.go("学习", "二级简码", "开始练习");
        Drills.typeRight(host, 20);
        assertTrue(Drills.finish(host).contains("20次")); // under 30 s: shown, not uploaded

        host.go("确定", "开始练习");
        Drills.typeRight(host, 31);
        // With 31 words in at least 61 seconds, the speed is 31*60/seconds in long division; 61 s
        // gives 1860/61 = 30 字/分.
        Drills.slower(host, 61_000);
        List<String> result = Drills.finish(host);
        String speed = result.get(result.indexOf("速度:") + 1);
        // The time reads like "1分1秒"; splitting on 分 and 秒 gives "1" and "1", which is 61 seconds.
        String[] used = result.get(result.indexOf("用时:") + 1).split("[分秒]");
        long seconds = Long.parseLong(used[0]) * 60 + Long.parseLong(used[1]);
        assertTrue(result.toString(), seconds >= 61 && speed.equals(31 * 60 / seconds + "字/分"));
        assertTrue(result.toString(), result.containsAll(List.of("100%", "31次", "0次", "3.5分 ", "良好，向更快挑战！")));

        List<String> records = AppHost.texts(host.go("确定", "返回", "我的", "练习记录").top());
        assertTrue(records.toString(), records.containsAll(List.of("打字最高记录:" + speed, "累计打字:31字")));
        host.top().finish();
        List<String> points = AppHost.texts(host.go("赚积分", "积分明细").top());
        // The award sits two texts after its label, like "+4", and the plus sign is dropped.
        int award = Integer.parseInt(points.get(points.indexOf("练习奖励") + 2).substring(1)); // 100% right: 3 to 5
        // The shown total must be 5 from the first log-in plus the practice award.
        assertTrue(points.toString(), award >= 3 && award <= 5 && points.contains("首次登录奖励")
                && points.contains(String.valueOf(5 + award)));
    }
}
