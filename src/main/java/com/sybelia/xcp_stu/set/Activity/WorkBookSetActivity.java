/*
 * Lets the student choose a workbook for the textbook version stored under the preference
 * "book_id". onCreate requests the workbook list, and the screen's views are set up only when the
 * response arrives, inside init. Tapping a row sends the chosen workbook id with a subject id
 * derived from "school_type" to the server. On response the screen either launches the activity
 * named in the "source" preference or returns the workbook name as a result. The cancel button,
 * the top back button and the back key each close BookSetActivity as well as this screen.
 */
package com.sybelia.xcp_stu.set.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.activity.MainActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.application.AppManager;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.javabean.BookBean;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.set.Javabean.Book.WorkBookResult;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.GlobalTools;
import com.sybelia.xcp_stu.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：选择习题册页面
 */
public class WorkBookSetActivity extends BaseActivity {
    private LinearLayout tip_text;
    private ListView select_list;// 选择器列表
    private ImageView top_btnback;// 顶部返回键
    private TextView top_infotxt;// 顶部title
    private Intent intent = null;// intent对象
    private List<BookBean> bookBeanList = new ArrayList<BookBean>();
    private String subject_id = "";
    private String book_id = "";// 教材版本id
    /**
     * Static, so it lives beyond this instance. setWorkBook sets it true just before testing it
     * and resets it to false after navigating.
     */
    public static boolean is_ok = false;
    private Bundle bundle = null;// bundle对象
    String str = "";// 固定顶部title
    private Resources res = null;
    private WorkBookAdapter adapter = null;
    private BookBean bookBean = null;
    private String workbook_id = "";
    /**
     * Holds the "source" preference, which names the activity to open after a workbook is set;
     * setWorkBook reads it again when it needs it.
     */
    private String source="";
    private String school_type="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinne_select);

        // An empty preference yields a request URL equal to Constant.getWorkBookInterf alone.
        book_id = PreferencesManager.getInstance().getString(
                "book_id", "");
        httpurl = Constant.getWorkBookInterf + book_id;
        // The request starts before subject_id is computed below. That order is harmless because
        // subject_id is read only after a row is tapped.
        getWorkBoookHttpData(httpurl);

        source = PreferencesManager.getInstance().getString("source", "");
        Log.e("syw","WorkBookSetActivity:source"+source);

        school_type = PreferencesManager.getInstance().getString("school_type", "");
        Log.e("syw","WorkBookSetActivity:school_type"+school_type);
        // school_type "1" gives subject id "21"; any other value, including an empty one, gives
        // "22".
        if(school_type.equals("1")){
            subject_id="21";
        }else {
            subject_id="22";
        }
    }
    /**
     * Called from the request's success callback, so the title, tip and list are filled only once
     * data has arrived; each call builds a new adapter over the current bookBeanList.
     */
    private void init() {
        // 顶部标题
        top_infotxt = (TextView) this.findViewById(R.id.top_infotxt);
        // 顶部返回键
        top_btnback = (ImageView) this.findViewById(R.id.top_btnback);
        tip_text = (LinearLayout) this.findViewById(R.id.tip_text);
        tip_text.setVisibility(View.VISIBLE);
        res = getResources();
        str = res.getString(R.string.chapter_book_select);
        top_infotxt.setText(str);

        select_list = (ListView) this.findViewById(R.id.select_list);
        adapter = new WorkBookAdapter(this, bookBeanList);
        select_list.setAdapter(adapter);
    }

    public void onClick(View v) {

        // A fresh intent is made on every click, although none of the cases below uses it.
        intent = new Intent();
        switch (v.getId()) {
            case R.id.cancleBtn:
            	// Closes BookSetActivity through AppManager before finishing this screen, so both
            	// screens leave together.
            	AppManager.getAppManager().finishSpecailActivity(BookSetActivity.class);
                finish();
                break;
            case R.id.top_btnback:
            	AppManager.getAppManager().finishSpecailActivity(BookSetActivity.class);
            	finish();
                break;
            default:
                break;
        }

    }

    /**
     * 获取教辅版本数据
     *
     * @param url
     */
    public void getWorkBoookHttpData(String url) {
        RequestServer.getWorkBookData(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                WorkBookResult workBookResult=(WorkBookResult)object;
                ResultBean resultBean=workBookResult.getResultBean();
                // The server's message is shown before the list is used, whatever the response
                // code.
                GlobalTools.setTaost(resultBean.getMessage(), WorkBookSetActivity.this);
                // The response's list replaces the field; init must run after this so the adapter
                // wraps the new list.
                bookBeanList = workBookResult.getWorkbook_list();
                init();

            }

            @Override
            public void onFail(Object object) {

            }
        }, true, true, false);
    }



    /**
     * Shows each workbook name as a selectable row; getItem returns the position, not the book.
     */
    class WorkBookAdapter extends BaseAdapter {
        Context context;
        List<BookBean> bookBeanList = null;
        public ViewHolder holder = null;

        public WorkBookAdapter(Context context, List<BookBean> bookBeanList) {
            this.context = context;
            this.bookBeanList = bookBeanList;
            mInflater = LayoutInflater.from(context);
        }

        private LayoutInflater mInflater;

        @Override
        public int getCount() {
            return bookBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position,View view, ViewGroup parent) {

            // bookBean is an activity field overwritten for each row, so the click handler reads
            // the book again by position instead of using it.
            bookBean = bookBeanList.get(position);
            holder = null;
            // A new row is inflated on every call, and convertView is never reused.
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.view_select_item, null);
            holder.selectText = (TextView) view.findViewById(R.id.selectText);
            holder.selectText_book = (TextView) view.findViewById(R.id.selectText_book);
            holder.selectImg = (ImageView) view.findViewById(R.id.selectImg);
            holder.selectLayout = (RelativeLayout) view
                    .findViewById(R.id.selectLayout);
            holder.selectText.setText(bookBean.getName());
            view.setTag(holder);

            // Only selectText_book is visible; selectText is hidden but still gets the name and
            // later the selected color.
            holder.selectImg.setVisibility(View.INVISIBLE);
            holder.selectText.setVisibility(View.GONE);
            holder.selectText_book.setVisibility(View.VISIBLE);
            holder.selectText_book.setText(bookBean.getName());

            // 当前行的holder,供点击时标记选中项
            final ViewHolder rowHolder = holder;
            holder.selectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Marks this row as chosen; marks on rows tapped earlier stay in place.
                    rowHolder.selectImg.setVisibility(View.VISIBLE);
                    rowHolder.selectText.setTextColor(getResources().getColor(
                            R.color.text_btn));
                    workbook_id=bookBeanList.get(position).getId();
                    workbook_id=bookBeanList.get(position).getId();
                    // The book_id argument is not used; setWorkBook sends the field workbook_id
                    // set just above.
                    setWorkBook(workbook_id,position);

                    LogUtil.showPrint(workbook_id);



                }
            });

            return view;
        }
    }

    final class ViewHolder {
        public TextView selectText;
        public ImageView selectImg;
        public RelativeLayout selectLayout;
        public TextView selectText_book;
    }

    /**
     * Posts subject_id and workbook_id to Constant.setWorkBookInterf. The callback then navigates;
     * position is used only to look up the chosen name for the result intent.
     */
    public void setWorkBook(String book_id,int position){
        httpurl=Constant.setWorkBookInterf;
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("subject_id",subject_id);
            params.put("workbook_id", workbook_id);
            RequestServer.getResultBean(this, httpurl, params.toString(), new RequestServer.Callback() {
                @Override
                public void onSuccess(Object object) {
                    ResultBean resultBean=(ResultBean)object;
                    // The server message is shown for any response, and the success toast appears
                    // only on "ok".
                    GlobalTools.setMessage(WorkBookSetActivity.this,resultBean.getMessage());
                    if ("ok".equals(resultBean.getResponse())) {

                        showToastMsg(R.string.book_setok);
                    }

                    is_ok = true;
                    // Both flags are set whatever the response value is.
                    MainActivity.ishavaWorkBook = true;
                    source = PreferencesManager.getInstance().getString("source", "");
                    // Keeps the text after the last space: "class com.x.FooActivity" becomes
                    // "com.x.FooActivity". With no space, lastIndexOf returns -1, so substring(0)
                    // keeps the whole string.
                    int pos = source.lastIndexOf(" ");
                    source = source.substring(pos + 1, source.length());
                    intent = new Intent();
                    if(!source.equals("")){
                        if (is_ok) {
                            // ComponentName with this context resolves the class name inside this
                            // app's package and opens it in place of this screen.
                            intent.setComponent(new ComponentName(WorkBookSetActivity.this, source));
                            startActivity(intent);
                            finish();
                            is_ok = false;
                            // The source is cleared so a later visit with no new source returns a
                            // result instead.
                            PreferencesManager.getInstance().putString("source", "");
                        } else {
                            intent = new Intent();
                            intent.putExtra("workbook", bookBeanList.get(position)
                                    .getName());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                            PreferencesManager.getInstance().putString("source", "");
                            is_ok = false;
                        }

                    }else {
                        // With no source, the caller gets the workbook name under "workbook" with
                        // RESULT_OK, and BookSetActivity is closed as well.
                        intent = new Intent();
                        intent.putExtra("workbook", bookBeanList.get(position)
                                .getName());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        PreferencesManager.getInstance().putString("source", "");
                        is_ok = false;
                        AppManager.getAppManager().finishSpecailActivity(BookSetActivity.class);
                    }



                }

                @Override
                public void onFail(Object object) {

                }
            }, true, true, true);
        } catch (JSONException e) {
            // A JSONException from put is only logged, and no request is made.
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes BookSetActivity and this screen and consumes the event; other keys
        // go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	AppManager.getAppManager().finishSpecailActivity(BookSetActivity.class);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
