/*
 * Runs the student registration screen. The user types a phone number and a name, then picks city,
 * county, school, grade and class in a cascade where each choice button is enabled only after the
 * one before it is set. Each pick fetches a list through RequestServer, opens
 * SpinnerSelectActivity for a result, and onActivityResult maps the chosen name back to an id kept
 * in a field. Submitting first looks up the phone number; an "ok" answer runs getJudge, which
 * validates the fields and then calls getHttpRegisterData to post the collected ids. intentStr is
 * shared state that tells setBtnData which button a returned choice belongs to, so it must be set
 * before each list request.
 */
package com.sybelia.xcp_stu.set.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.set.Javabean.Book.GradeListBean;
import com.sybelia.xcp_stu.set.Javabean.register.AreaDataResult;
import com.sybelia.xcp_stu.set.Javabean.register.AreaNoteBean;
import com.sybelia.xcp_stu.set.Javabean.register.CityNodeBean;
import com.sybelia.xcp_stu.set.Javabean.register.CityNoteResult;
import com.sybelia.xcp_stu.set.Javabean.register.GradeBean;
import com.sybelia.xcp_stu.set.Javabean.register.GradeDataResult;
import com.sybelia.xcp_stu.set.Javabean.register.JudgeData;
import com.sybelia.xcp_stu.set.Javabean.register.SchoolBean;
import com.sybelia.xcp_stu.set.Javabean.register.SchoolDataResult;
import com.sybelia.xcp_stu.set.Javabean.register.UserInfoData;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.DialogUtil;
import com.sybelia.xcp_stu.utils.GlobalTools;
import com.sybelia.xcp_stu.utils.StudentSharedPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 * 
 */
public class RegisteActivity extends BaseActivity {
	private Context context;
	private String TAG = "RegisteActivity";

	private ImageView top_btnback;
	private TextView top_infotxt;
	private Button btn_getAccount;// 注册
	private EditText add_telNum;// 手机号
	private EditText add_name;// 姓名

	private Button provinceBtn;// 所在省份
	private Button cityBtn;// 所在市
	private Button countyBtn;// 所在区县
	private Button schoolBtn;// 所在学校
	private Button gradeBtn;// 年级
	private Button classBtn;// 班级

	private Intent intent;
	private Bundle bundle;
	StudentSharedPreferences preferences;

	private String strProvince;// 省
	private String strCity;// 市
	private String strCounty;// 区县

	String accountText = "";// 账号
	String countyText = "";// 区县
	String schoolText = "";// 学校
	String gradeText = "";// 年级
	String classText = "";// 班级
	String userName = "";// 用户名

	String resultStr = "";// 返回结果
	/**
	 * Holds "city", "county", "school", "grade" or "class". onClick sets it, each picker receives
	 * it as the "select" extra, and setBtnData reads it to decide which button shows the result.
	 */
	private String intentStr = "";
	/**
	 * These lists stay null until the matching server call succeeds. onActivityResult searches
	 * them by display name to recover ids, so the lookups depend on a fetch having completed
	 * first.
	 */
	List<CityNodeBean> cityNodeBeanList = null;
	List<AreaNoteBean> areaNodeBeanList = null;
	ArrayList<SchoolBean> schoolBeanList = null;
	List<GradeBean> gradeBeanList = null;
	List<GradeListBean> gradeInfoBeanList = null;

	AreaNoteBean areaBean = null;
	CityNodeBean cityNodeBean = null;
	SchoolBean schoolBean = null;
	GradeListBean gradeListBean = null;
	/**
	 * Shared buffer of display names for the picker. The city and county paths rely on onClick
	 * clearing it, the school and grade callbacks clear it themselves, and the class path replaces
	 * it outright.
	 */
	ArrayList<String> nameList = null;

	private String   citySelectStr    = "";// 市
	private String   areaSelectStr    = "";// 区县
	private String   schoolSelectStr  = "";// 学校
	private String   gradeSelectStr   = "";// 年级
	/**
	 * The id fields are filled from result lookups and read by getHttpRegisterData when it builds
	 * the request body.
	 */
	private String   cityId           = "";//城市id
	private String   countyId         = "";//区县id
	private String   schoolId         = "";//学校id
	private String   gradeId          = "";//年级id
	private String	 classId		  = "";//班级id
	private String   deptId           = "";//部门id
	/**
	 * Set to "31" whenever a grade is chosen, and passed to GlobalTools.setClassItem to build the
	 * class names offered.
	 */
	private String	 max_length		  = "";// 班级最大长度
	private boolean  justResult = false;// 可以成功还是失败
	/**
	 * Only ever set to true, by the name watcher when the trimmed name is at most 5 characters
	 * long.
	 */
	private boolean  nameJudge  = false;
	/**
	 * Shared by both TextWatchers: onTextChanged stores the latest text of whichever field
	 * changed, and afterTextChanged reads it back.
	 */
	private CharSequence temp;
	private int editStart;// 光标开始位置
	private int editEnd;// 光标结束位置

	JudgeData judgeData = null;
	private String []provinces={"河南省"};

	private static final int DISMISS_PROGRESSDIALOG = -3;
	private static final int ERROR_TOAST_MSG = -2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up every view by id.
		setContentView(R.layout.activity_register);
		init();
	}

	private void init() {
		context = this;
		if (null == preferences) {
			preferences = new StudentSharedPreferences(this);
		}
		nameList = new ArrayList<String>();
		// 设置输入框
		// 手机号(电话号)
		add_telNum = (EditText) findViewById(R.id.add_telNum);
		// When the field reaches exactly 11 characters, the number is looked up on the server and
		// the reply may prefill the province, city and county buttons. Editing one digit of a full
		// number, so it drops to 10 and returns to 11, repeats the lookup.
		add_telNum.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						temp = s;
					}

					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					public void afterTextChanged(Editable s) {
						if (s.toString().length() == 11) {
							GlobalTools.validateMobile(String.valueOf(temp));
							getIsRegiste(Constant.isRegistInterf,
									R.id.add_telNum,
									String.valueOf(temp));
						}
					}
		});
		// On losing focus, any length other than 11 shows a warning but leaves the text as it is.
		add_telNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (add_telNum.getText().toString().length() < 11
							|| add_telNum.getText().toString().length() > 11) {
						showShortToastMsg(R.string.phone_num);
					}
				}
			}
		});
		// 姓名
		add_name = (EditText) findViewById(R.id.add_name);
		add_name.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
				// A name longer than 5 trimmed characters loses the characters just before the
				// cursor that take it past 5. For example, typing a sixth character removes it
				// again, and the cursor is put back where the deletion began.
				editStart = add_name.getSelectionStart();
				editEnd = add_name.getSelectionEnd();
				String text = String.valueOf(temp);
				if (text.trim().length() > 5) {
					// Example: the text "abcdefg" has a trimmed length of 7 and the cursor sits at
					// 7, so deleteStart = 7 - 2 = 5 and delete(5, 7) leaves "abcde". Math.max
					// keeps the start at 0 or above when the cursor is near the front.
					int deleteStart = Math.max(0, editStart - (text.trim().length() - 5));
					s.delete(deleteStart, editEnd);
					int tempSelection = deleteStart;
					// Setting the text again moves the cursor, so setSelection restores it to the
					// point where the deletion began.
					add_name.setText(s);
					add_name.setSelection(tempSelection);
					showToastMsg(R.string.more_name);
				} else {
					nameJudge = true;
				}

			}
		});

		btn_getAccount = (Button) findViewById(R.id.btn_getAccount);
		// The button uses the normal image at rest and the pressed image for the pressed states.
		btn_getAccount.setBackgroundDrawable(GlobalTools.newSelector(this,
				R.mipmap.registe_btn, R.mipmap.registe_btn_press,
				R.mipmap.registe_btn_press, R.mipmap.registe_btn));

		top_infotxt = (TextView) findViewById(R.id.top_infotxt);
		String title = getResources().getString(R.string.user_register);
		top_infotxt.setText(title);
		top_btnback = (ImageView) findViewById(R.id.top_btnback);

		provinceBtn = (Button) findViewById(R.id.provinceBtn);
		provinceBtn.setText(getResources().getText(R.string.city_henan));
		cityBtn = (Button) findViewById(R.id.cityBtn);
		countyBtn = (Button) findViewById(R.id.countyBtn);
		// The lower-level choice buttons start disabled; setBtnData enables each one only after
		// the level above it has been chosen.
		countyBtn.setEnabled(false);
		schoolBtn = (Button) findViewById(R.id.schoolBtn);
		schoolBtn.setEnabled(false);
		gradeBtn = (Button) findViewById(R.id.gradeBtn);
		gradeBtn.setEnabled(false);
		classBtn = (Button) findViewById(R.id.classBtn);
		classBtn.setEnabled(false);
	}

	/**
	 * Each list button sets intentStr before it requests data, because the picker result and
	 * setBtnData depend on that value.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.provinceBtn:
			showProvicesDialog();
			break;
		case R.id.cityBtn:
			intentStr = "city";
			nameList.clear();
			// The city list is always requested with the fixed id "16" appended to the base
			// address.
			httpurl = Constant.registCityInterf + "16";
			getCityData(Constant.registCityInterf+"16");
			break;
		case R.id.countyBtn:
			intentStr = "county";
			nameList.clear();
			// The county request goes ahead only when countyBtn has a non-empty label. It uses the
			// cityId that was stored when a city result came back.
			citySelectStr = countyBtn.getText().toString();
			if ("".equals(citySelectStr)) {
				showShortToastMsg(R.string.city_select_please);
			}else{
				httpurl = Constant.registCityInterf + cityId;
				getCountyData(httpurl);
			}
			break;
		case R.id.schoolBtn:
			intentStr = "school";
			areaSelectStr = countyBtn.getText().toString();
			if ("".equals(areaSelectStr)) {
				showShortToastMsg(R.string.county_select_please);
			}else{
				// The school list is fetched with the countyId recorded from the county result.
				httpurl = Constant.registSchoolInterf + countyId + "/school/";
				getSchoolData(httpurl);
			}
			break;
		case R.id.gradeBtn:
			intentStr = "grade";
			schoolSelectStr = schoolBtn.getText().toString();
			if ("".equals(schoolSelectStr)) {
				showShortToastMsg(R.string.school_select_please);
			}else{
				// This local schoolId hides the field of the same name. The last school whose name
				// matches the label wins; with no match it stays "", and the address is built with
				// an empty id. schoolBeanList must already have been filled by a school fetch.
				String schoolId= "";
				for (int i = 0; i < schoolBeanList.size(); i++) {
					schoolBean = schoolBeanList.get(i);
					if (schoolBean.getName().equals(schoolSelectStr)) {
						schoolId= schoolBean.getId();
					}
				}
				httpurl = Constant.registSchoolInterf + schoolId+ "/dept";
				getGradeData(httpurl);
			}
			break;
		case R.id.classBtn:
			intentStr = "class";
			gradeSelectStr = gradeBtn.getText().toString();

			if ("".equals(gradeSelectStr)) {
				Toast.makeText(this, R.string.grade_select_please, Toast.LENGTH_SHORT).show();
			} else {
				// Class names are built on the device from max_length with no server call. The
				// picker returns under request code 4.
				nameList=GlobalTools.setClassItem(max_length);
				intent = new Intent(RegisteActivity.this,SpinnerSelectActivity.class);
				intent.putStringArrayListExtra("data", nameList);
				intent.putExtra("select", intentStr);
				intent.putExtra("source", "regist");
				startActivityForResult(intent, 4);
				IntentAnim();
			}
			
			break;
		case R.id.btn_getAccount: {

			// Every value is read from the button labels at the moment of submission. A label that
			// still equals its placeholder text counts as not chosen.
			accountText = add_telNum.getText().toString();// 账号
			strCity = cityBtn.getText().toString();// 市
			strProvince = provinceBtn.getText().toString();//省
			strCounty = countyBtn.getText().toString();// 区县
			schoolText = schoolBtn.getText().toString();// 学校
			gradeText = gradeBtn.getText().toString();// 年级
			classText = classBtn.getText().toString();// 班级
			userName = add_name.getText().toString();// 用户名
			// The phone number must be non-empty and at least 11 characters before the other
			// checks run. Each failing check shows a toast and breaks out of the switch.
			if (!TextUtils.isEmpty(accountText)) {
				if (accountText.length() >= 11) {
					if (TextUtils.isEmpty(userName)) {
						showShortToastMsg("请输入你的姓名");
						break;
					}
					if (strProvince.equals("选择省")) {
						showShortToastMsg("请选择省");
						break;
					}if (strCity.equals("选择市")) {
						showShortToastMsg("请选择市");
						break;
					}
					if (strCounty.equals("选择县区")) {
						showShortToastMsg("请选择县区");
						break;
					}
					if (schoolText.equals("选择学校")) {
						showShortToastMsg("请选择学校");
						break;
					}
					if (gradeText.equals("年级")) {
						showShortToastMsg("请选择年级");
						break;
					}
					if (classText.equals("班级")) {
						showShortToastMsg("请选择班级");
						break;
					}
					JSONObject params = new JSONObject();
					try {
						params.put("phone_number",accountText);
						// Only an "ok" response calls getJudge, which goes on to register. Any
						// other response only prefills the location buttons.
						RequestServer.getNumber(this,Constant.isRegistInterf,
								params.toString(),
								new RequestServer.Callback() {
									
									@Override
									public void onSuccess(Object object) {
										judgeData = (JudgeData) object;
										if ("ok".equals(judgeData.getResultBean().getResponse())) {
											justResult = true;
											getJudge();
										}
										if (!"".equals(judgeData.getProvince())) {
											provinceBtn.setText(judgeData.getProvince());
										}
										if (!"".equals(judgeData.getCity_name())) {
											cityBtn.setText(judgeData.getCity_name());
										}
										if (!"".equals(judgeData.getCounty_name())) {
											countyBtn.setText(judgeData.getCounty_name());
										}
									}
									
									@Override
									public void onFail(Object object) {
										
									}
								}
								,true,true,true);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// The account is saved once the label checks pass, without waiting for the
					// lookup callback.
					preferences.saveAccountValue("account", accountText);
				} else {
					showShortToastMsg("请输入你的手机号");
				}
			} else {
				showShortToastMsg("请输入你的手机号");
			}
		}
			break;

		case R.id.top_btnback:
			// The back button opens the login screen and finishes this one, so this screen is not
			// left on the back stack.
			intent = new Intent(RegisteActivity.this, LoginActivity.class);
			startActivity(intent);
			IntentAnim();
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the submitted values in a fixed order: account, phone length, name, city, county,
	 * school, grade, class. The first failure shows a toast and returns; if all pass it calls
	 * getHttpRegisterData.
	 */
	public void getJudge() {
		if ("".equals(accountText)) {
			showShortToastMsg(R.string.null_account);
			return;
		}
		// 判断电话号
		if (add_telNum.getText().toString().length() < 11
				|| add_telNum.getText().toString().length() > 11) {
			showShortToastMsg(R.string.phone_num);
		}
		if ("".equals(userName)) {// 判断用户名
			showShortToastMsg(R.string.null_name);
			return;
		} else {
			// The name must be 2 to 5 characters long. For example, a 1-character name fails the
			// second test and a 6-character name fails the first.
			if (userName.length() > 5) {
				showShortToastMsg(R.string.more_name);
				return;
			} else if (userName.length() < 2 ) {
				showShortToastMsg(R.string.more_name);
				return;
			} else if ("".equals(strCity)
					|| strCity.contains("选择")) {// 判断市
				showShortToastMsg(R.string.null_city);
				return;
			} else if ("".equals(strCounty)
					|| strCounty.contains("选择")) {// 判断县
				showShortToastMsg(R.string.null_county);
				return;
			} else if ("".equals(schoolText)
					|| schoolText.contains("选择")) {// 判断学校
				showShortToastMsg(R.string.null_school);
				return;
			} else if ("".equals(gradeText)
					|| gradeText.contains("选择")) {// 判断年级
				showShortToastMsg(R.string.null_grade);
				return;
			} else if ("".equals(classText)
					|| classText.contains("班级")) {// 判断班级
				showShortToastMsg(R.string.null_class);
				return;
			} else {
				getHttpRegisterData();
			}
			// Runs after the register request has been issued, and only shows a warning.
			if (!nameJudge) {
				showShortToastMsg(R.string.more_name);
			}
			preferences.saveAccountValue("account", accountText);
			return;
		}

	}

	public void setEnable(String city, Spinner countySpin) {
		if ("".equals(city)) {
			countySpin.setEnabled(false);
		} else {
			countySpin.setEnabled(true);
		}
	}

	// 地址、年级、班级选择结果回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the picker closes without a choice, so nothing changes in that case.
		// The request codes match the launches: 8 city, 7 county, 3 school, 6 grade, 4 class.
		if(data!=null){
				Bundle b = data.getExtras();
				switch (requestCode) {
				case 8:
					resultStr = b.getString("city");
					// cityId is cleared before the search so that an earlier city's id cannot
					// survive when the returned name is not found. The last matching entry wins.
					cityId = "";
					for (int i = 0; i < cityNodeBeanList.size(); i++) {
						cityNodeBean = cityNodeBeanList.get(i);
						if (cityNodeBean.getName().equals(resultStr)) {
							cityId = cityNodeBean.getId();
						}
					}
					setBtnData(resultStr);
					// Changing the city resets the county, school, grade and class labels to their
					// prompts, because those choices depended on the old city.
					countyBtn.setText(getResources().getString(R.string.add_area));
					schoolBtn.setText(getResources().getString(R.string.add_school));
					gradeBtn.setText(getResources().getString(R.string.add_grade));
					classBtn.setText(getResources().getString(R.string.add_class));
					break;
				case 7:
					resultStr = b.getString("county");
					countyId = "";
					for (int i = 0; i < areaNodeBeanList.size(); i++) {
						areaBean = areaNodeBeanList.get(i);
						if (areaBean.getName().equals(resultStr)) {
							// The county id is taken from getCity_code rather than an id getter.
							// It becomes part of the school request address.
							countyId = areaBean.getCity_code();
						}
					}
					setBtnData(resultStr);
					schoolBtn.setText(getResources().getString(R.string.add_school));
					gradeBtn.setText(getResources().getString(R.string.add_grade));
					classBtn.setText(getResources().getString(R.string.add_class));
					break;
				case 3:
					resultStr = b.getString("school");
					// schoolId is not cleared here, so the previous value stays when no name
					// matches.
					for (int i = 0; i < schoolBeanList.size(); i++) {
						schoolBean = schoolBeanList.get(i);
						if (schoolBean.getName().equals(resultStr)) {
							schoolId = schoolBean.getId();
						}
					}
					setBtnData(resultStr);
					gradeBtn.setText(getResources().getString(R.string.add_grade));
					classBtn.setText(getResources().getString(R.string.add_class));
					break;
				case 6:
					resultStr = b.getString("grade");
					if (resultStr.contains("初中") || resultStr.contains("小学")) {
						gradeBtn.setText("年级");
					}
					Log.i(TAG,resultStr);
					String BackGradeStr = "";
					// The grade result must have the form "deptId_gradeName" and contain an
					// underscore, because splitStr[1] is always read. For example, "5_X" gives
					// deptId "5" and the name "X".
					String  []splitStr = resultStr.split("_");
					deptId = splitStr[0];
					// An empty part before the underscore, as in "_X", means deptId and gradeId
					// must be found by searching every grade list for the name "X".
					if ("".equals(deptId)) {
						// deptId is taken from the bean in gradeBeanList whose grade matched.
						for (int i = 0; i < gradeBeanList.size(); i++) {
							gradeInfoBeanList = gradeBeanList.get(i).getGrade_list();
							for (int j = 0; j < gradeInfoBeanList.size(); j++) {
								gradeListBean = gradeInfoBeanList.get(j);
								if (gradeListBean.getName().equals(splitStr[1])) {
									deptId = gradeBeanList.get(i).getId();
									gradeId = gradeListBean.getId();
									max_length = "31";
								}
							}
						}
						BackGradeStr = splitStr[1];
						setBtnData(BackGradeStr);
					} else {
						BackGradeStr = splitStr[1];
						max_length = "31";
						// When the dept id came with the result, the grade number is derived from
						// the grade name by GlobalTools.setGradeNumber instead.
						gradeId=	GlobalTools.setGradeNumber(BackGradeStr);
						setBtnData(BackGradeStr);
					}
					classBtn.setText(getResources().getString(R.string.add_class));
					break;
				case 4:
					resultStr = b.getString("class");
					// The class label must contain the class character. For example, the label "3"
					// followed by that character yields classId "3"; without it, indexOf returns
					// -1 and substring throws.
					int strpos = resultStr.indexOf("班");
					classId = resultStr.substring(0, strpos);
					setBtnData(resultStr);
					break;
				default:
					break;
				}
		}
		
	}

	/**
	 * 选择按钮界面文字设置
	 * 
	 * @param str
	 */
	public void setBtnData(String str) {
		// Writes the chosen text onto the button named by intentStr and enables the next button in
		// the cascade. "class" is the last level, so it enables nothing.
		if (intentStr.equals("city")) {
			cityBtn.setText(str);
			countyBtn.setEnabled(true);// 按钮可用
		} else if (intentStr.equals("county")) {
			countyBtn.setText(str);
			schoolBtn.setEnabled(true);// 按钮可用
		} else if (intentStr.equals("school")) {
			schoolBtn.setText(str);
			gradeBtn.setEnabled(true);// 按钮可用
		} else if (intentStr.equals("grade")) {
			gradeBtn.setText(str);
			classBtn.setEnabled(true);// 按钮可用
		} else if (intentStr.equals("class")) {
			classBtn.setText(str);
		}

	}

	/**
	 * 跳转列表选择界面
	 * 
	 * @param i
	 */
	public void getIntent(int i) {
		// Opens the picker with only the select and source extras and no list of names.
		intent = new Intent(RegisteActivity.this, SpinnerSelectActivity.class);
		intent.putExtra("select", intentStr);
		intent.putExtra("source", "regist");
		startActivityForResult(intent, i);
		IntentAnim();
	}

	/**
	 * 获取城市列表数据
	 */
	public void getCityData(String httpUrl) {
		// On success, the city names are appended to nameList, which onClick has already cleared,
		// and the picker opens with request code 8.
		RequestServer.getcityData(this, httpUrl, null,
				new RequestServer.Callback() {
					@Override
					public void onSuccess(Object object) {
						CityNoteResult cityNoteResult = (CityNoteResult) object;
						cityNodeBeanList = cityNoteResult.getCityNodeBeanList();
						for (int i = 0; i < cityNodeBeanList.size(); i++) {
							nameList.add(cityNodeBeanList.get(i).getName());
						}
						intent = new Intent(RegisteActivity.this,SpinnerSelectActivity.class);
						intent.putStringArrayListExtra("data",nameList);
						intent.putExtra("select", intentStr);
						intent.putExtra("source", "regist");
						startActivityForResult(intent, 8);					}
					@Override
					public void onFail(Object object) {
					}
				},true,true,false);
	}

	/**
	 * 获取县区列表数据
	 */
	public void getCountyData(String httpUrl) {
		// Works like getCityData but stores the county list and uses request code 7. It also
		// relies on onClick having cleared nameList.
		RequestServer.getcountyData(this, httpUrl, null,
				new RequestServer.Callback() {
					@Override
					public void onSuccess(Object object) {
						AreaDataResult areaDataResult = (AreaDataResult) object;
						areaNodeBeanList = areaDataResult.getAreaNodeBeanList();
						for (int i = 0; i < areaNodeBeanList.size(); i++) {
							nameList.add(areaNodeBeanList.get(i).getName());
						}
						intent = new Intent(RegisteActivity.this,SpinnerSelectActivity.class);
						intent.putStringArrayListExtra("data",nameList);
						intent.putExtra("select", intentStr);
						intent.putExtra("source", "regist");
						startActivityForResult(intent, 7);
					}
					@Override
					public void onFail(Object object) {
					}
				},true,true,false);
	}

	/**
	 * 获取学校列表数据
	 */
	public void getSchoolData(String httpUrl) {
		// Clears nameList itself and passes the whole school bean list as "bean" alongside the
		// names. The picker opens with request code 3.
		RequestServer.getSchoolData(this, httpUrl, null,
				new RequestServer.Callback() {
					@Override
					public void onSuccess(Object object) {
						SchoolDataResult schoolDataResult = (SchoolDataResult) object;
						schoolBeanList = schoolDataResult.getSchoolBeanList();
						nameList.clear();
						for (int i = 0; i < schoolBeanList.size(); i++) {
							nameList.add(schoolBeanList.get(i).getName());
						}
						intent = new Intent(RegisteActivity.this,SpinnerSelectActivity.class);
						bundle = new Bundle();
						
						bundle.putSerializable("bean",schoolBeanList);
						bundle.putStringArrayList("data", nameList);
						bundle.putString("select", intentStr);
						bundle.putString("source", "regist");
						intent.putExtras(bundle);
						startActivityForResult(intent, 3);
					}

					@Override
					public void onFail(Object object) {
					}
				},true,true,false);
	}

	/**
	 * 获取年级数据
	 */
	public void getGradeData(String httpUrl) {
		RequestServer.getGradeData(this, httpUrl, null,
				new RequestServer.Callback() {
					@Override
					public void onSuccess(Object object) {
						GradeDataResult gradeDataResult = (GradeDataResult) object;
						gradeBeanList = gradeDataResult.getGradeBeans();
						nameList.clear();
						// The display strings come from GlobalTools.JudgeGradeData rather than
						// straight from the beans. The beans go along as "gradedata", and the
						// picker opens with request code 6.
						String item[] = GlobalTools.JudgeGradeData(RegisteActivity.this,gradeBeanList);
						for (int i = 0; i < item.length; i++) {
							nameList.add(item[i]);
						}
						intent = new Intent(RegisteActivity.this,SpinnerSelectActivity.class);
						intent.putExtra("gradedata", (Serializable) gradeBeanList);
						intent.putExtra("data",nameList);
						intent.putExtra("select", intentStr);
						intent.putExtra("source", "regist");
						startActivityForResult(intent, 6);
					}

					@Override
					public void onFail(Object object) {
					}
				},true,true,false);
	}

	/**
	 * 查询手机号的注册信息
	 */
	public void getIsRegiste(String httpUrl, final int key, String edString) {
		// Does the same phone lookup as the submit path, but only sets justResult and prefills the
		// location buttons; it never calls getJudge.
		JSONObject params = new JSONObject();
		try {
			params.put("phone_number",edString);
			RequestServer.getNumber(this,httpUrl,params.toString(), new RequestServer.Callback() {
				
				@Override
				public void onSuccess(Object object) {
					judgeData = (JudgeData) object;
					if ("ok".equals(judgeData.getResultBean().getResponse())) {
						justResult = true;
					}
					if (!"".equals(judgeData.getProvince())) {
						provinceBtn.setText(judgeData.getProvince());
					}
					if (!"".equals(judgeData.getCity_name())) {
						cityBtn.setText(judgeData.getCity_name());
					}
					if (!"".equals(judgeData.getCounty_name())) {
						countyBtn.setText(judgeData.getCounty_name());
					}
				}
				
				@Override
				public void onFail(Object object) {
					
				}
			},true,true,true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
	}

	public void getHttpRegisterData() {
		try {
		
			// The body is built before validation. username and stuname both carry the typed name,
			// and type is always "3".
			JSONObject params = new JSONObject();
			params.put("username", userName);
			params.put("stuname", userName);
			params.put("type", "3");
			params.put("phone_number", add_telNum.getText().toString());
			params.put("school_id",schoolId);
			params.put("dept_id", deptId);
			params.put("grade_number", gradeId);
			params.put("class_number",classId);

			// The phone number must consist only of digits and be exactly 11 characters long. Both
			// classId and gradeId must be set before the request is sent.
			boolean result = add_telNum.getText().toString().matches("[0-9]+");
			if (!result) {// 检测是否全是数字
				showShortToastMsg(R.string.number_length);
			} else {
				if (add_telNum.getText().toString().length() != 11) {
					showShortToastMsg(R.string.number_length);
				} else {
					if (TextUtils.isEmpty(classId) || TextUtils.isEmpty(gradeId) ) {
						showShortToastMsg(R.string.select_number);
					} else {
						RequestServer.getRegistData(this, Constant.registInterf,
								params.toString(),
								new RequestServer.Callback() {

									@Override
									public void onSuccess(Object object) {
										UserInfoData userInfoData = (UserInfoData) object;
										// Any non-empty message from the server is shown, whatever
										// the response code.
										if (!"".equals(userInfoData.getResultBean().getMessage())) {
											Toast.makeText(RegisteActivity.this,userInfoData.getResultBean().getMessage(),Toast.LENGTH_SHORT)
															.show();
											
										}
										// On "ok", the username and password returned by the
										// server are passed to RegisteSucessActivity, and this
										// screen finishes.
										if ("ok".equals(userInfoData.getResultBean()
												.getResponse())) {
											intent = new Intent(
													RegisteActivity.this,
													RegisteSucessActivity.class);
											intent.putExtra("account",
													userInfoData.getUsername());
											intent.putExtra("pass",
													userInfoData.getPassword());
											startActivity(intent);
											RegisteActivity.this.finish();
											IntentAnim();
										}
									}

									@Override
									public void onFail(Object object) {
									}
								},true,true,true);
					}
				}
			}
		}  catch (Exception e) {
			// Any exception raised while building or sending the request, including a
			// JSONException, ends up in this long toast.
			Toast.makeText(getApplicationContext(),"服务器响应异常，请稍后再试！", Toast.LENGTH_LONG).show();
			System.out.println(e);
			e.printStackTrace();
		}
	}
	/**
	 * Shows provinces[0] in a single-button dialog. All three handlers are empty, so the dialog
	 * only informs the user and changes no selection.
	 */
	private void showProvicesDialog() {
		String confirm_btn_msg = context.getString(R.string.ok);
		String message = provinces[0];
		new DialogUtil() {
			
			@Override
			public void positiveContent() {}
			
			@Override
			public void middleContent() {}
			
			@Override
			public void negativeContent() {}
		}.singleDialog(context, context.getString(R.string.hint), message,confirm_btn_msg);
	}
}
