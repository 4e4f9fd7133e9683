/*
 * Builds a city community home screen: a header with the user's profile, sign-in and shortcut
 * tiles and a banner pager, above one long ListView whose rows all come from a single index
 * request. onCreateView posts that request. The first successful reply is parsed into the
 * per-section lists and open flags. getCountMethod then turns the ShowChannel switches into the
 * tag list, the row total and the per-section offsets, and MyMainAdapter reads these position by
 * position. Later replies, including the one sent when the view is recreated, only refresh the
 * featured gift; the rows are rebuilt from the lists already held. Login-dependent header content
 * is redrawn from PublicUtils on every resume.
 */
package com.zalteno.ccoocity.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.database.GiftDao;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.HouseInfoActivit;
import com.zalteno.ccoocity.ui.NewflatsLife;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.baby.BabyInfoActivity;
import com.zalteno.ccoocity.ui.baby.BabyListMainActivity;
import com.zalteno.ccoocity.ui.bbsnew.BbsBankuaiInformationActivity;
import com.zalteno.ccoocity.ui.find.ActivityWebActivity;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.RentoutInfoFragment;
import com.zalteno.ccoocity.ui.house.SellInfoFragment;
import com.zalteno.ccoocity.ui.huodong.HuodongCjActivity;
import com.zalteno.ccoocity.ui.job.JobDetailActivity;
import com.zalteno.ccoocity.ui.job.SubPageJobActivity;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.main.info.MainCarInfo;
import com.zalteno.ccoocity.ui.main.info.MainCoverInfo;
import com.zalteno.ccoocity.ui.main.info.MainFangchanInfo;
import com.zalteno.ccoocity.ui.main.info.MainHouseInfo;
import com.zalteno.ccoocity.ui.main.info.MainHuodongInfo;
import com.zalteno.ccoocity.ui.main.info.MainJiajuInfo;
import com.zalteno.ccoocity.ui.main.info.MainJobInfo;
import com.zalteno.ccoocity.ui.main.info.MainLuntanInfo;
import com.zalteno.ccoocity.ui.main.info.MainNewsInfo;
import com.zalteno.ccoocity.ui.main.info.MainQuanziInfo;
import com.zalteno.ccoocity.ui.main.info.MainTiebaInfo;
import com.zalteno.ccoocity.ui.main.info.MainTiebaTagInfo;
import com.zalteno.ccoocity.ui.main.info.MainUtilInfo;
import com.zalteno.ccoocity.ui.main.info.MainWenshiInfo;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.main.mainTool.MainNavAddTool;
import com.zalteno.ccoocity.ui.mall.MallMainActivity;
import com.zalteno.ccoocity.ui.mall.MallMyChangeActivity;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.mall.giftDialog;
import com.zalteno.ccoocity.ui.mancover.ManCoverInfoActivity;
import com.zalteno.ccoocity.ui.mancover.ManCoverListMainActivity;
import com.zalteno.ccoocity.ui.my.cover.CoverInfoActivity;
import com.zalteno.ccoocity.ui.my.cover.CoverListMainActivity;
import com.zalteno.ccoocity.ui.news.NewsInfoActivity;
import com.zalteno.ccoocity.ui.task.TaskCenterActivity;
import com.zalteno.ccoocity.ui.task.TaskMyLevelActivity;
import com.zalteno.ccoocity.ui.task.TaskMyMedalActivity;
import com.zalteno.ccoocity.ui.task.TaskMycityMoneyActivity;
import com.zalteno.ccoocity.ui.tieba.TiebaHuatiActivity;
import com.zalteno.ccoocity.ui.tieba.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.AdvTool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home feed fragment. One ListView row is bound per entry in list, and each data list supplies the
 * rows of its section through the offsets in countArray. One listener serves every clickable view
 * and dispatches on view id; login-gated entries send a logged-out user to UsernameLogin.
 */
public class MainCcooFragment extends Fragment implements View.OnClickListener {

	/**
	 * Header view inflated from main_ccoo_fragment. It holds the profile block, the tiles and the
	 * banner pager. setMainListView adds it to mainListView as a list header; onCreateView does
	 * not return it directly.
	 */
	private View mainView;

	/**
	 * The list that carries every feed row. It lives in the main_listview layout, and that layout
	 * is what onCreateView returns.
	 */
	private ListView mainListView;

	/**
	 * Set in initView from the attached activity. The section adapters and panel builders inflate
	 * their rows with it, so it is only valid once initView has run. Inside onCreateView, the
	 * method parameter of the same name hides this field.
	 */
	private LayoutInflater inflater;

	/**
	 * Banner pager in the header. setViewpager fills it, and a fresh TopPagerAdapter is attached
	 * each time that method runs.
	 */
	private ViewPager topViewPager;

	/**
	 * Banner page views, one per banner or per bundled image. setViewpager clears and refills this
	 * list, and TopPagerAdapter hands these same instances to the pager rather than inflating new
	 * ones.
	 */
	private List<View> dataView = new ArrayList<View>();

	/**
	 * onResume swaps these two header blocks. loginedLayout is shown and noLoginLayout hidden when
	 * PublicUtils reports a login; the reverse happens otherwise.
	 */
	private LinearLayout noLoginLayout;
	private LinearLayout loginedLayout;
	/**
	 * Placeholder text shown in place of medal images. It appears when a logged-in user has no
	 * medal string, and in the logged-out header.
	 */
	private TextView nullXunTextview;
	private ImageView sexImageView;

	/**
	 * Profile text views. onResume fills them from the stored user info, or with guest defaults
	 * when nobody is logged in. nickTextView is also a tap target that set() routes to onClick.
	 */
	private TextView nickTextView, dengluTextView, juminTextView1,
			juminTextView2, paimingTextView, coinTextView, dengjiTextView,
			tagTextView;

	/**
	 * signLayout, choujiangLayout, zhuanbiLayout, huabiLayout and giftLayout are tap targets that
	 * set() routes to onClick. addLayout is the container that the panel builders append to.
	 * xunzhangLayout holds the three medal images read by child index in onResume. addDianLayout
	 * holds the banner dots.
	 */
	private LinearLayout addLayout, signLayout, choujiangLayout,
			zhuanbiLayout, huabiLayout, xunzhangLayout, giftLayout,
			addDianLayout;

	/**
	 * Tap areas around the coin, level and medal figures. onClick opens the matching task screen
	 * for a logged-in user and the login screen otherwise.
	 */
	private LinearLayout coinLay, dengjiLay, xunzhangLay;

	/**
	 * Container handed to MainNavAddTool. The tool fills it when onCreateView calls addView.
	 */
	private LinearLayout addNavLayout;

	/**
	 * Dot over the gift tile. It shows only while giftBean has a non-empty id and the user is
	 * logged in. onClick also reads its visibility to decide whether the gift dialog opens.
	 */
	private ImageView giftDianImageview;

	/**
	 * Created in initView around addNavLayout. It is only valid once initView has run, which is
	 * why onCreateView calls addView after initView.
	 */
	private MainNavAddTool mainAddTool;

	/**
	 * Created in initView. It supplies login state, user id, user info, city id and name, text
	 * shortening and connectivity checks to nearly every method here, including the response
	 * handlers.
	 */
	private PublicUtils utils;

	/**
	 * Progress shown while a sign-in request is in flight. signHandler dismisses it on success and
	 * again in onFinish.
	 */
	private MyProgressDialog dialog;

	/** 用户签到接口请求 */
	private HttpParamsTool.PostHandler signHandler;
	/** 签到 */
	private SignDialog signDialog;

	/** 首页接口请求 */
	private HttpParamsTool.PostHandler mainHandler;

	/**
	 * classAdapter is the one instance bound to every class grid. Both adapters read dataClass and
	 * dataUtils directly, so each bind shows whatever those lists hold at that moment.
	 */
	private UtilsAdapter utilsAdapter;
	private ClassAdapter classAdapter;

	/**
	 * Local store queried in mainHandler through isGiftZan with the user id and gift id. A hit
	 * clears the gift id, so the dot stays hidden and onClick treats the gift as absent.
	 */
	private GiftDao Dao;

	/**
	 * Grid tap handler for tool entries. The tapped position indexes dataUtils directly, which
	 * holds because the grid adapter lists dataUtils from its first entry. The entry's nav id,
	 * channel type, URL and name go to PageTurnUtils.turnPage.
	 */
	private AdapterView.OnItemClickListener utilsClick;

	/**
	 * Same as utilsClick, but for the class grid and dataClass.
	 */
	private AdapterView.OnItemClickListener classClick;

	/**
	 * Bundled banner images used when the ad request fails or returns no banners. Each image gets
	 * its own page and its own dot.
	 */
	private int[] images = { R.drawable.my_main_advice1,R.drawable.my_main_advice2,R.drawable.my_main_advice3 ,R.drawable.my_main_advice4};

	/**
	 * Each list starts empty and is only appended to. Nothing clears it, so a second parse adds
	 * its entries after the first one's.
	 */
	/** 新闻 */
	private List<MainNewsInfo> dataNews = new ArrayList<MainNewsInfo>();
	/** 活动 */
	private List<MainHuodongInfo> dataHuodong = new ArrayList<MainHuodongInfo>();
	/** 同城美眉 */
	private List<MainCoverInfo> dataMm = new ArrayList<MainCoverInfo>();
	/** 同城帅哥 */
	private List<MainCoverInfo> dataMan = new ArrayList<MainCoverInfo>();
	/** 同城宝宝 */
	private List<MainCoverInfo> dataBb = new ArrayList<MainCoverInfo>();
	/** 同城贴吧 */
	private List<MainTiebaInfo> dataTieba = new ArrayList<MainTiebaInfo>();
	/** 同城话题 */
	private List<MainTiebaTagInfo> dataTiebaTag = new ArrayList<MainTiebaTagInfo>();
	/** 同城圈子 */
	private List<MainQuanziInfo> dataQuanzi = new ArrayList<MainQuanziInfo>();
	/** 同城问答 */
	private List<MainWenshiInfo> dataWenshi = new ArrayList<MainWenshiInfo>();
	/** 同城论坛 */
	private List<MainLuntanInfo> dataLuntan = new ArrayList<MainLuntanInfo>();
	/** 车辆 */
	private List<MainCarInfo> dataCar = new ArrayList<MainCarInfo>();
	/** 房屋 */
	private List<MainHouseInfo> dataHouse = new ArrayList<MainHouseInfo>();
	/** 家居 */
	private List<MainJiajuInfo> dataJiaju = new ArrayList<MainJiajuInfo>();
	/** 求职 */
	private List<MainJobInfo> dataJob = new ArrayList<MainJobInfo>();
	/** 房产 */
	private List<MainFangchanInfo> dataFangchan = new ArrayList<MainFangchanInfo>();
	/** 工具 */
	private List<MainUtilInfo> dataUtils = new ArrayList<MainUtilInfo>();
	/**
	 * Class grid entries. They are parsed with the same fields as dataUtils but from
	 * GetKnowledgeableBySiteIdList, and they share the class's append-only rule.
	 */
	private List<MainUtilInfo> dataClass = new ArrayList<MainUtilInfo>();
	/**
	 * Banners from the last ad callback. instantiateItem attaches a page click only while this
	 * list is non-empty, so the bundled fallback pages are not tappable. A page position indexes
	 * into it, so it must match dataView in order and size.
	 */
	private List<MainAdvbanInfo> advList=new ArrayList<MainAdvbanInfo>();

	/**
	 * Resident count from UserCountNumber.dsUserCount, shown in both welcome lines. It stays empty
	 * until the first index reply is parsed, so an early onResume shows an empty count.
	 */
	private String personNum = "";

	/**
	 * Featured gift: the first entry of giftInfoList. Each parse replaces it with a fresh bean. An
	 * empty list therefore leaves a bean on which no setter was called, and the null or empty id
	 * checks elsewhere then hide the dot.
	 */
	private MallMainBean giftBean = null;

	/**
	 * Intent shared by most of the 'more' listeners on MyMainAdapter title rows. Each listener
	 * assigns a new Intent to it before starting it, so no extras carry over between taps.
	 */
	Intent intent;
	/**
	 * True until the first index reply arrives. mainHandler uses it to run the full parse only
	 * once, so the append-only lists are not filled twice. onCreateView uses it to recognise a
	 * recreated view, whose rows can be rebuilt at once from the data already held.
	 */
	private boolean flag = true;
	/**
	 * ShowChannel value: a comma-separated list of switches. getCountMethod needs at least five
	 * entries and treats "1" as on. Index 0 is the news and activity group, 1 the people group, 2
	 * the bbs group, 3 the shopping group and 4 the job and housing group. It stays empty if the
	 * parse stops before its last step.
	 */
	private String OpenStr = "";
	/**
	 * Every flag starts true and the parse only ever sets it to false. A section counts as shown
	 * unless the parse proves it empty, or its Count is negative.
	 */
	private boolean newsOpen = true;
	private boolean huodongOpen = true;
	private boolean mmOpen = true;
	private boolean manOpen = true;
	private boolean bbOpen = true;
	private boolean tiebaOpen = true;
	private boolean huatiOpen = true;
	private boolean quanziOpen = true;
	private boolean wenshiOpen = true;
	private boolean luntanOpen = true;
	private boolean carOpen = true;
	private boolean houseOpen = true;
	private boolean jiajuOpen = true;
	private boolean jobOpen = true;
	private boolean fangchanOpen = true;
	private boolean classOpen = true;
	private boolean utilOpen = true;
	/**
	 * Row type tags in display order, as filled by getCountMethod, one per MyMainAdapter
	 * position. Each is compared with string literals in getItemViewType.
	 */
	List<String> list = new ArrayList<String>();
	/**
	 * Start offsets into list, so that position minus the slot gives the index in that section's
	 * data list. Slots: 0 huodong, 1 tieba, 2 luntan, 3 quanzi, 4 wenshi, 5 mm, 6 man, 7 bb, 8
	 * car, 9 house, 10 jiaju, 11 job, 12 fangchan. News rows use a fixed 2 instead. Slots 14 and
	 * 15 receive the running count just after the class and utils rows.
	 */
	Integer[] countArray = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Total feed rows. After getCountMethod it equals list.size(), because each increment there is
	 * paired with exactly one list.add. MyMainAdapter.getCount returns it, and because
	 * getCountMethod only adds to it, it is zeroed before any rebuild.
	 */
	int count = 0;
    /**
     * Scratch offset shared by every getView call. Each row case sets it from its section's
     * countArray slot, or to 2 for news, before indexing a data list.
     */
    int counts = 0;
    /**
     * Only the two response handlers are built here. They reach dialog, utils, Dao and several
     * header views, all of which initView assigns. That is safe because the requests that trigger
     * these handlers are posted from onCreateView after initView, or later from onClick.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		signHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(int arg0, final String arg1) {
				super.onSuccess(arg0, arg1);
				dialog.dismiss();
				// getResult2 pulls the result code out of the reply. 1000 is a successful sign-in:
				// the reward dialog opens and a success message follows. 1002 reports that the
				// user does not belong to this site. 1003 shows an upgrading notice. Any other
				// code is read as 'already signed in today'.
				final int ID = utils.getResult2(arg1);
				if (ID == 1000) { // 签到成功
					// parserResultSign opens signDialog with the reward figures before
					// setMessageShow reports success from the same reply.
					parserResultSign(arg1);
					utils.setMessageShow(arg1, "签到成功");
				} else if (ID == 1002) { // 非本站用户 签到失败
					CustomToast.showToast(getActivity(), "非本站用户 签到失败");
				} else if (ID == 1003) {
					CustomToast.showToast(getActivity(), "正在升级中...");

				} else {// 已签到
					CustomToast.showToast(getActivity(), "你今天已签过到了~");
				}
			}

			// onFinish also runs after a failure, so the progress dialog closes on every outcome.
			// The isShowing check covers the success path, which has already dismissed it.
			@Override
			public void onFinish() {
				// 关闭progressdialog
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				super.onFinish();
			}
		};
		mainHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				// First reply only: the flag flips before parsing, so no later reply parses into
				// the append-only lists again. setData then builds the list rows from what was
				// parsed.
				if (flag) {
					flag = false;
					parserResultMain(arg1);
					setData();
				} else {
					// Later replies only refresh the gift. If the local store says this user
					// already acted on the current gift id, the id is cleared and the dot hidden.
					// Otherwise the dot follows the same non-empty id and login test as in
					// setData.
					parserResultMain2(arg1);
					try { // 礼物 判断是有被点赞
						if (Dao.isGiftZan(utils.getUserID(), giftBean.getId())) {
							giftBean.setId("");
							giftDianImageview.setVisibility(View.GONE);
						} else {
							if (giftBean != null && giftBean.getId() != null
									&& !giftBean.getId().equals("")
									&& utils.isLogin()) {
								giftDianImageview.setVisibility(View.VISIBLE);
							} else {
								giftDianImageview.setVisibility(View.GONE);
							}
						}
					} catch (Exception e) {
						// Any failure here, for example a null giftBean or a store error, hides
						// the dot rather than leaving it in its previous state.
						giftDianImageview.setVisibility(View.GONE);
					}
				}
			};

			// Network failures are only reported through showConnectFail. flag keeps its value, so
			// a failed first load leaves the list empty until a later request succeeds, which in
			// the shown code is the next view creation.
			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
				utils.showConnectFail(arg0);
			};

			// Nothing to close on finish: the index request shows no progress dialog.
			@Override
			public void onFinish() {
			};
		};

	}

	/**
	 * Returns the list layout, while the fragment's own header layout becomes a header row of that
	 * list. The order inside is required. initView finds the views and creates utils, mainAddTool
	 * and the adapters. set wires header taps to those views. mainAddTool.addView needs the tool
	 * that initView made. The banner request and the index request both start on every view
	 * creation.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with the container as parent but not attached, since the fragment manager
		// attaches the returned view itself.
		View container1 = LayoutInflater.from(getActivity()).inflate(
				R.layout.main_listview, container, false);
		mainListView = (ListView) container1.findViewById(R.id.main_listview);
		// Inflated without a parent, because ListView.addHeaderView later takes it as a child of
		// the list.
		mainView = LayoutInflater.from(getActivity()).inflate(
				R.layout.main_ccoo_fragment, null);
		initView(mainView);
		set();
		mainAddTool.addView();

		// The constructor and sendMessage arguments are passed through unchanged. On success the
		// banners fill the pager. On failure an empty list is passed, which makes setViewpager
		// fall back to the bundled images. The short-ad list and view from the callback are not
		// used here.
		AdvTool advh = new AdvTool(getActivity(), 1);
		advh.sendMessage(2561, -1, new AdvTool.AdvHanlder() {
			@Override
			public void onSuccess(List<MainAdvbanInfo> dataBan,
								  List<MainAdcShortinfo> dataShort, View view) {
				setViewpager(dataBan);
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure() {
				setViewpager(new ArrayList<MainAdvbanInfo>());
			}
		});

		// A recreated view gets the rows already parsed by the first response.
		if (!flag) {
			// getCountMethod only appends, so the counter, the tag list and every offset slot are
			// reset before it runs again. Without this, rows would be doubled and the offsets
			// would point past their sections.
			count = 0;
			list.clear();
			for (int i = 0; i < countArray.length; i++) {
				countArray[i] = 0;
			}
			setData();
		}
		// Posted on every view creation. Once flag is false, only the gift part of the reply is
		// used, and the rows built just above stay as they are.
		HttpParamsTool.Post(creatParamsMain(), mainHandler, getActivity());
		return container1;
	}

	/**
	 * Redraws the header from the stored user on each resume, so a login or logout made on another
	 * screen shows up on return.
	 */
	@Override
	public void onResume() {

		super.onResume();
		if (utils.isLogin()) {

			loginedLayout.setVisibility(View.VISIBLE);
			noLoginLayout.setVisibility(View.GONE);

			UserInfo info = utils.getUserInfo();
			nickTextView.setText(info.getNick());
			coinTextView.setText("财富：" + info.getCoin() + "城市币");
			dengjiTextView.setText("Lv." + info.getLevel());
			// An empty level keeps the current background. A non-empty level goes through
			// Integer.parseInt, so a non-numeric value throws NumberFormatException here.
			if (!info.getLevel().equals("")) {

				dengjiTextView.setBackgroundResource(utils
						.getLevelBg(Integer.parseInt(info.getLevel())));
			}
			tagTextView.setText(info.getHonorName());
			sexImageView.setVisibility(View.VISIBLE);
			// A rank that contains '无' ('none') is shown as it is. Any other value is wrapped as
			// an ordinal, so rank 12 reads 排名：第12名.
			if (info.getIntegralRank().contains("无")) {
				paimingTextView.setText("排名：" + info.getIntegralRank());
			} else {
				paimingTextView
						.setText("排名：" + "第" + info.getIntegralRank() + "名");

			}
			// Uses personNum as last parsed. Before the first index reply this shows an empty
			// count inside the brackets.
			juminTextView2.setText("(本城居民" + personNum + "人)");

			// "男" shows the boy icon and "女" the girl icon. Any other value, including empty,
			// hides the sex icon after it was made visible above.
			if (info.getSex().equals("男")) {
				sexImageView.setImageResource(R.drawable.ccoo_icon_boy);
			} else if (info.getSex().equals("女")) {
				sexImageView.setImageResource(R.drawable.ccoo_icon_girl);
			} else {
				sexImageView.setVisibility(View.GONE);
			}

			// 勋章
			xunzhangLayout.setVisibility(View.VISIBLE);

			// Medal image URLs arrive as one comma-separated string. String.split keeps a single
			// empty entry for an empty string, so "" gives [""] and no medal is shown. "a,b" gives
			// two entries: images 1 and 2 are shown and image 3 is hidden. Entries past the third
			// are ignored.
			String[] xunImages = info.getMedalImags().split(",");

			// The medal views are taken by child index, so the first three children of
			// xunzhangLayout in the layout file must be ImageViews, or these casts throw.
			ImageView image1 = (ImageView) xunzhangLayout.getChildAt(0);
			ImageView image2 = (ImageView) xunzhangLayout.getChildAt(1);
			ImageView image3 = (ImageView) xunzhangLayout.getChildAt(2);

			// More than one entry, or a non-empty first entry, means at least one medal. The 'no
			// medal' text is hidden only in that case.
			if (xunImages.length > 1 || !xunImages[0].equals("")) {
				image1.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(xunImages[0], image1);
				nullXunTextview.setVisibility(View.GONE);
			} else {
				image1.setVisibility(View.GONE);
				nullXunTextview.setVisibility(View.VISIBLE);
			}

			if (xunImages.length > 1) {
				image2.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(xunImages[1], image2);
			} else {
				image2.setVisibility(View.GONE);
			}

			if (xunImages.length > 2) {
				image3.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(xunImages[2], image3);
			} else {
				image3.setVisibility(View.GONE);
			}

		} else {
			// Guest header: fixed zero coins, level 0 and the guest tag, a welcome line with the
			// city name and resident count, and no medal row.
			nullXunTextview.setVisibility(View.GONE);
			loginedLayout.setVisibility(View.GONE);
			noLoginLayout.setVisibility(View.VISIBLE);
			coinTextView.setText("财富：0城市币");
			dengjiTextView.setText("lv.0");
			tagTextView.setText("游客");
			// personNum may still be empty if the index reply has not arrived. parserResultMain
			// rewrites this same line once it has.
			juminTextView1.setText("欢迎来到" + utils.getName() + "社区" +
					"(本城居民" + personNum + "人)");
			// Rebound on every logged-out resume; setting a listener replaces the previous one, so
			// taps do not stack.
			dengluTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),
							UsernameLogin.class);
					startActivity(intent);
				}
			});

			// The medal row is hidden and its placeholder shown, matching the logged-out state.
			xunzhangLayout.setVisibility(View.GONE);
			nullXunTextview.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Closes the sign-in reward dialog whenever the fragment pauses, so it is not left open over
	 * another screen.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (signDialog != null) {
			signDialog.dismiss();
		}
	}

	/**
	 * Looks up every header view under the given root and creates the helpers the rest of the
	 * fragment relies on: the gift store, sign dialog, PublicUtils, the nav tool, the progress
	 * dialog, both grid adapters and both grid listeners. It must run before set, setData or
	 * onResume touch any of these fields.
	 */
	private void initView(View view) {
		// getActivity() is non-null only once the fragment is attached, so helpers that need a
		// context are created here rather than in field initializers.
		Dao = new GiftDao(getActivity());
		topViewPager = (ViewPager) view.findViewById(R.id.top_viewpager);

		sexImageView = (ImageView) view.findViewById(R.id.sex_imageview);

		noLoginLayout = (LinearLayout) view.findViewById(R.id.nologin_layout);
		loginedLayout = (LinearLayout) view.findViewById(R.id.logined_layout);

		nickTextView = (TextView) view.findViewById(R.id.nick_textview);
		paimingTextView = (TextView) view.findViewById(R.id.paiming_textview);
		dengluTextView = (TextView) view.findViewById(R.id.denglu_textview);
		juminTextView1 = (TextView) view.findViewById(R.id.juming_textview1);
		juminTextView2 = (TextView) view.findViewById(R.id.jumin_textview2);

		coinTextView = (TextView) view.findViewById(R.id.coin_textview);
		dengjiTextView = (TextView) view.findViewById(R.id.dengji_textview);
		tagTextView = (TextView) view.findViewById(R.id.tag_textview);

		addLayout = (LinearLayout) view.findViewById(R.id.add_layout);
		signLayout = (LinearLayout) view.findViewById(R.id.sign_layout);
		choujiangLayout = (LinearLayout) view
				.findViewById(R.id.choujiang_layout);
		zhuanbiLayout = (LinearLayout) view.findViewById(R.id.zhuanbi_layout);
		huabiLayout = (LinearLayout) view.findViewById(R.id.huabi_layout);
		xunzhangLayout = (LinearLayout) view.findViewById(R.id.xunzhang_layout);
		giftLayout = (LinearLayout) view.findViewById(R.id.gift_layout);
		addDianLayout = (LinearLayout) view
				.findViewById(R.id.findmain_adddian_layout);
		addNavLayout = (LinearLayout) view.findViewById(R.id.add_nav_layout);

		nullXunTextview = (TextView) view.findViewById(R.id.xnull_textview);

		giftDianImageview = (ImageView) view
				.findViewById(R.id.gift_dian_imageview);

		coinLay = (LinearLayout) view.findViewById(R.id.coin_lay);
		dengjiLay = (LinearLayout) view.findViewById(R.id.dengji_lay);
		xunzhangLay = (LinearLayout) view.findViewById(R.id.xunzhang_lay);

		// signDialog is created once per view. onPause dismisses it, and parserResultSign shows
		// and fills it.
		signDialog = new SignDialog(getActivity());
		utils = new PublicUtils(getActivity());
		mainAddTool = new MainNavAddTool(addNavLayout, getActivity());

		// Inflates from the activity's context. The panel builders and the section adapters all
		// use this field rather than onCreateView's parameter.
		inflater = LayoutInflater.from(getActivity());
		dialog = new MyProgressDialog(getActivity());
		classAdapter = new ClassAdapter();
		utilsAdapter = new UtilsAdapter();

		utilsClick = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
				// arg2 is the grid position, which equals the dataUtils index here because the
				// grid shows dataUtils from its start.
				MainUtilInfo info = dataUtils.get(arg2);

				PageTurnUtils.turnPage(info.getNavId(),info.getChannelType(),
						info.getChannelUrl(), info.getChannelName(),
						getActivity());

			}
		};


		classClick = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
				// Same rule for the class grid: the position is the dataClass index.
				MainUtilInfo mainUtilInfo = dataClass.get(arg2);

				PageTurnUtils.turnPage(
						mainUtilInfo.getNavId(),
						mainUtilInfo.getChannelType(),
						mainUtilInfo.getChannelUrl(),
						mainUtilInfo.getChannelName(),
						getActivity());

			}
		};

	}

	/**
	 * Routes header taps to onClick. The section 'more' links are wired separately, where their
	 * panels or title rows are built.
	 */
	private void set() {
		signLayout.setOnClickListener(this);
		choujiangLayout.setOnClickListener(this);
		zhuanbiLayout.setOnClickListener(this);
		huabiLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);

		coinLay.setOnClickListener(this);
		xunzhangLay.setOnClickListener(this);
		dengjiLay.setOnClickListener(this);

		nickTextView.setOnClickListener(this);

	}

	/**
	 * Sets the gift dot from giftBean and login state, then builds the list. It runs once per
	 * created view: from mainHandler on the first reply, or from onCreateView when the data is
	 * already held.
	 */
	private void setData() {
		if (giftBean != null && giftBean.getId() != null
				&& !giftBean.getId().equals("") && utils.isLogin()) {
			giftDianImageview.setVisibility(View.VISIBLE);
		} else {
			giftDianImageview.setVisibility(View.GONE);
		}
		// 设置网络请求的listview数据
		setMainListView();
	}

	/**
	 * Builds the index request body: a JSON object carrying siteID, wrapped by
	 * Parameter.createnewsParam under the PHSocket_APP_CityMasterIndex method name. A
	 * JSONException is only printed, so the request still goes out with whatever was put before
	 * the failure.
	 */
	private String creatParamsMain() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_APP_CityMasterIndex", jo);
		return params;
	}

	/** 用户签到接口参数 */
	private String creatParamsSign() {
		// Same shape as the index request, but under PHSocket_GetUserSign. It also carries userID,
		// which is why onClick posts it only for a logged-in user.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userID", utils.getUserID());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetUserSign", jo);
		return params;
	}

	/**
	 * Reads the reward figures from ServerInfo.SignInfo and shows them in signDialog.
	 * JSONObject.getString throws rather than returning null for an absent key, so a reply without
	 * ServerInfo lands in the catch. Any missing or non-integer field also ends there, where it is
	 * only logged and no dialog is shown.
	 */
	private void parserResultSign(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);

				if (jsonObject.getString("ServerInfo") != null) {
					JSONObject object=jsonObject.getJSONObject("ServerInfo").getJSONObject("SignInfo");

					int Coin=object.getInt("Coin");
					int Integral=object.getInt("Integral");
					int Continuous=object.getInt("Continuous");
					int LXCoin=object.getInt("LXCoin");
					int UserSignday=object.getInt("UserSignday");
					signDialog.show();
					// Worked example: Continuous=5 and LXCoin=10 give the captions
					// '连续签到5天将额外获得10城市币' and '第6天开始重新计算签到天数'. The second caption uses Continuous+1
					// as the restart day.
					signDialog.showDialog(
							Coin,
							Integral,
							UserSignday,
							"连续签到"+Continuous+"天将额外获得"+LXCoin+"城市币",
							"第"+(Continuous+1)+"天开始重新计算签到天数");
				}

			} catch (Exception e) {

				Log.i("签到数据解析异常", e.toString());

			}
		}
	}


    /**
     * Parses the index reply into every section list and open flag, then the resident count, the
     * featured gift and the ShowChannel switches. Each section sits under a key whose object holds
     * a Count and an array of the same name. One try covers everything, so the first missing key
     * or wrong type stops the parse. Earlier sections keep their rows, later ones stay empty with
     * their flags still true, and personNum, giftBean and OpenStr keep their previous values.
     */
    private void parserResultMain(String result) {
        if (result != null) {
            try {
                final JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("ServerInfo") != null) {
                    final JSONObject info = jsonObject.getJSONObject("ServerInfo");

                    // Every item field is read with getString, which throws for a missing key. One
                    // incomplete item therefore aborts the rest of the parse, not just that item.
                    final JSONArray newsArr = info.getJSONObject("ReplyInfoList").getJSONArray("ReplyInfoList");
                    for (int i = 0; i < newsArr.length(); i++) {
                        String Id = newsArr.getJSONObject(i).getString("Id");
                        String Title = newsArr.getJSONObject(i).getString("Title");
                        String Body = newsArr.getJSONObject(i).getString("Body");
                        String NewsImage = newsArr.getJSONObject(i).getString("NewsImage");
                        String Browse = newsArr.getJSONObject(i).getString("Browse");
                        String Reply = newsArr.getJSONObject(i).getString("Reply");

                        MainNewsInfo in = new MainNewsInfo(Id, Title, Body, NewsImage, Browse, Reply);
                        dataNews.add(in);
                    }
                    // A section closes when the server sends a negative Count or when nothing has
                    // been collected. The size check covers the whole list, so entries from an
                    // earlier parse would keep it open.
                    if (info.getJSONObject("ReplyInfoList").getInt("Count") < 0 || dataNews.size() == 0) {
                        newsOpen = false;
                    }

                    final JSONArray huoArr = info.getJSONObject("ZthdInfoList").getJSONArray("ZthdInfoList");
                    for (int i = 0; i < huoArr.length(); i++) {
                        String ID = huoArr.getJSONObject(i).getString("ID");
                        String Title = huoArr.getJSONObject(i).getString("Title");
                        String StartTime = huoArr.getJSONObject(i).getString("StartTime");
                        String EndTime = huoArr.getJSONObject(i).getString("EndTime");
                        String ShowNum = huoArr.getJSONObject(i).getString("ShowNum");
                        String HState = huoArr.getJSONObject(i).getString("HState");

                        MainHuodongInfo in = new MainHuodongInfo(ID, Title, StartTime, EndTime, ShowNum, HState);
                        dataHuodong.add(in);
                    }
                    if (info.getJSONObject("ZthdInfoList").getInt("Count") < 0
                            || dataHuodong.size() == 0) {
                        huodongOpen = false;
                    }

                    final JSONArray mmArray = info.getJSONObject("NewTCoverInfoList").getJSONArray(
                            "NewTCoverInfoList");
                    for (int i = 0; i < mmArray.length(); i++) {
                        String Id = mmArray.getJSONObject(i).getString("Id");
                        String UserID = mmArray.getJSONObject(i).getString("UserID");
                        String Photo = mmArray.getJSONObject(i).getString("Photo");
                        String MapName = mmArray.getJSONObject(i).getString("MapName");
                        String tName = mmArray.getJSONObject(i).getString("tName");
                        String nick = mmArray.getJSONObject(i).getString("nick");
                        String positionName = mmArray.getJSONObject(i).getString("positionName");
                        String Age = mmArray.getJSONObject(i).getString("Age");
                        String CreateTime = mmArray.getJSONObject(i).getString("CreateTime");
                        String LikeTotal = mmArray.getJSONObject(i).getString("LikeTotal");
                        String isDZ = mmArray.getJSONObject(i).getString("isDZ");
                        String fensiCount = mmArray.getJSONObject(i).getString("fensiCount");
                        String liwuUrl = mmArray.getJSONObject(i).getString("liwuUrl");

                        final MainCoverInfo in = new MainCoverInfo(Id, UserID, Photo, MapName, tName, nick,
                                positionName, Age, CreateTime, LikeTotal, isDZ, fensiCount, liwuUrl);
                        dataMm.add(in);
                    }
                    if (info.getJSONObject("NewTCoverInfoList").getInt("Count") < 0 || dataMm.size() == 0) {
                        mmOpen = false;
                    }

                    final JSONArray manArray = info.getJSONObject("NewBoyTCoverInfoList")
                            .getJSONArray("NewBoyTCoverInfoList");
                    for (int i = 0; i < manArray.length(); i++) {
                        String Id = manArray.getJSONObject(i).getString("Id");
                        String UserID = manArray.getJSONObject(i).getString("UserID");
                        String Photo = manArray.getJSONObject(i).getString("Photo");
                        String MapName = manArray.getJSONObject(i).getString("MapName");
                        String tName = manArray.getJSONObject(i).getString("tName");
                        String nick = manArray.getJSONObject(i).getString("nick");
                        String positionName = manArray.getJSONObject(i).getString("positionName");
                        String Age = manArray.getJSONObject(i).getString("Age");
                        String CreateTime = manArray.getJSONObject(i).getString("CreateTime");
                        String LikeTotal = manArray.getJSONObject(i).getString("LikeTotal");
                        String isDZ = manArray.getJSONObject(i).getString("isDZ");
                        String fensiCount = manArray.getJSONObject(i).getString("fensiCount");
                        String liwuUrl = manArray.getJSONObject(i).getString("liwuUrl");

                        final MainCoverInfo in = new MainCoverInfo(Id, UserID, Photo, MapName, tName, nick,
                                positionName, Age, CreateTime, LikeTotal, isDZ, fensiCount, liwuUrl);
                        dataMan.add(in);
                    }
                    if (info.getJSONObject("NewBoyTCoverInfoList").getInt("Count") < 0
                            || dataMan.size() == 0) {
                        manOpen = false;
                    }

                    final JSONArray bbArray = info.getJSONObject("NewBaoBaoTCoverInfoList").getJSONArray(
                            "NewBaoBaoTCoverInfoList");
                    for (int i = 0; i < bbArray.length(); i++) {
                        String Id = bbArray.getJSONObject(i).getString("Id");
                        String UserID = bbArray.getJSONObject(i).getString("UserID");
                        String Photo = bbArray.getJSONObject(i).getString("Photo");
                        String MapName = bbArray.getJSONObject(i).getString("MapName");
                        // Baby entries carry no tName in the reply, so an empty value is stored
                        // for the shared MainCoverInfo constructor.
                        String tName = "";
                        String nick = bbArray.getJSONObject(i).getString("nick");
                        String positionName = bbArray.getJSONObject(i).getString("positionName");
                        String Age = bbArray.getJSONObject(i).getString("Age");
                        String CreateTime = bbArray.getJSONObject(i).getString("CreateTime");
                        String LikeTotal = bbArray.getJSONObject(i).getString("LikeTotal");
                        String isDZ = bbArray.getJSONObject(i).getString("isDZ");
                        String fensiCount = bbArray.getJSONObject(i).getString("fensiCount");
                        String liwuUrl = bbArray.getJSONObject(i).getString("liwuUrl");

                        final MainCoverInfo in = new MainCoverInfo(Id, UserID, Photo, MapName, tName, nick,
                                positionName, Age, CreateTime, LikeTotal, isDZ, fensiCount, liwuUrl);
                        dataBb.add(in);
                    }
                    if (info.getJSONObject("NewBaoBaoTCoverInfoList").getInt("Count") < 0
                            || dataBb.size() == 0) {
                        bbOpen = false;
                    }

                    final JSONArray tiebaArr = info.getJSONObject("TieBaList").getJSONArray("TieBaList");
                    for (int i = 0; i < tiebaArr.length(); i++) {
                        String Id = tiebaArr.getJSONObject(i).getString("Id");
                        String Title = tiebaArr.getJSONObject(i).getString("Title");
                        String Image = tiebaArr.getJSONObject(i).getString("Image");
                        String Tchild = tiebaArr.getJSONObject(i).getString("Tchild");
                        String Ding = tiebaArr.getJSONObject(i).getString("Ding");
                        String UserName = tiebaArr.getJSONObject(i).getString("UserName");
                        String Nick = tiebaArr.getJSONObject(i).getString("Nick");
                        String UserFace = tiebaArr.getJSONObject(i).getString("UserFace");
                        String LastTime = tiebaArr.getJSONObject(i).getString("LastTime");
                        String CreateTime = tiebaArr.getJSONObject(i).getString("CreateTime");

                        final MainTiebaInfo in = new MainTiebaInfo(Id, Title, Image, Tchild, Ding, UserName,
                                Nick, UserFace, LastTime, CreateTime);
                        dataTieba.add(in);
                    }
                    if (info.getJSONObject("TieBaList").getInt("Count") < 0 || dataTieba.size() == 0) {
                        tiebaOpen = false;
                    }

                    // The topic strip is closed only by a negative Count. An empty array leaves
                    // huatiOpen true, so getCountMethod still adds its row, and that row then
                    // shows no tags.
                    if (info.getJSONObject("GetTieBaGambitList").getInt("Count") < 0) {
                        huatiOpen = false;
                    }
                    final JSONArray tagArr = info.getJSONObject("GetTieBaGambitList").getJSONArray(
                            "GetTieBaGambitList");
                    for (int i = 0; i < tagArr.length(); i++) {
                        String ID = tagArr.getJSONObject(i).getString("ID");
                        String Title = tagArr.getJSONObject(i).getString("Title");

                        MainTiebaTagInfo in = new MainTiebaTagInfo(ID, Title);
                        dataTiebaTag.add(in);
                    }

                    final JSONArray quanziArr = info.getJSONObject("QuanZiListBySiteIdList").getJSONArray(
                            "QuanZiListBySiteIdList");
                    for (int i = 0; i < quanziArr.length(); i++) {
                        String boardid = quanziArr.getJSONObject(i).getString("boardid");
                        String Bname = quanziArr.getJSONObject(i).getString("Bname");
                        String icon = quanziArr.getJSONObject(i).getString("icon");
                        String topicnum = quanziArr.getJSONObject(i).getString("topicnum");
                        String boardmaster = quanziArr.getJSONObject(i).getString("boardmaster");
                        String CircleTag = quanziArr.getJSONObject(i).getString("CircleTag");
                        String MNumber = quanziArr.getJSONObject(i).getString("MNumber");

                        final MainQuanziInfo in = new MainQuanziInfo(boardid, Bname, icon, topicnum,
                                boardmaster, CircleTag, MNumber);
                        dataQuanzi.add(in);
                    }
                    if (info.getJSONObject("QuanZiListBySiteIdList").getInt("Count") < 0
                            || dataQuanzi.size() == 0) {
                        quanziOpen = false;
                    }

                    final JSONArray wenshiArr = info.getJSONObject("WenShiListBySiteIdList").getJSONArray(
                            "WenShiListBySiteIdList");
                    for (int i = 0; i < wenshiArr.length(); i++) {
                        String topicid = wenshiArr.getJSONObject(i).getString("topicid");
                        String Title = wenshiArr.getJSONObject(i).getString("Title");
                        String addtime = wenshiArr.getJSONObject(i).getString("addtime");
                        String CoinCount = wenshiArr.getJSONObject(i).getString("CoinCount");
                        String AnswerCount = wenshiArr.getJSONObject(i).getString("AnswerCount");

                        final MainWenshiInfo in = new MainWenshiInfo(topicid, Title, addtime, CoinCount,
                                AnswerCount);
                        dataWenshi.add(in);
                    }
                    if (info.getJSONObject("WenShiListBySiteIdList").getInt("Count") < 0
                            || dataWenshi.size() == 0) {
                        wenshiOpen = false;
                    }

                    final JSONArray luntanArr = info.getJSONObject("LunTanListBySiteIdList").getJSONArray(
                            "LunTanListBySiteIdList");
                    for (int i = 0; i < luntanArr.length(); i++) {
                        String topicid = luntanArr.getJSONObject(i).getString("topicid");
                        String Title = luntanArr.getJSONObject(i).getString("Title");
                        String username = luntanArr.getJSONObject(i).getString("username");
                        String Bname = luntanArr.getJSONObject(i).getString("Bname");
                        String Tchild = luntanArr.getJSONObject(i).getString("Tchild");
                        String hits = luntanArr.getJSONObject(i).getString("hits");
                        String istoday = luntanArr.getJSONObject(i).getString("istoday");

                        final MainLuntanInfo in = new MainLuntanInfo(topicid, Title, username, Bname, Tchild,
                                hits, istoday);
                        dataLuntan.add(in);
                    }
                    if (info.getJSONObject("LunTanListBySiteIdList").getInt("Count") < 0
                            || dataLuntan.size() == 0) {
                        luntanOpen = false;
                    }

                    final JSONArray carArr = info.getJSONObject("GetTaoCurInfoBySiteIdList").getJSONArray(
                            "GetTaoCurInfoBySiteIdList");
                    for (int i = 0; i < carArr.length(); i++) {
                        String Id = carArr.getJSONObject(i).getString("Id");
                        String Title = carArr.getJSONObject(i).getString("Title");
                        String comp_name = carArr.getJSONObject(i).getString("comp_name");
                        String SPrice = carArr.getJSONObject(i).getString("SPrice");
                        String Image = carArr.getJSONObject(i).getString("Image");
                        String LinkUrl = carArr.getJSONObject(i).getString("LinkUrl");

                        final MainCarInfo in = new MainCarInfo(Id, Title, comp_name, SPrice, Image, LinkUrl);
                        dataCar.add(in);
                    }
                    if (info.getJSONObject("GetTaoCurInfoBySiteIdList").getInt("Count") < 0
                            || dataCar.size() == 0) {
                        carOpen = false;
                    }

                    final JSONArray houseArr = info.getJSONObject("GetPostChushouBySiteIdList")
                            .getJSONArray("GetPostChushouBySiteIdList");
                    for (int i = 0; i < houseArr.length(); i++) {
                        String id = houseArr.getJSONObject(i).getString("id");
                        String areazone = houseArr.getJSONObject(i).getString("areazone");
                        String address = houseArr.getJSONObject(i).getString("address");
                        String Pic = houseArr.getJSONObject(i).getString("Pic");
                        String Tel = houseArr.getJSONObject(i).getString("Tel");
                        String Price = houseArr.getJSONObject(i).getString("Price");
                        String CategoryLabels = houseArr.getJSONObject(i).getString("CategoryLabels");
                        String State = houseArr.getJSONObject(i).getString("State");
                        String LinkUrl = houseArr.getJSONObject(i).getString("LinkUrl");

                        final MainHouseInfo in = new MainHouseInfo(id, areazone, address, Pic, Tel, Price,
                                CategoryLabels, State);
                        // LinkUrl is stored through a setter rather than the constructor. The
                        // house row itself opens HouseInfoActivit by id.
                        in.setLinkUrl(LinkUrl);
                        dataHouse.add(in);
                    }
                    if (info.getJSONObject("GetPostChushouBySiteIdList").getInt("Count") < 0
                            || dataHouse.size() == 0) {
                        houseOpen = false;
                    }

                    final JSONArray jiajuArr = info.getJSONObject("GetTaoHomePackageBySiteIdList")
                            .getJSONArray("GetTaoHomePackageBySiteIdList");
                    for (int i = 0; i < jiajuArr.length(); i++) {
                        String ID = jiajuArr.getJSONObject(i).getString("ID");
                        String Comp_Name = jiajuArr.getJSONObject(i).getString("Comp_Name");
                        String Pname = jiajuArr.getJSONObject(i).getString("Pname");
                        String Price = jiajuArr.getJSONObject(i).getString("Price");
                        String Tel = jiajuArr.getJSONObject(i).getString("Tel");
                        String MainPic = jiajuArr.getJSONObject(i).getString("MainPic");
                        String CategoryLabels = jiajuArr.getJSONObject(i).getString("CategoryLabels");
                        String LinkUrl = jiajuArr.getJSONObject(i).getString("LinkUrl");

                        final MainJiajuInfo in = new MainJiajuInfo(ID, Comp_Name, Pname, Price, Tel,
                                MainPic, CategoryLabels);
                        // The furniture LinkUrl is what the jiaju row and grid open when an item
                        // is tapped.
                        in.setLinkUrl(LinkUrl);
                        dataJiaju.add(in);
                    }
                    if (info.getJSONObject("GetTaoHomePackageBySiteIdList").getInt("Count") < 0
                            || dataJiaju.size() == 0) {
                        jiajuOpen = false;
                    }

                    final JSONArray jobArr = info.getJSONObject("GetJobList").getJSONArray("GetJobList");
                    for (int i = 0; i < jobArr.length(); i++) {
                        // The job id comes from the JobID key, not ID as in the other sections. It
                        // is later parsed to int when a job is tapped.
                        String ID = jobArr.getJSONObject(i).getString("JobID");
                        String Title = jobArr.getJSONObject(i).getString("Title");
                        String ZomeName = jobArr.getJSONObject(i).getString("ZomeName");
                        String CompName = jobArr.getJSONObject(i).getString("CompName");
                        String IsMQ = jobArr.getJSONObject(i).getString("IsMQ");
                        String IsTJ = jobArr.getJSONObject(i).getString("IsTJ");
                        String Salary = jobArr.getJSONObject(i).getString("Salary");
                        String EditTime = jobArr.getJSONObject(i).getString("EditTime");
                        String Position = jobArr.getJSONObject(i).getString("Position");
                        String Description = jobArr.getJSONObject(i).getString("Description");

                        final MainJobInfo in = new MainJobInfo(ID, Title, ZomeName, CompName, IsMQ, IsTJ,
                                Salary, EditTime, Position);
                        // Description is stored apart from the constructor. JobAdapter and the job
                        // row show it instead of the salary when IsMQ is not "0".
                        in.setDescription(Description);
                        dataJob.add(in);
                    }
                    if (info.getJSONObject("GetJobList").getInt("Count") < 0 || dataJob.size() == 0) {
                        jobOpen = false;
                    }

                    final JSONArray fangchanArr = info.getJSONObject("GetHomeChuZuInfoList").getJSONArray(
                            "GetHomeChuZuInfoList");
                    for (int i = 0; i < fangchanArr.length(); i++) {
                        String ID = fangchanArr.getJSONObject(i).getString("ID");
                        String Title = fangchanArr.getJSONObject(i).getString("Title");
                        String Community = fangchanArr.getJSONObject(i).getString("Community");
                        String Price = fangchanArr.getJSONObject(i).getString("Price");
                        String Image = fangchanArr.getJSONObject(i).getString("Image");
                        String PType = fangchanArr.getJSONObject(i).getString("PType");
                        String Description = fangchanArr.getJSONObject(i).getString("Description");

                        final MainFangchanInfo in = new MainFangchanInfo(ID, Title, Community, Price, Image,
                                PType);
                        in.setDescription(Description);
                        // For fangchan, Description is the text shortened into the address line of
                        // each row.
                        dataFangchan.add(in);
                    }
                    if (info.getJSONObject("GetHomeChuZuInfoList").getInt("Count") < 0
                            || dataFangchan.size() == 0) {
                        fangchanOpen = false;
                    }

                    final JSONArray utilsArr = info.getJSONObject("GetDServicesBySiteIdList").getJSONArray(
                            "GetDServicesBySiteIdList");
                    for (int i = 0; i < utilsArr.length(); i++) {
                        String Id = utilsArr.getJSONObject(i).getString("Id");
                        String ChannelName = utilsArr.getJSONObject(i).getString("ChannelName");
                        String ChannelImg = utilsArr.getJSONObject(i).getString("ChannelImg");
                        String ChannelType = utilsArr.getJSONObject(i).getString("ChannelType");
                        String ChannelUrl = utilsArr.getJSONObject(i).getString("ChannelUrl");
                        String NavId = utilsArr.getJSONObject(i).getString("NavId");

                        final MainUtilInfo in = new MainUtilInfo(Id, ChannelName, ChannelImg, ChannelType,
                                ChannelUrl, NavId);
                        dataUtils.add(in);
                    }
                    if (info.getJSONObject("GetDServicesBySiteIdList").getInt("Count") < 0
                            || dataUtils.size() == 0) {
                        utilOpen = false;
                    }

                    final JSONArray classArr = info.getJSONObject("GetKnowledgeableBySiteIdList")
                            .getJSONArray("GetKnowledgeableBySiteIdList");
                    for (int i = 0; i < classArr.length(); i++) {
                        String Id = classArr.getJSONObject(i).getString("Id");
                        String ChannelName = classArr.getJSONObject(i).getString("ChannelName");
                        String ChannelImg = classArr.getJSONObject(i).getString("ChannelImg");
                        String ChannelType = classArr.getJSONObject(i).getString("ChannelType");
                        String ChannelUrl = classArr.getJSONObject(i).getString("ChannelUrl");
                        String NavId = classArr.getJSONObject(i).getString("NavId");

                        final MainUtilInfo in = new MainUtilInfo(Id, ChannelName, ChannelImg, ChannelType,
                                ChannelUrl, NavId);
                        dataClass.add(in);
                    }
                    if (info.getJSONObject("GetKnowledgeableBySiteIdList").getInt("Count") < 0
                            || dataClass.size() == 0) {
                        classOpen = false;
                    }

                    // personNum feeds both welcome lines: the logged-in one and the guest one.
                    // Both are rewritten here so the header is current without waiting for the
                    // next onResume.
                    personNum = info.getJSONObject("UserCountNumber").getString("dsUserCount");

                    juminTextView2.setText("(本城居民" + personNum + "人)");
                    juminTextView1.setText("欢迎来到" + utils.getName() + "社区(本城居民" + personNum + "人)");

                    // 取出第一条礼品信息
                    giftBean = new MallMainBean();
                    // The bean was replaced just above, so an empty giftInfoList leaves a bean
                    // with no fields set and the dot hidden. Only element 0 is read. optJSONObject
                    // returns null when that element is not an object, and the
                    // NullPointerException from get then ends in the catch.
                    final JSONArray giftArray = info.getJSONObject("giftInfoList").getJSONArray(
                            "giftInfoList");
                    if (giftArray.length() > 0) {
                        final JSONObject giftJson = giftArray.optJSONObject(0);
                        giftBean.setId(giftJson.get("Id").toString());
                        giftBean.setTime(giftJson.get("Time").toString());
                        giftBean.setTitle(giftJson.get("Title").toString());
                        giftBean.setHoliday(giftJson.get("Holiday").toString());
                        giftBean.setImage(giftJson.get("Image").toString());
                        giftBean.setColor(giftJson.get("Color").toString());
                        giftBean.setStime(giftJson.get("Stime").toString());
                        giftBean.setEtime(giftJson.get("Etime").toString());
                        giftBean.setCoin(giftJson.get("Coin").toString());
                        giftBean.setIntegral(giftJson.get("Integral").toString());
                        giftBean.setVirtualID(giftJson.get("VirtualID").toString());
                        giftBean.setVirtualGiftID(giftJson.get("VirtualGiftID").toString());
                        giftBean.setVirtualNum(giftJson.get("VirtualNum").toString());
                        giftBean.setLevel(giftJson.get("Level").toString());
                        giftBean.setIsUser(giftJson.get("IsUser").toString());
                    }

                    // Read last. If any earlier step fails, OpenStr stays empty, "".split(",")
                    // yields a single entry, and getCountMethod, which needs five entries, adds no
                    // rows at all.
                    OpenStr = info.getJSONObject("ShowChannel").getString("ShowChannel");

                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Reads only the featured gift from a later index reply, under the same rules as the gift part
	 * of parserResultMain. Sections, counts and switches stay as they were parsed the first time.
	 */
	private void parserResultMain2(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("ServerInfo") != null) {
					JSONObject info = jsonObject.getJSONObject("ServerInfo");
					// Replaced before the array is read, so a reply with an empty giftInfoList
					// clears the previous gift.
					giftBean = new MallMainBean();
					JSONArray giftArray = info
							.getJSONObject("giftInfoList").getJSONArray(
									"giftInfoList");
					if (giftArray.length() > 0) {
						JSONObject giftJson = giftArray.optJSONObject(0);

						giftBean.setId(giftJson.get("Id").toString());
						giftBean.setTime(giftJson.get("Time").toString());
						giftBean.setTitle(giftJson.get("Title").toString());
						giftBean.setHoliday(giftJson.get("Holiday").toString());
						giftBean.setImage(giftJson.get("Image").toString());
						giftBean.setColor(giftJson.get("Color").toString());
						giftBean.setStime(giftJson.get("Stime").toString());
						giftBean.setEtime(giftJson.get("Etime").toString());
						giftBean.setCoin(giftJson.get("Coin").toString());
						giftBean.setIntegral(giftJson.get("Integral")
								.toString());
						giftBean.setVirtualID(giftJson.get("VirtualID")
								.toString());
						giftBean.setVirtualGiftID(giftJson.get("VirtualGiftID")
								.toString());
						giftBean.setVirtualNum(giftJson.get("VirtualNum")
								.toString());
						giftBean.setLevel(giftJson.get("Level").toString());
						giftBean.setIsUser(giftJson.get("IsUser").toString());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rows are counted before the adapter is attached because MyMainAdapter.getCount returns
	 * count. The header goes in before setAdapter, as older ListView versions require. The header
	 * does not shift the positions passed to MyMainAdapter, because ListView wraps the adapter and
	 * subtracts the header count.
	 */
	private void setMainListView() {
		getCountMethod();
		mainListView.addHeaderView(mainView);
		mainListView.setAdapter(new MyMainAdapter());
	}

	/**
	 * Turns OpenStr and the open flags into list, count and countArray. Groups are emitted in the
	 * switch order 0, 2, 1, 3, then 4. Each switched-on group starts with a title1 row, and each
	 * open section adds a title2 row followed by one row per data item. With fewer than five
	 * switches nothing is added. It appends without clearing, so callers reset count, list and
	 * countArray first. The return value is count.
	 */
	public int getCountMethod() {
		String[] open = OpenStr.split(",");
		if (open.length >= 5) {
			if (open[0].equals("1")) {

				// Worked example with switches "1,0,0,0,0", 3 news and 2 activities. title1 sits
				// at 0, title2 at 1 and news at 2 to 4, so count is 5 and every slot becomes 5.
				// The activity title2 at 5 moves slot 0 to 6, so activity rows 6 and 7 map to
				// indexes 0 and 1. count is 8 when this group ends.
				count++;
				list.add("title1");

				if (newsOpen) {
					// News rows start two rows after this group's first row, and this group is
					// emitted first. That is why MyMainAdapter subtracts a fixed 2 for news
					// instead of reading a slot.
					count += (dataNews.size() + 1);
					for (int i = 1; i <= (dataNews.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
						} else {
							list.add("news");
						}
					}
				}
				// Every slot is raised to the running count, so each later section starts from
				// here even when its own branch is skipped.
				for (int i = 0; i < countArray.length; i++) {
					countArray[i] = count;
				}

				if (huodongOpen) {
					count += (dataHuodong.size() + 1);
					for (int i = 1; i <= (dataHuodong.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							// The activity title2 bumps the slot by one, leaving it on the first
							// activity row.
							countArray[0] = countArray[0] + 1;
						} else {
							list.add("huodong");
						}
					}
					for (int i = 1; i < countArray.length; i++) {
						countArray[i] = count;
					}
				}
			}

			if (open[2].equals("1")) {
				count++;
				list.add("title1");
				// Slot 1 already holds the count from before this title1. One for title1 and one
				// for the tieba title2 land it on the first tieba row. With the example above, 8
				// becomes 10.
				countArray[1] = countArray[1] + 1;

				if (tiebaOpen) {
					count += (dataTieba.size() + 1);
					for (int i = 1; i <= (dataTieba.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[1] = countArray[1] + 1;
						} else {
							list.add("tieba");
						}
					}
				}
				// Set after the tieba block whether or not tieba is open, so the later bbs slots
				// start past the tieba rows.
				for (int i = 2; i < countArray.length; i++) {
					countArray[i] = count;
				}

				// The topic strip is a single row with no title2 row of its own. Only the later
				// slots move past it.
				if (huatiOpen) {
					count++;
					list.add("huati");
					for (int i = 2; i < countArray.length; i++) {
						countArray[i] = count;
					}
				}
				// luntan is emitted before quanzi and wenshi but uses slot 2. Slots 3 and 4 are
				// pushed past its rows.
				if (luntanOpen){
					count += (dataLuntan.size() + 1);
					for (int i = 1; i <= (dataLuntan.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[2] = countArray[2] + 1;
						} else {
							list.add("luntan");
						}
					}
					for (int i = 3; i < countArray.length; i++) {
						countArray[i] = count;
					}
				}
				if (quanziOpen) {
					count += (dataQuanzi.size() + 1);
					for (int i = 1; i <= (dataQuanzi.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[3] = countArray[3] + 1;
						} else {
							list.add("quanzi");
						}
					}
					for (int i = 4; i < countArray.length; i++) {
						countArray[i] = count;
					}
				}
				if (wenshiOpen) {
					count += (dataWenshi.size() + 1);
					for (int i = 1; i <= (dataWenshi.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[4] = countArray[4] + 1;
						} else {
							list.add("wenshi");
						}
					}
					for (int i = 5; i < countArray.length; i++) {
						countArray[i] = count;
					}
				}
			}
			// The people group comes after the bbs group even though its switch is open[1]. Slot 5
			// ends on the first mm row, slot 6 on the first man row and slot 7 on the first bb
			// row. MyMainAdapter reads them in that pairing.
			if (open[1].equals("1")) {
				count++;
				list.add("title1");
				countArray[5] = countArray[5] + 1;

				if (mmOpen) {
					count += (dataMm.size() + 1);
					for (int i = 1; i <= (dataMm.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[5] = countArray[5] + 1;
						} else {
							list.add("mm");
						}
					}
				}
				// Runs even when mm is closed, so the man and bb offsets always start past this
				// group's rows so far.
				for (int i = 6; i < countArray.length; i++) {
					countArray[i] = count;
				}
				if (manOpen) {
					count += (dataMan.size() + 1);
					for (int i = 1; i <= (dataMan.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[6] = countArray[6] + 1;
						} else {
							list.add("man");
						}
					}
					for (int i = 7; i < countArray.length; i++) {
						countArray[i] = count;
					}
				}
				if (bbOpen) {
					count += (dataBb.size() + 1);
					for (int i = 1; i <= (dataBb.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[7] = countArray[7] + 1;
						} else {
							list.add("bb");
						}
					}
					for (int i = 8; i < countArray.length; i++) {
						countArray[i] = count;
					}
				}
			}
			// Shopping group. Slots 8 and 9 locate the car and house rows. Furniture takes exactly
			// one title2 and one jiaju row, since that single row lays out up to four items
			// itself.
			if (open[3].equals("1")) {
				count++;
				list.add("title1");
				countArray[8] = countArray[8] + 1;

				if (carOpen) {
					count += (dataCar.size() + 1);
					for (int i = 1; i <= (dataCar.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[8] = countArray[8] + 1;
						} else {
							list.add("car");
						}
					}
				}
				for (int i = 9; i < countArray.length; i++) {
					countArray[i] = count;
				}

				if (houseOpen) {
					count += (dataHouse.size() + 1);
					for (int i = 1; i <= (dataHouse.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[9] = countArray[9] + 1;
						} else {
							list.add("house");
						}
					}
					for (int i = 10; i < countArray.length; i++) {
						countArray[i] = count;
					}
				}

				// count rises by two for the two rows added just below. Slot 10 ends one past its
				// previous value, but the jiaju row reads items from index 0 regardless.
				if (jiajuOpen) {
					count++;
					count++;
					list.add("title2");
					countArray[10] = countArray[10] + 1;

					list.add("jiaju");
					for (int i = 11; i < countArray.length; i++) {
						countArray[i] = count;
					}
				}
			}

			// Job and housing group with switch 4 on. Slots 11 and 12 locate the job and fangchan
			// rows.
			if (open[4].equals("1")) {
				count++;
				list.add("title1");
				countArray[11] = countArray[11] + 1;
				if (jobOpen) {
					count += (dataJob.size() + 1);
					for (int i = 1; i <= (dataJob.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[11] = countArray[11] + 1;
						} else {
							list.add("job");
						}
					}

				}
				for (int i = 12; i < countArray.length; i++) {
					countArray[i] = count;
				}
				if (fangchanOpen) {
					count += (dataFangchan.size() + 1);
					for (int i = 1; i <= (dataFangchan.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[12] = countArray[12] + 1;
						} else {
							list.add("fangchan");
						}
					}
					for (int i = 13; i < countArray.length; i++) {
						countArray[i] = count;
					}
				}
				// The class and utils grids take one row each. Slots 14 and 15 get the count just
				// after their row, and the grid rows do not index by them.
				if (classOpen) {
					count++;
					list.add("class");
					countArray[14] = count;
				}
				if (utilOpen) {
					count++;
					list.add("utils");
					countArray[15] = count;
				}
			} else {
				// With switch 4 off, the same job, housing, class and utils rows are still added,
				// but only while the utils section is open. utilOpen is checked again inside,
				// where it is already true.
				if (utilOpen) {
					count++;
					list.add("title1");
					countArray[11] = countArray[11] + 1;
					if (jobOpen) {
						count += (dataJob.size() + 1);
						for (int i = 1; i <= (dataJob.size() + 1); i++) {
							if (i == 1) {
								list.add("title2");
								countArray[11] = countArray[11] + 1;
							} else {
								list.add("job");
							}
						}
					}
					for (int i = 12; i < countArray.length; i++) {
						countArray[i] = count;
					}
					if (fangchanOpen) {
						count += (dataFangchan.size() + 1);
						for (int i = 1; i <= (dataFangchan.size() + 1); i++) {
							if (i == 1) {
								list.add("title2");
								countArray[12] = countArray[12] + 1;
							} else {
								list.add("fangchan");
							}
						}
						for (int i = 13; i < countArray.length; i++) {
							countArray[i] = count;
						}
					}

					if (classOpen) {
						count++;
						list.add("class");
						countArray[14] = count;
					}
					if (utilOpen) {
						count++;
						list.add("utils");
						countArray[15] = count;
					}
				}
			}
		}

		// Returned to the caller as well as kept in the field. setMainListView relies on the
		// field.
		return count;
	}

	private void setPerson() {
		// Builds the mm, man and bb panel and appends it to addLayout. A closed section's panel is
		// hidden with GONE.
		View view = inflater.inflate(R.layout.main_person_layout, null);
		final LinearLayout mmLayout = (LinearLayout) view
				.findViewById(R.id.mm_layout);
		final LinearLayout manLayout = (LinearLayout) view
				.findViewById(R.id.man_layout);
		final LinearLayout bbLayout = (LinearLayout) view
				.findViewById(R.id.bb_layout);

		final ListView girlListView = (ListView) view
				.findViewById(R.id.main_girl_listview);
		final ListView manListView = (ListView) view
				.findViewById(R.id.main_boy_listview);
		final ListView bobyliListView = (ListView) view
				.findViewById(R.id.main_baby_listview);

		final TextView mmMore = (TextView) view.findViewById(R.id.mm_more);

		final TextView bbMore = (TextView) view.findViewById(R.id.bb_more);

		// Each list gets its own PersonAdapter over a copy of its data. Type 0 is the baby layout.
		// A tapped item's id goes to its detail screen under the extra "id".
		if (bbOpen) {
			bobyliListView.setAdapter(new PersonAdapter(dataBb, 0));
			bobyliListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							Intent intent = new Intent(getActivity(),
									BabyInfoActivity.class);
							intent.putExtra("id", dataBb.get(arg2).getId());
							startActivity(intent);
						}
					});
			// This assignment is replaced further down: a view keeps one click listener, and the
			// anonymous listener set later on bb_more is the one that stays.
			bbMore.setOnClickListener(this);

		} else {
			bbLayout.setVisibility(View.GONE);
		}

		if (manOpen) {
			// Type 2 shows the '赞一下' tag. The mm list below uses type 1, which shows '关注她'.
			manListView.setAdapter(new PersonAdapter(dataMan, 2));
			manListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							Intent intent = new Intent(getActivity(),
									ManCoverInfoActivity.class);
							intent.putExtra("id", dataMan.get(arg2).getId());
							startActivity(intent);
						}
					});

		} else {
			manLayout.setVisibility(View.GONE);
		}

		if (mmOpen) {

			// Tap positions index dataMm directly, because the adapter was built from the whole
			// list.
			girlListView.setAdapter(new PersonAdapter(dataMm, 1));
			girlListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							Intent intent = new Intent(getActivity(),
									CoverInfoActivity.class);
							intent.putExtra("id", dataMm.get(arg2).getId());
							startActivity(intent);
						}
					});
			mmMore.setOnClickListener(this);
		} else {
			mmLayout.setVisibility(View.GONE);
		}

		// These three listeners are set whatever the open flags say. Each opens the full list
		// screen for its kind, and they replace the onClick assignments above.
		view.findViewById(R.id.mm_more).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),
								CoverListMainActivity.class));
					}
				});
		view.findViewById(R.id.ggmore).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),
								ManCoverListMainActivity.class));
					}
				});
		view.findViewById(R.id.bb_more).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),
								BabyListMainActivity.class));
					}
				});
		// The panel goes after whatever addLayout already holds, so calling this twice adds a
		// second panel.
		addLayout.addView(view);
	}

	/**
	 * Builds the bbs panel with the tieba, quanzi, wenshi and luntan lists plus the topic strip.
	 * Closed sections are hidden with GONE, and the panel is appended to addLayout.
	 */
	private void setBbs(){
		View viewBbs = inflater.inflate(R.layout.main_bbs_layout, null);
		//控件
		LinearLayout tiebaLayout = (LinearLayout) viewBbs.findViewById(R.id.tieba_layout);
		LinearLayout huatiLayout = (LinearLayout) viewBbs.findViewById(R.id.huati_lay);
		LinearLayout quanziLayout = (LinearLayout) viewBbs.findViewById(R.id.quanzi_layout);
		LinearLayout wenshiLayout = (LinearLayout) viewBbs.findViewById(R.id.wenshi_layout);
		LinearLayout luntanLayout = (LinearLayout) viewBbs.findViewById(R.id.luntan_layout);
		//ListView
		ListView tiebaListView = (ListView) viewBbs.findViewById(R.id.main_tieba_listview);
		ListView quanziListview = (ListView) viewBbs.findViewById(R.id.main_quanzi_listview);
		ListView wenshiListView = (ListView) viewBbs.findViewById(R.id.main_wenshi_listview);
		ListView luntanListView = (ListView) viewBbs.findViewById(R.id.main_luntan_listview);
		//话题
		TextView text1 = (TextView) viewBbs.findViewById(R.id.textview1);
		TextView text2 = (TextView) viewBbs.findViewById(R.id.textview2);
		TextView text3 = (TextView) viewBbs.findViewById(R.id.textview3);
		TextView text4 = (TextView) viewBbs.findViewById(R.id.textview4);
		//MORE
		TextView tiebaMore = (TextView) viewBbs.findViewById(R.id.tieba_more);//贴吧更多按钮
		TextView quanziMore = (TextView) viewBbs.findViewById(R.id.quanzi_more);//圈子更多按钮
		TextView wenshiMore = (TextView) viewBbs.findViewById(R.id.wenshi_more);//问市更多按钮
		TextView luntanMore = (TextView) viewBbs.findViewById(R.id.luntan_more);//论坛更多按钮
		
		//贴吧
		if(tiebaOpen){
			//更多
			tiebaMore.setOnClickListener(this);
			//ADAPTER
			tiebaListView.setAdapter(new TiebaAdapter());
			// Item ids are parsed with Integer.parseInt at tap time, so a non-numeric id throws
			// NumberFormatException from the click, not while binding.
			tiebaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					Intent intent = new Intent(getActivity(),TiebaInformationActivity.class);
					intent.putExtra("ID", Integer.parseInt(dataTieba.get(arg2).getId()));
					startActivity(intent);
				}
			});
		}else{
			tiebaLayout.setVisibility(View.GONE);
		}
		//圈子
		if(quanziOpen){
			quanziMore.setOnClickListener(this);
			quanziListview.setAdapter(new QuanziAdapter());
			quanziListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					Intent intent = new Intent(getActivity(),BbsBankuaiInformationActivity.class);
					// quanzi taps send the board id as "ID" to the board screen.
					intent.putExtra("ID", Integer.parseInt(dataQuanzi.get(arg2).getBoardid()));
					startActivity(intent);
				}
			});
		}else{
			quanziLayout.setVisibility(View.GONE);
		}
		//问市
		if(wenshiOpen){
			wenshiMore.setOnClickListener(this);
			wenshiListView.setAdapter(new WenshiAdapter());
			wenshiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					Intent intent = new Intent(getActivity(),BbsTieInformation.class);
					// wenshi and luntan items both open BbsTieInformation, under the lower-case
					// extra "id".
					intent.putExtra("id", Integer.parseInt(dataWenshi.get(arg2).getTopicid()));
					startActivity(intent);
				}
			});
		}else{
			wenshiLayout.setVisibility(View.GONE);
		}
		//论坛
		if(luntanOpen){
			luntanMore.setOnClickListener(this);
			luntanListView.setAdapter(new LuntanAdapter());
			luntanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					Intent intent = new Intent(getActivity(),BbsTieInformation.class);
					intent.putExtra("id", Integer.parseInt(dataLuntan.get(arg2).getTopicid()));
					startActivity(intent);
				}
			});
		}else{
			luntanLayout.setVisibility(View.GONE);
		}
		//话题
		if(huatiOpen&&dataTiebaTag.size()>0){
			// Reached only when huatiOpen holds and at least one tag exists, since huatiOpen can
			// stay true with no tags. The tieba_view divider is shown only when the tieba list
			// sits above the strip.
			if(tiebaOpen){//贴吧显示时才显示tieba_view
				viewBbs.findViewById(R.id.tieba_view).setVisibility(View.VISIBLE);
			}
			huatiLayout.setVisibility(View.VISIBLE);
			if(dataTiebaTag.size()>0){
				// Each label is tied to a fixed index: text1 to dataTiebaTag[0] up to text4 to
				// [3]. The label shows the shortened title inside '#' marks, and tags past the
				// fourth are not shown.
				text1.setText("#"+utils.getTextSplit(dataTiebaTag.get(0).getTitle(), 7, 8, 10, ".")+"#");
				text1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),TiebaHuatiActivity.class);
						intent.putExtra("ID", Integer.parseInt(dataTiebaTag.get(0).getID()));
						startActivity(intent);
					}
				});
			}
			if(dataTiebaTag.size()>1){
				text2.setText("#"+utils.getTextSplit(dataTiebaTag.get(1).getTitle(), 7, 8, 10, ".")+"#");
				text2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),TiebaHuatiActivity.class);
						intent.putExtra("ID", Integer.parseInt(dataTiebaTag.get(1).getID()));
						startActivity(intent);
					}
				});
			}
			if(dataTiebaTag.size()>2){
				text3.setText("#"+utils.getTextSplit(dataTiebaTag.get(2).getTitle(), 7, 8, 10, ".")+"#");
				text3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),TiebaHuatiActivity.class);
						intent.putExtra("ID", Integer.parseInt(dataTiebaTag.get(2).getID()));
						startActivity(intent);
					}
				});
			}
			if(dataTiebaTag.size()>3){
				text4.setText("#"+utils.getTextSplit(dataTiebaTag.get(3).getTitle(), 7, 8, 10, ".")+"#");
				text4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),TiebaHuatiActivity.class);
						intent.putExtra("ID", Integer.parseInt(dataTiebaTag.get(3).getID()));
						startActivity(intent);
					}
				});
			}
		}else{
			huatiLayout.setVisibility(View.GONE);
		}
		// Appended after any panels already in addLayout.
		addLayout.addView(viewBbs);
	}
	
	//设置购物
	private void setShop(){
		// Builds the shopping panel: the car and house lists, the furniture grid's tap handler and
		// the 'more' links. Closed sections are hidden, and the panel is appended to addLayout.
		View viewShop = inflater.inflate(R.layout.main_shop_layout, null);
		//控件
		LinearLayout carLayout = (LinearLayout) viewShop.findViewById(R.id.car_layout);
		LinearLayout houseLayout = (LinearLayout) viewShop.findViewById(R.id.house_layout);
		LinearLayout jiajuLayout = (LinearLayout) viewShop.findViewById(R.id.jiaju_layout);
		//ListView
		ListView carListView = (ListView) viewShop.findViewById(R.id.main_car_listview);
		ListView houseListView = (ListView) viewShop.findViewById(R.id.main_house_listview);
		//GridView
		GridView gridview = (GridView) viewShop.findViewById(R.id.main_jiaju_gridview);
		//MORE
		TextView carMore = (TextView) viewShop.findViewById(R.id.car_more);//车的更多按钮
		TextView houseMore = (TextView) viewShop.findViewById(R.id.house_more);//房子的更多按钮
		TextView jiajuMore = (TextView) viewShop.findViewById(R.id.jiaju_more);//家具的更多按钮
		
		if(carOpen){
			carListView.setAdapter(new CarAdapter());
			carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// Car items open their LinkUrl through turnUrl, with '购车' as the screen title.
					PageTurnUtils.turnUrl(getActivity(), dataCar.get(arg2).getLinkUrl(), "购车");
				}
			});
			carMore.setOnClickListener(this);
		}else{
			carLayout.setVisibility(View.GONE);
		}
		
		
		if(houseOpen){
			houseListView.setAdapter(new HouseAdapter());
			houseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					Intent intent = new Intent(getActivity(),HouseInfoActivit.class);
					intent.putExtra(HouseInfoActivit.FLATS_TITLE, "楼盘");
					intent.putExtra(HouseInfoActivit.XLPID,Integer.parseInt(dataHouse.get(arg2).getId()));
					intent.putExtra("state", "");
					// FLAG_ACTIVITY_CLEAR_TOP makes an existing HouseInfoActivit in the task
					// receive the intent, closing any activities above it, rather than stacking a
					// new copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			houseMore.setOnClickListener(this);
		}else{
			houseLayout.setVisibility(View.GONE);
		}
		//GradView
		if(jiajuOpen){
			// Furniture taps index dataJiaju by grid position and open its LinkUrl titled '家居'.
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					PageTurnUtils.turnUrl(getActivity(), dataJiaju.get(arg2).getLinkUrl(), "家居");
				}
			});
			jiajuMore.setOnClickListener(this);
		}else{
			jiajuLayout.setVisibility(View.GONE);
		}
		addLayout.addView(viewShop);
		
	}
	
	//设置分类
	private void setClass(){
		// Builds the job and housing panel with the class and utils grids. Separator lines are
		// shown only when something sits above them, and the panel is appended to addLayout.
		View viewClass = inflater.inflate(R.layout.main_class_layout, null);
		//控件
		LinearLayout jobLayout = (LinearLayout) viewClass.findViewById(R.id.job_layout);
		LinearLayout fangchanLayout = (LinearLayout) viewClass.findViewById(R.id.fangchan_layout);
		TextView classLine = (TextView) viewClass.findViewById(R.id.class_line);
		TextView utilsLine = (TextView) viewClass.findViewById(R.id.utils_line);
		//ListView
		ListView jobListView = (ListView) viewClass.findViewById(R.id.main_job_listview);
		ListView fangchanListView = (ListView) viewClass.findViewById(R.id.main_fangchan_listview);
		//GradView
		GridView utilGridView = (GridView) viewClass.findViewById(R.id.main_util_gridview);
		GridView classGridView = (GridView) viewClass.findViewById(R.id.main_class_gridview);
		//MORE
		TextView jobMore = (TextView) viewClass.findViewById(R.id.job_more);//招工更多按钮
		TextView fangchanMore = (TextView) viewClass.findViewById(R.id.fangchan_more);//房产更多按钮
		
		//JOB
		if(jobOpen){
			jobMore.setOnClickListener(this);
			jobListView.setAdapter(new JobAdapter());
			jobListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					MainJobInfo info = dataJob.get(arg2);
					// IsMQ "0" sets JobDetailActivity.JOBID; any other value sets JZID. The id
					// travels through these static fields rather than the intent, along with a
					// title of '找工作' or '兼职'.
					if(info.getIsMQ().equals("0")){
						Intent intent = new Intent(getActivity(),JobDetailActivity.class);
						JobDetailActivity.JOBID=Integer.parseInt(info.getJobID());
						intent.putExtra("title","找工作");
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(),JobDetailActivity.class);
						JobDetailActivity.JZID=Integer.parseInt(info.getJobID());
						intent.putExtra("title","兼职");
						startActivity(intent);
					}
				}
			});
		}else{
			jobLayout.setVisibility(View.GONE);
		}
		//FANGCHAN
		if(fangchanOpen){
			fangchanListView.setAdapter(new FangchanAdapter());
			fangchanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					MainFangchanInfo info = dataFangchan.get(arg2);
					// PType "租房" opens the rent-out detail keyed by RentoutInfoFragment.ESFID. Any
					// other type opens the sale detail keyed by SellInfoFragment.ESFID. Both use
					// HousemainActivity with a "what" selector.
					if(info.getPType().equals("租房")){
						Intent intent = new Intent(getActivity(),HousemainActivity.class);
						intent.putExtra(RentoutInfoFragment.ESFID, Integer.parseInt(info.getID()));
						intent.putExtra("what", HousemainActivity.RENTOUTINFO);
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(),HousemainActivity.class);
						intent.putExtra("what", HousemainActivity.SELLINFO);
						intent.putExtra(SellInfoFragment.ESFID, Integer.parseInt(info.getID()));
						startActivity(intent);
					}
				}
			});
			fangchanMore.setOnClickListener(this);
		}else{
			fangchanLayout.setVisibility(View.GONE);
		}
		//CLASS
		if(classOpen){
			classGridView.setAdapter(classAdapter);
			// The line above the class grid shows only when a job or housing list is above it. A
			// closed class section hides the line as well.
			if(!jobOpen&&!fangchanOpen){
				classLine.setVisibility(View.GONE);
			}else{
				classLine.setVisibility(View.VISIBLE);
			}
		}else{
			classLine.setVisibility(View.GONE);
		}
		//UTIL
		if(utilOpen){
			utilGridView.setAdapter(new UtilsAdapter());
			utilGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					MainUtilInfo info = dataUtils.get(arg2);
					PageTurnUtils.turnPage(info.getNavId(), info.getChannelType(), info.getChannelUrl(), info.getChannelName(), getActivity());
				}
			});
			// The line above the utils grid shows when any of job, housing or class is shown above
			// it.
			if(!jobOpen&&!fangchanOpen&&!classOpen){
				utilsLine.setVisibility(View.GONE);
			}else{
				utilsLine.setVisibility(View.VISIBLE);
			}
		}else{
			utilsLine.setVisibility(View.GONE);
		}
		addLayout.addView(viewClass);
	}
	
	//设置顶部滚动
	private void setViewpager(final List<MainAdvbanInfo> list){
		//添加数据
		advList = list;
		// Rebuilds the banner pages and dots from the given list, or from the bundled images when
		// the list is empty. The parameter hides the field list used by MyMainAdapter; only banner
		// state is touched here. advList is replaced first, so instantiateItem reads the new
		// banners.
		addDianLayout.removeAllViews();
		// Pages are rebuilt as well; the old adapter releases its pages first.
		topViewPager.setAdapter(null);
		dataView.clear();
		// An empty list, as sent by the failure callback, selects the four bundled images. Because
		// advList is empty too, these pages get no click.
		if(list.size()==0){
			for(int i=0;i<images.length;i++){
				View viewImage = inflater.inflate(R.layout.main_top_imageview, null);
				ImageView image = (ImageView) viewImage.findViewById(R.id.imageview);
				image.setImageBitmap(utils.readBitMap(images[i]));
				
				View viewDian = inflater.inflate(R.layout.main_top_dian, null);
				ImageView imagedian = (ImageView) viewDian.findViewById(R.id.imageview);
				// The first dot starts highlighted to match page 0. onPageSelected moves the
				// highlight afterwards.
				if(i==0){
					imagedian.setImageResource(R.drawable.main_tuan_dian1);
				}else{
					imagedian.setImageResource(R.drawable.main_tuan_dian2);
				}
				addDianLayout.addView(viewDian);
				
				dataView.add(viewImage);
			}
		}else{
			for(int i=0;i<list.size();i++){
				View viewImage = inflater.inflate(R.layout.main_top_imageview, null);
				ImageView image = (ImageView) viewImage.findViewById(R.id.imageview);
				ImageLoaderTools.loadCommenImage(list.get(i).getPic(),image);
				
				View viewDian = inflater.inflate(R.layout.main_top_dian, null);
				ImageView imagedian = (ImageView) viewDian.findViewById(R.id.imageview);
				if(i==0){
					imagedian.setImageResource(R.drawable.main_tuan_dian1);
				}else{
					imagedian.setImageResource(R.drawable.main_tuan_dian2);
				}
				addDianLayout.addView(viewDian);
				
				dataView.add(viewImage);
			}
		}
		
		
		// Attached only after dataView is complete, since getCount reads that list.
		topViewPager.setAdapter(new TopPagerAdapter());
		topViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Dots are found by child index, so dots and pages must be added in the same
				// order. A missing child only skips that dot, thanks to the empty catch.
				for(int i=0;i<dataView.size();i++){
					try {
						ImageView image = (ImageView) addDianLayout.getChildAt(i).findViewById(R.id.imageview);
						if(i==arg0){
							image.setImageResource(R.drawable.main_tuan_dian1);
						}else{
							image.setImageResource(R.drawable.main_tuan_dian2);
						}
					} catch (Exception e) {
					}
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nick_textview:
                // Opens the user's own page with the user id parsed as an int; a logged-out user
                // goes to login.
                if (utils.isLogin()) {
                    Intent intent = new Intent(getActivity(), MyPageMainActivity.class);
                    intent.putExtra("UID", Integer.parseInt(utils.getUserID()));
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), UsernameLogin.class));
                }
                break;

            case R.id.gift_layout:
                // Nothing happens without a connection. The gift dialog opens only when a gift id
                // is held and its dot is showing. Otherwise, or if building the dialog throws, the
                // exchange list opens with flag "myhome".
                if (utils.isCanConnect()) {
                    if (giftBean != null && giftBean.getId() != null && !giftBean.getId().equals("")
                            && giftDianImageview.getVisibility() == View.VISIBLE) {
                        try {
                            giftDialog menuWindow;
                            menuWindow = new giftDialog(getActivity());
                            menuWindow.giftDialog(getActivity(), giftBean, giftDianImageview);
                        } catch (Exception e) {
                            Intent intent = new Intent(getActivity(), MallMyChangeActivity.class);
                            intent.putExtra("flag", "myhome");
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), MallMyChangeActivity.class);
                        intent.putExtra("flag", "myhome");
                        startActivity(intent);
                    }
                }
                break;

            case R.id.sign_layout:
                if (utils.isLogin()) {
                    // The request is posted first and the progress dialog shown after. signHandler
                    // closes it on success and in onFinish.
                    HttpParamsTool.Post(creatParamsSign(), signHandler, getActivity());
                    dialog.show();
                } else {
                    Intent intentLogin = new Intent(getActivity(), UsernameLogin.class);
                    startActivity(intentLogin);
                }
                break;

            case R.id.choujiang_layout:
                if (utils.isLogin()) {
                    // The draw screen requires a login; otherwise the login screen opens.
                    startActivity(new Intent(getActivity(), HuodongCjActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UsernameLogin.class));
                }
                break;

            case R.id.zhuanbi_layout:
                // Login here is judged by a non-empty user name. The task center then opens with
                // "num" set to 6.
                if (utils.getUserName().equals("")) {
                    Intent intentLogin = new Intent(getActivity(), UsernameLogin.class);
                    startActivity(intentLogin);
                } else {
                    Intent intent = new Intent(getActivity(), TaskCenterActivity.class);
                    intent.putExtra("num", 6);
                    startActivity(intent);
                }
                break;

            case R.id.huabi_layout:
                // Opens the mall with no login check.
                startActivity(new Intent(getActivity(), MallMainActivity.class));
                break;

            case R.id.tieba_more: {
                // The bbs 'more' links all open MainAllActivity. TAG picks the area, and TYPE,
                // when present, picks a sub-list within '论坛'.
                Intent intent = new Intent(getActivity(), MainAllActivity.class);
                intent.putExtra("TAG", "贴吧");
                startActivity(intent);
                break;
            }

            case R.id.luntan_more: {
                Intent intent = new Intent(getActivity(), MainAllActivity.class);
                intent.putExtra("TAG", "论坛");
                startActivity(intent);
                break;
            }

            case R.id.quanzi_more: {
                Intent intent = new Intent(getActivity(), MainAllActivity.class);
                intent.putExtra("TAG", "论坛");
                intent.putExtra("TYPE", "兴趣圈");
                startActivity(intent);
                break;
            }

            case R.id.wenshi_more: {
                Intent intent = new Intent(getActivity(), MainAllActivity.class);
                intent.putExtra("TAG", "论坛");
                intent.putExtra("TYPE", "问事帮");
                startActivity(intent);
                break;
            }

            case R.id.coin_lay:
                if (utils.isLogin()) {
                    startActivity(new Intent(getActivity(), TaskMycityMoneyActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UsernameLogin.class));
                }
                break;

            case R.id.dengji_lay:
                if (utils.isLogin()) {
                    startActivity(new Intent(getActivity(), TaskMyLevelActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UsernameLogin.class));
                }
                break;

            case R.id.xunzhang_lay:
                if (utils.isLogin()) {
                    startActivity(new Intent(getActivity(), TaskMyMedalActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UsernameLogin.class));
                }
                break;

            // 生活汇点击事件
            case R.id.job_more: {
                // job_more opens the job screen on its main page through the JOBMAIN selector.
                Intent intent = new Intent(getActivity(), SubPageJobActivity.class);
                intent.putExtra("what", SubPageJobActivity.JOBMAIN);
                startActivity(intent);
                break;
            }

            case R.id.fangchan_more: {
                // fangchan_more opens HousemainActivity on its SEEKHOUSE page.
                Intent intent = new Intent(getActivity(), HousemainActivity.class);
                intent.putExtra("what", HousemainActivity.SEEKHOUSE);
                startActivity(intent);
                break;
            }

            case R.id.mm_more: {
                Intent intent = new Intent(getActivity(), CoverListMainActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.bb_more: {
                Intent intent = new Intent(getActivity(), BabyListMainActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.car_more:
                // Car and furniture 'more' both go through turnPage with fixed nav strings,
                // channel type "1" and an empty URL. The same strings appear in the matching title
                // row listeners.
                PageTurnUtils.turnPage("17,1,0,0", "1", "", "汽车", getActivity());
                break;

            case R.id.house_more: {
                Intent intent = new Intent(getActivity(), NewflatsLife.class);
                startActivity(intent);
                break;
            }

            case R.id.jiaju_more:
                PageTurnUtils.turnPage("17,2,0,0", "1", "", "家居", getActivity());
                break;

            default:
                break;
        }
    }

    /**
     * Serves the prebuilt views in dataView. Pages are identified by the view itself, so
     * instantiateItem returns the view and isViewFromObject compares identity.
     */
    private class TopPagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return dataView.size();
        }

        /**
         * Removes the same instance that instantiateItem added, so a page can be shown again later
         * without inflating it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(dataView.get(position));
        }

        /**
         * Keeps the default, which reports every page as unchanged. A new banner set therefore
         * takes effect by attaching a new adapter, as setViewpager does.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View view = dataView.get(position);
            container.addView(view);
            // The click opens the banner at the same position in advList, passing its nav id, URL
            // type, web URL and title to turnPage.
            if (advList.size() != 0) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(advList.get(position).getNId(), advList.get(position).getUrlType(), advList.get(position).getWeburl(), advList.get(position).getTitle(), getActivity());
                    }
                });
            }
            return view;
        }
    }

    /**
     * Binds dataCar with the holder pattern: views are looked up once per inflated row and kept in
     * the tag. An empty image URL shows bg_loading instead of loading.
     */
    private class CarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataCar.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            CarHolder h = null;
            MainCarInfo info = null;
            if (convertView == null) {
                h = new CarHolder();
                convertView = inflater.inflate(R.layout.main_car_item, null);
                h.image = (ImageView) convertView.findViewById(R.id.imageview);
                h.title = (TextView) convertView.findViewById(R.id.title);
                h.address = (TextView) convertView.findViewById(R.id.address);
                h.price = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(h);
            } else {
                h = (CarHolder) convertView.getTag();
            }
            info = dataCar.get(position);

            h.title.setText(info.getTitle());
            h.address.setText(info.getComp_name());
            h.price.setText(info.getSPrice());
            if (!info.getImage().equals("")) {
                ImageLoaderTools.loadCommenImage(info.getImage(), h.image);
            } else {
                h.image.setImageResource(R.drawable.bg_loading);
            }

            return convertView;
        }

    }

    /**
     * Binds dataHouse. The area is shortened as the title, and the category labels become small
     * text views in the row's label strip.
     */
    private class HouseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataHouse.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            HouseHolder h = null;
            MainHouseInfo info = null;
            if (convertView == null) {
                h = new HouseHolder();
                convertView = inflater.inflate(R.layout.main_house_item, null);
                h.title = (TextView) convertView.findViewById(R.id.title);
                h.state = (TextView) convertView.findViewById(R.id.state);
                h.pricie = (TextView) convertView.findViewById(R.id.price);
                h.address = (TextView) convertView.findViewById(R.id.address);
                h.image = (ImageView) convertView.findViewById(R.id.imageview);
                h.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(h);
            } else {
                h = (HouseHolder) convertView.getTag();
            }
            info = dataHouse.get(position);

            h.title.setText(utils.getTextSplit(info.getAreazone(), 6, 7, 8, "..."));
            h.state.setText(info.getState());
            h.pricie.setText(info.getPrice());
            h.address.setText(info.getAddress());
            if (!info.getPic().equals("")) {
                ImageLoaderTools.loadCommenImage(info.getPic(), h.image);
            } else {
                h.image.setImageResource(R.drawable.bg_loading);
            }
            // The strip is cleared first because a recycled row still holds the previous item's
            // labels. An empty label string still yields one empty label, since "".split(",")
            // returns one element, and the strip is then made INVISIBLE so the row keeps its
            // height.
            h.layout.removeAllViews();
            String[] str = (info.getCategoryLabels()).split(",");
            for (int i = 0; i < str.length; i++) {
                View view = inflater.inflate(R.layout.main_house_item_text, null);
                TextView text = (TextView) view.findViewById(R.id.text);
                text.setText(utils.getTextSplit(str[i], 3, 4, 5, "..."));
                h.layout.addView(view);
            }

            if (info.getCategoryLabels().equals("")) {
                h.layout.setVisibility(View.INVISIBLE);
            } else {
                h.layout.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    /**
     * Binds dataJob: title and company, then the position with either the salary or the
     * description.
     */
    private class JobAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataJob.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            JobHolder h = null;
            MainJobInfo info = null;
            if (convertView == null) {
                h = new JobHolder();
                convertView = inflater.inflate(R.layout.main_job_item, null);
                h.title = (TextView) convertView.findViewById(R.id.title);
                h.name = (TextView) convertView.findViewById(R.id.name);
                h.content = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(h);
            } else {
                h = (JobHolder) convertView.getTag();
            }
            info = dataJob.get(position);

            h.title.setText(info.getTitle());
            h.name.setText(info.getCompName());

            // IsMQ "0" shows the salary; any other value shows the description.
            if (info.getIsMQ().equals("0")) {
                h.content.setText(info.getPosition() + " " + info.getSalary());
            } else {
                h.content.setText(info.getPosition() + " " + info.getDescription());
            }

            return convertView;
        }
    }

    /**
     * Binds dataFangchan, with the type shown in brackets and the description shortened into the
     * address line.
     */
    private class FangchanAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataFangchan.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            FangchanHolder h = null;
            MainFangchanInfo info = null;
            if (convertView == null) {
                h = new FangchanHolder();
                convertView = inflater.inflate(R.layout.main_fangchan_item, null);
                h.title = (TextView) convertView.findViewById(R.id.title);
                h.type = (TextView) convertView.findViewById(R.id.type);
                h.address = (TextView) convertView.findViewById(R.id.address);
                h.price = (TextView) convertView.findViewById(R.id.price);
                h.image = (ImageView) convertView.findViewById(R.id.imageview);
                convertView.setTag(h);
            } else {
                h = (FangchanHolder) convertView.getTag();
            }
            info = dataFangchan.get(position);

            h.type.setText("[" + info.getPType() + "]");
            h.title.setText(info.getTitle());
            h.address.setText(utils.getTextSplit(info.getDescription(), 14, 18, 32, "..."));
            h.price.setText(info.getPrice());
            if (!info.getImage().equals("")) {
                ImageLoaderTools.loadCommenImage(info.getImage(), h.image);
            } else {
                h.image.setImageResource(R.drawable.bg_loading);
            }

            return convertView;
        }
    }

    /**
     * Binds dataUtils into tool cells. The text colour is set on every bind, so a recycled cell
     * cannot keep another colour.
     */
    private class UtilsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataUtils.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            UtilsHolder h = null;
            MainUtilInfo info = null;
            if (convertView == null) {
                h = new UtilsHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.find_util_item, null);
                h.image = (ImageView) convertView.findViewById(R.id.imageview);
                h.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(h);
            } else {
                h = (UtilsHolder) convertView.getTag();
            }
            info = dataUtils.get(position);
            h.title.setTextColor(getResources().getColor(R.color.color_666));
            h.title.setText(info.getChannelName());
            ImageLoaderTools.loadCommenImage(info.getChannelImg(), h.image);

            return convertView;
        }
    }

    /**
     * Binds dataClass into life_item_life cells. ClassHolder's gv field is left unset here; only
     * the image and name are filled.
     */
    private class ClassAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataClass.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ClassHolder h = null;
            MainUtilInfo info = null;
            if (convertView == null) {
                h = new ClassHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.life_item_life, null);
                h.imageView = (ImageView) convertView.findViewById(R.id.image);
                h.submit = (ImageView) convertView.findViewById(R.id.submit);
                h.text = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(h);
            } else {
                h = (ClassHolder) convertView.getTag();
            }
            info = dataClass.get(position);
            h.text.setText(info.getChannelName());
            h.text.setTextColor(getResources().getColor(R.color.color_666));
            ImageLoaderTools.loadCommenImage(info.getChannelImg(), h.imageView);
            return convertView;
        }
    }

	/**
	 * Binds dataNews by position, with image, browse and reply counts shown as received.
	 */
	private class NewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataNews.size();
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
		public View getView(int position, View converView, ViewGroup parent) {
			View view;
			NewsHoler holder;
			if (converView == null) {
				holder = new NewsHoler();
				view = inflater.inflate(R.layout.main_news_item, null);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.content = (TextView) view.findViewById(R.id.content);
				holder.look = (TextView) view.findViewById(R.id.look);
				holder.huifu = (TextView) view.findViewById(R.id.huifu);
				holder.image = (ImageView) view.findViewById(R.id.imageview);

				view.setTag(holder);
			} else {
				view = converView;
				holder = (NewsHoler) view.getTag();
			}

			holder.title.setText(dataNews.get(position).getTitle());
			holder.content.setText(dataNews.get(position).getBody());
			holder.look.setText(dataNews.get(position).getBrowse());
			holder.huifu.setText(dataNews.get(position).getReply());
			
			// With no image, the image view is GONE and the body is cut with larger getTextSplit
			// arguments (28, 32, 38) than when an image shares the row (22, 28, 34).
			if(dataNews.get(position).getNewsImage().equals("")) {
				holder.image.setVisibility(View.GONE);
				holder.content.setText(utils.getTextSplit(dataNews.get(position).getBody(), 28, 32, 38, ".."));
			}
			else {
				holder.image.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(dataNews.get(position).getNewsImage(), holder.image);
				holder.content.setText(utils.getTextSplit(dataNews.get(position).getBody(), 22, 28, 34, ".."));
			}

			return view;
		}
	}

	/**
	 * Binds dataHuodong: the title, a state-prefixed date range and the view count.
	 */
	private class HuodongAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataHuodong.size();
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
		public View getView(int position, View converView, ViewGroup parent) {
			View view;
			HuodongHolder holder;
			if (converView == null) {
				holder = new HuodongHolder();
				view = inflater.inflate(R.layout.main_huodong_item, null);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.time = (TextView) view.findViewById(R.id.time);
				holder.num = (TextView) view.findViewById(R.id.num);

				view.setTag(holder);
			} else {
				view = converView;
				holder = (HuodongHolder) view.getTag();
			}

			holder.title.setText(dataHuodong.get(position).getTitle());
			
			String time = "";
			// HState "1", "2" and "3" give the not-started, ongoing and ended prefixes; other
			// values give no prefix. Each time keeps only the text before its first space, so a
			// value with a time part shows only its date part.
			if(dataHuodong.get(position).getHState().equals("1"))
				time = "未开始：";
			if(dataHuodong.get(position).getHState().equals("2"))
				time = "进行中：";
			if(dataHuodong.get(position).getHState().equals("3"))
				time = "已结束：";
			time += dataHuodong.get(position).getStartTime().split(" ")[0] + "至" + dataHuodong.get(position).getEndTime().split(" ")[0];
			
			holder.time.setText(time);
			holder.num.setText(dataHuodong.get(position).getShowNum());

			return view;
		}
	}

	/**
	 * Binds dataTieba: the poster face, a shortened nick, the title, the reply count and a
	 * formatted last-reply time.
	 */
	private class TiebaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataTieba.size();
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
		public View getView(int position, View converView, ViewGroup parent) {
			View view;
			TiebaHolder holder;
			if (converView == null) {
				holder = new TiebaHolder();
				view = inflater.inflate(R.layout.main_tieba_item, null);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.time = (TextView) view.findViewById(R.id.time);
				holder.huifu = (TextView) view.findViewById(R.id.huifu);
				holder.image = (ImageView) view.findViewById(R.id.imageview);

				view.setTag(holder);
			} else {
				view = converView;
				holder = (TiebaHolder) view.getTag();
			}

			ImageLoaderTools.loadCommenImage(dataTieba.get(position).getUserFace(), holder.image);
			holder.name.setText(utils.getTextSplit(dataTieba.get(position).getNick(), 4, 6, 8, "."));
			holder.title.setText(new SpannableString(dataTieba.get(position).getTitle()));
			holder.huifu.setText(dataTieba.get(position).getTchild());
			holder.time.setText(TimeTool.getTime(dataTieba.get(position).getLastTime()));

			return view;
		}
	}

	/**
	 * Shows one person list given at construction; its entries are copied into a new list, so
	 * later additions to the source list do not reach this adapter. type 0 is the baby layout. 1
	 * and any other value use the gift layout and differ only in the tag text.
	 */
	private class PersonAdapter extends BaseAdapter {

		/**
		 * Filled only by the constructor. getView indexes it by position.
		 */
		private List<MainCoverInfo> list = new ArrayList<MainCoverInfo>();
		
		private int type = 0;
		public PersonAdapter(List<MainCoverInfo> data, int t) {
			list.clear();
			list.addAll(data);
			type = t;
		}
		
		
		@Override
		public int getCount() {
			return list.size();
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
		public View getView(int position, View converView, ViewGroup parent) {
			View view;
			PersonHolder holder;
			if (converView == null) {
				holder = new PersonHolder();
				view = inflater.inflate(R.layout.main_person_item, null);
				holder.image = (ImageView) view.findViewById(R.id.imageview);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.content = (TextView) view.findViewById(R.id.content);
				holder.age = (TextView) view.findViewById(R.id.age);
				holder.num = (TextView) view.findViewById(R.id.num);
				holder.tag = (TextView) view.findViewById(R.id.tag);
				holder.nullgift = (TextView) view.findViewById(R.id.null_gift);
				holder.noBaby = (LinearLayout) view.findViewById(R.id.nobaby);
				holder.babyFans = (TextView) view.findViewById(R.id.baby_fans);
				holder.giftLayout1 = (LinearLayout) view.findViewById(R.id.layout1);
				holder.giftLayout2 = (LinearLayout) view.findViewById(R.id.layout2);
				holder.giftLayout3 = (LinearLayout) view.findViewById(R.id.layout3);
				holder.giftImage1 = (ImageView) view.findViewById(R.id.gift_image1);
				holder.giftImage2 = (ImageView) view.findViewById(R.id.gift_image2);
				holder.giftImage3 = (ImageView) view.findViewById(R.id.gift_image3);
				holder.giftText1 = (TextView) view.findViewById(R.id.gift_text1);
				holder.giftText2 = (TextView) view.findViewById(R.id.gift_text2);
				holder.giftText3 = (TextView) view.findViewById(R.id.gift_text3);

				view.setTag(holder);
			} else {
				view = converView;
				holder = (PersonHolder) view.getTag();
			}
			
			
			holder.name.setText(list.get(position).getNick());
			holder.num.setText(list.get(position).getFensiCount());
			holder.age.setText(list.get(position).getAge());
			
			// Tag text by type: 0 '亲一口', 1 '关注她', anything else '赞一下'.
			if(type == 0)
				holder.tag.setText("亲一口");
			else if(type == 1)
				holder.tag.setText("关注她");
			else
				holder.tag.setText("赞一下");
			
			
			
			if(type == 0) {
				holder.content.setText(list.get(position).getMapName());
				holder.noBaby.setVisibility(View.GONE);
				holder.babyFans.setVisibility(View.VISIBLE);
				// For babies, the liwuUrl value is shown as the '亲友团' figure rather than parsed as
				// gifts, and every gift slot is hidden.
				holder.babyFans.setText("粉丝团：" + list.get(position).getFensiCount() + "   亲友团：" + list.get(position).getLiwuUrl());
				
				holder.nullgift.setVisibility(View.GONE);
				holder.giftLayout1.setVisibility(View.INVISIBLE);
				holder.giftLayout2.setVisibility(View.INVISIBLE);
				holder.giftLayout3.setVisibility(View.INVISIBLE);
			}
			else {
				holder.content.setText(list.get(position).getMapName() + "，" + list.get(position).getPositionName());
				
				// Gift entries are separated by "|", each as "imageUrl,count"
				String giftString = list.get(position).getLiwuUrl();
				if(giftString.equals("")) {
					holder.nullgift.setVisibility(View.VISIBLE);
					holder.giftLayout1.setVisibility(View.INVISIBLE);
					holder.giftLayout2.setVisibility(View.INVISIBLE);
					holder.giftLayout3.setVisibility(View.INVISIBLE);
				}
				else {
					holder.nullgift.setVisibility(View.GONE);
					String[] giftArray = null;
					// Worked example: "a.png,3|b.png" splits into two entries. Slot 1 loads a.png
					// with '×3'. Slot 2 loads b.png and sets no count text, because its entry has
					// no comma. Slot 3 is GONE. A string without '|' becomes a one-entry array.
					if(giftString.contains("|"))
						giftArray = giftString.split("\\|");
					else
						giftArray = new String[] {giftString};
					if(giftArray.length >= 1) {
						holder.giftLayout1.setVisibility(View.VISIBLE);
						ImageLoaderTools.loadCommenImage(giftArray[0].split(",")[0], holder.giftImage1);
						if(giftArray[0].split(",").length >= 2)
							holder.giftText1.setText("×" + giftArray[0].split(",")[1]);
					}
					else {
						holder.giftLayout1.setVisibility(View.GONE);
					}
					
					if(giftArray.length >= 2) {
						holder.giftLayout2.setVisibility(View.VISIBLE);
						ImageLoaderTools.loadCommenImage(giftArray[1].split(",")[0], holder.giftImage2);
						if(giftArray[1].split(",").length >= 2)
							holder.giftText2.setText("×" + giftArray[1].split(",")[1]);
					}
					else {
						holder.giftLayout2.setVisibility(View.GONE);
					}
					
					if(giftArray.length >= 3) {
						holder.giftLayout3.setVisibility(View.VISIBLE);
						ImageLoaderTools.loadCommenImage(giftArray[2].split(",")[0], holder.giftImage3);
						if(giftArray[2].split(",").length >= 2)
							holder.giftText3.setText("×" + giftArray[2].split(",")[1]);
					}
					else {
						holder.giftLayout3.setVisibility(View.GONE);
					}
				}
			}
				
			
			
			ImageLoaderTools.loadCommenImage(list.get(position).getPhoto(), holder.image);
			return view;
		}
	}

	/**
	 * Binds dataQuanzi: icon, name, member and topic counts, the owner, and up to all of the
	 * circle tags as small text views.
	 */
	private class QuanziAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataQuanzi.size();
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
		public View getView(int position, View converView, ViewGroup parent) {
			View view;
			QuanziHolder holder;
			if (converView == null) {
				holder = new QuanziHolder();
				view = inflater.inflate(R.layout.main_quanzi_item, null);
				holder.image = (ImageView) view.findViewById(R.id.imageview);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.content = (TextView) view.findViewById(R.id.content);
				holder.quanzhu = (TextView) view.findViewById(R.id.quanzhu);
				holder.layout = (LinearLayout) view.findViewById(R.id.layout);

				view.setTag(holder);
			} else {
				view = converView;
				holder = (QuanziHolder) view.getTag();
			}

			ImageLoaderTools.loadCommenImage(dataQuanzi.get(position).getIcon(), holder.image);
			holder.title.setText(new SpannableString(dataQuanzi.get(position).getBname()));
			holder.content.setText("成员："+dataQuanzi.get(position).getMNumber() + "  "
					+ "话题：" + dataQuanzi.get(position).getTopicnum());
			holder.quanzhu.setText("圈主：" + dataQuanzi.get(position).getBoardmaster());

			holder.layout.removeAllViews();
			
			// Tags are rebuilt on each bind, after removeAllViews above. An empty tag string adds
			// one empty tag and then hides the strip with INVISIBLE.
			String str[] = dataQuanzi.get(position).getCircleTag().split(",");
			for(int i = 0; i < str.length; i++)
			{
				View v = inflater.inflate(R.layout.main_quan_item_textview, null);
				TextView txt = (TextView) v.findViewById(R.id.textview);
				txt.setText(str[i]);
				holder.layout.addView(v);
			}
			if(dataQuanzi.get(position).getCircleTag().equals(""))
				holder.layout.setVisibility(View.INVISIBLE);
			else
				holder.layout.setVisibility(View.VISIBLE);

			return view;
		}
	}

	/**
	 * Binds dataWenshi: the title and the answer count followed by '回答'.
	 */
	private class WenshiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataWenshi.size();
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
		public View getView(int position, View converView, ViewGroup parent) {
			View view;
			WenshiHolder holder;
			if (converView == null) {
				holder = new WenshiHolder();
				view = inflater.inflate(R.layout.main_wenshi_item, null);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.content = (TextView) view.findViewById(R.id.content);

				view.setTag(holder);
			} else {
				view = converView;
				holder = (WenshiHolder) view.getTag();
			}

			holder.title.setText(new SpannableString(dataWenshi.get(position).getTitle()));
			holder.content.setText(dataWenshi.get(position).getAnswerCount() + "回答");

			return view;
		}
	}

	/**
	 * Binds dataLuntan: the title, a shortened author after '作者：', a shortened board name, hits
	 * and replies.
	 */
	private class LuntanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataLuntan.size();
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
		public View getView(int position, View converView, ViewGroup parent) {
			View view;
			LuntanHolder holder;
			if (converView == null) {
				holder = new LuntanHolder();
				view = inflater.inflate(R.layout.main_luntan_item, null);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.bankuai = (TextView) view.findViewById(R.id.bankuai);
				holder.look = (TextView) view.findViewById(R.id.look);
				holder.huifu = (TextView) view.findViewById(R.id.huifu);

				view.setTag(holder);
			} else {
				view = converView;
				holder = (LuntanHolder) view.getTag();
			}

			MainLuntanInfo info = dataLuntan.get(position);
			
			holder.title.setText(new SpannableString(info.getTitle()));
			holder.name.setText("作者："+utils.getTextSplit(info.getUsername(), 4, 6, 8, "."));
			holder.bankuai.setText(utils.getTextSplit(info.getBname(), 4, 6, 8, "..."));
			
			holder.look.setText(info.getHits());
			holder.huifu.setText(info.getTchild());

			return view;
		}
	}

	/**
	 * Feed adapter. getItemViewType maps each tag in list to a layout type from 1 to 16. getView
	 * inflates and caches one holder per type, then binds the row by subtracting the section's
	 * countArray slot from position. Each bind step sits in a try that swallows exceptions, so a
	 * row whose index or data fails keeps what its recycled view last showed.
	 */
	class MyMainAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView,
				android.view.ViewGroup parent) {

			// The type decides both the layout and the holder class. ListView only hands back a
			// recycled view of the same type, so the tag can be cast to that holder.
			int type = getItemViewType(position);

			TitleHolder titleHolder = null;
			NewsHoler newsHolder = null;
			HuodongHolder huodongHolder = null;
			PersonHolder personHolder = null;
			TiebaHolder tiebaHolder = null;
			HuatiHolder huatiHolder = null;
			QuanziHolder quanziHolder = null;
			WenshiHolder wenshiHolder = null;
			LuntanHolder luntanHolder = null;
			CarHolder carHolder = null;
			HouseHolder houseHolder = null;
			JiajuHolder jiajuHolder = null;
			JobHolder jobHolder = null;
			FangchanHolder fangchanHolder = null;
			ClassHolder classHolder = null;
			UtilsHolder utilsHolder = null;

			if (convertView == null) {
				switch (type) {
				case 1: // title
					// A title row carries two layouts: the group header for title1 and the section
					// header for title2. The bind below shows one and hides the other.
					titleHolder = new TitleHolder();
					convertView = inflater.inflate(R.layout.main_hot_layout,
							null);
					titleHolder.mainTopLayout = (LinearLayout) convertView
							.findViewById(R.id.main_top_layout);
					titleHolder.mainTopImage = (ImageView) convertView
							.findViewById(R.id.main_top_image);
					titleHolder.mainTopTitle = (TextView) convertView
							.findViewById(R.id.main_top_title);

					titleHolder.mainTitleLayout = (LinearLayout) convertView
							.findViewById(R.id.main_title_layout);
					titleHolder.mainTitleLine = (ImageView) convertView
							.findViewById(R.id.main_title_line);
					titleHolder.mainTitleTitle = (TextView) convertView
							.findViewById(R.id.main_title_title);
					titleHolder.mainTitleInfo = (TextView) convertView
							.findViewById(R.id.main_title_info);
					titleHolder.mainTitleMore = (LinearLayout) convertView
							.findViewById(R.id.main_title_more);
					convertView.setTag(titleHolder);
					break;
				case 2: // news
					newsHolder = new NewsHoler();
					convertView = inflater.inflate(R.layout.main_news_item,
							null);
					// top_view is the divider above an item. It is hidden for the first item under
					// a title2 row and shown for the rest.
					newsHolder.top_view = convertView.findViewById(R.id.top_view);
					newsHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					newsHolder.content = (TextView) convertView
							.findViewById(R.id.content);
					newsHolder.look = (TextView) convertView
							.findViewById(R.id.look);
					newsHolder.huifu = (TextView) convertView
							.findViewById(R.id.huifu);
					newsHolder.image = (ImageView) convertView
							.findViewById(R.id.imageview);
					convertView.setTag(newsHolder);
					break;
				case 3: // huodong
					huodongHolder = new HuodongHolder();
					convertView = inflater.inflate(R.layout.main_huodong_item,
							null);
					huodongHolder.top_view = convertView.findViewById(R.id.top_view);
					huodongHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					huodongHolder.time = (TextView) convertView
							.findViewById(R.id.time);
					huodongHolder.num = (TextView) convertView
							.findViewById(R.id.num);
					convertView.setTag(huodongHolder);
					break;
				case 4: // person
					personHolder = new PersonHolder();
					convertView = inflater.inflate(R.layout.main_person_item,
							null);
					personHolder.top_view = convertView.findViewById(R.id.top_view);
					personHolder.image = (ImageView) convertView
							.findViewById(R.id.imageview);
					personHolder.name = (TextView) convertView
							.findViewById(R.id.name);
					personHolder.content = (TextView) convertView
							.findViewById(R.id.content);
					personHolder.age = (TextView) convertView
							.findViewById(R.id.age);
					personHolder.num = (TextView) convertView
							.findViewById(R.id.num);
					personHolder.tag = (TextView) convertView
							.findViewById(R.id.tag);
					personHolder.nullgift = (TextView) convertView
							.findViewById(R.id.null_gift);
					personHolder.noBaby = (LinearLayout) convertView
							.findViewById(R.id.nobaby);
					personHolder.babyFans = (TextView) convertView
							.findViewById(R.id.baby_fans);
					personHolder.giftLayout1 = (LinearLayout) convertView
							.findViewById(R.id.layout1);
					personHolder.giftLayout2 = (LinearLayout) convertView
							.findViewById(R.id.layout2);
					personHolder.giftLayout3 = (LinearLayout) convertView
							.findViewById(R.id.layout3);
					personHolder.giftImage1 = (ImageView) convertView
							.findViewById(R.id.gift_image1);
					personHolder.giftImage2 = (ImageView) convertView
							.findViewById(R.id.gift_image2);
					personHolder.giftImage3 = (ImageView) convertView
							.findViewById(R.id.gift_image3);
					personHolder.giftText1 = (TextView) convertView
							.findViewById(R.id.gift_text1);
					personHolder.giftText2 = (TextView) convertView
							.findViewById(R.id.gift_text2);
					personHolder.giftText3 = (TextView) convertView
							.findViewById(R.id.gift_text3);
					convertView.setTag(personHolder);
					break;
				case 5: // tieba
					tiebaHolder = new TiebaHolder();
					convertView = inflater.inflate(R.layout.main_tieba_item,
							null);
					tiebaHolder.top_view = convertView.findViewById(R.id.top_view);
					tiebaHolder.name = (TextView) convertView
							.findViewById(R.id.name);
					tiebaHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					tiebaHolder.time = (TextView) convertView
							.findViewById(R.id.time);
					tiebaHolder.huifu = (TextView) convertView
							.findViewById(R.id.huifu);
					tiebaHolder.image = (ImageView) convertView
							.findViewById(R.id.imageview);
					convertView.setTag(tiebaHolder);
					break;
				case 6: // quanzi
					quanziHolder = new QuanziHolder();
					convertView = inflater.inflate(R.layout.main_quanzi_item,
							null);
					quanziHolder.top_view = convertView.findViewById(R.id.top_view);
					quanziHolder.image = (ImageView) convertView
							.findViewById(R.id.imageview);
					quanziHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					quanziHolder.content = (TextView) convertView
							.findViewById(R.id.content);
					quanziHolder.quanzhu = (TextView) convertView
							.findViewById(R.id.quanzhu);
					quanziHolder.layout = (LinearLayout) convertView
							.findViewById(R.id.layout);
					convertView.setTag(quanziHolder);
					break;
				case 7: // wenshi
					wenshiHolder = new WenshiHolder();
					convertView = inflater.inflate(R.layout.main_wenshi_item,
							null);
					wenshiHolder.top_view = convertView.findViewById(R.id.top_view);
					wenshiHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					wenshiHolder.content = (TextView) convertView
							.findViewById(R.id.content);
					convertView.setTag(wenshiHolder);
					break;
				case 8: // luntan
					luntanHolder = new LuntanHolder();
					convertView = inflater.inflate(R.layout.main_luntan_item,
							null);
					luntanHolder.top_view = convertView.findViewById(R.id.top_view);
					luntanHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					luntanHolder.name = (TextView) convertView
							.findViewById(R.id.name);
					luntanHolder.bankuai = (TextView) convertView
							.findViewById(R.id.bankuai);
					luntanHolder.look = (TextView) convertView
							.findViewById(R.id.look);
					luntanHolder.huifu = (TextView) convertView
							.findViewById(R.id.huifu);
					convertView.setTag(luntanHolder);
					break;
				case 9: // car
					carHolder = new CarHolder();
					convertView = inflater.inflate(R.layout.main_car_item,
							null);
					carHolder.top_view = convertView.findViewById(R.id.top_view);
					carHolder.image = (ImageView) convertView
							.findViewById(R.id.imageview);
					carHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					carHolder.address = (TextView) convertView
							.findViewById(R.id.address);
					carHolder.price = (TextView) convertView
							.findViewById(R.id.price);
					convertView.setTag(carHolder);
					break;
				case 10: // house
					houseHolder = new HouseHolder();
					convertView = inflater.inflate(R.layout.main_house_item,
							null);
					houseHolder.top_view = convertView.findViewById(R.id.top_view);
					houseHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					houseHolder.state = (TextView) convertView
							.findViewById(R.id.state);
					houseHolder.pricie = (TextView) convertView
							.findViewById(R.id.price);
					houseHolder.address = (TextView) convertView
							.findViewById(R.id.address);
					houseHolder.image = (ImageView) convertView
							.findViewById(R.id.imageview);
					houseHolder.layout = (LinearLayout) convertView
							.findViewById(R.id.layout);
					convertView.setTag(houseHolder);
					break;
				case 11: // jiaju
					jiajuHolder = new JiajuHolder();
					// The furniture row is a fixed four-item block rather than a list item, so its
					// holder lists four sets of views.
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.main_jiaju_layout, null);
					jiajuHolder.layout1 = (LinearLayout) convertView
							.findViewById(R.id.layout1);
					jiajuHolder.layouts1 = (LinearLayout) convertView
							.findViewById(R.id.layouts1);
					jiajuHolder.image1 = (ImageView) convertView
							.findViewById(R.id.imageview1);
					jiajuHolder.title1 = (TextView) convertView
							.findViewById(R.id.title1);
					jiajuHolder.name1 = (TextView) convertView
							.findViewById(R.id.name1);
					jiajuHolder.price1 = (TextView) convertView
							.findViewById(R.id.price1);
					jiajuHolder.layout2 = (LinearLayout) convertView
							.findViewById(R.id.layout2);
					jiajuHolder.layouts2 = (LinearLayout) convertView
							.findViewById(R.id.layouts2);
					jiajuHolder.image2 = (ImageView) convertView
							.findViewById(R.id.imageview2);
					jiajuHolder.title2 = (TextView) convertView
							.findViewById(R.id.title2);
					jiajuHolder.name2 = (TextView) convertView
							.findViewById(R.id.name2);
					jiajuHolder.price2 = (TextView) convertView
							.findViewById(R.id.price2);
					jiajuHolder.bottomLay = (LinearLayout) convertView
							.findViewById(R.id.bottomLay);
					jiajuHolder.layout3 = (LinearLayout) convertView
							.findViewById(R.id.layout3);
					jiajuHolder.layouts3 = (LinearLayout) convertView
							.findViewById(R.id.layouts3);
					jiajuHolder.image3 = (ImageView) convertView
							.findViewById(R.id.imageview3);
					jiajuHolder.title3 = (TextView) convertView
							.findViewById(R.id.title3);
					jiajuHolder.name3 = (TextView) convertView
							.findViewById(R.id.name3);
					jiajuHolder.price3 = (TextView) convertView
							.findViewById(R.id.price3);
					jiajuHolder.layout4 = (LinearLayout) convertView
							.findViewById(R.id.layout4);
					jiajuHolder.layouts4 = (LinearLayout) convertView
							.findViewById(R.id.layouts4);
					jiajuHolder.image4 = (ImageView) convertView
							.findViewById(R.id.imageview4);
					jiajuHolder.title4 = (TextView) convertView
							.findViewById(R.id.title4);
					jiajuHolder.name4 = (TextView) convertView
							.findViewById(R.id.name4);
					jiajuHolder.price4 = (TextView) convertView
							.findViewById(R.id.price4);
					convertView.setTag(jiajuHolder);
					break;
				case 12: // job
					jobHolder = new JobHolder();
					convertView = inflater.inflate(R.layout.main_job_item, null);
					jobHolder.top_view = convertView.findViewById(R.id.top_view);
					jobHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					jobHolder.name = (TextView) convertView
							.findViewById(R.id.name);
					jobHolder.content = (TextView) convertView
							.findViewById(R.id.content);
					convertView.setTag(jobHolder);
					break;
				case 13: // fangchan
					fangchanHolder = new FangchanHolder();
					convertView = inflater.inflate(R.layout.main_fangchan_item,
							null);
					fangchanHolder.top_view = convertView.findViewById(R.id.top_view);
					fangchanHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					fangchanHolder.type = (TextView) convertView
							.findViewById(R.id.type);
					fangchanHolder.address = (TextView) convertView
							.findViewById(R.id.address);
					fangchanHolder.price = (TextView) convertView
							.findViewById(R.id.price);
					fangchanHolder.image = (ImageView) convertView
							.findViewById(R.id.imageview);
					convertView.setTag(fangchanHolder);
					break;
				case 14: // gridview-class
					classHolder = new ClassHolder();
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.main_gridview, null);
					classHolder.gv = (GridView) convertView
							.findViewById(R.id.main_class_gridview);
					// Four columns are set in code for both grid rows, regardless of the layout
					// file.
					classHolder.gv.setNumColumns(4);
					convertView.setTag(classHolder);
					break;
				case 15: // gridview-utils
					utilsHolder = new UtilsHolder();
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.main_gridview, null);
					utilsHolder.gv = (GridView) convertView
							.findViewById(R.id.main_class_gridview);
					utilsHolder.gv.setNumColumns(4);
					convertView.setTag(utilsHolder);
					break;
				case 16: // huati
					huatiHolder = new HuatiHolder();
					convertView = inflater.inflate(R.layout.main_huati, null);
					huatiHolder.text1 = (TextView) convertView
							.findViewById(R.id.textview1);
					huatiHolder.text2 = (TextView) convertView
							.findViewById(R.id.textview2);
					huatiHolder.text3 = (TextView) convertView
							.findViewById(R.id.textview3);
					huatiHolder.text4 = (TextView) convertView
							.findViewById(R.id.textview4);
					convertView.setTag(huatiHolder);
					break;
				}
			} else {
				switch (type) {
				case 1: // title
					titleHolder = (TitleHolder) convertView.getTag();
					break;
				case 2: // news
					newsHolder = (NewsHoler) convertView.getTag();
					break;
				case 3: // huodong
					huodongHolder = (HuodongHolder) convertView.getTag();
					break;
				case 4: // person
					personHolder = (PersonHolder) convertView.getTag();
					break;
				case 5: // tieba
					tiebaHolder = (TiebaHolder) convertView.getTag();
					break;
				case 6: // quanzi
					quanziHolder = (QuanziHolder) convertView.getTag();
					break;
				case 7: // wenshi
					wenshiHolder = (WenshiHolder) convertView.getTag();
					break;
				case 8: // luntan
					luntanHolder = (LuntanHolder) convertView.getTag();
					break;
				case 9: // car
					carHolder = (CarHolder) convertView.getTag();
					break;
				case 10: // house
					houseHolder = (HouseHolder) convertView.getTag();
					break;
				case 11: // jiaju
					jiajuHolder = (JiajuHolder) convertView.getTag();
					break;
				case 12: // job
					jobHolder = (JobHolder) convertView.getTag();
					break;
				case 13: // fangchan
					fangchanHolder = (FangchanHolder) convertView.getTag();
					break;
				case 14: // gridview-class
					classHolder = (ClassHolder) convertView.getTag();
					break;
				case 15: // gridview-utils
					utilsHolder = (UtilsHolder) convertView.getTag();
					break;
				case 16: // huati
					huatiHolder = (HuatiHolder) convertView.getTag();
					break;
				}
			}

			switch (type) {
			case 1: // title
				try {
					// A title1 row is followed by a title2 and then the first item, so the tag two
					// rows ahead names the group. news or huodong gives 热门事, people gives 精彩人, the
					// bbs sections give 交流场, car, house or jiaju give 聪明购, and anything else,
					// including job and fangchan, gives 百事通. If position+2 is past the end, the
					// empty catch leaves the row as it was.
					if (list.get(position).equals("title1")) {
						// 顶部布局
						if (list.get(position + 2).equals("news")
								|| list.get(position + 2).equals("huodong")) { // 热门
							titleHolder.mainTopImage
									.setImageResource(R.drawable.ccoo_icon_hot);
							titleHolder.mainTopTitle.setText("热门事");
							titleHolder.mainTopTitle.setTextColor(getResources().getColor(
									R.color.red_dark));
						} else if (list.get(position + 2).equals("bb")
								|| list.get(position + 2).equals("man")
								|| list.get(position + 2).equals("mm")) { // 精彩人
							titleHolder.mainTopImage
									.setImageResource(R.drawable.ccoo_icon_friend);
							titleHolder.mainTopTitle.setText("精彩人");
							titleHolder.mainTopTitle.setTextColor(getResources().getColor(
									R.color.color_d8502));
						} else if (list.get(position + 2).equals("tieba")
								|| list.get(position + 2).equals("quanzi")
								|| list.get(position + 2).equals("wenshi")
								|| list.get(position + 2).equals("luntan")) { // 交流场
							titleHolder.mainTopImage
									.setImageResource(R.drawable.ccoo_icon_bbsmain);
							titleHolder.mainTopTitle.setText("交流场");
							titleHolder.mainTopTitle.setTextColor(getResources().getColor(
									R.color.color_54af3));
						} else if (list.get(position + 2).equals("car")
								|| list.get(position + 2).equals("house")
								|| list.get(position + 2).equals("jiaju")) { // 聪明购
							titleHolder.mainTopImage
									.setImageResource(R.drawable.ccoo_icon_shop);
							titleHolder.mainTopTitle.setText("聪明购");
							titleHolder.mainTopTitle.setTextColor(Color.parseColor("#1d78ff"));
						} else { // 百事通
							titleHolder.mainTopImage
									.setImageResource(R.drawable.ccoo_icon_coffie);
							titleHolder.mainTopTitle.setText("百事通");
							titleHolder.mainTopTitle.setTextColor(Color.parseColor("#a17b51"));
						}

						// 显示顶部布局
						titleHolder.mainTopLayout.setVisibility(View.VISIBLE);
						// 隐藏内容布局
						titleHolder.mainTitleLayout.setVisibility(View.GONE);
					} else { // 非顶部布局
						// A title2 row names the section of the row right after it. Any tag not
						// matched falls to the last branch, the housing header.
						if (list.get(position + 1).equals("news")) { // 城事
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_a80);
							titleHolder.mainTitleTitle.setText("城事");
							titleHolder.mainTitleTitle.setTextColor(Color.parseColor("#a80000"));
							titleHolder.mainTitleInfo.setText("关我事 我要评说");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							// Each 'more' listener is rebound on every bind, so a recycled title
							// row does not keep an earlier section's target.
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									Intent int01 = new Intent(getActivity(),
											MainAllActivity.class);
									int01.putExtra("TAG", "城事");
									startActivity(int01);
								}
							});
						} else if (list.get(position + 1).equals("huodong")) { // 活动
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_a80);
							titleHolder.mainTitleTitle.setText("活动");
							titleHolder.mainTitleTitle.setTextColor(Color.parseColor("#a80000"));
							titleHolder.mainTitleInfo.setText("就爱凑热闹");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									intent = new Intent(getActivity(),
											MainAllActivity.class);
									intent.putExtra("TAG", "活动");
									startActivity(intent);
								}
							});
						} else if (list.get(position + 1).equals("bb")) { // 萌宝
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_d8502);
							titleHolder.mainTitleTitle.setText("萌宝");
							titleHolder.mainTitleTitle.setTextColor(getResources().getColor(
									R.color.color_d8502));
							titleHolder.mainTitleInfo.setText("萌翻人 不负责");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									intent = new Intent(getActivity(),
											BabyListMainActivity.class);
									startActivity(intent);
								}
							});
						} else if (list.get(position + 1).equals("man")) { // 帅哥
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_d8502);
							titleHolder.mainTitleTitle.setText("帅哥");
							titleHolder.mainTitleTitle.setTextColor(getResources().getColor(
									R.color.color_d8502));
							titleHolder.mainTitleInfo.setText("帅哥也张扬");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									intent = new Intent(getActivity(),
											ManCoverListMainActivity.class);
									startActivity(intent);
								}
							});
						} else if (list.get(position + 1).equals("mm")) { // 美女
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_d8502);
							titleHolder.mainTitleTitle.setText("美女");
							titleHolder.mainTitleTitle.setTextColor(getResources().getColor(
									R.color.color_d8502));
							titleHolder.mainTitleInfo.setText("才子爱佳人");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									intent = new Intent(getActivity(),
											CoverListMainActivity.class);
									startActivity(intent);
								}
							});
						} else if (list.get(position + 1).equals("tieba")) { // 贴吧
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_54a);
							titleHolder.mainTitleTitle.setText("贴吧");
							titleHolder.mainTitleTitle.setTextColor(getResources().getColor(
									R.color.color_54af3));
							titleHolder.mainTitleInfo.setText("有感触 找共鸣");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									intent = new Intent(getActivity(),
											MainAllActivity.class);
									intent.putExtra("TAG", "贴吧");
									startActivity(intent);
								}
							});
						} else if (list.get(position + 1).equals("quanzi")) { // 圈子
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_54a);
							titleHolder.mainTitleTitle.setText("圈子");
							titleHolder.mainTitleTitle.setTextColor(getResources().getColor(
									R.color.color_54af3));
							titleHolder.mainTitleInfo.setText("有爱好 找组织");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									intent = new Intent(getActivity(),
											MainAllActivity.class);
									intent.putExtra("TAG", "论坛");
									intent.putExtra("TYPE", "兴趣圈");
									startActivity(intent);
								}
							});
						} else if (list.get(position + 1).equals("wenshi")) { // 问事
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_54a);
							titleHolder.mainTitleTitle.setText("问事");
							titleHolder.mainTitleTitle.setTextColor(getResources().getColor(
									R.color.color_54af3));
							titleHolder.mainTitleInfo.setText("有问题 找答案");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									intent = new Intent(getActivity(),
											MainAllActivity.class);
									intent.putExtra("TAG", "论坛");
									intent.putExtra("TYPE", "问事帮");
									startActivity(intent);
								}
							});
						} else if (list.get(position + 1).equals("luntan")) { // 论坛
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_54a);
							titleHolder.mainTitleTitle.setText("论坛");
							titleHolder.mainTitleTitle.setTextColor(getResources().getColor(
									R.color.color_54af3));
							titleHolder.mainTitleInfo.setText("有想法 找论坛");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									intent = new Intent(getActivity(),
											MainAllActivity.class);
									intent.putExtra("TAG", "论坛");
									startActivity(intent);
								}
							});
						} else if (list.get(position + 1).equals("car")) { // 购车
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_8ff);
							titleHolder.mainTitleTitle.setText("购车");
							titleHolder.mainTitleTitle.setTextColor(Color.parseColor("#1d78ff"));
							titleHolder.mainTitleInfo.setText("本地买车最实惠");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									PageTurnUtils.turnPage("17,1,0,0", "1", "", "汽车",
											getActivity());
								}
							});
						} else if (list.get(position + 1).equals("house")) { // 购房
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_8ff);
							titleHolder.mainTitleTitle.setText("购房");
							titleHolder.mainTitleTitle.setTextColor(Color.parseColor("#1d78ff"));
							titleHolder.mainTitleInfo.setText("新楼盘一网打尽");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									intent = new Intent(getActivity(),
											NewflatsLife.class);
									startActivity(intent);
								}
							});
						} else if (list.get(position + 1).equals("jiaju")) { // 家居
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_8ff);
							titleHolder.mainTitleTitle.setText("家居");
							titleHolder.mainTitleTitle.setTextColor(Color.parseColor("#1d78ff"));
							titleHolder.mainTitleInfo.setText("装修 采购 地图");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									PageTurnUtils.turnPage("17,2,0,0", "1", "", "家居",
											getActivity());
								}
							});
						} else if (list.get(position + 1).equals("job")) { // 工作
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_b51);
							titleHolder.mainTitleTitle.setText("找工作");
							titleHolder.mainTitleTitle.setTextColor(Color.parseColor("#a17b51"));
							titleHolder.mainTitleInfo.setText("名企招聘 兼职招聘");
							titleHolder.mainTitleInfo.setTextColor(Color.parseColor("#a17b51"));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									Intent int03 = new Intent(getActivity(),
											SubPageJobActivity.class);
									int03.putExtra("what", SubPageJobActivity.JOBMAIN);
									startActivity(int03);

								}
							});
						} else { // 找房子
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_b51);
							titleHolder.mainTitleTitle.setText("找房子");
							titleHolder.mainTitleTitle.setTextColor(Color.parseColor("#a17b51"));
							titleHolder.mainTitleInfo.setText("二手房 租房 商铺转让");
							titleHolder.mainTitleInfo.setTextColor(Color.parseColor("#a17b51"));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									intent = new Intent(getActivity(),
											HousemainActivity.class);
									intent.putExtra("what", HousemainActivity.SEEKHOUSE);
									startActivity(intent);
								}
							});
						}
						// 隐藏顶部布局
						titleHolder.mainTopLayout.setVisibility(View.GONE);
						// 显示内容布局
						titleHolder.mainTitleLayout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}
				break;
			case 2: // news
				try {
					// The previous row is a title2 only for a section's first item. The divider is
					// hidden there, since the header already separates it.
					if (list.get(position - 1).equals("title2")) {
						newsHolder.top_view.setVisibility(View.INVISIBLE);
					} else {
						newsHolder.top_view.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}

				try {
					// News rows start at index 2, after title1 and title2, so position 2 binds
					// dataNews[0].
					counts = 2;

					final String id = dataNews.get(position - counts).getId();

					newsHolder.title.setText(dataNews.get(position - counts)
							.getTitle());
					newsHolder.content.setText(dataNews.get(position - counts)
							.getBody());
					newsHolder.look.setText(PublicUtils
							.dealNumber(dataNews.get(position - counts)
									.getBrowse()));
					newsHolder.huifu.setText(PublicUtils
							.dealNumber(dataNews.get(position - counts)
									.getReply()));
					if (dataNews.get(position - counts).getNewsImage()
							.equals("")) { // 无图片
						newsHolder.image.setVisibility(View.GONE);

						newsHolder.content.setText(utils.getTextSplit(dataNews
								.get(position - counts).getBody(), 28, 32,
								38, ".."));
					} else { // 有图片
						newsHolder.image.setVisibility(View.VISIBLE);
						ImageLoaderTools.loadCommenImage(dataNews.get(position - counts)
								.getNewsImage(), newsHolder.image);
						newsHolder.content.setText(utils.getTextSplit(dataNews
								.get(position - counts).getBody(), 22, 28,
								34, ".."));
					}

					// The click is set on the whole row at each bind and captures this item's id,
					// so a recycled row opens the item it now shows.
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									NewsInfoActivity.class);
							intent.putExtra("id", id);
							startActivity(intent);
						}
					});

				} catch (Exception e) {
				}
				break;
			case 3: // huodong
				try {
					if (list.get(position - 1).equals("title2")) {
						huodongHolder.top_view.setVisibility(View.INVISIBLE);
					} else {
						huodongHolder.top_view.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}

				try {
					// In the worked example, slot 0 is 6, so position 7 binds dataHuodong[1].
					counts = countArray[0];
					final String huodongid = dataHuodong.get(position - counts)
							.getID();
					huodongHolder.title.setText(dataHuodong
							.get(position - counts).getTitle());

					String state = "";

					if (dataHuodong.get(position - counts).getHState()
							.equals("1")) {
						state = "未开始：";
					}
					if (dataHuodong.get(position - counts).getHState()
							.equals("2")) {
						state = "进行中：";
					}
					if (dataHuodong.get(position - counts).getHState()
							.equals("3")) {
						state = "已结束：";
					}

					huodongHolder.time.setText(state
							+ dataHuodong.get(position - counts).getStartTime()
									.split(" ")[0]
							+ "至"
							+ dataHuodong.get(position - counts).getEndTime()
									.split(" ")[0]);
					huodongHolder.num.setText(PublicUtils.dealNumber(dataHuodong
							.get(position - counts).getShowNum()));
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									ActivityWebActivity.class);
							// The activity page is opened by a relative path with the id appended,
							// titled '活动'.
							intent.putExtra("url", "hd/hd_show.aspx?id="
									+ huodongid);
							intent.putExtra("name", "活动");
							startActivity(intent);
						}
					});
				} catch (Exception e) {
				}
				break;
			case 4: // person
				try {
					if (list.get(position - 1).equals("title2")) {
						personHolder.top_view.setVisibility(View.INVISIBLE);
					} else {
						personHolder.top_view.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}

				try {
					// bb, man and mm share one layout. The tag picks the data list, its offset
					// slot (7, 6 or 5) and the detail screen. personType records the choice for
					// the binding below: "1" baby, "2" man, "3" mm.
					String personType = "";
					counts = 0;

					if (list.get(position).equals("bb")) {
						counts = countArray[7];
						personType = "1";

						final String bbid = dataBb.get(position - counts)
								.getId();

						convertView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										BabyInfoActivity.class);
								intent.putExtra("id", bbid);
								startActivity(intent);
							}
						});
					} else if (list.get(position).equals("man")) {
						counts = countArray[6];
						personType = "2";

						final String manid = dataMan.get(position - counts)
								.getId();

						convertView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										ManCoverInfoActivity.class);
								intent.putExtra("id", manid);
								startActivity(intent);
							}
						});
					} else {
						counts = countArray[5];
						personType = "3";

						final String mmid = dataMm.get(position - counts)
								.getId();

						convertView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										CoverInfoActivity.class);
								intent.putExtra("id", mmid);
								startActivity(intent);
							}
						});
					}

					List<MainCoverInfo> personHandler;

					if (personType.equals("1")) { // 萌宝
						personHandler = dataBb;
					} else if (personType.equals("2")) { // 帅哥
						personHandler = dataMan;
					} else { // 美女
						personHandler = dataMm;
					}

					// Read again from the tag. It is the same holder the switch above already
					// produced.
					personHolder = (PersonHolder) convertView.getTag();

					personHolder.name.setText(personHandler.get(
							position - counts).getNick());
					personHolder.num.setText(PublicUtils
							.dealNumber(personHandler.get(position - counts)
									.getFensiCount()));
					personHolder.age.setText(personHandler.get(
							position - counts).getAge());

					// Babies show the map name, the fans and relatives figures through dealNumber,
					// and no gifts. The gift slots are made INVISIBLE so the row keeps its height.
					if (personType.equals("1")) { // 萌宝显示粉丝团和亲友团，不显示礼物。
						personHolder.tag.setText("亲一口");
						personHolder.content.setText(personHandler.get(
								position - counts).getMapName());
						personHolder.noBaby.setVisibility(View.GONE);
						personHolder.babyFans.setVisibility(View.VISIBLE);
						personHolder.babyFans.setText("粉丝团："
								+ PublicUtils.dealNumber(personHandler.get(
										position - counts).getFensiCount())
								+ "   亲友团："
								+ PublicUtils.dealNumber(personHandler.get(
										position - counts).getLiwuUrl()));
						personHolder.nullgift.setVisibility(View.GONE); // 礼物不显示
						personHolder.giftLayout1.setVisibility(View.INVISIBLE);
						personHolder.giftLayout2.setVisibility(View.INVISIBLE);
						personHolder.giftLayout3.setVisibility(View.INVISIBLE);
					} else { // 其他显示礼物。
						// mm and man rows show the map name and position and the '关注TA' tag. The
						// gift area is made visible in place of the baby figures.
						personHolder.tag.setText("关注TA");
						personHolder.content.setText(personHandler.get(
								position - counts).getMapName()
								+ "，"
								+ personHandler.get(position - counts)
										.getPositionName());
						personHolder.noBaby.setVisibility(View.VISIBLE);
						personHolder.babyFans.setVisibility(View.GONE);

						String gift = "";

						gift = personHandler.get(position - counts).getLiwuUrl();

						if (gift.equals("")) {
							personHolder.nullgift.setVisibility(View.VISIBLE);
							personHolder.giftLayout1
									.setVisibility(View.INVISIBLE);
							personHolder.giftLayout2
									.setVisibility(View.INVISIBLE);
							personHolder.giftLayout3
									.setVisibility(View.INVISIBLE);
						} else {
							personHolder.nullgift.setVisibility(View.GONE);

							String str[];

							// Only the first three entries are used. For example "x,2|y,5|z,1|w,4"
							// fills three slots, and w is not shown.
							if (gift.contains("|")) {
								str = gift.split("\\|");
							} else {
								str = new String[] { gift };
							}

							if (str.length >= 1) {

								personHolder.giftLayout1
										.setVisibility(View.VISIBLE);
								ImageLoaderTools.loadCommenImage(str[0]
										.split(",")[0], personHolder.giftImage1);
								if (str[0].split(",").length >= 2) {
									personHolder.giftText1.setText("×"
											+ str[0].split(",")[1]);
								}
							} else {
								personHolder.giftLayout1
										.setVisibility(View.GONE);
							}
							if (str.length >= 2) {
								personHolder.giftLayout2
										.setVisibility(View.VISIBLE);
								ImageLoaderTools.loadCommenImage(str[1]
										.split(",")[0], personHolder.giftImage2);
								if (str[1].split(",").length >= 2) {
									personHolder.giftText2.setText("×"
											+ str[1].split(",")[1]);
								}
							} else {
								personHolder.giftLayout2
										.setVisibility(View.GONE);
							}
							if (str.length >= 3) {
								personHolder.giftLayout3
										.setVisibility(View.VISIBLE);
								ImageLoaderTools.loadCommenImage(str[2]
										.split(",")[0], personHolder.giftImage3);
								if (str[2].split(",").length >= 2) {
									personHolder.giftText3.setText("×"
											+ str[2].split(",")[1]);
								}
							} else {
								personHolder.giftLayout3
										.setVisibility(View.GONE);
							}
						}
					}

					ImageLoaderTools.loadCommenImage(personHandler.get(
							position - counts).getPhoto(), personHolder.image);
				} catch (Exception e) {
				}
				break;
			case 5: // tieba
				try {
					if (list.get(position - 1).equals("title2")) {
						tiebaHolder.top_view.setVisibility(View.INVISIBLE);
					} else {
						tiebaHolder.top_view.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}

				try {
					// tieba rows use slot 1. In the worked example, position 10 binds
					// dataTieba[0].
					counts = countArray[1];
					final String tiebaid = dataTieba.get(position - counts)
							.getId();

					ImageLoaderTools.loadCommenImage(dataTieba.get(position - counts)
							.getUserFace(), tiebaHolder.image);
					tiebaHolder.name.setText(utils.getTextSplit(
							dataTieba.get(position - counts).getNick(), 4, 6,
							8, "."));
					tiebaHolder.title.setText(new SpannableString(dataTieba
							.get(position - counts).getTitle()));
					tiebaHolder.huifu.setText(PublicUtils
							.dealNumber(dataTieba.get(position - counts)
									.getTchild()));
					tiebaHolder.time.setText(TimeTool.getTime(dataTieba.get(
							position - counts).getLastTime()));

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									TiebaInformationActivity.class);
							intent.putExtra("ID", Integer.parseInt(tiebaid));
							startActivity(intent);
						}
					});
				} catch (Exception e) {
				}
				break;
			case 6: // quanzi
				try {
					if (list.get(position - 1).equals("title2")) {
						quanziHolder.top_view.setVisibility(View.INVISIBLE);
					} else {
						quanziHolder.top_view.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}

				try {
					// quanzi rows use slot 3, which points past the tieba, huati and luntan rows.
					counts = countArray[3];
					final MainQuanziInfo info = dataQuanzi.get(position
							- counts);

					ImageLoaderTools.loadCommenImage(info.getIcon(), quanziHolder.image);
					quanziHolder.title.setText(new SpannableString(info
							.getBname()));
					quanziHolder.content.setText("成员："
							+ PublicUtils.dealNumber(info.getMNumber())
							+ "  话题："
							+ PublicUtils.dealNumber(info.getTopicnum()));
					quanziHolder.quanzhu.setText("圈主：" + info.getBoardmaster());
					// Cleared before the tags are added again, because the recycled row still
					// holds the previous circle's tags.
					quanziHolder.layout.removeAllViews();

					String[] strs = info.getCircleTag().split(",");

					for (int i = 0; i < strs.length; i++) {
						View view = inflater.inflate(
								R.layout.main_quan_item_textview, null);
						TextView text = (TextView) view
								.findViewById(R.id.textview);
						text.setText(strs[i]);
						quanziHolder.layout.addView(view);
					}
					if (info.getCircleTag().equals("")) {
						quanziHolder.layout.setVisibility(View.INVISIBLE);
					} else {
						quanziHolder.layout.setVisibility(View.VISIBLE);
					}

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									getActivity(),
									BbsBankuaiInformationActivity.class);
							intent.putExtra("ID",
									Integer.parseInt(info.getBoardid()));
							startActivity(intent);
						}
					});
				} catch (Exception e) {
				}
				break;
			case 7: // wenshi
				try {
					if (list.get(position - 1).equals("title2")) {
						wenshiHolder.top_view.setVisibility(View.INVISIBLE);
					} else {
						wenshiHolder.top_view.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}

				try {
					// wenshi rows use slot 4. The topic id is parsed to int only when the row is
					// tapped.
					counts = countArray[4];
					final MainWenshiInfo infos = dataWenshi.get(position
							- counts);

					wenshiHolder.title.setText(new SpannableString(infos
							.getTitle()));
					wenshiHolder.content.setText(infos.getAnswerCount()
							+ "回答");

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									BbsTieInformation.class);
							intent.putExtra("id",
									Integer.parseInt(infos.getTopicid()));
							startActivity(intent);
						}
					});
				} catch (Exception e) {
				}
				break;
			case 8: // luntan
				try {
					// luntan rows use slot 2. The offset is read before the divider check, inside
					// the same outer try.
					counts = countArray[2];

					try {
						if (list.get(position - 1).equals("title2")) {
							luntanHolder.top_view.setVisibility(View.INVISIBLE);
						} else {
							luntanHolder.top_view.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
					}

					final MainLuntanInfo luntanInfo = dataLuntan.get(position
							- counts);

					luntanHolder.title.setText(new SpannableString(luntanInfo
							.getTitle()));
					luntanHolder.name.setText("作者："
							+ utils.getTextSplit(luntanInfo.getUsername(), 4,
									6, 8, "."));
					luntanHolder.bankuai.setText(utils.getTextSplit(luntanInfo
							.getBname(), 4, 6, 8, "..."));
					luntanHolder.look.setText(PublicUtils.dealNumber(luntanInfo
							.getHits()));
					luntanHolder.huifu.setText(PublicUtils
							.dealNumber(luntanInfo.getTchild()));

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									BbsTieInformation.class);
							intent.putExtra("id",
									Integer.parseInt(luntanInfo.getTopicid()));
							startActivity(intent);
						}
					});
				} catch (Exception e) {
				}
				break;
			case 9: // car
				try {
					if (list.get(position - 1).equals("title2")) {
						carHolder.top_view.setVisibility(View.INVISIBLE);
					} else {
						carHolder.top_view.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}

				try {
					// car rows use slot 8. An empty image shows bg_loading.
					counts = countArray[8];
					final MainCarInfo carInfo = dataCar.get(position - counts);

					carHolder.title.setText(carInfo.getTitle());
					carHolder.address.setText(carInfo.getComp_name());
					carHolder.price.setText(carInfo.getSPrice());
					if (!carInfo.getImage().equals("")) {
						ImageLoaderTools.loadCommenImage(carInfo.getImage(), carHolder.image);
					} else {
						carHolder.image.setImageResource(R.drawable.bg_loading);
					}

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Unlike CarAdapter, the row passes LinkUrl as turnPage's first
							// argument with channel type "1" and empty URL and name.
							PageTurnUtils.turnPage(
									carInfo.getLinkUrl(), "1", "",
									"", getActivity());
						}
					});
				} catch (Exception e) {
				}
				break;
			case 10: // house
				try {
					// house rows use slot 9. The label strip follows the same rules as in
					// HouseAdapter.
					counts = countArray[9];

					try {
						if (list.get(position - 1).equals("title2")) {
							houseHolder.top_view.setVisibility(View.INVISIBLE);
						} else {
							houseHolder.top_view.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
					}

					final MainHouseInfo houseInfo = dataHouse.get(position
							- counts);

					houseHolder.title.setText(utils.getTextSplit(houseInfo
							.getAreazone(), 6, 7, 8, "..."));
					houseHolder.state.setText(houseInfo.getState());
					houseHolder.pricie.setText(houseInfo.getPrice());
					houseHolder.address.setText(houseInfo.getAddress());
					if (!houseInfo.getPic().equals("")) {
						ImageLoaderTools.loadCommenImage(houseInfo.getPic(), houseHolder.image);
					} else {
						houseHolder.image.setImageResource(R.drawable.bg_loading);
					}

					houseHolder.layout.removeAllViews();

					String[] housestr = houseInfo.getCategoryLabels().split(",");

					for (int i = 0; i < housestr.length; i++) {
						View view = inflater.inflate(
								R.layout.main_house_item_text, null);
						TextView text = (TextView) view.findViewById(R.id.text);
						text.setText(utils.getTextSplit(housestr[i], 3, 4, 5,
								"..."));
						houseHolder.layout.addView(view);
					}
					if (houseInfo.getCategoryLabels().equals("")) {
						houseHolder.layout.setVisibility(View.INVISIBLE);
					} else {
						houseHolder.layout.setVisibility(View.VISIBLE);
					}

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									HouseInfoActivit.class);
							intent
									.putExtra(HouseInfoActivit.FLATS_TITLE, "楼盘");
							intent.putExtra(HouseInfoActivit.XLPID, Integer
									.parseInt(houseInfo.getId()));
							intent.putExtra("state", "");
							intent
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					});
				} catch (Exception e) {
				}
				break;
			case 11: // jiaju
				try {
					// The single jiaju row shows the first four dataJiaju items in fixed slots, so
					// counts is set but items are taken from indexes 0 to 3 directly. An empty
					// list throws at get(0) and the whole row is left unbound.
					counts = countArray[10];
					final MainJiajuInfo jiajuInfo = dataJiaju.get(0);

					jiajuHolder.layout1.setVisibility(View.VISIBLE);
					jiajuHolder.title1.setText(jiajuInfo.getPname());
					jiajuHolder.name1.setText(jiajuInfo.getComp_Name());
					jiajuHolder.price1.setText(jiajuInfo.getPrice());
					if (!jiajuInfo.getMainPic().equals("")) {
						ImageLoaderTools.loadCommenImage(jiajuInfo.getMainPic(),
								jiajuHolder.image1);
					} else {
						jiajuHolder.image1
								.setImageResource(R.drawable.bg_loading);
					}

					String[] jiajustr = jiajuInfo.getCategoryLabels()
							.split(",");

					jiajuHolder.layouts1.removeAllViews();
					for (int i = 0; i < jiajustr.length; i++) {
						// At most two category labels are shown per item, after the strip is
						// cleared.
						if (i <= 1) {
							View view = inflater.inflate(
									R.layout.main_jiaju_item_text, null);
							TextView text = (TextView) view
									.findViewById(R.id.text);
							text.setText(jiajustr[i]);
							jiajuHolder.layouts1.addView(view);
						}
					}

					jiajuHolder.layout1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							PageTurnUtils.turnPage(
									jiajuInfo.getLinkUrl(), "1", "",
									"", getActivity());
						}
					});

					// Item 2 is filled only when at least two items exist. Fewer items leave the
					// slot as the layout or the recycled view had it.
					if (dataJiaju.size() >= 2) { // 2

						final MainJiajuInfo jiajuInfo2 = dataJiaju.get(1);
						jiajuHolder.layout2.setVisibility(View.VISIBLE);
						jiajuHolder.title2.setText(jiajuInfo2.getPname());
						jiajuHolder.name2.setText(jiajuInfo2.getComp_Name());
						jiajuHolder.price2.setText(jiajuInfo2.getPrice());
						if (!jiajuInfo2.getMainPic().equals("")) {
							ImageLoaderTools.loadCommenImage(jiajuInfo2
									.getMainPic(), jiajuHolder.image2);
						} else {
							jiajuHolder.image2
									.setImageResource(R.drawable.bg_loading);
						}

						jiajuHolder.layouts2.removeAllViews();

						String[] jiajustr2 = jiajuInfo2.getCategoryLabels()
								.split(",");

						for (int i = 0; i < jiajustr2.length; i++) {
							if (i <= 1) {
								View view = inflater.inflate(
										R.layout.main_jiaju_item_text, null);
								TextView text = (TextView) view
										.findViewById(R.id.text);
								text.setText(jiajustr2[i]);
								jiajuHolder.layouts2.addView(view);
							}
						}

						jiajuHolder.layout2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								PageTurnUtils.turnPage(
										jiajuInfo2
												.getLinkUrl(), "1", "", "",
										getActivity());
							}
						});
					}

					// bottomLay, the second line of the block, is made visible only from three
					// items on.
					if (dataJiaju.size() >= 3) {// 3

						jiajuHolder.bottomLay.setVisibility(View.VISIBLE);

						final MainJiajuInfo jiajuInfo3 = dataJiaju.get(2);
						jiajuHolder.layout3.setVisibility(View.VISIBLE);
						jiajuHolder.title3.setText(jiajuInfo3.getPname());
						jiajuHolder.name3.setText(jiajuInfo3.getComp_Name());
						jiajuHolder.price3.setText(jiajuInfo3.getPrice());
						if (!jiajuInfo3.getMainPic().equals("")) {
							ImageLoaderTools.loadCommenImage(jiajuInfo3
									.getMainPic(), jiajuHolder.image3);
						} else {
							jiajuHolder.image3
									.setImageResource(R.drawable.bg_loading);
						}

						jiajuHolder.layouts3.removeAllViews();

						String[] jiajustr3 = jiajuInfo3.getCategoryLabels()
								.split(",");

						for (int i = 0; i < jiajustr3.length; i++) {
							if (i <= 1) {
								View view = inflater.inflate(
										R.layout.main_jiaju_item_text, null);
								TextView text = (TextView) view
										.findViewById(R.id.text);
								text.setText(jiajustr3[i]);
								jiajuHolder.layouts3.addView(view);
							}
						}

						jiajuHolder.layout3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								PageTurnUtils.turnPage(
										jiajuInfo3
												.getLinkUrl(), "1", "", "",
										getActivity());
							}
						});
					}

					if (dataJiaju.size() >= 4) {// 4
						final MainJiajuInfo jiajuInfo4 = dataJiaju.get(3);
						jiajuHolder.layout4.setVisibility(View.VISIBLE);
						jiajuHolder.title4.setText(jiajuInfo4.getPname());
						jiajuHolder.name4.setText(jiajuInfo4.getComp_Name());
						jiajuHolder.price4.setText(jiajuInfo4.getPrice());

						if (!jiajuInfo4.getMainPic().equals("")) {
							ImageLoaderTools.loadCommenImage(jiajuInfo4
									.getMainPic(), jiajuHolder.image4);
						} else {
							jiajuHolder.image4
									.setImageResource(R.drawable.bg_loading);
						}
						jiajuHolder.layouts4.removeAllViews();

						String[] jiajustr4 = jiajuInfo4.getCategoryLabels()
								.split(",");

						for (int i = 0; i < jiajustr4.length; i++) {
							if (i <= 1) {
								View view = inflater.inflate(
										R.layout.main_jiaju_item_text, null);
								TextView text = (TextView) view
										.findViewById(R.id.text);
								text.setText(jiajustr4[i]);
								jiajuHolder.layouts4.addView(view);
							}
						}

						jiajuHolder.layout4.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								PageTurnUtils.turnPage(
										jiajuInfo4
												.getLinkUrl(), "1", "", "",
										getActivity());
							}
						});
					}
				} catch (Exception e) {
				}
				break;
			case 12: // job
				try {
					// job rows use slot 11. The title and company are shown, plus the salary or
					// the description depending on IsMQ.
					counts = countArray[11];

					try {
						if (list.get(position - 1).equals("title2")) {
							jobHolder.top_view.setVisibility(View.INVISIBLE);
						} else {
							jobHolder.top_view.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
					}

					final MainJobInfo jobInfo = dataJob.get(position - counts);

					jobHolder.title.setText(jobInfo.getTitle());
					jobHolder.name.setText(jobInfo.getCompName());
					if (jobInfo.getIsMQ().equals("0")) {
						jobHolder.content.setText(jobInfo.getPosition() + " "
								+ jobInfo.getSalary());
					} else {
						jobHolder.content.setText(jobInfo.getPosition() + " "
								+ jobInfo.getDescription());
					}

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// IsMQ "0" sets JOBID and JOBTYPE 0; other values set JZID and JOBTYPE
							// 1. Here the job's own title is passed as "title", unlike the panel
							// list, which passes a fixed label.
							if (jobInfo.getIsMQ().equals("0")) {
								Intent intent = new Intent(getActivity(),
										JobDetailActivity.class);
								JobDetailActivity.JOBID = Integer
										.parseInt(jobInfo.getJobID());
								intent.putExtra("title", jobInfo.getTitle());
								JobDetailActivity.JOBTYPE = 0;
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(),
										JobDetailActivity.class);
								JobDetailActivity.JZID = Integer
										.parseInt(jobInfo.getJobID());
								JobDetailActivity.JOBTYPE = 1;
								intent.putExtra("title", jobInfo.getTitle());
								startActivity(intent);
							}
						}
					});
				} catch (Exception e) {
				}
				break;
			case 13: // fangchan
				try {
					// fangchan rows use slot 12. The tap rule on PType is the same as in setClass.
					counts = countArray[12];

					try {
						if (list.get(position - 1).equals("title2")) {
							fangchanHolder.top_view
									.setVisibility(View.INVISIBLE);
						} else {
							fangchanHolder.top_view.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
					}

					final MainFangchanInfo fangchanInfo = dataFangchan
							.get(position - counts);
					fangchanHolder.type.setText("["
							+ fangchanInfo.getPType() + "]");
					fangchanHolder.title.setText(fangchanInfo.getTitle());
					fangchanHolder.address.setText(utils.getTextSplit(
							fangchanInfo.getDescription(), 14, 18, 32, "..."));
					fangchanHolder.price.setText(fangchanInfo.getPrice());

					if (!fangchanInfo.getImage().equals("")) {
						ImageLoaderTools.loadCommenImage(fangchanInfo.getImage(), fangchanHolder.image);
					} else {
						fangchanHolder.image
								.setImageResource(R.drawable.bg_loading);
					}

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							if (fangchanInfo.getPType().equals("租房")) {
								Intent intent = new Intent(getActivity(),
										HousemainActivity.class);
								intent.putExtra(RentoutInfoFragment.ESFID,
										Integer.parseInt(fangchanInfo.getID()));
								intent.putExtra("what", HousemainActivity.RENTOUTINFO);
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(),
										HousemainActivity.class);
								intent.putExtra("what", HousemainActivity.SELLINFO);
								intent.putExtra(SellInfoFragment.ESFID,
										Integer.parseInt(fangchanInfo.getID()));
								startActivity(intent);
							}

						}
					});
				} catch (Exception e) {
				}
				break;
			case 14: // gridview1
				try {
					// The shared classAdapter is attached again on every bind, and it reads
					// dataClass live.
					classHolder.gv.setAdapter(classAdapter);
					classHolder.gv.setOnItemClickListener(classClick);
				} catch (Exception e) {
				}
				break;
			case 15: // gridview2
				try {
					// Each bind builds a new UtilsAdapter over dataUtils; utilsClick indexes that
					// same list.
					utilsHolder.gv.setAdapter(new UtilsAdapter());
					utilsHolder.gv.setOnItemClickListener(utilsClick);
				} catch (Exception e) {
				}
				break;
			case 16: // huati
				try {
					// Up to four tags fill text1 to text4, each tied to a fixed index. With fewer
					// tags, the remaining labels keep what the layout or the recycled row had.
					if (dataTiebaTag.size() > 0) {
						huatiHolder.text1.setText("#"
								+ utils
										.getTextSplit(dataTiebaTag.get(0)
												.getTitle(), 7, 8, 10, ".") + "#");
						huatiHolder.text1
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												getActivity(),
												TiebaHuatiActivity.class);
										intent.putExtra("ID", Integer
												.parseInt(dataTiebaTag.get(0)
														.getID()));
										startActivity(intent);
									}
								});
					}
					if (dataTiebaTag.size() > 1) {
						huatiHolder.text2.setText("#"
								+ utils
										.getTextSplit(dataTiebaTag.get(1)
												.getTitle(), 7, 8, 10, ".") + "#");
						huatiHolder.text2
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												getActivity(),
												TiebaHuatiActivity.class);
										intent.putExtra("ID", Integer
												.parseInt(dataTiebaTag.get(1)
														.getID()));
										startActivity(intent);
									}
								});
					}
					if (dataTiebaTag.size() > 2) {
						huatiHolder.text3.setText("#"
								+ utils
										.getTextSplit(dataTiebaTag.get(2)
												.getTitle(), 7, 8, 10, ".") + "#");
						huatiHolder.text3
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												getActivity(),
												TiebaHuatiActivity.class);
										intent.putExtra("ID", Integer
												.parseInt(dataTiebaTag.get(2)
														.getID()));
										startActivity(intent);
									}
								});
					}
					if (dataTiebaTag.size() > 3) {
						huatiHolder.text4.setText("#"
								+ utils
										.getTextSplit(dataTiebaTag.get(3)
												.getTitle(), 7, 8, 10, ".") + "#");
						huatiHolder.text4
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												getActivity(),
												TiebaHuatiActivity.class);
										intent.putExtra("ID", Integer
												.parseInt(dataTiebaTag.get(3)
														.getID()));
										startActivity(intent);
									}
								});
					}
				} catch (Exception e) {
				}
				break;
			}
			return convertView;
		}


		/**
		 * Returns count, which must equal list.size(), because getItemViewType and getView index
		 * list by position.
		 */
		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		// Title rows and unknown keys share view type 1
		@Override
		public int getItemViewType(int position) {
			// The returned values run from 1 to 16, all below getViewTypeCount's 17. Type 0 is not
			// returned.
			if (list.get(position).equals("title1") || list.get(position).equals("title2"))
				return 1;
			else if (list.get(position).equals("news"))
				return 2;
			else if (list.get(position).equals("huodong"))
				return 3;
			else if (list.get(position).equals("bb") || list.get(position).equals("man") || list.get(position).equals("mm"))
				return 4;
			else if (list.get(position).equals("tieba"))
				return 5;
			else if (list.get(position).equals("huati"))
				return 16;
			else if (list.get(position).equals("quanzi"))
				return 6;
			else if (list.get(position).equals("wenshi"))
				return 7;
			else if (list.get(position).equals("luntan"))
				return 8;
			else if (list.get(position).equals("car"))
				return 9;
			else if (list.get(position).equals("house"))
				return 10;
			else if (list.get(position).equals("jiaju"))
				return 11;
			else if (list.get(position).equals("job"))
				return 12;
			else if (list.get(position).equals("fangchan"))
				return 13;
			else if (list.get(position).equals("class"))
				return 14;
			else if (list.get(position).equals("utils"))
				return 15;
			else
				return 1;
		}

		/**
		 * Must exceed the largest type returned, 16, because ListView uses the types as indexes
		 * into its recycler.
		 */
		@Override
		public int getViewTypeCount() {
			return 17;
		}
	}

	// title
	class TitleHolder {
		// top
		LinearLayout mainTopLayout;
		ImageView mainTopImage;
		TextView mainTopTitle;
		// content
		LinearLayout mainTitleLayout;
		ImageView mainTitleLine;
		TextView mainTitleTitle;
		TextView mainTitleInfo;
		LinearLayout mainTitleMore;
	}

	// news
	class NewsHoler {
		/**
		 * Only MyMainAdapter sets top_view. NewsAdapter leaves it null and does not touch it.
		 */
		View top_view;
		public TextView title, content, look, huifu;
		public ImageView image;
	}

	// huodong
	class HuodongHolder {
		View top_view;
		TextView title, time, num;
	}

	// person
	class PersonHolder {
		View top_view;
		ImageView image;
		TextView name;
		TextView age;
		TextView num; // 粉丝
		TextView tag; // 关注,亲一口
		TextView content;
		TextView babyFans; // 萌宝中的粉丝团加亲友团
		// 礼物
		TextView nullgift;
		/**
		 * Shown for mm and man rows and hidden for baby rows in MyMainAdapter. PersonAdapter only
		 * ever hides it.
		 */
		LinearLayout noBaby;
		LinearLayout giftLayout1, giftLayout2, giftLayout3;
		ImageView giftImage1, giftImage2, giftImage3;
		TextView giftText1, giftText2, giftText3;
	}

	// tieba
	class TiebaHolder {
		View top_view;
		TextView name, title, time, huifu;
		ImageView image;
	}

	// huati
	class HuatiHolder {
		TextView text1, text2, text3, text4;
	}

	// quanzi
	class QuanziHolder {
		View top_view;
		TextView title, content, quanzhu;
		ImageView image;
		LinearLayout layout;
	}

	// wenshi
	class WenshiHolder {
		View top_view;
		TextView title, content;
	}

	// luntan
	class LuntanHolder {
		View top_view;
		TextView title, name, bankuai;
		TextView look, huifu;
	}

	// car
	class CarHolder {
		View top_view;
		TextView title, address;
		TextView price;
		ImageView image;
	}

	// house
	class HouseHolder {
		View top_view;
		TextView title;
		TextView state;
		TextView pricie;
		TextView address;
		ImageView image;
		LinearLayout layout;
	}

	// jiaju
	class JiajuHolder {
		// 1
		LinearLayout layout1;
		/**
		 * layoutsN holds item N's category labels, and layoutN is the tappable block for item N.
		 */
		LinearLayout layouts1;
		ImageView image1;
		TextView title1;
		TextView name1;
		TextView price1;
		// 2
		LinearLayout layout2;
		LinearLayout layouts2;
		ImageView image2;
		TextView title2;
		TextView name2;
		TextView price2;
		// 3
		LinearLayout bottomLay;
		LinearLayout layout3;
		LinearLayout layouts3;
		ImageView image3;
		TextView title3;
		TextView name3;
		TextView price3;
		// 4
		LinearLayout layout4;
		LinearLayout layouts4;
		ImageView image4;
		TextView title4;
		TextView name4;
		TextView price4;
	}

	// job
	class JobHolder {
		View top_view;
		TextView title, name, content;
	}

	// fangchan
	class FangchanHolder {
		View top_view;
		TextView title, type;
		TextView address;
		TextView price;
		ImageView image;
	}

	// class
	class ClassHolder {
		/**
		 * gv is set by MyMainAdapter's class grid row. imageView, submit and text are set by
		 * ClassAdapter cells. One holder type serves both layouts, and each user fills only its
		 * own fields.
		 */
		GridView gv;
		ImageView imageView;
		TextView text;
		ImageView submit;
	}

	// utils
	class UtilsHolder {
		/**
		 * gv is set by MyMainAdapter's utils grid row; image and title are set by UtilsAdapter
		 * cells.
		 */
		GridView gv;
		ImageView image;
		TextView title;
	}

}
