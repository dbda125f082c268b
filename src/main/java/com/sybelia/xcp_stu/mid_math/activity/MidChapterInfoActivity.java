/*
 * Shows a chapter or section summary: its title, a coloured sentence giving its knowledge-point
 * count, and a list of those points. All setup happens in init from the intent extras, which must
 * hold the name, the level and a CatalogKnowledgeBean. The list rows come from that bean's
 * knowledge list through SetListViewAdapter, and tapping a row opens MidLearnKnowledgeActivity
 * with the KnowledgeData at that position. A second list for methods shares the same adapter but
 * is made invisible.
 */
package com.sybelia.xcp_stu.mid_math.activity;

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

/**
 * 章节详情页
 */
public class MidChapterInfoActivity extends BaseActivity {

	private TextView text_method;// 方法数量
	private ListView method_num_list;// 方法数量list
	private ListView know_num_list;// 知识点list
	private TextView know_num;// 知识点数量
	private ImageView top_btnback;// 返回箭头
	private TextView top_infotxt;// 标题

	List<KnowledgeData> listStrData = null;
	/**
	 * Passed to the adapter as an empty list; rows take their icon from a fixed resource instead.
	 */
	ArrayList<Integer> listImageData = null;
	SetListViewAdapter adapter;
	private Intent intent = null;
	private Bundle bundle = null;
	private ChapterLevelBean chapterBean = null;
	private List<KnowledgeData> knowledge_list = null;
	KnowledgeData knowledgeData = null;
	CatalogKnowledgeBean catalogKnowledgeBean = null;
	/**
	 * Read from the catalog bean in init.
	 */
	String is_open = "";
	String cataLogName = "";//目录名称
	private String level = "";// 1=章,其他=节
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView for the no-title window feature to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chapter);
		init();
	}
	public void init() {
		// Extras are read without a null check, so the launching intent must carry name, level and
		// catalogKnowledgeBean.
		bundle = getIntent().getExtras();
		cataLogName = bundle.getString("name");
		level = bundle.getString("level");
		catalogKnowledgeBean = (CatalogKnowledgeBean) bundle.getSerializable("catalogKnowledgeBean");
		is_open = catalogKnowledgeBean.getIs_open();
		top_infotxt = (TextView) findViewById(R.id.top_infotxt);
		top_infotxt.setText(cataLogName);
		listStrData =catalogKnowledgeBean.getKnowledge_list();
		listImageData = new ArrayList<Integer>();
		top_btnback = (ImageView) findViewById(R.id.top_btnback);
		know_num = (TextView) findViewById(R.id.know_num);
		String str;
		// Only the string "1" selects the chapter wording "本章"; any other level, such as "2", uses
		// the section wording "本节".
		if (level.equals("1")) {
			str = "本章";
		}else{
			str = "本节";
		}
		// For a section with knowledge_number 5, this renders 本节有5个知识点 in grey with the 5 in teal.
		// The count comes from the bean's number field, not from the size of the list.
		String htmlstr = "<font color='#555555'>"+ str +"有</font><font color='#21B5B4'>"
				+ catalogKnowledgeBean.getKnowledge_number()+ "</font><font color='#555555'>个知识点</font>";
		know_num.setText(Html.fromHtml(htmlstr));
		know_num_list = (ListView) findViewById(R.id.know_num_list);
		adapter = new SetListViewAdapter(this, listStrData, listImageData);
		know_num_list.setAdapter(adapter);
		// The method views are made visible here only when gradeBoolean is true; otherwise they
		// keep the state set at the end of init.
		Boolean gradeBoolean = false;
		if(gradeBoolean){
			method_num_list.setVisibility(View.VISIBLE);
			text_method.setVisibility(View.VISIBLE);
		}
		know_num_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				
				// The position indexes the bean's knowledge list, the same source the adapter's
				// rows were built from.
				knowledgeData = catalogKnowledgeBean.getKnowledge_list().get(position);
				 intent = new Intent();
				intent.setClass(MidChapterInfoActivity.this, MidLearnKnowledgeActivity.class);
				intent.putExtra("knowledgeData", knowledgeData );
				startActivity(intent);
			}
		});
		text_method = (TextView) findViewById(R.id.text_method);
		method_num_list = (ListView) findViewById(R.id.method_num_list);
		method_num_list.setAdapter(adapter);
		// INVISIBLE keeps the method list's space in the layout, unlike GONE.
		method_num_list.setVisibility(View.INVISIBLE);
		text_method.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Closes the screen when given the back arrow; any other view is ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_btnback:
				finish();
				break;
			default:
				break;
		}
	}
	
	class SetListViewAdapter extends BaseAdapter {
	    
	    private Context context;                        //运行上下文
	    List<KnowledgeData> itemData;
	    ArrayList<Integer> imageData;
	    private LayoutInflater mInflater;               //视图容器 
	    
	    public SetListViewAdapter(Context context,List<KnowledgeData> itemData,ArrayList<Integer> imageData) {
	        this.context = context;
	        this.itemData = itemData;
	        this.imageData = imageData;
	        mInflater = LayoutInflater.from(context);   //创建视图容器并设置上下文   
	    }

	    @Override
	    public int getCount() {
	        // The row count equals the size of the knowledge list.
	        return itemData.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        // Returns the position itself rather than the KnowledgeData at that position.
	        return position;
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        
	        //自定义视图    
	        ViewHolder  listItemView = null;  
	        // Inflates a fresh row on every call, so convertView is not reused. Each row shows the
	        // point's name beside the same video icon.
	        View view = mInflater.inflate(R.layout.view_chapter_item, null);
	        listItemView = new ViewHolder();
	        //获取控件对象
	        listItemView.set_item_icon = (ImageView)view.findViewById(R.id.set_item_icon);
	        listItemView.set_item_knowLedgeName = (TextView)view.findViewById(R.id.set_item_knowLedgeName);
	        listItemView.set_item_arrow = (Button)view.findViewById(R.id.set_item_arrow);
	        listItemView.set_item_knowLedgeName.setText(itemData.get(position).getName());
	        listItemView.set_item_icon.setBackgroundResource(R.mipmap.chapter_knowledge_video);
	        view.setTag(listItemView);
	        return view;
	    }
	    
	    /**
	     * Holds a row's three views; getView stores one as each row's tag.
	     */
	    public class ViewHolder{                //自定义控件集合 
	        public ImageView set_item_icon;
	        public TextView set_item_knowLedgeName;
	        public Button set_item_arrow;
	    }
	}
	 
}
