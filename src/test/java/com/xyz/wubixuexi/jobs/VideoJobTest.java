/*
 * Logs in and opens the video list from the 乐学 tab. A free lesson must play the stub server's
 * video path in a started VideoView. A VIP-only lesson must show the VIP prompt, whose 开通会员 opens
 * OpenVipActivity and finishes the screen beneath it.
 */
package com.xyz.wubixuexi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import com.xyz.wubixuexi.AppHost;
import com.xyz.wubixuexi.OpenVipActivity;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.VideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;

import stubserver.StubServer;

/** Video lessons from the "乐学" tab: the list, a free lesson playing, a VIP-only one asking for VIP. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {

    @After
    public void stop() {
        StubServer.stop();
        System.clearProperty("wubi.server");
    }

    @Test
    public void aFreeLessonPlaysItsUrlAndAVipOnlyOneAsksForVip() throws Exception {
        AppHost host = AppHost.home().go("我知道了");
        Login.asUser(host, "13800000021");
        host.go("乐学", "视频教程");
        assertTrue(AppHost.texts(host.top()).containsAll(Arrays.asList("五笔字根入门", "拆字规则", "词组输入")));

        host.go("五笔字根入门");
        VideoActivity video = (VideoActivity) host.top();
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.videoView));
        // The video path is the stub server's base URL followed by video/1.mp4.
        assertEquals(StubServer.url() + "video/1.mp4", player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        video.onBackPressed();
        host.go("词组输入");
        assertTrue(AppHost.texts(host.top()).contains("此视频是会员专属特权, 开通会员畅享所有功能"));
        host.go("开通会员");
        assertEquals(OpenVipActivity.class, host.top().getClass());
        // The screen just below OpenVipActivity must be finishing.
        assertTrue(host.screens.get(host.screens.size() - 2).isFinishing());
    }
}
