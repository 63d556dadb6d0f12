/*
 * Reads a QR code from the camera preview. The camera opens on resume and is released on pause,
 * and the preview starts once the surface exists. Each preview frame goes to ZXing's QR reader
 * until one decodes; the activity then stops taking frames, sets its result and finishes.
 */
package com.welmelio.seller.zbar;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welmelio.seller.R;

import java.io.IOException;

/**
 * 扫描二维码：解码相机预览帧，找到后以结果码3返回内容(data)
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {

	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Camera.open returns the first back-facing camera, or null if there is none, and later
		// steps check for null.
		camera = Camera.open();
		if (camera != null) {
			camera.setPreviewCallback(this);
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before release so that no frame is delivered for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (camera != null) {
				// Preview starts only when the camera is open and the surface is ready. An
				// IOException while attaching leaves the preview off.
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			}
		} catch (IOException e) {
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The whole frame is used as the crop, and its leading Y plane is read as luminance
		// without a horizontal flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			// A ReaderException means this frame held no readable code. It is swallowed so that
			// the next frame is tried.
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			// Stopping further frames keeps a second decode from setting another result after this
			// one.
			camera.setPreviewCallback(null);
			Intent intent = new Intent();
			intent.putExtra("data", result.getText());
			setResult(3, intent);
			finish();
		} catch (ReaderException e) {
		}
	}
}
