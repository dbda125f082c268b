/*
 * Shows the method-learning page for the lesson bean stored statically in MMMethdLearnActivity,
 * using a WebView with JavaScript enabled. onCreateView finds the view, enables scripts, and loads
 * the shared head, the lesson content, a step-reveal script and the shared bottom.
 */
package com.sybelia.xcp_stu.mid_math.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.mid_math.activity.MMMethdLearnActivity;
import com.sybelia.xcp_stu.mid_math.webtools.HtmlTools;

public class MMMethodLearnFm extends Fragment {
    private WebView webview_method_learn;
    private String html;
    /**
     * Base URL for loadDataWithBaseURL, so relative paths in the page load from the app's assets.
     */
    private String browserJSUrl = "file:///android_asset/";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mm_fm_method_learn, container, false);
        initView(view);
        initWidget();
        // initData must run last, because loading before JavaScript is enabled would leave the
        // script inert.
        initData();
        return view;
    }

    private void initView(View view) {
        webview_method_learn = (WebView) view.findViewById(R.id.webview_method_learn);
    }

    private void initWidget() {
        webview_method_learn.getSettings().setJavaScriptEnabled(true);
    }

    private void initData() {
        // Counts .method list items from zero. Each .next-btn click shows item i+1, and once i
        // reaches the last index the button is hidden, so it cannot step past the end.
        String click_js = "<script> $(function(){\n" +
                "            var i = 0;\n" +
                "            var items = $(\".method li\"); // li的集合\n" +
                "            var last = items.length - 1;\n" +
                "            $(\".method .next-btn\").on(\"click\",function(){ //class属性值为.method的标签下的标签a（.next-btn）被点击时，执行的function \n" +
                "                ++i;\n" +
                "                if(i == last){\n" +
                "                   $(\".method .next-btn\").hide(); // 当最后一个li显示时，.next-btn隐藏\n" +
                "                }\n" +
                "                items.eq(i).show(); // 数组items中下标为i的li显示\n" +
                "            });\n" +
                "        });</script>";
        String contentHtml = HtmlTools.getBookLearnHtml(MMMethdLearnActivity.mMMKnowledgeMedBean);
        html = HtmlTools.getHtmlHead() + contentHtml + click_js + HtmlTools.getHtmlBottom();
        webview_method_learn.loadDataWithBaseURL(browserJSUrl, html, "text/html", "UTF-8", null);
    }
}
