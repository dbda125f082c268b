/*
 * Shows an answer sheet of question cells in a grid and slides it away downward when closed.
 * receiveBundle reads the "from" mode (default 1) and the question list, and it must run before
 * initUi because the grid is built from that list. In mode 1 the list holds assessment questions
 * and the entry at the 1-based pos is marked selected. Tapping a cell in mode 1 posts its index to
 * MMWorkAppriaseActivity's handler and closes the sheet. Other modes list question numbers with a
 * state derived from each result and ignore taps.
 */
package com.sybelia.xcp_stu.mid_math.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.mid_math.adapter.GridViewAdapter;
import com.sybelia.xcp_stu.mid_math.javabean.QuestionNoBean;
import com.sybelia.xcp_stu.mid_math.javabean.WorkBookAppriseQuesBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 测评答题卡
 */
public class AppriseAnswerSheetActivity extends BaseActivity {
    /**
     * Container revealed 200 ms after creation and hidden again in finish.
     */
    private RelativeLayout includelayout;
    private ImageView iv_close;
    private Button submit;
    private LinearLayout tipSheet_layout;
    private Bundle bundle = null;
    String size = "";
    private Intent intent;
    private GridView gridView = null;
    private GridViewAdapter gridViewAdapter = null;
    private ArrayList<Map<String, String>> adapterData = null;
    List<WorkBookAppriseQuesBean> quesBeanList =null;
    List<QuestionNoBean> number_list = null;//问题答案号码
    /**
     * Set from the "from" extra; 1 selects the assessment question list, and any other value
     * selects the QuestionNoBean list.
     */
    private int from_ = 1;
    /**
     * 1-based position of the current question in mode 1; pos 3 marks the entry at index 2 as
     * selected.
     */
    private int pos = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mm_answer_sheet);
        receiveBundle();
        initUi();
    }

    private void initUi() {
        includelayout = (RelativeLayout) findViewById(R.id.includelayout);
        // 延迟200毫秒后显示布局
        Handler handler = new Handler();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        includelayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        // Reveals the sheet 200 ms after setup; the Handler is created on the main thread, so the
        // posted Runnable runs there.
        handler.postDelayed(run, 200);

        submit = (Button) findViewById(R.id.submit);
        // The submit button is hidden in both modes.
        submit.setVisibility(View.GONE);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tipSheet_layout = (LinearLayout) findViewById(R.id.tipSheet_layout);
        //初始化gridView
        initGridView();
    }

    private void initGridView() {
        gridView = (GridView) findViewById(R.id.gridView);
        if (from_ == 1) {
            // Marks the current question before initAdapterData copies is_select into the cell
            // maps, so these two steps must stay in this order.
            quesBeanList.get(pos-1).setIs_select( "true");
        }
        initAdapterData();
        gridViewAdapter = new GridViewAdapter(this, adapterData);
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(from_==1&&MMWorkAppriaseActivity.handler != null) {
                    // The message carries what 10000, arg1 0 and arg2 as the tapped index, so
                    // tapping the fifth cell sends arg2 4. Nothing happens in other modes or when
                    // the handler is null.
                    Message msg = MMWorkAppriaseActivity.handler.obtainMessage(10000, 0, position);
                    MMWorkAppriaseActivity.handler.sendMessage(msg);
                    finish();
                }
            }
        });
    }

    // 初始化adapter里面的数据
    private void initAdapterData() {
        // Each cell is a map holding question_id and state. Mode 1 adds is_select with state fixed
        // at "4", and other modes add question_no with the state from getJudge. The list is built
        // locally and then replaces the field.
        ArrayList<Map<String, String>> adapterData = new ArrayList<Map<String, String>>();
        if(from_==1){
            for (int i = 0; i < quesBeanList.size(); i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("question_id", quesBeanList.get(i).getQuestion_id());
                map.put("state", "4");
                map.put("is_select", quesBeanList.get(i).getIs_select());
                adapterData.add(map);
            }
        }else {
            for (int i = 0; i < number_list.size(); i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("question_id", number_list.get(i).getQuestion_id());
                map.put("state", getJudge(number_list.get(i)));
                map.put("question_no",number_list.get(i).getQuestion_no() );
                adapterData.add(map);
            }
        }
        this.adapterData = adapterData;
    }

    private String getJudge(QuestionNoBean  number){
        // A result of exactly "1" gives state "1", and any other value, such as "0" or "2", gives
        // "2".
        if(number.getResult().equals("1"))
           return "1";
        else
            return "2";
    }
    // 获取传过来的参数
    private void receiveBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "from" key defaults to mode 1; with no extras at all, every field keeps
            // its initial value.
            from_ = bundle.containsKey("from") ? bundle.getInt("from") : 1;
            if(from_ == 1) {
                // The same "bean" key holds either list type, so the sender's "from" value must
                // match the list it stored.
                quesBeanList = (List<WorkBookAppriseQuesBean>) bundle.getSerializable("bean");
                pos = bundle.getInt("pos");
            }else{
                number_list =  (List<QuestionNoBean>) bundle.getSerializable("bean");
            }
        }

    }

    /**
     * Handles the close icon only; other view ids fall through and do nothing.
     */
    public void onClick(android.view.View v) {
        bundle = new Bundle();
        switch (v.getId()) {
            // 关闭
            case R.id.iv_close:finish();
                break;
            default:
                break;
        }
    };

    public void finish() {
        super.finish();
        // Calling overridePendingTransition right after super.finish replaces the exit animation:
        // there is no enter animation, and the sheet is pushed out toward the bottom.
        includelayout.setVisibility(View.INVISIBLE);
        overridePendingTransition(0, R.anim.mm_push_bottom_out);
    }
}
