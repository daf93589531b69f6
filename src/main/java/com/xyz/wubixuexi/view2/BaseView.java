package com.xyz.wubixuexi.view2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.Toast;

/**
 * Base of the pages shown in the home and tab pagers. The hosting screen forwards its events:
 * refresh()/onShow() when the page is shown (both run onResume() unless a page overrides them)
 * and onActivityResult().
 */
public class BaseView extends FrameLayout {
    protected Activity activity;
    protected Activity context;

    public BaseView(Context context) {
        super(context);
        this.activity = (Activity) context;
        this.context = (Activity) context;
    }

    public void onResume() {
    }

    public void refresh() {
        onResume();
    }

    public void onShow() {
        onResume();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void showToast(String msg) {
        Toast.makeText(activity, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
        Toast.makeText(activity, msg == null ? "" : msg, Toast.LENGTH_LONG).show();
    }

    public void showMessage(String msg) {
        showToast(msg);
    }
}
