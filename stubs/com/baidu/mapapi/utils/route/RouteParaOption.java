package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's route request: its start and end points.
 */
public class RouteParaOption {

	LatLng startPoint;
	LatLng endPoint;

	public RouteParaOption startPoint(LatLng point) {
		startPoint = point;
		return this;
	}

	public RouteParaOption endPoint(LatLng point) {
		endPoint = point;
		return this;
	}
}
