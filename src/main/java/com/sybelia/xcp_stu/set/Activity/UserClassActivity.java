/*
 * Shows the classes the student belongs to, lets them quit one, or sends them to ClassSetActivity
 * to join one. The first list comes from the intent extra "bean". Later onResume calls clear the
 * list and reload it through getClassData. A row's quit button stores that class id, asks for
 * confirmation with DialogUtil and calls quitClass, which reloads the list once the server
 * answers. If a reload returns no classes, the screen opens ClassSetActivity and finishes.
 */
package com.sybelia.xcp_stu.set.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.set.Javabean.register.GradeBean;
import com.sybelia.xcp_stu.set.Javabean.set.ClassSetData;
import com.sybelia.xcp_stu.set.Javabean.set.ClassSetResult;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.DialogUtil;
import com.sybelia.xcp_stu.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前班级页面
 */
public class UserClassActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_tv;
    private ImageView back_img;
    private ListView class_lv;
    private LayoutInflater inflater;
    private Button add_class_btn;

    /**
     * Replaced on each server reload, so code that holds the old reference (an older adapter) does
     * not see new data.
     */
    List<ClassSetData> classSetDatas = new ArrayList<ClassSetData>();
    private String class_id = "";

    private DataAdapter adapter = null;
    List<GradeBean> gradeBeanList = new ArrayList<GradeBean>();
    ArrayList<String> nameList = new ArrayList<String>();
    private Intent intent = null;

    /**
     * Skips the reload on the first onResume because the data for that pass came from the intent.
     */
    private Boolean isfirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveBundle();
        inflater = LayoutInflater.from(this);
        initUi();
    }

    /**
     * 接收传入的班级列表
     */
    private void receiveBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("bean")) {
            // The extra is cast straight to a list. If "bean" is missing, the empty ArrayList
            // stays and the list shows no rows.
            classSetDatas = (List<ClassSetData>) bundle.getSerializable("bean");
        }

    }

    private void initUi() {
        // The layout is set here, after receiveBundle, so every findViewById below depends on this
        // call running first.
        setContentView(R.layout.activity_class_list);
        title_tv = (TextView) findViewById(R.id.top_infotxt);
        title_tv.setText("当前班级");

        back_img = (ImageView) findViewById(R.id.top_btnback);
        back_img.setVisibility(View.VISIBLE);
        class_lv = (ListView) findViewById(R.id.class_lv);
        add_class_btn = (Button) findViewById(R.id.add_class_btn);
        add_class_btn.setOnClickListener(this);

        adapter = new DataAdapter(this, classSetDatas);
        class_lv.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_class_btn:
                intent = new Intent(UserClassActivity.this, ClassSetActivity.class);
                // Passes "show" as "true", unlike the empty-list redirect in getClassData. finish
                // removes this screen so the class screen replaces it.
                intent.putExtra("show", "true");
                startActivity(intent);
                finish();
                break;

            case R.id.top_btnback:
                finish();
                break;

        }
    }

    /**
     * 退出班级
     *
     * @param url
     */
    public void quitClass(String url) {

        // Sends no body; the trailing flags are passed through to RequestServer.
        RequestServer.getResultBean(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                ResultBean resultBean = (ResultBean) object;
                // The list is reloaded whatever the response, so it reflects the server's state
                // even when quitting failed.
                if (resultBean.getResponse().equals("ok")) {
                    showToastMsg("退出班级成功");
                }
                getClassData();

            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, false);
    }


    @Override
    protected void onResume() {
        if (isfirst) {
            isfirst = false;
        } else {
            // Empties the rows before the request so stale classes aren't shown while the reload
            // is in flight.
            classSetDatas.clear();
            adapter.notifyDataSetChanged();
            getClassData();
        }
        super.onResume();
    }

    /**
     * 获取班级信息
     */
    public void getClassData() {
        httpurl = Constant.setClassInterf;
        RequestServer.getClassData(this, httpurl, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                ClassSetResult classSetResult = (ClassSetResult) object;
                // A new adapter is built because the old adapter keeps its own reference to the
                // previous list; reassigning the field alone would not change the screen.
                classSetDatas = classSetResult.getClassSetDatas();
                adapter = new DataAdapter(UserClassActivity.this, classSetDatas);
                class_lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // With no classes left there is nothing to show, so the user goes to
                // ClassSetActivity (without the "show" extra) and this screen closes.
                if (classSetDatas.size() == 0) {

                    intent = new Intent(UserClassActivity.this, ClassSetActivity.class);
                    startActivity(intent);
                    finish();

                }


            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, false);
    }

    /**
     * Binds each class name to a row with a quit button. getItem returns the position itself
     * rather than the data object.
     */
    class DataAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        List<ClassSetData> classSetDatas = null;

        public DataAdapter(Context context, List<ClassSetData> classSetDatas) {
            this.mInflater = LayoutInflater.from(context);
            this.classSetDatas = classSetDatas;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so a missing server list doesn't crash the
            // ListView.
            return classSetDatas == null ? 0 : classSetDatas.size();

        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view is inflated only when none is offered, and its
            // ViewHolder is kept in the tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.view_lclass_list_item, null);
                holder.class_tv = (TextView) convertView.findViewById(R.id.class_tv);
                holder.quit_btn = (Button) convertView.findViewById(R.id.quit_btn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            String class_str = classSetDatas.get(position).getUnit_class_name();
            holder.class_tv.setText(class_str);

            // The listener is set again on every bind, so a recycled row always uses its current
            // position.
            holder.quit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id goes into the activity field class_id, which the dialog's positive
                    // callback reads; an id of 12 gives the URL Constant.quitClass + "12/".
                    class_id = classSetDatas.get(position).getUnit_class_id();
                    LogUtil.showPrint(class_id + "//////////////////////");
                    // Only the positive "退出" button acts; the middle and negative callbacks do
                    // nothing, so cancelling just closes the dialog.
                    new DialogUtil() {
                        @Override
                        public void positiveContent() {
                            quitClass(Constant.quitClass + class_id + "/");

                        }

                        @Override
                        public void middleContent() {

                        }

                        @Override
                        public void negativeContent() {


                        }
                    }.doubleDialog(UserClassActivity.this, UserClassActivity.this.getString(R.string.tip_title), "是否确定退出该班级", "退出", "取消");

                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView class_tv;
            Button quit_btn;
        }

    }

}
