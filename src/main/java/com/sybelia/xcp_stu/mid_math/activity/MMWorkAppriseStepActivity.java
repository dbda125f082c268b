/*
 * Shows the solution steps of a question as a generated HTML page and lets links in that page open
 * related study screens. onCreate sets the layout first. receiveBundle then reads the steps, an
 * optional answer, the title and the flag; initUi binds the views, and initData builds and loads
 * the page, which needs both the steps and the WebView. Script in the page calls jump_video
 * through the interface registered as jsInterface. That method finds the matching knowledge point
 * or method among the steps and starts the learning screen for it.
 */
package com.sybelia.xcp_stu.mid_math.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.javabean.test.Answer;
import com.sybelia.xcp_stu.mid_math.javabean.MMKnowledgeBean;
import com.sybelia.xcp_stu.mid_math.javabean.MMKnowledgeMedBean;
import com.sybelia.xcp_stu.mid_math.javabean.WorkBookAnaStepBean;
import com.sybelia.xcp_stu.mid_math.webtools.HtmlTools;

import java.util.List;

/**
 * 解题过程页
 */
public class MMWorkAppriseStepActivity extends BaseActivity implements View.OnClickListener{

	List<WorkBookAnaStepBean> stepBeans = null;
	
	private ImageView top_btnback;
	private TextView top_infotxt;
	private WebView my_webView;
	/**
	 * Default used when the extras carry no answer key, so the step HTML always receives an Answer
	 * object.
	 */
	Answer answer = new Answer();
	String name = "";
	String is_open = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mm_activity_step);
		receiveBundle();
		initUi();
		initData();
	}
	
	private void receiveBundle(){
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			stepBeans = (List<WorkBookAnaStepBean>)bundle.getSerializable("bean");
			if (bundle.containsKey("answer")) {
				answer = (Answer)bundle.getSerializable("answer");
			}
			name = bundle.getString("name");
			is_open = bundle.getString("is_open");
		}
	}
	
	
	private void initUi(){
		top_btnback = (ImageView) findViewById(R.id.top_btnback);
		top_btnback.setOnClickListener(this);
		top_infotxt = (TextView) findViewById(R.id.top_infotxt);
		top_infotxt.setText(name);
		my_webView = (WebView) findViewById(R.id.step_webView);
	}
	
	private String browserJSUrl = "file:///android_asset/";
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initData(){
		my_webView.getSettings().setJavaScriptEnabled(true);
		// Registered before the page loads, so the page's scripts can call jsInterface.jump_video.
		my_webView.addJavascriptInterface(new JSInterface(), "jsInterface");
		String html_head = HtmlTools.getHtmlHead("", "", "", "");
		String html_bottom = HtmlTools.getHtmlBottom();
		// The page is assembled as the head, the step markup for these steps and this answer, an
		// extra script block, and the closing markup, in that order.
		String html = html_head + HtmlTools.getPubStepsHtml(stepBeans, answer) + HtmlTools.getMoreAskAppriseJs() + html_bottom;
		my_webView.loadDataWithBaseURL(browserJSUrl, html, "text/html", "UTF-8", null);
	}
	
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
	
	class JSInterface{
		
		/** idStr 形如 "know_<id>"(知识点)，其他前缀为方法 */
		@JavascriptInterface  
	       public void jump_video(String idStr){  
				// Splits on underscores and uses only the first two parts: "know_12" gives class
				// know and id 12. Input without an underscore leaves both empty and falls to the
				// method search, where it matches only a method whose id is empty.
				String id = "";
				String classStr = "";
	            String[] splStr = idStr.split("_");
	            if (splStr.length > 1) {
	            	classStr = splStr[0];
	            	id = splStr[1];
				}
	            // The prefix know searches every step's knowledge list, and any other prefix
	            // searches the method lists. The first match starts its screen with that bean as
	            // the "bean" extra and returns; id "0" never matches, and if nothing matches,
	            // nothing happens.
	            if (classStr.equals("know")) {
	            	for (int i = 0; i < stepBeans.size(); i++) {
		 				List<MMKnowledgeBean> knowledgeBeanList = stepBeans.get(i).getKnowledgeBeanList();
		 				for (int j = 0; j < knowledgeBeanList.size(); j++) {
		 					if (!id.equals("0") && id.equals(knowledgeBeanList.get(j).getId())) {
		 						Intent intent = new Intent();
		 						intent.setClass(MMWorkAppriseStepActivity.this, MMKnowledgeLearnActivity.class);
		 						intent.putExtra("bean", knowledgeBeanList.get(j));
		 						startActivity(intent);
		 						return;
							}
						}
		 			}
				}else {
					for (int i = 0; i < stepBeans.size(); i++) {
		 				List<MMKnowledgeMedBean> method_list = stepBeans.get(i).getMethod_list();
		 				for (int j = 0; j < method_list.size(); j++) {
		 					if (!id.equals("0") && id.equals(method_list.get(j).getId())) {
		 						Intent intent = new Intent();
		 						intent.setClass(MMWorkAppriseStepActivity.this, MMMethdLearnActivity.class);
		 						intent.putExtra("bean", method_list.get(j));
		 						startActivity(intent);
		 						return;
							}
						}
		 			}
				}
	       } 
	}
}
