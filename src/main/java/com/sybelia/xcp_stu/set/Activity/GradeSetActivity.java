/*
 * Lets the user pick a department, then a grade, then a class from lists passed in by the starting
 * intent, and submits that choice to the server. init copies the "data" list into strList, which
 * backs both the ListView adapter and the autocomplete adapter. Each row click advances a stage
 * held in bundleTex and swaps in a new SelectAdapter for the next list. Along the way departId,
 * gradeNumber and classNumber build up, and the "hava_liu" preference shifts the grade number. A
 * class click posts all of these values; an "ok" reply fetches the class list, opens
 * UserClassActivity with it and finishes this screen.
 */
package com.sybelia.xcp_stu.set.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.set.Javabean.Book.GradeListBean;
import com.sybelia.xcp_stu.set.Javabean.register.GradeBean;
import com.sybelia.xcp_stu.set.Javabean.set.ClassSetData;
import com.sybelia.xcp_stu.set.Javabean.set.ClassSetResult;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.GlobalTools;
import com.sybelia.xcp_stu.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 年级设置界面
 */
public class GradeSetActivity extends BaseActivity {
    private TextView top_infotxt;
    private ImageView top_btnback;


    private AutoCompleteTextView searchEditText;// 模糊查询自动补全

    private Button searchBtn;// 查询按钮
    private LinearLayout searchLayout;
    private Button cancleBtn;
    private LinearLayout tip_text;


    SelectAdapter adapter;
    Intent intent;
    Bundle bundle = null;
    /**
     * Stage switch for row clicks: "depart" picks a department, or treats the rows as grades when
     * there is at most one department. "grade" picks a grade. Any other value, set to "" once a
     * grade is chosen, picks a class and submits.
     */
    private String bundleTex = "";//本次点击的
    private String TAG = "GradeSetActivity";
    private String bundleSource = "";//上一个从哪来
    private ListView select_list;// 年级内容列表


    private ArrayList<String> name = new ArrayList<String>();// 数据数组
    String[] items;//数据数组

    private Resources res = null;

    String classStr = "";// 班级
    int pos = 0;

    String departStr = "";//部门/学段
    String departId = "";//部门id

    String gradeStr = "";//年级
    String titleStr = "";//导航显示
    String gradeId = "";//年级id
    String max_length = "";//学段中最大班级数量
    ArrayList<String> nameList = null;
    private String schoolId = "";

    private String gradeNumber = "";
    private String classNumber = "";
    int tab = 0;
    GradeBean gradeBean = null;//学段
    List<GradeBean> gradeBeanList = null;
    List<String> strList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinne_select);
        init();
    }

    private void init() {
        top_infotxt = (TextView) findViewById(R.id.top_infotxt);
        top_btnback = (ImageView) findViewById(R.id.top_btnback);


        searchEditText = (AutoCompleteTextView) findViewById(R.id.searchEditText);

        searchBtn = (Button) findViewById(R.id.searchBtn);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        searchLayout.setVisibility(View.GONE);

        tip_text = (LinearLayout) findViewById(R.id.tip_text);
        tip_text.setVisibility(View.GONE);

        // The starting intent must carry extras with "select", "data" and "gradeBeanList"; equals,
        // addAll and size are called on them without null checks.
        bundle = getIntent().getExtras();
        bundleTex = bundle.getString("select");
        bundleSource = bundle.getString("source");
        name = bundle.getStringArrayList("data");
        schoolId = bundle.getString("schoolId");
        gradeBeanList = (ArrayList<GradeBean>)getIntent().getSerializableExtra("gradeBeanList");
        // 新增复制数组
        strList = new ArrayList<String>();
        // strList is a fresh copy of the incoming list, so the clears done on row clicks never
        // touch the list held in the extras.
        strList.clear();
        strList.addAll(name);

        res = getResources();

        if (bundleTex.equals("depart")) {// 部门设置
            titleStr = res.getString(R.string.add_grade);
            top_infotxt.setText(titleStr);
        }

        select_list = (ListView) findViewById(R.id.select_list);
        // The list adapter and the autocomplete adapter share this one list object, so clearing it
        // in the click handler also empties the suggestion data.
        adapter = new SelectAdapter(this, strList);
        select_list.setAdapter(adapter);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, strList);
        searchEditText.setAdapter(arrayAdapter);
    }

    /**
     * Both the cancel and back ids return RESULT_OK with an empty intent, so the caller cannot
     * tell them apart from the result code.
     */
    public void onClick(View v) {
        int id=v.getId();
        switch (id) {
            case R.id.cancleBtn://取消按钮
                intent = new Intent();
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.top_btnback:
                intent = new Intent();
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }


    /**
     * listView的Adapter
     *
     */
    class SelectAdapter extends BaseAdapter {
        /**
         * Inside this adapter, the name strList refers to the adapter's own field, not to the
         * activity's. Reassigning it changes only this adapter; clear empties the list object it
         * currently points to.
         */
        private LayoutInflater mInflater;// 动态加载布局
        public ViewHolder holder = null;
        Context context;
        List<String> strList;

        public SelectAdapter(Context context, List<String> list) {
            this.context = context;
            this.strList = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return strList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            pos = position;
            holder = null;
            holder = new ViewHolder();
            View view = LayoutInflater.from(this.context).inflate(R.layout.view_select_item, null);

            holder.selectText = (TextView) view.findViewById(R.id.selectText);
            holder.selectImg = (ImageView) view.findViewById(R.id.selectImg);
            holder.tv_pos = (TextView) view.findViewById(R.id.tv_pos);
            holder.selectLayout = (RelativeLayout) view.findViewById(R.id.selectLayout);
            holder.selectText.setText(strList.get(position));
            // The row index is kept as text so the click listener can parse it back from the
            // clicked layout when the click happens.
            holder.tv_pos.setText("" + position);
            view.setTag(holder);
            holder.selectImg.setVisibility(View.INVISIBLE);

            holder.selectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.selectImg.setVisibility(View.VISIBLE);
                    holder.selectText.setTextColor(R.color.text_btn);
                    TextView tv_pos = (TextView) v.findViewById(R.id.tv_pos);
                    int pos = Integer.parseInt(tv_pos.getText().toString());
                    if (bundleTex.equals("depart")) {// 部门设置
                        departStr = strList.get(pos);
                        // With more than one department, the clicked text is matched against each
                        // department name to load that department's grades.
                        if (gradeBeanList.size() > 1) {
                            strList.clear();
                            for (GradeBean gradeBean :gradeBeanList){
                                List<GradeListBean> gradeInfoList = new ArrayList<GradeListBean>();
                                gradeInfoList = gradeBean.getGrade_list();// 得到年级的所有list
                                if (departStr.equals(gradeBean.getName())) {// 选择的是部门集合里面的年级名称
                                    departId = gradeBean.getId();
                                    // Grades are filled in only for the two section names from
                                    // resources. For any other matching department, the list stays
                                    // empty, but the adapter is still replaced and the stage still
                                    // moves on.
                                    if (departStr.equals(res.getString(R.string.prim_section))) {// 如果是小学
                                        for (GradeListBean gradelistbean :gradeInfoList) {//知道小学的年级名称
                                            strList.add(gradelistbean.getName());
                                        }
                                    } else if (departStr.equals(res.getString(R.string.mid_section))) {
                                        for (GradeListBean gradelistbean : gradeInfoList) {//知道初中的年级名称
                                            strList.add(gradelistbean.getName());
                                        }
                                    }
                                    // gradeId gets the department's id, the same value as
                                    // departId.
                                    gradeId = gradeBean.getId();
                                    Log.i(TAG,gradeId);
                                    max_length = gradeBean.getMax_class();// 最大班级
                                    adapter = new SelectAdapter(GradeSetActivity.this, strList);
                                    select_list.setAdapter(adapter);
                                    // Without this change, the next click would run the department
                                    // stage again on a list of grade names.
                                    bundleTex = "grade";
                                }
                            }
                            // Emptying the list makes the size guards in the later stages skip, so
                            // the departId chosen here is kept.
                            gradeBeanList.clear();
                        } else {
                            // With one department or none, the rows shown at the start are already
                            // grade names.
                            gradeStr = strList.get(pos);
                            // getGradNum must run before the clear below, because it reads the
                            // first grade name from the activity's strList, the same list object
                            // that is cleared next.
                            getGradNum(position);
                            strList.clear();
                            // Only the adapter's field points to the new class list; the
                            // activity's strList stays as the emptied list.
                            strList = GlobalTools.setClassItem("31");
                            titleStr = res.getString(R.string.add_class);
                            top_infotxt.setText(titleStr);
                            adapter = new SelectAdapter(GradeSetActivity.this, strList);
                            select_list.setAdapter(adapter);
                            bundleTex = "";
                        }
                    } else if (bundleTex.equals("grade")) {// 年级设置
                        if(gradeBeanList.size()!=0) {
                            // When only one department was passed in, its id is used for the
                            // submission. With none, departId stays "".
                            departId = gradeBeanList.get(0).getId();
                        }
                        gradeStr = strList.get(pos);
                        getGradNum(position);
                        strList.clear();
                        strList = GlobalTools.setClassItem("31");
                        titleStr = res.getString(R.string.add_class);
                        top_infotxt.setText(titleStr);
                        adapter = new SelectAdapter(GradeSetActivity.this, strList);
                        select_list.setAdapter(adapter);
                        bundleTex = "";

                    } else {// 班级设置
                        if(gradeBeanList.size()!=0) {
                            departId = gradeBeanList.get(0).getId();
                        }
                        // Row 0 is "1班": the class number sent is the row index plus one.
                        classNumber = String.valueOf(pos + 1);
                        getHttpPostInfo(pos,strList);
                    }
                }
            });
            return view;
        }

        final class ViewHolder {
            public TextView selectText;// 显示文本
            public ImageView selectImg;// 选中对号
            private TextView tv_pos;// 绑定下标
            public RelativeLayout selectLayout;
        }
    }

    /**
     * Turns a grade row index into the grade_number sent to the server. If the first row contains
     * "一", row 0 gives 1. Otherwise row 0 gives 7, or 6 when the "hava_liu" preference is
     * non-empty. Example: row 2 without the preference gives 9. If the list is empty, gradeNumber
     * keeps its earlier value.
     */
    public void getGradNum(int position) {
        String is_have = PreferencesManager.getInstance().getString("hava_liu", "");
        boolean have_liu = true;
        if (TextUtils.isEmpty(is_have)) {
            have_liu = false;
        }
        //列表不为空时，按第一项判断学段
        if (strList.size() > 0) {
            if (strList.get(0).contains("一")) {

                gradeNumber = String.valueOf(position + 1);

            } else {
                if (have_liu) {
                    gradeNumber = String.valueOf(position + 6);

                } else {
                    gradeNumber = String.valueOf(position + 7);

                }
            }
        }
    }

    /**
     *  设置班级
     * @param pos
     * @param strList
     */
    public void getHttpPostInfo(int pos,List<String> strList) {
        try {
            // The body carries school_id, dept_id, grade_number and class_number from the fields
            // set during the earlier stages; the pos and strList arguments are not read.
            JSONObject params = new JSONObject();
            params.put("school_id", schoolId);
            params.put("dept_id", departId);
            params.put("grade_number", gradeNumber);
            params.put("class_number", classNumber);
            httpurl = Constant.setClassInterf;
            LogUtil.showError(GradeSetActivity.class,"===onPostExecute==="+params.toString());
            RequestServer.getResultBean(this,httpurl,params.toString(),new RequestServer.Callback() {
                @Override
                public void onSuccess(Object object) {
                    ResultBean resultBean = (ResultBean) object;
                    if ("ok".equals(resultBean.getResponse())) {// 设置班级成功
                        showToastMsg("设置成功");
                        // getClassData is called only for an "ok" response, and the non-empty
                        // message below can show a second toast after "设置成功".
                        getClassData();
                    }
                    if (!"".equals(resultBean.getMessage())) {
                        showToastMsg(resultBean.getMessage());
                    }
                    // The "hava_liu" preference is cleared after every successful callback,
                    // whatever the response, so later getGradNum calls use the +7 offset until it
                    // is set again.
                    PreferencesManager.getInstance().putString("hava_liu","" );

                }

                @Override
                public void onFail(Object object) {

                }
            },true,true,true);

        } catch (Exception e) {
            showToastMsg("服务器响应异常，请稍后再试！");
            System.out.println(e);
            e.printStackTrace();
        }
    }
    List<ClassSetData> classSetDatas = new ArrayList<ClassSetData>();

    public void getClassData() {
        httpurl = Constant.setClassInterf;
        // Uses the same url as the submission, with no body. On success, it passes the returned
        // class list to UserClassActivity under "bean" and then finishes this screen.
        RequestServer.getClassData(this, httpurl, null,new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                ClassSetResult classSetResult = (ClassSetResult) object;
                classSetDatas = classSetResult.getClassSetDatas();
                intent = new Intent(GradeSetActivity.this, UserClassActivity.class);
                intent.putExtra("bean", (Serializable) classSetDatas);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail(Object object) {

            }
        },true,true,false);
    }

}
