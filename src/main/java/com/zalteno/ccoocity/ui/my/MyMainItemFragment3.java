/*
 * Shows a paged feed in a list inside a fragment. On first view creation it builds the list, a
 * header and the adapter, then posts a request built by creatParams. A good reply is flattened by
 * setListData2 into MyMainBean rows, which are added to the shared data list. The adapter picks
 * one of seven row layouts per entry from its Tag, FirstType, SecondType and Type fields, and
 * sends taps to PageTurnUtils. The scroll listener asks for the next page when scrolling stops on
 * the last row; page1, pageFlag1, flag1, flagMore1 and isAll1 together keep one request in flight
 * and roll back a failed page.
 */
package com.zalteno.ccoocity.ui.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.HttpParamsTool.PostHandler;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.mainview.MainTopScroScrollview;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.usermainpage.MyPageFragment;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyMainItemFragment3 extends MyPageFragment implements OnClickListener {
	/**
	 * Root view cached across onCreateView calls, so the list, its rows and its state are built
	 * only once per fragment instance.
	 */
	private View view;
	private Context context;
	private LayoutInflater inflater;
	private ListView lv;
	/**
	 * Footer helper bound to lv; the fragment calls its footer methods when paging starts, reaches
	 * the end or fails.
	 */
	private ListviewTool listTool1;
	private MyMore1 myMore1;
	/**
	 * True while no request is in flight. It is set false just before a next-page post and back to
	 * true in both handler callbacks, so the scroll listener cannot start a second page request.
	 */
	private boolean flag1 = true;
	/**
	 * True while the outstanding request is a next-page load. It tells the handler to roll page1
	 * back instead of showing the fail layout.
	 */
	private boolean flagMore1 = false;
	private ImageFetcher imageFetcher;
	/**
	 * Rows shown by the adapter. Each successful page is added to the end, and the retry path does
	 * not clear it, so a successful retry also adds its rows after the existing ones.
	 */
	private List<MyMainBean> data;
	private MyBottomAdapter adapter;
	private HttpParamsTool.PostHandler handler;
	private LinearLayout layoutLoad;
	private LinearLayout layoutFail;
	private View topView;
	private PublicUtils utils;
	/**
	 * Page number sent with the next request; pageFlag1 holds its value from before the last
	 * increment. Example: page1 = 3 gives pageFlag1 = 3 and page1 = 4; if that load fails, page1
	 * goes back to 3.
	 */
	private int page1 = 1;
	private int pageFlag1 = 1;
	/**
	 * Set once a page brings no rows or a reply cannot be parsed; while true the scroll listener
	 * stops loading. The retry click resets it.
	 */
	private boolean isAll1 = false;
	private boolean isAllFlag1 = false;
	/**
	 * Outer scroll view that is told whether the list is at its top; it stays null with the
	 * no-argument constructor, and every use checks for null.
	 */
	private MainTopScroScrollview scrollView;//滚动条
	public MyMainItemFragment3() {
	}
	

	/**
	 * Takes the outer scroll view that MyMore1 notifies on scrolling.
	 */
	public MyMainItemFragment3(MainTopScroScrollview scrollview) {
		super();
		this.scrollView = scrollview;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate and init only on the first call. On later calls the cached view is detached from
		// its old parent first, because a View can have only one parent and the container adds the
		// returned view again.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.my_listview_layout, null);
			init(view);
		} else {
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
			}
		}
		return view;
	}

	// 初始化组件
	public void init(View v) {
		// Wires the list, header, adapter, request handler and retry click, then sends the first
		// page request. It runs once per fragment instance, because onCreateView calls it only
		// when view is null.
		context = getActivity();
		imageFetcher = new PublicUtils(context).getFetcher();
		imageFetcher.setLoadingImage(R.drawable.bg_loading);// 图片加载中提示图片
		
		// A new empty list; the adapter created below reads this same instance, and setListData2
		// adds rows to it.
		data = new ArrayList<MyMainBean>();
		myMore1 = new MyMore1();
		
		lv = (ListView) v.findViewById(R.id.lv);
		listTool1 = new ListviewTool(lv, context);
		listTool1.MyChangeFootView2();
		
		// MyMore1 both drives paging and reports the list position to scrollView.
		lv.setOnScrollListener(myMore1);
		
		layoutLoad = (LinearLayout) v.findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) v.findViewById(R.id.layout_fail);
		inflater = LayoutInflater.from(context);
		// The placeholder header takes list position 0, so the list's positions and counts include
		// it along with the footer, unlike data indexes.
		topView = inflater.inflate(R.layout.mypage_top_zhanwei, null);
		lv.addHeaderView(topView);
		adapter = new MyBottomAdapter();
		lv.setAdapter(adapter);

		// One handler serves the first load, the retry and every next page. It reads utils only
		// when a callback runs, and by then init has assigned utils.
		handler = new PostHandler() {
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				// Clear the busy flag first, so every branch below leaves paging able to go on.
				flag1 = true;
				JTools tool = new JTools(context, utils);
				// Replies that JTools rejects are not parsed. During paging the page number is
				// restored; on a first load or retry the fail layout is shown instead.
				boolean bo = tool.success(arg0);
				if(bo){
					setListData2(arg0);
				}else if(flagMore1){
					page1 = pageFlag1;
					flagMore1 = false;
				}else{
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.VISIBLE);
				}
				
			}
			@Override
			public void onFailure(Throwable arg0) {
				utils.showConnectFail(arg0);
				flag1 = true;
				if (flagMore1) {
					listTool1.removeFootView();
					page1 = pageFlag1;
					flagMore1 = false;
				} else {
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
			}
		};
		// Retry: show loading again, allow paging, reset the footer, and post with the current
		// page1. Existing rows stay, so new rows are added after them.
		layoutFail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				isAll1 = false;
				listTool1.MyChangeFootView2();
				HttpParamsTool.Post(creatParams(), handler, getActivity());
			}
		});
		// utils must be set before the first creatParams call, because it supplies the login
		// state, user ID and city ID.
		utils = new PublicUtils(context);
		Log.i("各项", utils.getUserID() + "--" + utils.getUserName() + "--"
				+ utils.getuSiteID());
		HttpParamsTool.Post(creatParams(), handler,
				getActivity());
		
		
	}

	/**
	 * Builds the request JSON and wraps it with Parameter.createnewsParam under the fixed method
	 * name. userID is sent only for a logged-in user, parsed from its string form. The page size
	 * is fixed at 10. Example: page1 = 2 gives "page":2,"pageSize":10,"time":1 plus siteID.
	 */
	private String creatParams() { // 获取 Post参数内容
		JSONObject jo = new JSONObject();
		try {
			if(utils.isLogin()){
				jo.put("userID", Integer.parseInt(utils.getUserID()));
			}
			jo.put("siteID", utils.getCityId());
			jo.put("page", page1);
			jo.put("pageSize", 10);
			jo.put("time", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetHomeHottestInfo",
				jo);
		return params;
	}
	/**
	 * Rebuilt on each parsed reply from UserCount and the first GiftInfoList entry.
	 */
	private MallMainBean giftBean = null;
	/**
	 * ServerInfo.HomeInfoList holds groups, each with Tag and time fields and an Info array. Every
	 * Info item becomes one bean that copies its group's fields, and only the first item of each
	 * group gets timeFlag. Example: groups of 3 and 2 items give 5 beans, with the flag on the 1st
	 * and 4th.
	 */
	private void setListData2(String jsonStr) {	
		
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				// Counts the rows this reply added; zero means there are no more pages.
				int newDateSize = 0;
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverObj = new JSONObject(jsonMain.getString("ServerInfo"));
				
				JSONArray infoListArray = new JSONArray(serverObj.getString("HomeInfoList"));
				for (int i = 0; i < infoListArray.length(); i++) {
					JSONObject json = infoListArray.optJSONObject(i);
					
					JSONArray infoArray = new JSONArray(json.getString("Info"));
					for (int j = 0; j < infoArray.length(); j++) {
						JSONObject infoJson = infoArray.optJSONObject(j);
						MyMainBean myMainBean = new MyMainBean();
						
						if (j == 0) {
							myMainBean.setTimeFlag(true);
						}
						myMainBean.setTag(json.get("Tag").toString());
						myMainBean.setCreateTime(json.get("CreateTime").toString());
						myMainBean.setWeekTime(json.get("WeekTime").toString());
						myMainBean.setDay(json.get("Day").toString());
						myMainBean.setNTime(json.get("NTime").toString());
						
						myMainBean.setGTitle(infoJson.get("GTitle").toString());
						myMainBean.setGDescription(infoJson.get("GDescription").toString());
						myMainBean.setGImage(infoJson.get("GImage").toString());
						myMainBean.setFirstType(infoJson.get("FirstType").toString());
						myMainBean.setSecondType(infoJson.get("SecondType").toString());
						myMainBean.setTheirID(infoJson.get("TheirID").toString());
						myMainBean.setGUrl(infoJson.get("GUrl").toString());
						
						myMainBean.setPrice(infoJson.get("Price").toString());
						myMainBean.setType(infoJson.get("Type").toString());
						myMainBean.setTeDian(infoJson.get("TeDian").toString());
						myMainBean.setTotlePrice(infoJson.get("TotlePrice").toString());
						
						// Data is skipped when empty or the text "null". A missing key makes
						// getString throw, which the outer catch handles.
						if (infoJson.getString("Data") != null && !infoJson.getString("Data").equals("") && !infoJson.getString("Data").equals("null")) {
							JSONArray dataArray = new JSONArray(infoJson.getString("Data"));
							// Every Data entry writes the same bean fields, so the last entry
							// wins. Example: two entries leave the values of the entry at index 1.
							for (int k = 0; k < dataArray.length(); k++) {
								JSONObject dataJson = dataArray.optJSONObject(k);
								
								myMainBean.setTitle(dataJson.get("Title").toString());
								myMainBean.setDescription(dataJson.get("Description").toString());
								myMainBean.setImage(dataJson.get("Image").toString());
								myMainBean.setTime(dataJson.get("time").toString());
								
								myMainBean.setVariable1(dataJson.get("variable1").toString());
								myMainBean.setVariable2(dataJson.get("variable2").toString());
								myMainBean.setVariable3(dataJson.get("variable3").toString());
								myMainBean.setVariable4(dataJson.get("variable4").toString());
								myMainBean.setVariable5(dataJson.get("variable5").toString());
								
								myMainBean.setVariable6(dataJson.get("variable6").toString());
								myMainBean.setVariable7(dataJson.get("variable7").toString());
								myMainBean.setVariable8(dataJson.get("variable8").toString());
								myMainBean.setVariable9(dataJson.get("variable9").toString());
								myMainBean.setVariable10(dataJson.get("variable10").toString());
								myMainBean.setVariable11(dataJson.get("variable11").toString());
								myMainBean.setVariable12(dataJson.get("variable12").toString());
								myMainBean.setVariable13(dataJson.get("variable13").toString());
								myMainBean.setVariable14(dataJson.get("variable14").toString());
							}
						}
						
						data.add(myMainBean);
						newDateSize = newDateSize + 1;
					}
				}

				// An empty page marks the feed complete, so MyMore1 stops requesting.
				if (newDateSize < 1) { //没有返回新数据时显示没有更多
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				//Gift
				giftBean = new MallMainBean();
				giftBean.setUserCount(serverObj.getString("UserCount"));
				JSONArray giftArray = new JSONArray(serverObj.getString("GiftInfoList"));
				
				// Only the first gift entry is read; an empty array leaves only UserCount set.
				if (giftArray.length() > 0) {
					JSONObject giftJson = giftArray.optJSONObject(0);
					
					giftBean.setId(giftJson.get("Id").toString());
					giftBean.setTime(giftJson.get("Time").toString());
					giftBean.setTitle(giftJson.get("Title").toString());
					giftBean.setHoliday(giftJson.get("Holiday").toString());
					giftBean.setImage(giftJson.get("Image").toString());
					
					giftBean.setColor(giftJson.get("Color").toString());
					giftBean.setStime(giftJson.get("Stime").toString());
					giftBean.setEtime(giftJson.get("Etime").toString());
					giftBean.setCoin(giftJson.get("Coin").toString());
					giftBean.setIntegral(giftJson.get("Integral").toString());
					
					giftBean.setVirtualID(giftJson.get("VirtualID").toString());
					giftBean.setLevel(giftJson.get("Level").toString());
					giftBean.setIsUser(giftJson.get("IsUser").toString());
				}
				
				// Hide both overlays and redraw with the rows just added.
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
				layoutFail.setVisibility(View.VISIBLE);
				layoutLoad.setVisibility(View.GONE);
				Toast.makeText(context, "网络连接异常，请稍后再试~ ", Toast.LENGTH_SHORT).show();
			}
		} else {
			// An empty or null reply is treated like a parse error.
			isAll1 = true;
			listTool1.MyChangeFootView();
			layoutFail.setVisibility(View.VISIBLE);
			layoutLoad.setVisibility(View.GONE);
			Toast.makeText(context, "网络连接异常，请稍后再试~ ", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onSelect() {
		// Scrolls to the top. Exceptions are swallowed, for example a NullPointerException if this
		// runs before init has set lv.
		try {
			lv.setSelection(0);
		} catch (Exception e) {
		}
	}
	

	/**
	 * One row per data entry. getItem returns null and getItemId returns 0, so callers cannot
	 * reach beans through the adapter.
	 */
	class MyBottomAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled. Every branch below sets all seven lay containers, so a reused row
			// shows only the one chosen for this entry.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.my_main_item2, null);
			}
			LinearLayout topTimeLay = (LinearLayout) convertView.findViewById(R.id.top_time_lay);
			TextView topDateText = (TextView) convertView.findViewById(R.id.top_date_text);
			RelativeLayout lay1 = (RelativeLayout) convertView.findViewById(R.id.lay1);
			LinearLayout lay2 = (LinearLayout) convertView.findViewById(R.id.lay2);
			LinearLayout lay3 = (LinearLayout) convertView.findViewById(R.id.lay3);
			LinearLayout lay4 = (LinearLayout) convertView.findViewById(R.id.lay4);
			RelativeLayout lay5 = (RelativeLayout) convertView.findViewById(R.id.lay5);
			RelativeLayout lay6 = (RelativeLayout) convertView.findViewById(R.id.lay6);
			RelativeLayout lay7 = (RelativeLayout) convertView.findViewById(R.id.lay7);
			
			View bottom = convertView.findViewById(R.id.bottom_view);
			View zhanwei = convertView.findViewById(R.id.zhanwei_view);
			
			
			// The date header is hidden for every row here, whatever timeFlag holds.
			topTimeLay.setVisibility(View.GONE);
			// The last row hides its bottom and spacer views. Example: size 10 and position 9
			// gives 10 <= 10.
			if (data.size() <= (position + 1)) {
				bottom.setVisibility(View.GONE);
				zhanwei.setVisibility(View.GONE);
			}
			//申明专用变量
			int tag = Integer.parseInt(data.get(position).getTag());
			String type = "";
			
			if (tag > 50000) {
				boolean isLeiXing = false;
				
				// FirstType 13, 1, 2 or 4 uses lay1 with Title, Description and Image from the
				// Data part, plus read and comment counts.
				if (data.get(position).getFirstType().equals("13") ||
						data.get(position).getFirstType().equals("1") ||
						data.get(position).getFirstType().equals("2") ||
						data.get(position).getFirstType().equals("4")) {
					lay1.setVisibility(View.VISIBLE);
					lay2.setVisibility(View.GONE);
					lay3.setVisibility(View.GONE);
					lay4.setVisibility(View.GONE);
					lay5.setVisibility(View.GONE);
					lay6.setVisibility(View.GONE);
					lay7.setVisibility(View.GONE);
					isLeiXing = true;
					ImageView image = (ImageView) convertView.findViewById(R.id.image);
					TextView titleText = (TextView) convertView.findViewById(R.id.title_text);
					TextView infoText = (TextView) convertView.findViewById(R.id.info_text);
					TextView readText = (TextView) convertView.findViewById(R.id.read_text);//阅读数
					TextView discussText = (TextView) convertView.findViewById(R.id.discuss_text);//评论数
					ImageView readImage = (ImageView) convertView.findViewById(R.id.read_image1);
					ImageView discussImage = (ImageView) convertView.findViewById(R.id.discuss_image2);
					
					titleText.setText(data.get(position).getTitle());
					// When there is no image, the description gets wider limits (28, 34, 45
					// instead of 22, 28, 34), since the text takes the image's space.
					if (data.get(position).getImage() != null && !data.get(position).getImage().trim().equals("")) {
						imageFetcher.loadImage(data.get(position).getImage(), image);
						image.setVisibility(View.VISIBLE);
						infoText.setText(utils.getTextSplit(data.get(position).getDescription(), 22, 28, 34, "..."));
					} else {
						image.setVisibility(View.GONE);
						infoText.setText(utils.getTextSplit(data.get(position).getDescription(), 28, 34, 45, "..."));
					}
					// Null or empty counts show "0".
					if (data.get(position).getVariable1() != null && !data.get(position).getVariable1().equals("")) {
						readText.setText(data.get(position).getVariable1());
					} else {
						readText.setText("0");
					}
					if (data.get(position).getVariable2() != null && !data.get(position).getVariable2().equals("")) {
						discussText.setText(data.get(position).getVariable2());
					} else {
						discussText.setText("0");
					}
					
					readText.setVisibility(View.VISIBLE);
					readImage.setVisibility(View.VISIBLE);
					discussImage.setVisibility(View.VISIBLE);
					discussText.setVisibility(View.VISIBLE);
				}
				
				if (!isLeiXing) {
					// For any other FirstType, SecondType "8" selects lay3 and every other value
					// selects lay2.
					if (!data.get(position).getSecondType().equals("8")) {
						lay1.setVisibility(View.GONE);
						lay2.setVisibility(View.VISIBLE);
						lay3.setVisibility(View.GONE);
						lay4.setVisibility(View.GONE);
						lay5.setVisibility(View.GONE);
						lay6.setVisibility(View.GONE);
						lay7.setVisibility(View.GONE);
						
						ImageView image = (ImageView) convertView.findViewById(R.id.image2);
						LinearLayout giftLay1 = (LinearLayout) convertView.findViewById(R.id.gift_lay1);
						LinearLayout giftLay2 = (LinearLayout) convertView.findViewById(R.id.gift_lay2);
						LinearLayout giftLay3 = (LinearLayout) convertView.findViewById(R.id.gift_lay3);
						ImageView giftImage1 = (ImageView) convertView.findViewById(R.id.gift_image1);
						ImageView giftImage2 = (ImageView) convertView.findViewById(R.id.gift_image2);
						
						ImageView giftImage3 = (ImageView) convertView.findViewById(R.id.gift_image3);
						TextView nameText = (TextView) convertView.findViewById(R.id.name_text2);
						TextView ageText = (TextView) convertView.findViewById(R.id.age_text2);
						TextView sumText = (TextView) convertView.findViewById(R.id.sum_text2);
						TextView fansText = (TextView) convertView.findViewById(R.id.fans_text2);
						TextView giftText1 = (TextView) convertView.findViewById(R.id.gift_text1);
						TextView giftText2 = (TextView) convertView.findViewById(R.id.gift_text2);
						TextView giftText3 = (TextView) convertView.findViewById(R.id.gift_text3);
						TextView attentionText = (TextView) convertView.findViewById(R.id.attention_text2);//关注
						
						// variable14 is loaded as the image URL, and a blank value hides the
						// image. variable8, variable10, variable9 and variable11 fill the name,
						// age and sum texts.
						if (data.get(position).getVariable14() != null && !data.get(position).getVariable14().trim().equals("")) {
							imageFetcher.loadImage(data.get(position).getVariable14(), image);
							image.setVisibility(View.VISIBLE);
						} else {
							image.setVisibility(View.GONE);
						}
						nameText.setText(data.get(position).getVariable8());
						ageText.setText(data.get(position).getVariable10());
						sumText.setText(data.get(position).getVariable9() + " " +data.get(position).getVariable11());
						// variable13 lists gifts as "image,count" pairs joined by '|', and at most
						// three are shown. Example: "a.png,2|b.png,5" shows a.png with "×2" and
						// b.png with "×5", and hides the third slot. An empty value makes all
						// three INVISIBLE, which keeps their space.
						if (data.get(position).getVariable13().equals("")) {
							fansText.setText("粉丝：" + data.get(position).getVariable12() +"  礼物：未收到任何礼物");
							giftLay1.setVisibility(View.INVISIBLE);
							giftLay2.setVisibility(View.INVISIBLE);
							giftLay3.setVisibility(View.INVISIBLE);
						} else {
							fansText.setText("粉丝：" + data.get(position).getVariable12() +"  礼物：");
							String[] giftArray;
							// The split pattern is escaped because split takes a regex, where a
							// bare '|' means alternation.
							if (data.get(position).getVariable13().contains("|")) {
								giftArray = data.get(position).getVariable13().split("\\|");
							} else {
								giftArray = new String[1];
								giftArray[0] = data.get(position).getVariable13();
							}
							if (giftArray.length >= 1) {
								giftLay1.setVisibility(View.VISIBLE);
								imageFetcher.loadImage(giftArray[0].split(",")[0], giftImage1);
								// The count label is set only when the entry has a comma, so an
								// entry without one keeps whatever text the recycled view already
								// had.
								if (giftArray[0].split(",").length >= 2) {
									giftText1.setText("×" + giftArray[0].split(",")[1]);
								}
							} else {
								giftLay1.setVisibility(View.GONE);
							}
							if (giftArray.length >= 2) {
								giftLay2.setVisibility(View.VISIBLE);
								imageFetcher.loadImage(giftArray[1].split(",")[0], giftImage2);
								if (giftArray[1].split(",").length >= 2) {
									giftText2.setText("×" + giftArray[1].split(",")[1]);
								}
							} else {
								giftLay2.setVisibility(View.GONE);
							}
							if (giftArray.length >= 3) {
								giftLay3.setVisibility(View.VISIBLE);
								imageFetcher.loadImage(giftArray[2].split(",")[0], giftImage3);
								if (giftArray[2].split(",").length >= 2) {
									giftText3.setText("×" + giftArray[2].split(",")[1]);
								}
							} else {
								giftLay3.setVisibility(View.GONE);
							}
						}
						
						attentionText.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
							}
						});
						
					} else {
						lay1.setVisibility(View.GONE);
						lay2.setVisibility(View.GONE);
						lay3.setVisibility(View.VISIBLE);
						lay4.setVisibility(View.GONE);
						lay5.setVisibility(View.GONE);
						lay6.setVisibility(View.GONE);
						lay7.setVisibility(View.GONE);
						
						ImageView image = (ImageView) convertView.findViewById(R.id.image3);
						TextView nameText = (TextView) convertView.findViewById(R.id.name_text3);
						TextView ageText = (TextView) convertView.findViewById(R.id.age_text3);
						TextView sumText = (TextView) convertView.findViewById(R.id.sum_text3);
						TextView fansText = (TextView) convertView.findViewById(R.id.fans_team_text3);
						TextView friendText = (TextView) convertView.findViewById(R.id.friend_team_text3);
						TextView attentionText = (TextView) convertView.findViewById(R.id.attention_text3);//关注
						
						if (data.get(position).getVariable14() != null && !data.get(position).getVariable14().trim().equals("")) {
							imageFetcher.loadImage(data.get(position).getVariable14(), image);
							image.setVisibility(View.VISIBLE);
						} else {
							image.setVisibility(View.GONE);
						}
						nameText.setText(data.get(position).getVariable8());
						ageText.setText(data.get(position).getVariable10());
						sumText.setText(data.get(position).getVariable9() + " " +data.get(position).getVariable11());
						// The fan and friend labels are filled from variable12 and variable6 only
						// when those are non-blank; otherwise they are cleared.
						if(!data.get(position).getVariable12().trim().equals("")){
							fansText.setText("粉丝团：" + data.get(position).getVariable12());
						} else{
							fansText.setText("");
						}
						if (!data.get(position).getVariable6().trim().equals("")) {
							friendText.setText("亲友团：" + data.get(position).getVariable6());
						} else{
							friendText.setText("");
						}
						
						attentionText.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
							}
						});
						
					}
				}
				
				
			} else {
				// Tag at most 50000: Type "0" uses lay1 without counters, "1" uses lay6, "2", "3"
				// and "5" use lay5, and any other value uses lay7.
				type = data.get(position).getType();
				topDateText.setText("广告时间");
				if (type.equals("0")) { //资讯
					lay1.setVisibility(View.VISIBLE);
					lay2.setVisibility(View.GONE);
					lay3.setVisibility(View.GONE);
					lay4.setVisibility(View.GONE);
					lay5.setVisibility(View.GONE);
					lay6.setVisibility(View.GONE);
					lay7.setVisibility(View.GONE);
					
					ImageView image = (ImageView) convertView.findViewById(R.id.image);
					TextView titleText = (TextView) convertView.findViewById(R.id.title_text);
					TextView infoText = (TextView) convertView.findViewById(R.id.info_text);
					TextView readText = (TextView) convertView.findViewById(R.id.read_text);//阅读数
					TextView discussText = (TextView) convertView.findViewById(R.id.discuss_text);//评论数
					ImageView readImage = (ImageView) convertView.findViewById(R.id.read_image1);
					ImageView discussImage = (ImageView) convertView.findViewById(R.id.discuss_image2);
					
					titleText.setText(data.get(position).getGTitle());
					// The same image rule as above, with limits 28, 34, 40 or 34, 40, 46 applied
					// to GDescription.
					if (data.get(position).getGImage() != null && !data.get(position).getGImage().trim().equals("")) {
						imageFetcher.loadImage(data.get(position).getGImage(), image);
						image.setVisibility(View.VISIBLE);
						infoText.setText(utils.getTextSplit(data.get(position).getGDescription(), 28, 34, 40, "..."));
					} else {
						image.setVisibility(View.GONE);
						infoText.setText(utils.getTextSplit(data.get(position).getGDescription(), 34, 40, 46, "..."));
					}
					readText.setVisibility(View.GONE);
					readImage.setVisibility(View.GONE);
					discussImage.setVisibility(View.GONE);
					discussText.setVisibility(View.GONE);
				} else if (type.equals("1")) { //商品
					lay1.setVisibility(View.GONE);
					lay2.setVisibility(View.GONE);
					lay3.setVisibility(View.GONE);
					lay4.setVisibility(View.GONE);
					lay5.setVisibility(View.GONE);
					lay6.setVisibility(View.VISIBLE);
					lay7.setVisibility(View.GONE);
					
					TextView titleText6 = (TextView) convertView.findViewById(R.id.title_text6);
					TextView infoText6 = (TextView) convertView.findViewById(R.id.info_text6);
					TextView positionText6 = (TextView) convertView.findViewById(R.id.position_text6);
					TextView priceText6 = (TextView) convertView.findViewById(R.id.price_text6);
					
					titleText6.setText(data.get(position).getGTitle());
					infoText6.setText(utils.getTextSplit(data.get(position).getGDescription(), 20, 26, 32, "..."));
					positionText6.setText(data.get(position).getTeDian());
					priceText6.setText(data.get(position).getPrice());
				} else if (type.equals("2") || type.equals("3") || type.equals("5")) { //二手房、租房等
					lay1.setVisibility(View.GONE);
					lay2.setVisibility(View.GONE);
					lay3.setVisibility(View.GONE);
					lay4.setVisibility(View.GONE);
					lay5.setVisibility(View.VISIBLE);
					lay6.setVisibility(View.GONE);
					lay7.setVisibility(View.GONE);
					
					ImageView image5 = (ImageView) convertView.findViewById(R.id.image5);
					TextView redText5 = (TextView) convertView.findViewById(R.id.red_text5);
					TextView titleText5 = (TextView) convertView.findViewById(R.id.title_text5);
					TextView infoText5 = (TextView) convertView.findViewById(R.id.info_text5);
					TextView sumText5 = (TextView) convertView.findViewById(R.id.sum_text5);
					TextView priceText5 = (TextView) convertView.findViewById(R.id.price_text5);
					ImageView rightImage5 = (ImageView) convertView.findViewById(R.id.right_image5);
					TextView rightText5 = (TextView) convertView.findViewById(R.id.right_text5);
					
					if (data.get(position).getGImage() != null && !data.get(position).getGImage().trim().equals("")) {
						imageFetcher.loadImage(data.get(position).getGImage(), image5);
						image5.setVisibility(View.VISIBLE);
						infoText5.setText(utils.getTextSplit(data.get(position).getGDescription().trim(), 22, 28, 34, "..."));
					} else {
						image5.setVisibility(View.GONE);
						infoText5.setText(utils.getTextSplit(data.get(position).getGDescription().trim(), 28, 34, 40, "..."));
					}
					// Types "2" and "3" show a red label and the price in different colours; type
					// "5" hides the label and sets no price.
					if (type.equals("2")) {
						redText5.setText("【二手房】");
						redText5.setVisibility(View.VISIBLE);
						priceText5.setText(data.get(position).getPrice());
						priceText5.setTextColor(getResources().getColor(R.color.color_999));
					} else if (type.equals("3")) {
						redText5.setText("【租房】");
						redText5.setVisibility(View.VISIBLE);
						priceText5.setText(data.get(position).getPrice());
						priceText5.setTextColor(getResources().getColor(R.color.red_text));
					} else {
						redText5.setVisibility(View.GONE);
					}
					titleText5.setText(data.get(position).getGTitle());
					sumText5.setText(data.get(position).getTotlePrice());
					// Only type "5" changes the right-hand icon and text, so for other types a
					// recycled row keeps whatever these views already showed.
					if (type.equals("5")) {
						rightImage5.setImageResource(R.drawable.my_main_home3);
						rightText5.setText("试驾");
					}
				} else { //同城
					lay1.setVisibility(View.GONE);
					lay2.setVisibility(View.GONE);
					lay3.setVisibility(View.GONE);
					lay4.setVisibility(View.GONE);
					lay5.setVisibility(View.GONE);
					lay6.setVisibility(View.GONE);
					lay7.setVisibility(View.VISIBLE);
					
					ImageView image7 = (ImageView) convertView.findViewById(R.id.image7);
					TextView nameText7 = (TextView) convertView.findViewById(R.id.name_text7);
					TextView priceText7 = (TextView) convertView.findViewById(R.id.price_text7);
					TextView infoText7 = (TextView) convertView.findViewById(R.id.info_text7);
					ImageView view = (ImageView) convertView.findViewById(R.id.right_image7);
					TextView view1 = (TextView) convertView.findViewById(R.id.right_text7);
					TextView flag1Text7 = (TextView) convertView.findViewById(R.id.flag1_text7);
					TextView flag2Text7 = (TextView) convertView.findViewById(R.id.flag2_text7);
					TextView flag3Text7 = (TextView) convertView.findViewById(R.id.flag3_text7);
					
					if (data.get(position).getGImage() != null && !data.get(position).getGImage().trim().equals("")) {
						imageFetcher.loadImage(data.get(position).getGImage(), image7);
						image7.setVisibility(View.VISIBLE);
						infoText7.setText(utils.getTextSplit(data.get(position).getGDescription().trim(), 22, 28, 34, "..."));
					} else {
						image7.setVisibility(View.GONE);
						infoText7.setText(utils.getTextSplit(data.get(position).getGDescription().trim(), 28, 34, 40, "..."));
					}
					
					nameText7.setText(data.get(position).getGTitle());
					priceText7.setText(data.get(position).getPrice());
					
					// TeDian holds comma-separated tags that fill up to three flags from left to
					// right; the first blank slot hides itself and every later one. Example:
					// "A,,C" shows "A" only.
					String[] array = data.get(position).getTeDian().split(",");
					if (array.length > 0 && !array[0].trim().equals("")) {
						flag1Text7.setText(array[0]);
						flag1Text7.setVisibility(View.VISIBLE);
						if (array.length > 1 && !array[1].trim().equals("")) {
							flag2Text7.setText(array[1]);
							flag2Text7.setVisibility(View.VISIBLE);
							if (array.length > 2 && !array[2].trim().equals("")) {
								flag3Text7.setText(array[2]);
								flag3Text7.setVisibility(View.VISIBLE);
							} else {
								flag3Text7.setVisibility(View.INVISIBLE);
							}
						} else {
							flag2Text7.setVisibility(View.INVISIBLE);
							flag3Text7.setVisibility(View.INVISIBLE);
						}
					} else {
						flag1Text7.setVisibility(View.INVISIBLE);
						flag2Text7.setVisibility(View.INVISIBLE);
						flag3Text7.setVisibility(View.INVISIBLE);
					}
				}
			}
			
			
			// Taps on rows with Tag below 50000 and Type 1 to 4, and on any row with a higher Tag,
			// open "FirstType,SecondType,TheirID,0" in mode "1" with Title. Example: 1, 8, 42
			// gives "1,8,42,0". Other rows below 50000 open GUrl in mode "2" with GTitle.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// position is captured when the row is bound, and rebinding replaces the
					// listener, so a tap reads the entry the row currently shows.
					int tag = Integer.parseInt(data.get(position).getTag());
					String type = data.get(position).getType();
					String title = data.get(position).getGTitle();
					String turnUrl = data.get(position).getGUrl();
					if (tag < 50000) { //广告
						if (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4")) {
							PageTurnUtils.turnPage(
									data.get(position).getFirstType()
									+ "," + data.get(position).getSecondType()
									+ "," + data.get(position).getTheirID() + ",0",
									"1",
									data.get(position).getTitle(),
									"",
									context
									);
						} else {
							PageTurnUtils.turnPage(
									"0,0,0,0",
									"2",
									turnUrl,
									title,
									context
									);
						}
					} else {
						PageTurnUtils.turnPage(
								data.get(position).getFirstType()
								+ "," + data.get(position).getSecondType()
								+ "," + data.get(position).getTheirID() + ",0",
								"1",
								data.get(position).getTitle(),
								"",
								context
								);
					}
				}
			});
			
			
			
			return convertView;
		}
	}

	/**
	 * Reports the list position to the outer scroll view and starts the next page load when
	 * scrolling stops on the last row.
	 */
	private class MyMore1 implements OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// First visible position 0 calls setWaibuFlase and any other calls setWaibuTrue.
			// onScroll does the same, so the flag follows both flings and stops.
			if (scrollView != null) {
				if (view.getFirstVisiblePosition() == 0) {
					scrollView.setWaibuFlase();
				} else {
					scrollView.setWaibuTrue();
				}
			}
			// 滑动停止且到达底部时加载下一页
			if (!isAll1 && flag1 && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				listTool1.addFootView();
				// getCount includes the header and footer. Example: 10 rows give a count of 12, so
				// this fires when position 11 is visible.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					flagMore1 = true;
					// Save the page before the increment so the handler can restore it. With no
					// rows yet, page1 is not increased and the same page is requested again.
					pageFlag1 = page1;
					if (data.size() != 0) {
						page1++;
					}
					// Blocks further loads until a handler callback sets flag1 back to true.
					flag1 = false;
					HttpParamsTool.Post(creatParams(), handler, getActivity());
				}
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (scrollView != null) {
				if (firstVisibleItem == 0) {
					scrollView.setWaibuFlase();
				} else {
					scrollView.setWaibuTrue();
				}
			}
		}
	}
	
}
