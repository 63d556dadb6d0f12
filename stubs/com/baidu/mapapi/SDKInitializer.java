package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the map SDK's start-up (the map SDK is not served): there is nothing to set up.
 */
public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
