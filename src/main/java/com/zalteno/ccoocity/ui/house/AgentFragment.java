/*
 * Shows a two-page pager of house agents: page 0 holds an AgentsonFragment and page 1 an
 * AgentsnoFragment, switched by swiping or by tapping the two tab labels. Page changes recolour
 * the tab texts and the two underline children of linear_fenge_line. The search button opens
 * HousemainActivity for a result, and the keyword it returns goes to the page that asked for it. A
 * tap on a share icon records the share target in sharename, and then ShareActivity opens for the
 * current page, but only once that page's static sharefalg shows its data has loaded.
 */
package com.zalteno.ccoocity.ui.house;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShareActivity;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;

public class AgentFragment extends Fragment implements View.OnClickListener{
	private TextView tv_title,tv_back;
	private ImageView btn_map,btn_search,btn_search_shouse;
	private TextView textView_agent_works,textView_agent_agent;
	private LinearLayout  linear_fenge_line;
	private ViewPager viewpage_agent_and;
	private mypageAdapter myadapter;
	/**
	 * Page store read by the adapter and by the casts below; index 0 must stay the
	 * AgentsonFragment and index 1 the AgentsnoFragment, or those casts fail.
	 */
	private ArrayList<Fragment> list = new ArrayList<Fragment>();
	private String sharename;//分享
	/**
	 * Cleared at the start of every onClick and set again only by the share icons, so it decides
	 * whether that click ends in a share.
	 */
	private boolean shareflag = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager is built with null, and the request is sent once per fragment creation,
		// before any view exists.
		SocketManager2 manager=new SocketManager2(null);
		 String rootPath = TongjiTool.Times(getActivity(), 2,TongjiTool.postHouseZhongjie,0);
		 // The id -10 is passed unchanged to the request together with the path built by
		 // TongjiTool.Times.
		 int ysnId=-10;
		 manager.request(rootPath, ysnId);
	}
	Dialog dialog = null;
	private View shareview = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view= LayoutInflater.from(getActivity()).inflate(R.layout.agent_zhong_fragment, container, false);
		textView_agent_works=(TextView) view.findViewById(R.id.textView_agent_works);
		textView_agent_agent=(TextView) view.findViewById(R.id.textView_agent_agent);
		linear_fenge_line=(LinearLayout) view.findViewById(R.id.linear_fenge_line);
		
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		
		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		btn_map.setVisibility(View.VISIBLE);
		btn_map.setBackgroundResource(R.drawable.btn_edit);
		
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setBackgroundResource(R.drawable.search_select);
		btn_search.setVisibility(View.VISIBLE);

		btn_search_shouse = (ImageView) view.findViewById(R.id.btn_search_shouse);
		btn_search_shouse.setVisibility(View.GONE);
		
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("中介");
		
		viewpage_agent_and=(ViewPager) view.findViewById(R.id.viewpage_agent_and);
		// The adapter reads list only when the pager asks for a page, so both entries added a few
		// lines below must be in place before the pager first lays out.
		myadapter=new mypageAdapter(getFragmentManager());
		viewpage_agent_and.setAdapter(myadapter);		
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		textView_agent_works.setOnClickListener(this);
		textView_agent_agent.setOnClickListener(this);
		list.add(new AgentsonFragment());
		list.add(new AgentsnoFragment());
		viewpage_agent_and.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Only the second page gets setloder() on selection, so its loading starts when it
				// is first shown.
				if (arg0==1) {
					((AgentsnoFragment)list.get(arg0)).setloder();
				}
				// Each case colours the selected tab red and resets the other; underline child 0
				// belongs to the first tab and child 1 to the second.
				switch (arg0) {
				case 0:
					textView_agent_works.setTextColor(getResources().getColor(R.color.red_text));
					linear_fenge_line.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.red_text));
					linear_fenge_line.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.white_message));
					// The colour here is read through a drawable resource id with getColor.
					textView_agent_agent.setTextColor(getResources().getColor(R.drawable.btn_atten));
					break;
				case 1:
					textView_agent_works.setTextColor(getResources().getColor(R.drawable.btn_atten));
					linear_fenge_line.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.white_message));
					linear_fenge_line.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.red_text));
					textView_agent_agent.setTextColor(getResources().getColor(R.color.red_text));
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
		return view;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 250 and 260 are the ones onClick uses for the search on page 0 and page 1,
		// so the returned key_str goes back to the page that started the search; any other result
		// code is ignored.
		if(requestCode==250&&resultCode==1000)
		{
			//搜索结果返回中介列表
			String strkey = data.getStringExtra("key_str");
			((AgentsonFragment)list.get(0)).setloder(strkey);
		}else if(requestCode==260&&resultCode==1000)
		{
			//搜索结果返回经纪人列表
			String strkey = data.getStringExtra("key_str");
			((AgentsnoFragment)list.get(1)).setloder(strkey);
		}
	}
	private class mypageAdapter extends FragmentPagerAdapter{

		
		public mypageAdapter(FragmentManager fm) {
			super(fm);
		
		}

		@Override
		public Fragment getItem(int arg0) {
			
			return list.get(arg0);
		}

		@Override
		public int getCount() {
			// Fixed at 2 to match the two fragments put into list.
			return 2;
		}
		
	}
	@Override
	public void onClick(View v) {
		// Reset first so that tab, back, search and map clicks fall through without sharing; the
		// cancel button also leaves it false.
		shareflag=false;
		switch (v.getId()) {
		case R.id.textView_agent_works:
			 viewpage_agent_and.setCurrentItem(0);
			
			break;
			
		case R.id.textView_agent_agent:
			viewpage_agent_and.setCurrentItem(1);
			break;
		case R.id.btn_search:
			Intent keyintent=new Intent(getActivity(),HousemainActivity.class);
			keyintent.putExtra("what", HousemainActivity.KEYWORD);
			// The request code records which page started the search, so onActivityResult can tell
			// where the keyword belongs.
			if(viewpage_agent_and.getCurrentItem()==0){
				keyintent.putExtra(KeyWordFragment.SHARETYPE, "AgentInfoFragment");
				getActivity().startActivityForResult(keyintent, 250);
			}else{
				keyintent.putExtra(KeyWordFragment.SHARETYPE, "AgentuserInfoFragment");
				getActivity().startActivityForResult(keyintent, 260);
			}
			break;
		case R.id.tv_back:
			getActivity().finish();
			break;
		case R.id.btn_map:
			Intent intent1 = new Intent(getActivity(),InfoListFragment.class);
			intent1.putExtra(InfoListFragment.RELEATYPE, 3);	
			startActivity(intent1);
			break;
		// Each share icon stores its platform name, marks the click as a share and closes the
		// share dialog before the share block below runs.
		case R.id.imageView_share_2:
			sharename = "新浪微博";
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_5:
			sharename = WechatMoments.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_4:
			sharename = Wechat.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_3:
			sharename = QZone.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_6:
			sharename = QQ.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.button_share_abolish:
			dialog.dismiss();
			break;
		default:
			break;
		}
		// sharename keeps the last platform picked, and the share text and link are chosen by the
		// page now shown.
		if(shareflag){
		if(viewpage_agent_and.getCurrentItem()==0){
			// Static flag on AgentsonFragment; while it is false a toast is shown instead of
			// ShareActivity.
			if(AgentsonFragment.sharefalg){
				String cityname=new PublicUtils(getActivity()).getCityName();
				Intent intent = new Intent(getActivity(),ShareActivity.class);
				intent.putExtra(ShareActivity.SHARENAME, sharename);
				intent.putExtra(ShareActivity.NEWSTITLE, cityname+"二手房中介信息大全，手机找房子就是这么简单，小伙伴们快去看看吧~");
				intent.putExtra(ShareActivity.SHAREURL, "http://"+new PublicUtils(getActivity()).getCityUrl()+"/post/fangwu/zj/#1");
				intent.putExtra(ShareActivity.SHAREINTRO, cityname+"二手房中介信息大全，手机找房子就是这么简单，小伙伴们快去看看吧~");
				// An empty image URL is passed, so the share has no picture.
				intent.putExtra(ShareActivity.SHAREIMGURL, "");
				startActivity(intent);
			}else{
				Toast.makeText(getActivity(), "中介数据加载中...", Toast.LENGTH_LONG).show();
			}
		}else{
			// Same check for the second page, using AgentsnoFragment's static flag and an
			// agent-staff link and text.
			if(AgentsnoFragment.sharefalg){
				String cityname=new PublicUtils(getActivity()).getCityName();
				Intent intent = new Intent(getActivity(),ShareActivity.class);
				intent.putExtra(ShareActivity.SHARENAME, sharename);
				intent.putExtra(ShareActivity.NEWSTITLE, cityname+"二手房经纪人信息大全，手机找房子就是这么简单，小伙伴们快去看看吧~");
				intent.putExtra(ShareActivity.SHAREURL, "http://"+new PublicUtils(getActivity()).getCityUrl()+"/post/fangwu/zj/zj_staff.aspx#1");
				intent.putExtra(ShareActivity.SHAREIMGURL, "");
				intent.putExtra(ShareActivity.SHAREINTRO, cityname+"二手房经纪人信息大全，手机找房子就是这么简单，小伙伴们快去看看吧~");
				startActivity(intent);
			}else{
				Toast.makeText(getActivity(), "经纪人数据加载中...", Toast.LENGTH_LONG).show();
			}
		}
		}
	}
}
