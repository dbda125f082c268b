/*
 * Presents one knowledge point passed in as a serialized bean: its name goes in a small top
 * WebView, its content (or a fallback message) in the main WebView, and an optional video below.
 * Both pages are HTML strings assembled from HtmlTools fragments and loaded against the asset
 * folder. Video playback starts only when the play cover is tapped. curPlayPosition carries the
 * position across pause, the full-screen player and resume. The bean must be read before initUi
 * and initData, and initData uses the views that initUi finds.
 */
package com.sybelia.xcp_stu.mid_math.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.mid_math.javabean.MMKnowledgeBean;
import com.sybelia.xcp_stu.mid_math.webtools.HtmlTools;
import com.sybelia.xcp_stu.utils.AllScreenPlayVideoActivity;
import com.sybelia.xcp_stu.utils.LogUtil;

import net.tsz.afinal.FinalBitmap;

/**
 * 知识点学习
 *
 */
public class MMKnowledgeLearnActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;// 问题显示
    private WebView top_webView;// 顶部内容显示
    private ImageView top_btnback;// 返回

    /**
     * Set from the "bean" extra; the screen finishes when it is absent.
     */
    private MMKnowledgeBean mMMKnowledgeBean;

    /**
     * FinalBitmap instance used to draw the video's cover image onto the VideoView.
     */
    private FinalBitmap fb_ = null;

    private View videoLayout;
    private VideoView videoVideo;
    private RelativeLayout play_img;
    private ImageView all_screen_img;
    private TextView all_screen_tv;

    /**
     * Base URL for loadDataWithBaseURL, so relative references in the generated HTML resolve from
     * the app's assets folder.
     */
    private String browserJSUrl = "file:///android_asset/";
    String Html = null;
    String problem = "";
    /**
     * Last known playback position in milliseconds; it is written on pause and before going full
     * screen, and read by playVideo.
     */
    private int curPlayPosition = 0;

    @TargetApi(8)
    @Override
    protected void onResume() {
        super.onResume();
        videoVideo.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is only recorded while playing; if the video was already paused, the
        // earlier value stays.
        if (videoVideo.isPlaying()) {
            videoVideo.pause();
            curPlayPosition = videoVideo.getCurrentPosition();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveBundle();
        fb_ = FinalBitmap.create(this);
        initUi();
        initData();
    }

    private void receiveBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mMMKnowledgeBean = (MMKnowledgeBean) bundle.getSerializable("bean");
        }
        if (mMMKnowledgeBean == null) {
            finish();
        }
    }

    private void initUi() {
        // Inflates the layout here, so every findViewById call below depends on this coming first.
        setContentView(R.layout.mm_activity_knowledge_leran);

        webView = (WebView) findViewById(R.id.webView);
        top_webView = (WebView) findViewById(R.id.top_webView);
        top_webView.setHorizontalScrollBarEnabled(false);// 滚动条水平不显示
        top_webView.setVerticalScrollBarEnabled(false);// 滚动条垂直不显示

        top_btnback = (ImageView) findViewById(R.id.top_btnback);
        top_btnback.setOnClickListener(this);

        videoLayout = findViewById(R.id.videoLayout);
        videoVideo = (VideoView) findViewById(R.id.videoVideo);
        play_img = (RelativeLayout) findViewById(R.id.play_img);
        play_img.setOnClickListener(this);
        all_screen_img = (ImageView) findViewById(R.id.all_screen_img);
        all_screen_img.setOnClickListener(this);
        all_screen_tv = (TextView) findViewById(R.id.all_screen_tv);
        all_screen_tv.setOnClickListener(this);
    }

    private void initData() {
        // An empty or null video URL hides the whole video area. Otherwise the cover image is
        // shown and the player is prepared without starting.
        if (TextUtils.isEmpty(mMMKnowledgeBean.getVideo_url())) {
            videoLayout.setVisibility(View.GONE);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
            fb_.display(videoVideo, mMMKnowledgeBean.getImage_url());
            initVideoView();
        }

        if (TextUtils.isEmpty(mMMKnowledgeBean.getContent())) {
            // Fallback text shown when the bean has no content.
            problem = "亲，暂时没有知识归纳哦";
        } else {
            problem = mMMKnowledgeBean.getContent();
        }

        // The title page is the shared header, then the bean's name in a caption div, then the
        // shared footer.
        String hmtlTitle = HtmlTools.getWebTitleTop()
                + "<div class=\"caption\">\n"
                + mMMKnowledgeBean.getName()
                + "</div>"
                + HtmlTools.getHtmlBottom();

        top_webView.getSettings().setJavaScriptEnabled(true);
        top_webView.loadDataWithBaseURL(browserJSUrl, hmtlTitle, "text/html", "UTF-8", null);

        // The content HTML wraps problem with two empty extra arguments, then gets the white body
        // header and the common footer.
        String contentHtml = HtmlTools.getKnowledgeLearnHtml(problem, "", "");

        Html = HtmlTools.getHtmlHeadBodyWhite() + contentHtml + HtmlTools.getHtmlBottom();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(browserJSUrl, Html, "text/html", "UTF-8", null);
        LogUtil.showError(getClass(), "==" + Html);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the full-screen player's result (request 1, result 1) resumes playback here. It
        // seeks to the position returned in "length", or 0 if that is missing.
        if (requestCode == 1 && resultCode == 1) {
            videoVideo.seekTo(data.getIntExtra("length", 0));
            videoVideo.start();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btnback://返回
                finish();
                break;
            case R.id.play_img://播放
                play_img.setVisibility(View.GONE);
                // Removes the view's background, where the cover image was drawn, so it does not
                // cover the video.
                videoVideo.setBackgroundResource(0);
                playVideo();
                break;
            case R.id.all_screen_tv://全屏播放
            case R.id.all_screen_img://全屏播放
                // Pauses the inline player and hands the current position and URL to the
                // full-screen player. Its result comes back through onActivityResult with request
                // code 1.
                videoVideo.pause();
                curPlayPosition = videoVideo.getCurrentPosition();
                Intent intent = new Intent(this, AllScreenPlayVideoActivity.class);
                intent.putExtra("length", curPlayPosition);
                intent.putExtra("url", mMMKnowledgeBean.getVideo_url());
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Standard playback controls attached in initVideoView.
     */
    private MediaController mediaController;

    /**
     * Attaches the controls and the video URI; playback itself waits for playVideo.
     */
    private void initVideoView() {
        Uri uri = Uri.parse(mMMKnowledgeBean.getVideo_url());
        mediaController = new MediaController(this);
        videoVideo.setMediaController(mediaController);
        videoVideo.setVideoURI(uri);

        videoVideo.requestFocus();
    }

    private void playVideo() {
        // Resumes from curPlayPosition, which is 0 on the first play.
        videoVideo.seekTo(curPlayPosition);
        videoVideo.start();
    }
}
