/*
 * Holds a confirm dialog's title, message and button text, and the two actions AppDialog.confirm
 * calls. The fields are package-private so AppDialog can read them directly.
 */
package com.welmelio.seller.util;

/**
 * 确认对话框的内容与按钮动作
 */
public abstract class AppDialogWrap {

	String title;
	String message;
	String confirmBtn;

	public abstract void confirm();

	public abstract void cancel();

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setConfirmBtn(String confirmBtn) {
		this.confirmBtn = confirmBtn;
	}
}
