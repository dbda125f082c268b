/*
 * Shows the class list handed over in the "bean" extra, lets the user tick at most one class, and
 * posts the ticked class id to the join endpoint. onCreate wires the views, loads the list from
 * the Intent and builds the adapter. The adapter's checkbox listener and the add button share the
 * isSelected map and the idid field. On click the button sends idid through PostDataToServer,
 * which builds the JSON body with getLoginData. An "ok" response shows a toast and closes the
 * screen; any other response shows the server's message.
 */
package com.sybelia.xcp_stu.jiaofu;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.javabean.ClassBean;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.javabean.test.ClassListBean_change;
import com.sybelia.xcp_stu.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeClassActivity_new extends BaseActivity implements View.OnClickListener {
    private ImageView top_btnback;
    private TextView top_infotxt;
    private ListView listView;
    /**
     * Holds at most one ClassBean, the ticked one; it is cleared on every checkbox click and again
     * in initList.
     */
    private List beSelectedData = new ArrayList();
    /**
     * Maps list position to ticked state; it stays null when the list is empty, because initList
     * returns before creating it.
     */
    private Map<Integer, Boolean> isSelected;
    private ClassListBean_change classBeanList=new ClassListBean_change();
ListAdapter adapter;
    private List<ClassBean> classBeen = new ArrayList<ClassBean>();
    private Button add_class_btn;
    /**
     * Id of the currently ticked class; null when no class is ticked.
     */
    private String idid;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);
        initView();
        initClassBeanData();
        initList();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.class_lv);
        top_infotxt=(TextView)findViewById(R.id.top_infotxt);
        top_infotxt.setText("修改班级");
        top_btnback=(ImageView)findViewById(R.id.top_btnback);
        top_btnback.setOnClickListener(this);
        add_class_btn=(Button)findViewById(R.id.add_class_btn);
        add_class_btn.setBackgroundDrawable(Tools.newSelector(this, R.drawable.shape_button_press, R.drawable.shape_button_normal, R.drawable.shape_button_normal, R.drawable.shape_button_press));
        add_class_btn.setOnClickListener(this);
    }

    /**
     * Needs an extras bundle holding a ClassListBean_change under "bean"; with no extras the call
     * on a null bundle throws, and any other type fails the cast.
     */
    private void initClassBeanData() {
        Bundle bundle = getIntent().getExtras();
        classBeanList = (ClassListBean_change) bundle.getSerializable("bean");
        ClassListBean_change pBean = (ClassListBean_change) bundle.getSerializable("bean");
        classBeen = pBean.getData().getUnits();
    }
    void initList() {
        // With no classes, no adapter is set and the list stays blank.
        if (classBeen == null || classBeen.size() == 0) {
            return;
        }
        if (isSelected != null) {
            isSelected = null;
        }

        // Every position starts unticked, so 3 classes give {0:false, 1:false, 2:false}.
        isSelected = new HashMap<Integer, Boolean>();


        for (int i = 0; i < classBeen.size(); i++) {
            isSelected.put(i, false);
        }
        if (beSelectedData.size() > 0) {
            beSelectedData.clear();
        }
       adapter = new ListAdapter(this, classBeen);
        listView.setAdapter(adapter);
        // Single choice mode alone does not untick other rows; the checkbox listener keeps the
        // one-tick rule through isSelected.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view,
                                                                    int position, long id) {

                                                // A tap on the row body only logs; selection happens
                                                // only through the checkbox.
                                                Log.i("map", classBeen.get(position).toString());
                                            }
                                        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_class_btn://加入班级
                // Sends idid as it stands, which is null when no checkbox is ticked.
                PostDataToServer(idid);
                break;
            case R.id.top_btnback:
              finish();
                break;
        }
    }

    /**
     * Caches a row's views in the tag of a recycled row, so findViewById runs once per inflated
     * row.
     */
    class ViewHolder {
        public CheckBox checkBox;
        public TextView tv_sectionname;

    }

    /**
     * Its classBeen field shadows the activity's field, but initList passes in that same list.
     */
    class ListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<ClassBean> classBeen;


        public ListAdapter(Context context, List data) {
            this.context = context;
            this.classBeen = data;
            initLayoutInflater();

        }

        void initLayoutInflater() {
            this.inflater = LayoutInflater.from(context);
        }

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
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.classlistitem, null);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.checkbox);
                holder.tv_sectionname = (TextView) convertView.findViewById(R.id.tv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is set again on every getView, so a recycled checkbox always acts on
            // the position it now shows.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this row and unticks all others; with row 1 ticked, a tap on row 2
                    // gives {0:false, 1:false, 2:true} and idid becomes row 2's id, and a second
                    // tap on row 2 makes every entry false.
                    boolean isNow = false;
                    if (!isSelected.get(position)) {
                        isNow = true;
                    }
                    for (Integer key : isSelected.keySet()) {
                        isSelected.put(key, false);
                    }
                    isSelected.put(position, isNow);
                    // Redraws every visible row so the rows unticked above also lose their tick on
                    // screen.
                    ListAdapter.this.notifyDataSetChanged();

                    beSelectedData.clear();
                    if (isNow) {//选中
                        beSelectedData.add(classBeen.get(position));
                        idid = classBeen.get(position).getId();
                        Log.e("idid", idid);
                    } else {
                        idid = null;
                    }
                }
            });
            holder.tv_sectionname.setText(classBeen.get(position).getName());
            // Sets the checkbox from the map on every bind, so a recycled row never keeps the
            // previous row's tick.
            holder.checkBox.setChecked(isSelected.get(position));
            return convertView;

        }


    }

    /**
     * Returns {"unit_class_id": value} as a string; a JSONException is only logged, and the string
     * is still returned.
     */
    private Object getLoginData(String PhontNumBer) {
        JSONObject params = new JSONObject();
        try {
            params.put("unit_class_id", PhontNumBer);
            Log.e("发送给服务器的信息::::", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params.toString();
    }

    private void PostDataToServer(String phoneNumStr) {
        String httpUrl = "/account/post/join/";
        // The three trailing flags go to RequestServer unchanged; onFail is empty, so this screen
        // does nothing more on failure.
        RequestServer.update(ChangeClassActivity_new.this, httpUrl, getLoginData(phoneNumStr), new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                ResultBean resultBean = (ResultBean) object;
                Log.e("收到服务器的信息::::", resultBean.toString());
                // The cast assumes that RequestServer.update hands back a ResultBean on success.
                if (resultBean.getResponse().equals("ok")) {
                    Toast.makeText(ChangeClassActivity_new.this, "加入成功!", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ChangeClassActivity_new.this, resultBean.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFail(Object object) {
            }
        }, true, true, true);
    }
}
