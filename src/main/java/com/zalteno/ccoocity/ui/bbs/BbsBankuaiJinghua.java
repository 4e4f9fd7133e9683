/*
 * Shows one board's topics as a paged list, preceded by two header rows for board info and a tab
 * strip, inside a ViewPager whose index-2 tab it highlights. onCreate sends the first page request
 * through SocketManager2, and MyHandler receives each reply on the main thread, routing by
 * msg.what: 0 for topic pages, 1 for the follow toggle, -1 and -2 for network errors. Topics
 * accumulate in data, which is built in onCreate and so outlives the view. MyRush restarts at page
 * 1 on pull-to-refresh, and MyMore asks for the next page when scrolling stops at the bottom. The
 * flags isRefresh, isLoadingMore and isAll, together with page, are shared by these paths and
 * decide whether a reply replaces or extends the list. A floating copy of the tab strip, layout,
 * appears once the header rows scroll away, and the scroll state is shared with sibling tabs
 * through BbsBankuaiMianActivity.position.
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

@SuppressLint("ValidFragment")
public class BbsBankuaiJinghua extends BbsBankuaiFragment {
	private XListView listview;
	private MyAdapter adapter ;
	private List<BbsNewInfo> data ;
	private SocketManager2 manager ;
	private MyProgressDialog dialog ;
	private LinearLayout layout ;
	private LinearLayout layoutText;
	private LinearLayout layoutLine;
	private LinearLayout layoutFail ;
	private LinearLayout layoutLoad ;
	private PublicUtils utils ;
	private ViewPager viewpager ;
	/**
	 * Board id, sent as boardID in every list request.
	 */
	private int id ;
	private BbsInfo info;
	private MyHttpClient client ;
	
	/**
	 * Arguments are kept in fields rather than a Bundle, which is why the ValidFragment lint check
	 * is suppressed.
	 */
	public BbsBankuaiJinghua(int id,BbsInfo info,ViewPager viewpager) {
		this.id = id ;
		this.info = info ;
		this.viewpager = viewpager ;
	}
	
	/**
	 * True while a pull-to-refresh request is in flight; the next list reply then clears data
	 * before parsing.
	 */
	private boolean isRefresh = false ;
	/**
	 * Stops a second next-page request from being sent while one is pending; cleared by any list
	 * reply or failure.
	 */
	private boolean isLoadingMore = false ;
	/**
	 * Set once the server has no more topics; blocks further paging until a refresh resets it.
	 */
	private boolean isAll = false ;
	private ListviewTool listTool ;
	/**
	 * Page number of the latest list request, starting at 1.
	 */
	private int page = 1 ;
	private MyMore myMore ;
	private MyRush myRush ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// The first page is requested before any view exists; if the reply arrives first,
		// onCreateView picks up the loaded data.
		manager.request(creatParamsList(page),0);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview_single, null);
		listview = (XListView) view.findViewById(R.id.listview);
		layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
		layout = (LinearLayout) view.findViewById(R.id.layout);
		layoutText = (LinearLayout) view.findViewById(R.id.layout_text);
		layoutLine = (LinearLayout) view.findViewById(R.id.layout_line);
		set();
		// data and isAll outlive the view, so when it is rebuilt after loading the spinner is
		// hidden and the end-of-list footer is restored on the new ListviewTool.
		if(data.size()>0||isAll){
			if(isAll){
				listTool.addAllFootView(); 
			}
			layoutLoad.setVisibility(View.GONE);
		}
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches MyMore so scroll callbacks stop writing to layout and to the shared scroll
		// position once the view is gone.
		listview.setOnScrollListener(null);
	}
	
	
	/**
	 * Must run before the first request, because the reply path uses the data, adapter and dialog
	 * created here.
	 */
	private void init(){
		manager = new SocketManager2(handler);
		adapter = new MyAdapter();
		myRush = new MyRush();
		myMore = new MyMore();
		data = new ArrayList<BbsNewInfo>();
		utils = new PublicUtils(getActivity());
		client = MyHttpClient.getInstanse(getActivity());
		dialog = new MyProgressDialog(getActivity(), "请稍后...");
	}
	
	private void set(){
		// A new ListviewTool is bound to each freshly inflated list, so footer state is rebuilt
		// per view.
		listTool = new ListviewTool(listview, getActivity());
		listview.setAdapter(adapter);
		listview.setXListViewListener(myRush);
		listview.setOnScrollListener(myMore);
		// A type "1" board labels tabs 1 and 2 as members and activities; other boards use latest
		// and featured topics. Index 2 is always drawn red with a red underline, marking this
		// fragment's tab.
		if(info.getTheType().equals("1")){
			for(int i=0;i<layoutText.getChildCount();i++){
				TextView tv = (TextView) layoutText.getChildAt(i);
				TextView line = (TextView) layoutLine.getChildAt(i);
				final int postion = i ;
				// Each label switches the ViewPager to its own index, captured in the final copy
				// postion.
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
					tv.setText("本版会员");
					tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
					line.setBackgroundColor(getResources().getColor(R.color.transparent));
					break;
				case 2:
					tv.setText("本版活动");
					tv.setTextColor(getResources().getColor(R.color.red_text));
					line.setBackgroundColor(getResources().getColor(R.color.red_text));
					break;
				case 3:
					tv.setText("子版块");
					tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
					line.setBackgroundColor(getResources().getColor(R.color.transparent));
					break;
				default:
					break;
				}
			}
		}else{
			for(int i=0;i<layoutText.getChildCount();i++){
				TextView tv = (TextView) layoutText.getChildAt(i);
				TextView line = (TextView) layoutLine.getChildAt(i);
				final int postion = i ;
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
					tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
					line.setBackgroundColor(getResources().getColor(R.color.transparent));
					break;
				case 2:
					tv.setText("精华帖");
					tv.setTextColor(getResources().getColor(R.color.red_text));
					line.setBackgroundColor(getResources().getColor(R.color.red_text));
					break;
				case 3:
					tv.setText("子版块");
					tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
					line.setBackgroundColor(getResources().getColor(R.color.transparent));
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Builds the socket request for one page of ten topics; this pageSize matches the completeness
	 * check in parserResultList.
	 */
	private String creatParamsList(int page){
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("flag", 3);
			jo.put("boardID", id);
			jo.put("curPage", page);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSTopicList",
				jo);
		return params;
	}
	
	/**
	 * Appends each topic in the ServerInfo array to data without clearing it; refresh clearing
	 * happens in the handler before this call.
	 */
	private void parserResultList(String result){
		if(result!=null){
			try {
				JSONObject newsobject = new JSONObject(result);
				// getString throws JSONException when ServerInfo is absent; that is caught below
				// and leaves data unchanged.
				if(newsobject.getString("ServerInfo")!=null){
					JSONArray newsarray = newsobject
							.optJSONArray("ServerInfo");
					if (newsarray != null && newsarray.length() > 0) {
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray.optJSONObject(i);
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
							String SUP = specialinfo.optString("SUP");
							String SDown = specialinfo.optString("SDown");
							String IsBlog = specialinfo.optString("IsBlog");
							
							BbsNewInfo info = new BbsNewInfo(TopicID, Title, Role, Reply, AddTime, ReplyTime, Tbody, Images, IsTop, Userface, SUP, SDown, IsBlog);
							data.add(info);
						}
						// Counts the whole list, not the page: a first page of 7 topics gives 7 <
						// 10 and ends paging, while once 10 or more are loaded only an empty page
						// ends it.
						if (data.size() < 10) {
							isAll = true;
							listTool.addAllFootView();
						}
					} else {
						// An empty or non-array ServerInfo means no more topics, so the loading
						// footer is swapped for the end footer.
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
	 * Rolls back the state of whichever list request failed.
	 */
	private void onRequestFailed(){
		dialog.closeProgressDialog();
		if(isRefresh){
			listview.stopRefresh();
			isRefresh = false ;
		}
		if(isLoadingMore){
			isLoadingMore = false ;
			// Undoes MyMore's increment so the next scroll to the bottom asks for the same page
			// again; a failed page 3 leaves page at 2.
			page--;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private MyHandler handler = new MyHandler(this);
	
	
	/**
	 * Holds the fragment weakly so pending messages do not keep it reachable; a message arriving
	 * after it is collected is dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<BbsBankuaiJinghua> ref;

		public MyHandler(BbsBankuaiJinghua theThis) {
			ref = new WeakReference<BbsBankuaiJinghua>(
					theThis);
		}

		@Override
		public void handleMessage(Message msg) {
			final BbsBankuaiJinghua theThis = ref
					.get();
			if (theThis != null) {
				// Any reply, success or error, ends the initial loading state.
				theThis.layoutLoad.setVisibility(View.GONE);
				switch (msg.what) {
				case 0:
					String result = (String) msg.obj;
					theThis.isLoadingMore = false ;
					// A refresh reply replaces the list: old topics and the footer are removed
					// before the new page is parsed.
					if(theThis.isRefresh){
						theThis.listview.stopRefresh();
						theThis.data.clear();
						theThis.isRefresh = false ;
						theThis.listTool.removeFootView();
					}
					theThis.parserResultList(result);
					theThis.adapter.notifyDataSetChanged();
					break;
				case 1:
					String result2 = (String) msg.obj;
					theThis.dialog.closeProgressDialog();
					try {
						JSONObject jsonObject = new JSONObject(result2);
						JSONObject ob = jsonObject.getJSONObject("MessageList");
						// Reply to the follow request from the header row; code 1000 marks the
						// board followed (isGuan 1), any other code unfollowed (isGuan 2), and the
						// rebind below redraws the button label.
						int code = ob.getInt("code");
						if(code==1000){
							BbsBankuaiMianActivity.isGuan = 1 ;
							Toast.makeText(theThis.getActivity(), "关注成功!", Toast.LENGTH_SHORT).show();
						}else{
							BbsBankuaiMianActivity.isGuan = 2 ;
							Toast.makeText(theThis.getActivity(), "取消关注成功!", Toast.LENGTH_SHORT).show();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					theThis.adapter.notifyDataSetChanged();
					break;
				// Both error codes show the failure layout and roll back refresh or paging state.
				case -1:
					Toast.makeText(theThis.getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					theThis.onRequestFailed();
					break;
				case -2:
					Toast.makeText(theThis.getActivity(), "网络连接不稳定", Toast.LENGTH_SHORT).show();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					theThis.onRequestFailed();
					break;
				}
			}
		}
	}
	
	
	/**
	 * Row 0 is the board header, row 1 the tab strip, and row n for n >= 2 is data[n - 2]; all
	 * rows share one recycled layout and toggle its one, two and three sections.
	 */
	private class MyAdapter extends BaseAdapter{
		
		// Two header rows (board info and tabs) precede the topics
		@Override
		public int getCount() {
			return data.size()+2 ;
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
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.bbs_item_noral, null);
			}
			NetworkImageViewBlur topImageBg = (NetworkImageViewBlur) convertView
					.findViewById(R.id.top_image_bg);
			NetworkImageViewRound topImageTou = (NetworkImageViewRound) convertView
					.findViewById(R.id.top_image_tou);
			TextView topName = (TextView) convertView.findViewById(R.id.top_name);
			TextView topNum = (TextView) convertView.findViewById(R.id.top_num);
			TextView topGuan = (TextView) convertView.findViewById(R.id.top_guanzhu);
			LinearLayout topLayText = (LinearLayout) convertView.findViewById(R.id.layout_text);
			LinearLayout topLayLine = (LinearLayout) convertView.findViewById(R.id.layout_line);
			
			LinearLayout one = (LinearLayout) convertView.findViewById(R.id.one);
			LinearLayout two = (LinearLayout) convertView.findViewById(R.id.two);
			LinearLayout three = (LinearLayout) convertView.findViewById(R.id.three);
			ImageView imageTOu = (ImageView) convertView.findViewById(R.id.image_tou);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView content = (TextView) convertView.findViewById(R.id.info);
			LinearLayout layoutImage = (LinearLayout) convertView.findViewById(R.id.layout_image);
			
			TextView numZan = (TextView) convertView.findViewById(R.id.num_zan);
			TextView numHf = (TextView) convertView.findViewById(R.id.hf_num);
			
			// Cleared first because a recycled view may carry a topic click listener into a header
			// row.
			convertView.setOnClickListener(null);
			if(position==0){
				one.setVisibility(View.VISIBLE);
				two.setVisibility(View.GONE);
				three.setVisibility(View.GONE);
				
				topName.setText(info.getBoardName());
				topNum.setText(info.getNum());
				// An empty icon URL falls back to bundled drawables for both the blurred
				// background and the round avatar.
				if(info.getIcon().equals("")){
					topImageBg.setBackgroundResource(R.drawable.bbs_icon_blur);
					topImageTou.setBackgroundResource(R.drawable.bbs_icon);
				}else{
					client.loadImage(info.getIcon(), topImageBg);
					client.loadImage(info.getIcon(), topImageTou);
				}
				
				// The label follows the shared isGuan flag written by follow replies in MyHandler.
				if(BbsBankuaiMianActivity.isGuan==1){
					topGuan.setText("已关注");
				}else{
					topGuan.setText("关注");
					}
				topGuan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty user name means not logged in: the login screen opens and no
						// request is sent.
						if(utils.getUserName().equals("")){
							Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();
							startActivity(new Intent(getActivity(), UsernameLogin.class));
							return;
						}
						// Sent with what 1 so MyHandler treats the reply as a follow result and
						// closes this dialog.
						manager.request(BbsBankuaiMianActivity.creatParamsGuan(), 1);
						dialog.showProgressDialog();
					}
				});
			}
			
			if(position==1){
				one.setVisibility(View.GONE);
				two.setVisibility(View.VISIBLE);
				three.setVisibility(View.GONE);
				
				for(int i=0;i<topLayText.getChildCount();i++){
					TextView tv = (TextView) topLayText.getChildAt(i);
					final int postion = i ;
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							viewpager.setCurrentItem(postion);
						}
					});
					// Same highlight and labels as set(), repeated for the in-list copy of the tab
					// strip.
					if(i==2){
						tv.setTextColor(getResources().getColor(R.color.red_text));
					}else{
						tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
					}
					if(info.getTheType().equals("1")){
						switch (i) {
						case 0:
							tv.setText("本版帖子");
							break;
						case 1:
							tv.setText("本版会员");
							break;
						case 2:
							tv.setText("本版活动");
							break;
						case 3:
							tv.setText("子版块");
							break;
						default:
							break;
						}
					}else{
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
						default:
							break;
						}
					}
				}
				for(int i=0;i<topLayLine.getChildCount();i++){
					TextView tv = (TextView) topLayLine.getChildAt(i);
					if(i==2){
						tv.setBackgroundColor(getResources().getColor(R.color.red_text));
					}else{
						tv.setBackgroundColor(getResources().getColor(R.color.transparent));
					}
				}
				
			}
			
			if(position>1){
				one.setVisibility(View.GONE);
				two.setVisibility(View.GONE);
				three.setVisibility(View.VISIBLE);
				title.setText(data.get(position-2).getTitle());
				name.setText(data.get(position-2).getRole());
				TimeTool.setTime(time, data.get(position-2).getAddTime());
				content.setText(data.get(position-2).getTbody());
				numZan.setText(data.get(position-2).getSUP());
				numHf.setText(data.get(position-2).getReply());
				
				// Images holds URLs separated by '|'; an empty string hides the image strip below.
				String[] strImg = data.get(position-2).getImages().split("\\|");
				
				utils.loadImage(data.get(position - 2).getUserface(),
						imageTOu);
				if(data.get(position-2).getImages().equals("")){
					layoutImage.setVisibility(View.GONE);
				}else{
					layoutImage.setVisibility(View.VISIBLE);
				}
				
				// Slots beyond the URL count become INVISIBLE, keeping their space; with "a|b" and
				// three slots, slots 0 and 1 load and slot 2 is blank.
				for(int i=0;i<layoutImage.getChildCount();i++){
					ImageView image = (ImageView) layoutImage.getChildAt(i);
					if(i<strImg.length){
						image.setVisibility(View.VISIBLE);
						utils.loadImage(strImg[i], image);
					}else{
						image.setVisibility(View.INVISIBLE);
					}
				}
				
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), BbsTieInformation.class);
						// Integer.parseInt throws NumberFormatException if TopicID is not numeric.
						intent.putExtra("id", Integer.parseInt(data.get(position-2).getTopicID()));
						startActivity(intent);
					}
				});
				return convertView ;
			}
			return convertView;
		}
	}
	
	/**
	 * Aligns this list with the scroll state shared by sibling tabs, where
	 * BbsBankuaiMianActivity.position is 0 while headers show and 3 otherwise. At the top with a
	 * shared 3, it jumps to row 3; scrolled with a shared 0, it jumps back to row 0; matching
	 * states leave it in place.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void move() {
		// Does nothing until onCreateView has created the list.
		if(listview!=null){
			if (listview.getFirstVisiblePosition() == 0) {
				layout.setVisibility(View.GONE);
				if(BbsBankuaiMianActivity.position==0){
					return ;
				}
			} else {
				layout.setVisibility(View.VISIBLE);
				if(BbsBankuaiMianActivity.position>0){
					return ;
				}
			}
			listview.setSelection(BbsBankuaiMianActivity.position);
		}
	}
	
	private class MyMore implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// The loading footer is added on each idle scroll while more pages may exist.
					listTool.addFootView();
					// The next page is requested only when the last row, counting the two headers,
					// is visible and no other page is pending.
					if (!isLoadingMore && view.getLastVisiblePosition() == view.getCount() - 1) {
						isLoadingMore = true;
						page++;
						String params = creatParamsList(page);
						manager.request(params, 0);
					}
				}
			}
			// Publishes 0 or 3 for sibling tabs to read in move().
			if (view.getFirstVisiblePosition() == 0) {
				BbsBankuaiMianActivity.position = 0 ;
				layout.setVisibility(View.GONE);
			} else {
				BbsBankuaiMianActivity.position = 3 ;
				layout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Shows the floating tab strip once both header rows are off screen; firstVisibleItem
			// 1 still hides it, 2 shows it.
			if(firstVisibleItem<2){
				layout.setVisibility(View.GONE);
			}else{
				layout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private class MyRush implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// Resetting isAll lets paging resume, and page returns to 1; the handler clears old
			// topics when this reply arrives.
			isRefresh = true;
			isLoadingMore = false;
			isAll = false;
			onLoad();
			page = 1;
			String params = creatParamsList(page);
			manager.request(params, 0);
		}

		@Override
		public void onLoadMore() {

		}

		@SuppressLint("SimpleDateFormat")
		private void onLoad() {
			Date time = new Date();
			CharSequence strtime = DateFormat.format(
					"yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time);

			listview.setRefreshTime(strtime.toString());
		}

	}
	
}
