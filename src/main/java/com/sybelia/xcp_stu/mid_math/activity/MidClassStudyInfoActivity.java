/*
 * Builds a three-tab screen (starred students, all students, ranking) as a ViewPager of
 * ClassStudyInfoFragment pages under a horizontal tab strip with an indicator image. onCreate must
 * call initUi before initNav and initViewPager, because both use the views and item_width set
 * there. Page changes go to MyOnPageChangeListener, which is given the pager, the indicator, the
 * scroll view and the tab width.
 */
package com.sybelia.xcp_stu.mid_math.activity;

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

public class MidClassStudyInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back_btn;
    private TextView title_tv;

    private LinearLayout mLinearLayout;
    private ImageView mImageView;
    private HorizontalScrollView mHorizontalScrollView;
    private ViewPager pager;

    private MyOnPageChangeListener myOnPageChangeListener;
    private LayoutInflater inflater;

    private ArrayList<ClassStudyInfoFragment> fragments;

    /**
     * The labels set the number of tabs and pages and are also passed to each fragment as its
     * "pos" argument.
     */
    private String[] navItems = new String[]{"星标学生", "全部学生", "排行榜"};

    private int mScreenWidth;
    private int item_width;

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


        // 获取屏幕大小
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mScreenWidth = dm.widthPixels;
        // Tab width is a fixed 160 px, not derived from the screen width read just above.
        item_width = 160;


        mImageView.getLayoutParams().width = item_width;
        pager = (ViewPager) findViewById(R.id.pager);

        mScreenHeight = dm.heightPixels;




    }


    @Override
    public void onClick(View v) {

        // Only the back button id is handled here.
        switch (v.getId()) {
            case R.id.top_btnback:
                finish();
                break;
        }

    }

    private void initNav() {

        for (int i = 0; i < navItems.length; i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Each tab is a RelativeLayout centring its label, tagged with its index and added 160
            // px wide and 50 px tall.
            RelativeLayout layout = new RelativeLayout(this);
            TextView tv = new TextView(this);
            tv.setText(navItems[i]);
            tv.setTextSize(14.0f);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.black));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(tv, params);
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
            layout.setTag(i);
            mLinearLayout.addView(layout, item_width, 50);

        }

    }

    private void initViewPager() {

        fragments = new ArrayList<ClassStudyInfoFragment>();

        for (int i = 0; i < navItems.length; i++) {


            ClassStudyInfoFragment fm = new ClassStudyInfoFragment();

            Bundle bundle = new Bundle();

            // The fragment receives the label text under "pos", not the numeric index.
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
        // Opens on the first page and tells the listener, so its current index starts in step with
        // the pager.
        pager.setCurrentItem(0);
        myOnPageChangeListener.setCurrentFragmentIndex(0);

    }


}
