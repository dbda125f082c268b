/*
 * Shows one question's answer statistics and, on request, its full worked explanation on a two-tab
 * screen. The intent extras supply the right and wrong student lists, the question id, where the
 * screen was opened from and a display name, and the first tab is filled from them at once.
 * Pressing the second tab fetches the explanation through MidMathHttpServer and keeps it in
 * stuQuesAnalyResult. The explanation is then turned into generated HTML in a WebView. That page's
 * JavaScript bridge opens MMWorkAppriseStepActivity with the steps of the whole question or of one
 * sub-question.
 */
package com.sybelia.xcp_stu.mid_math.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.javabean.test.Answer;
import com.sybelia.xcp_stu.javabean.test.Ask;
import com.sybelia.xcp_stu.javabean.test.Question;
import com.sybelia.xcp_stu.mid_math.MidMathHttpServer;
import com.sybelia.xcp_stu.mid_math.javabean.AnyStuQuesAnalyResult;
import com.sybelia.xcp_stu.mid_math.javabean.WorkBookAnaStepBean;
import com.sybelia.xcp_stu.mid_math.javabean.WorkBookAnyAskBean;
import com.sybelia.xcp_stu.mid_math.util.MathMidUrls;
import com.sybelia.xcp_stu.mid_math.webtools.HtmlTools;
import com.sybelia.xcp_stu.mid_math.webtools.JavaScriptTools;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.QuesAnalyAddResult;
import com.sybelia.xcp_stu.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MidStuQuesAnalyActivity extends BaseActivity implements
        View.OnClickListener {

    private WebView ques_contetn_web;//题干WebView
    private WebView ques_answer_web;

    private LinearLayout ques_count_layout,ques_analy_layout;//各班答题情况，题目详解布局

    private Button stu_ques_wrong_btn, stu_ques_analy_btn;//各有选项卡

    /**
     * Parallel lists: index 0 holds the statistics tab and its panel, index 1 the explanation tab
     * and its panel. changeBtnState depends on both lists being in the same order.
     */
    private List<Button> btn_list = new ArrayList<Button>();
    private List<LinearLayout> layout_list = new ArrayList<LinearLayout>();

    private TextView title_tv, type_tv, wrong_num, wrong_member, right_num,
            right_member, quesTip;//右上，题目类型，错误班级，错误学生，正确班级，正确学生, 题目的序号

    private ImageView back_btn;//返回

    private Bundle bundle = null;

    private String unit_class_name = "", question_id = "";
    /**
     * Base URL for loadDataWithBaseURL, so that relative script and style references in the
     * generated HTML resolve against the app's assets folder.
     */
    private String browserJSUrl = "file:///android_asset/";

    QuesAnalyAddResult quesAnalyAddResult = null;

    private List<String> right_members = null, wrong_members = null;
    /**
     * Stays null until an explanation request succeeds. onClick uses the null check to decide
     * whether to fetch, and getHtml and the JS bridge read the result afterwards.
     */
    private AnyStuQuesAnalyResult stuQuesAnalyResult = null;
    private Question question = null;
    /**
     * Starts at 0 to match initUi painting button 0 as selected; changeBtnState does nothing when
     * asked for the index that is already current.
     */
    private int curPosition = 0;//当前选中的选项
    private List<Ask> ask_list = null;
    /**
     * Compared with "task" in onClick to choose which explanation URL to request.
     */
    private String _from = "";//来自留校任务
    String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initUi() {
        setContentView(R.layout.activity_m_stu_q_analy);
        bundle = getIntent().getExtras();
        // The "bean" extra must hold a QuesAnalyAddResult, because its right and wrong lists are
        // read below without a check.
        quesAnalyAddResult = (QuesAnalyAddResult) bundle.getSerializable("bean");
        question_id = bundle.getString("question_id");
        _from = bundle.getString("from");
        name = bundle.getString("name");
        title_tv = (TextView) findViewById(R.id.top_infotxt);
        title_tv.setText(name);
        quesTip = (TextView) findViewById(R.id.quesTip);
        quesTip.setText(name);
        type_tv = (TextView) findViewById(R.id.type_tv);
        unit_class_name = bundle.getString("class_name");
        right_members = quesAnalyAddResult.getRight_members();
        wrong_members = quesAnalyAddResult.getWrong_members();
        ques_count_layout = (LinearLayout) findViewById(R.id.ques_count_layout);
        ques_analy_layout = (LinearLayout) findViewById(R.id.ques_analy_layout);
        layout_list.add(ques_count_layout);
        layout_list.add(ques_analy_layout);
        stu_ques_wrong_btn = (Button) findViewById(R.id.stu_ques_wrong_btn);
        stu_ques_wrong_btn.setOnClickListener(this);
        stu_ques_analy_btn = (Button) findViewById(R.id.stu_ques_analy_btn);
        stu_ques_analy_btn.setOnClickListener(this);
        btn_list.add(stu_ques_wrong_btn);
        btn_list.add(stu_ques_analy_btn);

        //初始化时第一个选中
        btn_list.get(0).setBackgroundColor(getResources().getColor(R.color.btn_color));
        btn_list.get(0).setTextColor(getResources().getColor(R.color.white));
        wrong_num = (TextView) findViewById(R.id.wrong_num);
        right_num = (TextView) findViewById(R.id.right_num);
        wrong_member = (TextView) findViewById(R.id.wrong_member);
        right_member = (TextView) findViewById(R.id.right_member);
        ques_contetn_web = (WebView) findViewById(R.id.ques_contetn_web);
        ques_answer_web = (WebView) findViewById(R.id.ques_answer_web);
        /**
         * 用来消除WebView的边界阴影
         * */
        ques_contetn_web.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        ques_answer_web.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // Only the statistics tab is filled here; the explanation is loaded the first time its tab
        // is pressed.
        initQuesCountData();
    }

    //初始化各班答题情况
    public void initQuesCountData() {
        // Example: class name "一班" with 3 wrong students gives "一班 3名".
        wrong_num.setText(unit_class_name + " " + wrong_members.size() + "名");
        right_num.setText(unit_class_name + " " + right_members.size() + "名");
        //答错学生
        String wrongStr = "";
        // Each name is followed by "、", so the names a and b give "a、b、" with a trailing
        // separator, and an empty list leaves the view blank.
        for (int i = 0; i < wrong_members.size(); i++) {
            wrongStr += wrong_members.get(i) + "、";
        }
        wrong_member.setText(wrongStr);
        //答对学生
        String rightStr = "";
        for (int i = 0; i < right_members.size(); i++) {
            rightStr += right_members.get(i) + "、";
        }
        right_member.setText(rightStr);
    }

    //设置btn选中状态
    public void changeBtnState(int position) {
        // Repaints only when the index changes. The chosen pair gets the highlight colours and a
        // visible panel, and every other pair goes back to the normal colours with its panel set
        // to GONE so that it takes no space.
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

    //初始化题目详解数据
    public void initQuesMoreData() {
        // JavaScript is enabled and the bridge is registered before the page loads, so the page's
        // script can call jsInterface.jump_next.
        ques_contetn_web.getSettings().setJavaScriptEnabled(true);
        ques_contetn_web.addJavascriptInterface(
                new JSInterface(), "jsInterface");
        // getHtml reads stuQuesAnalyResult, so this must run only after a successful fetch.
        ques_contetn_web.loadDataWithBaseURL(browserJSUrl, getHtml(), "text/html",
                "UTF-8", null);
        // Builds the HTML a second time only to log it.
        LogUtil.showError(MidStuQuesAnalyActivity.class, getHtml());

        //使用缓存
        WebSettings webSettings = ques_contetn_web.getSettings();
        // LOAD_CACHE_ELSE_NETWORK uses cached resources when they exist, even stale ones, and goes
        // to the network otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    public String getHtml() {
        final int S0_SINGLE_SELECT = 0;//单选
        final int S1_MULTIPLE_SELECT = 1;
        final int S2_ASK = 2;//问答和填空
        String option_select = JavaScriptTools.getSelectOptionJS();
        String html_head = HtmlTools.getHtmlHead("", "", "", option_select);
        String html_bottom = HtmlTools.getHtmlBottom();
        int _case = -1;
        String html_content = "";
        // Display "1" maps to single choice, "2" to multiple choice and "3" to question or
        // fill-in. Any other value leaves _case at -1, so no branch matches and the page holds
        // only the head, the getOneAskAppriseJs script and the bottom.
        String display = stuQuesAnalyResult.getDisplay();
        switch (display) {
            case "1":
                _case = 0;
                break;
            case "2":
                _case = 1;
                break;
            case "3":
                _case = 2;
                break;
        }
        // Single and multiple choice share one builder; only case 2 uses the question builder.
        switch (_case) {
            case S0_SINGLE_SELECT:
                html_content = getChoiceQuestionHtml();
                break;
            case S1_MULTIPLE_SELECT:
                html_content = getChoiceQuestionHtml();
                break;
            case S2_ASK:
                html_content = getAskQuestionHtml();
                break;
        }
        String html = html_head + html_content + HtmlTools.getOneAskAppriseJs() + html_bottom;

        return html;
    }

    /**
     * 放置选择题html
     *
     */
    private String getChoiceQuestionHtml() {
        String html = "";
        // Decides which analysis section addStepView appends. It ends up false when there is more
        // than one sub-question, and true otherwise, including when the list is empty.
        boolean sigleAndNoPub = true;
        boolean has_pub = false;

        String question_title = stuQuesAnalyResult.getQuestion().getContent();  //题干

        String img_url = stuQuesAnalyResult.getQuestion().getImages().getUrl();

        // The shared stem is written only when it has text or an image, and has_pub records that
        // it was shown.
        if (question_title.equals("") && img_url.equals("")) {
        } else {
            html = HtmlTools.getQuestionTitleHtml(question_title, img_url, name);
            has_pub = true;
        }
        List<WorkBookAnyAskBean> ask_list = stuQuesAnalyResult.getAsk_list(); //小题标题

        String num;
        for (int i = 0; i < ask_list.size(); i++) {
            WorkBookAnyAskBean ask = ask_list.get(i);
            // Labels: with 3 sub-questions they read (1), (2), (3) whether or not there is a stem.
            // With a single sub-question the label is empty when the stem has already shown the
            // name, and otherwise the name itself labels that sub-question.
            if (ask_list.size() > 1) {
                sigleAndNoPub = false;
                if (has_pub == false) {
                    num = "(" + (i + 1) + ")";
                } else {
                    num = "(" + (i + 1) + ")";
                }
            } else {
                sigleAndNoPub = true;
                if (has_pub) {
                    num = "";
                } else {
                    num = name;
                }
            }
            html += getOneSelectQuestionHtml(ask, num);
        }

        // Everything is wrapped in a div of class show, and the analysis section goes after all
        // the sub-questions.
        String content = "<div class=\"show\">\n" + html
                + addStepView(sigleAndNoPub) + "</div>\n";
        return content;
    }

    /**
     * 拼接选择题每一大题的HTML
     */
    private String getOneSelectQuestionHtml(WorkBookAnyAskBean ask, final String num) {
        String table = HtmlTools.getOneSelectQuestionHtml(ask, num);
        return table;
    }

    // 添加解析&相关视频
    public String addStepView(boolean isStep) {
        String html = "";
        // true selects HtmlTools.getApprise with the display name, and false the shared-part
        // analysis built from the whole result.
        if (isStep) {
            html = HtmlTools.getApprise(stuQuesAnalyResult, name);
        } else {
            html = HtmlTools.getPubAppriseHtml(stuQuesAnalyResult);
        }
        return html;
    }

    /**
     * 放置问答&填空题html
     */
    private String getAskQuestionHtml() {
        String html = "";
        boolean sigleAndNoPub = true;
        boolean has_pub = false;

        String question_title = stuQuesAnalyResult.getQuestion().getContent();  //题干

        String img_url = stuQuesAnalyResult.getQuestion().getImages().getUrl();

        // Same labelling and stem rules as getChoiceQuestionHtml; only the per-sub-question
        // builder differs.
        if (question_title.equals("") && img_url.equals("")) {

        } else {
            html = HtmlTools.getQuestionTitleHtml(question_title, img_url, name);
            has_pub = true;
        }
        List<WorkBookAnyAskBean> ask_list = stuQuesAnalyResult.getAsk_list(); //小题标题

        String num;
        for (int i = 0; i < ask_list.size(); i++) {
            // Reads the same list that ask_list refers to.
            WorkBookAnyAskBean ask = (WorkBookAnyAskBean) stuQuesAnalyResult.getAsk_list().get(i);
            if (ask_list.size() > 1) {
                sigleAndNoPub = false;
                if (has_pub == false) {
                    num = "(" + (i + 1) + ")";
                } else {
                    num = "(" + (i + 1) + ")";
                }
            } else {
                sigleAndNoPub = true;
                if (has_pub) {
                    num = "";
                } else {
                    num = name;
                }
            }
            html += HtmlTools.getAskQuestionHtml(ask, num);
        }
        String content = "<div class=\"show\">\n" + html
                + addStepView(sigleAndNoPub) + "</div>\n";
        return content;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stu_ques_wrong_btn://答对情况
                changeBtnState(0);
                break;
            case R.id.stu_ques_analy_btn://题目详解
                // Fetches only while no result is held. Once a fetch has succeeded, later presses
                // just switch tabs.
                if (stuQuesAnalyResult == null) {
                    // Example: question id "42" outside a task gives
                    // "/tea/math2/workbook/analysis/question/explain/42". The task endpoint
                    // instead gets the id followed by a slash.
                    if (_from.equals("task")) {
                        httpurl = MathMidUrls.GET_TASK_ANALY_QUESTION + question_id + "/";
                    } else {
                        httpurl = String.format("/tea/math2/workbook/analysis/question/explain/%s", question_id);
                    }
                    getStuQuesAnalyData(httpurl);
                }
                // The tab switches straight away without waiting for the response, and the WebView
                // stays empty until initQuesMoreData loads the page.
                changeBtnState(1);
                break;
            case R.id.top_btnback://返回
                finish();
                break;

            default:
                break;
        }
    }

    public void getStuQuesAnalyData(String url) {
        MidMathHttpServer.getMidStuQuesAnalyData(this, url, null, new MidMathHttpServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                // The response object is cast to AnyStuQuesAnalyResult. If onFail runs instead,
                // the result stays null, so the next tab press requests it again.
                stuQuesAnalyResult = (AnyStuQuesAnalyResult) object;

                initQuesMoreData();
            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, false);
    }

    // JavaScript调用Android代码
    class JSInterface {
        @JavascriptInterface
        public void jump_next(String idStr) {
            // This local variable hides the activity's name field, so the name parsed from the
            // string is what gets forwarded.
            String name = "";
            String id = "";
            String ispub = "";
            String[] splStr = idStr.split("_");
            Intent intent = new Intent();
            intent.setClass(MidStuQuesAnalyActivity.this,
                    MMWorkAppriseStepActivity.class);
            if (splStr.length != 0) {
                id = splStr[0];
                ispub = splStr[1];
                name = splStr[2];
            }
            // When ispub is "true", the whole question's steps are passed. Otherwise the
            // sub-question whose ask_id equals id supplies its steps and answer. If several match,
            // the last one wins, and if none matches, both extras are null.
            if (ispub.equals("true")) {
                intent.putExtra("bean", (Serializable) stuQuesAnalyResult.getSteps());
            } else {
                List<WorkBookAnaStepBean> stepBeans = null;
                Answer answer = null;
                for (int i = 0; i < stuQuesAnalyResult.getAsk_list().size(); i++) {
                    WorkBookAnyAskBean askBean = (WorkBookAnyAskBean) stuQuesAnalyResult.getAsk_list().get(i);
                    if (id.equals(askBean.getAsk_id())) {
                        stepBeans = askBean.getSteps();
                        answer = askBean.getAnswer();
                    }
                }
                intent.putExtra("bean", (Serializable) stepBeans);
                intent.putExtra("answer", answer);
            }
            intent.putExtra("name", name);
            startActivity(intent);

        }
    }
}
