/*
 * Reads image paths from the media store and makes centre-cropped thumbnails from local image
 * files.
 */
package com.zalteno.ccoocity.tools;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.zalteno.ccoocity.unity.GalleryEntity;

/**
 * 本地相册图片
 */
public class ImageFileTool {

	/**
	 * 相册中的图片，按添加时间先后
	 */
	public static List<GalleryEntity> queryGallery(Context context) {
		List<GalleryEntity> list = new ArrayList<GalleryEntity>();
		// Only the DATA column (the file path) is fetched, sorted ascending by DATE_ADDED, so the
		// oldest image comes first; a null cursor yields an empty list.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED);
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			GalleryEntity entity = new GalleryEntity();
			entity.setPath(cursor.getString(0));
			list.add(entity);
		}
		cursor.close();
		return list;
	}

	/**
	 * 按宽高取本地图片的缩略图（先按比例缩小解码，避免内存溢出）
	 */
	public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		int beWidth = options.outWidth / width;
		int beHeight = options.outHeight / height;
		// The smaller ratio keeps the decoded image at least as large as the target, e.g.
		// 4000x3000 to 200x200 gives min(20, 15) = 15; an image smaller than the target gives 0,
		// raised to 1.
		int be = Math.max(1, Math.min(beWidth, beHeight));
		options.inJustDecodeBounds = false;
		options.inSampleSize = be;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		if (bitmap == null) {
			return null;
		}
		// Crops and scales to exactly width x height and recycles the decoded bitmap.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
