/*
 * Shows one student's results for a catalog in two tabs: an answer list built from the passed
 * QuestionAnalysisResult, and a per-knowledge analysis fetched over HTTP and rendered as HTML.
 * initUi counts right and wrong answers once, fills ChapterMoreAdapter and highlights the first
 * tab. The tab buttons go through changeBtnState, which relies on btn_list and layout_list sharing
 * indexes and tracks the visible tab in curPosition. The "from" extra picks both the title wording
 * and the request path, "task" meaning homework and anything else practice.
 */
package com.sybelia.xcp_stu.mid_math.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.mid_math.util.MathMidUrls;
import com.sybelia.xcp_stu.mid_math.webtools.HtmlTools;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.AnalysisStu;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.QuestionAnalysis;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.QuestionAnalysisResult;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.StuAnalyKnow;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.StuAnalyKnowResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 初中数学——学生答题情况与知识分析
 */
public class MidStuChapterAnalyActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 标题
	 */
	private TextView title_tv;
	private Bundle bundle = null;

	private ImageView back_btn;

	/**
	 * 答题情况与知识分析的切换按钮
	 */
	private Button stu_chapter_more_btn, stu_know_analy_btn;
	private WebView webview_know_analy;
	private String browserJSUrl = "file:///android_asset/";
	/**
	 * Index-aligned with layout_list: index 0 is the answer list, index 1 the knowledge analysis.
	 */
	private List<Button> btn_list = new ArrayList<Button>();
	private List<LinearLayout> layout_list = new ArrayList<LinearLayout>();
	private ListView stu_chapter_analy_list;
	private QuestionAnalysisResult questionAnalysisResult = null;
	private List<QuestionAnalysis> questionAnalysises = null;
	private QuestionAnalysis questionAnalysis = null;
	private String stu_id = "";
	private String catalog_id = "";
	private AnalysisStu analysisStu = null;
	/**
	 * Index of the visible tab; it starts at 0 to match the first tab highlighted in initUi.
	 */
	private int curPosition = 0;
	private ChapterMoreAdapter moreAdapter = null;
	private int wrong_number = 0;
	private int right_number = 0;
	private StuAnalyKnowResult stuAnalyKnowResult = null;
	List<StuAnalyKnow> stuAnalyKnows = null;
	StuAnalyKnow stuAnalyKnow = null;

	/**
	 * 答题情况布局与知识分析布局
	 */
	private LinearLayout stu_chapter_layout, stu_know_layout;

	// 答对数、答错数、答题情况标题、知识分析标题
	private TextView stu_c_rnum_tv, stu_c_wnum_tv, stu_c_name_tv,
			stu_know_num_tv;
	/**
	 * Must be non-null, since equals is called on it for the title and for the request path.
	 */
	String _from = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUi();
	}

	private void initUi() {
		setContentView(R.layout.activity_mid_stu_c_analy);
		bundle = getIntent().getExtras();
		questionAnalysisResult = (QuestionAnalysisResult) bundle
				.getSerializable("bean");
		// "bean" and "analysisStu" are required extras; neither is null-checked before use.
		analysisStu = (AnalysisStu) bundle.getSerializable("analysisStu");
		stu_id = analysisStu.getUser_id();
		catalog_id = bundle.getString("catalog_id");
		_from = bundle.getString("from");
		questionAnalysises = questionAnalysisResult.getQuestionAnalysises();
		for (int i = 0; i < questionAnalysises.size(); i++) {
			questionAnalysis = questionAnalysises.get(i);
			// Only "0" counts as wrong, and right is total minus wrong, so any other value counts
			// as right, e.g. 10 questions with three "0" give 7 right, 3 wrong.
			if (questionAnalysis.getIs_right().equals("0")) {
				wrong_number++;
			}
		}
		right_number = questionAnalysises.size() - wrong_number;
		title_tv = (TextView) findViewById(R.id.top_infotxt);

		if (_from.equals("task")) {
			title_tv.setText(analysisStu.getStu_name() + "的作业");
		} else {
			title_tv.setText(analysisStu.getStu_name() + "的练习");
		}

		stu_c_rnum_tv = (TextView) findViewById(R.id.stu_c_rnum_tv);
		stu_c_rnum_tv.setText(right_number + "");
		stu_c_wnum_tv = (TextView) findViewById(R.id.stu_c_wnum_tv);
		stu_c_wnum_tv.setText(wrong_number + "");
		stu_c_name_tv = (TextView) findViewById(R.id.stu_c_name_tv);
		stu_c_name_tv.setText(analysisStu.getStu_name() + "的答题情况");
		stu_chapter_analy_list = (ListView) findViewById(R.id.stu_chapter_analy_list);
		moreAdapter = new ChapterMoreAdapter(this, questionAnalysises);
		stu_chapter_analy_list.setAdapter(moreAdapter);
		stu_know_num_tv = (TextView) findViewById(R.id.stu_know_num_tv);
		stu_chapter_layout = (LinearLayout) findViewById(R.id.more_layout);
		stu_know_layout = (LinearLayout) findViewById(R.id.know_layout);
		layout_list.add(stu_chapter_layout);
		layout_list.add(stu_know_layout);
		// The answer tab is shown and highlighted first, matching curPosition 0.
		layout_list.get(0).setVisibility(View.VISIBLE);
		stu_chapter_more_btn = (Button) findViewById(R.id.stu_chapter_more_btn);
		stu_know_analy_btn = (Button) findViewById(R.id.stu_know_analy_btn);
		webview_know_analy = (WebView) findViewById(R.id.webview_know_analy);
		webview_know_analy.getSettings().setJavaScriptEnabled(true);
		stu_chapter_more_btn.setOnClickListener(this);
		stu_know_analy_btn.setOnClickListener(this);
		btn_list.add(stu_chapter_more_btn);
		btn_list.add(stu_know_analy_btn);
		btn_list.get(0)
				.setBackgroundColor(getResources().getColor(R.color.btn_color));
		btn_list.get(0).setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btnback:
			finish();
			break;
		case R.id.stu_chapter_more_btn:
			changeBtnState(0);
			break;
		case R.id.stu_know_analy_btn:
			// The request is sent only while no data is held, so a failed or empty result is
			// requested again on the next tap.
			if (stuAnalyKnows == null || stuAnalyKnows.size() == 0) {
				if (_from.equals("task")) {
					// Homework uses the task path; practice formats its own, e.g. catalog 12 and
					// student 34 give /tea/math2/workbook/analysis/detail/knowledge/12/34.
					httpurl = MathMidUrls.GET_TASK_CLASS_RANK + catalog_id
							+ "/knowledge/" + stu_id + "/";
				} else {
					httpurl = String.format(
							"/tea/math2/workbook/analysis/detail/knowledge/%s/%s",
							catalog_id, stu_id);
				}
				getStuKnowAnalysisData(httpurl);
			}
			// The tab switches at once; the WebView fills later when the response arrives.
			changeBtnState(1);
			break;

		}
	}

	public void changeBtnState(int position) {
		// A tap on the tab already shown changes nothing; otherwise each button is restyled and
		// only the matching layout stays visible.
		if (curPosition != position) {
			for (int i = 0; i < btn_list.size(); i++) {
				if (i == position) {
					btn_list.get(i).setBackgroundColor(
							getResources().getColor(R.color.btn_color));
					btn_list.get(i).setTextColor(
							getResources().getColor(R.color.white));
					layout_list.get(i).setVisibility(View.VISIBLE);
				} else {
					btn_list.get(i).setBackgroundColor(
							getResources().getColor(R.color.background));
					btn_list.get(i).setTextColor(
							getResources().getColor(R.color.text_color));
					layout_list.get(i).setVisibility(View.GONE);
				}
			}
			curPosition = position;
		}
	}

	/**
	 * 学生试题列表适配器
	 */
	class ChapterMoreAdapter extends BaseAdapter {
		List<QuestionAnalysis> questionAnalysises = null;
		private Context mContext = null;
		private QuestionAnalysis questionAnalysis = null;
		private LayoutInflater mInflater;

		/**
		 * 通用构造方法
		 */
		public ChapterMoreAdapter(Context context,
				List<QuestionAnalysis> questionAnalysises) {
			mContext = context;
			this.questionAnalysises = questionAnalysises;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list yields an empty ListView instead of an exception.
			return questionAnalysises == null ? 0 : questionAnalysises.size();
		}

		@Override
		public Object getItem(int position) {
			return questionAnalysises == null ? null : questionAnalysises
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The shared questionAnalysis field is overwritten on each call and only holds the row
			// being bound.
			questionAnalysis = questionAnalysises.get(position);

			ViewHolder holder;
			// Rows are inflated once and their views cached in a ViewHolder tag for recycled rows.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.view_stu_cha_more_item, null);
				// 序号
				holder.stu_ques_num = (TextView) convertView
						.findViewById(R.id.stu_ques_num);
				// 题型
				holder.ques_type = (TextView) convertView
						.findViewById(R.id.ques_type);
				// 对错
				holder.is_right = (TextView) convertView
						.findViewById(R.id.is_right);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 序号
			holder.stu_ques_num.setText(questionAnalysis.getNumber1()
					+ questionAnalysis.getNumber2());

			// 题型
			String typeStr = "";
			// Display codes 1, 2 and 3 become choice, true/false and question-and-answer; any
			// other code sets empty text, so a recycled row never keeps an old label.
			if (questionAnalysis.getDisplay().equals("1")) {
				typeStr = "选择";
			} else if (questionAnalysis.getDisplay().equals("2")) {
				typeStr = "判断";
			} else if (questionAnalysis.getDisplay().equals("3")) {
				typeStr = "问答";
			}
			holder.ques_type.setText(typeStr);

			// 对错
			String text = "";
			// The colour changes only for "1" or "0"; other values get empty text, so the leftover
			// colour of a recycled row is not visible.
			if (questionAnalysis.getIs_right().equals("1")) {
				holder.is_right.setTextColor(Color.parseColor("#99cc00"));
				text = "答对";
			} else if (questionAnalysis.getIs_right().equals("0")) {
				holder.is_right.setTextColor(Color.parseColor("#f86779"));
				text = "答错";
			}
			holder.is_right.setText(text);

			return convertView;
		}

		/**
		 * 保存控件的通用类
		 */
		class ViewHolder {
			/**
			 * 序号
			 */
			TextView stu_ques_num;
			/**
			 * 题型
			 */
			TextView ques_type;
			/**
			 * 是否正确
			 */
			TextView is_right;
		}

	}

	/**
	 * 获取知识点统计情况的接口
	 */
	public void getStuKnowAnalysisData(String url) {
		RequestServer.getStuKnowAnalysisData(
				MidStuChapterAnalyActivity.this, url, null, new RequestServer.Callback() {

					@Override
					public void onSuccess(Object object) {
						// Storing the list here is what lets later taps on the knowledge tab skip
						// the request.
						stuAnalyKnowResult = (StuAnalyKnowResult) object;
						stuAnalyKnows = stuAnalyKnowResult.getStuAnalyKnows();
						stu_know_num_tv.setText(analysisStu.getStu_name()
								+ "的知识分析");
						String Html = HtmlTools.getHtmlHead()
								+ HtmlTools.getPersonKnowAnaly(stuAnalyKnows)
								+ HtmlTools.getHtmlBottom();
						webview_know_analy.loadDataWithBaseURL(browserJSUrl,
								Html, "text/html", "UTF-8", null);
					}

					@Override
					public void onFail(Object object) {

					}
				}, true, true, false);
	}

}
