/*
 * Checks the main screen's web portal under Robolectric. Each test starts MainAct itself and reads
 * the WebView's shadow for loaded URLs, history and invocation counts. The tests cover the bridge
 * setup, the header's progress and title, link handling, the more menu, back handling, file
 * choosing, image upload to a loopback HTTP server, and map routing. Results from other activities
 * are fed back by hand with receiveResult, the way the system would deliver them when those
 * activities finish.
 */
package com.welmelio.seller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.welmelio.seller.ui.MainAct;
import com.welmelio.seller.ui.MoreOperationActivity;
import com.welmelio.seller.ui.WebViewWithProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The portal screen. */
public class PortalTest extends AppTest {

	/**
	 * Expected home page: returning home loads it, and closing the menu leaves the view on it.
	 */
	private static final String LOGIN = "https://portal.seller-app.example/wx/seller/login.jhtml?fromAppId=";

	@Test
	public void portalHasTheBridgeUserAgentAndAHeaderWithTitleAndProgress() {
		MainAct main = start(MainAct.class, null);
		WebView web = webView(main);
		// The user agent must end with the bridge suffix and version 1.0.0. MainAct itself must be
		// the object exposed to JavaScript under welmelioAppBrigde.
		assertTrue(web.getSettings().getUserAgentString().endsWith(" welmelioBrigdeForAndroid/1.0.0"));
		assertSame(main, shadowOf(web).getJavascriptInterface("welmelioAppBrigde"));

		WebViewWithProgress frame = (WebViewWithProgress) web.getParent();
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		// 40 is below 100, so the horizontal bar shows and holds 40. At 100 the bar is hidden.
		chrome.onProgressChanged(web, 40);
		assertEquals(40, frame.getProgressBar().getProgress());
		assertEquals(View.VISIBLE, frame.getProgressBar().getVisibility());
		chrome.onProgressChanged(web, 100);
		assertEquals(View.GONE, frame.getProgressBar().getVisibility());
		chrome.onReceivedTitle(web, "订单管理");
		assertEquals("订单管理", frame.getTitleTv().getText().toString());

		// A link must be reported as handled and loaded into the same view.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://portal.shop.example/o"));
		assertEquals("https://portal.shop.example/o", lastUrl(main));
	}

	/** opens the header's more menu, taps a button, and hands the result back; gives the result code */
	private int more(MainAct main, int button) {
		main.findViewById(R.id.more_btn).performClick();
		// The request that opened the menu is fed back to main with the menu's result code,
		// standing in for the system's delivery after the menu finishes.
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		MoreOperationActivity menu = start(MoreOperationActivity.class, request);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.more_operation_layout).getVisibility());
		menu.findViewById(button).performClick();
		assertTrue(menu.isFinishing());
		shadowOf(main).receiveResult(request, shadowOf(menu).getResultCode(), null);
		return shadowOf(menu).getResultCode();
	}

	@Test
	public void moreMenuGoesHomeRefreshesAndCloses() {
		MainAct main = start(MainAct.class, null);
		webView(main).loadUrl("https://portal.shop.example/o");
		// Home reports result 1 and loads the home URL. Refresh reports 2 and reloads once. Close
		// reports a cancel and leaves the home URL in place.
		assertEquals(1, more(main, R.id.returnHomeBtn));
		assertEquals(LOGIN, lastUrl(main));
		assertEquals(2, more(main, R.id.refreshBtn));
		assertEquals(1, shadowOf(webView(main)).getReloadInvocations());
		assertEquals(Activity.RESULT_CANCELED, more(main, R.id.colseBtn));
		assertEquals(LOGIN, lastUrl(main));
	}

	@Test
	public void backGoesBackInThePageThenAsksToExit() {
		MainAct main = start(MainAct.class, null);
		WebView web = webView(main);
		// With two history entries the view can go back, so the first back key steps back in the
		// page without a dialog. The second back key finds no history left, so goBack stays at one
		// call and the exit question appears.
		shadowOf(web).pushEntryToHistory(LOGIN + "1");
		shadowOf(web).pushEntryToHistory("https://portal.shop.example/o");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals("确认退出", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void fileChooserGetsThePickedUriOrNull() {
		MainAct main = start(MainAct.class, null);
		WebView web = webView(main);
		List<Uri[]> answers = new ArrayList<>();
		Uri picked = Uri.parse("content://media/external/images/media/7");

		// An OK pick with a Uri must reach the page as a one-element array. A cancelled pick must
		// reach it as null.
		shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		// MainAct is expected to wrap the pick in a system chooser intent.
		assertEquals(Intent.ACTION_CHOOSER, request.getAction());
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));

		shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

		assertArrayEquals(new Uri[] { picked }, answers.get(0));
		assertNull(answers.get(1));
	}

	/** taps the upload popup's button and gives the intent it started */
	private static Intent choose(MainAct main, int button) {
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	/** picks the image from the gallery through the upload popup */
	private static void pickImage(MainAct main, File image) {
		Intent request = choose(main, R.id.pickPhotoBtn);
		assertEquals(Intent.ACTION_PICK, request.getAction());
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
	}

	@Test
	public void uploadImagePostsThePickedImageAndGivesThePageTheAnswer() throws Exception {
		List<String> posts = new ArrayList<>();
		String[] answer = { "{\"ret\":\"0\",\"url\":\"a.jpg\"}" };
		// A loopback server on a free port records each request body decoded as ISO-8859-1, which
		// maps every byte to one char so binary parts survive. It replies with whatever answer[0]
		// holds at that moment.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/upload", exchange -> {
			posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
			byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			MainAct main = start(MainAct.class, null);
			File image = new File(main.getCacheDir(), "shop.jpg");
			try (OutputStream out = new FileOutputStream(image)) {
				// A real 8x8 JPEG gives the upload genuine image content.
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";

			main.uploadImage(url, "uploaded");
			pickImage(main, image);
			// The server's JSON reply is expected to reach the page callback as one escaped
			// JavaScript string argument.
			waitFor(() -> lastUrl(main).startsWith("javascript:uploaded("));
			assertEquals("javascript:uploaded(\"{\\\"ret\\\":\\\"0\\\",\\\"url\\\":\\\"a.jpg\\\"}\");", lastUrl(main));
			// The multipart part must be named file, carry the image's full path as filename and
			// declare a JPEG content type.
			assertTrue(posts.get(0).contains("name=\"file\"; filename=\"" + image.getPath() + "\""));
			assertTrue(posts.get(0).contains("image/jpeg"));

			// A reply that is not the expected JSON must reach the page as ret 1.
			answer[0] = "busy";
			main.uploadImage(url, "again");
			pickImage(main, image);
			waitFor(() -> lastUrl(main).startsWith("javascript:again("));
			assertEquals("javascript:again(\"{\\\"ret\\\":\\\"1\\\"}\");", lastUrl(main));

			// The camera path needs mounted external storage. The test copies the image to the
			// EXTRA_OUTPUT file before reporting success, as a camera app would.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			main.uploadImage(url, "photo");
			Intent camera = choose(main, R.id.takePhotoBtn);
			File photo = new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
			photo.getParentFile().mkdirs();
			Files.copy(image.toPath(), photo.toPath());
			shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
			waitFor(() -> lastUrl(main).startsWith("javascript:photo("));
			assertTrue(posts.get(2).contains("filename=\"" + photo.getPath() + "\""));

			// A cancelled pick must not post: after pending tasks finish, the server has still
			// seen only three uploads.
			main.uploadImage(url, "cancelled");
			shadowOf(main).receiveResult(choose(main, R.id.pickPhotoBtn), Activity.RESULT_CANCELED, null);
			finishAsyncTasks();
			assertEquals(3, posts.size());

			// With the server stopped, the failed request must also reach the page as ret 1.
			server.stop(0);
			main.uploadImage(url, "down");
			pickImage(main, image);
			waitFor(() -> lastUrl(main).startsWith("javascript:down("));
			assertEquals("javascript:down(\"{\\\"ret\\\":\\\"1\\\"}\");", lastUrl(main));
		} finally {
			// Stopping again in finally releases the port even when an assertion fails earlier.
			server.stop(0);
		}
	}

	@Test
	public void navigationOpensTheWalkingRouteWithBothPoints() {
		MainAct main = start(MainAct.class, null);
		// Each point is passed as longitude then latitude, and the route Uri must carry it as
		// latitude,longitude: 116.4 and 39.9 become origin 39.9,116.4.
		main.navigation("116.4", "39.9", "116.41", "39.91");
		Intent route = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		assertEquals("39.9,116.4", route.getData().getQueryParameter("origin"));
		assertEquals("39.91,116.41", route.getData().getQueryParameter("destination"));
		assertEquals("walking", route.getData().getQueryParameter("mode"));
	}
}
