/*
 * Shows a paged list of entries loaded from a single server command. The list has a placeholder
 * header view, then rows of four entries each, and the first row also carries a strip of two
 * entries from a separate array. init builds the list and posts the first request. The shared
 * handler parses each response into topData and data and refreshes MyBottomAdapter, or on failure
 * either rolls the page back or shows a retry panel. MyMore1 asks for the next page when the list
 * comes to rest on its last row, using flag1 to allow one request at a time and isAll1 to stop
 * once a page returns fewer than 16 entries.
 */
package com.zalteno.ccoocity.ui.baby;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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

/**
 * Takes the scroll view through its constructor instead of through arguments; the suppression
 * covers lint's rule that a fragment needs a usable no-argument constructor for recreation.
 */
@SuppressLint("ValidFragment")
public class BabyHomeSmallFragment3 extends MyPageFragment implements
		OnClickListener {

	/**
	 * Inflated once and kept across onCreateView calls, so the list and its loaded data are reused
	 * rather than rebuilt.
	 */
	private View view;
	private ListView lv;
	private LayoutInflater inflater;
	/**
	 * Entries from the TCoverBaoBaoFatherMotherList array; row 0 of the adapter reads its first
	 * two items.
	 */
	private List<CoverBean> topData;
	/**
	 * Entries from the GetBaoBaoCoverFriAndRelaList array, appended page by page and shown four
	 * per row.
	 */
	private List<CoverBean> data;
	/**
	 * One handler serves the first load, every next-page load and the retry, so its callbacks tell
	 * them apart only through flagMore1.
	 */
	private HttpParamsTool.PostHandler handler;
	private ListviewTool listTool1;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private LinearLayout layoutLoad;
	private LinearLayout layoutFail;
	private PublicUtils utils;
	private Context context;
	private MyMore1 myMore1;

	/**
	 * Read from the arguments; the value "mybaby" makes entries without a face image show the
	 * invite label and open the invitation screen when tapped.
	 */
	private String mybabyFlag;

	/**
	 * True while no request is in flight; cleared before a next-page Post and set back by both
	 * onSuccess and onFailure, so scrolling can't fire overlapping requests.
	 */
	private boolean flag1 = true;
	/**
	 * Marks a request as a next-page load, so onFailure rolls back the page instead of showing the
	 * fail panel.
	 */
	private boolean flagMore1 = false;
	/**
	 * Page number sent as curPage; starts at 1.
	 */
	private int page1 = 1;
	/**
	 * Value of page1 before the last increment, restored into page1 when a next-page request
	 * fails.
	 */
	private int pageFlag1 = 1;
	/**
	 * Set once a page returns fewer than 16 entries, an empty body or a parse error; after that no
	 * further pages are requested.
	 */
	private boolean isAll1 = false;
	private boolean isAllFlag1 = false;
	private int relayWidth;
	private UsermainScrollivew scrollView;

	private MyBottomAdapter adapter;
	/**
	 * Empty header added above the rows; ListView.getCount includes it, but the adapter's count
	 * does not.
	 */
	private View topView;

	/**
	 * The scroll view is stored only so MyMore1 can toggle its flags as the first visible row
	 * changes.
	 */
	@SuppressLint("ValidFragment")
	public BabyHomeSmallFragment3(UsermainScrollivew scrollview) {
		this.scrollView = scrollview;
	}


	/**
	 * Inflates and initialises only on the first call. Later calls return the same view after
	 * detaching it from its old parent, because a view that already has a parent can't be added to
	 * another.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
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

	/**
	 * Must run after the fragment is attached and has arguments holding "mybabyFlag" and "bbid",
	 * since it reads getActivity() and getArguments() directly. It sets up image options, the
	 * list, header, adapter and handler, then posts the request for page 1.
	 */
	@SuppressWarnings("deprecation")
	public void init(View view) {

		context = getActivity();
		utils = new PublicUtils(context);

		loader = ImageLoader.getInstance();
		mybabyFlag = getArguments().getString("mybabyFlag");
		// ImageLoader is a process-wide singleton, so it is configured here only if nothing
		// configured it earlier.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		}
		// Every pending, empty and failed image shows the same loading drawable. RGB_565 uses half
		// the bitmap memory of ARGB_8888 but drops alpha.
		options = new DisplayImageOptions.Builder()
				// 设置图片下载期间显示的图片
				.showStubImage(R.drawable.bg_loading)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.bg_loading)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.bg_loading).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		topData = new ArrayList<CoverBean>();
		data = new ArrayList<CoverBean>();
		myMore1 = new MyMore1();
		lv = (ListView) view.findViewById(R.id.lv);
		inflater = LayoutInflater.from(context);
		topView = inflater.inflate(R.layout.mypage_top_zhanwei, null);
		// The header is added before setAdapter, which older Android versions require for ListView
		// headers.
		lv.addHeaderView(topView);
		listTool1 = new ListviewTool(lv, context);
		listTool1.removeFootView();
		lv.setOnScrollListener(myMore1);

		layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);
		adapter = new MyBottomAdapter();
		lv.setAdapter(adapter);

		// 请求
		handler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String arg0) {
				// flag1 is reset before parsing so the next page can be requested once this one is
				// shown.
				super.onSuccess(arg0);
				Log.i("log", arg0);
				flag1 = true;
				setListData2(arg0);
			}

			@Override
			public void onFailure(Throwable arg0) {
				flag1 = true;
				utils.showConnectFail(arg0);
				// A failed next-page load keeps the rows already shown and restores the page
				// number, so the next scroll to the bottom asks for the same page again. Example:
				// page1 was 2, became 3 for the request, and goes back to 2.
				if (flagMore1) {

					listTool1.removeFootView();
					page1 = pageFlag1;
					flagMore1 = false;
				} else {
					Log.i("失败", "失败" + arg0);
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.VISIBLE);
					// A failed first load swaps the loading panel for the fail panel; tapping it
					// posts the same parameters again through this handler.
					layoutFail.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							layoutLoad.setVisibility(View.VISIBLE);
							layoutFail.setVisibility(View.GONE);
							HttpParamsTool.Post(creatParams(), handler,
									getActivity());
						}
					});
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
		// First request: page1 is still 1 and flagMore1 is false, so a failure here shows the
		// retry panel.
		HttpParamsTool.Post(creatParams(), handler, getActivity());

	}

	/*********************** 创建参数 ***********************/
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {

			jo.put("siteID", utils.getCityId());
			jo.put("BBID", getArguments().getString("bbid"));
			jo.put("curPage", page1);
			jo.put("pageSize", 16);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam(
				"PHSocket_GetBaoBaoCoverFriAndRelaList", jo);
		return params;
	}
	
	/*********************** listview数据(好友列表) ***********************/
	private void setListData2(String jsonStr) {
		if (jsonStr != null && !jsonStr.equals("")) {
			int newDateSize = 0;
			CoverBean bean = null;
			JSONObject jsonMain;
			try {
				jsonMain = new JSONObject(jsonStr);
				JSONObject serverJson = new JSONObject(
						jsonMain.getString("ServerInfo"));

				JSONObject serverJson2 = new JSONObject(
						serverJson.getString("TCoverBaoBaoFatherMotherList"));
				JSONArray serverJsonArray = new JSONArray(
						serverJson2.getString("TCoverBaoBaoFatherMotherList"));
				
				// Each field is read with get, which throws on a missing key, and is stored as
				// text, so numeric ids arrive as strings.
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json = serverJsonArray.optJSONObject(i);

					bean = new CoverBean();
					bean.setBBID(json.get("BBID").toString());
					bean.setUserID(json.get("UserID").toString());
					bean.setName(json.get("Name").toString());
					bean.setUserface(json.get("userface").toString());
					bean.setNick(json.get("nick").toString());
					bean.setAge(json.get("Age").toString());
					bean.setSex(json.get("sex").toString());
					topData.add(bean);
				}
				JSONObject serverJson2s = new JSONObject(
						serverJson.getString("GetBaoBaoCoverFriAndRelaList"));
				JSONArray serverJsonArrays = new JSONArray(
						serverJson2s.getString("GetBaoBaoCoverFriAndRelaList"));
				for (int i = 0; i < serverJsonArrays.length(); i++) {
					JSONObject json = serverJsonArrays.optJSONObject(i);

					bean = new CoverBean();
					bean.setBBID(json.get("BBID").toString());
					bean.setUserID(json.get("UserID").toString());
					bean.setName(json.get("Name").toString());
					bean.setUserface(json.get("userface").toString());
					bean.setNick(json.get("nick").toString());
					bean.setAge(json.get("Age").toString());
					bean.setSex(json.get("sex").toString());

					data.add(bean);
					newDateSize++;
				}
				// Only the friend-and-relative array counts toward the page size. Example: 16
				// entries keep paging open, while 15 mark the list complete.
				if (newDateSize < 16) {
					isAll1 = true;
				}
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();

			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
			}
		} else {
			// A null or empty body ends paging and shows an error toast instead of the fail panel.
			isAll1 = true;
			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.GONE);
			CustomToast.showToastError2(context);
		}

	
	}

	// 上拉
	private class MyMore1 implements OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Both callbacks call setWaibuFlase while the header row is the first visible row, and
			// setWaibuTrue otherwise.
			if (view.getFirstVisiblePosition() == 0) {
				scrollView.setWaibuFlase();
			} else {
				scrollView.setWaibuTrue();
			}
			// A next page is requested only when paging isn't finished, no request is in flight,
			// scrolling has stopped, and the last row is visible (ListView's count includes the
			// header).
			if (!isAll1 && flag1) {
				if (scrollState == SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						flagMore1 = true;
						// pageFlag1 keeps the old page for onFailure to restore.
						pageFlag1 = page1;
						// With no data yet, the same page is requested again instead of being
						// skipped. Example: data holds 16 entries and page1 is 1, so the request
						// goes out for page 2.
						if (data.size() != 0) {
							page1 = page1 + 1;
						}
						flag1 = false;
						HttpParamsTool.Post(creatParams(), handler,
								getActivity());
					}
				}

			}
		}

		/**
		 * Runs on every scroll frame, so the outer flag follows the list during a fling as well as
		 * at rest.
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem == 0) {
				scrollView.setWaibuFlase();
			} else {
				scrollView.setWaibuTrue();
			}

		}

	}

	// 底部适配器
	class MyBottomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Each list row holds four entries of data, rounded up: 9 entries give 3 rows and 8
			// give 2. With no data but some parent entries there is one row for the parent strip.
			// The header view added in init is not counted here.
			int size = (topData.size() + data.size() == 0) ? 0 : Math.max(1, ((data.size()
					% 4 == 0) ? (data.size() / 4) : (data.size() / 4 + 1)));
			return size;
		}

		/**
		 * The list has no per-item objects or ids; taps are handled on the avatar views, not by
		 * the list.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses the holder from a recycled row, or inflates and caches a new one, then sets every
		 * slot, because a recycled row still carries the previous row's text, images and
		 * visibility. One Intent is made per call and shared by every avatar listener set in that
		 * call.
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Intent intent = new Intent(context, MyPageMainActivity.class);
			View view;
			ViewHolder holder;
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.baby_home_small_item3, null);
				holder = new ViewHolder();

				holder.lay1 = (LinearLayout) view.findViewById(R.id.lay1);
				holder.lay2 = (LinearLayout) view.findViewById(R.id.lay2);

				holder.relay1 = (RelativeLayout) view.findViewById(R.id.relay1);
				holder.lays1 = (LinearLayout) view.findViewById(R.id.lays1);
				holder.headImage1 = (ImageView) view
						.findViewById(R.id.head_image1);
				holder.nameText1 = (TextView) view
						.findViewById(R.id.name_text1);
				holder.numText1 = (TextView) view.findViewById(R.id.num_text1);
				holder.nickText1 = (TextView) view
						.findViewById(R.id.nick_text1);

				holder.relay2 = (RelativeLayout) view.findViewById(R.id.relay2);
				holder.lays2 = (LinearLayout) view.findViewById(R.id.lays2);
				holder.headImage2 = (ImageView) view
						.findViewById(R.id.head_image2);
				holder.nameText2 = (TextView) view
						.findViewById(R.id.name_text2);
				holder.numText2 = (TextView) view.findViewById(R.id.num_text2);
				holder.nickText2 = (TextView) view
						.findViewById(R.id.nick_text2);

				holder.relay3 = (RelativeLayout) view.findViewById(R.id.relay3);
				holder.lays3 = (LinearLayout) view.findViewById(R.id.lays3);
				holder.headImage3 = (ImageView) view
						.findViewById(R.id.head_image3);
				holder.nameText3 = (TextView) view
						.findViewById(R.id.name_text3);
				holder.numText3 = (TextView) view.findViewById(R.id.num_text3);
				holder.nickText3 = (TextView) view
						.findViewById(R.id.nick_text3);

				holder.relay4 = (RelativeLayout) view.findViewById(R.id.relay4);
				holder.lays4 = (LinearLayout) view.findViewById(R.id.lays4);
				holder.headImage4 = (ImageView) view
						.findViewById(R.id.head_image4);
				holder.nameText4 = (TextView) view
						.findViewById(R.id.name_text4);
				holder.numText4 = (TextView) view.findViewById(R.id.num_text4);
				holder.nickText4 = (TextView) view
						.findViewById(R.id.nick_text4);

				holder.relay5 = (RelativeLayout) view.findViewById(R.id.relay5);
				holder.lays5 = (LinearLayout) view.findViewById(R.id.lays5);
				holder.headImage5 = (ImageView) view
						.findViewById(R.id.head_image5);
				holder.nameText5 = (TextView) view
						.findViewById(R.id.name_text5);
				holder.numText5 = (TextView) view.findViewById(R.id.num_text5);
				holder.nickText5 = (TextView) view
						.findViewById(R.id.nick_text5);

				holder.relay6 = (RelativeLayout) view.findViewById(R.id.relay6);
				holder.lays6 = (LinearLayout) view.findViewById(R.id.lays6);
				holder.headImage6 = (ImageView) view
						.findViewById(R.id.head_image6);
				holder.nameText6 = (TextView) view
						.findViewById(R.id.name_text6);
				holder.numText6 = (TextView) view.findViewById(R.id.num_text6);
				holder.nickText6 = (TextView) view
						.findViewById(R.id.nick_text6);
				view.setTag(holder);
			}

			// 上部
			if (position == 0) {
				// An entry with a face URL shows the loaded image, its name, an age badge and a
				// shortened nick, and a tap opens the user's page. An entry with a blank URL shows
				// a placeholder and an invite or not-joined label instead.
				if (!topData.get(0).getUserface().trim().equals("")) {
					loader.displayImage(topData.get(0).getUserface(),
							holder.headImage1, options);

					holder.nameText1.setText(topData.get(0).getName());

					// The age badge is hidden for an empty or "0" age. Otherwise its background is
					// red when sex matches the literal below, and blue for any other value.
					if (topData.get(0).getAge().equals("")
							|| topData.get(0).getAge().equals("0")) {
						holder.numText1.setVisibility(View.GONE);
					} else {
						holder.numText1.setVisibility(View.VISIBLE);
						holder.numText1.setText(topData.get(0).getAge());
						if (topData.get(0).getSex().equals("女")) {
							holder.numText1
									.setBackgroundResource(R.drawable.task_redround);
						} else {
							holder.numText1
									.setBackgroundResource(R.drawable.task_blueround);
						}
					}

					holder.nickText1.setText(utils.getTextSplit(topData.get(0)
							.getNick(), 4, 6, 8, "..."));
					// UID is parsed from the text id. A non-numeric id throws
					// NumberFormatException, which shows the user-id error toast instead of
					// starting the activity. This slot alone also adds the "flag" extra.
					holder.headImage1
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										intent.putExtra("UID", Integer
												.parseInt(topData.get(0)
														.getUserID()));
										intent.putExtra("flag", "萌宝");
										startActivity(intent);
									} catch (Exception e) {
										CustomToast
												.showToastUserIdError(context);
									}
								}
							});

				} else {

					holder.headImage1
							.setImageResource(R.drawable.baby_person1);
					holder.nameText1.setText(topData.get(0).getName());
					holder.numText1.setVisibility(View.GONE);
					// Only when mybabyFlag is "mybaby" does the placeholder become tappable,
					// routing to this fragment's onClick and the invitation screen.
					if (mybabyFlag != null && mybabyFlag.equals("mybaby")) {
						holder.nickText1.setText("邀请加入");
						holder.headImage1.setOnClickListener(BabyHomeSmallFragment3.this);
					} else {
						holder.nickText1.setText("未加入");
					}

				}

				// 第二
				if (!topData.get(1).getUserface().trim().equals("")) {
					loader.displayImage(topData.get(1).getUserface(),
							holder.headImage2, options);

					holder.nameText2.setText(topData.get(1).getName());

					if (topData.get(1).getAge().equals("")
							|| topData.get(1).getAge().equals("0")) {
						holder.numText2.setVisibility(View.GONE);
					} else {
						holder.numText2.setVisibility(View.VISIBLE);
						holder.numText2.setText(topData.get(1).getAge());
						if (topData.get(1).getSex().equals("女")) {
							holder.numText2
									.setBackgroundResource(R.drawable.task_redround);
						} else {
							holder.numText2
									.setBackgroundResource(R.drawable.task_blueround);
						}
					}

					holder.nickText2.setText(utils.getTextSplit(topData.get(1)
							.getNick(), 4, 6, 8, "..."));
					holder.headImage2
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										intent.putExtra("UID", Integer
												.parseInt(topData.get(1)
														.getUserID()));
										startActivity(intent);
									} catch (Exception e) {
										CustomToast
												.showToastUserIdError(context);
									}
								}
							});

				} else {

					holder.headImage2
							.setImageResource(R.drawable.baby_person1);
					holder.nameText2.setText(topData.get(1).getName());
					holder.numText2.setVisibility(View.GONE);
					if (mybabyFlag != null && mybabyFlag.equals("mybaby")) {
						holder.nickText2.setText("邀请加入");
						holder.headImage2.setOnClickListener(BabyHomeSmallFragment3.this);
					} else {
						holder.nickText2.setText("未加入");
					}

				}

				// lay1 is hidden for every other row so a recycled row-0 view doesn't show the
				// strip again.
				holder.lay1.setVisibility(View.VISIBLE);
			} else {
				holder.lay1.setVisibility(View.GONE);
			}

			// 3
			if (data.size() > position * 4) {
				if (!data.get(position * 4).getUserface().trim().equals("")) {
					loader.displayImage(data.get(position * 4).getUserface(),
							holder.headImage3, options);
					holder.nameText3.setText(data.get(position * 4).getName());

					if (data.get(position * 4).getAge().equals("")
							|| data.get(position * 4).getAge().equals("0")) {
						holder.numText3.setVisibility(View.GONE);
					} else {
						holder.numText3.setVisibility(View.VISIBLE);
						holder.numText3.setText(data.get(position * 4).getAge());
						if (data.get(position * 4).getSex().equals("女")) {
							holder.numText3
									.setBackgroundResource(R.drawable.task_redround);
						} else {
							holder.numText3
									.setBackgroundResource(R.drawable.task_blueround);
						}
					}

					holder.nickText3.setText(utils.getTextSplit(
							data.get(position * 4).getNick(), 4, 6, 8, "..."));
					holder.headImage3
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// position is final, so each listener reads the entry of the
									// row it was bound to. data only grows by appending, so the
									// index still names the same entry at tap time.
									try {
										intent.putExtra("UID", Integer
												.parseInt(data
														.get(position * 4)
														.getUserID()));
										startActivity(intent);
									} catch (Exception e) {
										CustomToast
												.showToastUserIdError(context);
									}
								}
							});

				} else {

					holder.headImage3
							.setImageResource(R.drawable.baby_person1);
					holder.nameText3.setText(data.get(position * 4).getName());
					holder.numText3.setVisibility(View.GONE);
					if (mybabyFlag != null && mybabyFlag.equals("mybaby")) {
						holder.nickText3.setText("邀请加入");
						holder.headImage3.setOnClickListener(BabyHomeSmallFragment3.this);
					} else {
						holder.nickText3.setText("未加入");
					}

				}
				holder.relay3.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the slot's space, so the remaining slots stay
				// in their columns.
				holder.relay3.setVisibility(View.INVISIBLE);
			}

			// 4
			if (data.size() > (position * 4) + 1) {
				if (!data.get(position * 4 + 1).getUserface().trim().equals("")) {
					loader.displayImage(data.get(position * 4 + 1)
							.getUserface(), holder.headImage4, options);
					holder.nameText4.setText(data.get(position * 4 + 1)
							.getName());

					if (data.get(position * 4 + 1).getAge().equals("")
							|| data.get(position * 4 + 1).getAge().equals("0")) {
						holder.numText4.setVisibility(View.GONE);
					} else {
						holder.numText4.setVisibility(View.VISIBLE);
						holder.numText4.setText(data.get(position * 4 + 1)
								.getAge());
						if (data.get(position * 4 + 1).getSex().equals("女")) {
							holder.numText4
									.setBackgroundResource(R.drawable.task_redround);
						} else {
							holder.numText4
									.setBackgroundResource(R.drawable.task_blueround);
						}
					}

					holder.nickText4.setText(utils.getTextSplit(data.get(
							position * 4 + 1).getNick(), 4, 6, 8, "..."));
					holder.headImage4
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										intent.putExtra("UID", Integer
												.parseInt(data
														.get(position * 4 + 1)
														.getUserID()));
										startActivity(intent);
									} catch (Exception e) {
										CustomToast
												.showToastUserIdError(context);
									}
								}
							});

				} else {

					holder.headImage4
							.setImageResource(R.drawable.baby_person1);
					holder.nameText4.setText(data.get(position * 4 + 1)
							.getName());
					holder.numText4.setVisibility(View.GONE);

					if (mybabyFlag != null && mybabyFlag.equals("mybaby")) {
						holder.nickText4.setText("邀请加入");
						holder.headImage4.setOnClickListener(BabyHomeSmallFragment3.this);
					} else {
						holder.nickText4.setText("未加入");
					}

				}
				holder.relay4.setVisibility(View.VISIBLE);
			} else {
				holder.relay4.setVisibility(View.INVISIBLE);
			}

			// 5
			if (data.size() > (position * 4) + 2) {
				if (!data.get(position * 4 + 2).getUserface().trim().equals("")) {
					loader.displayImage(data.get(position * 4 + 2)
							.getUserface(), holder.headImage5, options);
					holder.nameText5.setText(data.get(position * 4 + 2)
							.getName());

					if (data.get(position * 4 + 2).getAge().equals("")
							|| data.get(position * 4 + 2).getAge().equals("0")) {
						holder.numText5.setVisibility(View.GONE);
					} else {
						holder.numText5.setVisibility(View.VISIBLE);
						holder.numText5.setText(data.get(position * 4 + 2)
								.getAge());
						if (data.get(position * 4 + 2).getSex().equals("女")) {
							holder.numText5
									.setBackgroundResource(R.drawable.task_redround);
						} else {
							holder.numText5
									.setBackgroundResource(R.drawable.task_blueround);
						}
					}

					holder.nickText5.setText(utils.getTextSplit(data.get(
							position * 4 + 2).getNick(), 4, 6, 8, "..."));
					holder.headImage5
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										intent.putExtra("UID", Integer
												.parseInt(data
														.get(position * 4 + 2)
														.getUserID()));
										startActivity(intent);
									} catch (Exception e) {
										CustomToast
												.showToastUserIdError(context);
									}
								}
							});

				} else {

					holder.headImage5
							.setImageResource(R.drawable.baby_person1);
					holder.nameText5.setText(data.get(position * 4 + 2)
							.getName());
					holder.numText5.setVisibility(View.GONE);
					if (mybabyFlag != null && mybabyFlag.equals("mybaby")) {
						holder.nickText5.setText("邀请加入");
						holder.headImage5.setOnClickListener(BabyHomeSmallFragment3.this);
					} else {
						holder.nickText5.setText("未加入");
					}

				}
				holder.relay5.setVisibility(View.VISIBLE);
			} else {
				holder.relay5.setVisibility(View.INVISIBLE);
			}

			// 6
			if (data.size() > (position * 4) + 3) {
				if (!data.get(position * 4 + 3).getUserface().trim().equals("")) {
					loader.displayImage(data.get(position * 4 + 3)
							.getUserface(), holder.headImage6, options);
					holder.nameText6.setText(data.get(position * 4 + 3)
							.getName());

					if (data.get(position * 4 + 3).getAge().equals("")
							|| data.get(position * 4 + 3).getAge().equals("0")) {
						holder.numText6.setVisibility(View.GONE);
					} else {
						holder.numText6.setVisibility(View.VISIBLE);
						holder.numText6.setText(data.get(position * 4 + 3)
								.getAge());
						if (data.get(position * 4 + 3).getSex().equals("女")) {
							holder.numText6
									.setBackgroundResource(R.drawable.task_redround);
						} else {
							holder.numText6
									.setBackgroundResource(R.drawable.task_blueround);
						}
					}

					holder.nickText6.setText(utils.getTextSplit(data.get(
							position * 4 + 3).getNick(), 4, 6, 8, "..."));
					holder.headImage6
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										intent.putExtra("UID", Integer
												.parseInt(data
														.get(position * 4 + 3)
														.getUserID()));
										startActivity(intent);
									} catch (Exception e) {
										CustomToast
												.showToastUserIdError(context);
									}
								}
							});

				} else {

					holder.headImage6
							.setImageResource(R.drawable.baby_person1);
					holder.nameText6.setText(data.get(position * 4 + 3)
							.getName());
					holder.numText6.setVisibility(View.GONE);
					if (mybabyFlag != null && mybabyFlag.equals("mybaby")) {
						holder.nickText6.setText("邀请加入");
						holder.headImage6.setOnClickListener(BabyHomeSmallFragment3.this);
					} else {
						holder.nickText6.setText("未加入");
					}

				}
				holder.relay6.setVisibility(View.VISIBLE);
			} else {
				holder.relay6.setVisibility(View.INVISIBLE);
			}

			return view;
		}

	}

	/**
	 * Holds the views of one inflated row and is stored as the row's tag, so findViewById runs
	 * once per row rather than on each bind.
	 */
	static class ViewHolder {
		LinearLayout lay1;
		LinearLayout lay2;

		RelativeLayout relay1;
		LinearLayout lays1;
		ImageView headImage1;
		TextView nameText1;
		TextView numText1;
		TextView nickText1;
		RelativeLayout relay2;
		LinearLayout lays2;
		ImageView headImage2;
		TextView nameText2;
		TextView numText2;
		TextView nickText2;
		RelativeLayout relay3;
		LinearLayout lays3;
		ImageView headImage3;
		TextView nameText3;
		TextView numText3;
		TextView nickText3;
		RelativeLayout relay4;
		LinearLayout lays4;
		ImageView headImage4;
		TextView nameText4;
		TextView numText4;
		TextView nickText4;
		RelativeLayout relay5;
		LinearLayout lays5;
		ImageView headImage5;
		TextView nameText5;
		TextView numText5;
		TextView nickText5;
		RelativeLayout relay6;
		LinearLayout lays6;
		ImageView headImage6;
		TextView nameText6;
		TextView numText6;
		TextView nickText6;
	}

	/**
	 * Sets the layout's height to relayWidth times s. Example: relayWidth 120 and s 2 give a
	 * height of 240 pixels.
	 */
	public void method(RelativeLayout relay, int s) {
		ViewGroup.LayoutParams params = relay.getLayoutParams();
		params.height = relayWidth * s;

		// Setting the params back requests a new layout pass, so the new height takes effect.
		relay.setLayoutParams(params);
	}

	/**
	 * Reached from placeholder avatars on the "mybaby" path. Opens the invitation screen for the
	 * bbid from the arguments, the same id sent as BBID in every request.
	 */
	@Override
	public void onClick(View v) {
		// 邀请码
		Intent intent = new Intent(context, BabyInvitationCodeActivity.class);
		intent.putExtra("bbid", getArguments().getString("bbid"));
		startActivity(intent);
	}

	/**
	 * Jumps the list back to position 0, the header view.
	 */
	@Override
	public void onSelect() {
			lv.setSelection(0);
	}

}
