/*
 * Hosts the week and month popularity rankings as two pages of a ViewPager, with tabs whose
 * colours follow the selected page. The title and the share content depend on
 * ShowListActivity.type, which is read but never set here. Types 0, 1 and 2 each have their own
 * title and share link. For any other value the layout's title stays and the share button does
 * nothing. The first button opens ShowPublishChoseActivity, and the back button finishes the
 * activity.
 */
package com.zalteno.ccoocity.ui.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 秀场人气排行榜页面，本周/上月切换
 * */
public class ShowTopListActivity extends FragmentActivity {
	private TextView title;
	private ImageView edit;
	private ImageView back;
	private LinearLayout layoutOne;
	private LinearLayout layoutTwo;
	private TextView textWeek;
	private TextView textMonth;
	private ImageView imageWeek;
	private ImageView imageMonth;
	private ViewPager viewpager;
	/**
	 * Pager pages in display order; a page's position is its index here.
	 */
	private List<Fragment> dataFra;

	private PublicUtils utils;
	private ShareDialogTool shareTool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_top_list_layout);
		init();
		set();
	}

	private void init() {
		title = (TextView) findViewById(R.id.tv_title);
		edit = (ImageView) findViewById(R.id.btn_edit);
		back = (ImageView) findViewById(R.id.btn_back);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		textWeek = (TextView) findViewById(R.id.text_week);
		textMonth = (TextView) findViewById(R.id.text_month);
		imageWeek = (ImageView) findViewById(R.id.image_week);
		imageMonth = (ImageView) findViewById(R.id.image_month);
		layoutOne = (LinearLayout) findViewById(R.id.layout_one);
		layoutTwo = (LinearLayout) findViewById(R.id.layout_two);
		dataFra = new ArrayList<Fragment>();
		utils = new PublicUtils(this);
		shareTool = new ShareDialogTool(this, this);
	}

	private void set() {
		// The same static type also sets classId in the fragments' requests. Values other than 0–2
		// leave the title unchanged.
		switch (ShowListActivity.type) {
		case 0:
			title.setText("[美女秀场]人气排行榜");
			break;
		case 1:
			title.setText("[帅男秀场]人气排行榜");
			break;
		case 2:
			title.setText("[萌宝秀场]人气排行榜");
			break;
		}
		edit.setVisibility(View.GONE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layoutOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ShowTopListActivity.this,
						ShowPublishChoseActivity.class));
			}
		});
		// Opens the share dialog with a title that starts with the city name, a link built from
		// the city host and a type-specific path, and a fixed caption. Types other than 0–2 show
		// nothing.
		layoutTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (ShowListActivity.type) {
				case 0:
					shareTool.show(utils.getCityName()
							+ "微封面[美女秀场]人气排行榜", "http://" + utils.getCityUrl()
							+ "/cover/mm/coverrank.aspx#1", "",
							"微封面[美女秀场]人气排行榜");
					break;
				case 1:
					shareTool.show(utils.getCityName() + "微封面[帅男]人气排行榜",
							"http://" + utils.getCityUrl()
									+ "/cover/gg/coverrank.aspx#1", "",
							"微封面[帅男秀场]人气排行榜");
					break;
				case 2:
					shareTool.show(utils.getCityName() + "微封面[萌宝]人气排行榜",
							"http://" + utils.getCityUrl()
									+ "/cover/bb/coverrank.aspx#1", "",
							"微封面[萌宝秀场]人气排行榜");
					break;
				}
			}
		});
		// The pager shows the pages in dataFra: the week list, then the month list.
		dataFra.add(new ShowTopFragmentWeek());
		dataFra.add(new ShowTopFragmentMonth());
		viewpager.setAdapter(new ViewpageAdapter(getSupportFragmentManager()));
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Position 0 marks the week tab red and greys the month tab and its underline. Any
				// other position does the reverse, which covers the two pages.
				if (position == 0) {
					textWeek.setTextColor(getResources().getColor(
							R.color.red_text));
					textMonth.setTextColor(getResources().getColor(
							R.color.item_tv_content));
					imageWeek.setBackgroundColor(getResources().getColor(
							R.color.red_text));
					imageMonth.setBackgroundColor(getResources().getColor(
							R.color.line));
				} else {
					textMonth.setTextColor(getResources().getColor(
							R.color.red_text));
					textWeek.setTextColor(getResources().getColor(
							R.color.item_tv_content));
					imageMonth.setBackgroundColor(getResources().getColor(
							R.color.red_text));
					imageWeek.setBackgroundColor(getResources().getColor(
							R.color.line));
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}

	/**
	 * Serves pages straight from dataFra, so the page count is the list size, two here.
	 */
	private class ViewpageAdapter extends FragmentPagerAdapter {

		public ViewpageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return dataFra.get(position);
		}

		@Override
		public int getCount() {
			return dataFra.size();
		}

	}

}
