/*
 * Shows a blurred version of the image file named in the launching Intent and offers to share the
 * posted topic. A worker thread decodes and blurs the bitmap, then signals the Handler. The
 * Handler sets the image and only then attaches the back, share and open-topic listeners, so taps
 * before the blur finishes do nothing. The share buttons all start ShareActivity with one Intent,
 * which carries the title, the image URL and a topic link built from the city host and id.
 */
package com.zalteno.ccoocity.ui.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalteno.ccoocity.tools.BitmapCompress;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShareActivity;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.volley.BlurTool;

public class ShowPublicSuccessActivity  extends Activity {
	private TextView title;
	private TextView one,two,three,four,five;
	private ImageView image;
	private ImageView back;
	private ImageView edit;
	/**
	 * Topic id received as text; parsed to int when opening the topic, so it must be numeric.
	 */
	private String id = "";
	private String file;
	private Bitmap bitmap;
	private String imageUrl = "";
	private String sharetitle = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_public_success);
		init();
		set();
	}

	private void init() {
		title  = (TextView) findViewById(R.id.tv_title);
		one = (TextView) findViewById(R.id.success_one);
		two = (TextView) findViewById(R.id.success_two);
		three = (TextView) findViewById(R.id.success_three);
		four = (TextView) findViewById(R.id.success_four);
		five = (TextView) findViewById(R.id.success_five);
		image = (ImageView) findViewById(R.id.imageview);
		back = (ImageView) findViewById(R.id.btn_back);
		edit = (ImageView) findViewById(R.id.btn_edit);
		edit.setVisibility(View.GONE);
		// Every extra is read from getExtras(), so the caller must supply "file", "id", "image"
		// and "title".
		file = this.getIntent().getExtras().getString("file");
		id = this.getIntent().getExtras().getString("id");
		Log.i("ID多少", id + "值");
		imageUrl = this.getIntent().getExtras().getString("image");
		sharetitle = this.getIntent().getExtras().getString("title");

	}

	private void set() {
		title.setText("分享微封面");
		new Thread() {
			public void run() {
				// Decoding and blurring run off the UI thread; the result is stored in the field
				// for the Handler to display.
				bitmap = BitmapCompress.getimage1(file);
				bitmap = BlurTool.BoxBlurFilter(bitmap);
				handler.sendEmptyMessage(0);
			};
		}.start();

	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			image.setImageBitmap(bitmap);
			// The share Intent is built once and shared by the four share listeners; each click
			// overwrites SHARENAME before starting ShareActivity.
			final Intent intent = new Intent(ShowPublicSuccessActivity.this, ShareActivity.class);
			intent.putExtra(ShareActivity.NEWSTITLE, sharetitle );
			intent.putExtra(ShareActivity.SHAREURL, "http://" + new PublicUtils(ShowPublicSuccessActivity.this).getCityUrl() + "/bbs/topic.aspx?id=" + id);
			intent.putExtra(ShareActivity.SHAREIMGURL, imageUrl);
			// An empty local image is sent, so the share relies on SHAREIMGURL for its picture.
			intent.putExtra(ShareActivity.SHAREIMG, "");
			intent.putExtra(ShareActivity.SHAREINTRO, "封面秀展示");
			back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShowPublicSuccessActivity.this.finish();
				}
			});
			one.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.putExtra(ShareActivity.SHARENAME, WechatMoments.NAME);
					ShowPublicSuccessActivity.this.startActivity(intent);
				}
			});
			two.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.putExtra(ShareActivity.SHARENAME, QQ.NAME);
					ShowPublicSuccessActivity.this.startActivity(intent);
				}
			});
			three.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This target is identified by a literal name string, unlike the others, which
					// use the SDK platform NAME constants.
					intent.putExtra(ShareActivity.SHARENAME, "新浪微博");
					ShowPublicSuccessActivity.this.startActivity(intent);
				}
			});
			four.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.putExtra(ShareActivity.SHARENAME, QZone.NAME);
					ShowPublicSuccessActivity.this.startActivity(intent);

				}
			});
			five.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShowPublicSuccessActivity.this, BbsTieInformation.class);
					// Opens the topic by numeric id and then closes this screen; a non-numeric id
					// makes parseInt throw here.
					intent.putExtra("id", Integer.parseInt(id));
					startActivity(intent);
					ShowPublicSuccessActivity.this.finish();
				}
			});
		};
	};
}
