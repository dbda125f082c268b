/*
 * Opens the server's gold-info page in a WebView with JavaScript on, after setting the saved
 * sessionid as a cookie for that page's address.
 */
package com.sybelia.xcp_stu.activity;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.api.ConnectToServer;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.utils.Constant;

/**
 * 奖励(礼物)页面：在WebView中打开getGoldInfo，带上本接口主机的会话cookie
 */
public class GoldActivity extends BaseActivity {
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		String url = ConnectToServer.BASE_URL + Constant.getGoldInfo;
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// If no sessionid was saved, an empty value is sent. Path=/ makes the cookie go with every
		// path on that host, not only this page.
		cookieManager.setCookie(url, "sessionid="
				+ PreferencesManager.getInstance().getString("sessionid", "") + "; Path=/");
		// A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
		// an outside browser.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(url);
	}
}
