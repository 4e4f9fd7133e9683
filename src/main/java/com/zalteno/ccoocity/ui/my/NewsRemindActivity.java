/*
 * Settings screen with five on/off switches for message reminders, stored as booleans in the
 * private "push" SharedPreferences file. init reads each key to choose its on or off image.
 * MyOnclickListener handles taps by writing the opposite value and swapping the image. shakeRemind
 * defaults to off and the other four default to on, and reading and toggling use the same
 * defaults, so a key never saved before still flips correctly.
 */
package com.zalteno.ccoocity.ui.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;

/**
 * 我的－设置－消息提醒
 */
public class NewsRemindActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView backText;
	private TextView titleText;
	private ImageView pushImg;// 推送开关
	private ImageView replyImg;// 回复开关
	private ImageView shakeRemindImg;// 震动提醒
	private ImageView soundRemindImg;// 声音提醒
	private ImageView nightImg;// 夜间推送
	/**
	 * Separate from the activity's own onClick, which handles only the back text.
	 */
	private View.OnClickListener onClickListener;
	private SharedPreferences spf;
	/**
	 * One editor is reused for every toggle and committed after each change.
	 */
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_newsremind_layout);
		init();
	}

	public void init() {
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("消息提醒");
		onClickListener = new MyOnclickListener();
		// Mode private keeps the file readable only by this app.
		spf = getSharedPreferences("push", MODE_PRIVATE);
		editor = spf.edit();
		pushImg = (ImageView) findViewById(R.id.push_image);
		replyImg = (ImageView) findViewById(R.id.reply_image);
		shakeRemindImg = (ImageView) findViewById(R.id.shakeremind_image);
		soundRemindImg = (ImageView) findViewById(R.id.soundremind_image);
		nightImg = (ImageView) findViewById(R.id.night_image);
		// 判断推送图片
		if (spf.getBoolean("push", true)) {
			pushImg.setImageResource(R.drawable.rd1_setting_true);
		} else {
			pushImg.setImageResource(R.drawable.rd2_setting_false);
		}
		if (spf.getBoolean("reply", true)) {
			this.replyImg.setImageResource(R.drawable.rd1_setting_true);
		} else {
			this.replyImg.setImageResource(R.drawable.rd2_setting_false);
		}
		// The only switch that is off until the user turns it on.
		if (spf.getBoolean("shakeRemind", false)) {
			shakeRemindImg.setImageResource(R.drawable.rd1_setting_true);
		} else {
			shakeRemindImg.setImageResource(R.drawable.rd2_setting_false);
		}
		if (spf.getBoolean("soundRemind", true)) {
			soundRemindImg.setImageResource(R.drawable.rd1_setting_true);
		} else {
			soundRemindImg.setImageResource(R.drawable.rd2_setting_false);
		}
		if (spf.getBoolean("night", true)) {
			nightImg.setImageResource(R.drawable.rd1_setting_true);
		} else {
			nightImg.setImageResource(R.drawable.rd2_setting_false);
		}
		pushImg.setOnClickListener(onClickListener);
		replyImg.setOnClickListener(onClickListener);
		shakeRemindImg.setOnClickListener(onClickListener);
		soundRemindImg.setOnClickListener(onClickListener);
		nightImg.setOnClickListener(onClickListener);
	}

	/**
	 * Handles only the back text. The switch images are wired to MyOnclickListener instead.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		}

	}

	/**
	 * Each case reads the current value with the same default as init, then stores and displays
	 * the opposite. For example, on a fresh install "push" reads as true, so the first tap writes
	 * false and shows the off image. commit writes synchronously before the next tap reads the
	 * value back.
	 */
	class MyOnclickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.push_image:// 推送
				if (!spf.getBoolean("push", true)) {
					pushImg.setImageResource(R.drawable.rd1_setting_true);
					editor.putBoolean("push", true);
					editor.commit();
				} else {
					pushImg.setImageResource(R.drawable.rd2_setting_false);
					editor.putBoolean("push", false);
					editor.commit();
				}
				break;
			case R.id.reply_image:// 回复
				if (!spf.getBoolean("reply", true)) {
					editor.putBoolean("reply", true);
					editor.commit();
					replyImg.setImageResource(R.drawable.rd1_setting_true);
				} else {
					replyImg.setImageResource(R.drawable.rd2_setting_false);
					editor.putBoolean("reply", false);
					editor.commit();
				}
				break;
			case R.id.shakeremind_image:// 震动
				if (!spf.getBoolean("shakeRemind", false)) {
					editor.putBoolean("shakeRemind", true);
					editor.commit();
					shakeRemindImg.setImageResource(R.drawable.rd1_setting_true);
				} else {
					editor.putBoolean("shakeRemind", false);
					editor.commit();
					shakeRemindImg
							.setImageResource(R.drawable.rd2_setting_false);
				}
				break;
			case R.id.soundremind_image:// 声音
				if (!spf.getBoolean("soundRemind", true)) {
					editor.putBoolean("soundRemind", true);
					editor.commit();
					soundRemindImg.setImageResource(R.drawable.rd1_setting_true);
				} else {
					editor.putBoolean("soundRemind", false);
					editor.commit();
					soundRemindImg
							.setImageResource(R.drawable.rd2_setting_false);
				}
				break;
			case R.id.night_image:// 夜间
				if (!spf.getBoolean("night", true)) {
					editor.putBoolean("night", true);
					editor.commit();
					nightImg.setImageResource(R.drawable.rd1_setting_true);
				} else {
					editor.putBoolean("night", false);
					editor.commit();
					nightImg.setImageResource(R.drawable.rd2_setting_false);
				}
				break;
			}
		}
	}

}
