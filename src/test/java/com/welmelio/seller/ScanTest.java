/*
 * Tests one scan from start to end. The page's scan call starts CaptureActivity for a result, and
 * synthetic camera preview frames are fed to that activity. Its result is then passed back to
 * MainAct, which hands the decoded text to a JavaScript callback.
 */
package com.welmelio.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welmelio.seller.ui.MainAct;
import com.welmelio.seller.zbar.CaptureActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Scanning a QR code for the page. */
public class ScanTest extends AppTest {

	/** a preview frame (NV21) of the given size; with text, a QR code of it in the corner */
	private static byte[] frame(Camera.Size size, String text) throws Exception {
		// An NV21 frame is a full-size Y plane followed by interleaved chroma at half resolution,
		// so its size is w*h*3/2. For example, 640x480 gives 307200 + 153600 = 460800 bytes.
		// Filling with 255 makes every pixel white.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		if (text != null) {
			int side = Math.min(size.width, size.height);
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
			// Draws the code only in the Y plane, from the top-left corner; each row starts at y *
			// width. With side = min(w, h), the code always fits.
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
				}
			}
		}
		return frame;
	}

	@Test
	public void scanDecodesACameraFrameAndGivesThePageTheText() throws Exception {
		MainAct main = start(MainAct.class, null);
		main.scan("scanned");
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		// setup() runs create, start and resume, which opens the camera. The test reads that
		// camera from the private field "camera".
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, request).setup();
		CaptureActivity capture = controller.get();
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();

		// A blank frame decodes to nothing, so the activity stays open. The QR frame makes it
		// finish.
		shadowOf(camera).invokePreviewCallback(frame(size, null));
		assertFalse(capture.isFinishing());
		shadowOf(camera).invokePreviewCallback(frame(size, "https://shop.example/o?id=7"));
		assertTrue(capture.isFinishing());
		// Running the rest of the lifecycle must release the camera.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(camera).isReleased());

		// Sends the capture's result back to MainAct by hand. The page gets the text as a
		// JSON-style string, with each "/" escaped as "\/".
		shadowOf(main).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals("javascript:scanned(\"https:\\/\\/shop.example\\/o?id=7\");", lastUrl(main));
	}
}
