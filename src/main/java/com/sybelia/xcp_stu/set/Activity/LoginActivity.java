/*
 * Launch and login screen. It starts AutoUpdateService on each creation. It goes straight to
 * MainActivity when preferences hold isExist 1 and a session id; otherwise it shows the form,
 * filled in with the last account. A login posts username and password as JSON. On success it
 * records the account, writes isExist to two stores and keeps a SHA-256 digest of the password. It
 * then opens JoinClassActivity when the reply's class count is 0 and MainActivity otherwise,
 * finishing this screen either way.
 */
package com.sybelia.xcp_stu.set.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.activity.MainActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.jiaofu.JoinClassActivity;
import com.sybelia.xcp_stu.services.AutoUpdateService;
import com.sybelia.xcp_stu.set.Javabean.LoginResultBean;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.StudentSharedPreferences;
import com.sybelia.xcp_stu.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录(启动页)：已登录直接进入主菜单；否则账号密码登录，未加入班级的去加入班级
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText login_account, login_password;
	private StudentSharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, AutoUpdateService.class));
		if ("1".equals(PreferencesManager.getInstance().getString("isExist", ""))
				&& !TextUtils.isEmpty(PreferencesManager.getInstance().getString("sessionid", ""))) {
			// The return skips setContentView and the view lookups, so the fields stay null on
			// this path.
			jumpToPage(MainActivity.class, null, true);
			return;
		}
		setContentView(R.layout.activity_login);
		preferences = new StudentSharedPreferences(this);
		login_account = (EditText) findViewById(R.id.login_account);
		login_password = (EditText) findViewById(R.id.login_password);
		// Filled in with the value stored under account, which a successful login writes.
		login_account.setText(preferences.queryAccountValue("account"));
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_btn:
				String account = login_account.getText().toString().trim();
				// Only the account is checked; an empty password still goes to the server.
				if (TextUtils.isEmpty(account)) {
					showShortToastMsg(R.string.null_account);
				} else {
					login(account, login_password.getText().toString().trim());
				}
				break;
			case R.id.login_register:
				jumpToPage(RegisteActivity.class);
				break;
			case R.id.login_forget:
				jumpToPage(FindPassActivity.class);
				break;
		}
	}

	private void login(final String account, final String password) {
		JSONObject params = new JSONObject();
		// put throws only for a null key or a non-finite number, and neither is possible here, so
		// the catch only logs.
		try {
			params.put("username", account);
			params.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestServer.login(this, Constant.loginInterf, params.toString(), new RequestServer.Callback() {
			@Override
			public void onSuccess(Object object) {
				LoginResultBean loginResultBean = (LoginResultBean) object;
				preferences.saveAccountValue("account", account);
				// The flag goes into both StudentSharedPreferences and PreferencesManager;
				// onCreate reads the PreferencesManager copy together with sessionid.
				preferences.saveIsExistDValue("isExist", "1");
				PreferencesManager.getInstance().putString("isExist", "1");
				PreferencesManager.getInstance().putString("pass", Tools.getSha256(password));// 只存摘要
				// A class count of 0 sends the student to join a class, as StudentTest's login
				// expects.
				if (loginResultBean.getNclass() == 0) {
					jumpToPage(JoinClassActivity.class, null, true);
				} else {
					jumpToPage(MainActivity.class, null, true);
				}
			}

			@Override
			public void onFail(Object object) {
				showToastMsg(((ResultBean) object).getMessage());
			}
		}, true, true, true);
	}
}
