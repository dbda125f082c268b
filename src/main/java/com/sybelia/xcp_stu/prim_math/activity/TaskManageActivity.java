/*
 * A menu screen with two entries, publishing a task and analysing tasks. Each entry can be reached
 * from two views, and both views use this activity as their click listener. Neither entry opens
 * its next screen directly: it first sends a request and starts the next activity only from that
 * request's success callback. The class list received in the "class_list" extra is forwarded when
 * publishing.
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
import com.sybelia.xcp_stu.prim_math.javabean.catalog.CatalogResult;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.WorkListResult;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.GlobalTools;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskManageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back_img;
    private TextView title_tv;
    private LayoutInflater inflater;
    private Intent intent=null;
    RelativeLayout pub_view_layout,analy_view_layout;
    private View pub_view,analy_view;
    private String pageno = "";
    private WorkListResult workListResult;
    /**
     * Taken from the launch extras and passed on unchanged to PublishWorkActivity.
     */
    List<MenuClassData> classDatas=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        // Runs before initUi so that classDatas is already set before any click can use it.
        receiveBundle();
        initUi();
    }

    private void receiveBundle(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null ){
            if(bundle.containsKey("class_list")){
                classDatas = (List<MenuClassData>) bundle.getSerializable("class_list");
            }
        }
    }

    private void initUi() {
        setContentView(R.layout.activity_work_manage);
        title_tv = (TextView) findViewById(R.id.top_infotxt);
        title_tv.setText("作业管理");
        back_img = (ImageView) findViewById(R.id.top_btnback);
        back_img.setVisibility(View.VISIBLE);
        pub_view = (View) findViewById(R.id.pub_view);
        pub_view.setOnClickListener(this);
        analy_view = (View) findViewById(R.id.analy_view);
        analy_view.setOnClickListener(this);
        pub_view_layout = (RelativeLayout) findViewById(R.id.pub_view_layout);
        pub_view_layout.setOnClickListener(this);
        analy_view_layout = (RelativeLayout) findViewById(R.id.analy_view_layout);
        analy_view_layout.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        intent = new Intent();
        switch (v.getId()) {
            // The inner view and its surrounding layout trigger the same request, so a tap
            // anywhere on an entry behaves the same.
            case R.id.pub_view_layout:
                getCatalogHttpData(Constant.getCatalogInterf);
                break;
            case R.id.pub_view:
                getCatalogHttpData(Constant.getCatalogInterf);
                break;
            case R.id.analy_view_layout:
                getTaskListData(Constant.getTaskListInterf);
                break;
            case R.id.analy_view:
                getTaskListData(Constant.getTaskListInterf);
                break;
            case R.id.top_btnback:
                finish();
                break;
        }
    }

    /**
     * Loads the catalog needed to publish a task. The publish screen opens only after it loads.
     */
    public void getCatalogHttpData(String url){
        RequestServer.getCatalogData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                CatalogResult catalogResult = (CatalogResult) object;
                ResultBean resultBean =catalogResult.getResultBean();
                // The server's message is toasted for every response, whether or not it is "ok".
                GlobalTools.setTaost(resultBean.getMessage(),TaskManageActivity.this);
                // Only an "ok" response opens the publish screen, with the catalog and the class
                // list as extras.
                if ("ok".equals(resultBean.getResponse())){
                    Intent intent = new Intent();
                    intent.setClass(TaskManageActivity.this, PublishWorkActivity.class);
                    intent.putExtra("catalogbean", catalogResult);
                    intent.putExtra("class_list",(Serializable) classDatas);
                    startActivity(intent);
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, true, true, false);
    }

    /**
     * Loads the first page of tasks with an empty anchor and order "0".
     */
    public void getTaskListData(String url)
    {
        JSONObject params = new JSONObject();
        try {
            params.put("id", "");
            params.put("order",  "0");
            params.put("begin_time", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestServer.getWrokListData(TaskManageActivity.this, url, params, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                workListResult = (WorkListResult) object;
                intent = new Intent();
                intent.setClass(TaskManageActivity.this, TaskListActivity.class);
                // Passed as "bean", the extra that TaskListActivity reads in receiveBundle and
                // renders without another request.
                intent.putExtra("bean",workListResult);
                startActivity(intent);

            }

            @Override
            public void onFail(Object object) {
            }
        }, true, true, true);
    }
}
