/*
 * Starts an activity of the given class through an explicit Intent, and shows short toasts.
 */
package com.welmelio.seller.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class ViewUtil {

	public static void startActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
