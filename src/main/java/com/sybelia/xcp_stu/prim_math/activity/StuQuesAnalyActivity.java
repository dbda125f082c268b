/*
 * Shows a question's analysis in two tabs. The count tab lists students who answered right or
 * wrong, taken from the QuesAnalyAddResult in the intent. The analysis tab renders the question
 * and its answer as HTML, and its data is fetched the first time that tab is tapped. onClick
 * builds the URL, getStuQuesAnalyData fetches it, and initQuesMoreData renders stuQuesAnalyResult
 * into the two web views through getHtml and getAnswerHtml. The result's display code selects both
 * the question layout and the type label, and btn_list and layout_list share indexes, 0 for the
 * count tab and 1 for the analysis tab.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
 * 小初（学生中长期预习报告）-->题目分析详情页面
 */
public class StuQuesAnalyActivity extends BaseActivity implements OnClickListener {


	private ImageView back_btn;
	private TextView title_tv;		//顶部题目
	private TextView quesTip;		//顶部题目
	private TextView type_tv;		//题型
	private WebView ques_contetn_web;	//题目构成
	/**
	 * Base URL for both web views, so relative references in the generated HTML resolve against
	 * the app's assets folder.
	 */
	private String browserJSUrl = "file:///android_asset/";
	private WebView ques_answer_web;	//答案
	private TextView wrong_member;		//错误的成员
	private TextView right_member;		//正确的成员
	private TextView wrong_num;
	private TextView right_num;	
	/**
	 * Tab buttons here and their panels in layout_list, filled in matching order so one index
	 * pairs a button with its panel.
	 */
	private List<Button> btn_list=new ArrayList<Button>();
	private List<LinearLayout> layout_list=new ArrayList<LinearLayout>();
	private Button stu_ques_wrong_btn;	//“人数统计"按钮
	private Button stu_ques_analy_btn;	//“学情分析”按钮
	private LinearLayout ques_count_layout;	//"人数统计“布局
	private LinearLayout ques_analy_layout;
	private Bundle bundle=null;
	private String unit_class_name="";
	private String question_id="";
	QuesAnalyAddResult quesAnalyAddResult=null;
	private List<String> right_members=null;
	private List<String> wrong_members=null;
	/**
	 * Null until a fetch succeeds; onClick uses the null to decide whether to request data.
	 */
	private StuQuesAnalyResult stuQuesAnalyResult=null;
	private Question question=null;
	/**
	 * Starts at 0 to agree with the count tab that initUi styles as selected.
	 */
	private int curPosition=0;	//当前选中的tab
	private List<Ask> ask_list=null;
	private String _from="";
	private String name="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		initUi();
	}
	@TargetApi(9)
	private void initUi() {
		setContentView(R.layout.activity_stu_q_analy);
		
		// Precondition: the bean extra must be present, because its right and wrong member lists
		// are read below.
		bundle=getIntent().getExtras();
		quesAnalyAddResult=(QuesAnalyAddResult) bundle.getSerializable("bean");
		question_id=bundle.getString("question_id");
		_from=bundle.getString("from");
		title_tv = (TextView)findViewById(R.id.top_infotxt);
		// The name extra is shown both in the top bar and above the question.
		name=bundle.getString("name");
		title_tv.setText(name);
		quesTip=(TextView)findViewById(R.id.quesTip);
		quesTip.setText(name);
		type_tv=(TextView)findViewById(R.id.type_tv);
		unit_class_name=bundle.getString("class_name");
		right_members=quesAnalyAddResult.getRight_members();
		wrong_members=quesAnalyAddResult.getWrong_members();
		 
		
		ques_count_layout=(LinearLayout)findViewById(R.id.ques_count_layout);
		ques_analy_layout=(LinearLayout)findViewById(R.id.ques_analy_layout);
		// Panels are added in tab order so that changeBtnState can pair them with buttons by
		// index.
		layout_list.add(ques_count_layout);
		layout_list.add(ques_analy_layout);
		
		stu_ques_wrong_btn=(Button)findViewById(R.id.stu_ques_wrong_btn);
		stu_ques_wrong_btn.setOnClickListener(this);
		stu_ques_analy_btn=(Button)findViewById(R.id.stu_ques_analy_btn);
		stu_ques_analy_btn.setOnClickListener(this);	
		btn_list.add(stu_ques_wrong_btn);
		btn_list.add(stu_ques_analy_btn);
		// Styles the count tab as selected, matching curPosition 0.
		btn_list.get(0).setBackgroundColor(getResources().getColor(R.color.btn_color));
		btn_list.get(0).setTextColor(getResources().getColor(R.color.white));
		wrong_num=(TextView)findViewById(R.id.wrong_num);	//错误人数
		right_num=(TextView)findViewById(R.id.right_num);	//正确人数
		
		wrong_member=(TextView)findViewById(R.id.wrong_member);	//错误的成员
		right_member=(TextView)findViewById(R.id.right_member);		//正确的成员
	
		ques_contetn_web=(WebView)findViewById(R.id.ques_contetn_web);	//题目构成
		ques_answer_web=(WebView)findViewById(R.id.ques_answer_web);	//答案
		ques_contetn_web.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		ques_answer_web.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		initQuesCountData();
		
	}
	/**
	 * 加载人数统计的数据
	 */
	public void initQuesCountData(){
		// Shows the class name and the count; for example, three wrong answers give "<class> 3名",
		// and an empty list gives 0.
		wrong_num.setText(unit_class_name + " " + wrong_members.size() +"名");
		right_num.setText(unit_class_name + " " + right_members.size() + "名");
		String wrongStr="";
		for(int i=0;i<wrong_members.size();i++){
			// Every name gets a trailing separator, so [A, B] becomes "A、B、"; an empty list leaves
			// the text empty.
			wrongStr=wrongStr+wrong_members.get(i)+"、";
		}
			wrong_member.setText(wrongStr);
			String rightStr="";
			for(int i=0;i<right_members.size();i++){
				rightStr=rightStr+right_members.get(i)+"、";
			}
		    right_member.setText(rightStr);
	}
	/**
	 * 底部tab发生改变
	 * @param position
	 */
	 public void changeBtnState(int position){
	    	// Selecting the tab that is already current changes nothing.
	    	if(curPosition!=position){	//tab切换
				for(int i=0;i<btn_list.size();i++){
					if(i==position){
						btn_list.get(i).setBackgroundColor(getResources().getColor(R.color.btn_color));
						btn_list.get(i).setTextColor(getResources().getColor(R.color.white));
						layout_list.get(i).setVisibility(View.VISIBLE);
                       
					}else{
						btn_list.get(i).setBackgroundColor(getResources().getColor(R.color.background));
						btn_list.get(i).setTextColor(getResources().getColor(R.color.text_color));
						layout_list.get(i).setVisibility(View.GONE);
					}
				}
				curPosition=position;
			}
	    }
	 /**
	  * 加载题目知识分析数据
	  */
	 public void initQuesMoreData(){
		ques_contetn_web.getSettings().setJavaScriptEnabled(true);
					// Both pages are built from stuQuesAnalyResult, so this must run only after a
					// successful fetch has stored it.
					ques_contetn_web.loadDataWithBaseURL(browserJSUrl, getHtml(), "text/html", "UTF-8", null);
				WebSettings webSettings = ques_contetn_web.getSettings();
				// The cache mode is set on the question view only, after its load has been issued;
				// the answer view keeps its default settings.
				webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				ques_answer_web.getSettings().setJavaScriptEnabled(true);
				ques_answer_web.loadDataWithBaseURL(browserJSUrl, getAnswerHtml(), "text/html", "UTF-8", null);
				// Display "3" is labelled as an open-answer question; any other value, including
				// "1" and "2", is labelled as a choice question.
				if( stuQuesAnalyResult.getDisplay().equals("3")){
					type_tv.setText("问答题");
				}else{
					type_tv.setText("选择题");
				}
		}
	 /**
	  * 设置答案的Html格式
	  * 
	  * @return
	  */
	 public String getAnswerHtml() {
		 String html_head = GetHtmlTools.getHtmlHead(0);
			String html_bottom = GetHtmlTools.getHtmlBottom();
			// The answer body depends on both the result and its display code.
			String html_content=GetHtmlTools.getErrorAnswerHtml(stuQuesAnalyResult, stuQuesAnalyResult.getDisplay());
			String html = html_head + html_content + html_bottom;
			LogUtil.showPrint("组拼答案================" + html);
			return html;
	 }
	 /**
	  * 设置题目的Html
	  * @return
	  */
	public String getHtml(){
		String html_head = GetHtmlTools.getHtmlHead(0);
		String html_bottom = GetHtmlTools.getHtmlBottom();
		String html_content="";

		// Maps the display code to a layout. "1" becomes 0 and "2" becomes 1, both rendered as
		// choice questions, and "3" becomes 2 for open answers. Any other code leaves type at -1,
		// so the page has only the head and the bottom.
		String display=stuQuesAnalyResult.getDisplay();
		
		int type=-1;
		switch (display) {
		case "1":
			type=0;
			break;

		case "2":
			type=1;
			break;

		case "3":
			type=2;
			break;
		}
	
	
		switch (type) {
		// 单选题
		case 0:html_content = getChoiceQuestionHtml();
			break;
		// 多选题
		case 1:html_content = getChoiceQuestionHtml();
			break;
		//问答题目
		case 2:
			html_content=getAskQuestionHtml();
			break;
		}
	
		String html = html_head + html_content + html_bottom;
		LogUtil.showPrint("组拼题目================" + html);
		return html;
	}
	
	/**
	 * 获取选择题构成html
	 * @return
	 */
	private String getChoiceQuestionHtml() {
		String html = "";
		String html_question = "";
		boolean has_pub=false;
		String choiceText=stuQuesAnalyResult.getQuestion().getContent();
		String img_url=stuQuesAnalyResult.getQuestion().getImages().getUrl();
		// The shared stem is rendered only when it has text or an image, and has_pub records that
		// it was.
		if(choiceText.equals("")&&img_url.equals("")){
			
		}else{	
			html=HtmlTools.getQuestionTitleHtml(choiceText, img_url , "");
			has_pub=true;
		}
	     List<Ask>ask_list=	stuQuesAnalyResult.getAsk_list();
		for (int i = 0; i < ask_list.size(); i++) {
			String num="";
			Ask ask=ask_list.get(i);
			// With more than one ask, every ask is numbered from 1 in brackets whatever has_pub
			// is, so three asks get (1), (2), (3); a single ask gets no number.
			if(ask_list.size()>1){
				if(!has_pub){
					if(i==0){
						num = "(" + (i + 1) + ")";
					}else{
						num = "("+(i + 1) + ")";
					}
				}else{
					num = "(" + (i + 1) + ")";
				}
			}else{
				if(has_pub){	
				}else{
				}
			}
			// Each ask's markup is appended after the stem in list order.
			html_question += getOneSelectQuestionHtml(ask, num);
		}
		html += html_question;
		return html;
	}
	/**
	 * 获取单个选择题Html代码
	 *
	 * @param ask
	 */
	private String getOneSelectQuestionHtml(Ask ask,String i) {

		String table = GetHtmlTools.getOneSelectQuestionHtml(ask,i);
		return table;
	}
	/**
	 * 获取问答题的Html格式
	 * @return
	 */
	private String getAskQuestionHtml() {
		boolean has_pub = false;
		String html = "";
		String html_question = "";
		String question_title = "";
		String ask_iamge_url = "";
		question_title = stuQuesAnalyResult.getQuestion()
				.getContent();
		String img_url=stuQuesAnalyResult.getQuestion().getImages().getUrl();
		// Here has_pub is only recorded; the title block below is emitted even when both the text
		// and the image are empty.
		if (question_title.equals("")&&img_url.equals("")) {
           
		} else {
			has_pub = true;
		}
		html = GetHtmlTools.getQuestionTitleHtml(question_title, img_url, "");
		List<Ask> ask_list = stuQuesAnalyResult.getAsk_list();
		for (int i = 0; i < ask_list.size(); i++) {
			String askNumber = "";
			Ask ask = ask_list.get(i);
			// Same numbering as for choice questions: brackets from (1) only when there are
			// several asks.
			if (ask_list.size() > 1) {
				if (!has_pub) {
					if (i == 0) {
						askNumber = "(" + (i + 1) + ")";
					} else {
						askNumber = "(" + (i + 1) + ")";
					}
				} else {
					askNumber = "(" + (i + 1) + ")";
				}
			} else {
				if (has_pub) {
					askNumber = "";
				} else {
					askNumber = "";
				}
			}
			// Each ask uses its own subject image URL.
			ask_iamge_url = ask.getSubject().getImage().getUrl();

			// The number is put before the ask's subject text, so the second of two asks reads
			// "(2)" followed by its content.
			html_question += GetHtmlTools.getErrorAskHtml(ask.getAsk_id(),
					askNumber + ask.getSubject().getContent(), ask_iamge_url);
		}
		html += html_question;

		return html;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stu_ques_wrong_btn:	//切换到人数统计的按钮
			changeBtnState(0);
			break;
		case R.id.stu_ques_analy_btn:
			// Data is fetched only while no result is stored, so a failed fetch is retried on the
			// next tap.
			if(stuQuesAnalyResult==null){
			// The "from" extra selects the endpoint; both URLs end with the question id and a
			// slash.
			if(_from.equals("task")){
				httpurl=Constant.getTaskAnalyQuestionExplain+question_id+"/";
			}else{
			httpurl=Constant.getStuQuesAnalyInterf+question_id+"/";
			}
			getStuQuesAnalyData(httpurl);
		}
    		// The tab switches at once; its web views are filled when the request succeeds.
    		changeBtnState(1);	//切换到学情分析的按钮
    	break;
	case R.id.top_btnback:	//点击了返回按钮
		finish();
		break;
		}
	
	}
	/**
	 * 获取数据
	 */
	public void getStuQuesAnalyData(String url) {
		RequestServer.getStuQuesAnalyData(this, url, null, new RequestServer.Callback() {

			@Override
			public void onSuccess(Object object) {
				// Stored before rendering, so later taps on the tab skip the request.
				stuQuesAnalyResult = (StuQuesAnalyResult) object;
				initQuesMoreData();
			}
			@Override
			public void onFail(Object object) {
			}
		}, true, true, false);
	}
}
