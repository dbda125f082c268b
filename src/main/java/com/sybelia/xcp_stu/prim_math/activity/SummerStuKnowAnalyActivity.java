/*
 * Shows, for one knowledge point, which students in a class have mastered it and which have not,
 * and on request a knowledge summary with an optional video. initUi reads the intent extras (class
 * name, a serialized KnowAnalysis bean, the knowledge id and "from"), renders the knowledge name
 * in a WebView and fills the mastery tab through initCountData. Two top buttons are paired by
 * index with two layouts, and changeBtnState switches between them. The first press of the
 * analysis button requests the analysis; its success callback stores the result in
 * stuKnowAnalyResult and builds the video and summary views in initAnalyData. The play-layer
 * listeners share playback state through is_first_click_play.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.mid_math.webtools.HtmlTools;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.KnowAnalysis;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.StuKnowAnalyResult;
import com.sybelia.xcp_stu.prim_math.webtools.GetHtmlTools;
import com.sybelia.xcp_stu.utils.AllScreenPlayVideoActivity;
import com.sybelia.xcp_stu.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.DensityUtils;

/**
* 某个题目中某一个知识点分析页面
 */
public class SummerStuKnowAnalyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shows the knowledge point name as a styled caption built from HtmlTools head and bottom
     * markup.
     */
    private WebView top_webView;
    private LinearLayout stu_know_add_layout;
    private LinearLayout videoVideo_layout;
    private TextView un_master_member, master_member, un_master_num, master_num;
    private RelativeLayout paly_layout = null;
    private WebView web_middle_learn = null;
    private VideoView video_middle_learn;
    private Button stu_k_add_btn, stu_k_analy_btn;
    private TextView all_show_text = null;
    /**
     * Index i in btn_list pairs with index i in layout_list, which changeBtnState relies on: 0 is
     * the mastery tab and 1 is the analysis tab.
     */
    private List<Button> btn_list = new ArrayList<Button>();
    private List<LinearLayout> layout_list = new ArrayList<LinearLayout>();
    private List<String> master = null;
    private List<String> n_master = null;
    private String unit_class_name = "";
    /**
     * Stays null until the analysis request succeeds; onClick checks it so the request is sent
     * only while no result has arrived.
     */
    StuKnowAnalyResult stuKnowAnalyResult = null;
    /**
     * Index of the selected tab; it starts at 0 because initUi highlights the first button.
     */
    private int curPosition = 0;
    private Bundle bundle = null;
    private String know_id = "";
    String Html = null;
    String problem = "";
    /**
     * Playback position in milliseconds, captured when switching to full screen and passed on as
     * "length".
     */
    private int cur_length = 0;
    /**
     * True until the video has been started once; the initUi play-layer handler starts on the
     * first tap and pauses on later taps.
     */
    private boolean is_first_click_play = true;
    private MediaController mediaController = null;
    private String _from = "";

    private KnowAnalysis knowAnalysis;
    /**
     * Base URL for loadDataWithBaseURL, so relative paths in the generated HTML resolve against
     * the app's assets folder.
     */
    private String browserJSUrl = "file:///android_asset/";//加载assets的URL

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
    }


    private void initUi() {
        setContentView(R.layout.activity_stu_k_analy);

        // The screen depends on the launching intent supplying extras with "class_name", "bean",
        // "know_id" and "from".
        bundle = getIntent().getExtras();
        unit_class_name = bundle.getString("class_name");
        // The bean's two name lists drive both counts and both name lists on the mastery tab.
        knowAnalysis = (KnowAnalysis) bundle.getSerializable("bean");

        know_id = bundle.getString("know_id");
        _from = bundle.getString("from");

        top_webView = (WebView) findViewById(R.id.top_webView);
        top_webView.setHorizontalScrollBarEnabled(false);// 水平
        top_webView.setVerticalScrollBarEnabled(false);// 竖直

        // 加载知识分析标题
        String hmtlTitle = HtmlTools.getWebTitleTop() + "<div class=\"caption\">\n" + knowAnalysis.getKnow_name() + "</div>" + HtmlTools.getHtmlBottom();
        // JavaScript is enabled before loading so that scripts referenced by the HTML head can
        // run.
        top_webView.getSettings().setJavaScriptEnabled(true);
        top_webView.loadDataWithBaseURL(browserJSUrl, hmtlTitle, "text/html", "UTF-8", null);

        n_master = knowAnalysis.getN_master();// 未掌握的学生
        master = knowAnalysis.getMaster();// 掌握的学生

        un_master_member = (TextView) findViewById(R.id.un_master_member);// 未掌握的学生名单
        master_member = (TextView) findViewById(R.id.master_member);// 掌握的学生名单
        un_master_num = (TextView) findViewById(R.id.un_master_num);// 未掌握的学生人数
        master_num = (TextView) findViewById(R.id.master_num);// 掌握的学生人数

        video_middle_learn = (VideoView) findViewById(R.id.video_middle_learn);// 视频的控件
        web_middle_learn = (WebView) findViewById(R.id.web_middle_learn);

        // Keeps an 854:480 aspect ratio relative to the screen width; for example, a width of 1080
        // gives 1080*480/854 = 607 with integer division.
        int h = DensityUtils.getScreenW(SummerStuKnowAnalyActivity.this) * 480 / 854;// 视频控件的高度--播放层
        video_middle_learn.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h));
        // The play-image overlay gets the same size, so it covers the video area exactly.
        findViewById(R.id.play_img).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h));// 播放层

        // progressDialog is created in initAnalyData before the video URI is set, and this
        // listener closes it once the video is ready.
        video_middle_learn.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // 缓冲完毕关闭提示框
                progressDialog.dismiss();
            }
        });
        video_middle_learn.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                progressDialog.dismiss();
                return false;
            }
        });

        stu_k_add_btn = (Button) findViewById(R.id.stu_k_add_btn);// 掌握情况按钮
        stu_k_add_btn.setOnClickListener(this);

        stu_k_analy_btn = (Button) findViewById(R.id.stu_k_analy_btn);// 知识分析按钮
        stu_k_analy_btn.setOnClickListener(this);
        btn_list.add(stu_k_add_btn);// 顶部按钮
        btn_list.add(stu_k_analy_btn);
        // The initial highlight of button 0 matches curPosition = 0.
        btn_list.get(0).setBackgroundColor(getResources().getColor(R.color.btn_color));
        btn_list.get(0).setTextColor(getResources().getColor(R.color.white));

        paly_layout = (RelativeLayout) findViewById(R.id.paly_layout);
        videoVideo_layout = (LinearLayout) findViewById(R.id.videoVideo_layout);//整个视频分析布局
        stu_know_add_layout = (LinearLayout) findViewById(R.id.stu_know_add_layout);//掌握未掌握布局
        all_show_text = (TextView) findViewById(R.id.all_screen_tv);

        // initAnalyData later replaces this listener with one that only starts playback.
        paly_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                // On the first tap, clear the cover background, hide the play image and start
                // playback; any later tap pauses.
                if (is_first_click_play) {
                    is_first_click_play = false;
                    video_middle_learn.setBackground(null);// 清除背景
                    paly_layout.findViewById(R.id.play_img).setVisibility(View.GONE);// 隐藏ui
                    video_middle_learn.start();//开始播放

                } else {
                    video_middle_learn.pause();
                }
            }
        });

        // Registering a listener makes the video view clickable, so taps on it are handled here
        // and do not reach paly_layout's handler.
        video_middle_learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

        // Tapping the play image starts playback directly and marks the first play as done, so the
        // layer handler will not repeat that setup.
        paly_layout.findViewById(R.id.play_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                is_first_click_play = false;
                video_middle_learn.setBackgroundResource(0);
                paly_layout.findViewById(R.id.play_img).setVisibility(View.GONE);
                video_middle_learn.start();// 开始播放

            }
        });

        // Added in the same order as btn_list, so each button index selects its own layout.
        layout_list.add(stu_know_add_layout);
        layout_list.add(videoVideo_layout);

        // Mastery data comes from the intent bean, so it is shown immediately without a request.
        initCountData();

    }

    /**
     * 加载掌握未掌握的数据
     */
    public void initCountData() {
        // Shows the class name and a count; for example, class "三班" with 3 names gives "三班 3名".
        un_master_num.setText(unit_class_name + " " + n_master.size() + "名");//未掌握
        master_num.setText(unit_class_name + " " + master.size() + "名");//已掌握

        // Each name is followed by "、", so ["A","B"] gives "A、B、" and an empty list gives an empty
        // text.
        String m_text = "";// 做答未掌握
        for (int i = 0; i < n_master.size(); i++) {
            m_text = m_text + n_master.get(i) + "、";
        }
        un_master_member.setText(m_text);

        String u_text = "";// 做答已经掌握
        for (int i = 0; i < master.size(); i++) {
            u_text = u_text + master.get(i) + "、";
        }
        master_member.setText(u_text);
    }

    private ProgressDialog progressDialog;
    private FinalBitmap fb;

    /**
     * 加载从服务器获取的知识分析数据
     */
    public void initAnalyData() {
        // Created here, before the video URI is set, so the prepared and error listeners have a
        // dialog to dismiss.
        progressDialog = ViewInject.getprogress(SummerStuKnowAnalyActivity.this, "正在缓冲...", false);
        //动态显示图片
        fb = FinalBitmap.create(this);
        if (!TextUtils.isEmpty(stuKnowAnalyResult.getVideo_image())) {
            fb.display(video_middle_learn, stuKnowAnalyResult.getVideo_image());
        }

        // 获取播放的url
        if (TextUtils.isEmpty(stuKnowAnalyResult.getVideo_url())) {
            video_middle_learn.setVisibility(View.GONE);
            all_show_text.setVisibility(View.GONE);
            progressDialog.dismiss();
        } else {
            // Setting the URI begins preparation; the prepared or error listener then closes the
            // dialog.
            Uri uri = Uri.parse(stuKnowAnalyResult.getVideo_url());
            mediaController = new MediaController(this);
            video_middle_learn.setMediaController(mediaController);//显示控制条
            video_middle_learn.setVideoURI(uri);
            video_middle_learn.requestFocus();
        }

        // 没有点播的视频
        if (TextUtils.isEmpty(stuKnowAnalyResult.getVideo_url())) {
            paly_layout.setVisibility(View.GONE);
            all_show_text.setVisibility(View.GONE);
        }

        // 知识归纳内容
        if (TextUtils.isEmpty(stuKnowAnalyResult.getContent())) {
            // Fallback text shown when the result has no summary content.
            problem = "亲，暂时没有知识归纳哦";
        } else {
            problem = stuKnowAnalyResult.getContent();
        }

        // Wraps the summary in styled HTML; unlike the title, it loads with a null base URL.
        String contentHtml = GetHtmlTools.getQuestionTitleHtml(problem, "", "");// 拼装样式
        Html = GetHtmlTools.getHtmlHead(0) + contentHtml + GetHtmlTools.getHtmlBottom();
        web_middle_learn.loadDataWithBaseURL(null, Html, "text/html", "UTF-8", null);

        all_show_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Pauses and records the position so the full-screen activity can continue from
                // the same point with the same URL.
                video_middle_learn.pause();
                cur_length = video_middle_learn.getCurrentPosition();
                Bundle b = new Bundle();
                b.putInt("length", cur_length);
                b.putString("url", stuKnowAnalyResult.getVideo_url());

                jumpToPage(AllScreenPlayVideoActivity.class, b, false);// 加载全屏Activity
            }
        });

        // Replaces the initUi listener: from now on, a tap on the layer only starts playback the
        // first time and never pauses.
        paly_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                if (is_first_click_play) {
                    is_first_click_play = false;
                    video_middle_learn.setBackground(null);// 清除背景
                    paly_layout.findViewById(R.id.play_img).setVisibility(View.GONE);// 隐藏ui
                    video_middle_learn.start();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btnback://返回按钮

                finish();
                break;
            case R.id.stu_k_add_btn://掌握情况按钮
                changeBtnState(0);
                break;

            case R.id.stu_k_analy_btn: // 知识分析按钮
                // Only the press that finds no result sends a request; the tab switches at once,
                // before any data arrives, and is filled in when the callback runs.
                if (stuKnowAnalyResult == null) { // 判断数据是否获取
                    // The request URL is the base constant, then the knowledge id, then a trailing
                    // "/".
                    httpurl = Constant.getSummerTaskAnalyKnowledge + know_id + "/";
                    getStuKnowAnalyData(httpurl);//服务器获取数据
                }
                changeBtnState(1);
                break;

        }
    }

    /**
     * 顶部的切换
     *
     * @param position
     */
    public void changeBtnState(int position) {
        // Does nothing when the tab is already selected; otherwise it highlights the chosen
        // button, shows its layout and resets and hides the other.
        if (curPosition != position) {
            for (int i = 0; i < btn_list.size(); i++) {
                if (i == position) {
                    btn_list.get(i).setBackgroundColor(getResources().getColor(R.color.btn_color));
                    btn_list.get(i).setTextColor(getResources().getColor(R.color.white));
                    layout_list.get(i).setVisibility(View.VISIBLE);
                } else {
                    btn_list.get(i).setBackgroundColor(getResources().getColor(R.color.background));
                    btn_list.get(i).setTextColor(getResources().getColor(R.color.text_color));
                    layout_list.get(i).setVisibility(View.GONE);
                }
            }
            curPosition = position;
        }
    }

    /**
     * 获取知识点分析数据
     */
    public void getStuKnowAnalyData(String url) {

        // On success the result is cast and the views are built; on failure nothing changes, so
        // stuKnowAnalyResult stays null and the next press sends the request again.
        RequestServer.getStuKnowAnalyData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                stuKnowAnalyResult = (StuKnowAnalyResult) object;
                initAnalyData();
            }

            @Override
            public void onFail(Object object) {
            }
        }, true, true, false);


    }
}
