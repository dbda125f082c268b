/*
 * Runs the password-recovery screen, where the user enters an account (phone number) and a
 * verification code. The "get" button sends the number to the SMS endpoint, and an "ok" reply
 * starts a countdown that disables that button and locks the account field. The submit button
 * sends the number and code to the reset endpoint; an "ok" reply ends the countdown and shows a
 * dialog that leads to LoginActivity. The countdown runs on the shared field mimute, through
 * handler and runnable posting message 10002 to each other once per second. onDestroy empties and
 * drops the handler.
 */
package com.sybelia.xcp_stu.set.Activity;

import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.set.Javabean.register.JudgeData;
import com.sybelia.xcp_stu.set.Javabean.register.ReSetPass;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.DialogUtil;
import com.sybelia.xcp_stu.utils.GlobalTools;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPassActivity extends BaseActivity {
    private TextView top_infotxt;
    private ImageView top_btnback;

    private Button reGetPassBtn;
    private EditText add_count;//帐号（手机号）
    private EditText add_pass;//验证码

    private Button putInfoBtn;
    private CharSequence temp;
    String countText,passText;
    private String TAG="RegisteSMSActivity";
    /**
     * Set to true by getIsRegiste when the server answers "ok"; it is never reset to false.
     */
    private boolean justResult = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pass);
        init();
    }

    /**
     * Binds the views and sets the title; the two buttons get state drawables from
     * GlobalTools.newSelector with the same two shapes passed in opposite orders.
     */
    private void init() {
        top_infotxt = (TextView) findViewById(R.id.top_infotxt);
        top_infotxt.setText("找回密码");

        top_btnback = (ImageView) findViewById(R.id.top_btnback);

        add_count = (EditText) findViewById(R.id.add_count);

        add_pass = (EditText) findViewById(R.id.add_pass);


        reGetPassBtn = (Button) findViewById(R.id.reGetPassBtn);
        StateListDrawable stateDrawable = GlobalTools.newSelector(this, R.drawable.shape_button_normal,
                R.drawable.shape_button_press, R.drawable.shape_button_press, R.drawable.shape_button_normal);
        reGetPassBtn.setBackgroundDrawable(stateDrawable);

        putInfoBtn = (Button) findViewById(R.id.putInfoBtn);
        StateListDrawable stateDrawable1 = GlobalTools.newSelector(this, R.drawable.shape_button_press,
                R.drawable.shape_button_normal, R.drawable.shape_button_normal, R.drawable.shape_button_press);
        putInfoBtn.setBackgroundDrawable(stateDrawable1);
    }

    /**
     * Dispatches on the clicked view's id. The emptiness checks trim the input, but the requests
     * send the untrimmed text, so a number with surrounding spaces passes the check and is sent as
     * typed.
     */
    public void onClick(View v) {
        int id=v.getId();
        switch (id) {
            case R.id.reGetPassBtn://重新获取密码
                if(TextUtils.isEmpty(add_count.getText().toString().trim())){
                    showToastMsg("请输入帐号");
                }else {
                    getPassHttpData(add_count.getText().toString());
                }
                break;

            case R.id.putInfoBtn://提交信息
                if(TextUtils.isEmpty(add_count.getText().toString().trim())){
                    showToastMsg("请输入账号");
                } else if(TextUtils.isEmpty(add_pass.getText().toString().trim())){
                    showToastMsg("请输入验证码");
                }else {
                    getNewPass(add_count.getText().toString(),add_pass.getText().toString());
                }
                break;


            case R.id.top_btnback:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler!=null){
            // This drops a pending countdown tick and any 10002 message already queued.
            handler.removeCallbacksAndMessages(null);
            // After this, a pending success callback no longer starts or ends the countdown.
            handler=null;
        }
    }

    /**
     * 获取短信密码
     */
    public void getPassHttpData(String phoneNum) {
        // httpurl is not declared in this class; it is reassigned before each request.
        httpurl = Constant.getAccountSMSpass;
        Log.i(TAG, httpurl);
        RequestServer.getResultBean(this, httpurl, getData(phoneNum),new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                ResultBean resultBean = (ResultBean) object;
                // Only an "ok" response has any effect here; other responses, and failures through
                // the empty onFail, show nothing.
                if ("ok".equals(resultBean.getResponse())) {
                    // Starts the countdown: this first message takes mimute from 60 to 59 and
                    // shows "59秒后重新获取".
                    if (handler != null) handler.sendEmptyMessage(10002);
                    // The account stays locked until the countdown reaches zero, where
                    // handleMessage enables it again.
                    add_count.setEnabled(false);
                    showToastMsg(resultBean.getMessage());
                }
            }
            @Override
            public void onFail(Object object) {}
        }, true, true, true);
    }

    /**
     * 给服务器的数据
     */
    private Object getData(String phoneNum) {
        // Builds a body like {"phone_number":"<number>"}; if put throws, the log line is skipped
        // and the object's text as built so far is still returned.
        JSONObject params = new JSONObject();
        try {
            params.put("phone_number", phoneNum);
            Log.e("发送给服务器的信息::::", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    //重置密码
    public void getNewPass(String phoneNum, String pass) {
        httpurl = Constant.getNewPass;
        JSONObject params = new JSONObject();
        try {
            params.put("phone_number", phoneNum);
            params.put("code", pass);
            RequestServer.getNewPassWord(this, httpurl, params.toString(),new RequestServer.Callback() {
                @Override
                public void onSuccess(Object object) {
                    ReSetPass reSetPass = (ReSetPass) object;
                    ResultBean resultBean = reSetPass.getResultBean();
                    if ("ok".equals(resultBean.getResponse())) {
                        // Forces the countdown to end: the next 10002 takes mimute to -1, so
                        // handleMessage takes its reset branch, removes the pending tick, restores
                        // the button, re-enables the account field and sets mimute back to 60.
                        mimute = 0;
                        if (handler != null) handler.sendEmptyMessage(10002);
                        Log.e("aaa---", resultBean.getResponse());
                        new DialogUtil() {
                            @Override
                            public void positiveContent() {
                                // Only the dialog's positive button acts; it opens LoginActivity.
                                jumpToPage(LoginActivity.class);
                            }

                            @Override
                            public void middleContent() {

                            }

                            @Override
                            public void negativeContent() {

                            }
                        }.singleDialog(FindPassActivity.this, getResources().getString(R.string.hint), "新密码已发送到您的手机,请注意查收", getResources().getString(R.string.ok));
                    } else {
                        showToastMsg(resultBean.getMessage());
                    }
                }

                @Override
                public void onFail(Object object) {}
            }, true, true, true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the given url through RequestServer.getNumber with no body. isHandler must not be null,
     * since equals is called on it; only the exact string "true" lets a result without "正确账号" in
     * its message go on to request a code.
     */
    public void getIsRegiste(String url, final String isHandler) {
        RequestServer.getNumber(this, url, null,new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                JudgeData judgeData = (JudgeData) object;
                if("ok".equals(judgeData.getResultBean().getResponse())){
                    justResult = true;
                }
                if(!judgeData.getResultBean().getMessage().contains("正确账号")){
                    if(isHandler.equals("true")){
                        getPassHttpData(add_count.getText().toString());
                    }
                }
            }

            @Override
            public void onFail(Object object) {
                // The failure object is cast to ResultBean; messages containing "存在" are dropped,
                // and any other message is shown.
                ResultBean resultBean = (ResultBean)object;
                if(resultBean.getMessage().contains("存在")){
                }else {
                    showToastMsg(resultBean.getMessage());
                }
            }
        }, true, true, true);
    }

    //验证码倒计时
    private int mimute = 60;
    /**
     * Countdown driver, bound to the looper of the thread that constructs the activity. Each 10002
     * decrements mimute: from 60, the ticks show 59 down to 1, and the next tick reaches 0 and
     * takes the reset branch, so the button stays disabled for about 59 seconds.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10002://重新获取密码
                    mimute--;
                    if (mimute <= 0) {
                        // Removing the runnable here stops a tick that is still pending from
                        // restarting the countdown after the reset.
                        handler.removeCallbacks(runnable);
                        mimute = 60;
                        reGetPassBtn.setEnabled(true);
                        reGetPassBtn.setText(getString(R.string.get_pass));
                        add_count.setEnabled(true);
                        reGetPassBtn.setTextColor(getResources().getColor(R.color.text_color));
                        StateListDrawable stateDrawable = GlobalTools.newSelector(FindPassActivity.this, R.drawable.shape_button_press,
                                R.drawable.shape_button_press, R.drawable.shape_button_normal, R.drawable.shape_button_normal);
                        reGetPassBtn.setBackgroundDrawable(stateDrawable);
                    } else {
                        reGetPassBtn.setEnabled(false);
                        reGetPassBtn.setBackgroundResource(R.drawable.shape_button_press);
                        reGetPassBtn.setText(mimute + "秒后" + "重新获取");
                        reGetPassBtn.setTextColor(getResources().getColor(R.color.white));
                        // Schedules the next tick; the chain stops only through the reset branch
                        // or onDestroy.
                        handler.postDelayed(runnable, 1000);// 打开定时器，执行操作
                    }
                    break;
                default:
                    break;

            }
        }
    };
    /**
     * Sends the next tick; it exists only to be posted with a delay from handleMessage.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 发送消息
            handler.sendEmptyMessage(10002);
        }
    };

}
