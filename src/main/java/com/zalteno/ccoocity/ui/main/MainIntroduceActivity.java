/*
 * Shows the intro pictures full-screen in a ViewPager, one ImageView per page. Only the last page
 * reacts to a tap: it opens the next screen according to the saved city and then closes this one.
 */
package com.zalteno.ccoocity.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;

/**
 * 引导页: shown once after install (MainWelcomeActivity saves MAININTRODUCE code). Tapping the last
 * page goes on as the welcome screen would: home with a saved city, else city location.
 */
public class MainIntroduceActivity extends BaseActivity {

	/**
	 * Pages follow this array's order, and the last entry is the page that leaves the intro, so
	 * adding or reordering drawables moves the exit.
	 */
	private int[] images = { R.drawable.main_intro1, R.drawable.main_intro2, R.drawable.main_intro3,
			R.drawable.main_intro4, R.drawable.main_intro5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_introduce_activity);
		ViewPager pager = (ViewPager) findViewById(R.id.main_intro_viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so a page matches
				// only its own view.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(MainIntroduceActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setImageResource(images[position]);
				// With five drawables only position 4 gets the listener, and the earlier pages do
				// nothing on tap.
				if (position == images.length - 1) {
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goOn();
						}
					});
				}
				// The adapter, not the pager, attaches the page, so the view must be added here
				// before it is returned.
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Undoes the addView above when the pager drops a page, so dropped pages do not
				// pile up in the container.
				container.removeView((View) object);
			}
		});
	}

	private void goOn() {
		// A city counts as saved only when its id is not -1 and its name is not empty; if either
		// is missing, the user goes to pick a location.
		if (utils.getCityId() != -1 && !utils.getCityName().equals("")) {
			startActivity(new Intent(this, MainCcooActivity.class));
		} else {
			startActivity(new Intent(this, MainLocationActivity.class));
		}
		// Finishing keeps Back from returning to the intro.
		finish();
	}
}
