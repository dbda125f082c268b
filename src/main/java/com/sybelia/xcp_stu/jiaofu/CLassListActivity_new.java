/*
 * Lets a student pick one class from the list passed in as the "bean" extra and post a request to
 * join it. A single index, selectPos, is shared by row taps, checkbox taps and the join button;
 * each tap stores the position and redraws the list so only that row is checked. The join button
 * sends the chosen class id to /account/post/join/ through RequestServer.update. Success opens
 * JoinClassSuss and closes this screen; failure shows the server's message.
 */
package com.sybelia.xcp_stu.jiaofu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.javabean.ClassBean;
import com.sybelia.xcp_stu.javabean.ClassListBean;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.utils.Tools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入班级：列出JoinClassActivity找到的班级("bean"，ClassListBean)，选中一个后提交加入
 */
public class CLassListActivity_new extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private List<ClassBean> classBeen;
    private ClassAdapter adapter;
    /**
     * -1 means nothing is chosen yet; any other value indexes classBeen and marks the only row
     * drawn checked.
     */
    private int selectPos = -1;//选中的班级位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);
        ((TextView) findViewById(R.id.top_infotxt)).setText("选择班级");
        findViewById(R.id.top_btnback).setOnClickListener(this);
        View add_class_btn = findViewById(R.id.add_class_btn);
        add_class_btn.setBackgroundDrawable(Tools.newSelector(this, R.drawable.shape_button_press, R.drawable.shape_button_normal, R.drawable.shape_button_normal, R.drawable.shape_button_press));
        add_class_btn.setOnClickListener(this);
        // The extra must be present and must be a ClassListBean. Its list backs both the adapter
        // rows and the id looked up in onClick, so a row's position always matches its class.
        classBeen = ((ClassListBean) getIntent().getExtras().getSerializable("bean")).getData();
        listView = (ListView) findViewById(R.id.class_lv);
        adapter = new ClassAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPos = position;
                // Redraws the visible rows so the old checkbox clears and only the new position
                // shows checked.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_class_btn://加入班级
                if (selectPos < 0) {
                    showShortToastMsg("请选择班级");
                } else {
                    postJoin(classBeen.get(selectPos).getId());
                }
                break;
            case R.id.top_btnback:
                finish();
                break;
        }
    }

    private void postJoin(String unit_class_id) {
        JSONObject params = new JSONObject();
        try {
            params.put("unit_class_id", unit_class_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // update passes the envelope through unchanged, so onFail can cast it to ResultBean and
        // show its message. The three trailing flags are forwarded to the connection layer as
        // given.
        RequestServer.update(this, "/account/post/join/", params.toString(), new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                startActivity(new Intent(CLassListActivity_new.this, JoinClassSuss.class));
                // Finishing after starting JoinClassSuss takes this list off the back stack.
                finish();
            }

            @Override
            public void onFail(Object object) {
                Toast.makeText(CLassListActivity_new.this, ((ResultBean) object).getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, true, true, true);
    }

    class ClassAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return classBeen.size();
        }

        @Override
        public Object getItem(int position) {
            return classBeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CLassListActivity_new.this).inflate(R.layout.classlistitem, null);
            }
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            ((TextView) convertView.findViewById(R.id.tv)).setText(classBeen.get(position).getName());
            // Rows are recycled, so the checked state is set on every bind; otherwise a reused row
            // could keep another row's tick.
            checkBox.setChecked(position == selectPos);
            // The checkbox takes its own clicks, so it needs the same handling as a row click. The
            // listener is replaced on every bind so it holds this row's current position.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPos = position;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
