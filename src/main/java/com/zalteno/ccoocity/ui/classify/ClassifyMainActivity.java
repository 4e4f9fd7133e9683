/*
 * Shows a classifieds hub with three parts: a grid of life-service entries taken from the LifeBean
 * in the launching intent, a row of fixed category shortcuts, and a five-row recommendation list
 * whose category is drawn from the digit string cainiStr. onCreate sets up the views in init and
 * then set, and post requests the first recommendation page through SocketManager2, whose replies
 * come back on MyHandler. The handler passes each reply to the parserResultLikeN that matches its
 * message code. That parser refills its dataLikeN list and redraws LikeAdapter, which picks its
 * row layout from likeType. likeType, likeTypejilu, the per-category page counters and cainiStr
 * are shared across these steps: a successful parse commits the type and advances the page, and a
 * failure copies the last committed type back.
 */
package com.zalteno.ccoocity.ui.classify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.entity.LifeBean;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.AppWebActivity2;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.HouseInfoActivit;
import com.zalteno.ccoocity.ui.NewflatsLife;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classlife.LifeMainActivity;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.RentoutInfoFragment;
import com.zalteno.ccoocity.ui.job.JobDetailActivity;
import com.zalteno.ccoocity.ui.job.SubPageJobActivity;
import com.zalteno.ccoocity.ui.release.ReleasemainActivity;
import com.zalteno.ccoocity.ui.used.UsedGoodInformationActivity;
import com.zalteno.ccoocity.ui.used.UsedMainActivity;
import com.zalteno.ccoocity.ui.vehicle.MymainActivity;
import com.zalteno.ccoocity.ui.vehicle.UsedCarInfoFragment;
import com.zalteno.ccoocity.ui.vehicle.VehicleMainActivity;
import com.zalteno.ccoocity.unity.LifeInfo;
import com.zalteno.ccoocity.unity.LifeLikeInfo1;
import com.zalteno.ccoocity.unity.LifeLikeInfo2;
import com.zalteno.ccoocity.unity.LifeLikeInfo3;
import com.zalteno.ccoocity.unity.LifeLikeInfo4;
import com.zalteno.ccoocity.unity.LifeLikeInfo5;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks and network replies both run on the main thread through MyHandler, so the shared fields
 * below are read and written without locking.
 */
public class ClassifyMainActivity extends BaseActivity {
	/**
	 * Set to this activity in init; LifeItemClick uses it to build its intents.
	 */
	private Context context;
	/**
	 * Progress dialog opened by LikeClick before a request; MyHandler closes it on every message
	 * it handles, whatever the code.
	 */
	private MyProgressDialog dialog;
	/**
	 * Entries of the life-service grid, read from the intent's LifeBean in init; LifeAdapter and
	 * LifeItemClick both index it by grid position.
	 */
	private List<LifeInfo> dataLife;
	private GridView gridLife;
	private LifeAdapter lifeAdapter;
	/**
	 * Category shortcut rows; set gives each of them the shared MyClick listener.
	 */
	private LinearLayout img_fenlei_fw;
	private LinearLayout img_fenlei_rs;
	private LinearLayout img_fenlei_fc;
	private LinearLayout img_fenlei_cl;
	private LinearLayout img_fenlei_qz;
	private LinearLayout img_fenlei_jy;
	private LinearLayout img_fenlei_px;
	private LinearLayout img_fenlei_cw;
	private LinearLayout img_fenlei_sj;
	private LinearLayout lin_fabu_class;
	private TextView text_fabu_class;
	/**
	 * Created in init for the image fetcher and the loader; set then assigns a fresh instance,
	 * from which options and the web base URL used in MyClick are read.
	 */
	private PublicUtils utils;
	/**
	 * Loads the grid icons in LifeAdapter.
	 */
	private ImageFetcher fetcher;
	/**
	 * Shows the current recommendation page through LikeAdapter.
	 */
	private ListView likeListView;
	/**
	 * Tapping it draws another random category through LikeClick.
	 */
	private TextView change;
	/**
	 * Stays true until the first recommendation reply parses. While it is true, a network failure
	 * replaces the loading layout with the failure layout. After that, failures only show a toast,
	 * so the list already on screen stays.
	 */
	private boolean flagchang = true;

	/**
	 * Drops queued replies and nulls the handler so no parse runs on a destroyed activity. exit is
	 * cleared as well, so any message that still reaches MyHandler returns early.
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

	/**
	 * One listener shared by the back and edit buttons, the publish row, the nine category
	 * shortcuts and the loading and failure layouts; it branches on the clicked view's id.
	 */
	private class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// Retry after a failed first load: show the loading layout again and repeat post,
			// which fetches the category named by the first digit of cainiStr.
			case R.id.news_ll_fault_house:
				load_layout_house.setVisibility(View.VISIBLE);
				news_ll_fault_house.setVisibility(View.GONE);
				post();
				break;
			// There is no break here, so the publish row falls through and opens the same release
			// screen as the edit button.
			case R.id.lin_fabu_class:// 发布-----------------------------------

			case R.id.btn_edit:// 发布信息----------------------------------------
				Intent mreleamainIntent = new Intent(ClassifyMainActivity.this,
						ReleasemainActivity.class);
				mreleamainIntent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
				startActivity(mreleamainIntent);
				break;

			case R.id.img_fenlei_qz:// 求职------------------------------------------------------
				Intent intentqz = new Intent(ClassifyMainActivity.this,
						SubPageJobActivity.class);
				intentqz.putExtra("what", SubPageJobActivity.JOBMAIN);
				startActivity(intentqz);
				break;
			case R.id.img_fenlei_fc:// 房产-------------------------

				Intent intentfc = new Intent(ClassifyMainActivity.this,
						HousemainActivity.class);
				intentfc.putExtra("what", HousemainActivity.SEEKHOUSE);
				startActivity(intentfc);
				break;
			case R.id.img_fenlei_rs:// 二手-----------------------

				Intent intentrs = new Intent(ClassifyMainActivity.this,
						UsedMainActivity.class);
				startActivity(intentrs);
				break;
			case R.id.img_fenlei_cl:// 车辆---------------------------------------------

				Intent intentcl = new Intent(ClassifyMainActivity.this,
						VehicleMainActivity.class);
				startActivity(intentcl);
				break;
			// The jy, cw, sj and px shortcuts all open MymainActivity01 and differ only in
			// leibieid (1, 2, 3, 4) and the what mode: 1 and 2 use FRIENDS, 3 and 4 use BUSINESS.
			case R.id.img_fenlei_jy:

				Intent intentjy = new Intent(ClassifyMainActivity.this,
						MymainActivity01.class);
				intentjy.putExtra("leibieid", 1);
				intentjy.putExtra("what", MymainActivity01.FRIENDS);
				startActivity(intentjy);
				break;
			case R.id.img_fenlei_cw:

				Intent intentcw = new Intent(ClassifyMainActivity.this,
						MymainActivity01.class);
				intentcw.putExtra("leibieid", 2);
				intentcw.putExtra("what", MymainActivity01.FRIENDS);
				startActivity(intentcw);
				break;
			case R.id.img_fenlei_px:// 培训-------------------------

				Intent intentpx = new Intent(ClassifyMainActivity.this,
						MymainActivity01.class);
				intentpx.putExtra("leibieid", 4);
				intentpx.putExtra("what", MymainActivity01.BUSINESS);
				startActivity(intentpx);
				break;
			case R.id.img_fenlei_fw:// 服务大全-----------------------------------

				// The service directory is a web page: the app base URL from Tools.getUrlApp plus
				// the fixed path /post/shenghuo, shown in AppWebActivity2 under a fixed title.
				String url = Tools.getUrlApp(utils);

				Intent intentfw = new Intent(ClassifyMainActivity.this,
						AppWebActivity2.class);
				intentfw.putExtra("url", url + "/post/shenghuo");
				intentfw.putExtra("name", "服务大全");
				startActivity(intentfw);
				break;
			case R.id.img_fenlei_sj:

				Intent intentsj = new Intent(ClassifyMainActivity.this,
						MymainActivity01.class);
				intentsj.putExtra("leibieid", 3);
				intentsj.putExtra("what", MymainActivity01.BUSINESS);
				startActivity(intentsj);
				break;
			case R.id.btn_back:// 返回----------------------------------------------
				finish();
				break;
			default:
				break;
			}

		}

	}
	/**
	 * Routes a grid tap by the entry's css key. tcjy and cwsj open the same screens as the jy and
	 * cw shortcuts in MyClick, and fwdq and shenghuofuwu both open LifeMainActivity. A key not
	 * listed here does nothing, and getCss must be non-null because equals is called on it.
	 */
	private class LifeItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			String name = dataLife.get(position).getCss();

			if (name.equals("tcjy")) {
				Intent intentjy = new Intent(context, MymainActivity01.class);
				intentjy.putExtra("leibieid", 1);
				intentjy.putExtra("what", MymainActivity01.FRIENDS);
				startActivity(intentjy);

			} else if (name.equals("cwsj")) {
				Intent intentcw = new Intent(context, MymainActivity01.class);
				intentcw.putExtra("leibieid", 2);
				intentcw.putExtra("what", MymainActivity01.FRIENDS);
				startActivity(intentcw);

			} else if (name.equals("yp")) {// 黄页
				Intent intent = new Intent(context, YellowpagesMainActivity.class);
				startActivity(intent);

			} else if (name.equals("clmm")) {// 车辆
				new PublicUtils(context);
				Intent intent = new Intent(context, VehicleMainActivity.class);
				startActivity(intent);
			} else if (name.equals("esxx")) {// 二手物品
				Intent intent = new Intent(context, UsedMainActivity.class);
				startActivity(intent);
			} else if (name.equals("xlp")) {// 新楼盘
				Intent intent = new Intent(context, NewflatsLife.class);
				startActivity(intent);
			} else if (name.equals("job")) {// 求职
				Intent intent = new Intent(context, SubPageJobActivity.class);
				intent.putExtra("what", SubPageJobActivity.JOBMAIN);
				startActivity(intent);
			} else if (name.equals("house")) {// 房产

				Intent intent = new Intent(context, HousemainActivity.class);
				intent.putExtra("what", HousemainActivity.SEEKHOUSE);
				startActivity(intent);
			} else if (name.equals("fwdq")) {// 服务大全

				Intent intent = new Intent(context, LifeMainActivity.class);
				startActivity(intent);
			} else if (name.equals("shenghuofuwu")) {// 生活服务
				Intent intent = new Intent(context, LifeMainActivity.class);
				startActivity(intent);
			}
		}
	}


	/**
	 * getItem and getItemId return placeholders; callers read dataLife directly by position.
	 */
	private class LifeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataLife.size();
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
			// A recycled row is reused when the grid offers one, so both child views are looked up
			// again and refilled for each position.
			if (convertView == null) {
				convertView = LayoutInflater.from(ClassifyMainActivity.this)
						.inflate(R.layout.life_item_life, null);
			}

			TextView name = (TextView) convertView.findViewById(R.id.name);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);

			name.setText(dataLife.get(position).getName());
			// An empty image URL shows the built-in icon, and any other value is loaded by the
			// fetcher. Setting the icon explicitly also keeps a recycled row from showing the
			// previous entry's image.
			if (dataLife.get(position).getImage().equals("")) {

				image.setImageResource(R.drawable.ic_shouchang);
			} else {

				fetcher.loadImage(dataLife.get(position).getImage(), image);
			}

			return convertView;
		}

	}

	/**
	 * Displays recommendation images together with options.
	 */
	private ImageLoader loader;
	private DisplayImageOptions options;
	private LikeAdapter likeAdapter;
	/**
	 * Category of the last reply that parsed, or the one post last requested. Network and parse
	 * failures copy it into likeType so the adapter keeps describing the list that is actually
	 * loaded.
	 */
	private int likeTypejilu = 0;
	/**
	 * Category 1 to 5 currently requested or shown; LikeAdapter, LikeItemClick and post all switch
	 * on it, and any other value makes getCount return 0.
	 */
	private int likeType = 0;
	/**
	 * Next page to request for each category. Each counter starts at 1 and each successful parse
	 * advances it, so repeated picks of the same category move forward five rows at a time.
	 */
	private int likePage1 = 1;
	private int likePage2 = 1;
	private int likePage3 = 1;
	private int likePage4 = 1;
	private int likePage5 = 1;
	/**
	 * Site id from PublicUtils, sent as siteID in every recommendation request.
	 */
	private int cityId;
	/**
	 * Current page for each category. Each parser clears and refills only its own list, so the
	 * lists of the other categories keep their last page.
	 */
	private List<LifeLikeInfo1> dataLike1 = new ArrayList<LifeLikeInfo1>();
	private List<LifeLikeInfo2> dataLike2 = new ArrayList<LifeLikeInfo2>();
	private List<LifeLikeInfo3> dataLike3 = new ArrayList<LifeLikeInfo3>();
	private List<LifeLikeInfo4> dataLike4 = new ArrayList<LifeLikeInfo4>();
	private List<LifeLikeInfo5> dataLike5 = new ArrayList<LifeLikeInfo5>();
	/**
	 * Digits 1 to 5 naming the categories still eligible for recommendation. onCreate falls back
	 * to 12345 when the stored value is empty, and a parser removes the digit of a category that
	 * returned no rows.
	 */
	private String cainiStr = "";
	/**
	 * Loading layout; every reply with codes 2 to 6 hides it, and the first failures hide it too.
	 */
	private LinearLayout load_layout_house;
	private LinearLayout news_ll_fault_house;

	/**
	 * Created during field initialisation on the main thread, so its messages are handled there;
	 * onCreate hands it to SocketManager2.
	 */
	private MyHandler handler = new MyHandler(this);
	/**
	 * Static and holding only a weak reference, so queued messages don't keep the activity alive;
	 * it stops when the activity is gone or exit is false.
	 */
	private static class MyHandler extends Handler {
		WeakReference<ClassifyMainActivity> ref;
		public MyHandler(ClassifyMainActivity activity) {
			ref = new WeakReference<ClassifyMainActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			ClassifyMainActivity activity = ref.get();
			if (activity == null || !activity.exit) {
				return;
			}
			// The dialog is closed before the switch, so a message with any code, including codes
			// that have no case, closes it.
			activity.dialog.closeProgressDialog();

			switch (msg.what) {

			// Codes 2 to 6 are the ones post and LikeClick pass for categories 1 to 5, so code =
			// category + 1; for example, code 4 goes to parserResultLike3.
			case 2://新楼盘--------------------
				String result1 = (String) msg.obj;			
				// The loading layout is hidden before parsing, whether or not the parse succeeds.
				activity.load_layout_house.setVisibility(View.GONE);
				activity.parserResultLike1(result1);				
				break;				
			case 3://求职-----------------------------
				String result2 = (String) msg.obj;
				activity.load_layout_house.setVisibility(View.GONE);
				activity.parserResultLike2(result2);
				break;
			case 4://租房-------------------------------
				String result3 = (String) msg.obj;
				activity.load_layout_house.setVisibility(View.GONE);
				activity.parserResultLike3(result3);
				break;
			case 5://二手----------------------------------------------
				String result4 = (String) msg.obj;
				activity.load_layout_house.setVisibility(View.GONE);
				activity.parserResultLike4(result4);
				break;
			case 6://车辆
				String result5 = (String) msg.obj;
				activity.load_layout_house.setVisibility(View.GONE);
				activity.parserResultLike5(result5);
				break;
			// -1 and -2 differ only in the toast text. Both undo the category chosen by LikeClick,
			// and before any successful load they show the failure layout, whose click retries
			// through post.
			case -1:
				Toast.makeText(activity,
						activity.getString(R.string.net_not_open),
						Toast.LENGTH_SHORT).show();
				activity.likeType = activity.likeTypejilu;
				if (activity.flagchang) {
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				break;
			case -2:
				Toast.makeText(activity,
						activity.getString(R.string.connect_fail),
						Toast.LENGTH_SHORT).show();
				activity.likeType = activity.likeTypejilu;
				if (activity.flagchang) {
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}

	}
	/**
	 * Sends every request; its replies reach handler.
	 */
	private SocketManager2 manager;
	private TextView tv_title;
	private ImageView back;
	private ImageView edit;
	private MyClick myClick;

	/**
	 * True from onCreate until onDestroy; MyHandler ignores messages while it is false.
	 */
	private boolean exit = true;//handler
	/**
	 * Order matters: manager needs handler, set needs the views and myClick created in init, and
	 * post needs manager, cityId and a non-empty cainiStr.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classify_used_main_top);
		exit = true;
		flagchang = true;
		cityId = new PublicUtils(getApplicationContext()).getCityId();
		cainiStr = new PublicUtils(getApplicationContext()).getclasscaini();
		// With no stored value every category is eligible in the order 1 to 5, so the first load
		// asks for category 1.
		if (cainiStr.length() == 0) {
			cainiStr = "12345";
		}

		manager = new SocketManager2(handler);
		init();
		set();
		post();

		// Sends a statistics record under code -10; MyHandler has no case for that code, so such a
		// message only closes the dialog.
		manager.request(TongjiTool.Times(this, 2,
				TongjiTool.post, 0), -10);

	}

	/**
	 * Starts from the first digit of cainiStr rather than a random one: with 12345 it requests
	 * category 1 under code 2. It records that category in likeTypejilu so a failed reply restores
	 * the same value. cainiStr must begin with a digit, and a digit outside 1 to 5 sends nothing.
	 */
	private void post() {

		likeType = Integer.parseInt(cainiStr.substring(0, 1));
		likeTypejilu = likeType;
		switch (likeType) {
		case 1:
			manager.request(creatParamsLike1(), 2);
			break;
		case 2:
			manager.request(creatParamsLike2(), 3);
			break;
		case 3:
			manager.request(creatParamsLike3(), 4);
			break;
		case 4:
			manager.request(creatParamsLike4(), 5);
			break;
		case 5:
			manager.request(creatParamsLike5(), 6);
			break;
		}

	}

	/**
	 * The launching intent must carry a serialized LifeBean under the key bean; its list feeds the
	 * grid. The loading and failure layouts get MyClick here, and the other views get it in set.
	 */
	private void init() {
		context = this;
		dialog = new MyProgressDialog(this, "数据加载中...");
		utils = new PublicUtils(getApplicationContext());
		fetcher = utils.getFetcher();

		// 生活--------------------------------------
		LifeBean bean = (LifeBean) getIntent().getExtras().getSerializable(
				"bean");
		dataLife = bean.getList();

		gridLife = (GridView) findViewById(R.id.gridview_life);
		lifeAdapter = new LifeAdapter();
		gridLife.setAdapter(lifeAdapter);
		gridLife.setOnItemClickListener(new LifeItemClick());

		img_fenlei_qz = (LinearLayout) findViewById(R.id.img_fenlei_qz);// 求职-----------------------------
		img_fenlei_fc = (LinearLayout) findViewById(R.id.img_fenlei_fc);// 房产
		img_fenlei_rs = (LinearLayout) findViewById(R.id.img_fenlei_rs);// 二手
		img_fenlei_cl = (LinearLayout) findViewById(R.id.img_fenlei_cl);// 车辆-------------------
		img_fenlei_fw = (LinearLayout) findViewById(R.id.img_fenlei_fw);// 服务大全----------------------------------
		img_fenlei_sj = (LinearLayout) findViewById(R.id.img_fenlei_sj);
		img_fenlei_px = (LinearLayout) findViewById(R.id.img_fenlei_px);// 培训------------------
		img_fenlei_jy = (LinearLayout) findViewById(R.id.img_fenlei_jy);
		img_fenlei_cw = (LinearLayout) findViewById(R.id.img_fenlei_cw);
		lin_fabu_class = (LinearLayout) findViewById(R.id.lin_fabu_class);
		text_fabu_class = (TextView) findViewById(R.id.text_fabu_class);
		lin_fabu_class.setVisibility(View.VISIBLE);

		likeListView = (ListView) findViewById(R.id.listview_like);
		change = (TextView) findViewById(R.id.change);
		back = (ImageView) findViewById(R.id.btn_back);
		edit = (ImageView) findViewById(R.id.btn_edit);
		tv_title = (TextView) findViewById(R.id.tv_title);
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);// 拿不到信息界面

		myClick = new MyClick();
		load_layout_house.setOnClickListener(myClick);
		news_ll_fault_house.setOnClickListener(myClick);

	}

	/**
	 * Must run after init, because it uses the views and myClick assigned there.
	 */
	private void set() {
		tv_title.setText("分类信息");
		text_fabu_class.setText("发布分类信息");
		back.setOnClickListener(myClick);
		edit.setOnClickListener(myClick);

		img_fenlei_qz.setOnClickListener(myClick);
		img_fenlei_fc.setOnClickListener(myClick);
		img_fenlei_rs.setOnClickListener(myClick);
		img_fenlei_cl.setOnClickListener(myClick);
		img_fenlei_fw.setOnClickListener(myClick);
		img_fenlei_sj.setOnClickListener(myClick);
		img_fenlei_px.setOnClickListener(myClick);
		img_fenlei_jy.setOnClickListener(myClick);
		img_fenlei_cw.setOnClickListener(myClick);
		lin_fabu_class.setOnClickListener(myClick);
		// 推荐信息------加载 ，适配器

		loader = utils.getLoader();
		utils = new PublicUtils(getApplicationContext());
		options = utils.getOptions();
		likeAdapter = new LikeAdapter();
		likeListView.setAdapter(likeAdapter);
		// change draws a new random category; tapping a row opens the detail screen for the
		// category now held in likeType.
		change.setOnClickListener(new LikeClick());
		likeListView.setOnItemClickListener(new LikeItemClick());

	}


	/**
	 * Builds the request for category 1: every filter is 0, curPage is this category's own counter
	 * and pageSize is 5, and Parameter.createParam wraps it with the server method name. The other
	 * four builders follow the same pattern with their own method name, filters and counter.
	 */
	private String creatParamsLike1() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);// 站点编号
			jo.put("zone", 0);// 板块编号
			jo.put("money", 0);// 均价
			jo.put("orderBy", 0);// 排序方式
			jo.put("curPage", likePage1);// 当前页数
			jo.put("pageSize", 5);// 每一页多少条记录
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter.createParam("PHSocket_GetNewHouseList", jo);
		return params;

	}
	/**
	 * Category 2 request; besides the filters sent as 0, welfare is sent as an empty string.
	 */
	private String  creatParamsLike2() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId); // 站点编号
			jo.put("areaID", 0);  // 地区编号
			jo.put("kID", 0);  // 行业编号
			jo.put("cID", 0);// 职位分类编号
			jo.put("salary", 0);  // 月薪
			jo.put("edu", 0); // 学历
			jo.put("record", 0);
			jo.put("welfare", "");  // 福利待遇
			jo.put("curPage", likePage2);// 当前页码
			jo.put("pageSize", 5);// 每页数量
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetJobInfoList", jo);
		return params;
	}

	/**
	 * Category 3 request; lat and lng are sent as 0, and keyWord and isDuty as empty strings.
	 */
	private String creatParamsLike3() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);// 站点编号
			jo.put("areaID", 0);// 地区编号
			jo.put("hType", 0); // 户型
			jo.put("price", 0); // 均价
			jo.put("proportion", 0); // 面积
			jo.put("hClass", 0); // 房源分类
			jo.put("decorate", 0); // 装修程度
			jo.put("floor", 0); // 楼层
			jo.put("keyWord", ""); // 关键字
			jo.put("isDuty", "");
			jo.put("curPage", likePage3); // 当前页码
			jo.put("pageSize", 5); // 每页个数
			jo.put("lat", 0); // 纬度
			jo.put("lng", 0); // 经度
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter
				.createParam("PHSocket_GetHomeChuZuInfoList", jo);
		return params;
	}
	/**
	 * Categories 4 and 5 send only the site, the page and the page size.
	 */
	private String  creatParamsLike4() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);// 站点编号

			jo.put("curPage", likePage4);// 当前页码
			jo.put("pageSize", 5);// 每页数量
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetErShouInfoList", jo);
		return params;
	}
	

	private String creatParamsLike5() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);// 站点编号

			jo.put("curPage", likePage5);// 当前页码
			jo.put("pageSize", 5);// 每页数量
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter.createParam("PHSocket_GetTrafficInfoList", jo);
		return params;
	}

	/**
	 * Draws a random eligible category and requests its next page; the reply is handled by
	 * MyHandler like that of post.
	 */
	private class LikeClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (cainiStr.length() > 0) {
				// Picks a uniform index into cainiStr. With 12345 (length 5), Math.random() * 5
				// lies in [0, 5) and truncates to 0..4; index 3 selects digit 4, so category 4 is
				// requested under code 5. The same category can come up twice, and its page
				// counter then fetches the following page.
				int a = (int) (Math.random() * cainiStr.length());

				// likeType changes now but likeTypejilu does not; only a successful parse commits
				// it, and a failure reply copies likeTypejilu back.
				likeType = Integer.parseInt(cainiStr.substring(a, a + 1));
				// The dialog opens only on this path; the first load from onCreate shows the
				// loading layout instead.
				dialog.showProgressDialog();
				switch (likeType) {

				case 1:
					manager.request(creatParamsLike1(), 2);
					break;
				case 2:
					manager.request(creatParamsLike2(), 3);
					break;
				case 3:
					manager.request(creatParamsLike3(), 4);
					break;
				case 4:
					manager.request(creatParamsLike4(), 5);
					break;
				case 5:
					manager.request(creatParamsLike5(), 6);
					break;
				}
			} else {
				// Once every category has come back empty, cainiStr is empty and the button only
				// shows this toast.
				Toast.makeText(ClassifyMainActivity.this, "无更多推荐喜欢信息",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Reads the tapped row from the list of the category in likeType, the same list the adapter
	 * drew it from. IDs are parsed with Integer.parseInt, so a non-numeric ID throws
	 * NumberFormatException; category 4 passes its ID as a string.
	 */
	private class LikeItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			switch (likeType) {

			case 1:
				Intent intent = new Intent(ClassifyMainActivity.this,
						HouseInfoActivit.class);
				intent.putExtra(HouseInfoActivit.FLATS_TITLE,
						dataLike1.get(position).getTitle());
				intent.putExtra(HouseInfoActivit.XLPID, Integer
						.parseInt(dataLike1.get(position).getID()));
				// CLEAR_TOP brings an existing HouseInfoActivit in the task to the front and
				// finishes the activities above it, instead of stacking another instance.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

				break;
			case 2:

				Intent intent2 = new Intent(ClassifyMainActivity.this,
						JobDetailActivity.class);
				intent2.putExtra("title", dataLike2.get(position).getTitle());
				// The job id and type go through static fields of JobDetailActivity rather than
				// intent extras, so they must be set before startActivity; only the title travels
				// in the intent.
				JobDetailActivity.JOBID = Integer.parseInt(dataLike2.get(
						position).getJobID());
				JobDetailActivity.JOBTYPE = 0;

				startActivity(intent2);
				break;
			case 3:
				Intent intent3 = new Intent(ClassifyMainActivity.this,
						HousemainActivity.class);
				// A category 3 row opens HousemainActivity in RENTOUTINFO mode, with the row id
				// under RentoutInfoFragment's key.
				intent3.putExtra(RentoutInfoFragment.ESFID, Integer
						.parseInt(dataLike3.get(position).getID()));
				intent3.putExtra("what", HousemainActivity.RENTOUTINFO);
				startActivity(intent3);
				break;
			case 4:
				Intent intent4 = new Intent(ClassifyMainActivity.this,
						UsedGoodInformationActivity.class);
				intent4.putExtra("ID", dataLike4.get(position).getID());
				startActivity(intent4);
				break;
			case 5:
				Intent intent5 = new Intent(ClassifyMainActivity.this,
						MymainActivity.class);	
				// Category 5 passes the row's PID as leibieid and its ID under
				// UsedCarInfoFragment's key.
				intent5.putExtra("what", MymainActivity.USEDCARINFO);
				intent5.putExtra("leibieid", Integer
						.parseInt(dataLike5.get(position).getPID()));
				intent5.putExtra(UsedCarInfoFragment.ESFID, Integer.parseInt(dataLike5.get(position)
						.getID()));
				startActivity(intent5);
				break;
			}

		}
	}

	/**
	 * Serves whichever category likeType names. The parsers call notifyDataSetChanged after
	 * refilling a list, and getCount and getView both switch on likeType, so they stay consistent
	 * with each other.
	 */
	private class LikeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int size = 0;
			switch (likeType) {

			case 1:
				size = dataLike1.size();
				break;
			case 2:
				size = dataLike2.size();
				break;
			case 3:
				size = dataLike3.size();
				break;
			case 4:
				size = dataLike4.size();
				break;
			case 5:
				size = dataLike5.size();
				break;

			}
			return size;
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
			// Each row is inflated afresh and convertView is ignored, so a row never reuses a view
			// inflated with another category's layout.
			View view = null;
			switch (likeType) {

			case 1:
				view = LayoutInflater.from(ClassifyMainActivity.this).inflate(
						R.layout.life_like_item1, null);

				ImageView image1 = (ImageView) view.findViewById(R.id.image);
				TextView title1 = (TextView) view.findViewById(R.id.title);
				TextView content1 = (TextView) view.findViewById(R.id.content);
				TextView type1 = (TextView) view.findViewById(R.id.type);
				TextView price1 = (TextView) view.findViewById(R.id.price);

				title1.setText(dataLike1.get(position).getTitle());
				content1.setText(dataLike1.get(position).getAddr());
				price1.setText(dataLike1.get(position).getPrice());

				// IsState values 1 to 4 each set a status label; any other value leaves the type
				// view with whatever text the layout gives it.
				if (dataLike1.get(position).getIsState().equals("1")) {
					type1.setText("在售");
				}
				if (dataLike1.get(position).getIsState().equals("2")) {
					type1.setText("认筹");
				}
				if (dataLike1.get(position).getIsState().equals("3")) {
					type1.setText("告罄");
				}
				if (dataLike1.get(position).getIsState().equals("4")) {
					type1.setText("未售");
				}

				loader.displayImage(dataLike1.get(position).getImg(), image1,
						options);
				break;
			case 2:
				view = LayoutInflater.from(ClassifyMainActivity.this).inflate(
						R.layout.life_like_item2, null);
				TextView title2 = (TextView) view.findViewById(R.id.tv_jobtitle);
				TextView address2 = (TextView) view.findViewById(R.id.tv_jobaddress);
				TextView price2 = (TextView) view.findViewById(R.id.tv_jobsalary);
				TextView time2 = (TextView) view.findViewById(R.id.tv_jobtime);

				title2.setText(dataLike2.get(position).getTitle());
				
				Log.i("哈沙", dataLike2.get(position).getCompName().length()+"");
				// Without a company name only the zone is shown; otherwise the zone and the
				// company are joined with no separator.
				if (Utils.isNullOrEmpty(dataLike2.get(position).getCompName())) {
					address2.setText(dataLike2.get(position).getZomeName()+"");
				}else {
					address2.setText(dataLike2.get(position).getZomeName()+dataLike2.get(position).getCompName());//公司名字
				}
				
				// A salary of "0" shows a fixed text in place of an amount; any other value gets
				// the yuan suffix.
				if (dataLike2.get(position).getSalary().equals("0")) {
					price2.setText("面议");
				} else {
					price2.setText(dataLike2.get(position).getSalary() + "元");
				}

				time2.setText(dataLike2.get(position).getEditTime());
				break;
			case 3:
				view = LayoutInflater.from(ClassifyMainActivity.this).inflate(
						R.layout.life_like_item3, null);

				ImageView image3 = (ImageView) view
						.findViewById(R.id.imageView_exchang_pic);
				TextView title3 = (TextView) view
						.findViewById(R.id.textView_exchang_title);
				TextView content3 = (TextView) view
						.findViewById(R.id.textView_exchang_idds);
				TextView price3 = (TextView) view
						.findViewById(R.id.textView_exxchang_price);
				TextView type3 = (TextView) view
						.findViewById(R.id.textView_exchang_map);
				TextView time3 = (TextView) view
						.findViewById(R.id.textView_exchang_time);

				title3.setText(dataLike3.get(position).getTitle());
				// Joins the class name, type, decoration and area with slashes, then adds the
				// square-metre unit: A, B, C and 90 give A/B/C/90m².
				content3.setText(dataLike3.get(position).getHClassName() + "/"
						+ dataLike3.get(position).getHType() + "/"
						+ dataLike3.get(position).getDecorate() + "/"
						+ dataLike3.get(position).getProportion() + "m²");
				price3.setText(dataLike3.get(position).getPrice() + "元");

				// IsZJ "0" shows the private-owner label; any other value, including an empty one,
				// shows the agent label.
				if (dataLike3.get(position).getIsZJ().equals("0")) {
					type3.setText("个人");
				} else {
					type3.setText("中介");
				}

				time3.setText(dataLike3.get(position).getUpTime());

				if (dataLike3.get(position).getImage().equals("")) {
					image3.setImageResource(R.drawable.ersouf_housing);
				} else {

					loader.displayImage(dataLike3.get(position).getImage(),
							image3, options);
				}

				break;
			case 4:
				view = LayoutInflater.from(ClassifyMainActivity.this).inflate(
						R.layout.life_like_item4, null);

				TextView title = (TextView) view.findViewById(R.id.title);
				TextView type = (TextView) view.findViewById(R.id.type);
				TextView price = (TextView) view.findViewById(R.id.price);
				TextView time = (TextView) view.findViewById(R.id.time);
				TextView address = (TextView) view.findViewById(R.id.address);
				ImageView image = (ImageView) view.findViewById(R.id.image);

				title.setText(dataLike4.get(position).getTitle());
				// Joins source and type name with a slash and ends the line with a dash.
				type.setText(dataLike4.get(position).getAsSource() + "/"
						+ dataLike4.get(position).getAsTypeName() + "-");
				if (dataLike4.get(position).getPrice().equals("0")) {
					price.setText("面议");
				} else {
					price.setText(dataLike4.get(position).getPrice() + "元");
				}

				time.setText(dataLike4.get(position).getAsTime());
				address.setText(dataLike4.get(position).getHtmlArea());
				if (dataLike4.get(position).getImage().equals("")) {
					image.setImageResource(R.drawable.ersouf_housing);
				} else {

					loader.displayImage(dataLike4.get(position).getImage(),
							image, options);
				}
				break;
			case 5:
				// Category 5 reuses the category 4 row layout but never fills its address view.
				view = LayoutInflater.from(ClassifyMainActivity.this).inflate(
						R.layout.life_like_item4, null);

				TextView title5 = (TextView) view.findViewById(R.id.title);
				TextView type5 = (TextView) view.findViewById(R.id.type);
				TextView price5 = (TextView) view.findViewById(R.id.price);
				TextView time5 = (TextView) view.findViewById(R.id.time);
				ImageView image5 = (ImageView) view.findViewById(R.id.image);

				title5.setText(dataLike5.get(position).getTitle());

				if (dataLike5.get(position).getInfo().equals("")) {
					type5.setText("......");
				} else {
					type5.setText(dataLike5.get(position).getInfo());
				}

				if (dataLike5.get(position).getPrice().equals("0")) {
					price5.setText("面议");
				} else {
					// A price other than "0" is parsed as a double and truncated toward zero: 12.8
					// shows as 12 with the yuan suffix. A non-numeric price throws
					// NumberFormatException.
					double price_n = Double.parseDouble(dataLike5.get(position)
							.getPrice());
					int price_i=(int) price_n;
					price5.setText(price_i + "元");
				}

				// Only the part before the first space is shown: an UpTime of "x y" shows x.
				time5.setText(dataLike5.get(position).getUpTime().split(" ")[0]);
				if (dataLike5.get(position).getImage().equals("")) {
					image5.setImageResource(R.drawable.ersouf_housing);
				} else {

					loader.displayImage(dataLike5.get(position).getImage(),
							image5, options);
				}

				break;
			default:
				// For a likeType outside 1 to 5, getCount returns 0, so this empty view is only a
				// fallback.
				view = new TextView(ClassifyMainActivity.this);
				break;
			}
			return view;
		}

	}

	/**
	 * Handles category 1 replies. getString throws JSONException when ServerInfo or a row field is
	 * missing, which lands in the catch; a null result goes to the outer else. Both paths show a
	 * toast and copy likeTypejilu into likeType. parserResultLike2, 3 and 5 follow the same steps
	 * for their own list and counter.
	 */
	private void parserResultLike1(String result) {
		if (result != null) {

			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getString("ServerInfo") != null) {
					// Clearing flagchang means later network failures keep the current list on
					// screen instead of showing the failure layout.
					flagchang = false;
					likeTypejilu = likeType;
					// The page advances before the rows are read, so the next request for this
					// category asks for the following page even if this one turns out empty.
					likePage1++;
					JSONArray array = newsobject.getJSONArray("ServerInfo");

					// The list is cleared before the loop, so a field missing partway through
					// leaves only the rows read so far, and the adapter is not notified.
					dataLike1.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						String ID = jsonObject.getString("ID");
						String Title = jsonObject.getString("Title");
						String Addr = jsonObject.getString("Addr");
						String Img = jsonObject.getString("Img");
						String IsState = jsonObject.getString("IsState");
						String Price = jsonObject.getString("Price");
						String ZomeName = jsonObject.getString("ZomeName");
						String IsTJ = jsonObject.getString("IsTJ");

						LifeLikeInfo1 info1 = new LifeLikeInfo1(ID, Title,
								Addr, Img, IsState, Price, ZomeName, IsTJ);
						dataLike1.add(info1);
					}
					// Makes LikeAdapter recount using the newly committed likeType, which switches
					// the list to this category's rows and layout.
					likeAdapter.notifyDataSetChanged();
					if (dataLike1.size() == 0) {
						// An empty page removes this category's digit, e.g. 12345 becomes 2345, so
						// LikeClick no longer picks it and post starts from the new first digit.
						cainiStr = cainiStr.replace(likeType + "", "");
					}

				} else {
					Toast.makeText(this, "网络无法连接，请检查网络~",
							Toast.LENGTH_SHORT).show();
					likeType = likeTypejilu;
				}

			} catch (JSONException e) {
				Toast.makeText(this, "网络无法连接，请检查网络~",
						Toast.LENGTH_SHORT).show();
				likeType = likeTypejilu;
				e.printStackTrace();
			}

		} else {
			Toast.makeText(this, "网络无法连接，请检查网络~",
					Toast.LENGTH_SHORT).show();
			likeType = likeTypejilu;
		}
	}

	/**
	 * Same steps as parserResultLike1, applied to job rows, dataLike2 and likePage2.
	 */
	private void parserResultLike2(String result) {
		if (result != null) {

			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getString("ServerInfo") != null) {
					flagchang = false;
					likeTypejilu = likeType;
					likePage2++;
					JSONArray array = newsobject.getJSONArray("ServerInfo");
					dataLike2.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);

						String JobID = jsonObject.getString("JobID");
						String Title = jsonObject.getString("Title");
						String ZomeName = jsonObject.getString("ZomeName");
						String CompName = jsonObject.getString("CompName");
						String IsMQ = jsonObject.getString("IsMQ");
						String IsTJ = jsonObject.getString("IsTJ");
						String Salary = jsonObject.getString("Salary");
						String EditTime = jsonObject.getString("EditTime");

						LifeLikeInfo2 info2 = new LifeLikeInfo2(JobID, Title,
								ZomeName, CompName, IsMQ, IsTJ, Salary,
								EditTime);
						dataLike2.add(info2);
					}
					likeAdapter.notifyDataSetChanged();
					if (dataLike2.size() == 0) {
						cainiStr = cainiStr.replace(likeType + "", "");
					}

				} else {
					Toast.makeText(this, "网络无法连接，请检查网络~",
							Toast.LENGTH_SHORT).show();
					likeType = likeTypejilu;
				}

			} catch (JSONException e) {
				Toast.makeText(this, "网络无法连接，请检查网络~",
						Toast.LENGTH_SHORT).show();
				likeType = likeTypejilu;
				e.printStackTrace();
			}

		} else {
			Toast.makeText(this, "网络无法连接，请检查网络~",
					Toast.LENGTH_SHORT).show();
			likeType = likeTypejilu;
		}
	}

	/**
	 * Same steps for category 3. Community, Distance and IsTop are stored, but LikeAdapter does
	 * not display them.
	 */
	private void parserResultLike3(String result) {
		if (result != null) {

			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getString("ServerInfo") != null) {
					flagchang = false;
					likeTypejilu = likeType;
					likePage3++;
					JSONArray array = newsobject.getJSONArray("ServerInfo");
					dataLike3.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);

						String ID = jsonObject.getString("ID");
						String Title = jsonObject.getString("Title");
						String Community = jsonObject.getString("Community");
						String HClassName = jsonObject.getString("HClassName");
						String HType = jsonObject.getString("HType");
						String Decorate = jsonObject.getString("Decorate");
						String Proportion = jsonObject
								.getString("Proportion");
						String Price = jsonObject.getString("Price");

						String UpTime = jsonObject.getString("UpTime");
						String Image = jsonObject.getString("Image");
						String Distance = jsonObject.getString("Distance");
						String IsZJ = jsonObject.getString("IsZJ");
						String IsTop = jsonObject.getString("IsTop");

						LifeLikeInfo3 info3 = new LifeLikeInfo3(ID, Title,
								Community, HClassName, HType, Decorate,
								Proportion, Price, UpTime, Image, Distance,
								IsZJ, IsTop);
						dataLike3.add(info3);
					}
					likeAdapter.notifyDataSetChanged();
					if (dataLike3.size() == 0) {
						cainiStr = cainiStr.replace(likeType + "", "");
					}

				} else {
					Toast.makeText(this, "网络无法连接，请检查网络~",
							Toast.LENGTH_SHORT).show();
					likeType = likeTypejilu;
				}

			} catch (JSONException e) {
				Toast.makeText(this, "网络无法连接，请检查网络~",
						Toast.LENGTH_SHORT).show();
				likeType = likeTypejilu;
				e.printStackTrace();
			}

		} else {
			Toast.makeText(this, "网络无法连接，请检查网络~",
					Toast.LENGTH_SHORT).show();
			likeType = likeTypejilu;
		}
	}

	/**
	 * Rows here are read with optString, so a missing field becomes an empty string instead of
	 * aborting the parse. ServerInfo itself is still read with getString and must be present.
	 */
	private void parserResultLike4(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getString("ServerInfo") != null) {
					flagchang = false;
					likeTypejilu = likeType;
					likePage4++;
					JSONArray array = newsobject.getJSONArray("ServerInfo");

					dataLike4.clear();

					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);

						String ID = jsonObject.optString("ID");
						String Title = jsonObject.optString("Title");
						String AsSource = jsonObject.optString("AsSource");
						String AsTypeName = jsonObject.optString("AsTypeName");
						String HtmlArea = jsonObject.optString("HtmlArea");
						String Price = jsonObject.optString("Price");
						String AsTime = jsonObject.optString("AsTime");
						String IsTJ = jsonObject.optString("IsTJ");
						String IsRZ = jsonObject.optString("IsRZ");
						String Image = jsonObject.optString("Image");

						LifeLikeInfo4 info4 = new LifeLikeInfo4(ID, Title,
								AsSource, AsTypeName, HtmlArea, Price, AsTime,
								IsTJ, IsRZ, Image);

						dataLike4.add(info4);
					}
					likeAdapter.notifyDataSetChanged();
					if (dataLike4.size() == 0) {
						cainiStr = cainiStr.replace(likeType + "", "");
					}
				} else {
					Toast.makeText(this, "网络无法连接，请检查网络~",
							Toast.LENGTH_SHORT).show();
					likeType = likeTypejilu;
				}

			} catch (JSONException e) {

				Toast.makeText(this, "网络无法连接，请检查网络~",
						Toast.LENGTH_SHORT).show();
				likeType = likeTypejilu;
				e.printStackTrace();
			}

		} else {
			Toast.makeText(this, "网络无法连接，请检查网络~",
					Toast.LENGTH_SHORT).show();
			likeType = likeTypejilu;
		}
	}

	/**
	 * Same steps for category 5; PID is kept for the leibieid extra that LikeItemClick passes on.
	 */
	private void parserResultLike5(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getString("ServerInfo") != null) {
					flagchang = false;
					likeTypejilu = likeType;
					likePage5++;
					JSONArray array = newsobject.getJSONArray("ServerInfo");

					dataLike5.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);

						String ID = jsonObject.getString("ID");
						String PID = jsonObject.getString("PID");
						String PIDName = jsonObject.getString("PIDName");
						String CID = jsonObject.getString("CID");
						String Image = jsonObject.getString("Image");
						String Title = jsonObject.getString("Title");
						String Price = jsonObject.getString("Price");
						String Info = jsonObject.getString("Info");
						String UpTime = jsonObject.getString("UpTime");

						LifeLikeInfo5 info5 = new LifeLikeInfo5(ID, PID,
								PIDName, CID, Image, Title, Price, Info, UpTime);
					dataLike5.add(info5);
					}
					likeAdapter.notifyDataSetChanged();
					if (dataLike5.size() == 0) {
						cainiStr = cainiStr.replace(likeType + "", "");
					}
				} else {
					Toast.makeText(this, "网络无法连接，请检查网络~",
							Toast.LENGTH_SHORT).show();
					likeType = likeTypejilu;
				}

			} catch (JSONException e) {
				Toast.makeText(this, "网络无法连接，请检查网络~",
						Toast.LENGTH_SHORT).show();
				likeType = likeTypejilu;
				e.printStackTrace();
			}

		} else {
			Toast.makeText(this, "网络无法连接，请检查网络~",
					Toast.LENGTH_SHORT).show();
			likeType = likeTypejilu;
		}
	}

}
