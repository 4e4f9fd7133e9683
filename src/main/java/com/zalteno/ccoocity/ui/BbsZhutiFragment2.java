/*
 * Shows one forum board's newest topics: a header row describing the board, then topic rows
 * fetched 20 at a time over SocketManager2. onCreate sends the page-1 request, MyHandler receives
 * the reply or an error code on the main thread, and parserResultTie appends the parsed topics to
 * data and refreshes MyAdapter. Scrolling to the bottom asks for the next page, and
 * pull-to-refresh starts again from page 1. The static list, data, topLay, move and ISMOVE fields
 * are shared by every instance. The static moveDown and moveUp methods act on whichever instance
 * last ran onCreateView or onResume.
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

public class BbsZhutiFragment2 extends ScanAllFrament implements XListView.IXListViewListener {
	private BbsInfo info;
	private SumInfo sumInfo;
	/**
	 * Set when moveDown runs before any topics exist, so parserResultTie can do the scroll once
	 * the first page arrives; it is cleared there.
	 */
	private static boolean ISMOVE = false;
	/**
	 * Pending jump for sendmessage: 1 scrolls past the header, 2 scrolls back to the top, 0 means
	 * none.
	 */
	private static int move = 0;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Static so that moveDown and moveUp can reach the list; onResume points it back at this
	 * instance's ownList.
	 */
	private static XListView list;
	private LinearLayout layout_load;
	private String parentName;
	private SocketManager2 manager;
	private MyAdapter adapterTie;
	private static List<TiebaInfo> data;
	/**
	 * This instance's own list, rows and top bar. onResume copies them back into the shared static
	 * fields.
	 */
	private XListView ownList;
	private List<TiebaInfo> ownData;
	private RelativeLayout ownTopLay;
	private List<BbsInfo> listT;
	private PopupWindow popupWindow;
	private int num = 0;
	/**
	 * Set in onDestroy; the handler and parserResultTie then drop any reply that arrives late.
	 */
	private boolean isdes = false;
	private Button one, two, three;
	private int cityId;
	/**
	 * request is true while a next-page load is in flight, which blocks a second one; isRefresh
	 * marks a pull-to-refresh load.
	 */
	private boolean request = false, isRefresh = false;
	private View footView;
	private int page = 1;
	/**
	 * Also the threshold for paging: with fewer than 20 topics loaded, scrolling shows the "all
	 * loaded" footer instead of asking for more.
	 */
	private final static int pageSize = 20;
	SimpleDateFormat df;
	/**
	 * The moment of fragment creation, not of drawing; row ages in getView are measured against
	 * this fixed time.
	 */
	private Date date;
	private static RelativeLayout topLay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ImageLoader is a process-wide singleton, so it is configured only on first use.
		loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		}
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.bg_loading)
				.showImageOnFail(R.drawable.bg_loading).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		// handler is a field initializer, so it already exists here; field initializers run before
		// onCreate.
		manager = new SocketManager2(handler);
		info = (BbsInfo) getArguments().get("info");
		sumInfo = (SumInfo) getArguments().get("sum");
		parentName = getArguments().getString("parent");
		// A fresh list replaces whatever another instance left in the static field, and ownData
		// keeps a handle to it for onResume.
		data = new ArrayList<TiebaInfo>();
		ownData = data;
		listT = new ArrayList<BbsInfo>();
		cityId = new PublicUtils(getActivity().getApplicationContext())
				.getCityId();
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		date = new Date();
		// "[]" means the board has no sub-boards. Otherwise listT is filled for the "more" popup
		// in the header row.
		if (!info.getThree().equals("[]")) {
			paresrThree(info.getThree());
		}
		// Page 1 is requested before any view exists; the reply comes back through handler as
		// message 0.
		String params = creatParamsTie(page);
		manager.request(params, 0);
	}

	@Override
	public void sendmessage() {
		// Replays the jump recorded by moveDown or moveUp, then clears it so it runs only once.
		if (move == 1)
			list.setSelection(3);
		if (move == 2)
			list.setSelection(0);
		move = 0;
	}

	public static void moveDown() {
		move = 1;
		// With no topics yet there is nothing to scroll to, so the jump is deferred via ISMOVE
		// until data arrives.
		if (data == null) {
			ISMOVE = true;
			Log.i("精华这里", ISMOVE + "正确了");
		}
		if (data != null && data.size() == 0) {
			ISMOVE = true;
			Log.i("精华这里", ISMOVE + "正确了");
		}
		// Position 3 lies past the header rows, so the list starts below the board header.
		if (topLay.getVisibility() != View.VISIBLE)
			list.setSelection(3);
	}

	public static void moveUp() {
		move = 2;
		// Only jumps to the top while the top bar is showing, that is, while the list is scrolled
		// past the header.
		if (topLay.getVisibility() == View.VISIBLE)
			list.setSelection(0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// An empty shared list tells moveDown that no data exists, while any surviving instance
		// can still read it. onCreate builds a new list before any view uses it.
		data = new ArrayList<TiebaInfo>();
		isdes = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Another instance (another board) may have taken the static fields; coming back points
		// them at this one again.
		if (ownList != null) {
			list = ownList;
			data = ownData;
			topLay = ownTopLay;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		IntentFilter fliter = new IntentFilter();
		fliter.addAction("com.zalteno.ccoocity.receiver.action.addapp");
		View v = inflater.inflate(R.layout.bbs_list_layout, container, false);
		layout_load = (LinearLayout) v.findViewById(R.id.layout_load);
		// Hides the loading panel when the view is rebuilt and rows are already held.
		if (data.size() > 0)
			layout_load.setVisibility(View.GONE);
		list = (XListView) v.findViewById(R.id.list_zhuti);
		topLay = (RelativeLayout) v.findViewById(R.id.top_layout);
		// Remembers this instance's views for onResume, since the static fields are overwritten by
		// every onCreateView.
		ownList = list;
		ownTopLay = topLay;
		one = (Button) v.findViewById(R.id.btn_one);
		two = (Button) v.findViewById(R.id.btn_two);
		three = (Button) v.findViewById(R.id.btn_three);
		// The middle button gets the other background, and only the two outer buttons get click
		// handlers; the header row in getView repeats this setup.
		one.setBackgroundResource(R.drawable.bbs_lun_button_befor);
		two.setBackgroundResource(R.drawable.bbs_lun_button_after);
		three.setBackgroundResource(R.drawable.bbs_lun_button_befor);
		one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BbsLunQunActivity.MoveOne();
			}
		});
		three.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BbsLunQunActivity.MoveThree();
			}
		});
		adapterTie = new MyAdapter();
		list.setAdapter(adapterTie);
		list.setXListViewListener(this);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// With a full first page there may be more. addFootView adds the footer only
					// once, and a load starts only when the last row is visible and no load is
					// running.
					if (data.size() >= pageSize) {
						addFootView();
						if (view.getLastVisiblePosition() == view.getCount() - 1
								&& request == false) {
							request = true;
							footView.findViewById(R.id.ll_load).setVisibility(
									View.VISIBLE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.GONE);
							// page is raised before the request is sent; resetAfterError lowers it
							// again if the request fails.
							page = page + 1;
							String params = creatParamsTie(page);
							manager.request(params, 0);
						}
					} else
						addAllFootView();

				}
				// Positions 0 and 1 are the top of the list. Past them, sibling fragments are told
				// to scroll down too, so the tabs stay aligned.
				if (view.getFirstVisiblePosition() != 1
						&& view.getFirstVisiblePosition() != 0) {
					BbsTieziFragment.moveDown();
					BbsJinghuaFragment.moveDown();
				} else {
					BbsTieziFragment.moveUp();
					BbsJinghuaFragment.moveUp();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The pinned top bar appears once the header has scrolled out of view.
				if (view.getFirstVisiblePosition() != 1
						&& view.getFirstVisiblePosition() != 0)
					topLay.setVisibility(View.VISIBLE);
				else
					topLay.setVisibility(View.GONE);

			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Click positions run two ahead of data indexes, so the topic at list position p
				// is data.get(p - 2). Positions 0 and 1 and the slot after the last topic,
				// data.size() + 2, carry no topic and are ignored.
				if (position == 0 || position == 1 || position == data.size() + 2)
					return;

				Intent intent = new Intent(getActivity(),
						BbsTieInformation.class);
				intent.putExtra("id",
						Integer.parseInt(data.get(position - 2).getID()));
				intent.putExtra("finsih", 1);
				startActivity(intent);
			}
		});

		return v;
	}

	private String creatParamsTie(int page) {
		// Request body: city site, flag 2, numeric board ID, page number and page size. It is
		// wrapped by Parameter.createnewsParam under the method name "PHSocket_GetBBSTopicList".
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
		String params = Parameter.createnewsParam(
				"PHSocket_GetBBSTopicList", jo);
		return params;
	}

	private void parserResultTie(String result) {
		// A reply that arrives after onDestroy is ignored.
		if (isdes)
			return;
		String ID, Title, Role, Reply, LastTime, Tbody, Images;
		// A null result skips parsing but still refreshes the adapter below.
		if (result != null) {
			request = false;
			JSONObject newsobject;
			try {
				newsobject = new JSONObject(result);
				// getString throws JSONException when the key is absent, so a reply without
				// ServerInfo goes to the catch block.
				if (newsobject.getString("ServerInfo") != null) {
					JSONArray newsarray = newsobject.optJSONArray("ServerInfo");
					if (newsarray != null && newsarray.length() > 0) {
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray.optJSONObject(i);
							ID = specialinfo.optString("TopicID");
							Title = specialinfo.optString("Title");
							Role = specialinfo.optString("Role");
							Reply = specialinfo.optString("Reply");
							LastTime = specialinfo.optString("ReplyTime");
							Tbody = specialinfo.optString("Tbody");
							Images = specialinfo.optString("Images");
							TiebaInfo info = new TiebaInfo(ID, Title, Role,
									Reply, LastTime, Tbody, Images);
							data.add(info);
						}
					} else {
						// An empty page means the end was reached. The loading footer is removed
						// first because addAllFootView only adds a footer when none is present.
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
		// Performs the scroll that moveDown deferred while the list was empty.
		if (ISMOVE) {
			list.setSelection(3);
			ISMOVE = false;
		}

		if (num >= 2) {
			layout_load.setVisibility(View.GONE);
		}
	}

	/**
	 * Each sub-board becomes a BbsInfo carrying the parent board's name and "[]" as its own
	 * sub-board list; a malformed array leaves listT with the entries parsed so far.
	 */
	private void paresrThree(String Three) {
		String BoardID1, Describe1, Icon1, ParentID1, BoardName1, TopicNum1, TotalNu1, IsSpecial1, TheType1, IndexSort1;
		try {
			JSONArray array = new JSONArray(Three);
			for (int k = 0; k < array.length(); k++) {
				JSONObject obJsonObject = array.optJSONObject(k);
				BoardID1 = obJsonObject.optString("BoardID");
				Describe1 = obJsonObject.optString("Describe");
				Icon1 = obJsonObject.optString("Icon");
				ParentID1 = obJsonObject.optString("ParentID");
				BoardName1 = obJsonObject.optString("BoardName");
				TopicNum1 = obJsonObject.optString("TopicNum");
				TotalNu1 = obJsonObject.optString("TotalNu");
				IsSpecial1 = obJsonObject.optString("IsSpecial");
				TheType1 = obJsonObject.optString("TheType");
				IndexSort1 = obJsonObject.optString("IndexSort");
				BbsInfo info1 = new BbsInfo(info.getBoardName(), Icon1,
						Describe1, BoardID1, ParentID1, BoardName1, TopicNum1,
						TotalNu1, IsSpecial1, TheType1, IndexSort1, "[]");
				listT.add(info1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void resetAfterError() {
		// A failed next-page load undoes the increment from the scroll listener. Example: the
		// page-3 request fails, page drops back to 2, and the next scroll asks for page 3 again.
		if (request && !isRefresh)
			page--;
		request = false;
		if (isRefresh) {
			list.stopRefresh();
			isRefresh = false;
		}
	}

	/**
	 * Adds at most one footer; later calls reuse the footView already added.
	 */
	private void addFootView() {
		if (list.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity()
					.getApplicationContext()).inflate(R.layout.footview, null);
			list.addFooterView(footView);
		}
	}

	/**
	 * Same as addFootView, but the footer shows the "all loaded" text instead of the spinner.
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

	private void removeFootView() {
		// Removes the footer only when exactly one footer is attached.
		if (list.getFooterViewsCount() == 1) {
			list.removeFooterView(footView);
		}
	}

	private static class MyHandler extends Handler {
		/**
		 * Held weakly so that queued socket replies do not keep a destroyed fragment in memory.
		 */
		WeakReference<BbsZhutiFragment2> ref;

		public MyHandler(BbsZhutiFragment2 fragment) {
			ref = new WeakReference<BbsZhutiFragment2>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			BbsZhutiFragment2 bbsz = ref.get();
			if (bbsz != null)
				switch (msg.what) {
				case 0:
					if (bbsz.isdes)
						return;
					bbsz.layout_load.setVisibility(View.GONE);
					if (bbsz.isRefresh) {
						// A refresh reply replaces the list: old topics are cleared before page 1
						// is parsed in.
						data.clear();
						list.stopRefresh();
						bbsz.isRefresh = false;
					}
					String result = (String) msg.obj;
					bbsz.parserResultTie(result);
					break;
				case -1:
					if (bbsz.isdes)
						return;
					bbsz.layout_load.setVisibility(View.GONE);
					// Both error codes share the same reset and differ only in the toast text.
					bbsz.resetAfterError();
					Toast.makeText(bbsz.getActivity().getApplicationContext(),
							"网络连接错误", Toast.LENGTH_SHORT).show();

					break;
				case -2:
					if (bbsz.isdes)
						return;
					bbsz.layout_load.setVisibility(View.GONE);
					bbsz.resetAfterError();
					Toast.makeText(bbsz.getActivity().getApplicationContext(),
							"网络连接不稳定", Toast.LENGTH_SHORT).show();

					break;
				}
		}

	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Both branches give data.size() + 1: row 0 is the board header and row p shows
			// data.get(p - 1). Example: 20 topics give 21 rows.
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
			View view;
			Holder holder = new Holder();
			// The header row is inflated again on every call; convertView is never reused.
			if (position == 0) {
				view = LayoutInflater.from(
						getActivity().getApplicationContext()).inflate(
						R.layout.bbs_head_luntan, null);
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
				final ImageView more = (ImageView) view.findViewById(R.id.btn_more);
				zhuti.setBackgroundResource(R.drawable.bbs_lun_button_befor);
				zhuti.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BbsLunQunActivity.MoveOne();
					}
				});
				huiyuan.setBackgroundResource(R.drawable.bbs_lun_button_after);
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
				if (info.getIcon().equals("")) {
					imageHead.setImageResource(R.drawable.bbs_icon);
				} else
					loader.displayImage(info.getIcon(), imageHead, options);
				textTitle.setText(info.getBoardName());
				textToday.setText(sumInfo.getToday());
				textSpecial.setText(sumInfo.getSpecial());
				textTopic.setText(sumInfo.getTopic());
				if (sumInfo.isAdd()) {
					add.setCompoundDrawables(null, null, null, null);
					add.setText(" 已加入");
				} else
					add.setOnClickListener(null);
				// The "more" icon appears only when the board has sub-boards, which paresrThree
				// put into listT.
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
							// The popup is built on the first tap, four times as wide as the icon.
							// Later taps reuse it and switch it between shown and dismissed.
							if (popupWindow == null) {
								popupWindow = new PopupWindow(username,
										more.getWidth() * 4,
										ViewGroup.LayoutParams.WRAP_CONTENT, true);

								popupWindow.setOutsideTouchable(true); // 设置可以触摸弹出框以外的区域
								// PopupWindow needs a background drawable for outside touches to
								// dismiss it.
								popupWindow
										.setBackgroundDrawable(new BitmapDrawable());
								popupWindow.setFocusable(true);
							}
							if (!popupWindow.isShowing()) {
								popupWindow.showAsDropDown(more, 0, 8);// 在v的正下方显示
							} else {
								popupWindow.dismiss();
							}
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
											// Popup row positions index listT directly, so row p
											// opens sub-board listT.get(p).
											intent.putExtra("ID", listT.get(
													position).getBoardID());
											intent.putExtra("parent",
													parentName);
											startActivity(intent);
										}
									});
						}
					});
				}
			} else {
				view = LayoutInflater.from(
						getActivity().getApplicationContext()).inflate(
						R.layout.item_bbs_item, null);
				holder.title = (TextView) view.findViewById(R.id.tv_title);
				holder.content = (TextView) view.findViewById(R.id.tv_content);
				holder.from = (TextView) view.findViewById(R.id.tv_name);
				holder.time = (TextView) view.findViewById(R.id.tv_time);
				holder.number = (TextView) view.findViewById(R.id.tv_num);
				holder.images = (LinearLayout) view.findViewById(R.id.ivs);
				// Adapter row p is topic p - 1, because row 0 is the header.
				holder.title.setText(data.get(position - 1).getTitle());
				holder.content.setText(data.get(position - 1).getTbody());
				holder.from.setText(data.get(position - 1).getRole());
				Date lastime = null;
				try {
					lastime = df.parse(data.get(position - 1).getLastTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Age of the last reply, split into days, hours, minutes and seconds. Example:
				// 5,400,000 ms gives day 0, hour 1 and min 30, shown as "1小时前".
				long longi = date.getTime() - lastime.getTime();
				long day = longi / (1000 * 60 * 60 * 24);
				long hour = longi / (1000 * 60 * 60) - day * 24;
				long min = longi / (1000 * 60) - day * 24 * 60 - hour * 60;
				long s = longi / 1000 - day * 24 * 60 * 60 - hour * 60 * 60
						- min * 60;
				// At one day or more, the first 10 characters of the "yyyy-MM-dd HH:mm:ss" text
				// are shown, which is the date part.
				if (day > 0)
					holder.time.setText(data.get(position - 1).getLastTime()
							.substring(0, 10));
				else if (hour > 0)
					holder.time.setText(hour + "小时前");
				else if (min > 0)
					holder.time.setText(min + "分钟前");
				else
					holder.time.setText(s + "秒前");

				holder.number.setText(data.get(position - 1).getReply());
				String images = data.get(position - 1).getImages();
				if (images != null && !images.equals("")) {
					holder.images.setVisibility(View.VISIBLE);
					// Images is a "|"-separated list of URLs; image i goes into the i-th child
					// ImageView of the ivs layout.
					String[] temp = images.split("\\|");
					for (int i = 0; i < temp.length; i++) {
						ImageView iv = (ImageView) holder.images.getChildAt(i);
						iv.setVisibility(View.VISIBLE);
						// A single image has any "s.j" or "m.j" in its URL turned into ".j" before
						// loading; several images load their URLs as given.
						if (temp.length == 1)
							loader.displayImage(temp[i].replace("s.j", ".j")
									.replace("m.j", ".j"), iv);
						else
							loader.displayImage(temp[i], iv);
					}
				} else
					holder.images.setVisibility(View.GONE);
			}
			return view;
		}

	}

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_lun_more, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			// Each sub-board row shows its zero-based index, then "F:", then the board name.
			text.setText(position + "F:" + listT.get(position).getBoardName());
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

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {
		// isRefresh makes the handler clear data and stop the refresh animation when page 1
		// arrives.
		isRefresh = true;
		onLoad();
		page = 1;
		String params = creatParamsTie(page);
		manager.request(params, 0);

	}

	/**
	 * Initialized when the instance is constructed, which is before onCreate hands it to
	 * SocketManager2.
	 */
	private MyHandler handler = new MyHandler(this);

	private void onLoad() {
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		// Sets the XListView "last refreshed" label to the current time; kk is the 1–24 hour field
		// of Android's DateFormat.
		String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
				curDate).toString();
		list.setRefreshTime(strtime);
	}
}
