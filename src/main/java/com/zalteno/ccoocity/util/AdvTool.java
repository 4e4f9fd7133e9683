/*
 * Fetches advertisement data for the current city from the server and turns it into a view with
 * one banner image on top and a list of short ads below. sendMessage stores the callback and posts
 * a request built by creatParams. The shared PostHandler parses the reply with parserResult into
 * the dataBan and dataShort fields. It then either hands the lists straight to the callback (type
 * 1) or builds the ad view itself and passes it along. The setAdvView and setBAdvView methods
 * build the same layout from lists the caller already has, and only the first banner entry is ever
 * shown.
 */
package com.zalteno.ccoocity.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.AppWebActivity2;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvTool {

	private Context context;
	/**
	 * Both lists are replaced by fresh ones on each parse, so lists given to an earlier callback
	 * are not cleared or refilled by a later response.
	 */
	private List<MainAdvbanInfo> dataBan = new ArrayList<MainAdvbanInfo>();
	private List<MainAdcShortinfo> dataShort = new ArrayList<MainAdcShortinfo>();
	/**
	 * Set by each sendMessage call and read by every PostHandler callback; a second request sent
	 * before the first reply arrives makes both replies go to the second handler.
	 */
	private AdvHanlder advHanlder;


	/**
	 * Receives the result of a request; onSuccess gets a null view when the tool was built with
	 * type 1, otherwise the inflated ad view.
	 */
	public interface AdvHanlder {
		/**
		 * 
		 * @param listBan 大广告
		 * @param listShort 小广告
		 * @param adv 
		 */
		public void onSuccess(List<MainAdvbanInfo>listBan,List<MainAdcShortinfo>listShort,View adv);
		public void onFailure();
		public void onFinish();
	}

	/**
	 * Banner title view, rebound by each setAdvView or setBAdvView call to the latest inflated
	 * layout.
	 */
	private TextView tvTitle;
	/**
	 * 1 means the caller builds its own view from the lists; any other value, including the
	 * default 0, makes the response handler inflate the ad view.
	 */
	private int type = 0;

	private PublicUtils utils ;

	public AdvTool(Context context) {
		this.context = context;
		utils = new PublicUtils(context); 
	}
	
	public AdvTool(Context context,int type) {
		this.context = context;
		utils = new PublicUtils(context); 
		this.type=type;
	}
	/**
	 * 设置广告
	 * @param dataBan
	 * @param dataShort
	 */
	public View setAdvView(final List<MainAdvbanInfo> dataBan,final List<MainAdcShortinfo> dataShort){
		// Builds the ad view from the given lists: an empty short list hides the bottom section
		// and its separator, and an empty banner list hides the image, the top separator and the
		// top section.
		Log.d("TAG", dataBan.size()+"---"+dataShort.size());
		View adview=LayoutInflater.from(context).inflate(R.layout.adv_layout, null);
		LinearLayout topLayout=(LinearLayout)adview.findViewById(R.id.top_layout);
		tvTitle=(TextView) topLayout.findViewById(R.id.title);
		LinearLayout bottomLayout=(LinearLayout)adview.findViewById(R.id.bottom_layout);
		View adv_line1=adview.findViewById(R.id.adv_line1);
		View adv_line2=adview.findViewById(R.id.adv_line2);
		ImageView image=(ImageView)adview.findViewById(R.id.imageview);
		ListView listview=(ListView)adview.findViewById(R.id.listview);
		if(dataShort.size()==0){
			bottomLayout.setVisibility(View.GONE);
			adv_line2.setVisibility(View.GONE);
		}
		// Only element 0 of the banner list is shown; clicking it passes that entry's id, URL
		// type, web URL and title to PageTurnUtils.
		if (dataBan.size()>0) {
			ImageLoaderTools.loadCommenImage(dataBan.get(0).getPic(), image);
			tvTitle.setText(dataBan.get(0).getTitle());
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageTurnUtils.turnPage(dataBan.get(0).getNId(), dataBan.get(0).getUrlType(), dataBan.get(0).getWeburl(), dataBan.get(0).getTitle(), context);	
				}
			});
		}else{
			image.setVisibility(View.GONE);
			adv_line1.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
		}
		AdvAdapter adapter=new AdvAdapter(dataShort);
		listview.setAdapter(adapter);
		return adview;
	}


	public View setAdvView(final List<MainAdvbanInfo> dataBan,final List<MainAdcShortinfo> dataShort,boolean isOneVisiable,boolean isTwoVisiable){
		View adview=LayoutInflater.from(context).inflate(R.layout.adv_layout, null);
		LinearLayout topLayout=(LinearLayout)adview.findViewById(R.id.top_layout);
		LinearLayout bottomLayout=(LinearLayout)adview.findViewById(R.id.bottom_layout);
		ImageView image=(ImageView)adview.findViewById(R.id.imageview);
		ListView listview=(ListView)adview.findViewById(R.id.listview);
		tvTitle=(TextView) topLayout.findViewById(R.id.title);
		View adv_line1=adview.findViewById(R.id.adv_line1);
		View adv_line2=adview.findViewById(R.id.adv_line2);
		// Unlike the two-list version, separator visibility comes from the flags rather than from
		// which lists are empty, so with an empty banner list the top separator stays as the flag
		// set it.
		if(isOneVisiable){
			adv_line1.setVisibility(View.VISIBLE);
		}else{
			adv_line1.setVisibility(View.GONE);
		}

		if(isTwoVisiable){
			adv_line2.setVisibility(View.VISIBLE);
		}else{
			adv_line2.setVisibility(View.GONE);
		}

		// Only the bottom section is hidden here; the second separator follows isTwoVisiable.
		if(dataShort.size()==0){
			bottomLayout.setVisibility(View.GONE);
		}

		if (dataBan.size()>0) {
			ImageLoaderTools.loadCommenImage(dataBan.get(0).getPic(), image);
			tvTitle.setText(dataBan.get(0).getTitle());
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageTurnUtils.turnPage(dataBan.get(0).getNId(), dataBan.get(0).getUrlType(), dataBan.get(0).getWeburl(), dataBan.get(0).getTitle(), context);	
				}
			});
		}else{
			image.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
		}
		AdvAdapter adapter=new AdvAdapter(dataShort);
		listview.setAdapter(adapter);
		return adview;
	}


	public View setBAdvView(final List<MainAdvbanInfo> dataBan){
		// Builds a banner-only view: the bottom section, the list and the second separator are
		// hidden, and the top separator stays visible only when a banner exists.
		View adview=LayoutInflater.from(context).inflate(R.layout.adv_layout, null);
		LinearLayout topLayout=(LinearLayout)adview.findViewById(R.id.top_layout);
		LinearLayout bottomLayout=(LinearLayout)adview.findViewById(R.id.bottom_layout);
		bottomLayout.setVisibility(View.GONE);
		ImageView image=(ImageView)adview.findViewById(R.id.imageview);
		ListView listview=(ListView)adview.findViewById(R.id.listview);
		View adv_line1=adview.findViewById(R.id.adv_line1);
		adv_line1.setVisibility(View.VISIBLE);
		View adv_line2=adview.findViewById(R.id.adv_line2);
		adv_line2.setVisibility(View.GONE);
		listview.setVisibility(View.GONE);
		tvTitle=(TextView) topLayout.findViewById(R.id.title);
		Log.e("dataBan", "---"+dataBan.size());
		if(dataShort.size()==0){
			bottomLayout.setVisibility(View.GONE);
		}

		if (dataBan.size()>0) {
			ImageLoaderTools.loadCommenImage(dataBan.get(0).getPic(), image);
			tvTitle.setText(dataBan.get(0).getTitle());
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageTurnUtils.turnPage(dataBan.get(0).getNId(), dataBan.get(0).getUrlType(), dataBan.get(0).getWeburl(), dataBan.get(0).getTitle(), context);	
				}
			});
		}else{
			image.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
			adv_line1.setVisibility(View.GONE);
		}
		AdvAdapter adapter=new AdvAdapter(dataShort);
		listview.setAdapter(adapter);
		return adview;
	}


	/**
	 * 发送消息
	 * @param type1 btype
	 * @param type2 stype
	 * @param advHanlder 回调接口
	 */
	public void sendMessage(int type1,int type2,AdvHanlder advHanlder){
		// The callback must be stored before posting because the shared PostHandler reads this
		// field when the reply arrives.
		this.advHanlder=advHanlder;
		HttpParamsTool.Post(creatParams(type1, type2), handler,context);
	}

	/**
	 * 发送消息
	 * @param type1 btype
	 * @param type2 stype
	 * @param type3 rtype，分部条目标号（不同块的）
	 * @param advHanlder 回调接口
	 */
	public void sendMessage(int type1,int type2,int type3,AdvHanlder advHanlder){
		this.advHanlder=advHanlder;
		HttpParamsTool.Post(creatParams(type1, type2,type3), handler,context);
	}

	/**
	 * post回调接口
	 */
	private HttpParamsTool.PostHandler handler=new HttpParamsTool.PostHandler() {

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// Parsing runs first so both branches below see the lists from this reply; on null or
			// unparsable content they are empty.
			parserResult(content);
			// With type 1 no view is built; the callback gets the parsed lists and a null view,
			// and it is skipped when no handler was set.
			if(type==1){
				if(advHanlder!=null){
					advHanlder.onSuccess(dataBan, dataShort,null);
				}
			}else{
				LogUtils.showErrorLog(getClass(), "---onSuccess---"+context);
				// Builds the same layout as setAdvView but leaves the title and both separators as
				// the layout defines them.
				View adview=LayoutInflater.from(context).inflate(R.layout.adv_layout, null);
				ImageView image=(ImageView)adview.findViewById(R.id.imageview);
				ListView listview=(ListView)adview.findViewById(R.id.listview);
				LinearLayout topLayout=(LinearLayout)adview.findViewById(R.id.top_layout);
				LinearLayout bottomLayout=(LinearLayout)adview.findViewById(R.id.bottom_layout);
				if(dataShort.size()==0){
					bottomLayout.setVisibility(View.GONE);
				}
				Log.e("dataBan", "dataBan-->"+dataBan.size());
				Log.e("dataBan", "-->"+dataBan.toString());
				if (dataBan.size()>0) {
					ImageLoaderTools.loadCommenImage(dataBan.get(0).getPic(), image);
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PageTurnUtils.turnPage(dataBan.get(0).getNId(), dataBan.get(0).getUrlType(), dataBan.get(0).getWeburl(), dataBan.get(0).getTitle(), context);							
						}
					});
				}else{
					topLayout.setVisibility(View.GONE);
				}
				AdvAdapter adapter=new AdvAdapter(dataShort);
				listview.setAdapter(adapter);
				// Any exception thrown by the callback, or a missing handler, is caught and
				// dropped here.
				try {
					advHanlder.onSuccess(dataBan, dataShort,adview);
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void onFinish() {
			LogUtils.showErrorLog(getClass(), "---onFinish---");
			// Called without a null check, so sendMessage must have stored a handler before the
			// request ends.
			advHanlder.onFinish();
		}

		@Override
		public void onFailure(Throwable error) {
			LogUtils.showErrorLog(getClass(), "---onFailure---");
			advHanlder.onFailure();
		}
	};


	/**
	 * 创建参数
	 * @param type1 btype
	 * @param type2 stype
	 * @return
	 */
	private String creatParams(int type1,int type2){
		// Request body holds siteID from the city id in PublicUtils plus the btype and stype
		// codes, wrapped by Parameter.createnewsParam under the method name PHSocket_GetDivInfo; a
		// JSONException only prints a stack trace, and the keys put before it are still sent.
		JSONObject jo=new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("btype", type1);
			jo.put("stype", type2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetDivInfo",jo );
	}

	/**
	 * 创建参数
	 * @param type1
	 * @param type2
	 * @param type3
	 * @return
	 */
	private String creatParams(int type1,int type2,int type3){
		JSONObject jo=new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("btype", type1);
			jo.put("stype", type2);
			// rtype is the only field added over the two-type form.
			jo.put("rtype", type3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params=Parameter.createnewsParam("PHSocket_GetDivInfo",jo );
		Log.e("params", params);
		return params;
	}


	/**
	 * 解析数据
	 * @param content
	 */
	private void parserResult(String content){
		// Lists are replaced before parsing, so a null or failing reply leaves them empty rather
		// than holding the previous result.
		dataBan = new ArrayList<MainAdvbanInfo>();
		dataShort = new ArrayList<MainAdcShortinfo>();
		if (content!=null) {
			JSONObject jsonObject;
			try {
				// Any exception while parsing is swallowed and entries added before the failure
				// stay in the lists. Example: if the third banner lacks an NId key, two banners
				// are kept and no short ads are read.
				jsonObject = new JSONObject(content);
				if (jsonObject.getString("ServerInfo")!=null) {
					JSONObject object=jsonObject.getJSONObject("ServerInfo");
					// Banner entries need all six keys Title, Memo, Pic, UrlType, Weburl and NId;
					// short entries need Title, Pic and Weburl.
					JSONArray arrban=object.getJSONArray("DivBrandInfoList");
					Log.e("size", arrban.length()+"---"+arrban);
					for (int i = 0; i < arrban.length(); i++) {
						JSONObject info=arrban.getJSONObject(i);
						String Title=info.getString("Title");
						String Memo=info.getString("Memo");
						String Pic=info.getString("Pic");
						String UrlType=info.getString("UrlType");
						String Weburl=info.getString("Weburl");
						String NId=info.getString("NId");
						removeChar(Title);
						removeChar(Memo);
						removeChar(Pic);
						removeChar(UrlType);
						removeChar(Weburl);
						removeChar(NId);
						MainAdvbanInfo in=new MainAdvbanInfo(Title, Memo, Pic, UrlType, Weburl, NId);
						Log.e("MainAdvbanInfo", in.toString());
						dataBan.add(in);
					}
					JSONArray arrShort=object.getJSONArray("DivShortRangeInfoList");
					for (int i = 0; i < arrShort.length(); i++) {
						JSONObject info=arrShort.getJSONObject(i);
						String Title=info.getString("Title");
						String Pic=info.getString("Pic");
						String Weburl=info.getString("Weburl");
						MainAdcShortinfo in=new MainAdcShortinfo(Title, Pic, Weburl);
						dataShort.add(in);
					}
				}


			} catch (Exception e) {
			}
		}
	}

	/**
	 * 去除特殊字符
	 * @param str
	 */
	public void  removeChar(String str) {
		str.replace("\\", "");
	}

	/**
	 * getItem and getItemId return null and 0, so rows are driven only through getView and its
	 * click listener.
	 */
	private class AdvAdapter extends BaseAdapter{
		List<MainAdcShortinfo> data=new ArrayList<MainAdcShortinfo>();

		public AdvAdapter(List<MainAdcShortinfo> d) {
			super();
			data=d;
		}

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			// Rows are recycled: a new row is inflated only when convertView is null, and its
			// views are cached in a ViewHolder tag.
			if (convertView==null) {
				holder=new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.adv_layout_item, null);
				holder.image=(ImageView) convertView.findViewById(R.id.imageview);
				holder.text=(TextView) convertView.findViewById(R.id.textview);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}

			ImageLoaderTools.loadCommenImage(data.get(position).getPic(), holder.image);
			holder.text.setText(data.get(position).getTitle());
			// A new click listener replaces the old one on every bind, so a recycled row opens the
			// entry at its current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent =new Intent(context,AppWebActivity2.class);
					intent.putExtra("name", data.get(position).getTitle());
					// Web URLs containing "http" are used as given; others are appended to the
					// base from Tools.getUrlApp. Example: "news/1.html" becomes that base followed
					// by news/1.html.
					if (data.get(position).getWeburl().contains("http")) {
						intent.putExtra("url",data.get(position).getWeburl());
					}else {
						intent.putExtra("url", Tools.getUrlApp(new PublicUtils(context))+data.get(position).getWeburl());						
					}
					context.startActivity(intent);
				}
			});
			return convertView;
		}
	}

	class ViewHolder{
		ImageView image;
		TextView  text;
	}

}
