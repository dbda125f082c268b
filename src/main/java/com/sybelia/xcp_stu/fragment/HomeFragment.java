/*
 * Inflates the student home page and fills its welcome line with the account stored under
 * "account" in StudentSharedPreferences, formatted through the home_welcome string.
 */
package com.sybelia.xcp_stu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.utils.StudentSharedPreferences;

/**
 * 学生首页：欢迎当前账号
 */
public class HomeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		// Read on every onCreateView, so a changed account shows the next time the view is built.
		String account = new StudentSharedPreferences(getActivity()).queryAccountValue("account");
		((TextView) view.findViewById(R.id.home_welcome)).setText(getString(R.string.home_welcome, account));
		return view;
	}
}
