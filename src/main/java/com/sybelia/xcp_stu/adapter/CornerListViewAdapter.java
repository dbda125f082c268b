/*
 * Builds settings-style rows from three parallel arrays indexed by position: string resource ids
 * for names, drawable ids for icons, and plain strings for the trailing text. The row count comes
 * from itemData alone, so imageData and backStr need at least as many entries. Row 4 is special:
 * its name is a fixed check-for-new-version label followed by the installed version name. setData
 * swaps the arrays without calling notifyDataSetChanged itself.
 */
package com.sybelia.xcp_stu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;

/**
 * 角落列表项适配器
 */
public class CornerListViewAdapter extends BaseAdapter {

	int[] imageData;
	int[] itemData;
	String[] backStr;
	private Context context;
	private LayoutInflater mInflater;
	String isShow = "";

	public CornerListViewAdapter(Context context, int[] itemData,
			int[] imageData, String[] backStr, String isShow) {
		this.context = context;
		this.itemData = itemData;
		this.imageData = imageData;
		this.backStr = backStr;
		this.isShow = isShow;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 数据
	 * 
	 * @param itemData
	 * @param imageData
	 */
	public void setData(int[] itemData, int[] imageData, String[] backStr,
			String isShow) {
		this.itemData = itemData;
		this.imageData = imageData;
		this.backStr = backStr;
		this.isShow = isShow;
	}

	@Override
	public int getCount() {
		return itemData.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the icon drawable id for the position, not the name.
		return imageData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row gets its holder here, but the tag is attached only after binding, at the end
		// of getView.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_set_item, null);
			holder = new ViewHolder();
			holder.set_item_image = (ImageView) convertView
					.findViewById(R.id.set_item_image);
			holder.set_item_name = (TextView) convertView
					.findViewById(R.id.set_item_name);
			holder.set_item_str = (TextView) convertView
					.findViewById(R.id.set_item_str);
			holder.set_info_tip_image = (Button) convertView
					.findViewById(R.id.set_info_tip_image);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position == 4) {
			getVersion();
			holder.set_item_name
					.setText("检测新版本                                   "
							+ getVersion());
		} else {
			holder.set_item_name.setText(itemData[position]);
		}
		holder.set_item_image.setBackgroundResource(imageData[position]);
		holder.set_item_str.setVisibility(View.VISIBLE);
		holder.set_item_str.setText(backStr[position]);
		// Setting the tag here, for new and recycled rows alike, lets the else branch above read
		// the holder back when this view is reused.
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Reads this package's versionName from PackageManager. Any exception during the lookup is
	 * printed and replaced by a fixed not-found message.
	 */
	public String getVersion() {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					context.getPackageName(), 0);
			String version = info.versionName;
			return version;
		} catch (Exception e) {
			e.printStackTrace();
			return "未发现版本号";
		}
	}

	public class ViewHolder {
		public ImageView set_item_image;
		public TextView set_item_name;
		public TextView set_item_str;
		public Button set_info_tip_image;

	}

}
