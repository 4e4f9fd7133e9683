/*
 * Shows four paged lists in a ViewPager under a tab bar, each filled by its own SocketManager2
 * request of 10 rows at a time and parsed into MallMainBean rows. Every page follows the same
 * cycle: instantiateItem builds the list and fires the first request, handlerN receives the reply
 * on the main thread, setListDataN appends rows and decides whether paging has ended, and
 * pull-to-refresh or scrolling to the end requests again. A per-page busy flag blocks overlapping
 * requests, and saved page and end-of-list values let a failed refresh or load-more roll back.
 * Gift rows on the fourth page can be claimed, and coupon rows on the third page verified with a
 * code, through HttpParamsTool.Post and a PostHandler that updates the affected row in place.
 */
package com.zalteno.ccoocity.ui.mall;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.HttpParamsTool.PostHandler;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.task.javabean.TaskLevelBean;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.view.XListView.IXListViewListener;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each of the four pages keeps a parallel set of fields with suffix 1 to 4: a list, loading and
 * failure layouts, a SocketManager2 bound to handlerN, an adapter over dataN, listeners, and
 * paging flags. Page code reads and writes its own suffix, so a change to one page's loading flow
 * has to be repeated on the others where the same behavior is wanted.
 */
public class MallMyChangeActivity extends BaseActivity implements OnClickListener {
	private TextView backText, titleText;
	private RelativeLayout topRelay1, topRelay2, topRelay3, topRelay4;
	private TextView redText1, redText2, redText3, redText4, redLine1, redLine2, redLine3, redLine4;
	private ViewPager viewPager;
	// viewpager第一页
	private XListView lv1;
	private LinearLayout layoutLoad1, layoutFail1;
	private MyOnClick1 onclick1;
	/**
	 * flag1 is a busy guard: it is cleared when a page-1 request starts and set again by handler1
	 * on any reply, so refresh, load-more, retry and row clicks are ignored while a request is
	 * out. isRefresh1 and flagMore1 record which kind of request is in flight, isAll1 stops
	 * load-more once a short page has arrived, and isAllFlag1 keeps the earlier isAll1 across a
	 * refresh so a failure can restore it.
	 */
	private boolean isRefresh1 = false, flag1 = true, flagMore1 = false, isAll1 = false, isAllFlag1 = false;
	/**
	 * page1 is the page index sent with the next request; pageFlag1 keeps the page that was in
	 * effect before a refresh or load-more changed it, so handler1 can roll back on failure.
	 * Example: showing page 2, a load-more sets pageFlag1 = 2 and page1 = 3; if that request
	 * fails, page1 returns to 2 and the next scroll asks for page 3 again.
	 */
	private int page1 = 1, pageFlag1 = 1;
	private ImageFetcher imageFetcher;
	private ListviewTool listTool1;
	private Context context;
	private MyProgressDialog smallDialog;
	private SocketManager2 manager1;
	private MyAdapter1 adapter1;
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	private List<MallMainBean> data1;
	// viewpager第二页
	private XListView lv2;
	private LinearLayout layoutLoad2, layoutFail2;
	private MyOnClick2 onclick2;
	/**
	 * Same roles as the page-1 flags, for the second page and handler2.
	 */
	private boolean isRefresh2 = false, flag2 = true, flagMore2 = false, isAll2 = false, isAllFlag2 = false;
	/**
	 * Same paging and rollback roles as page1 and pageFlag1, for the second page.
	 */
	private int page2 = 1, pageFlag2 = 1;
	private ListviewTool listTool2;
	private SocketManager2 manager2;
	private MyAdapter2 adapter2;
	private MyRush2 myRush2;
	private MyMore2 myMore2;
	private List<MallMainBean> data2;
	// viewpager第三页
	private XListView lv3;
	private LinearLayout layoutLoad3, layoutFail3;
	private MyOnClick3 onclick3;
	/**
	 * Same roles as the page-1 flags, for the coupon page and handler3.
	 */
	private boolean isRefresh3 = false, flag3 = true, flagMore3 = false, isAll3 = false, isAllFlag3 = false;
	private int page3 = 1, pageFlag3 = 1;
	private ListviewTool listTool3;
	private SocketManager2 manager3;
	private MyAdapter3 adapter3;
	private MyRush3 myRush3;
	private MyMore3 myMore3;
	private List<MallMainBean> data3;
	/**
	 * Holds the gift dialog built by giftDialog; the claim reply handler closes it in onFinish, so
	 * it has to be assigned before the claim request is posted.
	 */
	public Dialog dialog;
	/**
	 * Holds the coupon verification dialog built in MyAdapter3; sncCodehandler closes it only when
	 * the entered code is accepted.
	 */
	Dialog changeDialog;
	// viewpager第四页
	private XListView lv4;
	private LinearLayout layoutLoad4, layoutFail4;
	private MyOnClick4 onclick4;
	/**
	 * Same roles as the page-1 flags, for the gift page and handler4.
	 */
	private boolean isRefresh4 = false, flag4 = true, flagMore4 = false, isAll4 = false, isAllFlag4 = false;
	private int page4 = 1, pageFlag4 = 1;
	private ListviewTool listTool4;
	private SocketManager2 manager4;
	private MyAdapter4 adapter4;
	private MyRush4 myRush4;
	private MyMore4 myMore4;
	private List<MallMainBean> data4;
	private List<TaskLevelBean> data;
	private PublicUtils utils;
	private LayoutInflater inflater;
	/**
	 * Index in data3 of the coupon whose code was last submitted; set just before posting so
	 * sncCodehandler knows which row to change.
	 */
	private int changeFlag = 0;
	// 当前领取的礼包在data4中的位置
	int positionFlag = -1;
	//请求数据时候相应的handler
	private PostHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before init, since init looks up every view by id.
		setContentView(R.layout.mall_mychange_layout);
		init();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void init() {
		context = this;
		utils = new PublicUtils(context);
		imageFetcher = utils.getFetcherShow();
		// Image placeholder shown by this fetcher while an image is loading.
		imageFetcher.setLoadingImage(R.drawable.bg_loading);
		smallDialog = new MyProgressDialog(context);
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("我的兑换");
		topRelay1 = (RelativeLayout) findViewById(R.id.relay1);
		topRelay1.setOnClickListener(this);
		topRelay2 = (RelativeLayout) findViewById(R.id.relay2);
		topRelay2.setOnClickListener(this);
		topRelay3 = (RelativeLayout) findViewById(R.id.relay3);
		topRelay3.setOnClickListener(this);
		topRelay4 = (RelativeLayout) findViewById(R.id.relay4);
		topRelay4.setOnClickListener(this);
		redText1 = (TextView) findViewById(R.id.text1);
		redText2 = (TextView) findViewById(R.id.text2);
		redText3 = (TextView) findViewById(R.id.text3);
		redText4 = (TextView) findViewById(R.id.text4);
		redLine1 = (TextView) findViewById(R.id.redline1);
		redLine2 = (TextView) findViewById(R.id.redline2);
		redLine3 = (TextView) findViewById(R.id.redline3);
		redLine4 = (TextView) findViewById(R.id.redline4);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// With four pages and a limit of 4, the ViewPager keeps every page alive, so
		// instantiateItem runs for all four when the pager first lays out and all four lists start
		// loading together instead of when their tab is opened.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setAdapter(new MyPagerAdapater());
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Highlights the tab of the selected page: a red underline and red text for that
				// tab, a transparent line and color_333 text for the others. Any position above 2
				// is treated as the fourth tab.
				if (position == 0) {
					redLine1.setBackgroundResource(R.color.red_text);
					redLine2.setBackgroundResource(R.color.transparent);
					redLine3.setBackgroundResource(R.color.transparent);
					redLine4.setBackgroundResource(R.color.transparent);
					redText1.setTextColor(getResources().getColor(R.color.red_text));
					redText2.setTextColor(getResources().getColor(R.color.color_333));
					redText3.setTextColor(getResources().getColor(R.color.color_333));
					redText4.setTextColor(getResources().getColor(R.color.color_333));
				} else if (position == 1) {
					redLine1.setBackgroundResource(R.color.transparent);
					redLine2.setBackgroundResource(R.color.red_text);
					redLine3.setBackgroundResource(R.color.transparent);
					redLine4.setBackgroundResource(R.color.transparent);
					redText1.setTextColor(getResources().getColor(R.color.color_333));
					redText2.setTextColor(getResources().getColor(R.color.red_text));
					redText3.setTextColor(getResources().getColor(R.color.color_333));
					redText4.setTextColor(getResources().getColor(R.color.color_333));
				} else if (position == 2) {
					redLine1.setBackgroundResource(R.color.transparent);
					redLine2.setBackgroundResource(R.color.transparent);
					redLine3.setBackgroundResource(R.color.red_text);
					redLine4.setBackgroundResource(R.color.transparent);
					redText1.setTextColor(getResources().getColor(R.color.color_333));
					redText2.setTextColor(getResources().getColor(R.color.color_333));
					redText3.setTextColor(getResources().getColor(R.color.red_text));
					redText4.setTextColor(getResources().getColor(R.color.color_333));
				} else {
					redLine1.setBackgroundResource(R.color.transparent);
					redLine2.setBackgroundResource(R.color.transparent);
					redLine3.setBackgroundResource(R.color.transparent);
					redLine4.setBackgroundResource(R.color.red_text);
					redText1.setTextColor(getResources().getColor(R.color.color_333));
					redText2.setTextColor(getResources().getColor(R.color.color_333));
					redText3.setTextColor(getResources().getColor(R.color.color_333));
					redText4.setTextColor(getResources().getColor(R.color.red_text));
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Reply handler for gift claims posted from the button in giftDialog; it changes the row
		// at positionFlag and closes the dialogs.
		handler = new PostHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("log",result);
				// When utils.getConnectState accepts the reply, the claimed row, chosen by
				// positionFlag, becomes "已领取". MyAdapter4 then shows its label in color_666, and a
				// later click shows the already-claimed toast instead of reopening the dialog.
				if(utils.getConnectState(result, "已成功领取该礼包，获得一笔不小奖励^_^")){
					data4.get(positionFlag).setIsUser("已领取");
					adapter4.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.i("失败", "失败" + error);
				utils.showConnectFail(error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Closes both the gift dialog and the progress dialog once the claim request has
				// ended.
				dialog.dismiss();
				smallDialog.dismiss();
				Log.i("完成", "請求完畢");
			}
		};
		utils = new PublicUtils(context);
		Log.i("各项", utils.getUserID() + "--" + utils.getUserName() + "--" + utils.getuSiteID());
		inflater = LayoutInflater.from(this);
		// A flag extra of "myhome" starts the screen on the gift page, index 3.
		if (getIntent().getStringExtra("flag") != null && getIntent().getStringExtra("flag").equals("myhome")) {
			viewPager.setCurrentItem(3);
		}
		// cTypeFlag picks the starting page: "1" gives page 1 and "2" page 2, while "3" gives page
		// 0, whose request sends cType 3 (page 1's request sends cType 1). It is checked after the
		// flag extra, so it wins when both are present; other values leave the pager where it was.
		if (getIntent().getStringExtra("cTypeFlag") != null) {
			if (getIntent().getStringExtra("cTypeFlag").equals("1")) {
				viewPager.setCurrentItem(1);
			} else if (getIntent().getStringExtra("cTypeFlag").equals("2")) {
				viewPager.setCurrentItem(2);
			} else if (getIntent().getStringExtra("cTypeFlag").equals("3")) {
				viewPager.setCurrentItem(0);
			}
		}
	}

	/**
	 * 把撒花的图片和其他的信息填充进dialog里面
	 * 
	 * @param context
	 * @param name
	 *            礼包的名字
	 * @param title
	 *            title
	 * @param num1
	 *            城市币的多少
	 * @param num2
	 *            成长值的多少
	 * @param num3
	 *            随机道具的数量
	 * @param color
	 * 			      字体颜色
	 */
	public void giftDialog(Context context,String name, String title, String num1, String num2, String num3,String color) {
		// A new view and a new Dialog are built on every call, and the dialog field is replaced by
		// the newest one.
		View dialogView = LayoutInflater.from(context).inflate(R.layout.mall_gift_dialog, null);
		RelativeLayout reLay = (RelativeLayout) dialogView.findViewById(R.id.relay);

		TextView titleText = (TextView) dialogView.findViewById(R.id.title_text);
		titleText.setText(title);
		TextView text1 = (TextView) dialogView.findViewById(R.id.text1);
		text1.setText("城市币 × " + num1);
		TextView text2 = (TextView) dialogView.findViewById(R.id.text2);
		text2.setText("成长值 × " + num2);
		TextView text3 = (TextView) dialogView.findViewById(R.id.text3);
		// A random-item count of "" or "0" hides the third line; INVISIBLE keeps its space, so the
		// other lines stay where they are.
		if (num3.equals("") || num3.equals("0")) {
			text3.setVisibility(View.INVISIBLE);
		} else {
			text3.setVisibility(View.VISIBLE);
			text3.setText("随机道具 × " + num3);
		}
		// 根据名字判断应该显示哪个图片
		if (name.equals("元旦")) {
			// The holiday text picks one of fifteen backgrounds by exact match; any other text, an
			// empty one included, gets mall_gift16.
			reLay.setBackgroundResource(R.drawable.mall_gift1);
		} else if (name.equals("中秋节")) {
			reLay.setBackgroundResource(R.drawable.mall_gift2);
		} else if (name.equals("春节")) {
			reLay.setBackgroundResource(R.drawable.mall_gift3);
		} else if (name.equals("端午节")) {
			reLay.setBackgroundResource(R.drawable.mall_gift4);
		} else if (name.equals("国庆节")) {
			reLay.setBackgroundResource(R.drawable.mall_gift5);
		} else if (name.equals("七夕")) {
			reLay.setBackgroundResource(R.drawable.mall_gift6);
		} else if (name.equals("情人节")) {
			reLay.setBackgroundResource(R.drawable.mall_gift7);
		} else if (name.equals("圣诞节")) {
			reLay.setBackgroundResource(R.drawable.mall_gift8);
		} else if (name.equals("劳动节")) {
			reLay.setBackgroundResource(R.drawable.mall_gift9);
		} else if (name.equals("元宵节")) {
			reLay.setBackgroundResource(R.drawable.mall_gift10);
		} else if (name.equals("儿童节")) {
			reLay.setBackgroundResource(R.drawable.mall_gift11);
		} else if (name.equals("父亲节")) {
			reLay.setBackgroundResource(R.drawable.mall_gift12);
		} else if (name.equals("母亲节")) {
			reLay.setBackgroundResource(R.drawable.mall_gift13);
		} else if (name.equals("光棍节")) {
			reLay.setBackgroundResource(R.drawable.mall_gift14);
		} else if (name.equals("万圣节")) {
			reLay.setBackgroundResource(R.drawable.mall_gift15);
		} else {
			reLay.setBackgroundResource(R.drawable.mall_gift16);
		}
		// The same text color is applied to all four lines. Color.parseColor throws
		// IllegalArgumentException on text it cannot parse, so the row's Color value is expected
		// in a form such as #RRGGBB.
		titleText.setTextColor(Color.parseColor(color));
		text1.setTextColor(Color.parseColor(color));
		text2.setTextColor(Color.parseColor(color));
		text3.setTextColor(Color.parseColor(color));
		dialog = new Dialog(context, R.style.Theme_taskDialog);
		dialog.setContentView(dialogView);
		dialog.show();
		// The claim button posts only when utils.isCanConnect() passes; the progress dialog is
		// shown first and is closed, together with the gift dialog, in handler.onFinish.
		dialogView.findViewById(R.id.btn_view).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (utils.isCanConnect()) {
					smallDialog.show();
					HttpParamsTool.Post(dialogcreatParams(), handler, getApplicationContext());
				}
			}
		});
	}

	/**
	 * Builds the claim request for the row at positionFlag; it reads data4 when called, so the
	 * item click has to set positionFlag before the dialog's button can be pressed.
	 */
	private String dialogcreatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());//站点
			// userID is added, as a number, only for a logged-in user.
			if(utils.isLogin()){
				jo.put("userID", Integer.parseInt(utils.getUserID()));//用户id
			}
			// The gift id is sent as a number, parsed from the row's Id text.
			jo.put("gID", Integer.parseInt(data4.get(positionFlag).getId()));//礼包id
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Wraps the JSON body with the claim command name into the text that HttpParamsTool.Post
		// sends.
		String params = Parameter.createnewsParam("PHSocket_UpGiftUserInfo", jo);
		return params;
	}
	/**
	 * 发送网络请求的参数
	 */
	public String snCodeCreateParams(String id, String SNCode, String confirmCode) {
		// Builds the coupon verification request: siteId, userId and couponId, the latter two
		// parsed into numbers, plus the row's SN and the confirmation code entered in the dialog.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", utils.getCityId());
			jo.put("userId", Integer.parseInt(utils.getUserID()));
			jo.put("couponId", Integer.parseInt(id));
			jo.put("snCode", SNCode);
			jo.put("useCode", confirmCode);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		// Wraps the JSON body with the coupon-use command name into the text posted by
		// HttpParamsTool.
		String params = Parameter.createnewsParam("PHSocket_UseCoupon", jo);
		return params;
	}

	// 确认兑换后返回的
	HttpParamsTool.PostHandler sncCodehandler = new HttpParamsTool.PostHandler() {
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			Log.i("log", result);
			// On an accepted reply the coupon at changeFlag becomes "待评价", so MyAdapter3 redraws
			// it with the evaluation action, and the dialog closes. On a rejected reply the dialog
			// stays open so another code can be entered.
			if (utils.getConnectState(result, "确认成功~")) {
				data3.get(changeFlag).setState("待评价");
				adapter3.notifyDataSetChanged();
				changeDialog.dismiss();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			Log.i("失败", "失败" + error);
			utils.showConnectFail(error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Only the progress dialog closes here; changeDialog is closed only by the success
			// branch above.
			smallDialog.dismiss();
			Log.i("完成", "請求完畢");
		}
	};
	/**
	 * Returns a new greyscale copy of bmSrc with the same width and height: the source is drawn
	 * through a color filter whose saturation is 0, which keeps each pixel's brightness and drops
	 * its color.
	 */
	public static Bitmap bitmap2Gray(Bitmap bmSrc) {  
	    int width, height;    
	    height = bmSrc.getHeight();    
	    width = bmSrc.getWidth();      
	    Bitmap bmpGray = null;    
	    // RGB_565 has no alpha channel, so transparent areas of the source come out black on the
	    // new bitmap.
	    bmpGray = Bitmap.createBitmap(width, height, Config.RGB_565);    
	    Canvas c = new Canvas(bmpGray);  
	    Paint paint = new Paint();    
	    ColorMatrix cm = new ColorMatrix();    
	    cm.setSaturation(0);    
	    ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);    
	    paint.setColorFilter(f);    
	    c.drawBitmap(bmSrc, 0, 0, paint);    
	    return bmpGray;  
	} 
	/**
	 * 根据屏幕宽度设置条目的高度
	 */
	public void size(RelativeLayout mainRelay){
		// Sets the row height from the screen width in dp: below 360 the row gets 170dp, otherwise
		// 140dp, because the 360 to 400 and the 400-and-above branches set the same value.
		// mainRelay's parent has to be a LinearLayout, since its layout params are cast to
		// LinearLayout.LayoutParams.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainRelay.getLayoutParams();
		// Example: a 720px wide screen at density 2 gives 360dp, which is not below 360, so the
		// row is 140dp tall.
		if(utils.px2dip(CcooApp.mScreenWidth)<360){//手机太小
			params.height =utils.dip2px(170);
			mainRelay.setLayoutParams(params);
		}else if(utils.px2dip(CcooApp.mScreenWidth)<400){
			params.height =utils.dip2px(140);
			mainRelay.setLayoutParams(params);
		}else{//手机够大了
			params.height =utils.dip2px(140);
			mainRelay.setLayoutParams(params);
		}
	}

	@Override
	public void onClick(View v) {
		// The four tab areas select pages 0 to 3; onPageSelected then updates the tab colors. The
		// back text closes the screen.
		switch (v.getId()) {
		case R.id.relay1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.relay2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.relay3:
			viewPager.setCurrentItem(2);
			break;
		case R.id.relay4:
			viewPager.setCurrentItem(3);
			break;
		case R.id.back_text:
			finish();
			break;
		}
	}

	// ########################################ViewPager代码###########################

	class MyPagerAdapater extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			// Fixed at four pages; instantiateItem handles positions 0, 1 and 2 and treats any
			// other position as the gift page.
			return 4;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			View v = inflater.inflate(R.layout.task_center_viewpager_item, null);
			((ViewPager) container).removeView(v);
		}

		@SuppressWarnings("deprecation")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public Object instantiateItem(View container, int position) {
			// Builds the page at position and wires its list, adapter, listeners and layouts. The
			// data list is recreated here, so a rebuilt page starts empty, and the first request
			// fires only while that page's busy flag is true, meaning no request of its own is
			// out.
			View view = inflater.inflate(R.layout.task_center_viewpager_item, null);
			if (position == 0) {
				// ############Listviewfrist Start############
				manager1 = new SocketManager2(handler1);
				// The page's socket manager is bound to handler1, so its replies arrive there and
				// nowhere else.
				data1 = new ArrayList<MallMainBean>();
				lv1 = (XListView) view.findViewById(R.id.listview);
				adapter1 = new MyAdapter1();
				myRush1 = new MyRush1();
				myMore1 = new MyMore1();
				listTool1 = new ListviewTool(lv1, context);
				lv1.setAdapter(adapter1);
				lv1.setXListViewListener(myRush1);
				lv1.setOnScrollListener(myMore1);
				lv1.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// List positions run one ahead of data1, so position - 1 is the data
						// index; for example position 3 opens data1.get(2). Clicks are ignored
						// while a request is out and for positions outside the data, such as the
						// footer.
						if (flag1 && position - 1 >= 0 && position - 1 < data1.size()) {
							Intent intent = new Intent(context, MallInfoActivity.class);
							intent.putExtra("id", data1.get(position - 1).getCId());// 详细id
							startActivity(intent);
						}
					}
				});
				layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
				layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
				onclick1 = new MyOnClick1();
				layoutFail1.setOnClickListener(onclick1);
				// First load: clears flag1 to block other requests, shows the loading layout and
				// starts page page1.
				if (flag1) {
					flag1 = false;
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.VISIBLE);
					RequestData1();
				}
				// ############Listviewfrist End############
			} else if (position == 1) {
				// ############Listviewfrist Start############
				manager2 = new SocketManager2(handler2);
				data2 = new ArrayList<MallMainBean>();
				lv2 = (XListView) view.findViewById(R.id.listview);
				adapter2 = new MyAdapter2();
				myRush2 = new MyRush2();
				myMore2 = new MyMore2();
				listTool2 = new ListviewTool(lv2, context);
				lv2.setAdapter(adapter2);
				lv2.setXListViewListener(myRush2);
				lv2.setOnScrollListener(myMore2);
				lv2.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (flag2 && position - 1 >= 0 && position - 1 < data2.size()) {
							Intent intent = new Intent(context, MallInfoActivity.class);
							intent.putExtra("id", data2.get(position - 1).getCId());// 详细id
							startActivity(intent);
						}
					}
				});
				layoutLoad2 = (LinearLayout) view.findViewById(R.id.layout_load);
				layoutFail2 = (LinearLayout) view.findViewById(R.id.layout_fail);
				onclick2 = new MyOnClick2();
				layoutFail2.setOnClickListener(onclick2);
				if (flag2) {
					flag2 = false;
					layoutFail2.setVisibility(View.GONE);
					layoutLoad2.setVisibility(View.VISIBLE);
					RequestData2();
				}
				// ############Listviewfrist End############
			} else if (position == 2) {
				// ############Listviewfrist Start############
				manager3 = new SocketManager2(handler3);
				data3 = new ArrayList<MallMainBean>();
				lv3 = (XListView) view.findViewById(R.id.listview);
				adapter3 = new MyAdapter3();
				myRush3 = new MyRush3();
				myMore3 = new MyMore3();
				listTool3 = new ListviewTool(lv3, context);
				lv3.setAdapter(adapter3);
				lv3.setXListViewListener(myRush3);
				lv3.setOnScrollListener(myMore3);
				lv3.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (flag3 && position - 1 >= 0 && position - 1 < data3.size()) {
							Intent intent = new Intent(context, MallInfoActivity.class);
							// Coupon rows open the detail screen by CommodityID; their CId holds
							// the coupon record's own id, not the item's.
							intent.putExtra("id", data3.get(position - 1).getCommodityID());// 详细id
							startActivity(intent);
						}
					}
				});
				layoutLoad3 = (LinearLayout) view.findViewById(R.id.layout_load);
				layoutFail3 = (LinearLayout) view.findViewById(R.id.layout_fail);
				onclick3 = new MyOnClick3();
				layoutFail3.setOnClickListener(onclick3);
				if (flag3) {
					flag3 = false;
					layoutFail3.setVisibility(View.GONE);
					layoutLoad3.setVisibility(View.VISIBLE);
					RequestData3();
				}
				// ############Listviewfrist End############
			} else {
				manager4 = new SocketManager2(handler4);
				data4 = new ArrayList<MallMainBean>();
				lv4 = (XListView) view.findViewById(R.id.listview);
				adapter4 = new MyAdapter4();
				myRush4 = new MyRush4();
				myMore4 = new MyMore4();
				listTool4 = new ListviewTool(lv4, context);
				lv4.setAdapter(adapter4);
				lv4.setXListViewListener(myRush4);
				lv4.setOnScrollListener(myMore4);
				lv4.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (flag4 && position - 1 >= 0 && position - 1 < data4.size()) {
							// The action depends on the row's IsUser text: "立即领取" opens the claim
							// dialog, "已失效" and "已领取" show a toast, and any other text does
							// nothing.
							if(data4.get(position - 1).getIsUser().equals("立即领取")){
								// positionFlag has to be set before giftDialog, because the claim
								// request and its reply handler both read data4 at this index.
								positionFlag = position- 1;
								giftDialog(context, data4.get(position - 1).getHoliday(), data4.get(position - 1).getTitle(),  data4.get(position - 1).getCoin(), data4.get(position - 1).getIntegral(), data4.get(position - 1).getVirtualNum(), data4.get(position - 1).getColor());
							}else if(data4.get(position - 1).getIsUser().equals("已失效")){
								CustomToast.showToast(context, "很遗憾！你错过了领取时间，礼包已失效~");
							}else if(data4.get(position - 1).getIsUser().equals("已领取")){
								CustomToast.showToast(context, "你已领取过该礼包~");
							}
						}
					}
				});
				layoutLoad4 = (LinearLayout) view.findViewById(R.id.layout_load);
				layoutFail4 = (LinearLayout) view.findViewById(R.id.layout_fail);
				onclick4 = new MyOnClick4();
				layoutFail4.setOnClickListener(onclick4);
				if (flag4) {
					flag4 = false;
					layoutFail4.setVisibility(View.GONE);
					layoutLoad4.setVisibility(View.VISIBLE);
					RequestData4();
				}
			}
			((ViewPager) container).addView(view);
			// The inflated view is both added to the pager and returned as the page's key for
			// isViewFromObject.
			return view;
		}
	}

	// ########################################Viewpaper第一个页面######################################
	/**
	 * 请求网络数据
	 */
	private void RequestData1() {
		// Requests page page1 of 10 rows with cType 3; the reply arrives later in handler1 with
		// what -1, 0 or another value.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", utils.getCityId());// 站点id
			jo.put("userId", utils.getUserID());
			jo.put("cType", 3);// 服务类型ctype
			jo.put("pageIndex", page1);// 页码
			jo.put("pageSize", 10);// 条目数量
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_APP_TCommodityOrderList", jo);
		// The request is handed to manager1, whose replies go to handler1.
		manager1.request(params, 0);
	}

	/**
	 * Reply handler for page 1, running on the main thread. It hides the loading layout, handles
	 * one of three cases, and sets flag1 at the end so new requests are allowed again.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			layoutLoad1.setVisibility(View.GONE);
			// what == -1 is a failed request. A refresh restores the saved page and isAll and
			// stops the refresh animation; a load-more drops the footer and restores the page; a
			// first load or retry shows the failure layout and hides the list.
			if (msg.what == -1) {
				CustomToast.showToastError1(context);
				if (isRefresh1) {
					isRefresh1 = false;
					isAll1 = isAllFlag1;
					page1 = pageFlag1;
					lv1.stopRefresh();
				} else if (flagMore1) {
					listTool1.removeFootView();
					page1 = pageFlag1;
					flagMore1 = false;
				} else {
					layoutFail1.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
				}
			} else if (msg.what == 0) {
				// what == 0 carries the reply text in msg.obj. A refresh first empties data1 and
				// removes the footer, so the new page 1 replaces the list instead of being
				// appended to it.
				flagMore1 = false;
				String result = (String) msg.obj;
				if (isRefresh1) {
					lv1.stopRefresh();
					data1.clear();
					isRefresh1 = false;
					listTool1.removeFootView();
				}
				setListData1(result);
				adapter1.notifyDataSetChanged();
				lv1.setVisibility(View.VISIBLE);
			} else {
				// Any other what shows the second error toast without touching the page or refresh
				// state.
				CustomToast.showToastError2(context);
			}
			flag1 = true;
		}
	};

	/**
	 * 解析string加入到list中
	 * 
	 * @param jsonStr
	 */
	private void setListData1(String jsonStr) {
		// Parses a reply and appends its rows to data1. The expected shape is an object whose
		// ServerInfo holds, as text, an object whose Result holds, as text, an object whose
		// Content is the row array. A ServerInfo of "null" adds no rows and so ends paging below.
		if (jsonStr != null && !jsonStr.equals("")) {
			int newDateSize = 0;
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				if (jsonMain.get("ServerInfo") != null) {
					if (!jsonMain.getString("ServerInfo").equals("null")) {
						JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
						JSONObject serverJson2 = new JSONObject(serverJson.getString("Result"));
						JSONArray serverJsonArray = new JSONArray(serverJson2.getString("Content"));
						for (int i = 0; i < serverJsonArray.length(); i++) {
							JSONObject json = serverJsonArray.optJSONObject(i);
							MallMainBean taskBean = new MallMainBean();
							taskBean.setCId(json.get("CId").toString());
							taskBean.setTitle(json.get("Title").toString());
							taskBean.setOrder(json.get("Order").toString());
							taskBean.setPing(json.get("ping").toString());
							taskBean.setDescription(json.get("Description").toString());
							taskBean.setSCoin(json.get("SCoin").toString());
							taskBean.setMoney(json.get("Money").toString());
							taskBean.setImages(json.get("Images").toString());
							taskBean.setImages(json.get("Images").toString());
							taskBean.setShowImages(json.get("ShowImages").toString());
							taskBean.setCTypeName(json.get("CTypeName").toString());
							taskBean.setBuySum(json.get("BuySum").toString());
							taskBean.setPayTime(json.get("PayTime").toString());
							taskBean.setScore(json.get("Score").toString());
							taskBean.setSTime(json.get("STime").toString());
							taskBean.setETime(json.get("ETime").toString());
							data1.add(taskBean);
							newDateSize++;
						}
					}
				}
				layoutFail1.setVisibility(View.GONE);
				// Fewer than 10 new rows means this was the last page: isAll1 stops further
				// load-more and the footer changes. Example: a page of 10 rows keeps paging; the
				// next page of 3 rows ends it; a page of 0 rows ends it too.
				if (newDateSize < 10) {
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
			} catch (Exception e) {
				// A parse error or a missing key ends paging and shows an error; rows parsed
				// before the error stay in data1.
				e.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
				CustomToast.showToastError2(context);
			}
		} else {
			// A null or empty reply also ends paging, with the same error toast.
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		}
	}

	static class ViewHolder {
		TextView countText;
		TextView dateText;
		TextView evaluationMoneyText;
		TextView evaluationText;
		ImageView image;
		TextView moneyText;
		TextView pingText;
		ImageView smallImage;
		TextView titleText;
	}

	/**
	 * Adapter for page 1 over data1; getItem and getItemId return placeholders, so row clicks read
	 * data1 directly by index.
	 */
	class MyAdapter1 extends BaseAdapter {

		@Override
		public int getCount() {
			return data1.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so nothing set for
			// one row can leak into another.
			View view = inflater.inflate(R.layout.mall_mychange_item1, null);
			ImageView smallImage = (ImageView) view.findViewById(R.id.small_image);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			TextView titleText = (TextView) view.findViewById(R.id.title_text);
			TextView infoText = (TextView) view.findViewById(R.id.info_text);
			TextView countText = (TextView) view.findViewById(R.id.count_text);
			TextView moneyText = (TextView) view.findViewById(R.id.money_text);
			TextView pingText = (TextView) view.findViewById(R.id.ping_text);
			TextView dateText = (TextView) view.findViewById(R.id.date_text2);
			TextView evaluationMoneyText = (TextView) view.findViewById(R.id.evaluationmoney_text);
			TextView evaluationText = (TextView) view.findViewById(R.id.evaluation_text);
			// 评分
			ImageView ratingImage1 = (ImageView) view.findViewById(R.id.rating1);
			ImageView ratingImage2 = (ImageView) view.findViewById(R.id.rating2);
			ImageView ratingImage3 = (ImageView) view.findViewById(R.id.rating3);
			ImageView ratingImage4 = (ImageView) view.findViewById(R.id.rating4);
			ImageView ratingImage5 = (ImageView) view.findViewById(R.id.rating5);

			// Each row starts with the same corner image; the main image loads from ShowImages.
			smallImage.setImageResource(R.drawable.mall_angle2);
			ImageLoaderTools.loadCommenImage(data1.get(position).getShowImages(), image);
			titleText.setText(data1.get(position).getTitle());
			infoText.setText(data1.get(position).getOrder());
			countText.setText("X" + data1.get(position).getBuySum());
			// 评分
			if (data1.get(position).getScore().equals("1")) {
				// Score "1" to "5" fills that many stars with mall_rating1 and leaves the rest
				// mall_rating2; for example "3" gives three filled and two empty stars. Any other
				// text, "0" included, shows five empty stars.
				ratingImage1.setImageResource(R.drawable.mall_rating1);
				ratingImage2.setImageResource(R.drawable.mall_rating2);
				ratingImage3.setImageResource(R.drawable.mall_rating2);
				ratingImage4.setImageResource(R.drawable.mall_rating2);
				ratingImage5.setImageResource(R.drawable.mall_rating2);
			} else if (data1.get(position).getScore().equals("2")) {
				ratingImage1.setImageResource(R.drawable.mall_rating1);
				ratingImage2.setImageResource(R.drawable.mall_rating1);
				ratingImage3.setImageResource(R.drawable.mall_rating2);
				ratingImage4.setImageResource(R.drawable.mall_rating2);
				ratingImage5.setImageResource(R.drawable.mall_rating2);
			} else if (data1.get(position).getScore().equals("3")) {
				ratingImage1.setImageResource(R.drawable.mall_rating1);
				ratingImage2.setImageResource(R.drawable.mall_rating1);
				ratingImage3.setImageResource(R.drawable.mall_rating1);
				ratingImage4.setImageResource(R.drawable.mall_rating2);
				ratingImage5.setImageResource(R.drawable.mall_rating2);
			} else if (data1.get(position).getScore().equals("4")) {
				ratingImage1.setImageResource(R.drawable.mall_rating1);
				ratingImage2.setImageResource(R.drawable.mall_rating1);
				ratingImage3.setImageResource(R.drawable.mall_rating1);
				ratingImage4.setImageResource(R.drawable.mall_rating1);
				ratingImage5.setImageResource(R.drawable.mall_rating2);
			} else if (data1.get(position).getScore().equals("5")) {
				ratingImage1.setImageResource(R.drawable.mall_rating1);
				ratingImage2.setImageResource(R.drawable.mall_rating1);
				ratingImage3.setImageResource(R.drawable.mall_rating1);
				ratingImage4.setImageResource(R.drawable.mall_rating1);
				ratingImage5.setImageResource(R.drawable.mall_rating1);
			} else {
				ratingImage1.setImageResource(R.drawable.mall_rating2);
				ratingImage2.setImageResource(R.drawable.mall_rating2);
				ratingImage3.setImageResource(R.drawable.mall_rating2);
				ratingImage4.setImageResource(R.drawable.mall_rating2);
				ratingImage5.setImageResource(R.drawable.mall_rating2);
			}
			moneyText.setText(data1.get(position).getSCoin());
			// Only the part of PayTime before the first space is shown.
			dateText.setText("兑换日期：" + data1.get(position).getPayTime().split(" ")[0]);
			// The reward for evaluating is shown from the row's ping value followed by "币".
			evaluationMoneyText.setText("+" + data1.get(position).getPing() + "币");
			// Score "0" marks an unrated order: the label reads "(待评价)" and the evaluation button
			// opens MallEvaluationActivity. Any other score marks it rated, and the button only
			// shows a toast.
			if (data1.get(position).getScore().equals("0")) {
				pingText.setText("(待评价)");
				evaluationText.setTextColor(getResources().getColor(R.color.color_666));
				evaluationText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, MallEvaluationActivity.class);
						intent.putExtra("name", data1.get(position).getTitle());
						intent.putExtra("id", data1.get(position).getCId());
						// 评论时候的情况，需要分割截取.
						String[] temp = data1.get(position).getOrder().split("：");
						// The row shows Order as it is, but the evaluation screen gets only the
						// text after the first full-width colon "："; for example "A：123" passes
						// "123". Order therefore has to contain that colon.
						intent.putExtra("order", temp[1]);
						startActivity(intent);
					}
				});
			} else {
				pingText.setText("(已评价)");
				evaluationText.setTextColor(getResources().getColor(R.color.color_ccc));
				evaluationText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						CustomToast.showToast(context, "你已评价过了~");
					}
				});
			}
			return view;
		}
	}

	/**
	 * Retry click on page 1's failure layout.
	 */
	private class MyOnClick1 implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_fail:
				// Retries only when no request is out and the network is connected; with no
				// network it shows the error toast, and while a request is out it does nothing.
				if (flag1 && Tools.isNetworkConnected(context)) {
					flag1 = false;
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.VISIBLE);
					RequestData1();
				} else {
					if (!Tools.isNetworkConnected(context)) {
						CustomToast.showToastError1(context);
					}
				}
				break;
			}
		}
	}

	/**
	 * Pull-to-refresh for page 1; onLoadMore is empty because paging is driven by MyMore1's scroll
	 * listener.
	 */
	private class MyRush1 implements IXListViewListener {
		@Override
		public void onRefresh() {
			if (flag1) {
				flag1 = false;
				isRefresh1 = true;
				// Saves the page and isAll before resetting to page 1 and allowing paging again,
				// so handler1 can roll both back if the refresh fails.
				pageFlag1 = page1;
				isAllFlag1 = isAll1;
				isAll1 = false;
				page1 = 1;
				onLoad();
				RequestData1();
			}
		}

		@Override
		public void onLoadMore() {
		}

		private void onLoad() {
			Date time = new Date();
			// Shows the refresh time as year-month-day and hour:minute:second, with the hour
			// counted 1 to 24.
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv1.setRefreshTime(strtime);
		}
	}

	/**
	 * Load-more for page 1, triggered when scrolling stops at the end of the list.
	 */
	private class MyMore1 implements OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Runs only when scrolling has stopped, more pages may exist, and no request is out.
			if (!isAll1 && flag1 && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				// The footer is added on every such stop, even when the list is not at its end.
				listTool1.addFootView();
				// Loads more only when the last visible position is the list's last index, meaning
				// the list is scrolled to its end.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					// Saves page1 and then advances it, so a failed load-more returns to the page
					// already shown.
					flagMore1 = true;
					pageFlag1 = page1;
					page1++;
					flag1 = false;
					RequestData1();
				}
			}
		}
	}

	// ########################################Viewpaper第二个页面######################################
	/**
	 * 请求网络数据
	 */
	private void RequestData2() {
		// Same request as page 1 with cType 1; replies go through manager2 to handler2.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", utils.getCityId());// 站点id
			jo.put("userId", utils.getUserID());
			jo.put("cType", 1);// 服务类型ctype
			jo.put("pageIndex", page2);// 页码
			jo.put("pageSize", 10);// 条目数量
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_APP_TCommodityOrderList", jo);
		manager2.request(params, 0);
	}

	/**
	 * Page 2 reply handler: same three cases and rollback rules as handler1, applied to the page-2
	 * fields.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler2 = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			layoutLoad2.setVisibility(View.GONE);
			if (msg.what == -1) {
				CustomToast.showToastError1(context);
				if (isRefresh2) {
					isRefresh2 = false;
					isAll2 = isAllFlag2;
					page2 = pageFlag2;
					lv2.stopRefresh();
				} else if (flagMore2) {
					listTool2.removeFootView();
					page2 = pageFlag2;
					flagMore2 = false;
				} else {
					layoutFail2.setVisibility(View.VISIBLE);
					lv2.setVisibility(View.GONE);
				}
			} else if (msg.what == 0) {
				flagMore2 = false;
				String result = (String) msg.obj;
				if (isRefresh2) {
					lv2.stopRefresh();
					data2.clear();
					isRefresh2 = false;
					listTool2.removeFootView();
				}
				setListData2(result);
				adapter2.notifyDataSetChanged();
				lv2.setVisibility(View.VISIBLE);
			} else {
				CustomToast.showToastError2(context);
			}
			flag2 = true;
		}
	};

	/**
	 * 解析string加入到list中
	 * 
	 * @param jsonStr
	 */
	private void setListData2(String jsonStr) {
		// Same reply shape and end-of-paging rule as setListData1; rows here also keep a state
		// text, which MyAdapter2 shows and uses to grey out unusable items.
		if (jsonStr != null && !jsonStr.equals("")) {
			int newDateSize = 0;
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				if (jsonMain.get("ServerInfo") != null) {
					if (!jsonMain.getString("ServerInfo").equals("null")) {
						JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
						JSONObject serverJson2 = new JSONObject(serverJson.getString("Result"));
						JSONArray serverJsonArray = new JSONArray(serverJson2.getString("Content"));
						for (int i = 0; i < serverJsonArray.length(); i++) {
							JSONObject json = serverJsonArray.optJSONObject(i);
							MallMainBean taskBean = new MallMainBean();
							taskBean.setCId(json.get("CId").toString());
							taskBean.setTitle(json.get("Title").toString());
							taskBean.setDescription(json.get("Description").toString());
							taskBean.setOrder(json.get("Order").toString());
							taskBean.setState(json.get("state").toString());
							taskBean.setSCoin(json.get("SCoin").toString());
							taskBean.setMoney(json.get("Money").toString());
							taskBean.setImages(json.get("Images").toString());
							taskBean.setShowImages(json.get("ShowImages").toString());
							taskBean.setCTypeName(json.get("CTypeName").toString());
							taskBean.setBuySum(json.get("BuySum").toString());
							taskBean.setPayTime(json.get("PayTime").toString());
							taskBean.setScore(json.get("Score").toString());
							taskBean.setSTime(json.get("STime").toString());
							taskBean.setETime(json.get("ETime").toString());
							data2.add(taskBean);
							newDateSize++;
						}
					}
				}
				layoutFail2.setVisibility(View.GONE);
				if (newDateSize < 10) {
					isAll2 = true;
					listTool2.MyChangeFootView();
				}
			} catch (Exception e) {
				e.printStackTrace();
				isAll2 = true;
				listTool2.MyChangeFootView();
				CustomToast.showToastError2(context);
			}
		} else {
			isAll2 = true;
			listTool2.MyChangeFootView();
			CustomToast.showToastError2(context);
		}
	}

	/**
	 * Adapter for page 2 over data2; like MyAdapter1 it inflates a new row per call.
	 */
	class MyAdapter2 extends BaseAdapter {
		@Override
		public int getCount() {
			return data2.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.mall_mychange_item2, null);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			TextView titleText = (TextView) view.findViewById(R.id.title_text);
			TextView countText = (TextView) view.findViewById(R.id.count_text);
			TextView infoText = (TextView) view.findViewById(R.id.info_text);
			TextView dateText = (TextView) view.findViewById(R.id.date_text);
			TextView dateText2 = (TextView) view.findViewById(R.id.date_text2);
			TextView evaluationText = (TextView) view.findViewById(R.id.evaluation_text);

			ImageLoaderTools.loadCommenImage(data2.get(position).getShowImages(), image);
			titleText.setText(data2.get(position).getTitle());
			infoText.setText(Tools.deleteHTMLTag(data2.get(position).getDescription()));
			// Only the date parts of ETime and PayTime are shown, each cut at the first space.
			dateText.setText("有效期截至：" + data2.get(position).getETime().split(" ")[0]);
			dateText2.setText("兑换日期：" + data2.get(position).getPayTime().split(" ")[0]);
			countText.setText("x" + data2.get(position).getBuySum());
			// The state text itself is the row's action label.
			evaluationText.setText(data2.get(position).getState());
			// 不可用时图片变灰
			if (!data2.get(position).getState().equals("可使用")) {
				// 灰度滤镜
				ColorMatrix cm = new ColorMatrix();
				// Saturation 0 turns the row image grey for any state other than "可使用"; the count
				// and state texts turn grey as well.
				cm.setSaturation(0);
				// The filter stays on the view, so the image loaded later is shown grey as well.
				image.setColorFilter(new ColorMatrixColorFilter(cm));
				countText.setTextColor(getResources().getColor(R.color.color_666));
				evaluationText.setTextColor(getResources().getColor(R.color.color_999));
			}
			return view;
		}
	}

	/**
	 * Retry for page 2, with the same rules as MyOnClick1.
	 */
	private class MyOnClick2 implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_fail:
				if (flag2 && Tools.isNetworkConnected(context)) {
					flag2 = false;
					layoutFail2.setVisibility(View.GONE);
					layoutLoad2.setVisibility(View.VISIBLE);
					RequestData2();
				} else {
					if (!Tools.isNetworkConnected(context)) {
						CustomToast.showToastError1(context);
					}
				}
				break;
			}
		}
	}

	/**
	 * Pull-to-refresh for page 2; saves and resets the paging state the same way as MyRush1.
	 */
	private class MyRush2 implements IXListViewListener {
		@Override
		public void onRefresh() {
			if (flag2) {
				flag2 = false;
				isRefresh2 = true;
				pageFlag2 = page2;
				isAllFlag2 = isAll2;
				isAll2 = false;
				page2 = 1;
				onLoad();
				RequestData2();
			}
		}

		@Override
		public void onLoadMore() {
		}

		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv2.setRefreshTime(strtime);
		}
	}

	/**
	 * Load-more for page 2, with the same conditions and page rollback as MyMore1.
	 */
	private class MyMore2 implements OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll2 && flag2 && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				listTool2.addFootView();
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					flagMore2 = true;
					pageFlag2 = page2;
					page2++;
					flag2 = false;
					RequestData2();
				}
			}
		}
	}

	// ########################################Viewpaper第三个页面######################################
	/**
	 * 请求网络数据
	 */
	private void RequestData3() {
		// Page 3 sends a different command and no cType; replies go through manager3 to handler3
		// and setListData3.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", utils.getCityId());// 站点id
			jo.put("userId", utils.getUserID());
			jo.put("pageIndex", page3);// 页码
			jo.put("pageSize", 10);// 条目数量
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_APP_GetUserCouponInfoList", jo);
		manager3.request(params, 0);
	}

	/**
	 * Page 3 reply handler: same three cases and rollback rules as handler1, applied to the page-3
	 * fields.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler3 = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			layoutLoad3.setVisibility(View.GONE);
			if (msg.what == -1) {
				CustomToast.showToastError1(context);
				if (isRefresh3) {
					isRefresh3 = false;
					isAll3 = isAllFlag3;
					page3 = pageFlag3;
					lv3.stopRefresh();
				} else if (flagMore3) {
					listTool3.removeFootView();
					page3 = pageFlag3;
					flagMore3 = false;
				} else {
					layoutFail3.setVisibility(View.VISIBLE);
					lv3.setVisibility(View.GONE);
				}
			} else if (msg.what == 0) {
				flagMore3 = false;
				String result = (String) msg.obj;
				if (isRefresh3) {
					lv3.stopRefresh();
					data3.clear();
					isRefresh3 = false;
					listTool3.removeFootView();
				}
				setListData3(result);
				adapter3.notifyDataSetChanged();
				lv3.setVisibility(View.VISIBLE);
			} else {
				CustomToast.showToastError2(context);
			}
			flag3 = true;
		}
	};

	/**
	 * 解析string加入到list中
	 * 
	 * @param jsonStr
	 */
	private void setListData3(String jsonStr) {
		// Same outer reply shape and paging rule as setListData1, with different row fields: id is
		// stored as CId, OrderId as Order, and CouponId, CommodityID, SN, Comp and state are kept
		// for the coupon actions.
		if (jsonStr != null && !jsonStr.equals("")) {
			int newDateSize = 0;
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				if (jsonMain.get("ServerInfo") != null) {
					if (!jsonMain.getString("ServerInfo").equals("null")) {
						JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
						JSONObject serverJson2 = new JSONObject(serverJson.getString("Result"));
						JSONArray serverJsonArray = new JSONArray(serverJson2.getString("Content"));
						for (int i = 0; i < serverJsonArray.length(); i++) {
							JSONObject json = serverJsonArray.optJSONObject(i);
							MallMainBean taskBean = new MallMainBean();
							taskBean.setCId(json.get("id").toString());
							taskBean.setTitle(json.get("Title").toString());
							taskBean.setCouponId(json.get("CouponId").toString());
							taskBean.setCommodityID(json.get("CommodityID").toString());
							taskBean.setDescription(json.get("Description").toString());
							taskBean.setComp(json.get("Comp").toString());
							taskBean.setSN(json.get("SN").toString());
							taskBean.setMoney(json.get("Money").toString());
							taskBean.setCreateTime(json.get("createtime").toString());
							taskBean.setSTime(json.get("STime").toString());
							taskBean.setState(json.get("state").toString());
							taskBean.setOrder(json.get("OrderId").toString());
							data3.add(taskBean);
							newDateSize++;
						}
					}
				}
				layoutFail3.setVisibility(View.GONE);
				if (newDateSize < 10) {
					isAll3 = true;
					listTool3.MyChangeFootView();
				}
			} catch (Exception e) {
				e.printStackTrace();
				isAll3 = true;
				listTool3.MyChangeFootView();
				CustomToast.showToastError2(context);
			}
		} else {
			isAll3 = true;
			listTool3.MyChangeFootView();
			CustomToast.showToastError2(context);
		}
	}

	// 第三页的adapter
	class MyAdapter3 extends BaseAdapter {

		@Override
		public int getCount() {
			return data3.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row per call, so colors and click listeners set below never need resetting for
			// reused rows.
			View view = inflater.inflate(R.layout.mall_mychange_item3, null);
			RelativeLayout mainRelay = (RelativeLayout) view.findViewById(R.id.main_relay);
			// Row height follows the screen width, through size().
			size(mainRelay);
			
			TextView moneyText1 = (TextView) view.findViewById(R.id.money_text1);
			TextView moneyText2 = (TextView) view.findViewById(R.id.money_text2);
			TextView titleText = (TextView) view.findViewById(R.id.title_text);
			TextView changeNumberText = (TextView) view.findViewById(R.id.changenumber_text);
			TextView changeNumberText2 = (TextView) view.findViewById(R.id.changenumber_text2);
			TextView addressText = (TextView) view.findViewById(R.id.address_text);
			TextView dateText = (TextView) view.findViewById(R.id.date_text);
			TextView dateText2 = (TextView) view.findViewById(R.id.date_text2);
			TextView evaluationText = (TextView) view.findViewById(R.id.evaluation_text);
			// 过期的 情况
			if (data3.get(position).getState().equals("已过期")) {
				// State decides the action label: "已过期" greys the row, "已评价" shows plain text,
				// "去消费" opens the verification dialog, and any other state shows "待评价" and opens
				// the evaluation screen. Only the last two branches attach a click listener.
				moneyText1.setTextColor(getResources().getColor(R.color.color_ccc));
				moneyText2.setTextColor(getResources().getColor(R.color.color_ccc));
				changeNumberText.setTextColor(getResources().getColor(R.color.color_ccc));
				changeNumberText2.setTextColor(getResources().getColor(R.color.color_ccc));
				addressText.setTextColor(getResources().getColor(R.color.color_ccc));
				dateText.setTextColor(getResources().getColor(R.color.color_ccc));
				dateText2.setTextColor(getResources().getColor(R.color.color_ccc));
				evaluationText.setTextColor(getResources().getColor(R.color.color_666));
				evaluationText.setText("已过期");
			} else if (data3.get(position).getState().equals("已评价")) {
				evaluationText.setTextColor(getResources().getColor(R.color.color_666));
				evaluationText.setText("已评价");
			} else if (data3.get(position).getState().equals("去消费")) {
				evaluationText.setText("去消费");
				evaluationText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						View view = inflater.inflate(R.layout.mall_dialog, null);

						TextView dialogTitleText = (TextView) view.findViewById(R.id.title_text);

						// A new verification dialog is built on each click and kept in
						// changeDialog so sncCodehandler can close it after a successful check.
						changeDialog = new Dialog(context, R.style.Theme_CustomDialog2);
						dialogTitleText.setText("消费使用验证");
						((TextView) view.findViewById(R.id.name_text1)).setText("您正在使用：");
						TextView nameText2 = (TextView) view.findViewById(R.id.name_text2);
						nameText2.setText(data3.get(position).getTitle());

						TextView SNCodeText2 = (TextView) view.findViewById(R.id.SNcode_text2);
						SNCodeText2.setText(data3.get(position).getSN());

						view.findViewById(R.id.address_text1).setVisibility(View.GONE);
						((TextView) view.findViewById(R.id.address_text2)).setText("兑换后，到本券提供商家处提供SN码，待商家确认后即可消费抵用!");

						// Reuses mall_dialog for verification: the SN row and the code entry row
						// are shown and the change button is hidden.
						view.findViewById(R.id.SNcode_relay).setVisibility(View.VISIBLE);
						view.findViewById(R.id.changecount_relay3).setVisibility(View.VISIBLE);
						final EditText changeEdit = (EditText) view.findViewById(R.id.change_edit);
						view.findViewById(R.id.change_btn).setVisibility(View.GONE);

						((TextView) view.findViewById(R.id.confirm)).setText("提交验证");
						view.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// A blank code only shows a toast; otherwise the trimmed code is
								// posted together with the row's CouponId and SN.
								if (!changeEdit.getText().toString().trim().equals("")) {
									// changeFlag is set before posting, since sncCodehandler reads
									// it to find the row to update.
									changeFlag = position;
									HttpParamsTool.Post(snCodeCreateParams(data3.get(position).getCouponId(), data3.get(position).getSN(), changeEdit.getText().toString().trim()), sncCodehandler, getApplicationContext());
								} else {
									CustomToast.showToast(context, "请输入商家确认码~");
								}
							}
						});
						changeDialog.setContentView(view);
						changeDialog.show();
					}
				});
			} else {
				// After a successful verification the row's state is "待评价", so a redraw lands here
				// and the label leads to the evaluation screen.
				evaluationText.setText("待评价");
				evaluationText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, MallEvaluationActivity.class);
						intent.putExtra("name", data3.get(position).getTitle());
						// Coupon evaluation sends CommodityID and the whole Order text, which
						// holds OrderId, with no colon splitting as on page 1.
						intent.putExtra("id", data3.get(position).getCommodityID());
						intent.putExtra("order", data3.get(position).getOrder());
						startActivity(intent);
					}
				});
			}
			titleText.setText(data3.get(position).getTitle());
			moneyText2.setText(data3.get(position).getMoney());
			changeNumberText2.setText(data3.get(position).getSN());
			addressText.setText("提供商：" + data3.get(position).getComp());
			dateText.setText(data3.get(position).getSTime());
			// Only the date part of createtime is shown, cut at the first space.
			dateText2.setText("兑换日期：" + data3.get(position).getCreateTime().split(" ")[0]);
			return view;
		}
	}

	/**
	 * Retry for page 3, with the same rules as MyOnClick1.
	 */
	private class MyOnClick3 implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_fail:
				if (flag3 && Tools.isNetworkConnected(context)) {
					flag3 = false;
					layoutFail3.setVisibility(View.GONE);
					layoutLoad3.setVisibility(View.VISIBLE);
					RequestData3();
				} else {
					if (!Tools.isNetworkConnected(context)) {
						CustomToast.showToastError1(context);
					}
				}
				break;
			}
		}
	}

	/**
	 * Pull-to-refresh for page 3; saves and resets the paging state the same way as MyRush1.
	 */
	private class MyRush3 implements IXListViewListener {
		@Override
		public void onRefresh() {
			if (flag3) {
				flag3 = false;
				isRefresh3 = true;
				pageFlag3 = page3;
				isAllFlag3 = isAll3;
				isAll3 = false;
				page3 = 1;
				onLoad();
				RequestData3();
			}
		}

		@Override
		public void onLoadMore() {
		}

		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv3.setRefreshTime(strtime);
		}
	}

	/**
	 * Load-more for page 3, with the same conditions and page rollback as MyMore1.
	 */
	private class MyMore3 implements OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll3 && flag3 && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				listTool3.addFootView();
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					flagMore3 = true;
					pageFlag3 = page3;
					page3++;
					flag3 = false;
					RequestData3();
				}
			}
		}
	}

	// ########################################Viewpaper第四个页面######################################
	/**
	 * 请求网络数据
	 */
	private void RequestData4() {
		// Gift list request; its keys differ from the other pages: siteID, userID and page instead
		// of siteId, userId and pageIndex.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());// 站点id
			if(utils.isLogin()){
				// A user id that is not a number is dropped, and the request goes out without
				// userID.
				try {
					jo.put("userID", Integer.parseInt(utils.getUserID()));
				} catch (Exception e) {

				}
			}
			jo.put("page", page4);// 页码
			jo.put("pageSize", 10);// 条目数量
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetGiftInfo", jo);
		manager4.request(params, 0);
	}

	/**
	 * Page 4 reply handler: same three cases and rollback rules as handler1, applied to the page-4
	 * fields.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler4 = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			layoutLoad4.setVisibility(View.GONE);
			if (msg.what == -1) {
				CustomToast.showToastError1(context);
				if (isRefresh4) {
					isRefresh4 = false;
					isAll4 = isAllFlag4;
					page4 = pageFlag4;
					lv4.stopRefresh();
				} else if (flagMore4) {
					listTool4.removeFootView();
					page4 = pageFlag4;
					flagMore4 = false;
				} else {
					layoutFail4.setVisibility(View.VISIBLE);
					lv4.setVisibility(View.GONE);
				}
			} else if (msg.what == 0) {
				flagMore4 = false;
				String result = (String) msg.obj;
				if (isRefresh4) {
					lv4.stopRefresh();
					data4.clear();
					isRefresh4 = false;
					listTool4.removeFootView();
				}
				setListData4(result);
				adapter4.notifyDataSetChanged();
				lv4.setVisibility(View.VISIBLE);
			} else {
				CustomToast.showToastError2(context);
			}
			flag4 = true;
		}
	};

	/**
	 * 解析string加入到list中
	 * 
	 * @param jsonStr
	 */
	private void setListData4(String jsonStr) {
		// Unlike pages 1 to 3, ServerInfo itself holds the row array as text, with no Result or
		// Content levels.
		if (jsonStr != null && !jsonStr.equals("")) {
			int newDateSize = 0;
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				if (jsonMain.get("ServerInfo") != null) {
					if (!jsonMain.getString("ServerInfo").equals("null")) {
						JSONArray serverJsonArray = new JSONArray(jsonMain.getString("ServerInfo"));
						for (int i = 0; i < serverJsonArray.length(); i++) {
							JSONObject json = serverJsonArray.optJSONObject(i);
							MallMainBean taskBean = new MallMainBean();
							taskBean.setId(json.get("Id").toString());
							taskBean.setTime(json.get("Time").toString());
							taskBean.setTitle(json.get("Title").toString());
							taskBean.setHoliday(json.get("Holiday").toString());
							taskBean.setImage(json.get("Image").toString());
							taskBean.setColor(json.get("Color").toString());
							taskBean.setStime(json.get("Stime").toString());
							taskBean.setEtime(json.get("Etime").toString());
							taskBean.setCoin(json.get("Coin").toString());
							taskBean.setIntegral(json.get("Integral").toString());
							taskBean.setVirtualID(json.get("VirtualID").toString());
							taskBean.setVirtualGiftID(json.get("VirtualGiftID").toString());
							taskBean.setVirtualNum(json.get("VirtualNum").toString());
							taskBean.setContent(json.get("Content").toString());
							taskBean.setLevel(json.get("Level").toString());
							// IsUser holds the claim status text that MyAdapter4 shows and that
							// the item click acts on.
							taskBean.setIsUser(json.get("IsUser").toString());
							data4.add(taskBean);
							newDateSize++;
						}
					}
				}
				layoutFail4.setVisibility(View.GONE);
				if (newDateSize < 10) {
					isAll4 = true;
					listTool4.MyChangeFootView();
				}
			} catch (Exception e) {
				e.printStackTrace();
				isAll4 = true;
				listTool4.MyChangeFootView();
				CustomToast.showToastError2(context);
			}
		} else {
			isAll4 = true;
			listTool4.MyChangeFootView();
			CustomToast.showToastError2(context);
		}
	}

	// 第四页的adapter
	
	class MyAdapter4 extends BaseAdapter {
		@Override
		public int getCount() {
			return data4.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are reused through convertView, so every view touched below is set in both
			// branches of each condition to clear what the previous row left.
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.mall_mychange_item4, null);
			}
			ImageView smallImage = (ImageView) view.findViewById(R.id.small_image);
			TextView titleText = (TextView) view.findViewById(R.id.title_text);
			TextView dateText = (TextView) view.findViewById(R.id.date_text);
			TextView infoText2 = (TextView) view.findViewById(R.id.info_text2);
			TextView dateText2 = (TextView) view.findViewById(R.id.date_text2);
			TextView evaluationText = (TextView) view.findViewById(R.id.evaluation_text);
			View zhanweiView = view.findViewById(R.id.zhanwei_view);
			// The spacer under a row is hidden only for the last row.
			if (position == data4.size() - 1) {
				zhanweiView.setVisibility(View.GONE);
			} else {
				zhanweiView.setVisibility(View.VISIBLE);
			}
			ImageLoaderTools.loadCommenImage(data4.get(position).getImage(), smallImage);
			titleText.setText(data4.get(position).getTitle());
			dateText.setText(data4.get(position).getLevel());
			infoText2.setText(data4.get(position).getContent());
			// Shows the claim window as the date parts of Stime and Etime joined by "至".
			dateText2.setText("有效领取时间：" + data4.get(position).getStime().split(" ")[0] + "至" + data4.get(position).getEtime().split(" ")[0]);
			evaluationText.setText(data4.get(position).getIsUser());
			// Only the "立即领取" status is shown in orange; every other status is color_666.
			if (data4.get(position).getIsUser().equals("立即领取")) {
				evaluationText.setTextColor(getResources().getColor(R.color.orange));
			} else {
				evaluationText.setTextColor(getResources().getColor(R.color.color_666));
			}
			return view;
		}
	}

	/**
	 * Retry for the gift page, with the same rules as MyOnClick1.
	 */
	private class MyOnClick4 implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_fail:
				if (flag4 && Tools.isNetworkConnected(context)) {
					flag4 = false;
					layoutFail4.setVisibility(View.GONE);
					layoutLoad4.setVisibility(View.VISIBLE);
					RequestData4();
				} else {
					if (!Tools.isNetworkConnected(context)) {
						CustomToast.showToastError1(context);
					}
				}
				break;
			}
		}
	}

	/**
	 * Pull-to-refresh for the gift page; saves and resets the paging state the same way as
	 * MyRush1.
	 */
	private class MyRush4 implements IXListViewListener {

		@Override
		public void onRefresh() {
			if (flag4) {
				flag4 = false;
				isRefresh4 = true;
				pageFlag4 = page4;
				isAllFlag4 = isAll4;
				isAll4 = false;
				page4 = 1;
				onLoad();
				RequestData4();
			}
		}

		@Override
		public void onLoadMore() {
		}

		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv4.setRefreshTime(strtime);
		}
	}

	/**
	 * Load-more for the gift page, with the same conditions and page rollback as MyMore1.
	 */
	public class MyMore4 implements OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll4 && flag4 && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				listTool4.addFootView();
				// Requests the next page only when scrolled to the last index; page4 is saved
				// first so handler4 can roll it back.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					flagMore4 = true;
					pageFlag4 = page4;
					page4++;
					flag4 = false;
					RequestData4();
				}
			}
		}
	}
}
