/*
 * Shows one student's study overview. onCreate reads the student name and a serialized
 * StudentSituation from the launching intent's extras, then builds the screen. When the record has
 * no tests, a failure message replaces the web view. Otherwise an HTML page assembled by
 * GetHtmlTools from a head, a body and a bottom is rendered in a JavaScript-enabled WebView.
 * initData must run before initView, because initView reads both fields that initData fills.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.javabean.menu.StudentSituation;
import com.sybelia.xcp_stu.prim_math.webtools.GetHtmlTools;

/**
 * 学生学习情况
 *
 */
public class StudentSituationActivity extends BaseActivity {

    private TextView top_infotxt;
    private WebView webview;
    private LinearLayout fail_layout;
    private TextView fail_tv;
    private Bundle bundle = null;
    String stu_name = "";
    private StudentSituation situationData = null;
    /**
     * Base URL for loadDataWithBaseURL, so relative script and style references in the generated
     * HTML resolve against the app's assets folder.
     */
    private String browserJSUrl="file:///android_asset/";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_situ);
        initData();
        initView();
    }

    public void initView(){
        top_infotxt = (TextView) findViewById(R.id.top_infotxt);
        webview = (WebView) findViewById(R.id.webview);
        fail_layout = (LinearLayout) findViewById(R.id.fail_layout);
        fail_tv = (TextView) findViewById(R.id.fail_tv);
        top_infotxt.setText(stu_name + "的学习概况");
        // An empty test list is treated as no activity: the message says the student had no study
        // records last week, and the web view is hidden.
        if (situationData.getTests().size() == 0) {
            fail_layout.setVisibility(View.VISIBLE);
            fail_tv.setText("该学生上周没有学习记录");
            webview.setVisibility(View.GONE);
        } else {
            webview.getSettings().setJavaScriptEnabled(true);
            webview.setVisibility(View.VISIBLE);
            String html = GetHtmlTools.getHtmlHead(0) + GetHtmlTools.getStudentSituationHtml
                    (situationData) + GetHtmlTools.getHtmlBottom();
            webview.loadDataWithBaseURL(browserJSUrl, html, "text/html",  "UTF-8",null);
        }
    }

    public void initData(){
        bundle = getIntent().getExtras();
        if (bundle != null) {
            stu_name = bundle.getString("name");
            situationData = (StudentSituation) bundle.getSerializable("bean");
        }
    }

    /**
     * Handles the back button by finishing the screen; any other view id falls through and does
     * nothing.
     */
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.top_btnback:
                finish();
                break;
        }
    }


}
