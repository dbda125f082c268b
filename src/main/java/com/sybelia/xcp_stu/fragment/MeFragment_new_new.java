/*
 * Student me tab: it inflates the profile layout and makes itself the click listener of five rows.
 * On each resume it reloads the profile, so changes made on the screens it opens show when the
 * user comes back. The loaded name is kept in a field and passed to the rename screen. The
 * change-class row first fetches the class list and opens ChangeClassActivity_new only on success.
 * The network callbacks that touch the UI return early when the fragment is no longer added, since
 * getString and getActivity need an attached fragment.
 */
package com.sybelia.xcp_stu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.javabean.test.ClassListBean_change;
import com.sybelia.xcp_stu.jiaofu.ChangeClassActivity_new;
import com.sybelia.xcp_stu.set.Activity.SetNameActivity_xcp;
import com.sybelia.xcp_stu.set.Activity.SetPasswordActivity;
import com.sybelia.xcp_stu.set.Activity.SubSelectActivity;
import com.sybelia.xcp_stu.set.Javabean.set.SettingManageBean;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.GlobalTools;

/**
 * 学生"我的"页：姓名、班级、经验，以及修改姓名、修改密码、修改班级、选择教材/练习册
 */
public class MeFragment_new_new extends Fragment implements View.OnClickListener {
	private TextView me_name, me_info;
	/**
	 * Empty until the first profile reply arrives; the rename screen receives this value as its
	 * name extra.
	 */
	private String name = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_me, container, false);
		me_name = (TextView) view.findViewById(R.id.me_name);
		me_info = (TextView) view.findViewById(R.id.me_info);
		// Each of these ids must exist in fragment_me, or findViewById returns null and the loop
		// throws.
		int[] rows = {R.id.me_set_name, R.id.me_set_password, R.id.me_change_class, R.id.me_book, R.id.me_workbook};
		for (int id : rows) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		RequestServer.getSetData(getActivity(), Constant.subManageInterf, null, new RequestServer.Callback() {
			@Override
			public void onSuccess(Object object) {
				if (!isAdded()) {// 回复到达前已离开本页
					return;
				}
				SettingManageBean bean = (SettingManageBean) object;
				name = bean.getName();
				me_name.setText(name);
				me_info.setText(getString(R.string.me_info, bean.getUnit_name(), bean.getExp()));
			}

			@Override
			public void onFail(Object object) {
			}
		}, true, true, false);
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every branch; the change-class branch doesn't use it.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.me_set_name:
				intent.setClass(getActivity(), SetNameActivity_xcp.class);
				intent.putExtra("name", name);
				startActivity(intent);
				break;
			case R.id.me_set_password:
				intent.setClass(getActivity(), SetPasswordActivity.class);
				startActivity(intent);
				break;
			case R.id.me_change_class:
				getChangeClassData();
				break;
			case R.id.me_book:
			case R.id.me_workbook:
				intent.setClass(getActivity(), SubSelectActivity.class);
				// Both rows open SubSelectActivity, and the category extra, book or workbook,
				// tells the two rows apart.
				intent.putExtra("category", v.getId() == R.id.me_book ? "book" : "workbook");
				startActivity(intent);
				break;
		}
	}

	/**
	 * 取老师的班级(data:{unit_id,no_class,units})后打开修改班级
	 */
	private void getChangeClassData() {
		RequestServer.getClassDataChange(getActivity(), "/account/post/units/", null, new RequestServer.Callback() {
			@Override
			public void onSuccess(Object object) {
				if (!isAdded()) {
					return;
				}
				Bundle bundle = new Bundle();
				// The whole reply object is passed as a serializable extra, so
				// ClassListBean_change must stay Serializable.
				bundle.putSerializable("bean", (ClassListBean_change) object);
				Intent intent = new Intent(getActivity(), ChangeClassActivity_new.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			@Override
			public void onFail(Object object) {
				if (!isAdded()) {
					return;
				}
				// On failure the reply is cast to ResultBean and its message is shown as a toast.
				GlobalTools.setTaost(((ResultBean) object).getMessage(), getActivity());
			}
		}, true, true, false);
	}
}
