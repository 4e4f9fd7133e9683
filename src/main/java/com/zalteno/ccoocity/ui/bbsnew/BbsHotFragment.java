/*
 * Shows a paged list of forum topics for one board, fetched with the "PHSocket_GetBBSTopicList"
 * request, 10 per page. onCreateView builds the view once and caches it, then wires everything up
 * in order: initView finds the list container, initTool builds the ListviewUtils around that
 * container and the adapter, and set registers callbacks before sending the first request.
 * ListviewUtils calls the callbacks on refresh, load-more and responses. Responses are parsed into
 * the shared data list, which the inner adapter renders. The page and id fields are shared between
 * those callbacks and creatParams, which reads them only when it is called.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsTieListInfo;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.ImageSpanTools;
import com.zalteno.ccoocity.util.ListviewUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门帖子
 *
 */
public class BbsHotFragment extends Fragment {

	/**
	 * Supplies the city id sent with every request and the board-name shortening used by the
	 * adapter.
	 */
	private PublicUtils utils;

	/**
	 * Board id sent as boardID; set from the arguments in onCreate and replaced by updateByPop.
	 */
	private int id = 0;
	/**
	 * Page number that creatParams sends, so each callback must set it before calling Post.
	 */
	private int page = 1;
	// Page reached before the latest refresh, restored when that refresh fails.
	private int pageBeforeRefresh = 1;

	/**
	 * Rows shown by the adapter, which reads this list directly. parserResult appends to it; a
	 * successful refresh and updateByPop clear it.
	 */
	private List<BbsTieListInfo> data = new ArrayList<BbsTieListInfo>();
	private UserMainFatieAdapter adapter;
	private ListviewUtils listUtils;
	private RelativeLayout layout;
	private MyProgressDialog dialog;

	/**
	 * Passed on to the topic detail screen. newInstance puts no "isWenShi" key, so getBoolean
	 * returns its default of false for fragments built that way.
	 */
	private boolean isWenShi;

	/**
	 * Stores the board id under "ID", the key onCreate reads back.
	 */
	public static BbsHotFragment newInstance(int id) {
		Bundle b = new Bundle();
		b.putInt("ID", id);
		BbsHotFragment fm = new BbsHotFragment();
		fm.setArguments(b);
		return fm;
	}

	// 防止多次生成view
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments to have been set, as newInstance does.
		id = getArguments().getInt("ID", 0);
		isWenShi = getArguments().getBoolean("isWenShi");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reusing the cached view keeps the loaded list when the fragment's view is recreated. The
		// cached view must first be removed from its old parent, because Android refuses to add a
		// view that already has a parent to a new container.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.tieba_news_layout, null);
			initView(view);
			initTool();
			set();
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		return view;
	}

	private void initView(View view) {
		layout = (RelativeLayout) view.findViewById(R.id.listview_layout);
	}

	/**
	 * Must run after initView, since ListviewUtils is built around the layout found there.
	 */
	private void initTool() {
		utils = new PublicUtils(getActivity());
		adapter = new UserMainFatieAdapter();
		listUtils = new ListviewUtils(layout, getActivity(), adapter);
		dialog = new MyProgressDialog(getActivity());
	}

	/**
	 * The listener is registered before the first request is sent in this method.
	 */
	private void set() {
		listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {

			@Override
			public void onRefresh(String time) {
				// Refresh always asks for page 1, and the page reached so far is saved so that
				// onFailure can restore it.
				pageBeforeRefresh = page;
				page = 1;
				HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before creatParams reads it. For example, with pages 1 and
				// 2 loaded, page 3 is requested; if that fails, onFailure steps back to 2.
				page += 1;
				HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
			}

			@Override
			public void onSuccess(boolean Refresh, String result) {
				// Old rows are cleared only once a refresh response arrives, so they stay on
				// screen until then.
				if (Refresh) {
					data.clear();
					listUtils.startUpdate(0);
				}
				parserResult(result);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}

			@Override
			public void onFailure(boolean Refresh, String result) {
				if (!Refresh) {
					// Only a load-more has advanced page, so it is stepped back and the next
					// load-more asks for the same page again. A failed refresh keeps the old rows,
					// so page returns to the one they were loaded up to.
					page -= 1;
				} else {
					page = pageBeforeRefresh;
				}
				dialog.dismiss();
			}

			@Override
			public void onFirstFailure() {
				// Sends the request for page 1 again.
				page = 1;
				HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
			}
		});

		HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
	}

	/**
	 * Builds the request body from the current city, board and page. pageSize 10 must match the
	 * end-of-data check in parserResult.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("flag", 1);
			jo.put("boardID", id);
			jo.put("curPage", page);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter.createnewsParam("PHSocket_GetBBSTopicList", jo);
		return params;

	}

	/**
	 * PageNum is handed to listUtils for every response. Count 0 marks the list as fully loaded
	 * and returns early, skipping the notify at the end, although onSuccess notifies afterwards
	 * anyway. A missing required key on any item throws; the catch drops the exception, so items
	 * parsed before it stay in data and the end-of-data check is skipped.
	 */
	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int pageNum = jsonObject.getInt("PageNum");
				listUtils.setPageNum(pageNum);
				if (jsonObject.getInt("Count") == 0) {
					listUtils.setDataAll();
					return;
				}
				// getString on an array value returns its text form, so this passes whenever the
				// key exists. A missing key throws instead and ends parsing.
				if (jsonObject.getString("ServerInfo") != null) {
					JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
					if (infoArr != null && infoArr.length() > 0) {
						for (int i = 0; i < infoArr.length(); i++) {
							JSONObject info = infoArr.getJSONObject(i);
							String TopicID = info.getString("TopicID");
							String Title = info.getString("Title");
							String Role = info.getString("Role");
							String Reply = info.getString("Reply");
							String AddTime = info.getString("AddTime");
							String ReplyTime = info.getString("ReplyTime");
							String Tbody = info.getString("Tbody");
							String Images = info.getString("Images");
							String IsTop = info.getString("IsTop");
							String Userface = info.getString("Userface");
							String SUP = info.getString("SUP");
							String SDown = info.getString("SDown");
							String IsBlog = info.getString("IsBlog");
							String IsView = info.getString("IsView");
							String IsColor = info.getString("IsColor");
							String IsFire = info.getString("IsFire");
							String MapName = info.getString("MapName");
							String MapPoint = info.getString("MapPoint");
							String BNAME = info.getString("BName");
							// BoardID is optional and defaults to 0. Coin and PollId below default
							// to "0".
							int BoardID = 0;
							if(info.has("BoardID")){
								BoardID = info.getInt("BoardID");
							}
							BbsTieListInfo bbsTieListInfo = new BbsTieListInfo(TopicID, Title, Role, Reply, AddTime, ReplyTime, Tbody, Images, IsTop, Userface, SUP, SDown,
									IsBlog, IsView, IsColor, IsFire, MapName, MapPoint);
							bbsTieListInfo.setCoin(info.has("Coin") ? info.getString("Coin") : "0");
							bbsTieListInfo.setPollId(info.has("PollId") ? info.getString("PollId") : "0");
							bbsTieListInfo.setBNAME(BNAME);
							bbsTieListInfo.setBoardID(BoardID);
							data.add(bbsTieListInfo);
						}
						// This compares the size of this page against the page size of 10 sent in
						// creatParams.
						if (infoArr.length() < 10) {
							listUtils.setDataAll();
						}
					}
				}
			} catch (Exception e) {
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Switches to another board. It empties the list at once and requests page 1 of the new board.
	 * pageBeforeRefresh is left unchanged.
	 */
	public void updateByPop(int broadId) {
		this.id = broadId;
		this.page = 1;
		data.clear();
		adapter.notifyDataSetChanged();
		HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
	}

	private class UserMainFatieAdapter extends BaseAdapter {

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

		/**
		 * Only the first two positions can use the pinned layout, type 0, and only when IsTop is
		 * "1". A pinned topic at position 2 or later gets the normal layout.
		 */
		@Override
		public int getItemViewType(int position) {
			if (position < 2 && data.get(position).getIsTop().equals("1")) {
				return 0;
			}
			return 1;
		}

		@Override
		public int getViewTypeCount() {
			// Must equal the number of distinct values getItemViewType returns, so that ListView
			// recycles each layout only into rows of the same type.
			return 2;
		}

		/**
		 * ListView hands back a convertView of the same view type, so the holder stored in its tag
		 * matches the cast for that type.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			ViewHolderZhiding holderZhiding = null;
			int type = getItemViewType(position);
			if (convertView == null) {
				switch (type) {
				case 0:
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tieba_list_item_zhiding, null);
					holderZhiding = new ViewHolderZhiding();
					holderZhiding.contentTextview = (TextView) convertView.findViewById(R.id.content_textview);
					convertView.setTag(holderZhiding);
					break;
				case 1:
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_list_item, null);
					holder = new ViewHolder();
					holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
					holder.nickTextView = (TextView) convertView.findViewById(R.id.nick_textview);
					holder.timeTextView = (TextView) convertView.findViewById(R.id.time_textview);
					holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
					holder.locationTextView = (TextView) convertView.findViewById(R.id.location_textview);
					holder.zanTextView = (TextView) convertView.findViewById(R.id.zan_textview);
					holder.replyTextView = (TextView) convertView.findViewById(R.id.reply_textview);
					holder.imagesNumTextView = (TextView) convertView.findViewById(R.id.image_num_textview);
					holder.headImageView = (ImageView) convertView.findViewById(R.id.head_imageview);
					holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.image_layout);
					holder.locationLayout = (LinearLayout) convertView.findViewById(R.id.location_layout);
					holder.image2Layout = (RelativeLayout) convertView.findViewById(R.id.image_layout2);
					holder.huati_textview = (TextView) convertView.findViewById(R.id.huati_textview);
					convertView.setTag(holder);
					break;
				}
			} else {
				switch (type) {
				case 0:
					holderZhiding = (ViewHolderZhiding) convertView.getTag();
					break;
				case 1:
					holder = (ViewHolder) convertView.getTag();
					break;
				}
			}

			final BbsTieListInfo info = data.get(position);
			switch (type) {
			case 0:
				holderZhiding.contentTextview.setText(info.getTitle());
				break;
			case 1:
				holder.nickTextView.setText(info.getRole());
				holder.timeTextView.setText(TimeTool.getTime(info.getReplyTime()));
				holder.contentTextView.setText(info.getTbody());
				holder.zanTextView.setText(PublicUtils.dealNumber(info.getSUP()));
				holder.replyTextView.setText(PublicUtils.dealNumber(info.getReply()));

				ImageLoaderTools.loadCommenImage(info.getUserface(), holder.headImageView);

				// Location is hidden when the name or point is empty, or the name contains either
				// of these marker texts.
				if (TextUtils.isEmpty(info.getMapName()) || TextUtils.isEmpty(info.getMapPoint()) || info.getMapName().contains("(null)")
						|| info.getMapName().contains("位置失败")) {
					holder.locationLayout.setVisibility(View.GONE);
				} else {
					holder.locationLayout.setVisibility(View.VISIBLE);
					holder.locationTextView.setText(info.getMapName());
				}
				if (TextUtils.isEmpty(info.getTbody())) {
					holder.contentTextView.setVisibility(View.GONE);
				} else {
					holder.contentTextView.setText(info.getTbody());
					holder.contentTextView.setVisibility(View.VISIBLE);
				}

				if (info.getIsColor().equals("1")) {
					holder.titleTextView.setTextColor(getResources().getColor(R.color.red_text));
				} else {
					holder.titleTextView.setTextColor(getResources().getColor(R.color.color_333));
				}
				// Tapping the board name opens that board by BoardID, which is 0 when the response
				// had none.
				holder.huati_textview.setText(utils.getTextSplit(info.getBNAME(), 8, 10, 12, "..."));
				holder.huati_textview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), BbsBankuaiInformationActivity.class);
						intent.putExtra("ID", info.getBoardID());
						startActivity(intent);
					}
				});
				String des = info.getTitle();
				SpannableString spanStr = ImageSpanTools.getSpannableString(getActivity(), des, info.getCoin(), info.getPollId(), info.getIsView(), info.getIsFire());

				holder.titleTextView.setText(spanStr);
				// Images is a "|"-separated list; an empty string hides the image area.
				if (info.getImages().equals("")) {
					holder.image2Layout.setVisibility(View.GONE);
				} else {
					holder.image2Layout.setVisibility(View.VISIBLE);
					// Recycled rows still show the previous row's thumbnails, so every slot is
					// hidden before up to three are shown again.
					for (int i = 0; i < holder.imageLayout.getChildCount(); i++) {
						ImageView image = (ImageView) holder.imageLayout.getChildAt(i);
						image.setVisibility(View.INVISIBLE);
					}
					// For example, "a|b|c|d|e" gives 5 images: the label reads 共5张 and only the
					// first three thumbnails are shown.
					final String[] images = info.getImages().split("\\|");
					if (images.length > 3) {
						holder.imagesNumTextView.setVisibility(View.VISIBLE);
						holder.imagesNumTextView.setText("共" + images.length + "张");
					} else {
						holder.imagesNumTextView.setVisibility(View.GONE);
					}

					// list collects every image, not just the three shown, so the photo screen
					// gets all of them with num as the index of the tapped one.
					final List<String> list = new ArrayList<String>();
					for (int i = 0; i < images.length; i++) {
						final int num = i;
						list.add(images[i]);
						if (i < 3) {
							// Uses child slots 0 to 2, so image_layout needs at least three
							// ImageView children.
							ImageView image = (ImageView) holder.imageLayout.getChildAt(i);
							image.setVisibility(View.VISIBLE);
							ImageLoaderTools.loadCommenImage(images[i], image);
							image.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(), BbsPhotoShowActivity.class);
									intent.putExtra("num", num);
									intent.putExtra("list", (Serializable) list);
									intent.putExtra("title", "图片详情");
									startActivity(intent);
								}
							});
						}
					}

				}
				break;
			}
			// The whole row opens the topic detail. TopicID is parsed as an int when the row is
			// tapped, reading data at that moment.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), BbsTieInformation.class);
					intent.putExtra("id", Integer.parseInt(data.get(position).getTopicID()));
					intent.putExtra("isWenShi", isWenShi);
					startActivity(intent);
				}
			});
			return convertView;
		}

	}

	/**
	 * Holds the single title view of the pinned-row layout.
	 */
	private class ViewHolderZhiding {
		private TextView contentTextview;
	}

	/**
	 * Caches the views of the normal row layout so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private TextView titleTextView;
		private TextView nickTextView;
		private TextView timeTextView;
		private TextView contentTextView;
		private TextView locationTextView;
		private TextView zanTextView;
		private TextView replyTextView;
		private TextView imagesNumTextView;
		private ImageView headImageView;
		private LinearLayout imageLayout;
		private LinearLayout locationLayout;
		private TextView huati_textview;

		private RelativeLayout image2Layout;

	}
}
