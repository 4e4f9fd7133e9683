/*
 * Shows a paged feed of posts with images, fetched 10 at a time through PHSocket_GetHotListNew,
 * inside a list driven by WaterListviewUtils. That helper owns the list view and the network
 * handler, and calls back here for refresh, load-more, success and failure. These callbacks adjust
 * page before each request, because creatParams reads it when the request is built. Each row can
 * be liked: addZan runs its checks, sends the like request and updates the row's count at once,
 * and getView plays the icon animation once through zanNum. Tapping a row opens the post detail
 * screen.
 */
package com.zalteno.ccoocity.ui.bbsnew.weidu;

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

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.tieba.info.TiebaListInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.WaterListviewUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_photo_fm extends Fragment {

	private RelativeLayout layout;
	private PublicUtils utils;
	private MyAdapter adapter;
	private WaterListviewUtils listUtils;
	private MyProgressDialog dialog;
	/**
	 * Lets only the first view creation on this instance send the initial request; a rebuilt view
	 * just calls desLoading and keeps the existing data.
	 */
	private boolean isFirst = true;
	/**
	 * 1-based page number that each Post reads through creatParams, so it must be set before every
	 * request.
	 */
	private int page = 1;
	// Page reached before the latest refresh, restored when that refresh fails.
	private int pageBeforeRefresh = 1;
	/**
	 * Index of the row whose like icon should animate on its next getView, or -1 for none.
	 */
	private int zanNum = -1;
	/**
	 * Rows accumulate across pages and are cleared only when a refresh succeeds.
	 */
	private List<TiebaListInfo> data = new ArrayList<TiebaListInfo>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.water_listview_layout, null);
		layout = (RelativeLayout) view.findViewById(R.id.listview_layout);
		utils = new PublicUtils(getActivity());
		adapter = new MyAdapter();
		listUtils = new WaterListviewUtils(layout, getActivity(),adapter);
		dialog = new MyProgressDialog(getActivity());
		listUtils.setOnListStateChangeListener(new WaterListviewUtils.OnListStateListener() {
			
			@Override
			public void onRefresh() {
				// Remembered so a failed refresh can return to it; e.g. at page 3 a refresh
				// requests page 1, and on failure page goes back to 3, so the next load-more asks
				// for 4.
				pageBeforeRefresh = page;
				page = 1;
				HttpParamsTool.Post(creatParams(),
						listUtils.handler, getActivity());
			}
			
			@Override
			public void onLoadMore() {
				// Advanced before the request is built; onFailure undoes it, e.g. 2 → 3, then a
				// failure sets it back to 2.
				page++;
				HttpParamsTool.Post(creatParams(),
						listUtils.handler, getActivity());
			}
			
			@Override
			public void onSuccess(boolean Refresh, String result) {
				dialog.dismiss();
				// Old rows are dropped only after a refresh succeeds, so a failed refresh keeps
				// the current list.
				if(Refresh){
					data.clear();
					listUtils.startUpdate(0);
				}
				parserResult(result);
			}
			
			@Override
			public void onFailure(boolean Refresh, String result) {
				if(!Refresh){
					page--;
				}else{
					page = pageBeforeRefresh;
				}
				dialog.dismiss();
			}
			
			@Override
			public void onFirstFailure() {
				// A failed first load retries from page 1.
				page = 1;
				HttpParamsTool.Post(creatParams(),
						listUtils.handler, getActivity());
			}
		});
		if (isFirst) {
			HttpParamsTool.Post(creatParams(),
					listUtils.handler, getActivity());
			isFirst =false;
		}else{
			listUtils.desLoading();
		}
		return view;
	}

	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("curPage", page);
			jo.put("pageSize", 10);
			jo.put("userName", utils.getUserName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetHotListNew", jo);
		return params;
	}
	private void addZan(final View view,final int position){
		// Checks run in order (network, login, same site, not already liked), and each failure
		// returns early with a toast or the login screen.
		if (!HttpParamsTool.isNetworkConnected(getActivity())) {
			CustomToast.showToast(getActivity(), "网络无法连接 请检查网络~");
			return;
		}
		if (!utils.isLogin()) {
			startActivity(new Intent(getActivity(),UsernameLogin.class));
			return;
		}
		if(utils.getCityId()!=utils.getouSiteID()){
			CustomToast.showToast(getActivity(), "非本站用户，禁止操作");
			return;
		}
		if (data.get(position).isZan()) {
			CustomToast.showToast(getActivity(), "你已点过赞啦~");
			return;
		}
		// The server reply only chooses which message is shown; the local like state and count
		// below are updated straight away, independent of the reply.
		HttpParamsTool.Post(creatParamsZan(position),
				new HttpParamsTool.PostHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						super.onSuccess(statusCode, response);
						String message = utils.getResult(response);
						if(utils.getResult2(response)==1000){
							utils.setMessageShow(response, "点赞成功");
						}else{
							CustomToast.showToast(
									getActivity(), message);
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				}, getActivity());
		data.get(position).setZan(true);
		// Users of level 22 or higher add 9 to the count, others add 1, e.g. Ding "15" becomes
		// "24" or "16"; both level and Ding must parse as integers.
		if(Integer.parseInt(utils.getUserInfo().getLevel()) >= 22){
			data.get(position).setDing("" + (Integer.parseInt(data.get(position).getDing()) + 9));
		}else{
			data.get(position).setDing("" + (Integer.parseInt(data.get(position).getDing()) + 1));
		}
		// notifyDataSetChanged redraws the row, and getView sees zanNum, animates the recycled
		// icon once and resets it to -1.
		zanNum = position;
		utils.startAnim(view);
		adapter.notifyDataSetChanged();
	}
	private String creatParamsZan(int pos){
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", utils.getCityId());
			jo.put("userName", utils.getUserName());
			// The topic ID is stored as a string and sent as an integer, so it must be numeric.
			jo.put("topicId", Integer.parseInt(data.get(pos).getId()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetTopic_Sup", jo);
		return params;
	}
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Placeholder values; the adapter reads rows straight from data by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflated rows keep their views in a ViewHolder tag, so recycled rows skip the
			// findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tieba_hot_item, null);
				holder = new ViewHolder();
				holder.nickTextView = (TextView) convertView
						.findViewById(R.id.name_textview);
				holder.timeTextView = (TextView) convertView
						.findViewById(R.id.time_textview);
				holder.contentTextView = (TextView) convertView
						.findViewById(R.id.content_textview);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imageview);
				holder.dingTextView = (TextView) convertView
						.findViewById(R.id.ding);
				holder.zanImageView = (ImageView) convertView
						.findViewById(R.id.zan_imageview);
				holder.zanlayout = (LinearLayout) convertView
						.findViewById(R.id.zan_layout);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();				
			}
			final TiebaListInfo info = data.get(position);
			// Images can hold several URLs separated by '|', and only the first is shown; an empty
			// value shows the loading placeholder.
			if(!info.getImage().equals("")){
				ImageLoaderTools.loadCommenImage(info.getImage().split("\\|")[0], holder.imageView);
			}else{
				holder.imageView.setImageResource(R.drawable.bg_loading);
			}
			holder.nickTextView.setText(utils.getTextSplit(info.getNick(), 4, 6, 8, "."));
			holder.timeTextView.setText(TimeTool.getTime(info.getLastTime()));
			holder.contentTextView.setText(info.getTitle());
			holder.dingTextView.setText(PublicUtils.dealNumber(info.getDing()));
			if(info.isZan()){
				holder.zanImageView.setImageResource(R.drawable.ccoo_icon_zan_2);
			}else{
				holder.zanImageView.setImageResource(R.drawable.ccoo_icon_zan_photo);
			}
			// Consumes the pending like animation so it plays only once.
			if(position==zanNum){
				utils.startAnim(holder.zanImageView);
				zanNum = -1;
			}
			// Final copy of this row's icon for the click listener, because holder fields change
			// when the view is recycled.
			final ImageView zhanwei = holder.zanImageView;
			holder.zanlayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addZan(zhanwei, position);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),BbsTieInformation.class);
					// Opens the detail screen with the numeric topic ID under request code 10.
					intent.putExtra("id", Integer.parseInt(info.getId()));
					startActivityForResult(intent, 10);
				}
			});
			return convertView;
		}
		
	}
	private class ViewHolder{
		/** 昵称 */
		TextView nickTextView;
		/** 时间 */
		TextView timeTextView;
		TextView contentTextView;
		/** 点赞数目 */
		TextView dingTextView;
		/** 图片 */
		ImageView imageView;
		/** 点赞图标 */
		ImageView zanImageView;
		/** 点赞布局 */
		LinearLayout zanlayout;
	}
	
	/**
	 * Sets the total page count, then appends each ServerInfo item; Count 0 marks the list
	 * complete and returns before notifying the adapter. Every field is read with getString, so a
	 * missing key throws and ends parsing for this page, keeping rows added before it. IsFollow
	 * "1" marks a row as already liked.
	 */
	private void parserResult(String result){
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int pageNum = jsonObject.getInt("PageNum");
				listUtils.setPageNum(pageNum);
				if(jsonObject.getInt("Count")==0){
					listUtils.setDataAll();
					return;
				}
				if (jsonObject.getString("ServerInfo") != null) {
					JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
					if (infoArr != null && infoArr.length() > 0) {
						for (int i = 0; i < infoArr.length(); i++) {
							JSONObject info = infoArr.getJSONObject(i);
							String Id = info.getString("TopicID");
							String Title = info.getString("Title");
							String Description = info.getString("Tbody");
							String Image = info.getString("Images");
							String Tchild = info.getString("Reply");
							String Ding = info.getString("SUP");
							String UserName = info.getString("UserName");
							String Nick = info.getString("Role");
							String UserFace = info.getString("Userface");
							String LastTime = info.getString("ReplyTime");
							String CreateTime = info.getString("AddTime");
							String MapName = info.getString("MapName");
							String MapPoint = info.getString("MapPoint");
							String IsTop = info.getString("IsTop");
							String IsFire = info.getString("IsFire");
							TiebaListInfo tiebaInfo = new TiebaListInfo(Id, Title, Description,
									Image, Tchild, Ding, "", "", "",UserName,
									Nick, UserFace, "", "", LastTime, CreateTime,
									MapName, MapPoint, IsTop, "", IsFire,"");
							String IsLike = info.getString("IsFollow");
							if(IsLike.equals("1")){
								tiebaInfo.setZan(true);
							}
							data.add(tiebaInfo);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs even when parsing failed, so the list shows whatever rows were added.
		adapter.notifyDataSetChanged();
	}
}
