/*
 * Shows one news item in a two-page pager: page 0 holds the article and related items, page 1 its
 * replies. onCreate reads the city and news ids from the launching intent and sends an info
 * request through SocketManager2. The answer arrives on MyHandler as message 0, and parserResult
 * turns it into newsContentInfo, sets pageCount to 2 and refreshes the adapter. A layout listener
 * passes the root height to setBtn, which sets the static buttn flag when the keyboard appears to
 * be up, so the bottom button either switches pages or sends a reply answered as message 1.
 * Share-dialog choices go through onClick, which either copies the link or starts ShareActivity.
 */
package com.zalteno.ccoocity.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.unity.CallInfo;
import com.zalteno.ccoocity.unity.NewsContentInfo;
import com.zalteno.ccoocity.unity.NewsInfoCon;
import com.zalteno.ccoocity.unity.RelateNewsInfoCon;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class NewsContentActivit extends FragmentActivity implements
		View.OnClickListener {
	public static final String NEWS_ID = "news_id"; // 新闻的id
	public static final String CITY_ID = "city_id"; // 城市的id

	/**
	 * Static so that the static setBtn can read the current page.
	 */
	private static ViewPager viewpager_news_con;

	private TextView tv_title_news_content;
	private ImageView btn_back_news_content, btn_user_news_content;
	private static Button button_news_con_reply;

	/**
	 * Public and static: postreply and setBtn write to it without an instance, so it holds the box
	 * of the most recently created activity.
	 */
	public static EditText editText_new_reply;
	
	/**
	 * 自定义加载圈
	 */
	private LinearLayout loadr_news_content;

	private SocketManager2 manager;
	/**
	 * Both ids stay -1 when the intent has no extras, and onCreate then sends no info request.
	 */
	private int cityid = -1;
	private long newsid = -1;
	private String IP = CcooApp.ip;

	// 用来保存是不是点击了回复的按钮
	private static boolean buttn = false;
	private String content;
	/**
	 * Id of the comment being answered; 0 means a plain comment on the news, which is also what
	 * getReplyResult resets it to.
	 */
	private static int postidd;
	private static String younames;
	/**
	 * Prefix that postreply writes into the edit box; text that starts with it is sent as a reply
	 * to postidd once the prefix is stripped.
	 */
	private static String editsize = "";

	private CcooApp app;

	/**
	 * Parsed from ReplyNum in parserResult and raised by one for each successful reply; shown on
	 * the button while page 0 is visible.
	 */
	private static int replynum = 0;
	private Bitmap sharebit;

	/**
	 * Opened on the "loginuser" file in onCreate; getusername reads it, so it must be set before
	 * that call.
	 */
	static SharedPreferences spm = null;
	private static String UserName;
	private static String RoleName;

	// 分享的布局
	private View shareview = null;
	private NewspageAdapter myadapter;
	private DisplayMetrics dm = new DisplayMetrics();

	private NewsContentInfo newsContentInfo;
	private String codestr;
	// 2页面
	private int pageCount = 0;
	/**
	 * Screen-size values computed in onCreate and read by setBtn; value is captured only once,
	 * while valflag is still true.
	 */
	private static int palyheight;
	private static int palyheightva;
	private static int value;
	private static boolean valflag = true;

	Dialog dialog = null;
	float scale;
	private int widthPixels;

	/**
	 * Set when the reply flow sends the user to the login screen, so onRestart can send the reply
	 * on return.
	 */
	private boolean falgreply = false;
	/**
	 * Cleared in onDestroy so that MyHandler ignores any message that still arrives.
	 */
	private boolean exit = true;
	// 在第一页连续向右拖动的次数
	private int sum;

	/**
	 * Holds the activity weakly so queued messages do not keep it alive. Codes -1 and -2 show
	 * network error toasts, 0 carries the news info answer and 1 the reply answer.
	 */
	private static class MyHandler extends Handler {
		WeakReference<NewsContentActivit> ref;

		public MyHandler(NewsContentActivit activity) {
			ref = new WeakReference<NewsContentActivit>(activity);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			final NewsContentActivit activity = ref.get();
			if (activity != null) {
				if (activity.exit) {
					switch (msg.what) {
					case -1:// 网络无法连接
						Toast.makeText(activity, "网络无法连接，请刷新试试~", Toast.LENGTH_SHORT).show();
						break;
					case -2:
						Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
						break;
					case 0:
						String result = (String) msg.obj;
						activity.parserResult(result);
						break;
					case 1:// 回复评论

						String result1 = (String) msg.obj;
						activity.getReplyResult(result1);
						break;
					case 2:// 获取新闻信息

						// Replaces the news id and drops the parsed content; this handler is also
						// passed to ContentPagerFragment in getItem.
						activity.newsid = (Long) msg.obj;
						activity.newsContentInfo = null;
						break;

					}
				}
				
			}
		}
	}

	private MyHandler handler = new MyHandler(this);

	@SuppressLint({ "InflateParams", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_content);
		// The content root shrinks while the soft keyboard is up; setBtn switches the button by its height.
		final View root = findViewById(android.R.id.content);
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private int last = -1;

			@Override
			public void onGlobalLayout() {
				// Only a change of height (keyboard shown or hidden) is passed on.
				if (root.getHeight() != last) {
					last = root.getHeight();
					setBtn(last);
				}
			}
		});
		
		exit = true;
		pageCount = 0;
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Example: on a 1080x1920 screen palyheight is (1920 + 1080) / 2 = 1500 and palyheightva
		// is 1920.
		palyheight = (dm.heightPixels + dm.widthPixels) / 2;
		palyheightva = (dm.heightPixels);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Bundle.getInt returns 0, not -1, when the key is absent, so an extras bundle
				// without the id still passes the check in onCreate.
				cityid = bundle.getInt(CITY_ID);
				newsid = bundle.getLong(NEWS_ID);
				// May be null; parserResult then falls back to the bitmap cached under the share
				// image URL.
				sharebit = bundle.getParcelable(NewsListFragment.SHAREIMG);
			} else {
				Toast.makeText(this, "没有资讯", Toast.LENGTH_SHORT).show();
			}
		}

		tv_title_news_content = (TextView) findViewById(R.id.tv_title_news_content);
		btn_back_news_content = (ImageView) findViewById(R.id.btn_back_news_content);
		btn_user_news_content = (ImageView) findViewById(R.id.btn_user_news_content);
		
		viewpager_news_con = (ViewPager) findViewById(R.id.viewpager_news_con);
		editText_new_reply = (EditText) findViewById(R.id.editText_new_reply);
		editText_new_reply
				.setBackgroundResource(R.drawable.edittext_user_name01);
		button_news_con_reply = (Button) findViewById(R.id.button_news_con_reply);

		button_news_con_reply.setText("0评");
		loadr_news_content = (LinearLayout) findViewById(R.id.loadr_news_content);
		spm = this.getSharedPreferences("loginuser", MODE_PRIVATE);
		getusername();
		viewpager_news_con.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				// Only while the keyboard counts as hidden; while it is up, the button keeps the
				// send label set by setBtn.
				if (buttn == false) {
					if (viewpager_news_con.getCurrentItem() == 0) {
						button_news_con_reply
						.setText(""+replynum);
					} else {
						button_news_con_reply.setText("原文");
					}
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// 在第一页继续向右拖动多次时关闭页面
				if (arg0 == 0 && arg1 == 0.0f && arg2 == 0) {
					sum++;
					if (sum > 5) {
						sum = 0;
						finish();
					}
				} else {
					sum = 0;
				}
			}
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});

		button_news_con_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Read before the branch; in reply mode it is later cut to the text after the
				// editsize prefix.
				content = editText_new_reply.getText().toString().trim();
				// buttn true means the keyboard is up and the click sends; otherwise the click
				// toggles between the two pages.
				if (buttn == true) {
					String editStr = editText_new_reply.getText().toString()
							.trim();
					// 输入的评论
					if (newsContentInfo != null) {
						if (editStr.length() > 0) {
							((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
									.toggleSoftInput(
											0,
											InputMethodManager.HIDE_NOT_ALWAYS);

							// An empty user name means nobody is logged in. The dialog sets
							// falgreply so that onRestart sends the comment after login.
							if (UserName.equals("")) {

								AlertDialog.Builder builder = new AlertDialog.Builder(
										NewsContentActivit.this);

								builder.setMessage("你还没有登录，是否需要登录？");

								builder.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												falgreply = true;
												Intent intent = new Intent(
														NewsContentActivit.this,
														UsernameLogin.class);
												startActivity(intent);
											}
										});

								builder.setNegativeButton(
										"取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										});
								builder.create().show();
								return;
							}
							// While editsize is empty every text starts with it, so this branch
							// sends to postidd, which is 0 until postreply sets it. Example: with
							// prefix "回复 X的评论：" (8 chars), typing "ok" after it sends "ok", and
							// the prefix alone gives the empty-input toast. The else branch runs
							// when the prefix was edited away and sends a plain comment.
							if (!"".equals(editStr)
									&& editStr.startsWith(editsize)) {
								content = content.substring(editsize.length());
								if (content.length() > 0) {
									String params = ReplyParams(postidd);
									// The answer comes back as message 1 and is handled by
									// getReplyResult.
									manager.request(params, 1, 1);
								} else {
									Toast.makeText(NewsContentActivit.this,
											"请输入评论", Toast.LENGTH_SHORT).show();
								}
							} else {
								String params = ReplyParams(0);
								manager.request(params, 1, 1);

							}
						} else {
							Toast.makeText(NewsContentActivit.this, "请输入评论",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(NewsContentActivit.this, "资讯加载中...",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					// Both pages exist only after parsing, so switching waits for newsContentInfo.
					if (newsContentInfo != null) {
						if (viewpager_news_con.getCurrentItem() == 0) {
							viewpager_news_con.setCurrentItem(1);
							button_news_con_reply.setText("原文");
						} else {// 2
							viewpager_news_con.setCurrentItem(0);
							button_news_con_reply
							.setText(""+replynum);
						}
					} else {
						Toast.makeText(NewsContentActivit.this, "数据加载中",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		btn_back_news_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		btn_user_news_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// A new dialog and layout are built on every click; the dialog field keeps the
				// latest one so onClick can dismiss it.
				dialog = new Dialog(NewsContentActivit.this, R.style.Theme_dialog);
				LayoutInflater inflater = LayoutInflater
						.from(NewsContentActivit.this);
				shareview = inflater.inflate(R.layout.share_news_con, null);
				dialog.setContentView(shareview);
				dialog.setCanceledOnTouchOutside(true);// 点击外部可关闭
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
				// y is set to the full display height and width to the screen width, then the
				// attributes are applied and the dialog is shown again.
				wl.y = getWindowManager().getDefaultDisplay().getHeight();
				wl.width = dm.widthPixels;

				dialog.onWindowAttributesChanged(wl);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				// The cancel text and all six icons share the activity's onClick, which tells them
				// apart by view id.
				button_share_abolish.setOnClickListener(NewsContentActivit.this);
				imageView_share_1.setOnClickListener(NewsContentActivit.this);
				imageView_share_2.setOnClickListener(NewsContentActivit.this);
				imageView_share_3.setOnClickListener(NewsContentActivit.this);
				imageView_share_4.setOnClickListener(NewsContentActivit.this);
				imageView_share_5.setOnClickListener(NewsContentActivit.this);
				imageView_share_6.setOnClickListener(NewsContentActivit.this);

			}
		});

		tv_title_news_content.setText("城市资讯");

		// The answer arrives on the handler as message 0.
		if (cityid != -1 && newsid != -1) {
			manager = new SocketManager2(handler);

			String params = creatParams();
			manager.request(params, 0);
		}

		myadapter = new NewspageAdapter(getSupportFragmentManager());
		viewpager_news_con.setAdapter(myadapter);
		// 资讯访问统计
		SocketManager2 manager2 = new SocketManager2(null);
		String params2 = TongjiTool.Times(NewsContentActivit.this, 3,
				TongjiTool.newsInfo, (int) newsid);
		manager2.request(params2, -10);

	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Empty strings stand for a user who is not logged in; nothing is read until spm has been set
	 * in onCreate.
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
		// The login screen has just saved the user; reread it before resending.
		getusername();
		// Runs only when the login screen was opened from the reply dialog, and only once per
		// login.
		if (falgreply == true) {
			falgreply = false;
			if (!UserName.equals("")) {
				String editStr = editText_new_reply.getText().toString()
						.trim();
				// Same prefix rule as the button click; content is the value captured when the
				// button was pressed.
				if (editStr.startsWith(editsize)) {
					content = content.substring(editsize.length());
					if (content.length() > 0) {
						String params = ReplyParams(postidd);
						manager.request(params, 1, 1);
					} else {
						Toast.makeText(NewsContentActivit.this, "请输入评论", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					String params = ReplyParams(0);
					manager.request(params, 1, 1);
				}

				// The box is cleared whether a request was sent or the empty-input toast was
				// shown.
				editText_new_reply.setText("");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Pending messages are removed before the handler is dropped, so none reaches parserResult
		// after destruction.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);  //所有消息
			handler = null;
		}
		super.onDestroy();

		// Hides the keyboard only if setBtn last judged it to be up.
		if (buttn) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		exit = false;
	}

	/**
	 * Builds the info request: siteID and newsID wrapped by Parameter.createnewsParam under the
	 * PHSocket_GetNewsInfo method name.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("newsID", newsid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetNewsInfo", jo);
		return params;
	}

	/**
	 * The text comes from the content field, not a parameter, so callers must set content first;
	 * postid 0 means a plain comment.
	 */
	private final String ReplyParams(int postid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("postID", postid);
			jo.put("siteID", cityid);
			jo.put("newsID", newsid);
			jo.put("content", content);
			jo.put("userName", UserName);
			jo.put("roleName", RoleName);
			jo.put("IP", IP);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetNewsReplyInfo",
				jo);
		return params;
	}

	/**
	 * Expects a ServerInfo object with a NewsInfo array (only its first entry is read), a
	 * RelateNewsInfo array and an optional Advert. Without ServerInfo the activity shows a toast
	 * and finishes; a JSONException is printed and leaves the previous state.
	 */
	private void parserResult(String result) {

		if (result != null) {

			ArrayList<RelateNewsInfoCon> Relatecons = new ArrayList<RelateNewsInfoCon>();

			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsobject1 = newsobject.optJSONObject("ServerInfo");
				if (newsobject1 != null) {

					// 内容JSON数组
					JSONArray newsinfo = newsobject1.optJSONArray("NewsInfo");
					JSONObject obj01 = newsinfo.optJSONObject(0);
					long NewsID = obj01.optLong("NewsID");
					String Title = obj01.optString("Title");
					String Memo = obj01.optString("Memo");
					String FlvURL = obj01.optString("FlvURL");
					String Source = obj01.optString("Source");
					String ReplyNum = obj01.optString("ReplyNum");
					String AddTime = obj01.optString("AddTime");
					String ShareUrl = obj01.optString("ShareUrl");
					String ShareImg = obj01.optString("ShareImg");
					// A bitmap passed in the intent takes precedence; otherwise the cache in
					// NewsListFragment is looked up by the ShareImg URL.
					if (sharebit == null) {
						sharebit = NewsListFragment.shareimg.get(ShareImg);
					}
					NewsInfoCon nescontent = new NewsInfoCon(NewsID, Title,
							Memo, FlvURL, Source, ReplyNum, AddTime, ShareUrl,
							ShareImg);

					// 相关内容JSON数组
					JSONArray relatenewsinfo = newsobject1
							.optJSONArray("RelateNewsInfo");
					for (int i = 0; i < relatenewsinfo.length(); i++) {
						JSONObject obj03 = relatenewsinfo.optJSONObject(i);
						long NewsID01 = obj03.optLong("NewsID");
						String Title01 = obj03.optString("Title");
						String AddTime01 = obj03.optString("AddTime");
						RelateNewsInfoCon relate = new RelateNewsInfoCon(
								NewsID01, Title01, AddTime01);
						Relatecons.add(relate);
					}

					newsContentInfo = new NewsContentInfo(nescontent, Relatecons);

					// optJSONObject returns null when "Advert" is missing, and the advert is then
					// skipped without affecting the reply count, page count and adapter refresh.
					if (newsobject1.optJSONObject("Advert") != null) {
						JSONObject callObject = newsobject1
								.getJSONObject("Advert");
						CallInfo info = new CallInfo();
						// Each getString throws JSONException when its key is missing; that jumps
						// to the catch and skips the reply count, page count and adapter refresh
						// below.
						info.setHref(callObject.getString("Href"));
						info.setImage(callObject.getString("Image"));
						info.setIsDefault(callObject.getString("IsDefault"));
						info.setTitle(callObject.getString("Title"));
						newsContentInfo.setInfo(info);
					}

					if (newsContentInfo != null) {

						// ReplyNum must be plain decimal text, for example "12" shows 12 on the
						// button.
						replynum = Integer.parseInt(nescontent.getReplyNum()
								.toString());
						button_news_con_reply
						.setText(""+replynum);
						
						// With two pages and getItemPosition returning POSITION_NONE,
						// notifyDataSetChanged rebuilds both fragments from the new content.
						pageCount = 2;

						if (loadr_news_content != null) {
							// The thread hides the loading view 1.5 seconds later.
							thread.start();
						}

						myadapter.notifyDataSetChanged();

					}
				} else {
					Toast.makeText(this, "信息不存在或未通过审核！", Toast.LENGTH_SHORT).show();
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Success is a MessageList.code of "1000". The count then rises by one and is pushed to both
	 * fragments through their static setters, and the reply target is reset so the next comment is
	 * plain.
	 */
	private void getReplyResult(String result) {
		if (result != null) {

			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject object = newsobject.getJSONObject("MessageList");
				codestr = object.getString("code");
				if ("1000".equals(codestr)) {
					++replynum;
					button_news_con_reply.setText("" + replynum);
					// 评论数++
					ContentPagerFragment.setreplysum("" + replynum);
					ReplyFragment.setreplysum("" + replynum);//刷新
					editText_new_reply.setText("");
					postidd = 0;
					editsize = "";
					Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 根据布局高度判断软键盘是否弹出，切换评论按钮的状态
	public static void setBtn(int height) {

		if (valflag) {
			value = palyheightva - height;
			valflag = false;
		}
		if (height >= (palyheight - value) && button_news_con_reply != null) {
			editText_new_reply
					.setBackgroundResource(R.drawable.edittext_user_name01);
			button_news_con_reply
			.setText(""+replynum);
			editText_new_reply.setCursorVisible(false);
			buttn = false;
			// On the reply page the button offers a way back to the article instead of the count.
			if (viewpager_news_con.getCurrentItem() != 0) {
				button_news_con_reply.setText("原文");
			}
		} else if (height < (palyheight - value)
				&& button_news_con_reply != null) {
			editText_new_reply.setBackgroundResource(R.drawable.edittext_bac);

			button_news_con_reply.setText("评论");
			editText_new_reply.setCursorVisible(true);
			buttn = true;
		}

	}

	/**
	 * 加载圈
	 */
	private Thread thread = new Thread() {
		public void run() {
			try {
				Thread.sleep(1500);// 睡眠1.5秒

				loadr_news_content.post(new Runnable() {

					@Override
					public void run() {
						loadr_news_content.setVisibility(View.GONE);

					}
				});

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		};
	};

	// 回复某条评论
	public static void postreply(int postid, String youname, Context contt) {
		younames = youname;

		if (!Utils.isNullOrEmpty(editText_new_reply.getText().toString()
				.trim())) {

			AlertDialog.Builder builder = new AlertDialog.Builder(contt);
			builder.setTitle("提示");
			builder.setMessage("是否放弃原有编辑");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							postidd = postid;
							editText_new_reply.setText("");
							editText_new_reply.append("回复 " + younames
									+ "的评论：");
							editsize = editText_new_reply.getText().toString()
									.trim();
							InputMethodManager imm = (InputMethodManager) contt
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(editText_new_reply, 0);
						}
					});

			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.show();

		} else {
			postidd = postid;
			editText_new_reply.append("回复 " + younames + "的评论：");
			editsize = editText_new_reply.getText().toString().trim();
			InputMethodManager imm = (InputMethodManager) contt
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText_new_reply, 0);
		}

	}

	/**
	 * Platform name handed to ShareActivity; set by the share options in onClick.
	 */
	private String sharename;
	private boolean shareflag = true;

	/**
	 * 分享对话框中各按钮的点击处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_share_1:// 复制链接

			// Copying the link clears shareflag so the shared block after the switch does not
			// start ShareActivity.
			shareflag = false;
			if (newsContentInfo == null) {
				Toast.makeText(this, "资讯还在加载。。。", Toast.LENGTH_LONG).show();
				dialog.dismiss();
				break;
			}
			PublicUtils pu = new PublicUtils(NewsContentActivit.this);
			pu.copy(newsContentInfo.getNewscon().getShareUrl());
			CustomToast.showToast(NewsContentActivit.this, "复制成功！");
			dialog.dismiss();
			break;
		case R.id.imageView_share_2:// 微博

			// A literal name is used here, while the other options use the platform classes' NAME
			// constants.
			sharename = "新浪微博";
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_3:// QQ空间

			sharename = QZone.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_4:// 微信好友

			sharename = Wechat.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_5:// 朋友圈

			sharename = WechatMoments.NAME;
			shareflag = true;
			dialog.dismiss();

			break;
		case R.id.imageView_share_6:// openqq

			sharename = QQ.NAME;
			shareflag = true;
			dialog.dismiss();

			break;
		case R.id.button_share_abolish:// 取消

			shareflag = false;
			dialog.dismiss();
			break;

		}

		// shareflag is set by each share option and cleared by the cancel button and the
		// copy-link case.
		if (shareflag) {
			// ShareActivity gets the title, link, image URL, bitmap and the memo with tags removed
			// and cut to 50 characters.
			if (newsContentInfo == null) {

				Toast.makeText(this, "资讯还在加载。。。", Toast.LENGTH_LONG).show();

			} else {
				Intent intent = new Intent(this, ShareActivity.class);
				intent.putExtra(ShareActivity.SHARENAME, sharename);
				intent.putExtra(ShareActivity.NEWSTITLE, newsContentInfo.getNewscon().getTitle());
				intent.putExtra(ShareActivity.SHAREURL, newsContentInfo.getNewscon()
						.getShareUrl());
				intent.putExtra(ShareActivity.SHAREIMGURL, newsContentInfo.getNewscon()
						.getShareImg());
				intent.putExtra(ShareActivity.SHAREIMG, sharebit);
				intent.putExtra(ShareActivity.SHAREINTRO,
						removeHTMLTag(newsContentInfo.getNewscon().getMemo()));

				startActivity(intent);
			}
		}
	}

	/** 去除HTML标签 */
	private String removeHTMLTag(String str) {
		String str1 = str.replace("&nbsp;", "");

		boolean strfalg = true;

		int a;
		int b;
		String string;
		// 去掉脚本结束标签之前的内容
		int scriptEnd = str1.indexOf("</script>");
		if (scriptEnd != -1) {
			str1 = str1.substring(scriptEnd + 9, str1.length());
		}
		while (strfalg) {

			a = str1.indexOf("<");
			b = str1.indexOf(">");
			// 没有完整的标签，结束循环
			if (a == -1 || b == -1 || a > b) {
				break;
			}
			string = str1.substring(a, b + 1);
			str1 = str1.replace(string, "");

		}

		try {
			// Longer text is cut to its first 50 characters plus "...".
			if (str1.length() > 50) {
				str1 = str1.substring(0, 50) + "...";
			}
		} catch (IndexOutOfBoundsException e) {
			e.toString();
		}

		return str1;
	}

	/**
	 * getItem reads newsContentInfo without a null check, which works because getCount stays 0
	 * until parsing succeeds.
	 */
	private class NewspageAdapter extends FragmentStatePagerAdapter {
		public NewspageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			Fragment pagerFragment = null;
			if (arg0 == 0) {
				// Width and density are kept in fields as well as passed to the article fragment.
				widthPixels = dm.widthPixels;
				scale = getApplicationContext().getResources()
						.getDisplayMetrics().density;
				pagerFragment = ContentPagerFragment.getPagerFragment(
						newsContentInfo.getNewscon(),
						newsContentInfo.getRelatcon(), handler, cityid, app,
						widthPixels, scale, newsContentInfo.getInfo());
			} else {
				pagerFragment = ReplyFragment.getPagerFragment(cityid, newsid,
						newsContentInfo.getNewscon());
			}
			return pagerFragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// Marks every page as changed so notifyDataSetChanged recreates the fragments instead
			// of reusing stale ones.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return pageCount;
		}

	}

}
