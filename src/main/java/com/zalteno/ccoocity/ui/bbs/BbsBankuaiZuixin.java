/*
 * Shows one board's topic list as a paged, pull-to-refresh list inside a ViewPager page, and lets
 * the user follow or unfollow the board. Requests go out through SocketManager2 with a request
 * code. Replies come back on MyHandler: code 0 is a list page, 1 is the follow toggle, and -1 or
 * -2 is a failure. The page number and the isRefresh, isLoadingMore and isAll flags are shared
 * between the scroll listener, the refresh listener and the handler. They decide whether a reply
 * replaces or extends data, and whether more pages are asked for. Row 0 of the adapter is a board
 * header, row 1 is a tab strip, and each later row is one post.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BbsNewInfo;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.unity.BbsInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.volley.MyHttpClient;
import com.zalteno.ccoocity.volley.NetworkImageViewBlur;
import com.zalteno.ccoocity.volley.NetworkImageViewRound;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BBS帖子列表页
 * 
 * */
@SuppressLint("ValidFragment")
public class BbsBankuaiZuixin extends BbsBankuaiFragment {
	/**
	 * Board id, sent as boardID in every list request.
	 */
	private int id;
	private BbsInfo info;
	private ViewPager viewpager;
	private XListView listview;
	/**
	 * layoutText and layoutLine hold the tab labels and their underlines, matched by child index.
	 * layout is shown only once the list has scrolled past its two fixed rows.
	 */
	private LinearLayout layoutFail,layoutLoad,layout,layoutText,layoutLine;
	/**
	 * isRefresh is true only while a pull-to-refresh reply is pending, so that reply clears data
	 * before it is parsed.
	 */
	private boolean isRefresh =false;
	/**
	 * isAll becomes true once the server has no more pages; it stops further load-more requests
	 * and keeps the end-of-list footer.
	 */
	private boolean isAll =false;
	/**
	 * 1-based page sent as curPage; it goes up before each load-more request and back down if that
	 * request fails.
	 */
	private int page = 1;
	private boolean isLoadingMore = false;
	/**
	 * Built at field init so SocketManager2 gets a handler that holds this fragment only weakly.
	 */
	private MyHandler handler = new MyHandler(this);
	private List<BbsNewInfo> data;
	private MyProgressDialog dialog;
	private MyAdapter adapter;
	private MyRush myRush;
	private MyMore myMore;
	private SocketManager2 manager;
	private ListviewTool listTool;
	private PublicUtils utils;
	private MyHttpClient client;
	public BbsBankuaiZuixin(int id,BbsInfo info,ViewPager viewpager){
		this.id=id;
		this.info = info;
		this.viewpager = viewpager;
	}
	/**
	 * State is built here, not in onCreateView, so data and page survive when the ViewPager
	 * destroys and recreates this page's view. The first page is asked for at once.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		manager.request(creatParamsList(page), 0);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview_bbs_zuixin, null);
		listview = (XListView) view.findViewById(R.id.listview);
		layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
		layout = (LinearLayout) view.findViewById(R.id.layout);
		layoutText = (LinearLayout) view.findViewById(R.id.layout_text);
		layoutLine = (LinearLayout) view.findViewById(R.id.layout_line);
		set();
		// On a recreated view, posts already loaded mean no load is pending, so the loading panel
		// is hidden. The end footer is restored if paging had ended.
		if(data.size()>0||isAll){
			if (isAll) {
				listTool.addAllFootView();
			}
			layoutLoad.setVisibility(View.GONE);
		}
		return view;
	}
	
	/**
	 * Drops the scroll listener so the old list view no longer calls into this fragment.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		listview.setOnScrollListener(null);
	}
	
	private void init(){
		manager = new SocketManager2(handler);
		adapter = new MyAdapter();
		myRush = new MyRush();
		myMore = new MyMore();
		data = new ArrayList<BbsNewInfo>();
		utils=new PublicUtils(getActivity());
		client = MyHttpClient.getInstanse(getActivity());
		dialog = new MyProgressDialog(getActivity(),"请稍等...");
	}
	/**
	 * Needs the views found in onCreateView, and must run before listTool is used.
	 */
	private void set(){
		listTool = new ListviewTool(listview, getActivity());
		listview.setAdapter(adapter);
		listview.setXListViewListener(myRush);
		listview.setOnScrollListener(myMore);	
		// The tab at index 1 is drawn red with a red underline to mark this page. Each tab click
		// moves the ViewPager to the page with the same index.
		for (int i = 0; i < layoutText.getChildCount(); i++) {
			final TextView tv = (TextView) layoutText.getChildAt(i);
			TextView line = (TextView) layoutLine.getChildAt(i);
			final int postion=i;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewpager.setCurrentItem(postion);
				}
			});
			switch (i) {
			case 0:
				tv.setText("本版帖子");
				tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
				line.setBackgroundColor(getResources().getColor(R.color.transparent));
				break;
			case 1:
				tv.setText("最新主题");
				tv.setTextColor(getResources().getColor(R.color.red_text));
				line.setBackgroundColor(getResources().getColor(R.color.red_text));
				break;
			case 2:
				tv.setText("精华帖");
				tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
				line.setBackgroundColor(getResources().getColor(R.color.transparent));
				break;
			case 3:
				tv.setText("子版块");
				tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
				line.setBackgroundColor(getResources().getColor(R.color.transparent));
				break;
			}
		}
	}
	/**
	 * Builds the request for one page of 10 topics on the current city site and this board. A
	 * failing put is only logged, so that field is left out of the request.
	 */
	private String creatParamsList(int page) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("flag", 1);
			jo.put("boardID", id);
			jo.put("curPage", page);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSTopicList",jo);
		return params;
	}
	/**
	 * Appends each parsed topic to data, so a reply adds to what earlier pages loaded. A missing
	 * ServerInfo key makes getString throw, and the catch leaves data unchanged. Missing fields
	 * inside an entry become empty strings through optString.
	 */
	private void parserResultList(String result){
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getString("ServerInfo") != null) {
					JSONArray newsarray = newsobject
							.optJSONArray("ServerInfo");
					if (newsarray != null && newsarray.length() > 0) {
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray
									.optJSONObject(i);
							String TopicID = specialinfo.optString("TopicID");
							String Title = specialinfo.optString("Title");
							String Role = specialinfo.optString("Role");
							String Reply = specialinfo.optString("Reply");
							String AddTime = specialinfo.optString("AddTime");
							String ReplyTime = specialinfo.optString("ReplyTime");
							String Tbody = specialinfo.optString("Tbody");
							String Images = specialinfo.optString("Images");
							String IsTop = specialinfo.optString("IsTop");
							String Userface = specialinfo.optString("Userface");
							String SUP= specialinfo.optString("SUP");
							String SDown= specialinfo.optString("SDown");
							String IsBlog= specialinfo.optString("IsBlog");
							BbsNewInfo info = new BbsNewInfo(TopicID, Title, Role, Reply, AddTime, ReplyTime, Tbody, Images, IsTop, Userface, SUP, SDown, IsBlog);
							data.add(info);
						}
						// data holds all pages so far, so this test counts the running total. For
						// example, a first page of 7 posts marks the end, but a second page of 3
						// after a first of 10 gives 13 and does not.
						if (data.size() < 10) {
							isAll = true;
							listTool.addAllFootView();
						}
					} else {
						listTool.removeFootView();
						listTool.addAllFootView();
						isAll = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	} 
	
	/**
	 * Undoes the state of whichever request failed. A failed refresh stops the pull animation. A
	 * failed load-more moves page back, so that after a failed request for page 3 the next scroll
	 * asks for page 3 again.
	 */
	private void onRequestFail(){
		dialog.closeProgressDialog();
		if (isRefresh) {
			listview.stopRefresh();
			isRefresh = false;
		} else if (isLoadingMore) {
			page--;
		}
		isLoadingMore = false;
	}
	
	@SuppressLint("HandlerLeak")
	private static class MyHandler extends Handler{
		WeakReference<BbsBankuaiZuixin> ref;
		public MyHandler(BbsBankuaiZuixin theThis) {
			ref = new WeakReference<BbsBankuaiZuixin>(theThis);
		}
		@Override
		public void handleMessage(Message msg) {
			 BbsBankuaiZuixin theThis = ref.get();
			 if (theThis != null) {
				 		theThis.layoutLoad.setVisibility(View.GONE);
						switch (msg.what) {
						case 0://获取列表数据
							String result = (String) msg.obj;	
							// For a refresh reply, the old posts and footer are cleared before
							// parsing, so the first page replaces the list instead of being
							// appended.
							if (theThis.isRefresh) {
								theThis.listview.stopRefresh();
								theThis.data.clear();
								theThis.isRefresh = false;
								theThis.listTool.removeFootView();
							}
							theThis.isLoadingMore = false;
							theThis.parserResultList(result);
							theThis.adapter.notifyDataSetChanged();
							break;
						case -1://请求失败
							Toast.makeText(theThis.getActivity(),"网络连接错误", Toast.LENGTH_SHORT).show();
							theThis.onRequestFail();
							theThis.layoutFail.setVisibility(View.VISIBLE);
							break;
						case -2://网络异常
							Toast.makeText(theThis.getActivity(),"网络连接不稳定", Toast.LENGTH_SHORT).show();
							theThis.onRequestFail();
							theThis.layoutFail.setVisibility(View.VISIBLE);
							break;
						//关注
						case 1:
							String json = (String) msg.obj;
							theThis.dialog.closeProgressDialog();
							try {
								JSONObject jsonObj = new JSONObject(json);
								JSONObject msgObj = jsonObj.getJSONObject("MessageList");
								int code = msgObj.getInt("code");
								if (code == 1000) {
									BbsBankuaiMianActivity.isGuan=1;
									Toast.makeText(theThis.getActivity(), "关注成功!", Toast.LENGTH_SHORT).show();
								}else{
									BbsBankuaiMianActivity.isGuan=2;
									Toast.makeText(theThis.getActivity(), "取消关注成功!", Toast.LENGTH_SHORT).show();
								}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							theThis.adapter.notifyDataSetChanged();
							break;						
						}					 
			 }		 	
			
		}
	}
	/**
	 * Adds two fixed rows ahead of the posts, so with 10 posts getCount is 12 and row 5 shows
	 * data.get(3).
	 */
	private class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return data.size()+2;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Rows are recycled, so each branch sets the visibility of all three sections. The row
		 * click listener is cleared first so a reused header row does not keep a post's click.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				convertView = 	LayoutInflater.from(getActivity()).inflate(R.layout.bbs_item_time_noral, null);				
			}
			NetworkImageViewBlur topImageBg = (NetworkImageViewBlur) convertView.findViewById(R.id.top_image_bg);
			NetworkImageViewRound topImageTou = (NetworkImageViewRound) convertView.findViewById(R.id.top_image_tou);
			TextView topName=(TextView)convertView.findViewById(R.id.top_name);
			TextView topNum=(TextView)convertView.findViewById(R.id.top_num);
			TextView topGuan=(TextView)convertView.findViewById(R.id.top_guanzhu);
			LinearLayout topLayText = (LinearLayout) convertView.findViewById(R.id.layout_text);
			LinearLayout topLayLine = (LinearLayout) convertView.findViewById(R.id.layout_line);
			LinearLayout one = (LinearLayout) convertView.findViewById(R.id.one);
			LinearLayout two = (LinearLayout) convertView.findViewById(R.id.two);
			LinearLayout three = (LinearLayout) convertView.findViewById(R.id.three);
			ImageView imageTOu=(ImageView)convertView.findViewById(R.id.image_tou);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView content = (TextView) convertView.findViewById(R.id.info);
			LinearLayout layoutImage = (LinearLayout) convertView.findViewById(R.id.layout_image);
			TextView numZan = (TextView) convertView.findViewById(R.id.num_zan);
			TextView numHf = (TextView) convertView.findViewById(R.id.hf_num);
			convertView.setOnClickListener(null);
			if (position==0) {
				one.setVisibility(View.VISIBLE);
				two.setVisibility(View.GONE);
				three.setVisibility(View.GONE);
				topName.setText(info.getBoardName());
				topNum.setText(info.getNum());
				
				// An empty icon URL falls back to the bundled board images; otherwise the same URL
				// fills both the blurred background and the round avatar.
				if(info.getIcon().equals("")){
					topImageBg.setBackgroundResource(R.drawable.bbs_icon_blur);
					topImageTou.setBackgroundResource(R.drawable.bbs_icon);
				}else{
					client.loadImage(info.getIcon(), topImageBg);
					client.loadImage(info.getIcon(), topImageTou);
				}
				if (BbsBankuaiMianActivity.isGuan==1) {
					topGuan.setText("已关注");
				}else{
					topGuan.setText("关注");
				}
				topGuan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
								// Without a stored user name, the user is sent to the login screen
								// and no request is made. Otherwise code 1 is requested, and its
								// reply is handled in MyHandler.
								if(utils.getUserName().equals("")){
									Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();
									startActivity(new Intent(getActivity(), UsernameLogin.class));	
									return;
								}
							manager.request(BbsBankuaiMianActivity.creatParamsGuan(),1);
							dialog.showProgressDialog();
					}
				});
			}
			// Copies the fixed tab strip into the list's second row, with the same labels,
			// highlight and page switching.
			if (position==1) {
				one.setVisibility(View.GONE);
				two.setVisibility(View.VISIBLE);
				three.setVisibility(View.GONE);
				for (int i = 0; i < topLayText.getChildCount(); i++) {
					final TextView tv = (TextView) topLayText.getChildAt(i);
					final int postion=i;
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							viewpager.setCurrentItem(postion);
						}
					});
					if (i==1) {
						tv.setTextColor(getResources().getColor(R.color.red_text));
					}else{
						tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
					}
					switch (i) {
					case 0:
						tv.setText("本版帖子");
						break;
					case 1:
						tv.setText("最新主题");
						break;
					case 2:
						tv.setText("精华帖");
						break;
					case 3:
						tv.setText("子版块");
						break;
					}
				}
				for (int i = 0; i < topLayLine.getChildCount(); i++) {
					TextView tv = (TextView) topLayLine.getChildAt(i);
					if (i==1) {
						tv.setBackgroundColor(getResources().getColor(R.color.red_text));
					}else{
						tv.setBackgroundColor(getResources().getColor(R.color.transparent));
					}
				}
			}
			if (position>1) {
				one.setVisibility(View.GONE);
				two.setVisibility(View.GONE);
				three.setVisibility(View.VISIBLE);
				title.setText(data.get(position-2).getTitle());
				name.setText(data.get(position-2).getRole());
				TimeTool.setTime(time, data.get(position-2).getAddTime());
				content.setText(data.get(position-2).getTbody());
				numZan.setText(data.get(position-2).getSUP());
				numHf.setText(data.get(position-2).getReply());
				// Images is a pipe-separated URL list. An empty string gives one empty entry, but
				// the whole image strip is hidden in that case.
				String[] strImg = data.get(position-2).getImages().split("\\|");
				utils.loadImage(data.get(position-2).getUserface(), imageTOu);
				if (!data.get(position-2).getImages().equals("")) {
					layoutImage.setVisibility(View.VISIBLE);
				}else{
					layoutImage.setVisibility(View.GONE);
				}
				// Each URL fills the child at the same index; URLs past the last ImageView are not
				// shown.
				for (int i = strImg.length; i < layoutImage.getChildCount(); i++) {
					layoutImage.getChildAt(i).setVisibility(View.INVISIBLE);
				}
				for (int i = 0; i < strImg.length && i < layoutImage.getChildCount(); i++) {
					ImageView image = (ImageView) layoutImage.getChildAt(i);
					image.setVisibility(View.VISIBLE);
					utils.loadImage(strImg[i], image);
				}	
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),BbsTieInformation.class); 
						// The topic id must parse as an int; a non-numeric id throws here when the
						// row is tapped.
						intent.putExtra("id",Integer.parseInt(data.get(position-2).getTopicID()));
						startActivity(intent);	
					}
				});
			}
			return convertView;
		}
	}
	/**
	 * Pull-to-refresh starts over from page 1 and clears the end-of-list state. onLoadMore is
	 * empty because paging is driven by MyMore.
	 */
	private class MyRush implements XListView.IXListViewListener{
		@Override
		public void onRefresh() {
			isRefresh = true;
			isAll = false;
			onLoad();
			page=1;
			isLoadingMore = false;
			String params=creatParamsList(page);
			manager.request(params,0);
		}
		
		@Override
 		public void onLoadMore() {

		}
		/**
		 * Shows the refresh time as year-month-day and 24-hour time.
		 */
		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format(
					"yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			listview.setRefreshTime(strtime);
		}
	}
	/**
	 * Handles paging and the pinned layout from scroll events.
	 */
	private class MyMore implements AbsListView.OnScrollListener{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Paging runs only when scrolling stops. It adds the loading footer while pages
			// remain, and requests the next page only if the last row is visible.
			if (!isAll) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					listTool.addFootView();
					if (view.getLastVisiblePosition()==view.getCount()-1) {
						page++;
						isLoadingMore = true;
						String params=creatParamsList(page);
						manager.request(params,0);
					}
				}
			}
			// Stores 0 or 3 in the shared BbsBankuaiMianActivity.position, depending on whether
			// the list is at its top. move() reads that value to line up this list.
			if (view.getFirstVisiblePosition()==0) {
				BbsBankuaiMianActivity.position=0;
				layout.setVisibility(View.GONE);
			}else{
				BbsBankuaiMianActivity.position=3;
				layout.setVisibility(View.VISIBLE);
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Hides layout while row 0 or 1 is the first visible row, and shows it from row 2 on.
			if (firstVisibleItem<2) {
				layout.setVisibility(View.GONE);
			}else{
				layout.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void move(){
	        if (listview != null) {
	        	if (listview.getFirstVisiblePosition()==0) {
					layout.setVisibility(View.GONE);
					if (BbsBankuaiMianActivity.position==0) {
					}else{
						listview.setSelection(BbsBankuaiMianActivity.position);
					}
				}else{
					layout.setVisibility(View.VISIBLE);
					if (BbsBankuaiMianActivity.position>0) {
					}else{
						listview.setSelection(BbsBankuaiMianActivity.position);
					}
				}
	        }
	}
}
