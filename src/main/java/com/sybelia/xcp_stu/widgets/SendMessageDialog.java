/*
 * Builds a dialog with an editable text prefilled with the message, above a row holding a cancel
 * button and a send button. Cancel dismisses the dialog. Send only passes the dialog and
 * BUTTON_POSITIVE to the Builder's listener, which must dismiss the dialog itself. The listener
 * reads the edited text through getMesage on the same Builder, and that works only after create
 * has built the EditText.
 */
package com.sybelia.xcp_stu.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 发送短信前可修改短信内容的对话框。确定按钮不会自动关闭对话框，由监听决定（内容为空时保留）。
 * 视图：android.R.id.edit 短信内容，android.R.id.button1 发送。
 */
public class SendMessageDialog extends Dialog {

	/**
	 * Private so that instances come only from Builder.create.
	 */
	private SendMessageDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String message;
		private EditText messageEdit;
		private DialogInterface.OnClickListener positiveListener;

		public Builder(Context context, String message) {
			this.context = context;
			this.message = message;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			positiveListener = listener;
			return this;
		}

		/**
		 * 编辑后的短信内容
		 */
		public String getMesage() {
			// messageEdit is assigned in create, so calling this before create throws a
			// NullPointerException.
			return messageEdit.getText().toString();
		}

		public SendMessageDialog create() {
			final SendMessageDialog dialog = new SendMessageDialog(context);
			dialog.setTitle("短信通知家长");
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			messageEdit = new EditText(context);
			// Fixed ids let callers and tests find the text field and the send button inside the
			// content view.
			messageEdit.setId(android.R.id.edit);
			messageEdit.setMinLines(4);
			messageEdit.setText(message);
			layout.addView(messageEdit, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			LinearLayout buttons = new LinearLayout(context);
			Button cancel = new Button(context);
			cancel.setText("取消");
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			Button send = new Button(context);
			send.setId(android.R.id.button1);
			send.setText("发送");
			send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener set, tapping send does nothing and the dialog stays open.
					if (positiveListener != null) {
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			// Width 0 with weight 1 on both buttons splits the row into two equal halves.
			buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			buttons.addView(send, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			layout.addView(buttons);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
