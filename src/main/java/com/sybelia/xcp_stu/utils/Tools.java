/*
 * Static helpers that read the app's package version and device and OS facts, format the current
 * date or a shifted date, turn a throwable into its stack-trace text, and hash text with SHA-256.
 * Both version getters use getPackageInfo, which turns a lookup failure into null. Callers
 * therefore get 0 or an empty string instead of an exception.
 */
package com.sybelia.xcp_stu.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.provider.Settings;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 设备、版本、时间工具
 */
public class Tools {

	public static StateListDrawable newSelector(Context context, int idNormal, int idPressed, int idFocused,
			int idUnable) {
		// Passes the arguments unchanged to GlobalTools.newSelector.
		return GlobalTools.newSelector(context, idNormal, idPressed, idFocused, idUnable);
	}

	/**
	 * 当前应用的版本号（versionCode），取不到时为0
	 */
	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 当前应用的版本名称（versionName）
	 */
	public static String getAppVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Empty when the package info can't be read.
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 asks only for the basic package info, which holds both version fields.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 系统版本，如 "9"
	 */
	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 设备厂商
	 */
	public static String getAndroidName(Context context) {
		// The context is not used; the value comes from Build alone.
		return Build.MANUFACTURER;
	}

	/**
	 * 设备标识（ANDROID_ID）
	 */
	public static String getDeviceISN(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 设备型号
	 */
	public static String getDeviceType(Context context) {
		return Build.MODEL;
	}

	/**
	 * 按格式返回当前时间，如 "yyyy-MM-dd"
	 */
	public static String getNowTimeWithFormat(String format) {
		// Formats in the default locale and time zone, with a new formatter on each call.
		return new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * date 之后第 days 天（可为负）的 "M月d日"
	 */
	public static String getDate(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Example: 31 January with days 1 gives 2月1日, because Calendar rolls the month over.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("M月d日").format(calendar.getTime());
	}

	/**
	 * 异常的完整堆栈文字
	 */
	public static String getCrashInfoToString(Throwable throwable) {
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	/**
	 * 文字的 SHA-256 摘要（十六进制）：本地只存密码的摘要
	 */
	public static String getSha256(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			// Each digest byte becomes two lowercase hex digits, so the result is always 64
			// characters. %02x keeps leading zeros and prints negative bytes unsigned, so 5
			// becomes 05 and -1 becomes ff.
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this path is rethrown unchecked instead
			// of being returned as a value.
			throw new IllegalStateException(e);
		}
	}
}
