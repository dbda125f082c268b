/*
 * Shows a list of tasks that arrives as a serialized WorkListResult under the "bean" extra, and
 * keeps it current through pull-to-refresh and load-more requests. The list in workListDatas is
 * the same object the adapter reads, so the refresh and load-more callbacks grow it in place and
 * then notify the adapter. Tapping a row chains two requests: first the classes the task went to,
 * then the analysis for the first of those classes, which opens MidWorkBookAnalyActivity.
 * Cancelling a task fetches the list again from the start and rebuilds the whole screen through
 * initUi.
 */
package com.sybelia.xcp_stu.mid_math.activity;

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
import com.sybelia.xcp_stu.mid_math.util.MathMidUrls;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.AnalysisStu;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.AnalysisiData;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.TaskClassResult;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.WorkListData;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.WorkListResult;
import com.sybelia.xcp_stu.widgets.XListView;
import com.sybelia.xcp_stu.widgets.XListViewFooter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MidTaskListActivity extends BaseActivity implements XListView.IXListViewListener {
    private Intent intent = null;
    private Bundle bundle = null;
    private List<WorkListData> workListDatas = null;
    private WorkListResult workListResult;
    private WorkListData workListData = null;
    private MidTaskListActivity.TaskListAdapter taskListAdapter = null;
    private XListView work_lv = null;
    private LayoutInflater inflater;
    private TextView title_tv; //头部标题

    private ImageView back_img; //头部返回图片
    private TextView no_task;   //lv无数据时

    private String task_id = "";  //作业id
    private List<AnalysisStu> stu_list = null;
    private TaskClassResult taskClassResult = null;
    List<MenuClassData> classDatas = null;
    private String unit_class_id = null;
    private String task_name = "";

    /**
     * Sent to the server as "order": onRefresh sets it to 0 and onLoadMore sets it to 1.
     */
    private int pageno = 1;
    /**
     * Allows one list request at a time. It is set before getTaskListData is called and cleared in
     * both of its callbacks, so a pull made while a request is running only shows a toast.
     */
    private boolean isRequireNet = false;
    /**
     * Tells onSuccess how to merge the response: -1 idle, 0 prepend after a refresh, 1 append
     * after a load-more. Every callback path resets it to -1.
     */
    private int refreshOrLoad = -1;

    private boolean is_need_refresh = false;

    /**
     * The anchor item for list requests. If the list is empty the previous values, or "0" and "",
     * are sent unchanged.
     */
    String id = "0";
    String beg_time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveBundle();
        inflater = LayoutInflater.from(this);
        initUi();
    }

    /**
     * initUi reads workListResult right after this, so the caller has to pass the "bean" extra.
     */
    private void receiveBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("bean")) {
                workListResult = (WorkListResult) bundle.getSerializable("bean");
            }
        }
    }

    private void initUi() {

        // initUi also runs after a cancelled task is reloaded, so each call inflates the layout
        // again and recreates the views, listeners and adapter for the current workListResult.
        setContentView(R.layout.activity_work_list);

        // The adapter gets this same list object, so later addAll calls on workListDatas change
        // what the rows show.
        workListDatas = workListResult.getWorkListDatas();
        title_tv = (TextView) findViewById(R.id.top_infotxt);
        title_tv.setText("作业分析");
        back_img = (ImageView) findViewById(R.id.top_btnback);
        back_img.setVisibility(View.VISIBLE);

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MidTaskListActivity.this.finish();
            }
        });

        work_lv = (XListView) findViewById(R.id.work_lv);
        work_lv.setPullLoadEnable(true);
        work_lv.setPullRefreshEnable(true);
        work_lv.setXListViewListener(MidTaskListActivity.this);
        taskListAdapter = new TaskListAdapter(this, workListDatas);
        work_lv.setAdapter(taskListAdapter);

        no_task = (TextView) findViewById(R.id.no_task);


        // With no tasks, the placeholder text replaces the list and the footer's "more" view is
        // hidden.
        if (workListDatas.size() == 0) {
            no_task.setText("暂无作业信息");
            no_task.setVisibility(View.VISIBLE);
            work_lv.setVisibility(View.GONE);
            XListViewFooter.moreView.setVisibility(View.GONE);

        }
        // moreView is a static field of XListViewFooter, so this sets the footer shared at class
        // level. It is shown only when there are more than 6 items; with 6 or fewer, including
        // none, it is hidden.
        if (workListDatas.size() > 6) {
            XListViewFooter.moreView.setVisibility(View.VISIBLE);

        } else {
            XListViewFooter.moreView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for items newer than the top row. With [A, B, C] shown, A's id and begin_time go out
     * with order 0, and any result is put in front of A.
     */
    @Override
    public void onRefresh() {
        if (isRequireNet) {
            showToastMsg(R.string.net_is_connecting);
        } else {
            this.isRequireNet = true;
            refreshOrLoad = 0;
            pageno = 0;
            if (workListDatas != null && workListDatas.size() > 0) {
                id = workListDatas.get(0).getId();
                beg_time = workListDatas.get(0).getBegin_time();
            }
            getTaskListData(MathMidUrls.GET_TASK_LIST, id, pageno, beg_time);
        }
    }

    /**
     * Asks for items older than the bottom row. With [A, B, C] shown, C's id and begin_time go out
     * with order 1, and any result is added after C.
     */
    @Override
    public void onLoadMore() {
        if (isRequireNet) {
            showToastMsg(R.string.net_is_connecting);
        } else {
            this.isRequireNet = true;
            refreshOrLoad = 1;
            pageno = 1;
            if (workListDatas != null && workListDatas.size() > 0) {
                id = workListDatas.get(workListDatas.size() - 1).getId();
                beg_time = workListDatas.get(workListDatas.size() - 1).getBegin_time();
            }
            getTaskListData(MathMidUrls.GET_TASK_LIST, id, pageno, beg_time);
        }
    }

    //获取作业分析列表
    public void getTaskListData(String httpurl, String id, int order, String beg_time) {
        // JSONObject.put declares the checked JSONException, so the catch is needed to compile
        // even for these plain string and int values.
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("order", order);
            params.put("begin_time", beg_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestServer.getWrokListData(this, httpurl, params, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                // The whole response replaces workListResult, but only its data list is merged
                // into what is shown.
                workListResult = (WorkListResult) object;
                // Both indicators are stopped because this one callback serves refresh and
                // load-more alike.
                work_lv.stopRefresh();
                work_lv.stopLoadMore();

                // Each empty-response branch shows a toast, clears the flags and returns before
                // notifyDataSetChanged, so the rows stay as they were.
                if (refreshOrLoad == -1) {
                    if (workListResult.getWorkListDatas().size() == 0) {
                        showToastMsg("暂时没有数据哦亲");
                        refreshOrLoad = -1;
                        isRequireNet = false;
                        is_need_refresh = false;
                        return;
                    } else {
                        workListDatas = workListResult.getWorkListDatas();
                    }
                } else if (refreshOrLoad == 0) {  //下拉刷新

                    if (workListResult.getWorkListDatas().size() == 0) {
                        showToastMsg("暂时没有最新数据哦亲");
                        refreshOrLoad = -1;
                        isRequireNet = false;
                        is_need_refresh = false;
                        return;
                    } else {
                        // Keeps the response order in front of the current rows: [X, Y] onto [A,
                        // B, C] gives [X, Y, A, B, C].
                        workListDatas.addAll(0, workListResult.getWorkListDatas());

                    }

                } else if (refreshOrLoad == 1) { //加载更多

                    if (workListResult.getWorkListDatas().size() == 0) {
                        showToastMsg("没有历史数据了哦亲");
                        refreshOrLoad = -1;
                        isRequireNet = false;
                        is_need_refresh = false;
                        return;
                    } else {
                        showToastMsg(R.string.load_ok);
                        // [A, B, C] with a response of [D, E] becomes [A, B, C, D, E].
                        workListDatas.addAll(workListResult.getWorkListDatas());
                    }


                } else {
                    workListDatas = workListResult.getWorkListDatas();
                }
                // Flags are cleared only after the adapter is notified, and only then does the
                // next refresh or load-more get through.
                taskListAdapter.notifyDataSetChanged();
                refreshOrLoad = -1;
                isRequireNet = false;
                is_need_refresh = false;
            }

            @Override
            public void onFail(Object object) {
                // A failed request frees the list too, so the next refresh or load-more asks again.
                work_lv.stopRefresh();
                work_lv.stopLoadMore();
                refreshOrLoad = -1;
                isRequireNet = false;
            }
        }, true, true, true);
    }


    //作业分析接口获取作业列表数据
    public void getWorkAnalysisHttp(String analysisHttpurl) {
        // Opens the analysis screen with task_name and task_id, which the row click set, and
        // classDatas, which getClassData stored, so it must run after both. task_id is passed as
        // "catalog_id".
        RequestServer.getAnalysisData(this, analysisHttpurl, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                AnalysisiData analysisiData = (AnalysisiData) object;
                stu_list = analysisiData.getStu_list();
                intent = new Intent();
                intent.setClass(MidTaskListActivity.this, MidWorkBookAnalyActivity.class);
                intent.putExtra("name", task_name);
                intent.putExtra("catalog_id", task_id);
                intent.putExtra("class_list", (Serializable) classDatas);
                intent.putExtra("bean", analysisiData);
                intent.putExtra("from", "task");
                startActivity(intent);

            }

            // On failure nothing opens and no message is shown.
            @Override
            public void onFail(Object object) {

            }
        }, true, true, false);
    }


    //获取班级数据
    public void getClassData(String Taskurl) {
        // Stores the class list in classDatas so getWorkAnalysisHttp can forward it, then requests
        // the ranking of the first class in it.
        RequestServer.getTaskClassData(this, Taskurl, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                TaskClassResult taskClassResult = (TaskClassResult) object;
                classDatas = taskClassResult.getDatas();
                unit_class_id = classDatas.get(0).getUnit_class_id();
                // The URL is built as GET_TASK_CLASS_RANK + task_id + "/" + unit_class_id + "/",
                // so task "12" and class "5" give the prefix followed by "12/5/".
                httpurl = MathMidUrls.GET_TASK_CLASS_RANK + task_id + "/" + unit_class_id + "/";

                getWorkAnalysisHttp(httpurl);
            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, false);
    }

    //取消作业
    public void getDeleteResult(String Deleteurl) {
        // Only a response of exactly "ok" shows the toast and reloads the list. Any other
        // response, or a failed request, leaves the screen unchanged.
        RequestServer.getResultBean(this, Deleteurl, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                ResultBean resultBean = (ResultBean) object;
                if (resultBean.getResponse().equals("ok")) {
                    showToastMsg("取消作业成功");
                    // 有删除操作时，刷新数据
                    getTaskData(MathMidUrls.GET_TASK_LIST);


                }
            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, true);

    }

    //取消作业 刷新数据
    public void getTaskData(String httpurl) {
        // Unlike getTaskListData, this sends "order" as the string "0", sends an empty id and no
        // begin_time, and does not check isRequireNet.
        JSONObject params = new JSONObject();
        try {
            params.put("id", "");
            params.put("order", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestServer.getWrokListData(this, httpurl, params, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                workListResult = (WorkListResult) object;
                // The list is not merged. initUi rebuilds the screen and a new adapter from the
                // fresh result.
                initUi();
            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, true);
    }


    /**
     * Binds each WorkListData to a row. It holds the same list object as the activity, and its
     * click handlers write task_id and task_name in the activity before they start requests.
     */
    class TaskListAdapter extends BaseAdapter {
        private List<WorkListData> workListDatas = new ArrayList<>();
        private LayoutInflater mInflater;
        private Context context;

        public TaskListAdapter(Context context, List<WorkListData> workListDatas) {
            this.context = context;
            this.workListDatas = workListDatas;
            this.mInflater = LayoutInflater.from(context);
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
            // Row ids are just positions, so they change when items are put in front by a refresh.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The usual holder pattern: the views are looked up once when a row is inflated,
            // cached in the tag, and reused when the row is recycled.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.view_worklv_item, null);

                holder.task_name = (TextView) convertView.findViewById(R.id.task_name);
                holder.task_num = (TextView) convertView.findViewById(R.id.task_num);
                holder.task_time = (TextView) convertView.findViewById(R.id.task_time);
                holder.task_wrong = (TextView) convertView.findViewById(R.id.task_wrong);
                holder.wrong_layout = (LinearLayout) convertView.findViewById(R.id.wrong_layout);
                holder.status_img = (Button) convertView.findViewById(R.id.status_img);
                holder.add_class = (TextView) convertView.findViewById(R.id.add_class);
                holder.worklv_item_layout = (RelativeLayout) convertView.findViewById(R.id.worklv_item_layout);
                holder.task_cancle = (Button) convertView.findViewById(R.id.task_cancle);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.task_name.setText(workListDatas.get(position).getTitle());
            holder.task_num.setText("题量：" + workListDatas.get(position).getNquestion() + "题");
            holder.task_time.setText("要求完成时间：" + workListDatas.get(position).getEnd_time());
            holder.task_wrong.setText(workListDatas.get(position).getNwrong());
            // Class names are joined with a space after each, so classes "A" and "B" show as "发给：A
            // B ".
            String classNames = "";
            for (int i = 0; i < workListDatas.get(position).getClass_list().size(); i++) {
                classNames = classNames + workListDatas.get(position).getClass_list().get(i).getUnit_class_name() + " ";
            }
            holder.add_class.setText("发给：" + classNames);


            //设置作业状态，正在进行中和已结束
            if ("true".equals(workListDatas.get(position).getEnded())) {  //已结束
                holder.status_img.setText("已结束");
                holder.status_img.setTextColor(context.getResources().getColor(R.color.Grey));
                holder.status_img.setBackgroundResource(R.mipmap.complete);
                // An ended task hides its deadline and shows the wrong-answer count; an ongoing
                // one does the reverse. Both branches set both views because rows are recycled.
                holder.task_time.setVisibility(View.GONE);
                holder.wrong_layout.setVisibility(View.VISIBLE);
            } else { //没结束
                holder.status_img.setText("进行中");
                holder.status_img.setTextColor(context.getResources().getColor(R.color.red));
                holder.status_img.setBackgroundResource(R.mipmap.uncomplete);
                holder.task_time.setVisibility(View.VISIBLE);
                holder.wrong_layout.setVisibility(View.GONE);
            }
            // The listener is set again on every bind so that a recycled row uses its current
            // position and not the one it was inflated for.
            holder.worklv_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // These shared fields are read later by getWorkAnalysisHttp when it builds the
                    // intent.
                    task_id = workListDatas.get(position).getId();
                    task_name = workListDatas.get(position).getTitle();
                    httpurl = MathMidUrls.GET_TASK_ANGLASIS_CLASS_INTERF + task_id + "/";
                    getClassData(httpurl);

                }
            });

            //设置状态为2的才显示“取消作业”
            if (workListDatas.get(position).getStatus().equals("2")) {
                // Visibility is set in both branches because a recycled row may still show the
                // button from an earlier item.
                holder.task_cancle.setVisibility(View.VISIBLE);
            } else {
                holder.task_cancle.setVisibility(View.GONE);
            }

            holder.task_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Overwrites the shared task_id, the same field the row click sets.
                    task_id = workListDatas.get(position).getId();
                    getDeleteResult(MathMidUrls.DELETE_TASK_INTERF + task_id + "/");
                }
            });
            return convertView;
        }

        /**
         * Caches one row's child views so getView skips findViewById on reuse.
         */
        class ViewHolder {
            TextView task_name;
            TextView task_num;
            TextView task_time;
            TextView task_wrong;
            TextView add_class;
            Button status_img;
            Button task_cancle;
            RelativeLayout worklv_item_layout;
            LinearLayout wrong_layout;

        }
    }
}
