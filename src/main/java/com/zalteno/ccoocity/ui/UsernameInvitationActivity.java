/*
 * Shows four pages of the user's forum content in a ViewPager with a row of tabs above it. Tapping
 * a tab text moves the pager to that index, and each page change runs setviewpage, which paints
 * the selected tab and its indicator red and resets the other three. The order of list is the only
 * link between a tab and its fragment, so the tab handlers, the setviewpage cases and the list
 * must stay in step. A separate post button opens a posting dialog on the first two pages and the
 * thread-publish screen on the last two.
 */
package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.ui.tieba.TiebaTieziFabuActivity;
import com.zalteno.ccoocity.util.BbsFaTieDialog;

import java.util.ArrayList;
import java.util.List;

public class UsernameInvitationActivity extends BaseFragmentActivity implements View.OnClickListener{
	private ImageView btn_back_login_set_invi;
	private ImageView imageView_myinvitation;
	private TextView tv_attention_message_invi;
	private TextView tv_news_message_invi;
	private TextView tv_theme_message_invi;
	private TextView tv_postbar_message_invi;
	/**
	 * Indicator bars under the tabs, a1 to a4 matching pages 0 to 3; only their background colour
	 * changes.
	 */
	private ImageView user_name_message_a1,user_name_message_a2,user_name_message_a3,user_name_message_a4;
	private ViewPager viewpage_message_invi;
	/**
	 * Fragments are created once in onCreate; the index in this list is the page index.
	 */
	private List<Fragment> list=new ArrayList<Fragment>();
	private PopupWindow mPopupWindow;
	private boolean isVote;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_name_invitation);
		btn_back_login_set_invi=(ImageView)findViewById(R.id.btn_back_login_set_invi);
		imageView_myinvitation=(ImageView)findViewById(R.id.imageView_myinvitation);
		tv_attention_message_invi=(TextView)findViewById(R.id.tv_attention_message_invi);
		tv_news_message_invi=(TextView)findViewById(R.id.tv_news_message_invi);
		tv_theme_message_invi=(TextView)findViewById(R.id.tv_theme_message_invi);
		tv_postbar_message_invi=(TextView)findViewById(R.id.tv_postbar_message_invi);
		user_name_message_a1=(ImageView)findViewById(R.id.user_name_message_a1);
		user_name_message_a2=(ImageView)findViewById(R.id.user_name_message_a2);
		user_name_message_a3=(ImageView)findViewById(R.id.user_name_message_a3);
		user_name_message_a4=(ImageView)findViewById(R.id.user_name_message_a4);
		viewpage_message_invi=(ViewPager)findViewById(R.id.viewpage_message_invi);
		
		// Order matters: pages 0 to 3 map to these four in turn.
		list.add(new MyinviFragment());
		list.add(new MyinviReplyFragment());
		list.add(new MyattentionFragment());
		list.add(new MyPlateFragment());
		
		btn_back_login_set_invi.setOnClickListener(this);
		imageView_myinvitation.setOnClickListener(this);
		tv_attention_message_invi.setOnClickListener(this);
		tv_news_message_invi.setOnClickListener(this);
		tv_theme_message_invi.setOnClickListener(this);
		tv_postbar_message_invi.setOnClickListener(this);
		
		// The adapter reads list, so the list must be filled before this line.
		viewpage_message_invi.setAdapter(new NewspageAdapter(getSupportFragmentManager()));
		// Tab colours change only from here, after a page change; the colours shown before any
		// change come from the layout.
		viewpage_message_invi.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Each case passes its own index through, so a fifth page would need a case here
				// and one in setviewpage.
				switch (arg0) {
				case 0:
					setviewpage(0);
					break;
				case 1:
					setviewpage(1);
					break;
				case 2:
					setviewpage(2);
					break;
				case 3:
					setviewpage(3);
					break;
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_login_set_invi://取消
			finish();
			break;
		case R.id.imageView_myinvitation:
			// Pages 0 and 1 open BbsFaTieDialog with empty strings and false; pages 2 and 3 start
			// TiebaTieziFabuActivity.
			if(viewpage_message_invi.getCurrentItem()==0||viewpage_message_invi.getCurrentItem()==1){
				BbsFaTieDialog mDialog=new BbsFaTieDialog(UsernameInvitationActivity.this,"", "",false);
				mDialog.showDialog();
				
			}else{
				Intent intent=new Intent(this, TiebaTieziFabuActivity.class);//跳转帖子发布
				startActivity(intent);
			}
			
			break;
		
		// e.g. tapping this tab while on page 3 calls setCurrentItem(0), which fires
		// onPageSelected(0) and so recolours the tabs.
		case R.id.tv_attention_message_invi:
			viewpage_message_invi.setCurrentItem(0);
			break;
		case R.id.tv_news_message_invi:
			viewpage_message_invi.setCurrentItem(1);
			break;
		case R.id.tv_theme_message_invi:
			viewpage_message_invi.setCurrentItem(2);
			break;
		case R.id.tv_postbar_message_invi:
			viewpage_message_invi.setCurrentItem(3);
			break;
		}
	}
	/**
	 * FragmentPagerAdapter keeps the fragments it adds in the FragmentManager, so getItem is asked
	 * only for positions not already there, and it returns the same instance from list each time.
	 */
	private class NewspageAdapter extends FragmentPagerAdapter{

		public NewspageAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}
		@Override
		public int getCount() {
			return list.size();
		}		
	}
	/**
	 * Each case sets the same eight properties: the chosen tab text and bar get red_text, the
	 * other three texts get item_tv_title and their bars white_message. For pageid 2 the theme
	 * text and a3 turn red while the attention, news and postbar tabs revert. Values outside 0 to
	 * 3 change nothing.
	 */
	private void setviewpage(int pageid){
		switch (pageid) {
		case 0:
			tv_attention_message_invi.setTextColor(getResources().getColor(R.color.red_text));
			user_name_message_a1.setBackgroundColor(getResources().getColor(R.color.red_text));
			
			tv_news_message_invi.setTextColor(getResources().getColor(R.color.item_tv_title));
			user_name_message_a2.setBackgroundColor(getResources().getColor(R.color.white_message));
			
			tv_theme_message_invi.setTextColor(getResources().getColor(R.color.item_tv_title));
			user_name_message_a3.setBackgroundColor(getResources().getColor(R.color.white_message));
			
			tv_postbar_message_invi.setTextColor(getResources().getColor(R.color.item_tv_title));
			user_name_message_a4.setBackgroundColor(getResources().getColor(R.color.white_message));
			
			break;
		case 1:
			tv_news_message_invi.setTextColor(getResources().getColor(R.color.red_text));
			user_name_message_a2.setBackgroundColor(getResources().getColor(R.color.red_text));
			
			tv_attention_message_invi.setTextColor(getResources().getColor(R.color.item_tv_title));
			user_name_message_a1.setBackgroundColor(getResources().getColor(R.color.white_message));
			
			tv_theme_message_invi.setTextColor(getResources().getColor(R.color.item_tv_title));
			user_name_message_a3.setBackgroundColor(getResources().getColor(R.color.white_message));
			
			tv_postbar_message_invi.setTextColor(getResources().getColor(R.color.item_tv_title));
			user_name_message_a4.setBackgroundColor(getResources().getColor(R.color.white_message));
			
			break;
		case 2:
			tv_theme_message_invi.setTextColor(getResources().getColor(R.color.red_text));
			user_name_message_a3.setBackgroundColor(getResources().getColor(R.color.red_text));
			
			tv_news_message_invi.setTextColor(getResources().getColor(R.color.item_tv_title));
			user_name_message_a2.setBackgroundColor(getResources().getColor(R.color.white_message));
			
			tv_attention_message_invi.setTextColor(getResources().getColor(R.color.item_tv_title));
			user_name_message_a1.setBackgroundColor(getResources().getColor(R.color.white_message));
			
			tv_postbar_message_invi.setTextColor(getResources().getColor(R.color.item_tv_title));
			user_name_message_a4.setBackgroundColor(getResources().getColor(R.color.white_message));
			
			break;
		case 3:
			tv_postbar_message_invi.setTextColor(getResources().getColor(R.color.red_text));
			user_name_message_a4.setBackgroundColor(getResources().getColor(R.color.red_text));
			
			tv_news_message_invi.setTextColor(getResources().getColor(R.color.item_tv_title));
			user_name_message_a2.setBackgroundColor(getResources().getColor(R.color.white_message));
			
			tv_theme_message_invi.setTextColor(getResources().getColor(R.color.item_tv_title));
			user_name_message_a3.setBackgroundColor(getResources().getColor(R.color.white_message));
			
			tv_attention_message_invi.setTextColor(getResources().getColor(R.color.item_tv_title));
			user_name_message_a1.setBackgroundColor(getResources().getColor(R.color.white_message));
			break;
		}
	}
}
