/*
 * Shows one forum board's topics as a paged list and opens topic, board or photo screens when rows
 * are tapped. ListviewUtils drives the list: its listener callbacks change the page, and each
 * request is a JSON parameter string posted by HttpParamsTool, with replies returned through
 * listUtils.handler into onSuccess or onFailure. parserResult turns each reply into BbsTieListInfo
 * rows in data and fills PollIds and Coins in the same order. UserMainFatieAdapter renders data
 * with a compact layout for pinned rows and a full layout for the rest. The layout field must be
 * set before initTool, and initTool must run before set.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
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
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsKantieFragment extends Fragment {
	private View view;
	private RelativeLayout layout;
	private PublicUtils utils;
	private UserMainFatieAdapter adapter;
	private ListviewUtils listUtils;
	private MyProgressDialog dialog;
	private boolean isWenShi;

	/**
	 * Parallel to data: index i of PollIds and Coins belongs to data.get(i), so all three lists
	 * are cleared together and grown together in parserResult.
	 */
	private List<Integer> PollIds = new ArrayList<Integer>();
	private List<Integer> Coins = new ArrayList<Integer>();
	
	/**
	 * Board whose topics are listed, sent as boardID; updateByPop replaces it.
	 */
	private int id = 0;

	/**
	 * One-based page sent as curPage. Load-more raises it first, and a failure lowers it again so
	 * the next attempt asks for the same page.
	 */
	private int page = 1;
	// Page reached before the latest refresh, restored when that refresh fails.
	private int pageBeforeRefresh = 1;

	private List<BbsTieListInfo> data = new ArrayList<BbsTieListInfo>();

	/**
	 * Sent as oldTime. It starts empty, so the first request built in set() carries "" because the
	 * timestamp is assigned only after that post.
	 */
	private String oldTime = "";

	/**
	 * Count from the latest reply, handed to listUtils.startUpdate after a refresh succeeds.
	 */
	private int GxNum = 0;
	/**
	 * Only the value 5 changes the request: creatParams sends flag 5 for it and 2 for any other
	 * value, e.g. 1 or 3.
	 */
	private int flag_ = 1;

	/**
	 * The returned fragment carries only ID and flag in its arguments, so getBoolean("isWenShi")
	 * in onCreate finds no key and yields false.
	 */
	public static BbsKantieFragment newInstance(int id,int flag) {
		Bundle b = new Bundle();
		b.putInt("ID", id);
		b.putInt("flag", flag);
		BbsKantieFragment fm = new BbsKantieFragment();
		fm.setArguments(b);
		return fm;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getArguments().getInt("ID");
		flag_ = getArguments().getInt("flag",1);
		isWenShi = getArguments().getBoolean("isWenShi");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls so the list and its data survive. A
		// reused view is first detached from its old parent, because a View may have only one
		// parent and adding it again would throw.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.tieba_news_layout, null);
			initView(view);
			initTool();
			set();
		} else {
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null)
				p.removeView(view);
		}
		return view;
	}

	private void initView(View view) {
		layout = (RelativeLayout) view.findViewById(R.id.listview_layout);
	}

	private void initTool() {
		utils = new PublicUtils(getActivity());
		adapter = new UserMainFatieAdapter();
		// Needs layout from initView and the adapter just built, which is why initView runs before
		// initTool.
		listUtils = new ListviewUtils(layout,getActivity(), adapter);
		dialog = new MyProgressDialog(getActivity());
	}

	private void set() {
		// Callbacks arrive from ListviewUtils. onSuccess and onFailure get a flag telling whether
		// the request was a refresh, so page can be restored the right way.
		listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {

			@Override
			public void onRefresh(String time) {
				pageBeforeRefresh = page;
				page = 1;
				HttpParamsTool.Post(creatParams(), listUtils.handler,
						getActivity());
				
				// Set after the request string is built, so a refresh sends the previous timestamp
				// and the new one is used by the next request.
				oldTime = time;
			}

			@Override
			public void onLoadMore() {

				page++;
				HttpParamsTool.Post(creatParams(), listUtils.handler,
						getActivity());
			}

			@Override
			public void onSuccess(boolean Refresh, String result) {

				// Clearing before parsing makes a refresh replace the rows instead of appending
				// page 1 again.
				if (Refresh) {
					data.clear();
					PollIds.clear();
					Coins.clear();
				}
				parserResult(result);
				if (Refresh) {

					listUtils.startUpdate(GxNum);
				}

				adapter.notifyDataSetChanged();

				dialog.dismiss();
			}

			@Override
			public void onFailure(boolean Refresh, String result) {
				// Load-more undoes its increment. A refresh returns to the page reached before it,
				// e.g. page 3 → refresh sets 1 → failure restores 3.
				if (!Refresh) {
					page--;
				} else {
					page = pageBeforeRefresh;
				}
				dialog.dismiss();
			}

			@Override
			public void onFirstFailure() {
				// Retries the first load from page 1 with the same parameters.
				page = 1;
				HttpParamsTool.Post(creatParams(), listUtils.handler,
						getActivity());
			}
		});
		// Initial load of page 1, answered through the same listener.
		HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());

		Date d = new Date();
		oldTime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", d)
				.toString();
	}

	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("flag",flag_ == 5 ? 5 : 2);
			jo.put("boardID", id);
			jo.put("curPage", page);
			// Page size 10 matches the threshold parserResult uses to decide the list is complete.
			jo.put("pageSize", 10);
			jo.put("oldTime", oldTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Wraps the JSON fields under the PHSocket_GetBBSTopicList method name. A JSONException
		// above would leave the fields added so far.
		String params = Parameter.createnewsParam("PHSocket_GetBBSTopicList",
				jo);
		return params;
	}

	private void parserResult(String result) {
		try {
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				// PageNum, GxNum and Count are read with getInt, so a missing key throws and is
				// caught below, leaving data untouched.
				int pageNum = jsonObject.getInt("PageNum");
				GxNum = jsonObject.getInt("GxNum");
				listUtils.setPageNum(pageNum);

				// An empty reply marks the list complete and returns early, so the
				// notifyDataSetChanged at the end is skipped. onSuccess still calls it.
				if (jsonObject.getInt("Count") == 0) {
					listUtils.setDataAll();
					return;
				} else {
					if (jsonObject.getString("ServerInfo") != null) {
						JSONArray infoArr = jsonObject
								.getJSONArray("ServerInfo");
						if (infoArr != null && infoArr.length() > 0) {
							for (int i = 0; i < infoArr.length(); i++) {
								JSONObject info = infoArr.getJSONObject(i);

								String TopicID = info.getString("TopicID");
								String Title = info.getString("Title");
								String Role = info.getString("Role");
								String Reply = info.getString("Reply");
								String AddTime = info.getString("AddTime");
								String ReplyTime = info
										.getString("ReplyTime");
								String Tbody = info.getString("Tbody");
								String Images = info.getString("Images");
								String IsTop = info.getString("IsTop");
								String Userface = info.getString("Userface");
								String SUP = info.getString("SUP");
								String PollId = info.getString("PollId");
								String Coin = info.getString("Coin");
								String SDown = info.getString("SDown");
								String IsBlog = info.getString("IsBlog");
								String IsView = info.getString("IsView");
								String IsColor = info.getString("IsColor");
								String IsFire = info.getString("IsFire");
								String MapName = info.getString("MapName");
								String MapPoint = info.getString("MapPoint");

								String BNAME = info.getString("BName");
							    // BoardID is optional and falls back to 0. The other keys are read
							    // with getString and throw when absent.
							    int BoardID = info.has("BoardID") ? info.getInt("BoardID") : 0;

								BbsTieListInfo bbsTieListInfo = new BbsTieListInfo(
										TopicID, Title, Role, Reply,
										AddTime, ReplyTime, Tbody, Images,
										IsTop, Userface, SUP, SDown,
										IsBlog, IsView, IsColor, IsFire,
										MapName, MapPoint);
								
								bbsTieListInfo
										.setCoin(info.has("Coin") ? info
												.getString("Coin") : "0");
								bbsTieListInfo
								.setPollId(info.has("PollId") ? info
										.getString("PollId") : "0");
								bbsTieListInfo.setBNAME(BNAME);
								bbsTieListInfo.setBoardID(BoardID);
								// A non-numeric PollId or Coin throws NumberFormatException before
								// data.add, so that topic is dropped and the loop stops. Rows
								// added earlier on this page stay, and the three lists stay
								// aligned.
								int pollIdValue = Integer.parseInt(PollId);
								int coinValue = Integer.parseInt(Coin);
								data.add(bbsTieListInfo);
								
								PollIds.add(pollIdValue);
								Coins.add(coinValue);
							}
							// Compares this page, not the whole list, so a second page of 3 after
							// a full first page marks the list complete.
							if (infoArr.length() < 10) {
								listUtils.setDataAll();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Switches to another board: resets paging, empties all three lists and redraws before posting
	 * so old rows vanish at once. oldTime is left as it was.
	 */
	public void updateByPop(int broadId) {
		id = broadId;
		page = 1;
		data.clear();
		PollIds.clear();
		Coins.clear();
		adapter.notifyDataSetChanged();
		HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
	}

	/**
	 * Rows are read straight from data by position. getItem and getItemId are not used for
	 * lookups.
	 */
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
		 * Example: a topic with IsTop "2" at position 1 gets type 0, while the same topic at
		 * position 2 gets type 1 and the full layout.
		 */
		@Override
		public int getItemViewType(int position) {
			// pinned topics among the first two rows use the compact layout
			return position < 2
					&& (data.get(position).getIsTop().equals("1") || data
							.get(position).getIsTop().equals("2")) ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {
			// Must equal the number of values getItemViewType returns, so ListView only hands back
			// a convertView inflated for the same type.
			return 2;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Only the holder matching type is filled. The other stays null and is never touched
			// in that branch.
			ViewHolder holder = null;
			ViewHolderZhiding holderZhiding = null;
			int type = getItemViewType(position);
			// A new row inflates the layout for its type and stores its holder as the tag. A
			// recycled row just reads the tag back.
			if (convertView == null) {
				switch (type) {
				case 0:
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.tieba_list_item_zhiding, null);
					holderZhiding = new ViewHolderZhiding();
					holderZhiding.contentTextview = (TextView) convertView
							.findViewById(R.id.content_textview);
					convertView.setTag(holderZhiding);
					break;
				case 1:
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.bbs_list_item, null);
					holder = new ViewHolder();
					holder.titleTextView = (TextView) convertView
							.findViewById(R.id.title_textview);
					holder.huati_textview = (TextView) convertView
							.findViewById(R.id.huati_textview);
					holder.from_tv = (TextView) convertView.findViewById(R.id.from_tv);
					holder.nickTextView = (TextView) convertView
							.findViewById(R.id.nick_textview);
					holder.timeTextView = (TextView) convertView
							.findViewById(R.id.time_textview);
					holder.contentTextView = (TextView) convertView
							.findViewById(R.id.content_textview);
					holder.locationTextView = (TextView) convertView
							.findViewById(R.id.location_textview);
					holder.zanTextView = (TextView) convertView
							.findViewById(R.id.zan_textview);
					holder.replyTextView = (TextView) convertView
							.findViewById(R.id.reply_textview);
					holder.imagesNumTextView = (TextView) convertView
							.findViewById(R.id.image_num_textview);
					holder.headImageView = (ImageView) convertView
							.findViewById(R.id.head_imageview);
					holder.imageLayout = (LinearLayout) convertView
							.findViewById(R.id.image_layout);
					holder.locationLayout = (LinearLayout) convertView
							.findViewById(R.id.location_layout);
					holder.image2Layout = (RelativeLayout) convertView
							.findViewById(R.id.image_layout2);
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
				holder.timeTextView
						.setText(TimeTool.getTime(info.getReplyTime()));
				holder.zanTextView.setText(PublicUtils.dealNumber(info
						.getSUP()));
				holder.replyTextView.setText(PublicUtils.dealNumber(info
						.getReply()));
				ImageLoaderTools.loadCommenImage(info.getUserface(),
						holder.headImageView);

				if (info.getMapName().equals("")) {
					holder.locationLayout.setVisibility(View.GONE);
				} else {
					holder.locationLayout.setVisibility(View.VISIBLE);
					holder.locationTextView.setText(info.getMapName());
				}
				holder.locationLayout.setVisibility(View.GONE);

				// The location row is shown when MapPoint is non-empty and contains a dot and
				// MapName is not the literal "(null)".
				if (!TextUtils.isEmpty(info.getMapPoint())
						&& info.getMapPoint().contains(".") &&
						!info.getMapName().equals("(null)")) {
					holder.locationLayout.setVisibility(View.VISIBLE);
				}
				if (TextUtils.isEmpty(info.getTbody())) {
					holder.contentTextView.setVisibility(View.GONE);
				} else {
					holder.contentTextView.setText(info.getTbody());
					holder.contentTextView.setVisibility(View.VISIBLE);
				}
				// IsColor "1" paints the title red. Any other value resets it, which recycled rows
				// need.
				if (info.getIsColor().equals("1")) {
					holder.titleTextView.setTextColor(getResources().getColor(
							R.color.red_text));
				} else {
					holder.titleTextView.setTextColor(getResources().getColor(
							R.color.color_333));
				}
				// A board name that is empty or contains "null" hides both the board label and the
				// from label.
				if (TextUtils.isEmpty(info.getBNAME())|| info.getBNAME().contains("null")) {
					holder.huati_textview.setVisibility(View.GONE);
					holder.from_tv.setVisibility(View.GONE);
				} else {
					holder.huati_textview.setVisibility(View.VISIBLE);
					holder.from_tv.setVisibility(View.VISIBLE);
					holder.huati_textview
							.setText(utils.getTextSplit(
									info.getBNAME(), 8, 10,
									12, "..."));
					holder.huati_textview
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									BbsBankuaiInformationActivity.class);
							
							// Coins is indexed like data, so this reads the coin value parsed for
							// this row's topic. A positive value opens the board with isWenShi
							// true.
							if(Coins.get(position) > 0){
								intent.putExtra("isWenShi", true);
							}else{
								intent.putExtra("isWenShi",false);
							}
							
							intent.putExtra("ID", info.getBoardID());
							startActivity(intent);

						}
					});
				
				}
				// The title is rebuilt as a span from the coin, poll, view and fire fields,
				// replacing the plain title.
				String des = info.getTitle();
				SpannableString spanStr = ImageSpanTools.getSpannableString(
						getActivity(), des, info.getCoin(), info.getPollId(),
						info.getIsView(), info.getIsFire());
				holder.titleTextView.setText(spanStr);

				if (info.getImages().equals("")) {
					holder.image2Layout.setVisibility(View.GONE);
				} else {
					holder.image2Layout.setVisibility(View.VISIBLE);
					// All thumbnail slots are hidden first, so a recycled row never keeps images
					// from the topic it showed before.
					for (int i = 0; i < holder.imageLayout.getChildCount(); i++) {
						((ImageView) holder.imageLayout.getChildAt(i))
								.setVisibility(View.INVISIBLE);
					}
					// Images is a pipe-separated URL list. For "a|b|c|d" the length is 4, so the
					// count label shows 4 and only a, b and c load into the three slots.
					String[] images = info.getImages().split("\\|");
					if (images.length > 3) {
						holder.imagesNumTextView.setVisibility(View.VISIBLE);
						holder.imagesNumTextView.setText("共" + images.length
								+ "张");
					} else {
						holder.imagesNumTextView.setVisibility(View.GONE);
					}
					// The list holds every URL, including those past the third. A thumbnail tap
					// opens the photo screen with the whole list and the tapped index num.
					final List<String> list = new ArrayList<String>();
					for (int i = 0; i < images.length; i++) {
						final int num = i;
						list.add(images[i]);
						if (i < 3) {
							ImageView image = (ImageView) holder.imageLayout
									.getChildAt(i);
							image.setVisibility(View.VISIBLE);
							ImageLoaderTools.loadCommenImage(images[i], image);
							image.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(),
											BbsPhotoShowActivity.class);
									intent.putExtra("num", num);
									intent.putExtra("list",
											(Serializable) list);
									intent.putExtra("title", "图片详情");
									startActivity(intent);
								}
							});

						}
					}
				}
				break;
			}

			// The row click parses TopicID as an int, so a non-numeric ID throws here. It passes
			// the fragment's own isWenShi, not the per-row coin check used for the board link.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							BbsTieInformation.class);
					intent.putExtra("id",
							Integer.parseInt(data.get(position).getTopicID()));
					intent.putExtra("isWenShi", isWenShi);
					startActivity(intent);
				}
			});
			return convertView;
		}

	}

	private class ViewHolderZhiding {
		TextView contentTextview;
	}

	/**
	 * Views of the full layout, looked up once per inflated row.
	 */
	private class ViewHolder {
		TextView titleTextView;
		TextView huati_textview;
		TextView nickTextView;
		TextView timeTextView;
		TextView contentTextView;
		TextView zanTextView;
		TextView replyTextView;
		ImageView headImageView;
		TextView imagesNumTextView;
		LinearLayout imageLayout;
		LinearLayout locationLayout;
		TextView locationTextView;
		RelativeLayout image2Layout;
		TextView from_tv;
	}
}
