/*
 * Shows one knowledge point: its name as the title, a video behind a cover image and play overlay,
 * and its summary rendered as HTML in a WebView. init wires every view and click handler. The
 * full-screen entry, onPause and onResume share cur_length and was_playing. A jump to
 * AllScreenPlayVideoActivity passes the saved position, and the return through onResume seeks back
 * and restarts playback if it had been playing. is_first_in keeps the onResume that follows
 * onCreate from seeking or starting anything.
 */
package com.sybelia.xcp_stu.mid_math.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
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

/**
 * 初中数学——知识点学习
 */
public class MidLearnKnowledgeActivity extends BaseActivity {
    private String TAG = "MidLearnKnowledgeActivity";
    String Html = null;
    String problem = "";
    private Bundle bundle = null;
    KnowledgeData knowledgeData = null;
    private TextView top_infotxt;
    private String browserJSUrl = "file:///android_asset/";
    private WebView web_middle_learn;
    private VideoView video_middle_learn;
    private KJBitmap kjBitmap;
    private RelativeLayout paly_layout;
    private LinearLayout all_layout;
    /**
     * 正在缓冲
     */
    private ProgressDialog progressDialog;
    /**
     * Playback position in milliseconds, as returned by getCurrentPosition. It is saved on pause
     * or on the full-screen jump and fed to seekTo in onResume.
     */
    private int cur_length = 0;
    private TextView all_show_text;
    private MediaController mediaController = null;
    //第一次点击播放
    private boolean is_first_click_play = true;
    private boolean is_first_in = true;
    //离开页面前是否正在播放
    private boolean was_playing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_learn_knowledge);
        // The dialog is dismissed when the video is prepared, when it fails, or at once when there
        // is no video URL.
        progressDialog = ViewInject.getprogress(this, "正在缓冲...", false);
        init();
    }

    private void init() {
        kjBitmap = new KJBitmap();
        bundle = getIntent().getExtras();
        // The extras must carry a KnowledgeData under "knowledgeData"; neither bundle nor bean is
        // null-checked here.
        knowledgeData = (KnowledgeData) bundle.getSerializable("knowledgeData");
        top_infotxt = (TextView) findViewById(R.id.top_infotxt);
        all_layout = (LinearLayout) findViewById(R.id.all_layout);
        String str = knowledgeData.getName();
        top_infotxt.setText(str);
        //播放的布局
        paly_layout = (RelativeLayout) findViewById(R.id.paly_layout);
        all_show_text = (TextView) findViewById(R.id.all_screen_tv);

        //设置平面的视频，16:9
        video_middle_learn = (VideoView) findViewById(R.id.video_middle_learn);
        // Height keeps an 854:480 ratio to the screen width; multiplying before dividing keeps
        // integer precision, e.g. width 1080 gives 518400 / 854 = 607.
        int h = 480 * DensityUtils.getScreenW(this) / 854;
        video_middle_learn.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, h));
        // The play overlay gets the same height so it covers the video area exactly.
        View v = findViewById(R.id.play_img);
        v.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, h));

        if (!TextUtils.isEmpty(knowledgeData.getImage_url())) {
            // The cover image goes onto the VideoView; the first play clears it with
            // setBackground(null).
            kjBitmap.display(video_middle_learn, knowledgeData.getImage_url());
        }

        // With no video URL the player and full-screen entry are hidden, and no video is prepared.
        if (TextUtils.isEmpty(knowledgeData.getVideo_url())) {
            paly_layout.setVisibility(View.GONE);
            all_layout.setVisibility(View.GONE);
            progressDialog.dismiss();
        }

        // A null uri skips setVideoURI below, so nothing is prepared and neither listener fires.
        Uri uri = TextUtils.isEmpty(knowledgeData.getVideo_url()) ? null : Uri.parse(knowledgeData.getVideo_url());
        mediaController = new MediaController(this);
        // Returning false leaves the touch unconsumed, so the controller's default touch handling
        // still runs.
        mediaController.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        if (uri != null) {
            video_middle_learn.setVideoURI(uri);
        }
        video_middle_learn.requestFocus();
        video_middle_learn.setMediaController(mediaController);

        video_middle_learn.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                progressDialog.dismiss();
            }
        });
        video_middle_learn.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressDialog.dismiss();
                return false;
            }
        });

        paly_layout.setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // Only the first tap on the player area starts playback and removes the cover and
                // overlay; every later tap only pauses, and resuming is left to the
                // MediaController.
                if (is_first_click_play) {
                    is_first_click_play = false;
                    video_middle_learn.setBackground(null);
                    paly_layout.findViewById(R.id.play_img).setVisibility(View.GONE);
                    video_middle_learn.start();
                } else {
                    video_middle_learn.pause();
                }


            }
        });
        video_middle_learn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });


        paly_layout.findViewById(R.id.play_img).setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // Clearing the flag here too means the next tap on the player area pauses instead
                // of starting again.
                is_first_click_play = false;
                video_middle_learn.setBackground(null);
                paly_layout.findViewById(R.id.play_img).setVisibility(View.GONE);
                video_middle_learn.start();
            }
        });



        web_middle_learn = (WebView) findViewById(R.id.web_middle_learn);

        // Without content a bare message is loaded, with no HTML head or bottom around it.
        if(TextUtils.isEmpty(knowledgeData.getContent())){
            problem = "亲，暂时没有知识归纳哦";
            Html = problem;
        }else{
            problem = knowledgeData.getContent();
            String contentHtml = GetHtmlTools.getQuestionTitleHtml(problem, "", "");
            String html = GetHtmlTools.getHtmlHead(0) + contentHtml + GetHtmlTools.getHtmlBottom();
            Html = html;
        }
        Log.i(TAG, Html);
        // The asset base URL lets relative references in the generated head resolve against the
        // app's asset folder.
        web_middle_learn.loadDataWithBaseURL(browserJSUrl, Html, "text/html", "UTF-8", null);



        all_show_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Captured before pausing because onPause runs next, when the video has already
                // stopped; its OR keeps this true value so onResume restarts playback on return.
                was_playing = video_middle_learn.isPlaying();
                video_middle_learn.pause();
                cur_length = video_middle_learn.getCurrentPosition();
                Bundle b = new Bundle();
                b.putInt("length", cur_length);
                // The full-screen page receives the start position as "length" and the same video
                // URL as "url".
                b.putString("url", knowledgeData.getVideo_url());
                jumpToPage(AllScreenPlayVideoActivity.class, b, false);
            }
        });

    }


    /**
     * On first entry nothing is started; on later returns, for example back from full screen,
     * playback resumes from cur_length if it was playing before leaving and is not already playing.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    protected void onResume() {
        // VideoView.resume reopens the video source before any seek is attempted.
        video_middle_learn.resume();
        if (is_first_in) {
            is_first_in = false;
        } else {
            // Seek only when not already playing, e.g. back from full screen with cur_length
            // 45000: seekTo(45000), then start only if was_playing.
            if (!video_middle_learn.isPlaying()) {
                video_middle_learn.seekTo(cur_length);
                if (was_playing) {
                    video_middle_learn.start();
                }
            }
        }
        // Reset so an old true value cannot restart playback after a later pause where the video
        // was stopped.
        was_playing = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The OR keeps a true flag set by the full-screen handler, which has already paused the
        // video by the time this runs.
        was_playing = was_playing || video_middle_learn.isPlaying();
        video_middle_learn.pause();
        cur_length = video_middle_learn.getCurrentPosition();
        super.onPause();
    }

    /**
     * Only the back button id is handled, and it closes the page; any other id is ignored.
     */
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_btnback:
                finish();
                break;
        }
    }
}
