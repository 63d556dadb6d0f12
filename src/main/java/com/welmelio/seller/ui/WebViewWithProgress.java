/*
 * Compound view that stacks a WebView, a progress indicator and a 120-pixel header inside one
 * RelativeLayout, configured from XML attributes for indicator style and bar height. The
 * constructor reads those attributes before init builds the children, because init branches on the
 * style. The header's back button walks the WebView history and, once none is left, asks to quit
 * the app. Its more button opens MoreOperationActivity for a result, so the context must be an
 * Activity.
 */
package com.welmelio.seller.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmelio.seller.R;
import com.welmelio.seller.util.AppDialog;
import com.welmelio.seller.util.AppDialogWrap;

/**
 * 业务载体
 */
public class WebViewWithProgress extends RelativeLayout {

	private WebView mWebView = null;
	private ProgressBar progressBar = null;
	private RelativeLayout header = null;
	private RelativeLayout progressBarCircle = null;
	/**
	 * Fallback bar height in raw pixels, used when barHeight is not set.
	 */
	public static int DEFAULT_BAR_HEIGHT = 10;
	private TextView titleTv;
	public enum ProgressStyle {
		Horizontal, Circle,
	}

	private Context context;

	/**
	 * Held as the enum ordinal so it compares directly with the integer the progressStyle
	 * attribute yields.
	 */
	private int mProgressStyle = ProgressStyle.Horizontal.ordinal();
	private int mBarHeight = DEFAULT_BAR_HEIGHT;

	public WebViewWithProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.WebViewWithProgress);
		mProgressStyle = attributes.getInt(
				R.styleable.WebViewWithProgress_progressStyle,
				ProgressStyle.Horizontal.ordinal());
		// A set value is converted to pixels; the default is used as is.
		mBarHeight = attributes.getDimensionPixelSize(
				R.styleable.WebViewWithProgress_barHeight, DEFAULT_BAR_HEIGHT);
		// A TypedArray must be recycled once its values are read.
		attributes.recycle();

		init();
	}
	
	public TextView getTitleTv() {
		return titleTv;
	}

	private void init() {
		// The WebView and horizontal bar both get this top margin so they start just below the
		// header; the header is added last and draws above them.
		int titleHeight = 120;

		/**
		 * webview
		 */
		mWebView = new WebView(context);
		mWebView.setId(R.id.main_webview);
		LayoutParams webViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		webViewParams.setMargins(0, titleHeight, 0, 0);
		addView(mWebView, webViewParams);

		/**
		 * bar
		 */
		if (mProgressStyle == ProgressStyle.Horizontal.ordinal()) {
			// Only one of progressBar and progressBarCircle is created, so the getter for the
			// other style returns null.
			progressBar = (ProgressBar) LayoutInflater.from(context).inflate(
					R.layout.progress_horizontal, null);
			progressBar.setMax(100);
			progressBar.setProgress(0);
			LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					mBarHeight);
			barParams.setMargins(0, titleHeight, 0, 0);
			addView(progressBar, barParams);
		} else {
			progressBarCircle = (RelativeLayout) LayoutInflater.from(context)
					.inflate(R.layout.progress_circle, null);
			// The circle layout covers the whole view, header area included, and the header added
			// next draws over its top.
			addView(progressBarCircle, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}

		/**
		 * header
		 */
		header = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.header, null);
		addView(header, LayoutParams.MATCH_PARENT, titleHeight);
		
		this.titleTv = header.findViewById(R.id.title);
		
		header.findViewById(R.id.back_btn).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				// Back first walks the page history; only with no history left does it offer to
				// quit.
				if(mWebView.canGoBack()){
					mWebView.goBack();
				}else{
					popupConfirm();
				}
			}
		});
		
		header.findViewById(R.id.more_btn).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				// Request code 0; the cast throws unless the context is an Activity, and that
				// activity receives MoreOperationActivity's codes 1 and 2 in onActivityResult.
				Intent intent = new Intent(context,MoreOperationActivity.class);
				((Activity)context).startActivityForResult(intent, 0);
			}
		});
		
		
		
	}

	public WebView getWebView() {
		return mWebView;
	}

	public ProgressBar getProgressBar() {
		return this.progressBar;
	}

	public RelativeLayout getProgressBarCircle() {
		return this.progressBarCircle;
	}

	public int getProgressStyle() {
		return mProgressStyle;
	}
	
	/**
	 * 退出应用前的确认
	 */
	private void popupConfirm() {
		AppDialogWrap wrap = new AppDialogWrap() {
			@Override
			public void confirm() {
				Intent backHome = new Intent(Intent.ACTION_MAIN);
				backHome.addCategory(Intent.CATEGORY_HOME);
				backHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(backHome);
				android.os.Process.killProcess(android.os.Process.myPid());
			}

			@Override
			public void cancel() {
			}
		};
		wrap.setTitle("确认退出");
		wrap.setMessage("确定需要退出吗？");
		AppDialog.confirm(context, wrap);
	}

}
