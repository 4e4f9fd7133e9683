/*
 * Shows the detail page of one wanted-to-buy housing post and lets the user contact the poster,
 * report, bookmark, copy or share it. onCreateView reads the post id from the host activity's
 * intent and sends a request built by creatParams through a SocketManager2 that holds MyHandler.
 * MyHandler's message 0 passes the reply string to setparJson, which keeps it in entity only when
 * its code is 1000 and then fills the views in inti. The more-menu popup and the share dialog both
 * route their clicks back into this fragment's onClick, where the shareflag field decides whether
 * a ShareActivity is started after the switch. entity stays null until a good reply has arrived,
 * and the contact and share branches check it first.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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

public class AsktobuyInfoFragment extends Fragment implements OnClickListener {

	/**
	 * Intent extra key read in onCreateView to get the post id; when the extra is absent, esf_id
	 * becomes 0.
	 */
	public static String ESFID = "esfid";

	private TextView tv_back, tv_title, tv_report_rentout, textView_rentout_text;
	private TextView textView_rentout_name;// 用户名
	private ImageView btn_map;
	private ImageView btn_search, imageView_rentout_messge, imageView_rentout_tel;
	private TextView textView_rentout_tel;
	private TextView textView_rentout_title;
	private TextView textView_rentout_time;// 发布时间：yy-mm-dd
	private TextView textView_rentout_paysum;
	private TextView textView_rentout_price;// 价格
	private TextView textView_rentout_danwei;// 单位
	private TextView textView_rentout_introduce;// 简介信息
	private LinearLayout load_layout_house;// 加载
	private LinearLayout news_ll_fault_house; // 加载失败
	private TextView textView_rentout_idds01, // 区域
			textView_rentout_idds02, // 地址
			textView_rentout_idds03, // 面积
			textView_rentout_idds04, // 户型
			textView_rentout_idds05;// 装修
	private LinearLayout linear__rentout_idds06;

	private TextView textView_rentout_user03; // 联系人
	
	private TextView textView_rentout_user04; // 电话
	private TextView textView_rentout_user05,textView_rentout_user06; // 邮箱,QQ
	private TextView textView_rentout_user031,textView_rentout_user041;//用户注册名称

	private CollectBrowseDao collDao;
	private Context context;
	private int cityId;
	private SocketManager2 manager;
	private int esf_id;
	/**
	 * Last reply string seen by MyHandler, kept so an identical reply is not parsed twice; set to
	 * "" before each retry.
	 */
	private String resultFirst = "";
	/**
	 * Set true in onCreate and false in onDestroy; MyHandler ignores every message while it is
	 * false.
	 */
	private boolean exit = true;
	private LinearLayout advLayout;
	/**
	 * Banner entries from AdvTool; each success appends to this list, and the whole list is
	 * rendered again.
	 */
	private List<MainAdvbanInfo> advBan = new ArrayList<MainAdvbanInfo>();
	/**
	 * Handed to SocketManager2 in onCreateView; onDestroy clears its queue and sets this field to
	 * null.
	 */
	private MyHandler handler = new MyHandler(this);

	/** 分享状态  **/
	private boolean shareflag = true;
	/** 显示更多界面  **/
    private PopupWindow popupWindow;
	/**  分享界面  **/
	Dialog dialog = null;
	/**  分享资源文件view  **/
	private View shareview = null;
	/**  分享平台名字  **/
	private String sharename;
	
	/**
	 * Parsed reply with code 1000, or null before one arrives; onClick reads the first
	 * getServerInfo() entry for contact and share data.
	 */
	JsonGroupDetamag entity = null;
	
	/**
	 * Holds the fragment through a WeakReference, so queued messages do not keep a destroyed
	 * fragment reachable; message -2 and -1 show a network toast and the failure layout, 0 carries
	 * a reply string.
	 */
	private static class MyHandler extends Handler{
		WeakReference<AsktobuyInfoFragment> ref;
		public MyHandler(AsktobuyInfoFragment activity) {
			ref = new WeakReference<AsktobuyInfoFragment>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			AsktobuyInfoFragment activity = ref.get();
			// Both a collected reference and the exit flag stop the UI from being touched after
			// onDestroy.
			if (activity!=null && activity.exit) {
				switch (msg.what) {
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
				case 0:
					String result = (String) msg.obj;
					// Identical replies are not parsed again, but resultFirst is updated either
					// way. Retry clears resultFirst, so its reply is always parsed.
					if (!result.equals(activity.resultFirst)) {
						activity.setparJson(result);
					}
					activity.resultFirst = result;
					break;
				default:
					break;
				}
			}

		}
	}

	@Override
	public void onDestroy() {
		if (handler!=null) {
			// Passing null removes every pending callback and message of this handler, so none
			// runs after destruction.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit=false;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exit=true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for CollectBrowseDao, the popup inflater and the toasts, which use it later instead
		// of calling getActivity() again.
		context=getActivity();
		collDao = new CollectBrowseDao(context);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.debrug_info_fragment, container, false);
		tv_back=(TextView) view.findViewById(R.id.tv_back);
		tv_title=(TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("求购");
		btn_map=(ImageView) view.findViewById(R.id.btn_map);
		btn_map.setBackgroundResource(R.drawable.pointpop_select);
		btn_search=(ImageView) view.findViewById(R.id.btn_search);
		btn_search.setBackgroundResource(R.drawable.btn_edit);
		imageView_rentout_messge = (ImageView) view.findViewById(R.id.imageView_rentout_messge);// 短信
		imageView_rentout_tel = (ImageView) view.findViewById(R.id.imageView_rentout_tel);// 电话
		textView_rentout_text=(TextView) view.findViewById(R.id.textView_rentout_text);
		textView_rentout_text.setText("求购详情信息");
		tv_report_rentout=(TextView) view.findViewById(R.id.tv_report_rentout);//举报
		textView_rentout_name=(TextView) view.findViewById(R.id.textView_rentout_name);// 顶部信息
		textView_rentout_tel=(TextView) view.findViewById(R.id.textView_rentout_tel);
		textView_rentout_title = (TextView) view.findViewById(R.id.textView_rentout_title);// 正文标题
		textView_rentout_time = (TextView) view.findViewById(R.id.textView_rentout_time);// 发布时间：yy-mm-dd
		textView_rentout_paysum = (TextView) view
				.findViewById(R.id.textView_rentout_paysum);
		textView_rentout_price = (TextView) view
				.findViewById(R.id.textView_rentout_price);// 价格
		textView_rentout_danwei = (TextView) view
				.findViewById(R.id.textView_rentout_danwei);// 单位
		textView_rentout_introduce = (TextView) view
				.findViewById(R.id.textView_rentout_introduce);// 信息简介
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
		linear__rentout_idds06 = (LinearLayout) view
				.findViewById(R.id.linear__rentout_idds06);// 布局
		// Hidden section that this page never makes visible.
		linear__rentout_idds06.setVisibility(View.GONE);
		textView_rentout_user03 = (TextView) view
				.findViewById(R.id.textView_rentout_user03);
		textView_rentout_user031 = (TextView) view
				.findViewById(R.id.textView_rentout_user031);//用戶名稱
		textView_rentout_user041 = (TextView) view
				.findViewById(R.id.textView_rentout_user041);//用戶名稱
		textView_rentout_user05 = (TextView) view
				.findViewById(R.id.textView_rentout_user05);// 电子邮箱
		textView_rentout_user04 = (TextView) view
				.findViewById(R.id.textView_rentout_user04); // 电话
		textView_rentout_user06 = (TextView) view
				.findViewById(R.id.textView_rentout_user06); // qq
		
		load_layout_house = (LinearLayout) view.findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) view.findViewById(R.id.news_ll_fault_house);
		advLayout = (LinearLayout) view.findViewById(R.id.adv_layout);
		// Loads the banner ads asynchronously; on success the ad layout is cleared and replaced by
		// one view built from advBan, and finish and failure do nothing.
		new AdvTool(getActivity()).sendMessage(2568, 2222, 0,
				new AdvTool.AdvHanlder() {

					@Override
					public void onSuccess(List<MainAdvbanInfo> dataBan,
							List<MainAdcShortinfo> dataShort, View view) {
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
		
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		tv_report_rentout.setOnClickListener(this);
		imageView_rentout_messge.setOnClickListener(this);// 短信
		imageView_rentout_tel.setOnClickListener(this);// 电话
		
		// 加载中时拦截点击
		load_layout_house.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// Retry: shows the loading layout again and resends the detail request; clearing
		// resultFirst first makes MyHandler parse the reply even if it matches the last one.
		news_ll_fault_house.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				load_layout_house.setVisibility(View.VISIBLE);
				news_ll_fault_house.setVisibility(View.GONE);
				resultFirst = "";
				manager.request(creatParams(), 0);
			}
		});
		
		// The post id comes from the host activity's intent, not from fragment arguments, so the
		// activity must carry the ESFID extra.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			esf_id = intent.getIntExtra(ESFID, 0);
		}
		cityId = new PublicUtils(getActivity()).getCityId();
		// The detail request is sent only after esf_id and cityId are set, because creatParams
		// reads both.
		manager=new SocketManager2(handler);
		manager.request(creatParams(), 0);
		// Second request, built by TongjiTool.Times with this post's id and tag -10; MyHandler has
		// no case for -10, so its switch ignores such a message.
		manager.request(TongjiTool.Times(getActivity(), 2,TongjiTool.postHouseQiugou, esf_id), -10);
		return view;
	}
	
	/** 显示更多 */
	private void showMore() {
		// A new menu view and PopupWindow are built on each call, so the bookmark label always
		// reflects the current database state.
		View username = LayoutInflater.from(context).inflate(R.layout.phone_top_more, null);		
		LinearLayout one=(LinearLayout) username.findViewById(R.id.bbsinformation_more_message);
		one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// The share dialog is created fresh on each tap and kept in the dialog field so
				// onClick can dismiss it.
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
				// Setting y to the screen height and width to the app's screen width places the
				// dialog along the bottom edge at full width.
				wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
				wl.width = CcooApp.mScreenWidth;
				dialog.onWindowAttributesChanged(wl);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			
				// 取消
				button_share_abolish.setOnClickListener(AsktobuyInfoFragment.this);
				// 复制
				imageView_share_1.setOnClickListener(AsktobuyInfoFragment.this);
				// 新浪微博
				imageView_share_2.setOnClickListener(AsktobuyInfoFragment.this);
				// qq空间
				imageView_share_3.setOnClickListener(AsktobuyInfoFragment.this);
				// 微信好友
				imageView_share_4.setOnClickListener(AsktobuyInfoFragment.this);
				// 微信朋友圈
				imageView_share_5.setOnClickListener(AsktobuyInfoFragment.this);
				// QQ
				imageView_share_6.setOnClickListener(AsktobuyInfoFragment.this);
								
			}
		});
		LinearLayout two=(LinearLayout) username.findViewById(R.id.bbsinformation_more_guanzhu);// 收藏
		TextView textCollec=(TextView) two.findViewById(R.id.text_more_guanzhu);
		// Label shows whether this post id is already bookmarked.
		if (!collDao.houseBuyCollBool(""+esf_id)) {
			textCollec.setText("我要收藏");
		}else {
			textCollec.setText("取消收藏");
		}
		two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Bookmarking needs a non-empty user name; without one the login screen opens and
				// the popup stays shown.
				if (!new PublicUtils(getActivity()).getUserName().equals("")) {
					if (!collDao.houseBuyCollBool(""+esf_id)) {
						// Stores city id, post id and the displayed title and price, plus the time
						// label with its first six characters removed, so inti must have filled
						// those views first.
						collDao.houseBuyInsert("" + new PublicUtils(context).getCityId(), esf_id +"", textView_rentout_title.getText().toString(),textView_rentout_price.getText().toString(), new StringBuffer(textView_rentout_time.getText().toString()).delete(0, 6).toString());
						CustomToast.showToast(context, "收藏成功", 1000);
					}else {
						collDao.houseBuyDelOne(""+esf_id);
						CustomToast.showToast(context, "取消成功", 1000);
					}
					popupWindow.dismiss();
				}else {
					Intent intentLogin=new Intent(getActivity(),UsernameLogin.class);
					startActivity(intentLogin);
				}
			}
		});
		LinearLayout three=(LinearLayout) username.findViewById(R.id.bbsinformation_more_share);// 分享
		// The share item of this menu is hidden; sharing is reached through the first item's
		// dialog instead.
		three.setVisibility(View.GONE);
		
		popupWindow = new PopupWindow(username, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches can dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 如果窗口里有列表的话，设置下面的属性可以相应滚动事件
		popupWindow.setFocusable(true);
		// 设置popupWindow消失监听事件
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
		if (!popupWindow.isShowing()) {
			// Drops down under btn_map, the button whose click calls showMore.
			popupWindow.showAsDropDown(btn_map, 0, 0);
		} else {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Cleared for every click; only the five share-platform cases set it back to true, so the
		// share step after the switch runs only for them.
		shareflag=false;
		switch (v.getId()) {
		case R.id.tv_back:
			getActivity().finish();
			break;
		case R.id.btn_map:
			showMore();
			break;
		case R.id.btn_search:
			Intent intent=new Intent(getActivity(), InfoListFragment.class);
			// Opens InfoListFragment as an activity with RELEATYPE 3.
			intent.putExtra(InfoListFragment.RELEATYPE, 3);
			startActivity(intent);
			break;
		case R.id.tv_report_rentout:
			Intent reportintent=new Intent(getActivity(), ReportActivity.class);
			reportintent.putExtra("theirID", esf_id);
			// ReportActivity receives this post's id and type 4.
			reportintent.putExtra("theirType", 4);
			startActivity(reportintent);
			break;
			
		case R.id.imageView_rentout_messge:// 短信
			// Needs a parsed entity and a non-empty phone; the early return skips the share step
			// below.
			if (entity != null && !("".equals(entity.getServerInfo().get(0).getTel()))&&entity.getServerInfo().get(0).getTel().length() != 0) {
				Uri smsToUri = Uri.parse("smsto:" + entity.getServerInfo().get(0).getTel());
				Intent intent22 = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
				getActivity().startActivity(intent22);
			} else {
				Toast.makeText(getActivity(), "无号码", Toast.LENGTH_SHORT).show();
				// Returning here skips the share block even though shareflag is already false.
				return;
			}
			break;
		case R.id.imageView_rentout_tel:// 电话

			// Same checks as the SMS case, but opens the dialer without placing the call.
			if (entity != null && !("".equals(entity.getServerInfo().get(0).getTel()))&&entity.getServerInfo().get(0).getTel().length() != 0) {
				Uri uri1 = Uri.parse("tel:" + entity.getServerInfo().get(0).getTel());
				Intent intent21 = new Intent(Intent.ACTION_DIAL, uri1);
				getActivity().startActivity(intent21);
			} else {
				Toast.makeText(getActivity(), "无号码", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case R.id.button_share_abolish:
			dialog.dismiss();
			break;
		case R.id.imageView_share_1:
			// Copies the post's web address, built from the saved city URL and esf_id, and does
			// not start a share.
			new PublicUtils(context).copy("http://"+new PublicUtils(getActivity()).getCityUrl()+"/post/fangwu/fw_showqg.aspx?id="+esf_id);
			CustomToast.showToast(context, "复制成功！");
			dialog.dismiss();
			break;
		case R.id.imageView_share_2:
			// Each platform case only records sharename and closes the dialog; the ShareActivity
			// launch happens after the switch.
			sharename="新浪微博";
			shareflag=true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_3:
			sharename=QZone.NAME;
			shareflag=true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_4:
			sharename=Wechat.NAME;
			shareflag=true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_5:
			sharename=WechatMoments.NAME;
			shareflag=true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_6:
			sharename=QQ.NAME;
			shareflag=true;
			dialog.dismiss();
			break;
		default:
			break;
		}
		
		if (shareflag) {
			// A platform tapped before a good reply arrives gives a loading toast instead of a
			// share.
			if (entity != null) {
				String cityname=new PublicUtils(getActivity()).getCityName();
				Intent intent_share = new Intent(getActivity(),ShareActivity.class);
				intent_share.putExtra(ShareActivity.SHARENAME,sharename);//分享平台标识
				intent_share.putExtra(ShareActivity.NEWSTITLE, entity.getServerInfo().get(0).getTitle());//分享标题
				// Uses the same address as the copy case.
				intent_share.putExtra(ShareActivity.SHAREURL, "http://"+new PublicUtils(getActivity()).getCityUrl()+"/post/fangwu/fw_showqg.aspx?id="+esf_id);//分享url
				intent_share.putExtra(ShareActivity.SHAREIMGURL, "");//分享图标
				StringBuffer sb=new StringBuffer();
				// Summary example: address "A", proportion 90, house type "T", no decoration,
				// price "P" gives "求购A，面积90㎡、T、价格P，猛戳连接查看详情~", with the city name put in front.
				sb.append("求购"+entity.getServerInfo().get(0).getAddress());
				// A proportion of 0 or less is shown as no area limit, matching the "不限" text inti
				// uses for 0.
				if (entity.getServerInfo().get(0).getProportion()>0) {
					sb.append("，面积"+entity.getServerInfo().get(0).getProportion()+"㎡");
				}else {
					sb.append("、面积不限");
				}
				// House type and decoration are added only when non-null and non-empty, so no bare
				// separator appears.
				if ((entity.getServerInfo().get(0).getHType()!=null) && entity.getServerInfo().get(0).getHType().length()>0) {
					sb.append("、"+entity.getServerInfo().get(0).getHType());
				}
				if ((entity.getServerInfo().get(0).getDecorate()!=null)&&entity.getServerInfo().get(0).getDecorate().length()>0) {
					sb.append("、"+entity.getServerInfo().get(0).getDecorate());
				}
				sb.append("、价格"+entity.getServerInfo().get(0).getPrice());
				sb.append("，猛戳连接查看详情~");
				intent_share.putExtra(ShareActivity.SHAREINTRO,cityname+sb);//分享简介
				startActivity(intent_share);
			}else {
				Toast.makeText(getActivity(), "求购数据加载中...", Toast.LENGTH_LONG).show();
			}
		}
	}

	/** 请求参数 */
	private String creatParams() {
		// Request body holds the city as siteID and the post id as ID; a JSONException is only
		// printed, and the request still goes out with whatever was put.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("ID", esf_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The method name and JSON are wrapped by Parameter.createnewsParam into the string that
		// SocketManager2 sends.
		String params = Parameter.createnewsParam("PHSocket_GetHomeQiuGouInfo", jo);
		return params;
	}

	/** 解析返回数据 */
	private void setparJson(String strjson) {
		// Null or empty replies take the same failure path as a bad code: loading hidden, retry
		// layout shown, toast.
		if (strjson != null && !"".equals(strjson)) {
			Gson gson = new Gson();
			JsonGroupDetamag parsed = gson.fromJson(strjson, JsonGroupDetamag.class);
			// entity is assigned only after the code check, so a reply with a code other than
			// 1000 never reaches the share, SMS and call branches.
			if (parsed != null && parsed.getMessageList().getCode() == 1000) {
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

	private void inti(JsonGroupDetamag entity) {
		textView_rentout_title.setText(entity.getServerInfo().get(0).getTitle());
		// Keeps only the part of the upload time before the first space; a value without a space
		// is shown whole.
		textView_rentout_time.setText("发布时间 : " + entity.getServerInfo().get(0).getUpTime().split(" ")[0]);
		textView_rentout_paysum.setText("关注度 : " + entity.getServerInfo().get(0).getHit());
		textView_rentout_price.setText(entity.getServerInfo().get(0).getPrice());
		textView_rentout_danwei.setText("");
		textView_rentout_idds01.setText(entity.getServerInfo().get(0).getZoneName());
		textView_rentout_idds02.setText(entity.getServerInfo().get(0).getAddress());
		// A proportion of exactly 0 is shown as "不限" instead of "0㎡".
		if (entity.getServerInfo().get(0).getProportion()==0) {
			textView_rentout_idds03.setText("不限");
		}else {
			textView_rentout_idds03.setText(entity.getServerInfo().get(0).getProportion() + "㎡");
		}
		textView_rentout_idds04.setText(entity.getServerInfo().get(0).getHType());
		textView_rentout_idds05.setText(entity.getServerInfo().get(0).getDecorate());
		textView_rentout_name.setText(entity.getServerInfo().get(0).getLinkMan());
		textView_rentout_user03.setText(entity.getServerInfo().get(0).getLinkMan());
		textView_rentout_user031.setText("");
		// The phone is followed by the name that PublicUtils stores, not a name from the reply.
		textView_rentout_tel.setText(entity.getServerInfo().get(0).getTel()+"("+new PublicUtils(getActivity()).getName()+")");
		String strtel=testtel(entity.getServerInfo().get(0).getTel());
		// 非手机号时隐藏短信按钮
		if (strtel.length()!=11 || !(strtel.startsWith("13")||strtel.startsWith("15")||strtel.startsWith("17")||strtel.startsWith("18"))) {
			imageView_rentout_messge.setVisibility(View.GONE);
		}
		textView_rentout_user04.setText(entity.getServerInfo().get(0).getTel()); // 电话
		textView_rentout_user041.setText("("+new PublicUtils(getActivity()).getName()+")");
		textView_rentout_user05.setText(entity.getServerInfo().get(0).getEmail());// 电子邮箱
		textView_rentout_user06.setText(entity.getServerInfo().get(0).getQQ());
		// The description is HTML and is rendered as styled text.
		Spanned text1 = Html.fromHtml(entity.getServerInfo().get(0).getInfo());
		textView_rentout_introduce.setText(text1);
		// Only the loading layout is hidden here; the failure layout is left as it was.
		load_layout_house.setVisibility(View.GONE);
	}
	
	/** 号码识别：去掉非数字字符 */
	private String testtel(String barcodeDesc){
		// Matches any single non-digit character, so replaceAll keeps only the digits 0 to 9.
		String regEx="[^0-9]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(barcodeDesc).replaceAll("").trim();
	}
}
