/*
 * Shows a list of papers passed in through the launching intent's extras, marks each one that is
 * published, and turns the next button on or off depending on whether any paper is still
 * unpublished. onCreate reads the extras first. If no paper list arrived, it shows a toast,
 * finishes, and never builds the layout. Otherwise it builds the title, list adapter and button
 * state from the received data. onClick passes the same paper bean, class list and active flag on
 * to SummerWorkSendActivity.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.javabean.menu.MenuClassData;
import com.sybelia.xcp_stu.prim_math.javabean.summer.SummerPapersBean;
import com.sybelia.xcp_stu.prim_math.javabean.summer.UnitClassBean;
import com.sybelia.xcp_stu.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SummerWorkActivity extends BaseActivity implements View.OnClickListener {
	private Bundle bundle = null;
	private ImageView back_img;
	private Button top_pop, pub_next_btn;
	private ImageView right_btn;
	private LayoutInflater inflater;
	private TextView title_tv;
	private ListView summer_work_list;
	private TaskListAdapter adapter;
	private ArrayList<UnitClassBean> papers = null;
	List<MenuClassData> classDatas = null;

	private SummerPapersBean summerPapersBean;
	private UnitClassBean unitClassBean = null;
	/**
	 * A value of "1" selects the summer title in initUi. Any other value, including this empty
	 * default, selects the winter title.
	 */
	private String active = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initUi, because initUi reads papers and active, which are filled only
		// here.
		receiveBundle();
		inflater = LayoutInflater.from(this);
		// 没有数据时页面已关闭，不再初始化界面
		if (papers == null) {
			return;
		}
		initUi();
	}

	private void receiveBundle() {

		bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("class_list")) {
				classDatas = (List<MenuClassData>) bundle.getSerializable("class_list");
			}
			if (bundle.containsKey("paperbean")) {
				summerPapersBean = (SummerPapersBean) bundle.getSerializable("paperbean");
				// papers can still be null if the bean holds no list, and that case also reaches
				// the finish below.
				papers = summerPapersBean.getPapers();
				LogUtil.showError(SummerWorkActivity.class,"接受暑假作业页面数据");
			}

			if (bundle.containsKey("active")) {
				active = bundle.getString("active");
			}

		}

		if (papers == null) {
			showToastMsg("暂时没有数据");
			finish();
		}
	}

	private void initUi() {
		LogUtil.showError(SummerWorkActivity.class, "暑假作业页面");
		setContentView(R.layout.activity_summer_work);
		right_btn = (ImageView) findViewById(R.id.top_pop);
		right_btn.setVisibility(View.GONE);
		right_btn.setOnClickListener(this);
		right_btn.setBackgroundResource(R.mipmap.top_right_search);
		title_tv = (TextView) findViewById(R.id.top_infotxt);
		// If the "active" extra is present but holds no string, active becomes null and this call
		// would throw.
		if (active.equals("1")) {
			title_tv.setText("发布暑假作业");
		} else {
			title_tv.setText("发布寒假作业");
		}

		back_img = (ImageView) findViewById(R.id.top_btnback);
		back_img.setVisibility(View.VISIBLE);
		summer_work_list = (ListView) findViewById(R.id.summer_work_list);
		adapter = new TaskListAdapter(SummerWorkActivity.this, papers);
		summer_work_list.setAdapter(adapter);

		// 判断按钮是否可以编辑

		pub_next_btn = (Button) findViewById(R.id.pub_next_btn);
		// Counts entries whose published value is exactly "true". For example, with 3 papers of
		// which 2 are "true", 2 != 3 and the button is enabled. With an empty list, 0 == 0 and the
		// button is disabled.
		int is_all = 0;
		for (int i = 0; i < papers.size(); i++) {
			if (papers.get(i).getPublished().equals("true")) {
				is_all++;
			}
		}
		if (is_all == papers.size()) {
			pub_next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
			pub_next_btn.setEnabled(false);
		} else {
			pub_next_btn.setBackgroundColor(getResources().getColor(R.color.btn_color));
			pub_next_btn.setEnabled(true);
		}
	}

	class TaskListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * Holds the same list reference as the activity's papers field, not a copy.
		 */
		private ArrayList<UnitClassBean> papers = null;

		private Context context;

		public TaskListAdapter(Context context, ArrayList<UnitClassBean> papers) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
			this.papers = papers;
		}

		
		public int getCount() {

			return papers == null ? 0 : papers.size();
		}

		
		public Object getItem(int position) {

			return papers == null ? null : papers.get(position);
		}

		
		public long getItemId(int position) {

			return position;
		}

		
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflates and looks up views only for a new row. Recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.view_sumer_paper, null);
				holder.paper_name = (TextView) convertView.findViewById(R.id.paper_name);
				holder.send_img = (TextView) convertView.findViewById(R.id.send_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Writes the outer activity's unitClassBean field, so after each bind it holds the
			// bean of the row bound last.
			unitClassBean = new UnitClassBean();
			unitClassBean = papers.get(position);
			holder.paper_name.setText(unitClassBean.getName());
			LogUtil.showError(SummerWorkActivity.class,"暑假作业"+unitClassBean.getName());
			// Only an exact "false" hides the published marker. Any other value shows it.
			if (papers.get(position).getPublished().equals("false")) {
				holder.send_img.setVisibility(View.GONE);
			} else {
				holder.send_img.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		class ViewHolder {
			TextView paper_name;
			TextView send_img;// 是否发布
		}
	}

	
	/**
	 * Handles only the next-button and back-button ids. Every other id falls through to default
	 * and does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pub_next_btn:
			Intent intent = new Intent();
			intent.setClass(SummerWorkActivity.this, SummerWorkSendActivity.class);
			intent.putExtra("paperbean", summerPapersBean);
			// The cast picks the Serializable putExtra overload. It relies on the list object
			// really being serializable at runtime.
			intent.putExtra("class_list", (Serializable) classDatas);
			intent.putExtra("active", active);
			startActivity(intent);
			break;
		case R.id.top_btnback:
			finish();
			break;
		default:
			break;
		}

	}
}
