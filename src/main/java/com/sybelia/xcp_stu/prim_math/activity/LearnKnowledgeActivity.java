/*
 * Shows one knowledge item passed in the launching intent: its name as a title, an optional video
 * in a VideoView sized to a fixed aspect ratio, and its content rendered as HTML in a WebView.
 * Playback starts only from a tap on the play layout or the play image, and a buffering dialog is
 * dismissed when the video is prepared, fails or is absent. The full-screen link, onPause and
 * onResume share cur_length and was_playing so that the position and playing state survive leaving
 * the page and coming back.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.javabean.KnowledgeData;
import com.sybelia.xcp_stu.prim_math.webtools.GetHtmlTools;
import com.sybelia.xcp_stu.utils.AllScreenPlayVideoActivity;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.DensityUtils;

public class LearnKnowledgeActivity extends BaseActivity{
	private TextView top_infotxt;
	private VideoView video_middle_learn;
	private ProgressDialog progressDialog;
	private WebView web_middle_learn;
	private String TAG = "LearnKnowledgeActivity";
	String Html=null;
	String problem = "";
	private Bundle bundle = null;
	KnowledgeData knowledgeData = null;
	private TextView all_show_text;
	private RelativeLayout paly_layout;
	private int cur_length = 0;//记录当前视频播放的进度
	private MediaController mediaController = null;
	/**
	 * Stays true until playback first starts; after that a tap on the play layout pauses instead
	 * of starting.
	 */
	private boolean is_first_click_play = true;
	/**
	 * Tells the resume that directly follows creation apart from resumes after returning to the
	 * page.
	 */
	private boolean is_first_in = true;
	//离开页面前是否正在播放
	private boolean was_playing = false;
	private KJBitmap kjBitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
	      requestWindowFeature(Window.FEATURE_NO_TITLE); 
	      setContentView(R.layout.activity_learn_knowledge);
	      // Created before init so the no-video branch and the prepared and error listeners can
	      // dismiss it.
	      progressDialog = ViewInject.getprogress(LearnKnowledgeActivity.this, "正在缓冲...", false);
	      init();
	}
	private void init(){
		
		kjBitmap = new KJBitmap();
		bundle = getIntent().getExtras();
		// The launching intent must carry a KnowledgeData under the key knowledgeData; otherwise
		// the calls below dereference null.
		knowledgeData = (KnowledgeData) bundle.getSerializable("knowledgeData");
		top_infotxt = (TextView) findViewById(R.id.top_infotxt);
		String str = knowledgeData.getName();
		top_infotxt.setText(str);
		paly_layout = (RelativeLayout) findViewById(R.id.paly_layout);
		all_show_text = (TextView)findViewById(R.id.all_screen_tv);//全屏
		
		
		video_middle_learn = (VideoView) findViewById(R.id.video_middle_learn);
		// Keeps an 854:480 ratio, multiplying before dividing so the integer ratio is not
		// truncated to zero; a screen width of 1080 gives 1080*480/854 = 607.
		int h = DensityUtils.getScreenW(this)* 480/854;
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,h);
		video_middle_learn.setLayoutParams(params);
		
		// The play image gets the same height so it covers the whole video area.
		findViewById(R.id.play_img).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,h));
		if(!TextUtils.isEmpty(knowledgeData.getImage_url())){
			// The cover image is shown on the VideoView itself; both play handlers clear its
			// background before starting.
			kjBitmap.display(video_middle_learn, knowledgeData.getImage_url());//图片
		}
		if(TextUtils.isEmpty(knowledgeData.getVideo_url())){
			video_middle_learn.setVisibility(View.GONE);
			all_show_text.setVisibility(View.GONE);
			// With no video there is nothing to buffer, so the dialog is closed here.
			progressDialog.dismiss();
		}
		// With no video URL the VideoView gets a null URI, so no video is prepared.
		Uri uri = TextUtils.isEmpty(knowledgeData.getVideo_url()) ? null : Uri.parse(knowledgeData.getVideo_url());//视频
		
		mediaController = new MediaController(this);
		// Returning false leaves touches unconsumed.
		mediaController.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});
		video_middle_learn.setVideoURI(uri);
		video_middle_learn.requestFocus();
		video_middle_learn.setMediaController(mediaController);
		
		video_middle_learn.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				progressDialog.dismiss();
			}
		});
		video_middle_learn.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				progressDialog.dismiss();
				// Returning false leaves the error to VideoView's default handling.
				return false;
			}
		});
		
		paly_layout.setOnClickListener(new View.OnClickListener() {
			
			@TargetApi(16)
			@Override
			public void onClick(View v) {
				//第一次点击开始播放
				if(is_first_click_play){
					is_first_click_play = false;
					video_middle_learn.setBackground(null);
					paly_layout.findViewById(R.id.play_img).setVisibility(View.GONE);
					video_middle_learn.start();
				}
				//暂停
				else{
					// Every tap after the first only pauses; this handler never restarts playback.
					video_middle_learn.pause();
				}
				
			}
		});
		// The empty listener makes the VideoView clickable without any action.
		video_middle_learn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
			}
		});
		//外面播放按钮的监听
		paly_layout.findViewById(R.id.play_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Clearing the flag here too means a later tap on the play layout pauses rather
				// than starts.
				is_first_click_play = false;
				video_middle_learn.setBackground(null);
				paly_layout.findViewById(R.id.play_img).setVisibility(View.GONE);
				video_middle_learn.start();
			}
		});
		
		
		
		web_middle_learn = (WebView) findViewById(R.id.web_middle_learn);
		// Empty content is shown as plain placeholder text rather than wrapped in the HTML
		// template.
		if(TextUtils.isEmpty(knowledgeData.getContent())){
			problem = "亲，暂时没有知识归纳哦";
			Html = problem;
		}else{
			problem = knowledgeData.getContent();
			String contentHtml = GetHtmlTools.getQuestionTitleHtml(problem, "", "");
			// The head, the question body and the bottom are joined into one complete page.
			Html=GetHtmlTools.getHtmlHead(0)+contentHtml+GetHtmlTools.getHtmlBottom(); 
		}
		Log.i(TAG, Html);
		web_middle_learn.loadDataWithBaseURL(null, Html, "text/html", "UTF-8", null);
		
		
				//全屏播放
			all_show_text.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View view) {
						// The state saved here is what onResume uses on return to seek to
						// cur_length and restart only if the video was playing.
						was_playing = video_middle_learn.isPlaying();
						video_middle_learn.pause();
						cur_length = video_middle_learn.getCurrentPosition();
						Bundle b = new Bundle();
						b.putInt("length", cur_length);
						b.putString("url", knowledgeData.getVideo_url());
						// The position goes under "length" and the address under "url".
						jumpToPage(AllScreenPlayVideoActivity.class,b,false);
					}
		});
	}
	@Override
	@TargetApi(8)
	protected void onResume() {
		//视频播放
		video_middle_learn.resume();
		// The first resume follows onCreate and must not auto-play; later resumes seek to the
		// position saved in onPause or before going full screen and continue playing if it was
		// playing before leaving.
		if(is_first_in){
			is_first_in = false;
		}else{
			// The seek is skipped if the video is already playing.
			if(!video_middle_learn.isPlaying()){
				video_middle_learn.seekTo(cur_length);
				if(was_playing){
					video_middle_learn.start();
				}
			}
		}
		// The flag is cleared so a stale value cannot restart playback on a later resume.
		was_playing = false;
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// The OR keeps a flag already set by the full-screen click, since the video is paused by
		// then and isPlaying would return false.
		was_playing = was_playing || video_middle_learn.isPlaying();
		video_middle_learn.pause();
		cur_length = video_middle_learn.getCurrentPosition();
		super.onPause();
	}
	/**
	 * Finishes the activity for the back button and ignores all other ids.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btnback:
			finish();
			break;

		default:
			break;
		}
	}
}
