/*
 * Shows the detail screen for one store promotion. onCreate reads the promotion ID from the "ID"
 * intent extra and sends a request built from it and the city ID through SocketManager2, which was
 * given MyHandler. When MyHandler gets what 0, parserResult fills salesInfo and, when present,
 * salesGroup and salesYh, and setData then fills the views and starts a thread that hides the
 * loading layout after 500 ms. Codes -1 and -2 show a toast and the fail layout, and tapping that
 * layout sends the request again. MyClick handles taps on the screen, and several of its branches
 * read salesInfo, salesYh or salesGroup.
 */
package com.zalteno.ccoocity.ui.sales;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.entity.SalesGroup;
import com.zalteno.ccoocity.entity.SalesInfomationInfo;
import com.zalteno.ccoocity.entity.SalesYh;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.AppWebActivity2;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.group.GroupDetailActivity;
import com.zalteno.ccoocity.ui.group.LocationMapActivity;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesInformationActivity extends BaseActivity {

	/**
	 * Views prefixed yh belong to the coupon panel filled from salesYh, and views prefixed gr
	 * belong to the group panel filled from salesGroup.
	 */
	private ImageView back,more, edit, image_renzheng, yhImage, grImage;
	private TextView title, infoTitle, startTime, hit, textRenzheng, address,
			openTime, tel, moreAddress, yhTitle, yhAddre, yhTime, yhNum,
			grTitle, grNow, grOld, grZhe, grNum;
	private WebView webview;
	private RelativeLayout yhLayout, grLayout;
	private LinearLayout layoutLoad, layoutFail, layoutAddress, layoutTel;

	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Set in onDestroy so that MyHandler drops any message that arrives after the views are gone.
	 */
	private boolean isDes = false;

	/**
	 * Created as a field so it already exists when init passes it to SocketManager2. onDestroy
	 * sets it to null.
	 */
	private MyHandler handler = new MyHandler(this);
	private int cityId;
	/**
	 * Parsed from the "ID" extra. It is 0 when the extra is missing or is not a number.
	 */
	private int proId;

	private ShareDialogTool shareTool; // 分享编辑控制类
	private MyClick myClick;
	private SocketManager2 manager;

	/**
	 * Stays null until a what-0 reply has been parsed.
	 */
	private SalesInfomationInfo salesInfo;
	/**
	 * salesGroup and salesYh stay null when the reply's array is "[]", and setData then hides the
	 * matching panel.
	 */
	private SalesGroup salesGroup;
	private SalesYh salesYh;

	/**
	 * Sends message 100, which hides layoutLoad, half a second after setData. A Java Thread can be
	 * started only once, so setData may run at most once per activity instance.
	 */
	private Thread thread = new Thread() {
		public void run() {
			try {
				Thread.sleep(500);
				// Copies the field into a local, so a null set by onDestroy between the check and
				// the send cannot cause a NullPointerException.
				Handler h = handler;
				if (h != null) {
					h.sendEmptyMessage(100);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sales_information);
		init();
		set();
		// The reply to this request is handled under what 0 in MyHandler. MyHandler has no case
		// for -10, so messages with that code are ignored.
		manager.request(createParems(), 0);
		manager.request(TongjiTool.Times(SalesInformationActivity.this,
				4, TongjiTool.shopCuxiao, proId),
				-10);
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Drops pending messages, including the delayed 100. The null that follows makes the
			// thread skip its send.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		isDes = true;
		super.onDestroy();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.btn_back);
		more=(ImageView) findViewById(R.id.btn_more);
		edit = (ImageView) findViewById(R.id.btn_edit);
		image_renzheng = (ImageView) findViewById(R.id.image_renzheng);
		yhImage = (ImageView) findViewById(R.id.yh_imge);
		grImage = (ImageView) findViewById(R.id.gr_imge);
		title = (TextView) findViewById(R.id.tv_title);
		infoTitle = (TextView) findViewById(R.id.info_title);
		startTime = (TextView) findViewById(R.id.start_time);
		hit = (TextView) findViewById(R.id.hit);
		textRenzheng = (TextView) findViewById(R.id.text_renzheng);
		address = (TextView) findViewById(R.id.address);
		openTime = (TextView) findViewById(R.id.yingye_time);
		tel = (TextView) findViewById(R.id.tel);
		moreAddress = (TextView) findViewById(R.id.more_address);
		yhTitle = (TextView) findViewById(R.id.yh_title);
		yhAddre = (TextView) findViewById(R.id.yh_add);
		yhTime = (TextView) findViewById(R.id.yh_time);
		yhNum = (TextView) findViewById(R.id.yh_num);
		grTitle = (TextView) findViewById(R.id.gr_title);
		grNow = (TextView) findViewById(R.id.gr_now);
		grOld = (TextView) findViewById(R.id.gr_old);
		grZhe = (TextView) findViewById(R.id.gr_zhe);
		grNum = (TextView) findViewById(R.id.gr_num);
		webview = (WebView) findViewById(R.id.webview);
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		layoutAddress = (LinearLayout) findViewById(R.id.layout_address);
		layoutTel = (LinearLayout) findViewById(R.id.layout_tel);
		yhLayout = (RelativeLayout) findViewById(R.id.yh_layout);
		grLayout = (RelativeLayout) findViewById(R.id.gr_layout);
		// Sent as siteID together with proId in createParems.
		cityId = new PublicUtils(this).getCityId();
		try {
			Bundle extras = getIntent().getExtras();
			// A null extras bundle or a non-numeric value throws, and the catch turns either case
			// into 0.
			proId = Integer.parseInt(extras.getString("ID"));
		} catch (Exception e) {
			proId = 0;
		}

		myClick = new MyClick();
		// Replies from the manager reach MyHandler through the handler passed here.
		manager = new SocketManager2(handler);
		shareTool=new ShareDialogTool(SalesInformationActivity.this,
				SalesInformationActivity.this,247,proId);

		// Scripts are enabled before setData loads the promotion HTML.
		webview.getSettings().setJavaScriptEnabled(true);
	}

	private void set() { 
		edit.setVisibility(View.GONE);
		more.setVisibility(View.VISIBLE);
		title.setText("促销详情");
		back.setOnClickListener(myClick);
		more.setOnClickListener(myClick);
		layoutTel.setOnClickListener(myClick);
		layoutAddress.setOnClickListener(myClick);
		address.setOnClickListener(myClick);
		layoutFail.setOnClickListener(myClick);
		initImageTool();
	}

	private void setData() {
		// The text is built as "[category] name" so that the span below can colour the leading
		// tag.
		SpannableString spanString = new SpannableString("["
				+ salesInfo.getCategoryName() + "] " + salesInfo.getPromName());
		ForegroundColorSpan span = new ForegroundColorSpan(getResources()
				.getColor(R.color.sales_tag));
		// The span covers the fixed range 0 to 6. For example, "[ABCD] Sale" colours exactly
		// "[ABCD]". A longer category is cut off partway, and a shorter one colours part of the
		// name.
		spanString.setSpan(span, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Appends instead of replacing, so any text already in the view stays in front.
		infoTitle.append(spanString);
		startTime.setText(salesInfo.getStatTime());
		hit.setText(salesInfo.getHit());
		address.setText(salesInfo.getStoreName());
		openTime.setText(salesInfo.getOpenTime());
		tel.setText(salesInfo.getTel());
		moreAddress.setText(salesInfo.getAddr());

		// Values 0 and 1 both show the unverified text and icon, and 2 shows verified. Other
		// numbers leave the view unchanged, and a non-numeric value throws NumberFormatException.
		switch (Integer.parseInt(salesInfo.getIsState())) {
		case 0:
			textRenzheng.setText("此信息未认证");
			image_renzheng.setBackgroundResource(R.drawable.sales_rz_no);
			break;
		case 1:
			textRenzheng.setText("此信息未认证");
			image_renzheng.setBackgroundResource(R.drawable.sales_rz_no);
			break;
		case 2:
			textRenzheng.setText("已认证");
			image_renzheng.setBackgroundResource(R.drawable.ic_right_list_item);
			break;
		}

		// The promotion body is an HTML string loaded with no base URL.
		webview.loadDataWithBaseURL(null, salesInfo.getPromInfo(), "text/html",
				"utf-8", null);

		webview.getSettings().setBlockNetworkImage(false);
		webview.getSettings().setLoadWithOverviewMode(true);

		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollBarEnabled(true);

		if (salesGroup != null) {
			grTitle.setText(salesGroup.getTitle());
			grNow.setText(salesGroup.getCprice());
			grOld.setText(salesGroup.getOprice() + "元");
			// setFlags replaces all of the paint's flags with strike-through only, drawing a line
			// through the original price.
			grOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			grNum.setText("已售" + salesGroup.getSoldSum());
			// Shows the discount ratio worked out by getPri from the current and original prices.
			grZhe.setText(getPri(salesGroup.getCprice(), salesGroup.getOprice()));
			loader.displayImage(salesGroup.getImage(), grImage, options);
		} else {
			grLayout.setVisibility(View.GONE);
		}

		if (salesYh != null) {
			yhTitle.setText(salesYh.getCoupName());
			yhAddre.setText(salesYh.getStoreName());
			yhTime.setText("有效期：" + salesYh.getSaleBegin());
			yhNum.setText(salesYh.getSumDown() + "人领券");
			loader.displayImage(salesYh.getImage(), yhImage, options);
		} else {
			yhLayout.setVisibility(View.GONE);
		}

		yhLayout.setOnClickListener(myClick);
		grLayout.setOnClickListener(myClick);
		// Starting the thread here means the loading layout is hidden only after data has arrived.
		thread.start();
	}

	private void initImageTool() {
		loader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so it is initialised only on first use.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(this));
		}
		// Every failure, empty URI and in-progress state shows bg_loading. RGB_565 halves the
		// memory per pixel compared with ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.bg_loading)
				.showImageOnFail(R.drawable.bg_loading).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private String createParems() {
		JSONObject jo = new JSONObject();
		try {
			// Parameter.createnewsParam then wraps this object together with the server method
			// name.
			jo.put("promID", proId);
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetStorePromotionInfo", jo);
		return params;
	}

	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject jsObject = new JSONObject(result);
				// org.json getString throws when a key is absent, so a missing ServerInfo ends the
				// parse in the catch instead of failing this null check.
				if (jsObject.getString("ServerInfo") != null) {
					JSONObject jsAll = jsObject.getJSONObject("ServerInfo");
					if (jsAll.getString("Info") != null) {
						JSONArray jsSale = jsAll.getJSONArray("Info");
						// Only the first Info element is used. An empty array throws, and
						// salesInfo then stays null.
						JSONObject jsSales = jsSale.getJSONObject(0);
						String PromID = jsSales.getString("PromID");
						String CategoryName = jsSales.getString("CategoryName");
						String PromName = jsSales.getString("PromName");
						String PromInfo = jsSales.getString("PromInfo");
						String AddTime = jsSales.getString("AddTime");
						String StatTime = jsSales.getString("StatTime");
						String EndTime = jsSales.getString("EndTime");
						String Hit = jsSales.getString("Hit");
						String IsState = jsSales.getString("IsState");
						String StoreID = jsSales.getString("StoreID");
						String StoreName = jsSales.getString("StoreName");
						String OpenTime = jsSales.getString("OpenTime");
						String Tel = jsSales.getString("Tel");
						String Addr = jsSales.getString("Addr");
						String MapbarID = jsSales.getString("MapbarID");
						salesInfo = new SalesInfomationInfo(PromID,
								CategoryName, PromName, PromInfo, AddTime,
								StatTime, EndTime, Hit, IsState, StoreID,
								StoreName, OpenTime, Tel, Addr, MapbarID);
					}
					// Emptiness is tested by comparing the field's text with "[]". If this key is
					// absent, the exception also skips CouponsInfo.
					if (!jsAll.getString("GrouponInfo").equals("[]")) {
						JSONArray jsGroups = jsAll.getJSONArray("GrouponInfo");
						JSONObject jsGroup = jsGroups.getJSONObject(0);
						String GrouponID = jsGroup.getString("GrouponID");
						String Title = jsGroup.getString("Title");
						String Memo = jsGroup.getString("Memo");
						String Image = jsGroup.getString("Image");
						String Oprice = jsGroup.getString("Oprice");
						String Cprice = jsGroup.getString("Cprice");
						String SoldSum = jsGroup.getString("SoldSum");
						salesGroup = new SalesGroup(GrouponID, Title, Memo,
								Image, Oprice, Cprice, SoldSum);
					}
					if (!jsAll.getString("CouponsInfo").equals("[]")) {
						JSONArray jsYhs = jsAll.getJSONArray("CouponsInfo");
						JSONObject jsYh = jsYhs.getJSONObject(0);
						String CoupID = jsYh.getString("CoupID");
						String CoupName = jsYh.getString("CoupName");
						String CoupType = jsYh.getString("CoupType");
						String StoreName = jsYh.getString("StoreName");
						String SaleBegin = jsYh.getString("SaleBegin");
						String Saleday = jsYh.getString("Saleday");
						String SumDown = jsYh.getString("SumDown");
						String Image = jsYh.getString("Image");
						salesYh = new SalesYh(CoupID, CoupName, CoupType,
								StoreName, SaleBegin, Saleday, SumDown, Image);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Divides now by old and truncates the decimal digits, without rounding, into an "x.y折" label.
	 * For now 45 and old 60, z is 0.75, str is "0.75", nz is "75", and the result is "7.5折". For
	 * 36 and 60, str is "0.6", nz is "6", and the result is "6.0折". For 1 and 3, str is
	 * "0.3333333333333333" and the result is "3.3折".
	 */
	private String getPri(String now, String old) {
		Double o = Double.parseDouble(old);
		Double n = Double.parseDouble(now);
		double z = n / o;
		String str = z + "";
		String nz = "";
		// Takes the two digits after "0." when they exist, otherwise the single digit.
		if (str.length() >= 4) {
			nz = str.substring(2, 4);
		} else {
			nz = str.substring(2, str.length());
		}
		if (nz.length() == 1) {
			return nz.subSequence(0, 1) + ".0折";
		} else {
			return nz.subSequence(0, 1) + "." + nz.substring(1) + "折";
		}
	}

	/**
	 * Dispatches on view ID. Several branches read salesInfo, salesYh or salesGroup, which stay
	 * null until a reply is parsed or when the reply lacks them.
	 */
	private class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			// Swaps the fail layout back to the loading layout and resends the same request. The
			// reply then arrives under what 0 as before.
			case R.id.layout_fail:
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.VISIBLE);
				manager.request(createParems(), 0);
				break;
			case R.id.btn_more:
				if (salesInfo!=null) {
					// The share link combines the city host from PublicUtils with the promotion
					// ID.
					String urlss="http://"+new PublicUtils(SalesInformationActivity.this).getCityUrl()+"/store/shop/promotioninfo.aspx?id="+salesInfo.getPromID();
					shareTool.show(salesInfo.getPromName(), urlss, "",salesInfo.getPromName());
				}
				break;
			case R.id.layout_tel:
				Intent intent2 = new Intent();
				intent2.setAction(Intent.ACTION_DIAL);
				// Removes dashes and spaces before building the dial URI, so "0311-123 456"
				// becomes "tel:0311123456".
				String str = salesInfo.getTel().replace("-", "")
						.replace(" ", "");
				intent2.setData(Uri.parse("tel:" + str));
				startActivity(intent2);
				break;
			case R.id.layout_address:
				// An empty MapbarID means no coordinates, which produces a toast. Otherwise the
				// value is split on the comma, with the first part sent as LON and the second as
				// LAT, for example "114.5,38.0".
				if(salesInfo.getMapbarID().equals("")){
					Toast.makeText(SalesInformationActivity.this, "未设置坐标", Toast.LENGTH_SHORT).show();
				}else{
					Intent mapIntent = new Intent(SalesInformationActivity.this, LocationMapActivity.class);
					mapIntent.putExtra("CONTENT", salesInfo.getPromName());
					mapIntent.putExtra("ADDRESS", salesInfo.getAddr());
					String sendLon = salesInfo.getMapbarID().split(",")[0];
					String sendLat = salesInfo.getMapbarID().split(",")[1];
					mapIntent.putExtra("LON", sendLon);
					mapIntent.putExtra("LAT", sendLat);
					mapIntent.putExtra("TITLE", "商家地图");
					startActivity(mapIntent);
				}
			
				break;
			case R.id.address:
				Intent intent4 = new Intent(SalesInformationActivity.this,AppWebActivity2.class);  
	            String Url=Tools.getUrlApp(utils);
	            // Opens the store page in the in-app web screen, using the app base URL followed
	            // by the store ID.
	            intent4.putExtra("url",Url+"/store/shop/index.aspx?id=" + salesInfo.getStoreID());  
				intent4.putExtra("name", "商家详情"); 
	            startActivity(intent4);  
				break;
			case R.id.yh_layout:
				Intent intent = new Intent(SalesInformationActivity.this,AppWebActivity2.class);  
	            // Opens the coupon page by CoupID. The click is registered even when the panel is
	            // hidden, but a hidden view receives no taps.
	            intent.putExtra("url",Tools.getUrlApp(utils)+"/store/shop/couponsinfo.aspx?id=" + salesYh.getCoupID());  
				intent.putExtra("name", "优惠券"); 
	            startActivity(intent); 
				break;
			case R.id.gr_layout:
				Intent intent1 = new Intent(SalesInformationActivity.this,
						GroupDetailActivity.class);
				Bundle bundle = new Bundle();
				// GroupDetailActivity gets the group ID as an int, so a non-numeric ID throws
				// NumberFormatException. The other extras are sent as blanks or zero.
				bundle.putInt("GrouponID",
						Integer.parseInt(salesGroup.getGrouponID()));
				bundle.putString("url", "");
				bundle.putString("mLabel", "");
				bundle.putString("lat", "0");
				intent1.putExtras(bundle);
				startActivity(intent1);
				break;
			}
		}
	}

	/**
	 * Holds the activity through a WeakReference, so queued messages do not keep a finished
	 * activity alive.
	 */
	private static class MyHandler extends Handler {
		WeakReference<SalesInformationActivity> ref;

		public MyHandler(SalesInformationActivity theThis) {
			ref = new WeakReference<SalesInformationActivity>(theThis);
		}

		public void handleMessage(Message msg) {
			final SalesInformationActivity theThis = ref.get();
			// Drops the message if the activity has been collected or destroyed, so no view is
			// touched after onDestroy.
			if (theThis == null || theThis.isDes) {
				return;
			}
			switch (msg.what) {
			case 100:
				theThis.layoutLoad.setVisibility(View.GONE);
				break;
			case -1:
				Toast.makeText(theThis, "网络无法连接，请刷新试试~",
						Toast.LENGTH_SHORT).show();
				theThis.layoutLoad.setVisibility(View.GONE);
				theThis.layoutFail.setVisibility(View.VISIBLE);
				break;
			case -2:
				Toast.makeText(theThis, "网络连接异常，请稍后再试~",
						Toast.LENGTH_SHORT).show();
				theThis.layoutLoad.setVisibility(View.GONE);
				theThis.layoutFail.setVisibility(View.VISIBLE);
				break;
			case 0:
				// The reply string is parsed before setData, which reads salesInfo and so needs a
				// successful parse.
				String result = (String) msg.obj;
				theThis.parserResult(result);
				theThis.setData();
				theThis.layoutLoad.setVisibility(View.GONE);
				theThis.layoutFail.setVisibility(View.GONE);
				break;
			}
		}
	}
}
