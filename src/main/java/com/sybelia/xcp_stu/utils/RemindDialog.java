package com.sybelia.xcp_stu.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 标题、内容加确定/取消按钮的提醒对话框
 */
public class RemindDialog extends AlertDialog {

	private RemindDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private RemindDialog dialog;

		public Builder(Context context) {
			dialog = new RemindDialog(context);
		}

		public Builder setTitle(int title) {
			dialog.setTitle(title);
			return this;
		}

		public Builder setMessage(int message) {
			dialog.setMessage(dialog.getContext().getString(message));
			return this;
		}

		public Builder setPositive(int text, OnClickListener listener) {
			dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getString(text), listener);
			return this;
		}

		public Builder setNegtive(int text, OnClickListener listener) {
			dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getString(text), listener);
			return this;
		}

		public RemindDialog createDialog() {
			return dialog;
		}
	}
}
