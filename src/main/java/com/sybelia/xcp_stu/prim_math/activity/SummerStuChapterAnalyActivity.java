/*
 * Shows one student's results for one summer homework chapter, with two tabs: a per-question list
 * and a per-knowledge-point list. The question data and the student arrive in the launching intent
 * and are counted and shown at once. The knowledge data is fetched from the server only the first
 * time its tab is tapped. Two parallel lists pair each tab button with its layout by index, and
 * curPosition records which index is active.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.AnalysisStu;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.QuestionAnalysis;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.QuestionAnalysisResult;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.StuAnalyKnow;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.StuAnalyKnowResult;
import com.sybelia.xcp_stu.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 暑假作业 某学生的某次作业情况
 * 
 */
public class SummerStuChapterAnalyActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView back_btn;
	private TextView stu_c_name_tv, stu_c_rnum_tv, stu_c_wnum_tv, title_tv, stu_know_num_tv;
	private LinearLayout stu_chapter_layout, stu_know_layout;
	private ListView stu_chapter_analy_list, stu_ques_analy_list;
	private Button stu_chapter_more_btn, stu_know_analy_btn;
	private Bundle bundle = null;

	/**
	 * Index 0 is the question tab and index 1 the knowledge tab, and layout_list uses the same
	 * order, so changeBtnState can treat the two lists as pairs.
	 */
	private List<Button> btn_list = new ArrayList<Button>();
	private List<LinearLayout> layout_list = new ArrayList<LinearLayout>();
	private QuestionAnalysisResult questionAnalysisResult = null;
	private List<QuestionAnalysis> questionAnalysises = null;
	private QuestionAnalysis questionAnalysis = null;
	
	/**
	 * stu_id and catalog_id are both needed to build the knowledge request URL in onClick.
	 */
	private String stu_id = "", catalog_id = "";
	private AnalysisStu analysisStu = null;

	/**
	 * Starts at 0 to match the question tab, which initUi highlights and shows before any click.
	 */
	private int curPosition = 0;
	private ChapterMoreAdapter moreAdapter = null;
	private KnowAnalyAdapter knowAdapter = null;
	/**
	 * Derived once in initUi from the intent data and not updated afterwards.
	 */
	private int wrong_number = 0, right_number = 0;
	private StuAnalyKnowResult stuAnalyKnowResult = null;
	/**
	 * Stays null until the first successful knowledge request, and onClick uses that to decide
	 * whether to fetch.
	 */
	List<StuAnalyKnow> stuAnalyKnows = null;
	StuAnalyKnow stuAnalyKnow = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUi();
	}

	/**
	 * Expects the intent extras to hold "bean" (a QuestionAnalysisResult), "analysisStu" and
	 * "catalog_id"; without the first two, the calls below fail at startup.
	 */
	private void initUi() {
		setContentView(R.layout.activity_stu_c_analy);
		bundle = this.getIntent().getExtras();
		questionAnalysisResult = (QuestionAnalysisResult) bundle
				.getSerializable("bean");
		this.analysisStu = (AnalysisStu) bundle.getSerializable("analysisStu");
		this.stu_id = analysisStu.getUser_id();
		this.catalog_id = bundle.getString("catalog_id");
		
		// Any value of is_right other than "0" counts as right here. For example, 10 questions
		// with three marked "0" show 7 right and 3 wrong.
		questionAnalysises = questionAnalysisResult.getQuestionAnalysises();
		for (int i = 0; i < questionAnalysises.size(); i++) {
			questionAnalysis = questionAnalysises.get(i);
			if (questionAnalysis.getIs_right().equals("0")) {
				wrong_number++;
			}
		}
		right_number = questionAnalysises.size() - wrong_number;
		title_tv = (TextView) findViewById(R.id.top_infotxt);
    	String name = analysisStu.getStu_name()+"的作业";
		title_tv.setText(name);
		stu_c_rnum_tv = (TextView) findViewById(R.id.stu_c_rnum_tv);
		stu_c_rnum_tv.setText(""+right_number);
		stu_c_wnum_tv = (TextView) findViewById(R.id.stu_c_wnum_tv);
		stu_c_wnum_tv.setText(""+wrong_number);
		stu_c_name_tv = (TextView) findViewById(R.id.stu_c_name_tv);
		stu_c_name_tv.setText(analysisStu.getStu_name()+"的答题情况");
		stu_chapter_analy_list = (ListView) findViewById(R.id.stu_chapter_analy_list);
		moreAdapter = new ChapterMoreAdapter(this, questionAnalysises);
		stu_chapter_analy_list.setAdapter(moreAdapter);
		
		stu_know_num_tv = (TextView) findViewById(R.id.stu_know_num_tv);
		stu_ques_analy_list = (ListView) findViewById(R.id.stu_ques_analy_list);

		stu_chapter_layout = (LinearLayout) findViewById(R.id.more_layout);
		stu_know_layout = (LinearLayout) findViewById(R.id.know_layout);
		// The add order must match btn_list below so that each index pairs a button with its
		// layout.
		layout_list.add(stu_chapter_layout);
		layout_list.add(stu_know_layout);
		// Only the question layout is made visible here; the knowledge layout is shown when
		// changeBtnState(1) runs.
		layout_list.get(0).setVisibility(View.VISIBLE);

		stu_chapter_more_btn = (Button) findViewById(R.id.stu_chapter_more_btn);
		stu_know_analy_btn = (Button) findViewById(R.id.stu_know_analy_btn);
		stu_chapter_more_btn.setOnClickListener(this);
		stu_know_analy_btn.setOnClickListener(this);
		btn_list.add(stu_chapter_more_btn);
		btn_list.add(stu_know_analy_btn);
		// Gives the first tab its selected colours by hand, because changeBtnState does nothing
		// while curPosition is already 0.
		btn_list.get(0).setBackgroundColor(getResources().getColor(R.color.btn_color));
		btn_list.get(0).setTextColor(getResources().getColor(R.color.white));
	}


	/**
	 * Each view is matched by id, so any view that should be handled here must be registered with
	 * this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stu_chapter_more_btn:
			changeBtnState(0);
			break;
		case R.id.stu_know_analy_btn:
			// Fetches only when no knowledge items are loaded yet. An empty result from the server
			// counts as not loaded, so the next tap sends the request again.
			if(stuAnalyKnows == null || stuAnalyKnows.size() == 0){
				httpurl = Constant.getSummerTaskClassRank + catalog_id + "/knowledge/"+stu_id+"/";
				getStuKnowAnalysisData(httpurl);
			}
			// Switches tabs at once without waiting for the request; the list fills in later, when
			// the callback sets the adapter.
			changeBtnState(1);
			break;
		case R.id.top_btnback:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Selects the tab at position by giving its button the selected colours and showing its
	 * layout, while every other index gets the plain colours and a GONE layout.
	 */
	public void changeBtnState(int position){
		// Tapping the tab that is already active returns without repainting anything.
		if(curPosition!=position){
			for (int i = 0; i < btn_list.size(); i++) {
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
			curPosition = position;
		}
	}
	
	/**
	 * The list is filled only in onSuccess; onFail leaves the knowledge tab as it was.
	 */
	public void getStuKnowAnalysisData(String url) {
		RequestServer.getStuKnowAnalysisData(this, url, null,
				new RequestServer.Callback() {
					@Override
					public void onSuccess(Object object) {
						// A new adapter is built for each successful response instead of updating
						// the existing one.
						stuAnalyKnowResult = (StuAnalyKnowResult)object;
						stuAnalyKnows = stuAnalyKnowResult.getStuAnalyKnows();
						stu_know_num_tv.setText(analysisStu.getStu_name()+"的知识分析");
						knowAdapter = new KnowAnalyAdapter(SummerStuChapterAnalyActivity.this, stuAnalyKnows);
						stu_ques_analy_list.setAdapter(knowAdapter);
					}

					@Override
					public void onFail(Object object) {}
		},true,true,false);
	}
	
	/**
	 * Shows one row per knowledge point, with its name and a mastered or not-mastered label.
	 */
	class KnowAnalyAdapter extends BaseAdapter {
		List<StuAnalyKnow> stuAnalyKnows = null;
		private Context mContext = null;
		private StuAnalyKnow stuAnalyKnow = null;
		private LayoutInflater mInflater;
		public KnowAnalyAdapter(Context mContext, List<StuAnalyKnow> stuAnalyKnows) {
			super();
			this.mContext = mContext;
			this.stuAnalyKnows = stuAnalyKnows;
			this.mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// A null list shows as an empty list instead of failing.
			return stuAnalyKnows == null ? 0 : stuAnalyKnows.size();
		}

		@Override
		public Object getItem(int position) {
			return stuAnalyKnows == null ? null : stuAnalyKnows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView through a ViewHolder stored as the view's tag, so findViewById runs
		 * only when a row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			stuAnalyKnow = stuAnalyKnows.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.view_stu_cha_know_item,null);
				holder.stu_know_num = (TextView) convertView.findViewById(R.id.stu_know_num);
				holder.is_master = (TextView) convertView.findViewById(R.id.is_master);
			
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.stu_know_num.setText(stuAnalyKnow.getKnow_name());
			String text_s = "";
			// master is compared as a string, "true" or "false". Any other value leaves the label
			// empty.
			if(stuAnalyKnow.getMaster().equals("true")){
				text_s = "已掌握";
				holder.is_master.setTextColor(Color.parseColor("#99cc00"));
			}else if(stuAnalyKnow.getMaster().equals("false")){
				text_s = "未掌握";
				holder.is_master.setTextColor(Color.parseColor("#f86779"));
			}
			holder.is_master.setText(text_s);
			return convertView;
		}

		class ViewHolder {
			TextView stu_know_num, is_master;
		}

	}

	/**
	 * Shows one row per question, with its number, its type and whether the answer was right.
	 */
	class ChapterMoreAdapter extends BaseAdapter {
		List<QuestionAnalysis> questionAnalysises = null;
		private Context mContext = null;
		private QuestionAnalysis questionAnalysis = null;
		private LayoutInflater mInflater;

		public ChapterMoreAdapter(Context mContext,
				List<QuestionAnalysis> questionAnalysises) {
			super();
			this.mContext = mContext;
			this.questionAnalysises = questionAnalysises;
			this.mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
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

		/**
		 * Uses the same ViewHolder reuse as KnowAnalyAdapter; each row sets its text again every
		 * time it is bound.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			questionAnalysis = questionAnalysises.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.view_stu_cha_more_item,null);
				holder.stu_ques_num = (TextView) convertView.findViewById(R.id.stu_ques_num);
				holder.ques_type = (TextView) convertView.findViewById(R.id.ques_type);
				holder.is_right = (TextView) convertView.findViewById(R.id.is_right);
			
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.stu_ques_num.setText(questionAnalysis.getNumber1()+questionAnalysis.getNumber2());
			String ques_type = "";
			// display "1", "2" and "3" map to choice, true/false and written-answer labels, and
			// any other value gives an empty type.
			if(questionAnalysis.getDisplay().equals("1")){
				ques_type = "选择";
			}else if(questionAnalysis.getDisplay().equals("2")){
				ques_type = "判断";
			}else if(questionAnalysis.getDisplay().equals("3")){
				ques_type = "问答";
			}
			holder.ques_type.setText(ques_type);
			String text_s = "";
			// Only "1" and "0" get a label and a colour (green for right, pinkish red for wrong);
			// any other value is shown blank here, even though initUi counts it as right.
			if(questionAnalysis.getIs_right().equals("1")){
				holder.is_right.setTextColor(Color.parseColor("#99cc00"));
				text_s = "答对";
			}else if(questionAnalysis.getIs_right().equals("0")){
				holder.is_right.setTextColor(Color.parseColor("#f86779"));
				text_s = "答错";
			}
			holder.is_right.setText(text_s);
			return convertView;
		}

		class ViewHolder {
			TextView stu_ques_num, ques_type, is_right;
		}

	}

}
