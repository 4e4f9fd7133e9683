/*
 * Shows one ranking board of users, chosen by the "flag" fragment argument, as a pull-to-refresh
 * list with a podium at the top. init sends a socket request through SocketManager2, whose reply
 * comes back as a message to handler1. On a refresh, handler1 first clears the lists; setListData1
 * then parses the podium entries into topdata and the ranked rows into data1, and MyBottomAdapter
 * draws both. The flag1 field gates every request path (first load, pull-to-refresh, scroll to
 * bottom, retry tap). The refresh and scroll paths save page1, and refresh also saves isAll1, so
 * handler1 can roll them back on failure.
 */
package com.zalteno.ccoocity.ui.my.cover;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is the click listener for the retry layout and the three podium avatars, all
 * handled in onClick.
 */
public class CoverListRankingFragment extends Fragment implements View.OnClickListener{
	/**
	 * Inflated once and kept across onCreateView calls, so the list, adapter and loaded data
	 * survive the fragment's view being recreated.
	 */
	private View view;
	private MyBottomAdapter adapter1;
	private XListView lv1;
	private LinearLayout layoutLoad1, layoutFail1;
	private List<CoverBean> data1;
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	private PublicUtils utils;
	private ListviewTool listTool1;
	private Context context;
	// 刷新
	private boolean isRefresh1 = false;
	/**
	 * True while no request is outstanding; every request path checks it and sets it false, and
	 * handler1 sets it back to true after any reply. Row taps are also ignored while it is false.
	 */
	private boolean flag1 = true;
	// 加载更多
	private boolean flagMore1 = false;

	/**
	 * page1 == 1 tells setListData1 to also parse the podium entries; RequestData1 does not send
	 * this value, each request asks for curPage 1 with 50 rows.
	 */
	private int page1 = 1;

	/**
	 * Holds page1 from before the latest refresh or scroll load, restored by handler1 when that
	 * request fails.
	 */
	private int pageFlag1 = 1;
	/**
	 * Entries parsed from the podium array; the adapter shows at most the first three, all in row
	 * 0.
	 */
	private List<CoverBean> topdata;
	private LayoutInflater inflater;
	// 是否完成
	private boolean isAll1 = false;
	// 记录是否加载完成
	private boolean isAllFlag1 = false;
	
	private TextView toprefreshText;

	// handler的数据消息
	private SocketManager2 manager1;
	
	/**
	 * Board name from the arguments; it picks the request method and TypeId in RequestData1 and
	 * the labels and background in getView, and it must be non-null since it is compared with
	 * equals.
	 */
	private String flag;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On the first call the layout is inflated and init runs, starting the first load; later
		// calls return the same view.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new,null);
			init(view);
		} else {
			// A kept view may still be attached to its old container, and the framework refuses to
			// add a child that already has a parent, so it is detached first.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		return view;
	}

	public void init(View view) {
		context = getActivity();
		utils=new PublicUtils(context);
		toprefreshText=(TextView) view.findViewById(R.id.toprefresh_text);
		// getArguments() must be non-null here, or this line throws.
		flag=getArguments().getString("flag");
		
		// Replies to requests made through manager1 arrive as messages on handler1, which is
		// created with the fragment instance and so exists before the first request.
		manager1 = new SocketManager2(handler1);

		inflater = LayoutInflater.from(context);

		topdata = new ArrayList<CoverBean>();
		data1 = new ArrayList<CoverBean>();

		lv1 = (XListView) view.findViewById(R.id.lv);
		adapter1 = new MyBottomAdapter();

		myRush1 = new MyRush1();
		myMore1 = new MyMore1();

		listTool1 = new ListviewTool(lv1, context);

		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (flag1) {
					// The position is shifted down by one, so position 1 maps to data1[0];
					// position 0 and positions past the end of data1 do nothing.
					if ((position - 1) >= 0
							&& (position - 1) < data1.size() && position>=1) {
						try {
							Intent intent = new Intent(context,
									MyPageMainActivity.class);
							// A non-numeric user ID makes parseInt throw; the catch then shows a
							// toast instead of opening the page.
							intent.putExtra("UID", Integer.parseInt(data1
									.get(position - 1).getUserID()));
							intent.putExtra("flag", "美女");
							context.startActivity(intent);
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}
					}
				}
			}
		});
		
		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);

		// flag1 starts true, so the first init starts a load, showing the loading layout and
		// hiding the failure layout until handler1 answers.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}
	}

	/**
	 * Builds the request from the current city ID, the user ID when logged in, and the board named
	 * in flag.
	 */
	private void RequestData1() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(context).getCityId());
			if (new PublicUtils(context).isLogin()) {

				jo.put("userID", Integer.parseInt(new PublicUtils(context).getUserID()));

			}
			jo.put("curPage", 1);
			jo.put("pageSize", 50);
			if(flag.equals("欣赏榜")){}
			// TypeId is 1 for "土豪榜" and 2 for "魅力榜"; "欣赏榜" sends no TypeId and uses a different
			// method name below.
			if (flag.equals("土豪榜")) {
				jo.put("TypeId", 1);
			}
			if (flag.equals("魅力榜")) {
				jo.put("TypeId", 2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params;
		// "欣赏榜" calls PHSocket_GetCoverXinShangInfo; any other flag value, an unknown one
		// included, calls PHSocket_GetUserVirtualCommodityRank.
		if(flag.equals("欣赏榜")){
			params= Parameter.createParam("PHSocket_GetCoverXinShangInfo",jo);
		}else{
			params = Parameter.createParam("PHSocket_GetUserVirtualCommodityRank",jo);
		}
		manager1.request(params, 0);
	}

	/**
	 * Appends to topdata and data1 rather than replacing them, so handler1 clears both first on a
	 * refresh. Every outcome sets isAll1 true, which stops MyMore1 from asking for more pages.
	 */
	private void setListData1(String jsonStr) {
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverJson = new JSONObject(
						jsonMain.getString("ServerInfo"));
				// The podium is parsed only when page1 is 1, so later pages cannot add podium
				// entries.
				if (page1 == 1) {
					// The value under this key is read as text and parsed as an object, whose
					// field of the same name is read as text and parsed as the array; getString
					// also yields JSON text when those values are already objects or arrays.
					JSONObject json2=new JSONObject(serverJson.getString("CoverXinShangInfoListTop3"));
					JSONArray serverJsonArray = new JSONArray(
							json2.getString("CoverXinShangInfoListTop3"));
					for (int i = 0; i < serverJsonArray.length(); i++) {
						// optJSONObject gives null for an element that is not an object, and get
						// throws for a missing field; either way control jumps to the catch,
						// keeping the entries added so far.
						JSONObject json = serverJsonArray.optJSONObject(i);
						CoverBean CoverBean1 = new CoverBean();
						CoverBean1.setNumber(json.get("Number").toString());
						CoverBean1.setUserID(json.get("UserID").toString());
						CoverBean1.setLikeTotal(json.get("LikeTotal").toString());
						CoverBean1.setNick(json.get("nick").toString());
						CoverBean1.setAge(json.get("Age").toString());
						CoverBean1.setPositionName(json.get("positionName").toString());
						CoverBean1.setUserface(json.get("userface").toString());
						CoverBean1.setSex(json.get("Sex").toString());
						topdata.add(CoverBean1);	
					}
				}
				// The ranked rows use the same two-level layout as the podium and are read on
				// every page.
				JSONObject json2s=new JSONObject(serverJson.getString("CoverXinShangInfoList"));
				JSONArray serverJsonArrays = new JSONArray(
						json2s.getString("CoverXinShangInfoList"));
				for (int i = 0; i < serverJsonArrays.length(); i++) {
					JSONObject json = serverJsonArrays.optJSONObject(i);
					CoverBean CoverBeans = new CoverBean();
					CoverBeans.setNumber(json.get("Number").toString());
					CoverBeans.setUserID(json.get("UserID").toString());
					CoverBeans.setLikeTotal(json.get("LikeTotal").toString());
					CoverBeans.setNick(json.get("nick").toString());
					CoverBeans.setAge(json.get("Age").toString());
					CoverBeans.setPositionName(json.get("positionName").toString());
					CoverBeans.setUserface(json.get("userface").toString());
					CoverBeans.setSex(json.get("Sex").toString());
					data1.add(CoverBeans);	
				}
				// A missing CurrMyRankStr key throws into the catch below. The text is made
				// visible only when the user is logged in, some rows exist and the string is
				// non-empty.
				toprefreshText.setText(serverJson.getString("CurrMyRankStr"));
				if(utils.isLogin()){
					if((data1.size()+topdata.size()!=0)&&(!serverJson.getString("CurrMyRankStr").equals(""))){
						toprefreshText.setVisibility(View.VISIBLE);
					}
				}
				// Reached only after a full parse, so the failure layout is hidden and the list
				// shown even when both arrays were empty.
				layoutFail1.setVisibility(View.GONE);
				isAll1 = true;
				listTool1.MyChangeFootView();
				adapter1.notifyDataSetChanged();
				lv1.setVisibility(View.VISIBLE);

			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
				adapter1.notifyDataSetChanged();
				// After a partial parse the added entries are kept; the failure layout replaces
				// the list only when nothing at all was loaded.
				if (data1.isEmpty() && topdata.isEmpty()) {
					layoutFail1.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
				}
			}
		} else {
			// A null or empty reply leaves the lists untouched and only shows a toast.
			isAll1 = true;
			listTool1.MyChangeFootView();
			adapter1.notifyDataSetChanged();
			CustomToast.showToastError2(context);
		}
	}

	/**
	 * what -1 and -2 are treated as failures, 0 as a reply with the JSON text in obj, and any
	 * other value only shows a toast.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The loading layout is hidden for every reply, whatever its outcome.
			layoutLoad1.setVisibility(View.GONE);
			if (msg.what == -1 || msg.what == -2) {
				if (isRefresh1) {
					CustomToast.showToastError1(context);
					isRefresh1 = false;
					// A failed refresh rolls isAll1 and page1 back to the values MyRush1 saved;
					// the old rows stay because the lists are cleared only on success.
					isAll1 = isAllFlag1;
					page1 = pageFlag1;
					lv1.stopRefresh();
				} else if (flagMore1 == true) {
					// A failed scroll load removes the footer and restores the page number.
					listTool1.removeFootView();
					CustomToast.showToastError1(context);
					page1 = pageFlag1;
					flagMore1 = false;
				} else {
					CustomToast.showToastError1(context);
					// A failed first load or retry has no rows to keep, so the failure layout
					// takes the place of the list.
					layoutFail1.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
				}
			} else {
				if (msg.what == 0) {
					flagMore1 = false;
					String result = (String) msg.obj;
					if (isRefresh1) {
						lv1.stopRefresh();
						// Clearing only once the refresh reply arrives keeps the old rows on
						// screen while the request runs.
						topdata.clear();
						data1.clear();
						isRefresh1 = false;
						listTool1.removeFootView();
					}
					setListData1(result);
				} else {
					CustomToast.showToastError2(context);

				}
			}
			// Reopens every request path, whatever the message was.
			flag1 = true;
		}
	};

	class MyBottomAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// With rows, one list row per data1 entry; with only podium entries, one row to hold
			// the podium; with neither, zero. For example, 3 podium entries and 47 rows give 47
			// list rows, with row 0 showing the podium above data1[0].
			int a = data1.size() == 0 ? (topdata.size()==0 ? 0:1) : data1.size();
			return a;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@TargetApi(16)
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			ViewHolder holder;
			// Recycled views reuse the ViewHolder kept in the tag, so anything set for one row
			// stays on the view until a later getView sets it again.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.cover_ranking_item, null);
				holder = new ViewHolder();
				holder.top_relay=(RelativeLayout) view.findViewById(R.id.top_relay);
				holder.relay=(RelativeLayout) view.findViewById(R.id.relay);
				holder.giftTexts1=(TextView) view.findViewById(R.id.gift_texts1);
				holder.giftTexts2=(TextView) view.findViewById(R.id.gift_texts2);	
				holder.giftTexts3=(TextView) view.findViewById(R.id.gift_texts3);	
				
				holder.ranking_image1 = (RoundImageView) view.findViewById(R.id.ranking_image1);
				holder.ranking_image2 = (RoundImageView) view.findViewById(R.id.ranking_image2);
				holder.ranking_image3 = (RoundImageView) view.findViewById(R.id.ranking_image3);
				holder.headImage = (RoundImageView) view.findViewById(R.id.head_image);
				
				holder.topNameText1=(TextView) view.findViewById(R.id.top_name_text1);
				holder.topNameText2=(TextView) view.findViewById(R.id.top_name_text2);
				holder.topNameText3=(TextView) view.findViewById(R.id.top_name_text3);
				holder.giftText1=(TextView) view.findViewById(R.id.gift_text1);
				holder.giftText2=(TextView) view.findViewById(R.id.gift_text2);	
				holder.giftText3=(TextView) view.findViewById(R.id.gift_text3);	
				holder.levelText=(TextView) view.findViewById(R.id.level_text);
				holder.nameText=(TextView) view.findViewById(R.id.name_text);
				holder.sexLay = (LinearLayout) view.findViewById(R.id.sex_lay);	
				holder.sexImage = (ImageView) view.findViewById(R.id.sex_image);
				holder.ageText=(TextView) view.findViewById(R.id.age_text);
				holder.positionText=(TextView) view.findViewById(R.id.position_text);
				holder.giftCountText0=(TextView) view.findViewById(R.id.gift_count_text0);
				holder.giftCountText=(TextView) view.findViewById(R.id.gift_count_text);
				holder.biText=(TextView) view.findViewById(R.id.bi_text);
				view.setTag(holder);
			}
			if(position==0){
				// Each podium slot is filled only if the slot before it has an entry, so 2 entries
				// fill slots 1 and 2 and leave slot 3 as it was.
				if(topdata.size()>=1){
					holder.top_relay.setVisibility(View.VISIBLE);
					ImageLoaderTools.loadCommenImage(topdata.get(0).getUserface(), holder.ranking_image1);
					holder.topNameText1.setText(topdata.get(0).getNick());
					holder.giftText1.setText(topdata.get(0).getLikeTotal());
					holder.ranking_image1.setOnClickListener(CoverListRankingFragment.this);
					if(topdata.size()>=2){
						ImageLoaderTools.loadCommenImage(topdata.get(1).getUserface(), holder.ranking_image2);
						holder.topNameText2.setText(topdata.get(1).getNick());
						holder.giftText2.setText(topdata.get(1).getLikeTotal());
						holder.ranking_image2.setOnClickListener(CoverListRankingFragment.this);
						if(topdata.size()>=3){
							ImageLoaderTools.loadCommenImage(topdata.get(2).getUserface(), holder.ranking_image3);
							holder.topNameText3.setText(topdata.get(2).getNick());
							holder.giftText3.setText(topdata.get(2).getLikeTotal());
							holder.ranking_image3.setOnClickListener(CoverListRankingFragment.this);
						}
					}
				}
				// The board decides the podium background and the label under each podium score.
				if(flag.equals("欣赏榜")){
					holder.top_relay.setBackgroundResource(R.drawable.cover_ranking_bg2);
					holder.giftTexts1.setText("点赞数");
					holder.giftTexts2.setText("点赞数");
					holder.giftTexts3.setText("点赞数");				
				}else if(flag.equals("土豪榜")){
					holder.top_relay.setBackgroundResource(R.drawable.cover_ranking_bg1);
					holder.giftTexts1.setText("送礼价值");
					holder.giftTexts2.setText("送礼价值");
					holder.giftTexts3.setText("送礼价值");
					holder.biText.setVisibility(View.VISIBLE);
				}else{
					holder.top_relay.setBackgroundResource(R.drawable.cover_ranking_bg3);
					holder.giftTexts1.setText("魅力值");
					holder.giftTexts2.setText("魅力值");
					holder.giftTexts3.setText("魅力值");	
				}
			}else{
				// Only row 0 shows the podium.
				holder.top_relay.setVisibility(View.GONE);
			}

			// When data1 is empty, the single row holds just the podium and the ranked part is
			// hidden.
			if(data1.size()!=0){
				holder.relay.setVisibility(View.VISIBLE);
				if(flag.equals("欣赏榜")){
					holder.giftCountText0.setText("点赞数:");				
				}else if(flag.equals("土豪榜")){
					holder.giftCountText0.setText("送礼价值:");
					holder.biText.setVisibility(View.VISIBLE);
				}else{
					holder.giftCountText0.setText("魅力值:");	
				}
				// Ranks start at 4 because the podium takes 1 to 3: row 0 shows "4", and row 46
				// shows "50".
				holder.levelText.setText(""+(position+4));
				ImageLoaderTools.loadCommenImage(data1.get(position).getUserface(), holder.headImage);
				holder.nameText.setText(utils.getTextSplit(data1.get(position).getNick(), 6, 8, 10, "..."));
				// Only the exact value "女" selects the women's icon and background; anything else,
				// an empty string included, gets the men's.
				if(data1.get(position).getSex().equals("女")){
					holder.sexImage.setImageResource(R.drawable.my_main_women);
					holder.sexLay.setBackgroundResource(R.drawable.level_bg2);
				}else{
					holder.sexImage.setImageResource(R.drawable.my_main_man);
					holder.sexLay.setBackgroundResource(R.drawable.sex_bg2);		
				}
				holder.ageText.setText(data1.get(position).getAge());
				holder.positionText.setText(data1.get(position).getPositionName());	
				holder.giftCountText.setText(data1.get(position).getLikeTotal());
			}else{
				holder.relay.setVisibility(View.GONE);
			}

			return view;
		}

	}

	/**
	 * Holds the child views of one inflated row so getView looks each one up once per inflated
	 * view.
	 */
	static class ViewHolder {
		RelativeLayout top_relay,relay;
		RoundImageView ranking_image1,ranking_image2,ranking_image3,headImage;
		TextView topNameText1,topNameText2,topNameText3,
		giftText1,giftText2,giftText3,levelText,
		nameText,ageText,positionText,biText,
		giftCountText0,giftCountText,
		giftTexts1,giftTexts2,giftTexts3;
		LinearLayout sexLay;
		ImageView sexImage;
		
	}
	/**
	 * Requests another page when scrolling stops with the last row visible, but only while isAll1
	 * is false and no request is outstanding.
	 */
	private class MyMore1 implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll1) {
				if (flag1 == true) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						// The footer is added on every idle stop that passes these checks, even
						// when the last row is not visible.
						listTool1.addFootView();
						if (view.getLastVisiblePosition() == view.getCount() - 1) {
							flag1 = false;
							flagMore1 = true;
							// The old page is kept in pageFlag1 so handler1 can restore it if this
							// request fails.
							pageFlag1 = page1;
							page1 = page1 + 1;
							RequestData1();
						}
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	}

	/**
	 * Pull-to-refresh handler; it does nothing while another request is outstanding.
	 */
	private class MyRush1 implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			if (flag1) {
				flag1 = false;
				isRefresh1 = true;
				// Saves page1 and isAll1 for rollback, then resets to page 1 so the reply also
				// reparses the podium.
				pageFlag1 = page1;
				isAllFlag1 = isAll1;
				isAll1 = false;
				page1 = 1;
				// The refresh time is stamped when the refresh starts, not when it succeeds.
				onLoad();
				RequestData1();
			}
		}

		@Override
		public void onLoadMore() {
		}

		/**
		 * Formats the current time for the list's refresh header.
		 */
		private void onLoad() {
			Date time = new Date();
			String format = "yyyy'-'MM'-'dd'  'kk':'mm':'ss'";
			String strtime = DateFormat.format(format, time).toString();
			lv1.setRefreshTime(strtime);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fail:
			// Retry on the failure layout needs both no outstanding request and a network
			// connection; offline it shows a toast, while a tap during a request does nothing.
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			}else{
				if (!Tool.isNetworkConnected(context)) {
					CustomToast.showToastError1(context);
				}
			}
			break;
		// Each podium avatar opens the profile of the topdata entry at its slot index; a missing
		// entry or a non-numeric ID lands in the catch and shows a toast.
		case R.id.ranking_image2:
			try {
				Intent intent = new Intent(context,
						MyPageMainActivity.class);
				intent.putExtra("UID", Integer.parseInt(topdata.get(1).getUserID()));
				intent.putExtra("flag", "帅男");
				context.startActivity(intent);
			} catch (Exception e) {
				CustomToast.showToastUserIdError(context);
			}

			break;
		case R.id.ranking_image1:
			try {
				Intent intent = new Intent(context,
						MyPageMainActivity.class);
				intent.putExtra("UID", Integer.parseInt(topdata.get(0).getUserID()));
				intent.putExtra("flag", "帅男");
				context.startActivity(intent);
			} catch (Exception e) {
				CustomToast.showToastUserIdError(context);
			}
			break;
		case R.id.ranking_image3:
			try {
				Intent intent = new Intent(context,
						MyPageMainActivity.class);
				intent.putExtra("UID", Integer.parseInt(topdata.get(2).getUserID()));
				intent.putExtra("flag", "帅男");
				context.startActivity(intent);
			} catch (Exception e) {
				CustomToast.showToastUserIdError(context);
			}
			break;
		}
		
	}
	@Override
	public void onDestroy() {
		if (handler1 != null) {
			// Removing queued messages stops replies that were already posted from reaching
			// handleMessage after the fragment is destroyed.
			handler1.removeCallbacksAndMessages(null);
			handler1 = null;
		}
		// Clears the memory cache of the Universal Image Loader singleton, which the whole app
		// shares.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}
}
