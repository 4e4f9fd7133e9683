/*
 * Wraps the shared universal-image-loader instance: every call goes through getLoader, which
 * initialises the singleton on first use, with an unlimited disk cache in the ImageCacheParams
 * folder if addImageCache ran first. loadImage shows a URL at a square target size with the
 * loading image as placeholder, empty and failure image; loadImage2 skips the size and memory
 * cache and blurs the result. The loader is process-wide, so whichever ImageFetcher initialises it
 * first fixes the configuration for all.
 */
package com.zalteno.ccoocity.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * 网络图片加载：按给定尺寸加载到ImageView，加载中显示占位图（由universal-image-loader下载和缓存）
 */
public class ImageFetcher {

	private Context mContext;
	private int mImageSize;
	private int mLoadingImage;
	private ImageCache.ImageCacheParams mCacheParams;

	/**
	 * @param imageSize 图片的目标宽高(px)
	 */
	public ImageFetcher(Context context, int imageSize) {
		mContext = context.getApplicationContext();
		mImageSize = imageSize;
	}

	/**
	 * 加载中显示的图片
	 */
	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	/**
	 * The FragmentManager is ignored; this only forwards to the single-argument form.
	 */
	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
		addImageCache(cacheParams);
	}

	/**
	 * 设置缓存目录；图片加载器还未初始化时用它初始化
	 */
	public void addImageCache(ImageCache.ImageCacheParams cacheParams) {
		// After the loader is already initialised this changes nothing, because getLoader only
		// configures an uninitialised loader.
		mCacheParams = cacheParams;
		getLoader();
	}

	/**
	 * 加载图片到ImageView
	 */
	public void loadImage(Object data, ImageView imageView) {
		if (imageView == null) {
			return;
		}
		String url = data == null ? null : String.valueOf(data);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(mLoadingImage).showImageForEmptyUri(mLoadingImage)
				.showImageOnFail(mLoadingImage).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// A size of 0 or less passes null, so no explicit target size is given.
		ImageSize size = mImageSize > 0 ? new ImageSize(mImageSize, mImageSize) : null;
		getLoader().displayImage(url, new ImageViewAware(imageView), options, size, null, null);
	}

	/**
	 * 加载图片并模糊显示（顶部背景图）
	 */
	public void loadImage2(Object data, ImageView imageView) {
		if (imageView == null) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(mLoadingImage).showImageForEmptyUri(mLoadingImage)
				.showImageOnFail(mLoadingImage).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.postProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bitmap) {
						// 缩小后再放大，得到模糊效果
						int w = Math.max(bitmap.getWidth() / 8, 1);
						int h = Math.max(bitmap.getHeight() / 8, 1);
						Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
						return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
					}
				}).build();
		getLoader().displayImage(data == null ? null : String.valueOf(data), imageView, options);
	}

	/**
	 * 清除内存缓存
	 */
	public void clearCache() {
		getLoader().clearMemoryCache();
	}

	private ImageLoader getLoader() {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(mContext);
			if (mCacheParams != null) {
				config.diskCache(new UnlimitedDiskCache(mCacheParams.diskCacheDir));
			}
			loader.init(config.build());
		}
		return loader;
	}
}
