/*
 * Declares a service that offers no binder, because onBind returns null.
 */
package com.welmelio.seller.ui.ext;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推SDK运行的推送服务
 */
public class PushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
