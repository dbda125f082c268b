/*
 * Shows the account settings screen. onCreate requests the account data first, and only after that
 * request succeeds does init() bind the views and build a five-row list. A row click is dispatched
 * by its icon resource id to the class, textbook, workbook, feedback or version-check flow.
 * strBace holds each row's detail text; the static handler and onActivityResult update it and then
 * refresh the adapter. A version check can download an update apk on a background thread and hand
 * it to the installer only when its signing certificates match the installed app. Logout clears
 * the stored login values and starts a fresh login task.
 */
package com.sybelia.xcp_stu.set.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.adapter.CornerListViewAdapter;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.javabean.BookBean;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.set.Javabean.Book.WorkBookResult;
import com.sybelia.xcp_stu.set.Javabean.set.ClassSetData;
import com.sybelia.xcp_stu.set.Javabean.set.ClassSetResult;
import com.sybelia.xcp_stu.set.Javabean.set.SettingManageBean;
import com.sybelia.xcp_stu.set.Javabean.set.SystemInfoResult;
import com.sybelia.xcp_stu.set.Javabean.set.VersionCheck;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.DialogUtil;
import com.sybelia.xcp_stu.utils.GlobalTools;
import com.sybelia.xcp_stu.utils.LogUtil;
import com.sybelia.xcp_stu.utils.StudentSharedPreferences;
import com.sybelia.xcp_stu.utils.Tools;
import com.sybelia.xcp_stu.widgets.RoundAndCircleImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;

public class SettingActivity extends BaseActivity {

    private ListView manage_list;
    private RoundAndCircleImageView img_head;
    private TextView text_name;
    private ImageView top_btnback;
    private TextView top_infotxt;
    private TextView text_info;
    private RelativeLayout set_layout;
    private LinearLayout fail_layout;
    private Button load_again;
    private ImageView top_pop;
    private Button existBtn;
    CornerListViewAdapter adapter;
    Intent intent;

    /**
     * setStr and setImage are parallel arrays with one entry per row. Item clicks switch on the
     * image id the adapter returns for a position, so each image id must stay distinct.
     */
    int[] setStr = {R.string.set_class, R.string.set_book, R.string.set_wookbook, R.string.feed_advice, R.string.check_version};
    int[] setImage = {R.mipmap.set_class, R.mipmap.set_book, R.mipmap.set_workbook, R.mipmap.set_feedback, R.mipmap.set_checkversion};
    /**
     * Detail text for each row, passed to the adapter alongside setStr. Only indices 0 to 2 are
     * written here (school and class, textbook, workbook); the rest stay empty.
     */
    String[] strBace = {"", "", "", "", "", "", "", ""};

    SettingManageBean manageBean=null;
    ClassSetResult classSetResult=null;
    List<ClassSetData> classSetDatas=new ArrayList<>();
    private KJBitmap kjBitmap = null;
    /**
     * Lets onResume skip the first resume, because onCreate already sends the account request.
     */
    private Boolean isfirst=true;
    /**
     * Static so other screens can reach it through getHandler(). It is rebuilt in onCreate and set
     * to null in onDestroy, so callers must check for null.
     */
    private static Handler handler=null;
    StudentSharedPreferences preferences;
    private String book_id="";
    ArrayList<String> nameList=new ArrayList<>();
    private List<BookBean> bookBeanList=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler exists before any request is sent, so getHandler() returns it while this
        // screen is loading.
        initHandler();
        kjBitmap = new KJBitmap();
        setContentView(R.layout.activity_set_layout);
        set_layout= (RelativeLayout) findViewById(R.id.set_layout);
        fail_layout= (LinearLayout) findViewById(R.id.fail_layout);
        load_again= (Button) findViewById(R.id.reload_btn);
        top_infotxt = (TextView) findViewById(R.id.top_infotxt);
        String str = getResources().getString(R.string.account_manager);
        top_infotxt.setText(str);
        // init() reads manageBean, so binding the list and header waits until this request
        // succeeds.
        getAccountHttpData();
    }
    /**
     * Runs from the account request's success callback, and again after every refetch from
     * onResume. The preferences object is created only on the first run.
     */
    private void init() {
        if (preferences==null){
            preferences=new StudentSharedPreferences(this);
        }
        set_layout.setVisibility(View.VISIBLE);
        fail_layout.setVisibility(View.GONE);
        intent = new Intent();
        top_btnback = (ImageView) findViewById(R.id.top_btnback);
        existBtn = (Button) findViewById(R.id.existBtn);
        existBtn.setBackgroundDrawable(
                GlobalTools.newSelector(this, R.mipmap.set_quit, R.mipmap.set_quit_press,R.mipmap.set_quit_press, R.mipmap.set_quit));
        img_head = (RoundAndCircleImageView) findViewById(R.id.img_head);
        text_name = (TextView) findViewById(R.id.text_name);
        text_info = (TextView) findViewById(R.id.text_info);
        initData();
    }
    public void initData(){
        // Requires manageBean to be non-null, which holds because init() is only called after a
        // successful account request.
        if (TextUtils.isEmpty(manageBean.getPortrait())){
            img_head.setBackgroundResource(R.mipmap.default_header);
        }else {
            kjBitmap.display(img_head, manageBean.getPortrait(),60,60);
        }
        String class_name="";
        text_name.setText(manageBean.getReal_name());
        // A class name is shown only when there is exactly one class. With zero or two classes,
        // both the header and row 0 show the school name alone.
        if (manageBean.getClassSetDatas().size()==1) {
            class_name = manageBean.getClassSetDatas().get(0).getUnit_class_name();
            text_info.setText(manageBean.getSchool_name() + class_name);
        }else{
            text_info.setText(manageBean.getSchool_name());
        }
        // class_name stays empty unless there is exactly one class, so row 0 always matches the
        // header text.
        strBace[0] = manageBean.getSchool_name()+class_name;
        strBace[1] = manageBean.getBook();
        strBace[2] = manageBean.getWorkbook();
        adapter = new CornerListViewAdapter(this, setStr, setImage, strBace, "false");
        manage_list = (ListView) findViewById(R.id.manage_list);
        manage_list.setAdapter(adapter);
        manage_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent();
                // The adapter returns the row's image resource id, not its text, so the switch
                // keys on icons. For example, position 4 gives R.mipmap.set_checkversion, which
                // calls versionCheck().
                int image = (Integer) adapter.getItem(position);
                switch (image) {
                    case R.mipmap.set_class:
                        getClassData();
                        break;
                    case R.mipmap.set_book:
                        // The stored "math_class" value tells BookSetActivity which flow opened
                        // it: empty for the textbook row, "set" for the workbook row.
                        PreferencesManager.getInstance().putString("math_class","");
                        intent.setClass(SettingActivity.this, BookSetActivity.class);
                        intent.putExtra("select", "book");
                        startActivity(intent);
                        break;
                    case R.mipmap.set_workbook:
                        PreferencesManager.getInstance().putString("math_class","set");
                        book_id=PreferencesManager.getInstance().getString("book_id","");
                        // A stored book_id of "0" sends the user to pick a textbook first. Any
                        // other value, including the "" default when nothing is stored, is
                        // appended to the workbook interface url and requested.
                        if (book_id.equals("0")){
                            intent.setClass(SettingActivity.this, BookSetActivity.class);
                            intent.putExtra("select", "book");
                            startActivity(intent);
                        }else {
                            httpurl=Constant.getWorkBookInterf+book_id;
                            getWorkBoookHttpData(httpurl);
                        }
                        break;
                    case R.mipmap.set_feedback:
                        intent.setClass(SettingActivity.this, UserAdviceActivity.class);
                        startActivity(intent);
                        break;
                    case R.mipmap.set_checkversion:
                        versionCheck();
                        break;
                }
            }
        });
        setlistData();
    }
    /**
     * On success it toasts the server message and rebuilds nameList from the workbook names. It
     * then opens WorkBookSetActivity with request code 1, so the returned result rebuilds the
     * list.
     */
    public void getWorkBoookHttpData(String url){
        RequestServer.getWorkBookData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                WorkBookResult workBookResult = (WorkBookResult) object;
                ResultBean resultBean = workBookResult.getResultBean();
                GlobalTools.setTaost(resultBean.getMessage(), SettingActivity.this);
                bookBeanList = workBookResult.getWorkbook_list();
                nameList.clear();
                for (int i=0;i<bookBeanList.size();i++){
                    BookBean bookbean=bookBeanList.get(i);
                    nameList.add(bookbean.getName());
                }
                intent.setClass(SettingActivity.this, WorkBookSetActivity.class);
                startActivityForResult(intent, 1);
                IntentAnim();
            }
            @Override
            public void onFail(Object object) {

            }
        }, true, true, false);
    }
    /**
     * Handles clicks by view id for the back button, the top_pop button and the logout button.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btnback:
                finish();
                break;
            case R.id.top_pop:
                getSystemInfo();
                break;
            case R.id.existBtn:
                // Logout resets the stored login state. The clear-task flags then make
                // LoginActivity the only activity in a new task, so Back cannot return to this
                // screen.
                PreferencesManager.getInstance().putString("isExist","0");
                PreferencesManager.getInstance().putString("sessionid", "");
                PreferencesManager.getInstance().putString("tea_name", "");
                PreferencesManager.getInstance().putBoolean("bindDevice",false);
                PreferencesManager.getInstance().putString("sub_id", "");
                Intent i=new Intent(this,LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this screen is destroyed, anyone calling getHandler() sees null.
        if (handler!=null){
            handler=null;
        }
    }
    public static Handler getHandler(){
        return handler;
    }
    private void initHandler() {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 100 may carry new class text in obj, which updates the header and row 0
                // before the existing adapter refreshes in place. Messages 2 and 3 rebuild the
                // whole list.
                switch(msg.what){
                    case 100:
                        if (msg.obj!=null) {
                            String str = msg.obj.toString();
                            strBace[0] = str;
                            text_info.setText(msg.obj.toString());
                        }
                        adapter.setData(setStr, setImage, strBace, "false");
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        setlistData();
                        break;
                    case 3:
                        setlistData();
                        break;
                }
            }
        };
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no data intent is ignored. Request code 0 is the textbook, 1 the workbook
        // and 5 the class; only 5 uses its returned string, while 0 and 1 just rebuild the list.
        if (data != null) {
            Bundle b = data.getExtras();
            String str = null;
            switch (requestCode) {
                case 0:
                    str = b.getString("book");
                    setlistData();
                    break;
                case 1:
                    str = b.getString("workbook");
                    setlistData();
                    break;
                case 5:
                    str = b.getString("classset");
                    if (str != null) {
                        strBace[0] = str;
                        text_info.setText(str);
                    }
                    setlistData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a new adapter and assigns it to the field, so later handler messages update this
     * instance. The click listener stays on the ListView and is kept. It needs manage_list, which
     * initData sets.
     */
    public void setlistData() {
        adapter = new CornerListViewAdapter(SettingActivity.this, setStr, setImage, strBace, "false");
        manage_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void versionCheck() {
        // Sends the installed version code as the api parameter.
        String url = Constant.newVersonInterf + "&api=" + Tools.getAppVersionCode(this);
        LogUtil.showError(SettingActivity.class, "url：" + url);
        RequestServer.getVersionCheck(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                final VersionCheck versionCheck = (VersionCheck) object;
                LogUtil.showError(SettingActivity.class,"升级信息："+new Gson().toJson(versionCheck));
                // Update code 2 shows a single-button dialog whose only choice is to upgrade. Code
                // 1 shows a two-button dialog, and declining stores today's date under "last_day".
                // Any other value toasts that there is no new version.
                if (versionCheck.getUpdate() == 2) {
                    new DialogUtil() {
                        @Override
                        public void positiveContent() {
                            openDialog( Constant.httpStr+"/tea/system/download/");
                        }
                        @Override
                        public void middleContent() {
                        }
                        @Override
                        public void negativeContent() {
                        }
                    }.singleDialog(SettingActivity.this, getString(R.string.tip_title), versionCheck.getContent(), "升级");
                } else if (versionCheck.getUpdate() == 1) {
                    new DialogUtil() {
                        @Override
                        public void positiveContent() {
                           openDialog( Constant.httpStr+"/tea/system/download/");
                        }
                        @Override
                        public void middleContent() {
                        }
                        @Override
                        public void negativeContent() {
                            PreferencesManager.getInstance().putString("last_day", Tools.getNowTimeWithFormat("yyyy-MM-dd"));
                        }
                    }.doubleDialog(SettingActivity.this,
                            getString(R.string.tip_title), versionCheck.getContent(), "升级", "暂不升级");
                } else {
                    showToastMsg(R.string.no_new_version);
                }
            }
            @Override
            public void onFail(Object object) {

            }
        }, true, true, false);
    }
    /**
     * The progress dialog cannot be cancelled. Download, signature check and install run on a
     * separate thread, and failure toasts are posted through showToastMsgOnUiThread.
     */
    private void openDialog(final String url) {
        final ProgressDialog pd;
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.setCancelable(false);
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(url, pd);
                    sleep(3000);
                    // The installer is launched only when the certificates match. Any exception
                    // during download or checking ends in the same failure toast as a mismatch.
                    if (isSignedWithAppKey(SettingActivity.this, file)) {
                        installApk(file);
                    } else {
                        showToastMsgOnUiThread("更新失败");
                    }
                    pd.dismiss();
                } catch (Exception e) {
                    pd.dismiss();
                    showToastMsgOnUiThread("更新失败");
                }
            }}.start();
    }
    /**
     * Returns true only when the archive parses, has at least one signature, and its signature
     * array equals the installed package's. A null file, an unreadable archive or a failed package
     * lookup all give false.
     */
    public static boolean isSignedWithAppKey(Context context, File file) {
        if (file == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals requires the same length and the same order, comparing each Signature
            // by its bytes.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Returns null without connecting when the external storage state is not MEDIA_MOUNTED. The
     * caller then gets false from isSignedWithAppKey and shows the failure toast.
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn =  (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            // getContentLength is -1 when the server sends no length, and then the bar's maximum
            // is -1 as well.
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            // 存在应用自己的目录里，别的应用无法在校验和安装之间替换它；安装程序可以读取
            File file = new File(pd.getContext().getFilesDir(), "updata.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len ;
            int total=0;
            // Copies in chunks of up to 1024 bytes and reports the running total. For example,
            // three full reads followed by 500 bytes set the progress to 3572.
            while((len =bis.read(buffer))!=-1){
                fos.write(buffer, 0, len);
                total+= len;
                pd.setProgress(total);
            }
            fos.close();
            bis.close();
            is.close();
            file.setReadable(true, false);
            return file;
        }
        else{
            return null;
        }
    }

    @Override
    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Returns the interface url followed by "&" and the raw JSON text {"data":{...}}, which is not
     * url-encoded. If a put throws, the JSON built so far is still returned.
     */
    private String getDownloadUrl() {
        String url = Constant.downloadAppInterf;
        JSONObject params = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            params.put("version", Tools.getAndroidVersion());
            params.put("name", Tools.getAndroidName(this));
            params.put("model", Tools.getDeviceISN(this));
            params.put("platform", "Android");
            params.put("uuid", Tools.getDeviceType(this));
            params.put("appversion", Tools.getAppVersion(this));
            jsonObject.put("data", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url + "&" + jsonObject.toString();
    }

    /**
     * optString yields an empty string for a missing key, while malformed jsonStr makes the
     * JSONObject constructor throw JSONException to the caller.
     */
    public void setNewVersionData(String jsonStr) throws JSONException {
        JSONObject jsonObject = null;
        jsonObject = new JSONObject(jsonStr);
        String messageStr = jsonObject.optString("data");
        String messageinfo = jsonObject.optString("message");
        String user_info_str = jsonObject.optString("user_id");
    }

    /**
     * On success it passes the SystemInfoResult to SystemInfoListActivity under the key "bean".
     */
    public void getSystemInfo() {
        httpurl = Constant.getSystemInfoInterf;
        RequestServer.getSystemInfo(this, httpurl, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                JumpToActivity(SystemInfoListActivity.class, "bean", (SystemInfoResult) object);
            }
            @Override
            public void onFail(Object object) {

            }
        }, true, true, false);
    }

    /**
     * Success shows the content layout, stores the bean and reruns init(), which rebinds the
     * header and list. Failure shows the failure layout, whose reload button repeats this request;
     * each failure sets a new listener.
     */
    public void getAccountHttpData(){
        RequestServer.getSetData(this, Constant.subManageInterf, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                fail_layout.setVisibility(View.GONE);
                set_layout.setVisibility(View.VISIBLE);
                manageBean= (SettingManageBean) object;
                SettingActivity.this.init();
            }

            @Override
            public void onFail(Object object) {
                set_layout.setVisibility(View.GONE);
                fail_layout.setVisibility(View.VISIBLE);
                load_again.setVisibility(View.VISIBLE);
                load_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getAccountHttpData();
                    }
                });
            }
        }, true, true, false);
    }

    /**
     * Opens the path, prefixed with Constant.httpStr, in an external viewer. A null or empty url
     * does nothing and does not finish the screen.
     */
    public void openBrawse(String url,boolean isFinish){
        LogUtil.showError(BaseActivity.class,"浏览器url:"+url);
        if (!TextUtils.isEmpty(url)){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(Constant.httpStr+url));
            startActivity(intent);
            if (isFinish)
                finish();
        }
    }

    /**
     * With zero classes it opens ClassSetActivity with show="true". Otherwise UserClassActivity
     * receives the list as a Serializable extra under "bean". The cast needs the list's runtime
     * class to be serializable, or it throws ClassCastException.
     */
    public void getClassData(){
        httpurl=Constant.setClassInterf;
        RequestServer.getClassData(this, httpurl, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                classSetResult= (ClassSetResult) object;
                classSetDatas=classSetResult.getClassSetDatas();
                if (classSetDatas.size()==0){
                    intent=new Intent(SettingActivity.this,ClassSetActivity.class);
                    intent.putExtra("show","true");
                    startActivity(intent);
                }else{
                    intent=new Intent(SettingActivity.this, UserClassActivity.class);
                    intent.putExtra("bean", (Serializable) classSetDatas);
                    startActivity(intent);
                }
            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, false);
    }
    /**
     * The first resume follows onCreate, which already sent the request. Later resumes, such as
     * returning from a child screen, refetch so the header and rows show any changes.
     */
    @Override
    protected void onResume() {
        if (isfirst){
            isfirst=false;
        }else{
            getAccountHttpData();
        }
        super.onResume();
    }

    /**
     * Time of the previous ACTION_DOWN anywhere on this screen.
     */
    private long lastClickTime = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Drops a touch-down that comes within 500 ms of the previous one. Only down events are
        // checked, so moves and ups of an accepted gesture still pass.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            if (isFastDoubleClick())
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Updates lastClickTime on every call, even when it rejects a tap. Taps at 0, 400 and 800 ms
     * are each only 400 ms apart, so the second and third are dropped. The very first tap compares
     * against 0, so its gap is large and it passes.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 500) {
            return true;
        } else {
            return false;
        }
    }
}
