/*
 * Shows one board's paginated list of special activities, with a board header row on top and a
 * sub-board popup. onCreate reads the board, counts and parent name from the arguments, sends the
 * first page request through SocketManager2, and parses any sub-boards. Replies come back to
 * MyHandler, which sorts them by msg.what: 0 for list pages, 2 for the join call, and -1/-2 for
 * errors. The list view, top bar and pending move are static, so the static moveDown/moveUp, which
 * sibling fragments call, act on the most recently created view. Scrolling to the bottom asks for
 * the next page, and scrolling past the header tells the sibling fragments to follow.
 */
package com.zalteno.ccoocity.ui;

import android.content.Context;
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
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.bbs.BbsLunQuanActivity2;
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

/**
 * Also acts as the XListView pull listener, so onRefresh reloads page 1.
 */
public class BbsHuodongFregment extends ScanAllFrament implements XListView.IXListViewListener{

	/**
	 * The page number to request next, starting at 1. The scroll listener raises it before the
	 * reply arrives, and resetAfterError lowers it again on failure.
	 */
	private int page = 1;
	private int cityId;
	private SocketManager2 manager;
	
	/**
	 * Static so that moveDown/moveUp can reach the list without an instance; each onCreateView
	 * overwrites it.
	 */
	private static XListView listview;
	private static RelativeLayout topLay;
	private View footView;
	private SumInfo sumInfo;
	/**
	 * Sent to the server as the page size, and also used as the row count at which paging and the
	 * footer start.
	 */
	private static final int pageSize = 20;
	/**
	 * True while a next-page request is outstanding; it stops repeated idle events from sending
	 * the same page twice.
	 */
	private boolean request = false;
	/**
	 * Set by onRefresh. When true, the next page reply clears data before parsing, so page 1
	 * replaces the old rows instead of being appended.
	 */
	private boolean isRefresh = false;
	/**
	 * Set once any page reply has been handled. onCreateView uses it when the reply came in before
	 * the view was built.
	 */
	private boolean isGet = false;
	/**
	 * Set in onDestroy; both the handler and parserResult drop replies once it is set.
	 */
	private boolean isDes = false;
	/**
	 * Pending scroll request: 0 for none, 1 for down and 2 for up. sendmessage consumes it and
	 * resets it to 0.
	 */
	private static int move = 0;
	/**
	 * Activities gathered across all loaded pages. Adapter row i shows data.get(i - 1).
	 */
	private ArrayList<SpecialInfo> data = new ArrayList<SpecialInfo>();
	private LinearLayout layout;
	private BbsInfo info;

	private BaseAdapter adapter;
	private Button one;
	private Button two;
	private PopupWindow popupWindow;
	private Button three;
	/**
	 * Sub-boards parsed from the board's "three" JSON; they feed the popup list.
	 */
	private List<BbsInfo> listT;
	private String parentName;
	private SharedPreferences spf;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Built at field initialisation, so it already exists when onCreate hands it to
	 * SocketManager2.
	 */
	private MyHandler handler = new MyHandler(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loader = ImageLoader.getInstance();
		if(!loader.isInited()){
			loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		}
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.bg_loading)
		.showImageForEmptyUri(R.drawable.bg_loading)
		.showImageOnFail(R.drawable.bg_loading)
		.cacheInMemory()
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		// The arguments must hold "info" and "sum"; later code dereferences both without null
		// checks.
		info = (BbsInfo) (getArguments().getSerializable("info"));
		sumInfo = (SumInfo) getArguments().getSerializable("sum");
		parentName = getArguments().getString("parent");
		spf = getActivity().getSharedPreferences("loginuser", Context.MODE_PRIVATE);
		cityId = new PublicUtils(getActivity().getApplicationContext()).getCityId();
		manager = new SocketManager2(handler);
		// The first page request goes out here, before any view exists, which is why onCreateView
		// checks isGet.
		String params = creatParams(page);
		manager.request(params, 0);
		listT = new ArrayList<BbsInfo>();
		adapter = new MyAdapter();
		// "[]" marks a board with no sub-boards. This is a plain text comparison, so any other
		// text is handed to the JSON parser.
		if(!info.getThree().equals("[]")){
			paresrThree(info.getThree());
		}
	}

	@Override
	public void sendmessage() {
		if(move==1){
			listview.setSelection(3);
		}
		if(move==2){
			listview.setSelection(0);
		}
		move=0;
	}
	/**
	 * Records a downward move for sendmessage. It scrolls right away only while the top bar exists
	 * and is hidden, meaning this list still shows its header area.
	 */
	public static void moveDown(){
		move=1;
		if(topLay!=null&&topLay.getVisibility()!=View.VISIBLE){
			listview.setSelection(3);
		}
	}
	
	/**
	 * Records an upward move and, once a view exists, jumps straight to the top.
	 */
	public static void moveUp(){
		move=2;
		if(topLay!=null){
			listview.setSelection(0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bbs_huodong, container,false);
		listview = (XListView) v.findViewById(R.id.list_huodong);
		layout = (LinearLayout) v.findViewById(R.id.layout_load);
		// The first reply may already have been handled. In that case the loading panel is hidden,
		// and an empty result gets the "no more" footer at once.
		if(isGet){
			layout.setVisibility(View.GONE);
			if(data.size()==0){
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
		one.setBackgroundResource(R.drawable.bbs_lun_button_befor);
		two.setBackgroundResource(R.drawable.bbs_lun_button_befor);
		three.setBackgroundResource(R.drawable.bbs_lun_button_after);
		one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BbsLunQunActivity.MoveOne();
			}
		});
		two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BbsLunQunActivity.MoveTwo();
			}
		});
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// load the next page once the list rests at its last row
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& data.size() >= pageSize) {
					addFootView();
					if (view.getLastVisiblePosition()==(view.getCount()-1) && !request) {
						request = true;
						footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
						footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
						// page advances before the response arrives and is moved back if the
						// request fails.
						page++;
						String params = creatParams(page);
						manager.request(params, 0);
					}
				}
				// When the first visible position is anything other than 0 or 1, the header has
				// scrolled away. The sibling fragments are then told to move down as well;
				// otherwise they move up.
				if(view.getFirstVisiblePosition()!=1&&view.getFirstVisiblePosition()!=0){
					BbsZhutiFragment.moveDown();
					BbsHuiyuanFragment.moveDown();
				}else{
					BbsZhutiFragment.moveUp();
					BbsHuiyuanFragment.moveUp();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Shows the fixed top bar only while the header row is off screen, so the tab
				// buttons stay reachable.
				if(view.getFirstVisiblePosition()!=1&&view.getFirstVisiblePosition()!=0){
					topLay.setVisibility(View.VISIBLE);
				}else{
					topLay.setVisibility(View.GONE);
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions 0 and 1 come before the activities, so the activity index is arg2 - 2.
				// Position data.size() + 2 is the row after the last activity, where the footer
				// sits, and is ignored. With 3 activities, positions 2, 3 and 4 open data 0, 1 and
				// 2, and position 5 does nothing.
				if(arg2 > 1 && arg2 != data.size() + 2){
					Intent intent = new Intent(getActivity(), AppWebActivity2.class);
					intent.putExtra("url", Tools.getUrlApp(cityId) +"/bbs/zthdshow.aspx?id="+data.get(arg2-2).getSpecoalID());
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

	@Override
	public void onRefresh() {
		isRefresh = true;
		onLoad();
		page = 1;
		String params = creatParams(page);
		manager.request(params, 0);
	}

	/**
	 * Stamps the pull header with the current date and time, down to seconds.
	 */
	private void onLoad() {
		Date time = new Date();
		String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString(); 
		listview.setRefreshTime(strtime);
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Only a failed next-page request lowers page. For example, a scroll from page 2 sets request
	 * and page 3; an error brings page back to 2 and clears request, so the next idle stop at the
	 * bottom asks for page 3 again. A failed refresh leaves page at 1 and only stops the pull
	 * animation.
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
	 * Adds the footer only once. Later calls reuse footView, whose loading and "full" children the
	 * scroll listener toggles.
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
	 * Same as addFootView, but the footer starts in its "no more items" state. It is used when a
	 * page comes back empty.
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

	/**
	 * Removes the footer only when exactly one is attached, so a later addAllFootView can put in
	 * the "full" version.
	 */
	private void removeFootView() {
		if (listview.getFooterViewsCount() == 1) {
			listview.removeFooterView(footView);
		}
	}

	/**
	 * Builds the list request for one page. boardID must be a decimal integer string, since
	 * Integer.parseInt throws on anything else. The JSON is wrapped by Parameter.createnewsParam
	 * under the method name "PHSocket_GetZthdInfoList".
	 */
	private String creatParams(int page) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("classID",0);
			jo.put("categoryID",0);
			jo.put("boardID", Integer.parseInt(info.getBoardID()));
			jo.put("curPage", page);
			jo.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetZthdInfoList", jo);
		return params;
	}
	
	/**
	 * Builds the join request from the saved login preferences; any missing key is sent as an
	 * empty string.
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
		String params = Parameter.createnewsParam(
				"PHSocket_SetUserJoinBoard", jo);
		return params;
	}

	/**
	 * Appends one page of activities to data. A null result still sets isGet but leaves request
	 * unchanged.
	 */
	private void parserResult(String result) {
		if(isDes){
			return;
		}
		isGet = true;
		if (result != null) {
			request = false;
			try {
				JSONObject newsobject = new JSONObject(result);
				// getString throws when "ServerInfo" is missing; the catch below then removes the
				// footer.
				if (newsobject.getString("ServerInfo") != null) {
					JSONArray newsarray = newsobject.optJSONArray("ServerInfo");
					// A missing or empty array means there are no more pages, so the footer
					// switches to its "full" state.
					if (newsarray != null&& newsarray.length() > 0) {
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray.optJSONObject(i);
							long ZTID = specialinfo.optLong("ZTID");
							String Title = specialinfo.optString("Title");
							String Image = specialinfo.optString("Image");
							String ClassType = specialinfo.optString("ClassType");
							String Hit = specialinfo.optString("Hit");
							String AddTime = specialinfo.optString("AddTime");
							String StartTime = specialinfo.optString("StartTime");
							String EndTime = specialinfo.optString("EndTime");
							String OtherID = specialinfo.optString("OtherID");
							String Editor = specialinfo.optString("Editor");
							SpecialInfo ni = new SpecialInfo( ZTID,Title, Image, ClassType, Hit, AddTime, StartTime, EndTime, OtherID, Editor);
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
	
	/**
	 * Turns the sub-board JSON array into BbsInfo entries. Each entry takes the current board's
	 * name as its first field and "[]" as its own sub-board list, and missing fields become ""
	 * through optString.
	 */
	private void paresrThree(String Three){

			try {
				JSONArray array = new JSONArray(Three);
				for(int k =0;k<array.length();k++){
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
					BbsInfo info1 = new BbsInfo(info.getBoardName(), Icon1, Describe1, BoardID1, ParentID1, BoardName1, TopicNum1, TotalNu1, IsSpecial1, TheType1, IndexSort1,"[]");
					listT.add(info1);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}


	/**
	 * Holds the fragment only weakly, so pending replies do not keep it alive. Messages are
	 * dropped once the fragment is collected or destroyed.
	 */
	private static class MyHandler extends Handler {

		WeakReference<BbsHuodongFregment> ref;

		public MyHandler(BbsHuodongFregment fragment) {
			super();
			this.ref = new WeakReference<BbsHuodongFregment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			BbsHuodongFregment fragment = ref.get();
			if (fragment != null) {
				if (fragment.isDes) {
					return;
				}
			} else {
				return;
			}
			switch (msg.what) {
			case -1:
				fragment.layout.setVisibility(View.GONE);
				fragment.resetAfterError();
				Toast.makeText(
						fragment.getActivity().getApplicationContext(),
						"网络连接错误", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				fragment.layout.setVisibility(View.GONE);
				fragment.resetAfterError();
				Toast.makeText(
						fragment.getActivity().getApplicationContext(),
						"网络连接不稳定", Toast.LENGTH_SHORT).show();
				break;
			// Reply to the join request, sent with code 2. "Success" in MessageList.message shows
			// the "application submitted" toast; any other text is shown to the user as it is.
			case 2:
				String result = (String) msg.obj;
				try {
					JSONObject newsobject = new JSONObject(result);
					String state = newsobject.getJSONObject("MessageList").getString("message");
					if(state.equals("Success")){
						Toast.makeText(fragment.getActivity(), "用户已提交申请", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(fragment.getActivity(), state, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
					break;
			case 0:
				fragment.layout.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				// A refresh reply replaces the list: data is cleared here, before parserResult
				// appends page 1.
				if (fragment.isRefresh) {
					fragment.data.clear();
					listview.stopRefresh();
					fragment.isRefresh = false;
				}
				String result1 = (String) msg.obj;
				fragment.parserResult(result1);
				break;
			default:
				break;
			}

		}
	}

	private class MyAdapter extends BaseAdapter {
		// row 0 is the board header, the activities follow it
		@Override
		public int getCount() {
			// An empty list still reports one row, so the header shows before any activity
			// arrives.
			return data.size() == 0 ? 1 : (data.size() + 1);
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			SpecialHolder holder = null;
			View v;
			// Rows are inflated again on every call and convertView is not reused, so the header
			// is rebuilt, with fresh listeners, each time it is drawn.
			if (position == 0) {
				v = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.bbs_head_luntan, null);
				ImageView imageHead = (ImageView) v.findViewById(R.id.iv);
				TextView textTitle = (TextView) v.findViewById(R.id.head_title);
				TextView textToday = (TextView) v.findViewById(R.id.TodaySum);
				TextView textSpecial = (TextView) v.findViewById(R.id.SpecialSum);
				TextView textTopic = (TextView) v.findViewById(R.id.TopicSum);
				TextView add = (TextView) v.findViewById(R.id.btn);
				Button zhuti = (Button) v.findViewById(R.id.btn_zhuti);
				Button huiyuan = (Button) v.findViewById(R.id.btn_huiyuan);
				Button huodong = (Button) v.findViewById(R.id.btn_huodong);
				final ImageView more = (ImageView) v.findViewById(R.id.btn_more);
				zhuti.setBackgroundResource(R.drawable.bbs_lun_button_befor);
				zhuti.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BbsLunQunActivity.MoveOne();
					}
				});
				huiyuan.setBackgroundResource(R.drawable.bbs_lun_button_befor);
				huiyuan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BbsLunQunActivity.MoveTwo();
					}
				});
				huodong.setBackgroundResource(R.drawable.bbs_lun_button_after);
				// An empty icon URL uses the bundled board icon instead of the image loader.
				if(info.getIcon().equals("")){
					imageHead.setImageResource(R.drawable.bbs_icon);
				}else{
					loader.displayImage(info.getIcon(),imageHead,options);
				}
				textTitle.setText(info.getBoardName());
				textToday.setText(sumInfo.getToday());
				textSpecial.setText(sumInfo.getSpecial());
				textTopic.setText(sumInfo.getTopic());
				// A member sees " 已加入" with no icon and no click handler. Anyone else gets a join
				// button, which needs a saved UserID and otherwise opens the login screen.
				if(sumInfo.isAdd()){
					add.setCompoundDrawables(null, null, null, null);
					add.setText(" 已加入");
				}else{
					add.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							if(spf.getString("UserID", "").equals("") || spf.getString("UserID", "") ==null ){
								Toast.makeText(getActivity(), "没有登录", Toast.LENGTH_LONG).show();
								startActivity(new Intent(getActivity(),UsernameLogin.class));
							}else{
								// Code 2 sends the reply to handler case 2 instead of the list
								// parser.
								manager.request(creatParamsJoin(), 2);
							}
						}
					});
				}
				// The "more" button appears only when the board has sub-boards, matching the parse
				// done in onCreate.
				if(info.getThree().equals("[]")){
					more.setVisibility(View.GONE);
				}else{
					more.setVisibility(View.VISIBLE);
					more.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							View username = LayoutInflater.from(getActivity()).inflate(R.layout.layout_lun_more, null);
							ListView listviewdia = (ListView) username.findViewById(R.id.listview);
							listviewdia.setAdapter(new MyAdapterMore());
							listviewdia.setDividerHeight(0);
							// The popup is created on the first click with four times the button's
							// width and then reused. Each later click toggles it between shown and
							// dismissed.
							if(popupWindow==null){
								popupWindow = new PopupWindow(username, more.getWidth()*4, ViewGroup.LayoutParams.WRAP_CONTENT, true);
								popupWindow.setOutsideTouchable(true);
								popupWindow.setBackgroundDrawable(new BitmapDrawable());
								popupWindow.setFocusable(true);  
							}
							if(!popupWindow.isShowing()){
								popupWindow.showAsDropDown(more,0,8);
							}else{
								popupWindow.dismiss();
							}
							listviewdia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Opens the chosen sub-board, passing its board ID and this
									// board's parent name.
									Intent intent = new Intent(getActivity(),BbsLunQuanActivity2.class);
									intent.putExtra("ID", listT.get(position).getBoardID());
									intent.putExtra("parent", parentName);
									startActivity(intent);
								}
							});
						}

					});
				}
			} else {
				holder = new SpecialHolder();
				v = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.special_item, null);
				holder.image_special_image = (ImageView) v.findViewById(R.id.image);
				holder.text_special_ingState = (TextView) v.findViewById(R.id.special_item_ing_state);
				holder.text_special_startState = (TextView) v.findViewById(R.id.special_item_start_state);
				holder.text_special_startTime = (TextView) v.findViewById(R.id.special_item_start_time);
				holder.text_special_ingNumber = (TextView) v.findViewById(R.id.special_item_ing_number);
				holder.text_special_title = (TextView) v.findViewById(R.id.content);
				v.setTag(holder);
				holder.text_special_title.setText(data.get(position-1).getTitle());
				holder.text_special_startTime.setText(data.get(position-1).getStartTime());
				// ClassType "0" rows show a time and a hit count ("时间：" and "关注："). Every other
				// type shows start and end times ("开始：" and "结束：").
				if(data.get(position-1).getClassType().equals("0")){
					holder.text_special_startState.setText("时间：");
					holder.text_special_ingState.setText("关注：");
					holder.text_special_ingNumber.setText(data.get(position-1).getHit());
				}else{
					holder.text_special_startState.setText("开始：");
					holder.text_special_ingState.setText("结束：");
					holder.text_special_startTime.setText(data.get(position-1).getStartTime());
					holder.text_special_ingNumber.setText(data.get(position-1).getEndTime());
				}
				// With an empty image URL the loader is skipped, and the ImageView keeps whatever
				// the item layout defines.
				if(!data.get(position-1).getImage().equals("")){
					loader.displayImage(data.get(position-1).getImage(), holder.image_special_image,options);
				}
			}
			return v;
		}
	}
	
	/**
	 * Holds one activity row's views. It is set as the row's tag but is not read back, because
	 * rows are not reused.
	 */
	private class SpecialHolder {
		ImageView image_special_image;
		TextView text_special_startState;
		TextView text_special_startTime;
		TextView text_special_ingNumber;
		TextView text_special_ingState;
		TextView text_special_title;
	}
	/**
	 * Feeds the sub-board popup, one row per listT entry in parse order.
	 */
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
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_lun_more, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			// Each label is the zero-based index, "F:" and the board name; for example, the first
			// entry reads "0F:" followed by its name.
			text.setText(position+"F:"+listT.get(position).getBoardName());
			return view;
		}
	}
}
