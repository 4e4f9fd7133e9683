/*
 * Shows a city's news channels as a row of tabs over a ViewPager of list fragments. onCreate sends
 * one socket request with the city id, and MyHandler receives the reply on the fragment's handler.
 * A reply with code 1000 is parsed into dataAtten, saved through ScanfFirstDao and passed to
 * setContent, which builds the tabs and the pages. Error messages fall back to the channels stored
 * for the city, or show the retry layer when none are stored. dataAtten, FraData and the two tab
 * rows are shared between the handler, setContent and the page listener, and they are kept
 * index-aligned.
 */
package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.database.ScanfFirstDao;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.AttenInfoParser;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.unity.AttenInfo;
import com.zalteno.ccoocity.unity.MSG;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanFragment extends ScanAllFrament{

	private ImageView leftIm ,rightIm ;
	private ViewPager viewPager;
	private LinearLayout ll_atten, line_atten, ll_loading, ll_fault;
	private HorizontalScrollView scroll;
	private ImageFetcher mImageFetcher;
	private LayoutParams params;
	private int mImageThumbSize;
	/**
	 * Page fragments in tab order; ViewpageAdapter hands these exact instances to the pager, so
	 * index i must match dataAtten index i.
	 */
	private List<ScanAllFrament> FraData;
	private SocketManager2 manager;
	/**
	 * Channel list behind the tabs; it is replaced by parsed or stored data and filtered in place
	 * by setContent.
	 */
	private ArrayList<AttenInfo> dataAtten = new ArrayList<AttenInfo>();
	private DisplayMetrics dm = new DisplayMetrics();
	private int cityId;
	private View footView;
	/**
	 * Holds the first response that was parsed successfully; while it is empty, each reply of type
	 * 1 is parsed, and after that later replies are only stored here.
	 */
	private String resultFirst = "";
	/**
	 * 描述：是否已销毁
	 */
	private boolean isDes = false;
	/**
	 * Created with the fragment so the SocketManager2 built in onCreate can post to it; onDestroy
	 * clears and nulls it.
	 */
	private MyHandler mHandler = new MyHandler(this);
	/**
	 * 已经到最后一条
	 */
	private boolean isEnd = false;
	private ScanfFirstDao mScanDao;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here and cleared in onDestroy; MyHandler drops every message while it is false.
		CcooApp.ISFINISH = true;
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		if(savedInstanceState!=null){
			// The channel list is restored only when the saved state holds a "dataAtten" entry;
			// otherwise an empty list is kept so later size checks do not hit null.
			dataAtten = savedInstanceState.getParcelableArrayList("dataAtten");
			if(dataAtten == null){
				dataAtten = new ArrayList<AttenInfo>();
			}
		}
		// Each tab is a quarter of the screen width, so four tabs fill the strip and any more need
		// scrolling.
		params = new LinearLayout.LayoutParams(dm.widthPixels / 4, LayoutParams.WRAP_CONTENT);
		
		mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size_big);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				getActivity(), "images");

		// The image cache is given a 0.25 memory share before the fetcher is attached to it.
		cacheParams.setMemCacheSizePercent(0.25f);
		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
		mImageFetcher.addImageCache(getActivity().getSupportFragmentManager(),cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.bg_loading);
		
		cityId = new PublicUtils(getActivity().getApplicationContext()).getCityId();
		// The request is sent before the view exists, so replies can arrive before or after
		// onCreateView; both paths use views that onCreateView sets.
		manager = new SocketManager2(mHandler);
		if (manager != null) {
			String params = creatParams();
			manager.request(params, 1);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.page_scan, container, false);

		mScanDao = new ScanfFirstDao(getActivity().getApplicationContext());
		viewPager = (ViewPager) v.findViewById(R.id.viewpage);

		ll_atten = (LinearLayout) v.findViewById(R.id.ll_atten);
		line_atten = (LinearLayout) v.findViewById(R.id.line_atten);
		ll_loading = (LinearLayout) v.findViewById(R.id.layout_loading);
		ll_fault = (LinearLayout) v.findViewById(R.id.ll_fault);
		scroll = (HorizontalScrollView)v.findViewById(R.id.scrollview);
		leftIm = (ImageView)v.findViewById(R.id.left_image);
		rightIm =(ImageView)v.findViewById(R.id.right_image);
		
		FraData = new ArrayList<ScanAllFrament>();

		// An empty listener makes the loading layer clickable, so taps are consumed there instead
		// of reaching the views underneath.
		ll_loading.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// Retry: swaps the error layer for the loading layer and sends the same request again; the
		// reply comes back through MyHandler as before.
		ll_fault.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_fault.setVisibility(View.GONE);
				ll_loading.setVisibility(View.VISIBLE);
				String params = creatParams();
				manager.request(params, 1);
				Toast.makeText(getActivity(), "正在加载，请稍后...", Toast.LENGTH_SHORT).show();
			}
		});
				
		// When the list was restored from saved state, tabs and pages are rebuilt at once without
		// waiting for the network.
		if(dataAtten !=null && !dataAtten.isEmpty() ){
			setContent();
		}
		if(isEnd){
			footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
			footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
		}
		// While the user drags the tab strip, arrows are updated only when there are more than
		// four tabs. For example, with a strip 400 pixels wide and a content row 600 pixels wide,
		// an offset of 0 hides the left arrow, an offset of 200 hides the right one, and any other
		// offset shows both.
		scroll.setOnTouchListener(new OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					int scrollX = v.getScrollX();
					int height = v.getWidth();
					int scrollViewMeasuredHeight =scroll.getChildAt(0).getMeasuredWidth();
					if(dataAtten.size()>4){
						if (scrollX == 0) {
							leftIm.setVisibility(View.GONE);
							System.out.println("滑动到了顶端 view.getScrollY()=" + scrollX);
						}
						else if ((scrollX + height) == scrollViewMeasuredHeight) {				
							rightIm.setVisibility(View.GONE);
							System.out.println("滑动到了底部 scrollY=" + scrollX);
							System.out.println("滑动到了底部 height=" + height);
							System.out.println("滑动到了底部 scrollViewMeasuredHeight=" + scrollViewMeasuredHeight);
						}
						else{
							leftIm.setVisibility(View.VISIBLE);
							rightIm.setVisibility(View.VISIBLE);
						}
					}
					break;
				}
				// Returning false lets the HorizontalScrollView still handle the drag itself.
				return false;
			}
		});
		return v;
	}
	@Override
	public void sendmessage() {
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i("主页面释放", "主页面释放");
				// Asks for a garbage collection on a separate thread so the main thread is not
				// held up.
				new Thread() {
			public void run() {
				System.gc();
			}
		}.start();
	}
	@Override
	public void onDestroy() {
		if (mHandler != null) {
			// Pending messages are removed and the flags are set before the superclass call, so no
			// late reply touches views of a destroyed fragment.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		isDes = true;
		CcooApp.ISFINISH = false;
		super.onDestroy();
	}

	/**
	 * Builds the request text: a JSON object holding siteID set to the city id, wrapped by
	 * Parameter.createParam under the "PHSocket_GetSitePlattsNav" method name.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetSitePlattsNav", jo);
		return params;
	}
	
	/**
	 * Keeps only a weak reference, so a queued message does not keep the fragment alive after it
	 * is gone.
	 */
	private static class MyHandler extends Handler {
		WeakReference<ScanFragment> mRef;
		
		public MyHandler(ScanFragment mFragment) {
			mRef = new WeakReference<ScanFragment>(mFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ScanFragment mFragment = mRef.get();
			if(mFragment == null || mFragment.isDes || !CcooApp.ISFINISH){
				return;
			}
			String result = null;
			switch (msg.what) {
			case 1:
				mFragment.ll_fault.setVisibility(View.GONE);
				mFragment.ll_loading.setVisibility(View.GONE);
				result = (String) msg.obj;
				// Only the first good reply builds the tabs; a second reply after resultFirst is
				// set would otherwise add a duplicate set of tabs and pages.
				if(mFragment.resultFirst.equals("")){
					mFragment.parserResult1(result);
				} else {
					mFragment.resultFirst = result;
				}
				break;
			// 网络异常时从本地取栏目。
			case -1:
				// The two error codes differ only in their toast text; each first tries the
				// channels stored for this city id and shows the retry layer only when none are
				// stored.
				if (mFragment.mScanDao.findAll(mFragment.cityId+"").size() == 0) {
					Toast.makeText(mFragment.getActivity(), "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
					mFragment.ll_fault.setVisibility(View.VISIBLE);
					mFragment.ll_loading.setVisibility(View.GONE);
				} else {
					mFragment.ll_fault.setVisibility(View.GONE);
					mFragment.ll_loading.setVisibility(View.GONE);
					if(mFragment.dataAtten!= null){
						mFragment.dataAtten.removeAll(mFragment.dataAtten);
						mFragment.dataAtten = (ArrayList<AttenInfo>) mFragment.mScanDao.findAll(mFragment.cityId+"");
					}
					mFragment.setContent();
				}
				break;
			case -2:
				if (mFragment.mScanDao.findAll(mFragment.cityId+"").size() == 0) {
					Toast.makeText(mFragment.getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					mFragment.ll_fault.setVisibility(View.VISIBLE);
					mFragment.ll_loading.setVisibility(View.GONE);
				} else {
					mFragment.ll_fault.setVisibility(View.GONE);
					mFragment.ll_loading.setVisibility(View.GONE);
					if(mFragment.dataAtten!= null){
						mFragment.dataAtten.removeAll(mFragment.dataAtten);
						mFragment.dataAtten = (ArrayList<AttenInfo>) mFragment.mScanDao.findAll(mFragment.cityId+"");
					}
					mFragment.setContent();
				}
				break;
				
			}
		}
	}
	
	private void parserResult1(String result) {
		if (result != null) {
			AttenInfoParser parser = new AttenInfoParser();
			try {
				MSG message = parser.getMessage(result);
				// Code 1000 is the only accepted reply; the stored channels are cleared and
				// replaced by the new list before it is shown. Any other code shows the raw reply
				// and an error toast.
				if ((message).getCode() == 1000) {
					dataAtten = parser.parser(result);
					resultFirst = result;
					mScanDao.clear();
					mScanDao.insert("" + cityId, dataAtten);
					setContent();
				} else {
					Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
					Toast.makeText(getActivity(), "请求数据出错", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private void setContent() {
		// Tabs of a type without a matching page are not shown.
		for (int i = dataAtten.size() - 1; i >= 0; i--) {
			String u = dataAtten.get(i).getUrl();
			if (!"jrgz".equals(u) && !"xwzx".equals(u) && !"zthd".equals(u) && !"tjgc".equals(u) && !"jdtj".equals(u)) {
				dataAtten.remove(i);
			}
		}
		// Four or fewer tabs fit the strip, so both scroll arrows are hidden.
		if(dataAtten.size()<=4 ){
			leftIm.setVisibility(View.GONE);
			rightIm.setVisibility(View.GONE);
		}
		for (int i = 0; i < dataAtten.size(); i++) {
			final int position = i;
			TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.main_scan_text, null);
			tv.setLayoutParams(params);
			ImageView im = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.main_scan_image, null);
			im.setLayoutParams(new LayoutParams(dm.widthPixels / 4, LayoutParams.MATCH_PARENT));
			
			// The first tab starts selected, with red text and a red indicator bar.
			if (i == 0) {
				tv.setTextColor(getResources().getColor(R.color.red_text));
				im.setImageResource(R.color.red_text);
			}
			line_atten.addView(im);
			ll_atten.addView(tv);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			AttenInfo info = dataAtten.get(i);
			String url = info.getUrl();
			tv.setText(info.getName());
			// Only the first page gets a "who" argument set to "first"; the fragments for the
			// other tabs are created without arguments.
			if (i == 0) {
				if (url.equals("jrgz")) {
					TodayListDragment t = new TodayListDragment();
					Bundle bundle = new Bundle();
					bundle.putString("who", "first");
					t.setArguments(bundle);
					FraData.add(t);
				} else if (url.equals("xwzx")) {
					NewsListFragment n = new NewsListFragment();
					Bundle bundle = new Bundle();
					bundle.putString("who", "first");
					n.setArguments(bundle);
					FraData.add(n);
				} else if (url.equals("zthd")) {
					SpecialListDragment n = new SpecialListDragment();
					Bundle bundle = new Bundle();
					bundle.putString("who", "first");
					n.setArguments(bundle);
					FraData.add(n);
				}
				else if (url.equals("tjgc")) {
					 AtlasFragment n = new AtlasFragment();
					 Bundle bundle = new Bundle();
					 bundle.putString("who", "first");
					 n.setArguments(bundle);
					 FraData.add(n);
				 } 
				 else if (url.equals("jdtj")) {
					 JiaodianFragment n = new JiaodianFragment();
					 Bundle bundle = new Bundle();
					 bundle.putString("who", "first");
					 n.setArguments(bundle);
					 FraData.add(n);
				 }
				
			} else {
				if (url.equals("jrgz")) {
					FraData.add(new TodayListDragment());
				} else if (url.equals("xwzx")) {
					FraData.add(new NewsListFragment());
				} else if (url.equals("zthd")) {
					FraData.add(new SpecialListDragment());
				}
				 else if (url.equals("tjgc")) {
					 FraData.add(new AtlasFragment());
				 } 
				 else if (url.equals("jdtj")) {
					 FraData.add(new JiaodianFragment());
				 }
			}
		}
		viewPager.setAdapter(new ViewpageAdapter(getChildFragmentManager()));
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Each newly selected page is notified through sendmessage.
				FraData.get(position).sendmessage();
				if(dataAtten.size()>4){
					int y =  ll_atten.getChildAt(position).getBottom();
						if(position>3){
							// Keeps the selected tab as the last visible one. With tab width w,
							// selecting position 5 scrolls to 2w, so tabs 2 to 5 are visible.
							scroll.scrollTo(ll_atten.getChildAt(position).getWidth()*(position-3), y);
							leftIm.setVisibility(View.VISIBLE);
						}
						if(position == 3){
							scroll.scrollTo(0, y);
							leftIm.setVisibility(View.GONE);
						}
						if(position <3){
							scroll.scrollTo(0, 0);
							leftIm.setVisibility(View.GONE);
						}
						
						if( position == dataAtten.size()-1){
							rightIm.setVisibility(View.GONE);
						}
						if(position<dataAtten.size()-1){
							rightIm.setVisibility(View.VISIBLE);
						}
				}
				// All tabs are reset to the normal text colour and a transparent bar, and then
				// only the selected tab is marked red again.
				for (int i = 0; i < dataAtten.size(); i++) {
					TextView tv = (TextView) ll_atten.getChildAt(i);
					ImageView im = (ImageView) line_atten.getChildAt(i);
					tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
					im.setImageResource(R.color.transparent);
					if (position == i) {
						tv.setTextColor(getResources().getColor(R.color.red_text));
						im.setImageResource(R.color.red_text);
						}
					}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Keeps one page on each side of the current page alive.
		viewPager.setOffscreenPageLimit(1);
	}
	
	private class ViewpageAdapter extends FragmentPagerAdapter {
		public ViewpageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return FraData.get(position);
		}
		@Override
		public int getCount() {
			// The page count comes from dataAtten, so it matches FraData only while every
			// remaining channel produced a fragment.
			return dataAtten.size();
		}
	}
}
