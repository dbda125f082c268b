/*
 * Lists a catalog's knowledge points followed by its methods in a JavaScript-enabled WebView and
 * opens the detail page of the tapped entry. onCreate must run receiveBundle, initUi and initData
 * in that order, because initData reads the bean and views set up by the first two. An injected
 * script reports each tap's 1-based position through JSInterface. JSInterface splits that position
 * using knowNum and methodNum to pick a knowledge or method bean.
 */
package com.sybelia.xcp_stu.mid_math.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.mid_math.javabean.MMKnowledgeBean;
import com.sybelia.xcp_stu.mid_math.javabean.MMKnowledgeLearnBean;
import com.sybelia.xcp_stu.mid_math.javabean.MMKnowledgeMedBean;
import com.sybelia.xcp_stu.mid_math.webtools.HtmlTools;
import com.sybelia.xcp_stu.utils.LogUtil;

/**
 * 显示知识与方法列表的页面
 */
public class MidMathKnowledgeMethodActivity extends BaseActivity implements
		View.OnClickListener {
	private MMKnowledgeLearnBean mmKnowledgeLearnBean;
	private String html;
	private WebView my_webView;
	private String browserJSUrl = "file:///android_asset/";
	private int knowNum;
	private int methodNum;
	private ImageView top_btnback;
	private TextView top_infotxt;
	private String is_open = "";
	private String catalogName_ = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiveBundle();
		initUi();
		initData();
	}

	/**
	 * 接收传值
	 */
	private void receiveBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mmKnowledgeLearnBean = (MMKnowledgeLearnBean) bundle
					.getSerializable("catalogKnowledgeBean");
			catalogName_ = bundle.getString("name");
			is_open = mmKnowledgeLearnBean.getIs_open();
		}
		// Without a bean under "catalogKnowledgeBean" the page finishes.
		if (mmKnowledgeLearnBean == null) {
			finish();
		}
	}

	/**
	 * 初始化页面Ui
	 */
	private void initUi() {
		setContentView(R.layout.activity_midmath_knowledgemethod);
		top_btnback = (ImageView) findViewById(R.id.top_btnback);
		top_btnback.setOnClickListener(this);
		top_infotxt = (TextView) findViewById(R.id.top_infotxt);
		top_infotxt.setText(catalogName_);
		my_webView = (WebView) findViewById(R.id.my_webView);
	}

	/**
	 * 初始化Html，展示列表界面
	 */
	private void initData() {
		top_infotxt.setText(catalogName_);
		// Both counts must be numeric strings, or parseInt throws; together they split the list
		// indexes between knowledge points and methods.
		knowNum = Integer.parseInt(mmKnowledgeLearnBean.getKnowledge_number());
		methodNum = Integer.parseInt(mmKnowledgeLearnBean.getMethod_number());
		String contentHtml = HtmlTools.getKnowMethodList(mmKnowledgeLearnBean);

		// 点击列表项时把序号（从1开始）回传给jsInterface
		String click_position_js = "<script>$(\".section dd\").on(\"click\",function(){"
				+ "\n\t\t\tvar index = $(\".section dd\").index($(this)) + 1;\n"
				+ "jsInterface.click_position(index);\t\t\t"
				+ "});</script>";

		html = HtmlTools.getHtmlHead() + contentHtml + click_position_js
				+ HtmlTools.getHtmlBottom();
		my_webView.getSettings().setJavaScriptEnabled(true);
		LogUtil.showError(getClass(), "=" + html);
		// The name "jsInterface" must match the object the script calls, and it needs the
		// JavaScript setting enabled above.
		my_webView.addJavascriptInterface(new JSInterface(), "jsInterface");
		my_webView.loadDataWithBaseURL(browserJSUrl, html, "text/html",
				"UTF-8", null);
	}

	/**
	 * 页面点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btnback:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * JS接口：前knowNum项为知识点，其后为方法
	 */
	class JSInterface {
		@JavascriptInterface
		public void click_position(int index) {

			// With knowNum 3 and methodNum 2, index 2 opens knowledge_list[1], index 5 opens
			// method_list[5 - 3 - 1 = 1], and index 6 matches no branch and does nothing.
			if (index <= knowNum) {
				Bundle bundle = new Bundle();
				MMKnowledgeBean kBean = mmKnowledgeLearnBean
						.getKnowledge_list().get(index - 1);
				bundle.putSerializable("bean", kBean);
				jumpToPage(MMKnowledgeLearnActivity.class, bundle, false);
			} else if (index <= methodNum + knowNum) {
				Bundle bundle = new Bundle();
				MMKnowledgeMedBean medBean = mmKnowledgeLearnBean
						.getMethod_list().get(index - knowNum - 1);
				bundle.putSerializable("bean", medBean);
				jumpToPage(MMMethdLearnActivity.class, bundle, false);
			}

		}
	}
}
