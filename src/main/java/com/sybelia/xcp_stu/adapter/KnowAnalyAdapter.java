/*
 * Feeds a ListView with one row per knowledge point: its name and the sizes of its master and
 * n_master lists, shown as counts. Rows are recycled through a ViewHolder kept in the row view's
 * tag, so the three TextView lookups run only when a row is first inflated.
 */
package com.sybelia.xcp_stu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.KnowAnalysis;

import java.util.List;

/**
 * 知识点分析适配器：每行知识点名称、已掌握人数、未掌握人数
 */
public class KnowAnalyAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * May be null; getCount then reports 0, so the list shows no rows.
	 */
	List<KnowAnalysis> knowAnalysises = null;

	public KnowAnalyAdapter(Context context, List<KnowAnalysis> knowAnalysises) {
		super();
		this.knowAnalysises = knowAnalysises;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return knowAnalysises == null ? 0 : knowAnalysises.size();
	}

	@Override
	public Object getItem(int position) {
		return knowAnalysises == null ? null : knowAnalysises.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		KnowAnalysis knowAnalysis = knowAnalysises.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.view_analy_know_item, null);
			holder.know_analy_name = (TextView) convertView.findViewById(R.id.know_analy_name);
			holder.know_analy_master = (TextView) convertView.findViewById(R.id.know_analy_master);
			holder.know_analy_nmaster = (TextView) convertView.findViewById(R.id.know_analy_nmaster);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.know_analy_name.setText(knowAnalysis.getKnow_name());
		// Counts are shown, not names: a point whose master list has 3 entries and whose n_master
		// list has 1 shows 3 and 1.
		holder.know_analy_master.setText(String.valueOf(knowAnalysis.getMaster().size()));
		holder.know_analy_nmaster.setText(String.valueOf(knowAnalysis.getN_master().size()));
		return convertView;
	}

	/**
	 * Caches one row's three TextViews between getView calls, stored in that row's tag.
	 */
	class ViewHolder {
		TextView know_analy_name;
		TextView know_analy_master;
		TextView know_analy_nmaster;
	}
}
