/*
 * Shows one photo set as a swipeable gallery, loads it page by page over SocketManager2, and lets
 * the user comment on it, download the current image or share the set. onCreate requests page 1,
 * and MyHandler receives socket replies on the main thread. Case 0 of MyHandler goes to
 * parsernewspage, which appends to datapic and notifies PicpageAdapter; case 1 goes to
 * getReplyResult. onPageSelected updates the counter and title, then calls gettujipic, which asks
 * for the next page once the last loaded image is on screen. Static fields (login names, reply
 * count, reply widgets, height thresholds) are shared with the public static setBtnreply, which
 * switches the reply bar between comment and browse modes.
 */
package com.zalteno.ccoocity.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.service.Myimagelod;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.unity.PictujiInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.volley.MyHttpClient;
import com.zalteno.ccoocity.widget.HackyViewPager;
import com.zalteno.ccoocity.widget.photoview.PhotoView;
import com.zalteno.ccoocity.widget.photoview.PhotoView.OnFinishLister;
import com.zalteno.ccoocity.widget.photoview.PhotoViewAttacher.OnPhotoTapListener;
import com.zalteno.ccoocity.widget.photoview.PhotoViewAttacher.OnViewTapListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图集活动
 */
public class AtlaspicActivity extends BaseFragmentActivity implements
		OnClickListener {

	private ImageView btn_back_news_content_atlas;
	private ImageView btn_user_news_content_atlas;
	private HackyViewPager viewpager_news_con_atlas;
	/**
	 * Static so that the static setBtnreply can reach the reply field and button; both are
	 * assigned in onCreate.
	 */
	private static EditText editText_new_reply_atlas;
	private static Button button_news_con_reply_atlas;

	private TextView textView_pic_item_sum;
	private TextView textView_pic_item_title;
	private ProgressBar progressBar_zhanwei_pictuji;
	private PhotoView imageView_pic_item_tuji;

	private RelativeLayout donghua_anim_tuji;
	private RelativeLayout pic_tuji_titlr;

	private TranslateAnimation mAnimationTop;
	private TranslateAnimation mAnimationBottom;
	/**
	 * Images loaded so far, in page order. It grows only by appends in parsernewspage and backs
	 * the adapter count.
	 */
	private List<PictujiInfo> datapic = new ArrayList<PictujiInfo>();
	
	private PicpageAdapter myadapter;
	public static String CITYID="cityid";
	public static String PHOTO="photo";
	public static String IMGSUM="imgsum";
	public static String REPLYSUM="replysum";
	public static String TITLE="title";//发送新浪分享的标题
	public static String ADDTIME="addtime";
	public static String IMGURL="imgurl";//发送新浪分享的图片
	
	/**
	 * Opened in onCreate on the "loginuser" preferences; getusername does nothing while it is
	 * null.
	 */
	static SharedPreferences spm = null;
	private static String UserName,RoleName;
	/**
	 * True while setBtnreply has put the bar in comment mode; the reply button then posts a
	 * comment instead of opening PictujiActivity.
	 */
	private static boolean buttn = false;
	/**
	 * palyheight is the mean of screen height and width and palyheightva is the screen height,
	 * both set in onCreate; value is the offset fixed on the first setBtnreply call.
	 */
	private static int palyheight = 0, palyheightva = 0, value = 0;
	/**
	 * Cleared after the first setBtnreply call, so value is computed once; being static, it stays
	 * cleared for later instances too.
	 */
	private static boolean valflag = true;
	private DisplayMetrics dm = new DisplayMetrics();
	
	private String codestr;
	private int cityid,photo;
	private MyHttpClient client;
	private String mytitle,mytime;
	private String sharename;
	private SocketManager2 manager;
	/**
	 * Comment count shown on the reply button. It is set from the server's ReplySum and raised by
	 * one on each successful post.
	 */
	private static int replysum1=0;
	private Myimagelod mimglod;
	
	
	/**
	 * Reused buffer of spaces put in front of the title so the title text starts after the
	 * counter.
	 */
	StringBuffer sBuffer=new StringBuffer();
	/**
	 * Stays true until a page comes back without images; after that gettujipic stops asking for
	 * more.
	 */
	private boolean Picfalg = true;
	
	private int state_height;
	/**
	 * Set when the user leaves to log in from the comment dialog, so that onRestart sends the
	 * pending comment on return.
	 */
	private boolean falgreply = false;
	private ViewTreeObserver viewTreeObserver;
	
	/**
	 * Total image count taken from the first reply's Count; it is the denominator of the counter
	 * text.
	 */
	private int imgsum = 0;
	/**
	 * Last page appended. The first request uses 1, and later requests ask for page + 1.
	 */
	private int page = 1;
	/**
	 * Prevents overlapping next-page requests. gettujipic sets it, and MyHandler clears it on a
	 * page reply or a network error.
	 */
	private boolean loadingPage = false;
	private static final int pageSize = 10;
	/**
	 * Checked by MyHandler before it handles any message; onDestroy clears it.
	 */
	private boolean exit = true;
	
	/**
	 * True while the title and bottom bars are visible; setOnClick toggles it.
	 */
	private boolean ISSHOWFLAG = true;
	 
	/**
	 * Holds the activity only weakly, so a pending socket reply does not keep a finished activity
	 * alive.
	 */
	private MyHandler handler = new MyHandler(this);
	private PopupWindow popupWindow;
	private View mainLayout_large;
	Dialog dialog = null;
	/**
	 * When true at the end of onClick, a share target was picked and ShareActivity is started;
	 * every click resets it first.
	 */
	private boolean shareflag = true;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_atlas_tuji);
		exit = true;
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Reference height for setBtnreply. For example, a 720x1280 screen gives (1280 + 720) / 2
		// = 1000.
		palyheight = (dm.heightPixels + dm.widthPixels) / 2;
		palyheightva = dm.heightPixels;
		// Loads the login names before any reply can be sent, because ReplyParams reads UserName
		// and RoleName.
		spm = this.getSharedPreferences("loginuser", Context.MODE_PRIVATE);
		getusername();
		client = MyHttpClient.getInstanse(this);
		btn_back_news_content_atlas = (ImageView) findViewById( R.id.btn_back_news_content_atlas);
		btn_user_news_content_atlas = (ImageView) findViewById( R.id.btn_user_news_content_atlas);
		viewpager_news_con_atlas = (HackyViewPager) findViewById( R.id.viewpager_news_con_atlas);
		editText_new_reply_atlas = (EditText) findViewById( R.id.editText_new_reply_atlas);
		button_news_con_reply_atlas = (Button) findViewById( R.id.button_news_con_reply_atlas);
		donghua_anim_tuji = (RelativeLayout) findViewById( R.id.donghua_anim_tuji);
		pic_tuji_titlr = (RelativeLayout) findViewById( R.id.pic_tuji_titlr);
		textView_pic_item_title = (TextView) findViewById( R.id.textView_pic_item_title);
		textView_pic_item_sum = (TextView) findViewById( R.id.textView_pic_item_sum);
		progressBar_zhanwei_pictuji = (ProgressBar) findViewById( R.id.progressBar_zhanwei_pictuji);
		mainLayout_large = findViewById(R.id.mainLayout_large);
		
		button_news_con_reply_atlas.setText("0评");
		btn_back_news_content_atlas.setOnClickListener(this);
		btn_user_news_content_atlas.setOnClickListener(this);
		button_news_con_reply_atlas.setOnClickListener(this);
		
		// The adapter starts empty; pages appear once parsernewspage adds to datapic and calls
		// notifyDataSetChanged.
		myadapter = new PicpageAdapter();
		viewpager_news_con_atlas.setAdapter(myadapter);
		viewpager_news_con_atlas.setCurrentItem(0);

		viewpager_news_con_atlas
				.setOnPageChangeListener(new OnPageChangeListener() {
					@Override
					public void onPageSelected(int arg0) {
						// The counter is 1-based over imgsum. For example, the third image of 25
						// reads 3/25.
						String sunstr=(arg0 + 1) + "/" + imgsum;
						textView_pic_item_sum.setText(sunstr);
						
						sBuffer.delete(0, sBuffer.length());
						// Pads with about 3.5 spaces per counter character, rounded up by the loop
						// test. "3/25" has 4 characters, so the loop runs while i < 14 and appends
						// 14 spaces.
						for (int i = 0; i < sunstr.length() * 3.5; i++) {
							sBuffer.append(" ");
						}
						
						// setText is skipped for an image carrying the default name literal, so
						// the previous title stays on screen.
						if(!datapic.get(arg0).getTitle().equals("未命名")){
							textView_pic_item_title.setText(sBuffer+datapic.get(arg0)
									.getTitle());
						}
						// Lets paging start when the user reaches the last loaded image.
						gettujipic(arg0);
					}
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
		
		Intent intent=getIntent();
		// The site ID is read from PublicUtils rather than from the intent extras.
		cityid=new PublicUtils(getApplicationContext()).getCityId();
		if (intent != null) {
			photo=intent.getIntExtra(PHOTO, 0);
			mytitle=intent.getStringExtra(TITLE);
			mytime=intent.getStringExtra(ADDTIME);
			
			page=1;
			// Replies are posted to handler. The 0 passed with the request pairs with case 0 in
			// MyHandler, which parses the image list.
			manager = new SocketManager2(handler);
			String params = creatParams(page);
			manager.request(params, 0);
		} 
		
		//图集点击量统计
		SocketManager2 manager2=new SocketManager2(null);
		// A second manager with a null handler sends a view-count hit whose reply this activity
		// never handles.
		String params=TongjiTool.Times(this, 3, TongjiTool.newsPhoto, photo);
		manager2.request(params, -10);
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

	@Override
	public void onClick(View v) {
		// Cleared first, so only the share-target cases below, which set it back, lead to
		// ShareActivity.
		shareflag = false;
		switch (v.getId()) {
		case R.id.btn_back_news_content_atlas:
			finish();
			break;
		case R.id.btn_user_news_content_atlas:
			// Inflates the menu with collect, download and share entries; each entry closes the
			// popup before doing its work.
			View username = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tuji_pic_share,null);
			TextView textView_atlas_collect = (TextView) username.findViewById(R.id.textView_atlas_collect);
			TextView textView_atlas_load = (TextView) username.findViewById(R.id.textView_atlas_load);
			TextView textView_atlas_share = (TextView) username.findViewById(R.id.textView_atlas_share);
			textView_atlas_collect.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					Toast.makeText(getApplicationContext(), "收藏",Toast.LENGTH_SHORT).show();
				}
			});
			textView_atlas_load.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// The downloader is created on the first download and then reused.
					if (mimglod == null) {
						mimglod = new Myimagelod();
					}
					if (mimglod != null) {
						if (datapic.size() > 0) {
							// Downloads the image the pager currently shows into the given folder.
							mimglod.imageDownload(
									datapic.get(
											viewpager_news_con_atlas.getCurrentItem())
											.getImage(), "/ccoo/ccoocity/photo",
									getApplicationContext());
						} else {
						Toast.makeText(getApplicationContext(),
								"图集还在加载。。。", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			textView_atlas_share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// Builds a full-width dialog of share targets. The cancel view and every
					// target route back to this activity's onClick.
					dialog = new Dialog(AtlaspicActivity.this,
							R.style.Theme_dialog);
					View shareview = LayoutInflater.from(
							getApplicationContext()).inflate(
							R.layout.share_news_con, null);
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
					
					Window window = dialog.getWindow();
					window.setWindowAnimations(R.style.main_menu_animstyle);
					WindowManager.LayoutParams wl = window.getAttributes();
					wl.x = 0;
					wl.y = getWindowManager().getDefaultDisplay().getHeight();
					// 宽度全屏
					wl.width = dm.widthPixels;
					dialog.onWindowAttributesChanged(wl);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();

					button_share_abolish.setOnClickListener(AtlaspicActivity.this);
					imageView_share_1.setOnClickListener(AtlaspicActivity.this);
					imageView_share_2.setOnClickListener(AtlaspicActivity.this);
					imageView_share_3.setOnClickListener(AtlaspicActivity.this);
					imageView_share_4.setOnClickListener(AtlaspicActivity.this);
					imageView_share_5.setOnClickListener(AtlaspicActivity.this);
					imageView_share_6.setOnClickListener(AtlaspicActivity.this);
				}
			});
			// The popup is created once, 3.5 times as wide as the menu button, and is focusable
			// with a background so outside touches dismiss it.
			if (popupWindow == null) {
				popupWindow = new PopupWindow(
						username,  (int) (btn_user_news_content_atlas.getWidth()*3.5), ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
				popupWindow.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {
						mainLayout_large.setBackgroundColor(Color.TRANSPARENT);
					}
				});
			}
			// Acts as a toggle: it dims the main layout and shows the menu under the button, or
			// closes the menu if open; the dismiss listener removes the dim.
			if (!popupWindow.isShowing()) {
				mainLayout_large.setBackgroundColor(Color.BLACK);
				//透明度       0~255
				mainLayout_large.getBackground().setAlpha(125);
				popupWindow.showAsDropDown(btn_user_news_content_atlas, 0, 1);
			} else {
				popupWindow.dismiss();
			}
			break;
		case R.id.button_news_con_reply_atlas:
			// In comment mode the button sends the typed text; otherwise it opens the comment
			// list.
			if (buttn) {
				String repstr = editText_new_reply_atlas.getText().toString().trim();
				if (repstr.length() > 0) {
					// An empty RoleName means the user is not logged in. Confirming sets
					// falgreply, so onRestart posts the text on return.
					if (Utils.isNullOrEmpty(RoleName)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setMessage("你还没有登录，是否需要登录？");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										falgreply = true;
										Intent intent = new Intent(
												AtlaspicActivity.this,
												UsernameLogin.class);
										startActivity(intent);
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
						builder.create().show();

					} else {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						// Hides the soft keyboard before sending.
						imm.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
						// postID is 0 here; the answer comes back through case 1 of MyHandler.
						String params = ReplyParams(0, repstr);
						manager.request(params, 1, 1);
					}
				} else {
					Toast.makeText(getApplicationContext(), "请输入评论", Toast.LENGTH_SHORT).show();
				}
			} else {
				// The comment list opens only after at least one image has arrived, because the
				// first image URL is passed along.
				if(datapic.size()>0){
				Intent intent = new Intent(this, PictujiActivity.class);
				intent.putExtra(PHOTO, photo);
				intent.putExtra(CITYID,cityid);
				intent.putExtra(TITLE, mytitle);
				intent.putExtra(ADDTIME, mytime);
				intent.putExtra(IMGURL,datapic.get(0).getImage());
				startActivity(intent);
				}else{
				Toast.makeText(this,"图集还在加载。。。",Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// Each share target records its platform name and sets shareflag, so the block after the
		// switch starts ShareActivity.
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
		case R.id.imageView_share_1:
			//复制链接
			new PublicUtils(AtlaspicActivity.this).copy("http://www"+new PublicUtils(getApplicationContext()).getCityUrl().substring(1)+"/news/photo/"+photo+".html");
			CustomToast.showToast(this, "复制成功！");
			dialog.dismiss();
			break;
		case R.id.button_share_abolish:
			dialog.dismiss();
		default:
			break;
		}

		// Reached with shareflag set only after a share target. Images must be loaded, because the
		// first one is sent as the share picture.
		if (shareflag) {
			shareflag = false;
			if(datapic!=null && datapic.size()>0){
			Intent intent = new Intent(AtlaspicActivity.this,
					ShareActivity.class);
			intent.putExtra(ShareActivity.SHARENAME, sharename);
			intent.putExtra(ShareActivity.NEWSTITLE, mytitle);
			intent.putExtra(ShareActivity.SHAREURL, "http://www"+new PublicUtils(getApplicationContext()).getCityUrl().substring(1)+"/news/photo/"+photo+".html");
			intent.putExtra(ShareActivity.SHAREIMGURL, datapic.get(0).getImage());
			intent.putExtra(ShareActivity.SHAREIMG, "");
			intent.putExtra(ShareActivity.SHAREINTRO, mytitle);
			startActivity(intent);
			}else{
				Toast.makeText(getApplicationContext(), "图集信息还在加载。。。", Toast.LENGTH_LONG).show();
			}
		}
	}

	public static void getusername() {
		// Refreshes the static names from preferences. Both default to empty strings, which the
		// rest of the code treats as logged out.
		if (spm != null) {
			UserName = spm.getString("UserName", "");
			RoleName = spm.getString("RoleName", "");
			
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On return from the login started by the comment dialog, rereads the names and posts the
		// still-typed comment if a role is now set. The field is cleared in either case.
		if (falgreply) {
			falgreply = false;
			getusername();
			if (!RoleName.equals("")) {
				String params = ReplyParams(0, editText_new_reply_atlas
						.getText().toString().trim());
				manager.request(params, 1, 1);
			} else {
				Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
			}
			editText_new_reply_atlas.setText("");
		}
	}

	/**
	 * 设置评论请求参数
	 * 
	 * @param postid
	 * @param content
	 * @return
	 */
	private final String ReplyParams(int postid, String content) {
		// Builds the JSON body for the comment call from the photo, site, user names and client
		// IP. A put failure is only printed, so a partial object is still sent.
		JSONObject jo = new JSONObject();
		try {
			jo.put("postID", postid);
			jo.put("siteID", cityid);
			jo.put("photoID", photo);
			jo.put("content", content);// 评论内容
			jo.put("userName", UserName);
			jo.put("roleName", RoleName);
			jo.put("IP", CcooApp.ip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetNewsPhotoReplyInfo", jo);
		return params;
	}

	/**
	 * 解析评论信息
	 * 
	 * @param result
	 */
	private void getReplyResult(String result) {
		// Null replies are ignored. Code 1000 in MessageList counts as success: the count goes up
		// by one, the button shows it and the field is cleared. Any other code shows failure, and
		// bad JSON is only printed.
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				JSONObject result1 = json.getJSONObject("MessageList");
				codestr = result1.getString("code");
					if ("1000".equals(codestr)) {
						replysum1+=1;
						button_news_con_reply_atlas.setText(replysum1 + "评");
						editText_new_reply_atlas.setText("");
						Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
					}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static void setBtnreply(int height) {
		// The first call fixes value as the gap between screen height and the given height. For a
		// 1080x1920 screen, a first height of 1880 gives value 40 and a threshold of 1500 - 40 =
		// 1460. A later 1000 then switches to comment mode, and 1880 switches back.
		if (valflag) {
			value = palyheightva - height;
			valflag = false;
		}
		// Both branches are skipped while the reply button has not been found yet.
		if (height >= (palyheight - value) && (button_news_con_reply_atlas != null)) {
			// 回看
			editText_new_reply_atlas.setBackgroundResource(R.drawable.edittext_user_name01);
			button_news_con_reply_atlas.setText(replysum1+ "评");
			editText_new_reply_atlas.setCursorVisible(false);
			buttn = false;
		} else if (height < (palyheight - value) && (button_news_con_reply_atlas != null)) {
			// 评论
			editText_new_reply_atlas.setBackgroundResource(R.drawable.edittext_bac);
			button_news_con_reply_atlas.setText("评论");
			editText_new_reply_atlas.setCursorVisible(true);
			buttn = true;
		}
	}

	/**
	 * Builds pages from datapic on demand. Each page is a PhotoView with its own progress bar,
	 * which is hidden when the image finishes loading.
	 */
	private class PicpageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return datapic.size();
		}
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			View view = LayoutInflater.from(AtlaspicActivity.this).inflate(R.layout.pic_page_item, null);
			// This field is overwritten for every page built, so it refers to the last page
			// instantiated.
			imageView_pic_item_tuji = (PhotoView) view .findViewById(R.id.imageView_pic_item_tuji);
			 final ProgressBar progress=(ProgressBar) view.findViewById(R.id.progressBar1_atlas);
			 imageView_pic_item_tuji.SetOnFinishLiser(new OnFinishLister() {
				@Override
				public void finish() {
					progress.setVisibility(View.GONE);
				}
			});
			client.loadImage(datapic.get(arg1).getImage(),imageView_pic_item_tuji, 0, 0);
			imageView_pic_item_tuji
					.setOnPhotoTapListener(new OnPhotoTapListener() {
						@Override
						public void onPhotoTap(View view, float x, float y) {
							setOnClick();
						}
					});
			imageView_pic_item_tuji
					.setOnViewTapListener(new OnViewTapListener() {
						@Override
						public void onViewTap(View view, float x, float y) {
							setOnClick();
						}
					});

			viewTreeObserver = imageView_pic_item_tuji.getViewTreeObserver();
			// Records the status bar height once, as the top of the visible window frame, on the
			// first layout pass.
			viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							if (state_height == 0) {
								// 获取状况栏高度
								Rect frame = new Rect();
								getWindow().getDecorView()
										.getWindowVisibleDisplayFrame(frame);
								state_height = frame.top;
							}
						}
					});

			((ViewPager) arg0).addView(view);
			return view;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removed pages are detached, and instantiateItem builds them again when they are
			// needed.
			container.removeView((View) object);
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public int getItemPosition(Object object) {

			// The default POSITION_UNCHANGED keeps existing pages on notifyDataSetChanged; only
			// new positions are instantiated.
			return super.getItemPosition(object);
		}
	}

	private void gettujipic(int cont) {
		// Fires only on the last loaded image, while more may exist and no request is pending. For
		// example, with 10 images loaded, selecting index 9 asks for page 2.
		if ((cont + 1) == datapic.size() && Picfalg && !loadingPage) {
			// Each request asks for the page after the last loaded one; page advances only once
			// that page has arrived.
			loadingPage = true;
			String params = creatParams(page + 1);
			manager.request(params, 0);
		}
	}
	
	/**
	 * 创建图集请求参数
	 * @param page
	 * @return
	 */
	private String creatParams(int page) {
		// Request for one page of pageSize (10) images of this photo set on this site.
		JSONObject jo = new JSONObject();
		try {
			jo.put("photoID",photo);
			jo.put("siteID", cityid);
			jo.put("curPage", page);
			jo.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetNewsPhotoImgList", jo);
		return params;
	}
	
	/**
	 * 解析图集
	 * @param result
	 */
	private void parsernewspage(String result) {
		JSONObject newsobject;
		try {
			if (result != null) {
				newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				// The first reply sets imgsum; later replies read Count again only if imgsum is
				// still 0.
				if (imgsum == 0) {
					imgsum = newsobject.optInt("Count");
				}
				// getInt throws if code is missing; the exception is only printed and the reply is
				// dropped.
				int code = newsarray.getInt("code");
				 
				if (code == 1000) {
					JSONObject picobj = newsobject.optJSONObject("ServerInfo");
					if (picobj != null) {
						JSONArray picarray = picobj.optJSONArray("PhotoImgList");
						// Each page's ReplySum overwrites the local count, but the button text
						// changes only when the count is nonzero.
						replysum1 = picobj.optInt("ReplySum");
						if (replysum1 != 0) {
							button_news_con_reply_atlas.setText(replysum1 + "评论");
						}
						if (picarray != null && picarray.length() > 0) {
							List<PictujiInfo> datapic1 = PictujiInfo.getjsontalas(picarray);
							datapic.addAll(datapic1);
							// page advances only on next-page loads. The first load leaves
							// loadingPage false, so page stays 1, and the next request asks for 2.
							if (loadingPage) {
								page++;
							}

							myadapter.notifyDataSetChanged();
							progressBar_zhanwei_pictuji.setVisibility(View.GONE);

							// On the first page the selection listener has not fired yet, so the
							// counter and title for item 0 are set here.
							if (viewpager_news_con_atlas.getCurrentItem() == 0) {
								String sunstr="1/" + imgsum;
								textView_pic_item_sum.setText(sunstr);
								
								sBuffer.delete(0, sBuffer.length());
								for (int i = 0; i < sunstr.length() * 3.5; i++) {
									sBuffer.append(" ");
								}
								
								if(!datapic.get(0).getTitle().equals("未命名")){
									textView_pic_item_title.setText(sBuffer+datapic.get(0).getTitle());
								}
							}
						} else {
							// An empty image list ends paging and tells the user that all images
							// are loaded; a missing ServerInfo does the same below.
							Picfalg = false;
							Toast.makeText(this, "已加载全部图片",Toast.LENGTH_LONG).show();
						}
					} else {
						Picfalg = false;
						Toast.makeText(this, "已加载全部图片", Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(this, "数据下载失败", Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setOnClick() {
		// Hiding slides the title bar up and the bottom bar down by their own heights and disables
		// their controls, so hidden buttons cannot be hit. The else branch reverses both.
		if (ISSHOWFLAG) {
			ISSHOWFLAG = false;
			setAnimationTop(0f, -pic_tuji_titlr.getHeight());
			setAnimationBottom(0f, donghua_anim_tuji.getHeight());
			btn_user_news_content_atlas.setClickable(false);
			btn_back_news_content_atlas.setClickable(false);
			editText_new_reply_atlas.setEnabled(false);
			button_news_con_reply_atlas.setClickable(false);
		} else {
			ISSHOWFLAG = true;
			setAnimationTop(-pic_tuji_titlr.getHeight(), 0f);
			setAnimationBottom(donghua_anim_tuji.getHeight(), 0f);
			btn_user_news_content_atlas.setClickable(true);
			btn_back_news_content_atlas.setClickable(true);
			editText_new_reply_atlas.setEnabled(true);
			button_news_con_reply_atlas.setClickable(true);
		}
		// Each bar's old animation is cleared before the new one starts, so a tap during a slide
		// starts the new slide from its begin value.
		pic_tuji_titlr.clearAnimation();
		pic_tuji_titlr.startAnimation(mAnimationTop);
		donghua_anim_tuji.clearAnimation();
		donghua_anim_tuji.startAnimation(mAnimationBottom);
	}

	private void setAnimationTop(float p1, float p2) {
		// A 200 ms linear vertical move. fillAfter keeps the bar drawn at the end position, since
		// the view itself does not move.
		mAnimationTop = new TranslateAnimation(0, 0, p1, p2);
		mAnimationTop.setDuration(200);
		mAnimationTop.setInterpolator(new LinearInterpolator());// 线性移动
		mAnimationTop.setFillAfter(true);
	}

	private void setAnimationBottom(float p1, float p2) {
		// Same as the top animation, applied to the bottom bar.
		mAnimationBottom = new TranslateAnimation(0, 0, p1, p2);
		mAnimationBottom.setDuration(200);
		mAnimationBottom.setInterpolator(new LinearInterpolator());// 线性移动
		mAnimationBottom.setFillAfter(true);
	}
	private static class MyHandler extends Handler {
		WeakReference<AtlaspicActivity> ref;
		public MyHandler(AtlaspicActivity activity) {
			ref = new WeakReference<AtlaspicActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			AtlaspicActivity activity=ref.get();
			// The activity may already have been collected; the message is dropped then.
			if (activity==null) {
				return;
			}
			
			// exit is cleared by onDestroy, so messages that arrive later are ignored.
			if(activity.exit){
				switch (msg.what) {
				case 0:
					String result0 = (String) msg.obj;
					activity.parsernewspage(result0);
					// Cleared only after parsing, because parsernewspage needs it still true to
					// advance page.
					activity.loadingPage = false;
					break;
				case -1:
					//网络异常
					activity.loadingPage = false;
					Toast.makeText(activity,
							"网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
					break;
				case -2:
					activity.loadingPage = false;
					Toast.makeText(
							activity,
							"网络连接异常，请稍后再试~",
							Toast.LENGTH_SHORT).show();
					break;
				// Comment replies leave loadingPage as it is.
				case 1:
					String result = (String) msg.obj;// 评论
					activity.getReplyResult(result);
					break;
				default:
					break;
				}
			}
		}
		
		
	}
	
	@Override
	public void onDestroy() {
		if (handler != null) {
			// Removes every queued message and callback so none reaches the activity after it is
			// destroyed.
			handler.removeCallbacksAndMessages(null);	
			handler=null;
		}
		super.onDestroy();
		exit = false;
	}
}
