package com.zalteno.ccoocity.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.database.GiftDao;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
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
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.util.AdvTool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MainCcooFragment extends Fragment implements View.OnClickListener {

	private View mainView;

	private ListView mainListView;

	private LayoutInflater inflater;

	private ViewPager topViewPager;

	private List<View> dataView = new ArrayList<View>();

	private LinearLayout noLoginLayout;
	private LinearLayout loginedLayout;
	private TextView nullXunTextview;
	private ImageView sexImageView;

	private TextView nickTextView, dengluTextView, juminTextView1,
			juminTextView2, paimingTextView, coinTextView, dengjiTextView,
			tagTextView;

	private LinearLayout addLayout, signLayout, choujiangLayout,
			zhuanbiLayout, huabiLayout, xunzhangLayout, giftLayout,
			addDianLayout;

	private LinearLayout coinLay, dengjiLay, xunzhangLay;

	private LinearLayout addNavLayout;

	private ImageView giftDianImageview;

	private MainNavAddTool mainAddTool;

	private PublicUtils utils;

	private MyProgressDialog dialog;

	/** 用户签到接口请求 */
	private HttpParamsTool.PostHandler signHandler;
	/** 签到 */
	private SignDialog signDialog;

	/** 首页接口请求 */
	private HttpParamsTool.PostHandler mainHandler;

	private UtilsAdapter utilsAdapter;
	private ClassAdapter classAdapter;

	private GiftDao Dao;

	private AdapterView.OnItemClickListener utilsClick;

	private AdapterView.OnItemClickListener classClick;

	private int[] images = { R.drawable.my_main_advice1,R.drawable.my_main_advice2,R.drawable.my_main_advice3 ,R.drawable.my_main_advice4};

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
	private List<MainUtilInfo> dataClass = new ArrayList<MainUtilInfo>();
	private List<MainAdvbanInfo> advList=new ArrayList<MainAdvbanInfo>();

	private String personNum = "";

	private MallMainBean giftBean = null;

	Intent intent;
	/**
	 * True until the first home response arrives; this picks the full parse over the refresh
	 * parse.
	 */
	private boolean flag = true;
	private String OpenStr = "";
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
	List list = new ArrayList<Integer>();
	Integer[] countArray = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	int count = 0;
    int counts = 0;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		signHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(int arg0, final String arg1) {
				super.onSuccess(arg0, arg1);
				dialog.dismiss();
				final int ID = utils.getResult2(arg1);
				// 1000 means signed in, 1002 means not a user of this site, and 1003 means
				// upgrading. Any other code is shown as already signed today.
				if (ID == 1000) { // 签到成功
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
				// Only the first response after the fragment is created goes through
				// parserResultMain and setData; flag is never set back to true here, so every
				// later response takes the parserResultMain2 branch.
				if (flag) {
					flag = false;
					parserResultMain(arg1);
					setData();
				} else {
					parserResultMain2(arg1);
					try { // 礼物 判断是有被点赞
						// If giftBean is null, getId() throws and the catch below hides the dot.
						// When the gift is already liked, its id is cleared so the setData check
						// also keeps the dot hidden.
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
						giftDianImageview.setVisibility(View.GONE);
					}
				}
			};

			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
				utils.showConnectFail(arg0);
			};

			@Override
			public void onFinish() {
			};
		};

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View container1 = LayoutInflater.from(getActivity()).inflate(
				R.layout.main_listview, container, false);
		mainListView = (ListView) container1.findViewById(R.id.main_listview);
		// Inflated with no parent, so it gets no layout params from the list container.
		mainView = LayoutInflater.from(getActivity()).inflate(
				R.layout.main_ccoo_fragment, null);
		// initView must come before set() and mainAddTool.addView(), since both use views and
		// helpers it creates.
		initView(mainView);
		set();
		mainAddTool.addView();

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
				// A failed ad request still sets up the pager, with an empty list.
				setViewpager(new ArrayList<MainAdvbanInfo>());
			}
		});

		// The home request is sent only after the views and handlers are ready, because its
		// success path writes to them.
		HttpParamsTool.Post(creatParamsMain(), mainHandler, getActivity());
		return container1;
	}

	@Override
	public void onResume() {

		super.onResume();
		// This runs on every resume, so the header matches the login state after returning from
		// UsernameLogin.
		if (utils.isLogin()) {

			loginedLayout.setVisibility(View.VISIBLE);
			noLoginLayout.setVisibility(View.GONE);

			UserInfo info = utils.getUserInfo();
			nickTextView.setText(info.getNick());
			coinTextView.setText("财富：" + info.getCoin() + "城市币");
			dengjiTextView.setText("Lv." + info.getLevel());
			// An empty level skips the background. Any other value must be numeric, or parseInt
			// throws NumberFormatException.
			if (!info.getLevel().equals("")) {

				dengjiTextView.setBackgroundResource(utils
						.getLevelBg(Integer.parseInt(info.getLevel())));
			}
			tagTextView.setText(info.getHonorName());
			// Made visible again because the branch below, or an earlier resume, may have hidden
			// it.
			sexImageView.setVisibility(View.VISIBLE);
			// A rank containing 无 is shown as is. A numeric rank is wrapped, e.g. 5 becomes 第5名.
			if (info.getIntegralRank().contains("无")) {
				paimingTextView.setText("排名：" + info.getIntegralRank());
			} else {
				paimingTextView
						.setText("排名：" + "第" + info.getIntegralRank() + "名");

			}
			// personNum starts empty; while it stays empty the count shows blank.
			juminTextView2.setText("(本城居民" + personNum + "人)");

			if (info.getSex().equals("男")) {
				sexImageView.setImageResource(R.drawable.ccoo_icon_boy);
			} else if (info.getSex().equals("女")) {
				sexImageView.setImageResource(R.drawable.ccoo_icon_girl);
			} else {
				sexImageView.setVisibility(View.GONE);
			}

			// 勋章
			xunzhangLayout.setVisibility(View.VISIBLE);

			// "".split(",") gives one empty element, so an empty medal string leaves every slot
			// hidden and shows the no-medal text.
			String[] xunImages = info.getMedalImags().split(",");

			// The first three children of xunzhangLayout must be ImageViews, or these casts throw.
			ImageView image1 = (ImageView) xunzhangLayout.getChildAt(0);
			ImageView image2 = (ImageView) xunzhangLayout.getChildAt(1);
			ImageView image3 = (ImageView) xunzhangLayout.getChildAt(2);

			if (xunImages.length > 1) {
				image1.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(xunImages[0], image1);
				nullXunTextview.setVisibility(View.GONE);
			} else {
				image1.setVisibility(View.GONE);
				nullXunTextview.setVisibility(View.VISIBLE);
			}

			if (xunImages.length > 2) {
				image2.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(xunImages[1], image2);
			} else {
				image2.setVisibility(View.GONE);
			}

			if (xunImages.length > 3) {
				image3.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(xunImages[2], image3);
			} else {
				image3.setVisibility(View.GONE);
			}

		} else {
			nullXunTextview.setVisibility(View.GONE);
			loginedLayout.setVisibility(View.GONE);
			noLoginLayout.setVisibility(View.VISIBLE);
			coinTextView.setText("财富：0城市币");
			dengjiTextView.setText("lv.0");
			tagTextView.setText("游客");
			juminTextView1.setText("欢迎来到" + utils.getName() + "社区" +
					"(本城居民" + personNum + "人)");
			// The listener is set again on every guest resume; each call replaces the previous
			// one.
			dengluTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),
							UsernameLogin.class);
					startActivity(intent);
				}
			});

			xunzhangLayout.setVisibility(View.GONE);
			nullXunTextview.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// The sign dialog is closed so it does not stay on screen while the fragment is paused.
		if (signDialog != null) {
			signDialog.dismiss();
		}
	}

	private void initView(View view) {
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

		signDialog = new SignDialog(getActivity());
		utils = new PublicUtils(getActivity());
		mainAddTool = new MainNavAddTool(addNavLayout, getActivity());

		inflater = LayoutInflater.from(getActivity());
		dialog = new MyProgressDialog(getActivity());
		classAdapter = new ClassAdapter();
		utilsAdapter = new UtilsAdapter();

		utilsClick = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
				// The position indexes dataUtils directly, so the grid's adapter must show exactly
				// this list in the same order.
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
				// The position indexes dataClass directly, so the adapter must show exactly this
				// list in the same order.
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

	private void setData() {
		// The gift dot shows only with a logged-in user and a gift whose id is non-null and
		// non-empty.
		if (giftBean != null && giftBean.getId() != null
				&& !giftBean.getId().equals("") && utils.isLogin()) {
			giftDianImageview.setVisibility(View.VISIBLE);
		} else {
			giftDianImageview.setVisibility(View.GONE);
		}
		// 设置网络请求的listview数据
		setMainListView();
	}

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

	private void parserResultSign(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);

				// getString throws when ServerInfo is missing instead of returning null, so that
				// case ends in the catch and only logs.
				if (jsonObject.getString("ServerInfo") != null) {
					JSONObject object=jsonObject.getJSONObject("ServerInfo").getJSONObject("SignInfo");

					int Coin=object.getInt("Coin");
					int Integral=object.getInt("Integral");
					int Continuous=object.getInt("Continuous");
					int LXCoin=object.getInt("LXCoin");
					int UserSignday=object.getInt("UserSignday");
					// The dialog is shown before it is filled with the sign result.
					signDialog.show();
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

}
