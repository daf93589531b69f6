/*
 * Connects the swipe-back library's helper to a FragmentActivity. onCreate builds the helper and
 * onPostCreate lets it finish attaching. The SwipeBackActivityBase methods delegate to the
 * helper's SwipeBackLayout, and findViewById falls back to the helper when the window lookup finds
 * nothing.
 */
package com.xyz.wubixuexi.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public class SwipeBackFragmentActivity extends FragmentActivity implements SwipeBackActivityBase {
    private SwipeBackActivityHelper swipeHelper;


    /**
     * 继承此类的Activity支持从左边缘滑动关闭；
     * 如需关闭手势，调用 setSwipeBackEnable(false)。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeHelper = new SwipeBackActivityHelper(this);
        swipeHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        swipeHelper.onPostCreate();
    }

    // 找不到时再从滑动返回布局中查找
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        // swipeHelper is still null while subclasses look up views before calling super.onCreate,
        // so the fallback is skipped then.
        if (v == null && swipeHelper != null)
            return (T) swipeHelper.findViewById(id);
        return v;

    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // Calling this before onCreate throws, since swipeHelper is not yet set.
        return swipeHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent first, so the activity underneath shows while this one
        // scrolls away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

}
