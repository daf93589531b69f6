/*
 * One-method callback an activity implements so loading code can notify it.
 */
package com.xyz.wubixuexi.util;

/**
 * A screen that refreshes its views once loading (the word tables) has finished.
 */
public interface UpUI {
    void updateView();
}
