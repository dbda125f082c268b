package com.sybelia.xcp_stu.prim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.MainActivity;
import com.sybelia.xcp_stu.prim_math.activity.ChapterInfoActivity;
import com.sybelia.xcp_stu.prim_math.activity.ChapterListActivity;
import com.sybelia.xcp_stu.prim_math.activity.LearnKnowledgeActivity;
import com.sybelia.xcp_stu.utils.AllScreenPlayVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import server.SchoolServer;

/** Textbook knowledge, from the teacher menu's book entry; and the steps the other primary tests share. */
@RunWith(RobolectricTestRunner.class)
public class TextbookTest {

	@After
	public void dataBack() {
		SchoolServer.useData(null);
	}

	/** Logs in as the primary teacher and taps the menu grid entry with this label. */
	static void tapMenu(String label) {
		MainActivity menu = Jobs.login("teacher", "123456");
		GridView grid = menu.findViewById(R.id.myGridView);
		Jobs.waitFor(() -> Jobs.texts(grid).contains(label));
		int pos = Jobs.texts(grid).indexOf(label);
		grid.performItemClick(grid.getChildAt(pos), pos, pos);
	}

	/** Taps the menu entry with this label; returns the screen it opens. */
	static <T extends Activity> T menu(String label) {
		tapMenu(label);
		return Jobs.next();
	}

	/** Opens the chapter tree of a menu entry, once it shows. */
	static ChapterListActivity chapters(String label) {
		ChapterListActivity list = menu(label);
		Jobs.waitFor(() -> row(list, 0) != null);
		return list;
	}

	/** What a screen shows, in order, after its pending work ran. */
	static List<String> texts(Activity screen) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return Jobs.texts(screen.getWindow().getDecorView());
	}

	/** Taps row i of a list, once the list shows it. */
	static void tapRow(Activity screen, int list, int i) {
		ListView rows = screen.findViewById(list);
		Jobs.waitFor(() -> rows.getChildAt(i) != null);
		rows.performItemClick(rows.getChildAt(i), i, i);
	}

	/** The HTML a web view of the screen was given, once it has some. */
	static String html(Activity screen, int web) {
		WebView view = screen.findViewById(web);
		Jobs.waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	/** Serves a copy of the stand-in's data (in a temp file) with one text replaced; @After serves the usual data again. */
	public static void serve(String from, String to) throws IOException {
		String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), UTF_8);
		assertTrue(data.contains(from));
		Path copy = Files.createTempFile("data", ".json");
		copy.toFile().deleteOnExit();
		Files.write(copy, data.replace(from, to).getBytes(UTF_8));
		SchoolServer.useData(copy.toString());
	}

	/** The tree row of a top chapter (null while the catalog is loading). */
	static View row(ChapterListActivity list, int i) {
		return ((ListView) list.findViewById(R.id.listView1)).getChildAt(i);
	}

	/** Taps a row of the tree: a top chapter (section -1) or a section under it. */
	static void tap(ChapterListActivity list, int chapter, int section) {
		if (section < 0) {
			row(list, chapter).findViewById(R.id.chapter_view).performClick();
		} else {
			((ViewGroup) row(list, chapter).findViewById(R.id.layout)).getChildAt(section).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bookOpensChapterKnowledgeAndVideo() {
		ChapterListActivity list = chapters("教材");
		Jobs.request("GET /tea/math/catalog/");
		assertEquals("[教材目录, 人教版数学三年级上册, 第一单元 时、分、秒, 第二单元 万以内的加法和减法, 第三单元 测量]", texts(list).toString());
		// One top group open at a time: opening the second closes the first.
		tap(list, 0, -1);
		assertEquals("[第一单元 时、分、秒, 1.1 秒的认识, 1.2 时间的计算]", Jobs.texts(row(list, 0)).toString());
		tap(list, 1, -1);
		assertEquals("[第一单元 时、分、秒]", Jobs.texts(row(list, 0)).toString());
		assertEquals("[第二单元 万以内的加法和减法, 2.1 两位数加两位数, 2.2 整理和复习]", Jobs.texts(row(list, 1)).toString());
		// A leaf with is_node "0" has no content.
		tap(list, 1, 1);
		assertEquals(list.getString(R.string.no_data), Jobs.toast());

		tap(list, 0, -1);
		tap(list, 0, 0);
		assertEquals("GET /tea/math/catalog/1011/knowledge/", Jobs.request("GET /tea/math/catalog/1011/"));
		ChapterInfoActivity info = Jobs.next();
		assertEquals("[1.1 秒的认识, 本节有2个知识点, 秒的认识, 学习, 时间的计算, 学习]", texts(info).toString());

		ListView knowledge = info.findViewById(R.id.know_num_list);
		knowledge.performItemClick(knowledge.getChildAt(1), 1, 1);
		LearnKnowledgeActivity learn = Jobs.next();
		assertTrue(texts(learn).contains("时间的计算"));
		WebView web = learn.findViewById(R.id.web_middle_learn);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("经过时间=结束时刻-开始时刻。"));
		learn.findViewById(R.id.all_screen_tv).performClick();
		Intent full = Jobs.started();
		assertEquals(AllScreenPlayVideoActivity.class.getName(), full.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8765/static/k9002.mp4", full.getStringExtra("url"));
	}

	@Test
	public void knowledgeWithoutVideoIsNotBlockedAndComingBackDoesNotStartTheVideo() throws Exception {
		serve("\"video_url\": \"http://127.0.0.1:8765/static/k9002.mp4\"", "\"video_url\": \"\"");
		ChapterListActivity list = chapters("教材");
		tap(list, 0, -1);
		tap(list, 0, 0);
		ChapterInfoActivity info = Jobs.next();
		ListView knowledge = info.findViewById(R.id.know_num_list);
		Jobs.waitFor(() -> knowledge.getChildAt(1) != null);
		knowledge.performItemClick(knowledge.getChildAt(1), 1, 1);
		Jobs.next();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// 没点播放就离开，回来时视频不自己播放
		knowledge.performItemClick(knowledge.getChildAt(0), 0, 0);
		ActivityController<LearnKnowledgeActivity> learn = Robolectric.buildActivity(LearnKnowledgeActivity.class, Jobs.started()).setup();
		learn.pause().resume();
		assertFalse(((VideoView) learn.get().findViewById(R.id.video_middle_learn)).isPlaying());
	}

	@Test
	public void failedCatalogReloadsAndComingBackReloadsTheCatalog() throws Exception {
		tapMenu("教材");
		serve("\"/tea/math/catalog/\": {", "\"/tea/math/catalog/\": {\"_envelope\": {\"response\": \"fail\", \"error\": \"busy\", \"message\": \"服务器繁忙\"}}, \"unused\": {");
		// Opened with a controller, to take it through pause and resume later.
		ActivityController<ChapterListActivity> screen = Robolectric.buildActivity(ChapterListActivity.class, Jobs.started()).setup();
		ChapterListActivity list = screen.get();
		Jobs.waitFor(() -> list.findViewById(R.id.fail_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.findViewById(R.id.chapter_layout).getVisibility());

		SchoolServer.useData(null);
		SchoolServer.clearLog();
		list.findViewById(R.id.reload_btn).performClick();
		Jobs.waitFor(() -> row(list, 2) != null);
		assertEquals("[GET /tea/math/catalog/]", SchoolServer.log().toString());
		assertEquals(View.GONE, list.findViewById(R.id.fail_layout).getVisibility());

		// A top chapter without sections opens its own knowledge; coming back reloads the catalog.
		tap(list, 2, -1);
		Jobs.request("GET /tea/math/catalog/103/knowledge/");
		ChapterInfoActivity info = Jobs.next();
		assertTrue(texts(info).contains("本章有2个知识点"));
		SchoolServer.clearLog();
		screen.pause().resume();
		Jobs.request("GET /tea/math/catalog/");
		assertEquals("[GET /tea/math/catalog/]", SchoolServer.log().toString());
	}
}
