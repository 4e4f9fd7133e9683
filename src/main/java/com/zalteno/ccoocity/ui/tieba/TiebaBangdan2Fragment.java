/*
 * Shows a ranking of users by post count as a list. On the first view creation it builds the list
 * helper, registers its callbacks and posts a request built from the city and user IDs. Each
 * successful response is parsed into the shared data list. The adapter draws that list as one top
 * row holding the first three entries, then one row per later entry. The Rank string from the
 * response appears as a message in the top row, or is hidden when empty.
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

/**
 * 发帖榜单
 */
public class TiebaBangdan2Fragment extends TiebaFragment {

	/**
	 * Container handed to ListviewUtils, which builds the list inside it.
	 */
	private RelativeLayout layout;

	private ListviewUtils listUtils;

	private UserMainFatieAdapter adapter;

	private MyProgressDialog dialog;

	private PublicUtils utils;

	private View view;

	/**
	 * Shared between parserResult, which appends to it, and the adapter, which reads it by index:
	 * entries 0 to 2 go to the top row, entry 3 onward to ordinary rows.
	 */
	private List<TiebaBangdanInfo> data = new ArrayList<TiebaBangdanInfo>();

	/**
	 * Message text taken from ServerInfo; while empty, the top row hides its message view.
	 */
	private String Rank = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept across onCreateView calls, so setup and the first request run
		// once per fragment instance. On reuse it is detached from its old parent, because adding
		// a view that still has a parent throws IllegalStateException.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.tieba_news_layout, null);
			// Order matters: initView sets layout before initTool passes it to ListviewUtils, and
			// initTool creates listUtils and utils before set and creatParams use them.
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

	private void set() {
		listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {

			@Override
			public void onRefresh(String time) {
				// The time argument is ignored; refresh, load-more and first-failure retry all
				// post identical parameters, so they fetch the same ranking.
				HttpParamsTool.Post(creatParams(), listUtils.handler,
						getActivity());
			}

			@Override
			public void onLoadMore() {
				HttpParamsTool.Post(creatParams(), listUtils.handler,
						getActivity());
			}

			@Override
			public void onSuccess(boolean Refresh, String result) {
				// Only a refresh clears the list; after a load-more, the parsed entries are
				// appended after the existing ones.
				if (Refresh) {
					data.clear();
				}
				// 数据处理
				parserResult(result);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}

			@Override
			public void onFailure(boolean Refresh, String result) {
				// A failed request only closes the dialog; data and the list stay as they were.
				dialog.dismiss();
			}

			@Override
			public void onFirstFailure() {
				HttpParamsTool.Post(creatParams(), listUtils.handler,
						getActivity());
			}

		});

		// First request, sent right after the listener is registered; its reply goes to the list
		// helper's handler.
		HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
	}

	/**
	 * 组装请求所需参数
	 * */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			// A JSONException here is only printed, so the request is still built from whatever
			// fields were put.
			jo.put("siteID", utils.getCityId()); // 城市ID
			jo.put("userID", utils.getUserIDInt());

		} catch (JSONException e) {

			e.printStackTrace();
		}

		// Wraps the JSON object under the ranking method name to form the request string.
		String params = Parameter.createnewsParam(
				"PHSocket_GetTieBaTopicRank", jo);
		return params;
	}

	/*
	 * 数据处理
	 */
	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A missing or non-numeric Count throws; the catch below logs it and nothing is
				// added.
				int count = jsonObject.getInt("Count");
				// Zero entries marks the list as fully loaded and returns before the notify at the
				// end of this method.
				if (count == 0) {
					listUtils.setDataAll();
					return;
				}

				// A missing ServerInfo key makes getString throw, so that case ends in the catch.
				if (jsonObject.getString("ServerInfo") != null) {
					Rank = jsonObject.getJSONObject("ServerInfo").getString(
							"Rank");
					JSONArray infoArr = jsonObject
							.getJSONObject("ServerInfo").getJSONArray("Info");
					// An empty Info array adds nothing and skips setNoBottom.
					if (infoArr != null && infoArr.length() > 0) {
						for (int i = 0; i < infoArr.length(); i++) {
							JSONObject info = infoArr.getJSONObject(i);
							// Each field is required; one missing field throws, ends the loop, and
							// keeps the entries already added.
							String UserID = info.getString("UserID");
							String UserName = info.getString("UserName");
							String Nick = info.getString("Nick");
							String UserFace = info.getString("UserFace");
							String Sum = info.getString("Sum");
							String LifeAddr = info.getString("LifeAddr");
							String Level = info.getString("Level");
							TiebaBangdanInfo tiebaBangdanInfo = new TiebaBangdanInfo(
									UserID, UserName, Nick, UserFace, Sum);
							tiebaBangdanInfo.setLifeAddr(LifeAddr);
							tiebaBangdanInfo.setLevel(Level);
							data.add(tiebaBangdanInfo);
						}
						listUtils.setNoBottom();
					}
				}

			} catch (Exception e) {
				// Parse errors are only logged; the list then shows whatever was appended before
				// the error.
				Log.i("数据解析异常", e.toString());
			}
		}
		adapter.notifyDataSetChanged();
	}

	private class UserMainFatieAdapter extends BaseAdapter {

		/**
		 * Counts rows, not entries. Any list of three or fewer entries, including an empty one,
		 * gives the single top row. Otherwise it is size minus 2: with 5 entries, rows are top,
		 * data[3] and data[4], so 3 rows.
		 */
		@Override
		public int getCount() {
			// 第一行显示前三名，其余每行一名
			return data.size() <= 3 ? 1 : data.size() - 2;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Row 0 is the top layout and all other rows use the item layout. With two view types,
		 * recycled views come back with the matching layout, so the tag casts below get the right
		 * holder class.
		 */
		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return 0;
			} else {
				return 1;
			}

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
			// A new view is inflated and its holder stored as the tag; a recycled view reuses the
			// holder from its tag.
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
					holderTop.topLayout = (RelativeLayout) convertView
							.findViewById(R.id.top_layout);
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
					holder.dengji = (TextView) convertView
							.findViewById(R.id.dengji_textview);
					holder.location = (TextView) convertView
							.findViewById(R.id.location);
					convertView.setTag(holder);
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
				}
			}

			switch (type) {
			case 0:

				// Each top slot is filled only when the list holds that many entries.
				if (data.size() >= 1) {
					final TiebaBangdanInfo info = data.get(0);
					ImageLoaderTools.loadCommenImage(info.getUserFace(),
							holderTop.head1ImageView);
					holderTop.name1TextView.setText(info.getNick());
					holderTop.num1TextView.setText(info.getSum());
					holderTop.type1TextView.setText("发帖数");
					holderTop.head1ImageView
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(),
											MyPageMainActivity.class);
									// The user ID is parsed only when the avatar is tapped; a
									// non-numeric ID throws NumberFormatException then.
									intent.putExtra("UID",
											Integer.parseInt(info.getUserID()));
									intent.putExtra("flag", "贴吧");
									startActivity(intent);
								}
							});
				}
				if (data.size() >= 2) {
					final TiebaBangdanInfo info = data.get(1);
					ImageLoaderTools.loadCommenImage(info.getUserFace(),
							holderTop.head2ImageView);
					holderTop.name2TextView.setText(info.getNick());
					holderTop.num2TextView.setText(info.getSum());
					holderTop.type2TextView.setText("发帖数");
					holderTop.head2ImageView
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(),
											MyPageMainActivity.class);
									intent.putExtra("UID",
											Integer.parseInt(info.getUserID()));
									intent.putExtra("flag", "贴吧");
									startActivity(intent);
								}
							});
				}
				if (data.size() >= 3) {
					final TiebaBangdanInfo info = data.get(2);
					ImageLoaderTools.loadCommenImage(info.getUserFace(),
							holderTop.head3ImageView);
					holderTop.name3TextView.setText(info.getNick());
					holderTop.num3TextView.setText(info.getSum());
					holderTop.type3TextView.setText("发帖数");
					holderTop.head3ImageView
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(),
											MyPageMainActivity.class);
									intent.putExtra("UID",
											Integer.parseInt(info.getUserID()));
									intent.putExtra("flag", "贴吧");
									startActivity(intent);
								}
							});
				}
				// Rank comes from the last parsed response and applies to the whole list, not to
				// one entry.
				if (TextUtils.isEmpty(Rank)) {
					holderTop.messageTextView.setVisibility(View.GONE);
				} else {
					holderTop.messageTextView.setText(Rank);
					holderTop.messageTextView.setVisibility(View.VISIBLE);
				}
				// The top row's background is set on every bind.
				holderTop.topLayout.setBackgroundResource(R.drawable.tieba_top_bg2);
				break;
			case 1:
				// Row p shows entry p+2 with rank p+3: row 1 shows data[3] labelled 4, row 2 shows
				// data[4] labelled 5.
				final TiebaBangdanInfo info = data.get(position + 2);
				ImageLoaderTools.loadCommenImage(info.getUserFace(),
						holder.headImageView);
				holder.positionTextView.setText("" + (position + 3));
				holder.nameTextView.setText(info.getNick());
				holder.typeTextView.setText("发帖数:");
				holder.numTextView.setText(info.getSum());

				holder.dengji.setText("Lv." + info.getLevel());
				// Level must parse as an integer; it picks the badge background through
				// utils.getLevelBg.
				holder.dengji.setBackgroundResource(utils.getLevelBg(Integer
						.parseInt(info.getLevel())));

				holder.location.setText(info.getLifeAddr());
				// The listener is replaced on every bind, so a recycled row opens the user it now
				// shows.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								MyPageMainActivity.class);
						intent.putExtra("UID",
								Integer.parseInt(info.getUserID()));
						intent.putExtra("flag", "贴吧");
						startActivity(intent);
					}
				});
				break;
			}

			return convertView;
		}
	}

	/**
	 * Views of one ordinary ranking row, kept as that row's tag.
	 */
	private class ViewHolder {
		TextView positionTextView;
		TextView nameTextView;
		TextView typeTextView;
		TextView numTextView;
		ImageView headImageView;
		TextView dengji;
		TextView location;
	}

	/**
	 * Views of the top row: three avatar, name, count and label slots for entries 0 to 2, plus the
	 * rank message and background layout.
	 */
	private class ViewHolderTop {
		TextView name1TextView;
		TextView name2TextView;
		TextView name3TextView;
		TextView num1TextView;
		TextView num2TextView;
		TextView num3TextView;
		TextView type1TextView;
		TextView type2TextView;
		TextView type3TextView;
		TextView messageTextView;
		ImageView head1ImageView;
		ImageView head2ImageView;
		ImageView head3ImageView;
		RelativeLayout topLayout;
	}

	/**
	 * No action on selection for this fragment.
	 */
	@Override
	public void onSelect(View v) {
	}
}
