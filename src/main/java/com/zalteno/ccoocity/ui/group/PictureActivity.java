/*
 * Shows a swipeable gallery of image URLs passed in the "imageList" extra, one image per ViewPager
 * page, with a "current/total" counter and a back button that finishes the activity. onCreate
 * reads the list and makes sure the shared ImageLoader is initialised before any page asks it for
 * an image. It then attaches PicAdapter, which builds a fresh ImageView per page and hands that
 * page's URL to the loader, while the page-change listener keeps the counter in step with the
 * pager.
 */
package com.zalteno.ccoocity.ui.group;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;

/**
 * Deal photos from GroupDetailActivity: the "imageList" (image URLs) shown one a page.
 */
public class PictureActivity extends BaseActivity {

	private List<String> imageList = new ArrayList<String>();
	private ImageLoader loader;
	private DisplayImageOptions options;
	private TextView tv_num;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_picture);
		Bundle bundle = getIntent().getExtras();
		// With no extras or no list, imageList keeps its empty default, so the pager has no pages
		// and the counter reads 0/0.
		if (bundle != null && bundle.getSerializable("imageList") != null) {
			imageList = (List<String>) bundle.getSerializable("imageList");
		}
		loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			CcooApp.initImageLoader(this);
		}
		// Images are cached on disk and in memory and decoded as RGB_565, two bytes per pixel
		// instead of four for ARGB_8888, which halves bitmap memory.
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();
		tv_num = (TextView) findViewById(R.id.tv_picture_num);
		ViewPager pager = (ViewPager) findViewById(R.id.vp_picture);
		pager.setAdapter(new PicAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based: with 3 images, selecting position 2 shows 3/3.
				tv_num.setText((position + 1) + "/" + imageList.size());
			}
		});
		// onPageSelected is not called for the page shown at start, so the first counter text is
		// set here.
		tv_num.setText((imageList.isEmpty() ? 0 : 1) + "/" + imageList.size());
		findViewById(R.id.btn_picture_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_picture_back) {
			finish();
		}
	}

	private class PicAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets its own ImageView, which is also the key object returned;
			// isViewFromObject compares by identity and destroyItem removes that same view.
			ImageView image = new ImageView(PictureActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			loader.displayImage(imageList.get(position), image, options);
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
