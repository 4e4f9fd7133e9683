package com.zalteno.ccoocity.volley;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's one image client for the forum screens: loads a URL into an image view, cached in
 * memory and on disk, with an optional image while loading and one on failure (0 = none).
 */
public class MyHttpClient {
	private static MyHttpClient instance;
	private final ImageLoader loader;

	private MyHttpClient(Context context) {
		loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public static synchronized MyHttpClient getInstanse(Context context) {
		if (instance == null) {
			instance = new MyHttpClient(context);
		}
		return instance;
	}

	public void loadImage(String url, ImageView view) {
		loadImage(url, view, 0, 0);
	}

	public void loadImage(String url, ImageView view, int defaultImageResId, int errorImageResId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImageResId)
				.showImageForEmptyUri(errorImageResId)
				.showImageOnFail(errorImageResId)
				.cacheInMemory(true).cacheOnDisk(true).build();
		loader.displayImage(url, view, options);
	}
}
