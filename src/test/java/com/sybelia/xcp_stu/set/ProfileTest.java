/*
 * Runs the student's "me" tab under Robolectric and checks the change-name, change-password and
 * subject-list screens. Each test joins a class, clicks a row, takes the started screen from
 * Jobs.next, types into its fields and confirms. It then checks the toasts and the exact request
 * lines that Jobs.request reads from the SchoolServer log. The steps have to follow the order in
 * which the screens open, because each Jobs.next call takes the screen the previous click started.
 * One test changes the served answers through serve, and the @After hook resets the data so that
 * change does not carry into later tests.
 */
package com.sybelia.xcp_stu.set;

import static com.sybelia.xcp_stu.prim.TextbookTest.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.api.ConnectToServer;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.jiaofu.MainActivity_xcp;
import com.sybelia.xcp_stu.menu.StudentTest;
import com.sybelia.xcp_stu.set.Activity.BookSetActivity;
import com.sybelia.xcp_stu.set.Activity.LoginActivity;
import com.sybelia.xcp_stu.set.Activity.SetNameActivity_xcp;
import com.sybelia.xcp_stu.set.Activity.SetPasswordActivity;
import com.sybelia.xcp_stu.set.Activity.SubSelectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import server.SchoolServer;

/** Change name, change password and the subject lists, from the student's "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/** The student's "me" tab, after joining a class, once it shows the name. */
	private static MainActivity_xcp meTab() {
		MainActivity_xcp tabs = StudentTest.joinClass();
		StudentTest.tab(tabs, R.id.rb_me);
		// The name arrives after the tab opens, so this waits for non-empty text; the change-name
		// test reads it straight away.
		Jobs.waitFor(() -> ((TextView) tabs.findViewById(R.id.me_name)).getText().length() > 0);
		return tabs;
	}

	/**
	 * Sets the text directly, with no key events, so any input listeners on the field see a single
	 * change.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void changeNameSendsTheNewName() {
		MainActivity_xcp tabs = meTab();
		String name = ((TextView) tabs.findViewById(R.id.me_name)).getText().toString();
		tabs.findViewById(R.id.me_set_name).performClick();
		SetNameActivity_xcp setName = Jobs.next();
		// The current name is given as the hint, not the text, so the field starts empty and the
		// first confirm gets the empty-field toast.
		assertEquals(name, ((EditText) setName.findViewById(R.id.et_setname)).getHint().toString());
		setName.findViewById(R.id.bt_confirm).performClick();
		assertEquals("不能为空哦!", Jobs.toast());
		type(setName, R.id.et_setname, "李华");
		setName.findViewById(R.id.bt_confirm).performClick();
		// The whole line, JSON body included, must match, so the field names and their order both
		// matter.
		assertEquals("POST /account/post/name/ {\"new_name\":\"李华\"}", Jobs.request("POST /account/post/name/"));
		// The screen has to close before the success toast is checked.
		Jobs.waitFor(setName::isFinishing);
		assertEquals("修改成功!", Jobs.toast());
	}

	@Test
	public void changePasswordChecksTheCurrentOneThenSendsAndGoesToLogin() {
		MainActivity_xcp tabs = meTab();
		tabs.findViewById(R.id.me_set_password).performClick();
		SetPasswordActivity setPassword = Jobs.next();
		// Clears the log so the check further down can show that neither rejected attempt reached
		// the server, which means both were refused on the device.
		SchoolServer.clearLog();
		// 111111 is not the password the session logged in with (123456, as sent in the final
		// request), so the current-password check fails first.
		type(setPassword, R.id.et_curword, "111111");
		type(setPassword, R.id.et_newword1, "654321");
		type(setPassword, R.id.et_newword2, "654321");
		setPassword.findViewById(R.id.bt_confirm).performClick();
		assertEquals("当前密码错误", Jobs.toast());
		type(setPassword, R.id.et_curword, "123456");
		// Only the repeat field changes, so the mismatch toast is the only error left to show.
		type(setPassword, R.id.et_newword2, "654320");
		setPassword.findViewById(R.id.bt_confirm).performClick();
		assertEquals("两次输入密码不一致", Jobs.toast());
		assertTrue(SchoolServer.log().isEmpty());
		type(setPassword, R.id.et_newword2, "654321");
		setPassword.findViewById(R.id.bt_confirm).performClick();
		assertEquals("POST /account/post/pwd/ {\"old_pwd\":\"123456\",\"new_pwd\":\"654321\",\"new_pwd1\":\"654321\"}",
				Jobs.request("POST /account/post/pwd/"));
		// A successful change opens the login screen, and the empty Jobs.started below shows that
		// nothing was started after it.
		LoginActivity login = Jobs.next();
		assertTrue(setPassword.isFinishing());
		// 旧会话已清除：登录页显示表单，不再自动进入
		assertNotNull(login.findViewById(R.id.login_password));
		assertNull(Jobs.started());
	}

	@Test
	public void refusedChangeKeepsTheCurrentPasswordWhichIsNotStoredPlain() throws IOException {
		Jobs.server();
		// The password POST now answers with a fail envelope instead of its usual empty answer, so
		// the change is refused.
		serve("\"POST /account/post/pwd/\": \"\"", "\"POST /account/post/pwd/\": {\"_envelope\": {\"response\": \"fail\", "
				+ "\"error\": \"busy\", \"message\": \"服务器繁忙\"}}");
		MainActivity_xcp tabs = meTab();
		// The default is the plain password too, so this passes only if a "pass" value is stored
		// and differs from it.
		assertNotEquals("123456", PreferencesManager.getInstance().getString("pass", "123456"));
		tabs.findViewById(R.id.me_set_password).performClick();
		SetPasswordActivity setPassword = Jobs.next();
		type(setPassword, R.id.et_curword, "123456");
		type(setPassword, R.id.et_newword1, "654321");
		type(setPassword, R.id.et_newword2, "654321");
		setPassword.findViewById(R.id.bt_confirm).performClick();
		Jobs.request("POST /account/post/pwd/");
		// Waits for the refused request to finish before confirming again.
		Jobs.waitFor(() -> ConnectToServer.mProgressDialog == null);
		SchoolServer.clearLog();
		// A second confirm still sends a request, which shows the screen stayed open with its
		// fields kept after the refusal.
		setPassword.findViewById(R.id.bt_confirm).performClick();
		Jobs.request("POST /account/post/pwd/");
	}

	@After
	public void dataBack() {
		SchoolServer.useData(null);
	}

	@Test
	public void subjectListsOpenTheTextbookAndWorkbookChoicesAndShowTheChosenOne() {
		MainActivity_xcp tabs = meTab();
		tabs.findViewById(R.id.me_book).performClick();
		SubSelectActivity books = Jobs.next();
		Jobs.request("GET /tea/account/ziyuan/subjectlist/");
		ListView subjects = books.findViewById(R.id.sub_select_list);
		SetSteps.tap(subjects, "小学数学");
		BookSetActivity bookSet = Jobs.next();
		SetSteps.tap(SetSteps.list(bookSet, "book"), "北师大版数学三年级上册");
		Jobs.request("POST /tea/account/setuserbook/");
		// Waits until the chosen book's id is saved before going back.
		Jobs.waitFor(() -> "303".equals(PreferencesManager.getInstance().getString("book_id", "")));
		bookSet.findViewById(R.id.top_btnback).performClick();
		// Robolectric does not deliver activity results by itself, so the book screen's result is
		// handed back to the subject list by hand; this is what refreshes the first row.
		shadowOf(books).receiveResult(shadowOf(books).getNextStartedActivityForResult().intent, 0, shadowOf(bookSet).getResultIntent());
		assertEquals("[小学数学, 北师大版数学三年级上册]", Jobs.texts(subjects.getAdapter().getView(0, null, subjects)).toString());

		tabs.findViewById(R.id.me_workbook).performClick();
		SubSelectActivity workbooks = Jobs.next();
		Jobs.request("GET /tea/account/ziyuan/workbook/subjectlist/");
		SetSteps.tap(workbooks.findViewById(R.id.sub_select_list), "小学数学");
		// Tapping the subject asks for its workbooks with a book_id query, and the full request
		// line is checked.
		assertEquals("GET /tea/account/ziyuan/getworkbook/?book_id=301", Jobs.request("GET /tea/account/ziyuan/getworkbook/"));
		SetSteps.pick(workbooks, "三年级数学口算天天练");
		Jobs.request("POST /tea/account/setworkbook/");
		ListView rows = workbooks.findViewById(R.id.sub_select_list);
		// The workbook choice updates the row on the same screen, with no result passed from
		// another activity.
		assertEquals("[小学数学, 三年级数学口算天天练]", Jobs.texts(rows.getAdapter().getView(0, null, rows)).toString());
	}
}
