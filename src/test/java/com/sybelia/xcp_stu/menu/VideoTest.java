/*
 * Opens a knowledge point and taps its full-screen button, then drives the full-screen round trip
 * by hand. The started intent is opened and the video is moved to 4000 ms. Pressing back must
 * return that position, and the result fed back to the knowledge screen must move its own player
 * there.
 */
package com.sybelia.xcp_stu.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.mid.MidKnowledgeTest;
import com.sybelia.xcp_stu.mid_math.activity.MMKnowledgeLearnActivity;
import com.sybelia.xcp_stu.mid_math.activity.MidChapterListActivity;
import com.sybelia.xcp_stu.mid_math.activity.MidMathKnowledgeMethodActivity;
import com.sybelia.xcp_stu.utils.AllScreenPlayVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A knowledge screen's video full screen, and back to where it stopped. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	@Test
	public void fullScreenVideoReturnsPosition() throws Exception {
		MidChapterListActivity chapters = MidKnowledgeTest.chapters(1);
		MidKnowledgeTest.tap(chapters, "第一章 有理数");
		MidKnowledgeTest.tap(chapters, "1.1 正数和负数");
		MidMathKnowledgeMethodActivity methods = Jobs.next();
		// 页面里点第一个知识点
		MidKnowledgeTest.js(methods.findViewById(R.id.my_webView), "click_position", 1);
		MMKnowledgeLearnActivity knowledge = Jobs.next();
		knowledge.findViewById(R.id.all_screen_img).performClick();
		// An array lets the lambda keep the intent it takes off the started queue.
		Intent[] full = new Intent[1];
		Jobs.waitFor(() -> (full[0] = Jobs.started()) != null);
		AllScreenPlayVideoActivity video = Jobs.open(full[0]);
		assertTrue(full[0].getStringExtra("url").endsWith(".mp4"));
		// A video not yet played hands full screen a starting position of 0.
		assertEquals(0, full[0].getIntExtra("length", -1));
		((VideoView) video.findViewById(R.id.videoVideo)).seekTo(4000);
		video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// On back, full screen must finish with result code 1 and put the reached position in the
		// length extra.
		assertEquals(1, shadowOf(video).getResultCode());
		Intent result = shadowOf(video).getResultIntent();
		assertEquals(4000, result.getIntExtra("length", 0));
		// The result is passed to the knowledge screen by hand, through its shadow, using the same
		// request intent.
		shadowOf(knowledge).receiveResult(full[0], 1, result);
		assertEquals(4000, ((VideoView) knowledge.findViewById(R.id.videoVideo)).getCurrentPosition());
	}
}
