/*
 * Tests how the app gets its push client id, binds and unbinds aliases, and handles push messages.
 * The tests use the push SDK's PushManager, the app's PushIntentService callbacks and broadcasts
 * with SDK_ACTION. Each path ends in the JavaScript URL that MainAct loads last, in a
 * notification, or in bytes sent to the printer. The broadcast paths finish asynchronously, so
 * those tests poll with waitFor before they assert.
 */
package com.welmelio.seller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.welmelio.seller.ui.MainAct;
import com.welmelio.seller.ui.ext.PushIntentService;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The push client id, aliases and push messages. */
public class PushTest extends AppTest {

	/**
	 * Action of the broadcasts that the tests send in place of the SDK; the "action" extra picks
	 * the content: 10002 carries "clientid", 10001 carries "payload".
	 */
	private static final String SDK_ACTION = "com.igexin.sdk.action.com.welmelio.seller";

	/**
	 * Robolectric runs create() on a new service for each call, so each callback runs on a created
	 * service.
	 */
	private static PushIntentService pushIntentService() {
		return Robolectric.buildService(PushIntentService.class).create().get();
	}

	/** the page's copy of a push message goes to this app alone */
	private static void assertPushDataStaysInTheApp() {
		// The stream's get() throws if no "push_data_to_activity" broadcast was sent, which fails
		// the test. The package check passes only when the intent is limited to the app's own
		// package.
		Intent pushData = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "push_data_to_activity".equals(i.getAction())).findFirst().get();
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), pushData.getPackage());
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Checks the three client id sources in order, and the latest one wins: the id PushManager
	 * made in initialize, then the service callback, then the receiver broadcast.
	 */
	@Test
	public void clientIdIsTheSavedOneElseTheSdks() throws Exception {
		MainAct main = start(MainAct.class, null);
		String sdkId = PushManager.getInstance().getClientid(main);
		assertTrue(sdkId.length() > 0);
		main.getGetuiClientId("cid");
		assertEquals("javascript:cid('" + sdkId + "');", lastUrl(main));

		pushIntentService().onReceiveClientId(main, "cid-service");
		main.getGetuiClientId("cid");
		assertEquals("javascript:cid('cid-service');", lastUrl(main));

		main.sendBroadcast(new Intent(SDK_ACTION).putExtra("action", 10002).putExtra("clientid", "cid-receiver"));
		// The broadcast is handled asynchronously, so the test waits until the id is saved under
		// "getui_client_id" before asking the page.
		waitFor(() -> "cid-receiver".equals(settings.readSetting("getui_client_id", null)));
		main.getGetuiClientId("cid");
		assertEquals("javascript:cid('cid-receiver');", lastUrl(main));
	}

	/**
	 * PushManager.bindAlias and unBindAlias return the result of adding to and removing from its
	 * set. The second unbind finds "shop-9" already gone, so the page gets false.
	 */
	@Test
	public void aliasesAreBoundAndUnboundWithTheSdksAnswer() {
		MainAct main = start(MainAct.class, null);
		main.bindAlias("shop-9", "bound");
		assertEquals("javascript:bound('shop-9',true);", lastUrl(main));
		main.unBindAlias("shop-9", "unbound");
		assertEquals("javascript:unbound('shop-9',true);", lastUrl(main));
		main.unBindAlias("shop-9", "unbound");
		assertEquals("javascript:unbound('shop-9',false);", lastUrl(main));
	}

	@Test
	public void pushMessageNotifiesOpensMainActAndReachesThePage() throws Exception {
		MainAct main = start(MainAct.class, null);
		// The payload is not JSON, so no notification is posted.
		pushIntentService().onReceiveMessageData(main, new GTTransmitMessage("not json".getBytes()));
		assertEquals(0, shadowOf(notifications()).size());

		String data = "{\"id\":\"o-7\",\"title\":\"新订单\",\"content\":\"您有一个新订单\"}";
		pushIntentService().onReceiveMessageData(main, new GTTransmitMessage(data.getBytes()));
		// The notification has id 1. Its content intent reopens MainAct and carries the raw JSON
		// as "pushData". The page gets only the "id" field, in double quotes.
		Notification notification = shadowOf(notifications()).getNotification(1);
		assertEquals("新订单", shadowOf(notification).getContentTitle().toString());
		assertEquals("您有一个新订单", shadowOf(notification).getContentText().toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainAct.class.getName(), open.getComponent().getClassName());
		assertEquals(data, open.getStringExtra("pushData"));
		waitFor(() -> "javascript:appPushProcess(\"o-7\");".equals(lastUrl(main)));
		assertPushDataStaysInTheApp();
	}

	/**
	 * A push with "bluePrint":true makes the app fetch the order's print content from the portal
	 * by id and print it.
	 */
	@Test
	public void pushedOrderToPrintIsPrintedWithItsContentFromThePortal() throws Exception {
		portal.putPrintContent("o-8", "小票 o-8\n");
		savePrinter();
		startWorkService();
		MainAct main = start(MainAct.class, null);
		String data = "{\"id\":\"o-8\",\"title\":\"新订单\",\"content\":\"请打印\",\"bluePrint\":true}";
		main.sendBroadcast(new Intent(SDK_ACTION).putExtra("action", 10001)
				.putExtra("payload", data.getBytes(StandardCharsets.UTF_8)));

		// The portal sends the content as UTF-8, but the printer bytes are compared with its
		// GB2312 encoding. The test asks printed() for exactly that many bytes.
		byte[] expected = "小票 o-8\n".getBytes("GB2312");
		assertArrayEquals(expected, printed(expected.length));
		assertPushDataStaysInTheApp();
		assertEquals("请打印", shadowOf(shadowOf(notifications()).getNotification(1)).getContentText().toString());
	}
}
