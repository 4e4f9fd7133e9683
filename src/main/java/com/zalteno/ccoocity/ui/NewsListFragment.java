/*
 * Shows a city news feed: a header ViewPager with the first four items, and a pull-to-refresh list
 * of the rest that loads more pages as the user scrolls. sendmessage, onCreateView, onRefresh and
 * the retry panel request the first page with tag 0, and scrolling to the bottom requests the next
 * page with tag 1. MyHandler sends what-0 replies to parsernewspage, which replaces both lists,
 * and what-1 replies to parserResult, which appends to data. The request flag blocks overlapping
 * loads, and page is stepped back when a load fails. Tapping a row or a pager item opens
 * NewsContentActivit, and each pager change is reported to the host activity through OnResult.
 */
package com.zalteno.ccoocity.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.unity.NewsInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * XListView calls onRefresh and onLoadMore on this fragment, and the header ViewPager reports page
 * changes to it.
 */
public class NewsListFragment extends ScanAllFrament implements XListView.IXListViewListener, ViewPager.OnPageChangeListener {

	private XListView listview;
	private View view;
	private View footView;
	private ViewPager viewpager;
	private BaseAdapter adapter;
	private NewspageAdapter tsAdapter;
	private LinearLayout news_ll_fault,load_layout;
	private RelativeLayout relativeView;
	/**
	 * Text of the last load-more reply, compared in case 1 of MyHandler; every first-page reply
	 * resets it to empty.
	 */
	private String resuFirst2="";

	/**
	 * List rows; datapage holds the pager items, which parsernewspage fills with exactly four
	 * entries.
	 */
	private ArrayList<NewsInfo> data = new ArrayList<NewsInfo>();
	private ArrayList<NewsInfo> datapage = new ArrayList<NewsInfo>();


	/**
	 * Last selected pager page, reused after a reload to report the item now shown at that page.
	 */
	private int postionpage = 0;

	private SocketManager2 manager;

	private int cityId;

	private ImageLoader loader;
	private DisplayImageOptions options;

	/**
	 * One indicator per child of relativeView; currentIndex is the one drawn as selected.
	 */
	private ImageView[] dots;
	private int currentIndex = 0;

	/**
	 * flaghanlder turns true once data has been parsed, so a rebuilt header keeps its indicator
	 * visible; exit turns false in onDestroy and makes MyHandler drop late messages.
	 */
	private boolean flaghanlder = false, exit = true;

	private MyHandler handler = new MyHandler(this);

	private OnResult mResult;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exit = true;
		loader = ImageLoader.getInstance();
		// The ImageLoader instance is shared, so it is configured only when nothing has configured
		// it yet.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		}
		// Shows a stub while loading and a fallback image for an empty URI or a failed load, and
		// caches images in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.ersouf_housing)
				.showImageOnFail(R.drawable.ersouf_housing)
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		// Inflated once per fragment and reused when the view is recreated; addFootView keeps it
		// from being attached twice.
		footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview, null);
		adapter = new MyBaeseaDapter();
		tsAdapter = new NewspageAdapter();
		// Sent with a null handler, so no code in this class handles its result.
		new SocketManager2(null).request(TongjiTool.Times(getActivity(),3, TongjiTool.newsInfo,0),-10);
		sendmessage();

	}

	@Override
	public void sendmessage(){
		// Loads only when both lists are empty, so a fragment that still holds data is not
		// reloaded. This is also where manager is created, which the retry, refresh and scroll
		// paths then use.
		if (data.size() == 0&&datapage.size()==0) {
			// cityId must be set before the params are built, because creatParamsone writes it as
			// siteID.
			cityId = new PublicUtils(getActivity().getApplicationContext()).getCityId();
			manager = new SocketManager2(handler);
			String params = creatParamsone(page);
			manager.request(params,0);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_list, container, false);
		listview = (XListView) v.findViewById(android.R.id.list);
		listview.setPullLoadEnable(true);
		load_layout = (LinearLayout) v.findViewById(R.id.load_layout);
		// When data survived the view being recreated, the loading panel is hidden at once.
		if(data.size()>0){
			load_layout.setVisibility(LinearLayout.GONE);
		}
		news_ll_fault = (LinearLayout) v.findViewById(R.id.news_ll_fault);
		// Retry hides the error panel and asks for the first page again through the manager
		// created earlier.
		news_ll_fault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				news_ll_fault.setVisibility(View.GONE);
				String params = creatParamsone(page);
				manager.request(params,0);
				Toast.makeText(getActivity(), "正在加载，请稍后...", Toast.LENGTH_SHORT)
						.show();
			}
		});
		addFootView();
		listview.setAdapter(adapter);

		// Rebuilt each time the view is created, because the header must belong to the new list.
		addheadViewpager();
		viewpager.setAdapter(tsAdapter);
		listview.setDividerHeight(0);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

				// the first two positions are list headers
				if (position == 1 || position == 0 || position >= data.size() + 2) {
					// do nothing
				} else {
					Intent intent = null;
					// Row positions are shifted by the two headers: position 2 maps to
					// data.get(0). SHAREIMG gets the image URL, and the bundle stores the cached
					// bitmap for that URL under the URL itself as the key, or null when shareimg
					// has none.
					SHAREIMG = data.get(position - 2).getImage();
					intent = new Intent(getActivity(), NewsContentActivit.class);
					Bundle bundle = new Bundle();
					bundle.putInt("city_id", cityId);
					bundle.putLong("news_id", data.get(position - 2).getNewsID());
					bundle.putParcelable(data.get(position-2).getImage(), shareimg.get(data.get(position - 2).getImage().toString()));
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});
		viewpager.setOnPageChangeListener(this);
		// Loads the next page only when scrolling has stopped on the last row (the footer) and no
		// load is in flight.
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				// load the next page once scrolling stops at the last item
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1 && !request) {
					// Set before sending, so a second idle event can't start another load; the
					// reply or an error clears it.
					request = true;
					footView.findViewById(R.id.ll_load)
							.setVisibility(View.VISIBLE);
					footView.findViewById(R.id.tv_full)
							.setVisibility(View.GONE);
					// Incremented before the request. parserResult or the error cases step it
					// back, so a failed load of page 3 leaves page at 2 and the next scroll asks
					// for 3 again.
					page++;
					String params = creatParams(page);
					manager.request(params,1);

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		listview.setXListViewListener(this);
		// isEnd outlives the view, so a recreated list shows the "no more" footer at once.
		if (isEnd) {
			footView.findViewById(R.id.ll_load)
					.setVisibility(View.GONE);
			footView.findViewById(R.id.tv_full)
					.setVisibility(View.VISIBLE);
		}
		// A second first-load path, taken only when arguments were supplied, with the same
		// empty-lists guard as sendmessage.
		if (getArguments()!=null&&data.size() == 0&&datapage.size()==0) {
			cityId = new PublicUtils(getActivity().getApplicationContext()).getCityId();
			manager = new SocketManager2(handler);
			String params = creatParamsone(page);
			manager.request(params,0);
		}
		return v;
	}
	/**
	 * Resets the indicator to page 0 and reports the first pager item when data already exists. It
	 * then inflates the header, takes the dots from the children of relativeView, and hides the
	 * indicator until some data has arrived.
	 */
	private void addheadViewpager(){
		currentIndex=0;
		if(mResult!=null&&datapage.size()>0){
			mResult.onResult(cityId,datapage.get(currentIndex).getNewsID());
		}
		view = LayoutInflater.from(getActivity()).inflate(R.layout.news_haed_viewpage, null);
		viewpager = (ViewPager) view.findViewById(R.id.viewpager_news);
		relativeView = (RelativeLayout) view.findViewById(R.id.ll_news_viewpage);
		dots = new ImageView[relativeView.getChildCount()];
		for (int i = 0; i < dots.length; i++) {
			dots[i] = (ImageView) relativeView.getChildAt(i);
		}
		listview.addHeaderView(view);
		if(!flaghanlder){
			relativeView.setVisibility(View.GONE);
		}
	}


	@Override
	public void onDestroy() {
		// Clears queued messages and drops the handler. exit is cleared as well, because manager
		// still holds this handler and MyHandler checks exit on every message.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Requests a garbage collection off the main thread once the view is torn down.
		new Thread() {
			@Override
			public void run() {
				System.gc();
			}
		}.start();
	}

	private void addFootView() {
		// footView outlives the list, and both onCreateView and parserResult call this, so the
		// count check stops it being attached twice.
		if (listview.getFooterViewsCount() == 0) {
			listview.addFooterView(footView);
		}
	}

	/**
	 * Starts again from page 1 with the first-page request, whose reply replaces both lists in
	 * parsernewspage; case 0 clears isRefresh.
	 */
	@Override
	public void onRefresh() {
		isRefresh = true;
		onLoad();
		page = 1;
		String params = creatParamsone(page);
		manager.request(params,0);
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Both builders send the same body, for example {"siteID":5,"curPage":2,"pageSize":10}. They
	 * differ only in the method name: this one asks for a list page, creatParamsone for the first
	 * page.
	 */
	private String creatParams(int page) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("curPage", page);
			jo.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetNewsInfoList", jo);
		return params;
	}
	private String creatParamsone(int page) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("curPage", page);
			jo.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetNewsOnePageInfo", jo);
		return params;
	}

	private void onLoad() {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Tells the host which news item is now shown and moves the indicator to match.
	 */
	@Override
	public void onPageSelected(int arg0) {
		if (mResult != null) {
			mResult.onResult(cityId, datapage.get(arg0).getNewsID());
		}
		postionpage = arg0;
		setCurrentDot(postionpage);
	}

	private void setCurrentDot(int postionpage) {
		// Out-of-range or unchanged indexes are ignored. Going from 0 to 2 draws dot 2 as
		// selected, dot 0 as normal, and sets currentIndex to 2.
		if (postionpage < 0 || postionpage > dots.length - 1
				|| currentIndex == postionpage) {
			return;
		}
		dots[postionpage].setImageResource(R.drawable.news_viewpage_bag);
		dots[currentIndex].setImageResource(R.drawable.news_viewpage_ntbag);

		currentIndex = postionpage;
	}
	/**
	 * Load-more replies must carry MessageList.code 1000. A missing MessageList gives code 0 and
	 * takes the failure path, which shows the error panel only when the list is empty and never
	 * moves page below 1.
	 */
	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject jsonobject2 = new JSONObject(result).optJSONObject("MessageList");
				int code = jsonobject2 != null ? jsonobject2.optInt("code") : 0;
				if (code != 1000) {
					if (data.size() == 0) {
						news_ll_fault.setVisibility(View.VISIBLE);
					}
					request = false;
					if (page > 1) {
						page--;
					}
					Toast.makeText(getActivity(), "网络连接异常，请稍后再试~",
							Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONArray newsarray = newsobject.optJSONArray("ServerInfo");
				// A non-empty ServerInfo array is appended as new rows. An empty or missing one
				// marks the end of the feed and switches the footer to its "full" view.
				if (newsarray != null && newsarray.length() > 0) {
					for (int i = 0; i < newsarray.length(); i++) {
						JSONObject newsinfo = newsarray.optJSONObject(i);
						long NewsID = newsinfo.optLong("NewsID");
						String Title = newsinfo.optString("Title");
						String Memo = newsinfo.optString("Memo");
						String Image = newsinfo.optString("Image");
						String FlvURL = newsinfo.optString("FlvURL");
						int IsHead = newsinfo.optInt("IsHead");
						int HitNum = newsinfo.optInt("HitNum");
						int ReplyNum = newsinfo.optInt("ReplyNum");
						String Source = newsinfo.optString("Source");
						String AddTime = newsinfo.optString("AddTime");
						NewsInfo ni = new NewsInfo(NewsID, Title, Memo, Image, FlvURL, IsHead, HitNum, ReplyNum, Source, AddTime);
						data.add(ni);
					}
					request = false;
					addFootView();
					if (listview.getHeaderViewsCount()>1){
					}
					load_layout.setVisibility(LinearLayout.GONE);
					adapter.notifyDataSetChanged();
					relativeView.setVisibility(View.VISIBLE);
					flaghanlder = true;
				} else {
					request = false;
					if (footView != null) {
						isEnd = true;
						footView.findViewById(R.id.ll_load).setVisibility(
								View.GONE);
						footView.findViewById(R.id.tv_full).setVisibility(
								View.VISIBLE);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Needs more than four items; otherwise nothing changes, and a toast appears only when the
	 * list is empty. Both lists are cleared first, so a refresh replaces them. A reply of 14 items
	 * gives 4 pager items with id, title and image, and 10 full list rows.
	 */
	private void parsernewspage(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONArray newsarray = newsobject.optJSONArray("ServerInfo");
				if (newsarray != null && newsarray.length() > 4) {
					datapage.clear();
					data.clear();
					// the first four items feed the pager, the rest the list
					for (int i = 0; i < 4; i++) {
						JSONObject newsinfo = newsarray.optJSONObject(i);
						long NewsID = newsinfo.optLong("NewsID");
						String Title = newsinfo.optString("Title");
						String Image = newsinfo.optString("Image");
						NewsInfo ni = new NewsInfo(NewsID, Title, Image);
						datapage.add(ni);
					}
					for (int i = 4; i < newsarray.length(); i++) {
						JSONObject newsinfo = newsarray.optJSONObject(i);
						long NewsID = newsinfo.optLong("NewsID");
						String Title = newsinfo.optString("Title");
						String Memo = newsinfo.optString("Memo");
						String Image = newsinfo.optString("Image");
						String FlvURL = newsinfo.optString("FlvURL");
						int IsHead = newsinfo.optInt("IsHead");
						int HitNum = newsinfo.optInt("HitNum");
						int ReplyNum = newsinfo.optInt("ReplyNum");
						String Source = newsinfo.optString("Source");
						String AddTime = newsinfo.optString("AddTime");
						NewsInfo ni = new NewsInfo(NewsID, Title, Memo, Image, FlvURL, IsHead, HitNum, ReplyNum, Source, AddTime);
						data.add(ni);
					}
					request = false;
					if (listview.getHeaderViewsCount()>1){
					}
					load_layout.setVisibility(LinearLayout.GONE);
					adapter.notifyDataSetChanged();
					// Because getItemPosition returns POSITION_NONE, this rebuilds every page with
					// the new datapage entries.
					tsAdapter.notifyDataSetChanged();
					relativeView.setVisibility(View.VISIBLE);
					flaghanlder = true;
					// postionpage stays within 0 to 3 here, because datapage was just filled with
					// exactly four items.
					if (mResult != null) {
						mResult.onResult(cityId, datapage.get(postionpage).getNewsID());
					}
				} else {
					if (data.size() == 0) {
						Toast.makeText(getActivity(), "数据下载错误",
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Implemented by the host activity to learn the city id and news id of the pager item being
	 * shown.
	 */
	public interface OnResult {
		public void onResult(int cityID, long NewsID);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Hosts that don't implement OnResult get no callbacks, since every call checks mResult
		// for null.
		if (activity instanceof OnResult) {
			mResult = (OnResult) activity;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Static, so shared by every instance; this class only reads shareimg, when it opens an
	 * article.
	 */
	public static String SHAREIMG;
	public static HashMap<String,Bitmap> shareimg=new HashMap<String,Bitmap>();

	/**
	 * Sent as pageSize with every request; page counts from 1.
	 */
	private static final int pageSize = 10;
	private int page = 1;
	private boolean request = false, isEnd = false, isRefresh = false;

	public class MyHolder {
		TextView news_title_listfragment;
		TextView textView_news_item_time;
		ImageView imageView_news_item_comment;
		TextView textView_news_comment_num;
		ImageView image_news_title_listfragment;
		TextView imageView_news_headline;

	}

	class MyBaeseaDapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return data.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Recycles rows through MyHolder. The red headline background is set only when a row is
		 * created; per-item visibility is reset on reuse and then set again below.
		 */
		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			if (view == null) {
				MyHolder holder = new MyHolder();
				view = LayoutInflater.from(getActivity()).inflate(R.layout.item_news_listfragment, arg2, false);
				holder.news_title_listfragment = (TextView) view.findViewById(R.id.news_title_listfragment);
				holder.textView_news_item_time = (TextView) view.findViewById(R.id.textView_news_item_time);
				holder.textView_news_comment_num = (TextView) view.findViewById(R.id.textView_news_comment_num);
				holder.image_news_title_listfragment = (ImageView) view.findViewById(R.id.image_news_title_listfragment_title);
				holder.imageView_news_headline = (TextView) view.findViewById(R.id.imageView_news_headline);
				holder.imageView_news_headline.setBackgroundColor(0xFFCC0000);
				holder.imageView_news_item_comment = (ImageView) view.findViewById(R.id.imageView_news_item_comment);
				view.setTag(holder);
			} else {
				// a recycled row may have hidden views from its previous item
				MyHolder holderagain = (MyHolder) view.getTag();
				holderagain.imageView_news_headline.setVisibility(View.VISIBLE);
				holderagain.image_news_title_listfragment.setVisibility(View.VISIBLE);
			}
			MyHolder holder = (MyHolder) view.getTag();
			holder.news_title_listfragment.setText(data.get(position).getTitle().toString());
			holder.textView_news_item_time.setText(data.get(position).getAddTime().toString());
			holder.textView_news_comment_num.setText(data.get(position).getHitNum()+"");

			// The headline label stays visible only for items whose IsHead is 1.
			if (data.get(position).getIsHead() != 1) {
				holder.imageView_news_headline.setVisibility(View.GONE);
			}
			// An empty image URL hides the thumbnail; any other URL is loaded into it
			// asynchronously with the shared options.
			if (data.get(position).getImage().equals("")) {
				holder.image_news_title_listfragment.setVisibility(View.GONE);
			} else {
				loader.displayImage(data.get(position).getImage().toString(),
						holder.image_news_title_listfragment, options);
			}
			return view;
		}
	}
	private class NewspageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return datapage.size();
		}

		/**
		 * Inflates a page, binds its title and image, and wires a tap to open that article. The
		 * returned view is the key that isViewFromObject compares.
		 */
		@Override
		public Object instantiateItem(View container, final int position) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_viewpage_item,null);
			TextView textView_news_page_title = (TextView) view.findViewById(R.id.textView_news_page_title);
			ImageView imageView_news_page_pic = (ImageView) view.findViewById(R.id.imageView_news_page_pic);
			textView_news_page_title.setText(datapage.get(position).getTitle());
			loader.displayImage(datapage.get(position).getImage(), imageView_news_page_pic, options);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = null;
					SHAREIMG = datapage.get(position).getImage();
					intent = new Intent(getActivity(), NewsContentActivit.class);
					Bundle bundle = new Bundle();
					bundle.putInt("city_id", cityId);
					bundle.putLong("news_id", datapage.get(position).getNewsID());
					bundle.putParcelable(datapage.get(position).getImage(), shareimg.get(datapage.get(position).getImage().toString()));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * Static and holding only a weak reference, so queued messages don't keep the fragment alive.
	 * Messages are dropped once it has been collected or exit is false.
	 */
	private static class MyHandler extends Handler {
		WeakReference<NewsListFragment> ref;

		public MyHandler(NewsListFragment activity) {
			ref = new WeakReference<NewsListFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			NewsListFragment activity = ref.get();
			if (activity == null) {
				return;
			}
			if (activity == null) {
				return;
			}
			if (!activity.exit)
				return;
			switch (msg.what) {
				case 0:
					// First-page reply: clears the busy flag, ends the refresh animation, hides
					// the error panel and clears resuFirst2 before parsing.
					activity.request = false;
					String result = (String) msg.obj;
					activity.listview.stopRefresh();
					activity.news_ll_fault.setVisibility(View.GONE);
					activity.resuFirst2 = "";
					if (activity.isRefresh) {
						activity.isRefresh = false;
					}
					activity.parsernewspage(result);
					break;

				case 1:
					activity.request = false;
					String result2 = (String) msg.obj;
					// Parsing is skipped when a load-more reply is identical to the previous one
					// and the end has not been reached, so the same page is not appended to data
					// twice. resuFirst2 is updated either way.
					if (!result2.equals(activity.resuFirst2) || activity.isEnd) {
						activity.parserResult(result2);
					}
					activity.resuFirst2 = result2;
					break;

				// Network failure. When a load-more was in flight, page is stepped back; only the
				// scroll path sets request, so first-page failures leave page unchanged.
				case -1:
					if (activity.data.size() == 0) {
						activity.news_ll_fault.setVisibility(View.VISIBLE);
					}
					if (activity.request) {
						activity.page--;
					}
					activity.request = false;
					activity.listview.stopRefresh();
					Toast.makeText(activity.getActivity(), "网络无法连接，请刷新试试~",
							Toast.LENGTH_SHORT).show();
					break;

				// Same handling as case -1; only the toast text differs.
				case -2:
					if (activity.data.size() == 0) {
						activity.news_ll_fault.setVisibility(View.VISIBLE);
					}
					if (activity.request) {
						activity.page--;
					}
					activity.request = false;
					activity.listview.stopRefresh();
					Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~",
							Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}



}
