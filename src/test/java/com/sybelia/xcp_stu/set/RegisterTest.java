/*
 * Starts each test on a fresh LoginActivity and follows its register and forgotten-password links.
 * Registration checks the phone number, then picks city, county, school, grade and class, each
 * pick loading the next list from the server. The test then compares the exact register post with
 * the account screen it leads to. Other tests cover the code countdown, leaving while the code
 * request is still pending, and the checks that refuse a form before any register post.
 */
package com.sybelia.xcp_stu.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.api.ConnectToServer;
import com.sybelia.xcp_stu.set.Activity.FindPassActivity;
import com.sybelia.xcp_stu.set.Activity.LoginActivity;
import com.sybelia.xcp_stu.set.Activity.RegisteActivity;
import com.sybelia.xcp_stu.set.Activity.RegisteSucessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

/** Registering and finding a password, from the links of the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private LoginActivity login;

	@Before
	public void open() {
		Jobs.server();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void registerPicksAreaSchoolGradeAndClassAndShowsTheNewAccount() {
		login.findViewById(R.id.login_register).performClick();
		RegisteActivity form = Jobs.next();
		((EditText) form.findViewById(R.id.add_telNum)).setText("13800138000");
		// the number's check fills in the area the server knows for it
		assertEquals("POST /tea/account/register/mobile/?phone_number= {\"phone_number\":\"13800138000\"}",
				Jobs.request("POST /tea/account/register/mobile/"));
		// The phone check's reply fills in the city, 郑州市, and the county, 金水区.
		Jobs.waitFor(() -> "郑州市".equals(text(form, R.id.cityBtn)));
		assertEquals("金水区", text(form, R.id.countyBtn));
		((EditText) form.findViewById(R.id.add_name)).setText("张明");
		form.findViewById(R.id.cityBtn).performClick();
		SetSteps.pick(form, "洛阳市");
		form.findViewById(R.id.countyBtn).performClick();
		// Picking 洛阳市 makes the county list ask for city_id 1602.
		assertEquals("GET /tea/account/register/city/?city_id=1602", Jobs.request("GET /tea/account/register/city/?city_id=1602"));
		SetSteps.pick(form, "二七区");
		form.findViewById(R.id.schoolBtn).performClick();
		// Schools are listed by county code, 410103 for the county picked.
		Jobs.request("GET /tea/account/register/410103/school/");
		SetSteps.pick(form, "郑州市实验小学");
		form.findViewById(R.id.gradeBtn).performClick();
		Jobs.request("GET /tea/account/register/601/dept");
		// Grade takes two picks: the stage 小学, then the grade within it.
		SetSteps.pick(form, "小学", "三年级");
		form.findViewById(R.id.classBtn).performClick();
		SetSteps.pick(form, "2班");
		assertEquals("2班", text(form, R.id.classBtn));
		form.findViewById(R.id.btn_getAccount).performClick();
		// The body carries school 601, dept 201, grade 3 and class 2 from 2班; username and stuname
		// both take the entered name.
		assertEquals("POST /tea/account/register/ {\"username\":\"张明\",\"stuname\":\"张明\",\"type\":\"3\",\"phone_number\":\"13800138000\","
				+ "\"school_id\":\"601\",\"dept_id\":\"201\",\"grade_number\":\"3\",\"class_number\":\"2\"}",
				Jobs.request("POST /tea/account/register/ "));
		RegisteSucessActivity done = Jobs.next();
		assertEquals("账号：13800138000", text(done, R.id.text_account));
		// The success screen shows the phone number as the account, and the password the server
		// returned.
		assertEquals("密码：654321", text(done, R.id.text_passw));
	}

	@Test
	public void forgotPasswordSendsACodeThenResetsAndGoesBackToLogin() {
		login.findViewById(R.id.login_forget).performClick();
		FindPassActivity find = Jobs.next();
		((EditText) find.findViewById(R.id.add_count)).setText("13800138000");
		find.findViewById(R.id.reGetPassBtn).performClick();
		assertEquals("POST /account/post/vcode/ {\"phone_number\":\"13800138000\"}", Jobs.request("POST /account/post/vcode/"));
		// After the code is sent, the button counts down from 59 seconds and the account field is
		// disabled.
		Jobs.waitFor(() -> "59秒后重新获取".equals(text(find, R.id.reGetPassBtn)));
		assertFalse(find.findViewById(R.id.add_count).isEnabled());
		((EditText) find.findViewById(R.id.add_pass)).setText("4321");
		find.findViewById(R.id.putInfoBtn).performClick();
		assertEquals("POST /account/post/findpwd/ {\"phone_number\":\"13800138000\",\"code\":\"4321\"}",
				Jobs.request("POST /account/post/findpwd/"));
		SetSteps.dialog(R.id.ok_btn);
		LoginActivity back = Jobs.next();
		assertTrue(back.findViewById(R.id.login_btn).isShown());
		// The screen that was left shows the get_pass label again, not the countdown.
		assertEquals(find.getString(R.string.get_pass), ((Button) find.findViewById(R.id.reGetPassBtn)).getText().toString());
	}

	@Test
	public void leavingWhileTheCodeIsAskedForIsSafe() {
		login.findViewById(R.id.login_forget).performClick();
		ActivityController<FindPassActivity> find = Robolectric.buildActivity(FindPassActivity.class, Jobs.started()).setup();
		((EditText) find.get().findViewById(R.id.add_count)).setText("13800138000");
		find.get().findViewById(R.id.reGetPassBtn).performClick();
		// The screen is destroyed before the vcode reply arrives; the test then waits until the
		// shared static progress dialog is cleared.
		find.pause().stop().destroy();
		Jobs.request("POST /account/post/vcode/");
		Jobs.waitFor(() -> ConnectToServer.mProgressDialog == null);
	}

	@Test
	public void shortPhoneNumberOrMissingPickIsRefusedWithoutRegistering() {
		login.findViewById(R.id.login_register).performClick();
		RegisteActivity form = Jobs.next();
		((EditText) form.findViewById(R.id.add_telNum)).setText("1380013");
		((EditText) form.findViewById(R.id.add_name)).setText("张明");
		form.findViewById(R.id.btn_getAccount).performClick();
		// Seven digits are too short, so the screen asks for a phone number before anything else.
		assertEquals("请输入你的手机号", Jobs.toast());
		((EditText) form.findViewById(R.id.add_telNum)).setText("13800138000");
		Jobs.waitFor(() -> "郑州市".equals(text(form, R.id.cityBtn)));
		form.findViewById(R.id.btn_getAccount).performClick();
		// With a full number the area fills in, but no school has been picked, so registration is
		// refused again.
		assertEquals("请选择学校", Jobs.toast());
		// The trailing space in the prefix matches only the register post itself, not the
		// register/mobile check request.
		assertTrue(SchoolServer.log().stream().noneMatch(line -> line.startsWith("POST /tea/account/register/ ")));
	}
}
