/*
 * Plays a video full screen from the "url" extra, starting at the "length" extra as a millisecond
 * offset. A buffering dialog stays up until the player is prepared or reports an error. The
 * position is saved in onPause and restored in onResume, and Back returns the current position to
 * the caller.
 */
package com.sybelia.xcp_stu.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.application.AppManager;

import org.kymjs.kjframe.ui.ViewInject;

/**
 * 
 * <br>类描述:全屏播放
 */
public class AllScreenPlayVideoActivity extends Activity {
	private String url;
	private ProgressDialog progressDialog;
	private int cur_length=0;
	private VideoView videoView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题显示
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Registers with AppManager, which tracks open activities.
		AppManager.getAppManager().addActivity(this);
		receiveBundle();
		// 没有播放地址时已结束，不再初始化界面
		if (isFinishing()) {
			return;
		}
		initUi();
	}

	/**
	 * A missing "length" leaves cur_length at 0. A missing or empty "url" finishes the activity,
	 * which makes onCreate skip initUi.
	 */
	private void receiveBundle() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			cur_length= bundle.getInt("length");
			url = bundle.getString("url");
		}
		if (TextUtils.isEmpty(url)) {
			finish();
		}
	}

	private void initUi() {
		setContentView(R.layout.activity_allscreenplayvideo);
		progressDialog = ViewInject.getprogress(AllScreenPlayVideoActivity.this, "缓冲中...", false);
		videoView = ((VideoView) AllScreenPlayVideoActivity.this.findViewById(R.id.videoVideo));
		videoView.setMediaController(new MediaController(AllScreenPlayVideoActivity.this));
		Uri uri = Uri.parse(url);
		videoView.setVideoURI(uri);
		videoView.requestFocus();
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				progressDialog.dismiss();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				progressDialog.dismiss();
				// Returning false leaves the error unhandled, so VideoView falls back to its
				// default error behaviour.
				return false;
			}
		});
	
	}
	
	@Override
	protected void onPause() {
		// The position is read after pausing so the saved offset matches the frame shown.
		videoView.pause();
		cur_length=videoView.getCurrentPosition();
		super.onPause();
	}
	  @TargetApi(8)
	@Override
	  protected void onResume() {
	   videoView.resume();
	   // On the first resume this seeks to the offset from the intent. After that it seeks to the
	   // offset saved in onPause.
	   videoView.seekTo(cur_length);
	   videoView.start();
	    super.onResume();
	  }
	  
	
	/**
	 * Back finishes with result code 1 and the current position under "length". The method returns
	 * false for every key.
	 */
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		if (KeyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent=new Intent();
			intent.putExtra("length", videoView.getCurrentPosition());
			setResult(1, intent);
			finish();
		}
		return false;

	}
	
}
