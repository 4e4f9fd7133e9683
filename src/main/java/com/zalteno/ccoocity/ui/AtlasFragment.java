/*
 * Shows a paged list of photo albums for the current city in an XListView, fetching pages through
 * SocketManager2 and drawing up to two thumbnails per row with ImageFetcher. creatParams builds
 * each page request, and MyHandler receives the replies: it either hands the text to
 * parsernewspage or, on codes -1 and -2, rolls back the page counter and shows an error. The
 * fields page, request, falsepun, onLoada and isEnd are shared by pull-to-refresh,
 * scroll-to-bottom paging and the footer's loading or finished state. Tapping a row opens
 * AtlaspicActivity with that album's fields.
 */
package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.unity.AtlasPictujiInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtlasFragment  extends ScanAllFrament implements XListView.IXListViewListener{
	/**
	 * Backs the adapter; it is cleared only when a refresh reply brings a non-empty page, and
	 * other pages are appended.
	 */
	private List<AtlasPictujiInfo> datapic = new ArrayList<AtlasPictujiInfo>();
	private SocketManager2 manager;
	/**
	 * Last raw reply text; a reply equal to it is not parsed again.
	 */
	private String resultFirst = "";
	private int cityId;
	private XListView listview;
	float scale;
	private LinearLayout load_layout_atlas, news_ll_fault_atlas;
	private BaseAdapter adapter;
	/**
	 * True while more pages may exist; a short or empty page sets it false, which stops scroll
	 * paging until onRefresh resets it.
	 */
	private boolean falsepun = true;
	private View footView;
	private MyHandler handler = new MyHandler(this);
	private int page = 1;
	private static final int pageSize = 10;
	/**
	 * True while a page request is in flight; it blocks scroll paging and onRefresh, and MyHandler
	 * clears it on every message.
	 */
	private boolean request = false;
	private DisplayMetrics dm = new DisplayMetrics();// 屏幕信息
	/**
	 * Remembers that the last page was reached, so onCreateView can restore the finished footer
	 * when the view is rebuilt.
	 */
	private boolean isEnd=false;
	private TextView textView_push_tishi;
	/**
	 * Set by onRefresh so the next non-empty page replaces the list instead of being appended.
	 */
	private boolean onLoada = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);//获得屏幕信息
		scale = this.getActivity().getResources().getDisplayMetrics().density;
		mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "images");
		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.bg_loading);
		adapter = new MyBaeseaDapter();
		// The first page loads here only when arguments exist; otherwise sendmessage starts it.
		if (getArguments() != null) {
			page = 1;
			request = true;
			cityId = new PublicUtils(getActivity().getApplicationContext()).getCityId();
			manager = new SocketManager2(handler);
			String param = creatParams(page);
			manager.request(param, 0);
		}
		//统计请求
		new SocketManager2(null).request(TongjiTool.Times(getActivity(), 3,TongjiTool.newsPhoto, 0), -10);		
	}
	private ImageFetcher mImageFetcher;
	private int mImageThumbSize;
	@Override
	public void sendmessage() {
		// Loads page 1 only while the list is empty. Apart from onCreate, only this method creates
		// manager, and the retry, scroll and refresh paths all call it, so one of the two must run
		// first.
		if(datapic.size()==0){
			page = 1;
			request = true;
			cityId = new PublicUtils(getActivity()).getCityId();
			manager = new SocketManager2(handler);
			String param = creatParams(page);
			manager.request(param, 0);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.atlas_tuji_listview, container, false);
		listview = (XListView) view.findViewById(android.R.id.list);
		listview.setPullLoadEnable(true);
		load_layout_atlas = (LinearLayout) view.findViewById(R.id.load_layout_atlas);
		textView_push_tishi=(TextView)view.findViewById(R.id.textView_push_tishi);
		// The fragment may keep its list while its view is rebuilt, so the loading layout is
		// hidden at once.
		if (datapic.size() > 0) {
			load_layout_atlas.setVisibility(View.GONE);
		}
		news_ll_fault_atlas = (LinearLayout) view.findViewById(R.id.news_ll_fault_atlas);
		news_ll_fault_atlas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				news_ll_fault_atlas.setVisibility(View.GONE);
				load_layout_atlas.setVisibility(View.VISIBLE);
				// Retry always restarts from page 1.
				page = 1;
				String param = creatParams(page);
				manager.request(param, 0);
				Toast.makeText(getActivity(), "正在加载，请稍后...", Toast.LENGTH_SHORT).show();
			}
		});
		addFootView();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// Position 0 is the list header and datapic.size()+1 is the footer, so a data row
				// maps to position-1; with 10 albums, position 1 opens datapic[0] and position 11
				// is ignored.
				if(position!=datapic.size()+1&&position!=0){
					Intent intent = new Intent(getActivity(), AtlaspicActivity.class);
					intent.putExtra(AtlaspicActivity.CITYID, cityId);
					intent.putExtra(AtlaspicActivity.PHOTO, datapic.get(position-1).getID());
					intent.putExtra(AtlaspicActivity.IMGSUM, datapic.get(position-1).getImgSum());
					intent.putExtra(AtlaspicActivity.REPLYSUM, datapic.get(position-1).getReplySum());
					intent.putExtra(AtlaspicActivity.TITLE, datapic.get(position-1).getTitle());
					intent.putExtra(AtlaspicActivity.ADDTIME, datapic.get(position-1).getAddTime());
					startActivity(intent);
				}
			}
		});
		 listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the last row, the footer, visible.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
					if (!request&&falsepun) {
						request = true;
						footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
						footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
						// The page is raised before the request; MyHandler and parsernewspage
						// lower it again on failure so the same page is retried.
						page = page + 1;
						String param = creatParams(page);
						manager.request(param, 0);
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		listview.setXListViewListener(this);
		// Restores the finished footer after a rebuild, and the empty hint when no album ever
		// arrived.
		if(isEnd){
			footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
			footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
			if(datapic.size()==0){
				textView_push_tishi.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		new Thread() {
			public void run() {
				System.gc();
			}
		}.start();
		
	}

	/**
	 * Builds the request for one page from siteID, curPage and the fixed pageSize of 10, wrapped
	 * by Parameter.createnewsParam under the method name.
	 */
	private String creatParams(int page) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("siteID", cityId);
			obj.put("curPage", page);
			obj.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = Parameter.createnewsParam("PHSocket_GetNewsPhotoList", obj);
		return param;
	}

	//添加底部加载布局
	private void addFootView() {
		// parsernewspage calls this after every page, so the count check keeps a single footer.
		if (listview.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview, null);
			listview.addFooterView(footView);
		}
	}

	
	/**
	 * Caches a row's child views on its tag so recycled rows skip findViewById.
	 */
	public class MyHolder {
		TextView textView_atlas_title, textView_atlas_time, textView_atlas_sum, textView_atlas_reply;
		ImageView imageView1_atlas_pic,imageView2_atlas_pic;
		LinearLayout liner_atlas_zhanwei,linearLayout1;
	}

	class MyBaeseaDapter extends BaseAdapter {
		@Override
		public int getCount() {
			return datapic.size();
		}
		@Override
		public Object getItem(int position) {
			return datapic.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyHolder holder;
			if (convertView == null) {
				holder = new MyHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.atlas_listview_item, parent, false);
				holder.textView_atlas_title = (TextView) convertView.findViewById(R.id.textView_atlas_title);
				holder.textView_atlas_time = (TextView) convertView.findViewById(R.id.textView_atlas_time);
				holder.textView_atlas_sum = (TextView) convertView.findViewById(R.id.textView_atlas_sum);
				holder.textView_atlas_reply = (TextView) convertView.findViewById(R.id.textView_atlas_reply);
				holder.imageView1_atlas_pic = (ImageView) convertView.findViewById(R.id.imageView1_atlas_pic);
				holder.imageView2_atlas_pic = (ImageView) convertView.findViewById(R.id.imageView2_atlas_pic);
				holder.liner_atlas_zhanwei = (LinearLayout) convertView.findViewById(R.id.liner_atlas_zhanwei);
				holder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
				convertView.setTag(holder);
			}else{
				holder = (MyHolder) convertView.getTag();
			}
			// The spacer layout shows only above the first row.
			if(position == 0){
				holder.liner_atlas_zhanwei.setVisibility(View.VISIBLE);
			}else{
				holder.liner_atlas_zhanwei.setVisibility(View.GONE);
			}
			holder.textView_atlas_title.setText(datapic.get(position).getTitle());
			holder.textView_atlas_time.setText(datapic.get(position).getAddTime());
			holder.textView_atlas_sum.setText(datapic.get(position).getImgSum() + "图");
			holder.textView_atlas_reply.setText(datapic.get(position).getReplySum() + "评");
			String[] urls;
			// The image field holds URLs separated by "|"; the first goes to imageView1, the
			// second to imageView2, and any further ones are ignored.
			urls = datapic.get(position).getImage().split("\\|");
			int i=0;
			for ( i = 0; i < urls.length; i++) {
				switch (i) {
				case 0:
					mImageFetcher.loadImage(urls[i], holder.imageView1_atlas_pic);
					break;
				case 1:
					mImageFetcher.loadImage(urls[i], holder.imageView2_atlas_pic);
					break;
				default:
					break;
				}
			}
			holder.imageView2_atlas_pic.setVisibility(View.VISIBLE);
			// After the loop i equals the number of URLs: "a|b" gives 2 and both images stay
			// visible, while "a" gives 1 and the second image is hidden.
			switch (i) {
			case 1:
				holder.imageView2_atlas_pic.setVisibility(View.GONE);
			break;
			}
		return convertView;
		}
	}

	/**
	 * Holds the fragment weakly so a late reply does not keep it alive; if it has been collected,
	 * the message is dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<AtlasFragment> ref;
		public MyHandler(AtlasFragment activity) {
			ref = new WeakReference<AtlasFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			AtlasFragment activity = ref.get();
			if (activity != null) {
				// Cleared first for every code, so a new scroll or refresh is allowed even after a
				// failure.
				activity.request = false;
				switch (msg.what) {
				case 0:
					String result = (String) msg.obj;
					// A reply equal to the previous one only ends the refresh animation, so the
					// list is not re-parsed or duplicated.
					if (result.equals(activity.resultFirst)) {
						activity.listview.stopRefresh();
						activity.onLoada=false;
					} else {
						activity.parsernewspage(result);}
					activity.resultFirst=result;
					break;
				case -1:
					activity.listview.stopRefresh();
					activity.onLoada=false;
					// Undoes the scroll increment so the next attempt asks for the same page; the
					// page never drops below 1.
					if (activity.page > 1) {activity.page = activity.page - 1;}
					Toast.makeText(activity.getActivity(), "网络无法连接，请刷新试试~", Toast.LENGTH_SHORT).show();
					// The full-screen retry layout appears only when nothing is shown yet;
					// otherwise the toast alone reports the failure.
					if (activity.datapic.size() == 0) {
						activity.load_layout_atlas.setVisibility(View.GONE);
						activity.news_ll_fault_atlas.setVisibility(View.VISIBLE);
					}
					break;
				case -2:
					activity.listview.stopRefresh();
					activity.onLoada=false;
					if (activity.page > 1) {activity.page = activity.page - 1;}
					Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					if (activity.datapic.size() == 0) {
						activity.load_layout_atlas.setVisibility(View.GONE);
						activity.news_ll_fault_atlas.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// Ignored while a request is running. It resets both end flags and sets onLoada so that
		// the page 1 reply replaces the list.
		if (request == false) {
			isEnd=false;
			falsepun = true;
			onLoada=true;
			request = true;
			onLoad();
			page = 1;
			String param = creatParams(page);
			manager.request(param, 0);
		}
	}
	@Override
	public void onLoadMore() {
		// Only updates the refresh time; paging itself is started by the scroll listener.
		onLoad();
	}

	/**
	 * 更新刷新时间
	 * 
	 */
	private void onLoad() {
		Date data = new Date();
		CharSequence strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", data);
		listview.setRefreshTime(strtime.toString());
	}

	private void parsernewspage(String result){
		if(result!=null){
				try {
					JSONObject newsobject = new JSONObject(result);
					JSONObject body = newsobject.optJSONObject("MessageList");
					// A missing MessageList makes body null; getInt then throws, and the catch
					// below treats it as a failed download.
					int code = body.getInt("code");
					// Only code 1000 counts as success.
					if(code==1000){
						load_layout_atlas.setVisibility(View.GONE);
						JSONArray picarray = newsobject.optJSONArray("ServerInfo");
						if(picarray!=null&&picarray.length()>0){
							// The list is cleared only after a non-empty page arrives, so a
							// refresh that returns nothing keeps the old albums.
							if (onLoada) {
								datapic.clear();
								onLoada=false;
								listview.stopRefresh();
							} 
							List<AtlasPictujiInfo> datapic1 =AtlasPictujiInfo.getjsontalas(picarray);
							datapic.addAll(datapic1);
							addFootView();
							adapter.notifyDataSetChanged();
							// A page shorter than pageSize marks the end: 7 albums set isEnd,
							// disable paging and show the full footer. If a last page holds
							// exactly 10, the next request returns an empty array and the else
							// branch ends paging.
							if(datapic1.size()!=pageSize){
								isEnd=true;
								falsepun=false;
								footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
								footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
							}
						}else{
							onLoada=false;
							listview.stopRefresh();
							// An empty page shows the finished footer when albums exist, or the
							// empty hint when none do.
							if(datapic.size()>0){
								falsepun=false;
								footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
								footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
							}else{
								textView_push_tishi.setVisibility(View.VISIBLE);
							}
							isEnd=true;
						}
					}else{
						// Any other code rolls back the page like a network failure and shows the
						// retry layout if the list is empty.
						onLoada=false;
						listview.stopRefresh();
						if (page > 1) {page = page - 1;}
						if(datapic.size()==0){
							load_layout_atlas.setVisibility(View.GONE);
							news_ll_fault_atlas.setVisibility(View.VISIBLE);
						}
						Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					onLoada=false;
					listview.stopRefresh();
					if (page > 1) {page = page - 1;}
					if(datapic.size()==0){
						load_layout_atlas.setVisibility(View.GONE);
						news_ll_fault_atlas.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				} 
		}else{
			// A null reply only clears the refresh flag, leaving the page and list as they were.
			onLoada=false;
		}
	}

	
	@Override
	public void onDestroy() {
		// Removes pending replies before destruction so none are handled afterwards.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}



}
