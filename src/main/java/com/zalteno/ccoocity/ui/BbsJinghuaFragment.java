/*
 * Shows one forum board's topic list as a paged, pull-to-refresh XListView whose first adapter row
 * is a board header with counts, an icon and a popup of sub-boards. onCreate parses the sub-boards
 * from the board's three string, then asks SocketManager2 for page 1. Replies come back through
 * MyHandler, which clears the list on a refresh and hands the JSON to parserResultTie to append
 * topics and redraw. Scrolling to the bottom with at least 20 topics loaded requests the next
 * page, and connection errors roll that page back. The list, the floating button bar and the topic
 * data are static so that moveUp and moveDown can reach them, and a scroll request made before any
 * topics exist is parked in ISMOVE until the next reply.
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

public class BbsJinghuaFragment extends ScanAllFrament implements XListView.IXListViewListener{
	/**
	 * Bar of three buttons that mirrors the header row's buttons; onScroll shows it only once the
	 * header rows have scrolled away.
	 */
	private static RelativeLayout topLay;
	private static XListView list;
	private static final int pageSize = 20;
	private View footView;//脚布局
	private BbsInfo info;
	private int cityId;
	/**
	 * Topics in display order; adapter row n (n ≥ 1) shows data.get(n-1). Static so moveDown can
	 * test for emptiness; set to null in onDestroy.
	 */
	private static List<TiebaInfo>  data;
	/**
	 * Sub-boards parsed by paresrThree; these are the rows of the popup built by MyAdapterMore.
	 */
	private List<BbsInfo> listT;
	private ImageLoader loader;
	private SumInfo sumInfo;
	private DisplayImageOptions options;
	/**
	 * Reference moment for the relative reply times, fixed when onCreate runs rather than when a
	 * row is drawn.
	 */
	private Date date;
	SimpleDateFormat df ;
	MyAdapter adapterTie;
	
	/**
	 * Set on the first handled reply, so a view built afterwards skips the loading panel.
	 */
	private boolean isGet=false;
	/**
	 * Set in onDestroy; MyHandler and parserResultTie ignore any reply that arrives after it.
	 */
	private boolean isdes=false;
	/**
	 * Also tells resetAfterError that the failed call was a load-more whose page must be stepped
	 * back.
	 */
	private boolean request=false;//判断是否在请求中
	private boolean isRefresh=false;//判断放开后是否进行了刷新
	/**
	 * Created on the first tap of the header's more icon and reused afterwards.
	 */
	private PopupWindow popupWindow;
	
	private Button one,two,three;
	
	private String parentName;
	
	//与版块fragment通信的变量
			private static boolean ISMOVE=false;
			/**
			 * Pending scroll: 1 from moveDown, 2 from moveUp, 0 when nothing is pending.
			 */
			private static int move=0;
			
			/**
			 * Replays the last moveDown or moveUp: 1 selects row 3, 2 selects row 0, then move is
			 * reset so it fires once.
			 */
			@Override
			public void sendmessage(){
				if (move==1) {
					list.setSelection(3);
				}
				if (move==2) {
					list.setSelection(0);
				}
				move=0;
			}
			
			//列表下移到帖子位置，无数据时等加载完成后再移动
			public static void moveDown(){
				move=1;
				// With no topics yet there is no row 3, so ISMOVE defers the selection until
				// parserResultTie has added rows.
				if (data==null) {
					ISMOVE=true;
				}
				if (data!=null&&data.size()==0) {
					ISMOVE=true;
				}
				// Jumps only while the floating bar is hidden, that is while the list still shows
				// its first two rows.
				if (topLay!=null&&topLay.getVisibility()!=View.VISIBLE) {
					list.setSelection(3);
				}
				
			}
			
			public static void moveUp(){
				move=2;
				if (topLay!=null) {
					list.setSelection(0);
				}
			}
	      
	      @Override
	    public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	//初始化imageloader
			loader = ImageLoader.getInstance();
			// The loader is shared by the process, so the default configuration is applied only if
			// nothing has initialised it yet.
			if (!loader.isInited()) {
				loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
			}
			// Placeholder, empty-URI and failed loads all show bg_loading; RGB_565 uses two bytes
			// per pixel instead of the four of ARGB_8888.
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.bg_loading)
			.showImageForEmptyUri(R.drawable.bg_loading).showImageOnFail(R.drawable.bg_loading).cacheInMemory().cacheOnDisc()				
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			
			//初始
			manager=new SocketManager2(handler);
			// The arguments must carry info, sum and parent; info is used straight away by
			// getThree and getBoardID.
			info=(BbsInfo) this.getArguments().get("info");
			sumInfo=(SumInfo) this.getArguments().getSerializable("sum");
			parentName=this.getArguments().getString("parent");
			data=new ArrayList<TiebaInfo>();
			listT=new ArrayList<BbsInfo>();
			cityId=new PublicUtils(getActivity().getApplicationContext()).getCityId();
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = new Date();
			
			//解析
			if (!info.getThree().equals("[]")) {
				// '[]' marks a board without sub-boards; otherwise the JSON array fills listT
				// before the header is first drawn.
				paresrThree(info.getThree());
			}
			
			//获取帖子
			String params=creatParamsTie(page);
			// page is already 1 here, because field initializers run before any lifecycle method.
			manager.request(params, 0);
			
			
	    }
	      
	    private LinearLayout layout_load;
	    @Override
	   	public void onDestroy() {
	   		super.onDestroy();
	   		// Clearing the static data together with isdes turns later replies into no-ops.
	   		data=null;
	   		isdes=true;
	   	}
	     
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			
			IntentFilter aFilter = new IntentFilter();
			aFilter.addAction("com.zalteno.ccoocity.receiver.action.addapp");
			
			View v=inflater.inflate(R.layout.bbs_list_layout, container,false);
			layout_load = (LinearLayout) v.findViewById(R.id.layout_load);
			// isGet is true only when a reply was parsed before this view was built, so the
			// loading panel stays hidden and an empty result gets the no-more footer.
			if (isGet) {//滑动分页，用来判断数据是否加载过
				layout_load.setVisibility(View.GONE);
				if (data.size()==0) {//无数据
					addAllFootView();
				}
			}
			list=(XListView) v.findViewById(R.id.list_zhuti);
			topLay=(RelativeLayout) v.findViewById(R.id.top_layout);
			one=(Button) v.findViewById(R.id.btn_one);
			two=(Button) v.findViewById(R.id.btn_two);
			three=(Button) v.findViewById(R.id.btn_three);
			// The third button is highlighted as the current tab and gets no listener; one and two
			// call BbsLunQunActivity just as the header's buttons do.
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
			adapterTie=new MyAdapter();
			list.setAdapter(adapterTie);
			list.setXListViewListener(this);
			list.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						
						// Fewer than 20 topics means the first page was not full, so no further
						// page is asked for and the no-more footer is shown instead.
						if (data.size()>=pageSize) {//多于20条，滑动分页
							// request blocks a second page request while one is in flight;
							// parserResultTie or resetAfterError clears it.
							if (view.getLastVisiblePosition()==view.getCount()-1&&!request) {//如果滑动到了最后位置
								request=true;
								addFootView();//添加脚布局
								footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);//更改脚布局显示状态
								footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
								// page advances before the call; if it fails, resetAfterError
								// steps it back, e.g. 2 → 3 → 2, so the same page is asked for on
								// the next scroll.
								page++;//增加请求页
								String params=creatParamsTie(page);
								manager.request(params, 0);//请求
							}
						}else {
							addAllFootView();//20条以内直接显示无数据脚布局
						}
						
						
					}
					// Positions 0 and 1 are the leading rows, as in onItemClick; while one of them
					// is first on screen the sibling fragments are told to move up, otherwise
					// down.
					if (view.getFirstVisiblePosition()==1||view.getFirstVisiblePosition()==0) {
						BbsTieziFragment.moveUp();//隐藏布局
						BbsZhutiFragment2.moveUp();
					}else {
						BbsTieziFragment.moveDown();//显示布局
						BbsZhutiFragment2.moveDown();
					}
					
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Runs on every scroll frame so the floating bar tracks the header: hidden
					// while the leading rows are at the top, shown once they have scrolled off.
					if (view.getFirstVisiblePosition()==1||view.getFirstVisiblePosition()==0) {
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
					// List positions run two ahead of the topic index because of the leading rows.
					// Positions 0 and 1 and the footer at data.size()+2 are ignored.
					if (position<=1||position==data.size()+2) {
						return;
					}
						Intent intent=new Intent(getActivity().getApplicationContext(),BbsTieInformation.class);
						// The topic ID must be numeric text; Integer.parseInt throws on anything
						// else.
						intent.putExtra("id", Integer.parseInt(data.get(position-2).getID()));//跳转到帖子详情
						intent.putExtra("finish", 1);
						startActivity(intent);
				}
			});
		return v;
		}
		
		private class MyAdapter extends BaseAdapter{
           
			@Override
			public int getCount() {
				// Row 0 is always the header, so an empty list still reports one row, and n topics
				// report n+1.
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
				// convertView is ignored: each call inflates a fresh row and a fresh Holder.
				final Holder holder=new Holder();
				View view=null;
				if (position==0) {
					view=LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.bbs_head_luntan,null);
					ImageView iv=(ImageView) view.findViewById(R.id.iv);
					TextView title=(TextView) view.findViewById(R.id.head_title);
					TextView today=(TextView) view.findViewById(R.id.TodaySum);
					TextView special=(TextView) view.findViewById(R.id.SpecialSum);
					TextView topic=(TextView) view.findViewById(R.id.TopicSum);
					TextView add=(TextView) view.findViewById(R.id.btn);
					Button zhuti=(Button) view.findViewById(R.id.btn_zhuti);
					Button huiyuan=(Button) view.findViewById(R.id.btn_huiyuan);
					Button huodong=(Button) view.findViewById(R.id.btn_huodong);
					final ImageView more=(ImageView) view.findViewById(R.id.btn_more);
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
					// The third header button is highlighted as the current tab, matching the
					// floating bar.
					huodong.setBackgroundResource(R.drawable.bbs_lun_button_after);
					zhuti.setText("本版帖子");
					huiyuan.setText("最新主题");
					huodong.setText("精华帖");
					
					// add is hidden, so the joined text and listener set below never show.
					add.setVisibility(View.GONE);
					
					// An empty icon URL falls back to the built-in board icon instead of a network
					// load.
					if (info.getIcon().equals("")) {
						iv.setImageResource(R.drawable.bbs_icon);
					}else {
						loader.displayImage(info.getIcon(), iv,options);
					}
					title.setText(info.getBoardName());
					today.setText(sumInfo.getToday());
					special.setText(sumInfo.getSpecial());
					topic.setText(sumInfo.getTopic());
					if (sumInfo.isAdd()) {
						add.setCompoundDrawables(null, null, null, null);
						add.setText(" 已加入");
					}else {
						add.setOnClickListener(null);
					}
					// The more icon only appears when the board has sub-boards to list.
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
								if (popupWindow == null) {
									// Width is four times that of the more icon; the popup drops 8
									// px below it and each further tap toggles between showing and
									// dismissing it.
									popupWindow = new PopupWindow(username, more.getWidth()*4,
											ViewGroup.LayoutParams.WRAP_CONTENT, true);
									popupWindow.setOutsideTouchable(true);
									// A background drawable is set so that touches outside the
									// popup can dismiss it.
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
										// position indexes listT directly, matching the rows of
										// MyAdapterMore.
										intent.putExtra("ID", listT.get(position).getBoardID());
										intent.putExtra("parent", parentName);
										startActivity(intent);
									}
								});
							}
						});
						
					}
				}else {
					view=LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_bbs_tieba,null);
					holder.title=(TextView) view.findViewById(R.id.tv_title);
					holder.content=(TextView) view.findViewById(R.id.tv_content);
					holder.from=(TextView) view.findViewById(R.id.tv_name);
					holder.time=(TextView) view.findViewById(R.id.tv_time);
					holder.number=(TextView) view.findViewById(R.id.tv_num);
					holder.images=(LinearLayout) view.findViewById(R.id.ivs);
					holder.title.setText(data.get(position-1).getTitle());
					holder.content.setText(data.get(position-1).getTbody());
					holder.from.setText(data.get(position-1).getRole());
					Date lastime=null;
					try {
						// Stamps are read as yyyy-MM-dd HH:mm:ss; one that fails to parse leaves
						// lastime null and is shown as raw text.
						lastime=df.parse(data.get(position-1).getLastTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// The difference in ms is split into whole days, hours, minutes and seconds;
					// e.g. 3,723,000 ms gives day 0, hour 1, min 62-60=2, s 3723-3600-120=3.
					long longi=lastime==null?0:date.getTime()-lastime.getTime();
					long day=longi/(1000*60*60*24);//天
					long hour=longi/(1000*60*60)-24*day;//时
					long min=longi/(60*1000)-24*day*60-(60*hour);//分
					long s=longi/(1000)-24*day*60*60-60*hour*60-60*min;
					// The largest nonzero unit wins: a day or more shows the date, otherwise
					// hours, minutes or seconds ago; the trace above shows 1小时前.
					if (lastime==null) {
						holder.time.setText(data.get(position-1).getLastTime());
					}else if (day>0) {
						// substring(0, 10) keeps the yyyy-MM-dd part of the stamp.
						holder.time.setText(data.get(position-1).getLastTime().substring(0, 10));
					}else if (hour>0) {
						holder.time.setText(hour+"小时前");
					}else if (min>0) {
						holder.time.setText(min+"分钟前");
					}else {
						holder.time.setText(s+"秒前");
					}
					holder.number.setText(data.get(position-1).getReply());
					String images=data.get(position-1).getImages();
					if (images!=null&&!images.equals("")) {
						holder.images.setVisibility(View.VISIBLE);
						// The split pattern escapes the pipe, because a bare | in a regex would
						// match the empty string.
						String [] temp=images.split("\\|");
						// Children past the URL count are hidden so a row shows exactly as many
						// images as URLs; the layout must hold at least temp.length ImageView
						// children.
						for (int i = temp.length; i < holder.images.getChildCount(); i++) {
							holder.images.getChildAt(i).setVisibility(View.GONE);
						}
						for (int i = 0; i < temp.length; i++) {
							ImageView iv=(ImageView) holder.images.getChildAt(i);
							iv.setVisibility(View.VISIBLE);
							// A lone image has its s.j and m.j URL parts rewritten to .j before
							// loading; with several images the URLs load as given.
							if (temp.length==1) {
								loader.displayImage(temp[i].replace("s.j", ".j").replace("m.j", ".j"), iv,options);
							}else {
								loader.displayImage(temp[i], iv,options);
							}
						}
					}else {
						holder.images.setVisibility(View.GONE);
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
				// Each line is prefixed with its zero-based index and F:, e.g. 0F:name for the
				// first sub-board.
				text.setText(position+"F:"+listT.get(position).getBoardName());
				return view;
				
			}
			
		}
		private class Holder{
			TextView title;//标题
			TextView from;//发帖人
			TextView content;//内容
			LinearLayout images;//图片
			TextView time;//时间
			TextView number;//回复数
		}
		
		/**
		 * Page of the last request; set to 1 by onRefresh, raised by the scroll listener, lowered
		 * by resetAfterError.
		 */
		private int page = 1;//接口请求页码
		
		   /**
	     * 创建接口请求参数
	     * @param page 请求页码
	     * @return 请求参数
	     */
		private String creatParamsTie(int page){
			// The literal page size matches the pageSize constant that the scroll listener uses to
			// decide whether to page.
			JSONObject jo = new JSONObject();
			try {
				jo.put("siteID", cityId);
				jo.put("flag", 3);
				// Integer.parseInt throws NumberFormatException for a non-numeric board ID, which
				// the JSONException catch does not handle.
				jo.put("boardID", Integer.parseInt(info.getBoardID()));
				jo.put("curPage", page);
				jo.put("pageSize", 20);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String params = Parameter.createnewsParam("PHSocket_GetBBSTopicList",jo);
			return params;
		}
		
		private void parserResultTie(String result){
			
			// Replies that arrive after onDestroy are dropped, since data is null by then.
			if (isdes) {//退出了页面等情况
				return;
			}
			isGet=true;
			
				if (result!=null) {
					// Any reply text frees request, so the next scroll to the bottom can ask for
					// another page.
					request=false;
					JSONObject newsobject;
					try {
						newsobject = new JSONObject(result);
						// getString throws JSONException when the key is absent, which lands in
						// the catch and removes the footer.
						if (newsobject.getString("ServerInfo") != null) {
							JSONArray newsarray=newsobject.optJSONArray("ServerInfo");
							// An empty or non-array ServerInfo means no more topics: the loading
							// footer is swapped for the no-more footer.
							if ((newsarray!=null)&&(newsarray.length()>0)) {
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
							// Topics are appended, so each page extends the list; a refresh
							// empties data in MyHandler before this runs.
							data.add(info);//增加帖子信息
							}
						}else {
							removeFootView();
							addAllFootView();
						}
					}
					} catch (JSONException e) {//解析出错
						removeFootView();
						e.printStackTrace();
					}
				}
				adapterTie.notifyDataSetChanged();
				// A scroll parked by moveDown while the list was empty is applied now that rows
				// exist, and then cleared.
				if (ISMOVE) {
					Log.i("移动", "移动");
					list.setSelection(3);
					ISMOVE=false;
				}
		}
		
		
		
		/**解析总版
		 * @param Three
		 */
		private void paresrThree(String Three){
			try {
				// Each array entry becomes a BbsInfo; missing keys come through optString as empty
				// strings.
				JSONArray array= new JSONArray(Three);
				for (int k = 0; k < array.length(); k++) {
					JSONObject obJsonObject=array.optJSONObject(k);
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
										
					// Each sub-board keeps this board's name as its first field and '[]' as its
					// own sub-board list.
					BbsInfo info1=new BbsInfo(info.getBoardName(),Icon1, Describe1, BoardID1, ParentID1, BoardName1, TopicNum1, TotalNu1,IsSpecial1,TheType1,IndexSort1,"[]");
					listT.add(info1);
					
				}
					
				}catch (JSONException e) {
					// A malformed array stops parsing here; entries read before the error stay in
					// listT.
					e.printStackTrace();
				}
		}
		
		/**
		   * 处理请求结果
		   */
		private MyHandler handler=new MyHandler(this);
		/**
		 * Holds the fragment only through a WeakReference, so a message arriving after the
		 * fragment has been collected is dropped.
		 */
		private static class MyHandler extends Handler{
			  WeakReference<BbsJinghuaFragment> ref;
			  
			  public MyHandler(BbsJinghuaFragment fragment){
				  ref=new WeakReference<BbsJinghuaFragment>(fragment);
				  
			  }
			
			@Override
			public void handleMessage(Message msg) {
				BbsJinghuaFragment fragment=ref.get();
				if (fragment!=null) {
					switch (msg.what) {
					case 0:
						if (!fragment.isdes) {
							fragment.layout_load.setVisibility(View.GONE);
							if (fragment.isRefresh) {
								// On a refresh the old topics are dropped before parsing, so page
								// 1 replaces the list rather than being appended to it.
								data.clear();
								list.stopRefresh();
								fragment.isRefresh=false;
							}
												
							String result=(String) msg.obj;
							fragment.parserResultTie(result);
					
						}
						break;
						
						// -1 and -2 are connection failures. They hide the loading panel, free the
						// request flag and step back the page of a failed load-more, end a pending
						// refresh and show a toast.
						case -1:
							if (!fragment.isdes) {
								fragment.layout_load.setVisibility(View.GONE);
								fragment.resetAfterError();
								Toast.makeText(fragment.getActivity().getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
							}
							break;
						case -2:
							if (!fragment.isdes) {
								fragment.layout_load.setVisibility(View.GONE);
								fragment.resetAfterError();
								Toast.makeText(fragment.getActivity().getApplicationContext(), "网络连接不稳定", Toast.LENGTH_SHORT).show();
							}
							break;

					default:
						break;
					}
				}
				
			}
		}
	    
		/**
		 * 请求管理者
		 */
		private SocketManager2 manager;
		private void resetAfterError(){
			// page is stepped back only for a load-more; a refresh set page to 1 itself, so a
			// failed refresh keeps it there.
			if (request&&!isRefresh) {
				page--;
			}
			request=false;
			if (isRefresh) {
				list.stopRefresh();
				isRefresh=false;
			}
		}

		/**
		 *多余的条目添加脚布局
		 */
		private void addFootView(){
			// Adds the footer only once; footView is kept so the scroll listener can toggle its
			// loading and full-screen parts.
			if (list.getFooterViewsCount()==0) {//没有加载过
		    footView=LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.footview, null);//加载布局
		    list.addFooterView(footView);//添加脚布局
			}
		}
		/**
		 *20以内的条目添加无更多数据脚布局
		 */
		private void addAllFootView(){
			// Same single-footer rule, but the footer shows the no-more text instead of the
			// loading spinner.
			if (list.getFooterViewsCount()==0) {//没有加载过
		     footView=LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.footview, null);//加载布局
			 footView.findViewById(R.id.ll_load).setVisibility(View.GONE);//隐藏正在加载
			 footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);//显示满屏
		    list.addFooterView(footView);//添加脚布局
			}
		}
		//移除脚布局
		private void removeFootView(){
			// Removes only when exactly one footer is attached, the one this fragment added.
			if (list.getFooterViewsCount()==1) {
			list.removeFooterView(footView);
			}
		}
		/**
		 * 上拉加载
		 */
		@Override
		public void onLoadMore() {
			//无用
		}

		/**
		 * 下拉刷新
		 */
		@Override
		public void onRefresh() {
			// isRefresh makes MyHandler clear the old topics and stop the refresh header when the
			// page-1 reply arrives.
			isRefresh=true;
			onLoad();
			page=1;
			String params=creatParamsTie(page);
			manager.request(params, 0);
			}
		
		
		/**
		 * 下拉刷新和上拉加载时间显示
		 */
		private void onLoad() {
			Date time=new Date();
			// The text stamped here is what XListView shows as the last refresh time.
			String strtime= DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			list.setRefreshTime(strtime);
		}
}
