/*
 * Footer with one padded, centred hint whose label setLoading switches between idle and loading.
 * Every construction stores its hint in the static moreView, so moreView holds the hint of the
 * footer created last.
 */
package com.sybelia.xcp_stu.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * XListView底部的"查看更多"
 */
public class XListViewFooter extends LinearLayout {
	/**
	 * 最近创建的footer的"查看更多"文字，列表页按数据多少显示或隐藏它
	 */
	public static View moreView;
	private TextView mHintView;

	public XListViewFooter(Context context) {
		super(context);
		mHintView = new TextView(context);
		mHintView.setGravity(Gravity.CENTER);
		// 12 dp converted to pixels for the top and bottom padding.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		mHintView.setPadding(0, padding, 0, padding);
		mHintView.setText("查看更多");
		addView(mHintView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		moreView = mHintView;
	}

	public void setLoading(boolean loading) {
		mHintView.setText(loading ? "正在加载..." : "查看更多");
	}

	public View getHintView() {
		return mHintView;
	}
}
