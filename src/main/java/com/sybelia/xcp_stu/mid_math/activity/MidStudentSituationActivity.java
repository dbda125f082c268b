/*
 * Shows one student's weekly study summary. The student's name and a StudentSituation bean come
 * from the intent extras. When the bean's test list is empty a no-record message is shown;
 * otherwise a WebView shows an HTML report built by GetHtmlTools.
 */
package com.sybelia.xcp_stu.mid_math.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.javabean.menu.StudentSituation;
import com.sybelia.xcp_stu.prim_math.webtools.GetHtmlTools;

public class MidStudentSituationActivity extends BaseActivity {
	private WebView webview;

	private TextView top_infotxt;
	private LinearLayout fail_layout;
	private TextView fail_tv;
	private Bundle bundle = null;
	String stu_name = "";
	private StudentSituation situationData = null;
	private String browserJSUrl = "file:///android_asset/";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stu_situ);
		// initData must come first because initView reads stu_name and situationData.
		initData();
		initView();
	}

	public void initView() {
		top_infotxt = (TextView) findViewById(R.id.top_infotxt);
		webview = (WebView) findViewById(R.id.webview);
		fail_layout = (LinearLayout) findViewById(R.id.fail_layout);
		fail_tv = (TextView) findViewById(R.id.fail_tv);
		top_infotxt.setText(stu_name + "的学习概况");
		// An empty test list shows the failure panel with its message and hides the WebView.
		if (situationData.getTests().size() == 0) {
			fail_layout.setVisibility(View.VISIBLE);
			fail_tv.setText("该学生上周没有学习记录");
			webview.setVisibility(View.GONE);
		} else {
			webview.getSettings().setJavaScriptEnabled(true);
			webview.setVisibility(View.VISIBLE);
			// Head, report body and bottom are joined into one page, and the asset base URL
			// resolves its relative references.
			webview.loadDataWithBaseURL(browserJSUrl, GetHtmlTools.getHtmlHead(0)
							+ GetHtmlTools
									.getStudentSituationHtml(situationData)
							+ GetHtmlTools.getHtmlBottom(), "text/html",
					"UTF-8", null);
		}
	}

	public void initData() {
		bundle = getIntent().getExtras();
		if (bundle != null) {
			stu_name = bundle.getString("name");
			situationData = (StudentSituation) bundle.getSerializable("bean");
		}
	}

	public void onClick(View v) {
		// Only the top back button is handled and it closes the screen; other ids are ignored.
		switch (v.getId()) {
		case R.id.top_btnback:
			finish();
			break;

		}
	}
}
