/*
 * Passes a WebView's load events to its WebViewWithProgress parent and hands file-chooser requests
 * to the main activity. Progress drives either the horizontal bar or the circle, depending on the
 * parent's style. The page title fills the parent's title text. File picking goes through
 * MainAct.startUploadFile, and its single Uri is turned into the array form WebView expects.
 */
package com.welmelio.seller.ui.ext;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.welmelio.seller.ui.MainAct;
import com.welmelio.seller.ui.WebViewWithProgress;

/**
 * 页面进度、标题与文件选择
 */
public class AppWebChromeClient extends WebChromeClient {

	private MainAct activity;

	public AppWebChromeClient(MainAct activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// The WebView must sit directly inside a WebViewWithProgress, or this cast throws
		// ClassCastException.
		WebViewWithProgress parent = (WebViewWithProgress) view.getParent();
		int visibility = newProgress < 100 ? View.VISIBLE : View.GONE;
		if (parent.getProgressStyle() == WebViewWithProgress.ProgressStyle.Horizontal.ordinal()) {
			parent.getProgressBar().setProgress(newProgress);
			parent.getProgressBar().setVisibility(visibility);
		} else {
			parent.getProgressBarCircle().setVisibility(visibility);
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		((WebViewWithProgress) view.getParent()).getTitleTv().setText(title);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		activity.startUploadFile(new ValueCallback<Uri>() {
			public void onReceiveValue(Uri value) {
				// A null Uri stays null rather than becoming an empty array. One Uri becomes a
				// one-element array.
				filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
			}
		});
		// Returning true tells WebView that the callback will be answered later, by the activity's
		// pick result.
		return true;
	}
}
