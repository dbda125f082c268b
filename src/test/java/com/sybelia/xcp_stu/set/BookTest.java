/*
 * Opens the settings screen through SetSteps and follows its textbook and workbook entries. On the
 * textbook screen the test taps a grade and a book, then checks the book-list requests, the saved
 * book post, the stored book_id preference and the result handed back on return. On the workbook
 * screen it picks a workbook, then checks the list request, the saved post and the activity
 * result.
 */
package com.sybelia.xcp_stu.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.set.Activity.BookSetActivity;
import com.sybelia.xcp_stu.set.Activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing the textbook and the workbook from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class BookTest {

	@Test
	public void textbookScreenListsGradesAndBooksAndSavesTheTappedBook() {
		SettingActivity setting = SetSteps.openSetting();
		SetSteps.tap(setting.findViewById(R.id.manage_list), setting.getString(R.string.set_book));
		BookSetActivity books = Jobs.next();
		Jobs.request("GET /tea/account/ziyuan/subjectlist/");
		// The first book list asks for subject 21, grade 3.
		assertEquals("GET /tea/account/ziyuan/booklist/?subject_id=21&grade=3", Jobs.request("GET /tea/account/ziyuan/booklist/"));
		// The screen is ready only when both lists are filled: 9 grades and 2 books.
		Jobs.waitFor(() -> SetSteps.list(books, "grade").getAdapter().getCount() == 9 && SetSteps.list(books, "book").getAdapter().getCount() == 2);
		SetSteps.tap(SetSteps.list(books, "grade"), "四年级");
		// Tapping a grade reloads the books for that grade, here grade=4.
		assertEquals("GET /tea/account/ziyuan/booklist/?subject_id=21&grade=4", Jobs.request("GET /tea/account/ziyuan/booklist/?subject_id=21&grade=4"));
		SetSteps.tap(SetSteps.list(books, "book"), "北师大版数学三年级上册");
		assertEquals("POST /tea/account/setuserbook/ {\"subject_id\":\"21\",\"book_id\":\"303\"}",
				Jobs.request("POST /tea/account/setuserbook/"));
		// The preference is written only after the post returns, hence the wait.
		Jobs.waitFor(() -> "303".equals(PreferencesManager.getInstance().getString("book_id", "")));
		books.findViewById(R.id.top_btnback).performClick();
		assertTrue(books.isFinishing());
		// Going back finishes the screen and returns the chosen book's name under the extra
		// "book".
		assertEquals("北师大版数学三年级上册", shadowOf(books).getResultIntent().getStringExtra("book"));
	}

	@Test
	public void workbookScreenListsTheBooksWorkbooksAndSavesTheTappedOne() {
		SettingActivity setting = SetSteps.openSetting();
		SetSteps.tap(setting.findViewById(R.id.manage_list), setting.getString(R.string.set_wookbook));
		Activity workbooks = SetSteps.pick(setting, "三年级数学口算天天练");
		// The workbook list is asked for book_id 301; the tapped workbook is then saved as id 402.
		assertEquals("GET /tea/account/ziyuan/getworkbook/?book_id=301", Jobs.request("GET /tea/account/ziyuan/getworkbook/"));
		assertEquals("POST /tea/account/setworkbook/ {\"subject_id\":\"21\",\"workbook_id\":\"402\"}",
				Jobs.request("POST /tea/account/setworkbook/"));
		assertEquals(Activity.RESULT_OK, shadowOf(workbooks).getResultCode());
		assertEquals("三年级数学口算天天练", shadowOf(workbooks).getResultIntent().getStringExtra("workbook"));
	}
}
