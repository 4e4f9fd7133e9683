/*
 * Shows a city's forum boards as one list: a header row with site totals and a sign-in control,
 * the board rows grouped under pinned section titles, and a footer row that loads the next page
 * when it is bound. In onCreate, the followed-board list is requested first. MyHandler routes that
 * reply to parserResultGuanList, which records the followed board IDs and then requests a page of
 * boards. parserResultLun turns each page into BbsInfo rows and rebuilds the section index that
 * the popup jump menu uses. Sign-in runs on its own socket manager and handler. On success, Load1
 * caches the avatar and then runs a two-stage 3D flip of the avatar area.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.GetIp;
import com.zalteno.ccoocity.tools.ImageLoad;
import com.zalteno.ccoocity.tools.ImageUtils;
import com.zalteno.ccoocity.tools.Rotate3dAnimation;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.unity.BbsInfo;
import com.zalteno.ccoocity.unity.BbsSelInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.PinnedHeaderListView;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsFragmentForum extends Fragment {

	/**
	 * Created on the first tap of moreImage and reused after that. Each tap replaces its content
	 * view and either shows it or dismisses it.
	 */
	private PopupWindow popupWindow;

	private ImageView moreImage;
	private LinearLayout moreLayout;
	/**
	 * Avatar cache directory on external storage, read and written by Load1.doInBackground.
	 */
	File file = new File(Environment.getExternalStorageDirectory()
			+ File.separator + "ccoobbs/");

	/**
	 * These fields are static, so the static methods loadArgin, refresh, moveDown and moveUp act
	 * on the views and lists of whichever instance last ran onCreate and onCreateView.
	 */
	private static RelativeLayout topLayout;
	private static PinnedHeaderListView listview;
	private static CustomAdapter adapter;
	private View HeaderView;
	private Button change;
	private DisplayMetrics dm = new DisplayMetrics();

	/**
	 * Created in ToolInit around this fragment's MyHandler. Replies to its requests arrive in
	 * MyHandler.handleMessage on the thread that created the handler.
	 */
	private static SocketManager2 manager;

	private static SharedPreferences loginSpf;
	private static int cityId;

	/**
	 * Board rows in display order, appended one page at a time. Adapter position p maps to
	 * data.get(p - 1) because position 0 is the header row.
	 */
	private static List<BbsInfo> data;
	/**
	 * BoardID strings from the followed-board reply. Each BbsInfo whose BoardID matches one of
	 * these is marked with setGuan(true).
	 */
	private static List<String> listGuanzhu;
	/**
	 * One entry per run of equal titles in data, holding the title and the index of the run's
	 * first row. The popup jump menu reads it.
	 */
	private static List<BbsSelInfo> listMore;

	/**
	 * Page number sent as curPage. resetPaging sets it back to 1, and each footer bind that fires
	 * a request adds 1.
	 */
	private int page = 1;
	private ImageLoader loader;
	private DisplayImageOptions options;

	/**
	 * Message text from the last sign-in reply, kept so Load1 can toast it after the avatar loads.
	 */
	private String tishi = "";
	private String UserSum = "";
	private String TodaySum = "";
	private String SpecialSum = "";
	private String TopicSum = "";

	/**
	 * Set once a page reply has ServerInfo equal to "[]". After that, the footer shows tv_full and
	 * stops requesting.
	 */
	private boolean isAll = false;
	/**
	 * True while a page request is outstanding, so repeated footer binds don't send duplicate
	 * requests. The page reply and both error codes in MyHandler clear it.
	 */
	private boolean loading = false;

	/**
	 * Created in the field initialiser, which runs before onCreate, so it exists by the time
	 * ToolInit hands it to SocketManager2.
	 */
	private MyHandler handler=new MyHandler(this);
	


	/**
	 * Builds the shared state and sends the first request before any view exists. getArguments()
	 * must be non-null. A missing count key leaves that header text null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run first: it creates manager and loginSpf, and the request at the end of this
		// method needs both.
		ToolInit();
		cityId = new PublicUtils(getActivity()).getCityId();
		data = new ArrayList<BbsInfo>();
		listGuanzhu = new ArrayList<String>();
		listMore = new ArrayList<BbsSelInfo>();

		adapter = new CustomAdapter(getActivity());

		// Fills dm with the display size. PopClick later uses it to size the popup.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		UserSum = getArguments().getString("UserSum");
		TodaySum = getArguments().getString("TodaySum");
		SpecialSum = getArguments().getString("SpecialSum");
		TopicSum = getArguments().getString("TopicSum");

		// Starts the chain: the followed-board reply is parsed, and only then is page 1 of the
		// board list requested, so follow marks can be set while rows are built.
		manager.request(creatParamsGuanList(), 0);
	}

	/**
	 * Inflates the list and the pinned header view and wires the scroll and click handlers. The
	 * adapter is both the list adapter and its scroll listener.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.bbs_fragment_forum, container,
				false);
		listview = (PinnedHeaderListView) view
				.findViewById(R.id.bbs_fragment_forum_listview);
		HeaderView = inflater
				.inflate(R.layout.list_section, container, false);
		moreLayout = (LinearLayout) view.findViewById(R.id.layout_more);
		moreImage = (ImageView) view.findViewById(R.id.image_bbs_more);
		moreImage.setOnClickListener(new PopClick());
		// An empty listener makes the layout clickable, so taps on it are consumed here and don't
		// reach the list behind it.
		moreLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		topLayout = (RelativeLayout) view.findViewById(R.id.top_layout);
		change = (Button) view.findViewById(R.id.top_tie);
		change.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View source) {
				BbsFragmentAll.MoveOne();
			}
		});

		listview.setPinnedHeader(HeaderView);
		listview.setAdapter(adapter);
		listview.setOnScrollListener(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header and position data.size() + 1 is the footer, so only
				// 1..data.size() open a board. For example, with 5 boards, positions 1 to 5 open
				// data indices 0 to 4.
				if (position < 1 || position > data.size()) {
					return;
				}

				Intent intent = new Intent(getActivity(),
						BbsBankuaiMianActivity.class);
				intent.putExtra("ID", data.get(position - 1).getBoardID());
				intent.putExtra("parent", data.get(position - 1).getTitle());
				startActivity(intent);
			}
		});

		return view;
	}

	/**
	 * Initialises the global ImageLoader with default configuration. Images are cached in memory
	 * and on disc and decoded as RGB_565. menu_default is shown while loading, for an empty URI,
	 * and on failure.
	 */
	private void ToolInit() {
		loader = ImageLoader.getInstance();
		loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.menu_default)
				.showImageForEmptyUri(R.drawable.menu_default)
				.showImageOnFail(R.drawable.menu_default).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		manager = new SocketManager2(handler);
		loginSpf = getActivity().getSharedPreferences("loginuser", Context.MODE_PRIVATE);
	}

	/**
	 * Clears all three lists and the paging flags, then restarts the same request chain as
	 * onCreate. The list is only notified when the page reply arrives.
	 */
	public static void loadArgin() {
		data.clear();
		listMore.clear();
		listGuanzhu.clear();
		adapter.resetPaging();
		manager.request(creatParamsGuanList(), 0);

	}

	public static void refresh() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * While the top bar is hidden, the list is at the header, so this jumps to position 2, past
	 * the header and the first board.
	 */
	public static void moveDown() {
		if (topLayout.getVisibility() != View.VISIBLE) {
			listview.setSelection(2);
		}
	}

	/**
	 * topLayout is visible only when the first visible position is 1 or more (see onScroll), so
	 * this returns to the header in that case.
	 */
	public static void moveUp() {
		if (topLayout.getVisibility() == View.VISIBLE) {
			listview.setSelection(0);
		}
	}

	/**
	 * Builds the sign-in request from the site ID, the stored user name and uSiteID, and the local
	 * IP address. Missing preference keys are sent as empty strings. A JSONException is only
	 * printed, and the partly filled object is still sent.
	 */
	private String creatParamsQian() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("userName", loginSpf.getString("UserName", ""));
			jo.put("usiteID", loginSpf.getString("uSiteID", ""));
			jo.put("ip", GetIp.getLocalIpAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetBBSUserSign", jo);
		return params;
	}

	/**
	 * Builds a follow-board request for one board ID, using the same site and user fields as the
	 * sign-in request.
	 */
	@SuppressWarnings("unused")
	private String creatParamsGuan(int boardId) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("userName", loginSpf.getString("UserName", ""));
			jo.put("boardID", boardId);
			jo.put("usiteID", loginSpf.getString("uSiteID", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetUserFollowBoard", jo);
		return params;
	}

	/**
	 * Static because loadArgin also calls it. It reads the static cityId and loginSpf, so ToolInit
	 * and onCreate must have run first.
	 */
	private static String creatParamsGuanList() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("userName", loginSpf.getString("UserName", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetUserFollowBoardList", jo);
		return params;
	}

	/**
	 * Requests the board list for the current page. The page size is fixed at 2, and each page
	 * reply is appended to data.
	 */
	private String creatParamsLun() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("curPage", page);
			jo.put("pageSize", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSBoardList",
				jo);
		return params;
	}

	/**
	 * When ServerInfo is present and not empty, adds each entry's BoardID to listGuanzhu. If
	 * result is null, or parsing throws, the list stays as it was. In every case it then requests
	 * the current page, so the board list loads even if the followed list fails.
	 */
	private void parserResultGuanList(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				String newob = newsobject.getString("ServerInfo");
				if (!Utils.isNullOrEmpty(newob)) {

					// optJSONArray returns null when ServerInfo is a plain string rather than an
					// array. The loop would then throw a NullPointerException, not a
					// JSONException.
					JSONArray newsarray = newsobject.optJSONArray("ServerInfo");

					for (int i = 0; i < newsarray.length(); i++) {

						String str = newsarray.optJSONObject(i).optString(
								"BoardID");
						listGuanzhu.add(str);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		manager.request(creatParamsLun(), 1);
	}

	/**
	 * Appends one page of boards. ServerInfo is an array of groups. Each group's BoardName becomes
	 * the title of every entry in its Second array, and each entry becomes one BbsInfo row.
	 */
	private void parserResultLun(String result) {
		// Cleared before any early return, so a null or empty reply still lets the footer fire the
		// next request.
		loading = false;
		try {
			if (result == null) {
				return;
			}
			JSONObject object = new JSONObject(result);
			// The exact text "[]" marks the end of paging. isAll is set and the footer is redrawn
			// to show tv_full.
			if (object.getString("ServerInfo").equals("[]")) {
				isAll = true;
				adapter.notifyDataSetChanged();
				return;
			}
			if (object.getString("ServerInfo") != null) {
				JSONArray oneArr = object.optJSONArray("ServerInfo");

				if (oneArr != null && oneArr.length() > 0) {
					for (int i = 0; i < oneArr.length(); i++) {
						JSONObject twoObject = oneArr.optJSONObject(i);

						// getString throws a JSONException when a group has no Second key. That
						// ends parsing of this reply at the catch, and rows already added stay in
						// data.
						if (twoObject.getString("Second") != null) {
							String title = twoObject.optString("BoardName");
							JSONArray twoArr = twoObject.optJSONArray("Second");

							for (int j = 0; j < twoArr.length(); j++) {
								JSONObject threeObject = twoArr
										.optJSONObject(j);

								String BoardID = threeObject
										.optString("BoardID");
								String Describe = threeObject
										.optString("Describe");

								String Icon = threeObject.optString("Icon");
								String ParentID = threeObject
										.optString("ParentID");
								String BoardName = threeObject
										.optString("BoardName");
								String TopicNum = threeObject
										.optString("TopicNum");
								String TodayNum = threeObject
										.optString("TodayNum");
								String IsSpecial = threeObject
										.optString("IsSpecial");
								String TheType = threeObject
										.optString("TheType");
								String IndexSort = threeObject
										.optString("IndexSort");
								String Three = threeObject.optString("Three");
								String TopicTitle = threeObject
										.optString("TopicTitle");
								String AddTime = threeObject
										.optString("AddTime");
								String IsCoverBoard = threeObject
										.optString("IsCoverBoard");
								BbsInfo bbs = new BbsInfo(title, Icon,
										Describe, BoardID, ParentID, BoardName,
										TopicNum, TodayNum, IsSpecial, TheType,
										IndexSort, Three);
								bbs.setAddTime(AddTime);
								bbs.setTopicTitle(TopicTitle);
								bbs.setIsCoverBoard(IsCoverBoard);
								// Marks the row as followed if its BoardID matches any stored
								// followed ID. Every ID is checked, and duplicate matches just set
								// the flag again.
								for (int k = 0; k < listGuanzhu.size(); k++) {
									if (listGuanzhu.get(k).equals(BoardID)) {
										bbs.setGuan(true);
									}
								}
								// Only the last entry of each group is marked, so getView can show
								// the spacer and hide the bottom line at the end of a section.
								if (j == twoArr.length() - 1) {
									bbs.setLast(true);
								}
								data.add(bbs);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Rebuilt from all of data on each page, not only the new rows. For example, titles A, A,
		// B, B, C give (A,0), (B,2), (C,4). A null reply returns before this point, but a
		// JSONException does not.
		listMore.clear();
		for (int i = 0; i < data.size(); i++) {
			if (i == 0) {
				BbsSelInfo info = new BbsSelInfo(data.get(i).getTitle(), i);
				listMore.add(info);
			} else {
				if (!data.get(i).getTitle().equals(data.get(i - 1).getTitle())) {
					BbsSelInfo info = new BbsSelInfo(data.get(i).getTitle(), i);
					listMore.add(info);
				}
			}
		}
	}

	/**
	 * Lays out data.size() + 2 rows: the header at 0, boards at 1..data.size(), and the footer
	 * last. It also drives the pinned section header and the scroll-based visibility of the top
	 * bar and the more button.
	 */
	public class CustomAdapter extends BaseAdapter implements
			OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

		private LayoutInflater mLayoutInflater;
		private Context mContext;
		Drawable add;

		public CustomAdapter(Context pContext) {
			mContext = pContext;
			mLayoutInflater = LayoutInflater.from(mContext);
			// Loads the plus drawable and sets its bounds to its own minimum size.
			add = mContext.getResources().getDrawable(R.drawable.drawable_plus);
			add.setBounds(0, 0, add.getMinimumWidth(), add.getMinimumHeight());
		}

		/**
		 * Resets the outer fragment's paging fields: page, isAll and loading.
		 */
		private void resetPaging() {
			page = 1;
			isAll = false;
			loading = false;
		}

		/**
		 * Inflates a fresh view on every call and ignores convertView, so each row's state comes
		 * only from data and the fields read here.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view;

			// Header row: fills the four counts passed in the arguments and shows either the
			// signed-in avatar or a tappable sign-in control.
			if (position == 0) {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.bbs_head1, null);
				view.findViewById(R.id.head_tieba).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								BbsFragmentAll.MoveOne();
							}
						});
				final ProgressBar bar = (ProgressBar) view
						.findViewById(R.id.bar);
				TextView today = (TextView) view.findViewById(R.id.TodaySum);
				TextView special = (TextView) view
						.findViewById(R.id.SpecialSum);
				TextView tie = (TextView) view.findViewById(R.id.TopicSum);
				TextView huiyuan = (TextView) view.findViewById(R.id.UserSum);

				today.setText(TodaySum);
				special.setText(SpecialSum);
				tie.setText(TopicSum);
				huiyuan.setText(UserSum);

				final ImageView im = (ImageView) view
						.findViewById(R.id.head_image);
				final LinearLayout fan = (LinearLayout) view
						.findViewById(R.id.layout_fan);
				final ImageView image = (ImageView) view
						.findViewById(R.id.qiandao_image);
				final TextView text = (TextView) view
						.findViewById(R.id.qiandao_text);

				// When sign-in has already happened, the flip layout is hidden and the stored
				// RoleImg avatar loads directly, with no click handler.
				if (BbsFragmentAll.isQian) {
					fan.setVisibility(View.GONE);
					ImageLoad load = new ImageLoad(im, getActivity()
							.getApplicationContext());
					load.execute(loginSpf.getString("RoleImg", ""));
				} else {
					im.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// A missing UserID reads as "", so the first check covers the
							// not-logged-in case. A toast is shown and the login screen opens.
							if (loginSpf.getString("UserID", "").equals("")
									|| loginSpf.getString("UserID", "") == null) {
								Toast.makeText(
										getActivity().getApplicationContext(),
										"还没有登陆", Toast.LENGTH_LONG).show();
								startActivity(new Intent(getActivity()
										.getApplicationContext(),
										UsernameLogin.class));

							} else {
								bar.setVisibility(View.VISIBLE);
								image.setVisibility(View.GONE);
								text.setVisibility(View.GONE);
								// Created inside the click handler on the main thread, so replies
								// are handled there. Code -1 shows a toast. Code 0 carries the
								// reply JSON string in msg.obj.
								Handler handler1 = new Handler() {
									@Override
									public void handleMessage(Message msg) {

										switch (msg.what) {
										case -1:
											Toast
													.makeText(
															getActivity()
																	.getApplicationContext(),
															"网络连接不稳定", 0).show();
											break;
										case 0:
											String result = (String) msg.obj;
											String state = null;
											String code = null;

											try {
												JSONObject jsonObject = new JSONObject(
														result);
												state = jsonObject
														.getJSONObject(
																"MessageList")
														.getString("message");
												tishi = jsonObject
														.getJSONObject(
																"MessageList")
														.getString("message");
												code = jsonObject
														.getJSONObject(
																"MessageList")
														.getString("code");
											} catch (JSONException e) {
												e.printStackTrace();
											}
											// Code "1000", or the already-signed-in message text,
											// counts as signed in. Both paths load the avatar, set
											// BbsFragmentAll.isQian, remove this click listener
											// and refresh BbsFragmentBar. Any other reply toasts
											// its message and restores the sign-in control.
											if ("1000".equals(code)) {
												Load1 load = new Load1(im,
														fan, image, text, bar);
												load.execute(loginSpf
														.getString("RoleImg",
																""));
												BbsFragmentAll.isQian = true;
												im.setOnClickListener(null);
												BbsFragmentBar.refresh();
											} else if ("今日已签到!".equals(state)) {
												Load1 load = new Load1(im,
														fan, image, text, bar);
												load.execute(loginSpf
														.getString("RoleImg",
																""));
												BbsFragmentAll.isQian = true;
												im.setOnClickListener(null);
												BbsFragmentBar.refresh();
											} else {
												Toast.makeText(
														getActivity()
																.getApplicationContext(),
														state, Toast.LENGTH_SHORT).show();
												bar.setVisibility(View.GONE);
												image.setVisibility(View.VISIBLE);
												text.setVisibility(View.VISIBLE);
											}

											break;
										}
									}
								};
								// This local manager shadows the static field, so sign-in replies
								// go to handler1 and not to MyHandler.
								SocketManager2 manager = new SocketManager2(
										handler1);
								manager.request(creatParamsQian(), 0, 1);
							}
						}
					});
				}
			} else if (position == getCount() - 1) {
				view = LayoutInflater.from(
						getActivity().getApplicationContext()).inflate(
						R.layout.footview, null);
				// With no boards yet, both the loading row and the end text are hidden.
				if (data.size() == 0) {
					view.findViewById(R.id.ll_load).setVisibility(View.GONE);
					view.findViewById(R.id.tv_full).setVisibility(View.GONE);
				}

				// Binding the footer is the paging trigger. For example, with page = 1 and loading
				// false, binding sets loading, moves page to 2 and requests page 2.
				if (isAll) {
					view.findViewById(R.id.ll_load).setVisibility(View.GONE);
					view.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
				} else {
					if (data.size() != 0 && !loading) {
						// Binding the footer fetches the next page when no page request is pending,
						// and then advances page by one. Once a response comes back with an empty
						// ServerInfo, isAll stays true and paging stops.
						loading = true;
						page = page + 1;
						manager.request(creatParamsLun(), 1);
					}
				}
			} else {
				// Board row: name, latest topic title, time, topic count, total count and icon,
				// plus an optional section title.
				view = mLayoutInflater.inflate(R.layout.item_bbs_luntan, null);

				TextView title = (TextView) view
						.findViewById(R.id.header_text);
				TextView name = (TextView) view.findViewById(R.id.tv_title);
				TextView content = (TextView) view
						.findViewById(R.id.tv_content);
				TextView num = (TextView) view.findViewById(R.id.num);
				TextView num2 = (TextView) view.findViewById(R.id.num2);
				TextView time = (TextView) view.findViewById(R.id.time);
				RoundImageView contentIcon = (RoundImageView) view
						.findViewById(R.id.iv);
				ImageView one = (ImageView) view.findViewById(R.id.one);
				ImageView two = (ImageView) view.findViewById(R.id.two);
				ImageView zhanwei = (ImageView) view
						.findViewById(R.id.zhanwei);
				ImageView line = (ImageView) view
						.findViewById(R.id.botton_line);

				// position is between 1 and data.size() here, so getItem returns data.get(position
				// - 1) and never null.
				BbsInfo bbsInfo = (BbsInfo) getItem(position);

				name.setText(bbsInfo.getBoardName());
				content.setText(bbsInfo.getTopicTitle());
				TimeTool.setTime(time, bbsInfo.getAddTime());
				num.setText("主题:" + bbsInfo.getTopicNum());
				num2.setText(bbsInfo.getTotalNum());
				// A total of "0" uses the plain content colour. Any other text, including a
				// non-number, shows in red.
				if (bbsInfo.getTotalNum().equals("0")) {
					num2.setTextColor(getResources().getColor(
							R.color.item_tv_content));
				} else {
					num2.setTextColor(getResources().getColor(R.color.red_text));
				}
				// An empty Icon string shows the bundled bbs_icon. Otherwise the image loads
				// through the shared loader and options.
				if (bbsInfo.getIcon().equals("")) {
					contentIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.bbs_icon));
				} else {
					loader.displayImage(bbsInfo.getIcon(), contentIcon, options);
				}
				// The section title is shown only on the first row of a group. On other rows, the
				// title and both divider images are hidden.
				if (needTitle(position)) {
					title.setText(bbsInfo.getTitle());
					title.setVisibility(View.VISIBLE);
				} else {
					title.setVisibility(View.GONE);
					one.setVisibility(View.GONE);
					two.setVisibility(View.GONE);
				}

				// The last row of a group shows the spacer instead of the bottom line.
				if (bbsInfo.isLast()) {
					zhanwei.setVisibility(View.VISIBLE);
					line.setVisibility(View.GONE);
				}
			}
			return view;
		}

		/**
		 * Two extra rows for the header and footer. For example, 3 boards give a count of 5: the
		 * header at 0, boards at 1 to 3, and the footer at 4.
		 */
		@Override
		public int getCount() {
			return (data != null ? data.size() + 2 : 0);
		}

		/**
		 * Returns null for the header (0) and the footer (getCount() - 1), and data.get(position -
		 * 1) otherwise. needTitle and isMove rely on those nulls.
		 */
		@Override
		public Object getItem(int position) {
			if (data != null) {
				if (position < getCount() - 1) {
					if (position == 0) {
						BbsInfo dsb = new BbsInfo();
						dsb.setTitle("默认");

						return null;
					} else {
						return data.get(position - 1);
					}
				} else {
					return null;
				}
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Shows topLayout once the header has scrolled off, meaning the first visible position is
		 * 1 or more. It also passes firstVisibleItem to the pinned header.
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (view.getFirstVisiblePosition() >= 1) {
				topLayout.setVisibility(View.VISIBLE);
			} else {
				topLayout.setVisibility(View.GONE);
			}

			if (view instanceof PinnedHeaderListView) {
				((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
			}

		}

		/**
		 * Runs on scroll state changes, not every frame. Past the header, it shows the more button
		 * and tells BbsFragmentBar to move down; at the header, it does the reverse.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (view.getFirstVisiblePosition() >= 1) {
				BbsFragmentBar.moveDown();
				moreLayout.setVisibility(View.VISIBLE);
			} else {
				BbsFragmentBar.moveUp();
				moreLayout.setVisibility(View.GONE);
			}
		}

		/**
		 * Returns 0 when the list is empty or the position is negative. Otherwise it returns 2
		 * when the next row starts a new section (see isMove) and 1 when it doesn't.
		 */
		@Override
		public int getPinnedHeaderState(int position) {
			if (getCount() == 0 || position < 0) {

				return 0;
			}

			return isMove(position) ? 2 : 1;
		}

		@Override
		public void configurePinnedHeader(View headerView, int position,
				int alpaha) {
			// Over the header row, the pinned header is made transparent with blank text and the
			// oph image.
			if (position == 0) {
				((TextView) headerView.findViewById(R.id.header_text))
						.setText("");
				((RelativeLayout) headerView.findViewById(R.id.layout))
						.setBackgroundColor(getResources().getColor(
								R.color.transparent));
				((ImageView) headerView.findViewById(R.id.one))
						.setBackgroundColor(getResources().getColor(
								R.color.transparent));
				((ImageView) headerView.findViewById(R.id.two))
						.setBackgroundColor(getResources().getColor(
								R.color.transparent));
				((ImageView) headerView.findViewById(R.id.image))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.oph));
				return;
			}
			((ImageView) headerView.findViewById(R.id.one))
					.setBackgroundColor(getResources().getColor(R.color.line));
			((ImageView) headerView.findViewById(R.id.two))
					.setBackgroundColor(getResources().getColor(R.color.line));
			((RelativeLayout) headerView.findViewById(R.id.layout))
					.setBackgroundColor(getResources().getColor(R.color.white));
			((ImageView) headerView.findViewById(R.id.image))
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.authroity_shaixuan_my));

			// For board rows, the pinned header takes the row's group title. An empty title leaves
			// the previous text in place.
			BbsInfo bbsInfo = (BbsInfo) getItem(position);
			String headerValue = bbsInfo.getTitle();

			if (!TextUtils.isEmpty(headerValue)) {
				TextView headerTextView = (TextView) headerView
						.findViewById(R.id.header_text);
				headerTextView.setText(headerValue);
			}
		}

		/**
		 * Position 1 is the first board and always starts a section. It is special-cased because
		 * its previous row is the header, whose getItem is null. For example, titles A, A, B at
		 * positions 1 to 3 give true, false, true.
		 */
		private boolean needTitle(int position) {
			if (position == 1) {
				return true;
			}

			if (position < 0) {
				return false;
			}

			BbsInfo currentInfo = (BbsInfo) getItem(position);
			BbsInfo previousinfp = (BbsInfo) getItem(position - 1);

			if (currentInfo == null || previousinfp == null) {
				return false;
			}

			String currentTitle = currentInfo.getTitle();
			String previousTitle = previousinfp.getTitle();

			if (previousTitle == null || currentTitle == null)
				return false;

			return currentTitle.equals(previousTitle) ? false : true;
		}

		/**
		 * True when the next row has a different title. The last board's next row is the footer,
		 * whose item is null, so that case returns false.
		 */
		private boolean isMove(int position) {

			BbsInfo currentInfo = (BbsInfo) getItem(position);
			BbsInfo nextinfo = (BbsInfo) getItem(position + 1);

			if (currentInfo == null || nextinfo == null) {
				return false;
			}

			String currentTitle = currentInfo.getTitle();
			String nextTitle = nextinfo.getTitle();

			if (currentTitle == null || nextTitle == null)
				return false;

			return currentTitle.equals(nextTitle) ? false : true;
		}

	}

	/**
	 * Shows or hides the section jump menu under moreImage. Choosing a section scrolls the main
	 * list to that section's first board.
	 */
	private class PopClick implements OnClickListener {

		@Override
		public void onClick(View v) {

			View username = LayoutInflater.from(
					getActivity().getApplicationContext()).inflate(
					R.layout.layout_bbs_sel_more, null);

			ListView listviewdia = (ListView) username
					.findViewById(R.id.listview);
			listviewdia.setAdapter(new MoreAdapter());
			listviewdia.setDividerHeight(0);
			listviewdia.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// num is an index into data. Adding 1 turns it into a list position past the
					// header, so (B,2) scrolls to position 3.
					listview.setSelection(listMore.get(position).getNum() + 1);
					popupWindow.dismiss();
				}
			});

			if (popupWindow == null) {
				// Sized from the display metrics. For example, 1080 × 1920 pixels gives a 432 ×
				// 1152 popup.
				popupWindow = new PopupWindow(username, dm.widthPixels * 2 / 5,
						dm.heightPixels * 3 / 5, true);
				popupWindow.setOutsideTouchable(true);
				// A background drawable is set so that outside touches can dismiss the popup.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
			}
			popupWindow.setContentView(username);

			// Toggles: a tap while the popup is showing dismisses it, otherwise it drops down 30
			// pixels below moreImage.
			if (!popupWindow.isShowing()) {
				popupWindow.showAsDropDown(moreImage, 0, 30);
			} else {
				popupWindow.dismiss();
			}
		}

	}

	/**
	 * Lists one section name per listMore entry. getItem returns the position itself.
	 */
	private class MoreAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listMore.size();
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
					R.layout.item_bbs_more, null);

			TextView text = (TextView) view.findViewById(R.id.text);
			text.setText(listMore.get(position).getName());
			return view;
		}

	}

	/**
	 * 签到后对头像区域做 3D 翻转动画的前半段（从 start 转到 end）
	 */
	private void applyRotation(float start, float end,
			final LinearLayout layout, ImageView image, ImageView qiandaoIm,
			TextView qiandaoTe) {
		// Rotates around the layout's centre. For example, a 200 × 100 layout pivots at (100, 50).
		// Both views run the same 500 ms accelerating animation, and DisplayNextView starts the
		// second stage when it ends.
		final float centerX = layout.getWidth() / 2.0f;
		final float centerY = layout.getHeight() / 2.0f;
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());

		// 前半段结束后由 DisplayNextView 接着做后半段
		rotation.setAnimationListener(new DisplayNextView(layout, image,
				qiandaoIm, qiandaoTe));

		layout.startAnimation(rotation);
		image.startAnimation(rotation);
	}

	/**
	 * 下面这两个类只是一个转化的操作
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		/**
		 * Views passed from Load1: the flip layout, the avatar, and the sign-in icon and text that
		 * are hidden when the first stage ends.
		 */
		LinearLayout layout;
		ImageView image;
		ImageView qiandaoIm;
		TextView qiandaoTe;

		public DisplayNextView(LinearLayout layout, ImageView image,
				ImageView qiandaoIm, TextView qiandaoTe) {
			this.layout = layout;
			this.image = image;
			this.qiandaoIm = qiandaoIm;
			this.qiandaoTe = qiandaoTe;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// The second stage is posted rather than started here, so it begins after this
			// animation callback returns. The sign-in icon and text are hidden and the background
			// is cleared at the same point.
			layout.post(new SwapViews(layout, image));
			layout.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			qiandaoIm.setVisibility(View.GONE);
			qiandaoTe.setVisibility(View.GONE);
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * Second stage of the flip: turns the layout and the avatar from 90 back to 0 degrees over 500
	 * ms with deceleration. The whole flip takes about one second.
	 */
	private final class SwapViews implements Runnable {

		LinearLayout layout;
		ImageView image;

		public SwapViews(LinearLayout layout, ImageView image) {

			super();
			this.layout = layout;
			this.image = image;

		}

		/**
		 * Reads the centre again at run time, using the layout's size when the post runs.
		 */
		public void run() {
			final float centerX = layout.getWidth() / 2.0f;
			final float centerY = layout.getHeight() / 2.0f;

			layout.requestFocus();

			final Rotate3dAnimation rotation = new Rotate3dAnimation(90, 0,
					centerX, centerY, 310.0f, false);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());

			layout.startAnimation(rotation);
			image.startAnimation(rotation);

		}
	}

	/**
	 * Loads the avatar after a successful sign-in, from the cache directory if present or over the
	 * network otherwise. It then marks the control as signed in and starts the flip.
	 */
	private class Load1 extends AsyncTask<String, String, Bitmap> {
		ImageView imageView;
		LinearLayout fan;
		ProgressBar bar;
		ImageUtils imageUtils;
		ImageView qiandaoIm;
		TextView qiandaoTe;

		public Load1(ImageView imageView, LinearLayout fan, ImageView im,
				TextView text, ProgressBar bar) {
			super();
			this.imageView = imageView;
			this.fan = fan;
			qiandaoIm = im;
			qiandaoTe = text;
			this.bar = bar;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			imageUtils = new ImageUtils();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String url = params[0];
			Bitmap mbitmap = null;
			// mkdir creates only the final directory level, and a failure is ignored. A save into
			// a missing directory then throws FileNotFoundException, which is caught, and the
			// downloaded bitmap is still returned.
			if (!file.exists()) {
				file.mkdir();
			}

			// The cache name is the last 20 characters of the url with slashes removed, or the whole
			// url when it is shorter. Urls with the same last 20 characters share one file.
			File imageflie = new File(file, File.separator
					+ url.substring(Math.max(0, url.length() - 20), url.length()).replace(
							"/", "") + "");

			// A cached file is decoded directly. If decoding fails, mbitmap stays null and nothing
			// changes on screen.
			if (imageflie.exists()) {
				try {

					InputStream inputStream = new FileInputStream(imageflie);
					mbitmap = BitmapFactory.decodeStream(inputStream);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (!imageflie.exists()) {

				// 下载图片
				mbitmap = imageUtils.getBitmap(params[0]);

				// A downloaded bitmap is saved as a JPEG at quality 100 under the cache name, so
				// the next sign-in reads it from disk.
				if (mbitmap != null) {
					try {
						// 保存到本地
						mbitmap.compress(Bitmap.CompressFormat.JPEG, 100,
								new FileOutputStream(imageflie));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
			return mbitmap;
		}

		/**
		 * Runs on the main thread. A null bitmap leaves the progress bar and sign-in control as
		 * they are.
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);

			// Created here on the main thread, so the message sent from the background thread
			// below runs applyRotation on the main thread.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					applyRotation(0, 90, fan, imageView, qiandaoIm, qiandaoTe);
				}
			};

			// Shows the avatar and the signed-in icon and text, removes the icon's click listener,
			// hides the bar, and toasts the sign-in message saved in tishi.
			if (result != null) {
				imageView.setImageBitmap(result);
				qiandaoTe.setVisibility(View.VISIBLE);
				qiandaoIm.setVisibility(View.VISIBLE);
				qiandaoTe.setText("已签到");
				qiandaoIm.setImageResource(R.drawable.qiandao_after);
				qiandaoIm.setOnClickListener(null);
				bar.setVisibility(View.GONE);
				Toast.makeText(getActivity().getApplicationContext(), tishi, Toast.LENGTH_SHORT)
						.show();
				// Waits 500 ms off the main thread before the flip, so the signed-in state is
				// visible first.
				new Thread() {
					public void run() {
						try {
							Thread.sleep(500);
							handler.sendEmptyMessage(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		}
	}
	
	/**
	 * Static and holding the fragment only through a WeakReference. Messages that arrive after the
	 * fragment has been garbage collected are ignored.
	 */
	private static class MyHandler extends Handler{
		WeakReference<BbsFragmentForum> ref;
		
		public MyHandler(BbsFragmentForum fragment) {
			ref=new WeakReference<BbsFragmentForum>(fragment);
		}
		
		@Override
		public void handleMessage(Message msg) {
			BbsFragmentForum fragment= ref.get();
			if(fragment!=null){
				String result;
				switch (msg.what) {
			// Both error codes clear loading, so the next footer bind can retry the same page
			// number.
			case -2:
				fragment.loading = false;
				Toast.makeText(fragment.getActivity(), "网络连接不稳定", Toast.LENGTH_SHORT).show();
				break;
			case -1:
				fragment.loading = false;
				Toast.makeText(fragment.getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
				break;
			// Followed-board reply. Parsing it triggers the page request.
			case 0:
				result = (String) msg.obj;
				fragment.parserResultGuanList(result);
				break;
			// Page reply. parserResultLun appends rows, and the shared adapter is then notified to
			// redraw.
			case 1:
				result = (String) msg.obj;
				fragment.parserResultLun(result);
				adapter.notifyDataSetChanged();
				break;
				}
			}
		}
	}
}
