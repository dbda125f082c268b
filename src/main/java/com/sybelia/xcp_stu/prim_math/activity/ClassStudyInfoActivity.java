/*
 * Shows the three class-overview tabs (starred, all, ranking) as ViewPager pages of
 * ClassStudyInfoFragment under a scrollable tab strip. onCreate must call initUi, initNav and
 * initViewPager in that order. initUi binds the views and fixes item_width; initNav sizes each tab
 * with it. initViewPager hands the indicator image, scroll view and width to
 * MyOnPageChangeListener. Each page receives its tab label as the "pos" argument.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.adapter.ClassStudyInfoFragmentPagerAdapter;
import com.sybelia.xcp_stu.fragment.ClassStudyInfoFragment;
import com.sybelia.xcp_stu.listener.MyOnPageChangeListener;

import java.util.ArrayList;

public class ClassStudyInfoActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView title_tv;
    /**
     * Label count sets both the number of tabs and the number of fragments.
     */
    private String[] navItems = new String[]{"星标学生", "全部学生", "排行榜"};
    private LayoutInflater inflater;
    private LinearLayout mLinearLayout;
    private HorizontalScrollView mHorizontalScrollView;

    private int item_width;
    private ImageView mImageView;

    private int mScreenWidth = 0;

    private ViewPager pager;

    private ArrayList<ClassStudyInfoFragment> fragments;
    private MyOnPageChangeListener myOnPageChangeListener;
    private ImageView back_btn;
    private int mScreenHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
        initNav();
        initViewPager();

    }

    private void initUi() {
        setContentView(R.layout.activity_class_study_info);

        title_tv = (TextView) findViewById(R.id.top_infotxt);
        title_tv.setText("班级学习概况");
        back_btn = (ImageView) findViewById(R.id.top_btnback);
        back_btn.setVisibility(View.VISIBLE);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
        mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content);
        mImageView = (ImageView) findViewById(R.id.img1);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        // Fixed tab and indicator width in pixels, not scaled by screen width or density.
        item_width = 160;
        mImageView.getLayoutParams().width = item_width;
        pager = (ViewPager) findViewById(R.id.pager);
        mScreenHeight = dm.heightPixels;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btnback:
                finish();
                break;

            default:
                break;
        }

    }

    private void initNav() {
        for (int i = 0; i < navItems.length; i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout layout = new RelativeLayout(this);
            TextView tv = new TextView(this);
            tv.setText(navItems[i]);
            tv.setTextSize(14);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.black));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(tv, params);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The tag holds the tab's index.
            layout.setTag(i);
            // Each tab is item_width by 50 pixels.
            mLinearLayout.addView(layout, item_width, 50);
        }
    }

    private void initViewPager() {

        fragments = new ArrayList<ClassStudyInfoFragment>();
        for (int i = 0; i < navItems.length; i++) {
            ClassStudyInfoFragment fm = new ClassStudyInfoFragment();
            Bundle bundle = new Bundle();
            // The "pos" argument carries the label text, not a numeric index.
            bundle.putString("pos", navItems[i]);
            fm.setArguments(bundle);
            fragments.add(fm);
        }

        ClassStudyInfoFragmentPagerAdapter fragmentPagerAdapter = new ClassStudyInfoFragmentPagerAdapter(
                getSupportFragmentManager(), fragments);
        pager.setAdapter(fragmentPagerAdapter);
        myOnPageChangeListener = new MyOnPageChangeListener(pager, mImageView,
                mHorizontalScrollView, item_width);
        pager.setOnPageChangeListener(myOnPageChangeListener);
        // Starts at page 0 and sets the listener's fragment index to 0 as well, so both agree
        // before any swipe.
        pager.setCurrentItem(0);
        myOnPageChangeListener.setCurrentFragmentIndex(0);
    }

}
