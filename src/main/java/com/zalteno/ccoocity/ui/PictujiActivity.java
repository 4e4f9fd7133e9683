/*
 * Shows the reply list for one photo set and lets the user page through replies, praise a reply,
 * post a reply or share the set. onCreate reads the set's ids from the intent, builds a
 * SocketManager2 around MyHandler and requests page 1. Responses come back as messages: what 0
 * goes to parsernewspage, 1 to getReplyResult, 2 to getReplyResults, and -1/-2 report network
 * errors. datapic backs MyAdapter. topfalg and replyfalg mark that the next list response is a
 * page-1 refresh, so the list is cleared before it is refilled. Several fields are static, so the
 * keyboard and login state they hold is shared by every instance of the activity.
 */
package com.zalteno.ccoocity.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.unity.PictujiReply;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictujiActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Set in onCreate and read by the static getusername; until then getusername leaves the names
	 * unchanged.
	 */
	static SharedPreferences spm = null;
	private ImageView btn_back_news_content_atlas;
	private ImageView btn_user_news_content_atlas;

	/**
	 * True while setBtnreply judges the keyboard to be open; the reply button then posts,
	 * otherwise it finishes the activity.
	 */
	private static boolean buttn;
	/**
	 * Because this is static, only the first setBtnreply call in the process measures the offset.
	 */
	private static boolean valflag = true;
 
	/**
	 * Screen height minus the first measured content-root height, i.e. the space taken by bars
	 * outside the content; captured once.
	 */
	private static int value;
	/**
	 * Full screen height, used only for the one-time offset measurement.
	 */
	private static int palyheightva; 
	
	/**
	 * Mean of screen height and width; setBtnreply compares root height against this minus the
	 * offset.
	 */
	private static int palyheight;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private ListView listView_pic_reply;

	private MyAdapter adapter;
	private DisplayImageOptions options;
	private TextView news_not_reply;
	private int mImageThumbSize;
	private ImageFetcher mImageFetcher;
	private View news_con_reply;
	TextView textView_news_con_title;
	TextView textView_news_con_quarry;
	TextView textView_news_con_time;
	TextView textView_news_con_reply;

	private static Button button_news_con_re_pic;
	private static EditText editText_new_reply;
	private LinearLayout loadr_news_content_reply;
	private static String RoleName;
	private static String UserName;
	/**
	 * True means post as a top-level reply (postID 0); false means reply to replypost after
	 * stripping the editsize prefix.
	 */
	private static boolean buttnrpl = false;

	private int cityid, photo;
	/**
	 * Page and size sent by creatParams; getReplyResult may widen pageSize so that page 1 holds
	 * every loaded item.
	 */
	private int page = 1;
	private int pageSize = 10;
	private String mytitle, addtime, imgurl;	
 
	/**
	 * Cleared in onDestroy; MyHandler drops all messages once it is false.
	 */
	private boolean exit = true;

	/**
	 * Rows shown by MyAdapter; each page is appended, and the list is cleared when a refresh after
	 * a praise or a reply arrives.
	 */
	List<PictujiReply> datapic = new ArrayList<PictujiReply>();
	/**
	 * Keys are reply IDs as strings that were praised in this instance; the presence of a key
	 * alone blocks a second praise.
	 */
	private Map<String, Boolean> replyfals = new HashMap<String, Boolean>();

	private DisplayMetrics dm = new DisplayMetrics();
	/**
	 * Set when the user leaves for login from the reply button, so that onRestart sends the
	 * pending reply.
	 */
	private boolean falgreply = false;
	/**
	 * Reply ID targeted by the current reply-to prefix in the edit box.
	 */
	private int replypost = 0;
	/**
	 * Prefix text the reply-to link put in the edit box; onClick strips it before sending.
	 */
	private String editsize;

	private MyHandler handler = new MyHandler(this);
	Dialog dialog = null;
	/**
	 * onClick clears this at the start and only the share-target icons set it, so ShareActivity is
	 * launched only after a target was picked.
	 */
	private boolean shareflag = true;
	private String sharename;
	private View footview;
	int repl = 0;
	/**
	 * True while more pages may exist; parsernewspage clears it on a short or empty page, and
	 * MyHandler case 0 resets it before each parse.
	 */
	private boolean fenyeflag = true;
	/**
	 * True when the last list row, counting header and footer, is on screen.
	 */
	private boolean flag = false;
	/**
	 * False while a paging request is in flight, so repeated scroll events send only one request.
	 */
	private boolean request = true;
	private SocketManager2 manager;
	private String IP = CcooApp.ip;
	
	/**
	 * topfalg: the next list response follows a praise; downtopfalg: no praise request is
	 * outstanding; replyfalg: the next list response follows a posted reply.
	 */
	boolean topfalg = false;
	boolean downtopfalg = true;
	boolean replyfalg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_tuji);
		// The content root shrinks while the soft keyboard is up; setBtnreply switches the button by its height.
		final View root = findViewById(android.R.id.content);
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// Starting at -1 makes the first layout pass always reach setBtnreply.
			private int last = -1;

			@Override
			public void onGlobalLayout() {
				// Only a change of height (keyboard shown or hidden) is passed on.
				if (root.getHeight() != last) {
					last = root.getHeight();
					setBtnreply(last);
				}
			}
		});
		exit = true;
		
		// These metrics set the thresholds used by setBtnreply; they are read here, before the
		// first layout pass can call it.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		palyheight = (dm.heightPixels + dm.widthPixels) / 2;
		palyheightva=dm.heightPixels;
		
		// Login names must be loaded before any reply parameters are built.
		spm = getSharedPreferences("loginuser", Context.MODE_PRIVATE);
		this.getusername();

		replyfals.clear();
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		btn_back_news_content_atlas = (ImageView) findViewById(R.id.btn_back_news_content_atlas);
		btn_user_news_content_atlas = (ImageView) findViewById(R.id.btn_user_news_content_atlas);
		listView_pic_reply = (ListView) findViewById(R.id.listView_pic_reply);
		news_not_reply = (TextView) findViewById(R.id.news_not_reply);
		loadr_news_content_reply = (LinearLayout) findViewById(R.id.loadr_news_content_reply);
		editText_new_reply = (EditText) findViewById(R.id.editText_new_reply);
		button_news_con_re_pic = (Button) findViewById(R.id.button_news_con_re_pic);
		// Placeholder text; setBtnreply replaces it on the first layout pass.
		button_news_con_re_pic.setText("0评");

		btn_back_news_content_atlas.setOnClickListener(this);
		btn_user_news_content_atlas.setOnClickListener(this);
		button_news_con_re_pic.setOnClickListener(this);

		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size_big);

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, "images"); // 创建一个缓存的包

		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of
													// mem class

		mImageFetcher = new ImageFetcher(this, mImageThumbSize);
		mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.menu_default);
		adapter = new MyAdapter();

		// mytitle and addtime are read here before addheadtitle, which displays them; the page-1
		// list request is sent with what code 0.
		Intent intent = getIntent();
		if (intent != null) {
			cityid = intent.getIntExtra(AtlaspicActivity.CITYID, 0);
			photo = intent.getIntExtra(AtlaspicActivity.PHOTO, 0);
			mytitle = intent.getStringExtra(AtlaspicActivity.TITLE);
			addtime = intent.getStringExtra(AtlaspicActivity.ADDTIME);
			imgurl = intent.getStringExtra(AtlaspicActivity.IMGURL);
			page = 1;
			manager = new SocketManager2(handler);
			String params = creatParams(page);
			manager.request(params,0);
		}

		// Header and footer are added before setAdapter because older ListView versions reject
		// adding a header after an adapter is set.
		addheadtitle();
		addFootView();
		listView_pic_reply.setAdapter(adapter);
		listView_pic_reply.setDividerHeight(0);

		// Returning false leaves the touch to the list, so scrolling still works after the
		// keyboard is hidden.
		listView_pic_reply.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 按下时收起键盘
					InputMethodManager imm = (InputMethodManager) PictujiActivity.this
							.getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(listView_pic_reply
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					break;
				default:
					break;
				}
				return false;
			}
		});

		listView_pic_reply.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A page is requested only if more pages may exist, no request is pending, the
				// bottom is visible and no refresh is waiting, on fling or idle; request stays
				// false until the response arrives.
				if (fenyeflag && request) {
					if (flag  && !replyfalg && !topfalg) {
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
								|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							request = false;
							page++;
							String params = creatParams(page);					
							manager.request(params,0);
							footview.setVisibility(View.VISIBLE);
							footview.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
							footview.findViewById(R.id.tv_full).setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: 12 rows in total with the first visible at 7 and 5 visible gives 12 ==
				// 7 + 5, so the bottom is reached.
				flag = totalItemCount == firstVisibleItem + visibleItemCount;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// Reset on every click so that only a share-target branch below can trigger the
		// ShareActivity launch.
		shareflag = false;
		switch (v.getId()) {

		case R.id.btn_back_news_content_atlas:
			finish();
			break;

		// Opens the share sheet; its icons and cancel button route back into this same onClick.
		case R.id.btn_user_news_content_atlas:
			dialog = new Dialog(this, R.style.Theme_dialog);
			// 填充对话框的布局
			LayoutInflater inflater = LayoutInflater
					.from(getApplicationContext());
			View shareview = inflater.inflate(R.layout.share_news_con, null);
			// 将布局设置给Dialog
			dialog.setContentView(shareview);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

			TextView button_share_abolish = (TextView) shareview
					.findViewById(R.id.button_share_abolish);
			ImageView imageView_share_1 = (ImageView) shareview
					.findViewById(R.id.imageView_share_1);
			ImageView imageView_share_2 = (ImageView) shareview
					.findViewById(R.id.imageView_share_2);
			ImageView imageView_share_3 = (ImageView) shareview
					.findViewById(R.id.imageView_share_3);
			ImageView imageView_share_4 = (ImageView) shareview
					.findViewById(R.id.imageView_share_4);
			ImageView imageView_share_5 = (ImageView) shareview
					.findViewById(R.id.imageView_share_5);
			ImageView imageView_share_6 = (ImageView) shareview
					.findViewById(R.id.imageView_share_6);

			// 获取对话框所在的窗体
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window
					.getAttributes();
			wl.x = 0;
			// A y equal to the display height pushes the dialog to the bottom edge, and the width
			// spans the screen.
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			wl.width = dm.widthPixels;
			// 设置窗口的位置和宽度
			dialog.onWindowAttributesChanged(wl);
			// 点击窗口外部时关闭对话框
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			button_share_abolish.setOnClickListener(this);
			imageView_share_1.setOnClickListener(this);
			imageView_share_2.setOnClickListener(this);
			imageView_share_3.setOnClickListener(this);
			imageView_share_4.setOnClickListener(this);
			imageView_share_5.setOnClickListener(this);
			imageView_share_6.setOnClickListener(this);
			break;

		// With the keyboard down (buttn false) this button acts as back and finishes the activity.
		case R.id.button_news_con_re_pic:
			if (buttn) {
				// If the text still starts with the reply-to prefix, the prefix is removed and the
				// reply goes to replypost; if there is no prefix or the user edited it away, the
				// reply is posted top-level.
				String repstr = editText_new_reply.getText().toString().trim();
				if (!Utils.isNullOrEmpty(editsize)) {
					if (repstr.startsWith(editsize)) {
						repstr = repstr.substring(editsize.length());
						buttnrpl = false;
					} else {
						buttnrpl = true;
					}
				} else {
					buttnrpl = true;
				}

				// Text that is empty after stripping, e.g. only the prefix, gets a toast and no
				// request.
				if (repstr.length() > 0) {

					// No saved role name means not logged in; confirming sets falgreply so that
					// onRestart posts the pending text after login.
					if (Utils.isNullOrEmpty(RoleName)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setMessage("你还没有登录，是否需要登录？");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										falgreply = true;
										Intent intent = new Intent(
												PictujiActivity.this,
												UsernameLogin.class);
										startActivity(intent);
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
						builder.create().show();
					} else {

						// 关闭键盘
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
						String params;
						if (buttnrpl) {
							params = ReplyParams(0, repstr);
						} else {
							params = ReplyParams(replypost, repstr);
						}
						manager.request(params,2,1);

					}
				} else {
					Toast.makeText(this, "请输入评论", Toast.LENGTH_LONG).show();
				}
			} else {
				finish();
			}

			break;

		// Each share icon records the target name in sharename and sets shareflag; the launch
		// happens after the switch.
		case R.id.imageView_share_2:
			sharename = "新浪微博";

			shareflag = true;

			dialog.dismiss();
			break;
		case R.id.imageView_share_5:
			sharename = WechatMoments.NAME;
			shareflag = true;

			dialog.dismiss();
			break;
		case R.id.imageView_share_4:
			sharename = Wechat.NAME;
			shareflag = true;

			dialog.dismiss();
			break;
		case R.id.imageView_share_3:
			sharename = QZone.NAME;
			shareflag = true;

			dialog.dismiss();
			break;
		case R.id.imageView_share_6:
			sharename = QQ.NAME;
			shareflag = true;

			dialog.dismiss();
			break;
		// Copies the page address built from the photo id and leaves shareflag false, so no
		// ShareActivity starts.
		case R.id.imageView_share_1:// 复制链接
			new PublicUtils(PictujiActivity.this).copy("http://www.tn.portal.example/news/photo/"
					+ photo + ".html");

			CustomToast.showToast(PictujiActivity.this, "复制成功！");

			dialog.dismiss();
			break;
		case R.id.button_share_abolish:
			// 取消按钮销毁对话框

			dialog.dismiss();
			break;
		default:
			break;
		}

		// Launches ShareActivity with the set's title, the page address built from photo, and the
		// cover image URL.
		if (shareflag) {
			shareflag = false;
			if(datapic!= null){
				Intent intent = new Intent(this, ShareActivity.class);
				intent.putExtra(ShareActivity.SHARENAME, sharename);
				intent.putExtra(ShareActivity.NEWSTITLE, mytitle);
				intent.putExtra(ShareActivity.SHAREURL, "http://www.tn.portal.example/news/photo/"
						+ photo + ".html");
				intent.putExtra(ShareActivity.SHAREIMGURL, imgurl);
				intent.putExtra(ShareActivity.SHAREIMG, "");
				intent.putExtra(ShareActivity.SHAREINTRO, mytitle);
				startActivity(intent);
			}else{
				Toast.makeText(this, "图集信息还在加载。。。", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Static so that the static state can be refreshed; absent keys yield empty strings.
	 */
	public static void getusername() {
		if (spm != null) {
			UserName = spm.getString("UserName", "");
			RoleName = spm.getString("RoleName", "");
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (falgreply) {
			falgreply = false;
			this.getusername();

			if (!RoleName.equals("")) {
				String params;
				if (buttnrpl) {
					params = ReplyParams(0,
							editText_new_reply.getText().toString().trim());
				} else {
					params = ReplyParams(replypost, editText_new_reply
							.getText().toString().trim());
				}
				manager.request(params,2, 1);
			} else {
				Toast.makeText(this, "评论失败", Toast.LENGTH_LONG).show();
			}
			editText_new_reply.setText("");
		}
	}

	
	// 刷新按钮
	public static void setBtnreply(int height) {
		if (valflag) {
			value = palyheightva-height;
			valflag = false;
		}
		// Both branches check that the button exists because these views are static and may be
		// absent.
		if (height >= palyheight-value) {
			if (button_news_con_re_pic != null) {
				editText_new_reply
						.setBackgroundResource(R.drawable.edittext_user_name01);
				button_news_con_re_pic.setText("原文");
				editText_new_reply.setCursorVisible(false);
				buttn = false;
			}

		} else if (height < palyheight-value && button_news_con_re_pic != null) {

			editText_new_reply
					.setBackgroundResource(R.drawable.edittext_bac);
			button_news_con_re_pic.setText("评论");
			editText_new_reply.setCursorVisible(true);
			buttn = true;
		}
	}
	
	

	// 读取要求
	private String creatParams(int page) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("photoID", photo);
			jo.put("siteID", cityid);
			jo.put("curPage", page);
			jo.put("pageSize", pageSize);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetNewsPhotoReplyList", jo);
		return params;
	}

	/**
	 * Builds the praise request for one reply ID.
	 */
	private final String ReplyParams(int replyid) {

		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("photoID", photo);
			jo.put("replyID", replyid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetNewsPhotoReplyTop", jo);
		return params;

	}

	/**
	 * Builds the post-reply request; a postid of 0 posts a top-level reply, any other value
	 * replies to that reply ID.
	 */
	private final String ReplyParams(int postid, String content) {

		JSONObject jo = new JSONObject();
		try {
			jo.put("postID", postid);
			jo.put("siteID", cityid);
			jo.put("photoID", photo);
			jo.put("content", content);
			jo.put("userName", UserName);
			jo.put("roleName", RoleName);
			jo.put("IP", IP);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetNewsPhotoReplyInfo", jo);
		return params;
	}

	/**
	 * The header shows the title, time and a reply count, which parsernewspage updates once a
	 * non-zero Count arrives.
	 */
	private void addheadtitle() {
		news_con_reply = LayoutInflater.from(this).inflate(
				R.layout.news_reply_title, null);
		textView_news_con_title = (TextView) news_con_reply
				.findViewById(R.id.textView_news_con_title);
		textView_news_con_quarry = (TextView) news_con_reply
				.findViewById(R.id.textView_news_con_quarry);
		textView_news_con_time = (TextView) news_con_reply
				.findViewById(R.id.textView_news_con_time);
		textView_news_con_reply = (TextView) news_con_reply
				.findViewById(R.id.textView_news_con_reply);

		textView_news_con_title.setText(mytitle);
		textView_news_con_time.setText(addtime);
		textView_news_con_reply.setText("0评论");

		listView_pic_reply.addHeaderView(news_con_reply);
	}

	/**
	 * Guarded so that the footer is inflated and added only once; the same view is toggled between
	 * its loading and full states.
	 */
	private void addFootView() {
		if (listView_pic_reply.getFooterViewsCount() == 0) {// 判断是否添加了FootView了
			footview = LayoutInflater.from(this).inflate(R.layout.footview,
					null);
			listView_pic_reply.addFooterView(footview);
		}
	}

	// 解析新闻
	private void parsernewspage(String result) {
		// Re-enabled before parsing, so paging can resume even if the JSON is malformed.
		request = true;
		try {
			if (result != null) {
				JSONObject newsobject = new JSONObject(result);
				repl = newsobject.optInt("Count"); // 评论数

				JSONObject msg = newsobject.getJSONObject("MessageList");
				int code = msg.getInt("code");
				// Code 1000 is success; any other code clears the pending refresh flags and shows
				// a toast.
				if (code == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");// 照片评论
					if (repl != 0) {
						textView_news_con_reply.setText(repl + "评论");
					}
					loadr_news_content_reply.setVisibility(View.GONE);
					if (picarray != null && picarray.length() > 0) {
						news_not_reply.setVisibility(View.GONE);

						// A refresh after a praise or a post reloads page 1, so the old rows are
						// cleared before the new ones are appended.
						if (topfalg) {
							topfalg = false;
							datapic.clear();
							Toast.makeText(this, "点赞成功", Toast.LENGTH_LONG)
									.show();
						}
						
						if(replyfalg){
							replyfalg= false;
							replypost =0;
							editsize = "";
							buttnrpl = false;
							datapic.clear();
							editText_new_reply.setText("");
							Toast.makeText(this, "评论成功", Toast.LENGTH_LONG)
									.show();
							
						}						

						List<PictujiReply> datapic1 = PictujiReply
								.getjsontalas(picarray);
						datapic.addAll(datapic1);

						adapter.notifyDataSetChanged();

						// A short page means the end was reached. Example: pageSize 10 and three
						// pages yielding 25 rows gives 25 % 10 = 5, so paging stops and the full
						// text shows; with exactly 30 rows, the next empty page ends paging
						// instead.
						if (datapic.size() % pageSize != 0) {
							fenyeflag = false;
							footview.findViewById(R.id.ll_load)
									.setVisibility(View.GONE);
							footview.findViewById(R.id.tv_full).setVisibility(
									View.VISIBLE);
						}
					} else {
						// An empty page stops paging; the footer shows the full state if rows
						// exist, otherwise it is hidden and the no-reply text appears.
						fenyeflag = false;
						if (datapic.size() > 0) {
							news_not_reply.setVisibility(View.GONE);
							
							footview.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							footview.findViewById(R.id.tv_full).setVisibility(
									View.VISIBLE);
						} else {
							footview.setVisibility(View.GONE);
							news_not_reply.setVisibility(View.VISIBLE);
						}
					}
				} else {
					topfalg = false;
					replyfalg = false;
					Toast.makeText(this, "数据下载失败", Toast.LENGTH_LONG).show();
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * On a successful praise, page 1 is reloaded with pageSize widened to the loaded count so that
	 * one request returns all rows with updated praise totals. Example: 23 rows loaded gives
	 * pageSize 23; topfalg makes the parser clear first.
	 */
	private void getReplyResult(String result) {
		if (result != null) {
			try {
				int code = new JSONObject(result).getJSONObject("MessageList")
						.optInt("code");

				if (1000 == code) {
					
					if(pageSize < datapic.size() ){
						pageSize = datapic.size();
					}
					page =1;
					topfalg = true;
					String params = creatParams(page);

					manager.request(params,0);
					
				} else {
					Toast.makeText(this, "点赞失败", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * On a successful post, paging restarts at page 1 of size 10, and replyfalg makes the parser
	 * clear the list and reset the reply-to state and the edit box.
	 */
	private void getReplyResults(String result) {
		if (result != null) {
			try {
				int code = new JSONObject(result).getJSONObject("MessageList")
						.optInt("code");
				
				if (1000 == code) {
					replyfalg= true;
					page =1;
					pageSize = 10;
					String params = creatParams(page);

					manager.request(params,0);
				} else {
					Toast.makeText(this, "评论失败", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	

	/**
	 * ListView wraps this adapter when it has a header and footer, so the position here indexes
	 * datapic directly.
	 */
	class MyAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Captured as finals for the row's click listeners, which may run after the row is
			// rebound.
			final int replid = datapic.get(position).getReplyID();
			final int postlid = position;
			MyHolder holder;
			// Holder pattern: views are looked up only when a row is first inflated, then reused
			// through the tag.
			if (convertView == null) {
				holder = new MyHolder();				
				convertView = LayoutInflater.from(PictujiActivity.this).inflate(
						R.layout.news_reply_item, parent, false);

				holder.imageView_news_reply_user = (ImageView) convertView
						.findViewById(R.id.imageView_news_reply_user);
				holder.textView_reply_roleName = (TextView) convertView
						.findViewById(R.id.textView_reply_roleName);
				holder.textView_reply_addtime = (TextView) convertView
						.findViewById(R.id.textView_reply_addtime);
				holder.textView_reply_content = (TextView) convertView
						.findViewById(R.id.textView_reply_content);
				holder.textView_reply_content_huifu = (TextView) convertView
						.findViewById(R.id.textView_reply_content_huifu);
				holder.textView_username_huifu = (TextView) convertView
						.findViewById(R.id.textView_username_huifu);
				holder.textView_news_praises = (TextView) convertView
						.findViewById(R.id.textView_news_praises);
				holder.imageView_news_con_praise = (TextView) convertView
						.findViewById(R.id.imageView_news_con_praise);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag(); // 避免重新赋值
			}

			holder.textView_reply_roleName.setText(datapic.get(position)
					.getRoleName());
			holder.textView_reply_addtime.setText(datapic.get(position)
					.getAddTime());
			holder.textView_reply_content.setText(datapic.get(position)
					.getMemo());
			holder.textView_news_praises.setText(""
					+ datapic.get(position).getTopSum());

			// The reply-to link fills the edit box with a prefix naming this reply's author and
			// records it in editsize and replypost; if the box already has text, the user is asked
			// before it is replaced.
			holder.textView_username_huifu
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							if (Utils.isNullOrEmpty(editText_new_reply.getText()
									.toString().trim())) {
								replypost = replid;
								editText_new_reply.append("回复 "
										+ datapic.get(postlid).getRoleName()
										+ "的评论：");

								editsize = editText_new_reply.getText()
										.toString().trim();
								InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

								imm.showSoftInput(editText_new_reply, 0);
							} else {

								AlertDialog.Builder builder = new AlertDialog.Builder(
										PictujiActivity.this);
								builder.setTitle("提示");
								builder.setMessage("是否放弃原有编辑");
								builder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												replypost = replid;

												editText_new_reply.setText("");
												editText_new_reply.append("回复 "
														+ datapic.get(postlid)
																.getRoleName()
														+ "的评论：");
												editsize = editText_new_reply
														.getText().toString()
														.trim();
												InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
												imm.showSoftInput(
														editText_new_reply, 0);
											}
										});
								builder.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								builder.show();
							}
						}
					});

			// A postID of 0 is a top-level reply; otherwise loaded rows are scanned for the parent
			// reply ID to label its author, and the label stays empty if the parent is not loaded.
			if (datapic.get(position).getPostID() == 0) {// 为0时回复的是新闻内容
				holder.textView_reply_content_huifu.setVisibility(View.GONE);
			} else {

				holder.textView_reply_content_huifu.setVisibility(View.VISIBLE);
				holder.textView_reply_content_huifu.setText("");
				for (int i = 0; i < datapic.size(); i++) {
					if (datapic.get(position).getPostID() == datapic.get(i)
							.getReplyID())
						holder.textView_reply_content_huifu.setText("回复  "
								+ datapic.get(i).getRoleName() + "的评论：");
				}
			}
			// downtopfalg allows only one praise request at a time; MyHandler case 1 or a network
			// error sets it back to true.
			holder.imageView_news_con_praise
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (downtopfalg) {
								downtopfalg = false;
								if (replyfals.get(""
										+ datapic.get(postlid).getReplyID()) == null) {

									replyfals.put(
											""
													+ datapic.get(postlid)
															.getReplyID(),
											false);
									String params = ReplyParams(replid);
									manager.request(params, 1,1);
								} else {
									Toast.makeText(PictujiActivity.this, "你已赞过",
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					});

			// An empty avatar URL and one specific placeholder URL map to local drawables; any
			// other URL is loaded with the memory-and-disk-cached RGB_565 options.
			if (datapic.get(position).getRoleImg().equals("")) {

				holder.imageView_news_reply_user
						.setImageResource(R.drawable.login_icon_account);

			} else if (datapic.get(position).getRoleImg()
					.equals("http://img.portal.example/my/nopic.gif")) {

				holder.imageView_news_reply_user
						.setImageResource(R.drawable.bbs_moren);

			} else {
				mImageLoader
						.displayImage(datapic.get(position).getRoleImg(),
								holder.imageView_news_reply_user, options);
			}

			return convertView;
		}
	}

	/**
	 * Views of one reply row, stored as the row's tag.
	 */
	class MyHolder {
		ImageView imageView_news_reply_user;
		TextView textView_reply_roleName;
		TextView textView_reply_addtime;
		TextView textView_reply_content;
		TextView textView_reply_content_huifu;
		TextView textView_username_huifu;
		TextView textView_news_praises;
		TextView imageView_news_con_praise;
	}

	@Override
	public void onDestroy() {

		// Removing pending messages and setting exit to false means any message still delivered is
		// ignored.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		
		super.onDestroy();
		exit = false;
	}

	/**
	 * Static with a weak reference, so that queued messages do not keep a finished activity alive.
	 */
	private static class MyHandler extends Handler {

		WeakReference<PictujiActivity> ref;

		public MyHandler(PictujiActivity activity) {
			ref = new WeakReference<PictujiActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
 
			PictujiActivity activity = ref.get();
			if (activity == null || !activity.exit) {
				return;
			}

			switch (msg.what) {		
			// Both network error codes clear every in-progress flag so that paging, refreshes and
			// praises can be retried.
			case -2:
				activity.topfalg = false;
				activity.replyfalg = false;
				activity.request = true;
				activity.downtopfalg = true;
				Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT)
						.show();
				break;
			case -1:
				activity.topfalg = false;
				activity.replyfalg = false;
				activity.request = true;
				activity.downtopfalg = true;
				Toast.makeText(activity, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT)
						.show();
				break;
				
			case 0:
				// Set before parsing so that parsernewspage can clear it again on a short or empty
				// page.
				activity.fenyeflag = true;
				String result_succese = (String) msg.obj;
				activity.parsernewspage(result_succese);
				break;
				
			case 1:
				activity.downtopfalg = true;
				String result_topsum = (String) msg.obj;
				activity.getReplyResult(result_topsum);
				break;
			
			case 2:
				String result_reply = (String) msg.obj;
				activity.getReplyResults(result_reply);
				break;
			default:
				break;
			}
		}
	}

}
