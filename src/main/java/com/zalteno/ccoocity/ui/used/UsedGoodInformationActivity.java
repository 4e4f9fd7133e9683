/*
 * Shows the details of one second-hand listing, a list of related listings, a banner ad and
 * actions to call, text, share, collect or report the seller. onCreate runs init, which finds the
 * views, starts the ad fetch and sends the detail request keyed by the "ID" extra and the city id,
 * and then set, which wires the listeners. Replies come back through MyHandler: code 0 runs
 * parserResult, which fills info and data, and then setData, which fills the views, builds the
 * image pager, hides empty sections and posts code 5 to scroll back to the top. info stays null
 * until a detail parses, so every action that reads it checks for null first.
 */
package com.zalteno.ccoocity.ui.used;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.job.ReportActivity;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.unity.UsedGoodInfo;
import com.zalteno.ccoocity.unity.UsedGoodInformationInfo;
import com.zalteno.ccoocity.util.AdvTool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsedGoodInformationActivity extends BaseActivity{
	private Context context;
	private ScrollView scrollView;
	private MyClick myClick;
	/**
	 * Built at field initialisation so that it exists before init passes it to SocketManager2; it
	 * holds the activity only weakly.
	 */
	private MyHandler handler = new MyHandler(this);
	private TextView title,type,time,hint,price,className,chengse, boTel, boMan,buyTime,xinghao,address,name,tel,qq,	information,changContent,source,report,textNum,yuan,titleName,email,
					 textMore;
	private LinearLayout layoutFapiao,layoutList, layoutChange, layoutLoad, layoutFail, advLayout;
	private RelativeLayout layoutImage;
	private ImageView changeTop,changeBottom,greentel,greenmsg,fapiaoTop,listTop,listBottom,back, edit, more,phone, sms;
	private Button change;
	/**
	 * Rows of the related-listing section; parserResult appends to it and MyAdapter reads it by
	 * position.
	 */
	private List<UsedGoodInfo> data;
	private MyAdapter adapter;
	/**
	 * Id is the listing id parsed from the "ID" extra; cityId comes from PublicUtils and both go
	 * into every request.
	 */
	private int Id,cityId;
	private SocketManager2 manager;
	private ListView listview;
	private PublicUtils utils;
	private ImageLoader loader;
	/**
	 * dataView (pager pages) and listTu (image URLs) are filled in the same loop, so index i of
	 * one matches index i of the other, and a tap on page i opens the photo viewer at i.
	 */
	private List<View> dataView;
	private ViewPager viewpager;
	private List<String> listTu;
	private DisplayImageOptions options;
	/**
	 * Null until parserResult builds it from a successful reply; setData, showMore and the click
	 * handlers depend on that.
	 */
	private UsedGoodInformationInfo info;
	private ShareDialogTool shareTool;
	/**
	 * Accumulates banner entries from the ad callback; each success adds to it and rebuilds the
	 * banner from the whole list.
	 */
	private List<MainAdvbanInfo> advBan = new ArrayList<MainAdvbanInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_used_goods_information);
		context = this;
		// init fires the detail request before set attaches the adapter and listeners.
		init();
		set();
		// Sends the view-count request with code -10; MyHandler has no case for -10, so any
		// message carrying that code is ignored by its switch.
		manager.request(TongjiTool.Times(this, 2, TongjiTool.postErshou, Id),-10);
	}
	
	private CollectBrowseDao collDao;
	private void init(){
		collDao = new CollectBrowseDao(context);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		listview = (ListView) findViewById(R.id.listview);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		change = (Button) findViewById(R.id.button_change);
		report = (TextView) findViewById(R.id.report);
		textMore = (TextView) findViewById(R.id.text_more);
		back = (ImageView) findViewById(R.id.btn_back);
		more = (ImageView) findViewById(R.id.btn_more);
		edit = (ImageView) findViewById(R.id.btn_edit);
		title = (TextView) findViewById(R.id.tv_title);
		titleName = (TextView) findViewById(R.id.titleName);
		type = (TextView) findViewById(R.id.type);
		time = (TextView) findViewById(R.id.time);
		hint = (TextView) findViewById(R.id.hint);
		price = (TextView) findViewById(R.id.price);
		className = (TextView) findViewById(R.id.className);
		chengse = (TextView) findViewById(R.id.Chengse);
		buyTime = (TextView) findViewById(R.id.buyTime);
		xinghao = (TextView) findViewById(R.id.xinghao);
		address = (TextView) findViewById(R.id.address);
		name = (TextView) findViewById(R.id.name);
		tel = (TextView) findViewById(R.id.tel);
		email = (TextView) findViewById(R.id.email);
		qq = (TextView) findViewById(R.id.qq);
		information = (TextView) findViewById(R.id.information);
		changContent = (TextView) findViewById(R.id.changeContent);
		source = (TextView) findViewById(R.id.source);
		textNum = (TextView) findViewById(R.id.image_num);
		yuan = (TextView) findViewById(R.id.yuan);
		boMan = (TextView) findViewById(R.id.bottom_man);
		boTel = (TextView) findViewById(R.id.bottom_tel);
		layoutChange = (LinearLayout) findViewById(R.id.layout_change);
		layoutList = (LinearLayout) findViewById(R.id.layout_list);
		layoutFapiao = (LinearLayout) findViewById(R.id.layout_fapiao);
		layoutImage = (RelativeLayout) findViewById(R.id.layout_image);
		changeTop = (ImageView) findViewById(R.id.changeTop);
		greentel = (ImageView) findViewById(R.id.greentel);
		greenmsg = (ImageView) findViewById(R.id.greenmsg);
		changeBottom = (ImageView) findViewById(R.id.changeBotton);
		listTop = (ImageView) findViewById(R.id.listTop);
		listBottom = (ImageView) findViewById(R.id.listBottom);
		fapiaoTop = (ImageView) findViewById(R.id.fapiaoTop);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		phone = (ImageView) findViewById(R.id.imageView_rentout_tel);
		sms = (ImageView) findViewById(R.id.imageView_rentout_messge);
		advLayout = (LinearLayout) findViewById(R.id.adv_layout);
		
		// On success the banner area is emptied before the new view is added, so repeated
		// successes do not stack banners; failure and finish leave the area as it is.
		new AdvTool(this).sendMessage(2568, 2223, 0, new AdvTool.AdvHanlder() {
			
			@Override
			public void onSuccess(List<MainAdvbanInfo> dataBan,
					List<MainAdcShortinfo> dataShort, View view) {
				advBan.addAll(dataBan);
				advLayout.removeAllViews();
				View adview = new AdvTool(activity).setBAdvView(advBan);
				advLayout.addView(adview);
			}

			@Override
			public void onFinish() {}

			@Override
			public void onFailure() {}
		});
		
		manager = new SocketManager2(handler);
		utils = new PublicUtils(this);
		myClick = new MyClick();
		adapter = new MyAdapter();
		data = new ArrayList<UsedGoodInfo>();
		dataView = new ArrayList<View>();
		listTu = new ArrayList<String>();
		loader = utils.getLoader();
		// Integer.parseInt throws NumberFormatException if the extra is missing or not numeric, so
		// callers must always pass "ID" as a numeric string.
		Id = Integer.parseInt(getIntent().getStringExtra("ID"));
		shareTool= new ShareDialogTool(this,this,239,Id);
		cityId = utils.getCityId();
		options = utils.getOptions();
		// The detail request uses code 0, the same code that MyHandler routes into parserResult
		// and setData.
		manager.request(creatParams(), 0);
	}

	private void set(){
		listview.setAdapter(adapter);
		more.setVisibility(View.VISIBLE);
		edit.setVisibility(View.GONE);
		title.setText("二手详情");
		change.setOnClickListener(myClick);
		back.setOnClickListener(myClick);
		report.setOnClickListener(myClick);
		textMore.setOnClickListener(myClick);
		layoutFail.setOnClickListener(myClick);
		phone.setOnClickListener(myClick);
		sms.setOnClickListener(myClick);
		more.setOnClickListener(myClick);
		greentel.setOnClickListener(myClick);
		greenmsg.setOnClickListener(myClick);
		// Opens this same screen for the tapped related listing and finishes the current one, so
		// Back does not return to the previous listing.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(UsedGoodInformationActivity.this,UsedGoodInformationActivity.class);
				intent.putExtra("ID",data.get(position).getID());
				startActivity(intent);
				finish();
			}
		});
	}
	
	/**
	 * Called only from MyHandler after parserResult; a null info means the reply had no usable
	 * detail, so a not-found toast is shown and the screen closes.
	 */
	private void setData() {
		if(info == null){
			CustomToast.showToast(context, "此房源信息不存在");
			finish();
		}else{
			//动态改变标题
			String typeStr =info.getTitle()+getSaleType(info.getHClass());
			SpannableString spanString = new SpannableString(typeStr);
			ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.chengse));
			// getSaleType always returns a four-character tag such as "[出售]", so the last four
			// characters of typeStr are exactly that tag, and only the tag gets the chengse
			// colour; for a title "手机" the span covers indices 2 to 6 of "手机[出售]".
			spanString.setSpan(span, typeStr.length()-4, typeStr.length(),
					android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleName.append(spanString);
			type.setText(getSaleType(info.getHClass()));
			time.setText("发布时间：" + info.getUptime());
			hint.setText("关注度：" + info.getHit());
			price.setText(info.getPrice());
			className.setText(info.getClass1Name() + "-" + info.getClass2Name());
			address.setText("所在地址：" + info.getHtmlarea());
			name.setText(info.getLinkman());
			tel.setText(info.getTel());
			email.setText(info.getEmail());
			information.setText(info.getInfo());
			qq.setText(info.getQq());
			source.setText(getSaleSource(info.getIsSource()));
			boMan.setText(info.getLinkman()+getSaleSource(info.getIsSource()));
			boTel.setText(info.getTel());
			
			// A price of "0" is shown as negotiable and the currency label is hidden; any other
			// string is shown as it stands.
			if(info.getPrice().equals("0")){
				price.setText("面议");
				yuan.setVisibility(View.GONE);
			}
			// An empty xuninum marks an ordinary item with condition, purchase time and model.
			// Otherwise the condition line is hidden and the buyTime and xinghao views are reused
			// for the virtual number and the couple number.
			if(info.getXuninum().equals("")){
				chengse.setText("成色：" + getChengse(info.getChengse()));
				if(info.getBuyYear().equals("")){
					buyTime.setText("购买时间：未说明");
				}else{
					buyTime.setText("购买时间：" + info.getBuyYear());
				}
				if(info.getXinghao().equals("")){
					xinghao.setText("型号：未说明");
				}else{
					xinghao.setText("型号：" + info.getXinghao());
				}
				
			}else{
				chengse.setVisibility(View.GONE);
				buyTime.setText("虚拟号：" + info.getXuninum());
				xinghao.setText("情侣号:"+info.getQinglvnum());
			}
			
			if(info.getImages().equals("")){
				layoutImage.setVisibility(View.GONE);
			}else{
				// The Images field is a pipe-separated URL list; the pipe is escaped because split
				// takes a regex. For "a.jpg|b.jpg" two pages are built and the counter starts at
				// "1/2".
				final String[] arr = info.getImages().split("\\|");
				for(int i = 0; i < arr.length; i++){
					// Copied into a final local so that each page's click listener keeps its own
					// index instead of the loop variable.
					final int num = i;
					final View view = LayoutInflater.from(this).inflate(R.layout.used_pager_layout, null);
					final ImageView image = (ImageView) view.findViewById(R.id.image);
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(UsedGoodInformationActivity.this,BbsPhotoShowActivity.class);
							intent.putExtra("num", num);
							// The list is passed as Serializable, so it must stay an ArrayList,
							// which it is from init.
							intent.putExtra("list", (Serializable)listTu);
							intent.putExtra("title", "二手图片");
							startActivity(intent);
						}
					});
					loader.displayImage(arr[i], image, options);
					listTu.add(arr[i]);
					dataView.add(view);
				}
				textNum.setText("1/" + dataView.size());
				viewpager.setAdapter(new PagerAdapter() {
					
					@Override
					public boolean isViewFromObject(View view, Object object) {
						return view == object;
					}
					
					@Override
					public int getCount() {
						return dataView.size();
					}
					
					@Override
					public void destroyItem(ViewGroup container, int position,
							Object object) {
						// Pages are inflated once and kept in dataView; destroyItem only detaches
						// the view and instantiateItem re-attaches the same object, which is why
						// isViewFromObject can compare by identity.
						container.removeView(dataView.get(position));
					}
					
					@Override
					public int getItemPosition(Object object) {
						return super.getItemPosition(object);
					}
					
					@Override
					public Object instantiateItem(ViewGroup container,
							int position) {
						container.addView(dataView.get(position));
						return dataView.get(position);
					}
				});
				
				viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					
					@Override
					public void onPageSelected(int position) {
						// position is zero-based, so the counter adds one; the third page reads
						// "3/N".
						textNum.setText(position + 1 + "/" + dataView.size());
					}
					
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
					
					@Override
					public void onPageScrollStateChanged(int state) {}
				});
			}
			
			// An empty fapiao hides both the section and its divider image.
			if(info.getFapiao().equals("")){
				fapiaoTop.setVisibility(View.GONE);
				layoutFapiao.setVisibility(View.GONE);
			}
			// IsExchange "0" hides the exchange block and its two dividers; any other value shows
			// the exchange HTML text as plain text.
			if(info.getIsExchange().equals("0")){
				changeTop.setVisibility(View.GONE);
				changeBottom.setVisibility(View.GONE);
				layoutChange.setVisibility(View.GONE);
			}else{
				changContent.setText(info.getHtmlExchange());
			}
			// The related-list section and its dividers are hidden when the reply had no rows.
			if(data.size() == 0){
				listTop.setVisibility(View.GONE);
				listBottom.setVisibility(View.GONE);
				layoutList.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			// Code 5 scrolls the ScrollView to the top and hides the loading view after the
			// content has been filled in.
			handler.sendEmptyMessage(5);
		}
	}
	
	
	private PopupWindow popupWindow;
	/**
	 * Builds a new popup from the layout every time it is called; the caller runs it only when
	 * info is non-null.
	 */
	private void showMore() {
		View username = LayoutInflater.from(context).inflate(R.layout.phone_top_more,null);	
		LinearLayout one = (LinearLayout)username.findViewById(R.id.bbsinformation_more_message);
		
		one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// info can be non-null while fields are unset, so the title is checked again
				// before the share dialog is built; the share link is the city host plus the
				// listing's EsID.
				if(info.getTitle()==null){
					CustomToast.showToast(context, "数据加载中，请稍候...",1000);
				}else{
					shareTool.show(info.getTitle(), "http://"+utils.getCityUrl()+"/post/ershou/ershou_show.aspx?id="
							+info.getEsID(), "", info.getInfo());
				}
			}
		});
		LinearLayout two = (LinearLayout)username.findViewById(R.id.bbsinformation_more_guanzhu);
		TextView textCollec = (TextView) two.findViewById(R.id.text_more_guanzhu);
		// The label shows the collect state at the moment the popup opens.
		if(!collDao.secondInfoCollBool(info.getEsID())){
			textCollec.setText("我要收藏");
		}else{
			textCollec.setText("取消收藏");
		}
		
		two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-queries the database on each tap, so the toggle acts on the stored state, not
				// on the label text. The "seller" extra is null when the starting intent did not
				// supply it.
				if(!collDao.secondInfoCollBool(info.getEsID())){
					collDao.secondInfoInsert(""+cityId, info, getIntent().getStringExtra("seller"));
					CustomToast.showToast(context, "收藏成功",1000);
				}else{
					collDao.secondInfoDelOne(info.getEsID());
					CustomToast.showToast(context, "取消成功",1000);
				}
				popupWindow.dismiss();
			}
		});
		
		LinearLayout three = (LinearLayout)username.findViewById(R.id.bbsinformation_more_share);
		three.setVisibility(View.GONE);
		// The popup is focusable and gets a non-null background, which the framework needs so that
		// touches outside and the Back key dismiss it.
		popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {}
		});
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(more, 0, 0);
		} else {
			popupWindow.dismiss();
		}
	}
	
	/**
	 * Builds the JSON body {"siteID": cityId, "esID": Id} and wraps it with the server method
	 * name; both keys take ints, so the put calls do not normally fail.
	 */
	private String creatParams(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("esID", Id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetErShouInfo",jo);
		return params;
	}
	
	/**
	 * Maps the source code to a label: 1 is personal and 2 is a merchant; any other number falls
	 * through to "all". A non-numeric or null string throws NumberFormatException.
	 */
	private String getSaleSource(String type){
		String result = "";
		int what = Integer.parseInt(type);
		result = what == 1?"(个人)":what == 2?"(商家)":"(全部)";
		return result;
	}
	
	/**
	 * Same mapping shape as getSaleSource: 1 is a buy request and 2 is for sale, anything else is
	 * "all". Every result is four characters long, which setData relies on.
	 */
	private String getSaleType(String type){
		String result = "";
		int what = Integer.parseInt(type);
		result = what == 1?"[求购]":what == 2?"[出售]":"[全部]";
		return result;
	}
	
	/**
	 * Codes 1 to 8 run from brand new down to below 50 percent new; 0 and any code outside 0 to 8
	 * keep the default "not stated".
	 */
	private String getChengse(String chengse){
		int what = Integer.parseInt(chengse);
		String result = "未说明";
		switch(what){
		case 0 : 
			result = "未说明";
			break;
		case 1 :
			result = "全新";
			break;
		case 2 : 
			result = "95成新";
			break;
		case 3 : 
			result = "9成新";
			break;
		case 4 : 
			result = "8成新";
			break;
		case 5 : 
			result = "7成新";
			break;
		case 6 : 
			result = "6成新";
			break;
		case 7 :
			result = "5成新";
			break;
		case 8 :
			result = "5成新以下";
			break;
		}
		return result;
	}
	
	/**
	 * Fills info from ServerInfo.Info[0] and appends related rows from ServerInfo.ErShouInfoList.
	 * org.json getString and getJSONArray throw on a missing key, so a reply without ServerInfo is
	 * caught by the outer catch and leaves both info and data untouched.
	 */
	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getString("ServerInfo") != null) {
					JSONObject jsonObject = newsobject.getJSONObject("ServerInfo");
					if(jsonObject.getJSONArray("Info") != null && !jsonObject.getJSONArray("Info").equals("")){
						// Every detail field is read with getString, so one missing key, or an
						// empty Info array at index 0, throws here and is swallowed; info then
						// stays null and setData closes the screen.
						try {
							//解析二手商铺详情数据
							JSONObject infoObject = jsonObject.getJSONArray("Info").getJSONObject(0);
							String EsID  = infoObject.getString("EsID");
							String HClass  = infoObject.getString("HClass");
							String IsSource  = infoObject.getString("IsSource");
							String Title  = infoObject.getString("Title");
							String Chengse  = infoObject.getString("Chengse");
							String Price  = infoObject.getString("Price");
							String Linkman  = infoObject.getString("Linkman");
							String Tel  = infoObject.getString("Tel");
							String Email  = infoObject.getString("Email");
							String qq  = infoObject.getString("qq");
							String Info = infoObject.getString("Info");
							String Htmlarea   = infoObject.getString("Htmlarea");
							String IsExchange  = infoObject.getString("IsExchange");
							String HtmlExchange   = infoObject.getString("HtmlExchange");
							String Class1  = infoObject.getString("Class1");
							String Class1Name  = infoObject.getString("Class1Name");
							String Class2  = infoObject.getString("Class2");
							String Class2Name  = infoObject.getString("Class2Name");
							String Class3  = infoObject.getString("Class3");
							String Class3Name  = infoObject.getString("Class3Name");
							String Class4  = infoObject.getString("Class4");
							String Class5  = infoObject.getString("Class5");
							String xinghao  = infoObject.getString("xinghao");
							String buyYear  = infoObject.getString("buyYear");
							String areaid  = infoObject.getString("areaid");
							String fapiao  = infoObject.getString("fapiao");
							String xuninum  = infoObject.getString("xuninum");
							String qinglvnum  = infoObject.getString("qinglvnum");
							String cPUpinpai  = infoObject.getString("cPUpinpai");
							String cPUheshu  = infoObject.getString("cPUheshu");
							String neicun  = infoObject.getString("neicun");
							String yingpan  = infoObject.getString("yingpan");
							String pingmuchicun  = infoObject.getString("pingmuchicun");
							String xianka  = infoObject.getString("xianka");
							String rongji  = infoObject.getString("rongji");
							String Images  = infoObject.getString("Images");
							info = new UsedGoodInformationInfo(EsID, HClass, IsSource, Title, Chengse, Price, Linkman, Tel, Email, qq, Info, Htmlarea, IsExchange, HtmlExchange, 
									Class1, Class1Name, Class2, Class2Name, Class3, Class3Name, Class4, Class5, xinghao, buyYear, areaid, fapiao, xuninum, qinglvnum, 
									cPUpinpai, cPUheshu, neicun, yingpan, pingmuchicun, xianka, rongji, Images);
							
							// UpTime and Hit are set after the constructor call, so if one of them
							// is missing the exception leaves info built but without those two
							// values.
							String UpTime  = infoObject.getString("UpTime");
							String Hit = infoObject.getString("Hit");
							info.setUptime(UpTime);
							info.setHit(Hit);
						} catch(Exception e){}
						
					}
					//解析商铺列表
					if(jsonObject.getString("ErShouInfoList")!=null){
						// List fields use optString, so a missing key becomes an empty string
						// rather than stopping the loop; each row is appended, so the list keeps
						// earlier rows.
						JSONArray array=jsonObject.getJSONArray("ErShouInfoList");
						for (int i = 0; i < array.length(); i++) {
							JSONObject specialinfo=array.getJSONObject(i);
							String ID = specialinfo.optString("ID");
							String Title = specialinfo.optString("Title");
							String AsSource = specialinfo.optString("AsSource");
							String AsTypeName = specialinfo.optString("AsTypeName");
							String HtmlArea = specialinfo.optString("HtmlArea");
							String Price = specialinfo.optString("Price");
							String AsTime = specialinfo.optString("AsTime");
							String IsTJ = specialinfo.optString("IsTJ");
							String IsRZ = specialinfo.optString("IsRZ");
							String Image = specialinfo.optString("Image");
							// This local info shadows the field and holds only one list row.
							UsedGoodInfo info = new UsedGoodInfo(ID, Title, AsSource, AsTypeName, HtmlArea, Price, AsTime, 
									IsTJ, IsRZ, Image);
							data.add(info);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * getItem and getItemId are not used by the click listener, which reads data by position
	 * directly.
	 */
	private class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through convertView, but the child views are looked up again on
			// every call.
			if(convertView == null){
				convertView = LayoutInflater.from(UsedGoodInformationActivity.this).inflate(R.layout.item_used_goods2, null);
			}
				TextView title = (TextView) convertView.findViewById(R.id.title);
				TextView type = (TextView) convertView.findViewById(R.id.type);
				TextView address = (TextView) convertView.findViewById(R.id.address);
				TextView price = (TextView) convertView.findViewById(R.id.price);
				TextView time = (TextView) convertView.findViewById(R.id.time);
				ImageView image = (ImageView) convertView.findViewById(R.id.image);
				
				title.setText(data.get(position).getTitle());
				type.setText(data.get(position).getAsSource() + "/" + data.get(position).getAsTypeName());
				// A "0" price shows as negotiable, and any other value gets a yuan suffix
				// appended.
				if(data.get(position).getPrice().equals("0")){
					price.setText("面议");
				}else{
					price.setText(data.get(position).getPrice() + "元");
				}
				time.setText(data.get(position).getAsTime());
				address.setText(data.get(position).getHtmlArea());
				// A recycled row must get the placeholder when the listing has no image; otherwise
				// the image from the row's earlier listing would still show.
				if(data.get(position).getImage().equals("")){
					image.setImageResource(R.drawable.ersouf_housing);
				}else{
					loader.displayImage(data.get(position).getImage(), image, options);
				}
			return convertView;
		}
	}
	/**
	 * Static and holding the activity through a WeakReference, so queued messages do not keep a
	 * finished activity alive; messages that arrive after it is collected are dropped.
	 */
	private static class MyHandler extends Handler{
		WeakReference<UsedGoodInformationActivity> ref;
		public MyHandler(UsedGoodInformationActivity theThis){
			ref = new WeakReference<UsedGoodInformationActivity>(theThis);
		}
		
		@Override
		public void handleMessage(Message msg) {
			UsedGoodInformationActivity theThis = ref.get();
			if (theThis != null) {
				switch (msg.what) {
				// Codes -2 and -1 both swap the loading view for the retry view; only the toast
				// text differs.
				case -2:
					CustomToast.showToast(theThis, "网络连接异常，请稍后再试~",1000);
					theThis.layoutFail.setVisibility(View.VISIBLE);
					theThis.layoutLoad.setVisibility(View.GONE);
					break;
				case -1:
					CustomToast.showToast(theThis, "网络无法连接，请检查网络~",1000);
					theThis.layoutFail.setVisibility(View.VISIBLE);
					theThis.layoutLoad.setVisibility(View.GONE);
					break;
				case 0:
					// The reply is expected as a String in msg.obj; a null obj makes parserResult
					// do nothing, so setData then sees a null info and closes the screen.
					String result = (String) msg.obj;
					theThis.parserResult(result);
					theThis.setData();
					theThis.layoutFail.setVisibility(View.GONE);
					theThis.layoutLoad.setVisibility(View.GONE);
					break;
				// Posted by setData once the views are filled.
				case 5://置顶
					theThis.scrollView.scrollTo(0, 0);
					theThis.layoutLoad.setVisibility(View.GONE);
					break;
				}
			}
		}
	}
	
	private class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_change://换一套
				// The change, more, report, call and text actions all wait for info, because they
				// read fields from it.
				if(info == null){
					CustomToast.showToast(context, "数据加载中，请稍候...",1000);
					break;
				}
				Intent intent = new Intent(UsedGoodInformationActivity.this,UsedGoodsChangeActivity.class);
				intent.putExtra("ID", info.getEsID());
				startActivity(intent);
				break;
			case R.id.btn_back://返回
				finish();
				break;
			case R.id.text_more://返回
				finish();
				break;
			case R.id.btn_more://更多
				if(info == null){
					CustomToast.showToast(context, "数据加载中，请稍候...",1000);
				}else{
					showMore();
				}
				break;
			case R.id.report://举报
				if(info == null){
					CustomToast.showToast(context, "数据加载中，请稍候...",1000);
					break;
				}
				Intent reportintent = new Intent(UsedGoodInformationActivity.this,ReportActivity.class);
				// EsID is parsed to an int here, so a non-numeric id would throw
				// NumberFormatException; the type value 6 is passed on as it stands.
				reportintent.putExtra("theirID", Integer.parseInt(info.getEsID()));
				reportintent.putExtra("theirType", 6);
				startActivity(reportintent);
				break;
			case R.id.layout_fail://刷新
				// Retry sends both the detail request and the view-count request again and shows
				// the loading view until MyHandler replies.
				manager.request(creatParams(), 0);
				manager.request(TongjiTool.Times(UsedGoodInformationActivity.this, 2, TongjiTool.postErshou, Id),-10);
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				break;
			case R.id.greentel://电话
			case R.id.imageView_rentout_tel:
				if(info == null){
					CustomToast.showToast(context, "数据加载中，请稍候...",1000);
					break;
				}
				if(info.getTel().equals("")){
					Toast.makeText(UsedGoodInformationActivity.this, "无电话信息", Toast.LENGTH_SHORT).show();
				}else{
					Intent intentTel = new Intent();      
			        intentTel.setAction(Intent.ACTION_DIAL);
			        // Dashes and spaces are removed before building the tel: URI, so "010-1234
			        // 5678" dials "01012345678". ACTION_DIAL only opens the dialer and does not
			        // place the call.
			        String str = info.getTel().replace("-", "").replace(" ", "");
			        intentTel.setData(Uri.parse("tel:"+str));
			        startActivity(intentTel);
				}
				break;
			case R.id.greenmsg://信息
			case R.id.imageView_rentout_messge:
				if(info == null){
					CustomToast.showToast(context, "数据加载中，请稍候...",1000);
					break;
				}
				if(info.getTel().equals("")){
					Toast.makeText(UsedGoodInformationActivity.this, "无电话信息", Toast.LENGTH_SHORT).show();
				}else{
					 // Opens the messaging app with the raw phone string as the recipient through
					 // the "address" extra and the mms-sms MIME type.
					 Intent intentSms = new Intent(Intent.ACTION_VIEW);
					 intentSms.putExtra("address", info.getTel()); 
					 intentSms.setType("vnd.android-dir/mms-sms");
					 startActivity(intentSms);
				}
				break;
			}
		}
	}
}
