/*
 * Shows a paged feed of entries from the PHSocket_GetHomeInfo request in a ListView and passes a
 * gift summary from the same response to an outside listener. init builds the list, its header,
 * adapter and scroll listener, then posts the first page request. The response goes to
 * setListData2, which flattens each group's items into MyMainBean rows appended to the shared data
 * list and marks the first row of each group so a date header shows. MyBottomAdapter picks one of
 * seven row layouts from Tag, FirstType/SecondType or Type. MyMore1 asks for the next page when
 * the list stops at its bottom; the page counters and flags stop overlapping requests and roll the
 * page back after a failed load-more.
 */
package com.zalteno.ccoocity.ui.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.zalteno.ccoocity.tools.TimeTool;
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

/**
 * Lint rejects fragments with non-default constructors. If the system recreates this fragment
 * through the no-argument constructor, scrollView stays null, and every use of it in MyMore1 is
 * behind a null check.
 */
@SuppressLint("ValidFragment")
public class MyMainItemFragment1 extends MyPageFragment implements
		View.OnClickListener {

	private ListView lv;
	/**
	 * Backing list for MyBottomAdapter and the row click handlers. setListData2 appends to it and
	 * nothing shown here clears it, so each loaded page adds to the end of the rows already shown.
	 */
	private List<MyMainBean> data;

	private LayoutInflater inflater;

	/**
	 * Handles page requests from init, the retry panel and MyMore1. All three share the page and
	 * flag fields below.
	 */
	private HttpParamsTool.PostHandler handler;
	/**
	 * Rebuilt on every onResume. On success it refreshes only the gift summary through
	 * setListData3 and does not touch the list rows.
	 */
	private HttpParamsTool.PostHandler handler2;

	private Context context;

	private PublicUtils utils;

	private MyBottomAdapter adapter;

	/**
	 * Loading and failure panels. Their visibility is switched by the request handlers and by the
	 * parse methods.
	 */
	private LinearLayout layoutLoad, layoutFail;

	/**
	 * Root view cached across onCreateView calls, so init and the first request run only once per
	 * fragment instance.
	 */
	private View view;

	private ImageFetcher imageFetcher;

	private View topView;

	/**
	 * True while no page request is in flight. MyMore1 clears it before a load-more and
	 * handler.onFinish sets it again, so only one scroll-triggered request runs at a time.
	 */
	private boolean flag1 = true;
	/**
	 * True while the running request is a load-more. The handler then rolls page1 back instead of
	 * showing the full-screen failure panel.
	 */
	private boolean flagMore1 = false;
	private MyMore1 myMore1;
	/**
	 * Page number sent by creatParams. It starts at 1 and MyMore1 increments it.
	 */
	private int page1 = 1;
	/**
	 * page1 as it was before MyMore1 incremented it, restored when a load-more fails.
	 */
	private int pageFlag1 = 1;
	/**
	 * Set once a page returns no rows or cannot be parsed. It stops MyMore1 from requesting more
	 * pages until the retry panel clears it.
	 */
	private boolean isAll1 = false;
	private boolean isAllFlag1 = false;

	private ListviewTool listTool1; // 上拉改变foot

	/**
	 * Outer scroll container that is told whether the list is at its top. It is null when the
	 * no-argument constructor was used.
	 */
	private MainTopScroScrollview scrollView;

	public MyMainItemFragment1() {
	}

	public MyMainItemFragment1(MainTopScroScrollview scrollView) {
		this.scrollView = scrollView;
	}

	/**
	 * On the first call this inflates and initialises the layout. On later calls it returns the
	 * cached view after detaching it from its previous parent, because a view that still has a
	 * parent cannot be added to a new container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.my_listview_layout, null);
			init(view);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// A new anonymous handler replaces the previous one on each resume. JTools decides whether
		// the result counts as a success before any parsing happens.
		handler2 = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("log", "" + result);
				if (new JTools(context, utils).success(result)) {
					setListData3(result);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				// A connection failure is only reported to the user; the list and its panels are
				// left unchanged.
				utils.showConnectFail(error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
			}
		};

	}

	/**
	 * The order matters here. The views and adapter must exist before any response can arrive, and
	 * utils must be set before creatParams reads it.
	 */
	public void init(View view) {
		context = this.getActivity();
		imageFetcher = new PublicUtils(context).getFetcher();
		imageFetcher.setLoadingImage(R.drawable.bg_loading);

		data = new ArrayList<MyMainBean>();
		myMore1 = new MyMore1();
		lv = (ListView) view.findViewById(R.id.lv);
		// The footer starts in the state set by MyChangeFootView2. The retry panel resets it to
		// the same state.
		listTool1 = new ListviewTool(lv, context);
		listTool1.MyChangeFootView2();
		lv.setOnScrollListener(myMore1);
		layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);
		inflater = LayoutInflater.from(context);
		// The header placeholder is added before setAdapter, as older ListView versions require.
		// It takes list position 0, so entry i of data sits at list position i + 1.
		topView = inflater.inflate(R.layout.mypage_top_zhanwei, null);

		lv.addHeaderView(topView);
		adapter = new MyBottomAdapter();
		lv.setAdapter(adapter);

		handler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Three outcomes are possible. A success is parsed. An unsuccessful load-more only
				// restores the page number. An unsuccessful first load swaps the loading panel for
				// the failure panel.
				if (new JTools(context, utils).success(result)) {
					setListData2(result);
				} else if (flagMore1) {
					// Undoes the increment made in MyMore1. For example, if page 2 fails, page1
					// goes back to 1, so the next scroll asks for page 2 again.
					page1 = pageFlag1;
					flagMore1 = false;
				} else {
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				if (flagMore1) {
					// Unlike the unsuccessful-result path above, a transport failure during
					// load-more also removes the footer.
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
				// flag1 is reset here so that MyMore1 may start another request after this one
				// ends.
				flag1 = true;
				Log.i("完成", "請求完畢");
			}
		};

		// Retry shows the loading panel, clears isAll1 and resets the footer, then re-posts with
		// the current page1. Rows already in data are kept.
		layoutFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				isAll1 = false;
				listTool1.MyChangeFootView2();
				HttpParamsTool.Post(creatParams(), handler, getActivity());
			}
		});

		// Must run before the creatParams call below, which reads login state, user id and city id
		// from utils. The handlers also use utils, but only once a response comes back.
		utils = new PublicUtils(context);
		Log.i("各项", utils.getUserID() + "--" + utils.getUserName() + "--"
				+ utils.getuSiteID());
		HttpParamsTool.Post(creatParams(), handler, getActivity());

	}

	/**
	 * Builds the request body for the current page1. userID is added only when logged in, and
	 * getUserID must then be a decimal integer string or parseInt throws. For example, page1 = 3
	 * gives siteID, page 3, pageSize 10 and homeType 2, plus userID when logged in, wrapped by
	 * Parameter.createnewsParam with the method name.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			if (utils.isLogin()) {
				jo.put("userID", Integer.parseInt(utils.getUserID())); // 用户id
			}
			jo.put("siteID", utils.getCityId()); // 站点id
			jo.put("page", page1); // 页数
			jo.put("pageSize", 10); // 条目数
			jo.put("homeType", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetHomeInfo", jo);
		return params;
	}

	/**
	 * Same body as creatParams, except the page is fixed at 1 no matter what page1 holds.
	 */
	private String creatParams2() {
		JSONObject jo = new JSONObject();
		try {
			if (utils.isLogin()) {
				jo.put("userID", Integer.parseInt(utils.getUserID())); // 用户id
			}
			jo.put("siteID", utils.getCityId()); // 站点id
			jo.put("page", 1); // 页数
			jo.put("pageSize", 10); // 条目数
			jo.put("homeType", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetHomeInfo", jo);
		return params;
	}

	/**
	 * Gift summary from the latest parsed response. Each parse replaces it with a new object.
	 */
	private MallMainBean giftBean = null;

	/**
	 * Expects ServerInfo to hold HomeInfoList, an array of groups. Each group carries date fields
	 * and an Info array of items, and each item may carry a Data array. Android's getString turns
	 * a nested object or array into its JSON text, so these values parse whether they arrive
	 * nested or as strings. Any missing key makes get throw, which sends control to the catch
	 * below.
	 */
	private void setListData2(String jsonStr) {

		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				JSONObject json = null;
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverObj = new JSONObject(
						jsonMain.getString("ServerInfo"));
				JSONArray infoListArray = new JSONArray(
						serverObj.getString("HomeInfoList"));

				JSONArray infoArray;
				JSONObject infoJson;

				int newDateSize = 0;

				for (int i = 0; i < infoListArray.length(); i++) {
					json = infoListArray.optJSONObject(i);

					// Every item gets its group's Tag, CreateTime, WeekTime, Day and NTime, so a
					// row can be drawn without looking up its group.
					infoArray = new JSONArray(json.getString("Info"));

					for (int j = 0; j < infoArray.length(); j++) {
						infoJson = infoArray.optJSONObject(j);
						MyMainBean myMainBean = new MyMainBean();

						// 每组第一条显示日期头
						if (j == 0) {
							myMainBean.setTimeFlag(true);
						}

						myMainBean.setTag(json.get("Tag").toString());
						myMainBean.setCreateTime(json.get("CreateTime")
								.toString());
						myMainBean.setWeekTime(json.get("WeekTime").toString());
						myMainBean.setDay(json.get("Day").toString());
						myMainBean.setNTime(json.get("NTime").toString());

						myMainBean.setGTitle(infoJson.get("GTitle").toString());
						myMainBean.setGDescription(infoJson
								.get("GDescription").toString());
						myMainBean
								.setGImage(infoJson.get("GImage").toString());
						myMainBean.setFirstType(infoJson.get("FirstType")
								.toString());
						myMainBean.setSecondType(infoJson.get("SecondType")
								.toString());
						myMainBean.setTheirID(infoJson.get("TheirID")
								.toString());
						myMainBean.setGUrl(infoJson.get("GUrl").toString());
						myMainBean.setPrice(infoJson.get("Price").toString());
						myMainBean.setType(infoJson.get("Type").toString());
						myMainBean.setTeDian(infoJson.get("TeDian").toString());
						myMainBean.setTotlePrice(infoJson.get("TotlePrice")
								.toString());

						// Data is skipped when it is empty or is the text null, which is what
						// getString returns for a JSON null.
						if (infoJson.getString("Data") != null
								&& !infoJson.getString("Data").equals("")
								&& !infoJson.getString("Data").equals("null")) {
							JSONArray dataArray = new JSONArray(
									infoJson.getString("Data"));
							JSONObject dataJson;
							// Each pass overwrites the same fields on one bean, so only the last
							// element counts. A Data array of three objects leaves the values from
							// index 2.
							for (int k = 0; k < dataArray.length(); k++) {
								dataJson = dataArray.optJSONObject(k);
								myMainBean.setTitle(dataJson.get("Title")
										.toString());
								myMainBean.setDescription(dataJson.get(
										"Description").toString());
								myMainBean.setImage(dataJson.get("Image")
										.toString());
								myMainBean.setTime(dataJson.get("time")
										.toString());
								myMainBean.setVariable1(dataJson
										.get("variable1").toString());
								myMainBean.setVariable2(dataJson
										.get("variable2").toString());
								myMainBean.setVariable3(dataJson
										.get("variable3").toString());
								myMainBean.setVariable4(dataJson
										.get("variable4").toString());
								myMainBean.setVariable5(dataJson
										.get("variable5").toString());
								myMainBean.setVariable6(dataJson
										.get("variable6").toString());
								myMainBean.setVariable7(dataJson
										.get("variable7").toString());
								myMainBean.setVariable8(dataJson
										.get("variable8").toString());
								myMainBean.setVariable9(dataJson
										.get("variable9").toString());
								myMainBean.setVariable10(dataJson.get(
										"variable10").toString());
								myMainBean.setVariable11(dataJson.get(
										"variable11").toString());
								myMainBean.setVariable12(dataJson.get(
										"variable12").toString());
								myMainBean.setVariable13(dataJson.get(
										"variable13").toString());
								myMainBean.setVariable14(dataJson.get(
										"variable14").toString());
							}
						}

						data.add(myMainBean);

						newDateSize += 1;
					}
				}

				// A page with no items marks the feed as fully loaded, which stops MyMore1 from
				// asking for more pages.
				if (newDateSize < 1) {
					isAll1 = true;
					listTool1.MyChangeFootView();
				}

								// UserCount is required. Only the first GiftInfoList element is
								// read, and when the array is empty the other gift fields stay
								// unset.
								giftBean = new MallMainBean();
				giftBean.setUserCount(serverObj.getString("UserCount"));
				
				JSONArray giftArray = new JSONArray(serverObj.getString("GiftInfoList"));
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
					giftBean.setVirtualGiftID(giftJson.get("VirtualGiftID").toString());
					giftBean.setVirtualNum(giftJson.get("VirtualNum").toString());
					giftBean.setLevel(giftJson.get("Level").toString());
					giftBean.setIsUser(giftJson.get("IsUser").toString());
				}
				
				// The listener hears about the gift only for page 1, so load-more pages do not
				// send it again. It must be registered before the first response arrives.
				if (page1 == 1) {
					onPostSuccessListener.onSuccess(giftBean);
				}
				
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
				layoutFail.setVisibility(View.VISIBLE);
				layoutLoad.setVisibility(View.GONE);
			}
		} else {
			isAll1 = true;
			listTool1.MyChangeFootView();

			layoutFail.setVisibility(View.VISIBLE);
			layoutLoad.setVisibility(View.GONE);

			Toast.makeText(context, "网络连接异常，请稍后再试~ ", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	/**
	 * Parses only ServerInfo's UserCount and first GiftInfoList entry, using the same field
	 * mapping as setListData2, then notifies the listener whatever page1 holds. Parse errors are
	 * only logged, so neither the UI nor the listener sees them.
	 */
	private void setListData3(String jsonStr) {

		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverObj = new JSONObject(
						jsonMain.getString("ServerInfo"));

				giftBean = new MallMainBean();
				giftBean.setUserCount(serverObj.getString("UserCount"));
				
				JSONArray giftArray = new JSONArray(serverObj.getString("GiftInfoList"));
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
					giftBean.setVirtualGiftID(giftJson.get("VirtualGiftID").toString());
					giftBean.setVirtualNum(giftJson.get("VirtualNum").toString());
					giftBean.setLevel(giftJson.get("Level").toString());
					giftBean.setIsUser(giftJson.get("IsUser").toString());
				}
				
				onPostSuccessListener.onSuccess(giftBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(context, "网络连接异常，请稍后再试~ ", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Position 0 is the header placeholder, so this scrolls to the very top of the list.
	 */
	@Override
	public void onSelect() {
		lv.setSelection(0);
	}

	/**
	 * One row per MyMainBean, drawn from data by position. getItem and getItemId are not used for
	 * lookups anywhere here.
	 */
	class MyBottomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled rows keep the visibility and text of whatever they showed before. That is
			// why each branch below sets all seven layouts lay1 to lay7 explicitly.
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
			View bottomView = convertView.findViewById(R.id.bottom_view);
			View zhanweiView = convertView.findViewById(R.id.zhanwei_view);
			
			// The date header shows only on a group's first row, using TimeTool's formatting of
			// that group's CreateTime.
			if (data.get(position).getTimeFlag()) {
				topTimeLay.setVisibility(View.VISIBLE);
				topDateText.setText(TimeTool.getTime(data.get(position).getCreateTime()));
			} else {
				topTimeLay.setVisibility(View.GONE);
			}
			
			// The separator depends on the next row. With rows A0, A1, B0, row A0 shows
			// bottomView, A1 shows zhanweiView because B0 starts a new group, and B0, the last
			// row, shows neither.
			if (data.size()>position+1) {
				if (data.get(position+1).getTimeFlag()) {
					bottomView.setVisibility(View.GONE);
					zhanweiView.setVisibility(View.VISIBLE);
				} else {
					bottomView.setVisibility(View.VISIBLE);
					zhanweiView.setVisibility(View.GONE);
				}
			} else {
				bottomView.setVisibility(View.GONE);
				zhanweiView.setVisibility(View.GONE);
			}

			// Tag must parse as an integer. Only values above 50000 take this branch; 50000 itself
			// falls through to the Type-based layouts. The click handler below treats 50000 the
			// same way as this branch.
			if (Integer.parseInt(data.get(position).getTag()) > 50000) {
				// FirstType 13, 1, 2 or 4 uses lay1 with the Data fields. Variable1 and Variable2
				// go in the two counters.
				if (data.get(position).getFirstType().equals("13") || data.get(position).getFirstType().equals("1") || data.get(position).getFirstType().equals("2") || data.get(position).getFirstType().equals("4")) {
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
					TextView readText = (TextView) convertView.findViewById(R.id.read_text);
					TextView discussText = (TextView) convertView.findViewById(R.id.discuss_text);

					ImageView readImage = (ImageView) convertView.findViewById(R.id.read_image1);
					ImageView discussImage = (ImageView) convertView.findViewById(R.id.discuss_image2);

					titleText.setText(data.get(position).getTitle());

					// getTextSplit gets smaller numeric arguments when the image is shown than
					// when it is hidden.
					if (data.get(position).getImage() != null && !data.get(position).getImage().trim().equals("")) {
						imageFetcher.loadImage(data.get(position).getImage(),image);
						image.setVisibility(View.VISIBLE);
						infoText.setText(utils.getTextSplit(data.get(position).getDescription(),22,28,34,"..."));
					} else {
						image.setVisibility(View.GONE);
						infoText.setText(utils.getTextSplit(data.get(position).getDescription(),28,34,45,"..."));
					}

					// An empty or null counter value is shown as 0.
					if (data.get(position).getVariable1()!=null && !data.get(position).getVariable1().equals("")) {
						readText.setText(data.get(position).getVariable1());
					} else {
						readText.setText("0");
					}
					
					if (data.get(position).getVariable2()!=null && !data.get(position).getVariable2().equals("")) {
						discussText.setText(data.get(position).getVariable2());
					} else {
						discussText.setText("0");
					}

					readText.setVisibility(View.VISIBLE);
					readImage.setVisibility(View.VISIBLE);
					discussImage.setVisibility(View.VISIBLE);
					discussText.setVisibility(View.VISIBLE);

				} else if (data.get(position).getFirstType().equals("3")) {
					if (!data.get(position).getSecondType().equals("26")) {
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
						
						TextView attentionText = (TextView) convertView.findViewById(R.id.attention_text2);

						attentionText.setText("关注TA");
						
						if (data.get(position).getVariable14()!=null && !data.get(position).getVariable14().trim().equals("")) {
							imageFetcher.loadImage(data.get(position).getVariable14(),image);
							image.setVisibility(View.VISIBLE);
						} else {
							image.setVisibility(View.GONE);
						}
						
						nameText.setText(data.get(position).getVariable8());
						ageText.setText(data.get(position).getVariable10());
						sumText.setText(data.get(position).getVariable9() + " " + data.get(position).getVariable11());
						
						// Variable13 lists gifts as image,count pairs joined by a vertical bar. An
						// empty value hides all three gift slots but keeps their space with
						// INVISIBLE.
						if (data.get(position).getVariable13().equals("")) {
							fansText.setText("粉丝：" + data.get(position).getVariable12() + "  礼物：未收到任何礼物");
							
							giftLay1.setVisibility(View.INVISIBLE);
							giftLay2.setVisibility(View.INVISIBLE);
							giftLay3.setVisibility(View.INVISIBLE);
						} else {
							fansText.setText("粉丝：" + data.get(position).getVariable12() + "  礼物：");
							
							// 礼物格式：图片,数量|图片,数量|...
							String[] giftArray;
							// The bar must be escaped because split takes a regular expression. A
							// value without a bar becomes a single gift.
							if (data.get(position).getVariable13().contains("|")) {
								giftArray = data.get(position).getVariable13().split("\\|");
							} else {
								giftArray = new String[1];
								giftArray[0] = data.get(position).getVariable13();
							}
							
							// Only the first three gifts are shown. For example, "a.png,2|b.png,5"
							// loads a.png with ×2 in slot 1 and b.png with ×5 in slot 2, and hides
							// slot 3 with GONE. A count is written only when the pair has a comma.
							if (giftArray.length >= 1) {
								giftLay1.setVisibility(View.VISIBLE);
								imageFetcher.loadImage(giftArray[0].split(",")[0], giftImage1);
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

						attentionText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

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
						TextView attentionText = (TextView) convertView.findViewById(R.id.attention_text3);

						attentionText.setText("亲一口");
						
						if (data.get(position).getVariable14()!=null && !data.get(position).getVariable14().trim().equals("")) {
							imageFetcher.loadImage(data.get(position).getVariable14(),image);
							image.setVisibility(View.VISIBLE);
						} else {
							image.setVisibility(View.GONE);
						}
						
						nameText.setText(data.get(position).getVariable8());
						ageText.setText(data.get(position).getVariable10());
						sumText.setText(data.get(position).getVariable9() + " " + data.get(position).getVariable11());
						
						// Fan-team and friend-team lines are blanked when their values are empty
						// after trimming.
						if (!data.get(position).getVariable12().trim().equals("")) {
							fansText.setText("粉丝团：" + data.get(position).getVariable12());
						} else {
							fansText.setText("");
						}
						
						if (!data.get(position).getVariable6().trim().equals("")) {
							friendText.setText("亲友团：" + data.get(position).getVariable6());
						} else {
							friendText.setText("");
						}

						attentionText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});
					}
				} else {
					// Any other FirstType uses lay4, built from Image, Title, Variable6 and Time.
					lay1.setVisibility(View.GONE);
					lay2.setVisibility(View.GONE);
					lay3.setVisibility(View.GONE);
					lay4.setVisibility(View.VISIBLE);
					lay5.setVisibility(View.GONE);
					lay6.setVisibility(View.GONE);
					lay7.setVisibility(View.GONE);

					ImageView image = (ImageView) convertView.findViewById(R.id.image4);
					TextView nameText = (TextView) convertView.findViewById(R.id.name_text4);
					TextView fansText = (TextView) convertView.findViewById(R.id.fans_team_text4);
					TextView friendText = (TextView) convertView.findViewById(R.id.friend_team_text4);
					TextView attentionText = (TextView) convertView.findViewById(R.id.attention_text4);
					
					if (data.get(position).getImage()!=null && !data.get(position).getImage().trim().equals("")) {
						imageFetcher.loadImage(data.get(position).getImage(),image);
						image.setVisibility(View.VISIBLE);
					} else {
						image.setVisibility(View.GONE);
					}
					
					nameText.setText(data.get(position).getTitle());
					fansText.setText("感兴趣：" + data.get(position).getVariable6() + "人");
							
					friendText.setText("活动时间：" + data.get(position).getTime());
							
					attentionText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
					
				}

			} else {
				
				// Tags of 50000 or below are laid out by Type. The fixed date label shows only if
				// timeFlag already made topTimeLay visible.
				String type = data.get(position).getType();
				topDateText.setText("广告时间");

				// Type 0 reuses lay1 with the G-prefixed fields and hides both counters.
				if (type.equals("0")) {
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
					TextView readText = (TextView) convertView.findViewById(R.id.read_text);
					TextView discussText = (TextView) convertView.findViewById(R.id.discuss_text);

					ImageView readImage = (ImageView) convertView.findViewById(R.id.read_image1);
					ImageView discussImage = (ImageView) convertView.findViewById(R.id.discuss_image2);

					titleText.setText(data.get(position).getGTitle());

					if (data.get(position).getGImage() != null && !data.get(position).getGImage().trim().equals("")) {
						imageFetcher.loadImage(data.get(position).getGImage(),image);
						image.setVisibility(View.VISIBLE);
						infoText.setText(utils.getTextSplit(data.get(position).getGDescription(),28,34,40,"..."));
					} else {
						image.setVisibility(View.GONE);
						infoText.setText(utils.getTextSplit(data.get(position).getGDescription(),34,40,46,"..."));
					}

					readText.setVisibility(View.GONE);
					readImage.setVisibility(View.GONE);
					discussImage.setVisibility(View.GONE);
					discussText.setVisibility(View.GONE);
				} else if (type.equals("1")) {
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
					infoText6.setText(utils.getTextSplit(data.get(position).getGDescription(),20,26,32,"..."));
					positionText6.setText(data.get(position).getTeDian());
					priceText6.setText(data.get(position).getPrice());
				} else if (type.equals("2") || type.equals("3") || type.equals("5")) { //二手房，租房，试驾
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
						imageFetcher.loadImage(data.get(position).getGImage(),image5);
						image5.setVisibility(View.VISIBLE);
						infoText5.setText(utils.getTextSplit(data.get(position).getGDescription().trim(),22,28,34,"..."));
					} else {
						image5.setVisibility(View.GONE);
						infoText5.setText(utils.getTextSplit(data.get(position).getGDescription().trim(),28,34,40,"..."));
					}
					
					if (type.equals("2")) {
						redText5.setText("【二手房】");
						redText5.setVisibility(View.VISIBLE);
						priceText5.setTextColor(getResources().getColor(R.color.color_999));
					} else if (type.equals("3")) {
						redText5.setText("【租房】");
						redText5.setVisibility(View.VISIBLE);
						priceText5.setTextColor(getResources().getColor(R.color.red_text));
					} else {
						redText5.setVisibility(View.GONE);
						priceText5.setTextColor(getResources().getColor(R.color.color_999));
					}
					
					titleText5.setText(data.get(position).getGTitle());
					sumText5.setText(data.get(position).getTotlePrice());
					priceText5.setText(data.get(position).getPrice());

					if (type.equals("5")) {
						rightImage5.setImageResource(R.drawable.my_main_home3);
						rightText5.setText("试驾");
					}
				} else {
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
						imageFetcher.loadImage(data.get(position).getGImage(),image7);
						image7.setVisibility(View.VISIBLE);
						infoText7.setText(utils.getTextSplit(data.get(position).getGDescription().trim(),22,28,34,"..."));
					} else {
						image7.setVisibility(View.GONE);
						infoText7.setText(utils.getTextSplit(data.get(position).getGDescription().trim(),28,34,40,"..."));
					}
					
					nameText7.setText(data.get(position).getGTitle().trim());
					priceText7.setText(data.get(position).getPrice());

					// 特点以逗号分隔，最多显示三个
					String[] array = data.get(position).getTeDian().split(",");
					// Flags fill left to right, and the first empty one hides itself and any later
					// ones with INVISIBLE. For example, "A,B" shows A and B and hides the third
					// slot; a blank TeDian hides all three.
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

			// A new listener is bound on each getView with the final position captured, so a
			// recycled row opens its current entry. The route string is FirstType, SecondType and
			// TheirID followed by 0. For example, 3, 26 and 88 give "3,26,88,0".
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					int tag = Integer.parseInt(data.get(position).getTag());
					String type = data.get(position).getType();
					String title = data.get(position).getGTitle();
					String turnUrl = data.get(position).getGUrl();

					// Below 50000, types 1 to 4 open by route with the item title, and any other
					// type opens GUrl with GTitle. At 50000 and above, the route form is always
					// used.
					if (tag < 50000) {
						if (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4")) {
							PageTurnUtils.turnPage(
									data.get(position).getFirstType() + ","
											+ data.get(position).getSecondType()
											+ ","
											+ data.get(position).getTheirID()
											+ ",0",
									"1",
									data.get(position).getTitle(),
									"", context);
						} else {
							PageTurnUtils.turnPage("0,0,0,0", "2", turnUrl,
									title, context);
						}

					} else {

						PageTurnUtils.turnPage(
								data.get(position).getFirstType() + ","
										+ data.get(position).getSecondType()
										+ "," + data.get(position).getTheirID()
										+ ",0", "1",
								data.get(position).getTitle(), "",
								context);
					}

				}
			});

			return convertView;
		}
	}

	/**
	 * Keeps the outer scroll view told whether the list is at its top, and drives load-more
	 * paging.
	 */
	private class MyMore1 implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(final AbsListView view, int scrollState) {

			if (scrollView != null) {
				if (view.getFirstVisiblePosition() == 0) {
					scrollView.setWaibuFlase();
				} else {
					scrollView.setWaibuTrue();
				}
			}

			// A page request starts only when more pages may exist, none is in flight, and
			// scrolling has just stopped. The footer is added on every such stop, even when the
			// list is not at its bottom.
			if (!isAll1) {
				if (flag1) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

						listTool1.addFootView();

						// getCount includes the header row and any footer views, so this holds
						// only when the very last list child is visible.
						if (view.getLastVisiblePosition() == (view.getCount() - 1)) { // 滚动到底部

							flag1 = false;
							flagMore1 = true;

							// pageFlag1 saves the old page for rollback. For example, page1 = 1
							// with rows loaded becomes 2 for the request, and a failure restores
							// 1. With no rows loaded the page is not advanced, so page 1 is
							// requested again.
							pageFlag1 = page1;

							if (data.size() != 0) {
								page1++;
							}

							HttpParamsTool.Post(creatParams(), handler,
									getActivity());
						}
					}
				}
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			// Runs on every scroll frame, so the outer view is updated during flings as well as
			// when scrolling stops.
			if (scrollView != null) {
				if (firstVisibleItem == 0) {
					scrollView.setWaibuFlase();
				} else {
					scrollView.setWaibuTrue();
				}
			}
		}
	}
	
	/**
	 * Receives the gift summary. Both parse methods call it without a null check, so it must be
	 * set before any response arrives.
	 */
	private OnPostSuccessListener onPostSuccessListener;

	public interface OnPostSuccessListener {
		void onSuccess(MallMainBean bean);
	}
	/**
	 * Call this right after creating the fragment, before its view is created, because init sends
	 * the first request.
	 */
	public void setOnPostSuccessListener(OnPostSuccessListener onPostSuccessListener) {
		this.onPostSuccessListener = onPostSuccessListener;
	}
	
}
