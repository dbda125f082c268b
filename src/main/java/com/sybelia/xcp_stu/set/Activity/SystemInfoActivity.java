/*
 * Shows one SystemInfo from the launching intent as title, time and content text.
 */
package com.sybelia.xcp_stu.set.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.set.Javabean.set.SystemInfo;

/**
 * 详细信息界面
 */

public class SystemInfoActivity extends BaseActivity {

	private Bundle bundle = null;
	private TextView info_title, info_date, info_content,top_infotxt;// 标题，时间，内容
	private SystemInfo systemInfo = null;
	private ImageView top_btnback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_info);
		init();
	}
	private void init()
	{
		top_infotxt = (TextView) findViewById(R.id.top_infotxt);
		String str=getResources().getString(R.string.system_info);
		top_infotxt.setText(str);
		// The launching intent must carry extras with a SystemInfo under "data", the key
		// SystemInfoListActivity uses when it opens this screen.
		bundle = getIntent().getExtras();
		systemInfo = (SystemInfo) bundle.getSerializable("data");
		top_btnback = (ImageView) findViewById(R.id.top_btnback);
		info_title = (TextView) findViewById(R.id.info_title);
		info_date = (TextView) findViewById(R.id.info_date);
		info_content = (TextView) findViewById(R.id.info_content);
		info_title.setText(systemInfo.getTitle());
		info_date.setText(systemInfo.getTime());
		info_content.setText(systemInfo.getContent());
	}

	/**
	 * Only the back button's id closes the screen; other ids are ignored.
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
}
