/*
 * Covers the homework task list reached through 作业管理 → 作业分析 and the task's analysis screens. The
 * first test follows one task through class rank, student, question and knowledge screens. The
 * second pulls down to refresh, pulls up to load more, and cancels a task. The third makes one
 * refresh fail and checks that the next refresh is still sent. As the assertEquals calls show,
 * Jobs.request returns the full logged line, METHOD path, then "? " and the JSON body, so paths
 * and bodies are compared exactly.
 */
package com.sybelia.xcp_stu.prim;

import static com.sybelia.xcp_stu.prim.TextbookTest.html;
import static com.sybelia.xcp_stu.prim.TextbookTest.menu;
import static com.sybelia.xcp_stu.prim.TextbookTest.serve;
import static com.sybelia.xcp_stu.prim.TextbookTest.tapRow;
import static com.sybelia.xcp_stu.prim.TextbookTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.api.ConnectToServer;
import com.sybelia.xcp_stu.prim_math.activity.StuChapterAnalyActivity;
import com.sybelia.xcp_stu.prim_math.activity.StuKnowAnalyActivity;
import com.sybelia.xcp_stu.prim_math.activity.StuQuesAnalyActivity;
import com.sybelia.xcp_stu.prim_math.activity.TaskListActivity;
import com.sybelia.xcp_stu.prim_math.activity.TaskManageActivity;
import com.sybelia.xcp_stu.prim_math.activity.WorkBookAnalyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SchoolServer;

/** The homework list and a task's analysis, from the teacher menu's homework entry. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkListTest {

	/** Menu → 作业管理 → 作业分析: the task list. */
	static TaskListActivity taskList() {
		TaskManageActivity manage = menu("作业管理");
		manage.findViewById(R.id.analy_view).performClick();
		return Jobs.next();
	}

	/** A finger drawn over the list from y0 to y1. */
	static void drag(ListView list, float y0, float y1) {
		// Sends a down, ten evenly spaced moves and an up at x 100, with event times 0, 10 to 100,
		// and 200 ms. For example, drag(rows, 50, 400) moves y by 35 per step: 85, 120, and so on
		// up to 400.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y0, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 100, y1, 0));
	}

	@Test
	public void taskOpensClassAnalysisAndStudentScreens() throws Exception {
		TaskListActivity list = taskList();
		// The first page is asked for with an empty id and begin_time, and order as the string
		// "0".
		assertEquals("POST /tea/math/task/list/? {\"id\":\"\",\"order\":\"0\",\"begin_time\":\"\"}", Jobs.request("POST /tea/math/task/list/"));
		// The texts run in layout order: the 下拉刷新 header, then each task with its count, classes
		// and state, and 取消作业 only on the second task.
		assertEquals("[作业分析, 下拉刷新, 第一单元 课后练习, 题量：3题, 错题数：, 2, 发给：三年级1班 三年级2班 , 已结束, "
				+ "第二单元 口算练习, 题量：2题, 要求完成时间：2024-09-05 23:59:59, 发给：三年级1班 , 进行中, 取消作业]", texts(list).toString());
		ListView rows = list.findViewById(R.id.work_lv);
		// Child 0 is the pull header, so child 1 is the first task, id 701 in the paths below.
		rows.getChildAt(1).findViewById(R.id.worklv_item_layout).performClick();
		WorkBookAnalyActivity analy = Jobs.next();
		assertEquals("GET /tea/math/task/get_class/701/", Jobs.request("GET /tea/math/task/get_class/"));
		assertEquals("GET /tea/math/task/rank/701/11/", Jobs.request("GET /tea/math/task/rank/"));
		assertEquals("[第一单元 课后练习, 三年级1班, 三年级2班, 学生排名, 题目分析, 知识点分析, 题目数：, 3, 　错题数：, 3, "
				+ "3名学生已提交, 倒序, 1, 张小明, 0, 2, 李小红, 1, 3, 赵小刚, 2]", texts(analy).toString());

		// A student: right and wrong per question, then the knowledge mastered.
		tapRow(analy, R.id.chapter_analy_list, 2);
		// Rank row 2 is the third student, 赵小刚, whose id 3003 appears in the request path.
		StuChapterAnalyActivity stu = Jobs.next();
		assertEquals("GET /tea/math/task/rank/701/question/3003/", Jobs.request("GET /tea/math/task/rank/701/question/"));
		assertTrue(texts(stu).toString().contains("赵小刚的答题情况, 答对：, 2, 　答错：, 1, 11, 选择, 答对, 21, 判断, 答错"));
		stu.findViewById(R.id.stu_know_analy_btn).performClick();
		Jobs.waitFor(() -> texts(stu).toString().contains("赵小刚的知识分析, 秒的认识, 已掌握, 时间的计算, 未掌握"));
		assertEquals("GET /tea/math/task/rank/701/knowledge/3003/", Jobs.request("GET /tea/math/task/rank/701/knowledge/"));

		// A question: who got it right or wrong, then the question with its answer.
		analy.findViewById(R.id.question_analysis_btn).performClick();
		assertEquals("GET /tea/math/task/question/701/11/", Jobs.request("GET /tea/math/task/question/701/"));
		Thread.sleep(2100); // the report's rows ignore a tap within 2 s of the last one (wall clock)
		// Question row 1 leads to question 5002.
		tapRow(analy, R.id.ques_analysis_list, 1);
		StuQuesAnalyActivity question = Jobs.next();
		assertEquals("GET /tea/math/task/question/stat/701/11/5002/", Jobs.request("GET /tea/math/task/question/stat/"));
		assertTrue(texts(question).toString().contains("答错的学生, 三年级1班 1名, 赵小刚、, 答对的学生, 三年级1班 2名, 张小明、李小红、"));
		question.findViewById(R.id.stu_ques_analy_btn).performClick();
		assertEquals("GET /tea/math/task/question/5002/", Jobs.request("GET /tea/math/task/question/5002"));
		assertTrue(html(question, R.id.ques_contetn_web).contains("1分=（　　）秒"));

		// A knowledge point: who mastered it, then its explanation.
		analy.findViewById(R.id.knowledge_analysis_btn).performClick();
		assertEquals("GET /tea/math/task/knowledge/701/11/", Jobs.request("GET /tea/math/task/knowledge/701/"));
		tapRow(analy, R.id.know_analy_list, 1);
		// Knowledge row 1 leads to point 9002, which 李小红 and 赵小刚 have not mastered.
		StuKnowAnalyActivity know = Jobs.next();
		assertEquals("[掌握情况, 知识讲解, 未掌握, 三年级1班 2名, 李小红、赵小刚、, 已掌握, 三年级1班 1名, 张小明、]", texts(know).toString());
		know.findViewById(R.id.stu_k_analy_btn).performClick();
		assertTrue(html(know, R.id.web_middle_learn).contains("1分=60秒"));
		assertEquals("GET /tea/math/task/knowledge/9002/", Jobs.request("GET /tea/math/task/knowledge/9002"));

		// Another class of the task: the open tab reloads for it.
		((ViewGroup) analy.findViewById(R.id.hsv_content)).getChildAt(1).performClick();
		// The children of hsv_content are the class tabs; picking child 1 while the knowledge tab
		// is open reloads that tab for class 12.
		assertEquals("GET /tea/math/task/knowledge/701/12/", Jobs.request("GET /tea/math/task/knowledge/701/12/"));
	}

	@Test
	public void pullRefreshesLoadsMoreAndCancels() {
		TaskListActivity list = taskList();
		ListView rows = list.findViewById(R.id.work_lv);
		int tasks = rows.getAdapter().getCount(); // with the pull header and the footer
		// Pull down: tasks newer than the first row go on top.
		drag(rows, 50, 400);
		// The pull down sends the first task's id 701, a numeric order 0, and its begin_time.
		assertEquals("POST /tea/math/task/list/? {\"id\":\"701\",\"order\":0,\"begin_time\":\"2024-09-02 17:00:00\"}",
				Jobs.request("POST /tea/math/task/list/? {\"id\":\"701\""));
		// The adapter grows by two rows, the newer tasks.
		Jobs.waitFor(() -> rows.getAdapter().getCount() == tasks + 2);
		// Pull up at the end: tasks older than the last row go below.
		drag(rows, 400, 50);
		// After the second upward drag the request carries the last task's id 702, order 1 and its
		// begin_time; the adapter then grows by two more rows.
		drag(rows, 400, 50);
		assertEquals("POST /tea/math/task/list/? {\"id\":\"702\",\"order\":1,\"begin_time\":\"2024-09-05 17:00:00\"}",
				Jobs.request("POST /tea/math/task/list/? {\"id\":\"702\""));
		Jobs.waitFor(() -> rows.getAdapter().getCount() == tasks + 4);
		assertEquals(list.getString(R.string.load_ok), Jobs.toast());
		// Only a task not yet started (status "2") can be cancelled; then the list starts over.
		View cancel = null;
		// Rows without task_cancle, such as the header and footer, are skipped; on the rest the
		// button is visible exactly on the 第二单元 口算练习 row, which becomes cancel.
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (row.findViewById(R.id.task_cancle) != null) {
				boolean offered = row.findViewById(R.id.task_cancle).getVisibility() == View.VISIBLE;
				assertEquals(offered, Jobs.texts(row).contains("第二单元 口算练习"));
				cancel = offered ? row.findViewById(R.id.task_cancle) : cancel;
			}
		}
		// Clearing the log makes the list request checked next the one sent after the cancel, not
		// the first load with the same prefix.
		SchoolServer.clearLog();
		cancel.performClick();
		assertEquals("POST /tea/math/task/cancel_task/702/", Jobs.request("POST /tea/math/task/cancel_task/"));
		// The reload after the cancel has an empty id, order "0" and no begin_time; the list
		// returns to its starting row count.
		assertEquals("POST /tea/math/task/list/? {\"id\":\"\",\"order\":\"0\"}", Jobs.request("POST /tea/math/task/list/? {\"id\":\"\""));
		Jobs.waitFor(() -> ((ListView) list.findViewById(R.id.work_lv)).getAdapter().getCount() == tasks);
		assertEquals("取消作业成功", Jobs.toast());
	}

	@Test
	public void failedRefreshLeavesListFreeForTheNext() throws Exception {
		TaskListActivity list = taskList();
		Jobs.request("POST /tea/math/task/list/");
		// Waits for the first load's progress dialog to close so the failing refresh does not
		// overlap it.
		Jobs.waitFor(() -> ConnectToServer.mProgressDialog == null);
		// Serves the list path a fail envelope with message 服务器繁忙; the original entry is kept
		// under the key "unused".
		serve("\"/tea/math/task/list/\": {", "\"/tea/math/task/list/\": {\"_envelope\": {\"response\": \"fail\", \"error\": \"busy\", \"message\": \"服务器繁忙\"}}, \"unused\": {");
		SchoolServer.clearLog();
		list.onRefresh();
		// One logged request and a closed dialog mean the failed refresh has been handled.
		Jobs.waitFor(() -> SchoolServer.log().size() == 1 && ConnectToServer.mProgressDialog == null);
		SchoolServer.useData(null);
		list.onRefresh();
		// With data restored, a second refresh still sends, so the failure did not block the next
		// one.
		Jobs.waitFor(() -> SchoolServer.log().size() == 2);
	}
}
