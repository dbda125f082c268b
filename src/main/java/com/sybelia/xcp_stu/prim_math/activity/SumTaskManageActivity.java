/*
 * Menu screen for holiday homework with two entries, assign and analyse, each reachable through an
 * inner view or its surrounding layout. receiveBundle keeps the class list and the "active" flag
 * from the intent. initUi then uses the flag to pick the summer title when it is "1" and the
 * winter title otherwise. Tapping assign fetches paper data and opens SummerWorkActivity only on
 * an "ok" response. Tapping analyse fetches the task list and opens SummerPaperListActivity. Both
 * targets receive the same class list and flag, so the chosen season carries through the whole
 * flow.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.javabean.menu.MenuClassData;
import com.sybelia.xcp_stu.prim_math.javabean.summer.SummerPapersBean;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.WorkListResult;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.GlobalTools;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SumTaskManageActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Clickable containers; they and their inner views share one listener and map to the same
     * action, so a tap anywhere on an entry behaves the same.
     */
    RelativeLayout pub_view_layout, analy_view_layout;
    private View pub_view, analy_view;
    private ImageView back_img;
    private Intent intent = null;
    private String pageno = "";
    List<MenuClassData> classDatas = null;
    /**
     * Season flag forwarded unchanged to the next screens; "1" selects summer wording, and
     * anything else, including the empty default, selects winter.
     */
    private String active = "";

    private WorkListResult workListResult;
    private SummerPapersBean summerPapersBean;
    private TextView title_tv;

    private LayoutInflater inflater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        // Extras are read before initUi because the title choice depends on active.
        receiveBundle();
        initUi();
    }
    private void receiveBundle(){
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            if(bundle.containsKey("class_list")){
                classDatas = (List<MenuClassData>) bundle.getSerializable("class_list");
            }
            if (bundle.containsKey("active")) {
                active = bundle.getString("active");
            }
        }

    }


    private void initUi(){
        setContentView(R.layout.activity_summer_work_manage);
        title_tv=(TextView)findViewById(R.id.top_infotxt);
        if (active.equals("1")) {
            title_tv.setText("暑假作业");
        } else {
            title_tv.setText("寒假作业");
        }
        back_img=(ImageView)findViewById(R.id.top_btnback);
        back_img.setVisibility(View.VISIBLE);

        pub_view = findViewById(R.id.pub_view);
        pub_view.setOnClickListener(this);
        analy_view = findViewById(R.id.analy_view);
        analy_view.setOnClickListener(this);
        pub_view_layout = (RelativeLayout)findViewById(R.id.pub_view_layout);
        pub_view_layout.setOnClickListener(this);
        analy_view_layout = (RelativeLayout)findViewById(R.id.analy_view_layout);
        analy_view_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        intent = new Intent();
        switch (v.getId()) {
            case R.id.pub_view_layout://暑假作业布置
                getSummerData(Constant.sendSummerPaper);
                break;
            case R.id.pub_view:
                getSummerData(Constant.sendSummerPaper);
                break;
            case R.id.analy_view_layout://暑假作业分析
                getTaskListData(Constant.summerPaperList);
                break;
            case R.id.analy_view:
                getTaskListData(Constant.summerPaperList);
                break;
            case R.id.top_btnback:
                finish();
                break;
        }
    }

    public void getSummerData(String url) {
        RequestServer.getSummerData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                summerPapersBean = (SummerPapersBean)object;
                ResultBean resultBean = summerPapersBean.getResultBean();
                // The server message is shown as a toast whatever the response is; navigation
                // happens only when the response field equals "ok".
                GlobalTools.setTaost(resultBean.getMessage(), SumTaskManageActivity.this);
                if ("ok".equals(resultBean.getResponse())) {
                    Intent intent = new Intent();
                    intent.setClass(SumTaskManageActivity.this, SummerWorkActivity.class);
                    intent.putExtra("paperbean", summerPapersBean);
                    // The class list from this screen's own intent is passed on as is; it stays
                    // null when the launching intent had no class_list extra.
                    intent.putExtra("class_list", (Serializable) classDatas);
                    intent.putExtra("active", active);
                    startActivity(intent);
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, true, true, false);
    }

    /**
     * Requests the holiday homework list with empty id and begin_time and order "0", then opens
     * the list screen with the parsed result. onFail is empty, so a failed request leaves the user
     * on this menu.
     */
    public void getTaskListData(String url) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", "");
            params.put("order", "0");
            params.put("begin_time", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestServer.getWrokListData(this, url, params, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                workListResult = (WorkListResult) object;
                intent = new Intent();
                intent.setClass(SumTaskManageActivity.this, SummerPaperListActivity.class);
                // SummerPaperListActivity.getTaskData repeats this request with the same
                // parameters when that screen refreshes.
                intent.putExtra("bean", workListResult);
                intent.putExtra("active", active);
                intent.putExtra("class_list", (Serializable) classDatas);
                startActivity(intent);
            }

            @Override
            public void onFail(Object object) {
            }
        }, true, true, true);
    }

}
