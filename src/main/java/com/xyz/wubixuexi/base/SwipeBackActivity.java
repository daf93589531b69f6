/*
 * Common base for the app's activities. After the parent creates the swipe helper, it registers
 * the instance with ActivityCollector and enables swipe-to-close from the left edge. onDestroy
 * closes any progress dialog and unregisters the instance. Both setContentView overrides repaint
 * the status bar white; in the title-bar subclasses only their initial super.setContentView
 * reaches them, because their own overrides fill a container instead. Both start methods call
 * onIntentStarted after launching; it is empty here, for subclasses to override.
 */
package com.xyz.wubixuexi.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.Toast;

import com.xyz.wubixuexi.util.ActivityCollector;
import com.xyz.wubixuexi.util.Common;
import com.xyz.wubixuexi.util.StatusBarUtil;
import com.xyz.wubixuexi.util.TimeUtil;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends SwipeBackFragmentActivity {
    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this, this.getClass());    // 加入Activity管理列表
        //拖动返回
        swipeBackLayout = getSwipeBackLayout();
        // getSwipeBackLayout above works only because super.onCreate has already built the helper
        // it reads; the edge size sets how wide the zone that starts a swipe is.
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        swipeBackLayout.setEdgeSize(200);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);

        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, 0xFFFFFFFF);// 状态栏设为白色
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, 0xFFFFFFFF);// 状态栏设为白色
    }

    @Override
    protected void onResume() {
        super.onResume();
        TimeUtil.getTimeRun();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        //销毁时，可能还有对话框
        Common.closeProgressDialog();
        // A failure here is only logged, so super.onDestroy still runs.
        try {
            ActivityCollector.removeActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Runs after the launch call returns, in both start methods.
        onIntentStarted(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        onIntentStarted(intent);
    }

    public void onIntentStarted(Intent intent) {
    }

    //显示短的Toast
    public void showShortToast(String msg) {
        // A null message is shown as empty text rather than passed to Toast.
        Toast.makeText(this, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
    }

    //显示长的Toast
    public void showLongToast(String msg) {
        Toast.makeText(this, msg == null ? "" : msg, Toast.LENGTH_LONG).show();
    }


    protected void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }
}
