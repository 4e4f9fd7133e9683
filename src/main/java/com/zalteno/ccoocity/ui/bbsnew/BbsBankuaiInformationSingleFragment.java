/*
 * Shows one forum board's header and two paged child fragments, built from a JSON string passed in
 * the fragment's arguments. onCreate parses that string into the board's own info and a list of
 * sub-boards (dataTag). onCreateView closes the activity if no board came out of parsing;
 * otherwise init creates or reuses the two child fragments and set wires up the header, follow
 * button, tabs and pop-up sub-board pickers. Both pop-ups share dataTag and its select flags, so
 * isKantie records which tab opened the picker and a pick is sent to the matching fragment through
 * updateByPop. The follow button posts a request and sets its label from the reply code.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsBanInformationInfo;
import com.zalteno.ccoocity.util.BbsFaTieDialog;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.LogUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsBankuaiInformationSingleFragment extends Fragment {
	

	private ImageView more1,more2,back,edit;
	private TextView guanzhu,tongji;
	/**
	 * Read from the "isWenShi" argument and passed on to both child fragments and to the post
	 * dialog.
	 */
	private boolean isWenShi = false;
	private TextView textOne,textTwo,theline,titleTextView,topTitTextView;
	private ViewPager viewPager;
	private LinearLayout topMenuLayout;
	
	/**
	 * Pager pages in order: index 0 is the kantie fragment and index 1 the hot fragment; filled
	 * once in init.
	 */
	private List<Fragment> dataFra = new ArrayList<Fragment>();
	
	
	private PopupWindow popupWindow1,popupWindow2;
	
	/**
	 * Sub-boards parsed from the "Three" array; each entry's select flag decides which chip is
	 * highlighted in whichever pop-up is open.
	 */
	private List<BbsBanInformationInfo> dataTag = new ArrayList<BbsBanInformationInfo>();
	
	private MyProgressDialog dialog;
	/**
	 * Set by the more1/more2 click handlers before a pop-up opens, so a chip click knows which
	 * child fragment to update.
	 */
	private boolean isKantie = true;
	/**
	 * -1 means no sub-board is chosen for that tab; otherwise an index into dataTag.
	 */
	private int kantiePos = -1,hotPos = -1;
	private PublicUtils utils;
	
	/**
	 * Stays null until parserResult gets far enough to build it; onCreateView treats null as a
	 * reason to close the activity.
	 */
	private BbsBanInformationInfo bbsBanInformationInfo;
	private BbsKantieFragment2 bbsKantieFragment;
	private BbsHotFragment2 bbsHotFragment;
	
	private boolean isVote;
	
	private View transView;
	
	private PopupWindow popupWindow;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// The fragment must be created with arguments; a null bundle from getArguments() would
		// throw here.
		String data = bundle.getString("data");
		isWenShi = bundle.getBoolean("isWenShi");
		parserResult(data);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.bbs_bankuai_information_single_activity, null);
		// Null data, bad JSON or a missing key before the board object is built leaves this null;
		// a view is still returned while the activity finishes.
		if(bbsBanInformationInfo == null){
			getActivity().finish();
			return view;
		}
		init(view);
		set();
		return view;
	}
	
	//初始化界面
	private void init(View view){
		utils = new PublicUtils(getActivity());
		dialog = new MyProgressDialog(getActivity());
		titleTextView = (TextView) view.findViewById(R.id.title_textview);
		topTitTextView = (TextView) view.findViewById(R.id.tv_title);
		more1 = (ImageView) view.findViewById(R.id.image_one);
		more2 = (ImageView) view.findViewById(R.id.image_two);
		back = (ImageView) view.findViewById(R.id.btn_back);
		edit = (ImageView) view.findViewById(R.id.btn_edit);
		textOne = (TextView) view.findViewById(R.id.text_one);
		textTwo = (TextView) view.findViewById(R.id.text_two);
		theline = (TextView) view.findViewById(R.id.the_line);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		topMenuLayout = (LinearLayout) view.findViewById(R.id.tieba_main_topmenu_layout);
		transView = view.findViewById(R.id.view_trans);
		tongji = (TextView) view.findViewById(R.id.tongji);
		guanzhu = (TextView) view.findViewById(R.id.guanzhu);
		//加载页面
		Bundle bundle = new Bundle();
		// BoardID must parse as a decimal int, or NumberFormatException is thrown during view
		// creation.
		bundle.putInt("ID", Integer.parseInt(bbsBanInformationInfo.getBoardID()));
		bundle.putBoolean("isWenShi", isWenShi);
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>" and reuses
		// tagged fragments after recreation instead of calling getItem, so looking them up here
		// keeps these references pointing at the fragments actually shown, which updateByPop
		// relies on.
		bbsKantieFragment = (BbsKantieFragment2) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
		bbsHotFragment = (BbsHotFragment2) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
		if(bbsKantieFragment == null){
			bbsKantieFragment = new BbsKantieFragment2();
			bbsKantieFragment.setArguments(bundle);
		}
		if(bbsHotFragment == null){
			bbsHotFragment = new BbsHotFragment2();
			bbsHotFragment.setArguments(bundle);
		}
		// This order makes page 0 kantie and page 1 hot, matching the tab indices used in
		// onPageSelected and the tab click handlers.
		dataFra.add(bbsKantieFragment);
		dataFra.add(bbsHotFragment);
	}
	
	//设置界面内容
	private void set(){
		titleTextView.setText(utils.getTextSplit(bbsBanInformationInfo.getBoardName(), 6, 8, 10, "..."));
		topTitTextView.setText(utils.getTextSplit(bbsBanInformationInfo.getBoardName(), 6, 8, 10, "..."));
		tongji.setText("关注："+PublicUtils.dealNumber(bbsBanInformationInfo.getTotalNum())+"  帖子："+PublicUtils.dealNumber(bbsBanInformationInfo.getTopicNum()));
		// Only the initial state comes from the parsed IsFollow; after that the server's reply
		// code alone changes the button.
		if(bbsBanInformationInfo.getIsFollow().equals("1")){
			guanzhu.setText("已关注");
			guanzhu.setBackgroundResource(R.drawable.usermain_guanzhu_after);
		}else{
			guanzhu.setText("关注");
			guanzhu.setBackgroundResource(R.drawable.usermain_guanzhu_befor);
		}
		guanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When isCanConnect is false the click does nothing; otherwise the progress dialog
				// opens and onFinish closes it.
				if(utils.isCanConnect()){
					dialog.show();
					// One request serves both directions: per the branches below, reply code 1001
					// means unfollowed and 1000 followed, and any other code shows the text from
					// utils.getResult.
					HttpParamsTool.Post(creatParamsGuan(Integer.parseInt(bbsBanInformationInfo.getBoardID())), new HttpParamsTool.PostHandler(){
						@Override
						public void onFinish() {
							super.onFinish();
							dialog.dismiss();
						}
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							int code = utils.getResult2(arg0);
							if(code == 1001){
								CustomToast.showToast(BbsBankuaiInformationSingleFragment.this.getActivity(), "已取消关注~");
								guanzhu.setText("关注");
								guanzhu.setBackgroundResource(R.drawable.usermain_guanzhu_befor);
							}else if(code == 1000){
								guanzhu.setText("已关注");
								CustomToast.showToast(BbsBankuaiInformationSingleFragment.this.getActivity(), "已关注~");
								guanzhu.setBackgroundResource(R.drawable.usermain_guanzhu_after);
							}else{
								CustomToast.showToast(BbsBankuaiInformationSingleFragment.this.getActivity(), utils.getResult(arg0));
							}
						}
						
					}, getActivity());
				}
			}
		});
		
		// With no sub-boards both arrows are hidden here, and the tab click handlers keep them
		// hidden.
		if(dataTag.size() == 0){
			more1.setVisibility(View.GONE);
			more2.setVisibility(View.GONE);
		}
		
		more1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isKantie = true;
				// dataTag flags are shared with the other tab's pop-up, so before opening, only
				// this tab's saved choice is re-marked; e.g. kantiePos 2 and hotPos 0 means only
				// entry 2 is highlighted in this pop-up.
				if(kantiePos>=0&&kantiePos<dataTag.size()){
					
					for (BbsBanInformationInfo b : dataTag) {
						b.setSelect(false);
					}
					dataTag.get(kantiePos).setSelect(true);
				}else{
					for (BbsBanInformationInfo b : dataTag) {
						b.setSelect(false);
					}
				}
				ShowPop1();
				
			}
		});
		
		more2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirror of the more1 handler, restoring hotPos as the only selected entry before
				// opening the second pop-up.
				isKantie = false;
				if(hotPos>=0&&hotPos<dataTag.size()){
					for (BbsBanInformationInfo b : dataTag) {
						b.setSelect(false);
					}
					dataTag.get(hotPos).setSelect(true);
				}else{
					for (BbsBanInformationInfo b : dataTag) {
						b.setSelect(false);
					}
				}
				ShowPop2();
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BbsFaTieDialog mDialog = new BbsFaTieDialog(getActivity(),bbsBanInformationInfo.getBoardID(),bbsBanInformationInfo.getBoardName(),isWenShi);
				mDialog.showDialog();
			}
		});
				
		// The adapter serves pages from dataFra, so init must have filled it before this line.
		viewPager.setAdapter(new ViewpageAdapter(getChildFragmentManager()));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// The first two children of topMenuLayout are the tabs, with child 1 of each tab
				// as its underline; the selected page gets red text and a red line, the other gray
				// text and a transparent line.
				for(int i=0; i<2; i++){
					
					LinearLayout layout = (LinearLayout) topMenuLayout.getChildAt(i);
					TextView tv;
					if(i==0){
						tv = textOne;
					}else if(i==1){
						tv = textTwo;
					}else{
						tv = (TextView) layout.getChildAt(0);
					}
					TextView line = (TextView) layout.getChildAt(1);
					
					tv.setTextColor(getResources().getColor(R.color.color_333));
					line.setBackgroundColor(getResources().getColor(R.color.transparent));
					
					if(arg0 == i){
						tv.setTextColor(getResources().getColor(R.color.red_text));
						line.setBackgroundColor(getResources().getColor(R.color.red_text));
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
		
		// Every child of topMenuLayout gets a handler; num is copied per iteration so each
		// listener keeps its own tab index.
		for (int i = 0; i < topMenuLayout.getChildCount(); i++) {
			final int num = i;
			LinearLayout layout = (LinearLayout) topMenuLayout.getChildAt(i);
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Switches without animation; onPageSelected still recolors the tabs when the
					// page actually changes.
					viewPager.setCurrentItem(num, false);
					// Both arrows are hidden first, then only the chosen tab's arrow is shown, and
					// only when there are sub-boards.
					more1.setVisibility(View.GONE);
					more2.setVisibility(View.GONE);
					switch (num) {
					case 0:
						if(dataTag.size()>0){
							more1.setVisibility(View.VISIBLE);
						}
						break;
						
					case 1:
						if(dataTag.size()>0){
							more2.setVisibility(View.VISIBLE);
						}
						break;
					default:
						break;
					}
					
				}
			});
		}
		
	}
	
	
	/**
	 * Builds the follow request for the given board id; a JSONException is printed and the partly
	 * filled object is still wrapped by createnewsParam.
	 */
	private String creatParamsGuan(int ID){
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("usiteID", utils.getuSiteID());
			jo.put("userName", utils.getUserName());
			jo.put("boardID", ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetUserFollowBoard", jo);
		return params;
	}
	
	//解析数据
	private void parserResult(String result){
		LogUtils.showErrorLog(getClass(), "---daa---"+result);
		if(result != null){
			try {
				JSONObject jsonObject = new JSONObject(result);
				// getString throws if "ServerInfo" is absent, which the catch below absorbs; the
				// array is then read from the same key.
				if(jsonObject.getString("ServerInfo") != null){
					JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
					if(infoArr != null && infoArr.length()>0){
						JSONObject info = infoArr.getJSONObject(0);
						
						// Codes 1 to 3 show a message and finish the activity, but parsing carries
						// on, so the board info may still be built and the view created while the
						// activity closes.
						int code = info.getInt("PowerMessage");
						switch (code) {
						case 1:
							CustomToast.showToast(getActivity(), "游客止步~");
							getActivity().finish();
							break;
						case 2:
							CustomToast.showToast(getActivity(), "授权版区~");
							getActivity().finish();
							break;
						case 3:
							CustomToast.showToast(getActivity(), "关注加入后可见~");
							getActivity().finish();
							break;

						default:
							break;
						}
						
						// Any missing key throws JSONException; if that happens before the board
						// object is built, bbsBanInformationInfo stays null.
						String BoardID = info.getString("BoardID");
						String Icon = info.getString("Icon");
						String Describe = info.getString("Describe");
						String ParentID = info.getString("ParentID");
						String BoardName = info.getString("BoardName");
						String TopicNum = info.getString("TopicNum");
						String TotalNum = info.getString("TotalNum");
						String TheType = info.getString("TheType");
						String IsCoverBoard = info.getString("IsCoverBoard");
						String MemberNum = info.getString("MemberNum");
						String IsFollow = info.getString("IsFollow");
						
						bbsBanInformationInfo = new BbsBanInformationInfo(BoardID,Icon, Describe, ParentID,BoardName,TopicNum, TotalNum,
							TheType, IsCoverBoard, MemberNum,IsFollow);
						
						// A missing "Three" array throws after the board object exists, leaving
						// dataTag empty so the arrows stay hidden.
						JSONArray array = info.getJSONArray("Three");
						for(int i=0; i<array.length(); i++){
							JSONObject jsonObject2 = array.getJSONObject(i);
							String BoardID1 = jsonObject2.getString("BoardID");
							String Icon1 = jsonObject2.getString("Icon");
							String Describe1 = jsonObject2.getString("Describe");
							String ParentID1 = jsonObject2.getString("ParentID");
							String BoardName1 = jsonObject2.getString("BoardName");
							String TopicNum1 = jsonObject2.getString("TopicNum");
							String TotalNum1 = jsonObject2.getString("TotalNum");
							String TheType1 = jsonObject2.getString("TheType");
							String IsCoverBoard1 = jsonObject2.getString("IsCoverBoard");
							String MemberNum1 = "";
							// MemberNum is optional for sub-boards and becomes an empty string
							// when absent.
							if(jsonObject2.has("MemberNum")){
								MemberNum1 = jsonObject2.getString("MemberNum");
							}
							// Read from the parent info, so every sub-board carries the parent
							// board's follow flag.
							String IsFollow1 = info.getString("IsFollow");
							
							
							BbsBanInformationInfo bbsBanInformationInfo1 = new BbsBanInformationInfo(BoardID1, Icon1, Describe1, ParentID1, 
									BoardName1, TopicNum1, TotalNum1, TheType1, IsCoverBoard1, MemberNum1,IsFollow1);
							dataTag.add(bbsBanInformationInfo1);
						}
						
					}
				}
				
			} catch (Exception e) {
				// Any exception, not only JSON errors, is logged here, and whatever was parsed
				// before it is kept.
				Log.i("数据解析异常", e.toString());
			}
		}
	}
	
	
	/**
	 * The window is built once on first call and reused; calling it while the window is showing
	 * dismisses it, so the arrow works as a toggle.
	 */
	private void ShowPop1() {
		PopAdapter adapter = new PopAdapter();
		if (popupWindow1 == null) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.pop_view_tag, null);
			popupWindow1 = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow1.setOutsideTouchable(true);
			// Taps outside the window are set to dismiss it, and a background drawable is set
			// along with setOutsideTouchable for that to take effect.
			popupWindow1.setBackgroundDrawable(new BitmapDrawable());
			popupWindow1.setFocusable(true);
			// Runs on every dismissal, whether from a chip pick or an outside tap, hiding the
			// overlay transView and restoring the down arrow.
			popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					transView.setVisibility(View.GONE);
					more1.setImageResource(R.drawable.ccoo_icon_jiantou_down);
				}
			});
			GridView gridView = (GridView) view.findViewById(R.id.gridview);
			gridView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		if (!popupWindow1.isShowing()) {
			// Drops below theline with a 1px vertical offset; ShowPop2 uses 2px.
			popupWindow1.showAsDropDown(theline, 0, 1);
			more1.setImageResource(R.drawable.ccoo_icon_jiantou_up);
			transView.setVisibility(View.VISIBLE);
		} else {
			popupWindow1.dismiss();
		}
	}
	
	
	/**
	 * Mirror of ShowPop1 for more2, with its own window but the same layout and the shared
	 * dataTag.
	 */
	private void ShowPop2() {
		PopAdapter adapter = new PopAdapter();
		if (popupWindow2 == null) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.pop_view_tag, null);
			popupWindow2 = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow2.setOutsideTouchable(true);
			popupWindow2.setBackgroundDrawable(new BitmapDrawable());
			popupWindow2.setFocusable(true);
			popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					transView.setVisibility(View.GONE);
					more2.setImageResource(R.drawable.ccoo_icon_jiantou_down);
				}
			});
			GridView gridView = (GridView) view.findViewById(R.id.gridview);
			gridView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		if (!popupWindow2.isShowing()) {
			popupWindow2.showAsDropDown(theline, 0, 2);
			more2.setImageResource(R.drawable.ccoo_icon_jiantou_up);
			transView.setVisibility(View.VISIBLE);
		} else {
			popupWindow2.dismiss();
		}
	}
	
	
	/**
	 * One chip per sub-board, highlighted from each entry's select flag; the click handler also
	 * drives the child fragment's filter.
	 */
	private class PopAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return dataTag.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are reused, but text, colors and click listener are set on every call so a
			// recycled row keeps no stale state.
			if(convertView == null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_tag_item, null);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.textview);
			textView.setText(dataTag.get(position).getBoardName());
			if(dataTag.get(position).isSelect()){
				textView.setBackgroundResource(R.drawable.shape_select_orange);
				textView.setTextColor(getResources().getColor(R.color.white));
			}else{
				textView.setBackgroundResource(R.drawable.ccoo_dra_white_gray_yuan);
				textView.setTextColor(getResources().getColor(R.color.color_333));
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the selected chip clears the choice; tapping another selects only
					// it. Example: entry 1 selected, tap entry 1, so f is true, all flags are
					// cleared, entry 1 is set false and the tab's position becomes -1 with
					// updateByPop(0).
					boolean f = dataTag.get(position).isSelect();
					for (BbsBanInformationInfo b : dataTag) {
						b.setSelect(false);
					}
					dataTag.get(position).setSelect(!f);
					if(dataTag.get(position).isSelect()){
						if(isKantie){
							kantiePos = position;
							// The chosen sub-board's BoardID is parsed as an int for the fragment;
							// clearing passes 0 instead.
							bbsKantieFragment.updateByPop(Integer.parseInt(dataTag.get(position).getBoardID()));
						}else{
							hotPos = position;
							bbsHotFragment.updateByPop(Integer.parseInt(dataTag.get(position).getBoardID()));
						}
					}else{
						if(isKantie){
							kantiePos = -1;
							bbsKantieFragment.updateByPop(0);
						}else{
							hotPos = -1;
							bbsHotFragment.updateByPop(0);
						}
					}
					
					notifyDataSetChanged();
					// Whichever pop-up is open closes after a pick, which also runs its dismiss
					// listener.
					if(popupWindow1!=null&&popupWindow1.isShowing()){
						popupWindow1.dismiss();
					}
					if(popupWindow2!=null&&popupWindow2.isShowing()){
						popupWindow2.dismiss();
					}
				}
			});
			return convertView;
		}
		
		
	}
	
	/**
	 * Pages come straight from dataFra; getItem is only called for a position the fragment manager
	 * holds no tagged fragment for.
	 */
	private class ViewpageAdapter extends FragmentPagerAdapter{

		public ViewpageAdapter(FragmentManager fm) {
			super(fm);
			
		}

		@Override
		public Fragment getItem(int arg0) {
			return dataFra.get(arg0);
		}

		@Override
		public int getCount() {
			return dataFra.size();
		}
		
		
	}

	
}
