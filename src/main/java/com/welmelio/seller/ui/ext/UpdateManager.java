/*
 * Supplies UpdateApp's network step: it returns the APK version string fetched from the web
 * service.
 */
package com.welmelio.seller.ui.ext;

import android.content.Context;

import com.welmelio.seller.api.WebServiceFactory;

/**
 * 非数字编号的应用按apk版本检查更新
 */
public class UpdateManager extends UpdateApp {

	public UpdateManager(Context context) {
		super(context);
	}

	@Override
	protected String doNetworkTask() {
		return WebServiceFactory.getWebService().getApkVersion();
	}
}
