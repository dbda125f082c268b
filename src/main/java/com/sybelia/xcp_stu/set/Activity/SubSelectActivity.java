/*
 * Shows the subjects returned by a server request as a list, each row pairing a subject name with
 * its currently chosen book name, and lets the user pick a new book for a subject. The intent
 * extra "category" ("book" or "workbook") chooses the request URL, the title, the screen opened on
 * a row click and the result key sent back. getSubListData fills subjectBeanList and calls init,
 * which builds the parallel backItems array and the adapter. A row click either opens
 * BookSetActivity directly or first fetches workbooks through getWorkBoookHttpData.
 * onActivityResult writes the returned name into the matching backItems entry, and the back button
 * returns str to the caller.
 */
package com.sybelia.xcp_stu.set.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.javabean.BookBean;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.set.Javabean.Book.BookResult;
import com.sybelia.xcp_stu.set.Javabean.Book.GradeListBean;
import com.sybelia.xcp_stu.set.Javabean.Book.SubjectBean;
import com.sybelia.xcp_stu.set.Javabean.Book.WorkBookResult;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.GlobalTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择科目列表
 */

public class SubSelectActivity  extends BaseActivity{
	
	String midSub[]={"数学","英语","物理","化学"}; 
	String primSub[]={"",""}; 
	private Resources res = null;
	private Intent intent = null;
	private Bundle bundle = null;
	String category = "";//类型
	String selectStr = "";//科目
	/**
	 * Names shown in each row's second text view, kept index-aligned with subjectBeanList; built
	 * in init and edited in onActivityResult.
	 */
	String backItems[];
	Boolean isChange = false;//是否修改 (默认为false)
	SelectAdapter adapter;
	private LinearLayout sub_select_layout,fail_layout;//内容区域,失败界面
	private Button load_again;//重新加载
	/**
	 * Id of the subject last clicked; onActivityResult uses it to find which row to update.
	 */
	String subid = "";//科目id
	
	ArrayList<String> subjectList = new ArrayList<String>();//科目区域列表
	ArrayList<String> gradeList = new ArrayList<String>();//年级区域列表
	ArrayList<String> nameList = new ArrayList<String>();//参考书名字
	List<SubjectBean> subjectBeanList = new ArrayList<SubjectBean>();
	List<GradeListBean> gradeBeanList = new ArrayList<GradeListBean>();//参考书
	SubjectBean subjectBean = null;//科目接收Javabean
	private List<BookBean> bookBeanList = null;//当前科目的所有参考书
	private String book_id = "";//参考书id，获取练习册用的
	BookResult bookResult = null;//接收解析的数据
	private ImageView top_btnback;//返回
	private TextView top_infotxt;//标题
	private ListView sub_select_list;//科目列表
	/**
	 * Lets onResume tell the first resume after onCreate, which already started a request, from
	 * later returns that must fetch again.
	 */
	public boolean isfirst = true;
	/**
	 * Set on the first resume to the title, and later to the name a child screen returns; onClick
	 * sends it back to the caller.
	 */
	String str = "";//标题或回传的名称
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_select);
		sub_select_layout = (LinearLayout)findViewById(R.id.sub_select_layout);
		fail_layout = (LinearLayout)findViewById(R.id.fail_layout);
		load_again = (Button)findViewById(R.id.reload_btn);
		top_infotxt = (TextView)findViewById(R.id.top_infotxt);
		top_btnback = (ImageView)findViewById(R.id.top_btnback);
		sub_select_list = (ListView)findViewById(R.id.sub_select_list);
		res = getResources();
		top_infotxt = (TextView)findViewById(R.id.top_infotxt);
		String str = "";
		bundle = getIntent().getExtras();//通过bundle携带数据
		// Extras carrying "category" are required; any value other than "workbook" or "book"
		// leaves the title empty and httpurl unchanged.
		category=bundle.getString("category");//类型
		if("workbook".equals(category)){
			str=getResources().getString(R.string.chapter_book_select);//参考书
			httpurl=Constant.getWorkSubInterf;//请求链接
		}else if("book".equals(category)){
			str=getResources().getString(R.string.chapter_workbook_select);//练习本
			httpurl=Constant.getSubInterf;//请求链接
		}
		top_infotxt.setText(str);//科目
		//获取科目数据
		getSubListData(httpurl);
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		// Sized from the list just received, so every adapter position has an entry; each row
		// starts with the book name from the server.
		backItems= new String[subjectBeanList.size()];
		for (int i = 0; i < subjectBeanList.size(); i++) {
			backItems[i] = subjectBeanList.get(i).getBookname();
		}
		GetData();//科目列表数据
		sub_select_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {//子条目点击监听事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The adapter shows subjectBeanList in order, so the clicked position indexes it
				// directly.
				subjectBean = subjectBeanList.get(position);
				selectStr = subjectBean.getName();//科目
				subid = subjectBean.getId();//科目id
				// Kept in the field because the workbook branch launches this intent later, inside
				// the request callback.
				intent = new Intent();
				if ("book".equals(category)) {
					// 跳转并回传数据
					intent.setClass(SubSelectActivity.this,BookSetActivity.class);
					// Request code 0 routes the result to the book branch of onActivityResult.
					startActivityForResult(intent, 0);
					IntentAnim();
				} else if ("workbook".equals(category)) {
					book_id = subjectBean.getBook_id();//参考书id
					// The book id is appended directly to the workbook URL, e.g. id "12" gives
					// getWorkBookInterf followed by "12".
					httpurl = Constant.getWorkBookInterf + book_id;
					getWorkBoookHttpData(httpurl);
				}
					
			}
		});
	}
	
	/**
	 * 点事件监听
	 */
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btnback:
			
			// The result extra key equals the category, so the caller reads "book" or "workbook";
			// the value is the title until a child screen has returned a name.
			intent = new Intent();
			if ("book".equals(category)) {
				intent.putExtra("book", str);// 返回参考书名称
			} else if ("workbook".equals(category)) {
				intent.putExtra("workbook", str);// 返回练习本名称
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 回调函数所在
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child screen that closes without result data leaves the rows unchanged and skips the
		// adapter refresh.
		if (data != null) {
			Bundle bundle = data.getExtras();
			switch (requestCode) {
			case 0:
				str = bundle.getString("book");
				// book_id from the child is stored, but only the returned name is written into the
				// row.
				book_id = bundle.getString("book_id");
				// Every subject whose id equals subid gets the returned name; e.g. if subid "5"
				// matches index 2, backItems[2] becomes that name and row 2 shows it after the
				// notify.
				for (int i = 0; i < subjectBeanList.size(); i++) {
					subjectBean=subjectBeanList.get(i);
					if(subid.equals(subjectBean.getId())){
						backItems[i]="";
						backItems[i] = str;
					}
				}
				break;
			case 1://练习册设置返回
				str = bundle.getString("workbook");
				for (int i = 0; i < subjectBeanList.size(); i++) {
					subjectBean=subjectBeanList.get(i);
					if(subid.equals(subjectBean.getId())){
						backItems[i]="";
						backItems[i] = str;
					}
				}
				break;
			default:
				break;
			}
			// The adapter holds this same backItems array, so notifying is enough to redraw the
			// row. onActivityResult runs before onResume, so the refetch in onResume then rebuilds
			// backItems from the server if it succeeds.
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 设置科目列表适配器
	 */
	public void GetData(){
		// A new adapter is built each time so it takes the current list and array references,
		// which each successful getSubListData replaces.
		adapter= new SelectAdapter(this,subjectBeanList,backItems);
		sub_select_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 下载练习册数据
	 */
	public void getWorkBoookHttpData(String url) {
		RequestServer.getWorkBookData(SubSelectActivity.this, url, null, new RequestServer.Callback() {
					@Override
					public void onSuccess(Object object) {
						// The server message is shown as a toast whatever the response value is.
						WorkBookResult workBookResult = (WorkBookResult) object;
						ResultBean resultBean = workBookResult.getResultBean();
						GlobalTools.setTaost(resultBean.getMessage(),SubSelectActivity.this);//提示
						bookBeanList=workBookResult.getWorkbook_list();
						// Cleared first so repeated clicks do not mix in names from an earlier
						// subject.
						nameList.clear();
						// 获取到参考书名字
						for (int i = 0; i < bookBeanList.size(); i++) {
							BookBean bookbean = bookBeanList.get(i);
							nameList.add(bookbean.getName());
						}
						// Reuses the intent created in the row click, so this callback depends on
						// that click having run; request code 1 routes the result to the workbook
						// branch.
						intent.setClass(SubSelectActivity.this,WorkBookSetActivity.class);// 跳转
						bundle = new Bundle();
						startActivityForResult(intent, 1);
						IntentAnim();
					}

					@Override
					public void onFail(Object object) {

					}
				}, true, true, false);
	}
	
	/**
	 * 下载数据
	 */
	public void getSubListData(String url) {
		RequestServer.getSetBookData(this, url, null, new RequestServer.Callback() {
			@Override
			public void onSuccess(Object object) {
				bookResult = (BookResult) object;
				ResultBean resultBean = bookResult.getResultBean();
				GlobalTools.setTaost(resultBean.getMessage(),
						SubSelectActivity.this);//提示消息
				// Only an "ok" response replaces the list and rebuilds the rows; any other value
				// just shows the toast and leaves the screen as it was.
				if ("ok".equals(resultBean.getResponse())) {
					sub_select_layout.setVisibility(View.VISIBLE);
					fail_layout.setVisibility(View.GONE);
					subjectBeanList = bookResult.getSubject_list();
					init();
				}
			}

			@Override
			public void onFail(Object object) {
				// The fail path expects a ResultBean; when its response is not "ok", the content
				// is hidden and a retry button is shown.
				ResultBean resultBean =(ResultBean)object;
				if(!resultBean.getResponse().equals("ok")){
					// 显示失败页面
					sub_select_layout.setVisibility(View.GONE);
					fail_layout.setVisibility(View.VISIBLE);
					load_again.setVisibility(View.VISIBLE);
					load_again.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The retry picks the URL from the category again because a workbook
							// request may have overwritten httpurl.
							if ("workbook".equals(category)) {
								httpurl=Constant.getWorkSubInterf;//练习本
							} else if ("book".equals(category)) {
								httpurl=Constant.getSubInterf;//参考书
							}
							getSubListData(httpurl);
						}
					});
				}
			}
		},true,true,false);
	}

	/**
	 * 科目设置适配
	 * 
	 */
	class SelectAdapter extends BaseAdapter{
		public Context context;
		List<SubjectBean> subjectBeanList;
		/**
		 * Replaced by the constructor argument, so the rows read the activity's backItems.
		 */
		String backItems[]={"","","",""};
		private LayoutInflater mInflater;
		public ViewHolder holder = null;
		public SelectAdapter(Context context,List<SubjectBean> subjectBeanList,
				String backItems[]) {
			this.context = context;
			this.subjectBeanList = subjectBeanList;
			this.backItems = backItems;
			mInflater=LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return subjectBeanList==null?0:subjectBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the subject.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor") 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// This assigns the activity's subjectBean field, not a local, so after a redraw it
			// holds the last drawn row; the click listener and onActivityResult assign it again
			// before reading it.
			subjectBean = subjectBeanList.get(position);
			holder = null;
			// A row view is inflated once and its holder kept in the tag, so a recycled row only
			// gets new text.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.view_sub_select_item, null);
				holder.selectText = (TextView) convertView
						.findViewById(R.id.sub_selectText);
				holder.selectImg = (TextView) convertView
						.findViewById(R.id.sub_selectImg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.selectText.setText(subjectBean.getName());
			// position stays below backItems.length because init sized both from the same list.
			holder.selectImg.setText(backItems[position]);
			return convertView;
		}
		final class ViewHolder{
			public TextView selectText;
			public TextView selectImg;
		}
	}
	
	/**
	 * 重写当界面可见的时候获取行为
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String title = str;
		if ("workbook".equals(category)) {
			title = getResources().getString(
					R.string.chapter_book_select);
			httpurl = Constant.getWorkSubInterf;
		} else if ("book".equals(category)) {
			title = getResources().getString(
					R.string.chapter_workbook_select);
			httpurl = Constant.getSubInterf;
		}
		top_infotxt.setText(title);
		// The first resume follows onCreate, which already started the request, so it only records
		// the title; later resumes, such as the return from a child screen, fetch the list again.
		if(isfirst){
			str = title;
			isfirst=false;
		}else{
			getSubListData(httpurl);
		}
	}
}
