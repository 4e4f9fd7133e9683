/*
 * Loads a city's forum statistics and then hosts two pages, a bar list and a forum list, in a
 * ViewPager. onCreate sends the statistics request with code 0, and its reply builds both pages
 * with the counts as arguments. When a user id is stored, that reply also asks for the user's sign
 * state with code 1, and onResume asks with code 2 when the stored id differs from the one read in
 * onCreate. The sign state lands in the static isQian, after which the two sibling pages are told
 * to refresh (code 1) or to load again (code 2).
 */
package com.zalteno.ccoocity.ui.bbs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ScanAllFrament;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BbsFragmentAll extends ScanAllFrament {

	/**
	 * Static so that MoveOne and MoveTwo can switch pages without an instance; it holds the pager
	 * of the last view created, so those calls need onCreateView to have run.
	 */
	private static ViewPager viewPager;
	private LinearLayout layoutLoad, layoutFail;
	private List<Fragment> FraData;
	private SocketManager2 manager;
	private SharedPreferences loginSpf;
	private int cityId;
	/**
	 * Set by each sign-state reply: true only when MessageList.message is "Success"; a reply that
	 * fails to parse keeps the old value.
	 */
	public static boolean isQian = false;
	private String UserSum = "";
	private String TodaySum = "";
	private String SpecialSum = "";
	private String TopicSum = "";
	/**
	 * Read once in onCreate and not updated later, so after a login change every onResume sends
	 * the sign-state request again.
	 */
	private String UserId = "";
	private MyHandler handler = new MyHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cityId = new PublicUtils(getActivity()).getCityId();
		loginSpf = getActivity().getSharedPreferences("loginuser", Context.MODE_PRIVATE);
		UserId = loginSpf.getString("UserID", "");
		FraData = new ArrayList<Fragment>();
		manager = new SocketManager2(handler);
		// The reply reaches parserResultTong, which uses viewPager and layoutLoad, both set in
		// onCreateView.
		manager.request(creatParamsTong(), 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bbs_fragment_all, container,
				false);
		viewPager = (ViewPager) view
				.findViewById(R.id.bbs_fragment_all_viewpager);
		layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);

		layoutFail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				// Retries only the statistics request; the pages and sign-state request follow
				// from its reply as on first load.
				manager.request(creatParamsTong(), 0);
			}
		});

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A reply that arrives after this no longer reaches the fragment.
		handler.ref.clear();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!loginSpf.getString("UserID", "").equals(UserId)) {
			manager.request(creatParamsBool(), 2);
		}
	}

	/**
	 * Handler
	 * 
	 */
	private static class MyHandler extends Handler {
		WeakReference<BbsFragmentAll> ref;

		public MyHandler(BbsFragmentAll fragment) {
			ref = new WeakReference<BbsFragmentAll>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			BbsFragmentAll fragment = ref.get();
			if (fragment != null) {
				switch (msg.what) {
				case 0:
					String result = (String) msg.obj;
					fragment.parserResultTong(result);
					break;
				// Code 1 follows the statistics load and makes the pages refresh; code 2 follows a
				// login change seen in onResume and makes them load again.
				case 1:
					String result2 = (String) msg.obj;
					fragment.parserResultIsQian(result2);
					BbsFragmentForum.refresh();
					BbsFragmentBar.refresh();
					break;
				case 2:
					String result3 = (String) msg.obj;
					fragment.parserResultIsQian(result3);
					BbsFragmentBar.loadArgin();
					BbsFragmentForum.loadArgin();
					break;
				case -1:
					Toast.makeText(fragment.getActivity(), "网络连接错误",
							Toast.LENGTH_SHORT).show();
					fragment.layoutFail.setVisibility(View.VISIBLE);
					fragment.layoutLoad.setVisibility(View.GONE);
					break;
				case -2:
					Toast.makeText(fragment.getActivity(), "网络连接不稳定",
							Toast.LENGTH_SHORT).show();
					fragment.layoutFail.setVisibility(View.VISIBLE);
					fragment.layoutLoad.setVisibility(View.GONE);
					break;
				}
			}
		}

	}

	@Override
	public void sendmessage() {
	}

	public static void MoveOne() {
		viewPager.setCurrentItem(0);
	}

	public static void MoveTwo() {
		viewPager.setCurrentItem(1);
	}

	/**
	 * Builds the sign-state request from the city and the stored UserName and uSiteID; a missing
	 * value is sent as an empty string.
	 */
	private String creatParamsBool() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("userName", loginSpf.getString("UserName", ""));
			jo.put("usiteID", loginSpf.getString("uSiteID", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter
				.createnewsParam("PHSocket_GetBBSUserSign", jo);
		return params;
	}

	private String creatParamsTong() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("boardID", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSStatistics",
				jo);
		return params;
	}

	private void parserResultIsQian(String result) {

		if (result != null) {

			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getJSONObject("MessageList").getString("message")
						.equals("Success")) {
					isQian = true;
				} else {
					isQian = false;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the four counts from ServerInfo. If the result is null or fails to parse, the counts
	 * keep their earlier values, empty at first, and the pages are still built from them.
	 */
	private void parserResultTong(String result) {
		if (result != null) {

			try {
				JSONObject newsobject = new JSONObject(result);
				if (!Utils.isNullOrEmpty(newsobject.getString("ServerInfo"))) {

					JSONObject jsOb = newsobject.optJSONObject("ServerInfo");
					TodaySum = jsOb.optString("TodaySum");
					SpecialSum = jsOb.optString("SpecialSum");
					TopicSum = jsOb.optString("TopicSum");
					UserSum = jsOb.optString("UserSum");

				} else {
					Toast.makeText(getActivity().getApplicationContext(),
							"请求数据出错", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// 将数据传给Fragment
		Bundle bundle = new Bundle();
		bundle.putString("UserSum", UserSum);
		bundle.putString("TodaySum", TodaySum);
		bundle.putString("SpecialSum", SpecialSum);
		bundle.putString("TopicSum", TopicSum);

		BbsFragmentBar fgbar = new BbsFragmentBar();
		fgbar.setArguments(bundle);
		BbsFragmentForum fgbbs = new BbsFragmentForum();
		fgbbs.setArguments(bundle);
		// The order sets the page index: the bar list is page 0 and the forum is page 1, matching
		// MoveOne and MoveTwo. A retried load replaces the pages instead of adding two more.
		FraData.clear();
		FraData.add(fgbar);
		FraData.add(fgbbs);
		viewPager.setAdapter(new ViewpageAdapter(getChildFragmentManager()));

		// Asks for the sign state only when a user id is stored; its reply comes back with code 1.
		if (!loginSpf.getString("UserID", "").equals("")
				&& loginSpf.getString("UserID", "") != null) {
			manager.request(creatParamsBool(), 1);
		}
		layoutLoad.setVisibility(View.GONE);

	}

	/**
	 * 绑定数据adapter
	 * 
	 * 
	 */
	private class ViewpageAdapter extends FragmentPagerAdapter {

		public ViewpageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Pages are served in FraData order, so index 0 is the bar list and index 1 the forum.
			return FraData.get(arg0);
		}

		@Override
		public int getCount() {
			return FraData.size();
		}

	}

}
