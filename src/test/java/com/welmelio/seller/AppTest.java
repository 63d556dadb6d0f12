package com.welmelio.seller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;

import com.welmelio.seller.util.AppDialog;
import com.welmelio.seller.util.SettingUtils;
import com.welmelio.seller.util.WorkService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothSocket;

import portal.PortalServer;

/**
 * Runs the app's parts as the system would: activities from the intents the app starts, the
 * print service, and the portal stand-in; takes them down after each test, as their statics outlive it.
 * The JDK's own TLS reaches the portal stand-in: Conscrypt's EC parameters break it, so Conscrypt is off.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

	/**
	 * Bluetooth addresses must use this colon-separated hex form, or getRemoteDevice rejects them.
	 */
	protected static final String ADDRESS = "00:11:22:33:44:55";
	/**
	 * This must equal WorkService's UUID, so the test and the app reach the same socket.
	 */
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	protected final SettingUtils settings = new SettingUtils(RuntimeEnvironment.getApplication());

	/** the printer's socket, as the host hands it to the app */
	protected static BluetoothSocket printerSocket() throws IOException {
		return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(SERIAL_PORT);
	}

	private static ShadowBluetoothSocket printer() throws IOException {
		return Shadow.extract(printerSocket());
	}

	/** a printer that is switched off */
	protected static void printerFails() throws IOException {
		// The socket the app will use is configured so that its connect throws.
		printerSocket().close();
		printer().setConnectException(new IOException("printer off"));
	}

	protected static byte[] printed(int length) throws Exception {
		InputStream sink = printer().getOutputStreamSink();
		// The wait is for at least length bytes. Extra bytes are then read too, so the caller's
		// equality check catches them.
		waitFor(() -> available(sink) >= length);
		byte[] bytes = new byte[sink.available()];
		sink.read(bytes);
		return bytes;
	}

	private static int available(InputStream in) {
		try {
			return in.available();
		} catch (IOException e) {
			// -1 keeps waitFor looping instead of failing inside the lambda.
			return -1;
		}
	}

	protected void savePrinter() {
		settings.saveSetting("selectedBluetoothPrinterName", "Printer-58");
		settings.saveSetting("selectedBluetoothPrinterAddress", ADDRESS);
	}

	protected PortalServer portal;
	private ServiceController<WorkService> workService;
	private final List<ActivityController<?>> activities = new ArrayList<>();

	@Before
	public void startPortal() throws Exception {
		portal = new PortalServer("1.0.0", new byte[0]);
	}

	@After
	public void stopApp() {
		// The newest activities are torn down first. Those already destroyed, such as finished
		// ones, are skipped.
		Collections.reverse(activities);
		for (ActivityController<?> c : activities) {
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		if (workService != null) {
			// Destroying the service quits the thread and clears the static workThread for the
			// next test.
			workService.destroy();
		}
		// The progress dialog is static and would leak into the next test.
		AppDialog.hideProgressDialog();
		portal.stop();
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		activities.add(c);
		return c.get();
	}

	/** starts the activity that the given one asked for */
	protected Activity startNext(Activity from) throws ClassNotFoundException {
		Intent next = shadowOf(from).getNextStartedActivity();
		return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	protected void startWorkService() {
		workService = Robolectric.buildService(WorkService.class).create();
	}

	protected static WebView webView(Activity main) {
		return main.findViewById(R.id.main_webview);
	}

	protected static String lastUrl(Activity main) {
		return shadowOf(webView(main)).getLastLoadedUrl();
	}

	/** runs the main looper until the condition holds */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// There are up to 500 rounds of 20 ms, about 10 seconds. Idling lets messages posted by
		// the work thread be handled.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** answers the newest question dialog with the given button */
	protected static void answer(int button) throws InterruptedException {
		// ProgressDialog is an AlertDialog too, so it is skipped here.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** lets the AsyncTasks started so far finish, and their results reach the main thread */
	protected static void finishAsyncTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The executor is serial, so this runs only after earlier tasks' background work. Idling
		// then delivers their results.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
