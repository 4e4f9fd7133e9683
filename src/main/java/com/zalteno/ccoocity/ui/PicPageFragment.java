/*
 * Shows one picture of a picture set in its own fragment, loading the URL given to
 * getPicPageFragment through an ImageEngine sized to the screen width. The URL travels in the
 * fragment arguments, is read in onCreate, where the engine is also built, and is submitted into
 * the image view in onCreateView. initImageLoader and its two helpers can instead reset the shared
 * ImageLoader with a disk cache in a given folder.
 */
package com.zalteno.ccoocity.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zalteno.ccoocity.imageutil.ImageEngine;

import java.io.File;

/**
 * 图集--
 *
 */
public class PicPageFragment extends Fragment {
	private static String IMAGEURL = "imgurl";
	private String imgurl;
    private ImageView imageView_pic_item_tuji;
    ImageLoader imageLoader01 = ImageLoader.getInstance();
    private ImageEngine imageEngine;
    private DisplayMetrics dm = new DisplayMetrics();
    
	/**
	 * Puts the URL in the arguments rather than a field, so it survives the fragment being
	 * recreated by the system.
	 */
	public static PicPageFragment getPicPageFragment(String img){
		PicPageFragment picfragment = new PicPageFragment();
		Bundle bundle = new Bundle();
		bundle.putString(IMAGEURL, img);
		picfragment.setArguments(bundle);
		return picfragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// The display width in pixels becomes the target size handed to ImageEngine.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		imageEngine = new ImageEngine(getActivity().getApplicationContext(), dm.widthPixels);
		if(bundle !=null){
            imgurl = bundle.getString(IMAGEURL);

        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.pic_page_item, container, false);
		imageView_pic_item_tuji=(ImageView) view.findViewById(R.id.imageView_pic_item_tuji);
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		imageEngine.submit(imgurl, imageView_pic_item_tuji);
		return view;
	}
	/**
	 * Reconfigures the shared ImageLoader singleton; an initialized instance is destroyed first,
	 * since init on an already initialized loader keeps its old configuration.
	 */
	public ImageLoader initImageLoader(Context context, ImageLoader imageLoader, String dirName) {
		ImageLoader i= ImageLoader.getInstance();
		if(i.isInited()){
			i.destroy();
		}
		i.init(initImageLoaderConfig(context,dirName));
		return i;
	}

	private ImageLoaderConfiguration initImageLoaderConfig(Context context, String dirName) {
		// Three loader threads at NORM_PRIORITY - 2, last-in-first-out so the latest requested
		// images load first, one cached size per image in memory, and an unlimited disk cache
		// under dirName with MD5 file names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(3) // default
				.memoryCacheSize(getMemoryCacheSize(context)).denyCacheImageMultipleSizesInMemory() // 缓存容量
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).discCache(new UnlimitedDiskCache(new File(dirName)))// 自定义缓存路径
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		return config;
	}

	/**
	 * Takes one eighth of the app memory class in megabytes, as bytes: 64 gives 8 * 1024 * 1024 =
	 * 8388608, and integer division makes 20 give 2 MB; before Eclair it is a fixed 2 MB.
	 */
	private int getMemoryCacheSize(Context context) {
		int memoryCacheSize;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
			memoryCacheSize = (memClass / 8) * 1024 * 1024;
		} else {
			memoryCacheSize = 2 * 1024 * 1024;
		}
		return memoryCacheSize;
	}
}
