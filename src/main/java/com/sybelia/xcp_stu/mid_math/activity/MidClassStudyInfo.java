/*
 * Shows one class's students under three tabs (starred, all, ranking) and lets the user switch
 * tab, switch class, star or unstar a student, or open one student's details. The first list comes
 * from the serialized result passed in the intent. Later lists come from getClassSituationData,
 * whose success callback replaces unitClassSituations_data, rebuilds the adapter and sets pos and
 * classStr. Tab taps, the class picker and star changes all build a URL from the selected class id
 * and pos+1 and load through that same method. Swipe-menu and row taps index into
 * unitClassSituations_data, so it must stay the list the adapter is showing.
 */
package com.sybelia.xcp_stu.mid_math.activity;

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
import android.view.WindowManager;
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
import com.sybelia.xcp_stu.mid_math.util.MathMidUrls;
import com.sybelia.xcp_stu.swipe.SwipeMenu;
import com.sybelia.xcp_stu.swipe.SwipeMenuCreator;
import com.sybelia.xcp_stu.swipe.SwipeMenuItem;
import com.sybelia.xcp_stu.swipe.SwipeMenuListView;
import com.sybelia.xcp_stu.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public class MidClassStudyInfo extends BaseActivity implements View.OnClickListener {

    private TextView star_stu_tv, all_stu_tv, top_stu_tv, title_tv;

    private ImageView back_img, right_btn;

    /**
     * Tab views in the order starred, all, ranking, so an index here equals the pos value for that
     * tab.
     */
    private TextView[] navItems = new TextView[3];

    private ImageView mImageView;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * One third of the screen width in pixels, set in initUi; the indicator image is this wide and
     * moves in steps of it.
     */
    private int item_width = 0;

    public ClassStudyInfoFragmentAdapter adapter;

    private SwipeMenuListView study_infolist;

    /**
     * Scratch reference reused by the filtering loop and the click handlers; it holds whichever
     * row was touched last.
     */
    private UnitClassSituation unitClassSituation = null;

    private String click_name = "";
    private Bundle bundle = null;

    /**
     * Initial result read from the "bean" extra, then replaced by every successful load.
     */
    UnitClassDataResult unitClassDataResult = null;

    String Unit_class_id = "";

    // 暂存数据
    private List<UnitClassSituation> unitClassSituations_data = null;

    /**
     * Every student row from the initial result; the starred subset below is filtered from it.
     */
    private List<UnitClassSituation> unitClassSituations = null;

    /**
     * Rows whose getFocused() is the string "true"; this list is shown first when it is not empty.
     */
    private List<UnitClassSituation> f_unitClassSituations = null;

    /**
     * Current tab index, 0 starred, 1 all, 2 ranking; requests use pos+1 as the URL tab segment.
     */
    int pos = 0;

    // 关注标志
    private String is_focus = "";

    /**
     * Starts at -1, so the first changeNavState call always runs; after moveImage it holds a pixel
     * offset, item_width * tab index.
     */
    private int curPosition = -1;

    /**
     * Tab key, "star", "all" or "rank", handed to the adapter along with the rows.
     */
    private String classStr = "";

    private PopupWindow popupWindow;

    private LayoutInflater inflater;
    // 班级列表
    List<MenuClassData> classDatas = null;
    /**
     * Class currently shown, first from the "name" extra and later from the picker; its id builds
     * every situation URL.
     */
    MenuClassData classData = null;

    private LinearLayout fail_layout;
    private TextView fail_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        initUi();

    }

    /**
     * Expects the intent extras "bean", "name" and "class_list"; "name" is used at once for the
     * class id and the title.
     */
    private void initUi() {
        setContentView(R.layout.activity_study_info);
        fail_layout = (LinearLayout) findViewById(R.id.fail_layout);
        fail_layout.setVisibility(View.GONE);
        fail_tv = (TextView) findViewById(R.id.fail_tv);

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
        title_tv.setText( classData.getUnit_class_name()+ "学习概况");

        back_img = (ImageView) findViewById(R.id.top_btnback);
        back_img.setVisibility(View.VISIBLE);


        star_stu_tv = (TextView) findViewById(R.id.star_stu_tv);
        star_stu_tv.setOnClickListener(this);
        all_stu_tv = (TextView) findViewById(R.id.all_stu_tv);
        all_stu_tv.setOnClickListener(this);
        top_stu_tv = (TextView) findViewById(R.id.top_stu_tv);
        top_stu_tv.setOnClickListener(this);

        navItems[0] = star_stu_tv;
        navItems[1] = all_stu_tv;
        navItems[2] = top_stu_tv;

        study_infolist = (SwipeMenuListView) findViewById(R.id.study_infolist);
        initListView();

        mImageView = (ImageView) findViewById(R.id.study_img1);

//        获取手机宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // Example: a 1080 px wide screen gives item_width 360, so the tabs start at 0, 360 and
        // 720.
        item_width = (int) (mScreenWidth / 3.0);
        mImageView.getLayoutParams().width = item_width;


        // Runs last because it needs the list view with its swipe menu and the empty-state views
        // already found.
        setlistViewData();

    }


    /**
     * Picks the starting tab: starred when at least one row is starred, otherwise all; pos,
     * classStr and the tab highlight are set to match.
     */
    public void setlistViewData() {

        unitClassSituations_data = new ArrayList<>();
        f_unitClassSituations = new ArrayList<>();

        unitClassSituations = new ArrayList<>();

        unitClassSituations = unitClassDataResult.getUnitClassSituations();

        for (int i = 0; i < unitClassSituations.size(); i++) {

            unitClassSituation = unitClassSituations.get(i);

            // Focus is compared as the string "true"; any other value counts as not starred.
            if (unitClassSituation.getFocused().equals("true")) {

                f_unitClassSituations.add(unitClassSituation);

            }

        }

        // With no rows at all the empty message is shown; the next block also picks the all tab,
        // since the starred subset is then empty too.
        if (unitClassSituations.size()==0) {
            fail_layout.setVisibility(View.VISIBLE);
            fail_tv.setText(getResources().getString(R.string.no_stu));
            classStr = "all";
            changeNavState(1);
            pos = 1;
        }

        if (f_unitClassSituations.size()==0) {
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

        adapter = new ClassStudyInfoFragmentAdapter(MidClassStudyInfo.this, unitClassSituations_data,classStr);
        study_infolist.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.all_stu_tv:
               // 全部学生
                classStr = "all";
                // The URL tab segments are /1/ starred, /2/ all and /3/ ranking, one more than
                // pos. The success callback sets pos from the loaded tab and reads it to
                // highlight the tab.
                httpurl = MathMidUrls.GET_SITUATION_INTERF+classData.getUnit_class_id()+"/2/";
                getClassSituationData(httpurl,classStr);
                break;

            case R.id.star_stu_tv:
               // 星号学生
                classStr = "star";
                httpurl = MathMidUrls.GET_SITUATION_INTERF+classData.getUnit_class_id()+"/1/";
                getClassSituationData(httpurl,classStr);

                break;

            case R.id.top_stu_tv:
                // 排行榜
                classStr = "rank";
                httpurl = MathMidUrls.GET_SITUATION_INTERF+classData.getUnit_class_id()+"/3/";
                getClassSituationData(httpurl,classStr);
                break;

            case R.id.top_btnback:
                finish();
                break;

            case R.id.top_pop:
                showPopView(v);
                break;

            // Clears the reference as well as dismissing, so the next tap on the picker button
            // builds a new popup.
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

    /**
     * Colours the tab at position with btn_color and the others with text_color, then slides the
     * indicator under it.
     */
    private void changeNavState(int position) {


        if (curPosition != position) {

            for (int i = 0; i < navItems.length; i++) {

                if (i == position) {

                    navItems[i].setTextColor(getResources().getColor(R.color.btn_color));

                } else {

                    navItems[i].setTextColor(getResources().getColor(R.color.text_color));
                }
            }

            moveImage(position);
        }

    }

    /**
     * 滚动图片
     *
     * @param click_pos
     */
    private void moveImage(int click_pos) {

        // Moves the indicator from curPosition to the chosen tab's offset; a 1 ms duration with
        // fillAfter makes it jump there and stay. Example: item_width 360 and click_pos 2 give a
        // target of 720.
        Animation mAnimation = new TranslateAnimation(curPosition,
                item_width * click_pos, 0, 0);
        mAnimation.setFillAfter(true);
        mAnimation.setDuration(1);
        mImageView.startAnimation(mAnimation);
        curPosition = item_width * click_pos;
    }

    /**
     * 班级选择结果展示
     *
     * @param v
     */
    private void showPopView(View v) {

        // Tapping the picker button while the popup is showing closes it instead of opening
        // another.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            View view = inflater.inflate(
                    R.layout.pop_publish_work, null);

            ListView lv = (ListView) view.findViewById(R.id.listView);

            final ArrayList<MenuClassData> list = new ArrayList<MenuClassData>();

            // Builds the picker from classDatas with informal classes and classes with a student
            // count of "0" removed.
            for (int i = 0; i < classDatas.size(); i++) {
                // 过滤掉非正式班级和没有学生的班级
                if(!classDatas.get(i).getIs_formal().equals("false")
                        &&!classDatas.get(i).getStudent_count().equals("0")) {
                    list.add(classDatas.get(i));
                }
            }

            ArrayList<String> nameList = new ArrayList<String>();

            for (int i = 0; i < list.size(); i++) {
                nameList.add(list.get(i).getUnit_class_name());
            }


            BaseAdapter mAdapter = new ArrayAdapter<String>(MidClassStudyInfo.this,
                    R.layout.adapter_pop_item, R.id.text_tv, nameList);


            lv.setAdapter(mAdapter);

            // Popup height is the measured height of all rows; taller than the screen is capped at
            // 80%, e.g. a 1920 px screen gives 1536.
            int height = getViewHeight(mAdapter, lv);

            if (height > mScreenHeight) {

                height = (int) (mScreenHeight * 0.8);
            }


            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Position indexes the filtered list, not classDatas, so the names shown and
                    // the chosen class stay aligned.
                    classData = list.get(position);

                    Unit_class_id = classData.getUnit_class_id();


                    // Like the tab requests, this URL ends with a slash after the tab segment.
                    // The current tab (pos) and filter (classStr) are kept while the class changes.
                    httpurl = MathMidUrls.GET_SITUATION_INTERF+Unit_class_id+"/"+(pos+1)+"/";

                    getClassSituationData(httpurl,classStr);

                    popupWindow.dismiss();

                    title_tv.setText( classData.getUnit_class_name()+ "学习概况");


                }
            });

            // Created focusable, full width and the computed height, then shown anchored to the
            // bottom of the screen.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height, true);

            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


            // 显示在屏幕底部
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);


            // Any touch on the popup content dismisses it; returning false lets the touch continue
            // to the list, so item clicks still arrive.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    return false;
                }
            });


        }


    }

    private void initListView() {

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override

            public void create(SwipeMenu menu) {


                // Swipe view type 0 gets the pressed star icon and type 1 the plain one; any other
                // type gets no menu item.
                switch (menu.getViewType()) {

                    case 0:

                        createMenu(menu, 0);

                        break;

                    case 1:

                        createMenu(menu, 1);

                        break;

                    default:

                        break;

                }


            }


            private void createMenu(SwipeMenu menu, int state) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(MidClassStudyInfo.this);

                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xee, 0xee, 0xee)));
                // 100 dp converted to pixels for the current density.
                deleteItem.setWidth(dp2px(100));// set item width

                if (state == 0) {

                    deleteItem.setIcon(R.mipmap.menu_start_press);

                } else {

                    deleteItem.setIcon(R.mipmap.menu_start);

                }

                menu.addMenuItem(deleteItem);

            }
        };

        // set creator

        study_infolist.setMenuCreator(creator);

        // listen for menu item click

        study_infolist.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // Position indexes unitClassSituations_data, the list the current adapter was
                // built from.
                unitClassSituation = unitClassSituations_data.get(position);

                // Unstarring ("0") asks for confirmation first through setTipDialog; starring
                // ("1") is sent at once. Both reload the current tab when they succeed.
                if (unitClassSituation.getFocused().equals("true")) {

                    is_focus = "0";

                    httpurl = MathMidUrls.GET_FOCUS + unitClassSituation.getUser_id() + "/" +is_focus+"/";

                    setTipDialog(httpurl);

                } else {

                    is_focus = "1";

                    httpurl = MathMidUrls.GET_FOCUS + unitClassSituation.getUser_id() + "/" +is_focus+"/";

                    getFocusData(httpurl);

                }

                return false;

            }

        });


        study_infolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                unitClassSituation = unitClassSituations_data.get(position);

                // Saved before the request so the success callback can pass the name on to the
                // detail screen.
                click_name = unitClassSituation.getReal_name();

                // The student URL is the situation base plus the user id, with no tab segment.
                String http_url = MathMidUrls.GET_SITUATION_INTERF + unitClassSituation.getUser_id();

                getSutdentInfo(http_url);

            }

        });

    }

    /**
     * dp to px
     */

    private int dp2px(int dp) {


        // Example: 100 dp at a density of 3.0 gives 300 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());

    }

    public void getSutdentInfo(final String url) {

        // On success opens MidStudentSituationActivity with the returned bean and the saved
        // click_name; on failure nothing happens.
        RequestServer.getStudentSituationData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {

                StudentSituation situationData = (StudentSituation) object;
                Intent intent = new Intent();

                intent.setClass(MidClassStudyInfo.this,MidStudentSituationActivity.class);

                intent.putExtra("bean",situationData);

                intent.putExtra("name",click_name);

                startActivity(intent);


            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, false);

    }

    private Animation popDownAnim(int height) {

        Animation mAnimation;

        // Vertical slide from mScreenHeight - height down to mScreenHeight, held at the end by
        // fillAfter.
        mAnimation = new TranslateAnimation(0, 0, mScreenHeight - height,

                mScreenHeight);

        mAnimation.setFillAfter(true);

        mAnimation.setDuration(1);

        return mAnimation;

    }


    /**
     * 计算列表的总高度
     */


    public int getViewHeight(BaseAdapter mAdapter, ListView listView) {

        // Measures each row unconstrained, sums their heights, adds a divider between each pair of
        // rows and adds 40 dp. Example: three rows of 120 px and 2 px dividers give 364 px plus 40
        // dp. With no rows, count - 1 is -1, so one divider height is subtracted.
        int totalHeight = 0;

        for (int i = 0; i < mAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目


            View mView = mAdapter.getView(i, null, listView);

            mView.measure(

                    View.MeasureSpec.makeMeasureSpec(0,

                            View.MeasureSpec.UNSPECIFIED),

                    View.MeasureSpec.makeMeasureSpec(0,

                            View.MeasureSpec.UNSPECIFIED));

            totalHeight += mView.getMeasuredHeight(); //统计所有子项的总高度

            Log.w("HEIGHT" + i, String.valueOf(totalHeight));

        }

        totalHeight = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));

        totalHeight = totalHeight + DensityUtils.dip2px(this, 40);

        return totalHeight;

    }


    /**
     * 获取班级学习概况数据
     */

    public void getClassSituationData(String url, final String classStr) {

        // The classStr parameter shadows the field; the field is only updated once the load
        // succeeds.
        RequestServer.getSituationData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {

                // pos and classStr follow the tab that was loaded, and that tab is highlighted.
                pos = "star".equals(classStr) ? 0 : "all".equals(classStr) ? 1 : 2;
                // Copies the loaded tab key into the field so later reloads and the adapter use
                // the same tab.
                MidClassStudyInfo.this.classStr = classStr;
                changeNavState(pos);

                // Hides any earlier empty message before the new rows are shown.
                if (fail_layout.getVisibility() == View.VISIBLE) {
                    fail_layout.setVisibility(View.GONE);
                }

                unitClassDataResult = (UnitClassDataResult) object;

                // Empties the list object the old adapter held before the reference moves to the
                // new result's rows.
                unitClassSituations_data.clear();

                unitClassSituations_data = unitClassDataResult.getUnitClassSituations();

                adapter = new ClassStudyInfoFragmentAdapter(MidClassStudyInfo.this, unitClassSituations_data,classStr);
                study_infolist.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // An empty result shows the empty message for the current tab: starred, all or
                // ranking.
                if (unitClassDataResult.getUnitClassSituations().size() == 0) {

                    fail_layout.setVisibility(View.VISIBLE);

                    switch (pos){
                        case 0:
                            fail_tv.setText(getResources().getString(R.string.no_star));
                            break;
                        case 1:
                            fail_tv.setText(getResources().getString(R.string.no_stu));
                            break;
                        case 2:
                            fail_tv.setText("排行榜为空");
                            break;
                    }
                }


            }

            @Override
            public void onFail(Object object) {
                // Resets classStr from pos so the field again matches the tab that is still
                // highlighted.
                MidClassStudyInfo.this.classStr = pos == 0 ? "star" : pos == 1 ? "all" : "rank";
            }
        }, true, true, false);
    }

    /**
     * 关注 取消关注
     */

    public void getFocusData(String url) {

        // After a star change succeeds, reloads the current tab for the current class so the row's
        // star state and the starred list refresh.
        RequestServer.getResultBean(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {


                // Built from Unit_class_id and pos+1, e.g. pos 0 gives ".../<id>/1/".
                httpurl = MathMidUrls.GET_SITUATION_INTERF + Unit_class_id+"/"+(pos+1)+"/";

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

    /**
     * Confirm runs getFocusData with the given URL; cancel closes the dialog without a request.
     */
    public void setTipDialog(final String httpUrl) {

        String confirm_btn_msg = getString(R.string.ok);
        String cancle_btn_msg = getString(R.string.cancle);
        String message = getString(R.string.focus_tip);

        DialogUtil dialogUtil = new DialogUtil() {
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
        };

        dialogUtil.doubleDialog(this, getString(R.string.hint), message, confirm_btn_msg, cancle_btn_msg);


    }


}
