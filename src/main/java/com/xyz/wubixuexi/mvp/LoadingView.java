/*
 * Same three loading and message methods as BaseView, declared separately.
 */
package com.xyz.wubixuexi.mvp;

public interface LoadingView {
    public void showLoading();

    public void showMessage(String message);

    public void hideLoading();
}
