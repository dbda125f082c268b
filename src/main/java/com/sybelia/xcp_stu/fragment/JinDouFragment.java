/*
 * Hosts the student's personalized practice site in a WebView created in code. It sends the saved
 * sessionid as a cookie for the start address and, as each page starts loading, shows or hides the
 * host MainActivity_xcp's bottom tab bar.
 */
package com.sybelia.xcp_stu.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sybelia.xcp_stu.api.ConnectToServer;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.jiaofu.MainActivity_xcp;

/**
 * 金豆页：学生的个性化练习网页。打开下级页面时隐藏底部标签栏(rg_main)，
 * 回到首页(起始地址或带"?ys_index")时再显示；返回键由MainActivity_xcp交给页面的PageReturn()
 */
public class JinDouFragment extends Fragment {
	public WebView webview;
	private String startUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		startUrl = ConnectToServer.BASE_URL + "/stu/sx/personaized/";
		webview = new WebView(getActivity());
		webview.getSettings().setJavaScriptEnabled(true);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(startUrl, "sessionid="
				+ PreferencesManager.getInstance().getString("sessionid", "") + "; Path=/");
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Checked when a page starts, so the bar changes before the page is drawn. equals
				// needs the exact startUrl string; any other address counts as a sub-page unless
				// it contains ?ys_index. The cast on the next line requires the host to be a
				// MainActivity_xcp.
				boolean isIndex = url.equals(startUrl) || url.contains("?ys_index");
				((MainActivity_xcp) getActivity()).rg_main.setVisibility(isIndex ? View.VISIBLE : View.GONE);
			}
		});
		webview.loadUrl(startUrl);
		return webview;
	}
}
