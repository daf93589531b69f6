/*
 * Holds the current view, null before attachView and after detachView.
 */
package com.xyz.wubixuexi.mvp;

public abstract class BasePresenter<T> {
    public T view;

    public void attachView(T mView) {
        this.view = mView;
    }

    public void detachView(){
        this.view = null;
    }
}
