/*
 * Sends HTTP GET or POST requests to a base URL chosen when the class loads, with the stored
 * sessionid as a cookie, and reports the parsed ResultBean to a ConnCallBack. connectionServer
 * runs http_get or http_post on a new thread. deliver then posts the result to the static handler,
 * which sets mContext and mConnCallBack for that request and runs handleMessage. handleMessage
 * reports success or failure, or redirects to a login, class, book or workbook screen. A single
 * static ProgressDialog serves all calls, so a new request replaces any dialog still showing, and
 * configClass copies school_type from each response into preferences.
 */
package com.sybelia.xcp_stu.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.application.MyApplication;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.object.ResultBeanObject;
import com.sybelia.xcp_stu.set.Activity.BookSetActivity;
import com.sybelia.xcp_stu.set.Activity.ClassSetActivity;
import com.sybelia.xcp_stu.set.Activity.LoginActivity;
import com.sybelia.xcp_stu.set.Activity.WorkBookSetActivity;
import com.sybelia.xcp_stu.utils.LogUtil;
import com.sybelia.xcp_stu.utils.NetworkStatueUtil;
import com.sybelia.xcp_stu.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectToServer {
	/**
	 * Set once in the static block below; every request path is appended to it.
	 */
	public static  String BASE_URL;
	public static final String UTF_8 = "UTF-8";
	/**
	 * gettimeout mills time
	 */
	private static final int TIMEOUT_CONNECTION = 60 * 1000;
	/**
	 * TIMEOUT_SOCKET
	 */
	private static final int TIMEOUT_SOCKET = 60 * 1000;
	/**
	 * RETRY_TIME
	 */
	private static final int RETRY_TIME = 1;
	/**
	 * NET_NOT_AVAIABLE
	 */
	public static final String NET_NOT_AVAIABLE = "";
	/**
	 * Context and callback of the request being handled; deliver sets them right before dispatch,
	 * and a 10003 message uses whatever context they hold when it arrives.
	 */
	private static Context mContext;
	private static boolean mIsShowToast;
	private static ConnCallBack mConnCallBack;

	static {
		// The debug string resource picks the server: "1" test, "2" dev, "4" stu, "3" the test
		// resource, and any other value keeps api_url.
		BASE_URL = MyApplication.getInstance().getString(R.string.api_url);
		if(MyApplication.getInstance().getString(R.string.debug).equals("1")){
			BASE_URL = MyApplication.getInstance().getString(R.string.test_api_url);
		}else if(MyApplication.getInstance().getString(R.string.debug).equals("2")){
			BASE_URL = MyApplication.getInstance().getString(R.string.dev_api_url);
		}else if(MyApplication.getInstance().getString(R.string.debug).equals("4")){
			BASE_URL = MyApplication.getInstance().getString(R.string.stu_api_url);
		}else if(MyApplication.getInstance().getString(R.string.debug).equals("3")){
			BASE_URL = MyApplication.getInstance().getString(R.string.test);
		}
	}

	/**
	 * Only one dialog is tracked; showProgressDialog and dismissProgressDialog replace or clear
	 * it.
	 */
	public static ProgressDialog mProgressDialog = null;

	/**
	 * Created without a Looper argument, so it handles messages on the looper of the thread that
	 * initialises this class.
	 */
	private static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The shared dialog is dismissed for every message code, including codes that only
			// show a toast.
			dismissProgressDialog();
			ResultBean bean;
			switch (msg.what) {
				// Code 10000 carries the response body, or null when the status was not 200.
				case 10000:

					if (msg.obj != null) {
						String result = msg.obj.toString();
						// The school type is stored before parsing, whatever the response status
						// is.
						configClass(result);
						try {
							bean = ResultBeanObject.getResultBean(result);
							if (bean.getResponse().equalsIgnoreCase("ok")) {
								if (mConnCallBack != null) {
									mConnCallBack.onSuccessBack(bean);
								}
							} else {
								// need_login clears the stored session (isExist becomes "0",
								// sessionid empty), so the next request sends an empty cookie, and
								// then opens the login screen.
								if (bean.getError().equals("need_login")) {
									PreferencesManager.getInstance().putString("isExist", "0");
									PreferencesManager.getInstance().putString("sessionid", "");
									if (mContext != null) {
										jumpPage(mContext, LoginActivity.class);
									}
								} else if(bean.getError().equalsIgnoreCase("no_class")) {
									if (mContext != null) {
										Intent intent = new Intent();
										intent.setClass(mContext, ClassSetActivity.class);
										// NEW_TASK lets a non-Activity context start the screen;
										// CLEAR_TOP removes screens above an existing instance of
										// it.
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
												| Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.putExtra("show","false");
										mContext.startActivity(intent);
									}

								} else if(bean.getError().equalsIgnoreCase("no_book")) {
									if (mContext != null) {
										Intent intent = new Intent();
										intent.setClass(mContext, BookSetActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
												| Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.putExtra("category", "book");

										mContext.startActivity(intent);
									}
								}else if(bean.getError().equalsIgnoreCase("no_workbook")) {
									if (mContext != null) {
										// The data field must hold a JSON object; if it does not
										// parse, the JSONException branch below reports a failure.
										String data = bean.getData();
										JSONObject jsonData = new JSONObject(data);
										String book_id = "";
										if (jsonData.has("book_id")) {
											book_id = jsonData.getString("book_id");
										}
										Intent intent = new Intent();
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
												| Intent.FLAG_ACTIVITY_NEW_TASK);
										// A book_id of "0" opens book selection with category
										// book; any other value, including a missing one left
										// empty, opens WorkBookSetActivity.
										if (book_id.equals("0")) {
											intent.setClass(mContext, BookSetActivity.class);
											intent.putExtra("category", "book");
										} else {
											intent.setClass(mContext, WorkBookSetActivity.class);
										}
										mContext.startActivity(intent);
									}
								} else if (mConnCallBack != null) {
									mConnCallBack.onFailBack(bean);
								}

								if (!bean.getError().equalsIgnoreCase("high_grade")) {
								}
							}
						} catch (JSONException e) {
							// A body that is not valid JSON is shown as a toast and reported as a
							// failure carrying that message.
							showToastMsg(mContext, "数据解析异常", true);
							bean = new ResultBean();
							bean.setMessage("数据解析异常");
							if (mConnCallBack != null) {
								mConnCallBack.onFailBack(bean);
							}
						}
					} else if (mConnCallBack != null) {
						// A null body, from a non-200 reply, gives onFailBack an empty bean.
						mConnCallBack.onFailBack(new ResultBean());
					}
					break;
				case 10001:// 服务器开小差

					// Code 10001 follows an exception in the request thread; with no stored
					// context, neither the toast nor the callback runs.
					if (mContext != null) {
						showToastMsg(mContext, "服务器开小差~", true);
						bean = new ResultBean();
						bean.setMessage("服务器开小差~");
						if (mConnCallBack != null) {
							mConnCallBack.onFailBack(bean);
						}
					}
					break;

				case 10003:// 连接服务器失败
					// Code 10003 comes straight from http_get or http_post on a non-200 status and
					// only shows a toast; the callback is reached afterwards through the null body
					// of code 10000.
					if (msg.obj != null) {
						if (mContext != null) {
							showToastMsg(mContext, "连接服务器失败", true);
						}
					}
					break;
			}
		}
	};

	private static HttpClient getHttpClient() {
		// A new client is made for each request; its connection manager is shut down only after a
		// 200 response has been read.
		HttpClient httpClient = new DefaultHttpClient();
		return httpClient;
	}

	private static HttpGet getHttpGet(String url) throws URISyntaxException {
		HttpGet httpGet = new HttpGet();
		// A malformed URL throws URISyntaxException here, which connectionServer's catch turns
		// into code 10001.
		URI uri = new URI(url);
		httpGet.setURI(uri);
		return httpGet;
	}

	private static HttpPost getHttpPost(String url) throws URISyntaxException {
		HttpPost httpPost = new HttpPost();
		URI uri = new URI(url);
		httpPost.setURI(uri);
		return httpPost;
	}

	/**
	 * Appends each map entry as name=value. For "a" and {x=1, y=2} it builds "a?&x=1&y=2", and the
	 * replace leaves "a?x=1&y=2"; "a?k=v" gives "a?k=v&x=1&y=2". Values are taken as
	 * String.valueOf gives them, pairs follow the map's iteration order, an empty map turns "a"
	 * into "a?", and null params return the URL unchanged.
	 */
	public static String _MakeURL(String p_url, Map<String, Object> params) {
		if (params != null) {
			StringBuilder url = new StringBuilder(p_url);
			if (url.indexOf("?") < 0) {
				url.append('?');
			}
			Iterator<String> keyIterator = params.keySet().iterator();
			while (keyIterator.hasNext()) {
				String name = keyIterator.next();
				url.append('&');
				url.append(name);
				url.append('=');
				url.append(String.valueOf(params.get(name)));
			}
			p_url = url.toString().replace("?&", "?");
		}
		return p_url;
	}

	public static String http_get(String url, Object object) throws IOException,
			URISyntaxException {

		url = BASE_URL + url;
		// Params must be a Map or null; any other type fails this cast with ClassCastException.
		Map<String, Object> params = (Map<String, Object>) object;
		HttpClient httpClient = getHttpClient();
		url = _MakeURL(url, params);
		LogUtil.showPrint("http_get:" + url);
		HttpGet httpRequest = getHttpGet(url);
		// 将sessionid存放到请求头里面
		String sessionid = PreferencesManager.getInstance().getString("sessionid", "");
		LogUtil.showError(ConnectToServer.class, "sessionid ==== "
				+ (TextUtils.isEmpty(sessionid) ? "empty" : "set"));
		// The session travels only in this cookie; an empty stored id sends "sessionid=" with no
		// value.
		String Cookie = "sessionid=" + sessionid;
		httpRequest.addHeader("Cookie", Cookie);
		HttpResponse httpResponse = httpClient.execute(httpRequest);
		String result;
		// Any status other than 200 sends code 10003 and returns null, which the caller then
		// delivers as a 10000 message with a null body.
		if (httpResponse.getStatusLine().getStatusCode() != 200) {
			Message msg = handler.obtainMessage(10003, "连接服务器失败~，错误码："
					+ httpResponse);
			handler.sendMessage(msg);
			result = null;
		} else {
			HttpEntity entity = httpResponse.getEntity();
			result = EntityUtils.toString(entity);
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	public static String http_post(String url, Object object) throws IOException,
			URISyntaxException {
		url = BASE_URL + url;
		LogUtil.showPrint("http_post:" + url);
		if(object!=null){
			LogUtil.showPrint("http_post:" + object.toString());
		}
		// The body is the params object's toString, for example a JSONObject's JSON text, encoded
		// as UTF-8; null params send an empty body.
		String params = "";
		if(object!=null){
			params = object.toString();
		}

		HttpClient httpClient = getHttpClient();
		HttpPost httpRequest = getHttpPost(url);
		// 将sessionid存放到请求头里面
		String sessionid = PreferencesManager.getInstance().getString("sessionid", "");
		String Cookie = "sessionid=" + sessionid;
		httpRequest.addHeader("Cookie", Cookie);
		Log.e("sessionid", TextUtils.isEmpty(sessionid) ? "empty" : "set");
		StringEntity entity = new StringEntity(params, ConnectToServer.UTF_8);
		httpRequest.setEntity(entity);
		HttpResponse httpResponse = httpClient.execute(httpRequest);
		String result;
		if (httpResponse.getStatusLine().getStatusCode() != 200) {
			Message msg = handler.obtainMessage(10003, "连接服务器失败~，错误码："
					+ httpResponse);
			handler.sendMessage(msg);
			result = null;
		} else {
			HttpEntity entity2 = httpResponse.getEntity();
			// Control characters are stripped from the response before it is parsed.
			result = EntityUtils.toString(entity2).replaceAll("\\p{Cntrl}","");
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * 连接网络
	 *
	 * @param context
	 *            上下文
	 * @param url
	 *            连接的地址
	 * @param jsonParams
	 *            请求参数
	 * @param connCallBack
	 *            对应的接口
	 * @param isShowProgress
	 *            是否显示读取圈
	 * @param isShowToast
	 *            是否显示吐司
	 * @param isPost
	 *            是否是POST请求
	 */
	public static void connection(final Context context, final String url,
			final Object jsonParams, final ConnCallBack connCallBack,
			final boolean isShowProgress, final boolean isShowToast,
			final boolean isPost) {

		if (!NetworkStatueUtil.isConnectInternet(context)) {// 如果网络不可用
			showToastMsg(context, "网络连接失败，请检查网络设置", true);
			ResultBean result = new ResultBean();
			result.setMessage("网络连接失败，请检查网络设置");
			if (connCallBack != null) {
				connCallBack.onFailBack(result);

			}
		} else {
			new AsyncTask<Void, Void, String>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					LogUtil.showError(ConnectToServer.class, "---onPreExecute---");
					showProgressDialog(context, null, isShowProgress);

				}

				@Override
				protected String doInBackground(Void... params) {
					LogUtil.showError(ConnectToServer.class, "---doInBackground---");
					return null;
				}

				@Override
				protected void onPostExecute(String str) {
					super.onPostExecute(str);
					configClass(str);
					LogUtil.showError(ConnectToServer.class, "---onPostExecute---" + str);
					dismissProgressDialog();
					try {
						// A null or empty body ends in onFailBack with an empty bean.
						if (TextUtils.isEmpty(str)) {
							if (connCallBack != null) {
								ResultBean result = new ResultBean();
								connCallBack.onFailBack(result);
							}
						} else {
							ResultBean result = ResultBeanObject
									.getResultBean(str);
							if (result.getResponse().equalsIgnoreCase("ok")) {
								if (connCallBack != null) {
									connCallBack.onSuccessBack(result);
								}
							} else {
								// In this path need_login only opens the login screen and keeps
								// the stored session; the reply's message is toasted for every
								// non-ok reply when isShowToast is set.
								if (result.getError().equals("need_login")) {
									jumpPage(context, LoginActivity.class);
								} else if (connCallBack != null) {
									connCallBack.onFailBack(result);
								}
								showToastMsg(context, result.getMessage(), isShowToast);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
						showToastMsg(context, "数据解析异常", true);
						if (connCallBack != null) {
							connCallBack.onFailBack(new ResultBean());
						}
					}

				}
			}.execute();
		}
	}

	/**
	 * Opens the given screen with the same NEW_TASK and CLEAR_TOP flags as the handler's
	 * redirects.
	 */
	private static void jumpPage(Context context, Class<?> loginactivity) {

		Intent intent = new Intent();
		intent.setClass(context, loginactivity);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static void showProgressDialog(final Context context, String msg,
			boolean isShowProgress) {
		// The context must be an Activity when isShowProgress is true, because cancelling the
		// dialog casts it and finishes it.
		if (isShowProgress) {
			// Closing any earlier dialog first keeps at most one referenced in mProgressDialog.
			dismissProgressDialog();
			mProgressDialog = ProgressDialog.show(context, null,
					TextUtils.isEmpty(msg) ? "正在处理数据，请稍后" : msg, true, true);
			// Touches outside do not cancel it; back still does, and that finishes the screen that
			// started the request.
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							((Activity) context).finish();
						}
					});
		}
	}

	private static void dismissProgressDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing())
				mProgressDialog.dismiss();
			// Cleared even when the dialog is already hidden, so later calls see no dialog.
			mProgressDialog = null;
		}
	}

	private static void showToastMsg(Context context, String msg,
			boolean isShowToast) {
		// Null or empty messages are never shown, so a ResultBean without a message gives no
		// toast.
		if (isShowToast && !TextUtils.isEmpty(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each request calls at most one of these, or neither when the reply triggers a screen
	 * redirect.
	 */
	public interface ConnCallBack {
		public void onSuccessBack(ResultBean resultBean);

		public void onFailBack(ResultBean resultBean);
	}

	/**
	 * 连接网络(在子线程中请求，结果交给handler处理)
	 *
	 * @param context
	 *            上下文
	 * @param url
	 *            连接的地址
	 * @param jsonParams
	 *            请求参数
	 * @param connCallBack
	 *            对应的接口
	 * @param isShowProgress
	 *            是否显示读取圈
	 * @param isShowToast
	 *            是否显示吐司
	 * @param isPost
	 *            是否是POST请求
	 */
	public static void connectionServer(final Context context,
			final String url, final Object jsonParams,
			final ConnCallBack connCallBack, final boolean isShowProgress,
			final boolean isShowToast, final boolean isPost) {

		if (!NetworkStatueUtil.isConnectInternet(context)) {// 如果网络不可用
			showToastMsg(context, "网络不可用，请检查网络设置", true);
			ResultBean result = new ResultBean();
			result.setMessage("网络不可用，请检查网络设置");
			if (connCallBack != null) {
				connCallBack.onFailBack(result);
			}
		} else {
			// Set before the thread starts so that a 10003 message, queued ahead of deliver, has a
			// context to toast with.
			mContext = context;
			mIsShowToast = isShowProgress;
			mConnCallBack = connCallBack;
			showProgressDialog(context, null, isShowProgress);
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						LogUtil.showError(ConnectToServer.class, "请求的url=" + BASE_URL + url);
						String result;
						if (isPost) {
							result = http_post(url, jsonParams);
						} else {
							result = http_get(url, jsonParams);
						}
						LogUtil.showError(ConnectToServer.class, "result:" + result);
						// The body, possibly null, is passed to deliver as code 10000 along with
						// this request's own context and callback.
						deliver(context, connCallBack, handler.obtainMessage(10000, result));
					} catch (Exception e) {
						e.printStackTrace();
						// Failures are reported to the analytics service with the url, the params
						// and whether a session id is stored, but not the id's value.
						String sessionid = PreferencesManager.getInstance().getString("sessionid", "");
						String throwable = "post:" + "\nurl:" + url + "\nparams:"
								+ jsonParams
								+ "\nsessionid:"
								+ (TextUtils.isEmpty(sessionid) ? "empty" : "set")
								+ "\nthrowable:" + Tools.getCrashInfoToString(e);
						MobclickAgent.reportError(context, throwable);
						deliver(context, connCallBack, handler.obtainMessage(10001));
					}
				}
			}).start();
		}
	}

	// 结果连同本次请求的回调交给主线程，并发的请求不会把结果交给别的回调
	private static void deliver(final Context context, final ConnCallBack connCallBack, final Message msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				mContext = context;
				mConnCallBack = connCallBack;
				// The dispatch runs directly rather than being sent as a message, so it reads the
				// statics set just above.
				handler.handleMessage(msg);
			}
		});
	}

	//将学段存到本地
	public static void configClass(String str){
		// Reads extra.school_type from a response and stores it unless it is "0" or equals the
		// stored value; any parse failure or missing field leaves preferences unchanged.
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONObject jsonArrayList = jsonObject.getJSONObject("extra");
			String grade = jsonArrayList.getString("school_type");
			if (!grade.equals("0")&&!grade.equals(PreferencesManager.getInstance().getString("school_type", ""))) {
				PreferencesManager.getInstance().putString("school_type",grade);
			}
		}catch (Exception e){

		}
	}
}
