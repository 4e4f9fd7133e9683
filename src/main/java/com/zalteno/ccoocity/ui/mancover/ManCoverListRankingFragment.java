/*
 * Shows a user ranking that comes from a socket request: the top three entries fill a header
 * inside list row 0, and the rest fill numbered rows that start at rank 4. init builds the list
 * and sends the first request through RequestData1. SocketManager2 posts the reply to handler1,
 * which calls setListData1 to append parsed entries to topdata and data1 and then redraws
 * MyBottomAdapter. flag1 is shared by every path as a one-request-at-a-time guard: it is cleared
 * before a request and set back only in handler1. The "flag" argument selects the request's TypeId
 * and the labels shown.
 */
package com.zalteno.ccoocity.ui.mancover;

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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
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
 * Implements OnClickListener so that one onClick handles the retry panel and the three header
 * portrait images.
 */
public class ManCoverListRankingFragment extends Fragment  implements View.OnClickListener {
	private View view;
	private Context context;
	private SocketManager2 manager1;
	private List<CoverBean> data1;
	private List<CoverBean> topdata;
	private LayoutInflater inflater;
	private XListView lv1;
	private PublicUtils utils;
	private ListviewTool listTool1;
	/**
	 * True while a pull-to-refresh request is pending. handler1 uses it to clear the old lists
	 * before parsing, or to restore the saved paging state on failure.
	 */
	private boolean isRefresh1 = false;
	/**
	 * Request guard. It is true when no request is pending, and every path that sends a request
	 * first checks it and sets it to false.
	 */
	private boolean flag1 = true;
	/**
	 * Marks a pending load-more request, so a failure removes the footer and rolls page1 back.
	 */
	private boolean flagMore1 = false;
	private LinearLayout layoutFail1;
	private LinearLayout layoutLoad1;// 初始数据源加载
	/**
	 * Page counter. It is reset to 1 on refresh and incremented on load-more, and is restored from
	 * pageFlag1 when a request fails.
	 */
	private int page1 = 1;
	private int pageFlag1 = 1;
	/**
	 * Set to true after every handled reply, success or failure. While true, the scroll listener
	 * never starts another page request.
	 */
	private boolean isAll1 = false;
	private MyBottomAdapter adapter1;
	private MyRush1 myRush1;
	private MyMore1 myMore1; 
	/**
	 * Copy of isAll1 taken before a refresh, put back if the refresh fails.
	 */
	private boolean isAllFlag1 = false;
	private TextView toprefreshText;
	/**
	 * Read from the fragment arguments. It picks TypeId in the request and the label texts in the
	 * adapter.
	 */
	private String flag;
	/**
	 * With this constructor options stays null, and every image load receives null options.
	 */
	public ManCoverListRankingFragment(){
	}

	/**
	 * Stores the display options passed to every ImageLoaderTools.loadCommenImage call in the
	 * adapter.
	 */
	public ManCoverListRankingFragment(DisplayImageOptions options){
		this.options = options ; 
	}
	DisplayImageOptions options;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflated view is cached across onCreateView calls. On re-creation it is detached
		// from its old parent, because adding a View that already has a parent throws
		// IllegalStateException.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.mynews_new, null);
			init(view);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}

		}
		return view;
	}

	/**
	 * Order matters here: flag must be read before RequestData1 runs, and the adapter and list
	 * tool must exist before the first reply reaches handler1. handler1 is a field initializer, so
	 * it is already set when it is passed to SocketManager2.
	 */
	public void init(View view) {
		context=getActivity();
		utils = new PublicUtils(context);
		toprefreshText=(TextView) view.findViewById(R.id.toprefresh_text);
		// Requires a Bundle with a "flag" string. Without arguments, getArguments() returns null
		// and this line throws.
		flag=getArguments().getString("flag");
		manager1 = new SocketManager2(handler1);
		inflater = LayoutInflater.from(context);
		topdata=new ArrayList<CoverBean>();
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
		    	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		    		// Position p is read as data1.get(p - 1), so p = 3 opens the user in data1[2].
		    		// Position 0 and positions past data1 are ignored, and so are all taps while a
		    		// request is pending.
		    		if (flag1 && position-1>=0 && position-1 < data1.size() && position >= 1) {
			    		try {
			    			Intent intent;
			    			intent = new Intent(context,
			    						MyPageMainActivity.class);
			    			// A UserID that does not parse as an int throws NumberFormatException,
			    			// and the catch shows the user-id error toast instead.
			    			intent.putExtra("UID", Integer.parseInt(data1.get(position-1).getUserID()));
			    			intent.putExtra("flag", "帅男");
			    			context.startActivity(intent);
			    		} catch (Exception e) {
			    			CustomToast.showToastUserIdError(context);
						}
		    		}
		    	}
			});
		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
		// flag1 starts true, so this first load always runs. It shows the loading panel until
		// handler1 hides it.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}
	}

	    


	/**
	 * Builds the request JSON. userID is sent only when logged in, and TypeId is 1 or 2 for the
	 * two recognised flag values and left out for any other value. A JSONException is only
	 * printed, and the request still goes out with whatever fields were set.
	 */
	private void RequestData1() {
		JSONObject jo = new JSONObject();
		try {
			if (utils.isLogin()) {
				jo.put("userID", Integer.parseInt(new PublicUtils(context).getUserID()));
			}

			jo.put("siteID", utils.getCityId());
			jo.put("curPage", 1);
			jo.put("pageSize", 50);
			if (flag.equals("女人缘")) {
				jo.put("TypeId", 1);
			} else if (flag.equals("人气男")) {
				jo.put("TypeId", 2);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetBoyUserVirtualCommodityRank", jo);
		// The reply returns asynchronously through handler1: what 0 carries the JSON string, and
		// -1 or -2 signal failure.
		manager1.request(params, 0);
	}
	/**
	 * A null or empty reply ends paging, updates the footer and shows an error toast. The existing
	 * rows are kept.
	 */
	private void setListData1(String jsonStr) {
		if (jsonStr == null || jsonStr.equals("")) {
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
			return;
		}
		try {
			JSONObject jsonMain = new JSONObject(jsonStr);

			// ServerInfo and each list wrapper arrive as JSON strings holding nested objects, so
			// each level is parsed again from its string value.
			JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
			JSONObject json2s;
			JSONArray serverJsonArrays;
			// The top-three block is parsed only for page 1. Later pages append only to data1.
			if(page1 == 1){
			    json2s = new JSONObject(serverJson.getString("CoverXinShangInfoListTop3"));
				serverJsonArrays = new JSONArray(json2s.getString("CoverXinShangInfoListTop3"));
				for(int i = 0 ; i < serverJsonArrays.length(); i++){
					JSONObject json = serverJsonArrays.optJSONObject(i);
					 CoverBean CoverBean1 = new  CoverBean();
					  // get() throws JSONException on a missing key. The catch below then keeps
					  // the entries already appended, because a failure in the middle of the loop
					  // leaves earlier items in place.
					  CoverBean1.setNumber(json.get("Number").toString());
					  CoverBean1.setUserID(json.get("UserID").toString());
					  CoverBean1.setLikeTotal(json.get("LikeTotal").toString());
					  CoverBean1.setNick(json.get("nick").toString());
					  CoverBean1.setAge(json.get("Age").toString());
					  CoverBean1.setPositionName(json.get("positionName").toString());
					  CoverBean1.setUserface(json.get("userface").toString());
					  topdata.add(CoverBean1);
				}
			}
		    json2s = new JSONObject(serverJson.getString("CoverXinShangInfoList"));
			serverJsonArrays = new JSONArray(json2s.getString("CoverXinShangInfoList"));
			for(int i = 0 ; i < serverJsonArrays.length(); i++){
				JSONObject json = serverJsonArrays.optJSONObject(i);
				 CoverBean CoverBeans = new  CoverBean();
				 CoverBeans.setNumber(json.get("Number").toString());
				 CoverBeans.setUserID(json.get("UserID").toString());
				 CoverBeans.setLikeTotal(json.get("LikeTotal").toString());
				 CoverBeans.setNick(json.get("nick").toString());
				 CoverBeans.setAge(json.get("Age").toString());
				 CoverBeans.setPositionName(json.get("positionName").toString());
				 CoverBeans.setUserface(json.get("userface").toString());
				 data1.add(CoverBeans);
			}
			// The rank text is always replaced. It is made visible only when the user is logged
			// in, at least one entry exists in either list and the text is non-empty, and nothing
			// here hides it again.
			toprefreshText.setText(serverJson.getString("CurrMyRankStr"));

			if(utils.isLogin() && (data1.size() + topdata.size()) != 0 && !serverJson.getString("CurrMyRankStr").equals("")){
				toprefreshText.setVisibility(View.VISIBLE);
			}
			layoutFail1.setVisibility(View.GONE);
			// After a successful parse paging is marked complete, so the scroll listener requests
			// no further pages.
			isAll1 = true;
			listTool1.MyChangeFootView();
			adapter1.notifyDataSetChanged();
			lv1.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			
			isAll1 = true;
			listTool1.MyChangeFootView();
			adapter1.notifyDataSetChanged();
		}
	}



	    

    /**
     * Pull-to-refresh handler. It saves page1 and isAll1 so handler1 can roll back on failure. The
     * old rows stay visible until the reply arrives, when handler1 clears both lists.
     */
    private class MyRush1 implements XListView.IXListViewListener {
		public void onRefresh() {
			if (flag1) {
				flag1 = false;
				isRefresh1 = true;
				pageFlag1 = page1;
				isAllFlag1 = isAll1;
				isAll1 = false;
				page1 = 1;
				onLoad();
				RequestData1();
			}

		}

		@Override
		public void onLoadMore() {
		}

		/**
		 * Stamps the refresh header with the current time. In Android DateFormat, kk is the hour
		 * of day from 1 to 24.
		 */
		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat
					.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time)
					.toString();
			lv1.setRefreshTime(strtime);
		}
	}

	/**
	 * Starts a next-page request only when paging is not complete, no request is pending,
	 * scrolling has stopped and the last item is visible. The footer is added on every idle state
	 * that passes the first two checks, even when the list is not at the bottom.
	 */
	private class MyMore1 implements AbsListView.OnScrollListener {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll1 && flag1)// flag1为false时代表正在加载，为true时代表可以加载更多
			{
				if (scrollState==SCROLL_STATE_IDLE) {
					listTool1.addFootView();
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						flagMore1 = true;
						// Saves the current page before incrementing, so a failed load-more puts
						// page1 back.
						pageFlag1 = page1;
						page1++;
						flag1 = false;
						RequestData1();
					}
				}

			}

		}

		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
		}
	}
	/**
	 * Caches the child views of cover_ranking_item on the row's tag, so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {													
		TextView topNameText1;
		TextView topNameText2;
		TextView topNameText3;
		TextView giftText1;
		TextView giftText2;
		TextView giftText3;
		TextView giftTexts1;
		TextView giftTexts2;
		TextView giftTexts3;
		RoundImageView ranking_image1;
        RoundImageView ranking_image2;
        RoundImageView ranking_image3;
        RoundImageView headImage;
		TextView levelText;
		TextView nameText;
		LinearLayout sex_lay;
		ImageView sexImage;
		TextView ageText;
		TextView positionText;
		TextView giftCountText;
		TextView biText;
		TextView giftCountText0;
		RelativeLayout top_relay;
		RelativeLayout relay;													
	}	
	class MyBottomAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One row per data1 entry. When data1 is empty but topdata is not, a single row hosts
			// the header. For example, 3 top entries and 0 others give 1 row, and 3 and 47 give
			// 47.
			return data1.size() == 0 ? (topdata.size() != 0 ? 1 : 0):data1.size();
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
		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHolder holder;													
			View view;
			// A recycled convertView already carries its ViewHolder in the tag, set when it was
			// first inflated below.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.cover_ranking_item, null);
				holder = new ViewHolder();										
				holder.top_relay = (RelativeLayout) view.findViewById(R.id.top_relay);
				holder.relay = (RelativeLayout) view.findViewById(R.id.relay);
				holder.giftTexts1 = (TextView) view.findViewById(R.id.gift_texts1);
				holder.giftTexts2 = (TextView) view.findViewById(R.id.gift_texts2);
				holder.giftTexts3 = (TextView) view.findViewById(R.id.gift_texts3);
                holder.ranking_image1 = (RoundImageView) view.findViewById(R.id.ranking_image1);
                holder.ranking_image2 = (RoundImageView) view.findViewById(R.id.ranking_image2);
                holder.ranking_image3 = (RoundImageView) view.findViewById(R.id.ranking_image3);
                holder.headImage = (RoundImageView) view.findViewById(R.id.head_image);
                holder.topNameText1 = (TextView) view.findViewById(R.id.top_name_text1);
                holder.topNameText2 = (TextView) view.findViewById(R.id.top_name_text2);
                holder.topNameText3 = (TextView) view.findViewById(R.id.top_name_text3);
		        holder.giftText1 = (TextView) view.findViewById(R.id.gift_text1);
				holder.giftText2 = (TextView) view.findViewById(R.id.gift_text2);
				holder.giftText3 = (TextView) view.findViewById(R.id.gift_text3);
				holder.levelText = (TextView) view.findViewById(R.id.level_text);
				holder.nameText = (TextView) view.findViewById(R.id.name_text);
				holder.sex_lay = (LinearLayout) view.findViewById(R.id.sex_lay);
				holder.sexImage = (ImageView) view.findViewById(R.id.sex_image);
				holder.ageText = (TextView) view.findViewById(R.id.age_text);
				holder.positionText = (TextView) view.findViewById(R.id.position_text);
				holder.giftCountText0 = (TextView) view.findViewById(R.id.gift_count_text0);
				holder.giftCountText = (TextView) view.findViewById(R.id.gift_count_text);
				holder.biText = (TextView) view.findViewById(R.id.bi_text);
				view.setTag(holder);											
			}
			// Only row 0 shows the header. The nested size checks fill as many of the three slots
			// as topdata has, so with two entries slot 3 is left untouched.
			if (position == 0) {
				
				if(topdata.size() >= 1){
					holder.top_relay.setVisibility(View.VISIBLE);
					ImageLoaderTools.loadCommenImage(topdata.get(0).getUserface(), holder.ranking_image1, options);
					holder.topNameText1.setText	(topdata.get(0).getNick());
					holder.giftText1.setText(topdata.get(0).getLikeTotal());
					// The fragment itself receives the clicks. onClick maps each portrait image id
					// to topdata index 0, 1 or 2.
					holder.ranking_image1.setOnClickListener(ManCoverListRankingFragment.this);
					if(topdata.size() >= 2){
						ImageLoaderTools.loadCommenImage(topdata.get(1).getUserface(), holder.ranking_image2, options);
						holder.topNameText2.setText(topdata.get(1).getNick());
						holder.giftText2.setText(topdata.get(1).getLikeTotal());
						holder.ranking_image2.setOnClickListener(ManCoverListRankingFragment.this);
						if(topdata.size() >= 3){
							ImageLoaderTools.loadCommenImage(topdata.get(2).getUserface(), holder.ranking_image3, options);
							holder.topNameText3.setText(topdata.get(2).getNick());
							holder.giftText3.setText(topdata.get(2).getLikeTotal());
							holder.ranking_image3.setOnClickListener(ManCoverListRankingFragment.this);
						}
					}
				}

				// The header background and the three labels depend on flag. For any other flag
				// value they keep whatever the layout or a recycled row held.
				if(flag.equals("女人缘")){
					holder.top_relay.setBackgroundResource(R.drawable.cover_ranking_bg2); 
					holder.giftTexts1.setText("被关注");
					holder.giftTexts2.setText("被关注");
					holder.giftTexts3.setText("被关注");
				}else if(flag.equals("人气男")){
					holder.top_relay.setBackgroundResource(R.drawable.cover_ranking_bg1);
					holder.giftTexts1.setText("获赞");
					holder.giftTexts2.setText("获赞");
					holder.giftTexts3.setText("获赞");
				}
			}else{
				// Rows other than 0 hide the header, because a recycled row-0 view would otherwise
				// still show it.
				holder.top_relay.setVisibility(View.GONE);
			}
			// With data1 empty, the single row from getCount shows only the header and hides the
			// regular row.
			if(data1.size() != 0){
				holder.relay.setVisibility(View.VISIBLE);
			    if (flag.equals("女人缘")) {
				    holder.giftCountText0.setText("被关注:");
			    } else if (flag.equals("人气男")) {
				    holder.giftCountText0.setText("获赞:");
			    }
			 	// Ranks 1 to 3 are in the header, so list rows are numbered position + 4: row 0
			 	// shows 4 and row 5 shows 9.
			 	holder.levelText.setText(""+(position+4));
			 	ImageLoaderTools.loadCommenImage(data1.get(position).getUserface(), holder.headImage, options);
			 	holder.nameText.setText(utils.getTextSplit(data1.get(position).getNick(),
			 			6,8,10, "..."));
			 	holder.sex_lay.setBackgroundResource(R.drawable.sex_bg2);
		        holder.sexImage.setImageResource(R.drawable.my_main_man);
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
	 * Runs on the Looper of the thread that creates the fragment, and handles every reply from
	 * manager1. It always hides the loading panel first and ends by setting flag1 back to true,
	 * which releases the request guard for the next action.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			layoutLoad1.setVisibility(View.GONE);
			// On failure, a refresh restores the saved page1 and isAll1 and stops the header
			// animation. A load-more removes the footer and rolls page1 back. The initial load
			// shows the retry panel and hides the list.
			if (msg.what == -1 || msg.what == -2) {
				CustomToast.showToastError1(context);
				if (isRefresh1) {
					isRefresh1 = false;
					isAll1 = isAllFlag1;
					page1 = pageFlag1;
					lv1.stopRefresh();
				} else if (flagMore1) {
					listTool1.removeFootView();
					CustomToast.showToastError1(context);
					page1 = pageFlag1;
					flagMore1 = false;
				} else {
					CustomToast.showToastError1(context);
					layoutFail1.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
				}
			} else if (msg.what == 0) {
				flagMore1 = false;
				String result = (String) msg.obj;
				// A successful refresh clears both lists before parsing, because setListData1 only
				// appends.
				if (isRefresh1) {
					// 代表正在下拉刷新
					lv1.stopRefresh();
					topdata.clear();
					data1.clear();
					adapter1.notifyDataSetChanged();
					isRefresh1 = false;
					listTool1.removeFootView();
				}
				setListData1(result);
			} else {
				CustomToast.showToastError2(context);
			}
			flag1 = true;
		}
	};

	@Override
	public void onClick(View v) {
		// Retry from the failure panel works only when no request is pending and the network is
		// connected. A missing connection shows an error toast.
		switch (v.getId()) {
		case R.id.layout_fail:
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			} else if (!Tool.isNetworkConnected(context)) {
				CustomToast.showToastError1(context);
			}
			break;
			case R.id.ranking_image2:
				try {
		    	Intent intent;
		    	intent = new Intent(context,MyPageMainActivity.class);
		    	// If topdata has fewer than two entries, get(1) throws, and the catch shows the
		    	// user-id error toast instead of opening a page.
		    	intent.putExtra("UID", Integer.parseInt(topdata.get(1).getUserID()));
		    	intent.putExtra("flag", "帅男");
		    	context.startActivity(intent);
				} catch (Exception e) {
					CustomToast.showToastUserIdError(context);
				}
				break;
			case R.id.ranking_image1:
				try {
					Intent intent;
			    	intent = new Intent(context,MyPageMainActivity.class);
			    	intent.putExtra("UID", Integer.parseInt(topdata.get(0).getUserID()));
			    	intent.putExtra("flag", "帅男");
			    	context.startActivity(intent);
				} catch (Exception e) {
					CustomToast.showToastUserIdError(context);
				}
				break;
			case R.id.ranking_image3:
				try {
					Intent intent;
			    	intent = new Intent(context,MyPageMainActivity.class);
			    	intent.putExtra("UID",Integer.parseInt(topdata.get(2).getUserID()));
			    	intent.putExtra("flag", "帅男");
			        context.startActivity(intent);
				} catch (Exception e) {
					CustomToast.showToastUserIdError(context);
				}
				break;
		default:
			break;
		}
	}
	@Override
	public void onDestroy() {
		// Drops messages already queued on handler1, so none of them is handled after the fragment
		// is destroyed.
		if(handler1 != null){
			handler1.removeCallbacksAndMessages(null); 
			handler1 = null;
		}
		// Clears the memory cache of the shared ImageLoader singleton, which affects images cached
		// for every screen that uses it.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
		System.gc();
	
	}
	
}
