/*
 * Shows the fans of one baby profile as a paged grid, three fans per list row, loaded from a
 * server request. init sets up the image loader, measures the screen, attaches a header and the
 * adapter to the ListView, and posts the first request. The shared handler passes each reply to
 * setListData2, which appends fans to data, and MyBottomAdapter slices data into rows. MyMore1
 * tells the outer scroll view whether the list top is showing and requests the next page when the
 * list is scrolled to the bottom. flag1, flagMore1, page1, pageFlag1 and isAll1 stop the scroll
 * path from starting a request while one is pending and roll the page back when a load-more fails.
 */
package com.zalteno.ccoocity.ui.baby;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.ui.usermainpage.MyPageFragment;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class BabyHomeSmallFragment4 extends MyPageFragment implements
		View.OnClickListener {
	/**
	 * Cached across onCreateView calls, so the fragment keeps its inflated tree and loaded fans
	 * instead of rebuilding them.
	 */
	private View view;
	private Context context;
	private LinearLayout layoutLoad, layoutFail;
	private ListView lv;
	private List<CoverBean> data;
	private LayoutInflater inflater;
	private ListviewTool listTool1;
	private MyMore1 myMore1;
	private MyBottomAdapter adapter;
	/**
	 * True when no scroll-triggered request is pending; MyMore1 sets it false before posting, and
	 * both handler callbacks set it back to true.
	 */
	private boolean flag1 = true;
	/**
	 * Marks the pending request as a load-more, so onFailure rolls the page back instead of
	 * replacing the list with the failure layout.
	 */
	private boolean flagMore1 = false;
	private int page1 = 1;
	/**
	 * Page number from before the scroll increment, restored into page1 when a load-more fails.
	 */
	private int pageFlag1 = 1;
	/**
	 * Set once a reply has fewer than 12 fans, cannot be parsed, or is empty; after that MyMore1
	 * requests no more pages.
	 */
	private boolean isAll1 = false;
	private boolean isAllFlag1 = false;
	private PublicUtils utils;
	/**
	 * Width of one grid cell: a third of the screen width after 20 pixels are taken off, used by
	 * method for cell heights.
	 */
	private int relayWidth;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private HttpParamsTool.PostHandler handler;
	private UsermainScrollivew scrollView;
	private View topView;
	private LinearLayout noneLay;
	private TextView noneText1, noneText2;

	@SuppressLint("ValidFragment")
	public BabyHomeSmallFragment4(UsermainScrollivew scrollview) {
		this.scrollView = scrollview;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call inflates and initializes. Later calls detach the cached view from its old
		// parent first, because a View can have only one parent and adding it again would throw.
		if (view == null) {
			view = inflater.inflate(R.layout.baby_listview_layout, null);
			init(view);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;

	}

	public void init(View view) {
		// The hosting Activity serves as the context and is cast to Activity for the window
		// manager below, so init must run while the fragment is attached.
		context = getActivity();
		utils = new PublicUtils(context);

		loader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so it is configured only if nothing has
		// initialized it yet.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration
					.createDefault(getActivity()));
		}
		// The same loading drawable covers the stub, an empty URI and a failed load; RGB_565 takes
		// two bytes per pixel instead of four, halving bitmap memory.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.bg_loading)
				.showImageOnFail(R.drawable.bg_loading).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int heightPixels = metric.heightPixels;
		// For example, a 1080-pixel-wide screen gives (1080 - 20) / 3 = 353 pixels.
		relayWidth = (width - 20) / 3;
		data = new ArrayList<CoverBean>();
		myMore1 = new MyMore1();
		lv = ((ListView) view.findViewById(R.id.lv));
		inflater = LayoutInflater.from(context);
		topView = inflater.inflate(R.layout.mypage_top_zhanwei, null);
		// The header takes list position 0, which MyMore1 relies on; it is added before
		// setAdapter, as older Android versions require.
		lv.addHeaderView(topView);
		listTool1 = new ListviewTool(lv, context);
		listTool1.removeFootView();
		lv.setOnScrollListener(myMore1);

		layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);

		layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);
		// Retry after a failed first load: shows the loading layout again and re-posts with the
		// current page1.
		layoutFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.Post(creatParams(), handler, getActivity());
			}
		});
		noneLay = (LinearLayout) view.findViewById(R.id.none_lay);
		noneText1 = (TextView) view.findViewById(R.id.none_text1);
		noneText2 = (TextView) view.findViewById(R.id.none_text2);
		adapter = new MyBottomAdapter();
		lv.setAdapter(adapter);

		// Assigned before the first Post at the end of init and shared by the retry click and
		// MyMore1, so every request ends up here.
		handler = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("log", result);
				// Re-enables scroll-triggered loading before parsing, so a reply that fails to
				// parse still leaves loading possible unless setListData2 sets isAll1.
				flag1 = true;
				setListData2(result);
			}

			@Override
			public void onFailure(Throwable error) {
				flag1 = true;
				utils.showConnectFail(error);
				// A failed load-more keeps the fans already shown and restores the earlier page
				// number. A failed first load hides the spinner and shows the retry layout
				// instead.
				if (flagMore1) {// 加载更多
					listTool1.removeFootView();
					page1 = pageFlag1;
					flagMore1 = false;
				} else {
					Log.i("失败", "失败" + error);
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
			}
		};
		Log.i("各项",
				utils.getUserID() + "--" + utils.getUserName() + "--"
						+ utils.getuSiteID());
		HttpParamsTool.Post(creatParams(), handler, getActivity());
	}

	/**
	 * Builds the request body from the city id, the "bbid" argument and the current page1, with a
	 * fixed page size of 12 that must match the end-of-data check in setListData2. The fragment
	 * must be given arguments containing "bbid".
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("BBID", getArguments().getString("bbid"));
			jo.put("curPage", page1);
			jo.put("pageSize", 12);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam(
				"PHSocket_GetBaoBaoCoverFansList", jo);
		return params;
	}

	private void setListData2(String jsonStr) {
		// A null or empty reply counts as the end of the list: loading stops and an error toast is
		// shown.
		if (jsonStr != null && !jsonStr.equals("")) {
			int newDateSize = 0;
			try {
				// Expects ServerInfo, then GetBaoBaoCoverFansList, then an array under the same
				// key, each level stored as a string and parsed again.
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverJson = new JSONObject(
						jsonMain.getString("ServerInfo"));
				JSONObject serverJson2 = new JSONObject(
						serverJson.getString("GetBaoBaoCoverFansList"));
				JSONArray serverJsonArray = new JSONArray(
						serverJson2.getString("GetBaoBaoCoverFansList"));

				// Fans are appended and data is never cleared, so pages add up. A missing key
				// makes get throw and jumps to the catch; fans added before that stay in data.
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json = serverJsonArray.optJSONObject(i);

					CoverBean bean = new CoverBean();
					bean.setBBID(json.get("BBID").toString());
					bean.setUserID(json.get("FanUserID").toString());
					bean.setUserface(json.get("userface").toString());
					bean.setNick(json.get("nick").toString());
					bean.setGender(json.get("gender").toString());
					bean.setAge(json.get("Age").toString());
					data.add(bean);

					newDateSize++;
				}

				// A full page of 12 may have more after it; for example 7 fans marks the last
				// page. If the last page holds exactly 12, the next request returns 0 fans and
				// sets the flag then.
				if (newDateSize < 12) {
					isAll1 = true;
				}

				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();

				// The empty state appears only when no fans at all have loaded. With mybabyFlag
				// set to "mybaby", noneText1 becomes a link handled by this fragment's onClick;
				// otherwise only a no-fans message is shown.
				if (data.size() == 0) {
					noneLay.setVisibility(View.VISIBLE);
					if (getArguments().getString("mybabyFlag") != null
							&& getArguments().getString("mybabyFlag").equals(
									"mybaby")) {
						noneText1.setText("上传照片");
						noneText2.setText("，获得粉丝关注~");
						noneText1.setOnClickListener(this);
					} else {
						noneText1.setText("");
						noneText2.setText("还没有任何粉丝~");
					}
				}
			} catch (Exception e) {
				// After a parse failure both the loading and failure layouts are hidden and
				// loading stops.
				e.printStackTrace();
				isAll1 = true;
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
			}
		} else {
			isAll1 = true;
			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.GONE);
			CustomToast.showToastError2(context);
		}
	}

	// 设置每行三个item的高度
	public void method(RelativeLayout relay, int ratio) {
		ViewGroup.LayoutParams params = relay.getLayoutParams();
		params.height = relayWidth * ratio;
		relay.setLayoutParams(params);
	}

	/**
	 * Holds the views of the three cells in a row, so findViewById runs only when a row is first
	 * inflated.
	 */
	static class ViewHolder {
		TextView ageText1,ageText2,ageText3;
		TextView nameText1, nameText2, nameText3;
		RelativeLayout relay1, relay2, relay3;
		LinearLayout sexLay1, sexLay2, sexLay3;
		ImageView headImage1, headImage2, headImage3;
		ImageView sexImage1,sexImage2,sexImage3;
	}

	class MyBottomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count is data.size() divided by 3, rounded up: 7 fans give 3 rows and 6 give 2.
			// The header is not counted here.
			return data.size() == 0 ? 0 : (data.size() % 3 == 0 ? data.size() / 3
					: data.size() / 3 + 1);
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled rows come back with their holder in the tag. All content and click
			// listeners are set again on every call, because a recycled row may have shown a
			// different position.
			ViewHolder holder;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.baby_home_small_item4,
						null);
				holder = new ViewHolder();
				holder.relay1 = (RelativeLayout) convertView
						.findViewById(R.id.relay1);
				holder.sexLay1 = (LinearLayout) convertView
						.findViewById(R.id.sex_lay1);
				holder.headImage1 = (ImageView) convertView
						.findViewById(R.id.head_image1);
				holder.sexImage1 = (ImageView) convertView
						.findViewById(R.id.sex_image1);
				holder.ageText1 = (TextView) convertView
						.findViewById(R.id.age_text1);
				
				
				holder.nameText1 = (TextView) convertView
						.findViewById(R.id.name_text1);
				holder.relay2 = (RelativeLayout) convertView
						.findViewById(R.id.relay2);
				holder.sexLay2 = (LinearLayout) convertView
						.findViewById(R.id.sex_lay2);
				holder.headImage2 = (ImageView) convertView
						.findViewById(R.id.head_image2);
				holder.sexImage2 = (ImageView) convertView
						.findViewById(R.id.sex_image2);
				holder.ageText2 = (TextView) convertView
						.findViewById(R.id.age_text2);
				holder.nameText2 = (TextView) convertView
						.findViewById(R.id.name_text2);
				holder.relay3 = (RelativeLayout) convertView
						.findViewById(R.id.relay3);
				holder.sexLay3 = (LinearLayout) convertView
						.findViewById(R.id.sex_lay3);
				holder.headImage3 = (ImageView) convertView
						.findViewById(R.id.head_image3);
				holder.sexImage3 = (ImageView) convertView
						.findViewById(R.id.sex_image3);
				holder.ageText3 = (TextView) convertView
						.findViewById(R.id.age_text3);
				holder.nameText3 = (TextView) convertView
						.findViewById(R.id.name_text3);
				convertView.setTag(holder);
			}

			// Row p shows fans 3p, 3p+1 and 3p+2. With 7 fans, row 2 has only index 6, so its
			// second and third cells are hidden. INVISIBLE keeps their space so the first cell
			// stays at its width.
			if (data.size() > position * 3) {
				holder.relay1.setVisibility(View.VISIBLE);

				loader.displayImage(data.get(position * 3).getUserface(),
						holder.headImage1, options);
				holder.ageText1.setText(data.get(position * 3).getAge());//年龄
				
				holder.nameText1.setText(utils.getTextSplit(data.get(position * 3).getNick(), 4, 6,8, "..."));
				// Any gender value other than the compared literal, including an empty one, gets
				// the male icon and background.
				if (data.get(position * 3).getGender().equals("女")) {
					holder.sexImage1.setImageResource(R.drawable.my_main_women);
					holder.sexLay1.setBackgroundResource(R.drawable.level_bg2);
				} else {
					holder.sexImage1.setImageResource(R.drawable.my_main_man);
					holder.sexLay1.setBackgroundResource(R.drawable.sex_bg2);
				}
				holder.relay1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(context,
									MyPageMainActivity.class);
							// The user id is parsed as an int; a non-numeric id is caught and
							// shows an error toast instead of opening the page.
							intent.putExtra("UID", Integer.parseInt(data.get(
									position * 3).getUserID()));
							intent.putExtra("flag", "萌宝");
							startActivity(intent);
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}
					}
				});
			} else {
				holder.relay1.setVisibility(View.INVISIBLE);
			}
			if (data.size() > position * 3 + 1) {
				holder.relay2.setVisibility(View.VISIBLE);
				loader.displayImage(data.get(position * 3 + 1).getUserface(),
						holder.headImage2, options);
				holder.ageText2.setText(data.get(position * 3 + 1).getAge());//年龄
				holder.nameText2.setText(utils.getTextSplit(data.get(position * 3 + 1).getNick(), 4, 6,8, "..."));
				if (data.get(position * 3 + 1).getGender().equals("女")) {
					holder.sexImage2.setImageResource(R.drawable.my_main_women);
					holder.sexLay2.setBackgroundResource(R.drawable.level_bg2);
				} else {
					holder.sexImage2.setImageResource(R.drawable.my_main_man);
					holder.sexLay2.setBackgroundResource(R.drawable.sex_bg2);
				}
				holder.relay2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(context,
									MyPageMainActivity.class);
							intent.putExtra("UID", Integer.parseInt(data.get(
									position * 3 + 1).getUserID()));
							intent.putExtra("flag", "萌宝");
							startActivity(intent);
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}
					}
				});
			} else {
				holder.relay2.setVisibility(View.INVISIBLE);
			}
			if (data.size() > position * 3 + 2) {
				holder.relay3.setVisibility(View.VISIBLE);
				
				loader.displayImage(data.get(position * 3 + 2).getUserface(),
						holder.headImage3, options);
				holder.ageText3.setText(data.get(position * 3 + 2).getAge());//年龄
				holder.nameText3.setText(utils.getTextSplit(data.get(position * 3 + 2).getNick(), 4, 6,8, "..."));
				if (data.get(position * 3 + 2).getGender().equals("女")) {
					holder.sexImage3.setImageResource(R.drawable.my_main_women);
					holder.sexLay3.setBackgroundResource(R.drawable.level_bg2);
				} else {
					holder.sexImage3.setImageResource(R.drawable.my_main_man);
					holder.sexLay3.setBackgroundResource(R.drawable.sex_bg2);
				}
				holder.relay3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(context,
									MyPageMainActivity.class);
							intent.putExtra("UID", Integer.parseInt(data.get(
									position * 3 + 2).getUserID()));
							intent.putExtra("flag", "萌宝");
							startActivity(intent);
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}
					}
				});
			} else {
				holder.relay3.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}
	}

	private class MyMore1 implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Position 0 is the header, so 0 means the top of the list is visible.
			if (view.getFirstVisiblePosition() == 0) { // 第index条是否显示
				scrollView.setWaibuFlase();

			} else {
				scrollView.setWaibuTrue();
			}
			// Loads only when more pages may exist and no scroll-triggered request is pending.
			if (!isAll1 && flag1) {
				// 停止滑动
				if (scrollState == SCROLL_STATE_IDLE) {
					// getCount includes the header, so the last position means the bottom row is
					// fully reached.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {// 判断是否滚动到底部
						flagMore1 = true;
						pageFlag1 = page1;
						// 流程一开始，已经请求了一次，所以在上滑后，跳到page = 2，成为自加非默认
						if (data.size() != 0) {
							// With no fans loaded, the same page is requested again instead of
							// moving ahead.
							page1++;
						}
						// Blocks further load triggers until a handler callback sets it back to
						// true.
						flag1 = false;
						HttpParamsTool.Post(creatParams(), handler,
								getActivity());
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Repeats the header check on every scroll frame so the outer view's flag follows the
			// list continuously, not only when scrolling stops.
			if (firstVisibleItem == 0) { // 第index条是否显示
				scrollView.setWaibuFlase();

			} else {
				scrollView.setWaibuTrue();
			}

		}
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(context,BabyUploadActivity.class));
	}

	@Override
	public void onSelect() {
		// Jumps back to position 0, which is the header, when this page is selected.
		lv.setSelection(0);
	}
}
