/*
 * Shows a panel of extra actions that grows up from its bottom edge when opened and shrinks back,
 * ending the activity, on any touch the buttons do not take. Close just finishes. Return-home and
 * refresh finish with result codes 1 and 2 for the activity that started this one for a result, as
 * WebViewWithProgress does. Exit asks for confirmation, then opens the home screen and kills the
 * process.
 */
package com.welmelio.seller.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.welmelio.seller.R;
import com.welmelio.seller.util.AppDialog;
import com.welmelio.seller.util.AppDialogWrap;

public class MoreOperationActivity extends Activity implements View.OnClickListener {
	private View moreOperationLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more_option);
		moreOperationLayout = this.findViewById(R.id.more_operation_layout);
		// The layout must be found first, since startAnim reads its visibility to choose between
		// opening and closing.
		this.startAnim();
		this.findViewById(R.id.colseBtn).setOnClickListener(this);
		this.findViewById(R.id.exitBtn).setOnClickListener(this);
		this.findViewById(R.id.returnHomeBtn).setOnClickListener(this);
		this.findViewById(R.id.refreshBtn).setOnClickListener(this);
	}

	/**
	 * Touches not consumed by a child view reach here; with the panel visible, startAnim plays the
	 * closing animation, which finishes the activity.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		startAnim();
		return true;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.colseBtn) {
			this.finish();
		} else if (view.getId() == R.id.exitBtn) {
			popupConfirm();
		} else if (view.getId() == R.id.returnHomeBtn) {
			// Codes 1 and 2 let the caller tell return-home from refresh; colseBtn leaves the
			// default result.
			super.setResult(1);
			this.finish();
		} else if (view.getId() == R.id.refreshBtn) {
			super.setResult(2);
			this.finish();
		}
	}
	
	/**
	 * 退出应用前的确认
	 */
	private void popupConfirm() {
		AppDialogWrap wrap = new AppDialogWrap() {
			@Override
			public void confirm() {
				Intent backHome = new Intent(Intent.ACTION_MAIN);
				backHome.addCategory(Intent.CATEGORY_HOME);
				backHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(backHome);
				// The launcher is started first, then the whole process is ended rather than
				// finishing activities one by one.
				android.os.Process.killProcess(android.os.Process.myPid());
			}

			@Override
			public void cancel() {
			}
		};
		wrap.setTitle("确认退出");
		wrap.setMessage("确定需要退出吗？");
		AppDialog.confirm(this, wrap);
	}

	/**
	 * 启动动画
	 */
	private void startAnim() {
		ScaleAnimation animation = null;
		if (moreOperationLayout.getVisibility() == View.GONE) {
			moreOperationLayout.setVisibility(View.VISIBLE);
			// Width stays at full scale while height grows from 0 to 1, pivoting on the
			// bottom-right corner, so the panel unfolds upward from its bottom edge.
			animation = new ScaleAnimation(1f, 1f, 0f, 1f,
					Animation.RELATIVE_TO_SELF, 1f,
					Animation.RELATIVE_TO_SELF, 1f);
		} else {
			animation = new ScaleAnimation(1f, 1f, 1f, 0f,
					Animation.RELATIVE_TO_SELF, 1f,
					Animation.RELATIVE_TO_SELF, 1f);
			// The activity finishes only after the collapse has played, so the shrink stays
			// visible.
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					MoreOperationActivity.this.finish();
				}
			});
		}

		animation.setDuration(100);
		// After either animation the view returns to its laid-out size instead of keeping the last
		// frame.
		animation.setFillAfter(false);

		moreOperationLayout.startAnimation(animation);
	}

}
