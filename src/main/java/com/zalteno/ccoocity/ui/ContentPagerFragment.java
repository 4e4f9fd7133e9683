/*
 * Fragment that shows one news article: a list header holds the title, source, time, reply count,
 * an optional video button, an optional banner and a WebView with the article HTML, and the list
 * rows below it are related articles. getPagerFragment packs the article, the related list and the
 * banner info into arguments, which onCreate unpacks before the view exists; onViewCreated then
 * builds the header and attaches the adapter. Network images in the WebView start blocked, and a
 * background thread unblocks them after one second so the text renders first. Tapping a related
 * row opens that article in NewsContentActivit and finishes the current activity.
 */
package com.zalteno.ccoocity.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.unity.CallInfo;
import com.zalteno.ccoocity.unity.NewsInfoCon;
import com.zalteno.ccoocity.unity.RelateNewsInfoCon;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MyWebView;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ContentPagerFragment extends Fragment {

	private View view;
	// 解析数据
	private NewsInfoCon content;
	private String strcss;
	/**
	 * Starts empty so the adapter reports zero rows when no arguments were set.
	 */
	private ArrayList<RelateNewsInfoCon> relate = new ArrayList<RelateNewsInfoCon>();
	/**
	 * The default 18 is replaced in onCreate by the stored size from PublicUtils.
	 */
	private int textsize = 18;
	private CallInfo info;

	public ContentPagerFragment(Handler mHandler) {
	}

	public ContentPagerFragment() {
	}

	// ListView
	private ListView listView_news_relate;
	private MyAdapter adapter;// 相关新闻Adapter
	/**
	 * Static so that setreplysum can reach it; it points at the header built most recently by any
	 * instance.
	 */
	private static TextView textView_news_con_reply;// 评论总数
	// headView
	private ImageView imagebar;
	private TextView textView_news_con_title, textView_news_con_quarry,
			textView_news_con_time;
	private MyWebView webView_news_content;
	private RelativeLayout relat_laouyt;
	private DisplayImageOptions options;
	private ImageLoader loader;

	/**
	 * 获取新闻页面的ContentPagerFragment
	 * 
	 * @param content1
	 *            新闻内容
	 * @param relate
	 *            相关新闻
	 * @param widthPixels
	 *            屏幕宽度
	 * @param scale
	 *            屏幕比例
	 */
	public static ContentPagerFragment getPagerFragment(
			NewsInfoCon content1, ArrayList<RelateNewsInfoCon> relate,
			Handler handler, int cityId, final CcooApp ccoo, int widthPixels,
			float scale, CallInfo info1) {
		// Only the banner info, article, related list, width and scale go into the arguments;
		// onCreate reads back the first three by the keys "call", "content1" and "relate1".
		ContentPagerFragment pFt = new ContentPagerFragment(handler);
		Bundle bundle = new Bundle();
		bundle.putParcelable("call", info1);
		bundle.putParcelable("content1", content1);
		bundle.putParcelableArrayList("relate1", relate);
		bundle.putInt("widthPixels1", widthPixels);
		bundle.putFloat("scale1", scale);
		pFt.setArguments(bundle);
		return pFt;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the configuration from CcooApp.initImageLoader when that has run; otherwise it
		// initialises a default one so displayImage below has a configured loader.
		loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration
					.createDefault(getActivity()));
		}
		
		// The same loading drawable is shown while loading, for an empty URI and on failure;
		// RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.bg_loading)
				.showImageOnFail(R.drawable.bg_loading).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		Bundle bundle = getArguments();
		if (bundle != null) {
			content = (NewsInfoCon) bundle.getParcelable("content1");
			relate = bundle.getParcelableArrayList("relate1");
			info = (CallInfo) bundle.getParcelable("call");
		}
		PublicUtils uti = new PublicUtils(getActivity().getApplicationContext());
		textsize = uti.getnewsTex();
		// With the default size 18 this yields font-size:18px and a 150% line height;
		// addheadViewpager puts this style block in front of the article HTML.
		strcss = "<style type=\"text/css\">body{line-height:150%;font-size:"
				+ textsize + "px;}p,div{padding:2px 0;}img{display:bock;margin:0 auto;}</style>";
		adapter = new MyAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_relate_list, container, false);
		listView_news_relate = (ListView) v
				.findViewById(R.id.listView_news_relate);
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 添加HeadView
		if (content != null) {
			addheadViewpager();
		}
		// Runs after the header is added; on older platform levels addHeaderView after setAdapter
		// throws, so this order must hold.
		listView_news_relate.setAdapter(adapter);
		listView_news_relate.setDividerHeight(0);
		
		listView_news_relate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            	// With the header present, position 0 is the header and related rows are shifted
            	// by one: position 3 opens relate.get(2).
            	if(arg2==0){
         			Toast.makeText(ContentPagerFragment.this.getActivity(), "aaaaa", Toast.LENGTH_SHORT).show();
         		}else{
         			Intent intent = new Intent(getActivity(),
         					NewsContentActivit.class);
         			Bundle bundle = new Bundle();
         			bundle.putInt("city_id",
         					new PublicUtils(getActivity()).getCityId());
         			bundle.putLong("news_id",
         					relate.get(arg2 - 1).getNewsID());
         			intent.putExtras(bundle);
         			startActivity(intent);
         			// Finishing replaces the current article screen with the new one instead of
         			// stacking them.
         			getActivity().finish();
         		}
             }
		});
	}

	/**
	 * 添加HeadView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void addheadViewpager() {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_content_pager_title, null);
		imagebar = (ImageView) view.findViewById(R.id.image_bar);
		ImageView imageVideo=(ImageView) view.findViewById(R.id.news_video);
		// A non-empty video URL shows the play icon; tapping it sends ACTION_VIEW, so any app that
		// handles the URL can play it.
		if(!content.getFlvURL().equals("")){
			imageVideo.setVisibility(View.VISIBLE);
			imageVideo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent();    
					intent.setAction("android.intent.action.VIEW");    
					String str = content.getFlvURL();
					Uri content_url = Uri.parse(str);    
					Log.i("视频地址", str+"地址");
					intent.setData(content_url);
					startActivity(intent);
				}
			});
		}else{
			imageVideo.setVisibility(View.GONE);
		}
		if (info!= null) {
			// The banner is hidden when marked default or when it has no image; otherwise it spans
			// the screen width minus 30 px at a 20:3 ratio, e.g. a width of 1080 gives 1050 by 157
			// after integer division.
			if (info.getIsDefault().equals("1")|| info.getImage().equals("")) {
				imagebar.setVisibility(View.GONE);
			} else {
				imagebar.setVisibility(View.VISIBLE);
				imagebar.setLayoutParams(new LinearLayout.LayoutParams(CcooApp.mScreenWidth - 30,(CcooApp.mScreenWidth - 30) * 3 / 20));
				loader.displayImage(info.getImage(), imagebar, options);
				imagebar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getActivity(),AppWebActivity2.class);
						intent.putExtra("url", info.getHref());
						intent.putExtra("name", info.getTitle());
						startActivity(intent);
					}
				});
			}
		}
		
		relat_laouyt = (RelativeLayout) view.findViewById(R.id.relat_laouyt);
		// The related-news heading is hidden when there are no related items.
		if (relate.size() == 0) {
			relat_laouyt.setVisibility(View.GONE);
		}
		textView_news_con_title = (TextView) view
				.findViewById(R.id.textView_news_con_title);
		textView_news_con_quarry = (TextView) view
				.findViewById(R.id.textView_news_con_quarry);
		textView_news_con_time = (TextView) view
				.findViewById(R.id.textView_news_con_time);
		textView_news_con_reply = (TextView) view
				.findViewById(R.id.textView_news_con_reply);
		webView_news_content = (MyWebView) view
				.findViewById(R.id.webView_news_content);

		webView_news_content.setBackgroundColor(Color.TRANSPARENT);
		webView_news_content.getSettings().setJavaScriptEnabled(true);
		// The style block from onCreate is placed before the memo so it applies to the whole
		// article body.
		webView_news_content.loadDataWithBaseURL(null,strcss+content.getMemo(), "text/html", "utf-8", null);

		webView_news_content.getSettings().setLoadWithOverviewMode(true);

		// Network images are blocked so the text lays out first; thread lifts the block one second
		// later.
		webView_news_content.getSettings().setBlockNetworkImage(true);

		// 取消水平滚动条
		webView_news_content.setHorizontalScrollBarEnabled(false);
		// 设置垂直滚动条显示
		webView_news_content.setVerticalScrollBarEnabled(true);
		// A Thread can be started only once, so addheadViewpager must run at most once per
		// fragment instance.
		thread.start();

		textView_news_con_title.setText(content.getTitle());
		textView_news_con_quarry.setText(content.getSource());
		textView_news_con_time.setText(content.getAddTime());
		textView_news_con_reply.setText(content.getReplyNum() + "评论");
		// Added as the first list item, so it scrolls together with the related rows.
		listView_news_relate.addHeaderView(view);
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One row per related article; the header is not counted here because ListView adds it
			// itself.
			return relate.size();
		}

		@Override
		public Object getItem(int position) {
			return relate.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyHolder holder = null;
			// Rows are recycled: a layout is inflated only when no convertView is given, and the
			// holder stored in the tag avoids repeated findViewById calls.
			if (convertView == null) {
				holder = new MyHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.news_content_relate, parent, false);
				holder.textView_relate_title = (TextView) convertView
						.findViewById(R.id.textView_relate_title);
				holder.textView_relate_time = (TextView) convertView
						.findViewById(R.id.textView_relate_time);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}
			holder.textView_relate_title.setText(relate.get(position).getTitle());

			holder.textView_relate_time.setText(relate.get(position).getAddTime());

			return convertView;
		}
	}

	class MyHolder {
		TextView textView_relate_title, textView_relate_time;
	}

	// 延迟加载图片
	private Thread thread = new Thread() {
		// Sleeps one second off the UI thread, then posts to the WebView so the settings change
		// runs on the UI thread.
		public void run() {
			try {
				// 延迟1秒
				sleep(1000);
				webView_news_content.post(new Runnable() {

					@Override
					public void run() {
						webView_news_content.getSettings().setBlockNetworkImage(false);
					}
				});

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * 刷新回复数量
	 */
	public static void setreplysum(String repsum) {
		// Requires that some instance has already built its header, since the static text view is
		// null before that.
		textView_news_con_reply.setText(repsum + "评论");
	}

	/**
	 * 检测内容高度
	 */
	private void checkHeight() {
		// Polls the WebView: while it reports zero content height, message 1 is queued 100 ms
		// later and handleMessage calls back here. Once the height is non-zero, images are
		// unblocked and the minimum height is set to content height times scale, e.g. 800 × 1.5
		// gives 1200 px.
		if (webView_news_content.getContentHeight() == 0) {
			mHandler.sendEmptyMessageDelayed(1, 100);
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// 取消图片阻塞网络加载
					webView_news_content.getSettings().setBlockNetworkImage(
							false);
					webView_news_content
							.setMinimumHeight((int) (webView_news_content
									.getContentHeight() * webView_news_content
									.getScale()));
				}
			});
			listView_news_relate.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, whatever its what code, re-runs checkHeight.
			checkHeight();
		}
	};
}
