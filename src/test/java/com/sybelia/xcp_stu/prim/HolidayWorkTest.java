/*
 * Assigns holiday homework from the hub through the paper list to the send screen, where classes
 * are ticked and an SMS dialog confirms the send. The first test checks the submit body built from
 * the edited SMS text. The winter test serves altered data, so the same screens say 寒假. The last
 * test checks that no class or an empty text sends nothing. The @After method restores
 * SchoolServer's data after any test that served altered data.
 */
package com.sybelia.xcp_stu.prim;

import static com.sybelia.xcp_stu.prim.TextbookTest.menu;
import static com.sybelia.xcp_stu.prim.TextbookTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.prim_math.activity.SumTaskManageActivity;
import com.sybelia.xcp_stu.prim_math.activity.SummerWorkActivity;
import com.sybelia.xcp_stu.prim_math.activity.SummerWorkSendActivity;
import com.sybelia.xcp_stu.widgets.SendMessageDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import server.SchoolServer;

/** Assign the holiday homework, from the teacher menu of a primary school. */
@RunWith(RobolectricTestRunner.class)
public class HolidayWorkTest {

	@After
	public void dataBack() {
		// useData(null) puts SchoolServer back on its default data so the next test does not see
		// the winter edit.
		SchoolServer.useData(null);
	}

	/** Menu item → hub → papers → send screen. */
	static SummerWorkSendActivity sendScreen(String item) {
		SumTaskManageActivity hub = menu(item);
		assertTrue(texts(hub).contains(item));
		hub.findViewById(R.id.pub_view_layout).performClick();
		// Awaits the papers request before taking the started paper screen.
		Jobs.request("GET /tea/active/vacation/task/papers/");
		SummerWorkActivity papers = Jobs.next();
		papers.findViewById(R.id.pub_next_btn).performClick();
		return Jobs.next();
	}

	static Dialog smsDialog(SummerWorkSendActivity send) {
		send.findViewById(R.id.sms_btn).performClick();
		// Returns whichever dialog was shown last; with no class picked this may not be a
		// SendMessageDialog.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void assignWithEditedSms() {
		SumTaskManageActivity hub = menu("暑假作业");
		hub.findViewById(R.id.pub_view_layout).performClick();
		SummerWorkActivity papers = Jobs.next();
		List<String> shown = texts(papers);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("发布暑假作业", "暑假作业（一）", "已发布", "暑假作业（二）")));
		// Exactly one paper is marked 已发布.
		assertEquals(1, shown.stream().filter("已发布"::equals).count());
		papers.findViewById(R.id.pub_next_btn).performClick();
		SummerWorkSendActivity send = Jobs.next();
		GridView classes = send.findViewById(R.id.class_gridView);
		// Ticks grid item 1; the submit body below then lists only class id 11.
		classes.performItemClick(classes.getChildAt(1), 1, 1);
		send.findViewById(R.id.lay_bottom2).performClick();
		send.findViewById(R.id.lay_bottom4).performClick();
		Dialog sms = smsDialog(send);
		EditText text = sms.findViewById(android.R.id.edit);
		// The default text opens with 家长您好，暑假作业 and ends with a bracketed teacher sign-off.
		assertTrue(text.getText().toString(), text.getText().toString().startsWith("家长您好，暑假作业")
				&& text.getText().toString().endsWith("【王芳老师】"));
		text.setText("请按时完成暑假作业。");
		sms.findViewById(android.R.id.button1).performClick();
		// The body carries the edited text, not the default one, as content.
		assertTrue(Jobs.request("POST /tea/active/vacation/task/post/submit/").endsWith(
				"{\"class_id\":[{\"class_id\":\"11\",\"type\":1}],\"content\":\"请按时完成暑假作业。\",\"send_pwd\":\"1\"}"));
		Jobs.waitFor(send::isFinishing);
		// After the submit both the send screen and the paper list finish.
		assertTrue(papers.isFinishing());
	}

	@Test
	public void winterSaysWinterUpToTheSms() throws Exception {
		// Serves data with the book 301 entry's active_id changed from "1" to "2"; with it the
		// send screen reads 发布寒假作业 and the SMS opens with 寒假作业.
		TextbookTest.serve("\"book_id\": \"301\",\n\t\t\t\"active_id\": \"1\"", "\"book_id\": \"301\",\n\t\t\t\"active_id\": \"2\"");
		SummerWorkSendActivity send = sendScreen("寒假作业");
		assertTrue(texts(send).contains("发布寒假作业"));
		EditText text = smsDialog(send).findViewById(android.R.id.edit);
		assertTrue(text.getText().toString().startsWith("家长您好，寒假作业"));
	}

	@Test
	public void noClassOrEmptySmsSendsNothing() {
		SummerWorkSendActivity send = sendScreen("暑假作业");
		GridView classes = send.findViewById(R.id.class_gridView);
		classes.performItemClick(classes.getChildAt(0), 0, 0);
		classes.performItemClick(classes.getChildAt(1), 1, 1);
		// After these two taps no class is picked, so tapping sms_btn shows a toast instead of the
		// SMS dialog.
		assertFalse(smsDialog(send) instanceof SendMessageDialog);
		assertEquals("请选择要发送的班级", Jobs.toast());
		// Tapping item 0 again picks a class, so the dialog opens.
		classes.performItemClick(classes.getChildAt(0), 0, 0);
		Dialog sms = smsDialog(send);
		((EditText) sms.findViewById(android.R.id.edit)).setText("");
		// An emptied text is refused with a toast, and the dialog stays open.
		sms.findViewById(android.R.id.button1).performClick();
		assertEquals("短信内容不能为空", Jobs.toast());
		assertTrue(sms.isShowing());
		// No submit request reached SchoolServer's log at any point.
		assertFalse(SchoolServer.log().toString().contains("/post/submit/"));
	}
}
