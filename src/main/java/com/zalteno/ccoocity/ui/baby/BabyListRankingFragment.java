/*
 * Shows one of three ranking lists, picked by the "flag" fragment argument, and opens a profile
 * when an entry is tapped. RequestData1 sends one request through SocketManager2. Its reply
 * arrives in handler1, which updates the panels and the paging state and then calls setListData1.
 * That method splits the JSON into a top-three list and a list of the remaining entries.
 * MyBottomAdapter then draws the top three in a header on row 0 and the other entries in every
 * row. The flag1 field acts as a busy gate: it is cleared before each request and set again by the
 * handler.
 */
package com.zalteno.ccoocity.ui.baby;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root view of the ranking page. It must be created with arguments that contain a "flag" string,
 * because init and the adapter call equals on that value.
 */
public class BabyListRankingFragment extends Fragment implements View.OnClickListener {
	/**
	 * Inflated only once and kept across onCreateView calls, so the list and its data survive when
	 * the fragment's view is destroyed and recreated.
	 */
	private View view;
	private TextView toprefreshText;
	/**
	 * Category string that chooses the TypeId sent, which id is stored per entry, which activity a
	 * tap opens and which labels are shown.
	 */
	private String flag;
	private PublicUtils utils;
	// 加载失败
	private LinearLayout layoutFail1;
	// 正在加载中
	private LinearLayout layoutLoad1;
	// 声明SocketManager对象
	private SocketManager2 manager1;
	private LayoutInflater inflater;
	private MyBottomAdapter adapter1;
	/**
	 * Entries ranked after the top three, shown one per adapter row.
	 */
	private List<CoverBean> data1;
	/**
	 * The top three entries, filled only when the page being parsed is 1 and drawn in the header
	 * of row 0.
	 */
	private List<CoverBean> topdata;
	private Context context;
	private XListView lv1;
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	/**
	 * True while a pull-to-refresh request is pending, so the handler knows to clear both lists
	 * before adding the new data.
	 */
	private boolean isRefresh1 = false;
	/**
	 * True when no request is pending. It starts true so that init sends the first request, and
	 * every handler message sets it back to true.
	 */
	private boolean flag1 = true;
	private ListviewTool listTool1;
	/**
	 * True while a load-more request is pending, so a failure removes the footer instead of
	 * showing the fail panel.
	 */
	private boolean flagMore1 = false;
	/**
	 * Page number that setListData1 checks; only page 1 parses the top three.
	 */
	private int page1 = 1;
	/**
	 * Saved page number that the handler restores when a refresh or load-more request fails.
	 */
	private int pageFlag1 = 1;
	/**
	 * When isAll1 is true, the scroll listener adds no footer and asks for no further page;
	 * isAllFlag1 keeps its value across a refresh so a failure can restore it.
	 */
	private boolean isAll1 = false, isAllFlag1 = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new, null);
			init(view);
		} else {
			// A View can have only one parent, so the cached view is detached from its old
			// container before it is returned again. Adding it while still attached would throw.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	/**
	 * Wires the list to its adapter, refresh listener, scroll listener and row-click listener,
	 * then starts the first load with the loading panel shown.
	 */
	public void init(View view) {
		context = getActivity();
		utils = new PublicUtils(context);
		toprefreshText = (TextView) view.findViewById(R.id.toprefresh_text);
		flag = getArguments().getString("flag");
		manager1 = new SocketManager2(handler1);
		inflater = LayoutInflater.from(context);
		topdata = new ArrayList<CoverBean>();
		data1 = new ArrayList<CoverBean>();
		lv1 = (XListView) view.findViewById(R.id.lv);
		adapter1 = new MyBottomAdapter();
		myRush1 = new MyRush1();
		myMore1 = new MyMore1();
		listTool1 = new ListviewTool(lv1, context);
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (flag1) {
					// List positions are shifted by one from data1, so position 0 and any position
					// past the data are ignored. For example, a tap at position 3 opens
					// data1.get(2).
					if (position - 1 >= 0 && position - 1 < data1.size()) {
						if (position >= 1) {
							if (flag.equals("最强亲友团")) {
								Intent intent = new Intent(context, BabyHomeActivity.class);
								intent.putExtra("bbid", data1.get(position - 1).getBBID());
								startActivity(intent);
							} else {
								try {
									Intent intent = new Intent(context, MyPageMainActivity.class);
									// UserID is stored as text. A value that does not parse as an
									// int throws, which the catch turns into a toast instead of
									// starting the activity.
									intent.putExtra("UID", Integer.parseInt(data1.get(position - 1).getUserID()));
									intent.putExtra("flag", "萌宝");
									context.startActivity(intent);
								} catch (Exception e) {
									CustomToast.showToastUserIdError(context);
								}
							}
						}
					}
				}
			}
		});
		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}
	}

	/**
	 * Builds the request JSON with the city id, the user id when logged in, fixed paging values
	 * and a TypeId of 2, 1 or 0 chosen by flag. A flag matching none of the three leaves TypeId
	 * out. A JSONException is only printed, and the request is still sent.
	 */
	private void RequestData1() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(context).getCityId());
			if (new PublicUtils(context).isLogin()) {
				jo.put("userID", Integer.parseInt(new PublicUtils(context).getUserID()));
			}
			jo.put("curPage", 1);
			jo.put("pageSize", 50);
			if (flag.equals("最强亲友团"))
				jo.put("TypeId", 2);
			if (flag.equals("慷慨粉"))
				jo.put("TypeId", 1);
			if (flag.equals("有爱粉"))
				jo.put("TypeId", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBaoBaoTCoverLovePinkList", jo);
		// The reply comes back on handler1, with what 0 and the JSON text in obj on success, or
		// what -1 on failure.
		manager1.request(params, 0);
	}

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading panel is hidden for every outcome before the cases are split.
			layoutLoad1.setVisibility(View.GONE);
			if (msg.what == -1) {
				CustomToast.showToastError2(context);
				// A failed refresh restores the page and isAll1 saved by onRefresh. A failed
				// load-more drops the footer and restores the page. Only a failed first load shows
				// the fail panel in place of the list.
				if (isRefresh1) {
					isRefresh1 = false;
					isAll1 = isAllFlag1;
					page1 = pageFlag1;
					lv1.stopRefresh();
				} else if (flagMore1) {
					listTool1.removeFootView();
					page1 = pageFlag1;
					flagMore1 = false;
				} else {
					layoutFail1.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
				}
			} else if (msg.what == 0) {
				flagMore1 = false;
				String result = (String) msg.obj;
				// Both lists are cleared only once new data has arrived, so the old rows stay
				// visible during the refresh.
				if (isRefresh1) {
					lv1.stopRefresh();
					topdata.clear();
					data1.clear();
					isRefresh1 = false;
					listTool1.removeFootView();
				}
				setListData1(result);
			} else {
				CustomToast.showToastError2(context);
			}
			// Reopens the busy gate for every message code, so the next refresh, retry or
			// load-more can start.
			flag1 = true;
		};
	};

	/**
	 * Parses the reply held under ServerInfo. Each item stores BBID for the "最强亲友团" category and
	 * UserID for the others. A missing key makes get throw, and a non-object array element leaves
	 * json null. Both land in the catch, which shows an error toast.
	 */
	private void setListData1(String jsonStr) {
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
				// The top three come only with the first page; later pages only append to data1.
				if (page1 == 1) {
					JSONObject json2 = new JSONObject(serverJson.getString("GetBaoBaoCoverFansTop3"));
					JSONArray serverJsonArray = new JSONArray(json2.getString("GetBaoBaoCoverFansTop3"));
					for (int i = 0; i < serverJsonArray.length(); i++) {
						JSONObject json = serverJsonArray.optJSONObject(i);
						CoverBean CoverBean1 = new CoverBean();
						if (flag.equals("最强亲友团"))
							CoverBean1.setBBID(json.get("BBID").toString());
						else {
							CoverBean1.setUserID(json.get("UserID").toString());
						}
						CoverBean1.setLikeCount(json.get("LikeCount").toString());
						CoverBean1.setUserface(json.get("userface").toString());
						CoverBean1.setNick(json.get("nick").toString());
						CoverBean1.setGender(json.get("gender").toString());
						CoverBean1.setAge(json.get("Age").toString());
						CoverBean1.setPositionName(json.get("positionName").toString());
						topdata.add(CoverBean1);
					}
				}
				JSONObject json2s = new JSONObject(serverJson.getString("GetBaoBaoCoverFans"));
				JSONArray serverJsonArrays = new JSONArray(json2s.getString("GetBaoBaoCoverFans"));
				for (int i = 0; i < serverJsonArrays.length(); i++) {
					JSONObject json = serverJsonArrays.optJSONObject(i);
					CoverBean CoverBeans = new CoverBean();
					if (flag.equals("最强亲友团"))
						CoverBeans.setBBID(json.get("BBID").toString());
					else {
						CoverBeans.setUserID(json.get("UserID").toString());
					}
					CoverBeans.setLikeCount(json.get("LikeCount").toString());
					CoverBeans.setUserface(json.get("userface").toString());
					CoverBeans.setNick(json.get("nick").toString());
					CoverBeans.setGender(json.get("gender").toString());
					CoverBeans.setAge(json.get("Age").toString());
					CoverBeans.setPositionName(json.get("positionName").toString());
					data1.add(CoverBeans);
				}
				// The user's own rank line is shown only when the user is logged in, at least one
				// entry was parsed and CurrMyRank is not empty; otherwise it is hidden.
				if (utils.isLogin()) {
					if (data1.size() + topdata.size() != 0) {
						if (!serverJson.getString("CurrMyRank").equals("")) {
							toprefreshText.setText(serverJson.getString("CurrMyRank"));
							toprefreshText.setVisibility(View.VISIBLE);
						} else {
							toprefreshText.setVisibility(View.GONE);
						}
					} else {
						toprefreshText.setVisibility(View.GONE);
					}
				} else {
					toprefreshText.setVisibility(View.GONE);
				}
				layoutFail1.setVisibility(View.GONE);
				// Set to true on every parse outcome, including the error paths below, so MyMore1
				// requests no further page once a reply has been handled.
				isAll1 = true;
				listTool1.MyChangeFootView();
				adapter1.notifyDataSetChanged();
				lv1.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
				CustomToast.showToastError2(context);
			}
		} else {
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		}
	}

	/**
	 * Pull-to-refresh listener. It acts only when no request is pending. It saves page1 and isAll1
	 * so the handler can restore them on failure, resets to page 1, stamps the refresh time and
	 * sends the request.
	 */
	private class MyRush1 implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			if (flag1) {
				flag1 = false;
				isRefresh1 = true;
				pageFlag1 = page1;
				isAllFlag1 = isAll1;
				isAll1 = false;
				page1 = 1;
				onLoad();
				RequestData1();
			}
		}

		@Override
		public void onLoadMore() {
		}

		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv1.setRefreshTime(strtime);
		}
	}

	/**
	 * Requests the next page when scrolling stops, but only while isAll1 is false and no request
	 * is pending. The footer is added whenever that condition holds, while the request is sent
	 * only if the last item is visible.
	 */
	private class MyMore1 implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll1 && flag1) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					listTool1.addFootView();
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						flagMore1 = true;
						pageFlag1 = page1;
						// The old page is saved before the increment, so a failed request can roll
						// back, for example from 2 back to 1.
						page1++;
						RequestData1();
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}

	/**
	 * Handles taps on the fail panel and on the three top-ranking images. Each image opens the
	 * entry at the matching index, and a size check first skips indexes that topdata does not
	 * have.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layout_fail:
			// A retry starts only when no request is pending and the network is up. While a
			// request is running, a tap can only produce the no-network toast.
			if (flag1) {
				if (Tool.isNetworkConnected(context)) {
					flag1 = false;
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.VISIBLE);
					RequestData1();
				} else {
					CustomToast.showToastError1(context);
				}
			} else {
				if (!Tool.isNetworkConnected(context)) {
					CustomToast.showToastError1(context);
				}
			}
			break;
		case R.id.ranking_image1:
			if (topdata.size() < 1)
				break;
			if (flag.equals("最强亲友团")) {
				intent = new Intent(context, BabyHomeActivity.class);
				intent.putExtra("bbid", topdata.get(0).getBBID());
				startActivity(intent);
			} else {
				try {
					intent = new Intent(context, MyPageMainActivity.class);
					intent.putExtra("UID", Integer.parseInt(topdata.get(0).getUserID()));
					intent.putExtra("flag", "萌宝");
					context.startActivity(intent);
				} catch (Exception e) {
					CustomToast.showToastUserIdError(context);
				}
			}
			break;
		case R.id.ranking_image2:
			if (topdata.size() < 2)
				break;
			if (flag.equals("最强亲友团")) {
				intent = new Intent(context, BabyHomeActivity.class);
				intent.putExtra("bbid", topdata.get(1).getBBID());
				startActivity(intent);
			} else {
				try {
					intent = new Intent(context, MyPageMainActivity.class);
					intent.putExtra("UID", Integer.parseInt(topdata.get(1).getUserID()));
					intent.putExtra("flag", "萌宝");
					context.startActivity(intent);
				} catch (Exception e) {
					CustomToast.showToastUserIdError(context);
				}
			}
			break;
		case R.id.ranking_image3:
			if (topdata.size() < 3)
				break;
			if (flag.equals("最强亲友团")) {
				intent = new Intent(context, BabyHomeActivity.class);
				intent.putExtra("bbid", topdata.get(2).getBBID());
				startActivity(intent);
			} else {
				try {
					intent = new Intent(context, MyPageMainActivity.class);
					intent.putExtra("UID", Integer.parseInt(topdata.get(2).getUserID()));
					intent.putExtra("flag", "萌宝");
					context.startActivity(intent);
				} catch (Exception e) {
					CustomToast.showToastUserIdError(context);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Adapter where each row shows one data1 entry, and row 0 also carries the top-three header.
	 */
	class MyBottomAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// With no remaining entries but some top entries, one row is kept so the header still
			// shows. For example, 3 top and 0 others gives 1 row, and 3 top and 10 others gives 10
			// rows.
			return data1.size() == 0 ? (topdata.size() == 0 ? 0 : 1) : data1.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@TargetApi(16)
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.cover_ranking_item, null);
				holder = new ViewHolder();
				holder.top_relay = (RelativeLayout) view.findViewById(R.id.top_relay);
				holder.relay = (RelativeLayout) view.findViewById(R.id.relay);
				holder.ranking_image1 = (RoundImageView) view.findViewById(R.id.ranking_image1);
				holder.ranking_image2 = (RoundImageView) view.findViewById(R.id.ranking_image2);
				holder.ranking_image3 = (RoundImageView) view.findViewById(R.id.ranking_image3);
				holder.headImage = (RoundImageView) view.findViewById(R.id.head_image);
				holder.topNameText1 = (TextView) view.findViewById(R.id.top_name_text1);
				holder.topNameText2 = (TextView) view.findViewById(R.id.top_name_text2);
				holder.topNameText3 = (TextView) view.findViewById(R.id.top_name_text3);
				holder.giftText1 = (TextView) view.findViewById(R.id.gift_text1);
				holder.giftText2 = (TextView) view.findViewById(R.id.gift_text2);
				holder.giftText3 = (TextView) view.findViewById(R.id.gift_text3);
				holder.giftTexts1 = (TextView) view.findViewById(R.id.gift_texts1);
				holder.giftTexts2 = (TextView) view.findViewById(R.id.gift_texts2);
				holder.giftTexts3 = (TextView) view.findViewById(R.id.gift_texts3);
				holder.giftCountText0 = (TextView) view.findViewById(R.id.gift_count_text0);
				holder.biText = (TextView) view.findViewById(R.id.bi_text);
				holder.levelText = (TextView) view.findViewById(R.id.level_text);
				holder.nameText = (TextView) view.findViewById(R.id.name_text);
				holder.sex_lay = (LinearLayout) view.findViewById(R.id.sex_lay);
				holder.sexImage = (ImageView) view.findViewById(R.id.sex_image);
				holder.ageText = (TextView) view.findViewById(R.id.age_text);
				holder.positionText = (TextView) view.findViewById(R.id.position_text);
				holder.giftCountText = (TextView) view.findViewById(R.id.gift_count_text);
				view.setTag(holder);
			}
			if (position == 0) {
				holder.top_relay.setVisibility(View.VISIBLE);
				// The loop index picks the header slot. Slots beyond topdata.size() are not
				// written in this call.
				for (int i = 0; i < topdata.size(); i++) {
					if (i == 0) {
						ImageLoaderTools.loadCommenImage(topdata.get(0).getUserface(), holder.ranking_image1);
						holder.topNameText1.setText(topdata.get(0).getNick());
						holder.giftText1.setText(topdata.get(0).getLikeCount());
						holder.ranking_image1.setOnClickListener(BabyListRankingFragment.this);
					}
					if (i == 1) {
						ImageLoaderTools.loadCommenImage(topdata.get(1).getUserface(), holder.ranking_image2);
						holder.topNameText2.setText(topdata.get(1).getNick());
						holder.giftText2.setText(topdata.get(1).getLikeCount());
						holder.ranking_image2.setOnClickListener(BabyListRankingFragment.this);
					}
					if (i == 2) {
						ImageLoaderTools.loadCommenImage(topdata.get(2).getUserface(), holder.ranking_image3);
						holder.topNameText3.setText(topdata.get(2).getNick());
						holder.giftText3.setText(topdata.get(2).getLikeCount());
						holder.ranking_image3.setOnClickListener(BabyListRankingFragment.this);
					}
				}
				// Reads the same argument as the flag field to pick the header background and
				// labels; "有爱粉" and "慷慨粉" have their own branch, and anything else gets the third.
				if (getArguments().getString("flag").equals("有爱粉")) {
					holder.top_relay.setBackgroundResource(R.drawable.cover_ranking_bg2);
					holder.giftTexts1.setText("喜欢数");
					holder.giftTexts2.setText("喜欢数");
					holder.giftTexts3.setText("喜欢数");
				} else if (getArguments().getString("flag").equals("慷慨粉")) {
					holder.top_relay.setBackgroundResource(R.drawable.cover_ranking_bg1);
					holder.giftTexts1.setText("送礼价值");
					holder.giftTexts2.setText("送礼价值");
					holder.giftTexts3.setText("送礼价值");
				} else {
					holder.top_relay.setBackgroundResource(R.drawable.cover_ranking_bg3);
					holder.giftTexts1.setText("亲友数");
					holder.giftTexts2.setText("亲友数");
					holder.giftTexts3.setText("亲友数");
				}
			} else {
				holder.top_relay.setVisibility(View.GONE);
			}
			if (data1.size() != 0) {
				holder.relay.setVisibility(View.VISIBLE);
				if (flag.equals("有爱粉")) {
					holder.giftCountText0.setText("喜欢数:");
				} else if (flag.equals("慷慨粉")) {
					holder.giftCountText0.setText("送礼价值:");
					// biText is made visible only in this branch; no branch here sets it back to
					// hidden.
					holder.biText.setVisibility(View.VISIBLE);
				} else
					holder.giftCountText0.setText("亲友数:");
				// Ranks in the rows start at 4 because the first three sit in the header. Position
				// 0 shows "4", and position 6 shows "10".
				holder.levelText.setText(position + 4 + "");
				ImageLoaderTools.loadCommenImage(data1.get(position).getUserface(), holder.headImage);
				holder.nameText.setText(data1.get(position).getNick());
				holder.ageText.setText(data1.get(position).getAge());
				// Gender "1" gets one icon and background; any other string gets the other pair.
				if (data1.get(position).getGender().equals("1")) {
					holder.sexImage.setImageResource(R.drawable.my_main_man);
					holder.sex_lay.setBackgroundResource(R.drawable.sex_bg2);
				} else {
					holder.sexImage.setImageResource(R.drawable.my_main_women);
					holder.sex_lay.setBackgroundResource(R.drawable.level_bg2);
				}
				holder.positionText.setText(data1.get(position).getPositionName());
				holder.giftCountText.setText(data1.get(position).getLikeCount());
			} else {
				holder.relay.setVisibility(View.GONE);
			}
			return view;
		}
	}

	/**
	 * Holds the views found once per inflated row. It is stored as the row's tag so that a
	 * recycled convertView skips the findViewById calls.
	 */
	class ViewHolder {
		RoundImageView headImage;
		// 等级文本
		TextView levelText;
		// 昵称文本
		TextView nameText;
		// 性别布局
		LinearLayout sex_lay;
		// 性别图标
		ImageView sexImage;
		// 年龄文本
		TextView ageText;
		// 萌宝位置
		TextView positionText;
		// 礼物数量
		TextView giftCountText;
		RoundImageView ranking_image1, ranking_image2, ranking_image3;
		TextView topNameText1, topNameText2, topNameText3, giftText1, giftText2, giftText3, giftTexts1, giftTexts2, giftTexts3, biText, giftCountText0;
		RelativeLayout top_relay, relay;
	}
}
