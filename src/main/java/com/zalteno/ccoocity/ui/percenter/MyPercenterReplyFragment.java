/*
 * Shows a paged list of forum replies for the user name stored in the "otheruser" preferences,
 * fetched through SocketManager2 and shown in a pull-to-refresh XListView. Requests are built by
 * creatParamsTie and sent from onCreate, the scroll listener and onRefresh. Replies come back to
 * MyHandler as what 0 with the response string, or as a negative code on failure. MyHandler passes
 * each success to parserResultTie, which appends rows to the shared data list, chooses the footer
 * state and notifies MyAdapter. The page counter, the request flag and isRefresh are shared by
 * these paths and must change together so a failed or refreshed request leaves paging consistent.
 */
package com.zalteno.ccoocity.ui.percenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.unity.BbsInfo;
import com.zalteno.ccoocity.unity.BbscenterhuifuInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPercenterReplyFragment extends Fragment implements XListView.IXListViewListener {

	/**
	 * Backing list for MyAdapter. Pages are appended in arrival order, and it is cleared only when
	 * a refresh response arrives.
	 */
	private List<BbscenterhuifuInfo> data;
	private XListView list;
	private int cityId;
	private BbsInfo info;
	private int mImageThumbSize;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private SocketManager2 manager;
	MyAdapter adapterTie;
	private LinearLayout layout_load;
	private int num = 0;
	private View footView;
	private boolean isdes = false;
	/**
	 * Used both as the curPage size sent to the server and as the threshold for paging: fewer than
	 * 20 loaded rows means there is no further page to ask for.
	 */
	private static final int pageSize = 20;
	/**
	 * Set while a page request is in flight so repeated idle scroll events at the bottom do not
	 * send duplicate requests. It is cleared when a non-null result is parsed or the request fails.
	 */
	private boolean request = false;
	/**
	 * One-based page last requested. The scroll listener increments it before sending, the handler
	 * decrements it on failure, and onRefresh resets it to 1.
	 */
	private int page = 1;
	/**
	 * Set by onRefresh so the next response replaces the list instead of appending to it.
	 */
	private boolean isRefresh = false;
	private ImageFetcher mImageFetcher;
	private TextView textNull;
	/**
	 * Remembers an empty first result so a recreated view shows the empty text instead of the
	 * loading layout.
	 */
	private boolean isNull = false;
	/**
	 * True until the first response with a non-"null" ServerInfo, which tells an empty account
	 * apart from running out of pages.
	 */
	private boolean First = true;
	private SharedPreferences spf;
	private String name;
	
	SimpleDateFormat df ;
	private Date date;

	private MyHandler handler = new MyHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				getActivity(), "images");
		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.bg_loading);
		manager = new SocketManager2(handler);
		data = new ArrayList<BbscenterhuifuInfo>();
		spf = getActivity().getApplicationContext().getSharedPreferences(
				"otheruser", Context.MODE_PRIVATE);
		cityId = new PublicUtils(getActivity().getApplicationContext())
				.getCityId();
		
		name = new PublicUtils(getActivity().getApplicationContext()).getRoleName();
		System.out.println("-------------名字-------------"+name);
		
		df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		date = new Date();
		
		// The first page is requested here, in onCreate, so a later onCreateView can find the data
		// already loaded.
		manager.request(creatParamsTie(page), 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalteno.ccoocity.receiver.action.addapp");
		View v = inflater.inflate(R.layout.bbs_zhuti, container, false);
		layout_load = (LinearLayout) v.findViewById(R.id.layout_load);
		layout_load.setVisibility(View.VISIBLE);
		textNull = (TextView) v.findViewById(R.id.nullText);
		// If data already arrived while the view did not exist, the loading layout is hidden
		// straight away.
		if (data.size() > 0) {
			layout_load.setVisibility(View.GONE);
		}
		list = (XListView) v.findViewById(R.id.list_zhuti);
		adapterTie = new MyAdapter();
		list.setAdapter(adapterTie);
		list.setXListViewListener(this);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (data.size() >= pageSize) {
						addFootView();

						// Loads the next page only once the list has come to rest with its last
						// position visible. With a header, 20 rows and a footer, the count is 22,
						// so the last visible position must be 21.
						if (view.getLastVisiblePosition() == view.getCount() - 1) {

							if (!request) {
								request = true;
								footView.findViewById(R.id.ll_load)
										.setVisibility(View.VISIBLE);
								footView.findViewById(R.id.tv_full)
										.setVisibility(View.GONE);

								// The page is advanced before sending. For example, page 1 becomes
								// 2, and the handler returns it to 1 if this request fails.
								page++;
								String params = creatParamsTie(page);

								manager.request(params, 0);

							}

						}
					} else {
						// With fewer than pageSize rows there can be no further page, so the "all
						// loaded" footer is shown instead of a loader.
						addAllFootView();
					}

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the list header, data.size() + 1 the footer
				if (position != 0 && position != data.size() +1) {
					Intent intent = new Intent(getActivity(),
							BbsTieInformation.class);
					intent.putExtra("id",
							Integer.parseInt(data.get(position - 1).getTopicID()));
					startActivity(intent);
				}
			}
		});

		if (data.size() > 0) {
			layout_load.setVisibility(View.GONE);
		}
		if (isNull) {
			layout_load.setVisibility(View.GONE);
			textNull.setVisibility(View.VISIBLE);

		}
		return v;
	}

	/**
	 * Holds the fragment only weakly so pending socket messages do not keep a destroyed fragment
	 * alive. Messages are dropped once it has been collected.
	 */
	private static class MyHandler extends Handler {
		WeakReference<MyPercenterReplyFragment> ref;

		public MyHandler(MyPercenterReplyFragment fragment) {
			ref = new WeakReference<MyPercenterReplyFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			MyPercenterReplyFragment fragment = ref.get();
			if (fragment != null) {
				// On any failure code, undoes the page step of an in-flight load-more. For
				// example, page 3 goes back to 2 so the next scroll asks for 3 again.
				if (msg.what < 0 && fragment.request) {
					fragment.request = false;
					if (fragment.page > 1) fragment.page--;
				}
				if (msg.what < 0 && fragment.isRefresh) {
					fragment.list.stopRefresh();
					fragment.isRefresh = false;
				}
				switch (msg.what) {
				case 0:
					fragment.layout_load.setVisibility(View.GONE);

					// Clearing here, before parsing, makes a refresh response replace the list
					// with page 1 instead of appending to the old rows.
					if (fragment.isRefresh) {
						fragment.data.clear();
						fragment.list.stopRefresh();
						fragment.isRefresh = false;
					}
					String result = (String) msg.obj;
					System.out.println(result+ "=======这是结果========");
					fragment.parserResultTie(result);
					Log.i("我的论坛数据返回", result+"返回结果");
					break;
				case -1:
					fragment.layout_load.setVisibility(View.GONE);
					Toast.makeText(
							fragment.getActivity().getApplicationContext(),
							"网络连接不稳定", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}

		}

	}

	/**
	 * Builds the request for one page of the user's replies. siteID comes from PublicUtils and
	 * userName from the "otheruser" preferences, with an empty string when that key is missing.
	 */
	private String creatParamsTie(int page) {
		JSONObject jo = new JSONObject();
		try {
			System.out.println("userName是--->"+spf.getString("userName", null));
			jo.put("siteID", cityId);
			jo.put("userName", spf.getString("userName", ""));
			jo.put("curPage", page);
			jo.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_UserReplyTopicList", jo);
		Log.i("我的回帖参数", params);
		return params;
	}

	private void parserResultTie(String result) {
		// While isdes is false, a null result skips parsing but still refreshes the adapter.
		// Because it skips parsing, it also leaves the request flag set.
		if (!isdes) {

			if (result != null) {
				
				request = false;
				try {
					JSONObject newsobject = new JSONObject(result);
					// getString throws when ServerInfo is absent, which lands in the catch below.
					// The literal string "null" is the server's empty marker.
					if (newsobject.getString("ServerInfo") != null && !newsobject.getString("ServerInfo").equals("null")) {
						JSONArray newsarray = newsobject
								.optJSONArray("ServerInfo");
						if (newsarray != null && newsarray.length() > 0) {
							for (int i = 0; i < newsarray.length(); i++) {

								JSONObject specialinfo = newsarray
										.optJSONObject(i);
								String TopicID = specialinfo.optString("TopicID");
								String Title = specialinfo.optString("Title");
								String ReplyMemo = specialinfo.optString("ReplyMemo");
								String ReplyTime = specialinfo.optString("ReplyTime");
							    
								BbscenterhuifuInfo info = new BbscenterhuifuInfo(TopicID, Title, ReplyMemo, ReplyTime);
								this.data.add(info);
								
							}

						} else {
							removeFootView();
							addAllFootView();
						}
						First = false;

					} else {
						// A "null" first response means the user has no replies, so the list is
						// swapped for the empty text. Later it only marks the end of the data.
						if (First) {
							list.setVisibility(View.GONE);
							textNull.setVisibility(View.VISIBLE);
							isNull = true;
						} else {
							removeFootView();
							addAllFootView();
						}

					}

				} catch (JSONException e) {

					removeFootView();
					e.printStackTrace();
				}

			}

			adapterTie.notifyDataSetChanged();

			if (num >= 2) {
				layout_load.setVisibility(View.GONE);

			}


		}

	}

	private class Holder {

		RoundImageView image;
		TextView time;
		TextView title;
		TextView content;
		TextView huifu;
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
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
			// Each call inflates and binds a new row. The text of every row shows the current
			// user's RoleName, while the text under it shows the topic title.
			Holder holder = new Holder();
			View view = LayoutInflater.from(
					getActivity().getApplicationContext()).inflate(
							R.layout.my_invitation_fragment, null);
			holder.title = (TextView) view
					.findViewById(R.id.textView_invitaton_name);
			holder.content = (TextView)view
					.findViewById(R.id.tv_name_invitaton);
			holder.huifu = (TextView) view
					.findViewById(R.id.textView_invitaton_huifu);
			holder.time = (TextView) view
					.findViewById(R.id.textView_invitaton_time);
			holder.image = (RoundImageView) view
					.findViewById(R.id.imageView_invitaton_pic);
					
					holder.content.setText(data.get(position).getTitle());

			// An empty reply body is shown as a bracketed placeholder label instead of blank text.
			if (data.get(position).getReplyMemo().equals("")) {
				holder.huifu.setText("[图片表情]");
			} else {

			holder.huifu.setText(data.get(position).getReplyMemo());
			}

			holder.time.setText(data.get(position).getReplyTime());

			holder.title.setText(spf.getString("RoleName",
					"默认昵称"));
			// The avatar comes from the RoleImg preference through the universal image loader,
			// which uses the disc and memory cache options set in onCreate.
			loader.displayImage(spf.getString("RoleImg", ""), holder.image,
					options);

			return view;
		}

	}

	/**
	 * Adds a footer in its loading state, but only when the list has no footer yet, so repeated
	 * idle scroll events reuse one footer.
	 */
	private void addFootView() {
		if (list.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(
					getActivity().getApplicationContext()).inflate(
					R.layout.footview, null);
			list.addFooterView(footView);

		}
	}

	/**
	 * Adds a footer showing the "all loaded" text. Like addFootView, it does nothing if a footer
	 * is already attached.
	 */
	private void addAllFootView() {
		if (list.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(
					getActivity().getApplicationContext()).inflate(
					R.layout.footview, null);
			footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
			footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
			list.addFooterView(footView);
		}

	}

	private void removeFootView() {
		// The list has at most one footer, because both add methods check for zero footers first.
		if (list.getFooterViewsCount() == 1) {
			list.removeFooterView(footView);
		}
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		onLoad();
		page = 1;

		String params = creatParamsTie(page);

		manager.request(params, 0);
	}

	private void onLoad() {
		
		Date time = new Date();
		// The quoted parts are literal separators, and kk gives hours 1 to 24, so the text reads
		// as year-month-day, two spaces, then hours:minutes:seconds.
		String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
		list.setRefreshTime(strtime);
		
	}

	@Override
	public void onLoadMore() {

	}
}
