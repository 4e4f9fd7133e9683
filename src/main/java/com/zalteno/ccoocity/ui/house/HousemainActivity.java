/*
 * Hosts one house-section screen at a time. onCreate reads the int extra "what", places the
 * matching fragment into R.id.main, and then sends a statistics request through a SocketManager2
 * built without a handler. Screens such as the agency list start this activity again with a
 * different "what" to move from a list to a detail page. onResume and onPause report the visit to
 * MobclickAgent, and activity results are passed on to the fragment currently in the container.
 */
package com.zalteno.ccoocity.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.R;

public class HousemainActivity extends BaseFragmentActivity {
	/**用户点击跳转**/
	public static final int SEEKHOUSE=100;//房产首页
	public static final int INFORMATION=110;//好房资讯
	public static final int RENTOUT=120;//租房
	public static final int RENTOUTINFO=130;//租房详情
	public static final int SELL=140;//卖房
	public static final int SELLINFO=150;//卖房详情
	public static final int MAGDEBRUG=160;//求租
	public static final int MAGDEBRUGINFO=170;//求租详情
	public static final int ASKTOBUY=180;//求购房屋
	public static final int ASKTOBUYINFO=190;//求购房屋详情
	public static final int MAKEOVER=200;//店铺转让列表
	public static final int MAKEOVERINFO=210;//店铺转让详情
	public static final int HOUSING=220;//楼盘页面
	public static final int HOUSINGINFO=230;//楼盘详情
	public static final int AGENT=240;//中介页面
	public static final int AGENTINFO=250;//中介详情页
	public static final int AGENTUSERINFO=260;//中介人详情页
	public static final int QUIZINFO=270;//资讯页面
	public static final int KEYWORD=280;//搜索
	public static final int  AGENTUSERLIST=290;// 中介2级详情
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		Intent intent=getIntent();
		// A missing or unknown "what" falls to -1 or default and leaves the container empty. On
		// recreation the switch falls to default, so the restored fragment is kept.
		switch (savedInstanceState != null ? -1 : intent.getIntExtra("what", -1)) {
		case SEEKHOUSE://房产首页
			SeekhouseFragment seekhouseFragment=new SeekhouseFragment();
			changeFragment(seekhouseFragment);
			break;
		case INFORMATION://好房资讯
			InformationFragment informationFragment =new InformationFragment();
			changeFragment(informationFragment);
			break;
		case RENTOUT: //租房
			RentoutFragment rentoutFragment=new RentoutFragment();
			changeFragment(rentoutFragment);
			break;
		case RENTOUTINFO: //租房详情
			RentoutInfoFragment rentoutiffoFragment=new RentoutInfoFragment();
			changeFragment(rentoutiffoFragment);
			break;
		case SELL: //卖房
			SellFragment sellFragment = new SellFragment();
			changeFragment(sellFragment);
			break;
		case SELLINFO: //卖房详情
			SellInfoFragment sellinfoFragment=new SellInfoFragment();
			changeFragment(sellinfoFragment);
			break;
		case MAGDEBRUG://求租
			MagdebrugFragment magdebrugFragment=new MagdebrugFragment();
			changeFragment(magdebrugFragment);
			break;
		case MAGDEBRUGINFO://求租详情
			MagdebrugInfoFragment MagdebruginfoFragment=new MagdebrugInfoFragment();
			changeFragment(MagdebruginfoFragment);
			break;
		case ASKTOBUY://求购房屋
			AsktobuyFragment asktobuyFragment=new AsktobuyFragment();
			changeFragment(asktobuyFragment);
			break;
		case ASKTOBUYINFO://求购房屋详情
			AsktobuyInfoFragment asktobuyinfoFragment=new AsktobuyInfoFragment();
			changeFragment(asktobuyinfoFragment);
			break;
		case MAKEOVER://店铺转让
			MakeoverFragment makeoverFragment=new MakeoverFragment();
			changeFragment(makeoverFragment);
			break;
		case MAKEOVERINFO://店铺转让详情
			MakeoverInfoFragment MakeoverinfoFragment=new MakeoverInfoFragment();
			changeFragment(MakeoverinfoFragment);
			break;
		case HOUSING://楼盘页面
			HousingFragment housingFragment=new HousingFragment();
			changeFragment(housingFragment);
			break;
		case HOUSINGINFO://楼盘详情
			HousingInfoFragment HousinginfoFragment=new HousingInfoFragment();
			changeFragment(HousinginfoFragment);
			break;
		case AGENT://中介页面
			AgentFragment agentFragment=new AgentFragment();
			changeFragment(agentFragment);
			break;
		case AGENTINFO://中介详情页
			AgentInfoFragment AgentinfoFragment=new AgentInfoFragment();
			changeFragment(AgentinfoFragment);
			break;
		case AGENTUSERINFO://中介人详情页
			AgentuserInfoFragment AgentuserinfoFragment=new AgentuserInfoFragment();
			changeFragment(AgentuserinfoFragment);
			break;
		case QUIZINFO://资讯页面
			QuizFragment quizFragment=new QuizFragment();
			changeFragment(quizFragment);
			break;
		case KEYWORD:
			KeyWordFragment keywordFragment=new KeyWordFragment();
			changeFragment(keywordFragment);
			break;
		case AGENTUSERLIST:
			AgentUserListFragment agenuserlistFragment=new AgentUserListFragment();
			changeFragment(agenuserlistFragment);
			break;
			
		default:
			break;
		}
		
		// Runs on every creation, recreation included. It passes no handler, so nothing in this
		// activity acts on the reply.
		SocketManager2 manager2=new SocketManager2(null);
		 manager2.request(TongjiTool.Times(this,2,TongjiTool.postHouse,0), -10);
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent can time each visit to this
		// screen.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	}
	/**
	 * replace removes any fragment already in R.id.main. commit only schedules the change, so the
	 * new fragment cannot be found right after this returns, and committing after the state has
	 * been saved throws.
	 */
	public void changeFragment(Fragment fragment) {
		FragmentManager fm=getSupportFragmentManager();
		FragmentTransaction ft=fm.beginTransaction();
		ft.replace(R.id.main, fragment);
		ft.commit();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result goes first to whichever fragment fills R.id.main, so a fragment that started
		// an activity from this host gets the result in its own onActivityResult.
		Fragment fragment=getSupportFragmentManager().findFragmentById(R.id.main);
		fragment.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
