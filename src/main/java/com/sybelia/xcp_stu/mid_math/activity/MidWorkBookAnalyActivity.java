/*
 * Shows a class's workbook analysis in three tabs: student ranking, per-question results and
 * per-knowledge-point results. onCreate reads the launching Intent's extras and draws the ranking
 * from the passed "bean" without a request, then builds the top bar of class names. Tab buttons
 * and class-bar taps set the inherited httpurl from catalog_id, unit_class_id and the "from" mode,
 * fetch through RequestServer, and the callbacks store the result in fields before redrawing. Taps
 * on list rows or knowledge table rows fetch or pick detail data and open the matching detail
 * activity. The shared fields locPos, curPosition, unit_class_id and the cached result lists tie
 * these steps together, so each fetch must finish before its list rows are tapped.
 */
package com.sybelia.xcp_stu.mid_math.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.adapter.ChapterAnalyAdapter;
import com.sybelia.xcp_stu.adapter.QuesAnalyAdapter;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.javabean.menu.MenuClassData;
import com.sybelia.xcp_stu.mid_math.util.MathMidUrls;
import com.sybelia.xcp_stu.mid_math.webtools.HtmlTools;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.AnalysisStu;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.AnalysisiData;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.KnowAnalysis;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.KnowAnalysisResult;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.QuesAnalyAddResult;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.QuestionAnalysis;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.QuestionAnalysisResult;
import com.sybelia.xcp_stu.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 作业本学情分析
 *
 */
public class MidWorkBookAnalyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index of the visible tab: 0 ranking, 1 questions, 2 knowledge. A class-bar tap reads it to
     * choose which of the three requests to repeat for the newly chosen class.
     */
    private int locPos = 0;//第几个学情分析
    private int item_width;
    private int mScreenWidth;
    private int mScreenHeight = 0;
    private HorizontalScrollView mHorizontalScrollView;
    private ImageView mImageView/*滑动图片*/, back_btn;
    private TextView title_tv;
    private TextView analy_num_tv, analy_average_num_tv, sub_num_tv;
    private Button chapter_change_order_btn, chapter_more_btn, knowledge_analysis_btn, question_analysis_btn;
    private Button know_order_btn, ques_order_btn;
    private TextView ques_num_tv, know_num_tv;
    private LinearLayout chapter_layout, question_layout, knowledge_layout;
    private LinearLayout wrong_count_list, fail_layout;
    private TextView fail_tv;
    /**
     * Holds one label per entry of classDatas, in the same order, so changeNavState can recolour
     * the label at a tapped index.
     */
    TextView[] navItems;
    private ListView chapter_analy_list, ques_analysis_list;
    private WebView webview_analy_list;
    private LinearLayout mLinearLayout;
    List<MenuClassData> classDatas = null;
    private Bundle bundle = null;//路由参数
    AnalysisiData analysisiData = null;
    private List<AnalysisStu> stu_list = null;
    private AnalysisStu analysisStu = null;
    /**
     * Base URL for the knowledge WebView page, so relative script or style references in the
     * generated HTML resolve against the app's assets folder.
     */
    private String browserJSUrl = "file:///android_asset/";
    /**
     * Index of the highlighted tab button; it starts at 0 because initUi highlights button 0, and
     * changeBtnState skips all work when asked for this index again.
     */
    private int curPosition = 0;  //底部
    /**
     * Last offset in pixels given to the sliding indicator by moveImage; it is the start point of
     * the next slide.
     */
    private int topPosition = 0;  //顶部
    private List<Button> btn_list = new ArrayList<Button>();
    private List<LinearLayout> layout_list = new ArrayList<LinearLayout>();
    private ChapterAnalyAdapter chapterAnalyAdapter = null;
    private QuestionAnalysisResult questionAnalysisResult = null;
    List<QuestionAnalysis> questionAnalysises = null;
    QuestionAnalysis questionAnalysis = null;
    private KnowAnalysisResult knowAnalysisResult = null;
    ArrayList<KnowAnalysis> knowAnalysises;
    private LayoutInflater inflater;
    /**
     * Last path segment of every non-task URL; nothing in this class changes it from "0".
     */
    private String order = "0";
    private QuesAnalyAdapter quesAnalyAdapter = null;
    private Intent intent = null;
    private String stu_id = "";
    private String question_id = "";
    QuesAnalyAddResult quesAnalyAddResult = null;
    /**
     * Mode from the Intent extra "from"; the value "task" switches every request to the
     * MathMidUrls task prefixes, and any other value uses the workbook paths built with
     * String.format.
     */
    private String _from = "";
    private String pos = "";
    private String unit_class_id;
    private String catalog_id;
    private String unit_class_name;
    /**
     * Time in milliseconds of the last accepted row tap, shared by the student list and the
     * question list.
     */
    private long first_click = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUi must run first, because initNav reads classDatas and item_width, which initUi
        // sets.
        initUi();
        initNav();
    }

    private void initUi() {
        setContentView(R.layout.mid_activity_analysis);
        bundle = getIntent().getExtras();
        // The extras must hold a non-empty "class_list" and a "bean"; the first class becomes the
        // selected one on the next lines, and an empty list fails at get(0).
        classDatas = (List<MenuClassData>) bundle.getSerializable("class_list");
        analysisiData = (AnalysisiData) bundle.getSerializable("bean");
        unit_class_id = classDatas.get(0).getUnit_class_id();
        unit_class_name = classDatas.get(0).getUnit_class_name();
        catalog_id = bundle.getString("catalog_id");
        _from = bundle.getString("from");
        stu_list = analysisiData.getStu_list();
        title_tv = (TextView) findViewById(R.id.top_infotxt);
        title_tv.setText(bundle.getString("name"));
        back_btn = (ImageView) findViewById(R.id.top_btnback);
        back_btn.setVisibility(View.VISIBLE);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
        mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content);
        mImageView = (ImageView) findViewById(R.id.img1);
        chapter_layout = (LinearLayout) findViewById(R.id.chapter_layout);
        question_layout = (LinearLayout) findViewById(R.id.question_layout);
        knowledge_layout = (LinearLayout) findViewById(R.id.knowledge_layout);
        layout_list.add(chapter_layout);
        layout_list.add(question_layout);
        layout_list.add(knowledge_layout);
        layout_list.get(0).setVisibility(View.VISIBLE);
        chapter_more_btn = (Button) findViewById(R.id.chapter_more_btn);
        chapter_more_btn.setOnClickListener(this);
        question_analysis_btn = (Button) findViewById(R.id.question_analysis_btn);
        question_analysis_btn.setOnClickListener(this);
        knowledge_analysis_btn = (Button) findViewById(R.id.knowledge_analysis_btn);
        knowledge_analysis_btn.setOnClickListener(this);
        btn_list.add(chapter_more_btn);
        btn_list.add(question_analysis_btn);
        btn_list.add(knowledge_analysis_btn);
        btn_list.get(0).setBackgroundColor(getResources().getColor(R.color.btn_color));
        btn_list.get(0).setTextColor(getResources().getColor(R.color.white));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获取屏幕宽度
        mScreenWidth = dm.widthPixels;
        // Cell width is a quarter of the screen width less 40 px, so four class names fit side by
        // side and more scroll in the HorizontalScrollView. Example: a 1080 px screen gives (1080
        // - 40) / 4 = 260 px. The sliding image gets the same width so it sits under exactly one
        // cell.
        item_width = (DensityUtils.getScreenW(this) - 40) / 4;
        //设置图片宽度与导航项宽度相同
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        layoutParams.width = item_width;
        //获取屏幕高度
        mScreenHeight = dm.heightPixels;
        analy_num_tv = (TextView) findViewById(R.id.analy_num_tv);
        analy_average_num_tv = (TextView) findViewById(R.id.analy_average_num_tv);
        sub_num_tv = (TextView) findViewById(R.id.sub_num_tv);
        chapter_change_order_btn = (Button) findViewById(R.id.chapter_change_order_btn);
        chapter_change_order_btn.setOnClickListener(this);
        chapter_analy_list = (ListView) findViewById(R.id.chapter_analy_list);
        ques_num_tv = (TextView) findViewById(R.id.ques_num_tv);
        ques_order_btn = (Button) findViewById(R.id.ques_order_btn);
        ques_order_btn.setOnClickListener(this);
        ques_analysis_list = (ListView) findViewById(R.id.ques_analysis_list);
        know_num_tv = (TextView) findViewById(R.id.know_num_tv);
        know_order_btn = (Button) findViewById(R.id.know_order_btn);
        know_order_btn.setOnClickListener(this);
        webview_analy_list = (WebView) findViewById(R.id.webview_analy_list);
        webview_analy_list.getSettings().setJavaScriptEnabled(true);
        // Pages loaded into this WebView can call JSInterface methods as the global jsInterface;
        // showKnowAnaly's script calls click_position this way.
        webview_analy_list.addJavascriptInterface(new JSInterface(), "jsInterface");
        fail_layout = (LinearLayout) findViewById(R.id.fail_layout);
        fail_tv = (TextView) findViewById(R.id.fail_tv);
        fail_tv.setText("该班级暂无人提交结果");
        // Draws the first tab from the "bean" extra, so the ranking shows with no network call.
        initChapterData();
    }

    public void initChapterData() {
        // With no students, the ranking panel is hidden and the shared fail panel shown with its
        // "no submissions" text.
        if (analysisiData.getStu_list().size() == 0) {
            chapter_layout.setVisibility(View.GONE);
            fail_layout.setVisibility(View.VISIBLE);
        } else {
            chapter_layout.setVisibility(View.VISIBLE);
            fail_layout.setVisibility(View.GONE);
            // With one student there is nothing to reorder, so the order button is hidden; it is
            // shown again whenever a later fetch brings two or more.
            if (analysisiData.getStu_list().size() == 1) {
                chapter_change_order_btn.setVisibility(View.GONE);
            } else {
                chapter_change_order_btn.setVisibility(View.VISIBLE);
            }
            // A new adapter is built on each call because getWorkBookAnalysisHttp replaces
            // analysisiData with a new object.
            chapterAnalyAdapter = new ChapterAnalyAdapter(MidWorkBookAnalyActivity.this, analysisiData.getStu_list());
            chapter_analy_list.setAdapter(chapterAnalyAdapter);
            chapter_analy_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Ignores a tap that comes within 2000 ms of the last accepted one. Example:
                    // taps at 10000 ms and 11500 ms, and only the first fetches; a tap at 12100 ms
                    // fetches again.
                    if (System.currentTimeMillis() - first_click > 2000) {
                        first_click = System.currentTimeMillis();
                        // Reads stu_list, not the adapter, so stu_list must be the list drawn
                        // here; getWorkBookAnalysisHttp refreshes it before calling this method.
                        analysisStu = stu_list.get(position);
                        stu_id = analysisStu.getUser_id();
                        // Example of the non-task path: catalog_id "12" and student "88" give
                        // "/tea/math2/workbook/analysis/detail/question/12/88". Passing true makes
                        // the callback open the student's detail screen instead of filling the
                        // question tab.
                        if (_from.equals("task")) {
                            httpurl = MathMidUrls.GET_TASK_CLASS_RANK + catalog_id + "/question/" + stu_id + "/";

                        } else {
                            httpurl = String.format("/tea/math2/workbook/analysis/detail/question/%s/%s", catalog_id, stu_id);
                        }
                        getQuestionAnalysisData(httpurl, true);
                    }
                }
            });
            wrong_count_list = (LinearLayout) findViewById(R.id.wrong_count_list);
            analy_num_tv.setText(analysisiData.getQuestion_count());
            analy_average_num_tv.setText(analysisiData.getWrong_count());
            sub_num_tv.setText(analysisiData.getStu_count() + "名学生已提交");

        }
    }

    public void initQuesData() {
        // Same pattern as the ranking: an empty result shows the fail panel, a single question
        // hides the order button, and otherwise the count and list are drawn.
        if (questionAnalysisResult.getQuestionAnalysises().size() == 0) {
            question_layout.setVisibility(View.GONE);
            fail_layout.setVisibility(View.VISIBLE);
        } else {
            question_layout.setVisibility(View.VISIBLE);
            fail_layout.setVisibility(View.GONE);
            if (questionAnalysisResult.getQuestionAnalysises().size() == 1) {
                ques_order_btn.setVisibility(View.GONE);
            }
            ques_num_tv.setText(questionAnalysisResult.getQuestionAnalysises().size() + "道题");
            quesAnalyAdapter = new QuesAnalyAdapter(MidWorkBookAnalyActivity.this, questionAnalysisResult.getQuestionAnalysises());
            ques_analysis_list.setAdapter(quesAnalyAdapter);
            ques_analysis_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (System.currentTimeMillis() - first_click > 2000) {
                        first_click = System.currentTimeMillis();
                        // Indexes questionAnalysises, which getQuestionAnalysisData sets and the
                        // order button reverses, so the row order and this list match.
                        questionAnalysis = questionAnalysises.get(position);
                        question_id = questionAnalysis.getQid();
                        pos = questionAnalysis.getNumber1();
                        // Stores the question id and its number1 value in fields, because
                        // getStuQuesWrongData's callback puts them into the Intent after the
                        // request returns.
                        if (_from.equals("task")) {
                            httpurl = MathMidUrls.GET_TASK_ANALY_QUESTION_STAT + catalog_id + "/" + unit_class_id + "/" + question_id + "/";
                        } else {
                            httpurl = String.format("/tea/math2/workbook/analysis/question/stat/%s/%s/%s", catalog_id, unit_class_id, question_id);
                        }
                        getStuQuesWrongData(httpurl);
                    }
                }
            });
        }
    }

    public void initKnowData() {
        // An empty knowledge list shows the fail panel; a single point hides the order button.
        if (knowAnalysisResult.getData().size() == 0) {
            knowledge_layout.setVisibility(View.GONE);
            fail_layout.setVisibility(View.VISIBLE);
        } else {
            knowledge_layout.setVisibility(View.VISIBLE);
            fail_layout.setVisibility(View.GONE);
            if (knowAnalysisResult.getData().size() == 1) {
                know_order_btn.setVisibility(View.GONE);
            }
            know_num_tv.setText("考察" + knowAnalysisResult.getData().size() + "个知识点");
            // Caches the list that the WebView table is built from; JSInterface looks rows up by
            // index in this same list.
            knowAnalysises = knowAnalysisResult.getData();
            showKnowAnaly();
        }

    }

    private void showKnowAnaly() {
        // Script added after the table: a click on a row of the .student-state table body finds
        // that row's index among all body rows and passes it to jsInterface.click_position. It
        // uses the jQuery-style $ selector, which the page head or asset base must provide.
        String click_position_js = "<script>" +
                "\t$(\".student-state tbody tr\").on(\"click\",function(){\n" +
                "\t\t\tvar index = $(\".student-state tbody tr\").index($(this));\n" +
                "jsInterface.click_position(index);\n" +
                "\t\t\t});" +
                "</script>";
        // The table HTML comes from the same knowAnalysises list that JSInterface indexes, so row
        // index n maps to list entry n, including after a reverse.
        String html = HtmlTools.getHtmlHead() + HtmlTools.getKnowAnalysisHtml(knowAnalysises) + click_position_js + HtmlTools.getHtmlBottom();
        LogUtil.saveHtml(html, "bbbbbbb");
        // Loads the page as a string with the asset base URL, so it can use local asset files.
        webview_analy_list.loadDataWithBaseURL(browserJSUrl, html, "text/html", "UTF-8", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chapter_more_btn:
                locPos = 0;
                changeBtnState(0);
                // Task mode appends catalog_id and unit_class_id to the task prefix with no order
                // segment. Otherwise, for example, catalog_id "12", class "5" and order "0" give
                // "/tea/math2/workbook/analysis/rank/12/5/0".
                if (this._from.equals("task")) {
                    this.httpurl = MathMidUrls.GET_TASK_CLASS_RANK + this.catalog_id + "/" + this.unit_class_id + "/";
                } else {
                    this.httpurl = String.format("/tea/math2/workbook/analysis/rank/%s/%s/%s", this.catalog_id, this.unit_class_id, this.order);
                }
                getWorkBookAnalysisHttp(httpurl);
                break;
            case R.id.question_analysis_btn:
                locPos = 1;
                changeBtnState(1);
                if (this._from.equals("task")) {
                    this.httpurl = MathMidUrls.GET_TASK_ANALY_QUESTION + this.catalog_id + "/" + this.unit_class_id + "/";
                } else {
                    this.httpurl = String.format("/tea/math2/workbook/analysis/question/%s/%s/%s", this.catalog_id, this.unit_class_id, this.order);
                }
                // Passing false makes the callback draw the question tab in place.
                getQuestionAnalysisData(httpurl, false);
                break;
            case R.id.knowledge_analysis_btn:
                locPos = 2;
                changeBtnState(2);
                if (this._from.equals("task")) {
                    this.httpurl = MathMidUrls.GET_TASK_ANALY_KNOWLEDGE + this.catalog_id + "/" + this.unit_class_id + "/";
                } else {
                    this.httpurl = String.format("/tea/math2/workbook/analysis/knowledge/%s/%s/%s", this.catalog_id, this.unit_class_id, this.order);
                }
                getKnowAnalysisData(httpurl);
                break;
            case R.id.top_btnback:
                MidWorkBookAnalyActivity.this.finish();
                break;
            case R.id.know_order_btn:
                // Collections.reverse works in place, so pressing twice restores the first order;
                // the page is then rebuilt from the reversed list.
                knowAnalysises = knowAnalysisResult.getData();
                Collections.reverse(knowAnalysises);
                showKnowAnaly();
                break;
            case R.id.chapter_change_order_btn:
                // Reverses the list in analysisiData in place and rebinds a new adapter to it.
                Collections.reverse(analysisiData.getStu_list());
                chapterAnalyAdapter = new ChapterAnalyAdapter(MidWorkBookAnalyActivity.this, analysisiData.getStu_list());
                chapter_analy_list.setAdapter(chapterAnalyAdapter);
                chapterAnalyAdapter.notifyDataSetChanged();
                break;
            case R.id.ques_order_btn:
                questionAnalysises = questionAnalysisResult.getQuestionAnalysises();
                // Reverses the cached question list in place; the row-tap listener reads this same
                // field, so taps still match the shown order.
                Collections.reverse(questionAnalysises);
                quesAnalyAdapter = new QuesAnalyAdapter(MidWorkBookAnalyActivity.this, questionAnalysises);
                ques_analysis_list.setAdapter(quesAnalyAdapter);
                quesAnalyAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void initNav() {
        // One cell per class, in classDatas order, so the index i of a cell is also its index in
        // classDatas and navItems.
        navItems = new TextView[classDatas.size()];
        for (int i = 0; i < classDatas.size(); i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            final RelativeLayout layout = new RelativeLayout(MidWorkBookAnalyActivity.this);
            TextView tv = new TextView(MidWorkBookAnalyActivity.this);
            tv.setText(classDatas.get(i).getUnit_class_name());
            tv.setTextSize(14);
            tv.setTextColor(getResources().getColor(R.color.text_color));
            // A per-cell copy of i for the listener to capture; it is a separate variable from the
            // String field pos.
            int pos = i;
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.black));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(tv, params);
            navItems[i] = tv;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    changeNavState(pos);
                    // A tap on the class already shown only updates the bar; a different class
                    // replaces unit_class_id and unit_class_name and repeats the request for the
                    // current tab given by locPos.
                    if (!unit_class_id.equals(classDatas.get(pos).getUnit_class_id())) {
                        unit_class_id = classDatas.get(pos).getUnit_class_id();
                        unit_class_name = classDatas.get(pos).getUnit_class_name();
                        if (locPos == 0) {
                            if (_from.equals("task")) {
                                httpurl = MathMidUrls.GET_TASK_CLASS_RANK + catalog_id + "/" + unit_class_id + "/";
                            } else {
                                httpurl = String.format("/tea/math2/workbook/analysis/rank/%s/%s/%s", catalog_id, unit_class_id, order);
                            }
                            getWorkBookAnalysisHttp(httpurl);
                        } else if (locPos == 1) {
                            if (_from.equals("task")) {
                                httpurl = MathMidUrls.GET_TASK_ANALY_QUESTION + catalog_id + "/" + unit_class_id + "/";
                            } else {
                                httpurl = String.format("/tea/math2/workbook/analysis/question/%s/%s/%s", catalog_id, unit_class_id, order);
                            }
                            getQuestionAnalysisData(httpurl, false);
                        } else if (locPos == 2) {
                            if (_from.equals("task")) {
                                httpurl = MathMidUrls.GET_TASK_ANALY_KNOWLEDGE + catalog_id + "/" + unit_class_id + "/";
                            } else {
                                httpurl = String.format("/tea/math2/workbook/analysis/knowledge/%s/%s/%s", catalog_id, unit_class_id, order);
                            }
                            getKnowAnalysisData(httpurl);
                        }
                    }
                }
            });
            layout.setTag(i);
            // Each cell is item_width wide and 50 px tall, so the strip is classDatas.size() ×
            // item_width wide and scrolls when there are more than four classes.
            mLinearLayout.addView(layout, item_width, 50);
        }
    }

    public void changeBtnState(int position) {
        // For the chosen index, colours its button as active and shows its panel; the other
        // buttons go back to the default colours and their panels are hidden. btn_list and
        // layout_list must stay in the same tab order.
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

    /*
     * 更改顶部导航的效果
     */
    private void changeNavState(int position) {
        // Recolours every label, giving the active colour to the one at position, then slides the
        // indicator. The whole step is skipped when topPosition equals position.
        if (topPosition != position) {
            for (int i = 0; i < classDatas.size(); i++) {
                if (i == position) {
                    navItems[i].setTextColor(getResources().getColor(R.color.btn_color));
                } else {
                    navItems[i].setTextColor(getResources().getColor(R.color.text_color));
                }
            }
            moveImage(position);
        }
    }

    private void moveImage(int click_pos) {
        Animation mAnimation;
        // Slides the indicator from the last offset to the tapped cell's left edge. Example:
        // item_width 260 and click_pos 2 move it to 520 px. The 1 ms duration makes the move look
        // instant, and fillAfter keeps the image at the end point.
        mAnimation = new TranslateAnimation(topPosition, item_width * click_pos, 0, 0);
        mAnimation.setFillAfter(true);
        mAnimation.setDuration(1);
        mImageView.startAnimation(mAnimation);
        // Stores the offset just reached, in pixels, so the next slide starts from it.
        topPosition = item_width * click_pos;
    }

    public void getWorkBookAnalysisHttp(String url) {
        RequestServer.getAnalysisData(MidWorkBookAnalyActivity.this, url, null, new RequestServer.Callback() {

            @Override
            public void onSuccess(Object object) {
                // Replaces both analysisiData and stu_list before drawing, so the row-tap handler
                // and the order button read the new class's students. On failure nothing changes
                // and the previous data stays on screen.
                analysisiData = (AnalysisiData) object;
                stu_list = analysisiData.getStu_list();
                initChapterData();

            }

            @Override
            public void onFail(Object object) {

            }

        }, true, true, false);
    }

    /**
     * isAdd is true for a tap on a student row, and then the result goes to
     * MidStuChapterAnalyActivity with the tapped student; when false it fills the question tab.
     */
    public void getQuestionAnalysisData(String url, final boolean isAdd) {
        RequestServer.getQuesAnalysisData(MidWorkBookAnalyActivity.this, url, null, new RequestServer.Callback() {

            @Override
            public void onSuccess(Object object) {
                questionAnalysisResult = (QuestionAnalysisResult) object;
                // Kept in a field because the question row listener and the order button read it
                // after this callback returns.
                questionAnalysises = questionAnalysisResult.getQuestionAnalysises();
                if (isAdd) {
                    intent = new Intent();
                    intent.putExtra("analysisStu", analysisStu);
                    intent.putExtra("catalog_id", catalog_id);
                    intent.putExtra("bean", questionAnalysisResult);
                    intent.putExtra("from", _from);
                    intent.setClass(MidWorkBookAnalyActivity.this, MidStuChapterAnalyActivity.class);
                    startActivity(intent);
                } else {
                    initQuesData();
                }
                // Sets the student list clickable after every successful response. An empty onFail
                // leaves every field as it was.
                chapter_analy_list.setClickable(true);
            }

            @Override
            public void onFail(Object object) {

            }

        }, true, true, false);
    }

    public void getKnowAnalysisData(String url) {
        RequestServer.getKnowAnalysisData(MidWorkBookAnalyActivity.this, url, null, new RequestServer.Callback() {

            @Override
            public void onSuccess(Object object) {
                // Stores the result before initKnowData, which reads it and caches its data list
                // for the WebView and JSInterface.
                knowAnalysisResult = (KnowAnalysisResult) object;
                initKnowData();
            }

            @Override
            public void onFail(Object object) {

            }

        }, true, true, false);
    }

    public void getStuQuesWrongData(String url) {
        RequestServer.getStuQuesWrongData(MidWorkBookAnalyActivity.this, url, null, new RequestServer.Callback() {

            @Override
            public void onSuccess(Object object) {
                // On success opens MidStuQuesAnalyActivity with the question number saved in pos
                // as "name", the response as "bean", the class name, the question id and the mode;
                // on failure nothing happens.
                quesAnalyAddResult = (QuesAnalyAddResult) object;
                intent = new Intent();
                intent.putExtra("name", pos);
                intent.putExtra("bean", quesAnalyAddResult);
                intent.putExtra("class_name", unit_class_name);
                intent.putExtra("question_id", question_id);
                intent.putExtra("from", _from);
                intent.setClass(MidWorkBookAnalyActivity.this, MidStuQuesAnalyActivity.class);
                startActivity(intent);
                ques_analysis_list.setClickable(true);
            }

            @Override
            public void onFail(Object object) {

            }

        }, true, true, false);
    }

    class JSInterface {
        @JavascriptInterface
        public void click_position(int index) {
            intent = new Intent();
            intent.putExtra("know_id", knowAnalysises.get(index).getKnow_id());
            intent.putExtra("class_name", unit_class_name);
            intent.putExtra("from", _from);
            intent.putExtra("bean", knowAnalysises.get(index));
            intent.setClass(MidWorkBookAnalyActivity.this, MidStuKnowAnalyActivity.class);
            startActivity(intent);
        }
    }

}
