/*
 * Shows the detail page of one second-hand home listing for sale. init wires the widgets, requests
 * an ad banner, reads the listing id from the host activity's intent and sends one socket request
 * built by creatParams. MyHandler passes each new reply to setparJson, which stores a reply whose
 * code is 1000 in entity and hands it to inti. inti fills the text fields, facility rows, photo
 * pager and three nearby-listing lists, whose adapters read entity and shoeptoho directly and stay
 * empty until then. All clicks, including popup-menu and share-dialog choices, go to onClick.
 */
package com.zalteno.ccoocity.ui.house;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShareActivity;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.group.LocationMapActivity;
import com.zalteno.ccoocity.ui.job.ReportActivity;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.util.AdvTool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MysoclListview;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the one click listener for the toolbar, contact, report and share-dialog views;
 * onClick tells them apart by view id.
 */
public class SellInfoFragment extends Fragment implements View.OnClickListener {
	/**
	 * Extra key used in two places: to read this page's listing id from the host intent, and to
	 * pass a tapped nearby listing's id to a new HousemainActivity.
	 */
	public static String ESFID = "esfid";
	private SocketManager2 manager;
	private String sharename;
	/**
	 * Listing id taken from the host intent in init, 0 when the extra is absent; it is the request
	 * ID, the collection key, the report target and part of the share and copy URLs.
	 */
	private int esf_id;
	private Context context;
	/**
	 * Read once in init and sent as siteID in every request.
	 */
	private int cityId;
	/**
	 * Rebuilt on every showMore call; the menu item listeners dismiss it through this field.
	 */
	private PopupWindow popupWindow;
	private TextView tv_back, tv_title;
	private ImageView btn_map, btn_search;
	private TextView tv_report_rentout, textView_rentout_name,
			textView_rentout_tel, textView_rentou_jztime, textView_rentou_sui,
			textView_rentout_geng01, textView_rentout_geng02,
			textView_rentout_geng03, textView_rentout_title,
			textView_rentout_time, textView_rentout_paysum,
			textView_rentou_fangname, textView_rentout_price,textView_rentout_danwei,
			textView_rentout_state, textView_rentout_huxing,
			textView_rentout_lc, textView_rentout_fang, textView_rentout_yuegong,
			textView_rentout_shoufu, textView_rentout_idds,
			textView_rentout_idds031, textView_rentout_idds041,
			textView_rentout_introduce, textView_tuji_sum,// 图集数量
			textView_rentout_introduce1, textView_rentout_idds04,
			textView_rentout_idds03, textView_rentout_idds05,
			textView_rentout_idds06;// 附加信息

	private LinearLayout news_ll_fault_house;

	private ImageView imageView_rentout_messge, imageView_rentout_tel;
	private LinearLayout linear_idds, linear_idds1, linear_rentout_jznf;

	private RelativeLayout elati_flats_xlp;// 图集
	// 这是体验设施的五个布局
	private LinearLayout linear_rentout_facility01,
			linear_rentout_facility02, linear_rentout_facility03,
			linear_rentout_facility04, linear_rentout_facility05;
	private LinearLayout linea_no_gson01, linea_no_gson02, linea_no_gson03;// 没有数据布局
	private LinearLayout advLayout;//广告
	private MysoclListview listview_rentout_xiaoqu01,// 小区房源
			listview_rentout_xiaoqu02,// 附近楼盘
			listview_rentout_xiaoqu03;// 等价房源
	private MyListAdapter1 MyGridA1;
	private MyListAdapter2 MyGridA2;
	private MyListAdapter3 MyGridA3;
	private ViewPager imageView_flats_xlp;
	private mypageAdapter pagedapter;
	private ImageLoader loader;
	private LinearLayout load_layout_house;
	private ScrollView scrollView_house;

	/**
	 * Holds the last split of the listing's image field; the pager reads shoeptoho, which only
	 * gains entries when that field is non-empty.
	 */
	String[] arr = new String[0]; // 图片接口访问的地址.
	private CollectBrowseDao collDao;// 数据库操作类

	/**
	 * Facility labels by position: index 0 is an empty string, and a run of empty strings
	 * separates the household items from the selling points further on.
	 */
	String[] facility = { "", "水电", "燃气", "暖气", "有线电视", "电话", "宽带", "热水器",
			"床", "车库", "冰箱", "洗衣机", "空调", "", "", "", "", "", "", "", "业主急售",
			"随时看房", "学区房", "园林小区", "户型好", "交通便利", "南北通透", "豪华装修" };
	/**
	 * Built in onCreate and passed to every displayImage call; RGB_565 stores two bytes per pixel
	 * instead of four, at the cost of an alpha channel.
	 */
	private DisplayImageOptions options;
	/**
	 * Raw text of the last reply. MyHandler skips parsing when a reply equals it, and each request
	 * resets it to "" so that the next reply is always parsed, even if its text repeats.
	 */
	private String resultFirst = "";

	/**
	 * Drops every queued message and callback before the view goes away and clears exit, so any
	 * message still delivered is ignored. The image loader comes from ImageLoader.getInstance, so
	 * clearing its memory cache affects every screen that uses the loader.
	 */
	public void onDestroy() {
		if (handler != null) {// 标记及移除消息处理器
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
		loader.clearMemoryCache();

	};

	/**
	 * True from onCreate until onDestroy; MyHandler acts on messages only while it is true.
	 */
	private boolean exit = true;
	/**
	 * Pages over shoeptoho, one photo per page; its count tracks that list, so
	 * notifyDataSetChanged must follow any change to the list.
	 */
	private class mypageAdapter extends PagerAdapter {

		public int getCount() {

			return shoeptoho.size();
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			// Each page is inflated fresh and added to the pager, and destroyItem removes it
			// again, so page views are not reused.
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.house_title_xlp, null);
			ImageView imageView_pic_item_tuji = (ImageView) view.findViewById(R.id.imageView1);
			loader.displayImage(shoeptoho.get(position), imageView_pic_item_tuji,
					options);
			// A tap opens the full-screen viewer with the whole URL list and currentPage, the
			// index last reported by the page-change listener, as the starting photo.
			imageView_pic_item_tuji.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), BbsPhotoShowActivity.class);
					// The cast holds because shoeptoho is an ArrayList, which is Serializable.
					intent.putExtra("list", (Serializable) shoeptoho);
					intent.putExtra("num", currentPage);
					intent.putExtra("title", "出售相册");
					startActivity(intent);
				}
			});
			((ViewPager) container).addView(view);
			return view;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * The default PagerAdapter answer is POSITION_UNCHANGED, so notifyDataSetChanged adds
		 * pages for new entries but does not rebuild pages already shown.
		 */
		public int getItemPosition(Object object) {

			return super.getItemPosition(object);
		}
	}

	/**
	 * Sets up the shared context, the collection DAO and the image loader before any view exists,
	 * because init and the adapters use all three.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		collDao = new CollectBrowseDao(context);

		loader = ImageLoader.getInstance();
		exit = true;
		// The pager calls displayImage as soon as it has pages, and the loader must be configured
		// by then; the application-level setup is run only when the loader has not been configured
		// yet.
		if (!loader.isInited()) {
			CcooApp.initImageLoader(getActivity());
		}

		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * The view is inflated without attaching to the container, as the fragment manager adds it.
	 * init then does all wiring and fires the first request, so a request goes out every time the
	 * view is created.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.rentout_infi_fragment, container, false);
		init(view);
		return view;
	}

	// 初始化UI控件
	private void init(View view) {
		imageView_flats_xlp = (ViewPager) view
				.findViewById(R.id.imageView_flats_xlp);
		textView_tuji_sum = (TextView) view.findViewById(R.id.textView_tuji_sum);
		elati_flats_xlp = (RelativeLayout) view.findViewById(R.id.elati_flats_xlp);
		// On screens at least 720 px wide the photo strip is resized to 30% of the screen height,
		// for example 1280 px high gives 384 px; narrower screens keep the layout's height. The
		// cast needs the strip's parent to be a LinearLayout.
		if (CcooApp.mScreenWidth >= 720) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) elati_flats_xlp.getLayoutParams();
			params.height = (int) (CcooApp.mScreenHeight * 0.3);
			elati_flats_xlp.setLayoutParams(params);
		}
		linea_no_gson01 = (LinearLayout) view.findViewById(R.id.linea_no_gson01);
		linea_no_gson02 = (LinearLayout) view.findViewById(R.id.linea_no_gson02);
		linea_no_gson03 = (LinearLayout) view.findViewById(R.id.linea_no_gson03);
		scrollView_house = (ScrollView) view.findViewById(R.id.scrollView_house);
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("出售");
		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		btn_map.setBackgroundResource(R.drawable.pointpop_select);

		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setBackgroundResource(R.drawable.btn_edit);
		imageView_rentout_messge = (ImageView) view
				.findViewById(R.id.imageView_rentout_messge);
		imageView_rentout_tel = (ImageView) view
				.findViewById(R.id.imageView_rentout_tel);
		tv_report_rentout = (TextView) view.findViewById(R.id.tv_report_rentout);
		textView_rentout_name = (TextView) view
				.findViewById(R.id.textView_rentout_name);
		textView_rentout_tel = (TextView) view
				.findViewById(R.id.textView_rentout_tel);
		textView_rentout_idds031 = (TextView) view.findViewById(R.id.textView_rentout_idds031);
		linear_rentout_jznf = (LinearLayout) view.findViewById(R.id.linear_rentout_jznf);
		textView_rentou_jztime = (TextView) view.findViewById(R.id.textView_rentou_jztime);
		textView_rentou_sui = (TextView) view.findViewById(R.id.textView_rentou_sui);
		linear_rentout_jznf.setVisibility(View.VISIBLE);
		textView_rentout_shoufu = (TextView) view.findViewById(R.id.textView_rentout_shoufu);
		textView_rentout_yuegong = (TextView) view.findViewById(R.id.textView_rentout_yuegong);
		textView_rentout_idds03 = (TextView) view.findViewById(R.id.textView_rentout_idds03);
		textView_rentout_idds04 = (TextView) view.findViewById(R.id.textView_rentout_idds04);
		textView_rentout_idds041 = (TextView) view.findViewById(R.id.textView_rentout_idds041);
		textView_rentout_idds05 = (TextView) view.findViewById(R.id.textView_rentout_idds05);
		textView_rentout_idds06 = (TextView) view.findViewById(R.id.textView_rentout_idds06);
		textView_rentout_geng01 = (TextView) view.findViewById(R.id.textView_rentout_geng01);
		textView_rentout_geng02 = (TextView) view.findViewById(R.id.textView_rentout_geng02);
		textView_rentout_geng03 = (TextView) view.findViewById(R.id.textView_rentout_geng03);
		textView_rentout_title = (TextView) view.findViewById(R.id.textView_rentout_title);
		textView_rentout_time = (TextView) view.findViewById(R.id.textView_rentout_time);
		textView_rentout_paysum = (TextView) view.findViewById(R.id.textView_rentout_paysum);
		textView_rentout_price = (TextView) view.findViewById(R.id.textView_rentout_price);
		textView_rentout_danwei=(TextView) view.findViewById(R.id.textView_rentout_danwei);
		textView_rentout_state = (TextView) view.findViewById(R.id.textView_rentout_state);
		textView_rentout_huxing = (TextView) view.findViewById(R.id.textView_rentout_huxing);
		textView_rentout_lc = (TextView) view.findViewById(R.id.textView_rentout_lc);
		textView_rentout_fang = (TextView) view.findViewById(R.id.textView_rentout_fang);
		textView_rentou_fangname = (TextView) view.findViewById(R.id.textView_rentou_fangname);
		textView_rentout_idds = (TextView) view.findViewById(R.id.textView_rentout_idds);
		textView_rentout_introduce = (TextView) view.findViewById(R.id.textView_rentout_introduce);
		textView_rentout_introduce1 = (TextView) view.findViewById(R.id.textView_rentout_introduce1);
		load_layout_house = (LinearLayout) view.findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) view.findViewById(R.id.news_ll_fault_house);
		linear_rentout_facility01 = (LinearLayout) view.findViewById(R.id.linear_rentout_facility01);
		linear_rentout_facility02 = (LinearLayout) view.findViewById(R.id.linear_rentout_facility02);
		linear_rentout_facility03 = (LinearLayout) view.findViewById(R.id.linear_rentout_facility03);
		linear_rentout_facility04 = (LinearLayout) view.findViewById(R.id.linear_rentout_facility04);
		linear_rentout_facility05 = (LinearLayout) view.findViewById(R.id.linear_rentout_facility05);
		linear_idds = (LinearLayout) view.findViewById(R.id.linear_idds);
		linear_idds1 = (LinearLayout) view.findViewById(R.id.linear_idds1);
		listview_rentout_xiaoqu01 = (MysoclListview) view.findViewById(R.id.listview_rentout_xiaoqu01);
		listview_rentout_xiaoqu02 = (MysoclListview) view.findViewById(R.id.listview_rentout_xiaoqu02);
		listview_rentout_xiaoqu03 = (MysoclListview) view.findViewById(R.id.listview_rentout_xiaoqu03);
		advLayout=(LinearLayout) view.findViewById(R.id.adv_layout);
		//广告
	    new AdvTool(getActivity()).sendMessage(2568, 2222, 0, new AdvTool.AdvHanlder() {
					@Override
					public void onSuccess(List<MainAdvbanInfo> dataBan,List<MainAdcShortinfo> dataShort,View viewShort) {
						if (getActivity()!=null) {
							advBan.addAll(dataBan);
							advLayout.removeAllViews();
							View adview = new AdvTool(getActivity()).setBAdvView(advBan);
							advLayout.addView(adview);
						}
					}
					
					@Override
					public void onFinish() {
						
					}

					@Override
					public void onFailure() {
						
					}

		});
		// All of these views share the fragment's onClick, which tells them apart by id.
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		linear_idds.setOnClickListener(this);
		tv_report_rentout.setOnClickListener(this);
		imageView_rentout_messge.setOnClickListener(this);
		imageView_rentout_tel.setOnClickListener(this);
		textView_rentout_geng01.setOnClickListener(this);
		textView_rentout_geng02.setOnClickListener(this);
		textView_rentout_geng03.setOnClickListener(this);
		// The three adapters return no rows until entity is set; inti calls notifyDataSetChanged
		// on each once it is.
		MyGridA1 = new MyListAdapter1();
		MyGridA2 = new MyListAdapter2();
		MyGridA3 = new MyListAdapter3();
		listview_rentout_xiaoqu01.setAdapter(MyGridA1);
		listview_rentout_xiaoqu02.setAdapter(MyGridA2);
		listview_rentout_xiaoqu03.setAdapter(MyGridA3);
		listview_rentout_xiaoqu01.setDividerHeight(0);
		listview_rentout_xiaoqu02.setDividerHeight(0);
		listview_rentout_xiaoqu03.setDividerHeight(0);
		pagedapter = new mypageAdapter();
		imageView_flats_xlp.setAdapter(pagedapter);
		imageView_flats_xlp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// currentPage holds the zero-based current page; the counter shows it one-based,
				// for example "3/8".
				currentPage = position;
				textView_tuji_sum.setText(currentPage + 1 + "/" + shoeptoho.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// The empty listener makes the loading overlay clickable, so it consumes taps and the
		// views beneath it cannot be clicked while loading.
		load_layout_house.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// Retry after a failure: the loading overlay comes back and the error panel hides.
		// resultFirst is cleared so that the repeated reply is parsed even if its text matches the
		// last one.
		news_ll_fault_house.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				load_layout_house.setVisibility(View.VISIBLE);
				news_ll_fault_house.setVisibility(View.GONE);
				resultFirst = "";
				manager.request(creatParams(), 0);
			}
		});

		// 小区房源
		listview_rentout_xiaoqu01
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Intent sellIntent = new Intent(getActivity(),
								HousemainActivity.class);
						sellIntent.putExtra("what", HousemainActivity.SELLINFO);
						sellIntent
								.putExtra(
										ESFID,
										entity.getServerInfo().getNearXQList()
												.get(position).getID());
						startActivity(sellIntent);

					}
				});
		// 附近楼盘
		listview_rentout_xiaoqu02
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Intent sellIntent = new Intent(getActivity(),
								HousemainActivity.class);
						sellIntent.putExtra("what", HousemainActivity.SELLINFO);
						sellIntent
								.putExtra(
										ESFID,
										entity.getServerInfo().getNearAreaList()
												.get(position).getID());
						startActivity(sellIntent);
					}
				});
		// 等价楼盘
		listview_rentout_xiaoqu03
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Intent sellIntent = new Intent(getActivity(),
								HousemainActivity.class);
						sellIntent.putExtra("what", HousemainActivity.SELLINFO);
						sellIntent
								.putExtra(
										ESFID,
										entity.getServerInfo()
												.getNearPriceList()
												.get(position).getID());
						startActivity(sellIntent);
					}
				});

		// The listing id comes from the hosting activity's intent, not from fragment arguments; a
		// missing extra leaves esf_id at 0.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			esf_id = intent.getIntExtra(ESFID, 0);
		}

		cityId = new PublicUtils(getActivity()).getCityId();

		// The manager reports back through handler, and MyHandler is the only place its messages
		// are read. handler is set by its field initializer when the fragment is constructed, so
		// it is already non-null here.
		manager = new SocketManager2(handler);
		resultFirst = "";
		manager.request(creatParams(), 0);
	}

	/**
	 * Created with the fragment; onDestroy clears its queue and sets the field to null.
	 */
	private MyHandler handler = new MyHandler(this);

	/**
	 * Static and holding only a weak reference, so queued messages do not keep a destroyed
	 * fragment alive. Messages are dropped once the fragment is collected or exit is false.
	 */
	private static class MyHandler extends Handler {

		WeakReference<SellInfoFragment> ref;

		public MyHandler(SellInfoFragment activity) {
			ref = new WeakReference<SellInfoFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			SellInfoFragment activity = ref.get();
			if (activity != null && activity.exit) {

				switch (msg.what) {

				// Both failure codes end loading and show the retry panel; they differ only in the
				// toast text.
				case -2:
					Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~",
							Toast.LENGTH_SHORT).show();
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				break;
				case -1:
					Toast.makeText(activity.getActivity(), "网络无法连接，请检查网络~",
							Toast.LENGTH_SHORT).show();
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				break;
				// msg.obj is treated as the reply text. A reply equal to the previous one is not
				// parsed again, and resultFirst is updated in both cases.
				case 0:
					String result = (String) msg.obj;
					if (!result.equals(activity.resultFirst)) {
						activity.setparJson(result);
					}
					activity.resultFirst = result;

				break;

				}
			}
		}
	}
	
	/**
	 * Banners gathered from the ad callback, from which the banner view is rebuilt on each
	 * success.
	 */
	private List<MainAdvbanInfo> advBan=new ArrayList<MainAdvbanInfo>();
	/**
	 * onClick sets this to false first; only the share-target cases set it back to true, and that
	 * triggers the ShareActivity launch at the end of onClick.
	 */
	private boolean shareflag = true;
	/**
	 * Builds a fresh drop-down menu under btn_map with two usable entries, share and collect; the
	 * third entry is hidden. Each call inflates new views and a new PopupWindow.
	 */
	private void showMore() {
		View username = LayoutInflater.from(context).inflate(
				R.layout.phone_top_more, null);
		LinearLayout one = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_message);
		one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share entry closes the menu and builds a new bottom dialog each time. It is
				// stored in the dialog field so that onClick's share cases can dismiss it.
				popupWindow.dismiss();
				dialog = new Dialog(getActivity(), R.style.Theme_dialog);
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				shareview = inflater.inflate(R.layout.share_news_con, null);
				dialog.setContentView(shareview);
				dialog.setCanceledOnTouchOutside(true);
				TextView button_share_abolish = (TextView) shareview
						.findViewById(R.id.button_share_abolish);
				ImageView imageView_share_1 = (ImageView) shareview
						.findViewById(R.id.imageView_share_1);
				ImageView imageView_share_2 = (ImageView) shareview
						.findViewById(R.id.imageView_share_2);
				ImageView imageView_share_3 = (ImageView) shareview
						.findViewById(R.id.imageView_share_3);
				ImageView imageView_share_4 = (ImageView) shareview
						.findViewById(R.id.imageView_share_4);
				ImageView imageView_share_5 = (ImageView) shareview
						.findViewById(R.id.imageView_share_5);
				ImageView imageView_share_6= (ImageView) shareview
						.findViewById(R.id.imageView_share_6);
				Window window = dialog.getWindow();
				window.setWindowAnimations(R.style.main_menu_animstyle);

				WindowManager.LayoutParams wl = window
						.getAttributes();
				// Places the dialog with x 0 and y equal to the display height, and stretches it
				// to the screen width, using the menu animation style.
				wl.x = 0;
				wl.y = getActivity().getWindowManager().getDefaultDisplay()
						.getHeight();
				wl.width = CcooApp.mScreenWidth;
				dialog.onWindowAttributesChanged(wl);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();

				// All seven dialog views report to the fragment's onClick: six share or copy
				// choices and cancel.
				button_share_abolish.setOnClickListener(SellInfoFragment.this);
				imageView_share_1.setOnClickListener(SellInfoFragment.this);
				imageView_share_2.setOnClickListener(SellInfoFragment.this);
				imageView_share_3.setOnClickListener(SellInfoFragment.this);
				imageView_share_4.setOnClickListener(SellInfoFragment.this);
				imageView_share_5.setOnClickListener(SellInfoFragment.this);
				imageView_share_6.setOnClickListener(SellInfoFragment.this);
			}
		});

		LinearLayout two = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_guanzhu);
		TextView textCollec = (TextView) two
				.findViewById(R.id.text_more_guanzhu);

		// The collect label reflects the stored state at the moment the menu is built, keyed by
		// the listing id as a string.
		if (collDao.houseSellCollBool("" + esf_id) == false) {
			textCollec.setText("我要收藏");
		} else {
			textCollec.setText("取消收藏");
		}
		two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Collecting needs a logged-in user: an empty user name opens the login screen and
				// leaves the menu open. Otherwise the listing is added or removed, depending on
				// the stored state, and a toast confirms the change.
				String username = new PublicUtils(getActivity()).getUserName();
				if (!username.equals("")) {
					popupWindow.dismiss();
					if (collDao.houseSellCollBool("" + esf_id) == false) {
						// The saved entry takes its image, title, info and date from extras on the
						// host intent; getStringExtra gives null for any extra the caller did not
						// set.
						collDao.houseSellInsert("" + new PublicUtils(context).getCityId(),
								esf_id + "",getActivity().getIntent().getStringExtra("imageUrl"),
								getActivity().getIntent().getStringExtra("title"),
								getActivity().getIntent().getStringExtra("info"),
								getActivity().getIntent().getStringExtra("date"));
						CustomToast.showToast(context, "收藏成功", 1000);
					} else {
						collDao.houseSellDelOne(esf_id + "");
						CustomToast.showToast(context, "取消成功", 1000);
					}
					popupWindow.dismiss();
				} else {
					Intent intentLogin = new Intent(getActivity(),
							UsernameLogin.class);
					startActivity(intentLogin);

				}
			}
		});
		LinearLayout three = (LinearLayout) username.findViewById(R.id.bbsinformation_more_share);
		three.setVisibility(View.GONE);
		// A focusable popup with a background drawable closes on outside touches and the back key.
		popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置点击popuwindow外屏幕其它地方消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(btn_map, 0, 0);
		} else {
			popupWindow.dismiss();
		}
	}

	/**
	 * Handles every click by view id. Share-target choices only record sharename and set
	 * shareflag; the shared block after the switch then builds the share intent.
	 */
	public void onClick(View v) {
		shareflag = false;
		switch (v.getId()) {
		// 地图
		case R.id.linear_idds:
			// The map field holds "longitude,latitude", split at the comma; for "120.1,30.2", LON
			// gets "120.1" and LAT gets "30.2". A listing with no map value only shows a toast.
			if (!Utils.isNullOrEmpty(entity.getServerInfo().getInfo().get(0).getMap())) {
				Intent intent = new Intent(getActivity(),
						LocationMapActivity.class);
				intent.putExtra("CONTENT", entity.getServerInfo().getInfo()
						.get(0).getTitle());
				intent.putExtra("ADDRESS", entity.getServerInfo().getInfo()
						.get(0).getAddress());
				String sendLon = entity.getServerInfo().getInfo().get(0)
						.getMap().split(",")[0];
				String sendLat = entity.getServerInfo().getInfo().get(0)
						.getMap().split(",")[1];
				intent.putExtra("LON", sendLon);
				intent.putExtra("LAT", sendLat);
				intent.putExtra("TITLE", "出售地图");
				startActivity(intent);
			}else{
				Toast.makeText(getActivity(), "未设置坐标", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.imageView_rentout_tel:

			// A missing or empty number shows a toast and returns early. shareflag is already
			// false at this point, so nothing is shared.
			if (entity == null || "".equals(entity.getServerInfo().getInfo().get(0).getTel())
					|| entity.getServerInfo().getInfo().get(0).getTel()
							.length() == 0) {
				Toast.makeText(getActivity(), "无号码", Toast.LENGTH_SHORT).show();
				return;
			}
			// ACTION_DIAL opens the dialer with the number filled in; the user still places the
			// call.
			Uri uri1 = Uri.parse("tel:"
					+ entity.getServerInfo().getInfo().get(0).getTel());
			Intent intentTel = new Intent(Intent.ACTION_DIAL, uri1);
			getActivity().startActivity(intentTel);

			break;

		case R.id.imageView_rentout_messge:

			if (entity == null || "".equals(entity.getServerInfo().getInfo().get(0).getTel())
					|| entity.getServerInfo().getInfo().get(0).getTel()
							.length() == 0) {
				Toast.makeText(getActivity(), "无号码", Toast.LENGTH_SHORT).show();
				return;
			}

			// The smsto: URI opens a messaging app addressed to the listing's number.
			Uri smsToUri = Uri.parse("smsto:"
					+ entity.getServerInfo().getInfo().get(0).getTel());
			Intent intent;
			intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			getActivity().startActivity(intent);

			break;

		case R.id.textView_rentout_geng01:
			Toast.makeText(getActivity(), "更多小区房源", Toast.LENGTH_SHORT).show();
			break;

		case R.id.textView_rentout_geng02:
			Toast.makeText(getActivity(), "更多附近房源", Toast.LENGTH_SHORT).show();
			break;

		case R.id.textView_rentout_geng03:
			Toast.makeText(getActivity(), "更多等价房源", Toast.LENGTH_SHORT).show();

			break;
		// Sends the listing id with type 2 to the report screen.
		case R.id.tv_report_rentout:
			Intent reportintent = new Intent(getActivity(), ReportActivity.class);
			reportintent.putExtra("theirID", esf_id);
			reportintent.putExtra("theirType", 2);
			startActivity(reportintent);
			break;

		
		// 搜索
		case R.id.btn_search:
			Intent intent1 = new Intent(getActivity(), InfoListFragment.class);
			intent1.putExtra(InfoListFragment.RELEATYPE, 3);
			startActivity(intent1);
			break;
		// 返回
		case R.id.tv_back:
			getActivity().finish();

			break;
		// 更多菜单
		case R.id.btn_map:
			showMore();
			break;
		// 分享
		case R.id.imageView_share_2:// 微博分享
			sharename = "新浪微博";
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_5:// 朋友圈分享
			sharename = WechatMoments.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_4:// 微信
			sharename = Wechat.NAME;
			shareflag = true;
			dialog.dismiss();

			break;
		case R.id.imageView_share_3:// QQ空间
			sharename = QZone.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_6://QQ

			sharename = QQ.NAME;
			shareflag = true;
			
			dialog.dismiss();
			break;

		// Copies the listing's page URL on the city site, built from the city host and esf_id. It
		// shares nothing, so shareflag stays false.
		case R.id.imageView_share_1://复制地址
			new PublicUtils(context).copy("http://"
					+ new PublicUtils(getActivity()).getCityUrl()
					+ "/post/fangwu/fw_showcs.aspx?id=" + esf_id);
			CustomToast.showToast(context, "复制成功！");
			dialog.dismiss();
			break;
		case R.id.button_share_abolish:
			dialog.dismiss();
			break;
		default:
			break;
		}

		// Sharing needs a parsed listing; until entity is set, the user only sees a loading toast.
		if (shareflag) {
			if (entity != null) {
				String cityname = new PublicUtils(getActivity()).getCityName();
				Intent intent = new Intent(getActivity(), ShareActivity.class);
				intent.putExtra("actionID", 238);
				intent.putExtra("vID", esf_id);
				intent.putExtra("toUserID", 0);
				intent.putExtra(ShareActivity.SHARENAME, sharename);
				intent.putExtra(ShareActivity.NEWSTITLE, entity.getServerInfo()
						.getInfo().get(0).getTitle());
				intent.putExtra(ShareActivity.SHAREURL, "http://"
						+ new PublicUtils(getActivity()).getCityUrl()
						+ "/post/fangwu/fw_showcs.aspx?id=" + esf_id);
				// The first photo becomes the share image; with no photos an empty string is sent.
				if (shoeptoho.size() > 0)
					intent.putExtra(ShareActivity.SHAREIMGURL,
							shoeptoho.get(0));
				else
					intent.putExtra(ShareActivity.SHAREIMGURL, "");
				// The intro text joins the city name, "出售", the estate name, the floor, the area,
				// the price and the decoration, skipping any part that is empty or zero. For
				// example, floor 5 adds "5楼" and price 120.0 adds "120万", followed by the fixed
				// closing phrase.
				StringBuffer sb = new StringBuffer();
				sb.append("出售"); //小区

				if (!Utils.isNullOrEmpty(entity.getServerInfo().getInfo().get(0)
						.getHousingEstate())) {
					sb.append(entity.getServerInfo().getInfo().get(0).getHousingEstate());
				}
				if (entity.getServerInfo().getInfo().get(0).getFloor() > 0) {
					sb.append(entity.getServerInfo().getInfo().get(0).getFloor()
							+ "楼");
				}
				if (entity.getServerInfo().getInfo().get(0).getProportion() > 0) {
					sb.append(entity.getServerInfo().getInfo().get(0)
							.getProportion()
							+ "平");
				}
				// A price whose text ends in ".0" is printed as an int to drop the decimal: 120.0
				// gives "120万", while 120.5 stays "120.5万".
				if (entity.getServerInfo().getInfo().get(0).getPrice() > 0.00) {
					if (("" + entity.getServerInfo().getInfo().get(0)
							.getPrice()).endsWith(".0")) {
						sb.append((int) entity.getServerInfo().getInfo()
								.get(0).getPrice()
								+ "万");
					} else {
						sb.append(entity.getServerInfo().getInfo().get(0)
								.getPrice()
								+ "万");
					}
				}
				if (entity.getServerInfo().getInfo().get(0).getDecorate() != null
						&& entity.getServerInfo().getInfo().get(0)
								.getDecorate().length() > 0) {
					sb.append(entity.getServerInfo().getInfo().get(0)
							.getDecorate());
				}
				sb.append("，猛戳连接查看详情~");
				intent.putExtra(ShareActivity.SHAREINTRO, cityname + sb);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "出售数据加载中...", Toast.LENGTH_LONG).show();
			}
		}
	}

	// 请求房源地址
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("ID", esf_id);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetHomeChuShouInfo",
				jo);
		return params;

	}

	/**
	 * Null until a reply with code 1000 arrives; a later failed reply leaves the previous value in
	 * place. The adapters, the share block and the contact buttons all read it.
	 */
	JsonGroupDeta entity = null;

	// 解析出售服务器返回来的数据
	private void setparJson(String strjson) {
		if (strjson != null) {
			JsonGroupDeta parsed = JsonMyUtils.result(strjson, JsonGroupDeta.class);
			if (parsed != null
					&& parsed.getMessageList().getCode() == 1000) {
				entity = parsed;
				inti(entity);
			} else {
				load_layout_house.setVisibility(View.GONE);
				news_ll_fault_house.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			load_layout_house.setVisibility(View.GONE);
			news_ll_fault_house.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Photo URLs added by inti; the pager, the full-screen viewer and the share image all read
	 * this list.
	 */
	private List<String> shoeptoho = new ArrayList<String>();
	// 图集当前页
	int currentPage = 0;

	// 解析数据 进行赋值
	private void inti(JsonGroupDeta entity) {
		// 标题
		if (entity.getServerInfo().getInfo().get(0).getHClassName() != null
				&& entity.getServerInfo().getInfo().get(0).getHClassName()
						.length() > 0) {
			// The class name is shown in brackets ahead of the title, and the red span covers the
			// class name plus both brackets. For class "急售" (2 chars) the span runs from 0 to 4
			// and covers "[急售]".
			SpannableString sp = new SpannableString("["
					+ entity.getServerInfo().getInfo().get(0).getHClassName()
					+ "]"
					+ entity.getServerInfo().getInfo().get(0).getTitle());
			sp.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.red_text)), 0, entity.getServerInfo().getInfo()
					.get(0).getHClassName().length() + 2,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			textView_rentout_title.setText(sp);
		} else {
			textView_rentout_title.setText(entity.getServerInfo().getInfo()
					.get(0).getTitle());
		}

		// 更新时间
		textView_rentout_time.setText("发布时间 : "
				+ entity.getServerInfo().getInfo().get(0).getUpTime()
						.split(" ")[0]);

		// 关注度
		textView_rentout_paysum.setText("关注度 : "
				+ entity.getServerInfo().getInfo().get(0).getHit());

		// A price of 0 is shown as "面议" with no unit; any other price is given in 万元, dropping a
		// ".0" ending.
		if (entity.getServerInfo().getInfo().get(0).getPrice() == 0) {
			textView_rentout_price.setText("面议");
			textView_rentout_danwei.setText("");
		} else {
			if (("" + entity.getServerInfo().getInfo().get(0).getPrice())
					.endsWith(".0")) {
				textView_rentout_price.setText(""
						+ (int) entity.getServerInfo().getInfo().get(0)
								.getPrice());
			} else {
				textView_rentout_price.setText(""
						+ entity.getServerInfo().getInfo().get(0).getPrice());
			}
			textView_rentout_danwei.setText("万元");
		}
		// 首付
		if (entity.getServerInfo().getInfo().get(0).getPayment() != 0
				&& entity.getServerInfo().getInfo().get(0).getIsNotLoan() == 0) {
			textView_rentout_shoufu.setVisibility(View.VISIBLE);
			double d = entity.getServerInfo().getInfo().get(0).getPayment();
			d = (int) (d * 100) / 100.00;
			if (("" + d).endsWith(".0")) {
				textView_rentout_shoufu.setText("首付约" + (int) d + "万");
			} else {
				textView_rentout_shoufu.setText("首付约" + d + "万");
			}
		}
		// 月供
		if (entity.getServerInfo().getInfo().get(0).getMonthlyPayment() != 0
				&& entity.getServerInfo().getInfo().get(0).getIsNotLoan() == 0) {
			textView_rentout_yuegong.setVisibility(View.VISIBLE);
			textView_rentout_yuegong
					.setText("月供约"
							+ (int) entity.getServerInfo().getInfo().get(0)
									.getMonthlyPayment() + "元");

		}

		// 每平米单价
		if (entity.getServerInfo().getInfo().get(0).getPrice() != 0
				&& entity.getServerInfo().getInfo().get(0).getProportion() != 0) {

			textView_rentout_state.setText("("
					+ (int) (entity.getServerInfo().getInfo().get(0).getPrice()
							* 10000 / entity.getServerInfo().getInfo().get(0)
							.getProportion()) + "元/㎡)");
		} else {
			textView_rentout_state.setText("");
		}

		// 户型
		if (entity.getServerInfo().getInfo().get(0).getHType() != null
				&& entity.getServerInfo().getInfo().get(0).getHType().length() > 0) {

			if (entity.getServerInfo().getInfo().get(0).getProportion() > 0) {
				textView_rentout_huxing.setText(entity.getServerInfo()
						.getInfo().get(0).getHType()
						+ "-"
						+ entity.getServerInfo().getInfo().get(0)
								.getProportion() + "㎡");

			} else {
				textView_rentout_huxing.setText(entity.getServerInfo()
						.getInfo().get(0).getHType());
			}

		} else {
			if (entity.getServerInfo().getInfo().get(0).getProportion() > 0) {
				textView_rentout_huxing
						.setText(entity.getServerInfo().getInfo().get(0)
								.getProportion()
								+ "㎡");
			} else {
				textView_rentout_huxing.setVisibility(View.GONE);
			}

		}
		// 建筑年份
		if (entity.getServerInfo().getInfo().get(0).getYear().equals("0")) {
			textView_rentou_jztime.setText("未知");
		} else {
			textView_rentou_jztime.setText(entity.getServerInfo().getInfo()
					.get(0).getYear()
					+ "年");
		}
		// 是否是免征税
		if (entity.getServerInfo().getInfo().get(0).getIsDuty() == 1) {
			textView_rentou_sui.setText("(免房税)");
		} else {
			textView_rentou_sui.setText("");
		}

		// 楼层
		if (entity.getServerInfo().getInfo().get(0).getFloor() > 0) {
			if (entity.getServerInfo().getInfo().get(0).getFloorSum() > 0) {
				textView_rentout_lc.setText(entity.getServerInfo().getInfo()
						.get(0).getFloor()
						+ "层/总共"
						+ entity.getServerInfo().getInfo().get(0)
								.getFloorSum() + "层");

			} else {
				textView_rentout_lc.setText(entity.getServerInfo().getInfo()
						.get(0).getFloor()
						+ "层");
			}
		} else {
			if (entity.getServerInfo().getInfo().get(0).getFloorSum() > 0) {
				textView_rentout_lc.setText("总共"
						+ entity.getServerInfo().getInfo().get(0)
								.getFloorSum() + "层");
			} else {
				textView_rentout_lc.setVisibility(View.GONE);
			}
		}

		// 装修 朝向
		if (entity.getServerInfo().getInfo().get(0).getDecorate() != null
				&& entity.getServerInfo().getInfo().get(0).getDecorate()
						.length() > 0) {
			if (entity.getServerInfo().getInfo().get(0).getDirection() != null
					&& entity.getServerInfo().getInfo().get(0).getDirection()
							.length() > 0) {
				textView_rentout_fang
						.setText(entity.getServerInfo().getInfo().get(0)
								.getDecorate()
								+ "-"
								+ entity.getServerInfo().getInfo().get(0)
										.getDirection());
			} else {
				textView_rentout_fang.setText(entity.getServerInfo().getInfo()
						.get(0).getDecorate());

			}

		} else {

			if (entity.getServerInfo().getInfo().get(0).getDirection() != null
					&& entity.getServerInfo().getInfo().get(0).getDirection()
							.length() > 0) {
				textView_rentout_fang.setText(entity.getServerInfo().getInfo()
						.get(0).getDirection());
			} else {
				textView_rentout_fang.setVisibility(View.GONE);

			}

		}

		// 小区id
		final int xqid = entity.getServerInfo().getInfo().get(0).getXqID();

		if (xqid == 0) {

			textView_rentou_fangname.setTextColor(getResources().getColor(
					R.color.back_666));

		}
		textView_rentou_fangname.setText(entity.getServerInfo().getInfo()
				.get(0).getHousingEstate());

		textView_rentou_fangname
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (xqid != 0) {
							Intent rentoutIntent = new Intent(getActivity(),
									HousemainActivity.class);
							rentoutIntent.putExtra("what", HousemainActivity.HOUSINGINFO);
							rentoutIntent.putExtra(
									HousingInfoFragment.ESFID, xqid);
							startActivity(rentoutIntent);

						}
					}
				});
		// 地址放在这里
		textView_rentout_idds.setText(entity.getServerInfo().getInfo().get(0)
				.getAddress());
		// Summary line: the address, then six spaces and the price in 万元 if it is non-zero, then
		// five spaces and the area if it is positive. For example, address "A", price 120.0 and
		// area 90 give "A      120万元     90㎡". The line is hidden only when the result is empty.
		String texts = entity.getServerInfo().getInfo().get(0).getAddress();
		if (entity.getServerInfo().getInfo().get(0).getPrice() != 0.00) {
			if (("" + entity.getServerInfo().getInfo().get(0).getPrice())
					.endsWith(".0")) {
				texts = texts
						+ "      "
						+ (int) entity.getServerInfo().getInfo().get(0)
								.getPrice() + "万元";
			} else {
				texts = texts
						+ "      "
						+ entity.getServerInfo().getInfo().get(0).getPrice()
						+ "万元";
			}
		}

		if (entity.getServerInfo().getInfo().get(0).getProportion() > 0) {
			texts = texts + "     "
					+ entity.getServerInfo().getInfo().get(0).getProportion()
					+ "㎡";
		}
		if (texts.length() == 0) {
			textView_rentout_introduce1.setVisibility(View.GONE);
		} else {
			textView_rentout_introduce1.setText(texts);
		}

		// 把服务端返回来的文字转换成带格式的Spanned
		Spanned text1 = Html.fromHtml(entity.getServerInfo().getInfo().get(0)
				.getInfo());
		textView_rentout_introduce.setText(text1);

		// 联系人姓名
		if (entity.getServerInfo().getInfo().get(0).getIsZJ() == 0) {
			textView_rentout_name.setText(entity.getServerInfo().getInfo()
					.get(0).getLinkMan()
					+ "(个人)");
			textView_rentout_idds03.setText(entity.getServerInfo().getInfo()
					.get(0).getLinkMan());
			textView_rentout_idds031.setText("(个人)");
		} else {
			textView_rentout_name.setText(entity.getServerInfo().getInfo()
					.get(0).getLinkMan()
					+ "(中介)");
			textView_rentout_idds03.setText(entity.getServerInfo().getInfo()
					.get(0).getLinkMan());
			textView_rentout_idds031.setText("(中介)");
		}
		// 联系人电话
		textView_rentout_tel.setText(entity.getServerInfo().getInfo().get(0)
				.getTel()
				+ "("
				+ new PublicUtils(getActivity()).getName() + ")");
		// The number is reduced to digits only before it is checked as a mobile number, for
		// example "138-1234-5678" becomes "13812345678".
		String strtel = testtel(entity.getServerInfo().getInfo().get(0)
				.getTel());

		// 判断是否是手机 如果否 就隐藏信息按钮
		if (strtel.length() != 11
				|| !(strtel.startsWith("13") || strtel.startsWith("15")
						|| strtel.startsWith("17") || strtel.startsWith("18"))) {
			imageView_rentout_messge.setVisibility(View.GONE);
		}
		// 地址
		if (Utils.isNullOrEmpty(entity.getServerInfo().getInfo().get(0)
				.getMap()) ) {
			linear_idds1.setVisibility(View.GONE);
		}
		textView_rentout_idds04.setText(entity.getServerInfo().getInfo().get(0)
				.getTel());
		textView_rentout_idds041.setText("("+new PublicUtils(getActivity()).getName()+")");
		
		
		// 基本设施
		if (entity.getServerInfo().getInfo().get(0).getEquipment() != null
				&& entity.getServerInfo().getInfo().get(0).getEquipment()
						.length() > 0) {
			String[] intxi = entity.getServerInfo().getInfo().get(0)
					.getEquipment().split("\\|");
			for (int i = 0; i < intxi.length; i++) {

				// The first row is already visible, so only its children are made visible; rows
				// two to five are revealed as they receive items.
				if (i <= 3) {
					TextView textVie = (TextView) linear_rentout_facility01.getChildAt(i);
					textVie.setVisibility(View.VISIBLE);
					textVie.setText(intxi[i]);
				}

				if (i <= 7 && i > 3) {
					linear_rentout_facility02.setVisibility(View.VISIBLE);
					TextView textVie = (TextView) linear_rentout_facility02.getChildAt(i - 4);
					textVie.setVisibility(View.VISIBLE);
					textVie.setText(intxi[i]);
				}
				if (i <= 11 && i > 7) {
					linear_rentout_facility03.setVisibility(View.VISIBLE);
					TextView textVie = (TextView) linear_rentout_facility03.getChildAt(i - 8);
					textVie.setVisibility(View.VISIBLE);
					textVie.setText(intxi[i]);
				}
				if (i <= 15 && i > 11) {
					linear_rentout_facility04.setVisibility(View.VISIBLE);
					TextView textVie = (TextView) linear_rentout_facility04.getChildAt(i - 12);
					textVie.setVisibility(View.VISIBLE);
					textVie.setText(intxi[i]);
				}
				if (i <= 19 && i > 15) {
					linear_rentout_facility05.setVisibility(View.VISIBLE);
					TextView textVie = (TextView) linear_rentout_facility05.getChildAt(i - 16);
					textVie.setVisibility(View.VISIBLE);
					textVie.setText(intxi[i]);
				}

			}
		}

		// 图片
		if (entity.getServerInfo().getInfo().get(0).getImages().length() == 0) {
			arr = new String[] { "" };
		} else {
			arr = entity.getServerInfo().getInfo().get(0).getImages()
					.split("\\|");
			for (int i = 0; i < arr.length; i++) {
				shoeptoho.add(arr[i]);
			}
		}
		// 邮箱
		textView_rentout_idds05.setText(entity.getServerInfo().getInfo().get(0)
				.getEmail());
		// QQ
		textView_rentout_idds06.setText(entity.getServerInfo().getInfo().get(0)
				.getQQ());

		// 判断是否有数据
		if (entity.getServerInfo().getNearXQList() == null) {
			linea_no_gson01.setVisibility(View.GONE);
		} else {
			if (entity.getServerInfo().getNearXQList().size() == 0) {
				linea_no_gson01.setVisibility(View.GONE);
			}
		}

		// 判断是否有数据
		if (entity.getServerInfo().getNearAreaList() == null) {
			linea_no_gson02.setVisibility(View.GONE);
		} else {
			if (entity.getServerInfo().getNearAreaList().size() == 0) {
				linea_no_gson02.setVisibility(View.GONE);
			}

		}

		// 判断是否有数据
		if (entity.getServerInfo().getNearPriceList() == null) {
			linea_no_gson03.setVisibility(View.GONE);
		} else {
			if (entity.getServerInfo().getNearPriceList().size() == 0) {
				linea_no_gson03.setVisibility(View.GONE);
			}

		}

		// The adapters read entity directly, so notifying them makes each list re-read its count
		// and rows.
		MyGridA1.notifyDataSetChanged();
		MyGridA2.notifyDataSetChanged();
		MyGridA3.notifyDataSetChanged();

		// The photo counter starts at "1/N"; from then on the page-change listener updates it.
		if (entity.getServerInfo().getInfo().get(0).getImages().length() > 0) {
			pagedapter.notifyDataSetChanged();
			textView_tuji_sum.setText("1/" + shoeptoho.size());
		} else {
			elati_flats_xlp.setVisibility(View.GONE);
		}

		// The task first runs after 10 ms and is scheduled every 100 ms, but its posted Runnable
		// cancels the timer. The Runnable also scrolls the page to the top and hides the loading
		// overlay. TimerTask runs off the main thread, so the view changes are posted to run on
		// it.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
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

	// 小区房源
	private class MyListAdapter1 extends BaseAdapter {
		@Override
		public int getCount() {
             // Returns 0 until entity and its list exist, and also if reading them throws, so the
             // list stays empty before the first successful reply.
             int i = 0;
			try {
				if (entity != null && null !=entity.getServerInfo().getNearXQList()) {
					 i= entity.getServerInfo().getNearXQList().size();
				}
			} catch (Exception e) {

			}
			return i;

		}

		@Override
		public Object getItem(int arg0) {
			return "";
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.rentout_list_item, parent, false);

			TextView textView_listview_title = (TextView) view
					.findViewById(R.id.textView_listview_title);
			TextView textView_listview_jiage = (TextView) view
					.findViewById(R.id.textView_listview_jiage);
			TextView textView_listview_mianji = (TextView) view
					.findViewById(R.id.textView_listview_mianji);
			TextView textView_listview_time = (TextView) view
					.findViewById(R.id.textView_listview_time);
			textView_listview_title.setText(entity.getServerInfo()
					.getNearXQList().get(position).getTitle());
			// Price text follows the page's rule: 0 gives "面议", a ".0" ending is dropped, and the
			// unit is 万.
			if (entity.getServerInfo().getNearXQList().get(position).getPrice() == 0) {
				textView_listview_jiage.setText("面议");
			} else if (("" + entity.getServerInfo().getNearXQList()
					.get(position).getPrice()).endsWith(".0")) {
				textView_listview_jiage.setText("" + (int) entity
						.getServerInfo().getNearXQList().get(position)
						.getPrice()
						+ "万");
			} else {
				textView_listview_jiage.setText(""
						+ entity.getServerInfo().getNearXQList().get(position)
								.getPrice() + "万");
			}
			// With a positive area the row shows "type/area㎡"; otherwise it shows the house type
			// alone.
			if (entity.getServerInfo().getNearXQList().get(position)
					.getProportion() > 0) {
				textView_listview_mianji.setText(""
						+ entity.getServerInfo().getNearXQList().get(position).getHType()
						+ "/"
						+ entity.getServerInfo().getNearXQList().get(position)
								.getProportion() + "㎡");
			} else {
				textView_listview_mianji.setText(entity.getServerInfo()
						.getNearXQList().get(position).getHType());
			}

			// Only the part of the update time before the first space is shown.
			textView_listview_time.setText(entity
					.getServerInfo()
					.getNearXQList()
					.get(position)
					.getUpTime()
					.split(" ")[0]);

			return view;
		}

	}

	// 附近楼盘
	private class MyListAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			return entity != null&&entity.getServerInfo().getNearAreaList()!=null?entity.getServerInfo().getNearAreaList().size():0;

		}

		@Override
		public Object getItem(int arg0) {
			return "";
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.rentout_list_item, parent, false);

			TextView textView_listview_title = (TextView) view
					.findViewById(R.id.textView_listview_title);
			TextView textView_listview_jiage = (TextView) view
					.findViewById(R.id.textView_listview_jiage);
			TextView textView_listview_mianji = (TextView) view
					.findViewById(R.id.textView_listview_mianji);
			TextView textView_listview_time = (TextView) view
					.findViewById(R.id.textView_listview_time);
			textView_listview_title.setText(entity.getServerInfo()
					.getNearAreaList().get(position).getTitle());
            //价格
			if (entity.getServerInfo().getNearAreaList().get(position).getPrice() == 0) {
				textView_listview_jiage.setText("面议");
			} else if (("" + entity.getServerInfo().getNearAreaList()
					.get(position).getPrice()).endsWith(".0")) {
				textView_listview_jiage.setText(
						"" + (int) entity.getServerInfo().getNearAreaList().get(position).getPrice()
						+ "万");
			} else {
				textView_listview_jiage.setText(
						"" + entity.getServerInfo().getNearAreaList().get(position).getPrice() + "万");
			}
			// 面积
			if (entity.getServerInfo().getNearAreaList().get(position).getProportion() > 0) {
				textView_listview_mianji
						.setText(""
								+ entity.getServerInfo().getNearAreaList().get(position).getHType()
								+ "/"
								+ entity.getServerInfo().getNearAreaList().get(position).getProportion() + "㎡");
			} else {
				textView_listview_mianji.setText(
						entity.getServerInfo().getNearAreaList().get(position).getHType());
			}
			//更新时间
			textView_listview_time.setText(entity
					.getServerInfo()
					.getNearAreaList()
					.get(position)
					.getUpTime()
					.split(" ")[0]);

			return view;
		}

	}

	// 等价房源
	private class MyListAdapter3 extends BaseAdapter {
		@Override
		public int getCount() {

			return entity != null&&entity.getServerInfo().getNearPriceList()!=null?entity.getServerInfo().getNearPriceList().size():0;

		}

		@Override
		public Object getItem(int arg0) {
			return "";
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.rentout_list_item, parent, false);

			TextView textView_listview_title = (TextView) view
					.findViewById(R.id.textView_listview_title);
			TextView textView_listview_jiage = (TextView) view
					.findViewById(R.id.textView_listview_jiage);
			TextView textView_listview_mianji = (TextView) view
					.findViewById(R.id.textView_listview_mianji);
			TextView textView_listview_time = (TextView) view
					.findViewById(R.id.textView_listview_time);
			textView_listview_title.setText(entity.getServerInfo()
					.getNearPriceList().get(position).getTitle());
			if (entity.getServerInfo().getNearPriceList().get(position).getPrice() == 0) {
				textView_listview_jiage.setText("面议");
			} else if (("" + entity.getServerInfo().getNearPriceList()
					.get(position).getPrice()).endsWith(".0")) {
				textView_listview_jiage.setText(
						"" + (int) entity.getServerInfo().getNearPriceList().get(position).getPrice()
						+ "万");
			} else {
				textView_listview_jiage.setText(
						"" + entity.getServerInfo().getNearPriceList().get(position).getPrice() + "万");
			}
			if (entity.getServerInfo().getNearPriceList().get(position).getProportion() > 0) {
				textView_listview_mianji.setText(
						"" + entity.getServerInfo().getNearPriceList().get(position).getHType() + "/"
								+ entity.getServerInfo().getNearPriceList().get(position).getProportion() + "㎡");
			} else {
				textView_listview_mianji.setText(
						entity.getServerInfo().getNearPriceList().get(position).getHType());
			}

			textView_listview_time.setText(entity
					.getServerInfo()
					.getNearPriceList()
					.get(position)
					.getUpTime()
					.split(" ")[0]);

			return view;
		}
	}

	/**
	 * Set each time the share entry builds the dialog; onClick's share and cancel cases dismiss it
	 * through this field.
	 */
	Dialog dialog = null;
	private View shareview = null;

	/**
	 * Removes every character that is not an ASCII digit, so spaces, dashes, brackets and letters
	 * all disappear.
	 */
	private String testtel(String barcodeDesc) {

		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(barcodeDesc).replaceAll("").trim();
	}

}
