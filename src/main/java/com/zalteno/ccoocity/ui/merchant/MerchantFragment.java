/*
 * Shows a paged, filterable list of the current city's merchants, fetched through SocketManager2,
 * whose replies come back to MyHandler. The first page is requested once the location client hands
 * coordinates to myListener. Later pages are requested by the scroll listener when the list comes
 * to rest on its last row. Pull-to-refresh, a search keyword and every filter pick restart at page
 * 1. The category, area and sort lists are downloaded when a filter tab is tapped before they
 * exist, parsed into parallel name and ID arrays, and shown in popups whose adapters keep a
 * pending pick apart from the committed one. Shared flags hold this together: request is false
 * while a list request is pending, falsepun allows more paging, onLoada makes the next non-empty
 * reply replace the list, and exit drops callbacks that arrive after onDestroy.
 */
package com.zalteno.ccoocity.ui.merchant;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.MyLocationListenner;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.KeyWordFragment;
import com.zalteno.ccoocity.ui.merchantinfo.Merchant_liebiaoInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.view.XListView.IXListViewListener;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家列表
 */
public class MerchantFragment extends Fragment implements OnClickListener, IXListViewListener
{
	/**
	 * Sent as keyWords. It comes from the intent's key_str or from the search screen's result.
	 * onRefresh and every filter reload reset it to an empty string, so a keyword search lasts
	 * only until the next one of those.
	 */
	private String keystr = "";
	private TextView tv_back, tv_title;
	private ImageView  btn_map;
	private ImageView btn_search, btn_search_shouse;
	private TextView tv_line;
	/* 条件筛选 */
	private TextView textView_newflats_terr, textView_newflats_shangqu, textView_newflats_shangqu1, textView_newflats_default;
	private TextView textView_shaixuan_tishi;
	/* 筛选选项适配器 */
	private MyshaixuanAdapter shaixuanAdapter;
	private MyshaixuanAdapter1 shaixuanAdapter1;
	private MyshaixuanAdapter2 shaixuanAdapter2;
	/**
	 * True from onCreate until onDestroy. MyHandler and myListener both check it, so list replies
	 * or location fixes that arrive after destruction are ignored.
	 */
	private boolean exit = true;
	/* 筛选弹出条 */
	private PopupWindow popupWindow;
	/* 筛选 排序选项 类别 默认 */
	private String[] leibies1, leibies2, leibiesshangqu, leibiesshangqu2;
	/**
	 * IDs parallel to leibies1 and leibiesshangqu. Index 0 is the "全部" entry with ID 0, and
	 * creatParamsQian maps the selected indexes through these arrays.
	 */
	private int[] leibiesid, leibiesidshangqu;
	/**
	 * onedown stays true until a non-empty page has been shown; while it is true, a failure with
	 * no rows swaps the loading layout for the retry layout. onedown1, onedown2 and onedown3 stay
	 * true until a successful list reply arrives while filtrate is 1, 2 or 3. While one of them is
	 * true, picking the already committed option in that filter still reloads.
	 */
	private boolean onedown = true, onedown1 = true, onedown2 = true, onedown3 = true;
	/**
	 * paixusum is the committed sort index into paixus and paixusid. posi is scratch space holding
	 * the row to highlight for whichever popup adapter is binding. isTeyue comes from the intent;
	 * when it is 1, parsernewslei appends an extra last category.
	 */
	private int paixusum = 0, posi = 0, isTeyue = 0;
	/* 哪个类别的选择 */
	private String newflats_terr = "类别";
	/**
	 * Started in onCreateView and again by the retry layout. myListener stops it on the first
	 * coordinates it receives, so each start leads to one list request from the listener.
	 */
	public LocationClient mLocationClient = null;



	/**
	 * Queued messages are removed and exit is cleared so that neither a late reply nor a late
	 * location callback touches the views after this point. The image cache is cleared last.
	 */
	@Override
	public void onDestroy()
	{
		if(handler != null)
		{
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if(mLocationClient != null)
		{
			mLocationClient.stop();
		}
		super.onDestroy();
		exit = false;
		mImageFetcher.clearCache();
	}

	/**
	 * Builds the progress dialog, share tool and image fetcher, then reads the launch extras. This
	 * must run before onCreateView, which uses newflats_terr for the category label.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		pdDialog = new MyProgressDialog(getActivity());
		shareTool = new ShareDialogTool(getActivity(), getActivity(), 247, 0);
		exit = true;
		mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "images");
		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.ersouf_housing);
		Intent intent = getActivity().getIntent();
		if(intent != null)
		{
			keystr = intent.getStringExtra("key_str");
			newflats_terr = intent.getStringExtra("newflats_terr");
			isTeyue = intent.getIntExtra("isTeyue", 0);
			Bundle bundle = intent.getExtras();
			if(bundle != null)
			{
				// Until the filter lists are downloaded, creatParamsQian sends this value
				// unchanged as kind1. Afterwards the same field is treated as an index into
				// leibies1.
				leibie1 = bundle.getInt("leibie1id", 0);
			}
			// A keyword that Utils.isNullOrEmpty reports as absent becomes an empty string, so
			// keyWords is always sent as a string.
			if(Utils.isNullOrEmpty(keystr))
			{
				keystr = "";
			}
		}
		// Statistics request sent through a manager built with a null handler. This fragment
		// processes no reply to it, and its tag -10 is not one of the cases in MyHandler.
		SocketManager2 manager = new SocketManager2(null);
		manager.request(TongjiTool.Times(getActivity(), 4, TongjiTool.shopInfo, 0), -10);
	}

	/**
	 * One second-level name array for each first-level category. list.get(i - 1) belongs to
	 * leibies1[i] because leibies1[0] is "全部". listid holds the matching IDs, and
	 * listshangqu/listidshangqu do the same for areas. When list is empty, the filter data has not
	 * been loaded yet.
	 */
	private ArrayList<String[]> list = new ArrayList<String[]>();
	private ArrayList<int[]> listid = new ArrayList<int[]>();
	private ArrayList<String[]> listshangqu = new ArrayList<String[]>();
	private ArrayList<int[]> listidshangqu = new ArrayList<int[]>();
	/**
	 * Inflated once by addFootView. It shows either the loading row ll_load while a page is being
	 * fetched or the tv_full row once paging has ended.
	 */
	private View footView;
	/**
	 * Default sort labels with IDs 0 to 4. parsernewslei replaces both arrays with the server's
	 * Order list when that list is non-empty.
	 */
	private String[] paixus = { "默认排序", "距离最近", "点评最多", "人气最旺 ", "评分最高" };
	private int[] paixusid = { 0, 1, 2, 3, 4 };

	/**
	 * Binds the views and starts location, but sends no list request itself. The first page is
	 * requested from myListener once coordinates arrive.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.classify_yello_main, container, false);
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		btn_map.setBackgroundResource(R.drawable.pointpop_select);
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setBackgroundResource(R.drawable.search_select);
		btn_search.setVisibility(View.VISIBLE);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("找商家");
		btn_search_shouse = (ImageView) view.findViewById(R.id.btn_search_shouse);
		btn_search_shouse.setVisibility(View.GONE);
		textView_newflats_terr = (TextView) view.findViewById(R.id.textView_newflats_terr);
		textView_newflats_terr.setText(newflats_terr);
		textView_newflats_shangqu1 = (TextView) view.findViewById(R.id.textView_newflats_shangqu1);
		textView_newflats_shangqu = (TextView) view.findViewById(R.id.textView_newflats_shangqu);
		textView_newflats_shangqu.setVisibility(View.VISIBLE);
		textView_newflats_shangqu1.setVisibility(View.VISIBLE);
		textView_newflats_default = (TextView) view.findViewById(R.id.textView_newflats_default);
		textView_shaixuan_tishi = (TextView) view.findViewById(R.id.textView_shaixuan_tishi);
		textView_shaixuan_tishi.setText("无商家信息");
		tv_line = (TextView) view.findViewById(R.id.tv_line);
		load_layout_newflat = (LinearLayout) view.findViewById(R.id.load_layout_newflat);
		textView_newflat_tishi = (TextView) view.findViewById(R.id.textView_newflat_tishi);
		textView_shaixuan_tishi.setText("没有商家信息");
		news_ll_fault_newflat = (LinearLayout) view.findViewById(R.id.news_ll_fault_newflat);
		black_beijing = view.findViewById(R.id.black_beijing);
		// Dim overlay at alpha 125 of 255, roughly half opacity. It is shown while a filter popup
		// is open and hidden by the popup's dismiss listener.
		black_beijing.getBackground().setAlpha(125);
		black_beijing.setVisibility(View.GONE);
		adapter = new MyBaeseaDapter();
		newflatlist = (XListView) view.findViewById(R.id.list_zhuti_rentout);

		newflatlist.setPullLoadEnable(true);
		// The footer is added before setAdapter, which older ListView versions require.
		addFootView();
		newflatlist.setAdapter(adapter);
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		textView_newflats_terr.setOnClickListener(this);
		textView_newflats_default.setOnClickListener(this);
		textView_newflats_shangqu.setOnClickListener(this);
		PublicUtils publicUtils = new PublicUtils(getActivity());
		cityId = publicUtils.getCityId();
		Page = 1;

		// This manager's replies, both page lists and filter lists, are delivered to MyHandler.
		manager = new SocketManager2(handler);

		mLocationClient = new LocationClient(getActivity());
		mLocationClient.registerLocationListener(myListener); // 注册定位监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// 10 000 ms between fixes. In practice only the first fix is used because myListener stops
		// the client.
		option.setScanSpan(1000 * 10);
		option.setAddrType("all");
		mLocationClient.setLocOption(option);
		mLocationClient.start();

		// The retry layout restarts location rather than requesting directly. The page-1 request
		// then comes from myListener with fresh coordinates.
		news_ll_fault_newflat.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				Page = 1;
				mLocationClient.start();
				mLocationClient.requestLocation();
				Toast.makeText(getActivity(), "正在加载，请稍后...", Toast.LENGTH_SHORT).show();

			}
		});
		// An empty listener makes the layout clickable, so taps on it are consumed instead of
		// reaching the list underneath.
		load_layout_newflat.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
			}
		});
		textView_newflat_tishi.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
			}
		});

		newflatlist.setOnScrollListener(new OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				switch(scrollState)
				{
				// 当不滚动时

				case OnScrollListener.SCROLL_STATE_IDLE:
				{
					// 判断滚动到底部

					if(view.getLastVisiblePosition() == (view.getCount() - 1))
					{
						// Loads more only when no request is pending and the last reply did not
						// end paging. Example: with 20 rows and PAGESIZE 10, Page = (20 + 9) / 10
						// + 1 = 3.
						if(request && falsepun)
						{
							request = false;
							// 加载更多功能的代码
							footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
							footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
							Page = (dataHouse.size() + PAGESIZE - 1) / PAGESIZE + 1;
							manager.request(creatParamsQian(), 0);
						}
					}
				}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
			}
		});
		newflatlist.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Rows are offset by one from dataHouse. Position 0 and position dataHouse.size()
				// + 1, which is the footer, are ignored; any other position p opens dataHouse[p -
				// 1].
				if(position != 0 && position != dataHouse.size() + 1)
				{
					Intent intentfw = new Intent(getActivity(), MymerchActivity.class);
					intentfw.putExtra("what", MymerchActivity.MERCHANTINFO);
					intentfw.putExtra(MerchantInfoFragment.ESFID, dataHouse.get(position - 1).getStoreId());
					startActivity(intentfw);
				}
			}
		});
		newflatlist.setXListViewListener(this);
		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 220 is the request code used by btn_search, and 1000 is the result code that carries
		// key_str back. The keyword is dropped if a list request is still pending. Current filters
		// are kept, and only the keyword changes.
		if(requestCode == 220 && resultCode == 1000)
		{
			String strkey = data.getStringExtra("key_str");
			if(request)
			{
				keystr = strkey;
				falsepun = true;
				onLoada = true;
				pdDialog.show();
				request = false;
				onLoad();
				Page = 1;
				manager.request(creatParamsQian(), 0);
			}
		}
	}

	/**
	 * Which tab opened the current popup: 1 for category, 2 for sort, 3 for area, and -1 before
	 * any tab has been tapped. The adapters, the dismiss listeners and parsernewspage all branch
	 * on it.
	 */
	private int filtrate = -1;
	private View black_beijing;
	/**
	 * False while a filter-list request is pending, so repeated tab taps send only one. Any reply
	 * resets it in MyHandler.
	 */
	private boolean tahu = true;

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.textView_newflats_terr:
			filtrate = 1;
			// With no filter data yet, the popup is opened later by parsernewslei once the reply
			// arrives. Tapping again before the reply does nothing.
			if(list.size() == 0)
			{
				if(tahu)
				{
					pdDialog.show();
					tahu = false;
					manager.request(creatParamsQian1(), 2);
				}
			} else
			{

				getpopviewer();
			}
			break;
		case R.id.textView_newflats_shangqu:
			filtrate = 3;
			if(list.size() == 0)
			{
				if(tahu)
				{
					pdDialog.show();
					tahu = false;
					manager.request(creatParamsQian1(), 2);
				}
			} else
			{
				getpopviewer();
			}
			break;
		case R.id.textView_newflats_default:
			filtrate = 2;
			if(list.size() == 0)
			{
				if(tahu)
				{
					pdDialog.show();
					tahu = false;
					manager.request(creatParamsQian1(), 2);
				}
			} else
			{
				getpopview();
			}
			break;
		case R.id.btn_search:
			Intent keyintent = new Intent(getActivity(), HousemainActivity.class);
			keyintent.putExtra("what", HousemainActivity.KEYWORD);
			keyintent.putExtra(KeyWordFragment.SHARETYPE, "MerchantFragment");
			startActivityForResult(keyintent, 220);
			break;
		case R.id.tv_back:
			getActivity().finish();
			break;
		case R.id.btn_map:
			// Despite its name, btn_map opens the share dialog. It only does so once at least one
			// merchant is listed, and the shared link carries leibie1 as Sort.
			if(dataHouse.size() > 0)
			{
				String sharetitle = new PublicUtils(getActivity().getApplicationContext()).getCityName() + "商家信息大全，手机找商家就是这么简单，小伙伴们快去看看吧~";
				String shareurl = "http://" + new PublicUtils(getActivity().getApplicationContext()).getCityUrl() + "/store/shop/store_list.aspx?Sort=" + leibie1;
				String shareimgurl = "";
				String sharecon = new PublicUtils(getActivity().getApplicationContext()).getCityName() + "商家信息大全，手机找商家就是这么简单，小伙伴们快去看看吧~";
				shareTool.show(sharetitle, shareurl, shareimgurl, sharecon);
			} else
			{
				Toast.makeText(getActivity(), "数据下载中请稍后", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}


	private MyHandler handler = new MyHandler(this);


	/**
	 * Static, holding only a weak reference, so queued messages do not keep the fragment alive.
	 * Replies are ignored once the fragment is gone or exit is false.
	 */
	private static class MyHandler extends Handler
	{
		WeakReference<MerchantFragment> ref;

		public MyHandler(MerchantFragment activity)
		{
			ref = new WeakReference<MerchantFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			MerchantFragment activity = ref.get();
			if(activity != null && activity.exit)
			{
				activity.newflatlist.stopRefresh();
				activity.pdDialog.dismiss();
				// Runs before request is reset. A failure tag while a load-more is pending undoes
				// its page advance, for example Page 3 back to 2.
				if(msg.what < 0 && !activity.request && activity.Page > 1) activity.Page--;
				// Any reply, success or failure, frees both request guards.
				activity.request = true;
				activity.tahu = true;
				// Tags 0 and 2 mirror the second argument passed to manager.request for page lists
				// and filter lists. -1 and -2 are the two failure toasts.
				switch(msg.what)
				{
				case 0:
					String result = (String) msg.obj;
					activity.parsernewspage(result);
					break;
				case 2:
					String result1 = (String) msg.obj;
					activity.parsernewslei(result1);
					break;
				case -2:
					Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					activity.onLoada = false;
					if(activity.dataHouse.size() == 0 && activity.onedown)
					{
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					break;
				case -1:
					Toast.makeText(activity.getActivity(), "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
					activity.onLoada = false;
					if(activity.dataHouse.size() == 0 && activity.onedown)
					{
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		}
	}

	/**
	 * One request keyed only by city, whose reply carries the category, area and sort lists
	 * together.
	 */
	private String creatParamsQian1()
	{
		JSONObject jo = new JSONObject();

		try
		{
			jo.put("siteID", cityId);// 城市ID
		} catch(JSONException e2)
		{
			e2.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetStoreAllCategoryAndAddrAndOrderList", jo);
		return params;
	}

	/**
	 * Row holder for MyBaeseaDapter, stored as the row's tag so recycled rows skip findViewById.
	 */
	private class myhoder
	{
		TextView textView_exchang_idds, textView_exchang_title, textView_exchang_time;
		TextView textView_exxchang_price;
		ImageView imageView_exchang_pic;
	}

	/**
	 * Sort popup with one column. A new PopupWindow is built on every call and anchored under
	 * tv_line.
	 */
	private void getpopview()
	{
		View username = LayoutInflater.from(getActivity()).inflate(R.layout.popview, null);
		shaixuanAdapter = new MyshaixuanAdapter();
		ListView listviewdia = (ListView) username.findViewById(R.id.table_list);
		listviewdia.setAdapter(shaixuanAdapter);
		UtilityForListView.setListViewHeightBasedOnChildren(listviewdia);
		popupWindow = new PopupWindow(username, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup and the back key dismiss
		// it on older platforms.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		// On dismiss, the sort tab's arrow goes back down and the overlay is hidden.
		popupWindow.setOnDismissListener(new OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				switch(filtrate)
				{
				case 2:
					textView_newflats_default.setCompoundDrawables(null, null, drawable, null);
					break;
				}
				black_beijing.setVisibility(View.GONE);
			}
		});
		if(!popupWindow.isShowing())
		{
			popupWindow.showAsDropDown(tv_line, 0 , 0);
			Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_top);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			switch(filtrate)
			{
			case 2:
				textView_newflats_default.setCompoundDrawables(null, null, drawable, null);
				break;
			}
			black_beijing.setVisibility(View.VISIBLE);
		} else
		{
			popupWindow.dismiss();
		}
	}

	/**
	 * leibiesum1 and shangqusum1 are the pending first-column rows in the open popup. leibie1 and
	 * shangqu1 are the committed first-level indexes. leibiesum2 and shangqusum2 are the committed
	 * second-level indexes inside them, and change only on commit or on a "全部" reset.
	 */
	private int leibiesum1 = 0, leibiesum2 = 0, shangqusum1 = 0, shangqusum2 = 0, leibie1 = 0, shangqu1 = 0;

	/**
	 * Two-column popup for category (filtrate 1) or area (otherwise). Each opening resets the
	 * pending first-column row to the committed one and loads that row's second-level names.
	 */
	private void getpopviewer()
	{
		if(filtrate == 1)
		{
			leibiesum1 = leibie1;
			if(leibie1 == 0)
			{
				leibies2 = new String[0];
			} else
			{
				// Example: with leibie1 = 2, the second column shows list.get(1), the
				// sub-categories of leibies1[2].
				leibies2 = list.get(leibie1 - 1);
			}
		} else
		{
			shangqusum1 = shangqu1;
			if(shangqu1 == 0)
			{
				leibiesshangqu2 = new String[0];
			} else
			{
				leibiesshangqu2 = listshangqu.get(shangqu1 - 1);
			}
		}
		View username = LayoutInflater.from(getActivity()).inflate(R.layout.yellow_popview, null);
		shaixuanAdapter1 = new MyshaixuanAdapter1();
		shaixuanAdapter2 = new MyshaixuanAdapter2();
		ListView listviewdia = (ListView) username.findViewById(R.id.table_list1);
		listviewdia.setAdapter(shaixuanAdapter1);
		ListView listviewdia1 = (ListView) username.findViewById(R.id.table_list2);
		listviewdia1.setAdapter(shaixuanAdapter2);
		// The height is fixed at 60% of the screen, for example 1152 px on a 1920 px screen.
		popupWindow = new PopupWindow(username, LayoutParams.MATCH_PARENT, (int) (CcooApp.mScreenHeight * 0.6), true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				switch(filtrate)
				{
				case 1:
					textView_newflats_terr.setCompoundDrawables(null, null, drawable, null);
					break;
				case 3:
					textView_newflats_shangqu.setCompoundDrawables(null, null, drawable, null);
					break;
				}
				black_beijing.setVisibility(View.GONE);
			}
		});
		if(!popupWindow.isShowing())
		{
			popupWindow.showAsDropDown(tv_line, 0 , 0);
			Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_top);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			switch(filtrate)
			{
			case 1:
				textView_newflats_terr.setCompoundDrawables(null, null, drawable, null);
				break;
			case 3:
				textView_newflats_shangqu.setCompoundDrawables(null, null, drawable, null);
				break;
			}
			black_beijing.setVisibility(View.VISIBLE);
		} else
		{
			popupWindow.dismiss();
		}
	}

	/**
	 * Builds the page-list request from Page, PAGESIZE, the filters, the coordinates and the
	 * keyword.
	 */
	private String creatParamsQian()
	{
		JSONObject jo = new JSONObject();
		try
		{
			// 城市ID
			jo.put("siteID", cityId);
			jo.put("isSpecial", 0);
			// 查看第几页
			jo.put("curPage", Page);
			// 每页显示条数
			jo.put("pageSize", PAGESIZE);
			// Before the filter lists exist, only kind1 (leibie1 taken as a raw value) is set and
			// everything else is 0. Afterwards, indexes are mapped to IDs: with leibie1 = 2 and
			// leibiesum2 = 1, kind1 = leibiesid[2] and kind2 = listid.get(1)[1].
			if(list.size() == 0)
			{
				jo.put("kind1", leibie1);
				jo.put("kind2", 0);
				jo.put("addr1", 0);
				jo.put("addr2", 0);
				jo.put("orderBy", 0);
			} else
			{
				// 总分类ID
				jo.put("kind1", leibiesid[leibie1]);
				// 分类详情ID
				if(leibie1 == 0)
				{
					jo.put("kind2", 0);
				} else
				{
					jo.put("kind2", listid.get(leibie1 - 1)[leibiesum2]);
				}
				// 商圈详情ID
				if(shangqu1 == 0)
				{
					jo.put("addr2", 0);
				} else
				{
					jo.put("addr2", listidshangqu.get(shangqu1 - 1)[shangqusum2]);
				}
				// 商圈总分类
				jo.put("addr1", leibiesidshangqu[shangqu1]);
				// 排序选择
				jo.put("orderBy", paixusid[paixusum]);
			}
			// 经度
			jo.put("lon", lon + "");
			// 纬度
			jo.put("lat", lat + "");
			// lat and lon above are sent as strings and stay 0.0 until myListener has stored a
			// fix.
			jo.put("keyWords", keystr);
		} catch(JSONException e1)
		{
			e1.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetStoreShowList", jo);
		return params;
	}

	/**
	 * Sort options. getCount is non-zero only while filtrate is 2.
	 */
	private class MyshaixuanAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			int i = 0;
			switch(filtrate)
			{
			case 2:
				i = paixus.length;
				break;
			}
			return i;
		}

		@Override
		public Object getItem(int position)
		{
			return "";
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			myhodder hoder = null;
			if(convertView == null)
			{
				hoder = new myhodder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_list_item, null);
				hoder.listItem = (TextView) convertView.findViewById(R.id.listItem);
				hoder.imageview_label = (ImageView) convertView.findViewById(R.id.imageview_label);
				hoder.rela_list_item = (RelativeLayout) convertView.findViewById(R.id.rela_list_item);
				convertView.setTag(hoder);
			} else
			{
				hoder = (myhodder) convertView.getTag();
			}
			final int popo = position;
			switch(filtrate)
			{
			case 2:
				hoder.listItem.setText(paixus[position]);
				// The committed sort row gets a white background and the check mark.
				posi = paixusum;
				break;
			}
			if(position == posi)
			{
				hoder.rela_list_item.setBackgroundColor(Color.WHITE);
				hoder.imageview_label.setVisibility(View.VISIBLE);
			} else
			{
				hoder.rela_list_item.setBackgroundColor(getResources().getColor(R.color.white_lower01));
				hoder.imageview_label.setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					popupWindow.dismiss();
					switch(filtrate)
					{
					case 2:
						// Reloads only when no request is pending, and only if the pick differs
						// from the current sort or onedown2 still allows repeating it.
						if((request && paixusum != popo) || (request && paixusum == popo && onedown2))
						{
							pdDialog.show();
							onedown2 = true;
							paixusum = popo;
							if(paixusum == 0)
							{
								// Index 0 restores the generic "排序" label instead of showing
								// "默认排序".
								textView_newflats_default.setText("排序");
							} else
							{
								textView_newflats_default.setText(paixus[paixusum]);
							}
							// Standard reload. falsepun reopens paging, onLoada makes the next
							// non-empty reply replace the rows, request blocks overlapping loads,
							// onLoad stamps the refresh time, and the keyword is cleared before
							// page 1 is requested.
							falsepun = true;
							onLoada = true;
							request = false;
							onLoad();
							Page = 1;
							keystr = "";
							manager.request(creatParamsQian(), 0);
						}
						break;
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * PAGESIZE is the number of rows asked for per page. Page is the page last requested, is reset
	 * to 1 by every reload, and is rolled back on failure.
	 */
	private int PAGESIZE = 10, Page = 1;

	/**
	 * First column of the two-column popup, listing leibies1 or leibiesshangqu depending on
	 * filtrate.
	 */
	private class MyshaixuanAdapter1 extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			int i = 0;
			if(filtrate == 1)
			{
				if(leibies1 != null)
				{
					i = leibies1.length;
				}
			} else
			{
				if(leibiesshangqu != null)
				{
					i = leibiesshangqu.length;
				}
			}
			return i;
		}

		@Override
		public Object getItem(int position)
		{
			return "";
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			myhodder hoder = null;
			if(convertView == null)
			{
				hoder = new myhodder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_list_item, null);
				hoder.listItem = (TextView) convertView.findViewById(R.id.listItem);
				hoder.imageview_label = (ImageView) convertView.findViewById(R.id.imageview_label);
				hoder.rela_list_item = (RelativeLayout) convertView.findViewById(R.id.rela_list_item);
				convertView.setTag(hoder);
			} else
			{
				hoder = (myhodder) convertView.getTag();
			}
			final int popo = position;
			if(filtrate == 1)
			{
				hoder.listItem.setText(leibies1[position]);
				// Highlights the pending first-level row, not the committed one.
				posi = leibiesum1;
				if(position == posi)
				{
					hoder.rela_list_item.setBackgroundColor(Color.WHITE);
				} else
				{
					hoder.rela_list_item.setBackgroundColor(getResources().getColor(R.color.white_lower01));
				}
				hoder.imageview_label.setVisibility(View.GONE);
				convertView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Tapping the pending row again just closes the popup.
						if(popo == leibiesum1)
						{
							popupWindow.dismiss();
						} else
						{
							if(popo != 0)
							{
								// 最后一项为特约商家，跳转到特约商家列表
								if(popo == leibies1.length - 1 && isTeyue != 0)
								{
									popupWindow.dismiss();
									Intent intent = new Intent(getActivity(), MymerchActivity.class);
									intent.putExtra("what", MymerchActivity.MERCHTANT);
									intent.putExtra("leibie1id", 0);
									intent.putExtra("isTeyue", isTeyue);
									Bundle bundle = new Bundle();
									bundle.putStringArray("leibies1", leibies1);
									bundle.putStringArray("leibiesshangqu", leibiesshangqu);
									bundle.putIntArray("mleibiesid", leibiesid);
									bundle.putIntArray("leibiesidshangqu", leibiesidshangqu);
									bundle.putSerializable("list", list);
									bundle.putSerializable("listshangqu", listshangqu);
									bundle.putSerializable("listid", listid);
									bundle.putSerializable("listidshangqu", listidshangqu);
									intent.putExtras(bundle);
									startActivity(intent);
								} else
								{
									// Only the pending row and the second column change here. No
									// request is sent until a second-column row is picked.
									leibiesum1 = popo;
									leibies2 = list.get(leibiesum1 - 1);
									shaixuanAdapter1.notifyDataSetChanged();
									shaixuanAdapter2.notifyDataSetChanged();
								}
							} else
							{
								// "全部" reloads only when a category filter is actually active;
								// otherwise the popup just closes.
								if((request && (leibie1 != 0 || leibiesum2 != 0)))
								{
									popupWindow.dismiss();
									pdDialog.show();
									onedown1 = true;
									leibiesum2 = 0;
									leibie1 = 0;
									leibiesum1 = leibie1;
									leibies2 = new String[0];
									textView_newflats_terr.setText("类别");
									falsepun = true;
									onLoada = true;
									request = false;
									onLoad();
									Page = 1;
									keystr = "";
									manager.request(creatParamsQian(), 0);
								} else
								{
									popupWindow.dismiss();
								}
							}
						}
					}
				});
			} else
			{
				hoder.listItem.setText(leibiesshangqu[position]);
				posi = shangqusum1;
				if(position == posi)
				{
					hoder.rela_list_item.setBackgroundColor(Color.WHITE);
				} else
				{
					hoder.rela_list_item.setBackgroundColor(getResources().getColor(R.color.white_lower01));
				}
				hoder.imageview_label.setVisibility(View.GONE);
				convertView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// In the area column, tapping the pending row does nothing and the popup
						// stays open.
						if(popo != shangqusum1)
						{
							if(popo != 0)
							{
								shangqusum1 = popo;
								leibiesshangqu2 = listshangqu.get(shangqusum1 - 1);
								shaixuanAdapter1.notifyDataSetChanged();
								shaixuanAdapter2.notifyDataSetChanged();
							} else
							{
								// Same reset as the category "全部" row: the area filter is cleared
								// and the list reloads only if an area was selected.
								if((request && (shangqu1 != 0 || shangqusum2 != 0)))
								{
									popupWindow.dismiss();
									pdDialog.show();
									onedown3 = true;
									shangqusum2 = 0;
									shangqu1 = shangqusum2;
									shangqusum1 = shangqu1;
									leibiesshangqu2 = new String[0];
									textView_newflats_shangqu.setText("商区");
									falsepun = true;
									onLoada = true;
									request = false;
									onLoad();
									Page = 1;
									keystr = "";
									manager.request(creatParamsQian(), 0);
								} else
								{
									popupWindow.dismiss();
								}
							}
						}
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Second column, listing leibies2 or leibiesshangqu2, the sub-lists of the pending first-level
	 * row.
	 */
	private class MyshaixuanAdapter2 extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			int i = 0;
			if(filtrate == 1)
			{
				if(leibies2 != null)
				{
					i = leibies2.length;
				}
			} else
			{
				if(leibiesshangqu2 != null)
				{
					i = leibiesshangqu2.length;
				}
			}
			return i;
		}

		@Override
		public Object getItem(int position)
		{
			return "";
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			myhodder hoder = null;
			if(convertView == null)
			{
				hoder = new myhodder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_list_item, null);
				hoder.listItem = (TextView) convertView.findViewById(R.id.listItem);
				hoder.imageview_label = (ImageView) convertView.findViewById(R.id.imageview_label);
				hoder.rela_list_item = (RelativeLayout) convertView.findViewById(R.id.rela_list_item);
				convertView.setTag(hoder);
			} else
			{
				hoder = (myhodder) convertView.getTag();
			}
			final int popo = position;
			if(filtrate == 1)
			{
				hoder.listItem.setText(leibies2[position]);
				posi = leibiesum2;
				// The check mark appears only while the pending first-level row is the committed
				// one, so a sub-index committed under another category is not marked here.
				if(position == posi && leibiesum1 == leibie1)
				{
					hoder.rela_list_item.setBackgroundColor(getResources().getColor(R.color.white_lower01));
					hoder.imageview_label.setVisibility(View.VISIBLE);
				} else
				{
					hoder.rela_list_item.setBackgroundColor(Color.WHITE);
					hoder.imageview_label.setVisibility(View.GONE);
				}
				convertView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						popupWindow.dismiss();
						// Commits when no request is pending and either the sub-row or the
						// first-level row differs from the committed pair, or when onedown1 still
						// allows repeating the same pick.
						if((request && (leibiesum2 != popo || leibiesum1 != leibie1)) || (request && leibiesum2 == popo && leibiesum1 == leibie1 && onedown1))
						{
							pdDialog.show();
							onedown1 = true;
							leibiesum2 = popo;
							leibie1 = leibiesum1;
							leibiesum1 = leibie1;
							// Label example: sub-row 0 under first-level row 2 shows leibies1[2];
							// sub-row 0 under first-level row 0 shows "类别"; any other sub-row
							// shows its own name.
							if(leibiesum2 == 0)
							{
								if(leibie1 == 0)
								{
									textView_newflats_terr.setText("类别");
								} else
								{
									textView_newflats_terr.setText(leibies1[leibie1]);
								}
							} else
							{
								textView_newflats_terr.setText(leibies2[leibiesum2]);
							}
							falsepun = true;
							onLoada = true;
							request = false;
							onLoad();
							Page = 1;
							keystr = "";
							manager.request(creatParamsQian(), 0);
						}
					}
				});
			} else
			{
				hoder.listItem.setText(leibiesshangqu2[position]);
				posi = shangqusum2;
				if(position == posi && shangqusum1 == shangqu1)
				{
					hoder.rela_list_item.setBackgroundColor(getResources().getColor(R.color.white_lower01));
					hoder.imageview_label.setVisibility(View.VISIBLE);
				} else
				{
					hoder.rela_list_item.setBackgroundColor(Color.WHITE);
					hoder.imageview_label.setVisibility(View.GONE);
				}
				convertView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						popupWindow.dismiss();
						// Same commit rule as the category column, using shangqu1, shangqusum1,
						// shangqusum2 and onedown3.
						if((request && (shangqusum2 != popo || shangqusum1 != shangqu1)) || (request && shangqusum2 == popo && shangqusum1 == shangqu1 && onedown3))
						{
							pdDialog.show();
							onedown3 = true;
							shangqusum2 = popo;
							shangqu1 = shangqusum1;
							shangqusum1 = shangqu1;
							if(shangqusum2 == 0)
							{
								if(shangqu1 == 0)
								{
									textView_newflats_shangqu.setText("商区");
								} else
								{
									textView_newflats_shangqu.setText(leibiesshangqu[shangqu1]);
								}
							} else
							{
								textView_newflats_shangqu.setText(leibiesshangqu2[shangqusum2]);
							}
							falsepun = true;
							onLoada = true;
							request = false;
							onLoad();
							Page = 1;
							keystr = "";
							manager.request(creatParamsQian(), 0);
						}
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Merchant rows bound from dataHouse, with images loaded through mImageFetcher.
	 */
	class MyBaeseaDapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return dataHouse.size();
		}

		@Override
		public Object getItem(int position)
		{
			return dataHouse.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			myhoder hoder = null;
			if(convertView == null)
			{
				hoder = new myhoder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.merchant_list_activity, parent, false);
				hoder.imageView_exchang_pic = (ImageView) convertView.findViewById(R.id.imageView_exchang_pic);
				hoder.textView_exchang_title = (TextView) convertView.findViewById(R.id.textView_exchang_title);
				hoder.textView_exchang_idds = (TextView) convertView.findViewById(R.id.textView_exchang_idds);
				hoder.textView_exxchang_price = (TextView) convertView.findViewById(R.id.textView_exxchang_price);
				hoder.textView_exchang_time = (TextView) convertView.findViewById(R.id.textView_exchang_time);
				convertView.setTag(hoder);
			} else
			{
				hoder = (myhoder) convertView.getTag();
			}
			// 只取第一张图片
			String picUrl = dataHouse.get(position).getPicture();
			// The picture field may hold several comma-separated URLs, and only the first is
			// loaded.
			picUrl = picUrl.split(",")[0];
			mImageFetcher.loadImage(picUrl, hoder.imageView_exchang_pic);
			hoder.textView_exchang_title.setText(dataHouse.get(position).getStoreName());
			try
			{
				// Only the text before the first space of the phone field is shown. Any exception
				// here is swallowed so the rest of the row still binds.
				hoder.textView_exxchang_price.setText(dataHouse.get(position).getTel().split(" ")[0]);
			} catch(Exception e)
			{
			}
			hoder.textView_exchang_idds.setText("地址 : " + dataHouse.get(position).getAddress());
			// Distances are in metres. Over 1000 they show as km truncated to two decimals: 12345
			// gives (int)(1234.5) = 1234, shown as 12.34km. 1000 or less shows as whole metres,
			// for example 856.7 shows as 856m.
			if(dataHouse.get(position).getDistance() > 1000)
			{
				// 99999999 表示商家未设置位置
				if(dataHouse.get(position).getDistance() != 99999999)
				{
					hoder.textView_exchang_time.setText(((int) (dataHouse.get(position).getDistance() / 10)) / 100.0 + "km");
				} else
				{
					hoder.textView_exchang_time.setText("未设置");
				}
			} else
			{
				hoder.textView_exchang_time.setText((int) dataHouse.get(position).getDistance() + "m");
			}
			return convertView;
		}
	}

	private SocketManager2 manager;
	private int cityId;
	/**
	 * True when no list request is pending. It is set false when a list request starts and back to
	 * true by any message MyHandler handles.
	 */
	private boolean request = true;
	private MyProgressDialog pdDialog;
	private ImageFetcher mImageFetcher;
	private int mImageThumbSize;

	/**
	 * Pull-to-refresh. Ignored while a request is pending; otherwise it runs the standard reload
	 * with the current filters and the keyword cleared.
	 */
	@Override
	public void onRefresh()
	{
		if(request)
		{
			falsepun = true;
			onLoada = true;
			request = false;
			onLoad();
			Page = 1;
			keystr = "";
			manager.request(creatParamsQian(), 0);
		}
	}

	/**
	 * Loading more is driven by the scroll listener in onCreateView, and this callback does
	 * nothing.
	 */
	@Override
	public void onLoadMore()
	{
	}

	/**
	 * Shows the current time as HH:mm as the list's last-refresh label.
	 */
	@SuppressLint("SimpleDateFormat")
	private void onLoad()
	{
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String date = format.format(new Date());
		newflatlist.setRefreshTime(date);
	}

	/**
	 * Set by every reload so the next non-empty reply clears dataHouse before appending. It is
	 * cleared once consumed or when a reply fails.
	 */
	private boolean onLoada = false;

	/**
	 * Handles a page-list reply. A code of 1000 means success. Other codes, bad JSON and a null
	 * reply all roll back Page and, if nothing has ever been shown, swap in the retry layout.
	 */
	private void parsernewspage(String result)
	{
		if(result != null)
		{
			try
			{
				JSONObject newsobject = new JSONObject(result);
				if(newsobject.getJSONObject("MessageList").getInt("code") == 1000)
				{
					// A successful reply ends the "repeat same pick" allowance for the filter tab
					// that was last opened.
					switch(filtrate)
					{
					case 1:
						onedown1 = false;
						break;
					case 2:
						onedown2 = false;
						break;
					case 3:
						onedown3 = false;
						break;
					}
					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if(picarray != null && picarray.length() > 0)
					{
						// Fresh query: old rows go before the new page is appended; a load-more
						// leaves onLoada false and just appends.
						if(onLoada)
						{
							dataHouse.clear();
							onLoada = false;
						}
						List<Merchant_liebiaoInfo> datapic1 = Merchant_liebiaoInfo.getjsonhu(picarray);
						dataHouse.addAll(datapic1);
						addFootView();
						adapter.notifyDataSetChanged();
						// A page shorter than PAGESIZE is taken as the last page and ends paging.
						if(datapic1.size() != PAGESIZE)
						{
							falsepun = false;
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
						}
						// The first non-empty result clears onedown, so later failures only toast
						// and keep the rows.
						if(dataHouse.size() > 0)
						{
							onedown = false;
							textView_shaixuan_tishi.setVisibility(View.GONE);
						}
					} else
					{
						// Empty page. With rows already present, paging simply ended; with none,
						// the hint depends on onedown.
						if(onLoada)
						{
							dataHouse.clear();
						}
						onLoada = false;
						if(dataHouse.size() > 0)
						{
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
							falsepun = false;
						} else
						{
							// No merchant has ever been shown, so the initial hint is used. After
							// earlier results, the filter-empty hint is shown and
							// notifyDataSetChanged clears the old rows from the list.
							if(onedown)
							{
								textView_newflat_tishi.setVisibility(View.VISIBLE);
							} else
							{
								textView_shaixuan_tishi.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
							}
						}
					}
				} else
				{
					onLoada = false;
					// Undoes the page advance so a later load-more asks for the same page again.
					if(Page > 1) Page--;
					if(dataHouse.size() == 0 && onedown)
					{
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch(JSONException e)
			{
				if(dataHouse.size() == 0 && onedown)
				{
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				onLoada = false;
				if(Page > 1) Page--;
				e.printStackTrace();
			}
		} else
		{
			if(dataHouse.size() == 0 && onedown)
			{
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
			onLoada = false;
			if(Page > 1) Page--;
		}
	}

	/**
	 * Handles the filter-list reply, fills the category, area and sort arrays, then opens the
	 * popup for the tab that asked. list and listshangqu are appended to, and they are only
	 * requested while list is empty.
	 */
	private void parsernewslei(String result)
	{
		if(result != null)
		{
			try
			{
				JSONObject newsobject = new JSONObject(result);
				if(newsobject.getJSONObject("MessageList").getInt("code") == 1000)
				{
					JSONObject picarray = newsobject.optJSONObject("ServerInfo");
					if(picarray != null)
					{
						JSONArray Listarray1 = picarray.optJSONArray("CategoryList");
						JSONArray Listarray2 = picarray.optJSONArray("AddrList");
						JSONArray Listarray3 = picarray.optJSONArray("Order");
						if(Listarray1 != null && Listarray1.length() > 0)
						{
							// With isTeyue 1 the category array gets one extra last slot, "特约商家"
							// with ID 0. No list or listid entry is added for it, so list.get(i -
							// 1) stays aligned with the real categories.
							if(isTeyue == 1)
							{
								leibies1 = new String[Listarray1.length() + 2];
								leibiesid = new int[Listarray1.length() + 2];
								leibies1[Listarray1.length() + 1] = "特约商家";
								leibiesid[Listarray1.length() + 1] = 0;
							} else
							{
								leibies1 = new String[Listarray1.length() + 1];
								leibiesid = new int[Listarray1.length() + 1];
							}
							leibies1[0] = "全部";
							leibiesid[0] = 0;
							for(int i = 0; i < Listarray1.length(); i++)
							{
								leibies1[i + 1] = Listarray1.optJSONObject(i).optString("Kind1Name");
								leibiesid[i + 1] = Listarray1.optJSONObject(i).optInt("Kind1ID");
								JSONArray secondList = Listarray1.optJSONObject(i).optJSONArray("Second");
								// Each category gets a sub-list starting with "全部"/0. A category
								// without sub-entries gets just that one item, so the second
								// column is never empty.
								if(secondList != null && secondList.length() > 0)
								{
									String[] seac = new String[secondList.length() + 1];
									int[] seacid = new int[secondList.length() + 1];
									seac[0] = "全部";
									seacid[0] = 0;
									for(int j = 0; j < secondList.length(); j++)
									{
										seac[j + 1] = secondList.optJSONObject(j).optString("Kind2Name");
										seacid[j + 1] = secondList.optJSONObject(j).optInt("Kind2ID");
									}
									list.add(seac);
									listid.add(seacid);
								} else
								{
									String[] seac = { "全部" };
									int[] seacid = { 0 };
									list.add(seac);
									listid.add(seacid);
								}
							}
						}
						if(Listarray2 != null && Listarray2.length() > 0)
						{
							leibiesshangqu = new String[Listarray2.length() + 1];
							leibiesidshangqu = new int[Listarray2.length() + 1];
							leibiesshangqu[0] = "全部";
							leibiesidshangqu[0] = 0;
							for(int i = 0; i < Listarray2.length(); i++)
							{
								leibiesshangqu[i + 1] = Listarray2.optJSONObject(i).optString("Addr1Name");
								leibiesidshangqu[i + 1] = Listarray2.optJSONObject(i).optInt("Addr1ID");
								JSONArray secondList = Listarray2.optJSONObject(i).optJSONArray("Second");
								if(secondList != null && secondList.length() > 0)
								{
									String[] seac = new String[secondList.length() + 1];
									int[] seacid = new int[secondList.length() + 1];
									seac[0] = "全部";
									seacid[0] = 0;
									for(int j = 0; j < secondList.length(); j++)
									{
										seac[j + 1] = secondList.optJSONObject(j).optString("Addr2Name");
										seacid[j + 1] = secondList.optJSONObject(j).optInt("Addr2ID");
									}
									listshangqu.add(seac);
									listidshangqu.add(seacid);
								} else
								{
									String[] seac = { "全部" };
									int[] seacid = { 0 };
									listshangqu.add(seac);
									listidshangqu.add(seacid);
								}
							}
						}
						// Sort options come from the server only when Order is non-empty;
						// otherwise the defaults stay.
						if(Listarray3 != null && Listarray3.length() > 0)
						{
							paixus = new String[Listarray3.length()];
							paixusid = new int[Listarray3.length()];
							for(int i = 0; i < Listarray3.length(); i++)
							{
								paixus[i] = Listarray3.optJSONObject(i).optString("OrderName");
								paixusid[i] = Listarray3.optJSONObject(i).optInt("OrderID");
							}
						}
						// filtrate 1 and 3 both use the two-column popup; any other value opens
						// the sort popup.
						if(filtrate == 1)
						{
							getpopviewer();
						} else if(filtrate == 3)
						{
							getpopviewer();
						} else
						{
							getpopview();
						}
					} else
					{
						Toast.makeText(getActivity(), "类别列表下载失败", Toast.LENGTH_SHORT).show();
					}
				} else
				{
					Toast.makeText(getActivity(), "类别列表下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch(JSONException e)
			{
				e.printStackTrace();
			}
		} else
		{
			Toast.makeText(getActivity(), "类别列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Row holder shared by the three filter adapters, all of which inflate tab_list_item.
	 */
	private class myhodder
	{
		TextView listItem;
		ImageView imageview_label;
		RelativeLayout rela_list_item;
	}

	/**
	 * All merchants loaded so far. The list adapter, the paging arithmetic and the share button
	 * read it, and it is cleared only when onLoada is set.
	 */
	private List<Merchant_liebiaoInfo> dataHouse = new ArrayList<Merchant_liebiaoInfo>();
	private LinearLayout news_ll_fault_newflat;
	private LinearLayout load_layout_newflat;
	private XListView newflatlist;
	private MyBaeseaDapter adapter;
	private TextView textView_newflat_tishi;
	ShareDialogTool shareTool;

	/* 纬度 经度 */
	private double lat = 0.0;
	private double lon = 0.0;
	/**
	 * True while more pages may exist. It becomes false when a reply returns fewer than PAGESIZE
	 * rows or none, and every reload sets it true again.
	 */
	private boolean falsepun = true;

	/**
	 * addFooterView runs only when the list has no footer yet, so calling this after each page is
	 * harmless.
	 */
	private void addFootView()
	{
		if(newflatlist.getFooterViewsCount() == 0)
		{
			footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview, null);
			newflatlist.addFooterView(footView);
		}
	}

	/**
	 * 定位回调，拿到坐标后请求商家列表并停止定位
	 */
	public MyLocationListenner myListener = new MyLocationListenner()
	{
		@Override
		public void setContent(String content)
		{
		}

		// Stores the coordinates, requests the current page with them and stops the client. A fix
		// after onDestroy is ignored through exit.
		@Override
		public void setCoordinate(double longitude, double latitude)
		{
			if(!exit)
			{
				return;
			}
			lat = latitude;
			lon = longitude;
			manager.request(creatParamsQian(), 0);
			mLocationClient.stop();
		}
	};
}
