/*
 * Fills a grid of answer-sheet cells from a list of string maps, one cell per map. Each map's
 * "state" picks the cell background and text colour, "is_select" refines the state "4" case, and
 * "num" gives the label. Cells are recycled through a ViewHolder tag, and the background and text
 * colour are both set on every bind, so a reused cell shows no stale style.
 */
package com.sybelia.xcp_stu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 名称:加载GridView控件的样式及数据适配器 
 * 内容：本类的作用是向GridView添加数据并且显示
 */
public class GridViewAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mInflater;
	private List<Map<String, String>> data_;

	/**
	 * 构造器
	 * 
	 * @param context
	 *            上下文
	 * @param data
	 *            数据
	 */
	public GridViewAdapter(Context context, ArrayList<Map<String, String>> data) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.data_ = data;
	}

	@Override
	public int getCount() {
		return data_ == null ? 0 : data_.size();
	}

	@Override
	public Object getItem(int position) {
		return data_ == null ? null : data_.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_gridview, null);
			holder.question_num_tv = (TextView) convertView
					.findViewById(R.id.question_num_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int resource = 0;
		// 当前页已做
		switch (data_.get(position).get("state")) {
		case "3":
			resource = R.drawable.selector_sheet_do;
			holder.question_num_tv.setTextColor(Color.WHITE);
			break;
		// 其他页为做
		case "4":
			// Only a state "4" cell reads "is_select". "true" gives the filled mipmap with white
			// text, and anything else gives the plain mipmap in btn_color.
			if (data_.get(position).get("is_select").equals("true")) {
				resource = R.mipmap.sheet_num_do;
				holder.question_num_tv.setTextColor(Color.WHITE);
			} else {
				resource = R.mipmap.sheet_num;
				holder.question_num_tv.setTextColor(mContext.getResources()
						.getColor(R.color.btn_color));
			}
			break;
		// 正确
		case "1":
			resource = R.drawable.selector_study_num_right;
			holder.question_num_tv.setTextColor(Color.WHITE);
			break;
		 // 针对错误
		case "2":
		case "0":
			resource = R.drawable.selector_num_wrong;
			holder.question_num_tv.setTextColor(Color.WHITE);
			break;
		default:
			resource = R.drawable.selector_sheet_undo;
			holder.question_num_tv.setTextColor(mContext.getResources()
					.getColor(R.color.btn_color));
			break;
		}
		holder.question_num_tv.setBackgroundResource(resource);
		// An empty or missing "num" falls back to the 1-based position, so position 0 is labelled
		// "1".
		if (TextUtils.isEmpty(data_.get(position).get("num"))) {
			holder.question_num_tv.setText((position + 1) + "");
		} else {
			holder.question_num_tv.setText(data_.get(position).get("num"));
		}
		return convertView;
	}

	/**
	 * convertView加速类
	 */
	class ViewHolder {
		TextView question_num_tv;
	}

}
