/*
 * Shows one user's posts and replies as two swipeable pages and lets the viewer switch pages by
 * swiping or by tapping the tab labels. The user name stored under "userName" in the "otheruser"
 * preferences is compared with the logged-in name to pick first-person or third-person tab labels.
 * The fragments in the list field back the pager adapter. Both the tap handler and the page
 * listener call setviewpage, which keeps the tab colours in step with the visible page.
 * MobclickAgent is told about each resume and pause.
 */
package com.zalteno.ccoocity.ui.percenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.ui.BbsFatieActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

public class UsernamePercenterActivity extends FragmentActivity implements OnClickListener{

	private ImageView btn_back_login_set_invi,imageView_myinvitation;
	private TextView tv_attention_message_invi,tv_news_message_invi;
	private ImageView user_name_message_a1,user_name_message_a2;
	private ViewPager viewpage_message_invi;
	/**
	 * Fragments in page order: index 0 is the posts page and index 1 the replies page. The adapter
	 * reads pages from this list by position, so the order must match the cases in setviewpage.
	 */
	private List<Fragment> list=new ArrayList<Fragment>();
	private SharedPreferences spf;
	private String userName,roleName;
	private String roleNam;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.user_name_percenter);
		btn_back_login_set_invi=(ImageView) findViewById(R.id.btn_back_login_set_invi);
		imageView_myinvitation=(ImageView) findViewById(R.id.imageView_myinvitation);
		tv_attention_message_invi=(TextView) findViewById(R.id.tv_attention_message_invi);
		tv_news_message_invi=(TextView) findViewById(R.id.tv_news_message_invi);
		user_name_message_a1=(ImageView) findViewById(R.id.user_name_message_a1);
		user_name_message_a2=(ImageView) findViewById(R.id.user_name_message_a2);
		viewpage_message_invi=(ViewPager) findViewById(R.id.viewpage_message_invi);
		// The "" default means userName is never null, so the equals call below cannot throw.
		spf=getApplicationContext().getSharedPreferences("otheruser", Context.MODE_PRIVATE);
		userName=spf.getString("userName","");
		roleName=new PublicUtils(getApplicationContext()).getUserName();
		// When the viewed profile is the logged-in user, the tabs read "my posts" and "my
		// replies". Otherwise they use the third-person "TA" labels.
		if(userName.equals(roleName)){
			tv_attention_message_invi.setText("我的帖子");
			tv_news_message_invi.setText("我的回复");
		}else{
			tv_attention_message_invi.setText("TA的帖子");
			tv_news_message_invi.setText("TA的回复");
		}
		// The order of these adds sets the page indexes that onClick and setviewpage rely on.
		list.add(new MyPercentFragment());
		list.add(new MyPercenterReplyFragment());
		btn_back_login_set_invi.setOnClickListener(this);
		imageView_myinvitation.setOnClickListener(this);
		tv_attention_message_invi.setOnClickListener(this);
		tv_news_message_invi.setOnClickListener(this);
		viewpage_message_invi.setAdapter(new NewspageAdapter(getSupportFragmentManager()));
		// Keeps the highlight in step when the user swipes rather than taps; only pages 0 and 1
		// exist.
		viewpage_message_invi.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				//当前滑动的页数
				switch (arg0) {
				case 0:
					setviewpage(0);
					break;
				case 1:
					setviewpage(1);
					break;
				default:
					break;
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics library sees each foreground period.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_login_set_invi:
			finish();
			break;
		case R.id.imageView_myinvitation:
			startActivity(new Intent(UsernamePercenterActivity.this,BbsFatieActivity.class));
			break;
		case R.id.tv_attention_message_invi:
			// The highlight is also set directly here rather than left only to the page-change
			// listener.
			viewpage_message_invi.setCurrentItem(0);
			setviewpage(0);
			break;
		case R.id.tv_news_message_invi:
			viewpage_message_invi.setCurrentItem(1);
			setviewpage(1);
			break;
		default:
			break;
		}
	}
	/**
	 * 设置滑动page的颜色
	 * @param id
	 */

	private void setviewpage(int id){
		switch (id) {
		case 0:
			tv_attention_message_invi.setTextColor(getResources().getColor(R.color.red_text));
			user_name_message_a1.setBackgroundColor(getResources().getColor(R.color.red_text));
			tv_news_message_invi.setTextColor(getResources().getColor(R.color.item_tv_title));
			user_name_message_a2.setBackgroundColor(getResources().getColor(R.color.white_message));
			break;
		case 1:
			tv_news_message_invi.setTextColor(getResources().getColor(R.color.red_text));
			user_name_message_a2.setBackgroundColor(getResources().getColor(R.color.red_text));
			tv_attention_message_invi.setTextColor(getResources().getColor(R.color.item_tv_title));
			user_name_message_a1.setBackgroundColor(getResources().getColor(R.color.white_message));
			break;
		default:
			break;
		}
	}

	/**
	 * Serves the fragments from the shared list, so getCount is always the list size (2 here).
	 */
	private class NewspageAdapter extends FragmentPagerAdapter {
		public NewspageAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}
		@Override
		public int getCount() {
			return list.size();
		}
	}

}
