/*
 * Moves the tab indicator image and scrolls the tab bar whenever the ViewPager selects a page;
 * only onPageSelected does any work.
 */
package com.sybelia.xcp_stu.listener;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 翻页时把标签下的指示条移到当前页的标签下，并滚动标签栏让它可见
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	private ImageView mImageView;
	private HorizontalScrollView mHorizontalScrollView;
	private int item_width;
	/**
	 * Page the indicator currently sits under, used as the start x of the next slide;
	 * onPageSelected and setCurrentFragmentIndex update it.
	 */
	private int currentFragmentIndex;

	public MyOnPageChangeListener(ViewPager pager, ImageView imageView,
			HorizontalScrollView horizontalScrollView, int item_width) {
		mImageView = imageView;
		mHorizontalScrollView = horizontalScrollView;
		this.item_width = item_width;
	}

	public void setCurrentFragmentIndex(int index) {
		currentFragmentIndex = index;
	}

	@Override
	public void onPageSelected(int position) {
		// Slides from the old tab's x to the new one's, each tab item_width wide: with width 100,
		// going from page 1 to page 3 moves from 100 to 300. Fill-after keeps the bar at the end
		// point.
		Animation animation = new TranslateAnimation(currentFragmentIndex * item_width, position * item_width, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(200);
		mImageView.startAnimation(animation);
		currentFragmentIndex = position;
		// Puts the tab before the selected one at the left edge: page 3 with width 100 scrolls to
		// 200, and page 0 gives -item_width.
		mHorizontalScrollView.smoothScrollTo((position - 1) * item_width, 0);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
