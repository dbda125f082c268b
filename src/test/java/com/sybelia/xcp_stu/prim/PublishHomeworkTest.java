/*
 * Drives the homework-publishing wizard in PublishWorkActivity through Robolectric against
 * SchoolServer. The wizard's steps come in order: chapter list, question page in a web view, class
 * grid with range and time options, then a text-message dialog that posts the task. The static
 * helpers wrap the taps every test repeats and follow that same order: wizard first, then chapter
 * and next, then questions, js and selected on the question step. Tests check the request lines
 * that Jobs.request returns, the toasts, and the texts the screens show.
 */
package com.sybelia.xcp_stu.prim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.mid.MidKnowledgeTest;
import com.sybelia.xcp_stu.prim_math.activity.PublishWorkActivity;
import com.sybelia.xcp_stu.prim_math.activity.TaskListActivity;
import com.sybelia.xcp_stu.prim_math.activity.TaskManageActivity;
import com.sybelia.xcp_stu.widgets.SendMessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.SchoolServer;

/** Publish homework, from the teacher menu's homework entry. */
@RunWith(RobolectricTestRunner.class)
public class PublishHomeworkTest {

	/** Menu → 作业管理 → 发布作业: the wizard at its chapter step. */
	static PublishWorkActivity wizard() {
		// Goes through TextbookTest.menu, which logs in and taps the grid entry; pub_view then
		// starts the wizard, and Jobs.next hands back that started screen.
		TextbookTest.<TaskManageActivity>menu("作业管理").findViewById(R.id.pub_view).performClick();
		return Jobs.next();
	}

	/** Taps a chapter row of step 1. */
	static void chapter(PublishWorkActivity pub, int row) {
		ListView chapters = pub.findViewById(R.id.pub_chapt_ls);
		// The clicked view, position and id all use the same index, so row means the row's place
		// among the views currently laid out.
		chapters.performItemClick(chapters.getChildAt(row), row, row);
	}

	static void next(PublishWorkActivity pub) {
		// One button advances every step; on the last step its label reads 生成短信, as the first test
		// checks.
		pub.findViewById(R.id.pub_next_btn).performClick();
	}

	/** The question page the wizard built, once it is there. */
	static String questions(PublishWorkActivity pub, String request) {
		// Waits for the given request first, so the HTML read afterwards comes after the question
		// request was made.
		Jobs.request(request);
		return TextbookTest.html(pub, R.id.pub_select_web);
	}

	/** Calls the question page's jsInterface as its script would. */
	static void js(PublishWorkActivity pub, String name, Object... args) throws Exception {
		MidKnowledgeTest.js(pub.findViewById(R.id.pub_select_web), name, args);
		// Idling the main looper applies whatever the interface call posted, such as the count
		// label or a toast, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String selected(PublishWorkActivity pub) {
		// The count label holds a line break, so "已选\n3道" is compared as "已选3道".
		return ((TextView) pub.findViewById(R.id.select_num_tv)).getText().toString().replace("\n", "");
	}

	@Test
	public void publishSendsChosenQuestionsClassesAndTimes() throws Exception {
		PublishWorkActivity pub = wizard();
		// Jobs.request returns the whole logged line that starts with the given text, as the
		// asserts here show: the source prefix comes back with "?cid=1011".
		assertEquals("GET /tea/math/catalog/", Jobs.request("GET /tea/math/catalog/"));
		chapter(pub, 1);
		next(pub);
		assertTrue(questions(pub, "GET /tea/math/task/questions/?cids=1011,1012,&text_cid=1011").contains("1分=（　　）秒"));
		assertEquals("GET /tea/math/task/source/?cid=1011", Jobs.request("GET /tea/math/task/source/"));
		js(pub, "select_question", "5001", "1011");
		js(pub, "select_question", "5003", "1011");
		// Two taps give 3, not 2, because question 5003 counts two asks: 1 + 2 = 3.
		assertEquals("已选3道", selected(pub));
		next(pub);
		GridView classes = pub.findViewById(R.id.class_gridView);
		Jobs.waitFor(() -> classes.getChildCount() == 2);
		// Class row 1 is the class sent later as class_id "12".
		classes.performItemClick(classes.getChildAt(1), 1, 1);
		pub.findViewById(R.id.lay_bottom2).performClick();
		pub.findViewById(R.id.lay_bottom4).performClick();
		// At a set time: the server time seeds the day and hour wheels.
		SchoolServer.clearLog();
		pub.findViewById(R.id.lay_top2).performClick();
		Jobs.request("GET /tea/math/task/servertime/");
		// The 18时 entry appears only once the server time has been applied to the wheels.
		Jobs.waitFor(() -> Jobs.texts(pub.findViewById(R.id.hour_pub_wheel)).contains("18时"));
		// The day wheel and the hour wheel each show three entries; the begin_time sent later uses
		// their middle ones, 9月2日 and 18时.
		assertEquals("[9月1日, 9月2日, 9月3日, 17时, 18时, 19时]", Jobs.texts(pub.findViewById(R.id.lay_middle)).toString());
		next(pub);
		assertEquals("[要求完成时间, 9月1日, 9月2日, 9月3日]", Jobs.texts(pub.findViewById(R.id.select_com_time_layout)).toString());
		assertEquals("生成短信", ((TextView) pub.findViewById(R.id.pub_next_btn)).getText().toString());
		next(pub);
		// android.R.id.button1 is the dialog's positive button, which confirms the message.
		Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SendMessageDialog);
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		String sent = Jobs.request("POST /tea/math/task/add_task/");
		// The year is matched as \d{4}, so the test does not depend on the current year; end_time
		// is the same day at 23:59:59.
		assertTrue(sent, sent.matches("POST /tea/math/task/add_task/ \\{\"content\":\"家长您好，今天（9月2号）的数学作业.*作业截止时间:9月2号.*【王芳老师】\","
				+ "\"begin_time\":\"\\d{4}-09-02 18:00:00\",\"end_time\":\"\\d{4}-09-02 23:59:59\",\"class_id\":\\[\\{\"class_id\":\"12\",\"type\":\"1\"}],"
				+ "\"lists\":\\[\\{\"cid\":\"1011\",\"questions\":\\[\"5001\",\"5003\"],\"text_cid\":\"1011\"}],\"send_pwd\":\"1\"}"));
		TaskListActivity list = Jobs.next();
		// After the post, the task list opens and the toast reads 发送成功 ("sent successfully").
		assertEquals("发送成功", Jobs.toast());
		assertTrue(Jobs.texts(list.getWindow().getDecorView()).contains("第一单元 课后练习"));
	}

	@Test
	public void eachStepRefusesToGoOnUntilChosen() throws Exception {
		PublishWorkActivity pub = wizard();
		next(pub);
		assertEquals(pub.getString(R.string.select_chapte), Jobs.toast());
		chapter(pub, 1);
		next(pub);
		questions(pub, "GET /tea/math/task/questions/");
		next(pub);
		assertEquals("请选择习题", Jobs.toast());
		js(pub, "select_question", "5002", "1011");
		next(pub);
		GridView classes = pub.findViewById(R.id.class_gridView);
		Jobs.waitFor(() -> classes.getChildCount() == 2);
		next(pub);
		assertEquals("请选择要发送的班级", Jobs.toast());
		classes.performItemClick(classes.getChildAt(0), 0, 0);
		next(pub);
		assertEquals("请选择接收作业的范围", Jobs.toast());
		// Past 30 asks the page refuses a question and the screen says so.
		js(pub, "show_toast");
		assertEquals("选择题目不能超过30道哦~", Jobs.toast());
		// No refusal may reach publishing, so the log must hold no add_task request.
		assertFalse(SchoolServer.log().toString().contains("add_task"));
	}

	@Test
	public void otherSourceAndSelectAllKeepTheCount() throws Exception {
		PublishWorkActivity pub = wizard();
		chapter(pub, 2);
		next(pub);
		Jobs.request("GET /tea/math/task/source/?cid=1012");
		// Chapter row 2 is cid 1012, whose default source has no questions, so the screen toasts
		// 本章节没有试题哦~.
		Jobs.waitFor(() -> "本章节没有试题哦~".equals(Jobs.toast()));
		// The chosen source has no questions: the teacher picks the other one.
		pub.findViewById(R.id.test_source_spi).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView sources = pop.getContentView().findViewById(R.id.listView);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[习题出处, 同步练习册, 课本习题]", Jobs.texts(pop.getContentView()).toString());
		// Picking the second source reloads questions for cid 1012.
		sources.performItemClick(sources.getChildAt(1), 1, 1);
		assertTrue(questions(pub, "GET /tea/math/task/questions/?cids=1012,&text_cid=1012").contains("秒针走一圈是1分钟。"));
		// Select all counts every ask (question 5003 has two); a tap then takes one off.
		pub.findViewById(R.id.lay_allChoice).performClick();
		// The hidden savenum div in the reloaded page carries the same count, 4.
		assertEquals("已选4道", selected(pub));
		assertTrue(TextbookTest.html(pub, R.id.pub_select_web).contains("<div id='savenum' style='display:none;'>4</div>"));
		js(pub, "select_question", "5002", "1011");
		assertEquals("已选3道", selected(pub));
		pub.findViewById(R.id.lay_allChoice).performClick();
		js(pub, "select_question", "5003", "1011");
		// Select all restores 4; tapping 5003 then removes both of its asks: 4 − 2 = 2.
		assertEquals("已选2道", selected(pub));
	}
}
