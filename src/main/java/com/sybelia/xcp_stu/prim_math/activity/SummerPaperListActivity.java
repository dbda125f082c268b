/*
 * Lists the teacher's holiday homework tasks and leads into per-task analysis. onCreate reads the
 * task list, class list and season flag from the intent, and initUi builds either the list or,
 * when no task exists, an empty-state panel. The panel's button fetches paper data and, on an "ok"
 * response, hands off to SummerWorkActivity and closes this screen. Tapping a row records the task
 * id and title, requests the classes that received the task, then asks for the ranking of the
 * first class and opens SummerWorkAnalyAcitivty. Every resume after the first refetches the list
 * and rebuilds the whole screen through initUi.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.application.AppManager;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.javabean.menu.MenuClassData;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.AnalysisStu;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.AnalysisiData;
import com.sybelia.xcp_stu.prim_math.javabean.summer.SummerPapersBean;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.TaskClassResult;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.WorkListData;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.WorkListResult;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.GlobalTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SummerPaperListActivity extends BaseActivity {
    /**
     * Current task list; each refresh in getTaskData replaces it before initUi runs again.
     */
    private WorkListResult workListResult;
    private SummerPapersBean summerPapersBean;
    private ImageView back_img;
    private TextView title_tv;
    private Intent intent = null;
    private Bundle bundle = null;
    private List<WorkListData> workListDatas = null;
    private WorkListData workListData = null;
    private ListView work_lv = null;
    private TaskListAdapter taskListAdapter = null;
    /**
     * Set by a row tap and read after two network round trips, when building the class and ranking
     * URLs and the analysis extras; whichever tap came last supplies the value.
     */
    private String task_id = "";
    private List<AnalysisStu> stu_list = null;
    private TaskClassResult taskClassResult = null;
    List<MenuClassData> classDatas = null;
    /**
     * Id of the first class returned by the last class request, used in the ranking URL.
     */
    private String unit_class_id = null;
    private TextView no_task;
    private Button add_summer_work_btn;
    private LinearLayout add_work_layout;
    private String task_name = "";
    private String active = "";
    /**
     * Skips the refresh on the first onResume, when the list from the intent has just been shown.
     */
    private boolean isfirst = true;


    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before initUi, which dereferences workListResult and compares
        // active.
        receiveBundle();
        inflater = LayoutInflater.from(this);
        initUi();
    }

    private void receiveBundle() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("bean")) {
                workListResult = (WorkListResult) bundle.getSerializable("bean");
            }
            if (bundle.containsKey("active")) {
                active = bundle.getString("active");
            }
            if (bundle.containsKey("class_list")) {
                classDatas = (List<MenuClassData>) bundle.getSerializable("class_list");
            }
        }
    }

    private void initUi() {
        // On a refresh, calling setContentView again replaces the whole view tree, so every view
        // and listener below is looked up and attached anew and a new adapter is created.
        setContentView(R.layout.acitivty_summer_task_list);
        workListDatas = workListResult.getWorkListDatas();
        title_tv = (TextView) findViewById(R.id.top_infotxt);
        if (active.equals("1")) {
            title_tv.setText("暑假作业分析");
        } else {
            title_tv.setText("寒假作业分析");
        }
        back_img = (ImageView) findViewById(R.id.top_btnback);
        back_img.setVisibility(View.VISIBLE);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        work_lv = (ListView) findViewById(R.id.work_lv);

        // The adapter keeps the list reference it is given, so it shows exactly the list held by
        // the current workListResult.
        taskListAdapter = new TaskListAdapter(this, workListDatas);
        work_lv.setAdapter(taskListAdapter);
        no_task = (TextView) findViewById(R.id.no_task);
        add_work_layout = (LinearLayout) findViewById(R.id.add_work_layout);
        add_summer_work_btn = (Button) findViewById(R.id.add_summer_work_btn);
        add_summer_work_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSummerData(Constant.sendSummerPaper);
            }
        });

        // An empty list swaps the ListView for the add panel. Its text and button speak of summer
        // homework when active is "1" and of winter homework for any other value.
        if (workListDatas.size() == 0) {
            if (active.equals("1")) {
                no_task.setText("暂无暑假作业，快为学生布置暑假作业吧，学生完成后，您可以在这里检查暑假作业的完成情况");
                add_summer_work_btn.setText("布置暑假作业");
            } else {
                no_task.setText("暂无寒假作业，快为学生布置寒假作业吧，学生完成后，您可以在这里检查寒假作业的完成情况");
                add_summer_work_btn.setText("布置寒假作业");
            }
            add_work_layout.setVisibility(View.VISIBLE);
            work_lv.setVisibility(View.GONE);
        } else {
            add_work_layout.setVisibility(View.GONE);
            work_lv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works like the menu screen's version, but after opening SummerWorkActivity on "ok" it also
     * finishes this screen through AppManager, so going back from the assignment screen skips this
     * list. A non-ok response only shows the toast.
     */
    public void getSummerData(String url) {
        RequestServer.getSummerData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                summerPapersBean = (SummerPapersBean) object;
                ResultBean resultBean = summerPapersBean.getResultBean();
                GlobalTools.setTaost(resultBean.getMessage(), SummerPaperListActivity.this);
                if ("ok".equals(resultBean.getResponse())) {
                    Intent intent = new Intent();
                    intent.setClass(SummerPaperListActivity.this, SummerWorkActivity.class);
                    intent.putExtra("paperbean", summerPapersBean);
                    intent.putExtra("class_list", (Serializable) classDatas);
                    intent.putExtra("active", active);
                    startActivity(intent);
                    AppManager.getAppManager().finishActivity(SummerPaperListActivity.this);
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, true, true, false);
    }

    /**
     * Second step of a row tap: fetches analysis data from the ranking URL and opens
     * SummerWorkAnalyAcitivty. It passes the task title as "name", the task id as "catalog_id",
     * the class list just set by getClassData, and the parsed data; stu_list is also kept on this
     * screen.
     */
    public void getWorkAnalysisHttp(String url) {
        RequestServer.getAnalysisData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                AnalysisiData analysisiData = (AnalysisiData) object;
                stu_list = analysisiData.getStu_list();
                intent = new Intent();
                intent.setClass(SummerPaperListActivity.this, SummerWorkAnalyAcitivty.class);
                intent.putExtra("name", task_name);
                intent.putExtra("catalog_id", task_id);
                intent.putExtra("class_list", (Serializable) classDatas);
                intent.putExtra("bean", analysisiData);
                startActivity(intent);
            }

            @Override
            public void onFail(Object object) {
            }
        }, true, true, false);
    }

    /**
     * First step of a row tap: fetches the classes the task was sent to, replaces classDatas with
     * them and chains into getWorkAnalysisHttp for the first class. For task_id "12" and a first
     * class id "5", the next URL is getSummerTaskClassRank followed by "12/5/".
     */
    public void getClassData(String url) {
        RequestServer.getTaskClassData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                TaskClassResult taskClassResult = (TaskClassResult) object;
                classDatas = taskClassResult.getDatas();
                // Only index 0 feeds the ranking URL; the analysis screen still receives the full
                // list as class_list.
                unit_class_id = classDatas.get(0).getUnit_class_id();
                httpurl = Constant.getSummerTaskClassRank + task_id + "/" + unit_class_id + "/";
                getWorkAnalysisHttp(httpurl);
            }

            @Override
            public void onFail(Object object) {
            }
        }, true, true, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isfirst) {
            isfirst = false;
        } else {
            // Later resumes, for example after returning from an analysis screen, refetch the list
            // with the same parameters the menu screen used.
            getTaskData(Constant.summerPaperList);
        }
    }

    public void getTaskData(String url) {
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
                // Rebuilds the screen from scratch with the new result, including the empty-state
                // check.
                initUi();

            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, true);
    }

    /**
     * Adapter over the task list. Each row shows the title, question count, deadline or wrong
     * count, target classes and a status badge, and a tap on a row starts the analysis chain for
     * that task.
     */
    class TaskListAdapter extends BaseAdapter {
        private List<WorkListData> workListDatas = new ArrayList<>();
        private Context context;
        private LayoutInflater mInflater;

        public TaskListAdapter(Context context, List<WorkListData> workListDatas) {
            this.context = context;
            this.workListDatas = workListDatas;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty instead of failing.
            return workListDatas == null ? 0 : workListDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return workListDatas == null ? null : workListDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a ViewHolder is created and tagged once per inflated view and
            // reused afterwards, so every field below must be set on each bind to avoid stale
            // values from another task.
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
            String str = "";
            // Builds the recipient line by appending each class name plus a space; classes "A" and
            // "B" give "A B ", shown as "发给：A B ". No classes leaves just the prefix.
            for (int i = 0; i < workListDatas.get(position).getClass_list().size(); i++) {
                str = str + workListDatas.get(position).getClass_list().get(i).getUnit_class_name() + " ";
            }
            holder.add_class.setText("发给：" + str);
            // Only the exact string "true" marks a task ended: it then gets a grey "ended" badge
            // and the wrong-count area instead of the deadline. Any other value, including null,
            // gets a red "in progress" badge with the deadline.
            if ("true".equals(workListDatas.get(position).getEnded())) {
                holder.status_img.setText("已结束");
                holder.status_img.setTextColor(context.getResources().getColor(R.color.Grey));
                holder.status_img.setBackgroundResource(R.mipmap.complete);
                holder.task_time.setVisibility(View.GONE);
                holder.wrong_layout.setVisibility(View.VISIBLE);
            } else {
                holder.status_img.setText("进行中");
                holder.status_img.setTextColor(context.getResources().getColor(R.color.red));
                holder.status_img.setBackgroundResource(R.mipmap.uncomplete);
                holder.task_time.setVisibility(View.VISIBLE);
                holder.wrong_layout.setVisibility(View.GONE);
            }
            // A fresh listener is set on every bind so it captures this row's position rather than
            // the position of a recycled row's earlier task.
            holder.worklv_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    task_id = workListDatas.get(position).getId();
                    task_name = workListDatas.get(position).getTitle();
                    // For task id "12" this gives getSummerTaskAnalysisClassInterf followed by
                    // "12/".
                    httpurl = Constant.getSummerTaskAnalysisClassInterf + task_id + "/";
                    getClassData(httpurl);
                }
            });
            if (workListDatas.get(position).getStatus().equals("2")) {
                holder.task_cancle.setVisibility(View.VISIBLE);
            } else {
                holder.task_cancle.setVisibility(View.GONE);
            }
            holder.task_cancle.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Caches a row's child views so findViewById runs only when the row is first inflated.
         */
        class ViewHolder {
            TextView task_name;
            TextView task_num;
            TextView task_time;
            TextView task_wrong;
            TextView add_class;
            Button status_img;
            RelativeLayout worklv_item_layout;
            LinearLayout wrong_layout;
            Button task_cancle;
        }
    }
}
