/*
 * Collects a written feedback message and a feedback type from the user and posts both to the
 * server. init wires two listeners that share state with submitData: a text watcher that keeps the
 * last text in temp, holds the trimmed length to charMaxNum and updates the remaining-count label,
 * and a radio-group listener that sets the type code in kindStr. onClick routes back and cancel to
 * finish, and routes submit through empty and length checks to submitData. submitData sends app,
 * type and content as JSON. On an "ok" response it resets the form and closes the screen.
 */
package com.sybelia.xcp_stu.set.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.CustomToast;
import com.sybelia.xcp_stu.utils.GlobalTools;
import com.sybelia.xcp_stu.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：意见反馈页面
 */
public class UserAdviceActivity extends BaseActivity {
	private TextView top_infotxt;// 顶部title

    private ImageView top_btnback;// 顶部返回键

    private RadioGroup ad_kind;
    /**
     * Defaults to "1", so a submission made without touching the radio group is sent as type 1.
     */
    private String kindStr = "1"; // 建议类型
    private String TAG = "UserAdviceActivity";

    //文字字符数
    private TextView text_number;
    private EditText ad_edittext;
    /**
     * The watcher enforces this limit while typing, but onClick checks against a literal 200, so
     * both must change together.
     */
    int charMaxNum = 200;

    /**
     * Set on every edit and read both by afterTextChanged and by submitData, which sends it as the
     * feedback content.
     */
    private CharSequence temp;//输入框当前的全部内容
    private int selectionStart;
    private int selectionEnd;
    private int editStart;//光标开始位置
    private int editEnd;//光标结束位置

    private Button btn_submit;
    private Button btn_cancle;
    private RadioButton ad_advice = null;
    String str = "";
    String str_text;
    CustomToast custom = null;
    public ProgressDialog progressDialog = null;
    public Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_layout);
        init();
    }

    //初始化页面布局
    @SuppressLint("NewApi")
    public void init() {
        // 标题
        this.top_infotxt = (TextView) this.findViewById(R.id.top_infotxt);
        String str = getResources().getString(R.string.feed_advice);
        this.top_infotxt.setText(str);

        //自定义toast
        custom = new CustomToast();

        // 返回
        this.top_btnback = (ImageView) this.findViewById(R.id.top_btnback);
        //字符数

        text_number = (TextView) findViewById(R.id.text_number);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setBackgroundDrawable(Tools.newSelector(this,
                R.drawable.shape_button_press, R.drawable.shape_button_normal,
                R.drawable.shape_button_normal, R.drawable.shape_button_press));

        btn_cancle = (Button) findViewById(R.id.btn_cancle);
        btn_cancle.setBackground(GlobalTools.newSelector(UserAdviceActivity.this, R.mipmap.error_check_answer
                , R.mipmap.error_check_answer_press, R.mipmap.error_check_answer_press, R.mipmap.error_check_answer));
        ad_advice = (RadioButton) findViewById(R.id.ad_advice);

        ad_edittext = (EditText) findViewById(R.id.ad_edittext);
        ad_edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor positions are captured before any delete so the cursor can be put
                // back afterwards.
                editStart = ad_edittext.getSelectionStart();
                editEnd = ad_edittext.getSelectionEnd();
                str_text = ad_edittext.getText().toString();
                // Length is measured on the trimmed text, so leading and trailing spaces don't
                // count: 201 characters that end in a space trim to 200 and are accepted.
                String str = String.valueOf(temp).trim();
                //如果字数超过了200个
                if (str.length() > charMaxNum) {
                    custom.showToast(UserAdviceActivity.this, R.string.more_text,
                            Toast.LENGTH_LONG);
                    // Removes the character just before the cursor up to the end of the selection,
                    // usually the character just typed. The following setText runs this watcher
                    // again on the shorter text, which then refreshes the counter through the else
                    // branch.
                    s.delete(editStart-1, editEnd);
                    int tempSelection = editStart;
                    ad_edittext.setText(s);
                    ad_edittext.setSelection(tempSelection);
                }  else {
                    // For example, 150 characters give leftnum 50 and the label reads "50/200".
                    int leftnum = charMaxNum -str.length();
                    text_number.setText(leftnum + "/" + charMaxNum);
                }

            }
        });

        // 选择建议类型
        ad_kind = (RadioGroup) this.findViewById(R.id.ad_kind);

        ad_kind.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to the type code sent to the server; an unknown id
                // leaves the previous code in place.
                switch (checkedId) {
                    case R.id.ad_advice:
                        kindStr = "1";
                        break;
                    case R.id.ad_bug:
                        kindStr = "2";
                        break;
                    case R.id.ad_other:
                        kindStr = "3";
                        break;
                    default:
                        break;
                }
            }
        });

    }

    //点击事件
    public void onClick(View v) {

        switch (v.getId()) {

            // 返回按钮
            case R.id.top_btnback:
                this.finish();
                break;
            //完成提交意见反馈
            case R.id.btn_submit:
                // Text that is empty or only whitespace is rejected with a toast, and nothing is
                // sent.
                if (("").equals(ad_edittext.getText().toString().trim())) {
                    Toast.makeText(this, R.string.have_no_text, Toast.LENGTH_SHORT).show();
                } else if (ad_edittext.getText().toString().trim().length() > 200) {
                    Toast.makeText(this, "内容输入超限!", Toast.LENGTH_SHORT).show();
                } else {
                    submitData(Constant.adviceInterf);//此处提交数据

                }
                break;
            //取消反馈
            case R.id.btn_cancle:
                this.finish();
                break;
        }

    }

    /**
     * 意见反馈提交数据
     * @param url
     */
    public void submitData(String url) {
        JSONObject params = null;
        try {
            params = new JSONObject();
            // app is fixed at "1". content is the untrimmed text last seen by the watcher, not the
            // trimmed text that was validated.
            params.put("app", "1");
            params.put("type", kindStr);
            params.put("content", String.valueOf(temp));
            RequestServer.getResultBean(this, url, params.toString(), new RequestServer.Callback() {
                @Override
                public void onSuccess(Object object) {
                    ResultBean resultBean = (ResultBean) object;
                    // The server's message is shown whatever the response; only "ok" clears the
                    // form and closes the screen.
                    GlobalTools.setTaost(resultBean.getMessage(), UserAdviceActivity.this);
                    if ("ok".equals(resultBean.getResponse())) {

                        GlobalTools.setMessage(UserAdviceActivity.this, "提交成功");

                        // Clearing the field runs the watcher again, which puts the counter back
                        // to 200/200.
                        ad_edittext.setText("");
                        // Checking this button fires the group listener, which sets kindStr back
                        // to "1".
                        ad_advice.setChecked(true);

                        finish();
                    }

                }

                @Override
                public void onFail(Object object) {

                }
            }, true, true, true);
        } catch (JSONException e) {
            // A JSONException from put is only logged, and no request is made.
            e.printStackTrace();
        }
    }

    //提示框
    public void progressDialogShow() {
        // Shows an indeterminate dialog that the user cannot cancel, and keeps it in
        // progressDialog so progressDialogDismiss can close it.
        progressDialog = ProgressDialog.show(this, "请稍等", "正在加载...", true, false);
    }

    //提示框
    public void progressDialogDismiss() {
        // The guard allows dismiss to be called before any dialog was shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
