/*
 * Shows one topic's tabs as a horizontal strip of title views above a ViewPager, with fragments
 * built from the same titles. onCreate reads the titles, start index, share text and image, topic
 * id ztid and module list from the Intent. It then runs init (find views), initialize (build tabs
 * and fragments in matching order), setting (select the start tab) and monitor (attach listeners).
 * Tab clicks and page swipes both go through SetTitlesdao, which recolours the strip, moves the
 * pager and calls setpost on the chosen fragment. The tab list and fragmentlist share indexes, and
 * the adapter serves fragments straight from fragmentlist.
 */
package com.zalteno.ccoocity.ui.classify;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classifyinfo.mUserList;
import com.zalteno.ccoocity.ui.release.ReleasemainActivity;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @功能描述:专题活动
 */
public class SpeciaZthdActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView tv_back;
	private TextView tv_title;
	private ImageView btn_map;
	private ImageView btn_search;
	private HorizontalScrollView horizontal_Scroll1;
	private LinearLayout linea_daohang_title;
	
	private ViewPager  imageView_flats_xlp;
	/**
	 * Module descriptors from the "titlea1" extra. Titles that match none of the fixed names are
	 * looked up here by module name, both when pages are built and when a tab is selected.
	 */
	private  ArrayList<mUserList>  mUserList=new ArrayList<mUserList>();
	private String[] titles;
	/**
	 * Index of the tab to open first. It defaults to 0 when the Intent lacks it.
	 */
	private int titleaint;
	
	/**
	 * Tab views in title order, so index i is tab i. The adapter's page count comes from this
	 * list.
	 */
	private ArrayList<LinearLayout> list = new ArrayList<LinearLayout>();
	String[] titles1 = { "专题介绍", "专题动态", "活动报名", "专题图集", "专题视频 ", "专题没有商品展示", "赞助商",
			"分贴互动", "网友留言", "自定模块" };
	ShareDialogTool shareTool;
	private String biaotis;
	private String images;
	private int ztid;
	List<Fragment> fragmentlist = new ArrayList<Fragment>();
	NewspageAdapter pagedapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classify_zthd_info);
		shareTool = new ShareDialogTool(this, this, 249, 0);
		Intent intent = this.getIntent();
		if (intent != null) {
			titles = intent.getStringArrayExtra("titlea");
			titleaint = intent.getIntExtra("titleaint", 0);
			biaotis = intent.getStringExtra("biaotis");
			images = intent.getStringExtra("images");
			ztid=intent.getIntExtra(SpeciaZtActivity.SPECIAZT, 0);
			Bundle extras = intent.getExtras();
			if (extras != null)
				mUserList = (ArrayList<mUserList>) extras.getSerializable("titlea1");
		}
		
		// Without a titles array no views are looked up or wired, so only the bare layout is
		// shown.
		if (titles != null) {
			init();
			initialize();
			setting();
			monitor();
			// The scroll to the start tab is tried after 10 ms and then every 100 ms. It is posted
			// to the scroll view so it runs on the UI thread after the tabs are added, and the
			// first run cancels the timer. The x position is shifted left by 4 px and is used only
			// when CcooApp.sdkflag is set.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					horizontal_Scroll1.post(new Runnable() {
						@SuppressLint("NewApi")
						public void run() {
							if (CcooApp.sdkflag)
								horizontal_Scroll1.smoothScrollTo(
										(int) list.get(titleaint).getX() - 4, 0);
							timer.cancel();
						}
					});
				}
			}, 10, 100);
		}
	}

	private void init() {
		imageView_flats_xlp = (ViewPager) findViewById(R.id.imageView_flats_xlp);
		horizontal_Scroll1 = (HorizontalScrollView) findViewById(R.id.horizontal_Scroll1);
		linea_daohang_title = (LinearLayout) findViewById(R.id.linea_daohang_title);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_search = (ImageView) findViewById(R.id.btn_search);
		// The search button is hidden here, though monitor still attaches its click listener.
		btn_search.setVisibility(View.GONE);
		btn_map = (ImageView) findViewById(R.id.btn_map);
		btn_map.setBackgroundResource(R.drawable.pointpop_select);
	}

	private void initialize() {
		tv_title.setText("专题活动");
		btn_search.setBackgroundResource(R.drawable.btn_edit);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Only the first tab starts red, whatever titleaint is; setting() then recolours the strip
		// for the real start tab.
		for (int i = 0; i < titles.length; i++) {
			View view = inflater.inflate(R.layout.classify_titles_item, null);
			TextView textView1 = (TextView) view.findViewById(R.id.textView1);
			textView1.setText(titles[i]);
			if (i == 0) {
				TextView textView2 = (TextView) view.findViewById(R.id.textView2);
				textView1.setTextColor(getResources().getColor(R.color.red_text));
				textView2.setBackgroundColor(getResources().getColor(R.color.red_text));
			}
			list.add((LinearLayout)view);
			linea_daohang_title.addView(view);
					
				// Each fixed title maps to a fixed fragment class. The order of adds must stay in
				// step with the tabs, because SetTitlesdao casts fragmentlist.get(post) to the
				// class chosen here for that title.
				if (titles[i].equals("专题介绍")) {
					fragmentlist.add(new Fragment_ztjs());
				} else if (titles[i].equals("网友留言")) {
					fragmentlist.add(new Fragment_ztly(ztid));
				}else if (titles[i].equals("专题图集")) {
					fragmentlist.add(new Fragment_zttj(ztid));
				} else if (titles[i].equals("专题视频")) {
					fragmentlist.add(new Fragment_zdmk("专题视频"));
				} else if (titles[i].equals("赞助商")) {
					fragmentlist.add(new Fragment_zdmk("赞助商"));
				}else if (titles[i].equals("分贴互动")) {
					fragmentlist.add(new Fragment_fthd(ztid));
				}else if (titles[i].equals("专题动态")) {
					fragmentlist.add(new Fragment_ztdt(ztid));
				}else if (titles[i].equals("活动报名")) {
					fragmentlist.add(new Fragment_zdmk("活动报名"));
				} else if (titles[i].equals("自定模块")) {
					fragmentlist.add(new Fragment_zdmk("自定模块"));
				} else {
					// Other titles are matched by module name in mUserList. Type 1 gets a
					// Fragment_zdmk labelled with the title and type, while types 2 to 4 get a
					// module fragment built from ztid, module name and MID. before lets the check
					// below see that nothing was added, either because no entry matched or because
					// the type was unhandled, and fall back to a plain Fragment_zdmk.
					int before = fragmentlist.size();
					for (int j = 0; j < mUserList.size(); j++) {
						if (mUserList.get(j).getModuleName().equals(titles[i])) {
							switch (mUserList.get(j).getTypeID()) {
							case 1:
									fragmentlist.add(new Fragment_zdmk(titles[i]+"类别-->"+mUserList.get(j).getTypeID()));
								break;
							case 2:
								fragmentlist.add(new Fragment_ztdt_zdmk(ztid,mUserList.get(j).getModuleName(),mUserList.get(j).getMID()));
								break;
							case 3:
								fragmentlist.add(new Fragment_zttj_zdmk(ztid,mUserList.get(j).getModuleName(),mUserList.get(j).getMID()));
								break;
							case 4:
								fragmentlist.add(new Fragment_rwjj_zdmk(ztid,mUserList.get(j).getModuleName(),mUserList.get(j).getMID()));
								break;
							}
						}
					}
					if (fragmentlist.size() == before)
						fragmentlist.add(new Fragment_zdmk(titles[i]));
				}
			
		}
		// The adapter is set only once fragmentlist is complete, since getItem reads it by index.
		pagedapter = new NewspageAdapter(getSupportFragmentManager());
		imageView_flats_xlp.setAdapter(pagedapter);
	}

	private void setting() {
		// If the start title is "专题介绍", the activity closes at once, because SetTitlesdao finishes
		// on that title.
		SetTitlesdao(titleaint);
	}

	private void monitor() {
		tv_back.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		for (int i = 0; i < list.size(); i++) {
			// The loop index is copied to a final local so each listener keeps its own tab index.
			final int post = i;
			list.get(i).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SetTitlesdao(post);
				}
			});
		}

		imageView_flats_xlp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Swipes take the same path as tab clicks, so recolouring and setpost happen
				// either way.
				SetTitlesdao(arg0);
			}
		});
	}

	/**
	 *---标题头改变
	 */
	@SuppressLint("NewApi")
	private void SetTitlesdao(int post) {
		for (int i = 0; i < list.size(); i++) {
			TextView textView1 = (TextView) list.get(i).getChildAt(0);
			TextView textView2 = (TextView) list.get(i).getChildAt(1);
			if (post != i) {
				textView1.setTextColor(getResources().getColor(
						R.drawable.btn_atten));
				textView2.setBackgroundColor(getResources().getColor(
						R.color.white_message));
			} else {
				if (CcooApp.sdkflag)
					horizontal_Scroll1.smoothScrollTo(
							(int) list.get(i).getX() - 4, 0);
				// On a tab click this changes the page, and the pager's listener calls back in
				// with the same index. In that nested call the page is already current, so the
				// pager dispatches no further change.
				imageView_flats_xlp.setCurrentItem(post);
				textView1.setTextColor(getResources()
						.getColor(R.color.red_text));
				textView2.setBackgroundColor(getResources().getColor(
						R.color.red_text));
			}
		}
		// Selecting "专题介绍" finishes the activity instead of showing a page. Pages built as
		// Fragment_zdmk, including type 1 modules and the fallback, get no setpost call.
		if (titles[post].equals("专题介绍")) {
			finish();
		} else if (titles[post].equals("网友留言")) {
			((Fragment_ztly) fragmentlist.get(post)).setpost();
		} else if (titles[post].equals("专题动态")) {
			((Fragment_ztdt) fragmentlist.get(post)).setpost();
		} else if (titles[post].equals("专题图集")) {
			((Fragment_zttj) fragmentlist.get(post)).setpost();
		} else if(titles[post].equals("分贴互动")){
			((Fragment_fthd)fragmentlist.get(post)).setpost();
		}else {
			// The match by module name and type repeats the one in initialize, so the cast finds
			// the class built there.
			for (int j = 0; j < mUserList.size(); j++) {
				if (mUserList.get(j).getModuleName().equals(titles[post])) {
					switch (mUserList.get(j).getTypeID()) {
					case 2:
						((Fragment_ztdt_zdmk) fragmentlist.get(post)).setpost();
						break;
					case 3:
						((Fragment_zttj_zdmk) fragmentlist.get(post)).setpost();
						break;
					case 4:
						((Fragment_rwjj_zdmk) fragmentlist.get(post)).setpost();
						break;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			Intent mreleamainIntent = new Intent(this, ReleasemainActivity.class);
			mreleamainIntent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
			startActivity(mreleamainIntent);
			break;
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_map:
			String sharetitle=biaotis;
			// The share link joins the city host from PublicUtils, a fixed topic page path and
			// ztid as the id parameter. For example, ztid 57 makes the link end with id=57.
			String shareurl="http://"+new PublicUtils(getApplicationContext()).getCityUrl()+"/bbs/ztshow.aspx?id="+ztid;
			String shareimgurl=images;
			String sharecon=biaotis;
			shareTool.show(sharetitle,shareurl,shareimgurl,sharecon);
			break;
		default:
			break;
		}
	}

	/**
	 * 友盟统计
	 */
	protected void onResume() {
		super.onResume();
		// Umeng session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	 /**
	  * Hands out the fragments prebuilt in initialize rather than creating them on demand.
	  */
	 private class NewspageAdapter extends FragmentPagerAdapter {
         public NewspageAdapter(FragmentManager fm) {
                super(fm);
         }
         @Override
         public Fragment getItem(int position) {
                return fragmentlist.get(position);
         }
         @Override
         public int getItemPosition(Object object) {
                 // POSITION_NONE makes the pager drop and re-add every page whenever
                 // notifyDataSetChanged is called.
                 return POSITION_NONE;
         }

         @Override
         public int getCount() {
                 // The count follows the tab list, not fragmentlist. The two agree when each title
                 // added exactly one fragment.
                 return list.size();
         }
}
}
