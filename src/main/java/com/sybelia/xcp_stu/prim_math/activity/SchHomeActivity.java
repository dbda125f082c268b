/*
 * Shows the home-school message records passed in under the "bean" extra, split into a this-week
 * list and a last-week list, and lets the user open, compose or delete messages. setListData sorts
 * the records and builds one SendListAdapter per list. Both adapters share select_data, which
 * checkbox changes fill while the activity is in delete mode. A long press sets is_delete to
 * "true" and rebuilds the adapters so checkboxes show; the bottom edit_layout then sends the
 * selected ids through delete_info, whose success reloads the lists through getStuHomeData.
 * Outside delete mode that button fetches students and opens SchHomeAddActivity, an item tap
 * fetches that student's first page and opens SchSendInfoActivity, and each resume after the first
 * refetches the list.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.CommunicateData;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.CommunicateResult;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.CommunicateStuData;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.CommunicateStuResult;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.StudentContentResult;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.GlobalTools;
import com.sybelia.xcp_stu.utils.LogUtil;
import com.sybelia.xcp_stu.widgets.MyListView;
import com.sybelia.xcp_stu.widgets.RoundAndCircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;

/**
 * The list and selection state lives in fields shared by the click handlers, the adapters and the
 * request callbacks; is_delete is a string flag compared against "true", not a boolean.
 */
public class SchHomeActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_tv;
    private ImageView back_img;
    private TextView last_tv, this_tv,fail_tv;//标题
    private MyListView this_week_ls, last_week_ls;//列表
    private LinearLayout data_layout,fail_layout;//失败提示
    private TextView bottom_tv, bottom_num_tv;
    private ImageView bottom_img;
    private Button reload_btn;
    private LayoutInflater inflater;
    /**
     * Both adapters are replaced, not updated, whenever the mode or the data changes.
     */
    private SendListAdapter week_adapter = null, last_adapter = null;

    //bundle数据
    private Bundle bundle = null;
    private CommunicateResult communicateResult = null;//所有数据
    private List<CommunicateData> communicateDatas = null;//数据列表

    //图片
    private KJBitmap kjBitmap = null;//图片显示
    /**
     * Filled from select_data just before delete_info runs, and read by it; its length equals the
     * number of selected records.
     */
    private String[] delete_id;

    //数据
    private List<CommunicateData> week_data = new ArrayList<CommunicateData>();//本周数据
    private List<CommunicateData> last_data = new ArrayList<CommunicateData>();//上周数据
    /**
     * Both adapters hold this same list, so a selection in either list adds to one shared count;
     * setListData clears it.
     */
    private List<CommunicateData> select_data = new ArrayList<CommunicateData>();//选择数据
    /**
     * Used as a scratch variable by the loop in setListData and by the item click handlers.
     */
    private CommunicateData communicateData = null;
    private RelativeLayout edit_layout = null;

    //intent
    private Intent intent = null;

    //参数
    private String stu_id = "", pageno = "";
    /**
     * getView reads this field through the outer instance, so every row follows the activity's
     * current mode.
     */
    private String is_delete = "";

    /**
     * Lets onResume skip a refetch on the first resume, because onCreate has already drawn the
     * data from the intent.
     */
    private Boolean isfirst=true;//第一次执行

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        // receiveBundle must run before initUi, because initUi calls setListData, which reads
        // communicateResult.
        receiveBundle();
        initUi();
    }

    /**
     * 接收bundle数据
     */
    private void receiveBundle() {
        // Only the "bean" extra is read; setListData expects communicateResult to have been set
        // here.
        bundle=this.getIntent().getExtras();
        if (bundle!=null){
            if (bundle.containsKey("bean")){
                communicateResult = (CommunicateResult) bundle.getSerializable("bean");
            }
        }
    }

    /**
     * 初始化
     */
    public void initUi() {
        setContentView(R.layout.activity_home);
        title_tv = (TextView) this.findViewById(R.id.top_infotxt);
        title_tv.setText("家校沟通");
        back_img = (ImageView) this.findViewById(R.id.top_btnback);

        last_tv = (TextView) this.findViewById(R.id.last_tv);
        this_tv = (TextView) this.findViewById(R.id.this_tv);

        this_week_ls = (MyListView) this.findViewById(R.id.this_week_ls);
        last_week_ls = (MyListView) this.findViewById(R.id.last_week_ls);
        GlobalTools.setListViewHeightBasedOnChildren(this_week_ls);//动态设置listview高度
        GlobalTools.setListViewHeightBasedOnChildren(last_week_ls);

        fail_tv= (TextView) this.findViewById(R.id.fail_tv);
        data_layout = (LinearLayout) this.findViewById(R.id.data_layout);

        bottom_tv = (TextView) this.findViewById(R.id.bottom_tv);
        bottom_img = (ImageView) this.findViewById(R.id.bottom_img);
        bottom_num_tv = (TextView) this.findViewById(R.id.bottom_num_tv);

        fail_layout= (LinearLayout) this.findViewById(R.id.fail_layout);
        // Hidden by default; setListData shows it with "暂无信息" when no records arrive.
        fail_layout.setVisibility(View.GONE);

        reload_btn= (Button) this.findViewById(R.id.reload_btn);

        edit_layout= (RelativeLayout) this.findViewById(R.id.edit_layout);
        // The bottom button acts as compose or delete depending on is_delete when it is clicked.
        edit_layout.setOnClickListener(this);

        kjBitmap=new KJBitmap();
        is_delete = "false";
        setListData();

        this_week_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes week_data directly, because this list's adapter wraps
                // week_data in the same order.
                communicateData=week_data.get(position);
                stu_id = communicateData.getStudent_id();
                // Always opens the first page: the page number is appended to the base URL, so
                // pageno "1" gives Constant.getStudenContent + "1/".
                pageno = "1";
                httpurl = Constant.getStudenContent+pageno+"/";
                // The portrait URL is passed along because getStuContentData copies it into the
                // result before starting the next screen.
                getStuContentData(httpurl,communicateData.getPortrait());
            }
        });
        last_week_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                communicateData=last_data.get(position);
                stu_id = communicateData.getStudent_id();
                pageno = "1";
                httpurl = Constant.getStudenContent+pageno+"/";
                getStuContentData(httpurl,communicateData.getPortrait());

            }
        });
        this_week_ls.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Both lists call LongDo, so a long press in either one switches both into delete
                // mode.
                LongDo();
                // Returning true consumes the long press, so the normal click is not delivered.
                return true;
            }
        });
        last_week_ls.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                LongDo();
                return true;
            }
        });
    }

    /**
     * Rebuilds both lists from communicateResult. A record goes to week_data when getThis_week()
     * equals "true", and to last_data otherwise; for example, three records marked "true", "false"
     * and "true" give two this-week rows and one last-week row. A section title is hidden when its
     * list is empty.
     */
    public void setListData() {
        week_data.clear();
        last_data.clear();

        communicateDatas = communicateResult.getData();

        // With no records the data area is swapped for the empty message; the loop then runs zero
        // times and both titles are hidden.
        if (communicateDatas.size() == 0){
            data_layout.setVisibility(View.GONE);
            fail_layout.setVisibility(View.VISIBLE);
            fail_tv.setText("暂无信息");
        }

        for (int i=0;i<communicateDatas.size();i++){
            communicateData = communicateDatas.get(i);
            // equals is called on getThis_week(), so each record needs a non-null value there.
            if (communicateData.getThis_week().equals("true")){
                week_data.add(communicateData);
            }else{
                last_data.add(communicateData);
            }
        }

        if (week_data.size() == 0){
            this_tv.setVisibility(View.GONE);
        }else{
            this_tv.setVisibility(View.VISIBLE);
        }
        if (last_data.size() == 0){
            last_tv.setVisibility(View.GONE);
        }else{
            last_tv.setVisibility(View.VISIBLE);
        }
        // Selections are dropped whenever the lists are rebuilt, matching the new adapters, whose
        // rows start with no checked boxes.
        select_data.clear();
        week_adapter = new SendListAdapter(SchHomeActivity.this, week_data,select_data,is_delete);
        this_week_ls.setAdapter(week_adapter);
        week_adapter.notifyDataSetChanged();

        last_adapter = new SendListAdapter(SchHomeActivity.this, last_data,select_data,is_delete);
        last_week_ls.setAdapter(last_adapter);
        last_adapter.notifyDataSetChanged();
    }

    /**
     * 长按操作
     */
    public void LongDo(){//长按进入删除模式
        // Returns early if delete mode is already on, so repeated long presses do not rebuild the
        // adapters.
        if (is_delete.equals("true")){
            return;
        }
        is_delete = "true";
        // Rebuilding the adapters after setting the flag makes every row redraw with its checkbox
        // shown.
        week_adapter = new SendListAdapter(SchHomeActivity.this, week_data,select_data,is_delete);
        this_week_ls.setAdapter(week_adapter);
        week_adapter.notifyDataSetChanged();

        last_adapter = new SendListAdapter(SchHomeActivity.this, last_data,select_data,is_delete);
        last_week_ls.setAdapter(last_adapter);
        last_adapter.notifyDataSetChanged();

        // The bottom label also marks the mode: the back case in onClick checks for "删除" to choose
        // between leaving delete mode and closing the screen.
        bottom_tv.setText("删除");
        bottom_img.setBackgroundResource(R.mipmap.delete_icon);
    }

    @Override
    public void onClick(View v) {
        intent = new Intent();
        switch (v.getId()){
            case R.id.top_btnback://返回
                // In delete mode a back press restores the "编写" label and icon, hides the counter
                // and rebuilds the lists in normal mode, which also empties select_data. Outside
                // delete mode it finishes the activity.
                if (bottom_tv.getText().toString().equals("删除")){
                    //取消删除
                    bottom_tv.setText("编写");
                    bottom_img.setBackgroundResource(R.mipmap.edit_icon);
                    bottom_num_tv.setVisibility(View.GONE);
                    is_delete = "false";
                    setListData();
                }else{
                    this.finish();
                }
                break;
            case R.id.edit_layout:
                if (is_delete.equals("true")){
                    //删除
                    delete_id = new String[select_data.size()];
                    if (select_data.size() == 0){
                        showToastMsg("请选择要删除的信息");
                    }else{
                        for (int i=0;i<select_data.size();i++){
                            // Each selected record contributes its student id, so delete_info
                            // sends a list of student ids.
                            delete_id[i] = select_data.get(i).getStudent_id();
                        }
                        httpurl = Constant.deleteStuInfo;
                        delete_info(httpurl);
                    }
                }else{
                    //编写
                    httpurl = Constant.getCommuStuInterf;
                    // Outside delete mode the button loads the students available for messaging,
                    // and the success callback opens the compose screen.
                    getPersonData(httpurl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 家校沟通列表适配器
     */
    class SendListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext = null;
        /**
         * Holds the id of the row whose checkbox last changed; the removal loop compares entries
         * against it.
         */
        private String id = "";
        private List<CommunicateData> communicateDatas;
        private List<CommunicateData> select_Datas;

        /**
         * Keeps references to the caller's lists, so additions and removals made through them are
         * seen here and by the activity.
         */
        public SendListAdapter( Context context, List<CommunicateData> communicateDatas,List<CommunicateData> select_Datas,String is_delete) {
            mContext = context;
            this.communicateDatas = communicateDatas;
            this.select_Datas = select_Datas;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return communicateDatas == null ? 0 : communicateDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return communicateDatas == null ? null : communicateDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The record is final so the checkbox listener created below refers to this row's
            // record.
            final CommunicateData communicateData = communicateDatas.get(position);
            ViewHolder holder;
            // A row is inflated only when no view is offered for reuse; the ViewHolder stored as
            // the tag spares recycled views repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.view_home_item, null);

                holder.send_name= (TextView) convertView.findViewById(R.id.send_name);
                holder.send_time= (TextView) convertView.findViewById(R.id.send_time);
                holder.send_content= (TextView) convertView.findViewById(R.id.send_content);
                holder.send_stu_img= (RoundAndCircleImageView) convertView.findViewById(R.id.send_stu_img);
                holder.select_ck= (CheckBox) convertView.findViewById(R.id.select_ck);
                convertView.setTag(holder);


            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //接收方
            String name = communicateData.getReal_name();
            // Receivers arrive as one comma-separated string. The loop builds the shown name from
            // the first three, joined with "、", and adds "..." once a fourth exists: "A,B,C,D,E"
            // gives "A、B、C...", and "A,B" gives "A、B". The loop restarts name at index 0, so it
            // replaces the value set by the if above.
            String[] namstr = name.split(",");
            if(namstr.length>3)
                name = namstr[0] + "、" + namstr[1] + "、" + namstr[2];
            for (int i = 0; i < namstr.length; i++) {
                if(i==0){
                    name = namstr[0];
                }else if(i<3){
                    name=name + "、" + namstr[i];
                }else if (i==3){
                    name+="...";
                }
            }
            holder.send_name.setText(name);
            //发送时间
            holder.send_time.setText(communicateData.getAdd_time());
            //内容，超过52个字截断
            if (communicateData.getSms_content().length() <= 52){
                holder.send_content.setText(communicateData.getSms_content());
            }else{
                // A 60-character message shows characters 0 to 51 followed by "...", 55 characters
                // in all.
                holder.send_content.setText(communicateData.getSms_content().substring(0,52)+"...");
            }
            //学生图片加载
            kjBitmap.display(holder.send_stu_img,communicateData.getPortrait(),72,72);
            // The checkbox is shown only when the activity is in delete mode at the moment the row
            // is bound.
            if(is_delete.equals("true"))
                holder.select_ck.setVisibility(View.VISIBLE);
            // A new listener is attached on every bind and replaces the previous one on a recycled
            // checkbox, so a change acts on the record the row currently shows.
            holder.select_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stored in the adapter field so the removal loop below can match records by
                    // id.
                    id = communicateData.getId();
                    bottom_num_tv.setVisibility(View.VISIBLE);
                    if (isChecked){
                        select_Datas.add(communicateData);
                        LogUtil.showPrint(communicateData.getId());
                        // The counter shows the total across both lists, because select_Datas is
                        // the shared list; two checked rows give "已选\n2个".
                        bottom_num_tv.setText("已选\n" + select_Datas.size() + "个");
                    }else{
                        // Removes the entries whose id matches the record just unchecked.
                        for (int i=0;i<select_Datas.size();i++){
                            CommunicateData communicateData1 = select_Datas.get(i);
                            if (id.equals(communicateData1.getId())){
                                select_Datas.remove(communicateData1);
                            }
                        }
                        bottom_num_tv.setText("已选\n" + select_Datas.size() + "个");
                        // The counter is hidden once nothing is left selected.
                        if (select_Datas.size() == 0){
                            bottom_num_tv.setVisibility(View.GONE);
                        }
                    }
                }
            });

            return convertView;
        }

        /**
         * Holds the row's child views so a recycled row can skip the lookups.
         */
        class ViewHolder {
            TextView send_name,send_time, send_content;
            public CheckBox select_ck;
            RoundAndCircleImageView send_stu_img;
        }
    }
    //***************************************http请求**********************************************

    /**
     * 获取学生沟通内容
     */
    public void getStuContentData(String url,final String imageUrl) {
        //json
        JSONObject jsonObject = new JSONObject();
        try {
            // stu_id must be set before this call, as the item click handlers do.
            jsonObject.put("student_id", stu_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestServer.getStuContentData(this, url, jsonObject, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                //家校沟通第二页面
                StudentContentResult studentContentResult = (StudentContentResult) object;
                intent = new Intent();
                intent.setClass(SchHomeActivity.this, SchSendInfoActivity.class);
                // Only the first student entry gets the portrait; the whole result goes to
                // SchSendInfoActivity under the same "bean" key that this activity reads.
                CommunicateStuData communicateStuData = studentContentResult.getCommunicateStuDatas().get(0);
                communicateStuData.setPortrait(imageUrl);
                intent.putExtra("bean", studentContentResult);
                startActivity(intent);

            }

            @Override
            public void onFail(Object object) {


            }
        }, true, true, true);
    }


    /**
     * 获取可沟通的学生数据，成功后进入编写页面
     */
    public void getPersonData(String url) {
        // No request body is sent.
        RequestServer.getPersonData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                // Success restores the data area in case an earlier failure replaced it with the
                // reload view.
                fail_layout.setVisibility(View.GONE);
                data_layout.setVisibility(View.VISIBLE);
                CommunicateStuResult communicateStuResult = (CommunicateStuResult) object;
                intent = new Intent();
                intent.setClass(SchHomeActivity.this, SchHomeAddActivity.class);
                intent.putExtra("bean", communicateStuResult);
                startActivity(intent);
            }

            @Override
            public void onFail(Object object) {
                ResultBean resultBean = (ResultBean) object;
                // The reload view appears only when the response is not "ok", and its button
                // retries this same request.
                if (!resultBean.getResponse().equals("ok")){
                    data_layout.setVisibility(View.GONE);
                    fail_layout.setVisibility(View.VISIBLE);
                    reload_btn.setVisibility(View.VISIBLE);
                    reload_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPersonData(Constant.getCommuStuInterf);
                        }
                    });
                }
            }
        }, true, true, false);
    }

    /**
     * 删除沟通信息接口
     */
    public void delete_info(String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Builds {"student_id": [id1, id2, ...]} from delete_id, so delete_id must be filled
            // first, as onClick does.
            JSONArray jsonArray = new JSONArray();
            for (int i=0;i < delete_id.length;i++){
                jsonArray.put(delete_id[i]);
            }
            jsonObject.put("student_id", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestServer.getResultBean(this, url, jsonObject, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                ResultBean resultBean = (ResultBean) object;
                // Only an "ok" response leaves delete mode. The bottom bar is reset here, and
                // getStuHomeData then rebuilds the lists with is_delete set to "false", which also
                // empties the selection.
                if (resultBean.getResponse().equals("ok")){
                    showToastMsg("删除成功");
                    bottom_tv.setText("编写");
                    bottom_img.setBackgroundResource(R.mipmap.edit_icon);
                    bottom_num_tv.setVisibility(View.GONE);
                    //重新获取家校沟通数据
                    httpurl = Constant.getCommunicateInterf;
                    getStuHomeData(httpurl);
                }
            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, true);

    }

    /**
     * 请求家校沟通首页数据接口
     */
    public void getStuHomeData(String url) {
        // Replaces communicateResult with the server copy and returns to normal mode before
        // rebuilding the lists. It runs after a delete and on every resume except the first.
        RequestServer.getStuHomeData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                communicateResult = (CommunicateResult) object;
                is_delete = "false";
                setListData();
            }

            @Override
            public void onFail(Object object) {
            }
        }, true, true, false);
    }

    /**
     * 首次显示不请求，之后每次回到页面刷新首页数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate, which already drew the intent data, so only later
        // resumes refetch, for example after returning from the compose or detail screen.
        if (isfirst){
            isfirst=false;
        }else{
            getStuHomeData(Constant.getCommunicateInterf);//首页刷新接口
        }
    }
}
