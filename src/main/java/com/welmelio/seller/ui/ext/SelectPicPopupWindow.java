/*
 * Builds a full-width, content-high popup from its layout. The take-photo and pick-photo buttons
 * both report to the caller's single listener, while cancel only dismisses the window.
 */
package com.welmelio.seller.ui.ext;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welmelio.seller.R;

/**
 * 拍照或从相册选择图片的弹出窗口
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		// The final true makes the popup focusable, so it receives key events such as back while
		// it is shown.
		super(LayoutInflater.from(context).inflate(R.layout.layout_popupwindow_pic, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		view.findViewById(R.id.takePhotoBtn).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.pickPhotoBtn).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
