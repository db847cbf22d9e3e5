/*
 * A ListView with a pull-to-refresh header at position 0, hidden by a negative top padding.
 * onTouchEvent tracks a downward drag that starts while the first item is showing and moves
 * through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING. changeHeaderViewByState
 * updates the arrow, spinner, text and padding for each state. Releasing past the header height
 * calls onRefresh, and the owner then calls onRefreshComplete to hide the header. Scroll position
 * and state come only from the owning screen forwarding its scroll callbacks.
 */
package com.valberix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valberix.R;

/**
 * 下拉刷新的ListView：位置0是刷新头部，数据从位置1开始。
 * 界面把自己的滚动事件转给 onScroll / onScrollStateChanged。
 */
public class WTJPullToRefreshListView extends ListView {

	/** 头部状态 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	/** 手指移动距离与头部露出距离之比 */
	private static final int RATIO = 2;

	/**
	 * 刷新回调
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private View mHeadView;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mTipsTextView;
	private TextView mLastUpdatedTextView;
	private int mHeadHeight;

	private int mState = DONE;
	/** 是否记下了下拉的起点 */
	private boolean mRecording = false;
	/**
	 * The touch y, in view coordinates, where the current drag was first recorded.
	 */
	private int mStartY = 0;
	private int mFirstItemIndex = 0;
	private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

	private OnRefreshListener mRefreshListener = null;

	public WTJPullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public WTJPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WTJPullToRefreshListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeadView = LayoutInflater.from(context).inflate(
				R.layout.wtj_pull_to_refresh_head, this, false);
		mArrowImageView = (ImageView) mHeadView
				.findViewById(R.id.head_arrowImageView);
		mProgressBar = (ProgressBar) mHeadView
				.findViewById(R.id.head_progressBar);
		mTipsTextView = (TextView) mHeadView
				.findViewById(R.id.head_tipsTextView);
		mLastUpdatedTextView = (TextView) mHeadView
				.findViewById(R.id.head_lastUpdatedTextView);

		// 量出头部高度，平时用负的上边距把它藏起来
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// The header is measured once, unconstrained, at creation. Its height is both the hiding
		// offset and the pull distance needed to arm a refresh.
		mHeadView.measure(spec, spec);
		mHeadHeight = mHeadView.getMeasuredHeight();
		Log.v("zxxrefresh", ">>>>>>headHeight=" + mHeadHeight);

		// Passing null data and false makes the header non-selectable, so list item clicks don't
		// fire for it.
		addHeaderView(mHeadView, null, false);
		changeHeaderViewByState(DONE);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	/**
	 * 由界面的 OnScrollListener 转来：记下第一个可见项，只有到顶时才能下拉
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mFirstItemIndex = firstVisibleItem;
	}

	/**
	 * 由界面的 OnScrollListener 转来：惯性滑到顶部时不开始下拉
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a listener the view behaves as a plain ListView. Every event still goes to the
		// superclass, so normal scrolling keeps working.
		if (mRefreshListener != null) {
			int y = (int) event.getY();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// On touch down, recording starts only if the list is already at its top.
				// Otherwise a later move that reaches the top can start it, unless the list is
				// flinging.
				if (mFirstItemIndex == 0 && !mRecording) {
					mRecording = true;
					mStartY = y;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mRecording
						&& mFirstItemIndex == 0
						&& mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					mRecording = true;
					mStartY = y;
				}
				if (mRecording && mState != REFRESHING) {
					// Halving the finger travel makes the header resist the drag. With a 100 px
					// header, a 180 px drag gives a distance of 90 and stays PULL_TO_REFRESH; 200
					// px or more arms RELEASE_TO_REFRESH.
					int distance = (y - mStartY) / RATIO;
					switch (mState) {
					case RELEASE_TO_REFRESH:
						// Keeps position 0 selected while the header is being pulled.
						setSelection(0);
						if (distance <= 0) {
							changeHeaderViewByState(DONE);
						} else if (distance < mHeadHeight) {
							changeHeaderViewByState(PULL_TO_REFRESH);
						}
						break;
					case PULL_TO_REFRESH:
						setSelection(0);
						if (distance <= 0) {
							changeHeaderViewByState(DONE);
						} else if (distance >= mHeadHeight) {
							changeHeaderViewByState(RELEASE_TO_REFRESH);
						}
						break;
					default:
						if (distance > 0) {
							changeHeaderViewByState(PULL_TO_REFRESH);
						}
						break;
					}
					if (mState == PULL_TO_REFRESH || mState == RELEASE_TO_REFRESH) {
						// The top padding runs from -mHeadHeight at distance 0 to 0 at full height
						// and keeps growing after that, so the header follows the finger and can
						// stretch past its own size.
						mHeadView.setPadding(0, distance - mHeadHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Releasing before the threshold hides the header without refreshing. Releasing
				// while armed shows the spinner and calls onRefresh once. REFRESHING lasts until
				// onRefreshComplete, and drags don't change the header meanwhile.
				if (mState == PULL_TO_REFRESH) {
					changeHeaderViewByState(DONE);
				} else if (mState == RELEASE_TO_REFRESH) {
					changeHeaderViewByState(REFRESHING);
					Log.v("zxxrefresh", ">>>>>>onRefresh");
					mRefreshListener.onRefresh();
				}
				// Cleared on every up or cancel, so the next gesture records a fresh start point.
				mRecording = false;
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 刷新完成，头部复原
	 */
	public void onRefreshComplete() {
		changeHeaderViewByState(DONE);
	}

	/**
	 * 刷新完成，头部复原并显示最近更新时间
	 */
	public void onRefreshComplete(String lastUpdated) {
		// The text is set before the header resets, so it is already in place for the next pull.
		mLastUpdatedTextView.setText(lastUpdated);
		onRefreshComplete();
	}

	/**
	 * 按状态更新头部
	 */
	private void changeHeaderViewByState(int state) {
		mState = state;
		switch (state) {
		case PULL_TO_REFRESH:
			mProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setRotation(0);
			mTipsTextView.setText(R.string.pull_to_refresh_pull_label);
			break;
		case RELEASE_TO_REFRESH:
			mProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			// The arrow turns 180 degrees when a refresh is armed and goes back to 0 in the other
			// states.
			mArrowImageView.setRotation(180);
			mTipsTextView.setText(R.string.pull_to_refresh_release_label);
			break;
		case REFRESHING:
			// Zero padding shows the header at its natural height for as long as the refresh runs.
			mHeadView.setPadding(0, 0, 0, 0);
			mProgressBar.setVisibility(View.VISIBLE);
			mArrowImageView.setVisibility(View.INVISIBLE);
			mTipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		default:
			// DONE hides the header completely by shifting it up by its own measured height.
			mHeadView.setPadding(0, -mHeadHeight, 0, 0);
			mProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setRotation(0);
			mTipsTextView.setText(R.string.pull_to_refresh_pull_label);
			break;
		}
	}
}
