// Stands in for UniversalVideoView (com.universalvideoview): a VideoView that plays the given URL and reports to its callback; d = seekTo, e = isPlaying, g = stop
package com.universalvideoview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        /** Paused. */
        void f(MediaPlayer mediaPlayer);

        /** Started or resumed. */
        void l(MediaPlayer mediaPlayer);

        /** Stream ended loading. */
        void m(MediaPlayer mediaPlayer);

        /** Stream started loading. */
        void n(MediaPlayer mediaPlayer);
    }

    private VideoViewCallback callback;
    private MediaPlayer player;
    private boolean fullscreen;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The player is captured only once prepared, so a start or pause before then hands the
        // callback null, where the library passes the player it created when the video was opened.
        setOnPreparedListener(mp -> player = mp);
        setOnInfoListener((mp, what, extra) -> {
            if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                callback.n(mp);
            } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                callback.m(mp);
            }
            return false;
        });
    }

    public void setMediaController(UniversalMediaController controller) {
        controller.setVideoView(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        super.start();
        if (callback != null) {
            callback.l(player);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (callback != null) {
            callback.f(player);
        }
    }

    public void d(int msec) {
        seekTo(msec);
    }

    public boolean e() {
        return isPlaying();
    }

    public void g() {
        stopPlayback();
    }

    boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(fullscreen
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (callback != null) {
            callback.onScaleChange(fullscreen);
        }
    }
}
