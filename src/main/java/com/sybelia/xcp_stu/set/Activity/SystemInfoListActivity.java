/*
 * Lists the SystemInfo items passed in the launching intent and lets the user remove them. The
 * activity and SystemInfoAdapter share one list, so a swipe delete removes one item, and the top
 * delete button clears them all after a confirm dialog; each change is followed by
 * notifyDataSetChanged. Tapping a row opens SystemInfoActivity with that item, and pull to refresh
 * runs GetDataTask in the background. Removals change only this in-memory list.
 */
package com.sybelia.xcp_stu.set.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.set.Javabean.set.SystemInfo;
import com.sybelia.xcp_stu.set.Javabean.set.SystemInfoResult;
import com.sybelia.xcp_stu.swipe.SwipeMenu;
import com.sybelia.xcp_stu.swipe.SwipeMenuCreator;
import com.sybelia.xcp_stu.swipe.SwipeMenuItem;
import com.sybelia.xcp_stu.swipe.SwipeMenuListView;
import com.sybelia.xcp_stu.utils.GlobalTools;
import com.sybelia.xcp_stu.utils.RemindDialog;

import java.util.List;

public class SystemInfoListActivity extends BaseActivity{

	private SwipeMenuListView mListView;
	private SystemInfoAdapter mAdapter;
	private List<SystemInfo> systeminfodata;
	private ImageView top_btnback,top_pop;
	private TextView top_infotxt;
	public int delItemPso = 0;
	private Bundle bundle = null;
	SystemInfoResult systemInfoResult = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_infolist);
		init();
	}
	
	public void init()
	{
		top_infotxt = (TextView) findViewById(R.id.top_infotxt);
		String str=getResources().getString(R.string.system_info);
		top_infotxt.setText(str);
		top_btnback = (ImageView) findViewById(R.id.top_btnback);
		bundle = getIntent().getExtras();
		// Extras must hold a SystemInfoResult under "bean"; the list it returns is handed to the
		// adapter as the same reference, so edits through systeminfodata show in the adapter.
		systemInfoResult = (SystemInfoResult)bundle.getSerializable("bean");
		systeminfodata=systemInfoResult.getData();
		top_pop = (ImageView) findViewById(R.id.top_pop);
		// The top-right button is made visible here and serves as the clear-all button.
		top_pop.setVisibility(View.VISIBLE);
		top_pop.setBackgroundDrawable(GlobalTools.newSelector(this, R.mipmap.top_delete,R.mipmap.top_delete_press,
					R.mipmap.top_delete_press, R.mipmap.top_delete));
		mListView = (SwipeMenuListView) findViewById(R.id.system_infolist);
		// A zero cache color hint is transparent, so the list background shows through while
		// scrolling.
		mListView.setCacheColorHint(0);
		mAdapter = new SystemInfoAdapter(this, systeminfodata);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new SwipeMenuListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new GetDataTask().execute();
			}
		});
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// Each row's swipe menu gets exactly one item, so index 0 in the menu click
				// listener is the delete.
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.mipmap.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);
		
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// delete
					systeminfodata.remove(position);
		    	   	mAdapter.notifyDataSetChanged();
					break;
				}
				return false;
			}
		});

		// set SwipeListener
		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});

		

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is passed under "data", the key SystemInfoActivity reads.
				JumpToActivity(SystemInfoActivity.class, "data",systeminfodata.get(position));
			}

		});
		
		top_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					showDialog();
			}
		});
	}
	
	/**
	 * Only the back button's id closes the screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btnback:
			finish();
			break;
		default:
			break;
		}
	}
	
	private int dp2px(int dp) {
	        // Converts using the display density and truncates: 90 dp gives 180 px at density 2.0
	        // and 135 px at density 1.5.
	        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
	                getResources().getDisplayMetrics());
	    }
	
	public void showDialog() {
		new RemindDialog.Builder(this)
		.setTitle(R.string.dialog_tip_title)
		.setMessage(R.string.delete_tip)
				.setPositive(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirming empties the shared list at once; cancel only closes
								// the dialog.
								systeminfodata.clear();
					    	   	mAdapter.notifyDataSetChanged();
								dialog.dismiss();
							}
						})
				.setNegtive(R.string.cancle,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).createDialog().show();
	}

	class SystemInfoAdapter extends BaseAdapter {
 
		private Context context;
		private List<SystemInfo> systeminfodata;

		public SystemInfoAdapter(Context context, List<SystemInfo> systeminfodata) {
			this.context = context;
			this.systeminfodata = systeminfodata;
		}

		@Override
		public int getCount() {
			// Reads the same list the activity edits, so after notifyDataSetChanged the count
			// reflects removals.
			return systeminfodata.size();
		}

		@Override
		public String getItem(int position) {
			// Returns the item's content text rather than the item itself.
			return systeminfodata.get(position).getContent();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SystemInfo systemInfo = systeminfodata.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(
						getApplicationContext(),
						R.layout.view_systeminfo_list_item,
						null);
				// The ViewHolder constructor stores itself in the view's tag, so the tag read
				// below works for new and recycled views alike.
				holder = new ViewHolder(convertView);
			}
			holder = (ViewHolder) convertView.getTag();
			// Each row shows only the title and time; the content is shown in SystemInfoActivity.
			holder.set_info_name.setText(systemInfo.getTitle());
			holder.set_info_time.setText(systemInfo.getTime());
			return convertView;
		}
		class ViewHolder {
			RelativeLayout item_layout;
			ImageView set_info_icon;
			TextView set_info_name, set_info_time;

			public ViewHolder(View view) {
				set_info_icon = (ImageView) view.findViewById(R.id.set_info_icon);
				set_info_name = (TextView) view.findViewById(R.id.set_info_name);
				set_info_time = (TextView) view.findViewById(R.id.set_info_time);
				view.setTag(this);
			}
		}
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				// Waits two seconds off the main thread and returns null; onPostExecute only makes
				// the base call, so a refresh does not change the list.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
		}

	}
}
