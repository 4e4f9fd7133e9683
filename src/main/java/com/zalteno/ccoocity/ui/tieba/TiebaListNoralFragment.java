/*
 * Shows a paged list of forum posts for the current city and lets the user like, share and open
 * them, or filter them by topic tag. ListviewUtils drives loading: its refresh, load-more and
 * retry callbacks set the page counter and post a PHSocket_GetTieBaList request through
 * HttpParamsTool. Its success callback hands the JSON to parserResult, which appends TiebaListInfo
 * rows to the shared data list that UserMainFatieAdapter draws. Tag filtering starts in onSelect,
 * which fetches the tag list once and then toggles a popup grid; a tap there sets tagId and
 * reloads from page one. addZan posts a like for one row and updates that row as soon as the
 * request is sent.
 */
package com.zalteno.ccoocity.ui.tieba;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.tieba.info.TiebaHuatiListInfo;
import com.zalteno.ccoocity.ui.tieba.info.TiebaListInfo;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.ImageSpanTools;
import com.zalteno.ccoocity.util.ListviewUtils;
import com.zalteno.ccoocity.util.LogUtils;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List page for one kind of post listing, chosen by flag. It can show pinned rows on the first
 * page when isShowTop is set.
 */
public class TiebaListNoralFragment extends TiebaFragment {

	/**
	 * Inflated once and kept, so onCreateView can hand back the same tree, with its list and
	 * loaded rows, each time the fragment is shown.
	 */
	private View view;
	private RelativeLayout layout;
	private ListviewUtils listUtils;
	private UserMainFatieAdapter adapter;
	private PublicUtils utils;
	/**
	 * 1-based page sent as curPage. Refresh, retry and tag taps reset it to 1; load-more adds one;
	 * failures roll it back.
	 */
	private int page = 1;
	// Page reached before the latest refresh, restored when that refresh fails.
	private int pageBeforeRefresh = 1;
	/**
	 * Topic id sent as gambitid. 0 matches the "全部" entry that parserResultLab puts first, so by
	 * default that entry is highlighted and no topic filter is chosen.
	 */
	private int tagId = 0;
	/**
	 * Sent unchanged as the request's flag field; set only through the constructors.
	 */
	private int flag = 1;
	/**
	 * Time string sent as oldTime. It is set after the first request and replaced on each refresh.
	 */
	private String oldTime = "";
	/**
	 * Taken from each list response and passed to listUtils.startUpdate after a refresh.
	 */
	private int GxNum = 0;

	/**
	 * Rows shared by parserResult, which appends; UserMainFatieAdapter, which draws; and addZan,
	 * which edits one row in place.
	 */
	private List<TiebaListInfo> data = new ArrayList<TiebaListInfo>();
	private MyProgressDialog dialog;
	private RoundImageView topHeadImage;
	private TextView topInfoText;

	private RelativeLayout topRelay;
	private View jiantouIV;
	/**
	 * Topic tags for the popup grid, filled only by parserResultLab, so its size decides whether
	 * onSelect fetches tags or only toggles the popup.
	 */
	private List<TiebaHuatiListInfo> dataTag = new ArrayList<TiebaHuatiListInfo>();
	/**
	 * Built on the first ShowPop1 call and reused after that; ShowPop1 and each tag tap dismiss
	 * it.
	 */
	private PopupWindow popupWindow1;
	/**
	 * When false, every row is marked not pinned while parsing, so the pinned layout is never
	 * used.
	 */
	private boolean isShowTop = false;

	public TiebaListNoralFragment() {
	};

	public TiebaListNoralFragment(int flag) {
		this.flag = flag;
	}

	/**
	 * isShowTop lets pinned rows from the first page keep their pinned layout.
	 */
	public TiebaListNoralFragment(int flag, boolean isShowTop) {

		this.flag = flag;
		this.isShowTop = isShowTop;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a repeat call the cached view may still be attached to its old container. Android
		// lets a view have only one parent, so it is detached first and then returned.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.tieba_news_layout, null);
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

	/**
	 * The adapter must exist before ListviewUtils is built around it. The progress dialog is
	 * created here because later callbacks show and dismiss it.
	 */
	private void initTool() {
		utils = new PublicUtils(getActivity());
		adapter = new UserMainFatieAdapter();
		listUtils = new ListviewUtils(layout, getActivity(), adapter);
		dialog = new MyProgressDialog(getActivity());

		topRelay = (RelativeLayout) view.findViewById(R.id.top_relay);
		topHeadImage = (RoundImageView) view.findViewById(R.id.top_head_image);
		topInfoText = (TextView) view.findViewById(R.id.top_info_text);
		final UserInfo info = utils.getUserInfo();
		// The top banner is shown only when the message count is neither "0" nor empty and the
		// title is not empty. Otherwise it stays as the layout defines it.
		if (!info.getMsgCount().equals("0") && !info.getMsgCount().equals("")
				&& !info.getTitle().equals("")) {
			topRelay.setVisibility(View.VISIBLE);
			ImageLoaderTools.loadCommenImage(info.getHeadimg(), topHeadImage);
			topInfoText.setText(info.getTitle());

			topRelay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the target by passing "firstid,secondid,0,0" to PageTurnUtils, then
					// hides the banner so it is not tapped twice.
					PageTurnUtils.turnPage(info.getFirstid() + ","
							+ info.getSecondid() + ",0,0", "1", "", "",
							getActivity());
					topRelay.setVisibility(View.GONE);

				}

			});
		}

	}

	/**
	 * Registers the list callbacks, then sends the first page request. oldTime is stamped only
	 * after that post, so the stamp is first sent with the next request.
	 */
	private void set() {
		listUtils
				.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {

					@Override
					public void onSuccess(boolean b, String result) {
						// b is true for a refreshed first page, so the old rows are dropped before
						// parserResult appends the new ones.
						if (b) {
							data.clear();
						}
						// isSea is set by a tag tap, whose reload must replace the rows even when
						// b is false. It is cleared here so later load-more pages append again.
						if (isSea){
							data.clear();
							isSea = false;
						}
						parserResult(result);

						// startUpdate runs after parsing because parserResult is what sets GxNum
						// from this response.
						if (b) {
							listUtils.startUpdate(GxNum);
						}
						adapter.notifyDataSetChanged();
						dialog.dismiss();
					}

					@Override
					public void onRefresh(String time) {
						// page is saved before it is reset, so onFailure can restore it if this
						// refresh fails. oldTime is replaced only after the post, so this request
						// still carries the previous time.
						pageBeforeRefresh = page;
						page = 1;
						HttpParamsTool.Post(creatParams(), listUtils.handler,
								getActivity());
						oldTime = time;
					}

					@Override
					public void onLoadMore() {
						// page is raised before the request is built because creatParams reads it.
						// onFailure lowers it again if the load fails.
						page = page + 1;
						HttpParamsTool.Post(creatParams(), listUtils.handler,
								getActivity());
					}

					@Override
					public void onFirstFailure() {
						page = 1;
						HttpParamsTool.Post(creatParams(), listUtils.handler,
								getActivity());
					}

					@Override
					public void onFailure(boolean b, String result) {
						if (!b) {
							// Only a failed load-more (b false) rolls page back. A failed refresh
							// keeps the old rows, so page returns to the one they were loaded up to.
							page = page - 1;
						} else {
							page = pageBeforeRefresh;
						}
						dialog.dismiss();
					}
				});

		HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
		Date time = new Date();
		oldTime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time)
				.toString();
	}

	/**
	 * Builds the list request from the current fields, so page, tagId and oldTime must be set
	 * before it is called. pageSize 10 is also the short-page limit in parserResult, and flag
	 * comes from the constructor.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("curPage", page);
			jo.put("pageSize", 10);
			jo.put("flag", flag);
			jo.put("gambitid", tagId);
			jo.put("type", 1);
			jo.put("userID", utils.getUserIDInt());
			jo.put("oldTime", oldTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Wraps the JSON body with the PHSocket_GetTieBaList method name through
		// Parameter.createnewsParam.
		String params = Parameter.createnewsParam("PHSocket_GetTieBaList", jo);
		return params;
	}

	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// PageNum goes to listUtils, and GxNum is kept for the startUpdate call made after
				// a refresh.
				int pageNum = jsonObject.getInt("PageNum");
				GxNum = jsonObject.getInt("GxNum");
				listUtils.setPageNum(pageNum);
				int count = jsonObject.getInt("Count");
				// A Count of 0 marks the list as fully loaded and returns before any rows are
				// read. onSuccess still redraws the list afterwards.
				if (count == 0) {
					listUtils.setDataAll();
					return;
				}
				if (jsonObject.getString("ServerInfo") != null) {
					JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
					if (infoArr != null && infoArr.length() > 0) {
						// Each element needs every key read below. A missing key throws, the loop
						// stops, and rows already added stay in data.
						for (int i = 0; i < infoArr.length(); i++) {
							JSONObject info = infoArr.getJSONObject(i);
							String Id = info.getString("Id");
							String Title = info.getString("Title");
							String Description = info.getString("Description");
							String Image = info.getString("Image");
							String Tchild = info.getString("Tchild");
							String Ding = info.getString("Ding");
							String Type = info.getString("Type");
							String GambitID = info.getString("GambitID");
							String GambitName = info.getString("GambitName");
							String UserName = info.getString("UserName");
							String Nick = info.getString("Nick");
							String UserFace = info.getString("UserFace");
							String LastUserName = info
									.getString("LastUserName");
							String LastNick = info.getString("LastNick");
							String LastTime = info.getString("LastTime");
							String CreateTime = info.getString("CreateTime");
							String MapName = info.getString("MapName");
							String MapPoint = info.getString("MapPoint");
							String IsTop = info.getString("IsTop");
							String Isdaka = info.getString("Isdaka");
							String IsFire = info.getString("IsFire");
							String IsWatch = info.getString("IsWatch");

							// IsTop is kept only on the first page when isShowTop is set. For
							// example, with isShowTop true a pinned post on page 2 gets "0" and is
							// drawn as a normal row; with isShowTop false every row gets "0".
							if (isShowTop){
								if (page > 1){
									IsTop = "0";
								}
							}else{
								IsTop = "0";
							}

							String Url = info.getString("Url");
							String StrColor = info.getString("StrColor");
							TiebaListInfo tiebaInfo = new TiebaListInfo(Id,
									Title, Description, Image, Tchild, Ding,
									Type, GambitID, GambitName, UserName, Nick,
									UserFace, LastUserName, LastNick, LastTime,
									CreateTime, MapName, MapPoint, IsTop,
									Isdaka, IsFire, IsWatch);
							tiebaInfo.setUrl(Url);
							String IsLike = info.getString("IsLike");
							// Only the exact value "1" marks the post as liked by this user. Any
							// other value leaves the flag unchanged.
							if (IsLike.equals("1")) {
								tiebaInfo.setZan(true);
							}

							tiebaInfo.setStrColor(StrColor);
							data.add(tiebaInfo);
						}
						// 10 matches the pageSize sent in creatParams. The check uses this page's
						// rows.
						if (infoArr.length() < 10) {
							listUtils.setDataAll();
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Draws data in two layouts. The pinned layout shows only the description, and the full layout
	 * has author, topic, time, images, location, like and share controls.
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

		/** 获取条目类型数 **/
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// IsTop "1" or "3" picks type 0; anything else, including the "0" set while parsing,
			// picks type 1. With two view types, the list recycles a row only into a row of the
			// same type.
			if (data.get(position).getIsTop().equals("1") || data.get(position).getIsTop().equals("3")
					) {// 置顶贴
				return 0;

			} else {
				return 1;
			}

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder = null;
			ViewHolderZhiding holderZhiding = null;

			// 获取当前要显示的类型
			int type = getItemViewType(position);
			// Holders are created or read by type, so only the holder that matches type is
			// non-null below.
			if (convertView == null) {

				// 按当前所需的样式，确定new的布局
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
							R.layout.tieba_list_item, null);

					holder = new ViewHolder();

					holder.nickTextView = (TextView) convertView
							.findViewById(R.id.nick_textview);
					holder.huatiTextView = (TextView) convertView
							.findViewById(R.id.huati_textview);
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
					holder.laiziTextView = (TextView) convertView
							.findViewById(R.id.laizi_textview);

					holder.headImageView = (ImageView) convertView
							.findViewById(R.id.head_imageview);
					holder.imageLayout = (LinearLayout) convertView
							.findViewById(R.id.image_layout);
					holder.locationLayout = (LinearLayout) convertView
							.findViewById(R.id.location_layout);
					holder.image2Layout = (RelativeLayout) convertView
							.findViewById(R.id.image_layout2);
					holder.zanImageView = (ImageView) convertView
							.findViewById(R.id.zan_imageview);

					holder.zanLayout = (LinearLayout) convertView
							.findViewById(R.id.zan_layout);
					holder.shareLayout = (LinearLayout) convertView
							.findViewById(R.id.share_layout);
					holder.tagLayout = (LinearLayout) convertView
							.findViewById(R.id.tag_layout);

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

				// Nick and topic name are cut by PublicUtils.getTextSplit with the limits given,
				// ending in "...".
				holder.nickTextView.setText(utils.getTextSplit(
						info.getNick(), 6, 8, 10, "..."));
				holder.huatiTextView.setText(utils.getTextSplit(
						info.getGambitName(), 8, 10, 12, "..."));
				holder.timeTextView.setText(TimeTool.getTime(info
						.getLastTime()));

				holder.contentTextView.setText(info.getDescription());

				// StrColor is a hex string without the "#". For example, "FF0000" becomes
				// "#FF0000". An empty value falls back to color_333. Color.parseColor throws
				// IllegalArgumentException on a malformed value.
				if (!info.getStrColor().equals("")) {
					holder.contentTextView.setTextColor(Color.parseColor("#"
							+ info.getStrColor()));
				} else {
					holder.contentTextView.setTextColor(getResources()
							.getColor(R.color.color_333));
				}
				holder.zanTextView.setText(PublicUtils.dealNumber(info
						.getDing()));
				holder.replyTextView.setText(PublicUtils.dealNumber(info
						.getTchild()));

				ImageLoaderTools.loadCommenImage(
						info.getUserFace(), holder.headImageView);

				// Opens the author's page with UserName parsed as the numeric UID, so a
				// non-numeric UserName throws NumberFormatException when tapped.
				holder.headImageView
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										getActivity(),
										MyPageMainActivity.class);
								intent.putExtra("UID",
										Integer.parseInt(info.getUserName()));
								intent.putExtra("flag", "贴吧");
								startActivity(intent);
							}
						});

				if (info.getGambitName().equals("")) {
					holder.laiziTextView.setVisibility(View.GONE);
				} else {
					holder.laiziTextView.setVisibility(View.VISIBLE);
				}
				if (info.getMapName().equals("")) {
					holder.locationLayout.setVisibility(View.GONE);
				} else {
					holder.locationLayout.setVisibility(View.VISIBLE);
					holder.locationTextView.setText(info.getMapName());

				}
				// This check replaces the result of the MapName check above. The location row
				// stays visible only when MapName and MapPoint are both non-empty, MapPoint lacks
				// "(null)" and MapName lacks "位置无效".
				if (TextUtils.isEmpty(info.getMapName())
						|| TextUtils.isEmpty(info.getMapPoint())
						|| info.getMapPoint().contains("(null)")
						|| info.getMapName().contains("位置无效")) {
					holder.locationLayout.setVisibility(View.GONE);
				} else {
					holder.locationLayout.setVisibility(View.VISIBLE);

				}

				// Opens TiebaSearchActivity for this row's topic, passing GambitID and Type parsed
				// as ints.
				holder.tagLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								TiebaSearchActivity.class);
						intent.putExtra("NAME", info.getGambitName());
						intent.putExtra("ID",
								Integer.parseInt(info.getGambitID()));
						intent.putExtra("TYPE",
								Integer.parseInt(info.getType()));
						startActivity(intent);
					}
				});
				// The like icon is captured now so addZan animates the icon of the row that was
				// tapped.
				final ImageView zanweiImage = holder.zanImageView;

				holder.zanLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addZan(zanweiImage,position);
					}
				});

				holder.shareLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Shares with code 107 and the post id. The image is the first part of
						// Image split on "|", or "" when Image is empty.
						ShareDialogTool mc=new ShareDialogTool(getActivity(),getActivity(),107,
								Integer.parseInt(info.getId()));
						mc.show(info.getTitle(),info.getUrl(),info.getImage().split("\\|")[0],info.getDescription());
					}
				});
				if (info.isZan()) {
					holder.zanImageView
							.setImageResource(R.drawable.ccoo_icon_zan_1);
				} else {
					holder.zanImageView
							.setImageResource(R.drawable.ccoo_icon_zan);
				}

				// This replaces the description set on contentTextView above, so the row shows the
				// title with icons chosen by IsWatch and IsFire. The two other flags are always
				// passed as "0".
				SpannableString spanStr = ImageSpanTools.getSpannableString(
						getActivity(), info.getTitle(), "0", "0",
						info.getIsWatch(), info.getIsFire());
				holder.contentTextView.setText(spanStr);

				if (info.getImage().equals("")) {
					holder.image2Layout.setVisibility(View.GONE);
				} else {
					holder.image2Layout.setVisibility(View.VISIBLE);

					// All thumbnails are hidden first because a recycled row may still show images
					// from an earlier post.
					for (int i = 0; i < holder.imageLayout.getChildCount(); i++) {
						ImageView image = (ImageView) holder.imageLayout
								.getChildAt(i);
						image.setVisibility(View.INVISIBLE);
					}
					String[] images = info.getImage().split("\\|");
					// More than three images shows a count. For example, 5 images gives "共5张",
					// while only the first three slots are filled.
					if (images.length > 3) {
						holder.imagesNumTextView.setVisibility(View.VISIBLE);
						holder.imagesNumTextView.setText("共" + images.length
								+ "张");
					} else {
						holder.imagesNumTextView.setVisibility(View.GONE);

					}
					// list keeps every image, not only the three shown. A tap passes the whole
					// list plus the tapped index, so the viewer can page through all of them.
					final List<String> list = new ArrayList<String>();

					for (int i = 0; i < images.length; i++) {
						final int num = i;
						list.add(images[i]);
						if (i < 3) {
							ImageView image = (ImageView) holder.imageLayout
									.getChildAt(i);
							image.setVisibility(View.VISIBLE);
							ImageLoaderTools.loadCommenImage(
									images[i], image);
							image.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									Intent i = new Intent(
											getActivity(),
											BbsPhotoShowActivity.class);
									i.putExtra("num", num);
									i.putExtra("list", (Serializable) list);
									i.putExtra("title", "图片详情");

									startActivity(i);
								}
							});

						}

					}

				}

				break;

			default:
				break;
			}

			// The listener is set again on each bind so it captures the post now in this row, not
			// the post the view held before it was recycled.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							TiebaInformationActivity.class);
					intent.putExtra("ID",
							Integer.parseInt(info.getId()));
					startActivity(intent);
				}
			});

			return convertView;
		}

	}

	private class ViewHolder {
		TextView nickTextView;
		TextView huatiTextView;
		TextView timeTextView;
		TextView contentTextView;
		TextView locationTextView;
		TextView zanTextView;
		TextView replyTextView;
		TextView imagesNumTextView;
		TextView laiziTextView;

		ImageView headImageView;

		LinearLayout imageLayout;
		LinearLayout locationLayout;
		RelativeLayout image2Layout;

		ImageView zanImageView;

		LinearLayout zanLayout;
		LinearLayout shareLayout;
		LinearLayout tagLayout;

	}

	private class ViewHolderZhiding {
		TextView contentTextview;

	}

	/**
	 * The checks run in order: network, login, user's site matches the city, not the user's own
	 * post, and not already liked. Only the last path sends the like.
	 */
	private void addZan(final View view,int position) {
		if (!HttpParamsTool.isNetworkConnected(getActivity())) {

			CustomToast.showToast(getActivity(), "网络无法连接 请检查网络~");
		} else {

			if (!utils.isLogin()) {
				startActivity(new Intent(getActivity(), UsernameLogin.class));

			} else {
				int siteId = utils.getCityId();
				if (siteId != utils.getouSiteID()) {
					CustomToast.showToast(getActivity(), "非本站用户，禁止操作");
				} else {

					String userId = utils.getUserID();

					// The post author's UserName is compared with the current user id as strings,
					// so users cannot like their own posts.
					if (userId.equals(data.get(position).getUserName())) {
						CustomToast.showToast(getActivity(),"不能给自己点赞！");
					}
					else{
					if (data.get(position).isZan()) {
						CustomToast.showToast(getActivity(), "你已点过赞啦~");
					} else {
						// The reply only picks which message is shown: result 1000 goes to
						// setMessageShow, and any other code shows the server's message. The row
						// is changed below whether or not the server accepts.
						HttpParamsTool.Post(createParamsAddZan(Integer
								.parseInt(data.get(position).getId()), data
								.get(position).getUserName()),
								new HttpParamsTool.PostHandler() {
									@Override
									public void onSuccess(int statusCode,
											String content) {
										super.onSuccess(statusCode, content);
										String message = utils
												.getResult(content);
										int result = utils
												.getResult2(content);
										if (result == 1000) {
											utils.setMessageShow(content,
													"点赞成功");

										} else {
											CustomToast.showToast(
													getActivity(), message);
										}
									}

									@Override
									public void onFailure(Throwable error) {
										super.onFailure(error);
									}
								}, getActivity());
						// The row is marked liked and its count raised as soon as the request is
						// sent. For example, a Ding of 5 becomes 14 when the user's level is 22 or
						// more, and 6 otherwise.
						data.get(position).setZan(true);
						if (Integer.parseInt(utils.getUserInfo().getLevel()) >= 22
								) {
							data.get(position)
									.setDing(
											"" + (Integer.parseInt(data.get(
													position).getDing()) + 9));
						} else {
							data.get(position).setDing(
									""
											+ (Integer.parseInt(data.get(
													position).getDing()) + 1));
						}

						utils.startAnim(view);

						adapter.notifyDataSetChanged();
					}
				}}
			}

		}
	}

	/**
	 * toUserID is the post author's UserName parsed as an int. usiteID is the user's own site,
	 * which addZan has already checked against siteID.
	 */
	private String createParamsAddZan(int ID, String userid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("tid", ID);
			jo.put("uID", utils.getUserID());
			jo.put("userName", utils.getUserName());
			jo.put("nick", utils.getRoleName());
			jo.put("userFace", utils.getRoleImg());
			jo.put("toUserID", Integer.parseInt(userid));
			jo.put("usiteID", utils.getouSiteID());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter.createnewsParam("PHSocket_SetTieBaLike", jo);
		return params;
	}

	/**
	 * Handles the tag-list request sent from onSelect. On success it fills dataTag and then
	 * toggles the popup, and the dialog is dismissed when the request finishes.
	 */
	HttpParamsTool.PostHandler handler = new HttpParamsTool.PostHandler() {

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			parserResultLab(content);
			ShowPop1();
		}

		@Override
		public void onFailure(Throwable error) {
			// Only an error message of exactly "1001" gets the no-network toast. Every other
			// failure, including one with a null message, gets the generic one.
			if (error.getMessage() != null
					&& error.getMessage().equals("1001")) {
				CustomToast.showToast(getActivity(), "网络无法连接，请检查网络~");
			} else {
				CustomToast.showToast(getActivity(), "网络连接异常，请稍后再试~");
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();

			dialog.dismiss();
		}
	};

	private String creatParamsLab() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());

		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetTieBaLabel", jo);
		return params;
	}

	/**
	 * Appends the tags after a synthetic "全部" entry with ID "0", which matches the default tagId.
	 * The arrow view must already be set by onSelect, because the finally block uses it.
	 */
	private void parserResultLab(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);

				if (jsonObject.getString("ServerInfo") != null) {
					JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
					if (infoArr != null && infoArr.length() > 0) {
						// The "全部" entry is added only when the response has at least one tag. An
						// empty response leaves dataTag empty, so the next onSelect fetches again.
						dataTag.add(new TiebaHuatiListInfo("0", "全部", "", "", "", "","", "","",""));
						for (int i = 0; i < infoArr.length(); i++) {
							JSONObject info = infoArr.getJSONObject(i);
							String ID = info.getString("ID");
							String Title = info.getString("Title");
							String Description = info.getString("Description");
							String Image = info.getString("Image");
							String Banner = info.getString("Banner");
							String Hit = info.getString("Hit");
							String TSum = info.getString("TSum");

							TiebaHuatiListInfo tiebaHuatiListInfo = new TiebaHuatiListInfo(
									ID, Title, Description, Image, Banner, Hit,
									TSum);
							dataTag.add(tiebaHuatiListInfo);
						}
					}

				}
			} catch (Exception e) {
				// keep the tags parsed so far; the arrow state is updated below
			} finally {
				// This runs even after a parse error. Any tags show the arrow and set
				// TiebaMainFragment.isShowJiantou; none hide the arrow and close an open popup.
				if (dataTag.size() > 0) {
					TiebaMainFragment.isShowJiantou = true;
					jiantouIV.setVisibility(View.VISIBLE);
				} else {
					jiantouIV.setVisibility(View.INVISIBLE);

					if (popupWindow1 != null && popupWindow1.isShowing()) {
						popupWindow1.dismiss();

					}
				}
			}
		}
	}

	/**
	 * Toggles the tag popup: a hidden popup is shown below the top bar with the arrow pointing up,
	 * and an open one is dismissed. The dismiss listener turns the arrow back down.
	 */
	private void ShowPop1(){
		PopAdapter adapter = new PopAdapter();
		// The window, its grid and the grid's adapter are built only on the first call. Later
		// calls reuse that grid, which still reads the shared dataTag list.
		if (null == popupWindow1) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.pop_view_tag, null);
			popupWindow1 = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);

			popupWindow1.setOutsideTouchable(true);

			popupWindow1.setBackgroundDrawable(new BitmapDrawable());
			popupWindow1.setFocusable(true);

			popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (jiantouIV != null) {
						jiantouIV
								.setBackgroundResource(R.drawable.ccoo_icon_jiantou_down);

					}

				}
			});

			GridView gridView = (GridView) view.findViewById(R.id.gridview);
			gridView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();

		if (!popupWindow1.isShowing()) {

			if (jiantouIV != null) {
				jiantouIV
						.setBackgroundResource(R.drawable.ccoo_icon_jiantou_up);
			}

			// The y offset puts the popup below the status bar plus 90dp, converted to pixels by
			// dip2px.
			popupWindow1.showAtLocation(getView(), 0, 0, utils.getStatusBarHeight()+utils.dip2px(90f));

		} else {

			popupWindow1.dismiss();
		}


	}

	private class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataTag.size();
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
		 * Each cell is highlighted when its ID equals tagId, so the chosen topic stands out when
		 * the popup opens again.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.bbs_tag_item, null);
			}
			final TextView textView = (TextView) convertView
					.findViewById(R.id.textview);
			textView.setText(dataTag.get(position).getTitle());
			if (tagId == Integer.parseInt(dataTag.get(position).getID())) {
				textView
						.setBackgroundResource(R.drawable.ccoo_dra_yellow_null_yuan);
				textView.setTextColor(getResources().getColor(R.color.white));
			} else {
				textView.setBackgroundResource(R.drawable.ccoo_dra_white_gray_yuan);
				textView.setTextColor(getResources()
						.getColor(R.color.color_333));

			}
			// A tap closes the popup and records the topic. It sets isSea so onSuccess replaces
			// the rows, resets page to 1, and reloads through the same list handler.
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (popupWindow1 != null) {
						popupWindow1.dismiss();
					}
					textView
							.setBackgroundResource(R.drawable.ccoo_dra_yellow_null_yuan);
					textView.setTextColor(getResources()
							.getColor(R.color.white));
					tagId = Integer.parseInt(dataTag.get(position).getID());
					dialog.show();
					isSea=true;
					page = 1;
					HttpParamsTool.Post(creatParams(), listUtils.handler,
							getActivity());
				}
			});

			return convertView;
		}
	}

	/**
	 * Set by a tag tap and cleared by the next onSuccess. It makes that one response replace data
	 * instead of appending to it.
	 */
	private boolean isSea = false;
	/**
	 * Called with the arrow view, which is kept for parserResultLab and the popup listeners. The
	 * first call fetches the tags, and later calls only toggle the popup.
	 */
	@Override
	public void onSelect(View v) {
		LogUtils.showErrorLog(getClass(), "v=" + v);
		jiantouIV = v;
		if (dataTag.size() == 0) {
			dialog.show();
			HttpParamsTool.Post(creatParamsLab(), handler, getActivity());
			creatParams();

		}else{
			ShowPop1();
		}

	}
}
