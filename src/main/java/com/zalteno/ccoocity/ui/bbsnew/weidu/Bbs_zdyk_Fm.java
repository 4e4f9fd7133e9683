/*
 * Shows a paged list of forum topics fetched from the server and lets the user like a topic.
 * onCreateView hands the list container to initTool, which wires a ListviewUtils to the adapter
 * and sends the first page request. ListviewUtils then drives the listener callbacks: refresh and
 * load-more adjust page and re-post creatParams, success feeds the JSON to parserResult, which
 * appends rows to data, and failure rolls page back. The adapter renders data directly, and addZan
 * posts a like and updates the same row in place, so page, data and GxNum are shared by all of
 * these paths.
 */
package com.zalteno.ccoocity.ui.bbsnew.weidu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.zalteno.ccoocity.tools.VerticalImageSpan;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.bbsnew.BbsBankuaiInformationActivity;
import com.zalteno.ccoocity.ui.tieba.info.TiebaListInfo;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.ListviewUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_zdyk_Fm extends Fragment {
	private RelativeLayout layout;
	/**
	 * One-based page number sent as curPage; raised before a load-more request and lowered again
	 * if that request fails.
	 */
	private int page = 1;
	// Page reached before the latest refresh, restored when that refresh fails.
	private int pageBeforeRefresh = 1;

	/**
	 * Taken from the response's GxNum field on every parse and passed to startUpdate after a
	 * successful refresh.
	 */
	private int GxNum = 0;
	private MyProgressDialog dialog;

	private PublicUtils utils;
	private UserMainFatieAdapter adapter;
	private ListviewUtils listUtils;
	/**
	 * Rows shown by the adapter, in display order; list positions index straight into it, and it
	 * is cleared only when a refresh succeeds.
	 */
	private List<TiebaListInfo> data = new ArrayList<TiebaListInfo>();




	private RoundImageView topHeadImage;
	private TextView topInfoText;


	private RelativeLayout topRelay;




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.tieba_news_layout, null);
		// Must be found before initTool runs, because ListviewUtils is built around this
		// container.
		layout = (RelativeLayout) view.findViewById(R.id.listview_layout);
		initTool(view);
		return view;
	}

	/**
	 * Order matters here: utils must exist before creatParams reads the city id from it, and the
	 * adapter must exist before ListviewUtils receives it. The initial request goes out last,
	 * after the listener is registered, so its reply reaches onSuccess.
	 */
	private void initTool(View view) {
		utils = new PublicUtils(getActivity());
		adapter = new UserMainFatieAdapter();
		listUtils = new ListviewUtils(layout, getActivity(), adapter);
		dialog = new MyProgressDialog(getActivity());
		listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {

			@Override
			public void onRefresh(String time) {
				// Saved so onFailure can put page back if this refresh does not succeed.
				pageBeforeRefresh = page;
				page = 1;
				// 刷新
				HttpParamsTool.Post(creatParams(), listUtils.handler,
						getActivity());

			}

			@Override
			public void onLoadMore() {
				// Incremented before creatParams reads it, so with page 2 the request asks for
				// curPage 3.
				page++;
				// 加载更多
				HttpParamsTool.Post(creatParams(), listUtils.handler,
						getActivity());

			}

			@Override
			public void onSuccess(boolean Refresh, String result) {
				// Cleared before parsing so the refreshed first page replaces the old rows instead
				// of being appended after them.
				if (Refresh)
					data.clear();
				parserResult(result);

				// Runs after parserResult so startUpdate gets the GxNum from this response, not
				// the previous one.
				if (Refresh)
					listUtils.startUpdate(GxNum);

				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}

			@Override
			public void onFailure(boolean Refresh, String result) {
				// A failed load-more steps page back so the next attempt asks for the same page
				// again. A failed refresh keeps the old rows, so page returns to the one they were
				// loaded up to.
				if (!Refresh)
					page--;
				else
					page = pageBeforeRefresh;
				dialog.dismiss();
			}

			@Override
			public void onFirstFailure() {
				// Starts over from the first page and repeats the request.
				page = 1;
				HttpParamsTool.Post(creatParams(), listUtils.handler,
						getActivity());

			}

		});
		HttpParamsTool.Post(creatParams(), listUtils.handler,
				getActivity());

	}

	/**
	 * Checks run in order: network, login, same site, not already liked; only then is the like
	 * request sent. The row is updated locally without waiting for the reply: users at level 22 or
	 * above add 9 to the like count, others add 1, so a count of "5" becomes "14" or "6".
	 */
	private void addZan(final View view, final int position) {
		if (!HttpParamsTool.isNetworkConnected(getActivity())) {
			CustomToast.showToast(getActivity(), "网络无法连接 请检查网络~");
			return;
		}

		if (!utils.isLogin()) {
			startActivity(new Intent(getActivity(), UsernameLogin.class));
			return;
		}
		// 防止非本站用户点赞
		if (utils.getCityId() != utils.getouSiteID()) {
			CustomToast.showToast(getActivity(), "非本站用户，禁止操作");
			return;
		}
		if (data.get(position).isZan()) {
			CustomToast.showToast(getActivity(), "你已点过赞啦~");
			return;
		}
		HttpParamsTool.Post(creatParamsZan(position), new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				String message = utils.getResult(arg1);
				// A result code of 1000 is treated as success; any other code shows the server's
				// message.
				if (utils.getResult2(arg1) == 1000) {
					utils.setMessageShow(arg1, "点赞成功");
				} else {

					CustomToast.showToast(getActivity(), message);
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
			}
		}, getActivity());
		// Marked liked as soon as the request is sent, so a second tap hits the isZan check above
		// even while the reply is pending.
		data.get(position).setZan(true);

		if(Integer.parseInt(utils.getUserInfo().getLevel())>=22){
			data.get(position).setDing(
					(Integer.parseInt(data.get(position).getDing()) + 9) + "");
		}else{
			data.get(position).setDing(
					(Integer.parseInt(data.get(position).getDing()) + 1) + "");	
		}

		utils.startAnim(view);

		adapter.notifyDataSetChanged();
	}

	/**
	 * 帖子列表请求参数
	 */
	private String creatParams() {
		// Requests pageSize 10; parserResult treats a page with fewer than 10 rows as the last
		// one, so the two values must change together.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("curPage", page);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter.createnewsParam(
				"PHSocket_GetTopicAllIsviewList", jo);
		return params;
	}

	/**
	 * 点赞请求参数
	 */
	private String creatParamsZan(int pos) {
		// The topic id is sent as an integer parsed from the row's string id.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", utils.getCityId());
			jo.put("userName", utils.getUserName());
			jo.put("topicId", Integer.parseInt(data.get(pos).getId()));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter
				.createnewsParam("PHSocket_SetTopic_Sup", jo);
		return params;
	}

	/**
	 * A null result skips parsing but still refreshes the adapter. A Count of 0 marks the list
	 * fully loaded and returns early. Any JSON error stops the loop, keeps the rows already added
	 * from this page, and is only logged. MapName, Url, BName and BoardID are optional and default
	 * to "", "", "" and "0"; every other field read here is required.
	 */
	private void parserResult(final String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int pageNum = jsonObject.getInt("PageNum");
				GxNum = jsonObject.getInt("GxNum");
				// Page count from the server goes to ListviewUtils before the empty-result check,
				// so it is updated even when Count is 0.
				listUtils.setPageNum(pageNum);

				if (jsonObject.getInt("Count") == 0) {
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
							String UserName = info.getString("UserName");

							String UserId = info.getString("UserId");

							String Nick = info.getString("Role");
							String UserFace = info.getString("Userface");
							String LastTime = info.getString("ReplyTime");
							String CreateTime = info.getString("AddTime");
							String MapName = "";
							if (info.has("MapName"))
								MapName = info.getString("MapName");
							String MapPoint = info.getString("MapPoint");
							String IsTop = info.getString("IsTop");
							String IsFollow = info.getString("IsFollow");
							String Url = "";
							if (info.has("Url"))
								Url = info.getString("Url");

							String SUP = info.getString("SUP");
							String Reply = info.getString("Reply");

							String BNAME = "";
							if (info.has("BName"))
								BNAME = info.getString("BName");
							String boardId = "0";
							if (info.has("BoardID"))
								boardId = info.getString("BoardID");

							// The constructor takes positional strings; blank arguments leave
							// those fields empty, and the values passed afterwards are applied
							// through setters.
							TiebaListInfo tiebaInfo = new TiebaListInfo(Id,
									Title, Description, Image, "", "", "", "",
									"", UserName, Nick, UserFace, "", "",
									LastTime, CreateTime, MapName, MapPoint,
									IsTop, "", "", "");
							tiebaInfo.setUserId(UserId);
							tiebaInfo.setUrl(Url);
							tiebaInfo.setDing(SUP);
							tiebaInfo.setTchild(Reply);
							tiebaInfo.setGambitName(BNAME);
							tiebaInfo.setGambitID(boardId);
							// A topic the server reports with IsFollow "1" starts out liked, so
							// addZan refuses to like it again.
							if (IsFollow.equals("1"))
								tiebaInfo.setZan(true);
							data.add(tiebaInfo);

						}
						// This compares the size of this page against the page size of 10.
						if (infoArr.length() < 10)// 不足10条
							listUtils.setDataAll();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		adapter.notifyDataSetChanged();

	}

	/**
	 * Reads the fragment's data list directly; getItem and getItemId return placeholders, so
	 * callers must use data.get(position).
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

		@Override
		public int getViewTypeCount() {

			return 2;

		}

		@Override
		public int getItemViewType(int position) {
			// Returns 1 for every position, so each row is built from bbs_list_item with a
			// ViewHolder.
			return 1;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder = null;
			ViewHolderZhiding holderZhiding = null;
			final int type = getItemViewType(position);
			// A recycled convertView already carries its holder in the tag, so only new views are
			// inflated and looked up.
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
				default:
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
				default:
					break;
				}
			}
			final TiebaListInfo info = data.get(position);
			switch (type) {
			case 0:
				holderZhiding.contentTextview.setText(info.getDescription());

				break;
			case 1:

				holder.nickTextView.setText(utils.getTextSplit(info.getNick(),
						6, 8, 10, "..."));

				holder.huati_textview.setText(utils.getTextSplit(
						info.getGambitName(), 8, 10, 12, "..."));

				holder.timeTextView.setText(TimeTool.getTime(info
						.getLastTime()));
				holder.contentTextView.setText(info.getDescription());

				holder.zanTextView.setText(PublicUtils.dealNumber(info.getDing()));
				holder.replyTextView.setText(PublicUtils.dealNumber(info.getTchild()));
				ImageLoaderTools.loadCommenImage(info.getUserFace(),
						holder.headImageView);
				holder.headImageView
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										MyPageMainActivity.class);
								intent.putExtra("UID",
										Integer.parseInt(info.getUserId()));
								intent.putExtra("flag", "论坛");
								startActivity(intent);
							}
						});
				// The MapName branch is then overridden: the location row is hidden again and
				// shown only when MapPoint is non-empty, contains a dot and MapName is not
				// "(null)". For example, MapPoint "30.5,120.1" with MapName "Park" shows "Park".
				if (info.getMapName().equals("")) {
					holder.locationLayout.setVisibility(View.GONE);
				} else {
					holder.locationLayout.setVisibility(View.VISIBLE);
					holder.locationTextView.setText(info.getMapName());
				}
				holder.locationLayout.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(info.getMapPoint())
						&& info.getMapPoint().contains(".")
						&& !info.getMapName().equals("(null)")) {
					holder.locationLayout.setVisibility(View.VISIBLE);
				}
				holder.huati_textview
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										BbsBankuaiInformationActivity.class);
								intent.putExtra("ID",
										Integer.parseInt(info.getGambitID()));
								startActivity(intent);

							}
						});

				// An empty title becomes a single space so that the span below always has
				// characters to cover.
				String des = info.getTitle();
				if (TextUtils.isEmpty(des)) {
					des = " ";
				}
				// Two leading spaces are added and the icon span replaces the first one, leaving a
				// gap before the text; "Hello" becomes "  Hello" with the icon at index 0.
				des = "  " + des;

				VerticalImageSpan span1 = new VerticalImageSpan(getActivity(),
						R.drawable.tieba_watch);
				SpannableString spanStr = new SpannableString(des);
				spanStr.setSpan(span1, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				holder.titleTextView.setText(spanStr);

				if (TextUtils.isEmpty(info.getDescription())) {
					holder.contentTextView.setVisibility(View.GONE);
				} else {
					holder.contentTextView.setVisibility(View.VISIBLE);
					holder.contentTextView.setText(info.getDescription());
				}

				if (info.getImage().equals("")) {
					holder.image2Layout.setVisibility(View.GONE);
				} else {
					holder.image2Layout.setVisibility(View.VISIBLE);
					// A recycled row may still show images from another topic, so every thumbnail
					// is hidden before this topic's images are set.
					for (int i = 0; i < holder.imageLayout.getChildCount(); i++) {
						((ImageView) holder.imageLayout.getChildAt(i))
								.setVisibility(View.INVISIBLE);
					}

					// Images are separated by "|". Only the first three are loaded into the
					// thumbnail children 0 to 2, so the layout must hold at least three
					// ImageViews. Above three, the count label shows the total, for example 5
					// images gives "共5张". The full list goes to the photo viewer.
					String[] images = info.getImage().split("\\|");
					if (images.length > 3) {
						holder.imagesNumTextView.setVisibility(View.VISIBLE);
						holder.imagesNumTextView.setText("共" + images.length
								+ "张");
					} else {
						holder.imagesNumTextView.setVisibility(View.GONE);
					}
					final List<String> list = new ArrayList<String>();
					for (int i = 0; i < images.length; i++) {
						// Captured per iteration so each thumbnail opens the viewer at its own
						// index.
						final int num = i;
						list.add(images[i]);

						if (i < 3) {
							final ImageView image = (ImageView) holder.imageLayout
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
			// Tapping anywhere else on the row opens the topic detail, passing the row's id as an
			// integer.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getActivity(),
							BbsTieInformation.class);
					intent.putExtra("id", Integer.parseInt(info.getId()));
					startActivity(intent);
				}
			});

			return convertView;
		}

	}

	/**
	 * Cached in the row view's tag so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		TextView titleTextView;
		TextView contentTextView;
		TextView huati_textview;
		TextView nickTextView, timeTextView, locationTextView,
				zanTextView, replyTextView, imagesNumTextView;
		LinearLayout imageLayout;
		ImageView headImageView;
		LinearLayout locationLayout;
		RelativeLayout image2Layout;
	}

	private class ViewHolderZhiding {

		TextView contentTextview;
	}

}
