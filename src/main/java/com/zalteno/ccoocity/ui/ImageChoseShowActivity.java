/*
 * Previews a set of chosen images one per page and lets the user untick some of them. The intent's
 * "data" bundle carries a map from key to image path, and "maxNum" carries the selection limit.
 * set() inflates one page per entry in keySet order and records each key in dataTag at the same
 * index, and ischecked and dataSel are keyed by that page index. Back and Done both return the
 * keys of unticked pages under "list", with result codes 10 and 20.
 */
package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.util.PublicUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageChoseShowActivity extends BaseActivity {
	
	private ViewPager viewPager;
	private List<View> dataView = new ArrayList<View>();
	private ImageView back;
	private ImageView check;
	private TextView tag;
	private TextView save;

	/**
	 * Indices of pages the user has unticked, in untick order; they are mapped back to keys
	 * through dataTag when returning.
	 */
	private List<Integer> dataSel = new ArrayList<Integer>();
	private Map<String, String> map;
	private boolean flag;
	private List<String> dataTag = new ArrayList<String>();
	private PublicUtils utils;
	/**
	 * Static count of still-ticked images, starting at the map size; the check handler moves it by
	 * one per toggle.
	 */
	private static int hasitem;// 已选个数
	// 本页最多选择多少
	private int maxNum = 0;

	/**
	 * Page index to ticked state; onCreate sets every index to true.
	 */
	private Map<Integer, Boolean> ischecked = new HashMap<Integer, Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_chose_show_activity);
		map = (Map<String, String>) getIntent().getBundleExtra("data")
				.getSerializable("map");
		hasitem = map.size();
		Set<String> keySet = map.keySet();
		// Only the key count is used here, giving indices 0 to size-1 that line up with the page
		// order built in set().
		for (int i = 0; i < keySet.size(); i++) {
			ischecked.put(i, true);
		}
		maxNum = getIntent().getExtras().getInt("maxNum");
		init();
		set();
	}

	private void init() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		back = (ImageView) findViewById(R.id.back);
		check = (ImageView) findViewById(R.id.check);
		tag = (TextView) findViewById(R.id.tag);
		save = (TextView) findViewById(R.id.save);
		utils = new PublicUtils(getApplicationContext());
	}

	private void set() {
		tag.setText("1/" + map.size());
		save.setText("完成(" + map.size() + "/" + maxNum + ")");
		Set<String> set = map.keySet();
		for (Iterator<String> iterator = set.iterator(); iterator.hasNext();) {
			String key = iterator.next();
			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.photo_show_layout, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			imageView.setImageBitmap(utils.readBitMap(map.get(key)));
			dataTag.add(key);
			dataView.add(view);
		}

		// 返回
		back.setOnClickListener(new OnClickListener() {

			// Both branches send the same kind of result: the keys of unticked pages with code 10.
			public void onClick(View v) {
				List<String> backList = new ArrayList<String>();
				if (dataSel.size() > 0) {
					for (int i = 0; i < dataSel.size(); i++) {
						backList.add(dataTag.get(dataSel.get(i)));
					}
					Intent data = new Intent();
					data.putExtra("list", (Serializable) backList);
					setResult(10, data);
					finish();
				}
				
				Intent data = new Intent();
				data.putExtra("list", (Serializable) backList);
				setResult(10, data);
				finish();
			}
		});

		// 完成
		save.setOnClickListener(new OnClickListener() {

			// Done sends the same list under result code 20, so the caller can tell it apart from
			// Back.
			public void onClick(View v) {
				List<String> backList = new ArrayList<String>();
				for (int i = 0; i < dataSel.size(); i++) {
					backList.add(dataTag.get(dataSel.get(i)));
				}
				Intent data = new Intent();
				data.putExtra("list", (Serializable) backList);
				setResult(20, data);
				finish();
			}
		});

		// 选择
		check.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The page number is the part of the tag text "n/total" before the slash. For example,
				// "3/5" gives 3, which is map index 2.
				int position = Integer.parseInt(tag.getText().toString()
						.substring(0, tag.getText().toString().indexOf('/')));
				// A ticked page becomes unticked and joins dataSel, and an unticked one is ticked
				// again and leaves it; for example, with 3 ticked, unticking one brings hasitem to
				// 2.
				boolean b = ischecked.get(position - 1);
				if (b) {
					check.setImageResource(R.drawable.btn_choose_photo_n);
					if (!dataSel.contains(position - 1)) {
						dataSel.add(new Integer(position - 1));
					}
					hasitem--;
					save.setText("完成(" + hasitem + "/9)");
					ischecked.put(position - 1, false);
				} else {
					check.setImageResource(R.drawable.btn_choose_photo_s);
					if (dataSel.contains(position - 1)) {
						// Passing a boxed Integer selects remove(Object), so this deletes that
						// index value rather than the element at that list position.
						dataSel.remove(new Integer(position - 1));
					}
					hasitem++;
					save.setText("完成(" + hasitem + "/9)");
					ischecked.put(position - 1, true);
				}
			}
		});

		viewPager.setAdapter(new Adapter());
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageSelected(int position) {
				Integer po = new Integer(position);
				tag.setText((position + 1) + "/" + map.size());
				boolean b = ischecked.get(position);
				if (b) {
					check.setImageResource(R.drawable.btn_choose_photo_s);
				} else {
					check.setImageResource(R.drawable.btn_choose_photo_n);
				}
				// The count is rebuilt from ischecked on every page change rather than taken from
				// hasitem.
				int count = 0;
				for (int i = 0; i < map.size(); i++) {
					flag = ischecked.get(i);
					if (flag) {
						count++;
					}
				}
				save.setText("完成(" + count + "/9)");
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Serves the views inflated in set(); each view is its own page key, which isViewFromObject
	 * checks by identity.
	 */
	private class Adapter extends PagerAdapter {

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public int getCount() {
			return dataView.size();
		}

		public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
			arg0.removeView(dataView.get(arg1));
		}

		/**
		 * Defers to the base class, which reports every page as unchanged, so existing pages are
		 * kept on a data refresh.
		 */
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		public Object instantiateItem(ViewGroup arg0, int arg1) {
			arg0.addView(dataView.get(arg1));
			return dataView.get(arg1);
		}

	}
}
