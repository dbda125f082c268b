/*
 * Shows per-question analysis rows from a list of QuestionAnalysis records: the question number,
 * the question type, and the wrong and right counts. getView turns the numeric display code into a
 * Chinese type label and reuses inflated rows through a ViewHolder kept in the view's tag.
 */
package com.sybelia.xcp_stu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.QuestionAnalysis;

import java.util.List;

public class QuesAnalyAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater;
	List<QuestionAnalysis> questionAnalysises = null;
	/**
	 * Overwritten with the record being bound on each getView call.
	 */
	private QuestionAnalysis questionAnalysis = null;

	/**
	 * 题目分析适配构造器
	 * 
	 * @param context
	 *            上下文
	 * @param questionAnalysises
	 *            题目分析列表
	 */
	public QuesAnalyAdapter(Context context,
			List<QuestionAnalysis> questionAnalysises) {
		super();
		mContext = context;
		this.questionAnalysises = questionAnalysises;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return questionAnalysises == null ? 0 : questionAnalysises.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list gives no rows and no item.
		return questionAnalysises == null ? null : questionAnalysises
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		questionAnalysis = questionAnalysises.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.view_analy_ques_item, null);
			holder.ques_analy_num = (TextView) convertView
					.findViewById(R.id.ques_analy_num);
			holder.ques_analy_display = (TextView) convertView
					.findViewById(R.id.ques_analy_display);
			holder.ques_analy_wrong = (TextView) convertView
					.findViewById(R.id.ques_analy_wrong);
			holder.ques_analy_right = (TextView) convertView
					.findViewById(R.id.ques_analy_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.ques_analy_num.setText(questionAnalysis.getNumber1());
		// Type label mapping: "1" is choice (选择), "2" is true/false (判断) and "3" is
		// question-and-answer (问答). Any other code sets an empty label, which also clears text
		// left on a recycled row. getDisplay must be non-null because equals is called on it.
		String typeStr = "";
		if (questionAnalysis.getDisplay().equals("1")) {
			typeStr = "选择";
		} else if (questionAnalysis.getDisplay().equals("2")) {
			typeStr = "判断";
		} else if (questionAnalysis.getDisplay().equals("3")) {
			typeStr = "问答";
		}
		holder.ques_analy_display.setText(typeStr);
		holder.ques_analy_wrong.setText(questionAnalysis.getNwrong());
		holder.ques_analy_right.setText(questionAnalysis.getNright());

		return convertView;
	}

	/**
	 * convertView加速类
	 */
	class ViewHolder {
		TextView ques_analy_num;
		TextView ques_analy_display;
		TextView ques_analy_wrong;
		TextView ques_analy_right;
	}

}
