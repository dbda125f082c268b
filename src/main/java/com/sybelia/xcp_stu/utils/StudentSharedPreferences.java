package com.sybelia.xcp_stu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 保存注册/登录的账号和是否已登录标记
 */
public class StudentSharedPreferences {
	private SharedPreferences preferences;

	public StudentSharedPreferences(Context context) {
		preferences = context.getSharedPreferences("student_account", Context.MODE_PRIVATE);
	}

	public void saveAccountValue(String key, String account) {
		preferences.edit().putString(key, account).commit();
	}

	public void saveIsExistDValue(String key, String isExist) {
		preferences.edit().putString(key, isExist).commit();
	}

	public String queryAccountValue(String key) {
		return preferences.getString(key, "");
	}

	/**
	 * 删除保存的该账号
	 */
	public void deleteAccountValue(String account) {
		SharedPreferences.Editor editor = preferences.edit();
		for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
			if (account.equals(entry.getValue())) {
				editor.remove(entry.getKey());
			}
		}
		editor.commit();
	}
}
