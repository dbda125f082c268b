/*
 * Walks the middle-school publish screen through its three steps. Step one picks questions from
 * two sources of one chapter, step two chooses a class and the send time, and step three confirms
 * the SMS dialog. The checks cover the question counter, the page's hidden savenum, and the
 * add_task body. In that body they check each chapter's question list, the class with type 0, an
 * end time of 23:59:59 on the server date, and no begin_time. Publishing finishes the screen and
 * opens the homework list.
 */
package com.sybelia.xcp_stu.mid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.mid_math.activity.MidPublishWorkActivity;
import com.sybelia.xcp_stu.mid_math.activity.MidTaskListActivity;
import com.sybelia.xcp_stu.mid_math.activity.MidTaskManageActivity;
import com.sybelia.xcp_stu.widgets.SendMessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Publish homework from the teacher menu of a middle school. */
@RunWith(RobolectricTestRunner.class)
public class MidPublishHomeworkTest {

	@Test
	public void publishSendsChosenQuestionsClassesAndEndDate() throws Exception {
		// Menu position 4 opens the homework manager.
		MidTaskManageActivity manage = MidKnowledgeTest.menu(4);
		manage.findViewById(R.id.pub_view).performClick();
		MidPublishWorkActivity publish = Jobs.next();

		// 1: chapter 1.1, then its default source 课本习题 (5101: 1 ask, 5102: 2 asks); select all.
		ListView chapters = publish.findViewById(R.id.pub_chapt_ls);
		chapters.performItemClick(null, 1, 1);
		publish.findViewById(R.id.pub_next_btn).performClick();
		WebView page = publish.findViewById(R.id.pub_select_web);
		// Waits for the question page to load before selecting all on it.
		Jobs.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		publish.findViewById(R.id.lay_allChoice).performClick();
		// the page counts on from the 3 asks picked (its 30-ask limit), as the counter shows
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<div id='savenum' style='display:none;'>3</div>"));
		assertEquals("已选\n3道", ((TextView) publish.findViewById(R.id.select_num_tv)).getText().toString());

		// the other source 同步练习册: one more question, tapped on its page
		publish.findViewById(R.id.test_source_spi).performClick();
		// The source picker is a popup, so its list is reached through the latest popup window.
		ListView sources = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		sources.performItemClick(null, 1, 1);
		// The request names the second source by its cid and text_cid.
		Jobs.request("GET /tea/math2/task/questions/?cids=4011,&text_cid=4011");
		Jobs.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL().data.contains("比 -2 小 3 的数是"));
		// Calls select_question with a question id and a chapter id, as the page's script would.
		MidKnowledgeTest.js(page, "select_question", "5201", "4011");
		assertEquals("已选\n4道", ((TextView) publish.findViewById(R.id.select_num_tv)).getText().toString());

		// 2: "send now" tapped before the server time arrives, then class 1 for all its students
		publish.findViewById(R.id.pub_next_btn).performClick();
		// Send-now is tapped before the server-time reply arrives, and idling the looper then runs
		// that reply.
		publish.findViewById(R.id.lay_top1).performClick();
		Jobs.request("GET /tea/math/task/servertime/");
		shadowOf(Looper.getMainLooper()).idle();
		((GridView) publish.findViewById(R.id.class_gridView)).performItemClick(null, 0, 0);
		// Chooses all students of the class, which the body sends as type 0.
		publish.findViewById(R.id.lay_bottom1).performClick();

		// 3: end date = server date at 23:59:59; the SMS is sent as written
		publish.findViewById(R.id.pub_next_btn).performClick();
		// The second tap on next leads to the SMS dialog.
		publish.findViewById(R.id.pub_next_btn).performClick();
		// Waits because the dialog appears only after the screen's own work finishes.
		Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SendMessageDialog);
		// button1 is the dialog's send button, and its listener posts the homework.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();

		String sent = Jobs.request("POST /tea/math2/task/add_task/");
		assertTrue(sent, sent.contains("\"lists\":[{\"cid\":\"2011\",\"text_cid\":\"2011\",\"questions\":[\"5101\",\"5102\"]},"
				+ "{\"cid\":\"4011\",\"text_cid\":\"4011\",\"questions\":[\"5201\"]}]"));
		assertTrue(sent, sent.contains("\"class_id\":[{\"class_id\":\"21\",\"type\":\"0\"}]"));
		// The regex leaves the year open and fixes the day and the end-of-day time.
		assertTrue(sent, sent.matches(".*\"end_time\":\"\\d{4}-09-02 23:59:59\".*"));
		assertTrue(sent, sent.contains("\"send_pwd\":\"0\"") && sent.contains("（9月2号）的数学作业") && sent.contains("【李强老师】"));
		// Sending now leaves begin_time out of the body.
		assertFalse(sent, sent.contains("begin_time"));
		MidTaskListActivity list = Jobs.next();
		// Publishing must finish the publish screen after starting the list.
		assertTrue(publish.isFinishing());
		assertTrue(Jobs.texts(list.getWindow().getDecorView()).contains("第一章 有理数 课后练习"));
	}
}
