/*
 * Scans for nearby Bluetooth devices, lists them, and connects to and remembers the one the user
 * taps. onCreate builds the list, registers an MHandler with WorkService and a broadcast receiver
 * for discovery events, then starts a scan. Each found device is added once to bluetoothVoList,
 * which BluetoothListAdapter shows with a marker that depends on the bonded set pairedDevices.
 * Tapping a row saves it as the selected printer and asks WorkService.workThread to connect. The
 * result returns as message 100005: success rereads the bonded set, sends a test print and, if
 * connected, closes the screen, while failure offers a retry. onDestroy undoes both registrations
 * and stops discovery.
 */
package com.welmelio.seller.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lvrenyang.utils.DataUtils;
import com.welmelio.seller.R;
import com.welmelio.seller.ui.ext.BluetoothVo;
import com.welmelio.seller.util.AppDialog;
import com.welmelio.seller.util.AppDialogWrap;
import com.welmelio.seller.util.Global;
import com.welmelio.seller.util.SettingUtils;
import com.welmelio.seller.util.ViewUtil;
import com.welmelio.seller.util.WorkService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothSearchAct extends Activity implements OnClickListener {

	private TextView findText;
	private BluetoothListAdapter bluetoothListAdapter;
	/**
	 * Backs the list view; it is cleared at the start of each scan and grows only in the
	 * receiver's ACTION_FOUND branch, so row positions match list indexes.
	 */
	private List<BluetoothVo> bluetoothVoList;
	private ListView bluetoothList;
	private IntentFilter bluetoothIntentFilter;
	private BroadcastReceiver bluetoothBroadcastReceiver;

	private Handler mHandler = null;

	/**
	 * Bonded devices from the adapter, read when a scan starts and again after a successful
	 * connect; getView passes the set to BluetoothVo.isPaired.
	 */
	private Set<BluetoothDevice> pairedDevices;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.find_bluetooth);

		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.refresh_buletooth).setOnClickListener(this);

		findText = findViewById(R.id.priner_name);

		bluetoothVoList = new ArrayList<BluetoothVo>();

		bluetoothList = findViewById(R.id.bluetooth_list);
		bluetoothListAdapter = new BluetoothListAdapter();
		bluetoothList.setAdapter(bluetoothListAdapter);

		bluetoothList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes straight into bluetoothVoList because the adapter
				// serves that same list in the same order.
				BluetoothVo bluetoothVo = bluetoothVoList.get(position);
				connectDevice(bluetoothVo);
			}

		});

		mHandler = new MHandler();
		WorkService.addHandler(mHandler);

		initBroadcast();

		startSearchBluetooth();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in initBroadcast; cancelling discovery stops a scan
		// started here from running on after the screen is gone.
		unregisterReceiver(bluetoothBroadcastReceiver);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null)
			adapter.cancelDiscovery();
		WorkService.delHandler(mHandler);
		mHandler = null;
	}

	/**
	 * Handles message 100005 from WorkService, whose arg1 is 1 on a successful connection; every
	 * other message code is ignored.
	 */
	private class MHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 100005: {
				int result = msg.arg1;
				AppDialog.hideProgressDialog();
				Toast.makeText(BluetoothSearchAct.this, result == 1 ? Global.toast_success : Global.toast_fail,
						Toast.LENGTH_SHORT).show();

				if (1 == result) {
					// The bonded set is reread after a connect and the list redrawn, so the paired
					// markers reflect the current state.
					pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
					bluetoothListAdapter.notifyDataSetChanged();

					printTest();

					findText.setText("");
				} else {
					findText.setText("");

					// The retry reuses the name and address that connectDevice saved before the
					// attempt, so it targets the device that just failed.
					final SettingUtils sUtil = new SettingUtils(BluetoothSearchAct.this);
					final String printerName = (String) sUtil.readSetting("selectedBluetoothPrinterName", "");
					final String printerAddress = (String) sUtil.readSetting("selectedBluetoothPrinterAddress", "");
					AppDialogWrap action = new AppDialogWrap() {
						public void confirm() {
							BluetoothVo device = new BluetoothVo();
							device.name = printerName;
							device.address = printerAddress;
							connectDevice(device);
						}

						public void cancel() {
						}

					};

					action.setConfirmBtn("");
					action.setMessage("\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\u3002\u5982\u679c\u591a\u6b21\u65e0\u6cd5\u8fde\u63a5\uff0c\u8bf7\u91cd\u542f\u6253\u5370\u673a\u548c\u624b\u673a");
					AppDialog.confirm(BluetoothSearchAct.this, action);
				}
			}
				break;

			default:
				break;
			}
		}

		/**
		 * Sends the test bytes and finishes this activity only when the work thread reports a
		 * connection; otherwise it shows a toast and the screen stays open.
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

				BluetoothSearchAct.this.finish();
			} else {
				Toast.makeText(BluetoothSearchAct.this, Global.toast_notconnect, Toast.LENGTH_SHORT).show();
			}
		}
	}




	/**
	 * Adapter over bluetoothVoList; getItemId returns the position because the entries carry no id
	 * of their own.
	 */
	private class BluetoothListAdapter extends BaseAdapter {

		public int getCount() {
			return bluetoothVoList.size();
		}

		public Object getItem(int position) {
			return bluetoothVoList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			BluetoothVo bluetoothVo = bluetoothVoList.get(position);
			// A row is inflated only when the list view offers no recycled one; recycled rows are
			// relabelled below.
			if (null == convertView) {
				LayoutInflater inflater = LayoutInflater.from(BluetoothSearchAct.this);
				convertView = inflater.inflate(R.layout.find_bluetooth_item, null);
			}

			TextView nameTV = convertView.findViewById(R.id.device_name);
			String text = bluetoothVo.name;
			if (bluetoothVo.isPaired(pairedDevices))
				text += "";
			else
				text += "";

			nameTV.setText(text);

			return convertView;
		}
	}

	/**
	 * Saves the device as the selected printer before the result is known, so BluetoothAct's
	 * reconnect check and the failure retry both use it even if this attempt fails. Exceptions
	 * from showing the progress dialog are swallowed so that the connect still starts.
	 */
	private void connectDevice(BluetoothVo bluetoothVo) {
		try {
			AppDialog.showProgressDialog(this, "\u6b63\u5728\u8fde\u63a5\uff0c\u8bf7\u7a0d\u540e...");
		} catch (Exception e) {

		}

		WorkService.workThread.connectBt(bluetoothVo.address);
		SettingUtils sUtil = new SettingUtils(this);
		sUtil.saveSetting("selectedBluetoothPrinterName", bluetoothVo.name);
		sUtil.saveSetting("selectedBluetoothPrinterAddress", bluetoothVo.address);

		findText.setText("");
	}

	private void initBroadcast() {

		bluetoothBroadcastReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// device may be null, for example on the discovery-finished broadcast; only the
				// ACTION_FOUND branch uses it, and only after a null check.
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					findText.setText("");
					if (device != null) {
						String address = device.getAddress();
						String name = device.getName();
						// getName can return null for a device whose name is not yet known;
						// replacing it gives getView's concatenation a string.
						if (name == null)
							name = "";
						BluetoothVo bluetoothVo = new BluetoothVo();
						bluetoothVo.name = name;
						bluetoothVo.address = address;

						// Discovery can report the same device more than once; contains relies on
						// BluetoothVo's equals to skip repeats.
						if (!bluetoothVoList.contains(bluetoothVo)) {
							bluetoothVoList.add(bluetoothVo);
							bluetoothListAdapter.notifyDataSetChanged();
						}
					}
				} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
					ViewUtil.toast(BluetoothSearchAct.this, "");
					findText.setText("");
				}
			}

		};

		bluetoothIntentFilter = new IntentFilter();
		bluetoothIntentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		bluetoothIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		bluetoothIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(bluetoothBroadcastReceiver, bluetoothIntentFilter);

	}

	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			BluetoothSearchAct.this.finish();
		} else if (v.getId() == R.id.refresh_buletooth) {
			startSearchBluetooth();
		}
	}

	/**
	 * Alerts and stops if the device has no Bluetooth adapter; otherwise it enables Bluetooth if
	 * needed, rereads the bonded set, clears the list and restarts discovery.
	 */
	private void startSearchBluetooth() {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (bluetoothAdapter == null)

		{
			AppDialog.alert(this, "\u60a8\u7684\u8bbe\u5907\u4e0d\u652f\u6301\u84dd\u7259\u529f\u80fd");
		} else

		{

			if (!bluetoothAdapter.isEnabled()) {
				// If enable returns false the user is alerted and no scan starts.
				final boolean isEnable = bluetoothAdapter.enable();

				if (isEnable)

				{
					// Busy-wait until the adapter reports it is enabled
					while (true) {
						if (bluetoothAdapter.isEnabled())
							break;
					}
				} else

				{
					AppDialog.alert(this, "\u8bf7\u5f00\u542f\u624b\u673a\u84dd\u7259\u529f\u80fd");
					return;
				}

			}

			pairedDevices = bluetoothAdapter.getBondedDevices();

			bluetoothVoList.clear();
			bluetoothListAdapter.notifyDataSetChanged();

			// Cancelling first lets the refresh button restart a scan that is still running.
			bluetoothAdapter.cancelDiscovery();
			bluetoothAdapter.startDiscovery();

			findText.setText("");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;
		}
		// Returning false after finish leaves the back key unconsumed.
		return false;

	}
}
