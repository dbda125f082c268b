/*
 * Hosts three tab fragments that a RadioGroup swaps into one container, and handles the back key
 * and a scan result. Back either goes to exitBy2Click or, when the tab bar is hidden, calls
 * PageReturn in the JinDou web view. A scan result gets its bare host rewritten to the www form
 * and the stored session id appended. It opens in WebViewActivity only when the host matches.
 */
package com.sybelia.xcp_stu.jiaofu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.fragment.HomeFragment;
import com.sybelia.xcp_stu.fragment.JinDouFragment;
import com.sybelia.xcp_stu.fragment.MeFragment_new_new;

import java.util.ArrayList;

public class MainActivity_xcp extends BaseActivity implements View.OnClickListener {
    public RadioGroup rg_main;
    /**
     * The list index matches pos: 0 home, 1 JinDou, 2 me; each fragment is created once and
     * reused.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private HomeFragment homeFragment;
    private JinDouFragment jinDouFragment;
    private int pos = 0;
    private FragmentManager manager;
    private static final int RESULT_OK_OK = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        homeFragment = new HomeFragment();
        jinDouFragment = new JinDouFragment();
        fragments.add(homeFragment);
        fragments.add(jinDouFragment);
        fragments.add(new MeFragment_new_new());
        manager = getSupportFragmentManager();
        manager.beginTransaction().replace(R.id.fl_replace, homeFragment).commit();//添加
        rg_main = (RadioGroup) findViewById(R.id.rg_main);
        // Checked before the listener is attached, so it does not fire a second replace of the
        // home fragment.
        rg_main.check(R.id.rb_home);//默认第一个
        rg_main.setOnCheckedChangeListener(new MyOnCheckedChangeListener());

        versionCheck();


    }

    @Override
    public void onClick(View view) {

    }

    class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            switch (checkedId) {
                case R.id.rb_home:
                    pos = 0;
                    break;
                case R.id.rb_jindou:
                    pos = 1;
                    break;
                case R.id.rb_me:
                    pos = 2;
                    break;
            }
            // An unknown checkedId leaves pos unchanged, so the last tab is shown again.
            manager.beginTransaction().replace(R.id.fl_replace, fragments.get(pos)).commit();
            Log.e("11111111", pos + "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("11111111", pos + "");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rg_main.getVisibility() == View.VISIBLE) {
                exitBy2Click();

            } else {
                // Needs jinDouFragment's webview to exist when the tab bar is hidden.
                jinDouFragment.webview.loadUrl("javascript:PageReturn();");
            }
        }
        // Returns false for every key without calling super.
        return false;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the result code this screen expects from the scanner; the extras must carry
        // "result".
        if (resultCode == RESULT_OK_OK) {
            String scanResult = data.getExtras().getString("result");
            String scanResult_new = "";
            if (scanResult.contains("http://school.example")) {
                scanResult_new = scanResult.replace("http://school.example", "http://www.school.example");
            } else {
                scanResult_new = scanResult;
            }
            String scanResult_new_url;
            if (!TextUtils.isEmpty(scanResult_new)) {
                if (scanResult_new.contains("?")) {
                    scanResult_new_url = scanResult_new + "&sessionid=" + PreferencesManager.getInstance().getString("sessionid", "");
                } else {
                    scanResult_new_url = scanResult_new + "?sessionid=" + PreferencesManager.getInstance().getString("sessionid", "");
                }
            } else {
                scanResult_new_url = scanResult_new + "?sessionid=" + PreferencesManager.getInstance().getString("sessionid", "");
            }

            // the session id may only be handed to the own host
            if ("www.school.example".equals(Uri.parse(scanResult_new).getHost())) {
                Intent intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("result", scanResult_new_url);
                startActivity(intent);

            } else {
                Toast.makeText(this, "二维码无效,请扫描试卷上的二维码.", Toast.LENGTH_LONG).show();
            }
        }
    }



}
