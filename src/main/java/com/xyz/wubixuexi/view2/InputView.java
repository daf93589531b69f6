/*
 * Sets the contract for a practice tile: it checks typed input, switches between default, current
 * and correct looks, and reports its text and tips.
 */
package com.xyz.wubixuexi.view2;

import android.view.View;

public interface InputView {
	boolean checkInput(String qmstr);

    void setCurrentHighlight();

    void setCurrentState();

    void setCorrectState();

    void setDefaultState();
    
    void resetState();

    boolean setShowHint(boolean hintFlag);

    String getHanZhi();

    String getTextStr();
    
    String getTipStr();
    
    String getWaitTipKeyStr();

    View getView();
}
