/*
 * Shows one second-hand goods shop. init reads the shop ID from the launching intent and sends one
 * socket request, and MyHandler handles the reply. On success, parserResult fills the info field
 * and the data list, and setData copies them into the views and the list adapter. setData then
 * queues message 5, which scrolls to the top and removes the loading overlay. A failure code, or a
 * reply without shop info, shows the retry overlay, and clicking it resends the same request; the
 * call and SMS buttons read the phone number from info, so they only act once a reply has been
 * parsed.
 */
package com.zalteno.ccoocity.ui.used;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.unity.ShopInfomationInfo;
import com.zalteno.ccoocity.unity.UsedGoodInfo;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsedShopInformationActivity extends BaseActivity {

	/*底部快捷*/
	private ImageView green_sms,green_tel;
	/*头布局*/
	private ImageView back,more,edit;
	/*商家图片*/
	private ImageView logo;
	/*图片加载器*/
	private ImageLoader loader;
	/*下载图片所用选项*/
	private DisplayImageOptions options;
	/*商家内容*/
	private ScrollView scrollView;
	/**
	 * botMan and botTel repeat the contact name and phone number in the bottom bar; setData fills
	 * them with the same values as linkMan and tel.
	 */
	private TextView title,titleName,name,linkMan,tel,email,qq,address,content,botMan,botTel; 
	private ListView listview;
	/*电话和短信按钮*/
	private ImageView phone,sms;
	/*网络请求*/
	private SocketManager2 manager;
	/**
	 * Created at field initialisation so it already exists when init passes it to SocketManager2;
	 * it holds the activity only through a weak reference.
	 */
	private MyHandler handler = new MyHandler(this);
	/*公共类*/
	private PublicUtils utils;
	/*城市id*/
	private int cityId;
	/*覆盖层*/
	private LinearLayout layoutLoad,layoutFail;
	/*记录当前的id*/
	private int Id;
	/*商家信息类*/
	private ShopInfomationInfo info;
	/*商家的二手商品列表*/
	private List<UsedGoodInfo> data;
	/*点击事件类*/
	private MyClick myClick;
	/*适配器*/
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_used_shop_information);
		// init must run before title.setText and set(), because it looks up every view those calls
		// use; it also sends the first request.
		init();
		title.setText("商家详情");
		set();
	}

	/**
	 * 方法名称:init<br>
	 * 功能描述:初始化<br>
	 */
	private void init(){
		green_sms=(ImageView)findViewById(R.id.green_sms);
		green_tel=(ImageView)findViewById(R.id.green_tel);
		back=(ImageView)findViewById(R.id.btn_back);
		more=(ImageView)findViewById(R.id.btn_more);
		edit=(ImageView)findViewById(R.id.btn_edit);
		logo=(ImageView)findViewById(R.id.logo_image);
		title=(TextView)findViewById(R.id.tv_title);
		titleName=(TextView)findViewById(R.id.titleName);
		name=(TextView)findViewById(R.id.name);
		linkMan=(TextView)findViewById(R.id.linkMan);
		tel=(TextView)findViewById(R.id.tel);
		email=(TextView)findViewById(R.id.email);
		qq=(TextView)findViewById(R.id.qq);
		address=(TextView)findViewById(R.id.address);
		content=(TextView)findViewById(R.id.content);
		botMan=(TextView)findViewById(R.id.bottom_man);
		botTel=(TextView)findViewById(R.id.bottom_tel);
		listview=(ListView)findViewById(R.id.listview);
		scrollView=(ScrollView)findViewById(R.id.scroll);
		layoutFail=(LinearLayout)findViewById(R.id.layout_fail);
		layoutLoad=(LinearLayout)findViewById(R.id.layout_load);
		phone=(ImageView)findViewById(R.id.imageView_rentout_tel);
		sms=(ImageView)findViewById(R.id.imageView_rentout_messge);
		utils=new PublicUtils(this);
		manager=new SocketManager2(handler);
		loader=utils.getLoader();
		data=new ArrayList<UsedGoodInfo>();
		myClick=new MyClick();
		adapter=new MyAdapter();
		cityId=utils.getCityId();
		// The launching intent must carry "ID" as a String extra holding a decimal integer, e.g.
		// "42" becomes 42; a missing extra or non-numeric text throws here and onCreate fails.
		Id=Integer.parseInt(getIntent().getExtras().getString("ID"));
		options=utils.getOptions();
		manager.request(createParems(),0);
	}
	
	private void set(){
		more.setVisibility(View.GONE);
		edit.setVisibility(View.GONE);
		back.setOnClickListener(myClick);
		layoutFail.setOnClickListener(myClick);
		phone.setOnClickListener(myClick);
		sms.setOnClickListener(myClick);
		green_sms.setOnClickListener(myClick);
		green_tel.setOnClickListener(myClick);
	}
	
	/**
	 * 方法名称:setData<br>
	 * 功能描述:填充数据<br>
	 */
	private void setData(){
		titleName.setText(info.getTitle());
		name.setText(info.getTitle());
		linkMan.setText(info.getLinkMan());
		tel.setText(info.getTel());
		email.setText(info.getEmail());
		qq.setText(info.getQQ());
		address.setText(info.getAddr());
		content.setText(info.getContent());
		botMan.setText(info.getLinkMan());
		botTel.setText(info.getTel());
		// The logo is made visible and loaded only when the shop has a non-empty image URL; an
		// empty string leaves the logo view as the layout defines it.
		if(!info.getImage().equals("")){
			logo.setVisibility(View.VISIBLE);
			loader.displayImage(info.getImage(), logo,options);
		}
		// The adapter is attached only after parsing, so getCount already sees the filled data
		// list.
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent=new Intent(UsedShopInformationActivity.this,UsedGoodInformationActivity.class);
				// The row position indexes data directly, since no header views are added to this
				// ListView.
				intent.putExtra("ID", data.get(position).getID());
				startActivity(intent);
			}
		});
		// The message is queued rather than handled at once, so the scroll to the top and the
		// overlay removal run after the current message returns.
		handler.sendEmptyMessage(5);
	}
	
	/**
	 * 方法名称:createParems<br>
	 * 功能描述:创建链接参数<br>
	 */
	private String createParems(){
		JSONObject jo=new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("ID", Id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Wraps siteID and ID for the PHSocket_GetErShouShopInfo operation, e.g. cityId 5 and Id
		// 42 give {"siteID":5,"ID":42}.
		String params=Parameter.createnewsParam("PHSocket_GetErShouShopInfo", jo);
		return  params;
	}
	
	/**
	 * 方法名称:parserResult<br>
	 * 功能描述:解析数据并装填<br>
	 */
	private void parserResult(String result){
		String ID=null,Title=null,LinkMan=null,Tel=null,QQ=null,Email=null,Addr=null,Image=null,content=null;
		// A null reply returns without setting info, so the handler then takes its failure path.
		if(result==null)return;
		try {
			JSONObject newsobject=new JSONObject(result);
			// A missing ServerInfo, Info or List key makes getString throw, which ends parsing in
			// the catch block and keeps whatever was stored up to that point.
			if(newsobject.getString("ServerInfo")!=null){
				JSONObject jsonAll=newsobject.getJSONObject("ServerInfo");
				if(jsonAll.getString("Info")!=null){
					// Only the first element of Info is used; an empty array throws here, so info
					// stays null and the handler shows the failure overlay.
					JSONObject infoObject=jsonAll.getJSONArray("Info").getJSONObject(0);
					ID = infoObject.getString("ID");
					Title = infoObject.getString("Title");
					LinkMan = infoObject.getString("LinkMan");
					Tel = infoObject.getString("Tel");
					QQ = infoObject.getString("QQ");
					Email=infoObject.getString("Email");
					Addr = infoObject.getString("Addr");
					Image = infoObject.getString("Image");
					// The shop description comes from the "Info" key inside that first element,
					// not from the outer Info array.
					content=infoObject.getString("Info");
					info=new ShopInfomationInfo(ID, Title, LinkMan, Tel, QQ, Email, Addr, Image, content);
				}
				// List is read after Info, so a bad shop field skips all goods. An error inside
				// List keeps info and any goods appended before the bad element.
				if(jsonAll.getString("List")!=null){
					JSONArray array=jsonAll.getJSONArray("List");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object=array.getJSONObject(i);
						ID = object.getString("ID");
						Title = object.getString("Title");
						String AsSource = object.getString("AsSource");
						String AsTypeName = object.getString("AsTypeName");
						String HtmlArea = object.getString("HtmlArea");
						String Price = object.getString("Price");
						String AsTime = object.getString("AsTime");
						String  IsTJ = object.getString("IsTJ");
						String IsRZ = object.getString("IsRZ");
						Image = object.getString("Image");	
						// This info is a local UsedGoodInfo that shadows the field, and each goods
						// item is appended to data in reply order.
						UsedGoodInfo info=new UsedGoodInfo(ID, Title, AsSource, AsTypeName, HtmlArea, Price, AsTime, IsTJ, IsRZ, Image);
						data.add(info);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 文件名称: UsedShopInformationActivity<br>
	 * 功能描述:商品列表适配器<br>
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
		public View getView(int position,View convertView,ViewGroup parent) {
			// A row is inflated only when no convertView is offered; every field is set on each
			// call, so values left in a recycled row are overwritten.
			if(convertView==null){
				convertView=LayoutInflater.from(UsedShopInformationActivity.this).inflate(R.layout.item_used_goods2, null);
			}
			TextView title=(TextView)convertView.findViewById(R.id.title);
			TextView type=(TextView)convertView.findViewById(R.id.type);
			TextView price=(TextView)convertView.findViewById(R.id.price);
			TextView time=(TextView)convertView.findViewById(R.id.time);
			TextView address=(TextView)convertView.findViewById(R.id.address);
			ImageView image=(ImageView)convertView.findViewById(R.id.image);
			title.setText(data.get(position).getTitle());
			// Source and type name are joined as "source/type-".
			type.setText(data.get(position).getAsSource()+"/"+data.get(position).getAsTypeName()+"-");
			// Only the exact text "0" shows the negotiable label, and any other price gets the
			// yuan suffix, e.g. "1200" becomes "1200元" and "0.00" becomes "0.00元".
			if(data.get(position).getPrice().equals("0")){
				price.setText("面议");
			}else{
				price.setText(data.get(position).getPrice()+"元");
			}
			time.setText(data.get(position).getAsTime());
			address.setText(data.get(position).getHtmlArea());
			// An empty image URL shows the bundled placeholder, which also replaces an image left
			// in a recycled row.
			if(data.get(position).getImage().equals("")){
				image.setImageResource(R.drawable.ersouf_housing);
			}else {
				loader.displayImage(data.get(position).getImage(), image,options);
			}
			return convertView;
		}
		
	}
	
	/**
	 * 文件名称: UsedShopInformationActivity<br>
	 * 功能描述:点击事件<br>
	 */
	private class MyClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			// Retry resends the same shop request and swaps the failure overlay for the loading
			// one; MyHandler swaps them back if the request fails again.
			case R.id.layout_fail:
				manager.request(createParems(),0);
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.VISIBLE);
				break;
			case R.id.imageView_rentout_tel:
			case R.id.green_tel:
				// The header and bottom-bar phone buttons share this branch; info is null until a
				// reply is parsed, and an empty number counts as no number.
				if(info==null||info.getTel().equals("")){
					Toast.makeText(UsedShopInformationActivity.this, "无电话信息", Toast.LENGTH_LONG).show();
				}else{
					Intent intentTel = new Intent();
					intentTel.setAction(Intent.ACTION_DIAL);
					// Hyphens and spaces are removed before building the tel: URI, e.g. "010-1234
					// 5678" becomes "01012345678"; ACTION_DIAL opens the dialer without placing
					// the call.
					String str=info.getTel().replace("-", "").replace(" ", "");
					intentTel.setData(Uri.parse("tel:"+str));
					startActivity(intentTel);
				}
				break;
			case R.id.imageView_rentout_messge:
			case R.id.green_sms:
				if(info==null||info.getTel().equals("")){
					Toast.makeText(UsedShopInformationActivity.this, "无电话信息", Toast.LENGTH_LONG).show();
				}else{
					// Opens the messaging app with the number as recipient through the mms-sms
					// type. Unlike the dial branch, the number keeps its hyphens and spaces.
					Intent intentSms = new Intent(Intent.ACTION_VIEW);  
					intentSms.putExtra("address", info.getTel());  
					intentSms.setType("vnd.android-dir/mms-sms");  
					startActivity(intentSms); 
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 文件名称: UsedShopInformationActivity<br>
	 * 功能描述:主数据的回调类<br>
	 */
	private static class MyHandler extends Handler {
		
		/**
		 * The weak reference lets the activity be collected even while a reply is pending; a
		 * message that arrives after that is dropped at the null check.
		 */
		WeakReference<UsedShopInformationActivity> ref;

		public MyHandler(UsedShopInformationActivity theThis) {
			this.ref = new WeakReference<UsedShopInformationActivity>(theThis);
		}
		
		@Override
		public void handleMessage(Message msg) {
			UsedShopInformationActivity theThis=ref.get();
			if(theThis!=null){
				switch (msg.what) {
				case 0:
					// For what 0 the raw reply string is carried in obj.
					String result=(String)msg.obj;
					theThis.parserResult(result);
					if(theThis.info==null){
						// This message is handled at once by calling handleMessage directly, so
						// the failure overlay appears within the same pass instead of being
						// queued.
						handleMessage(obtainMessage(-2));
						break;
					}
					theThis.setData();
					break;
				case -2:
					Toast.makeText(theThis, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					theThis.layoutLoad.setVisibility(View.GONE);
					break;
				case -1:
					Toast.makeText(theThis, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					theThis.layoutLoad.setVisibility(View.GONE);
					break;
				case 5:
					// Sent by setData once the views and adapter are filled.
					theThis.scrollView.scrollTo(0, 0);
					theThis.layoutLoad.setVisibility(View.GONE);
					break;
				}
			}
		}
	}

	
	
}
