/*
 * Shows one forum thread, whose id comes from the "ID" intent extra, and lets the user reply,
 * like, reward, report, share and collect it. The first request fetches the thread. Its success
 * handler builds a header view with the body, author, counters and three tabs, then starts the
 * first page of latest replies. One ListView and one adapter show one of three lists: latest
 * replies, 大咖 replies or reward records. The field listType picks which list the adapter and the
 * scroll pager use. Every request goes through HttpParamsTool.Post with a PostHandler made once in
 * initHandler; each handler parses its JSON into the shared lists, adjusts page counters and
 * flags, and calls notifyDataSetChanged. Leaving returns result code 10 with the thread id and
 * like state.
 */
package com.zalteno.ccoocity.ui.tieba;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.SmileyParser;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.tieba.info.TiebaDashangInfo;
import com.zalteno.ccoocity.ui.tieba.info.TiebaFriendInfo;
import com.zalteno.ccoocity.ui.tieba.info.TiebaInformationInfo;
import com.zalteno.ccoocity.ui.tieba.info.TiebaReplyInfo;
import com.zalteno.ccoocity.ui.tieba.info.TiebaReplyReplyInfo;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ReplyBottomTool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaDashangDialog;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaJubaoDialog;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaReturnDialog;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.AdvTool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.FaceTools;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.volley.MyHttpClient;
import com.zalteno.ccoocity.volley.NetworkImageViewBbs;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in fields because the network handlers, header listeners, popup listeners and
 * adapter all read and change the same lists, page numbers and flags on the UI thread. Many paths
 * dereference tiebaInformationInfo, so they must not run before the thread-info response has been
 * parsed.
 */
public class TiebaInformationActivity extends BaseActivity {

	/**
	 * Thread id from the launch intent, 0 when the extra is absent. It goes out as id, tid, tID or
	 * VID in every request and is returned as "id" when the screen closes.
	 */
	private int ID;

	private ImageView backImageview;// 标题栏返回按钮
	private ImageView editImageView;// 标题栏编辑按钮
	private ImageView moreImageView;// 标题栏更多按钮
	private TextView titleText;// 标题栏标题

	private ListView mainListview;// 主要列表

	private LinearLayout faillayout;// 加载失败布局
	private LinearLayout loadLayout;// 正在加载布局

	/**
	 * Inflated again on each successful info response. Its tag is "0" until getHeadView adds an ad
	 * view, then "1". The ad callback in onCreate reads that tag so it does not add a second ad.
	 */
	private View headView;// 主要列表头部

	/**
	 * scan1TextView and scan1_textview are looked up with the same id in getHeadView, so both
	 * names point at one view. This group gets the count text, and the other group gets the tab
	 * colours and click handlers. The same holds for scan2 and scan3.
	 */
	private TextView scan1TextView;// 浏览类型
	private TextView scan2TextView;// 浏览类型
	private TextView scan3TextView;// 浏览类型
	private TextView scanLine;// 浏览类型line
	private LinearLayout scanLayout;

	private TextView scan1_textview;// 最新
	private TextView line1;// 最新line

	private TextView scan2_textview;// 大咖
	private TextView line2;// 大咖line

	private TextView scan3_textview;// 打赏
	private TextView line3;// 打赏line

	private TextView zanNumTextView;
	private TextView zanNameTextView;// 点赞的人名字
	private TextView zanTextView;// 点赞内容
	private TextView dashangTextView;// 打赏

	private ImageView zanImageView;// 点赞图标
	private ImageView dashangImageView;// 打赏图标

	/**
	 * Layout that utils.startAnim animates when a like is added, either at once in addZan or later
	 * through the isZaning path in getHeadView.
	 */
	private RelativeLayout zanLayout;

	/**
	 * Both live inside the reply bar's message view. The adapter's getCount updates them, so they
	 * change whenever the list is refreshed.
	 */
	private TextView bottomNum;// 底部层数
	private TextView bottomType;// 底部状态

	private LinearLayout bottomReplyLayout;// 底部回复框

	private TiebaDashangDialog dashangDialog;// 打赏对话框
	private TiebaJubaoDialog jubaoDialog;// 举报对话框
	private TiebaReturnDialog returnDialog;// 返回对话框
	private MyProgressDialog dialog;// 加载对话框
	private ShareDialogTool shareDialogTool;// 分享对话框

	private LayoutInflater mInflater;

	private ReplyBottomTool replyBottomTool;// 底部回复控件

	private View bottomMessageView; // 底部楼层信息view

	/**
	 * Wraps the list footer. addFootView shows the loading footer and addAllFootView shows the end
	 * footer. Its text is set by setAllText in getCount, according to the current tab and list
	 * size.
	 */
	private ListviewTool listTool;// FootView
	private CollectBrowseDao collDao;

	private PublicUtils utils;

	private PopupWindow topPopupWindow;// 顶部更多popup

	private SmileyParser parser;
	private MyHttpClient client;

	private TiebaInformationInfo tiebaInformationInfo;

	private InformationAdapter adapter;

	/**
	 * Also picks the adapter's row type and which list and page counter MyMore advances. It
	 * changes on tab clicks and after a successful reply or reward post.
	 */
	private int listType = 0;// 指定列表类型：0表示最新列表、1表示大咖列表、2表示打赏列表

	/**
	 * Set when the 楼主 filter or the order is changed from the popup. The next latest-list success
	 * then clears replyList before appending, so the new first page replaces the old rows instead
	 * of adding to them.
	 */
	private boolean isTerm = false;
	/**
	 * Each "all loaded" flag is set by its parser when the response Count is below 10. Once set,
	 * that list is no longer paged by scrolling. isAll is cleared again when the filter or the
	 * order changes.
	 */
	private boolean isAll = false;
	private boolean isDakaAll = false;
	private boolean isDaShangAll = false;
	/**
	 * Starts true so that scrolling cannot page before the first list response finishes. Each list
	 * handler's onFinish sets it false, and MyMore sets it true again when it posts a page, which
	 * keeps page requests from overlapping.
	 */
	private boolean isLoad = true;
	/**
	 * Makes the info handler start the first latest-list request only once, even if an info
	 * success is handled again.
	 */
	private boolean isFirstListPost = true;
	private boolean isZan = false;// 是否已经点过赞
	private boolean isZaning = false;// 是否正在点赞
	/**
	 * While isZaning is set, each getHeadView call increments this. On the second call the like
	 * animation plays and both values are reset.
	 */
	private int isZaningNum = 0;// 点赞动画次数
	private boolean isShang = false;// 是否已经打赏

	/**
	 * Page counters start at 1. MyMore increments one before requesting the next page. The failure
	 * handler decrements it again when it is above 1, so the same page is retried on the next
	 * scroll.
	 */
	private int page = 1;// 最新列表页
	private int pageDaka = 1;// 大咖列表页
	private int pageDashang = 1;// 打赏列表页

	private int order = 0;// 指定列表排序：0表示正序，1表示倒序
	/**
	 * Empty means no filter. The popup toggles it between empty and the thread author's user name,
	 * and it is sent as ruserName in the reply-list requests.
	 */
	private String ruserName = "";// 指定楼主

	/**
	 * Filled from Extend.reShare in the info response when it is present. When shareUrl is empty,
	 * both share buttons build their own share text from the thread title, description, first
	 * image and a URL made from the site address and ID.
	 */
	private String shareImage;
	private String shareUrl;
	private String shareTitle;
	private String shareMemo;

	/**
	 * Filled from the info response's Images array. Index i is the picture shown after the i-th
	 * text segment of the body, and it is also the list handed to the photo viewer.
	 */
	private List<String> imagesList = new ArrayList<String>();// 帖子中图片列表

	private List<TiebaReplyInfo> replyList = new ArrayList<TiebaReplyInfo>();// 帖子最新回复列表
	private List<TiebaReplyInfo> replyDakaList = new ArrayList<TiebaReplyInfo>();// 帖子大咖回复列表
	private List<TiebaDashangInfo> dashangList = new ArrayList<TiebaDashangInfo>();// 打赏用户列表

	/**
	 * Temporary buffer. onActivityResult fills it from the friend picker, appends the names and
	 * clears it again. It is also cleared after a successful reply.
	 */
	private List<TiebaFriendInfo> selFriend = new ArrayList<TiebaFriendInfo>();// 回复中艾特好友列表
	private List<MainAdvbanInfo> advBan = new ArrayList<MainAdvbanInfo>();// 广告列表
	private List<MainAdcShortinfo> advShort = new ArrayList<MainAdcShortinfo>();// 广告列表

	private boolean isPublishIng = false;// 是否正在发布回复
	/**
	 * Loaded from R.array.default_smiley_name at the start of onCreate, before SmileyParser.init
	 * and ReplyBottomTool need it. onDestroy sets it to null.
	 */
	private String[] smileyTexts = null;// 表情

	/**
	 * Running total of @-mentions inserted into the reply box. It is only increased here and is
	 * passed on through replyBottomTool.setAtFridendsNum.
	 */
	private int atFridendsNum = 0;//@朋友的个数

	/**
	 * Created once in initHandler before any request is posted. Each is reused for every request
	 * of its kind, so a handler must not keep per-request state other than the fields it shares
	 * with the activity.
	 */
	private HttpParamsTool.PostHandler handlerInfo, handlerReplyList, handlerReplyDakaList, handlerReplyDashangList, handlerReply, handlerDashang, handlerJubao;

	/**
	 * The call order matters. Handlers must exist before the first Post. initView must come before
	 * initTool, because the reply bar is bound to bottomReplyLayout. initTool must come before
	 * set, because set wires replyBottomTool and the adapter.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		smileyTexts = getResources().getStringArray(R.array.default_smiley_name);
		setContentView(R.layout.tieba_information_activity);
		ID = getIntent().getIntExtra("ID", 0);

		initHandler();
		initView();
		initTool();
		set();
		// The thread request runs first. Its handler hides the loading layout and, on success,
		// builds the header and starts the reply list.
		HttpParamsTool.Post(createParamsInfo(), handlerInfo, getApplicationContext());

		// Ads load at the same time as the thread. Whichever arrives second places the ad view:
		// getHeadView adds it if advBan is already filled, otherwise this callback adds it to the
		// existing header.
		new AdvTool(this, 1).sendMessage(2563, 2, new AdvTool.AdvHanlder() {

			@Override
			public void onSuccess(List<MainAdvbanInfo> dataBan, List<MainAdcShortinfo> dataShort, View view) {
				advBan.addAll(dataBan);
				advShort.addAll(dataShort);
				// headView is null while the thread has not loaded. The tag is checked so an ad
				// view that getHeadView already added is not added twice.
				if (headView != null && !headView.getTag().toString().equals("1")) {
					LinearLayout adv = (LinearLayout) headView.findViewById(R.id.adv_layout);
					adv.removeAllViews();
					View adview = new AdvTool(activity).setAdvView(advBan, advShort);
					adv.addView(adview);
				}
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure() {

			}
		});
	}

	/**
	 * The loading footer is added at once, so it is in place while the first reply page loads.
	 */
	private void initView() {
		bottomReplyLayout = (LinearLayout) findViewById(R.id.reply_bottom_layout);

		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		faillayout = (LinearLayout) findViewById(R.id.fail_layout);

		titleText = (TextView) findViewById(R.id.tv_title);
		backImageview = (ImageView) findViewById(R.id.btn_back);
		editImageView = (ImageView) findViewById(R.id.btn_edit);
		moreImageView = (ImageView) findViewById(R.id.btn_more);

		mainListview = (ListView) findViewById(R.id.tieba_information_listview);
		listTool = new ListviewTool(mainListview, this);
		listTool.addFootView();
	}

	/**
	 * SmileyParser.init has to run before getInstance. The parser is a singleton that onDestroy
	 * releases with delInstance. The reply bar's message view, which holds the floor count and
	 * reply state, is made visible here and hidden again when the edit box is touched.
	 */
	private void initTool() {
		SmileyParser.init(this, smileyTexts); // 初始化表情解析
		parser = SmileyParser.getInstance();
		mInflater = LayoutInflater.from(this);

		utils = new PublicUtils(this);
		replyBottomTool = new ReplyBottomTool(this, smileyTexts, parser, mInflater, utils);
		adapter = new InformationAdapter();
		client = MyHttpClient.getInstanse(this);
		replyBottomTool.set(bottomReplyLayout);
		replyBottomTool.hideLocationLayout();
		bottomMessageView = replyBottomTool.getMessageView();
		bottomNum = (TextView) bottomMessageView.findViewById(R.id.num_textview);
		bottomType = (TextView) bottomMessageView.findViewById(R.id.type_textview);
		bottomMessageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the share dialog on the first share tap and reuses it afterwards for this thread's
	 * ID.
	 */
	private void initShareDialogTool() {
		if (shareDialogTool == null) {
			shareDialogTool = new ShareDialogTool(this, this, 107, ID);
		}
	}

	/**
	 * Builds the dialog and its listener once. An empty selection only shows a toast. The request
	 * is sent only when the connection check passes, and handlerJubao dismisses the progress
	 * dialog on both success and failure.
	 */
	private void showJubaoDialog() {
		if (jubaoDialog == null) {
			jubaoDialog = new TiebaJubaoDialog(this);
			jubaoDialog.setOnJuBaoSubmit(new TiebaJubaoDialog.onJuBaoSubmit() {

				@Override
				public void onSubmit(String reportContent) {
					if (reportContent.equals("")) {
						CustomToast.showToast(activity, "请选择举报内容");
						return;
					}
					if (utils.isCanConnect()) {
						showProgressDialog();
						HttpParamsTool.Post(createParamsJubao(reportContent), handlerJubao, activity);
					}
				}
			});
		}
		if (!jubaoDialog.isShowing()) {
			jubaoDialog.show();
		}
	}

	/**
	 * The number chosen in the dialog is sent as coinNum. The progress dialog shown here is
	 * dismissed in handlerDashang's onFinish, whatever the outcome.
	 */
	private void showaDashangDialog() {
		if (dashangDialog == null) {
			dashangDialog = new TiebaDashangDialog(this);
			dashangDialog.setOnDashangListener(new TiebaDashangDialog.onDashangListener() {

				@Override
				public void onDashang(int number) {
					if (utils.isCanConnect()) {
						showProgressDialog();
						HttpParamsTool.Post(createParamsDaShang(number), handlerDashang, getApplicationContext());
					}
				}
			});
		}
		if (!dashangDialog.isShowing()) {
			dashangDialog.show();
		}
	}

	/**
	 * One progress dialog is shared by the reply, reward, report, filter and order requests. Their
	 * handlers call dialog.dismiss(), so each path shows it through here before the response
	 * arrives.
	 */
	private void showProgressDialog() {
		if (dialog == null) {
			dialog = new MyProgressDialog(this);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Asks for confirmation when the reply box still holds text. Confirming returns the same
	 * result as a plain back press.
	 */
	private void showReturnDialog() {
		if (returnDialog == null) {
			returnDialog = new TiebaReturnDialog(activity, "你还未完成回复，确定退出吗？");
			returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

				@Override
				public void onSubmit() {
					// Writes "id" and "isZan" ("1" or "0") into the activity's own launch intent
					// and returns it with result code 10, so the caller can update its row for
					// this thread.
					getIntent().putExtra("id", ID);
					if (isZan) {
						getIntent().putExtra("isZan", "1");
					} else {
						getIntent().putExtra("isZan", "0");
					}
					setResult(10, getIntent());
					finish();
				}
			});
		}
		if (!returnDialog.isShowing()) {
			returnDialog.show();
		}
	}

	/**
	 * Wires every listener that does not depend on thread data. Header listeners are attached
	 * later, in getHeadView.
	 */
	private void set() {
		titleText.setText("话题详情");
		editImageView.setVisibility(View.GONE);
		moreImageView.setVisibility(View.VISIBLE);

		backImageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm dialog appears only when the reply box has text. Otherwise the
				// screen returns result 10 right away.
				if (!replyBottomTool.getEditText().getText().toString().equals("")) {
					showReturnDialog();
				} else {
					getIntent().putExtra("id", ID);
					if (isZan) {
						getIntent().putExtra("isZan", "1");
					} else {
						getIntent().putExtra("isZan", "0");
					}
					setResult(10, getIntent());
					finish();
				}
			}
		});

		moreImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps do nothing when utils reports no connection.
				if (utils.isCanConnect()) {
					ShowPop();
				}
			}
		});

		mainListview.setAdapter(adapter);
		myMore = new MyMore();
		mainListview.setOnScrollListener(myMore);

		// Any touch on the list closes the reply bar's open panels. Returning false lets the list
		// still scroll and handle taps.
		mainListview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				replyBottomTool.hideAll();
				return false;
			}
		});

		// Retry after a failed thread request: shows the loading layout again and re-posts the
		// same info request.
		faillayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				faillayout.setVisibility(View.GONE);
				loadLayout.setVisibility(View.VISIBLE);
				HttpParamsTool.Post(createParamsInfo(), handlerInfo, getApplicationContext());
			}
		});

		replyBottomTool.setOnSubmit(new ReplyBottomTool.onSubmit() {

			@Override
			public void onSubmit(String content, List<String> list) {

				// Blocks submitting while the returned image path list is shorter than
				// getPhotoViewCount() - 1. For example, with a count of 4, three paths must be
				// back before the reply can be sent.
				if (list.size() < replyBottomTool.getPhotoViewCount() - 1) {
					CustomToast.showToast(activity, getString(R.string.upload_pic_ing));
					return;
				}
				if (isPublishIng) {
					CustomToast.showToast(activity, "正在发布中，请稍后~");
					return;
				}
				if (utils.isCanConnect()) {
					// The checks run in this order, on the raw edit text. With text "  " and one
					// image, the empty check passes because an image exists, but the trimmed-empty
					// check that follows still rejects it. So text is always required.
					if (replyBottomTool.getEditText().getText().toString().length() > 1000) {
						CustomToast.showToast(activity, "内容过长不超过1000字符~");
						return;
					}
					if (replyBottomTool.getEditText().getText().toString().length() == 0 && list.size() == 0) {
						CustomToast.showToast(activity, "内容不能为空~");
						return;
					}
					if (TextUtils.isEmpty(replyBottomTool.getEditText().getText().toString().trim())) {
						CustomToast.showToast(activity, "请说点什么吧~");
						return;
					}
					// Sends the trimmed text together with the uploaded image paths; handlerReply
					// dismisses the dialog.
					HttpParamsTool.Post(createParamsReply(list, content.trim()), handlerReply, getApplicationContext());
					showProgressDialog();
				}
			}
		});

		// The like icon in the reply bar and zan_imageview1 in the header both go through addZan,
		// so its repeat and self-like checks cover both.
		replyBottomTool.getZanImageview().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (utils.isCanConnect()) {
					addZan();
				}
			}
		});
		// Hides the floor and state line above the edit box while the user types. Returning false
		// keeps normal focus and cursor handling.
		replyBottomTool.getEditText().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bottomMessageView.setVisibility(View.GONE);
				return false;
			}
		});
	}

	/**
	 * Defines one PostHandler per request kind. The list handlers share isLoad, and the reply and
	 * reward handlers also patch the other lists after a successful post.
	 */
	private void initHandler() {
		handlerInfo = new HttpParamsTool.PostHandler() {

			// tiebaInformationInfo stays null when ServerInfo is "null" or parsing fails before
			// the object is built. The screen then closes with a toast instead of building a
			// header from missing data.
			public void onSuccess(String result) {
				super.onSuccess(result);
				parserResultInfo(result);
				if (tiebaInformationInfo == null) {
					CustomToast.showToast(getApplicationContext(), "话题信息不存在");
					finish();
					return;
				}
				loadLayout.setVisibility(View.GONE);
				faillayout.setVisibility(View.GONE);
				bottomReplyLayout.setVisibility(View.VISIBLE);
				mainListview.setVisibility(View.VISIBLE);
				if (isZan) {
					replyBottomTool.getZanImageview().setImageResource(R.drawable.cover_main_zan_d);
				}

				// The header is rebuilt from the parsed data and added to the list. The first
				// reply page is requested only after this, because getView reads the thread
				// author's name.
				getHeadView();
				mainListview.addHeaderView(headView);

				if (isFirstListPost) {
					HttpParamsTool.Post(createParamsReplyList(), handlerReplyList, getApplicationContext());
					isFirstListPost = false;
				}
			};

			public void onFinish() {
				super.onFinish();
				loadLayout.setVisibility(View.GONE);
			}

			// Shows the tappable failure layout. The tap handler in set() retries the same
			// request.
			@Override
			public void onFailure(Throwable arg0) {
				utils.showConnectFail(arg0);
				loadLayout.setVisibility(View.GONE);
				faillayout.setVisibility(View.VISIBLE);
			}
		};
		handlerReplyList = new HttpParamsTool.PostHandler() {

			// When isTerm is set, the old rows are dropped before parsing, so the page-1 response
			// for a new filter or order replaces the list. The progress dialog from the popup is
			// dismissed here too.
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (isTerm) {
					replyList.clear();
					isTerm = false;
					dialog.dismiss();
				}
				parserResultReply(result);
				adapter.notifyDataSetChanged();
			};

			// Rolls back the page increment from MyMore, so the next scroll asks for the same page
			// again. The counter never drops below 1.
			@Override
			public void onFailure(Throwable arg0) {
				utils.showConnectFail(arg0);
				listTool.removeFootView();
				if (isTerm) {
					isTerm = false;
					dialog.dismiss();
				}
				if (page > 1) {
					page = page - 1;
				}
			}

			// Runs after success or failure and re-enables scroll paging.
			@Override
			public void onFinish() {
				super.onFinish();
				isLoad = false;
			}
		};
		// Same pattern as the latest list, but for replies with isDaka 1. No filter or order reset
		// path clears this list.
		handlerReplyDakaList = new HttpParamsTool.PostHandler() {

			public void onSuccess(String result) {
				super.onSuccess(result);
				parserResultReplyDaka(result);
				adapter.notifyDataSetChanged();
			};

			@Override
			public void onFailure(Throwable arg0) {
				utils.showConnectFail(arg0);
				listTool.removeFootView();
				if (pageDaka > 1) {
					pageDaka = pageDaka - 1;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				isLoad = false;
			}
		};
		handlerReplyDashangList = new HttpParamsTool.PostHandler() {

			public void onSuccess(String result) {
				super.onSuccess(result);
				parserResultReplyDashang(result);
				adapter.notifyDataSetChanged();
			};

			// Same rollback as the other lists, applied to pageDashang.
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
				utils.showConnectFail(arg0);
				listTool.removeFootView();
				if (pageDashang > 1) {
					pageDashang = pageDashang - 1;
				}
			};

			@Override
			public void onFinish() {
				super.onFinish();
				isLoad = false;
			}
		};
		// MessageList.code must be 1000 for success, and ServerInfo.IsDk marks the poster as 大咖. A
		// JSON error leaves code at 0, so the response is handled as a failure and its message is
		// shown as a toast.
		handlerReply = new HttpParamsTool.PostHandler() {

			public void onSuccess(String result) {
				super.onSuccess(result);
				dialog.dismiss();
				int code = 0;
				boolean isDk = false;
				try {
					JSONObject jsonObject = new JSONObject(result);
					code = jsonObject.getJSONObject("MessageList").getInt("code");
					int dakaInt = jsonObject.getJSONObject("ServerInfo").getInt("IsDk");// 1是大咖，0不是
					if (dakaInt == 1)
						isDk = true;
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String message = utils.getResult(result);
				if (code == 1000) {
					utils.setMessageShow(result, "回帖成功");
					// A 大咖 reply bumps DakaNum, switches to the 大咖 tab and refreshes the end of
					// that list, because the new reply belongs there as well.
					if (isDk) {
						tiebaInformationInfo.setDakaNum(String.valueOf(Integer.parseInt(tiebaInformationInfo.getDakaNum()) + 1));
						listType = 1;
						// Example: 23 rows loaded gives yushu 3, so rows 22, 21 and 20 are dropped
						// and the current page is fetched again with the new reply. With 20 rows
						// loaded the page number is advanced instead. If the list is not fully
						// loaded, nothing is fetched, and the reply shows up when scrolling
						// reaches it.
						int count = replyDakaList.size();
						int yushu = count % 10;
						if (count <= 0) {
							pageDaka = 1;
							HttpParamsTool.Post(createParamsReplyListDaka(), handlerReplyDakaList, getApplicationContext());
						} else if (isDakaAll) {
							if (yushu == 0) {
								pageDaka++;
							} else {
								for (int k = count - 1; k >= count - yushu; k--) {
									replyDakaList.remove(k);
								}
							}
							HttpParamsTool.Post(createParamsReplyListDaka(), handlerReplyDakaList, getApplicationContext());
						}
					} else {
						listType = 0;
					}

					// The same refresh rule applied to the latest list with page. An empty list
					// reloads page 1.
					int count = replyList.size();
					int yushu = count % 10;
					if (count <= 0) {
						page = 1;
						HttpParamsTool.Post(createParamsReplyList(), handlerReplyList, getApplicationContext());
					} else if (isAll) {
						if (yushu == 0) {
							page++;
						} else {
							// 去掉最后一页的数据后重新加载该页
							for (int i = count - 1; i >= count - yushu; i--) {
								replyList.remove(i);
							}
						}
						HttpParamsTool.Post(createParamsReplyList(), handlerReplyList, getApplicationContext());
					}
					// Empties the reply bar, including text and picked photos, and the friend
					// buffer only after the server accepted the reply.
					replyBottomTool.clearAll();
					selFriend.clear();

					// Tchild is counted up locally instead of being refetched. The tab bar is made
					// visible because it is hidden when all three counts were 0.
					tiebaInformationInfo.setTchild(Integer.parseInt(tiebaInformationInfo.getTchild()) + 1 + "");
					adapter.notifyDataSetChanged();

					scanLayout.setVisibility(View.VISIBLE);
					scan1TextView.setText("最新 " + tiebaInformationInfo.getTchild());
					scan2TextView.setText("大咖说 " + tiebaInformationInfo.getDakaNum());
					scan3TextView.setText("打赏  " + tiebaInformationInfo.getRewardCount());

					// Moves the tab highlight to the tab chosen above and refreshes the adapter.
					changeNavStatue();
				} else {
					CustomToast.showToast(getApplicationContext(), message);
				}
			};

			@Override
			public void onFailure(Throwable arg0) {
				utils.showConnectFail(arg0);
				dialog.dismiss();
			}

			// Runs after success or failure, so the submit button's background is restored either
			// way.
			@Override
			public void onFinish() {
				super.onFinish();
				isPublishIng = false;
				replyBottomTool.setsubmitTextViewBg(R.drawable.usermain_drawable_bottom_bg);
			}
		};
		// This handler overrides the onSuccess(int, String) overload. getResult2 supplies the
		// code, and 1000 means the reward was accepted.
		handlerDashang = new HttpParamsTool.PostHandler() {

			public void onSuccess(int statusCode, String result) {
				super.onSuccess(statusCode, result);
				String message = utils.getResult(result);
				if (utils.getResult2(result) == 1000) {
					utils.setMessageShow(result, "打赏成功");
					listType = 2;
					isShang = true;
					tiebaInformationInfo.setRewardCount(Integer.parseInt(tiebaInformationInfo.getRewardCount()) + 1 + "");
					dashangTextView.setText(tiebaInformationInfo.getRewardCount() + "打赏");
					// First reward seen while the reward list was never loaded: resets the footer
					// to loading and requests pageDashang.
					if (dashangList.size() == 0 && !isDaShangAll) {
						listTool.removeFootView();
						listTool.addFootView();
						HttpParamsTool.Post(createParamsReplyListDashang(), handlerReplyDashangList, getApplicationContext());
					}
					// Drops the rows of the last partial page and re-requests it. Example: 14 rows
					// gives num 4, so rows 13 down to 10 are removed and the page is fetched again
					// with the new reward.
					if (isDaShangAll) {
						int num = dashangList.size() % 10;
						for (int k = 0; k < num; k++) {
							dashangList.remove(dashangList.size() - 1);
						}
						HttpParamsTool.Post(createParamsReplyListDashang(), handlerReplyDashangList, getApplicationContext());
					}
					adapter.notifyDataSetChanged();
				} else {
					CustomToast.showToast(getApplicationContext(), message);
				}
			};

			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
			};

			// Dismisses the shared progress dialog for both outcomes.
			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		};
		// No onFinish here, so both callbacks dismiss the dialog themselves.
		handlerJubao = new HttpParamsTool.PostHandler() {

			public void onSuccess(String result) {
				super.onSuccess(result);
				dialog.dismiss();
				int code = utils.getResult2(result);
				String message = utils.getResult(result);
				if (code == 1000) {
					utils.setMessageShow(result, "举报成功");
				} else {
					CustomToast.showToast(getApplicationContext(), message);
				}
			};

			public void onFailure(Throwable arg0) {
				dialog.dismiss();
				CustomToast.showToast(getApplicationContext(), "举报失败");
			};
		};
	}

	/**
	 * Each createParams method builds a JSON object and wraps it with Parameter.createnewsParam
	 * under a service name. A JSONException is only printed, so whatever fields were set before it
	 * are still sent.
	 */
	private String createParamsInfo() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userID", utils.getUserIDInt());
			jo.put("id", ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetTiebaByID", jo);
		return params;
	}

	/**
	 * pid 0 and louID 0 post a reply to the thread itself, not to a floor. Images are joined with
	 * commas, so ["a","b"] becomes "a,b" and an empty list becomes "". Location is taken from
	 * CcooApp's static fields, as "lat,lon" for mapPoint. luserID needs tiebaInformationInfo to be
	 * loaded.
	 */
	private String createParamsReply(List<String> list, String content) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("tid", ID);
			jo.put("pid", 0);
			jo.put("luserID", tiebaInformationInfo.getUserID());
			jo.put("louID", 0);
			String image = "";
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					image = list.get(i);
				} else {
					image = image + "," + list.get(i);
				}
			}
			jo.put("image", image);
			jo.put("content", content);
			jo.put("uID", utils.getUserID());
			jo.put("userName", utils.getUserName());
			jo.put("nick", utils.getRoleName());
			jo.put("userFace", utils.getRoleImg());
			jo.put("source", 2);
			jo.put("mapName", CcooApp.address);
			jo.put("mapPoint", CcooApp.lat + "," + CcooApp.lon);
			jo.put("atname", "");
			jo.put("usiteID", utils.getouSiteID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetTieBaReplyAdd", jo);
		return params;
	}

	/**
	 * pageSize 10 has to match the Count < 10 end test in the parsers and the % 10 trimming in the
	 * post handlers.
	 */
	private String createParamsReplyList() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("tID", ID);
			jo.put("curPage", page);
			jo.put("pageSize", 10);
			jo.put("order", order);
			jo.put("isDaka", 0);
			jo.put("ruserName", ruserName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetTieBaReplyList", jo);
		return params;
	}

	/**
	 * Resets pageDaka to 1 whenever the 大咖 list is empty, so a first load or reload always starts
	 * from page 1, whatever the counter held.
	 */
	private String createParamsReplyListDaka() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("tID", ID);
			// 大咖列表为空时从第一页开始
			if (replyDakaList.size() == 0) {
				pageDaka = 1;
			}
			jo.put("curPage", pageDaka);
			jo.put("pageSize", 10);
			jo.put("order", order);
			jo.put("isDaka", 1);
			jo.put("ruserName", ruserName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetTieBaReplyList", jo);
		return params;
	}

	/**
	 * Reward records are paged without order or 楼主 filter.
	 */
	private String createParamsReplyListDashang() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("tID", ID);
			jo.put("curPage", pageDashang);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetTieBaReward", jo);
		return params;
	}

	private String createParamsAddZan() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("tid", ID);
			jo.put("uID", utils.getUserID());
			jo.put("userName", utils.getUserName());
			jo.put("nick", utils.getRoleName());
			jo.put("userFace", utils.getRoleImg());
			jo.put("toUserID", tiebaInformationInfo.getUserID());
			jo.put("usiteID", utils.getouSiteID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetTieBaLike", jo);
		return params;
	}

	private String createParamsDaShang(int coin) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("tid", ID);
			jo.put("userID", utils.getUserID());
			jo.put("userName", utils.getUserName());
			jo.put("nick", utils.getRoleName());
			jo.put("tuserID", tiebaInformationInfo.getUserID());
			jo.put("tuserName", tiebaInformationInfo.getUserName());
			jo.put("coinNum", coin);
			jo.put("usiteID", utils.getouSiteID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetTieBaReward", jo);
		return params;
	}

	/**
	 * The chosen report text is sent as both Title and Description.
	 */
	private String createParamsJubao(String content) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("VID", ID);
			jo.put("Title", content);
			jo.put("Description", content);
			jo.put("FirstType", 2);
			jo.put("SecondType", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetTComplaintAdd", jo);
		return params;
	}

	/**
	 * JSONObject.getString returns "null" for a JSON null, which is why ServerInfo is compared
	 * with that text. Any exception is only logged. If it happens before the constructor,
	 * tiebaInformationInfo stays null and the info handler closes the screen.
	 */
	private void parserResultInfo(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (!jsonObject.getString("ServerInfo").equals("null")) {
					JSONObject info = jsonObject.getJSONObject("ServerInfo");
					String Id = info.getString("Id");
					String Title = info.getString("Title");
					String Description = info.getString("Description");
					String Image = info.getString("Images");
					String Hit = info.getString("Hit");
					String Tchild = info.getString("Tchild");
					String Ding = info.getString("Ding");
					String DingName = info.getString("DingName");
					String GambitName = info.getString("GambitName");
					String UserID = info.getString("UserID");
					String UserName = info.getString("UserName");
					String Nick = info.getString("Nick");
					String UserFace = info.getString("UserFace");
					String Sex = info.getString("Sex");
					String Level = info.getString("Level");
					String LImage = info.getString("LImage");
					String CreateTime = info.getString("CreateTime");
					// Spaces are put around each [img] marker. Because a space always follows the
					// last marker, splitting the body later still yields a trailing segment, so
					// the last image is not lost.
					String Body = info.getString("Body").replace("[img]", " [img] ");
					String MapName = info.getString("MapName");
					String IsTop = info.getString("IsTop");
					String RewardCount = info.getString("RewardCount");
					String DakaNum = info.getString("DakaNum");
					String AtUser = info.getString("AtUser");
					String ReplyCount = info.getString("ReplyCount");
					String IsLike = info.getString("IsLike");
					// The server's like flag for this user sets isZan, which blocks a second like
					// and selects the pressed icons.
					if (IsLike.equals("1")) {
						isZan = true;
					}
					String GambitId = info.getString("GambitId");
					String Type = info.getString("Type");

					tiebaInformationInfo = new TiebaInformationInfo(Id, Title, Description, Image, Hit, Tchild, Ding, DingName, GambitName, UserName, Nick, UserFace, Sex, Level, LImage, CreateTime,
							Body, MapName, IsTop, RewardCount, DakaNum);
					tiebaInformationInfo.setUserID(UserID);
					tiebaInformationInfo.setAtUser(AtUser);
					tiebaInformationInfo.setReplyCount(ReplyCount);
					tiebaInformationInfo.setGambitId(GambitId);
					tiebaInformationInfo.setType(Type);

					// Images is read a second time as an array, so each URL lands in imagesList in
					// body order. The text form above goes only into the info object.
					JSONArray imageArr = info.getJSONArray("Images");
					for (int i = 0; i < imageArr.length(); i++) {
						String str = imageArr.getString(i);
						imagesList.add(str);
					}
				}

				// Share data is optional. When it is missing, the share fields stay null and the
				// share buttons fall back to thread data.
				if (jsonObject.has("Extend") && jsonObject.getJSONObject("Extend").has("reShare")) {
					JSONObject fx = jsonObject.getJSONObject("Extend").getJSONObject("reShare");
					shareTitle = fx.getString("title");
					shareMemo = fx.getString("memo");
					shareImage = fx.getString("image");
					shareUrl = fx.getString("url");
				}
			} catch (Exception e) {
				Log.i("异常", e.toString());
			}
		}
	}

	/**
	 * Appends one page of latest replies to replyList. Rows parsed before an exception stay in the
	 * list, and the rest of the page is lost.
	 */
	private void parserResultReply(String result) {
		if (result != null && !result.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int count = jsonObject.getInt("Count");
				// A page with fewer than 10 rows is treated as the last one: isAll stops scroll
				// paging and the footer switches to its "all loaded" form. The flag is cleared
				// when the 楼主 filter changes.
				if (count < 10) {
					isAll = true;
					listTool.removeFootView();
					listTool.addAllFootView();
				}
				if (!jsonObject.getString("ServerInfo").equals("null")) {
					JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
					for (int i = 0; i < infoArr.length(); i++) {
						JSONObject info = infoArr.getJSONObject(i);
						String ID = info.getString("ID");
						// Images may come back as an empty string instead of an array. Otherwise
						// the URLs are joined with commas, e.g. ["a","b"] gives "a,b", and getView
						// splits that again.
						String Images = "";
						if (!info.getString("Images").equals("")) {
							JSONArray imagesArr = info.getJSONArray("Images");
							for (int j = 0; j < imagesArr.length(); j++) {
								if (j == 0) {
									Images = imagesArr.getString(j);
								} else {
									Images = Images + "," + imagesArr.getString(j);
								}
							}
						}
						String Body = info.getString("Body").replace("[img]", " [img] ");
						String Ding = info.getString("Ding");
						String UserName = info.getString("UserName");
						String Nick = info.getString("Nick");
						String Userface = info.getString("Userface");
						// Reply rows carry no sex field, so Sex is stored empty. getView then
						// hides the sex icon, because it only matches "男" or "女".
						String Sex = "";
						String Level = info.getString("Level");
						String LImage = info.getString("LImage");
						String Lou = info.getString("Lou");
						String MapName = info.getString("MapName");
						String CreateTime = info.getString("CreateTime");
						String Tchild = info.getString("Tchild");
						String UserID = info.getString("UserID");
						TiebaReplyInfo tiebaReplyInfo = new TiebaReplyInfo(ID, Images, Body, Ding, UserName, Nick, Userface, Sex, Level, LImage, Lou, MapName, CreateTime, Tchild);
						tiebaReplyInfo.setUserID(UserID);
						// Only the first two child replies are kept, as info1 and info2. The total
						// child count stays in Tchild, which decides the "更多" link.
						if (!info.getString("ClildReplyList").equals("null")) {
							JSONArray louArr = info.getJSONArray("ClildReplyList");
							for (int j = 0; j < louArr.length(); j++) {
								JSONObject louInfo = louArr.getJSONObject(j);
								String louID = louInfo.getString("ID");
								String louBody = louInfo.getString("Body");
								String louDing = louInfo.getString("Ding");
								String louUserName = louInfo.getString("UserName");
								String louNick = louInfo.getString("Nick");
								String louUserface = louInfo.getString("Userface");
								String louLou = louInfo.getString("Lou");
								String louCreateTime = louInfo.getString("CreateTime");
								String userid = louInfo.getString("UserID");
								TiebaReplyReplyInfo tiebaReplyReplyInfo = new TiebaReplyReplyInfo(louID, louBody, louDing, louUserName, louNick, louUserface, louLou, louCreateTime);
								tiebaReplyReplyInfo.setUserID(userid);
								if (j == 0) {
									tiebaReplyInfo.setInfo1(tiebaReplyReplyInfo);
								}
								if (j == 1) {
									tiebaReplyInfo.setInfo2(tiebaReplyReplyInfo);
								}
							}
						}
						replyList.add(tiebaReplyInfo);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Appends one page of reward records. A Count below 10 sets isDaShangAll and switches to the
	 * end footer.
	 */
	private void parserResultReplyDashang(String result) {
		if (result != null && !result.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int count = jsonObject.getInt("Count");
				if (count < 10) {
					isDaShangAll = true;
					listTool.removeFootView();
					listTool.addAllFootView();
				}
				if (!jsonObject.getString("ServerInfo").equals("null")) {
					JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
					for (int i = 0; i < infoArr.length(); i++) {
						JSONObject info = infoArr.getJSONObject(i);
						String UserName = info.getString("UserName");
						String Nick = info.getString("Nick");
						String Userface = info.getString("Userface");
						String CoinNum = info.getString("CoinNum");
						String CreateTime = info.getString("CreateTime");
						String UserID = info.getString("UserID");

						TiebaDashangInfo dashang = new TiebaDashangInfo(UserName, Nick, Userface, CoinNum, CreateTime, UserID);
						dashangList.add(dashang);
					}
				}
			} catch (Exception e) {
				Log.i("大咖列表数据解析异常", e.toString());
			}
		}
	}

	/**
	 * Same parsing as parserResultReply, but rows go to replyDakaList and the end flag is
	 * isDakaAll.
	 */
	private void parserResultReplyDaka(String result) {
		if (result != null && !result.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int count = jsonObject.getInt("Count");
				if (count < 10) {
					isDakaAll = true;
					listTool.removeFootView();
					listTool.addAllFootView();
				}
				if (!jsonObject.getString("ServerInfo").equals("null")) {
					JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
					for (int i = 0; i < infoArr.length(); i++) {
						JSONObject info = infoArr.getJSONObject(i);
						String ID = info.getString("ID");
						String Images = "";
						if (!info.getString("Images").equals("")) {
							JSONArray imagesArr = info.getJSONArray("Images");
							for (int j = 0; j < imagesArr.length(); j++) {
								if (j == 0) {
									Images = imagesArr.getString(j);
								} else {
									Images = Images + "," + imagesArr.getString(j);
								}
							}
						}
						String Body = info.getString("Body").replace("[img]", " [img] ");
						String Ding = info.getString("Ding");
						String UserName = info.getString("UserName");
						String Nick = info.getString("Nick");
						String Userface = info.getString("Userface");
						String Sex = "";
						String Level = info.getString("Level");
						String LImage = info.getString("LImage");
						String Lou = info.getString("Lou");
						String MapName = info.getString("MapName");
						String CreateTime = info.getString("CreateTime");
						String Tchild = info.getString("Tchild");
						String UserID = info.getString("UserID");
						TiebaReplyInfo tiebaReplyInfo = new TiebaReplyInfo(ID, Images, Body, Ding, UserName, Nick, Userface, Sex, Level, LImage, Lou, MapName, CreateTime, Tchild);
						tiebaReplyInfo.setUserID(UserID);
						if (!info.getString("ClildReplyList").equals("null")) {
							JSONArray louArr = info.getJSONArray("ClildReplyList");
							for (int j = 0; j < louArr.length(); j++) {
								JSONObject louInfo = louArr.getJSONObject(j);
								String louID = louInfo.getString("ID");
								String louBody = louInfo.getString("Body");
								String louDing = louInfo.getString("Ding");
								String louUserName = louInfo.getString("UserName");
								String louNick = louInfo.getString("Nick");
								String louUserface = louInfo.getString("Userface");
								String louLou = louInfo.getString("Lou");
								String louCreateTime = louInfo.getString("CreateTime");
								String userid = louInfo.getString("UserID");
								TiebaReplyReplyInfo tiebaReplyReplyInfo = new TiebaReplyReplyInfo(louID, louBody, louDing, louUserName, louNick, louUserface, louLou, louCreateTime);
								tiebaReplyReplyInfo.setUserID(userid);
								if (j == 0) {
									tiebaReplyInfo.setInfo1(tiebaReplyReplyInfo);
								}
								if (j == 1) {
									tiebaReplyInfo.setInfo2(tiebaReplyReplyInfo);
								}
							}
						}
						replyDakaList.add(tiebaReplyInfo);
					}
				}
			} catch (Exception e) {

				Log.i("大咖列表数据解析异常", e.toString());
			}
		}
	}

	private MyMore myMore;

	private ImageView medal_image1, medal_image2, medal_image3;
	
	/**
	 * Each call inflates a new header and points the shared fields, such as tabs, counters and
	 * like and reward views, at its views. Later updates therefore reach only the newest header.
	 */
	private void getHeadView() {
		headView = mInflater.inflate(R.layout.tieba_item_top, null);
		headView.setTag("0");

		scan1_textview = (TextView) headView.findViewById(R.id.scan1_textview);
		line1 = (TextView) headView.findViewById(R.id.line1);
		scan2_textview = (TextView) headView.findViewById(R.id.scan2_textview);
		line2 = (TextView) headView.findViewById(R.id.line2);
		scan3_textview = (TextView) headView.findViewById(R.id.scan3_textview);
		line3 = (TextView) headView.findViewById(R.id.line3);

		TextView tagTextView = (TextView) headView.findViewById(R.id.tag_textview);
		TextView guanzhunumTextView = (TextView) headView.findViewById(R.id.guanzhunum_textview);
		TextView nicTextView = (TextView) headView.findViewById(R.id.nick_textview);
		TextView dengjiTextView = (TextView) headView.findViewById(R.id.dengji_textview);
		TextView timeTextView = (TextView) headView.findViewById(R.id.time_textview);
		TextView locationTextView = (TextView) headView.findViewById(R.id.location_textview);
		zanTextView = (TextView) headView.findViewById(R.id.zan_textview);
		dashangTextView = (TextView) headView.findViewById(R.id.dashang_textview);
		zanNumTextView = (TextView) headView.findViewById(R.id.zan_num_textview);
		zanNameTextView = (TextView) headView.findViewById(R.id.zan_name_textview);
		scan1TextView = (TextView) headView.findViewById(R.id.scan1_textview);
		scan2TextView = (TextView) headView.findViewById(R.id.scan2_textview);
		scan3TextView = (TextView) headView.findViewById(R.id.scan3_textview);
		scanLine = (TextView) headView.findViewById(R.id.scan_line);
		TextView bottomLine = (TextView) headView.findViewById(R.id.bottom_line);

		ImageView headImageView = (ImageView) headView.findViewById(R.id.head_imageview);
		ImageView sexImageView = (ImageView) headView.findViewById(R.id.sex_imageview);
		ImageView levelImageView = (ImageView) headView.findViewById(R.id.dengji_imageview);
		zanImageView = (ImageView) headView.findViewById(R.id.zan_imageview);
		dashangImageView = (ImageView) headView.findViewById(R.id.dashang_imageview);

		LinearLayout bodyLayout = (LinearLayout) headView.findViewById(R.id.body_layout);
		scanLayout = (LinearLayout) headView.findViewById(R.id.scan_layout);
		LinearLayout locationLayout = (LinearLayout) headView.findViewById(R.id.location_layout);
		zanLayout = (RelativeLayout) headView.findViewById(R.id.zan_layout);
		LinearLayout advLayout = (LinearLayout) headView.findViewById(R.id.adv_layout);
		
		medal_image1 = (ImageView)headView.findViewById(R.id.medal_image1);
		medal_image2 = (ImageView)headView.findViewById(R.id.medal_image2);
		medal_image3 = (ImageView)headView.findViewById(R.id.medal_image3);

		// An empty GambitName hides the tag. The click passes GambitId and Type through
		// Integer.parseInt, so both must be numeric text.
		tagTextView.setText(tiebaInformationInfo.getGambitName());
		if (tiebaInformationInfo.getGambitName().equals("")) {
			tagTextView.setVisibility(View.GONE);
		} else {
			tagTextView.setVisibility(View.VISIBLE);
			tagTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, TiebaSearchActivity.class);
					intent.putExtra("NAME", tiebaInformationInfo.getGambitName());
					intent.putExtra("ID", Integer.parseInt(tiebaInformationInfo.getGambitId()));
					intent.putExtra("TYPE", Integer.parseInt(tiebaInformationInfo.getType()));
					startActivity(intent);
				}
			});
		}
		guanzhunumTextView.setText(PublicUtils.dealNumber(tiebaInformationInfo.getHit()));
		nicTextView.setText(tiebaInformationInfo.getNick());
		dengjiTextView.setText("Lv." + tiebaInformationInfo.getLevel());
		dengjiTextView.setBackgroundResource(utils.getLevelBg(Integer.parseInt(tiebaInformationInfo.getLevel())));
		timeTextView.setText(TimeTool.getTime(tiebaInformationInfo.getCreateTime()));
		locationTextView.setText(tiebaInformationInfo.getMapName());
		// Location is hidden when it is empty or contains "位置无效" or "(null)".
		if (TextUtils.isEmpty(tiebaInformationInfo.getMapName())
				||tiebaInformationInfo.getMapName().contains("位置无效")||tiebaInformationInfo.getMapName().contains("(null)")) {
			locationLayout.setVisibility(View.GONE);
		} else {
			locationLayout.setVisibility(View.VISIBLE);
		}
		// Any value other than "女" shows the boy icon.
		if (tiebaInformationInfo.getSex().equals("女")) {
			sexImageView.setImageResource(R.drawable.ccoo_icon_girl1);
		} else {
			sexImageView.setImageResource(R.drawable.ccoo_icon_boy1);
		}

		ImageLoaderTools.loadCommenImage(tiebaInformationInfo.getUserFace(), headImageView);
		
		// All three medal views are hidden first. Then up to three comma-separated images from
		// LImage are shown in order, e.g. "a,b" shows two. An empty first entry leaves them all
		// hidden.
		medal_image1.setVisibility(View.GONE);
		medal_image2.setVisibility(View.GONE);
		medal_image3.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(tiebaInformationInfo.getLImage())){
			String[]array = Tools.imageMethod2(tiebaInformationInfo.getLImage(), ',');
			if(!array[0].equals("")){
				ImageLoaderTools.loadCommenImage(array[0], medal_image1);
				medal_image1.setVisibility(View.VISIBLE);
				if(array.length>=2){
					ImageLoaderTools.loadCommenImage(array[1], medal_image2);
					medal_image2.setVisibility(View.VISIBLE);
					if(array.length>=3){
						ImageLoaderTools.loadCommenImage(array[2], medal_image3);
						medal_image3.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
		headImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), MyPageMainActivity.class);
				intent.putExtra("UID", Integer.parseInt(tiebaInformationInfo.getUserID()));
				intent.putExtra("flag", "贴吧");
				startActivity(intent);
			}
		});

		// Ads that arrived before the thread are added here, and the tag "1" keeps the ad callback
		// from adding them again.
		if (advBan.size() > 0) {
			View adview = new AdvTool(activity).setAdvView(advBan, advShort);
			advLayout.addView(adview);
			headView.setTag("1");
		}

		bodyLayout.removeAllViews();

		// AtUser holds entries separated by '|' with fields separated by ','. Field 0 is the user
		// id opened on tap, and field 2 is the shown name. For example "12,u,A|34,v,B" gives "@A"
		// and "@B". Each entry needs at least three fields.
		if (!tiebaInformationInfo.getAtUser().equals("")) {
			String[] aite = tiebaInformationInfo.getAtUser().split("\\|");
			for (int i = 0; i < aite.length; i++) {
				final String[] aiteMemo = aite[i].split(",");
				TextView text = new TextView(activity);
				text.setText("@" + aiteMemo[2]);
				text.setTextColor(getResources().getColor(R.color.blue));
				text.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(aiteMemo[0]));
						intent.putExtra("flag", "贴吧");
						startActivity(intent);
					}
				});
				bodyLayout.addView(text);
			}
		}

		// Segment i is followed by imagesList[i]. With two images the body splits into three
		// segments, and the last one never shows an image.
		String[] contents = tiebaInformationInfo.getBody().split("\\[img\\]");

		// 传入要显示的大图数据
		final List<String> listImg = new ArrayList<String>();
		for (int i = 0; i < imagesList.size(); i++) {
			listImg.add(imagesList.get(i));
		}

		for (int i = 0; i < contents.length; i++) {
			View itemView = LayoutInflater.from(this).inflate(R.layout.layout_add, null);
			TextView text = (TextView) itemView.findViewById(R.id.textView);
			NetworkImageViewBbs imageView = (NetworkImageViewBbs) itemView.findViewById(R.id.imageview);
			text.setText(parser.addSmileySpans(contents[i], true));
			text.setTextSize(16);
			if (TextUtils.isEmpty(contents[i]) || contents[i].trim().equals("")) {
				text.setVisibility(View.GONE);
			} else {
				text.setVisibility(View.VISIBLE);
			}
			// An image is loaded and made clickable only when a URL exists for this index. Extra
			// segments keep the layout's default image view.
			if (i < imagesList.size()) {
				client.loadImage(imagesList.get(i), imageView, 0, 0);
				final int num = i;
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TiebaInformationActivity.this, BbsPhotoShowActivity.class);
						intent.putExtra("num", num);
						intent.putExtra("list", (Serializable) listImg);
						intent.putExtra("title", "图片详情");
						startActivity(intent);
					}
				});
			}

			if (i == contents.length - 1) {
				imageView.setVisibility(View.GONE);
			}

			// A segment is added when its text or image is visible, so blank text between two
			// images only adds the image row.
			if (!(text.getVisibility() == View.GONE && imageView.getVisibility() == View.GONE)) {
				if (text.getVisibility() == View.GONE) {
					text.setVisibility(View.GONE);
					bodyLayout.addView(itemView);
				} else {
					bodyLayout.addView(itemView);
				}
			}
		}

		if (isZan) {
			zanImageView.setImageResource(R.drawable.ccoo_icon_zan_press1);
		}

		// Second half of the like animation: the animation plays on the second header build while
		// isZaning is set, then the flag is reset.
		if (isZaning) {
			isZaningNum++;
			if (isZaningNum == 2) {
				utils.startAnim(zanLayout);
				isZaning = false;
				isZaningNum = 0;
			}
		}

		if (isShang) {
			dashangImageView.setImageResource(R.drawable.ccoo_icon_shang_press1);
		}

		// Ding is parsed as an int. Zero shows the prompt to like, otherwise the names and
		// "等N人赞过", with N shortened by dealNumber.
		if (Integer.parseInt(tiebaInformationInfo.getDing()) == 0) {
			zanNameTextView.setText(getSpanDing("觉得不错就给个赞~"));
		} else {
			zanNameTextView.setText(getSpan(tiebaInformationInfo.getDingName(), "等" + PublicUtils.dealNumber(tiebaInformationInfo.getDing()) + "人赞过"));
		}

		if (tiebaInformationInfo.getDing().equals("0")) {
			zanTextView.setText("赞");
		} else {
			zanTextView.setText(PublicUtils.dealNumber(tiebaInformationInfo.getDing()) + "赞");
		}
		if (tiebaInformationInfo.getRewardCount().equals("0")) {
			dashangTextView.setText("打赏");
		} else {
			dashangTextView.setText(PublicUtils.dealNumber(tiebaInformationInfo.getRewardCount()) + "打赏");
		}

		scan1TextView.setText("最新 " + PublicUtils.dealNumber(tiebaInformationInfo.getTchild()));
		scan2TextView.setText("大咖说 " + PublicUtils.dealNumber(tiebaInformationInfo.getDakaNum()));
		scan3TextView.setText("打赏  " + PublicUtils.dealNumber(tiebaInformationInfo.getRewardCount()));

		// The tab bar and its lines are hidden only when replies, 大咖 replies and rewards are all
		// zero.
		if (tiebaInformationInfo.getTchild().equals("0") && tiebaInformationInfo.getDakaNum().equals("0") && tiebaInformationInfo.getRewardCount().equals("0")) {
			scanLayout.setVisibility(View.GONE);
			scanLine.setVisibility(View.GONE);
			bottomLine.setVisibility(View.GONE);
		} else {
			scanLayout.setVisibility(View.VISIBLE);
			scanLine.setVisibility(View.VISIBLE);
			bottomLine.setVisibility(View.VISIBLE);
		}

		// Opening a tab loads its first page only when its list is empty and not marked
		// all-loaded. Each tab then repaints all three titles and lines itself.
		scan1_textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listType = 0;

				if (replyList.size() == 0 && !isAll) {
					listTool.removeFootView();
					listTool.addFootView();

					HttpParamsTool.Post(createParamsReplyList(), handlerReplyList, getApplicationContext());
				}
				scan1_textview.setTextColor(getResources().getColor(R.color.red_text));
				line1.setBackgroundColor(getResources().getColor(R.color.red_text));
				scan2_textview.setTextColor(getResources().getColor(R.color.color_333));
				line2.setBackgroundColor(getResources().getColor(R.color.white));
				scan3_textview.setTextColor(getResources().getColor(R.color.color_333));
				line3.setBackgroundColor(getResources().getColor(R.color.white));
				adapter.notifyDataSetChanged();
			}
		});

		scan2_textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listType = 1;

				if (replyDakaList.size() == 0 && !isDakaAll) {
					listTool.removeFootView();
					listTool.addFootView();
					HttpParamsTool.Post(createParamsReplyListDaka(), handlerReplyDakaList, getApplicationContext());
				}

				scan2_textview.setTextColor(getResources().getColor(R.color.red_text));
				line2.setBackgroundColor(getResources().getColor(R.color.red_text));
				scan1_textview.setTextColor(getResources().getColor(R.color.color_333));
				line1.setBackgroundColor(getResources().getColor(R.color.white));
				scan3_textview.setTextColor(getResources().getColor(R.color.color_333));
				line3.setBackgroundColor(getResources().getColor(R.color.white));
				adapter.notifyDataSetChanged();
			}
		});

		scan3_textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listType = 2;
				if (dashangList.size() == 0 && !isDaShangAll) {
					listTool.removeFootView();
					listTool.addFootView();
					HttpParamsTool.Post(createParamsReplyListDashang(), handlerReplyDashangList, getApplicationContext());
				}
				scan3_textview.setTextColor(getResources().getColor(R.color.red_text));
				line3.setBackgroundColor(getResources().getColor(R.color.red_text));
				scan1_textview.setTextColor(getResources().getColor(R.color.color_333));
				line1.setBackgroundColor(getResources().getColor(R.color.white));
				scan2_textview.setTextColor(getResources().getColor(R.color.color_333));
				line2.setBackgroundColor(getResources().getColor(R.color.white));
				adapter.notifyDataSetChanged();
			}
		});

		headView.findViewById(R.id.zan_imageview1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (utils.isCanConnect()) {
					addZan();
				}
			}
		});
		// Rewarding one's own thread is refused by comparing the author and current user ids as
		// strings.
		headView.findViewById(R.id.dashang_imageview1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tiebaInformationInfo.getUserID().equals(utils.getUserID())) {
					CustomToast.showToast(getApplicationContext(), "不能给自己打赏！");
				} else {
					showaDashangDialog();
				}
			}
		});
		// Uses the server share data when shareUrl is set. Otherwise it builds the share from the
		// thread title, the first image (or "") and a URL made from the site address and ID.
		headView.findViewById(R.id.share_imageview1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String imgstr = "";
				if (imagesList.size() > 0) {
					imgstr = imagesList.get(0);
				}
				initShareDialogTool();
				if (TextUtils.isEmpty(shareUrl)) {
					shareDialogTool.show(tiebaInformationInfo.getTitle(), "http://" + utils.getUserInfo().getSiteSqURL() + "/tieba/thread.aspx?id=" + ID, imgstr,
							tiebaInformationInfo.getDescription());
				} else {
					shareDialogTool.show(shareTitle, shareUrl, shareImage, shareMemo);
				}
			}
		});
	}

	/**
	 * Highlights the tab matching listType and refreshes the adapter. The post handlers call it
	 * after changing listType.
	 */
	private void changeNavStatue() {
		switch (listType) {
		case 0:
			scan1_textview.setTextColor(getResources().getColor(R.color.red_text));
			line1.setBackgroundColor(getResources().getColor(R.color.red_text));
			scan2_textview.setTextColor(getResources().getColor(R.color.color_333));
			line2.setBackgroundColor(getResources().getColor(R.color.white));
			scan3_textview.setTextColor(getResources().getColor(R.color.color_333));
			line3.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case 1:
			scan2_textview.setTextColor(getResources().getColor(R.color.red_text));
			line2.setBackgroundColor(getResources().getColor(R.color.red_text));
			scan1_textview.setTextColor(getResources().getColor(R.color.color_333));
			line1.setBackgroundColor(getResources().getColor(R.color.white));
			scan3_textview.setTextColor(getResources().getColor(R.color.color_333));
			line3.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case 2:
			scan3_textview.setTextColor(getResources().getColor(R.color.red_text));
			line3.setBackgroundColor(getResources().getColor(R.color.red_text));
			scan1_textview.setTextColor(getResources().getColor(R.color.color_333));
			line1.setBackgroundColor(getResources().getColor(R.color.white));
			scan2_textview.setTextColor(getResources().getColor(R.color.color_333));
			line2.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Refuses to open before the thread is loaded, because several items read
	 * tiebaInformationInfo. The popup and its listeners are built on the first open and reused
	 * afterwards.
	 */
	private void ShowPop() {
		if (tiebaInformationInfo == null) {
			CustomToast.showLoad(this);
			return;
		}
		if (collDao == null) {
			collDao = new CollectBrowseDao(this);
		}
		if (topPopupWindow == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.tieba_information_top_pop, null);
			LinearLayout shareLayout = (LinearLayout) view.findViewById(R.id.share_layout);
			LinearLayout collectLayout = (LinearLayout) view.findViewById(R.id.collect_layout);
			LinearLayout louLayout = (LinearLayout) view.findViewById(R.id.louzhu_layout);
			LinearLayout orderLayout = (LinearLayout) view.findViewById(R.id.order_layout);
			LinearLayout jubaoLayout = (LinearLayout) view.findViewById(R.id.jubao_layout);
			ImageView image = (ImageView) view.findViewById(R.id.louzhu_iv);
			// The filter and order icons start from the current state. Their click handlers switch
			// them later.
			if (ruserName.equals("")) {
				image.setImageResource(R.drawable.ccoo_icon_zklouzhu_noral);
			} else {
				image.setImageResource(R.drawable.ccoo_icon_zklouzhu_press);
			}
			ImageView image1 = (ImageView) orderLayout.getChildAt(0);
			if (order == 0) {
				image1.setImageResource(R.drawable.ccoo_icon_daoxut_noral);
			} else {
				image1.setImageResource(R.drawable.ccoo_icon_daoxu_press);
			}

			shareLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String imageStr = "";
					if (imagesList.size() != 0) {
						imageStr = imagesList.get(0);
					}
					initShareDialogTool();
					if (TextUtils.isEmpty(shareUrl)) {
						shareDialogTool.show(tiebaInformationInfo.getTitle(), "http://" + utils.getUserInfo().getSiteSqURL() + "/tieba/TieziInfo/" + ID, imageStr, tiebaInformationInfo.getDescription());
					} else {
						shareDialogTool.show(shareTitle, shareUrl, shareImage, shareMemo);
					}
					topPopupWindow.dismiss();
				}
			});
			final ImageView collect_image = (ImageView) view.findViewById(R.id.collect_image);
			final TextView collectText = (TextView) view.findViewById(R.id.collect_text);
			// The collected state comes from the local CollectBrowseDao, keyed by city id, user id
			// and thread id. The click handler checks it again before inserting or deleting.
			if (!collDao.tiebaCollBool("" + utils.getCityId(), utils.getUserID(), ID + "")) {
				collect_image.setImageResource(R.drawable.ccoo_icon_collect_noral);
				collectText.setText("我要收藏");
			} else {
				collect_image.setImageResource(R.drawable.ccoo_icon_collect_press);
				collectText.setText("取消收藏");
			}
			collectLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					topPopupWindow.dismiss();
					if (!collDao.tiebaCollBool("" + utils.getCityId(), utils.getUserID(), ID + "")) {
						collDao.tiebaInsert("" + utils.getCityId(), utils.getUserID(), ID + "", tiebaInformationInfo.getUserFace(), tiebaInformationInfo.getNick(), tiebaInformationInfo.getGambitName(),
								TimeTool.getTime(tiebaInformationInfo.getCreateTime()), tiebaInformationInfo.getDescription(), tiebaInformationInfo.getMapName(), "");
						CustomToast.showToast(activity, "收藏成功", 1000);
					} else {
						collDao.tiebaDelOne("" + utils.getCityId(), utils.getUserID(), ID + "");
						CustomToast.showToast(activity, "取消成功", 1000);
					}
				}
			});
			// Toggles the 楼主 filter. page and isAll are reset and isTerm is set, so the page-1
			// response replaces the list behind a progress dialog.
			louLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageView image = (ImageView) louLayout.getChildAt(0);
					if (ruserName.equals("")) {
						ruserName = tiebaInformationInfo.getUserName();
						image.setImageResource(R.drawable.ccoo_icon_zklouzhu_press);
					} else {
						ruserName = "";
						image.setImageResource(R.drawable.ccoo_icon_zklouzhu_noral);
					}
					page = 1;
					isAll = false;
					listTool.removeFootView();
					listTool.addFootView();
					isTerm = true;
					showProgressDialog();
					HttpParamsTool.Post(createParamsReplyList(), handlerReplyList, getApplicationContext());
					topPopupWindow.dismiss();
				}
			});

			// Toggles the order between 0 and 1 and reloads page 1 the same way as the filter
			// does.
			orderLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageView image = (ImageView) orderLayout.getChildAt(0);
					if (order == 0) {
						image.setImageResource(R.drawable.ccoo_icon_daoxu_press);
						order = 1;
					} else {
						image.setImageResource(R.drawable.ccoo_icon_daoxut_noral);
						order = 0;
					}
					page = 1;
					isAll = false;
					listTool.removeFootView();
					listTool.addFootView();
					isTerm = true;
					showProgressDialog();
					HttpParamsTool.Post(createParamsReplyList(), handlerReplyList, getApplicationContext());
					topPopupWindow.dismiss();
				}
			});
			jubaoLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showJubaoDialog();
					topPopupWindow.dismiss();
				}
			});
			// The popup is 140dp wide and focusable. Outside taps dismiss it, with a transparent
			// background drawable set.
			topPopupWindow = new PopupWindow(view, utils.dip2px(140), ViewGroup.LayoutParams.WRAP_CONTENT, true);
			topPopupWindow.setOutsideTouchable(true);
			topPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
			topPopupWindow.setFocusable(true);
			topPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
				}
			});
			adapter.notifyDataSetChanged();
		}
		if (!topPopupWindow.isShowing()) {
			topPopupWindow.showAsDropDown(moreImageView, 0, 1);
		}
	}

	/**
	 * Photos chosen for the reply bar come back as RESULT_OK with request 0 or result 200 (single
	 * photo) and result 1000 (several photos). Result 1001 comes from the reply detail screen, and
	 * 100 from the friend picker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				replyBottomTool.setOnePhoto(data);// 发布单张图片
				break;
			}
		}
		if (resultCode == 200) {
			replyBottomTool.setOnePhoto(data);
		}
		if (resultCode == 1000) {
			replyBottomTool.setSomePhoto(data);
		}
		// type 0 patches replyList, anything else replyDakaList, at the tapped position. Only the
		// first two child replies and the child count are copied back from the returned info.
		if (requestCode == 1001 && resultCode == 1001) {
			int position = data.getExtras().getInt("position");
			int type = data.getExtras().getInt("type");
			TiebaReplyInfo info = (TiebaReplyInfo) data.getExtras().getSerializable("info");
			if (type == 0) {
				replyList.get(position).setInfo1(info.getInfo1());
				replyList.get(position).setInfo2(info.getInfo2());
				replyList.get(position).setTchild(info.getTchild());
			} else {
				replyDakaList.get(position).setInfo1(info.getInfo1());
				replyDakaList.get(position).setInfo2(info.getInfo2());
				replyDakaList.get(position).setTchild(info.getTchild());
			}
			adapter.notifyDataSetChanged();
		}
		// Appends "@name " for each picked friend, so picks A and B add "@A @B " to the text
		// already in the box.
		if (resultCode == 100) {
			selFriend.clear();
			selFriend.addAll((ArrayList<TiebaFriendInfo>) data.getExtras().getSerializable("data"));
			for (int i = 0; i < selFriend.size(); i++) {
				replyBottomTool.getEditText().append("@" + selFriend.get(i).getRoleName() + " ");
			}
			atFridendsNum += selFriend.size();
			replyBottomTool.setAtFridendsNum(atFridendsNum);
			selFriend.clear();
		}
	}

	/**
	 * Refuses a repeat like and a like on one's own thread. Otherwise it posts the like and
	 * updates the count, icons and names at once. The response only shows a toast.
	 */
	private void addZan() {
		if (isZan) {
			CustomToast.showToast(getApplicationContext(), "您已经点过赞了，不能重复点赞");
		} else if (tiebaInformationInfo.getUserID().equals(utils.getUserID())) {
			CustomToast.showToast(getApplicationContext(), "不能给自己点赞！");
		} else {
			isZaning = true;
			HttpParamsTool.Post(createParamsAddZan(), new HttpParamsTool.PostHandler() {
				@Override
				public void onSuccess(int statusCode, String result) {
					super.onSuccess(statusCode, result);
					String message = utils.getResult(result);
					if (utils.getResult2(result) == 1000) {
						utils.setMessageShow(result, "点赞成功");
					} else {
						CustomToast.showToast(getApplicationContext(), message);
					}
				}

				public void onFailure(Throwable arg0) {
					super.onFailure(arg0);
				};
			}, getApplicationContext());

			// A current user level of 22 or more adds 9 to Ding, any other level adds 1. For
			// example Ding "5" at level 22 becomes "14".
			if (Integer.parseInt(utils.getUserInfo().getLevel()) >= 22) {
				tiebaInformationInfo.setDing(Integer.parseInt(tiebaInformationInfo.getDing()) + 9 + "");
			} else {
				tiebaInformationInfo.setDing(Integer.parseInt(tiebaInformationInfo.getDing()) + 1 + "");
			}
			isZan = true;
			utils.startAnim(replyBottomTool.getZanImageview());
			replyBottomTool.getZanImageview().setImageResource(R.drawable.cover_main_zan_d);
			if (zanImageView != null) {
				utils.startAnim(zanLayout);
				zanImageView.setImageResource(R.drawable.ccoo_icon_zan_press1);
			}

			// The user's role name becomes the whole DingName when it was empty. Otherwise it is
			// appended while the list has at most six names.
			if (TextUtils.isEmpty(tiebaInformationInfo.getDingName())) {
				tiebaInformationInfo.setDingName(utils.getRoleName());// 获取角色名字
			} else if (tiebaInformationInfo.getDing().equals("0")) {
				tiebaInformationInfo.setDingName(utils.getRoleName());
			} else {
				String[] names = tiebaInformationInfo.getDingName().split(",");
				if (names.length <= 6) {
					tiebaInformationInfo.setDingName(tiebaInformationInfo.getDingName() + "," + utils.getRoleName());
				}
			}
			showZanInfo();
			adapter.notifyDataSetChanged();
			utils.startAnim(replyBottomTool.getZanImageview());
		}
	}

	/**
	 * Row source depends on listType. The header is added through addHeaderView and is not one of
	 * these rows.
	 */
	private class InformationAdapter extends BaseAdapter {

		/**
		 * getItemViewType returns 1 for reply rows (tabs 0 and 1) and 2 for reward rows. Three
		 * types are declared, which covers the indexes 0 to 2.
		 */
		public int getViewTypeCount() {
			return 3;
		}

		public int getItemViewType(int position) {
			int p = 1;
			if (listType == 2) {
				p = 2;
			}
			return p;
		}

		/**
		 * Returns 0 until the thread is loaded. As a side effect it updates the reply hint, the
		 * floor state and the footer text on every refresh, based on the latest list size even
		 * when another tab is shown.
		 */
		public int getCount() {
			int num = 0;
			if (tiebaInformationInfo != null) {
				if (replyList.size() == 0) {
					replyBottomTool.getEditText().setHint("回复楼主");
					bottomType.setText("抢沙发");
					bottomNum.setVisibility(View.GONE);
				} else {
					if (replyList.size() > 2) {
						bottomNum.setVisibility(View.VISIBLE);
					} else {
						bottomNum.setVisibility(View.GONE);
					}
					// More than 99 replies shows "99+". Tchild must be numeric text.
					if (Integer.parseInt(tiebaInformationInfo.getTchild()) <= 99) {
						bottomNum.setText(tiebaInformationInfo.getTchild());
					} else {
						bottomNum.setText("99+");
					}

					if (replyList.size() == 1) {
						replyBottomTool.getEditText().setHint("回复楼主");
						bottomType.setText("抢板凳");
					} else if (replyList.size() == 2) {
						replyBottomTool.getEditText().setHint("回复楼主");
						bottomType.setText("抢马扎");
					} else {
						replyBottomTool.getEditText().setHint("发表回复");
						bottomType.setText("已有回复");
					}
				}
				switch (listType) {
				case 0:
					if (replyList.size() == 0) {
						listTool.setAllText("没有任何回帖 回复抢沙发~");
					} else if (replyList.size() == 1) {
						listTool.setAllText("参与回复，抢占板凳~");
					} else if (replyList.size() == 2) {
						listTool.setAllText("参与回复，抢占马扎~");
					} else {
						listTool.setAllText("没有更多内容了~");
					}
					num = replyList.size();
					break;
				case 1:
					if (replyDakaList.size() == 0) {
						listTool.setAllText("还没有大咖参与回复~");
					} else {
						listTool.setAllText("没有更多内容了~");
					}
					num = replyDakaList.size();
					break;
				case 2:
					if (dashangList.size() == 0) {
						listTool.setAllText("暂未收到任何打赏~ ");
					} else {
						listTool.setAllText("没有更多内容了~");
					}
					num = dashangList.size();
					break;
				}
			}
			return num;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Convert views are reused per row type, so every view in a holder is reset for each
		 * position. Visibility and listeners are set again on each call.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolderReply holderReply = null;
			ViewHolderCoin holderCoin = null;

			int type = getItemViewType(position);
			if (convertView == null) {
				switch (type) {
				case 1:
					convertView = mInflater.inflate(R.layout.tieba_item_reply, null);
					holderReply = new ViewHolderReply();
					holderReply.nickTextView = (TextView) convertView.findViewById(R.id.nick_textview);
					holderReply.dengjiTextView = (TextView) convertView.findViewById(R.id.dengji_textview);
					holderReply.louTextView = (TextView) convertView.findViewById(R.id.louceng_textview);
					holderReply.timeTextView = (TextView) convertView.findViewById(R.id.time_textview);
					holderReply.locationTextView = (TextView) convertView.findViewById(R.id.location_textview);
					holderReply.reply1TextView = (TextView) convertView.findViewById(R.id.reply1_textview);
					holderReply.reply2TextView = (TextView) convertView.findViewById(R.id.reply2_textview);
					holderReply.reply1_textview_zhanwei = (TextView) convertView.findViewById(R.id.reply1_textview_zhanwei);
					holderReply.reply2_textview_zhanwei = (TextView) convertView.findViewById(R.id.reply2_textview_zhanwei);
					holderReply.replyNumTextView = (TextView) convertView.findViewById(R.id.replynum_textview);
					holderReply.louzhuTextView = (TextView) convertView.findViewById(R.id.louzhu_textview);
					holderReply.bottom_line = (TextView) convertView.findViewById(R.id.bottom_line);

					holderReply.headImageView = (ImageView) convertView.findViewById(R.id.head_imageview);
					holderReply.sexImageView = (ImageView) convertView.findViewById(R.id.sex_imageview);
					holderReply.dengjiImageView = (ImageView) convertView.findViewById(R.id.dengji_imageview);
					holderReply.replyImageView = (ImageView) convertView.findViewById(R.id.reply_imageview);
					holderReply.louchengImageView = (ImageView) convertView.findViewById(R.id.loucheng_imageview);

					holderReply.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
					holderReply.replyLayout = (LinearLayout) convertView.findViewById(R.id.reply_layout);
					
					holderReply.medal_image1 = (ImageView) convertView.findViewById(R.id.medal_image1);
					holderReply.medal_image2 = (ImageView) convertView.findViewById(R.id.medal_image2);
					holderReply.medal_image3 = (ImageView) convertView.findViewById(R.id.medal_image3);
					convertView.setTag(holderReply);
					break;
				case 2:
					convertView = mInflater.inflate(R.layout.tieba_item_coin, null);
					holderCoin = new ViewHolderCoin();
					holderCoin.image = (ImageView) convertView.findViewById(R.id.head_imageview);
					holderCoin.name = (TextView) convertView.findViewById(R.id.name);
					holderCoin.time = (TextView) convertView.findViewById(R.id.time);
					holderCoin.coin = (TextView) convertView.findViewById(R.id.coin);
					convertView.setTag(holderCoin);
					break;
				}
			} else {
				switch (type) {
				case 1:
					holderReply = (ViewHolderReply) convertView.getTag();
					break;
				case 2:
					holderCoin = (ViewHolderCoin) convertView.getTag();
					break;
				}
			}

			switch (type) {
			case 1: {

				TiebaReplyInfo tiebaReplyInfo = null;

				// Type 1 rows come from replyList on tab 0 and from replyDakaList on tab 1.
				if (listType == 0) {
					tiebaReplyInfo = replyList.get(position);
				} else {
					tiebaReplyInfo = replyDakaList.get(position);
				}

				// The 楼主 badge appears when the reply's user name equals the thread author's user
				// name.
				if (tiebaReplyInfo.getUserName().equals(tiebaInformationInfo.getUserName())) {
					holderReply.louzhuTextView.setVisibility(View.VISIBLE);
				} else {
					holderReply.louzhuTextView.setVisibility(View.GONE);
				}

				holderReply.nickTextView.setText(tiebaReplyInfo.getNick());

				final TiebaReplyInfo info1 = tiebaReplyInfo;

				holderReply.nickTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(TiebaInformationActivity.this, MyPageMainActivity.class);
							intent.putExtra("UID", Integer.parseInt(info1.getUserID()));
							intent.putExtra("flag", "贴吧");
							startActivity(intent);
						} catch (Exception e) {
						}
					}
				});

				holderReply.dengjiTextView.setText("Lv." + tiebaReplyInfo.getLevel());
				holderReply.dengjiTextView.setBackgroundResource(utils.getLevelBg(Integer.parseInt(tiebaReplyInfo.getLevel())));
				holderReply.louTextView.setText(tiebaReplyInfo.getLou());
				holderReply.timeTextView.setText(TimeTool.getTime(tiebaReplyInfo.getCreateTime()));
				holderReply.locationTextView.setText(tiebaReplyInfo.getMapName());

				holderReply.sexImageView.setVisibility(View.VISIBLE);

				if (tiebaReplyInfo.getSex().equals("男")) {
					holderReply.sexImageView.setImageResource(R.drawable.ccoo_icon_boy1);
				} else if (tiebaReplyInfo.getSex().equals("女")) {
					holderReply.sexImageView.setImageResource(R.drawable.ccoo_icon_girl1);
				} else {
					holderReply.sexImageView.setVisibility(View.GONE);
				}

				ImageLoaderTools.loadCommenImage(tiebaReplyInfo.getUserface(), holderReply.headImageView);
				
				holderReply.medal_image1.setVisibility(View.GONE);
				holderReply.medal_image2.setVisibility(View.GONE);
				holderReply.medal_image3.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(tiebaReplyInfo.getLImage())){
					String[]array = Tools.imageMethod2(tiebaReplyInfo.getLImage(), ',');
					if(!array[0].equals("")){
						ImageLoaderTools.loadCommenImage(array[0], holderReply.medal_image1);
						holderReply.medal_image1.setVisibility(View.VISIBLE);
						if(array.length>=2){
							ImageLoaderTools.loadCommenImage(array[1], holderReply.medal_image2);
							holderReply.medal_image2.setVisibility(View.VISIBLE);
							if(array.length>=3){
								ImageLoaderTools.loadCommenImage(array[2], holderReply.medal_image3);
								holderReply.medal_image3.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				
				holderReply.headImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(TiebaInformationActivity.this, MyPageMainActivity.class);
							intent.putExtra("UID", Integer.parseInt(info1.getUserID()));
							intent.putExtra("flag", "贴吧");
							jumpMyPage(Integer.parseInt(info1.getUserID()));
						} catch (Exception e) {
						}
					}
				});

				// Only floors labelled 沙发, 板凳 and 马扎 get a floor image. The view is hidden for any
				// other label.
				if (tiebaReplyInfo.getLou().equals("沙发")) {
					holderReply.louchengImageView.setVisibility(View.VISIBLE);
					holderReply.louchengImageView.setImageResource(R.drawable.news_discuss_image1);
				} else if (tiebaReplyInfo.getLou().equals("板凳")) {
					holderReply.louchengImageView.setVisibility(View.VISIBLE);
					holderReply.louchengImageView.setImageResource(R.drawable.news_discuss_image2);
				} else if (tiebaReplyInfo.getLou().equals("马扎")) {
					holderReply.louchengImageView.setVisibility(View.VISIBLE);
					holderReply.louchengImageView.setImageResource(R.drawable.news_discuss_image3);
				} else {
					holderReply.louchengImageView.setVisibility(View.GONE);
				}

				holderReply.louchengImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							jumpMyPage(Integer.parseInt(info1.getUserID()));
						} catch (Exception e) {
						}
					}
				});

				holderReply.contentLayout.removeAllViews();

				// Same segment and image pairing as the header body. Images is the comma-joined
				// list from the parser, split back into URLs.
				String[] replyContents = tiebaReplyInfo.getBody().split("\\[img\\]");
				
				String[] replyImages = tiebaReplyInfo.getImages().split(",");

				// 传入要显示的大图数据
				final List<String> listImgLou = new ArrayList<String>();
				for (String str : replyImages) {
					listImgLou.add(str);
				}
				
				for (int i = 0; i < replyContents.length; i++) {
					final View view = mInflater.inflate(R.layout.layout_add, null);
					TextView text = (TextView) view.findViewById(R.id.textView);
					NetworkImageViewBbs imageView = (NetworkImageViewBbs) view.findViewById(R.id.imageview);

					final int num = i;
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(TiebaInformationActivity.this, BbsPhotoShowActivity.class);
							intent.putExtra("num", num);
							intent.putExtra("list", (Serializable) listImgLou);
							intent.putExtra("title", "图片详情");
							startActivity(intent);
						}
					});

					FaceTools.addBiaoqing(replyContents[i], view, text, TiebaInformationActivity.this, smileyTexts, parser);

					if (i < replyImages.length) {
						client.loadImage(replyImages[i], imageView, 0, 0);
					}

					// The rules match the header, with one addition: a text-only segment also
					// hides its zhanwei_tv spacer.
					if (TextUtils.isEmpty(replyContents[i]) || replyContents[i].trim().equals("")) {
						text.setVisibility(View.GONE);
					} else {
						text.setVisibility(View.VISIBLE);
					}

					if (i == replyContents.length - 1) {
						imageView.setVisibility(View.GONE);
					}

					if (!(text.getVisibility() == View.GONE && imageView.getVisibility() == View.GONE)) {
						if (text.getVisibility() == View.GONE) {
							text.setVisibility(View.GONE);
							holderReply.contentLayout.addView(view);
						} else {
							if (imageView.getVisibility() == View.GONE) {
								view.findViewById(R.id.zhanwei_tv).setVisibility(View.GONE);
								holderReply.contentLayout.addView(view);
							} else {
								holderReply.contentLayout.addView(view);
							}
						}
					}
				}

				// The link shows when Tchild is above 3, and counts Tchild minus the two replies
				// shown. For example Tchild 5 gives "更多3条回复".
				final int replyNum = Integer.parseInt(tiebaReplyInfo.getTchild());
				if (replyNum > 3) {
					holderReply.replyNumTextView.setVisibility(View.VISIBLE);
					holderReply.replyNumTextView.setText("更多" + (replyNum - 2) + "条回复");
				} else {
					holderReply.replyNumTextView.setVisibility(View.GONE);
				}

				// A child reply is drawn as name, ":" + body + " ", then date, with three styled
				// spans (33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE). The smileys are converted before
				// the spans are measured, so the offsets match the final text.
				if (tiebaReplyInfo.getInfo1() == null) {
					holderReply.replyLayout.setVisibility(View.GONE);
					holderReply.reply1_textview_zhanwei.setVisibility(View.GONE);
				} else {
					holderReply.replyLayout.setVisibility(View.VISIBLE);
					holderReply.reply1_textview_zhanwei.setVisibility(View.VISIBLE);
					holderReply.reply1_textview_zhanwei.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								Intent intent = new Intent(activity, MyPageMainActivity.class);
								intent.putExtra("UID", Integer.parseInt(info1.getInfo1().getUserID()));
								intent.putExtra("flag", "贴吧");
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					String name = tiebaReplyInfo.getInfo1().getNick();
					String info2 = ":" + tiebaReplyInfo.getInfo1().getBody() + " ";
					String date = TimeTool.getTime(tiebaReplyInfo.getInfo1().getCreateTime());
					info2 = JTools.ArrayMethod1(info2, smileyTexts);// 转化表情
					SpannableString styledText = new SpannableString(name + info2 + date);
					styledText.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.reply_namestyle), 0, name.length(), 33);
					styledText.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.reply_infostyle), name.length(), name.length() + info2.length(), 33);
					styledText.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.reply_datestyle), name.length() + info2.length(), name.length() + info2.length() + date.length(), 33);
					holderReply.reply1TextView.setText(parser.addSmileySpans(styledText, false), TextView.BufferType.SPANNABLE);
					holderReply.reply1_textview_zhanwei.setText(name);
					if (tiebaReplyInfo.getInfo2() != null) {
						holderReply.reply2TextView.setVisibility(View.VISIBLE);
						holderReply.reply2_textview_zhanwei.setVisibility(View.VISIBLE);
						holderReply.reply2_textview_zhanwei.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									Intent intent = new Intent(activity, MyPageMainActivity.class);
									intent.putExtra("UID", Integer.parseInt(info1.getInfo2().getUserID()));
									intent.putExtra("flag", "贴吧");
									startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						String name2 = tiebaReplyInfo.getInfo2().getNick();
						String info21 = ":" + tiebaReplyInfo.getInfo2().getBody() + " ";
						String date2 = TimeTool.getTime(tiebaReplyInfo.getInfo2().getCreateTime());
						info21 = JTools.ArrayMethod1(info21, smileyTexts);// 转化表情
						SpannableString styledText2 = new SpannableString(name2 + info21 + date2);
						styledText2.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.reply_namestyle), 0, name2.length(), 33);
						styledText2.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.reply_infostyle), name2.length(), name2.length() + info21.length(), 33);
						styledText2.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.reply_datestyle), name2.length() + info21.length(), name2.length() + info21.length() + date2.length(),
								33);

						holderReply.reply2TextView.setText(parser.addSmileySpans(styledText2, false), TextView.BufferType.SPANNABLE);
						holderReply.reply2_textview_zhanwei.setText(name2);
					} else {
						holderReply.reply2TextView.setVisibility(View.GONE);
						holderReply.reply2_textview_zhanwei.setVisibility(View.GONE);
					}
				}

				// num is 0 or 1 when the first or second child reply was tapped, and -1 for the
				// floor, reply icon and "更多" link.
				setOnclick(holderReply.reply2TextView, 1, position, listType, tiebaReplyInfo);
				setOnclick(holderReply.reply1TextView, 0, position, listType, tiebaReplyInfo);
				setOnclick(holderReply.replyImageView, -1, position, listType, tiebaReplyInfo);
				setOnclick(holderReply.louTextView, -1, position, listType, tiebaReplyInfo);
				setOnclick(holderReply.replyNumTextView, -1, position, listType, tiebaReplyInfo);

				// The last row hides its bottom divider.
				if (position == getCount() - 1) {
					holderReply.bottom_line.setVisibility(View.GONE);
				} else {
					holderReply.bottom_line.setVisibility(View.VISIBLE);
				}
				break;
			}
			case 2: {
				// Tapping anywhere on a reward row opens that user's profile.
				final TiebaDashangInfo info1 = dashangList.get(position);

				holderCoin.name.setText(info1.getNick());
				holderCoin.time.setText(TimeTool.getTime(info1.getCreateTime()));
				holderCoin.coin.setText(info1.getCoinNum());
				ImageLoaderTools.loadCommenImage(info1.getUserface(), holderCoin.image);

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TiebaInformationActivity.this, MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(info1.getUserID()));
						intent.putExtra("flag", "贴吧");
						startActivity(intent);
					}
				});
				break;
			}
			}
			return convertView;
		}
	}

	/**
	 * Opens the reply detail for request 1001. "type" is the listType at click time, which
	 * onActivityResult uses to choose the list patched at "position".
	 */
	private void setOnclick(View view, final int num, final int position, final int type, final TiebaReplyInfo info) {
		view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(TiebaInformationActivity.this, TiebaReplyInformation.class);
				intent.putExtra("num", num);
				intent.putExtra("position", position);
				intent.putExtra("type", listType);
				intent.putExtra("info", info);
				intent.putExtra("ID", Integer.parseInt(tiebaInformationInfo.getId()));
				startActivityForResult(intent, 1001);
			}
		});
	}

	/**
	 * With unsent text, back opens the confirm dialog and the event is consumed. Otherwise it sets
	 * result 10, finishes, and still passes the event on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!replyBottomTool.getEditText().getText().toString().equals("")) {
				showReturnDialog();
				return true;
			} else {
				getIntent().putExtra("id", ID);
				if (isZan) {
					getIntent().putExtra("isZan", "1");
				} else {
					getIntent().putExtra("isZan", "0");
				}
				setResult(10, getIntent());
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void jumpMyPage(int uid) {
		Intent intent = new Intent(getApplicationContext(), MyPageMainActivity.class);
		intent.putExtra("UID", uid);
		intent.putExtra("flag", "贴吧");
		startActivity(intent);
	}

	/**
	 * Looks for the first smiley name at index 188 or later that occurs in content. It then loads
	 * an android_asset .gif named by the part before the first dot in a disabled WebView added to
	 * view, which must be a LinearLayout, and removes that name from the text. Only one match is
	 * handled. Leftover text is shown with smiley spans or hidden when empty.
	 */
	private void addBiaoqing(String content, View view, TextView tv) {
		boolean flag = false;
		String gifPath = null;
		for (int i = 188; i < smileyTexts.length; i++) {
			if (content.contains(smileyTexts[i])) {
				gifPath = "file:///android_asset/" + smileyTexts[i].split("\\.")[0] + ".gif";
				flag = true;
				content = content.replace(smileyTexts[i], "");
				break;
			}
		}
		if (flag && !TextUtils.isEmpty(gifPath)) {
			WebView wv = new WebView(this);
			wv.setEnabled(false);
			wv.loadUrl(gifPath);
			((LinearLayout) view).addView(wv);
		}
		if (content.equals("")) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(parser.addSmileySpans(content, true), TextView.BufferType.SPANNABLE);
		}
	}

	/**
	 * Lets the reply bar refresh its own state when the screen returns to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		replyBottomTool.setCurrent();
	}

	/**
	 * Releases the SmileyParser singleton set up in initTool and drops the smiley names.
	 */
	@Override
	protected void onDestroy() {
		if (replyBottomTool != null)
			replyBottomTool.getEditText().addTextChangedListener(null);
		parser = null;
		SmileyParser.delInstance();
		smileyTexts = null;
		super.onDestroy();
	}

	/**
	 * Cached views for a reply row, which is row type 1.
	 */
	private class ViewHolderReply {
		TextView nickTextView;
		TextView dengjiTextView;
		TextView louTextView;
		TextView timeTextView;
		TextView locationTextView;
		TextView reply1TextView;
		TextView reply1_textview_zhanwei;
		TextView reply2_textview_zhanwei;
		TextView reply2TextView;
		TextView replyNumTextView;
		TextView louzhuTextView;
		TextView bottom_line;

		ImageView headImageView;
		ImageView sexImageView;
		ImageView dengjiImageView;
		ImageView replyImageView;
		ImageView louchengImageView;
		
		ImageView medal_image1, medal_image2, medal_image3;

		LinearLayout contentLayout;
		LinearLayout replyLayout;
	}

	/**
	 * Cached views for a reward row, which is row type 2.
	 */
	private class ViewHolderCoin {
		TextView name;
		TextView time;
		TextView coin;

		ImageView image;
	}

	private class ViewHolderMain {
		TextView tagTextView;
		TextView guanzhunumTextView;
		TextView nicTextView;
		TextView dengjiTextView;
		TextView timeTextView;
		TextView locationTextView;
		TextView scan1TextView;
		TextView scan2TextView;
		TextView scan3TextView;
		TextView scanLine;
		TextView bottomLine;
		TextView zanTextView;
		TextView dashangTextView;
		TextView zanNumTextView;
		TextView zanNameTextView;

		ImageView headImageView;
		ImageView sexImageView;
		ImageView dengjiImageView;
		ImageView zanImageView;
		ImageView dashangImageView;

		RelativeLayout zanLayout;
		LinearLayout bodyLayout;
		LinearLayout scanLayout;
		LinearLayout locationLayout;
		LinearLayout advLayout;
		
		ImageView medal_image1, medal_image2, medal_image3;
	}

	/**
	 * Pages the current tab when a scroll state change finds the last visible position at the
	 * list's last index, which includes header and footer. isLoad and the tab's end flag stop
	 * duplicate and useless requests.
	 */
	private class MyMore implements AbsListView.OnScrollListener {

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (!isLoad) {
					switch (listType) {
					case 0:
						if (!isAll) {
							page++;
							listTool.removeFootView();
							listTool.addFootView();
							HttpParamsTool.Post(createParamsReplyList(), handlerReplyList, getApplicationContext());
							isLoad = true;
						}
						break;
					case 1:
						if (!isDakaAll) {
							pageDaka++;
							listTool.removeFootView();
							listTool.addFootView();
							HttpParamsTool.Post(createParamsReplyListDaka(), handlerReplyDakaList, getApplicationContext());
							isLoad = true;
						}
						break;
					case 2:
						if (!isDaShangAll) {
							pageDashang++;
							listTool.removeFootView();
							listTool.addFootView();
							HttpParamsTool.Post(createParamsReplyListDashang(), handlerReplyDashangList, getApplicationContext());
							isLoad = true;
						}
						break;
					}
				}
			}
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}

	}

	/**
	 * Rebuilds the liker line with the current user's nick first. With names "A,B" and nick "C" it
	 * shows "C,A,B". With more than five names the nick is only moved to the front when it is
	 * already present, never added.
	 */
	private void showZanInfo() {
		String[] names = tiebaInformationInfo.getDingName().split(",");
		ArrayList<String> list = new ArrayList<String>();
		for (String s : names) {
			list.add(s);
		}
		if (list.size() <= 5) {
			if (!list.contains(utils.getUserInfo().getNick())) {
				list.add(0, utils.getUserInfo().getNick());
			}
		} else {
			if (list.contains(utils.getUserInfo().getNick())) {
				list.remove(utils.getUserInfo().getNick());
				list.add(0, utils.getUserInfo().getNick());
			}
		}

		String name = "";
		for (String s : list) {
			if (name.equals("")) {
				name = s;
			} else {
				name = name + "," + s;
			}
		}

		String ding = "  等" + tiebaInformationInfo.getDing() + "人赞过";

		SpannableString ss = getSpan(name, ding);

		zanNameTextView.setText(ss);
	}

	/**
	 * Styles the names and the trailing count text with two separate appearances. The span
	 * boundary is name.length().
	 */
	private SpannableString getSpan(String name, String ding) {
		SpannableString ss = new SpannableString(name + ding);
		ss.setSpan(new TextAppearanceSpan(this, R.style.zan_name_span), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new TextAppearanceSpan(this, R.style.ding_span), name.length(), name.length() + ding.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * Applies the count style to the whole prompt shown when there are no likes.
	 */
	private SpannableString getSpanDing(String ding) {
		SpannableString ss = new SpannableString(ding);
		ss.setSpan(new TextAppearanceSpan(this, R.style.ding_span), 0, ding.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
}
