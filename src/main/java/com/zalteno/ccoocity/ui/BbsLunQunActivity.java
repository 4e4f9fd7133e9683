/*
 * Shows one forum board as a three-page pager, loading its data through a chain of socket requests
 * whose replies all arrive in MyHandler. Startup asks for site-wide statistics (reply 0), which
 * fills sumInfo and then always asks for the board record (reply 3). That reply builds info,
 * extends the breadcrumb title banFaName, and either builds the pages at once or first asks
 * whether the logged-in user has joined (reply 2). The chosen page builder puts info, sumInfo and
 * banFaName into every fragment's arguments, wires the top-bar buttons and hides the loading view.
 * Network failures (-1, -2) swap in a failure view whose tap restarts the chain from the
 * statistics request.
 */
package com.zalteno.ccoocity.ui;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.zalteno.ccoocity.unity.BbsInfo;
import com.zalteno.ccoocity.unity.SumInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BbsLunQunActivity extends FragmentActivity {
	private ImageView image_back, topEdit, topMore;
	private TextView tv_title;
	/**
	 * Static so that MoveOne, MoveTwo and MoveThree can switch pages without an instance; it holds
	 * the pager from the most recent onCreate.
	 */
	private static ViewPager viewPager;
	private MyListener listener;
	/**
	 * Pages in tab order: indexes 0, 1 and 2 are the targets of MoveOne, MoveTwo and MoveThree and
	 * of the page-change callback.
	 */
	private List<ScanAllFrament> FraData;
	ViewpageAdapter adapter;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Stays null until the board reply is parsed; the top-bar listener is attached only after
	 * that, so its handlers can read it.
	 */
	private BbsInfo info;
	private int boardId;
	private LinearLayout layout, layout_fail;
	private ImageFetcher mImageFetcher;
	private SocketManager2 manager;
	private int cityId;
	SharedPreferences spf;
	/**
	 * Filled by the statistics reply and, for type '1' boards, by the join-status reply, then
	 * handed to every page in its arguments; it is created here so the pages get an object even if
	 * the statistics reply fails to parse.
	 */
	private SumInfo sumInfo = new SumInfo();
	MyProgressDialog progress;
	/**
	 * Breadcrumb title: starts as the 'parent' extra and gains '>' plus the board name once the
	 * board record arrives.
	 */
	private String banFaName = "";
	private View larger;
	private PopupWindow popupWindow,popupWindow2;
	/**
	 * Receives every socket reply; it is created at field init so it exists before the manager is
	 * built in onCreate.
	 */
	private MyHandler handler = new MyHandler(this);
	private List<BbsInfo> listT;
	private int mImageThumbSize;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_bbs_luntan);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(getApplicationContext()));
		// The placeholder drawable is shown while loading, for empty URIs and on failure; RGB_565
		// decoding uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bbs_load_moren)
				.showImageForEmptyUri(R.drawable.bbs_load_moren)
				.showImageOnFail(R.drawable.bbs_load_moren).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// Second image pipeline: thumbnails are sized from the image_thumbnail_size dimension and
		// cached under the 'images' cache name.
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				getApplicationContext(), "images");
		mImageFetcher = new ImageFetcher(getApplicationContext(),
				mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);

		mImageFetcher.setLoadingImage(R.drawable.item_default_image);
		// Replies to requests made through this manager come back as messages to handler, matched
		// by the request code passed with each call.
		manager = new SocketManager2(handler);
		// Precondition: the launching intent carries extras with 'ID' as a numeric string, and a
		// missing or non-numeric value throws here; 'parent' may be absent, which leaves banFaName
		// null.
		boardId = Integer.parseInt(getIntent().getExtras().getString("ID"));
		banFaName = getIntent().getExtras().getString("parent");

		progress = new MyProgressDialog(getApplicationContext());
		
		PublicUtils util = new PublicUtils(getApplicationContext());
		cityId = util.getCityId();

		// This file holds the login fields that the join requests read.
		spf = getApplicationContext().getSharedPreferences("loginuser", Context.MODE_PRIVATE);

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

		// Retry path: shows the loading view again and restarts the whole chain from the
		// statistics request.
		layout_fail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layout.setVisibility(View.VISIBLE);
				layout_fail.setVisibility(View.GONE);
				manager.request(creatParamsTong(), 0);
			}
		});
		// First step of the load chain; the pages are built only after the replies to codes 0, 3
		// and, for type '1' boards, 2 arrive.
		manager.request(creatParamsTong(), 0);
		
		
	}

	/**
	 * Builds the pages for boards whose type is '1', after the join-status reply has set sumInfo's
	 * joined flag. All three fragments share one argument bundle, and selecting a page calls that
	 * fragment's sendmessage so it can react when shown. The top-bar listeners are attached only
	 * here or in setDan, which is why their handlers can rely on info being set.
	 */
	private void set() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", info);
		bundle.putSerializable("sum", sumInfo);
		bundle.putString("parent", banFaName);

		BbsZhutiFragment zhutifre = new BbsZhutiFragment();
		zhutifre.setArguments(bundle);
		FraData.add(zhutifre);

		BbsHuiyuanFragment huiyuanfre = new BbsHuiyuanFragment();
		huiyuanfre.setArguments(bundle);
		FraData.add(huiyuanfre);

		BbsHuodongFregment huodongfre = new BbsHuodongFregment();
		huodongfre.setArguments(bundle);
		FraData.add(huodongfre);

		listener = new MyListener();
		adapter = new ViewpageAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int arg0) {
				FraData.get(arg0).sendmessage();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		image_back.setOnClickListener(listener);
		topEdit.setOnClickListener(listener);
		topMore.setOnClickListener(listener);
		layout.setVisibility(View.GONE);
	}

	/**
	 * Same wiring as set but with the other three fragment types. It is used for any board whose
	 * type is not '1', which skips the join-status request and leaves sumInfo's joined flag as it
	 * was.
	 */
	private void setDan() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", info);
		bundle.putSerializable("sum", sumInfo);
		bundle.putString("parent", banFaName);

		BbsTieziFragment huiyuanfre = new BbsTieziFragment();
		huiyuanfre.setArguments(bundle);
		FraData.add(huiyuanfre);

		BbsZhutiFragment2 zhutifre = new BbsZhutiFragment2();
		zhutifre.setArguments(bundle);
		FraData.add(zhutifre);

		BbsJinghuaFragment huodongfre = new BbsJinghuaFragment();
		huodongfre.setArguments(bundle);
		FraData.add(huodongfre);

		listener = new MyListener();
		adapter = new ViewpageAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int arg0) {
				FraData.get(arg0).sendmessage();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		image_back.setOnClickListener(listener);
		topEdit.setOnClickListener(listener);
		topMore.setOnClickListener(listener);
		layout.setVisibility(View.GONE);
	}

	/**
	 * Shared click handler, attached by set and setDan to the back, edit and more buttons; it
	 * dispatches on view ID.
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn:
				// An absent UserID reads as the empty default, so a user who never logged in is
				// sent to the login screen instead of sending a join request.
				if (spf.getString("UserID", "").equals("")
						|| spf.getString("UserID", "") == null) {
					Toast.makeText(getApplicationContext(), "没有登录",
							Toast.LENGTH_LONG).show();
					startActivity(new Intent(BbsLunQunActivity.this,
							UsernameLogin.class));
				} else {
					// The join reply returns to handler as code 1, which toasts the server's
					// message.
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
			case R.id.btn_edit:
				Intent intent = new Intent(BbsLunQunActivity.this,
						BbsFatieActivity.class);
				intent.putExtra("bantitle", banFaName);
				// info is set before this listener is attached, so the board ID passed to the
				// posting screen comes from the board reply.
				intent.putExtra("banid", info.getBoardID());
				startActivity(intent);
				break;
			case R.id.btn_more1:
				// A new popup and content view are built on every tap of the more button.
				View moreView = LayoutInflater.from(BbsLunQunActivity.this).inflate(R.layout.layout_main_more, null);
				// 添加桌面快捷键
				moreView.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Removing any shortcut with the same name first keeps repeated taps from
						// leaving several copies on the launcher.
						deleteShortCut(BbsLunQunActivity.this,"逛论坛");
						creatShortCut(BbsLunQunActivity.this,"逛论坛", R.drawable.bbs_icon);
						Toast.makeText(BbsLunQunActivity.this, "添加成功", Toast.LENGTH_LONG).show();
						popupWindow2.dismiss();
					}
				});
				// 我的帖子
				moreView.findViewById(R.id.main_more_MyBbs).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(BbsLunQunActivity.this, UsernameInvitationActivity.class));
					}
				});
				// 我的消息
				moreView.findViewById(R.id.main_more_MyMessage).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(BbsLunQunActivity.this, UsernameMessageActivity.class));
					}
				});
				
				// The width is four times the more button's width, e.g. a 40-pixel button gives a
				// 160-pixel popup; the outside-touchable flag plus a background drawable let a
				// touch outside close it.
				popupWindow2 = new PopupWindow(moreView,    topMore.getWidth()*4, ViewGroup.LayoutParams.WRAP_CONTENT, true);   
		        popupWindow2.setOutsideTouchable(true);
				popupWindow2.setBackgroundDrawable(new BitmapDrawable());
				popupWindow2.setFocusable(true);
				// Dismissing clears the dim layer set below.
				popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						larger.setBackgroundColor(Color.TRANSPARENT);
					}
				});
				if (!popupWindow2.isShowing()) { 
					// 以下拉的方式显示，并且可以设置显示的位置  
					popupWindow2.showAsDropDown(topMore, 0, 0);
					// Dims the content behind the popup: black at alpha 125 of 255, about half
					// opacity.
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

	/**
	 * Serves the prebuilt fragments from FraData by index, and the page count follows the list's
	 * size, so the pages must be added before the adapter is set.
	 */
	private class ViewpageAdapter extends FragmentPagerAdapter {

		public ViewpageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return FraData.get(arg0);
		}

		@Override
		public int getCount() {
			return FraData.size();
		}
	}

	/**
	 * Static page switches for callers without a reference to the activity; they act on the pager
	 * from the latest onCreate, so one must have run.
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
	
	/**
	 * Starts and ends the analytics session for this screen, so the onResume and onPause calls
	 * must stay paired.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	};

	/**
	 * Asks whether the stored user has joined this board, with reply code 2. It needs info set and
	 * its board ID numeric, since Integer.parseInt throws otherwise; missing login fields go out
	 * as empty strings.
	 */
	private String creatParamsIsJo() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("boardID", Integer.parseInt(info.getBoardID()));
			jo.put("userName", spf.getString("UserName", ""));
			jo.put("usiteID", spf.getString("uSiteID", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetUserJoinBoardBool", jo);
		return params;
	}
	/**
	 * Join request body: the same identity fields plus the stored role name and image. A
	 * JSONException is only logged, so a partial body may still be sent.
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
	 * Statistics request for the whole site, with reply code 0; its board ID is fixed at 0
	 * whatever boardId holds.
	 */
	private String creatParamsTong() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("boardID", 0);// 顶级
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSStatistics",
				jo);
		return params;
	}

	/**
	 * Board record request for the board ID from the launching intent, with reply code 3.
	 */
	private String creatParamsBan() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("boardID", boardId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSBoardInfo",
				jo);
		return params;
	}

	/**
	 * Parses the board reply: the first element of the ServerInfo array becomes info, read with
	 * optString so a missing key yields an empty string. A null result or an empty ServerInfo
	 * leaves the screen on its loading view with no further request.
	 */
	private void parserResultInfo(String result) {
		try {
			if (result != null) {
				JSONObject object = new JSONObject(result);
				if (!Utils.isNullOrEmpty(object.getString("ServerInfo"))) {
					JSONObject js = object.getJSONArray("ServerInfo")
							.getJSONObject(0);
					String BoardID = js.optString("BoardID");
					String Icon = js.optString("Icon");
					String Describe = js.optString("Describe");
					String ParentID = js.optString("ParentID");
					String BoardName = js.optString("BoardName");
					String TopicNum = js.optString("TopicNum");
					String TotalNum = js.optString("TotalNum");
					String isSpecial = js.optString("TheType");
					String Three = js.optString("Three");

					info = new BbsInfo("", Icon, Describe, BoardID, ParentID,
							BoardName, TopicNum, TotalNum, isSpecial,
							isSpecial, "", Three);
					// Example: parent 'Local' and board name 'Food' give 'Local>Food'; with no
					// parent extra the title is just 'Food'.
					if (banFaName == null) {
						banFaName = info.getBoardName();
					} else {
						banFaName += ">" + info.getBoardName();
					}
					// Type '1' needs the join status before the pages are built; other types build
					// them now.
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
	 * Fills the three counters from the ServerInfo object when it is present; a null, empty or
	 * unparsable reply leaves them unset.
	 */
	private void parserResultTong(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				String newsMessage = newsobject.getString("ServerInfo");
				if (!Utils.isNullOrEmpty(newsMessage)) {
					JSONObject jsObject = newsobject.optJSONObject("ServerInfo");
					sumInfo.setToday(jsObject.optString("TodaySum"));// 今天的帖子数
					sumInfo.setSpecial(jsObject.optString("SpecialSum"));// 专辑书
					sumInfo.setTopic(jsObject.optString("TopicSum"));// 帖子总数
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Runs even when the reply was null or unparsable, so the chain always moves on to the
		// board request.
		manager.request(creatParamsBan(), 3);
	}

	/**
	 * Static with a weak reference so queued replies do not keep a finished activity alive; once
	 * the activity is collected, its messages are dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<BbsLunQunActivity> ref;

		public MyHandler(BbsLunQunActivity fragment) {
			ref = new WeakReference<BbsLunQunActivity>(fragment);
		}

		public void handleMessage(Message msg) {
			BbsLunQunActivity fragment = ref.get();
			if (null == fragment) {
				return;
			}

			switch (msg.what) {
			case 0:// 展示统计页面
				String result = (String) msg.obj;
				fragment.parserResultTong(result);
				break;
			case 1:// 加入群
				String result1 = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(result1);
					// The message field of MessageList decides the toast: 'Success' shows a fixed
					// confirmation, and any other text is shown as the server sent it.
					String ServerInfo = obj.getJSONObject("MessageList")
							.getString("message");
					if (ServerInfo.equals("Success")) {
						Toast.makeText(fragment.getApplicationContext(),
								"用户已提交申请", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(fragment.getApplicationContext(),
								ServerInfo, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				String result2 = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(result2);
					String ServerInfo = obj.getJSONObject("MessageList")
							.getString("message");
					// Only these two messages change the joined flag; any other text or a parse
					// failure leaves it as before, and set runs in every case so the pages still
					// appear.
					if (ServerInfo.equals("Success")) {
						fragment.sumInfo.setAdd(true);
					} else if (ServerInfo.equals("未加入群体版块!")) {
						fragment.sumInfo.setAdd(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				fragment.set();
				break;
			case 3:
				String result3 = (String) msg.obj;
				fragment.parserResultInfo(result3);
				break;
			// Codes -1 and -2 both swap the loading view for the failure view, whose tap retries;
			// they differ only in the toast text.
			case -1:
				Toast.makeText(fragment.getApplicationContext(), "网络连接错误",
						Toast.LENGTH_SHORT).show();
				fragment.layout.setVisibility(View.GONE);
				fragment.layout_fail.setVisibility(View.VISIBLE);
				break;
			case -2:
				Toast.makeText(fragment.getApplicationContext(), "网络连接不稳定",
						Toast.LENGTH_SHORT).show();
				fragment.layout.setVisibility(View.GONE);
				fragment.layout_fail.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Row adapter over listT that inflates each row afresh and labels it with its position, 'F:'
	 * and the board name, e.g. position 2 of a board named 'Food' reads '2F:Food'.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listT.size();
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
			View view;
			view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.item_lun_more, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			text.setText(position + "F:" + listT.get(position).getBoardName());
			return view;
		}

	}
	
	/**
	 * Asks the launcher to add a home-screen shortcut that opens MainActivity with the 'message'
	 * extra set, and the duplicate flag asks it not to add a second copy. Whether this takes
	 * effect depends on the launcher handling the INSTALL_SHORTCUT broadcast.
	 */
	public void creatShortCut(Activity activity, String shortcutName, int resourceId) {  
	    Intent intent = new Intent(this, MainActivity.class);  
	    intent.putExtra("message", "桌面");  
	    intent.setAction(Intent.ACTION_MAIN);  
	    intent.addCategory(Intent.CATEGORY_LAUNCHER);  
	    Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
	    //不允许重复创建（不一定根据名称判断重复）  
	    shortcutintent.putExtra("duplicate", false);   
	    //快捷方式名称  
	    shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);  
	    //快捷方式的图标  
	    Parcelable icon = Intent.ShortcutIconResource.fromContext(activity.getApplicationContext(), resourceId);  
	    shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);  
	    shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);  
	    activity.sendBroadcast(shortcutintent);// 发送广播完成快捷方式创建  
	}  
	
	/**
	 * The launch intent here matches the one built in creatShortCut in target, action, category
	 * and extra, because the removal broadcast names the shortcut by its name and that intent.
	 */
	public void deleteShortCut(Activity activity, String shortcutName) {  
	    Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");  
	    //快捷方式名称  
	    shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);  
	    Intent intent1 = new Intent(this, MainActivity.class);  
	    intent1.putExtra("message", "桌面");  
	    intent1.setAction(Intent.ACTION_MAIN);  
	    intent1.addCategory(Intent.CATEGORY_LAUNCHER);  
	    shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent1);  
	    activity.sendBroadcast(shortcut);// 发送广播完成快捷方式删除  
	}
}
