/*
 * Static dialog helpers. The confirm dialog's buttons call back into an AppDialogWrap, and an
 * alert has a single OK button. A single shared progress dialog is kept in a static field: showing
 * it again only swaps its message, and hiding it dismisses it and clears the field.
 */
package com.welmelio.seller.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welmelio.seller.R;

public class AppDialog {

	/**
	 * At most one progress dialog is tracked, and it keeps the Context it was shown with until
	 * hideProgressDialog clears it.
	 */
	private static ProgressDialog progressDialog = null;

	/**
	 * 确认对话框
	 */
	public static void confirm(Context context, final AppDialogWrap wrap) {
		// A null or empty button text falls back to the app's OK string.
		String confirmBtn = AppUtil.isEmpty(wrap.confirmBtn) ? context.getString(R.string.ok) : wrap.confirmBtn;
		new AlertDialog.Builder(context).setTitle(wrap.title).setMessage(wrap.message)
				.setPositiveButton(confirmBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						wrap.confirm();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						wrap.cancel();
					}
				}).show();
	}

	public static void alert(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.ok, null).show();
	}

	/**
	 * 显示进度框，已显示时只更换信息
	 */
	public static void showProgressDialog(Context context, String message) {
		// If the dialog was closed some other way, isShowing is false and a new dialog replaces
		// the stale reference.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		} else {
			progressDialog = ProgressDialog.show(context, null, message);
		}
	}

	public static void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
