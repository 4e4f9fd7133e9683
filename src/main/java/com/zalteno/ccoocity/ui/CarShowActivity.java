/*
 * Shows a swipeable gallery of pictures fetched ten at a time from the
 * PHSocket_GetStorePowerImagesList service, for the current city and the photo id passed in the
 * intent. onCreate requests page 1 with code 1, and SocketManager2 reports back through MyHandler,
 * whose message code picks the parser. The first result fills list and calls set(), which attaches
 * the adapter and the listeners. Later pages are requested as the user swipes; they append to the
 * same list and refresh the adapter. The save button downloads the picture at the index the user
 * last selected.
 */
package com.zalteno.ccoocity.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarShowActivity extends BaseFragmentActivity {
	
	private SocketManager2 manager;
	/**
	 * Last page requested; error replies step it back so the next trigger asks for that page
	 * again.
	 */
	private int page = 1;
	private int cityid;
	private int id;
	/**
	 * Set once a later page comes back empty, which stops any further page requests.
	 */
	private boolean isAll = false;
	/**
	 * Index of the selected page, read by the save button; it stays 0 until the user swipes.
	 */
	private int number;
	
	private HackyViewPager viewpager;
	private Adapter adapter;
	private List<String> list = new ArrayList<String>();
	private ProgressBar bar;
	private TextView one,all;
	private ImageView back;
	private Button save;
	private Myimagelod mimglod;
	private MyHandler handler = new MyHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jiaju_show);
		cityid = new PublicUtils(this).getCityId();
		id = Integer.parseInt(getIntent().getExtras().getString("id"));
		init();
		manager.request(creatParamsJia(page),1);
	}

	private void init() {
		adapter = new Adapter(getSupportFragmentManager());
		viewpager = (HackyViewPager) findViewById(R.id.viewpager);
		bar = (ProgressBar) findViewById(R.id.bar);
		one = (TextView) findViewById(R.id.one);
		all = (TextView) findViewById(R.id.all);
		back = (ImageView) findViewById(R.id.back);
		save = (Button) findViewById(R.id.save);
		mimglod = new Myimagelod();
		manager = new SocketManager2(handler);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void set(){
		viewpager.setAdapter(adapter);
		bar.setVisibility(View.GONE);
		// The counter reads "1/N"; parserResultJia2 updates N as pages are appended.
		all.setText("/" + list.size());
		one.setText("1");
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				one.setText(""+ (arg0+1));
				number = arg0;
				// load the next page every fifth picture until the server returns no more
				if(!isAll){
					// Indices 0, 5, 10 and so on each request the next page with code 2. For
					// example, selecting index 5 after page 1 moves page to 2 and asks for it.
					if (arg0 % 5 == 0) {
						page++;
						manager.request(creatParamsJia(page),2);
					}
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(list.size() > 0){
					Toast.makeText(CarShowActivity.this, "保存中...", Toast.LENGTH_SHORT).show();
					// String.replace swaps every literal "m." in the URL for "." before the
					// download.
					mimglod.imageDownload(list.get(number).replace("m.", "."), 
							"/ccoo/ccoocity/photo",CarShowActivity.this);
				}else{
					Toast.makeText(CarShowActivity.this, "图集列表下载中", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Builds one BbsShowPhotoFragment per list entry and passes its URL as the "url" argument.
	 * getCount follows list.size(), so notifyDataSetChanged after an append adds pages.
	 */
	public class Adapter extends FragmentStatePagerAdapter{
		
		public Adapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			BbsShowPhotoFragment fragment = new BbsShowPhotoFragment();
			Bundle bundle = new Bundle();
			bundle.putString("url", list.get(arg0));
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}
	
	private static class MyHandler extends Handler{
		WeakReference<CarShowActivity> ref;
		public MyHandler (CarShowActivity fragment){
			ref = new WeakReference<CarShowActivity>(fragment);
		}
		@Override
		public void handleMessage(Message msg) {
			CarShowActivity fragment = ref.get();
			if (null == fragment) {
				return;
			}
			switch (msg.what) {
			// Codes -2 and -1 report network failures. Codes 1 and 2 carry the response text for
			// the first and later pages, matching the codes given to request.
			case -2:
				String mytostring = "网络连接异常，请稍后再试~";
				Toast.makeText(fragment.getApplicationContext(), mytostring,Toast.LENGTH_SHORT).show();
				// Rolling back keeps the failed page requestable; the floor of 1 keeps page at a
				// valid value.
				if (fragment.page > 1) fragment.page--;
				break;
			case -1:
				String mytostring2 = "网络无法连接，请检查网络~";
				Toast.makeText(fragment.getApplicationContext(), mytostring2,Toast.LENGTH_SHORT).show();
				if (fragment.page > 1) fragment.page--;
				break;
			case 1:
				String result5 = (String)msg.obj;
				fragment.parserResultJia(result5);
				break;
			case 2:
				String result6 = (String)msg.obj;
				fragment.parserResultJia2(result6);
				break;
			}
		}
	}
	
	private String creatParamsJia(int page) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("photoID", id);
			jo.put("curPage", page);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetStorePowerImagesList",jo);
		return params;
	}
	
	private void parserResultJia(String result) {
		// A null result skips set(), so the pager is never attached and the progress bar stays
		// visible.
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getString("ServerInfo") != null) {
					JSONArray array = newsobject.getJSONArray("ServerInfo");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						list.add(jsonObject.getString("Picture"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			set();
		}
	}
	
	private void parserResultJia2(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getString("ServerInfo") != null) {
					// getString on an array field returns its JSON text, so an empty array reads
					// as "[]" and marks the list as complete.
					if(!newsobject.getString("ServerInfo").equals("[]")){
						JSONArray array = newsobject.getJSONArray("ServerInfo");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							list.add(jsonObject.getString("Picture"));
						}
					}else{
						isAll = true;
					}
				}
			} catch (JSONException e){
				e.printStackTrace();
			}
		}
		// These run even for a null result and refresh the counter and the pager from the current
		// list.
		all.setText("/" + list.size());
		adapter.notifyDataSetChanged();
	}
}
