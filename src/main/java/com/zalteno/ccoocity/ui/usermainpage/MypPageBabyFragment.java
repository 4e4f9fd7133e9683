/*
 * Shows a user's baby profile and that baby's photos as a paged, three-per-row list inside a
 * scrollable user page. The first view creation posts an info request for the user. When
 * infoHandler parses it into myInfo, it chains the first photo-page request, which is keyed by the
 * baby's Id. The scroll listener asks for later pages once the list is idle at its last row.
 * handler appends each page to data and refreshes MyAdapter, which draws the profile block on row
 * 0. isLoading and isAll gate new requests, and page is rolled back when a request fails.
 */
package com.zalteno.ccoocity.ui.usermainpage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.baby.BabyHomeActivity;
import com.zalteno.ccoocity.ui.baby.BabyInfoActivity;
import com.zalteno.ccoocity.ui.usermainpage.info.MyPageBabyInfo;
import com.zalteno.ccoocity.ui.usermainpage.info.MyPagePhotoInfo;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State comes in through a constructor with arguments rather than a Bundle, so the lint check for
 * fragment constructors is suppressed here and on the constructor.
 */
@SuppressLint("ValidFragment")
public class MypPageBabyFragment extends MyPageFragment {
	/**
	 * The inflated root is cached so that a later onCreateView returns the same view with its list
	 * state instead of rebuilding it.
	 */
	private View view;
	private PublicUtils utils;
	private ListView listview;
	private LinearLayout loadLayout;
	private MyAdapter adapter;
	/**
	 * Photos from all loaded pages in one flat list; the adapter maps row n to entries 3n, 3n+1
	 * and 3n+2.
	 */
	private List<MyPagePhotoInfo> data = new ArrayList<MyPagePhotoInfo>();
	private ListviewTool listTool;
	private View topView;
	private UsermainScrollivew scrollView;
	/**
	 * Stays null until the info response parses; paging and every getView call read it.
	 */
	private MyPageBabyInfo myInfo;
	private int uid = 0;
	/**
	 * 1-based index sent as pageIndex; it is raised before each extra request and lowered again on
	 * failure.
	 */
	private int page = 1;
	/**
	 * Set when an empty or short page arrives or the info parse fails; after that the footer is
	 * not re-added and no more pages are requested.
	 */
	private boolean isAll = false;
	/**
	 * True while a photo request is in flight, so repeated idle events at the bottom don't post
	 * the same page twice.
	 */
	private boolean isLoading = false;

	@SuppressLint("ValidFragment")
	public MypPageBabyFragment(UsermainScrollivew scrollview, int uid) {
		this.scrollView = scrollview;
		this.uid = uid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates views and starts the info request. Later calls detach the
		// cached view from its old parent, because a view that still has a parent can't be
		// attached to a new container.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.listview_noral, null);
			topView = LayoutInflater.from(getActivity()).inflate(
					R.layout.mypage_top_zhanwei, null);
			init(view);
			set();
			// Info must load first because creatParams reads myInfo.getId(); the photo request is
			// chained from infoHandler, not sent here.
			HttpParamsTool.Post(creatParamsInfo(), infoHandler, getActivity());
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	private void init(View view) {
		listview = (ListView) view.findViewById(R.id.listview);
		loadLayout = (LinearLayout) view.findViewById(R.id.load_layout);
		// The header is added in init, before set() attaches the adapter, the order ListView
		// requires for header views on older platform versions.
		listview.addHeaderView(topView);
		utils = new PublicUtils(getActivity());
		listTool = new ListviewTool(listview, getActivity());
		adapter = new MyAdapter();

	}

	private void set() {
		listview.setAdapter(adapter);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The outer scrollView is told by setWaibuFlase when the header row is the first
				// visible item and by setWaibuTrue otherwise; onScroll repeats this so the flag
				// also follows a scroll in progress.
				if (view.getFirstVisiblePosition() == 0) {
					scrollView.setWaibuFlase();
				} else {
					scrollView.setWaibuTrue();
				}
				if (scrollState == SCROLL_STATE_IDLE) {
					if (!isAll) {
						listTool.addFootView();
						// A request fires only when the last row is visible, info has loaded and
						// nothing is pending. For example, with the header plus 3 photo rows
						// getCount is 4, so position 3 must be on screen.
						if (view.getLastVisiblePosition() == (view.getCount() - 1)
								&& myInfo != null && !isLoading) {
							isLoading = true;
							page++;
							HttpParamsTool.Post(creatParams(), handler,
									getActivity());
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem == 0) {
					scrollView.setWaibuFlase();
				} else {
					scrollView.setWaibuTrue();
				}
			}

		});
	}

	/**
	 * pageSize 9 fills exactly three rows, and parserResult treats fewer than 9 items as the last
	 * page. A non-numeric Id throws NumberFormatException, which the JSONException catch does not
	 * handle.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("BBID", Integer.parseInt(myInfo.getId()));
			jo.put("pageIndex", page);
			jo.put("pageSize", 9);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetMyBaoBaoCoverList", jo);
		return params;
	}

	/**
	 * Handles photo pages: success appends items and redraws, and onFinish clears isLoading and
	 * hides the loading spinner.
	 */
	private HttpParamsTool.PostHandler handler = new HttpParamsTool.PostHandler() {
		@Override
		public void onSuccess(final String arg0) {
			super.onSuccess(arg0);
			parserResult(arg0);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(Throwable arg0) {
			// Undoes the increment from the scroll listener, so the next idle scroll asks for the
			// same page again; the first page is never decremented.
			if (page > 1) page--;
		}

		@Override
		public void onFinish() {
			isLoading = false;
			loadLayout.setVisibility(View.GONE);
		};
	};

	private String creatParamsInfo() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("uSiteId", utils.getCityId());
			jo.put("userId", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBB_CoverInfo",
				jo);
		return params;
	}

	/**
	 * Only a successful info parse starts the first photo request, with isLoading set so that an
	 * idle scroll can't post another at the same time. A failure leaves myInfo null, which also
	 * blocks scroll paging.
	 */
	private HttpParamsTool.PostHandler infoHandler = new HttpParamsTool.PostHandler() {

		@Override
		public void onSuccess(final int arg0, final String arg1) {
			super.onSuccess(arg0, arg1);
			parserResultInfo(arg1);

			if (myInfo != null) {
				isLoading = true;
				HttpParamsTool.Post(creatParams(), handler, getActivity());
			}

		}

		@Override
		public void onFailure(Throwable arg0) {
		}
	};

	private void parserResultInfo(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A missing ServerInfo key makes getString throw, so that case ends in the catch
				// below rather than skipping the block.
				if (jsonObject.getString("ServerInfo") != null) {
					JSONObject info = jsonObject.getJSONObject("ServerInfo");
					String Id = info.getString("Id");
					String UserID = info.getString("UserID");
					String nickname = info.getString("nickname");
					String birthday = info.getString("birthday");
					String userface = info.getString("userface");
					String FensiCount = info.getString("FensiCount");
					String QinyouCount = info.getString("QinyouCount");
					String Weight = info.getString("Weight");
					String Height = info.getString("Height");
					String IsFigure = info.getString("IsFigure");
					String gender = info.getString("gender");
					myInfo = new MyPageBabyInfo(Id, UserID, nickname, birthday,
							userface, FensiCount, QinyouCount, Weight, Height,
							IsFigure, gender);
					// Photo count and rank are not constructor arguments, so they are set
					// afterwards.
					myInfo.setPhotoAmount(info.getString("PhotoAmount"));
					myInfo.setRankNum(info.getString("RankNum"));
				}
			} catch (Exception e) {
				// Any parse failure ends loading: the spinner is hidden, the footer switches to
				// its end state and isAll stops paging. Because myInfo stays null, no photo
				// request follows.
				e.printStackTrace();
				loadLayout.setVisibility(View.GONE);
				listTool.addAllFootView();
				listTool.removeFootView();
				isAll = true;
			}
		}
	}

	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Count is read before the array; zero means the baby has no photos, so the footer
				// shows its end state and paging stops.
				int count = jsonObject.getJSONObject("ServerInfo")
						.getJSONObject("GetMyBaoBaoCoverList").getInt("Count");
				if (count == 0) {
					listTool.removeFootView();
					listTool.addAllFootView();
					isAll = true;
				} else {
					if (jsonObject.getString("ServerInfo") != null) {
						JSONArray array = jsonObject.getJSONObject(
								"ServerInfo").getJSONObject(
								"GetMyBaoBaoCoverList").getJSONArray(
								"GetMyBaoBaoCoverList");
						for (int i = 0; i < array.length(); i++) {
							JSONObject info = array.getJSONObject(i);
							String id = info.getString("BBID");
							String url = info.getString("Photo");
							MyPagePhotoInfo myPagePhotoInfo = new MyPagePhotoInfo(
									url, id);
							myPagePhotoInfo.setCameraId(info.getString("Id"));
							data.add(myPagePhotoInfo);
						}
						// a page shorter than the page size is the last one
						if (array.length() < 9) {
							listTool.addAllFootView();
							isAll = true;
						}
					}
				}
			} catch (Exception e) {
				// A bad page is only logged. isAll stays false and page keeps its increment, so
				// the next bottom scroll requests the page after it.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each row binds up to three photos, plus the profile block on the first row.
	 */
	private class MyAdapter extends BaseAdapter {

		// three photos per row
		@Override
		public int getCount() {
			// Rounds up: 7 photos give 7/3 = 2, plus 1, so 3 rows, and 9 photos give exactly 3. An
			// empty data gives 0 rows, which keeps getView from touching myInfo before it loads.
			return data.size() % 3 == 0 ? data.size() / 3 : data.size() / 3 + 1;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row keeps whatever was bound to it before, so every child below is
			// rebound on each call.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.mypage_baby_item, null);
			}
			TextView message_textview = (TextView) convertView
					.findViewById(R.id.message_textview);
			message_textview.setText("当前上传照片" + myInfo.getPhotoAmount()
					+ " 粉丝团人数" + myInfo.getFensiCount());
			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.image_layout);
			LinearLayout songli = (LinearLayout) convertView
					.findViewById(R.id.songli_layout);
			LinearLayout topLayout = (LinearLayout) convertView
					.findViewById(R.id.top_layout);
			LinearLayout infoLayout = (LinearLayout) convertView
					.findViewById(R.id.info_layout);
			// Must also be hidden on other rows, because a recycled view may have been row 0.
			if (position == 0) {
				topLayout.setVisibility(View.VISIBLE);
			} else {
				topLayout.setVisibility(View.GONE);
			}
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView num = (TextView) convertView.findViewById(R.id.num);
			TextView shengri = (TextView) convertView
					.findViewById(R.id.shengri);
			TextView content = (TextView) convertView
					.findViewById(R.id.content);
			ImageView image = (ImageView) convertView
					.findViewById(R.id.imageview);
			ImageView baobao = (ImageView) convertView
					.findViewById(R.id.baobao);
			songli.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							MyPageGiftChoseActivity.class);
					intent.putExtra("UID", uid);
					// The gift screen receives the viewing user's id, the baby's numeric id and a
					// TYPE of 4.
					intent.putExtra("BID", Integer.parseInt(myInfo.getId()));
					intent.putExtra("TYPE", 4);
					startActivity(intent);

				}
			});
			infoLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							BabyHomeActivity.class);
					intent.putExtra("bbid", myInfo.getId());
					startActivity(intent);
				}
			});
			name.setText(myInfo.getNickname());
			num.setText("亲友团 " + myInfo.getQinyouCount() + "  粉丝团 "
					+ myInfo.getFensiCount());
			shengri.setText(myInfo.getGender() + " " + myInfo.getBirthday());
			content.setText("体重：" + myInfo.getWeight() + "kg 身高："
					+ myInfo.getHeight() + "cm");
			ImageLoaderTools.loadCommenImage(myInfo.getUserface(), image);
			// Only the exact string "1" shows the baobao image; any other value hides it.
			if (myInfo.getIsFigure().equals("1")) {
				baobao.setVisibility(View.VISIBLE);
			} else {
				baobao.setVisibility(View.GONE);
			}
			// Cells are roughly square: each row is a third of the screen width after 24 px. For a
			// 1080 px wide screen that is (1080 - 24) / 3 = 352 px.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(CcooApp.mScreenWidth - 24) / 3);

			params.setMargins(utils.dip2px(10), 0, utils.dip2px(10),
					utils.dip2px(2));
			layout.setLayoutParams(params);
			// The first slot always exists because getCount rounds up; the other two are checked
			// further down.
			MyPagePhotoInfo info1 = data.get(position * 3 + 0);
			ImageView imageView = (ImageView) layout.getChildAt(0);
			ImageView imageView2 = (ImageView) layout.getChildAt(1);
			ImageView imageView3 = (ImageView) layout.getChildAt(2);
			ImageLoaderTools.loadCommenImage(info1.getUrl(), imageView);
			// All three slots get click listeners, but empty slots are set INVISIBLE below, and an
			// invisible view receives no touches, so their listeners don't run.
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							BabyInfoActivity.class);
					intent.putExtra("id", data.get(position * 3).getCameraId());
					startActivity(intent);
				}
			});
			imageView2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							BabyInfoActivity.class);
					intent.putExtra("id",
							data.get(position * 3 + 1).getCameraId());
					startActivity(intent);
				}
			});
			imageView3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							BabyInfoActivity.class);
					intent.putExtra("id",
							data.get(position * 3 + 2).getCameraId());
					startActivity(intent);
				}
			});

			// With 7 photos, row 2 covers indices 6, 7 and 8. Indices 7 and 8 are not below 7, so
			// slots two and three become INVISIBLE, which keeps their space and leaves the first
			// photo one-third wide.
			if (position * 3 + 1 < data.size()) {
				MyPagePhotoInfo info2 = data.get(position * 3 + 1);
				imageView2.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(info2.getUrl(), imageView2);

			} else {
				imageView2.setVisibility(View.INVISIBLE);
			}

			if (position * 3 + 2 < data.size()) {
				MyPagePhotoInfo info3 = data.get(position * 3 + 2);
				imageView3.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(info3.getUrl(), imageView3);

			} else {
				imageView3.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

	}

	@Override
	public void onSelect() {
		if (listview != null)
			listview.setSelection(0);
	}
}
