/*
 * Loading and message display calls; PracticeView extends this.
 */
package com.xyz.wubixuexi.mvp;

public interface BaseView {

    public void showLoading();

    public void showMessage(String message);

    public void hideLoading();
}
