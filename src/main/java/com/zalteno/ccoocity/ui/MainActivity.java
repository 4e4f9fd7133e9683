/*
 * Builds its layout in code: a container that fills the space above a row of four equal buttons. A
 * tap on a button shows that tab's fragment in the container. Each fragment is created the first
 * time its tab opens, then kept in fragments and reused.
 */
package com.zalteno.ccoocity.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 旧版主界面
 * 
 * The tab screen of the older version: news, the service menu, the browse list and the user
 * settings, one fragment each. ReplySum and CircuseeSum count unread replies and mentions for
 * the message screen's badges.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * These static counters start at 0 and are shared by every screen. They are not changed here.
	 */
	public static int ReplySum = 0;
	public static int CircuseeSum = 0;

	private static final String[] TABS = { "资讯", "服务", "浏览", "设置" };
	private final Fragment[] fragments = new Fragment[TABS.length];
	private int containerId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		FrameLayout container = new FrameLayout(this);
		// The generated id lets the container be the target of the fragment transactions.
		containerId = View.generateViewId();
		container.setId(containerId);
		// Height 0 with weight 1 gives the container all the height that the button bar does not
		// use.
		root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		for (int i = 0; i < TABS.length; i++) {
			Button tab = new Button(this);
			tab.setText(TABS[i]);
			// The tag holds the tab's index, which onClick reads back.
			tab.setTag(i);
			tab.setOnClickListener(this);
			bar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(bar);
		setContentView(root);
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		showTab((Integer) v.getTag());
	}

	private void showTab(int index) {
		if (fragments[index] == null) {
			// 0 is news, 1 is the menu, 2 is browse, and any other index is settings.
			fragments[index] = index == 0 ? new NewsListFragment() : index == 1 ? new MenuFragment()
					: index == 2 ? new ScanFragment() : new UsersetFragment();
		}
		// replace takes the previous tab out of the container. commitAllowingStateLoss lets the
		// switch happen even after the state is saved, but then the switch may be lost on restore.
		getSupportFragmentManager().beginTransaction().replace(containerId, fragments[index]).commitAllowingStateLoss();
	}
}
