/*
 * Shows a three-tab ranking of users and their coin totals. A ViewPager holds three identical list
 * pages, and each page has its own SocketManager2, Handler, data list, adapter, refresh listener,
 * scroll listener and retry handler, all marked by the suffix 1, 2 or 3. When a page is built it
 * calls RequestDataN, whose request differs between tabs only by the type value. The reply arrives
 * in handlerN, which hides the loading layout, parses the JSON into dataN through setListDataN and
 * notifies the adapter. flagN is the per-tab busy flag: the first load, refresh and retry clear
 * it, and every handler message sets it again.
 */
package com.zalteno.ccoocity.ui.mall;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费排行榜
 */
public class MallRankingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The activity itself, used as the context for toasts, intents, PublicUtils and ListviewTool.
	 */
	private Context context;
	private TextView titleText, backText;
	/**
	 * One SocketManager2 per tab, each bound to its own handler so replies land in the matching
	 * list. They are created in instantiateItem, so each stays null until its page is built.
	 */
	private SocketManager2 manager1, manager2, manager3;
	/**
	 * Rows for each tab, read directly by the matching adapter. They change only inside the
	 * handlers, which call notifyDataSetChanged afterwards.
	 */
	private List<MallMainBean> data1, data2, data3;
	private MyAdapter1 adapter1;
	private MyAdapter2 adapter2;
	private MyAdapter3 adapter3;
	private MyRush1 myRush1;
	private MyRush2 myRush2;
	private MyRush3 myRush3;
	private MyMore1 myMore1;
	private MyMore2 myMore2;
	private MyMore3 myMore3;
	private MyOnClick1 onclick1;
	private MyOnClick2 onclick2;
	private MyOnClick3 onclick3;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private ImageLoader loader;
	private XListView lv1, lv2, lv3;
	private LinearLayout layoutLoad1, layoutFail1;
	private LinearLayout layoutLoad2, layoutFail2;
	private LinearLayout layoutLoad3, layoutFail3;
	private RelativeLayout topRelay1, topRelay2, topRelay3;
	private RelativeLayout bottomRelay1, bottomRelay2;
	private TextView redText1, redText2, redText3;
	private TextView redLine1, redLine2, redLine3;
	private ViewPager viewPager;
	private ListviewTool listTool1, listTool2, listTool3;
	/**
	 * Tab-1 request state. isRefresh1 marks a pull-to-refresh in flight, flag1 is true while no
	 * guarded request is running, and flagMore1 marks a load-more in flight. page1 is the current
	 * page, and pageFlag1 and isAllFlag1 hold the values handler1 restores if a request fails.
	 * While isAll1 is true, scroll paging is off.
	 */
	private boolean isRefresh1 = false;
	private boolean flag1 = true;
	private boolean flagMore1 = false;
	private int page1 = 1;
	private int pageFlag1 = 1;
	private boolean isAll1 = false;
	private boolean isAllFlag1 = false;
	/**
	 * Same roles as the tab-1 set above, for tab 2.
	 */
	private boolean isRefresh2 = false;
	private boolean flag2 = true;
	private boolean flagMore2 = false;
	private int page2 = 1;
	private int pageFlag2 = 1;
	private boolean isAll2 = false;
	private boolean isAllFlag2 = false;
	/**
	 * Same roles as the tab-1 set above, for tab 3.
	 */
	private boolean isRefresh3 = false;
	private boolean flag3 = true;
	private boolean flagMore3 = false;
	private int page3 = 1;
	private int pageFlag3 = 1;
	private boolean isAll3 = false;
	private boolean isAllFlag3 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_ranking_layout);
		// init must run after setContentView, because every findViewById call in it searches this
		// layout.
		init();

	}

	/**
	 * Wires the header, the tab strip and the pager. The list pages themselves are built later by
	 * MyPagerAdapater.instantiateItem, which inflates with the inflater field assigned at the end
	 * of this method.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void init() {
		context = this;
		loader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so it is configured only if no earlier screen
		// has already done so.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(this));
		}
		// Avatars show a stub while loading and a fallback image for an empty URI or a failed
		// load. They are cached in memory and on disk, and decoded as RGB_565 at 2 bytes per
		// pixel, so a 100x100 avatar takes 20,000 bytes instead of 40,000 in ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.ersouf_housing)
				.showImageOnFail(R.drawable.ersouf_housing)
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("消费排行榜");
		
		topRelay1 = (RelativeLayout) findViewById(R.id.relay1);
		topRelay1.setOnClickListener(this);

		topRelay2 = (RelativeLayout) findViewById(R.id.relay2);
		topRelay2.setOnClickListener(this);

		topRelay3 = (RelativeLayout) findViewById(R.id.relay3);
		topRelay3.setOnClickListener(this);

		bottomRelay1 = (RelativeLayout) findViewById(R.id.bottom_relay1);
		bottomRelay1.setOnClickListener(this);

		bottomRelay2 = (RelativeLayout) findViewById(R.id.bottom_relay2);
		bottomRelay2.setOnClickListener(this);

		redText1 = (TextView) findViewById(R.id.text1);

		redText2 = (TextView) findViewById(R.id.text2);

		redText3 = (TextView) findViewById(R.id.text3);

		redLine1 = (TextView) findViewById(R.id.redline1);

		redLine2 = (TextView) findViewById(R.id.redline2);

		redLine3 = (TextView) findViewById(R.id.redline3);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// With only three pages, a limit of 3 keeps every built page alive, so switching tabs
		// keeps each list and its loaded rows.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(new MyPagerAdapater());
		// This listener only repaints the tab header. The selected tab gets red text and a red
		// underline, and the other two get grey text and a transparent line.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				if (i == 0) {
					redLine1.setBackgroundResource(R.color.red_text);
					redLine2.setBackgroundResource(R.color.transparent);
					redLine3.setBackgroundResource(R.color.transparent);
					redText1.setTextColor(getResources().getColor(
							R.color.red_text));
					redText2.setTextColor(getResources().getColor(
							R.color.color_333));
					redText3.setTextColor(getResources().getColor(
							R.color.color_333));
				} else if (i == 1) {
					redLine1.setBackgroundResource(R.color.transparent);
					redLine2.setBackgroundResource(R.color.red_text);
					redLine3.setBackgroundResource(R.color.transparent);
					redText1.setTextColor(getResources().getColor(
							R.color.color_333));
					redText2.setTextColor(getResources().getColor(
							R.color.red_text));
					redText3.setTextColor(getResources().getColor(
							R.color.color_333));
				} else {
					redLine1.setBackgroundResource(R.color.transparent);
					redLine2.setBackgroundResource(R.color.transparent);
					redLine3.setBackgroundResource(R.color.red_text);
					redText1.setTextColor(getResources().getColor(
							R.color.color_333));
					redText2.setTextColor(getResources().getColor(
							R.color.color_333));
					redText3.setTextColor(getResources().getColor(
							R.color.red_text));
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});

		inflater = LayoutInflater.from(this);
	}

	/**
	 * Both bottom buttons open the same MallMyChangeActivity. The three header tabs only move the
	 * pager, and onPageSelected then recolours the header.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_relay1:
			startActivity(new Intent(this, MallMyChangeActivity.class));
			break;
		case R.id.bottom_relay2:
			startActivity(new Intent(this, MallMyChangeActivity.class));
			break;
		case R.id.relay1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.relay2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.relay3:
			viewPager.setCurrentItem(2);
			break;
		case R.id.back_text:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Provides a fixed set of three pages, each an inflated copy of the same layout. The returned
	 * view is its own key, which is why isViewFromObject compares by reference.
	 */
	class MyPagerAdapater extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Returning null means the pages have no titles.
			return null;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			View v = inflater.inflate(R.layout.task_center_viewpager_item, null);
			((ViewPager) container).removeView(v);
		}

		/**
		 * Builds the list stack for one page: the manager bound to its handler, an empty data
		 * list, the adapter, the refresh and scroll listeners and the ListviewTool. It then starts
		 * the first request if the tab is idle. Index 0 maps to tab 1, index 1 to tab 2, and any
		 * other index to tab 3. Each call replaces all of these objects, including the data list.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			View view = inflater.inflate(R.layout.task_center_viewpager_item,
					null);
			if (position == 0) {
				// The manager must exist before RequestData1 below sends through it. handler1 is a
				// field set at construction, so it is ready here.
				manager1 = new SocketManager2(handler1);
                data1 = new ArrayList<MallMainBean>();
                lv1 = (XListView) view.findViewById(R.id.listview);
                adapter1 = new MyAdapter1();
                myRush1 = new MyRush1();
                myMore1 = new MyMore1();
                listTool1 = new ListviewTool(lv1, context);
                lv1.setAdapter(adapter1);
                lv1.setXListViewListener(myRush1);
                lv1.setOnScrollListener(myMore1);
                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Subtracting one skips position 0, which is not a row of data1, and the
						// bound check drops positions past its end. The flag1 test ignores taps
						// while a request is running.
						if (flag1 && position - 1 >= 0
								&& position - 1 < data1.size()) {
						}
					}
				});

                layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
                layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
                onclick1 = new MyOnClick1();
				layoutFail1.setOnClickListener(onclick1);

				// flag1 is cleared before the first request, so refresh and retry cannot start a
				// second one until handler1 answers.
				if (flag1) {
					flag1 = false;
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.VISIBLE);
					RequestData1();
				}

			} else if (position == 1) {
				manager2 = new SocketManager2(handler2);
                data2 = new ArrayList<MallMainBean>();
                lv2 = (XListView) view.findViewById(R.id.listview);
                adapter2 = new MyAdapter2();
                myRush2 = new MyRush2();
                myMore2 = new MyMore2();
                listTool2 = new ListviewTool(lv2, context);
                lv2.setAdapter(adapter2);
                lv2.setXListViewListener(myRush2);
                lv2.setOnScrollListener(myMore2);
                lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (flag2 && position - 1 >= 0
								&& position - 1 < data2.size()) {
						}
					}
				});

                layoutLoad2 = (LinearLayout) view.findViewById(R.id.layout_load);
                layoutFail2 = (LinearLayout) view.findViewById(R.id.layout_fail);
                onclick2 = new MyOnClick2();
				layoutFail2.setOnClickListener(onclick2);

				if (flag2) {
					flag2 = false;
					layoutFail2.setVisibility(View.GONE);
					layoutLoad2.setVisibility(View.VISIBLE);
					RequestData2();
				}

			} else {
				manager3 = new SocketManager2(handler3);
                data3 = new ArrayList<MallMainBean>();
                lv3 = (XListView) view.findViewById(R.id.listview);
                adapter3 = new MyAdapter3();
                myRush3 = new MyRush3();
                myMore3 = new MyMore3();
                listTool3 = new ListviewTool(lv3, context);
                lv3.setAdapter(adapter3);
                lv3.setXListViewListener(myRush3);
                lv3.setOnScrollListener(myMore3);
                lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (flag3 && position - 1 >= 0
								&& position - 1 < data3.size()) {
						}
					}
				});

                layoutLoad3 = (LinearLayout) view.findViewById(R.id.layout_load);
                layoutFail3 = (LinearLayout) view.findViewById(R.id.layout_fail);
                onclick3 = new MyOnClick3();
				layoutFail3.setOnClickListener(onclick3);

				if (flag3) {
					flag3 = false;
					layoutFail3.setVisibility(View.GONE);
					layoutLoad3.setVisibility(View.VISIBLE);
					RequestData3();
				}

			}
			((ViewPager) container).addView(view);
			return view;
		}

	}

	/**
	 * Handles tab-1 replies. A what of -1 means the connection failed. A failed refresh restores
	 * page1 and isAll1 from the saved values and closes the refresh header. A failed load-more
	 * drops the footer and rolls page1 back. A failed first load swaps the list for the retry
	 * layout. A what of 0 carries the reply string in obj, and any other value only shows an error
	 * toast.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			layoutLoad1.setVisibility(View.GONE);
			if (msg.what == -1) {
				CustomToast.showToast(context, "网络无法连接，请刷新试试~1", 1000);
				if (isRefresh1) {
					isRefresh1 = false;
					isAll1 = isAllFlag1;
					// Worked example: a refresh from page1 = 3 saved pageFlag1 = 3 and reset page1
					// to 1, so this failure puts page1 back to 3.
					page1 = pageFlag1;
					lv1.stopRefresh();
				} else if (flagMore1) {
					listTool1.removeFootView();
					// Worked example: a load-more from page1 = 2 set pageFlag1 = 2 and page1 = 3,
					// so this failure puts page1 back to 2.
					page1 = pageFlag1;
					flagMore1 = false;
				} else {
					layoutFail1.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
				}
			} else if (msg.what == 0) {
				flagMore1 = false;
				String result = (String) msg.obj;
				// On a refresh, the old rows are cleared before parsing, so the reply replaces the
				// list. Without a refresh, the parsed rows are appended to what is already there.
				if (isRefresh1) {
					lv1.stopRefresh();
					data1.clear();
					isRefresh1 = false;
					listTool1.removeFootView();
				}
				setListData1(result);
				adapter1.notifyDataSetChanged();
				lv1.setVisibility(View.VISIBLE);
			} else {
				CustomToast.showToastError2(context);
			}
			// This is reset after every branch, so the tab always accepts its next refresh, retry
			// or scroll request, even after an error.
			flag1 = true;
			
		}
	};

	/**
	 * Works like handler1 for tab 2. The only difference is that a connection failure shows
	 * showToastError1 instead of a custom text.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			layoutLoad2.setVisibility(View.GONE);
			if (msg.what == -1) {
				CustomToast.showToastError1(context);
				if (isRefresh2) {
					isRefresh2 = false;
					isAll2 = isAllFlag2;
					page2 = pageFlag2;
					lv2.stopRefresh();
				} else if (flagMore2) {
					listTool2.removeFootView();
					page2 = pageFlag2;
					flagMore2 = false;
				} else {
					layoutFail2.setVisibility(View.VISIBLE);
					lv2.setVisibility(View.GONE);
				}
			} else if (msg.what == 0) {
				flagMore2 = false;
				String result = (String) msg.obj;
				if (isRefresh2) {
					lv2.stopRefresh();
					data2.clear();
					isRefresh2 = false;
					listTool2.removeFootView();
				}
				setListData2(result);
				adapter2.notifyDataSetChanged();
				lv2.setVisibility(View.VISIBLE);
			} else {
				CustomToast.showToastError2(context);
			}
			flag2 = true;
		}
	};

	/**
	 * Works like handler2, for tab 3.
	 */
	Handler handler3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			layoutLoad3.setVisibility(View.GONE);
			if (msg.what == -1) {
				CustomToast.showToastError1(context);
				if (isRefresh3) {
					isRefresh3 = false;
					isAll3 = isAllFlag3;
					page3 = pageFlag3;
					lv3.stopRefresh();
				} else if (flagMore3) {
					listTool3.removeFootView();
					page3 = pageFlag3;
					flagMore3 = false;
				} else {
					layoutFail3.setVisibility(View.VISIBLE);
					lv3.setVisibility(View.GONE);
				}
			} else if (msg.what == 0) {
				flagMore3 = false;
				String result = (String) msg.obj;
				if (isRefresh3) {
					lv3.stopRefresh();
					data3.clear();
					isRefresh3 = false;
					listTool3.removeFootView();
				}
				setListData3(result);
				adapter3.notifyDataSetChanged();
				lv3.setVisibility(View.VISIBLE);
			} else {
				CustomToast.showToastError2(context);
			}
			flag3 = true;
		}
	};

	/**
	 * Builds a JSON body with siteId, the city id from PublicUtils, and type 1.
	 * Parameter.createParam wraps it under the PHSocket_APP_CommodityPaiHangList command, and
	 * manager1 sends it. The reply reaches handler1. If a put throws, the exception is only
	 * printed and the request is still sent. page1 is not part of the body.
	 */
	private void RequestData1() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", new PublicUtils(context).getCityId());
			jo.put("type", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam(
				"PHSocket_APP_CommodityPaiHangList", jo);
		manager1.request(params, 0);
	}
	
	/**
	 * Sends the same request as RequestData1 with type 2; the reply goes to handler2.
	 */
	private void RequestData2() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", new PublicUtils(context).getCityId());
			jo.put("type", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam(
				"PHSocket_APP_CommodityPaiHangList", jo);
		manager2.request(params, 0);
	}
	
	/**
	 * Sends the same request as RequestData1 with type 3; the reply goes to handler3.
	 */
	private void RequestData3() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", new PublicUtils(context).getCityId());
			jo.put("type", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam(
				"PHSocket_APP_CommodityPaiHangList", jo);
		manager3.request(params, 0);
	}

	/**
	 * 解析排行榜数据
	 */
	private void setListData1(String jsonStr) {
		// Parses a reply: a top-level object whose ServerInfo value is read as a string and parsed
		// again as a JSON array. Each element becomes a MallMainBean with seven fields, each
		// copied as a string through toString, and is appended to data1. newDateSize counts the
		// rows added.
		int newDateSize = 0;
		// A null or empty reply marks the tab complete, updates the footer through
		// MyChangeFootView and shows an error toast. data1 is left as it was.
		if (jsonStr == null || jsonStr.equals("")) {
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		} else {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONArray serverJsonArray = new JSONArray(
						jsonMain.getString("ServerInfo"));
				for (int i = 0; i < serverJsonArray.length(); i++) {
					// optJSONObject returns null for an element that is not an object, and
					// json.get throws for a missing key. Either way parsing stops in the catch.
					// Example: for an array of three where the second element lacks Age, the first
					// row is kept, the second bean is dropped before add, and the third is never
					// read.
					JSONObject json = serverJsonArray.optJSONObject(i);
					MallMainBean taskBean = new MallMainBean();
					taskBean.setUserId(json.get("UserId").toString());
					taskBean.setUserName(json.get("UserName").toString());
					taskBean.setUserFace(json.get("UserFace").toString());
					taskBean.setSumCoin(json.get("SumCoin").toString());
					taskBean.setSex(json.get("Sex").toString());
					taskBean.setLifeAddr(json.get("LifeAddr").toString());
					taskBean.setAge(json.get("Age").toString());

					data1.add(taskBean);
					newDateSize++;
				}
				layoutFail1.setVisibility(View.GONE);
				// Every finished parse sets isAll1 to true, so MyMore1 asks for no more pages
				// until a refresh resets it to false.
				isAll1 = true;
				listTool1.MyChangeFootView();
			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
			}
		}
	}
	
	/**
	 * 解析排行榜数据
	 */
	private void setListData2(String jsonStr) {
		// Does the same parsing as setListData1, into data2 and the tab-2 footer and failure
		// layout.
		int newDateSize = 0;
		if (jsonStr == null || jsonStr.equals("")) {
			isAll2 = true;
			listTool2.MyChangeFootView();
			CustomToast.showToastError2(context);
		} else {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONArray serverJsonArray = new JSONArray(
						jsonMain.getString("ServerInfo"));
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json = serverJsonArray.optJSONObject(i);
					MallMainBean taskBean = new MallMainBean();
					taskBean.setUserId(json.get("UserId").toString());
					taskBean.setUserName(json.get("UserName").toString());
					taskBean.setUserFace(json.get("UserFace").toString());
					taskBean.setSumCoin(json.get("SumCoin").toString());
					taskBean.setSex(json.get("Sex").toString());
					taskBean.setLifeAddr(json.get("LifeAddr").toString());
					taskBean.setAge(json.get("Age").toString());

					data2.add(taskBean);
					newDateSize++;
				}
				layoutFail2.setVisibility(View.GONE);
				isAll2 = true;
				listTool2.MyChangeFootView();
			} catch (Exception e) {
				e.printStackTrace();
				isAll2 = true;
				listTool2.MyChangeFootView();
			}
		}
	}
	
	/**
	 * 解析排行榜数据
	 */
	private void setListData3(String jsonStr) {
		// Does the same parsing as setListData1, into data3 and the tab-3 footer and failure
		// layout.
		int newDateSize = 0;
		if (jsonStr == null || jsonStr.equals("")) {
			isAll3 = true;
			listTool3.MyChangeFootView();
			CustomToast.showToastError2(context);
		} else {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONArray serverJsonArray = new JSONArray(
						jsonMain.getString("ServerInfo"));
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json = serverJsonArray.optJSONObject(i);
					MallMainBean taskBean = new MallMainBean();
					taskBean.setUserId(json.get("UserId").toString());
					taskBean.setUserName(json.get("UserName").toString());
					taskBean.setUserFace(json.get("UserFace").toString());
					taskBean.setSumCoin(json.get("SumCoin").toString());
					taskBean.setSex(json.get("Sex").toString());
					taskBean.setLifeAddr(json.get("LifeAddr").toString());
					taskBean.setAge(json.get("Age").toString());
					
					data3.add(taskBean);
					newDateSize++;
				}
				layoutFail3.setVisibility(View.GONE);
				isAll3 = true;
				listTool3.MyChangeFootView();
			} catch (Exception e) {
				e.printStackTrace();
				isAll3 = true;
				listTool3.MyChangeFootView();
			}
		}
	}

	/**
	 * Pull-to-refresh listener for tab 1. onRefresh saves page1 and isAll1 into the rollback
	 * fields, then resets them. Example: from page1 = 3 and isAll1 = true, it stores 3 and true,
	 * then sets page1 = 1 and isAll1 = false. It does nothing while flag1 shows a request running.
	 * Paging is handled by MyMore1, not onLoadMore.
	 */
	private class MyRush1 implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			if (flag1) {
				flag1 = false;
				isRefresh1 = true;
				pageFlag1 = page1;
				isAllFlag1 = isAll1;
				isAll1 = false;
				page1 = 1;
				// The refresh time is stamped before the request is sent, so the header label
				// shows when this refresh started.
				onLoad();
				RequestData1();
			}
		}

		@Override
		public void onLoadMore() {
		}

		/**
		 * Formats the current time as year-month-day, then two spaces, then hour:minute:second. kk
		 * gives hours from 1 to 24 in Android's DateFormat. The result becomes the list's
		 * last-refresh label.
		 */
		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
					time).toString();
			lv1.setRefreshTime(strtime);
		}
	}

	/**
	 * Works like MyRush1 for tab 2, saving and resetting page2 and isAll2.
	 */
	private class MyRush2 implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			if (flag2) {
				flag2 = false;
				isRefresh2 = true;
				pageFlag2 = page2;
				isAllFlag2 = isAll2;
				isAll2 = false;
				page2 = 1;
				onLoad();
				RequestData2();
			}
		}

		@Override
		public void onLoadMore() {
		}

		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
					time).toString();
			lv2.setRefreshTime(strtime);
		}
	}

	/**
	 * Works like MyRush1 for tab 3, saving and resetting page3 and isAll3.
	 */
	private class MyRush3 implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			if (flag3) {
				flag3 = false;
				isRefresh3 = true;
				pageFlag3 = page3;
				isAllFlag3 = isAll3;
				isAll3 = false;
				page3 = 1;
				onLoad();
				RequestData3();
			}
		}

		@Override
		public void onLoadMore() {
		}

		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
					time).toString();
			lv3.setRefreshTime(strtime);
		}
	}

	/**
	 * Scroll paging for tab 1. It acts only when scrolling stops, isAll1 is false and flag1 is
	 * true. It adds the footer first, then requests the next page only if the last row is on
	 * screen. flagMore1 tells handler1 that a failure belongs to a load-more. Example: page1 = 2
	 * becomes pageFlag1 = 2 and page1 = 3.
	 */
	private class MyMore1 implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll1 && flag1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 判断滚动到底部
				listTool1.addFootView();
				// The list's getCount includes its header and footer rows, so this holds only when
				// the very last row is visible.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					flagMore1 = true;
					pageFlag1 = page1;
					page1 = page1 + 1;
					RequestData1();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	}

	/**
	 * Works like MyMore1 for tab 2, using page2, isAll2 and flag2.
	 */
	private class MyMore2 implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll2 && flag2 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 判断滚动到底部
				listTool2.addFootView();
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					flagMore2 = true;
					pageFlag2 = page2;
					page2 = page2 + 1;
					RequestData2();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	}

	/**
	 * Works like MyMore1 for tab 3, using page3, isAll3 and flag3.
	 */
	private class MyMore3 implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll3 && flag3 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 判断滚动到底部
				listTool3.addFootView();
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					flagMore3 = true;
					pageFlag3 = page3;
					page3 = page3 + 1;
					RequestData3();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	}

	/**
	 * Handles a tap on the tab-1 failure layout. It retries only when flag1 is true and
	 * Tools.isNetworkConnected returns true. When that call returns false, it shows
	 * showToastError1 instead. When the network is connected but a request is running, the tap
	 * does nothing.
	 */
	private class MyOnClick1 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_fail:
				if (flag1 && Tools.isNetworkConnected(context)) {
					flag1 = false;
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.VISIBLE);
					RequestData1();
				} else if (!Tools.isNetworkConnected(context)) {
					CustomToast.showToastError1(context);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Works like MyOnClick1 for tab 2, using flag2 and RequestData2.
	 */
	private class MyOnClick2 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_fail:
				if (flag2 && Tools.isNetworkConnected(context)) {
					flag2 = false;
					layoutFail2.setVisibility(View.GONE);
					layoutLoad2.setVisibility(View.VISIBLE);
					RequestData2();
				} else if (!Tools.isNetworkConnected(context)) {
					CustomToast.showToastError1(context);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Works like MyOnClick1 for tab 3, using flag3 and RequestData3.
	 */
	private class MyOnClick3 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_fail:
				if (flag3 && Tools.isNetworkConnected(context)) {
					flag3 = false;
					layoutFail3.setVisibility(View.GONE);
					layoutLoad3.setVisibility(View.VISIBLE);
					RequestData3();
				} else if (!Tools.isNetworkConnected(context)) {
					CustomToast.showToastError1(context);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Holds a row's child views and is stored as that row's tag, so getView runs findViewById once
	 * per inflated row rather than on every bind.
	 */
	static class ViewHolder {
		ImageView rankingImage;
		ImageView headImage;
		TextView rankText;
		TextView nameText;
		LinearLayout sexLay;
		ImageView sexImage;
		TextView ageText;
		TextView addressText;
		TextView moneyText;
	}

	/**
	 * Binds data1 into ranking rows. getItem returns null and getItemId returns 0, so the click
	 * code reads rows from data1 by position instead.
	 */
	class MyAdapter1 extends BaseAdapter {

		@Override
		public int getCount() {
			return data1.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses the holder of a recycled convertView, or else inflates mall_ranking_item and tags
		 * it with a new holder. Every view is set on each call, because a recycled row still shows
		 * the values of its previous position.
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(
						R.layout.mall_ranking_item, null);
				holder = new ViewHolder();
				holder.rankingImage = (ImageView) view.findViewById(R.id.ranking_image);
				holder.headImage = (ImageView) view.findViewById(R.id.head_image);
				holder.rankText = (TextView) view.findViewById(R.id.rank_text);
				holder.nameText = (TextView) view.findViewById(R.id.name_text);
				holder.sexLay = (LinearLayout) view.findViewById(R.id.sex_lay);
				holder.sexImage = (ImageView) view.findViewById(R.id.sex_image);
				holder.ageText = (TextView) view.findViewById(R.id.age_text);
				holder.addressText = (TextView) view.findViewById(R.id.address_text);
				holder.moneyText = (TextView) view.findViewById(R.id.money_text);
				view.setTag(holder);
			}
			
			// Positions 0 to 2 get medal images and empty rank text. Later rows get a plain badge
			// with a 1-based rank, so position 3 shows 4. Each branch sets both the image and the
			// text so a recycled row does not keep an old rank.
			if (position == 0) {
				holder.rankingImage.setImageResource(R.drawable.mall_ranking1);
				holder.rankText.setText("");
			} else if (position == 1) {
				holder.rankingImage.setImageResource(R.drawable.mall_ranking2);
				holder.rankText.setText("");
			} else if (position == 2) {
				holder.rankingImage.setImageResource(R.drawable.mall_ranking3);
				holder.rankText.setText("");
			} else {
				holder.rankingImage.setImageResource(R.drawable.news_ranking4);
				holder.rankText.setText((position + 1) + "");
			}
			
			loader.displayImage(data1.get(position).getUserFace(),holder.headImage, options);
			// A new listener is attached on every bind and captures the current position,
			// replacing any listener left from the row's earlier use. A user id that is not
			// numeric makes parseInt throw, and the catch shows an error toast.
			holder.headImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(context,
								MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(data1.get(position).getUserId()));
						// Only the tab-1 avatar sends this flag extra. The name click here and
						// both clicks in the other tabs send only UID.
						intent.putExtra("flag", "商城");
						startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(context);
					}
				}
			});
			
			holder.nameText.setText(utils.getTextSplit(data1.get(position).getUserName(), 4, 6, 8, "..."));
			holder.nameText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(context,
								MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(data1.get(position).getUserId()));
						startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(context);
					}
				}
			});
			
			holder.moneyText.setText(data1.get(position).getSumCoin());
			// Only the exact value 女 selects the female icon and background. Any other value,
			// including an empty string, gets the male ones.
			if(data1.get(position).getSex().equals("女")){
				holder.sexImage.setImageResource(R.drawable.my_main_women);
				holder.sexLay.setBackgroundResource(R.drawable.level_bg2);
			}else{
				holder.sexImage.setImageResource(R.drawable.my_main_man);
				holder.sexLay.setBackgroundResource(R.drawable.sex_bg2);
			}
			
			holder.ageText.setText(data1.get(position).getAge());
			holder.addressText.setText(utils.getTextSplit(data1.get(position).getLifeAddr(), 6, 8, 10, "..."));
			
			return view;
		}
		
	}
	
	/**
	 * Works like MyAdapter1 but binds data2, and the avatar click sends only UID.
	 */
	class MyAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			return data2.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(
						R.layout.mall_ranking_item, null);
				holder = new ViewHolder();
				holder.rankingImage = (ImageView) view.findViewById(R.id.ranking_image);
				holder.headImage = (ImageView) view.findViewById(R.id.head_image);
				holder.rankText = (TextView) view.findViewById(R.id.rank_text);
				holder.nameText = (TextView) view.findViewById(R.id.name_text);
				holder.sexLay = (LinearLayout) view.findViewById(R.id.sex_lay);
				holder.sexImage = (ImageView) view.findViewById(R.id.sex_image);
				holder.ageText = (TextView) view.findViewById(R.id.age_text);
				holder.addressText = (TextView) view.findViewById(R.id.address_text);
				holder.moneyText = (TextView) view.findViewById(R.id.money_text);
				view.setTag(holder);
			}
			
			if (position == 0) {
				holder.rankingImage.setImageResource(R.drawable.mall_ranking1);
				holder.rankText.setText("");
			} else if (position == 1) {
				holder.rankingImage.setImageResource(R.drawable.mall_ranking2);
				holder.rankText.setText("");
			} else if (position == 2) {
				holder.rankingImage.setImageResource(R.drawable.mall_ranking3);
				holder.rankText.setText("");
			} else {
				holder.rankingImage.setImageResource(R.drawable.news_ranking4);
				holder.rankText.setText((position + 1) + "");
			}
			
			loader.displayImage(data2.get(position).getUserFace(),holder.headImage, options);
			holder.headImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(context,
								MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(data2.get(position).getUserId()));
						startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(context);
					}
				}
			});
			
			holder.nameText.setText(utils.getTextSplit(data2.get(position).getUserName(), 4, 6, 8, "..."));
			holder.nameText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(context,
								MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(data2.get(position).getUserId()));
						startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(context);
					}
				}
			});
			
			// Only the exact value 女 selects the female style; anything else shows the male one.
			if(data2.get(position).getSex().equals("女")){
				holder.sexImage.setImageResource(R.drawable.my_main_women);
				holder.sexLay.setBackgroundResource(R.drawable.level_bg2);
			}else{
				holder.sexImage.setImageResource(R.drawable.my_main_man);
				holder.sexLay.setBackgroundResource(R.drawable.sex_bg2);
			}
			
			holder.ageText.setText(data2.get(position).getAge());
			holder.addressText.setText(utils.getTextSplit(data2.get(position).getLifeAddr(), 6, 8, 10, "..."));
			holder.moneyText.setText(data2.get(position).getSumCoin());
			
			return view;
		}
		
	}
	
	/**
	 * Works like MyAdapter1 but binds data3, and the avatar click sends only UID.
	 */
	class MyAdapter3 extends BaseAdapter {

		@Override
		public int getCount() {
			return data3.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(
						R.layout.mall_ranking_item, null);
				holder = new ViewHolder();
				holder.rankingImage = (ImageView) view.findViewById(R.id.ranking_image);
				holder.headImage = (ImageView) view.findViewById(R.id.head_image);
				holder.rankText = (TextView) view.findViewById(R.id.rank_text);
				holder.nameText = (TextView) view.findViewById(R.id.name_text);
				holder.sexLay = (LinearLayout) view.findViewById(R.id.sex_lay);
				holder.sexImage = (ImageView) view.findViewById(R.id.sex_image);
				holder.ageText = (TextView) view.findViewById(R.id.age_text);
				holder.addressText = (TextView) view.findViewById(R.id.address_text);
				holder.moneyText = (TextView) view.findViewById(R.id.money_text);
				view.setTag(holder);
			}
			
			// Same rank display as the other adapters: medals for positions 0 to 2 and a 1-based
			// number from position 3 on, with both image and text set on every bind.
			if (position == 0) {
				holder.rankingImage.setImageResource(R.drawable.mall_ranking1);
				holder.rankText.setText("");
			} else if (position == 1) {
				holder.rankingImage.setImageResource(R.drawable.mall_ranking2);
				holder.rankText.setText("");
			} else if (position == 2) {
				holder.rankingImage.setImageResource(R.drawable.mall_ranking3);
				holder.rankText.setText("");
			} else {
				holder.rankingImage.setImageResource(R.drawable.news_ranking4);
				holder.rankText.setText((position + 1) + "");
			}
			
			loader.displayImage(data3.get(position).getUserFace(),holder.headImage, options);
			holder.headImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(context,
								MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(data3.get(position).getUserId()));
						startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(context);
					}
				}
			});
			
			holder.nameText.setText(utils.getTextSplit(data3.get(position).getUserName(), 4, 6, 8, "..."));
			holder.nameText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(context,
								MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(data3.get(position).getUserId()));
						startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(context);
					}
				}
			});
			holder.moneyText.setText(data3.get(position).getSumCoin());
			
			if(data3.get(position).getSex().equals("女")){
				holder.sexImage.setImageResource(R.drawable.my_main_women);
				holder.sexLay.setBackgroundResource(R.drawable.level_bg2);
			}else{
				holder.sexImage.setImageResource(R.drawable.my_main_man);
				holder.sexLay.setBackgroundResource(R.drawable.sex_bg2);
			}
			
			holder.ageText.setText(data3.get(position).getAge());
			holder.addressText.setText(utils.getTextSplit(data3.get(position).getLifeAddr(), 6, 8, 10, "..."));
			
			return view;
		}
		
	}

}
