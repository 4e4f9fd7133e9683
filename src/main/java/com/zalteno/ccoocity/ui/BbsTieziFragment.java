/*
 * Shows one forum board as a paged list of topics, with a header row for the board's icon, counts
 * and sub-boards. onCreate reads the board from its arguments, turns the board's sub-board JSON
 * into listT and asks SocketManager2 for page 1. The manager was built with MyHandler, whose
 * what-0 case hands the reply to parserResultTie, which appends rows to data and refreshes
 * MyAdapter. Scrolling to the end while idle asks for the next page, and pull-to-refresh asks for
 * page 1 again. The list, top bar, adapter and move are static, so the static moveUp/moveDown can
 * be called from sibling fragments, and this fragment calls theirs.
 */
package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.bbs.BbsLunQuanActivity2;
import com.zalteno.ccoocity.unity.BbsInfo;
import com.zalteno.ccoocity.unity.SumInfo;
import com.zalteno.ccoocity.unity.TiebaInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsTieziFragment extends ScanAllFrament implements XListView.IXListViewListener{
	/**
	 * Static so the static moveUp/moveDown can reach the most recently created view; each
	 * onCreateView replaces it.
	 */
	private static XListView list;
	private BbsInfo info;
	private List<BbsInfo> listT;
	private SumInfo sumInfo;
	static MyAdapter adapterTie;
	/**
	 * Topic rows in the order received: page 1 first, then each further page appended. MyAdapter
	 * maps adapter position p to data index p-1.
	 */
	private List<TiebaInfo> data;
	SimpleDateFormat df;
	private Date date;
	private ImageLoader loader;
	private SocketManager2 manager;
	private Button one,two,three;
	private DisplayImageOptions options;
	private int cityId;
	private LinearLayout layout_load;
	private View footView;
	/**
	 * Stays 0 in the shown code, so the check at the end of parserResultTie never hides the
	 * loading view by itself.
	 */
	private int num = 0;
	/**
	 * Set in onDestroy; every handler case and parserResultTie check it so a late reply does not
	 * touch a destroyed fragment's views.
	 */
	private boolean isdes = false;
	/**
	 * True while a load-more request is in flight, so repeated idle scroll events at the bottom
	 * send only one request; cleared on any non-null reply or rolled back on error.
	 */
	private boolean request = false;
	/**
	 * Tells the what-0 handler case to clear data before parsing, so a refreshed page 1 replaces
	 * the rows instead of being appended.
	 */
	private boolean isRefresh = false;
	private int page = 1;
	private static final int pageSize = 20;
	private static int move = 0;//0不移动1中间2顶部
	private static RelativeLayout topLay;
	private String parentName;
	private PopupWindow popupWindow;
	private MyHandler handler = new MyHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loader = ImageLoader.getInstance();
		// The ImageLoader is a process-wide singleton, so it is only configured by the first
		// fragment that finds it uninitialised.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		}
		// The same bg_loading drawable stands in while loading, for an empty URI and on failure;
		// RGB_565 keeps decoded bitmaps at two bytes per pixel.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_loading).showImageForEmptyUri(R.drawable.bg_loading).showImageOnFail(R.drawable.bg_loading).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		manager = new SocketManager2(handler);
		info = (BbsInfo) getArguments().get("info");
		sumInfo = (SumInfo) getArguments().getSerializable("sum");
		parentName = getArguments().getString("parent");
		data = new ArrayList<TiebaInfo>();
		
		listT = new ArrayList<BbsInfo>();
		
		cityId = new PublicUtils(getActivity().getApplicationContext()).getCityId();
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Captured once, so the "hours/minutes/seconds ago" labels in getView are measured from
		// fragment creation, not from when the row is drawn.
		date = new Date();
		// "[]" is the board's way of saying it has no sub-boards; the header's more button uses
		// the same test.
		if (!info.getThree().equals("[]")) {
			paresrThree(info.getThree());
        }
		String params = creatParamsTie(page);

		manager.request(params, 0);
	}
	   /**
	    * Applies a pending scroll set by moveDown (1 → row 3) or moveUp (2 → top), then resets
	    * move to 0 so it runs once.
	    */
	   public void sendmessage()
	    {
	    	if(move==1){
	    		list.setSelection(3);
	    	}
	    	if(move==2){
	    		list.setSelection(0);
	    	}
	    	move = 0;
	    }
	   public static void moveDown(){
		   // Only scrolls when the top bar is hidden, i.e. this list is still showing its first
		   // rows (see onScroll). The request comes from a sibling fragment's list moving down.
		   if(topLay.getVisibility()!=View.VISIBLE){
				move = 1;
				list.setSelection(3);
		   }
		}
		public static void moveUp(){
			move = 2;
			list.setSelection(0);
			// Setting the same adapter again rebuilds the list's rows from the top.
			list.setAdapter(adapterTie);
		}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isdes=true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zalteno.ccoocity.receiver.action.addapp");
		View v = inflater.inflate(R.layout.bbs_list_layout, container, false);
		layout_load = (LinearLayout) v.findViewById(R.id.layout_load);
		// When the view is recreated after data already arrived, the loading view would otherwise
		// stay up, because no new reply comes to hide it.
		if(data.size()>0){
			layout_load.setVisibility(View.GONE);
		}
		topLay = (RelativeLayout) v.findViewById(R.id.top_layout);
		one = (Button) v.findViewById(R.id.btn_one);
		two = (Button) v.findViewById(R.id.btn_two);
		three = (Button) v.findViewById(R.id.btn_three);
		two.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BbsLunQunActivity.MoveTwo();
			}
		});
		three.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BbsLunQunActivity.MoveThree();
			}
		});
		list = (XListView) v.findViewById(R.id.list_zhuti);
		adapterTie = new MyAdapter();
		list.setAdapter(adapterTie);
		list.setXListViewListener(this);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Only a list holding at least one full page (20 rows) can have more to load.
					// A shorter list means the first page was the last, so the "all loaded" footer
					// is shown instead.
					if(data.size()>=pageSize){
						// No-op when a footer is already attached, including an "all loaded" one.
						addFootView();
	                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
	                        if (!request) {
	                        	request = true;
	                            footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
	                            footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
	                            // page is advanced before sending; resetAfterError steps it back
	                            // if this request fails.
	                            page = page+1;
	                            String params = creatParamsTie(page);
	                        	manager.request(params, 0);
	                        }
	                    } 
					}else{
						addAllFootView();
					}
				}
				// Runs on every scroll state change, not only idle: with the first or second row
				// at the top the sibling fragments are told to scroll up, otherwise down.
				if (view.getFirstVisiblePosition()==(1)||view.getFirstVisiblePosition()==(0)) {
					BbsZhutiFragment2.moveUp();
					BbsJinghuaFragment.moveUp();
				}else{
					BbsZhutiFragment2.moveDown();
					BbsJinghuaFragment.moveDown();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The floating top bar is hidden while the header row (or the row above it) is
				// still at the top of the list.
				if (view.getFirstVisiblePosition()==(1)||view.getFirstVisiblePosition()==(0)) {
					topLay.setVisibility(View.GONE);
				}else{
					topLay.setVisibility(View.VISIBLE);
				}
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicked positions run two ahead of data indices: positions 0 and 1 are skipped,
				// position 2 opens data[0], and data.size()+2 is the footer slot. Example: with 20
				// rows, position 22 is ignored and 21 opens data[19].
				if(position==0||position==1||position==data.size()+2){
					return;
				}
				Intent intent = new Intent(getActivity(), BbsTieInformation.class);
				// Integer.parseInt throws if a topic's ID is empty or not numeric; the row's
				// TopicID is stored as a string.
				intent.putExtra("id", Integer.parseInt(data.get(position-2).getID()));
				intent.putExtra("finish", 1);
				startActivity(intent);
			}
		});
		return v;
	}
	/**
	 * Builds the topic-list request for one page: site from PublicUtils, flag 1, the board, the
	 * page number and the fixed page size, wrapped by Parameter with the server method name. A
	 * non-numeric board ID throws NumberFormatException, which the JSONException catch does not
	 * handle.
	 */
	private String creatParamsTie(int page) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("flag", 1);
			jo.put("boardID", Integer.parseInt(info.getBoardID()));
			jo.put("curPage", page);
			jo.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSTopicList", jo);
		return params;
	}

	/**
	 * Static with a weak reference so pending messages do not keep a closed fragment in memory; a
	 * cleared reference just drops the message.
	 */
	private static class MyHandler extends Handler {
		WeakReference<BbsTieziFragment> ref;

		public MyHandler(BbsTieziFragment fragment) {
			ref = new WeakReference<BbsTieziFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			BbsTieziFragment fragment = ref.get();
			if (fragment == null) {
				return;
			}
			String result;
			switch (msg.what) {
				// What 0 carries the reply text; -1 and -2 hide the loading view, end a refresh or
				// step back the page of a failed load-more, and show a toast.
				case 0:
					if (fragment.isdes) {
						return;
					}
					fragment.layout_load.setVisibility(View.GONE);
					if(fragment.isRefresh){
						// Clearing here, after the reply arrives, keeps the old rows on screen for
						// the whole refresh.
						fragment.data.clear();
						list.stopRefresh();
						fragment.isRefresh = false;
					}
					result = (String) msg.obj;
					fragment.parserResultTie(result);
					break;
				case -1:
					if (fragment.isdes) {
						return;
					}
					fragment.layout_load.setVisibility(View.GONE);
					fragment.resetAfterError();
					Toast.makeText(fragment.getActivity().getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
					break;
				case -2:
					if (fragment.isdes) {
						return;
					}
					fragment.layout_load.setVisibility(View.GONE);
					fragment.resetAfterError();
					Toast.makeText(fragment.getActivity().getApplicationContext(), "网络连接不稳定", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * A failed refresh only ends the pull animation. A failed load-more clears the in-flight flag
	 * and rolls page back so the next scroll to the bottom asks for the same page again, e.g. page
	 * 3 fails → page 2, next try sends page 3.
	 */
	private void resetAfterError() {
		if (isRefresh) {
			list.stopRefresh();
			isRefresh = false;
		} else if (request) {
			request = false;
			page = page - 1;
		}
	}

	private void parserResultTie(String result) {
		if (isdes) {
			return;
		}
		// request is cleared for any non-null reply, even one that fails to parse, so scrolling
		// can retry.
		if (result != null) {
			request = false;
			try {
				JSONObject newsobject = new JSONObject(result);
				// getString throws JSONException when ServerInfo is missing; the catch then
				// removes the footer.
				if (newsobject.getString("ServerInfo") != null) {
					JSONArray newsarray = newsobject.optJSONArray("ServerInfo");
					if (newsarray != null && newsarray.length() > 0) {
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray.optJSONObject(i);
							String ID = specialinfo.optString("TopicID");
							String Title = specialinfo.optString("Title");
							String Role = specialinfo.optString("Role");
							String Reply = specialinfo.optString("Reply");
							String LastTime = specialinfo.optString("ReplyTime");
							String Tbody = specialinfo.optString("Tbody");
							String Images = specialinfo.optString("Images");
							String IsTop = specialinfo.optString("IsTop");

							TiebaInfo info = new TiebaInfo(ID, Title, Role, Reply, LastTime, Tbody, Images);
							// IsTop is set apart from the constructor; MyAdapter renders rows at
							// positions 1 and 2 with IsTop "2" in the compact pinned layout.
							info.setIsTop(IsTop);
							data.add(info);
						}
					} else {
						// An empty page means no more topics: the loading footer is swapped for
						// the "all loaded" one, since addAllFootView only adds when no footer is
						// attached.
						removeFootView();
						addAllFootView();
					}
				}
			} catch (JSONException e) {
				removeFootView();
				e.printStackTrace();
			}
		}
		// Runs even when result is null or parsing failed, so the adapter always reflects the
		// current data.
		adapterTie.notifyDataSetChanged();
		if(num>=2){
			layout_load.setVisibility(View.GONE);
		}
	}

	/**
	 * Position 0 is always the board header, so getCount is data.size()+1, or 1 when there are no
	 * rows yet. Rows are inflated fresh on every call; convertView is not reused.
	 */
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if (data.size() == 0) {
				return 1;
			}
			return data.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			Holder holder = new Holder();
			if (position == 0) {
				view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.bbs_head_luntan, null);
				ImageView imageHead = (ImageView) view.findViewById(R.id.iv);
				TextView textTitle = (TextView) view.findViewById(R.id.head_title);
				TextView textToday = (TextView) view.findViewById(R.id.TodaySum);
				TextView textSpecial = (TextView) view.findViewById(R.id.SpecialSum);
				TextView textTopic = (TextView) view.findViewById(R.id.TopicSum);
				TextView add = (TextView) view.findViewById(R.id.btn);
				Button zhuti = (Button) view.findViewById(R.id.btn_zhuti);
				Button huiyuan = (Button) view.findViewById(R.id.btn_huiyuan);
				Button huodong = (Button) view.findViewById(R.id.btn_huodong);
				final ImageView more = (ImageView) view.findViewById(R.id.btn_more);
				zhuti.setBackgroundResource(R.drawable.bbs_lun_button_after);
				huiyuan.setBackgroundResource(R.drawable.bbs_lun_button_befor);
				huiyuan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BbsLunQunActivity.MoveTwo();
					}
				});
				huodong.setBackgroundResource(R.drawable.bbs_lun_button_befor);
				huodong.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BbsLunQunActivity.MoveThree();
					}
				});
				zhuti.setText("本版帖子");
				huiyuan.setText("最新主题");
				huodong.setText("精华帖");
				add.setVisibility(View.GONE);
				// An empty icon string falls back to the bundled board icon instead of asking the
				// loader.
				if (info.getIcon().equals("")) {
					imageHead.setImageResource(R.drawable.bbs_icon);
				} else {
					loader.displayImage(info.getIcon(), imageHead, options);
				}
				textTitle.setText(info.getBoardName());
				textToday.setText(sumInfo.getToday());
				textSpecial.setText(sumInfo.getSpecial());
				textTopic.setText(sumInfo.getTopic());
				if(sumInfo.isAdd()){
					add.setCompoundDrawables(null, null, null, null);
					add.setText(" 已加入");
				}else{
					add.setOnClickListener(null);
				}
				if (info.getThree().equals("[]")) {
					more.setVisibility(View.GONE);
				}else {
					more.setVisibility(View.VISIBLE);
					more.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							View username = LayoutInflater.from(getActivity()).inflate(R.layout.layout_lun_more, null);
							ListView listviewdia = (ListView) username.findViewById(R.id.listview);
							listviewdia.setAdapter(new MyAdapterMore());
							listviewdia.setDividerHeight(0);
							// Created on the first click and reused, with width four times the
							// more button; outside touch and a background drawable let a tap
							// outside close it. Later clicks toggle between showing and
							// dismissing.
							if (popupWindow == null) {
								popupWindow = new PopupWindow(username,
										 more.getWidth()*4, ViewGroup.LayoutParams.WRAP_CONTENT, true);
								popupWindow.setOutsideTouchable(true);
								popupWindow.setBackgroundDrawable(new BitmapDrawable());
								popupWindow.setFocusable(true);
							}
							if (!popupWindow.isShowing()) {
								popupWindow.showAsDropDown(more, 0, 8);
							} else {
								popupWindow.dismiss();
							}
							listviewdia.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									Intent intent = new Intent(getActivity(),BbsLunQuanActivity2.class);
							    	// Opens the chosen sub-board by ID; the popup row position
							    	// indexes listT directly.
							    	intent.putExtra("ID", listT.get(position).getBoardID());
									intent.putExtra("parent", parentName);
							    	startActivity(intent);
								}
							});
						}
					});
				}
			} else if (position == 1 && data.get(position-1).getIsTop().equals("2") || position == 2 && data.get(position-1).getIsTop().equals("2")) {
				view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_bbs_twothree, null);
				TextView text = (TextView) view.findViewById(R.id.text);
				text.setText(data.get(position-1).getTitle());
				ImageView line = (ImageView) view.findViewById(R.id.line);
				ImageView line2 = (ImageView) view.findViewById(R.id.line2);
				// The second pinned row switches to line2 to close off the pinned block.
				if(position == 2){//最后一个置顶帖
					line.setVisibility(View.GONE);
					line2.setVisibility(View.VISIBLE);
				}
			} else {
				view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_bbs_tieba, null);
				holder.title = (TextView) view.findViewById(R.id.tv_title);
				holder.content = (TextView) view.findViewById(R.id.tv_content);
				holder.from = (TextView) view.findViewById(R.id.tv_name);
				holder.time = (TextView) view.findViewById(R.id.tv_time);
				holder.number = (TextView) view.findViewById(R.id.tv_num);
				holder.images = (LinearLayout) view.findViewById(R.id.ivs);
				holder.title.setText(data.get(position-1).getTitle());
				holder.content.setText(data.get(position-1).getTbody());
				holder.from.setText(data.get(position-1).getRole());
				Date lastime = null;
				try {
					lastime = df.parse(data.get(position-1).getLastTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Age in ms from the captured date. Example: 3,725,000 ms gives day 0, hour 1, min
				// 2, s 5, shown as "1小时前". An unparseable time leaves lastime null and the raw
				// string is shown.
				long longi = lastime == null ? 0 : date.getTime() - lastime.getTime();
				long day = longi / (1000 * 60 * 60 * 24);
				long hour = (longi / (1000 * 60 * 60) - day * 24);
				long min = ((longi / (60 * 1000)) - day * 24 * 60 - hour * 60);
				long s = (longi / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
				if(lastime == null){
					holder.time.setText(data.get(position-1).getLastTime());
				}else if(day>0){
					// With a day or more, the first 10 characters of "yyyy-MM-dd HH:mm:ss", the
					// date part, are shown.
					holder.time.setText(data.get(position-1).getLastTime().substring(0, 10));
				}else{
					if(hour>0){
						
						holder.time.setText(hour+"小时前");
					}else{
						if(min>0){
							holder.time.setText(min+"分钟前");
						}else{
							holder.time.setText(s+"秒前");
						}
					}
				}
				holder.number.setText(data.get(position-1).getReply());
				String images = data.get(position-1).getImages();
				if(images!=null&&!images.equals("")){
					holder.images.setVisibility(View.VISIBLE);
					// Images are "|"-separated URLs filling the row's ImageView children in order;
					// children past the URL count are hidden.
					String temp[] = images.split("\\|");
					for(int i=temp.length;i<holder.images.getChildCount();i++){
						holder.images.getChildAt(i).setVisibility(View.GONE);
					}
					for(int i=0;i<temp.length;i++){
						ImageView iv = (ImageView) holder.images.getChildAt(i);
						iv.setVisibility(View.VISIBLE);
						if(temp.length==1){
							// With a single image the URL is rewritten before loading, e.g.
							// "a/bs.jpg" or "a/bm.jpg" becomes "a/b.jpg".
							loader.displayImage(temp[i].replace("s.j", ".j").replace("m.j", ".j"), iv, options);
						}else{
							loader.displayImage(temp[i], iv, options);
						}
					}
				}else{
					holder.images.setVisibility(View.GONE);
				}
			}
			return view;
		}
	}
	/**
	 * Rows of the sub-board popup, one per listT entry, labelled with their index, e.g. "0F:"
	 * followed by the board name.
	 */
	private class MyAdapterMore extends BaseAdapter {
		@Override
		public int getCount() {
			return listT.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_lun_more, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			text.setText(position+"F:"+listT.get(position).getBoardName());
			return view;
		}
	}
	/**
	 * Turns the board's sub-board JSON array into BbsInfo entries in listT. Each is given the
	 * current board's name as its first argument and "[]" as its own sub-board list. A parse error
	 * stops the loop and keeps the entries added so far.
	 */
	private void paresrThree(String Three){
		try {
			JSONArray array = new JSONArray(Three);
			for (int k = 0; k < array.length(); k++) {
				JSONObject obJsonObject = array.optJSONObject(k);
				String BoardID1 = obJsonObject.optString("BoardID");
				String Describe1 = obJsonObject.optString("Describe");
				String Icon1 = obJsonObject.optString("Icon");
				String ParentID1 = obJsonObject.optString("ParentID");
				String BoardName1 = obJsonObject.optString("BoardName");
				String TopicNum1 = obJsonObject.optString("TopicNum");
				String TotalNu1 = obJsonObject.optString("TotalNu");
				String IsSpecial1 = obJsonObject.optString("IsSpecial");
				String TheType1 = obJsonObject.optString("TheType");
				String IndexSort1 = obJsonObject.optString("IndexSort");
				BbsInfo info1 = new BbsInfo(info.getBoardName(), Icon1, Describe1, BoardID1, ParentID1, BoardName1, TopicNum1, TotalNu1, IsSpecial1, TheType1, IndexSort1, "[]");
				listT.add(info1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private class Holder {
		TextView title;
		TextView content;
		TextView from;
		TextView time;
		TextView number;
		LinearLayout images;
	}

	/**
	 * Adds the loading-style footer only when none is attached, so the footer present stays
	 * whichever kind was added first.
	 */
	private void addFootView() {
		if (list.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.footview, null);
			list.addFooterView(footView);
		}
	}
	private void addAllFootView() {
		if (list.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.footview, null);
			footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
			footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
			list.addFooterView(footView);
		}
	}

	private void removeFootView() {
		// Checks for exactly one footer, since removeFooterView is given the single stored
		// footView.
		if (list.getFooterViewsCount() == 1) {
			list.removeFooterView(footView);
		}
	}

	@Override
	public void onRefresh() {
		// Setting isRefresh before sending makes both the success and error paths end the pull
		// animation.
		isRefresh = true;
		onLoad();
		page = 1;
		String params = creatParamsTie(page);
		manager.request(params, 0);
				
	}
	
	/**
	 * Stamps the pull header with the current time as "yyyy-MM-dd  HH:mm:ss", with kk giving the
	 * 24-hour clock.
	 */
	private void onLoad() {
		Date time = new Date();
		String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
		list.setRefreshTime(strtime);
	}

	@Override
	public void onLoadMore() {
		
	}
}
