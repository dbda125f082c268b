/*
 * Robolectric tests of the student flow. A student without a class logs in, finds a teacher's
 * classes by phone number, joins one and lands on MainActivity_xcp's tabs. joinClass and
 * changeClass are shared setup steps. The tests check several things against the requests the
 * local SchoolServer logs: the texts and web pages the tabs show, how scan results are handled, a
 * me-tab reply that arrives after its screen is gone, and the refusals for an empty phone or no
 * chosen class.
 */
package com.sybelia.xcp_stu.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.api.ConnectToServer;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.fragment.JinDouFragment;
import com.sybelia.xcp_stu.jiaofu.CLassListActivity_new;
import com.sybelia.xcp_stu.jiaofu.ChangeClassActivity_new;
import com.sybelia.xcp_stu.jiaofu.JoinClassActivity;
import com.sybelia.xcp_stu.jiaofu.JoinClassSuss;
import com.sybelia.xcp_stu.jiaofu.MainActivity_xcp;
import com.sybelia.xcp_stu.jiaofu.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

/** A student without a class joins one, uses the tabs and changes class. */
@RunWith(RobolectricTestRunner.class)
public class StudentTest {

	/** Login → join class (teacher's phone, second class) → success countdown → the tabs. */
	public static MainActivity_xcp joinClass() {
		// Login yields JoinClassActivity here because this student has no class in the served
		// data.
		JoinClassActivity join = Jobs.login("student", "123456");
		((EditText) join.findViewById(R.id.ed_phonenum)).setText("13800138000");
		join.findViewById(R.id.button_next).performClick();
		CLassListActivity_new classes = Jobs.next();
		((ListView) classes.findViewById(R.id.class_lv)).performItemClick(null, 1, 1);
		// Row 1 was picked before the join button was pressed, so the join posts the second class.
		classes.findViewById(R.id.add_class_btn).performClick();
		// The success screen is passed over; Jobs.next then yields the tabs it opens.
		Jobs.<JoinClassSuss>next();
		return Jobs.next();
	}

	public static void tab(MainActivity_xcp tabs, int id) {
		tabs.findViewById(id).performClick();
		// Idling the main looper lets the fragment change from the tab click finish before the
		// caller looks up views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void joinClassFromTeacherPhone() {
		MainActivity_xcp tabs = joinClass();
		// The phone number is part of the units path, and the join body names class 12, the second
		// row.
		assertTrue(Jobs.request("GET /account/post/units/13800138000/") != null);
		assertTrue(Jobs.request("POST /account/post/join/").endsWith("{\"unit_class_id\":\"12\"}"));
		assertEquals("欢迎，student", ((TextView) tabs.findViewById(R.id.home_welcome)).getText().toString());
	}

	@Test
	public void studentTabsAndScanResult() {
		MainActivity_xcp tabs = joinClass();
		tab(tabs, R.id.rb_jindou);
		// The jindou tab puts JinDouFragment into fl_replace. Its web view must load the
		// personalised page with the session cookie set for that URL.
		JinDouFragment jinDou = (JinDouFragment) tabs.getSupportFragmentManager().findFragmentById(R.id.fl_replace);
		String page = ConnectToServer.BASE_URL + "/stu/sx/personaized/";
		assertEquals(page, shadowOf(jinDou.webview).getLastLoadedUrl());
		String session = "sessionid=" + PreferencesManager.getInstance().getString("sessionid", "");
		assertTrue(CookieManager.getInstance().getCookie(page).contains(session));
		tab(tabs, R.id.rb_me);
		// Opening the me tab fetches the profile, and the name shows only after that reply is
		// handled.
		Jobs.request("GET /account/post/profile/");
		Jobs.waitFor(() -> "刘小军".equals(((TextView) tabs.findViewById(R.id.me_name)).getText().toString()));
		assertEquals("班级：三年级1班　经验：30", ((TextView) tabs.findViewById(R.id.me_info)).getText().toString());
		// 扫描结果(code 1000)：试卷主机的地址带上会话打开网页，不给它设cookie；别的主机只提示
		tabs.onActivityResult(0, 1000, new Intent().putExtra("result", "http://school.example/paper/7"));
		WebViewActivity web = Jobs.next();
		String url = "http://www.school.example/paper/7?" + session;
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		assertNull(CookieManager.getInstance().getCookie(url));
		tabs.onActivityResult(0, 1000, new Intent().putExtra("result", "http://other.example/x"));
		assertEquals("二维码无效,请扫描试卷上的二维码.", Jobs.toast());
		// No activity may start for a scan from any other host.
		assertNull(Jobs.started());
	}

	@Test
	public void leavingTheMeTabBeforeItsReplyIsSafe() {
		joinClass();
		ActivityController<MainActivity_xcp> controller = Robolectric.buildActivity(MainActivity_xcp.class).setup();
		// Building the tabs runs a version check, and the no-new-version toast marks that its
		// reply has been handled before the me tab is tapped.
		Jobs.waitFor(() -> controller.get().getString(R.string.no_new_version).equals(Jobs.toast()));
		controller.get().findViewById(R.id.rb_me).performClick();
		// 只打开"我的"页，它的回复还没到时按返回键：读取圈和页面一起关掉
		for (int i = 0; i < 20 && ConnectToServer.mProgressDialog == null; i++) {
			// Runs main-looper tasks one at a time, at most 20, until the me tab's request shows
			// its progress dialog.
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// The dialog is cancelled and the screen destroyed before the reply arrives. The late
		// reply must then clear the dialog without touching the detached fragment's views.
		ConnectToServer.mProgressDialog.cancel();
		controller.destroy();
		// Waiting for the profile request makes sure the reply really reaches the detached
		// fragment.
		Jobs.request("GET /account/post/profile/");
		Jobs.waitFor(() -> ConnectToServer.mProgressDialog == null);
	}

	/** Joins a class, then opens the change-class screen from the me tab. */
	static ChangeClassActivity_new changeClass() {
		MainActivity_xcp tabs = joinClass();
		tab(tabs, R.id.rb_me);
		// This row first fetches the teacher's classes, then opens ChangeClassActivity_new.
		tabs.findViewById(R.id.me_change_class).performClick();
		return Jobs.next();
	}

	@Test
	public void changeClassFromMeTab() {
		ChangeClassActivity_new change = changeClass();
		ListView list = change.findViewById(R.id.class_lv);
		// Row 0 is built straight from the adapter rather than waiting for layout, and its
		// checkbox picks class 11.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.checkbox).performClick();
		change.findViewById(R.id.add_class_btn).performClick();
		// Ticking row 0 must post class 11. The screen then finishes with a success toast.
		assertTrue(Jobs.request("POST /account/post/join/ {\"unit_class_id\":\"11\"}") != null);
		Jobs.waitFor(change::isFinishing);
		assertEquals("加入成功!", Jobs.toast());
	}

	@Test
	public void untickedClassIsNotJoined() {
		ChangeClassActivity_new change = changeClass();
		ListView list = change.findViewById(R.id.class_lv);
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.checkbox).performClick();
		// A second click unticks the row, so the posted join must not name class 11.
		row.findViewById(R.id.checkbox).performClick();
		change.findViewById(R.id.add_class_btn).performClick();
		assertFalse(Jobs.request("POST /account/post/join/").contains("11"));
	}

	@Test
	public void joinClassRefusesEmptyPhoneAndMissingChoice() {
		JoinClassActivity join = Jobs.login("student", "123456");
		// An empty phone field must give a toast and send no units request. With a phone entered,
		// pressing join with no row chosen must give another toast and send no join request.
		join.findViewById(R.id.button_next).performClick();
		assertEquals("请输入手机号!", Jobs.toast());
		assertTrue(SchoolServer.log().stream().noneMatch(l -> l.contains("/account/post/units/")));
		((EditText) join.findViewById(R.id.ed_phonenum)).setText("13800138000");
		join.findViewById(R.id.button_next).performClick();
		CLassListActivity_new classes = Jobs.next();
		classes.findViewById(R.id.add_class_btn).performClick();
		assertEquals("请选择班级", Jobs.toast());
		assertTrue(SchoolServer.log().stream().noneMatch(l -> l.contains("/account/post/join/")));
	}
}
