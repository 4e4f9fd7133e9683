/*
 * Loads a thumbnail for one image path on a background thread and sets it on the given ImageView,
 * reusing bitmaps from a shared LRU cache keyed by path.
 */
package com.zalteno.ccoocity.tools;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

public class ImageLoadSd extends AsyncTask<String, String, Bitmap>{

	private ImageView image;
    private String path;
    private LruCache<String, Bitmap> mMemoryCache;
	
	public ImageLoadSd(ImageView image,String path,LruCache<String, Bitmap> mLruCache){
		this.image = image;
		this.path = path;
		this.mMemoryCache = mLruCache;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap mbitmap = mMemoryCache.get(path);
		if (null==mbitmap) {
			//直接加载大图会导致内存溢出，所以直接获取的bitmap首先经过缩小，然后返回  
			mbitmap = ImageFileTool.getImageThumbnail(path,150,150);
			// Checks the cache again before storing, so a bitmap cached for the same path by
			// another task in the meantime is kept.
			if (null==mMemoryCache.get(path)){
				mMemoryCache.put(path, mbitmap);
			}
		}
		return mbitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		// A null result leaves the view unchanged.
		if (null!=result) {
			image.setImageBitmap(result);
	  }
	}
	
}
