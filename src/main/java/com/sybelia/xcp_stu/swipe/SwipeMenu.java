package com.sybelia.xcp_stu.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：行的视图类型（适配器getItemViewType）和菜单项
 */
public class SwipeMenu {
	private int mViewType;
	/**
	 * Items are shown left to right in the order they were added. getMenuItems returns this live
	 * list, not a copy.
	 */
	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(int viewType) {
		mViewType = viewType;
	}

	public int getViewType() {
		return mViewType;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
