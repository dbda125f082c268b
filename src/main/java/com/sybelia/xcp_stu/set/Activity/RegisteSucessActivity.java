/*
 * Shows the account and password of a newly registered user and lets the user leave the screen.
 * onCreate inflates the layout and then calls init, which reads both values from the launching
 * intent's extras and writes each into a labelled text view. onClick closes the activity when
 * either the go-to-login button or the top back button is pressed.
 */
package com.sybelia.xcp_stu.set.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.utils.GlobalTools;

public class RegisteSucessActivity extends BaseActivity {
    private Activity ac=null;
    private Bundle bundle=null;
    private String account="";//注册成功的账号
    private String pass="";//注册成功的密码
    private ImageView top_btnback;//返回按钮
    private TextView top_infotxt;//标题
    private Button go_login_btn;//去登陆按钮
    private TextView text_account;//账号
    private TextView text_passw;//密码

    private Intent intent=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sucess_registe);
        ac=this;
        init();
    }

    /********************************************************************
     * 基本信息显示
     ********************************************************************/
    public void init(){
        // The launching intent is expected to carry extras under the keys account and pass; they
        // are read only once, when the activity is created.
        bundle=this.getIntent().getExtras();
        account=bundle.getString("account");
        pass=bundle.getString("pass");

        top_infotxt=(TextView)findViewById(R.id.top_infotxt);

        String registeText=getResources().getString(R.string.user_regist_text);

        top_infotxt.setText(registeText);
        top_btnback=(ImageView)findViewById(R.id.top_btnback);

        go_login_btn=(Button)findViewById(R.id.go_login_btn);

        // The button background is a selector that GlobalTools.newSelector builds from the normal
        // and pressed registration images.
        go_login_btn.setBackgroundDrawable(GlobalTools.newSelector(this, R.mipmap.registe_btn, R.mipmap.registe_btn_press, R.mipmap.registe_btn_press, R.mipmap.registe_btn));

        text_account=(TextView)findViewById(R.id.text_account);
        text_passw=(TextView)findViewById(R.id.text_passw);

        // The label text from resources is joined to the value by string concatenation, so a
        // missing extra appears as the label followed by the word null.
        text_account.setText(getResources().getText(R.string.user_account_text)+account);
        text_passw.setText(getResources().getText(R.string.user_pass_text)+pass);
    }
    /********************************************************************
     * 事件点击
     ********************************************************************/
    public void onClick(View v){
        intent=new Intent();
        // Both handled ids just finish this activity, which returns to the screen beneath it; any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.go_login_btn://点击去登陆按钮
                finish();
                break;
            case R.id.top_btnback://返回按钮
                finish();
                break;
            default:
                break;
        }
    }

}
