/*
 * Renders one row per UnitClassSituation in a class study-situation list. Each row shows a
 * portrait, the name, the wrong and test counts, and the mastered and unmastered summaries, plus a
 * star and a rank badge whose visibility depends on the mode string passed to the constructor.
 * Rows are recycled through a ViewHolder kept in the view's tag. Each getView call rebinds every
 * field and visibility it touches, so a reused row keeps nothing from its previous item, and
 * portraits load through the one KJBitmap instance the adapter creates.
 */
package com.sybelia.xcp_stu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.javabean.menu.UnitClassSituation;
import com.sybelia.xcp_stu.widgets.RoundAndCircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

/**
 * 班级学情适配器
 */
public class ClassStudyInfoFragmentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	List<UnitClassSituation> unitClassSituations = new ArrayList<UnitClassSituation>();
	private KJBitmap kjBitmap = null;
	UnitClassSituation unitClassSituation = null;
	/**
	 * Display mode that getView checks for "star", "all" and "rank". With any other value the star
	 * and rank views stay as inflated or as the row's last binding left them.
	 */
	private String classStr;

	public ClassStudyInfoFragmentAdapter(Context cx,
			List<UnitClassSituation> unitClassSituations, String classStr) {
		super();
		context = cx;
		this.unitClassSituations = unitClassSituations;
		this.classStr = classStr;
		inflater = LayoutInflater.from(cx);
		kjBitmap = new KJBitmap();
	}

	@Override
	public int getCount() {
		// Evaluates to the list size in every case, zero included.
		return unitClassSituations.size() != 0 ? unitClassSituations.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position number itself, not the UnitClassSituation at that position.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Rows whose getFocused equals "true" are type 0 and all other rows are type 1. getFocused
		// must be non-null because equals is called on it.
		if (unitClassSituations.get(position).getFocused().equals("true")) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		unitClassSituation = unitClassSituations.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.adapter_fragment_class_study_info, null);
			holder.head_img = (RoundAndCircleImageView) convertView
					.findViewById(R.id.head_img);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.error_count_tv = (TextView) convertView
					.findViewById(R.id.error_count_tv);
			holder.test_count_tv = (TextView) convertView
					.findViewById(R.id.test_count_tv);
			holder.summary_tv = (TextView) convertView
					.findViewById(R.id.summary_tv);
			holder.summary_tv_know = (TextView) convertView
					.findViewById(R.id.summary_tv_know);
			holder.start_img = (ImageView) convertView
					.findViewById(R.id.start_img);
			holder.rank_img = (TextView) convertView
					.findViewById(R.id.rank_img);
			holder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
			holder.lay_1 = (LinearLayout) convertView.findViewById(R.id.lay_1);
			holder.lay_2 = (LinearLayout) convertView.findViewById(R.id.lay_2);
			holder.lay_3 = (LinearLayout) convertView.findViewById(R.id.lay_3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		kjBitmap.display(holder.head_img, unitClassSituation.getPortrait());
		holder.name_tv.setText(unitClassSituation.getReal_name());
		holder.error_count_tv.setText(unitClassSituation.getWrong_count());
		holder.test_count_tv.setText(unitClassSituation.getTest_count());
		holder.summary_tv.setText(unitClassSituation.getN_master_count());
		holder.summary_tv_know.setText(unitClassSituation.getMaster_count());
		// A test count of exactly "0" hides the three count groups and shows tv_top instead. lay_1
		// uses GONE and frees its space, while lay_2 and lay_3 use INVISIBLE and keep theirs. Both
		// branches set all four views because the row may be a recycled one.
		if (unitClassSituation.getTest_count().equals("0")) {
			holder.lay_1.setVisibility(View.GONE);
			holder.lay_2.setVisibility(View.INVISIBLE);
			holder.lay_3.setVisibility(View.INVISIBLE);
			holder.tv_top.setVisibility(View.VISIBLE);
		} else {
			holder.lay_1.setVisibility(View.VISIBLE);
			holder.lay_2.setVisibility(View.VISIBLE);
			holder.lay_3.setVisibility(View.VISIBLE);
			holder.tv_top.setVisibility(View.GONE);
		}
		// 五角星
		if (classStr.equals("star")) {
			holder.start_img.setVisibility(View.VISIBLE);
			holder.rank_img.setVisibility(View.GONE);
		} else if (classStr.equals("all")) {
			if (unitClassSituation.getFocused().equals("true")) {
				holder.start_img.setVisibility(View.VISIBLE);
			} else {
				holder.start_img.setVisibility(View.GONE);
			}
			holder.rank_img.setVisibility(View.GONE);
		} else if (classStr.equals("rank")) {
			if (unitClassSituation.getFocused().equals("true")) {
				holder.start_img.setVisibility(View.VISIBLE);
			} else {
				holder.start_img.setVisibility(View.GONE);
			}
			holder.rank_img.setVisibility(View.VISIBLE);
			String rank = "";
			int img = 0;
			// The rank follows list position, not any field of the record. Positions 0, 1 and 2
			// get their own badges, rk_tag1 to rk_tag3, with text "1" to "3". Every later position
			// shares rk_tag4 with text position + 1, so position 7 shows "8".
			if (position == 0) {
				img = R.mipmap.rk_tag1;
				rank = "1";
			} else if (position == 1) {
				img = R.mipmap.rk_tag2;
				rank = "2";
			} else if (position == 2) {
				img = R.mipmap.rk_tag3;
				rank = "3";
			} else {
				img = R.mipmap.rk_tag4;
				rank = (position + 1) + "";
			}
			holder.rank_img.setBackgroundResource(img);
			holder.rank_img.setText(rank);
		}

		return convertView;
	}

	/**
	 * convertView加速类
	 */
	class ViewHolder {
		RoundAndCircleImageView head_img;// 头像
		TextView name_tv;// 姓名
		TextView error_count_tv;// 错误总数
		TextView test_count_tv;// 测试次数
		TextView summary_tv;// 未掌握概况
		TextView summary_tv_know;// 已掌握概况
		ImageView start_img;// 五角星
		TextView rank_img;// 排名
		TextView tv_top;
		LinearLayout lay_1;
		LinearLayout lay_2;
		LinearLayout lay_3;

	}

}
