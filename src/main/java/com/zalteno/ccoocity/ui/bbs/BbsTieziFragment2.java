/*
 * Shows one forum board's topic list below a board header row, fetching pages of topics through
 * SocketManager2. onCreate parses the board's sub-board JSON into listT and requests page 1.
 * Replies come back through MyHandler as message codes 0, -1 or -2, and parserResultTie appends
 * topics to data and refreshes MyAdapter. Scrolling to the bottom while idle requests the next
 * page, guarded by the request flag. Pull-to-refresh resets page to 1 and clears data when the
 * reply arrives. Static list, adapter and top-bar fields, restored in onResume, let the static
 * moveDown and moveUp scroll this list, while the scroll listener makes the same calls on
 * BbsZhutiFragment22 and BbsJinghuaFragment2.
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
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ScanAllFrament;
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

public class BbsTieziFragment2 extends ScanAllFrament implements XListView.IXListViewListener{
	/**
	 * Topics in arrival order across all loaded pages. MyAdapter maps adapter row n > 0 to
	 * data[n-1], and the item click listener maps list position p to data[p-2].
	 */
	private List<TiebaInfo> data;
	/**
	 * The list, adapter and top bar are static so the static moveDown and moveUp can reach the
	 * most recently created or resumed view.
	 */
	private static XListView list;
	static MyAdapter adapterTie;
	private BbsInfo info;
	/**
	 * Sub-boards parsed from info.getThree(). They feed the popup opened by the header's more
	 * button.
	 */
	private List<BbsInfo> listT;
	private PopupWindow popupWindow;
	private LinearLayout layout_load;
	/**
	 * Reference time for the relative reply ages. It is set once in onCreate, so ages are measured
	 * from when the fragment was created, not from when a row is drawn.
	 */
	private Date date;
	/**
	 * Parses each topic's ReplyTime. A value that does not match this pattern is shown raw instead
	 * of as an age.
	 */
	SimpleDateFormat df;
	private Button one,two,three;
	private static RelativeLayout topLay;
	/**
	 * This instance's own views. They are kept so onResume can point the shared static fields back
	 * at them after another instance has overwritten them.
	 */
	private XListView ownList;
	private MyAdapter ownAdapter;
	private RelativeLayout ownTopLay;

	private int cityId;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private int num=0;
	/**
	 * Set in onDestroy. The handler and parserResultTie check it so that a late reply does not
	 * touch views.
	 */
	private boolean isdes = false;
	private SocketManager2 manager;
	private String parentName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loader = ImageLoader.getInstance();
		// The loader is a process-wide singleton, so it is configured only the first time any
		// caller reaches it.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		}
		//@formatter:off
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.bg_loading)
				.showImageOnFail(R.drawable.bg_loading)
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		//@formatter:on
		manager = new SocketManager2(handler);
		// The arguments must carry "info" and "sum". Both are dereferenced without null checks
		// here and when the header row is drawn.
		info=(BbsInfo) getArguments().get("info");
		sumInfo=(SumInfo) getArguments().getSerializable("sum");
		parentName=getArguments().getString("parent");
		data = new ArrayList<TiebaInfo>();
		listT = new ArrayList<BbsInfo>();
		cityId = new PublicUtils(getActivity().getApplicationContext()).getCityId();
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		date=new Date();
		
		// "[]" marks a board without sub-boards. In that case listT stays empty and the header
		// hides the more button.
		if (!info.getThree().equals("[]")) {
			paresrThree(info.getThree());
		}
		// The first request uses page 1. Its reply is handled by MyHandler like every later page.
		String params = creatParamsTie(page);
		manager.request(params, 0);

	}
	
	@Override
	public void sendmessage() {
		// Applies the scroll that moveDown or moveUp recorded in the static move field, then
		// clears it so a repeated call does nothing.
		if (move==1) {
			list.setSelection(3);
		}
		if (move==2) {
			list.setSelection(0);
		}
		move=0;
	}
	
	public static void moveDown(){
		// Acts only while the top bar is hidden, that is, while the header rows are on screen.
		// Selecting position 3 scrolls past the header positions.
		if (topLay.getVisibility()!=View.VISIBLE) {
			move=1;
			list.setSelection(3);
		}
		
	}
	
	public static void moveUp(){
		move=2;
		list.setSelection(0);
		// Setting the adapter again rebuilds the rows from the top of the list.
		list.setAdapter(adapterTie);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isdes = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// ownList is still null if onResume runs before onCreateView, and then the static fields
		// are left as they are.
		if (ownList != null) {
			list = ownList;
			adapterTie = ownAdapter;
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
		// When the view is recreated after topics have already loaded, no reply will come to hide
		// the loading layout, so it is hidden here.
		if(data.size()>0)layout_load.setVisibility(View.GONE);
		topLay=(RelativeLayout) v.findViewById(R.id.top_layout);
		one=(Button) v.findViewById(R.id.btn_one);
		two=(Button) v.findViewById(R.id.btn_two);
		two.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BbsLunQuanActivity2.MoveTwo();
			}
		});
		three=(Button) v.findViewById(R.id.btn_three);
		three.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BbsLunQuanActivity2.MoveThree();
			}
		});
		list = (XListView) v.findViewById(R.id.list_zhuti);
		adapterTie = new MyAdapter();
		// Keeps this instance's views so that onResume can restore them into the static fields.
		ownList = list;
		ownAdapter = adapterTie;
		ownTopLay = topLay;
		list.setAdapter(adapterTie);
		list.setXListViewListener(this);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// This compares the total number of topics loaded, not the size of the last
					// page. A board with fewer than 20 topics in all never requests a second page
					// and shows the "full" footer instead.
					if (BbsTieziFragment2.this.data.size() >= pageSize) {
						addFootView();
							// The request flag blocks a second page request until parserResultTie
							// clears it on a non-null result, or a failure clears it.
							if (view.getLastVisiblePosition() == view.getCount() - 1&& !BbsTieziFragment2.this.request) {
								BbsTieziFragment2.this.request = true;
								BbsTieziFragment2.this.footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
								BbsTieziFragment2.this.footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
								BbsTieziFragment2.this.page++;
								String params = creatParamsTie(page);
								manager.request(params, 0);
							}
					} else {
						addAllFootView();
					}
				}
				// Keeps the other two lists in step: beyond position 1 they move down, otherwise
				// they move back to the top.
				if (view.getFirstVisiblePosition()!=1&&view.getFirstVisiblePosition()!=0) {
					BbsZhutiFragment22.moveDown();
					BbsJinghuaFragment2.moveDown();
				}else {
					BbsZhutiFragment22.moveUp();
					BbsJinghuaFragment2.moveUp();
				} 

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The top bar appears once the first visible position is 2 or more, which is when
				// the header rows have scrolled off.
				if (view.getFirstVisiblePosition()!=1&&view.getFirstVisiblePosition()!=0) {
					topLay.setVisibility(View.VISIBLE);
				}else {
					topLay.setVisibility(View.GONE);
				}
			}
		});
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 and 1 are headers and position data.size()+2 is ignored. Other positions
				// read data at an offset of 2.
				if(position == 0||position == 1||position == data.size()+2) return;
				// For example, position 2 opens data[0] and position 5 opens data[3]. The topic ID
				// must be numeric text for parseInt.
				Intent intent = new Intent(getActivity(),BbsTieInformation.class);
				intent.putExtra("id", Integer.parseInt(data.get(position-2).getID()));
				intent.putExtra("finish", 1);
				startActivity(intent);

			}

		});

		return v;

	}
	
	/**
	 * For page 2 the body holds siteID = cityId, flag = 1, the board ID as an int, curPage = 2 and
	 * pageSize = 20, and it is wrapped under the call name PHSocket_GetBBSTopicList. A
	 * JSONException is only printed, and the partly built object is still sent.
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
		String params = Parameter.createnewsParam(
				"PHSocket_GetBBSTopicList", jo);
		return params;
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// With no topics only the header row exists. With 3 topics there are 4 rows: the
			// header plus data[0..2].
			return data.size()==0?1:data.size()+1;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so every row is inflated fresh. The Holder only groups the
			// views found within this one call.
			View view = null;
			Holder holder = new Holder();
			if (position == 0) {
				view = LayoutInflater
						.from(getActivity().getApplicationContext()).inflate(
								R.layout.bbs_head_luntan, null);
				ImageView imageHead=(ImageView) view.findViewById(R.id.iv);
				TextView textTitle = (TextView) view.findViewById(R.id.head_title);
				TextView textToday = (TextView) view.findViewById(R.id.TodaySum);
				TextView textSpecial = (TextView) view.findViewById(R.id.SpecialSum);
				TextView textTopic = (TextView) view.findViewById(R.id.TopicSum);
				TextView add=(TextView) view.findViewById(R.id.btn);
				Button zhuti=(Button) view.findViewById(R.id.btn_zhuti);
				Button huiyuan=(Button) view.findViewById(R.id.btn_huiyuan);
				Button huodong=(Button) view.findViewById(R.id.btn_huodong);
				final ImageView more=(ImageView) view.findViewById(R.id.btn_more);
				// The first tab is drawn as the selected one. The other two hand off to
				// BbsLunQuanActivity2.MoveTwo and MoveThree, the same as the top-bar buttons.
				zhuti.setBackgroundResource(R.drawable.bbs_lun_button_after);
				huiyuan.setBackgroundResource(R.drawable.bbs_lun_button_befor);
				huiyuan.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						BbsLunQuanActivity2.MoveTwo();
					}
				});
				huodong.setBackgroundResource(R.drawable.bbs_lun_button_befor);
				huodong.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						BbsLunQuanActivity2.MoveThree();
					}
				});
				zhuti.setText("本版帖子");
				huiyuan.setText("最新主题");
				huodong.setText("精华帖");
				add.setVisibility(View.GONE);
				// A board with an empty icon URL gets the bundled bbs_icon image instead of a
				// download.
				if (info.getIcon().equals("")) {
					imageHead.setImageResource(R.drawable.bbs_icon);
				}else {
					loader.displayImage(info.getIcon(), imageHead,options);
				}
				textTitle.setText(info.getBoardName());
				textToday.setText(sumInfo.getToday());
				textSpecial.setText(sumInfo.getSpecial());
				textTopic.setText(sumInfo.getTopic());
				if (sumInfo.isAdd()) {
					add.setCompoundDrawables(null, null, null, null);
					add.setText(" 已加入");
				} else {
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
							// The popup is built once, on the first click, from that click's list
							// and is four times the more button's width. Each later click only
							// shows or dismisses it.
							if (popupWindow == null) {
								popupWindow = new PopupWindow(username, more.getWidth()*4, ViewGroup.LayoutParams.WRAP_CONTENT, true);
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
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Intent intent=new Intent(getActivity(),BbsLunQuanActivity2.class);
									// Opens the sub-board at the clicked row. The current parent
									// name is passed on so that the new screen keeps it.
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
				holder.images=(LinearLayout) view.findViewById(R.id.ivs);

				holder.title.setText(data.get(position-1).getTitle());
				holder.content.setText(data.get(position-1).getTbody());
				holder.from.setText(data.get(position-1).getRole());
				Date lastime=null;
				try {
					lastime=df.parse(data.get(position-1).getLastTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Age in milliseconds between the fragment's creation time and the last reply
				// time. It is 0 when the time could not be parsed.
				long longi=lastime==null?0:date.getTime()-lastime.getTime();//回复跟新时间和现在时间的差
				// 一天  
				final long DAY_IN_MS     = 1000 * 60 * 60 * 24; 
				// 一小时  
				final long HOUR_IN_MS     = 1000 * 60 * 60; 
			    // 一分钟  
				final long MINUTE_IN_MS     = 1000 * 60 ; 
				// 一秒钟  
				final long SECOND_IN_MS     = 1000 ;
				// Splits the age into whole days plus the remaining hours, minutes and seconds.
				// For example, 5,430,000 ms gives day 0, hour 1, min 30 and s 30, so the row shows
				// 1小时前. A reply time later than date gives a negative age, which falls through to
				// the seconds branch.
				long day=longi/DAY_IN_MS;
				long hour=longi/HOUR_IN_MS-day*24;
				long min=longi/MINUTE_IN_MS-day*24*60-hour*60;
				long s=longi/SECOND_IN_MS-day*24*60*60-hour*60*60-min*60;
				// The unparsed ReplyTime text is shown as it is.
				if (lastime==null) {
					holder.time.setText(data.get(position-1).getLastTime());
				}else if (day>0) {
					// The first 10 characters are the yyyy-MM-dd part of a time in df's pattern.
					holder.time.setText(data.get(position-1).getLastTime().substring(0,10));
				}else if (hour>0) {
					holder.time.setText(hour+"小时前");
				}else if (min>0) {
					holder.time.setText(min+"分钟前");
				}else {
					holder.time.setText(s+"秒前");
				}
				holder.number.setText(data.get(position-1).getReply());
				String images=data.get(position-1).getImages();
				if(images == null || images.equals("")){
					holder.images.setVisibility(View.GONE);
				}else{
					holder.images.setVisibility(View.VISIBLE);
					// "|" is escaped because split takes a regular expression.
					String[] temp=images.split("\\|");
					// Hides the image slots beyond the number of URLs. Nothing is hidden when
					// there are at least as many URLs as slots.
					for(int i = temp.length;i < holder.images.getChildCount();i++){
						holder.images.getChildAt(i).setVisibility(View.GONE);
					}
					for(int i = 0;i < temp.length && i < holder.images.getChildCount();i++){
						ImageView iv = (ImageView) holder.images.getChildAt(i);
						iv.setVisibility(View.VISIBLE);
						// When there is exactly one image, every "s.j" and "m.j" in its URL is
						// rewritten to ".j" before loading. When there are several images, their
						// URLs are used unchanged.
						if (temp.length==1) {
							loader.displayImage(temp[i].replace("s.j", ".j").replace("m.j", ".j"), iv, options);
						}else {							
							loader.displayImage(temp[i], iv, options);
						}
					}
				}
			}
			return view;
		}

	}

	private class MyAdapterMore extends BaseAdapter{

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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=LayoutInflater.from(getActivity()).inflate(R.layout.item_lun_more, null);
			TextView text=(TextView) view.findViewById(R.id.text);
			// Each row is labelled with its index, so the first sub-board reads "0F:" followed by
			// its name.
			text.setText(position+"F:"+listT.get(position).getBoardName());
			return view;
		}
		
	}

	private class Holder {
		TextView title, time, number, from, content;
		LinearLayout images;

	}
	private void paresrThree(String Three) {
		try {
			// The opt calls return "" or null instead of throwing. A JSONException can therefore
			// come only from a malformed array, and listT then stays empty.
			JSONArray array=new JSONArray(Three);
			for (int k = 0; k < array.length(); k++) {
				JSONObject obJsonObject = array.optJSONObject(k);
				String BoardID1=obJsonObject.optString("BoardID");
				String Describe1=obJsonObject.optString("Describe");
				String Icon1=obJsonObject.optString("Icon");
				String ParentID1=obJsonObject.optString("ParentID");
				
				String BoardName1=obJsonObject.optString("BoardName");
				String TopicNum1=obJsonObject.optString("TopicNum");

				String TotalNu1=obJsonObject.optString("TotalNu");
				String IsSpecial1=obJsonObject.optString("IsSpecial");

				String TheType1=obJsonObject.optString("TheType");
				String IndexSort1=obJsonObject.optString("IndexSort");
				// Each sub-board carries the parent board's name first and "[]" as its own
				// sub-board list, so it offers no further sub-boards.
				BbsInfo info1=new BbsInfo(info.getBoardName(), Icon1, 
						Describe1, BoardID1, ParentID1, 
						BoardName1, TopicNum1,
						TotalNu1, IsSpecial1, 
						TheType1, IndexSort1 ,"[]");
				listT.add(info1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Sent as the page size in each request, and also used by the scroll listener as the threshold
	 * for paging.
	 */
	private final static int pageSize = 20;

	/**
	 * True while a next-page request is in flight. It is cleared by a non-null reply in
	 * parserResultTie or by resetAfterError.
	 */
	private boolean request = false;
	/**
	 * Set by onRefresh and consumed by the next reply or error, which clears data or stops the
	 * refresh header.
	 */
	private boolean isRefresh = false;
	/**
	 * Shared by all instances. 0 means nothing is pending, 1 means a moveDown happened and 2 means
	 * a moveUp happened. sendmessage applies the pending value and resets it.
	 */
	private static int move=0;

	private SumInfo sumInfo;

	private View footView;

	/**
	 * The page to request next. It is 1-based, is raised by the scroll listener and is lowered
	 * again by resetAfterError.
	 */
	private int page = 1;
	/**
	 * Created during field initialisation, so it already exists when onCreate passes it to
	 * SocketManager2.
	 */
	private MyHandler handler = new MyHandler(this);

	private static class MyHandler extends Handler {
		/**
		 * Held weakly so that queued replies do not keep a destroyed fragment in memory. Messages
		 * that arrive after it has been collected are dropped.
		 */
		WeakReference<BbsTieziFragment2> ref;

		public MyHandler(BbsTieziFragment2 fragment) {
			ref = new WeakReference<BbsTieziFragment2>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			BbsTieziFragment2 fragment = ref.get();
			if (fragment != null) {
				switch (msg.what) {
					case 0:
						if (!fragment.isdes) {
							fragment.layout_load
									.setVisibility(View.GONE);
							// On a refresh the old topics are cleared only now, so the old rows
							// stay visible until page 1 arrives and then are replaced rather than
							// appended to.
							if (fragment.isRefresh) {
								fragment.data.clear();
								list.stopRefresh();
								fragment.isRefresh = false;
							}

							String result = (String) msg.obj;
							fragment.parserResultTie(result);
						}
						break;
					case -1:
						if (!fragment.isdes) {
							// Both error codes restore the paging state first, then hide the
							// loading layout and show a toast.
							fragment.resetAfterError();

							fragment.layout_load
									.setVisibility(View.GONE);
							
							Toast.makeText(
											fragment.getActivity()
													.getApplicationContext(),
											"网络连接错误", Toast.LENGTH_SHORT)
									.show();
						}
						break;
					case -2:
						if (!fragment.isdes) {
							fragment.resetAfterError();
							
							fragment.layout_load
									.setVisibility(View.GONE);
							Toast.makeText(
											fragment.getActivity()
													.getApplicationContext(),
											"网络连接不稳定", Toast.LENGTH_SHORT)
									.show();
						}
						break;

					default:
						break;
				}
			}
		}
	}

	private void resetAfterError() {
		// Only a failed next-page request rolls the page back. For example, if page 3 fails, page
		// returns to 2, and the next idle scroll asks for 3 again.
		if (request && !isRefresh) {
			page--;
		}
		request = false;
		if (isRefresh) {
			list.stopRefresh();
			isRefresh = false;
		}
	}

	private void addFootView() {

		// Adds the loading footer only if the list has no footer yet, so repeated idle scrolls
		// never stack footers.
		if (this.list.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(
					getActivity()
							.getApplicationContext()).inflate(
					R.layout.footview, null);
			list.addFooterView(footView);
		}

	}

	private void addAllFootView() {

		// Adds the footer in its "full" state, with the loading row hidden and the end text shown.
		if (list.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(
					getActivity()
							.getApplicationContext()).inflate(
					R.layout.footview, null);
			footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
			footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
			list.addFooterView(footView);
		}
	}

	private void removeFootView() {
		// Removes the footer only when exactly one is present.
		if (list.getFooterViewsCount() == 1) {
			list.removeFooterView(footView);
		}
	}
    private void parserResultTie(String result) {
        if (!isdes) {
            // A null reply leaves request set and adds nothing, but the adapter is still notified.
            if (result != null) {
                request = false;
                JSONObject newsobject;
                try {
                    newsobject = new JSONObject(result);
                    // getString throws when ServerInfo is missing. The catch then removes the
                    // footer.
                    if (newsobject.getString("ServerInfo") != null) {
                        JSONArray newsarray = newsobject
                                .optJSONArray("ServerInfo");
                        if (newsarray != null &&newsarray.length() > 0) {
                            for (int i = 0; i < newsarray.length(); i++) {
                                JSONObject specialinfo = newsarray
                                        .optJSONObject(i);
                                String ID = specialinfo.optString("TopicID");
                                String Title = specialinfo.optString("Title");
                                String Role = specialinfo.optString("Role");
                                String Reply = specialinfo.optString("Reply");
                                String LastTime = specialinfo.optString("ReplyTime");
                                String Tbody = specialinfo.optString("Tbody");
                                String Images = specialinfo.optString("Images");
                                TiebaInfo info=new TiebaInfo(ID,Title, Role, Reply, LastTime, Tbody,Images);
                                data.add(info);
                            }
                        } else {
                            // An empty or non-array ServerInfo means there are no more topics, so
                            // the loading footer is replaced by the "full" one.
                            removeFootView();
                            addAllFootView();
                        }
                    }
                } catch (JSONException e) {
                	removeFootView();
                    e.printStackTrace();
                }
            }
            adapterTie.notifyDataSetChanged();
			if(num>=2)layout_load.setVisibility(View.GONE);
        }
    }

	
	@Override
	public void onRefresh() {
		// The old topics stay in data until the page-1 reply arrives, and MyHandler clears them at
		// that point.
		isRefresh = true;
		onLoad();
		page=1;
		String params = creatParamsTie(page);
		manager.request(params, 0);
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Stamps the refresh header with the current time when a refresh starts.
	 */
	private void onLoad() {
		Date time = new Date();
		String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
				time).toString();
		list.setRefreshTime(strtime);
	}
}
