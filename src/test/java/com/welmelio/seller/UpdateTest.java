/*
 * Tests the update check that MainAct runs at start, against a PortalServer that reports a chosen
 * version and serves bytes that are not an APK. The helpers replace the portal or point the HTTPS
 * proxy at a closed port. finishAsyncTasks lets the check finish, and the tests then read the
 * latest alert dialog.
 */
package com.welmelio.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Environment;

import com.welmelio.seller.ui.MainAct;
import com.welmelio.seller.ui.ext.UpdateManager;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import portal.PortalServer;

/** The update check. */
public class UpdateTest extends AppTest {

	/**
	 * stop() clears the proxy properties and restores the default socket factory, and the new
	 * server sets both again for itself.
	 */
	private void portalVersion(String version) throws Exception {
		portal.stop();
		portal = new PortalServer(version, "not an apk".getBytes());
	}

	/** the portal's connection drops: the proxy points at a closed port */
	private void portalDown() throws Exception {
		portal.stop();
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
		}
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * The portal from setup reports the app's own version, so the check offers nothing.
	 */
	@Test
	public void sameVersionShowsNothing() throws Exception {
		start(MainAct.class, null);
		finishAsyncTasks();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndRefusedAsNotSignedLikeTheApp() throws Exception {
		// Mounted external storage lets the download go ahead. The downloaded bytes fail the
		// package check, so no install activity is started.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		portalVersion("1.0.1");
		MainAct main = start(MainAct.class, null);
		finishAsyncTasks();
		assertEquals("检测到新版本，立即更新吗？", dialogMessage());
		answer(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> "安装包校验失败".equals(dialogMessage()));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void failedDownloadClosesTheProgressAndSaysSo() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		portalVersion("1.0.1");
		start(MainAct.class, null);
		finishAsyncTasks();
		// The portal goes down after the offer is shown but before it is accepted, so only the
		// download fails.
		portalDown();
		answer(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> "下载失败，请稍后重试".equals(dialogMessage()));
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	@Test
	public void serverDownShowsNothing() throws Exception {
		// The check itself fails here, and that failure shows no dialog.
		portalDown();
		start(MainAct.class, null);
		finishAsyncTasks();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void updateManagerChecksTheApkVersion() throws Exception {
		portalVersion("2.0.0");
		MainAct main = start(MainAct.class, null);
		finishAsyncTasks();
		// Clears the dialog from the check at start, so the later assertion sees only the dialog
		// from the explicit UpdateManager run.
		ShadowAlertDialog.reset();
		new UpdateManager(main).execute();
		finishAsyncTasks();
		assertEquals("检测到新版本，立即更新吗？", dialogMessage());
	}
}
