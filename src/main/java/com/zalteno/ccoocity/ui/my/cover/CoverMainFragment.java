/*
 * Shows a cover page with three sections, each one two-row tile plus five one-row tiles, under a
 * banner pager with five indicator dots. onCreateView builds the view once, sizes the tiles from
 * the screen width, then posts the cover request. Its success path parses three lists into data1
 * to data3 and fills the tiles in initImage. Only then does it post the banner request, whose
 * handler fills viewPagerData and installs the pager adapter. layoutLoad and layoutFail switch
 * between the loading and retry states, and clicks on labels, icons and banner pages open list
 * activities.
 */
package com.zalteno.ccoocity.ui.my.cover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.baby.BabyListMainActivity;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.mancover.ManCoverListMainActivity;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人封面
 *
 */
public class CoverMainFragment extends Fragment implements View.OnClickListener {
	/**
	 * Kept from initTools so the pager adapter can inflate one item layout per page.
	 */
	private LayoutInflater inflater;
	/**
	 * Loading and failure panels, toggled as a pair by the request callbacks and setListData2; the
	 * failure panel also acts as the retry button.
	 */
	private LinearLayout layoutLoad, layoutFail;
	private Context context;

	/**
	 * Column width, also used as the height of one tile row: on a 1080-pixel screen, (1080 - 10) /
	 * 3 = 356.
	 */
	private int relayWidth;// 外层relayLayout宽度
	/**
	 * Height of the strip over a one-row tile, 20 percent of one column: 356 * 0.2 = 71.2,
	 * truncated to 71.
	 */
	private int smallImageWidth;
	/**
	 * Height of the strip over a two-row tile, 20 percent of two columns plus the 10-pixel gap:
	 * (356 * 2 + 10) * 0.2 = 144.4, truncated to 144.
	 */
	private int bigImageWidth;

	private PublicUtils utils;
	private ImageFetcher imageFetcher;
	/**
	 * Callback for the cover request; assigned in initHandler, which has to run before the first
	 * post in onCreateView.
	 */
	private HttpParamsTool.PostHandler dataHandler;

	/**
	 * Root view cached across onCreateView calls, so the layout is inflated, sized and requested
	 * only once per fragment instance.
	 */
	private View view;
	// 查看更多
	private TextView girlMore, boyMore, babyMore;

	// relay图片组
	private RelativeLayout girlBigRelay, girl1Relay, girl2Relay, girl3Relay,
			girl4Relay, girl5Relay, boyBigRelay, boy1Relay, boy2Relay,
			boy3Relay, boy4Relay, boy5Relay, babyBigRelay, baby1Relay,
			baby2Relay, baby3Relay, baby4Relay, baby5Relay;

	// 封面图片组
	private ImageView girlBigImage, girl1Image, girl2Image, girl3Image,
			girl4Image, girl5Image, boyBigImage, boy1Image, boy2Image,
			boy3Image, boy4Image, boy5Image, babyBigImage, baby1Image,
			baby2Image, baby3Image, baby4Image, baby5Image;

	// 黑色状态提示条图片组
	private ImageView girlBigBlackImage, girl1BlackImage, girl2BlackImage,
			girl3BlackImage, girl4BlackImage, girl5BlackImage, boyBigBlackImage,
			boy1BlackImage, boy2BlackImage, boy3BlackImage, boy4BlackImage,
			boy5BlackImage, babyBigBlackImage, baby1BlackImage,
			baby2BlackImage, baby3BlackImage, baby4BlackImage,
			baby5BlackImage;
	// 发布组
	private ImageView girlSubmit1, girlSubmit2, girlSubmit3, girlSubmit4,
			girlSubmit5, girlSubmit6, boySubmit1, boySubmit2, boySubmit3,
			boySubmit4, boySubmit5, boySubmit6, babySubmit1, babySubmit2,
			babySubmit3, babySubmit4, babySubmit5, babySubmit6;

	// viewpager圆点
	private ImageView roundImage1, roundImage2, roundImage3, roundImage4,
			roundImage5;
	/**
	 * Dots indexed by page position; setTopViewPager hides those past the page count and
	 * onPageSelected highlights one.
	 */
	private ImageView[] roundImage;
	// viewpager
	private ViewPager topViewPager;
	/**
	 * Banner entries appended by setGuangGaoData; while it is empty the adapter falls back to
	 * three built-in pages.
	 */
	private List<MallMainBean> viewPagerData = new ArrayList<MallMainBean>();

	// 数据组
	private List<CoverBean> data1, data2, data3;
	/**
	 * Made visible at the end of initImage, once the tiles are filled.
	 */
	private ScrollView scrollView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// First creation, in this order: initTools sets context and utils used by all later steps,
		// initView reads screen metrics and sizes the tiles, and initHandler assigns dataHandler
		// before the post hands it to HttpParamsTool.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.cover_main, null);
			initTools();
			initView(view);
			initHandler();
			HttpParamsTool.Post(creatParams(), dataHandler, getActivity());
		} else {
			// Reused view: a View can have only one parent, so it is detached from its old
			// container before being returned for the framework to attach again.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	/**
	 * Sets the shared context, inflater and utils, and creates the empty lists that setListData2
	 * appends to.
	 */
	public void initTools() {
		context = getActivity();
		inflater = LayoutInflater.from(context);
		utils = new PublicUtils(context);
		data1 = new ArrayList<CoverBean>();
		data2 = new ArrayList<CoverBean>();
		data3 = new ArrayList<CoverBean>();
	}

	/**
	 * Looks up the controls, wires the listeners, sizes tile containers and strips from the screen
	 * width and collects the dots; it loads no images or text.
	 */
	public void initView(View view) {
		layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);
		// Retry: goes back to the loading panel and posts the same cover request with the same
		// callback.
		layoutFail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.Post(creatParams(), dataHandler, getActivity());
			}
		});
		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		girlMore = (TextView) view.findViewById(R.id.girl_more);
		boyMore = (TextView) view.findViewById(R.id.boy_more);
		babyMore = (TextView) view.findViewById(R.id.baby_more);

		girlBigRelay = (RelativeLayout) view.findViewById(R.id.girl_bigrelay);
		girl1Relay = (RelativeLayout) view.findViewById(R.id.girl1_relay);
		girl2Relay = (RelativeLayout) view.findViewById(R.id.girl2_relay);
		girl3Relay = (RelativeLayout) view.findViewById(R.id.girl3_relay);
		girl4Relay = (RelativeLayout) view.findViewById(R.id.girl4_relay);
		girl5Relay = (RelativeLayout) view.findViewById(R.id.girl5_relay);
		boyBigRelay = (RelativeLayout) view.findViewById(R.id.boy_bigrelay);
		boy1Relay = (RelativeLayout) view.findViewById(R.id.boy1_relay);
		boy2Relay = (RelativeLayout) view.findViewById(R.id.boy2_relay);
		boy3Relay = (RelativeLayout) view.findViewById(R.id.boy3_relay);
		boy4Relay = (RelativeLayout) view.findViewById(R.id.boy4_relay);
		boy5Relay = (RelativeLayout) view.findViewById(R.id.boy5_relay);
		babyBigRelay = (RelativeLayout) view.findViewById(R.id.baby_bigrelay);
		baby1Relay = (RelativeLayout) view.findViewById(R.id.baby1_relay);
		baby2Relay = (RelativeLayout) view.findViewById(R.id.baby2_relay);
		baby3Relay = (RelativeLayout) view.findViewById(R.id.baby3_relay);
		baby4Relay = (RelativeLayout) view.findViewById(R.id.baby4_relay);
		baby5Relay = (RelativeLayout) view.findViewById(R.id.baby5_relay);

		girlBigBlackImage = (ImageView) view
				.findViewById(R.id.girl_bigblackimage);
		girl1BlackImage = (ImageView) view.findViewById(R.id.girl1_blackimage);
		girl2BlackImage = (ImageView) view.findViewById(R.id.girl2_blackimage);
		girl3BlackImage = (ImageView) view.findViewById(R.id.girl3_blackimage);
		girl4BlackImage = (ImageView) view.findViewById(R.id.girl4_blackimage);
		girl5BlackImage = (ImageView) view.findViewById(R.id.girl5_blackimage);
		boyBigBlackImage = (ImageView) view.findViewById(R.id.boy_bigblackimage);
		boy1BlackImage = (ImageView) view.findViewById(R.id.boy1_blackimage);
		boy2BlackImage = (ImageView) view.findViewById(R.id.boy2_blackimage);
		boy3BlackImage = (ImageView) view.findViewById(R.id.boy3_blackimage);
		boy4BlackImage = (ImageView) view.findViewById(R.id.boy4_blackimage);
		boy5BlackImage = (ImageView) view.findViewById(R.id.boy5_blackimage);
		babyBigBlackImage = (ImageView) view
				.findViewById(R.id.baby_bigblackimage);
		baby1BlackImage = (ImageView) view.findViewById(R.id.baby1_blackimage);
		baby2BlackImage = (ImageView) view.findViewById(R.id.baby2_blackimage);
		baby3BlackImage = (ImageView) view.findViewById(R.id.baby3_blackimage);
		baby4BlackImage = (ImageView) view.findViewById(R.id.baby4_blackimage);
		baby5BlackImage = (ImageView) view.findViewById(R.id.baby5_blackimage);

		girlSubmit1 = (ImageView) view.findViewById(R.id.girl_submit1);
		girlSubmit2 = (ImageView) view.findViewById(R.id.girl_submit2);
		girlSubmit3 = (ImageView) view.findViewById(R.id.girl_submit3);
		girlSubmit4 = (ImageView) view.findViewById(R.id.girl_submit4);
		girlSubmit5 = (ImageView) view.findViewById(R.id.girl_submit5);
		girlSubmit6 = (ImageView) view.findViewById(R.id.girl_submit6);
		boySubmit1 = (ImageView) view.findViewById(R.id.boy_submit1);
		boySubmit2 = (ImageView) view.findViewById(R.id.boy_submit2);
		boySubmit3 = (ImageView) view.findViewById(R.id.boy_submit3);
		boySubmit4 = (ImageView) view.findViewById(R.id.boy_submit4);
		boySubmit5 = (ImageView) view.findViewById(R.id.boy_submit5);
		boySubmit6 = (ImageView) view.findViewById(R.id.boy_submit6);
		babySubmit1 = (ImageView) view.findViewById(R.id.baby_submit1);
		babySubmit2 = (ImageView) view.findViewById(R.id.baby_submit2);
		babySubmit3 = (ImageView) view.findViewById(R.id.baby_submit3);
		babySubmit4 = (ImageView) view.findViewById(R.id.baby_submit4);
		babySubmit5 = (ImageView) view.findViewById(R.id.baby_submit5);
		babySubmit6 = (ImageView) view.findViewById(R.id.baby_submit6);

		// 增加监听
		girlMore.setOnClickListener(this);
		// The "more" labels and every submit icon share this fragment's onClick, which routes by
		// view id.
		boyMore.setOnClickListener(this);
		babyMore.setOnClickListener(this);

		girlSubmit1.setOnClickListener(this);
		girlSubmit2.setOnClickListener(this);
		girlSubmit3.setOnClickListener(this);
		girlSubmit4.setOnClickListener(this);
		girlSubmit5.setOnClickListener(this);
		girlSubmit6.setOnClickListener(this);
		boySubmit1.setOnClickListener(this);
		boySubmit2.setOnClickListener(this);
		boySubmit3.setOnClickListener(this);
		boySubmit4.setOnClickListener(this);
		boySubmit5.setOnClickListener(this);
		boySubmit6.setOnClickListener(this);
		babySubmit1.setOnClickListener(this);
		babySubmit2.setOnClickListener(this);
		babySubmit3.setOnClickListener(this);
		babySubmit4.setOnClickListener(this);
		babySubmit5.setOnClickListener(this);
		babySubmit6.setOnClickListener(this);

		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		// Integer division truncates below: a 1080-pixel screen gives relayWidth 356,
		// smallImageWidth 71 and bigImageWidth 144. These three fields must be set before the
		// sizing calls that follow read them.
		int width = metric.widthPixels; // 屏幕的宽度
		int height = metric.heightPixels; // 屏幕的高度
		// 每个图片组的宽度
		relayWidth = (width - 10) / 3;
		smallImageWidth = (int) (((width - 10) / 3) * 0.2);
		bigImageWidth = (int) (((((width - 10) / 3) * 2) + 10) * 0.2);

		// A rowCount of 2 makes the big tile two rows tall (712 pixels in the 1080 example); the
		// small tiles get one row (356).
		method(girlBigRelay, 2);
		method(girl1Relay, 1);
		method(girl2Relay, 1);
		method(girl3Relay, 1);
		method(girl4Relay, 1);
		method(girl5Relay, 1);
		method(boyBigRelay, 2);
		method(boy1Relay, 1);
		method(boy2Relay, 1);
		method(boy3Relay, 1);
		method(boy4Relay, 1);
		method(boy5Relay, 1);
		method(babyBigRelay, 2);
		method(baby1Relay, 1);
		method(baby2Relay, 1);
		method(baby3Relay, 1);
		method(baby4Relay, 1);
		method(baby5Relay, 1);
		// 状态条高度
		bigMethod(girlBigBlackImage);
		// Small tiles get the shorter strip; each big tile just got the taller one through
		// bigMethod.
		smallMethod(girl1BlackImage);
		smallMethod(girl2BlackImage);
		smallMethod(girl3BlackImage);
		smallMethod(girl4BlackImage);
		smallMethod(girl5BlackImage);
		bigMethod(boyBigBlackImage);
		smallMethod(boy1BlackImage);
		smallMethod(boy2BlackImage);
		smallMethod(boy3BlackImage);
		smallMethod(boy4BlackImage);
		smallMethod(boy5BlackImage);
		bigMethod(babyBigBlackImage);
		smallMethod(baby1BlackImage);
		smallMethod(baby2BlackImage);
		smallMethod(baby3BlackImage);
		smallMethod(baby4BlackImage);
		smallMethod(baby5BlackImage);

		// 初始化圆点
		roundImage1 = (ImageView) view.findViewById(R.id.round_image1);
		roundImage2 = (ImageView) view.findViewById(R.id.round_image2);
		roundImage3 = (ImageView) view.findViewById(R.id.round_image3);
		roundImage4 = (ImageView) view.findViewById(R.id.round_image4);
		roundImage5 = (ImageView) view.findViewById(R.id.round_image5);

		// 圆点数组
		roundImage = new ImageView[] { roundImage1, roundImage2, roundImage3,
				roundImage4, roundImage5 };

		// viewpager
		topViewPager = (ViewPager) view.findViewById(R.id.top_viewpager);

	}

	public void initHandler() {
		// Parsing runs only when JTools reports success; any exception escaping this try is
		// dropped, leaving the panels as they were.
		dataHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				try {
					JTools jt = new JTools(context, utils);
					if (jt.success(arg0))
						setListData2(arg0);
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				// Network failure: shows the connection error through utils and swaps the loading
				// panel for the retry panel.
				utils.showConnectFail(arg0);
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
			}
		};

		// Banner callback. On failure it only shows the error and leaves the panels alone: this
		// request is posted after the covers are on screen, and the pager keeps no adapter.
		guanggaoHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				try {
					JTools jt = new JTools(context, utils);
					if (jt.success(arg0))
						setGuangGaoData(arg0);
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.i("失败", "失败" + arg0);
				utils.showConnectFail(arg0);

			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
			}
		};

	}

	/**
	 * Assigned in initHandler; used only by the banner post in setListData2.
	 */
	private HttpParamsTool.PostHandler guanggaoHandler;

	/**
	 * Builds the banner request from the city id plus fixed btype, stype and rtype values, wrapped
	 * by Parameter.createnewsParam under PHSocket_GetDivInfo. A JSONException is printed, and the
	 * partly filled object is still sent.
	 */
	private String guanggaoCreateParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("btype", 2564);
			jo.put("stype", 0);
			jo.put("rtype", -1);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetDivInfo", jo);
		return params;
	}

	/**
	 * ServerInfo is itself a JSON string parsed a second time, and its DivBrandInfoList is an
	 * array string. Each entry maps Title, Memo, Pic, UrlType, Weburl and NId onto a MallMainBean.
	 * A missing key or bad JSON ends in the error toast.
	 */
	public void setGuangGaoData(String jsonStr) {
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				// A ServerInfo whose text is "null" skips parsing: no toast is shown and no
				// adapter is set.
				if (jsonMain.get("ServerInfo") != null
						&& !jsonMain.getString("ServerInfo").equals("null")) {
					JSONObject serverJson = new JSONObject(
							jsonMain.getString("ServerInfo"));
					JSONArray contentJsonArray = new JSONArray(serverJson
							.getString("DivBrandInfoList"));
					// Entries are appended to viewPagerData, and the adapter is installed only
					// after the whole array has been read.
					for (int i = 0; i < contentJsonArray.length(); i++) {
						JSONObject json = contentJsonArray.optJSONObject(i);
						MallMainBean viewPagerBean = new MallMainBean();
						viewPagerBean.setTitle(json.get("Title").toString());
						viewPagerBean.setMemo(json.get("Memo").toString());
						viewPagerBean.setPic(json.get("Pic").toString());
						viewPagerBean.setUrlType(json.get("UrlType").toString());
						viewPagerBean.setWeburl(json.get("Weburl").toString());
						viewPagerBean.setNId(json.get("NId").toString());
						viewPagerData.add(viewPagerBean);
					}
					setTopViewPager();
				}
			} catch (Exception e) {
				e.printStackTrace();
				CustomToast.showToastError2(context);
			}
		} else {
			CustomToast.showToastError2(context);
		}
	}

	/**
	 * Hides surplus dots. With two banners, dots 3 to 5 are hidden. With none, the adapter shows
	 * three fallback pages, so dots 4 and 5 are hidden. With five or more banners, all five dots
	 * stay visible.
	 */
	public void setTopViewPager() {
		if (viewPagerData.size() != 0) {
			for (int i = 1; i <= 5; i++) {
				if (i > viewPagerData.size()) {
					roundImage[i - 1].setVisibility(View.GONE);
				}
			}
		} else {
			for (int i = 1; i <= 5; i++) {
				if (i > 3) {
					roundImage[i - 1].setVisibility(View.GONE);
				}
			}
		}
		// The adapter reads viewPagerData directly in getCount and instantiateItem, so the list
		// must be filled before this point.
		topViewPager.setAdapter(new MyPagerAdapater());
		topViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				// Walks all five dots, hidden ones included, lighting index i and dimming the
				// rest. Selecting page 2 lights roundImage[2]; a page index of 5 or more lights
				// none.
				for (int j = 0; j <= 4; j++) {
					if (j == i) {
						roundImage[j]
								.setImageResource(R.drawable.main_tuan_dian1);
					} else {
						roundImage[j]
								.setImageResource(R.drawable.main_tuan_dian2);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
		});
	}

	/**
	 * 设置图片组外层布局的高度
	 * 
	 * @param relay
	 * @param rowCount
	 */
	public void method(RelativeLayout relay, int rowCount) {
		// Height is relayWidth times rowCount. It relies on the inflated layout having given the
		// relay its LayoutParams, and on relayWidth having been computed first.
		ViewGroup.LayoutParams params = relay.getLayoutParams();
		params.height = (relayWidth) * rowCount;
		relay.setLayoutParams(params);
	}

	/**
	 * 大图片的状态栏
	 * 
	 * @param image
	 */
	public void bigMethod(ImageView image) {
		// Gives a two-row tile's strip the height bigImageWidth, which initView computes before
		// any call.
		ViewGroup.LayoutParams params = image.getLayoutParams();
		params.height = bigImageWidth;
		image.setLayoutParams(params);
	}

	/**
	 * 小图片的状态栏
	 * 
	 * @param image
	 */
	public void smallMethod(ImageView image) {
		// Gives a one-row tile's strip the height smallImageWidth, which initView computes before
		// any call.
		ViewGroup.LayoutParams params = image.getLayoutParams();
		params.height = smallImageWidth;
		image.setLayoutParams(params);
	}

	/**
	 * 创建参数
	 * 
	 * @return
	 */
	private String creatParams() {
		// The cover request carries only the city id, wrapped by Parameter.createnewsParam under
		// PHSocket_GetTCoverInfo.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetTCoverInfo", jo);
		return params;
	}

	/**
	 * 解析json数据
	 */
	private void setListData2(String jsonStr) {
		// ServerInfo is a JSON string. Each list key inside it holds an object whose key of the
		// same name holds the array string, for example ServerInfo → TCoverInfoByGirlList →
		// TCoverInfoByGirlList. Any missing key or bad JSON falls to the catch, which shows a
		// toast and the retry panel.
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverJson = new JSONObject(
						jsonMain.getString("ServerInfo"));

				// 女神基本信息
				JSONObject serverJson2s = new JSONObject(
						serverJson.getString("TCoverInfoByGirlList"));
				JSONArray serverJsonArrays = new JSONArray(
						serverJson2s.getString("TCoverInfoByGirlList"));
				// Each entry copies Id, UserID, Photo, MapName, tName, nick and positionName as
				// strings into a CoverBean appended to data1, which this method does not clear.
				for (int i = 0; i < serverJsonArrays.length(); i++) {
					JSONObject json = serverJsonArrays.optJSONObject(i);
					CoverBean taskBean1 = new CoverBean();
					taskBean1.setId(json.get("Id").toString());
					taskBean1.setUserID(json.get("UserID").toString());
					// 封面图片
					taskBean1.setPhoto(json.get("Photo").toString());
					taskBean1.setMapName(json.get("MapName").toString());
					taskBean1.settName(json.get("tName").toString());
					taskBean1.setNick(json.get("nick").toString());
					taskBean1.setPositionName(json.get("positionName")
							.toString());
					data1.add(taskBean1);
				}
				// 先生基本信息
				JSONObject serverJsonBoy = new JSONObject(
						serverJson.getString("TCoverInfoByBoyList"));
				JSONArray serverJsonArraysBoy = new JSONArray(
						serverJsonBoy.getString("TCoverInfoByBoyList"));
				// Second section, parsed the same way into data2.
				for (int i = 0; i < serverJsonArraysBoy.length(); i++) {
					JSONObject json = serverJsonArraysBoy.optJSONObject(i);
					CoverBean boyCoverBean = new CoverBean();
					boyCoverBean.setId(json.get("Id").toString());
					boyCoverBean.setUserID(json.get("UserID").toString());
					// 封面图片
					boyCoverBean.setPhoto(json.get("Photo").toString());
					boyCoverBean.setMapName(json.get("MapName").toString());
					boyCoverBean.settName(json.get("tName").toString());
					boyCoverBean.setNick(json.get("nick").toString());
					boyCoverBean.setPositionName(json.get("positionName")
							.toString());
					data2.add(boyCoverBean);
				}
				// 宝贝基本信息
				JSONObject serverJsonBaby = new JSONObject(
						serverJson.getString("TCoverInfoByBaByList"));
				JSONArray serverJsonArraysBaby = new JSONArray(
						serverJsonBaby.getString("TCoverInfoByBaByList"));
				// Third section, parsed the same way into data3; its key is spelled
				// TCoverInfoByBaByList, exactly as the response must contain it.
				for (int i = 0; i < serverJsonArraysBaby.length(); i++) {
					JSONObject json = serverJsonArraysBaby.optJSONObject(i);
					CoverBean babyCoverBean = new CoverBean();
					babyCoverBean.setId(json.get("Id").toString());
					babyCoverBean.setUserID(json.get("UserID").toString());
					// 封面图片
					babyCoverBean.setPhoto(json.get("Photo").toString());
					babyCoverBean.setMapName(json.get("MapName").toString());
					babyCoverBean.settName(json.get("tName").toString());
					babyCoverBean.setNick(json.get("nick").toString());
					babyCoverBean.setPositionName(json.get("positionName")
							.toString());
					data3.add(babyCoverBean);
				}
				// All three lists parsed: both panels are hidden and the tiles are filled. Only
				// then is the banner request posted, so the pager loads only after the cover data
				// parsed in full.
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				initImage(view);
				HttpParamsTool.Post(guanggaoCreateParams(), guanggaoHandler,
						context);
			} catch (Exception e) {
				e.printStackTrace();
				CustomToast.showToastError2(context);
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}
		} else {
			layoutLoad.setVisibility(View.GONE);
			layoutFail.setVisibility(View.VISIBLE);
			CustomToast.showToastError2(context);
		}
	}

	/**
	 * Entry 0 of each list fills the big tile with a picture and two text lines; entries 1 to 5
	 * fill the small tiles with a picture and tName. Later entries are ignored, and tiles with no
	 * entry get no image.
	 */
	public void initImage(View view) {
		// The fetcher created here is also used by the pager adapter; the request order makes sure
		// it exists before any banner page is built.
		imageFetcher = new PublicUtils(context).getFetcherShow();
		imageFetcher.setLoadingImage(R.drawable.bg_loading);

		girlBigImage = (ImageView) view.findViewById(R.id.girl_bigimage);
		girl1Image = (ImageView) view.findViewById(R.id.girl1_image);
		girl2Image = (ImageView) view.findViewById(R.id.girl2_image);
		girl3Image = (ImageView) view.findViewById(R.id.girl3_image);
		girl4Image = (ImageView) view.findViewById(R.id.girl4_image);
		girl5Image = (ImageView) view.findViewById(R.id.girl5_image);
		boyBigImage = (ImageView) view.findViewById(R.id.boy_bigimage);
		boy1Image = (ImageView) view.findViewById(R.id.boy1_image);
		boy2Image = (ImageView) view.findViewById(R.id.boy2_image);
		boy3Image = (ImageView) view.findViewById(R.id.boy3_image);
		boy4Image = (ImageView) view.findViewById(R.id.boy4_image);
		boy5Image = (ImageView) view.findViewById(R.id.boy5_image);
		babyBigImage = (ImageView) view.findViewById(R.id.baby_bigimage);
		baby1Image = (ImageView) view.findViewById(R.id.baby1_image);
		baby2Image = (ImageView) view.findViewById(R.id.baby2_image);
		baby3Image = (ImageView) view.findViewById(R.id.baby3_image);
		baby4Image = (ImageView) view.findViewById(R.id.baby4_image);
		baby5Image = (ImageView) view.findViewById(R.id.baby5_image);

		TextView girlBigText1 = (TextView) view
				.findViewById(R.id.girl_bigtext1);
		TextView girlBigText2 = (TextView) view
				.findViewById(R.id.girl_bigtext2);
		TextView girlBigText3 = (TextView) view
				.findViewById(R.id.girl_bigtext3);
		TextView girl1Text = (TextView) view.findViewById(R.id.girl1_text);
		TextView girl2Text = (TextView) view.findViewById(R.id.girl2_text);
		TextView girl3Text = (TextView) view.findViewById(R.id.girl3_text);
		TextView girl4Text = (TextView) view.findViewById(R.id.girl4_text);
		TextView girl5Text = (TextView) view.findViewById(R.id.girl5_text);

		TextView boyBigText1 = (TextView) view.findViewById(R.id.boy_bigtext1);
		TextView boyBigText2 = (TextView) view.findViewById(R.id.boy_bigtext2);
		TextView boyBigText3 = (TextView) view.findViewById(R.id.boy_bigtext3);
		TextView boy1Text = (TextView) view.findViewById(R.id.boy1_text);
		TextView boy2Text = (TextView) view.findViewById(R.id.boy2_text);
		TextView boy3Text = (TextView) view.findViewById(R.id.boy3_text);
		TextView boy4Text = (TextView) view.findViewById(R.id.boy4_text);
		TextView boy5Text = (TextView) view.findViewById(R.id.boy5_text);

		TextView babyBigText1 = (TextView) view
				.findViewById(R.id.baby_bigtext1);
		TextView babyBigText2 = (TextView) view
				.findViewById(R.id.baby_bigtext2);
		TextView babyBigText3 = (TextView) view
				.findViewById(R.id.baby_bigtext3);
		TextView baby1Text = (TextView) view.findViewById(R.id.baby1_text);
		TextView baby2Text = (TextView) view.findViewById(R.id.baby2_text);
		TextView baby3Text = (TextView) view.findViewById(R.id.baby3_text);
		TextView baby4Text = (TextView) view.findViewById(R.id.baby4_text);
		TextView baby5Text = (TextView) view.findViewById(R.id.baby5_text);

		for (int i = 0; i < data1.size(); i++) {
			switch (i) {
			case 0:
				// MapName is split on commas. For "A,B", the first text shows "A" and the third
				// shows the nick, a space, then "B". Without a comma, the first text shows the
				// whole MapName and the third shows only the nick.
				imageFetcher.loadImage(data1.get(0).getPhoto(), girlBigImage);
				girlBigText1.setText(data1.get(0).getMapName().split(",")[0]);
				if (data1.get(0).getMapName().contains(",")) {
					girlBigText3.setText(data1.get(0).getNick() + " "
							+ data1.get(0).getMapName().split(",")[1]);
				} else {
					girlBigText3.setText(data1.get(0).getNick());
				}
				break;
			case 1:
				imageFetcher.loadImage(data1.get(1).getPhoto(), girl1Image);
				girl1Text.setText(data1.get(1).gettName());
				break;
			case 2:
				imageFetcher.loadImage(data1.get(2).getPhoto(), girl2Image);
				girl2Text.setText(data1.get(2).gettName());
				break;
			case 3:
				imageFetcher.loadImage(data1.get(3).getPhoto(), girl3Image);
				girl3Text.setText(data1.get(3).gettName());
				break;
			case 4:
				imageFetcher.loadImage(data1.get(4).getPhoto(), girl4Image);
				girl4Text.setText(data1.get(4).gettName());
				break;
			case 5:
				imageFetcher.loadImage(data1.get(5).getPhoto(), girl5Image);
				girl5Text.setText(data1.get(5).gettName());
				break;
			}

		}
		// Same placement as the first section, applied to data2 and the second section's views.
		for (int i = 0; i < data2.size(); i++) {
			switch (i) {
			case 0:
				imageFetcher.loadImage(data2.get(0).getPhoto(), boyBigImage);
				boyBigText1.setText(data2.get(0).getMapName().split(",")[0]);
				if (data2.get(0).getMapName().contains(",")) {
					boyBigText3.setText(data2.get(0).getNick() + " "
							+ data2.get(0).getMapName().split(",")[1]);
				} else {
					boyBigText3.setText(data2.get(0).getNick());
				}
				break;
			case 1:
				imageFetcher.loadImage(data2.get(1).getPhoto(), boy1Image);
				boy1Text.setText(data2.get(1).gettName());
				break;
			case 2:
				imageFetcher.loadImage(data2.get(2).getPhoto(), boy2Image);
				boy2Text.setText(data2.get(2).gettName());
				break;
			case 3:
				imageFetcher.loadImage(data2.get(3).getPhoto(), boy3Image);
				boy3Text.setText(data2.get(3).gettName());
				break;
			case 4:
				imageFetcher.loadImage(data2.get(4).getPhoto(), boy4Image);
				boy4Text.setText(data2.get(4).gettName());
				break;
			case 5:
				imageFetcher.loadImage(data2.get(5).getPhoto(), boy5Image);
				boy5Text.setText(data2.get(5).gettName());
				break;
			}

		}
		// Same placement again, applied to data3 and the third section's views.
		for (int i = 0; i < data3.size(); i++) {
			switch (i) {
			case 0:
				imageFetcher.loadImage(data3.get(0).getPhoto(), babyBigImage);
				babyBigText1.setText(data3.get(0).getMapName().split(",")[0]);
				if (data3.get(0).getMapName().contains(",")) {
					babyBigText3.setText(data3.get(0).getNick() + " "
							+ data3.get(0).getMapName().split(",")[1]);
				} else {
					babyBigText3.setText(data3.get(0).getNick());
				}
				break;
			case 1:
				imageFetcher.loadImage(data3.get(1).getPhoto(), baby1Image);
				baby1Text.setText(data3.get(1).gettName());
				break;
			case 2:
				imageFetcher.loadImage(data3.get(2).getPhoto(), baby2Image);
				baby2Text.setText(data3.get(2).gettName());
				break;
			case 3:
				imageFetcher.loadImage(data3.get(3).getPhoto(), baby3Image);
				baby3Text.setText(data3.get(3).gettName());
				break;
			case 4:
				imageFetcher.loadImage(data3.get(4).getPhoto(), baby4Image);
				baby4Text.setText(data3.get(4).gettName());
				break;
			case 5:
				imageFetcher.loadImage(data3.get(5).getPhoto(), baby5Image);
				baby5Text.setText(data3.get(5).gettName());
				break;
			}

		}
		// Shown only after every tile that has data has been filled.
		scrollView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Routes by view id. Each section's "more" label and its six submit icons open that
		// section's list activity.
		switch (v.getId()) {
		case R.id.girl_more:
		case R.id.girl_submit1:
		case R.id.girl_submit2:
		case R.id.girl_submit3:
		case R.id.girl_submit4:
		case R.id.girl_submit5:
		case R.id.girl_submit6:
			// First section: CoverListMainActivity.
			startActivity(new Intent(getActivity(), CoverListMainActivity.class));
			break;
		case R.id.boy_more:
		case R.id.boy_submit2:
		case R.id.boy_submit3:
		case R.id.boy_submit1:
		case R.id.boy_submit4:
		case R.id.boy_submit5:
		case R.id.boy_submit6:
			// Second section: ManCoverListMainActivity.
			startActivity(new Intent(getActivity(),
					ManCoverListMainActivity.class));
			break;
		case R.id.baby_more:
		case R.id.baby_submit1:
		case R.id.baby_submit2:
		case R.id.baby_submit3:
		case R.id.baby_submit4:
		case R.id.baby_submit5:
		case R.id.baby_submit6:
			// Third section: BabyListMainActivity.
			startActivity(new Intent(getActivity(), BabyListMainActivity.class));
			break;
		}
	}

	/**
	 * Every 2 seconds, sends a page index to viewpagerHandler. Starting from 1 it sends 1, 2, 3,
	 * 0, then 1 again, cycling four indexes whatever the page count. The loop has no exit, and an
	 * interrupt resends the same index because continue skips the advance.
	 */
	class viewPagerRunnale implements Runnable {
		@Override
		public void run() {
			int count = 1;

			while (true) {
				try {
					Thread.sleep(2000);
					Message msg = viewpagerHandler.obtainMessage();
					msg.what = count;
					viewpagerHandler.sendMessage(msg);

				} catch (InterruptedException e) {
					e.printStackTrace();
					continue;
				}

				// Cases 0 and 1 fall through to the same increment as case 2; only case 3 wraps
				// back to 0.
				switch (count) {
				case 0:
				case 1:
					count++;
					break;
				case 2:
					count++;
					break;
				case 3:
					count = 0;
					break;

				}
			}
		}
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the fragment.
	 * setCurrentItem runs there, not on the sleeping thread; msg.what is the target page.
	 */
	Handler viewpagerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			topViewPager.setCurrentItem(msg.what);

		}
	};

	/**
	 * Banner pages come from viewPagerData, or three built-in advert pages while it is empty.
	 */
	class MyPagerAdapater extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity test, because instantiateItem returns the page view itself as the key.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			// Three fallback pages, matching the three cases in instantiateItem and the three dots
			// left by setTopViewPager.
			return viewPagerData.size() != 0 ? viewPagerData.size() : 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		/**
		 * Removes the view that instantiateItem added for this position.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);

		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Each call inflates a new item, so pages are never reused.
			View view = inflater.inflate(R.layout.mall_main_viewpager_item,
					null);

			ImageView image = (ImageView) view.findViewById(R.id.image);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Banner case: loads Pic, and a tap passes NId, UrlType, Weburl and Title of the same
			// position to PageTurnUtils.turnPage.
			if (viewPagerData.size() != 0) {
				imageFetcher.loadImage(viewPagerData.get(position).getPic(),
						image);
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(viewPagerData.get(position)
								.getNId(), viewPagerData.get(position)
								.getUrlType(), viewPagerData.get(position)
								.getWeburl(), viewPagerData.get(position)
								.getTitle(), context);

					}
				});
			} else {
				// Fallback case: position 0 opens CoverListMainActivity, 1 opens
				// BabyListMainActivity, and any other position opens ManCoverListMainActivity.
				// This is not the section order used by onClick.
				if (position == 0) {
					image.setImageResource(R.drawable.cover_advice1);
					image.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							startActivity(new Intent(context,
									CoverListMainActivity.class));

						}
					});
				} else if (position == 1) {
					image.setImageResource(R.drawable.cover_advice2);
					image.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							startActivity(new Intent(context,
									BabyListMainActivity.class));

						}
					});
				} else {
					image.setImageResource(R.drawable.cover_advice3);
					image.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							startActivity(new Intent(context,
									ManCoverListMainActivity.class));
						}
					});
				}

			}
			((ViewPager) container).addView(view);
			// The returned view is the key later checked by isViewFromObject and removed by
			// destroyItem.
			return view;
		}

	}
}
