/*
 * Shows a textbook-edition picker built from two chained server requests. The subject and grade
 * data loads first, and its reply drives a second request for the matching workbook list. Results
 * go into static item lists on GradeInfoFragment and BookInfoFragment, which are then refreshed,
 * so those fragments share state with this screen. Leaving by the top back button or the back key
 * returns BookInfoFragment's selected book string to the caller under "book".
 */
package com.sybelia.xcp_stu.set.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.application.AppManager;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.javabean.BookBean;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.set.Javabean.Book.BookResult;
import com.sybelia.xcp_stu.set.Javabean.Book.GradeListBean;
import com.sybelia.xcp_stu.set.Javabean.Book.SubjectBean;
import com.sybelia.xcp_stu.set.Javabean.Book.WorkBookResult;
import com.sybelia.xcp_stu.set.fragment.BookInfoFragment;
import com.sybelia.xcp_stu.set.fragment.GradeInfoFragment;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.GlobalTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 教材版本选择
 */

public class BookSetActivity extends FragmentActivity {
    private ImageView top_btnback;// 顶部返回按钮
    private TextView top_infotxt;// 顶部文字

    /**
     * Grade list from the first reply; init replaces it, and the workbook callback copies it into
     * GradeInfoFragment.
     */
    List<GradeListBean> gradeBeanList = new ArrayList<GradeListBean>();
    ArrayList<String> gradeList = null;
    GradeListBean gradeListbean = null;

    /**
     * Subject id used in the book-list URL; init sets it to "21" or "22", and it is reset to empty
     * on leaving.
     */
    public String subid = "";
    public String select = "";
    List<BookBean> bookBeanList = null;

    public PreferencesManager preferencesManager = null;
    String httpurl = "";

    private BookResult bookResult = null;
    public String user_grade = "";
    List<SubjectBean> subjectBeanList = new ArrayList<SubjectBean>();
    private Bundle bundle = null;

    private String source = "";
    Intent intent = new Intent();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_set_book);
        AppManager.getAppManager().addActivity(this);
        //获取科目
        getSubListData(Constant.getSubInterf);

        // Read after the subject request has been started; onDestroy clears this preference again.
        source = PreferencesManager.getInstance().getString("source", "");
    }

    /**
     * Runs only from the subject-data callback and needs bookResult to hold at least one subject,
     * since it reads element 0.
     */
    public void init() {

        gradeBeanList = new ArrayList<GradeListBean>();

        intent = new Intent();
        String grade_str = bookResult.getSubject_list().get(0).getBook_grade_id();
        // A book grade of "0" falls back to the result's own grade id: book grade "0" with grade
        // id "7" gives user_grade "7", while book grade "9" gives "9".
        if (grade_str.equals("0")) {
            user_grade = bookResult.getGrade_id();
        } else {
            user_grade = grade_str;
        }
        gradeBeanList = bookResult.getGrade_list();
        // School type "1" picks subject "21"; any other value, including a missing one, picks
        // "22".
        if (PreferencesManager.getInstance().getString("school_type", "").equals("1")) {
            subid = "21";
        } else {
            subid = "22";
        }
        //获取教材

        httpurl = Constant.getBookListInterf + subid
                + "&grade=" + user_grade;
        // Fetches the workbook list for this subject and grade; getGradeDataHttp fills both
        // fragment lists from the reply.
        getGradeDataHttp(httpurl);

        top_infotxt = (TextView) findViewById(R.id.top_infotxt);
        String title = getResources().getString(R.string.set_book);
        top_infotxt.setText(title);

        top_btnback = (ImageView) findViewById(R.id.top_btnback);

        title = getResources().getString(R.string.set_book);
        top_infotxt.setText(title);

        // Hands the subject id to GradeInfoFragment through its static field.
        GradeInfoFragment.subid = subid;
        //必要
        GradeInfoFragment.items.clear();


    }


    //获取教材 年级
    public void getSubListData(String url) {
        RequestServer.getSetBookData(BookSetActivity.this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                // Kept for init, which reads its subject list, grade id and grade list.
                bookResult = (BookResult) object;
                BookSetActivity.this.init();
            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, false);
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.top_btnback:

                String pass_str = BookInfoFragment.selectBookStr;
                intent.putExtra("book", pass_str);

                // Result code 0 with the selected book under "book"; the back-key path returns the
                // same result.
                setResult(0, intent);
                subid = "";
                finish();
                backAnim();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            String pass_str = BookInfoFragment.selectBookStr;
            intent.putExtra("book", pass_str);
            setResult(0, intent);
            subid = "";
            finish();
            backAnim();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    public void backAnim() {
        // overridePendingTransition exists only from API level 5, so older versions skip the slide
        // animation.
        if (Constant.VERSION_SDK >= 5) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    public void getGradeDataHttp(String url) {
        RequestServer.getWorkBookData(BookSetActivity.this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                WorkBookResult workBookResult = (WorkBookResult) object;
                ResultBean resultBean = workBookResult.getResultBean();
                // The server message is toasted whether or not the response is "ok".
                GlobalTools.setTaost(resultBean.getMessage(), BookSetActivity.this);
                if ("ok".equals(resultBean.getResponse())) {
                    bookBeanList = workBookResult.getWorkbook_list();

                    // Appends rather than replaces, so GradeInfoFragment.items relies on init
                    // having cleared it.
                    for (int i = 0; i < gradeBeanList.size(); i++) {
                        gradeListbean = gradeBeanList.get(i);
                        GradeInfoFragment.items.add(gradeListbean);
                    }
                    GradeInfoFragment.refresh();

                    // Book items are cleared first, so each successful reply replaces the previous
                    // workbook list.
                    BookInfoFragment.items.clear();
                    for (int i = 0; i < bookBeanList.size(); i++) {
                        BookInfoFragment.items.add(bookBeanList.get(i));
                    }
                    BookInfoFragment.refresh();
                }
            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, false);
    }

    @Override
    protected void onDestroy() {
        subid = "";
        super.onDestroy();
        // Clears the source preference that onCreate read.
        PreferencesManager.getInstance().putString("source", "");
    }
}
