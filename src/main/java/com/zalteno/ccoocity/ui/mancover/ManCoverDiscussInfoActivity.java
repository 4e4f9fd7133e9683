/*
 * Shows one comment on a cover post with its nested replies, and lets the user reply to the
 * comment or to one of the repliers. onCreate builds helpers, views and network callbacks, then
 * reads the comment bean from the intent. The bean's own reply list seeds the list, cut to 20, and
 * further pages are fetched when the list is scrolled to its end. Posting goes through
 * discussCreatParams and sendHandler, which raise the bean's reply count and, once every reply is
 * loaded, append the new reply locally. On back, the updated bean is returned to the caller with
 * result code 2.
 */
package com.zalteno.ccoocity.ui.mancover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.SmileyParser;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.ui.news.NewsInfoActivity;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ReplyBottomTool;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论详情
 */
public class ManCoverDiscussInfoActivity extends BaseActivity implements
        View.OnClickListener {


	/**
	 * Rows are the comment header at position 0 plus one reply per entry of data; the adapter
	 * reads data directly, so changes need notifyDataSetChanged.
	 */
	private ListView lv;
	private HttpParamsTool.PostHandler lvhandler;
	/**
	 * Replaced by the bean's own list in initBeanInfo, so adds and removes act on that list; set
	 * to null in onDestroy.
	 */
	private List<CoverBean> data = new ArrayList<CoverBean>();

	private ListviewTool listTool1;
	private LayoutInflater inflater;
	private MyAdapter adapter;

	private MyMore1 myMore1;
	/**
	 * True while no page request is in flight; the scroll listener starts a request only when this
	 * is true, and lvhandler's onFinish sets it back.
	 */
	private boolean flag1 = true;
	/**
	 * Marks the running request as a load-more, so onFailure knows to remove the footer and roll
	 * back the page number.
	 */
	private boolean flagMore1 = false;
	/**
	 * Next page to request. Starts at 2 because the first replies come with the bean, not from the
	 * server.
	 */
	private int page1 = 2;
	/**
	 * Copy of page1 taken before a load-more raises it, restored by onFailure so the same page is
	 * asked for again.
	 */
	private int pageFlag1 = 2;
	/**
	 * Set once no more pages are expected: the bean came with 20 or fewer replies, a page held
	 * fewer than 10 items, or a page failed to parse. It stops further scroll loads and allows the
	 * local append after posting.
	 */
	private boolean isAll1 = false;
	private boolean isAllFlag1 = false;

	private Context context;
	private MyProgressDialog dialog;
	private ImageFetcher imageFetcher;
	/**
	 * Second fetcher, used only for medal icons; unlike imageFetcher, no loading image is set on
	 * it.
	 */
	private ImageFetcher imageFetcher2;
	private TextView backText, titleText, haveText, numText, replyBottomSubmit,
			positionText;
	private PublicUtils utils;
	private String[] smileyTexts;
	private SmileyParser parser;
	private RelativeLayout redRelay;
	private EditText replyEdit;
	private LinearLayout bottomReplyLayout;
	private InputMethodManager imm;
	private ReplyBottomTool replyBottomTool;
	// 传递过来的评论bean
	private CoverBean bean;
	// 帖子评论ID
	private String coverId = "";
	// 发表ID
	private String replyIDFlag = "", toUserIdFlag = "";
	// 发表评论的回调
	private HttpParamsTool.PostHandler sendHandler;
	// 登录返回后刷新列表
	private boolean startRefresh = false;
	// 界面已销毁
	private boolean destroyed = false;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The call order below matters: initTool fills smileyTexts, which initView passes to
		// SmileyParser and ReplyBottomTool; initView creates listTool1, adapter and replyEdit,
		// which initBeanInfo uses.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycover_infomain_layout);

		initTool();
		initView();
		initHandler();
		initBeanInfo();

	}


	@Override
	protected void onStart() {
		super.onStart();
		// positionText is assigned in initBeanInfo, which onCreate runs before onStart.
		positionText.setText(CcooApp.address);

		// Set when a click sent the user to the login screen; once they come back logged in, the
		// list is redrawn a single time.
		if (startRefresh && utils.isLogin()) {
			adapter.notifyDataSetChanged();
			startRefresh = false;
		}

	}


	@Override
	protected void onResume() {
		super.onResume();
		replyBottomTool.setCurrent();
	}

	public void initTool() {
		context = this;
		utils = new PublicUtils(context);
		smileyTexts = context.getResources().getStringArray(
				R.array.default_smiley_name);
		imageFetcher = utils.getFetcher();

		imageFetcher.setLoadingImage(R.drawable.bg_loading);

		imageFetcher2 = new PublicUtils(context).getFetcher();
		// 对话框
		dialog = new MyProgressDialog(this);
	}

	public void initBeanInfo() {

		// The caller must pass a serializable CoverBean under "bean"; with no extras or no bean,
		// the lines below throw.
		bean = (CoverBean) getIntent().getExtras().getSerializable("bean");

		data = bean.getList();

		coverId = getIntent().getStringExtra("coverId");

		replyIDFlag = bean.getId();
		toUserIdFlag = bean.getUserID();


		// The list keeps at most 20 replies. With 21 or more, entries 20 and up are removed from
		// the end backwards so indexes stay valid; for example 23 entries lose indexes 22, 21 and
		// 20, and paging stays on. With 20 or fewer, paging is switched off.
		if (data.size() <= 20) {
			isAll1 = true;
			listTool1.MyChangeFootView();
		} else {
			// 只保留前20条
			for (int i = data.size() - 1; i >= 20; i--) {
				data.remove(i);
			}
		}
		lv.setAdapter(adapter);

		// Optional extras that point the reply at a given user: both must be non-empty. The "回复
		// nick：" prefix is left out when that user is the logged-in one.
		if (getIntent().getStringExtra("useridflag") != null
				&& !getIntent().getStringExtra("useridflag").equals("")
				&& getIntent().getStringExtra("nickflag") != null
				&& !getIntent().getStringExtra("nickflag").equals("")) {

			toUserIdFlag = getIntent().getStringExtra("useridflag");

			if (!getIntent().getStringExtra("useridflag").equals(
					utils.getUserID())) {
				replyEdit.setText("回复 "
						+ getIntent().getStringExtra("nickflag") + "：");
			}

		}

		findViewById(R.id.location_layout).setVisibility(View.GONE);// 隐藏地理位置按钮
		positionText = (TextView) findViewById(R.id.location_text);
		replyEdit.setClickable(true);
		redRelay.setVisibility(View.GONE);
		haveText.setVisibility(View.GONE);
		replyEdit.setHint("");
		replyEdit.requestFocus();

		// Puts the cursor after any prefilled text so typing continues after it.
		replyEdit.setSelection(replyEdit.getText().toString().length());
		replyEdit.setFocusableInTouchMode(true);

		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(replyEdit, 0);
	}

	public void initView() {
		bottomReplyLayout = (LinearLayout) findViewById(R.id.bottom);

		// Must run after initTool, since smileyTexts is null before it.
		SmileyParser.init(this, smileyTexts);
		parser = SmileyParser.getInstance();

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		replyBottomTool = new ReplyBottomTool(this, smileyTexts);
		replyBottomTool.set(bottomReplyLayout);
		replyBottomTool.setTypeLou();

		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("评论详情");

		lv = (ListView) findViewById(R.id.listview);
		myMore1 = new MyMore1();

		listTool1 = new ListviewTool(lv, context);
		// Sets the list footer before any data is bound; initBeanInfo switches it with
		// MyChangeFootView once all replies are loaded.
		listTool1.MyChangeFootView2();

		inflater = LayoutInflater.from(context);
		adapter = new MyAdapter();
		lv.setOnScrollListener(myMore1);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		replyEdit = (EditText) findViewById(R.id.reply_bottom_edittext);
		redRelay = (RelativeLayout) findViewById(R.id.red_relay);
		redRelay.setVisibility(View.GONE);
		haveText = (TextView) findViewById(R.id.have_text);
		haveText.setVisibility(View.GONE);
		numText = (TextView) findViewById(R.id.num_text1);
		replyBottomSubmit = (TextView) findViewById(R.id.reply_bottom_submit);
		replyBottomSubmit.setOnClickListener(this);
	}

	public void initHandler() {

		// Handles the reply pages requested by MyMore1. Each callback returns early once the
		// activity is destroyed, because onDestroy clears the list, adapter and list tool they
		// touch.
		lvhandler = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("log", content);
				if (destroyed) {
					return;
				}
				lvSetListData(content);
			}

			@Override
			public void onFailure(Throwable error) {
				if (destroyed) {
					return;
				}
				CustomToast.showToastError1(context);
				if (flagMore1) {
					listTool1.removeFootView();

					// Rolls the page number back to its value before the failed load, so the next
					// scroll asks for the same page.
					page1 = pageFlag1;
					flagMore1 = false;
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success or failure, so scrolling can start another load.
				flag1 = true;

				Log.i("完成", "請求完畢");
			}

		};

		// Handles the reply post. Server code "1000" means success; any other code shows the
		// server's message.
		sendHandler = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("log", content);
				if (destroyed) {
					return;
				}
				try {

					JSONObject jsonMain = new JSONObject(content);
					JSONObject serverJson = new JSONObject(
							jsonMain.getString("MessageList"));
					if (serverJson.getString("code").equals("1000")) {

						// 增加评论
						bean.setReplyCount(""
								+ (Integer.parseInt(bean.getReplyCount()) + 1));
						utils.setMessageShow(content, "评论成功");
						replyBottomTool.hideAll();

						// A local row is added only when every reply is already loaded, so it
						// lands after the last one. Otherwise only the count changes and the edit
						// text is kept. The local bean here shadows the field bean.
						if (isAll1) {
							CoverBean bean = new CoverBean();
							bean.setUserID(utils.getUserID());
							bean.setNick(utils.getRoleName());

							// Reads the edit text again after the post returns, so it must not be
							// cleared before this point.
							bean.setContent(replyEdit.getText().toString()
									.trim());
							bean.setLastTime(TimeTool.getTime(Tools
									.dateFormat((new Date()).getTime())));
							data.add(bean);

							adapter.notifyDataSetChanged();
							replyEdit.setText("");
						}

					} else {
						CustomToast.showToast(context,
								serverJson.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.showToastError2(context);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.i("失败", "失败" + error);
				if (destroyed) {
					return;
				}
				CustomToast.showToastError1(context);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (!destroyed) {
					// The dialog is dismissed only while the activity lives; it is shown in
					// onClick before the post.
					dialog.dismiss();
				}

				Log.i("完成", "請求完畢");
			}

		};

	}

	// 带参的访问
	private String lvCreateParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			// replyIDFlag, the comment id, must hold a decimal integer or parseInt throws.
			jo.put("ID", Integer.parseInt(replyIDFlag));
			jo.put("curPage", page1);
			// A page of 10; lvSetListData treats fewer than 10 results as the last page.
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetCoverReplyLZLList",
				jo);
		return params;
	}

	private void lvSetListData(String jsonStr) {

		// Expected shape: ServerInfo, then CoverPhotoDetailsInfo (an object), then
		// CoverPhotoDetailsInfo again (an array of reply objects with Content, nick, lastTime and
		// userID). Each is read as a string and parsed again.
		if (jsonStr != null && !jsonStr.equals("")) {
			int newDateSize = 0;
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverJson = new JSONObject(
						jsonMain.getString("ServerInfo"));
				JSONObject coverPhotoJson = new JSONObject(
						serverJson.getString("CoverPhotoDetailsInfo"));
				JSONArray serverJsonArray = new JSONArray(
						coverPhotoJson.get("CoverPhotoDetailsInfo").toString());

				for (int i = 0; i < serverJsonArray.length(); i++) {

					// A missing key in any item throws, ends paging in the catch below, and keeps
					// the items added before it.
					JSONObject json = serverJsonArray.optJSONObject(i);
					CoverBean bean = new CoverBean();
					bean.setContent(json.get("Content").toString());
					bean.setNick(json.get("nick").toString());
					bean.setLastTime(json.get("lastTime").toString());
					bean.setUserID(json.get("userID").toString());
					data.add(bean);
					newDateSize++;

				}

				// For example 7 new items mean the last page, so the footer changes and scrolling
				// stops loading; exactly 10 keeps paging on.
				if (newDateSize < 10) {
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				adapter.notifyDataSetChanged();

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

	private String discussCreatParams() {
		JSONObject jo = new JSONObject();
		try {

			// ParentID is the comment being replied to and touserid is the chosen target user; it
			// starts as the comment author and changes when a reply row or the comment's reply
			// icon is tapped.
			jo.put("ParentID", Integer.parseInt(replyIDFlag));
			
			
			jo.put("siteID", utils.getCityId());
			// coverId comes from the "coverId" intent extra and must be numeric, like the
			// logged-in user id.
			jo.put("CoverId", Integer.parseInt(coverId));

			jo.put("Content", replyEdit.getText().toString().trim());

			jo.put("touserid", toUserIdFlag);
			jo.put("userID", Integer.parseInt(utils.getUserID()));

			// 图片
			jo.put("image", "");
			// 地点名称
			jo.put("MapName", CcooApp.address);
			// 地点 格式：经度,纬度
			jo.put("MapPoint", CcooApp.lon + "," + CcooApp.lat);


		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetCoverReplyAdd", jo);
		return params;
	}

	// 根据name设定样式
	public SpannableString styleText(String name, String info, String date) {
		// Span offsets use the length of the converted text s, not of info, so the three parts
		// stay adjacent. With name length 3, s length 3 and date length 4, the spans cover 0–3,
		// 3–6 and 6–10.
		String s = JTools.ArrayMethod1(info, smileyTexts);
		SpannableString styledText = new SpannableString(name + s + date);
		styledText.setSpan(
				new TextAppearanceSpan(context, R.style.reply_namestyle), 0,
				name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new TextAppearanceSpan(context,
				R.style.reply_infostyle), name.length(),
				name.length() + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new TextAppearanceSpan(context,
				R.style.reply_datestyle), name.length() + s.length(),
				name.length() + s.length() + date.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return styledText;
	}

	// 返回方法，返回源视图
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = false;
		// Back is consumed here and not passed to super, so the caller always gets result code 2
		// with the bean, whose reply count may have grown. The intent only carries the result and
		// is not started.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intent = new Intent(context, NewsInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			intent.putExtras(bundle);
			setResult(2, intent);
			this.finish();
			r = true;
		} else {
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back_text:
			intent = new Intent(context, NewsInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			intent.putExtras(bundle);
			setResult(2, intent);
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);

			// Hides the keyboard before finishing, because initBeanInfo opened it on start.
			imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);

			this.finish();
			break;
		case R.id.reply_bottom_submit:
			if (utils.isLogin()) {

				// 判断条件
				if (replyEdit.getText().toString().trim().equals("")) {
					CustomToast.showToast(context,"内容不能为空~");
				} else if (replyEdit.getText().toString().trim().length() > 1000) {
					CustomToast.showToast(context,"内容过长不超过1000");
				} else {
					if (Integer.parseInt(utils.getuSiteID()) == utils
							.getCityId()) {
						dialog.show();
						HttpParamsTool.Post(discussCreatParams(), sendHandler,
								getApplicationContext());
					} else {
						// 非本站点用户屏蔽可进入,不可操作
						CustomToast.showToast(context,"非本站点用户，禁止操作");
					}
				}
			} else {
				Intent intentLogin = new Intent(context, UsernameLogin.class);
				context.startActivity(intentLogin);
				startRefresh = true;
			}
			break;
		// Both header views open the comment author's page; a non-numeric user id is caught and
		// shows an id error toast.
		case R.id.head_image:
		case R.id.name_text:
			if (utils.isLogin()) {
				try {
					intent = new Intent(context, MyPageMainActivity.class);
					intent.putExtra("UID", Integer.parseInt(bean.getUserID()));
					intent.putExtra("flag", "帅男");
					context.startActivity(intent);
				} catch (Exception e) {
					CustomToast.showToastUserIdError(context);				}
			} else {
				Intent intentLogin = new Intent(context, UsernameLogin.class);
				context.startActivity(intentLogin);
				startRefresh = true;
			}
			break;
		case R.id.listdiscuss_image:

			if (utils.isLogin()) {
				// Tapping the reply icon on the header retargets the reply at the comment author
				// and clears any "回复 nick：" prefix.
				toUserIdFlag = bean.getUserID();

				redRelay.setVisibility(View.GONE);
				haveText.setVisibility(View.GONE);
				replyEdit.setHint("");
				replyEdit.setText("");
				replyEdit.requestFocus();
				replyEdit.setSelection(replyEdit.getText().toString().length());

				InputMethodManager imm2 = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.showSoftInput(replyEdit, 0);
			} else {
				Intent intentLogin = new Intent(context, UsernameLogin.class);
				context.startActivity(intentLogin);
				startRefresh = true;
			}
			break;

		default:
			break;
		}
	}


	@Override
	protected void onDestroy() {

		// Removes the parser instance that initView got from SmileyParser.init.
		SmileyParser.delInstance();
		// Set first so callbacks that arrive later return before using the fields cleared below.
		destroyed = true;
		sendHandler = null;
		lvhandler = null;
		lv = null;
		lvhandler = null;
		data = null;
		myMore1 = null;
		listTool1 = null;

		adapter = null;
		sendHandler = null;

		bottomReplyLayout = null;
		replyBottomTool = null;
		parser = null;
		imm = null;
		smileyTexts = null;

		super.onDestroy();
	}

	private class MyMore1 implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loads only while more pages may exist and no request is running. The footer is added
			// whenever scrolling stops, but the request starts only when the last row is visible.
			if (!isAll1 && flag1) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

					listTool1.addFootView();

					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						flag1 = false;
						flagMore1 = true;

						pageFlag1 = page1;
						// page1 is not raised while data is empty, so that case asks again for the
						// same page.
						if (data.size() != 0) {

							page1++;
						}
						HttpParamsTool.Post(lvCreateParams(), lvhandler,
								getApplicationContext());

					}
				}
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	}

	/**
	 * Holds one row's views so recycled rows skip findViewById; every branch in getView sets
	 * visibility again, because a recycled row keeps the state of its last use.
	 */
	static class ViewHolder {
		RelativeLayout topRelay, replyRelay;

		View midView, bottomView;

		ImageView headImage, flagImage, medalImage1, medalImage2, medalImage3,

		listDiscussImage;

		TextView nameText, levelText, listDateText, listAddressText, infoText, replyName, replyText;

		public WebView wv_gif;


	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 1 when there are no replies, so the header row for the comment itself still
			// shows.
			return data.size() != 0 ? data.size() : 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			final ViewHolder h;
			if (convertView != null) {
				view = convertView;

				h = (ViewHolder) view.getTag();

			} else {
				view = inflater.inflate(R.layout.cover_discuss_info_item, null);
				h = new ViewHolder();

				h.topRelay = (RelativeLayout) view.findViewById(R.id.top_relay);

				h.replyRelay = (RelativeLayout) view
						.findViewById(R.id.reply_relay);

				h.midView = view.findViewById(R.id.mid_view);
				h.bottomView = view.findViewById(R.id.bottom_view);

				h.headImage = (ImageView) view.findViewById(R.id.head_image);
				h.flagImage = (ImageView) view.findViewById(R.id.flag_image);
				h.nameText = (TextView) view.findViewById(R.id.name_text);
				h.levelText = (TextView) view.findViewById(R.id.level_text);
				h.medalImage1 = (ImageView) view.findViewById(R.id.medal_image1);
				h.medalImage2 = (ImageView) view.findViewById(R.id.medal_image2);
				h.medalImage3 = (ImageView) view.findViewById(R.id.medal_image3);
				h.listDateText = (TextView) view.findViewById(R.id.listdate_text);
				h.listAddressText = (TextView) view
						.findViewById(R.id.listaddress_text);
				h.listDiscussImage = (ImageView) view
						.findViewById(R.id.listdiscuss_image);

				h.infoText = (TextView) view.findViewById(R.id.info_text);
				h.wv_gif = (WebView) view.findViewById(R.id.list_webview);
				h.wv_gif.setVerticalScrollBarEnabled(false); // 不显示垂直滚动条
				h.wv_gif.setHorizontalScrollBarEnabled(false);// 不显示水平滚动条

				h.replyName = (TextView) view.findViewById(R.id.reply_name);
				h.replyText = (TextView) view.findViewById(R.id.reply_text);


				view.setTag(h);
			}

			// Row 0 shows the comment header from bean and, below it, the first reply (data index
			// 0). Other rows show only their reply; the bottom divider appears on the last row.
			if (position == 0) {
				h.topRelay.setVisibility(View.VISIBLE);

				if (data.size() != 0) {
					h.midView.setVisibility(View.VISIBLE);
					h.replyRelay.setVisibility(View.VISIBLE);
					if (data.size() == 1) {
						// With exactly one reply, row 0 is also the last row, so it shows the
						// bottom view.
						h.bottomView.setVisibility(View.VISIBLE);
					} else {
						h.bottomView.setVisibility(View.GONE);
					}

				} else {
					h.midView.setVisibility(View.GONE);
					h.replyRelay.setVisibility(View.GONE);
					h.bottomView.setVisibility(View.VISIBLE);
				}


				imageFetcher.loadImage(bean.getUserface(), h.headImage);
				h.headImage.setOnClickListener(ManCoverDiscussInfoActivity.this);
				h.nameText.setText(bean.getNick());
				h.nameText.setOnClickListener(ManCoverDiscussInfoActivity.this);
				h.levelText.setText("Lv." + bean.getLevel());

				// A non-numeric level is ignored and keeps the row's previous background.
				try {
					h.levelText
							.setBackgroundResource(utils.getLevelBg(Integer
									.parseInt(bean.getLevel())));
				} catch (Exception e) {
				}

				h.medalImage1.setVisibility(View.GONE);
				h.medalImage2.setVisibility(View.GONE);
				h.medalImage3.setVisibility(View.GONE);

				// Medals are a comma-separated list; up to three icons are shown. Extra entries
				// are ignored, and an empty first entry shows none.
				if (!bean.getMedal().equals("")) {
					String[] array = Tools.imageMethod2(
							bean.getMedal(), ',');
					if (!array[0].equals("")) {
						imageFetcher2.loadImage(array[0],
								h.medalImage1);
						h.medalImage1.setVisibility(View.VISIBLE);
						if (array.length >= 2) {
							imageFetcher2
									.loadImage(array[1], h.medalImage2);
							h.medalImage2.setVisibility(View.VISIBLE);
							if (array.length >= 3) {
								imageFetcher2.loadImage(array[2],
										h.medalImage3);
								h.medalImage3
										.setVisibility(View.VISIBLE);
							}

						}
					}
				}

				h.listDateText.setText(TimeTool.getTime(bean.getLastTime()));
				h.listAddressText.setText(bean.getMapName());

				boolean flag = false;
				// 默认为内容
				String content = bean.getContent();
				// 循环系统表情
				for (int i = 188; i < smileyTexts.length; i++) {
					// 找到
					if (bean.getContent().contains(smileyTexts[i])) {
						// GIF表情用WebView从assets加载播放
						String gifPath = "file:///android_asset/"+smileyTexts[i].split("\\.")[0]+".gif";

						h.wv_gif.setVisibility(View.VISIBLE);
						h.wv_gif.loadUrl(gifPath);

						flag = true;
						// 替换并赋值
						content = bean.getContent().replace(
								smileyTexts[i], "");
						break;
					}
				}
				if (!flag) {
					h.wv_gif.setVisibility(View.GONE);
				}

				// Content that was only the GIF smiley leaves nothing to show, so the text view is
				// hidden.
				if (content.equals("")) {
					h.infoText.setVisibility(View.GONE);
				} else {
					h.infoText.setVisibility(View.VISIBLE);
					h.infoText.setText(parser.addSmileySpans(content, true),
							TextView.BufferType.SPANNABLE);
				}
				h.listDiscussImage.setOnClickListener(ManCoverDiscussInfoActivity.this);
			} else {
				// When data is empty this branch is never reached, since getCount is then 1.
				if (position != data.size() - 1) {
					h.topRelay.setVisibility(View.GONE);
					h.replyRelay.setVisibility(View.VISIBLE);
					h.bottomView.setVisibility(View.GONE);
				} else {
					h.topRelay.setVisibility(View.GONE);
					h.replyRelay.setVisibility(View.VISIBLE);
					h.bottomView.setVisibility(View.VISIBLE);
				}
			}


			// Reached for every row, including row 0, which shows data.get(0) under the header;
			// the name, content and time are styled by styleText and then get smiley spans.
			if (data != null && data.size() != 0) {
				h.replyRelay.setVisibility(View.VISIBLE);

				String name = data.get(position).getNick();
				String info = "：" + data.get(position).getContent();
				String date = "  "
						+ TimeTool.getTime(data.get(position)
						.getLastTime());
				h.replyText.setText(
						parser.addSmileySpans(styleText(name, info, date),
								false), TextView.BufferType.SPANNABLE);
			} else {
				h.replyRelay.setVisibility(View.GONE);
			}

			h.replyRelay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping a reply targets its author; the "回复 nick：" prefix is added unless
					// that author is the logged-in user.
					toUserIdFlag = data.get(position).getUserID();

					redRelay.setVisibility(View.GONE);
					haveText.setVisibility(View.GONE);
					replyEdit.setHint("");
					if (!data.get(position).getUserID()
							.equals(utils.getUserID())) {
						replyEdit.setText("回复 "
								+ data.get(position).getNick() + "：");
					} else {
						replyEdit.setText("");
					}
					replyEdit.requestFocus();

					replyEdit.setSelection(replyEdit.getText().toString()
							.length());
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(replyEdit, 0);
				}
			});

			// Opens the replier's page; a non-numeric user id shows an id error toast.
			h.replyName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(context,
								MyPageMainActivity.class);
						intent.putExtra("UID", Integer
								.parseInt(data.get(position).getUserID()));
						intent.putExtra("flag", "帅男");
						context.startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(context);					}
				}
			});

			return view;
		}
	}
}
