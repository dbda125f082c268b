/*
 * Opens a fresh LoginActivity for each test once Jobs.server has run, and submit fills both fields
 * and taps the login button. The tests cover three cases: a right password opens the menu and
 * stores the session, a wrong one toasts the server's message and stores nothing, and an empty
 * account is refused before any request.
 */
package com.sybelia.xcp_stu.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.MainActivity;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.set.Activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SchoolServer;

/** Log in from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private LoginActivity login;

	@Before
	public void open() {
		Jobs.server();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void submit(String account, String password) {
		((EditText) login.findViewById(R.id.login_account)).setText(account);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void rightPasswordOpensMenuAndSavesSession() {
		submit("teacher", "123456");
		MainActivity menu = Jobs.next();
		assertFalse(PreferencesManager.getInstance().getString("sessionid", "").isEmpty());
		// A successful login stores a non-empty sessionid and sets isExist to "1".
		assertEquals("1", PreferencesManager.getInstance().getString("isExist", ""));
		assertTrue(login.isFinishing());
		assertTrue(Jobs.request("POST /account/post/login/s/").contains("\"username\":\"teacher\""));
		// A saved session goes straight on, without the form.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With a session already saved, a new login screen starts MainActivity at once and never
		// inflates the form, so login_btn is null.
		assertEquals(MainActivity.class.getName(), Jobs.started().getComponent().getClassName());
		assertNull(again.findViewById(R.id.login_btn));
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		submit("teacher", "bad");
		Jobs.request("POST /account/post/login/s/");
		// The toast comes from the server's reply, so the test waits for it.
		Jobs.waitFor(() -> Jobs.toast() != null);
		assertEquals("账号或密码错误", Jobs.toast());
		assertFalse(login.isFinishing());
		assertTrue(PreferencesManager.getInstance().getString("sessionid", "").isEmpty());
	}

	@Test
	public void emptyAccountIsRefusedWithoutRequest() {
		submit("", "123456");
		assertEquals(login.getString(R.string.null_account), Jobs.toast());
		// The refusal happens locally: the server log stays empty and no screen is started.
		assertTrue(SchoolServer.log().isEmpty());
		assertNull(Jobs.started());
	}
}
