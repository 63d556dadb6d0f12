/*
 * Holds string checks and the image-pick chain: a pick result gives a Uri, the Uri is resolved to
 * a file path, and the path can be decoded into a Bitmap.
 */
package com.welmelio.seller.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

public class AppUtil {

	public static boolean isNumeric(String str) {
		// At least one digit and nothing else: "42" passes, while "", "-1" and "4.2" fail.
		return str != null && str.matches("[0-9]+");
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 选择图片返回的Uri
	 */
	public static Uri getUri(Activity activity, Intent intent) {
		return intent.getData();
	}

	/**
	 * 由文件或媒体库的Uri取得图片文件路径
	 */
	public static String getFilePathByFileUri(Context context, Uri uri) {
		// A file: Uri already carries the path. Any other Uri is looked up in the content
		// resolver's media DATA column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty result gives null, and the cursor is closed on every path.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public static Bitmap getBitmapFromUrl(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
