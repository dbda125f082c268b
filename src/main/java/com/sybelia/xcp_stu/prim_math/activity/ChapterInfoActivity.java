/*
 * Shows one catalog entry, either a chapter or a section, as a title, a colored count line and a
 * list of its knowledge points. The catalog bean, name and level come from the launching intent's
 * extras. init reads those extras, fills the views and builds one adapter over the bean's
 * knowledge list. Tapping a row starts LearnKnowledgeActivity with that row's item. A second,
 * method list shares the same adapter but is left hidden.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.javabean.KnowledgeData;
import com.sybelia.xcp_stu.prim_math.javabean.catalog.CatalogKnowledgeBean;
import com.sybelia.xcp_stu.prim_math.javabean.catalog.ChapterLevelBean;

import java.util.ArrayList;
import java.util.List;

public class ChapterInfoActivity extends BaseActivity {

    private ImageView top_btnback;//标题的返回按钮
    private TextView top_infotxt;//中心标题的文本
    private TextView know_num;//知识点数量文本
    private ListView know_num_list;
    SetListViewAdapter adapter;
    /**
     * Same list object the adapter reads, taken from the catalog bean, so the row count follows
     * its size.
     */
    List<KnowledgeData> listStrData = null;
    /**
     * Starts empty and nothing here adds to it; rows take their icon from one fixed resource
     * instead.
     */
    ArrayList<Integer> listImageData = null;
    private Intent  intent = null;
    private Bundle  bundle = null;
    private ChapterLevelBean chapterBean =null;
    private List<KnowledgeData> knowledge_list = null;
    KnowledgeData knowledgeData = null;
    CatalogKnowledgeBean catalogKnowledgeBean = null;
    String is_open = "";
    String cataLogName = "";
    /**
     * "1" selects chapter wording; any other value selects section wording.
     */
    private String level ="";

    private TextView text_method;//方法规律数量文本
    private ListView method_num_list;//方法规律
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chapter);
        // init must run after setContentView, because each findViewById searches the
        // activity_chapter layout.
        init();
    }
    public void init(){
        // The extras must hold "name", "level" and a serializable "catalogKnowledgeBean"; a
        // missing bundle, bean or level throws a NullPointerException further down.
        bundle = getIntent().getExtras();
        cataLogName = bundle.getString("name");
        //获取目录的等级 是章或者节
        level = bundle.getString("level");
        catalogKnowledgeBean = (CatalogKnowledgeBean) bundle.getSerializable("catalogKnowledgeBean");
        is_open = catalogKnowledgeBean.getIs_open();
        //标题文本
        top_infotxt = (TextView)findViewById(R.id.top_infotxt);
        top_infotxt.setText(cataLogName); //设置章节的目录

        // 初始化定义的要在ListView中展现的数据
        //获取知识点列表
        listStrData =  catalogKnowledgeBean.getKnowledge_list();
        listImageData = new ArrayList<Integer>(); //图标资源列表
        top_btnback= (ImageView)findViewById(R.id.top_btnback);//返回按钮


        know_num = (TextView)findViewById(R.id.know_num); //知识点的标题
        String htmlstr = "";
        String str = "";
        if(level.equals("1")){
            str = "本章";
        }else{
            str = "本节";
        }
        // For example, level "1" with 5 knowledge points renders 本章有5个知识点, with the number in the
        // second color and the rest in the first.
        htmlstr = "<font color='#555555'>"+str+"有</font><font color='#21B5B4'>"+catalogKnowledgeBean.getKnowledge_number()+"</font><font color='#555555'>个知识点</font>";
        know_num.setText(Html.fromHtml(htmlstr));

        //适配知识点列表
        know_num_list  = (ListView)findViewById(R.id.know_num_list);
        adapter = new SetListViewAdapter(
                ChapterInfoActivity.this, listStrData,listImageData);
        know_num_list.setAdapter(adapter);
        //判断年纪
        Boolean gradeBoolean = false;
        // Fixed to false, so this block is skipped and the method views keep the invisible state
        // set at the end of init.
        if(gradeBoolean){ //为真时显示方法规律，否则隐藏
            method_num_list.setVisibility(View.VISIBLE);
            text_method.setVisibility(View.VISIBLE);
        }
        //绑定监听器
        know_num_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Reads the item at the clicked position from the bean's list, the same list the
                // adapter draws, so the row and the item match.
                knowledgeData = catalogKnowledgeBean.getKnowledge_list().get(position);
                //把对象放到Intent中
                intent = new Intent();
                intent.setClass(ChapterInfoActivity.this,LearnKnowledgeActivity.class);
                // The chosen item is passed under the key "knowledgeData" for the next screen to
                // read.
                intent.putExtra("knowledgeData",knowledgeData);
                startActivity(intent);
            }
        });



        text_method = (TextView)findViewById(R.id.text_method); //方法规律的标题
        method_num_list  = (ListView)findViewById(R.id.method_num_list);
        // Reuses the knowledge adapter, so this list would show the same rows; INVISIBLE hides it
        // but keeps its layout space.
        method_num_list.setAdapter(adapter);
        method_num_list.setVisibility(View.INVISIBLE);
        text_method.setVisibility(View.INVISIBLE);
    }
    /**
     * Only the back button's id is handled; it finishes this activity and returns to the previous
     * screen. Any other id does nothing.
     */
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.top_btnback: //标题的返回按钮 ,栈顶出栈，，其实就是销毁activity
                this.finish();
                break;
            default:
                break;
        }

    }
    // 构造自己的Adapter，用于装载数据
    class SetListViewAdapter extends BaseAdapter {
        private Context context; //运行上下文
        /**
         * The knowledge list to display; it must not be null, since getCount calls size on it.
         */
        List<KnowledgeData> itemData ; //信息文字
        ArrayList<Integer> imageData; //图像资源的ID
        private LayoutInflater mInflater; //视图容器

        //初始化适配器
        public SetListViewAdapter(Context context, List<KnowledgeData> itemData, ArrayList<Integer> imageData){
            this.context = context;
            this.itemData = itemData;
            this.imageData = imageData;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One row per knowledge item; an empty list shows no rows.
            return itemData.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the KnowledgeData; code that needs the bean reads
            // it from the list by position, as the click listener does.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //每次都重新加载条目布局，不复用convertView
            View view = mInflater.inflate(R.layout.view_chapter_item, null);
            //声明用于更新UI元素的对象
            ViewHolder holder = new ViewHolder();
            holder.set_item_icon= (ImageView)view.findViewById(R.id.set_item_icon);//通过布局装载器获取到自定义条目的组件对象
            holder.set_item_knowLedgeName = (TextView)view.findViewById(R.id.set_item_knowLedgeName);//通过布局装载器获取到自定义条目的组件对象
            holder.set_item_arrow = (Button)view.findViewById(R.id.set_item_arrow);
            // Only the name comes from the item; the icon is the same resource on every row,
            // whatever imageData holds.
            holder.set_item_knowLedgeName.setText(itemData.get(position).getName());
            holder.set_item_icon.setBackgroundResource(R.mipmap.chapter_knowledge_video);
            // The holder is stored as the view's tag, but getView does not read it back because it
            // inflates a fresh view on each call.
            view.setTag(holder);

            return view;
        }
        /**
         * Caches one row's child views; the arrow button is looked up but not changed here.
         */
        public class ViewHolder {
            public ImageView set_item_icon;
            public TextView set_item_knowLedgeName;
            public Button set_item_arrow;
        }
    }
}
