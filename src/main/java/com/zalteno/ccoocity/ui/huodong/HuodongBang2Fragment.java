/*
 * Shows a numbered list of users and their publish counts, fetched from
 * PHSocket_GetActiviesPubList, under a fixed banner row. ListviewUtils owns the list: its refresh,
 * load-more and retry callbacks post a request, and replies arrive through its handler in
 * onSuccess or onFailure. Parsed rows go into the shared data list, and UserMainFatieAdapter draws
 * that list. initView, initTool and set run in that order, because each one depends on fields set
 * by the previous one.
 */
package com.zalteno.ccoocity.ui.huodong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.tieba.info.TiebaDakaInfo;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.ListviewUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuodongBang2Fragment extends Fragment{
	private RelativeLayout layout;
	/**
	 * Cached root view, so recreating the fragment's view keeps the loaded rows and the list
	 * state.
	 */
	private View view;
	private ListviewUtils listUtils;
	private PublicUtils utils;
	private MyProgressDialog dialog;
	private UserMainFatieAdapter adapter;
	private ImageLoader imageLoader;
	private ImageFetcher imageFetcher;
	/**
	 * Entries from all responses so far. parserResult appends to it, a refresh empties it, and the
	 * adapter reads index position-1.
	 */
	private List<TiebaDakaInfo> data=new ArrayList<TiebaDakaInfo>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates, wires the list and starts loading. Later calls detach the
		// kept view from its previous parent so the framework can attach it again.
		if(view==null){
			view=inflater.inflate(R.layout.tieba_news_layout, null);
			initView(view);
			initTool();
			set();
		}else{
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
			
		return view;
	}
	private void initView(View view) {
		layout=(RelativeLayout) view.findViewById(R.id.listview_layout);
	}
	/**
	 * listUtils wraps the layout found by initView, so initView must run first. set then relies on
	 * listUtils and utils.
	 */
	private void initTool() {
		utils=new PublicUtils(getActivity());
		imageFetcher = utils.getFetcher();
		imageLoader = utils.getLoader();
		adapter=new UserMainFatieAdapter();
		listUtils=new ListviewUtils(layout, getActivity(), adapter);
		dialog=new MyProgressDialog(getActivity());
	}
	private void set() {
		// Every trigger posts identical parameters, with no paging value, so load-more fetches the
		// same list again.
		listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {
			
			@Override
			public void onRefresh(String time) {
				HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
			}
			
			@Override
			public void onLoadMore() {
				HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
			}
			
			@Override
			public void onSuccess(boolean Refresh, String result) {
				// On refresh, existing entries are dropped and startUpdate(0) resets the list
				// before the new reply is parsed.
				if(Refresh){
					data.clear();
					listUtils.startUpdate(0);
				}
				parserResult(result);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
			
			@Override
			public void onFailure(boolean Refresh, String result) {
				dialog.dismiss();
			}

			@Override
			public void onFirstFailure() {
				HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
			}
		});
		// First request. It is sent only when the view is first built, because set runs only then.
		HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
	}
	private String creatParams(){
		JSONObject jo = new JSONObject();
		try {
			// cateID is fixed at -1 and siteID comes from PublicUtils. A JSONException is printed
			// and the request is still built.
			jo.put("siteID", utils.getCityId());
			jo.put("cateID", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetActiviesPubList", jo);
		return params;
	}
	/**
	 * Reads the ServerInfo.pubActive array and appends one entry per element. pubNum fills the
	 * Image slot that is later shown as the count, and UserName stays empty. Any exception is
	 * printed, and entries parsed before it are kept.
	 */
	private void parserResult(String result) {
		if(result!=null){
			try {
				JSONObject jsonObject=new JSONObject(result);
				if(jsonObject.getString("ServerInfo")!=null){
					JSONArray infoArr = jsonObject.getJSONObject("ServerInfo").getJSONArray("pubActive");
					if(infoArr!=null&&infoArr.length()>0){
						for(int i=0;i<infoArr.length();i++){
							JSONObject info=infoArr.getJSONObject(i);
							String Level=info.getString("UserLev");
							String Image=info.getString("pubNum");
							String UserID=info.getString("UserID");
							String UserName = "";
							String Nick=info.getString("NickName");
							String UserFace=info.getString("UserFace");
							String Tag=info.getString("MedalImg");
							TiebaDakaInfo tiebaDakaInfo=new TiebaDakaInfo(Image, Level, Nick,Tag, UserFace, UserID, UserName);
							data.add(tiebaDakaInfo);
						}
						// Runs only when the array has elements, so an empty reply leaves the
						// list's end state unchanged.
						listUtils.setDataAll();
						listUtils.setNoBottom();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		adapter.notifyDataSetChanged();
	}
	private class UserMainFatieAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The +1 is the banner row. For 3 entries getCount is 4, and rows 1 to 3 show data[0]
			// to data[2].
			return data.size()+1;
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
		public int getItemViewType(int position) {
			// Row 0 and entry rows use separate view types, so a recycled view always carries the
			// holder type cast below.
			return position == 0 ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			ViewHolderZhiding holderZhiding = null;
			int type = getItemViewType(position);
			if (convertView == null) {
				switch (type) {
				case 0://置顶
					convertView=LayoutInflater.from(getActivity()).inflate(R.layout.tieba_image_item, null);
					ImageView im=(ImageView) convertView.findViewById(R.id.imageview);
					im.setImageResource(R.drawable.hudoong_bang_banner1);
					holderZhiding = new ViewHolderZhiding();
					convertView.setTag(holderZhiding);
					break;
				case 1:
					convertView=LayoutInflater.from(getActivity()).inflate(R.layout.huodong_bang_item, null);
					holder=new ViewHolder();
					holder.headImageView=(ImageView) convertView.findViewById(R.id.head_imageview);
					holder.nameTextView=(TextView) convertView.findViewById(R.id.name_textview);
					holder.dengjiTextView=(TextView) convertView.findViewById(R.id.dengji_textview);
					holder.numTextView=(TextView) convertView.findViewById(R.id.num_textview);
					holder.positionTextView=(TextView) convertView.findViewById(R.id.position_textview);
					holder.typeTextView=(TextView) convertView.findViewById(R.id.type_textview);
					holder.addLayout = (LinearLayout) convertView.findViewById(R.id.add_layout);
					convertView.setTag(holder);
					break;

				default:
					break;
				}
				
			}else{
				switch (type) {
				case 0:
					holderZhiding = (ViewHolderZhiding) convertView.getTag();
					break;
				case 1:
					holder = (ViewHolder) convertView.getTag();
					break;
				default:
					break;
				}
			}
		
			switch (type) {
			case 0:
				break;
			case 1:
				final TiebaDakaInfo info=data.get(position-1);
				holder.nameTextView.setText(info.getNick());
				holder.dengjiTextView.setText("Lv."+info.getLevel());
				holder.numTextView.setText(info.getImage());
				// The number shown equals the row position, starting at 1 for the first entry.
				// Positions 1 and 2 use the highlighted background and higher positions use the
				// plain one.
				holder.positionTextView.setText(""+position);
				// The count label is fixed text set on every bind, which the shorter row holder
				// has no field for.
				holder.typeTextView.setText("发布数：");
				if(position>=3){
					holder.positionTextView.setBackgroundResource(R.drawable.tieba_pai_num);
				}else{
					holder.positionTextView.setBackgroundResource(R.drawable.huodong_bang_item_bg2);
				}
				
				imageLoader.displayImage(info.getUserFace(), holder.headImageView,utils.getOptions());
				// Icons from the entry this recycled row last showed are removed first, or they
				// would pile up.
				holder.addLayout.removeAllViews();
				// getString turns a JSON null MedalImg into the text null, which skips the icons.
				// Otherwise each comma-separated URL gets a 20dp icon with an 8dp left margin,
				// loaded through ImageFetcher.
				if(!info.getTag().equals("null")){
					String arr[]=info.getTag().split(",");
					for(int i=0;i<arr.length;i++){
						ImageView image=new ImageView(getActivity());
						LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(utils.dip2px(20f), utils.dip2px(20f));
						localLayoutParams.setMargins(utils.dip2px(8f), 0, 0, 0);
						image.setLayoutParams(localLayoutParams);
						imageFetcher.loadImage(arr[i], image);
						holder.addLayout.addView(image);
						
					}
					
				}
				// The listener is replaced on each bind so the click uses this row's entry. It
				// opens MyPageMainActivity with UserID parsed to an int and a fixed flag string.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(getActivity(),MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(info.getUserID()));
						intent.putExtra("flag", "活动");
						startActivity(intent);
					}
				});
				break;

			default:
				break;
			}
			return convertView;
		}
		
	}
	/**
	 * Tag object for the banner row only, which has nothing to bind after inflation.
	 */
	private class ViewHolderZhiding{
		
	}
	private class ViewHolder{
		ImageView headImageView;
		TextView nameTextView,dengjiTextView,numTextView,positionTextView,typeTextView;
		LinearLayout addLayout;
	}
}
