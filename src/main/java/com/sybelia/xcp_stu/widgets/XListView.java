/*
 * Builds a list with a text header at position 0 whose height follows a downward drag, and a
 * footer whose hint starts a load. onTouchEvent grows the header while the first row is visible.
 * On release it either starts a refresh, holding the header at mPullHeight, or collapses the
 * header. A release after dragging up by more than mPullHeight with the last row visible also
 * starts a load. mRefreshing and mLoading block repeats until the caller, once its data arrives,
 * calls stopRefresh or stopLoadMore.
 */
package com.sybelia.xcp_stu.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 头部在位置0：在顶部下拉超过一定高度后松开即刷新；底部XListViewFooter：在底部上拉后松开或点击"查看更多"即加载更多。
 * 数据回来后调用stopRefresh/stopLoadMore复位。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private TextView mHeaderView;
	private XListViewFooter mFooterView;
	private IXListViewListener mListViewListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mRefreshing;
	private boolean mLoading;
	private float mDownY;
	private float mLastY;
	private int mPullHeight;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels, for example 120 px at density 2. The header must pass this height to
		// refresh and stays at it while refreshing.
		mPullHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setText("下拉刷新");
		// Height 0 keeps the header invisible until a drag gives it height.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		// Passing false makes the header and footer unselectable, so taps on them are not treated
		// as row clicks.
		addHeaderView(mHeaderView, null, false);
		mFooterView = new XListViewFooter(context);
		addFooterView(mFooterView, null, false);
		// Hides the hint and removes its click listener until a caller enables loading.
		setPullLoadEnable(false);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterView.getHintView().setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooterView.getHintView().setOnClickListener(enable ? new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		} : null);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterView.setLoading(false);
	}

	private void setHeaderHeight(int height) {
		// Clamped at 0, since an upward drag can take height plus delta below zero.
		mHeaderView.getLayoutParams().height = Math.max(height, 0);
		// While refreshing, the header keeps the refreshing text that startRefresh set.
		if (!mRefreshing) {
			mHeaderView.setText(height > mPullHeight ? "松开刷新数据" : "下拉刷新");
		}
		mHeaderView.requestLayout();
	}

	private void startRefresh() {
		mRefreshing = true;
		mHeaderView.setText("正在刷新...");
		setHeaderHeight(mPullHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// A tap on the hint and a release at the bottom can both call this, so a second load is
		// ignored until stopLoadMore.
		if (mLoading) {
			return;
		}
		mLoading = true;
		mFooterView.setLoading(true);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	/**
	 * 按下落在行上时由行接收，列表只在这里看到按下的位置
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getRawY();
			mLastY = mDownY;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getRawY();
				mLastY = mDownY;
				break;
			case MotionEvent.ACTION_MOVE:
				// The delta is measured from the previous move, not from the press, so each move
				// adds only its own distance.
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				int height = mHeaderView.getLayoutParams().height;
				// 在顶部下拉时拉出头部
				if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
					// Dividing by 1.8 makes the header grow slower than the finger: a 90 px move
					// adds 50 px.
					setHeaderHeight(height + (int) (deltaY / 1.8f));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mEnablePullRefresh && !mRefreshing) {
					// Only a header taller than mPullHeight starts a refresh; a shorter one snaps
					// back to 0.
					if (mHeaderView.getLayoutParams().height > mPullHeight) {
						startRefresh();
					} else {
						setHeaderHeight(0);
					}
				}
				// 在底部上拉后松开
				if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1 && mDownY - ev.getRawY() > mPullHeight) {
					startLoadMore();
				}
				break;
		}
		// Every event still reaches ListView, so normal scrolling and row clicks keep working
		// during a pull.
		return super.onTouchEvent(ev);
	}
}
