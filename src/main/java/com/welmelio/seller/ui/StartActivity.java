/*
 * Chooses the first screen: the slide pages on the very first start, the main screen on every
 * later start. It then finishes itself so it is not left behind on the back stack.
 */
package com.welmelio.seller.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.welmelio.seller.AppConstant;
import com.welmelio.seller.R;
import com.welmelio.seller.util.SettingUtils;
import com.welmelio.seller.util.ViewUtil;

/**
 * 启动界面：初次启动进入欢迎界面，以后进入主界面
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_start);

		SettingUtils settingUtils = new SettingUtils(this);
		// A missing setting reads as YES, so a fresh install takes this branch, and the flag is
		// set to NO before leaving.
		if (AppConstant.YES.equals(settingUtils.readSetting(AppConstant.Setting.IS_FIRST_START, AppConstant.YES))) {
			settingUtils.saveSetting(AppConstant.Setting.IS_FIRST_START, AppConstant.NO);
			ViewUtil.startActivity(this, SlidePageActivity.class);
		} else {
			ViewUtil.startActivity(this, MainAct.class);
		}
		finish();
	}
}
