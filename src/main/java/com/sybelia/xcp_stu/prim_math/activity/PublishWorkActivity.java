/*
 * Drives a four-step wizard for publishing homework. The teacher picks one chapter from an
 * indented list, then questions rendered as HTML in a WebView, then a publish time with target
 * classes and a receiving scope, then a deadline, and finally confirms an editable SMS text before
 * the task is posted. topPos holds the step the logic is on, and curPosition tracks which panel
 * and nav label are shown. goToNext and the nav labels in onClick check earlier choices before
 * calling changeNavState. Selected questions live in select_lists as groups keyed by cid; both
 * JSInterface and the select-all toggle update them, and sel_num holds their total ask count. Each
 * server-time response is read by topPos: step 2 rebuilds the publish wheels, step 3 validates the
 * start and opens the SMS dialog, and after a successful send TaskListActivity replaces this
 * screen.
 */
package com.sybelia.xcp_stu.prim_math.activity;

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

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.javabean.menu.MenuClassData;
import com.sybelia.xcp_stu.javabean.test.Ask;
import com.sybelia.xcp_stu.prim_math.javabean.catalog.CatalogResult;
import com.sybelia.xcp_stu.prim_math.javabean.catalog.ChapterLevelBean;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.PubtestData;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.PubtestResult;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.TaskSendData;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.WorkBookSourceData;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.WorkListResult;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.WorkbookSource;
import com.sybelia.xcp_stu.prim_math.webtools.GetHtmlTools;
import com.sybelia.xcp_stu.utils.Constant;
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

public class PublishWorkActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_tv;
    private ImageView back_img;
    private LayoutInflater inflater;
    private RelativeLayout lay_top1, lay_top2, lay_bottom1, lay_bottom2, lay_bottom3, lay_bottom4, lay_allChoice;
    private ImageView iv_allChoice;
    private ImageView mImageView;
    /**
     * Nav labels in step order. Index i matches index i of layout_list, which changeNavState
     * relies on when it highlights a label and shows its panel.
     */
    private TextView[] navItems = new TextView[4];
    private LinearLayout lay_middle;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private int item_width = 0;
    private List<View> layout_list = new ArrayList<>();
    private Button pub_next_btn = null;
    private TreeViewAdapter treeViewAdapter = null;
    private Bundle bundle = null;
    private CatalogResult catalogBean = null;
    private List<ChapterLevelBean> chapterLevelBeans = new ArrayList<>();
    ChapterLevelBean chapterLevelBean = null;
    private TextView select_dir_tv;
    private TextView select_test_tv;
    private TextView publish_time_tv;
    private TextView complete_time_tv;
    private LinearLayout select_test_layout;
    private ScrollView select_pub_time_layout;
    private LinearLayout select_com_time_layout;
    private LinearLayout chapter_layout;
    /**
     * Wizard step from 0 to 3 that goToNext branches on and the server-time callback reads. A
     * failed check can reset it to 0 without changing the visible panel.
     */
    int topPos = 0;
    private List<String> strList = new ArrayList<>();

    private WorkbookSource workbookSource = null;
    List<WorkBookSourceData> workBookDatas = new ArrayList<>();
    private PubtestResult pubtestResult = null;
    /**
     * Questions of the current workbook. Null until the first load succeeds, cleared when another
     * workbook is chosen, and replaced by each load.
     */
    private List<PubtestData> pubTestDatas = null;
    PubtestData pubtestData = null;
    private WheelView date_pub_wheel;
    private WheelView hour_pub_wheel;
    private WheelView date_com_wheel;
    private ListView pub_chapt_ls;
    private Spinner test_diff_spi;
    private Spinner test_ava_spi;
    private Button test_source_spi;
    private TextView select_item_num;
    private WebView pub_select_web;
    private TextView select_num_tv;
    /**
     * Items of the publish date and hour wheels. getCal parses whichever items are selected, so
     * the entries must keep the month-day and hour formats it expects.
     */
    private List<String> dListItem = new ArrayList<>();
    private List<String> hListItem = new ArrayList<>();
    /**
     * Items of the completion date wheel, rebuilt from a start calendar each time step 3 is
     * entered.
     */
    private List<String> dCListItem = new ArrayList<>();
    /**
     * Classes passed in the intent. The grid, the step-2 check, the SMS confirm handler and the
     * request all read their is_select flags, so this list must be non-null before step 2 opens.
     */
    List<MenuClassData> classDatas = null;
    private MyGridView class_gridView;
    private GridAdapter gridAdapter = null;
    /**
     * Publish start. It is replaced from the publish wheels on entering step 3 and compared with
     * server time before sending. The date wheel listener reads its hour.
     */
    Calendar calendar_s = Calendar.getInstance();
    Calendar calendar_e = Calendar.getInstance();
    private String start_time = "";
    private String end_time = "";
    private String classid = "";
    /**
     * SMS text. After the dialog confirms it, it is sent as the request's content.
     */
    private String sms_message = "";
    /**
     * Comma-joined cid list of the chosen workbook, used as a query value in the test request.
     */
    private String sel_cid = "";
    /**
     * Id of the single highlighted chapter, or empty. Every step after step 0 requires it.
     */
    private String select_chapter_id = "";
    private List<MenuClassData> selsect_class = new ArrayList<>();
    /**
     * True for immediate publishing. In that case begin_time is left out of the request, and the
     * SMS date and the completion wheel use server time.
     */
    private boolean isAtOnce = true;
    /**
     * Receiving scope. It is -1 until a bottom option is chosen, which blocks leaving step 2.
     * Afterwards it is 0 or 1 and is sent as each class's type.
     */
    private int isAll = -1;
    /**
     * Total ask count across select_lists, recomputed after every change. This is the number shown
     * as selected, not the number of questions.
     */
    private int sel_num = 0;
    private boolean isAllChoice = false;
    /**
     * Set while rebuilding the publish wheels when the given hour is 19 or later.
     */
    private boolean outTime;
    /**
     * "0" or "1" from bottomChange2, sent unchanged as send_pwd.
     */
    private String send_pwd = "0";
    /**
     * text_cid of the workbook currently shown. Every group created while it is active is stamped
     * with it.
     */
    private String text_cid = "";

    private Dialog dialog = null;
    private PopupWindow popupWindow;
    private SimpleDateFormat formatter; // yyyy-MM-dd HH:mm:ss
    /**
     * Server time from the last step-2 time response. It is null until then, and step 3 and
     * sendMessage read it when publishing immediately.
     */
    private Calendar serverCalendar;
    /**
     * Base URL for the loaded HTML, so relative references inside it resolve against the app's
     * assets.
     */
    private String browserJSUrl = "file:///android_asset/";
    private SendMessageDialog.Builder ibuilder;
    private WorkListResult workListResult;
    /**
     * Index of the step panel currently shown. changeNavState does nothing when asked for this
     * index, and moveImage updates it.
     */
    private int curPosition = 0;
    /**
     * Scratch reference reassigned by loops, the grid adapter and click handlers. Its value only
     * means something right after it is set.
     */
    private MenuClassData menuClassData = null;
    /**
     * Selected questions grouped by cid. Each group holds its question ids, its ask total and the
     * text_cid it was picked under, and getSendTaskData sends the groups as lists.
     */
    List<TaskSendData> select_lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read first, because initUi builds the chapter list from catalogBean.
        receiveBundle();
        inflater = LayoutInflater.from(this);
        initUi();
    }

    /**
     * Takes the class list and the catalog from the intent extras. A missing key leaves its field
     * null, and initUi dereferences catalogBean, so catalogbean must be present.
     */
    private void receiveBundle() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("class_list")) {
                // getSerializable returns an untyped object, so this cast is unchecked.
                classDatas = (List<MenuClassData>) bundle.getSerializable("class_list");
            }
            if (bundle.containsKey("catalogbean")) {
                catalogBean = (CatalogResult) bundle.getSerializable("catalogbean");
            }
        }
    }

    private void initUi() {
        // TimeZone.setDefault changes the default zone for the whole process, so every
        // default-zone Calendar and SimpleDateFormat then uses GMT+8.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));//统一使用北京时区
        setContentView(R.layout.activity_publish_work);
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        chapterLevelBeans = catalogBean.getData();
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
        navItems[0].setTextColor(getResources().getColor(R.color.btn_color));
        mImageView = (ImageView) findViewById(R.id.img1);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // Indicator width is a quarter of the screen, one slot per nav label. For example, 1080 px
        // gives 270 px, and moveImage shifts the indicator by multiples of this.
        item_width = (int) (mScreenWidth / 4.0);
        mImageView.getLayoutParams().width = item_width;
        chapter_layout = (LinearLayout) findViewById(R.id.chapter_layout);
        select_test_layout = (LinearLayout) findViewById(R.id.select_test_layout);
        select_pub_time_layout = (ScrollView) findViewById(R.id.select_pub_time_layout);
        select_com_time_layout = (LinearLayout) findViewById(R.id.select_com_time_layout);
        layout_list.add(chapter_layout);
        layout_list.add(select_test_layout);
        layout_list.add(select_pub_time_layout);
        layout_list.add(select_com_time_layout);
        // Only the chapter panel is made visible here. changeNavState later shows exactly one
        // panel and hides the rest.
        layout_list.get(0).setVisibility(View.VISIBLE);
        pub_next_btn = (Button) findViewById(R.id.pub_next_btn);
        pub_next_btn.setText("下一步");
        pub_next_btn.setOnClickListener(this);
        select_item_num = (TextView) findViewById(R.id.select_item_num);

        pub_chapt_ls = (ListView) findViewById(R.id.pub_chapt_ls);
        test_diff_spi = (Spinner) findViewById(R.id.test_diff_spi);
        test_ava_spi = (Spinner) findViewById(R.id.test_ava_spi);
        test_source_spi = (Button) findViewById(R.id.test_source_spi);
        test_source_spi.setOnClickListener(this);
        select_num_tv = (TextView) findViewById(R.id.select_num_tv);
        pub_select_web = (WebView) findViewById(R.id.pub_select_web);

        // 发布时间 布局的 selectWheel
        date_pub_wheel = (WheelView) findViewById(R.id.date_pub_wheel);

        hour_pub_wheel = (WheelView) findViewById(R.id.hour_pub_wheel);
        date_com_wheel = (WheelView) findViewById(R.id.date_com_wheel);
        // The hour wheel changes only when the second date item is chosen, using the hour of the
        // field calendar_s rather than the server calendar passed to setEndWheels. Before 17 it
        // selects index 1 with limit -1; at 17, index 1 with limit 1; at 18, index 2 with limit 2;
        // from 19 on it is left as is. Any other date resets the limit to -1.
        date_pub_wheel.setOnWheelPickerListener(new WheelView.OnWheelPickerListener() {
            @Override
            public void wheelSelect(int position, String content) {
                // 改变时分选择器的最小限制
                if (position == 1) {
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
                } else {
                    hour_pub_wheel.setLimitValue(-1);
                }
            }
        });
        class_gridView = (MyGridView) findViewById(R.id.class_gridView);
        // Touches on the scroll area let the wheels' parents intercept again, undoing the request
        // a wheel makes when it is touched.
        select_pub_time_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                findViewById(R.id.date_pub_wheel).getParent().requestDisallowInterceptTouchEvent(false);
                findViewById(R.id.hour_pub_wheel).getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        // A wheel touch asks its parent chain not to intercept, so the ScrollView does not take
        // vertical drags meant for the wheel. Returning false leaves the event to the wheel
        // itself.
        date_pub_wheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
        setChapterData();
    }

    /**
     * Binds the chapter rows and makes chapter selection single-choice.
     */
    public void setChapterData() {
        treeViewAdapter = new TreeViewAdapter(this, R.layout.view_chapter_info_item, chapterLevelBeans);
        pub_chapt_ls.setAdapter(treeViewAdapter);
        pub_chapt_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * Callback method to be invoked when an item in this AdapterView has
             * been clicked.
             * <p/>
             * Implementers can call getItemAtPosition(position) if they need to access
             * the data associated with the selected item.
             *
             * @param parent   The AdapterView where the click happened.
             * @param view     The view within the AdapterView that was clicked (this
             *                 will be a view provided by the adapter)
             * @param position The position of the view in the adapter.
             * @param id       The row id of the item that was clicked.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chapterLevelBean = chapterLevelBeans.get(position);
                select_chapter_id = chapterLevelBean.getId();
                // Rows whose is_node is "0" are never highlighted.
                if (!chapterLevelBean.getIs_node().equals("0")) {
                    // Clicking the highlighted row clears its flag and the chapter id. Clicking
                    // another row first clears every flag, so at most one row is marked.
                    if (chapterLevelBean.getIsSelect().equals("1")) {
                        chapterLevelBean.setIsSelect("0");
                        select_chapter_id = "";
                    } else {
                        for (int i = 0; i < chapterLevelBeans.size(); i++) {
                            chapterLevelBeans.get(i).setIsSelect("0");
                        }
                        chapterLevelBean.setIsSelect("1");
                        select_chapter_id = chapterLevelBean.getId();
                    }
                    // Stores the clicked bean back at its position; notifyDataSetChanged then
                    // redraws the highlights.
                    chapterLevelBeans.set(position, chapterLevelBean);
                    treeViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Enables JavaScript, which the page's click script needs, and exposes JSInterface as
     * jsInterface, the name the script calls. getHtml(0) restores earlier selections before
     * rendering.
     */
    public void setTestData() {
        pub_select_web.getSettings().setJavaScriptEnabled(true);
        pub_select_web.addJavascriptInterface(new JSInterface(), "jsInterface");// ("activity暴露出来的对象"，"JS中声明的一个对象")
        pub_select_web.loadDataWithBaseURL(browserJSUrl, getHtml(0), "text/html", "UTF-8", null);

    }

    /**
     * Creates a fresh grid adapter each time step 2 is entered. The flags on classDatas persist,
     * so earlier picks stay highlighted.
     */
    public void setTaskClassData() {
        gridAdapter = new GridAdapter();
        class_gridView.setAdapter(gridAdapter);
        class_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menuClassData = classDatas.get(position);
                // is_select is "1" when a class is chosen and an empty string otherwise. The
                // step-2 check and the request both look for "1".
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_dir_tv:
                topPos = 0;
                changeNavState(0);
                break;
            case R.id.select_test_tv:
                topPos = 1;
                // Opening step 1 from its label fetches the workbooks first. The panel switches
                // only when that request succeeds.
                getStep2();
                break;
            case R.id.publish_time_tv:
                // Step 2 requires a chapter and at least one selected question group.
                if (select_chapter_id.equals("")) {
                    showToastMsg(R.string.select_chapte);
                    topPos = 0;
                } else if (select_lists.size() == 0) {
                    showShortToastMsg("请选择习题");
                } else {
                    topPos = 2;
                    setTaskClassData();
                    changeNavState(2);
                }
                break;
            case R.id.complete_time_tv:
                if (select_chapter_id.equals("")) {
                    showToastMsg(R.string.select_chapte);
                    topPos = 0;
                } else if (select_lists.size() == 0) {
                    showShortToastMsg("请选择习题");
                } else {
                    // Step 3 also requires at least one class with is_select "1" and a chosen
                    // receiving scope.
                    Boolean class_is_select = false;
                    for (int i = 0; i < classDatas.size(); i++) {
                        menuClassData = classDatas.get(i);
                        if (menuClassData.getIs_select().equals("1")) {
                            class_is_select = true;
                        }
                    }
                    if (!class_is_select) {
                        showToastMsg("请选择要发送的班级");
                    } else if (isAll == -1) {
                        showShortToastMsg("请选择接收作业的范围");
                    } else {
                        topPos = 3;
                        changeNavState(3);
                        if (select_chapter_id.equals("")) {
                            showToastMsg(R.string.select_chapte);
                            topPos = 0;
                        } else if (!(topPos == 1 && select_lists.size() != 0) && topPos < 2) {
                            showShortToastMsg("请选择习题");
                        } else if (!(topPos == 2) && topPos < 3) {
                            showShortToastMsg("请选择发布时间");
                        } else {
                            topPos = 3;
                            changeNavState(3);
                        }
                    }
                }

                break;
            case R.id.pub_next_btn:
                goToNext();
                break;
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
            case R.id.top_btnback:
                finish();
                break;
            // Toggles select-all and reloads the page. getHtml(1) or getHtml(-1) also rewrites
            // select_lists and sel_num before building the HTML.
            case R.id.lay_allChoice:
                if (isAllChoice) {
                    isAllChoice = false;
                    iv_allChoice.setImageResource(R.mipmap.no_all_choice);
                    pub_select_web.loadDataWithBaseURL(browserJSUrl, getHtml(-1), "text/html", "UTF-8", null);// 全不选
                } else {
                    isAllChoice = true;
                    iv_allChoice.setImageResource(R.mipmap.all_choice);
                    pub_select_web.loadDataWithBaseURL(browserJSUrl, getHtml(1), "text/html", "UTF-8", null);// 全选
                }
                break;
            case R.id.test_source_spi:
                showPopView(v);
                break;
            case R.id.lay_top1:
                // Going back to immediate publishing clears both publish wheel limits before
                // topChange restyles the buttons.
                hour_pub_wheel.setLimitValue(-1);
                date_pub_wheel.setLimitValue(-1);
                topChange(0);
                break;
            case R.id.lay_top2:
                // Switching to scheduled runs only from the immediate state, so repeated taps do
                // not refetch server time.
                if (isAtOnce) {
                    topChange(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the styles of the two publish-mode buttons. pos 0 means immediate; any other value
     * means scheduled.
     */
    public void topChange(int pos) {
        if (pos == 0) {
            isAtOnce = true;
            lay_middle.setVisibility(View.GONE);
            lay_top1.setBackgroundResource(R.drawable.push_work_y_bg);
            ImageView iv_top1 = (ImageView) findViewById(R.id.iv_top1);
            iv_top1.setImageDrawable(getResources().getDrawable(R.mipmap.push_work_y));
            TextView tv_top1 = (TextView) findViewById(R.id.tv_top1);
            tv_top1.setTextColor(Color.parseColor("#FFFFFF"));

            lay_top2.setBackgroundResource(R.drawable.push_work_n_bg);
            ImageView iv_top2 = (ImageView) findViewById(R.id.iv_top2);
            iv_top2.setImageDrawable(getResources().getDrawable(R.mipmap.push_work_n));
            TextView tv_top2 = (TextView) findViewById(R.id.tv_top2);
            tv_top2.setTextColor(Color.parseColor("#999999"));

            // Nudges both wheels one step with wrap-around; skipped while the lists are still
            // empty.
            if (dListItem.size() > 0 && hListItem.size() > 0) {
                date_pub_wheel.setSelection((date_pub_wheel.getmSelection() + 1) % dListItem.size());
                hour_pub_wheel.setSelection((hour_pub_wheel.getmSelection() + 1) % hListItem.size());
            }

        } else {
            isAtOnce = false;
            // Scheduled mode refetches server time. If the wizard is at step 2 when it arrives,
            // the response rebuilds the publish wheels; lay_middle is shown either way.
            getCurrentTime(Constant.getServerTime);
            lay_middle.setVisibility(View.VISIBLE);
            lay_top1.setBackgroundResource(R.drawable.push_work_n_bg);
            ImageView iv_top1 = (ImageView) findViewById(R.id.iv_top1);
            iv_top1.setImageDrawable(getResources().getDrawable(R.mipmap.push_work_n));
            TextView tv_top1 = (TextView) findViewById(R.id.tv_top1);
            tv_top1.setTextColor(Color.parseColor("#999999"));


            lay_top2.setBackgroundResource(R.drawable.push_work_y_bg);
            ImageView iv_top2 = (ImageView) findViewById(R.id.iv_top2);
            iv_top2.setImageDrawable(getResources().getDrawable(R.mipmap.push_work_y));
            TextView tv_top2 = (TextView) findViewById(R.id.tv_top2);
            tv_top2.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Sets the receiving scope isAll to 0 or 1 and highlights the chosen option. goToNext and the
     * completion label stay blocked while isAll is -1.
     */
    public void bottomChange(int pos) {
        if (pos == 0) {
            isAll = 0;
            lay_bottom1.setBackgroundResource(R.drawable.push_work_y_bg);
            ImageView iv_bottom1 = (ImageView) findViewById(R.id.iv_bottom1);
            iv_bottom1.setImageDrawable(getResources().getDrawable(R.mipmap.push_work_y));
            TextView tv_bottom1 = (TextView) findViewById(R.id.tv_bottom1);
            tv_bottom1.setTextColor(Color.parseColor("#FFFFFF"));

            lay_bottom2.setBackgroundResource(R.drawable.push_work_n_bg);
            ImageView iv_bottom2 = (ImageView) findViewById(R.id.iv_bottom2);
            iv_bottom2.setImageDrawable(getResources().getDrawable(R.mipmap.push_work_n));
            TextView tv_bottom2 = (TextView) findViewById(R.id.tv_bottom2);
            tv_bottom2.setTextColor(Color.parseColor("#999999"));
        } else {
            isAll = 1;
            lay_bottom1.setBackgroundResource(R.drawable.push_work_n_bg);
            ImageView iv_bottom1 = (ImageView) findViewById(R.id.iv_bottom1);
            iv_bottom1.setImageDrawable(getResources().getDrawable(R.mipmap.push_work_n));
            TextView tv_bottom1 = (TextView) findViewById(R.id.tv_bottom1);
            tv_bottom1.setTextColor(Color.parseColor("#999999"));

            lay_bottom2.setBackgroundResource(R.drawable.push_work_y_bg);
            ImageView iv_bottom2 = (ImageView) findViewById(R.id.iv_bottom2);
            iv_bottom2.setImageDrawable(getResources().getDrawable(R.mipmap.push_work_y));
            TextView tv_bottom2 = (TextView) findViewById(R.id.tv_bottom2);
            tv_bottom2.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Sets send_pwd to "0" or "1" and highlights the chosen option. If neither is tapped, the
     * initial "0" is sent.
     */
    public void bottomChange2(int pos) {
        if (pos == 0) {
            send_pwd = "0";
            lay_bottom3.setBackgroundResource(R.drawable.push_work_y_bg);
            ImageView iv_bottom3 = (ImageView) findViewById(R.id.iv_bottom3);
            iv_bottom3.setImageDrawable(getResources().getDrawable(R.mipmap.push_work_y));
            TextView tv_bottom3 = (TextView) findViewById(R.id.tv_bottom3);
            tv_bottom3.setTextColor(Color.parseColor("#FFFFFF"));

            lay_bottom4.setBackgroundResource(R.drawable.push_work_n_bg);
            ImageView iv_bottom4 = (ImageView) findViewById(R.id.iv_bottom4);
            iv_bottom4.setImageDrawable(getResources().getDrawable(R.mipmap.push_work_n));
            TextView tv_bottom4 = (TextView) findViewById(R.id.tv_bottom4);
            tv_bottom4.setTextColor(Color.parseColor("#999999"));
        } else {
            send_pwd = "1";
            lay_bottom3.setBackgroundResource(R.drawable.push_work_n_bg);
            ImageView iv_bottom3 = (ImageView) findViewById(R.id.iv_bottom3);
            iv_bottom3.setImageDrawable(getResources().getDrawable(R.mipmap.push_work_n));
            TextView tv_bottom3 = (TextView) findViewById(R.id.tv_bottom3);
            tv_bottom3.setTextColor(Color.parseColor("#999999"));

            lay_bottom4.setBackgroundResource(R.drawable.push_work_y_bg);
            ImageView iv_bottom4 = (ImageView) findViewById(R.id.iv_bottom4);
            iv_bottom4.setImageDrawable(getResources().getDrawable(R.mipmap.push_work_y));
            TextView tv_bottom4 = (TextView) findViewById(R.id.tv_bottom4);
            tv_bottom4.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Next-button handler; each step checks what the following step needs. At step 3 it only
     * requests server time, and the response handler decides whether the SMS dialog opens.
     */
    public void goToNext() {
        switch (topPos) {
            case 0:
                topPos = 1;
                // topPos becomes 1 before the asynchronous workbook request, so the success
                // callback's changeNavState(topPos) shows step 1. With no chapter chosen, getStep2
                // resets it to 0.
                getStep2();

                break;
            case 1:
                // topPos is 1 in this case, so the condition reduces to select_lists being empty.
                if (!(topPos == 1 && select_lists.size() != 0) && topPos < 2) {
                    showShortToastMsg("请选择习题");
                } else {
                    topPos = 2;
                    setTaskClassData();
                    changeNavState(2);
                }
                break;
            case 2:
                if (select_chapter_id.equals("")) {
                    showToastMsg(R.string.select_chapte);
                    topPos = 0;
                } else if (select_lists.size() == 0) {
                    showShortToastMsg("请选择习题");
                } else {
                    Boolean class_is_select = false;
                    for (int i = 0; i < classDatas.size(); i++) {
                        menuClassData = classDatas.get(i);
                        if (menuClassData.getIs_select().equals("1")) {
                            class_is_select = true;
                        }
                    }
                    if (!class_is_select) {
                        showToastMsg("请选择要发送的班级");
                    } else if (isAll == -1) {
                        showShortToastMsg("请选择接收作业的范围");
                    } else {
                        topPos = 3;
                        changeNavState(3);
                    }
                }
                break;
            case 3:
                // Sending goes through the server-time check in getCurrentTime, which needs topPos
                // still to be 3 when the response arrives.
                getCurrentTime(Constant.getServerTime);
                break;
            default:
                break;
        }
    }

    /**
     * 发送作业 成功后跳转到作业列表
     */
    public void getSendTaskData(String url) {
        // Each group becomes {cid, questions, text_cid} with the text_cid of the source it was
        // selected from; each selected class becomes {class_id, type=isAll}.
        JSONObject params = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArray1 = new JSONArray();
        try {
            for (TaskSendData bean : select_lists) {
                JSONObject obj = new JSONObject();
                obj.put("cid", bean.getCid());
                JSONArray array = new JSONArray();
                for (String str : bean.getQuestions()) {
                    array.put(str);
                }
                obj.put("questions", array);
                obj.put("text_cid", bean.getText_cid());
                jsonArray.put(obj);
            }
            for (int j = 0; j < classDatas.size(); j++) {
                MenuClassData menuClassData = classDatas.get(j);
                if (menuClassData.getIs_select().equals("1")) {
                    JSONObject obj1 = new JSONObject();
                    obj1.put("class_id", menuClassData.getUnit_class_id());
                    // Step 2 does not let the wizard advance while isAll is -1, so type is "0" or
                    // "1" here.
                    obj1.put("type", isAll + "");
                    jsonArray1.put(obj1);
                }
            }
            // content is the text confirmed in the SMS dialog.
            params.put("content", sms_message);
            // begin_time is left out for immediate publishing; end_time is always sent.
            if (!isAtOnce) {
                params.put("begin_time", start_time);
            }
            params.put("end_time", end_time);
            params.put("class_id", jsonArray1);
            params.put("lists", jsonArray);
            params.put("send_pwd", send_pwd);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        RequestServer.getResultBean(this, url, params, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                showToastMsg("发送成功");
                // dialog is dismissed only when it has been set; the SMS dialog is closed by its
                // own confirm handler.
                if (dialog != null) {
                    dialog.dismiss();
                }
                //跳转到作业列表
                getTaskListData(Constant.getTaskListInterf);
            }

            @Override
            public void onFail(Object object) {
            }
        }, true, true, true);
    }

    /**
     * 列表数据
     */
    public void getTaskListData(String url) {
        // Requests the task list with an empty id, an empty begin_time and order "0".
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
                // The result goes to TaskListActivity and this activity finishes, so back does not
                // return to the wizard.
                workListResult = (WorkListResult) object;
                Intent intent = new Intent();
                intent.setClass(PublishWorkActivity.this, TaskListActivity.class);
                intent.putExtra("bean", workListResult);
                startActivity(intent);
                finish();

            }

            @Override
            public void onFail(Object object) {
            }
        }, true, true, true);
    }


    public void getStep2() {
        // Workbook sources are requested by appending the selected chapter id to the endpoint.
        if (select_chapter_id.equals("")) {
            showToastMsg(R.string.select_chapte);
            topPos = 0;
        } else {
            httpurl = Constant.getWorkBookSourceInterf + select_chapter_id;
            getWorkBookData(httpurl);
        }
    }

    /**
     * Switches the visible step panel. Nothing happens when position equals curPosition, so a
     * repeated request does nothing.
     */
    private void changeNavState(int position) {
        if (curPosition != position) {
            // Entering step 2 clears both publish limits, advances the date wheel one item with
            // wrap-around and resets the hour. It then asks for server time, and when that arrives
            // with topPos 2, setEndWheels rebuilds both wheels.
            if (position == 2) {
                date_pub_wheel.setLimitValue(-1);
                hour_pub_wheel.setLimitValue(-1);

                // Example: with 61 date items and index 60 selected, the next index would be 61,
                // so the selection wraps to 0.
                if (date_pub_wheel.getmSelection() + 1 == dListItem.size()) {
                    date_pub_wheel.setSelection(0);
                } else {
                    date_pub_wheel.setSelection((date_pub_wheel.getmSelection() + 1));
                }
                hour_pub_wheel.setSelection(0);
                getCurrentTime(Constant.getServerTime);
            }
            // Returning from step 3 to step 2 also advances the completion wheel and clears its
            // limit.
            if (curPosition == 3 && position == 2) {
                date_com_wheel.setLimitValue(-1);
                if (date_com_wheel.getmSelection() + 1 == dListItem.size()) {
                    date_com_wheel.setSelection(0);
                } else {
                    date_com_wheel.setSelection((date_com_wheel.getmSelection() + 1));
                }
            }
            for (int i = 0; i < navItems.length; i++) {
                if (i == position) {
                    navItems[i].setTextColor(getResources().getColor(R.color.btn_color));
                    layout_list.get(i).setVisibility(View.VISIBLE);
                } else {
                    navItems[i].setTextColor(getResources().getColor(R.color.text_color));
                    layout_list.get(i).setVisibility(View.GONE);
                }
            }
            // Entering step 3 captures the publish start from the wheels. It anchors the
            // completion dates on server time for immediate publishing, or on that start
            // otherwise, so serverCalendar must already be set by a step-2 time response.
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
            // The selected-count badge shows only on step 1, and only once something is selected.
            if (position != 1) {
                select_num_tv.setVisibility(View.GONE);
            } else {
                if (sel_num != 0) {
                    select_num_tv.setVisibility(View.VISIBLE);
                }
            }
            moveImage(position);
        }
    }

    /**
     * Slides the tab indicator under the chosen label. The 1 ms duration makes the move almost
     * instant, and setFillAfter keeps the indicator there afterwards. curPosition is updated here,
     * after the panel change.
     */
    private void moveImage(int click_pos) {
        Animation mAnimation = new TranslateAnimation(curPosition, item_width * click_pos, 0, 0);
        mAnimation.setFillAfter(true);
        mAnimation.setDuration(1);// 动画时间
        mImageView.startAnimation(mAnimation);// 开始动画
        curPosition = click_pos;
    }

    /**
     * Shows the workbook chooser as a bottom popup. Choosing an entry replaces the shown questions
     * with that workbook's.
     */
    private void showPopView(View v) {
        View view = inflater.inflate(R.layout.pop_publish_work, null);
        ListView lv = (ListView) view.findViewById(R.id.listView);
        TextView title = (TextView) view.findViewById(R.id.pop_title_tv);
        ImageView cancle_btn = (ImageView) view.findViewById(R.id.cancle_btn);
        title.setText("习题出处");
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < workBookDatas.size(); i++) {
            list.add(workBookDatas.get(i).getName());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.adapter_pop_item, R.id.text_tv,
                list);
        lv.setAdapter(arrayAdapter);
        // Popup height is the measured list height. If that exceeds the screen, it is cut to 80%
        // of the screen height.
        int height = getViewHeight(arrayAdapter, lv);
        if (height > mScreenHeight) {
            height = (int) (mScreenHeight * 0.8);
        }
        if (workBookDatas.size() == 1) {
            test_source_spi.setBackgroundResource(R.mipmap.pub_select_no);

        } else {
            test_source_spi.setBackgroundResource(R.mipmap.pub_select);
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                test_source_spi.setText(workBookDatas.get(position).getName());// 习题出处
                // The cid list is joined with a trailing comma, so cids 12 and 15 give "12,15,".
                // It is then sent together with text_cid as query values.
                sel_cid = "";
                pubtestResult = null;
                // pubTestDatas is null until the first test load succeeds.
                if (pubTestDatas != null) {
                    pubTestDatas.clear();
                }
                for (int i = 0; i < workBookDatas.get(position).getCid().size(); i++) {
                    sel_cid += workBookDatas.get(position).getCid().get(i) + ",";
                }
                // text_cid switches to this workbook, so groups created afterwards carry it.
                text_cid = workBookDatas.get(position).getText_cid();
                httpurl = Constant.getPubTestInterf + sel_cid + "&text_cid=" + text_cid;
                getPubTestData(httpurl);
            }
        });
        // -1 is MATCH_PARENT for the width. focusable true lets the popup take input while shown.
        popupWindow = new PopupWindow(view, -1, height, true);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // Touches that reach the popup's root view close it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
    }

    /**
     * Estimates the list height by measuring each row with unspecified constraints (a 0 spec is
     * MeasureSpec.UNSPECIFIED), adding dividers and starting from 100 px. For example, 3 rows of
     * 120 px with 1 px dividers give 100 + 360 + 2 = 462.
     */
    public int getViewHeight(BaseAdapter adapter, ListView listView) {
        int totalHeight = 100;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        return totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));

    }

    public void getWorkBookData(String url) {
        RequestServer.getworkBookSourceData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                workbookSource = (WorkbookSource) object;
                workBookDatas = workbookSource.getData();
                if (workBookDatas.size() == 0) {
                    showToastMsg("没有对应练习册");
                }
                // The panel switches even when there is no workbook, so step 1 opens with nothing
                // to load.
                changeNavState(topPos);
                if (workBookDatas.size() == 0) {
                    return;
                }
                // 存储选中的选项位置
                int select_pos = 0;
                // The first source whose selected is "true" is preselected; otherwise index 0 is
                // used.
                for (int i = 0; i < workBookDatas.size(); i++) {
                    if (workBookDatas.get(i).getSelected().equals("true")) {
                        select_pos = i;
                        break;
                    }
                }
                LogUtil.showPrint("" + select_pos);
                sel_cid = "";
                for (int i = 0; i < workBookDatas.get(select_pos).getCid().size(); i++) {
                    sel_cid += workBookDatas.get(select_pos).getCid().get(i) + ",";
                }

                // The button shows the preselected source's name. It uses the pub_select_no
                // background when there is only one source.
                test_source_spi.setText(workBookDatas.get(select_pos).getName());// 习题出处
                if (workBookDatas.size() == 1) {
                    test_source_spi.setBackgroundResource(R.mipmap.pub_select_no);
                } else {
                    test_source_spi.setBackgroundResource(R.mipmap.pub_select);// 设置箭头可点击
                }
                // An empty cid list sends no test request, so the question page keeps what it
                // showed before.
                if ("".equals(sel_cid)) {
                    showToastCenter("本章节没有试题哦~");
                } else {
                    text_cid = workBookDatas.get(select_pos).getText_cid();
                    httpurl = Constant.getPubTestInterf + sel_cid + "&text_cid=" + text_cid;
                    getPubTestData(httpurl);
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, true, true, false);
    }

    public void getPubTestData(String url) {
        RequestServer.getPubTestData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                // Every load resets the select-all icon. getHtml(0) then turns it back on if every
                // shown question is already in a group.
                pubtestResult = (PubtestResult) object;
                pubTestDatas = pubtestResult.getDatas();
                isAllChoice = false;
                iv_allChoice.setImageResource(R.mipmap.no_all_choice);
                if (pubTestDatas.size() == 0) {
                    showToastMsg("暂无相应试题，亲试试其他章节");
                    // An empty list loads only the bare list element, without the head and the
                    // click script.
                    pub_select_web.loadDataWithBaseURL(browserJSUrl, getListData(pubTestDatas), "text/html", "UTF-8", null);
                } else {
                    setTestData();
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, true, true, false);
    }

    /**
     * Builds a calendar from the selected date item and, when given, the selected hour item.
     */
    public Calendar getCal(WheelView dateW, WheelView hourW) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));//统一使用北京时区
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Example: in December (MONTH 11), an item for month 1 parses to month 0, which is
        // earlier, so the year is incremented.
        int pushY = calendar.get(Calendar.YEAR);
        // Item text is expected as "<month>月<day>日"; a different format throws
        // NumberFormatException. A month earlier than the current month belongs to the next
        // year.
        int pushM = Integer.parseInt(dateW.getItemContent().split("月")[0]) - 1;
        if (pushM < calendar.get(Calendar.MONTH)) {
            pushY++;
        }
        int pushD = Integer.parseInt(dateW.getItemContent().split("月")[1].split("日")[0]);
        if (hourW != null) {
            int pushH = Integer.parseInt(hourW.getItemContent().replace("时", ""));
            // Minutes and seconds become 0, so an hour item of 18 yields 18:00:00. Milliseconds
            // stay from the current time, and formatter drops them.
            calendar.set(pushY, pushM, pushD, pushH, 0, 0);
        } else {
            // Without an hour wheel the day ends at 23:59:59, which is used for the completion
            // deadline.
            calendar.set(pushY, pushM, pushD, 23, 59, 59);
        }
        return calendar;

    }

    /**
     * 服务器时间校准
     *
     * @param isStartTime true表示获取发布时间的结束时间；false表示获取完成作业的结束时间
     */
    public void setEndWheels(Calendar calendar_s, boolean isStartTime) {
        // true rebuilds both publish wheels from the given calendar; false rebuilds only the
        // completion date wheel.
        if (isStartTime) {

            dListItem.clear();
            hListItem.clear();
            outTime = false;
            // At hour 19 or later, the date offsets start at 0 (60 items); earlier they start at
            // -1 (61 items). The item count therefore depends on the hour.
            if (calendar_s.getTime().getHours() >= 19) {
                outTime = true;
            }
            if (outTime) {
                for (int i = 0; i < 60; i++) {
                    dListItem.add(Tools.getDate(calendar_s.getTime(), i));
                }
            } else {
                for (int i = -1; i < 60; i++) {
                    dListItem.add(Tools.getDate(calendar_s.getTime(), i));
                }
            }
            // Offset, selection and limit are set the same way whichever list was built.
            date_pub_wheel.setOffset(1);
            date_pub_wheel.setItems(dListItem);
            date_pub_wheel.setSelection(1);
            date_pub_wheel.setLimitValue(1);

            // Hour items cover 17 to 19 only: three items.
            for (int i = 17; i < 20; i++) {
                hListItem.add(i + "时");
            }
            hour_pub_wheel.setOffset(1);
            hour_pub_wheel.setItems(hListItem);
            // Hour selection follows the same cut-offs as the date wheel listener, except that
            // from 19 on it selects index 1 with no limit.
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
            dCListItem.clear();
            // Completion dates always start at offset -1 from the given start, 61 items.
            for (int i = -1; i < 60; i++) {
                dCListItem.add(Tools.getDate(calendar_s.getTime(), i));
            }
            date_com_wheel.setOffset(1);
            date_com_wheel.setItems(dCListItem);
            date_com_wheel.setSelection(1);
            date_com_wheel.setLimitValue(1);
        }
    }

    /**
     * 生成试题列表页面，并保存到本地
     */
    public String getHtml(int isClick) {

        // Click script. #savenum holds the running ask total and each li's nask attribute holds
        // its ask count. A new pick is refused only when the total is already 30 or more, so a
        // pick made at 28 that adds 3 goes through and reaches 31. The li id and its first child's
        // id are passed to select_question as its id and cid.
        String select_question = "window.onload = function() {\n" +
                "    var li = $('#testList li')\n" +
                "    li.on('click', function() {\n" +
                "        var num = parseInt($('#savenum').text());\n" +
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
                "            $('#savenum').text(num)\n" +
                "            jsInterface.select_question(this.id, this.firstChild.id);\n" +
                "        }\n" +
                "    });\n" +
                "}\n";
        String html_bottom = GetHtmlTools.getHtmlBottom(select_question);
        // Selection state must change before the list is built, because getListItemData receives
        // each PubtestData whose is_select is set here.
        if (isClick == 0) {
            //恢复已选状态
            get_select_state();
        } else if (isClick == 1) {
            //全选
            allChoice(true);
        } else if (isClick == -1) {
            //全不选
            allChoice(false);
        }
        // The head takes sel_num as allChoice has just recomputed it.
        String html_head = GetHtmlTools.getHtmlHead(sel_num);
        // The page is assembled as head, list and bottom, and the bottom carries the click script.
        String html = html_head + getListData(pubTestDatas) + html_bottom;
        // 写html文件到本地
        LogUtil.saveHtml(html, "select");
        LogUtil.showPrint("打印整个html页面" + html);
        return html;
    }

    /**
     * Wraps every question's item markup in one ul with id testList, which the click script
     * selects. Each item is given its ask count.
     */
    public String getListData(List<PubtestData> pubTestDatas) {
        String content = "";
        String html_content = "";
        for (int i = 0; i < pubTestDatas.size(); i++) {
            PubtestData pubtestData = pubTestDatas.get(i);
            // Display "1" and "2" render as choice questions, and "3" as an ask question.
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
                default:
                    break;
            }
            String id = pubtestData.getQid();
            content += GetHtmlTools.getListItemData(id, pubtestData.getAsks().size(), html_content, pubtestData);
        }
        return "<ul id='testList'>" + content + "</ul>";
    }

    /**
     * Renders the title with the question image, then each ask as a choice table. Asks are
     * numbered (1), (2) and so on only when there are two or more.
     */
    private String getChoiceQuestionHtml(PubtestData pubtestData) {
        String html_question = "";
        String iamge_url = pubtestData.getQuestion().getImages().getUrl();
        String html = GetHtmlTools.getQuestionTitleHtml(pubtestData.getQuestion().getContent(), iamge_url, "");
        List<Ask> ask_list = pubtestData.getAsks();
        for (int i = 0; i < ask_list.size(); i++) {
            Ask ask = ask_list.get(i);
            // 显示选择小问的数字
            String num;
            if (pubtestData.getAsks().size() > 1) {
                num = "(" + (i + 1) + ")";
            } else {
                num = "";
            }
            html_question += getOneSelectQuestionHtml(ask, num);
        }
        return html + html_question;
    }

    private String getOneSelectQuestionHtml(Ask ask, String i) {
        String table = GetHtmlTools.getOneSelectQuestionHtml(ask, i);
        return table;
    }


    /**
     * Like the choice layout, except that each ask is rendered with its own subject text and
     * image, prefixed by its number when there are several.
     */
    private String getAskQuestionHtml(PubtestData pubtestData) {
        String html_question = "";
        String ask_iamge_url = "";
        String question_title = pubtestData.getQuestion().getContent();
        String img_url = pubtestData.getQuestion().getImages().getUrl();
        String html = GetHtmlTools.getQuestionTitleHtml(question_title, img_url, "");
        for (int i = 0; i < pubtestData.getAsks().size(); i++) {
            Ask ask = pubtestData.getAsks().get(i);
            // Each ask shows its own image.
            ask_iamge_url = ask.getSubject().getImage().getUrl();
            String askNumber;
            if (pubtestData.getAsks().size() > 1) {
                askNumber = "(" + (i + 1) + ")";
            } else {
                askNumber = "";
            }
            html_question += GetHtmlTools.getErrorAskHtml(ask.getAsk_id(), askNumber + ask.getSubject().getContent(), ask_iamge_url);
        }
        return html + html_question;
    }

    // 每次进入后 显示列表中已经选中的 item 数目
    public void get_select_state() {
        // Counts how many shown qids appear in any group. When every question is found, select-all
        // shows as on; a qid held in two groups counts twice.
        int count = 0;
        for (int i = 0; i < pubTestDatas.size(); i++) {
            PubtestData pubtestData = pubTestDatas.get(i);
            String cid = pubtestData.getQid();

            for (int j = 0; j < select_lists.size(); j++) {
                TaskSendData taskSendData = select_lists.get(j);
                for (int k = 0; k < taskSendData.getQuestions().size(); k++) {
                    if (taskSendData.getQuestions().get(k).equals(cid)) {
                        count++;
                    }
                }
            }
        }
        // 所有试题都选中时
        if (count == pubTestDatas.size()) {
            isAllChoice = true;
            iv_allChoice.setImageResource(R.mipmap.all_choice);
        } else {
            isAllChoice = false;
            iv_allChoice.setImageResource(R.mipmap.no_all_choice);
        }

        // 设置已经选中的
        for (int i = 0; i < select_lists.size(); i++) {
            TaskSendData taskSendData = select_lists.get(i);
            for (int j = 0; j < pubTestDatas.size(); j++) {
                pubtestData = pubTestDatas.get(j);
                if (taskSendData.getCid().equals(pubtestData.getCid())) {
                    for (int k = 0; k < taskSendData.getQuestions().size(); k++) {
                        if (taskSendData.getQuestions().get(k).equals(pubtestData.getQid())) {
                            pubtestData.setIs_select("1");
                        }
                    }
                }
            }
        }
    }

    // 全选 全不选 的实现方法
    private void allChoice(boolean isAllChoice) {
        // Select-all adds each shown question to the group for its cid, or creates a group stamped
        // with the current text_cid. The group's ask total rises only when the qid is new.
        // Example: group [q1] with 2 asks, plus q2 with 3 asks, becomes [q1, q2] with 5.
        if (isAllChoice) {
            for (int index = 0; index < pubTestDatas.size(); index++) {
                boolean ishas = false;
                PubtestData pubtestData = pubTestDatas.get(index);
                pubtestData.setIs_select("1");
                for (int j = 0; j < select_lists.size(); j++) {
                    TaskSendData taskSendData = select_lists.get(j);
                    if (taskSendData.getCid().equals(pubtestData.getCid())) {
                        ishas = true;
                        // 判断是否存在
                        if (!taskSendData.getQuestions().contains(pubtestData.getQid())) {
                            taskSendData.getQuestions().add(pubtestData.getQid());
                            taskSendData.setAsk_num(taskSendData.getAsk_num() + pubtestData.getAsks().size());
                            break;
                        }
                    }
                }
                if (!ishas) {
                    TaskSendData taskSendData = new TaskSendData();
                    List<String> listTemp = new ArrayList<>();
                    listTemp.add(pubtestData.getQid());
                    taskSendData.setCid(pubtestData.getCid());
                    taskSendData.setText_cid(text_cid);
                    taskSendData.setAsk_num(pubtestData.getAsks().size());
                    taskSendData.setQuestions(listTemp);
                    select_lists.add(taskSendData);
                }
            }

        } else {
            // Clearing removes the whole group for each shown question's cid, including qids in
            // that group that were picked from another list.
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
        // Counts asks, as select_question does.
        sel_num = 0;
        for (int i = 0; i < select_lists.size(); i++) {
            sel_num += select_lists.get(i).getAsk_num();
        }
        // The badge text is set even while hidden, so it is already current when shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sel_num == 0) {
                    select_num_tv.setVisibility(View.GONE);
                    select_num_tv.setText("已选\n" + sel_num + "道");
                } else {
                    select_num_tv.setText("已选\n" + sel_num + "道");
                    select_num_tv.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Asks for server time. The response is handled according to topPos when it arrives, not when
     * it was requested.
     */
    public void getCurrentTime(String url) {
        RequestServer.getTime(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    if (topPos == 2) {
                        serverCalendar = Calendar.getInstance();
                        Calendar c = Calendar.getInstance();
                        // The response text must match the yyyy-MM-dd HH:mm:ss formatter. A parse
                        // failure is caught and logged, and nothing changes.
                        serverCalendar.setTime(formatter.parse(object.toString()));
                        c.setTime(formatter.parse(object.toString()));
                        setEndWheels(c, true);
                    } else if (topPos == 3) {
                        Date d1 = formatter.parse(object.toString());
                        Date d2 = calendar_s.getTime();
                        // When server time is past the chosen start, scheduled publishing is
                        // refused but immediate publishing goes ahead. A start that is not in the
                        // past always goes ahead.
                        if (d1.getTime() - d2.getTime() > 0) {
                            if (!isAtOnce) {
                                showShortToastMsg("定时发送作业时间不得小于当前系统时间,请重新选择发布时间");
                            } else {
                                sendMessage();
                            }
                        } else {
                            sendMessage();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, false);
    }

    /**
     * Builds the deadline and the SMS text and shows the editable dialog; the task is sent only
     * from its confirm button.
     */
    public void sendMessage() {
        // The deadline is the selected completion date at 23:59:59.
        calendar_e = getCal(date_com_wheel, null);
        end_time = formatter.format(calendar_e.getTime());
        String sTime;
        // The date in the text is the server date for immediate publishing, otherwise the
        // scheduled start date.
        if (isAtOnce) {
            sTime = (serverCalendar.get(Calendar.MONTH) + 1) + "月" + serverCalendar.get(Calendar.DAY_OF_MONTH) + "号";
        } else {
            sTime = (calendar_s.get(Calendar.MONTH) + 1) + "月" + calendar_s.get(Calendar.DAY_OF_MONTH) + "号";
        }
        String eTime = (calendar_e.get(Calendar.MONTH) + 1) + "月" + calendar_e.get(Calendar.DAY_OF_MONTH) + "号";
        // Teacher name from preferences, or empty when unset.
        String tea_name = PreferencesManager.getInstance().getString("tea_name", "");

        sms_message = "家长您好，今天（" + sTime + "）的数学作业已发到同步课堂网站;作业截止时间:" + eTime
                + "，请您及时督促孩子完成作业并登录同步课堂（www.homework-portal.example）进行核对提交，查出薄弱知识进行学习和针对性训练，及时查缺补漏。【" + tea_name + "老师】";
        ibuilder = new SendMessageDialog.Builder(PublishWorkActivity.this, sms_message);
        ibuilder.setPositiveButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int i) {
                // The user may edit the text, and the edited version is what is sent as content.
                sms_message = ibuilder.getMesage();
                if (TextUtils.isEmpty(sms_message)) {
                    showShortToastMsg("短信内容不能为空");
                } else {
                    httpurl = Constant.getSendTaskInterf;
                    for (int j = 0; j < classDatas.size(); j++) {
                        MenuClassData menuClassData = classDatas.get(j);
                        if (menuClassData.getIs_select().equals("1")) {
                            classid += menuClassData.getUnit_class_id() + ",";
                        }
                    }
                    classid = classid.substring(0, classid.length() - 1);
                    getSendTaskData(httpurl);
                    arg0.dismiss();
                }

            }
        });
        ibuilder.create().show();

    }

    /**
     * Grid of the passed-in classes. A chosen class shows the active background.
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
            menuClassData = classDatas.get(position);
            ViewHolder holder;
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

    /**
     * Indented chapter list. A new row is inflated on every call, so convertView is never reused
     * and no stale highlight carries over.
     */
    private class TreeViewAdapter extends ArrayAdapter {

        private LayoutInflater mInflater;
        private List<ChapterLevelBean> mfilelist;

        public TreeViewAdapter(Context context, int textViewResourceId, List objects) {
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
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ChapterLevelBean levelBean = mfilelist.get(position);
            View view = mInflater.inflate(R.layout.view_chapter_info_item, null);
            ViewHolder holder = new ViewHolder();
            holder.levelName = (TextView) view.findViewById(R.id.levelName);
            holder.chapter_item_layout = (RelativeLayout) view.findViewById(R.id.chapter_item_layout);
            view.setTag(holder);
            // Indent grows by 25 px per level: level 0 gets 25 px, level 2 gets 75 px. getLevel
            // must hold an integer string, or valueOf throws.
            int level = Integer.valueOf(levelBean.getLevel());
            holder.levelName.setPadding((level + 1) * 25, holder.levelName.getPaddingTop(), 0,
                    holder.levelName.getPaddingBottom());
            holder.levelName.setText(levelBean.getName());
            // Only the selected row gets a background; the others keep the layout default.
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
     * Methods called from the page's JavaScript. WebView invokes them on its own thread, not the
     * UI thread, so view updates go through runOnUiThread.
     */
    class JSInterface {
        @JavascriptInterface
        public void show_toast() {
            showToastMsg("选择题目不能超过30道哦~");
        }

        /**
         * @param id  问题id
         * @param cid 问题所属的大区id
         */
        @JavascriptInterface
        public void select_question(String id, String cid) {
            // 找到选择题目，并添加对应的 Ask
            //该问题大区是否已经存在 true表示已经存在 false表示不存在 初始为false
            Boolean ishave = false;
            // Finds the group for the tapped question's cid, if there is one.
            int pos = 0;
            for (int i = 0; i < select_lists.size(); i++) {
                TaskSendData taskSendData = select_lists.get(i);
                if (taskSendData.getCid().equals(cid)) {
                    ishave = true;
                    pos = i;
                    break;
                }
            }
            // 该题所属大区不存在时新建
            if (!ishave) {
                TaskSendData taskSendData = new TaskSendData();
                List<String> listTemp = new ArrayList<String>();
                listTemp.add(id);
                taskSendData.setCid(cid);
                taskSendData.setText_cid(text_cid);
                // A new group takes the question's ask count from the loaded list. If the qid is
                // not found, the count keeps its default.
                for (int i = 0; i < pubTestDatas.size(); i++) {
                    if (id.equals(pubTestDatas.get(i).getQid())) {
                        taskSendData.setAsk_num(pubTestDatas.get(i).getAsks().size());
                        break;
                    }
                }
                taskSendData.setQuestions(listTemp);
                select_lists.add(taskSendData);
            } else {
                // 该题所属大区需要更新
                TaskSendData taskSendData = select_lists.get(pos);
                List<String> listTemp = taskSendData.getQuestions();
                // Each tap toggles the question: an absent qid is added and its asks counted, a
                // present one is removed and its asks subtracted. Example: group [a, b] with 5
                // asks, where b has 3; tapping b leaves [a] with 2.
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
                    // 判断该大区下此问题被选中时 是否还有其他问题被选中
                    if (listTemp.size() != 1) {
                        listTemp.remove(id);
                        for (int i = 0; i < pubTestDatas.size(); i++) {
                            if (id.equals(pubTestDatas.get(i).getQid())) {
                                taskSendData.setAsk_num(taskSendData.getAsk_num()
                                        - pubTestDatas.get(i).getAsks().size());
                                break;
                            }
                        }
                    } else {
                        select_lists.remove(taskSendData);
                    }
                }
            }
            // Total ask count recomputed from all groups after the toggle.
            sel_num = 0;
            for (int i = 0; i < select_lists.size(); i++) {
                sel_num += select_lists.get(i).getAsk_num();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sel_num == 0) {
                        select_num_tv.setVisibility(View.GONE);
                        select_num_tv.setText("已选\n" + sel_num + "道");
                    } else {
                        select_num_tv.setText("已选\n" + sel_num + "道");
                        select_num_tv.setVisibility(View.VISIBLE);
                        LogUtil.showPrint("已选\n" + sel_num + "道");
                    }
                    // Same all-selected test as get_select_state, so the select-all icon follows
                    // single taps.
                    int count = 0;
                    for (int i = 0; i < pubTestDatas.size(); i++) {
                        PubtestData pubtestData = pubTestDatas.get(i);
                        String cid = pubtestData.getQid();
                        for (int j = 0; j < select_lists.size(); j++) {
                            TaskSendData taskSendData = select_lists.get(j);
                            for (int k = 0; k < taskSendData.getQuestions().size(); k++) {
                                if (taskSendData.getQuestions().get(k).equals(cid)) {
                                    count++;
                                }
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
}
