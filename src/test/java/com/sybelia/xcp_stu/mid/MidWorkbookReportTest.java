/*
 * Drives a middle-school chapter's workbook report from the chapter list into three drill-down
 * screens. The rank tab opens one student's answers. The question tab opens who got a question
 * right or wrong. The knowledge tab is a WebView page whose click_position opens who mastered a
 * point. Each step awaits the app's request through Jobs.request before the shown texts are
 * checked, so a screen is read only after its reply has been asked for.
 */
package com.sybelia.xcp_stu.mid;

import static com.sybelia.xcp_stu.mid.MidKnowledgeTest.chapters;
import static com.sybelia.xcp_stu.mid.MidKnowledgeTest.js;
import static com.sybelia.xcp_stu.mid.MidKnowledgeTest.tap;
import static com.sybelia.xcp_stu.mid.MidKnowledgeTest.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.mid_math.activity.MidChapterListActivity;
import com.sybelia.xcp_stu.mid_math.activity.MidStuChapterAnalyActivity;
import com.sybelia.xcp_stu.mid_math.activity.MidStuKnowAnalyActivity;
import com.sybelia.xcp_stu.mid_math.activity.MidStuQuesAnalyActivity;
import com.sybelia.xcp_stu.mid_math.activity.MidWorkBookAnalyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The workbook report of a chapter, from the teacher menu of a middle school. */
@RunWith(RobolectricTestRunner.class)
public class MidWorkbookReportTest {

	@Test
	public void chapterReportLeadsToStudentQuestionAndKnowledge() throws Exception {
		MidChapterListActivity chapters = chapters(3);
		tap(chapters, "第一章 有理数");
		tap(chapters, "1.1 正数和负数");

		// the rank of the first class of the catalog's class_ids
		MidWorkBookAnalyActivity report = Jobs.next();
		Jobs.request("GET /tea/math2/workbook/analysis/rank/2011/21/0");
		assertTrue(texts(report).containsAll(List.of("1.1 正数和负数", "七年级1班", "七年级2班", "3名学生已提交", "1", "陈晨", "3", "王磊")));

		ListView students = report.findViewById(R.id.chapter_analy_list);
		// Row 2 of the rank list is the student whose screen then reads 王磊的练习; the click passes
		// that child view with position and id both 2.
		students.performItemClick(students.getChildAt(2), 2, 2);
		MidStuChapterAnalyActivity student = Jobs.next();
		// The student screen's request ends in 4003, the id the tapped row carries into the detail
		// path.
		Jobs.request("GET /tea/math2/workbook/analysis/detail/question/2011/4003");
		assertTrue(texts(student).containsAll(List.of("王磊的练习", "11", "选择", "答对", "21", "问答", "答错")));

		report.findViewById(R.id.question_analysis_btn).performClick();
		ListView questions = report.findViewById(R.id.ques_analysis_list);
		// The question list arrives asynchronously; waiting for its adapter and then idling the
		// main looper lets the rows lay out, so texts and getChildAt(0) below see them.
		Jobs.waitFor(() -> questions.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(report).contains("2道题"));
		Thread.sleep(2100); // the report's rows ignore a tap within 2 s of the last one (wall clock)
		questions.performItemClick(questions.getChildAt(0), 0, 0);
		MidStuQuesAnalyActivity question = Jobs.next();
		Jobs.request("GET /tea/math2/workbook/analysis/question/stat/2011/21/5101");
		assertTrue(texts(question).containsAll(List.of("答错的学生", "王磊、", "答对的学生", "陈晨、刘洋、")));

		// the knowledge table is a page: its row tap calls click_position
		report.findViewById(R.id.knowledge_analysis_btn).performClick();
		WebView table = report.findViewById(R.id.webview_analy_list);
		// The tab fills the page through loadDataWithBaseURL, so the shadow's last call stays null
		// until the table is written.
		Jobs.waitFor(() -> shadowOf(table).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(table).getLastLoadDataWithBaseURL().data.contains("有理数的分类"));
		// Calls the page's click_position with 1, the row whose point lists 刘洋 and 王磊 as 未掌握 and
		// 陈晨 as 已掌握.
		js(table, "click_position", 1);
		MidStuKnowAnalyActivity knowledge = Jobs.next();
		assertTrue(texts(knowledge).containsAll(List.of("未掌握", "刘洋、王磊、", "已掌握", "陈晨、")));
	}
}
