/*
 * Shows a two-level list of life-service categories fetched over a socket request, with a pinned
 * header, grids of subcategories and a filter popup. onCreate wires the views, creates
 * SocketManager2 around MyHandler and sends the kind-list request. MyHandler's case 0 parses the
 * reply into entity, copies the top-level names into servsestrs and refreshes the list through
 * setDataProcess. AdapterListMain draws row 0 as a search and filter block with a grid of every
 * top-level category, and each later row as one category with a grid of its subcategories; a grid
 * tap opens MymainActivity with that category's data. entity, servsestrs, intkey and the one
 * shared popupWindow are read by the adapters and by MyClick.
 */
package com.zalteno.ccoocity.ui.classlife;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classlifeInfo.JsonMyClasslife;
import com.zalteno.ccoocity.ui.classlifeInfo.JsonclassLifeDeta;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.KeyWordFragment;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;
import com.zalteno.ccoocity.view.PinnedHeaderListView;
import com.zalteno.ccoocity.view.PinnedHeaderListView.PinnedHeaderAdapter;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

//生活服务
public class LifeMainActivity extends BaseActivity {

	private ImageView back, more, edit;

	private TextView title;

	private ImageFetcher mImageFetcher;

	private int mImageThumbSize;

	private SocketManager2 manager;

	private PinnedHeaderListView listview;

	/**
	 * Set false once row 0 has inflated the pinned header, so the header view is created and
	 * handed to the list only once.
	 */
	private boolean IsOk = true;

	private View HeaderView;

	/**
	 * Holds the activity only weakly. It is cleared in onDestroy after its queued messages are
	 * removed.
	 */
	private MyHandler handler = new MyHandler(this);

	private AdapterListMain adapterMain;

	/**
	 * MyHandler checks this and drops every message once onDestroy has set it false.
	 */
	private boolean exit = true;

	private LinearLayout lin_fabu_class;

	private TextView text_fabu_class;

	/**
	 * Parsed kind-list reply, null until the first reply arrives. Each adapter count checks it and
	 * its server-info list for null before using them.
	 */
	private JsonclassLifeDeta entity = null;

	/**
	 * One window used by both the category-jump popup (PopClick) and the filter popup (MyClick).
	 * Whichever builds it first sets its constructor size. Later shows swap in the caller's
	 * content view.
	 */
	private PopupWindow popupWindow;

	private MyClick myClick;

	private int cityId;

	private LinearLayout load_layout_house, news_ll_fault_house;
	private LinearLayout linear_seek_01;
	/**
	 * Index into entity's server-info list, set by a pick in the filter popup and read by the
	 * keyword search; stays 0 until a pick is made.
	 */
	private int intkey = 0;
	private TextView textView_seek_linear;
	/**
	 * Top-level category names, rebuilt on each successful reply. Until then it is empty, so the
	 * filter popup lists nothing.
	 */
	private String[] servsestrs = new String[0];

	private ImageView topImage;

	@Override
	public void onDestroy() {
		if (handler != null) {
			// Queued replies are removed so nothing left in the queue reaches this activity after
			// it is destroyed.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	ShareDialogTool shareTool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classlife_main_main);

		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, "images");
		// Thumbnail fetcher backed by an "images" cache, showing ersouf_housing while an image
		// loads.
		mImageFetcher = new ImageFetcher(this, mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.ersouf_housing);

		cityId = new PublicUtils(getApplicationContext()).getCityId();
		// Replies and failures come back through handler. The kind-list reply is parsed in
		// MyHandler's case 0, and the failure cases show the retry view.
		manager = new SocketManager2(handler);

		// init must run first: it finds the views and creates myClick and adapterMain, which set
		// attaches.
		init();
		set();

		// First load of the category list; a tap on news_ll_fault_house resends the same request.
		manager.request(PostUsedcar(), 0);

		//统计
		manager.request(
				TongjiTool.Times(this, 2, TongjiTool.postShenghuo, 0), -10);
	}

	/**
	 * Builds the kind-list request: a JSON object holding only siteID, the stored city id, wrapped
	 * by Parameter.createnewsParam under the method name PHSocket_GetLiveKindList.
	 */
	private String PostUsedcar() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetLiveKindList",
				jo);
		return params;
	}

	/**
	 * Looks up the views and creates the shared click listener and the main adapter. The publish
	 * bar and the edit button are made visible here.
	 */
	private void init() {
		back = (ImageView) findViewById(R.id.btn_back);
		more = (ImageView) findViewById(R.id.btn_more);
		edit = (ImageView) findViewById(R.id.btn_edit);
		edit.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.tv_title);
		topImage = (ImageView) findViewById(R.id.top_image);

		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);

		listview = (PinnedHeaderListView) findViewById(R.id.listview);
		lin_fabu_class = (LinearLayout) findViewById(R.id.lin_fabu_class);
		text_fabu_class = (TextView) findViewById(R.id.text_fabu_class);
		lin_fabu_class.setVisibility(View.VISIBLE);

		myClick = new MyClick();
		adapterMain = new AdapterListMain();

		load_layout_house.setOnClickListener(myClick);
		news_ll_fault_house.setOnClickListener(myClick);

	}

	private void set() {
		title.setText("生活服务");
		text_fabu_class.setText("发布服务信息");
		more.setVisibility(View.GONE);
		back.setOnClickListener(myClick);
		edit.setOnClickListener(myClick);
		lin_fabu_class.setOnClickListener(myClick);
		listview.setAdapter(adapterMain);
		// The adapter is also the scroll listener so it can pass the first visible row on to the
		// pinned header.
		listview.setOnScrollListener(adapterMain);
	}

	/*
	 * 数据处理
	 */
	private void setDataProcess(JsonclassLifeDeta entity) {
		// The list is refreshed first. Setting the filter label can still throw if row 0 has not
		// been drawn yet or servsestrs is empty; the catch then leaves the label as it was.
		try {

			adapterMain.notifyDataSetChanged();

			textView_seek_linear.setText(servsestrs[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows of the category-jump popup, one per top-level category.
	 */
	private class MoreAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ((entity != null) && (entity.getServerInfo() != null) ? entity
					.getServerInfo().size() : 0);
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = LayoutInflater.from(LifeMainActivity.this).inflate(
					R.layout.item_bbs_more, null);
			final int post = position;
			TextView text = (TextView) view.findViewById(R.id.text);
			text.setText(entity.getServerInfo().get(position).getName());

			text.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Main-list rows sit one past their category index because row 0 is the header
					// block, e.g. tapping the category at index 2 selects row 3.
					listview.setSelection(post + 1);

					popupWindow.dismiss();
				}
			});

			return view;
		}

	}

	// 弹框
	private class PopClick implements OnClickListener {

		/**
		 * Anchor view the popup drops down from.
		 */
		private ImageView imageview;

		public PopClick(ImageView imageview) {
			this.imageview = imageview;
		}

		@Override
		public void onClick(View v) {

			View username = LayoutInflater.from(LifeMainActivity.this).inflate(
					R.layout.vehilce_bbs_sel_more, null);
			ListView listviewdia = (ListView) username
					.findViewById(R.id.listview);
			listviewdia.setAdapter(new MoreAdapter());
			listviewdia.setDividerHeight(0);
			// Sizes the list from its children so the popup wraps its content.
			UtilityForListView.setListViewHeightBasedOnChildren2(listviewdia);

			listviewdia.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					popupWindow.dismiss();
				}
			});

			// The window is built on first use and then shared with the filter popup. Each later
			// click toggles it, shown with this list or dismissed.
			if (popupWindow == null) {
				// Width is two fifths of the screen, e.g. 432 px on a 1080 px wide screen.
				popupWindow = new PopupWindow(username,
						CcooApp.mScreenWidth * 2 / 5,
						LayoutParams.WRAP_CONTENT, true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
			}

			if (!popupWindow.isShowing()) {
				popupWindow.setContentView(username);
				popupWindow.setWidth(CcooApp.mScreenWidth * 2 / 5);
				popupWindow.showAsDropDown(imageview, 0,
						3);
			} else {
				popupWindow.dismiss();
			}
		}
	}

	/**
	 * Grid for one main-list row. leiid -1 lists every top-level category (row 0); any other value
	 * lists the subcategories of that category.
	 */
	private class AdapterGridview extends BaseAdapter {

		private int leiid = 0;

		public AdapterGridview(int leiid) {
			this.leiid = leiid;
		}

		@Override
		public int getCount() {
			// Example: row 3 builds leiid 2, so the count is the size of serverInfo[2]'s next
			// list, or 0 if that list is null.
			return ((leiid == -1) ? ((entity != null)
					&& (entity.getServerInfo() != null) ? entity.getServerInfo()
					.size() : 0)
					: ((entity != null)
							&& (entity.getServerInfo() != null)
							&& (entity.getServerInfo().get(leiid).getNext() != null) ? entity
							.getServerInfo().get(leiid).getNext().size()
							: 0));
		}

		@Override
		public Object getItem(int position) {
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final int post = position;
			View view = LayoutInflater.from(LifeMainActivity.this).inflate(
					R.layout.vehicle_used_main_grid, null);
			TextView text_used_xinxi = (TextView) view
					.findViewById(R.id.text_used_xinxi);
			if (leiid == -1) {
				text_used_xinxi.setText(entity.getServerInfo().get(position)
						.getName());
			} else {
				text_used_xinxi.setText(entity.getServerInfo().get(leiid)
						.getNext().get(position).getName());
			}

			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The Bundle carries the whole entity plus the chosen category's id, name and
					// subcategory list.
					Intent intent = new Intent(LifeMainActivity.this,
							MymainActivity.class);
					Bundle bundle = new Bundle();
					intent.putExtra("what", MymainActivity.LIST);
					bundle.putSerializable("entity", entity);
					// In row 0 the tapped position is itself a top-level index, so that category's
					// data is sent with class1num 0.
					if (leiid == -1) {
						bundle.putSerializable("leibieSUM",
								(Serializable) entity.getServerInfo()
										.get(post).getNext());
						bundle.putInt("classid", entity.getServerInfo()
								.get(post).getID());
						bundle.putString("classname", entity.getServerInfo()
								.get(post).getName());
						bundle.putInt("class1num", 0);
					} else {
						// In a category row the row's category is sent and class1num is the
						// subcategory position plus one, e.g. the third subitem gives 3.
						bundle.putSerializable("leibieSUM",
								(Serializable) entity.getServerInfo()
										.get(leiid).getNext());
						bundle.putInt("classid", entity.getServerInfo()
								.get(leiid).getID());
						bundle.putString("classname", entity.getServerInfo()
								.get(leiid).getName());
						bundle.putInt("class1num", post + 1);
					}
					intent.putExtras(bundle);
					startActivity(intent);

				}
			});

			return view;
		}
	}

	/**
	 * Main list that also drives the pinned header and listens to scrolling.
	 */
	private class AdapterListMain extends BaseAdapter implements
			PinnedHeaderAdapter, OnScrollListener {

		@Override
		public int getCount() {
			// One row per category plus the header row, e.g. 5 categories give 6 rows. With no
			// data it still returns 1, so the search block shows while loading.
			return ((entity != null) ? ((entity.getServerInfo() != null) ? entity
					.getServerInfo().size() + 1 : 1)
					: 1);
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if ((position == 0) && IsOk) {
				HeaderView = LayoutInflater.from(LifeMainActivity.this)
						.inflate(R.layout.vehicle_topview_used, parent, false);

				listview.setPinnedHeader(HeaderView);
				IsOk = false;

			}

			View view;
			GridView gridviewItem;
			if (position == 0) {
				// Row 0 is inflated anew on each call, so linear_seek_01 and textView_seek_linear
				// always point at the latest copy.
				view = LayoutInflater.from(LifeMainActivity.this).inflate(
						R.layout.classlife_used_main_top, null);
				view.findViewById(R.id.vehicle_shousuo_guanjianzi)
						.setOnClickListener(myClick);
				linear_seek_01 = (LinearLayout) view
						.findViewById(R.id.linear_seek_01);
				textView_seek_linear = (TextView) view
						.findViewById(R.id.textView_seek_linear);
				linear_seek_01.setOnClickListener(myClick);
				gridviewItem = (GridView) view.findViewById(R.id.gridview);
				// position - 1 is -1 here, so the grid lists the top-level categories.
				gridviewItem.setAdapter(new AdapterGridview(position - 1));

			} else {
				view = LayoutInflater.from(LifeMainActivity.this).inflate(
						R.layout.vehicle_used_main_main, null);
				gridviewItem = (GridView) view.findViewById(R.id.gridview);
				TextView text_vrhicle_title = (TextView) view
						.findViewById(R.id.text_vrhicle_title);
				ImageView img_gege_01 = (ImageView) view
						.findViewById(R.id.img_gege_01);
				ImageView img_gege_02 = (ImageView) view
						.findViewById(R.id.img_gege_02);

				// Row n shows category n - 1.
				text_vrhicle_title.setText(entity.getServerInfo()
						.get(position - 1).getName());
				ImageView image = (ImageView) view.findViewById(R.id.image);
				// Only the first category row shows the button that opens the jump popup.
				if (position == 1) {
					image.setVisibility(View.VISIBLE);
					image.setOnClickListener(new PopClick(image));
				} else {
					image.setVisibility(View.GONE);
				}
				// Only the last row shows the img_gege views, e.g. with 6 rows only position 5.
				if (getCount() == (position + 1)) {
					img_gege_01.setVisibility(View.VISIBLE);
					img_gege_02.setVisibility(View.VISIBLE);
				} else {
					img_gege_01.setVisibility(View.GONE);
					img_gege_02.setVisibility(View.GONE);
				}

				gridviewItem.setAdapter(new AdapterGridview(position - 1));
			}

			return view;
		}

		@Override
		public int getPinnedHeaderState(int position) {
			// Returns the same state for every row; the per-row look is set in
			// configurePinnedHeader.
			return 2;
		}

		@Override
		public void configurePinnedHeader(View headerView, int position,
				int alpaha) {

			// At row 0 the header is transparent and topImage loses its click listener. Below that
			// it shows the name of category position - 1 on white and opens the jump popup.
			if (position == 0) {
				((TextView) headerView.findViewById(R.id.toptext))
						.setText("");
				((LinearLayout) headerView.findViewById(R.id.toplayout))
						.setBackgroundColor(getResources().getColor(
								R.color.transparent));
				((ImageView) headerView.findViewById(R.id.topimage))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.oph));
				((ImageView) headerView.findViewById(R.id.topline))
						.setBackgroundColor(getResources().getColor(
								R.color.transparent));
				topImage.setOnClickListener(null);
			} else {

				((TextView) headerView.findViewById(R.id.toptext))
						.setText(entity.getServerInfo().get(position - 1)
								.getName());
				((LinearLayout) headerView.findViewById(R.id.toplayout))
						.setBackgroundColor(getResources().getColor(
								R.color.white));
				((ImageView) headerView.findViewById(R.id.topimage))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.authroity_shaixuan_my));
				((ImageView) headerView.findViewById(R.id.topline))
						.setBackgroundColor(getResources().getColor(
								R.color.line));
				topImage.setOnClickListener(new PopClick(topImage));
			}

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Passes the first visible row so the pinned header follows the scroll.
			if (view instanceof PinnedHeaderListView) {
				((PinnedHeaderListView) view)
						.controlPinnedHeader(firstVisibleItem);
			}
		}

	}

	/**
	 * Sizes the filter popup's list by measuring each row unconstrained.
	 */
	private static class Utility {
		public static void setListViewHeightBasedOnChildren(ListView listView) {
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter == null) {
				return;
			}
			// totalHeight holds each row's measured width and totalwith the running sum of row
			// heights.
			int totalHeight = 0;
			int maxWidth = 0;
			int totalwith = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight = listItem.getMeasuredWidth();
				totalwith += listItem.getMeasuredHeight();

				if (totalHeight > maxWidth) {
					maxWidth = totalHeight;
				}
			}
			android.view.ViewGroup.LayoutParams params = listView
					.getLayoutParams();
			// Height is capped at 60% of the screen only when the rows reach that; otherwise the
			// height from the layout is kept.
			if (totalwith >= (int) (CcooApp.mScreenHeight * 0.6)) {
				params.height = (int) (CcooApp.mScreenHeight * 0.6);
			}
			// Width is the widest row plus 40 px, capped at 70% of the screen. Example: rows 300
			// px wide on a 1080 px screen give 340; rows wider than 756 give 756.
			if (maxWidth > (CcooApp.mScreenWidth * 0.7)) {
				params.width = (int) (CcooApp.mScreenWidth * 0.7);
			} else {
				params.width = maxWidth + 40;
			}

			listView.setLayoutParams(params);
		}
	}

	/**
	 * Rows of the filter popup, one per name in servsestrs, reusing recycled views through
	 * ViewHolder.
	 */
	private class MyshaixuanAdapter extends BaseAdapter {

		LayoutInflater mLayoutInflater = LayoutInflater
				.from(getApplicationContext());

		@Override
		public int getCount() {
			return servsestrs.length;
		}

		@Override
		public Object getItem(int position) {
			return servsestrs[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.authority_item, parent, false);
				vh.textView = (TextView) convertView
						.findViewById(R.id.textView_authority_item);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.textView.setText(servsestrs[position]);
			return convertView;
		}

		class ViewHolder {

			TextView textView;

		}

	}

	/**
	 * Single listener for every button on the screen, dispatched on the view id.
	 */
	private class MyClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.news_ll_fault_house:
				try {

					// Retry: shows the loading view, hides the failure view and resends the
					// kind-list request.
					load_layout_house.setVisibility(View.VISIBLE);
					news_ll_fault_house.setVisibility(View.GONE);

					manager.request(PostUsedcar(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.linear_seek_01:

				// The list is rebuilt on each tap. If this tap creates popupWindow, it is sized to
				// wrap its content.
				View username = LayoutInflater.from(LifeMainActivity.this)
						.inflate(R.layout.authroity_dialog_item, null);
				ListView listviewdia = (ListView) username
						.findViewById(R.id.listView_auth_item_auth);
				listviewdia.setAdapter(new MyshaixuanAdapter());
				Utility.setListViewHeightBasedOnChildren(listviewdia);
				if (popupWindow == null) {
					popupWindow = new PopupWindow(username,
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, true);
					popupWindow.setOutsideTouchable(true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setFocusable(true);
				}

				if (!popupWindow.isShowing()) {
					popupWindow.setContentView(username);
					popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
					popupWindow.showAsDropDown(linear_seek_01,
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
				} else {
					popupWindow.dismiss();
				}
				listviewdia
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								// The last name is padded with four spaces on each side in the
								// label. Each pick stores its index in intkey for the keyword
								// search.
								if (position == servsestrs.length - 1) {

									textView_seek_linear.setText("    "
											+ servsestrs[position] + "    ");
								} else {
									textView_seek_linear
											.setText(servsestrs[position]);
								}
								intkey = position;
								popupWindow.dismiss();

							}
						});

				break;
			case R.id.vehicle_shousuo_guanjianzi:
				try {
					// Opens the keyword search for category intkey. Its share type is
					// "Class_life_Fragment" followed by that category's ID. With no data loaded
					// the lookup throws, the exception is caught and nothing opens.
					Intent keyintent = new Intent(LifeMainActivity.this,
							HousemainActivity.class);
					keyintent.putExtra("what", HousemainActivity.KEYWORD);
					keyintent.putExtra(KeyWordFragment.SHARETYPE,
							"Class_life_Fragment"
									+ entity.getServerInfo().get(intkey)
											.getID());

					keyintent.putExtra("leibieSUM", (Serializable) entity
							.getServerInfo().get(intkey).getNext());

					keyintent.putExtra("entity", entity);

					keyintent.putExtra("classid", entity.getServerInfo()
							.get(intkey).getID());
					keyintent.putExtra("classname", entity.getServerInfo()
							.get(intkey).getName());
					keyintent.putExtra("keytype", 9);

					startActivity(keyintent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_edit:
				try {

					// The print reads the first category, so before data has loaded it throws and
					// the catch leaves the screen unopened.
					System.out
							.println(entity.getServerInfo().get(0).toString()
									+ "entity");
					Intent intent = new Intent(LifeMainActivity.this,
							InfoListFragment.class);
					intent.putExtra(InfoListFragment.RELEATYPE, 11);
					intent.putExtra("entity", entity);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			// Same action as the edit button: opens InfoListFragment with RELEATYPE 11 and the
			// loaded entity.
			case R.id.lin_fabu_class:
				try {
					System.out
							.println(entity.getServerInfo().get(0).toString()
									+ "entity");
					Intent intent = new Intent(LifeMainActivity.this,
							InfoListFragment.class);
					intent.putExtra(InfoListFragment.RELEATYPE, 11);
					intent.putExtra("entity", entity);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}

		}
	}

	// 接收数据
	private static class MyHandler extends Handler {

		WeakReference<LifeMainActivity> ref;

		public MyHandler(LifeMainActivity activity) {
			ref = new WeakReference<LifeMainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			LifeMainActivity activity = ref.get();
			if (activity == null || !activity.exit) {
				return;
			}

			switch (msg.what) {
			// Connection failure: hides the loading view, shows the retry view and shows the
			// connect_fail toast.
			case -2:
				activity.load_layout_house.setVisibility(View.GONE);
				activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				Toast.makeText(activity,
						activity.getString(R.string.connect_fail),
						Toast.LENGTH_SHORT).show();
				break;
			// Same views as the case above, with the net_not_open toast instead.
			case -1:

				Toast.makeText(activity,
						activity.getString(R.string.net_not_open),
						Toast.LENGTH_SHORT).show();
				activity.load_layout_house.setVisibility(View.GONE);
				activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				break;
			case 0:
				String string = (String) msg.obj;
				System.out.println(string);
				// Only a parsed reply whose message code is 1000 is used; anything else shows the
				// retry view.
				activity.entity = JsonMyClasslife.result(string,
						JsonclassLifeDeta.class);
				if ((activity.entity != null)
						&& (activity.entity.getMessageList().getCode() == 1000)) {
					activity.servsestrs = new String[activity.entity
							.getServerInfo().size()];
					// Copies each top-level name, e.g. three categories give a three-name array
					// for the filter popup.
					for (int i = 0; i < activity.entity.getServerInfo().size(); i++) {
						activity.servsestrs[i] = activity.entity
								.getServerInfo().get(i).getName();
					}
					activity.setDataProcess(activity.entity);
					activity.load_layout_house.setVisibility(View.GONE);
				} else {
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}

				break;

			default:
				break;
			}
		}
	}
}
