package com.sybelia.xcp_stu.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：选中项居中，上下各显示offset项；上下拖动逐项切换。
 * 下标都是items中的下标；setLimitValue设最小可选下标（-1不限）。
 */
public class WheelView extends LinearLayout {

	public interface OnWheelPickerListener {
		void wheelSelect(int position, String content);
	}

	private List<String> items = new ArrayList<String>();
	private int offset = 1;
	private int selection = 0;
	private int limitValue = -1;
	private int itemHeight;
	private float lastY;
	private OnWheelPickerListener onWheelPickerListener;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
	}

	public void setOffset(int offset) {
		this.offset = offset;
		refresh();
	}

	public void setItems(List<String> list) {
		items = new ArrayList<String>(list);
		selection = Math.max(Math.min(selection, items.size() - 1), 0);
		refresh();
	}

	public void setSelection(int position) {
		select(position);
	}

	public int getmSelection() {
		return selection;
	}

	/**
	 * 选中项的文字
	 */
	public String getItemContent() {
		return items.get(selection);
	}

	public void setLimitValue(int limitValue) {
		this.limitValue = limitValue;
		if (selection < limitValue) {
			select(limitValue);
		}
	}

	public void setOnWheelPickerListener(OnWheelPickerListener listener) {
		onWheelPickerListener = listener;
	}

	/**
	 * 选中下标（限制在最小可选下标和最后一项之间），通知监听
	 */
	private void select(int position) {
		position = Math.min(Math.max(position, limitValue), items.size() - 1);
		if (position < 0) {
			return;
		}
		selection = position;
		refresh();
		if (onWheelPickerListener != null) {
			onWheelPickerListener.wheelSelect(selection, items.get(selection));
		}
	}

	private void refresh() {
		removeAllViews();
		for (int i = selection - offset; i <= selection + offset; i++) {
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setText(i >= 0 && i < items.size() ? items.get(i) : "");
			tv.setTextColor(i == selection ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
			addView(tv, LayoutParams.MATCH_PARENT, itemHeight);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				// 手指上移一项高度，选中下一项
				int steps = (int) ((lastY - event.getY()) / itemHeight);
				if (steps != 0) {
					lastY -= steps * itemHeight;
					select(selection + steps);
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}
}
