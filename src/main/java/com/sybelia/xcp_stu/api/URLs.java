/*
 * Constant update path and the base URL of the app's asset folder.
 */
package com.sybelia.xcp_stu.api;

public class URLs {
	public static final String update = "/system/version/";
	public static String browserJSUrl = "file:///android_asset/";
}
