package com.sybelia.xcp_stu.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the open activities that added themselves, so one screen can close another by its class.
 */
public class AppManager {
	private static AppManager instance;
	/**
	 * Holds strong references. An activity stays here until finishActivity removes it.
	 */
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** Closes the activity and forgets it. */
	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
		// Skips finish() when the activity is already finishing, so it is never finished twice.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/** Closes every kept activity of the given class. */
	public void finishSpecailActivity(Class<?> cls) {
		// Iterates over a copy because finishActivity removes entries. Looping over the stack
		// itself would throw ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}
}
