/*
 * Shows how a class did on one question: who answered it right or wrong, and on request the
 * question content and answer analysis. initUi reads the extras (name, class name, question id and
 * a serialized QuesAnalyAddResult), and initQuesCountData fills the counts tab from that bean
 * without any request. The first press of the analysis button requests a StuQuesAnalyResult. On
 * success, initQuesMoreData loads two WebViews: getHtml picks choice markup or question-and-answer
 * markup from the display code, and getAnswerHtml builds the answer markup. The tab buttons and
 * layouts are paired by index and switched by changeBtnState.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.javabean.test.Ask;
import com.sybelia.xcp_stu.javabean.test.Question;
import com.sybelia.xcp_stu.mid_math.webtools.HtmlTools;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.QuesAnalyAddResult;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.StuQuesAnalyResult;
import com.sybelia.xcp_stu.prim_math.webtools.GetHtmlTools;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
* 题目分析页面
 */
public class SummerStuQuesAnalyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page title, set to the "name" extra, which quesTip also shows.
     */
    private TextView title_tv;
    private ImageView back_btn;
    private LinearLayout ques_count_layout;
    private LinearLayout ques_analy_layout;
    private TextView wrong_member, right_member, wrong_num, right_num;
    private WebView ques_contetn_web;//题目内容
    private WebView ques_answer_web;//答案
    private TextView type_tv;//题目类型
    /**
     * Base URL, so relative paths in the generated HTML resolve against the app's assets folder.
     */
    private String browserJSUrl = "file:///android_asset/";
    private TextView quesTip;
    private Button stu_ques_wrong_btn, stu_ques_analy_btn;
    private List<Button> btn_list = new ArrayList<Button>();
    private List<LinearLayout> layout_list = new ArrayList<LinearLayout>();
    private Bundle bundle = null;
    private String unit_class_name = "";
    private String question_id = "";
    /**
     * Comes from the intent and carries the lists of names of students who answered right and
     * wrong.
     */
    QuesAnalyAddResult quesAnalyAddResult = null;
    private List<String> right_members = null;
    private List<String> wrong_members = null;
    /**
     * Stays null until the analysis request succeeds; onClick checks it so the request is sent
     * only while no result has arrived.
     */
    private StuQuesAnalyResult stuQuesAnalyResult = null;
    private Question question = null;
    /**
     * Index of the selected tab; it starts at 0 because initUi highlights the first button.
     */
    private int curPosition = 0;
    private List<Ask> ask_list = null;
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();

    }

    /**
     * setOverScrollMode, used below, is available from API level 9 (Gingerbread).
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initUi() {
        setContentView(R.layout.activity_stu_q_analy);
        // The screen depends on the launching intent supplying "bean", "question_id", "name" and
        // "class_name".
        bundle = getIntent().getExtras();
        quesAnalyAddResult = (QuesAnalyAddResult) bundle.getSerializable("bean");
        question_id = bundle.getString("question_id");

        title_tv = (TextView) findViewById(R.id.top_infotxt);
        name = bundle.getString("name");
        title_tv.setText(name);

        quesTip = (TextView) findViewById(R.id.quesTip);
        quesTip.setText(name);

        type_tv = (TextView) findViewById(R.id.type_tv);
        unit_class_name = bundle.getString("class_name");// 记录下来

        // 得到班级学生的名称---未拼尾部字符串
        right_members = quesAnalyAddResult.getRight_members();
        wrong_members = quesAnalyAddResult.getWrong_members();
        ques_count_layout = (LinearLayout) findViewById(R.id.ques_count_layout);
        ques_analy_layout = (LinearLayout) findViewById(R.id.ques_analy_layout);
        // Layouts are added in the same order as btn_list, so index 0 is the counts tab and index
        // 1 is the analysis tab.
        layout_list.add(ques_count_layout);
        layout_list.add(ques_analy_layout);

        stu_ques_wrong_btn = (Button) findViewById(R.id.stu_ques_wrong_btn);
        stu_ques_wrong_btn.setOnClickListener(this);
        stu_ques_analy_btn = (Button) findViewById(R.id.stu_ques_analy_btn);
        stu_ques_analy_btn.setOnClickListener(this);
        btn_list.add(stu_ques_wrong_btn);
        btn_list.add(stu_ques_analy_btn);
        // The initial highlight of button 0 matches curPosition = 0.
        btn_list.get(0).setBackgroundColor(getResources().getColor(R.color.btn_color));
        btn_list.get(0).setTextColor(getResources().getColor(R.color.white));

        wrong_num = (TextView) findViewById(R.id.wrong_num);
        right_num = (TextView) findViewById(R.id.right_num);
        wrong_member = (TextView) findViewById(R.id.wrong_member);
        right_member = (TextView) findViewById(R.id.right_member);

        ques_contetn_web = (WebView) findViewById(R.id.ques_contetn_web);
        ques_answer_web = (WebView) findViewById(R.id.ques_answer_web);
        // Turns off the over-scroll edge effect on both WebViews.
        ques_contetn_web.setOverScrollMode(View.OVER_SCROLL_NEVER);// 取消及边界效果
        ques_answer_web.setOverScrollMode(View.OVER_SCROLL_NEVER);// 取消及边界效果
        // Counts come from the intent bean, so they are shown before any request.
        initQuesCountData();
    }


    /**
     * 加载做题情况的数量
     */
    public void initQuesCountData() {
        // Shows the class name and a count; for example, class "三班" with 2 wrong answers gives "三班
        // 2名".
        wrong_num.setText(unit_class_name + " " + wrong_members.size() + "名");// 做错人数
        right_num.setText(unit_class_name + " " + right_members.size() + "名");// 做对人数

        String wrongStr = "";// 做答未掌握
        // Each name is followed by "、", so ["A","B"] gives "A、B、" and an empty list gives an empty
        // text.
        for (int i = 0; i < wrong_members.size(); i++) {
            wrongStr = wrongStr + wrong_members.get(i) + "、";
        }
        wrong_member.setText(wrongStr);

        String rightStr = "";// 做答已经掌握
        for (int i = 0; i < right_members.size(); i++) {
            rightStr = rightStr + right_members.get(i) + "、";
        }
        right_member.setText(rightStr);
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
     * Called from the request's success callback, after stuQuesAnalyResult has been assigned.
     */
    public void initQuesMoreData() {
        ques_contetn_web.getSettings().setJavaScriptEnabled(true);//支持的javascript代码能被运行
        ques_contetn_web.loadDataWithBaseURL(browserJSUrl, getHtml(), "text/html", "UTF-8", null);
        WebSettings webSettings = ques_contetn_web.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存，缓存不可用时再从网络加载

        ques_answer_web.getSettings().setJavaScriptEnabled(true);//支持的javascript代码能被运行
        ques_answer_web.loadDataWithBaseURL(browserJSUrl, getAnswerHtml(), "text/html", "UTF-8", null);

        // 判断题目类型
        if (stuQuesAnalyResult.getDisplay().equals("3")) {// 3==问答题
            type_tv.setText("问答题");
        } else {
            type_tv.setText("选择题");
        }

    }

    /**
     * Builds the answer markup from the result and its display code, between the shared head and
     * bottom, and logs the full HTML.
     */
    public String getAnswerHtml() {
        String html_head = GetHtmlTools.getHtmlHead(0);
        String html_bottom = GetHtmlTools.getHtmlBottom();
        String html_content = GetHtmlTools.getErrorAnswerHtml(stuQuesAnalyResult, stuQuesAnalyResult.getDisplay());
        String html = html_head + html_content + html_bottom;
        LogUtil.showPrint("组拼答案================" + html);
        return html;
    }

    /**
     * Maps the display code to a flag ("1"→0, "2"→1, "3"→2); any other code leaves the flag at -1,
     * no case matches and the page is only head plus bottom.
     */
    public String getHtml() {
        String html_head = GetHtmlTools.getHtmlHead(0);
        String html_bottom = GetHtmlTools.getHtmlBottom();
        String html_content = "";
        String display = stuQuesAnalyResult.getDisplay();// 3==问答;1==单选；2==多选
        int question_type_flag = -1;
        switch (display) {
            case "3":
                question_type_flag = 2;// 问答题
                break;
            case "1":
                question_type_flag = 0;// 单选题
                break;
            case "2":
                question_type_flag = 1;// 多选题
                break;

        }
        // 判断是什么题目
        switch (question_type_flag) {
            // Single and multiple choice use the same builder; only question-and-answer items take
            // a different path.
            case 0:// 单选题
                html_content = getChoiceQuestionHtml();
                break;
            case 1:// 多选题
                html_content = getChoiceQuestionHtml();
                break;
            case 2:// 问答题
                html_content = getAskQuestionHtml();// 问答题的html代码
                break;
        }
        String html = html_head + html_content + html_bottom;

        LogUtil.showPrint("组拼题目================" + html);
        return html;
    }

    /**
     * 选择题的html代码
     */
    private String getChoiceQuestionHtml() {
        String html = "";
        // has_pub ends up true when the question has shared stem text or an image, and only then
        // is the stem rendered before the sub-questions.
        boolean has_pub = false;// 默认题目是没有公缺的
        String html_question = "";// 问题答案
        String choiceText = stuQuesAnalyResult.getQuestion().getContent();
        String img_url = stuQuesAnalyResult.getQuestion().getImages().getUrl();
        // With both text and image empty there is no stem, so html stays "".
        if (choiceText.equals("") && img_url.equals("")) {// 公缺
            has_pub = false;// 题目是公缺
        } else {
            html = HtmlTools.getQuestionTitleHtml(choiceText, img_url, "");
            has_pub = true;// 没有公缺
        }

        List<Ask> ask_list = stuQuesAnalyResult.getAsk_list();
        for (int i = 0; i < ask_list.size(); i++) {
            Ask ask = ask_list.get(i);
            String num = "";
            // The label depends only on the count: with more than one ask, each gets "(i+1)", so
            // three asks give (1), (2), (3); a single ask gets no label.
            if (ask_list.size() > 1) {
                if (!has_pub) {// 该题公题
                    if (i == 0) {
                        num = "(" + (i + 1) + ")";
                    } else {
                        num = "(" + (i + 1) + ")";
                    }
                } else {
                    num = "(" + (i + 1) + ")";
                }
            } else {
                if (has_pub) {
                    num = "";
                } else {
                    num = "";
                }

            }
            // Sub-questions are appended in list order after the stem.
            html_question += getOneSelectQuestionHtml(ask, num);
        }
        return html + html_question;
    }

    /**
     * 获取选择题目的一道单个题目
     *
     * @return
     */
    private String getOneSelectQuestionHtml(Ask ask, String num) {
        // Formatting of each choice item, with its label, is done entirely by GetHtmlTools.
        String table = GetHtmlTools.getOneSelectQuestionHtml(ask, num);// 拼装样式
        return table;
    }

    private String getAskQuestionHtml() {
        String table = "";// 样式
        String html_question = "";// 每小题内容
        String ask_iamge_url = "";// 每小题图片
        String contentHtml = "";// 公题内容
        ask_iamge_url = "";
        String question_title = stuQuesAnalyResult.getQuestion().getContent();
        String img_url = stuQuesAnalyResult.getQuestion().getImages().getUrl();
        boolean has_pub = false;
        // Both branches build the stem markup the same way; an empty text and image simply yield
        // stem markup made from empty strings.
        if (question_title.equals("") && img_url.equals("")) {// 公缺
            contentHtml = GetHtmlTools.getQuestionTitleHtml(question_title, img_url, "");// 拼装样式
            has_pub = false;// 题目是公缺
        } else {
            contentHtml = GetHtmlTools.getQuestionTitleHtml(question_title, img_url, "");// 拼装样式
            has_pub = true;// 没有公缺
        }
        // 做问答的内容
        List<Ask> ask_list = stuQuesAnalyResult.getAsk_list();
        for (int i = 0; i < ask_list.size(); i++) {
            Ask ask = ask_list.get(i);
            String ask_number = "";
            // Same labelling rule as for choice questions: "(i+1)" only when there are several
            // asks.
            if (ask_list.size() > 1) {
                if (!has_pub) {// 该题公题
                    if (i == 0) {
                        ask_number = "(" + (i + 1) + ")";
                    } else {
                        ask_number = "(" + (i + 1) + ")";
                    }
                } else {
                    ask_number = "(" + (i + 1) + ")";
                }
            } else {
                if (has_pub) {
                    ask_number = "";
                } else {
                    ask_number = "";
                }

            }

            // Each sub-item shows its own image.
            ask_iamge_url = ask.getSubject().getImage().getUrl();
            // The label is prefixed to the sub-question text; for example, "(2)" followed by the
            // content. The ask id and image URL are passed along for the markup.
            html_question += GetHtmlTools.getErrorAskHtml(ask.getAsk_id(), ask_number + ask.getSubject().getContent(), ask_iamge_url);// 拼装样式
        }

        // Stem first, then every sub-question in order.
        table = contentHtml + html_question;
        return table;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.stu_ques_wrong_btn:
                changeBtnState(0);
                break;

            case R.id.stu_ques_analy_btn:
                // Only the press that finds no result sends a request; the tab switches at once
                // and is filled in when the callback runs.
                if (stuQuesAnalyResult == null) {
                    // The request URL is the base constant, then the question id, then a trailing
                    // "/".
                    httpurl = Constant.getSummerTaskAnalyQuestion + question_id + "/";
                    getStuQuesAnalyData(httpurl);
                }
                changeBtnState(1);
                break;
            case R.id.top_btnback://返回按钮

                finish();
                break;
        }
    }


    /**
     * 获取题目分析数据
     */
    public void getStuQuesAnalyData(String url) {
        // On success the result is cast and both WebViews are loaded; on failure nothing changes,
        // so stuQuesAnalyResult stays null and the next press sends the request again.
        RequestServer.getStuQuesAnalyData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                stuQuesAnalyResult = (StuQuesAnalyResult) object;
                initQuesMoreData();
            }

            @Override
            public void onFail(Object object) {
            }
        }, true, true, false);


    }
}
