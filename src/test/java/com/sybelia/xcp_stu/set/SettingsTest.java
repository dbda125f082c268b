package com.sybelia.xcp_stu.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.set.Activity.ClassSetActivity;
import com.sybelia.xcp_stu.set.Activity.GradeSetActivity;
import com.sybelia.xcp_stu.set.Activity.LoginActivity;
import com.sybelia.xcp_stu.set.Activity.SettingActivity;
import com.sybelia.xcp_stu.set.Activity.SystemInfoActivity;
import com.sybelia.xcp_stu.set.Activity.SystemInfoListActivity;
import com.sybelia.xcp_stu.set.Activity.UserAdviceActivity;
import com.sybelia.xcp_stu.set.Activity.UserClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import server.SchoolServer;

/** The settings screen the menu's 设置 opens, and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void settingsShowNameSchoolClassTextbookAndWorkbook() {
		SettingActivity setting = SetSteps.openSetting();
		// The name and info fields are read only after the profile request has reached the server.
		Jobs.request("GET /account/post/profile/");
		assertEquals("王芳", ((TextView) setting.findViewById(R.id.text_name)).getText().toString());
		assertEquals("郑州市实验小学三年级1班", ((TextView) setting.findViewById(R.id.text_info)).getText().toString());
		ListView list = setting.findViewById(R.id.manage_list);
		// The texts of the first three rows are pooled, so containsAll holds whichever row carries
		// which label and value.
		List<String> rows = Jobs.texts(list.getAdapter().getView(0, null, list));
		rows.addAll(Jobs.texts(list.getAdapter().getView(1, null, list)));
		rows.addAll(Jobs.texts(list.getAdapter().getView(2, null, list)));
		assertTrue(rows.containsAll(Arrays.asList("班级设置", "郑州市实验小学三年级1班", "教材设置", "人教版数学三年级上册",
				"练习册设置", "三年级数学同步练习")));
	}

	@Test
	public void myClassesListsThemAndQuittingOneReloadsTheList() {
		SettingActivity setting = SetSteps.openSetting();
		SetSteps.tap(setting.findViewById(R.id.manage_list), setting.getString(R.string.set_class));
		UserClassActivity classes = Jobs.next();
		ListView list = classes.findViewById(R.id.class_lv);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the second class, and its texts are the class name followed by its quit
		// button's label.
		assertEquals(Arrays.asList("三年级2班", "退出"), Jobs.texts(list.getAdapter().getView(1, null, list)));
		// The log is emptied here so the two requests checked below are the ones caused by
		// quitting.
		SchoolServer.clearLog();
		list.getAdapter().getView(1, null, list).findViewById(R.id.quit_btn).performClick();
		SetSteps.dialog(R.id.ok_btn);
		// Quitting sends quitclass with the class id and then reset_class, and only after both is
		// the toast checked.
		Jobs.request("GET /tea/account/quitclass/12/");
		Jobs.request("GET /tea/account/reset_class/");
		assertEquals("退出班级成功", Jobs.toast());
	}

	@Test
	public void settingAClassPicksAreaSchoolGradeAndClassThenPosts() {
		SettingActivity setting = SetSteps.openSetting();
		SetSteps.tap(setting.findViewById(R.id.manage_list), setting.getString(R.string.set_class));
		UserClassActivity classes = Jobs.next();
		classes.findViewById(R.id.add_class_btn).performClick();
		ClassSetActivity classSet = Jobs.next();
		ListView rows = classSet.findViewById(R.id.class_set_list);
		Jobs.waitFor(() -> rows.getAdapter() != null);
		assertTrue(Jobs.texts(rows.getAdapter().getView(1, null, rows)).contains("郑州市实验小学"));
		SetSteps.tap(rows, classSet.getString(R.string.area_select));
		SetSteps.pick(classSet, "洛阳市", "二七区");
		// Only the end of the line is compared, against the city id the data gives for the picked
		// city.
		assertTrue(Jobs.request("GET /tea/account/register/city/?city_id=").endsWith("city_id=1602"));
		assertTrue(Jobs.texts(rows.getAdapter().getView(0, null, rows)).contains("洛阳市二七区"));
		// Without this pause, the next tap on the same screen would be ignored.
		SetSteps.later();
		SetSteps.tap(rows, classSet.getString(R.string.school_select));
		SetSteps.pick(classSet, "郑州市第一中学");
		Jobs.request("GET /tea/account/register/410103/school/");
		SetSteps.later();
		SetSteps.tap(rows, classSet.getString(R.string.class_select));
		// Opening the class picker fetches the departments of the school picked above, 602, before
		// GradeSetActivity starts.
		Jobs.request("GET /tea/account/register/602/dept/");
		GradeSetActivity grade = Jobs.next();
		ListView grades = grade.findViewById(R.id.select_list);
		SetSteps.tap(grades, "初中");
		SetSteps.tap(grades, "八年级");
		SetSteps.tap(grades, "2班");
		// The posted body joins the picks: school 602 and its department, grade_number 8 from 八年级,
		// and class_number 2 from 2班.
		assertEquals("POST /tea/account/reset_class/ {\"school_id\":\"602\",\"dept_id\":\"202\",\"grade_number\":\"8\",\"class_number\":\"2\"}",
				Jobs.request("POST /tea/account/reset_class/"));
		UserClassActivity after = Jobs.next();
		assertEquals(2, ((ListView) after.findViewById(R.id.class_lv)).getAdapter().getCount());
	}

	@Test
	public void feedbackIsSentWithItsKindAndAnEmptyTextIsRefused() {
		SettingActivity setting = SetSteps.openSetting();
		SetSteps.tap(setting.findViewById(R.id.manage_list), setting.getString(R.string.feed_advice));
		UserAdviceActivity advice = Jobs.next();
		// The log is emptied so the empty-submit check below can prove that nothing was sent.
		SchoolServer.clearLog();
		advice.findViewById(R.id.btn_submit).performClick();
		assertEquals(advice.getString(R.string.have_no_text), Jobs.toast());
		assertTrue(SchoolServer.log().isEmpty());
		// Choosing ad_bug sets the kind, which appears as "type":"2" in the body checked below.
		advice.findViewById(R.id.ad_bug).performClick();
		((EditText) advice.findViewById(R.id.ad_edittext)).setText("作业列表加载慢");
		advice.findViewById(R.id.btn_submit).performClick();
		assertEquals("POST /account/post/feedback/ {\"app\":\"1\",\"type\":\"2\",\"content\":\"作业列表加载慢\"}",
				Jobs.request("POST /account/post/feedback/"));
		Jobs.waitFor(advice::isFinishing);
	}

	@Test
	public void logoutClearsTheSessionAndOpensTheLoginForm() {
		SettingActivity setting = SetSteps.openSetting();
		setting.findViewById(R.id.existBtn).performClick();
		Intent intent = Jobs.started();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TASK means the login form replaces every screen left in the task.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(setting.isFinishing());
		// Logging out stores "0" under isExist and an empty sessionid.
		assertEquals("0", PreferencesManager.getInstance().getString("isExist", ""));
		assertEquals("", PreferencesManager.getInstance().getString("sessionid", ""));
		Activity login = Jobs.open(intent);
		assertTrue(login.findViewById(R.id.login_btn) != null);
	}

	@Test
	public void systemMessagesOpenFromTheTitleBarAndShowOneMessage() {
		SettingActivity setting = SetSteps.openSetting();
		setting.findViewById(R.id.top_pop).performClick();
		// The title bar button loads the messages from the server before the list screen opens.
		Jobs.request("GET /tea/system/msg/");
		SystemInfoListActivity list = Jobs.next();
		ListView messages = list.findViewById(R.id.system_infolist);
		// Row 0 shows the message title followed by its time.
		assertEquals(Arrays.asList("开学通知", "2024-09-01 08:00"), Jobs.texts(messages.getAdapter().getView(0, null, messages)));
		// The row is found by a text that starts with the message title.
		SetSteps.tap(messages, "系统维护");
		SystemInfoActivity one = Jobs.next();
		assertEquals("8月20日晚22点至23点系统维护。", ((TextView) one.findViewById(R.id.info_content)).getText().toString());
		assertEquals("系统维护", ((TextView) one.findViewById(R.id.info_title)).getText().toString());
	}
}
