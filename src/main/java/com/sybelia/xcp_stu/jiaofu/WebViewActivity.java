/*
 * Opens the URL from the launching intent's "result" extra in a WebView with JavaScript on and
 * caching off. It adds the stored session id as a cookie when the URL's host matches BASE_URL. The
 * nested client watches each navigation: it remembers the latest URL for the back key, closes the
 * screen on index or personalized-page URLs, and sends the user to the login screen on login URLs.
 * A progress dialog is built on the first page start, shown on later ones, and dismissed on
 * finish, error, 30% progress or destroy. A load error shows a blocking alert that closes the
 * screen.
 */
package com.sybelia.xcp_stu.jiaofu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.application.MyApplication;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.set.Activity.LoginActivity;

public class WebViewActivity extends BaseActivity {
    private WebView webview;
    private Dialog dialog;
    private ProgressDialog pd;
    /**
     * Most recent URL seen by shouldOverrideUrlLoading; while it is still null the back key always
     * runs the page's PageReturn script.
     */
    private String backString;
    /**
     * Evaluated once when the class loads, so MyApplication must already exist; the static block
     * below may replace it.
     */
    public static String BASE_URL = MyApplication.getInstance().getString(R.string.api_url);

    static {
        // The debug string resource picks the server: "1" selects test_api_url, "2" dev_api_url,
        // "4" stu_api_url and "3" the test resource, while any other value keeps api_url. For
        // example, debug "2" makes the dev address decide cookie scope and the personalized-page
        // exit URL.
        if (MyApplication.getInstance().getString(R.string.debug).equals("1")) {
            BASE_URL = MyApplication.getInstance().getString(R.string.test_api_url);
        } else if (MyApplication.getInstance().getString(R.string.debug).equals("2")) {
            BASE_URL = MyApplication.getInstance().getString(R.string.dev_api_url);
        } else if (MyApplication.getInstance().getString(R.string.debug).equals("4")) {
            BASE_URL = MyApplication.getInstance().getString(R.string.stu_api_url);
        } else if (MyApplication.getInstance().getString(R.string.debug).equals("3")) {
            BASE_URL = MyApplication.getInstance().getString(R.string.test);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
        // initView must run first because initDate hands the WebView it found to initWebView.
        initDate();
    }

    private void initView() {
        webview = (WebView) findViewById(R.id.webview);
    }

    private void initDate() {
        // The "result" extra carries the address to open.
        String result = getIntent().getStringExtra("result");
        initWebView(webview, result);
    }

    private void initWebView(WebView webView, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // 网页访问，设置cookie
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies are set before loadUrl below so the first request already carries the session
        // cookie.
        cookieManager.setAcceptCookie(true);
        // Only URLs on the same host as BASE_URL receive the stored session id.
        if (isApiHost(url)) {
            String sessionId = PreferencesManager.getInstance().getString("sessionid", "");
            cookieManager.setCookie(url, "sessionid=" + sessionId + "; Path=/");
        }
        webView.setWebViewClient(new MyWebView());
        // LOAD_NO_CACHE sends every load to the network instead of the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.e("newProgress", newProgress + "");
                // Dismisses the dialog once the page reports 30% progress, which can be earlier
                // than onPageFinished.
                if (newProgress >= 30) {
                    if (pd != null && pd.isShowing()) pd.dismiss();
                }
            }
        });

    }

    private static boolean isApiHost(String url) {
        if (url == null || BASE_URL == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(BASE_URL).getHost();
        return host != null && baseHost != null && host.equalsIgnoreCase(baseHost);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the index page, back closes the screen; anywhere else it calls the page's own
        // PageReturn JavaScript function and leaves navigation to the page. False is returned for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backString != null && backString.contains("?ys_index")) {
                finish();
            } else {
                webview.loadUrl("javascript:PageReturn()");
            }
        }
        return false;
    }

    @Override
    public void finish() {
        // Empties the window's decor view, removing the WebView and all other views, before the
        // normal finish; every exit path in this class goes through here.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a progress dialog that is still showing, so it is not left attached to the
        // destroyed window.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Client installed by initWebView; it drives the progress dialog and the exit and login
     * routing.
     */
    public class MyWebView extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (pd != null && pd.isShowing()) pd.dismiss();
            // The alert cannot be cancelled, and its only button closes it and the activity, so a
            // reported load error ends this screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
            builder.setTitle("网络异常");
            builder.setMessage("无法连接网络,您需要连接网络才能访问数据!");
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (pd != null && pd.isShowing()) pd.dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("GoldActivity", "WebView的Url------" + url);
            // Stored before the checks so onKeyDown sees the latest URL even when the screen stays
            // open.
            backString = url;
            // The order matters: a URL containing both "?ys_index" and "ys_login" only closes the
            // screen and does not open login. The last case needs an exact match, so the
            // personalized path with any query appended does not match.
            if (backString.contains("?ys_index")) {
                finish();
            } else if (backString.contains("ys_login")) {
                Toast.makeText(WebViewActivity.this, "会话过期，请重新登录", Toast.LENGTH_LONG).show();
                Intent oldActivity = new Intent();
                oldActivity.setClass(WebViewActivity.this, LoginActivity.class);
                startActivity(oldActivity);
                finish();
            } else if (backString.equals(BASE_URL + "/stu/sx/personaized/")) {
                finish();
            }
            // Returns the default client result, so the WebView still loads the URL itself, even
            // after finish was called.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // On the first page start the dialog is only built, not shown; later page starts show
            // the existing one.
            if (pd == null) {
                pd = new ProgressDialog(WebViewActivity.this);
                pd.setMessage("正在加载");
                pd.setCancelable(false);
            } else {
                pd.show();
            }
        }
    }
}
