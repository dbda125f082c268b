/*
 * Runs a four-step flow for assigning homework. The user picks a chapter from the catalog passed
 * in the intent, then picks questions from a workbook source shown in a WebView, then sets
 * classes, scope, password and publish time, and finally sets a due date and confirms an SMS text
 * before sending. topPos holds the step the user is trying to reach and curPosition the step on
 * screen; changeNavState swaps the visible layout and moveImage slides the tab indicator. Server
 * calls chain through callbacks: a chapter loads workbook sources, a source loads questions, and
 * the server time both fills the date and hour wheels and checks a scheduled start before the SMS
 * dialog opens. Question picks made in the page come back through JSInterface and are kept in
 * select_lists, grouped by cid, which is what the send request finally posts.
 */
package com.sybelia.xcp_stu.mid_math.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.javabean.menu.MenuClassData;
import com.sybelia.xcp_stu.javabean.test.Ask;
import com.sybelia.xcp_stu.mid_math.util.MathMidUrls;
import com.sybelia.xcp_stu.prim_math.javabean.catalog.CatalogResult;
import com.sybelia.xcp_stu.prim_math.javabean.catalog.ChapterLevelBean;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.PubtestData;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.PubtestResult;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.TaskSendData;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.WorkBookSourceData;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.WorkListResult;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.WorkbookSource;
import com.sybelia.xcp_stu.prim_math.webtools.GetHtmlTools;
import com.sybelia.xcp_stu.utils.LogUtil;
import com.sybelia.xcp_stu.utils.Tools;
import com.sybelia.xcp_stu.utils.WheelView;
import com.sybelia.xcp_stu.widgets.MyGridView;
import com.sybelia.xcp_stu.widgets.SendMessageDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so every tappable tab, option block and button wired in initUi
 * goes through the single onClick switch on view id.
 */
public class MidPublishWorkActivity extends BaseActivity implements View.OnClickListener {
    private LayoutInflater inflater;
    private Toast toast = null;
    /**
     * Base URL for every loadDataWithBaseURL call, so relative script and style references in the
     * generated page resolve against the app's assets folder.
     */
    private String browserJSUrl="file:///android_asset/";

    private ImageView back_img;
    private TextView title_tv;

    private RelativeLayout lay_top1, lay_top2, lay_bottom1, lay_bottom2, lay_bottom3, lay_bottom4,lay_allChoice;
    private LinearLayout lay_middle, select_com_time_layout, select_test_layout, chapter_layout;
    private ScrollView select_pub_time_layout;
    private TextView select_dir_tv, select_test_tv, publish_time_tv, complete_time_tv;
    private ImageView iv_allChoice;
    /**
     * navItems and layout_list share indices: entry i is the tab label and the content layout for
     * step i (0 chapter, 1 questions, 2 publish options, 3 due date), and changeNavState relies on
     * that order.
     */
    private TextView[] navItems = new TextView[4];
    private List<View> layout_list = new ArrayList<View>();
    private Button pub_next_btn=null;//下一步按钮
    private int mScreenWidth = 0, mScreenHeight = 0;//分辨率
    private ImageView mImageView;//动画图片
    private int item_width = 0;//导航条目宽度

    private ListView pub_chapt_ls;//选择章节
    private Spinner test_diff_spi, test_ava_spi;
    private Button test_source_spi;//下拉控件
    private TreeViewAdapter treeViewAdapter = null;

    private Bundle bundle = null;
    private CatalogResult catalogBean=null;
    /**
     * Flattened chapter tree from the catalog; each row's isSelect flag ("1" or "0") drives its
     * highlight in TreeViewAdapter, and after any tap at most one row carries "1".
     */
    private List<ChapterLevelBean> chapterLevelBeans = new ArrayList<ChapterLevelBean>();
    ChapterLevelBean chapterLevelBean = null;
    /**
     * Step the user asked for, 0 to 3; the server-time callback branches on its value when the
     * response arrives, not when the request was made.
     */
    int topPos = 0;
    private List<String> strList = new ArrayList<String>();

    private WorkbookSource workbookSource = null;
    /**
     * Workbook sources for the chosen chapter; each has a name, a list of cids, a text_cid and a
     * selected flag that is read when the list first loads.
     */
    List<WorkBookSourceData> workBookDatas = new ArrayList<WorkBookSourceData>();

    private PubtestResult pubtestResult = null;
    /**
     * Questions of the current source; null until the first source loads, then replaced by each
     * result and shared by the page builders, the selection helpers and JSInterface.
     */
    private List<PubtestData> pubTestDatas = null;
    PubtestData pubtestData=null;

    private TextView select_num_tv, select_item_num;
    private WebView pub_select_web;

    private WheelView date_pub_wheel, hour_pub_wheel, date_com_wheel;
    /**
     * dListItem and hListItem back the publish date and hour wheels and dCListItem backs the
     * due-date wheel; setEndWheels clears and refills them, so they stay empty until the first
     * server time arrives.
     */
    private List<String> dListItem = new ArrayList<String>();
    private List<String> hListItem = new ArrayList<String>();
    private List<String> dCListItem = new ArrayList<String>();

    private MyGridView class_gridView;

    List<MenuClassData> classDatas = null;
    private GridAdapter gridAdapter = null;

    /**
     * calendar_s starts as device time and changeNavState(3) overwrites it with the picked start;
     * sendMessage rebuilds calendar_e from the due-date wheel.
     */
    Calendar calendar_s = Calendar.getInstance();
    Calendar calendar_e = Calendar.getInstance();

    private String start_time = "";
    private String end_time= "";
    /**
     * Comma-joined ids of the selected classes, built when the SMS dialog is confirmed.
     */
    private String classid = "";
    private String sms_message= "";
    //做界面传的参数
    private String sel_cid = "";
    /**
     * Id of the chapter chosen in step 0; the empty string means no chapter and blocks every later
     * step.
     */
    private String select_chapter_id = "";
    /**
     * The class grid click handler keeps this list in step with the is_select flags, but the
     * checks before step 3 and the send request read the flags in classDatas directly.
     */
    private List<MenuClassData> selsect_class = new ArrayList<MenuClassData>();

    private boolean isAtOnce = true;//立即发送
    /**
     * -1 means no choice yet and blocks step 3; bottomChange sets 0 or 1, which each class entry
     * of the request carries as its type.
     */
    private int isAll = -1;//布置作业是全部学生还是一半
    private int sel_num = 0;//布置作业传递题目的数量
    private boolean isAllChoice = false;//是否是全部选中
    /**
     * Posted as send_pwd; bottomChange2 switches it between "0" and "1".
     */
    private String send_pwd = "0";//是否要传密码
    private  String text_cid="";//对应的书籍分类id

    private Dialog dialog = null;
    /**
     * Step currently on screen; changeNavState does nothing when asked for this same step, and
     * moveImage updates it after the indicator moves.
     */
    private int curPosition = 0;
    private MenuClassData menuClassData = null;
    /**
     * Picked questions grouped by cid. Each TaskSendData holds one cid, the text_cid of the source
     * it came from, its question ids, and ask_num, the sum of those questions' sub-question
     * counts. sel_num is recomputed as the total of all ask_num values.
     */
    List<TaskSendData> select_lists = new ArrayList<TaskSendData>();
    private WorkListResult workListResult;
    private SendMessageDialog.Builder ibuilder;
    /**
     * Server time saved at step 2; changeNavState(3) and sendMessage read it when sending
     * immediately, so step 2 must have received a time response first.
     */
    private Calendar serverCalendar;
    /**
     * One pattern serves both to parse the server time string and to format start_time and
     * end_time for the request.
     */
    private SimpleDateFormat formatter;
    /**
     * True when the server hour is 19 or later, which drops the first date offset from the publish
     * date list.
     */
    private boolean outTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before initUi, which at once reads catalogBean's data to fill the
        // chapter list.
        receiveBundle();
        inflater = LayoutInflater.from(this);
        initUi();
    }

    /**
     * class_list feeds the class grid and the class checks, and catalogbean supplies the chapter
     * tree; either stays null when its key is absent.
     */
    private void receiveBundle() {
        bundle = getIntent().getExtras();
        if(bundle!=null){
            if(bundle.containsKey("class_list")){
                classDatas = (List<MenuClassData>) bundle.getSerializable("class_list");
            }
            if(bundle.containsKey("catalogbean")){
                catalogBean = (CatalogResult) bundle.getSerializable("catalogbean");
            }
        }

    }

    private void initUi() {

        // Sets the default time zone for the whole process to GMT+8, so formatter and every
        // Calendar.getInstance here parse and render times in that zone; getCal repeats the call.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        setContentView(R.layout.activity_publish_work);

        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Needs the catalogbean extra; with catalogBean null this call throws before any view is
        // wired.
        chapterLevelBeans=catalogBean.getData();


        title_tv = (TextView) findViewById(R.id.top_infotxt);
        title_tv.setText("发布作业");
        back_img = (ImageView) findViewById(R.id.top_btnback);

        lay_top1 = (RelativeLayout) findViewById(R.id.lay_top1);
        lay_top2 = (RelativeLayout) findViewById(R.id.lay_top2);
        lay_bottom1 = (RelativeLayout) findViewById(R.id.lay_bottom1);
        lay_bottom2 = (RelativeLayout) findViewById(R.id.lay_bottom2);
        lay_bottom3 = (RelativeLayout) findViewById(R.id.lay_bottom3);
        lay_bottom4 = (RelativeLayout) findViewById(R.id.lay_bottom4);
        lay_middle = (LinearLayout) findViewById(R.id.lay_middle);
        iv_allChoice = (ImageView) findViewById(R.id.iv_allChoice);

        lay_allChoice = (RelativeLayout) findViewById(R.id.lay_allChoice);

        lay_allChoice.setOnClickListener(this);
        lay_top1.setOnClickListener(this);
        lay_top2.setOnClickListener(this);
        lay_bottom1.setOnClickListener(this);
        lay_bottom2.setOnClickListener(this);
        lay_bottom3.setOnClickListener(this);
        lay_bottom4.setOnClickListener(this);

        select_dir_tv = (TextView) findViewById(R.id.select_dir_tv);
        select_dir_tv.setOnClickListener(this);
        select_test_tv = (TextView) findViewById(R.id.select_test_tv);
        select_test_tv.setOnClickListener(this);
        publish_time_tv = (TextView) findViewById(R.id.publish_time_tv);
        publish_time_tv.setOnClickListener(this);
        complete_time_tv = (TextView) findViewById(R.id.complete_time_tv);
        complete_time_tv.setOnClickListener(this);

        navItems[0] = select_dir_tv;
        navItems[1] = select_test_tv;
        navItems[2] = publish_time_tv;
        navItems[3] = complete_time_tv;
        // Step 0 starts highlighted to match the chapter layout shown below, and curPosition
        // already starts at 0.
        navItems[0].setTextColor(getResources().getColor(R.color.btn_color));

        mImageView = (ImageView) findViewById(R.id.img1);
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
          mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // Each of the four tabs takes a quarter of the screen width, for example 1080 pixels gives
        // 270, and the indicator image is sized to one tab.
        item_width = (int) (mScreenWidth / 4.0);

        mImageView.getLayoutParams().width = item_width;
        chapter_layout = (LinearLayout) findViewById(R.id.chapter_layout);//选择目录
        select_test_layout = (LinearLayout) findViewById(R.id.select_test_layout);//选择作业
        select_pub_time_layout = (ScrollView) findViewById(R.id.select_pub_time_layout);//发布时间
        select_com_time_layout = (LinearLayout) findViewById(R.id.select_com_time_layout);//截止时间
        layout_list.add(chapter_layout);
        layout_list.add(select_test_layout);
        layout_list.add(select_pub_time_layout);
        layout_list.add(select_com_time_layout);
        // Only the chapter layout is switched on here; after this, changeNavState sets every
        // layout in the list to visible or gone.
        layout_list.get(0).setVisibility(View.VISIBLE);

        pub_next_btn=(Button) findViewById(R.id.pub_next_btn);
        pub_next_btn.setText("下一步");
        pub_next_btn.setOnClickListener(this);
        select_item_num = (TextView) findViewById(R.id.select_item_num);
        pub_chapt_ls = (ListView) findViewById(R.id.pub_chapt_ls);//选择章节
        test_diff_spi = (Spinner) findViewById(R.id.test_diff_spi);//下拉难度
        test_ava_spi = (Spinner) findViewById(R.id.test_ava_spi);//下拉可选性
        test_source_spi = (Button) findViewById(R.id.test_source_spi);//下拉选择试题出处
        test_source_spi.setOnClickListener(this);
        select_num_tv = (TextView) findViewById(R.id.select_num_tv);
        pub_select_web = (WebView) findViewById(R.id.pub_select_web);
        date_pub_wheel = (WheelView) findViewById(R.id.date_pub_wheel);
        hour_pub_wheel = (WheelView) findViewById(R.id.hour_pub_wheel);
        date_com_wheel = (WheelView) findViewById(R.id.date_com_wheel);
        date_pub_wheel.setOnWheelPickerListener(new WheelView.OnWheelPickerListener() {
            @Override
            public void wheelSelect(int i, String s) {
                // Picking the date at index 1 reapplies the hour limit with the same bands as
                // setEndWheels: before 17, index 1 with no limit; at 17, index 1 with limit 1; at
                // 18, index 2 with limit 2. Any other date lifts the limit. calendar_s is still
                // device time here unless step 3 has already overwritten it.
                if (i == 1){
                    if (calendar_s.getTime().getHours() < 17) {
                        hour_pub_wheel.setSelection(1);
                        hour_pub_wheel.setLimitValue(-1);
                    } else if (calendar_s.getTime().getHours() < 18) {
                        hour_pub_wheel.setSelection(1);
                        hour_pub_wheel.setLimitValue(1);
                    } else if (calendar_s.getTime().getHours() < 19) {
                        hour_pub_wheel.setSelection(2);
                        hour_pub_wheel.setLimitValue(2);
                    }

                }else{
                    hour_pub_wheel.setLimitValue(-1);
                }
            }
        });

        class_gridView = (MyGridView) findViewById(R.id.class_gridView);

        select_pub_time_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the surrounding scroll view lets it intercept drags again, undoing what
                // the wheel listeners below request; returning false leaves the event to normal
                // handling.
                findViewById(R.id.date_pub_wheel).getParent()
                        .requestDisallowInterceptTouchEvent(false);
                findViewById(R.id.hour_pub_wheel).getParent()
                        .requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        date_pub_wheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from intercepting while a wheel is dragged, so vertical swipes
                // turn the wheel instead of scrolling the page.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        hour_pub_wheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // The chapter list is the only data ready at start; questions, classes and times load as
        // the user moves through the steps.
        setChapterData();
    }

    public void setChapterData() {

        treeViewAdapter = new TreeViewAdapter(this,
                R.layout.view_chapter_info_item, chapterLevelBeans);
        pub_chapt_ls.setAdapter(treeViewAdapter);
        pub_chapt_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long idx) {
                // select_chapter_id takes the tapped row's id even for rows whose is_node is "0",
                // which neither toggle nor highlight.
                chapterLevelBean = chapterLevelBeans.get(position);
                select_chapter_id = chapterLevelBean.getId();
                // Rows with is_node other than "0" toggle: tapping the marked row clears the
                // choice, and tapping another clears every row's flag first, so only one chapter
                // stays marked.
                if (!chapterLevelBean.getIs_node().equals("0")) {
                    if (chapterLevelBean.getIsSelect().equals("1")) {
                        chapterLevelBean.setIsSelect("0");
                        select_chapter_id = "";
                    } else {
                        for (int i = 0; i < chapterLevelBeans.size(); i++) {
                            ChapterLevelBean child = chapterLevelBeans.get(i);
                            child.setIsSelect("0");
                        }
                        chapterLevelBean.setIsSelect("1");
                        select_chapter_id = chapterLevelBean.getId();
                    }
                    chapterLevelBeans.set(position, chapterLevelBean);
                    treeViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void setTestData() {
        // JavaScript must be on and the bridge registered under the name jsInterface before
        // loading, because the page script calls jsInterface.select_question and
        // jsInterface.show_toast.
        pub_select_web.getSettings().setJavaScriptEnabled(true);
        pub_select_web.addJavascriptInterface(new JSInterface(), "jsInterface");
        // Mode 0 restores earlier picks from select_lists, so returning to a source keeps its
        // questions marked.
        String html = getHtml(0);
        pub_select_web.loadDataWithBaseURL(browserJSUrl, html, "text/html", "UTF-8", null);
    }

    /**
     * Builds a fresh adapter each time step 2 is entered; a class's selection lives in its
     * is_select flag, so it survives re-entry.
     */
    public void setTaskClassData() {

        gridAdapter = new GridAdapter();
        class_gridView.setAdapter(gridAdapter);
        class_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                menuClassData = classDatas.get(i);
                // Toggles between "1" and the empty string; only "1" counts as selected anywhere
                // in this class.
                if (menuClassData.getIs_select().equals("1")) {
                    menuClassData.setIs_select("");
                    selsect_class.remove(menuClassData);
                } else {
                    menuClassData.setIs_select("1");
                    selsect_class.add(menuClassData);
                }
                gridAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_dir_tv:
                // Going back to the chapter step needs no checks; changeNavState only switches
                // layouts.
                topPos = 0;
                changeNavState(0);//控制变色
                break;
            case R.id.select_test_tv:
                topPos = 1;
                    // getStep2 checks the chapter and loads sources; the layout switch happens in
                    // its callback, not here.
                    getStep2();
                break;
            case R.id.publish_time_tv:
                // Tapping the third tab needs a chapter and at least one picked question; when
                // both hold, it builds the class grid and shows the publish options.
                if (select_chapter_id.equals("")) {
                    showToastMsg(R.string.select_chapte);
                    topPos=0;
                }else{
                    if (select_lists.size() == 0) {
                        showShortToastMsg("请选择习题");
                    }else{topPos = 2;
                        setTaskClassData(); //发布时间当做一个切换班级的按钮
                        changeNavState(2);}
                }

                break;
            case R.id.complete_time_tv:
                Boolean class_is_select;
                // Applies the same checks as step 2 of goToNext: a chapter, picked questions, at
                // least one class flagged "1", and a scope choice.
                if (select_chapter_id.equals("")) {
                    showToastMsg(R.string.select_chapte);
                    topPos=0;
                }else{
                 if (select_lists.size() == 0) {
                        showShortToastMsg("请选择习题");
                    }else {
                        class_is_select = false;
                        for (int i = 0; i < classDatas.size(); i++) {
                            menuClassData = classDatas.get(i);
                            if (menuClassData.getIs_select().equals("1")) {
                                class_is_select = true;
                            }
                        }
                        if (!class_is_select) {
                            showToastMsg("请选择要发送的班级");
                        } else {
                            if (isAll == -1) {
                                showShortToastMsg("请选择接收作业的范围");
                            } else {
                                topPos = 3;
                                changeNavState(3);
                            // topPos is 3 here, so this inner branch reaches changeNavState(3)
                            // again, which returns at once because curPosition already equals 3.
                            if (select_chapter_id.equals("")) {
                                    showToastMsg(R.string.select_chapte);
                                    topPos=0;
                                }else{
                                if ((topPos==1&&select_lists.size() != 0)||topPos>= 2) {
                                    if (topPos==2||topPos>= 3) {
                                        topPos = 3;
                                        changeNavState(3);
                                    }else{
                                        showShortToastMsg("请选择发布时间");
                                    }


                                }else{
                                    showShortToastMsg("请选择习题");
                                }

                                }
                        }
                        }
                    }

                }

                break;

            case R.id.pub_next_btn:
                // Moves forward from the current topPos, as goToNext describes.
                goToNext();
                break;
            case R.id.lay_bottom1://班级是否全做或有一半做
                bottomChange(0);
                break;
            case R.id.lay_bottom2:
                bottomChange(1);
                break;
            case R.id.lay_bottom3://是否设置密码
                bottomChange2(0);
                break;
            case R.id.lay_bottom4:
                bottomChange2(1);
                break;
            case R.id.top_btnback:
                finish();
                break;
            case R.id.lay_allChoice:
                // Toggles select-all and rebuilds the page: mode -1 takes this source's questions
                // out of select_lists, mode 1 adds them all, and the reloaded page shows the new
                // marks and count.
                if (isAllChoice) {
                    isAllChoice = false;
                    iv_allChoice.setImageResource(R.mipmap.no_all_choice);
                    String html2 = getHtml(-1);
                    pub_select_web.loadDataWithBaseURL(browserJSUrl, html2, "text/html", "UTF-8", null);
                } else {
                    isAllChoice = true;
                    iv_allChoice.setImageResource(R.mipmap.all_choice);
                    String html = getHtml(1);
                    pub_select_web.loadDataWithBaseURL(browserJSUrl, html, "text/html", "UTF-8", null);
                }
                break;
            case R.id.test_source_spi:
                // Opens the source picker anchored at the bottom of the screen.
                showPopView(view);
                break;
            case R.id.lay_top1:
                // Choosing immediate sending lifts any limits that scheduling put on the publish
                // wheels.
                hour_pub_wheel.setLimitValue(-1);
                date_pub_wheel.setLimitValue(-1);
                topChange(0);
                break;
            case R.id.lay_top2:
                // Switches to scheduled sending only from immediate mode, so repeated taps do not
                // refetch the server time.
                if (isAtOnce) {
                    topChange(1);
                }
                break;
            default:
                break;
        }
    }

    public void topChange(int pos) {
        if (pos == 0) {
            // isAtOnce decides whether begin_time is sent and which time the start label and the
            // due-date wheel are based on.
            isAtOnce = true;
            lay_middle.setVisibility(View.GONE);
            lay_top1.setBackgroundResource(R.drawable.push_work_y_bg);
            ((ImageView) findViewById(R.id.iv_top1)).setImageDrawable(getResources().getDrawable(R.mipmap.push_work_y));
            ((TextView) findViewById(R.id.tv_top1)).setTextColor(Color.parseColor("#FFFFFF"));

            lay_top2.setBackgroundResource(R.drawable.push_work_n_bg);
            ((ImageView) findViewById(R.id.iv_top2)).setImageDrawable(getResources().getDrawable(R.mipmap.push_work_n));
            ((TextView) findViewById(R.id.tv_top2)).setTextColor(Color.parseColor("#999999"));
            // Moving each wheel forward by one index, wrapping with %, changes the selection. The
            // wheels stay empty until the server time arrives; until then there is nothing to move.
            if (dListItem.size() > 0) {
                date_pub_wheel.setSelection((date_pub_wheel.getmSelection() + 1) % dListItem.size());
                hour_pub_wheel.setSelection((hour_pub_wheel.getmSelection() + 1) % hListItem.size());
            }

        } else {
            //时间
            isAtOnce = false;
            // Refreshes the server time; the callback rebuilds the publish wheels only while
            // topPos is 2.
            getCurrentTime(MathMidUrls.GET_SERVER_TIME);
            lay_middle.setVisibility(View.VISIBLE);
            lay_top1.setBackgroundResource(R.drawable.push_work_n_bg);
            ((ImageView) findViewById(R.id.iv_top1)).setImageDrawable(getResources().getDrawable(R.mipmap.push_work_n));
            ((TextView) findViewById(R.id.tv_top1)).setTextColor(Color.parseColor("#999999"));

            lay_top2.setBackgroundResource(R.drawable.push_work_y_bg);
            ((ImageView) findViewById(R.id.iv_top2)).setImageDrawable(getResources().getDrawable(R.mipmap.push_work_y));
            ((TextView) findViewById(R.id.tv_top2)).setTextColor(Color.parseColor("#FFFFFF"));

        }
    }

    /**
     * Marks one of the two scope blocks as chosen and the other as not, setting isAll to 0 or 1;
     * the styling pair of y and n drawables with white and grey text is swapped between them.
     */
    public void bottomChange(int pos) {
        if (pos == 0) {
            isAll = 0;

            lay_bottom1.setBackgroundResource(R.drawable.push_work_y_bg);
            ((ImageView) findViewById(R.id.iv_bottom1)).setImageDrawable(getResources().getDrawable(R.mipmap.push_work_y));
            ((TextView) findViewById(R.id.tv_bottom1)).setTextColor(Color.parseColor("#FFFFFF"));

            lay_bottom2.setBackgroundResource(R.drawable.push_work_n_bg);
            ((ImageView) findViewById(R.id.iv_bottom2)).setImageDrawable(getResources().getDrawable(R.mipmap.push_work_n));
            ((TextView) findViewById(R.id.tv_bottom2)).setTextColor(Color.parseColor("#999999"));
        } else {
            isAll = 1;
            lay_bottom1.setBackgroundResource(R.drawable.push_work_n_bg);
            ((ImageView) findViewById(R.id.iv_bottom1)).setImageDrawable(getResources().getDrawable(R.mipmap.push_work_n));
            ((TextView) findViewById(R.id.tv_bottom1)).setTextColor(Color.parseColor("#999999"));

            lay_bottom2.setBackgroundResource(R.drawable.push_work_y_bg);
            ((ImageView) findViewById(R.id.iv_bottom2)).setImageDrawable(getResources().getDrawable(R.mipmap.push_work_y));
            ((TextView) findViewById(R.id.tv_bottom2)).setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Same two-block pattern for the password option: send_pwd becomes "0" for the first block and
     * "1" for the second, and is posted as it stands.
     */
    public void bottomChange2(int pos) {
        if (pos == 0) {
            send_pwd = "0";
            lay_bottom3.setBackgroundResource(R.drawable.push_work_y_bg);
            ((ImageView) findViewById(R.id.iv_bottom3)).setImageDrawable(getResources().getDrawable(R.mipmap.push_work_y));
            ((TextView) findViewById(R.id.tv_bottom3)).setTextColor(Color.parseColor("#FFFFFF"));

            lay_bottom4.setBackgroundResource(R.drawable.push_work_n_bg);
            ((ImageView) findViewById(R.id.iv_bottom4)).setImageDrawable(getResources().getDrawable(R.mipmap.push_work_n));
            ((TextView) findViewById(R.id.tv_bottom4)).setTextColor(Color.parseColor("#999999"));
        } else {
            send_pwd = "1";
            lay_bottom3.setBackgroundResource(R.drawable.push_work_n_bg);
            ((ImageView) findViewById(R.id.iv_bottom3)).setImageDrawable(getResources().getDrawable(R.mipmap.push_work_n));
            ((TextView) findViewById(R.id.tv_bottom3)).setTextColor(Color.parseColor("#999999"));

            lay_bottom4.setBackgroundResource(R.drawable.push_work_y_bg);
            ((ImageView) findViewById(R.id.iv_bottom4)).setImageDrawable(getResources().getDrawable(R.mipmap.push_work_y));
            ((TextView) findViewById(R.id.tv_bottom4)).setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Advances from topPos and checks what each step needs before changeNavState shows the next
     * layout.
     */
    public void goToNext() {
        switch (topPos) {
            case 0:
               //选择目录
                topPos = 1;
                // Leaving step 0 sets topPos before the request so that the sources callback shows
                // step 1.
                getStep2();
                break;
            case 1:
                // Inside case 1 this condition reduces to select_lists being non-empty.
                if ((topPos==1&&select_lists.size() != 0)||topPos>= 2) {
                    topPos = 2;
                    // Rebuilds the class grid before step 2 is shown.
                    setTaskClassData(); //发布时间当做一个切换班级的按钮
                    changeNavState(2);
                }else{
                    showShortToastMsg("请选择习题");
                }

                break;
            case 2:
                Boolean class_is_select;
                 // Step 2 to 3 needs a chapter, at least one picked question, at least one class
                 // flagged "1" and a scope choice; the first check that fails shows its message
                 // and the step stays put.
                 if (select_chapter_id.equals("")) {
                     showToastMsg(R.string.select_chapte);
                     topPos=0;
                 }else{
                     if (select_lists.size() == 0) {
                        showShortToastMsg("请选择习题");
                    }else {
                        class_is_select = false;
                        for (int i = 0; i < classDatas.size(); i++) {
                            menuClassData = classDatas.get(i);
                            if (menuClassData.getIs_select().equals("1")) {
                                class_is_select = true;
                            }
                        }
                        if (!class_is_select) {
                            showToastMsg("请选择要发送的班级");
                        } else {
                            if (isAll == -1) {
                                showShortToastMsg("请选择接收作业的范围");
                            } else {
                                topPos = 3;
                                changeNavState(3);
                            }
                        }
                    }
               }
                break;
            case 3:
                // The last step fetches the server time; with topPos 3 the callback checks the
                // scheduled start and then opens the SMS dialog.
                getCurrentTime(MathMidUrls.GET_SERVER_TIME);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the send body, shaped like {content, begin_time, end_time, class_id:[{class_id,
     * type}], lists:[{cid, text_cid, questions:[...]}], send_pwd}, and posts it to url.
     */
    public void getSendTaskData(String url) {
        JSONObject params = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArray1 = new JSONArray();

        try {

            // Each selected group carries the text_cid of the source it was selected from.
            for (TaskSendData bean : select_lists) {
                JSONObject obj = new JSONObject();
                obj.put("cid", bean.getCid());
                obj.put("text_cid",bean.getText_cid());
                JSONArray array = new JSONArray();
                for (String str : bean.getQuestions()) {
                    array.put(str);
                }
                obj.put("questions", array);
                jsonArray.put(obj);
            }
            // Only classes flagged "1" are sent, each with the same scope value isAll.
            for (int i = 0; i < classDatas.size(); i++) {
                MenuClassData menuClassData = classDatas.get(i);
                if (menuClassData.getIs_select().equals("1")) {
                    JSONObject obj = new JSONObject();
                    obj.put("class_id", menuClassData.getUnit_class_id());
                    obj.put("type", "" + isAll);
                    jsonArray1.put(obj);
                }
            }
            params.put("content", sms_message);
            // begin_time is left out when sending immediately.
            if (!isAtOnce) {
                params.put("begin_time", start_time);
            }
            params.put("end_time", end_time);
            params.put("class_id", jsonArray1);
            params.put("lists", jsonArray);
            params.put("send_pwd",send_pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestServer.getResultBean(MidPublishWorkActivity.this, url, params, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                showToastMsg("发送成功");
                // dialog is dismissed only when set; the SMS dialog closes itself in its button
                // handler.
                if(dialog != null){
                    dialog.dismiss();
                }
                // After a successful send, the task list is fetched and opened in place of this
                // screen.
                getTaskListData(MathMidUrls.GET_TASK_LIST);

            }

            @Override
            public void onFail(Object object) {
            }
        },true,true,true);
    }

    /**
     * Sends empty id and begin_time with order "0". The result goes to MidTaskListActivity under
     * the key bean, and this activity finishes so Back does not return to the completed form.
     */
    public void getTaskListData(String url){

        JSONObject params = new JSONObject();

        try{
            params.put("id","");
            params.put("order","0");
            params.put("begin_time","");
        }catch (JSONException e) {
            e.printStackTrace();
        }
        RequestServer.getWrokListData(MidPublishWorkActivity.this, url, params, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                workListResult = (WorkListResult)object;
                Intent intent = new Intent();
                intent.setClass(MidPublishWorkActivity.this, MidTaskListActivity.class);
                intent.putExtra("bean",workListResult);
                startActivity(intent);
                finish();

            }

            @Override
            public void onFail(Object object) {
            }

        },true,true,true);
    }

    /**
     * Needs a chapter; the source URL is the fixed prefix followed by the chapter id.
     */
    public void getStep2() {
        if (select_chapter_id.equals("")) {
            showToastMsg(R.string.select_chapte);
            topPos = 0;
        } else {
                httpurl = MathMidUrls.GET_WORKBOOK_SOURCE_INTERF + select_chapter_id;
                getWorkBookData(httpurl);
        }
    }



    /**
     * Does nothing when position equals curPosition, so a second call for the same step has no
     * effect.
     */
    private void changeNavState(int position) {
        if (curPosition != position) {
            // Entering step 2 clears the wheel limits and moves the date wheel one item ahead,
            // wrapping to 0 at the last item (index 60 of 61 becomes 0). It also sets the hour
            // wheel to 0, then fetches the server time to rebuild both wheels.
            if (position == 2) {//发布时间
                date_pub_wheel.setLimitValue(-1);
                hour_pub_wheel.setLimitValue(-1);
                if ((date_pub_wheel.getmSelection() + 1) == dListItem.size()) {//决定默认的时间
                    date_pub_wheel.setSelection(0);
                } else {
                    date_pub_wheel.setSelection(date_pub_wheel.getmSelection() + 1);
                }
                hour_pub_wheel.setSelection(0);
                // The wheels are rebuilt only when the response arrives while topPos is still 2.
                getCurrentTime(MathMidUrls.GET_SERVER_TIME);
            }
            // Coming back from step 3 to step 2 shifts the due-date wheel the same way.
            if (curPosition == 3 && position == 2) {//截止时间
                date_com_wheel.setLimitValue(-1);
                if ((date_com_wheel.getmSelection() + 1) == dListItem.size()) {//决定默认的时间
                    date_com_wheel.setSelection(0);
                } else {
                    date_com_wheel.setSelection(date_com_wheel.getmSelection() + 1);
                }
            }
            // Relies on navItems and layout_list sharing indices: the chosen step's tab is colored
            // and its layout shown, and all others are greyed and hidden.
            for (int i = 0; i < navItems.length; i++) {
                if (i == position) {
                    navItems[i].setTextColor(getResources().getColor(R.color.btn_color));
                    layout_list.get(i).setVisibility(View.VISIBLE);
                } else {
                    navItems[i].setTextColor(getResources().getColor(R.color.text_color));
                    layout_list.get(i).setVisibility(View.GONE);
                }
            }
            // Entering step 3 fixes the start time from the publish wheels. It builds the due-date
            // wheel from the server time when sending immediately, otherwise from that start.
            if (position == 3) {
                calendar_s = getCal(date_pub_wheel, hour_pub_wheel);
                start_time = formatter.format(calendar_s.getTime());
                if (isAtOnce) {
                    setEndWheels(serverCalendar, false);
                } else {
                    setEndWheels(calendar_s, false);
                }
                pub_next_btn.setText("生成短信");
            } else {
                pub_next_btn.setText("下一步");
            }
            // The picked-count badge appears only on the question step, and only when something is
            // picked.
            if(position != 1){
                select_num_tv.setVisibility(View.GONE);
            }else {
                if(sel_num != 0){
                    select_num_tv.setVisibility(View.VISIBLE);
                }

            }
            moveImage(position);
        }
    }

    /**
     * Moves the tab indicator to the chosen tab's x offset, item_width times its index; the 1 ms
     * duration makes the move effectively instant and fillAfter keeps it there. curPosition is
     * updated last so the next changeNavState call sees the new step.
     */
    private void moveImage(int click_pos) {
        Animation mAnimation = new TranslateAnimation(curPosition, item_width * click_pos, 0, 0);
        mAnimation.setFillAfter(true);
        mAnimation.setDuration(1);
        mImageView.startAnimation(mAnimation);
        curPosition = click_pos;
    }



    //弹出选择习题出处PopWin
    private PopupWindow popupWindow;

    /**
     * Lists the names of workBookDatas in a popup; choosing one clears the current questions and
     * loads that source's questions.
     */
    private void showPopView(View v) {
        View view = inflater.inflate(R.layout.pop_publish_work, null);


        ListView lv = (ListView) view.findViewById(R.id.listView);
        TextView title = (TextView) view.findViewById(R.id.pop_title_tv);
        ImageView cancle_btn = (ImageView) view.findViewById(R.id.cancle_btn);

        title.setText("习题出处");

        ArrayList<String> list = new ArrayList<>();
        for(int i=0;i<workBookDatas.size();i++){
            list.add(workBookDatas.get(i).getName());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.adapter_pop_item, R.id.text_tv, list);

        lv.setAdapter(arrayAdapter);

        // Sizes the popup to its content, capped at 80 percent of the screen height when the
        // content is taller than the screen.
        int height = getViewHeight(arrayAdapter, lv);
        if (height > mScreenHeight) {
            height = (int) (mScreenHeight * 0.8);
        }

        // A single source gets the plain background, matching what getWorkBookData sets after
        // loading.
        if (workBookDatas.size() == 1) {
            test_source_spi.setBackgroundResource(R.mipmap.pub_select_no);
        } else {
            test_source_spi.setBackgroundResource(R.mipmap.pub_select);
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                test_source_spi.setText(workBookDatas.get(i).getName());
                // sel_cid is rebuilt from scratch as every cid followed by a comma, so 12 and 15
                // give "12,15,"; text_cid is updated so that later picks record this source.
                sel_cid = "";
                pubtestResult= null;
                // A null list means no questions have loaded yet, so there is nothing to clear;
                // otherwise the list is emptied before the new request.
                if (pubTestDatas==null) {
                    showToastCenter("本章节没有试题~");
                }else{
                pubTestDatas.clear();}
                for (int j = 0; j < workBookDatas.get(i).getCid().size(); j++) {
                    sel_cid = sel_cid + workBookDatas.get(i).getCid().get(j) + ",";
                }
                text_cid=workBookDatas.get(i).getText_cid();
                httpurl =  MathMidUrls.GET_PUB_TEST_INTERF + sel_cid+"&text_cid="+text_cid;
                getPubTestData(httpurl);
            }
        });

        // The fourth argument makes the popup focusable, so it gets touches and Back before the
        // activity does.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        // 显示位置
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        //添加pop窗口关闭事件
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the popup's root view closes it; returning false still lets the
                // event reach its normal handlers.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }

                return false;
            }
        });

        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });


    }

    /* 计算listview的总高度 */
    public int getViewHeight(BaseAdapter adapter, ListView listView) {

        // Starts from a fixed 100 pixels, then adds each row measured with unspecified size plus
        // the dividers between rows: three 80 pixel rows with 2 pixel dividers give 100 + 240 + 4
        // = 344.
        int totalHeight = 100;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // With no rows the divider term is negative, giving 100 minus one divider height.
        return totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
    }


    public void getWorkBookData(String url) {
        RequestServer.getworkBookSourceData(MidPublishWorkActivity.this,url,null,new RequestServer.Callback(){

            @Override
            public void onSuccess(Object object) {
                workbookSource = (WorkbookSource) object;
                // The new list replaces the previous one, so the popup shows this chapter's
                // sources.
                workBookDatas = workbookSource.getData();
                if (workBookDatas.size() == 0) {
                    showToastMsg("没有对应练习册");
                }
                // Shows the step stored in topPos, normally 1, even when there are no sources.
                changeNavState(topPos);
                if (workBookDatas.size() == 0) {
                    // An empty list rather than null marks a chapter with no questions, so later
                    // loops over it run zero times.
                    pubTestDatas = new ArrayList<>();
                    return;
                }
                // Starts from the first source whose selected flag is "true", or from index 0 when
                // none is.
                int select_pos = 0;
                for (int j = 0; j < workBookDatas.size(); j++) {
                    if(workBookDatas.get(j).getSelected().equals("true")){
                        select_pos = j;
                        break;
                    }
                }
                LogUtil.showPrint(""+select_pos);
                sel_cid = "";
                for(int j=0;j<workBookDatas.get(select_pos).getCid().size();j++){
                    sel_cid = sel_cid +workBookDatas.get(select_pos).getCid().get(j) +",";
                }
                test_source_spi.setText(workBookDatas.get(select_pos).getName());

                if (workBookDatas.size() == 1) {
                    test_source_spi.setBackgroundResource(R.mipmap.pub_select_no);
                } else {
                    test_source_spi.setBackgroundResource(R.mipmap.pub_select);
                }
                // Questions are requested only when the chosen source has at least one cid.
                if (!"".equals(sel_cid)) {
                    text_cid=workBookDatas.get(select_pos).getText_cid();
                    httpurl =  MathMidUrls.GET_PUB_TEST_INTERF + sel_cid+"&text_cid="+text_cid;
                    getPubTestData(httpurl);
                }else{
                    showToastCenter("本章节没有试题~");
                    pubTestDatas = new ArrayList<>();
                }
            }

            @Override
            public void onFail(Object object) {

            }
        },true,true,false);

    }
    public void getPubTestData(String url){
        RequestServer.getPubTestData(MidPublishWorkActivity.this,url,null,new RequestServer.Callback(){

            @Override
            public void onSuccess(Object o) {
                // Each result replaces the question list and resets the select-all icon to off.
                pubtestResult = (PubtestResult)o;
                pubTestDatas = pubtestResult.getDatas();
                isAllChoice=false;
                iv_allChoice.setImageResource(R.mipmap.no_all_choice);
                // An empty result replaces the old page with an empty list. Only a non-empty
                // result builds the full page.
                if (pubTestDatas.size() == 0) {
                    showToastMsg("暂无相应试题，亲试试其他章节");
                    pub_select_web.loadDataWithBaseURL(browserJSUrl, getListData(pubTestDatas), "text/html", "UTF-8", null);
                }else{
                // setTestData rebuilds the page in mode 0, marking questions already held in
                // select_lists.
                setTestData();}

            }

            @Override
            public void onFail(Object o) {
            }

        },true,true,false);
    }



    //根据日期和小时wheel的选中项生成对应的时间，小时wheel为空时取当天23:59:59
    public Calendar getCal(WheelView dateW, WheelView hourW) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The year starts from the device clock.
        int pushY = calendar.get(Calendar.YEAR);


        // The date item is expected to read like "3月15日": the part before 月 is the month and the
        // part between 月 and 日 is the day. Calendar months start at 0, hence the -1. The year
        // comes from the device clock and moves to the next year when the picked month is
        // earlier than the current month. Text in any other shape throws NumberFormatException.
        int pushM = Integer.parseInt(dateW.getItemContent().split("月")[0]) - 1;
        if (pushM < calendar.get(Calendar.MONTH)) {
            pushY++;
        }
        int pushD = Integer.parseInt(dateW.getItemContent().split("月")[1].split("日")[0]);
        if (hourW != null) {
            // An hour item such as "18时" becomes 18 once 时 is removed, giving 18:00:00 on the
            // picked day; with no hour wheel, as for the due date, the time is 23:59:59.
            int pushH = Integer.parseInt(hourW.getItemContent().replace("时", ""));
            calendar.set(pushY, pushM, pushD, pushH, 0, 0);
        } else {
            calendar.set(pushY, pushM, pushD, 23, 59, 59);
        }
        return calendar;

    }

    //根据所选日期来刷新界面是否有超时过的部分
    public void setEndWheels(Calendar calendar_s, boolean isStartTime) {
        // With isStartTime set, the publish wheels are rebuilt from the server time. The dates run
        // from offset -1 to 59 (61 items), or from 0 when the hour is 19 or later (60 items), and
        // the hours are 17, 18 and 19.
        if (isStartTime) {
            dListItem.clear();
            hListItem.clear();
            outTime = false;
            if(calendar_s.getTime().getHours()>=19){
                outTime = true;
            }
            if (outTime) {
                for (int i = 0; i < (60); i++) {
                    dListItem.add(Tools.getDate(calendar_s.getTime(), i));
                }
            } else {
                for (int i = -1; i < (60); i++) {
                    dListItem.add(Tools.getDate(calendar_s.getTime(), i));
                }
            }
            // Both publish wheels get offset 1; the date wheel starts at index 1 and is limited to
            // 1.
            date_pub_wheel.setOffset(1);
            date_pub_wheel.setItems(dListItem);
            date_pub_wheel.setSelection(1);
            date_pub_wheel.setLimitValue(1);

            for (int i = 17; i < 20; i++) {
                hListItem.add(i + "时");
            }
            hour_pub_wheel.setOffset(1);
            hour_pub_wheel.setItems(hListItem);
            // Hour selection and limit follow the server hour: at 19 or later, or before 17, index
            // 1 with no limit; at 17, index 1 with limit 1; at 18, index 2 with limit 2. The date
            // wheel listener in initUi applies the same bands.
            if (outTime) {
                hour_pub_wheel.setSelection(1);
                hour_pub_wheel.setLimitValue(-1);
            } else {
                if (calendar_s.getTime().getHours() < 17) {
                    hour_pub_wheel.setSelection(1);
                    hour_pub_wheel.setLimitValue(-1);
                } else if (calendar_s.getTime().getHours() < 18) {
                    hour_pub_wheel.setSelection(1);
                    hour_pub_wheel.setLimitValue(1);
                } else if (calendar_s.getTime().getHours() < 19) {
                    hour_pub_wheel.setSelection(2);
                    hour_pub_wheel.setLimitValue(2);
                }
            }

        } else {

            // Without isStartTime only the due-date wheel is rebuilt, always with offsets -1 to 59
            // from the given calendar, which is either the server time or the picked start.
            dCListItem.clear();
            for (int i = -1; i < (60); i++) {
                dCListItem.add(Tools.getDate(calendar_s.getTime(), i));
            }

            date_com_wheel.setOffset(1);
            date_com_wheel.setItems(dCListItem);
            date_com_wheel.setSelection(1);
            date_com_wheel.setLimitValue(1);
        }
    }


    public String getHtml(int isClick) {
        // The page script toggles a question's on class when it is tapped and adds or subtracts
        // its nask value from the #savenum counter. It reports the tap through
        // jsInterface.select_question with the item id and its first child's id. Once the counter
        // reaches 30, only already selected items can toggle, and other taps call show_toast.
        String select_question = " window.onload =function() {\n" +
                "    var li = $('#testList li')\n" +
                "    li.on('click', function() {\n" +
                "        var num = parseInt($('#savenum').text());\n" +//选择试题的数目
                "        var _askNum = parseInt($(this).attr('nask'));\n" +
                "        if (num >= 30 && !$(this).hasClass('on')) {\n" +
                "            jsInterface.show_toast();\n" +
                "        } else {\n" +
                "            $(this).toggleClass('on');\n" +
                "            if ($(this).hasClass('on')) {\n" +
                "                num += _askNum;\n" +
                "            } else {\n" +
                "                num -= _askNum;\n" +
                "            }\n" +
                "            $('#savenum').text(num)\n" +//做几道题变化
                "            jsInterface.select_question(this.id, this.firstChild.id);\n" +
                "        }\n" +
                "    });\n" +
                "}\n";

        String html_bottom = GetHtmlTools.getHtmlBottom(select_question);
        // isClick chooses how selection state is prepared before the page is built: 0 restores
        // earlier picks, 1 selects all, and -1 clears all. The head then takes the updated sel_num.
        if (isClick == 0) {
            get_select_state();
        } else if (isClick == 1) {
            allChoice(true);
        } else if (isClick == -1) {
            allChoice(false);
        }
        String html_head = GetHtmlTools.getHtmlHead(sel_num);
        // The head receives sel_num as it stands after the mode step above, so the page opens with
        // the same total that select_lists holds.
        String html = html_head + getListData(pubTestDatas) + html_bottom;
        LogUtil.saveHtml(html, "select");
        LogUtil.showPrint("打印整个html页面" + html);
        return html;
    }

    /**
     * Builds one list item per question: display "1" and "2" use the choice layout and "3" the
     * sub-question layout, and each item is wrapped with the question's qid and its sub-question
     * count.
     */
    public String getListData(List<PubtestData> pubTestDatas) {
        String content = "";
        String html_content = "";
        for (int i = 0; i < pubTestDatas.size(); i++) {
            PubtestData pubtestData = pubTestDatas.get(i);
            switch (pubtestData.getDisplay()) {
                case "1":
                    html_content = getChoiceQuestionHtml(pubtestData);
                    break;
                case "2":
                    html_content = getChoiceQuestionHtml(pubtestData);
                    break;
                case "3":
                    html_content = getAskQuestionHtml(pubtestData);
                    break;
                default:break;
            }

            String id = pubtestData.getQid();
            content = content + GetHtmlTools.getListItemData(id, pubtestData.getAsks().size(), html_content, pubtestData);
            LogUtil.showPrint("小题数目" + pubtestData.getAsks().size());
        }


        // The ul id testList is what the page script selects with $('#testList li').
        return "<ul id='testList'>" + content + "</ul>";
    }

    private String getChoiceQuestionHtml(PubtestData pubtestData) {
        String table;
        String html_question = "";
        String choiceText = pubtestData.getQuestion().getContent();
        String question_img = pubtestData.getQuestion().getImages().getUrl();
        String html = GetHtmlTools.getQuestionTitleHtml(choiceText, question_img, "");

        List<Ask> ask_list = pubtestData.getAsks();
        for (int i = 0; i < ask_list.size(); i++) {
            Ask ask = ask_list.get(i);
            String num;
            // Sub-questions are numbered (1), (2) and so on only when there is more than one; a
            // single one gets no prefix.
            if (pubtestData.getAsks().size() > 1) {
                num = "(" + (i + 1) + ")";
            } else {
                num = "";
            }
            html_question += getOneSelectQuestionHtml(ask, num);
        }
        table = html + html_question;
        return table;
    }

    /**
     * Wraps GetHtmlTools for one choice sub-question with its number prefix.
     */
    private String getOneSelectQuestionHtml(Ask ask, String i) {
        String table;
        table = GetHtmlTools.getOneSelectQuestionHtml(ask, i);
        return table;
    }

    private String getAskQuestionHtml(PubtestData pubtestData) {
        String table;
        String html_question = "";
        String ask_iamge_url = "";
        String question_title = pubtestData.getQuestion().getContent();
        String img_url = pubtestData.getQuestion().getImages().getUrl();
        String html = GetHtmlTools.getQuestionTitleHtml(question_title, img_url, "");
        for (int i = 0; i < pubtestData.getAsks().size(); i++) {
            Ask ask = pubtestData.getAsks().get(i);
            // Each sub-question shows its own image.
            ask_iamge_url = ask.getSubject().getImage().getUrl();
            String askNumber;
            if (pubtestData.getAsks().size() > 1) {
                askNumber = "(" + (i + 1) + ")";
            } else {
                askNumber = "";
            }
            // The number prefix is joined to the sub-question text, so the second of several
            // becomes "(2)" followed by its content.
            html_question = html_question + GetHtmlTools.getErrorAskHtml(ask.getAsk_id(), askNumber + ask.getSubject().getContent(), ask_iamge_url);
        }
        table = html + html_question;
        return table;
    }

    /**
     * Runs before a page is rebuilt in mode 0. It sets the select-all icon by whether every
     * question's qid appears in select_lists, then marks each question whose cid and qid match a
     * stored group.
     */
    public void get_select_state() {//进来重新选择
        // Counts matches across all groups; with an empty question list the count 0 equals the
        // size 0, so select-all shows as on.
        int count = 0;
        for (int i = 0; i < pubTestDatas.size(); i++) {
            PubtestData pubtestData = pubTestDatas.get(i);
            String cid = pubtestData.getQid();
            for (int j = 0; j < select_lists.size(); j++) {
                TaskSendData taskSendData = select_lists.get(j);
                for (int k = 0; k < taskSendData.getQuestions().size(); k++) {
                    if (taskSendData.getQuestions().get(k).equals(cid))
                        count++;
                }
            }
        }

        if (count == pubTestDatas.size()) {
            isAllChoice = true;
            iv_allChoice.setImageResource(R.mipmap.all_choice);
        } else {
            isAllChoice = false;
            iv_allChoice.setImageResource(R.mipmap.no_all_choice);
        }

        for (int i = 0; i < select_lists.size(); i++) {
            TaskSendData taskSendData = select_lists.get(i);
            for (int j = 0; j < pubTestDatas.size(); j++) {
                pubtestData = pubTestDatas.get(j);//遍历数据中的小题
                if (taskSendData.getCid().equals(pubtestData.getCid())) {
                    for (int k = 0; k < taskSendData.getQuestions().size(); k++) {
                        if(taskSendData.getQuestions().get(k).equals(pubtestData.getQid())){
                            pubtestData.setIs_select("1");
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies select-all or clear-all to the current questions, then recomputes sel_num and the
     * badge.
     */
    private void allChoice(boolean isAllChoice) {
        if (isAllChoice) {
            for (int i = 0; i < pubTestDatas.size(); i++) {
                boolean ishas = false;
                PubtestData pubtestData = pubTestDatas.get(i);
                pubtestData.setIs_select("1");
                // When a group for the question's cid exists, the qid is added and ask_num raised
                // by its sub-question count, unless the qid is already there, in which case
                // nothing changes.
                for (int j = 0; j < select_lists.size(); j++) {
                    TaskSendData taskSendData = select_lists.get(j);
                    if (taskSendData.getCid().equals(pubtestData.getCid())) {
                        ishas = true;
                        if (!taskSendData.getQuestions().contains(pubtestData.getQid())) {
                            taskSendData.getQuestions().add(pubtestData.getQid());
                            taskSendData.setAsk_num(taskSendData.getAsk_num() + pubtestData.getAsks().size());
                            break;
                        }
                    }
                }

                // Without a group for the cid, a new one is created and tagged with the current
                // text_cid.
                if (!ishas) {
                    TaskSendData taskSendData = new TaskSendData();
                    List<String> listTemp = new ArrayList<>();
                    listTemp.add(pubtestData.getQid());
                    taskSendData.setCid(pubtestData.getCid());
                    taskSendData.setText_cid(text_cid);
                    taskSendData.setAsk_num(pubtestData.getAsks().size());
                    taskSendData.setQuestions(listTemp);//小题
                    select_lists.add(taskSendData);
                }
            }
        } else {

            // Clearing removes the whole group for each question's cid, together with every
            // question id that group holds.
            for (int i = 0; i < pubTestDatas.size(); i++) {
                int pos = -1;
                PubtestData pubtestData = pubTestDatas.get(i);
                pubtestData.setIs_select("");
                for (int j = 0; j < select_lists.size(); j++) {
                    TaskSendData taskSendData = select_lists.get(j);
                    if (taskSendData.getCid().equals(pubtestData.getCid())) {
                        pos = j;
                        break;
                    }
                }
                if (pos != -1) {
                    TaskSendData taskSendData = select_lists.get(pos);
                    taskSendData.getQuestions();
                    select_lists.remove(taskSendData);
                }
            }
        }

        sel_num = 0;
        for (int i = 0; i < select_lists.size(); i++) {
            // Each entry's ask_num already sums its questions' sub-questions, as in select_question.
            sel_num += select_lists.get(i).getAsk_num();
            LogUtil.showPrint(sel_num + "小题数目");
        }
        // Posts the badge update to the UI thread; ask_num values 3 and 2 give a total of 5, and a
        // total of 0 hides the badge.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
               if(sel_num == 0){
                    select_num_tv.setVisibility(View.GONE);
                    select_num_tv.setText("已选\n" + sel_num + "道");
                }else {
                    select_num_tv.setText("已选\n" + sel_num + "道");
                    select_num_tv.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Requests the server time and acts on topPos when it arrives. At step 2 it stores
     * serverCalendar and rebuilds the publish wheels; at step 3 it checks the start and opens the
     * SMS dialog. Any other step ignores the reply.
     */
    public void getCurrentTime(String url){
        RequestServer.getTime(MidPublishWorkActivity.this,url,null,new RequestServer.Callback(){

            @Override
            public void onSuccess(Object object) {
                try {
                    if (topPos == 2) {//点击的是发布时间

                        serverCalendar = Calendar.getInstance();
                        Calendar c = Calendar.getInstance();
                        // Two separate Calendar objects hold the same parsed time, so setEndWheels
                        // works on c while serverCalendar keeps the value for later steps.
                        serverCalendar.setTime(formatter.parse(object.toString()));//获取服务器当前的时间
                        c.setTime(formatter.parse(object.toString()));

                        setEndWheels(c, true);
                    } else if (topPos == 3) {
                        Date d1 = formatter.parse(object.toString());
                        Date d2 = calendar_s.getTime();
                        // A scheduled start earlier than the server time is rejected: a server
                        // time of 17:30 against a picked 17:00 on the same day gives a positive
                        // difference. Immediate sending skips this check.
                        if ((d1.getTime() - d2.getTime()) > 0 && !isAtOnce) {
                            showShortToastMsg("定时发送作业时间不得小于当前系统时间,请重新选择发布时间");
                        } else {
                            sendMessage();
                        }
                    }
                }catch(Exception e){
                    // A parse failure is only printed, so the step does not advance.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(Object object) {
            }

        },true,true,false);
    }


    public void sendMessage(){
        // The due date has no hour wheel, so getCal sets 23:59:59 on the picked day.
        calendar_e = getCal(date_com_wheel, null);
        end_time = formatter.format(calendar_e.getTime());
        String  sTime;
        // Calendar months start at 0, so MONTH 2 is shown as 3. The start label uses the server
        // time when sending immediately and the picked start otherwise.
        if (isAtOnce) {
            sTime = serverCalendar.get(Calendar.MONTH) + 1 + "月" + serverCalendar.get(Calendar.DAY_OF_MONTH) + "号";
        } else {
            sTime = calendar_s.get(Calendar.MONTH) + 1 + "月" + calendar_s.get(Calendar.DAY_OF_MONTH) + "号";
        }

        String eTime = calendar_e.get(Calendar.MONTH) + 1 + "月" + calendar_e.get(Calendar.DAY_OF_MONTH) + "号";
        // The teacher name comes from preferences, with the empty string when none is stored, and
        // is placed at the end of the text.
        String tea_name = PreferencesManager.getInstance().getString("tea_name","");
        sms_message = "家长您好，今天（" + sTime + "）的数学作业已发到同步课堂网站;作业截止时间:" + eTime + "，请您及时督促孩子完成作业并登录同步课堂（www.classroom.example）进行核对提交，查出薄弱知识进行学习和针对性训练，及时查缺补漏。【" + tea_name + "老师】";

        ibuilder = new SendMessageDialog.Builder(this, sms_message);
        ibuilder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                // The user may edit the text in the dialog; the edited text is what gets sent.
                sms_message = ibuilder.getMesage();
                // Empty text leaves the dialog open and shows a message.
                if(TextUtils.isEmpty(sms_message)){
                    showShortToastMsg("短信内容不能为空");
                }else {
                    httpurl = MathMidUrls.GET_SEND_TASK_INTERF;
                    for (int i = 0; i < classDatas.size(); i++) {
                        MenuClassData menuClassData = classDatas.get(i);
                        if (menuClassData.getIs_select().equals("1")) {
                            classid = classid + menuClassData.getUnit_class_id() + ",";
                        }
                    }
                    // Drops the trailing comma, so "7,9," becomes "7,9".
                    classid = classid.substring(0, classid.length() - 1);
                    getSendTaskData(httpurl);
                    arg0.dismiss();
                }
            }
        });
        ibuilder.create().show();
    }

    /**
     * Bridge exposed to the page as jsInterface; its methods run on a WebView background thread,
     * so UI changes go through runOnUiThread.
     */
    class JSInterface {
        /**
         * Called by the page script when the counter has reached 30 and an unselected question is
         * tapped.
         */
        @JavascriptInterface
        public void show_toast() {
            showToastMsg("选择题目不能超过30道哦~");
        }

        /**
         * Toggles question id inside the group for cid. A new cid starts a group whose ask_num
         * comes from that question's sub-questions; an unseen id is added with its count; a seen
         * id is removed with its count subtracted; removing the last id drops the group. A group
         * with q1 (2 asks) and q2 (1 ask) has ask_num 3: tapping q2 leaves 2, then tapping q1
         * removes the group.
         */
        @JavascriptInterface
        public void select_question(String id, final String cid) {
            /**
             * 1.有的话 2 选择新的cid
             */
            Boolean ishave = false;
            int pos = 0;
            for (int i = 0; i < select_lists.size(); i++) {
                TaskSendData taskSendData = select_lists.get(i);
                if (taskSendData.getCid().equals(cid)) {
                    ishave = true;
                    pos = i;
                    break;
                }
            }
            if (!ishave) {
                TaskSendData taskSendData = new TaskSendData();
                List<String> listTemp = new ArrayList<String>();
                listTemp.add(id);
                for (int i = 0; i < pubTestDatas.size(); i++) {
                    if (id.equals(pubTestDatas.get(i).getQid())) {
                        taskSendData.setAsk_num(pubTestDatas.get(i).getAsks().size());
                        break;
                    }
                }
                taskSendData.setCid(cid);
                // The group records the text_cid of the source shown at the moment of its first
                // pick.
                taskSendData.setText_cid(text_cid);
                taskSendData.setQuestions(listTemp);
                select_lists.add(taskSendData);

            } else {
                TaskSendData taskSendData = select_lists.get(pos);
                List<String> listTemp = taskSendData.getQuestions();
                if (!listTemp.contains(id)) {
                    listTemp.add(id);
                    for (int i = 0; i < pubTestDatas.size(); i++) {
                        if (id.equals(pubTestDatas.get(i).getQid())) {
                            int ask_num = taskSendData.getAsk_num();
                            taskSendData.setAsk_num(ask_num + pubTestDatas.get(i).getAsks().size());
                            break;
                        }
                    }
                } else {
                    if (listTemp.size() != 1) {
                        listTemp.remove(id);
                        for (int i = 0; i < pubTestDatas.size(); i++) {
                            if (id.equals(pubTestDatas.get(i).getQid())) {
                                taskSendData.setAsk_num(taskSendData.getAsk_num() - pubTestDatas.get(i).getAsks().size());
                                break;
                            }
                        }
                    } else {
                        select_lists.remove(taskSendData);
                    }
                }
            }
            // The total is rebuilt from every group rather than adjusted, so it always equals the
            // sum of ask_num.
            sel_num = 0;
            for (int i = 0; i < select_lists.size(); i++) {
                sel_num = sel_num + select_lists.get(i).getAsk_num();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(sel_num == 0){
                        select_num_tv.setVisibility(View.GONE);
                        select_num_tv.setText("已选\n" + sel_num + "道");
                    }else {
                        select_num_tv.setText("已选\n" + sel_num + "道");
                        select_num_tv.setVisibility(View.VISIBLE);
                    }

                    // Runs the same all-selected test as get_select_state after every tap, so the
                    // select-all icon follows manual picks.
                    int count = 0;
                    for (int i = 0; i < pubTestDatas.size(); i++) {
                        PubtestData pubtestData = pubTestDatas.get(i);
                        String cid = pubtestData.getQid();
                        for (int j = 0; j < select_lists.size(); j++) {
                            TaskSendData taskSendData = select_lists.get(j);
                            for (int k = 0; k < taskSendData.getQuestions().size(); k++) {
                                if (taskSendData.getQuestions().get(k).equals(cid))
                                    count++;
                            }
                        }
                    }

                    if (count == pubTestDatas.size()) {
                        isAllChoice = true;
                        iv_allChoice.setImageResource(R.mipmap.all_choice);
                    } else {
                        isAllChoice = false;
                        iv_allChoice.setImageResource(R.mipmap.no_all_choice);
                    }
                }
            });
        }
    }

    /**
     * Adapter over the flattened chapter list; indentation by level stands in for the tree
     * structure.
     */
    private class TreeViewAdapter extends ArrayAdapter {

        private LayoutInflater mInflater;
        private List<ChapterLevelBean> mfilelist;

        public TreeViewAdapter(Context context, int textViewResourceId,
                               List objects) {
            super(context, textViewResourceId, objects);
            mInflater = LayoutInflater.from(context);
            mfilelist = objects;
        }

        @Override
        public int getCount() {
            return mfilelist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the bean; the click handler reads chapterLevelBeans
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ChapterLevelBean levelBean = mfilelist.get(position);
            // A fresh row is inflated on every call and convertView is ignored, so no row inherits
            // an earlier row's highlight; that is why only the selected case sets a color.
            View view = mInflater.inflate(R.layout.view_chapter_info_item, null);
            ViewHolder holder = new ViewHolder();
            holder.levelName = (TextView) view.findViewById(R.id.levelName);
            holder.chapter_item_layout = (RelativeLayout) view.findViewById(R.id.chapter_item_layout);
            view.setTag(holder);
            int level = Integer.valueOf(levelBean.getLevel());
            // Left padding grows with depth as (level + 1) × 25, so level 0 gets 25 pixels and
            // level 2 gets 75; getLevel must hold an integer string or valueOf throws.
            holder.levelName.setPadding((level + 1) * 25, holder.levelName.getPaddingTop(), 0, holder.levelName.getPaddingBottom());
            holder.levelName.setText(levelBean.getName());
            if ("1".equals(levelBean.getIsSelect())) {
                holder.chapter_item_layout.setBackgroundColor(getResources().getColor(R.color.select_color));
            }
            return view;
        }

        class ViewHolder {
            TextView levelName;
            RelativeLayout chapter_item_layout;
        }
    }

    /**
     * Grid over classDatas; selection lives in each item's is_select flag, which the click handler
     * in setTaskClassData toggles.
     */
    class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return classDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return classDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;
            // Writes the activity's shared menuClassData field, the same one that the click
            // handlers and validation loops assign.
            menuClassData = classDatas.get(position);
            // Cells are recycled, so both background cases are set explicitly; otherwise a reused
            // cell would keep the previous class's look.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.view_class_item, null);
                holder.class_tv = (TextView) convertView.findViewById(R.id.class_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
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
