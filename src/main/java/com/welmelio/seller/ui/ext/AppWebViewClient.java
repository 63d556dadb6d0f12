/*
 * Keeps links inside this WebView: each navigation is loaded by the same view and reported as
 * handled.
 */
package com.welmelio.seller.ui.ext;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welmelio.seller.ui.MainAct;

/**
 * 页面中的链接在本WebView中打开
 */
public class AppWebViewClient extends WebViewClient {

	public AppWebViewClient(MainAct activity) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
