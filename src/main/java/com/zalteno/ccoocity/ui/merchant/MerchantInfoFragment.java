/*
 * Shows one merchant's detail page. On view creation it reads the merchant id from the host
 * activity's intent and sends a PHSocket_GetStoreInfo request through SocketManager2; the JSON
 * reply comes back to MyHandler. The handler passes each new reply to setparJson, which parses it
 * with Gson into the shared entity field. inti then fills the header texts and section visibility,
 * and builds the offer rows in mlist and the image URLs in shoeptoho. Five instances of the inner
 * adapter, typed 1 to 5, read entity and mlist to draw the album grid, offers, products, reviews
 * and questions. Taps on header rows, list rows and the popup menu open other screens, passing
 * mer_id and fields of the first StoreInfo record.
 */
package com.zalteno.ccoocity.ui.merchant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.AppWebActivity2;
import com.zalteno.ccoocity.ui.BaseFragment;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.HouseInfoActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.BbsBankuaiInformationActivity;
import com.zalteno.ccoocity.ui.group.GrouplistActivity;
import com.zalteno.ccoocity.ui.group.LocationMapActivity;
import com.zalteno.ccoocity.ui.merchantinfo.JsonGroupDetaMerchant;
import com.zalteno.ccoocity.ui.sales.SalesListActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MyGridView1;
import com.zalteno.ccoocity.view.MysoclListview;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so one onClick switch on the view id handles every view
 * registered in setOnlistener; list rows use their own listeners.
 */
public class MerchantInfoFragment extends BaseFragment implements
		View.OnClickListener {
	private View view;
	/**
	 * Created when the field is initialised, so it already exists when setchushi hands it to
	 * SocketManager2; onDestroy empties its queue and sets it to null.
	 */
	private MyHandler handler = new MyHandler(this);
	/**
	 * Gate checked by MyHandler: it is set true in onCreate and false in onDestroy, so a reply
	 * that arrives after destruction is dropped.
	 */
	private boolean exit = true;
	/**
	 * Last reply string seen by MyHandler, so an identical reply is not parsed twice; the retry
	 * tap resets it to an empty string so the same reply is parsed again.
	 */
	private String resultFirst = "";
	/**
	 * Intent extra key under which the host activity passes the merchant id; also used as the
	 * extra key when the card section opens MymerchActivity.
	 */
	public static String ESFID = "mer_id";
	/**
	 * Read from the intent in setchushi and 0 when the extra is absent; sent as storeID in every
	 * request this class builds.
	 */
	private int mer_id;// 商家ID
	/**
	 * Site id from PublicUtils, sent as siteID in requests and stored with a collected merchant.
	 */
	private int cityId;

	private LinearLayout layout_city_hot01, layout_city_hot02,
			layout_city_hot03, layout_city_hot04;
	private LinearLayout lin_merchant_xiangce, lin_merchant_shangping,
			lin_wangyou_dianp,liner_merchant_wenjuan, liner_merchant_lianmenka;
	;
	private ImageView merchant_info_img, btn_map, btn_search;
	ShareDialogTool shareTool;
	private TextView tv_title, btn_info_shang_megsse, merchant_info_title,
			merchant_info_megsse, merchant_info_map, merchant_info_tel,
			merchant_info_text_pic, merchant_info_text_shangping,
			merchant_info_text_dianping, merchant_info_text_wenda,
			merchant_info_text_lianmeng;
	private MysoclListview merchant_info_list_youhui, merchant_info_list_shangping,
			merchant_info_list_dianping, merchant_info_list_wenda;
	private LinearLayout news_ll_fault_house, load_layout_house;
	private MyGridView1 merchant_info_grid_pic;
	private TextView tv_back;
	private LinearLayout merchant_info_liner_map, merchant_info_liner_tel,
			merchant_info_liner_pic, merchant_info_liner_shangping,
			merchant_info_liner_dianping, merchant_info_liner_wenda,
			merchant_info_liner_wenjuan, merchant_info_liner_lianmeng,
			merchant_info_liner_youhui;
	private SocketManager2 manager;
	private ScrollView scrollView_house;
	/**
	 * Offer rows for adapter type 2. Each map holds type, id and title, and a group buy row also
	 * holds Cprice and Oprice; inti appends to it.
	 */
	List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
	/**
	 * Image URLs starting with http, taken from the store's Images field; the photo viewer gets
	 * the whole list, and its first entry becomes the share image.
	 */
	private List<String> shoeptoho = new ArrayList<String>();
	/**
	 * Raw pieces of the Images field after splitting on the pipe character; shoeptoho keeps the
	 * usable ones.
	 */
	String[] arr = new String[] {};
	private PopupWindow popupWindow;
	private DisplayImageOptions options;
	private ImageLoader loader;
	/**
	 * Adapters numbered 1 to 5 by their constructor argument (album grid, offers, products,
	 * reviews, questions) and bound to their views in setAdatoter.
	 */
	private MyGridViewAdapter ViewAdapter01;
	private MyGridViewAdapter ViewAdapter02;
	private MyGridViewAdapter ViewAdapter03;
	private MyGridViewAdapter ViewAdapter04;
	private MyGridViewAdapter ViewAdapter05;

	/**
	 * Holds the fragment through a weak reference, so a queued message does not keep a destroyed
	 * fragment reachable. Message 0 carries the reply string; -1 and -2 each show a network error
	 * toast and swap the loading layout for the retry layout.
	 */
	private static class MyHandler extends Handler {
		WeakReference<MerchantInfoFragment> ref;

		public MyHandler(MerchantInfoFragment activity) {
			super();
			ref = new WeakReference<MerchantInfoFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MerchantInfoFragment activity = ref.get();
			if (activity != null && activity.exit) {
				switch (msg.what) {
				case 0:
					String result = (String) msg.obj;
					// Parsing is skipped when the reply equals the previous one, and resultFirst
					// is updated in both cases.
					if (!result.equals(activity.resultFirst)) {
						activity.setparJson(result);
					}
					activity.resultFirst = result;
					break;
				case -1:
					CustomToast.showToast(activity.getActivity(),
							"网络无法连接，请刷新试试~", 1000);
					// Hides the spinner and shows the retry layout; a tap on that layout sends the
					// request again from onClick.
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					break;
				case -2:
					CustomToast.showToast(activity.getActivity(),
							"网络连接异常，请稍后再试~", 1000);
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					break;

				}
			}

		}
	};

	@Override
	public void onDestroy() {
		// Removing callbacks with a null token drops every pending message and runnable, so no
		// queued reply reaches the fragment after this point.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
		// Releases the bitmaps held in the image loader's memory cache; the disk cache stays.
		loader.clearMemoryCache();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The image loader is a process-wide singleton. If it is not yet initialised,
		// CcooApp.initImageLoader runs before any display call in this fragment.
		loader = ImageLoader.getInstance();
		exit = true;
		if (!loader.isInited()) {
			CcooApp.initImageLoader(getActivity());
		}
		// Display options shared by every image on this page: images are cached in memory and on
		// disk and decoded as RGB_565, which uses two bytes per pixel instead of four and has no
		// alpha channel.
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();
		
		shareTool = new ShareDialogTool(getActivity(), getActivity(), 247, mer_id);
		collDao = new CollectBrowseDao(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.merchant_mian_shangjia, container, false);
		// Order matters. setInit finds the views the later steps use, and setchushi reads mer_id
		// and builds the adapters and the socket manager. Only after those can the adapters be
		// bound, the listeners set and the first request sent.
		setInit();
		setchushi();
		setAdatoter();
		setOnlistener();
		setPost();
		// Sends a statistics request built by TongjiTool with the merchant id. It is passed with
		// -10 instead of the 0 used for the page data, and MyHandler has no case for -10.
		manager.request(TongjiTool.Times(getActivity(), 4, TongjiTool.shopInfo,
				mer_id), -10);
		return view;
	}

	/**
	 * Looks up every view of the inflated layout into fields; it must run before any method that
	 * touches those fields.
	 */
	private void setInit() {
		scrollView_house = (ScrollView) view
				.findViewById(R.id.scrollView_house);

		tv_back = (TextView) view.findViewById(R.id.tv_back);
		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		// Swaps the map button's image for the popup icon; onClick uses this button to open the
		// share and collect menu.
		btn_map.setBackgroundResource(R.drawable.pointpop_select);
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		btn_search.setVisibility(View.GONE);
		tv_title.setText("商家详情");

		btn_info_shang_megsse = (TextView) view
				.findViewById(R.id.btn_info_shang_megsse);
		merchant_info_img = (ImageView) view.findViewById(R.id.merchant_info_img);
		merchant_info_title = (TextView) view
				.findViewById(R.id.merchant_info_title);
		merchant_info_megsse = (TextView) view
				.findViewById(R.id.merchant_info_megsse);

		merchant_info_liner_map = (LinearLayout) view
				.findViewById(R.id.merchant_info_liner_map);
		merchant_info_map = (TextView) view.findViewById(R.id.merchant_info_map);
		merchant_info_liner_tel = (LinearLayout) view
				.findViewById(R.id.merchant_info_liner_tel);
		lin_wangyou_dianp=(LinearLayout) view.findViewById(R.id.lin_wangyou_dianp);
		merchant_info_tel = (TextView) view.findViewById(R.id.merchant_info_tel);

		merchant_info_text_pic = (TextView) view
				.findViewById(R.id.merchant_info_text_pic);
		merchant_info_liner_pic = (LinearLayout) view
				.findViewById(R.id.merchant_info_liner_pic);
		lin_merchant_xiangce = (LinearLayout) view
				.findViewById(R.id.lin_merchant_xiangce);
		merchant_info_grid_pic = (MyGridView1) view
				.findViewById(R.id.merchant_info_grid_pic);

		merchant_info_liner_youhui=(LinearLayout) view.findViewById(R.id.merchant_info_liner_youhui);
		merchant_info_list_youhui = (MysoclListview) view
				.findViewById(R.id.merchant_info_list_youhui);

		merchant_info_text_shangping = (TextView) view
				.findViewById(R.id.merchant_info_text_shangping);
		merchant_info_liner_shangping = (LinearLayout) view
				.findViewById(R.id.merchant_info_liner_shangping);
		lin_merchant_shangping = (LinearLayout) view
				.findViewById(R.id.lin_merchant_shangping);
		merchant_info_list_shangping = (MysoclListview) view
				.findViewById(R.id.merchant_info_list_shangping);

		merchant_info_text_dianping = (TextView) view
				.findViewById(R.id.merchant_info_text_dianping);
		merchant_info_liner_dianping = (LinearLayout) view
				.findViewById(R.id.merchant_info_liner_dianping);
		merchant_info_list_dianping = (MysoclListview) view
				.findViewById(R.id.merchant_info_list_dianping);

		merchant_info_text_wenda = (TextView) view
				.findViewById(R.id.merchant_info_text_wenda);
		merchant_info_liner_wenda = (LinearLayout) view
				.findViewById(R.id.merchant_info_liner_wenda);
		merchant_info_list_wenda = (MysoclListview) view
				.findViewById(R.id.merchant_info_list_wenda);

		merchant_info_liner_wenjuan = (LinearLayout) view
				.findViewById(R.id.merchant_info_liner_wenjuan);
		liner_merchant_wenjuan = (LinearLayout) view
				.findViewById(R.id.liner_merchant_wenjuan);

		merchant_info_liner_lianmeng = (LinearLayout) view
				.findViewById(R.id.merchant_info_liner_lianmeng);
		liner_merchant_lianmenka = (LinearLayout) view
				.findViewById(R.id.liner_merchant_lianmenka);
		merchant_info_text_lianmeng = (TextView) view
				.findViewById(R.id.merchant_info_text_lianmeng);
		layout_city_hot01 = (LinearLayout) view
				.findViewById(R.id.layout_city_hot01);
		layout_city_hot02 = (LinearLayout) view
				.findViewById(R.id.layout_city_hot02);
		layout_city_hot03 = (LinearLayout) view
				.findViewById(R.id.layout_city_hot03);
		layout_city_hot04 = (LinearLayout) view
				.findViewById(R.id.layout_city_hot04);

		load_layout_house = (LinearLayout) view
				.findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) view
				.findViewById(R.id.news_ll_fault_house);
	
	}

	/**
	 * getIntExtra returns 0 when the merchant id extra is missing, and that 0 is then sent to the
	 * server as storeID.
	 */
	private void setchushi() {
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			mer_id = intent.getIntExtra(ESFID, 0);// 商户ID

		}
		// Each adapter gets a type code that selects its count source, its row layout and the
		// target of a row tap.
		ViewAdapter01 = new MyGridViewAdapter(1);
		ViewAdapter02 = new MyGridViewAdapter(2);
		ViewAdapter03 = new MyGridViewAdapter(3);
		ViewAdapter04 = new MyGridViewAdapter(4);
		ViewAdapter05 = new MyGridViewAdapter(5);

		cityId = new PublicUtils(getActivity()).getCityId();
		// The manager is given the handler while the handler is still non-null; onDestroy nulls it
		// later.
		manager = new SocketManager2(handler);

	}

	private void setAdatoter() {
		merchant_info_grid_pic.setAdapter(ViewAdapter01);
		merchant_info_list_youhui.setAdapter(ViewAdapter02);
		merchant_info_list_shangping.setAdapter(ViewAdapter03);
		merchant_info_list_dianping.setAdapter(ViewAdapter04);
		merchant_info_list_wenda.setAdapter(ViewAdapter05);

	}

	/**
	 * Besides the header and section views, both loading layouts are registered. A tap on the
	 * loading layout matches no case in onClick and does nothing, while the retry layout reloads.
	 */
	private void setOnlistener() {

		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		merchant_info_img.setOnClickListener(this);
		btn_info_shang_megsse.setOnClickListener(this);
		merchant_info_liner_map.setOnClickListener(this);
		merchant_info_liner_tel.setOnClickListener(this);
		merchant_info_liner_pic.setOnClickListener(this);
		merchant_info_liner_shangping.setOnClickListener(this);
		merchant_info_liner_dianping.setOnClickListener(this);
		merchant_info_liner_wenda.setOnClickListener(this);
		merchant_info_liner_wenjuan.setOnClickListener(this);
		merchant_info_liner_lianmeng.setOnClickListener(this);
		layout_city_hot01.setOnClickListener(this);
		layout_city_hot02.setOnClickListener(this);
		layout_city_hot03.setOnClickListener(this);
		layout_city_hot04.setOnClickListener(this);

		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);

	}

	/**
	 * Requests the merchant data; the reply arrives as message 0 on MyHandler.
	 */
	private void setPost() {

		manager.request(creatParams(), 0);

	}

	
	/**
	 * Database access for the collect toggle in showMore, keyed by the store id as a string.
	 */
	private CollectBrowseDao collDao;
	/**
	 * Parsed reply, null until the first successful Gson parse. Most click handlers read its first
	 * store record through getServerInfo().getStoreInfo().get(0).
	 */
	JsonGroupDetaMerchant entity = null;
	/**
	 * Builds a popup anchored under btn_map with a share item and a collect toggle, and hides the
	 * layout's third item. onClick calls this only once entity is set, because the collect label
	 * reads the store id straight away.
	 */
	private void showMore() {
		
		View username = LayoutInflater.from(getActivity()).inflate(R.layout.phone_top_more,
				null);
		LinearLayout one = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_message);	//分享
		one.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						popupWindow.dismiss();
						if (entity != null) {
							
							String sharetitle = entity
									.getServerInfo().getStoreInfo().get(0)
									.getStoreName();
							// Share link made of the city host from PublicUtils, the store page
							// path and the store id.
							String shareurl = "http://"
									+ new PublicUtils(getActivity()
											.getApplicationContext())
											.getCityUrl()
									+ "/store/shop/index.aspx?id=" + entity
											.getServerInfo().getStoreInfo()
											.get(0).getStoreId();
							String shareimgurl = "";
							// The share image is the first album URL, or an empty string when the
							// store had no http images.
							if (shoeptoho.size() > 0) {
								shareimgurl = shoeptoho.get(0);
								
							}
							String sharecon = entity
									.getServerInfo().getStoreInfo().get(0).getMemo();
							
							shareTool.show(sharetitle, shareurl, shareimgurl, sharecon);
						} else {

							CustomToast.showToast(getActivity(), "数据尚未加载完成，请稍等或者点击重新加载", 1000);

						}
					}
				});
		
		LinearLayout two = (LinearLayout) username	//收藏
				.findViewById(R.id.bbsinformation_more_guanzhu);
		TextView textCollec=(TextView) two.findViewById(R.id.text_more_guanzhu);
		// The label offers the opposite of the current state: add when the store id is not stored
		// yet, remove when it is.
		if(!collDao.storeCollBool(entity.getServerInfo().getStoreInfo().get(0).getStoreId()+"")){
			textCollec.setText("我要收藏");
		}else{
			textCollec.setText("取消收藏");
		}
		two.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks the database again at tap time. It then either stores the first store
				// record under the current city id or deletes it by store id, and dismisses the
				// popup in both cases.
				if(!collDao.storeCollBool(entity.getServerInfo().getStoreInfo().get(0).getStoreId()+"")){
					collDao.storeInsert(cityId+"", entity.getServerInfo().getStoreInfo().get(0));
					CustomToast.showToast(getActivity(), "收藏成功", 1000);
				}else{
					collDao.storeDelOne(entity.getServerInfo().getStoreInfo().get(0).getStoreId()+"");
					CustomToast.showToast(getActivity(), "取消成功", 1000);
				}
				popupWindow.dismiss();
				

			}
		});

		username.findViewById(R.id.bbsinformation_more_share).setVisibility(View.GONE);
		popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// Sets a background drawable so that, with outside touch enabled, a tap outside the popup
		// dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			public void onDismiss() {
			}
		});
		// A new popup is created on every call; it is shown below btn_map with no offset.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(btn_map, 0, 0);
		} else {
			popupWindow.dismiss();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry: shows the spinner again and clears resultFirst, so the handler parses the next
		// reply even if it equals the last one.
		case R.id.news_ll_fault_house:
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			resultFirst = "";
			manager.request(creatParams(), 0);
			break;
		case R.id.tv_back:
			getActivity().finish();
			break;
		case R.id.btn_map:
			if (entity != null) {
				showMore();
			} else {
				CustomToast.showToast(getActivity(), "数据加载中,请稍后", 1000);
			}
			break;
		case R.id.merchant_info_img:
			Intent intent = new Intent(getActivity(),
					com.zalteno.ccoocity.ui.BbsPhotoShowActivity.class);
			// Passes the list as Serializable, so the viewer gets every http image URL collected
			// in inti; the list is empty before data arrives.
			intent.putExtra("list", (Serializable) shoeptoho);
			intent.putExtra("title", "商家相册");
			startActivity(intent);
			break;
		case R.id.btn_info_shang_megsse:
			// Opens the full description screen only when MemoAll is non-empty; otherwise it shows
			// a short toast.
			if (Utils.isNullOrEmpty(entity.getServerInfo().getStoreInfo()
					.get(0).getMemoAll())) {
				Toast.makeText(getActivity(), "无更多详情", Toast.LENGTH_SHORT).show();

			} else {
				Intent intentmegsse = new Intent(getActivity(),
						MyMentcenterInfo.class);

				intentmegsse.putExtra(
						"MemoAll",
						entity.getServerInfo().getStoreInfo()
								.get(0).getMemoAll());
				intentmegsse.putExtra("title", entity
						.getServerInfo().getStoreInfo().get(0)
						.getStoreName());

				startActivity(intentmegsse);

			}
			break;
		// MapbarID holds longitude and latitude separated by a comma, and it needs at least two
		// parts. For example, "120.1,30.2" sends LON "120.1" and LAT "30.2", while a value without
		// a comma shows the no-coordinates toast.
		case R.id.merchant_info_liner_map:
			// 地图
			if (!Utils.isNullOrEmpty(entity	.getServerInfo().getStoreInfo().get(0)
					.getMapbarID()) && entity.getServerInfo().getStoreInfo().get(0)
					.getMapbarID().split(",").length > 1) {
				Intent intentmap = new Intent(getActivity(),
						LocationMapActivity.class);

				intentmap.putExtra("CONTENT", entity.getServerInfo()
						.getStoreInfo().get(0).getStoreName());
				intentmap.putExtra("ADDRESS", entity.getServerInfo()
						.getStoreInfo().get(0).getAddress());

				String sendLon = entity.getServerInfo()
						.getStoreInfo().get(0).getMapbarID()
						.split(",")[0];
				String sendLat = entity.getServerInfo()
						.getStoreInfo().get(0).getMapbarID()
						.split(",")[1];

				intentmap.putExtra("LON", sendLon);
				intentmap.putExtra("LAT", sendLat);
				intentmap.putExtra("TITLE", "地图位置");

				startActivity(intentmap);
			} else {
				Toast.makeText(getActivity(), "未设置坐标", Toast.LENGTH_SHORT).show();
			}

			break;
		// Both tests check for an empty number. A non-empty number is opened with ACTION_DIAL and
		// a tel: URI, which shows it in the dialer without placing the call.
		case R.id.merchant_info_liner_tel:
			// 电话

			if ("".equals(entity
					.getServerInfo().getStoreInfo().get(0).getTel())
					|| entity.getServerInfo().getStoreInfo()
							.get(0).getTel().length() == 0) {

				Toast.makeText(getActivity(), "无号码", Toast.LENGTH_SHORT).show();
			} else {
				Uri uri = Uri.parse("tel:"
						+ entity.getServerInfo().getStoreInfo()
								.get(0).getTel());
				Intent intentTel = new Intent(Intent.ACTION_DIAL, uri);
				getActivity().startActivity(intentTel);

			}
			break;
		case R.id.merchant_info_liner_pic:
			Intent intentpic = new Intent(getActivity(),
					MerchantPicSActivity.class);

			// The album, review and question screens receive the merchant id under
			// HouseInfoActivity.XLPID; MymerchActivity receives it under storeID or ESFID instead.
			intentpic.putExtra(HouseInfoActivity.XLPID, mer_id);
			intentpic.putExtra("shangName", entity
					.getServerInfo().getStoreInfo().get(0)
					.getStoreName());
			startActivity(intentpic);
			break;
		case R.id.merchant_info_liner_shangping:
			Intent intentshang = new Intent(getActivity(), MymerchActivity.class);
			intentshang.putExtra("what", MymerchActivity.SHANGPING);
			intentshang.putExtra("storeID", mer_id);
			startActivity(intentshang);
			break;
		case R.id.merchant_info_liner_dianping:
			Intent intentdian = new Intent(getActivity(),
					MerchantDianpingActivity.class);
			intentdian.putExtra(HouseInfoActivity.XLPID, mer_id);
			intentdian.putExtra("shangName", entity
					.getServerInfo().getStoreInfo().get(0)
					.getStoreName());
			startActivity(intentdian);
			break;
		case R.id.merchant_info_liner_wenda:
			Intent intentwenda = new Intent(getActivity(),
					MerchantOnlinActivity01.class);
			intentwenda.putExtra(HouseInfoActivity.XLPID, mer_id);
			intentwenda.putExtra("Power", entity.getServerInfo()
					.getStoreInfo().get(0).getPower());

			intentwenda.putExtra("shangName", entity
					.getServerInfo().getStoreInfo().get(0)
					.getStoreName());
			startActivity(intentwenda);
			break;
		case R.id.merchant_info_liner_wenjuan:
			// Builds the survey page URL from the app base URL and the merchant id, then opens it
			// in AppWebActivity2.
			String Url = Tools.getUrlApp(new PublicUtils(getActivity()));
			Intent intentwenjuan = new Intent(getActivity()
					.getApplicationContext(), AppWebActivity2.class);
			intentwenjuan.putExtra("url", Url
					+ "/store/shop/surveylist.aspx?id=" + mer_id);
			intentwenjuan.putExtra("name", "问卷调查");
			startActivity(intentwenjuan);
			break;
		case R.id.merchant_info_liner_lianmeng:
			Intent intentlianmeng = new Intent(getActivity(), MymerchActivity.class);
			intentlianmeng.putExtra("what", MymerchActivity.LIANMENKA);
			intentlianmeng.putExtra(ESFID, mer_id);
			intentlianmeng.putExtra("shangName", entity
					.getServerInfo().getStoreInfo().get(0)
					.getStoreName());
			startActivity(intentlianmeng);
			break;
		case R.id.layout_city_hot01:
			// The forum entry works only when the module string contains the digit 4. BoardID goes
			// through Integer.parseInt, so it has to be numeric text.
			if (Isguanbi.contains("4")) {
				Intent intent1 = new Intent(getActivity(), BbsBankuaiInformationActivity.class);
				intent1.putExtra("ID", Integer.parseInt(BoardID));
				startActivity(intent1);
			} else {
				Toast.makeText(getActivity(), "商家未开通论坛", Toast.LENGTH_LONG).show();

			}
			break;
		case R.id.layout_city_hot02:
			// Calls UserPic.deleteShortCut with the store name and id, then creatShortCut with the
			// same name and id and the menu_find icon.
			UserPic.deleteShortCut(getActivity(),
					entity.getServerInfo().getStoreInfo().get(0)
							.getStoreName(), mer_id);

			UserPic.creatShortCut(getActivity(),
					entity.getServerInfo().getStoreInfo().get(0)
							.getStoreName(), R.drawable.menu_find, mer_id);
			Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
			break;
		case R.id.layout_city_hot03:
			Intent intent03 = new Intent(getActivity(),
					MerchantDianQuesActivity.class);
			intent03.putExtra(HouseInfoActivity.XLPID, mer_id);
			intent03.putExtra("shangName", entity
					.getServerInfo().getStoreInfo().get(0)
					.getStoreName());
			// The review and question forms are started for a result, both with request code 1001.
			startActivityForResult(intent03, 1001);
			break;
			
		case R.id.layout_city_hot04:
			Intent intent04 = new Intent(getActivity(),
					MerchantQuestionActivity.class);
			intent04.putExtra(HouseInfoActivity.XLPID, mer_id);

			intent04.putExtra("shangName", entity
					.getServerInfo().getStoreInfo().get(0)
					.getStoreName());
			startActivityForResult(intent04, 1001);
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the request string for PHSocket_GetStoreInfo from siteID and storeID. A JSONException
	 * is only printed, and the string is then built from whatever keys were already added.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();

		try {
			jo.put("siteID", cityId);
			jo.put("storeID", mer_id);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = com.zalteno.ccoocity.parser.Parameter.createnewsParam(
				"PHSocket_GetStoreInfo", jo);
		return params;
	}

	// json解析
	private void setparJson(String strjson) {
		// A null or empty reply shows the retry layout and a failure toast, and leaves entity
		// untouched.
		if (strjson == null || "".equals(strjson)) {

			load_layout_house.setVisibility(View.GONE);
			news_ll_fault_house.setVisibility(View.VISIBLE);

			Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
		} else {

			try {
				Gson gson = new Gson();
				// A parse exception is swallowed and leaves entity at its previous value, which is
				// null on the first load.
				entity = gson.fromJson(strjson,
						JsonGroupDetaMerchant.class);

			} catch (Exception e) {

			}

			// Only a message code of 1000 counts as success. Any other code, or a null entity,
			// shows the retry layout and a toast.
			if (entity != null && entity.getMessageList().getCode() == 1000) {

				inti(entity);
			} else {
				load_layout_house.setVisibility(View.GONE);
				news_ll_fault_house.setVisibility(View.VISIBLE);

				Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * The store's OpenModule string. inti and onClick test it with contains for single digits, and
	 * each digit turns on one section.
	 */
	String Isguanbi = "";
	/**
	 * Forum board id from the store record; it is parsed to an int when the forum entry is tapped.
	 */
	private String BoardID = "";

	/**
	 * Fills the page from the first store record and the ServerInfo sections. The module digits
	 * decide visibility: 4 with a board id shows the forum entry; a missing 3, 7 or 8 hides the
	 * review, product or survey block; and 2, 1 and 5 allow the group buy, coupon and promotion
	 * rows. Because contains tests characters, an OpenModule of "12" enables both 1 and 2.
	 */
	private void inti(JsonGroupDetaMerchant entity) {
		Isguanbi = entity.getServerInfo().getStoreInfo().get(0)
				.getOpenModule();
		BoardID = entity.getServerInfo().getStoreInfo().get(0).getBoardID();
		if (Isguanbi.contains("4") && !Utils.isNullOrEmpty(BoardID)) {
			layout_city_hot01.setVisibility(View.VISIBLE);
		} else {
			layout_city_hot01.setVisibility(View.GONE);
		}
		if (!Isguanbi.contains("3")) {
			lin_wangyou_dianp.setVisibility(View.GONE);
		}
		if (!Isguanbi.contains("7")) {
			lin_merchant_shangping.setVisibility(View.GONE);
		}
		if (!Isguanbi.contains("8")) {
			liner_merchant_wenjuan.setVisibility(View.GONE);
		}

		// Shows the first non-empty piece as the header image. For "|a.jpg|b.jpg" the split gives
		// "", "a.jpg" and "b.jpg", and a.jpg is displayed; leading empty pieces survive a split,
		// trailing ones do not.
		String[] img = entity.getServerInfo().getStoreInfo().get(0)
				.getImages().split("\\|");
		for (int i = 0; i < img.length; i++) {
			if (img[i].length() > 0) {
				loader.displayImage(img[i], merchant_info_img, options);
				break;
			}
		}

		merchant_info_title.setText(entity.getServerInfo().getStoreInfo()
				.get(0).getStoreName());
		merchant_info_megsse.setText(entity.getServerInfo().getStoreInfo()
				.get(0).getMemo());
		merchant_info_map.setText(entity.getServerInfo().getStoreInfo().get(0)
				.getAddress());
		merchant_info_tel
				.setText(entity.getServerInfo().getStoreInfo().get(0).getTel());

		// Section titles show the counts reported by the reply; the rows below come from the sizes
		// of the lists.
		merchant_info_text_pic.setText("商家相册("
				+ entity.getServerInfo().getPhotoInfo().getCount() + ")");
		merchant_info_text_shangping.setText("商品展示("
				+ entity.getServerInfo().getProductInfo().getCount() + ")");
		merchant_info_text_dianping.setText("网友点评("
				+ entity.getServerInfo().getPostInfo().getCount() + ")");
		merchant_info_text_wenda.setText("网友问答("
				+ entity.getServerInfo().getAskOnlineInfo().getCount() + ")");
		merchant_info_text_lianmeng.setText(entity.getServerInfo().getStoreInfo().get(0).getStoreCard());
	
		
		

		if (entity != null
				&& entity.getServerInfo().getGrouponInfo().getGrouponList() != null
				&& entity.getServerInfo().getGrouponInfo().getGrouponList()
						.size() != 0 && Isguanbi.contains("2")) {
			// Only the first group buy becomes a row, tagged type 1 with both prices. The coupon
			// and promotion blocks below add type 2 and type 3 rows the same way, so each call
			// adds at most three rows, in the order group buy, coupon, promotion.
			Map<String, String> mmap = new HashMap<String, String>();
			mmap.put("type", "1");
			mmap.put("id", ""
					+ entity.getServerInfo().getGrouponInfo().getGrouponList()
							.get(0).getGrouponID());
			mmap.put("title", entity.getServerInfo().getGrouponInfo()
					.getGrouponList().get(0).getTitle());

			mmap.put("Cprice", entity.getServerInfo().getGrouponInfo()
					.getGrouponList().get(0).getCprice());
			mmap.put("Oprice", entity.getServerInfo().getGrouponInfo()
					.getGrouponList().get(0).getOprice());
			mlist.add(mmap);
		}

		if (entity != null
				&& entity.getServerInfo().getCouponsInfo().getCouponsList() != null
				&& entity.getServerInfo().getCouponsInfo().getCouponsList()
						.size() != 0 && Isguanbi.contains("1")) {
			Map<String, String> mmap = new HashMap<String, String>();
			mmap.put("type", "2");
			mmap.put("id", ""
					+ entity.getServerInfo().getCouponsInfo().getCouponsList()
							.get(0).getCoupID());
			mmap.put("title", entity.getServerInfo().getCouponsInfo()
					.getCouponsList().get(0).getCoupName());
			mlist.add(mmap);
		}

		if (entity != null
				&& entity.getServerInfo().getPromotionInfo().getPromotionList() != null
				&& entity.getServerInfo().getPromotionInfo()
						.getPromotionList().size() != 0 && Isguanbi.contains("5")) {
			Map<String, String> mmap = new HashMap<String, String>();
			mmap.put("type", "3");
			mmap.put("id", ""
					+ entity.getServerInfo().getPromotionInfo()
							.getPromotionList().get(0).getPromID());
			mmap.put("title", entity.getServerInfo().getPromotionInfo()
					.getPromotionList().get(0).getPromName());
			mlist.add(mmap);
		}

		// The offers block is shown only when mlist holds at least one row.
		if (mlist.size() > 0) {
			merchant_info_liner_youhui.setVisibility(View.VISIBLE);
		} else {
			merchant_info_liner_youhui.setVisibility(View.GONE);
		}
		// The album and product blocks follow their counts, and a count of 0 hides the block.
		if (entity.getServerInfo().getPhotoInfo().getCount() == 0) {
			lin_merchant_xiangce.setVisibility(View.GONE);
		} else {
			lin_merchant_xiangce.setVisibility(View.VISIBLE);
		}

		if (entity.getServerInfo().getProductInfo().getCount() == 0) {
			lin_merchant_shangping.setVisibility(View.GONE);
		} else {
			lin_merchant_shangping.setVisibility(View.VISIBLE);
		}

		// An empty StoreCard hides the card block; a non-empty one leaves the block as the layout
		// defines it.
		if (entity
				.getServerInfo().getStoreInfo().get(0)
				.getStoreCard().length() == 0) {
			liner_merchant_lianmenka.setVisibility(View.GONE);
		}
		

		// Keeps only non-empty pieces that start with http, so other entries reach neither the
		// viewer nor the share image.
		if (entity.getServerInfo().getStoreInfo().get(0).getImages().length() > 0) {
			arr = entity.getServerInfo().getStoreInfo().get(0)
					.getImages().split("\\|");
			for (int i = 0; i < arr.length; i++) {
				if (arr[i].length() > 0 && arr[i].startsWith("http")) {
					shoeptoho.add(arr[i]);
				}
			}
		}

		// All five adapters refresh, because their counts read entity and mlist, which have just
		// changed.
		ViewAdapter01.notifyDataSetChanged();
		ViewAdapter02.notifyDataSetChanged();
		ViewAdapter03.notifyDataSetChanged();
		ViewAdapter04.notifyDataSetChanged();
		ViewAdapter05.notifyDataSetChanged();
		
		
		// The timer task first runs after 10 ms and then every 100 ms on a timer thread. Each run
		// posts to the scroll view's UI thread, where the page scrolls to the top, the loading
		// layout is hidden and the timer is cancelled.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				scrollView_house.post(new Runnable() {
					@Override
					public void run() {
						scrollView_house.scrollTo(0, 0);
						load_layout_house.setVisibility(View.GONE);
						timer.cancel();
					}

				});
			}
		}, 10, 100);
	}

	/**
	 * One adapter class serves five lists. The type code fixed at construction picks the data
	 * source in getCount, the row layout in getView and the target of each row tap.
	 */
	private class MyGridViewAdapter extends BaseAdapter {
		private int type = 0;

		private MyGridViewAdapter(int Number) {
			type = Number;
		}

		@Override
		public int getCount() {
			// Each branch returns the list size when the list exists and is non-empty, and 0
			// otherwise. Exceptions from missing sections also lead to 0, so the lists stay empty
			// while entity is null.
			switch (type) {
			case 1:
				try {
					if (entity != null
							&& entity.getServerInfo().getPhotoInfo()
									.getPhotoList() != null
							&& entity.getServerInfo().getPhotoInfo()
									.getPhotoList().size() != 0) {
						
						return entity.getServerInfo().getPhotoInfo()
								.getPhotoList().size();
					}
				} catch (Exception e) {
					
				}

				return 0;
			case 2:
				try {
					return mlist.size();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return 0;
			case 3:
				try {
					if (entity != null
							&& entity.getServerInfo().getProductInfo()
									.getProductList() != null
							&& entity.getServerInfo().getProductInfo()
									.getProductList().size() != 0) {
						return entity.getServerInfo().getProductInfo()
								.getProductList().size();
					}
				} catch (Exception e) {
					
				}

				return 0;
			case 4:
				try {
					if (entity != null
							&& entity.getServerInfo().getPostInfo()
									.getPostInfoList() != null
							&& entity.getServerInfo().getPostInfo()
									.getPostInfoList().size() != 0) {
						return entity.getServerInfo().getPostInfo()
								.getPostInfoList().size();
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
				return 0;
			case 5:
				try {
					if (entity != null
							&& entity.getServerInfo().getAskOnlineInfo()
									.getAskOnlineList() != null
							&& entity.getServerInfo().getAskOnlineInfo()
									.getAskOnlineList().size() != 0) {
						return entity.getServerInfo().getAskOnlineInfo()
								.getAskOnlineList().size();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			default:
				break;
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Items are never looked up through the adapter; getView and the row listeners read
			// entity and mlist by position.
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Final copy of the position, for the row click listener below.
			final int post = position;
			ViewHolder holder = null;
			ViewHolder01 holder1 = null;
			ViewHolder02 holder2 = null;
			ViewHolder03 holder3 = null;
			ViewHolder04 holder4 = null;
			switch (type) {
			case 1:
				// A new row is inflated on every call and convertView is not reused; the holders
				// only group this call's view lookups.
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.merchant_info_xiangce, null);
				holder = new ViewHolder();
				holder.imageView_xiangce_item = (ImageView) convertView
						.findViewById(R.id.imageView_xiangce_item);
				holder.textView_xiangce_num = (TextView) convertView
						.findViewById(R.id.textView_xiangce_num);
				holder.textView_xiangce_name = (TextView) convertView
						.findViewById(R.id.textView_xiangce_name);

				loader.displayImage(
						entity.getServerInfo().getPhotoInfo().getPhotoList()
								.get(position).getPicture(),
						holder.imageView_xiangce_item, options);
				holder.textView_xiangce_num.setText(entity.getServerInfo()
						.getPhotoInfo().getPhotoList().get(position).getNum()
						+ "");
				holder.textView_xiangce_name.setText(entity.getServerInfo()
						.getPhotoInfo().getPhotoList().get(position)
						.getTitle());

				break;
			case 2:
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.merchant_info_tuan, null);

				holder1 = new ViewHolder01();
				holder1.textView_tuan_title = (TextView) convertView
						.findViewById(R.id.textView_tuan_title);
				holder1.imageView_mer_tuan = (ImageView) convertView
						.findViewById(R.id.imageView_mer_tuan);
				holder1.liner_tuan_iitem = (RelativeLayout) convertView
						.findViewById(R.id.liner_tuan_iitem);
				holder1.textView_xian_prige = (TextView) convertView
						.findViewById(R.id.textView_xian_prige);
				holder1.textView_yuan_prige = (TextView) convertView
						.findViewById(R.id.textView_yuan_prige);
				holder1.text_zhanwei = (TextView) convertView
						.findViewById(R.id.text_zhanwei);

				// Strikes through the original price text.
				holder1.textView_yuan_prige.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				// The spacer text is hidden on the first row and shown on every later row.
				if (position == 0) {
					holder1.text_zhanwei.setVisibility(View.GONE);
				} else {
					holder1.text_zhanwei.setVisibility(View.VISIBLE);
				}

				holder1.textView_tuan_title.setText(mlist.get(position).get(
						"title"));
				/** 优惠类型. 1团购 2优惠券 3促销 */
				switch (Integer.parseInt(mlist.get(position).get("type"))) {
				// Only group buy rows show the price block; coupon and promotion rows hide it and
				// differ only in their icon.
				case 1:
					holder1.liner_tuan_iitem.setVisibility(View.VISIBLE);
					holder1.textView_xian_prige.setText(mlist.get(position)
							.get("Cprice"));
					holder1.textView_yuan_prige.setText(mlist.get(position)
							.get("Oprice"));
					holder1.imageView_mer_tuan
							.setImageResource(R.drawable.merchant_tuan);
					break;
				case 2:
					holder1.imageView_mer_tuan
							.setImageResource(R.drawable.merchant_quan);
					holder1.liner_tuan_iitem.setVisibility(View.GONE);
					break;
				case 3:
					holder1.imageView_mer_tuan
							.setImageResource(R.drawable.merchant_cu);
					holder1.liner_tuan_iitem.setVisibility(View.GONE);
					break;

				default:
					break;
				}

				break;
			case 3:
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.merchant_info_shangping, null);
				holder2 = new ViewHolder02();
				holder2.text_zhanwei = (TextView) convertView
						.findViewById(R.id.text_zhanwei);
				holder2.imageView_shangping_img = (ImageView) convertView
						.findViewById(R.id.imageView_shangping_img);
				holder2.textView_shangping_title = (TextView) convertView
						.findViewById(R.id.textView_shangping_title);
				holder2.lin_shangp_pingfen = (LinearLayout) convertView
						.findViewById(R.id.lin_shangp_pingfen);
				holder2.textView_shangping_prige = (TextView) convertView
						.findViewById(R.id.textView_shangping_prige);
				if (position == 0) {
					holder2.text_zhanwei.setVisibility(View.GONE);
				} else {
					holder2.text_zhanwei.setVisibility(View.VISIBLE);
				}

				loader.displayImage(
						entity.getServerInfo().getProductInfo()
								.getProductList().get(position).getProImage(),
						holder2.imageView_shangping_img, options);
				holder2.textView_shangping_title.setText(entity
						.getServerInfo().getProductInfo().getProductList()
						.get(position).getProName());
				holder2.textView_shangping_prige.setText(entity
						.getServerInfo().getProductInfo().getProductList()
						.get(position).getNPrice());

				// Child 5 of the rating row holds the score text, and children 0 to 4 are the five
				// star images.
				TextView pingfen = (TextView) holder2.lin_shangp_pingfen
						.getChildAt(5);
				pingfen.setText(entity.getServerInfo().getProductInfo()
						.getProductList().get(position).getAvgscore()
						+ "分");

				// Two passes draw a 0 to 10 score as five stars. The first switch falls through to
				// fill whole stars: 10 fills children 4 down to 0, 8 or 9 fills 3 down to 0, and
				// so on. The second switch gives odd scores from 1 to 9 a half star with the on02
				// image. For a score of 7, the first pass fills children 2, 1 and 0 and the second
				// sets child 3 to half, giving three and a half stars.
				switch (entity.getServerInfo().getProductInfo()
						.getProductList().get(position).getAvgscore()) {
				case 10:
					ImageView imgfen4 = (ImageView) holder2.lin_shangp_pingfen
							.getChildAt(4);
					imgfen4.setImageResource(R.drawable.ic_rating_star_small_on);
				case 8:
				case 9:
					ImageView imgfen3 = (ImageView) holder2.lin_shangp_pingfen
							.getChildAt(3);
					imgfen3.setImageResource(R.drawable.ic_rating_star_small_on);
				case 6:
				case 7:
					ImageView imgfen2 = (ImageView) holder2.lin_shangp_pingfen
							.getChildAt(2);
					imgfen2.setImageResource(R.drawable.ic_rating_star_small_on);
				case 4:
				case 5:
					ImageView imgfen1 = (ImageView) holder2.lin_shangp_pingfen
							.getChildAt(1);
					imgfen1.setImageResource(R.drawable.ic_rating_star_small_on);
				case 2:
				case 3:
					ImageView imgfen0 = (ImageView) holder2.lin_shangp_pingfen
							.getChildAt(0);
					imgfen0.setImageResource(R.drawable.ic_rating_star_small_on);
				default:
					break;
				}

				switch (entity.getServerInfo().getProductInfo()
						.getProductList().get(position).getAvgscore()) {
				case 1:
					ImageView imgfen0 = (ImageView) holder2.lin_shangp_pingfen
							.getChildAt(0);
					imgfen0.setImageResource(R.drawable.ic_rating_star_small_on02);
					break;
				case 3:
					ImageView imgfen1 = (ImageView) holder2.lin_shangp_pingfen
							.getChildAt(1);
					imgfen1.setImageResource(R.drawable.ic_rating_star_small_on02);
					break;
				case 5:
					ImageView imgfen2 = (ImageView) holder2.lin_shangp_pingfen
							.getChildAt(2);
					imgfen2.setImageResource(R.drawable.ic_rating_star_small_on02);
					break;
				case 7:
					ImageView imgfen3 = (ImageView) holder2.lin_shangp_pingfen
							.getChildAt(3);
					imgfen3.setImageResource(R.drawable.ic_rating_star_small_on02);
					break;
				case 9:
					ImageView imgfen4 = (ImageView) holder2.lin_shangp_pingfen
							.getChildAt(4);
					imgfen4.setImageResource(R.drawable.ic_rating_star_small_on02);
					break;
				default:
					break;
				}
				break;
			case 4:
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.merchant_info_dianping, null);
				holder3 = new ViewHolder03();
				holder3.imageView_userset_userpic = (RoundImageView) convertView
						.findViewById(R.id.imageView_userset_userpic);
				holder3.textView_dianping_title = (TextView) convertView
						.findViewById(R.id.textView_dianping_title);
				holder3.textView_dianping_time = (TextView) convertView
						.findViewById(R.id.textView_dianping_time);
				holder3.liner_dianping_pingfen = (LinearLayout) convertView
						.findViewById(R.id.liner_dianping_pingfen);
				holder3.lin_dianping_tupic = (LinearLayout) convertView
						.findViewById(R.id.lin_dianping_tupic);
				holder3.textView_dianping_meggse = (TextView) convertView
						.findViewById(R.id.textView_dianping_meggse);
				holder3.img_dianping_star01 = (ImageView) convertView
						.findViewById(R.id.img_dianping_star01);
				holder3.img_dianping_star02 = (ImageView) convertView
						.findViewById(R.id.img_dianping_star02);
				holder3.img_dianping_star03 = (ImageView) convertView
						.findViewById(R.id.img_dianping_star03);
				holder3.img_dianping_star04 = (ImageView) convertView
						.findViewById(R.id.img_dianping_star04);

				// The reviewer's avatar, role name and date fill the top of the row.
				loader.displayImage(
						entity.getServerInfo().getPostInfo()
								.getPostInfoList().get(position)
								.getGuestFace(),
						holder3.imageView_userset_userpic, options);
				holder3.textView_dianping_title.setText(entity
						.getServerInfo().getPostInfo().getPostInfoList()
						.get(position).getRoleName());
				// Keeps only the part of AddTime before the first space; a value "X Y" shows as
				// "X".
				holder3.textView_dianping_time.setText(entity
						.getServerInfo().getPostInfo().getPostInfoList()
						.get(position).getAddTime().split(" ")[0]);

				// Rewrites emoticon image tags from three image hosts into a short form of
				// shangjiapic plus the captured number. A tag ending in 12.gif becomes <img
				// src='shangjiapic12'/>. The rewritten text is then passed to UserPic.getPic
				// together with the activity.
				String content = entity.getServerInfo().getPostInfo()
						.getPostInfoList().get(position).getContent();
				Pattern p = Pattern
						.compile("(<img src='http://img.ccoo.cn/bbs/Emotions/sys/)(\\d+)(.gif' align='absmiddle' />)");
				Matcher m = p.matcher(content);
				content = m.replaceAll("<img src='shangjiapic$2'/>");

				p = Pattern
						.compile("(<img src='http://img.ccoo.cn/images/face/)(\\d+)(.gif' align='absmiddle' />)");
				m = p.matcher(content);
				content = m.replaceAll("<img src='shangjiapic$2'/>");

				p = Pattern
						.compile("(<img src='http://img.pccoo.cn/images/face/)(\\d+)(.gif' align='absmiddle' />)");
				m = p.matcher(content);
				content = m.replaceAll("<img src='shangjiapic$2'/>");

				holder3.textView_dianping_meggse.setText(UserPic.getPic(
						content, getActivity()));

				TextView pingfend = (TextView) holder3.liner_dianping_pingfen
						.getChildAt(5);
				pingfend.setText(entity.getServerInfo().getPostInfo()
						.getPostInfoList().get(position).getAvgScore()
						+ "分");

				// The same two-pass star drawing as in the product rows, applied to the review's
				// AvgScore.
				switch (entity.getServerInfo().getPostInfo()
						.getPostInfoList().get(position).getAvgScore()) {
				case 10:
					ImageView imgfen4 = (ImageView) holder3.liner_dianping_pingfen
							.getChildAt(4);
					imgfen4.setImageResource(R.drawable.ic_rating_star_small_on);
				case 8:
				case 9:
					ImageView imgfen3 = (ImageView) holder3.liner_dianping_pingfen
							.getChildAt(3);
					imgfen3.setImageResource(R.drawable.ic_rating_star_small_on);
				case 6:
				case 7:
					ImageView imgfen2 = (ImageView) holder3.liner_dianping_pingfen
							.getChildAt(2);
					imgfen2.setImageResource(R.drawable.ic_rating_star_small_on);
				case 4:
				case 5:
					ImageView imgfen1 = (ImageView) holder3.liner_dianping_pingfen
							.getChildAt(1);
					imgfen1.setImageResource(R.drawable.ic_rating_star_small_on);
				case 2:
				case 3:
					ImageView imgfen0 = (ImageView) holder3.liner_dianping_pingfen
							.getChildAt(0);
					imgfen0.setImageResource(R.drawable.ic_rating_star_small_on);
				default:
					break;
				}
				switch (entity.getServerInfo().getPostInfo()
						.getPostInfoList().get(position).getAvgScore()) {
				case 1:
					ImageView imgfen0 = (ImageView) holder3.liner_dianping_pingfen
							.getChildAt(0);
					imgfen0.setImageResource(R.drawable.ic_rating_star_small_on02);
					break;
				case 3:
					ImageView imgfen1 = (ImageView) holder3.liner_dianping_pingfen
							.getChildAt(1);
					imgfen1.setImageResource(R.drawable.ic_rating_star_small_on02);
					break;
				case 5:
					ImageView imgfen2 = (ImageView) holder3.liner_dianping_pingfen
							.getChildAt(2);
					imgfen2.setImageResource(R.drawable.ic_rating_star_small_on02);
					break;
				case 7:
					ImageView imgfen3 = (ImageView) holder3.liner_dianping_pingfen
							.getChildAt(3);
					imgfen3.setImageResource(R.drawable.ic_rating_star_small_on02);
					break;
				case 9:
					ImageView imgfen4 = (ImageView) holder3.liner_dianping_pingfen
							.getChildAt(4);
					imgfen4.setImageResource(R.drawable.ic_rating_star_small_on02);
					break;
				default:
					break;
				}
				 // Starts as an empty array, so an empty PhotoPath leads to case 0; otherwise the
				 // comma-separated paths fill it.
				 String[] imgdians = new String[]{};
				if (entity.getServerInfo().getPostInfo()
						.getPostInfoList().get(position).getPhotoPath().length()>0) {
					 imgdians = entity.getServerInfo().getPostInfo()
							.getPostInfoList().get(position).getPhotoPath().split(",");
				}
				
				// 1 to 4 pictures fill the slots from the last one down to the first
				switch (imgdians.length) {
				// Zero paths hide the picture row. Cases 1 to 4 fall through to the smaller ones,
				// so two paths fill slots 2 and 1 and then show the row; more than four paths show
				// only the first four.
				case 0:
					holder3.lin_dianping_tupic.setVisibility(View.GONE);
					break;
				case 4:
					loader.displayImage(imgdians[3],holder3.img_dianping_star04, options);
					holder3.img_dianping_star04.setVisibility(View.VISIBLE);
				case 3:
					loader.displayImage(imgdians[2],holder3.img_dianping_star03, options);
					holder3.img_dianping_star03.setVisibility(View.VISIBLE);
				case 2:
					loader.displayImage(imgdians[1],holder3.img_dianping_star02, options);
					holder3.img_dianping_star02.setVisibility(View.VISIBLE);
				case 1:
					loader.displayImage(imgdians[0],holder3.img_dianping_star01, options);
					holder3.img_dianping_star01.setVisibility(View.VISIBLE);
					holder3.lin_dianping_tupic.setVisibility(View.VISIBLE);
					break;
				default:
					holder3.lin_dianping_tupic.setVisibility(View.VISIBLE);
					holder3.img_dianping_star01.setVisibility(View.VISIBLE);
					holder3.img_dianping_star02.setVisibility(View.VISIBLE);
					holder3.img_dianping_star03.setVisibility(View.VISIBLE);
					holder3.img_dianping_star04.setVisibility(View.VISIBLE);
					loader.displayImage(imgdians[3],holder3.img_dianping_star04, options);
					loader.displayImage(imgdians[2],holder3.img_dianping_star03, options);
					loader.displayImage(imgdians[1],holder3.img_dianping_star02, options);
					loader.displayImage(imgdians[0],holder3.img_dianping_star01, options);
					break;
					
				}

				break;
			case 5:
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.merchant_info_wenda, null);
				holder4 = new ViewHolder04();
				holder4.textView_wenda_wen = (TextView) convertView
						.findViewById(R.id.textView_wenda_wen);
				holder4.textView_wenda_da = (TextView) convertView//Answer
						.findViewById(R.id.textView_wenda_da);

				holder4.textView_wenda_wen.setText(entity.getServerInfo()
						.getAskOnlineInfo().getAskOnlineList().get(position)
						.getAsk());
				// An empty reply shows the waiting text in the orange_line colour; a reply is
				// shown in the back_01 colour.
				if (Utils.isNullOrEmpty(entity.getServerInfo()
						.getAskOnlineInfo().getAskOnlineList().get(position)
						.getReply())) {
					holder4.textView_wenda_da.setTextColor(getResources()
							.getColor(R.color.orange_line));
					holder4.textView_wenda_da.setText("等待商家客服人员回答");;
				} else {
					holder4.textView_wenda_da.setTextColor(getResources()
							.getColor(R.color.back_01));
					holder4.textView_wenda_da.setText(entity.getServerInfo()
							.getAskOnlineInfo().getAskOnlineList().get(position)
							.getReply());
				}

				break;
			}

			// Row taps go by the adapter type. Album rows open the photo viewer with a request
			// string from creatmore, and offer rows open by their stored type. Product, review and
			// question rows open the same screens as their section headers.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					switch (type) {
					case 1:
						Intent intent = new Intent(getActivity(),
								com.zalteno.ccoocity.ui.classify.BbsPhotoShowActivity.class);
						intent.putExtra("title", "商家相册");
						// This viewer is the one in the classify package; it receives a request
						// string, not the URL list that the header image passes.
						intent.putExtra("creatmore", creatmore(entity
								.getServerInfo().getPhotoInfo().getPhotoList()
								.get(post).getPhotoId(), entity
								.getServerInfo().getPhotoInfo().getPhotoList()
								.get(post).getNum()));
						startActivity(intent);
						break;
					case 2:
						// A group buy row opens the merchant's group list, a coupon row opens the
						// coupon web page and a promotion row opens SalesListActivity, each keyed
						// by mer_id.
						switch (Integer.parseInt(mlist.get(post).get("type"))) {
						case 1:
							Intent intent21 = new Intent(getActivity(),
									GrouplistActivity.class);
							
							intent21.putExtra("storeID", mer_id);

							startActivity(intent21);
							break;
						case 2:
							String Url22 = Tools.getUrlApp(new PublicUtils(
									getActivity()));
							Intent intent22 = new Intent(getActivity(),
									AppWebActivity2.class);
							intent22
									.putExtra("url", Url22
											+ "/store/shop/couponslist.aspx?id="
											+ mer_id);
							intent22.putExtra("name", "商家优惠券");
							startActivity(intent22);

							break;
						case 3:
							Intent intent23 = new Intent(getActivity(),
									SalesListActivity.class);
							intent23.putExtra("ID", mer_id);
							startActivity(intent23);
							break;
						default:
							break;
						}
						break;
					case 3:
						Intent intentshang = new Intent(getActivity(), MymerchActivity.class);
						intentshang.putExtra("what", MymerchActivity.SHANGPING);
						intentshang.putExtra("storeID", mer_id);
						startActivity(intentshang);
						break;
					case 4:
						Intent intentdian = new Intent(getActivity(),
								MerchantDianpingActivity.class);
						intentdian.putExtra(HouseInfoActivity.XLPID, mer_id);
						intentdian.putExtra("shangName",
								entity.getServerInfo().getStoreInfo().get(0)
										.getStoreName());
						startActivity(intentdian);
						break;
					case 5:
						Intent intentwenda = new Intent(getActivity(), MerchantOnlinActivity01.class);
						intentwenda.putExtra(HouseInfoActivity.XLPID, mer_id);
						intentwenda.putExtra("Power", entity.getServerInfo()
								.getStoreInfo().get(0).getPower());

						intentwenda.putExtra("shangName", entity
								.getServerInfo().getStoreInfo().get(0)
								.getStoreName());
						startActivity(intentwenda);
						break;
					}

				}
			});

			return convertView;
		}

		/**
		 * Views of one album cell: cover image, title and photo count.
		 */
		class ViewHolder {
			ImageView imageView_xiangce_item;
			TextView textView_xiangce_name;
			TextView textView_xiangce_num;

		}

		/**
		 * Views of one offer row: icon, title, price block with current and struck-through prices,
		 * and the spacer.
		 */
		class ViewHolder01 {
			TextView textView_tuan_title;
			ImageView imageView_mer_tuan;
			RelativeLayout liner_tuan_iitem;
			TextView textView_xian_prige;
			TextView textView_yuan_prige;
			TextView text_zhanwei;

		}

		/**
		 * Views of one product row: image, name, current price, the rating row with five stars
		 * plus score text, and the spacer.
		 */
		class ViewHolder02 {
			TextView text_zhanwei;
			ImageView imageView_shangping_img;
			TextView textView_shangping_title;
			LinearLayout lin_shangp_pingfen;
			TextView textView_shangping_prige;

		}

		/**
		 * Views of one review row: avatar, name, date, rating row, text and up to four picture
		 * slots in a row that hides when there are no pictures.
		 */
		class ViewHolder03 {
			RoundImageView imageView_userset_userpic;
			TextView textView_dianping_title;
			TextView textView_dianping_time;
			LinearLayout liner_dianping_pingfen;
			LinearLayout lin_dianping_tupic;// 点评相册
			TextView textView_dianping_meggse;
			ImageView img_dianping_star01;
			ImageView img_dianping_star02;
			ImageView img_dianping_star03;
			ImageView img_dianping_star04;

		}

		class ViewHolder04 {
			TextView textView_wenda_wen;
			TextView textView_wenda_da;

		}

	}

	/**
	 * Builds a PHSocket_GetStoreImagesList request for one album. It asks for page 1 with a page
	 * size equal to the album's photo count, so one page holds the whole album; an album of 12
	 * photos gives pageSize 12.
	 */
	private String creatmore(int photoID, int pasize) {
		JSONObject jo = new JSONObject();

		try {
			jo.put("siteID", cityId);
			jo.put("storeID", mer_id);
			jo.put("photoID", photoID);
			jo.put("curPage", 1);
			jo.put("pageSize", pasize);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = com.zalteno.ccoocity.parser.Parameter
				.createnewsParam("PHSocket_GetStoreImagesList",
						jo);
		return params;
	}

	/**
	 * Overrides the BaseFragment hook with an empty body, so updates sent through it do not change
	 * this page.
	 */
	@Override
	public void updateFragment(String type, int number, String gren) {

	}

}
