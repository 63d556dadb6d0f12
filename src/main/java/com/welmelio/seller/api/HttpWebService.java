/*
 * Implements WebService by joining the SERVER base to a fixed path and query, passing the URL to
 * NetworkUtils.request, and returning its string result unchanged.
 */
package com.welmelio.seller.api;

import com.welmelio.seller.AppConstant;
import com.welmelio.seller.util.NetworkUtils;

/**
 * http实现访问Web Service
 *
 */
public class HttpWebService implements WebService {

	@Override
	public String getCurrentVersion(int id) {
		StringBuffer sb = new StringBuffer();
		sb.append(AppConstant.SERVER);
		// SERVER has no trailing slash, so each path starts with '/'; id 42 gives SERVER +
		// /customer/app/version/retrieve.jhtml?id=42.
		sb.append("/customer/app/version/retrieve.jhtml?id=").append(id);
		return NetworkUtils.request(sb.toString());
	}

	@Override
	public String getApkVersion() {
		StringBuffer sb = new StringBuffer();
		sb.append(AppConstant.SERVER);
		sb.append("/apk/version/retrieve.jhtml?act=seller");
		return NetworkUtils.request(sb.toString());
	}

	@Override
	public String getBluePrintContent(String id) {
		StringBuffer sb = new StringBuffer();
		sb.append(AppConstant.SERVER);
		// The id is appended as given; a null id becomes the text null.
		sb.append("/app/order/bluetooth/print/content.jhtml?id=").append(id);
		return NetworkUtils.request(sb.toString());
	}

}
