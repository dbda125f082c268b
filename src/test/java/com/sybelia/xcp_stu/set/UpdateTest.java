/*
 * Tests the version check made from the settings screen, from the main menu after login, and by
 * the service the login screen starts. versionAnswers writes a copy of the data file with a
 * different update value and text for GET /system/version/. With the usual data the check shows
 * the no-new-version toast. Update 1 shows a dialog that can be declined, and update 2 shows one
 * with only the upgrade button. External storage state is set through ShadowEnvironment so the
 * download either fails or saves the package.
 */
package com.sybelia.xcp_stu.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.MainActivity;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.services.AutoUpdateService;
import com.sybelia.xcp_stu.set.Activity.LoginActivity;
import com.sybelia.xcp_stu.set.Activity.SettingActivity;
import com.sybelia.xcp_stu.utils.Tools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import server.SchoolServer;

/** The update check of the settings screen, and the one AutoUpdateService makes when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/** Serves the stand-in's data with another answer of the version check. */
	private static void versionAnswers(int update, String content) {
		try {
			// The regex takes the version entry up to its first closing brace, so that entry must
			// not hold a nested object. content is spliced in unescaped, so it must not contain
			// quotes or backslashes.
			String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
			Path file = Files.createTempFile("data", ".json");
			// Each call makes a new temp file, and all of them are removed when the JVM exits.
			file.toFile().deleteOnExit();
			Files.write(file, data.replaceFirst("\"/system/version/\": \\{[^}]*\\}",
					"\"/system/version/\": {\"update\": " + update + ", \"content\": \"" + content + "\"}").getBytes(StandardCharsets.UTF_8));
			SchoolServer.useData(file.toString());
		} catch (IOException e) {
			// Turning the IOException into an AssertionError fails the test without every caller
			// having to declare throws.
			throw new AssertionError(e);
		}
	}

	@After
	public void usualData() {
		SchoolServer.useData(null);
	}

	private static void check(SettingActivity setting) {
		// Clears the log so the request read below belongs to this check.
		SchoolServer.clearLog();
		SetSteps.tap(setting.findViewById(R.id.manage_list), setting.getString(R.string.check_version));
		assertEquals("GET /system/version/?type=7&api=1", Jobs.request("GET /system/version/"));
	}

	private static String dialogText(int id) {
		View view = SetSteps.dialog().findViewById(id);
		// A hidden view reads as null, which is how a forced-update dialog shows it has no cancel
		// button.
		return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
	}

	@Test
	public void updateCheckSaysNoNewVersionOffersAnOptionalOneAndForcesAForcedOne() {
		SettingActivity setting = SetSteps.openSetting();
		check(setting);
		Jobs.waitFor(() -> setting.getString(R.string.no_new_version).equals(Jobs.toast()));

		versionAnswers(1, "新版本：作业分析更快");
		check(setting);
		assertEquals("新版本：作业分析更快", dialogText(R.id.content_tv));
		assertEquals("暂不升级", dialogText(R.id.cancel_btn));
		SetSteps.dialog(R.id.cancel_btn);
		// Declining stores today's date as yyyy-MM-dd under last_day.
		assertEquals(Tools.getNowTimeWithFormat("yyyy-MM-dd"), PreferencesManager.getInstance().getString("last_day", ""));

		versionAnswers(2, "必须升级后才能使用");
		// With storage mounted the download goes ahead and the package gets saved.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		check(setting);
		assertEquals("升级", dialogText(R.id.ok_btn));
		assertEquals(null, dialogText(R.id.cancel_btn));
		SetSteps.dialog(R.id.ok_btn);
		Jobs.request("GET /tea/system/download/");
		// 下载到应用自己的目录；不是本应用签名的包不安装，并提示
		Jobs.waitFor(() -> "更新失败".equals(Jobs.toast()));
		// The package lands in the app's files directory, and nothing is written to external
		// storage.
		assertTrue(new File(setting.getFilesDir(), "updata.apk").exists());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "updata.apk").exists());
	}

	@Test
	public void menuUpdateSaysWhenItFailsAndInstallsNoUnsignedPackage() {
		Jobs.server();
		versionAnswers(2, "必须升级后才能使用");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MainActivity menu = Jobs.login("teacher", "123456");
		// Moves the main looper clock 1.5 s ahead so the check that runs after login shows its
		// forced dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// 存储卡不可用：下载不成，关掉进度框并提示
		SetSteps.dialog(R.id.ok_btn);
		Jobs.waitFor(() -> "更新失败".equals(Jobs.toast()) && !ShadowDialog.getLatestDialog().isShowing());
		// Clears the earlier toast so the next wait has to see a new failure.
		ShadowToast.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 下载到的不是本应用签名的包：不安装
		menu.versionCheck();
		SetSteps.dialog(R.id.ok_btn);
		Jobs.request("GET /tea/system/download/");
		Jobs.waitFor(() -> "更新失败".equals(Jobs.toast()));
		assertTrue(new File(menu.getFilesDir(), "updata.apk").exists());
		// Takes every started intent in turn; none may be a VIEW intent, so the downloaded package
		// was not handed on to be opened.
		for (Intent started; (started = Jobs.started()) != null; ) {
			assertNotEquals(Intent.ACTION_VIEW, started.getAction());
		}
	}

	@Test
	public void launcherStartsAutoUpdateServiceWhichKeepsAnOfferedUpdate() {
		Jobs.server();
		versionAnswers(1, "新版本：作业分析更快");
		// setup runs the login screen through create, start and resume, which starts the update
		// service.
		Robolectric.buildActivity(LoginActivity.class).setup();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AutoUpdateService.class.getName(), start.getComponent().getClassName());
		// Robolectric does not run started services, so the service is built from the captured
		// intent and given a start command by hand.
		AutoUpdateService service = Robolectric.buildService(AutoUpdateService.class, start).create().startCommand(0, 1).get();
		assertEquals("GET /system/version/?type=7&api=1", Jobs.request("GET /system/version/"));
		Jobs.waitFor(() -> shadowOf(service).isStoppedBySelf());
		// The offered answer is kept as JSON under VersionCheck once the service has stopped
		// itself.
		assertTrue(PreferencesManager.getInstance().getString("VersionCheck", "").contains("\"update\":1"));
	}
}
