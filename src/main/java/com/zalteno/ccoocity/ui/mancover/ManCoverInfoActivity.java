/*
 * Shows one cover photo with its paged replies in a single ListView, where row 0 is the cover
 * header and each later row is one top-level reply. init starts the cover-details request through
 * manager1, and handler1 receives it. backFlag tells a details response (false) from a reply page
 * (true), since both use request code 0. After the details parse, setListData1 chains RequestData2
 * for reply pages of 10 and handler1 schedules the barrage fetch 3 seconds later. flag1 is the
 * shared "no list request pending" guard used by init, the retry click, setZero and the scroll
 * listener. Likes, reply posting and navigation go through onClick, and edits made on the
 * discussion screen come back through onActivityResult.
 */
package com.zalteno.ccoocity.ui.mancover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.HttpParamsTool.PostHandler;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.SmileyParser;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.baby.BabyImpressionDialog;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.mapposition.CurrentPositionActivity;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.my.JshowMore;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ReplyBottomTool;
import com.zalteno.ccoocity.ui.usermainpage.MyPageGiftChoseActivity;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.AdvTool;
import com.zalteno.ccoocity.util.AdvTool.AdvHanlder;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.BarrageView;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManCoverInfoActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Set to this activity in init and used as the Context for toasts, intents and spans.
	 */
	private Context context;
	private PublicUtils utils;
	private InputMethodManager imm;
	// top
	private TextView backText;
	private TextView titleText;
	private TextView positionText;
	/**
	 * Cover id from the "id" intent extra. Every request builder runs Integer.parseInt on it, and
	 * a non-numeric id throws NumberFormatException, which the JSONException catches do not
	 * handle.
	 */
	private String coverId;
	private ImageView btnSearch;
	private ImageView btnMap;
	private LayoutInflater inflater;

	// bottom
	private LinearLayout bottomReplyLayout;
	private TextView replyBottomSubmit;
	private EditText replyEdit;
	private ReplyBottomTool replyBottomTool;
	/**
	 * Socket client that delivers results to handler1. Details and reply-page requests both use
	 * code 0, so handler1 can only route them by backFlag.
	 */
	private SocketManager2 manager1;
	private ListView lv1;
	private MainListViewAdapter adapter;
	/**
	 * Top-level replies in display order. List position p (p >= 1) maps to index p - 1, because
	 * position 0 is the cover header.
	 */
	private List<CoverBean> bottomLvData;
	/**
	 * Smiley names from resources, shared with SmileyParser, ReplyBottomTool and the GIF lookup in
	 * getView.
	 */
	String[] smileyTexts;
	private TextView haveText;
	private ListviewTool listTool1;
	private JTools tools;
	private DisplayImageOptions options;
	private LinearLayout layoutFail1;
	private MyProgressDialog dialog;
	private LinearLayout layoutLoad1;
	/**
	 * Cover details parsed by setListData1. It stays null until that succeeds, so the like, reply
	 * and menu paths check it first.
	 */
	private CoverBean bean;
	/**
	 * True while no details or reply-page request is in flight. Each request path clears it before
	 * sending, and handler1 sets it back on every message.
	 */
	private boolean flag1 = true;
	private ImageView NewsZanImage;
	/**
	 * True only while a scroll-triggered page request is pending. A failure then rolls page1 back
	 * to pageFlag1.
	 */
	private boolean flagMore1 = false;
	/**
	 * Reply page sent as curPage, starting at 1. getBarrageParams also sends it.
	 */
	private int page1 = 1;
	/**
	 * Value of page1 before the last scroll increment, kept so a failed page request can restore
	 * it.
	 */
	private int pageFlag1 = 1;
	/**
	 * Set when focusing the reply box sends the user to login. onStart reloads replies from page 1
	 * once the user is logged in.
	 */
	private boolean startRefresh;
	/**
	 * Set once a page returns fewer than 10 replies or fails to parse. It stops MyMore1 from
	 * requesting more until setZero clears it.
	 */
	private boolean isAll1 = false;
	private boolean isAllFlag1 = false;
	private TextView numText;
	private SmileyParser parser;
	/**
	 * False until cover details parse. It switches handler1 from setListData1 to setListData2 and
	 * lets the adapter report rows.
	 */
	private boolean backFlag = false;
	/**
	 * Screen height in pixels, used to size the header row.
	 */
	private int height;
	/**
	 * -1 posts a top-level reply with ParentID 0. Any other value is read as a list position, and
	 * position minus one indexes the reply being answered in discussCreatParams and sendHandler.
	 */
	private int discussPositionFlag = -1;
	private List moreDiscussList = new ArrayList();
	/**
	 * Layout params of the reply-count badge, resized in setListData1 for one- or two-digit counts
	 * versus "99+".
	 */
	LayoutParams params;
	private RelativeLayout redRelay;
	private MyMore1 myMore1;
	/**
	 * Set by a successful like click so the next header bind animates the heart once, then clears
	 * it.
	 */
	private boolean animflag = false;

	/**
	 * Ad lists filled by the AdvTool callback and rebuilt into the header's ad layout on each
	 * header bind.
	 */
	private List<MainAdvbanInfo> advBan = new ArrayList<MainAdvbanInfo>();
	private List<MainAdcShortinfo> advShort = new ArrayList<MainAdcShortinfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover_main_layout);
		// init must run first: it creates the adapter that the ad callback notifies.
		init();
		initNewsZan();
		AdvTool advTool = new AdvTool(this, 1);
		advTool.sendMessage(2564, 2217, new AdvHanlder() {
			@Override
			public void onSuccess(List<MainAdvbanInfo> dataBan,
					List<MainAdcShortinfo> dataShort, View view) {
				// Ads are appended, not replaced, and the refresh makes the header rebuild its ad
				// view from both lists.
				advBan.addAll(dataBan);
				advShort.addAll(dataShort);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure() {
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshed on every start so the location text follows changes made on other screens,
		// such as the map screen.
		positionText.setText(CcooApp.address);
		// Only reloads when the login screen was opened from the reply box and the user actually
		// logged in. The flag is cleared so later starts do not reload again.
		if (startRefresh && utils.isLogin()) {
			setZero();
			startRefresh = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ReplyBottomTool is re-synced on resume and its panels are hidden on stop.
		replyBottomTool.setCurrent();
	}

	@Override
	protected void onStop() {
		super.onStop();
		replyBottomTool.hideAll();
	}

	private void init() {
		context = this;
		utils = new PublicUtils(context);
		// Handler given to BabyImpressionDialog. A message with what 1000 carries the new
		// impression text as a String, which is stored on the cover and redrawn in the header. It
		// is ignored before the cover loads.
		activityHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1000) {
					if (bean != null && adapter != null) {
						bean.setImName((String) msg.obj);
						adapter.notifyDataSetChanged();
					}
				}
			}
		};
		smileyTexts = context.getResources().getStringArray(
				R.array.default_smiley_name);
		bottomReplyLayout = (LinearLayout) findViewById(R.id.bottom);
		// SmileyParser must be initialised with the names before getInstance. onDestroy releases
		// it with delInstance.
		SmileyParser.init(this, smileyTexts);
		parser = SmileyParser.getInstance();
		imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// heightPixels is read once here, so a later rotation or resize keeps the old header
		// height.
		height = metric.heightPixels;
		replyBottomTool = new ReplyBottomTool(this, smileyTexts);
		replyBottomTool.set(bottomReplyLayout);
		replyBottomTool.setTypeLou();
		tools = new JTools(context, utils);
		backText = (TextView) findViewById(R.id.tv_back);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("");
		coverId = getIntent().getStringExtra("id");
		btnSearch = (ImageView) findViewById(R.id.btn_search);
		btnSearch.setVisibility(View.GONE);
		btnMap = (ImageView) findViewById(R.id.btn_map);
		btnMap.setBackgroundResource(R.drawable.pointpop_select);
		btnMap.setOnClickListener(this);
		dialog = new MyProgressDialog(this);
		redRelay = (RelativeLayout) findViewById(R.id.red_relay);
		// Kept so setListData1 can change the badge size in place.
		params = redRelay.getLayoutParams();
		haveText = (TextView) findViewById(R.id.have_text);

		numText = (TextView) findViewById(R.id.num_text1);

		replyEdit = (EditText) findViewById(R.id.reply_bottom_edittext);
		findViewById(R.id.location_layout).setVisibility(View.GONE);
		positionText = (TextView) findViewById(R.id.location_text);

		// Acts only once the cover has loaded with a non-empty owner id. A logged-in user gets a
		// cleared box with the badge hidden. Otherwise login opens, startRefresh is set for
		// onStart, and focus is dropped so the box is not left active.
		replyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Intent intentLogin;
				if (bean != null && bean.getUserID() != null
						&& !bean.getUserID().equals("")) {
					if (hasFocus) {
						if (utils.isLogin()) {
							redRelay.setVisibility(View.GONE);
							haveText.setVisibility(View.GONE);
							replyEdit.setHint("");
						} else {
							intentLogin = new Intent(context,
									UsernameLogin.class);
							context.startActivity(intentLogin);
							startRefresh = true;
							replyEdit.clearFocus();
						}
					}
				}
			}
		});
		replyEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing hides the reply-count badge and label. Clearing the text does not bring
				// them back.
				if (s.length() > 0) {
					redRelay.setVisibility(View.GONE);
					haveText.setVisibility(View.GONE);
				}
			}
		});
		replyBottomSubmit = (TextView) findViewById(R.id.reply_bottom_submit);
		replyBottomSubmit.setOnClickListener(this);
		NewsZanImage = (ImageView) findViewById(R.id.reply_bottom_zan_imageview);
		NewsZanImage.setVisibility(View.VISIBLE);
		options = ImageLoaderTools.getImageLoaderOptions().build();

		findViewById(R.id.mentcent_title).setVisibility(View.VISIBLE);
		inflater = LayoutInflater.from(this);
		// handler1 is a field initializer, so it already exists when onCreate calls init.
		manager1 = new SocketManager2(handler1);
		bottomLvData = new ArrayList<CoverBean>();
		lv1 = (ListView) findViewById(R.id.listview);
		lv1.setVisibility(View.VISIBLE);
		adapter = new MainListViewAdapter();
		myMore1 = new MyMore1();
		// Footer handling for paging is delegated to ListviewTool. MyChangeFootView2 sets its
		// initial footer state before the adapter is attached.
		listTool1 = new ListviewTool(lv1, context);
		listTool1.MyChangeFootView2();
		lv1.setAdapter(adapter);
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (flag1) {
					if (position - 1 >= 0
							&& position - 1 < bottomLvData.size()) {

					}
				}
			}
		});
		layoutLoad1 = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
		// Shared by every reply post. Success is judged by utils.getConnectState against the
		// server's success text.
		sendHandler = new PostHandler() {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				Log.i("log", response);
				if (utils.getConnectState(response, "发布成功")) {
					replyBottomTool.hideAll();
					// A top-level reply reloads the list from page 1 so the new reply comes from
					// the server. A reply to a reply is added locally to the parent's child list,
					// built from the text still in replyEdit.
					if (discussPositionFlag == -1) {
						setZero();
					} else {
						List<CoverBean> list = bottomLvData.get(
								discussPositionFlag - 1).getList();
						CoverBean taskBean2 = new CoverBean();
						taskBean2.setNick(utils.getRoleName());
						taskBean2.setContent(replyEdit.getText().toString()
								.trim());
						// Keeps only the part of the formatted current time before the first space
						// as the child's lastTime.
						taskBean2.setLastTime(Tools.dateFormat(
								new Date().getTime()).split(" ")[0]);
						list.add(taskBean2);
						adapter.notifyDataSetChanged();
					}
					// Cleared only after the local child reply has copied the text above.
					replyEdit.setText("");
				}
			}

			@Override
			public void onFailure(Throwable throwable) {
				Log.i("失败", "失败" + throwable);
				CustomToast.showToastError1(context);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
				Log.i("完成", "請求完畢");
			}
		};
		utils = new PublicUtils(context);
		// Initial details load. It shows the loading layout and marks a request in flight so the
		// retry click cannot start a second one.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}

	}

	public void initNewsZan() {
		NewsZanImage.setOnClickListener(this);
	}

	/**
	 * Builds a new TextView from name, info and date, each with its own text appearance. Spans are
	 * [0, n), [n, n+i) and [n+i, n+i+d). For lengths 2, 3 and 4 that gives [0,2), [2,5) and [5,9).
	 * The view gets a 5 pixel top margin.
	 */
	public TextView styleText(String name, String info, String date) {
		SpannableString styledText = new SpannableString(name + info + date);
		styledText.setSpan(
				new TextAppearanceSpan(context, R.style.reply_namestyle), 0,
				name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(
				new TextAppearanceSpan(context, R.style.reply_infostyle),
				name.length(), name.length() + info.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(
				new TextAppearanceSpan(context, R.style.reply_datestyle),
				name.length() + info.length(), name.length() + info.length()
						+ date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView text = new TextView(context);
		text.setText(styledText, TextView.BufferType.SPANNABLE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 5, 0, 0);
		text.setLayoutParams(lp);
		return text;
	}

	/**
	 * Barrage requests go out only with a network connection. Without one a toast is shown and
	 * isFinish stays false, so the barrage button keeps reporting that it is still starting.
	 */
	private void getBarrageData() {
		if (PublicUtils.isNetworkAvailable(context)) {
			HttpParamsTool.Post(getBarrageParams(), barrageHandler,
					getApplicationContext());
		} else {
			CustomToast.showToast(context, getString(R.string.net_not_open));
		}
	}

	/**
	 * Uses the current reply page as curPage with a page size of 10, so a fetch after paging asks
	 * for that page.
	 */
	private String getBarrageParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("siteID", utils.getCityId());
			jsonObject.put("ID", Integer.parseInt(coverId));
			jsonObject.put("curPage", page1);
			jsonObject.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetTanMuList",
				jsonObject);
		return params;
	}

	private List<Map<String, String>> barrageData;
	private boolean isAnim = true;
	private boolean isFinish = false;
	private BarrageView barrageView;

	/**
	 * The barrage view gets data only when more than 3 entries came back. The 4-entry threshold
	 * matches the barrage button's check in getView.
	 */
	private PostHandler barrageHandler = new PostHandler() {
		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			parseBarrageData(response);
			if (barrageData != null && barrageData.size() > 3
					&& barrageView != null) {
				barrageView.setData(barrageData);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Runs on any outcome. It lets the barrage button act instead of asking the user to
			// wait.
			isFinish = true;
		}
	};

	/**
	 * Rebuilds barrageData from ServerInfo.tanmuList.tanmuList, storing each entry's Content under
	 * "content" and userface under "url". Null or empty input returns early and keeps the previous
	 * list. A parse error leaves whatever entries were added before it.
	 */
	private void parseBarrageData(String jsonStr) {
		if (jsonStr == null || jsonStr.equals("")) {
			return;
		}
		barrageData = new ArrayList<Map<String, String>>();
		try {
			JSONObject jsonMain = new JSONObject(jsonStr);
			JSONObject serverInfoJson = new JSONObject(
					jsonMain.getString("ServerInfo"));
			JSONArray array = serverInfoJson
					.getJSONObject("tanmuList")
					.getJSONArray(
							"tanmuList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("content", obj.getString("Content"));
				map.put("url", obj.getString("userface"));
				barrageData.add(map);

			}
		} catch (Exception e) {

		}
	}

	private Handler activityHandler;
	private PostHandler handler;
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any reply ends the in-flight request, so flag1 is reset before routing.
			flag1 = true;
			// Codes -1 and -2 are failures. Before details load, the whole list is swapped for the
			// retry layout. During paging the footer is removed and page1 restored; for example,
			// page1 went from 2 to 3 on scroll and returns to 2.
			if (msg.what == -1 || msg.what == -2) {
				layoutLoad1.setVisibility(View.GONE);
				if (!backFlag) {
					CustomToast.showToastError1(context);
					layoutFail1.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
				} else {
					if (flagMore1) {
						listTool1.removeFootView();
						CustomToast.showToastError1(context);
						page1 = pageFlag1;
						flagMore1 = false;
					} else {
						CustomToast.showToastError1(context);
					}
				}
			} else if (msg.what == 0) {
				flagMore1 = false;
				String result = (String) msg.obj;
				if (!backFlag) {
					setListData1(result);
					handler1.postDelayed(new Runnable() {
						@Override
						public void run() {
							getBarrageData();
						}
					}, 3000);
				} else {
					setListData2(result);
				}
			} else {
				layoutLoad1.setVisibility(View.GONE);
				CustomToast.showToastError2(context);
			}
		}
	};
	private PostHandler sendHandler;

	/**
	 * Like request for cover id, addressed to the cover owner userid and sent by the logged-in
	 * user with classID 1. Each id is parsed as an int.
	 */
	private String creatParams(String id, String userid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("ID", Integer.parseInt(id));
			jo.put("toUserID", Integer.parseInt(userid));
			jo.put("userId", Integer.parseInt(utils.getUserID()));
			jo.put("classID", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetCoverInfoDingAdd", jo);
		return params;
	}

	/**
	 * Cover-details request. userID is sent only when logged in, and the like state is read from
	 * the response's isDZ.
	 */
	private void RequestData1() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			if (utils.isLogin()) {
				jo.put("userID", Integer.parseInt(utils.getUserID()));
			}
			jo.put("ID", Integer.parseInt(coverId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetCoverPhotoDetails",
				jo);
		manager1.request(params, 0);
	}

	/**
	 * Reply-page request with pageSize 10. setListData2 treats fewer than 10 results as the last
	 * page, so the two numbers must stay equal.
	 */
	private void RequestData2() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("ID", Integer.parseInt(coverId));
			if (utils.isLogin()) {
				jo.put("userID", Integer.parseInt(utils.getUserID()));
			}
			jo.put("curPage", page1);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetCoverReplyList", jo);
		manager1.request(params, 0);
	}

	/**
	 * An empty response or any missing key shows the "cover does not exist" toast and closes the
	 * activity.
	 */
	private void setListData1(String jsonStr) {
		if (jsonStr == null || jsonStr.equals("")) {
			CustomToast.showToast(context, "该封面不存在", 1000);
			layoutFail1.setVisibility(View.VISIBLE);
			lv1.setVisibility(View.GONE);
			finish();
			return;
		} else {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverJson = new JSONObject(
						jsonMain.getString("ServerInfo"));
				JSONObject json2 = new JSONObject(
						serverJson.getString("CoverPhotoDetailsInfo"));
				// The details sit under ServerInfo.CoverPhotoDetailsInfo.CoverPhotoDetailsInfo as
				// an array, and only its first element is used.
				JSONArray serverJsonArray = new JSONArray(
						json2.get("CoverPhotoDetailsInfo").toString());
				JSONObject json = serverJsonArray.optJSONObject(0);
				bean = new CoverBean();
				bean.setUserID(json.get("UserID").toString());
				bean.setDescription(json.get("Description").toString());
				bean.setPhoto(json.get("Photo").toString());
				bean.setMapName(json.get("MapName").toString());
				bean.setCreateTime(json.get("CreateTime").toString());
				bean.setLikeTotal(json.get("LikeTotal").toString());
				bean.setReplyTotal(json.get("ReplyTotal").toString());
				bean.setNick(json.get("nick").toString());
				bean.setIsDZ(json.get("isDZ").toString());
				bean.setAge(json.get("Age").toString());
				bean.setPositionName(json.get("positionName").toString());
				bean.setImName(json.get("ImName").toString());
				bean.setUserface(json.get("userface").toString());
				bean.setSex(json.get("Sex").toString());
				// Share title, memo, image and url come from Extend.reShare and feed the share
				// dialog and the more menu.
				JSONObject extendsJson = new JSONObject(
						jsonMain.getString("Extend"));
				JSONObject shareJson = new JSONObject(
						extendsJson.getString("reShare"));
				bean.setTitle(shareJson.getString("title"));
				bean.setMemo(shareJson.getString("memo"));
				bean.setImage(shareJson.getString("image"));
				bean.setUrl(shareJson.getString("url"));
				titleText.setText(bean.getNick());
				// Badge rule: 1 to 99 shows the number in a 14dp badge, and 0 hides the badge.
				// Above 99, for example 150, it shows "99+" in a 17dp badge. A non-numeric total
				// leaves the badge unchanged.
				try {
					if (Integer.parseInt(bean.getReplyTotal()) <= 99) {
						if (Integer.parseInt(bean.getReplyTotal()) != 0) {
							numText.setText(bean.getReplyTotal());
						} else {
							redRelay.setVisibility(View.GONE);
							haveText.setVisibility(View.GONE);
						}
						params.height = utils.dip2px(14);
						params.width = utils.dip2px(14);
						redRelay.setLayoutParams(params);
					} else {
						numText.setText("99+");
						params.height = utils.dip2px(17);
						params.width = utils.dip2px(17);
						redRelay.setLayoutParams(params);
					}
				} catch (Exception e) {

				}
				// backFlag must be true before notifying so getCount starts returning the header
				// row. handler1 also uses it to route the next response to setListData2.
				backFlag = true;
				layoutFail1.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				// Sets flag1 and clears it again at once, so the first reply page is always
				// requested right after the details.
				flag1 = true;
				lv1.setVisibility(View.VISIBLE);
				if (flag1) {
					flag1 = false;
					RequestData2();
				}

			} catch (Exception e) {
				e.printStackTrace();
				CustomToast.showToast(context, "该封面不存在", 1000);
				layoutFail1.setVisibility(View.VISIBLE);
				lv1.setVisibility(View.GONE);
				finish();
				return;
			}

		}
	}

	/**
	 * Appends one page of replies to bottomLvData, never replacing it. newDateSize counts the rows
	 * added from this response.
	 */
	private void setListData2(String jsonStr) {
		int newDateSize = 0;
		if (jsonStr == null || jsonStr.equals("")) {
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		} else {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverJson = new JSONObject(
						jsonMain.getString("ServerInfo"));
				JSONObject json2s = new JSONObject(
						serverJson.getString("CoverReplyList"));
				JSONArray serverJsonArray = new JSONArray(
						json2s.get("CoverReplyList").toString());
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json = serverJsonArray.optJSONObject(i);
					CoverBean CoverBean1 = new CoverBean();
					CoverBean1.setId(json.get("Id").toString());
					CoverBean1.setContent(json.get("Content").toString());
					CoverBean1.setMapName(json.get("MapName").toString());
					CoverBean1.setNick(json.get("nick").toString());
					CoverBean1.setUserface(json.get("userface").toString());
					CoverBean1.setAge(json.get("Age").toString());
					CoverBean1.setLastTime(json.get("lastTime").toString());
					CoverBean1.setLevel(json.get("Level").toString());
					CoverBean1.setMedal(json.get("Medal").toString());
					CoverBean1.setReplyCount(json.get("ReplyCount").toString());
					CoverBean1.setSex(json.get("Sex").toString());
					CoverBean1.setUserID(json.get("UserID").toString());
					// ReplyChild may be absent as "", the string "null" or a JSON array. Only an
					// array becomes the child list of nick, content, lastTime and userID.
					if (json.getString("ReplyChild") != null
							&& !json.getString("ReplyChild").equals("")
							&& !json.getString("ReplyChild").equals("null")) {
						List<CoverBean> list = new ArrayList<CoverBean>();
						JSONArray array = new JSONArray(
								json.getString("ReplyChild"));
						for (int j = 0; j < array.length(); j++) {
							JSONObject json2 = array.optJSONObject(j);
							CoverBean CoverBean2 = new CoverBean();
							CoverBean2.setContent(json2.get("Content")
									.toString());
							CoverBean2.setNick(json2.get("nick").toString());
							CoverBean2.setLastTime(json2.get("lastTime")
									.toString());
							CoverBean2.setUserID(json2.get("userID")
									.toString());
							list.add(CoverBean2);
						}
						CoverBean1.setList(list);
					}
					bottomLvData.add(CoverBean1);
					newDateSize++;
				}
				layoutLoad1.setVisibility(View.GONE);
				layoutFail1.setVisibility(View.GONE);
				// A short page ends paging; for example, 7 replies set isAll1 and switch the
				// footer.
				if (newDateSize < 10) {
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				adapter.notifyDataSetChanged();
				lv1.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
			}
		}

	}

	/**
	 * Resets paging to page 1 and reloads. It is called after login in onStart and after a
	 * top-level reply post.
	 */
	public void setZero() {
		bottomLvData.clear();
		flag1 = true;
		flagMore1 = false;
		page1 = 1;
		pageFlag1 = 1;
		isAll1 = false;
		isAllFlag1 = false;
		listTool1.removeFootView();
		if (flag1) {
			flag1 = false;
			RequestData2();
		}
	}

	/**
	 * Builds the reply post. ParentID is 0 for a top-level reply, otherwise the id of the reply at
	 * discussPositionFlag - 1. touserid is the cover owner's id sent as a string. MapPoint is
	 * "lon,lat" from the app's stored location.
	 */
	private String discussCreatParams() {
		JSONObject jo = new JSONObject();
		try {
			if (discussPositionFlag == -1) {
				jo.put("ParentID", 0);
			} else {
				jo.put("ParentID",
						Integer.parseInt(bottomLvData
								.get(discussPositionFlag - 1).getId()));
			}
			jo.put("touserid", bean.getUserID());
			jo.put("siteID", utils.getCityId());
			jo.put("CoverId", Integer.parseInt(coverId));
			jo.put("Content", replyEdit.getText().toString().trim());
			jo.put("userID", Integer.parseInt(utils.getUserID()));
			jo.put("image", "");
			jo.put("MapName", CcooApp.address);
			jo.put("MapPoint", CcooApp.lon + "," + CcooApp.lat);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetCoverReplyAdd", jo);
		return params;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back returns the cover's isDZ as the result code, so "1" returns 1, before finishing. A
		// non-numeric isDZ throws.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (bean != null && bean.getIsDZ() != null
					&& !bean.getIsDZ().equals("")) {
				setResult(Integer.parseInt(bean.getIsDZ()), getIntent());
			}
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fail:
			// Retries only when no request is pending and the network is up. Offline shows the
			// error toast instead.
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			} else if (!Tool.isNetworkConnected(context)) {
				CustomToast.showToastError1(context);
			}
			break;
		case R.id.position_relay:
			Intent intentMapp = new Intent(this,
					CurrentPositionActivity.class);
			startActivity(intentMapp);
			break;
		case R.id.topzan_image:
		case R.id.reply_bottom_zan_imageview:
			// The like needs the cover to have loaded.
			if (bean == null) {
				CustomToast.showLoad(context);
			} else if (bean.getUserID().equals(utils.getUserID())) {
				CustomToast.showToast(getApplicationContext(), "不能给自己点赞！");
			} else {
				if (bean.getIsDZ().equals("1")) {
					CustomToast.showToast(context, "你已点赞过啦~");
				} else {
					handler = new PostHandler() {
						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							utils.getConnectState(response, "点赞成功");
						}

						@Override
						public void onFailure(Throwable throwable) {
							Log.i("失败", "失败" + throwable);
							utils.showConnectFail(throwable);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							dialog.dismiss();
							Log.i("完成", "請求完畢");
						}
					};
					// Updates the count before sending. Level 22 or higher adds 9, otherwise 1, so
					// 40 likes at level 25 shows 49. The request's outcome is only passed to
					// getConnectState and does not change these local values.
					if (utils.isCanConnect()) {
						int likeTotal;
						if (Integer.parseInt(utils.getUserInfo().getLevel()) >= 22) {
							likeTotal = Integer.parseInt(bean.getLikeTotal()) + 9;
						} else {
							likeTotal = Integer.parseInt(bean.getLikeTotal()) + 1;
						}
						bean.setLikeTotal(likeTotal + "");
						bean.setIsDZ("1");
						animflag = true;
						adapter.notifyDataSetChanged();
						utils.startAnim(NewsZanImage);
						HttpParamsTool.Post(creatParams(coverId,
								bean.getUserID()), handler, context);
					}
				}
			}
			break;
		case R.id.submit2:
			// Only reachable from the header row, which is drawn only after bean is set.
			new ShareDialogTool(context, (Activity) context, 235, 0).show(bean
					.getTitle(), bean.getUrl(), bean.getImage(),bean.getMemo());
			break;
		case R.id.top_impression_text:
		case R.id.submit3:
			if (utils.isCanConnect()) {
				// Passes activityHandler so the dialog can send the new impression back as message
				// 1000.
				new BabyImpressionDialog(context, coverId, "", "man",
						activityHandler);
			}
			break;
		case R.id.top_home_relay:
			if (Tool.isNetworkConnected(context)) {
				try {
					Intent intent = new Intent(context, MyPageMainActivity.class);
					// A missing or non-numeric owner id is caught and reported with the user-id
					// error toast.
					intent.putExtra("UID", Integer.parseInt(bean.getUserID()));
					intent.putExtra("flag", "帅男");
					context.startActivity(intent);
				} catch (Exception e) {
					CustomToast.showToastUserIdError(context);
				}
			} else {
				CustomToast.showToastError1(context);
			}
			break;
		case R.id.top_gift_relay:
			if (utils.isCanConnect()) {
				Intent intent = new Intent(getApplicationContext(),
						MyPageGiftChoseActivity.class);
				// Opens gift selection for the cover owner with BID 0 and TYPE 3. Unlike the
				// profile link, the parse here is not wrapped in a try.
				intent.putExtra("UID", Integer.parseInt(bean.getUserID()));
				intent.putExtra("BID", 0);
				intent.putExtra("TYPE", 3);
				startActivity(intent);
			}
			break;
		case R.id.tv_back:
			if (bean != null && bean.getIsDZ() != null
					&& !bean.getIsDZ().equals("")) {
				setResult(Integer.parseInt(bean.getIsDZ()), getIntent());
			}
			finish();
			break;
		case R.id.btn_map:
			// The more menu needs the loaded cover for its share fields. Before that, a loading
			// toast is shown.
			if (bean != null && bean.getUserID() != null
					&& !bean.getUserID().equals("")) {
				ArrayList<String> data = new ArrayList<String>();
				data.add("1");
				data.add("2");
				new JshowMore(context, utils, 3, 5, coverId,
						data, new String[] { bean.getTitle(), bean.getUrl(),
								bean.getImage(), bean.getMemo() }, btnMap, 235);
			} else {
				CustomToast.showLoad(context);
			}
			break;
		case R.id.reply_bottom_submit:
			if (utils.isCanConnect()) {
				if (bean == null) {
					CustomToast.showLoad(context);
				} else if (replyEdit.getText().toString().trim().equals("")) {
					CustomToast.showToast(this, "内容不能为空~");
				} else if (replyEdit.getText().toString().trim().length() > 1000) {
					CustomToast.showToast(this, "内容过长不超过1000");
				} else {
					dialog.show();
					String discussString = replyEdit.getText().toString().trim();
					// Text starting with the three-character reply prefix keeps
					// discussPositionFlag. Anything else is posted as a top-level reply.
					if (discussString.length() >= 3
							&& discussString.charAt(0) == '回'
							&& discussString.charAt(1) == '复'
							&& discussString.charAt(2) == ' ') {
					} else {
						discussPositionFlag = -1;
					}
					HttpParamsTool.Post(discussCreatParams(), sendHandler,
							getApplicationContext());
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * One row layout holds both the header section and the reply section. getView switches their
	 * visibility for each bind.
	 */
	class ViewHolder {
		RelativeLayout topLay;
		ImageView topbgImage;
		ImageView topZanImage;
		TextView topZanText;
		RelativeLayout topRelay1;
		ImageView submit2;
		ImageView submit3;
		ImageView submit4;
		BarrageView barrageView;
		View mid_view;
		View smallView;

		TextView topInfoText;
		ImageView topAddressImage;
		TextView topAddressText;
		TextView topDateText;
		ImageView topHeadImage;
		TextView topNameText;
		ImageView topSexImage;
		TextView topAgeText;
		TextView topPositionText;
		TextView topImpressionText;
		RelativeLayout topHomeRelay;
		RelativeLayout topGiftRelay;

		RelativeLayout bottomLay;
		ImageView listHeadImage;
		TextView listNameText;
		ImageView listSexImage;
		TextView listAgeText;
		TextView listLevelText;
		ImageView listMedalImage1;
		ImageView listMedalImage2;
		ImageView listMedalImage3;
		ImageView listDiscussImage;
		TextView listDateText;
		TextView listAddressText;
		TextView listInfoText;
		RelativeLayout replyRelay;
		TextView replyText1;
		TextView replyText2;
		TextView replyText3;
		TextView replyName1;
		TextView replyName2;
		TextView replyName3;
		TextView moreText;
		LinearLayout topSexLay;
		LinearLayout sexLay;
		WebView wv_gif;
		LinearLayout advLayout;
	}

	public class MainListViewAdapter extends BaseAdapter {

		public MainListViewAdapter() {
		}

		@Override
		public int getCount() {
			// Before details load the list is empty. After that it has one header plus one row per
			// reply; for example, 12 replies give 13 rows.
			if (!backFlag) {
				return 0;
			} else {
				return bottomLvData.size() + 1;
			}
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			final ViewHolder holder;
			// Recycled rows may have been header or reply, so each branch below sets visibility
			// for both sections.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.cover_main_item1, null);
				holder = new ViewHolder();
				holder.topLay = (RelativeLayout) view.findViewById(R.id.top_lay);
				holder.topbgImage = (ImageView) view
						.findViewById(R.id.topbg_image);
				holder.topZanImage = (ImageView) view
						.findViewById(R.id.topzan_image);
				holder.topZanText = (TextView) view
						.findViewById(R.id.topzan_text);
				holder.topRelay1 = (RelativeLayout) view
						.findViewById(R.id.toprelay1);
				holder.submit2 = (ImageView) view.findViewById(R.id.submit2);
				holder.submit3 = (ImageView) view.findViewById(R.id.submit3);
				holder.submit4 = (ImageView) view.findViewById(R.id.submit4);
				// The activity-wide barrageView points to the barrage view of the row most recently
				// bound as the header. It is replaced only when the header row is bound.
				holder.barrageView = (BarrageView) view.findViewById(R.id.barrageView);
				holder.mid_view = view.findViewById(R.id.mid_view);
				holder.smallView = view.findViewById(R.id.small_view);
				holder.topInfoText = (TextView) view
						.findViewById(R.id.top_info_text);
				holder.topAddressImage = (ImageView) view
						.findViewById(R.id.top_address_image);
				holder.topAddressText = (TextView) view
						.findViewById(R.id.top_address_text);
				holder.topDateText = (TextView) view
						.findViewById(R.id.top_date_text);
				holder.topHeadImage = (ImageView) view
						.findViewById(R.id.top_head_image);
				holder.topNameText = (TextView) view
						.findViewById(R.id.top_name_text);
				holder.topSexImage = (ImageView) view
						.findViewById(R.id.top_sex_image);
				holder.topAgeText = (TextView) view
						.findViewById(R.id.top_age_text);
				holder.topPositionText = (TextView) view
						.findViewById(R.id.top_position_text);
				holder.topImpressionText = (TextView) view
						.findViewById(R.id.top_impression_text);
				holder.topHomeRelay = (RelativeLayout) view
						.findViewById(R.id.top_home_relay);
				holder.topGiftRelay = (RelativeLayout) view
						.findViewById(R.id.top_gift_relay);

				holder.bottomLay = (RelativeLayout) view
						.findViewById(R.id.bottom_lay);
				holder.listHeadImage = (ImageView) view
						.findViewById(R.id.list_head_image);
				holder.listNameText = (TextView) view
						.findViewById(R.id.list_name_text);
				holder.listSexImage = (ImageView) view
						.findViewById(R.id.list_sex_image);
				holder.listAgeText = (TextView) view
						.findViewById(R.id.list_age_text);
				holder.listLevelText = (TextView) view
						.findViewById(R.id.list_level_text);
				holder.listMedalImage1 = (ImageView) view
						.findViewById(R.id.list_medal_image1);
				holder.listMedalImage2 = (ImageView) view
						.findViewById(R.id.list_medal_image2);
				holder.listMedalImage3 = (ImageView) view
						.findViewById(R.id.list_medal_image3);
				holder.listDiscussImage = (ImageView) view
						.findViewById(R.id.list_discuss_image);
				holder.listDateText = (TextView) view
						.findViewById(R.id.list_date_text);
				holder.listAddressText = (TextView) view
						.findViewById(R.id.list_address_text);
				holder.listInfoText = (TextView) view
						.findViewById(R.id.list_info_text);

				holder.replyRelay = (RelativeLayout) view
						.findViewById(R.id.reply_relay);
				holder.replyText1 = (TextView) view
						.findViewById(R.id.reply_text1);
				holder.replyText2 = (TextView) view
						.findViewById(R.id.reply_text2);
				holder.replyText3 = (TextView) view
						.findViewById(R.id.reply_text3);
				holder.replyName1 = (TextView) view
						.findViewById(R.id.reply_name1);
				holder.replyName2 = (TextView) view
						.findViewById(R.id.reply_name2);
				holder.replyName3 = (TextView) view
						.findViewById(R.id.reply_name3);
				holder.moreText = (TextView) view.findViewById(R.id.more_text);
				holder.topSexLay = (LinearLayout) view
						.findViewById(R.id.top_sex_lay);
				holder.sexLay = (LinearLayout) view.findViewById(R.id.sex_lay);
				holder.wv_gif = (WebView) view.findViewById(R.id.list_webview);
				holder.wv_gif.setVerticalScrollBarEnabled(false);
				holder.wv_gif.setHorizontalScrollBarEnabled(false);
				holder.advLayout = (LinearLayout) view
						.findViewById(R.id.adv_layout);
				view.setTag(holder);
			}
			// Header row. Its height is the screen height minus 128dp; on a 1920-pixel screen
			// where dip2px gives 384, that is 1536.
			if (position == 0) {
				holder.smallView.setVisibility(View.GONE);
				holder.mid_view.setVisibility(View.GONE);
				holder.topLay.setVisibility(View.VISIBLE);
				barrageView = holder.barrageView;
				holder.bottomLay.setVisibility(View.GONE);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.topLay
						.getLayoutParams();
				params.height = height - utils.dip2px(128);
				holder.topLay.setLayoutParams(params);
				ImageLoaderTools.loadCommenImage(bean.getPhoto(),
						holder.topbgImage);
				// isDZ "0" shows the empty heart on both the header and the bottom bar. Any other
				// value shows the filled heart, plus a one-time animation after a like.
				if (bean.getIsDZ().equals("0")) {
					holder.topZanImage.setImageResource(R.drawable.cover_info_love1);
					NewsZanImage.setImageResource(R.drawable.cover_info_love1);
				} else {
					holder.topZanImage.setImageResource(R.drawable.cover_info_love2);
					NewsZanImage.setImageResource(R.drawable.cover_info_love2);
					if (animflag) {
						utils.startAnim(holder.topZanImage);
						animflag = false;
					}
				}
				holder.advLayout.setVisibility(View.VISIBLE);
				// Cleared first so each rebind replaces the ad view instead of stacking another.
				holder.advLayout.removeAllViews();
				AdvTool advTool = new AdvTool(activity);
				View adview = advTool.setAdvView(advBan, advShort, false, true);
				holder.advLayout.addView(adview);
				holder.topZanImage.setOnClickListener(ManCoverInfoActivity.this);
				holder.topZanText.setText(bean.getLikeTotal());
				holder.topRelay1.setOnClickListener(ManCoverInfoActivity.this);
				holder.submit2.setOnClickListener(ManCoverInfoActivity.this);
				holder.submit3.setOnClickListener(ManCoverInfoActivity.this);
				holder.submit4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Waits for the first barrage request to finish, then needs at least 4
						// entries. isAnim toggles between stopping the view and restarting it from
						// barrageData, or refetching if that is empty.
						if (!isFinish) {
							CustomToast.showToast(context, "弹幕开启中，请稍后");
						} else {
							if (barrageData == null || barrageData.size() < 4) {
								CustomToast.showToast(context, "评论太少，弹幕暂不开启");
								return;
							}
							if (isAnim) {
								isAnim = false;
								holder.barrageView.stop();
								v.setBackgroundResource(R.drawable.close_barrage);
							} else {
								isAnim = true;
								v.setBackgroundResource(R.drawable.all_fenlei);
								if (barrageData == null || barrageData.size() <= 0) {
									getBarrageData();
								} else {
									if (barrageData.size() > 3) {
										holder.barrageView
												.setData(barrageData);
									}
								}
							}
						}
					}
				});
				// Description and map name rows are hidden when their text is empty.
				if (bean.getDescription().equals("")) {
					holder.topInfoText.setVisibility(View.GONE);
				} else {
					holder.topInfoText.setText(bean.getDescription());
					holder.topInfoText.setVisibility(View.VISIBLE);
				}
				if (bean.getMapName().equals("")) {
					holder.topAddressImage.setVisibility(View.GONE);
					holder.topAddressText.setVisibility(View.GONE);
				} else {
					holder.topAddressText.setText(bean.getMapName());
					holder.topAddressImage.setVisibility(View.VISIBLE);
					holder.topAddressText.setVisibility(View.VISIBLE);
				}
				holder.topDateText
						.setText(TimeTool.getTime(bean.getCreateTime()));
				ImageLoaderTools.loadCommenImage(bean.getUserface(),
						holder.topHeadImage, options);
				holder.topHeadImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(context,
									MyPageMainActivity.class);
							intent.putExtra("UID",
									Integer.parseInt(bean.getUserID()));
							intent.putExtra("flag", "帅男");
							context.startActivity(intent);
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}
					}
				});
				holder.topNameText.setText(bean.getNick());
				// The header compares Sex to "0", while reply rows compare it to the character for
				// female, each choosing icon and background.
				if (bean.getSex().equals("0")) {
					holder.topSexImage.setImageResource(R.drawable.my_main_women);
					holder.topSexLay.setBackgroundResource(R.drawable.level_bg2);
				} else {
					holder.topSexImage.setImageResource(R.drawable.my_main_man);
					holder.topSexLay.setBackgroundResource(R.drawable.sex_bg2);
				}
				holder.topAgeText.setText(bean.getAge());
				holder.topPositionText.setText(bean.getPositionName());
				if (!bean.getImName().equals("")) {
					holder.topImpressionText.setText("印象：" + bean.getImName());
					holder.topImpressionText.setVisibility(View.VISIBLE);
				} else {
					holder.topImpressionText.setVisibility(View.GONE);
				}
				holder.topImpressionText
						.setOnClickListener(ManCoverInfoActivity.this);
				holder.topHomeRelay.setOnClickListener(ManCoverInfoActivity.this);
				holder.topGiftRelay.setOnClickListener(ManCoverInfoActivity.this);
			} else {
				// The first reply row shows mid_view and later rows show smallView, so each row
				// shows at most one of them.
				if (position == 1) {
					holder.mid_view.setVisibility(View.VISIBLE);
					holder.smallView.setVisibility(View.GONE);
				} else {
					holder.smallView.setVisibility(View.VISIBLE);
					holder.mid_view.setVisibility(View.GONE);
				}
				holder.advLayout.setVisibility(View.GONE);
				holder.topLay.setVisibility(View.GONE);
				holder.bottomLay.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(bottomLvData.get(position - 1)
						.getUserface(), holder.listHeadImage);
				holder.listHeadImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(context,
									MyPageMainActivity.class);
							intent.putExtra("UID", Integer
									.parseInt(bottomLvData.get(position - 1)
											.getUserID()));
							intent.putExtra("flag", "帅男");
							context.startActivity(intent);
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}
					}
				});
				holder.listNameText.setText(bottomLvData.get(position - 1)
						.getNick());
				holder.listNameText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(context,
									MyPageMainActivity.class);
							intent.putExtra("UID", Integer
									.parseInt(bottomLvData.get(position - 1)
											.getUserID()));
							intent.putExtra("flag", "帅男");
							context.startActivity(intent);
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}
					}
				});
				if (bottomLvData.get(position - 1).getSex().equals("女")) {
					holder.listSexImage.setImageResource(R.drawable.my_main_women);
					holder.sexLay.setBackgroundResource(R.drawable.level_bg2);
				} else {
					holder.listSexImage.setImageResource(R.drawable.my_main_man);
					holder.sexLay.setBackgroundResource(R.drawable.sex_bg2);
				}
				holder.listAgeText.setText(bottomLvData.get(position - 1)
						.getAge());
				holder.listLevelText.setText("Lv."
						+ bottomLvData.get(position - 1).getLevel());
				// A non-numeric level is ignored, and the row keeps whatever background it had
				// before.
				try {
					holder.listLevelText
							.setBackgroundResource(utils.getLevelBg(Integer
									.parseInt(bottomLvData.get(position - 1)
											.getLevel())));
				} catch (Exception e) {
				}
				// Medals start hidden and the comma-separated list shows up to three, in order,
				// when the first entry is non-empty.
				holder.listMedalImage1.setVisibility(View.GONE);
				holder.listMedalImage2.setVisibility(View.GONE);
				holder.listMedalImage3.setVisibility(View.GONE);
				if (!bottomLvData.get(position - 1).getMedal().equals("")) {
					String[] array = Tools.imageMethod2(bottomLvData.get(
							position - 1).getMedal(), ',');
					if (!array[0].equals("")) {
						ImageLoaderTools.loadCommenImage(array[0],
								holder.listMedalImage1, options);
						holder.listMedalImage1.setVisibility(View.VISIBLE);
						if (array.length >= 2) {
							ImageLoaderTools.loadCommenImage(array[1],
									holder.listMedalImage2, options);
							holder.listMedalImage2.setVisibility(View.VISIBLE);
							if (array.length >= 3) {
								ImageLoaderTools.loadCommenImage(array[2],
										holder.listMedalImage3, options);
								holder.listMedalImage3
										.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				holder.listDateText.setText(TimeTool.getTime(bottomLvData.get(
						position - 1).getLastTime()));
				holder.listAddressText.setText(bottomLvData.get(position - 1)
						.getMapName());
				String content;
				boolean flag = false;
				content = bottomLvData.get(position - 1).getContent();
				// smileys from index 188 on are animated and shown as a GIF
				// in the WebView instead of inline
				for (int i = 188; i < smileyTexts.length; i++) {
					if (bottomLvData.get(position - 1).getContent()
							.contains(smileyTexts[i])) {
						String gifPath = "file:///android_asset/"
								+ smileyTexts[i].split("\\.")[0] + ".gif";
						holder.wv_gif.setVisibility(View.VISIBLE);
						holder.wv_gif.loadUrl(gifPath);
						flag = true;
						content = bottomLvData
								.get(position - 1)
								.getContent()
								.replace(
										smileyTexts[i],
										"");
						break;
					}
				}
				// Only the first matching animated smiley plays. Its text is removed from the
				// content, and if nothing else remains the text row is hidden.
				if (!flag)
					holder.wv_gif.setVisibility(View.GONE);
				if (content.equals("")) {
					holder.listInfoText.setVisibility(View.GONE);
				} else {
					holder.listInfoText.setVisibility(View.VISIBLE);
					holder.listInfoText.setText(
							parser.addSmileySpans(content, true),
							TextView.BufferType.SPANNABLE);
				}
				// Up to three child replies are shown. Tapping a child's text opens the discussion
				// aimed at that child's user and nick, and tapping a name opens that user's
				// profile.
				if (bottomLvData.get(position - 1).getList() == null
						|| bottomLvData.get(position - 1).getList().size() == 0) {
					holder.replyRelay.setVisibility(View.GONE);
				} else {
					holder.replyRelay.setVisibility(View.VISIBLE);
					if (bottomLvData.get(position - 1).getList().size() >= 1) {
						String name = bottomLvData.get(position - 1).getList()
								.get(0).getNick();
						String info = "："
								+ bottomLvData.get(position - 1).getList()
										.get(0).getContent();
						String date = " "
								+ TimeTool.getTime(bottomLvData
										.get(position - 1).getList().get(0)
										.getLastTime());
						styleText(holder.replyText1, name, info, date);
						holder.replyText1.setVisibility(View.VISIBLE);
						holder.replyText1
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										try {
											Intent intent = new Intent(context,
													ManCoverDiscussInfoActivity.class);
											Bundle bundle = new Bundle();
											bundle.putSerializable("bean",
													bottomLvData
															.get(position - 1));
											intent.putExtras(bundle);
											intent.putExtra("coverId", coverId);
											intent.putExtra("useridflag",
													bottomLvData
															.get(position - 1)
															.getList().get(0)
															.getUserID());
											intent.putExtra("nickflag",
													bottomLvData
															.get(position - 1)
															.getList().get(0)
															.getNick());
											// The request code is the reply's index, so
											// onActivityResult can replace that exact entry.
											startActivityForResult(intent,
													position - 1);
										} catch (Exception e) {
											CustomToast
													.showToastUserIdError(context);
										}
									}
								});
						holder.replyName1.setVisibility(View.VISIBLE);
						holder.replyName1
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										try {
											Intent intent = new Intent(context,
													MyPageMainActivity.class);
											intent.putExtra("UID",
													Integer.parseInt(bottomLvData
															.get(position - 1)
															.getList().get(0)
															.getUserID()));
											intent.putExtra("flag", "帅男");
											context.startActivity(intent);
										} catch (Exception e) {
											CustomToast.showToastUserIdError(context);
										}
									}
								});
						if (bottomLvData.get(position - 1).getList().size() >= 2) {
							String name2 = bottomLvData.get(position - 1)
									.getList().get(1).getNick();
							String info2 = "："
									+ bottomLvData.get(position - 1).getList()
											.get(1).getContent();
							String date2 = " "
									+ TimeTool.getTime(bottomLvData
											.get(position - 1).getList().get(1)
											.getLastTime());
							styleText(holder.replyText2, name2, info2, date2);
							holder.replyText2.setVisibility(View.VISIBLE);
							holder.replyText2
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											try {
												Intent intent = new Intent(
														context,
														ManCoverDiscussInfoActivity.class);
												Bundle bundle = new Bundle();
												bundle.putSerializable("bean",
														bottomLvData
																.get(position - 1));
												intent.putExtras(bundle);
												intent.putExtra("coverId",
														coverId);
												intent.putExtra("useridflag",
														bottomLvData
																.get(position - 1)
																.getList().get(1)
																.getUserID());
												intent.putExtra("nickflag",
														bottomLvData
																.get(position - 1)
																.getList().get(1)
																.getNick());
												startActivityForResult(intent,
														position - 1);
											} catch (Exception e) {
												CustomToast
														.showToastUserIdError(context);
											}
										}
									});
							holder.replyName2.setVisibility(View.VISIBLE);
							holder.replyName2
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											try {
												Intent intent = new Intent(context,
														MyPageMainActivity.class);
												intent.putExtra("UID", Integer.parseInt(bottomLvData.get(position - 1).getList().get(1).getUserID()));
												intent.putExtra("flag", "帅男");
												context.startActivity(intent);
											} catch (Exception e) {
												CustomToast.showToastUserIdError(context);
											}
										}
									});
							if (bottomLvData.get(position - 1).getList().size() >= 3) {
								String name3 = bottomLvData.get(position - 1).getList().get(2).getNick();
								String info3 = "："+ bottomLvData.get(position - 1).getList().get(2).getContent();
								String date3 = " " + TimeTool.getTime(bottomLvData.get(position - 1).getList().get(2).getLastTime());
								styleText(holder.replyText3, name3, info3, date3);
								holder.replyText3.setVisibility(View.VISIBLE);
								holder.replyText3.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												try {
													Intent intent = new Intent(context, ManCoverDiscussInfoActivity.class);
													Bundle bundle = new Bundle();
													bundle.putSerializable("bean", bottomLvData.get(position - 1));
													intent.putExtras(bundle);
													intent.putExtra("coverId",coverId);
													intent.putExtra("useridflag", bottomLvData.get(position - 1).getList().get(2).getUserID());
													intent.putExtra("nickflag", bottomLvData.get(position - 1).getList().get(2).getNick());
													startActivityForResult(intent,position - 1);
												} catch (Exception e) {
													CustomToast
															.showToastUserIdError(context);
												}
											}
										});

								holder.replyName3
										.setVisibility(View.VISIBLE);
								holder.replyName3
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												try {
													Intent intent = new Intent(context,
															MyPageMainActivity.class);
													intent.putExtra("UID",
															Integer.parseInt(bottomLvData
																	.get(position - 1)
																	.getList()
																	.get(2)
																	.getUserID()));
													intent.putExtra("flag", "帅男");
													context.startActivity(intent);
												} catch (Exception e) {
													CustomToast.showToastUserIdError(context);
												}
											}
										});
							} else {
								holder.replyName3.setVisibility(View.GONE);
								holder.replyText3.setVisibility(View.GONE);
							}
						} else {
							holder.replyName2.setVisibility(View.GONE);
							holder.replyName3.setVisibility(View.GONE);
							holder.replyText2.setVisibility(View.GONE);
							holder.replyText3.setVisibility(View.GONE);
						}
					} else {
						holder.replyName1.setVisibility(View.GONE);
						holder.replyName2.setVisibility(View.GONE);
						holder.replyName3.setVisibility(View.GONE);
						holder.replyText1.setVisibility(View.GONE);
						holder.replyText2.setVisibility(View.GONE);
						holder.replyText3.setVisibility(View.GONE);
					}
					// With 4 or more children, shows the server ReplyCount minus the 3 shown; for
					// example, ReplyCount 10 shows 7 more.
					if (bottomLvData.get(position - 1).getList().size() >= 4) {
						holder.moreText.setText("更多"
								+ (Integer.parseInt(bottomLvData
										.get(position - 1).getReplyCount()) - 3)
								+ "条回复");
						holder.moreText.setVisibility(View.VISIBLE);
					} else {
						holder.moreText.setVisibility(View.GONE);
					}
				}
				// Opens the discussion for the whole reply with no target user.
				holder.listDiscussImage
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										ManCoverDiscussInfoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("bean",
										bottomLvData.get(position - 1));
								intent.putExtras(bundle);
								intent.putExtra("coverId", coverId);
								startActivityForResult(intent, position - 1);
							}
						});
				holder.replyRelay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ManCoverDiscussInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("bean",
								bottomLvData.get(position - 1));
						intent.putExtras(bundle);
						intent.putExtra("coverId", coverId);
						startActivityForResult(intent, position - 1);
					}
				});
			}
			return view;
		}

	}

	/**
	 * Converts info with JTools.ArrayMethod1 first so the span bounds use the converted length,
	 * then adds smiley spans over the styled text. Example: name length 2, converted info length 3
	 * and date length 4 give [0,2), [2,5) and [5,9).
	 */
	public void styleText(TextView textView, String name, String info,
			String date) {
		String parsedInfo = JTools.ArrayMethod1(info, smileyTexts);
		SpannableString styledText = new SpannableString(name + parsedInfo
				+ date);
		styledText.setSpan(
				new TextAppearanceSpan(context, R.style.reply_namestyle), 0,
				name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(
				new TextAppearanceSpan(context, R.style.reply_infostyle),
				name.length(), name.length() + parsedInfo.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(
				new TextAppearanceSpan(context, R.style.reply_datestyle),
				name.length() + parsedInfo.length(), name.length()
						+ parsedInfo.length() + date.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(parser.addSmileySpans(styledText, false),
				TextView.BufferType.SPANNABLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 carries an updated reply bean that replaces the entry at the request code,
		// which is the reply's list index.
		if (resultCode == 2) {
			Bundle bundle = data.getExtras();
			CoverBean bean = (CoverBean) bundle.getSerializable("bean");
			bottomLvData.set(requestCode, bean);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Pager of 3 pages. instantiateItem inflates a new item view, adds it and returns it as the
	 * page key, and isViewFromObject matches by identity.
	 */
	class MyPagerAdapater extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		public void destroyItem(View container, int position, Object object) {
			View v = inflater.inflate(R.layout.mall_main_viewpager_item, null);
			((ViewPager) container).removeView(v);
		}

		public Object instantiateItem(View container, int position) {
			View view = inflater.inflate(R.layout.mall_main_viewpager_item,
					null);
			((ViewPager) container).addView(view);
			return view;
		}
	}

	@Override
	protected void onDestroy() {
		SmileyParser.delInstance();
		// Removes pending work, including the delayed barrage fetch, before the handler is
		// dropped.
		if (handler1 != null) {
			handler1.removeCallbacksAndMessages(null);
			handler1 = null;
		}
		barrageView = null;
		sendHandler = null;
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

	/**
	 * Loads the next reply page when scrolling stops at the last row.
	 */
	private class MyMore1 implements OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll1) {
				// Only while more pages may exist and no request is pending. The footer is added
				// on every idle stop, even when the last row is not visible.
				if (flag1 && scrollState == SCROLL_STATE_IDLE) {
					listTool1.addFootView();
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						flagMore1 = true;
						// Saves the page for rollback, then advances it only if the list has rows;
						// for example, page1 1 becomes 2 after the first 10 replies.
						pageFlag1 = page1;
						if (bottomLvData.size() != 0) {
							page1++;
						}
						flag1 = false;
						RequestData2();
					}
				}
			}

		}
	}
}
