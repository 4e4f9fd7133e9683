/*
 * Opens a special-topic screen: it reads the city and the topic id, asks the server for that
 * topic's details through SocketManager2, and loads one fixed image into the page's ImageView
 * through ImageEngine. Replies reach the handler, which logs them and does nothing else with them.
 * An ImageFetcher with an image cache and a loading placeholder is also set up. onResume and
 * onPause report the session to the Umeng analytics agent.
 */
package com.zalteno.ccoocity.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.imageutil.ImageEngine;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.ui.classify.SpeciaZtActivity;
import com.zalteno.ccoocity.util.PublicUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialInformationActivity extends FragmentActivity {

	private int cityId ;
	private long ztId ;
	private ImageEngine imageEngine;
	private SocketManager2 manager;
	
	ImageView image;
	
	/**
	 * Logs every reply string; case 1 is left empty, so the topic data is not shown.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			Log.i("result", result);
			switch (msg.what) {
			case 1:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.special_information);
		cityId = new PublicUtils(getApplicationContext()).getCityId();
		// The topic id arrives as an int extra under SpeciaZtActivity.SPECIAZT and is widened to
		// long; it is 0 if the extra is absent.
		ztId = getIntent().getIntExtra(SpeciaZtActivity.SPECIAZT, 0);
		
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// ImageEngine is given the screen width in pixels, taken from the default display.
		imageEngine=new ImageEngine(SpecialInformationActivity.this, dm.widthPixels);	
		
		manager = new SocketManager2(handler);
		manager.request(creatParams(0), 1);
		
		// Thumbnail size in pixels from the image_thumbnail_size dimension, passed to the fetcher.
		mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "images");
		mImageFetcher = new ImageFetcher(this, mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.bg_loading);
		
		image=(ImageView) findViewById(R.id.image);
		imageEngine.submit("http://d.hiphotos.baidu.com/image/w%3D1920%3Bcrop%3D0%2C0%2C1920%2C1080/sign=1887ef017af0f736d8fe48083865887a/8cb1cb13495409236eb7ba009058d109b2de49f6.jpg", image);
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
	private String creatParams(int page) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("ztID", ztId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 创建参数
		String params = Parameter.createnewsParam("PHSocket_GetZthdInfo", jo);
		Log.i("参数", params);
		return params;
	}
	private ImageFetcher mImageFetcher;
	private int mImageThumbSize; // 图片缩放的大小
}
