/*
 * Builds a city yellow-pages home screen from one socket request for the site's index. MyHandler
 * passes the reply back to the activity, where setDataProcess(String) parses it and
 * setDataProcess(JsonSpeciaDeta) turns it into four collections: parallel arrays of top-level
 * category names and IDs, and lists of second-level name and ID arrays. YelloAdapter draws those
 * categories in a grid, picking icons through hmap, and TuijianAdapter lists the recommended
 * entries kept in the shared entity field. The same four collections are put into extras when the
 * category list, keyword search or a single category is opened. The exit flag and MyHandler's weak
 * reference stop late replies from reaching a destroyed screen.
 */
package com.zalteno.ccoocity.ui.classify;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classifyinfo.JsonMySpecia;
import com.zalteno.ccoocity.ui.classifyinfo.JsonSpeciaDeta;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.KeyWordFragment;
import com.zalteno.ccoocity.ui.release.ReleasemainActivity;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MyGridView1;
import com.zalteno.ccoocity.view.MysoclListview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类信息 黄页信息 主Activity
 * */
public class YellowpagesMainActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Built once in onCreate and only shown from the btn_more click, after titles has been filled.
	 */
	ShareDialogTool shareTool;
	/** 黄页* 顶头返回* */
	private ImageView btn_back;
	/** 黄页* 右侧按钮* */
	private ImageView btn_more;
	/** 标题* */
	private TextView tv_title;
	/** 编辑* */

	private ImageView btn_edit;
	/**
	 * Grid of top-level categories, backed by YelloAdapter; a tap opens MymainActivity01 with that
	 * category preselected.
	 */
	private MyGridView1 gridview_class_yello;
	/** 推荐信息* */
	private MysoclListview listview_rentout_tuijian;
	/** 获取数据加载动画* */
	private LinearLayout load_layout_house;
	/** 数据加载异常提示* */
	private LinearLayout news_ll_fault_house;
	/** 关键字查找* */
	private LinearLayout vehicle_shousuo_guanjianzi;
	/** 进入分类列表按钮* */
	private Button button_user_recfull;

	/** 推荐 隐藏灰条容器 **/
	private LinearLayout lin_huangye_tuijian;
	/** 黄页Adapter **/
	private YelloAdapter yelloAdapter;
	/** 推荐Adapter **/
	private TuijianAdapter tuijianAdapter;
	/**
	 * Site ID read once in onCreate and sent as siteID in every index request, including retries.
	 */
	private int cityId;
	/** 发送请求的manager **/
	private SocketManager2 manager;
	/** 子类数据:String **/
	private ArrayList<String[]> list = new ArrayList<String[]>();
	/** 子类ID **/
	private ArrayList<int[]> listid = new ArrayList<int[]>();
	/** 父类名 **/
	private String[] titles;
	/** 父类ID **/
	private int[] titlesid;
	/** 图片加载类 **/
	private ImageLoader loader;
	/** 图片设置 **/
	private DisplayImageOptions options;

	/**
	 * Pending messages are cleared and the handler dropped first, and exit is set false, so
	 * MyHandler ignores any reply that still arrives after destruction.
	 */
	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calssify_yello_activity);

		shareTool = new ShareDialogTool(YellowpagesMainActivity.this,
				YellowpagesMainActivity.this, 245, 0);

		cityId = new PublicUtils(getApplicationContext()).getCityId();

		// The manager posts its results to this handler; MyHandler acts on what values 0, -1 and
		// -2.
		this.manager = new SocketManager2(handler);

		// 图片加载类初始化
		loader = ImageLoader.getInstance();
		// The loader is a shared singleton, so it is configured here only when nothing has
		// initialised it yet; displayImage in TuijianAdapter needs it ready.
		if (!loader.isInited()) {
			CcooApp.initImageLoader(this);
		}

		// Images are cached in memory and on disk and decoded as RGB_565, which uses half the
		// bytes per pixel of ARGB_8888; an empty URL shows the fallback drawable.
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.showImageForEmptyUri(R.drawable.ersouf_housing)
				.cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();
		/** 覆写变量 **/
		exit = true;
		/** 实例化各个控件等 **/
		instantiation();
		/** 底层View固定配置 **/
		initialize();
		/** 添加Listener **/
		setmonitor();
		/** 配置Adapter **/
		setAdapter();
		/** 发送请求 **/
		manager.request(creatParams(), 0);
	}

	/**
	 * 实例化各个控件等
	 * */
	private void instantiation() {
		// 顶头
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_more = (ImageView) findViewById(R.id.btn_more);
		// 添加
		btn_edit = (ImageView) findViewById(R.id.btn_edit);
		// 标题
		tv_title = (TextView) findViewById(R.id.tv_title);
		// 分类和推荐列表
		gridview_class_yello = (MyGridView1) findViewById(R.id.gridview_class_yello);
		listview_rentout_tuijian = (MysoclListview) findViewById(R.id.listview_rentout_tuijian);
		// 加载及网络异常
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		// Takes the place of the loading view after any failure; tapping it retries the request.
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		// 关键字搜索
		vehicle_shousuo_guanjianzi = (LinearLayout) findViewById(R.id.vehicle_shousuo_guanjianzi);
		// 黄页推荐信息
		lin_huangye_tuijian = (LinearLayout) findViewById(R.id.lin_huangye_tuijian);
		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
	}

	/**
	 * 底层View固定配置
	 * */
	private void initialize() {
		// 显示右侧按钮 分享。
		btn_more.setVisibility(View.VISIBLE);
		tv_title.setText("城市黄页");
		// typeIds and typeIcons are paired by index, so both arrays must keep the same length and
		// order; the loop runs over typeIcons.length.
		for (int i = 0; i < typeIcons.length; i++) {
			hmap.put(typeIds[i], typeIcons[i]);
		}
	}

	/**
	 * 添加Listener
	 * */
	private void setmonitor() {
		btn_back.setOnClickListener(this);
		btn_more.setOnClickListener(this);
		// The edit button is hidden here, so its onClick case gets no taps while it stays gone.
		btn_edit.setVisibility(View.GONE);
		btn_edit.setOnClickListener(this);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		vehicle_shousuo_guanjianzi.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);

		gridview_class_yello
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent yellointent = new Intent(
								YellowpagesMainActivity.this,
								MymainActivity01.class);
						yellointent.putExtra("what", 300);
						Bundle bundle1 = new Bundle();
						bundle1.putStringArray("leibies", titles);
						bundle1.putIntArray("leibiesid", titlesid);
						// ArrayList is Serializable, so list and listid go into the bundle whole.
						bundle1.putSerializable("lists", list);
						bundle1.putSerializable("listsid", listid);
						// The grid skips the catch-all slot at index 0 of titles, so position + 1
						// is the matching index; tapping the first cell sends leibie1id 1.
						bundle1.putInt("leibie1id", position + 1);
						yellointent.putExtras(bundle1);
						YellowpagesMainActivity.this.startActivity(yellointent);
					}
				});
		/** 跳转详情* */
		listview_rentout_tuijian
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intentfw = new Intent(
								YellowpagesMainActivity.this,
								YellowInfoActivity.class);
						// entity is read at tap time; rows exist only once entity holds a
						// non-empty top list, because TuijianAdapter's count is zero before that.
						intentfw.putExtra("ID", entity.getServerInfo()
								.getYPTopList().get(position).getID());
						intentfw.putExtra("mobile", entity.getServerInfo()
								.getYPTopList().get(position).getTel());
						startActivity(intentfw);
					}
				});
	};

	/**
	 * 配置Adapter
	 * */
	private void setAdapter() {
		// Both adapters read activity fields directly, so they are attached before any data
		// arrives and are later refreshed with notifyDataSetChanged.
		yelloAdapter = new YelloAdapter();
		tuijianAdapter = new TuijianAdapter();
		gridview_class_yello.setAdapter(yelloAdapter);
		listview_rentout_tuijian.setAdapter(tuijianAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_user_recfull:
			// Same extras as a grid tap but with no leibie1id, so no category is preselected.
			Intent yellointent = new Intent(this, MymainActivity01.class);
			yellointent.putExtra("what", 300);
			Bundle bundle1 = new Bundle();
			bundle1.putStringArray("leibies", titles);
			bundle1.putIntArray("leibiesid", titlesid);
			bundle1.putSerializable("lists", list);
			bundle1.putSerializable("listsid", listid);
			yellointent.putExtras(bundle1);
			startActivity(yellointent);
			break;
		case R.id.news_ll_fault_house:
			// Shows the loading view again and resends the same siteID request; the reply comes
			// back through the handler as before.
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			manager.request(creatParams(), 0);
			break;
		case R.id.vehicle_shousuo_guanjianzi:
			// Opens the keyword screen of HousemainActivity, tagged with this activity's name and
			// keytype 8, and hands over the parsed categories.
			Intent keyintent = new Intent(this, HousemainActivity.class);
			keyintent.putExtra("what", HousemainActivity.KEYWORD);
			keyintent.putExtra(KeyWordFragment.SHARETYPE,
					"YellowpagesMainActivity");
			keyintent.putExtra("keytype", 8);
			Bundle bundle = new Bundle();
			bundle.putStringArray("leibies", titles);
			bundle.putIntArray("leibiesid", titlesid);
			bundle.putSerializable("lists", list);
			bundle.putSerializable("listsid", listid);
			keyintent.putExtras(bundle);
			startActivity(keyintent);
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_edit:
			Intent mreleamainIntent = new Intent(this,
					ReleasemainActivity.class);
			mreleamainIntent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
			startActivity(mreleamainIntent);
			break;
		case R.id.btn_more:
			// titles is only assigned after a successful reply that contains categories, so
			// sharing waits for loaded data; until then a toast asks the user to wait.
			if (titles != null) {
				String sharetitle = new PublicUtils(getApplicationContext())
						.getCityName() + "黄页信息大全，手机找黄页就是这么简单，小伙伴们快去看看吧~";
				String shareurl = "http://"
						+ new PublicUtils(YellowpagesMainActivity.this)
								.getCityUrl() + "/yp/#1";
				String shareimgurl = "";
				String sharecon = new PublicUtils(getApplicationContext())
						.getCityName() + "黄页信息大全，手机找黄页就是这么简单，小伙伴们快去看看吧~";
				shareTool.show(sharetitle, shareurl, shareimgurl, sharecon);
			} else {
				Toast.makeText(YellowpagesMainActivity.this, "数据下载中请稍后",
						Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	/************************************************** Handler **********************************************************/
	/**
	 * Handler
	 * */
	private MyHandler handler = new MyHandler(this);

	/**
	 * 构建请求参数
	 * */
	private String creatParams() {
		// The JSON body holds only siteID; Parameter.createParam combines it with the
		// PHSocket_GetYPIndex method name into the string the manager sends.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetYPIndex", jo);
		return params;
	}

	/**
	 * 处理获取到的数据
	 * */
	private void setDataProcess(String strjson) {
		// A null body, a parse that returns null, or a code other than 1000 all end the same way:
		// loading view hidden, retry panel shown and a failure toast. Only code 1000 goes on to
		// build the lists. The entity field is overwritten by the parse in every case.
		if (strjson != null) {
			entity = JsonMySpecia.result(strjson, JsonSpeciaDeta.class);
			if (entity != null && entity.getMessageList().getCode() == 1000) {
				setDataProcess(entity);
				load_layout_house.setVisibility(View.GONE);
			} else {
				load_layout_house.setVisibility(View.GONE);
				news_ll_fault_house.setVisibility(View.VISIBLE);
				Toast.makeText(YellowpagesMainActivity.this, "数据请求失败",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			load_layout_house.setVisibility(View.GONE);
			news_ll_fault_house.setVisibility(View.VISIBLE);
			Toast.makeText(YellowpagesMainActivity.this, "数据请求失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	/** 解析结果 * */
	JsonSpeciaDeta entity = null;

	/**
	 * 处理获取到的数据
	 * */
	private void setDataProcess(JsonSpeciaDeta entity) {
		// The parameter is the same object as the entity field; a null server info keeps the
		// loading view hidden but shows only a toast, with no retry panel.
		if (entity.getServerInfo() != null) {
			// 成功下载后进行分类
			if (entity.getServerInfo().getChoiceness() != null) {
				// Each top-level array gets one extra slot: index 0 is the catch-all entry with ID
				// 0 and category i sits at i + 1, so three categories give arrays of length 4.
				titles = new String[entity.getServerInfo().getChoiceness()
						.size() + 1];
				titlesid = new int[entity.getServerInfo().getChoiceness()
						.size() + 1];
				titles[0] = "全部类型";
				titlesid[0] = 0;
				for (int i = 0; i < entity.getServerInfo().getChoiceness()
						.size(); i++) {
					titles[i + 1] = entity.getServerInfo().getChoiceness()
							.get(i).getCName();
					titlesid[i + 1] = entity.getServerInfo().getChoiceness()
							.get(i).getID();
					// 若二级分类不为空
					if (entity.getServerInfo().getChoiceness().get(i)
							.getSecond() != null) {
						// Same layout one level down: index 0 is the catch-all entry with ID 0 and
						// subcategory j sits at j + 1.
						String[] econd = new String[entity.getServerInfo()
								.getChoiceness().get(i).getSecond().size() + 1];
						int[] econdid = new int[entity.getServerInfo()
								.getChoiceness().get(i).getSecond().size() + 1];
						econd[0] = "全部";
						econdid[0] = 0;
						for (int j = 0; j < entity.getServerInfo()
								.getChoiceness().get(i).getSecond().size(); j++) {
							econd[j + 1] = entity.getServerInfo()
									.getChoiceness().get(i).getSecond().get(j)
									.getCName();
							econdid[j + 1] = entity.getServerInfo()
									.getChoiceness().get(i).getSecond().get(j)
									.getID();
						}
						list.add(econd);
						listid.add(econdid);
					}
				}
			}
			/** 获取父类数据后刷新Adapter **/
			yelloAdapter.notifyDataSetChanged();
			// 推荐信息为空时隐藏推荐区
			if (entity.getServerInfo().getYPTopList() != null
					&& entity.getServerInfo().getYPTopList().size() > 0) {
				// With no recommended entries, the whole recommendation block, including its grey
				// divider, is hidden instead of being left empty.
				tuijianAdapter.notifyDataSetChanged();
			} else {
				lin_huangye_tuijian.setVisibility(View.GONE);
			}
		} else {
			Toast.makeText(this, "数据下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/************************************************** 黄页Adapter *********************************************************/
	/**
	 * 黄页Adapter
	 * */
	private class YelloAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reports titles.length - 1 so the catch-all slot is never drawn as a cell; while
			// titles is null the grid is empty.
			int i = 0;
			try {
				if (titles != null && titles.length > 0) {
					i = titles.length - 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return i;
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
			// A recycled convertView is reused, and only its name and icon are rebound below.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						YellowpagesMainActivity.this).inflate(
						R.layout.classify_yello_topitem, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.name);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			// position + 1 skips the catch-all entry, the same offset the grid click uses.
			name.setText(titles[position + 1]);
			// 未配置图标的分类使用默认图标
			Integer hmapint = hmap.get(titlesid[position + 1]);
			// A category ID with no entry in hmap, or one mapped to zero, gets the default
			// drawable.
			if (hmapint != null && hmapint != 0) {
				image.setImageResource(hmap
						.get(titlesid[position + 1]));
			} else {
				image.setImageResource(R.drawable.bbs_tou);
			}
			return convertView;
		}
	}

	/**
	 * Category IDs that have their own icon; the entry at each index pairs with the same index in
	 * typeIcons.
	 */
	int[] typeIds = { 27, 16697, 28, 30, 31, 35, 16699, 16700, 36, 16968,
			16695, 16696 };

	int[] typeIcons = { R.drawable.life_type1, R.drawable.life_type2,
			R.drawable.life_type3, R.drawable.life_type4, R.drawable.life_type5,
			R.drawable.life_type6, R.drawable.life_type7, R.drawable.life_type8,
			R.drawable.life_type9, R.drawable.life_type10,
			R.drawable.life_type11, R.drawable.life_type12 };

	/**
	 * Filled in initialize from typeIds and typeIcons and read by YelloAdapter for each cell.
	 */
	private HashMap<Integer, Integer> hmap = new HashMap<Integer, Integer>();

	/************************************************** 推荐信息Adapter *********************************************************/
	/**
	 * 推荐信息Adapter
	 * */
	private class TuijianAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Zero until a reply has been parsed into entity with a non-empty top list; otherwise
			// the list's size.
			return entity != null
					&& entity.getServerInfo() != null
					&& entity.getServerInfo().getYPTopList() != null
					&& entity.getServerInfo().getYPTopList().size() > 0 ? entity
					.getServerInfo().getYPTopList().size() : 0;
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
			// A fresh row is inflated on every call; convertView is not reused in this adapter.
			View view = LayoutInflater.from(YellowpagesMainActivity.this)
					.inflate(R.layout.classify_yellomain_item, null);
			ImageView imageView_exchang_pic = (ImageView) view
					.findViewById(R.id.imageView_exchang_pic);
			TextView textView_exchang_title = (TextView) view
					.findViewById(R.id.textView_exchang_title);
			TextView textView_exchang_idds = (TextView) view
					.findViewById(R.id.textView_exchang_idds);
			TextView textView_exxchang_price = (TextView) view
					.findViewById(R.id.textView_exxchang_price);
			// Every field comes from the top-list entry at position: company name, phone, and
			// address with a fixed label prefix. The image is then loaded asynchronously with the
			// shared options.
			textView_exchang_title.setText(entity.getServerInfo()
					.getYPTopList().get(position).getCompName());
			textView_exchang_idds.setText(entity.getServerInfo()
					.getYPTopList().get(position).getTel());
			textView_exxchang_price.setText("地址 : "
					+ entity.getServerInfo().getYPTopList().get(position)
							.getAddr());
			// 显示图片
			loader.displayImage(
					entity.getServerInfo().getYPTopList().get(position)
							.getImage(), imageView_exchang_pic, options);
			return view;
		}
	}

	/************************************************** Handler *********************************************************/
	/**
	 * 页面是否仍在运行, 为false时Handler不再处理消息
	 * */
	private boolean exit = true;

	/**
	 * Static, and holds the activity only through a WeakReference, so queued messages do not keep
	 * a finished activity alive.
	 */
	private static class MyHandler extends Handler {
		WeakReference<YellowpagesMainActivity> ref;

		public MyHandler(YellowpagesMainActivity activity) {
			ref = new WeakReference<YellowpagesMainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			YellowpagesMainActivity activity = ref.get();
			// A message is dropped when the activity has been collected or exit is false.
			if (activity != null && activity.exit) {
				switch (msg.what) {
				// obj carries the reply body as a String; it may be null, which setDataProcess
				// turns into the failure view.
				case 0:
					String result = (String) msg.obj;
					activity.setDataProcess(result);
					break;
				// Cases -1 and -2 both swap the loading view for the retry panel; they differ only
				// in which string resource the toast shows.
				case -1:
					Toast.makeText(activity, activity.getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);

					break;
				case -2:
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					Toast.makeText(activity, activity.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	}

}
