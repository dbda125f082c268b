// Stand-in for KJFrameForAndroid's org.kymjs.kjframe.ui.ViewInject (not served by any registry):
// only getprogress, which shows and returns a progress dialog.
package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.app.ProgressDialog;

public class ViewInject {
	public static ProgressDialog getprogress(Activity activity, String msg, boolean cancel) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(msg);
		dialog.setCancelable(cancel);
		dialog.show();
		return dialog;
	}
}
