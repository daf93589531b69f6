// Stands in for SwipeBackLayout (me.imid.swipebacklayout.lib): holds the activity's content; a drag from the left edge, when enabled, slides it away and finishes the activity
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    /**
     * Only the left edge is defined here; the library also has right and bottom edges and
     * EDGE_ALL.
     */
    public static final int EDGE_LEFT = 1;

    private final Activity activity;
    private final int touchSlop;
    private View content;
    private int edgeFlags = EDGE_LEFT;
    private int edgeSize;
    private boolean enabled = true;
    private boolean tracking;
    private boolean dragging;
    private float downX;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    /** Moves the window's content into this layout, giving it the window's background. */
    public void attachToActivity() {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        if (background != 0) {
            content.setBackgroundResource(background);
        }
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    public void scrollToFinishActivity() {
        if (content == null || getWidth() == 0) {
            finishActivity();
        } else {
            content.animate().translationX(getWidth()).withEndAction(this::finishActivity);
        }
    }

    private void finishActivity() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) && dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    private boolean track(MotionEvent ev) {
        if (!enabled || (edgeFlags & EDGE_LEFT) == 0 || content == null) {
            return false;
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                tracking = downX < edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && dx > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Only the content moves; no edge shadow or dimming scrim is drawn, unlike the
                    // library.
                    content.setTranslationX(Math.max(0, dx));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Only distance decides here, a third of the width; the library's threshold is
                    // 0.3 of the width, and a rightward fling also finishes.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                        scrollToFinishActivity();
                    } else {
                        content.animate().translationX(0);
                    }
                }
                tracking = dragging = false;
                break;
        }
        return tracking;
    }
}
