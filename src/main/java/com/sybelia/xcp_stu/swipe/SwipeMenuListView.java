package com.sybelia.xcp_stu.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 行可左滑露出菜单的ListView。
 * 每行是一个横向布局：适配器给出的行视图占满整行，其右侧是SwipeMenuCreator按该行视图类型建的菜单；
 * 左滑超过菜单一半宽度松开即打开。点击菜单项调用onMenuItemClick(position, menu, index)，返回false时收起菜单。
 * 在顶部下拉后松开调用OnRefreshListener。
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;
	private OnRefreshListener mOnRefreshListener;
	private int mTouchSlop;
	private int mPullHeight;
	private float mDownX, mDownY;
	private int mTouchPosition;
	private MenuRow mTouchRow, mOpenRow;
	private int mStartScroll;
	private boolean mSwiping;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60dp in pixels. At density 2.0 this is 120px of downward drag needed before a refresh
		// fires.
		mPullHeight = (int) (60 * getResources().getDisplayMetrics().density);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Every adapter is wrapped so that each row becomes a MenuRow, and getAdapter returns the
		// wrapper. The adapter must not be null, because the wrapper registers an observer on it.
		super.setAdapter(new MenuAdapter(adapter));
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mOnSwipeListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mSwiping = false;
				// pointToPosition can return INVALID_POSITION. getChildAt then gets an
				// out-of-range index and returns null, which leaves mTouchRow null.
				mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
				View view = getChildAt(mTouchPosition - getFirstVisiblePosition());
				mTouchRow = view instanceof MenuRow ? (MenuRow) view : null;
				// Touching any other row, or empty space, closes the row that was left open.
				if (mOpenRow != null && mOpenRow != mTouchRow) {
					mOpenRow.scrollTo(0, 0);
					mOpenRow = null;
				}
				// Keeping the starting offset lets a drag on an already open row continue from its
				// current scroll.
				mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - mDownX;
				// A swipe starts only once horizontal travel passes the touch slop and exceeds
				// vertical travel, so vertical drags still scroll the list.
				if (!mSwiping && mTouchRow != null && Math.abs(dx) > mTouchSlop
						&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
					mSwiping = true;
					if (mOnSwipeListener != null) {
						mOnSwipeListener.onSwipeStart(mTouchPosition);
					}
					// 交给横滑后取消列表自身的点击/长按
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (mSwiping) {
					// The scroll is clamped to 0..menu width. Example: a start of 0 and a 50px
					// move left (dx -50) gives x 50, capped at the menu width.
					int x = Math.min(Math.max(mStartScroll - (int) dx, 0), mTouchRow.getMenuWidth());
					mTouchRow.scrollTo(x, 0);
					// The event is consumed while swiping so the list does not also scroll.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mSwiping) {
					// The menu opens only if more than half of it is showing. With a 200px menu,
					// 101px opens it and 100px snaps it closed.
					boolean open = mTouchRow.getScrollX() > mTouchRow.getMenuWidth() / 2;
					mTouchRow.scrollTo(open ? mTouchRow.getMenuWidth() : 0, 0);
					mOpenRow = open ? mTouchRow : null;
					if (mOnSwipeListener != null) {
						mOnSwipeListener.onSwipeEnd(mTouchPosition);
					}
					return true;
				}
				// 在顶部下拉后松开
				if (mOnRefreshListener != null && getFirstVisiblePosition() == 0 && ev.getY() - mDownY > mPullHeight) {
					mOnRefreshListener.onRefresh();
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 包装调用方的适配器，每行加上按视图类型建的菜单
	 */
	private class MenuAdapter extends BaseAdapter {
		private ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			// Forwarding changes from the inner adapter keeps this wrapper in step. Without it,
			// notifying the caller's adapter would not redraw the list.
			mAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView can only be a MenuRow, because this adapter builds every row. The row's
			// old content view is handed back to the inner adapter for reuse.
			MenuRow row = convertView == null ? new MenuRow(getContext()) : (MenuRow) convertView;
			// A new menu is built on every call, so the creator runs each time getView runs.
			SwipeMenu menu = new SwipeMenu(mAdapter.getItemViewType(position));
			if (mMenuCreator != null) {
				mMenuCreator.create(menu);
			}
			row.bind(position, mAdapter.getView(position, row.mContentView, parent), menu);
			return row;
		}
	}

	/**
	 * 一行：内容视图占满行宽，菜单排在右侧，滑动（scrollX）后露出
	 */
	private class MenuRow extends LinearLayout {
		private View mContentView;
		private LinearLayout mMenuView;
		private int mPosition;
		private SwipeMenu mMenu;

		MenuRow(Context context) {
			super(context);
			mMenuView = new LinearLayout(context);
			addView(mMenuView);
		}

		void bind(int position, View contentView, SwipeMenu menu) {
			mPosition = position;
			mMenu = menu;
			// The child is swapped only when the inner adapter returned a different view. A reused
			// content view stays in place at index 0.
			if (mContentView != contentView) {
				if (mContentView != null) {
					removeView(mContentView);
				}
				mContentView = contentView;
				// Width 0 is a placeholder here. onMeasure sets it to the full row width, which
				// leaves the menu off screen to the right.
				addView(contentView, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT));
			}
			// A recycled row may still be scrolled open, so it is reset before new data is shown.
			scrollTo(0, 0);
			mMenuView.removeAllViews();
			int menuWidth = 0;
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				final int index = i;
				SwipeMenuItem item = items.get(i);
				ImageView itemView = new ImageView(getContext());
				itemView.setBackgroundDrawable(item.getBackground());
				itemView.setImageDrawable(item.getIcon());
				itemView.setScaleType(ImageView.ScaleType.CENTER);
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A listener returning true keeps the menu open. A return of false, or no
						// listener at all, closes this row.
						if (mOnMenuItemClickListener == null
								|| !mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index)) {
							scrollTo(0, 0);
						}
					}
				});
				mMenuView.addView(itemView, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
				menuWidth += item.getWidth();
			}
			mMenuView.setLayoutParams(new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT));
		}

		int getMenuWidth() {
			// Reads the sum set in bind rather than a measured width, so it is valid before
			// layout.
			return mMenuView.getLayoutParams().width;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The content takes the full width given to the row, which pushes the menu past the
			// right edge until the row is scrolled.
			mContentView.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
