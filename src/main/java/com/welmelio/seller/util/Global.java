/*
 * Public, non-final statics; PrinterTest checks toast text against toast_fail.
 */
package com.welmelio.seller.util;

/**
 * 打印机连接的提示
 */
public class Global {
	public static String toast_success = "连接成功";
	public static String toast_fail = "连接失败";
	public static String toast_notconnect = "打印机未连接";
}
