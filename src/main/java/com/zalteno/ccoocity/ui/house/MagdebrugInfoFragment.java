/*
 * Shows the details of one rent-wanted listing. onCreateView binds the views, starts a banner ad
 * load, reads the listing ID and city ID, and sends a detail request and a statistics request
 * through SocketManager2, whose replies reach MyHandler. A what-0 reply goes to setparJson, which
 * keeps a response only when its code is 1000 and hands it to inti to fill the page. The kept
 * response in entity then drives dialling, texting and sharing in onClick. showMore builds a popup
 * that opens a share dialog and toggles a local favourite through CollectBrowseDao.
 */
package com.zalteno.ccoocity.ui.house;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShareActivity;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.houseinfo.JsonGroupDetamag;
import com.zalteno.ccoocity.ui.job.ReportActivity;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.util.AdvTool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详细页面
 * 
 */
public class MagdebrugInfoFragment extends Fragment implements View.OnClickListener {
	// 常量
	public static String ESFID = "esfid";
	// 控件
	private TextView tv_title, tv_back, textView_rentout_title,
			textView_rentout_time, textView_rentout_user05, textView_rentout_danwei,
			textView_rentout_paysum, textView_rentout_price, textView_rentout_name,
			textView_rentout_tel, textView_rentout_user031, textView_rentout_user06,
			textView_rentout_idds01, textView_rentout_idds02,
			textView_rentout_idds03, textView_rentout_idds04,
			textView_rentout_idds05, textView_rentout_idds06,
			textView_rentout_introduce, textView_rentout_user04,
			textView_rentout_user041, textView_rentout_user03, tv_report_rentout;
	private ImageView btn_search, imageView_rentout_messge,
			imageView_rentout_tel;
	private ImageView btn_map;
	private LinearLayout load_layout_house, news_ll_fault_house;
	/**
	 * Local favourites store, created in onCreateView. showMore queries it each time it builds the
	 * popup, to pick the collect or cancel label and action.
	 */
	private CollectBrowseDao collDao;
	/**
	 * esf_id comes from the host activity's intent extra ESFID and is 0 when the extra is absent;
	 * cityId comes from PublicUtils. creatParams puts both into every detail request.
	 */
	private int esf_id, cityId;
	/**
	 * Created in onCreateView before the first request and reused by the retry listener, so a
	 * retry sends through the same handler.
	 */
	private SocketManager2 manager;
	private String sharename;
	private Context context;
	/**
	 * Last reply string received as what 0. A reply equal to it is not parsed again. It starts as
	 * an empty string, and the retry listener sets it to null.
	 */
	private String resultFirst = "";
	/**
	 * Cleared in onDestroy; while it is false, MyHandler drops every message.
	 */
	private boolean exit = true;
	// 顶部更多框
	private PopupWindow popupWindow;
	private LinearLayout advLayout;
	/**
	 * Each banner success callback appends to this list and nothing removes entries, so the banner
	 * view is rebuilt from everything received so far.
	 */
	private List<MainAdvbanInfo> advBan = new ArrayList<MainAdvbanInfo>();
	/**
	 * Passed to SocketManager2, so network replies for this fragment arrive here as messages.
	 */
	private MyHandler handler = new MyHandler(this);

	/**
	 * Holds the fragment only through a WeakReference, so a queued message does not keep a
	 * destroyed fragment reachable. Each message is ignored once the fragment has been collected
	 * or exit is false.
	 */
	private static class MyHandler extends Handler {
		WeakReference<MagdebrugInfoFragment> ref;

		public MyHandler(MagdebrugInfoFragment activity) {
			ref = new WeakReference<MagdebrugInfoFragment>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			MagdebrugInfoFragment activity = ref.get();
			if (activity != null && activity.exit) {
				switch (msg.what) {
				// 接收数据
				case 0:
					// resultFirst is updated whether or not the reply was parsed. A repeated reply
					// that failed the code check is therefore skipped until the retry listener
					// clears resultFirst.
					String result = (String) msg.obj;
					if (!result.equals(activity.resultFirst)) {
						activity.setparJson(result);
					}
					activity.resultFirst = result;
					break;

				// Cases -1 and -2 differ only in the toast text. Both hide the loading overlay and
				// show the fault layout, whose click listener retries.
				case -1:
					Toast.makeText(activity.getActivity(), "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					break;
				case -2:
					Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}

	// 资源
	String[] facility = { "", "水电", "燃气", "暖气", "有线电视", "电话", "宽带", "热水器",
			"床", "车库", "冰箱", "洗衣机", "空调", "", "", "", "", "", "", "", "业主急售",
			"随时看房", "学区房", "园林小区", "户型好", "交通便利", "南北通透", "豪华装修" };
	@Override
	public void onDestroy() {
		// Clears queued messages before dropping the reference, so nothing already posted is
		// delivered after this point.
		if (handler!=null) {
			handler.removeCallbacksAndMessages(null);
			handler=null;
		}
		super.onDestroy();
		// Any message that still arrives after this line is dropped by the exit check in
		// MyHandler.
		exit = false;
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets the flag at creation, so handler messages are processed from the start of this
		// instance's life.
		exit = true;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Cached for showMore and the toasts, which use context rather than getActivity.
		context = getActivity();
		collDao = new CollectBrowseDao(context);

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.debrug_info_fragment, container, false);

		tv_back = (TextView) view.findViewById(R.id.tv_back);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("求租");
		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		btn_map.setBackgroundResource(R.drawable.pointpop_select);
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setBackgroundResource(R.drawable.btn_edit);
		imageView_rentout_messge = (ImageView) view
				.findViewById(R.id.imageView_rentout_messge);
		imageView_rentout_tel = (ImageView) view
				.findViewById(R.id.imageView_rentout_tel);
		textView_rentout_user03 = (TextView) view
				.findViewById(R.id.textView_rentout_user03);
		textView_rentout_user031 = (TextView) view
				.findViewById(R.id.textView_rentout_user031);
		textView_rentout_user041 = (TextView) view
				.findViewById(R.id.textView_rentout_user041);
		textView_rentout_user05 = (TextView) view
				.findViewById(R.id.textView_rentout_user05);
		textView_rentout_user04 = (TextView) view
				.findViewById(R.id.textView_rentout_user04);
		textView_rentout_user06 = (TextView) view
				.findViewById(R.id.textView_rentout_user06);
		tv_report_rentout = (TextView) view.findViewById(R.id.tv_report_rentout);

		textView_rentout_name = (TextView) view
				.findViewById(R.id.textView_rentout_name);

		textView_rentout_tel = (TextView) view
				.findViewById(R.id.textView_rentout_tel);

		textView_rentout_title = (TextView) view
				.findViewById(R.id.textView_rentout_title);
		textView_rentout_time = (TextView) view
				.findViewById(R.id.textView_rentout_time);
		textView_rentout_paysum = (TextView) view
				.findViewById(R.id.textView_rentout_paysum);
		textView_rentout_price = (TextView) view
				.findViewById(R.id.textView_rentout_price);
		textView_rentout_danwei = (TextView) view
				.findViewById(R.id.textView_rentout_danwei);

		textView_rentout_introduce = (TextView) view
				.findViewById(R.id.textView_rentout_introduce);
		textView_rentout_idds01 = (TextView) view
				.findViewById(R.id.textView_rentout_idds01);
		textView_rentout_idds02 = (TextView) view
				.findViewById(R.id.textView_rentout_idds02);
		textView_rentout_idds03 = (TextView) view
				.findViewById(R.id.textView_rentout_idds03);
		textView_rentout_idds04 = (TextView) view
				.findViewById(R.id.textView_rentout_idds04);
		textView_rentout_idds05 = (TextView) view
				.findViewById(R.id.textView_rentout_idds05);
		textView_rentout_idds06 = (TextView) view
				.findViewById(R.id.textView_rentout_idds06);
		load_layout_house = (LinearLayout) view
				.findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) view
				.findViewById(R.id.news_ll_fault_house);
		advLayout = (LinearLayout) view.findViewById(R.id.adv_layout);

		// banner广告
		new AdvTool(getActivity()).sendMessage(2568, 2222, 0,
				new AdvTool.AdvHanlder() {
					@Override
					public void onSuccess(List<MainAdvbanInfo> dataBan,
							List<MainAdcShortinfo> dataShort, View view) {
						// The replacement view is built from the whole accumulated advBan list,
						// not only dataBan, and any previous banner view is removed first.
						advBan.addAll(dataBan);
						advLayout.removeAllViews();
						View adview = new AdvTool(getActivity())
								.setBAdvView(advBan);
						advLayout.addView(adview);
					}
					@Override
					public void onFinish() {
					}
					@Override
					public void onFailure() {
					}
				});

		// These views all route to onClick, which branches on the view ID.
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		tv_report_rentout.setOnClickListener(this);
		imageView_rentout_messge.setOnClickListener(this);
		imageView_rentout_tel.setOnClickListener(this);

		// An empty listener makes the loading overlay clickable, so it consumes taps instead of
		// passing them to the views beneath it.
		load_layout_house.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		news_ll_fault_house.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load_layout_house.setVisibility(View.VISIBLE);
				news_ll_fault_house.setVisibility(View.GONE);
				// The retry sends the same request again. Its reply comes back through handler as
				// what 0 and is always parsed, even if it matches the previous one.
				resultFirst = null;
				manager.request(creatParams(), 0);
			}
		});

		// The ID is read from the host activity's intent, not from fragment arguments.
		Intent intent = getActivity().getIntent();
		if (intent != null)
			esf_id = intent.getIntExtra(ESFID, 0);
		// esf_id and cityId must be set before the first creatParams call below, because that call
		// copies both into the request.
		cityId = new PublicUtils(getActivity()).getCityId();

		manager = new SocketManager2(handler);
		// The statistics request that follows uses what -10, and MyHandler has no case for that
		// value.
		manager.request(creatParams(), 0);
		
		// 统计数据
		manager.request(
				TongjiTool.Times(
						getActivity(),
						2,
						TongjiTool.postHouseQiuzu, esf_id), -10);

		return view;
	}

	/**
	 * 显示更多菜单
	 */
	private void showMore() {
		// 创建一个PopuWidow对象
		View username = LayoutInflater.from(context).inflate(R.layout.phone_top_more,
				null);
		// 分享
		LinearLayout one = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_message);
		// Share item. It closes the popup and builds a fresh share dialog each time, storing it in
		// dialog and shareview so onClick can dismiss it.
		one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
				ImageView imageView_share_6 = (ImageView) shareview
						.findViewById(R.id.imageView_share_6);
				// 获取dialog对应window的布局参数，这里获取到的是android自带的布局，属性较少
				Window window = dialog.getWindow();
				// The dialog's y is set to the full display height and its width to
				// CcooApp.mScreenWidth, then the changed attributes are applied before show.
				window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
				WindowManager.LayoutParams wl = window.getAttributes();
				wl.x = 0;
				wl.y = getActivity().getWindowManager().getDefaultDisplay()
						.getHeight();
				// 设置窗口的宽度充满全屏
				wl.width = CcooApp.mScreenWidth;
				// 将属性设置给窗体
				dialog.onWindowAttributesChanged(wl);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				// The cancel button and all six share icons are handled by this fragment's
				// onClick, through their view IDs.
				button_share_abolish.setOnClickListener(MagdebrugInfoFragment.this);
				imageView_share_1.setOnClickListener(MagdebrugInfoFragment.this);
				imageView_share_2.setOnClickListener(MagdebrugInfoFragment.this);
				imageView_share_3.setOnClickListener(MagdebrugInfoFragment.this);
				imageView_share_4.setOnClickListener(MagdebrugInfoFragment.this);
				imageView_share_5.setOnClickListener(MagdebrugInfoFragment.this);
				imageView_share_6.setOnClickListener(MagdebrugInfoFragment.this);
			}
		});
		// 关注
		LinearLayout two = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_guanzhu);
		// The label reflects whether esf_id is stored as a favourite at the moment the popup is
		// built. It is not refreshed while the popup stays open.
		TextView textCollec = (TextView) two
				.findViewById(R.id.text_more_guanzhu);
		if (!collDao.houseLeaseCollBool("" + esf_id)) {
			textCollec.setText("我要收藏");
		} else {
			textCollec.setText("取消收藏");
		}
		two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty user name counts as not logged in, and the login screen is opened
				// instead. The popup stays open in that case.
				if (!(new PublicUtils(getActivity()).getUserName()
						.equals(""))) {
					if (!collDao.houseLeaseCollBool("" + esf_id)) {
						// Stores the city ID, listing ID, title, price and the time label with its
						// first six characters removed. inti builds that label as a publish-time
						// prefix followed by the date.
						collDao.houseLeaseInsert(
								"" + new PublicUtils(context).getCityId(), ""
										+ esf_id,
								textView_rentout_title.getText().toString(),
								textView_rentout_price.getText().toString(),
								new StringBuffer(textView_rentout_time
										.getText().toString()).delete(0,
										6).toString());
						CustomToast.showToast(context, "收藏成功", 1000);
					} else {
						// If the listing is already a favourite, this removes it, so each tap
						// toggles the stored state.
						collDao.houseLeaseDelOne("" + esf_id);
						CustomToast.showToast(context, "取消成功", 1000);
					}
					popupWindow.dismiss();
				} else {
					Intent intentLogin = new Intent(getActivity(),UsernameLogin.class);
					startActivity(intentLogin);
				}
			}
		});
		// 分享项隐藏
		LinearLayout three = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_share);
		// The layout's own share row is hidden; sharing goes through the first item, which opens
		// the dialog.
		three.setVisibility(View.GONE);

		// A new PopupWindow is built on every call. The popup variable is replaced, so listeners
		// close whichever popup was built most recently.
		popupWindow = new PopupWindow(username,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 点击外部关闭窗口 1.设置popupWindow的背景
		// 2.设置可触摸
		popupWindow.setOutsideTouchable(true);
		// 设置背景图片，不能在布局中设置，要通过代码来设置
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 3.设置焦点
		popupWindow.setFocusable(true);
		// The dismiss listener does nothing; dismissing only closes the window.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});

		// The popup is anchored under btn_map, the button that opened it, with zero offsets.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(btn_map, 0, 0);
		} else {
			popupWindow.dismiss();
		}
	}

	/**
	 * Set false at the start of every onClick. Only the five platform share icons set it back to
	 * true, and only then is ShareActivity launched.
	 */
	private boolean shareflag = true;
	/**
	 * One handler for the header buttons, the contact icons, the report link and the share dialog
	 * buttons. After the switch, a true shareflag launches ShareActivity with the chosen platform
	 * name.
	 */
	@Override
	public void onClick(View v) {
		shareflag = false;
		Uri uri;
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
		case R.id.imageView_rentout_tel:
			// Dialling needs a parsed entity and a non-empty phone number in the first server
			// record. Otherwise the method toasts and returns before the share step.
			if (entity == null || "".equals(entity.getServerInfo().get(0).getTel()) || entity.getServerInfo().get(0).getTel().length() == 0) {
				Toast.makeText(getActivity(), "无号码", Toast.LENGTH_SHORT).show();
				return;
			}
			uri = Uri.parse("tel:" + entity.getServerInfo().get(0).getTel());
			intent = new Intent(Intent.ACTION_DIAL, uri);
			getActivity().startActivity(intent);
			break;
		case R.id.imageView_rentout_messge:
			if (entity == null || "".equals(entity.getServerInfo().get(0).getTel()) || entity.getServerInfo().get(0).getTel().length() == 0) {
				Toast.makeText(getActivity(), "无号码", Toast.LENGTH_SHORT).show();
				return;
			}
			// The smsto URI with ACTION_SENDTO opens a messaging app addressed to the listing's
			// number.
			uri = Uri.parse("smsto:" + entity.getServerInfo().get(0).getTel());
			intent = new Intent(Intent.ACTION_SENDTO, uri);
			getActivity().startActivity(intent);
			break;
		case R.id.tv_report_rentout:
			Intent reportintent = new Intent(getActivity(),
					ReportActivity.class);
			// The report screen gets the listing ID and the fixed type value 5.
			reportintent.putExtra("theirID", esf_id);
			reportintent.putExtra("theirType", 5);
			startActivity(reportintent);
			break;
		case R.id.button_share_abolish:
			dialog.dismiss();
			break;
		case R.id.imageView_share_1:
			PublicUtils pb=new PublicUtils(context);
			// Copies the listing page URL built from the city URL and esf_id. shareflag stays
			// false, so nothing is shared.
			pb.copy("http://"+new PublicUtils(getActivity()).getCityUrl()+"/post/fangwu/fw_showqz.aspx?id="+esf_id);
			CustomToast.showToast(context, "复制成功！");
			dialog.dismiss();
			break;
		case R.id.imageView_share_2:
			// Each platform case records its name in sharename, sets shareflag and closes the
			// dialog. The share itself happens after the switch.
			sharename = "新浪微博";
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
		// If no response has been parsed yet, the user sees a loading toast and nothing is shared.
		if (shareflag) {
			if (entity != null) {
				String cityname=new PublicUtils(getActivity()).getCityName();
				Intent intentshare=new Intent(getActivity(),ShareActivity.class);
				intentshare.putExtra(ShareActivity.SHARENAME, sharename);
				intentshare.putExtra(ShareActivity.NEWSTITLE,entity.getServerInfo().get(0).getTitle());
				intentshare.putExtra(ShareActivity.SHAREURL,"http://"+new PublicUtils(getActivity()).getCityUrl()+"/post/fangwu/fw_showqz.aspx?id="+esf_id);
				intentshare.putExtra(ShareActivity.SHAREIMGURL, "");
				// The intro is built from the first record. For address A, area 80, an empty house
				// type, decoration D and price P, it is "求租A，面积80㎡、D、价格P" followed by the closing
				// phrase. An area of 0 gives "、面积不限" instead of the area part.
				StringBuffer sb=new StringBuffer();
				sb.append("求租");
				sb.append(entity.getServerInfo().get(0).getAddress());
				if (entity.getServerInfo().get(0).getProportion()>0) {
					sb.append("，面积"+entity.getServerInfo().get(0).getProportion()+"㎡");
				}else {
					sb.append("、面积不限");
				}
				if (entity.getServerInfo().get(0).getHType() != null && entity.getServerInfo().get(0).getHType().length()>0) {
					sb.append("、"+entity.getServerInfo().get(0).getHType());
				}
				if (entity.getServerInfo().get(0).getDecorate() != null && entity.getServerInfo().get(0).getDecorate().length()>0) {
					sb.append("、"+entity.getServerInfo().get(0).getDecorate());
				}
				sb.append("、价格"+entity.getServerInfo().get(0).getPrice());
				sb.append("，猛戳连接查看详情~");
				// The city name from PublicUtils is put in front of the intro text.
				intentshare.putExtra(ShareActivity.SHAREINTRO,cityname+ sb);
				startActivity(intentshare);
			} else {
				Toast.makeText(getActivity(), "求租数据加载中...", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * 接口参数
	 * 
	 * @return
	 */
	private String creatParams() {
		// The request body carries the city as siteID and the listing as ID.
		final JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("ID", esf_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = null;
		// Wraps the JSON with the fixed method name into the string that SocketManager2 sends.
		params = Parameter.createnewsParam(
				"PHSocket_GetHomeQiuZuInfo", jo);
		return params;
	}

	/**
	 * Last response that passed the code check, or null until one does. A failed reply never
	 * overwrites it, so onClick keeps using the last good data.
	 */
	JsonGroupDetamag entity = null;
	/**
	 * Share dialog created by the share item in showMore. It is null until that item is tapped, so
	 * the dialog buttons can only be reached after that.
	 */
	Dialog dialog = null;
	private View shareview = null;
	/**
	 * 解析数据
	 * 
	 * @param strjson
	 */
	private void setparJson(String strjson) {
		// Null or empty input shows the fault layout and a toast, the same as a response with the
		// wrong code.
		if (strjson != null && !"".equals(strjson)) {
			Gson gson = new Gson();
			JsonGroupDetamag parsed = gson.fromJson(strjson, JsonGroupDetamag.class);
			// Only code 1000 counts as success. Any other code, or a null result from Gson, shows
			// the retry layout.
			if (parsed!=null && parsed.getMessageList().getCode() == 1000) {
				entity = parsed;
				inti(entity);
			} else {
				// The loading overlay is hidden here because inti, which hides it on success, is
				// not called.
				load_layout_house.setVisibility(View.GONE);
				news_ll_fault_house.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			load_layout_house.setVisibility(View.GONE);
			news_ll_fault_house.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fills the page from the first server record only. Every step is inside one try block, and
	 * the loading overlay is hidden as the last step, so an exception partway leaves the overlay
	 * visible.
	 */
	private void inti(JsonGroupDetamag entity) {
		try {
		textView_rentout_title.setText(entity.getServerInfo().get(0)
				.getTitle());
		// Keeps only the text before the first space of the update time. The result is the label
		// that the collect action later trims by six characters.
		textView_rentout_time.setText("发布时间 : " + entity.getServerInfo().get(0)
				.getUpTime().split(" ")[0]);
		textView_rentout_paysum.setText("关注度 : " + entity.getServerInfo().get(0)
				.getHit());
		textView_rentout_price.setText(entity.getServerInfo().get(0)
				.getPrice());
		textView_rentout_danwei.setText("");
		textView_rentout_idds01.setText(entity.getServerInfo().get(0)
				.getZoneName());
		textView_rentout_idds02.setText(entity.getServerInfo().get(0)
				.getAddress());
		// An area of 0 is shown as "不限" (unlimited); any other value gets the ㎡ unit.
		if (entity.getServerInfo().get(0).getProportion()==0) {
			textView_rentout_idds03.setText("不限");
		}else {
			textView_rentout_idds03.setText(
					entity.getServerInfo().get(0).getProportion()+"㎡");
		}
		textView_rentout_idds04.setText(entity.getServerInfo().get(0)
				.getHType());
		textView_rentout_idds05.setText(entity.getServerInfo().get(0)
				.getDecorate());
		if (entity.getServerInfo().get(0).getEquipment()!=null && entity.getServerInfo().get(0).getEquipment().length()>0) {
			// String.replace is literal, not a regex, so each backslash-pipe pair becomes a single
			// backslash and other text is left as is.
			String arr=entity.getServerInfo().get(0)
					.getEquipment().replace("\\|", "\\");
			textView_rentout_idds06.setText(arr);
		}else {
			textView_rentout_idds06.setText("");
		}
		textView_rentout_name.setText(entity.getServerInfo().get(0)
				.getLinkMan());

		textView_rentout_user03.setText(entity.getServerInfo().get(0)
				.getLinkMan());
		textView_rentout_user031.setText("");

		// The number is shown with the name from PublicUtils in brackets, and the same name
		// appears again in user041.
		textView_rentout_tel.setText(entity.getServerInfo().get(0).getTel()
				+ "("+new PublicUtils(getActivity()).getName()+")");
		// Only the digits of the number are checked. For example, "135 0000 0000" gives
		// "13500000000": 11 digits starting with 13, so the SMS button stays visible.
		String strtel = testtel(entity.getServerInfo().get(0).getTel());
		// 非手机号码时隐藏短信按钮
		if (strtel.length() != 11
				|| !(strtel.startsWith("13") || strtel.startsWith("15")
						|| strtel.startsWith("17") || strtel.startsWith("18"))) {
			// The button is only ever hidden here and never shown again, so a later parse with a
			// mobile number leaves it hidden.
			imageView_rentout_messge.setVisibility(View.GONE);
		}
		textView_rentout_user04.setText(entity.getServerInfo().get(0)
				.getTel());
		textView_rentout_user041.setText("("+new PublicUtils(getActivity()).getName()+")");

		textView_rentout_user05.setText(entity.getServerInfo().get(0)
				.getEmail());
		textView_rentout_user06.setText(entity.getServerInfo().get(0)
				.getQQ());
		// 需求信息
		Spanned text1 = Html.fromHtml(entity.getServerInfo().get(
				0).getInfo());
		// The info field is treated as HTML, so its markup is rendered as styled text.
		textView_rentout_introduce.setText(text1);

		load_layout_house.setVisibility(View.GONE);
		} catch (Exception e) {
			// Exceptions are printed and otherwise ignored; fields set before the failure keep
			// their new values.
			e.printStackTrace();
		}
	}



	/**
	 * Returns the input with every non-digit character removed, for example "(0)12-3" becomes
	 * "0123".
	 */
	private String testtel(String barcodeDesc) {
		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(barcodeDesc).replaceAll("").trim();
	}

}
