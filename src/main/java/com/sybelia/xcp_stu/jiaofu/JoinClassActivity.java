/*
 * Reads a phone number, asks the server for the class list tied to it, and opens
 * CLassListActivity_new with the result. The static block picks the API base URL once, from the
 * debug resource. A blank number stops at a toast; a failure shows the server's message.
 */
package com.sybelia.xcp_stu.jiaofu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.application.MyApplication;
import com.sybelia.xcp_stu.javabean.ClassListBean;
import com.sybelia.xcp_stu.javabean.ResultBean;

public class JoinClassActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned when the class loads and then possibly replaced by the static block below, which
     * runs after this initializer; both need the application instance to exist.
     */
    public static String BASE_URL = MyApplication.getInstance().getString(R.string.api_url);
    private Button button_next;
    private EditText ed_phonenum;
    private ProgressDialog progressDialog;
    private ImageView top_btnback;
    private TextView top_infotxt;
    private String httpurl;
    private ResultBean resultBean;
    static {
        // Values "1", "2", "4" and "3" each select another URL resource; any other value keeps
        // api_url.
        if (MyApplication.getInstance().getString(R.string.debug).equals("1")) {
            BASE_URL = MyApplication.getInstance().getString(R.string.test_api_url);
        } else if (MyApplication.getInstance().getString(R.string.debug).equals("2")) {
            BASE_URL = MyApplication.getInstance().getString(R.string.dev_api_url);
        } else if (MyApplication.getInstance().getString(R.string.debug).equals("4")) {
            BASE_URL = MyApplication.getInstance().getString(R.string.stu_api_url);
        } else if (MyApplication.getInstance().getString(R.string.debug).equals("3")) {
            BASE_URL = MyApplication.getInstance().getString(R.string.test);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joinclass);
        initView();
        initData();
    }


    private void initView() {
        ed_phonenum = (EditText) findViewById(R.id.ed_phonenum);
        button_next = (Button) findViewById(R.id.button_next);//下一步按钮
        button_next.setOnClickListener(this);
        top_btnback = (ImageView) findViewById(R.id.top_btnback);//返回按钮
        top_btnback.setOnClickListener(this);
        top_infotxt = (TextView) findViewById(R.id.top_infotxt);
        top_infotxt.setText("加入班级");
    }

    private void initData() {
    }

    private String phone_num;
    private ClassListBean classBean;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_next:
                //手机号
                phone_num = ed_phonenum.getText().toString().trim();
                if (TextUtils.isEmpty(phone_num) || phone_num.equals("")) {
                    Toast.makeText(JoinClassActivity.this, "请输入手机号!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    postDataToServer(phone_num);
                }
                break;
            case R.id.top_btnback:
                finish();
                break;
        }
    }

    private void postDataToServer(String phone_num) {
        // The number goes straight into the path, so "13800000000" gives
        // "/account/post/units/13800000000/"; no request body is sent.
        String httpUrl= "/account/post/units/"+phone_num+"/";
        RequestServer.getClassDataList(JoinClassActivity.this, httpUrl,null , new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                // The cast assumes a ClassListBean on success; this screen stays on the back stack
                // under the list screen.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                classBean = (ClassListBean) object;
                bundle.putSerializable("bean",classBean);
                intent.putExtras(bundle);
                intent.setClass(JoinClassActivity.this, CLassListActivity_new.class);
                startActivity(intent);
            }

            @Override
            public void onFail(Object object) {
                // On failure the object is taken to be a ResultBean, and its message is shown in a
                // long toast.
                resultBean = (ResultBean) object;
                String mesg = resultBean.getMessage();
                Toast.makeText(JoinClassActivity.this, mesg, Toast.LENGTH_LONG).show();
            }
        }, true, true,false);
    }

}
