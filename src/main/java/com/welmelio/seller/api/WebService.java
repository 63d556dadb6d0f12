/*
 * Contract for three server lookups, each returning the raw response as a String.
 */
package com.welmelio.seller.api;

public interface WebService {

	/**
	 * 根据apkId，获取当前版本信息
	 */
	public String getCurrentVersion(int apkId);
	
	/**
	 * 获取apk版本信息
	 */
	public String getApkVersion();
	
	/**
	 * 获取打印的订单内容
	 */
	public String getBluePrintContent(String id);
}
