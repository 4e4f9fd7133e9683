package com.zalteno.ccoocity.imageutil;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Loads images into views, decoded no larger than the given width (the screen's), cached in
 * memory and on disk; setLoadingImage sets what shows until an image arrives.
 */
public class ImageEngine {
	private final ImageLoader loader;
	private final ImageSize maxSize;
	private int loadingImage;

	public ImageEngine(Context context, int width) {
		loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		int size = width > 0 ? width : context.getResources().getDisplayMetrics().widthPixels;
		maxSize = new ImageSize(size, size);
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void submit(String url, ImageView imageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingImage).showImageForEmptyUri(loadingImage)
				.showImageOnFail(loadingImage).cacheInMemory(true).cacheOnDisk(true).build();
		loader.displayImage(url, new ImageViewAware(imageView), options, maxSize, null, null);
	}

	/** Empties the memory and disk caches. */
	public void clearCache() {
		loader.clearMemoryCache();
		loader.clearDiskCache();
	}
}
