/*
 * A hand-drawn on/off switch. The click listener installed in the constructor flips toggleOn,
 * redraws and then notifies the OnToggleListener; setToggleOn is the silent path for setting the
 * state from code. onMeasure asks for 50×28 dp unless the parent sets the size, and onDraw derives
 * the track and the knob from the actual height.
 */
package com.xyz.wubixuexi.view2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap flips it and reports the new
 * state; setToggleOn only shows a state and reports nothing.
 */
public class ToggleButton extends View {
    private static final int COLOR_ON = 0xFF4CAF50;
    private static final int COLOR_OFF = 0xFFCCCCCC;
    private boolean toggleOn;
    private OnToggleListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF track = new RectF();

    public interface OnToggleListener {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A view holds one OnClickListener, so a later setOnClickListener on this view replaces
        // the toggling.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state changes before the listener runs, so onToggle receives the new value.
                setToggleOn(!toggleOn);
                if (listener != null) {
                    listener.onToggle(toggleOn);
                }
            }
        });
    }

    public void setOnToggleChanged(OnToggleListener listener) {
        this.listener = listener;
    }

    public void setToggleOn(boolean on) {
        toggleOn = on;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 50×28 dp as the wished size but gives way to an EXACTLY spec and is
        // capped by an AT_MOST spec.
        setMeasuredDimension(resolveSize(DpUtils.dpToPx(getContext(), 50), widthMeasureSpec),
                resolveSize(DpUtils.dpToPx(getContext(), 28), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float radius = h / 2f;
        track.set(0, 0, getWidth(), h);
        paint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob centre is one radius in from the left or right end. For example, width 50 and
        // height 28 give radius 14 and centre x 14 when off or 36 when on; the 3 px smaller radius
        // leaves a rim of track colour around the knob.
        float cx = toggleOn ? getWidth() - radius : radius;
        canvas.drawCircle(cx, radius, radius - 3, paint);
    }
}
