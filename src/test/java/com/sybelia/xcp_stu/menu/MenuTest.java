/*
 * Robolectric tests of the teacher menu, MainActivity, run against the local SchoolServer and its
 * request log. They log in through Jobs, wait for asynchronous replies with Jobs.waitFor, and
 * advance the main looper by hand to reach the delayed version check.
 * teacherWithoutClassIsSentToSetOne swaps the served data through TextbookTest.serve. The @After
 * method then restores the default data, so the next test sees the usual teacher again.
 */
package com.sybelia.xcp_stu.menu;

import static com.sybelia.xcp_stu.prim.TextbookTest.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.GoldActivity;
import com.sybelia.xcp_stu.activity.MainActivity;
import com.sybelia.xcp_stu.api.ConnectToServer;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.prim_math.activity.ChapterListActivity;
import com.sybelia.xcp_stu.set.Activity.ClassSetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import server.SchoolServer;

/** The teacher menu and its gold page. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Reads the shown text of a TextView in the menu by id.
	 */
	static String text(MainActivity menu, int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	/** Logs in and waits for the menu to show its grid. */
	static MainActivity menu(String account) {
		MainActivity menu = Jobs.login(account, "123456");
		// The grid gets its adapter only once the menu's data has arrived, so a set adapter marks
		// a loaded menu.
		Jobs.waitFor(() -> ((GridView) menu.findViewById(R.id.myGridView)).getAdapter() != null);
		return menu;
	}

	@Test
	public void menuShowsTeacherClassesAdAndBindsDeviceOnce() {
		MainActivity menu = menu("teacher");
		assertEquals("王芳", text(menu, R.id.menu_tea_name));
		assertEquals("郑州市实验小学", text(menu, R.id.school_name));
		assertEquals(Arrays.asList("三年级1班", "三年级2班"), Jobs.texts(menu.findViewById(R.id.menu_hsv_content)));
		assertEquals("2", text(menu, R.id.work_count_tv));
		assertEquals("1.5", text(menu, R.id.average_error_tv));
		assertEquals(8, ((GridView) menu.findViewById(R.id.myGridView)).getAdapter().getCount());
		((LinearLayout) menu.findViewById(R.id.menu_hsv_content)).getChildAt(1).performClick();
		// Tapping the second class switches the average error from 1.5 to 2.0 and shows that
		// class's student count.
		assertEquals("2.0", text(menu, R.id.average_error_tv));
		assertEquals("2", text(menu, R.id.student_count_tv));
		// The ad image becomes visible only after the ad request is answered, so the test waits
		// for that request first.
		Jobs.request("GET /tea/system/ad/");
		Jobs.waitFor(() -> menu.findViewById(R.id.iv_ad).getVisibility() == View.VISIBLE);
		// 绑定设备：带会话cookie，只绑一次
		assertTrue(Jobs.request("POST /getui/bind_device/").contains(PushManager.getInstance().getClientid(menu)));
		// bindDevice is set once the bind reply is handled. After the log is cleared, a reopened
		// MainActivity must send no bind_device request.
		Jobs.waitFor(() -> PreferencesManager.getInstance().getBoolean("bindDevice", false));
		SchoolServer.clearLog();
		Jobs.open(new Intent(menu, MainActivity.class));
		// Waiting for the index request shows the reopened menu has loaded, so the missing
		// bind_device line means something.
		Jobs.request("GET /tea/index/");
		assertTrue(SchoolServer.log().stream().noneMatch(l -> l.contains("bind_device")));
		// 小学的教材入口
		((GridView) menu.findViewById(R.id.myGridView)).performItemClick(null, 1, 1);
		ChapterListActivity book = Jobs.next();
		// The entry must open ChapterListActivity with the class extra lecture.
		assertEquals("lecture", book.getIntent().getStringExtra("class"));
	}

	@Test
	public void returningToMenuReloadsItAndChecksVersionOnlyWhenDue() {
		// Login opens one menu and the controller builds a second, so two version checks are
		// expected.
		Jobs.login("teacher", "123456");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity menu = controller.get();
		Jobs.waitFor(() -> ((GridView) menu.findViewById(R.id.myGridView)).getAdapter() != null);
		// 打开1.5秒后检查版本（登录打开的菜单和这个）
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// versionChecks counts /system/version/ lines in the log. After 1.5 s there is one per
		// menu, and the test also waits until no progress dialog is left.
		Jobs.waitFor(() -> versionChecks() == 2 && ConnectToServer.mProgressDialog == null);
		((LinearLayout) menu.findViewById(R.id.menu_hsv_content)).getChildAt(1).performClick();
		assertEquals("2.0", text(menu, R.id.average_error_tv));
		SchoolServer.clearLog();
		// 三小时内回到菜单：重新取首页数据，不检查版本
		controller.pause().resume();
		// Resuming within the interval shows a toast instead of checking. The index reload then
		// resets the average error from 2.0 back to 1.5, the first class.
		assertEquals("时间未到!", Jobs.toast());
		Jobs.waitFor(() -> "1.5".equals(text(menu, R.id.average_error_tv)));
		assertEquals(0, versionChecks());
		// 上次检查已过三小时：回来1.5秒后检查，只检查一次
		menu.getPreferences(Context.MODE_PRIVATE).edit().putLong("lastUpdateTime", 0).commit();
		// Setting lastUpdateTime to 0 makes the next menu due. getPreferences is keyed by the
		// activity class, so the new MainActivity reads the same value.
		ActivityController<MainActivity> due = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Jobs.waitFor(() -> versionChecks() == 1);
		SchoolServer.clearLog();
		// Resuming the due menu right after its check reloads the index but must not check again
		// at once.
		due.pause().resume();
		Jobs.request("GET /tea/index/");
		assertEquals(0, versionChecks());
		// The version request comes only 1.5 s after returning, not at the resume itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Jobs.request("GET /system/version/");
	}

	private static long versionChecks() {
		// Counts log lines mentioning /system/version/ since the last clearLog.
		return SchoolServer.log().stream().filter(l -> l.contains("/system/version/")).count();
	}

	@Test
	public void teacherWithoutClassIsSentToSetOne() throws IOException {
		Jobs.server();
		// Empties the teacher's class_ids list and moves its entry under an unused key, so login
		// sees a teacher without classes.
		serve("\"class_ids\": [\n\t\t\t\t{\"unit_class_id\": \"11\"", "\"class_ids\": [], \"unused\": [\n\t\t\t\t{\"unit_class_id\": \"11\"");
		Jobs.login("teacher", "123456");
		ClassSetActivity classSet = Jobs.next();
		// 没有返回按钮：先设置班级
		Jobs.waitFor(() -> classSet.findViewById(R.id.top_btnback).getVisibility() == View.INVISIBLE);
	}

	@After
	public void dataBack() {
		// Passing null makes SchoolServer serve its default data again after each test, undoing
		// serve.
		SchoolServer.useData(null);
	}

	@Test
	public void goldEntryOpensGiftPageWithSession() {
		MainActivity menu = menu("teacher");
		((GridView) menu.findViewById(R.id.myGridView)).performItemClick(null, 6, 6);
		GoldActivity gold = Jobs.next();
		// The gift page must load at BASE_URL plus /tea/gift/, and the cookie for that URL must
		// carry the stored session id.
		String page = ConnectToServer.BASE_URL + "/tea/gift/";
		assertEquals(page, shadowOf((WebView) gold.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(CookieManager.getInstance().getCookie(page)
				.contains("sessionid=" + PreferencesManager.getInstance().getString("sessionid", "")));
	}
}
