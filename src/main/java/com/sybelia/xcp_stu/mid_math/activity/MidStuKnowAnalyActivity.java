/*
 * Shows one knowledge point's mastery split and, on request, its explanation video and text.
 * initUi reads the launching Intent's extras, builds the title page, the video area and the two
 * tab buttons, then fills in the mastered and not-mastered name lists. The first tap on the
 * explanation tab fetches the explanation through RequestServer. The success callback stores the
 * result and hands it to initAnalyData, which loads the video and the content page. Full-screen
 * playback runs in AllScreenPlayVideoActivity and returns its position through onActivityResult.
 */
package com.sybelia.xcp_stu.mid_math.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.sybelia.xcp_stu.mid_math.util.MathMidUrls;
import com.sybelia.xcp_stu.mid_math.webtools.HtmlTools;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.KnowAnalysis;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.StuKnowAnalyResult;
import com.sybelia.xcp_stu.utils.AllScreenPlayVideoActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.DensityUtils;

public class MidStuKnowAnalyActivity extends BaseActivity implements View.OnClickListener {


    private WebView top_webView;
    private LinearLayout videoVideo_layout;
    private VideoView video_middle_learn;
    private RelativeLayout paly_layout = null;
    private WebView web_middle_learn = null;

    private Button stu_k_add_btn;
    private Button stu_k_analy_btn;
    private TextView all_show_text = null;
    private LinearLayout all_layout;
    private LinearLayout stu_know_add_layout;

    /**
     * Tab buttons. Index i here pairs with index i of layout_list, and changeBtnState relies on
     * that pairing.
     */
    private List<Button> btn_list = new ArrayList<>();
    /**
     * Filled in initUi with the mastery layout at 0 and the video layout at 1, matching btn_list.
     */
    private List<LinearLayout> layout_list = new ArrayList<>();
    private String browserJSUrl = "file:///android_asset/";
    private List<String> master = null;
    private List<String> n_master = null;
    private TextView master_member, master_num, un_master_member, un_master_num;
    private String unit_class_name = "";

    StuKnowAnalyResult stuKnowAnalyResult = null;
    /**
     * Starts at 0 because initUi highlights the first tab, so changeBtnState(0) does nothing until
     * another tab is chosen.
     */
    private int curPosition = 0;
    private Bundle bundle = null;
    private KnowAnalysis knowAnalysis;
    private String know_id = "";
    String Html = null;
    String problem = "";
    private int cur_length = 0;
    /**
     * Shared by the play-area and play-image click handlers; it decides whether a tap on the play
     * area starts playback.
     */
    private boolean is_first_click_play = true;
    private MediaController mediaController = null;
    private ProgressDialog progressDialog;
    private FinalBitmap fb;
    private String _from = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
    }

    /**
     * 初始化UI控件
     */
    private void initUi() {
        setContentView(R.layout.activity_stu_k_analy);
        // The extras must carry a Serializable KnowAnalysis under "bean" and a "from" string. The
        // bean is dereferenced here without a null check, and "from" is dereferenced in onClick.
        bundle = getIntent().getExtras();
        unit_class_name = bundle.getString("class_name");
        knowAnalysis = (KnowAnalysis) bundle.getSerializable("bean");
        know_id = bundle.getString("know_id");
        _from = bundle.getString("from");
        n_master = knowAnalysis.getN_master();
        master = knowAnalysis.getMaster();

        un_master_member = (TextView) findViewById(R.id.un_master_member);
        master_member = (TextView) findViewById(R.id.master_member);
        un_master_num = (TextView) findViewById(R.id.un_master_num);
        master_num = (TextView) findViewById(R.id.master_num);

        top_webView = (WebView) findViewById(R.id.top_webView);
        top_webView.setHorizontalScrollBarEnabled(false);
        top_webView.setVerticalScrollBarEnabled(false);
        String hmtlTitle = HtmlTools.getWebTitleTop() + "<div class=\"caption\">\n" +
                knowAnalysis.getKnow_name() + "</div>" + HtmlTools.getHtmlBottom();
        top_webView.getSettings().setJavaScriptEnabled(true);
        top_webView.loadDataWithBaseURL(browserJSUrl, hmtlTitle, "text/html", "UTF-8", null);
        video_middle_learn = (VideoView) findViewById(R.id.video_middle_learn);
        web_middle_learn = (WebView) findViewById(R.id.web_middle_learn);
        // Keeps an 854:480 frame ratio at full screen width; a screen 1080 pixels wide gives
        // 1080*480/854 = 607 after integer division.
        int h = DensityUtils.getScreenW(this) * 480 / 854;
        video_middle_learn.setLayoutParams(new RelativeLayout.LayoutParams(-1
                , h));
        // The play image gets the same full width and height as the video view.
        findViewById(R.id.play_img).setLayoutParams(new RelativeLayout.LayoutParams(-1, h));
        video_middle_learn.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // the buffering dialog only exists when a preview image was set
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
        video_middle_learn.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // After closing the buffering dialog, returning false leaves the error to the
                // VideoView's own handling.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                return false;
            }
        });
        stu_k_add_btn = (Button) findViewById(R.id.stu_k_add_btn);
        stu_k_add_btn.setOnClickListener(this);
        stu_k_analy_btn = (Button) findViewById(R.id.stu_k_analy_btn);
        stu_k_analy_btn.setOnClickListener(this);
        btn_list.add(stu_k_add_btn);
        btn_list.add(stu_k_analy_btn);

        // Highlights the first tab at start, in line with curPosition being 0.
        btn_list.get(0).setBackgroundColor(getResources().getColor(R.color.btn_color));
        btn_list.get(0).setTextColor(getResources().getColor(R.color.white));
        paly_layout = (RelativeLayout) findViewById(R.id.paly_layout);
        videoVideo_layout = (LinearLayout) findViewById(R.id.videoVideo_layout);
        stu_know_add_layout = (LinearLayout) findViewById(R.id.stu_know_add_layout);
        all_show_text = (TextView) findViewById(R.id.all_screen_tv);
        all_layout = (LinearLayout) findViewById(R.id.all_layout);

        //点击播放
        paly_layout.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // Until initAnalyData replaces this listener, the first tap clears the preview
                // background, hides the play image and starts playback, and later taps pause.
                if (is_first_click_play) {
                    is_first_click_play = false;
                    video_middle_learn.setBackground(null);
                    paly_layout.findViewById(R.id.play_img).setVisibility(View.GONE);
                    video_middle_learn.start();
                } else
                    video_middle_learn.pause();
            }
        });
        // Setting an empty listener makes the video view clickable while doing nothing on a tap.
        video_middle_learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Unlike the play area, this starts playback on every tap, not just the first, and also
        // clears the first-tap flag.
        paly_layout.findViewById(R.id.play_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                is_first_click_play = false;
                video_middle_learn.setBackground(null);
                paly_layout.findViewById(R.id.play_img).setVisibility(View.GONE);
                video_middle_learn.start();
            }
        });

        // Order must match btn_list: the mastery list at 0, the video and explanation at 1.
        layout_list.add(stu_know_add_layout);
        layout_list.add(videoVideo_layout);
        initCountData();
    }

    /**
     * Writes each count as the class name, a space, the list size and 名, then joins the names of
     * each list.
     */
    public void initCountData() {
        un_master_num.setText(unit_class_name + " " + n_master.size() + "名");
        master_num.setText(unit_class_name + " " + master.size() + "名");
        String m_text = "";
        // Every name is followed by 、, including the last, so ["A","B"] yields "A、B、" and an empty
        // list leaves the text empty.
        for (int i = 0; i < n_master.size(); i++) {
            m_text += n_master.get(i) + "、";
        }
        un_master_member.setText(m_text);

        String u_text = "";
        for (int i = 0; i < master.size(); i++) {
            u_text += master.get(i) + "、";
        }
        master_member.setText(u_text);
    }

    /**
     * 初始化知识讲解数据
     */
    public void initAnalyData() {
        // Requires stuKnowAnalyResult to be set; it is only called from the request's success
        // callback. A preview image creates the buffering dialog and loads the image into the
        // video view. The dialog is then closed by onPrepared, onError or an empty video URL.
        if (!TextUtils.isEmpty(stuKnowAnalyResult.getVideo_image())) {
            progressDialog = ViewInject.getprogress(this, "正在缓冲...", false);
            fb = FinalBitmap.create(this);
            fb.display(video_middle_learn, stuKnowAnalyResult.getVideo_image());
        }
        // An empty video URL hides the video views and leaves the player without a URI.
        if (TextUtils.isEmpty(stuKnowAnalyResult.getVideo_url())) {
            video_middle_learn.setVisibility(View.GONE);
            all_show_text.setVisibility(View.GONE);
            all_layout.setVisibility(View.GONE);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } else {
            // A non-empty URL is parsed and set as the video source, with a MediaController
            // attached for playback controls.
            Uri uri = Uri.parse(stuKnowAnalyResult.getVideo_url());
            mediaController = new MediaController(this);
            video_middle_learn.setMediaController(mediaController);
            video_middle_learn.setVideoURI(uri);
            video_middle_learn.requestFocus();
        }
        // The same empty-URL case also hides the play area, so no play control is shown without a
        // source.
        if (TextUtils.isEmpty(stuKnowAnalyResult.getVideo_url())) {
            paly_layout.setVisibility(View.GONE);
            all_show_text.setVisibility(View.GONE);
        }
        String contentHtml = "";
        // An empty content string is replaced with a fallback message, so the page always has
        // text.
        if (TextUtils.isEmpty(stuKnowAnalyResult.getContent())) {
            problem = "亲，暂时没有知识归纳哦";
        } else
            problem = stuKnowAnalyResult.getContent();

        contentHtml = HtmlTools.getKnowledgeLearnHtml(problem, "", "");
        web_middle_learn.getSettings().setJavaScriptEnabled(true);
        Html = HtmlTools.getHtmlHeadBodyWhite() + contentHtml + HtmlTools.getHtmlBottom();
        web_middle_learn.loadDataWithBaseURL(browserJSUrl, Html, "text/html", "UTF-8", null);
        // The full-screen control pauses playback here and records the position in milliseconds.
        // It passes that position and the URL to the full-screen activity under request code 1.
        all_show_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MidStuKnowAnalyActivity.this, AllScreenPlayVideoActivity.class);
                video_middle_learn.pause();
                cur_length = video_middle_learn.getCurrentPosition();
                intent.putExtra("length", cur_length);
                intent.putExtra("url", stuKnowAnalyResult.getVideo_url());
                startActivityForResult(intent, 1);
            }
        });
        // Replaces the play-area listener set in initUi. From here on, a tap on the play area only
        // starts playback on the first tap and never pauses.
        paly_layout.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                if (is_first_click_play) {
                    is_first_click_play = false;
                    video_middle_learn.setBackground(null);
                    paly_layout.findViewById(R.id.play_img).setVisibility(View.GONE);
                    video_middle_learn.start();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with result code 1 resumes playback at the returned "length",
        // defaulting to 0. Any other result leaves the video paused where the full-screen control
        // stopped it.
        if (requestCode == 1 && resultCode == 1) {
            video_middle_learn.seekTo(data.getIntExtra("length", 0));
            video_middle_learn.start();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btnback:
                finish();
                break;
            case R.id.stu_k_add_btn:
                changeBtnState(0);
                break;
            case R.id.stu_k_analy_btn:
                // The explanation is fetched only while no result is stored. A failed request
                // leaves the result null, so the next tap on this tab sends the request again.
                if (stuKnowAnalyResult == null) {
                    // A "from" of "task" selects the task endpoint followed by know_id and a
                    // trailing slash. Any other value puts know_id into the workbook explanation
                    // path.
                    if (_from.equals("task"))
                        httpurl = MathMidUrls.GET_TASK_ANALY_KNOWLEDGE + know_id + "/";
                    else
                        httpurl = String.format("/tea/math2/workbook/analysis/knowledge/explain/%s", know_id);
                    getStuKnowAnalyData(httpurl);
                }
                changeBtnState(1);
                break;
            default:
                break;
        }
    }


    /**
     * 改变按钮样式
     *
     * @param position 当前选中标记位
     */
    public void changeBtnState(int position) {
        // Reselecting the current tab returns early, so calling changeBtnState(1) twice changes
        // nothing the second time.
        if (curPosition == position) {
            return;
        }
        // The chosen index gets the highlight colours and its layout is shown. Every other index
        // gets the background and text colours and its layout is hidden.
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

    /**
     * 获取学生知识点分析的知识讲解数据
     */
    public void getStuKnowAnalyData(String url) {
        RequestServer.getStuKnowAnalyData(MidStuKnowAnalyActivity.this
                , url, null, new RequestServer.Callback() {
                    @Override
                    public
                    void onSuccess(Object object) {
                        // The callback's object is cast to StuKnowAnalyResult and stored before
                        // initAnalyData reads it.
                        stuKnowAnalyResult = (StuKnowAnalyResult) object;
                        initAnalyData();
                    }

                    // Failure is ignored. The explanation tab still switches, showing its layout
                    // without loaded video or text.
                    @Override
                    public
                    void onFail(Object object) {
                    }
                }, true, true, false);
    }

}
