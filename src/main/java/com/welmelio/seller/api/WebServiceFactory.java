/*
 * Non-instantiable factory returning a new HttpWebService on every getWebService call.
 */
package com.welmelio.seller.api;

/**
 * 创建WebService工厂类
 *
 */
public final class WebServiceFactory {

	
	private WebServiceFactory() {
	}

	public static WebService getWebService() {
		
		return new HttpWebService();
	}
}
