/*
 * Shows a paged list of residential communities for the current city, fetched through a
 * SocketManager2 whose replies reach MyHandler as message codes 0 (list page), 1 (zone list), -1
 * and -2 (network failures). Filter tabs open popups filled by MyshaixuanAdapter; the integer
 * filtrate records which tab opened the popup and decides both the rows shown and what a row click
 * does. Each list request is built by creatParamsQian from Page, the chosen zone, the sort letter
 * and keystr. The request flag blocks a new request until the handler has answered the last one.
 * Paging flags are set before each request and read back in parsernewspage or in the handler's
 * error branches.
 */
package com.zalteno.ccoocity.ui.house;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache.ImageCacheParams;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShareActivity;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.unity.HouseErshouInfo;
import com.zalteno.ccoocity.unity.NewHouseInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.view.XListView.IXListViewListener;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HousingFragment extends Fragment implements OnClickListener, IXListViewListener {
	private LinearLayout news_ll_fault_newflat;
	private TextView textView_newflats_terr;
	private ImageView btn_search,btn_search_shouse, btn_map;
	private TextView tv_back, tv_title;
	private View black_beijing;
	/**
	 * popupWindow is rebuilt on every getpopview call; popupWindow1 is built once, on the first
	 * getpopmore call, and reused after that.
	 */
	private PopupWindow popupWindow, popupWindow1;
	private XListView newflatlist;
	/**
	 * Read in onCreateView before the first request and sent as siteID in both request builders.
	 */
	private int cityId;
	/**
	 * Labels for the price popup. The chosen index only changes the tab text, because
	 * creatParamsQian has no price field.
	 */
	private String[] arrPrice = {
			"全部",
			"面议",
			"300元/月以下",
			"300-500元/月",
			"500-800元/月",
			"800-1000元/月",
			"1000-1500元/月",
			"1500-2000元/月",
			"2000-2500元/月",
			"2500-3000元/月",
			"3000-5000元/月",
			"5000-10000元/月",
			"10000元/月以上",
			};
	/**
	 * Selected row index per popup. In the scroll, refresh, search and confirm paths, datazonenum
	 * 0 sends areaID 0 instead of a zone ID.
	 */
	private int arrPricenum = 0;
	private int arrmorennum = 0;
	private int datazonenum = 0;
	private int classnum1 = 0;
	private int classnum2 = 0;
	private int classnum3 = 0;
	private int classnum4 = 0;
	/**
	 * Scratch value that getView sets to the active popup's selected index, so the row at that
	 * index can be highlighted.
	 */
	private int posi = 0;
	/**
	 * Sort letters for the sort popup. Index 0, "不限", is sent as an empty sort string by
	 * creatParamsQian.
	 */
	private String[] arrmoren = {"不限", "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * Row labels shared by the four rows of the "more" popup. The choices kept in classnum1 to
	 * classnum4 only change labels.
	 */
	private String[] arrclass = { "全部", "整套出租", "房屋合租", "平房/民房", "办公写字楼",
			"店面商铺", "独院/地皮", "厂房/仓库/车库", "别墅", "其他房讯" };

	private List<HouseErshouInfo> dataHouse = new ArrayList<HouseErshouInfo>();
	/**
	 * Zone list appended by parsernewszone and never cleared here, so the area tab requests zones
	 * only while this list is empty.
	 */
	private List<NewHouseInfo> datazone = new ArrayList<NewHouseInfo>();
	private MyBaeseaDapter adapter;
	private View footView;
	private MyProgressDialog pdDialog;
	// 网络判断参数
	private static int loadState = 1;
	private TextView tv_line, textView_newflats_cost, textView_newflats_default, textView_newflats_more,
			textView_shaixuan_tishi;
	private LinearLayout load_layout_newflat;
	private TextView textView_newflat_tishi;

	private MyshaixuanAdapter shaixuanAdapter;
	/**
	 * Created at field initialisation, so it already exists when onCreateView passes it to the
	 * SocketManager2.
	 */
	private MyHandler handler = new MyHandler(this);
	private SocketManager2 manager;
	private String keystr = "";
	/**
	 * 1 area, 2 price, 3 sort, 4 more, 5 to 8 the four sub-lists of "more"; -1 until a tab is
	 * tapped.
	 */
	private int filtrate = -1;
	/**
	 * Cleared in onDestroy; handleMessage ignores every message while it is false.
	 */
	private boolean exit = true;
	/**
	 * True until a list reply leaves dataHouse non-empty; then failures and empty replies show a
	 * hint instead of the full-screen fault layout.
	 */
	private boolean onedown = true;
	/**
	 * Per-tab flags (area, price, sort) that let the same popup choice be reapplied until a
	 * successful reply arrives; parsernewspage clears the flag of the current filtrate.
	 */
	private boolean onedown1 = true;
	private boolean onedown2 = true;
	private boolean onedown3 = true;
	/**
	 * Blocks a second zone-list request while one is pending; MyHandler sets it back to true on
	 * every message.
	 */
	private boolean tazone = true;
	/**
	 * Removing queued messages and clearing exit stops late replies from touching views of a
	 * destroyed fragment. handleMessage checks exit as well as its weak reference.
	 */
	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
		mImageFetcher.clearCache();
	}
	private String sharename;
	/**
	 * Set false at the start of every onClick; only the five share rows set it true again.
	 */
	private boolean shareflag = true;
	
	/**
	 * Sets up the thumbnail fetcher with the "images" cache directory and reads the keyword extra
	 * "key_str", turning null or empty into "". It then sends a statistics request through a
	 * SocketManager2 with a null handler and code -10, which MyHandler has no case for.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pdDialog = new MyProgressDialog(getActivity());
		exit = true;
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		ImageCacheParams cacheParams = new ImageCacheParams(getActivity(), IMAGE_CACHE_DIR);
		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.ersouf_housing);
		Intent intent = getActivity().getIntent();
		if (intent != null){
			keystr = intent.getStringExtra("key_str");
			if(Utils.isNullOrEmpty(keystr)){
				keystr = "";
			}
		}
		SocketManager2 manage = new SocketManager2(null);
		String ulr = TongjiTool.Times(getActivity(), 2, TongjiTool.postHouseXiaoqu,0);
		manage.request(ulr, -10);
	}

	private View shareview = null;

	/**
	 * Wires views and listeners and sends the first page request: Page 1, areaID 0, sort "" and
	 * the intent keyword. request is set false before sending, so taps, scrolls and refreshes wait
	 * until MyHandler answers.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.rentout_housing_fragment, container, false);
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		btn_map.setVisibility(View.VISIBLE);
		btn_map.setBackgroundResource(R.drawable.btn_edit);
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setVisibility(View.VISIBLE);
		btn_search.setBackgroundResource(R.drawable.search_select);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("小区");
		
		btn_search_shouse = (ImageView) view.findViewById(R.id.btn_search_shouse);
		btn_search_shouse.setVisibility(View.GONE);

		textView_newflats_terr = (TextView) view
				.findViewById(R.id.textView_newflats_terr);
		textView_newflats_cost = (TextView) view
				.findViewById(R.id.textView_newflats_cost);
		textView_newflats_default = (TextView) view
				.findViewById(R.id.textView_newflats_default);
		textView_newflats_more = (TextView) view
				.findViewById(R.id.textView_newflats_more);
		textView_shaixuan_tishi = (TextView)view.findViewById(R.id.textView_shaixuan_tishi);
		tv_line = (TextView) view.findViewById(R.id.tv_line);
		load_layout_newflat = (LinearLayout) view
				.findViewById(R.id.load_layout_newflat);
		textView_newflat_tishi = (TextView) view
				.findViewById(R.id.textView_newflat_tishi);
		news_ll_fault_newflat = (LinearLayout) view
				.findViewById(R.id.news_ll_fault_newflat);
		black_beijing = view.findViewById(R.id.black_beijing);
		// 125 of 255 makes the dim layer about half transparent. It is shown behind open popups
		// and hidden again on dismiss.
		black_beijing.getBackground().setAlpha(125);// 0~255透明度值
		black_beijing.setVisibility(View.GONE);

		adapter = new MyBaeseaDapter();
		newflatlist = (XListView) view.findViewById(R.id.list_zhuti_rentout);
		
		newflatlist.setPullLoadEnable(true);
		// The footer is added before setAdapter; parsernewspage toggles its ll_load and tv_full
		// children to show loading or end of list.
		addFootView();
		newflatlist.setAdapter(adapter);

		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		textView_newflats_terr.setOnClickListener(this);
		textView_newflats_cost.setOnClickListener(this);
		textView_newflats_default.setOnClickListener(this);
		textView_newflats_more.setOnClickListener(this);
		cityId = new PublicUtils(getActivity()).getCityId();

		Page = 1;
		manager = new SocketManager2(handler);
		request = false;
		manager.request(creatParamsQian(0, "", keystr), 0);

		// The retry reloads page 1 with areaID 0 and sort "" whatever zone or sort is selected,
		// keeping keystr.
		news_ll_fault_newflat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				Page = 1;
				request = false;
				manager.request(creatParamsQian(0, "", keystr), 0);
				Toast.makeText(getActivity(), "正在加载，请稍后...", Toast.LENGTH_SHORT).show();
			}
		});
		// The empty listeners make the loading layout and hint clickable, so taps on them are
		// consumed instead of reaching the views below.
		load_layout_newflat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		textView_newflat_tishi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		newflatlist.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Load-more fires only when scrolling stops with the last position visible, no
				// request pending and falsepun set. Page is raised first, and loadingMore lets
				// MyHandler undo it: Page 2 sent, -1 received, Page back to 1, and the next scroll
				// asks for 2 again.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					if (request && falsepun) {
						request = false;
						footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
						footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
						Page++;
						loadingMore = true;
						if(datazonenum == 0){
							manager.request(creatParamsQian(datazonenum, arrmoren[arrmorennum],keystr), 0);
						}else{
							manager.request(
									creatParamsQian(datazone.get(datazonenum)
											.getID(), arrmoren[arrmorennum],keystr), 0);
						}
						
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		newflatlist.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of dataHouse: position 1 opens dataHouse index 0.
				// Positions 0 and dataHouse.size()+1 hold no data row and are ignored. The image
				// extra is the first comma-separated URL.
				if(position!=0 && position!=dataHouse.size()+1){
				Intent rentoutIntent = new Intent(getActivity(),HousemainActivity.class);
				rentoutIntent.putExtra("what", HousemainActivity.HOUSINGINFO);
				rentoutIntent.putExtra(HousingInfoFragment.ESFID, dataHouse.get(position-1).getXQID());
				rentoutIntent.putExtra("imageUrl", dataHouse.get(position-1).getImage().split(",")[0]);
				startActivity(rentoutIntent);
				}
			}});
		
		
		newflatlist.setXListViewListener(this);
		return view;
	}

	/**
	 * Takes the keyword chosen on the search screen opened with code 220, carried with result code
	 * 1000. It reloads only when no request is pending. The list is emptied at once and loadState
	 * is set to 2, so the next list reply hides the loading layout. onedown is set true so an
	 * empty result shows the no-data hint, not the filter hint.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 220
				&& resultCode == 1000) {
			String strkey = data
					.getStringExtra("key_str");
			if (request) {
				falsepun = true;
				onLoada = true;
				load_layout_newflat.setVisibility(View.VISIBLE);
				loadState = 2;
				onedown = true;
				dataHouse.clear();
				adapter.notifyDataSetChanged();
				request = false;
				onLoad();
				Page = 1;
				keystr = strkey;
				if(datazonenum==0){
					manager.request(
							creatParamsQian(datazonenum,
									arrmoren[arrmorennum], keystr), 0);
				}else{
					manager.request(
							creatParamsQian(
									datazone.get(datazonenum).getID(),
									arrmoren[arrmorennum], keystr), 0);
				}
				
			}
		}

	}

	/**
	 * shareflag is cleared first, so the share block after the switch runs only for the five share
	 * rows and never for the tabs, search, back or edit buttons.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		shareflag = false;
		switch (v.getId()) {

		case R.id.textView_newflats_terr:
			filtrate = 1;
			if (datazone.size() == 0) {
				if (tazone) {
					tazone = false;
					// Zones are fetched on first use. parsernewszone opens the popup when they
					// arrive, if filtrate is still 1 by then.
					manager.request(creatParamsQian(), 1);
				}
			} else {
				getpopview();
			}
			break;

		case R.id.textView_newflats_default:
			filtrate = 3;
			getpopview();
			break;

		case R.id.textView_newflats_cost:
			filtrate = 2;
			getpopview();
			break;

		case R.id.textView_newflats_more:
			filtrate = 4;
			getpopmore();
			break;

		case R.id.btn_search:
		Intent keyintent = new Intent(getActivity(),HousemainActivity.class);
		keyintent.putExtra("what", HousemainActivity.KEYWORD);
		keyintent.putExtra(KeyWordFragment.SHARETYPE, "HousingFragment");
		startActivityForResult(keyintent, 220);
			break;

		case R.id.tv_back:
			getActivity().finish();

			break;
		case R.id.btn_map:
			Intent intent1 = new Intent(getActivity(),InfoListFragment.class);
			intent1.putExtra(InfoListFragment.RELEATYPE, 3);
			startActivity(intent1);
			break;
		case R.id.imageView_share_2:// 新浪微博
			sharename ="新浪微博";
			shareflag=true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_5:// 微信朋友圈
			sharename =WechatMoments.NAME;
			shareflag=true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_4:// 微信好友
			sharename =Wechat.NAME;
			shareflag=true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_3:// 朋友空间
			sharename =QZone.NAME;
			shareflag=true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_6:// QQ
			sharename =QQ.NAME;
			shareflag=true;
			dialog.dismiss();
			break;
		case R.id.button_share_abolish: // 取消
			dialog.dismiss();
			break;

		default:
			break;
		}
		// Sharing needs loaded rows. The image is the first comma-separated URL of the first row
		// whose image field is non-empty: "a.jpg,b.jpg" gives "a.jpg". If every field is empty, ""
		// is sent.
		if(shareflag){
			if(dataHouse.size()>0){
				String cityname = new PublicUtils(getActivity()).getCityName();
				Intent intent = new Intent(getActivity(), ShareActivity.class);
				intent.putExtra(ShareActivity.SHARENAME, sharename);// 用来传额外的参数
				intent.putExtra(ShareActivity.NEWSTITLE,cityname+"二手房小区信息大全，手机找房子就是这么简单，小伙伴们快去看看吧~");// 标题
				intent.putExtra(ShareActivity.SHAREURL,"http://"+new PublicUtils(getActivity()).getCityUrl()+"/post/fangwu/xq/ ");// 链接
				String mages = "";
				for(int i = 0;i<dataHouse.size();i++){
				if(dataHouse.get(i).getImage().length()>0){
					 mages = dataHouse.get(i).getImage().split(",")[0];
					 break;
				}else{
					continue;
				}
				}
				intent.putExtra(ShareActivity.SHAREIMGURL,mages);// 图片地址
				intent.putExtra(ShareActivity.SHAREINTRO,cityname+"二手房小区信息大全，手机找房子就是这么简单，小伙伴们快去看看吧~");// 简介
				startActivity(intent);
			}else{
				Toast.makeText(getActivity(), "小区数据加载中...", Toast.LENGTH_LONG).show();
			}
		}
	}

	// /////////////////全部
	private void getpopview() {
		// Builds a fresh list popup for the current filtrate on each call and shows it under
		// tv_line with the dim layer and an up arrow on the tab. Its dismiss listener hides the
		// dim layer only when the "more" popup is not showing, because sub-lists 5 to 8 open on
		// top of it. It also puts the down arrow back on tabs 1 to 3.
		View username = LayoutInflater.from(getActivity()).inflate(R.layout.popview, null);
		shaixuanAdapter = new MyshaixuanAdapter();
		ListView listviewdia = ((ListView) username.findViewById(R.id.table_list));
		listviewdia.setAdapter(shaixuanAdapter);
		UtilityForListView.setListViewHeightBasedOnChildren(listviewdia);

		// Sub-lists of "more" get a fixed height of 60% of the screen; on a 1920-pixel-high screen
		// that is 1152. Tabs 1 to 3 wrap a list whose height was measured just above.
		if (filtrate == 5 || filtrate == 6 || filtrate == 7 || filtrate == 8) {
			popupWindow = new PopupWindow(username, RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) (CcooApp.mScreenHeight * 0.6), true);
		} else {
			popupWindow = new PopupWindow(username, RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT, true);
		}

		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				if (popupWindow1 != null) {
					if (!popupWindow1.isShowing()) {
						black_beijing.setVisibility(View.GONE);
					}
				} else {
					black_beijing.setVisibility(View.GONE);
				}

				switch (filtrate) {
				case 1:
					Drawable drawable01 = getResources()
							.getDrawable(R.drawable.authroity_shaixuan_my);
					drawable01.setBounds(0, 0, drawable01.getMinimumWidth(),
							drawable01.getMinimumHeight());
					textView_newflats_terr.setCompoundDrawables(null, null, drawable, null);
					break;
				case 2:
					Drawable drawable02 = getResources()
							.getDrawable(R.drawable.authroity_shaixuan_my);
					drawable02.setBounds(0, 0, drawable02.getMinimumWidth(),
							drawable02.getMinimumHeight());
					textView_newflats_cost.setCompoundDrawables(null, null, drawable, null);
					break;
				case 3:
					Drawable drawable03 = getResources().getDrawable(
							R.drawable.ic_paixu);
					drawable03.setBounds(0, 0, drawable03.getMinimumWidth(),
							drawable03.getMinimumHeight());
					textView_newflats_default.setCompoundDrawables(null, null, drawable, null);
					break;

				default:
					break;
				}
			}
		});
		if (!popupWindow.isShowing()) {
			// 以下拉方式显示popupwindow
			popupWindow.showAsDropDown(tv_line, 0, 0);

			Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_top);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			black_beijing.setVisibility(View.VISIBLE);
			switch (filtrate) {
			case 1:
				Drawable drawable01 = getResources()
						.getDrawable(R.drawable.authroity_shaixuan_my);
				drawable01.setBounds(0, 0, drawable01.getMinimumWidth(),
						drawable01.getMinimumHeight());
				textView_newflats_terr.setCompoundDrawables(null, null, drawable, null);
				break;
			case 2:
				Drawable drawable02 = getResources()
						.getDrawable(R.drawable.authroity_shaixuan_my);
				drawable02.setBounds(0, 0, drawable02.getMinimumWidth(),
						drawable02.getMinimumHeight());
				textView_newflats_cost.setCompoundDrawables(null, null, drawable, null);
				break;
			case 3:
				Drawable drawable03 = getResources().getDrawable(
						R.drawable.ic_paixu);
				drawable03.setBounds(0, 0, drawable03.getMinimumWidth(),
						drawable03.getMinimumHeight());
				textView_newflats_default.setCompoundDrawables(null, null, drawable, null);
				break;

			default:
				break;
			}
		} else {
			popupWindow.dismiss();
		}

	}

	TextView textView_item_shai1;
	TextView textView_item_shai2;
	TextView textView_item_shai3;
	TextView textView_item_shai4;

	/**
	 * Builds popupWindow1 and its four row listeners on the first call only. Each row sets
	 * filtrate 5 to 8 and opens the shared list popup over it. A call while it is showing
	 * dismisses it, so the tab works as a toggle.
	 */
	@SuppressWarnings("deprecation")
	private void getpopmore() {

		View username = LayoutInflater.from(getActivity()).inflate(
				R.layout.popview_more, null);
		TextView tv_sure = (TextView) username.findViewById(R.id.tv_sure);
		TextView tv_cancel = (TextView) username.findViewById(R.id.tv_cancel);
		if (popupWindow1 == null) {
			RelativeLayout rela_list_item1 = (RelativeLayout) username
					.findViewById(R.id.rela_list_item1);
			RelativeLayout rela_list_item2 = (RelativeLayout) username
					.findViewById(R.id.rela_list_item2);
			RelativeLayout rela_list_item3 = (RelativeLayout) username
					.findViewById(R.id.rela_list_item3);
			RelativeLayout rela_list_item4 = (RelativeLayout) username
					.findViewById(R.id.rela_list_item4);

			TextView listItem_textview = (TextView) username
					.findViewById(R.id.listItem_textview);
			listItem_textview.setText("状态");
			textView_item_shai1 = (TextView) username
					.findViewById(R.id.textView_item_shai1);
			textView_item_shai2 = (TextView) username
					.findViewById(R.id.textView_item_shai2);
			textView_item_shai3 = (TextView) username
					.findViewById(R.id.textView_item_shai3);
			textView_item_shai4 = (TextView) username
					.findViewById(R.id.textView_item_shai4);

			popupWindow1 = new PopupWindow(username, RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) (CcooApp.mScreenHeight * 0.6), true);
			popupWindow1.setOutsideTouchable(true);
			popupWindow1.setBackgroundDrawable(new BitmapDrawable());
			popupWindow1.setFocusable(true);
			popupWindow1.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					black_beijing.setVisibility(View.GONE);
					textView_newflats_more.setCompoundDrawables(null, null, drawable, null);
				}
			});
			rela_list_item1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					filtrate = 5;
					getpopview();
				}
			});
			rela_list_item2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					filtrate = 6;
					getpopview();
				}
			});
			rela_list_item3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					filtrate = 7;
					getpopview();
				}
			});
			rela_list_item4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					filtrate = 8;
					getpopview();
				}
			});
		}
		if (!popupWindow1.isShowing()) {
			// 以下拉方式显示popupwindow
			popupWindow1.showAsDropDown(tv_line, 0, 0);
			Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_top);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			black_beijing.setVisibility(View.VISIBLE);
			textView_newflats_more.setCompoundDrawables(null, null, drawable, null);
		} else {
			popupWindow1.dismiss();
		}
		tv_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "开始筛选", Toast.LENGTH_SHORT).show();
				// Paging flags are reset and the list reloaded only when no request is in flight.
				if (request) {			
					falsepun = true;
					onLoada = true;
					request = false;
					Page = 1;
					if(datazonenum==0){
						manager.request(creatParamsQian(datazonenum, arrmoren[arrmorennum], keystr), 0);
					}else{
						manager.request(creatParamsQian(datazone.get(datazonenum).getID(), arrmoren[arrmorennum], keystr), 0);
					}
				}
				popupWindow1.dismiss();
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow1.dismiss();
			}
		});
	}

	/**
	 * True when no request is outstanding. Every reload path sets it false before sending, and
	 * MyHandler sets it true on each message, errors included.
	 */
	private boolean request = true;

	// 接收返回的消息
	private static class MyHandler extends Handler {
		/**
		 * A weak reference, so queued messages do not keep the fragment reachable; once it is
		 * collected, messages are dropped.
		 */
		WeakReference<HousingFragment> ref;

		public MyHandler(HousingFragment activity) {
			ref = new WeakReference<HousingFragment>(activity);
		}
		/**
		 * Every code first stops the pull-refresh, dismisses the progress dialog and sets request
		 * and tazone back to true. Only then does it dispatch on msg.what.
		 */
		@Override

		public void handleMessage(Message msg) {
			HousingFragment activity = ref.get();
			if (activity != null) {
				if (activity.exit) {
					String result;
                    activity.newflatlist.stopRefresh();
                    activity.pdDialog.dismiss();
					activity.request = true;
					activity.tazone = true;
					switch (msg.what) {
					case 0:// 小区列表
						// loadState is static, so its value is shared by every instance; only
						// onActivityResult sets it to 2.
						if (loadState != 1) {
							loadState = 1;
							activity.load_layout_newflat
									.setVisibility(View.GONE);
						}
						activity.loadingMore = false;
						result = (String) msg.obj;
						activity.parsernewspage(result);
						break;

					case 1:// 区域的
						result = (String) msg.obj;
						activity.parsernewszone(result);
						break;

					// Codes -1 and -2 differ only in their toast. A failed load-more takes back
					// its Page increment. The fault layout replaces the loading layout only if
					// nothing has ever been shown.
					case -1:// 网络无法连接，请检查网络
						Toast.makeText(activity.getActivity(), "网络无法连接，请检查网络~",
								Toast.LENGTH_SHORT).show();
						activity.onLoada = false;
						if (activity.loadingMore) {
							activity.loadingMore = false;
							activity.Page--;
						}
						if (activity.dataHouse.size() == 0 && activity.onedown) {
							activity.load_layout_newflat.setVisibility(View.GONE);
							activity.news_ll_fault_newflat
									.setVisibility(View.VISIBLE);
						}
						break;
					case -2:// 网络连接异常，请稍后再试~
						Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~",
								Toast.LENGTH_SHORT).show();
						activity.onLoada = false;
						if (activity.loadingMore) {
							activity.loadingMore = false;
							activity.Page--;
						}
						if (activity.dataHouse.size() == 0 && activity.onedown) {
							activity.load_layout_newflat.setVisibility(View.GONE);
							activity.news_ll_fault_newflat
									.setVisibility(View.VISIBLE);
						}
						break;
					default:
						break;
					}
				}
			}
		}
	}

	private ImageFetcher mImageFetcher;
	private int mImageThumbSize;
	private static final String IMAGE_CACHE_DIR = "images";

	/**
	 * One row per dataHouse entry, with views reused through the myhoder tag. Counts render as,
	 * for example, 3 to rent and 5 for sale giving "出租3套/出售5套".
	 */
	class MyBaeseaDapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataHouse.size();
		}

		@Override
		public Object getItem(int position) {
			return dataHouse.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			myhoder hoder = null;
			if (convertView == null) {
				hoder = new myhoder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_housing_list, parent, false);
				hoder.imageView_exchang_pic = (ImageView) convertView
						.findViewById(R.id.imageView_exchang_pic);
				hoder.textView_exchang_title = (TextView) convertView
						.findViewById(R.id.textView_exchang_title);
				hoder.textView_exchang_idds = (TextView) convertView
						.findViewById(R.id.textView_exchang_idds);
				hoder.textView_exxchang_price = (TextView) convertView
						.findViewById(R.id.textView_exxchang_price);
				convertView.setTag(hoder);
			} else {
				hoder = (myhoder) convertView.getTag();
			}
			mImageFetcher.loadImage(dataHouse.get(position).getImage().split(",")[0], hoder.imageView_exchang_pic);
			hoder.textView_exchang_title.setText(dataHouse.get(position)
					.getTitle());
			hoder.textView_exchang_idds.setText("地址 : "+dataHouse.get(position)
					.getAddress());
			hoder.textView_exxchang_price.setText("出租"
					+ dataHouse.get(position).getChuZuCount() + "套/出售"
					+ dataHouse.get(position).getChuShouCount() + "套");
			return convertView;
		}
	}

	private class myhoder {
		ImageView imageView_exchang_pic;
		TextView textView_exchang_title;
		TextView textView_exchang_idds;
		TextView textView_exxchang_price;

	}

	/**
	 * Row count follows filtrate: zones for 1, price labels for 2, sort letters for 3, arrclass
	 * for 5 to 8. Tab 4 gets zero rows.
	 */
	private class MyshaixuanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int alllist = 0;
			switch (filtrate) {
			case 1:
				alllist = datazone.size();
				break;
			case 2:
				alllist = arrPrice.length;
				break;
			case 3:
				alllist = arrmoren.length;
				break;
			case 5:
				alllist = arrclass.length;
				break;
			case 6:
				alllist = arrclass.length;
				break;
			case 7:
				alllist = arrclass.length;
				break;
			case 8:
				alllist = arrclass.length;
				break;
			default:
				break;
			}
			return alllist;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			myhodder hoder = null;
			if (convertView == null) {
				hoder = new myhodder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_list_item, null);
				hoder.listItem = (TextView) convertView.findViewById(R.id.listItem);
				hoder.imageview_label = (ImageView) convertView.findViewById(R.id.imageview_label);
				hoder.rela_list_item = (RelativeLayout) convertView.findViewById(R.id.rela_list_item);
				convertView.setTag(hoder);
			} else {
				hoder = (myhodder) convertView.getTag();
			}
			// popo is the final copy of position that the click listener reads after getView
			// returns.
			final int popo = position;
			switch (filtrate) {
			case 1:
				hoder.listItem.setText(datazone.get(position).getZoneName());
				posi = datazonenum;
				break;
			case 2:
				hoder.listItem.setText(arrPrice[position]);
				posi = arrPricenum;
				break;
			case 3:
				hoder.listItem.setText(arrmoren[position]);
				posi = arrmorennum;
				break;
			case 5:
				hoder.listItem.setText(arrclass[position]);
				posi = classnum1;
				break;
			case 6:
				hoder.listItem.setText(arrclass[position]);
				posi = classnum2;
				break;
			case 7:
				hoder.listItem.setText(arrclass[position]);
				posi = classnum3;
				break;
			case 8:
				hoder.listItem.setText(arrclass[position]);
				posi = classnum4;
				
				break;
			default:
				break;
			}
			// posi was just set to the active popup's selection, so only that row is white and
			// shows the label image.
			if (position == posi) { // 当前选中
				hoder.rela_list_item.setBackgroundColor(Color.WHITE);
				hoder.imageview_label.setVisibility(View.VISIBLE);
			} else { // 当前没选中
				hoder.rela_list_item.setBackgroundColor(getResources().getColor(
						R.color.white_lower01));
				hoder.imageview_label.setVisibility(View.GONE);
			}
			// Each click dismisses the popup. Cases 1 to 3 reload page 1 with the new choice;
			// cases 5 to 8 only store the index and relabel the "more" row.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					switch (filtrate) {
					case 1:
						// Acts only when idle, and either the choice is new or it matches a choice
						// whose load never succeeded. Example: picking zone 2 loads it, the code
						// 1000 reply clears onedown1, picking zone 2 again is ignored, and zone 3
						// reloads.
						if ((request && datazonenum != popo)
								|| (request && datazonenum == popo && onedown1)) {				
							pdDialog.show();
							onedown1 = true;
							datazonenum = popo;
							if(datazonenum==0){
								textView_newflats_terr.setText("区域");
							}else{
								textView_newflats_terr.setText(datazone.get(datazonenum).getZoneName());
							}
							falsepun = true;
							onLoada = true;
							request = false;															
							onLoad();
							Page = 1;// 区域刷新的时候
							// Area and sort choices drop the search keyword and send "". The price
							// choice and the "more" confirm keep keystr.
							keystr = "";
							manager.request(creatParamsQian(datazone.get(datazonenum).getID(), arrmoren[arrmorennum], ""), 0);
						}
						break;
					case 2:
						// A price choice updates the label and reloads the list. No request
						// carries the price.
						if ((request && arrPricenum != popo) || (request && arrPricenum  == popo && onedown2)) {
							onedown2 = true;
							arrPricenum  = popo;
							textView_newflats_cost.setText(arrPrice[arrPricenum ]);
							falsepun = true;
							onLoada = true;
							request = false;
							Page = 1;
							if(datazonenum==0){
								manager.request(creatParamsQian(datazonenum, arrmoren[arrmorennum], keystr), 0);
							}else{
								manager.request(creatParamsQian(datazone.get(datazonenum).getID(), arrmoren[arrmorennum], keystr), 0);
							}
						}
						break;
					case 3:
						if ((request && arrmorennum != popo) || (request && arrmorennum == popo && onedown3)) {
							pdDialog.show();
							onedown3 = true;
							arrmorennum = popo;// 排序
							if(arrmorennum ==0){
								textView_newflats_default.setText("排序");
							} else {
								textView_newflats_default.setText(arrmoren[arrmorennum]);	
							}
							falsepun = true;
							onLoada = true;
							request = false;
							onLoad();
							Page = 1;
							keystr = "";
							if(datazonenum==0){
								manager.request(creatParamsQian(datazonenum, arrmoren[arrmorennum],""), 0);
								
							}else{
								manager.request(creatParamsQian(datazone.get(datazonenum)
										.getID(), arrmoren[arrmorennum],""), 0);
							}
						}
						break;
					// These indices feed no request; creatParamsQian has no field for them.
					case 5:
						classnum1 = popo;
						textView_item_shai1.setText(arrclass[classnum1]);									
						break;
					case 6:
						classnum2 = popo;
						textView_item_shai2.setText(arrclass[classnum2]);
						break;
					case 7:
						classnum3 = popo;
						textView_item_shai3.setText(arrclass[classnum3]);
						break;
					case 8:
						classnum4 = popo;
						textView_item_shai4.setText(arrclass[classnum4]);
						break;
					default:
						break;
					}
				}
			});
			return convertView;
		}
	}

	private class myhodder {
		private TextView listItem;
		private ImageView imageview_label;
		private RelativeLayout rela_list_item;
	}

	/**
	 * Sent as pageSize. The reply parser takes a page shorter than this as the last one.
	 */
	private int PAGESIZE = 10;
	// 真正在哪一页
	private int Page = 1;
	// True while a load-more request from the scroll listener awaits its reply.
	private boolean loadingMore = false;
	/**
	 * When true, the next successful list reply replaces dataHouse instead of appending to it.
	 * Reload paths set it, and the parser and error branches clear it.
	 */
	private boolean onLoada = false;

	/**
	 * Builds the PHSocket_GetCommunityInfoList command. curPage comes from the Page field, so
	 * callers set Page before calling. "不限" becomes an empty sort; any other letter, such as "C",
	 * is sent as is. A JSONException is only printed, and the fields put before it stay in the
	 * body.
	 */
	private String creatParamsQian(int areaID, String sort, String keyWord) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("curPage", Page);
			jo.put("pageSize", PAGESIZE);
			jo.put("areaID", areaID);
			jo.put("sort", sort.equals("不限") ? "" : sort);
			jo.put("keyWord", keyWord);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetCommunityInfoList", jo);
		return params;
	}

	/**
	 * Zone-list command. Its only field is siteID, and its reply arrives as message 1.
	 */
	private String creatParamsQian() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetNewHouseZoneList", jo);
		return params;
	}

	/***
	 * 添加底部进度条
	 */
	@SuppressWarnings("static-access")
	private void addFootView() {
		// The footer count check stops the call made after each page from stacking extra footers.
		if (newflatlist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity()).inflate(
					R.layout.footview, null);
			newflatlist.addFooterView(footView);
		}
	}

	/**
	 * Pull-to-refresh reloads page 1 with the current zone and sort and drops the keyword. If a
	 * request is pending it does nothing, and that request's reply stops the refresh animation.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onRefresh() {// 刷新
		if (request) {
			falsepun = true;
			onLoada = true;
			request = false;
			onLoad();
			Page = 1;
			keystr = "";
			if(datazonenum==0){
				manager.request(creatParamsQian(datazonenum, arrmoren[arrmorennum],""), 0);
			}else{
				manager.request(creatParamsQian(datazone.get(datazonenum)
						.getID(), arrmoren[arrmorennum],""), 0);
			}	
		}
	}

	/**
	 * Left empty: loading more is started by the scroll listener, not by this callback.
	 */
	@Override
	public void onLoadMore() {
	}

	/**
	 * Stamps the header with the local time as HH:mm, for example "09:05".
	 */
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String date = format.format(new Date());
		newflatlist.setRefreshTime(date);
	}

	/**
	 * True while another page may exist. It is cleared when a page brings fewer than PAGESIZE rows
	 * or none, and every reload path sets it true again.
	 */
	private boolean falsepun = true;

	/**
	 * A reply counts as successful when MessageList.code is 1000; the rows are read from the
	 * top-level ServerInfo array.
	 */
	private void parsernewspage(String result) {// 小区列表
		if (result != null) {
			JSONObject newsobject;
			try {
				newsobject = new JSONObject(result);
				JSONObject jobject = newsobject.getJSONObject("MessageList");
				int pageCount = jobject.getInt("code");
				if (pageCount == 1000) {
					// filtrate is the last tab opened, so the flag cleared is that tab's,
					// whichever path sent the request.
					switch (filtrate) {
					case 1:
						onedown1 = false;
						break;
					case 2:
						onedown2 = false;
						break;
					case 3:
						onedown3 = false;
						break;
					default:
						break;
					}
				

					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						if(onLoada){
							dataHouse.clear();
							onLoada = false;
						}
						List<HouseErshouInfo> datapic1 = HouseErshouInfo.getjsonhousing(picarray);
						 dataHouse.addAll(datapic1);
						addFootView();
						adapter.notifyDataSetChanged();
						// With PAGESIZE 10, a page of 7 rows marks the end at once. A full page of
						// 10 leaves falsepun set; if the next page is empty, the else branch marks
						// the end.
						if (datapic1.size()!=PAGESIZE) {
							falsepun = false;
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
						}
					
						if(dataHouse.size()>0){
							onedown = false;
							textView_shaixuan_tishi.setVisibility(View.GONE);
							textView_newflat_tishi.setVisibility(View.GONE);
						}
					}else{
						if(onLoada){
							dataHouse.clear();
						}
						onLoada = false;
						if(dataHouse.size()>0){
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
							falsepun = false;
						}else{
						// onedown tells a list that never loaded (general no-data hint) from a
						// filter that matched nothing (filter hint). The adapter is notified so a
						// cleared list is redrawn.
						if(onedown){
							
		
							textView_newflat_tishi.setVisibility(View.VISIBLE);
						}else{
							
						
							textView_shaixuan_tishi.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
						}
						}	

					}
				
				}else{
					onLoada = false;
					if(dataHouse.size()==0){
						if(onedown){
							load_layout_newflat.setVisibility(View.GONE);
							news_ll_fault_newflat.setVisibility(View.VISIBLE);
						}
					}
					Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				if(dataHouse.size()==0){
					if(onedown){
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
				}
				onLoada = false;
				e.printStackTrace();	
			}
		}else{
			if(dataHouse.size()==0){
				if(onedown){
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
			}
			onLoada = false;
		}
	}

	/**
	 * Appends the parsed zones. The popup opens only when there are more than one and filtrate is
	 * still 1; one zone or none shows "无区域列表". A failure code or malformed JSON shows nothing.
	 */
	private void parsernewszone(String result) {// 区域列表
		if (result != null) {
			JSONObject newsobject;
			try {
				newsobject = new JSONObject(result);
				JSONObject jobject = newsobject.getJSONObject("MessageList");
				int pageCount = jobject.getInt("code");
				if (pageCount == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						List<NewHouseInfo> datapic1 = NewHouseInfo.getjsonzone(picarray);
						datazone.addAll(datapic1);

						if (datazone.size() > 1) {
							if (filtrate == 1) {
								getpopview();
							}
						} else {
							Toast.makeText(getActivity(), "无区域列表", Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(getActivity(), "无区域列表", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	Dialog dialog = null;
}
