/*
 * Turns an EditText into a fixed-length code field that paints its own boxes. The constructor caps
 * the text at CODE_LENGTH characters and hides the cursor and background. onTextChanged hands the
 * text to the listener once it reaches that length. onDraw repaints every box from the current
 * text, and since it never calls super, the characters appear only where its loop draws them.
 */
package com.xyz.wubixuexi.view2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Code entry shown as one box per character (4 boxes). When the last box is filled the whole code
 * is passed to the OnInputFinishListener.
 */
public class PwdEditText extends EditText {
    private static final int CODE_LENGTH = 4;
    private OnInputFinishListener onInputFinishListener;
    private Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint charPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF box = new RectF();

    public interface OnInputFinishListener {
        void onInputFinish(String password);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Input past four characters is cut off, so onDraw can take substring(i, i + 1) for any i
        // below the text length without overrunning.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(0x00000000);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2);
        charPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnInputFinishListener(OnInputFinishListener listener) {
        this.onInputFinishListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires on each change that leaves exactly four characters; the listener is read at that
        // moment, so it may be set after construction.
        if (text.length() == CODE_LENGTH && onInputFinishListener != null) {
            onInputFinishListener.onInputFinish(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String code = getText().toString();
        float gap = DpUtils.dpToPx(getContext(), 8);
        // The four boxes share the width left after three gaps: for a 400 px view and a 16 px gap,
        // size is (400 - 48) / 4 = 88, so box 1 starts at 104.
        float size = (getWidth() - gap * (CODE_LENGTH - 1)) / CODE_LENGTH;
        float height = getHeight();
        charPaint.setTextSize(getTextSize());
        charPaint.setColor(getCurrentTextColor());
        // Ascent is negative and descent positive, so this centres glyphs vertically: with ascent
        // -28 and descent 8 the baseline sits 10 px below the middle.
        float baseline = height / 2f - (charPaint.descent() + charPaint.ascent()) / 2f;
        for (int i = 0; i < CODE_LENGTH; i++) {
            float left = i * (size + gap);
            // Inset by 1 px, half the 2 px stroke, so the outline is not clipped at the view's
            // edges.
            box.set(left + 1, 1, left + size - 1, height - 1);
            // The box waiting for the next character is drawn darker.
            boxPaint.setColor(i == code.length() ? 0xFF3F7FE0 : 0xFFBBBBBB);
            canvas.drawRoundRect(box, 6, 6, boxPaint);
            if (i < code.length()) {
                canvas.drawText(code.substring(i, i + 1), left + size / 2f, baseline, charPaint);
            }
        }
    }
}
