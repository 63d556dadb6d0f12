/*
 * Shows the saved Bluetooth printer and its connection state, and keeps trying to reconnect to it
 * while the screen is in the foreground. onCreate wires the buttons and registers an MHandler with
 * WorkService, and onResume starts a check that reruns every 10 seconds through mHandler until
 * onPause removes it. Connection attempts go through WorkService.workThread.connectBt. The outcome
 * comes back to MHandler as message 100005, which hides the progress dialog and either prints a
 * test or offers a retry. The printer name and address live in SettingUtils under keys that
 * BluetoothSearchAct writes and the remove button overwrites.
 */
package com.welmelio.seller.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.lvrenyang.utils.DataUtils;
import com.welmelio.seller.R;
import com.welmelio.seller.util.AppDialog;
import com.welmelio.seller.util.AppDialogWrap;
import com.welmelio.seller.util.AppUtil;
import com.welmelio.seller.util.Global;
import com.welmelio.seller.util.SettingUtils;
import com.welmelio.seller.util.ViewUtil;
import com.welmelio.seller.util.WorkService;

public class BluetoothAct extends Activity implements OnClickListener {

	/**
	 * Created in onCreate and set to null in onDestroy; the runnable checks it so that it stops
	 * instead of touching a null handler.
	 */
	private Handler mHandler = null;

	/**
	 * Each run calls startCheckConnectStatus, which posts this runnable again, so together they
	 * form the repeating 10-second check.
	 */
	private Runnable checkConnectStatusRunnable = new Runnable() {

		@Override
		public void run() {
			if (mHandler != null)
				startCheckConnectStatus();
		}

	};

	@Override
	protected void onResume() {
		// mHandler already exists here because onCreate always runs before onResume.
		startCheckConnectStatus();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Stops the repeating check so no reconnect attempts are made while the screen is hidden;
		// onResume starts it again.
		mHandler.removeCallbacks(checkConnectStatusRunnable);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregisters from WorkService so connection results are no longer delivered to this
		// destroyed activity.
		WorkService.delHandler(mHandler);
		mHandler = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.bluetooth);

		findViewById(R.id.find_buletooth).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);

		findViewById(R.id.print_test_btn).setOnClickListener(this);
		findViewById(R.id.print_remove_btn).setOnClickListener(this);
		// refreshText runs before mHandler exists, which works because it only reads settings and
		// the connection state.
		refreshText();

		mHandler = new MHandler();
		WorkService.addHandler(mHandler);
	}

	// Reconnects to the saved printer when disconnected and repeats every 10 seconds
	private void startCheckConnectStatus() {
		refreshText();
		if (!WorkService.workThread.isConnected()) {
			SettingUtils sUtil = new SettingUtils(this);
			String printerAddress = (String) sUtil.readSetting("selectedBluetoothPrinterAddress", "");

			if (!AppUtil.isEmpty(printerAddress))
				connectDevice(printerAddress);
		}

		// Removing first keeps at most one pending post, since both onResume and the runnable
		// itself call this method.
		mHandler.removeCallbacks(checkConnectStatusRunnable);
		mHandler.postDelayed(checkConnectStatusRunnable, 10000);
	}

	/**
	 * Shows the saved printer name with the current connection state; when disconnected it also
	 * makes the status label clickable, so a tap can retry or open the search screen.
	 */
	private void refreshText() {
		SettingUtils sUtil = new SettingUtils(this);
		String printerName = (String) sUtil.readSetting("selectedBluetoothPrinterName", "");

		TextView priner_name = findViewById(R.id.priner_name);
		if (AppUtil.isEmpty(printerName))
			priner_name.setText("");
		else
			priner_name.setText(printerName);

		TextView connect_status = findViewById(R.id.connect_status);

		if (WorkService.workThread.isConnected()) {
			connect_status.setText("");
		} else {
			if (AppUtil.isEmpty(printerName))
				connect_status.setText("");
			else
				connect_status.setText("");

			connect_status.setOnClickListener(this);
		}

	}

	/**
	 * The progress dialog stays up until MHandler handles message 100005 for this connect attempt.
	 */
	private void connectDevice(String printerAddress) {
		AppDialog.showProgressDialog(this, "\u6b63\u5728\u8fde\u63a5\uff0c\u8bf7\u7a0d\u540e...");
		TextView connect_status = findViewById(R.id.connect_status);
		connect_status.setText("");

		WorkService.workThread.connectBt(printerAddress);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.find_buletooth) {
			ViewUtil.startActivity(this, BluetoothSearchAct.class);
		} else if (v.getId() == R.id.back_btn) {
			BluetoothAct.this.finish();
		} else if (v.getId() == R.id.print_test_btn) {
			printTest();
		} else if (v.getId() == R.id.print_remove_btn) {
			// Asks for confirmation before forgetting the printer; confirming overwrites the saved
			// name and address that the reconnect check and refreshText read, then closes the
			// screen, while cancel does nothing.
			AppDialogWrap action = new AppDialogWrap() {
				public void confirm() {
					SettingUtils sUtil = new SettingUtils(BluetoothAct.this);
					sUtil.saveSetting("selectedBluetoothPrinterName", "");
					sUtil.saveSetting("selectedBluetoothPrinterAddress", "");

					BluetoothAct.this.finish();
				}

				public void cancel() {

				}
			};
			action.setConfirmBtn("");
			action.setMessage("\u5173\u95ed\u540e\u518d\u6b21\u542f\u7528\u9700\u8981\u91cd\u65b0\u914d\u7f6e\uff0c\u662f\u5426\u5173\u95ed\uff1f");
			AppDialog.confirm(this, action);
		} else if (v.getId() == R.id.connect_status) {
			SettingUtils sUtil = new SettingUtils(this);
			String printerAddress = (String) sUtil.readSetting("selectedBluetoothPrinterAddress", "");

			if (AppUtil.isEmpty(printerAddress))
				ViewUtil.startActivity(this, BluetoothSearchAct.class);
			else
				connectDevice(printerAddress);
		}
	}

	/**
	 * Sends the test bytes only when the work thread reports a connection and otherwise shows a
	 * toast; either way the labels are refreshed afterwards.
	 */
	private void printTest() {
		String text = "ABCDEFGHIJKLMNOPQRSTUVWXYZ\n0123456789\n";
		final byte[] data = DataUtils.byteArraysToBytes(new byte[][] {});
		if (WorkService.workThread.isConnected()) {
			Bundle bundle = new Bundle();
			// The bundle passes the byte array together with 0 and the array's length, and
			// handleCmd receives it under command code 100304.
			bundle.putByteArray("bytespara1", data);
			bundle.putInt("intpara1", 0);
			bundle.putInt("intpara2", data.length);
			WorkService.workThread.handleCmd(100304, bundle);

		} else {
			Toast.makeText(BluetoothAct.this, Global.toast_notconnect, Toast.LENGTH_SHORT).show();
		}

		this.refreshText();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;
		}

		// Returning false after finish leaves the key event unconsumed.
		return false;
	}

	/**
	 * Receives WorkService messages: 100005 carries a connection result in arg1, with 1 meaning
	 * success, and 100300 only refreshes the labels.
	 */
	private class MHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100005: {
				int result = msg.arg1;
				AppDialog.hideProgressDialog();
				Toast.makeText(BluetoothAct.this, result == 1 ? Global.toast_success : Global.toast_fail,
						Toast.LENGTH_SHORT).show();
				// On success the test print runs at once; on failure a dialog offers to reconnect
				// to the address saved in settings.
				if (1 == result) {
					printTest();
				} else {
					AppDialogWrap action = new AppDialogWrap() {
						public void confirm() {
							SettingUtils sUtil = new SettingUtils(BluetoothAct.this);
							String printerAddress = (String) sUtil.readSetting("selectedBluetoothPrinterAddress", "");
							connectDevice(printerAddress);
						}

						public void cancel() {

						}
					};
					action.setConfirmBtn("");
					action.setMessage("\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\u3002\u5982\u679c\u591a\u6b21\u65e0\u6cd5\u8fde\u63a5\uff0c\u8bf7\u91cd\u542f\u6253\u5370\u673a\u548c\u624b\u673a");
					AppDialog.confirm(BluetoothAct.this, action);
				}
				TextView connect_status = findViewById(R.id.connect_status);
				connect_status.setText("");
			}
				break;

			case 100300: {
				refreshText();
			}
				break;
			default:
				break;
			}
		}

		/**
		 * Works like the activity's printTest, except that it refreshes the labels only after a
		 * successful send.
		 */
		void printTest() {
			String text = "ABCDEFGHIJKLMNOPQRSTUVWXYZ\n0123456789\n";
			final byte[] data = DataUtils.byteArraysToBytes(new byte[][] {});
			if (WorkService.workThread.isConnected()) {
				Bundle bundle = new Bundle();
				bundle.putByteArray("bytespara1", data);
				bundle.putInt("intpara1", 0);
				bundle.putInt("intpara2", data.length);
				WorkService.workThread.handleCmd(100304, bundle);
				refreshText();
			} else {
				Toast.makeText(BluetoothAct.this, Global.toast_notconnect, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
