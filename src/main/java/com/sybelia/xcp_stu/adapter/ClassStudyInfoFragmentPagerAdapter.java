/*
 * Serves a list of ClassStudyInfoFragment pages to a pager through FragmentPagerAdapter, and a
 * null list gives zero pages. When a page is requested, its fragment receives a new argument
 * Bundle holding its index as the string "pos", so page 2 gets "2" and the fragment can tell which
 * page it is.
 */
package com.sybelia.xcp_stu.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sybelia.xcp_stu.fragment.ClassStudyInfoFragment;

import java.util.ArrayList;

/**
 * ClassStudyInfoFragment的适配器
 */
public class ClassStudyInfoFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<ClassStudyInfoFragment> data_ = null;
	private FragmentManager fragmentManager;

	public ClassStudyInfoFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		fragmentManager = fm;
	}

	/**
	 * 构造器
	 * 
	 * @param fm
	 * @param data
	 *            Fragment列表
	 */
	public ClassStudyInfoFragmentPagerAdapter(FragmentManager fm,
			ArrayList<ClassStudyInfoFragment> data) {
		super(fm);
		fragmentManager = fm;
		this.data_ = data;
	}

	@Override
	public int getCount() {
		return data_ == null ? 0 : data_.size();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		// Null data gives a null fragment here, which matches getCount returning zero in that
		// case.
		if (data_ == null) {
			fragment = null;
		} else {
			fragment = data_.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("pos", position + "");
			fragment.setArguments(bundle);
		}
		return fragment;
	}

}
