/*
 * Shows one forum board's special-activity list, with a board summary header as the first row and
 * tap-through to a web page per activity. onCreate reads the board and summary arguments, the
 * login preferences and the city id, then asks SocketManager2 for page 1. Replies arrive in
 * MyHandler, which hands list data to parserResult, fills data and refreshes MyAdapter. Scrolling
 * to the bottom loads later pages, and pull-to-refresh starts again from page 1. The flags
 * request, isRefresh, isGet and isDes track paging, refresh, first reply and teardown, while the
 * static list, top bar and move flag let sibling fragments sync scroll position through moveUp,
 * moveDown and sendmessage.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.AppWebActivity2;
import com.zalteno.ccoocity.ui.BbsLunQunActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ScanAllFrament;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.unity.BbsInfo;
import com.zalteno.ccoocity.unity.SpecialInfo;
import com.zalteno.ccoocity.unity.SumInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsHuodongFragment2 extends ScanAllFrament implements
		XListView.IXListViewListener {
	private SharedPreferences spf;
	private PopupWindow popupWindow;
	private int page = 1;
	private BaseAdapter adapter;
	private SocketManager2 manager;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private View footView;
	/**
	 * True from the moment a next-page request is sent until a reply or an error handler clears
	 * it; resetAfterError reads it to decide whether to roll page back.
	 */
	private boolean request = false;
	private boolean isRefresh = false;
	/**
	 * Static so the static moveUp/moveDown methods can reach it; it holds whichever instance's
	 * list was created most recently.
	 */
	private static XListView listview;
	private LinearLayout layout;
	/**
	 * Pending scroll command shared across instances: 1 means jump past the header rows, 2 means
	 * jump to the top, 0 means none; sendmessage consumes it.
	 */
	private static int move = 0;
	private int cityId;
	private static RelativeLayout topLay;
	private Button one;
	private Button two;
	private Button three;
	/**
	 * Set once any list reply is handled, so a view recreated later can hide the loading layout
	 * instead of waiting again.
	 */
	private boolean isGet = false;
	/**
	 * Set in onDestroy; the handler and parserResult check it and drop replies that arrive after
	 * teardown.
	 */
	private boolean isDes = false;
	private BbsInfo info;
	private SumInfo sumInfo;
	private String parentName;
	/**
	 * Child boards parsed from info.getThree(), listed in the "more" popup.
	 */
	private List<BbsInfo> listT;

	private ArrayList<SpecialInfo> data = new ArrayList<SpecialInfo>();
	/**
	 * Both the page size sent to the server and the threshold for paging: fewer than 20 rows means
	 * no further page is requested on scroll.
	 */
	private static final int pageSize = 20;

	private MyHandler handler = new MyHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		}
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.bg_loading)
				.showImageOnFail(R.drawable.bg_loading).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		info = (BbsInfo) getArguments().getSerializable("info");
		sumInfo = (SumInfo) getArguments().getSerializable("sum");
		parentName = getArguments().getString("parent");
		spf = getActivity().getApplicationContext().getSharedPreferences(
				"loginuser", 0);
		cityId = new PublicUtils(getActivity().getApplicationContext())
				.getCityId();
		manager = new SocketManager2(handler);
		// The first request goes out before the adapter exists; its reply is applied later on the
		// handler.
		String params = creatParams(page);
		manager.request(params, 0);
		listT = new ArrayList<BbsInfo>();
		adapter = new MyAdapter();

		// The string "[]" marks a board with no child boards; anything else is parsed into listT.
		if (!info.getThree().equals("[]")) {
			paresrThree(info.getThree());
		}

	}

	/**
	 * Applies a scroll command left by moveDown or moveUp: 1 selects row 3 (past list header and
	 * board header), 2 selects row 0, and the flag is then cleared so it runs only once.
	 */
	@Override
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
	 * Called by sibling fragments; the jump happens now only when the top bar is hidden, i.e. this
	 * list is still near its top, otherwise the flag waits for sendmessage.
	 */
	public static void moveDown() {
		move = 1;
		if (topLay != null) {
			if (topLay.getVisibility() != View.VISIBLE) {
				listview.setSelection(3);
			}
		}
	}

	public static void moveUp() {
		move = 2;
		if (topLay != null) {
			listview.setSelection(0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bbs_huodong, container, false);
		listview = (XListView) v.findViewById(R.id.list_huodong);
		layout = (LinearLayout) v.findViewById(R.id.layout_load);
		// A reply already came in before this view was built; with no rows the "full" footer is
		// shown at once so the list does not look like it is still loading.
		if (isGet == true) {
			layout.setVisibility(View.GONE);
			if (data.size() == 0) {
				addAllFootView();
			}
		}
		listview.setPullLoadEnable(true);
		listview.setAdapter(adapter);
		listview.setXListViewListener(this);

		topLay = (RelativeLayout) v.findViewById(R.id.top_layout);
		one = (Button) v.findViewById(R.id.btn_one);
		two = (Button) v.findViewById(R.id.btn_two);
		three = (Button) v.findViewById(R.id.btn_three);
		// Button three stays in the selected style because this fragment is the third tab; one and
		// two switch tabs through the activity.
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

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

					// Paging only starts once a full first page exists; e.g. 12 rows never trigger
					// a second request.
					if (data.size() >= pageSize) {
						addFootView();
						if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

							// request stays true while a page is in flight, so repeated idle
							// events at the bottom don't send duplicate requests. parserResult
							// clears it when a non-null reply arrives, and a failure clears it too.
							if (request == false) {

								request = true;
								footView.findViewById(R.id.ll_load)
										.setVisibility(View.VISIBLE);
								footView.findViewById(R.id.tv_full)
										.setVisibility(View.GONE);
								// Page is advanced before the reply; resetAfterError steps it back
								// if this request fails.
								page += 1;
								String params = creatParams(page);
								manager.request(params, 0);

							}
						}
					}
				}
				// Positions 0 and 1 are the list's own header and the board header; keeping
				// sibling fragments' scroll state in step with this list's.
				if (view.getFirstVisiblePosition() == 1
						|| view.getFirstVisiblePosition() == 0) {
					BbsZhutiFragment12.moveUp();
					BbsHuiyuanFragment2.moveUp();
				} else {
					BbsZhutiFragment12.moveDown();
					BbsHuiyuanFragment2.moveDown();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The pinned tab bar appears only once the board header has scrolled away,
				// mirroring the header's inline buttons.
				if (view.getFirstVisiblePosition() == 1
						|| view.getFirstVisiblePosition() == 0) {
					topLay.setVisibility(View.GONE);
				} else {
					topLay.setVisibility(View.VISIBLE);
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions 0 and 1 (list header and board header) and the footer are skipped. Every
				// other position maps to the data index arg2 - 2, while the adapter itself maps with
				// position - 1.
				if (arg2 >= 2 && arg2 - 2 < data.size()) {
					// Example: tapping position 5 opens the activity whose ZTID is data.get(3).
					String url = Tools.getUrlApp(cityId);
					Intent intent = new Intent(getActivity(),
							AppWebActivity2.class);
					intent.putExtra("url", url + "/bbs/zthdshow.aspx?id="
							+ data.get(arg2 -2).getZTID());
					intent.putExtra("name", "专题活动");
					startActivity(intent);
				}

			}
		});
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDes = true;
	}

	/**
	 * Only resets page and sends the request; data is cleared in the handler's case 0 when the
	 * reply arrives, so the old rows stay visible until then.
	 */
	@Override
	public void onRefresh() {
		isRefresh = true;
		onLoad();
		page = 1;
		String params = creatParams(page);
		manager.request(params, 0);
	}

	private void onLoad() {
		Date time = new Date();
		// Refresh label shows the current date and time; it is set when the refresh starts, not
		// when it finishes.
		CharSequence strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time);
		listview.setRefreshTime(strtime.toString());
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Rolls back a failed next-page request: with request true and page 3, page returns to 2 so
	 * the next scroll asks for 3 again. A failed refresh keeps page at 1 and only stops the
	 * refresh animation.
	 */
	private void resetAfterError() {
		if (request && !isRefresh) {
			page--;
		}
		request = false;
		if (isRefresh) {
			listview.stopRefresh();
			isRefresh = false;
		}
	}

	/**
	 * Adds the loading footer only when no footer exists yet, so repeated scroll events add at
	 * most one.
	 */
	private void addFootView() {
		if (listview.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(
					getActivity().getApplicationContext()).inflate(
					R.layout.footview, null);
			listview.addFooterView(footView);
		}
	}

	/**
	 * Same single-footer rule as addFootView, but the footer shows the "all loaded" text; if a
	 * footer already exists this does nothing, which is why parserResult removes first.
	 */
	private void addAllFootView() {
		if (listview.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(
					getActivity().getApplicationContext()).inflate(
					R.layout.footview, null);
			footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
			footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
			listview.addFooterView(footView);
		}
	}

	private void removeFootView() {
		// Only removes when exactly one footer is attached, the one this class adds.
		if (listview.getFooterViewsCount() == 1) {
			listview.removeFooterView(footView);
		}
	}

	/**
	 * Builds the paged list request; boardID must be a numeric string, since Integer.parseInt
	 * throws otherwise and that exception is not caught here.
	 */
	private String creatParams(int page) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("classID", 0);
			jo.put("categoryID", 0);
			jo.put("boardID", Integer.parseInt(info.getBoardID()));
			jo.put("curPage", page);
			jo.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter.createnewsParam("PHSocket_GetZthdInfoList",
				jo);

		return params;

	}

	/**
	 * Join request built from stored login fields; any missing field is sent as an empty string.
	 */
	private String creatParamsJoin() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("boardID", Integer.parseInt(info.getBoardID()));
			jo.put("userName", spf.getString("UserName", ""));
			jo.put("usiteID", spf.getString("uSiteID", ""));
			jo.put("roleName", spf.getString("RoleName", ""));
			jo.put("roleImg", spf.getString("RoleImg", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Sent with code 2, matching the handler's case 2 that reads the join result.
		String params = Parameter.createnewsParam("PHSocket_SetUserJoinBoard",
				jo);

		return params;

	}

	/**
	 * Replies after onDestroy are ignored. A null reply still marks isGet but leaves request set,
	 * so no further page is requested until a reply or error clears it.
	 */
	private void parserResult(String result) {
		if (!isDes) {
			isGet = true;
			if (result != null) {
				request = false;
				try {

					JSONObject newsobject = new JSONObject(result);
					// getString throws if ServerInfo is absent; that JSONException lands in the
					// catch, which drops the footer.
					if (newsobject.getString("ServerInfo") != null) {
						JSONArray newsarray = newsobject
								.optJSONArray("ServerInfo");

						// Each parsed item is appended to data, so later pages extend the list; a
						// refresh has already been cleared by the handler.
						if (newsarray != null && newsarray.length() > 0) {
							for (int i = 0; i < newsarray.length(); i++) {
								JSONObject specialinfo = newsarray
										.optJSONObject(i);

								long ZTID = specialinfo.optLong("ZTID");
								String Title = specialinfo.optString("Title");
								String Image = specialinfo.optString("Image");
								String ClassType = specialinfo
										.optString("ClassType");
								String Hit = specialinfo.optString("Hit");
								String AddTime = specialinfo
										.optString("AddTime");
								String StartTime = specialinfo
										.optString("StartTime");
								String EndTime = specialinfo
										.optString("EndTime");
								String OtherID = specialinfo
										.optString("OtherID");
								String Editor = specialinfo.optString("Editor");
								SpecialInfo ni = new SpecialInfo(ZTID, Title,
										Image, ClassType, Hit, AddTime,
										StartTime, EndTime, OtherID, Editor);
								data.add(ni);
								adapter.notifyDataSetChanged();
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
		}
	}

	/**
	 * Row 0 is the board header and row n shows data.get(n - 1); e.g. 3 items give a count of 4.
	 * With no data the count is 1, so the header still shows.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int count = 0;
			if (data.size() == 0) {
				count = 1;
			} else {
				count = data.size()+1;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {

			return data.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each call inflates a new row and ignores convertView, so getView always builds the
			// view from scratch.
			SpecialHolder holder = new SpecialHolder();
			View view;
			if (position == 0) {
				view = LayoutInflater.from(
						getActivity().getApplicationContext()).inflate(
						R.layout.bbs_head_luntan, null);
				ImageView imageHead = (ImageView) view.findViewById(R.id.iv);
				TextView textTitle = (TextView) view
						.findViewById(R.id.head_title);
				TextView textToday = (TextView) view.findViewById(R.id.TodaySum);
				TextView textSpecial = (TextView) view
						.findViewById(R.id.SpecialSum);
				TextView textTopic = (TextView) view.findViewById(R.id.TopicSum);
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
				huiyuan.setBackgroundResource(R.drawable.bbs_lun_button_befor);
				huiyuan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BbsLunQuanActivity2.MoveTwo();

					}
				});
				huodong.setBackgroundResource(R.drawable.bbs_lun_button_after);
				// An empty icon URL falls back to the built-in board icon instead of asking the
				// image loader.
				if (info.getIcon().equals("")) {
					imageHead.setImageResource(R.drawable.bbs_icon);
				} else {
					loader.displayImage(info.getIcon(), imageHead, options);
				}

				textTitle.setText(info.getBoardName());
				textToday.setText(sumInfo.getToday());
				textSpecial.setText(sumInfo.getSpecial());
				textTopic.setText(sumInfo.getTopic());
				// Members see a plain "joined" label; others get a click handler that asks for
				// login if no UserID is stored, or else sends the join request.
				if (sumInfo.isAdd()) {
					add.setCompoundDrawables(null, null, null, null);
					add.setText(" 已加入");
				} else {
					add.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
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

						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View v) {
							View username = LayoutInflater.from(getActivity())
									.inflate(R.layout.layout_lun_more, null);
							ListView listviewdia = (ListView) username
									.findViewById(R.id.listview);
							listviewdia
									.setAdapter(new MyAdapterMore());
							listviewdia.setDividerHeight(0);
							// The popup is created once, 4× as wide as the "more" icon, and
							// afterwards each tap toggles it between shown and dismissed.
							if (popupWindow == null) {

								popupWindow = new PopupWindow(username, more
										.getWidth() * 4,
										ViewGroup.LayoutParams.WRAP_CONTENT,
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
												View view, int position,
												long id) {
											Intent intent = new Intent(
													getActivity(),
													BbsLunQunActivity.class);
											// Popup rows map straight onto listT, so position is
											// used with no offset.
											intent.putExtra("ID",
													listT.get(position)
															.getBoardID());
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
						R.layout.special_item, null);
				holder.image_special_image = (ImageView) view
						.findViewById(R.id.image);
				holder.text_special_ingState = (TextView) view
						.findViewById(R.id.special_item_ing_state);
				holder.text_special_startState = (TextView) view
						.findViewById(R.id.special_item_start_state);
				holder.text_special_startTime = (TextView) view
						.findViewById(R.id.special_item_start_time);
				holder.text_special_ingNumber = (TextView) view
						.findViewById(R.id.special_item_ing_number);
				holder.text_special_title = (TextView) view
						.findViewById(R.id.content);

				view.setTag(holder);
				holder.text_special_title.setText(data.get(position - 1)

				.getTitle());
				holder.text_special_startTime.setText(data.get(position - 1)

				.getStartTime());
				// ClassType "0" rows show start time and hit count; any other type shows start and
				// end times in the same two fields.
				if (data.get(position - 1).getClassType().equals("0")) {
					holder.text_special_startState.setText("时间：");
					holder.text_special_ingState.setText("关注：");
					holder.text_special_ingNumber.setText(data.get(position - 1)

					.getHit());

				} else {
					holder.text_special_startState.setText("开始：");
					holder.text_special_ingState.setText("结束：");
					holder.text_special_startTime.setText(data
							.get(position - 1)

							.getStartTime());
					holder.text_special_ingNumber.setText(data
							.get(position - 1)

							.getEndTime());
				}

				// Rows with no image URL keep whatever image the layout provides.
				if (!data.get(position - 1).getImage().equals("")) {
					loader.displayImage(data.get(position - 1)

					.getImage(), holder.image_special_image, options);
				}
			}

			return view;
		}

	}

	private class SpecialHolder {
		TextView text_special_ingState;
		TextView text_special_startState;
		TextView text_special_startTime;
		TextView text_special_ingNumber;
		TextView text_special_title;
		ImageView image_special_image;
	}

	/**
	 * Holds the fragment weakly so pending messages do not keep it alive; messages for a collected
	 * or destroyed fragment are dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<BbsHuodongFragment2> ref;

		public MyHandler(BbsHuodongFragment2 fragment) {
			ref = new WeakReference<BbsHuodongFragment2>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			BbsHuodongFragment2 fragment = ref.get();
			if (fragment != null) {
				if (!fragment.isDes) {
					switch (msg.what) {

					// Codes -1 and -2 are both network failures and differ only in their toast;
					// both hide the loading layout and undo paging state.
					case -1:
						fragment.layout.setVisibility(View.GONE);
						fragment.resetAfterError();
						Toast.makeText(fragment.getActivity()
								.getApplicationContext(), "网络连接错误",
								Toast.LENGTH_SHORT).show();
						break;
					case -2:
						fragment.layout.setVisibility(View.GONE);
						fragment.resetAfterError();
						Toast.makeText(fragment.getActivity()
								.getApplicationContext(), "网络连接不稳定",
								Toast.LENGTH_SHORT).show();
						break;

					case 0:
						fragment.layout.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
						// On a refresh reply the old rows are cleared before parsing, so page 1
						// replaces the list instead of being appended.
						if (fragment.isRefresh) {
							fragment.data.clear();

							listview.stopRefresh();
							fragment.isRefresh = false;
						}
						String result = (String) msg.obj;
						fragment.parserResult(result);
						break;

					case 2:
						String result2 = (String) msg.obj;
						JSONObject js2;
						try {
							js2 = new JSONObject(result2);
							String state = js2
									.getJSONObject("MessageList")
									.getString("message");
							// The join reply's MessageList.message is "Success" on success; any
							// other value is shown to the user as is.
							if (state.equals("Success")) {
								Toast.makeText(fragment.getActivity(),
										"用户已提交申请", Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(fragment.getActivity(), state, Toast.LENGTH_LONG)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						break;

					}
				}
			}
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_lun_more, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			// Labels start at 0, so the first child board reads "0F:" followed by its name.
			text.setText(position + "F:"

			+ listT.get(position).getBoardName());

			return view;
		}

	}

	/**
	 * Parses the child-board JSON array into listT; every entry takes this board's name as its
	 * first field and "[]" as its own child list, so child boards show no further "more" popup. A
	 * parse error stops the loop, keeping entries already added.
	 */
	private void paresrThree(String Three) {
		try {
			JSONArray array = new JSONArray(Three);
			for (int k = 0; k < array.length(); k++) {
				{
					JSONObject obJsonObject = array
							.optJSONObject(k);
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
							Describe1, BoardID1, ParentID1, BoardName1,
							TopicNum1, TotalNu1, IsSpecial1, TheType1,
							IndexSort1, "[]");

					listT.add(info1);

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
