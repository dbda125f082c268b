package com.sybelia.xcp_stu.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 复用同一个Toast，连续提示时只更新文字，不会排队
 */
public class CustomToast {
	private Toast mToast;

	public void showToast(Context context, int resId, int duration) {
		if (mToast == null) {
			mToast = Toast.makeText(context, resId, duration);
		} else {
			mToast.setText(resId);
			mToast.setDuration(duration);
		}
		mToast.show();
	}
}
