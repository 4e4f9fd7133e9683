/*
 * Shows one forum board as a tabbed pager after a chain of three socket requests. MyHandler routes
 * each reply by its what code to a parser, and each parser fires the next request: statistics (0)
 * lead to board info (1), and board info leads to the follow-state query (2) when a user name is
 * stored, or straight to set() when not. set() builds four page fragments from the parsed BbsInfo
 * and attaches them to the ViewPager. Codes -1 and -2 show a toast and the failure layout. The
 * board id and PublicUtils sit in static fields so the static request builder can reach them.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BbsFatieActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.unity.BbsInfo;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BbsBankuaiMianActivity extends FragmentActivity {

	/**
	 * Filled once by set(); the adapter and the page listener both index into it, so page i is
	 * always data.get(i).
	 */
	private List<BbsBankuaiFragment> data = new ArrayList<BbsBankuaiFragment>();
	private ViewPager viewpager;
	/**
	 * Reset to 0 on every onCreate.
	 */
	public static int  position=0;
	/**
	 * Static so creatParamsGuan can read it; each new instance overwrites it in init().
	 */
	private static int  id;
	/**
	 * Set to 1 when the follow query answers with code 1000 and to 2 for any other code. onCreate
	 * does not reset it, so it keeps the last value across instances.
	 */
	public static int  isGuan=1;
	
	private LinearLayout layoutFail,layoutLoad;
	private TextView title;
	private ImageView edit,more,back;
	private MyHandler handler = new MyHandler(this);
	private static PublicUtils utils;
	private SocketManager2 manager;
	private String TodaySum,SpecialSum,TopicSum;
	private BbsInfo info;
	private RelativeLayout fabu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pages take their board through their constructors and cannot be rebuilt on their
		// own, so a re-created screen does not restore them: set() adds them again.
		super.onCreate(null);
		setContentView(R.layout.bbs_bankuai_main);
		position=0;
		init();
		// Requests run in sequence: statistics, then board info, then follow state
		manager.request(creatParamsTong(), 0);
	}
	private void init(){
		
		fabu=(RelativeLayout) findViewById(R.id.fabu);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		title=(TextView) findViewById(R.id.tv_title);
		edit=(ImageView) findViewById(R.id.btn_edit);
		more=(ImageView) findViewById(R.id.btn_more);
		back=(ImageView) findViewById(R.id.btn_back);
		viewpager=(ViewPager)findViewById(R.id.viewpager);
		// The extra is a string; a non-numeric value makes parseInt throw a NumberFormatException.
		id=Integer.parseInt(getIntent().getExtras().getString("ID"));
		utils = new PublicUtils(this);
		manager = new SocketManager2(handler);
		title.setText("论坛版块");
		more.setVisibility(View.GONE);
		edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// info arrives asynchronously from the board-info reply, so taps before it is
				// parsed are ignored.
				if (info == null) {
					return;
				}
				Intent intent = new Intent(BbsBankuaiMianActivity.this, BbsFatieActivity.class);
				intent.putExtra("bantitle", info.getBoardName());
				intent.putExtra("banid", info.getBoardID());
				startActivity(intent);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void set()
	{
		// A board whose TheType is "1" gets the BbsBankuaiHuiyuan and BbsBankuaiHuodong pages; any
		// other value gets BbsBankuaiZuixin and BbsBankuaiJinghua. Both layouts start with
		// BbsBankuaiTiezi and end with BbsBankuaiSon.
		if(info.getTheType().equals("1"))
		{
			data.add(new BbsBankuaiTiezi(id,info,viewpager));
			data.add(new BbsBankuaiHuiyuan(id,info,viewpager));
			data.add(new BbsBankuaiHuodong(id,info,viewpager));
			data.add(new BbsBankuaiSon(id,info,viewpager));
		}
		else
		{
			data.add(new BbsBankuaiTiezi(id,info,viewpager));
			data.add(new BbsBankuaiZuixin(id,info,viewpager));
			data.add(new BbsBankuaiJinghua(id,info,viewpager));
			data.add(new BbsBankuaiSon(id,info,viewpager));
		}
		viewpager.setAdapter(new ViewAdapter(getSupportFragmentManager()));
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Lets the newly shown page react, using the same index the adapter used to hand
				// out the fragment.
				data.get(arg0).move();
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Unlike the edit button, this listener needs no null check because set() only runs once
		// info exists.
		fabu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BbsBankuaiMianActivity.this, BbsFatieActivity.class);
				intent.putExtra("bantitle", info.getBoardName());
				intent.putExtra("banid", info.getBoardID());
				startActivity(intent);
			}
		});
	}
	/**
	 * Hands the prebuilt fragments to the pager instead of creating them in getItem.
	 */
	private class ViewAdapter extends FragmentPagerAdapter {

		public ViewAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			return data.get(index);
		}

		@Override
		public int getCount() {
			return data.size();
		}
	}
	
	/**
	 * Reads the static utils and id, so it only yields a usable request after an instance has run
	 * init().
	 */
	public static String creatParamsGuan() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("usiteID", utils.getuSiteID());
			jo.put("userName", utils.getUserName());
			jo.put("boardID",id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetUserFollowBoard",
				jo);
		return params;
	}
	private String creatParamsTong() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("boardID",id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSStatistics",
				jo);
		return params;
	}
	private String creatParamsBan() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("boardID",id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSBoardInfo",
				jo);
		return params;
	}
	private String creatParamsIsGuan() {
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			// followID and boardID both carry the board id.
			jo.put("followID",id);
			jo.put("userName", utils.getUserName());
			jo.put("boardID",id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetUserFollowBoard",
				jo);
		return params;
	}
	private void parserResultTong(String result) {
		// If the reply is null or fails to parse, the three counts stay null and the board-info
		// request is still sent.
		if (result != null) {	
		try {
				JSONObject newsobject = new JSONObject(result);
				if (!Utils.isNullOrEmpty(newsobject.getString("ServerInfo"))) {
					JSONObject jsObject=newsobject.optJSONObject("ServerInfo");
					TodaySum=jsObject.optString("TodaySum");
					SpecialSum=jsObject.optString("SpecialSum");
					TopicSum=jsObject.optString("TopicSum");
			}
				}catch(JSONException e) {
				         e.printStackTrace();
				  }
		}
		// The board-info request is sent only after the statistics reply, because parserResultInfo
		// folds these counts into info.
		manager.request(creatParamsBan(), 1);
	}
	private void parserResultInfo(String result) {
		if (result != null) {	
		try {
				JSONObject object = new JSONObject(result);
				// getString throws when ServerInfo is missing, and getJSONObject(0) throws on an
				// empty array; both land in the catch and leave info null.
				if (!Utils.isNullOrEmpty(object.getString("ServerInfo"))) {
					JSONObject js = object.getJSONArray("ServerInfo").getJSONObject(0);
					String BoardID = js.optString("BoardID");
					String Icon= js.optString("Icon");
					String Describe= js.optString("Describe");
					String ParentID = js.optString("ParentID");
					String BoardName = js.optString("BoardName");
					String TopicNum = js.optString("TopicNum");
					String  TotalNum = js.optString("TotalNum");
					String  isSpecial = js.optString("TheType");
					String  Three= js.optString("Three");
					String IsCoverBoard=js.optString("IsCoverBoard");
					// TheType fills two constructor slots.
					info = new BbsInfo("", Icon, Describe, BoardID, ParentID, BoardName, TopicNum, TotalNum, isSpecial, isSpecial, "", Three);
					// For counts "5", "12" and "340" this yields "今日：5 | 主题：12 | 帖子：340"; a count
					// that is still null is written as "null".
					info.setNum("今日："+TodaySum+" | 主题："+SpecialSum+" | 帖子："+TopicSum);
					info.setIsCoverBoard(IsCoverBoard);
			}
				}catch(JSONException e) {
				         e.printStackTrace();
				  }
		}
		
		// A null info here shows the failure layout and ends the chain before any page is built.
		if (info == null) {
			layoutFail.setVisibility(View.VISIBLE);
			return;
		}
		// Guests, whose stored user name is empty, skip the follow query.
		if(!utils.getUserName().equals(""))
		{
			manager.request(creatParamsIsGuan(), 2);
		}
		else{
		set();
		}	
	}
	private static class MyHandler extends Handler {
		/**
		 * Holding the activity weakly lets a finished screen be collected while replies are
		 * pending; replies arriving after that are dropped.
		 */
		WeakReference<BbsBankuaiMianActivity> ref;

		public MyHandler(BbsBankuaiMianActivity fragment) {
			ref = new WeakReference<BbsBankuaiMianActivity>(fragment);
		}

		public void handleMessage(Message msg) {
			BbsBankuaiMianActivity fragment = ref.get();
			if (fragment != null) {
				switch (msg.what) {
				case 0:
					String result = (String) msg.obj;
					fragment.parserResultTong(result);
					break;
				case 1:
					String result2 = (String) msg.obj;
					fragment.parserResultInfo(result2);
					// The loading layout is hidden after parsing, whether or not info was built.
					fragment.layoutLoad.setVisibility(View.GONE);
					break;
				case 2:
					String result3 = (String) msg.obj;
					try {
						JSONObject object = new JSONObject(result3);
						// A missing MessageList or code throws into the catch, leaving isGuan
						// unchanged; set() still runs afterwards.
						if(object.getJSONObject("MessageList").getInt("code")==1000)
						{
							isGuan=1;
						}
						else{
							isGuan=2;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					fragment.set();
					break;
				case -1:
					Toast.makeText(fragment.getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT)
							.show();
					fragment.layoutLoad.setVisibility(View.GONE);
					fragment.layoutFail.setVisibility(View.VISIBLE);
					break;
				case -2:
					Toast.makeText(fragment.getApplicationContext(), "网络连接不稳定", Toast.LENGTH_SHORT).show();
					fragment.layoutLoad.setVisibility(View.GONE);
					fragment.layoutFail.setVisibility(View.VISIBLE);
				default:
					break;
				}
			}
		}
	}

}
