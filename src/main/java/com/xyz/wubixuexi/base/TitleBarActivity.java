/*
 * Portrait-locked variant of the shared title-bar base. onCreate removes the platform title,
 * installs base_bar_container through the parent's setContentView, keeps the frame container, back
 * button and title views, and applies any "title" intent extra. It then calls super.onCreate,
 * which registers the activity and enables swipe-back. Layouts passed to setContentView replace
 * the frame's children, so the bar stays above them. onResume and onPause forward to MobclickAgent
 * and JPushInterface, only logging their exceptions, and the protected setters adjust the bar's
 * back button, title, colours, visibility and right-hand action.
 */
package com.xyz.wubixuexi.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.xyz.wubixuexi.R;

public class TitleBarActivity extends SwipeBackActivity {

    private FrameLayout container;
    private ImageView backView;
    public TextView rightTitleView;
    public TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏

        // 软键盘弹出时平移布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 在activity中使用EditText，始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.setContentView(R.layout.base_bar_container);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 屏幕修改 强制竖屏
        // These lookups run before super.onCreate creates the swipe helper, so only the window's
        // own views are searched.
        container = (FrameLayout) findViewById(R.id.base_container);
        backView = (ImageView) findViewById(R.id.iv_back);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        titleView = (TextView) findViewById(R.id.tv_title);
        rightTitleView = (TextView) findViewById(R.id.tv_right_title);
        // Without this extra, the layout's default title text remains.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitleText(title);
        }

        // Called only after the bar is in place; the parents then create the swipe helper and
        // register this activity.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // container is set in onCreate, so this works only after that. Clearing it first makes
        // each call replace the content rather than stack on it.
        container.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, container, true);

    }

    @Override
    public void setContentView(View view) {
        container.removeAllViews();
        container.addView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            MobclickAgent.onResume(this);
            JPushInterface.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPause(this);
            JPushInterface.onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStatusColor(int color) {
    }


    protected void setBackIcon(int resId) {
        backView.setImageResource(resId);
    }

    protected void setBackVisible(boolean visible) {
        backView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setTitleWithColor(String title, int color) {
        titleView.setText(title);
        // color is a colour resource id, resolved through ContextCompat.
        titleView.setTextColor(ContextCompat.getColor(this, color));
    }

    protected void setTitleText(String title) {
        titleView.setText(title);
    }

    // hide 为 true 时隐藏标题栏
    protected void setTitleBarVisible(boolean hide) {
        findViewById(R.id.rl_title_bar).setVisibility(hide ? View.GONE : View.VISIBLE);
    }
    
    protected void setTitleBarColor(int resId) {
        findViewById(R.id.rl_title_bar).setBackgroundColor(ContextCompat.getColor(this,resId));
    }

    protected void setRightTitleColor(int colorResId) {
        if (rightTitleView != null)
            rightTitleView.setTextColor(ContextCompat.getColor(this, colorResId));
    }
    protected void setRightTitle(String title, View.OnClickListener onClickListener) {
        rightTitleView.setText(title);
        // A null title hides the view, and a null listener leaves any earlier listener attached.
        rightTitleView.setVisibility(title != null ? View.VISIBLE : View.GONE);
        if (onClickListener != null) {
            rightTitleView.setOnClickListener(onClickListener);
        }
    }
}
