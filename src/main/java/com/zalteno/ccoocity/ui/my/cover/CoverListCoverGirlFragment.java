/*
 * Shows a paged list of cover profiles fetched by socket request, with pull-to-refresh, load-more
 * on scroll, and a tap-to-retry page after a failed first load. init wires the list, adapter and
 * listeners, then sends the first request through a SocketManager2 built with handler1. handler1
 * reads each reply's message code, parses successful replies into data1 through setListData1 and
 * refreshes the adapter. flag1 allows one request at a time: every trigger clears it and handler1
 * sets it again. page1/pageFlag1 and isAll1/isAllFlag1 are value/backup pairs, so a failed refresh
 * or load-more can roll back.
 */
package com.zalteno.ccoocity.ui.my.cover;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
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
import com.zalteno.ccoocity.ui.mall.Tools;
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

public class CoverListCoverGirlFragment extends Fragment implements View.OnClickListener{

	private LayoutInflater inflater;
	private List<CoverBean> data1;
	private MyBottomAdapter adapter1;//adapter
	private XListView lv1;//ListView
	private View view;//视图布局

	private Context context;
	private int relayWidth;
	private SocketManager2 manager1 = null;// 定义socket连接对象
	private boolean isRefresh1 = false;// 标识是否是刷新
	/**
	 * Cleared before each request and set again at the end of every handleMessage, so taps,
	 * refreshes and scroll triggers are ignored while a reply is pending.
	 */
	private boolean flag1 = true;// 标识是否可以点击
	private boolean flagMore1 = false;//标识是否是更多
	private LinearLayout layoutFail1,layoutLoad1;// 网络异常页的控件定义
	private MyRush1 myRush1;//定义刷新类对象
	private MyMore1 myMore1;//定义加载更多类对象
	private int page1 = 1;//当前页标识
	/**
	 * Holds page1 as it was before a refresh or load-more, so handler1 can restore it if that
	 * request fails.
	 */
	private int pageFlag1 = 1;//上一页标识
	private ListviewTool listTool1;//加载到底提示工具类
	private boolean isAll1 = false;//是否全部就加载完标识
	/**
	 * Holds isAll1 as it was before a refresh, because onRefresh clears isAll1 and a failed
	 * refresh must put it back.
	 */
	private boolean isAllFlag1 = false;//是否全部就加载完标识备份

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field, so init and the first request run once per
		// fragment instance, not on every view recreation.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new, null);
			init(view);
		} else {
			// 缓存的view需要判断是否已经被加过parent
			// 如果有parent需要从parent删除
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				// A view can have only one parent, so the cached view is detached from its old
				// container before it is returned for reuse.
				parent.removeView(view);
			}
		}
		return view;
	};

	public void init(View view) {
		context=getActivity();
		//这段代码用来非默认方式获得手机屏幕宽高
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		// Base width for the image boxes sized in method; on a 1080-pixel-wide screen it is 1054.
		relayWidth=width-20-6;

		manager1 = new SocketManager2(handler1);
		inflater = LayoutInflater.from(context);
		data1 = new ArrayList<CoverBean>();
		lv1 = (XListView) view.findViewById(R.id.lv);
		adapter1 = new MyBottomAdapter();
		myRush1 = new MyRush1();
		myMore1 = new MyMore1();
		listTool1 = new ListviewTool(lv1, context);
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		//设置ListView点击事件监听
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//跳转用户详情页面，将用户ID传过去
				if (flag1) {
					// List positions are one ahead of data1 indices (position 1 opens
					// data1.get(0)), so positions without a matching entry are skipped.
					if((position-1)>=0&&(position-1)<data1.size()){//防止越界
						try{
							Intent intent=new Intent(context,MyPageMainActivity.class);
							// parseInt throws on a non-numeric user ID, which the catch below
							// turns into a toast instead of a crash.
							intent.putExtra("UID", Integer.parseInt(data1.get((position-1)).getUserID()));
							intent.putExtra("flag", "美女");
							context.startActivity(intent);

						}catch (Exception e){
							CustomToast.showToast(context,"用户名有问题，无法查看");
						}
					}

				}
			}
		});
		// 初始化各个layout
		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
		// flag1 starts true, so the first init always sends page 1 and locks out other triggers
		// until handler1 answers.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}

	}
	//控制控件大小
	public void method(RelativeLayout relay,double s) {
		ViewGroup.LayoutParams params1 = relay.getLayoutParams();
		// Height is relayWidth scaled by s; with s = 1 and relayWidth 1054 the box becomes 1054
		// pixels high, a square.
		params1.height = (int) (relayWidth * s);// 设置图片的相对于屏幕的宽高比
		relay.setLayoutParams(params1);
	}

	/*
	 * 方法名：RequestData1() 功 能：请求服务器数据
	 */
	private void RequestData1() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(context).getCityId());
			// page1 is 1-based; the page size of 10 matches the "fewer than 10" end-of-list check
			// in setListData1.
			jo.put("curPage", page1);
			jo.put("pageSize", 10);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam(
				"PHSocket_GetFigureTCoverInfo", jo);
		manager1.request(params, 0);
	}

	// 解析数据
	private void setListData1(String jsonStr) {
		// Appends parsed entries to data1 without clearing it; on a refresh, handler1 clears the
		// list before calling this.
		if (jsonStr != null && !jsonStr.equals("")) {
			int newDateSize = 0;//当前条目自增
			JSONObject jsonMain = null;//第一层Json
			JSONObject serverJson = null;//Json对象
			JSONObject json2 = null;//Json对象
			JSONArray serverJsonArray = null;
			try {
				jsonMain = new JSONObject(jsonStr);
				serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
				json2 = new JSONObject(
						serverJson.getString("FigureTCoverInfoList"));

				serverJsonArray = new JSONArray(json2
						.getString("FigureTCoverInfoList"));
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json = serverJsonArray.optJSONObject(i);
					CoverBean coverBean=new CoverBean();
					// json.get throws when a key is absent, which jumps to the catch below; beans
					// already added from that page stay in the list.
					coverBean.setId(json.get("Id").toString());
					coverBean.setUserID(json.get("UserID").toString());
					coverBean.setPhoto(json.get("Photo").toString());
					coverBean.setMapName(json.get("MapName").toString());
					coverBean.settName(json.get("tName").toString());
					coverBean.setNick(json.get("nick").toString());
					coverBean.setPositionName(json.get("positionName").toString());
					coverBean.setIssue(json.get("Issue").toString());
					coverBean.setReplyTotal(json.get("ReplyTotal").toString());
					coverBean.setuXinZuo(json.get("uXinZuo").toString());
					coverBean.setAge(json.get("Age").toString());
					coverBean.setPicUrls(json.get("PicUrls").toString());
					coverBean.setLikeTotal(json.get("LikeTotal").toString());

					data1.add(coverBean);
					newDateSize++;
				}
				layoutFail1.setVisibility(View.GONE);
				// A short page means no more pages: 7 entries set isAll1 and stop load-more, while
				// exactly 10 lets the next scroll ask for another page.
				if (newDateSize < 10) {
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				adapter1.notifyDataSetChanged();
				lv1.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
				// Any parse failure also ends paging, so a malformed reply stops further load-more
				// attempts until a refresh resets isAll1.
				isAll1 = true;
				listTool1.MyChangeFootView();
				adapter1.notifyDataSetChanged();
			}

		}else{
			// A null or empty reply is treated as the end of the list, plus an error toast.
			isAll1 = true;
			listTool1.MyChangeFootView();
			adapter1.notifyDataSetChanged();
			CustomToast.showToastError2(context);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading layout is hidden for every message code, success or failure.
			layoutLoad1.setVisibility(View.GONE);
			if (msg.what == -1 || msg.what == -2) {// 网络异常 或者服务器异常
				// 当正在刷新的时候。要把“刷新失败”显示在刷新界面上面
				if (isRefresh1 == true) {
					CustomToast.showToastError1(context);
					isRefresh1 = false;
					isAll1=isAllFlag1;
					page1=pageFlag1;
					lv1.stopRefresh();// 刷新界面的 进度条和显示“已刷新” 停止显示
					CustomToast.showToastError1(context);
				} else if (flagMore1) {
					// A failed load-more rolls page1 back, so the next idle scroll asks for the
					// same page again.
					listTool1.removeFootView();
					page1=pageFlag1;
					flagMore1 = false;
					CustomToast.showToastError1(context);
				} else {
					// 显示“网络异常”
					layoutFail1.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
					CustomToast.showToastError1(context);
				}
			} else if (msg.what == 0) {
				flagMore1 = false;
				String result = (String) msg.obj;
				// On a successful refresh the old rows are dropped before page 1 is parsed in, and
				// the footer is removed so paging starts over.
				if (isRefresh1 == true) {
					lv1.stopRefresh();
					data1.clear();
					isRefresh1 = false;
					listTool1.removeFootView();
				}
				// 解析数据
				setListData1(result);
			} else {// 服务器异常
				CustomToast.showToastError2(context);
			}
			// Reached on every message code, which lets the next request go out.
			flag1 = true;
		};
	};

	/**
	 * getItem returns null and getItemId returns 0; the item click handler reads data1 directly
	 * instead.
	 */
	class MyBottomAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data1.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder as a tag, so the findViewById lookups
			// run only for new rows.
			if (view != null) {
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.cover_covergirl_item, null);
				holder = new ViewHolder();
				holder.imageRelay = (RelativeLayout) view.findViewById(R.id.image_relay);
				holder.image = (ImageView) view.findViewById(R.id.image);
				holder.bottomImage1= (RoundImageView)view.findViewById(R.id.bottom_image1);
				holder.bottomImage2= (RoundImageView)view.findViewById(R.id.bottom_image2);
				holder.bottomImage3= (RoundImageView)view.findViewById(R.id.bottom_image3);
				holder.bottomImage4= (RoundImageView)view.findViewById(R.id.bottom_image4);
				holder.topCountText =(TextView)view.findViewById(R.id.top_count_text);
				holder.nameText = (TextView)view.findViewById(R.id.name_text);
				holder.sex_image = (ImageView)view.findViewById(R.id.sex_image);
				holder.ageText = (TextView)view.findViewById(R.id.age_text);
				holder.starText = (TextView)view.findViewById(R.id.star_text);
				holder.feelingText = (TextView)view.findViewById(R.id.feeling_text);
				holder.addressText =(TextView)view.findViewById(R.id.address_text);
				holder.positionText = (TextView)view.findViewById(R.id.position_text);
				holder.descriptionText =(TextView)view.findViewById(R.id.description_text);
				holder.loveText =(TextView)view.findViewById(R.id.love_text);
				holder.discussText =(TextView)view.findViewById(R.id.discuss_text);

				view.setTag(holder);
			}
			// Every image box is sized square from relayWidth.
			method(holder.imageRelay, 1);//1:1
			ImageLoaderTools.loadCommenImage(data1.get(position).getPhoto(),holder.image);
			holder.topCountText.setText("- 第"+data1.get(position).getIssue()+"期 -");
			holder.nameText.setText(data1.get(position).getNick());
			holder.ageText.setText(data1.get(position).getAge());
			holder.starText.setText(data1.get(position).getuXinZuo());
			holder.sex_image.setImageResource(R.drawable.my_main_women);
			holder.addressText.setText(data1.get(position).getMapName());
			holder.positionText.setText(data1.get(position).getPositionName());
			holder.descriptionText.setText(data1.get(position).gettName());
			//底部四个图片处理
			holder.bottomImage1.setVisibility(View.GONE);
			holder.bottomImage2.setVisibility(View.GONE);
			holder.bottomImage3.setVisibility(View.GONE);
			holder.bottomImage4.setVisibility(View.GONE);
			String [] imageStrings = Tools.imageMethod(data1.get(position).getPicUrls());
			// An empty first entry means the entry has no pictures. Each further entry shows one
			// more thumbnail: 2 entries show images 1 and 2, while 3 and 4 stay hidden.
			if (!imageStrings[0].equals("")) {
				ImageLoaderTools.loadCommenImage(imageStrings[0],holder.bottomImage1);
				holder.bottomImage1.setVisibility(View.VISIBLE);
				if (imageStrings.length>=2){
					ImageLoaderTools.loadCommenImage(imageStrings[1],holder.bottomImage2);
					holder.bottomImage2.setVisibility(View.VISIBLE);
					if (imageStrings.length>=3) {
						ImageLoaderTools.loadCommenImage(imageStrings[2], holder.bottomImage3);
						holder.bottomImage3.setVisibility(View.VISIBLE);
						if (imageStrings.length>=4) {
							ImageLoaderTools.loadCommenImage(imageStrings[3], holder.bottomImage4);
							holder.bottomImage4.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			// LikeTotal is kept as a string, so the "nobody yet" text shows only when the server
			// sent exactly "0".
			if (data1.get(position).getLikeTotal().equals("0")){
				holder.loveText.setText("还没有人点赞过");
			}else {
				holder.loveText.setText("等"+data1.get(position).getLikeTotal()+"人表示喜欢");
			}
			holder.discussText.setText(data1.get(position).getReplyTotal());
			return view;
		}
	}

	static class ViewHolder {
		RelativeLayout imageRelay;
		ImageView image;
		RoundImageView bottomImage1,bottomImage2,bottomImage3,bottomImage4;
		TextView topCountText;
		TextView nameText;
		ImageView sex_image;
		TextView ageText;
		TextView starText;
		TextView feelingText;
		TextView addressText;
		TextView positionText;
		TextView descriptionText;
		TextView loveText;
		TextView discussText;
	}

	/**
	 * Handles pull-to-refresh only; onLoadMore is empty because MyMore1 does the paging from
	 * scroll state.
	 */
	private class MyRush1 implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			// Backs up page1 and isAll1 before resetting to page 1, so handler1 can restore them
			// if the refresh fails.
			if (flag1) {
				flag1 = false;
				isRefresh1 = true;
				pageFlag1=page1;
				isAllFlag1=isAll1;
				isAll1=false;
				page1 = 1;
				onLoad();
				RequestData1();
			}
		}

		@Override
		public void onLoadMore() {

		}

		/**
		 * Stamps the refresh header with the current time when the refresh starts, not when it
		 * finishes.
		 */
		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format(
					"yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv1.setRefreshTime(strtime);
		}
	}

	private class MyMore1 implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll1) {
				// Scroll state 0 is idle, so paging is checked only after scrolling stops, not all
				// loaded, and with no request pending.
				if (flag1&&scrollState==0) {
					listTool1.addFootView();
					// The footer is added on every idle stop, but the request goes out only when
					// the last adapter position is visible; with a count of 12, position 11 must
					// be on screen.
					if(view.getLastVisiblePosition()==view.getCount()-1){
						flag1 = false;
						flagMore1 = true;
						pageFlag1=page1;
						// pageFlag1 keeps the old page, so a failure can turn page1 back from 2 to
						// 1.
						page1 = page1 + 1;
						RequestData1();
					}
				}
			}
		}
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_fail:// 网络异常页面的“轻触屏幕”
			// A retry needs no pending request and a connection. When disconnected, only a toast
			// is shown. When connected with a request pending, nothing happens.
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			} else if (!Tool.isNetworkConnected(context))
				CustomToast.showToastError1(context);
			break;
		}
	}

	/********************************************************************************************************/
	/**
	 * <p>
	 * onDestroy(退出时回收内存)
	 */
	@Override
	public void onDestroy() {
		// Removes queued messages and drops the handler, so no reply reaches handleMessage and
		// touches views after the fragment is destroyed.
		if (handler1 != null) {
			handler1.removeCallbacksAndMessages(null);
			handler1 = null;
		}
		// ImageLoader.getInstance returns a shared instance, so this clears cached bitmaps for
		// every screen using it, not just this list.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}
}
