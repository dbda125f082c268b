/*
 * Robolectric tests that log in, open the class learning overview from the menu entry, and check
 * the requests the screens send and the titles they show. Each request is awaited in the server
 * log by its prefix, so a check comes after the step that triggers it. In these paths the class id
 * comes before a final segment, and that segment changes with the tab chosen. Tests cover the
 * primary and middle-school overviews, tab switches, starring a student, picking another class and
 * opening a student.
 */
package com.sybelia.xcp_stu.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.MainActivity;
import com.sybelia.xcp_stu.mid_math.activity.MidClassStudyInfo;
import com.sybelia.xcp_stu.mid_math.activity.MidStudentSituationActivity;
import com.sybelia.xcp_stu.prim_math.activity.ClassStudyInfo;
import com.sybelia.xcp_stu.prim_math.activity.StudentSituationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.SchoolServer;

/** The menu's learn-situation entry, the class overview and a student. */
@RunWith(RobolectricTestRunner.class)
public class ClassStudyTest {

	/**
	 * Reads the header title that the overview and student screens share.
	 */
	static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.top_infotxt)).getText().toString();
	}

	/**
	 * The generic return lets each test receive whichever overview class its account's school
	 * opens.
	 */
	static <T extends Activity> T overview(String account) {
		MainActivity menu = MenuTest.menu(account);
		menu.findViewById(R.id.learn_situation).performClick();
		return Jobs.next();
	}

	/** The class picker's list. */
	static ListView picker() {
		// The picker is a popup, so its list is reached through the latest popup window rather
		// than the activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
	}

	@Test
	public void primaryOverviewTabsFollowAndStudent() {
		ClassStudyInfo info = overview("teacher");
		Jobs.request("GET /tea/math/class/11/2/");
		assertEquals("三年级1班学习概况", title(info));
		ListView list = info.findViewById(R.id.study_infolist);
		assertEquals(1, list.getCount()); // 有星标学生时先显示星标
		info.findViewById(R.id.all_stu_tv).performClick();
		Jobs.waitFor(() -> list.getCount() == 3);
		// 左滑菜单的星标：关注李小红，然后重新加载本页
		SchoolServer.clearLog();
		// Reloading installs a new adapter, so comparing by identity shows when the page has
		// reloaded.
		Object shown = list.getAdapter();
		// The row is built directly from the adapter, so its swipe menu button can be clicked
		// without a swipe.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		Jobs.request("POST /tea/math/focus/3002/1/");
		Jobs.waitFor(() -> list.getAdapter() != shown);
		info.findViewById(R.id.star_stu_tv).performClick();
		Jobs.request("GET /tea/math/class/11/1/");
		Jobs.waitFor(() -> list.getCount() == 1);
		list.performItemClick(null, 0, 0);
		StudentSituationActivity student = Jobs.next();
		// The prefix finds the student's request, and endsWith checks that the id is the last part
		// of the path.
		assertTrue(Jobs.request("GET /tea/math/class/3001").endsWith("/3001"));
		assertEquals("张小明的学习概况", title(student));
	}

	@Test
	public void openingClassPickerKeepsShownClassForTabs() {
		ClassStudyInfo info = overview("teacher");
		Jobs.request("GET /tea/math/class/11/2/");
		// Opening and closing the picker must not change the class the tabs request, which the
		// next tab request checks.
		info.findViewById(R.id.top_pop).performClick();
		info.findViewById(R.id.top_pop).performClick();
		ListView list = info.findViewById(R.id.study_infolist);
		Object shown = list.getAdapter();
		info.findViewById(R.id.top_stu_tv).performClick();
		Jobs.request("GET /tea/math/class/11/3/");
		Jobs.waitFor(() -> list.getAdapter() != shown);
		// 选第二个班：与各页签相同，请求以 / 结尾
		info.findViewById(R.id.top_pop).performClick();
		picker().performItemClick(null, 1, 1);
		// The prefix ends at the class id, so comparing the whole line also checks the tab segment
		// and the trailing slash.
		assertEquals("GET /tea/math/class/12/3/", Jobs.request("GET /tea/math/class/12/"));
		assertEquals("三年级2班学习概况", title(info));
	}

	@Test
	public void middleSchoolOpensMidOverviewAndStudent() {
		MidClassStudyInfo info = overview("midteacher");
		Jobs.request("GET /tea/math2/class/21/2/");
		assertEquals("七年级1班学习概况", title(info));
		info.findViewById(R.id.top_pop).performClick();
		picker().performItemClick(null, 1, 1);
		assertTrue(Jobs.request("GET /tea/math2/class/22/").endsWith("/"));
		ListView list = info.findViewById(R.id.study_infolist);
		list.performItemClick(null, 0, 0);
		MidStudentSituationActivity student = Jobs.next();
		Jobs.request("GET /tea/math2/class/4001");
		assertEquals("陈晨的学习概况", title(student));
	}
}
