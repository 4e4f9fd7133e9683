/*
 * Shows a ranking of users by replies received: the first onCreateView inflates a list layout,
 * wraps it in a ListviewUtils with the adapter, and posts a "PHSocket_GetTieBaToReplyRank"
 * request. Results come back through the listener registered in set(). It clears the shared data
 * list on refresh, parses the JSON into TiebaBangdanInfo entries, and notifies the adapter. The
 * adapter draws the first three entries in one header row and every later entry in its own row.
 * Tapping a head image or a row opens that user's MyPageMainActivity.
 */
package com.zalteno.ccoocity.ui.tieba;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

public class TiebaBangdan3Fragment extends TiebaFragment {

	/**
	 * Cached root view, so inflation, tool setup and the first request run only while this field
	 * is still null.
	 */
	private View view;

	private RelativeLayout layout;
	private ListviewUtils listUtils;
	private UserMainFatieAdapter adapter;

	private PublicUtils utils;
	private MyProgressDialog dialog;
	/**
	 * Shared between parserResult, which appends, and the adapter, which reads. Indices 0 to 2
	 * fill the header row and index 3 onward fill item rows.
	 */
	private List<TiebaBangdanInfo> data = new ArrayList<TiebaBangdanInfo>();

	/**
	 * Rank text taken from ServerInfo and shown in the header row; while empty, the message view
	 * is hidden.
	 */
	private String Rank = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// A cached view may still be attached to its old container, and adding a view that already
		// has a parent throws, so it is detached first.
		if (null == view) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.tieba_news_layout, null);
			// Order matters: initTool needs the layout found here, and set() needs listUtils,
			// adapter and dialog from initTool.
			initView(view);
			initTool();
			set();
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	private void initView(View view) {
		layout = (RelativeLayout) view.findViewById(R.id.listview_layout);
	}

	private void initTool() {
		utils = new PublicUtils(getActivity());
		adapter = new UserMainFatieAdapter();
		listUtils = new ListviewUtils(layout, getActivity(), adapter);
		dialog = new MyProgressDialog(getActivity());
	}

	/**
	 * Registers the list callbacks before sending the first request, so that request's result
	 * reaches onSuccess.
	 */
	private void set() {

		listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {

			@Override
			public void onSuccess(boolean Refresh, String result) {
				// A refresh empties the list first so the new ranking replaces the old one instead
				// of being appended after it.
				if (Refresh) {
					data.clear();
				}
				parserResult(result);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}

			@Override
			public void onRefresh(String time) {
				// The time argument is not used; refresh, load-more and first-failure retry all
				// send identical parameters.
				HttpParamsTool.Post(creatParams(), listUtils.handler,
						getActivity());
			}

			@Override
			public void onLoadMore() {
				HttpParamsTool.Post(creatParams(), listUtils.handler,
						getActivity());
			}

			@Override
			public void onFirstFailure() {
				HttpParamsTool.Post(creatParams(), listUtils.handler,
						getActivity());
			}

			@Override
			public void onFailure(boolean Refresh, String result) {
				dialog.dismiss();
			}
		});
		HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
	}

	/**
	 * Builds the request body: siteID and userID in a JSONObject, wrapped with the method name by
	 * Parameter.createnewsParam.
	 */
	private String creatParams() {
		// "PHSocket_GetTieBaToReplyRank",JSONObject 参数
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userID", utils.getUserIDInt());

		} catch (JSONException e) {
			// On a JSONException the stack trace is printed and whatever fields were already put
			// are still sent.
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetTieBaToReplyRank", jo);

		return params;
	}

	/**
	 * A null result skips parsing but still notifies the adapter.
	 */
	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// getInt throws if "Count" is absent, which lands in the catch below.
				int count = jsonObject.getInt("Count");
				if (count == 0) {
					// A count of zero hands off to listUtils.setDataAll and adds nothing.
					listUtils.setDataAll();
				} else {
					if ( jsonObject.getString("ServerInfo") != null) {

						Rank = jsonObject.getJSONObject("ServerInfo").getString("Rank");
						JSONArray infoArr = jsonObject.getJSONObject("ServerInfo").getJSONArray("Info");
						if (infoArr != null && infoArr.length() > 0) {
							for (int i = 0; i < infoArr.length(); i++) {
								JSONObject info = infoArr.getJSONObject(i);

								// Every field is read with getString, which throws when a key is
								// missing. Entries added before the failing one stay in data.
								String UserID = info.getString("UserID");
								String UserName = info.getString("UserName");
								String Nick = info.getString("Nick");
								String UserFace = info.getString("UserFace");
								String Sum = info.getString("Sum");
								String LifeAddr = info.getString("LifeAddr");
								String Level = info.getString("Level");


								// UserID, UserName, Nick, UserFace and Sum go through the
								// constructor; LifeAddr and Level are set afterwards.
								TiebaBangdanInfo tiebaBangdanInfo = new TiebaBangdanInfo(UserID,UserName,Nick,UserFace,Sum);
								tiebaBangdanInfo.setLifeAddr(LifeAddr);
								tiebaBangdanInfo.setLevel(Level);
								data.add(tiebaBangdanInfo);
							}
							// Called only when at least one entry was parsed.
							listUtils.setNoBottom();
						}

					}
				}
			} catch (Exception e) {
				// Parse errors are only logged, so the list keeps whatever was appended before the
				// error.
				Log.i("数据解析异常", e.toString());
			}
		}
		adapter.notifyDataSetChanged();
	}

	private class UserMainFatieAdapter extends BaseAdapter {

		// The first row shows the top three; each further row shows one entry from the fourth on.
		@Override
		public int getCount() {
			// Worked numbers: with 0 to 3 entries there is one row, the header. With 5 entries
			// there are 3 rows, and rows 1 and 2 show indices 3 and 4.
			return data.size()<=3 ? 1:data.size()-2;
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
			// Position 0 is the header type and every other position is the item type. Together
			// with getViewTypeCount returning 2, this keeps recycled views matched to the right
			// holder.
			return position == 0 ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			ViewHolderTop holderTop = null;

			int type = getItemViewType(position);
			// A new view is inflated and its holder stored in the tag; a recycled view gives its
			// holder back through getTag, cast by the same type.
			if (convertView == null) {
				switch (type) {
					case 0:
						convertView = LayoutInflater.from(getActivity()).inflate(
								R.layout.tieba_bangdan_top, null);
						holderTop = new ViewHolderTop();
						holderTop.name1TextView = (TextView) convertView
								.findViewById(R.id.name1_textview);

						holderTop.name2TextView = (TextView) convertView
								.findViewById(R.id.name2_textview);
						holderTop.name3TextView = (TextView) convertView
								.findViewById(R.id.name3_textview);

						holderTop.num1TextView = (TextView) convertView
								.findViewById(R.id.num1_textview);

						holderTop.num2TextView = (TextView) convertView
								.findViewById(R.id.num2_textview);
						holderTop.num3TextView = (TextView) convertView
								.findViewById(R.id.num3_textview);


						holderTop.type1TextView = (TextView) convertView
								.findViewById(R.id.type1_textview);
						holderTop.type2TextView = (TextView) convertView
								.findViewById(R.id.type2_textview);
						holderTop.type3TextView = (TextView) convertView
								.findViewById(R.id.type3_textview);


						holderTop.messageTextView = (TextView) convertView
								.findViewById(R.id.message_textview);

						holderTop.head1ImageView = (ImageView) convertView
								.findViewById(R.id.head1_imageview);
						holderTop.head2ImageView = (ImageView) convertView
								.findViewById(R.id.head2_imageview);
						holderTop.head3ImageView = (ImageView) convertView
								.findViewById(R.id.head3_imageview);

						holderTop.topLayout = (RelativeLayout) convertView.findViewById(R.id.top_layout);

						convertView.setTag(holderTop);
						break;
					case 1:
						convertView = LayoutInflater.from(getActivity()).inflate(
								R.layout.tieba_bangdan_item, null);
						holder = new ViewHolder();
						holder.positionTextView = (TextView) convertView
								.findViewById(R.id.position_textview);
						holder.nameTextView = (TextView) convertView
								.findViewById(R.id.name_textview);
						holder.typeTextView = (TextView) convertView
								.findViewById(R.id.type_textview);
						holder.numTextView = (TextView) convertView
								.findViewById(R.id.num_textview);
						holder.headImageView = (ImageView) convertView
								.findViewById(R.id.head_imageview);
						holder.dengji = (TextView) convertView.findViewById(R.id.dengji_textview);

						holder.location = (TextView) convertView.findViewById(R.id.location);

						convertView.setTag(holder);
						break;
					default:
						break;
				}
			} else {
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
					// Each of the three header slots is filled only when the list holds that many
					// entries.
					if (data.size() >= 1) {
						final TiebaBangdanInfo info = data.get(0);
						ImageLoaderTools.loadCommenImage(info.getUserFace(), holderTop.head1ImageView);
						holderTop.name1TextView.setText(info.getNick());
						holderTop.num1TextView.setText(info.getSum());
						holderTop.type1TextView.setText("获得回复数");


						holderTop.head1ImageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), MyPageMainActivity.class);
								// The user ID string is turned into an int extra; Integer.parseInt
								// throws NumberFormatException if it is not numeric.
								intent.putExtra("UID", Integer.parseInt(info
										.getUserID()));
								intent.putExtra("flag", "贴吧");
								startActivity(intent);
							}
						});
					}
					if (data.size() >= 2) {
						final TiebaBangdanInfo info = data.get(1);
						ImageLoaderTools.loadCommenImage(info.getUserFace(), holderTop.head2ImageView);
						holderTop.name2TextView.setText(info.getNick());
						holderTop.num2TextView.setText(info.getSum());
						holderTop.type2TextView.setText("获得回复数");

						holderTop.head2ImageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), MyPageMainActivity.class);
								intent.putExtra("UID", Integer.parseInt(info
										.getUserID()));
								intent.putExtra("flag", "贴吧");
								startActivity(intent);
							}
						});
					}
					if (data.size() >= 3) {
						final TiebaBangdanInfo info = data.get(2);
						ImageLoaderTools.loadCommenImage(info.getUserFace(), holderTop.head3ImageView);
						holderTop.name3TextView.setText(info.getNick());
						holderTop.num3TextView.setText(info.getSum());
						holderTop.type3TextView.setText("获得回复数");

						holderTop.head3ImageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), MyPageMainActivity.class);
								intent.putExtra("UID", Integer.parseInt(info
										.getUserID()));
								intent.putExtra("flag", "贴吧");
								startActivity(intent);
							}
						});
					}


					// Reads the Rank field set during parsing, so the header shows the latest
					// message after each notify.
					if(TextUtils.isEmpty(Rank)){
						holderTop.messageTextView.setVisibility(View.GONE);
					}else{
						holderTop.messageTextView.setText(Rank);
						holderTop.messageTextView.setVisibility(View.VISIBLE);
					}

					// The header background is fixed to tieba_top_bg3 for this ranking.
					holderTop.topLayout.setBackgroundResource(R.drawable.tieba_top_bg3);


					break;
				case 1:
					// Item rows start at position 1, so position+2 skips the three header entries:
					// position 1 reads index 3, shown as rank 4.
					final TiebaBangdanInfo info = data.get(position+2);
					ImageLoaderTools.loadCommenImage(info.getUserFace(), holder.headImageView);
					holder.positionTextView.setText((position + 3) + "");
					holder.nameTextView.setText(info.getNick());
					holder.typeTextView.setText("获得回复数:");
					holder.numTextView.setText(info.getSum());

					holder.dengji.setText("Lv."+info.getLevel());
					// The level string is parsed to an int to choose a background via
					// utils.getLevelBg; a non-numeric level throws here.
					holder.dengji.setBackgroundResource(utils.getLevelBg(Integer.parseInt(info.getLevel())));

					holder.location.setText(info.getLifeAddr());


					// The listener is set again on every bind, so a recycled row opens the user it
					// now shows.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), MyPageMainActivity.class);
							intent.putExtra("UID", Integer.parseInt(info
									.getUserID()));
							intent.putExtra("flag", "贴吧");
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
	 * Holds the header row's views: three name, count, label and head-image slots, plus the Rank
	 * message and the background layout.
	 */
	private class ViewHolderTop {
		private TextView name1TextView, name2TextView, name3TextView,num1TextView,num2TextView,num3TextView,type1TextView,type2TextView,type3TextView, messageTextView;
		private ImageView head1ImageView, head2ImageView, head3ImageView;
		private RelativeLayout topLayout;
	}

	/**
	 * Holds one item row's views: rank number, nick, label, reply count, head image, level badge
	 * and address.
	 */
	private class ViewHolder {
		private TextView positionTextView, nameTextView, numTextView,typeTextView, dengji, location;
		private ImageView headImageView;
	}


	/**
	 * The selection hook from TiebaFragment does nothing in this fragment.
	 */
	@Override
	public void onSelect(View v) {

	}

}
