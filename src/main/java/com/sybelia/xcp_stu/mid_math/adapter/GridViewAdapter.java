/*
 * Shows a grid of numbered question cells whose background image and text colour follow each row
 * map's "state" and "is_select" values. The list passed in is kept by reference, and getCount and
 * getItem treat a null list as empty. getView reuses cells through a ViewHolder stored in the
 * view's tag.
 */
package com.sybelia.xcp_stu.mid_math.adapter;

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

public class GridViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, String>> data_;

	private Context mContext = null;

	public GridViewAdapter(Context mContext,
						   ArrayList<Map<String, String>> data) {
		this.mContext = mContext;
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
			// A new cell is inflated only when there is no recycled view; the holder kept in the
			// tag lets later calls skip findViewById.
			convertView = mInflater.inflate(R.layout.adapter_gridview, null);
			holder.question_num_tv = (TextView) convertView
					.findViewById(R.id.question_num_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int resource;
		// "1" gets the right image, "0" and "2" the wrong image, and "3" the do image. Any other
		// state falls to is_select: "true" gives the do image, and anything else gives the undo
		// image with the theme text colour.
		switch (data_.get(position).get("state")){
			case "1":
				resource = R.mipmap.mid_right_num;
				holder.question_num_tv.setTextColor(Color.WHITE);
				break;
			case "2":
			case "0":
				resource = R.mipmap.mid_wrong_num;
				holder.question_num_tv.setTextColor(Color.WHITE);
				break;
			case "3":
				resource = R.mipmap.mid_do_num;
				holder.question_num_tv.setTextColor(Color.WHITE);
				break;
			default:
				// Every branch sets the text colour again because a recycled cell may still carry
				// the colour of the cell it showed before.
				if (data_.get(position).get("is_select").equals("true")) {
					resource = R.mipmap.mid_do_num;
					holder.question_num_tv.setTextColor(Color.WHITE);
				} else {
					resource = R.mipmap.mid_undo_num;
					holder.question_num_tv.setTextColor
							(mContext.getResources().getColor(R.color.text_color));
				}
				break;
		}
		holder.question_num_tv.setBackgroundResource(resource);
		// An empty or missing question_no falls back to the 1-based position, so row 0 shows "1".
		if (TextUtils.isEmpty(data_.get(position).get("question_no"))) {
			holder.question_num_tv.setText((position + 1) + "");
		} else {
			holder.question_num_tv.setText(data_.get(position).get("question_no"));
		}
		return convertView;
	}



	class ViewHolder {
		TextView question_num_tv;
	}

}
