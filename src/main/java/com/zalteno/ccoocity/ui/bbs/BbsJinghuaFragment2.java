/*
 * Shows one forum board's topic list, requested with flag 3 and a page at a time, under a header
 * row that describes the board, and opens a topic or a sub-board when tapped. onCreate parses the
 * sub-board list and sends the first page request through SocketManager2. Replies reach MyHandler,
 * which passes successful text to parserResultTie to append TiebaInfo rows, while error codes roll
 * back paging. Scrolling to the bottom while idle asks for the next page, and pull-to-refresh
 * restarts at page 1, clearing the rows when the reply arrives. The list, rows and top bar sit in
 * static fields so that static moveUp and moveDown can scroll whichever instance last resumed or
 * built its view.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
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
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ScanAllFrament;
import com.zalteno.ccoocity.unity.BbsInfo;
import com.zalteno.ccoocity.unity.City;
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

public class BbsJinghuaFragment2 extends ScanAllFrament implements XListView.IXListViewListener{

	/**
	 * Static and shared by every instance; onCreateView and onResume point it at the current
	 * instance's list, so static callers always reach the last one shown.
	 */
	private static XListView list; // 帖子列表
	/**
	 * Accumulated topics across all loaded pages, shared statically like list; ownData keeps this
	 * instance's own list so onResume can restore it.
	 */
	private static List<TiebaInfo> data;
	/**
	 * Rows per request; also the threshold the scroll listener compares against the accumulated
	 * row count before paging.
	 */
	private static final int pageSize = 20;
	private SocketManager2 manager;
	private BbsInfo info;
	private List<BbsInfo> listT;
	private int cityId;
	private City city;
	private CcooApp app;
	private boolean isGet = false;
	private LinearLayout layout_load;
	private boolean isdes = false;
	private boolean request = false;
	private boolean isRefresh = false;
	private static RelativeLayout topLay;
	private XListView ownList;
	private List<TiebaInfo> ownData;
	private RelativeLayout ownTopLay;
	private Button one;
	private Button two;
	private Button three;
	/**
	 * Pending scroll command set by the static methods: 1 means scroll down, 2 means scroll to
	 * top, 0 means none; sendmessage applies and clears it.
	 */
	private static int move = 0;
	/**
	 * Parses reply times in the "yyyy-MM-dd HH:mm:ss" layout for the relative time labels.
	 */
	SimpleDateFormat df;
	/**
	 * Reference time captured once in onCreate; every relative time label is measured against it,
	 * not against the moment the row is drawn.
	 */
	private Date date;
	private PopupWindow popupWindow;
	private View footView;
	/**
	 * Page number of the last request, starting at 1; it is incremented before a load-more request
	 * and decremented again if that request fails.
	 */
	private int page = 1;
	private SumInfo sumInfo;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private String parentName;



	
	// handler
	private MyHandler handler = new MyHandler(this);
	/**
	 * Set when a scroll down is asked for before any rows exist; parserResultTie performs the
	 * deferred setSelection(3) after the next reply and clears it.
	 */
	private static boolean ISMOVE =false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialises the shared ImageLoader with default configuration only if nothing has done
		// so yet; calling init twice is avoided by the isInited check.
		loader = ImageLoader.getInstance();
		if (!loader.isInited()) {	
			loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		}
		// Shows the same loading drawable as the stub, for an empty URI and on failure, and caches
		// in memory and on disk with RGB_565 bitmaps.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.bg_loading)
				.showImageOnFail(R.drawable.bg_loading).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		manager = new SocketManager2(handler);
		// The arguments must carry "info" (the board), "sum" (its counters) and "parent"; a
		// missing "info" makes the getThree call below fail.
		info = (BbsInfo) this.getArguments().get("info");
		sumInfo = (SumInfo) this.getArguments().getSerializable("sum");
		parentName = this.getArguments().getString("parent");
		data = new ArrayList<TiebaInfo>();
		ownData = data;
		listT = new ArrayList<BbsInfo>();
		cityId = new PublicUtils(getActivity().getApplicationContext())
				.getCityId();
		 df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
		date = new Date();
		// "[]" marks a board with no sub-boards; only otherwise is the sub-board JSON parsed into
		// listT for the more popup.
		if (!info.getThree().equals("[]")) {
			paresrThree(info.getThree());
		}
		// The first page is requested while the fragment is still being created, before any view
		// exists.
		String params = creatParamsTie(page);
		manager.request(params, 0);
		
	}
	@Override
	public void sendmessage(){
	// Applies a scroll queued by moveDown or moveUp, then resets move so the same command is not
	// applied twice.
	if (move == 1) {
		list.setSelection(3);
	}
	if (move == 2) {
		list.setSelection(0);
	}
		move = 0;
		
	}
	
	/**
	 * Called statically by other fragments; with no rows yet it only queues the scroll through
	 * ISMOVE, and with the top bar hidden, meaning the list is at its top, it jumps to position 3.
	 */
	public static void moveDown(){
		move = 1;
		if (data == null) {
			ISMOVE=true;
			Log.i("精华这里", ISMOVE+"正确了");
		}
		if (data!=null) {
			if (data.size() == 0) {
				ISMOVE=true;
				Log.i("精华这里", ISMOVE+"正确了");
			}
		}
		if (topLay!=null) {
			if (topLay.getVisibility() != View.VISIBLE) {
				list.setSelection(3);
			}
		}
	}
	/**
	 * Jumps to the top only once a view exists, since topLay is assigned in onCreateView together
	 * with list.
	 */
	public static void moveUp(){
		move=2;
		if (topLay!=null) {
			list.setSelection(0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static list only if it still belongs to this instance, so a newer instance's
		// rows are not dropped; isdes makes late replies be ignored.
		if (data == ownData) {
			data = null;
		}
		isdes = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A sub-board opened from the more popup makes another instance; coming back points the
		// static fields at this one again.
		if (ownList != null) {
			list = ownList;
			data = ownData;
			topLay = ownTopLay;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalteno.ccoocity.receiver.action.addapp");
		View v = inflater.inflate(R.layout.bbs_list_layout, container, false);
		layout_load = (LinearLayout) v.findViewById(R.id.layout_load);
		// isGet is true when a reply was already parsed before this view was built, so the loading
		// panel is hidden and an empty result shows the end-of-list footer at once.
		if (isGet) {
			layout_load.setVisibility(View.GONE);
			if (data.size() == 0) {
				addAllFootView();
			}
		}
		list = (XListView) v.findViewById(R.id.list_zhuti);
		topLay = (RelativeLayout) v.findViewById(R.id.top_layout);
		// Keeps this instance's own view references so onResume can reinstall them in the static
		// fields.
		ownList = list;
		ownTopLay = topLay;
		one = (Button) v.findViewById(R.id.btn_one);
		two = (Button) v.findViewById(R.id.btn_two);
		three = (Button) v.findViewById(R.id.btn_three);
		// The third button is drawn as the selected one; the first two switch the parent activity
		// to its other pages.
		one.setBackgroundResource(R.drawable.bbs_lun_button_befor);
		two.setBackgroundResource(R.drawable.bbs_lun_button_befor);
		three.setBackgroundResource(R.drawable.bbs_lun_button_after);
		one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BbsLunQuanActivity2.MoveOne();
			}

		});
		two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BbsLunQuanActivity2.MoveTwo();
			}

		});
		
		
		adapterTie = new MyAdapter();
		list.setAdapter(adapterTie);
		list.setXListViewListener(this);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging is checked only when scrolling stops; with 20 or more rows loaded,
				// reaching the last position while no request is in flight shows the loading
				// footer and asks for page+1, and with fewer than 20 rows the end-of-list footer
				// is shown instead.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (data.size() >= pageSize) {
						if (view.getLastVisiblePosition() == view.getCount() - 1 && !request) {			
							//没有请求数据，真正需要的是：当滑动的位置到达底部时
							request = true;
							addFootView();
							footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
							footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
							page++;
							String params = creatParamsTie(page);
							//发送请求，得到响应
							manager.request(params, 0);
						}
					}else {
						addAllFootView();
					}

				}
				// Keeps the sibling fragments' scroll position in step: being at position 0 or 1
				// sends them to the top, anything further sends them down.
				if (view.getFirstVisiblePosition() == 1||view.getFirstVisiblePosition() ==0) {
					BbsTieziFragment2.moveUp();
					BbsZhutiFragment22.moveUp();
				}else {
					BbsTieziFragment2.moveDown();
					BbsZhutiFragment22.moveDown();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The floating top bar is hidden while the header row is in view and shown once
				// the list scrolls past it.
				if (view.getFirstVisiblePosition() == 1||view.getFirstVisiblePosition() ==0) {
					topLay.setVisibility(View.GONE);
				}else {
					topLay.setVisibility(View.VISIBLE);
				}
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks are offset one more than adapter rows: positions 0, 1 and data.size()+2
				// are skipped and position p opens data[p-2], so with 20 topics positions 2 to 21
				// open topics.
				if (position <= 1 || position == data.size()+2) {
					return;
				}
				Intent intent = new Intent(getActivity()
						.getApplicationContext(), BbsTieInformation.class);
				intent.putExtra("id",
						Integer.parseInt(data.get(position-2).getID()));
				intent.putExtra("finish", 1);
				startActivity(intent);

			}
		});
		
		return v;
	}
	

	/**
	 * Builds the request text for the board's topic list page with siteID, flag 3, boardID,
	 * curPage and pageSize. A non-numeric board ID makes Integer.parseInt throw
	 * NumberFormatException, which the JSONException catch does not handle.
	 */
	private String creatParamsTie(int page) {
		// 这是满足Parameter类的操作函数的参数要求
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("flag", 3);
			jo.put("boardID", Integer.parseInt(info.getBoardID()));
			jo.put("curPage", page);
			jo.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetBBSTopicList", jo);
		return params;
	}

	// 利用网络传输得到的json字符串参数进行解析
	private void parserResultTie(String result) {
		if (isdes) {
			return;
		}
		isGet=true;
		if (result != null) {
			// The in-flight flag is cleared when a non-null result arrives (a failure clears it too).
			request = false;
			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getString("ServerInfo") != null) {
					JSONArray newsarray = newsobject
							.optJSONArray("ServerInfo");
					if (newsarray != null && newsarray.length() > 0) {
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray.optJSONObject(i);
							String ID = specialinfo.optString("TopicID");
							String Title = specialinfo.optString("Title");
							String Role = specialinfo.optString("Role");
							String Reply = specialinfo.optString("Reply");
							String LastTime = specialinfo
									.optString("ReplyTime");
							String Tbody = specialinfo.optString("Tbody");
							String Images = specialinfo.optString("Images");
							TiebaInfo info = new TiebaInfo(ID, Title, Role,
									Reply, LastTime, Tbody, Images);
							// Appends to the shared list, so a load-more reply extends the rows;
							// on refresh the handler clears the list before this runs.
							data.add(info);
						}
					} else {
						removeFootView();
						addAllFootView();
					}

				} 

			} catch (JSONException e) {
				removeFootView();
				e.printStackTrace();
			}
		}
		
		// Redraws even when parsing failed, then performs any scroll to position 3 that moveDown
		// queued while the list was empty.
		adapterTie.notifyDataSetChanged();
		if (ISMOVE) {
			Log.i("移动", "移动");
			list.setSelection(3);
			ISMOVE = false;
		}
	}

	/**
	 * Each sub-board entry becomes a BbsInfo whose first field is the current board's name and
	 * whose own sub-board list is "[]"; a malformed array stops parsing, leaving the entries read
	 * so far.
	 */
	private void paresrThree(String Three) {

		try {
			JSONArray array = new JSONArray(Three);
			for (int k = 0; k < array.length(); k++) {
				JSONObject obJsonObject = array.optJSONObject(k);
				String BoardID = obJsonObject.optString("BoardID");
				String Describe = obJsonObject.optString("Describe");
				String Icon = obJsonObject.optString("Icon");
				String ParentID = obJsonObject.optString("ParentID");
				String BoardName = obJsonObject.optString("BoardName");
				String TopicNum = obJsonObject.optString("TopicNum");
				String TotalNu = obJsonObject.optString("TotalNu");
				String IsSpecial = obJsonObject.optString("IsSpecial");
				String TheType = obJsonObject.optString("TheType");
				String IndexSort = obJsonObject.optString("IndexSort");

				BbsInfo info1 = new BbsInfo(info.getBoardName(), Icon,
						Describe, BoardID, ParentID, BoardName, TopicNum,
						TotalNu, IsSpecial, TheType, IndexSort, "[]");
				listT.add(info1);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Undoes a failed load-more by stepping page back, so the next scroll to the bottom asks for
	 * the same page again, and removes its loading footer; a failed refresh only stops the refresh
	 * indicator.
	 */
	private void resetAfterError() {
		if (request) {
			request = false;
			page--;
			removeFootView();
		}
		if (isRefresh) {
			list.stopRefresh();
			isRefresh = false;
		}
	}

	/**
	 * Adds a footer only when none exists, so the list holds at most one; callers then toggle its
	 * loading and end-of-list parts.
	 */
	private void addFootView() {
		if (list.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity()
					.getApplicationContext()).inflate(R.layout.footview, null);
			list.addFooterView(footView);
		}
	}

	/**
	 * Same single-footer guard as addFootView, but the new footer shows the end-of-list text
	 * instead of the loading indicator; an existing footer is left as it is.
	 */
	private void addAllFootView() {
		if (list.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity()
					.getApplicationContext()).inflate(R.layout.footview, null);
			footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
			footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
			list.addFooterView(footView);
		}
	}

	private void removeFootView(){
		if (list.getFooterViewsCount() == 1) {
			list.removeFooterView(footView);
		}
	}

	/**
	 * Marks a refresh so the handler clears the rows when page 1 arrives, stamps the refresh time,
	 * and restarts paging at page 1.
	 */
	@Override
	public void onRefresh() {
		isRefresh = true;
		onLoad();
		page = 1;
		String params = creatParamsTie(page);
		// 发送请求，得到响应
		manager.request(params, 0);
	}

	@Override
	public void onLoadMore() {

	}

	private void onLoad() {
		Date time = new Date();
		// Uses kk, so hours run from 1 to 24 in the refresh time label.
		String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",time).toString();
		list.setRefreshTime(strtime);
	}

	/**
	 * Position 0 is the board header; row p shows data[p-1], so with 20 topics getCount is 21, and
	 * with none it is 1, the header alone.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size() == 0 ? 1 : data.size() + 1;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new view is inflated on every call; convertView is not reused.
			Holder holder = new Holder();
			View view = null;
			if (position == 0) {
				view = LayoutInflater.from(getActivity().getApplicationContext())
						.inflate(R.layout.bbs_head_luntan, null);
				ImageView imageHead = (ImageView)view.findViewById(R.id.iv);
				final TextView textTitle = (TextView)view.findViewById(R.id.head_title);
				final TextView textToday = (TextView)view.findViewById(R.id.TodaySum);
				final TextView textSpecial = (TextView)view.findViewById(R.id.SpecialSum);
				final TextView textTopic = (TextView)view.findViewById(R.id.TopicSum);
				TextView add = (TextView)view.findViewById(R.id.btn);
				final Button zhuti = (Button) view.findViewById(R.id.btn_zhuti);
				final Button huiyuan = (Button) view.findViewById(R.id.btn_huiyuan);
				final Button huodong = (Button) view.findViewById(R.id.btn_huodong);
				final ImageView more = (ImageView) view.findViewById(R.id.btn_more);
				zhuti.setBackgroundResource(R.drawable.bbs_lun_button_befor);
				zhuti.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						BbsLunQuanActivity2.MoveOne();
					}
				});
				huiyuan.setBackgroundResource(R.drawable.bbs_lun_button_befor);
				huiyuan.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						BbsLunQuanActivity2.MoveTwo();
					}
				});
				
				huodong.setBackgroundResource(R.drawable.bbs_lun_button_after);

				zhuti.setText("本版帖子");
				huiyuan.setText("最新主题");
				huodong.setText("精华帖");
				add.setVisibility(View.GONE);
				
				// An empty icon URL falls back to the built-in board icon instead of asking the
				// loader.
				if ((info.getIcon()).equals("")) {
					imageHead.setImageResource(R.drawable.bbs_icon);
				} else {
					loader.displayImage(info.getIcon(), imageHead, options);// 异步加载图片
				}
				textTitle.setText(info.getBoardName());
				textToday.setText(sumInfo.getToday());
				textSpecial.setText(sumInfo.getSpecial());
				textTopic.setText(sumInfo.getTopic());
				// A joined board's button loses its drawables and reads " 已加入"; the button itself
				// stays hidden by the setVisibility above.
				if (sumInfo.isAdd()) {
					add.setCompoundDrawables(null, null, null, null);
					add.setText(" 已加入");
				}else {
					add.setOnClickListener(null);
				}

				
				if (info.getThree().equals("[]")) {
					more.setVisibility(View.GONE);
				}else {
					more.setVisibility(View.VISIBLE);
					more.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							View username = LayoutInflater.from(getActivity()).inflate(
									R.layout.layout_lun_more, null);
							ListView listviewdia = (ListView)username.findViewById(R.id.listview);
							listviewdia.setAdapter(new MyAdapterMore());
							
							
							listviewdia.setDividerHeight(0);
							
							// The popup is built once, four times as wide as the more button, and
							// each further tap toggles it between shown and dismissed.
							if (popupWindow == null) {
								popupWindow = new PopupWindow(username,
										more.getWidth()*4, ViewGroup.LayoutParams.WRAP_CONTENT,
										true);

								popupWindow.setOutsideTouchable(true);
								popupWindow.setBackgroundDrawable(new BitmapDrawable());
								popupWindow.setFocusable(true);
							}
							
							if (!popupWindow.isShowing()) {
								popupWindow.showAsDropDown(more,0,8);
							} else {
								popupWindow.dismiss();
							}
							listviewdia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Intent intent = new Intent(getActivity(),
											BbsLunQuanActivity2.class);
									// Opens the chosen sub-board in a new BbsLunQuanActivity2,
									// passing its board ID and the same parent name this fragment
									// received.
									intent.putExtra("ID", listT.get(position).getBoardID());
									intent.putExtra("parent", parentName);
									startActivity(intent);
								}
							});
						}
					});
				}
			} else {
				view = LayoutInflater.from(getActivity().getApplicationContext())
						.inflate(R.layout.item_bbs_tieba, null);
				holder.title = (TextView) view.findViewById(R.id.tv_title);
				holder.content = (TextView) view.findViewById(R.id.tv_content);
				holder.from = (TextView) view.findViewById(R.id.tv_name);
				holder.time = (TextView) view.findViewById(R.id.tv_time);
				holder.number = (TextView) view.findViewById(R.id.tv_num);
				holder.images = (LinearLayout) view.findViewById(R.id.ivs);

				holder.title.setText(data.get(position - 1).getTitle());
				holder.content.setText(data.get(position - 1).getTbody());
				holder.from.setText(data.get(position - 1).getRole());
				Date lastime = null;
				try {
					// An unparsable reply time leaves lastime null, and the raw text is then shown
					// unchanged.
					lastime = df.parse(data.get(position - 1).getLastTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			    // Splits the age into days, hours, minutes and seconds. For a reply 90 minutes
			    // before date: longi is 5,400,000, day 0, hour 1, min 30, so the label reads
			    // "1小时前"; any age of a day or more shows the first 10 characters, the date part.
			    long longi = lastime == null ? 0 : date.getTime()-lastime.getTime();
			    long day = longi/(24*60*60*1000);
			    long hour = longi/(60*60*1000)-day*24;
			    long min = longi/(60*1000)-day*24*60-hour*60;
			    long s = longi/1000-day*24*60*60-hour*60*60-min*60;
			    if (lastime == null) {
					holder.time.setText(data.get(position - 1).getLastTime());
				} else if (day>0) {
					holder.time.setText(data.get(position - 1)
							.getLastTime().substring(0, 10));
				}else{
					if (hour>0) {
						holder.time.setText(hour+"小时前");
					}else {
						if (min>0) {
							holder.time.setText(min+"分钟前");
						}else {
							holder.time.setText(s+"秒前");
						}
					}
				}
				 
				holder.number.setText(data.get(position - 1).getReply());
				String images = data.get(position - 1).getImages();
				if (images != null && !images.equals("")) {
					holder.images.setVisibility(View.VISIBLE);
					// Image URLs are separated by "|". Each part goes into the matching child of
					// the ivs layout; parts past its last ImageView are not shown.
					String[] temp = images.split("\\|");
					// Hides the ImageViews beyond the number of URLs, so a row drawn with fewer
					// images shows no empty slots.
					for (int i = temp.length; i < holder.images.getChildCount(); i++) {
						holder.images.getChildAt(i).setVisibility(View.GONE);
					}
					for (int i = 0; i < temp.length && i < holder.images.getChildCount(); i++) {
						ImageView iv = (ImageView) holder.images.getChildAt(i);
						iv.setVisibility(View.VISIBLE);
						// With a single image, "s.j" and "m.j" are each replaced by ".j" in its
						// URL before loading; with several, each URL is loaded as given.
						if (temp.length == 1) {
							loader.displayImage(temp[i].replace("s.j", ".j").replace("m.j", ".j"), iv, options);// 异步加载图片
						} else {
							loader.displayImage(temp[i], iv, options);// 异步加载图片
						}
					}
				} else {
					holder.images.setVisibility(View.GONE);
				}

			}
			return view;
		}

	}

	/**
	 * Lists the sub-boards parsed into listT for the more popup, in parse order.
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
		public View getView(int position, View convertView,
				ViewGroup parent) {
			View view = LayoutInflater.from(getActivity())
					.inflate(R.layout.item_lun_more, null);
			TextView text = (TextView)view.findViewById(R.id.text);
			// Labels are the zero-based position, "F:" and the board name, so the first row reads
			// "0F:" followed by the name.
			text.setText(position+"F:"+listT.get(position).getBoardName());
			return view;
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
	MyAdapter adapterTie;
	
	
	/**
	 * Holds the fragment through a WeakReference so a queued reply does not keep it reachable;
	 * messages are dropped once it has been collected or destroyed.
	 */
	private static class MyHandler extends Handler {

		WeakReference<BbsJinghuaFragment2> ref;

		public MyHandler(BbsJinghuaFragment2 fragment) {
			super();
			ref = new WeakReference<BbsJinghuaFragment2>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			BbsJinghuaFragment2 fragment = ref.get();
			if (fragment != null) {
				switch (msg.what) {
				// Code 0 carries the reply text; on a pending refresh the rows are cleared first,
				// so page 1 replaces the list instead of being appended.
				case 0:
					if (fragment.isdes) {
						return;
					}
					fragment.layout_load.setVisibility(View.GONE);
					if (fragment.isRefresh) {
						data.clear();
						list.stopRefresh();
						fragment.isRefresh = false;
					}
					String result = (String) msg.obj;
					fragment.parserResultTie(result);
					break;
				// Codes -1 and -2 both hide the loading panel and roll back paging and refresh
				// state, differing only in the toast text shown.
				case -1:
					if (fragment.isdes) {
						return;
					}
					fragment.layout_load.setVisibility(View.GONE);
					fragment.resetAfterError();
					Toast.makeText(fragment.getActivity().getApplicationContext(),
							"网络连接错误", Toast.LENGTH_SHORT).show();
					break;
				case -2:
					if (fragment.isdes) {
						return;
					}
					fragment.layout_load.setVisibility(View.GONE);
					fragment.resetAfterError();
					Toast.makeText(fragment.getActivity().getApplicationContext(),
							"网络连接不稳定", Toast.LENGTH_SHORT).show();
					break;

				}
			}
		}

	}

}
