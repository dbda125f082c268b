/*
 * Lists StudentSituationMaster records by showing only each record's knowledge-point name in a
 * single TextView row. The list is kept by reference from the constructor, and rows are recycled
 * through a ViewHolder stored as the view's tag.
 */
package com.sybelia.xcp_stu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.javabean.menu.StudentSituationMaster;

import java.util.List;

/**
 * 名称:加载ListView控件的样式及数据适配器
 * 内容：本类的作用是向ListView添加数据并且显示
 */
public class KnowledgeListAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater;
	private List<StudentSituationMaster> tests;
	/**
	 * Reassigned to the current record on every getView call; it holds no state between rows.
	 */
	StudentSituationMaster studentSituationMaster=null;

	public KnowledgeListAdapter(Context context, List<StudentSituationMaster> tests) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.tests = tests;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView, which indexes the list directly, is not
		// reached.
		return tests == null ? 0 : tests.size();
	}

	@Override
	public Object getItem(int position) {
		return tests == null ? null : tests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		studentSituationMaster = tests.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.view_listv_text, null);
			holder.knowledge_name = (TextView) convertView.findViewById(R.id.knowledge_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.knowledge_name.setText(studentSituationMaster.getK_name());
		return convertView;
	}

	/**
	 * convertView加速类
	 */
	class ViewHolder {
		TextView knowledge_name;// 知识点名称
	}

}
