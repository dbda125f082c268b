/*
 * Tests the middle-school homework list reached from the teacher menu. They cover the first-page
 * request, the rows shown, a homework's report and one student's answers, cancelling, and paging
 * by refresh and load more. Switching data files with useData changes what the server answers, and
 * defaultData undoes that after each test. Request bodies are matched by their endings, which
 * carry the anchor id, the order and the begin time the list sends.
 */
package com.sybelia.xcp_stu.mid;

import static com.sybelia.xcp_stu.mid.MidKnowledgeTest.tap;
import static com.sybelia.xcp_stu.mid.MidKnowledgeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.mid_math.activity.MidStuChapterAnalyActivity;
import com.sybelia.xcp_stu.mid_math.activity.MidTaskListActivity;
import com.sybelia.xcp_stu.mid_math.activity.MidTaskManageActivity;
import com.sybelia.xcp_stu.mid_math.activity.MidWorkBookAnalyActivity;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.WorkListData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.SchoolServer;

/** The homework list (refresh, load more, cancel) and a homework's report. */
@RunWith(RobolectricTestRunner.class)
public class MidHomeworkListTest {

	@After
	public void defaultData() {
		// null puts the server back on its default data so later tests are unaffected.
		SchoolServer.useData(null);
	}

	/** Menu → 作业 → 作业分析: the list of the first page. */
	private static MidTaskListActivity openList() {
		MidTaskManageActivity manage = MidKnowledgeTest.menu(4);
		manage.findViewById(R.id.analy_view).performClick();
		return Jobs.next();
	}

	/** The homework titles the list shows, in order. */
	private static String titles(MidTaskListActivity list) {
		ListView rows = list.findViewById(R.id.work_lv);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Object item = rows.getAdapter().getItem(i);
			// Rows that are not WorkListData are skipped, and each title is followed by '|', so
			// two rows give "A|B|".
			if (item instanceof WorkListData) {
				b.append(((WorkListData) item).getTitle()).append('|');
			}
		}
		return b.toString();
	}

	/** Count of requests to the task list so far. */
	private static long listRequests() {
		// Counts matching requests in the whole log since it was last cleared.
		return SchoolServer.log().stream().filter(l -> l.startsWith("POST /tea/math2/task/list/")).count();
	}

	@Test
	public void listPagesCancelsAndOpensTaskReport() {
		MidTaskListActivity list = openList();
		// The first page sends an empty id and begin_time with order 0.
		assertTrue(Jobs.request("POST /tea/math2/task/list/?").endsWith("{\"id\":\"\",\"order\":\"0\",\"begin_time\":\"\"}"));
		List<String> shown = texts(list);
		assertTrue(shown.toString(), shown.containsAll(List.of("第一章 有理数 课后练习", "已结束", "第二章 整式 预习", "进行中", "发给：七年级1班 七年级2班 ")));

		// a row opens its report for its first class, a student there his answers
		tap(list, "第一章 有理数 课后练习");
		MidWorkBookAnalyActivity report = Jobs.next();
		Jobs.request("GET /tea/math2/task/rank/711/21/");
		assertTrue(texts(report).containsAll(List.of("第一章 有理数 课后练习", "七年级1班", "3名学生已提交", "陈晨")));
		ListView students = report.findViewById(R.id.chapter_analy_list);
		students.performItemClick(students.getChildAt(0), 0, 0);
		MidStuChapterAnalyActivity student = Jobs.next();
		Jobs.request("GET /tea/math2/task/rank/711/question/4001/");
		assertTrue(texts(student).contains("陈晨的作业"));

		// cancel the homework not yet started, then the list is asked for again
		SchoolServer.clearLog();
		tap(list, "取消作业");
		Jobs.request("POST /tea/math2/task/cancel_task/712/");
		Jobs.waitFor(() -> "取消作业成功".equals(Jobs.toast()));
		// The reload after a cancel sends no begin_time at all.
		assertTrue(Jobs.request("POST /tea/math2/task/list/?").endsWith("{\"id\":\"\",\"order\":\"0\"}"));

		// newer ones go on top, older ones at the end, each anchored on the row at that end
		SchoolServer.useData("src/test/resources/mid/task_list_new.json");
		SchoolServer.clearLog();
		// Refresh is called directly on the activity instead of by dragging the list.
		list.onRefresh();
		// Refresh anchors on the top row: its id 711, order 0 and that row's begin time.
		assertTrue(Jobs.request("POST /tea/math2/task/list/?").endsWith("{\"id\":\"711\",\"order\":0,\"begin_time\":\"2024-09-02 17:00:00\"}"));
		Jobs.waitFor(() -> titles(list).startsWith("第三章 一元一次方程 练习|第一章"));
		SchoolServer.clearLog();
		list.onLoadMore();
		// Load more anchors on the bottom row, 712, with order 1.
		assertTrue(Jobs.request("POST /tea/math2/task/list/?").endsWith("{\"id\":\"712\",\"order\":1,\"begin_time\":\"2024-09-05 17:00:00\"}"));
		// New rows go on top and old ones at the end with none removed, so the third-chapter title
		// appears at both ends.
		Jobs.waitFor(() -> titles(list).equals("第三章 一元一次方程 练习|第一章 有理数 课后练习|第二章 整式 预习|第三章 一元一次方程 练习|"));
		assertEquals(list.getString(R.string.load_ok), Jobs.toast());
	}

	@Test
	public void failedRefreshLeavesListFreeForTheNext() {
		MidTaskListActivity list = openList();
		// With the failing data the refresh fails, and the wait is for its progress dialog to
		// close.
		SchoolServer.useData("src/test/resources/mid/task_list_fail.json");
		SchoolServer.clearLog();
		list.onRefresh();
		Jobs.request("POST /tea/math2/task/list/?");
		Jobs.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		SchoolServer.useData(null);
		list.onRefresh();
		// The second refresh must not be turned away as still connecting, which would show the
		// net_is_connecting toast.
		assertNotEquals(list.getString(R.string.net_is_connecting), Jobs.toast());
		Jobs.waitFor(() -> listRequests() == 2);
		// The default page's two rows are added to the two already shown, so each title appears
		// twice.
		Jobs.waitFor(() -> titles(list).equals("第一章 有理数 课后练习|第二章 整式 预习|第一章 有理数 课后练习|第二章 整式 预习|"));
		list.onLoadMore();
		// A third request shows that load more is not blocked after the failure either.
		Jobs.waitFor(() -> listRequests() == 3);
	}
}
