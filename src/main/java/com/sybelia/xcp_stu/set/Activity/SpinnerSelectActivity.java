/*
 * A full-screen picker that shows a list of strings from the launching intent and hands the tapped
 * one back to the caller through setResult. The "select" extra sets the mode (province, city,
 * county, school, grade, class, area or workbook), which picks the title and decides what a row
 * tap does. init copies the "data" list into strList, and both the list adapter and the search
 * suggestions read that one list; onClick filters it and the row listener acts on it. A tap either
 * returns at once through IntentData, opens a second level (grades of a section, or counties
 * fetched over HTTP), or posts a workbook choice to the server before returning.
 */
package com.sybelia.xcp_stu.set.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.javabean.BookBean;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.set.Javabean.Book.GradeListBean;
import com.sybelia.xcp_stu.set.Javabean.Book.SubjectBean;
import com.sybelia.xcp_stu.set.Javabean.register.AreaNoteBean;
import com.sybelia.xcp_stu.set.Javabean.register.CityNodeBean;
import com.sybelia.xcp_stu.set.Javabean.register.GradeBean;
import com.sybelia.xcp_stu.set.Javabean.register.SchoolBean;
import com.sybelia.xcp_stu.set.Javabean.set.AreaNoteBeanResult;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.GlobalTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 选择
* */
public class SpinnerSelectActivity extends BaseActivity {
    private String TAG = "SpinnerSelectActivity";
    private TextView top_infotxt;
    private ImageView top_btnback;
    private AutoCompleteTextView searchEditText;
    private Button searchBtn;
    private Button cancleBtn;
    private LinearLayout searchLayout;
    private ListView select_list;
    SelectAdapter adapter;
    String[] items;
    Bundle bundle = null;
    /**
     * Mode key from the "select" extra; init, IntentData and the adapter all branch on it by
     * string equality.
     */
    private String bundleTex = "";
    private String bundleSource = "";
    /**
     * Full unfiltered list from the "data" extra; each search filters from this, so a new query
     * never works on an already narrowed list.
     */
    private ArrayList<String> name = new ArrayList<String>();
    private Resources res = null;
    String gradeStr = "";
    String classStr = "";
    /**
     * Result intent; it must be assigned before IntentData runs, because IntentData writes its
     * extras into this field.
     */
    Intent intent;
    int pos = 0;
    GradeBean gradeBean = null;
    List<GradeBean> gradeBeanList = null;
    String departStr = "";
    String title = "";
    /**
     * Id of the section picked in grade mode, used as the prefix of the returned grade value.
     */
    String gradeId = "";
    String max_length = "";
    /**
     * Id of the city tapped in area mode, appended to the county request URL.
     */
    String city_id = "";
    String county_id = "";
    List<CityNodeBean> cityNodeBeanList = null;
    List<AreaNoteBean> areaNodeBeanList = null;
    /**
     * Name of the city tapped in area mode; it is joined in front of the county name in the area
     * result.
     */
    String cityStr = "";
    ArrayList<SubjectBean> subjectBeanList = new ArrayList<>();
    private List<BookBean> bookBeanList = null;
    private String subject_id = "";
    private String book_id = "";
    private List<String> seatchAreaData = new ArrayList<>();
    private LinearLayout tip_text;
    private String dept_id = "";
    ArrayList<SchoolBean> schoolBeanList = null;
    /**
     * Stays false until a section has been picked in grade mode; after that a grade tap returns
     * instead of opening another level.
     */
    private boolean is_class_click = false;

    /**
     * Rows on screen; this same list object backs the row adapter and the suggestion adapter, and
     * it is changed in place.
     */
    List<String> strList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinne_select);
        init();
    }

    private void init() {
        top_infotxt = (TextView) findViewById(R.id.top_infotxt);
        top_btnback = (ImageView) findViewById(R.id.top_btnback);
        searchEditText = (AutoCompleteTextView) findViewById(R.id.searchEditText);
        searchBtn = (Button) findViewById(R.id.searchBtn);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        searchLayout.setVisibility(View.GONE);
        tip_text = (LinearLayout)findViewById(R.id.tip_text);
        tip_text.setVisibility(View.GONE);
        // Needs the "select" and "data" extras, because bundleTex and name are dereferenced below
        // without checks.
        bundle = getIntent().getExtras();
        bundleTex = bundle.getString("select");
        bundleSource = bundle.getString("source");
        name = bundle.getStringArrayList("data");
        strList = new ArrayList<>();
        strList.clear();
        // strList is filled as a separate list, so clearing or filtering it leaves name intact.
        strList.addAll(name);
        res = getResources();
        if (bundleTex.equals("province")) {
            title = res.getString(R.string.add_province);
            top_infotxt.setText(title);
        } else if (bundleTex.equals("city")) {
            title = res.getString(R.string.add_city);
            top_infotxt.setText(title);
        } else if (bundleTex.equals("county")) {
            title = res.getString(R.string.add_area);
            top_infotxt.setText(title);
        }
        else if (bundleTex.equals("school")) {
            title = res.getString(R.string.add_school);
            top_infotxt.setText(title);
            searchLayout.setVisibility(View.VISIBLE);
            // School beans are kept so a tapped school can be checked for an empty ecid before it
            // is returned.
            schoolBeanList = (ArrayList<SchoolBean>)bundle.getSerializable("bean");
        }
        else if (bundleTex.equals("grade")) {
            gradeBeanList = (List<GradeBean>) getIntent().getSerializableExtra("gradedata");
            // More than one GradeBean means the rows are sections whose grades come on a second
            // level, so the title asks for a section; a single bean means the rows are the grades
            // themselves.
            if(gradeBeanList.size() > 1){
                title = res.getString(R.string.add_depart);
            }
            else {
                title = res.getString(R.string.add_grade);
            }
            top_infotxt.setText(title);
        }
        else if (bundleTex.equals("class")) {
            title = res.getString(R.string.add_class);
            top_infotxt.setText(title);
        } else if (bundleTex.equals("area")) {
            title = res.getString(R.string.area_select);
            top_infotxt.setText(title);
            // While this list is non-empty, tapping a city loads its counties instead of
            // returning.
            cityNodeBeanList = (List<CityNodeBean>) getIntent().getSerializableExtra("cityNodeBeanList");
        } else if (bundleTex.equals("workbook")) {
            tip_text.setVisibility(View.VISIBLE);
            // The book beans are read by tap position, so they must be in the same order as the
            // "data" list.
            bookBeanList = (List<BookBean>) getIntent().getSerializableExtra("bookBeanList");
            subject_id = bundle.getString("subject_id");
            title = res.getString(R.string.chapter_book_select);
            top_infotxt.setText(title);
        }
        select_list = (ListView) findViewById(R.id.select_list);
        adapter = new SelectAdapter(this, strList);
        select_list.setAdapter(adapter);
        //联想词搜索
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.view_atou_item, R.id.contentTextView, strList);
        searchEditText.setAdapter(adapter);
    }


    /**
     * Handles the search button and the cancel and back controls; any other view id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchBtn:
                //搜索
                String searText = searchEditText.getText().toString().trim();
                // An empty or blank query only shows a hint toast and leaves the list as it is.
                if(TextUtils.isEmpty(searText)){
                    showToastMsg(R.string.add_search);
                }
                else {
                    seatchAreaData.clear();
                    //筛选数据
                    for(int i = 0;i < name.size();i++){
                        if(name.get(i).contains(searText)){
                            seatchAreaData.add(name.get(i));
                        }
                    }
                    //更新数据
                    strList.clear();
                    for(int k = 0;k < seatchAreaData.size();k++){
                        strList.add(seatchAreaData.get(k));
                    }
                    //刷新列表
                    adapter = new SelectAdapter(this, strList);
                    select_list.setAdapter(adapter);
                }
                break;
            case R.id.cancleBtn:
            case R.id.top_btnback:
                finish();
                break;
        }
    }

    /*
    * Intent 传值
    * */
    public void IntentData(int pos, List<String> strList) {
        if (bundleTex.equals("province")) {
            intent.putExtra("province", strList.get(pos));
        } else if (bundleTex.equals("city")) {
            intent.putExtra("city", strList.get(pos));
        } else if (bundleTex.equals("county")) {
            intent.putExtra("county", strList.get(pos));
        } else if (bundleTex.equals("school")) {
            intent.putExtra("school", strList.get(pos));
        } else if (bundleTex.equals("grade")) {
            intent.putExtra("grade", gradeId + "_" + strList.get(pos));
        } else if (bundleTex.equals("class")) {
            intent.putExtra("class", strList.get(pos));
        } else if (bundleTex.equals("area")) {
            if(areaNodeBeanList != null){
            // The loop does not stop at the first hit, so the last county with that name sets the
            // code; if none matches, the code left from an earlier match is kept.
            for (AreaNoteBean anb : areaNodeBeanList) {
                if (strList.get(pos).equals(anb.getName())) {
                    county_id = anb.getCity_code();
                }
            }
            intent.putExtra("city", cityStr + strList.get(pos) + "_" + county_id);
            }
            else {
                intent.putExtra("city","");
            }
        }
        else if(bundleTex.equals("workbook")) {
            intent.putExtra("workbook", strList.get(pos));
        }
    }

    /*
    * 获取县/区数据
    * */
    public void getCountyData() {
        httpurl = Constant.registCityInterf + city_id;
        RequestServer.getCountyData(this, httpurl, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object o) {
                AreaNoteBeanResult anbr = (AreaNoteBeanResult) o;
                areaNodeBeanList = anbr.getData();
                // strList is cleared in place, so this also changes the list the suggestion
                // adapter holds.
                strList.clear();
                for (AreaNoteBean anb : areaNodeBeanList) {
                    strList.add(anb.getName());
                }
                backAnim();
                adapter = new SelectAdapter(SpinnerSelectActivity.this, strList);
                select_list.setAdapter(adapter);
            }

            @Override
            public void onFail(Object o) {

            }
        }, true, true, false);
    }

    /*
    * 设置当前课本
    * */

    public void setWorkBook(String book_id, final int pos) {
        // Posts the subject and the chosen workbook id as a JSON body. In the callback the server
        // message is passed to GlobalTools, and a toast appears only when the response is "ok".
        // The picker then returns RESULT_OK whatever the response was.
        httpurl = Constant.setWorkBookInterf;
        JSONObject paramsBook = new JSONObject();
        try {
            paramsBook.put("subject_id", subject_id);
            paramsBook.put("workbook_id", book_id);
            RequestServer.getResultBean(this, httpurl, paramsBook.toString(), new RequestServer.Callback() {
                @Override
                public void onSuccess(Object o) {
                    ResultBean rb = (ResultBean) o;
                    String response = rb.getResponse();
                    GlobalTools.setMessage(SpinnerSelectActivity.this,rb.getMessage());
                    if ("ok".equals(response)) {
                        showToastMsg(R.string.book_setok);
                    }
                    intent = new Intent();
                    IntentData(pos, strList);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFail(Object o) {

                }
            }, true, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    * 内部列表适配器
    * */
    class SelectAdapter extends BaseAdapter {
        public ViewHolder holder = null;
        Context context;
        List<String> strList;
        private LayoutInflater mInflater;

        public SelectAdapter(Context context, List<String> strList) {
            this.context = context;
            this.strList = strList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return strList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index, not the string; callers read strList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            pos = position;
            holder = null;
            holder = new ViewHolder();
            View view = LayoutInflater.from(context).inflate(R.layout.view_select_item, null);
            holder.selectText = (TextView) view.findViewById(R.id.selectText);
            holder.selectText_book = (TextView) view.findViewById(R.id.selectText_book);
            holder.selectImg = (ImageView) view.findViewById(R.id.selectImg);
            holder.selectLayout = (RelativeLayout) view.findViewById(R.id.selectLayout);
            holder.selectText.setText(strList.get(position));
            view.setTag(holder);
            // The check mark stays hidden until the row is tapped.
            holder.selectImg.setVisibility(View.INVISIBLE);
            if(bundleTex.equals("workbook")){
                holder.selectText.setVisibility(View.GONE);
                holder.selectText_book.setVisibility(View.VISIBLE);
                holder.selectText_book.setText(strList.get(position));
            }
            holder.selectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.selectImg.setVisibility(View.VISIBLE);
                    holder.selectText.setTextColor(R.color.text_btn);
                    // For schools, a tapped name that matches a bean with an empty ecid shows a
                    // toast and returns early, so the picker stays open.
                    if(bundleTex.equals("school")){
                        for(int k = 0;k < schoolBeanList.size();k++){
                            if(strList.get(position).equals(schoolBeanList.get(k).getName()) && schoolBeanList.get(k).getEcid().equals("")){
                                showToastMsg("当前学校没有开通集团，暂不能加入，请联系客服：12345678");
                                return;
                            }
                        }
                    }
                    if (bundleTex.equals("grade")) {

                        if (is_class_click) {
                            intent = new Intent();
                            IntentData(position, strList);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // First tap with several sections: find the section bean with the
                            // tapped name and load its grade names as the rows, then set the flag
                            // so the next tap returns that grade.
                            if(gradeBeanList.size() > 1){
                                departStr = strList.get(position);
                                // strList is cleared before the search, so a section name matching
                                // no bean leaves an empty list.
                                strList.clear();
                                for (GradeBean gb : gradeBeanList) {
                                    dept_id = gb.getId();
                                    if (departStr.equals(gb.getName())) {
                                        List<GradeListBean> dbList = new ArrayList<>();
                                        dbList = gb.getGrade_list();
                                        // Grade names are added only for the two section names in
                                        // resources; any other matching section gives an empty
                                        // list, though the flag and gradeId are still set.
                                        if (departStr.equals(res.getString(R.string.prim_section))){
                                            for (GradeListBean glb : dbList) {
                                                strList.add(glb.getName());
                                            }
                                        }
                                        else if (departStr.equals(res.getString(R.string.mid_section))){
                                            for(GradeListBean glb : dbList){
                                                strList.add(glb.getName());
                                            }
                                        }
                                        is_class_click = true;
                                        gradeId = gb.getId();
                                        Log.i(TAG,gradeId);
                                        max_length = String.valueOf(31);
                                        adapter = new SelectAdapter(SpinnerSelectActivity.this, strList);
                                        select_list.setAdapter(adapter);
                                        // Stops at the first section with that name.
                                        break;
                                    }
                                }
                            }
                            else {
                                intent = new Intent();
                                IntentData(position, strList);
                                // With a single grade bean the row is returned with result code 6
                                // instead of RESULT_OK.
                                setResult(6, intent);
                                finish();
                            }
                        }
                    } else if(bundleTex.equals("area")) {
                        // First tap in area mode: take the tapped city's id and fetch its
                        // counties. Clearing cityNodeBeanList makes the next tap take the else
                        // branch and return the county.
                        if (cityNodeBeanList.size() > 0) {
                            cityStr = strList.get(position);
                            for (int i = 0; i < cityNodeBeanList.size(); i++) {
                                if (cityStr.equals(cityNodeBeanList.get(i).getName())) {
                                    city_id = cityNodeBeanList.get(i).getId();
                                }
                            }
                            cityNodeBeanList.clear();
                            getCountyData();
                        }else {
                            intent = new Intent();
                            IntentData(position, strList);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    else if(bundleTex.equals("workbook")){
                        // The tap position indexes bookBeanList, so it only lines up while the
                        // rows are in the same order as the books.
                        book_id = bookBeanList.get(position).getId();
                        setWorkBook(book_id, position);
                    }
                    else {
                        intent = new Intent();
                        IntentData(position, strList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
            return view;
        }

        /**
         * Holds the views of one row; it is attached with setTag but read back only through the
         * adapter's holder field.
         */
        final class ViewHolder {
            public TextView selectText;
            public TextView selectText_book;
            public ImageView selectImg;
            public RelativeLayout selectLayout;
        }
    }
}
