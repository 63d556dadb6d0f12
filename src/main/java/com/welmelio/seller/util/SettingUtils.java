/*
 * Wraps the private preference file named setting. Values are written as strings and committed
 * synchronously, and they are read back as whatever type was stored.
 */
package com.welmelio.seller.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置，保存在SharedPreferences中
 */
public class SettingUtils {

	private SharedPreferences preferences;

	public SettingUtils(Context context) {
		preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	public void saveSetting(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	/**
	 * 读取设置，没有时返回默认值
	 */
	public Object readSetting(String key, Object defaultValue) {
		// Reading through getAll returns any stored type. An empty string counts as a stored
		// value, so the default is not used for it.
		Object value = preferences.getAll().get(key);
		return value == null ? defaultValue : value;
	}
}
