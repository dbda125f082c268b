/*
 * Walks the review of a workbook chapter, where the pager shows one WebView per question. Each
 * page's HTML carries ids of the form number_flag_title, and the page hands one to jump_next to
 * open the worked-steps screen; that title becomes the screen's title. On the steps page,
 * jump_video with an id prefixed know_ or method_ opens the knowledge or the method learning
 * screen. The second test opens the answer sheet over the review and reads which grid cell is
 * highlighted as the pager's current question. It then taps a cell to move the pager back and
 * close the sheet.
 */
package com.sybelia.xcp_stu.mid;

import static com.sybelia.xcp_stu.mid.MidKnowledgeTest.chapters;
import static com.sybelia.xcp_stu.mid.MidKnowledgeTest.html;
import static com.sybelia.xcp_stu.mid.MidKnowledgeTest.js;
import static com.sybelia.xcp_stu.mid.MidKnowledgeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.mid_math.activity.AppriseAnswerSheetActivity;
import com.sybelia.xcp_stu.mid_math.activity.MMKnowledgeLearnActivity;
import com.sybelia.xcp_stu.mid_math.activity.MMMethdLearnActivity;
import com.sybelia.xcp_stu.mid_math.activity.MMWorkAppriaseActivity;
import com.sybelia.xcp_stu.mid_math.activity.MMWorkAppriseStepActivity;
import com.sybelia.xcp_stu.mid_math.activity.MidChapterListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The review of a workbook chapter, its answer sheet and worked steps, from the teacher menu. */
@RunWith(RobolectricTestRunner.class)
public class MidWorkbookReviewTest {

	/** The question page the pager shows at index i. */
	static WebView page(ViewPager pager, int i) {
		// Reads the pager's i-th child view, not adapter item i; only pages 0 and 1 are read, both
		// laid out while the first question is shown.
		return pager.getChildAt(i).findViewById(R.id.webView);
	}

	/** Opens the answer sheet and lets it slide in; returns the numbers it marks as the current one. */
	static AppriseAnswerSheetActivity sheet(MMWorkAppriaseActivity review, StringBuilder marked) {
		// The sheet is started from the review's top_pop button and taken with Jobs.next, so it
		// must be the next started activity.
		review.findViewById(R.id.top_pop).performClick();
		AppriseAnswerSheetActivity sheet = Jobs.next();
		// Advances the main looper by 300 ms so the slide-in and its posted work run before the
		// grid is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		GridView grid = sheet.findViewById(R.id.gridView);
		// Builds each cell from the adapter instead of reading laid-out children, so every cell is
		// checked even before the grid measures; a cell counts as current when its number is drawn
		// in white.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView cell = grid.getAdapter().getView(i, null, grid).findViewById(R.id.question_num_tv);
			if (cell.getCurrentTextColor() == Color.WHITE) {
				// Appends every white number in order, so "2" means only the second cell is
				// marked, and two marked cells would give a longer string such as "12".
				marked.append(cell.getText());
			}
		}
		return sheet;
	}

	@Test
	public void reviewLeadsToStepsKnowledgeAndMethod() throws Exception {
		MidChapterListActivity list = chapters(2);
		// A title equal to the workbook_chapter_select string shows that chapters(2) opened the
		// list in workbook mode.
		assertEquals(list.getString(R.string.workbook_chapter_select), ((TextView) list.findViewById(R.id.top_infotxt)).getText().toString());
		tap(list, "第一章 有理数");
		tap(list, "1.1 正数和负数");
		MMWorkAppriaseActivity review = Jobs.next();
		Jobs.request("GET /tea/math2/workbook/catalog/2011/question/");
		assertEquals("1.1 正数和负数", ((TextView) review.findViewById(R.id.top_infotxt)).getText().toString());
		ViewPager pager = review.findViewById(R.id.viewPager);
		String first = html(page(pager, 0));
		assertTrue(first.contains("下列各数中，是负数的是") && first.contains("<p>-3</p>"));
		// This id is the exact argument later given to jump_next; its last part, 第1题试题讲解, is what
		// the steps screen shows as its title.
		assertTrue(first.contains("id=\"6101_false_第1题试题讲解\""));
		String second = html(page(pager, 1));
		// The second question's explanation id has the true flag and the 公共讲解 title.
		assertTrue(second.contains("5102_true_公共讲解") && second.contains("（2）0℃变化表示什么？"));

		js(page(pager, 0), "jump_next", "6101_false_第1题试题讲解");
		MMWorkAppriseStepActivity steps = Jobs.next();
		assertEquals("第1题试题讲解", ((TextView) steps.findViewById(R.id.top_infotxt)).getText().toString());
		WebView stepPage = steps.findViewById(R.id.step_webView);
		String stepHtml = html(stepPage);
		assertTrue(stepHtml.contains("题中给出了温度的升降") && stepHtml.contains("id=\"know_9101\"") && stepHtml.contains("参考答案"));

		// The know_ prefix leads to MMKnowledgeLearnActivity, and the method_ prefix two lines
		// down leads to MMMethdLearnActivity, both from the same steps page.
		js(stepPage, "jump_video", "know_9101");
		MMKnowledgeLearnActivity point = Jobs.next();
		assertTrue(html(point.findViewById(R.id.top_webView)).contains("正数和负数"));
		js(stepPage, "jump_video", "method_8201");
		MMMethdLearnActivity method = Jobs.next();
		assertTrue(html(method.findViewById(R.id.top_webView)).contains("符号判断法"));
	}

	@Test
	public void answerSheetMarksTheShownQuestionAndJumpsBack() {
		MidChapterListActivity list = chapters(2);
		tap(list, "第一章 有理数");
		tap(list, "1.1 正数和负数");
		MMWorkAppriaseActivity review = Jobs.next();
		ViewPager pager = review.findViewById(R.id.viewPager);
		// Shows the second question before opening the sheet, so the sheet should mark cell "2".
		pager.setCurrentItem(1);
		StringBuilder marked = new StringBuilder();
		AppriseAnswerSheetActivity sheet = sheet(review, marked);
		assertEquals("2", marked.toString());
		GridView grid = sheet.findViewById(R.id.gridView);
		// Tapping cell 0, with a null view, must move the review's pager to item 0 and finish the
		// sheet; the looper is idled so posted work runs before both checks.
		grid.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pager.getCurrentItem());
		assertTrue(sheet.isFinishing());

		// A chapter of one question marks that one.
		tap(list, "1.2 有理数");
		MMWorkAppriaseActivity single = Jobs.next();
		// Clears the builder so the second sheet's marks are not appended after the earlier "2".
		marked.setLength(0);
		sheet(single, marked);
		assertEquals("1", marked.toString());
	}
}
