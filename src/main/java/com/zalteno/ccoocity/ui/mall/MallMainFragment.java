/*
 * Shows one paged list of mall items for a fixed category, sort key and sort direction, loading
 * ten items per request and opening an item's detail screen on tap. onCreateView builds the view
 * once and posts the first request. The shared handler parses each response into data through
 * setListData, and the adapter renders it. MyMore1 asks for the next page when scrolling stops at
 * the last row, using flag1 as the in-flight guard that the handler's onFinish releases. setZero
 * clears everything and reloads page one when the activity reports a new sort direction.
 */
package com.zalteno.ccoocity.ui.mall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.usermainpage.MyPageFragment;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallMainFragment extends MyPageFragment implements View.OnClickListener {

	private LayoutInflater inflater;
	private View view;
	private LinearLayout layoutLoad;
	private LinearLayout layoutFail;
	private ListView lv;
	private MyAdapter adapter;
	private View topView;
	private ImageFetcher imageFetcher;
	private PublicUtils utils;
	private HttpParamsTool.PostHandler handler;
	private boolean flag1 = true;// 请求正在请求状态 false为正在请求，
	private MyMore1 myMore1;// 手动添加监听器时引用的名字
	/**
	 * True while the current request is a load-more, so a failure rolls back the page number
	 * instead of showing the full-page failure layout.
	 */
	private boolean flagMore1 = false;
	private ListviewTool listTool1;
	private int page1 = 1;// 请求页数为第几页
	/**
	 * Page number before the last load-more increment, which onFailure copies back into page1; for
	 * example page1 2 becomes pageFlag1 2 and page1 3 on reaching the end, and a failure sets
	 * page1 back to 2.
	 */
	private int pageFlag1 = 1;// 标记页数
	/**
	 * Set once a response brings fewer than ten items or cannot be parsed; while it is true
	 * MyMore1 requests no further pages.
	 */
	private boolean isAll1 = false;
	private boolean isAllFlag1 = false;// 标记正在加载是否完全完
	/**
	 * Items from every page loaded so far, appended in order; adapter index i shows data.get(i),
	 * while list click positions are shifted by one for the header.
	 */
	private List<MallMainBean> data = new ArrayList<MallMainBean>();
	private Context context;
	private UsermainScrollivew scrollView;
	private int cType = 0;// 商品种类
	private int orderBy = 0;// 排序类型
	private int orderType = 1;// 正倒序
	MallMainActivity mallMainActivity;

	/**
	 * Category, sort key and direction are set here and written into every request by
	 * dataCreateParams; only orderType changes later, through the activity's sort listeners.
	 */
	@SuppressLint("ValidFragment")
	public MallMainFragment(UsermainScrollivew scrollview, int cType,
			int orderBy, int orderType, MallMainActivity mallMainActivity) {
		this.scrollView = scrollview;
		this.cType = cType;
		this.orderBy = orderBy;
		this.orderType = orderType;
		this.mallMainActivity = mallMainActivity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and the first request posted only once; later calls reuse the same
		// view and data.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.baby_listview_layout, null);
			initTools();
			initView(view);
			initHandler();
			HttpParamsTool.Post(dataCreateParams(), handler, getActivity());
		} else {
			// A reused view may still be attached to its previous container, and Android throws if
			// a view that has a parent is added again, so it is detached first.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}

		}
		return view;
	}

	public void initTools() {
		context = getActivity();
		utils = new PublicUtils(context);
		inflater = LayoutInflater.from(context);
		imageFetcher = utils.getFetcherShow();
	}

	public void initView(View view) {
		layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);
		// Tapping the failure layout shows the loading layout again and retries the current page.
		layoutFail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.Post(dataCreateParams(), handler, getActivity());
			}
		});

		myMore1 = new MyMore1();
		lv = (ListView) view.findViewById(R.id.lv);
		// The placeholder header takes list position 0, which is why item clicks subtract one
		// before indexing data.
		topView = inflater.inflate(R.layout.mypage_top_zhanwei, null);
		lv.addHeaderView(topView);
		listTool1 = new ListviewTool(lv, context);
		listTool1.MyChangeFootView2();
		lv.setOnScrollListener(myMore1);
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// position 0 is the header view
				if (position - 1 >= 0 && position - 1 < data.size()) {
					Intent intent = new Intent(context, MallInfoActivity.class);
					intent.putExtra("id", data.get(position - 1).getId());
					startActivity(intent);
				}
			}
		});

		// Only fragments sorted by key 1 or 2 register with the activity; each new direction it
		// reports replaces orderType and reloads from page one through setZero.
		if (orderBy == 1 || orderBy == 2) {

			if (orderBy == 1) {

				mallMainActivity
						.setOnMallListener(new MallMainActivity.OnMallListener() {

							@Override
							public void onSuccess(int orderTypes) {
								orderType = orderTypes;
								setZero();
							}
						});
			}
			if (orderBy == 2) {
				mallMainActivity
						.setOnMallListener2(new MallMainActivity.OnMallListener2() {

							@Override
							public void onSuccess(int orderTypes) {
								orderType = orderTypes;
								setZero();

							}
						});
			}
		}

	}

	public void initHandler() {
		handler = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);

				try {
					Log.i("log", "" + result);
					// Responses the JTools check rejects leave the list and layouts unchanged;
					// setListData handles its own parse errors.
					if (new JTools(context, utils).success(result)) {
						setListData(result);
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(Throwable error) {
				// A failed load-more only removes the footer and rolls back the page, while a
				// failed first load swaps the loading layout for the tappable failure layout.
				utils.showConnectFail(error);
				if (flagMore1) {
					listTool1.removeFootView();
					page1 = pageFlag1;
					flagMore1 = false;
				} else {
					Log.i("失败", "失败" + error);
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
				// Runs after success and failure alike, releasing the guard so that scrolling can
				// request again.
				flag1 = true;
			}

		};
	}

	/**
	 * Builds the request body from the current page1 and sort state, so page1 must be updated
	 * before each call; the page size of 10 matches the end-of-list test in setListData.
	 */
	public String dataCreateParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", new PublicUtils(context).getCityId());// 城市id
			jo.put("pageIndex", page1);// 第几页
			jo.put("pageSize", 10);// 页面行数
			jo.put("cType", cType);// 商品分类ID
			jo.put("orderBy", orderBy);// 排序类型
			jo.put("orderType", orderType);// 正倒序

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter.createParam("PHSocket_APP_TCommodityList", jo);

		return params;
	}

	private void setListData(String jsonStr) {

		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				int newDateSize = 0;
				// A missing ServerInfo or a literal "null" adds no items, so newDateSize stays 0
				// and the list is marked complete below.
				if (jsonMain.get("ServerInfo") != null
						&& !jsonMain.getString("ServerInfo").equals("null")) {
					JSONObject serverJson = new JSONObject(
							jsonMain.getString("ServerInfo"));
					JSONObject lvJson = new JSONObject(
							serverJson.getString("CommodityList"));
					JSONArray lvArray = new JSONArray(
							lvJson.getString("Content"));
					JSONObject json;
					for (int i = 0; i < lvArray.length(); i++) {
						json = lvArray.optJSONObject(i);
						MallMainBean lvBean = new MallMainBean();
						lvBean.setId(json.get("Id").toString());
						lvBean.setTitle(json.get("Title").toString());
						lvBean.setImages(json.get("Images").toString());
						lvBean.setShowImages(json.get("ShowImages").toString());
						lvBean.setSCoin(json.get("SCoin").toString());
						lvBean.setVCoin(json.get("VCoin").toString());
						lvBean.setRealSum(json.get("RealSum").toString());
						lvBean.setSTime(json.get("STime").toString());
						lvBean.setShowSum(json.get("ShowSum").toString());
						lvBean.setBuySum(json.get("BuySum").toString());
						lvBean.setSType(json.get("SType").toString());
						lvBean.setCTypeName(json.get("CTypeName").toString());
						data.add(lvBean);
						newDateSize++;
					}
				}
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				// A short page means no further pages: 7 new items mark the list complete, while
				// exactly 10 leave loading open even if the next page turns out empty.
				if (newDateSize < 10) {
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				adapter.notifyDataSetChanged();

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
	 * Empties the list, resets every paging flag and posts a fresh page-one request with the
	 * current orderType.
	 */
	public void setZero() {
		data.clear();
		adapter.notifyDataSetChanged();
		flag1 = true;
		flagMore1 = false;
		page1 = 1;
		pageFlag1 = 1;
		isAll1 = false;
		isAllFlag1 = false;
		listTool1.MyChangeFootView2();
		if (flag1) {
			flag1 = false;
			HttpParamsTool.Post(dataCreateParams(), handler, context);
		}
	}

	public class MyAdapter extends BaseAdapter {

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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = null;
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.mall_main_lv_item, null);
				holder = new ViewHolder();
				holder.topView = view.findViewById(R.id.top_view);
				holder.topImage = (ImageView) view.findViewById(R.id.top_image);
				holder.image = (ImageView) view.findViewById(R.id.image);
				holder.infoText = (TextView) view.findViewById(R.id.info_text);
				holder.moneyText = (TextView) view
						.findViewById(R.id.money_text);
				holder.saleNumText = (TextView) view
						.findViewById(R.id.salenum_text);

				view.setTag(holder);
			}
			// Position 0 here is the first item, not the header, because the adapter sees only
			// data; that item's top spacer is hidden.
			if (position == 0) {
				holder.topView.setVisibility(View.GONE);
			} else {
				holder.topView.setVisibility(View.VISIBLE);

			}
			// Picks the corner badge by category name: one drawable for "实物", one for "道具" and a
			// third for any other name.
			if (data.get(position).getCTypeName().equals("实物"))
				holder.topImage.setImageResource(R.drawable.mall_angle2);
			else if (data.get(position).getCTypeName().equals("道具")) {
				holder.topImage.setImageResource(R.drawable.mall_angle1);
			} else {
				holder.topImage.setImageResource(R.drawable.mall_angle3);
			}

			imageFetcher.loadImage(
					Tools.imageMethod(data.get(position).getShowImages())[0],
					holder.image);
			holder.infoText.setText(data.get(position).getTitle());
			holder.saleNumText.setText(data.get(position).getBuySum());

			holder.moneyText.setText(data.get(position).getSCoin() + "币");

			return view;
		}

	}

	class ViewHolder {
		ImageView topImage;
		View topView;
		ImageView image;
		TextView infoText;
		TextView moneyText;
		TextView saleNumText;

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onSelect() {
		// Scrolls the list back to its header.
		lv.setSelection(0);
	}

	private class MyMore1 implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Calls setWaibuFlase on the enclosing scroll view whenever the header row is the
			// first visible one and setWaibuTrue otherwise; onScroll repeats this on every scroll
			// step.
			if (view.getFirstVisiblePosition() == 0) {
				scrollView.setWaibuFlase();
			} else {
				{

					scrollView.setWaibuTrue();

				}
			}
			// Loads more only when the list is not complete, no request is in flight, and
			// scrolling has stopped with the last row visible.
			if (isAll1 == false && flag1) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					listTool1.addFootView();
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						flagMore1 = true;
						pageFlag1 = page1;
						// page1 stays at 1 while data is empty, so a load-more after an empty
						// result asks for the first page again rather than skipping it.
						if (data.size() != 0)
							page1++;
						flag1 = false;
						HttpParamsTool
								.Post(dataCreateParams(), handler, getActivity());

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

	}
}
