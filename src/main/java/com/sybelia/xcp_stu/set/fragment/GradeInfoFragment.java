/*
 * Shows the grade list for book selection and loads the book list for the grade the user taps. The
 * rows come from the static items list, and subid sets which subject is queried. A tap stores the
 * grade, builds a book-list request and fills BookInfoFragment.items from the reply. It then
 * refreshes both lists so the tapped grade is drawn highlighted. The static adapter lets the
 * static refresh() repaint this list from anywhere, but only while the fragment sits between
 * onCreate/onResume and onPause.
 */
package com.sybelia.xcp_stu.set.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.sybelia.xcp_stu.javabean.BookBean;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.set.Activity.BookSetActivity;
import com.sybelia.xcp_stu.set.Javabean.Book.GradeListBean;
import com.sybelia.xcp_stu.set.Javabean.Book.WorkBookResult;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.GlobalTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class GradeInfoFragment extends ListFragment {
	/**
	 * Static and shared: the adapter reads its row count and names from this list on every layout,
	 * so changes to it appear only after refresh().
	 */
	public static List<GradeListBean> items = new ArrayList<GradeListBean>();
	/**
	 * Appended straight after subject_id= in the book-list URL, so it must hold the subject id
	 * before any row is tapped.
	 */
	public static String subid = "";
	/**
	 * Static so refresh() needs no instance; it is null from onPause until onResume, and refresh()
	 * does nothing in that window.
	 */
	private static GradeInfoAdaper adapter = null;
	private String TAG = "GradeInfoFragment";
	Context context;
	public static String selectGradeStr ="";//选中的年级
	/**
	 * Empty until a row is tapped or until the first getView copies the host activity's user_grade
	 * into it.
	 */
	public String grade_id = "";
	private List<BookBean> bookBeanList = null;
	BookBean bookBean = null;
	private BookSetActivity mBookSetActivity = null;
	String httpUrl = "";
	public  ProgressDialog progressDialog = null;
	
	public static void refresh(){
		if( null != adapter){
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new GradeInfoAdaper(getActivity());
		setListAdapter(adapter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The host must be a BookSetActivity or this cast throws; getView depends on this
		// reference when grade_id is still empty.
		mBookSetActivity = (BookSetActivity)getActivity();
		getListView().setBackgroundColor(Color.parseColor("#EEEEEE"));
		// A transparent cache hint keeps the list from drawing a solid colour over the custom
		// background while scrolling.
		getListView().setCacheColorHint(0);
		getListView().setDivider(new ColorDrawable(Color.parseColor("#FFFFFF")));
		getListView().setDividerHeight(1);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Dropping the static adapter stops refresh() from touching this list while it is not in
		// the foreground; onResume builds a new one.
		adapter = null;
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onResume() {
		super.onResume();
		if(null == adapter){//onPause 中清空了 adapter，所以再次创建
			adapter = new GradeInfoAdaper(getActivity());
			setListAdapter(adapter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		selectGradeStr = "";
		selectGradeStr = items.get(position).getName();
		grade_id  = items.get(position).getId();
		// For example, with subid "21" and grade_id "3" this gives
		// "/tea/account/ziyuan/booklist/?subject_id=21&grade=3".
		httpUrl = Constant.getBookListInterf + subid + "&grade=" + grade_id;

		getGradeDataHttp(httpUrl);
	}

	/**
	 * Returns true when the id and the name sit at the same index of the two tables, so "3" with
	 * the third grade name matches (both 2). If neither is found, both stay -1 and the result is
	 * also true.
	 */
	private boolean isChoiceClass(String grade_id, String grade_name){
		boolean flag = true;
		int idLoc = -1;
		int nameLoc = -1;
		String[] grade_ids = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};
		String[] grade_names = {"一年级", "二年级", "三年级", "四年级", "五年级",
				"六年级", "七年级", "八年级", "九年级"};
		for (int i = 0; i < grade_ids.length; i++) {
			if(grade_id.equals(grade_ids[i])){
				idLoc = i;
				break;
			}
		}
		for (int j = 0; j < grade_names.length; j++) {
			if(grade_name.equals(grade_names[j])){
				nameLoc = j;
				break;
			}
		}
		if(idLoc != nameLoc){
			flag = false;
		}
		return flag;
	}

	/**
	 * On success it shows the server message, replaces the book list and repaints this list so the
	 * new grade_id's row is highlighted. A failure changes nothing.
	 */
	public void getGradeDataHttp(String httpUrl) {
		RequestServer.getWorkBookData(getActivity(), httpUrl,
				null, new RequestServer.Callback() {

					@Override
					public void onSuccess(Object object) {
						WorkBookResult  workBookResult = (WorkBookResult) object;
						ResultBean resultBean=workBookResult.getResultBean();
						GlobalTools.setTaost(resultBean.getMessage(),getActivity());
						
						bookBeanList = workBookResult.getWorkbook_list();
						// The list is cleared first so books from the grade picked before do not
						// remain alongside the new ones.
						BookInfoFragment.items.clear();
						for (int i = 0; i < bookBeanList.size(); i++) {
							bookBean = bookBeanList.get(i);
							BookInfoFragment.items.add(bookBean);
						}
						
						BookInfoFragment.refresh();
						refresh();
					}

					@Override
					public void onFail(Object object) {
						
					}
				}, true, true,false);
	}
	
	public void setData(JSONObject jsonStr)throws JSONException {
		bookBeanList = new ArrayList<BookBean>();
		JSONArray dataIson = jsonStr.getJSONArray("data");
		final int size = dataIson.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObj = dataIson.getJSONObject(i);
			jsonObj.optString("id");
			jsonObj.optString("name");
			BookBean bookBean = new BookBean();
			bookBeanList.add(bookBean);
		}
	}
	
	public class GradeInfoAdaper extends BaseAdapter {
		ViewHolder holder = null;
		private LayoutInflater mInflater;

		public GradeInfoAdaper(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the GradeListBean, so callers must index items
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup par) {
			View view = mInflater.inflate(R.layout.view_sub_select_grade_item,
					null);
			holder = new ViewHolder();
			holder.selectLayout = ((LinearLayout) view
					.findViewById(R.id.selectLayout));
			holder.sub_selectText = ((TextView) view
					.findViewById(R.id.sub_selectText));
			holder.sub_selectImg = ((TextView) view
					.findViewById(R.id.sub_selectImg));
			// The marker view is hidden on every row.
			holder.sub_selectImg.setVisibility(View.GONE);
			holder.sub_selectText.setText(items.get(position).getName());
			// Until a row is tapped, the user's stored grade decides which row is highlighted.
			if(grade_id.equals("")){
				grade_id = mBookSetActivity.user_grade;
			}
			// The matching row gets the highlight background and light text, and every other row
			// gets the list's grey background and grey text.
			if (isChoiceClass(grade_id, items.get(position).getName())) {
				holder.selectLayout.setBackgroundColor(Color
						.parseColor("#21B5B4"));
				holder.sub_selectText
						.setTextColor(Color.parseColor("#F9F9F9"));
			} else {
				holder.selectLayout.setBackgroundColor(Color
						.parseColor("#EEEEEE"));
				holder.sub_selectText
						.setTextColor(Color.parseColor("#999999"));
			}
			view.setTag(holder);
			return view;
		}

		public class ViewHolder {
			public LinearLayout selectLayout;
			public TextView sub_selectImg;
			public TextView sub_selectText;
		}
	}
}
