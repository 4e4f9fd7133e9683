/*
 * Shows a paged list of baby cover entries: it requests pages of 10 over SocketManager2, parses
 * the JSON reply and shows each entry in a ListView with a header photo, details and up to four
 * thumbnails. The first page loads when the view is built. Pull-to-refresh reloads page 1, and
 * scrolling to the bottom fetches the next page. Every load path goes through RequestData1, and
 * every reply comes back through handler1. A set of flags shared by the listeners and the handler
 * allows only one request at a time and lets a failed refresh or page load restore the paging
 * state it changed.
 */
package com.zalteno.ccoocity.ui.baby;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyListCoverFragment extends Fragment implements View.OnClickListener {
	private Context context;
	private SocketManager2 manager1;
	private XListView lv1;
	private LinearLayout layoutLoad1;
	private LinearLayout layoutFail1;
	private ListviewTool listTool1;

	private MyBottomAdapter adapter1;
	private DisplayImageOptions options;
	private LayoutInflater inflater;

	/**
	 * Backing list for adapter1. It grows by one page on each successful load and is cleared only
	 * when a refresh succeeds.
	 */
	private List<CoverBean> data1;
	private boolean isRefresh1 = false;
	/**
	 * True while no request is in flight. Each request path sets it to false before calling
	 * RequestData1, and handler1 sets it back to true after every reply. While it is false, item
	 * clicks, refresh, scroll loading and the retry tap do nothing.
	 */
	private boolean flag1 = true;
	/**
	 * Marks that the request in flight is a scroll-triggered next-page load, so a failure removes
	 * the footer and rolls back page1.
	 */
	private boolean flagMore1 = false;
	private MyMore1 myMore1;
	private MyRush1 myRush1;
	private int relayWidth;
	private int page1 = 1;
	/**
	 * Holds the page number from before a refresh or next-page request so handler1 can restore
	 * page1 if that request fails.
	 */
	private int pageFlag1 = 1;
	private boolean isAll1 = false;
	/**
	 * Holds isAll1 from before a refresh, because a refresh clears isAll1 and a failed refresh
	 * must restore it.
	 */
	private boolean isAllFlag1 = false;
	/**
	 * Cached root view that is reused on later onCreateView calls, so the list, data and flags
	 * survive the fragment's view being recreated.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.mynews_new, null);
			init(view);

		} else {
			// A view can have only one parent, so the cached view is detached from its previous
			// container before being returned again.
			ViewGroup vg = (ViewGroup) view.getParent();
			if (vg != null) {
				vg.removeView(view);
			}
		}

		return view;
	}

	/**
	 * Wires the list, adapter and listeners, then starts the first page load. It must run before
	 * any listener or handler1 touches lv1, data1 or listTool1.
	 */
	public void init(View view) {
		context = getActivity();
		options = ImageLoaderTools.getImageLoaderOptions()
				.showImageOnLoading(R.drawable.cover_man).build();
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		int width = metric.widthPixels; // 宽度（PX）
		int height = metric.heightPixels; // 高度（PX）

		// For example, a 1080-pixel-wide screen gives relayWidth 1054. The adapter uses this value
		// to size each row's image area.
		relayWidth = width - 20 - 6;

		// handler1 is a field initializer, so it already exists here. Replies from the manager are
		// delivered to it.
		manager1 = new SocketManager2(handler1);
		inflater = LayoutInflater.from(context);
		data1 = new ArrayList<>();

		lv1 = (XListView) view.findViewById(R.id.lv);
		adapter1 = new MyBottomAdapter();

		myRush1 = new MyRush1();
		myMore1 = new MyMore1();

		listTool1 = new ListviewTool(lv1, context);

		// 为listView设置适配器
		lv1.setAdapter(adapter1);
		// 为listView设置下拉刷新监听
		lv1.setXListViewListener(myRush1);
		// 为listView设置滑动监听
		lv1.setOnScrollListener(myMore1);

		// Clicks are ignored while a request is running. The bounds check also rejects header and
		// footer rows.
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带有下拉刷新头部，位置需减一
				if (flag1 && position - 1 >= 0
						&& position - 1 < data1.size()) {
					// The list has a pull-to-refresh header at position 0, so list position 1 maps
					// to data1 index 0.
					Intent mIntent = new Intent(context, BabyHomeActivity.class);
					mIntent.putExtra("bbid", data1.get(position - 1).getBBID());
					startActivity(mIntent);
				}
			}
		});

		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);

		// flag1 starts as true, so the first init call shows the loading layout and requests page
		// 1 (page1 is still 1).
		if (flag1) {// 初始化数据
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}
	}

	/**
	 * Sets the layout height to relayWidth times s, truncated to an int. For example, relayWidth
	 * 1054 with s 0.75 gives 790.5, which becomes 790. The adapter passes 1, so the image area is
	 * as tall as relayWidth.
	 */
	public void method(RelativeLayout relay, double s) {
		ViewGroup.LayoutParams params = relay.getLayoutParams();
		params.height = (int) (relayWidth * s);
		relay.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the failure layout retries the current page, but only when no request is
		// running and the network is connected.
		case R.id.layout_fail:
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			} else if (!Tool.isNetworkConnected(context)) {
				CustomToast.showToastError1(context);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 下拉刷新
	 * 
	 */
	private class MyRush1 implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			// Saves page1 and isAll1 before resetting them to page 1 and "not all loaded". If the
			// refresh fails, handler1 puts both back.
			if (flag1) {
				flag1 = false;
				isRefresh1 = true;
				pageFlag1 = page1;
				isAllFlag1 = isAll1;
				isAll1 = false;
				page1 = 1;
				// Sets the refresh time text on the list header before the request starts.
				onLoad();
				RequestData1();
			}
		}

		@Override
		public void onLoadMore() {

		}

		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
					time).toString();
			lv1.setRefreshTime(strtime);
		}
	}

	/**
	 * 上拉加页
	 * 
	 */
	private class MyMore1 implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Paging runs only when the list comes to rest, more data may exist, and no request is
			// in flight.
			if (!isAll1 && flag1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 数据没有加载完
				listTool1.addFootView();// 给listview添加底部视图
				// The next page is fetched only when the last row is visible.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {// 滚到底部则加载
					flagMore1 = true;
					flag1 = false;
					pageFlag1 = page1;
					// For example, with page1 at 2, pageFlag1 becomes 2 and page1 becomes 3 for
					// the request. If that request fails, handler1 sets page1 back to 2.
					page1++;
					RequestData1();
				}
			}
		}

	}

	/**
	 * Builds the request for page page1 with a page size of 10. setListData1 compares the returned
	 * item count against that same 10 to decide whether the end has been reached. A JSONException
	 * while filling the object is only printed, and the request is still sent.
	 */
	private void RequestData1() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(context).getCityId());
			jo.put("curPage", page1);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam(
				"PHSocket_GetFigureBaoBaoTCoverInfo", jo);
		// The reply arrives asynchronously on handler1 as msg.what and msg.obj.
		manager1.request(params, 0);
	}

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			layoutLoad1.setVisibility(View.GONE);// 隐藏加载页面
			// What a failure does depends on which request failed. A refresh restores the saved
			// paging state and stops the header animation. A next-page load removes the footer and
			// rolls page1 back. The first load shows the failure layout and hides the list.
			if (msg.what == -1 || msg.what == -2) {// 判断是否成功获取数据
				if (isRefresh1) {// 刷新加载
					CustomToast.showToastError1(context);
					isRefresh1 = false;
					isAll1 = isAllFlag1;// 恢复刷新之前的是否已加载完状态
					page1 = pageFlag1;// 恢复加载之前的页数，防止加载失败不能正常加载下一页
					lv1.stopRefresh();
				} else if (flagMore1) {
					listTool1.removeFootView();// 移除底部加载
					CustomToast.showToastError1(context);
					page1 = pageFlag1;
					flagMore1 = false;
				} else {
					CustomToast.showToastError1(context);
					layoutFail1.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
				}
			} else if (msg.what == 0) {
				flagMore1 = false;// 获取数据成功
				String result = (String) msg.obj;
				if (isRefresh1) {
					lv1.stopRefresh();
					data1.clear();
					isRefresh1 = false;
					listTool1.removeFootView();// 移除底部加载
				}
				setListData1(result);
			} else {
				CustomToast.showToastError2(context);
			}
			// Runs after every branch, so the next click, refresh or scroll can start a new
			// request.
			flag1 = true;// 请求网络结束,可以响应点击和滑动监听
		}
	};

	/**
	 * Parses ServerInfo, then the FigureBaoBaoTCoverInfoList object inside it, then the array
	 * stored under the same key as a string. Each element is appended to data1 as a CoverBean.
	 */
	private void setListData1(String result) {
		if (null != result && !result.equals("")) {
			int newDateSize = 0;
			try {
				JSONObject jsonMain = new JSONObject(result);
				JSONObject serverJson = new JSONObject(
						jsonMain.getString("ServerInfo"));
				JSONObject json2 = new JSONObject(
						serverJson.getString("FigureBaoBaoTCoverInfoList"));
				JSONArray serverJsonArray = new JSONArray(
						json2.getString("FigureBaoBaoTCoverInfoList"));

				// json.get throws when a key is missing. The catch below then stops the loop, but
				// beans already added from this page stay in data1.
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json = serverJsonArray.optJSONObject(i);
					CoverBean coverBean = new CoverBean();
					coverBean.setId(json.get("Id").toString());
					coverBean.setBBID(json.get("BBID").toString());
					coverBean.setUserID(json.get("UserID").toString());
					coverBean.setPhoto(json.get("Photo").toString());
					coverBean.setMapName(json.get("MapName").toString());
					coverBean.settName(json.get("tName").toString());
					coverBean.setNick(json.get("nick").toString());
					coverBean.setLikeTotal(json.get("LikeTotal").toString());
					coverBean.setIssue(json.get("Issue").toString());
					coverBean.setReplyTotal(json.get("ReplyTotal").toString());
					coverBean.setHeight(json.get("height").toString());
					coverBean.setWeight(json.get("weight").toString());
					coverBean.setAge(json.get("Age").toString());
					coverBean.setGender(json.get("gender").toString());
					coverBean.setPicUrls(json.get("PicUrls").toString());
					// An entry with a non-zero, non-empty like count and no picture URLs is given
					// a fixed placeholder image URL.
					if (!coverBean.getLikeTotal().equals("0")
							&& !coverBean.getLikeTotal().equals("")
							&& coverBean.getPicUrls().equals("")) {
						coverBean.setPicUrls("http://img.example/my/nopic.gif");
					}
					data1.add(coverBean);
					newDateSize++;
				}
				layoutFail1.setVisibility(View.GONE);
				// For example, a page of 7 items marks the list as fully loaded. The scroll
				// listener then stops requesting pages, and the footer switches to its end state.
				if (newDateSize < 10) {// 如果返回的数据不足10条，说明已加载全部数据
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				adapter1.notifyDataSetChanged();
				lv1.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
			}
		} else {
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		}
	}

	/**
	 * 自定义适配器
	 * 
	 */
	class MyBottomAdapter extends BaseAdapter {
		/**
		 * Renders one data1 entry per row. Each call sets every view it touches, because rows are
		 * recycled.
		 */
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

		@TargetApi(16)
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			View v = null;

			// Recycled rows reuse the ViewHolder stored in their tag, so the findViewById lookups
			// run only once per inflated row.
			if (convertView != null) {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			} else {
				// 获得容器
				v = inflater
						.inflate(R.layout.cover_covergirl_item, null);
				holder = new ViewHolder();
				holder.imageRelay = (RelativeLayout) v
						.findViewById(R.id.image_relay);
				holder.image = (ImageView) v.findViewById(R.id.image);
				holder.left_image = (ImageView) v.findViewById(R.id.left_image);
				holder.sexImage = (ImageView) v.findViewById(R.id.sex_image);

				holder.top_lay = (LinearLayout) v.findViewById(R.id.top_lay);
				holder.bottomImage1 = (RoundImageView) v
						.findViewById(R.id.bottom_image1);
				holder.bottomImage2 = (RoundImageView) v
						.findViewById(R.id.bottom_image2);
				holder.bottomImage3 = (RoundImageView) v
						.findViewById(R.id.bottom_image3);
				holder.bottomImage4 = (RoundImageView) v
						.findViewById(R.id.bottom_image4);

				holder.topCountText = (TextView) v
						.findViewById(R.id.top_count_text);
				holder.nameText = (TextView) v.findViewById(R.id.name_text);
				holder.ageText = (TextView) v.findViewById(R.id.age_text);
				holder.starText = (TextView) v.findViewById(R.id.star_text);
				holder.heightText = (TextView) v.findViewById(R.id.height_text1);
				holder.weightText = (TextView) v.findViewById(R.id.weight_text);
				holder.feelingText = (TextView) v
						.findViewById(R.id.feeling_text);
				holder.addressText = (TextView) v
						.findViewById(R.id.address_text);
				holder.positionImage = (ImageView) v
						.findViewById(R.id.position_image);
				holder.positionText = (TextView) v
						.findViewById(R.id.position_text);
				holder.descriptionText = (TextView) v
						.findViewById(R.id.description_text);
				holder.loveText = (TextView) v.findViewById(R.id.love_text);
				holder.discussImage = (ImageView) v
						.findViewById(R.id.discuss_image);
				holder.discussText = (TextView) v
						.findViewById(R.id.discuss_text);

				v.setTag(holder);
			}

			// Makes the image area square: its height is set to relayWidth.
			method(holder.imageRelay, 1);
			ImageLoaderTools.loadCommenImage(data1.get(position).getPhoto(),
					holder.image, options);
			holder.left_image.setImageResource(R.drawable.cover_list_covergirl_baobao);
			holder.topCountText.setText("- 第"
					+ data1.get(position).getIssue() + "期 -");

			holder.top_lay.setBackgroundResource(R.drawable.cover_list_coverbaby_shape1);
			holder.addressText.setBackgroundResource(R.drawable.cover_list_coverbaby_shape2);
			holder.nameText.setText(data1.get(position).getNick());
			holder.nameText.setTextColor(Color.parseColor("#847dfe"));
			holder.sexImage.setVisibility(View.VISIBLE);
			// The female icon is shown only when the gender string is exactly "女". Any other
			// value, including an empty one, gets the male icon.
			if (data1.get(position).getGender().equals("女")) {
				// 女
				holder.sexImage.setImageResource(R.drawable.my_main_women);
			} else {
				holder.sexImage.setImageResource(R.drawable.my_main_man);
			}
			holder.ageText.setText(data1.get(position).getAge());
			holder.starText.setVisibility(View.GONE);
			holder.heightText.setVisibility(View.VISIBLE);
			if (!data1.get(position).getHeight().equals("")) {
				holder.heightText.setText("身高：" + data1.get(position).getHeight());
			} else {
				holder.heightText.setText("");
			}
			holder.weightText.setVisibility(View.VISIBLE);
			if (!data1.get(position).getWeight().equals("")) {
				holder.weightText.setText("体重：" + data1.get(position).getWeight());
			} else {
				holder.weightText.setText("");
			}
			holder.heightText.setTextColor(Color.parseColor("#847dfe"));
			holder.weightText.setTextColor(Color.parseColor("#847dfe"));
			holder.feelingText.setVisibility(View.GONE);
			holder.addressText.setText(data1.get(position).getMapName());

			holder.positionImage.setVisibility(View.GONE);
			holder.positionText.setVisibility(View.GONE);
			holder.descriptionText.setVisibility(View.GONE);
			holder.discussImage.setVisibility(View.INVISIBLE);
			holder.discussText.setVisibility(View.INVISIBLE);

			// All four thumbnails are hidden first, because a recycled row may still show a
			// previous entry's pictures.
			holder.bottomImage1.setVisibility(View.GONE);
			holder.bottomImage2.setVisibility(View.GONE);
			holder.bottomImage3.setVisibility(View.GONE);
			holder.bottomImage4.setVisibility(View.GONE);
			// Thumbnails appear in order from the first entry of the array. Each extra one is
			// shown only if the array is long enough, up to four. An empty first entry shows none.
			String[] imageStrings = Tools.imageMethod(data1
					.get(position).getPicUrls());
			if (!imageStrings[0].equals("")) {
				ImageLoaderTools.loadCommenImage(imageStrings[0],
						holder.bottomImage1, options);
				holder.bottomImage1.setVisibility(View.VISIBLE);
				if (imageStrings.length >= 2) {
					ImageLoaderTools.loadCommenImage(imageStrings[1],
							holder.bottomImage2, options);
					holder.bottomImage2.setVisibility(View.VISIBLE);
					if (imageStrings.length >= 3) {
						ImageLoaderTools.loadCommenImage(imageStrings[2],
								holder.bottomImage3, options);
						holder.bottomImage3.setVisibility(View.VISIBLE);
						if (imageStrings.length >= 4) {
							ImageLoaderTools.loadCommenImage(imageStrings[3],
									holder.bottomImage4, options);
							holder.bottomImage4.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			// A like count of "0" gets the "no likes yet" text. Any other value, including an
			// empty one, is put into the "N people like" text.
			if (data1.get(position).getLikeTotal().equals("0")) {
				holder.loveText.setText("还没有人点赞过");
			} else {
				holder.loveText.setText("等"
						+ data1.get(position).getLikeTotal() + "人表示喜欢");
			}

			return v;
		}
	}

	// 宝贝封面界面listview的holder
	static class ViewHolder {
		RelativeLayout imageRelay;
		ImageView image;
		ImageView left_image;
		ImageView sexImage;

		LinearLayout top_lay;
		RoundImageView bottomImage1;
		RoundImageView bottomImage2;
		RoundImageView bottomImage3;
		RoundImageView bottomImage4;
		TextView topCountText;
		TextView nameText;
		TextView ageText;
		TextView starText;
		TextView heightText;
		TextView weightText;
		TextView feelingText;
		TextView addressText;
		ImageView positionImage;
		TextView positionText;
		TextView descriptionText;
		TextView loveText;
		ImageView discussImage;
		TextView discussText;
	}
}
