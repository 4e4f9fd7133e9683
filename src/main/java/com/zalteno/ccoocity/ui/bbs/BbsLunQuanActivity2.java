/*
 * Shows a forum board screen. On creation it chains socket requests: first the site statistics,
 * then the board's details, and, for boards whose TheType is "1", the user's membership. Only then
 * does it fill a three-page ViewPager with fragments. Replies arrive on MyHandler, which calls
 * back into the activity, so each step starts the next and the pager is built only after info and
 * sumInfo are filled. A network error at any step swaps the loading view for a failure view, and
 * tapping it restarts the chain from the statistics request. The header buttons post a topic, open
 * a popup menu or place a launcher shortcut.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.ui.BbsFatieActivity;
import com.zalteno.ccoocity.ui.MainActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ScanAllFrament;
import com.zalteno.ccoocity.ui.UsernameInvitationActivity;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.UsernameMessageActivity;
import com.zalteno.ccoocity.unity.BbsInfo;
import com.zalteno.ccoocity.unity.SumInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsLunQuanActivity2 extends FragmentActivity {

	private View larger;
	private TextView tv_title;
	private ImageView image_back, topEdit, topMore;
	private PopupWindow popupWindow2;
	/**
	 * Static so that MoveOne, MoveTwo and MoveThree can switch pages without an instance; it holds
	 * the pager of the most recently created activity, so those calls need onCreate to have run
	 * first.
	 */
	private static ViewPager viewPager;
	/**
	 * Pager pages in page order; the adapter and the page listener index straight into it, so it
	 * is filled by set or setDan before the adapter is attached.
	 */
	private List<ScanAllFrament> FraData;
	private List<BbsInfo> listT;
	
	private LinearLayout layout, layout_fail;
	private SocketManager2 manager;
	private MyHandler handler;
	private int cityId, boardId;
	MyProgressDialog progress;
	SharedPreferences spf;
	/**
	 * Board details built from the board-info reply; it is null until parserResultInfo runs, and
	 * the membership, join and post actions read it.
	 */
	private BbsInfo info;
	/**
	 * Statistics and membership flag; it is filled before set or setDan puts it into the
	 * fragments' Bundle.
	 */
	private SumInfo sumInfo = new SumInfo();
	/**
	 * Breadcrumb text; it starts as the "parent" extra and parserResultInfo appends the board name
	 * to it.
	 */
	private String banFaName="";
	private int mImageThumbSize;// 缩略图大小
	private ImageFetcher mImageFetcher;
	
	private ImageLoader imageLoader;//图片加载
	private DisplayImageOptions options;//加载显示图片类


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bbs_luntan);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this
				.getApplicationContext()));
		// One placeholder serves for loading, empty URI and failure; RGB_565 keeps 2 bytes per
		// pixel instead of 4.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.bbs_load_moren)
				.showImageForEmptyUri(R.drawable.bbs_load_moren)
				.showImageOnFail(R.drawable.bbs_load_moren).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		// Created before SocketManager2, which is given this handler to deliver its replies.
		handler = new MyHandler(this);
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				getApplicationContext(), "images");
		mImageFetcher = new ImageFetcher(getApplicationContext(),
				mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.item_default_image);
		manager = new SocketManager2(handler);
		// The "ID" extra arrives as a string, so "12" gives 12; a non-numeric value throws
		// NumberFormatException here.
		boardId = Integer.parseInt(getIntent().getExtras().getString("ID"));

		// Null when the caller passed no "parent" extra; parserResultInfo handles that case.
		banFaName = getIntent().getExtras().getString("parent");
		Log.i("上级名称", banFaName + "|||||"+"名称");
		progress = new MyProgressDialog(this.getApplicationContext());
		cityId = new PublicUtils(this.getApplicationContext()).getCityId();
		spf = getApplicationContext().getSharedPreferences("loginuser",
				Context.MODE_PRIVATE);

		image_back = (ImageView) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		topEdit = (ImageView) findViewById(R.id.btn_edit);
		topMore = (ImageView) findViewById(R.id.btn_more1);
		layout = (LinearLayout) findViewById(R.id.layout_load);
		layout_fail = (LinearLayout) findViewById(R.id.layout_fail);
		larger = findViewById(R.id.bbs_larger);
		tv_title.setText("论坛版块");

		FraData = new ArrayList<ScanAllFrament>();
		listT = new ArrayList<BbsInfo>();

		// Retry shows the loading view again and restarts the whole chain from the statistics
		// request.
		layout_fail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				layout.setVisibility(View.VISIBLE);
				layout_fail.setVisibility(View.GONE);
				manager.request(creatParamsTong(), 0);
			}
		});

		// First step of the chain; its reply comes back as what 0.
		manager.request(creatParamsTong(), 0);
	}

	/**
	 * Builds the pager for boards whose TheType is "1", after the membership reply; all three
	 * fragments get the same Bundle carrying info, sumInfo and the breadcrumb.
	 */
	private void set() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", info);
		bundle.putSerializable("sum", sumInfo);
		bundle.putString("parent", banFaName);
		BbsZhutiFragment12 zhutifre = new BbsZhutiFragment12();
		zhutifre.setArguments(bundle);
		FraData.add(zhutifre);

		BbsHuiyuanFragment2 huiyuanfre = new BbsHuiyuanFragment2();
		huiyuanfre.setArguments(bundle);
		FraData.add(huiyuanfre);

		BbsHuodongFragment2 huodongfre = new BbsHuodongFragment2();
		huodongfre.setArguments(bundle);
		FraData.add(huodongfre);

		// Click listeners are attached only here, after info is assigned, so the post button never
		// reads a null info.
		listener = new MyListener();
		adapter = new ViewpageAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
					// Tells the newly selected fragment to act; the position indexes FraData, so
					// page 1 calls the second fragment added above.
					FraData.get(position).sendmessage();

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		image_back.setOnClickListener(listener);
		topEdit.setOnClickListener(listener);
		topMore.setOnClickListener(listener);

		// Hides the loading view once the pager is in place.
		layout.setVisibility(View.GONE);
	}

	/**
	 * Builds the pager for boards of any other TheType, with no membership request; the pages
	 * differ from set but share the same Bundle contents.
	 */
	private void setDan() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", info);
		bundle.putSerializable("sum", sumInfo);
		bundle.putString("parent", banFaName);

		BbsTieziFragment2 huiyuanfre = new BbsTieziFragment2();
		huiyuanfre.setArguments(bundle);
		FraData.add(huiyuanfre);

		BbsZhutiFragment22 zhutifre = new BbsZhutiFragment22();
		zhutifre.setArguments(bundle);
		FraData.add(zhutifre);

		BbsJinghuaFragment2 huodongfre = new BbsJinghuaFragment2();
		huodongfre.setArguments(bundle);
		FraData.add(huodongfre);

		listener = new MyListener();
		adapter = new ViewpageAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
					FraData.get(position).sendmessage();

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		image_back.setOnClickListener(listener);
		topEdit.setOnClickListener(listener);
		topMore.setOnClickListener(listener);

		layout.setVisibility(View.GONE);
	}

	/**
	 * Jumps to the first page of the static pager; MoveTwo and MoveThree do the same for pages 1
	 * and 2.
	 */
	public static void MoveOne() {
		viewPager.setCurrentItem(0);
	}

	public static void MoveTwo() {
		viewPager.setCurrentItem(1);
	}

	public static void MoveThree() {
		viewPager.setCurrentItem(2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	/**
	 * Receives socket replies on the main thread; each case handles the reply for the request
	 * issued with the same code, and -1 or -2 signal network errors.
	 */
	private static class MyHandler extends Handler {

		/**
		 * A weak reference, so pending messages do not keep a finished activity alive.
		 */
		WeakReference<BbsLunQuanActivity2> ref;

		public MyHandler(BbsLunQuanActivity2 activity) {
			ref = new WeakReference<BbsLunQuanActivity2>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BbsLunQuanActivity2 activity = ref.get();
			// Messages that arrive after the activity has been collected are dropped.
			if (activity != null) {
				switch (msg.what) {
				case 0:
					String result = (String) msg.obj;
					activity.parserResultTong(result);
					break;
				// Join reply: "Success" shows a fixed toast, and any other message is shown to the
				// user as the server sent it.
				case 1:
					String result2 = (String) msg.obj;
					try {
						JSONObject ob = new JSONObject(result2);
						JSONObject object = ob.getJSONObject("MessageList");
						String state = object.getString("message");
						if (state.equals("Success")) {
							Toast.makeText(activity.getApplicationContext(),
									"用户已提交申请", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(activity.getApplicationContext(),
									state, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					break;
				// Membership reply: "Success" sets the flag true and the exact not-joined message
				// sets it false; any other text leaves it unchanged. set still runs when parsing
				// fails, so the pager appears anyway.
				case 2:
					String result3 = (String) msg.obj;
					try {
						JSONObject object = new JSONObject(result3);
						JSONObject ob = object.getJSONObject("MessageList");
						String isjoin = ob.getString("message");
						if (isjoin.equals("Success")) {
							activity.sumInfo.setAdd(true);
						} else if (isjoin.equals("未加入群体版块!")) {
							activity.sumInfo.setAdd(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					activity.set();

					break;
				case 3:
					String result4 = (String) msg.obj;
					activity.parserResultInfo(result4);
					break;
				// Both error codes hide the loading view and show the tappable failure view.
				case -2:
					Toast.makeText(activity.getApplicationContext(), "网络连接不稳定", Toast.LENGTH_SHORT)
							.show();
					activity.layout.setVisibility(View.GONE);
					activity.layout_fail.setVisibility(View.VISIBLE);
					break;
				case -1:
					Toast.makeText(activity.getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT)
							.show();
					activity.layout.setVisibility(View.GONE);
					activity.layout_fail.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Membership query; it needs info to be set, and if the user is not logged in the missing
	 * preferences go out as empty strings.
	 */
	private String creatParamsIsJo() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("boardID", Integer.parseInt(info.getBoardID()));
			jo.put("userName", (spf.getString("UserName", "")));
			jo.put("usiteID", spf.getString("uSiteID", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetUserJoinBoardBool", jo);
		return params;
	}

	/**
	 * Join request; it sends the same fields as the membership query plus the stored role name and
	 * role image.
	 */
	private String creatParamsJoin() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("boardID", Integer.parseInt(info.getBoardID()));
			jo.put("userName", spf.getString("UserName", ""));
			jo.put("usiteID", spf.getString("uSiteID", ""));
			jo.put("roleName", spf.getString("RoleName", ""));
			jo.put("roleImg", spf.getString("RoleImg", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetUserJoinBoard",
				jo);
		return params;
	}

	/**
	 * Statistics request, sent with the board id fixed at 0 rather than this board's id.
	 */
	private String creatParamsTong() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("boardID", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetBBSStatistics", jo);
		return params;
	}

	/**
	 * Board-details request for the board id taken from the launching intent.
	 */
	private String creatParamsBan() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("boardID", boardId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetBBSBoardInfo", jo);
		return params;
	}

	private void parserResultInfo(String result) {
		try {
			if (result != null) {

				JSONObject object = new JSONObject(result);
				// If the key is missing, getString throws JSONException, which is caught below, so
				// neither set nor setDan runs and the loading view stays.
				if (!Utils.isNullOrEmpty(object.getString("ServerInfo"))
						) {
					JSONArray array = object.getJSONArray("ServerInfo");
					// Only the first element of the array is used.
					JSONObject js = array.getJSONObject(0);
					String BoardID = js.optString("BoardID");
					String Icon = js.optString("Icon");
					String Describe = js.optString("Describe");
					String ParentID = js.optString("ParentID");
					String BoardName = js.optString("BoardName");
					String TopicNum = js.optString("TopicNum");
					String TotalNum = js.optString("TotalNum");
					String isSpecial = js.optString("TheType");
					String Three = js.optString("Three");
					// The TheType value fills two constructor slots.
					info = new BbsInfo("", Icon, Describe,BoardID,
							 ParentID,BoardName,
							 TopicNum,TotalNum,
							isSpecial,isSpecial, "",Three);
					// With parent "Sports" and board "Football", this gives "Sports>Football";
					// with no parent it is just "Football".
					if(banFaName==null){
						banFaName = info.getBoardName();
					}else{
						banFaName =banFaName+ ">" + info.getBoardName();
					}
					// optString gives "" for a missing TheType, so the comparison cannot hit null
					// and such boards go to setDan.
					if (info.getTheType().equals("1")) {
						manager.request(creatParamsIsJo(), 2);
					} else {
						setDan();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the three totals into sumInfo; missing fields become "" through optString.
	 */
	private void parserResultTong(String result) {
		JSONObject object;
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				if (!Utils.isNullOrEmpty(newsobject.getString("ServerInfo"))) {
					object = newsobject.optJSONObject("ServerInfo");
					sumInfo.setToday(object.optString("TodaySum"));
					sumInfo.setSpecial(object.optString("SpecialSum"));
					sumInfo.setTopic(object.optString("TopicSum"));
				}
			} catch (JSONException ex) {

				ex.printStackTrace();
			}
		}
		// Runs even when the result is null or parsing failed, so the chain always moves on to the
		// board-info request.
		manager.request(creatParamsBan(), 3);
	}

	/**
	 * Lists listT with its position prefixed; for example, position 2 with board "News" shows
	 * "2F:News". A fresh row is inflated on every call.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int size = listT.size();
			return size;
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
			View view = LayoutInflater.from(
					BbsLunQuanActivity2.this.getApplicationContext()).inflate(
					R.layout.item_lun_more, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			text.setText(position + "F:" + listT.get(position).getBoardName());
			return view;
		}
	}

	/**
	 * 事件监听
	 */
	private MyListener listener;

	/**
	 * Handles clicks for the header buttons and for any view with the other listed ids.
	 */
	private class MyListener implements OnClickListener {

		@Override
		public void onClick(final View v) {

			switch (v.getId()) {
			// With no stored UserID it opens the login screen; otherwise it sends the join
			// request, whose reply is handled as what 1.
			case R.id.btn:

				if (spf.getString("UserID", "").equals(null)
						|| spf.getString("UserID", "").equals("")) {
					Toast.makeText(getApplicationContext(), "没有登录", Toast.LENGTH_LONG).show();
					startActivity(new Intent(BbsLunQuanActivity2.this,
							UsernameLogin.class));
				} else {
					manager.request(creatParamsJoin(), 1, 1);
				}
				break;
			case R.id.btn_zhuti:
				viewPager.setCurrentItem(0);
				break;
			case R.id.btn_huiyuan:
				viewPager.setCurrentItem(1);
				break;
			case R.id.btn_huodong:
				viewPager.setCurrentItem(2);
				break;
			case R.id.btn_back:

				finish();
				break;
			// Opens the posting screen with the breadcrumb and the board id.
			case R.id.btn_edit:
				Intent intent = new Intent(BbsLunQuanActivity2.this,
						BbsFatieActivity.class);
				intent.putExtra("bantitle", banFaName);
				intent.putExtra("banid", info.getBoardID());
				startActivity(intent);
				break;
			// Builds a new popup menu on every tap and dims the screen behind it.
			case R.id.btn_more1:
				final View username1 = LayoutInflater.from(
						BbsLunQuanActivity2.this).inflate(
						R.layout.layout_main_more, null);
				username1.findViewById(R.id.add).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Removes any existing shortcut of the same name before adding it,
								// and the "duplicate" extra is false, so repeated taps leave one
								// shortcut.
								deleteShortCut(BbsLunQuanActivity2.this, "逛论坛");
								creatShortCut(BbsLunQuanActivity2.this, "逛论坛",
										R.drawable.bbs_icon);
								Toast.makeText(BbsLunQuanActivity2.this, "添加成功",
												Toast.LENGTH_LONG).show();
								popupWindow2.dismiss();
							}
						});
				username1.findViewById(R.id.main_more_MyBbs)
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(
										BbsLunQuanActivity2.this,
										UsernameInvitationActivity.class));
							}
						});

				username1.findViewById(R.id.main_more_MyMessage)
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(
										BbsLunQuanActivity2.this,
										UsernameMessageActivity.class));
							}
						});
				// Width is four times the more button's width; the final true makes the popup
				// focusable.
				popupWindow2 = new PopupWindow(username1,
						topMore.getWidth() * 4,
						LayoutParams.WRAP_CONTENT, true);
				popupWindow2.setOutsideTouchable(true);
				// A background drawable is set so that touches outside the popup dismiss it.
				popupWindow2.setBackgroundDrawable(new BitmapDrawable());
				popupWindow2.setFocusable(true);
				// Clears the dimming when the popup closes, however it was dismissed.
				popupWindow2.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss() {

						larger.setBackgroundColor(Color.TRANSPARENT);

					}
				});
				if (!popupWindow2.isShowing()) {
					popupWindow2.showAsDropDown(topMore, 0, 0);
					// Black at alpha 125 of 255 gives roughly a half-dark overlay.
					larger.setBackgroundColor(Color.BLACK);
					larger.getBackground().setAlpha(125);
				} else {
					popupWindow2.dismiss();
				}

				break;
			default:
				break;
			}
		}

	}

	private ViewpageAdapter adapter;

	/**
	 * Serves the pages straight from FraData, so its count and order follow that list.
	 */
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
			return FraData.size();
		}

	}

	/**
	 * Asks the launcher, through its install broadcast, for a shortcut that opens MainActivity
	 * with the "message" extra set.
	 */
	public void creatShortCut(Activity activity, String shortcutName,
			int resourceId) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("message", "桌面");
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		Intent shortcutintent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutintent.putExtra("duplicate", false);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				activity.getApplicationContext(), resourceId);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		activity.sendBroadcast(shortcutintent);
	}

	/**
	 * The uninstall broadcast carries the same name and the same launch intent as creatShortCut,
	 * so that the launcher can match the shortcut.
	 */
	public void deleteShortCut(Activity activity, String shortcutName) {
		Intent shortcut = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
		Intent intent1 = new Intent(this, MainActivity.class);
		intent1.putExtra("message", "桌面");
		intent1.setAction(Intent.ACTION_MAIN);
		intent1.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent1);
		activity.sendBroadcast(shortcut);
	}

}
