/*
 * Lets a signed-in student change their password. The user types the current password and the new
 * password twice. The typed current password is checked against the SHA-256 hash saved under
 * "pass", and the new one must match its repeat and be 6 to 16 characters. Only then is a request
 * posted to "/account/post/pwd/" through RequestServer. On an "ok" reply the new hash is saved,
 * the login and session entries are cleared, and LoginActivity is opened. The three password
 * fields are filled in onClick and read later by updatePassword and its async callback.
 */
package com.sybelia.xcp_stu.set.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.utils.MyToastUtils;
import com.sybelia.xcp_stu.utils.StudentSharedPreferences;
import com.sybelia.xcp_stu.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPasswordActivity extends Activity implements View.OnClickListener {

    private EditText et_curword;
    private EditText et_newword1;
    private EditText et_newword2;
    private TextView top_infotxt;
    private ProgressDialog pd;
    private ImageView top_btnback;
    private Button bt_confirm;
    /**
     * Set from the inputs on each confirm click, so the callback uses the values from the click
     * that sent the request.
     */
    private String oldword;
    private String newword1;
    private String newword2;
    private View view1;
    private View view2;
    private View view3;
    /**
     * Created lazily in checkOut, the only place it is used.
     */
    private StudentSharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
        setContentView(R.layout.activity_setpassword);
        // Runs after setContentView so that findViewById can find views in the inflated layout.
        initView();
    }

    private void initView() {
        et_curword = (EditText) findViewById(R.id.et_curword);
        et_newword1 = (EditText) findViewById(R.id.et_newword1);
        et_newword2 = (EditText) findViewById(R.id.et_newword2);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        // Each input has its own underline view that switches between two colors as the input
        // gains and loses focus.
        et_curword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view1.setBackgroundColor(Color.parseColor("#C3EDFC"));
                } else {
                    view1.setBackgroundColor(Color.parseColor("#dcdcdc"));
                }
            }
        });
        et_newword1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view2.setBackgroundColor(Color.parseColor("#C3EDFC"));
                } else {
                    view2.setBackgroundColor(Color.parseColor("#dcdcdc"));
                }
            }
        });
        et_newword2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view3.setBackgroundColor(Color.parseColor("#C3EDFC"));
                } else {
                    view3.setBackgroundColor(Color.parseColor("#dcdcdc"));
                }
            }
        });

        top_infotxt = (TextView) findViewById(R.id.top_infotxt);
        top_infotxt.setText("修改密码");
        top_btnback = (ImageView) findViewById(R.id.top_btnback);
        top_btnback.setOnClickListener(this);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        bt_confirm.setVisibility(View.VISIBLE);
        bt_confirm.setBackgroundDrawable(Tools.newSelector(this, R.drawable.shape_button_normal_srue, R.drawable.sharp_button_press_sure, R.drawable.sharp_button_press_sure, R.drawable.shape_button_normal_srue));
        bt_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.top_btnback:
                finish();
                break;
            case R.id.bt_confirm:
                // Leading and trailing spaces are trimmed, so "  abc123 " is checked and sent as
                // "abc123".
                oldword = et_curword.getText().toString().trim();
                newword1 = et_newword1.getText().toString().trim();
                newword2 = et_newword2.getText().toString().trim();
                String saveword = PreferencesManager.getInstance().getString("pass", "");
                // The current password is checked locally by hashing the typed text and comparing
                // it with the stored hash. A mismatch stops here, before any network call.
                if (!saveword.equals(Tools.getSha256(oldword))) {
                    MyToastUtils.toastText(this, "当前密码错误");
                } else {
                    // The match check runs before the length check. For "abc" typed twice, the
                    // values match, but the length of 3 is under 6, so the length message is
                    // shown. Lengths 6 and 16 pass; 17 fails.
                    if (!newword1.equals(newword2)){
                        MyToastUtils.toastText(this,"两次输入密码不一致");
                    }else if (newword1.length() < 6 || newword1.length() > 16) {
                        MyToastUtils.toastText(this, "密码长度为6-16个字符");
                    } else {
                        // A JSONException can only come from building the request body. It is
                        // printed and the user sees no message.
                        try {
                            updatePassword();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void updatePassword() throws JSONException {
        JSONObject params = new JSONObject();
        // The raw trimmed values go to the server; only the local copy is hashed.
        params.put("old_pwd",oldword);
        params.put("new_pwd",newword1);
        params.put("new_pwd1",newword2);
        RequestServer.changeName(this, "/account/post/pwd/", params, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                ResultBean c = (ResultBean) object;
                // Any response other than "ok" shows the server's message and leaves the screen
                // open for another try.
                if (c.getResponse().equals("ok")){
                    // Saves the new hash so later local checks compare against the new password.
                    PreferencesManager.getInstance().putString("pass", Tools.getSha256(newword1));
                    Toast.makeText(SetPasswordActivity.this,"修改成功!",Toast.LENGTH_LONG).show();
                    // Clears the session and opens the login screen before this screen finishes,
                    // so the user must log in again with the new password.
                    checkOut();
                    SetPasswordActivity.this.finish();
                }else {
                    Toast.makeText(SetPasswordActivity.this,c.getMessage(),Toast.LENGTH_LONG).show();
                }
            }

            // A failed request changes neither the stored data nor the screen.
            @Override
            public void onFail(Object object) {

            }
        },true,true,true);
    }

    /**
     * 清空所有要保存的账号数据
     */
    private void checkOut() {
        if (preferences == null) {
            preferences = new StudentSharedPreferences(this);
        }
        preferences.saveIsExistDValue("isExist", "0");
        // Removes the saved entry for the account currently stored under "account".
        preferences.deleteAccountValue(preferences.queryAccountValue("account"));
        // The "0" flag is written to both stores so they agree that no account is signed in.
        PreferencesManager.getInstance().putString("isExist", "0");
        PreferencesManager.getInstance().putString("sessionid", "");
        PreferencesManager.getInstance().putString("user_id", "");
        PreferencesManager.getInstance().putBoolean("bindDevice", false);
        PreferencesManager.getInstance().putString("notice", "");
        PreferencesManager.getInstance().putString("eng_notice", "");
        Intent intent = new Intent(this, LoginActivity.class);
        // If LoginActivity is already in the task, the activities above it are cleared instead of
        // a second copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
