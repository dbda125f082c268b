package com.sybelia.xcp_stu.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单项：背景、图标、宽度（px）
 */
public class SwipeMenuItem {
	private Context mContext;
	private Drawable mBackground;
	private Drawable mIcon;
	/**
	 * Width in pixels. MenuRow sums the item widths to size the menu, so a width of 0 leaves the
	 * item invisible.
	 */
	private int mWidth;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public Drawable getBackground() {
		return mBackground;
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public Drawable getIcon() {
		return mIcon;
	}

	/**
	 * The drawable is resolved at once, using the context given to the constructor.
	 */
	public void setIcon(int resId) {
		mIcon = mContext.getResources().getDrawable(resId);
	}

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		mWidth = width;
	}
}
