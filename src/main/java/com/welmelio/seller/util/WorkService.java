/*
 * Keeps a Bluetooth printer connection on one background HandlerThread and reports outcomes to
 * every registered Handler. Callers reach the thread through the static workThread: connectBt and
 * handleCmd enqueue messages, and handleMessage runs them one at a time on that thread. Connect
 * and write outcomes go out to the handler list as what/arg1 messages. The thread and the list are
 * static, so they outlive any activity. workThread is null before onCreate and after onDestroy.
 */
package com.welmelio.seller.util;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙打印服务：工作线程连接打印机并写入数据，结果发给每个登记的Handler。
 * 100300 工作线程就绪；100005 连接结果(arg1 1成功 0失败)；100304 写入数据；100305 写入结果(arg1 1成功 0失败)
 */
public class WorkService extends Service {

	private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final int CONNECT = 100004;

	/**
	 * Static so activities can reach it without binding; it exists only between onCreate and
	 * onDestroy.
	 */
	public static WorkThread workThread = null;

	/**
	 * Guarded by its own monitor. addHandler ignores duplicates, so each handler gets each notice
	 * once.
	 */
	private static final List<Handler> targetsHandler = new ArrayList<Handler>();

	@Override
	public void onCreate() {
		super.onCreate();
		workThread = new WorkThread();
		workThread.start();
		// getLooper blocks until the thread has prepared its looper, so the handler can be built
		// right after start.
		workThread.workHandler = new Handler(workThread.getLooper(), workThread);
		// Sent during onCreate, so only handlers registered before the service was created receive
		// the ready notice.
		notifyHandlers(100300, 0);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		workThread.quit();
		workThread = null;
		super.onDestroy();
	}

	public static void addHandler(Handler handler) {
		synchronized (targetsHandler) {
			if (!targetsHandler.contains(handler)) {
				targetsHandler.add(handler);
			}
		}
	}

	public static void delHandler(Handler handler) {
		synchronized (targetsHandler) {
			targetsHandler.remove(handler);
		}
	}

	private static void notifyHandlers(int what, int arg1) {
		synchronized (targetsHandler) {
			for (Handler handler : targetsHandler) {
				// Each handler receives its own message on its own looper. Holding the lock keeps
				// the list fixed during the loop.
				handler.obtainMessage(what, arg1, 0).sendToTarget();
			}
		}
	}

	public static class WorkThread extends HandlerThread implements Handler.Callback {

		private Handler workHandler;
		/**
		 * volatile because isConnected reads it from other threads while connect and close change
		 * it on the work thread.
		 */
		private volatile BluetoothSocket socket;
		private OutputStream os;

		WorkThread() {
			super("WorkThread");
		}

		public boolean isConnected() {
			BluetoothSocket s = socket;
			return s != null && s.isConnected();
		}

		public void connectBt(String address) {
			// The address travels as msg.obj, and the connect itself runs later on the work
			// thread.
			workHandler.obtainMessage(CONNECT, address).sendToTarget();
		}

		public void handleCmd(int cmd, Bundle data) {
			// handleMessage acts only on CONNECT and 100304, reading bytespara1, intpara1 and
			// intpara2 from the bundle; other codes are ignored.
			Message msg = workHandler.obtainMessage(cmd);
			msg.setData(data);
			msg.sendToTarget();
		}

		public boolean handleMessage(Message msg) {
			if (msg.what == CONNECT) {
				notifyHandlers(100005, connect((String) msg.obj) ? 1 : 0);
			} else if (msg.what == 100304) {
				Bundle data = msg.getData();
				notifyHandlers(100305, write(data.getByteArray("bytespara1"), data.getInt("intpara1"),
						data.getInt("intpara2")) ? 1 : 0);
			}
			return true;
		}

		private boolean connect(String address) {
			// Any earlier socket is closed first, so every connect starts from no connection.
			close();
			try {
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				// Discovery is cancelled before connecting because an ongoing discovery slows
				// RFCOMM connects.
				adapter.cancelDiscovery();
				socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
				socket.connect();
				os = socket.getOutputStream();
				return true;
			} catch (Exception e) {
				close();
				return false;
			}
		}

		private boolean write(byte[] buffer, int offset, int count) {
			// A write before any connect, or after a failure closed the socket, reports 0 without
			// touching the stream.
			if (!isConnected()) {
				return false;
			}
			try {
				os.write(buffer, offset, count);
				os.flush();
				return true;
			} catch (IOException e) {
				// A failed write drops the connection, so later writes report 0 until connect
				// succeeds again.
				close();
				return false;
			}
		}

		private void close() {
			// The fields are cleared before the socket is closed, so isConnected reads false even
			// if close throws.
			BluetoothSocket s = socket;
			socket = null;
			os = null;
			try {
				if (s != null) {
					s.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
