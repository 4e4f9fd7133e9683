/*
 * Runs the app's main screen: a bottom bar of five tabs whose fragments are created on first
 * selection and then hidden or shown, a left menu whose items all share one
 * MainCcooActivityLeftTurn listener, and a centre button that swaps the tab area for the link
 * page. initTabs copies the tab setup from the "cla" preferences into CcooApp, maps each channel
 * code to a label and a fragment, removes old tab fragments and shows tab 0. PublicUtils.flag
 * records whether the link page is open; onClick, onNewIntent and the back key read it to close
 * the page, and a new intent for another city rebuilds all tabs.
 */
package com.zalteno.ccoocity.ui.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.LifeFragment;
import com.zalteno.ccoocity.ui.PriviligeFragment;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.weidu.BbsWeiduFm;
import com.zalteno.ccoocity.ui.huodong.HuodongMainFragment;
import com.zalteno.ccoocity.ui.main.linkage.LinkFragment;
import com.zalteno.ccoocity.ui.main.mainTool.MainCcooActivityLeftTurn;
import com.zalteno.ccoocity.ui.my.MyMainFragment2;
import com.zalteno.ccoocity.ui.my.cover.CoverMainFragment;
import com.zalteno.ccoocity.ui.news.NewsMainFragment;
import com.zalteno.ccoocity.ui.tieba.TiebaMainFragment;
import com.zalteno.ccoocity.util.PublicUtils;

/**
 * 主界面: the city home (MainCcooFragment), three channel tabs chosen by the server
 * (CcooApp.MAINMENU1-3, prefs "cla") and the 我的 tab (MyMainFragment2), a left side menu
 * (MainCcooActivityLeftTurn) and the centre
 * button that shows the link page (LinkFragment in link_fraglayout).
 */
public class MainCcooActivity extends BaseFragmentActivity implements View.OnClickListener {

	/** 左侧菜单项 */
	private static final int[] LEFT_IDS = { R.id.mainccoo_myall_layout, R.id.mainccoo_main_layout,
			R.id.guanzhu_layout, R.id.fans_layout, R.id.mainccooactivity_set_layout,
			R.id.mainccoo_message_layout, R.id.mainccoo_baby_layout, R.id.mainccoo_dengji_layout,
			R.id.mainccoo_xunzhang_layout, R.id.mainccoo_chengshibi_layout, R.id.mainccoo_store_layout,
			R.id.mainccoo_renwu_layout, R.id.mainccoo_tiezi_layout, R.id.mainccoo_huodong_layout,
			R.id.mainccoo_class_layout, R.id.mainccoo_group_layout, R.id.mainccoo_collect_layout };

	private FrameLayout rightFrame;
	private LinearLayout bottomLayout;
	private FrameLayout linkLayout;
	private ImageView scanImageview;
	private TextView[] tabViews;
	/** 底部各页的栏目号: 0 首页, then MAINMENU1-3, then 6 我的 */
	private int[] tabCodes;
	/**
	 * fragments[i] belongs to tabCodes[i] and stays null until that tab is first shown; current is
	 * -1 while no tab is shown.
	 */
	private Fragment[] fragments;
	private int current = -1;
	/** The city the tabs were built for; a new one rebuilds them. */
	private int cityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_ccoo_activity);
		rightFrame = (FrameLayout) findViewById(R.id.mainactivity_right_frame);
		bottomLayout = (LinearLayout) findViewById(R.id.main_theall_right_bottom_layout);
		linkLayout = (FrameLayout) findViewById(R.id.link_fraglayout);
		scanImageview = (ImageView) findViewById(R.id.main_theall_right_scan_imageview);
		tabViews = new TextView[] { (TextView) findViewById(R.id.main_tab_home),
				(TextView) findViewById(R.id.main_tab_menu1), (TextView) findViewById(R.id.main_tab_menu2),
				(TextView) findViewById(R.id.main_tab_menu3), (TextView) findViewById(R.id.main_tab_my) };
		for (TextView tab : tabViews) {
			tab.setOnClickListener(this);
		}
		scanImageview.setOnClickListener(this);
		MainCcooActivityLeftTurn leftTurn = new MainCcooActivityLeftTurn(this);
		for (int id : LEFT_IDS) {
			findViewById(id).setOnClickListener(leftTurn);
		}
		// The link page starts closed, so the centre button first opens it.
		PublicUtils.flag = false;
		initTabs();
	}

	/** Reads the home config (as MainWelcomeActivity/MainLocationActivity save it) and shows the home tab. */
	private void initTabs() {
		// Kept in cityId so onNewIntent can tell when the city has changed.
		cityId = utils.getCityId();
		CcooApp.cityId = cityId;
		SharedPreferences sp = getSharedPreferences("cla", MODE_PRIVATE);
		// Each preference falls back to the current CcooApp value, so a missing key keeps whatever
		// the static already held.
		CcooApp.MAINFRAGMENT = sp.getInt("MAINFRAGMENT", CcooApp.MAINFRAGMENT);
		CcooApp.MAINMENU1 = sp.getInt("MAINMENU1", CcooApp.MAINMENU1);
		CcooApp.MAINMENU2 = sp.getInt("MAINMENU2", CcooApp.MAINMENU2);
		CcooApp.MAINMENU3 = sp.getInt("MAINMENU3", CcooApp.MAINMENU3);
		CcooApp.TGISOPEN = sp.getInt("TGISOPEN", CcooApp.TGISOPEN);
		// HomeType 0 is the city home; another known channel code makes that channel the home page.
		int home = getChannelName(CcooApp.MAINFRAGMENT) == null ? 0 : CcooApp.MAINFRAGMENT;
		// The last tab is 我的 (section 6, 个人).
		tabCodes = new int[] { home, CcooApp.MAINMENU1, CcooApp.MAINMENU2, CcooApp.MAINMENU3, 6 };
		// Tab 0 is always labelled 首页 even when home holds another channel code; tabs 1-4 are
		// hidden when their code has no name, e.g. a MAINMENU2 of 9 hides that tab.
		tabViews[0].setText("首页");
		for (int i = 1; i < tabCodes.length; i++) {
			String name = getChannelName(tabCodes[i]);
			tabViews[i].setText(name == null ? "" : name);
			tabViews[i].setVisibility(name == null ? View.GONE : View.VISIBLE);
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// On a rebuild the previous city's fragments are removed; on first creation fragments is
		// null, so any fragments the fragment manager restored under tags tab0 to tab4 are removed
		// instead, leaving no duplicates under the new ones.
		if (fragments != null) {
			for (Fragment f : fragments) {
				if (f != null) {
					ft.remove(f);
				}
			}
		} else {
			for (int i = 0; i < tabCodes.length; i++) {
				Fragment f = fm.findFragmentByTag("tab" + i);
				if (f != null) {
					ft.remove(f);
				}
			}
		}
		// commitAllowingStateLoss lets this run from onNewIntent even after the activity state has
		// been saved.
		ft.commitAllowingStateLoss();
		fragments = new Fragment[tabCodes.length];
		// current is reset so showTab(0) does not return early when tab 0 was already selected.
		current = -1;
		showTab(0);
	}

	/** 栏目号 -> 名称 (the PageTurnUtils sections / MainAllActivity TAGs); null for an unknown code. */
	private static String getChannelName(int code) {
		// Codes 8-13 and anything above 14 have no name, which hides a tab or makes the home page
		// fall back to code 0.
		switch (code) {
		case 0:
			return "首页";
		case 1:
			return "论坛";
		case 2:
			return "贴吧";
		case 3:
			return "秀场";
		case 4:
			return "城事";
		case 5:
			return "分类";
		case 6:
			return "我的";
		case 7:
			return "名店";
		case 14:
			return "活动";
		default:
			return null;
		}
	}

	/**
	 * Code 0 and any code without a case give the city home MainCcooFragment.
	 */
	private static Fragment createFragment(int code) {
		switch (code) {
		case 1:
			return new BbsWeiduFm();
		case 2:
			return new TiebaMainFragment();
		case 3:
			return new CoverMainFragment();
		case 4:
			return new NewsMainFragment();
		case 5:
			return new LifeFragment();
		case 6:
			return new MyMainFragment2();
		case 7:
			return new PriviligeFragment();
		case 14:
			return new HuodongMainFragment();
		default:
			return new MainCcooFragment();
		}
	}

	private void showTab(int index) {
		// Re-selecting the tab already shown does nothing.
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0 && fragments[current] != null) {
			ft.hide(fragments[current]);
		}
		// A tab's fragment is added once, under the tag initTabs searches for; later selections
		// only show it, so its state survives tab switching.
		if (fragments[index] == null) {
			fragments[index] = createFragment(tabCodes[index]);
			ft.add(R.id.mainactivity_right_frame, fragments[index], "tab" + index);
		} else {
			ft.show(fragments[index]);
		}
		ft.commitAllowingStateLoss();
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setSelected(i == index);
		}
		current = index;
	}

	/** 打开快捷页; LinkPageGridViewAdapter.closeLinkPage closes it the same way as closeLinkPage here. */
	private void openLinkPage() {
		// LinkFragment is added only the first time; later openings just make its container
		// visible again.
		if (getSupportFragmentManager().findFragmentById(R.id.link_fraglayout) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.link_fraglayout, new LinkFragment())
					.commitAllowingStateLoss();
		}
		rightFrame.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		linkLayout.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.revolve);
		// setFillAfter keeps the button in its rotated position after the animation; closeLinkPage
		// plays return_revolve to turn it back.
		animation.setFillAfter(true);
		scanImageview.startAnimation(animation);
		PublicUtils.flag = true;
	}

	private void closeLinkPage() {
		rightFrame.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		linkLayout.setVisibility(View.GONE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.return_revolve);
		animation.setFillAfter(true);
		scanImageview.startAnimation(animation);
		PublicUtils.flag = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_theall_right_scan_imageview:
			if (PublicUtils.flag) {
				closeLinkPage();
			} else {
				openLinkPage();
			}
			break;
		case R.id.main_tab_home:
			showTab(0);
			break;
		case R.id.main_tab_menu1:
			showTab(1);
			break;
		case R.id.main_tab_menu2:
			showTab(2);
			break;
		case R.id.main_tab_menu3:
			showTab(3);
			break;
		case R.id.main_tab_my:
			showTab(4);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// A new intent always returns from the link page to the tabs.
		if (PublicUtils.flag) {
			closeLinkPage();
		}
		// Started again with FLAG_ACTIVITY_CLEAR_TOP after a city change: rebuild for the new city.
		if (utils.getCityId() != cityId) {
			initTabs();
		} else {
			// Same city: the tabs are kept and the home tab is brought forward.
			showTab(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the link page is open, back closes it instead of leaving the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && PublicUtils.flag) {
			closeLinkPage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
