/*
 * Shows the member page of one forum board: a board header row (icon, counts, join button,
 * sub-board popup) followed by three grids of users grouped by their Type. onCreate reads the
 * board from the arguments, parses its sub-boards into listT and sends socket request 0; MyHandler
 * receives the replies on the main thread, and parserResult fills the three user lists, sets their
 * section titles and refreshes CustomAdapter. The list view and top bar are held in static fields,
 * so the static moveUp/moveDown calls from sibling fragments can scroll this list. Scrolling here
 * in turn calls the sibling fragments' moveUp/moveDown. The join button sends request 2, whose
 * reply is shown as a toast.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.zalteno.ccoocity.tools.HuiyuanInfo;
import com.zalteno.ccoocity.ui.BbsLunQunActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ScanAllFrament;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.unity.BbsInfo;
import com.zalteno.ccoocity.unity.City;
import com.zalteno.ccoocity.unity.SumInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MyGridView1;
import com.zalteno.ccoocity.view.PinnedHeaderListView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsHuiyuanFragment2 extends ScanAllFrament {
	/**
	 * Static so the static moveDown/moveUp can reach it; each onCreateView replaces it with the
	 * newest inflated list.
	 */
	private static PinnedHeaderListView listview;
	private SocketManager2 manager;
	private CcooApp app;
	private City city;
	private int cityId;
	private BbsInfo info;
	private SumInfo sumInfo;
	private String parentName;

	/**
	 * Users whose Type is "1", "2" and "3" respectively; each list backs one grid row of the
	 * adapter (rows 1, 2 and 3).
	 */
	private List<HuiyuanInfo> dataBan;
	private List<HuiyuanInfo> dataHui;
	private List<HuiyuanInfo> dataGuan;
	/**
	 * Holds three placeholder entries whose titles become the section headers; adapter row n
	 * (1..3) reads data.get(n - 1).
	 */
	private List<BbsInfo> data;

	private CustomAdapter cusAdapter;
	private GridAdapter gridAdapter;
	private LinearLayout layout;

	/**
	 * Set in onDestroy; MyHandler drops every message once it is true, so late socket replies
	 * never touch the destroyed views.
	 */
	private boolean isdes = false;
	/**
	 * Pending scroll request shared by all instances: 1 means show row 3, 2 means show the top;
	 * sendmessage applies it and resets it to 0.
	 */
	private static int move = 0;

	/**
	 * Shown or hidden by onScroll: hidden while the board header row (position 0) is the first
	 * visible row.
	 */
	private static RelativeLayout topLay;

	private Button one;
	private Button two;
	private Button three;
	/**
	 * Sub-boards parsed from the board's "three" JSON, listed by the more-button popup.
	 */
	private List<BbsInfo> listT;
	private PopupWindow popupWindow;
	SharedPreferences spf;

	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	File file = new File(Environment.getExternalStorageDirectory()
			+ File.separator + "ccoocity/");

	private MyHandler handler = new MyHandler(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager is given the handler, so each reply arrives as a Message whose what is the
		// request code (0 or 2) or an error code (-1, -2).
		manager = new SocketManager2(handler);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()
				.getApplicationContext()));
		// The same placeholder drawable covers loading, empty URL and failure; RGB_565 stores 2
		// bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bbs_load_moren)
				.showImageForEmptyUri(R.drawable.bbs_load_moren)
				.showImageOnFail(R.drawable.bbs_load_moren).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		cityId = new PublicUtils(getActivity().getApplicationContext())
				.getCityId();
		spf = getActivity().getSharedPreferences("loginuser", Context.MODE_PRIVATE);
		// The arguments must carry "info" (the board), "sum" (its counters) and "parent"; getView
		// dereferences info and sumInfo directly.
		info = (BbsInfo) getArguments().getSerializable("info");
		sumInfo = (SumInfo) getArguments().getSerializable("sum");
		parentName = getArguments().getString("parent");

		dataBan = new ArrayList<HuiyuanInfo>();
		dataHui = new ArrayList<HuiyuanInfo>();
		dataGuan = new ArrayList<HuiyuanInfo>();
		data = new ArrayList<BbsInfo>();
		listT = new ArrayList<BbsInfo>();

		// One empty entry per user group, so the adapter already has its five rows before the
		// reply arrives.
		BbsInfo info1 = new BbsInfo();
		BbsInfo info2 = new BbsInfo();
		BbsInfo info3 = new BbsInfo();
		data.add(info1);
		data.add(info2);
		data.add(info3);

		// "[]" marks a board with no sub-boards; only other values are parsed, and getView uses
		// the same test to hide the more button.
		if (!info.getThree().equals("[]")) {
			paresrThree(info.getThree());
		}

		// Request code 0 asks for the board's users; the reply is handled by case 0 of MyHandler.
		manager.request(creatParams(), 0);
	}

	/**
	 * Applies a move recorded earlier by moveDown/moveUp and then clears it, so each request is
	 * applied at most once.
	 */
	public void sendmessage() {

		if (move == 1) {
			listview.setSelection(3);
		}
		if (move == 2) {
			listview.setSelection(0);
		}
		move = 0;
	}

	/**
	 * Records the request and scrolls right away only while topLay is hidden, that is while the
	 * list still shows its header row.
	 */
	public static void moveDown() {
		move = 1;
		if (topLay.getVisibility() != View.VISIBLE) {
			listview.setSelection(3);
		}
	}

	/**
	 * Mirror of moveDown: returns to the top only when the list has been scrolled past the header
	 * row (topLay visible).
	 */
	public static void moveUp() {
		move = 2;
		if (topLay.getVisibility() == View.VISIBLE) {
			listview.setSelection(0);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isdes = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bbs_huiyuan, container, false);
		listview = (PinnedHeaderListView) v.findViewById(R.id.listview);
		layout = (LinearLayout) v.findViewById(R.id.layout_load);
		cusAdapter = new CustomAdapter(getActivity().getApplicationContext());
		// Button two gets the "after" background to mark this tab as current; one and three switch
		// tabs through BbsLunQuanActivity2.
		topLay = (RelativeLayout) v.findViewById(R.id.top_layout);

		one = (Button) v.findViewById(R.id.btn_one);
		two = (Button) v.findViewById(R.id.btn_two);
		three = (Button) v.findViewById(R.id.btn_three);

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

		// The adapter is both the scroll listener and the PinnedHeaderAdapter, so it decides per
		// scroll what this pinned header shows.
		View HeaderView = inflater.inflate(R.layout.list_top_sel, container,
				false);
		listview.setPinnedHeader(HeaderView);
		listview.setAdapter(cusAdapter);
		listview.setOnScrollListener(cusAdapter);

		return v;
	}

	/*
	 * 请求成员的网络接口
	 */
	private String creatParams() {

		// Integer.parseInt throws NumberFormatException on a non-numeric board ID, which the
		// JSONException handler does not catch.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("boardID", Integer.parseInt(info.getBoardID()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSBoardUser",
				jo);
		return params;
	}

	/**
	 * 加入的接口
	 */
	private String creatParamsJoin() {

		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("boardID", Integer.parseInt(info.getBoardID()));
			// Values come from the "loginuser" preferences; a missing key is sent as an empty
			// string.
			jo.put("userName", spf.getString("UserName", ""));
			jo.put("usiteID", spf.getString("uSiteID", ""));
			jo.put("roleName", spf.getString("RoleName", ""));
			jo.put("roleImg", spf.getString("RoleImg", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetUserJoinBoard",
				jo);
		return params;
	}

	/*
	 * 解析数据
	 */
	private void parserResult(String result) {
		// A missing "ServerInfo" key makes getString throw, so nothing is updated. If it is
		// present but not an array, the lists stay unchanged but the titles are still rewritten
		// with the current counts.
		try {
			if (result != null) {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getString("ServerInfo") != null) {
					JSONArray newsarray = newsobject
							.optJSONArray("ServerInfo");
					if (newsarray == null || newsarray.length() <= 0) {
					} else {
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray
									.optJSONObject(i);
							String UserName = specialinfo
									.optString("UserName");
							String RoleName = specialinfo
									.optString("RoleName");
							String RoleImg = specialinfo
									.optString("RoleImg");
							String Type = specialinfo.optString("Type");
							HuiyuanInfo info = new HuiyuanInfo(UserName,
									RoleName, RoleImg, Type);
							// Users of any other Type are dropped; entries are appended to the
							// existing lists.
							if (Type.equals("1")) {
								dataBan.add(info);
							}
							if (Type.equals("2")) {
								dataHui.add(info);
							}
							if (Type.equals("3")) {
								dataGuan.add(info);
							}
						}
					}
				}
				// Each title carries its group size; for example, two Type "1" users give the
				// first title the count 2 inside the parentheses.
				data.get(0).setTitle("本版版主(" + dataBan.size() + "人)");
				data.get(1).setTitle("本版会员(" + dataHui.size() + "人)");
				data.get(2).setTitle("关注本版会员(" + dataGuan.size() + "人)");

				cusAdapter.notifyDataSetChanged();
			}

		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Each array element becomes a BbsInfo that carries the current board's name and "[]" as its
	 * own sub-board list. A JSON error on the array stops parsing but keeps the entries already
	 * added.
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
	 * Row layout: position 0 is the board header, positions 1 to 3 are the user grids, and
	 * position 4 is an empty filler row (getCount returns 3 + 2).
	 */
	public class CustomAdapter extends BaseAdapter implements
			AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
		private final String TAG = CustomAdapter.class.getSimpleName();
		private Context mContext;
		private LayoutInflater mLayoutInflater;

		public CustomAdapter(Context pContext) {
			super();
			mContext = pContext;
			mLayoutInflater = LayoutInflater.from(this.mContext);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The header row is inflated fresh on each call and never reuses convertView, so its
			// listeners and texts are rebuilt each time it scrolls in.
			if (position == 0) {
				View view = LayoutInflater.from(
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

				// An empty icon URL falls back to the bundled board icon instead of asking the
				// image loader.
				if (info.getIcon().equals("")) {
					imageHead.setImageResource(R.drawable.bbs_icon);
				} else {
					imageLoader.displayImage(info.getIcon(), imageHead, options);

				}

				textTitle.setText(info.getBoardName());
				textToday.setText(sumInfo.getToday());
				textSpecial.setText(sumInfo.getSpecial());
				textTopic.setText(sumInfo.getTopic());

				// For a board that has already been joined, the button loses its drawable and has
				// no click listener; otherwise a click checks the login first.
				if (sumInfo.isAdd()) {
					add.setCompoundDrawables(null, null, null, null);
					add.setText(" 已加入");
				} else {
					add.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// An empty stored UserID sends the user to the login screen; a
							// non-empty one sends join request 2.
							if (spf.getString("UserID", "").equals("")
									|| spf.getString("UserID", "") == null) {
								Toast.makeText(getActivity(), "没有登录", Toast.LENGTH_LONG).show();
								startActivity(new Intent(getActivity(),
										UsernameLogin.class));
							} else {
								manager.request(creatParamsJoin(), 2);
							}
						}
					});
				}

				if (info.getThree().equals("[]")) {
					more.setVisibility(View.GONE);
				} else {
					more.setVisibility(View.VISIBLE);
					more.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 设置PopUpWindow布局
							View popupView = LayoutInflater.from(
									getActivity()).inflate(
									R.layout.layout_lun_more, null);
							ListView listviewdia = (ListView) popupView
									.findViewById(R.id.listview);
							listviewdia.setAdapter(new MyAdapterMore());
							listviewdia.setDividerHeight(0);

							// The popup is created on the first click, at four times the more
							// button's width, and reused afterwards; each later click toggles it
							// between shown and dismissed.
							if (popupWindow == null) {
								popupWindow = new PopupWindow(popupView, more
										.getWidth() * 4,
										LinearLayout.LayoutParams.WRAP_CONTENT,
										true);
								popupWindow.setOutsideTouchable(true);
								popupWindow
										.setBackgroundDrawable(new BitmapDrawable());
								popupWindow.setFocusable(true);
								}

							if (!popupWindow.isShowing()) {
								popupWindow.showAsDropDown(more, 0, 8);
							} else {
								popupWindow.dismiss();
							}

							listviewdia
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											Intent intent = new Intent(
													getActivity(),
													BbsLunQunActivity.class);
											// Opens the tapped sub-board by its BoardID and passes
											// this board's parent name along.
											intent.putExtra("ID", listT.get(
													position).getBoardID());
											// 得到点击项的id
											intent.putExtra("parent",
													parentName);
											startActivity(intent);
										}
									});

						}
					});

				}
				return view;
			}

			View view = mLayoutInflater.inflate(R.layout.item_bbs_huiyuan,
					null);
			TextView title = (TextView) view.findViewById(R.id.header_text);
			MyGridView1 grid = (MyGridView1) view.findViewById(R.id.gridview);

			// Rows 1, 2 and 3 each get a new GridAdapter over their group list; row 4 gets none
			// and stays empty.
			if (position == 1) {
				gridAdapter = new GridAdapter(dataBan);
				grid.setAdapter(gridAdapter);
			}
			if (position == 2) {
				gridAdapter = new GridAdapter(dataHui);
				grid.setAdapter(gridAdapter);
			}
			if (position == 3) {
				gridAdapter = new GridAdapter(dataGuan);
				grid.setAdapter(gridAdapter);
			}

			// For row 4, getItem returns null, and needTitle returns false before it is
			// dereferenced, so only the title is hidden.
			BbsInfo bbsInfo = (BbsInfo) getItem(position);
			// Before the reply arrives, the placeholder titles are null, so needTitle hides every
			// section title; after parsing, they differ from one another and all three show.
			if (needTitle(position)) {
				title.setText(bbsInfo.getTitle());
				title.setVisibility(View.VISIBLE);
			} else {
				title.setVisibility(View.GONE);
			}
			return view;
		}

		@Override
		public int getCount() {
			// With the three placeholders this is always 5; an empty data list would leave only
			// the header row.
			if (data.size() == 0) {
				return 1;
			} else {
				return data.size() + 2;
			}

		}

		@Override
		public Object getItem(int position) {
			// Valid positions run from 0 to getCount() - 2; position 0 yields a throwaway entry
			// titled "默认", and the last row or any position beyond it yields null.
			if (data != null && position < getCount() - 1) {
				if (position == 0) {
					BbsInfo info = new BbsInfo();
					info.setTitle("默认");
					return info;
				} else {
					return data.get(position - 1);
				}
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Tells the pinned header which row is on top, then shows topLay only after the header
			// row has scrolled off.
			if (view instanceof PinnedHeaderListView) {
				((PinnedHeaderListView) view)
						.controlPinnedHeader(firstVisibleItem);
			}

			if (view.getFirstVisiblePosition() == 0) {
				topLay.setVisibility(View.GONE);

			} else {
				topLay.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Keeps the sibling tabs in step: when this list settles at its top, they are told to
			// move up; otherwise they move down.
			if (view.getFirstVisiblePosition() == 0) {
				BbsZhutiFragment12.moveUp();
				BbsHuodongFragment2.moveUp();

			} else {
				BbsZhutiFragment12.moveDown();
				BbsHuodongFragment2.moveDown();
			}
		}

		// 0: header hidden, 1: header visible, 2: header pushed up
		@Override
		public int getPinnedHeaderState(int position) {
			if (getCount() == 0 || position < 0) {
				return 0;
			}

			if (isMove(position)) {
				return 2;
			} else {
				return 1;
			}
		}

		@Override
		public void configurePinnedHeader(View headerView, int position,
				int alpaha) {
			// Over the board header row, the pinned header is blanked and made transparent so that
			// it does not cover it; other rows get a white header with the row's title.
			if (position == 0) {
				((TextView) headerView.findViewById(R.id.header_text))
						.setText("");
				((LinearLayout) headerView.findViewById(R.id.layout))
						.setBackgroundColor(getResources().getColor(
								R.color.transparent));

				((ImageView) headerView.findViewById(R.id.one))
						.setBackgroundColor(getResources().getColor(
								R.color.transparent));
				((ImageView) headerView.findViewById(R.id.two))
						.setBackgroundColor(getResources().getColor(
								R.color.transparent));
			} else {
				((ImageView) headerView.findViewById(R.id.one))
						.setBackgroundColor(getResources().getColor(
								R.color.line));
				((ImageView) headerView.findViewById(R.id.two))
						.setBackgroundColor(getResources().getColor(
								R.color.line));
				((LinearLayout) headerView.findViewById(R.id.layout))
						.setBackgroundColor(getResources().getColor(
								R.color.white));
				BbsInfo bbsInfo = (BbsInfo) getItem(position);
				String headerValue = bbsInfo.getTitle();
				// An empty or null title leaves the previous header text in place.
				if (!TextUtils.isEmpty(headerValue)) {
					TextView headerTextView = ((TextView) headerView
							.findViewById(R.id.header_text));
					headerTextView.setText(headerValue);

				}
			}
		}

		/**
		 * Row 1 always gets a title; other rows get one only when their title differs from the
		 * previous row's and neither is null.
		 */
		private boolean needTitle(int position) {
			if (position == 1) {
				return true;
			}
			if (position < 0) {
				return false;
			} else {
				BbsInfo currentInfo = (BbsInfo) getItem(position);
				BbsInfo previousinfp = (BbsInfo) getItem(position - 1);
				if (currentInfo == null || previousinfp == null) {
					return false;
				}
				String currentTitle = currentInfo.getTitle();
				String previousTitle = previousinfp.getTitle();
				if (previousTitle == null || currentTitle == null) {
					return false;
				}
				return !currentTitle.equals(previousTitle);
			}
		}

		/**
		 * True when this row's title differs from the next row's; a null row or title on either
		 * side counts as no change.
		 */
		private boolean isMove(int position) {
			BbsInfo currentInfo = (BbsInfo) getItem(position);
			BbsInfo nextinfo = (BbsInfo) getItem(position + 1);
			if (currentInfo == null || nextinfo == null) {
				return false;
			}
			String currentTitle = currentInfo.getTitle();
			String nextTitle = nextinfo.getTitle();
			if (currentTitle == null || nextTitle == null) {
				return false;
			}
			return !currentTitle.equals(nextTitle);
		}

	}

	/**
	 * Holds the group list by reference, so users appended to it later appear after
	 * notifyDataSetChanged. Each cell shows the user's RoleName and loads RoleImg with the shared
	 * options.
	 */
	private class GridAdapter extends BaseAdapter {
		private List<HuiyuanInfo> data;

		public GridAdapter(List<HuiyuanInfo> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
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
			View view = LayoutInflater.from(
					getActivity().getApplicationContext()).inflate(
					R.layout.item_bbs_huiyuan_tou, null);
			ImageView image = (ImageView) view
					.findViewById(R.id.huiyuan_image);
			TextView text = (TextView) view.findViewById(R.id.huiyuan_text);
			text.setText(data.get(position).getRoleName());
			imageLoader.displayImage(data.get(position).getRoleImg(), image,
					options);

			return view;
		}
	}

	/**
	 * Lists the sub-boards in listT; each label is the index, "F:", then the name, for example
	 * "0F:" followed by the first sub-board's name.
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
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_lun_more, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			text.setText(position + "F:" + listT.get(position).getBoardName());
			return view;
		}

	}

	/**
	 * Holds the fragment weakly so that queued socket replies do not keep it alive; messages are
	 * ignored once it is collected or destroyed.
	 */
	private static class MyHandler extends Handler {
		WeakReference<BbsHuiyuanFragment2> ref;

		public MyHandler(BbsHuiyuanFragment2 fragment) {
			ref = new WeakReference<BbsHuiyuanFragment2>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			BbsHuiyuanFragment2 fragment = ref.get();

			if (fragment == null || fragment.isdes)
				return;
			switch (msg.what) {
			// Hides the loading layout before parsing, so it disappears even if the reply cannot
			// be parsed.
			case 0:
				if (!fragment.isdes) {
					fragment.layout.setVisibility(View.GONE);
					String result = (String) msg.obj;
					fragment.parserResult(result);
				}
				break;

			// Join reply: a MessageList.message of "Success" shows the request-submitted toast;
			// any other message is shown to the user as sent by the server.
			case 2:
				if (!fragment.isdes) {
					String result = (String) msg.obj;
					try {
						JSONObject jo = new JSONObject(result);
						String state = jo.getJSONObject("MessageList")
								.getString("message");
						if (state.equals("Success")) {
							Toast.makeText(fragment.getActivity(), "用户已提交申请",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(fragment.getActivity(), state, Toast.LENGTH_LONG)
									.show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;

			// Codes -1 and -2 both hide the loading layout and show a short network error toast
			// with different wording.
			case -1:
				fragment.layout.setVisibility(View.GONE);
				Toast.makeText(fragment.getActivity().getApplicationContext(),
						"网络连接错误", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				fragment.layout.setVisibility(View.GONE);
				Toast.makeText(fragment.getActivity().getApplicationContext(),
						"网络连接不稳定", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

}
