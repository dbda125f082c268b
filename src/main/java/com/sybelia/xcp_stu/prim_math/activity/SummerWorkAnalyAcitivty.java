/*
 * Shows a class's results for a summer assignment in three tabs: per-student chapter results,
 * per-question results and per-knowledge-point results. A horizontal strip above the tabs lists
 * the classes to switch between. The starting data comes from the launching intent's extras. Later
 * data is fetched through RequestServer with URLs built from catalog_id and the selected
 * unit_class_id, and each success callback either fills its tab through an init*Data method or
 * opens a detail activity. Click handlers share tab state (locPos, curPosition) and class
 * selection (unit_class_id, unit_class_name) through fields, and initUi must run before initNav
 * because initNav reads classDatas and item_width.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

public class SummerWorkAnalyAcitivty extends BaseActivity implements View.OnClickListener {

    private ImageView back_btn;
    private TextView title_tv;
    private HorizontalScrollView mHorizontalScrollView;// 上面的导航滚动条
    private LinearLayout mLinearLayout;// 导航layout

    private Button chapter_more_btn, question_analysis_btn, knowledge_analysis_btn;//导航按钮
    /**
     * mScreenWidth comes from the display metrics; item_width is a quarter of the DensityUtils
     * screen width minus 40 px, and it sizes each class cell in the strip and the indicator image.
     */
    private int mScreenWidth, item_width;// 屏幕宽度
    /**
     * Indicator image that moveImage slides under the selected class cell.
     */
    private ImageView mImageView;// 动画图片

    // 班级详细信息
    private TextView analy_num_tv, analy_average_num_tv, sub_num_tv;
    private Button chapter_change_order_btn;// 顺序切换
    private ListView chapter_analy_list;

    private TextView ques_num_tv;
    private Button ques_order_btn;// 顺序切换
    private ListView ques_analysis_list;

    private TextView know_num_tv;
    private Button know_order_btn;// 顺序切换
    private ListView know_analy_list;

    private LayoutInflater inflater;
    /**
     * One TextView per entry of classDatas, in the same index order, recolored by changeNavState.
     */
    TextView[] navItems;
    /**
     * locPos is the selected tab (0 chapter, 1 question, 2 knowledge) and decides which endpoint a
     * class switch reloads.
     */
    private int locPos = 0, mScreenHeight = 0;

    private LinearLayout chapter_layout, question_layout, knowledge_layout;
    List<MenuClassData> classDatas = null;
    private Bundle bundle = null;
    AnalysisiData analysisiData = null;
    /**
     * unit_class_id and unit_class_name start as the first entry of class_list and change when
     * another class cell is picked; every request URL and detail intent uses them.
     */
    private String catalog_id, unit_class_id, unit_class_name;
    private List<AnalysisStu> stu_list = null;
    private AnalysisStu analysisStu = null;

    private LinearLayout fail_layout;
    private TextView fail_tv;

    private LinearLayout wrong_count_list;
    /**
     * curPosition is the highlighted tab index; topPosition is the indicator's current x offset in
     * pixels, written by moveImage.
     */
    private int curPosition = 0, topPosition = 0;

    /**
     * Both lists are filled in the tab order chapter, question, knowledge, so changeBtnState can
     * treat index i in one as matching index i in the other.
     */
    private List<Button> btn_list = new ArrayList<>();
    private List<LinearLayout> layout_list = new ArrayList<>();
    private ChapterAnalyAdapter chapterAnalyAdapter = null;
    private QuestionAnalysisResult questionAnalysisResult = null;
    /**
     * Set from the latest question result and reversed in place by the question order button; the
     * question row click reads it by row index.
     */
    List<QuestionAnalysis> questionAnalysises = null;
    QuestionAnalysis questionAnalysis = null;
    private KnowAnalysisResult knowAnalysisResult = null;
    private String order = "0";
    private QuesAnalyAdapter quesAnalyAdapter = null;
    private KnowAnalyAdapter knowAnalyAdapter = null;
    List<KnowAnalysis> knowAnalysises = null;
    private Intent intent = null;
    /**
     * Ids of the student or question chosen last, kept so the request callbacks can put them into
     * the next intent.
     */
    private String stu_id = "", question_id = "";
    QuesAnalyAddResult quesAnalyAddResult = null;
    /**
     * Number1 of the chosen question, sent as the "name" extra to the question detail screen.
     */
    private String pos = "";
    /**
     * Time in ms of the last accepted click on the chapter or question list; both lists share it,
     * so an accepted click in either blocks both for 2000 ms.
     */
    private long first_click = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUi sets the layout and reads the extras first, so initNav can size the class cells
        // from item_width and build one per class.
        initUi();
        initNav();
    }

    private void initUi(){
        setContentView(R.layout.activity_analysis);
        // Expects the extras class_list (a non-empty list whose first entry is the starting
        // class), bean, catalog_id and name; get(0) throws on an empty class_list.
        bundle = getIntent().getExtras();
        classDatas = (List<MenuClassData>) bundle.getSerializable("class_list");
        analysisiData = (AnalysisiData) bundle.getSerializable("bean");
        unit_class_id = classDatas.get(0).getUnit_class_id();
        unit_class_name = classDatas.get(0).getUnit_class_name();
        catalog_id = bundle.getString("catalog_id");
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
        // Layouts and buttons are added in the same tab order; only the chapter tab is made
        // visible and its button highlighted, matching curPosition's initial 0.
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
        mScreenWidth = dm.widthPixels;
        // Example: a screen 1080 px wide gives (1080 - 40) / 4 = 260 px per class cell, and the
        // indicator image gets the same width.
        item_width = (DensityUtils.getScreenW(this)-40) / 4;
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
        // The fail text is set once here; all three tabs show this same fail layout when their
        // data is empty.
        fail_tv.setText("该班级暂无人提交结果");

        // Fills the chapter tab from the bean extra without a network request.
        initChapterData();
    }

    /**
     * Redraws the chapter tab from analysisiData; called from initUi and again after each chapter
     * request succeeds.
     */
    public void initChapterData(){

        // An empty student list shows the shared fail layout instead of the chapter tab.
        if(analysisiData.getStu_list().size()==0){
            chapter_layout.setVisibility(View.GONE);
            fail_layout.setVisibility(View.VISIBLE);
        }else{
            chapter_layout.setVisibility(View.VISIBLE);
            fail_layout.setVisibility(View.GONE);
            // With a single student, reversing the order would change nothing, so the order button
            // is hidden.
            if(analysisiData.getStu_list().size()==1) {
                chapter_change_order_btn.setVisibility(View.GONE);
            } else {
                chapter_change_order_btn.setVisibility(View.VISIBLE);
            }
            chapterAnalyAdapter = new ChapterAnalyAdapter(this,analysisiData.getStu_list());
            chapter_analy_list.setAdapter(chapterAnalyAdapter);
            chapter_analy_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Accepts a click only when more than 2000 ms have passed since the last
                    // accepted one; with first_click at 10000, a click at 11500 is ignored and one
                    // at 12100 goes through.
                    if ((System.currentTimeMillis() - first_click) > 2000) {
                        first_click = System.currentTimeMillis();
                        // Takes the row from stu_list, then requests that student's per-question
                        // data with isAdd true, so the callback opens the student detail screen
                        // instead of filling the question tab.
                        analysisStu = stu_list.get(i);
                        stu_id = analysisStu.getUser_id();
                        httpurl = Constant.getSummerTaskClassRank+ catalog_id + "/question/" + stu_id + "/";
                        getQuestionAnalysisData(httpurl, true);
                    }
                }
            });
            wrong_count_list = (LinearLayout) findViewById(R.id.wrong_count_list);
            // Summary values are shown as the bean returns them; stu_count gets the
            // submitted-students label appended.
            analy_num_tv.setText(analysisiData.getQuestion_count());
            analy_average_num_tv.setText(analysisiData.getWrong_count());
            sub_num_tv.setText(analysisiData.getStu_count()+"名学生已提交");
        }
    }


    /**
     * Fills the question tab from questionAnalysisResult, so it may run only after
     * getQuestionAnalysisData has stored a result.
     */
    public void initQuesData(){

        // Handles empty and single-item lists the same way as the chapter tab: fail layout for
        // none, order button hidden for one.
        if(questionAnalysisResult.getQuestionAnalysises().size()==0){
            question_layout.setVisibility(View.GONE);
            fail_layout.setVisibility(View.VISIBLE);
        }else{
            question_layout.setVisibility(View.VISIBLE);
            fail_layout.setVisibility(View.GONE);
            if(questionAnalysisResult.getQuestionAnalysises().size()==1) {
                ques_order_btn.setVisibility(View.GONE);
            }
            // The header shows the number of questions followed by the question-count label.
            ques_num_tv.setText("" + questionAnalysisResult.getQuestionAnalysises().size() + "道题");
            quesAnalyAdapter = new QuesAnalyAdapter(this, questionAnalysisResult.getQuestionAnalysises());
            ques_analysis_list.setAdapter(quesAnalyAdapter);
            ques_analysis_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if ((System.currentTimeMillis() - first_click) > 2000) {
                        first_click = System.currentTimeMillis();
                        // questionAnalysises was set in the request callback before this method
                        // ran, and it is the list the order button reverses, so index i matches
                        // the row shown.
                        questionAnalysis = questionAnalysises.get(i);
                        question_id = questionAnalysis.getQid();
                        pos = questionAnalysis.getNumber1();
                        // Requests the class's per-student results for this question; the callback
                        // opens the question detail screen with pos and question_id.
                        httpurl = Constant.getSummerTaskAnalyQuestionStat + catalog_id + "/" + unit_class_id + "/" + question_id + "/";
                        getStuQuesWrongData(httpurl);
                    }
                }
            });
        }
    }


    /**
     * Fills the knowledge tab from knowAnalysisResult, which getKnowAnalysisData stores just
     * before calling this.
     */
    public void initKnowData(){
        // Empty data shows the fail layout; a single item hides the order button.
        if(knowAnalysisResult.getData().size()==0){
            knowledge_layout.setVisibility(View.GONE);
            fail_layout.setVisibility(View.VISIBLE);
        }else{
            knowledge_layout.setVisibility(View.VISIBLE);
            fail_layout.setVisibility(View.GONE);
            if(knowAnalysisResult.getData().size()==1) {
                know_order_btn.setVisibility(View.GONE);
            }
            know_num_tv.setText("考察" + knowAnalysisResult.getData().size() + "个知识点");
            // Kept in knowAnalysises so item clicks and the order button use the same list as the
            // adapter.
            knowAnalysises = knowAnalysisResult.getData();
            knowAnalyAdapter = new KnowAnalyAdapter(this, knowAnalysises);
            know_analy_list.setAdapter(knowAnalyAdapter);
            know_analy_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // No debounce and no request here: the selected knowledge item is passed as
                    // the bean extra together with its id and the current class name.
                    intent = new Intent();
                    intent.putExtra("know_id",knowAnalysises.get(i).getKnow_id());
                    intent.putExtra("class_name",unit_class_name);
                    intent.putExtra("bean",knowAnalysises.get(i));
                    intent.setClass(SummerWorkAnalyAcitivty.this,SummerStuKnowAnalyActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Tab buttons switch the visible tab and always refetch for the current class, even when
        // that tab is already selected, because changeBtnState only skips the recoloring.
        switch (view.getId()) {
            case R.id.chapter_more_btn:
                locPos = 0;
                changeBtnState(0);
                httpurl = Constant.getSummerTaskClassRank + catalog_id + "/" + unit_class_id + "/";
                getWorkBookAnalysisHttp(httpurl);
                break;
            case R.id.question_analysis_btn:
                locPos = 1;
                changeBtnState(1);
                httpurl = Constant.getSummerTaskAnalyQuestion + catalog_id + "/" + unit_class_id + "/";
                getQuestionAnalysisData(httpurl, false);
                break;
            case R.id.knowledge_analysis_btn:
                locPos = 2;
                changeBtnState(2);
                httpurl = Constant.getSummerTaskAnalyKnowledge + catalog_id + "/" + unit_class_id + "/";
                getKnowAnalysisData(httpurl);
                break;
            case R.id.top_btnback:
                finish();
                break;
            // Each order button reverses its list in place and binds a new adapter, so a second
            // press restores the first order.
            case R.id.know_order_btn:
                knowAnalysises = knowAnalysisResult.getData();
                Collections.reverse(knowAnalysises);
                knowAnalyAdapter =new KnowAnalyAdapter(this,knowAnalysises);
                know_analy_list.setAdapter(knowAnalyAdapter);
                knowAnalyAdapter.notifyDataSetChanged();
                break;
            case R.id.chapter_change_order_btn:
                // Reverses the student list held by analysisiData; the chapter row click reads
                // stu_list, which initUi and the chapter request callback take from getStu_list.
                Collections.reverse(analysisiData.getStu_list());
                chapterAnalyAdapter =new ChapterAnalyAdapter(this,analysisiData.getStu_list());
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
        }
    }

    /**
     * 初始化上面的导航栏
     */
    private void initNav() {
        // Builds one centered TextView cell per class, item_width wide and 50 px high, appended to
        // the scroll strip in classDatas order.
        navItems = new TextView[classDatas.size()];

        for (int i = 0; i < classDatas.size(); i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout layout = new RelativeLayout(this);
            TextView tv = new TextView(this);
            tv.setText(classDatas.get(i).getUnit_class_name());
            tv.setTextSize(14);
            tv.setTextColor(getResources().getColor(R.color.text_color));
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.black));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(tv, params);
            navItems[i] = tv;
            // Copied into a final local so each listener keeps its own index.
            final int pos = i;
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    changeNavState(pos);
                    // Picking the class already shown does nothing beyond recoloring; a different
                    // class updates the shared id and name and reloads whichever tab locPos marks.
                    if (!unit_class_id.equals(classDatas.get(pos).getUnit_class_id())) {
                        unit_class_id = classDatas.get(pos).getUnit_class_id();
                        unit_class_name =  classDatas.get(pos).getUnit_class_name();
                        if(locPos==0) {
                            httpurl = Constant.getSummerTaskClassRank + catalog_id + "/" + unit_class_id + "/";
                            getWorkBookAnalysisHttp(httpurl);
                        }else if(locPos==1){
                            httpurl = Constant.getSummerTaskAnalyQuestion + catalog_id + "/" + unit_class_id + "/";
                            getQuestionAnalysisData(httpurl,false);
                        }else if(locPos==2){
                            httpurl = Constant.getSummerTaskAnalyKnowledge + catalog_id + "/" + unit_class_id + "/";
                            getKnowAnalysisData(httpurl);
                        }
                    }
                }
            });
            layout.setTag(i);
            int navWidth = item_width;
            mLinearLayout.addView(layout, navWidth, 50);
        }
    }


    /**
     * 切换按钮状态
     */
    public void changeBtnState(int position) {
        // Does nothing when position already equals curPosition; otherwise it highlights the
        // chosen button and shows its layout, and resets the other two to the background colors
        // and GONE.
        if(curPosition != position){
            for (int i = 0; i < btn_list.size(); i++) {
                if(i ==  position) {
                    btn_list.get(i).setBackgroundColor(getResources().getColor(R.color.btn_color));
                    btn_list.get(i).setTextColor(getResources().getColor(R.color.white));
                    layout_list.get(i).setVisibility(View.VISIBLE);
                }else {
                    btn_list.get(i).setBackgroundColor(getResources().getColor(R.color.background));
                    btn_list.get(i).setTextColor(getResources().getColor(R.color.text_color));
                    layout_list.get(i).setVisibility(View.GONE);
                }
            }
            curPosition = position;
        }
    }

    private void changeNavState(int position) {
        // Runs only when topPosition differs from the given value; it colors the chosen cell with
        // btn_color and the rest with text_color, then slides the indicator.
        if (topPosition != position) {
            for (int i = 0; i < classDatas.size(); i++) {
                if(i==position){
                    navItems[i].setTextColor(getResources().getColor(R.color.btn_color));
                }else{
                    navItems[i].setTextColor(getResources().getColor(R.color.text_color));
                }
            }
            moveImage(position);
        }
    }

    /**
     * 光标移动
     */
    private void moveImage(int click_pos) {
        // The animation starts at the previous pixel offset in topPosition and ends at item_width
        // times the index; with 260 px cells, going to index 2 moves the indicator to 520 px.
        Animation mAnimation = new TranslateAnimation(topPosition, item_width*click_pos,
                0.0f, 0.0f);
        // fillAfter keeps the image at its end position once the 1 ms animation finishes, so the
        // move looks immediate.
        mAnimation.setFillAfter(true);
        mAnimation.setDuration(1);
        mImageView.startAnimation(mAnimation);
        // Stores the new pixel offset as the start of the next animation.
        topPosition = item_width*click_pos;
    }

    public void getWorkBookAnalysisHttp(String url) {
        // On success it replaces analysisiData and stu_list together, so the row click indexes the
        // new list, then redraws the chapter tab; onFail leaves the screen as it is.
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
        },true,true,false);
    }


    /**
     * Used both by the question tab and by a student row click; isAdd picks which of the two the
     * result serves.
     */
    public void getQuestionAnalysisData(String url, final boolean isAdd) {
        RequestServer.getQuesAnalysisData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                questionAnalysisResult = (QuestionAnalysisResult) object;
                // questionAnalysises is set on both paths, so later list clicks and reordering use
                // the newest result.
                questionAnalysises = questionAnalysisResult.getQuestionAnalysises();
                // isAdd true sends the result, the student and catalog_id to the student chapter
                // screen; false fills the question tab.
                if(isAdd){
                    intent = new Intent();
                    intent.putExtra("analysisStu",analysisStu);
                    intent.putExtra("catalog_id",catalog_id);
                    intent.putExtra("bean", questionAnalysisResult);
                    intent.setClass(SummerWorkAnalyAcitivty.this,SummerStuChapterAnalyActivity.class);
                    startActivity(intent);
                }else {
                    initQuesData();
                }
            }

            @Override
            public void onFail(Object object) {
            }
        },true,true,false);
    }

    public void getKnowAnalysisData(String url) {
        RequestServer.getKnowAnalysisData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                // Stores the result before initKnowData reads it; the knowledge order button later
                // reads it too.
                knowAnalysisResult = (KnowAnalysisResult) object;
                initKnowData();
            }

            @Override
            public void onFail(Object object) {

            }
        },true,true,false);
    }



    /**
     * Called only from a question row click, after that click has stored pos and question_id.
     */
    public void getStuQuesWrongData(String url) {
        RequestServer.getStuQuesWrongData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                // Opens the question detail screen with the stored pos, question_id and current
                // class name plus the fetched result.
                quesAnalyAddResult = (QuesAnalyAddResult) object;
                intent = new Intent();
                intent.putExtra("name", pos);
                intent.putExtra("bean", quesAnalyAddResult);
                intent.putExtra("class_name",unit_class_name);
                intent.putExtra("question_id",question_id);
                intent.setClass(SummerWorkAnalyAcitivty.this,SummerStuQuesAnalyActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFail(Object object) {
            }
        },true,true,false);
    }


}
