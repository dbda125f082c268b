/*
 * Displays a list of tasks that arrives as a serialized WorkListResult, and lets the user page
 * through it, open a task's analysis or cancel a task. Pull-down and pull-up send the list
 * endpoint an anchor item's id and begin_time with order 0 or 1. The success callback then
 * prepends or appends the returned items to the list object that the adapter shares. Tapping a row
 * chains two requests, first the task's classes and then the first class's ranking data, and only
 * then opens WorkBookAnalyActivity. That last step uses the task name, id and class list kept in
 * fields. A successful cancel reloads the first page and rebuilds the whole screen through initUi.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.javabean.menu.MenuClassData;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.AnalysisStu;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.AnalysisiData;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.TaskClassResult;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.WorkListData;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.WorkListResult;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.widgets.XListView;
import com.sybelia.xcp_stu.widgets.XListViewFooter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskListActivity extends BaseActivity implements XListView.IXListViewListener {

    private ImageView back_img;
    private TextView title_tv;
    private LayoutInflater inflater;
    private Intent intent = null;
    private Bundle bundle = null;
    /**
     * The adapter is built with this same List object, so the in-place addAll calls in the paging
     * callback become visible after notifyDataSetChanged.
     */
    private List<WorkListData> workListDatas = null;
    private WorkListData workListData = null;
    private WorkListResult workListResult;
    private XListView work_lv = null;
    private TaskListAdapter taskListAdapter = null;
    /**
     * Set by a row click and read later inside asynchronous callbacks, so it holds the most
     * recently clicked task.
     */
    private String task_id = "";
    private List<AnalysisStu> stu_list = null;
    private TaskClassResult taskClassResult = null;
    /**
     * Filled by getClassData's success and forwarded as "class_list" when the analysis screen
     * opens.
     */
    List<MenuClassData> classDatas = null;
    private String unit_class_id = null;
    private String task_name = "";
    /**
     * Sent to the server as the "order" parameter: 0 for a pull-down refresh, 1 for a load-more.
     */
    private int pageno = 1;
    private boolean isRequireNet = false;
    /**
     * -1 means no paging request is in flight, 0 marks a refresh and 1 marks a load-more. The
     * success callback branches on it and resets it to -1.
     */
    private int refreshOrLoad = -1;
    private boolean is_need_refresh = false;
    private TextView no_task;
    /**
     * Anchor for paging requests. If the list is empty these keep their previous values, which
     * start as "0" and "".
     */
    String id = "0";
    String beg_time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initUi, which reads workListResult from the "bean" extra.
        receiveBundle();
        inflater = LayoutInflater.from(this);
        initUi();
    }

    private void receiveBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("bean")) {
                workListResult = (WorkListResult) bundle.getSerializable("bean");
            }
        }
    }

    private void initUi() {
        setContentView(R.layout.activity_work_list);
        // Assumes workListResult was set, either from the launch extras or by getTaskData before
        // it calls initUi again.
        workListDatas = workListResult.getWorkListDatas();
        title_tv = (TextView) findViewById(R.id.top_infotxt);
        title_tv.setText("作业分析");
        back_img = (ImageView) findViewById(R.id.top_btnback);
        back_img.setVisibility(View.VISIBLE);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskListActivity.this.finish();
            }
        });
        work_lv = (XListView) findViewById(R.id.work_lv);
        work_lv.setPullLoadEnable(true);
        work_lv.setPullRefreshEnable(true);
        work_lv.setXListViewListener(TaskListActivity.this);
        taskListAdapter = new TaskListAdapter(this, workListDatas);
        work_lv.setAdapter(taskListAdapter);
        no_task = (TextView) findViewById(R.id.no_task);
        // With no tasks, the list is replaced by a text message.
        if (workListDatas.size() == 0) {
            no_task.setText("暂无作业信息");
            no_task.setVisibility(View.VISIBLE);
            work_lv.setVisibility(View.GONE);
            // moreView is reached through the class as a static field, not through this list's
            // footer instance.
            XListViewFooter.moreView.setVisibility(View.GONE);
        }
        // The "more" footer appears only above six items: 7 items show it, while 6 or fewer hide
        // it.
        if (workListDatas.size() > 6) {
            XListViewFooter.moreView.setVisibility(View.VISIBLE);
        } else {
            XListViewFooter.moreView.setVisibility(View.GONE);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Only one paging request at a time; the flag is cleared in every success branch and
        // on failure.
        if (isRequireNet) {
            showToastMsg(R.string.net_is_connecting);
        } else {
            isRequireNet = true;
            refreshOrLoad = 0;
            // A refresh anchors on the item currently at the top of the list.
            pageno = 0;
            if (workListDatas != null && workListDatas.size() > 0) {
                // For example, if the top item has id "15" and begin_time T, the request sends id
                // "15", order 0 and begin_time T.
                id = workListDatas.get(0).getId();
                beg_time = workListDatas.get(0).getBegin_time();
            }
            getTaskListData(Constant.getTaskListInterf, id, pageno, beg_time);
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        if (isRequireNet) {
            showToastMsg(R.string.net_is_connecting);
        } else {
            isRequireNet = true;
            refreshOrLoad = 1;
            // A load-more anchors on the last item, so the server is asked for items beyond the
            // end of the current list.
            pageno = 1;
            if (workListDatas != null && workListDatas.size() > 0) {
                id = workListDatas.get(workListDatas.size() - 1).getId();
                beg_time = workListDatas.get(workListDatas.size() - 1).getBegin_time();
            }
            getTaskListData(Constant.getTaskListInterf, id, pageno, beg_time);
        }
    }

    /**
     * Shared by refresh and load-more. The meaning of the response is decided by refreshOrLoad,
     * which the caller sets before calling this method.
     */
    public void getTaskListData(String url, String id, int order, String beg_time) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            // The order is sent as an int here, while getTaskData sends the string "0".
            params.put("order", order);
            params.put("begin_time", beg_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestServer.getWrokListData(this, url, params, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                // Overwrites the field with the latest page only. The accumulated items live in
                // workListDatas.
                workListResult = (WorkListResult) object;
                // Both indicators are stopped whichever gesture started the request.
                work_lv.stopRefresh();
                work_lv.stopLoadMore();
                // Each early return below still clears the in-flight flag, so the next gesture is
                // accepted.
                if (refreshOrLoad == -1 && workListResult.getWorkListDatas().size() == 0) {
                    showToastMsg("暂时没有数据哦亲");
                    refreshOrLoad = -1;
                    isRequireNet = false;
                    is_need_refresh = false;
                    return;
                } else if (refreshOrLoad == 0) {
                    if (workListResult.getWorkListDatas().size() == 0) {
                        showToastMsg("暂时没有最新数据哦亲");
                        refreshOrLoad = -1;
                        isRequireNet = false;
                        is_need_refresh = false;
                        return;
                    }
                    // Inserting at index 0 places the newer page above the existing rows without
                    // reordering them.
                    workListDatas.addAll(0, workListResult.getWorkListDatas());
                } else if (refreshOrLoad == 1) {
                    if (workListResult.getWorkListDatas().size() == 0) {
                        showToastMsg("没有历史数据了哦亲");
                        refreshOrLoad = -1;
                        isRequireNet = false;
                        is_need_refresh = false;
                        return;
                    } else {
                        showToastMsg(R.string.load_ok);
                        // Appended after the current last row, which was the anchor of this
                        // request.
                        workListDatas.addAll(workListResult.getWorkListDatas());
                    }
                } else {
                    // Reached only when refreshOrLoad is -1 and the page is non-empty. It replaces
                    // the activity's list field rather than adding to it.
                    workListDatas = workListResult.getWorkListDatas();
                }
                // Redraws the rows from the list the adapter holds.
                taskListAdapter.notifyDataSetChanged();
                refreshOrLoad = -1;
                isRequireNet = false;
                is_need_refresh = false;
            }

            @Override
            public void onFail(Object object) {
                // On failure only the indicators and the in-flight state are reset, and the list
                // is left as it was.
                work_lv.stopRefresh();
                work_lv.stopLoadMore();
                refreshOrLoad = -1;
                isRequireNet = false;
            }
        }, true, true, true);
    }

    /**
     * 获取作业分析相关信息
     */
    public void getWorkAnalysisHttp(String url) {
        // Last step of the row-click chain. It reads task_name, task_id and classDatas, which the
        // earlier steps set.
        RequestServer.getAnalysisData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                AnalysisiData analysisiData = (AnalysisiData) object;
                stu_list = analysisiData.getStu_list();
                intent = new Intent();
                intent.setClass(TaskListActivity.this, WorkBookAnalyActivity.class);
                intent.putExtra("name", task_name);
                intent.putExtra("catalog_id", task_id);
                intent.putExtra("class_list", (Serializable) classDatas);
                // The full analysis result is handed over as "bean", and "from" tells the next
                // screen that it was opened from the task list.
                intent.putExtra("bean", analysisiData);
                intent.putExtra("from", "task");
                startActivity(intent);
            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, false);
    }

    public void getClassData(String url) {
        // Middle step of the row-click chain: it loads the task's classes, then asks for ranking
        // data.
        RequestServer.getTaskClassData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                TaskClassResult taskClassResult = (TaskClassResult) object;
                // Stored in the field so that getWorkAnalysisHttp's success can forward it.
                classDatas = taskClassResult.getDatas();
                // Only the first returned class decides which ranking is loaded.
                unit_class_id = classDatas.get(0).getUnit_class_id();
                //获取各班级的作业分析信息
                httpurl = Constant.getTaskClassRank + task_id + "/" + unit_class_id + "/";
                getWorkAnalysisHttp(httpurl);
            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, false);
    }

    public void getDeleteResult(String url) {
        RequestServer.getResultBean(TaskListActivity.this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                ResultBean resultBean = (ResultBean) object;
                // Only an "ok" response shows the toast and reloads. Any other response changes
                // nothing on screen.
                if (resultBean.getResponse().equals("ok")) {
                    showToastMsg("取消作业成功");
                    // Reloads from the first page instead of removing the single row.
                    getTaskData(Constant.getTaskListInterf);
                }
            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, true);
    }

    /**
     * Row adapter. It renders each task and wires the analysis and cancel clicks back into the
     * activity's request methods.
     */
    class TaskListAdapter extends BaseAdapter {
        private Context context;
        /**
         * The initializer is replaced in the constructor by the list passed in, which is the
         * activity's own list.
         */
        private List<WorkListData> workListDatas = new ArrayList<WorkListData>();
        private LayoutInflater mInflater;

        public TaskListAdapter(Context context, List<WorkListData> workListDatas) {
            this.context = context;
            this.workListDatas = workListDatas;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return workListDatas == null ? 0 : workListDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return workListDatas == null ? null : workListDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row view is inflated only when none is recycled. The ViewHolder saved as the tag
            // avoids repeated findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.view_worklv_item, null);
                viewHolder.task_name = (TextView) convertView.findViewById(R.id.task_name);
                viewHolder.task_num = (TextView) convertView.findViewById(R.id.task_num);
                viewHolder.task_time = (TextView) convertView.findViewById(R.id.task_time);
                viewHolder.task_wrong = (TextView) convertView.findViewById(R.id.task_wrong);
                viewHolder.wrong_layout = (LinearLayout) convertView.findViewById(R.id.wrong_layout);
                viewHolder.status_img = (Button) convertView.findViewById(R.id.status_img);
                viewHolder.add_class = (TextView) convertView.findViewById(R.id.add_class);
                viewHolder.worklv_item_layout = (RelativeLayout) convertView.findViewById(R.id.worklv_item_layout);
                viewHolder.task_cancle = (Button) convertView.findViewById(R.id.task_cancle);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.task_name.setText(workListDatas.get(position).getTitle());
            viewHolder.task_num.setText("题量：" + workListDatas.get(position).getNquestion() + "题");
            viewHolder.task_time.setText("要求完成时间：" + workListDatas.get(position).getEnd_time());
            viewHolder.task_wrong.setText(workListDatas.get(position).getNwrong());
            String str = "";
            // Class names are joined with a trailing space each, so "1班" and "2班" display as
            // "发给：1班 2班 ".
            for (int i = 0; i < workListDatas.get(position).getClass_list().size(); i++) {
                str += ((MenuClassData) workListDatas.get(position).getClass_list().get(i)).getUnit_class_name() + " ";
            }
            viewHolder.add_class.setText("发给：" + str);
            // An ended task hides its deadline and shows the wrong-count area, and an ongoing task
            // does the reverse.
            if ("true".equals(workListDatas.get(position).getEnded())) {//"true" 代表已完成
                viewHolder.status_img.setText("已结束");
                viewHolder.status_img.setTextColor(context.getResources().getColor(R.color.Grey));
                viewHolder.status_img.setBackgroundResource(R.mipmap.complete);
                viewHolder.task_time.setVisibility(View.GONE);
                viewHolder.wrong_layout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.status_img.setText("进行中");
                viewHolder.status_img.setTextColor(context.getResources().getColor(R.color.red));
                viewHolder.status_img.setBackgroundResource(R.mipmap.uncomplete);
                viewHolder.task_time.setVisibility(View.VISIBLE);
                viewHolder.wrong_layout.setVisibility(View.GONE);
            }
            // Listeners are rebound on every call, so a recycled row acts on its current position
            // and not on the one it was created for.
            viewHolder.worklv_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both fields must be set before getClassData, because the URL is built from
                    // task_id now and the later callbacks read both fields.
                    task_id = workListDatas.get(position).getId();
                    task_name = workListDatas.get(position).getTitle();
                    httpurl = Constant.getTaskAnalysisClassInterf + task_id + "/";
                    getClassData(httpurl);
                }
            });
            // The cancel button appears only for tasks whose status is "2".
            if (workListDatas.get(position).getStatus().equals("2")) {
                viewHolder.task_cancle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.task_cancle.setVisibility(View.GONE);
            }
            viewHolder.task_cancle.setOnClickListener(new View.OnClickListener() {//取消作业
                @Override
                public void onClick(View v) {
                    task_id = workListDatas.get(position).getId();
                    getDeleteResult(Constant.deleteTaskInterf + task_id + "/");
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView task_name, task_num, task_time, task_wrong, add_class;
            LinearLayout wrong_layout;
            Button status_img, task_cancle;
            RelativeLayout worklv_item_layout;
        }
    }

    /**
     * Fetches the first page with an empty id, order "0" and no begin_time. On success it rebuilds
     * the whole screen through initUi, which recreates the layout, the adapter and the footer
     * state.
     */
    public void getTaskData(String url) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", "");
            params.put("order", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestServer.getWrokListData(this, url, params, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                workListResult = (WorkListResult) object;
                initUi();
            }

            @Override
            public void onFail(Object object) {
            }
        }, true, true, true);
    }
}
