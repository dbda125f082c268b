package com.sybelia.xcp_stu.mid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.MainActivity;
import com.sybelia.xcp_stu.mid_math.activity.MMKnowledgeLearnActivity;
import com.sybelia.xcp_stu.mid_math.activity.MMMethdLearnActivity;
import com.sybelia.xcp_stu.mid_math.activity.MidChapterListActivity;
import com.sybelia.xcp_stu.mid_math.activity.MidMathKnowledgeMethodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import server.SchoolServer;

/** A middle-school textbook chapter, its knowledge points and methods, from the teacher menu; and the steps the other middle-school tests (and VideoTest) share. */
@RunWith(RobolectricTestRunner.class)
public class MidKnowledgeTest {

	/** Logs in as "midteacher" and taps the menu grid entry at position (as that menu lists it); returns the screen it opens. */
	public static <T extends Activity> T menu(int position) {
		// Each account has its own menu, so position counts only within the "midteacher" grid.
		MainActivity menu = Jobs.login("midteacher", "123456");
		GridView grid = menu.findViewById(R.id.myGridView);
		Jobs.waitFor(() -> grid.getAdapter() != null);
		// The position is passed as the row id too.
		grid.performItemClick(null, position, position);
		return Jobs.next();
	}

	/** Opens the chapter list of the menu entry at position and waits for the catalog. */
	public static MidChapterListActivity chapters(int position) {
		MidChapterListActivity list = menu(position);
		Jobs.waitFor(() -> ((ListView) list.findViewById(R.id.listView1)).getAdapter() != null);
		return list;
	}

	/** The shown view with text, or null. */
	private static View find(View v, String text) {
		// Hidden views and everything below them are skipped, so a hidden row with the same text
		// is never matched.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Only the whole text matches; a TextView whose text merely contains the searched text
		// does not.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// The search is depth-first in child order, so the first match in layout order wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the shown row with text (its nearest parent that listens) and lets the screen answer. */
	public static void tap(Activity screen, String text) {
		View v = find(screen.getWindow().getDecorView(), text);
		// The text must be shown; if it is not, v is null here and the call fails with a
		// NullPointerException.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		// Idling runs the work the click posted to the main looper, such as starting the next
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Calls the page's jsInterface as its script would. */
	public static void js(WebView web, String name, Object... args) throws Exception {
		Object page = shadowOf(web).getJavascriptInterface("jsInterface");
		// Every declared method with this name is invoked, so args must fit each of them, or
		// invoke throws.
		for (Method m : page.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name)) {
				// The interface object's class need not be public, so access checks are switched
				// off first.
				m.setAccessible(true);
				m.invoke(page, args);
			}
		}
	}

	static String html(WebView web) {
		// Only content loaded with loadDataWithBaseURL shows up here; a page opened by URL alone
		// has no such data.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	static List<String> texts(Activity screen) {
		return Jobs.texts(screen.getWindow().getDecorView());
	}

	@Test
	public void lectureChapterOpensKnowledgeAndMethod() throws Exception {
		MidChapterListActivity list = chapters(1);
		assertEquals(list.getString(R.string.book_chapter_select), ((TextView) list.findViewById(R.id.top_infotxt)).getText().toString());
		assertTrue(texts(list).contains("人教版数学七年级上册"));

		// A chapter without content only tells so.
		tap(list, "第二章 整式的加减");
		tap(list, "2.2 整式的加减");
		assertEquals(list.getString(R.string.no_data), Jobs.toast());
		// A section without content sends no content request to the server.
		assertFalse(SchoolServer.log().toString().contains("/2022/"));

		tap(list, "第一章 有理数");
		tap(list, "1.1 正数和负数");
		MidMathKnowledgeMethodActivity points = Jobs.next();
		Jobs.request("GET /tea/math2/catalog/2011/knowledge/");
		assertEquals("1.1 正数和负数", ((TextView) points.findViewById(R.id.top_infotxt)).getText().toString());
		WebView page = points.findViewById(R.id.my_webView);
		String listHtml = html(page);
		assertTrue(listHtml.contains("本节知识<vs>（2个）") && listHtml.contains("本节方法<vs>（2个）"));
		assertTrue(listHtml.contains(">有理数的分类<") && listHtml.contains(">数轴比较法<"));

		// Item 2 is the second knowledge point; item 3 the first method.
		js(page, "click_position", 2);
		MMKnowledgeLearnActivity point = Jobs.next();
		assertTrue(html(point.findViewById(R.id.top_webView)).contains("有理数的分类"));
		assertTrue(html(point.findViewById(R.id.webView)).contains("整数和分数统称有理数。"));
		assertEquals(View.VISIBLE, point.findViewById(R.id.videoLayout).getVisibility());

		js(page, "click_position", 3);
		MMMethdLearnActivity method = Jobs.next();
		assertTrue(html(method.findViewById(R.id.top_webView)).contains("符号判断法"));
		assertTrue(texts(method).containsAll(Arrays.asList("方法学习", "例题")));
		String learn = html(method.findViewById(R.id.webview_method_learn));
		assertTrue(learn.contains("看符号。") && learn.contains("点拨") && learn.contains("注意符号不要丢。"));
		assertTrue(html(method.findViewById(R.id.webview_method_example)).contains("把 -3、+5、0 分为正数和负数。"));
	}
}
