/*
 * Binds a list of AnalysisStu records to list rows, one row per record, each showing its rank,
 * student name and wrong count. The list is kept by reference from the constructor. getView reuses
 * recycled rows through a ViewHolder stored as the view's tag, so findViewById runs only when a
 * row is first inflated.
 */
package com.sybelia.xcp_stu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.AnalysisStu;

import java.util.List;

public class ChapterAnalyAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater;
	private List<AnalysisStu> stu_list;
	/**
	 * Scratch field that getView overwrites with the record for the row being bound on every call;
	 * it carries nothing between rows.
	 */
	private AnalysisStu analysisStu = null;

	/**
	 * 课时作业适配构造器
	 * 
	 * @param context
	 *            上下文
	 * @param stu
	 *            学生列表
	 */
	public ChapterAnalyAdapter(Context context, List<AnalysisStu> stu) {
		super();
		mContext = context;
		stu_list = stu;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and with a count of zero no row is requested. getView would
		// otherwise index the list directly.
		return stu_list == null ? 0 : stu_list.size();
	}

	@Override
	public Object getItem(int position) {
		return stu_list == null ? null : stu_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		analysisStu = stu_list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.view_analy_chapter_item,
					null);
			holder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.wrong_tv = (TextView) convertView
					.findViewById(R.id.wrong_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.rank_tv.setText(analysisStu.getRank());
		holder.name_tv.setText(analysisStu.getStu_name());
		holder.wrong_tv.setText(analysisStu.getWrong_count());

		return convertView;
	}

	/**
	 * convertView加速类
	 */
	class ViewHolder {
		TextView rank_tv;
		TextView name_tv;
		TextView wrong_tv;
	}

}
