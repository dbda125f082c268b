/*
 * Wraps the private SharedPreferences file "xcp_stu" in a lazily created singleton. It is built
 * from MyApplication.getInstance(), so the first getInstance call must come after the
 * application's onCreate has set that instance.
 */
package com.sybelia.xcp_stu.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (sessionid, isExist, school_type, book_id, ...), kept in one SharedPreferences.
 */
public class PreferencesManager {
	private static PreferencesManager instance;
	private SharedPreferences preferences;

	private PreferencesManager(Context context) {
		preferences = context.getSharedPreferences("xcp_stu", Context.MODE_PRIVATE);
	}

	public static synchronized PreferencesManager getInstance() {
		if (instance == null) {
			instance = new PreferencesManager(MyApplication.getInstance());
		}
		return instance;
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit writes synchronously before returning, so a read right after this sees the new
		// value. putBoolean below works the same way.
		preferences.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
