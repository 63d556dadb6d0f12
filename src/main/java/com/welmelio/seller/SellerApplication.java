/*
 * Application subclass; onCreate adds nothing beyond the platform default behaviour.
 */
package com.welmelio.seller;

import android.app.Application;

public class SellerApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
