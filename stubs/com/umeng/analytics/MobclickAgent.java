// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (an outside service):
// plain stand-in that only logs what the app would report.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void updateOnlineConfig(Context context) {
		Log.i(TAG, "updateOnlineConfig");
	}

	public static void reportError(Context context, String error) {
		Log.e(TAG, "reportError: " + error);
	}
}
