/*
 * Shows a textbook or workbook chapter catalog as a tree that opens and closes, and opens the
 * matching detail screen when a chapter with content is tapped. init picks the catalog URL from
 * the "math_class" preference, getCatalogHttpData loads the flat chapter list, and getAdapterData
 * nests it by parent_id into MultChapterDataBean trees whose top entries feed ChapterListAdapter.
 * Tapping a chapter with content posts its bean to handler, which stores catalog_id and level and
 * calls getGoIntent. That method fires one of three detail requests, and each success callback
 * fills the shared intent and starts the next activity. Every onResume after the first reloads the
 * catalog.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.javabean.menu.MenuClassData;
import com.sybelia.xcp_stu.javabean.test.MultChapterDataBean;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.AnalysisiData;
import com.sybelia.xcp_stu.prim_math.javabean.catalog.CatalogKnowledgeBean;
import com.sybelia.xcp_stu.prim_math.javabean.catalog.CatalogResult;
import com.sybelia.xcp_stu.prim_math.javabean.catalog.ChapterLevelBean;
import com.sybelia.xcp_stu.prim_math.javabean.workbook.WorkBookQuestionResultBean;
import com.sybelia.xcp_stu.utils.Constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChapterListActivity extends BaseActivity {
    private String TAG = "ChapterListActivity";
    private TextView top_infotxt;
    private ImageView top_btnback;
    private LinearLayout fail_layout;
    private LinearLayout chapter_layout;
    private TextView text_workbook;

    private Button reload_btn;
    /**
     * Flat chapter list from the last successful catalog load; it is replaced on each load, and
     * the tree builders scan all of it to find children.
     */
    private List<ChapterLevelBean> chapterLevelBean = new ArrayList<ChapterLevelBean>();
    private Bundle bundle = null;
    private String classStr = "";
    String str = "", workbookStr = "";
    private CatalogResult catalogBean = null;
    private ChapterLevelBean chapterBean = null;
    /**
     * catalog_id is written by handler just before getGoIntent reads it to build the detail URL.
     */
    private String classstr = "", catalog_id = "";
    CatalogKnowledgeBean catalogKnowledgeBean = null;
    ListView listview = null;
    /**
     * One Intent is reused by all three detail callbacks, so extras put by an earlier tap stay in
     * it unless a later putExtra uses the same key.
     */
    Intent intent;
    /**
     * Set by the click listeners after they post to handler, which still happens before
     * handleMessage runs, because the message is only handled once the click returns on the main
     * thread.
     */
    String catalogName = "";
    List<MenuClassData> classDatas = null;
    private ChapterListAdapter chapterListAdapter = null;
    /**
     * Filled only for "practice_analysis", from the first class returned with the catalog; it is
     * part of the analysis URL.
     */
    private String unit_class_id = "";// 用户类id
    private String level = "";
    /**
     * onCreate already starts the first catalog load, so the first onResume skips reloading.
     */
    private Boolean isfirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_chapter_info);
        init();
    }

    public void init() {
        // Values seen here are "lecture", "practice" and "practice_analysis"; the other branches
        // below compare against these strings.
        classStr = PreferencesManager.getInstance().getString("math_class", "");
        top_infotxt = (TextView) findViewById(R.id.top_infotxt);
        top_btnback = (ImageView) findViewById(R.id.top_btnback);
        top_btnback.setVisibility(View.VISIBLE);

        intent = new Intent();

        // httpurl is inherited and not declared here. "practice" and "practice_analysis" both
        // contain "practice", so both load the workbook catalog; getGoIntent later tells them
        // apart with exact comparisons. With any other value, httpurl keeps whatever it already
        // held.
        if ("lecture".equals(classStr)) {
            str = "教材目录";
            httpurl = Constant.getCatalogInterf;
        } else if (classStr.contains("practice")) {
            str = getResources().getString(R.string.workbook_chapter_select);
            httpurl = Constant.getWorkBookCatalogInterf;
        }
        top_infotxt.setText(str);
        text_workbook = (TextView) findViewById(R.id.text_workbook);
        // workbookStr is still empty at this point; the book name replaces it once the catalog
        // response arrives.
        text_workbook.setText(workbookStr);
        fail_layout = (LinearLayout) findViewById(R.id.fail_layout);
        fail_layout.setVisibility(View.GONE);
        chapter_layout = (LinearLayout) findViewById(R.id.chapter_layout);
        chapter_layout.setVisibility(View.VISIBLE);
        reload_btn = (Button) findViewById(R.id.reload_btn);
        getCatalogHttpData(httpurl);
    }

    /**
     * 页面跳转
     */
    public void getGoIntent() {
        // Each branch keeps its detail URL local, so httpurl stays the catalog URL that onResume
        // and the reload button use.
        if ("lecture".equals(classStr)) {// 教材
            // Example: catalog_id "12" requests getCatalogInterf + "12/knowledge/".
            String url = Constant.getCatalogInterf + catalog_id + "/knowledge/";
            getCatalogKnowledgeHttp(url);
            Log.i(TAG, url);
        } else if ("practice".equals(classStr)) {// 作业
            String url = Constant.getWorkBookCatalogInterf + "" + catalog_id
                    + "/question/";
            getWorkBookCatalogKnowledgeHttp(url, classStr);
        } else if ("practice_analysis".equals(classStr)) {// 作业报告
            // Example: catalog_id "12" and unit_class_id "5" give getAnalysisInterf + "12/5/0/".
            String url = Constant.getAnalysisInterf + "" + catalog_id + "" + "/"
                    + unit_class_id + "/0/";
            getWorkBookAnalysisHttp(url);
        }
    }

    /*
     * 监听单击事件
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btnback:// 返回
                // Clears the mode preference on leaving, so the next screen that reads
                // "math_class" starts with an empty value.
                PreferencesManager.getInstance().putString("math_class", "");
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != data) {
            Bundle bundle = data.getExtras();
        }
    }

    /**
     * 获取服务器端口传过来的教材目录请求 *
     *
     * @param url
     */
    public void getCatalogKnowledgeHttp(String url) {

        // Reached only in "lecture" mode. On success the chapter name and level captured at tap
        // time travel with the knowledge bean to ChapterInfoActivity. On failure no screen is
        // opened.
        RequestServer.getCatalogKnowledge(ChapterListActivity.this, url, null,
                                          new RequestServer.Callback() {
                                              @Override
                                              public void onSuccess(Object object) {
                                                  catalogKnowledgeBean = (CatalogKnowledgeBean) object;
                                                  intent.setClass(ChapterListActivity.this,
                                                                  ChapterInfoActivity.class);
                                                  intent.putExtra("name", catalogName);
                                                  intent.putExtra("level", level);
                                                  intent.putExtra("catalogKnowledgeBean",
                                                                  catalogKnowledgeBean);
                                                  startActivity(intent);
                                                  IntentAnim();
                                              }

                                              @Override
                                              public void onFail(Object object) {
                                              }
                                          }, true, true, false);
    }

    /**
     * 获取服务器作业端口传过来的数据
     *
     * @param url
     * @param str
     */
    public void getWorkBookCatalogKnowledgeHttp(String url, String str) {
        RequestServer.getWorkBookCatalogKnowledge(ChapterListActivity.this,
                url, null, new RequestServer.Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        // Unlike the other two callbacks, the chapter name shown next comes from
                        // the response, not from catalogName.
                        WorkBookQuestionResultBean workBookQuestionBeanlist = (WorkBookQuestionResultBean) object;
                        intent.setClass(ChapterListActivity.this,
                                        WorkBookAppraiseActivity.class);
                        intent.putExtra("is_open", workBookQuestionBeanlist.getIs_open());
                        intent.putExtra("name", workBookQuestionBeanlist.getCatalog_name());// 章节名称
                        intent.putExtra("workbookQuestionBeanlist", workBookQuestionBeanlist);// 作业默认数据
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(Object object) {
                    }
                }, true, true, false);
    }

    /**
     * 作业分析查看报告数据
     *
     * @param url
     */
    public void getWorkBookAnalysisHttp(String url) {

        // Reached only in "practice_analysis" mode, so classDatas has been set by the catalog load
        // that built the list being tapped.
        RequestServer.getAnalysisData(ChapterListActivity.this, url, null,
                new RequestServer.Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        AnalysisiData bean = (AnalysisiData) object;
                        intent.setClass(ChapterListActivity.this, WorkBookAnalyActivity.class);
                        intent.putExtra("name", catalogName);
                        intent.putExtra("catalog_id", catalog_id);
                        // The class list is sent with the report so the next screen can offer the
                        // other classes; the cast is needed because putExtra takes a Serializable.
                        intent.putExtra("class_list", (Serializable) classDatas);
                        intent.putExtra("bean", bean);
                        intent.putExtra("from", "workbook");
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(Object object) {
                    }
                }, true, true, false);
    }

    /*******************************************************
     * 树形结构
     ****************************************************************/

    private LayoutInflater mInflater = null;
    private ArrayList<MultChapterDataBean> adapterData = new ArrayList<MultChapterDataBean>();

    /**
     * Each level "1" chapter becomes a closed (statue 0) top-level node whose children are nested
     * recursively. Because every node scans the whole flat list for its children, n chapters cost
     * about n×n comparisons.
     */
    private ArrayList<MultChapterDataBean> getAdapterData() {
        ArrayList<MultChapterDataBean> list = new ArrayList<MultChapterDataBean>();
        for (ChapterLevelBean bean : getFirstChapterLevelBeanList()) {
            MultChapterDataBean dataBean = new MultChapterDataBean();
            dataBean.setStatue(0);
            dataBean.setChapterLevelBean(bean);

            dataBean.setList(getChapterLevelBean(bean));

            list.add(dataBean);
        }
        return list;
    }

    /**
     * Recurses with no depth limit. The recursion stops at chapters that no other chapter names as
     * parent, which get an empty child list.
     */
    private ArrayList<MultChapterDataBean> getChapterLevelBean(
            ChapterLevelBean parentBean) {
        ArrayList<MultChapterDataBean> list = new ArrayList<MultChapterDataBean>();
        for (ChapterLevelBean bean : getChapterLevelBeanList(parentBean)) {
            MultChapterDataBean dataBean = new MultChapterDataBean();
            dataBean.setStatue(0);
            dataBean.setChapterLevelBean(bean);
            dataBean.setList(getChapterLevelBean(bean));
            list.add(dataBean);
        }
        return list;
    }

    private ArrayList<MultChapterDataBean> getSecondData(ChapterLevelBean bean) {
        ArrayList<MultChapterDataBean> list = new ArrayList<MultChapterDataBean>();
        for (ChapterLevelBean bean2 : getChapterLevelBeanList(bean)) {
            MultChapterDataBean dataBean = new MultChapterDataBean();
            dataBean.setStatue(0);
            dataBean.setChapterLevelBean(bean2);
            dataBean.setList(getThreeData(bean2));
            list.add(dataBean);
        }
        return list;
    }

    private ArrayList<MultChapterDataBean> getThreeData(ChapterLevelBean bean) {
        ArrayList<MultChapterDataBean> list = new ArrayList<MultChapterDataBean>();
        for (ChapterLevelBean bean2 : getChapterLevelBeanList(bean)) {
            MultChapterDataBean dataBean = new MultChapterDataBean();
            dataBean.setStatue(0);
            dataBean.setChapterLevelBean(bean2);
            dataBean.setList(getFourData(bean2));
            list.add(dataBean);
        }
        return list;
    }

    private ArrayList<MultChapterDataBean> getFourData(ChapterLevelBean bean) {
        ArrayList<MultChapterDataBean> list = new ArrayList<MultChapterDataBean>();
        for (ChapterLevelBean bean2 : getChapterLevelBeanList(bean)) {
            MultChapterDataBean dataBean = new MultChapterDataBean();
            dataBean.setStatue(0);
            dataBean.setChapterLevelBean(bean2);
            dataBean.setList(new ArrayList<MultChapterDataBean>());
            list.add(dataBean);
        }
        return list;
    }

    private ArrayList<ChapterLevelBean> getChapterLevelBeanList(
            ChapterLevelBean b) {
        ArrayList<ChapterLevelBean> list = new ArrayList<ChapterLevelBean>();
        for (ChapterLevelBean bean : chapterLevelBean) {

            // Children are matched only by parent_id; a chapter whose parent_id is null never
            // matches and is left out of every child list.
            if (b.getId().equals(bean.getParent_id())) {

                list.add(bean);
            }
        }
        return list;
    }

    private ArrayList<ChapterLevelBean> getFirstChapterLevelBeanList() {
        ArrayList<ChapterLevelBean> list = new ArrayList<ChapterLevelBean>();
        for (ChapterLevelBean bean : chapterLevelBean) {
            // Top-level chapters are picked by the level string "1", not by a missing parent_id.
            if (bean.getLevel().equals("1")) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * 查询教材目录数据
     */
    public void getCatalogHttpData(final String url) {

        RequestServer.getCatalogData(ChapterListActivity.this, url, null,
                new RequestServer.Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        // Each load rebuilds adapterData and a new adapter from scratch, so a
                        // reload (e.g. from onResume) closes every open branch.
                        catalogBean = (CatalogResult) object;
                        chapterLevelBean = catalogBean.getData();
                        text_workbook.setText(catalogBean.getBook_name());
                        listview = (ListView) findViewById(R.id.listView1);
                        adapterData = getAdapterData();
                        chapterListAdapter = new ChapterListAdapter();
                        listview.setAdapter(chapterListAdapter);
                        chapter_layout.setVisibility(View.VISIBLE);
                        fail_layout.setVisibility(View.GONE);
                        // An empty class list leaves unit_class_id unchanged, which starts as "".
                        if ("practice_analysis".equals(classStr)) {
                            classDatas = catalogBean.getClassDatas();
                            if (classDatas.size() != 0) {
                                unit_class_id = classDatas.get(0).getUnit_class_id();
                            }
                        }
                    }

                    @Override
                    public void onFail(Object object) {
                        // The fail view appears only when the response field is not "ok"; a
                        // failure reporting "ok" leaves the current list visible.
                        ResultBean resultBean = (ResultBean) object;
                        if (!resultBean.getResponse().equals("ok")) {
                            chapter_layout.setVisibility(View.GONE);
                            fail_layout.setVisibility(View.VISIBLE);
                            reload_btn.setVisibility(View.VISIBLE);
                            // The retry uses httpurl, the catalog URL set in init.
                            reload_btn.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    getCatalogHttpData(httpurl);
                                }
                            });
                        }
                    }
                }, true, true, false);
    }

    class ChapterListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Only level-1 chapters are list rows; all deeper levels are views nested inside each
            // row's layout.
            return adapterData.size();
        }

        @Override
        public Object getItem(int position) {
            return adapterData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;

            // Standard holder pattern: a recycled row already holds its child views in the tag, so
            // only fresh rows inflate and look them up.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.adapter_chapter_item, null);
                viewHolder.arrow_tv = (ImageView) convertView
                        .findViewById(R.id.arrow_img);
                viewHolder.chaper_tv = (TextView) convertView
                        .findViewById(R.id.chapter_tv);
                viewHolder.info_tv = (TextView) convertView
                        .findViewById(R.id.info_tv);
                viewHolder.layout = (LinearLayout) convertView
                        .findViewById(R.id.layout);
                viewHolder.chapter_view = convertView
                        .findViewById(R.id.chapter_view);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final MultChapterDataBean bean = adapterData.get(position);

            viewHolder.chaper_tv.setText(bean.getChapterLevelBean().getName());

            if (bean.getStatue() == 0) {// 关闭
                viewHolder.arrow_tv
                        .setBackgroundResource(R.mipmap.chapter_item_arrow_close);
            } else {
                viewHolder.arrow_tv
                        .setBackgroundResource(R.mipmap.chapter_item_arrow_open);
            }
            // A recycled row still holds the nested views of the chapter it showed before;
            // clearing them first stops another chapter's sub-levels from stacking up here.
            viewHolder.layout.removeAllViews();
            for (MultChapterDataBean bean2 : bean.getList()) {
                viewHolder.layout.addView(getChidLevel(bean2));
            }
            ImageView arrow_img = viewHolder.arrow_tv;
            // The arrow is hidden only for a row that has no children and is marked is_node "1",
            // i.e. one that opens content when tapped instead of expanding.
            if (bean.getList().size() <= 0
                    && bean.getChapterLevelBean().getIs_node().equals("1")) {
                viewHolder.arrow_tv.setVisibility(View.GONE);
            } else {
                viewHolder.arrow_tv.setVisibility(View.VISIBLE);
            }

            if (bean.getStatue() == 0) {
                viewHolder.layout.setVisibility(View.GONE);
            } else {
                viewHolder.layout.setVisibility(View.VISIBLE);
            }

            viewHolder.chapter_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same test as the arrow: such a row posts message 100 with its bean. A
                    // childless row whose is_node is not "1" falls through to the toggle, so it
                    // opens an empty section.
                    if (bean.getList().size() <= 0
                            && bean.getChapterLevelBean().getIs_node().equals("1")) {
                        handler.sendMessage(handler.obtainMessage(100,
                                bean.getChapterLevelBean()));
                        catalogName = bean.getChapterLevelBean().getName();
                    } else {
                        if (bean.getStatue() == 0) {//要展开
                            // Keeps at most one top row open: before opening, the first open row
                            // found is closed. Since no more than one can be open, stopping at the
                            // first is enough. Example: row 0 open, tap row 2, so row 0 goes to 0
                            // and row 2 to 1. Tapping the open row takes the else branch and
                            // closes it.
                            for (int i = 0; i < adapterData.size(); i++) {
                                if (adapterData.get(i).getStatue() == 1) {
                                    adapterData.get(i).setStatue(0);
                                    break;
                                }
                            }
                            bean.setStatue(1);

                        } else {
                            bean.setStatue(0);
                        }
                        // Redraws every row, so getView rebuilds each row's nested views from the
                        // stored statue values.
                        ChapterListAdapter.this.notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView arrow_tv;
            TextView chaper_tv;
            TextView info_tv;
            LinearLayout layout;
            View chapter_view;
        }

        /**
         * Builds one sub-level and, recursively, all its descendants. Open or closed state is read
         * from and written to the bean, so a sub-level keeps its state when getView rebuilds its
         * parent row.
         */
        private LinearLayout getChidLevel(final MultChapterDataBean multChapterDataBean) {
            LinearLayout childLayout = (LinearLayout) mInflater.inflate(
                    R.layout.item_chapter, null);
            final ImageView expad_img = (ImageView) childLayout
                    .findViewById(R.id.expad_img);
            TextView chapter2_tv = (TextView) childLayout
                    .findViewById(R.id.chapter2_tv);
            LinearLayout layout = (LinearLayout) childLayout
                    .findViewById(R.id.layout);
            chapter2_tv.setText(multChapterDataBean.getChapterLevelBean()
                                        .getName());
            if (multChapterDataBean.getStatue() == 0) {// 关闭
                layout.setVisibility(View.GONE);
                expad_img
                        .setBackgroundResource(R.mipmap.chapter_a_level_closed);
            } else {

                layout.setVisibility(View.VISIBLE);
                expad_img
                        .setBackgroundResource(R.mipmap.chapter_a_level_expand);
            }
            for (MultChapterDataBean bean2 : multChapterDataBean
                    .getList()) {

                layout.addView(getChidLevel(bean2));
            }

            // A sub-level with no children always posts message 100, without checking is_node
            // here; handler checks is_node and shows a toast for "0".
            if (multChapterDataBean.getList().size() <= 0) {
                expad_img
                        .setBackgroundResource(R.mipmap.chapter_a_level_nochild);

                childLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        handler.sendMessage(handler.obtainMessage(
                                100,
                                multChapterDataBean.getChapterLevelBean()));
                        catalogName = multChapterDataBean.getChapterLevelBean().getName();
                    }
                });
            } else {

                childLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Toggles this view and its bean directly, without notifyDataSetChanged,
                        // so only this branch changes and other rows are not redrawn.
                        if (multChapterDataBean.getStatue() == 0) {
                            multChapterDataBean.setStatue(1);
                            arg0.findViewById(R.id.layout).setVisibility(View.VISIBLE);
                            expad_img
                                    .setBackgroundResource(R.mipmap.chapter_a_level_expand);
                        } else {
                            multChapterDataBean.setStatue(0);
                            arg0.findViewById(R.id.layout).setVisibility(View.GONE);
                            expad_img
                                    .setBackgroundResource(R.mipmap.chapter_a_level_closed);
                        }

                    }
                });

            }
            return childLayout;
        }

    }

    @Override
    protected void onResume() {
        // Later resumes, e.g. on returning from a detail screen, reload the catalog with the
        // catalog URL in httpurl.
        if (isfirst) {
            isfirst = false;
        } else {
            getCatalogHttpData(httpurl);
        }
        super.onResume();
    }

    /**
     * Built on the main thread, so messages are handled there. msg.what is not checked: any
     * message with a non-null obj is treated as a tapped chapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                chapterBean = (ChapterLevelBean) msg.obj;
                // is_node "0" marks a chapter without content, so a toast is shown. Otherwise
                // catalog_id and level must be stored before getGoIntent, which builds its URL
                // from catalog_id.
                if (chapterBean.getIs_node().equals("0")) {
                    showToastMsg(R.string.no_data);
                } else {
                    catalog_id = chapterBean.getId();
                    level = chapterBean.getLevel();
                    getGoIntent();// 基础知识内容查看
                }
            }
        }
    };
}
