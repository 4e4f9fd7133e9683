/*
 * Shows one forum board as a pull-to-refresh list: a header row with the board's icon, name,
 * counters, join button and a popup of sub-boards, followed by the board's topics fetched twenty
 * at a time. Requests go out through SocketManager2 with a code (0 for a topic page, 2 for
 * joining) and come back as messages to MyHandler. MyHandler clears old topics on refresh, parses
 * topics into data and refreshes MyAdapter, or rolls back paging state on the error codes -1 and
 * -2. Paging is driven by the scroll listener together with page, request and isRefresh. The list
 * and floating button bar sit in static fields so sibling board tabs can scroll this list through
 * moveUp, moveDown and sendmessage.
 */
package com.zalteno.ccoocity.ui;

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

public class BbsZhutiFragment extends ScanAllFrament implements XListView.IXListViewListener {

	private View footView;
	private LinearLayout layout_load;
	private String parentName;
	private int cityId;
	/**
	 * Static so the static moveDown/moveUp can reach them; they hold the views of whichever
	 * instance last ran onCreateView or onResume. The topics are each instance's own.
	 */
	private static XListView list;
	private List<TiebaInfo> data;//用来存帖吧主题的数据
	private XListView ownList;
	private RelativeLayout ownTopLay;
	private List<BbsInfo> listT;//用来存一些POPUPWINDOW第三行的帖吧
	private MyHandler handler = new MyHandler(this);
	private SocketManager2 manager;
	MyAdapter adapterTie;
	private int num = 0;
	/**
	 * Set in onDestroy; the handler and parser check it so replies arriving after destruction
	 * never touch views.
	 */
	private boolean isdes = false;
	/**
	 * True while a next-page request is in flight; blocks duplicate requests from repeated idle
	 * scroll events and tells resetAfterError to undo the page increment.
	 */
	private boolean request = false;
	/**
	 * True between onRefresh and its reply, so the reply first clears data and stops the refresh
	 * animation.
	 */
	private boolean isRefresh = false;
	private final static int pageSize = 20;
	/**
	 * 1-based page sent as curPage; onRefresh resets it to 1.
	 */
	private int page = 1;
	private BbsInfo info;
	private SumInfo sumInfo;
	private ImageLoader loader;
	private DisplayImageOptions options;
	SimpleDateFormat df;
	/**
	 * Taken once in onCreate; the relative reply times in the rows are measured from this moment,
	 * not from when a row is drawn.
	 */
	private Date date;
	SharedPreferences spf;
	private PopupWindow popupWindow;
	private static RelativeLayout topLay;
	private Button one,two,three;
	/**
	 * Pending jump set by moveDown (1) or moveUp (2) and consumed by sendmessage, which resets it
	 * to 0.
	 */
	private static int move = 0;// 按钮组的移动判断？

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loader = ImageLoader.getInstance();// 获取实例
		// ImageLoader is a process-wide singleton; initialize it with defaults only if nothing has
		// done so yet.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration
					.createDefault(getActivity()));
		}

		// Stub, empty-URI and failure cases all show bg_loading; RGB_565 uses two bytes per pixel
		// instead of four.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.bg_loading).showImageOnFail(R.drawable.bg_loading)
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		
		manager=new SocketManager2(handler);
		// Arguments must carry "info" (the board), "sum" (its counters) and "parent"; a missing
		// info or sum fails at first use.
		info=(BbsInfo) getArguments().get("info");
		sumInfo=(SumInfo) getArguments().get("sum");
		parentName=getArguments().getString("parent");
		data=new ArrayList<TiebaInfo>();
		listT=new ArrayList<BbsInfo>();
		cityId=new PublicUtils(getActivity().getApplicationContext()).getCityId();
		df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		date=new Date();
		spf=getActivity().getSharedPreferences("loginuser", getActivity().MODE_PRIVATE);
		
		// A board whose sub-board JSON is exactly "[]" skips parsing, and the header later hides
		// its more button.
		if (!info.getThree().equals("[]")) {
			paresrThree(info.getThree());
		}
		
		// Page 1 is requested as soon as the fragment is created; the reply comes back to the
		// handler as what 0.
		manager.request(creatParamsTie(page), 0);

		
	}
	/**
	 * Applies a jump queued by moveDown or moveUp: 1 selects row 3, 2 selects row 0, then move is
	 * cleared so the jump runs once.
	 */
	@Override
	public void sendmessage() {
		if (move == 1) {
			list.setSelection(3);
		}
		if (move == 2) {
			list.setSelection(0);
		}
		move = 0;
	}
	/**
	 * Called by a sibling tab whose list scrolled past its header. If this list's bar is hidden
	 * (still near the top) it jumps to row 3 so its header is scrolled away too; move stays 1 for
	 * sendmessage either way.
	 */
	public static void moveDown() {
		move = 1;
		if (topLay.getVisibility() != View.VISIBLE) {
			list.setSelection(3);
		}
	}
	/**
	 * Mirror of moveDown: when the sibling is back at its top and this bar is showing, jump to row
	 * 0; move records 2.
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
		isdes=true;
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
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		IntentFilter filter = null;
		filter = new IntentFilter("com.zalteno.ccoocity.receiver.action.addapp");

		View v=inflater.inflate(R.layout.bbs_list_layout, container,false);
		layout_load=(LinearLayout) v.findViewById(R.id.layout_load);
		// When the view is rebuilt after topics were already loaded, no reply will hide the
		// loading layout, so hide it here.
		if (data.size()>0) {
			layout_load.setVisibility(View.GONE);
		}
		list=(XListView) v.findViewById(R.id.list_zhuti);
		topLay=(RelativeLayout)v.findViewById(R.id.top_layout);
		// Keep this instance's own views so onResume can hand them back to the static fields.
		ownList = list;
		ownTopLay = topLay;
		one=(Button)v.findViewById(R.id.btn_one);
		two=(Button)v.findViewById(R.id.btn_two);
		three=(Button)v.findViewById(R.id.btn_three);
		one.setText("最新主题");
		two.setText("会员");
		three.setText("活动");
		two.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BbsLunQunActivity.MoveTwo();
			}
		});
		three.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BbsLunQunActivity.MoveThree();
			}
		});
		adapterTie=new MyAdapter();
		list.setAdapter(adapterTie);
		list.setXListViewListener(this);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				// Only when scrolling stops: with at least a full page (20) loaded, ensure a
				// loading footer and, if the last row is visible and nothing is pending, fetch
				// page+1; with fewer than 20 topics there are no more pages, so the tv_full footer
				// is shown. E.g. 15 topics show tv_full at once; 20 topics scrolled to the end
				// request page 2.
				if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (data.size()>=pageSize) {
						addFootView();
						if (view.getLastVisiblePosition()==view.getCount()-1) {
							if (request==false) {
								request=true;
								
								footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
								footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
								page++;
								String params=creatParamsTie(page);
								manager.request(params, 0);
							}
						}					
					}else {
						addAllFootView();
					}
				} 
				// Tell both sibling tabs whether this list is at its top (first visible row 0 or
				// 1) so their lists follow.
				if (view.getFirstVisiblePosition() == 1||view.getFirstVisiblePosition() == 0) {
						BbsHuodongFregment.moveUp();
						BbsHuiyuanFragment.moveUp();
					} else {
						BbsHuodongFregment.moveDown();
						BbsHuiyuanFragment.moveDown();
					}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The floating button bar appears only once the in-list header row, which carries
				// the same buttons, has scrolled out of view.
				if (view.getFirstVisiblePosition() == 1||view.getFirstVisiblePosition() == 0) {
					topLay.setVisibility(View.GONE);
				} else {
					topLay.setVisibility(View.VISIBLE);
				}
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int i,
					long id) {
				// The board header sits at list position 1 and topics start at 2, so position 2
				// maps to data.get(0); position data.size()+2 is the footer, e.g. 22 with 20
				// topics, and is ignored.
				if (i>1&&i!=data.size()+2) {
					Intent intent=new Intent(getActivity(),BbsTieInformation.class);
					// The topic ID string must be numeric, or parseInt throws.
					intent.putExtra("id", Integer.parseInt(data.get(i-2).getID()));
					intent.putExtra("finsih", 1);
					startActivity(intent);
				}
			
			}
		});
		
		return v ;
	}
	/**
	 * Builds the PHSocket_GetBBSTopicList request for one page of this board, with flag sent as
	 * the constant 2. A non-numeric board ID throws NumberFormatException, which the JSONException
	 * catch does not handle.
	 */
	private String creatParamsTie(int page) {
		JSONObject jo=new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("flag", 2);
			jo.put("boardID", Integer.parseInt(info.getBoardID()));
			jo.put("curPage", page);
			jo.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params=Parameter.createnewsParam("PHSocket_GetBBSTopicList", jo);
		return params;
	}
	/**
	 * Builds the join request from the login preferences; any missing value is sent as an empty
	 * string.
	 */
	private String creatParamsJoin() {
		JSONObject jo=new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("boardID", Integer.parseInt(info.getBoardID()));
			jo.put("userName", spf.getString("UserName", ""));
			jo.put("usiteID", spf.getString("uSiteID",""));
			jo.put("roleName", spf.getString("RoleName",""));
			jo.put("roleImg", spf.getString("RoleImg",""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params=Parameter.createnewsParam("PHSocket_SetUserJoinBoard", jo);
		return params;
	}
	/**
	 * Appends one page of topics to data; an empty or absent ServerInfo array means no more pages,
	 * so the loading footer is swapped for the tv_full one. A missing ServerInfo key or bad JSON
	 * lands in the catch, which removes the footer. The adapter is notified on every path, a null
	 * result included.
	 */
	private void parserResultTie(String result) {
		if (isdes==false) {
			if (result!=null) {
				// Clears the in-flight flag so the next bottom scroll may request another page.
				request=false;
				try {
					JSONObject newsobject = new JSONObject(result);
					if (newsobject.getString("ServerInfo")!=null) {
						JSONArray newsarray=newsobject.optJSONArray("ServerInfo");
						if(newsarray!=null&&newsarray.length()>0) {					
							for (int i = 0; i < newsarray.length(); i++) {
								JSONObject specialinfo = newsarray.optJSONObject(i);
								String ID=specialinfo.optString("TopicID");
								String Title=specialinfo.optString("Title");
								String Role=specialinfo.optString("Role");
								String Reply=specialinfo.optString("Reply");
								String LastTime=specialinfo.optString("ReplyTime");
								String Tbody=specialinfo.optString("Tbody");
								String Images=specialinfo.optString("Images");
								TiebaInfo info=new TiebaInfo(ID, Title, Role, Reply, LastTime,Tbody,Images);
								
								data.add(info);
							}
						} else {
							removeFootView() ;
							addAllFootView();
						}	
					}
				} catch (JSONException e1) {
					removeFootView();
					e1.printStackTrace();
				}
			}
			adapterTie.notifyDataSetChanged();

			if (num>=2) {
				layout_load.setVisibility(View.GONE);
			}
		}
	}
	//解析三行的帖吧
	private void paresrThree(String Three) {
		// Each entry becomes a BbsInfo carrying the current board's name as its first value and
		// "[]" for its own sub-boards, so the popup lists one level only. On malformed JSON,
		// entries parsed before the error stay in listT.
		try {
			JSONArray array=new JSONArray(Three);
			for (int k = 0; k < array.length(); k++) {
				JSONObject obJsonObject = array.optJSONObject(k);
				String BoardID1 = obJsonObject.optString("BoardID");
				String Describe1 = obJsonObject.optString("Describe");
				String Icon1=obJsonObject.optString("Icon");
				String ParentID1=obJsonObject.optString("ParentID");
				String BoardName1=obJsonObject.optString("BoardName");
				String TopicNum1=obJsonObject.optString("TopicNum");
				String TotalNu1=obJsonObject.optString("TotalNu");
				String IsSpecial1=obJsonObject.optString("IsSpecial");	
				String TheType1=obJsonObject.optString("TheType");
				String IndexSort1=obJsonObject.optString("IndexSort");	
				
				BbsInfo info1=new BbsInfo(info.getBoardName(), Icon1,
						Describe1, BoardID1, ParentID1, BoardName1, TopicNum1,
						TotalNu1, IsSpecial1, TheType1, IndexSort1,"[]");
				listT.add(info1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds the loading footer at most once; inflating again would stack a second footer.
	 */
	private void addFootView() {
		if (list.getFooterViewsCount()==0) {
			footView=LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.footview, null);
			list.addFooterView(footView);
		}
	}
	/**
	 * Same single-footer rule, but the footer shows tv_full instead of the ll_load spinner.
	 */
	private void addAllFootView() {
			if (list.getFooterViewsCount()==0) {
				footView=LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.footview, null);
			footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
	    	footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
			list.addFooterView(footView);
		  }
	}
	/**
	 * A failed refresh just stops the refresh animation; a failed next-page load steps page back,
	 * e.g. page 3 fails so page returns to 2, and the next bottom scroll asks for page 3 again.
	 */
	private void resetAfterError() {
		if (isRefresh) {
			list.stopRefresh();
			isRefresh=false;
		} else if (request) {
			page--;
		}
		request=false;
	}
	/**
	 * Only removes when exactly one footer is attached, the most addFootView and addAllFootView
	 * allow.
	 */
	private void removeFootView() {
		if (list.getFooterViewsCount()==1) {
			list.removeFooterView(footView);
		}
	}
	

	
	@Override
	 public void onRefresh() {
		 // With isRefresh set, the reply handler clears data before parsing page 1, so old topics
		 // are replaced rather than duplicated.
		 isRefresh=true;
		 onLoad();
		 page = 1;
		 String params=creatParamsTie(page);
		 manager.request(params, 0);
	}
	
	/**
	 * Paging comes from the scroll listener, so XListView's load-more callback does nothing.
	 */
	@Override
	 public void onLoadMore() {
		 
	} 
	 /**
	  * Stamps the refresh header with the current time, hours formatted as kk (1–24).
	  */
	 private void onLoad() {
	    	Date time=new Date();
	    	String strtime= DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			list.setRefreshTime(strtime);
	}
	 /**
	  * Holds the fragment through a WeakReference, so messages delivered after the fragment is
	  * collected are dropped instead of keeping it alive.
	  */
	 private static class MyHandler extends Handler{
	    	WeakReference<BbsZhutiFragment> ref;
	    	public MyHandler(BbsZhutiFragment fragment){
	    		ref=new WeakReference<BbsZhutiFragment>(fragment);
	    	}
	    	@Override
	    	public void handleMessage(Message msg) {
	    		BbsZhutiFragment fragment=ref.get();
	    		if (fragment!=null) {
	    		switch (msg.what) {
	    		// Topic page reply: hide the first-load spinner, clear old topics if this answers
	    		// a refresh, then parse.
	    		case 0:	
	    			if(fragment.isdes==false){
	    				fragment.layout_load.setVisibility(View.GONE);
	    			if (fragment.isRefresh) {
	    				 fragment.data.clear();
						 list.stopRefresh();
						 fragment.isRefresh=false;
					}
	    			String result = (String) msg.obj;
	    			fragment.parserResultTie(result);
	    			}
	    			break;
	    		// -1 and -2 are the two failure codes; both show a toast and undo paging or
	    		// refresh state through resetAfterError.
	    		case -1:
	    			if(fragment.isdes==false){
	    				fragment.layout_load.setVisibility(View.GONE);
	    				Toast.makeText(fragment.getActivity().getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
	    				fragment.resetAfterError();
	    			}
	    			break;
	    		case -2:
	    			if(fragment.isdes==false){	
	    				fragment.layout_load.setVisibility(View.GONE);
	    				Toast.makeText(fragment.getActivity().getApplicationContext(), "网络连接不稳定", Toast.LENGTH_SHORT).show();
	    				fragment.resetAfterError();
	    			}
	    			break;
	    			// Join reply: MessageList.message equals "Success" on acceptance; any other
	    			// text is shown to the user as is.
	    			case 2:
	    				if (fragment.isdes==false) {
	    					String resultjoin = (String) msg.obj;
	    					try {
	    						JSONObject joinjb=new JSONObject(resultjoin);
								String messageJoin=joinjb.getJSONObject("MessageList").getString("message");
								if(messageJoin.equals("Success")){
									Toast.makeText(fragment.getActivity(), "用户已提交申请", Toast.LENGTH_LONG).show();
								}else {
									Toast.makeText(fragment.getActivity(), messageJoin, Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}	
	    				}
	    				break;
	    		default:
	    	break;
	    		}
	    		}
	    	};	
	 }
	 /**
	  * Adapter row 0 is the board header and rows 1..n are topics at data index position-1; no
	  * rows are recycled, every call inflates a fresh view.
	  */
	 private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// With no topics only the header row exists; both branches amount to data.size()+1.
			if (data.size()==0) {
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
		public View getView(final int position, View v, ViewGroup parent) {
			ImageView head;
			TextView title;
			TextView today;
			TextView specail;
			TextView topic;
			TextView add;
			Button zhuti;
			Button huiyuan;
			Button huodong;
			ImageView more;
			ImageView iv;
			Holder holder1=new Holder();
			if (position==0) {

					v=LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.bbs_head_luntan, null);
					head=(ImageView) v.findViewById(R.id.iv);
					title=(TextView) v.findViewById(R.id.head_title);
					today=(TextView) v.findViewById(R.id.TodaySum);
					specail=(TextView) v.findViewById(R.id.SpecialSum);
					topic=(TextView) v.findViewById(R.id.TopicSum);
					add=(TextView) v.findViewById(R.id.btn);
					zhuti=(Button) v.findViewById(R.id.btn_zhuti);
					huiyuan=(Button) v.findViewById(R.id.btn_huiyuan);
					huodong=(Button) v.findViewById(R.id.btn_huodong);
					more=(ImageView)v.findViewById(R.id.btn_more);
					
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
					// An empty icon URL uses the bundled bbs_icon instead of loading.
					if (info.getIcon().equals("")) {
						head.setImageResource(R.drawable.bbs_icon);
					}else {
						loader.displayImage(info.getIcon(), head, options);
					}
					
					title.setText(info.getBoardName());
					today.setText(sumInfo.getToday());
					specail.setText(sumInfo.getSpecial());
					topic.setText(sumInfo.getTopic());
					// Already-joined boards show a plain label; otherwise the label becomes a join
					// button.
					if (sumInfo.isAdd()) {
						add.setCompoundDrawables(null, null, null, null);
						add.setText(" 已加入");
					} else {
						add.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// No stored UserID means not logged in: open the login screen
								// instead of sending the join request.
								if (spf.getString("UserID", "").equals("")
										|| spf.getString("UserID", "") == null
										) {
									Toast.makeText(getActivity(),
											"没有登录", Toast.LENGTH_LONG)
											.show();
									startActivity(new Intent(
											getActivity(),
											UsernameLogin.class));
								} else {
									// Sent with code 2 so the reply lands in the handler's join
									// branch.
									manager.request(creatParamsJoin(), 2);
								}
							}
						});
					}
					if (info.getThree().equals("[]")) {
						more.setVisibility(View.GONE);
					}else {
						more.setVisibility(View.VISIBLE);
						more.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								View username=LayoutInflater.from(getActivity()).inflate(R.layout.layout_lun_more, null);
								ListView listviewdia=(ListView) username.findViewById(R.id.listview);
								listviewdia.setAdapter(new MyAdapterMore());
								listviewdia.setDividerHeight(0);
								// The popup is built once and then reused, four times as wide as
								// the more button; each click toggles it between shown and
								// dismissed.
								if (popupWindow==null) {
									popupWindow=new PopupWindow(username, more.getWidth()*4, ViewGroup.LayoutParams.WRAP_CONTENT, true);
									popupWindow.setOutsideTouchable(true);
									// A background drawable is set so touches outside the popup
									// can dismiss it.
									popupWindow.setBackgroundDrawable(new BitmapDrawable());
									popupWindow.setFocusable(true);
								}		
								if (!popupWindow.isShowing()) {
									popupWindow.showAsDropDown(more, 0, 8);
								}else {
									popupWindow.dismiss();
								}			
								listviewdia.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view, int position,
											long id) {
										// The popup row position indexes listT directly, opening
										// that sub-board with the same parent name.
										Intent intent=new Intent(getActivity(),BbsLunQuanActivity2.class);
										intent.putExtra("ID",
												listT.get(position).getBoardID());
										intent.putExtra("parent", parentName);
										startActivity(intent);
									}
								});
							}
						});
					}
			} else {
				v=LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_bbs_item, null);
				holder1.title=(TextView) v.findViewById(R.id.tv_title);
				holder1.content=(TextView) v.findViewById(R.id.tv_content);
				holder1.from=(TextView) v.findViewById(R.id.tv_name);
				holder1.time=(TextView) v.findViewById(R.id.tv_time);
				holder1.number=(TextView) v.findViewById(R.id.tv_num);
				holder1.images=(LinearLayout) v.findViewById(R.id.ivs);
				holder1.title.setText(data.get(position-1).getTitle());
				holder1.content.setText(data.get(position-1).getTbody());
				holder1.from.setText(data.get(position-1).getRole());
				Date d=null;
				try {
					d=df.parse(data.get(position-1).getLastTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			
					// Age in milliseconds against date from onCreate, split into whole days, then
					// remaining hours, minutes and seconds. E.g. 7,500,000 ms gives day 0, hour 2,
					// min 5, s 0, shown as "2小时前".
					long longi=d==null?0:date.getTime()-d.getTime();
				long day=longi/(1000*3600*24);
				long hour=longi/(1000*3600)-24*day;
				long min=longi/(1000*60)-24*day*60-60*hour;
				long s=longi/1000-24*day*60*60-60*hour*60-60*min;
				
			// Unparseable times are shown raw; one day or older shows the first 10 characters, the
			// yyyy-MM-dd part.
			if (d==null) {
				holder1.time.setText(data.get(position-1).getLastTime());
			} else if (day>0) {						
				holder1.time.setText(data.get(position-1).getLastTime().substring(0, 10));
			} else {
				if (hour>0) {
					holder1.time.setText(hour+"小时前");
				}else {
				if (min>0) {
					holder1.time.setText(min+"分钟前");
				}else {
					holder1.time.setText(s+"秒前");
				}
				}
			}
			holder1.number.setText(data.get(position-1).getReply());
				String images1=data.get(position-1).getImages();
				if (images1==null||images1.equals("")) {
					holder1.images.setVisibility(View.GONE);
				}else {
					holder1.images.setVisibility(View.VISIBLE);
					// Image URLs are "|"-separated; piece i goes to the i-th child of the ivs
					// layout, which must have at least that many ImageView children.
					String[] temp=images1.split("\\|");
					for (int i = 0; i < temp.length; i++) {
						 iv=(ImageView) holder1.images.getChildAt(i);
						iv.setVisibility(View.VISIBLE);
						// A lone image has "s.j" and "m.j" rewritten to ".j" before loading;
						// several images load their URLs unchanged.
						if (temp.length==1) {
							loader.displayImage(temp[i].replace("s.j", ".j").replace("m.j", ".j"), iv);
						} else {
							loader.displayImage(temp[i], iv);
						}
					}

				}
			}
			return v;
		}
		 
	 }
	 /**
	  * Bundle of a topic row's views; a new one is made per getView call and never stored on the
	  * view.
	  */
	 private class Holder{
			TextView title;
			TextView content;
			TextView from;
			TextView time;
			TextView number;
			LinearLayout images;
	 }
	 /**
	  * Lists the parsed sub-boards in listT for the popup; each row reads position, "F:", then the
	  * board name, e.g. "0F:" plus the first name.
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
			public View getView(int position, View view, ViewGroup parent) {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_lun_more, null);
				TextView text = (TextView) view.findViewById(R.id.text);
				text.setText(position + "F:" + listT.get(position).getBoardName());
				return view;
			}

		}
}
