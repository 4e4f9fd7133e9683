/*
 * Shows one forum board's topic list: a board header row followed by topics fetched page by page
 * over SocketManager2, with pull-to-refresh and scroll-to-bottom paging. onCreate reads the board
 * and its counts from the arguments, parses any sub-boards and sends the first page request.
 * Replies come back through MyHandler, which passes them to parserResultTie; that method appends
 * to the shared topic list and refreshes MyAdapter. The list view, topic data and tab bar are kept
 * in static fields so that the static moveUp and moveDown, called from other fragments, act on the
 * visible instance. onResume and onDestroy keep those fields pointed at the right instance.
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

public class BbsZhutiFragment22 extends ScanAllFrament implements XListView.IXListViewListener {
	/**
	 * Static so that moveDown, moveUp and the handler can reach the list without an instance;
	 * onResume reassigns it from ownList.
	 */
	private static XListView list;

	/**
	 * Topics shown by MyAdapter. It is static and shared by every instance, so ownData keeps this
	 * instance's list and onDestroy nulls it only while it is still this one.
	 */
	private static List<TiebaInfo> data;
	/**
	 * Sub-boards parsed from info's Three field, listed by the more popup.
	 */
	private List<BbsInfo> listT;

	private BbsInfo info;
	private SumInfo sumInfo;

	private Button two, one, three;

	private int cityId;
	// 加载动画
	private LinearLayout layout_load;

	private ImageLoader loader;
	private DisplayImageOptions options;

	// popupwindow
	private PopupWindow popupWindow;

	private View footView;

	/**
	 * Tab bar laid over the list, visible only once the board header row has scrolled away; see
	 * onScroll.
	 */
	private static RelativeLayout topLay;
	private XListView ownList;
	private List<TiebaInfo> ownData;
	private RelativeLayout ownTopLay;

	private String parentName;
	SimpleDateFormat df;
	MyAdapter adapterTie;
	private Date date;

	/**
	 * Set when moveDown runs before any topics exist, so that the next parsed page scrolls to
	 * position 3.
	 */
	private static boolean ISMOVE = false;
	/**
	 * Pending scroll: 1 is down, 2 is up, 0 is none; sendmessage applies it and resets it.
	 */
	private static int move = 0;
	// **网络请求socketManager2**//
	private SocketManager2 manager;

	// 每次请求条目
	private static final int pageSize = 20;
	/**
	 * Next page to request, starting at 1. It is incremented on scroll-to-bottom and decremented
	 * again by resetRequestState when that request fails.
	 */
	private int page = 1;

	/**
	 * True while a next-page request is in flight.
	 */
	private boolean request = false;
	/**
	 * True between onRefresh and its reply; the handler clears the topics before parsing, so the
	 * reply's page 1 replaces the list.
	 */
	private boolean isRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		}
		// The loading drawable is shown while loading, for an empty URI and on failure; images are
		// cached in memory and on disk as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.bg_loading)
				.showImageOnFail(R.drawable.bg_loading).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		// The handler field is set by its initializer when the instance is constructed, which is
		// before onCreate runs.
		manager = new SocketManager2(handler);
		// The arguments must hold info and sum, because info.getThree() is dereferenced below and
		// sumInfo is read by the header row.
		info = (BbsInfo) getArguments().get("info");
		sumInfo = (SumInfo) getArguments().get("sum");
		parentName = getArguments().getString("parent");
		data = new ArrayList<TiebaInfo>();
		ownData = data;

		listT = new ArrayList<BbsInfo>();
		cityId = new PublicUtils(getActivity().getApplicationContext())
				.getCityId();
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		date = new Date();
		// The literal [] marks a board with no sub-boards; then listT stays empty and the more
		// icon is hidden.
		if (!info.getThree().equals("[]")) {
			paresrThree(info.getThree());
		}
		// 发送socket请求//
		String params = creatParamsTie(page);
		// The first page is requested before the view exists; MyHandler handles the reply.
		manager.request(params, 0);

	}

	@Override
	public void sendmessage() {

		// Applies a scroll queued by moveDown or moveUp: 3 puts the list past the board header, 0
		// puts it back at the top.
		if (move == 1) {
			list.setSelection(3);
		}
		if (move == 2) {
			list.setSelection(0);
		}
		move = 0;
	}

	/**
	 * Called statically by other fragments, so it acts on whichever instance last set list and
	 * topLay.
	 */
	public static void moveDown() {

		move = 1;

		// With no topics yet there is nothing to scroll past, so the jump is deferred to
		// parserResultTie.
		if (data == null) {
			ISMOVE = true;
			Log.i("精华这里", ISMOVE + "正确了");

		}
		if (data != null && data.size() == 0) {
			ISMOVE = true;
			Log.i("精华这里", ISMOVE + "正确了");
		}

		// Scrolls only while the tab bar is hidden, that is, while the header row is still at the
		// top.
		if (topLay.getVisibility() != View.VISIBLE) {
			BbsZhutiFragment22.list.setSelection(3);
		}
	}

	public static void moveUp() {
		move = 2;
		if (topLay.getVisibility() == View.VISIBLE) {
			BbsZhutiFragment22.list.setSelection(0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static list only if no other instance has replaced it.
		if (data == ownData) {
			data = null;
		}
		// Makes the handler and parserResultTie ignore replies that arrive after destruction.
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

	private int num = 0;
	private boolean isdes = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zalteno.ccoocity.receiver.action.addapp");

		View v = inflater.inflate(R.layout.bbs_list_layout, container, false);
		layout_load = (LinearLayout) v.findViewById(R.id.layout_load);
		// When the view is rebuilt with topics already loaded, the loading animation is not shown.
		if (data.size() > 0) {
			layout_load.setVisibility(View.GONE);
		}
		list = (XListView) v.findViewById(R.id.list_zhuti);

		/** *listview滑动隐藏部分 **/
		topLay = (RelativeLayout) v.findViewById(R.id.top_layout);
		// Kept per instance so that onResume can restore the static fields.
		ownList = list;
		ownTopLay = topLay;
		one = (Button) v.findViewById(R.id.btn_one);
		two = (Button) v.findViewById(R.id.btn_two);
		three = (Button) v.findViewById(R.id.btn_three);
		// The middle button marks the current tab; the outer ones switch tabs through the
		// activity's static methods.
		one.setBackgroundResource(R.drawable.bbs_lun_button_befor);
		two.setBackgroundResource(R.drawable.bbs_lun_button_after);
		three.setBackgroundResource(R.drawable.bbs_lun_button_befor);
		one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BbsLunQuanActivity2.MoveOne();

			}
		});
		three.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BbsLunQuanActivity2.MoveThree();
			}
		});

		adapterTie = new MyAdapter();

		list.setAdapter(adapterTie);
		list.setXListViewListener(this);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging runs only once at least pageSize topics are loaded. With fewer, the first
				// page was also the last, and the all-loaded footer is shown instead.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

					if (data.size() >= pageSize) {
						addFootView();
						if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
							// The request flag stops a second page request while one is in flight.
							// It is cleared when a non-null result is parsed or the request fails.
							if (!request) {
								request = true;
								footView.findViewById(R.id.ll_load)
										.setVisibility(View.VISIBLE);
								footView.findViewById(R.id.tv_full)
										.setVisibility(View.GONE);
								// Example: with 20 topics from page 1, reaching the last row sends
								// a request with curPage 2.
								page++;
								String params = creatParamsTie(page);
								manager.request(params, 0);
							}

						}
					} else {
						addAllFootView();
					}
				}
				// Positions 0 and 1 are the refresh header and the board header row. While either
				// one is first, the two other fragments get moveUp; otherwise they get moveDown.
				if (view.getFirstVisiblePosition() == 1
						|| view.getFirstVisiblePosition() == 0) {
					BbsTieziFragment2.moveUp();
					BbsJinghuaFragment2.moveUp();
				} else {
					BbsTieziFragment2.moveDown();
					BbsJinghuaFragment2.moveDown();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Hides the overlay tab bar while the header row with its own buttons is in view,
				// and shows it once the header has scrolled away.
				if (view.getFirstVisiblePosition() == 1
						|| view.getFirstVisiblePosition() == 0) {
					topLay.setVisibility(View.GONE);
				} else {
					topLay.setVisibility(View.VISIBLE);
				}

			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 跳过列表头、版块头部和底部
				if (position <= 1 || position == data.size() + 2) {

				} else {
					Intent intent = new Intent(getActivity(),
							BbsTieInformation.class);
					// List positions are offset by two: 0 is the refresh header and 1 is the board
					// row. With 20 topics, positions 2 to 21 map to data[0] to data[19] and 22 is
					// the footer. The topic ID must parse as an integer.
					intent.putExtra("id",
							Integer.parseInt(data.get(position - 2).getID()));
					intent.putExtra("finsih", 1);
					startActivity(intent);
				}
			}
		});
		return v;
	}

	/**
	 * Builds the topic list request from the site, flag 2, the board, the page and the page size,
	 * wrapped by Parameter.createnewsParam with PHSocket_GetBBSTopicList. The board ID must parse
	 * as an integer, or parseInt throws.
	 */
	private String creatParamsTie(int page) {
		String params = null;
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("flag", 2);
			jo.put("boardID", Integer.parseInt(info.getBoardID()));
			jo.put("curPage", page);
			jo.put("pageSize", pageSize);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		params = Parameter.createnewsParam("PHSocket_GetBBSTopicList", jo);
		return params;
	}

	/**
	 * Appends one page of topics from the JSON reply to data. A null result leaves request set and
	 * only notifies the adapter. An empty or non-array ServerInfo swaps in the all-loaded footer,
	 * and a missing ServerInfo key throws JSONException, which removes the footer.
	 */
	private void parserResultTie(String result) {
		if (!isdes) {
			if (result != null) {
				request = false;
				try {
					JSONObject newsobject = new JSONObject(result);
					if (newsobject.getString("ServerInfo") != null) {
						JSONArray newsarray = newsobject.optJSONArray("ServerInfo");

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
			adapterTie.notifyDataSetChanged();
			// Completes a moveDown that came before any topics were loaded.
			if (ISMOVE) {
				list.setSelection(3);
				ISMOVE = false;
			}
			if (num >= 2) {
				layout_load.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Turns the sub-board JSON array into BbsInfo entries for the more popup. Each entry takes the
	 * current board's name as its first field and [] as its own sub-board list. If the string is
	 * not a JSON array, nothing is added.
	 */
	private void paresrThree(String Three) {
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
				BbsInfo info1 = new BbsInfo(info.getBoardName(), Icon1,
						Describe1, BoardID1, ParentID1, BoardName1, TopicNum1,
						TotalNu1, IsSpecial1, TheType1, IndexSort1, "[]");
				listT.add(info1);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Row 0 is the board header and row p, for p of 1 or more, shows data[p - 1]. The count is
	 * therefore size + 1, or 1 when there are no topics.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new view and ignores convertView, so Holder only groups the
			// views of the current row.
			View view = null;
			Holder holder = new Holder();
			if (position == 0) {
				view = LayoutInflater.from(getActivity().getApplicationContext())
						.inflate(R.layout.bbs_head_luntan, null);
				ImageView imageHead = (ImageView) view.findViewById(R.id.iv);
				TextView textTitle = (TextView) view
						.findViewById(R.id.head_title);
				TextView textToday = (TextView) view
						.findViewById(R.id.TodaySum);
				TextView textSpecial = (TextView) view
						.findViewById(R.id.SpecialSum);
				TextView textTopic = (TextView) view
						.findViewById(R.id.TopicSum);
				TextView add = (TextView) view.findViewById(R.id.btn);
				Button zhuti = (Button) view.findViewById(R.id.btn_zhuti);
				Button huiyuan = (Button) view.findViewById(R.id.btn_huiyuan);
				Button huodong = (Button) view.findViewById(R.id.btn_huodong);
				ImageView more = (ImageView) view.findViewById(R.id.btn_more);
				zhuti.setBackgroundResource(R.drawable.bbs_lun_button_befor);
				zhuti.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BbsLunQuanActivity2.MoveOne();

					}
				});
				huiyuan.setBackgroundResource(R.drawable.bbs_lun_button_after);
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
				// An empty icon URL falls back to the bundled board icon.
				if (info.getIcon().equals("")) {
					imageHead.setImageResource(R.drawable.bbs_icon);
				} else {
					loader.displayImage(info.getIcon(), imageHead, options);
				}
				textTitle.setText(info.getBoardName());
				textToday.setText(sumInfo.getToday());
				textSpecial.setText(sumInfo.getSpecial());
				textTopic.setText(sumInfo.getTopic());
				// 加入
				if (sumInfo.isAdd()) {
					add.setCompoundDrawables(null, null, null, null);
					add.setText(" 已加入");
				} else {
					add.setOnClickListener(null);
				}
				// 更多
				if (info.getThree().equals("[]")) {
					more.setVisibility(View.GONE);
				} else {
					more.setVisibility(View.VISIBLE);
					more.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							View username = LayoutInflater.from(getActivity())
									.inflate(R.layout.layout_lun_more, null);
							ListView listviewdia = (ListView) username
									.findViewById(R.id.listview);
							listviewdia.setAdapter(new MyAdapterMore());
							listviewdia.setDividerHeight(0);

							// The popup is built on the first click, four times the width of the
							// more icon, and reused afterwards. A background drawable is set so
							// that touches outside can close it.
							if (popupWindow == null) {
								popupWindow = new PopupWindow(username,
										more.getWidth() * 4,
										ViewGroup.LayoutParams.WRAP_CONTENT, true);
								popupWindow.setOutsideTouchable(true);
								popupWindow.setBackgroundDrawable(new BitmapDrawable());
								popupWindow.setFocusable(true);
							}

							// 在点击位置的下边显示,再次点击则关闭
							if (!popupWindow.isShowing()) {
								popupWindow.showAsDropDown(more, 0, 8);
							} else {
								popupWindow.dismiss();
							}

							// position indexes listT directly. A click opens that sub-board in a
							// new BbsLunQuanActivity2 with its board ID and this board's parent
							// name.
							listviewdia
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											Intent intent = new Intent(
													getActivity(),
													BbsLunQuanActivity2.class);
											intent.putExtra("ID", listT
													.get(position).getBoardID());
											intent.putExtra("parent",
													parentName);
											startActivity(intent);

										}
									});

						}
					});
				}
			} else {
				view = LayoutInflater.from(getActivity().getApplicationContext())
						.inflate(R.layout.item_bbs_item, null);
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
					lastime = df.parse(data.get(position - 1).getLastTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A time that does not parse is shown as received.
				if (lastime == null) {
					holder.time.setText(data.get(position - 1).getLastTime());
				} else {
				// The age is measured against the Date taken in onCreate. Example: 3,725,000 ms
				// gives day 0, hour 1, min 2 and s 5, so the hour branch shows 1小时前.
				long longi = date.getTime() - lastime.getTime();
				long day = longi / (24 * 60 * 60 * 1000);
				long hour = longi / (60 * 60 * 1000) - day * 24;
				long min = longi / (60 * 1000) - day * 24 * 60 - hour * 60;
				long s = longi / 1000 - day * 24 * 60 * 60 - hour * 60 * 60
						- min * 60;
				// A topic more than a day old shows the first ten characters of its stored time,
				// the yyyy-MM-dd part.
				if (day > 0) {
					holder.time.setText(data.get(position - 1).getLastTime()
							.substring(0, 10));
				} else {
					if (hour > 0) {
						holder.time.setText(hour + "小时前");
					} else {
						if (min > 0) {
							holder.time.setText(min + "分钟前");
						} else {
							holder.time.setText(s + "秒前");
						}
					}
				}
				}
				holder.number.setText(data.get(position - 1).getReply());
				String images = data.get(position - 1).getImages();
				if (images != null && !images.equals("")) {
					holder.images.setVisibility(View.VISIBLE);
					// Image URLs are separated by "|". Each one fills the child ImageView at the
					// same index; URLs past the last child are not shown.
					String temp[] = images.split("\\|");
					for (int i = 0; i < temp.length && i < holder.images.getChildCount(); i++) {
						ImageView iv = (ImageView) holder.images.getChildAt(i);
						iv.setVisibility(View.VISIBLE);
						// A lone URL has s.j and m.j replaced by .j before loading; when there are
						// several URLs, each loads unchanged.
						if (temp.length == 1) {
							loader.displayImage(temp[i].replace("s.j", ".j")
									.replace("m.j", ".j"), iv);
						} else {
							loader.displayImage(temp[i], iv);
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
	 * Rows for the sub-board popup, labelled with the position, F: and the board name, so the
	 * first row reads 0F: followed by the name.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_lun_more, null);
			TextView text = (TextView) v.findViewById(R.id.text);
			text.setText(position + "F:" + listT.get(position).getBoardName());
			return v;
		}

	}

	/**
	 * Holds the fragment weakly, so pending messages do not keep it alive; a message for a
	 * collected fragment is dropped. Code 0 carries a reply, while -1 and -2 are failures.
	 */
	private static class MyHandler extends Handler {
		WeakReference<BbsZhutiFragment22> ref;

		public MyHandler(BbsZhutiFragment22 fragment) {
			ref = new WeakReference<BbsZhutiFragment22>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			BbsZhutiFragment22 fragment = ref.get();
			if (fragment != null) {
				switch (msg.what) {
				case 0:
					if (!fragment.isdes) {
						fragment.layout_load.setVisibility(View.GONE);
						// A refresh reply replaces the list, so the old topics are cleared before
						// page 1 is parsed.
						if (fragment.isRefresh) {
							data.clear();
							list.stopRefresh();
							fragment.isRefresh = false;
						}
						String result = (String) msg.obj;
						fragment.parserResultTie(result);
					}
					break;

				case -2:
					if (!fragment.isdes) {
						fragment.layout_load.setVisibility(View.GONE);
						// Restores the paging and refresh state so that the same page can be
						// requested again.
						fragment.resetRequestState();
						Toast.makeText(fragment.getActivity()
								.getApplicationContext(), "网络连接不稳定", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case -1:
					if (!fragment.isdes) {
						fragment.layout_load.setVisibility(View.GONE);
						fragment.resetRequestState();
						Toast.makeText(fragment.getActivity()
								.getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				default:
					break;
				}
			}
		}
	}

	private MyHandler handler = new MyHandler(this);

	private class Holder {
		// 标题
		TextView title;

		// 内容
		TextView content;

		// 发帖人
		TextView from;

		// 最后回帖时间
		TextView time;

		// 帖子统计
		TextView number;
		// 图片
		LinearLayout images;
	}

	/**
	 * Adds the loading footer once. If any footer already exists nothing changes, so whichever of
	 * this method and addAllFootView runs first decides the footer's state.
	 */
	private void addFootView() {
		if (list.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
					R.layout.footview, null);
			list.addFooterView(footView);
		}
	}

	private void addAllFootView() {
		if (list.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
					R.layout.footview, null);
			footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
			footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
			list.addFooterView(footView);
		}
	}

	/**
	 * Removes the footer only when exactly one is attached, which lets addAllFootView add the
	 * all-loaded version afterwards.
	 */
	private void removeFootView() {
		if (list.getFooterViewsCount() == 1) {
			list.removeFooterView(footView);
		}
	}

	/**
	 * Undoes a failed request by stopping the refresh animation and rolling back page. If page 3
	 * fails, page returns to 2 and the next scroll to the bottom asks for 3 again.
	 */
	private void resetRequestState() {
		if (isRefresh) {
			list.stopRefresh();
			isRefresh = false;
		}
		if (request) {
			request = false;
			page--;
		}
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		onLoad();
		page = 1;
		String params = creatParamsTie(page);
		manager.request(params, 0);
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Writes the current date and time, with two spaces between the date and the time, into the
	 * list's refresh header.
	 */
	private void onLoad() {
		Date time = new Date();
		String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
				time).toString();
		list.setRefreshTime(strtime);
	}

}
