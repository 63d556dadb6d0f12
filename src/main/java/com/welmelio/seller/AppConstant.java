/*
 * Shared constants: Y/N flag strings, server base addresses, string keys and an image-selection
 * result code.
 */
package com.welmelio.seller;

public class AppConstant {

	public static final String YES = "Y";
	public static final String NO = "N";
	
	/**
	 * Ends with an empty fromAppId query parameter, so callers append the id value.
	 */
	public static final String MAIN_URL = "https://portal.shop.example/wx/seller/login.jhtml?fromAppId=";
	public static final String SERVER = "https://portal.shop.example";

	public static final String PUSH_DATA_ACT = "push_data_to_activity";
	
	// 个推Id
	public static final String GETUI_CLIENT_ID = "getui_client_id";

	public final static class Setting {
		/* 是初次启动标志 */
		public static final String IS_FIRST_START = "isFirstStart";
	}
	
	/** 选择相册或者照相返回结果 */
	public static final int SELECT_IMAGE_RESULT_CODE = 200;
}
