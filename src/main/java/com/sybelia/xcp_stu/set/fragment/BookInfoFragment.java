package com.sybelia.xcp_stu.set.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.ListFragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.javabean.BookBean;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.GlobalTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Book list pane of the book settings screen, beside GradeInfoFragment. The rows live in the
 * static items list, filled by BookSetActivity and GradeInfoFragment; a tap saves the book.
 */
@SuppressLint("NewApi")
public class BookInfoFragment extends ListFragment {
	/**
	 * Shared by every instance and filled from other classes. The adapter reads it directly, so
	 * call refresh() after changing it.
	 */
	public static List<BookBean> items = new ArrayList<BookBean>();
	public static String selectBookStr = "";//选中的教材
	/**
	 * Static so that refresh() can reach it from other classes. onDestroy clears it, which makes
	 * refresh() a no-op while no fragment exists.
	 */
	private static BookInfoAdapter adapter = null;

	public static void refresh() {
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new BookInfoAdapter(getActivity());
		setListAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adapter = null;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// position indexes items directly, so items must not change between the tap and this read.
		final BookBean bookBean = items.get(position);
		JSONObject params = new JSONObject();
		try {
			// Sends whatever GradeInfoFragment.subid holds at the moment of the tap.
			params.put("subject_id", GradeInfoFragment.subid);
			params.put("book_id", bookBean.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestServer.getResultBean(getActivity(), Constant.setBookInterf, params.toString(), new RequestServer.Callback() {

			@Override
			public void onSuccess(Object object) {
				selectBookStr = bookBean.getName();
				// getView compares rows against the saved book_id to pick the highlight, so the id
				// is stored before refresh() redraws the rows.
				PreferencesManager.getInstance().putString("book_id", bookBean.getId());
				GlobalTools.setTaost(getString(R.string.book_setok), getActivity());
				refresh();
			}

			@Override
			public void onFail(Object object) {
				GlobalTools.setTaost(((ResultBean) object).getMessage(), getActivity());
			}
		}, true, true, true);
	}

	public class BookInfoAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public BookInfoAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not used, so rows are never
			// recycled.
			View view = mInflater.inflate(R.layout.view_sub_select_grade_item, null);
			LinearLayout selectLayout = (LinearLayout) view.findViewById(R.id.selectLayout);
			TextView sub_selectText = (TextView) view.findViewById(R.id.sub_selectText);
			view.findViewById(R.id.sub_selectImg).setVisibility(View.GONE);
			sub_selectText.setText(items.get(position).getName());
			// 当前教材高亮
			if (items.get(position).getId().equals(PreferencesManager.getInstance().getString("book_id", ""))) {
				selectLayout.setBackgroundColor(Color.parseColor("#21B5B4"));
				sub_selectText.setTextColor(Color.parseColor("#F9F9F9"));
			} else {
				selectLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
				sub_selectText.setTextColor(Color.parseColor("#999999"));
			}
			return view;
		}
	}
}
