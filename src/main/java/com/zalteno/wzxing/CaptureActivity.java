package com.zalteno.wzxing;

import java.util.EnumMap;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zalteno.ccoocity.ui.AppWebActivity2;

/**
 * 扫一扫：相机预览中识别二维码（zxing）。识别出的文字作为结果"result"返回给调用方；
 * 是网址时用AppWebActivity2打开，否则显示出来。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Null whenever no camera is held; closeCamera relies on this, so it can be called more than
	 * once.
	 */
	private Camera camera;
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Latches on the first result, so only one page or dialog is ever opened.
	 */
	private boolean handled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		SurfaceView preview = new SurfaceView(this);
		root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		TextView hint = new TextView(this);
		hint.setText("将二维码放入框内，即可自动扫描");
		hint.setTextColor(0xffffffff);
		root.addView(hint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Decodes the code's text content as UTF-8.
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader.setHints(hints);
		// The camera is not opened here; surfaceCreated opens it once the preview surface exists.
		preview.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open returns null when the device has no back-facing camera, and then no
			// preview starts.
			camera = Camera.open();
			if (camera == null) {
				return;
			}
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// Armed after startPreview; a one-shot callback delivers only the next frame, so
			// frames never queue up behind a slow decode.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure such as the camera being in use releases whatever was already opened.
			closeCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared first, so no frame is delivered for a camera that is about
			// to be released.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 每帧预览数据（NV21）识别一次，未识别出时等下一帧
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The frame size comes from the current preview size, which the data layout follows.
		Camera.Size size = camera.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		if (text == null) {
			// Nothing was found, so the callback is re-armed for the next frame; scanning goes on
			// until a code is read or the camera closes.
			camera.setOneShotPreviewCallback(this);
		} else {
			handleResult(text);
		}
	}

	/**
	 * 从灰度（亮度）数据中识别二维码，识别不出时为null
	 */
	public String decode(byte[] data, int width, int height) {
		try {
			// The whole frame is used, with no crop and no mirroring. NV21 data starts with the
			// width*height luminance plane, which is all this source reads.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width,
					height, false);
			// Uses the hints set in onCreate; a frame with no code throws and ends in the catch,
			// giving null.
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (Exception e) {
			return null;
		} finally {
			// Resetting in finally keeps state from this attempt out of the next frame's decode.
			reader.reset();
		}
	}

	/**
	 * 处理识别结果
	 */
	public void handleResult(final String text) {
		if (handled) {
			return;
		}
		handled = true;
		// The result is set before either branch, so the caller gets the text whether the activity
		// finishes at once or after the dialog.
		setResult(RESULT_OK, new Intent().putExtra("result", text));
		// Only these two lowercase prefixes count as web addresses; any other text goes to the
		// dialog.
		if (text.startsWith("http://") || text.startsWith("https://")) {
			Intent intent = new Intent(this, AppWebActivity2.class);
			intent.putExtra("url", text);
			intent.putExtra("name", "扫描结果");
			startActivity(intent);
			finish();
		} else {
			// The dialog cannot be cancelled, so only its button closes it, and that finishes the
			// activity. No new frame is requested meanwhile.
			new AlertDialog.Builder(this).setTitle("扫描结果").setMessage(text)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setCancelable(false).show();
		}
	}
}
