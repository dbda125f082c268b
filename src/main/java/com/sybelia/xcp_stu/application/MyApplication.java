package com.sybelia.xcp_stu.application;

import android.app.Application;

import java.io.File;

/**
 * The manifest Application: ready in onCreate, before any activity, service or
 * ConnectToServer (whose static BASE_URL reads string resources through it) is used.
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	/** Folder where LogUtil.saveHtml writes pages; ends with a separator. */
	public static String CACHE_HTML;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that getInstance is non-null for PreferencesManager and ConnectToServer.
		// Before this runs, getInstance returns null.
		instance = this;
		// The cache directory path plus a separator, so callers only append a file name.
		CACHE_HTML = getCacheDir().getAbsolutePath() + File.separator;
	}
}
