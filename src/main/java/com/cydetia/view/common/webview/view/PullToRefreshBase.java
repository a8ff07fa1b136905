/*
 * Vertical container whose first child is a hidden header and whose second child is the content
 * the subclass creates. onInterceptTouchEvent takes over a gesture once a downward move passes the
 * touch slop while isReadyForPull holds; onTouchEvent then sizes the header to half the pulled
 * distance. On release, state decides between refreshing and collapsing. While refreshing or
 * DISABLED, every touch passes through untouched.
 */
package com.cydetia.view.common.webview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetia.view.R;

/**
 * 下拉刷新容器：头部（进度 + 提示文字）在上，可刷新的视图在下。
 * 在顶部下拉超过头部高度后松开即刷新（onRefresh），刷新完由 onRefreshComplete 收起头部；
 * showRefreshing 只显示刷新中的头部，不触发刷新（首次加载时用）。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * DISABLED turns off all pull handling; PULL_FROM_START is the default.
	 */
	public static enum Mode {
		DISABLED, PULL_FROM_START
	}

	/**
	 * RESET and PULL_TO_REFRESH share the normal hint; only REFRESHING shows the progress bar.
	 */
	public static enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	/** 下拉距离与头部伸出高度之比 */
	private static final float FRICTION = 2.0f;

	private final T refreshableView;
	private final LinearLayout header;
	private final TextView headerText;
	private final ProgressBar headerProgress;
	/**
	 * Full header height, 56dp in pixels; a pull must stretch the header to at least this to
	 * trigger a refresh.
	 */
	private final int headerHeight;
	private final int touchSlop;

	private Mode mode = Mode.PULL_FROM_START;
	private State state = State.RESET;
	/**
	 * Y of the last down event; drag distance is always measured from here, not from the previous
	 * move.
	 */
	private float initialY;
	/**
	 * Set once a gesture becomes a pull; it makes intercept return true and move events resize the
	 * header.
	 */
	private boolean beingDragged;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// e.g. density 3 gives 168 px, so the finger must travel 336 px to reach release.
		headerHeight = (int) (56 * context.getResources().getDisplayMetrics().density);

		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context);
		// The progress bar is half the header height square, and the text is padded a quarter of
		// it to the left.
		header.addView(headerProgress, new LayoutParams(headerHeight / 2, headerHeight / 2));
		headerText = new TextView(context);
		headerText.setPadding(headerHeight / 4, 0, 0, 0);
		header.addView(headerText);
		// Hidden until a pull or showRefreshing gives it a height.
		header.setVisibility(View.GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));

		refreshableView = createRefreshableView(context, attrs);
		// Zero height with weight 1 makes the content fill whatever the header leaves.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新的视图已滚到顶部，可以开始下拉 */
	protected abstract boolean isReadyForPull();

	/** 松开后刷新内容 */
	protected abstract void onRefresh();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public State getState() {
		return state;
	}

	/** 显示刷新中的头部（不触发 onRefresh） */
	public void showRefreshing() {
		setState(State.REFRESHING);
		// Stays at full height until onRefreshComplete; touches are ignored meanwhile because
		// state is REFRESHING.
		setHeaderHeight(headerHeight);
	}

	/** 刷新结束，收起头部 */
	public void onRefreshComplete() {
		setState(State.RESET);
		setHeaderHeight(0);
	}

	private void setState(State state) {
		this.state = state;
		// The progress bar shows only while refreshing; the switch picks the hint text.
		headerProgress.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case RELEASE_TO_REFRESH:
			headerText.setText(R.string.mlistview_header_hint_ready);
			break;
		case REFRESHING:
			headerText.setText(R.string.mlistview_header_hint_loading);
			break;
		default:
			headerText.setText(R.string.mlistview_header_hint_normal);
			break;
		}
	}

	/**
	 * GONE at height 0, so a collapsed header takes no space.
	 */
	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		header.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, the gesture goes to the content untouched.
		if (mode == Mode.DISABLED || state == State.REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The pull starts only downward, past the slop, and when the content is at its top; an
			// upward or early move leaves the gesture to the content.
			if (!beingDragged && event.getY() - initialY > touchSlop && isReadyForPull()) {
				beingDragged = true;
			}
			break;
		default:
			break;
		}
		// Once true, every later event of the gesture comes to onTouchEvent.
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || state == State.REFRESHING) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 内容没有接住按下时由这里开始跟踪
			initialY = event.getY();
			beingDragged = false;
			// Tracking the gesture only pays off if the content is at its top.
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged && event.getY() - initialY > touchSlop && isReadyForPull()) {
				beingDragged = true;
			}
			if (beingDragged) {
				// e.g. a 300 px pull gives a 150 px header; with a 112 px header height that is
				// past the mark, so the state is RELEASE_TO_REFRESH.
				int height = (int) Math.max(0, (event.getY() - initialY) / FRICTION);
				setState(height >= headerHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
				setHeaderHeight(height);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The drag flag is cleared first; showRefreshing then keeps the header open while
			// onRefresh runs, otherwise the header collapses.
			if (beingDragged) {
				beingDragged = false;
				if (state == State.RELEASE_TO_REFRESH) {
					showRefreshing();
					onRefresh();
				} else {
					onRefreshComplete();
				}
			}
			return true;
		default:
			return true;
		}
	}
}
