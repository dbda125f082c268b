// Stand-in for KJFrameForAndroid's org.kymjs.kjframe.utils.DensityUtils (not served by any
// registry): the screen size and dp to px conversion the app calls, from the display metrics.
package org.kymjs.kjframe.utils;

import android.content.Context;

public class DensityUtils {
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenH(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
