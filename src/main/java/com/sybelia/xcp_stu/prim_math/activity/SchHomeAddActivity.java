/*
 * Lets the user search a list of students grouped by class, pick some of them, and pass that
 * selection to the send-info screen. The grouped students arrive as a serialized result in the
 * launching intent. initUi flattens them into one list, tagging each student with its class name
 * and a class head count, and gives that list plus the selection list to the adapter. Each search
 * edit builds a new adapter over the name matches, passing the same selection list again so that
 * choices survive filtering. The class-name list, class map and position list are static and are
 * reset at the start of initUi.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.adapter.SchHomePersonAdapter;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.CommunicateStuData;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.CommunicateStuResult;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.CommunicateStulistData;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.StudentContentResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SchHomeAddActivity extends BaseActivity implements OnClickListener{
	
	private Bundle bundle = null;
	private Intent intent = null;
	private CommunicateStuResult communicateStuResult = null;
	
	private LayoutInflater inflater;
	private TextView title_tv;
	public static TextView bottom_num_tv;
	
	private ImageView back_img;
	private EditText search_ed;
	private ListView list_person;
	/**
	 * Every student from every class, in group order, filled once by initUi and used again
	 * whenever the search text is empty.
	 */
	private List<CommunicateStuData> stus = new ArrayList<CommunicateStuData>();
	private List<CommunicateStulistData> stulistDatas = null;
	/**
	 * Current search matches, cleared and rebuilt on every text change.
	 */
	private List<CommunicateStuData> add_stus = new ArrayList<CommunicateStuData>();
	private CommunicateStulistData communicateStulistData = null;
	private CommunicateStuData communicateStuData = null;
	private SchHomePersonAdapter personAdapter = null;
	/**
	 * Latest text seen by onTextChanged, read afterwards by afterTextChanged.
	 */
	private CharSequence temp;
	/**
	 * Shared with every adapter instance, and forwarded as-is when the send area is tapped.
	 */
	private ArrayList<CommunicateStuData> select_stus = new ArrayList<CommunicateStuData>();
	private RelativeLayout edit_layout;
	
	private int pageno = 1;
	private String student_id = "";
	
	public static List<String> classNameList = new ArrayList<String>();
	/**
	 * Insertion-ordered map from class name to a count: the group size after initUi, or the number
	 * of matches per class after a non-empty search.
	 */
	public static Map<String, Integer> classMap = new LinkedHashMap<String, Integer>();
	public static List<Integer> posList = new ArrayList<Integer>();
	public int scrolledX = 0;
	public int scrolledY = 0;
	private LinearLayout stu_info_layout;
	public static SchHomeAddActivity mc = null;
	
	public TextView nodata_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater=LayoutInflater.from(this);
		mc = this;
		// Must run before initUi, which reads communicateStuResult without a null check.
		receiveBundle();
		initUi();
	}
	private void receiveBundle(){
		bundle=getIntent().getExtras();
		if(bundle !=null){
			if(bundle.containsKey("bean")){
				communicateStuResult = (CommunicateStuResult)bundle.getSerializable("bean");
			}
		}
	}

	public void initUi() {
		// These collections are static, so they outlive any single instance and are emptied here
		// first.
		classNameList.clear();
		classMap.clear();
		posList.clear();
		setContentView(R.layout.activity_home_add);
		stulistDatas = communicateStuResult.getData();
		for (int i = 0; i < stulistDatas.size(); i++) {
			List<CommunicateStuData> data = stulistDatas.get(i).getStus();
				for (int j = 0; j < data.size(); j++) {
					// Only the first student of a class creates the entry. For a class of 3
					// students the map gets 3, and each of the three students is labelled "共3人". A
					// class with no students gets no entry.
					if(!classMap.containsKey(stulistDatas.get(i).getClass_name())){
						classMap.put(stulistDatas.get(i).getClass_name(), data.size());
					}
					CommunicateStuData stuData = data.get(j);
					stuData.setClass_sum_person("共"+data.size()+"人");
					stuData.setClass_name(stulistDatas.get(i).getClass_name());
					stus.add(stuData);
			}
		}
		title_tv = (TextView) findViewById(R.id.top_infotxt);
		title_tv.setText("联系人");
		back_img = (ImageView) findViewById(R.id.top_btnback);
		
		personAdapter = new SchHomePersonAdapter(SchHomeAddActivity.this, stus,select_stus);
		list_person = (ListView) findViewById(R.id.list_person);
		list_person.setAdapter(personAdapter);
		
		nodata_tv = (TextView) findViewById(R.id.nodata_tv);
		// The empty-state text replaces the list only when every group has zero students.
		boolean nodata = true;
		for (int i = 0; i < stulistDatas.size(); i++) {
			if(stulistDatas.get(i).getStus().size()!=0){
				nodata = false;
			}
		}
		if(nodata){
			nodata_tv.setVisibility(View.VISIBLE);
			list_person.setVisibility(View.GONE);
		}
		
		edit_layout = (RelativeLayout) findViewById(R.id.edit_layout);
		edit_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty selection shows a toast instead of opening the send screen.
				if(select_stus.size() == 0){
					showShortToastMsg("请选择联系人");
				}else{
					StudentContentResult studentContentResult = new StudentContentResult();
					studentContentResult.setCommunicateStuDatas(select_stus);
					intent = new Intent();
					intent.setClass(SchHomeAddActivity.this, SchSendInfoActivity.class);
					intent.putExtra("bean", studentContentResult);
					// Extra boolean flag read by the send screen.
					intent.putExtra("isFrom", true);
					startActivity(intent);
				}
				
			}
		});
		
		bottom_num_tv = (TextView) findViewById(R.id.bottom_num_tv);
		
		search_ed = (EditText) findViewById(R.id.search_ed);
		search_ed.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String str = String.valueOf(temp).trim();
				add_stus.clear();
				posList.clear();
				// Rebuilt below so that it counts matches per class. For example, two matches in
				// class A and one in class B give A→2 and B→1.
				classMap.clear();
				if(!str.equals("")){
					// Filter by name and count the matches per class
					for (int i = 0; i < stus.size(); i++) {
						communicateStuData = stus.get(i);
						// Case-sensitive substring match on the real name only.
						if (communicateStuData.getReal_name().contains(str)) {
							add_stus.add(communicateStuData);
							if(classMap.containsKey(stus.get(i).getClass_name())){
								classMap.put(stus.get(i).getClass_name(), (classMap.get(stus.get(i).getClass_name())+1));
							}else{
								classMap.put(stus.get(i).getClass_name(), 1);
							}
						}
					}
					
					if(add_stus.size() == 0){
						showShortToastMsg("没有找到联系人");
					}
					classNameList.clear();
					// A fresh adapter over the matches that receives the same selection list, so
					// earlier picks stay selected.
					personAdapter = new SchHomePersonAdapter(SchHomeAddActivity.this, add_stus,select_stus);
					list_person.setAdapter(personAdapter);
					personAdapter.notifyDataSetChanged();
				}else{
					classNameList.clear();
					// Empty or whitespace-only text restores the full student list.
					personAdapter = new SchHomePersonAdapter(SchHomeAddActivity.this, stus,select_stus);
					list_person.setAdapter(personAdapter);
					personAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes the screen when the top back view is clicked.
		case R.id.top_btnback:
			finish();
			break;
		}
	}
}
