/*
 * Builds universal-image-loader display options and shows images through the shared ImageLoader
 * singleton, which must be initialized before loadCommenImage runs. The two-argument overload
 * builds fresh common options on every call.
 */
package com.zalteno.ccoocity.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.ui.R;

/**
 * 图片加载（universal-image-loader，由CcooApp初始化）
 */
public class ImageLoaderTools {

	/**
	 * 常用的图片选项：加载中、无图、失败都显示默认图
	 */
	public static DisplayImageOptions getCommonOptions() {
		return getImageLoaderOptions().showImageOnLoading(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.bg_loading).showImageOnFail(R.drawable.bg_loading).build();
	}

	/**
	 * 缓存到内存和SD卡的选项，调用方再设默认图
	 */
	public static DisplayImageOptions.Builder getImageLoaderOptions() {
		// The builder is returned unbuilt so callers can add their own placeholders. RGB_565 drops
		// alpha to halve bitmap memory, and the Exif orientation is honoured.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565);
	}

	public static void loadCommenImage(String url, ImageView imageView) {
		loadCommenImage(url, imageView, getCommonOptions());
	}

	public static void loadCommenImage(String url, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
