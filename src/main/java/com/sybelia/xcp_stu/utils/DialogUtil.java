package com.sybelia.xcp_stu.utils;

import android.content.Context;
import android.view.View;

import com.sybelia.xcp_stu.widgets.DialogUtils;

/**
 * 提示对话框：调用方实现各按钮的处理，单按钮或双按钮显示（界面用 widgets.DialogUtils）。
 * Context 必须是 Activity。
 */
public abstract class DialogUtil {

	public abstract void positiveContent();

	public abstract void negativeContent();

	public abstract void middleContent();

	/**
	 * 只有确定按钮的对话框
	 */
	public void singleDialog(Context context, String title, String content, String positive) {
		createDialog(context, title, content, positive).show();
	}

	/**
	 * 确定、取消两个按钮的对话框
	 */
	public void doubleDialog(Context context, String title, String content, String positive, String negative) {
		DialogUtils dialog = createDialog(context, title, content, positive);
		dialog.setCancelBtn(negative, new DialogUtils.CanCelClickCallBack() {
			@Override
			public void cancelClickCallBack(View v) {
				negativeContent();
			}
		});
		dialog.show();
	}

	private DialogUtils createDialog(Context context, String title, String content, String positive) {
		DialogUtils dialog = new DialogUtils(context);
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setOkBtn(positive, new DialogUtils.OkClickCallBack() {
			@Override
			public void okClickCallBack(View v) {
				positiveContent();
			}
		});
		return dialog;
	}
}
