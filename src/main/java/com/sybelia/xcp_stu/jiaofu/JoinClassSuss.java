/*
 * Shows a join-success screen with a three-second countdown and then opens MainActivity_xcp. A
 * Timer thread lowers recLen each second and posts a message. The Handler then updates the label
 * on the main thread, and at zero it cancels the timer and starts the main screen.
 */
package com.sybelia.xcp_stu.jiaofu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class JoinClassSuss extends BaseActivity {
    private TextView miaobiao;
    private TextView top_infotxt;
    /**
     * Seconds left; the timer thread writes it and the handler reads it.
     */
    private int recLen = 3;
    private static final int UPDATE = 100;
    private TextView txtView;
    Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joinclasssuss);
        initView();
    }

    private void initView() {
        miaobiao = (TextView) findViewById(R.id.miaobiao);
        findViewById(R.id.top_btnback).setVisibility(View.GONE);
        top_infotxt = (TextView) findViewById(R.id.top_infotxt);
        top_infotxt.setText("加入班级");

        // count down once per second
        timer.schedule(task, 1000, 1000);
    }

    TimerTask task = new TimerTask() {
        // Runs on the Timer's thread, so the view is left to the handler.
        public void run() {
            recLen--;
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };
    /**
     * Created with no Looper during construction on the main thread, so messages are handled
     * there. Ticks at 1, 2 and 3 seconds show 2, 1 and 0; at 0 the timer stops and the main screen
     * opens, and this screen is not finished.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    miaobiao.setText(recLen + "");
                    if (recLen < 1) {
                        timer.cancel();
                        Intent intent = new Intent();
                        intent.setClass(JoinClassSuss.this, MainActivity_xcp.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };
}
