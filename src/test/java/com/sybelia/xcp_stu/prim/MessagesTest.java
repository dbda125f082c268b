/*
 * Covers home-school messages: the home list of conversations for this week and last week, picking
 * parents to write to, a chat screen that sends and pulls older pages, and a delete mode. The send
 * helper fills the chat input and taps send. The chat helper opens this week's first conversation.
 * The asked helper counts logged requests with a prefix, and answered waits for that count with no
 * progress dialog left. The @After method restores data after the tests that serve a failing page.
 */
package com.sybelia.xcp_stu.prim;

import static com.sybelia.xcp_stu.prim.TextbookTest.menu;
import static com.sybelia.xcp_stu.prim.TextbookTest.serve;
import static com.sybelia.xcp_stu.prim.TextbookTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.api.ConnectToServer;
import com.sybelia.xcp_stu.prim_math.activity.SchHomeActivity;
import com.sybelia.xcp_stu.prim_math.activity.SchHomeAddActivity;
import com.sybelia.xcp_stu.prim_math.activity.SchSendInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.SchoolServer;

/** Home-school messages, from the teacher menu of a primary school. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@After
	public void dataBack() {
		SchoolServer.useData(null);
	}

	static void send(SchSendInfoActivity chat, String text) {
		((EditText) chat.findViewById(R.id.info_send_content_ed)).setText(text);
		chat.findViewById(R.id.info_send_btn).performClick();
	}

	@Test
	public void writeToPickedParents() {
		SchHomeActivity home = menu("家校沟通");
		List<String> shown = texts(home);
		assertTrue(shown.toString(), shown.contains("张小明") && shown.contains("李小红、赵小刚"));
		home.findViewById(R.id.edit_layout).performClick();
		Jobs.request("GET /tea/communicate/students/");
		SchHomeAddActivity add = Jobs.next();
		// The add screen lists 2 people.
		assertTrue(texts(add).contains("共2人"));
		// Ticking row 1 picks the student with id 3002, as the sent body shows.
		ListView people = add.findViewById(R.id.list_person);
		((CheckBox) people.getChildAt(1).findViewById(R.id.select_ck)).performClick();
		add.findViewById(R.id.edit_layout).performClick();
		SchSendInfoActivity chat = Jobs.next();
		assertTrue(texts(chat).contains("李小红 13800003002"));
		// 收件人弹窗：没有获得焦点的输入框时也能打开
		View focused = chat.getCurrentFocus();
		if (focused != null) {
			focused.clearFocus();
		}
		assertNull(chat.getCurrentFocus());
		// The recipient popup opens from slide_view and shows as the application's latest
		// PopupWindow.
		chat.findViewById(R.id.slide_view).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		send(chat, "明天带上口算本。");
		// The student id is wrapped in bars, |3002|.
		assertTrue(Jobs.request("POST /tea/communicate/send/")
				.endsWith("{\"student_id\":\"|3002|\",\"sms_content\":\"明天带上口算本。\"}"));
	}

	/** Opens the chat of the first conversation of this week. */
	static SchSendInfoActivity chat() {
		SchHomeActivity home = menu("家校沟通");
		ListView week = home.findViewById(R.id.this_week_ls);
		week.performItemClick(week.getChildAt(0), 0, 0);
		// Opening a conversation posts page 1 of its detail with that student's id 3001.
		assertTrue(Jobs.request("POST /tea/communicate/detail/1/").endsWith("{\"student_id\":\"3001\"}"));
		return Jobs.next();
	}

	static long asked(String prefix) {
		// Counts every matching log line, repeats included.
		return SchoolServer.log().stream().filter(l -> l.startsWith(prefix)).count();
	}

	/** Waits until the app has asked for prefix n times and handled the last reply. */
	static void answered(String prefix, int n) {
		// Compares the count with ==, so a request beyond n keeps the wait from ending.
		Jobs.waitFor(() -> asked(prefix) == n && ConnectToServer.mProgressDialog == null);
	}

	@Test
	public void chatSendsThenPullsPageTwo() {
		SchSendInfoActivity chat = chat();
		List<String> shown = texts(chat);
		// The chat's messages are checked in the order indexOf finds them.
		assertTrue(shown.indexOf("孩子这周进步很大，请继续保持。") < shown.indexOf("张小明家长您好，今天的口算作业已布置，请督促孩子按时完成。"));
		SchoolServer.clearLog();
		send(chat, "收到请回复。");
		// Sending from a chat posts to the detail/1 path with the student id in bars and the text.
		answered("POST /tea/communicate/detail/1/", 1);
		assertTrue(SchoolServer.log().get(0).endsWith("{\"student_id\":\"|3001|\",\"sms_content\":\"收到请回复。\"}"));
		// A pull asks for page 2, and its message shows above those already loaded.
		chat.onRefresh();
		Jobs.request("POST /tea/communicate/detail/2/");
		Jobs.waitFor(() -> texts(chat).contains("欢迎加入三年级1班。"));
		assertTrue(texts(chat).indexOf("欢迎加入三年级1班。") < texts(chat).indexOf("孩子这周进步很大，请继续保持。"));
		// One pull loads one page; page 3 is never asked for.
		assertEquals(0, asked("POST /tea/communicate/detail/3/"));
	}

	@Test
	public void failedPullCanBeRepeated() throws Exception {
		SchSendInfoActivity chat = chat();
		// Makes page 2 fail so that the first pull is refused.
		serve("\"/tea/communicate/detail/2/\": {", "\"/tea/communicate/detail/2/\": {\"_envelope\": {\"response\": \"fail\", \"error\": \"busy\", \"message\": \"服务器繁忙\"}}, \"unused\": {");
		chat.onRefresh();
		answered("POST /tea/communicate/detail/2/", 1);
		SchoolServer.useData(null);
		chat.onRefresh();
		Jobs.waitFor(() -> texts(chat).contains("欢迎加入三年级1班。"));
		// The retry asks for page 2 again rather than page 3, so a failed pull does not move the
		// page on.
		assertEquals(2, asked("POST /tea/communicate/detail/2/"));
	}

	@Test
	public void deleteModeDeletesTickedConversations() {
		SchHomeActivity home = menu("家校沟通");
		ListView week = home.findViewById(R.id.this_week_ls);
		ListView last = home.findViewById(R.id.last_week_ls);
		// A long press on this week's first row enters delete mode, and edit_layout then reads 删除.
		week.getOnItemLongClickListener().onItemLongClick(week, week.getChildAt(0), 0, 0);
		assertTrue(texts(home).contains("删除"));
		((CheckBox) last.getChildAt(0).findViewById(R.id.select_ck)).performClick();
		// Ticking last week's first row sets the counter to 已选\n1个.
		assertTrue(texts(home).contains("已选\n1个"));
		SchoolServer.clearLog();
		home.findViewById(R.id.edit_layout).performClick();
		// The long-pressed row itself is not sent: only the ticked conversation's students 3002
		// and 3003, joined in one barred string.
		assertTrue(Jobs.request("POST /tea/communicate/delete/").endsWith("{\"student_id\":[\"|3002|3003|\"]}"));
		Jobs.request("GET /tea/communicate/list/1/");
		// After the delete, the list reloads page 1 and leaves delete mode: 编写 shows again, the
		// counter is gone and the checkboxes are GONE.
		Jobs.waitFor(() -> texts(home).contains("编写") && !texts(home).contains("已选\n1个")
				&& week.getChildAt(0).findViewById(R.id.select_ck).getVisibility() == View.GONE);
	}

	@Test
	public void nothingPickedOrEmptyTextSendsNothing() {
		SchHomeActivity home = menu("家校沟通");
		home.findViewById(R.id.edit_layout).performClick();
		SchHomeAddActivity add = Jobs.next();
		add.findViewById(R.id.edit_layout).performClick();
		assertEquals("请选择联系人", Jobs.toast());
		// With nobody picked, a toast shows and no activity is started.
		assertNull(Jobs.started());
		ListView people = add.findViewById(R.id.list_person);
		((CheckBox) people.getChildAt(0).findViewById(R.id.select_ck)).performClick();
		add.findViewById(R.id.edit_layout).performClick();
		SchSendInfoActivity chat = Jobs.next();
		send(chat, "   ");
		// Blank text counts as empty and gives the have_no_text toast.
		assertEquals(chat.getString(R.string.have_no_text), Jobs.toast());
		// Idling the looper runs any posted work before checking that no send request was logged.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(SchoolServer.log().toString().contains("/tea/communicate/send/"));
	}
}
