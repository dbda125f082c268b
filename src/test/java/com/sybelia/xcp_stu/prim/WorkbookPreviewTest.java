/*
 * Opens the workbook entry's chapter tree through the TextbookTest helpers. It then opens section
 * 1.1's questions in WorkBookAppraiseActivity, where a Gallery holds one web-view page per
 * question. The test checks the first page's HTML, then uses the answer-sheet grid to jump the
 * gallery to the third question.
 */
package com.sybelia.xcp_stu.prim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.GridView;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.prim_math.activity.ChapterListActivity;
import com.sybelia.xcp_stu.prim_math.activity.WorkBookAppraiseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Workbook preview, from the teacher menu's workbook entry. */
@RunWith(RobolectricTestRunner.class)
public class WorkbookPreviewTest {

	/** The HTML the shown question page was given. */
	private static String shown(Gallery gallery) {
		// Only the selected child is read, so this must be called after a jump has settled.
		WebView web = gallery.getSelectedView().findViewById(R.id.galleryWeb);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void workbookShowsOneQuestionPerPageAndAnswerSheetJumps() {
		ChapterListActivity list = TextbookTest.chapters("练习册");
		Jobs.request("GET /tea/math/workbook/catalog/");
		assertTrue(TextbookTest.texts(list).contains("三年级数学同步练习"));
		TextbookTest.tap(list, 0, -1);
		TextbookTest.tap(list, 0, 0);
		Jobs.request("GET /tea/math/workbook/catalog/1011/question/");
		WorkBookAppraiseActivity book = Jobs.next();
		assertEquals("[1.1 秒的认识]", TextbookTest.texts(book).toString());

		Gallery gallery = book.findViewById(R.id.webGallery);
		// The section has three questions, so the gallery has three pages.
		assertEquals(3, gallery.getCount());
		String first = shown(gallery);
		// Stem, options, the ask's explanation video, and the page scripts in the head.
		assertTrue(first.contains("1、1分=（　　）秒"));
		assertTrue(first.contains("<span class=\"checkbox\" >B</span><p>60</p>"));
		assertTrue(first.contains("play_video(&#39;http://127.0.0.1:8765/static/v6001.mp4&#39;)"));
		// The page's scripts must sit inside the head, ahead of the body that calls them.
		assertTrue(first.indexOf("function jump_question") < first.indexOf("</head>"));

		book.findViewById(R.id.top_pop).performClick();
		// Idling 100 ms lets the answer-sheet popup lay out its grid before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		GridView sheet = book.findViewById(R.id.error_gridView);
		assertEquals(View.VISIBLE, book.findViewById(R.id.tipNum_layout).getVisibility());
		assertEquals("[1, 2, 3]", Jobs.texts(sheet).toString());
		sheet.performItemClick(sheet.getChildAt(2), 2, 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Sheet item 2 moves the gallery to position 2, the third question; both of its sub-asks
		// appear on that one page.
		assertEquals(2, gallery.getSelectedItemPosition());
		String third = shown(gallery);
		assertTrue(third.contains("3、小明8:00出发，8:25到校。"));
		assertTrue(third.contains("(1)小明路上用了多少分钟？"));
		assertTrue(third.contains("(2)再过10分钟是几时几分？"));
	}
}
