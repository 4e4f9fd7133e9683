/*
 * Shows one forum board's topics in a pull-to-refresh list. The first adapter row is a board
 * header with stats, a join button and a sub-board popup, and one row per topic follows it.
 * onCreate reads the board, stats and parent name from the arguments, parses the sub-boards and
 * sends the first page request through SocketManager2. Replies reach MyHandler, which passes them
 * to parserResultTie; that method appends to data and refreshes MyAdapter. An idle scroll at the
 * bottom requests the next page, and pull-to-refresh resets to page 1 and clears data when its
 * reply lands. The static list, topLay and move fields let the static moveUp and moveDown jump
 * this list, and the scroll listener calls the same methods on BbsHuodongFragment2 and
 * BbsHuiyuanFragment2.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.zalteno.ccoocity.ui.BbsLunQunActivity;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ScanAllFrament;
import com.zalteno.ccoocity.ui.UsernameLogin;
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

/**
 * 主题
 */
public class BbsZhutiFragment12 extends ScanAllFrament implements
		XListView.IXListViewListener {

	/**
	 * list, topLay and move are static so the static moveDown and moveUp can reach them; all
	 * instances of this fragment share them, and onResume points list and topLay at this one.
	 */
	private static XListView list;// 展示的ListView
	/**
	 * Views this instance inflated, kept so onResume can put them back into the shared static list
	 * and topLay.
	 */
	private XListView ownList;
	private RelativeLayout ownTopLay;
	private List<BbsInfo> listT;// 子版块数据源

	private int num = 0;
	/**
	 * Set in onDestroy; the handler and parserResultTie check it, so replies that arrive after
	 * destruction touch no views.
	 */
	private boolean isdes = false;
	private boolean request = false;// 标记是否正在请求，防止重复加载下一页
	private boolean isRefresh = false;// 标记是否为下拉刷新
	private static final int pageSize = 20;// 每页条目
	/**
	 * Page number last requested, starting at 1. It is advanced before a load-more request and
	 * stepped back by the handler if that request fails, so the same page is asked for again on
	 * the next bottom scroll.
	 */
	private int page = 1;
	/**
	 * The one footer row, inflated by addFootView or addAllFootView and kept so removeFootView and
	 * the scroll listener can reach it.
	 */
	private View footView;

	/**
	 * Passed to SocketManager2 in onCreate, which is how network replies arrive here.
	 */
	private MyHandler handler = new MyHandler(this);
	private SocketManager2 manager;

	/**
	 * Holds the fragment only weakly, so a pending reply does not keep a finished fragment alive;
	 * messages that arrive after the fragment is collected are dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<BbsZhutiFragment12> ref;

		public MyHandler(BbsZhutiFragment12 fragment) {
			ref = new WeakReference<BbsZhutiFragment12>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			BbsZhutiFragment12 fragment = ref.get();
			// 检测弱引用是否存在
			if (fragment != null) {
				switch (msg.what) {
				case 0:
					// On a pull-to-refresh the old topics are cleared only now, so the list keeps
					// showing them until fresh data is in hand.
					if (!fragment.isdes) {
						fragment.layout_load.setVisibility(View.GONE);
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
						fragment.layout_load.setVisibility(View.GONE);
						// request is true only during a load-more, so only that case undoes the
						// page++ and a refresh leaves page at 1. Example: page 2 fails, page goes
						// back to 1, and the next bottom scroll asks for page 2 again.
						if (fragment.request) {
							fragment.request = false;
							fragment.page--;
						}
						if (fragment.isRefresh) {
							list.stopRefresh();
							fragment.isRefresh = false;
						}
						Toast.makeText(fragment.getActivity()
								.getApplicationContext(), "网络连接错误",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case -2:
					// Same rollback and refresh stop as the -1 case, with a different toast.
					if (!fragment.isdes) {
						fragment.layout_load.setVisibility(View.GONE);
						if (fragment.request) {
							fragment.request = false;
							fragment.page--;
						}
						if (fragment.isRefresh) {
							list.stopRefresh();
							fragment.isRefresh = false;
						}
						Toast.makeText(fragment.getActivity()
								.getApplicationContext(), "网络连接不稳定",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 2: {
					if (!fragment.isdes) {
						// Reads MessageList.message: Success shows the submitted-application
						// toast, any other text is shown as is, and an unparsable reply is only
						// logged.
						String result = (String) msg.obj;
						try {
							String state = new JSONObject(result)
									.getJSONObject("MessageList").getString(
											"message");
							if (state.equals("Success")) {
								Toast.makeText(fragment.getActivity(),
										"用户已提交申请", Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(fragment.getActivity(), state,
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				}
				default:
					break;
				}
			}
		}
	}

	private Button one;// 头部最新主题按钮
	private Button two;// 头部会员按钮
	private Button three;// 头部活动按钮
	private static RelativeLayout topLay;// 头部布局
	private LinearLayout layout_load;

	private PopupWindow popupWindow;
	private String parentName;
	private BbsInfo info;
	private SumInfo sumInfo;// 头部需要数据
	/**
	 * Parses topic reply times, which must be in yyyy-MM-dd HH:mm:ss form.
	 */
	SimpleDateFormat df;
	/**
	 * Taken once in onCreate and used as now for every relative time, so the ages shown do not
	 * advance while the fragment lives.
	 */
	private Date date;
	/**
	 * Topics of all pages loaded so far, in reply order; adapter row n shows data.get(n - 1).
	 */
	private List<TiebaInfo> data;
	private int cityId;
	/**
	 * The loginuser preferences, read for UserID and for the join request fields.
	 */
	SharedPreferences spf;
	private ImageLoader loader;
	private DisplayImageOptions options;
	MyAdapter adapterTie;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ImageLoader is a process-wide singleton; it is configured with defaults only if nothing
		// configured it before.
		loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		}
		// Used for the board icon in the header, which shows bg_loading while loading, for an
		// empty URI and on failure.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.bg_loading)
				.showImageOnFail(R.drawable.bg_loading).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		manager = new SocketManager2(handler);

		// info, sum and parent come from the arguments; info is dereferenced just below, so it has
		// to be present.
		info = (BbsInfo) getArguments().get("info");
		sumInfo = (SumInfo) getArguments().get("sum");
		parentName = getArguments().getString("parent");
		data = new ArrayList<TiebaInfo>();
		listT = new ArrayList<BbsInfo>();
		cityId = new PublicUtils(getActivity().getApplicationContext())
				.getCityId();
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		date = new Date();
		spf = getActivity().getSharedPreferences("loginuser", Context.MODE_PRIVATE);
		// A value of "[]" means the board has no sub-boards; otherwise the JSON array is parsed
		// into listT for the header popup.
		if (!info.getThree().equals("[]")) {
			paresrThree(info.getThree());
		}
		// The first page is requested as soon as the fragment is created, before any view exists.
		String params = creatParamsTie(page);
		manager.request(params, 0);
	}

	@Override
	public void sendmessage() {
		// Applies a jump recorded by moveDown (1) or moveUp (2), then clears it; position 3 lies
		// past the board header, and 0 is the top.
		if (move == 1) {
			list.setSelection(3);
		}
		if (move == 2) {
			list.setSelection(0);
		}
		move = 0;
	}

	/**
	 * Pending jump: 0 none, 1 down, 2 up. moveDown and moveUp set it, and sendmessage consumes it.
	 */
	private static int move = 0;

	/**
	 * Jumps to position 3 only while the top bar is hidden, that is, while the list still shows
	 * its header rows.
	 */
	public static void moveDown() {
		move = 1;
		if (topLay.getVisibility() != View.VISIBLE) {
			list.setSelection(3);
		}
	}

	/**
	 * Goes back to the top only while the top bar is showing, that is, once the list has scrolled
	 * past the header.
	 */
	public static void moveUp() {
		move = 2;
		if (topLay.getVisibility() == View.VISIBLE) {
			list.setSelection(0);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isdes = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Another instance (another board) may have taken the static views; coming back points
		// them at this one again.
		if (ownList != null) {
			list = ownList;
			topLay = ownTopLay;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalteno.ccoocity.receiver.action.addapp");
		View v = inflater.inflate(R.layout.bbs_list_layout, container, false);
		layout_load = (LinearLayout) v.findViewById(R.id.layout_load);
		
		// When the view is recreated after topics already arrived, the loading layout is hidden at
		// once.
		if (data.size() > 0) {
			layout_load.setVisibility(View.GONE);
		}

		list = (XListView) v.findViewById(R.id.list_zhuti);
		topLay = (RelativeLayout) v.findViewById(R.id.top_layout);
		// Each newly inflated view also becomes the shared static one; the own copies let onResume
		// restore them later.
		ownList = list;
		ownTopLay = topLay;
		one = (Button) v.findViewById(R.id.btn_one);
		two = (Button) v.findViewById(R.id.btn_two);
		three = (Button) v.findViewById(R.id.btn_three);

		one.setText("最新主题");
		two.setText("会员");
		three.setText("活动");

		// The sticky top bar's second and third buttons call BbsLunQuanActivity2's static MoveTwo
		// and MoveThree; the first button gets no listener.
		two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BbsLunQuanActivity2.MoveTwo();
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
				// data.size() counts every topic loaded so far. With pageSize 20, a board of 15
				// topics gets the all-loaded footer, while 20 or more gets the loading footer and
				// enables paging.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 当不滚动时
					// 不足一页时显示全部加载完毕的底部view
					if (data.size() < pageSize) {
						addAllFootView(); // 全部
					} else {
						addFootView(); // 部分
						// 判断是否滚动到底部
						if (view.getLastVisiblePosition() == view.getCount() - 1) {
							// request stays true until parserResultTie gets a non-null reply or the
							// request fails, so repeated idle events at the bottom cannot send a
							// second page request. page is advanced before the request is built.
							if (!request) { // 防止第一次请求没finish时加点引发第二次请求
								request = true;
								footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
								footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
								page++;
								String params = creatParamsTie(page);
								manager.request(params, 0);
							}
						}
					}
				}

				// Runs on every scroll state change: while adapter position 0 or 1 is first
				// visible the other two fragments are sent up, otherwise down.
				if (view.getFirstVisiblePosition() == 1 || view.getFirstVisiblePosition() == 0) {
					// 列表回到顶部时同步会员和活动页面
					BbsHuodongFragment2.moveUp();
					BbsHuiyuanFragment2.moveUp();
				} else {
					BbsHuodongFragment2.moveDown();
					BbsHuiyuanFragment2.moveDown();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// The sticky top bar appears only once the first two positions have scrolled off.
				if (view.getFirstVisiblePosition() == 1 || view.getFirstVisiblePosition() == 0){
					topLay.setVisibility(View.GONE);
				} else{
					topLay.setVisibility(View.VISIBLE);
				}
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Topic data is read at position - 2; position 1 is the board header and position
				// data.size() + 2 is the row after the last topic, so none of these positions
				// opens a topic.
				if (position != 0 && position != 1 && position != data.size() + 2) {
					Intent intent = new Intent(getActivity(),
							BbsTieInformation.class);
					// The topic ID string is parsed to an int and passed with finsih set to 1.
					intent.putExtra("id",
							Integer.parseInt(data.get((position - 2)).getID()));
					intent.putExtra("finsih", 1);
					startActivity(intent);
				}
			}
		});

		return v;
	}

	/**
	 * 
	 * @param page
	 * @return 获取帖子数据请求
	 */
	private String creatParamsTie(int page) {
		// Builds the request for one page of topics: site, flag 2, board, page and page size.
		// boardID must be numeric, because a NumberFormatException is not caught by the
		// JSONException handler.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("flag", 2);// 标记
			jo.put("boardID", Integer.parseInt(info.getBoardID()));
			jo.put("curPage", page);// 当前页
			jo.put("pageSize", pageSize);// 页大小
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSTopicList", jo);
		return params;
	}

	/**
	 * 
	 * @return 论坛会员申请请求
	 */
	private String creatParamsJoin() {
		// Any field missing from loginuser goes out as an empty string.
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
		String params = Parameter.createnewsParam("PHSocket_SetUserJoinBoard", jo);
		return params;
	}

	/**
	 * 解析帖子
	 * 
	 * @param result
	 */
	private void parserResultTie(String result) {
		if (isdes){
			return;
		}
		// A null result skips parsing and leaves request set, but the adapter is still refreshed.
		if (result != null) {
			// Cleared on a non-null reply (or a failure), which lets the next page be requested.
			request = false;
			try {
				JSONObject newsobject = new JSONObject(result);
				// A missing ServerInfo key throws into the catch, which drops the footer. A value
				// that is not an array, or an empty array, is taken as the end of the list.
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

							TiebaInfo info = new TiebaInfo(ID, Title, Role, Reply,
									LastTime, Tbody, Images);
							data.add(info);
						}
					} else {
						// Both footer adders do nothing while a footer exists, so the current one
						// must be removed before the all-loaded one can be added.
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
		if (num >= 2){
			layout_load.setVisibility(View.GONE);
		}
	}

	/**
	 * 解析子版块数据
	 * 
	 * @param Three
	 */
	private void paresrThree(String Three) {

		try {
			// Malformed JSON stops parsing; entries read before the error stay in listT.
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

				// Each sub-board gets the parent board's name as its first field and "[]" as its
				// own sub-board list.
				BbsInfo info = new BbsInfo(this.info.getBoardName(), Icon1,
						Describe1, BoardID1, ParentID1, BoardName1, TopicNum1,
						TotalNu1, IsSpecial1, TheType1, IndexSort1, "[]");
				listT.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 给listView添加加载布局
	 */
	private void addFootView() {
		// Adds the loading footer only if the list has none; if a footer is already attached, it
		// keeps whatever state it shows.
		if (list.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity().getApplicationContext())
					.inflate(R.layout.footview, null);
			list.addFooterView(footView);
		}
	}

	/**
	 * 给listView添加全部加载布局
	 */
	private void addAllFootView() {
		// Same guard as addFootView, but the new footer shows only the all-loaded text.
		if (list.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity().getApplicationContext())
					.inflate(R.layout.footview, null);
			footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
			footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
			list.addFooterView(footView);
		}
	}

	/**
	 * 移除FootView
	 */
	private void removeFootView() {
		// Removes only when exactly one footer is attached, the only count the adders allow.
		if (list.getFooterViewsCount() == 1) {
			list.removeFooterView(footView);
		}
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// page goes back to 1 while data is kept until the reply arrives; the handler clears it
		// then and stops the refresh animation.
		isRefresh = true;
		onLoad();
		page = 1;
		String params = creatParamsTie(page);
		manager.request(params, 0);
	}

	/**
	 * 设置刷新时间
	 */
	private void onLoad() {
		Date time = new Date();
		@SuppressWarnings("deprecation")
		String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
				time).toString();
		list.setRefreshTime(strtime);
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * View references for one topic row; a new one is filled on every getView call.
	 */
	private class Holder {
		TextView title;
		TextView content;
		TextView from;
		TextView time;
		TextView number;
		LinearLayout images;
	}

	/**
	 * 帖子数据适配器
	 */

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra row for the board header at position 0. With no topics the header is the
			// only row: 0 topics gives 1 row, and 20 gives 21.
			if (data.size() == 0){
				return 1;
			}
			return data.size() + 1;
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
			// convertView is not reused, so every call inflates a fresh header or topic row.
			Holder holder = new Holder();
			View view;
			if (position == 0) {
				view = LayoutInflater.from(getActivity().getApplicationContext())
						.inflate(R.layout.bbs_head_luntan, null);

				ImageView imageHead = (ImageView) view.findViewById(R.id.iv);
				TextView textTitle = (TextView) view.findViewById(R.id.head_title);
				TextView textToday = (TextView) view.findViewById(R.id.TodaySum);
				TextView textSpecial = (TextView) view
						.findViewById(R.id.SpecialSum);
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
				// An empty icon URL falls back to the bundled bbs_icon.
				if (info.getIcon().equals("")) {
					imageHead.setImageResource(R.drawable.bbs_icon);
				} else {
					loader.displayImage(info.getIcon(), imageHead, options);
				}
				textTitle.setText(info.getBoardName());
				textToday.setText(sumInfo.getToday());
				textSpecial.setText(sumInfo.getSpecial());
				textTopic.setText(sumInfo.getTopic());
				// If the user has already joined, the drawable is removed, the text reads joined,
				// and no click handler is set. Otherwise a tap checks login first.
				if (sumInfo.isAdd()) {
					add.setCompoundDrawables(null, null, null, null);
					add.setText(" 已加入");
				} else {
					add.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// An empty UserID counts as not logged in: a toast shows and
							// UsernameLogin opens. Otherwise the join request goes out with code
							// 2.
							if (spf.getString("UserID", "").equals("") || spf.getString("UserID", "") == null) {
								Toast.makeText(
										getActivity(),
										"没有登录", Toast.LENGTH_LONG).show();
								startActivity(new Intent(
										getActivity(),
										UsernameLogin.class));
							} else {
								manager.request(creatParamsJoin(), 2);
							}
						}
					});
				}

				// The sub-board icon shows only when the board has sub-boards, matching the listT
				// parsing in onCreate.
				if (info.getThree().equals("[]")) {
					more.setVisibility(View.GONE);
				} else {
					more.setVisibility(View.VISIBLE);
					more.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							View username = LayoutInflater.from(
									getActivity())
									.inflate(
											R.layout.layout_lun_more,
											null);

							ListView listviewdia = (ListView) username
									.findViewById(R.id.listview);
							listviewdia.setAdapter(new MyAdapterMore());
							listviewdia.setDividerHeight(0);

							// The popup is built on the first tap, four times as wide as the icon,
							// and later taps toggle it. Outside touches dismiss it only when a
							// background drawable is set, so one is set.
							if (null == popupWindow) {
								popupWindow = new PopupWindow(
										username,
										more.getWidth() * 4,
										ViewGroup.LayoutParams.WRAP_CONTENT, true);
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
											// Opens the chosen sub-board with listT's BoardID at
											// that row as ID, and passes parentName on.
											Intent intent = new Intent(
													getActivity(),
													BbsLunQunActivity.class);
											intent.putExtra(
													"ID",
													listT
															.get(position)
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

				// Age of the last reply measured against date. Example: with date 12:00:00 and a
				// reply at 10:30:15, the age is 5,385,000 ms, so day 0, hour 1, min 29 and s 45,
				// shown as 1小时前.
				long longi = lastime == null ? 0 : date.getTime() - lastime.getTime();
				long day = longi / (24 * 60 * 60 * 1000);
				long hour = (longi / (60 * 60 * 1000) - day * 24);
				long min = ((longi / (60 * 1000)) - day * 24 * 60 - hour * 60);
				long s = (longi / 1000 - day * 24 * 60 * 60 - hour * 60 * 60
						- min * 60);

				// An unparsable time is shown raw. An age of a day or more shows the first ten
				// characters, the date part. Otherwise the largest non-zero unit among hours,
				// minutes and seconds is shown.
				if (lastime == null) {
					holder.time.setText(data.get(position - 1).getLastTime());
				} else if (day > 0){
					holder.time.setText(data.get(position - 1).getLastTime()
							.substring(0, 10));
				} else if (hour > 0) {
					holder.time.setText(hour + "小时前");
				} else if (min > 0) {
					holder.time.setText(min + "分钟前");
				} else{
					holder.time.setText(s + "秒前");
				}
				holder.number.setText(data.get(position - 1).getReply());
				String images = data.get(position - 1).getImages();
				if (images != null && !images.equals("")) {
					holder.images.setVisibility(View.VISIBLE);
					// Image URLs arrive joined by "|". Each piece goes into the matching child of
					// holder.images; pieces past its last ImageView are not shown.
					String[] temp = images.split("\\|");
					for (int i = 0; i < temp.length && i < holder.images.getChildCount(); i++) {
						ImageView iv = (ImageView) holder.images.getChildAt(i);
						iv.setVisibility(View.VISIBLE);
						// With a single URL, "s.j" and "m.j" in it become ".j" before loading;
						// with several, each URL is loaded as given. These loads pass no display
						// options.
						if (temp.length == 1) {
							loader.displayImage(temp[i].replace("s.j", ".j")
									.replace("m.j", ".j"), iv);
						} else{
							loader.displayImage(temp[i], iv);
						}
					}
				} else{
					holder.images.setVisibility(View.GONE);
				}
			}
			return view;
		}
	}

	private class MyAdapterMore extends BaseAdapter {

		@Override
		public int getCount() {
			// Rows mirror listT, so popup row n opens listT.get(n).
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
			// Each row reads as its index, "F:" and the sub-board name, e.g. "0F:" before the
			// first name.
			text.setText(position + "F:" + listT.get(position).getBoardName());

			return view;
		}

	}
}
