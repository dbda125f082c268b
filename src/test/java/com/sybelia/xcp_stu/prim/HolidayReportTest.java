/*
 * Covers the primary school's holiday homework list and its reports. The report helper walks the
 * 暑假作业 menu item through the hub and task list to the first task's report. The two tests drill
 * from that report into student, question and knowledge screens, checking the request path of
 * each. The shows helper polls until all given texts appear, for screens filled after a reply.
 */
package com.sybelia.xcp_stu.prim;

import static com.sybelia.xcp_stu.prim.TextbookTest.html;
import static com.sybelia.xcp_stu.prim.TextbookTest.menu;
import static com.sybelia.xcp_stu.prim.TextbookTest.tapRow;
import static com.sybelia.xcp_stu.prim.TextbookTest.texts;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.prim_math.activity.SumTaskManageActivity;
import com.sybelia.xcp_stu.prim_math.activity.SummerPaperListActivity;
import com.sybelia.xcp_stu.prim_math.activity.SummerStuChapterAnalyActivity;
import com.sybelia.xcp_stu.prim_math.activity.SummerStuKnowAnalyActivity;
import com.sybelia.xcp_stu.prim_math.activity.SummerStuQuesAnalyActivity;
import com.sybelia.xcp_stu.prim_math.activity.SummerWorkAnalyAcitivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The holiday homework list and its reports, from the teacher menu of a primary school. */
@RunWith(RobolectricTestRunner.class)
public class HolidayReportTest {

	static void shows(Activity a, String... texts) {
		// Arrays.asList over the varargs makes containsAll require every text, and Jobs.waitFor
		// repeats the check until it holds.
		Jobs.waitFor(() -> texts(a).containsAll(Arrays.asList(texts)));
	}

	/** Menu → hub → task list → the report of its first task. */
	static SummerWorkAnalyAcitivty report() {
		SumTaskManageActivity hub = menu("暑假作业");
		hub.findViewById(R.id.analy_view_layout).performClick();
		// The first list request carries an empty id and begin_time, with order as the string "0".
		assertTrue(Jobs.request("POST /tea/active/vacation/task/list/").endsWith("{\"id\":\"\",\"order\":\"0\",\"begin_time\":\"\"}"));
		SummerPaperListActivity tasks = Jobs.next();
		shows(tasks, "暑假作业分析", "暑假作业（一）", "题量：3题", "已结束", "发给：三年级1班 三年级2班 ",
				"暑假作业（二）", "进行中", "要求完成时间：2024-09-10 23:59:59");
		ListView list = tasks.findViewById(R.id.work_lv);
		// Clicks the worklv_item_layout view inside row 0 rather than calling performItemClick on
		// the list.
		list.getChildAt(0).findViewById(R.id.worklv_item_layout).performClick();
		// Awaits the task's get_class request, then the rank request for one class, before taking
		// the started report.
		Jobs.request("GET /tea/active/vacation/task/get_class/901/");
		Jobs.request("GET /tea/active/vacation/task/rank/901/11/");
		return Jobs.next();
	}

	@Test
	public void taskListToStudentReport() {
		SummerWorkAnalyAcitivty report = report();
		shows(report, "暑假作业（一）", "三年级1班", "三年级2班", "3名学生已提交", "张小明", "李小红", "赵小刚");
		// Row 0 of the rank is 张小明, whose id 3001 appears in the next request path.
		tapRow(report, R.id.chapter_analy_list, 0);
		Jobs.request("GET /tea/active/vacation/task/rank/901/question/3001/");
		SummerStuChapterAnalyActivity student = Jobs.next();
		List<String> shown = texts(student);
		// Passing the shown list as the message prints every text if the check fails.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("张小明的作业", "张小明的答题情况", "2", "1", "答对", "答错")));
		student.findViewById(R.id.stu_know_analy_btn).performClick();
		Jobs.request("GET /tea/active/vacation/task/rank/901/knowledge/3001/");
		// The knowledge tab on the student screen makes its own request, and both points show with
		// their mastery.
		shows(student, "张小明的知识分析", "秒的认识", "已掌握", "时间的计算", "未掌握");
	}

	@Test
	public void questionAndKnowledgeReports() {
		SummerWorkAnalyAcitivty report = report();
		report.findViewById(R.id.question_analysis_btn).performClick();
		Jobs.request("GET /tea/active/vacation/task/question/901/11/");
		// The question tab reports 3道题 for the task.
		shows(report, "3道题");
		tapRow(report, R.id.ques_analysis_list, 0);
		Jobs.request("GET /tea/active/vacation/task/question/stat/901/11/5001/");
		SummerStuQuesAnalyActivity question = Jobs.next();
		// Each side of the stat screen lists the class with a count, then the names, each followed
		// by 、.
		shows(question, "三年级1班 1名", "赵小刚、", "三年级1班 2名", "张小明、李小红、");
		question.findViewById(R.id.stu_ques_analy_btn).performClick();
		Jobs.request("GET /tea/active/vacation/task/question/5001/");
		// The question and its answer arrive in two separate WebViews after the stu_ques_analy_btn
		// request.
		assertTrue(html(question, R.id.ques_contetn_web).contains("小明8:00出发，8:25到校。"));
		assertTrue(html(question, R.id.ques_answer_web).contains("(2)   8:35"));

		report.findViewById(R.id.knowledge_analysis_btn).performClick();
		Jobs.request("GET /tea/active/vacation/task/knowledge/901/11/");
		shows(report, "考察2个知识点", "秒的认识");
		// Row 0 of the knowledge list opens the point 秒的认识.
		tapRow(report, R.id.know_analy_list, 0);
		SummerStuKnowAnalyActivity know = Jobs.next();
		shows(know, "张小明、李小红、", "赵小刚、");
		know.findViewById(R.id.stu_k_analy_btn).performClick();
		Jobs.request("GET /tea/active/vacation/task/knowledge/9001/");
		assertTrue(html(know, R.id.web_middle_learn).contains("1分=60秒，秒针走一圈是1分。"));
	}
}
