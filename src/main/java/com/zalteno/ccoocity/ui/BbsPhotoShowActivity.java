/*
 * Shows a list of image URLs full screen, one BbsShowPhotoFragment per page, with a
 * "current/total" counter. number follows the page shown, and Save downloads the image at that
 * index. The list is filled before the pager gets its adapter, and it does not change afterwards.
 */
package com.zalteno.ccoocity.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.service.Myimagelod;
import com.zalteno.ccoocity.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 看图：全屏翻看一组图片
 * 
 * Extras "list" (a Serializable List<String> of image URLs), "title" and "num" (the page to open
 * at). The same screen as classify/BbsPhotoShowActivity, which fetches its list instead; Save
 * downloads the photo on screen.
 */
public class BbsPhotoShowActivity extends BaseFragmentActivity {

	private TextView one;
	/**
	 * The images are copied from the extra, so a missing extra leaves an empty list.
	 */
	private List<String> list = new ArrayList<String>();
	/** 当前页 */
	private int number;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bbs_photo_show);
		List<String> data = (List<String>) getIntent().getSerializableExtra("list");
		if (data != null) {
			list.addAll(data);
		}
		int num = getIntent().getIntExtra("num", 0);
		// A start page out of range falls back to 0. For example, num 5 with 3 images opens the
		// first image.
		if (num < 0 || num >= list.size()) {
			num = 0;
		}
		((TextView) findViewById(R.id.tu_photo_show)).setText(getIntent().getStringExtra("title"));
		one = (TextView) findViewById(R.id.one);
		((TextView) findViewById(R.id.all)).setText("/" + list.size());
		findViewById(R.id.shangchuan_image_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.shangchuanSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no images there is nothing to save.
				if (list.size() > 0) {
					Toast.makeText(BbsPhotoShowActivity.this, "保存中...", Toast.LENGTH_SHORT).show();
					new Myimagelod().imageDownload(list.get(number), "/ccoo/ccoocity/photo",
							BbsPhotoShowActivity.this);
				}
			}
		});
		HackyViewPager viewpager = (HackyViewPager) findViewById(R.id.viewpager);
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The page counter is 1-based, so position 2 shows "3".
				number = position;
				one.setText((position + 1) + "");
			}
		});
		viewpager.setAdapter(new Adapter(getSupportFragmentManager()));
		// The start page is set by hand here instead of through the listener. With an empty list
		// the counter reads "0/0".
		number = num;
		one.setText(list.isEmpty() ? "0" : (num + 1) + "");
		viewpager.setCurrentItem(num);
	}

	/** 每页一个BbsShowPhotoFragment(参数url) */
	private class Adapter extends FragmentStatePagerAdapter {

		public Adapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentStatePagerAdapter may drop pages that are far away and call this again, so
			// each page gets only its URL as an argument.
			BbsShowPhotoFragment fragment = new BbsShowPhotoFragment();
			Bundle bundle = new Bundle();
			bundle.putString("url", list.get(position));
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}
}
