/*
 * Builds and shows the worked-example page for a method lesson in a WebView. onCreateView finds
 * the view, turns on JavaScript, and then loads HTML made from the shared lesson bean plus an
 * inline click script. The bean is read from the static MMMethdLearnActivity.mMMKnowledgeMedBean,
 * so it must be set before this fragment creates its view.
 */
package com.sybelia.xcp_stu.mid_math.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.mid_math.activity.MMMethdLearnActivity;
import com.sybelia.xcp_stu.mid_math.webtools.HtmlTools;
import com.sybelia.xcp_stu.utils.LogUtil;

public class MMMethodExampleFm extends Fragment {
    private WebView webview_method_example;
    private String html;
    /**
     * Used as the base URL, so relative references in the generated page resolve against the app's
     * assets folder.
     */
    private String browserJSUrl = "file:///android_asset/";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mm_fm_method_example, container, false);
        // The order matters: settings need the WebView found first, and JavaScript must be on
        // before loading, or the inline script never runs.
        initView(view);
        initWidget();
        initData();
        return view;
    }

    private void initView(View view) {
        webview_method_example = (WebView) view.findViewById(R.id.webview_method_example);
    }

    private void initWidget() {
        webview_method_example.getSettings().setJavaScriptEnabled(true);
    }

    private void initData() {
        // The script uses jQuery-style $, so it depends on the page head supplying it. After the
        // page is ready, each click on .next-btn reveals the next example item and hides the
        // button once the last one is shown. The second handler toggles the .idea block and the
        // point-top class on em for each study item. It is attached outside the ready wrapper, so
        // it works only because this script comes after the content.
        String click_js = "<script>  $(function(){\n" +
                "            var i = 0;\n" +
                "            var items = $(\".example li\");\n" +
                "            var last = items.length - 1;\n" +
                "            $(\".example .next-btn\").on(\"click\",function(){ //当.example下的 .next-btn被点击时执行此函数\n" +
                "                ++i;\n" +
                "                if(i == last){\n" +
                "                   $(\".example .next-btn\").hide();\n" +
                "                }\n" +
                "                items.eq(i).show();\n" +
                "            });\n" +
                "        });" +
                "$(\".example .study li\").on(\"click\",function(){  //.example .study li被点击时执行此函数\n" +
                "            var att = $(this).find(\".idea\").css(\"display\");\n" +
                "            if(att == \"block\"){\n" +
                "                $(this).find(\"em\").removeClass(\"point-top\");\n" +
                "                $(this).find(\".idea\").hide();\n" +
                "            }else{\n" +
                "                $(this).find(\"em\").addClass(\"point-top\");\n" +
                "                $(this).find(\".idea\").show();\n" +
                "            }\n" +
                "        });</script>";
        String contentHtml = HtmlTools.getBookLearnExampleHtml(MMMethdLearnActivity.mMMKnowledgeMedBean);
        // The content sits between the shared head and bottom, and the script goes after the
        // content so its selectors find the elements.
        html = HtmlTools.getHtmlHead() + contentHtml + click_js + HtmlTools.getHtmlBottom();
        // Logs the whole generated page at error level, which helps when checking the markup.
        LogUtil.showError(getClass(),"==="+html);
        webview_method_example.loadDataWithBaseURL(browserJSUrl, html, "text/html", "UTF-8", null);
    }
}
