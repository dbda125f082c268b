/*
 * Lets a user write a message to students. It flattens the class-grouped roster from the launching
 * intent into one list, filters that list as names are typed into the recipient field, and sends
 * the message text to the chosen students. The recipient field holds chosen names, each followed
 * by "、". A text watcher compares the text before and after every edit to decide whether to show
 * everyone, filter by the last typed fragment, or drop a removed name from the selection.
 * Recipients can also be picked in SchHomeAddActivity, whose returned list replaces select_stus. A
 * successful send clears the message and fetches page 1 of the sent content, which is shown in
 * SchSendInfoActivity.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.adapter.SchHomeStuInfoAdapter;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.CommunicateStuData;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.CommunicateStuResult;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.CommunicateStulistData;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.StudentContentResult;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchHomeEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static SchHomeEditActivity mc=null;
    private Bundle bundle=null;
    private Intent intent =null;
    private TextView title_tv;
    private ImageView back_img;
    private ImageButton add_btn,send_btn;
    /**
     * Static fields, so they point at the views of whichever instance last ran initUi.
     */
    public static EditText send_content_ed,add_stu_ed;
    private ListView stu_info_lv;
    private LinearLayout text_layout;
    private TextView nodata_tv;
    private LayoutInflater inflater;
    String str_text;
    private int editStart;
    private int editEnd;
    private CharSequence temp;
    private String student_id="";
    private String sms_content="";
    /**
     * Static and shared across instances: classNameList is cleared whenever the adapter is
     * rebuilt, and posList is cleared at the start of every recipient-field edit.
     */
    public static List<String> classNameList=new ArrayList<>();
    public static List<Integer> posList=new ArrayList<>();
    private SchHomeStuInfoAdapter infoAdapter=null;
    private CommunicateStuResult communicateStuResult=null;
    private List<CommunicateStulistData> Class_stu_datas=null;

    private List<CommunicateStuData> stus=null;
    /**
     * All_stus is the full flattened roster, and add_stus is the subset shown in the list. Both
     * are refilled in place by setListData, and the adapter receives add_stus together with
     * select_stus.
     */
    private List<CommunicateStuData> All_stus=new ArrayList<>();
    private List<CommunicateStuData> add_stus=new ArrayList<>();
    private CommunicateStuData communicateStuData=null;
    private String pageno="";
    /**
     * Chosen recipients. onActivityResult replaces this list object outright; the setText that
     * follows fires the watcher, which builds a new adapter holding the new list.
     */
    private ArrayList<CommunicateStuData> select_stus=new ArrayList<>();
    /**
     * Set when the picker returns. It is flipped each time the watcher takes its show-all branch,
     * so after that one edit it is false again.
     */
    private boolean isReturn=false;
    private LinearLayout list_layout=null;
    /**
     * Lets the first onResume skip the reload, since initUi has already filled the lists.
     */
    private Boolean isfirst=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater=LayoutInflater.from(this);
        mc=this;
        // Must come before initUi, because initUi calls setListData, which reads
        // communicateStuResult; it stays null if the intent has no "bean" extra.
        receiveBundle();
        initUi();

    }

    private void receiveBundle() {
        bundle=getIntent().getExtras();
        if (bundle!=null&&bundle.containsKey("bean")){
            communicateStuResult   = (CommunicateStuResult) bundle.getSerializable("bean");
        }
    }

    public void initUi(){
        setContentView(R.layout.activity_home_edit);
        title_tv= (TextView) findViewById(R.id.top_infotxt);
        title_tv.setText("新消息");
        back_img = (ImageView) findViewById(R.id.top_btnback);
        add_stu_ed = (EditText) findViewById(R.id.add_stu_ed);
        add_stu_ed.setText("");
        send_content_ed = (EditText) findViewById(R.id.send_content_ed);
        send_content_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the message field throws away a recipient text that has no "、", that
                // is, a search fragment with no confirmed name in it.
                if(hasFocus&&!add_stu_ed.getText().toString().contains("、")){
                    add_stu_ed.setText("");
                }
            }
        });
        text_layout= (LinearLayout) findViewById(R.id.text_layout);
        text_layout.setVisibility(View.GONE);
        add_btn = (ImageButton) findViewById(R.id.add_btn);
        add_btn.setOnClickListener(this);
        send_btn = (ImageButton) findViewById(R.id.send_btn);
        send_btn.setOnClickListener(this);
        list_layout = (LinearLayout) findViewById(R.id.list_layout);
        stu_info_lv = (ListView) findViewById(R.id.stu_info_lv);
        setListData();
        nodata_tv = (TextView) findViewById(R.id.nodata_tv);
        // nodata stays true only when every class has an empty student list, or when there are no
        // classes at all; then the "no data" text replaces the list layout.
        boolean nodata=true;
        for (int i=0;i<Class_stu_datas.size();i++){
            if(Class_stu_datas.get(i).getStus().size()!=0){
                nodata=false;
            }
        }
        if(nodata){
            nodata_tv.setVisibility(View.VISIBLE);
            list_layout.setVisibility(View.GONE);
        }
        classNameList.clear();
        infoAdapter=new SchHomeStuInfoAdapter(this,add_stus,select_stus);
        stu_info_lv.setAdapter(infoAdapter);
        infoAdapter.notifyDataSetChanged();
        add_stu_ed.addTextChangedListener(new TextWatcher() {
            private int startL=0;
            private int endL=0;
            private String startS="";
            private String endS="";
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // The pre-edit length and text are kept so that afterTextChanged can tell whether
                // the edit grew or shrank the field.
                startL=s.toString().length();
                startS=s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                posList.clear();
                endL=s.toString().length();
                endS=s.toString();
                // An emptied field reloads the whole roster into the list.
                if(endS.equals("")){
                    setListData();
                    classNameList.clear();
                    infoAdapter=new SchHomeStuInfoAdapter(SchHomeEditActivity.this,add_stus,select_stus);
                    stu_info_lv.setAdapter(infoAdapter);
                    infoAdapter.notifyDataSetChanged();
                }else{
                    String delete="";
                    // Show-all case: the text ends in "、" and either the field was empty before
                    // this edit, or the edit follows a picker return. Example: the picker returns
                    // Ann and Bob, setText turns "" into "Ann、Bob、", and every student is listed.
                    if((endS.length()!=0&&startS.length()==0&&endS.charAt(endS.length()-1)=='、')||(isReturn&&endS.charAt(endS.length()-1)=='、')){
                        add_stus.clear();
                        for (int k = 0; k < All_stus.size(); k++) {
                            communicateStuData = All_stus.get(k);
                            add_stus.add(communicateStuData);
                        }
                        isReturn=!isReturn;

                    }else {
                        // Since && binds tighter than ||, the filter below runs when the old text
                        // ended in a partial fragment after a name, or when the new text does not
                        // end in "、".
                        if(endL>startL){
                            //增加文字
                            if(startS.contains("、")&&startS.charAt(startS.length()-1)!='、'||endS.charAt(endS.length()-1)!='、'){
                                add_stus.clear();
                                // split drops trailing empty strings, so only the last typed
                                // fragment is searched. Example: "Ann、Bo" searches for "Bo", and
                                // "Ann、B" becoming "Ann、B、" searches for "B".
                                String[] temp=endS.split("、");
                                String search="";
                                search=temp[temp.length-1];
                                for (int k = 0; k < All_stus.size(); k++) {
                                    communicateStuData = All_stus.get(k);
                                    if((communicateStuData.getReal_name()).contains(search)){
                                        add_stus.add(communicateStuData);
                                    }
                                }
                                if(add_stus.size()==0){
                                    showShortToastMsg("没有找到联系人");
                                }

                            }
                        }else if(endL<startL){
                            // Both indexes are valid because the field shrank and is not empty.
                            // This branch handles deleting the "、" after a name. Example:
                            // "Ann、Bob、" becoming "Ann、Bob" takes "Bob" as the name to drop.
                            if(startS.charAt(startL-1)=='、'&&endS.charAt(endL-1)!='、'){
                                //减少人名
                                String[] temp=endS.split("、");
                                if(endS.contains("、")){
                                    delete=temp[temp.length-1];
                                }else {
                                    delete=endS;
                                }
                                int tempInt=-1;
                                for (int j=0;j<select_stus.size();j++){
                                    // Matches on real name and removes only the first student with
                                    // that name.
                                    if(select_stus.get(j).getReal_name().equals(delete)){
                                        tempInt=j;
                                        break;
                                    }
                                }
                                if(tempInt!=-1){
                                    select_stus.remove(tempInt);
                                }
                                StringBuffer buffer=new StringBuffer("");
                                for (int i=0;i<select_stus.size();i++){

                                    buffer.append(select_stus.get(i).getReal_name()+"、");
                                }
                                // Rewriting the field with the remaining names runs this watcher
                                // again with the new text.
                                add_stu_ed.setText(buffer.toString());
                                // The cursor is moved to the end only when some names remain.
                                if(!TextUtils.isEmpty(buffer.toString()))
                                    add_stu_ed.setSelection(buffer.toString().length());
                            }else {
                                // Other deletions: list every student whose name contains any
                                // typed fragment. A student who matches more than one fragment is
                                // added only once. An empty last fragment (search.equals(""))
                                // adds every student.
                                String[] temp=endS.split("、");
                                String search="";
                                search=temp[temp.length-1];
                                add_stus.clear();
                                // Example: "Ann、Bo" gives the fragments "Ann" and "Bo", so
                                // students matching either one are listed.
                                for (int j=0;j<temp.length;j++){
                                    for (int i=0;i<All_stus.size();i++){
                                        communicateStuData = All_stus.get(i);
                                        if(((communicateStuData.getReal_name()).contains(temp[j])||search.equals(""))&&!add_stus.contains(communicateStuData)){
                                            add_stus.add(communicateStuData);
                                            LogUtil.showPrint(temp[j]);
                                        }
                                    }
                                }
                                if(add_stus.size()==0){
                                    showShortToastMsg("没有找到联系人");
                                }
                            }

                        }

                    }
                    // Every non-empty branch ends here, with a new adapter over the current
                    // add_stus and select_stus.
                    classNameList.clear();
                    infoAdapter=new SchHomeStuInfoAdapter(SchHomeEditActivity.this,add_stus,select_stus);
                    stu_info_lv.setAdapter(infoAdapter);
                    infoAdapter.notifyDataSetChanged();
                }

            }
        });
        send_content_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The limit is checked on the trimmed text captured in onTextChanged. When it is
                // exceeded, the range from one character before the selection start up to the
                // selection end is removed. Example: typing a 201st character at the end with the
                // cursor at 201 deletes the range 200 to 201.
                editStart = send_content_ed.getSelectionStart();
                editEnd = send_content_ed.getSelectionEnd();
                str_text=send_content_ed.getText().toString();
                final String str=String.valueOf(temp).trim();
                if(str.length()>200){
                    showShortToastMsg("短信内容不能超过200字");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    // setText runs this watcher again, but the text is back at the limit, so
                    // nothing more is deleted.
                    send_content_ed.setText(s);
                    // The restored cursor is clamped so that it cannot pass the shortened text.
                    send_content_ed.setSelection(Math.min(tempSelection, send_content_ed.length()));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_btnback:
                finish();
                break;
            case R.id.add_btn:
                // Same rule as the message field's focus listener: a fragment with no "、" is
                // cleared before the picker opens.
                if(!add_stu_ed.getText().toString().contains("、")){
                    add_stu_ed.setText("");
                }
                intent=new Intent();
                intent.setClass(this,SchHomeAddActivity.class);
                intent.putExtra("bean",communicateStuResult);
                // Request code 1. onActivityResult acts only when the result code is also 1.
                startActivityForResult(intent,1);
                break;
            case R.id.send_btn:
                student_id="";
                if(select_stus.size()==0){
                    Toast.makeText(SchHomeEditActivity.this,"请选择收件人",Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    for (int n=0;n<select_stus.size();n++){
                        // Each user id is preceded by "|" and one "|" closes the string. Example:
                        // ids 5 and 9 give "|5|9|".
                        student_id+="|"+select_stus.get(n).getUser_id();
                    }
                    student_id+="|";
                }

                sms_content=send_content_ed.getText().toString().trim();
                // Checks run in order: recipients first, then empty text, then length over 200
                // after trimming.
                if("".equals(sms_content)){
                    Toast.makeText(SchHomeEditActivity.this,R.string.have_no_text,Toast.LENGTH_SHORT).show();
                    return;
                }else if(sms_content.length()>200){
                    Toast.makeText(SchHomeEditActivity.this,"内容输入超限!",Toast.LENGTH_SHORT).show();
                    return;
                }
                httpurl=Constant.sendStudentCommuContentInterf;
                getSendContentData(httpurl);
                break;
        }
    }

    /**
     * Posts student_id and sms_content as JSON. Only a response of "ok" clears the message and
     * requests the sent content, which reuses the student_id built for the send.
     */
    public void getSendContentData(String url){
        try {
            JSONObject params = new JSONObject();
            params.put("student_id", student_id);
            params.put("sms_content", sms_content);
            RequestServer.getResultBean(this, url, params, new RequestServer.Callback(){
                @Override
                public void onSuccess(Object object) {
                    ResultBean resultBean = (ResultBean)object;
                    if(resultBean.getResponse().equals("ok")){
                        showToastMsg("发送成功");
                        send_content_ed.setText("");
                        pageno = "1";
                        // The page number and a "/" are appended to the base path. Example: page
                        // "1" gives the base path followed by "1/".
                        httpurl= Constant.getStudenContent+pageno+"/";
                        getStuContentData(httpurl);
                    }
                }

                @Override
                public void onFail(Object object) {

                }
            },true,true,true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode,
                                    Intent data) {
        if(requestCode==1&&resultCode==1){
            isReturn=true;
            select_stus.clear();
            // Expects the returned intent to hold a bundle named "bundle" with an ArrayList of
            // CommunicateStuData under "select_stus".
            select_stus=(ArrayList<CommunicateStuData>) data.getBundleExtra("bundle").getSerializable("select_stus");
            StringBuffer buffer=new StringBuffer("");
            for (int i=0;i<select_stus.size();i++){

                buffer.append(select_stus.get(i).getReal_name()+"、");
            }
            // This setText fires the recipient watcher. Because isReturn is true and the text ends
            // in "、", the watcher lists every student and rebuilds the adapter with the new
            // select_stus.
            add_stu_ed.setText(buffer.toString());
            LogUtil.showPrint(add_stu_ed.getText().toString()+"'''''''''''''");
            add_stu_ed.setSelection(add_stu_ed.length());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * On success, the fetched content is passed to SchSendInfoActivity under "bean".
     */
    public void getStuContentData(String url){
        JSONObject params=new JSONObject() ;
        try {
            params.put("student_id", student_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestServer.getStuContentData(this, url, params, new RequestServer.Callback(){
            @Override
            public void onSuccess(Object object) {
                StudentContentResult studentContentResult  = (StudentContentResult)object;
                intent=new Intent();
                intent.setClass(SchHomeEditActivity.this,SchSendInfoActivity.class);
                intent.putExtra("bean",studentContentResult);
                startActivity(intent);

            }

            @Override
            public void onFail(Object object) {

            }
        },true,true,true);
    }

    @Override
    protected void onResume() {
        if(isfirst){
            isfirst=false;
        }else {
            // Later resumes reload the lists in place; the adapter still holds the same add_stus
            // object, so notifying it is enough.
            setListData();
            infoAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * Both lists are cleared first, so repeated calls do not duplicate entries. Each student
     * object is stamped with its class's name before being added, which changes the objects held
     * in communicateStuResult itself. Requires communicateStuResult to be non-null.
     */
    public void setListData(){
        All_stus.clear();
        add_stus.clear();
        Class_stu_datas=communicateStuResult.getData();
        for (int i=0;i<Class_stu_datas.size();i++){
            List<CommunicateStuData> data=Class_stu_datas.get(i).getStus();
            for (int j=0;j<data.size();j++){
                CommunicateStuData data1=data.get(j);
                data1.setClass_name(Class_stu_datas.get(i).getClass_name());
                All_stus.add(data1);
            }
        }
        // add_stus starts as a full copy of the roster, so the list shows every student until a
        // search narrows it.
        for (int k = 0; k < All_stus.size(); k++) {
            communicateStuData = All_stus.get(k);
            add_stus.add(communicateStuData);
        }
    }
}
