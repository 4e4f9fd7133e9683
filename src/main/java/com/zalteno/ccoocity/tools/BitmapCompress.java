/*
 * Shrinks a local image in two stages: getimage1 decodes it subsampled so that its longer side
 * lands near the 480 or 800 limit, and getimage2 lowers JPEG quality in steps of 10 until the
 * result is at most 100 KB or quality reaches 10, then writes it to a temp file.
 */
package com.zalteno.ccoocity.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩：按尺寸缩小（不超过800x480），再按质量压到100KB以内
 */
public class BitmapCompress {

	private static final float MAX_HEIGHT = 800f;
	private static final float MAX_WIDTH = 480f;

	/**
	 * 按尺寸缩小后的图片
	 */
	public static Bitmap getimage1(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, newOpts);
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		int be = 1;
		// E.g. 1920x1080 is landscape, so be = (int)(1920/480) = 4; a 1080x1920 portrait gives
		// (int)(1920/800) = 2.
		if (w >= h && w > MAX_WIDTH) {
			be = (int) (w / MAX_WIDTH);
		} else if (w < h && h > MAX_HEIGHT) {
			be = (int) (h / MAX_HEIGHT);
		}
		newOpts.inJustDecodeBounds = false;
		newOpts.inSampleSize = Math.max(be, 1);
		return BitmapFactory.decodeFile(srcPath, newOpts);
	}

	/**
	 * 压缩后的图片存入缓存文件，返回其路径；失败时返回原路径
	 */
	public static String getimage2(String srcPath) {
		Bitmap bitmap = getimage1(srcPath);
		if (bitmap == null) {
			return srcPath;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// The size is compared in whole KB by integer division, so anything under 101 KB (103424
		// bytes) ends the loop.
		while (baos.toByteArray().length / 1024 > 100 && options > 10) {
			baos.reset();
			options -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		try {
			File file = File.createTempFile("compress", ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			out.write(baos.toByteArray());
			out.close();
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return srcPath;
		}
	}
}
