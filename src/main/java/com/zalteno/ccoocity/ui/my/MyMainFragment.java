/*
 * Shows a paged feed in a ListView, loaded as JSON through the PHSocket_GetHomeInfo call, plus a
 * sign-in action and shortcut buttons. init builds the list, its header, the footer tool and the
 * network handlers, then posts page one. On success, handler passes the response to setListData2,
 * which appends rows to data1, refreshes MyAdapter1 and, for page one, hands the gift bean to the
 * OnPostSuccessListener. MyMore1 loads further pages when the list settles on its last row, using
 * flag1, flagMore1, page1 and pageFlag1 to guard and roll back requests. Sign-in runs through
 * signHandler and parserResultSign, which shows SignDialog and saves the signed state in the user
 * info.
 */
package com.zalteno.ccoocity.ui.my;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.AppWebActivity2;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.huodong.HuodongCjActivity;
import com.zalteno.ccoocity.ui.main.SignDialog;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.main.mainview.MainTopScroScrollview;
import com.zalteno.ccoocity.ui.mall.MallMainActivity;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.news.NewsInfoActivity;
import com.zalteno.ccoocity.ui.task.TaskCenterActivity;
import com.zalteno.ccoocity.ui.usermainpage.MyPageFragment;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMainFragment extends MyPageFragment implements View.OnClickListener {
	private Context context;
	private MyProgressDialog dialog;
	private ListviewTool listTool1;//listView的Tool类
	private List<MyMainBean> data1;
	private ListView listview1;
	private MainTopScroScrollview scrollView;
	private MyAdapter1 adapter;
	private PublicUtils utils;
	private MyMore1 myMore1;
	private SignDialog signDialog;
	private LayoutInflater inflater;
	private View view;
	private LinearLayout layoutLoad, layoutFail;
	/**
	 * flag1 is true while no feed request is in flight and gates MyMore1; flagMore1 is true while
	 * the in-flight request is a load-more rather than the first load.
	 */
	private boolean flag1 = true, flagMore1 = false;
	/**
	 * page1 is the page number creatParams sends; pageFlag1 keeps the page in use before a
	 * load-more so a failed request can restore it.
	 */
	private int page1 = 1, pageFlag1 = 1;
	/**
	 * isAll1 is set once a page parses to zero rows or parsing fails, and from then on MyMore1
	 * stops requesting pages.
	 */
	private boolean isAll1 = false, isAllFlag1 = false;
	/**
	 * Action the receiver below is registered for in onCreateView.
	 */
	private static final String ACTION = "com.android.broadcast.RECEIVER_ACTION";

	/**
	 * handler serves the paged feed; handler2 is rebuilt in onResume and only reads the gift
	 * section through setListData3.
	 */
	private HttpParamsTool.PostHandler handler, handler2;
	private ImageFetcher imageFetcher;
	private HttpParamsTool.PostHandler signHandler ;//签到请求网络
    private OnPostSuccessListener onPostSuccessListener;
	/**
	 * Replaced by a fresh bean on every parsed response, so listeners get the latest gift data.
	 */
	private MallMainBean giftBean;
	private TextView toppaimingTextView;

	/**
	 * With this constructor scrollView stays null; every scrollView call in MyMore1 sits inside
	 * try/catch, so the list still scrolls.
	 */
	public MyMainFragment() { }
	
	@SuppressLint("ValidFragment")
	public MyMainFragment(MainTopScroScrollview scroll_view) {
		scrollView = scroll_view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreateView.
		getActivity().unregisterReceiver(myReceiver);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The receiver is registered on every onCreateView call, including those that reuse the
		// cached view.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION);
		getActivity().registerReceiver(myReceiver, filter);
		try{
		// The view is cached in a field, so only the first call inflates it and runs init, which
		// sends the first request. Later calls detach the cached view from its old parent first,
		// because a view that already has a parent cannot be added to another one.
		if (view == null) {
			    view = LayoutInflater.from(getActivity()).inflate(R.layout.my_main_layout,null);
				init(view);
		}else {
			ViewGroup v2 = (ViewGroup) view.getParent();
			if (v2 != null) {
				v2.removeView(view);	
			}
		}} catch (Exception e) {}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Redraws rows when the fragment returns, so state changed on other screens shows up.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// utils and handler2 are recreated on each resume.
		utils = new PublicUtils(context);
		handler2 = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String string) {
				super.onSuccess(string);
				JTools jtools = new JTools(context, utils);
				// JTools checks the response status before any parsing; a failed check leaves the
				// gift data as it was.
				boolean success = jtools.success(string);
				if (success) {
				    setListData3(string);
				}
			}
			@Override
			public void onFailure(Throwable arg0) {
				utils.showConnectFail(arg0);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
			}
		};
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Closes the sign dialog so it is not left showing over a paused screen.
		if (signDialog!=null) {
			signDialog.dismiss();
		}
	}
	
	@SuppressLint("InflateParams")
	public void init(View view2) {
		context = getActivity();
		data1 = new ArrayList<MyMainBean>();
		imageFetcher = new PublicUtils(context).getFetcher();//加载图片
		imageFetcher.setLoadingImage(R.drawable.bg_loading);
		inflater = LayoutInflater.from(context);
		layoutLoad = (LinearLayout) view2.findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) view2.findViewById(R.id.layout_fail);
		listview1 = (ListView) view2.findViewById(R.id.lv1);
		listTool1 = new ListviewTool(listview1, context);
		myMore1 = new MyMore1();
		listTool1.MyChangeFootView2();
		// The header takes list position 0, so data rows start at list position 1; setSelection(1)
		// in setListData2 relies on this.
		View topView = inflater.inflate(R.layout.mypage_top_zhanwei, null);
		listview1.addHeaderView(topView);
		try{
		listview1.setOnScrollListener(myMore1);//到底部监听
		}catch(Exception e){}
		adapter = new MyAdapter1();
		listview1.setAdapter(adapter);
		// Row taps are handled by the listener set on relay2 in getView, not here.
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});

		//签到Dialog
		signDialog = new SignDialog(getActivity());
		dialog=new MyProgressDialog(getActivity());
		//签到网络异步回调函数
		signHandler = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Only result 1000 is parsed and shows the sign dialog; 1002 and 1003 have their
				// own toasts, and every other code shows the already-signed toast.
				int result = utils.getResult2(content);
				//成功
				if (result == 1000) {
					parserResultSign(content);
				
				} else if (result == 1002) {
					CustomToast.showToast(getActivity(), "非本站用户 签到失败");
				}else if (result == 1003) {
					CustomToast.showToast(getActivity(), "正在升级中...");
				} else {
					CustomToast.showToast(getActivity(), "已签到过");
				
				}
			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after either outcome, so the progress dialog shown in onClick is
				// closed either way.
				dialog.dismiss();
			}

		};
		
		handler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String string) {
				super.onSuccess(string);	
				Log.i("log", string);
				// Allows MyMore1 to send the next request once this one has returned.
				flag1 = true;
				JTools jtools = new JTools(context, utils);
				boolean success = jtools.success(string);
				if (success) {
				    setListData2(string);
				} else if (flagMore1) {
					page1 = pageFlag1;
					flagMore1 = false;
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				utils.showConnectFail(arg0);
				flag1 = true;
				// For a failed load-more, the footer is removed and the page rolled back. A failed
				// first load swaps the loading layout for the fail layout, whose click handler
				// sends the request again.
				if (flagMore1) {
					listTool1.removeFootView();
					page1 = pageFlag1;
					flagMore1 = false;
				} else {
					Log.i("失败", "失败"+arg0);
					layoutLoad.setVisibility(LinearLayout.GONE);
					layoutFail.setVisibility(LinearLayout.VISIBLE);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
			}
		};
		
		utils = new PublicUtils(context);
		Log.i("各项", utils.getUserID() + "--" + utils.getUserName() + "--"
				+ utils.getuSiteID());
		// Retry path: shows the loading layout again and posts the same request with the current
		// page1.
		layoutFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutLoad.setVisibility(LinearLayout.VISIBLE);
				layoutFail.setVisibility(LinearLayout.GONE);
				HttpParamsTool.Post(creatParams(), handler, getActivity());
			}
		});
		
		HttpParamsTool.Post(creatParams(), handler, getActivity());
	}

	/**
	 * Builds the request for page page1, 10 rows per page and homeType 1. userID is added only
	 * when logged in, and Parameter.createnewsParam wraps the JSON with the call name.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			if (utils.isLogin()) {
				jo.put("userID", Integer.parseInt(utils.getUserID()));
			}
			jo.put("siteID", utils.getCityId());
			jo.put("page", page1);
			jo.put("pageSize", 10);
			jo.put("homeType",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetHomeInfo", jo);
		return params;
	}
	
	/**
	 * Same request as creatParams but always for page 1; a userID that fails to parse is dropped
	 * and the request is still built.
	 */
	private String creatParams2() {
		JSONObject jo = new JSONObject();
		try {
			if (utils.isLogin()) {
				try {
				jo.put("userID", Integer.parseInt(utils.getUserID()));
				} catch (Exception e) {}
			}
			jo.put("siteID", utils.getCityId());
			jo.put("page", 1);
			jo.put("pageSize", 10);
			jo.put("homeType",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetHomeInfo", jo);
		return params;
	}

	/**
	 * Flattens the response: each HomeInfoList entry is a group carrying Tag and date fields, and
	 * each item in its Info array becomes one bean that copies those group fields. Example: groups
	 * with 3 and 2 items give 5 beans and newDateSize = 5. The copied Tag lets the adapter compare
	 * a row with the row above it.
	 */
	private void setListData2(String jsonStr) {
		if (jsonStr != null && !(jsonStr.equals(""))) {
			try {
				int newDateSize = 0;
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverObj = new JSONObject(jsonMain
						.getString("ServerInfo"));
				JSONArray infoListArray = new JSONArray(
						serverObj.getString("HomeInfoList"));
				for (int i = 0; i < infoListArray.length(); i++) {
					JSONObject json = infoListArray.optJSONObject(i);
					JSONArray infoArray = new JSONArray(json.getString("Info"));
					for (int j = 0; j < infoArray.length(); j++) {
						JSONObject infoJson = infoArray.optJSONObject(j);
						MyMainBean myMainBean = new MyMainBean();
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
						// The literal "null" check covers JSON null, which getString returns as
						// that text. A missing key makes getString throw, which sends the whole
						// response to the catch below.
						if(infoJson.getString("Data") != null && (!infoJson.getString("Data").equals("")) && (!infoJson.getString("Data").equals("null"))) {
							JSONArray dataArray = new JSONArray(infoJson.getString("Data"));
							// Every element of Data writes the same setters, so the bean keeps
							// only the last element's values.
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
						data1.add(myMainBean);
						newDateSize++;
					}
				}
				// A page with no rows marks the feed as complete and switches the footer, which
				// stops further paging.
				if (newDateSize < 1) {
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				// Only the first GiftInfoList entry is read, and errors inside it are swallowed so
				// the list still refreshes.
				giftBean = new MallMainBean();
				giftBean.setUserCount(serverObj.getString("UserCount"));
				JSONArray giftArray = new JSONArray(serverObj.getString("GiftInfoList"));
				if (giftArray != null) {
					try {
						if (giftArray.length()>0) {
							JSONObject json = giftArray.optJSONObject(0);
							giftBean.setId(json.get("Id").toString());
							giftBean.setTime(json.get("Time").toString());
							giftBean.setTitle(json.get("Title").toString());
							giftBean.setHoliday(json.get("Holiday").toString());
							giftBean.setImage(json.get("Image").toString());
							giftBean.setColor(json.get("Color").toString());
							giftBean.setStime(json.get("Stime").toString());
							giftBean.setEtime(json.get("Etime").toString());
							giftBean.setCoin(json.get("Coin").toString());
							giftBean.setIntegral(json.get("Integral").toString());
							giftBean.setVirtualID(json.get("VirtualID").toString());
							giftBean.setVirtualGiftID(json.get("VirtualGiftID").toString());
							giftBean.setVirtualNum(json.get("VirtualNum").toString());
							giftBean.setLevel(json.get("Level").toString());
							giftBean.setIsUser(json.get("IsUser").toString());
						}
					} catch (Exception e) {	}
					layoutFail.setVisibility(LinearLayout.GONE);
					layoutLoad.setVisibility(LinearLayout.GONE);
					// The listener is only told about the gift on the first page, and it is called
					// without a null check, so it must be set before the first response arrives.
					if (page1 == 1) {
						onPostSuccessListener.onSuccess(giftBean);
					}
					adapter.notifyDataSetChanged();
					// After the first page, 10 rows or fewer, the list jumps to position 1, just
					// past the header.
					if (data1.size() <= 10) {
						listview1.setSelection(1);
					}
				}
			} catch (Exception e) {
				isAll1 = true;
				listTool1.MyChangeFootView();
				e.printStackTrace();
				layoutLoad.setVisibility(LinearLayout.GONE);
				layoutFail.setVisibility(LinearLayout.VISIBLE);
			}
		} else {
			isAll1 = true;
			listTool1.MyChangeFootView();
			layoutLoad.setVisibility(LinearLayout.GONE);
			layoutFail.setVisibility(LinearLayout.VISIBLE);
			Toast.makeText(context, "网络连接异常，请稍后再试~ ", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Parses only the user count and first gift entry, with the same keys as setListData2. It
	 * notifies the listener whatever the page, and errors are only logged.
	 */
	private void setListData3(String jsonStr) {
		if (jsonStr != null && !(jsonStr.equals(""))) {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverObj = new JSONObject(jsonMain.getString("ServerInfo"));
				giftBean = new MallMainBean();
				giftBean.setUserCount(serverObj.getString("UserCount"));
				JSONArray giftArray = new JSONArray(serverObj.getString("GiftInfoList"));
				if (giftArray.length()>0) {
					JSONObject json = giftArray.optJSONObject(0);
					giftBean.setId(json.get("Id").toString());
					giftBean.setTime(json.get("Time").toString());
					giftBean.setTitle(json.get("Title").toString());
					giftBean.setHoliday(json.get("Holiday").toString());
					giftBean.setImage(json.get("Image").toString());
					giftBean.setColor(json.get("Color").toString());
					giftBean.setStime(json.get("Stime").toString());
					giftBean.setEtime(json.get("Etime").toString());
					giftBean.setCoin(json.get("Coin").toString());
					giftBean.setIntegral(json.get("Integral").toString());
					giftBean.setVirtualID(json.get("VirtualID").toString());
					giftBean.setVirtualGiftID(json.get("VirtualGiftID").toString());
					giftBean.setVirtualNum(json.get("VirtualNum").toString());
					giftBean.setLevel(json.get("Level").toString());
					giftBean.setIsUser(json.get("IsUser").toString());
				}
				onPostSuccessListener.onSuccess(giftBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(context, "网络连接异常，请稍后再试~ ", Toast.LENGTH_SHORT).show();
		}
	}
	
	class ViewHolder {
		RelativeLayout relay1,relay2;
		ImageView image;
		TextView dayText, monthDayText, weekText, dateText, titleText, infoText, readText, discussText;
		ImageView readImages,discussImages;
		View bottomView,zhanweiView;
	}

	/**
	 * Reads data1 by position directly, so getItem and getItemId return placeholders that nothing
	 * in this adapter uses.
	 */
	class MyAdapter1 extends BaseAdapter {
		private TextView top_juming_textview2;

		@Override
		public int getCount() {
			return data1.size()!=0?data1.size():0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if (convertView != null) {
				view = convertView;
				// Recycled rows reuse the holder stored in the view tag instead of calling
				// findViewById again.
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.my_main_item, null);
				holder = new ViewHolder();
				holder.relay1 = (RelativeLayout) view.findViewById(R.id.relay1);
				holder.dayText = (TextView) view.findViewById(R.id.day_text);
				holder.monthDayText = (TextView) view.findViewById(R.id.monthday_text);
				holder.weekText = (TextView) view.findViewById(R.id.week_text);
				holder.dateText = (TextView) view.findViewById(R.id.date_text);
				
				holder.relay2 = (RelativeLayout) view.findViewById(R.id.relay2);
				holder.image = (ImageView) view.findViewById(R.id.image);
				holder.titleText = (TextView) view.findViewById(R.id.title_text);
				holder.infoText = (TextView) view.findViewById(R.id.info_text);
				holder.readText = (TextView) view.findViewById(R.id.read_text);
				holder.readImages = (ImageView) view.findViewById(R.id.read_image1);
				holder.discussText = (TextView) view.findViewById(R.id.discuss_text);
				holder.discussImages = (ImageView) view.findViewById(R.id.discuss_image2);
				holder.bottomView = view.findViewById(R.id.bottom_view);
				holder.zhanweiView = view.findViewById(R.id.zhanwei_view);
				
				view.setTag(holder);
			}
			//初始化UI隐藏或显示控件  防止混乱
			holder.relay2.setVisibility(View.VISIBLE);
			
			//判断当前数据的时间戳(tag)与上一条数据是否相同 (如果相同隐藏头部的时间信息模块，反之亦然)
			if (position!=0 && data1.get(position).getTag().equals(data1.get(position-1).getTag())) {
				holder.relay1.setVisibility(View.GONE);
			} else {
				holder.relay1.setVisibility(View.VISIBLE);
				holder.dayText.setText(data1.get(position).getDay());
				holder.monthDayText.setText(data1.get(position).getNTime());
				holder.weekText.setText(data1.get(position).getWeekTime());
				holder.dateText.setText(data1.get(position).getCreateTime());
			}
			// Integer.parseInt throws on a Tag that is not a number, so Tag must be numeric text.
			if (Integer.parseInt(data1.get(position).getTag())>50000) {  //50000以上是新闻类别，反之为推广
				holder.dateText.setText(data1.get(position).getCreateTime());
				holder.readText.setVisibility(View.VISIBLE);
				holder.readImages.setVisibility(View.VISIBLE);
				holder.discussImages.setVisibility(View.VISIBLE);
				holder.discussText.setVisibility(View.VISIBLE);
				// Text limits passed to getTextSplit change with whether the image is shown, for
				// both row kinds.
				if(data1.get(position).getImage() != null && !(data1.get(position).getImage().trim().equals(""))){
					imageFetcher.loadImage(data1.get(position).getImage(), holder.image);
					holder.image.setVisibility(View.VISIBLE);
					holder.infoText.setText(utils.getTextSplit(data1.get(position).getDescription(), 22, 28, 34, "..."));
				}else{
					holder.image.setVisibility(View.GONE);
					holder.infoText.setText(utils.getTextSplit(data1.get(position).getDescription(), 28, 34, 45, "..."));
				}
				holder.titleText.setText(data1.get(position).getTitle());
				// Missing or empty counts are shown as "0" rather than left blank, since recycled
				// rows keep old text.
				if(data1.get(position).getVariable1() != null && !(data1.get(position).getVariable1().equals(""))){
					holder.readText.setText(data1.get(position).getVariable1());
				}else{
					holder.readText.setText("0");
				}
				if(data1.get(position).getVariable2() != null && !(data1.get(position).getVariable2().equals(""))){
					holder.discussText.setText(data1.get(position).getVariable2());
				} else {
					holder.discussText.setText("0");
				}
			} else {
				if(data1.get(position).getGImage() != null && !(data1.get(position).getGImage().trim().equals(""))){
					imageFetcher.loadImage(data1.get(position).getGImage(), holder.image);
					holder.image.setVisibility(View.VISIBLE);
					holder.infoText.setText(utils.getTextSplit(data1.get(position).getGDescription(), 28, 34, 40, "..."));
				}else{
					holder.image.setVisibility(View.GONE);
					holder.infoText.setText(utils.getTextSplit(data1.get(position).getGDescription(), 34, 40, 46, "..."));
				}
				holder.titleText.setText(data1.get(position).getGTitle());
				// For promoted rows the date text set in the group header branch above is replaced
				// by a fixed label.
				holder.dateText.setText("推广");
				
				// INVISIBLE rather than GONE keeps the space of the count widgets, so both row
				// kinds keep the same layout.
				holder.readText.setVisibility(View.INVISIBLE);
				holder.readImages.setVisibility(View.INVISIBLE);
				holder.discussImages.setVisibility(View.INVISIBLE);
				holder.discussText.setVisibility(View.INVISIBLE);
			}
			
			//判断是否加载到了底部 不加载底部的底线
			if (data1.size() > position) {	
				if (!data1.get(position).getTag().equals(data1.get(position).getTag())) {
					holder.bottomView.setVisibility(View.GONE);
					holder.zhanweiView.setVisibility(View.VISIBLE);
				}else{
					holder.bottomView.setVisibility(View.VISIBLE);
					holder.zhanweiView.setVisibility(View.GONE);
				}
			}else{
				holder.bottomView.setVisibility(View.GONE);
				holder.zhanweiView.setVisibility(View.GONE);
			}
			
			//整条监听
			holder.relay2.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(Integer.parseInt(data1.get(position).getTag()) >= 50000){
						Intent intent = new Intent(context,NewsInfoActivity.class);
						intent.putExtra("id", data1.get(position).getTheirID());
						startActivity(intent);
					}else{
						String title = data1.get(position).getGTitle();
						String turnUrl = data1.get(position).getGUrl();
						if (turnUrl != null
								&& !(turnUrl.trim().equals(""))) {
							Intent intent = new Intent(context,AppWebActivity2.class);
							// URLs without "http" are treated as relative and prefixed with the
							// base from Tools.getUrlApp. Example: "/a.html" becomes that base
							// followed by "/a.html".
							if (turnUrl.contains("http")) {
								intent.putExtra("url", turnUrl);
							} else {
								String url = Tools.getUrlApp(new PublicUtils(context));
								intent.putExtra("url", url + turnUrl);
							}
							// An empty title falls back to a fixed page name for the web screen.
							if (title.trim().equals("")) {
								intent.putExtra("name", "新闻详情");
							} else {
								intent.putExtra("name", title);
							}
							context.startActivity(intent);
						} else {
							CustomToast.showToast(context,"网址为空,无法连接");
						}
					}
				}
			});
			return view;
		}
	}
	
	/**
	 * Pager with four fixed pages, each showing one bundled image. instantiateItem returns the
	 * page view itself as its key, which is why isViewFromObject compares by identity.
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public int getCount() {
			return 4;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			View v = inflater.inflate(R.layout.mall_main_viewpager_item, null);
			((ViewPager) container).removeView(v);
		}

		@Override
		public Object instantiateItem(View container, int position) {	
			View view = inflater.inflate(R.layout.mall_main_viewpager_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			switch (position) {
			case 0:
				image.setImageResource(R.drawable.my_main_advice1);
				break;
			case 1:
				image.setImageResource(R.drawable.my_main_advice2);
				break;
			case 2:
				image.setImageResource(R.drawable.my_main_advice3);
				break;
			case 3:
				image.setImageResource(R.drawable.my_main_advice4);
				break;
			}
			((ViewPager) container).addView(view);
			return view;
		}
	}
	
	private class MyMore1 implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Position 0 means the header is visible, and the outer scroll view is switched with
			// setWaibuFlase; any other position calls setWaibuTrue. The try/catch covers a null
			// scrollView.
			if(view.getFirstVisiblePosition() == 0) {
				try{
				scrollView.setWaibuFlase();
				}catch(Exception e){}
			}else{
				try{
				scrollView.setWaibuTrue();
				}catch(Exception e){}
			}
			// Once the feed is complete, scrolling only updates the outer scroll view state.
			if (isAll1) {
			} else {
				// Requests start only when scrolling stops and no feed request is in flight, which
				// keeps pages from being skipped or fetched twice.
				if (flag1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					listTool1.addFootView();
					// getCount here counts the header and footer rows too, so this is true only
					// when the last list row, the footer, is on screen.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						flagMore1 = true;
						pageFlag1 = page1;
						// With no rows yet, page1 is not increased, so an empty list asks for page
						// 1 again.
						if(data1.size()!=0){
							page1 = page1 + 1;	
						}
						flag1 = false;
						HttpParamsTool.Post(creatParams(), handler, getActivity());
					}
				}
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			try{
			if(view.getFirstVisiblePosition() == 0) {
				scrollView.setWaibuFlase();
			}else{
				scrollView.setWaibuTrue();
			}
			}catch(Exception e){}
		}
	}
	
	private String creatParamsSign() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			// Here userID is sent as the string from utils, whereas creatParams sends it as an
			// int.
			jo.put("userID", utils.getUserID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetUserSign", jo);
		return params;
	}
	
	/**
	 * Reads the sign reward fields, shows them in SignDialog and then marks the user as signed, so
	 * the isQian check in onClick blocks a second sign request.
	 */
	private void parserResultSign(String result) {
        if (result != null) {
        	try {
        		JSONObject jsonObject = new JSONObject(result);
    			if(jsonObject.getString("ServerInfo") != null){
    				JSONObject object = jsonObject.getJSONObject("ServerInfo").getJSONObject("SignInfo");
    				int Coin = object.getInt("Coin");  //金币
    				int Integral = object.getInt("Integral");//积分
    				int Continuous = object.getInt("Continuous");//连续签到天数
    				int LXCoin = object.getInt("LXCoin");//连续签到奖励
    				int LXIntegral = object.getInt("LXIntegral");//累计签到积分奖励
    				int UserSignday = object.getInt("UserSignday");//累计签到天数
    				signDialog.show();
    				// Example: Continuous = 3 and LXCoin = 10 give a first line naming 3 days and
    				// 10 coins and a second line naming day 4.
    				signDialog.showDialog(Coin,Integral, UserSignday,
							"连续签到"+ Continuous+ "天将额外获得"+ LXCoin+ "城市币",
							"第"+ (Continuous + 1)+ "天开始重新计算签到天数");
    				// The saved flag "1" is what onClick compares against "0" before sending a
    				// sign request.
    				UserInfo info = utils.getUserInfo();
    				info.setIsQian("1");
    				utils.saveUserInfo(info);
    				if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
    			}
        	} catch (Exception e) {
	            Log.i("签到数据解析异常", e.toString());
	        }
        }
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(getActivity(), "接收广播成功", 1000).show();
			Bundle bundle = intent.getExtras();
			// Only a broadcast with the extra isQian set to true redraws the list; a missing
			// bundle or missing extra is ignored.
			boolean b = bundle != null && bundle.getBoolean("isQian", false);
			if (b) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Any click while logged out opens the login screen, whatever view was clicked.
		if (!utils.isLogin()) {
			Intent intentLogin = new Intent(getActivity(), UsernameLogin.class);
			startActivity(intentLogin);
		} else {
			switch (v.getId()) {
			case R.id.name_text:
				if(utils.isLogin()){
					try {
				    Intent intent = new Intent(context, MyPageMainActivity.class);
				    intent.putExtra("UID", Integer.parseInt(utils.getUserID()));
				    context.startActivity(intent);
					} catch (Exception e) {}
				}
				break;
			case R.id.sign_layout:
			case R.id.top_sign_layout:
				// Only the stored value "0" sends a sign request; any other value shows the
				// already-signed toast.
				if (utils.getUserInfo().getIsQian().equals("0")) {
					HttpParamsTool.Post(creatParamsSign(),signHandler,getActivity());
					dialog.show();
					
				}else {
					CustomToast.showToast(context, "你今天已签过了~");
				}
				break;
			case R.id.choujiang_layout:
				if (utils.isLogin()) {
					startActivity(new Intent(getActivity(),HuodongCjActivity.class));
				} else {
					startActivity(new Intent(getActivity(),UsernameLogin.class));
				}
				break;
			case R.id.zhuanbi_layout:
				Intent intent = new Intent(getActivity(), TaskCenterActivity.class);
				intent.putExtra("num", 6);
				startActivity(intent);
				break;
			case R.id.huabi_layout:
				startActivity(new Intent(getActivity(),MallMainActivity.class));
				break;
			}
		}
	}
	
	@Override
	public void onSelect() { }

	/**
	 * Receives the gift bean from setListData2 on the first page and from setListData3.
	 */
	public interface OnPostSuccessListener {
		void onSuccess(MallMainBean bean);
	}

	/**
	 * Must be called before the first feed response arrives, since setListData2 calls the listener
	 * without a null check.
	 */
	public void setOnPostSuccessListener(OnPostSuccessListener onPostSuccessListener) {
		this.onPostSuccessListener = onPostSuccessListener;
	}
}
