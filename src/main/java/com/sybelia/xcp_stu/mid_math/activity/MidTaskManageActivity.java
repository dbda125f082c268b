/*
 * Hub screen with two entries, publishing tasks and analysing tasks, each reachable from two
 * clickable views that make the same request. Publishing fetches a course catalog and, when the
 * response is "ok", opens MidPublishWorkActivity with that catalog and the class list this screen
 * received. Analysing fetches the start of the task list and hands the WorkListResult to
 * MidTaskListActivity under "bean", which that screen reads to build itself.
 */
package com.sybelia.xcp_stu.mid_math.activity;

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
import com.sybelia.xcp_stu.mid_math.util.MathMidUrls;
import com.sybelia.xcp_stu.prim_math.javabean.catalog.CatalogResult;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.WorkListResult;
import com.sybelia.xcp_stu.utils.GlobalTools;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MidTaskManageActivity extends BaseActivity implements View.OnClickListener {
    private Intent intent = null;

    private TextView title_tv; //头部标题
    private ImageView back_img; //头部返回图片
    private LayoutInflater inflater;
    private View pub_view; //发布作业模块
    private View analy_view; //分析作业模块
    private String pageno = "";
    private WorkListResult workListResult;
    RelativeLayout pub_view_layout, analy_view_layout;
    List<MenuClassData> classDatas = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = LayoutInflater.from(this);
        receiveBundle();
        initUi();


    }

    /**
     * If the "class_list" extra is missing, classDatas stays null and null is forwarded when
     * publishing.
     */
    private void receiveBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("class_list")) {
                // Unchecked cast: the element type is not checked here, only when the items are
                // read later.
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
            // The layout and the inner view of each entry lead to the same request, so a tap
            // anywhere on the entry works the same way.
            case R.id.pub_view_layout:
                getCatalogHttpData("/tea/math2/catalog/");
                break;
            case R.id.pub_view:
                getCatalogHttpData("/tea/math2/catalog/");

                break;
            case R.id.analy_view_layout:
                getTaskListData(MathMidUrls.GET_TASK_LIST);
                break;

            case R.id.analy_view:
                getTaskListData(MathMidUrls.GET_TASK_LIST);

                break;

            case R.id.top_btnback:
                finish();
                break;
        }


    }

    //获取课程目录接口
    public void getCatalogHttpData(String httpurl) {
        RequestServer.getCatalogData(this, httpurl, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                CatalogResult catalogResult = (CatalogResult) object;
                ResultBean resultBean = catalogResult.getResultBean();
                // The server message is shown whether or not the response is "ok".
                GlobalTools.setTaost(resultBean.getMessage(),MidTaskManageActivity.this);
                // Only an "ok" response opens the publish screen. Otherwise the user sees only the
                // message.
                if ("ok".equals(resultBean.getResponse())) {

                    Intent intent = new Intent();
                    intent.setClass(MidTaskManageActivity.this, MidPublishWorkActivity.class);
                    intent.putExtra("catalogbean", catalogResult);
                    intent.putExtra("class_list", (Serializable) classDatas);
                    startActivity(intent);
                }
            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, false);
    }

    //获取作业分析列表
    public void getTaskListData(String httpurl) {

        // An empty id and begin_time give no anchor item. "order" goes as the string "0" here,
        // while MidTaskListActivity sends an int.
        JSONObject params = new JSONObject();
        try {
            params.put("id", "");
            params.put("order", "0");
            params.put("begin_time", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestServer.getWrokListData(this, httpurl, params, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                workListResult = (WorkListResult) object;

                intent = new Intent();
                intent.setClass(MidTaskManageActivity.this, MidTaskListActivity.class);
                // MidTaskListActivity reads this extra in receiveBundle and builds its list from
                // it, so it has to be present.
                intent.putExtra("bean", workListResult);
                startActivity(intent);
            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, true);
    }
}
