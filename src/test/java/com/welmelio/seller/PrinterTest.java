/*
 * Tests printing and printer setup through MainAct, BluetoothAct and BluetoothSearchAct against
 * Robolectric's Bluetooth shadows, with WorkService supplying the connection thread. Most tests
 * save a printer under the two selectedBluetoothPrinter keys, and printerFails makes connects to
 * it throw. Outcomes are read from the printer socket's output sink, the page callback URL,
 * dialogs, toasts and the saved settings.
 */
package com.welmelio.seller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.welmelio.seller.ui.BluetoothAct;
import com.welmelio.seller.ui.BluetoothSearchAct;
import com.welmelio.seller.ui.MainAct;
import com.welmelio.seller.util.Global;
import com.welmelio.seller.util.WorkService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/** Printing from the page, connecting the saved printer, the printer screens. */
public class PrinterTest extends AppTest {

	@Test
	public void printConnectsTheSavedPrinterFirstThenSendsGb2312() throws Exception {
		// The printer is saved and the service is running before MainAct starts, so the first
		// print must connect before it writes. The page gets callback 1, and the sink holds the
		// text encoded as GB2312.
		savePrinter();
		startWorkService();
		MainAct main = start(MainAct.class, null);

		main.bluetoothPrint("订单 A1\n", "printed");
		waitFor(() -> "javascript:printed(1);".equals(lastUrl(main)));
		byte[] expected = "订单 A1\n".getBytes("GB2312");
		assertArrayEquals(expected, printed(expected.length));

		// A second print reuses the connection. printed(2) sees only the new bytes because the
		// first read drained the sink.
		main.bluetoothPrint("B2", "again");
		waitFor(() -> "javascript:again(1);".equals(lastUrl(main)));
		assertArrayEquals("B2".getBytes("GB2312"), printed(2));
	}

	@Test
	public void printWithNoPrinterSavedOpensThePrinterSettings() {
		MainAct main = start(MainAct.class, null);
		main.bluetoothPrint("x", "cb");
		// With no printer saved, printing must open the printer settings screen instead.
		assertEquals(BluetoothAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void workServiceReadyConnectsTheSavedPrinter() throws Exception {
		savePrinter();
		// MainAct starts before the service, so its handler is registered when the ready notice is
		// sent and can connect the saved printer then.
		start(MainAct.class, null);
		startWorkService();
		waitFor(() -> WorkService.workThread.isConnected());
	}

	@Test
	public void failedConnectAsksAndCancelForgetsThePrinter() throws Exception {
		startWorkService();
		savePrinter();
		// The connect fails and a question dialog appears. Its negative button must clear both
		// saved keys to empty strings.
		printerFails();
		MainAct main = start(MainAct.class, null);

		main.startConnectBluetoothPrinter();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("", settings.readSetting("selectedBluetoothPrinterAddress", null));
		assertEquals("", settings.readSetting("selectedBluetoothPrinterName", null));
	}

	@Test
	public void printerSettingsShowThePrinterFindAndRemove() throws Exception {
		startWorkService();
		savePrinter();
		MainAct main = start(MainAct.class, null);
		main.configBluetoothPrinter();
		// The settings screen shows the saved name and connects. Find opens the search screen, and
		// a confirmed remove clears the address and finishes the screen.
		BluetoothAct screen = (BluetoothAct) startNext(main);
		assertEquals("Printer-58", ((TextView) screen.findViewById(R.id.priner_name)).getText().toString());
		waitFor(() -> WorkService.workThread.isConnected());

		screen.findViewById(R.id.find_buletooth).performClick();
		assertEquals(BluetoothSearchAct.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		screen.findViewById(R.id.print_remove_btn).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("", settings.readSetting("selectedBluetoothPrinterAddress", null));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void printerSettingsRetryEveryTenSecondsOnlyWhileShown() throws Exception {
		startWorkService();
		savePrinter();
		printerFails();
		int[] connects = { 0 };
		// Counts connect results (100005) delivered on the main looper.
		Handler counter = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				connects[0] += msg.what == 100005 ? 1 : 0;
			}
		};
		WorkService.addHandler(counter);
		ActivityController<BluetoothAct> screen = Robolectric.buildActivity(BluetoothAct.class).setup();
		try {
			// Setup's resume and this second resume are expected to produce two connect results,
			// and each further ten seconds while shown adds one. After pause the count must stay
			// at 3.
			screen.pause().resume();
			waitFor(() -> connects[0] == 2);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			waitFor(() -> connects[0] == 3);
			screen.pause();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			// The sleep and the extra idle give any late connect on the work thread time to report
			// before the count is checked.
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(3, connects[0]);
		} finally {
			// Unregistering is needed because the handler list is static and would outlive this
			// test.
			WorkService.delHandler(counter);
			screen.stop().destroy();
		}
	}

	@Test
	public void closedSearchStopsDiscoveryAndListening() {
		ActivityController<BluetoothSearchAct> search = Robolectric.buildActivity(BluetoothSearchAct.class).setup();
		// Opening the search starts discovery. Closing it must stop discovery and unregister the
		// ACTION_FOUND receiver.
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
		search.pause().stop().destroy();
		assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(r -> r.intentFilter.hasAction(BluetoothDevice.ACTION_FOUND)));
	}

	@Test
	public void searchListsEachDeviceOnceTapConnectsSavesAndRetries() throws Exception {
		startWorkService();
		printerFails();
		BluetoothSearchAct search = start(BluetoothSearchAct.class, null);
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
		shadowOf(device).setName("Printer-58");
		Intent found = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
		search.sendBroadcast(found);
		// The same device is broadcast twice but must be listed only once.
		search.sendBroadcast(found);
		ListView list = search.findViewById(R.id.bluetooth_list);
		waitFor(() -> list.getAdapter().getCount() == 1);

		// Tapping the device saves its name and address, and the failing connect then shows the
		// fail toast.
		shadowOf(list).performItemClick(0);
		assertEquals("Printer-58", settings.readSetting("selectedBluetoothPrinterName", null));
		assertEquals(ADDRESS, settings.readSetting("selectedBluetoothPrinterAddress", null));
		waitFor(() -> Global.toast_fail.equals(ShadowToast.getTextOfLatestToast()));

		// Resetting the device shadows clears the connect exception. The retry, confirmed with the
		// positive button, then connects and the search screen closes.
		ShadowBluetoothDevice.reset(); // the printer is back on
		answer(AlertDialog.BUTTON_POSITIVE);
		waitFor(search::isFinishing);
		assertTrue(WorkService.workThread.isConnected());
	}
}
