/*
 * Static helpers that start an animation on the given view at once and return nothing, so callers
 * cannot cancel it through these methods. Most use ObjectAnimator on a named View property. The
 * scale helpers run an X and a Y animator together in an AnimatorSet. revolveAnim uses the older
 * view Animation loaded from a resource. Only shakeX catches exceptions.
 */
package com.xyz.wubixuexi.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import com.xyz.wubixuexi.R;

/**
 * 动画工具类
 */
public class AnimatorUtils {


    /**
     * 左右抖动的动画（属性动画）
     */
    public static void shakeX(View v) {
        // Exceptions from building or starting the animator are printed and swallowed.
        try {
            // Keyframes 0, 30, -30, 0 pixels in 100 ms; a repeat count of 2 gives three passes,
            // about 300 ms in total, ending back at 0.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "translationX", 0.0f, 30, -30, 0.0f)
                    .setDuration(100);
            objectAnimator.setRepeatCount(2);
            objectAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 左右摇摆的旋转动画（属性动画）
     */
    public static void shakeR(View v) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "rotation", 0, 13, -13, 0)
                .setDuration(350);
        // -1 is ValueAnimator.INFINITE, so the swing of 13 degrees each way repeats every 350 ms
        // until the animator is cancelled.
        objectAnimator.setRepeatCount(-1);
        objectAnimator.start();
    }

    /**
     * 改变View的X轴旋转属性（属性动画）
     */
    public static void rotationX(View v) {
        // One full 360 degree turn about the X axis in one second, played once.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "rotationX", 0.0f, 360)
                .setDuration(1000);
        objectAnimator.start();
    }


    public static void scale(View view) {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.5f, 1.0f).setDuration(1000);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.5f, 1.0f).setDuration(1000);
        // A repeat count of 5 means six 1 s cycles, each shrinking to half size and back, about 6
        // s overall.
        objectAnimatorX.setRepeatCount(5);
        objectAnimatorY.setRepeatCount(5);
        AnimatorSet animatorSet = new AnimatorSet();
        // playTogether starts X and Y at the same moment, so the view scales evenly in both
        // directions.
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.start();
    }

    public static void scale(View view, int i) {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.5f, 1.0f).setDuration(1000);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.5f, 1.0f).setDuration(1000);
        // i repeats give i + 1 cycles; for example, i = 2 runs for 3 s, and -1 repeats forever.
        objectAnimatorX.setRepeatCount(i);
        objectAnimatorY.setRepeatCount(i);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.start();
    }


    public static void scaleInFinite(View view) {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.8f, 1.0f).setDuration(1000);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.8f, 1.0f).setDuration(1000);
        // Infinite repeat with a gentler dip to 0.8, pulsing until cancelled.
        objectAnimatorX.setRepeatCount(-1);
        objectAnimatorY.setRepeatCount(-1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.start();
    }


    /**
     * Y轴弹跳（属性动画 + 弹跳插值器 实现）
     */
    public static void fall(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0.0f, 30, -30, 0.0f).setDuration(500);
        // BounceInterpolator makes the motion bounce as it nears the final offset of 0 within the
        // 500 ms run.
        objectAnimator.setInterpolator(new BounceInterpolator());
        objectAnimator.start();
    }


    /**
     * X轴平移（属性动画 + 弹跳插值器 实现）
     */
    public static void translationX(View view, float x) {
        // Starts from 0 rather than the current offset, so a view that is already translated jumps
        // back first; it stays at x afterward.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", 0.0f, x).setDuration(500);
        objectAnimator.setInterpolator(new BounceInterpolator());
        objectAnimator.start();
    }


    public static void revolveAnim(Context context, View view) {

        Animation circle_anim = AnimationUtils.loadAnimation(context, R.anim.anim_revolve); // 加载动画
        LinearInterpolator interpolator = new LinearInterpolator(); // 设置匀速旋转
        // Replaces any interpolator set in the resource.
        circle_anim.setInterpolator(interpolator);
        // A view animation changes only how the view is drawn, not its actual properties.
        view.startAnimation(circle_anim);  // 开始动画
    }
}
