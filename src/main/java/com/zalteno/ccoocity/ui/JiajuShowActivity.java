/*
 * Shows a swipeable gallery of images for one record and lets the user save the image on screen.
 * onCreate reads the site id and record id, builds the views and a SocketManager2 bound to
 * MyHandler, then sends one request. The handler passes a message with what 1 to parserResultJia,
 * which splits the returned image list into list and calls set. set attaches the pager adapter,
 * shows the counter and wires the save button. The page listener keeps number in step with the
 * visible page, so the save button acts on that image.
 */
package com.zalteno.ccoocity.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.service.Myimagelod;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.HackyViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JiajuShowActivity extends FragmentActivity{

	private HackyViewPager viewpager;
	private ProgressBar bar;
	private Myimagelod mimglod;
	/**
	 * Image URLs in page order; the pager adapter, the counter and the save button all read it.
	 */
	private List<String> list=new ArrayList<String>();
	private TextView one;
	private TextView all;
	private ImageView back;
	private Button save;

	private int cityid;
	private int id;
	private SocketManager2 manager;
	private MyHandler handler=new MyHandler(JiajuShowActivity.this);
	/**
	 * Index of the visible page; it stays 0 until the first page change, so saving before any
	 * swipe uses the first image.
	 */
	private int number;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jiaju_show);
		PublicUtils utils=new PublicUtils(this);
		cityid=utils.getCityId();
		// The extra must be a string holding an integer, or parseInt throws and the screen never
		// opens.
		id=Integer.parseInt(getIntent().getExtras().getString("id"));
		// init must run before the request, because it creates manager and binds it to handler.
		init();
		manager.request(creatParamsJia(), 1);
	}

	private void init() {
		viewpager=(HackyViewPager) findViewById(R.id.viewpager);
		bar=(ProgressBar) findViewById(R.id.bar);
		one=(TextView) findViewById(R.id.one);
		all=(TextView) findViewById(R.id.all);
		back=(ImageView) findViewById(R.id.back);
		save=(Button) findViewById(R.id.save);

		mimglod=new Myimagelod();
		manager=new SocketManager2(handler);

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Runs only after a non-null reply has been parsed; if parsing failed, list may be empty and
	 * the pager shows no pages.
	 */
	private void set() {

		viewpager.setAdapter(new adapter(getSupportFragmentManager()));
		bar.setVisibility(View.GONE);
		all.setText("/"+list.size());
		one.setText("1");

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				one.setText(position+1+"");
				number = position;
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			public void onPageScrollStateChanged(int arg0) {}
		});
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (list.size()>0) {
					Toast.makeText(JiajuShowActivity.this, "保存中...", Toast.LENGTH_SHORT).show();
					// Every "m." in the URL becomes ".", so ".../12m.jpg" is passed on as
					// ".../12.jpg".
					mimglod.imageDownload(list.get(number).replace("m.", "."),
							"/ccoo/ccoocity/photo", JiajuShowActivity.this);
				}else {
					Toast.makeText(JiajuShowActivity.this, "图集列表下载中", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
	public class adapter extends FragmentStatePagerAdapter {

		public adapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets a new fragment that carries only its URL, and the state adapter can
			// drop pages that are off screen.
			Fragment mFragment = new BbsShowPhotoFragment();
			Bundle mBundle = new Bundle();
			mBundle.putString("url", list.get(position));
			mFragment.setArguments(mBundle);
			return mFragment;
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	//创建请求参数
	private String creatParamsJia() {
		JSONObject jo=new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("ID", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params=Parameter.createnewsParam("PHSocket_GetStoreCaseAppreciationInfo", jo);
		return params;
	}

	//解析返回信息
	private void parserResultJia(String result) {
		if (result!=null) {
			try {
				JSONObject newsobject=new JSONObject(result);
				if (newsobject.getString("ServerInfo")!=null) {
					// A value such as "a.jpg|b.jpg" gives two URLs; the bar is escaped because
					// split takes a regex. A missing key throws and is caught below.
					String array[]=newsobject.getJSONObject("ServerInfo").getString("Images").split("\\|");
					for (int i = 0; i < array.length; i++) {
						list.add(array[i]);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			set();
		}
	}

	private static class MyHandler extends Handler {
		/**
		 * The reference is weak, so a message that arrives after the activity is gone is ignored.
		 */
		WeakReference<JiajuShowActivity> ref;

		public MyHandler(JiajuShowActivity fragment){
			ref = new WeakReference<JiajuShowActivity>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			final JiajuShowActivity fragment=ref.get();
			if (fragment!=null) {
				switch (msg.what) {
				case 1:
					String result=(String) msg.obj;
					fragment.parserResultJia(result);
					break;
				case -1:
					Toast.makeText(fragment.getApplicationContext(),
							"网络无法连接，请刷新试试~",
							Toast.LENGTH_SHORT).show();
					break;
				case -2:
					Toast.makeText(fragment.getApplicationContext(),
							"网络连接异常，请稍后再试~", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		}
	};
}
