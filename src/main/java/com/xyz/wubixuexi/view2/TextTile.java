/*
 * A drill cell that is a centred TextView and also its own InputView. getHanZhi and getTextStr
 * both return the displayed text. Changing the hint and resetting are handed off to the subclass's
 * refreshText and setDefaultTextColor.
 */
package com.xyz.wubixuexi.view2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A text cell of a typing drill. Subclasses set the text (refreshText) and the normal text colour
 * (setDefaultTextColor); the cell itself is the view placed in the drill row.
 */
public abstract class TextTile extends TextView implements InputView {
    /** Cell text size in sp; PracticeActivity sizes the row from it. */
    public static int textSize = 20;
    /**
     * Set only through setShowHint, just before refreshText runs, so a subclass can read the new
     * value while redrawing.
     */
    protected boolean showHint = false;

    public TextTile(Context context) {
        super(context);
        // Read once per construction, so changing textSize later affects only cells created
        // afterwards.
        setTextSize(textSize);
        setGravity(Gravity.CENTER);
    }

    public abstract void setDefaultTextColor();

    public abstract void refreshText();

    @Override
    public void resetState() {
        setDefaultState();
        setDefaultTextColor();
    }

    @Override
    public boolean setShowHint(boolean hintFlag) {
        this.showHint = hintFlag;
        // The flag is stored before refreshText so the redraw sees it, and the argument is
        // returned unchanged.
        refreshText();
        return hintFlag;
    }

    @Override
    public String getHanZhi() {
        return getText().toString();
    }

    @Override
    public String getTextStr() {
        return getText().toString();
    }

    @Override
    public View getView() {
        return this;
    }
}
