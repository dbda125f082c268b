/*
 * Shows one class's analysis of a workbook or task catalog in three tabs: per-student chapter
 * results, per-question results and per-knowledge-point results, with a horizontal strip of
 * classes above them for switching class. The launch extras supply the class list, the first
 * chapter result and catalog_id. The 'from' extra chooses between task endpoints and workbook
 * endpoints, and the workbook URLs end with the order value. Tab buttons, class taps and list-row
 * taps each build a URL into the shared httpurl field and pass it to one of four RequestServer
 * fetchers. Their success callbacks either refill a tab through the init*Data methods or start a
 * detail activity with the result, while locPos and unit_class_id decide what a class tap reloads.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import com.sybelia.xcp_stu.adapter.KnowAnalyAdapter;
import com.sybelia.xcp_stu.adapter.QuesAnalyAdapter;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.javabean.menu.MenuClassData;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.AnalysisStu;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.AnalysisiData;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.KnowAnalysis;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.KnowAnalysisResult;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.QuesAnalyAddResult;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.QuestionAnalysis;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.QuestionAnalysisResult;
import com.sybelia.xcp_stu.utils.Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

/****************************************************************
 * @类名: WorkBookAnalyActivity
 * @功能描述:作业本中的题目分析
 *
 *************************************************************** */
public class WorkBookAnalyActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_tv;
    private LinearLayout fail_layout;
    private TextView fail_tv;
    private ImageView mImageView;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mLinearLayout;
    private int mScreenWidth;
    /**
     * One TextView per entry of classDatas, in the same order, so changeNavState can recolor the
     * strip by index.
     */
    TextView[] navItems;
    /**
     * Index of the active tab (0 chapter, 1 question, 2 knowledge); a class tap refetches only the
     * tab at this index.
     */
    private int locPos = 0;
    /**
     * Pixel width of each class cell and of the indicator image; moveImage slides the indicator by
     * whole multiples of it.
     */
    private int item_width;
    private int mScreenHeight = 0;
    /**
     * Classes from the 'class_list' extra; entry 0 is the class whose data arrives preloaded in
     * the 'bean' extra.
     */
    List<MenuClassData> classDatas = null;
    private Bundle bundle = null;
    AnalysisiData analysisiData = null;
    private TextView analy_num_tv, sub_num_tv, analy_average_num_tv;
    private Button chapter_more_btn, chapter_change_order_btn;
    private ListView chapter_analy_list;
    private LinearLayout wrong_count_list;
    /**
     * Rows behind the chapter list; a chapter row click reads the student at the clicked position
     * from here, and each chapter fetch reassigns it.
     */
    private List<AnalysisStu> stu_list = null;
    private Button question_analysis_btn, knowledge_analysis_btn;
    private Button ques_order_btn, know_order_btn;
    private ListView ques_analysis_list, know_analy_list;
    private TextView ques_num_tv, know_num_tv;  //提示信息
    private AnalysisStu analysisStu = null;
    /**
     * Tab currently highlighted by changeBtnState; it starts at 0 to match the chapter button that
     * initUi highlights by hand.
     */
    private int curPosition = 0;
    /**
     * Horizontal offset in pixels where the indicator image last stopped; moveImage animates from
     * this value and then overwrites it.
     */
    private int topPosition = 0;
    /**
     * btn_list and layout_list are parallel: index i holds a tab button and the layout it reveals,
     * using the same numbering as locPos.
     */
    private List<Button> btn_list = new ArrayList<>();
    private List<LinearLayout> layout_list = new ArrayList<>();
    private LinearLayout chapter_layout, question_layout, knowledge_layout;
    private String unit_class_id;
    private String catalog_id;
    private String unit_class_name;
    private ChapterAnalyAdapter chapterAnalyAdapter = null;
    private QuestionAnalysisResult questionAnalysisResult = null;
    List<QuestionAnalysis> questionAnalysises = null;
    QuestionAnalysis questionAnalysis = null;
    private KnowAnalysisResult knowAnalysisResult = null;
    List<KnowAnalysis> knowAnalysises;
    /**
     * Appended as the last path segment of every non-task tab URL; task URLs end with the class id
     * instead.
     */
    private String order = "0";//答题顺序标志位
    private QuesAnalyAdapter quesAnalyAdapter = null;
    private KnowAnalyAdapter knowAnalyAdapter = null;
    private Intent intent = null;
    /**
     * stu_id and question_id are set by row clicks just before a fetch and then read while
     * building the URL or the launch intent.
     */
    private String stu_id = "";
    private String question_id = "";
    QuesAnalyAddResult quesAnalyAddResult = null;
    private LayoutInflater inflater;
    private ImageView back_btn;
    /**
     * Value of the 'from' extra; "task" selects the task endpoints, any other value the workbook
     * endpoints, and it is forwarded to every activity this screen starts.
     */
    private String _from = "";
    /**
     * Question number from the clicked question row, passed to StuQuesAnalyActivity under the
     * 'name' key.
     */
    private String pos = "";
    /**
     * Time in milliseconds of the last accepted chapter or question row click; both lists share
     * it, so one accepted click blocks rows in either list for two seconds.
     */
    private long first_click = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUi must run before initNav, because initNav reads classDatas and sizes its cells
        // with item_width, both of which are set in initUi.
        initUi();
        initNav();
    }

    private void initUi() {
        setContentView(R.layout.activity_analysis);
        // Precondition: the extras hold a non-empty 'class_list', a 'bean' with the first chapter
        // result, 'catalog_id', 'from' and 'name'; an empty class list throws at get(0), and a
        // missing 'from' makes the later equals calls throw.
        bundle = getIntent().getExtras();
        classDatas = (List<MenuClassData>) bundle.getSerializable("class_list");
        analysisiData = (AnalysisiData) bundle.getSerializable("bean");
        // The first class is the initial selection, which matches the preloaded bean.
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
        // The order of these adds fixes the tab indices that changeBtnState and locPos rely on.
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
        // Highlight the chapter button by hand, because changeBtnState(0) would do nothing while
        // curPosition is already 0.
        btn_list.get(0).setBackgroundColor(getResources().getColor(R.color.btn_color));
        btn_list.get(0).setTextColor(getResources().getColor(R.color.white));
        //获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        // Four cells fit across the screen after 40 px are set aside; on a 1080 px wide screen
        // each cell is (1080 - 40) / 4 = 260 px, and integer division drops any remainder.
        item_width = (DensityUtils.getScreenW(this) - 40) / 4;
        mImageView.getLayoutParams().width = item_width;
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
        know_analy_list = (ListView) findViewById(R.id.know_analy_list);
        fail_layout = (LinearLayout) findViewById(R.id.fail_layout);
        fail_tv = (TextView) findViewById(R.id.fail_tv);
        // One message serves every tab, since each init*Data method shows this same fail_layout
        // when its list is empty.
        fail_tv.setText("该班级暂无人提交结果");
        // Fills the chapter tab from the preloaded bean, so the first screen needs no request.
        initChapterData();
    }

    /**
     * 初始化章节数据
     */
    public void initChapterData() {
        // An empty student list replaces the chapter tab with fail_layout; otherwise the tab is
        // shown, and the reverse-order button appears only with two or more rows, since reversing
        // a single row changes nothing.
        if (analysisiData.getStu_list().size() == 0) {  //班级章节里面都没有人提交
            chapter_layout.setVisibility(View.GONE);
            fail_layout.setVisibility(View.VISIBLE);
        } else {
            chapter_layout.setVisibility(View.VISIBLE);
            fail_layout.setVisibility(View.GONE);
            if (analysisiData.getStu_list().size() == 1) {
                chapter_change_order_btn.setVisibility(View.GONE);
            } else {
                chapter_change_order_btn.setVisibility(View.VISIBLE);
            }
            // A new adapter is built on every call, so each successful chapter fetch replaces the
            // list contents wholesale.
            chapterAnalyAdapter = new ChapterAnalyAdapter(this, analysisiData.getStu_list());
            chapter_analy_list.setAdapter(chapterAnalyAdapter);
            chapter_analy_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //防止连续点击
                    if (System.currentTimeMillis() - first_click > 2000) {
                        // A click is accepted only when more than 2000 ms have passed since the
                        // last accepted one; first_click starts at 0, so the very first click
                        // always passes.
                        first_click = System.currentTimeMillis();
                        analysisStu = stu_list.get(position);
                        stu_id = analysisStu.getUser_id();
                        // Both URL forms end with the student id; the task form inserts a
                        // "question/" segment before it, and the workbook form uses the
                        // chapter-detail endpoint.
                        if (_from.equals("task")) {
                            httpurl = Constant.getTaskClassRank + catalog_id + "/" + "question/" + stu_id + "/";
                        } else {
                            httpurl = Constant.getStuChapterMore + catalog_id + "/" + stu_id + "/";
                        }
                        // isAdd true makes the callback open StuChapterAnalyActivity for this
                        // student instead of refilling the question tab.
                        getQuestionAnalysisData(httpurl, true);
                    }
                }
            });
            wrong_count_list = (LinearLayout) findViewById(R.id.wrong_count_list);
            // The three summary texts come straight from the current analysisiData, so they
            // refresh whenever a chapter fetch succeeds.
            analy_num_tv.setText(analysisiData.getQuestion_count());
            analy_average_num_tv.setText(analysisiData.getWrong_count());
            sub_num_tv.setText(analysisiData.getStu_count() + "名学生已提交");
        }
    }

    public void initQuesData() {
        // Same handling as the chapter tab: an empty list shows fail_layout, and a single question
        // hides the order button.
        if (questionAnalysisResult.getQuestionAnalysises().size() == 0) {  //班级章节里面都没有人提交
            question_layout.setVisibility(View.GONE);
            fail_layout.setVisibility(View.VISIBLE);
        } else {
            question_layout.setVisibility(View.VISIBLE);
            fail_layout.setVisibility(View.GONE);
            if (questionAnalysisResult.getQuestionAnalysises().size() == 1) {
                ques_order_btn.setVisibility(View.GONE);
            }
            // The count is the list size, for example 12 questions gives "12道题".
            ques_num_tv.setText(questionAnalysisResult.getQuestionAnalysises().size() + "道题");
            quesAnalyAdapter = new QuesAnalyAdapter(this, questionAnalysisResult.getQuestionAnalysises());
            ques_analysis_list.setAdapter(quesAnalyAdapter);
            ques_analysis_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //防止连续点击
                    if (System.currentTimeMillis() - first_click > 2000) {
                        first_click = System.currentTimeMillis();
                        // The row position indexes questionAnalysises, the field that
                        // getQuestionAnalysisData fills and that the order button reverses in
                        // place.
                        questionAnalysis = questionAnalysises.get(position);
                        question_id = questionAnalysis.getQid();
                        pos = questionAnalysis.getNumber1();
                        if (_from.equals("task")) {
                            // Both endpoints take catalog, class and question ids in that order;
                            // the response goes to StuQuesAnalyActivity rather than into this
                            // screen.
                            httpurl = Constant.getTaskAnalyQuestionStat + catalog_id + "/" + unit_class_id + "/" + question_id + "/";
                        } else {
                            httpurl = Constant.getStuQuesAddInterf + catalog_id + "/" + unit_class_id + "/" + question_id + "/";
                        }
                        getStuQuesWrongData(httpurl);
                    }
                }
            });
        }
    }

    public void initKnowData() {
        // Empty and single-item cases mirror the other two tabs, here with the knowledge list and
        // its order button.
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
            // Kept in a field so the row click and the order button work on the same list the
            // adapter shows.
            knowAnalysises = knowAnalysisResult.getData();
            knowAnalyAdapter = new KnowAnalyAdapter(this, knowAnalysises);
            know_analy_list.setAdapter(knowAnalyAdapter);
            know_analy_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Knowledge rows have no two-second guard and make no request; each tap starts
                    // StuKnowAnalyActivity with the tapped item and the current class name.
                    intent = new Intent();
                    intent.putExtra("know_id", knowAnalysises.get(position).getKnow_id());
                    intent.putExtra("class_name", unit_class_name);
                    intent.putExtra("from", _from);
                    intent.putExtra("bean", knowAnalysises.get(position));
                    intent.setClass(WorkBookAnalyActivity.this, StuKnowAnalyActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /* Button点击事件 */
    @Override
    public void onClick(View v) {
        // Each tab button sets locPos and calls changeBtnState, which makes that tab's layout
        // visible before its response arrives, and then fetches the tab's data for the current
        // class.
        switch (v.getId()) {
            case R.id.chapter_more_btn:
                locPos = 0;
                changeBtnState(0);
                if (_from.equals("task")) {
                    httpurl = Constant.getTaskClassRank + catalog_id + "/" + unit_class_id + "/";
                } else {
                    httpurl = Constant.getAnalysisInterf + catalog_id + "/" + unit_class_id + "/" + order;
                }
                getWorkBookAnalysisHttp(httpurl);
                break;
            case R.id.question_analysis_btn:
                locPos = 1;
                changeBtnState(1);
                if (_from.equals("task")) {
                    httpurl = Constant.getTaskAnalyQuestion + catalog_id + "/" + unit_class_id + "/";
                } else {
                    httpurl = Constant.getQuesAnalysisInterf + catalog_id + "/" + unit_class_id + "/" + order;
                }
                getQuestionAnalysisData(httpurl, false);
                break;
            case R.id.knowledge_analysis_btn:
                locPos = 2;
                changeBtnState(2);
                if (_from.equals("task")) {
                    httpurl = Constant.getTaskAnalyKnowledge + catalog_id + "/" + unit_class_id + "/";
                } else {
                    httpurl = Constant.getKnowAnalysisInterf + catalog_id + "/" + unit_class_id + "/" + order;
                }
                getKnowAnalysisData(httpurl);
                break;
            case R.id.top_btnback:
                finish();
                break;

            // The three order buttons reverse the backing list in place with Collections.reverse
            // and attach a fresh adapter; no request is made, and a second press restores the
            // earlier order.
            case R.id.know_order_btn:
                knowAnalysises = knowAnalysisResult.getData();
                Collections.reverse(knowAnalysises);
                knowAnalyAdapter = new KnowAnalyAdapter(this, knowAnalysises);
                know_analy_list.setAdapter(knowAnalyAdapter);
                knowAnalyAdapter.notifyDataSetChanged();
                break;

            case R.id.chapter_change_order_btn:
                // The reversal happens inside analysisiData's own student list, so any later read
                // of that list sees the reversed order.
                Collections.reverse(analysisiData.getStu_list());
                chapterAnalyAdapter = new ChapterAnalyAdapter(this, analysisiData.getStu_list());
                chapter_analy_list.setAdapter(chapterAnalyAdapter);
                chapterAnalyAdapter.notifyDataSetChanged();
                break;

            case R.id.ques_order_btn:
                questionAnalysises = questionAnalysisResult.getQuestionAnalysises();
                Collections.reverse(questionAnalysises);
                quesAnalyAdapter = new QuesAnalyAdapter(this, questionAnalysises);
                ques_analysis_list.setAdapter(quesAnalyAdapter);
                quesAnalyAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    /**
     * 将数据填充到顶部导航条
     */
    private void initNav() {
        // Builds one centered TextView per class inside a RelativeLayout cell and appends each
        // cell to the scroll strip, keeping the TextViews in navItems.
        navItems = new TextView[classDatas.size()];
        for (int i = 0; i < classDatas.size(); i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout layout = new RelativeLayout(this);
            final TextView tv = new TextView(this);
            tv.setText(classDatas.get(i).getUnit_class_name());
            tv.setTextSize(14);
            tv.setTextColor(getResources().getColor(R.color.text_color));
            // A final copy of i, so each cell's listener captures its own index.
            final int pos = i;
            tv.setGravity(Gravity.CENTER);
            // This black overrides the color set two lines up until changeNavState recolors the
            // strip.
            tv.setTextColor(getResources().getColor(R.color.black));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(tv, params);
            navItems[i] = tv;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeNavState(pos);
                    // Tapping the class already shown only updates colors and the indicator; a
                    // different class becomes current and only the active tab is refetched for it,
                    // so with locPos 2 just the knowledge endpoint is called.
                    if (!unit_class_id.equals(classDatas.get(pos).getUnit_class_id())) {
                        unit_class_id = classDatas.get(pos).getUnit_class_id();
                        // unit_class_name follows the selection so the detail screens started
                        // afterwards receive the new class name.
                        unit_class_name = classDatas.get(pos).getUnit_class_name();
                        if (locPos == 0) {
                            if (_from.equals("task")) {
                                httpurl = Constant.getTaskClassRank + catalog_id + "/" + unit_class_id + "/";
                            } else {
                                httpurl = Constant.getAnalysisInterf + catalog_id + "/" + unit_class_id + "/" + order;
                            }
                            getWorkBookAnalysisHttp(httpurl);
                        } else if (locPos == 1) {
                            if (_from.equals("task")) {
                                httpurl = Constant.getTaskAnalyQuestion + catalog_id + "/" + unit_class_id + "/";
                            } else {
                                httpurl = Constant.getQuesAnalysisInterf + catalog_id + "/" + unit_class_id + "/" + order;
                            }
                            getQuestionAnalysisData(httpurl, false);
                        } else if (locPos == 2) {
                            if (_from.equals("task")) {
                                httpurl = Constant.getTaskAnalyKnowledge + catalog_id + "/" + unit_class_id + "/";
                            } else {
                                httpurl = Constant.getKnowAnalysisInterf + catalog_id + "/" + unit_class_id + "/" + order;
                            }
                            getKnowAnalysisData(httpurl);
                        }
                    }
                }
            });
            layout.setTag(i);
            // Each cell is item_width px wide and 50 px tall, the same width as the indicator
            // image.
            mLinearLayout.addView(layout, item_width, 50);
        }
    }

    /**
     * 改变button状态
     */
    public void changeBtnState(int position) {
        // Does nothing when position is already current; otherwise exactly one button is
        // highlighted and only the layout at the same index stays visible.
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
     * Nav背景变化
     */
    private void changeNavState(int postion) {
        // Gives the item at postion the highlight color and every other item the normal text
        // color, then slides the indicator under that item.
        if (topPosition != postion) {
            for (int i = 0; i < classDatas.size(); i++) {
                if (i == postion) {
                    navItems[i].setTextColor(getResources().getColor(R.color.btn_color));
                } else {
                    navItems[i].setTextColor(getResources().getColor(R.color.text_color));
                }
            }
            moveImage(postion);
        }
    }

    /**
     * 移动动画
     */
    private void moveImage(int click_pos) {
        //创建移动动画
        Animation mAnimation = new TranslateAnimation(topPosition, item_width * click_pos, 0, 0);
        mAnimation.setFillAfter(true);//true:图片停在动画结束位置
        // A 1 ms duration makes the slide look instant; fill-after keeps the image at its end
        // offset.
        mAnimation.setDuration(1);
        mImageView.startAnimation(mAnimation);
        // Stores the end offset for the next slide, for example index 2 with 260 px cells gives
        // 520.
        topPosition = item_width * click_pos;
    }

    /**
     * Reloads the chapter tab by replacing analysisiData and stu_list and rerunning
     * initChapterData; onFail is empty, so a failed request leaves the current data and views as
     * they were.
     */
    public void getWorkBookAnalysisHttp(String url) {
        RequestServer.getAnalysisData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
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
     * Both modes store the response in questionAnalysisResult and questionAnalysises, so a student
     * lookup from the chapter tab also replaces the data that the question tab's order button and
     * row clicks read.
     */
    public void getQuestionAnalysisData(String url, final boolean isAdd) {
        RequestServer.getQuesAnalysisData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                questionAnalysisResult = (QuestionAnalysisResult) object;
                questionAnalysises = questionAnalysisResult.getQuestionAnalysises();
                if (isAdd) {
                    intent = new Intent();
                    intent.putExtra("analysisStu", analysisStu);
                    intent.putExtra("catalog_id", catalog_id);
                    intent.putExtra("bean", questionAnalysisResult);
                    intent.putExtra("from", _from);
                    intent.setClass(WorkBookAnalyActivity.this, StuChapterAnalyActivity.class);
                    startActivity(intent);
                } else {
                    initQuesData();
                }
            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, false);

    }

    /**
     * Stores the response and rebuilds the knowledge tab; a failed request changes nothing.
     */
    public void getKnowAnalysisData(String url) {
        RequestServer.getKnowAnalysisData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                knowAnalysisResult = (KnowAnalysisResult) object;
                initKnowData();
            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, false);

    }

    /**
     * Opens StuQuesAnalyActivity with the per-question result, using the question_id and pos set
     * by the row click that started this request.
     */
    public void getStuQuesWrongData(String url) {
        RequestServer.getStuQuesWrongData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                quesAnalyAddResult = (QuesAnalyAddResult) object;
                intent = new Intent();
                intent.putExtra("name", pos);
                intent.putExtra("bean", quesAnalyAddResult);
                intent.putExtra("class_name", unit_class_name);
                intent.putExtra("question_id", question_id);
                intent.putExtra("from", _from);
                intent.setClass(WorkBookAnalyActivity.this, StuQuesAnalyActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, false);
    }
}
