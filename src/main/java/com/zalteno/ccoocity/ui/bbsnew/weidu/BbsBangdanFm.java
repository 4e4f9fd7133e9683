/*
 * Shows a forum reply ranking in a fragment. creatParams builds a request whose method name
 * depends on the "type" argument, and HttpParamsTool.Post sends it with listUtils.handler. The
 * ListviewUtils callbacks then pass the response to parserResult, which appends TiebaBangdanInfo
 * rows to data and stores the Rank text. The adapter reads data, merging the first three entries
 * into one top row and showing each later entry as its own row.
 */
package com.zalteno.ccoocity.ui.bbsnew.weidu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.tieba.info.TiebaBangdanInfo;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.ListviewUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛回帖排行榜
 */
public class BbsBangdanFm extends Fragment {
	private LayoutInflater inflater;
	private RelativeLayout layout;
	/**
	 * type_ picks both the request method and the row labels: 1 means replies received, any other
	 * value replies posted. It is read from the arguments in onCreate and defaults to 0.
	 */
	private int type_ = 0;
	private ListviewUtils listUtils;
	private PublicUtils utils;
	private UserMainFatieAdapter adapter;
	private MyProgressDialog dialog;
	/**
	 * Rows accumulate here across load-more calls and are cleared only on a successful refresh, so
	 * adapter positions index straight into this list.
	 */
	private List<TiebaBangdanInfo> data = new ArrayList<TiebaBangdanInfo>();
	/**
	 * Text from ServerInfo.Rank of the latest non-empty response; when empty, the message line of
	 * the top row is hidden.
	 */
	private String Rank = "";
	/**
	 * Stores type in the arguments Bundle rather than a field, so it survives recreation of the
	 * fragment; onCreate reads it back.
	 */
	public static BbsBangdanFm newInstance(int type) {
		Bundle b = new Bundle();
		b.putInt("type", type);
		BbsBangdanFm fm = new BbsBangdanFm();
		fm.setArguments(b);
		return fm;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(getActivity());
		if (getArguments()!=null) {
			type_ = getArguments().getInt("type", 0);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tieba_news_layout, null);
		layout = (RelativeLayout) view.findViewById(R.id.listview_layout);
		utils = new PublicUtils(getActivity());
		adapter = new UserMainFatieAdapter();
		// listUtils supplies the handler that every Post reports to, so it must exist before set()
		// registers the listeners and sends the first request.
		listUtils = new ListviewUtils(layout, getActivity(), adapter);
		dialog = new MyProgressDialog(getActivity());
		set();
		return view;
	}
	/**
	 * Registers the list callbacks and then sends the first request at once. Refresh, load more
	 * and first failure all call creatParams, which carries no page or time value, so each of
	 * these sends the same request body.
	 */
	private void set() {
		listUtils
				.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {

					@Override
					public void onRefresh(String time) {
						
						HttpParamsTool.Post(creatParams(),listUtils.handler,getActivity());
					}

					@Override
					public void onLoadMore() {
						HttpParamsTool.Post(creatParams(),listUtils.handler,getActivity());
					}

					@Override
					public void onSuccess(boolean Refresh, String result) {
						// On refresh the old rows are dropped before parsing; on load more the
						// parsed rows are appended after the existing ones.
						if (Refresh)
							data.clear();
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
						HttpParamsTool.Post( creatParams(),listUtils.handler,getActivity());
					}
				});
			HttpParamsTool.Post(creatParams(),listUtils.handler,getActivity());
	}
	/**
	 * Builds the request from a JSON object with siteID and userID taken from PublicUtils, wrapped
	 * by Parameter.createnewsParam under a method name chosen by type_. A JSONException is only
	 * printed, and jo keeps the keys put before it.
	 */
	private String creatParams() {
		String params = "";
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userID", utils.getUserIDInt());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (type_ ==1) {//收到的回复
			params = Parameter.createnewsParam("PHSocket_GetBBSToReplyRank",jo);
		}else{
			params = Parameter.createnewsParam("PHSocket_GetBBSReplyRank",jo);
		}
		return params;
	}
	/**
	 * A null result does nothing. Count is read first: 0 tells listUtils that all data is loaded
	 * and adds no rows. Otherwise ServerInfo.Rank is stored, and each entry of ServerInfo.Info
	 * becomes a TiebaBangdanInfo with LifeAddr and Level set afterwards. A missing key or
	 * malformed JSON throws, and the exception is caught and printed, so entries added before the
	 * failure stay in data.
	 */
	private void parserResult(String result){
		try {
			if(result!=null){
				JSONObject jsonObject = new JSONObject(result);
				int count = jsonObject.getInt("Count");
				if (count==0) {
					listUtils.setDataAll();
				}else{
					if(jsonObject.getString("ServerInfo")!=null){
						
						Rank = jsonObject.getJSONObject("ServerInfo").getString("Rank");

						JSONArray infoArr =jsonObject.getJSONObject("ServerInfo").getJSONArray("Info"); 
						if(infoArr!=null&&infoArr.length()>0){
							for (int i = 0; i < infoArr.length(); i++) {
								JSONObject info = infoArr.getJSONObject(i);
								String UserID = info.getString("UserID");
								String UserName = info.getString("UserName");
								String Nick = info.getString("Nick");
								String UserFace = info.getString("UserFace");
								String Sum = info.getString("Sum");
								String LifeAddr = info.getString("LifeAddr");
								String Level = info.getString("Level");
								TiebaBangdanInfo tiebaBangdanInfo = new TiebaBangdanInfo(UserID,UserName,Nick,UserFace,Sum);
								tiebaBangdanInfo.setLifeAddr(LifeAddr);
								tiebaBangdanInfo.setLevel(Level);
								data.add(tiebaBangdanInfo);
							}
							// setNoBottom is called only when the Info array had at least one
							// entry.
							listUtils.setNoBottom();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Caches the views of the top row, which shows places 1 to 3 side by side and the Rank
	 * message.
	 */
	private class ViewHolderTop {
		ImageView head1ImageView;
		ImageView head2ImageView;
		ImageView head3ImageView;
		TextView name1TextView;
		TextView name2TextView;
		TextView name3TextView;
		TextView type1TextView;

		TextView type2TextView;

		TextView type3TextView;

		TextView num1TextView;

		TextView num2TextView;

		TextView num3TextView;
		TextView messageTextView;
		RelativeLayout topLayout;
	}

	/**
	 * Caches the views of one ranking row from place 4 on.
	 */
	private class ViewHolder {
		TextView positionTextView;
		ImageView headImageView;
		TextView nameTextView;
		TextView typeTextView;
		TextView numTextView;
		TextView dengji;
		TextView location;
	}
	
	private class UserMainFatieAdapter extends BaseAdapter{

		/**
		 * Example: 0 to 3 entries give 1 row, the top row alone; 5 entries give 3 rows, the top
		 * row plus data[3] and data[4]. With no data, the top row is still shown.
		 */
		@Override
		public int getCount() {
			// 前三名合并为顶部一行
			return data.size()<=3?1:data.size()-2;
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
			if(position == 0)
				return 0;
			else return 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolderTop holderTop = null;
			ViewHolder holder = null;
			int type = getItemViewType(position);
			// A new view is inflated for its type and gets a holder stored as its tag; a recycled
			// view reuses the holder set when it was inflated.
			if (convertView==null) {
				switch (type) {
				case 0:
					convertView = inflater.inflate(R.layout.tieba_bangdan_top, null);
					holderTop = new ViewHolderTop();
					holderTop.name1TextView = (TextView) convertView.findViewById(R.id.name1_textview);
					holderTop.name2TextView = (TextView) convertView.findViewById(R.id.name2_textview);
					holderTop.name3TextView = (TextView) convertView.findViewById(R.id.name3_textview);
					holderTop.num1TextView = (TextView) convertView.findViewById(R.id.num1_textview);
					holderTop.num2TextView = (TextView) convertView.findViewById(R.id.num2_textview);
					holderTop.num3TextView = (TextView) convertView.findViewById(R.id.num3_textview);
					holderTop.type1TextView = (TextView) convertView.findViewById(R.id.type1_textview);
					holderTop.type2TextView = (TextView) convertView.findViewById(R.id.type2_textview);
					holderTop.type3TextView = (TextView) convertView.findViewById(R.id.type3_textview);
					holderTop.messageTextView = (TextView) convertView.findViewById(R.id.message_textview);
					holderTop.head1ImageView = (ImageView) convertView.findViewById(R.id.head1_imageview);
					holderTop.head2ImageView = (ImageView) convertView.findViewById(R.id.head2_imageview);
					holderTop.head3ImageView = (ImageView) convertView.findViewById(R.id.head3_imageview);
					holderTop.topLayout = (RelativeLayout) convertView.findViewById(R.id.top_layout);
					convertView.setTag(holderTop);
					break;
				case 1:
					convertView = inflater.inflate(R.layout.tieba_bangdan_item, null);
					holder = new ViewHolder();
					holder.positionTextView = (TextView) convertView.findViewById(R.id.position_textview);
					holder.nameTextView = (TextView) convertView.findViewById(R.id.name_textview);
					holder.typeTextView = (TextView) convertView.findViewById(R.id.type_textview);
					holder.numTextView = (TextView) convertView.findViewById(R.id.num_textview);
					holder.headImageView = (ImageView) convertView.findViewById(R.id.head_imageview);
					holder.dengji = (TextView) convertView.findViewById(R.id.dengji_textview);
					holder.location = (TextView) convertView.findViewById(R.id.location);
					convertView.setTag(holder);
					break;
				default:
					break;
				}
			}else {
				switch (type) {
				case 0:
					holderTop = (ViewHolderTop) convertView.getTag();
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
				// Each of the three slots is filled only when data has that many entries; with
				// fewer, an unused slot keeps what the layout gave it. Tapping an avatar opens
				// MyPageMainActivity with the user's id as an int under "UID" and the flag "论坛".
				if (data.size() >= 1) {
					TiebaBangdanInfo info = data.get(0);
					ImageLoaderTools.loadCommenImage(info.getUserFace(), holderTop.head1ImageView);
					holderTop.name1TextView.setText(info.getNick());
					holderTop.num1TextView.setText(info.getSum());
					if (type_ ==1) {
						holderTop.type1TextView.setText("获得回复");
					}else{
						holderTop.type1TextView.setText("回帖数");
					}
					holderTop.head1ImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),MyPageMainActivity.class);
							// parseInt runs at click time, so a non-numeric UserID throws
							// NumberFormatException when the avatar is tapped.
							intent.putExtra("UID", Integer.parseInt(info.getUserID()));
							intent.putExtra("flag", "论坛");
							startActivity(intent);
						}
					});
				}
				if (data.size() >= 2) {
					TiebaBangdanInfo info = data.get(1);

					ImageLoaderTools.loadCommenImage(info.getUserFace(), holderTop.head2ImageView);
					holderTop.name2TextView.setText(info.getNick());
					holderTop.num2TextView.setText(info.getSum());
					if (type_ ==1) {
						holderTop.type2TextView.setText("获得回复");
					}else{
						holderTop.type2TextView.setText("回帖数");
					}
					holderTop.head2ImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),MyPageMainActivity.class);
							intent.putExtra("UID", Integer.parseInt(info.getUserID()));
							intent.putExtra("flag", "论坛");
							startActivity(intent);
						}
					});
				}
				if (data.size() >= 3) {
					TiebaBangdanInfo info = data.get(2);

					ImageLoaderTools.loadCommenImage(info.getUserFace(), holderTop.head3ImageView);
					holderTop.name3TextView.setText(info.getNick());
					holderTop.num3TextView.setText(info.getSum());
					if (type_ ==1) {
						holderTop.type3TextView.setText("获得回复");
					}else{
						holderTop.type3TextView.setText("回帖数");
					}
					holderTop.head3ImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),MyPageMainActivity.class);
							intent.putExtra("UID", Integer.parseInt(info.getUserID()));
							intent.putExtra("flag", "论坛");
							startActivity(intent);
						}
					});
				}
				// The message line is hidden when Rank is empty and shown with its text otherwise.
				if (TextUtils.isEmpty(Rank)) {
					holderTop.messageTextView.setVisibility(View.GONE);
				}else{
					holderTop.messageTextView.setText(Rank);
					holderTop.messageTextView.setVisibility(View.VISIBLE);
				}
				holderTop.topLayout.setBackgroundResource(R.drawable.tieba_top_bg1);
				break;
			case 1:
				// Position 0 already covers data[0] to data[2], so row position p shows data[p+2]
				// as place p+3. For example, position 1 shows data[3] labelled 4.
				final TiebaBangdanInfo info = data.get(position+2);
				ImageLoaderTools.loadCommenImage(info.getUserFace(), holder.headImageView);
				holder.positionTextView.setText(""+(position+3));
				holder.nameTextView.setText(info.getNick());
				if (type_ ==1) {
					holder.typeTextView.setText("获得回复");
				}else{
					holder.typeTextView.setText("回帖数");
				}
				holder.numTextView.setText(info.getSum());
				holder.dengji.setText("Lv."+info.getLevel());
				// Level is parsed as an int to choose the badge background through
				// utils.getLevelBg; a non-numeric Level throws while the row is drawn.
				holder.dengji.setBackgroundResource(utils.getLevelBg(Integer.parseInt(info.getLevel())));
				
				holder.location.setText(info.getLifeAddr());

				// In plain rows the whole row is clickable and opens the same user page as the
				// avatars in the top row.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(info.getUserID()));
						intent.putExtra("flag", "论坛");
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
	
}
