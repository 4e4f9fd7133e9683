/*
 * Loads the photo at "imagefile", scaled to screen width, and keeps it as bitmap. Each rotate tap
 * replaces bitmap with a copy turned 90°. Save writes the current bitmap as JPEG at quality 90 and
 * returns result 200 with the new path.
 */
package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 处理一张照片(拍照或相册选出的)
 * 
 * Extra "imagefile": the photo's path. Shows it upright (Exif) at screen width; "旋转" turns it
 * by 90°. "确定" saves it as a JPEG beside the original ("c_" + name) and returns result 200 with
 * "file" = that path, which the caller uploads. "取消" returns nothing.
 */
public class ImageCreateActivity extends BaseActivity {

	public static final int RESULT_IMAGE = 200;

	private ImageView image;
	private Bitmap bitmap;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_create_activity);
		image = (ImageView) findViewById(R.id.image);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.check).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		path = getIntent().getStringExtra("imagefile");
		// If the photo cannot be read, the page closes before anything touches the null bitmap.
		bitmap = utils.getBitmapByWidth(path, getResources().getDisplayMetrics().widthPixels, 1);
		if (bitmap == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		image.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.check:// 旋转
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			// Each tap builds a new bitmap with width and height swapped, so four taps bring it
			// back to the start.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
					matrix, true);
			image.setImageBitmap(bitmap);
			break;
		case R.id.save:
			File src = new File(path);
			// For example, /x/a.jpg is saved as /x/c_a.jpg. An existing file with that name is
			// overwritten.
			File out = new File(src.getParentFile(), "c_" + src.getName());
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(out);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			} catch (IOException e) {
				Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
				// If the file cannot be opened, the page stays open and no result is set.
				return;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			Intent data = new Intent();
			data.putExtra("file", out.getPath());
			setResult(RESULT_IMAGE, data);
			finish();
			break;
		}
	}
}
