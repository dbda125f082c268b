/*
 * Shows a mid-school math chapter catalog as an expandable multi-level list and, when a leaf
 * chapter is picked, fetches that chapter's content and opens the matching screen. The mode stored
 * under the math_class preference decides two things: the catalog endpoint chosen in init, and the
 * follow-up request chosen in getGoIntent (lecture knowledge, workbook questions or workbook
 * analysis ranking). getCatalogHttpData turns the server's flat ChapterLevelBean list into a tree
 * of MultChapterDataBean nodes, whose statue (0 collapsed, 1 expanded) the adapter reads and
 * toggles. Leaf clicks pass through the handler, which records catalog_id and level before
 * getGoIntent builds the URL. onResume reloads the catalog unless isfirst is set.
 */
package com.sybelia.xcp_stu.mid_math.activity;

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
import com.sybelia.xcp_stu.mid_math.MidMathHttpServer;
import com.sybelia.xcp_stu.mid_math.javabean.MMKnowledgeLearnBean;
import com.sybelia.xcp_stu.mid_math.javabean.WorkBookAppriseResultBean;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.AnalysisiData;
import com.sybelia.xcp_stu.prim_math.javabean.catalog.CatalogResult;
import com.sybelia.xcp_stu.prim_math.javabean.catalog.ChapterLevelBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MidChapterListActivity extends BaseActivity {
    private String TAG = "ChapterListActivity";
    private LinearLayout chapter_layout, fail_layout;
    private ImageView top_btnback;
    private Button reload_btn;
    private TextView text_workbook, top_infotxt;
    /**
     * Flat catalog entries from the last successful catalog response; the tree builders scan this
     * whole list to find roots and children.
     */
    private List<ChapterLevelBean> chapterLevelBean = new ArrayList<>();
    private Bundle bundle = null;
    private String classStr = "";
    String workbookStr = "";
    private CatalogResult catalogBean = null;
    private ChapterLevelBean chapterBean = null;
    /**
     * Id of the chapter last accepted by the handler, embedded in every follow-up URL that
     * getGoIntent builds.
     */
    private String catalog_id = "";
    MMKnowledgeLearnBean mmKnowledgeLearnBean = null;
    /**
     * One Intent shared by all three success callbacks: each launch calls setClass and adds extras
     * on the same object, so extras put by an earlier launch are still present on later ones.
     */
    Intent intent;
    ListView listview = null;
    String titleStr = "";
    String catalogName = "";
    List<MenuClassData> classDatas = null;//班级数据
    private ChapterListAdapter chapterListAdapter = null;
    /**
     * Filled from the first class in the catalog response, and only in practice_analysis mode.
     */
    private String unit_class_id = "";//班级ID
    private String level = "";//章节等级
    /**
     * Lets onResume skip one reload. It is true at creation because onCreate already requests the
     * catalog, and getGoIntent sets it again before a chapter screen opens.
     */
    private boolean isfirst = true;
    String order = "";//升序降序
    /**
     * Every tree node in pre-order, holding the same objects as adapterData, so statue changes
     * made through this list show up in the tree the adapter draws.
     */
    private ArrayList<MultChapterDataBean> allParent = new ArrayList<>();
    private String catalogUri = "";//目录请求地址

    private LayoutInflater mInflater = null;
    /**
     * Top-level nodes of the chapter tree; each ListView row shows one of these with its whole
     * subtree.
     */
    private ArrayList<MultChapterDataBean> adapterData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before init, which starts the request whose success builds the adapter, and the
        // adapter inflates every row with this inflater.
        mInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_chapter_info);

        init();
    }

    public void init() {
        // The mode read here drives both the catalog endpoint and the follow-up request; a value
        // that is neither lecture nor contains practice leaves titleStr and catalogUri empty.
        classStr = PreferencesManager.getInstance().getString("math_class", "");
        top_infotxt = (TextView) findViewById(R.id.top_infotxt);
        top_btnback = (ImageView) findViewById(R.id.top_btnback);
        top_btnback.setVisibility(View.VISIBLE);
        intent = new Intent();
        if ("lecture".equals(classStr)) {
            titleStr = getResources().getString(R.string.book_chapter_select);
            catalogUri = "/tea/math2/catalog/";
        } else if (classStr.contains("practice")) {
            titleStr = getResources().getString(R.string.workbook_chapter_select);
            catalogUri = "/tea/math2/workbook/catalog/";
        }
        top_infotxt.setText(titleStr);
        text_workbook = (TextView) findViewById(R.id.text_workbook);
        // workbookStr is empty at this point; the book name from the catalog response replaces it
        // on success.
        text_workbook.setText(workbookStr);
        fail_layout = (LinearLayout) findViewById(R.id.fail_layout);
        fail_layout.setVisibility(View.GONE);
        chapter_layout = (LinearLayout) findViewById(R.id.chapter_layout);
        chapter_layout.setVisibility(View.VISIBLE);
        reload_btn = (Button) findViewById(R.id.reload_btn);
        // The request comes last because its callbacks use the views looked up above.
        getCatalogHttpData(catalogUri);
    }

    public void getGoIntent() {
        // Set before the request, so the resume that follows the opened screen does not reload the
        // catalog.
        isfirst = true;
        if ("lecture".equals(classStr)) {
            // For catalog_id "12" this yields "/tea/math2/catalog/12/knowledge/".
            httpurl = String.format("/tea/math2/catalog/%s/knowledge/", catalog_id);
            getCatalogKnowledgeHttp(httpurl);
            Log.i(TAG, httpurl);
        } else if ("practice".equals(classStr)) {
            httpurl = String.format("/tea/math2/workbook/catalog/%s/question/", catalog_id);
            getWorkBookCatalogKnowledgeHttp(httpurl, classStr);
            Log.i(TAG, httpurl);
        } else if ("practice_analysis".equals(classStr)) {
            //练习解析
            order = "0";
            // The ranking is requested with order 0 and the class picked in getCatalogHttpData;
            // for catalog_id 12 and unit_class_id 5 the path is
            // /tea/math2/workbook/analysis/rank/12/5/0.
            httpurl = String.format("/tea/math2/workbook/analysis/rank/%s/%s/%s", catalog_id, unit_class_id, order);
            getWorkBookAnalysisHttp(httpurl);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btnback:
                // Clearing the stored mode before finishing means the next launch finds math_class
                // empty unless something sets it again.
                PreferencesManager.getInstance().putString("math_class", "");
                finish();
                break;
        }

    }

    /**
     * Created with the no-argument constructor on the activity's thread, so a message posted from
     * a row click runs after that click handler returns, by which time catalogName has already
     * been updated.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                chapterBean = (ChapterLevelBean) msg.obj;
                // is_node 0 marks a chapter without content: only a toast appears, and catalog_id
                // and level keep their previous values.
                if (chapterBean.getIs_node().equals("0")) {
                    showToastMsg(R.string.no_data);
                } else {
                    catalog_id = chapterBean.getId();
                    level = chapterBean.getLevel();
                    getGoIntent();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
        }
    }

    /*
     * 打开具体章节的知识点
     */
    public void getCatalogKnowledgeHttp(final String url) {
        // On success, opens MidMathKnowledgeMethodActivity with the response, the chapter name
        // recorded by the click and the chapter level, then calls IntentAnim; the failure callback
        // does nothing.
        RequestServer.getCatalogKnowledge2(MidChapterListActivity.this, url, null, new RequestServer.Callback() {

            @Override
            public void onFail(Object object) {

            }

            @Override
            public void onSuccess(Object object) {
                mmKnowledgeLearnBean = (MMKnowledgeLearnBean) object;
                intent.setClass(MidChapterListActivity.this, MidMathKnowledgeMethodActivity.class);
                intent.putExtra("name", catalogName);//传到下一层显示
                intent.putExtra("level", level);//等级
                intent.putExtra("catalogKnowledgeBean", mmKnowledgeLearnBean);
                startActivity(intent);
                IntentAnim();
            }
        }, true, true, false);
    }

    /*
     * 打开练习册章节的题目
     */
    public void getWorkBookCatalogKnowledgeHttp(final String url, String className) {
        MidMathHttpServer.getMidWorkBookCatalogKnowledge(MidChapterListActivity.this, url, null, new MidMathHttpServer.Callback() {
            @Override
            public void onFail(Object object) {

            }

            @Override
            public void onSuccess(Object object) {
                // The chapter name passed on comes from this response, not from catalogName as in
                // the other two requests.
                WorkBookAppriseResultBean workBookQuestionResultBean = (WorkBookAppriseResultBean) object;
                intent.setClass(MidChapterListActivity.this, MMWorkAppriaseActivity.class);
                intent.putExtra("is_open", workBookQuestionResultBean.getIs_open());
                intent.putExtra("name", workBookQuestionResultBean.getCatalog_name());
                intent.putExtra("workbookQuestionBeanlist", workBookQuestionResultBean);
                startActivity(intent);
            }
        }, true, true, false);
    }

    /*
     * 练习解析
     */
    public void getWorkBookAnalysisHttp(String url) {
        RequestServer.getAnalysisData(MidChapterListActivity.this, url, null, new RequestServer.Callback() {

            @Override
            public void onFail(Object object) {
            }

            @Override
            public void onSuccess(Object object) {
                AnalysisiData analysisiData = (AnalysisiData) object;
                intent.setClass(MidChapterListActivity.this, MidWorkBookAnalyActivity.class);
                intent.putExtra("name", catalogName);
                intent.putExtra("catalog_id", catalog_id);
                // classDatas is the class list saved from the catalog response in
                // practice_analysis mode, cast to Serializable so it fits an Intent extra.
                intent.putExtra("class_list", (Serializable) classDatas);
                intent.putExtra("bean", analysisiData);
                intent.putExtra("from", "workbook");
                startActivity(intent);
            }
        }, true, true, false);
    }

    /**
     * Draws one row per top-level node. Each row carries its whole subtree as nested views built
     * by getChidLevel and rebuilt on every getView, so expand state lives only in each node's
     * statue, never in the views.
     */
    class ChapterListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
            final ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.adapter_chapter_item, null);

                holder.arrow_tv = (ImageView) convertView.findViewById(R.id.arrow_img);
                holder.chaper_tv = (TextView) convertView.findViewById(R.id.chapter_tv);
                holder.info_tv = (TextView) convertView.findViewById(R.id.info_tv);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                holder.chapter_view = convertView.findViewById(R.id.chapter_view);
                convertView.setTag(holder);
            } else {
                // A recycled row reuses the holder stored in its tag instead of looking the views
                // up again.
                holder = (ViewHolder) convertView.getTag();
            }

            final MultChapterDataBean bean = adapterData.get(position);
            holder.chaper_tv.setText(bean.getChapterLevelBean().getName());

            if (bean.getStatue() == 0) {
                holder.arrow_tv.setBackgroundResource(R.mipmap.chapter_item_arrow_close);
            } else {
                holder.arrow_tv.setBackgroundResource(R.mipmap.chapter_item_arrow_open);
            }
            // Clearing first is required because a recycled row still holds the nested views of
            // the node it showed before.
            holder.layout.removeAllViews();
            for (MultChapterDataBean b : bean.getList()) {
                // A collapsed node forces each direct child to collapsed before drawing it, and
                // getChidLevel repeats this level by level, so reopening a section shows all its
                // children closed.
                if (bean.getStatue() == 0) {
                    b.setStatue(0);
                    holder.layout.addView(getChidLevel(b));
                } else {
                    holder.layout.addView(getChidLevel(b));
                }
            }
            final View arrowView = holder.arrow_tv;
            if (bean.getStatue() == 0) {
                holder.layout.setVisibility(View.GONE);
            } else {
                holder.layout.setVisibility(View.VISIBLE);
            }

            // A top-level node counts as a leaf only when it has no children and is_node is 1;
            // such a row hides its arrow and opens content on click.
            if (bean.getList().size() <= 0 && bean.getChapterLevelBean().getIs_node().equals("1")) {
                holder.arrow_tv.setVisibility(View.GONE);
                holder.info_tv.setVisibility(View.GONE);
            } else {
                holder.arrow_tv.setVisibility(View.VISIBLE);
                holder.info_tv.setVisibility(View.GONE);
            }

            holder.chapter_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (bean.getList().size() <= 0 && bean.getChapterLevelBean().getIs_node().equals("1")) {
                        handler.sendMessage(handler.obtainMessage(100, bean.getChapterLevelBean()));
                        catalogName = bean.getChapterLevelBean().getName();
                    } else {
                        if (bean.getStatue() == 0) {
                            // Top-level accordion: the loop collapses the first expanded row it
                            // finds and stops there. Since this branch is the only place a
                            // top-level row is expanded, at most one row is open at a time.
                            for (int i = 0; i < adapterData.size(); i++) {
                                if (adapterData.get(i).getStatue() == 1) {
                                    adapterData.get(i).setStatue(0);
                                    break;
                                }
                            }
                            bean.setStatue(1);
                            // The visibility and arrow changes give immediate feedback;
                            // notifyDataSetChanged then redraws every row from the statue values.
                            v.findViewById(R.id.layout).setVisibility(View.VISIBLE);
                            arrowView.setBackgroundResource(R.mipmap.chapter_item_arrow_open);
                        } else {
                            bean.setStatue(0);
                            v.findViewById(R.id.layout).setVisibility(View.GONE);
                            arrowView.setBackgroundResource(R.mipmap.chapter_item_arrow_close);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView info_tv;
            ImageView arrow_tv;
            TextView chaper_tv;
            LinearLayout layout;
            View chapter_view;
        }

        /**
         * Builds the view for one node below the top level, then recursively builds all its
         * descendants. Here any node without children is a leaf, whatever its is_node value, so
         * the is_node 0 case reaches the handler and ends in the no-data toast.
         */
        private LinearLayout getChidLevel(final MultChapterDataBean multChapterDataBean) {
            LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.item_chapter, null);
            final ImageView expad_img = (ImageView) layout.findViewById(R.id.expad_img);
            TextView chapter2_tv = (TextView) layout.findViewById(R.id.chapter2_tv);
            final LinearLayout child_laytout = (LinearLayout) layout.findViewById(R.id.layout);

            chapter2_tv.setText(multChapterDataBean.getChapterLevelBean().getName());

            if (multChapterDataBean.getStatue() == 0) {
                child_laytout.setVisibility(View.GONE);
                expad_img.setBackgroundResource(R.mipmap.chapter_a_level_closed);
            } else {
                child_laytout.setVisibility(View.VISIBLE);
                expad_img.setBackgroundResource(R.mipmap.chapter_a_level_expand);
            }

            for (MultChapterDataBean b : multChapterDataBean.getList()) {
                if (multChapterDataBean.getStatue() == 0) {
                    b.setStatue(0);
                    child_laytout.addView(getChidLevel(b));
                } else {
                    child_laytout.addView(getChidLevel(b));
                }
            }

            if (multChapterDataBean.getList().size() <= 0) {
                expad_img.setBackgroundResource(R.mipmap.chapter_a_level_nochild);

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendMessage(handler.obtainMessage(100, multChapterDataBean.getChapterLevelBean()));
                        catalogName = multChapterDataBean.getChapterLevelBean().getName();
                    }
                });
            } else {
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (multChapterDataBean.getStatue() == 0) {
                            // Sibling accordion: every node in allParent with the same parent_id,
                            // this node included, is collapsed before this one is marked expanded;
                            // their descendants then close on the redraw through the cascade
                            // above.
                            String tempId = multChapterDataBean.getChapterLevelBean().getParent_id();
                            for (int i = 0; i < allParent.size(); i++) {
                                if (allParent.get(i).getChapterLevelBean().getParent_id().equals(tempId)) {
                                    allParent.get(i).setStatue(0);
                                }
                            }
                            multChapterDataBean.setStatue(1);
                            v.findViewById(R.id.layout).setVisibility(View.VISIBLE);
                            expad_img.setBackgroundResource(R.mipmap.chapter_a_level_expand);
                        } else {
                            multChapterDataBean.setStatue(0);
                            v.findViewById(R.id.layout).setVisibility(View.GONE);
                            expad_img.setBackgroundResource(R.mipmap.chapter_a_level_closed);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            return layout;
        }

    }

    /*
     * 构建第一层目录及其子目录
     */
    private ArrayList<MultChapterDataBean> getAdapterData() {
        // Top-level nodes all start collapsed and each receives its full subtree. For entries id 1
        // at level 1, id 2 under 1 and id 3 under 2, the result is one root holding 2, which holds
        // 3.
        ArrayList<MultChapterDataBean> list = new ArrayList<>();
        for (ChapterLevelBean b : getFirstChapterLevelBeanList()) {
            MultChapterDataBean multChapterDataBean = new MultChapterDataBean();
            multChapterDataBean.setStatue(0);
            multChapterDataBean.setChapterLevelBean(b);
            multChapterDataBean.setList(getChapterLevelBean(b));
            list.add(multChapterDataBean);
        }
        return list;
    }

    /*
     * 递归添加
     */
    private ArrayList<MultChapterDataBean> getChapterLevelBean(ChapterLevelBean gradeParentBean) {
        // Recurses until a node has no children. Each call scans the whole flat list, so building
        // the tree takes time proportional to the square of the entry count.
        ArrayList<MultChapterDataBean> list = new ArrayList<>();
        for (ChapterLevelBean b : getChapterLevelBeanList(gradeParentBean)) {
            MultChapterDataBean multChapterDataBean = new MultChapterDataBean();
            multChapterDataBean.setStatue(0);
            multChapterDataBean.setChapterLevelBean(b);
            multChapterDataBean.setList(getChapterLevelBean(b));
            list.add(multChapterDataBean);
        }
        return list;
    }

    /*
     * 找直接子节点列表
     */
    private ArrayList<ChapterLevelBean> getChapterLevelBeanList(ChapterLevelBean parentId) {
        ArrayList<ChapterLevelBean> list = new ArrayList<>();
        for (ChapterLevelBean bean : chapterLevelBean) {
            // Children are matched by comparing the parent's id string with each entry's
            // parent_id.
            if (parentId.getId().equals(bean.getParent_id())) {
                list.add(bean);
            }
        }

        return list;
    }

    /*
     * 找第一层
     */
    private ArrayList<ChapterLevelBean> getFirstChapterLevelBeanList() {
        ArrayList<ChapterLevelBean> list = new ArrayList<>();
        for (ChapterLevelBean bean : chapterLevelBean) {
            // Roots are chosen by level "1", not by parent_id, so any level-1 entry becomes a
            // root.
            if (bean.getLevel().equals("1")) {
                list.add(bean);
            }
        }
        return list;
    }

    /*
     * 请求目录数据
     */
    public void getCatalogHttpData(String url) {
        RequestServer.getCatalogData(MidChapterListActivity.this, url, null, new RequestServer.Callback() {

            @Override
            public void onFail(Object object) {
                ResultBean resultBean = (ResultBean) object;
                // The failure view and reload button appear only when the response field is not
                // "ok"; reload calls this same method again with the current catalogUri.
                if (!resultBean.getResponse().equals("ok")) {
                    chapter_layout.setVisibility(View.GONE);
                    fail_layout.setVisibility(View.VISIBLE);
                    reload_btn.setVisibility(View.VISIBLE);
                    reload_btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            getCatalogHttpData(catalogUri);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object object) {
                catalogBean = (CatalogResult) object;
                // Each success replaces the flat list and rebuilds the tree, the flattened list
                // and a fresh adapter, so after a reload every node starts collapsed again.
                chapterLevelBean = catalogBean.getData();
                text_workbook.setText(catalogBean.getBook_name());

                listview = (ListView) findViewById(R.id.listView1);
                /*
                 * 目录层级处理
                 */
                adapterData = getAdapterData();
                allParent = allParent(adapterData);

                chapterListAdapter = new ChapterListAdapter();
                listview.setAdapter(chapterListAdapter);
                chapter_layout.setVisibility(View.VISIBLE);
                fail_layout.setVisibility(View.GONE);
                //练习解析
                if ("practice_analysis".equals(classStr)) {
                    classDatas = catalogBean.getClassDatas();
                    // Only the first class is selected; an empty list leaves unit_class_id
                    // unchanged.
                    if (classDatas.size() != 0) {
                        unit_class_id = classDatas.get(0).getUnit_class_id();
                    }
                }
            }
        }, true, true, false);
    }

    /**
     * Pre-order flattening: for roots A (children A1, A2) and B, the result is A, A1, A2, B. The
     * list shares node objects with the tree rather than copying them.
     */
    public ArrayList<MultChapterDataBean> allParent(ArrayList<MultChapterDataBean> adapterData) {

        ArrayList<MultChapterDataBean> engMultChapterDataBeans = new ArrayList<>();
        for (int i = 0; i < adapterData.size(); i++) {
            engMultChapterDataBeans.add(adapterData.get(i));
            if (adapterData.get(i).getList().size() != 0) {
                engMultChapterDataBeans.addAll(allParent(adapterData.get(i).getList()));
            }
        }

        return engMultChapterDataBeans;
    }

    @Override
    protected void onResume() {
        // A resume while isfirst is true only clears the flag; any other resume requests the
        // catalog again, which rebuilds the list.
        if (isfirst) {
            isfirst = false;
        } else {
            getCatalogHttpData(catalogUri);
        }
        super.onResume();
    }
}
