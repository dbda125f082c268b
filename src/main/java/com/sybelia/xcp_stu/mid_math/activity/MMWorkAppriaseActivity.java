/*
 * Shows the graded results of a homework set, with one WorkBookAppriseFm page per question in a
 * ViewPager. receiveBundle takes the result bean, addFragmentList creates one fragment per
 * question with that question as its "bean" argument, and init then builds the layout and sets the
 * adapter, so the list must be full before init runs. The top-right button opens
 * AppriseAnswerSheetActivity with the question list and the current 1-based page number. A static
 * handler and a static viewPager let other code move the pager to a given question, and onDestroy
 * clears both.
 */
package com.sybelia.xcp_stu.mid_math.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.mid_math.fragment.WorkBookAppriseFm;
import com.sybelia.xcp_stu.mid_math.javabean.WorkBookAppriseResultBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业批改结果页
 */
public class MMWorkAppriaseActivity extends BaseActivity{

	public WorkBookAppriseResultBean dataResultBean = null;
	/**
	 * Open-state flag copied from the extras, or empty when the key is absent; it is passed on to
	 * the answer sheet.
	 */
	public String is_open = "";
	/**
	 * Static so the static handler can reach it; onDestroy sets it back to null.
	 */
	public static ViewPager viewPager ;
	private GridView gridView;
	private LayoutInflater mInflater;
	private TextView top_infotxt;
	private ImageView top_pop;
	private ImageView top_btnback;// 返回箭头
	
	int pos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiveBundle();
		addFragmentList();
		init();
		initHandler();
	}

	private void receiveBundle(){
		Bundle bundle =  getIntent().getExtras();
		if (bundle != null) {
			dataResultBean = (WorkBookAppriseResultBean)bundle.getSerializable("workbookQuestionBeanlist");
			
			// A missing key yields an empty string rather than null.
			is_open = bundle.containsKey("is_open") ?bundle.getString("is_open"):"";
		}
		if (dataResultBean == null ) {
			finish();
		}
	}

	private void init() {
		setContentView(R.layout.test_answer_activity);
		initViewPager();
		mInflater = LayoutInflater.from(this);
		
		top_infotxt = (TextView) findViewById(R.id.top_infotxt);
		top_infotxt.setText(dataResultBean.getCatalog_name());
		top_pop = (ImageView) findViewById(R.id.top_pop);
		top_pop.setBackgroundResource(R.mipmap.mid_math_top_right);
		top_pop.setVisibility(View.VISIBLE);
		top_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", (Serializable) dataResultBean.getQuesBeanList());
				bundle.putInt("from", 1);
				bundle.putString("is_open", is_open);
				// Pages are 0-based but the answer sheet gets a 1-based number: on the third page,
				// index 2, it receives 3.
				bundle.putInt("pos", viewPager.getCurrentItem() + 1);
				Intent intent = new Intent(MMWorkAppriaseActivity.this,
						AppriseAnswerSheetActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.mm_push_bottom_in, 0);
			}
		});
		top_btnback = (ImageView) findViewById(R.id.top_btnback);
		top_btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the pair of request code 100 and result code 100 closes this screen; any other
		// result is ignored.
		if (requestCode == 100 && resultCode == 100) {
			finish();
		}
	}
	private void initViewPager() {
		viewPager = (ViewPager) this.findViewById(R.id.viewPager);
		MyPager p = new MyPager(getSupportFragmentManager());
		viewPager.setAdapter(p);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	private void addFragmentList() {
		for (int i = 0; i < dataResultBean.getQuesBeanList().size(); i++) {
			WorkBookAppriseFm wvf = new WorkBookAppriseFm();
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", (Serializable) dataResultBean.getQuesBeanList().get(i));
			wvf.setArguments(bundle);
			list_.add(wvf);
		}
		
	}
	/**
	 * Initialised at construction, so the list exists before onCreate calls addFragmentList.
	 */
	public List<WorkBookAppriseFm> list_ = new ArrayList<WorkBookAppriseFm>();
	class MyPager extends FragmentPagerAdapter {

		public MyPager(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			Fragment f = list_.get(arg0);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", (Serializable) dataResultBean.getQuesBeanList().get(arg0));
			pos = arg0;
			f.setArguments(bundle);
			return f;
		}

		@Override
		public int getCount() {
			return list_.size();
		}
	}
	
	public WorkBookAppriseResultBean getmAppriseBean() {
		return dataResultBean;
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageSelected(int arg0) {
			// Fires on the final page: with 5 questions, selecting index 4 shows the last-question
			// toast.
			if(arg0 >= list_.size()-1){
				showToastMsg(R.string.the_question_is_last_one);
			}
		}
	}
	/** 跳转到指定题目的 handler */
	public static Handler handler = null;

	public void initHandler() {
		// Created from onCreate on the main thread, so messages are handled on that thread, where
		// the pager may be changed.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					// Jump request: arg2 is the 0-based target page and is accepted only when
					// below the page count. With 3 pages, arg2 = 2 opens the third page and arg2 =
					// 3 is ignored.
					case 10000:
						if (viewPager != null && list_ != null && list_.size() > msg.arg2) {
							viewPager.setCurrentItem(msg.arg2);
						}
						break;
					default:
						break;
				}
			}

		};
	}

	public Handler getHandler() {
		// Creates the handler on demand when it is null, for example after onDestroy has cleared
		// it.
		if (handler == null)
			initHandler();
		return handler;
	}
	
	@Override
	protected void onDestroy() {
		// Clearing the statics drops the references that this destroyed activity's handler and
		// pager would otherwise keep.
		if (handler != null)
			handler = null;
		if (viewPager != null)
			viewPager = null;
		super.onDestroy();
	}
}
