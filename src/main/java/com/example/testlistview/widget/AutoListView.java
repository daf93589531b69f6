/*
 * Extends ListView with a pull-to-refresh header above the rows and a load-more footer below them.
 * The header is measured once and hidden with a negative top padding equal to its height. A DOWN
 * event intercepted while the list is at the top starts a drag. MOVE events stretch the header and
 * step pullState through normal, pull and release, and UP or CANCEL in the release state switches
 * to refreshing and calls the refresh listener. The list listens to its own scrolling and asks for
 * the next page when scrolling stops on the footer; callers end each cycle with finishRefresh or
 * finishLoad and report page sizes through setResultSize.
 */
package com.example.testlistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xyz.wubixuexi.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	// 上拉加载模式 自动加载
	public static final int LOAD_MODE_AUTO = 0;
	// 上拉加载模式 手动加载
	public static final int LOAD_MODE_MANUAL = 1;

	// 下拉刷新状态常量
	private static final int STATE_NORMAL = 0;
	/**
	 * Pull is a drag shorter than the trigger distance and release is a drag past it. Refreshing
	 * lasts from the finger lifting in release until finishRefresh or finishFailedLoad(0).
	 */
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private LayoutInflater inflater;

	// 上拉加载
	private View footerView;
	private TextView loadFullText;
	private TextView noDataText;
	private TextView moreText;
	private ProgressBar loadingProgress;

	private OnLoadListener loadListener;
	/**
	 * Set just before loadMore is called and cleared by finishLoad or by an exception in
	 * checkLoadMore; while it is true no further load-more is started.
	 */
	private boolean isLoading;
	/**
	 * Set by setResultSize when a page comes back short or empty; while it is true, reaching the
	 * footer calls no listener.
	 */
	private boolean hasNoMoreData;
	//是否能够上拉滑动加载
	private boolean loadEnabled = true;

	// 分页时每页显示的条目数
	public int pageSize = 15;

	// 总条数
	public long totalRows = 100;

	// 当前页码（从1开始）
	public long currentPage = 1;

	// 下拉刷新
	private ImageView arrowImage;
	private TextView tipText;
	private TextView lastUpdateText;
	private ProgressBar refreshProgress;

	private OnRefreshListener refreshListener;

	private View headerView;
	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;

	/**
	 * Last first-visible position reported by onScroll; 0 means the header row is at the top,
	 * which is what lets a drag begin.
	 */
	private int firstVisibleItem;
	// 滚动状态
	private int scrollState;
	// 头部高度
	private int headerHeight;
	// 头部偏移量
	private int headerPaddingTop;
	/**
	 * Holds one of the STATE_ constants. It is changed by updatePull, onTouchEvent and
	 * finishRefreshWithTime, and rendered by updateHeaderView.
	 */
	private int pullState;
	/**
	 * True from an ACTION_DOWN taken at the top until the finger lifts; updatePull ignores moves
	 * while it is false.
	 */
	private boolean isDragging;
	//按下时的y坐标
	private int startY;

	// 下拉的拉伸阀值常量 下拉到头部高度 + 20的距离才能触发刷新
	private static final int PULL_EXTRA = 20;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.refreshListener = onRefreshListener;
	}

	public interface OnLoadListener {
		public void loadMore();
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		// Only the flag is set here; a footer taken out by setLoadEnable(false) is not put back.
		this.loadEnabled = true;
		this.loadListener = onLoadListener;
	}
	
	public boolean isLoadEnabled() {
		return loadEnabled;
	}

	/**
	 * 是否可以上拉滑动加载
	 */
	public void setLoadEnable(boolean loadEnable) {
		this.loadEnabled = loadEnable;
		// The footer is shown while loading is enabled and removed while it is disabled.
		if (!loadEnable) {
			this.removeFooterView(footerView);
		} else if (getFooterViewsCount() == 0) {
			// Added only when the list has no footer at all, so a repeated enable does not stack a
			// second copy.
			this.addFooterView(footerView);
		}
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public AutoListView(Context context) {
		super(context);
		init(context);
	}

	public AutoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {

		// Turns the arrow 180 degrees about its centre over one second; fillAfter keeps the final
		// angle until clearAnimation is called in updateHeaderView.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(1000);
		rotateUpAnimation.setFillAfter(true);
		// Reverse turn, used when a drag falls back below the trigger distance.
		rotateDownAnimation = new RotateAnimation(-180f, 0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(1000);
		rotateDownAnimation.setFillAfter(true);

		inflater = LayoutInflater.from(context);
		footerView = inflater.inflate(R.layout.listview_footer, null);
		loadFullText = (TextView) footerView.findViewById(R.id.loadFull);
		noDataText = (TextView) footerView.findViewById(R.id.noData);
		moreText = (TextView) footerView.findViewById(R.id.more);
		loadingProgress = (ProgressBar) footerView.findViewById(R.id.loading);

		headerView = inflater.inflate(R.layout.pull_to_refresh_header, null);
		arrowImage = (ImageView) headerView.findViewById(R.id.arrow);
		tipText = (TextView) headerView.findViewById(R.id.tip);
		lastUpdateText = (TextView) headerView.findViewById(R.id.lastUpdate);
		refreshProgress = (ProgressBar) headerView
				.findViewById(R.id.refreshing);

		// Kept so the refreshing state can show the header with its own layout padding instead of
		// hiding it.
		headerPaddingTop = headerView.getPaddingTop();
		// The header is measured by hand because it is not laid out yet, and its height is needed
		// both for hiding it and for the drag threshold.
		measureChild(headerView);

		headerHeight = headerView.getMeasuredHeight();
		// A top padding of minus the height pulls the whole header above the list; with a height
		// of 80 the padding is -80 and no part of it shows.
		setHeaderPadding(-headerHeight);
		addHeaderView(headerView);

		addFooterView(footerView);

		// The list is its own scroll listener; a listener set later by a caller replaces it and
		// stops both firstVisibleItem updates and load-more.
		setOnScrollListener(this);
	}


	/**
	 * 触发刷新回调
	 */
	public void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 触发加载回调
	 */
	public void notifyLoadMore() {
		if (loadListener != null) {
			loadListener.loadMore();
		}
	}

	/**
	 * 刷新数据完成
	 */
	public void finishRefreshWithTime(final String updateTime) {
		// The label is filled from the lastUpdateTime string resource with the current time;
		// moving to the normal state then hides the header again.
		lastUpdateText.setText(getContext().getString(R.string.lastUpdateTime,
				getCurrentTime()));
		pullState = STATE_NORMAL;
		updateHeaderView();
	}

	/**
	 * 刷新数据完成
	 */
	public void finishRefresh() {
		String time = getCurrentTime();
		finishRefreshWithTime(time);
	}

	/**
	 * 加载数据完成
	 */
	public void finishLoad() {
		// Only the in-progress flag is cleared; the footer's text changes through setResultSize.
		isLoading = false;
	}

	/**
	 * Ends a refresh (what 0) or a load-more (what 1) whose request failed. A failed load-more
	 * steps the page number back, so the next one asks for the same page again.
	 */
	public void finishFailedLoad(int what) {
		if (what == 0) {
			finishRefresh();
		} else {
			finishLoad();
			// The page number never drops below 1.
			if (currentPage > 1) {
				currentPage--;
			}
		}
	}

	/**
	 * Ends a load-more that asked for a page past the last one: no page is requested, and the
	 * footer shows that no more data follows.
	 */
	public void finishPastLastPage() {
		finishLoad();
		// A result size of 0 sets hasNoMoreData and shows the no-data text, so later scrolls to
		// the footer call no listener.
		setResultSize(0);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		// The state is stored for updatePull, which moves to release only while the list is in
		// touch scroll.
		this.checkLoadMore(view, scrollState);
	}

	private void checkLoadMore(AbsListView view, int scrollState) {
		if(!loadEnabled){
			//上拉自动更新已经关闭，直接返回
			return;
		}
		// Load-more starts only when scrolling has stopped, no load is running and the last
		// visible position is the footer's position; any exception in this check resets isLoading.
		try {
			// 列表显示到最后一个Item的时候去加载数据
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& isLoading == false
					&& view.getLastVisiblePosition() == view
							.getPositionForView(footerView)) {
				// 加载数据
				if (this.hasNoMoreData == false) {
					// The flag is set before the callback, so a listener that calls finishLoad at
					// once leaves isLoading false.
					isLoading = true;
					this.notifyLoadMore();
				}
			}
		} catch (Exception e) {
			isLoading = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Both UP and CANCEL end a drag: a drag short of the threshold snaps back, and one past it
		// starts the refresh.
		switch (ev.getAction()) {
		// 手指松开
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松开了 准备刷新
			if (pullState == STATE_PULL) {
				// 返回正常状态
				pullState = STATE_NORMAL;
				updateHeaderView();
			}
			// 松开了 即将刷新
			else if (pullState == STATE_RELEASE) {
				// 刷新状态
				pullState = STATE_REFRESHING;
				updateHeaderView();
				// 触发刷新
				notifyRefresh();
			}
			// 下拉结束
			isDragging = false;
			break;
		// 正在下拉
		case MotionEvent.ACTION_MOVE:
			updatePull(ev);
			break;
		}
		// The event is always passed on, so the list keeps scrolling normally while the header
		// stretches.
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// 按下
		case MotionEvent.ACTION_DOWN:
			// 当listview处于最顶部的时候继续滑动 进入下拉过程
			if (firstVisibleItem == 0) {
				// A drag can begin only when position 0, the header, is first visible; startY is
				// the origin for every later distance.
				isDragging = true;
				startY = (int) ev.getY();
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void updatePull(MotionEvent ev) {
		if (!isDragging) {
			return;
		}
		int tmpY = (int) ev.getY();
		// space is the finger's travel since DOWN and topPadding the header's resulting offset;
		// with a header of 80 and a travel of 120, topPadding is 40, so the whole header shows
		// with 40 extra pixels above it.
		int space = tmpY - startY;
		int topPadding = space - headerHeight;
		// Normal moves to pull only on downward travel. Pull becomes release once travel exceeds
		// headerHeight plus PULL_EXTRA, for example more than 100 for a header of 80. Release
		// falls back to pull between 1 and 99, stays at exactly 100 or more, and drops to normal
		// at zero or upward travel.
		switch (pullState) {
		// 正常状态
		case STATE_NORMAL:
			if (space > 0) {
				pullState = STATE_PULL;
				updateHeaderView();
			}
			break;
		//准备刷新中
		case STATE_PULL:
			setHeaderPadding(topPadding);
			if (scrollState == SCROLL_STATE_TOUCH_SCROLL
					&& space > headerHeight + PULL_EXTRA) {
				pullState = STATE_RELEASE;
				updateHeaderView();
			}
			break;
		case STATE_RELEASE:
			setHeaderPadding(topPadding);
			if (space > 0 && space < headerHeight + PULL_EXTRA) {
				pullState = STATE_PULL;
				updateHeaderView();
			} else if (space <= 0) {
				pullState = STATE_NORMAL;
				updateHeaderView();
			}
			break;
		}
	}

	private void setHeaderPadding(int topPadding) {
		headerView.setPadding(headerView.getPaddingLeft(), topPadding,
				headerView.getPaddingRight(), headerView.getPaddingBottom());
		headerView.invalidate();
	}

	// 根据每次加载结果的返回数量判断是否还有更多数据
	public void setResultSize(int resultSize) {
		// With a pageSize of 15, 0 results show the no-data text, 1 to 14 show the all-loaded
		// text, and exactly 15 show the progress bar and the more text. Both short cases set
		// hasNoMoreData, while any other value, such as 20 or a negative one, changes nothing.
		if (resultSize == 0) {
			hasNoMoreData = true;
			loadFullText.setVisibility(View.GONE);
			loadingProgress.setVisibility(View.GONE);
			moreText.setVisibility(View.GONE);
			noDataText.setVisibility(View.VISIBLE);
		} else if (resultSize > 0 && resultSize < pageSize) {
			hasNoMoreData = true;
			loadFullText.setVisibility(View.VISIBLE);
			loadingProgress.setVisibility(View.GONE);
			moreText.setVisibility(View.GONE);
			noDataText.setVisibility(View.GONE);
		} else if (resultSize == pageSize) {
			hasNoMoreData = false;
			loadFullText.setVisibility(View.GONE);
			loadingProgress.setVisibility(View.VISIBLE);
			moreText.setVisibility(View.VISIBLE);
			noDataText.setVisibility(View.GONE);
		}
	}

	/**
	 * Normal hides the header and resets the arrow. Pull and release only swap the tip text and
	 * the arrow turn, because updatePull sets their padding. Refreshing restores the header's own
	 * top padding and shows only the progress bar.
	 */
	private void updateHeaderView() {
		switch (pullState) {
		case STATE_NORMAL:
			setHeaderPadding(-headerHeight);
			tipText.setText(R.string.pull_to_refresh);
			refreshProgress.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.pull_to_refresh_arrow);
			break;
		case STATE_PULL:
			arrowImage.setVisibility(View.VISIBLE);
			tipText.setVisibility(View.VISIBLE);
			lastUpdateText.setVisibility(View.VISIBLE);
			refreshProgress.setVisibility(View.GONE);
			tipText.setText(R.string.pull_to_refresh);
			arrowImage.clearAnimation();
			arrowImage.setAnimation(rotateDownAnimation);
			break;
		case STATE_RELEASE:
			arrowImage.setVisibility(View.VISIBLE);
			tipText.setVisibility(View.VISIBLE);
			lastUpdateText.setVisibility(View.VISIBLE);
			refreshProgress.setVisibility(View.GONE);
			tipText.setText(R.string.pull_to_refresh);
			tipText.setText(R.string.release_to_refresh);
			arrowImage.clearAnimation();
			arrowImage.setAnimation(rotateUpAnimation);
			break;
		case STATE_REFRESHING:
			setHeaderPadding(headerPaddingTop);
			refreshProgress.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);
			lastUpdateText.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Measures the header before it has a parent. The width spec comes from a parent spec of 0,
	 * which is unspecified mode with size 0, and the layout width. The height is exact for a fixed
	 * positive layout height and otherwise unbounded, so the content decides.
	 */
	private void measureChild(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		// A view inflated with a null root may carry no layout params, so match-parent width and
		// wrap-content height are assumed.
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Formats the current moment with the given pattern in the default locale; a new formatter is
	 * made on each call.
	 */
	public String formatTime(String format) {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		String dateStr = sdf.format(date);
		return dateStr;
	}

	public String getCurrentTime() {
		return formatTime("yyyy-MM-dd  HH:mm:ss");
	}

}
