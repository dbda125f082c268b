/*
 * Shows a screen titled with the account_manager string whose back button closes it.
 */
package com.sybelia.xcp_stu.set.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;

/**
 * 配置管理界面
 */

public class SystemConfigActivity extends Activity {

	private ImageView top_btnback;
	private TextView top_infotxt;
	private Activity ac = null;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_config);
		ac = SystemConfigActivity.this;
		init();
	}
	
	public void init() {
		top_infotxt = (TextView) findViewById(R.id.top_infotxt);
		// The title comes from a string resource, not from the launching intent.
		String str=getResources().getString(R.string.account_manager);
		top_infotxt.setText(str);
		top_btnback = (ImageView) findViewById(R.id.top_btnback);
	}
	
	/**
	 * Only the back button's id is handled; any other view id does nothing.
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
