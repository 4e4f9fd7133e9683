/*
 * Shows the details of one shop-transfer listing and lets the user contact the poster, save the
 * listing or share it. onCreateView binds the views, reads the listing ID from the host activity's
 * intent and sends a detail request through SocketManager2. Replies come back on MyHandler, which
 * passes new response text to setparJson; setparJson parses it and, when the code is 1000, stores
 * it in entity and fills the page through inti. The image pager, both nearby-listing adapters and
 * the share flow all read the shared entity and shoeptoho fields, so they show nothing useful
 * until a successful response has arrived.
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
import android.text.Spanned;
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
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShareActivity;
import com.zalteno.ccoocity.ui.UsernameLogin;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the title bar, the contact buttons, the report link and the icons in the
 * share dialog, and sends each click through one switch in onClick.
 */
public class MakeoverInfoFragment extends Fragment implements View.OnClickListener{
	private ImageView btn_search,btn_map,imageView_rentout_messge,imageView_rentout_tel;
	private TextView textView_rentout_introduce,		 
	tv_report,//举报
	textView_rentout_title,textView_rentout_time,textView_rentout_paysum,
	textView_rentout_price,textView_rentout_danwei,textView_rentout_idds01,textView_rentout_geng01,textView_rentout_geng02,
	textView_rentout_idds02,textView_rentout_idds03,textView_rentout_idds04,
	textView_rentout_idds05,textView_rentout_idds06,textView_rentout_idds07,
	textView_rentout_user03,textView_rentout_user031,textView_rentout_user04,textView_rentout_user041,textView_rentout_user05,
	textView_rentout_user06,
	textView_rentout_introduce1,
	textView_rentout_name,textView_rentout_tel,textView_tuji_sum;
	/**
	 * Holds the image URLs split from the listing's Images field in inti; when that field is empty
	 * it is set to a one-element array holding an empty string.
	 */
	String [] arr = new String[]{};
	private ViewPager imageView_flats_xlp;//相册
	private LinearLayout load_layout_house,news_ll_fault_house,linea_no_gson01,linea_no_gson02,adv_layout;
	private RelativeLayout elati_flats_xlp;
	/**
	 * Labels for the business state, indexed directly by getState(): 1 to 3 map to the three
	 * labels, and 0 gives empty text, so the server's state must lie between 0 and 3.
	 */
	public String []fwlouc={"","新铺","空铺","营业中"};
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Read from the host activity's intent under ESFID, and 0 when that extra is absent; it goes
	 * into the request parameters, the share link, the report screen and the saved-listing record.
	 */
	private int esf_id;//店铺转让信息ID
	private MyListAdapter1 MyGridA1;
	private MyListAdapter2 MyGridA2;
	private MysoclListview listview_rentout_xiaoqu02,listview_rentout_xiaoqu03;
	private  ScrollView scrollView_house;
	private mypageAdapter pagedapter;
	/**
	 * Last response text the handler received; a reply equal to it is not parsed again, and the
	 * retry handler clears it so a repeated response is parsed anew.
	 */
	private String resultFirst= "";
	private SocketManager2 manager;
	private Context context;
	/**
	 * Cleared in onDestroy so that a message delivered after the fragment is destroyed is ignored
	 * by MyHandler.
	 */
	private boolean exit = true;
	/**
	 * Intent extra key for the listing ID, used both to read this fragment's ID and to open other
	 * listings from the nearby lists.
	 */
	public static String ESFID = "esfid";
	private CollectBrowseDao collDao;
	private
	//	标题栏
	TextView tv_back,tv_title;
	private List<MainAdvbanInfo> advBan = new ArrayList<MainAdvbanInfo>();
	/**
	 * Handed to SocketManager2, whose replies arrive here as messages.
	 */
	private MyHandler handler = new MyHandler(this);
	private int cityId;
	//	分享
	private boolean shareflag = true;
	Dialog dialog = null;
	private View shareview = null;
	private PopupWindow popupWindow;
	private String sharename;
	/**
	 * Parsed detail response, null until a reply with code 1000 arrives; the click handlers and
	 * both list adapters check it or rely on it being set.
	 */
	JsonGroupDeta entity = null;
	/**
	 * Image URLs shown by the pager; the pager counter, the photo viewer and the share image all
	 * read this list.
	 */
	private List<String>  shoeptoho = new ArrayList<String>();
	/**
	 * Index of the pager page last selected, passed to the photo viewer so it opens on the same
	 * image.
	 */
	int currentPage = 0;
	/**
	 * Removes pending messages and drops the handler before the fragment is torn down, then sets
	 * exit to false so any message still delivered is ignored. It also clears the image loader's
	 * memory cache.
	 */
	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
		loader.clearMemoryCache();
	}

	/**
	 * Makes sure the shared ImageLoader is initialised before the pager uses it, and builds
	 * display options that cache on disk and in memory. RGB_565 uses two bytes per pixel instead
	 * of four.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loader =ImageLoader.getInstance();
		if (!loader.isInited()) {
			CcooApp.initImageLoader(getActivity());
		}
		options = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.cacheInMemory()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	/**
	 * Binds every view, wires the click and item listeners, and then sends the detail request and
	 * a statistics request. The order matters: the handler and adapters must exist before the
	 * request is sent, because a reply calls inti, which notifies those adapters.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		collDao = new CollectBrowseDao(context);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.makeover_info_fragment,container,false);
		imageView_flats_xlp = (ViewPager) view.findViewById(R.id.imageView_flats_xlp);
		textView_tuji_sum = (TextView) view.findViewById(R.id.textView_tuji_sum);
		elati_flats_xlp = (RelativeLayout) view.findViewById(R.id.elati_flats_xlp);
		// On screens at least 720 pixels wide the album area is resized to 30% of the screen
		// height, so a 1280-pixel-tall screen gives it 384 pixels.
		if (CcooApp.mScreenWidth >= 720) {
			LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) elati_flats_xlp.getLayoutParams();
			params.height = (int)(CcooApp.mScreenHeight*0.3);
			elati_flats_xlp.setLayoutParams(params);
		}
		//		判断是否有内容
		linea_no_gson01 = (LinearLayout) view.findViewById(R.id.linea_no_gson01);
		linea_no_gson02 = (LinearLayout) view.findViewById(R.id.linea_no_gson02);
		scrollView_house = (ScrollView) view.findViewById(R.id.scrollView_house);
		//		标题栏
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("店铺转让");
		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		btn_map.setBackgroundResource(R.drawable.pointpop_select);
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setBackgroundResource(R.drawable.btn_edit);

		//		消息
		imageView_rentout_messge = (ImageView) view.findViewById(R.id.imageView_rentout_messge);
		//		拨电
		imageView_rentout_tel = (ImageView) view.findViewById(R.id.imageView_rentout_tel);
		//		概述
		textView_rentout_introduce1 = (TextView) view.findViewById(R.id.textView_rentout_introduce1);
		//		内容
		textView_rentout_introduce = (TextView) view.findViewById(R.id.textView_rentout_introduce);

		//		租金
		textView_rentout_idds01 = (TextView) view.findViewById(R.id.textView_rentout_idds01);
		//		更多附近房源
		textView_rentout_geng01 = (TextView) view.findViewById(R.id.textView_rentout_geng01);
		//		更多价格相近房源
		textView_rentout_geng02 = (TextView) view.findViewById(R.id.textView_rentout_geng02);
		//		面积
		textView_rentout_idds02 = (TextView) view.findViewById(R.id.textView_rentout_idds02);
		//		装修
		textView_rentout_idds03 = (TextView) view.findViewById(R.id.textView_rentout_idds03);
		//		行业
		textView_rentout_idds04 = (TextView) view.findViewById(R.id.textView_rentout_idds04);
		//		类型
		textView_rentout_idds05 = (TextView) view.findViewById(R.id.textView_rentout_idds05);
		//		经营状态
		textView_rentout_idds06 = (TextView) view.findViewById(R.id.textView_rentout_idds06);
		//		区域
		textView_rentout_idds07 = (TextView) view.findViewById(R.id.textView_rentout_idds07);
		//		联系人
		textView_rentout_user03 = (TextView) view.findViewById(R.id.textView_rentout_user03);
		//		个人或中介
		textView_rentout_user031 = (TextView) view.findViewById(R.id.textView_rentout_user031);
		//		电话
		textView_rentout_user04 = (TextView) view.findViewById(R.id.textView_rentout_user04);
		textView_rentout_user041 = (TextView) view.findViewById(R.id.textView_rentout_user041);
		//		邮箱资料
		textView_rentout_user05 = (TextView) view.findViewById(R.id.textView_rentout_user05);
		//		QQ资料
		textView_rentout_user06 = (TextView) view.findViewById(R.id.textView_rentout_user06);
		//		单位
		textView_rentout_danwei = (TextView) view.findViewById(R.id.textView_rentout_danwei);
		//		价格
		textView_rentout_price = (TextView) view.findViewById(R.id.textView_rentout_price);
		//		姓名		
		textView_rentout_name = (TextView) view.findViewById(R.id.textView_rentout_name);
		//		电话
		textView_rentout_tel = (TextView) view.findViewById(R.id.textView_rentout_tel);
		//		标题
		textView_rentout_title = (TextView) view.findViewById(R.id.textView_rentout_title);
		//		时间
		textView_rentout_time = (TextView) view.findViewById(R.id.textView_rentout_time);
		//		关注度
		textView_rentout_paysum = (TextView) view.findViewById(R.id.textView_rentout_paysum);
		//		举报
		tv_report  = (TextView) view.findViewById(R.id.tv_report_rentout);
		//		加载中、加载失败
		load_layout_house = (LinearLayout) view.findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) view.findViewById(R.id.news_ll_fault_house);
		listview_rentout_xiaoqu02 = (MysoclListview) view.findViewById(R.id.listview_rentout_xiaoqu02);
		listview_rentout_xiaoqu03 = (MysoclListview) view.findViewById(R.id.listview_rentout_xiaoqu03);
		adv_layout = (LinearLayout) view.findViewById(R.id.adv_layout);
		//		广告
		new AdvTool(getActivity()).sendMessage(2568, 2222, 0, new AdvTool.AdvHanlder() {
			@Override
			public void onSuccess(List<MainAdvbanInfo> dataBan,
					List<MainAdcShortinfo> dataShort, View view) {
				// Adds the banner ads returned by AdvTool and replaces the contents of the ad
				// container with one banner view built from them.
				advBan.addAll(dataBan);
				adv_layout.removeAllViews();
				View	adview = new AdvTool(getActivity()).setBAdvView(advBan);
				adv_layout.addView(adview);
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onFailure() {
			}
		});
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		tv_report.setOnClickListener(this);
		imageView_rentout_messge.setOnClickListener(this);
		imageView_rentout_tel.setOnClickListener(this);
		textView_rentout_geng01.setOnClickListener(this);
		textView_rentout_geng02.setOnClickListener(this);
		MyGridA1 = new MyListAdapter1();
		MyGridA2 = new MyListAdapter2();
		listview_rentout_xiaoqu02.setAdapter(MyGridA1);
		listview_rentout_xiaoqu03.setAdapter(MyGridA2);
		listview_rentout_xiaoqu02.setDividerHeight(0);
		listview_rentout_xiaoqu03.setDividerHeight(0);
		pagedapter = new mypageAdapter();
		imageView_flats_xlp.setAdapter(pagedapter);
		imageView_flats_xlp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int currentItem) {
				currentPage = currentItem;
				// Shows a one-based counter, so selecting index 2 out of five images shows "3/5".
				textView_tuji_sum.setText((currentItem+1)+"/"+(shoeptoho.size()));
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// An empty click listener makes the loading overlay clickable, so it takes taps instead of
		// letting them reach the views beneath it.
		load_layout_house.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		//		加载失败，点击重试
		news_ll_fault_house.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load_layout_house.setVisibility(View.VISIBLE);
				news_ll_fault_house.setVisibility(View.GONE);
				// Clearing the last response lets the handler parse the reply to this retry even
				// if its text matches the reply that failed before.
				resultFirst = "";
				manager.request(creatParams(),0);
			}
		});
		listview_rentout_xiaoqu02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent rentoutIntent = new Intent(getActivity(), HousemainActivity.class);
				rentoutIntent.putExtra("what", HousemainActivity.MAKEOVERINFO);
				// Opens the clicked nearby-area listing by passing its ID under ESFID, the same
				// key this fragment reads its own ID from; entity is set here, because the list
				// has no rows until it is.
				rentoutIntent.putExtra(ESFID, entity.getServerInfo().getNearAreaList().get(position).getID());
				startActivity(rentoutIntent);
			}
		});
		listview_rentout_xiaoqu03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent rentoutIntent = new Intent(getActivity(), HousemainActivity.class);
				rentoutIntent.putExtra("what", HousemainActivity.MAKEOVERINFO);
				rentoutIntent.putExtra(ESFID, entity.getServerInfo().getNearPriceList().get(position).getID());
				startActivity(rentoutIntent);
			}
		});
		// If the intent has no ID extra, esf_id stays at its default, which is 0.
		Intent intent = getActivity().getIntent();
		if (intent!=null) {
			esf_id = intent.getIntExtra(ESFID, 0);
		}
		
		cityId = new PublicUtils(getActivity()).getCityId();
		manager = new SocketManager2(handler);
		// The detail request is sent with 0 as its second argument, and case 0 in MyHandler is
		// where detail responses are parsed. The statistics request that follows it is sent with
		// -10, which MyHandler does not handle.
		manager.request(creatParams(),0);
//		统计
		manager.request(TongjiTool.Times(getActivity(), 2, TongjiTool.postHouseZhuanrang, esf_id), -10);
		return view;
	}
	//收藏，分享
	private void showMore(){
		// Builds a drop-down popup anchored to btn_map. One entry opens the share dialog and
		// another saves or removes the listing; the third entry is hidden.
		View username =LayoutInflater.from(context).inflate(R.layout.phone_top_more, null);
		LinearLayout one = (LinearLayout) username.findViewById(R.id.bbsinformation_more_message);
		// Closes the popup, then shows the share dialog across the whole screen width at the
		// bottom of the window. Every icon in the dialog routes back to this fragment's onClick.
		one.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				dialog = new Dialog(getActivity(), R.style.Theme_dialog);
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				shareview = inflater.inflate(R.layout.share_news_con, null);
				dialog.setContentView(shareview);
				dialog.setCanceledOnTouchOutside(true);
				TextView button_share_abolish = (TextView) shareview.findViewById(R.id.button_share_abolish);
				ImageView imageView_share_1 = (ImageView) shareview.findViewById(R.id.imageView_share_1);
				ImageView imageView_share_2 = (ImageView) shareview.findViewById(R.id.imageView_share_2);
				ImageView imageView_share_3 = (ImageView) shareview.findViewById(R.id.imageView_share_3);
				ImageView imageView_share_4 = (ImageView) shareview.findViewById(R.id.imageView_share_4);
				ImageView imageView_share_5 = (ImageView) shareview.findViewById(R.id.imageView_share_5);
				ImageView imageView_share_6 = (ImageView) shareview.findViewById(R.id.imageView_share_6);
				Window window = dialog.getWindow();
				window.setWindowAnimations(R.style.main_menu_animstyle);
				WindowManager.LayoutParams wl = window.getAttributes();
				wl.x = 0;
				// A y offset equal to the display height places the dialog window at the bottom of
				// the screen.
				wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
				wl.width = CcooApp.mScreenWidth;
				dialog.onWindowAttributesChanged(wl);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				button_share_abolish.setOnClickListener(MakeoverInfoFragment.this);
				imageView_share_1.setOnClickListener(MakeoverInfoFragment.this);
				imageView_share_2.setOnClickListener(MakeoverInfoFragment.this);
				imageView_share_3.setOnClickListener(MakeoverInfoFragment.this);
				imageView_share_4.setOnClickListener(MakeoverInfoFragment.this);
				imageView_share_5.setOnClickListener(MakeoverInfoFragment.this);
				imageView_share_6.setOnClickListener(MakeoverInfoFragment.this);
			}
		});

		//收藏
		LinearLayout two=(LinearLayout) username.findViewById( R.id.bbsinformation_more_guanzhu);
		TextView textCollec = (TextView) two.findViewById(R.id.text_more_guanzhu);
		// The entry's label is chosen from the saved-listing table: it offers saving when no
		// record exists for this ID and removal when one does.
		if(!collDao.shopTransferCollBool(esf_id+"")){
			textCollec.setText("我要收藏");
		}else{
			textCollec.setText("取消收藏");
		}
		two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving needs a stored user name; when the name is empty the login screen opens
				// and the popup stays open.
				if(!new PublicUtils(getActivity()).getUserName().equals("")){
//					收藏
					if(!collDao.shopTransferCollBool(esf_id+"")){
						// Stores the city ID, the listing ID, the image URL from the host intent,
						// the displayed title, price plus unit, and the publish time. The time
						// drops the first six characters of its text, which inti prefixed with a
						// label.
						collDao.shopTransferInsert(
								new PublicUtils(context).getCityId()+"",
								esf_id+"", 
								getActivity().getIntent().getStringExtra("imageUrl"),
								textView_rentout_title.getText().toString(),
								textView_rentout_price.getText().toString()+textView_rentout_danwei.getText().toString(),
								new StringBuffer(textView_rentout_time.getText().toString()).delete(0, 6).toString());
						CustomToast.showToast(context, "收藏成功", 1000);						
					}else{
						collDao.shopTransferDelOne(esf_id+"");
						CustomToast.showToast(context, "取消成功", 1000);
					}
					popupWindow.dismiss();
				}else{
					Intent intentLogin = new Intent(getActivity(), UsernameLogin.class);
					startActivity(intentLogin);
				}

			} 
		});
		LinearLayout three=(LinearLayout) username.findViewById( R.id.bbsinformation_more_share);
		// The share entry in this popup is hidden; sharing is reached through the first entry
		// instead.
		three.setVisibility(View.GONE);
		popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// focusable popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				
			}
			
		});
		// If the popup is already showing it is closed, otherwise it is opened below btn_map.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(btn_map, 0, 0);
		} else {
			popupWindow.dismiss();
		}
	}
	
	/**
	 * Handles every registered click. Navigation, contact, copy-link and cancel cases leave
	 * shareflag false, while the share-platform icons record a platform name and set it to true.
	 * The block after the switch then opens ShareActivity with the listing's title, link, first
	 * image and a summary.
	 */
	@Override
	public void onClick(View v) {
		// Every click starts as not-a-share, so only the platform icons below lead to
		// ShareActivity.
		shareflag = false;
		switch (v.getId()) {
		case R.id.tv_back:
			getActivity().finish();
			break;
		case R.id.btn_map:
			showMore();
			break;
		case R.id.btn_search:
			Intent intent = new Intent(getActivity(), InfoListFragment.class);
			intent.putExtra(InfoListFragment.RELEATYPE, 3);
			startActivity(intent);
			break;
		case R.id.tv_report_rentout:
			Intent reportintent = new Intent(getActivity(), ReportActivity.class);
			reportintent.putExtra("theirID", esf_id);
			reportintent.putExtra("theirType", 15);
			startActivity(reportintent);
			break;
		case R.id.imageView_rentout_messge://短信
			// Before any data arrives, or when the first record has an empty phone number, a short
			// toast is shown and the method returns, skipping the share block.
			if(entity == null || "".equals(entity.getServerInfo().getInfo().get(0).getTel())||entity.getServerInfo().getInfo().get(0).getTel().length()==0){
				Toast.makeText(getActivity(), "无号码", Toast.LENGTH_SHORT).show();
				return;
			}
			// The smsto: scheme opens a messaging app with the poster's number already filled in.
			Uri smsToUri = Uri.parse("smsto:"+entity.getServerInfo().getInfo().get(0).getTel());
			Intent mintent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			getActivity().startActivity(mintent);
			break;
		case R.id.imageView_rentout_tel:
			if(entity == null || "".equals(entity.getServerInfo().getInfo().get(0).getTel())||entity.getServerInfo().getInfo().get(0).getTel().length()==0){
				Toast.makeText(getActivity(), "无号码", Toast.LENGTH_SHORT).show();
				return;
			}
			Uri uri1 =Uri.parse("tel:"+entity.getServerInfo().getInfo().get(0).getTel());
			// The DIAL action opens the dialer with the number filled in but does not place the
			// call.
			Intent inten = new Intent("android.intent.action.DIAL",uri1);
			getActivity().startActivity(inten);
			break;
		case R.id.textView_rentout_geng01:
			Toast.makeText(getActivity(), "更多附近房源", Toast.LENGTH_SHORT).show();
			break;
		case R.id.textView_rentout_geng02:
			Toast.makeText(getActivity(), "更多价格相近房源", Toast.LENGTH_SHORT).show();
			break;	
			//分享============================
		case R.id.button_share_abolish:
			// Cancel only closes the share dialog; the share block does not run because shareflag
			// stays false.
			dialog.dismiss();
			break;
		case R.id.imageView_share_1:
			// Copies the listing's detail-page link, built from the city's site URL and esf_id, to
			// the clipboard without opening ShareActivity.
			new PublicUtils(context).copy("http://"+new PublicUtils(getActivity()).getCityUrl()+"/post/fangwu/chudui/shop_detail.aspx?id="+esf_id);
			CustomToast.showToast(context,"复制成功！");
			dialog.dismiss();
			break;
		case R.id.imageView_share_2:
			sharename = "新浪微博";
			// Each platform case records the name ShareActivity receives, sets shareflag and
			// closes the dialog; the share itself starts after the switch.
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_3:
			sharename = QZone.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_4:
			sharename = Wechat.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_5:
			sharename = WechatMoments.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_6:
			sharename = QQ.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		default:
			break;
		}
		// Runs only after a platform icon was pressed. If the detail data has not arrived, a
		// loading toast is shown instead.
		if(shareflag){
			if (entity!=null) {
				String cityname = new PublicUtils(getActivity()).getCityName();
				Intent intent =new Intent(getActivity(), ShareActivity.class);
				intent.putExtra(ShareActivity.SHARENAME, sharename);
				intent.putExtra(ShareActivity.NEWSTITLE, entity.getServerInfo().getInfo().get(0).getTitle());
				intent.putExtra(ShareActivity.SHAREURL,"http://"+new PublicUtils(getActivity()).getCityUrl()+"/post/fangwu/chudui/shop_detail.aspx?id="+esf_id);
				// Shares the first album image, or an empty string when the listing has no images.
				if (shoeptoho.size()>0) {
					intent.putExtra(ShareActivity.SHAREIMGURL, shoeptoho.get(0));
				}else {
					intent.putExtra(ShareActivity.SHAREIMGURL, "");
				}
				// Builds a short summary from the shop type, the area (only when above zero), the
				// transfer fee, the monthly rent (only when above zero) and the decoration text,
				// then ends with a call to view the details.
				StringBuffer sb = new StringBuffer();
				sb.append("转让"+entity.getServerInfo().getInfo().get(0).getHClass());
				if(entity.getServerInfo().getInfo().get(0).getProportion() > 0){
					sb.append("，"+entity.getServerInfo().getInfo().get(0).getProportion()+"平");
				}
				sb.append("、转让费"+entity.getServerInfo().getInfo().get(0).getPrice());
				if(entity.getServerInfo().getInfo().get(0).getMonthPrice()>0){
					sb.append("、租金"+entity.getServerInfo().getInfo().get(0).getMonthPrice()+"元/月");
				}
				if (entity.getServerInfo().getInfo().get(0).getDecorate() != null
						&& entity.getServerInfo().getInfo().get(0).getDecorate().length() > 0) {
					sb.append(entity.getServerInfo().getInfo().get(0).getDecorate());
				}
				sb.append("，猛戳连接查看详情~");
				// The city name is put before the summary to form the intro text.
				intent.putExtra(ShareActivity.SHAREINTRO, cityname+sb);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "店铺转让数据加载中...", Toast.LENGTH_LONG).show();
			}
		}
	}
	//数据请求，参数
	private String creatParams() {
		// Builds a JSON body with the site (city) ID and the listing ID; a JSONException is only
		// logged, so the body may lack a field.
		JSONObject jo = new JSONObject();
		try {			
			jo.put("siteID", cityId);
			jo.put("ID",esf_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Wraps the JSON in the request string for the shop-transfer detail command.
		String params = Parameter.createnewsParam("PHSocket_GetShopTransferInfo", jo);
		return params;
	}
	//	解析展示数据
	private void setparJson(String strjson) {
		// Null text, text that cannot be parsed, or a parsed reply whose message code is not 1000
		// all hide the loading overlay and show the tap-to-retry layout with a toast.
		if (strjson != null) {	
			JsonGroupDeta parsed = JsonMyUtils.result(strjson,JsonGroupDeta.class);
			// Only a reply with code 1000 replaces entity, so a failed reply never overwrites
			// earlier data.
			if(parsed != null && parsed.getMessageList().getCode()==1000){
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
	 * Fills every detail field from the first record of the parsed reply, builds the summary line
	 * and album, shows or hides the nearby lists, and notifies the adapters. At the end it scrolls
	 * to the top and removes the loading overlay.
	 */
	private void inti(final JsonGroupDeta entity) {
		textView_rentout_title.setText(entity.getServerInfo().getInfo().get(0).getTitle());
		// Only the part of the upload time before the first space is shown, which is the date part
		// of a date-time string.
		textView_rentout_time.setText("发布时间 : "+entity.getServerInfo().getInfo().get(0).getUpTime().split(" ")[0]);
		textView_rentout_paysum.setText("关注度 : "+entity.getServerInfo().getInfo().get(0).getHit());
		// A price of 0.0 shows as negotiable with no unit. Otherwise it shows in units of ten
		// thousand, with a trailing ".0" dropped, so 5.0 shows as "5" while 5.5 stays "5.5".
		if (entity.getServerInfo().getInfo().get(0).getPrice()==0.0) {
			textView_rentout_price.setText("面议");
			textView_rentout_danwei.setText("");
		} else {
			if ((""+entity.getServerInfo().getInfo().get(0).getPrice()).endsWith(".0")) {
				textView_rentout_price.setText(""+(int)entity.getServerInfo().getInfo().get(0).getPrice());
			}else{
				textView_rentout_price.setText(""+entity.getServerInfo().getInfo().get(0).getPrice());
			}
			textView_rentout_danwei.setText("万");
		}
		// A monthly rent of 0.0 shows as negotiable; any other value is shown in yuan per month.
		if (entity.getServerInfo().getInfo().get(0).getMonthPrice()!=0.0) {
			textView_rentout_idds01.setText(entity.getServerInfo().getInfo().get(0).getMonthPrice()+"元/月");
		}else{
			textView_rentout_idds01.setText("面议");
		}
		if (entity.getServerInfo().getInfo().get(0).getProportion()>0) {
			textView_rentout_idds02.setText(entity.getServerInfo().getInfo().get(0).getProportion()+"㎡");
		}else{
			textView_rentout_idds02.setText("");
		}
		textView_rentout_idds03.setText(entity.getServerInfo().getInfo().get(0).getDecorate());
		textView_rentout_idds04.setText(entity.getServerInfo().getInfo().get(0).getTrade());
		textView_rentout_idds05.setText(entity.getServerInfo().getInfo().get(0).getHClass());
		// The state value indexes fwlouc directly, so it must lie between 0 and 3.
		textView_rentout_idds06.setText(fwlouc[entity.getServerInfo().getInfo().get(0).getState()]);
		textView_rentout_idds07.setText(entity.getServerInfo().getInfo().get(0).getZoneName());
		textView_rentout_user03.setText(entity.getServerInfo().getInfo().get(0).getLinkMan());
		// IsZJ 0 labels the contact as an individual; any other value labels them as an agency.
		if (entity.getServerInfo().getInfo().get(0).getIsZJ()==0) {
			textView_rentout_user031.setText("(个人)");
			textView_rentout_name.setText(entity.getServerInfo().getInfo().get(0).getLinkMan()+"(个人)");
		}else{
			textView_rentout_user031.setText("(中介)");
			textView_rentout_name.setText(entity.getServerInfo().getInfo().get(0).getLinkMan()+"(中介)");
		}
		textView_rentout_user04.setText(entity.getServerInfo().getInfo().get(0).getTel());
		// The suffix in brackets comes from PublicUtils.getName(), not from the listing.
		textView_rentout_user041.setText("("+new PublicUtils(getActivity()).getName()+")");
		textView_rentout_tel.setText(entity.getServerInfo().getInfo().get(0).getTel()+"("+new PublicUtils(getActivity()).getName()+")");
		// The SMS button stays visible only when the number, reduced to digits, has 11 digits and
		// starts with 13, 15, 17 or 18. For example, "0571-1234567" reduces to "05711234567",
		// which has 11 digits but starts with 05, so the button is hidden.
		String strtel = testtel(entity.getServerInfo().getInfo().get(0).getTel());
		if (strtel.length() ==11) {//获得字符串得长度
			if (strtel.startsWith("13")||strtel.startsWith("15")||strtel.startsWith("17")||strtel.startsWith("18")) {	}
			else {imageView_rentout_messge.setVisibility(View.GONE);}//不显示
		} else {imageView_rentout_messge.setVisibility(View.GONE);}//不显示
		textView_rentout_user05.setText(entity.getServerInfo().getInfo().get(0).getEmail());
		textView_rentout_user06.setText(entity.getServerInfo().getInfo().get(0).getQQ());
		//概述
		String texts = entity.getServerInfo().getInfo().get(0).getZoneName();//区域名字
		// The summary starts with the zone name and adds the transfer fee in ten-thousand yuan
		// (without a trailing ".0") and the area when each is above zero. For example, zone "东区",
		// price 8.0 and area 60 give "东区      转让费8万元     面积60㎡".
		if (entity.getServerInfo().getInfo().get(0).getPrice()!=0.0) {
			if ((""+entity.getServerInfo().getInfo().get(0).getPrice()).endsWith(".0")) {
				texts  += "      转让费"+(int)entity.getServerInfo().getInfo().get(0).getPrice()+"万元";
			}else{
				texts  += "      转让费"+entity.getServerInfo().getInfo().get(0).getPrice()+"万元";
			}
		}
		if(entity.getServerInfo().getInfo().get(0).getProportion() > 0){
			texts  += "     面积"+entity.getServerInfo().getInfo().get(0).getProportion()+"㎡";
		}
		// The summary view is hidden only when all three parts are empty.
		if(texts.length()==0){
			textView_rentout_introduce1.setVisibility(View.GONE);
		}else{
			textView_rentout_introduce1.setText(texts);
		}
		// The description is HTML, so it is converted to styled text before display.
		Spanned text1 = Html.fromHtml(entity.getServerInfo().getInfo().get(0).getInfo());//内容
		textView_rentout_introduce.setText(text1);
		//		相册
		if(entity.getServerInfo().getInfo().get(0).getImages().length()==0){
			// An empty Images field adds nothing to shoeptoho, so the pager has no pages and its
			// container is hidden further down.
			arr = new String []{""};
		}else{
			// Images are separated by "|", and each URL is appended to shoeptoho; "a.jpg|b.jpg"
			// gives two pages and the counter "1/2".
			arr = entity.getServerInfo().getInfo().get(0).getImages().split("\\|");
			for(int i=0;i<arr.length;i++){
				shoeptoho.add(arr[i]);
			}
		}
//		无附近房源或相近价格房源时隐藏
		if (entity.getServerInfo().getNearAreaList()==null) {
			// Each nearby section is hidden when its list is null or empty.
			linea_no_gson01.setVisibility(View.GONE);
		} else if(entity.getServerInfo().getNearAreaList().size()==0){
			linea_no_gson01.setVisibility(View.GONE);
		}
		if (entity.getServerInfo().getNearPriceList()==null) {
			linea_no_gson02.setVisibility(View.GONE);
		} else if(entity.getServerInfo().getNearPriceList().size()==0){
			linea_no_gson02.setVisibility(View.GONE);
		}
		// The adapters read entity directly, so notifying them now makes both lists build their
		// rows from the reply.
		MyGridA1.notifyDataSetChanged();
		MyGridA2.notifyDataSetChanged();
		// When there are images, the pager is refreshed and the counter starts at the first page;
		// otherwise the whole album area is hidden.
		if(entity.getServerInfo().getInfo().get(0).getImages().length()>0){
			pagedapter.notifyDataSetChanged();
			textView_tuji_sum.setText("1/"+shoeptoho.size());
		} else {
			elati_flats_xlp.setVisibility(View.GONE);
		}
		
		// Starts after 10 ms and repeats every 100 ms. Each tick posts to the scroll view's UI
		// thread, and the posted runnable cancels the timer, which stops further ticks once it has
		// run.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				// Scrolling back to the top is posted to the scroll view so it runs on the UI
				// thread after the newly filled content is laid out.
				scrollView_house.post(new Runnable() {
					public void run() {
						scrollView_house.scrollTo(0,0);
						load_layout_house.setVisibility(View.GONE);
						timer.cancel();
					}
				});
			}
		}, 10, 100);
	}
	/**
	 * Returns only the digits of the text, so "0571-1234567" becomes "05711234567".
	 */
	private String testtel(String barcodeDesc) {// 去除非数字
		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(barcodeDesc).replaceAll("").trim();
	}

//	图集相册
	private class mypageAdapter extends PagerAdapter{
		/**
		 * Page count follows shoeptoho, which is empty until inti adds the image URLs.
		 */
		@Override
		public int getCount() {
			return shoeptoho.size();
		}
		@Override
		public Object instantiateItem(View container, int position) {
			// Each page inflates its own layout, loads one URL with the shared options and adds
			// itself to the pager.
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.house_title_xlp, null);
			ImageView imageView_pic_item_tuji = (ImageView) view.findViewById(R.id.imageView1);
			loader.displayImage(shoeptoho.get(position), imageView_pic_item_tuji, options);
			imageView_pic_item_tuji.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),BbsPhotoShowActivity.class);
					// Passes the whole URL list, the album title and the current page index to the
					// photo viewer.
					intent.putExtra("list", (Serializable)shoeptoho);
					intent.putExtra("title", "店铺转让相册");
					intent.putExtra("num", currentPage);
					startActivity(intent);
				}
			});
			((ViewPager) container).addView(view);
			// The page view itself is the key object, which isViewFromObject checks by identity
			// and destroyItem removes.
			return view;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		/**
		 * Keeps PagerAdapter's default, which reports existing pages as unchanged, so
		 * notifyDataSetChanged only adds pages for new indices.
		 */
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}
	/**
	 * 附近房源
	 *
	 */
	private class MyListAdapter1 extends BaseAdapter{
		/**
		 * Has no rows until entity is set and its nearby-area list is not null.
		 */
		@Override
		public int getCount() {
			return entity != null && entity.getServerInfo().getNearAreaList() != null ?
					entity.getServerInfo().getNearAreaList().size() : 0;
		}
		@Override
		public Object getItem(int position) {
			return "";
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call without reusing convertView, then fills the
			// title, price, trade/area and date from the item at this position.
			View view=LayoutInflater.from(
					getActivity()).inflate(R.layout.rentout_list_item, parent,
					false);
			TextView textView_listview_title = (TextView)view.findViewById(R.id.textView_listview_title);
			TextView textView_listview_jiage = (TextView)view.findViewById(R.id.textView_listview_jiage);
			TextView textView_listview_mianji = (TextView)view.findViewById(R.id.textView_listview_mianji);
			TextView textView_listview_time = (TextView) view.findViewById(R.id.textView_listview_time);
			textView_listview_title.setText(entity.getServerInfo().getNearAreaList().get(position).getTitle());
			// Price is formatted as in inti: 0.0 is negotiable, 12.0 shows as "12万" and 12.5 as
			// "12.5万".
			if (entity.getServerInfo().getNearAreaList().get(position).getPrice()==0.0) {
				textView_listview_jiage.setText("面议");
			} else if((""+entity.getServerInfo().getNearAreaList().get(position).getPrice()).endsWith(".0")){
				textView_listview_jiage.setText((int)entity.getServerInfo().getNearAreaList().get(position).getPrice()+"万");
			}else{
				textView_listview_jiage.setText(entity.getServerInfo().getNearAreaList().get(position).getPrice()+"万");
			}
			// Trade and area are joined with a slash when the area is above zero, giving for
			// example "餐饮/60㎡"; otherwise only the trade is shown.
			if (entity.getServerInfo().getNearAreaList().get(position).getProportion()>0) {
				textView_listview_mianji.setText(entity.getServerInfo().getNearAreaList().get(position).getTrade()+"/"+entity.getServerInfo().getNearAreaList().get(position).getProportion()+"㎡");
			}else{
				textView_listview_mianji.setText(entity.getServerInfo().getNearAreaList().get(position).getTrade());
			}
			// Shows only the date part of the upload time, the text before the first space.
			textView_listview_time.setText(entity.getServerInfo().getNearAreaList().get(position).getUpTime().split(" ")[0]);
			return view;
		}	
	}
	/**
	 * 相近价格房源
	 *
	 */
	private class MyListAdapter2 extends BaseAdapter{
		/**
		 * Same rules as the nearby-area adapter, but reading the similar-price list: no rows until
		 * entity and that list exist.
		 */
		@Override
		public int getCount() {
			return entity != null && entity.getServerInfo().getNearPriceList() != null ?
					entity.getServerInfo().getNearPriceList().size() : 0;
		}
		@Override
		public Object getItem(int position) {
			return "";
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds each row fresh with the same formatting as the nearby-area rows.
			View view=LayoutInflater.from(
					getActivity()).inflate(R.layout.rentout_list_item, parent,
					false);
			TextView textView_listview_title = (TextView)view.findViewById(R.id.textView_listview_title);
			TextView textView_listview_jiage = (TextView)view.findViewById(R.id.textView_listview_jiage);
			TextView textView_listview_mianji = (TextView)view.findViewById(R.id.textView_listview_mianji);
			TextView textView_listview_time = (TextView)view.findViewById(R.id.textView_listview_time);
			textView_listview_title.setText(entity.getServerInfo().getNearPriceList().get(position).getTitle());
			if (entity.getServerInfo().getNearPriceList().get(position).getPrice()==0.0) {
				textView_listview_jiage.setText("面议");
			} else if((""+entity.getServerInfo().getNearPriceList().get(position).getPrice()).endsWith(".0")){
				textView_listview_jiage.setText((int)entity.getServerInfo().getNearPriceList().get(position).getPrice()+"万");
			}else{
				textView_listview_jiage.setText(entity.getServerInfo().getNearPriceList().get(position).getPrice()+"万");
			}
			if (entity.getServerInfo().getNearPriceList().get(position).getProportion()>0) {
				textView_listview_mianji.setText(entity.getServerInfo().getNearPriceList().get(position).getTrade()+"/"+entity.getServerInfo().getNearPriceList().get(position).getProportion()+"㎡");
			}else{
				textView_listview_mianji.setText(entity.getServerInfo().getNearPriceList().get(position).getTrade());
			}
			textView_listview_time.setText(entity.getServerInfo().getNearPriceList().get(position).getUpTime().split(" ")[0]);
			return view;
		}	
	}
	
	/**
	 * Static, and holds the fragment only through a WeakReference, so pending messages do not keep
	 * a destroyed fragment from being collected.
	 */
	private static class MyHandler extends Handler {

		WeakReference<MakeoverInfoFragment> ref;

		public MyHandler(MakeoverInfoFragment activity) {
			ref = new WeakReference<MakeoverInfoFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Stops when the fragment has been collected or exit was cleared in onDestroy.
			final MakeoverInfoFragment activity = ref.get();

			if (activity == null || !activity.exit) return;

			String result;
			switch (msg.what) {
			case 0:
				result = (String) msg.obj;
				// Case 0 carries the response text; it is parsed only when it differs from the
				// last reply, and is then stored as the last reply either way.
				if (!result.equals(activity.resultFirst)) {
					activity.setparJson(result);
				}
				// The text is stored even when parsing fails; the retry handler clears it so an
				// identical reply to a retry is still parsed.
				activity.resultFirst = result;
				break;
			case -1:
				// Cases -1 and -2 both show a network toast, hide the loading overlay and show the
				// tap-to-retry layout; any other message is ignored.
				Toast.makeText(activity.getActivity(), "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
				activity.load_layout_house.setVisibility(View.GONE);
				activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				break;
			case -2:
				Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
				activity.load_layout_house.setVisibility(View.GONE);
				activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	}
}
