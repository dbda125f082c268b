/*
 * Shows one student's answers for a chapter or task: it counts right and wrong answers from the
 * question results passed in the launching intent and lists each question with its type and
 * outcome. On demand it also fetches and lists the student's knowledge-point mastery. Two tab
 * buttons switch between the two panels through parallel lists of buttons and layouts at indexes 0
 * and 1, and curPosition records which panel is shown. The knowledge data is requested only while
 * its list is still null or empty, so taps after a successful load reuse it. A "from" extra equal
 * to "task" selects the homework title and request URL; any other value selects the practice ones.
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

public class StuChapterAnalyActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back_btn;
	private TextView title_tv;
	private TextView stu_c_rnum_tv;//做对的题目数量
	private TextView stu_c_wnum_tv;//做错的题目数量
	private TextView stu_c_name_tv;//学生名字
	private TextView stu_know_num_tv;
	private ListView stu_chapter_analy_list;
	private ListView stu_ques_analy_list;
	private LinearLayout stu_chapter_layout;
	private LinearLayout stu_know_layout;
	private Button stu_chapter_more_btn;
	private Button stu_know_analy_btn;
	private Bundle bundle = null;
	/**
	 * Parallel to layout_list: index i in both lists belongs to the same tab. initUi adds the
	 * chapter entries first and the knowledge entries second, which matches the positions 0 and 1
	 * passed to changeBtnState.
	 */
	private List<Button> btn_list = new ArrayList<Button>();
	private List<LinearLayout> layout_list = new ArrayList<LinearLayout>(); 
	private QuestionAnalysisResult questionAnalysisResult = null;
	private List<QuestionAnalysis> questionAnalysises = null;
	private QuestionAnalysis questionAnalysis = null;
	private String stu_id = "";
	private String catalog_id = "";
	private AnalysisStu analysisStu = null;
	/**
	 * Starts at 0 so it agrees with the chapter tab that initUi highlights and shows.
	 */
	private int curPosition = 0;
	private ChapterMoreAdapter moreAdapter = null;
	private KnowAnalyAdapter knowAdapter = null;
	private int wrong_number = 0;
	private int right_number = 0;
	private StuAnalyKnowResult stuAnalyKnowResult = null;
	/**
	 * Stays null until the knowledge request succeeds; onClick treats null or empty as "not loaded
	 * yet".
	 */
	List<StuAnalyKnow> stuAnalyKnows = null;
	StuAnalyKnow stuAnalyKnow = null;
	String _from = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUi();
	}
	
	private void initUi() {
		setContentView(R.layout.activity_stu_c_analy);
		// initUi dereferences the extras "bean", "analysisStu" and "from" without checks, so the
		// launching intent must supply all of them.
		bundle = getIntent().getExtras();
		questionAnalysisResult = (QuestionAnalysisResult)(bundle.getSerializable("bean"));
		analysisStu = (AnalysisStu)(bundle.getSerializable("analysisStu"));
		stu_id = analysisStu.getUser_id();
		catalog_id = bundle.getString("catalog_id");
		_from = bundle.getString("from");
		questionAnalysises = questionAnalysisResult.getQuestionAnalysises();
		// Only entries whose is_right is exactly "0" count as wrong, and right_number is derived
		// by subtraction. For example, 10 questions with 3 marked "0" give wrong 3 and right 7,
		// even if some of the other 7 hold a value other than "1".
		for(int i=0;i<questionAnalysises.size();i++){
			questionAnalysis = questionAnalysises.get(i);
			if(questionAnalysis.getIs_right().equals("0")){
				wrong_number ++;
			}
		}
		right_number = questionAnalysises.size() - wrong_number;
		title_tv = (TextView)findViewById(R.id.top_infotxt);
		String name;
		// Exactly "task" gives the homework title suffix; any other value gives the practice
		// suffix.
		if(_from.equals("task")){
			name = analysisStu.getStu_name() + "的作业";
		}else{
			name = analysisStu.getStu_name() + "的练习";
		}
		title_tv.setText(name);
		stu_c_rnum_tv = (TextView)findViewById(R.id.stu_c_rnum_tv);
		stu_c_rnum_tv.setText(""+right_number);
		stu_c_wnum_tv = (TextView)findViewById(R.id.stu_c_wnum_tv);
		stu_c_wnum_tv.setText(""+wrong_number);
		stu_c_name_tv = (TextView)findViewById(R.id.stu_c_name_tv);
		stu_c_name_tv.setText( analysisStu.getStu_name() + "的答题情况");
		stu_chapter_analy_list = (ListView)findViewById(R.id.stu_chapter_analy_list);
		moreAdapter = new ChapterMoreAdapter(StuChapterAnalyActivity.this, questionAnalysises);
		stu_chapter_analy_list.setAdapter(moreAdapter);
		stu_know_num_tv = (TextView) findViewById(R.id.stu_know_num_tv);
		stu_ques_analy_list = (ListView) findViewById(R.id.stu_ques_analy_list);
		stu_chapter_layout = (LinearLayout) findViewById(R.id.more_layout);
		stu_know_layout = (LinearLayout) findViewById(R.id.know_layout);
		layout_list.add(stu_chapter_layout);
		layout_list.add(stu_know_layout);
		// Only the chapter layout is made visible here; the knowledge layout's starting visibility
		// comes from the layout XML.
		layout_list.get(0).setVisibility(View.VISIBLE);
		stu_chapter_more_btn = (Button) findViewById(R.id.stu_chapter_more_btn);
		stu_know_analy_btn = (Button) findViewById(R.id.stu_know_analy_btn);
		stu_chapter_more_btn.setOnClickListener(this);
		stu_know_analy_btn.setOnClickListener(this);
		btn_list.add(stu_chapter_more_btn);
		btn_list.add(stu_know_analy_btn);
		// Highlights the first button so the styling matches curPosition 0 before any click.
		btn_list.get(0).setBackgroundColor(this.getResources().getColor(R.color.btn_color));
		btn_list.get(0).setTextColor(this.getResources().getColor(R.color.white));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stu_chapter_more_btn:
			changeBtnState(0);
			break;
		case R.id.stu_know_analy_btn:
			// The request is asynchronous, so changeBtnState(1) runs right away and the panel can
			// show before its list arrives. A failed request leaves the list null, so the next tap
			// retries.
			if (stuAnalyKnows == null || stuAnalyKnows.size() == 0) {
				if(_from.equals("task")){
					// The URL is the base constant, then the catalog id, then a path segment, then
					// the student id, ending with a slash. Task mode inserts "/knowledge/" between
					// the two ids.
					httpurl = Constant.getTaskClassRank + catalog_id + "/knowledge/"
							+ stu_id + "/";
				}else{
					httpurl = Constant.getStuKnowInterf + catalog_id + "/"
							+ stu_id + "/";
				}
				getStuKnowAnalysisData(httpurl);
			}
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
	 * Returns without doing anything when the requested tab is already current. Otherwise it
	 * colors the chosen button, shows its layout, and resets the colors of every other button
	 * while hiding its layout.
	 */
	public void changeBtnState(int position){
		if(curPosition != position){
			for(int i=0;i<btn_list.size();i++){
				if(i == position){
					btn_list.get(i).setBackgroundColor(this.getResources().getColor(R.color.btn_color));
					btn_list.get(i).setTextColor(this.getResources().getColor(R.color.white));
					layout_list.get(i).setVisibility(View.VISIBLE);
				}else{
					btn_list.get(i).setBackgroundColor(this.getResources().getColor(R.color.background));
					btn_list.get(i).setTextColor(this.getResources().getColor(R.color.text_color));
					layout_list.get(i).setVisibility(View.GONE);
				}
			}
			curPosition = position;
		}
	}
	/**
	 * 获取学生知识点分析数据
	 */
	public void getStuKnowAnalysisData(String url) {
		// On success it replaces the stored result and list, sets the heading, and attaches a new
		// adapter. onFail changes no state.
		RequestServer.getStuKnowAnalysisData(StuChapterAnalyActivity.this, url, null,
				new RequestServer.Callback() {
					@Override
					public void onSuccess(Object object) {
						stuAnalyKnowResult = (StuAnalyKnowResult) object;
						stuAnalyKnows = stuAnalyKnowResult.getStuAnalyKnows();
						stu_know_num_tv.setText( analysisStu.getStu_name() + "的知识分析");
						knowAdapter = new KnowAnalyAdapter(StuChapterAnalyActivity.this, stuAnalyKnows);
						stu_ques_analy_list.setAdapter(knowAdapter);
					}
					@Override
					public void onFail(Object object) {
						
					}

				}, true, true, false);

	}
	/**
	 * Holds the same list reference the activity passed in rather than a copy made here.
	 */
	class ChapterMoreAdapter extends BaseAdapter{
		List<QuestionAnalysis> questionAnalysises = null;
		private Context mContext = null;
		private QuestionAnalysis questionAnalysis = null;
		private LayoutInflater mInflater;
		public ChapterMoreAdapter(Context context, List<QuestionAnalysis> questionAnalysises) {
			mContext = context;
			this.questionAnalysises = questionAnalysises;
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// A null list yields zero rows, so the ListView stays empty instead of failing.
			return questionAnalysises == null ? 0 : questionAnalysises.size();
		}

		@Override
		public Object getItem(int position) {
			return questionAnalysises == null ? null : questionAnalysises.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View view, ViewGroup group) {
			// The questionAnalysis field is overwritten on every call; it only carries the current
			// row's data into the binding below.
			questionAnalysis = questionAnalysises.get(pos);
			ViewHolder holder;
			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs once per
			// inflated row.
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.view_stu_cha_more_item, null);
				holder.stu_ques_num = (TextView)view.findViewById(R.id.stu_ques_num);
				holder.ques_type = (TextView)view.findViewById(R.id.ques_type);
				holder.is_right = (TextView)view.findViewById(R.id.is_right);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.stu_ques_num.setText(questionAnalysis.getNumber1() + questionAnalysis.getNumber2());
			String typeStr = "";
			// Display codes "1", "2" and "3" map to choice, true/false and open-ended labels; any
			// other code leaves the type text empty.
			if(questionAnalysis.getDisplay().equals("1")){
				typeStr = "选择";
			}else if(questionAnalysis.getDisplay().equals("2")){
				typeStr = "判断";
			}else if(questionAnalysis.getDisplay().equals("3")){
				typeStr = "问答";
			}
			holder.ques_type.setText(typeStr);
			String text = "";
			// For is_right values other than "1" or "0", the text is empty and the row keeps
			// whatever text color its recycled view last had.
			if(questionAnalysis.getIs_right().equals("1")){
				holder.is_right.setTextColor(Color.parseColor("#99cc00"));
				text = "答对";
			}else if(questionAnalysis.getIs_right().equals("0")){
				holder.is_right.setTextColor(Color.parseColor("#f86779"));
				text = "答错";
			}
			holder.is_right.setText(text);
			return view;
		}
		class ViewHolder{
			TextView stu_ques_num;
			TextView ques_type;
			TextView is_right;
		}
	}
	/**
	 * Mirrors ChapterMoreAdapter for the knowledge-point list that the network callback supplies.
	 */
	class KnowAnalyAdapter extends BaseAdapter{
		List<StuAnalyKnow> stuAnalyKnows = null;
		private Context mContext = null;
		private StuAnalyKnow stuAnalyKnow = null;
		private LayoutInflater mInflater;
		public KnowAnalyAdapter(Context context, List<StuAnalyKnow> stuAnalyKnows) {
			mContext = context;
			this.stuAnalyKnows = stuAnalyKnows;
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// Returns zero until the request has produced a list.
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

		@Override
		public View getView(int pos, View view, ViewGroup group) {
			stuAnalyKnow = stuAnalyKnows.get(pos);
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.view_stu_cha_know_item, null);
				holder.stu_know_num = (TextView)view.findViewById(R.id.stu_know_num);
				holder.is_master = (TextView)view.findViewById(R.id.is_master);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.stu_know_num.setText(stuAnalyKnow.getKnow_name());
			String text = "";
			// Mastery arrives as the strings "true" or "false"; any other value shows no label and
			// leaves the previous color of a recycled row.
			if(stuAnalyKnow.getMaster().equals("true")){
				text = "已掌握";
				holder.is_master.setTextColor(Color.parseColor("#99cc00"));
			}else if(stuAnalyKnow.getMaster().equals("false")){
				text = "未掌握";
				holder.is_master.setTextColor(Color.parseColor("#f86779"));
			}
			holder.is_master.setText(text);
			return view;
		}
		class ViewHolder{
			TextView stu_know_num;
			TextView is_master;
		}
	}
}
