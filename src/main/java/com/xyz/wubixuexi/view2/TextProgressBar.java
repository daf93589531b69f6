/*
 * Draws a horizontal progress bar with status text centred over it. setText stores the text and
 * posts a redraw, and onDraw lays the text out as one or more stacked lines. stopProgress fills
 * the bar to its maximum before calling the UpUI callback, so the screen refreshes only after the
 * bar shows completion. clearProgress empties both the bar and the text so the bar can be reused.
 */
package com.xyz.wubixuexi.view2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.xyz.wubixuexi.util.UpUI;

/**
 * Horizontal progress bar with a status text drawn in its middle. When the work it shows is done
 * (stopProgress) it tells the screen set with setUpUi to update its view.
 */
public class TextProgressBar extends ProgressBar {
    private String text = "";
    private UpUI upUi;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
    }

    public void setUpUi(UpUI upUi) {
        this.upUi = upUi;
    }

    public void setText(String text) {
        // Null becomes the empty string so that onDraw's split never sees null. postInvalidate
        // also works off the UI thread.
        this.text = text == null ? "" : text;
        postInvalidate();
    }

    public void stopProgress() {
        // The bar is filled first, so a screen that reads the bar inside updateView already sees
        // it full.
        setProgress(getMax());
        if (upUi != null) {
            upUi.updateView();
        }
    }

    public void clearProgress() {
        setProgress(0);
        setText("");
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The loading text can hold a line break; the lines are stacked around the middle.
        String[] lines = text.split("\n");
        float lineHeight = textPaint.descent() - textPaint.ascent();
        // The first baseline sits one ascent below a top that centres the whole block. For
        // example, a 40 px bar with two 16 px lines gives a top of (40-32)/2=4; ascent is
        // negative, so subtracting it moves y down to the first baseline.
        float y = (getHeight() - lineHeight * lines.length) / 2f - textPaint.ascent();
        for (String line : lines) {
            canvas.drawText(line, getWidth() / 2f, y, textPaint);
            y += lineHeight;
        }
    }
}
