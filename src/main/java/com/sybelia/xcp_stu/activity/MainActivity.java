/*
 * Home screen for a teacher account: it loads menu data from the server, lays out a feature grid
 * and a horizontal row of classes, and routes grid taps to the study, workbook, task, home-school,
 * gold and settings screens. onCreate builds the views, binds the push client id once, requests
 * the menu and posts a delayed version check through the handler. The menu callback fills the
 * fields (menuBean, has_book, has_workbook, book_id, is_gift, classDatas) that the grid listener,
 * initGridData, initNav and setData all read, so nothing but the retry layout works before it
 * succeeds. Later resumes refetch the menu and repeat the update check once three hours have
 * passed since lastUpdateTime. An accepted update is downloaded on a background thread, checked
 * against the app's signature and handed to the package installer.
 */
package com.sybelia.xcp_stu.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.api.ConnectToServer;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.api.RequestServer.Callback;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.javabean.AdBean;
import com.sybelia.xcp_stu.javabean.BindDeviceBean;
import com.sybelia.xcp_stu.javabean.BookBean;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.javabean.menu.MenuBean;
import com.sybelia.xcp_stu.javabean.menu.MenuClassData;
import com.sybelia.xcp_stu.javabean.menu.UnitClassDataResult;
import com.sybelia.xcp_stu.mid_math.activity.MidChapterListActivity;
import com.sybelia.xcp_stu.mid_math.activity.MidClassStudyInfo;
import com.sybelia.xcp_stu.mid_math.activity.MidTaskManageActivity;
import com.sybelia.xcp_stu.mid_math.util.MathMidUrls;
import com.sybelia.xcp_stu.prim_math.activity.ChapterListActivity;
import com.sybelia.xcp_stu.prim_math.activity.ClassStudyInfo;
import com.sybelia.xcp_stu.prim_math.activity.SchHomeActivity;
import com.sybelia.xcp_stu.prim_math.activity.SumTaskManageActivity;
import com.sybelia.xcp_stu.prim_math.activity.TaskManageActivity;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.CommunicateResult;
import com.sybelia.xcp_stu.set.Activity.BookSetActivity;
import com.sybelia.xcp_stu.set.Activity.ClassSetActivity;
import com.sybelia.xcp_stu.set.Activity.SettingActivity;
import com.sybelia.xcp_stu.set.Activity.WorkBookSetActivity;
import com.sybelia.xcp_stu.set.Javabean.Book.WorkBookResult;
import com.sybelia.xcp_stu.set.Javabean.set.VersionCheck;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.DialogUtil;
import com.sybelia.xcp_stu.utils.GlobalTools;
import com.sybelia.xcp_stu.utils.LogUtil;
import com.sybelia.xcp_stu.utils.Tools;
import com.sybelia.xcp_stu.widgets.MyGridView;
import com.sybelia.xcp_stu.widgets.RoundAndCircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.DensityUtils;

public class MainActivity extends BaseActivity implements OnClickListener {
	private TextView school_name, menu_tea_name, work_count_tv,
			average_error_tv, student_count_tv, learn_situation;
	private RoundAndCircleImageView head_img;
	private ImageView iv_ad;
	private AdBean adBean;
	private LinearLayout fail_layout;
	private ScrollView menu_scroll_layout;
	private Button menu_tea_sub, reload_btn;
	private MyGridView myGridView;
	private MainGridAdapter gridAdapter = null;
	private LayoutInflater mInflater = null;
	private FinalBitmap finalBitmap = null;
	private KJBitmap kjBitmap = null;
	List<MenuClassData> classDatas = null;
	MenuBean menuBean = null;
	MenuClassData classData = null;
	Intent intent = null;
	private LinearLayout mLinearLayout;
	private HorizontalScrollView mHorizontalScrollView;
	/**
	 * item_width is one sixth of the screen width, set in initUI; each class tile in the nav row
	 * is item_width wide and four fifths of that tall.
	 */
	private int mScreenWidth, mScreenHeight = 0, item_width;
	/**
	 * Index of the highlighted class tile. It must match the tile initNav highlights, which is
	 * always the first one, so onResume resets it to 0 before refetching.
	 */
	private int curPosition = 0;
	private String sessionid;
	/**
	 * Lets onResume skip its refetch on the first resume, because onCreate has already requested
	 * the menu data.
	 */
	private Boolean isfirst = true;
	/**
	 * Copied from the menu response and compared with the literal string "true". Both stay empty
	 * until the first menu success, which is also when the grid first gets an adapter.
	 */
	private String has_book = "", has_workbook = "";
	ArrayList<String> nameList = new ArrayList<String>();
	private List<BookBean> bookBeanList = null;
	/**
	 * Book id from the menu response; it is appended to the workbook URL in goWorkBook and sent to
	 * the practice screen, and the value "0" clears ishavaWorkBook.
	 */
	private String book_id = "";
	/**
	 * "1" selects the primary-school screens. In task management only "1" and "2" open anything,
	 * while getLayout and getClassSituationData send every other value to the middle-school
	 * screens.
	 */
	private String school_type = "";
	TextView[] navItems;
	private LinearLayout lay_study_situation;
	ArrayList<String> items = new ArrayList<String>();
	/**
	 * Static, so one value is shared by every instance. This class only ever sets it to false, in
	 * the menu callback when book_id is "0".
	 */
	public static Boolean ishavaWorkBook = true;// 是否有作业本
	/**
	 * 1 means the grid carries the extra gold item. initGridData and the grid click listener both
	 * branch on it, so their item positions stay in step.
	 */
	private int is_gift = 1;
	private Boolean isFirst_week = false;
	private SharedPreferences prefs;
	/**
	 * Loaded from this activity's private preferences, defaulting to the current time, and
	 * rewritten only when the user skips an optional update. onResume compares it with the clock
	 * to throttle update checks.
	 */
	private Long lastUpdateTime;
	private static final int UPDATE = 1000;
	RelativeLayout layout = null;
	private ArrayList<Map<String, Object>> adapterData = null;

	/**
	 * Created on the main thread, so versionCheck runs there. Both onCreate and onResume post
	 * UPDATE with a 1.5 second delay.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE:
				versionCheck();
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.updateOnlineConfig(this);
		initUI();
		sessionid = PreferencesManager.getInstance().getString("sessionid",
				"未获取到");
		school_type = PreferencesManager.getInstance().getString("school_type",
				"");
		mInflater = LayoutInflater.from(this);
		// The stored flag becomes true only after the server answers "ok" in bindDevice, so a
		// failed or skipped binding is tried again on the next create.
		if (!PreferencesManager.getInstance().getBoolean("bindDevice", false)) {
			bindDevice();// 绑定设备
			LogUtil.showPrint("开始绑定");
		} else {
			LogUtil.showPrint("已经绑定过了");
		}

		// Everything else on the screen hangs off this request's callbacks: grid, class row,
		// statistics and advert.
		getIndexData(Constant.getMenuData);
		// getPreferences opens a file private to this activity. Defaulting to now means a first
		// launch waits three hours before onResume checks again, although the check scheduled just
		// below always runs.
		prefs = getPreferences(MODE_PRIVATE);
		lastUpdateTime = prefs.getLong("lastUpdateTime",
				System.currentTimeMillis());

		// 间隔 1.5秒 检查是否更新
		handler.sendEmptyMessageDelayed(UPDATE, (long) (1.5 * 1000));
	}

	@Override
	public void versionCheck() {
		// The app's version code goes in the api parameter, and the server answers with an update
		// level: 2 forced, 1 optional, anything else none.
		String url = Constant.newVersonInterf + "&api=" + Tools.getAppVersionCode(this);

		LogUtil.showError(MainActivity.class, "url：" + url);
		Callback callback = new Callback() {

			@Override
			public void onSuccess(Object object) {

				final VersionCheck versionCheck = (VersionCheck) object;
				LogUtil.showError(MainActivity.class, "升级信息："+ new Gson().toJson(versionCheck));
				// Level 2 shows a single-button dialog whose only action starts the download. Its
				// negative handler is empty, so nothing records a skip.
				if (versionCheck.getUpdate() == 2) {// 强制升级
					DialogUtil dialog = new DialogUtil() {

						@Override
						public void positiveContent() {
							openDialog(Constant.httpStr
									+ "/tea/system/download/");
						}

						@Override
						public void negativeContent() {
						}

						@Override
						public void middleContent() {

						}
					};
					dialog.singleDialog(MainActivity.this,
							getString(R.string.tip_title),
							versionCheck.getContent(), "升级");

				} else if (versionCheck.getUpdate() == 1) {// 可跳过升级
					DialogUtil dialog = new DialogUtil() {

						@Override
						public void positiveContent() {

							openDialog(Constant.httpStr
									+ "/tea/system/download/");
						}

						@Override
						public void negativeContent() {
							PreferencesManager.getInstance().putString(
									"last_day",
									Tools.getNowTimeWithFormat("yyyy-MM-dd"));
							lastUpdateTime = System.currentTimeMillis();
							prefs.edit()
									.putLong("lastUpdateTime", lastUpdateTime)
									.commit();
						}

						@Override
						public void middleContent() {

						}
					};
					dialog.doubleDialog(MainActivity.this,
							getString(R.string.tip_title),
							versionCheck.getContent(), "升级", "暂不升级");
				} else {// 不需要升级
					showToastMsg(R.string.no_new_version);
				}
			}

			// A failed version check has no visible effect.
			@Override
			public void onFail(Object object) {
			}
		};
		RequestServer.getVersionCheck(this, url, null, callback, false, false,
				false);
	}

	/**
	 * Shows a horizontal progress dialog, then downloads on a new thread. After the download it
	 * waits three seconds and installs only if SettingActivity.isSignedWithAppKey accepts the
	 * file; otherwise it shows a failure toast. Any exception along the way also dismisses the
	 * dialog and shows the same toast.
	 */
	private void openDialog(final String url) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();

		new Thread() {
			@Override
			public void run() {
				try {

					File file = getFileFromServer(url, pd);
					sleep(3000);
					if (SettingActivity.isSignedWithAppKey(MainActivity.this, file)) {// 只安装与本应用签名相同的包
						installApk(file);
					} else {
						showToastMsgOnUiThread("更新失败");
					}
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					pd.dismiss();
					showToastMsgOnUiThread("更新失败");
				}
			}
		}.start();
	}

	/**
	 * Downloads only when external storage reports MEDIA_MOUNTED, otherwise it returns null, yet
	 * the file itself is written to the app's internal files directory. The dialog's maximum is
	 * the reported content length, and progress is the running byte total: a 2,500-byte body read
	 * in 1024-byte chunks gives progress 1024, 2048, then 2500.
	 */
	public static File getFileFromServer(String path, ProgressDialog pd)
			throws Exception {
		// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			// 获取到文件的大小
			pd.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			// 存在应用自己的目录里，别的应用无法替换；安装程序可以读取
			File file = new File(pd.getContext().getFilesDir(), "updata.apk");
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				// 获取当前下载量
				pd.setProgress(total);
			}
			fos.close();
			bis.close();
			is.close();
			// Makes the file readable by everyone, so the package installer can open it from the
			// app's private directory.
			file.setReadable(true, false);
			return file;
		} else {
			return null;
		}
	}

	/**
	 * Opens the downloaded file with ACTION_VIEW and the package-archive MIME type.
	 * FLAG_ACTIVITY_NEW_TASK puts the installer in its own task.
	 */
	@Override
	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Called after each successful menu load. An empty image URL hides the advert view, and a
	 * failed request leaves it as it was.
	 */
	private void getAd() {
		Callback callback = new Callback() {

			@Override
			public void onSuccess(Object object) {
				adBean = (AdBean) object;
				if (!TextUtils.isEmpty(adBean.getImg())) {
					showAd();
				} else {
					iv_ad.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFail(Object object) {

			}
		};

		RequestServer.getAdData(this, Constant.AD_URL, null, callback, false,
				false, false);
	}

	/**
	 * 根据广告有无图片来显示
	 */
	private void showAd() {

		if (!TextUtils.isEmpty(adBean.getImg())) {
			int width = DensityUtils.getScreenW(this);
			int height = (int) (width / 3.3);
			iv_ad.setVisibility(View.VISIBLE);
			kjBitmap.display(iv_ad, adBean.getImg(), width, height);

		}
	}

	private void initUI() {
		setContentView(R.layout.activity_main);
		kjBitmap = new KJBitmap();
		iv_ad = (ImageView) this.findViewById(R.id.iv_ad);
		// Opens the advert's URL with whatever app handles ACTION_VIEW for it; adBean is set in
		// getAd's callback.
		iv_ad.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(adBean.getUrl());
				Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent2);
			}
		});

		work_count_tv = (TextView) findViewById(R.id.work_count_tv);
		student_count_tv = (TextView) findViewById(R.id.student_count_tv);
		average_error_tv = (TextView) findViewById(R.id.average_error_tv);
		menu_tea_name = (TextView) findViewById(R.id.menu_tea_name);
		menu_tea_sub = (Button) findViewById(R.id.menu_tea_sub);
		school_name = (TextView) findViewById(R.id.school_name);
		head_img = (RoundAndCircleImageView) findViewById(R.id.head_img);
		learn_situation = (TextView) findViewById(R.id.learn_situation);
		learn_situation.setOnClickListener(this);
		myGridView = (MyGridView) findViewById(R.id.myGridView);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.menu_hsv_view);
		mLinearLayout = (LinearLayout) findViewById(R.id.menu_hsv_content);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		// For example, a 1080 px wide screen gives 180 px tiles that are 144 px tall in initNav.
		item_width = (int) (mScreenWidth / 6.0);
		mScreenHeight = dm.heightPixels;

		// Each tap creates a new Intent in the shared field, and getLayout, goBook, goWorkBook and
		// getWorkBookHttpData then fill and start that same object. Positions differ across the
		// four branches because initGridData drops the vacation item when active_id is "0" and the
		// gold item when is_gift is not 1. For example, with is_gift 1 and active_id "1" there are
		// eight items and position 7 is settings; with active_id "0" there are seven and settings
		// is at 6.
		myGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				intent = new Intent();
				if (is_gift == 1) {//判断暑假有无礼物
					// No vacation item in this layout, so the book item sits at position 0.
					if (menuBean.getActive_id().equals("0")) {

						switch (position) {

						case 0:
							// "math_class" is stored before the book check, so it is already in
							// place whether the tap opens the chapter list or book setup.
							PreferencesManager.getInstance().putString(
									"math_class", "lecture");
							if (has_book.equals("true")) {
								intent.putExtra("class", "lecture");
								getLayout();
								startActivity(intent);
							} else {
								goBook();
							}
							break;
						case 1:
							// Practice needs both a book and a workbook: without a book it goes to
							// book setup, and with a book but no workbook it fetches the workbook
							// list.
							PreferencesManager.getInstance().putString(
									"math_class", "practice");
							if (has_book.equals("true")) {
								if (has_workbook.equals("true")) {
									intent.putExtra("class", "practice");
									intent.putExtra("book_id", book_id);
									getLayout();
									startActivity(intent);
								} else {
									goWorkBook();
								}
							} else {
								goBook();
							}
							break;
						case 2:
							PreferencesManager.getInstance().putString(
									"math_class", "practice_analysis");
							if (has_book.equals("true")) {
								if (has_workbook.equals("true")) {
									intent.putExtra("class", "practice_analysis");
									// The class list is passed as a Serializable extra, so the
									// list implementation must be serializable.
									intent.putExtra("class_list",
											(Serializable) classDatas);
									getLayout();
									startActivity(intent);
								} else {
									goWorkBook();
								}
							} else {
								goBook();
							}
							break;
						case 3:
							// Only school types "1" and "2" open a screen here; any other value
							// makes this item do nothing.
							if (school_type.equals("1")) {
								intent.setClass(MainActivity.this,
										TaskManageActivity.class);
								intent.putExtra("class_list",
										(Serializable) classDatas);
								startActivity(intent);
							} else if (school_type.equals("2")) {
								intent.setClass(MainActivity.this,
										MidTaskManageActivity.class);
								intent.putExtra("class_list",
										(Serializable) classDatas);
								startActivity(intent);
							}
							break;
						case 4:
							// Assigns the inherited httpurl field; the communication data is
							// fetched first, and SchHomeActivity opens only on success.
							httpurl = Constant.getCommunicateInterf;
							getStuHomeData(httpurl);
							break;
						case 5:
							Intent i5 = new Intent();
							i5.setClass(MainActivity.this, GoldActivity.class);
							startActivity(i5);
							break;
						case 6:
							jumpToPage(SettingActivity.class);
							break;
						}
					} else {
						switch (position) {
						case 0:
							intent.setClass(MainActivity.this,
									SumTaskManageActivity.class);
							intent.putExtra("class_list",
									(Serializable) classDatas);
							intent.putExtra("active",
									menuBean.getActive_id());
							startActivity(intent);
							break;
						case 1:
							PreferencesManager.getInstance().putString(
									"math_class", "lecture");
							if (has_book.equals("true")) {
								intent.putExtra("class", "lecture");
								getLayout();
								startActivity(intent);
							} else {
								goBook();
							}
							break;
						case 2:
							PreferencesManager.getInstance().putString(
									"math_class", "practice");
							if (has_book.equals("true")) {
								if (has_workbook.equals("true")) {
									intent.putExtra("class", "practice");
									intent.putExtra("book_id", book_id);
									getLayout();
									startActivity(intent);
								} else {
									goWorkBook();
								}
							} else {
								goBook();
							}
							break;
						case 3:
							PreferencesManager.getInstance().putString(
									"math_class", "practice_analysis");
							if (has_book.equals("true")) {
								if (has_workbook.equals("true")) {
									intent.putExtra("class", "practice_analysis");
									intent.putExtra("class_list",
											(Serializable) classDatas);
									getLayout();
									startActivity(intent);
								} else {
									goWorkBook();
								}
							} else {
								goBook();
							}
							break;
						case 4:
							if (school_type.equals("1")) {
								intent.setClass(MainActivity.this,
										TaskManageActivity.class);
								intent.putExtra("class_list",
										(Serializable) classDatas);
								startActivity(intent);
							} else if (school_type.equals("2")) {
								intent.setClass(MainActivity.this,
										MidTaskManageActivity.class);
								intent.putExtra("class_list",
										(Serializable) classDatas);
								startActivity(intent);
							}
							break;
						case 5:
							httpurl = Constant.getCommunicateInterf;
							getStuHomeData(httpurl);
							break;
						case 6:
							Intent i5 = new Intent();
							i5.setClass(MainActivity.this, GoldActivity.class);
							startActivity(i5);

							break;
						case 7:
							jumpToPage(SettingActivity.class);
							break;
						}
					}
				
				} else {
					if (menuBean.getActive_id().equals("0")) {

						switch (position) {

						case 0:
							PreferencesManager.getInstance().putString(
									"math_class", "lecture");
							if (has_book.equals("true")) {
								intent.putExtra("class", "lecture");
								getLayout();
								startActivity(intent);
							} else {
								goBook();
							}
							break;
						case 1:
							PreferencesManager.getInstance().putString(
									"math_class", "practice");
							if (has_book.equals("true")) {
								if (has_workbook.equals("true")) {
									intent.putExtra("class", "practice");
									intent.putExtra("book_id", book_id);
									getLayout();
									startActivity(intent);
								} else {
									goWorkBook();
								}
							} else {
								goBook();
							}
							break;
						case 2:
							PreferencesManager.getInstance().putString(
									"math_class", "practice_analysis");
							if (has_book.equals("true")) {
								if (has_workbook.equals("true")) {
									intent.putExtra("class", "practice_analysis");
									intent.putExtra("class_list",
											(Serializable) classDatas);
									getLayout();
									startActivity(intent);
								} else {
									goWorkBook();
								}
							} else {
								goBook();
							}
							break;
						case 3:
							if (school_type.equals("1")) {
								intent.setClass(MainActivity.this,
										TaskManageActivity.class);
								intent.putExtra("class_list",
										(Serializable) classDatas);
								startActivity(intent);
							} else if (school_type.equals("2")) {
								intent.setClass(MainActivity.this,
										MidTaskManageActivity.class);
								intent.putExtra("class_list",
										(Serializable) classDatas);
								startActivity(intent);
							}
							break;
						case 4:
							httpurl = Constant.getCommunicateInterf;
							getStuHomeData(httpurl);
							break;
						case 5:
							jumpToPage(SettingActivity.class);
							break;
						}
					} else {
						switch (position) {
						case 0:
							intent.setClass(MainActivity.this,
									SumTaskManageActivity.class);
							intent.putExtra("class_list",
									(Serializable) classDatas);
							intent.putExtra("active",
									menuBean.getActive_id());
							startActivity(intent);
							break;
						case 1:
							PreferencesManager.getInstance().putString(
									"math_class", "lecture");
							if (has_book.equals("true")) {
								intent.putExtra("class", "lecture");
								getLayout();
								startActivity(intent);
							} else {
								goBook();
							}
							break;
						case 2:
							PreferencesManager.getInstance().putString(
									"math_class", "practice");
							if (has_book.equals("true")) {
								if (has_workbook.equals("true")) {
									intent.putExtra("class", "practice");
									intent.putExtra("book_id", book_id);
									getLayout();
									startActivity(intent);
								} else {
									goWorkBook();
								}
							} else {
								goBook();
							}
							break;
						case 3:
							PreferencesManager.getInstance().putString(
									"math_class", "practice_analysis");
							if (has_book.equals("true")) {
								if (has_workbook.equals("true")) {
									intent.putExtra("class", "practice_analysis");
									intent.putExtra("class_list",
											(Serializable) classDatas);
									getLayout();
									startActivity(intent);
								} else {
									goWorkBook();
								}
							} else {
								goBook();
							}
							break;
						case 4:
							if (school_type.equals("1")) {
								intent.setClass(MainActivity.this,
										TaskManageActivity.class);
								intent.putExtra("class_list",
										(Serializable) classDatas);
								startActivity(intent);
							} else if (school_type.equals("2")) {
								intent.setClass(MainActivity.this,
										MidTaskManageActivity.class);
								intent.putExtra("class_list",
										(Serializable) classDatas);
								startActivity(intent);
							}
							break;
						case 5:
							httpurl = Constant.getCommunicateInterf;
							getStuHomeData(httpurl);
							break;
						case 6:
							jumpToPage(SettingActivity.class);
							break;
						}
					}
				}


			}
		});

		fail_layout = (LinearLayout) findViewById(R.id.fail_layout);
		menu_scroll_layout = (ScrollView) findViewById(R.id.menu_scroll_layout);
		reload_btn = (Button) findViewById(R.id.reload_btn);
	}

	/**
	 * Sets only the destination class on the shared intent, so the caller must already have
	 * created it.
	 */
	public void getLayout() {
		if (school_type.equals("1")) {
			intent.setClass(MainActivity.this, ChapterListActivity.class);
		} else {
			intent.setClass(MainActivity.this, MidChapterListActivity.class);
		}
	}

	/**
	 * String.valueOf on a Class gives "class " followed by the qualified name, and that string is
	 * stored as "source" for the book setup screen; onDestroy clears it. The shared intent is
	 * reused with "select" set to "book".
	 */
	public void goBook() {
		if (school_type.equals("1")) {
			PreferencesManager.getInstance().putString(
					"source",
					""
							+ String.valueOf(ChapterListActivity.class));
		} else {
			PreferencesManager.getInstance().putString(
					"source",
					""
							+ String.valueOf(MidChapterListActivity.class));
		}
		intent.setClass(MainActivity.this, BookSetActivity.class);
		intent.putExtra("select", "book");
		startActivity(intent);
	}

	/**
	 * Records the same "source" value as goBook, then requests the workbook list for the current
	 * book_id; the selection screen opens only when that request succeeds.
	 */
	public void goWorkBook() {
		if (school_type.equals("1")) {
			PreferencesManager.getInstance().putString(
					"source",
					""
							+ String.valueOf(ChapterListActivity.class));
		} else {
			PreferencesManager.getInstance().putString(
					"source",
					""
							+ String.valueOf(MidChapterListActivity.class));
		}
		httpurl = Constant.getWorkBookInterf + book_id;
		getWorkBookHttpData(httpurl);
	}

	/**
	 * On success it shows the server's message, rebuilds nameList from the returned workbooks and
	 * starts WorkBookSetActivity for a result with request code 1.
	 */
	public void getWorkBookHttpData(String url) {
		Callback callback = new Callback() {

			@Override
			public void onSuccess(Object object) {

				WorkBookResult workBookResult = (WorkBookResult) object;
				ResultBean resultBean = workBookResult.getResultBean();
				GlobalTools.setTaost(resultBean.getMessage(),
						MainActivity.this);
				bookBeanList = workBookResult.getWorkbook_list();
				nameList.clear();
				for (int i = 0; i < bookBeanList.size(); i++) {
					BookBean bookbean = bookBeanList.get(i);
					nameList.add(bookbean.getName());
				}
				intent.setClass(MainActivity.this, WorkBookSetActivity.class);
				startActivityForResult(intent, 1);
				IntentAnim();
			}

			@Override
			public void onFail(Object object) {

			}
		};
		RequestServer.getWorkBookData(this, url, null, callback, true, true,
				false);
	}

	/**
	 * Rebuilds the class row from classDatas. It removes the old tiles first so a refetch does not
	 * duplicate them, and sizes navItems to the class count. Each tile's listener captures its own
	 * index in the final pos. Only the first tile is highlighted; an empty list leaves nothing
	 * highlighted.
	 */
	private void initNav() {
		navItems = new TextView[classDatas.size()];
		mLinearLayout.removeAllViews();
		for (int i = 0; i < classDatas.size(); i++) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layout = new RelativeLayout(this);
			TextView tv = new TextView(this);
			tv.setTextSize(14);
			tv.setText(classDatas.get(i).getUnit_class_name());
			// Margins are in raw pixels, not density-independent units.
			params.setMargins(5, 10, 5, 10);
			tv.setTextColor(getResources().getColor(R.color.text_color));
			final int pos = i;
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(getResources().getColor(R.color.black));
			tv.setBackgroundResource(R.mipmap.menu_classbg);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(tv, params);
			navItems[i] = tv;
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					changeBtnState(pos);
				}
			});
			layout.setTag(i);
			// Tiles are added at a fixed pixel size rather than wrapped, so long class names are
			// limited to that box.
			mLinearLayout.addView(layout, item_width, item_width * 4 / 5);
		}
		if (navItems.length > 0) {
			navItems[0].setBackgroundResource(R.mipmap.menu_classbg_press);
			navItems[0].setTextColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Ignores a tap on the tile that is already selected. Otherwise it restyles every tile, stores
	 * the new index and class, and shows that class's wrong-question, student and task counts.
	 */
	public void changeBtnState(int position) {
		if (curPosition != position) {
			for (int i = 0; i < navItems.length; i++) {
				if (i == position) {
					navItems[i]
							.setBackgroundResource(R.mipmap.menu_classbg_press);
					navItems[i].setTextColor(getResources().getColor(
							R.color.white));
				} else {
					navItems[i].setBackgroundResource(R.mipmap.menu_classbg);
					navItems[i].setTextColor(getResources().getColor(
							R.color.text_color));
				}
			}
			curPosition = position;
			classData = classDatas.get(position);
			average_error_tv.setText(classData.getWrong_question());
			student_count_tv.setText(classData.getStudent_count());
			work_count_tv.setText(classData.getTask_count());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The URL is the school-type base plus the selected class id plus "/2/". classData is set
		// by setData or changeBtnState; setData leaves it unset when the class list is empty.
		case R.id.learn_situation:
			getClassSituationData((school_type.equals("1") ? Constant.getSituationInterf
					: MathMidUrls.GET_SITUATION_INTERF) + classData.getUnit_class_id() + "/2/", classData.getUnit_class_id());
			break;
		default:
			break;
		}
	}

	/**
	 * 处理GridView里的数据
	 */
	private void initGridData() {
		adapterData = new ArrayList<Map<String, Object>>();
		int vacationStr;
		if (menuBean.getActive_id().equals("1")) {
			vacationStr = R.string.menu_item_summer_work;
		} else {
			vacationStr = R.string.menu_item_winter_work;
		}
		ArrayList<String> imteName = new ArrayList<String>();
		String[] setStr;
		if (is_gift == 1) {//判断暑假有无奖励
			setStr =  new String[]{
					getResources().getString(vacationStr),
					getResources().getString(R.string.menu_item_book),
					getResources().getString(R.string.menu_item_workbook),
					getResources().getString(R.string.menu_item_workbook_analysis),
					getResources().getString(R.string.menu_item_homework),
					getResources().getString(R.string.menu_item_homeshcool),
					getResources().getString(R.string.menu_item_gold),
					getResources().getString(R.string.tab_set) };
		}else {
			setStr =  new String[]{
					getResources().getString(vacationStr),
					getResources().getString(R.string.menu_item_book),
					getResources().getString(R.string.menu_item_workbook),
					getResources().getString(R.string.menu_item_workbook_analysis),
					getResources().getString(R.string.menu_item_homework),
					getResources().getString(R.string.menu_item_homeshcool),
					getResources().getString(R.string.tab_set) };
		}
		Collections.addAll(imteName,setStr);
		ArrayList<Integer> imteImg = new ArrayList<Integer>();
		Integer[] setImage;
		if (is_gift == 1) {
			setImage = new Integer[]{ R.mipmap.summer,
					R.mipmap.menu_book, R.mipmap.menu_workbook,
					R.mipmap.menu_analysis, R.mipmap.menu_work,
					R.mipmap.menu_home, R.mipmap.teagold,R.mipmap.menu_set};
		} else {
			setImage = new Integer[]{ R.mipmap.summer,
					R.mipmap.menu_book, R.mipmap.menu_workbook,
					R.mipmap.menu_analysis, R.mipmap.menu_work,
					R.mipmap.menu_home, R.mipmap.menu_set};
		}
		Collections.addAll(imteImg,setImage);

		// Because the literal 0 is an int, remove(0) on the Integer list calls remove(int index)
		// and drops the first element, not an element equal to 0. This keeps both lists aligned.
		if (menuBean.getActive_id().equals("0")) {
			imteName.remove(0);
			imteImg.remove(0);
		}
		for (int i = 0; i < imteName.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", imteName.get(i));
			map.put("img", imteImg.get(i));
			adapterData.add(map);
		}
	}

	/**
	 * On success it opens the primary or middle-school study-info screen with the server result,
	 * the full class list and the selected class.
	 */
	public void getClassSituationData(String url, String id) {
		Callback callback = new Callback() {

			@Override
			public void onSuccess(Object object) {

				UnitClassDataResult unitClassDataResult = (UnitClassDataResult) object;
				intent = new Intent();
				if (school_type.equals("1")) {
					intent.setClass(MainActivity.this, ClassStudyInfo.class);
				} else {
					intent.setClass(MainActivity.this, MidClassStudyInfo.class);
				}

				intent.putExtra("bean", unitClassDataResult);
				intent.putExtra("class_list", (Serializable) classDatas);
				intent.putExtra("name", classData);
				startActivity(intent);

			}

			@Override
			public void onFail(Object object) {

			}
		};
		RequestServer.getSituationData(this, url, null, callback, true, true,
				false);
	}

	/**
	 * On success it swaps the retry layout for the menu, copies the response fields and builds
	 * adapterData before creating the adapter that reads it. It then saves the teacher name,
	 * subject id and book id to preferences, fills the header and class row, and loads the advert.
	 * On failure with a response other than "ok" it shows the retry button, which repeats the same
	 * request.
	 */
	public void getIndexData(String url) {

		Callback callback = new Callback() {

			@Override
			public void onSuccess(Object object) {
				fail_layout.setVisibility(View.GONE);
				menu_scroll_layout.setVisibility(View.VISIBLE);
				menuBean = (MenuBean) object;
				is_gift = menuBean.getIs_gift();//判断暑假有没有奖励
				has_book = menuBean.getHas_book();
				has_workbook = menuBean.getHas_workbook();
				book_id = menuBean.getBook_id();
				// Only ever moves the static flag to false; a later book id other than "0" does
				// not set it back.
				if (book_id.equals("0")) {
					ishavaWorkBook = false;
				}
				initGridData();
				gridAdapter = new MainGridAdapter();
				myGridView.setAdapter(gridAdapter);
				PreferencesManager.getInstance().putString("tea_name",
						menuBean.getReal_name());
				PreferencesManager.getInstance().putString("sub_id",
						menuBean.getSubject_id());
				PreferencesManager.getInstance().putString("book_id",
						menuBean.getBook_id());
				setData();
				getAd();

			}

			@Override
			public void onFail(Object object) {
				ResultBean resultBean = (ResultBean) object;
				if (!resultBean.getResponse().equals("ok")) {
					menu_scroll_layout.setVisibility(View.GONE);
					fail_layout.setVisibility(View.VISIBLE);
					reload_btn.setVisibility(View.VISIBLE);
					reload_btn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							getIndexData(Constant.getMenuData);
						}
					});

				}

			}
		};
		RequestServer.getIndexData(this, url, null, callback, true, true, false);
	}

	/**
	 * Subject id "21" labels the subject button 数学, and other ids leave its text unchanged.
	 * initNav runs before the empty check, so the class row is cleared even when there are no
	 * classes. In that case the class setup screen opens with "show" set to "false", and the
	 * statistics keep their previous text.
	 */
	public void setData() {
		classDatas = menuBean.getClassData();
		menu_tea_name.setText(menuBean.getReal_name());
		if ("21".equals(menuBean.getSubject_id())) {
			menu_tea_sub.setText("数学");
		}
		school_name.setText(menuBean.getSchool_name());
		kjBitmap.display(head_img, menuBean.getPortrait(), 72, 72);
		initNav();
		if (classDatas.isEmpty()) {// 还没有班级：先设置班级
			intent = new Intent();
			intent.setClass(MainActivity.this, ClassSetActivity.class);
			intent.putExtra("show", "false");
			startActivity(intent);
			return;
		}

		// Defaults to the first class, matching the tile initNav highlights.
		classData = classDatas.get(0);
		average_error_tv.setText(classData.getWrong_question());
		student_count_tv.setText(classData.getStudent_count());
		work_count_tv.setText(classData.getTask_count());

	}

	/**
	 * Fetches home-school communication data and opens SchHomeActivity with it only on success.
	 */
	public void getStuHomeData(String url) {
		Callback callback = new Callback() {

			@Override
			public void onSuccess(Object object) {

				CommunicateResult communicateResult = (CommunicateResult) object;
				intent = new Intent();
				intent.setClass(MainActivity.this, SchHomeActivity.class);
				intent.putExtra("bean", communicateResult);
				startActivity(intent);

			}

			@Override
			public void onFail(Object object) {

			}
		};
		RequestServer.getStuHomeData(this, url, null, callback, true, true,
				false);
	}

	/**
	 * Reads the activity's adapterData directly. Each menu load replaces that list and installs a
	 * new adapter, so no change notification is needed.
	 */
	class MainGridAdapter extends BaseAdapter {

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

		/**
		 * Recycles row views through a ViewHolder stored in the view's tag. The drawable id is
		 * stored as an Integer and parsed back from its string form.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.main_gridview_item,
						null);
				holder.ItemImage = (ImageView) convertView
						.findViewById(R.id.ItemImage);
				holder.ItemText = (TextView) convertView
						.findViewById(R.id.ItemText);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, Object> map = adapterData.get(position);
			holder.ItemImage.setBackgroundResource(Integer.parseInt(map.get(
					"img").toString()));
			holder.ItemText.setText(map.get("text").toString());
			return convertView;
		}

		class ViewHolder {
			ImageView ItemImage;
			TextView ItemText;
		}

	}

	/**
	 * 绑定设备
	 */
	public void bindDevice() {
		if (PushManager.getInstance().getClientid(this) != null) {
			KJHttp http = new KJHttp();
			HttpParams params = new HttpParams();
			JSONObject json = new JSONObject();
			try {
				json.put("device_type", "com.sybelia.teacher_eng");
				json.put("client_id",
						PushManager.getInstance().getClientid(this));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.putHeaders(
					"Cookie",
					"sessionid=" + PreferencesManager.getInstance().getString("sessionid",
							"未获取到"));
			params.putJsonParams(json.toString());
			String base_url = ConnectToServer.BASE_URL;
			http.jsonPost(base_url + Constant.bindDevice, params, false,
					new HttpCallBack() {

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
						}

						@Override
						public void onSuccess(String t) {
							Gson gson = new Gson();
							BindDeviceBean msg = gson.fromJson(t,
									BindDeviceBean.class);
							// Only an "ok" response stores the flag that stops onCreate from
							// binding again.
							if (msg.getResponse().equals("ok")) {
								PreferencesManager.getInstance().putBoolean(
										"bindDevice", true);
								LogUtil.showPrint("绑定成功");
							} else {
								LogUtil.showPrint("绑定失败");
							}
							super.onSuccess(t);
						}

					});
		}
	}

	/**
	 * Back goes to exitBy2Click from BaseActivity. The superclass is not called, and every key
	 * returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitBy2Click(); // 调用双击退出函数
			break;
		}
		return false;
	}

	/**
	 * Later resumes refetch the menu and check for updates if more than three hours (10,800,000
	 * ms) have passed since lastUpdateTime. With lastUpdateTime T, a resume at T plus two hours
	 * only shows the "时间未到!" toast, while one just past T plus three hours schedules the check.
	 */
	@Override
	protected void onResume() {
		if (isfirst) {
			isfirst = false;
		} else {
			curPosition = 0;
			getIndexData(Constant.getMenuData);
			if (lastUpdateTime + 3 * 60 * 60 * 1000 < System
					.currentTimeMillis()) {
				// 间隔 1.5秒 检查是否更新
				handler.sendEmptyMessageDelayed(UPDATE, (long) (1.5 * 1000));
			} else {
				Toast.makeText(this, "时间未到!", Toast.LENGTH_SHORT).show();
			}
		}

		// Runs on every resume, including the first, so the menu always reappears scrolled to the
		// top.
		menu_scroll_layout.smoothScrollTo(0, 0);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the "source" and "math_class" values that the grid handlers write, so they do not
		// carry into the next session.
		PreferencesManager.getInstance().putString("source", "");
		PreferencesManager.getInstance().putString("math_class", "");

	}
}
