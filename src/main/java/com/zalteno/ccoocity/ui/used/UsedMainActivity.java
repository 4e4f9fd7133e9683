/*
 * Builds the second-hand home screen: it requests one index payload for the current site, parses
 * it into hot categories, kinds with their sub-categories and merchants, and shows them in a
 * single pinned-header list. The request result returns through MyHandler, which calls
 * parserResult to fill the shared lists and then refreshes AdapterListMain. That adapter lays out
 * row 0 as the search and hot-category header, one row per kind, and a last merchant row when
 * merchants exist. Inner adapters draw the category grids, the merchant list and the kind-jump
 * popup, all reading the same activity-level lists.
 */
package com.zalteno.ccoocity.ui.used;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.KeyWordFragment;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.unity.UsedChildInfo;
import com.zalteno.ccoocity.unity.UsedMainInfo;
import com.zalteno.ccoocity.unity.UsedMainShop;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.PinnedHeaderListView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 二手主页面
 *
 */
public class UsedMainActivity extends BaseActivity {
	private LinearLayout layoutFail, layoutLoad,lin_fabu_class;
	private ImageView back, more, edit, topImage;
	private TextView title;
	private TextView text_fabu_class;
	/**
	 * Pinned-header list holding every row; PopClick scrolls it with setSelection to jump to a
	 * kind.
	 */
	private PinnedHeaderListView listview;
	private AdapterListMain adapterMain;
	private SocketManager2 manager;
	private int cityId;
	private View HeaderView;
	private PopupWindow popupWindow;
	/**
	 * One entry per KindList element, in response order; list row n (n >= 1) shows entry n - 1.
	 */
	private List<UsedMainInfo> dataMain;
	/**
	 * Merchants from MerchantList; whether it is empty decides if the list gets a trailing
	 * merchant row.
	 */
	private List<UsedMainShop> dataShop;
	/**
	 * Kind names appended in the same loop as dataMain, so index i here names the same kind as
	 * dataMain index i.
	 */
	private List<String> dataPop;
	/**
	 * Hot categories shown in the header grid; the header's hot block is hidden while this is
	 * empty.
	 */
	private List<UsedChildInfo> dataHot;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Filled in onCreate with the screen size; PopClick sizes the popup from it.
	 */
	private DisplayMetrics dm = new DisplayMetrics();
	private MyHandler handler;
	private MyClick myClick;
	/**
	 * Stays true until the first row-0 view is built, so the pinned header view is inflated and
	 * attached only once.
	 */
	private boolean IsOk = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_used_main);
		new PublicUtils(getApplicationContext()).setclasscaini("4");
		//得到屏幕高宽
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The handler must exist before init, because init passes it to the SocketManager2 it
		// creates.
		handler = new MyHandler(this);
		// init creates manager and the lists, so it has to run before the first request and before
		// set binds the adapter.
		init();
		//首次请求
		manager.request(creatParams(), 0);
		set();
		//统计
		manager.request(TongjiTool.Times(UsedMainActivity.this, 2,
				TongjiTool.postErshou,0), -10);
	}

	private void init() {
		//控件初始化
		back = (ImageView) findViewById(R.id.btn_back);
		more = (ImageView) findViewById(R.id.btn_more);
		edit = (ImageView) findViewById(R.id.btn_edit);
		title = (TextView) findViewById(R.id.tv_title);
		topImage = (ImageView) findViewById(R.id.top_image);
		listview = (PinnedHeaderListView) findViewById(R.id.listview);

		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		lin_fabu_class = (LinearLayout) findViewById(R.id.lin_fabu_class);
		text_fabu_class = (TextView) findViewById(R.id.text_fabu_class);
		lin_fabu_class.setVisibility(View.VISIBLE);

		myClick = new MyClick();
		//listview的适配器
		adapterMain = new AdapterListMain();
		// Results of requests made through this manager come back to MyHandler.
		manager = new SocketManager2(handler);
		dataMain = new ArrayList<UsedMainInfo>();
		dataShop = new ArrayList<UsedMainShop>();
		dataPop = new ArrayList<String>();
		dataHot = new ArrayList<UsedChildInfo>();
		// Site id sent as siteID in every index request built by creatParams.
		cityId = new PublicUtils(UsedMainActivity.this).getCityId();

		initImageTool();
	}

	//图片加载工具
	private void initImageTool() {
		// ImageLoader is a shared singleton, so it is configured with defaults only if nothing has
		// initialised it yet.
		loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(this));
		}
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_loading) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.bg_loading) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.bg_loading) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();
	}

	//设置数据，监听器
	private void set() {
		title.setText("二手信息");
		text_fabu_class.setText("发布二手信息");
		edit.setVisibility(View.VISIBLE);
		more.setVisibility(View.GONE);
		back.setOnClickListener(myClick);
		more.setOnClickListener(myClick);
		layoutLoad.setOnClickListener(myClick);
		layoutFail.setOnClickListener(myClick);
		lin_fabu_class.setOnClickListener(myClick);
		edit.setOnClickListener(myClick);
		//绑定适配器
		listview.setAdapter(adapterMain);
		listview.setOnScrollListener(adapterMain);
	}

	private class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The edit button and the publish bar both open InfoListFragment with RELEATYPE 4.
			case R.id.btn_edit:  // 发帖按钮
				Intent intent = new Intent(UsedMainActivity.this, InfoListFragment.class);
				intent.putExtra(InfoListFragment.RELEATYPE, 4);
		        startActivity(intent);
				break;
			case R.id.lin_fabu_class:
				Intent intent2 = new Intent(UsedMainActivity.this, InfoListFragment.class);
				intent2.putExtra(InfoListFragment.RELEATYPE, 4);
		        startActivity(intent2);
				break;
			case R.id.btn_back:
				finish();
				break;
			// Retry: reissues the same index request and swaps the failure layout back to the
			// loading layout until the handler answers.
			case R.id.layout_fail:  //点击重新加载
				manager.request(creatParams(), 0);
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 接收结果参数
	 * 
	 */
	private static class MyHandler extends Handler {
		//第一步：定义一个弱引用（WeakReference）
		WeakReference<UsedMainActivity> ref;

		//第二步：将该类中的成员变量作为构造方法的参数传入Handler的子类中
		public MyHandler(UsedMainActivity theThis) {
			//实例化该类的弱引用
			ref = new WeakReference<UsedMainActivity>(theThis);
		}

		@Override
		public void handleMessage(Message msg) {
			//第三步：从弱引用中取出外部类实例对象，对该对象不存在的情况进行过滤
			UsedMainActivity theThis = ref.get();
			// The activity is reached only through a weak reference; if it has been collected, the
			// message is dropped.
			if (theThis != null) {
				// The loading layout is hidden for every message, success or failure.
				theThis.layoutLoad.setVisibility(View.GONE);
				switch (msg.what) {
				// On -2 or -1 a toast is shown and the failure layout appears; tapping it retries
				// through MyClick.
				case -2:  //请求错误 ，网络连接异常
					Toast.makeText(theThis, "网络连接异常，请稍后再试~",
							Toast.LENGTH_SHORT).show();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					break;
				case -1: //请求异常  ，网络无法链接
					Toast.makeText(theThis, "网络无法链接，请检查网络~",
							Toast.LENGTH_SHORT).show();
					theThis.layoutFail.setVisibility(View.VISIBLE);

					break;
				// Success: obj holds the JSON string; parsing appends to the shared lists and
				// notifyDataSetChanged rebuilds the rows from them.
				case 0:  //请求成功  接收数据并解析，刷新
					String result = (String) msg.obj;
					theThis.parserResult(result);
					theThis.adapterMain.notifyDataSetChanged();
					break;
				case 1:
					String result1 = (String) msg.obj;

					break;
				case 2:
					String result2 = (String) msg.obj;

					break;
				default:
					break;
				}
			}
		}
	}

	/*
	 * 请求结果回调
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:  //接收热门关键字搜索标签返回的结果
			// Request 100 comes from the search bar in the list header; a result code of 1000
			// carries the chosen keyword as key_str, which is forwarded as key to
			// UsedSeachActivity.
			if (resultCode == 1000) {
				String strkey = data.getStringExtra("key_str");
				Intent intent = new Intent(UsedMainActivity.this,
						UsedSeachActivity.class);
				//带参数跳到查询界面 ，进行查询
				intent.putExtra("key", strkey);
				startActivity(intent);
			}
			break;
		}
	}

	//参数拼接
	private String creatParams() {
		// The body is just {"siteID": cityId}, wrapped by Parameter.createnewsParam with the
		// PHSocket_GetErShouIndex method name.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetErShouIndex", jo);

		return params;

	}

	//请求的数据集合解析封装
	private void parserResult(String result) {
		// Parses the ServerInfo object in three passes (HotCate, KindList, MerchantList),
		// appending to the lists in place; a null result leaves every list unchanged.
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				// JSONObject.getString throws JSONException for a missing key, so an absent
				// section ends parsing at that point, and sections already parsed stay in the
				// lists.
				if (newsobject.getString("ServerInfo") != null) {
					JSONObject jsonAll = newsobject
							.getJSONObject("ServerInfo");

					//解析HotCate
					if (jsonAll.getString("HotCate") != null) {
						JSONArray hotArr = jsonAll.getJSONArray("HotCate");

						// Each hot entry keeps its own PID, unlike kind children, which take their
						// parent kind's ID.
						for (int i = 0; i < hotArr.length(); i++) {
							String CID = hotArr.getJSONObject(i).getString(
									"CID");
							String CName = hotArr.getJSONObject(i).getString(
									"CName");
							String PID = hotArr.getJSONObject(i).getString("PID");
							UsedChildInfo info = new UsedChildInfo(CID, CName, PID);
							dataHot.add(info);

						}
					}

					//解析KindList
					if (jsonAll.getString("KindList") != null) {
						JSONArray kindArr = jsonAll.getJSONArray("KindList");

						for (int i = 0; i < kindArr.length(); i++) {
							JSONObject kindObject = kindArr.getJSONObject(i);
							String ID = kindObject.getString("ID");
							String KName = kindObject.getString("KName");
							List<UsedChildInfo> list = new ArrayList<UsedChildInfo>();
							//上门收购  的二级分类单独解析
							UsedChildInfo infoFir = new UsedChildInfo("0", "全部", ID);
							list.add(infoFir);
							JSONArray array = kindObject.getJSONArray("Second");
							for (int j = 0; j < array.length(); j++) {
								String CID = array.getJSONObject(j).getString(
										"CID");
								String CName = array.getJSONObject(j).getString(
										"CName");
								UsedChildInfo info = new UsedChildInfo(CID,
										CName, ID);
								list.add(info);
							}

							// The "上门收购" kind keeps only one entry with an empty CID and the same
							// name; AdapterGridview's click handler matches that name to open
							// UsedShangListActivity.
							if(KName.equals("上门收购")){

								UsedChildInfo info = new UsedChildInfo("", "上门收购", ID);
								list.clear();
								list.add(info);
							}
							UsedMainInfo info = new UsedMainInfo(ID,
									KName, list);
							dataMain.add(info);
							dataPop.add(KName);

						}
					}

					//解析MerchantList
					if (jsonAll.getString("MerchantList") != null) {
						JSONArray merArr = jsonAll
								.getJSONArray("MerchantList");
						// Each merchant needs all six keys; a missing one throws and stops the
						// loop, keeping only the merchants added before it.
						for (int i = 0; i < merArr.length(); i++) {
							String ID = merArr.getJSONObject(i).getString("ID");
							String CompName = merArr.getJSONObject(i)
									.getString("CompName");
							String LinkMan = merArr.getJSONObject(i)
									.getString("LinkMan");
							String Tel = merArr.getJSONObject(i)
									.getString("Tel");
							String Addr = merArr.getJSONObject(i)
									.getString("Addr");
							String Image = merArr.getJSONObject(i)
									.getString("Image");
							UsedMainShop info = new UsedMainShop(ID,
									CompName, LinkMan, Tel, Addr, Image);
							dataShop.add(info);

						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	//listview 的适配器
	private class AdapterListMain extends BaseAdapter implements
			AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

		@Override
		public int getCount() {
			// One header row plus one row per kind, plus a merchant row when any merchant exists.
			// Example: 3 kinds and 2 merchants give 5 rows (0 header, 1 to 3 kinds, 4 merchants);
			// with no merchants, 4 rows.
			return dataShop.size() == 0 ? dataMain.size() + 1 : dataMain
					.size() + 2;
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
			// Runs only the first time row 0 is drawn; the pinned header view is attached to the
			// list once.
			if (position == 0 && IsOk) {
				HeaderView = LayoutInflater.from(UsedMainActivity.this)
						.inflate(R.layout.layout_topview_used, parent, false);
				listview.setPinnedHeader(HeaderView);
				IsOk = false;
			}
			// Every branch inflates a fresh view and ignores convertView, because the three row
			// types use different layouts.
			if (position == 0) {  // 第一个头部布局 搜索筛选的头部

				convertView = LayoutInflater.from(UsedMainActivity.this)
						.inflate(R.layout.item_used_main_top, null);
				final GridView gridview = (GridView) convertView
						.findViewById(R.id.gridview_tuijian);
				RelativeLayout layoutHot = (RelativeLayout) convertView
						.findViewById(R.id.layout_hot);
				LinearLayout layoutSea = (LinearLayout) convertView
						.findViewById(R.id.layout_sea);

				// The search bar opens HousemainActivity in keyword mode with request code 100;
				// onActivityResult takes the keyword from there.
				layoutSea.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent keyintent = new Intent(UsedMainActivity.this,
								HousemainActivity.class);
						keyintent.putExtra("what", HousemainActivity.KEYWORD);
						keyintent.putExtra(KeyWordFragment.SHARETYPE,
								"UeseMainActivity");
						startActivityForResult(keyintent, 100);
					}
				});

				if (dataHot.size() == 0) {
					layoutHot.setVisibility(View.GONE);
				} else {
					layoutHot.setVisibility(View.VISIBLE);
					gridview.setAdapter(new AdapterGridview(dataHot));
				}

			} else if (position == getCount() - 1 && dataShop.size()>0) {//第一个底部商家布局
				// Merchant row: an embedded list of all merchants, with a more button that opens
				// UsedShopListActivity.
				convertView = LayoutInflater.from(UsedMainActivity.this)
						.inflate(R.layout.item_used_main_bottom, null);
				//如果商铺信息为空
				if (dataShop.size() == 0) {
					convertView.setVisibility(View.GONE);
				}
				ListView listview = (ListView) convertView
						.findViewById(R.id.listview_more);
				ImageView more = (ImageView) convertView.findViewById(R.id.more);
				more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(UsedMainActivity.this,
								UsedShopListActivity.class));
					}
				});
				listview.setAdapter(new AdapterListMore());
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The embedded list shows dataShop in order, so the clicked position
						// indexes dataShop directly to get the merchant ID.
						Intent intent = new Intent(UsedMainActivity.this,
								UsedShopInformationActivity.class);
						//带参数的跳转
						intent.putExtra("ID", dataShop.get(position).getID());
						startActivity(intent);
					}
				});

			} else {  //中间的布局
				// Kind row at position p shows dataMain entry p - 1 as a titled category grid.
				// Example: position 2 shows the second kind.
				convertView = LayoutInflater.from(UsedMainActivity.this)
						.inflate(R.layout.item_used_main_main, null);
				GridView gridviewItem = (GridView) convertView
						.findViewById(R.id.gridview);
				ImageView image = (ImageView) convertView.findViewById(R.id.image);
				TextView title = (TextView) convertView.findViewById(R.id.title);
				//买卖吧头部筛选的展示控制
				if (position == 1) {
					image.setVisibility(View.VISIBLE);
					image.setOnClickListener(new PopClick(image));
				} else {
					image.setVisibility(View.GONE);
				}
				//中间的标题栏
				title.setText(dataMain.get(position - 1).getKName());
				//gridview 的适配器
				gridviewItem.setAdapter(new AdapterGridview(dataMain.get(
						position - 1).getList()));
			}
			return convertView;
		}

     //悬浮标题保持可见
		@Override
		public int getPinnedHeaderState(int position) {

			return 2;
		}

		/**
		 *  悬浮标题view的显示
		 *
		 */
		@Override
		public void configurePinnedHeader(View headerView, int position,
				int alpaha) {
			// The top row and the last row get a blank header (empty text, transparent background,
			// plain icon) and the top filter image stops responding; any other row shows that
			// row's kind name, a white background and a filter icon that opens the popup.
			if (position == 0 ||position ==getCount()-1) {
				((TextView) headerView.findViewById(R.id.toptext)).setText("");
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
						.setText(dataMain.get(position - 1).getKName());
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
			// Passes the first visible row to the list so it can update the pinned header for that
			// position.
			if (view instanceof PinnedHeaderListView) {
				((PinnedHeaderListView) view)
						.controlPinnedHeader(firstVisibleItem);
			}
		}
	}      //listview 适配器结束

	//gridview的适配器 (二手分类表)
	private class AdapterGridview extends BaseAdapter {
		/**
		 * Backs one grid; the list is shared with the caller, either dataHot or one kind's child
		 * list.
		 */
		private List<UsedChildInfo> list;

		public AdapterGridview(List<UsedChildInfo> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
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
			// Grid cells reuse convertView, since every cell uses the same layout.
			if (convertView == null) {
				convertView = LayoutInflater.from(UsedMainActivity.this)
						.inflate(R.layout.item_used_main_grid, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.name1);

			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.used_layout_grid);
			name.setText(list.get(position).getCName());
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Chooses the destination by name: "上门收购" opens UsedShangListActivity with no
					// extras; any other entry opens UsedGoodsListActivity.
					if(list.get(position).getCName().equals("上门收购")){
						Intent intentShang = new Intent(UsedMainActivity.this,
								UsedShangListActivity.class);
						startActivity(intentShang);
					}else{
						Intent intent = new Intent(UsedMainActivity.this,
								UsedGoodsListActivity.class);
						Bundle bundle = new Bundle();
						// The clicked entry is cast to Serializable and put in a Bundle, which is
						// stored under the extra key info.
						bundle.putSerializable("info", (Serializable) list.get(position));
						intent.putExtra("info", bundle);
						startActivity(intent);
					}
				}
			});
			return convertView;
		}
	}

	//listview适配器的头部 点击后弹出的分类选择框的弹出点击事件监听
	private class PopClick implements View.OnClickListener {
		/**
		 * Anchor view for the popup; the pinned header and the first kind row each pass their own
		 * image.
		 */
		private ImageView imageview;

		public PopClick(ImageView imageview) {
			this.imageview = imageview;
		}

		@Override
		public void onClick(View v) {
			View username = LayoutInflater.from(UsedMainActivity.this)
					.inflate(R.layout.layout_bbs_sel_more, null);
			ListView listviewdia = (ListView) username
					.findViewById(R.id.listview);
			listviewdia.setAdapter(new MoreAdapter());
			listviewdia.setDividerHeight(0);
			listviewdia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Popup item i names dataMain entry i, which sits at list row i + 1 because
					// row 0 is the header.
					listview.setSelection(position + 1);
					popupWindow.dismiss();
				}
			});

			// The window is created on the first click, sized from dm to 2/5 of the width and 3/5
			// of the height (1080 x 1920 gives 432 x 1152), and reused after that.
			if (popupWindow == null) {
				popupWindow = new PopupWindow(username, dm.widthPixels * 2 / 5,
						dm.heightPixels * 3 / 5, true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
			}
			// Each click toggles the popup, showing it 20 pixels below the anchor or dismissing it
			// if it is already open.
			if (!popupWindow.isShowing()) {
				popupWindow.showAsDropDown(imageview, 0, 20);
			} else {
				popupWindow.dismiss();
			}
		}
	}

	/*
	 * 适配器 (商铺列表简略信息)
	 */
	private class AdapterListMore extends BaseAdapter {

		@Override
		public int getCount() {
			// One row per merchant; the same dataShop indices are used by the embedded list's
			// click handler.
			return dataShop.size();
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
			if (convertView == null) {
				convertView = LayoutInflater.from(UsedMainActivity.this)
						.inflate(R.layout.item_used_shop, null);
			}
			TextView title = (TextView) convertView
					.findViewById(R.id.shop_name);
			TextView person = (TextView) convertView.findViewById(R.id.shop_per);
			TextView tel = (TextView) convertView.findViewById(R.id.shop_tel);
			TextView add = (TextView) convertView.findViewById(R.id.shop_add);
			ImageView image = (ImageView) convertView
					.findViewById(R.id.shop_image);

			title.setText(dataShop.get(position).getCompName());
			person.setText(dataShop.get(position).getLinkMan());
			tel.setText(dataShop.get(position).getTel());
			add.setText(dataShop.get(position).getAddr());
			// The image is loaded asynchronously with the shared options: bg_loading while
			// loading, for an empty URI and on failure, cached in memory and on disc.
			loader.displayImage(dataShop.get(position).getImage(), image,
					options);

			return convertView;

		}
	}


	//分类弹出框的listview 适配器
	private class MoreAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One row per kind name, in the same order as the list's kind rows.
			return dataPop.size();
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
			// A new row view is inflated on every call.
			View view = LayoutInflater.from(UsedMainActivity.this).inflate(
					R.layout.item_bbs_more, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			text.setText(dataPop.get(position));
			return view;
		}
	}

}
