/*
 * Shows one forum board's header (name, icon, counts and join state) above a four-page ViewPager
 * of child list fragments, all built from a JSON string passed in the arguments. onCreate parses
 * that string into bbsBanInformationInfo and the dataTag sub-board list. onCreateView then binds
 * views in init and wires behaviour in set, or finishes the host activity instead if parsing left
 * no board. The join button posts a follow request and sets its label from the server's reply
 * code. The first two tabs can each open a popup grid of sub-boards that share dataTag; picking
 * one calls updateByPop on that tab's fragment with the sub-board ID, or with 0 when it is
 * deselected.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsBanInformationInfo;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew.OnPositionListener;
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

public class BbsBankuaiInformationFragment extends Fragment {
	private UsermainScrollivew scrollview;
	private ImageView topImageview;
	private ImageView headImageView;
	private ImageView more1;
	private ImageView more2;
	private ImageView back;
	private ImageView edit;
	private TextView textOne;
	private TextView textTwo;
	private TextView theline;
	private TextView title;
	private ViewPager viewPager;
	private LinearLayout topMenuLayout;
	private LinearLayout topTitleLayout;
	private View transView;	
	private TextView chengyuan;
	private TextView tiezi;
	private TextView huoyue;
	private TextView jiaru;

	// fragment数据集
	private List<Fragment> dataFra = new ArrayList<Fragment>();
	/**
	 * Sub-boards read from the "Three" array. Both tag popups share this list, and its isSelect
	 * flags are reset to the current tab's remembered choice each time a popup opens.
	 */
	private List<BbsBanInformationInfo> dataTag = new ArrayList<BbsBanInformationInfo>();
	private PopupWindow popupWindow, popupWindow1;

	private PublicUtils utils;
	private ImageFetcher fetcher;

	private BbsHotFragment bbtBbsHotFragment;
	private BbsKantieFragment bbsKantieFragment;

	/**
	 * True when the open popup belongs to tab 0 and false for tab 1. PopAdapter reads it to decide
	 * which fragment and which remembered position a tag click updates.
	 */
	private boolean isKantie = true;

	private boolean isVote;
	/**
	 * Index into dataTag of the tag chosen for tab 0 and for tab 1. The value -1 means no tag is
	 * chosen, and that state is sent to the fragment as board ID 0.
	 */
	private int kantiePos = -1, hotPos = -1;
	private MyProgressDialog dialog;
	private boolean isWenShi;

	/**
	 * The parsed header board. It is null until parserResult succeeds, and init, set and every
	 * click handler assume it is set.
	 */
	private BbsBanInformationInfo bbsBanInformationInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Arguments must exist and hold a "data" string. A missing or unparsable string leaves
		// bbsBanInformationInfo null, which onCreateView handles.
		String data=getArguments().getString("data");
		isWenShi=getArguments().getBoolean("isWenShi");
		// Parsing here, before any view exists, lets onCreateView decide from the result whether
		// to build the page at all.
		parserResult(data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.bbs_bankuai_information_activity, null);
		// Without a parsed board, init and set would dereference bbsBanInformationInfo, so the
		// activity is finished and the bare inflated view is returned.
		if (bbsBanInformationInfo == null) {
			getActivity().finish();
			return view;
		}
		init(view);
		set();
		return view;
	}

	private void init(View v) {
		dialog=new MyProgressDialog(getActivity());
		scrollview = (UsermainScrollivew) v.findViewById(R.id.scrollview);
		topImageview = (ImageView) v.findViewById(R.id.image);
		headImageView = (ImageView) v.findViewById(R.id.head_imageview);
		more1 = (ImageView) v.findViewById(R.id.image_one);
		more2 = (ImageView) v.findViewById(R.id.image_two);
		back = (ImageView) v.findViewById(R.id.back);
		edit = (ImageView) v.findViewById(R.id.edit);
		textOne = (TextView) v.findViewById(R.id.text_one);
		textTwo = (TextView) v.findViewById(R.id.text_two);
		theline = (TextView) v.findViewById(R.id.the_line);
		title = (TextView) v.findViewById(R.id.title);
		viewPager = (ViewPager) v.findViewById(R.id.viewpager);
		topMenuLayout = (LinearLayout) v.findViewById(R.id.tieba_main_topmenu_layout);
		topTitleLayout = (LinearLayout) v.findViewById(R.id.top_layout);
		transView = v.findViewById(R.id.view_trans);
		chengyuan=(TextView) v.findViewById(R.id.chengyuan);
		tiezi=(TextView) v.findViewById(R.id.tiezi);
		huoyue=(TextView) v.findViewById(R.id.huoyue);
		jiaru=(TextView) v.findViewById(R.id.jiaru);
		utils = new PublicUtils(getActivity());
		fetcher = utils.getFetcherTop();

		// One shared bundle carries the board ID and isWenShi to all four child fragments.
		// getBoardID must return a decimal integer string, or parseInt throws.
		Bundle bundle = new Bundle();
		bundle.putInt("ID",
				Integer.parseInt(bbsBanInformationInfo.getBoardID()));
		bundle.putBoolean("isWenShi", isWenShi);
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". After the
		// fragment manager restores state, these lookups return the existing list fragments, so
		// the references later used by updateByPop point at the pages actually shown.
		bbsKantieFragment = (BbsKantieFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
		bbtBbsHotFragment = (BbsHotFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
		if (bbsKantieFragment == null) {
			bbsKantieFragment = new BbsKantieFragment();
			bbsKantieFragment.setArguments(bundle);
		}
		if (bbtBbsHotFragment == null) {
			bbtBbsHotFragment = new BbsHotFragment();
			bbtBbsHotFragment.setArguments(bundle);
		}
		// The tag popups never target these two pages, so fresh instances are used. The adapter
		// only calls getItem for positions it has not already restored.
		BbsHuodongFragment bbsHuodongFragment = new BbsHuodongFragment();
		BbsHuiyuanFragment bbsHuiyuanFragment = new BbsHuiyuanFragment();
		bbsHuodongFragment.setArguments(bundle);
		bbsHuiyuanFragment.setArguments(bundle);
		// The order here is the page order. Positions 0 and 1 must stay the two fragments the tag
		// popups update, matching the ":0" and ":1" lookups above and the tab indices in the menu.
		dataFra.add(bbsKantieFragment);
		dataFra.add(bbtBbsHotFragment);
		dataFra.add(bbsHuodongFragment);
		dataFra.add(bbsHuiyuanFragment);
	}

	@SuppressWarnings("deprecation")
	private void set() {
		title.setText(bbsBanInformationInfo.getBoardName());
		fetcher.loadImage2(bbsBanInformationInfo.getIcon(), topImageview);
		fetcher.loadImage(bbsBanInformationInfo.getIcon(), headImageView);
		tiezi.setText(PublicUtils.dealNumber(bbsBanInformationInfo.getTopicNum()));
		chengyuan.setText(PublicUtils.dealNumber(bbsBanInformationInfo.getMemberNum()));
		huoyue.setText(PublicUtils.dealNumber(bbsBanInformationInfo.getTotalNum()));
		setViewpagerHeight();
		scrollview.setWaiHeight(utils.getStatusBarHeight());
		// With no sub-boards there is nothing to filter by, so both dropdown arrows stay hidden.
		if (dataTag.size() == 0) {
			more1.setVisibility(View.GONE);
			more2.setVisibility(View.GONE);
		}
		// The value "1" marks an already-joined board; getIsFollow must not return null here.
		if (bbsBanInformationInfo.getIsFollow().equals("1")) {
			jiaru.setText("已加入");
			jiaru.setBackgroundResource(R.drawable.usermain_guanzhu_after);

		} else {
			jiaru.setText("加入");
			jiaru.setBackgroundResource(R.drawable.usermain_guanzhu_befor);
		}
		jiaru.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(utils.isCanConnect()){
					dialog.show();
					// The server reply decides the new state, so the same button both joins and
					// leaves. Code 1001 shows the not-joined label and 1000 the joined one; any
					// other code only shows the message from utils.getResult and leaves the button
					// unchanged.
					HttpParamsTool.Post(
							creatParamsGuan(Integer.parseInt(bbsBanInformationInfo.getBoardID())),
							new HttpParamsTool.PostHandler() {
								public void onFinish() {
									super.onFinish();
									// Hides the progress dialog opened just before the post.
									dialog.dismiss();
								};
								public void onSuccess(String arg0) {
									super.onSuccess(arg0);
									int code = utils.getResult2(arg0);
									Log.i("code值", code + "多少");
									if (code == 1001) {
										CustomToast.showToast(getActivity(),
												"已取消加入~");
										jiaru.setText("加入");
										jiaru.setBackgroundResource(R.drawable.usermain_guanzhu_befor);

									} else if (code == 1000) {
										jiaru.setText("已加入");
										CustomToast.showToast(getActivity(),
												"已加入~");
										jiaru.setBackgroundResource(R.drawable.usermain_guanzhu_after);
									} else {
										CustomToast.showToast(getActivity(),
												utils.getResult(arg0));
									}
								};
							}, getActivity());
				}		
			}
		});
		more1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before opening, the selection flags are rewritten to show only tab 0's
				// remembered tag, because dataTag is shared with tab 1's popup and may still carry
				// its choice. An out-of-range kantiePos such as -1 clears every flag.
				isKantie = true;
				if (kantiePos >= 0 && kantiePos < dataTag.size()) {
					for (BbsBanInformationInfo b : dataTag) {
						b.setSelect(false);
					}
					dataTag.get(kantiePos).setSelect(true);

				} else {
					for (BbsBanInformationInfo b : dataTag) {
						b.setSelect(false);
					}
				}
				ShowPop1();
			}
		});
		more2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Works like the tab 0 arrow, but uses hotPos and sets isKantie to false so tag
				// clicks go to the hot fragment.
				isKantie = false;
				if (hotPos >= 0 && hotPos < dataTag.size()) {
					for (BbsBanInformationInfo b : dataTag) {
						b.setSelect(false);
					}
					dataTag.get(hotPos).setSelect(true);

				} else {
					for (BbsBanInformationInfo b : dataTag) {
						b.setSelect(false);
					}
				}
				ShowPop2();
			}
		});
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
					// Opens the posting dialog for this board, passing its ID, name and isWenShi.
					BbsFaTieDialog mDialog = new BbsFaTieDialog(getActivity(), bbsBanInformationInfo.getBoardID(),bbsBanInformationInfo.getBoardName(), isWenShi);
					mDialog.showDialog();
			}
		});
		// The adapter serves the prebuilt dataFra list, so there are four pages.
		viewPager.setAdapter(new ViewpageAdapter(getChildFragmentManager()));
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				TextView tv, line;
				// Assumes topMenuLayout holds four LinearLayout tabs, each with its line TextView
				// at child 1. Tabs 0 and 1 take their label from textOne and textTwo, the others
				// from child 0. Example: selecting page 2 resets all four tabs to grey text and
				// transparent lines, then colours tab 2's label and line red.
				for (int i = 0; i < 4; i++) {
					LinearLayout layout = (LinearLayout) topMenuLayout
							.getChildAt(i);
					if (i == 0) {
						tv = textOne;
					} else if (i == 1) {
						tv = textTwo;
					} else {
						tv = (TextView) layout.getChildAt(0);
					}
					line = (TextView) layout.getChildAt(1);
					tv.setTextColor(getResources().getColor(R.color.color_333));
					line.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					if (arg0 == i) {
						tv.setTextColor(getResources().getColor(
								R.color.red_text));
						line.setBackgroundColor(getResources().getColor(
								R.color.red_text));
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
		// A tab click jumps without animation and shows only the arrow of tab 0 or 1, and only
		// when dataTag has entries. Page swipes go through onPageSelected above and leave arrow
		// visibility as it was.
		for (int i = 0; i < topMenuLayout.getChildCount(); i++) {
			final int num = i;
			LinearLayout layout = (LinearLayout) topMenuLayout.getChildAt(i);
			layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(num, false);
					more1.setVisibility(View.GONE);
					more2.setVisibility(View.GONE);
					switch (num) {
					case 0:
						if (dataTag.size() > 0) {
							more1.setVisibility(View.VISIBLE);
						}
						break;
					case 1:
						if (dataTag.size() > 0) {
							more2.setVisibility(View.VISIBLE);
						}
						break;
					}
				}
			});
		}
		scrollview.setOnPositionListener(new OnPositionListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onOther() {// 标题栏透明
				topTitleLayout.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				edit.setImageResource(R.drawable.ccoo_icon_edit_tran);
				back.setImageResource(R.drawable.ccoo_icon_back_tran);
				title.setTextColor(getResources().getColor(R.color.white));
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onBottom() {// 标题栏白底
				topTitleLayout.setBackgroundColor(getResources().getColor(
						R.color.white));
				edit.setImageResource(R.drawable.ccoo_icon_edit_666);
				back.setImageResource(R.drawable.ccoo_icon_back_666);
				title.setTextColor(getResources().getColor(R.color.color_666));
			}
		});
		// A limit of 4 exceeds the three neighbours four pages can have, so every page stays
		// created and the list fragments keep their filtered state while the user switches tabs.
		viewPager.setOffscreenPageLimit(4);
	}

	/**
	 * Builds the follow request body: site, user site, user name and board ID go into a JSON
	 * object, which Parameter.createnewsParam wraps with the method name. A JSONException is only
	 * printed, so the params are built from whatever keys were added.
	 */
	private String creatParamsGuan(int ID) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("usiteID", utils.getuSiteID());
			jo.put("userName", utils.getUserName());
			jo.put("boardID", ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetUserFollowBoard", jo);
		return params;
	}

	private void parserResult(String result) {
		LogUtils.showErrorLog(getClass(), "--data---" + result);
		// A null result leaves bbsBanInformationInfo null and dataTag empty, which onCreateView
		// treats as failure.
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("ServerInfo") != null) {
					JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
					if (infoArr != null && infoArr.length() > 0) {
						JSONObject info = infoArr.getJSONObject(0);
						// PowerMessage values 1, 2 and 3 each show a toast and finish the host
						// activity, yet the fields below are still parsed afterwards. Any other
						// value falls through to the normal page.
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
						}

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
						String IsFollow=info.getString("IsFollow");
						// This object is created before the "Three" array is read, so an exception
						// in the loop below keeps the board header and any sub-boards already
						// added.
						bbsBanInformationInfo = new BbsBanInformationInfo(
								BoardID, Icon, Describe, ParentID, BoardName,
								TopicNum, TotalNum, TheType, IsCoverBoard,MemberNum,IsFollow);
						// Each entry of "Three" becomes a selectable tag. MemberNum may be absent
						// there and defaults to the empty string, while the follow flag is taken
						// from the parent board object.
						JSONArray array = info.getJSONArray("Three");
						for (int i = 0; i < array.length(); i++) {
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
							String MemberNum1="";
							if (jsonObject2.has("MemberNum")) {
								MemberNum1 = jsonObject2.getString("MemberNum");
							}
							String IsFollow1=info.getString("IsFollow");
							
							BbsBanInformationInfo bbsBanInformationInfo1 = new BbsBanInformationInfo(
									BoardID1, Icon1, Describe1, ParentID1, BoardName1,
									TopicNum1, TotalNum1, TheType1, IsCoverBoard1, MemberNum1, IsFollow1);
							dataTag.add(bbsBanInformationInfo1);
						}
					}
				}
			} catch (Exception e) {
				// Any parse failure, including a missing key, is only logged, and whatever was
				// assigned before it stays.
				Log.i("数据解析异常", e.toString());
			}
		}
	}

	/**
	 * FragmentPagerAdapter数据适配器
	 * 
	 */
	private class ViewpageAdapter extends FragmentPagerAdapter {

		public ViewpageAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int arg0) {

			// Returns the prebuilt instance for the position. FragmentPagerAdapter calls this only
			// when no fragment with that position's tag is already attached.
			return dataFra.get(arg0);
		}

		@Override
		public int getCount() {

			return dataFra.size();
		}

	}

	/**
	 * 弹出标签
	 */
	private void ShowPop1() {
		// The popup window and its GridView are created once and reused. The GridView keeps the
		// adapter given on that first call, and PopAdapter reads dataTag directly, so it lists the
		// current tags.
		PopAdapter adapter = new PopAdapter();
		if (popupWindow1 == null) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.pop_view_tag, null);
			popupWindow1 = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			popupWindow1.setOutsideTouchable(true);
			// A background drawable is set because older platform versions ignore outside touches
			// on a PopupWindow without one.
			popupWindow1.setBackgroundDrawable(new BitmapDrawable());
			popupWindow1.setFocusable(true);
			popupWindow1
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							// However the popup closes, this hides the dimming overlay and turns
							// tab 0's arrow back down.
							transView.setVisibility(View.GONE);
							more1.setImageResource(R.drawable.ccoo_icon_jiantou_down);
						}
					});
			GridView gridView = (GridView) view.findViewById(R.id.gridview);
			gridView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		// Clicking the arrow again while the popup is open closes it instead of reopening it.
		if (!popupWindow1.isShowing()) {
			// Drops the popup below the divider line, offset 1 px down; the tab 1 popup uses an
			// offset of 2.
			popupWindow1.showAsDropDown(theline, 0, 1);
			more1.setImageResource(R.drawable.ccoo_icon_jiantou_up);
			transView.setVisibility(View.VISIBLE);
		} else {
			popupWindow1.dismiss();
		}
	}

	/**
	 * Tab 1's popup, built lazily like popupWindow1 and dismissed from PopAdapter's click handler.
	 */
	private PopupWindow popupWindow2;

	/**
	 * 弹出标签
	 */
	@SuppressWarnings("deprecation")
	private void ShowPop2() {
		PopAdapter adapter = new PopAdapter();
		if (popupWindow2 == null) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.pop_view_tag, null);
			popupWindow2 = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			popupWindow2.setOutsideTouchable(true);
			popupWindow2.setBackgroundDrawable(new BitmapDrawable());
			popupWindow2.setFocusable(true);
			popupWindow2
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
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
	 * Lays out dataTag as chips for both popups. Which list fragment a click affects is read from
	 * isKantie at click time.
	 */
	private class PopAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled, so the text, colours and click listener are all rebound on every
			// call to match the current position.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.bbs_tag_item, null);
			}
			TextView textView = (TextView) convertView
					.findViewById(R.id.textview);
			textView.setText(dataTag.get(position).getBoardName());
			if (dataTag.get(position).isSelect()) {
				textView.setBackgroundResource(R.drawable.shape_select_orange);
				textView.setTextColor(getResources().getColor(R.color.white));
			} else {
				textView.setBackgroundResource(R.drawable.ccoo_dra_white_gray_yuan);
				textView.setTextColor(getResources()
						.getColor(R.color.color_333));
			}
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking toggles the tag: the old flag is saved, all flags are cleared, then
					// the saved flag is inverted. Example: on tab 0, clicking unselected tag 2
					// selects it, sets kantiePos to 2 and filters by its board ID; clicking it
					// again clears it, sets kantiePos to -1 and sends 0.
					boolean f = dataTag.get(position).isSelect();
					for (BbsBanInformationInfo b : dataTag) {
						b.setSelect(false);
					}
					dataTag.get(position).setSelect(!f);
					if (dataTag.get(position).isSelect()) {
						if (isKantie) {
							kantiePos = position;
							// The tag's getBoardID must parse as an int, or this click throws.
							bbsKantieFragment.updateByPop(Integer
									.parseInt(dataTag.get(position).getBoardID()));
						} else {
							hotPos = position;
							bbtBbsHotFragment.updateByPop(Integer
									.parseInt(dataTag.get(position).getBoardID()));
						}
					} else {
						if (isKantie) {
							kantiePos = -1;
							bbsKantieFragment.updateByPop(0);
						} else {
							hotPos = -1;
							bbtBbsHotFragment.updateByPop(0);
						}
					}
					PopAdapter.this.notifyDataSetChanged();
					// Whichever popup is open closes after a pick, and its dismiss listener then
					// resets the arrow and the overlay.
					if (popupWindow1 != null) {
						if (popupWindow1.isShowing()) {
							popupWindow1.dismiss();
						}
					}
					if (popupWindow2 != null) {
						if (popupWindow2.isShowing()) {
							popupWindow2.dismiss();
						}
					}
				}
			});
			return convertView;
		}
	}

	/** 设置显示内容高度 */
	private void setViewpagerHeight() {
		// The menu is measured with unspecified specs because it may not have been laid out yet
		// when set runs.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		topMenuLayout.measure(w, h);
		int titleHeight = utils.dip2px(50);// 标题高度
		int topMenuHeight = topMenuLayout.getMeasuredHeight();// 顶部菜单栏高度
		int stateHeight = utils.getStatusBarHeight();// 状态栏高度
		// The pager fills the screen height left under the title bar, tab menu and status bar.
		// Example: with a screen height of 1920, dip2px(50) returning 150, a 120 px menu and a 75
		// px status bar, the pager gets 1920 - 150 - 120 - 75 = 1575 px.
		LayoutParams layoutParams = new LayoutParams(CcooApp.mScreenWidth,
				CcooApp.mScreenHeight - titleHeight - topMenuHeight
						- stateHeight);
		viewPager.setLayoutParams(layoutParams);
	}


	/**---------------------发帖类型--------------------------*/

	private void showPopup() {
		// Builds a centred popup with two buttons that open BbsFatieActicity for this board. Both
		// pass the board name, ID and isWenShi; the first passes isTouPiao false and the second
		// true.
		View username = LayoutInflater.from(getActivity()).inflate(
				R.layout.fatie_type_popup, null);
		TextView one = (TextView) username
				.findViewById(R.id.sigle_selection_btn);
		TextView two = (TextView) username.findViewById(R.id.multi_btn);
		one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isVote = false;
				Intent intent = new Intent(getActivity(),
						BbsFatieActicity.class);
				intent.putExtra("name", bbsBanInformationInfo.getBoardName());
				intent.putExtra("id", bbsBanInformationInfo.getBoardID());
				intent.putExtra("isTouPiao", isVote);
				intent.putExtra("isWenShi", isWenShi);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isVote = true;
				Intent intent = new Intent(getActivity(),
						BbsFatieActicity.class);
				intent.putExtra("name", bbsBanInformationInfo.getBoardName());
				intent.putExtra("id", bbsBanInformationInfo.getBoardID());
				intent.putExtra("isWenShi", isWenShi);
				intent.putExtra("isTouPiao", isVote);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		// A new window is created on every call and replaces popupWindow, so the buttons above
		// dismiss the latest one.
		popupWindow = new PopupWindow(username, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getActivity().getWindow()
						.getAttributes();
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp);
			}
		});
		// The activity window is dimmed to 30% alpha while the popup shows, and the dismiss
		// listener restores full alpha.
		if (!popupWindow.isShowing()) {
			WindowManager.LayoutParams lp = getActivity().getWindow()
					.getAttributes();
			lp.alpha = 0.3f;
			getActivity().getWindow().setAttributes(lp);
			popupWindow.showAtLocation(username, Gravity.CENTER, 0, 0);
		} else {
			popupWindow.dismiss();
		}
	}

}
