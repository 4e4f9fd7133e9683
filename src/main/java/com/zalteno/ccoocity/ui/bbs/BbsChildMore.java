/*
 * Shows one floor of a forum topic with the replies nested under it, and lets the user post a
 * reply to that floor. onCreate reads the floor and paging hints from the launching intent, fills
 * the header through set() and asks SocketManager2 for page 1. Results come back to MyHandler:
 * what code 0 appends a page, 1 handles a posted reply and 2 replaces the list. MyAdapter reads
 * the shared data list and falls back to the two preview replies carried in the floor object until
 * a page has loaded. Replies posted here are appended to data and tracked in tmpList, so the next
 * page load removes them.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.BbsZhengZeTool;
import com.zalteno.ccoocity.tools.SmileyParser;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ReplyBottomTool;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.unity.BbsChildInfo;
import com.zalteno.ccoocity.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.util.FaceTools;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.LogUtils;
import com.zalteno.ccoocity.util.PointTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.ListviewChild;
import com.zalteno.ccoocity.volley.MyHttpClient;
import com.zalteno.ccoocity.volley.NetworkImageViewBbs;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
贴子--回复详情
 */
public class BbsChildMore extends BaseActivity {
	private ListviewChild listview;
	private MyAdapter adapter;
	private MyProgressDialog dialog;
	/**
	 * Static, so one field is shared by every BbsChildMore; each onCreate replaces it with a
	 * manager bound to that activity's handler.
	 */
	private static SocketManager2 manager;
	private LinearLayout load, layDong,bottomReplyLayout;
	private TextView full, click, title, name, dengji, time, lou;
	private ImageView back;
	private InputMethodManager imm;
	private int cityid;
	private String[] face;
	/**
	 * 1-based page number sent as curPage; the "more" button increments it before each further
	 * request.
	 */
	private int page = 1;
	private int pagesize = 10;
	private MyHttpClient client;
	/**
	 * Row count the adapter reports while data is still empty: the number of preview replies
	 * carried in info, at most 2.
	 */
	private int size = 0;
	private BbsHuifuInfo info;
	private ImageView publish;
	ImageLoader loader;
	private DisplayImageOptions options;
	private ImageView imageTou;
	/**
	 * Replies still to be fetched, taken from the intent's count extra; parserResult subtracts 10
	 * per loaded page to label the "more" button.
	 */
	private int count;
	/**
	 * Loaded replies in display order, plus any posted ones listed in tmpList; MyAdapter reads
	 * this list directly.
	 */
	private List<BbsChildInfo> data = new ArrayList<BbsChildInfo>();
	private SmileyParser parser;
	private String[] smileyTexts = null;
	private SharedPreferences loginSpf;
	private SharedPreferences timeSpf;
	private int topicid;
	/**
	 * Intent flag; "1" makes set() focus the editor with the reply prefix already typed.
	 */
	private String bool;
	/**
	 * Reply ID sent with a posted reply, or -1 when the intent's replyid extra is missing or not
	 * numeric.
	 */
	private int replyid;
	/**
	 * Floor number parsed from the lou extra with its last character dropped.
	 */
	private int louInt;
	private String louname;
	/**
	 * Prefix put into the editor when replying to someone. The submit checks strip it out to
	 * decide whether anything was actually written.
	 */
	private String huiCon = "";
	private String demo;
	private String user;
	private PublicUtils utils;
	private ReplyBottomTool replyBottomTool;
	private EditText editText;
	/**
	 * Snapshot of the submitted reply (name, text, time, list position), taken at submit time. It
	 * is passed to BbsTieInformation.setInfo once the server confirms the post, then reset.
	 */
	private String sucontent;
	private String suname;
	private String sutime;
	private int supostion;

	/**
	 * Order matters here: info, utils, loader, options, parser, imm, manager and loginSpf are all
	 * assigned before set() and the first manager.request run near the end.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		smileyTexts = this.getResources().getStringArray(
				R.array.default_smiley_name);
		client = MyHttpClient.getInstanse(this);
		setContentView(R.layout.bbs_activity_child);

		bottomReplyLayout = (LinearLayout) findViewById(R.id.bottom);
		// The bottom bar is built from smileyTexts, so the smiley names must be loaded first.
		replyBottomTool = new ReplyBottomTool(this, smileyTexts);
		replyBottomTool.set(bottomReplyLayout);
		replyBottomTool.setTypeLou();
		replyBottomTool.hideLocationLayout();
		editText = replyBottomTool.getEditText();
		replyBottomTool.setOnSubmit(new ReplyBottomTool.onSubmit() {
			@Override
			public void onSubmit(String content, List<String> data) {
				// The checks run in this order: login, a 600-character limit, then emptiness with
				// the reply prefix removed. A prefix inserted by clickContent with nothing after
				// it therefore counts as empty. The post is sent with what code 1 only when every
				// check passes.
				if (loginSpf.getString("UserName", "").equals("")) {
					Toast.makeText(BbsChildMore.this, "请先登录~", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(BbsChildMore.this,
							UsernameLogin.class));
				} else {
					if (editText.getText().toString().length() > 600) {
						Toast.makeText(BbsChildMore.this, "回复内容过多,最多600字", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (TextUtils.isEmpty(editText
								.getText()
								.toString()
								.replace(huiCon, "")
								.trim())) {
							Toast.makeText(BbsChildMore.this, "请说点什么吧~", Toast.LENGTH_SHORT)
									.show();
						} else {
							if (editText
									.getText()
									.toString()
									.replace(huiCon, "")
									.replace(" ", "")
									.replace("\n", "")
									.length() == 0) {
								Toast.makeText(BbsChildMore.this, "请填写内容", Toast.LENGTH_SHORT)
										.show();
							} else {

								// The progress dialog stays open until MyHandler receives what
								// code 1, -1 or -2.
								dialog.showProgressDialog();
								suname=loginSpf.getString("RoleName", "游客");
								sucontent=editText.getText().toString();
								sutime= DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date()).toString();
								// Read again here because MyHandler resets supostion to 0 after
								// each successful post.
								supostion=getIntent().getExtras().getInt("postion");
								manager.request(creatParamsHuitie(), 1);
							}
						}
					}
				}
			}
		});
		// The message view starts hidden and is hidden again whenever the editor is touched.
		// Returning false lets the touch still reach the editor.
		replyBottomTool.getMessageView().setVisibility(View.GONE);
		replyBottomTool.getEditText().setOnTouchListener(
				new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						replyBottomTool.getMessageView()
								.setVisibility(View.GONE);
						return false;
					}
				});
		title = (TextView) findViewById(R.id.tv_title);
		back = (ImageView) findViewById(R.id.btn_back);
		publish = (ImageView) findViewById(R.id.publish);
		publish.setVisibility(View.GONE);
		name = (TextView) findViewById(R.id.name);
		dengji = (TextView) findViewById(R.id.dengji);
		time = (TextView) findViewById(R.id.time);
		lou = (TextView) findViewById(R.id.lou);
		layDong = (LinearLayout) findViewById(R.id.dongLayout);
		listview = (ListviewChild) findViewById(R.id.listview);
		load = (LinearLayout) findViewById(R.id.ll_load);
		full = (TextView) findViewById(R.id.tv_full);
		click = (TextView) findViewById(R.id.tv_click);
		imageTou = (ImageView) findViewById(R.id.image_tou);
		// The floor being viewed, passed as a Serializable inside the data bundle; the header, the
		// adapter's preview rows and every request read it.
		info = (BbsHuifuInfo) getIntent().getExtras().getBundle("data")
				.getSerializable("info");
		utils = new PublicUtils(this);
		cityid = new PublicUtils(this).getCityId();
		topicid = getIntent().getExtras().getInt("id");
		// A missing or non-numeric count only logs the error and leaves count at 0; the block
		// further down then adjusts it from the preview replies.
		try {
			count = Integer.parseInt(getIntent().getExtras().getString("count"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Drops the last character of lou before parsing, e.g. "12X" becomes 12.
		louInt = Integer.parseInt(getIntent().getExtras().getString("lou")
				.substring(0,
						getIntent().getExtras().getString("lou").length() - 1));
		try {
			replyid = Integer.parseInt(getIntent().getExtras().getString(
					"replyid"));
		} catch (Exception e) {
			e.printStackTrace();
			replyid = -1;
		}
		user = getIntent().getExtras().getString("user");
		demo = getIntent().getExtras().getString("demo");
		// If the demo text names the current user or the floor author, no reply prefix is used and
		// the hint is cleared. Otherwise demo becomes the prefix and the hint asks to reply to
		// this floor.
		if (demo.contains(utils.getRoleName())
				|| demo.contains(info.getRoleName())) {
			huiCon = "";
			replyBottomTool.getEditText().setHint("");
		} else {
			huiCon = demo;
			replyBottomTool.getEditText().setHint("回复此楼");
		}
		bool = getIntent().getExtras().getString("bool");
		louname = getIntent().getExtras().getString("louname");
		supostion=getIntent().getExtras().getInt("postion");
		adapter = new MyAdapter();
		dialog = new MyProgressDialog(this, "操作进行中...");
		face = this.getResources()
				.getStringArray(R.array.default_smiley_name_child);
		loader = ImageLoader.getInstance();
		// Initialises the shared image loader on first use so that displayImage in set() can run.
		if (!loader.isInited()) {
			CcooApp.initImageLoader(getApplicationContext());
		}
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The handler field is set by its initializer before onCreate runs, so the manager is
		// bound to this activity's MyHandler.
		manager = new SocketManager2(handler);
		options = ImageLoaderTools.getImageLoaderOptions().build();
		SmileyParser.init(this, smileyTexts);
		parser = SmileyParser.getInstance();

		loginSpf = this.getSharedPreferences("loginuser", Context.MODE_PRIVATE);
		timeSpf = this.getSharedPreferences("time", Context.MODE_PRIVATE);

		// Derives the number of preview rows. E.g. count 5 gives size 2; count 2 with no second
		// preview gives count 1 and size 1; no previews at all gives 0, which hides the list and
		// shows the end label.
		if (count <= 2) {
			if (info.getInfo2() == null) {
				count = 1;
			}
			if (info.getInfo2() == null && info.getInfo1() == null) {
				count = 0;
			}
			size = count;
		} else {
			size = 2;
		}
		if (count == 0) {
			listview.setVisibility(View.GONE);
			full.setVisibility(View.VISIBLE);
			load.setVisibility(View.GONE);
		}
		listview.setAdapter(adapter);
		// Touching the list closes the bottom panels without consuming the touch, so scrolling
		// still works.
		listview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				replyBottomTool.hideAll();
				return false;
			}
		});
		set();
		// First page request; the response reaches MyHandler as what code 0.
		manager.request(creatParams(page), 0);

		title.setText("帖子回复详情");
		back.setOnClickListener(new MyClick());
		click.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page number is advanced before the request. The loading row stays visible
				// until parserResult hides it after a non-empty page.
				page++;
				manager.request(creatParams(page), 0);
				click.setVisibility(View.GONE);
				load.setVisibility(View.VISIBLE);
			}
		});
		// Opens the keyboard on the editor as soon as the screen is created, whatever bool says.
		editText.setClickable(true);
		editText.requestFocus();
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		imm.showSoftInput(editText, 0);

	}

	/**
	 * 设置
	 */
	private void set() {
		// 楼层标题
		lou.setText(info.getRtitle());
		// name
		name.setText(info.getRoleName());
		// 时间
		time.setText(info.getAddTime());
		TimeTool.setTime(time, info.getAddTime());
		// 等级
		dengji.setText("Lv." + info.getLevel());
		// The level string is parsed as an integer to pick the badge background, so a non-numeric
		// level throws a NumberFormatException here.
		dengji.setBackgroundResource(utils.getLevelBg(Integer.parseInt(info
				.getLevel())));
		// 头像地址
		loader.displayImage(info.getRoleImg(), imageTou, options);
		imageTou.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent ie = new Intent(activity, MyPageMainActivity.class);
				ie.putExtra("UID", info.getUserID());
				ie.putExtra("flag", "论坛");
				startActivity(ie);
			}
		});
		// 遍历动态集合
		for (int i = 0; i < info.getListzi().size(); i++) {
			// 内容
			View v = LayoutInflater.from(BbsChildMore.this).inflate(
					R.layout.layout_add, null);
			// listzi holds text segments and list holds image URLs, paired by index. The last
			// segment is always added as text only. E.g. 3 segments and 2 images give text+image,
			// text+image, then text.
			if (i == info.getListzi().size() - 1) {// 不需要显示图片
				TextView tv = (TextView) v.findViewById(R.id.textView);
				NetworkImageViewBbs niv = (NetworkImageViewBbs) v
						.findViewById(R.id.imageview);
				tv.setTextSize(new PublicUtils(this).getluntanTex());
				FaceTools.addBiaoqing(info.getListzi().get(i), v, tv, this,
						smileyTexts, parser);
				niv.setVisibility(View.GONE);// 不需要显示图片
				v.findViewById(R.id.zhanwei_tv).setVisibility(View.GONE);// 不需要显示底部占位图
				layDong.addView(v);
			} else {
				// Captured as final so the click handler opens the photo viewer at this image's
				// index.
				final int num = i;
				TextView tv = (TextView) v.findViewById(R.id.textView);
				NetworkImageViewBbs niv = (NetworkImageViewBbs) v
						.findViewById(R.id.imageview);
				tv.setTextSize(new PublicUtils(this).getluntanTex());
				FaceTools.addBiaoqing(info.getListzi().get(i), v, tv, this,
						smileyTexts, parser);

				// Every segment except the last gets a visible image slot. A URL is loaded only
				// when list has an entry at this index; otherwise the default image stays.
				niv.setVisibility(View.VISIBLE);// 中间图片显示为默认图片
				// 图片循环加载
				if (i < info.getList().size()) {
					client.loadImage(info.getList().get(i), niv, 0, 0);
					// 点击图片
					niv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(BbsChildMore.this,
									BbsPhotoShowActivity.class);
							intent.putExtra("num", num);
							// The whole image list is passed together with the tapped index num.
							intent.putExtra("list", (Serializable) info.getList());
							startActivity(intent);
						}
					});
				}

				// 是否含有文字
				if (TextUtils.isEmpty(info.getListzi().get(i))
						|| info.getListzi().get(i).trim().equals("")) {
					tv.setVisibility(View.GONE);// 文字隐藏
				} else {
					tv.setVisibility(View.VISIBLE);// 文字不隐藏
				}
				// The segment is added unless both its text and image are hidden. Blank text only
				// hides the text view, and the placeholder is dropped when no image shows.
				if (tv.getVisibility() == View.GONE
						&& niv.getVisibility() == View.GONE) { // 文字与图片都不存在
				} else {
					if (tv.getVisibility() == View.GONE) {// 文字不存在
						tv.setVisibility(View.GONE);
						layDong.addView(v);
					} else {
						if (niv.getVisibility() == View.GONE) {// 图片不存在
							v.findViewById(R.id.zhanwei_tv).setVisibility(
									View.GONE);
							layDong.addView(v);
						} else {
							layDong.addView(v);
						}
					}
				}
			}
		}
		// 判断是点击楼层回复还是楼层里回复
		if (bool.equals("1")) {
			// 获取焦点
			editText.setClickable(true);
			editText.requestFocus();
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.append(huiCon);
			imm.showSoftInput(editText, 0);
		}
	}

	// 获取楼层回复列表的请求参数

	private String creatParams(int page) {
		// Builds the paged reply-list request for this floor: site, topic, the floor's reply ID
		// from info parsed as an int, and the page with a fixed size of 10.
		// Parameter.createnewsParam wraps it under the list method name.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("topicID", topicid);
			jo.put("replyID", Integer.parseInt(info.getReplyID()));
			jo.put("curPage", page);
			jo.put("pageSize", pagesize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam(
				"PHSocket_GetBBSTopicReplyToReplyList", jo);

	}

	// 发表回帖

	private String creatParamsHuitie() {
		// Builds the post request from the logged-in user's stored values and the editor's trimmed
		// text, which still includes any reply prefix.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("userName", loginSpf.getString("UserName", ""));
			jo.put("usiteID", loginSpf.getString("uSiteID", ""));
			jo.put("roleName", loginSpf.getString("RoleName", ""));
			jo.put("IP", CcooApp.ip);
			jo.put("topicID", topicid);
			jo.put("content", editText.getText().toString().trim());
			// The server time saved after the previous successful post, with a fixed fallback when
			// none has been stored.
			jo.put("lastTime", timeSpf.getString("time", "2014-02-10 11:54:01"));
			jo.put("images", "");
			// Floor number, replied user and reply ID come from the launching intent; replyID is
			// -1 when that extra was unusable.
			jo.put("replyUserLou", louInt);
			jo.put("replyUser", user);
			jo.put("replyID", replyid);
			jo.put("isMobile", 2);
			// Also prepares the entry to show after a successful post, labelled "just now" instead
			// of a server timestamp. It is built before the request goes out and read by
			// MyHandler's what code 1.
			tmpBbsChildInfo = new BbsChildInfo(
					replyid + "",
					loginSpf.getString("UserName", ""),
					loginSpf.getString("RoleName", ""),
					"刚刚",
					editText.getText().toString().trim(),
					Integer.parseInt(utils.getUserID()));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = Parameter.createnewsParam("PHSocket_SetTopicInfoReply", jo);

		return s;

	}

	/**
	 * 解析数据
	 * 
	 */
	private void parserResult(String result) {
		// Appends one BbsChildInfo per ServerInfo element to data, with ReplyMemo passed through
		// BbsZhengZeTool.TurnString first. A null result, a JSON error or an empty array leaves
		// data and the footer unchanged, so the loading row stays visible.
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.optString("ServerInfo") != null) {
					JSONArray newsarray = newsobject.optJSONArray("ServerInfo");
					if (newsarray != null && newsarray.length() > 0) {
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray.getJSONObject(i);
							String ReplyID = specialinfo.optString("ReplyID");
							String UserName = specialinfo
									.optString("UserName");
							String RoleName = specialinfo
									.optString("RoleName");
							String AddTime = specialinfo.optString("AddTime");
							String ReplyMemo = BbsZhengZeTool
									.TurnString(specialinfo
											.optString("ReplyMemo"));
							int userID = specialinfo.optInt("UserID");
							BbsChildInfo info = new BbsChildInfo(ReplyID,
									UserName, RoleName, AddTime, ReplyMemo,
									userID);
							data.add(info);
						}
						// count drops by the page size after each page. E.g. count 23 shows "13
						// more", then "3 more", and the third page shows the end label instead.
						if (count > 10) {
							count = count - 10;
							click.setVisibility(View.VISIBLE);
							click.setText("点击查看更多" + count + "条回复");
						} else {
							full.setVisibility(View.VISIBLE);
						}
						load.setVisibility(View.GONE);

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		LogUtils.showErrorLog(getClass(), "---data.size---" + data.size());
	}

	/**
	 * Renders each reply as one styled line. Rows 0 and 1 prefer the preview replies carried in
	 * info; later rows always come from data.
	 */
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Falls back to size while no page has loaded, so the preview rows appear immediately.
			int i = 0;
			if (data.size() != 0) {
				i = data.size();
			} else {
				i = size;
			}
			return i;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;

			// Each row view is inflated once and reused through the ViewHolder kept in the view's
			// tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(BbsChildMore.this).inflate(
						R.layout.item_bbs_child, null);
				holder.huifu = (TextView) convertView.findViewById(R.id.huifu);
				holder.huifu_zhanwei = (TextView) convertView
						.findViewById(R.id.huifu_zhanwei);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// When info has a preview for this row, that preview is shown even after data has
			// loaded; otherwise the loaded entry at the same index is used.
			if (position == 0) {
				if (info.getInfo1() == null) {

					String name = data.get(position).getRoleName();
					String infos = ":" + data.get(position).getReplyMemo() + " ";
					String date = TimeTool.getTime(data.get(position)
							.getAddTime());

					// JTools.ArrayMethod1 rewrites the memo before the spans are measured, so span
					// bounds follow the rewritten length. E.g. name "ab", infos ":hi " and date
					// "1h" give name [0,2), memo [2,6) and date [6,8).
					infos = JTools.ArrayMethod1(infos, smileyTexts);
					SpannableString styledText = new SpannableString(name
							+ infos + date);
					styledText.setSpan(new TextAppearanceSpan(
							getApplicationContext(), R.style.reply_namestyle),
							0, name.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					styledText.setSpan(new TextAppearanceSpan(
							getApplicationContext(), R.style.reply_infostyle),
							name.length(), name.length() + infos.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					styledText.setSpan(new TextAppearanceSpan(
							getApplicationContext(), R.style.reply_datestyle),
							name.length() + infos.length(), name.length()
									+ infos.length() + date.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Smiley spans are added on top of the three style spans before the text is
					// set.
					holder.huifu.setText(
							parser.addSmileySpans(styledText, false),
							BufferType.SPANNABLE);
					// The placeholder view repeats the name, and the profile click is attached to
					// it.
					holder.huifu_zhanwei.setText(name);

				} else {

					String name = info.getInfo1().getRoleName();
					String infos = ":" + info.getInfo1().getReplyMemo() + " ";
					String date = TimeTool.getTime(info.getInfo1()
							.getAddTime());

					infos = JTools.ArrayMethod1(infos, smileyTexts);
					SpannableString styledText = new SpannableString(name
							+ infos + date);
					styledText.setSpan(new TextAppearanceSpan(
							getApplicationContext(), R.style.reply_namestyle),
							0, name.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					styledText.setSpan(new TextAppearanceSpan(
							getApplicationContext(), R.style.reply_infostyle),
							name.length(), name.length() + infos.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					styledText.setSpan(new TextAppearanceSpan(
							getApplicationContext(), R.style.reply_datestyle),
							name.length() + infos.length(), name.length()
									+ infos.length() + date.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.huifu.setText(
							parser.addSmileySpans(styledText, false),
							BufferType.SPANNABLE);
					holder.huifu_zhanwei.setText(name);

				}
			} else if (position == 1) {
				if (info.getInfo2() == null) {

					String name = data.get(position).getRoleName();
					String infos = ":" + data.get(position).getReplyMemo() + " ";
					String date = TimeTool.getTime(data.get(position)
							.getAddTime());

					infos = JTools.ArrayMethod1(infos, smileyTexts);
					SpannableString styledText = new SpannableString(name
							+ infos + date);
					styledText.setSpan(new TextAppearanceSpan(
							getApplicationContext(), R.style.reply_namestyle),
							0, name.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					styledText.setSpan(new TextAppearanceSpan(
							getApplicationContext(), R.style.reply_infostyle),
							name.length(), name.length() + infos.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					styledText.setSpan(new TextAppearanceSpan(
							getApplicationContext(), R.style.reply_datestyle),
							name.length() + infos.length(), name.length()
									+ infos.length() + date.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.huifu.setText(
							parser.addSmileySpans(styledText, false),
							BufferType.SPANNABLE);
					holder.huifu_zhanwei.setText(name);

				} else {

					String name = info.getInfo2().getRoleName();
					String infos = ":" + info.getInfo2().getReplyMemo() + " ";
					String date = TimeTool.getTime(info.getInfo2()
							.getAddTime());

					infos = JTools.ArrayMethod1(infos, smileyTexts);
					SpannableString styledText = new SpannableString(name
							+ infos + date);
					styledText.setSpan(new TextAppearanceSpan(
							getApplicationContext(), R.style.reply_namestyle),
							0, name.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					styledText.setSpan(new TextAppearanceSpan(
							getApplicationContext(), R.style.reply_infostyle),
							name.length(), name.length() + infos.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					styledText.setSpan(new TextAppearanceSpan(
							getApplicationContext(), R.style.reply_datestyle),
							name.length() + infos.length(), name.length()
									+ infos.length() + date.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.huifu.setText(
							parser.addSmileySpans(styledText, false),
							BufferType.SPANNABLE);
					holder.huifu_zhanwei.setText(name);

				}

			} else {
				// 回复
				String name = data.get(position).getRoleName();
				String info = ":" + data.get(position).getReplyMemo() + " ";
				String date = TimeTool.getTime(data.get(position)
						.getAddTime());

				info = JTools.ArrayMethod1(info, smileyTexts);
				SpannableString styledText = new SpannableString(name + info
						+ date);
				styledText.setSpan(new TextAppearanceSpan(
						getApplicationContext(), R.style.reply_namestyle), 0,
						name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				styledText.setSpan(new TextAppearanceSpan(
						getApplicationContext(), R.style.reply_infostyle),
						name.length(), name.length() + info.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				styledText.setSpan(new TextAppearanceSpan(
						getApplicationContext(), R.style.reply_datestyle),
						name.length() + info.length(),
						name.length() + info.length() + date.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.huifu.setText(parser.addSmileySpans(styledText, false),
						BufferType.SPANNABLE);
				holder.huifu_zhanwei.setText(name);

			}
			// Tapping the text starts a reply to the entry that shown(position) resolves to;
			// tapping the name opens that user's page.
			holder.huifu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clickContent(shown(position));
				}
			});
			holder.huifu_zhanwei.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent ie = new Intent(activity, MyPageMainActivity.class);
					ie.putExtra("UID", shown(position).getUserID());
					ie.putExtra("flag", "论坛");
					startActivity(ie);
				}
			});

			return convertView;
		}

		// Before the first page arrives, rows 0 and 1 show the previews info1 and info2.
		private BbsChildInfo shown(int position) {
			return position < data.size() ? data.get(position) : position == 0 ? info.getInfo1() : info.getInfo2();
		}

		class ViewHolder { 
			TextView huifu, huifu_zhanwei;
		}
	}

	/**
	 * 点击内容事件
	 */
	private void clickContent(BbsChildInfo bean) {
		// Replies to oneself or to the floor author get no prefix; anyone else gets a reply prefix
		// with their role name.
		if (bean.getRoleName().equals(utils.getRoleName())
				|| info.getRoleName().equals(bean.getRoleName())) {
			huiCon = "";
		} else {
			huiCon = "回复  " + bean.getRoleName() + ":";
		}

		// Only text other than spaces counts as an edit worth confirming. Confirming replaces the
		// editor contents with the new prefix; cancelling keeps the old text, though huiCon has
		// already been updated either way.
		if (editText.getText().toString().replace(" ", "").length() > 0) {
			new AlertDialog.Builder(BbsChildMore.this)
					.setTitle("提示")
					.setMessage("是否放弃原有编辑")
					.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 显示系统输入法
									editText.requestFocus();
									editText.setFocusable(true);
									editText.setFocusableInTouchMode(true);
									imm.showSoftInput(editText, 0);
									editText.setText("");
									editText.append(huiCon);

								}
							})
					.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
		} else {
			// 显示系统输入法
			editText.requestFocus();
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			imm.showSoftInput(editText, 0);

			editText.setText("");
			editText.append(huiCon);
		}
	}

	/**
	 * Only the back button uses this listener; tapping it closes the screen.
	 */
	private class MyClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private static class MyHandler extends Handler {
		WeakReference<BbsChildMore> ref;

		public MyHandler(BbsChildMore fragment) {
			ref = new WeakReference<BbsChildMore>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			BbsChildMore fragment = ref.get();
			if (fragment != null) {
				switch (msg.what) {
				case 0:
					String result = (String) msg.obj;
					fragment.parserResult(result);
					// Entries added after a post are removed once a page arrives, so they are not
					// kept beside the entries from the server page.
					for (BbsChildInfo b : fragment.tmpList) {
						fragment.data.remove(b);
					}
					fragment.tmpList.clear();
					fragment.adapter.notifyDataSetChanged();
					break;
				case 1:
					String result3 = (String) msg.obj;
					// 解析结果
					String state = null;
					try {
						// Success is read from MessageList.message. The server's NowTime is stored
						// only on success and is later sent as lastTime.
						JSONObject jsonObject = new JSONObject(result3);
						state = jsonObject.getJSONObject("MessageList")
								.getString("message");
						if (state.equals("回帖成功")) {
							// 显示列表
							fragment.listview.setVisibility(View.VISIBLE);
							// 写入当前服务器时间
							Editor editor = fragment.timeSpf.edit();
							editor.putString(
									"time",
									jsonObject.getJSONObject("ServerInfo")
											.getString("NowTime"));
							editor.commit();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Compared this way because state stays null when the JSON could not be read.
					if ("回帖成功".equals(state)) {
						Toast.makeText(fragment, state, Toast.LENGTH_LONG)
								.show();
						// 关闭系统输入法
						fragment.imm.hideSoftInputFromWindow(
								fragment.editText.getWindowToken(), 0);
						// 清空文本
						fragment.huiCon = "";
						fragment.editText.setText("");
						fragment.replyBottomTool.hideAll();
						// The posted entry is appended only when no "more" button is showing, i.e.
						// when the list is already at its end, so it never appears ahead of
						// replies not yet fetched.
						if (fragment.click.getVisibility() == View.VISIBLE) {
						} else {
							fragment.data.add(fragment.tmpBbsChildInfo);
							fragment.tmpList.add(fragment.tmpBbsChildInfo);
							fragment.adapter.notifyDataSetChanged();
						}
						// Passes the snapshot taken at submit time and the poster's user ID to
						// BbsTieInformation, then clears the snapshot.
						BbsTieInformation.setInfo(fragment.suname,
								fragment.sucontent, fragment.sutime,fragment.supostion,fragment.tmpBbsChildInfo.getUserID());
						fragment.suname=null;
						fragment.sucontent=null;
						fragment.sutime=null;
						fragment.supostion=0;
					} else {
						Toast.makeText(fragment, state, Toast.LENGTH_LONG)
								.show();
					}
					// The progress dialog is closed after every post result, success or not.
					fragment.dialog.closeProgressDialog();

					break;
				// Replaces the whole list with the parsed result instead of appending to it.
				case 2:
					String result2 = (String) msg.obj;
					fragment.data.clear();
					fragment.parserResult(result2);
					fragment.adapter.notifyDataSetChanged();
					break;
				// -1 and -2 are the network failure codes; both show a message and close any open
				// progress dialog.
				case -1:
					Toast.makeText(fragment, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT)
							.show();
					fragment.dialog.closeProgressDialog();
					break;
				case -2:
					Toast.makeText(fragment, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT)
							.show();
					fragment.dialog.closeProgressDialog();
					break;
				}
			}
		}

	}

	/**
	 * Created by the field initializer before onCreate runs, so it exists when the manager is
	 * constructed.
	 */
	private MyHandler handler = new MyHandler(this);

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Clearing queued messages stops results from being handled after destroy.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		// The smiley parser is a shared instance set up in onCreate and released here.
		SmileyParser.delInstance();
		smileyTexts = null;
		super.onDestroy();
	}

	/**
	 * Shows the first animated smiley found in content, scanning smileyTexts from index 188 on.
	 * The part of its name before the first dot gives an asset .gif, which is loaded into a new
	 * WebView appended to v; v must be a LinearLayout. That token is removed from the text, and
	 * the rest gets smiley spans, or the text view is hidden if nothing remains.
	 */
	private void addBiaoqing(String content, View v, TextView t) {
		WebView webView = new WebView(BbsChildMore.this);
		webView.setEnabled(false);
		boolean flag = false;
		for (int i = 188; i < smileyTexts.length; i++) {
			if (content.contains(smileyTexts[i])) {
				String p = smileyTexts[i].split("\\.")[0];
				String gifPath = "file:///android_asset/" + p + ".gif";
				webView.setVisibility(View.VISIBLE);
				webView.loadUrl(gifPath);
				flag = true;
				content = content.replace(smileyTexts[i], "");
				break;
			}
		}
		if (flag) {
			((LinearLayout) v).addView(webView);
		}
		if (content.equals("")) {
			t.setVisibility(View.GONE);
		} else {
			t.setVisibility(View.VISIBLE);
			t.setText(parser.addSmileySpans(content, true),
					TextView.BufferType.SPANNABLE);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The bottom bar is notified on every resume, including the first one after onCreate.
		replyBottomTool.setCurrent();
	}
	/**
	 * Entry for the reply being posted; built in creatParamsHuitie and added to the list on
	 * success.
	 */
	private BbsChildInfo tmpBbsChildInfo;
	/**
	 * Entries added to data locally rather than from a server page; MyHandler removes them when
	 * the next page arrives.
	 */
	private List<BbsChildInfo> tmpList = new ArrayList<BbsChildInfo>();
	@Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        boolean consume;
        // 表情面板打开时点击其外部区域则收起面板，不再分发该事件
        if (replyBottomTool.isBiaoqingLayoutVisible()
                && !PointTools.isInChangeImageZone(bottomReplyLayout, (int) event.getX(), (int) event.getY()))
        {
            replyBottomTool.hideAll();
            consume = false;
        }
        else
        {
            // Normal dispatch also reaches the list's touch listener, which hides the panels too.
            consume = super.dispatchTouchEvent(event);
        }
        return consume;
      }
}
