/*
 * Shows one class's learning overview as a swipeable student list with three tabs: starred, all
 * and ranking. The first data arrives in the launching Intent. After that, each tab tap, class
 * switch from the bottom popup, or follow toggle sends a new request. Its URL ends in the tab
 * number (1 starred, 2 all, 3 ranking), and getClassSituationData rebuilds the adapter from the
 * reply. The fields pos and classStr record the loaded tab, Unit_class_id and classData the shown
 * class, and unitClassSituations_data the rows that the list's click handlers index into.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.adapter.ClassStudyInfoFragmentAdapter;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.javabean.menu.MenuClassData;
import com.sybelia.xcp_stu.javabean.menu.StudentSituation;
import com.sybelia.xcp_stu.javabean.menu.UnitClassDataResult;
import com.sybelia.xcp_stu.javabean.menu.UnitClassSituation;
import com.sybelia.xcp_stu.swipe.SwipeMenu;
import com.sybelia.xcp_stu.swipe.SwipeMenuCreator;
import com.sybelia.xcp_stu.swipe.SwipeMenuItem;
import com.sybelia.xcp_stu.swipe.SwipeMenuListView;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public class ClassStudyInfo extends BaseActivity implements
        View.OnClickListener {
    // 星标学生/全部学生/排行榜
    private TextView top_stu_tv, all_stu_tv, star_stu_tv, title_tv;
    private ImageView back_img;
    private LinearLayout fail_layout;
    private TextView fail_tv;
    private PopupWindow popupWindow;
    private ImageView mImageView, right_btn;
    private LayoutInflater inflater;
    /**
     * Tab views indexed like pos: 0 starred, 1 all, 2 ranking; changeNavState colours them by this
     * index.
     */
    private TextView[] navItems = new TextView[3];
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * One third of the screen width, used as the width of each tab and of the sliding indicator
     * image; e.g. a 1080 px screen gives 360.
     */
    private int item_width = 0;
    private SwipeMenuListView study_infolist;
    public ClassStudyInfoFragmentAdapter adapter;
    private UnitClassSituation unitClassSituation = null;
    private String click_name = "";
    private Bundle bundle = null;

    UnitClassDataResult unitClassDataResult = null;
    String Unit_class_id = "";
    /**
     * Rows bound to the current adapter; swipe-menu and item clicks index into it by list
     * position, so it has to match what the adapter shows.
     */
    private List<UnitClassSituation> unitClassSituations_data = null;
    /**
     * unitClassSituations holds the whole list from the launch data, f_unitClassSituations only
     * the entries whose focused value is the string "true".
     */
    private List<UnitClassSituation> unitClassSituations = null, f_unitClassSituations = null;
    /**
     * Index of the last loaded tab, 0 to 2; pos + 1 is the tab number used in request URLs.
     */
    int pos = 0;
    /**
     * Follow flag sent to the focus endpoint: "1" to follow, "0" to unfollow.
     */
    private String is_focus = "";
    /**
     * Starts at -1; after the first moveImage it holds the indicator's horizontal offset in
     * pixels, which the next animation starts from.
     */
    private int curPosition = -1;
    /**
     * Tab key handed to the adapter: "star", "all" or "rank".
     */
    private String classStr = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        initUi();

    }

    private void initUi() {
        setContentView(R.layout.activity_study_info);
        fail_layout = (LinearLayout) findViewById(R.id.fail_layout);
        fail_layout.setVisibility(View.GONE);

        fail_tv = (TextView) findViewById(R.id.fail_tv);
        // The Intent must carry "bean" (first data result), "name" (selected class) and
        // "class_list" (classes for the switch popup); classData must be read before Unit_class_id
        // is taken from it.
        bundle = getIntent().getExtras();
        unitClassDataResult = (UnitClassDataResult) bundle.getSerializable("bean");
        classData = (MenuClassData) bundle.getSerializable("name");
        Unit_class_id = classData.getUnit_class_id();
        classDatas = (List<MenuClassData>) bundle.getSerializable("class_list");

        right_btn = (ImageView) findViewById(R.id.top_pop);
        right_btn.setOnClickListener(this);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setBackgroundResource(R.mipmap.top_right_search);

        title_tv = (TextView) findViewById(R.id.top_infotxt);

        title_tv.setText(classData.getUnit_class_name() + "学习概况");

        back_img = (ImageView) findViewById(R.id.top_btnback);
        back_img.setVisibility(View.VISIBLE);

        star_stu_tv = (TextView) findViewById(R.id.star_stu_tv);
        star_stu_tv.setOnClickListener(this);
        all_stu_tv = (TextView) findViewById(R.id.all_stu_tv);
        all_stu_tv.setOnClickListener(this);
        top_stu_tv = (TextView) findViewById(R.id.top_stu_tv);
        top_stu_tv.setOnClickListener(this);
        // Array order fixes the tab index and must match pos and the URL tab numbers minus one.
        navItems[0] = star_stu_tv;
        navItems[1] = all_stu_tv;
        navItems[2] = top_stu_tv;
        study_infolist = (SwipeMenuListView) findViewById(R.id.study_infolist);
        // Installs the swipe menu and click handlers before any adapter is set.
        initListView();
        mImageView = (ImageView) findViewById(R.id.study_img1);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // item_width must be set before setlistViewData, because changeNavState moves the
        // indicator by item_width times the tab index.
        item_width = (int) (mScreenWidth / 3.0);
        mImageView.getLayoutParams().width = item_width;

        setlistViewData();
    }



    public void setlistViewData() {
        unitClassSituations_data = new ArrayList<>();
        f_unitClassSituations = new ArrayList<>();
        unitClassSituations = new ArrayList<>();
        unitClassSituations = unitClassDataResult.getUnitClassSituations();
        // Collects the starred subset; e.g. 5 students with 2 focused give a starred list of 2.
        for (int i = 0; i < unitClassSituations.size(); i++) {
            unitClassSituation = unitClassSituations.get(i);
            if (unitClassSituation.getFocused().equals("true")) {
                f_unitClassSituations.add(unitClassSituation);
            }
        }

        // With no students at all the empty message is shown; the starred list is then empty too,
        // so the next block also picks the all tab.
        if (unitClassSituations.size() == 0) {
            fail_layout.setVisibility(View.VISIBLE);
            fail_tv.setText(getResources().getString(R.string.no_stu));
            classStr = "all";
            changeNavState(1);
            pos = 1;
        }

        // Opens on the starred tab when at least one student is followed, otherwise on the all
        // tab.
        if (f_unitClassSituations.size() == 0) {
            unitClassSituations_data = unitClassSituations;
            classStr = "all";
            changeNavState(1);
            pos = 1;
        } else {
            unitClassSituations_data = f_unitClassSituations;
            classStr = "star";
            changeNavState(0);
            pos = 0;
        }

        adapter = new ClassStudyInfoFragmentAdapter(this, unitClassSituations_data, classStr);
        study_infolist.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each tab starts a request. The success callback sets pos from the loaded tab, then reads it
     * to highlight the tab and choose the empty message.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_stu_tv:
                classStr = "all";
                // URL ends in the tab number: /1/ starred, /2/ all, /3/ ranking. The success
                // callback of getClassSituationData stores classStr again, and its failure
                // callback restores it from pos.
                httpurl = Constant.getSituationInterf + classData.getUnit_class_id() + "/2/";
                getClassSituationData(httpurl, classStr);
                break;
            case R.id.star_stu_tv:
                classStr = "star";
                httpurl = Constant.getSituationInterf + classData.getUnit_class_id() + "/1/";
                getClassSituationData(httpurl, classStr);
                break;
            case R.id.top_stu_tv:
                classStr = "rank";
                httpurl = Constant.getSituationInterf + classData.getUnit_class_id() + "/3/";
                getClassSituationData(httpurl, classStr);
                break;
            case R.id.top_btnback:
                finish();
                break;
            case R.id.top_pop:
                showPopView(v);
                break;
            // Nulling the field makes the next showPopView build a fresh popup.
            case R.id.cancle_btn:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                break;
            default:
                break;
        }

    }

    private void changeNavState(int position) {
        // Recolouring and animation are skipped when curPosition already equals the requested
        // index.
        if (curPosition != position) {
            for (int i = 0; i < navItems.length; i++) {
                if (i == position) {
                    navItems[i].setTextColor(getResources().getColor(
                            R.color.btn_color));
                } else {
                    navItems[i].setTextColor(getResources().getColor(
                            R.color.text_color));
                }
            }
            moveImage(position);

        }

    }

    private void moveImage(int click_pos) {

        // Slides from curPosition to item_width * click_pos pixels in 1 ms; fillAfter keeps the
        // indicator at the end point. E.g. item_width 360 and tab 2 end at 720.
        Animation mAnimation = new TranslateAnimation(curPosition, item_width * click_pos, 0, 0);
        mAnimation.setFillAfter(true);
        mAnimation.setDuration(1);
        mImageView.startAnimation(mAnimation);
        // Stores the pixel offset reached so the next move starts from it.
        curPosition = item_width * click_pos;
    }


    /**
     * classData is the class being shown and is replaced by a popup choice; classDatas is the full
     * class list from the Intent.
     */
    MenuClassData classData = null;
    List<MenuClassData> classDatas = null;

    private void showPopView(View v) {
        // Acts as a toggle: tapping the search button while the popup shows closes it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            View view = inflater.inflate(R.layout.pop_publish_work, null);
            final ListView lv = (ListView) view.findViewById(R.id.listView);
            final ArrayList<MenuClassData> list = new ArrayList<MenuClassData>();
            for (int i = 0; i < classDatas.size(); i++) {
                // Offers only classes whose is_formal is not "false" and whose student_count is
                // not "0"; these are string comparisons, so both values must be non-null.
                if (!classDatas.get(i).getIs_formal().equals("false") && !classDatas.get(i).getStudent_count().equals("0")) {
                    list.add(classDatas.get(i));
                }
            }

            ArrayList<String> list2 = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                list2.add(list.get(i).getUnit_class_name());
            }
            // 创建ArrayAdapter
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                    R.layout.adapter_pop_item, R.id.text_tv, list2);
            lv.setAdapter(arrayAdapter);
            int height = getViewHeight(arrayAdapter, lv);

            // The cap applies only when content is taller than the whole screen; e.g. with a 1920
            // px screen, 2000 px of content becomes 1536, while 1800 px stays 1800.
            if (height > mScreenHeight) {
                height = (int) (mScreenHeight * 0.8);// 屏幕高度占0.8
            }

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Picks from the filtered list, so the position refers to the offered classes,
                    // not to classDatas.
                    classData = list.get(position);
                    Unit_class_id = classData.getUnit_class_id();
                    // Reloads the tab already showing (pos + 1) for the newly chosen class; e.g.
                    // pos 0 requests .../id/1/.
                    httpurl = Constant.getSituationInterf + Unit_class_id + "/" + (pos + 1) + "/";
                    getClassSituationData(httpurl, classStr);
                    popupWindow.dismiss();
                    title_tv.setText(classData.getUnit_class_name() + "学习概况");
                }
            });

            // Focusable popup, screen-wide and as tall as the computed height, anchored to the
            // bottom of the window.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    height, true);
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch that reaches the popup's root view closes it; returning false leaves
                    // the event unconsumed.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    return false;
                }
            });

        }
    }

    private Animation popDownAnim(int height) {
        // Slides vertically from mScreenHeight - height to mScreenHeight in 1 ms and holds the end
        // position.
        Animation mAnimation = new TranslateAnimation(0, 0, mScreenHeight - height, mScreenHeight);
        mAnimation.setFillAfter(true);
        mAnimation.setDuration(1);
        return mAnimation;
    }

    private void initListView() {
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Picks the swipe item by the adapter's view type: type 0 gets the pressed star
                // icon, type 1 the plain one, and any other type gets no item.
                switch (menu.getViewType()) {
                    case 0:
                        createMenu(menu, 0);// 已关注
                        break;
                    case 1:
                        createMenu(menu, 1);// 未关注
                        break;
                }
            }


            //0已加关注 1未加关注
            private void createMenu(SwipeMenu menu, int state) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        ClassStudyInfo.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(238, 238,
                        238)));
                // 100 dp turned into pixels; e.g. density 3.0 gives 300 px.
                deleteItem.setWidth(dp2px(100));
                if (state == 0) {
                    deleteItem.setIcon(R.mipmap.menu_start_press);
                } else {
                    deleteItem.setIcon(R.mipmap.menu_start);
                }

                menu.addMenuItem(deleteItem);

            }
        };

        study_infolist.setMenuCreator(swipeMenuCreator);

        study_infolist
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu,
                                                   int index) {
                        // Position indexes unitClassSituations_data, the list behind the current
                        // adapter.
                        unitClassSituation = unitClassSituations_data.get(position);
                        // Unfollowing first asks for confirmation through setTipDialog, while
                        // following sends the request at once; both URLs are getFocus + user id +
                        // "/" + flag + "/".
                        if (unitClassSituation.getFocused().equals("true")) {
                            is_focus = "0";
                            //状态是focus，点击会取消;
                            httpurl = Constant.getFocus + unitClassSituation.getUser_id() + "/" + is_focus + "/";
                            setTipDialog(httpurl);
                        } else {
                            is_focus = "1";
                            httpurl = Constant.getFocus + unitClassSituation.getUser_id() + "/" + is_focus + "/";
                            getFocusData(httpurl);
                        }
                        return false;
                    }
                });

        study_infolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                unitClassSituation = unitClassSituations_data.get(position);

                // click_name is kept in a field because the asynchronous getSutdentInfo callback
                // reads it when opening the next screen.
                click_name = unitClassSituation.getReal_name();
                // The per-student URL has no tab suffix: getSituationInterf followed by the user
                // id.
                final String http_url = Constant.getSituationInterf
                        + unitClassSituation.getUser_id();
                getSutdentInfo(http_url);
            }
        });

    }

    private int dp2px(int dp) {
        // Uses the current display density, and the cast truncates; e.g. 100 dp at density 1.5
        // gives 150.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    //点击学生进入学生学习各个模块数据
    public void getSutdentInfo(String url) {
        RequestServer.getStudentSituationData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                // The StudentSituation result goes to StudentSituationActivity as "bean", with the
                // clicked student's name as "name"; a failure does nothing.
                StudentSituation situationData = (StudentSituation) object;
                Intent intent = new Intent();
                intent.setClass(ClassStudyInfo.this,
                        StudentSituationActivity.class);
                intent.putExtra("bean", situationData);
                intent.putExtra("name", click_name);
                startActivity(intent);
            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, false);

    }

    /**
     * Sums each row's unconstrained measured height, plus one divider between each adjacent pair
     * and 40 dp extra. E.g. 3 rows of 120 px, 2 px dividers and 40 dp = 120 px give 360 + 4 + 120
     * = 484. With no rows the divider term is negative, so one divider height is subtracted.
     */
    public int getViewHeight(BaseAdapter mAdapter, ListView listView) {
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row each time; rows are only
            // measured, never attached.
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            totalHeight += mView.getMeasuredHeight();
            Log.w("HEIGHT" + i, String.valueOf(totalHeight));

        }
        return totalHeight
                + (listView.getDividerHeight() * (mAdapter.getCount() - 1))
                + DensityUtils.dip2px(this, 40);

    }

    //动态切换学生/学生列表
    public void getClassSituationData(String url, final String classStr) {
        // The classStr parameter shadows the field, which changes only inside these callbacks;
        // after a failure the field again names the last tab that did load.
        RequestServer.getSituationData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                // Maps the tab key to the index: "star" 0, "all" 1, anything else 2.
                pos = "star".equals(classStr) ? 0 : "all".equals(classStr) ? 1 : 2;
                ClassStudyInfo.this.classStr = classStr;
                changeNavState(pos);
                // Clears any earlier empty message before the new result is judged.
                if (fail_layout.getVisibility() == View.VISIBLE) {
                    fail_layout.setVisibility(View.GONE);
                }
                unitClassDataResult = (UnitClassDataResult) object;
                unitClassSituations_data.clear();
                unitClassSituations_data = unitClassDataResult.getUnitClassSituations();
                // A new adapter is built each time so it gets the new classStr along with the
                // rows.
                adapter = new ClassStudyInfoFragmentAdapter(ClassStudyInfo.this, unitClassSituations_data, classStr);
                study_infolist.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // An empty result shows a message chosen by the tab index.
                if (unitClassDataResult.getUnitClassSituations().size() == 0) {
                    fail_layout.setVisibility(View.VISIBLE);

                    switch (pos) {
                        case 0:
                            fail_tv.setText(getResources().getString(
                                    R.string.no_star));
                            break;
                        case 1:
                            fail_tv.setText(getResources().getString(
                                    R.string.no_stu));
                            break;
                        case 2:
                            fail_tv.setText("排行榜为空");
                            break;

                    }
                }
            }

            @Override
            public void onFail(Object object) {
                // Restores the field from pos, the last tab that loaded.
                ClassStudyInfo.this.classStr = pos == 0 ? "star" : pos == 1 ? "all" : "rank";

            }
        }, true, true, false);

    }


    //加关注/取消关注
    public void getFocusData(String url) {
        RequestServer.getResultBean(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                // After a follow change, reloads the loaded tab (pos + 1) of the class in
                // Unit_class_id, so the starred list reflects the change.
                httpurl = Constant.getSituationInterf + Unit_class_id
                        + "/" + (pos + 1) + "/";
                // Inverse of the key-to-index mapping in getClassSituationData.
                if (pos == 0) {
                    classStr = "star";
                } else if (pos == 1) {
                    classStr = "all";
                } else if (pos == 2) {
                    classStr = "rank";
                }

                getClassSituationData(httpurl, classStr);
            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, true);
    }

    public void setTipDialog(final String httpUrl) {
        String confirm_btn_msg = getString(R.string.ok);
        String cancle_btn_msg = getString(R.string.cancle);
        String message = getString(R.string.focus_tip);
        // Only the confirm button sends the unfollow request; cancel and the middle button do
        // nothing.
        new DialogUtil() {
            @Override
            public void positiveContent() {
                getFocusData(httpUrl);
            }

            @Override
            public void middleContent() {

            }

            @Override
            public void negativeContent() {

            }
        }.doubleDialog(this, getString(R.string.hint), message, confirm_btn_msg,
                cancle_btn_msg);

    }

}
