/*
 * Lets the user change their name and send it to the server. onCreate runs initData first, which
 * reads the current name from the intent extra name, and then initView, which shows that name as
 * the input hint and wires the confirm button. Confirm trims the input and refuses empty text with
 * a toast; otherwise it posts the name through RequestServer.changeName. On success a toast is
 * shown and the screen closes; on failure the server's message is shown and the screen stays open.
 */
package com.sybelia.xcp_stu.set.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNameActivity_xcp extends BaseActivity implements View.OnClickListener{

    private TextView top_infotxt;
    private EditText et_setname;
    private Button bt_confirm;
    private String oldName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setname);
        // initData must run before initView, because the hint set in initView comes from oldName.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        oldName = intent.getStringExtra("name");
    }

    private void initView() {
        top_infotxt = (TextView) findViewById(R.id.top_infotxt);
        top_infotxt.setText("修改姓名");
        et_setname = (EditText) findViewById(R.id.et_setname);
        // Because the old name is set only as a hint, the field starts empty, and the user must
        // type the whole new name.
        et_setname.setHint(oldName);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        bt_confirm.setVisibility(View.VISIBLE);
        bt_confirm.setBackgroundDrawable(Tools.newSelector(this, R.drawable.shape_button_normal_srue, R.drawable.sharp_button_press_sure, R.drawable.sharp_button_press_sure, R.drawable.shape_button_normal_srue));
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = et_setname.getText().toString().trim();
                // Because of the trim above, input made only of spaces, such as three blanks,
                // becomes empty and is refused here.
                if (!TextUtils.isEmpty(newName)){
                    try {
                        PostNewNameToeSrever(newName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(SetNameActivity_xcp.this,"不能为空哦!",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void PostNewNameToeSrever(String newName) throws JSONException {
        String url = Constant.changeNasme;
        // The request body has a single JSON field, for example new_name set to Alex.
        JSONObject params = new JSONObject();
        params.put("new_name", newName);
        RequestServer.changeName(this, url, params, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                // The callback receives a plain Object, which this code casts to ResultBean in
                // both the success and the failure case.
                ResultBean b = (ResultBean) object;
                Log.e("111111111",b.getMessage());
                Toast.makeText(SetNameActivity_xcp.this,"修改成功!",Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onFail(Object object) {
                ResultBean b = (ResultBean) object;
                Toast.makeText(SetNameActivity_xcp.this,b.getMessage()
                        ,Toast.LENGTH_LONG).show();
            }
        },true,true,true);
    }

    @Override
    public void onClick(View v) {
        // Only the top back button id is handled; it closes the screen without sending anything to
        // the server.
        int id = v.getId();
        switch (id) {
            case R.id.top_btnback:
                finish();
                break;
            default:
                break;
        }
    }
}
