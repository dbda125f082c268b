/*
 * Base screen for activities such as LoginActivity: each instance registers with AppManager when
 * created, and it supplies toasts, page jumps with fade transitions, a press-back-twice exit and
 * an update check. versionCheck sends the installed version code to the server. It then shows a
 * forced or a skippable upgrade dialog, or a no-new-version toast. Accepting the upgrade calls
 * openDialog, which downloads on a worker thread, checks the package signature and passes the file
 * to installApk. Toasts from that worker thread go through showToastMsgOnUiThread.
 */
package com.sybelia.xcp_stu.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.application.AppManager;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.set.Activity.SettingActivity;
import com.sybelia.xcp_stu.set.Javabean.set.VersionCheck;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.DialogUtil;
import com.sybelia.xcp_stu.utils.LogUtil;
import com.sybelia.xcp_stu.utils.Tools;

import java.io.File;
import java.io.Serializable;

/**
 * 所有界面的父类：登记到AppManager，提示、跳转、动画、双击退出和版本检查
 */
public class BaseActivity extends FragmentActivity {
	protected String httpurl;
	/**
	 * True for 2000 ms after a first back press; exitBy2Click reads it to decide whether the next
	 * press finishes the screen.
	 */
	private boolean isExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Puts each created screen into AppManager; subclasses get this by calling super.onCreate.
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * 版本检查：强制升级 / 可跳过升级 / 已是最新版本
	 */
	public void versionCheck() {
		// The installed version code goes in as the api parameter, so version code 12 makes the
		// query end in &api=12; getAppVersionCode gives 0 when the package info can't be read.
		String url = Constant.newVersonInterf + "&api=" + Tools.getAppVersionCode(this);
		RequestServer.getVersionCheck(this, url, null, new RequestServer.Callback() {

			@Override
			public void onSuccess(Object object) {
				VersionCheck versionCheck = (VersionCheck) object;
				DialogUtil dialog = new DialogUtil() {

					@Override
					public void positiveContent() {
						// Accepting either upgrade dialog starts downloading the update package
						// from the server's download path.
						openDialog(Constant.httpStr + "/tea/system/download/");
					}

					@Override
					public void negativeContent() {
						// Declining the skippable upgrade stores today's date under last_day as
						// yyyy-MM-dd text.
						PreferencesManager.getInstance().putString("last_day",
								Tools.getNowTimeWithFormat("yyyy-MM-dd"));
					}

					@Override
					public void middleContent() {
					}
				};
				// Update 2 offers only the upgrade button and 1 adds a skip button. Any other
				// value, 0 included, shows the no-new-version toast, so a successful manual check
				// always gives feedback.
				if (versionCheck.getUpdate() == 2) {// 强制升级
					dialog.singleDialog(BaseActivity.this, getString(R.string.tip_title),
							versionCheck.getContent(), "升级");
				} else if (versionCheck.getUpdate() == 1) {// 可跳过升级
					dialog.doubleDialog(BaseActivity.this, getString(R.string.tip_title),
							versionCheck.getContent(), "升级", "暂不升级");
				} else {// 不需要升级
					showToastMsg(R.string.no_new_version);
				}
			}

			@Override
			public void onFail(Object object) {
			}
		}, false, false, false);
	}

	private void openDialog(final String url) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		// Download and signature check run off the main thread. The progress dialog is passed to
		// getFileFromServer and is dismissed after both the install path and the failure paths.
		new Thread() {
			@Override
			public void run() {
				try {
					File file = MainActivity.getFileFromServer(url, pd);
					if (SettingActivity.isSignedWithAppKey(BaseActivity.this, file)) {// 只安装与本应用签名相同的包
						installApk(file);
					} else {
						showToastMsgOnUiThread("更新失败");
					}
				} catch (Exception e) {
					// A download exception and a failed signature check both end in the same
					// failure toast.
					LogUtil.showError(BaseActivity.class, "下载失败：" + e);
					showToastMsgOnUiThread("更新失败");
				}
				pd.dismiss();
			}
		}.start();
	}

	protected void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Hands the file to whatever handles the APK MIME type through ACTION_VIEW.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	public void showToastMsg(int resId) {
		showToastMsg(getString(resId));
	}

	public void showToastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 后台线程里的提示（如下载更新失败）
	 */
	protected void showToastMsgOnUiThread(final String msg) {
		// Toast.makeText needs a looper thread, so the download thread posts here instead of
		// calling showToastMsg directly.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showToastMsg(msg);
			}
		});
	}

	public void showShortToastMsg(int resId) {
		showShortToastMsg(getString(resId));
	}

	public void showShortToastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToastCenter(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public void jumpToPage(Class<?> cls) {
		// No extras, and the current screen stays open.
		jumpToPage(cls, null, false);
	}

	/**
	 * @param isFinish 跳转后是否关闭当前界面
	 */
	public void jumpToPage(Class<?> cls, Bundle bundle, boolean isFinish) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		// The transition override has to follow startActivity directly to apply to this switch.
		IntentAnim();
		if (isFinish) {
			finish();
		}
	}

	public void JumpToActivity(Class<?> cls, String key, Serializable value) {
		Intent intent = new Intent(this, cls);
		intent.putExtra(key, value);
		startActivity(intent);
		IntentAnim();
	}

	public void IntentAnim() {
		// overridePendingTransition exists only from API level 5, so when Constant.VERSION_SDK is
		// lower the default animation stays.
		if (Constant.VERSION_SDK >= 5) {
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	public void backAnim() {
		if (Constant.VERSION_SDK >= 5) {
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}

	/**
	 * 2秒内按两次返回键退出
	 */
	public void exitBy2Click() {
		// Example: presses at 0 ms and 1500 ms finish the screen. Presses at 0 ms and 2500 ms show
		// the toast twice, because the delayed reset has already cleared the flag.
		if (isExit) {
			finish();
			return;
		}
		isExit = true;
		showShortToastMsg("再按一次退出程序");
		// The Handler is bound to the calling thread's looper, so when this is called from a
		// back-key handler the reset runs on the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isExit = false;
			}
		}, 2000);
	}
}
