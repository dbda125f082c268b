/*
 * Lets a teacher send a holiday math assignment to chosen classes. The class list, paper bean and
 * an "active" season flag come from the Intent extras. Every class starts selected; the grid
 * toggles each class's is_select flag, the two tile pairs set isAll and send_pwd, and the confirm
 * dialog supplies the SMS text. On confirm, getSendTaskData builds one JSON request from the flags
 * and those fields, and on success closes this screen and SummerWorkActivity. The is_select flags
 * on the shared classDatas items are the single source the grid, the send check and the request
 * all read, and menuClassData is reused as a scratch reference by several methods.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.application.AppManager;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.javabean.menu.MenuClassData;
import com.sybelia.xcp_stu.prim_math.javabean.summer.SummerPapersBean;
import com.sybelia.xcp_stu.prim_math.javabean.summer.UnitClassBean;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.TaskSendData;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.WorkListResult;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.LogUtil;
import com.sybelia.xcp_stu.widgets.MyGridView;
import com.sybelia.xcp_stu.widgets.SendMessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:数学暑假作业 布置作业
 */
public class SummerWorkSendActivity extends BaseActivity implements View.OnClickListener{
    private ImageView back_img;
    private ImageView right_btn;//消息
    private TextView title_tv;
    private RelativeLayout lay_top1,lay_top2; //上层
    private RelativeLayout lay_bottom1,lay_bottom2; //下层
    private RelativeLayout lay_bottom3,lay_bottom4; //下层2
    MyGridView class_gridView;
    private LayoutInflater inflater;

    private Bundle bundle = null;
    /**
     * Items come from the "class_list" extra; an is_select of "1" marks a class as chosen.
     * setTaskClassData iterates it during onCreate, so the extra must be present.
     */
    List<MenuClassData> classDatas = null;
    private GridAdapter gridAdapter = null;
    /**
     * Mirrors the selected items: filled in setTaskClassData and kept in step by the grid click
     * handler, which adds or removes the same object it flags.
     */
    private List<MenuClassData> selsect_class = new ArrayList<>();
    /**
     * Set to 0 or 1 by bottomChange and sent as each selected class's "type"; it starts at 0, the
     * same value the first option sets.
     */
    private int isAll = 0;//是否包含未选班级
    /**
     * "0" or "1" as chosen by bottomChange2, sent unchanged as "send_pwd".
     */
    private String send_pwd = "0";//是否设置打开密码
    private LinearLayout lay_middle;

    private ArrayList<UnitClassBean> papers = null;
    private SummerPapersBean summerPapersBean;
    private String sms_message = "";
    /**
     * Comma-joined unit class ids of the selected classes, built in the confirm handler of
     * sendMessage.
     */
    private String classid = "";
    private SendMessageDialog.Builder ibuilder;
    private boolean isAtOnce = true;//是否即时发布
    List<TaskSendData> select_lists = new ArrayList<>();
    int topPos = 0;
    private Dialog dialog = null;
    /**
     * Scratch reference reassigned by loops, the click handler and getView; it holds whichever
     * item was touched last, so its value means nothing between calls.
     */
    private MenuClassData menuClassData = null;
    /**
     * "1" gives summer wording in the title and the SMS; any other value, including the empty
     * default when the extra is absent, gives winter wording.
     */
    private String active = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initUi, which reads active for the title and classDatas through
        // setTaskClassData.
        receiveBundle();
        inflater = LayoutInflater.from(this);
        initUi();
    }

    /**
     * 取出Bundle值
     */
    private void receiveBundle() {
        bundle= getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey("class_list")){
                // Unchecked cast: the extra must hold a serializable List of MenuClassData.
                classDatas = (List<MenuClassData>) bundle.getSerializable("class_list");
            }
            if (bundle.containsKey("paperbean")) {
                summerPapersBean = (SummerPapersBean) bundle.getSerializable("paperbean");
                papers = summerPapersBean.getPapers();
            }
            if (bundle.containsKey("active")) {
                active = bundle.getString("active");
            }
        }
    }

    /**
     * 初始化UI
     */
    private void initUi() {
        setContentView(R.layout.activity_summer_send);
        right_btn = (ImageView) findViewById(R.id.top_pop);
        // The message button in the shared top bar is not used on this screen.
        right_btn.setVisibility(View.GONE);
        title_tv = (TextView) findViewById(R.id.top_infotxt);
        // Only "1" is summer, as on the screens before this one.
        title_tv.setText(active.equals("1") ? "发布暑假作业" : "发布寒假作业");
        back_img = (ImageView) findViewById(R.id.top_btnback);
        back_img.setVisibility(View.VISIBLE);

        class_gridView = (MyGridView) findViewById(R.id.class_gridView);

        lay_bottom1 = (RelativeLayout) findViewById(R.id.lay_bottom1);
        lay_bottom2 = (RelativeLayout) findViewById(R.id.lay_bottom2);
        lay_bottom3 = (RelativeLayout) findViewById(R.id.lay_bottom3);
        lay_bottom4 = (RelativeLayout) findViewById(R.id.lay_bottom4);

        // The four option tiles all route to onClick, which maps each id to a bottomChange or
        // bottomChange2 position.
        lay_bottom1.setOnClickListener(this);
        lay_bottom2.setOnClickListener(this);
        lay_bottom3.setOnClickListener(this);
        lay_bottom4.setOnClickListener(this);

        // Runs last because it needs class_gridView and inflater, both set above.
        setTaskClassData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btnback:
                finish();
            case R.id.lay_bottom1:
                bottomChange(0);
                break;

            case R.id.lay_bottom2:
                bottomChange(1);
                break;

            case R.id.lay_bottom3:
                bottomChange2(0);
                break;

            case R.id.lay_bottom4:
                bottomChange2(1);
                break;

            case R.id.sms_btn:
                Boolean class_is_select = false;//是否选择班级
                // Any item flagged "1" makes the send valid; the loop does not stop early, so
                // menuClassData ends on the last class.
                for(int i=0;i<classDatas.size();i++){
                    menuClassData = classDatas.get(i);
                    if(menuClassData.getIs_select().equals("1")){
                        class_is_select = true;
                    }
                }
                if(!class_is_select){
                    showToastMsg("请选择要发送的班级");
                    break;
                }
                if(isAll == -1){
                    showShortToastMsg("请选择接收作业的范围");
                    break;
                }

                topPos = 3;
                sendMessage();
                break;
        }
    }

    /**
     * Builds the default SMS from the season word chosen by active and the teacher name stored in
     * preferences (empty if none is stored), then shows it in an editable dialog; the request is
     * only sent from the dialog's confirm button.
     */
    public void sendMessage() {
        String tea_name = PreferencesManager.getInstance().getString(
                "tea_name", "");
        sms_message ="家长您好，" + (active.equals("1") ? "暑假" : "寒假") + "作业已发到同步课堂网站，共30套作业，作业截止时间2016年8月31日，请您及时督促孩子完成作业并登录同步课堂（www.school-portal.example）进行核对提交，查出薄弱知识进行学习和针对性训练，及时查缺补漏。" +
                "【"+tea_name+"老师】";
        ibuilder = new SendMessageDialog.Builder(this,sms_message);//传递短信内容
        ibuilder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the text back from the builder so edits made in the dialog are what gets
                // sent.
                sms_message = ibuilder.getMesage();
                // An empty text only shows a toast; no request is made.
                if (TextUtils.isEmpty(sms_message)) {
                    showShortToastMsg("短信内容不能为空");
                } else {
                    httpurl = Constant.sendSummer;//发布暑假作业接口
                    for (int j = 0; j < classDatas.size(); j++) {
                        MenuClassData menuClassData = classDatas.get(j);
                        if (menuClassData.getIs_select().equals("1")) {
                            // Each selected id is appended with a trailing comma, e.g. ids 12 and
                            // 15 give "12,15,".
                            classid += menuClassData.getUnit_class_id() + ",";
                        }
                    }
                    // Drops the last comma, turning "12,15," into "12,15"; the sms_btn branch
                    // checks that at least one class is selected before calling sendMessage, so
                    // there is a comma to drop.
                    classid = classid.substring(0, classid.length() - 1);
                    getSendTaskData(httpurl);
                    dialog.dismiss();
                }
            }
        });
        ibuilder.create().show();
    }

    /**
     * 发布作业
     */
    public void getSendTaskData(String url) {
        // Request shape:
        // {"class_id":[{"class_id":id,"type":isAll},...],"content":text,"send_pwd":"0" or "1"},
        // with one array entry per class whose is_select is "1".
        JSONObject params= new JSONObject();
        JSONArray classArray = new JSONArray();

        try {
            for(int j=0;j<classDatas.size();j++) {
                MenuClassData menuClassData = classDatas.get(j);

                if(menuClassData.getIs_select().equals("1")) {// 1、判断班级是否选中
                    JSONObject classParam = new JSONObject();
                    classParam.put("class_id", menuClassData.getUnit_class_id());
                    // Every selected class gets the same type, because isAll is one screen-wide
                    // choice.
                    classParam.put("type", isAll);//全部学生 未选的不加密
                    classArray.put(classParam);
                }
            }

            params.put("class_id", classArray);           //班级
            params.put("content", sms_message);         //内容
            params.put("send_pwd",send_pwd);//是否设置打开密码
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.showError(SummerWorkSendActivity.class,"发作业传送参数"+params.toString());
        RequestServer.getResultBean(this, url, params, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                showToastMsg("发送成功");
                if(dialog !=null)
                    dialog.dismiss();
                AppManager.getAppManager().finishSpecailActivity(SummerWorkActivity.class);
                finish();
            }
            @Override
            public void onFail(Object object) {
            }
        }, true, true, true);
    }

    /**
     * 获取暑假作业
     */
    public void getTaskListData(String url) {
        // Sends an empty paper id, order "0" and an empty begin_time. On success it passes the
        // WorkListResult to SummerPaperListActivity under "bean" and closes this screen.
        JSONObject params= new JSONObject();
        try {
            params.put("id","");           //卷子id
            params.put("order", "0");         //是否即时
            params.put("begin_time","");//定制时间
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestServer.getWrokListData(this, url, params, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                WorkListResult workListResult = (WorkListResult)object;
                Intent intent = new Intent();
                intent.setClass(SummerWorkSendActivity.this,SummerPaperListActivity.class);
                intent.putExtra("bean",workListResult);
                startActivity(intent);
                finish();
            }
            @Override
            public void onFail(Object object) {
            }
        }, true, true, true);
    }
    /**
     * 更改布置作业方式
     * @param pos
     */
    public void bottomChange(int pos) {
        // Position 0 sets isAll to 0, and any other value sets it to 1. The chosen tile gets the
        // "y" background and icon with white text; the other gets the "n" pair with grey text, so
        // exactly one tile of the pair looks active.
        if (pos == 0) {
            isAll =0;

            lay_bottom1.setBackgroundResource(R.drawable.push_work_y_bg);
            ImageView top_img = (ImageView)findViewById(R.id.iv_bottom1);
            top_img.setImageDrawable(getResources().getDrawable(R.mipmap.push_work_y));
            TextView call_cls_num = (TextView)findViewById(R.id.tv_bottom1);
            call_cls_num.setTextColor(Color.parseColor("#FFFFFF"));

            lay_bottom2.setBackgroundResource(R.drawable.push_work_n_bg);
            ImageView bottom_img2 = (ImageView)findViewById(R.id.iv_bottom2);
            bottom_img2.setImageDrawable(getResources().getDrawable(R.mipmap.push_work_n));
            TextView tv_bottom2 = (TextView)findViewById(R.id.tv_bottom2);
            tv_bottom2.setTextColor(Color.parseColor("#999999"));

        }else{
            isAll =1;

            lay_bottom1.setBackgroundResource(R.drawable.push_work_n_bg);
            ImageView top_img = (ImageView)findViewById(R.id.iv_bottom1);
            top_img.setImageDrawable(getResources().getDrawable(R.mipmap.push_work_n));
            TextView call_cls_num = (TextView)findViewById(R.id.tv_bottom1);
            call_cls_num.setTextColor(Color.parseColor("#999999"));

            lay_bottom2.setBackgroundResource(R.drawable.push_work_y_bg);
            ImageView bottom_img2 = (ImageView)findViewById(R.id.iv_bottom2);
            bottom_img2.setImageDrawable(getResources().getDrawable(R.mipmap.push_work_y));
            TextView tv_bottom2 = (TextView)findViewById(R.id.tv_bottom2);
            tv_bottom2.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * 设置是否密码
     * @param pos
     */
    public void bottomChange2(int pos) {
        // Same two-tile pattern as bottomChange for the password option: position 0 stores "0" and
        // lights tile 3, and any other position stores "1" and lights tile 4.
        if (pos == 0) {
            send_pwd= "0";

            lay_bottom3.setBackgroundResource(R.drawable.push_work_y_bg);
            ImageView top_img = (ImageView)findViewById(R.id.iv_bottom3);
            top_img.setImageDrawable(getResources().getDrawable(R.mipmap.push_work_y));
            TextView call_cls_num = (TextView)findViewById(R.id.tv_bottom3);
            call_cls_num.setTextColor(Color.parseColor("#FFFFFF"));

            lay_bottom4.setBackgroundResource(R.drawable.push_work_n_bg);
            ImageView bottom_img2 = (ImageView)findViewById(R.id.iv_bottom4);
            bottom_img2.setImageDrawable(getResources().getDrawable(R.mipmap.push_work_n));
            TextView tv_bottom2 = (TextView)findViewById(R.id.tv_bottom4);
            tv_bottom2.setTextColor(Color.parseColor("#999999"));

        }else{
            send_pwd = "1";

            lay_bottom3.setBackgroundResource(R.drawable.push_work_n_bg);
            ImageView top_img = (ImageView)findViewById(R.id.iv_bottom3);
            top_img.setImageDrawable(getResources().getDrawable(R.mipmap.push_work_n));
            TextView call_cls_num = (TextView)findViewById(R.id.tv_bottom3);
            call_cls_num.setTextColor(Color.parseColor("#999999"));

            lay_bottom4.setBackgroundResource(R.drawable.push_work_y_bg);
            ImageView bottom_img2 = (ImageView)findViewById(R.id.iv_bottom4);
            bottom_img2.setImageDrawable(getResources().getDrawable(R.mipmap.push_work_y));
            TextView tv_bottom2 = (TextView)findViewById(R.id.tv_bottom4);
            tv_bottom2.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * 设置发布作业班级
     */
    public void setTaskClassData(){
        // Marks every class as selected up front, so by default the assignment goes to all
        // classes.
        for(int i=0;i<classDatas.size();i++){
            menuClassData = classDatas.get(i);
            menuClassData.setIs_select("1");
            selsect_class.add(menuClassData);
        }
        gridAdapter = new GridAdapter();
        class_gridView.setAdapter(gridAdapter);

        class_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping toggles the flag between "1" and ""; only "1" counts as selected
                // anywhere in this class.
                menuClassData = classDatas.get(position);
                if (menuClassData.getIs_select().equals("1")) {
                    menuClassData.setIs_select("");
                    // remove relies on MenuClassData equality to find the item added earlier.
                    selsect_class.remove(menuClassData);
                } else {
                    menuClassData.setIs_select("1");
                    selsect_class.add(menuClassData);
                }
                // Redraws the grid so getView shows the new flag as a background change.
                gridAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Reads classDatas directly rather than a copy, so flag changes made elsewhere show after
     * notifyDataSetChanged.
     */
    class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return classDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return classDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Also overwrites the shared menuClassData field on each row drawn.
            menuClassData = classDatas.get(position);
            ViewHolder holder = null;
            // Reuses recycled rows through the ViewHolder tag, so only new rows inflate the layout
            // and look up class_tv.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.view_class_item, null);
                holder.class_tv = (TextView) convertView
                        .findViewById(R.id.class_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Selected classes get the active background, and all others get the plain one.
            if (menuClassData.getIs_select().equals("1")) {
                holder.class_tv.setBackgroundResource(R.mipmap.pub_select_cls_activebg);
            } else {
                holder.class_tv.setBackgroundResource(R.mipmap.pub_select_cls_bg);
            }
            holder.class_tv.setText(menuClassData.getUnit_class_name());
            return convertView;
        }

        class ViewHolder {
            TextView class_tv;
        }
    }
}
