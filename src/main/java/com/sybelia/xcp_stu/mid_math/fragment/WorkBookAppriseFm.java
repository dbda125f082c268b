/*
 * Renders the analysis of one homework question in a WebView and opens a step-by-step screen when
 * the page calls back. onCreate reads the question bean from the arguments and finds its index in
 * the host activity's question list. onCreateView sets up the WebView, registers JSInterface, and
 * loads the page from getHtml. getHtml picks the choice or answer-question body by display_type;
 * each body labels the question's asks and appends a single-ask or multi-ask analysis section.
 */
package com.sybelia.xcp_stu.mid_math.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.javabean.test.Answer;
import com.sybelia.xcp_stu.mid_math.activity.MMWorkAppriaseActivity;
import com.sybelia.xcp_stu.mid_math.activity.MMWorkAppriseStepActivity;
import com.sybelia.xcp_stu.mid_math.javabean.WorkBookAnaStepBean;
import com.sybelia.xcp_stu.mid_math.javabean.WorkBookAnyAskBean;
import com.sybelia.xcp_stu.mid_math.javabean.WorkBookAppriseQuesBean;
import com.sybelia.xcp_stu.mid_math.webtools.HtmlTools;
import com.sybelia.xcp_stu.mid_math.webtools.JavaScriptTools;
import com.sybelia.xcp_stu.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业解析Fragment
 */
public class WorkBookAppriseFm extends Fragment {
    private WebView webView = null;
    private LinearLayout web_frag = null;
    private String browserJSUrl = "file:///android_asset/";
    private MMWorkAppriaseActivity mmWorkAppriaseActivity = null;
    private WorkBookAppriseQuesBean AppriseQuesBean = null;
    /**
     * Index of the bean in the host's question list. It stays -1 when no bean arrived, and indexOf
     * also gives -1 when the bean is not in the list.
     */
    private int postion_ = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveBundle();
        // The cast ties this fragment to MMWorkAppriaseActivity; the same reference is later the
        // Intent context in jump_next.
        mmWorkAppriaseActivity = (MMWorkAppriaseActivity) getActivity();
        if (AppriseQuesBean != null) {
            postion_ = mmWorkAppriaseActivity.getmAppriseBean().getQuesBeanList().indexOf(AppriseQuesBean);
        }
    }

    private void receiveBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            AppriseQuesBean = (WorkBookAppriseQuesBean) bundle.getSerializable("bean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, null);
        webView = (WebView) view.findViewById(R.id.webView);
        web_frag = (LinearLayout) view.findViewById(R.id.web_frag);
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        // From API 19 images load with the page. Below that they are held back during loading and
        // switched on in onPageFinished, so the text appears first.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                super.onPageFinished(view, url);
            }
        });
        // Page scripts reach jump_next through the name jsInterface, so that name must match what
        // the generated HTML calls.
        webView.addJavascriptInterface(new JSInterface(), "jsInterface");
        webView.loadDataWithBaseURL(browserJSUrl, getHtml(), "text/html", "UTF-8", null);
        return view;
    }


    public String getHtml() {
        // display_type "1" selects the choice body, and "2" or "3" select the answer-question
        // body. Anything else maps to -1, which matches no case and leaves the content empty, so
        // only the head, the script and the bottom are returned.
        int type = 0;
        String option_select = JavaScriptTools.getSelectOptionJS();
        String html_head = HtmlTools.getHtmlHead("", "", "", option_select);
        String html_bottom = HtmlTools.getHtmlBottom();
        String html_content = "";
        String display_type = AppriseQuesBean.getDisplay_type();
        switch (display_type) {
            case "1":
                type = 0;
                break;
            case "2":
                type = 1;
                break;
            case "3":
                type = 2;
                break;
            default:
                type = -1;
                break;
        }
        switch (type) {
            case 0:
                html_content = getChoiceQuestionHtml();
                break;
            case 1:
                html_content = getAskQuestionHtml();
                break;
            case 2:
                html_content = getAskQuestionHtml();
                break;
        }
        String html = html_head + html_content + HtmlTools.getOneAskAppriseJs() + html_bottom;

        return html;
    }

    /**
     * 非公共部分html
     *
     * @param ask ask
     * @param num 编号
     * @return String
     */
    private String getOneSelectQuestionHtml(WorkBookAnyAskBean ask, String num) {
        String table = HtmlTools.getOneSelectQuestionHtml(ask, num);
        return table;

    }

    /**
     * 选择题
     */
    private String getChoiceQuestionHtml() {

        // Ends true when the list has exactly one ask, or stays true when it is empty; addStepView
        // then picks the single-ask analysis.
        boolean isStep = true;
        String html = "";
        String img_url = "";
        // Stays empty when there is no question bean or its content is empty.
        String choiceText = "";
        if (AppriseQuesBean.getQuestion() != null && !"".equals(AppriseQuesBean
                .getQuestion().getContent())) {
            choiceText = AppriseQuesBean.getQuestion().getContent();
            img_url = AppriseQuesBean.getQuestion().getImages().getUrl();
        }
        boolean has_pub;
        // has_pub records whether a shared stem (text or image) was emitted, which changes how
        // each ask is labelled below.
        if (choiceText.equals("") && img_url.equals("")) {
            has_pub = false;
        } else {
            html = HtmlTools.getQuestionTitleHtml(choiceText, img_url, AppriseQuesBean.getQuestion_no() + "题");
            has_pub = true;
        }
        ArrayList<WorkBookAnyAskBean> ask_list = AppriseQuesBean.getAsk_list();
        for (int i = 0; i < ask_list.size(); i++) {
            WorkBookAnyAskBean ask = AppriseQuesBean.getAsk_list().get(i);
            String num;
            // With several asks and no shared stem, the first label carries the list index:
            // postion_ 2 gives "2(1)", followed by "(2)" and "(3)". With a stem, every label is
            // just "(n)". A lone ask is unlabelled under a stem; otherwise it is labelled with
            // question_no plus "题".
            if (ask_list.size() > 1) {
                isStep = false;
                if (!has_pub) {
                    if (i == 0) {
                        num = postion_ + "(" + (1 + i) + ")";
                    } else {
                        num = "(" + (1 + i) + ")";
                    }
                } else {
                    num = "(" + (1 + i) + ")";
                }
            } else {
                isStep = true;
                if (has_pub) {
                    num = ""; //有公共题干
                } else {
                    num = AppriseQuesBean.getQuestion_no() + "题";
                }
            }
            html = html + getOneSelectQuestionHtml(ask, num);
        }
        // The asks and the chosen analysis share one "show" div, so the analysis always follows
        // the last ask.
        html = "<div class=\"show\">\n" + html + addStepView(isStep) + "</div>\n";
        return html;
    }

    /**
     * 解答题
     */
    private String getAskQuestionHtml() {
        boolean isStep = true;
        String html = "";
        AppriseQuesBean.getQuestion().getContent();
        // Unlike the choice version, this reads the stem without a null check, so the question and
        // its images must be present.
        String question_title = AppriseQuesBean.getQuestion().getContent();
        String img_url = AppriseQuesBean.getQuestion().getImages().getUrl();
        boolean has_pub;
        if (question_title.equals("") && img_url.equals("")) {
            has_pub = false;
        } else {
            html = HtmlTools.getQuestionTitleHtml(question_title, img_url, AppriseQuesBean.getQuestion_no() + "题");
            has_pub = true;

        }
        ArrayList<WorkBookAnyAskBean> ask_list = AppriseQuesBean.getAsk_list();
        for (int i = 0; i < ask_list.size(); i++) {
            WorkBookAnyAskBean ask = AppriseQuesBean.getAsk_list().get(i);
            String num;
            if (ask_list.size() > 1) {
                isStep = false;
                if (!has_pub) {
                    if (i == 0) {
                        num = postion_ + "(" + (1 + i) + ")";
                    } else {
                        num = "(" + (1 + i) + ")";
                    }
                } else {
                    num = "(" + (1 + i) + ")";
                }
            } else {
                isStep = true;
                if (has_pub) {
                    num = ""; //有公共题干
                } else {
                    num = AppriseQuesBean.getQuestion_no() + "题";
                }
            }
            html = html + HtmlTools.getAskQuestionHtml(ask, num);
        }

        html = "<div class=\"show\">\n" + html + addStepView(isStep) + "</div>\n";

        return html;
    }

    /**
     * 单问与多问取不同的解析
     *
     * @param isStep boolean
     * @return String
     */
    public String addStepView(boolean isStep) {
        String html;
        // A single ask gets the per-question analysis; several asks get the shared one built from
        // the whole bean.
        if (isStep) {
            html = HtmlTools.getApprise2(AppriseQuesBean);
        } else {
            html = HtmlTools.getPubAppriseHtml2(AppriseQuesBean);
        }
        return html;
    }

    class JSInterface {
        /**
         * 下一页
         *
         * @param idStr 问题id
         */
        @JavascriptInterface
        public void jump_next(String idStr) {
            LogUtil.showError(WorkBookAppriseFm.class, idStr + "=====点击id");
            String name = "";
            String id = "";
            String ispub = "";
            // Expects at least three underscore-separated parts in the order id, shared flag,
            // name; for example "17_false_A" gives id 17, ispub "false" and name "A".
            String[] splStr = idStr.split("_");
            Intent intent = new Intent();
            intent.setClass(mmWorkAppriaseActivity, MMWorkAppriseStepActivity.class);
            if (splStr.length != 0) {
                id = splStr[0];
                ispub = splStr[1];
                name = splStr[2];
            }
            // A shared flag of "true" sends the question-level steps. Otherwise the steps and
            // answer come from the ask whose ask_id matches, and if several match the last one
            // wins. When none matches, both extras are null.
            if (ispub.equals("true")) {
                intent.putExtra("bean", (Serializable) AppriseQuesBean.getQuestion_steps());
            } else {
                List<WorkBookAnaStepBean> stepBeans = null;
                Answer answer = null;
                for (int i = 0; i < AppriseQuesBean.getAsk_list().size(); i++) {
                    WorkBookAnyAskBean askBean = AppriseQuesBean.getAsk_list().get(i);
                    if (id.equals(askBean.getAsk_id())) {
                        stepBeans = askBean.getSteps();
                        answer = askBean.getAnswer();
                    }
                }
                intent.putExtra("bean", (Serializable) stepBeans);
                intent.putExtra("answer", answer);
            }

            // The name is sent on every path; it is empty only when the split gave no parts.
            intent.putExtra("name", name);
            startActivity(intent);

        }


    }

}
