package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's route planner: the map app is a host program and is not rebuilt, so
 * this only hands the walking route to it as a view intent carrying both points (latitude,longitude).
 */
public class BaiduMapRoutePlan {

	public static void openBaiduMapWalkingRoute(RouteParaOption option, Context context) {
		Uri uri = new Uri.Builder().scheme("baidumap").authority("map").path("direction")
				.appendQueryParameter("origin", point(option.startPoint))
				.appendQueryParameter("destination", point(option.endPoint))
				.appendQueryParameter("mode", "walking").build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static String point(LatLng point) {
		return point.latitude + "," + point.longitude;
	}
}
