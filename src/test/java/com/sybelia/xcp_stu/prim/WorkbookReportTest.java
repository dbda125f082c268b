/*
 * Opens the analysis entry's chapter tree and then the WorkBookAnalyActivity report for section
 * 1.1. The test walks its three tabs: student rank, question analysis and knowledge analysis. Each
 * tab has an order button that reverses its rows, and a row leads to a detail screen whose
 * requests and texts are checked. The tabHelper helper taps a tab button and reads the HTML its
 * web view is given.
 */
package com.sybelia.xcp_stu.prim;

import static com.sybelia.xcp_stu.prim.TextbookTest.html;
import static com.sybelia.xcp_stu.prim.TextbookTest.tapRow;
import static com.sybelia.xcp_stu.prim.TextbookTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.prim_math.activity.ChapterListActivity;
import com.sybelia.xcp_stu.prim_math.activity.StuChapterAnalyActivity;
import com.sybelia.xcp_stu.prim_math.activity.StuKnowAnalyActivity;
import com.sybelia.xcp_stu.prim_math.activity.StuQuesAnalyActivity;
import com.sybelia.xcp_stu.prim_math.activity.WorkBookAnalyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Workbook report, from the teacher menu's analysis entry. */
@RunWith(RobolectricTestRunner.class)
public class WorkbookReportTest {

	/** Taps a tab button, then returns the HTML it loads into the web view. */
	private static String tabHtml(Activity a, int tab, int web) {
		a.findViewById(tab).performClick();
		// html waits only until the web view has been given some data, then returns the last data
		// it received.
		return html(a, web);
	}

	@Test
	public void reportShowsRankQuestionsAndKnowledge() throws InterruptedException {
		ChapterListActivity list = TextbookTest.chapters("作业分析");
		TextbookTest.tap(list, 0, -1);
		TextbookTest.tap(list, 0, 0);
		// The first class of the catalog, order "0".
		assertEquals("GET /tea/math/workbook/analysis/rank/1011/11/0/", Jobs.request("GET /tea/math/workbook/analysis/rank/"));
		WorkBookAnalyActivity report = Jobs.next();
		assertTrue(texts(report).toString().startsWith("[1.1 秒的认识, 三年级1班, 三年级2班, 学生排名, 题目分析, 知识点分析, "
				+ "题目数：, 3, 　错题数：, 3, 3名学生已提交, 倒序, 1, 张小明, 0, 2, 李小红, 1, 3, 赵小刚, 2]"));
		report.findViewById(R.id.chapter_change_order_btn).performClick();
		// After reversal, 赵小刚 heads the rank list.
		assertTrue(texts(report).toString().endsWith("倒序, 3, 赵小刚, 2, 2, 李小红, 1, 1, 张小明, 0]"));

		// A student: right and wrong per question, then the knowledge mastered or not.
		tapRow(report, R.id.chapter_analy_list, 0);
		// Because the list was reversed, row 0 is 赵小刚, so the detail request carries his id, 3003.
		assertEquals("GET /tea/math/workbook/analysis/detail/question/1011/3003/",
				Jobs.request("GET /tea/math/workbook/analysis/detail/question/"));
		StuChapterAnalyActivity stu = Jobs.next();
		assertEquals("[赵小刚的练习, 答题情况, 知识分析, 赵小刚的答题情况, 答对：, 2, 　答错：, 1, "
				+ "11, 选择, 答对, 21, 判断, 答错, 31, 问答, 答对]", texts(stu).toString());
		stu.findViewById(R.id.stu_know_analy_btn).performClick();
		Jobs.request("GET /tea/math/workbook/analysis/detail/knowledge/1011/3003/");
		// The knowledge tab of the student screen loads separately, so the test waits for its two
		// rows.
		Jobs.waitFor(() -> ((ListView) stu.findViewById(R.id.stu_ques_analy_list)).getChildCount() == 2);
		assertTrue(texts(stu).toString().endsWith("赵小刚的知识分析, 秒的认识, 已掌握, 时间的计算, 未掌握]"));

		// A question: who got it right or wrong, then the question with its answer.
		Thread.sleep(2100); // the report's rows ignore a tap within 2 s of the last one (wall clock)
		// The sleep above lets this tab's first row tap count; the question tab loads for class 11
		// in order 0.
		report.findViewById(R.id.question_analysis_btn).performClick();
		Jobs.request("GET /tea/math/workbook/analysis/question/1011/11/0");
		Jobs.waitFor(() -> ((ListView) report.findViewById(R.id.ques_analysis_list)).getChildCount() > 0);
		report.findViewById(R.id.ques_order_btn).performClick();
		// Reversed, the rows run 问答, 判断, 选择.
		assertTrue(texts(report).toString().endsWith("3道题, 倒序, 3, 问答, 1, 2, 2, 判断, 1, 2, 1, 选择, 1, 2]"));
		tapRow(report, R.id.ques_analysis_list, 2);
		// After reversal, row 2 is the 选择 question, so its stat request asks for 5001.
		assertEquals("GET /tea/math/workbook/analysis/question/stat/1011/11/5001/",
				Jobs.request("GET /tea/math/workbook/analysis/question/stat/"));
		StuQuesAnalyActivity ques = Jobs.next();
		assertTrue(texts(ques).toString().endsWith("答错的学生, 三年级1班 1名, 赵小刚、, 答对的学生, 三年级1班 2名, 张小明、李小红、]"));
		String answer = tabHtml(ques, R.id.stu_ques_analy_btn, R.id.ques_answer_web);
		assertEquals("GET /tea/math/workbook/analysis/question/explain/5001/",
				Jobs.request("GET /tea/math/workbook/analysis/question/explain/"));
		// The question web view is read directly; by the time the answer tab's HTML has arrived,
		// the question view is expected to hold its own page.
		String question = shadowOf((WebView) ques.findViewById(R.id.ques_contetn_web)).getLastLoadDataWithBaseURL().data;
		assertTrue(question.contains("<p>1分=（　　）秒</p>"));
		assertTrue(question.contains("<span class=\"checkbox\" >A</span><p>10</p>"));
		assertTrue(answer.contains("<span >B   60</span>"));

		// A knowledge point: who mastered it, then its explanation.
		report.findViewById(R.id.knowledge_analysis_btn).performClick();
		Jobs.waitFor(() -> ((ListView) report.findViewById(R.id.know_analy_list)).getChildCount() > 0);
		report.findViewById(R.id.know_order_btn).performClick();
		// Reversed, the knowledge rows run 时间的计算, then 秒的认识.
		assertTrue(texts(report).toString().endsWith("考察2个知识点, 倒序, 时间的计算, 1, 2, 秒的认识, 2, 1]"));
		// Row 1 is 秒的认识, whose explanation request asks for 9001.
		tapRow(report, R.id.know_analy_list, 1);
		StuKnowAnalyActivity know = Jobs.next();
		assertEquals("[掌握情况, 知识讲解, 未掌握, 三年级1班 1名, 赵小刚、, 已掌握, 三年级1班 2名, 张小明、李小红、]", texts(know).toString());
		String explain = tabHtml(know, R.id.stu_k_analy_btn, R.id.web_middle_learn);
		assertEquals("GET /tea/math/workbook/analysis/knowledge/explain/9001/",
				Jobs.request("GET /tea/math/workbook/analysis/knowledge/explain/"));
		assertTrue(explain.contains("1分=60秒，秒针走一圈是1分。"));
		// Once the explanation tab shows, the mastery lists are gone and a 全屏播放 (full-screen play)
		// button is visible.
		assertEquals("[掌握情况, 知识讲解, 全屏播放]", texts(know).toString());
	}
}
