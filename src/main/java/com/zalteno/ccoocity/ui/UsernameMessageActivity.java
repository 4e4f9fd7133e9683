package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Message screen with three pages. Each page has a tab label (tv_*_message), an underline bar
 * (a1..a3) and, for pages 1 and 2, a badge image (ab1, ab3).
 */
public class UsernameMessageActivity extends FragmentActivity implements View.OnClickListener {
	private LinearLayout userset_item_message;
	private ImageView btn_back_login_set;
	private TextView tv_title11;
	private ViewPager viewpage_message;
	private TextView tv_attention_message;
	private TextView tv_news_message;
	private TextView tv_theme_message;
	private ImageView user_name_message_a1,user_name_message_a2,user_name_message_a3;
	public static ImageView user_name_message_ab1,user_name_message_ab3;
	/**
	 * Copied from the "code" extra; a missing extra gives 0. With 0, back returns to MainActivity;
	 * any other value just finishes.
	 */
	private int codett = 0;
	List<Fragment> list = new ArrayList<Fragment>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_name_message);
		userset_item_message = (LinearLayout) findViewById(R.id.userset_item_message);
		btn_back_login_set = (ImageView) userset_item_message
				.findViewById(R.id.btn_back_login_set);
		tv_title11 = (TextView) userset_item_message
				.findViewById(R.id.tv_title11);
		user_name_message_a1=(ImageView)findViewById(R.id.user_name_message_a1);
		user_name_message_a2=(ImageView)findViewById(R.id.user_name_message_a2);
		user_name_message_a3=(ImageView)findViewById(R.id.user_name_message_a3);
		user_name_message_ab1=(ImageView)findViewById(R.id.user_name_message_ab1);
		user_name_message_ab3=(ImageView)findViewById(R.id.user_name_message_ab3);
		// A badge is shown for each pending count, and the count is reset to 0 so the next opening
		// starts clear. ab1 is hidden when page 1 is selected, and ab3 when page 2 is selected.
		if(MainActivity.ReplySum>0){
			user_name_message_ab1.setVisibility(View.VISIBLE);
			MainActivity.ReplySum=0;
		}
		if(MainActivity.CircuseeSum>0){
			user_name_message_ab3.setVisibility(View.VISIBLE);
			MainActivity.CircuseeSum=0;
		}
		tv_title11.setText("我的消息");
		tv_attention_message = (TextView) findViewById(R.id.tv_attention_message);
		tv_news_message = (TextView) findViewById(R.id.tv_news_message);
		tv_theme_message = (TextView) findViewById(R.id.tv_theme_message);
		tv_theme_message.setText("@我");
		viewpage_message = (ViewPager) findViewById(R.id.viewpage_message);
		btn_back_login_set.setOnClickListener(this);
		tv_attention_message.setOnClickListener(this);
		tv_news_message.setOnClickListener(this);
		tv_theme_message.setOnClickListener(this);
		// The order is fixed: the indices 0, 1, 2 must match the casts in onPageSelected and the
		// setCurrentItem calls in onClick. Reordering the list makes those casts throw
		// ClassCastException.
		list.add(new MypushFragment());
		list.add(new MyinvitationFragment());
		list.add(new MypayFragment());
		viewpage_message.setAdapter(new NewspageAdapter(
				getSupportFragmentManager()));
		viewpage_message.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					MypushFragment myp=(MypushFragment) list.get(0);
					myp.sendmessage();
					tv_attention_message.setTextColor(getResources().getColor(R.color.red_text));
					tv_news_message.setTextColor(getResources().getColor(R.drawable.btn_atten));
					tv_theme_message.setTextColor(getResources().getColor(R.drawable.btn_atten));
					user_name_message_a1.setBackgroundColor(getResources().getColor(R.color.red_text));
					user_name_message_a2.setBackgroundColor(getResources().getColor(R.color.white_message));
					user_name_message_a3.setBackgroundColor(getResources().getColor(R.color.white_message));
					break;
				case 1:
					MyinvitationFragment myf=(MyinvitationFragment) list.get(1);
					myf.sendmessage();
					user_name_message_ab1.setVisibility(View.GONE);
					tv_news_message.setTextColor(getResources().getColor(R.color.red_text));
					tv_attention_message.setTextColor(getResources().getColor(R.drawable.btn_atten));
					tv_theme_message.setTextColor(getResources().getColor(R.drawable.btn_atten));
					user_name_message_a1.setBackgroundColor(getResources().getColor(R.color.white_message));
					user_name_message_a2.setBackgroundColor(getResources().getColor(R.color.red_text));
					user_name_message_a3.setBackgroundColor(getResources().getColor(R.color.white_message));
					break;
				case 2:
					MypayFragment mpf=(MypayFragment) list.get(2);
					mpf.sendmessage();
					user_name_message_ab3.setVisibility(View.GONE);
					tv_theme_message.setTextColor(getResources().getColor(R.color.red_text));
					tv_attention_message.setTextColor(getResources().getColor(R.drawable.btn_atten));
					tv_news_message.setTextColor(getResources().getColor(R.drawable.btn_atten));
					user_name_message_a1.setBackgroundColor(getResources().getColor(R.color.white_message));
					user_name_message_a2.setBackgroundColor(getResources().getColor(R.color.white_message));
					user_name_message_a3.setBackgroundColor(getResources().getColor(R.color.red_text));
					break;
				default:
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
		Intent startIntent = getIntent();
		if (startIntent != null) {
			codett = startIntent.getIntExtra("code", 0);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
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
		case R.id.btn_back_login_set:
			// This must stay in step with the back-key branch in onKeyDown.
			if (codett == 0) {
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front. It
				// removes the activities above it and delivers this intent to that instance
				// instead of creating a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				this.finish();
			} else {
				this.finish();
			}
			break;
		case R.id.tv_attention_message:
			viewpage_message.setCurrentItem(0);
			break;
		case R.id.tv_news_message:
			viewpage_message.setCurrentItem(1);
			break;
		case R.id.tv_theme_message:
			viewpage_message.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
	/**
	 * Hands out the fragment instances held in list, so getCount is always the list size.
	 */
	private class NewspageAdapter extends FragmentStatePagerAdapter {
		public NewspageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}
		 @Override
         public int getItemPosition(Object object) {
			 // POSITION_NONE tells the pager that every page is stale, so a data-set change
			 // rebuilds all pages.
			 return POSITION_NONE;
         }
		@Override
		public int getCount() {
			return list.size();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the default back handling does not also finish the
		// activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (codett == 0) {
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				this.finish();
			} else {
				this.finish();
			}
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
