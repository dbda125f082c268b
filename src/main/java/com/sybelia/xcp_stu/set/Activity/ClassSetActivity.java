/*
 * Lets the user set area, school and class through a three-row list, where each row opens a picker
 * fed by a server request. onCreate reads the optional "show" flag and then loads the current
 * class record. init runs only from that reply; it fills the first two rows from the record and
 * wires the row clicks. Picker results come back through onActivityResult under request codes 2, 3
 * and 4, and they update strBace and the ids used by the next request. The grade result is also
 * forwarded to SettingActivity's handler. Each row needs the row above it to hold a real value.
 */
package com.sybelia.xcp_stu.set.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.adapter.CornerListViewAdapter;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.set.Javabean.register.CityNodeBean;
import com.sybelia.xcp_stu.set.Javabean.register.CityNoteResult;
import com.sybelia.xcp_stu.set.Javabean.register.GradeBean;
import com.sybelia.xcp_stu.set.Javabean.register.GradeDataResult;
import com.sybelia.xcp_stu.set.Javabean.register.SchoolBean;
import com.sybelia.xcp_stu.set.Javabean.register.SchoolDataResult;
import com.sybelia.xcp_stu.set.Javabean.set.ClassSetData;
import com.sybelia.xcp_stu.set.Javabean.set.ClassSetResult;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.GlobalTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 班级选择
 *
 */

public class ClassSetActivity extends BaseActivity {
	private String TAG = "ClassSetActivity";
	
	private ListView class_set_list;// 设置列表
	private ImageView top_btnback;// 顶部返回按钮
	private TextView top_infotxt;// 顶部文字
	private Intent intent;// 页面意图
	private CornerListViewAdapter adapter;// 设置列表适配器

	/**
	 * Row title, image and value arrays are parallel: index 0 is area, 1 is school and 2 is class,
	 * matching the click positions.
	 */
	int[] setStr = new int[]{R.string.area_select, R.string.school_select, R.string.class_select};// 设置字符串数组
	/**
	 * Current row values; notifyList reads them each time it rebuilds the list.
	 */
	String[] strBace = new String[]{"", "", ""}; //显示列表字符串数组（空间默认）
	private Bundle bundle = null;
	int[] setImage = new int[]{R.mipmap.spinner_set_area,R.mipmap.spinner_set_shcool,R.mipmap.spinner_set_class};//设置图片数组

	List<CityNodeBean> cityNodeBeanList = null;//区域
	ArrayList<SchoolBean> schoolBeanList = null;//学校
	List<GradeBean> gradeBeanList = null;//年级
	SchoolBean schoolBean = null;//学校
	ArrayList<String> nameList = null;//区域，学校，年级
	Map<String, CityNodeBean> list = null; //加载列表

	ClassSetResult classSetResult = null;	// 班级设置结果
	List<ClassSetData> classSetDatas = new ArrayList<>(); // 班级设置数据
	ClassSetData classSetData = null;	// 班级设置数据
	/**
	 * County id from the area picker; while it is empty, the school request falls back to the
	 * loaded record's city code.
	 */
	private String countyId = "";//地址id
	/**
	 * School id matched from the school picker; while it is empty, the grade request falls back to
	 * the loaded record's school id.
	 */
	private String schoolId = ""; //学校id
	private Boolean isfirst = true;
	private Boolean is_refresh = false;
	/**
	 * Only the exact text "true" shows the back button; the default empty value hides it.
	 */
	private String show = "";//是否显示返回按钮标记 （true：返回，false：不返回）
	/**
	 * Clicks within 2000 ms of the last accepted one are ignored. For example, after a click
	 * accepted at 10000, a click at 11500 is dropped and one at 12001 goes through.
	 */
	private long first_click = 0L;// 上次点击列表的时间，用于防止重复点击
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_class);
		this.receiveBundle();
        this.getClassData();// 获取班级数据
	}

	private void receiveBundle() {
		bundle = this.getIntent().getExtras();
		if (null != bundle){
			if (bundle.containsKey("show")){
				show = bundle.getString("show");
			}
		}
	}

	private void init() {
		top_infotxt = (TextView) findViewById(R.id.top_infotxt);
		String title = getResources().getString(R.string.set_class);
		top_infotxt.setText(title);

		top_btnback = (ImageView) findViewById(R.id.top_btnback);
		if (show.equals("true")) {
			top_btnback.setVisibility(View.VISIBLE);
		} else {
			top_btnback.setVisibility(View.INVISIBLE);
		}
		nameList = new ArrayList<String>();
		class_set_list = (ListView) findViewById(R.id.class_set_list);
		classSetData = new ClassSetData();
		// With one or more loaded records, only the first is used and the class row is left blank.
		// With none, classSetData stays a new empty object and the rows keep their empty text.
		if (classSetDatas.size() > 1) {
			classSetData = classSetDatas.get(0);

			strBace[0] = classSetData.getCity_name();
			strBace[1] = classSetData.getSchool_name();
			strBace[2] = "";
		} else if (classSetDatas.size() == 1) {
			classSetData = classSetDatas.get(0);
			strBace[0] = classSetData.getCity_name();
			strBace[1] = classSetData.getSchool_name();
			strBace[2] = "";
		}
		// Builds the list only after the row values are filled.
		notifyList(adapter);
		class_set_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (System.currentTimeMillis() - first_click > 2000) {
					first_click = System.currentTimeMillis();
					switch (position) {
						case 0://设置城市 地区
							getCityData(Constant.registCityInterf+"16");
							break;
						case 1://设置学校
							// The area must be non-empty and must not contain 选择 before schools
							// can be loaded; the class row applies the same check to the school
							// value.
							if (TextUtils.isEmpty(strBace[0])) {
								showToastMsg(R.string.null_area);
							}else if(strBace[0].contains("选择")){
								showToastMsg(R.string.null_area);
							} else {

								if ("".equals(countyId)) {
									countyId = classSetData.getCity_code();
								}
								// Requests the school list for the county; the reply opens the
								// picker under request code 3.
								getSchoolData(Constant.registSchoolInterf + countyId + "/school/");
							}
							break;
						case 2://设置班级
							if (TextUtils.isEmpty(strBace[1])) {
								showToastMsg(R.string.null_school);
							}else if(strBace[1].contains("选择")){
								showToastMsg(R.string.null_school);
							} else {
								if ("".equals(schoolId)) {
									schoolId = classSetData.getSchool_id();
								}
								getGradeData(Constant.registSchoolInterf + schoolId + "/dept/");
							}
							break;
					}
				}
			}
		});
	}

	/*****************************************************************************
	 * 
	 * The method - onActivityResult
	 * 
	 * @param requestCode
	 *            the request code
	 * @param resultCode
	 *            the result code
	 * @param data
	 *            the contents of the Intent that was passed back
	 * 
	 *****************************************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception, including one from a null data intent or a missing extra, is caught and
		// dropped.
		try {
			Bundle bundle = data.getExtras();
			String str_area = "";
			switch (requestCode) {
				case 2://地区选择返回

					str_area = bundle.getString("city");
					// The area result is "name_id": "Eastside_310" gives the row text "Eastside"
					// and the county id "310".
					String[] b = str_area.split("_");

					if (!TextUtils.isEmpty(str_area)) {
						strBace[0] = b[0];
						countyId = b[1];
						notifyList(adapter);
					}
					break;
				case 3://学校选择返回
					str_area = bundle.getString("school");
					if (!TextUtils.isEmpty(str_area)) {
						strBace[1] = str_area;
						notifyList(adapter);
						// Matches the returned name against the cached list. With duplicate names
						// the last match sets schoolId, and with no match the earlier id is kept.
						for (int i = 0; i < schoolBeanList.size(); i++) {
							schoolBean = schoolBeanList.get(i);
							if (str_area.equals(schoolBean.getName())) {
								schoolId = schoolBean.getId();
							}
						}
					}
					break;
				case 4://年级选择返回
					str_area = bundle.getString("grade");
					if (!TextUtils.isEmpty(str_area)) {
						// Message 100 carries the school name followed by the grade text, and is
						// sent only when SettingActivity has a handler.
						if (SettingActivity.getHandler() != null) {
							Message msg = SettingActivity.getHandler().obtainMessage(100,
									strBace[1] + str_area);
							SettingActivity.getHandler().sendMessage(msg);
						}
						strBace[2] = str_area;
						notifyList(adapter);
					}
					break;
			}
		} catch (Exception e) {

		}
	}

	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.top_btnback:
				finish();
				this.backAnim();
				break;
		}
	}
	/**
	 * Attaches a new adapter built from setStr, setImage and strBace, so row edits appear only
	 * after this call.
	 */
	public void notifyList(CornerListViewAdapter adapter) {
		CornerListViewAdapter adapter1 = new CornerListViewAdapter(ClassSetActivity.this, setStr, setImage, strBace, "true");
		class_set_list.setAdapter(adapter1);
		adapter1.notifyDataSetChanged();
	}
	public void getCityData(String url) {

		// The reply's city names fill nameList and go to SpinnerSelectActivity, together with the
		// full city list, under request code 2.
		RequestServer.getcityData(ClassSetActivity.this, url, null, new RequestServer.Callback() {
			@Override
			public void onSuccess(Object object) {
				CityNoteResult cityNoteResult = (CityNoteResult) object;
				cityNodeBeanList = cityNoteResult.getCityNodeBeanList();//获取到城市列表
				nameList.clear();
				for (int i = 0; i < cityNodeBeanList.size(); i++) {
					nameList.add(cityNodeBeanList.get(i).getName());//选择城市区域列表
				}

				intent = new Intent(ClassSetActivity.this, SpinnerSelectActivity.class);
				intent.putExtra("select", "area");
				intent.putExtra("source", "set");
				intent.putExtra("cityNodeBeanList", (Serializable) cityNodeBeanList);
				intent.putStringArrayListExtra("data", nameList);//列表
				startActivityForResult(intent, 2);
			}

			@Override
			public void onFail(Object object) {

			}
		}, true, true, false);
	}


	public void getSchoolData(String url) {

		RequestServer.getSchoolData(ClassSetActivity.this, url, null, new RequestServer.Callback() {
			@Override
			public void onSuccess(Object object) {
				SchoolDataResult schoolDataResult = (SchoolDataResult) object;
				// Kept so that onActivityResult case 3 can look up the chosen school's id by name.
				schoolBeanList = schoolDataResult.getSchoolBeanList();
				nameList.clear();
				for (int i = 0; i < schoolBeanList.size(); i++) {
					nameList.add(schoolBeanList.get(i).getName());//选择学校区域列表
				}
				intent = new Intent(ClassSetActivity.this, SpinnerSelectActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("bean", schoolBeanList);
				bundle.putStringArrayList("data", nameList);//列表
				bundle.putString("select", "school");
				bundle.putString("source", "regist");
				intent.putExtras(bundle);
				startActivityForResult(intent, 3);
			}

			@Override
			public void onFail(Object object) {

			}
		}, true, true, false);
	}

	/**
	 * 加载年级 数据
	 *
	 * @param url
	 */

	public void getGradeData(String url) {

		RequestServer.getGradeData(ClassSetActivity.this, url, null, new RequestServer.Callback() {
			@Override
			public void onSuccess(Object object) {
				GradeDataResult gradeDataResult = (GradeDataResult) object;
				gradeBeanList = gradeDataResult.getGradeBeans();
				nameList.clear();
				// Grade labels come from GlobalTools.JudgeGradeData, not directly from the beans.
				String[] item = GlobalTools.JudgeGradeData(ClassSetActivity.this, gradeBeanList);
				for (int i=0;i<item.length;i++) {
					nameList.add(item[i]);//选择年级列表
				}

				intent = new Intent(ClassSetActivity.this, GradeSetActivity.class);
				intent.putExtra("data", nameList);
				intent.putExtra("gradeBeanList", (Serializable) gradeBeanList);
				intent.putExtra("select", "depart");
				intent.putExtra("source", "set"); //跳转源
				intent.putExtra("schoolId", schoolId);
				// The grade picker opens under request code 4, and this screen is finished right
				// after.
				startActivityForResult(intent, 4);
				ClassSetActivity.this.finish();
			}

			@Override
			public void onFail(Object object) {

			}
		}, true, true, false);
	}


	public void getClassData() {
		httpurl = Constant.setClassInterf;
		RequestServer.getClassData(ClassSetActivity.this, httpurl, null, new RequestServer.Callback() {
			@Override
			public void onSuccess(Object object) {
				classSetResult = (ClassSetResult) object;

				// init runs only after this reply, since it needs classSetDatas and builds the
				// list.
				classSetDatas = classSetResult.getClassSetDatas();
				ClassSetActivity.this.init();
			}

			@Override
			public void onFail(Object object) {

			}
		}, true, true, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is passed to exitBy2Click, and the method returns false for every key.
			this.exitBy2Click();
		}
		return false;
	}
}
