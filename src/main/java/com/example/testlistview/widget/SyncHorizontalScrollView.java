/*
 * Keeps several horizontal scroll views at the same horizontal offset. Each instance is listed in
 * the static ScrollSync.scrollViews, and the one last touched becomes ScrollSync.activeView. Only
 * the active view's scroll changes are copied, with smoothScrollTo, to every other listed view.
 * Views drop out of the list while detached from the window and return on reattach, and register
 * lines a new view up with the last one listed.
 */
package com.example.testlistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class SyncHorizontalScrollView extends HorizontalScrollView {
	private Context context;
	float startX;
	float scrollOffset = 0;

	public SyncHorizontalScrollView(Context context) {
		super(context);
		this.context = context;
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * True when onDetachedFromWindow actually took this view out of the list, so only such views
	 * are listed again on reattach.
	 */
	private boolean detachedWhileRegistered;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (detachedWhileRegistered) {
			detachedWhileRegistered = false;
			if (!ScrollSync.scrollViews.contains(this)) {
				ScrollSync.scrollViews.add(this);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		detachedWhileRegistered = ScrollSync.scrollViews.remove(this);
		if (ScrollSync.activeView == this) {
			ScrollSync.activeView = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Any touch makes this view the source of synchronised scrolling.
		ScrollSync.activeView = this;
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Offsets set on the other views by smoothScrollTo arrive here too, but those views are
		// not active, so they do not echo back.
		if (ScrollSync.activeView == this) {
			syncScroll(l, t, oldl, oldt, 0);
		} else {
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public void syncScroll(int l, int t, int oldl, int oldt, int none) {
		for (SyncHorizontalScrollView view : ScrollSync.scrollViews) {
			if (ScrollSync.activeView != view) {
				view.smoothScrollTo(l, t);
			}
		}

	}

	public static class ScrollSync {
		/**
		 * The list is static; each view is held once and is dropped while detached from its window.
		 */
		public static HorizontalScrollView activeView;
		public static List<SyncHorizontalScrollView> scrollViews = new ArrayList<SyncHorizontalScrollView>();

		public static void register(final SyncHorizontalScrollView hScrollView,
				AutoListView autoListView) {
			if (!scrollViews.isEmpty()) {
				int size = scrollViews.size();
				SyncHorizontalScrollView scrollView = scrollViews.get(size - 1);
				final int scrollX = scrollView.getScrollX();
				if (scrollX != 0) {
					// The copy runs later through the list view's post rather than at once, and
					// only when the last listed view is scrolled away from 0.
					autoListView.post(new Runnable() {
						@Override
						public void run() {
							hScrollView.scrollTo(scrollX, 0);
						}
					});
				}
			}

			if (!scrollViews.contains(hScrollView)) {
				scrollViews.add(hScrollView);
			}
		}
	}

}
