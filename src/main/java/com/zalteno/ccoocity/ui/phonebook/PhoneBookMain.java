/*
 * An Android phone-book screen that looks up phone and store listings for the current site by
 * keyword, keeps a search history on the device, and offers grids of hot tags and fixed
 * categories. onCreate posts a request for tag names, and parserResult fills dataTag from the
 * reply. Tag taps, history taps and the search button send a keyword search through
 * SocketManager2. MyHandler receives that reply, parserResultSearch fills dataShop, dataTel,
 * telCount, keyWord and xiangguan, and setResult draws them. History lives in dataHos with the
 * newest entry last, while dataSea holds the entries that match the typed text; editTag decides
 * which of the two lists the history list and removeItem index, always counting from the end.
 */
package com.zalteno.ccoocity.ui.phonebook;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.merchant.MerchantInfoFragment;
import com.zalteno.ccoocity.ui.merchant.MymerchActivity;
import com.zalteno.ccoocity.unity.LifeTelInfo;
import com.zalteno.ccoocity.unity.LifeshopInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.SlideCutListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SlideCutListView.RemoveListener so that a swipe on a history row calls removeItem
 * with that row's position.
 */
public class PhoneBookMain extends BaseActivity implements SlideCutListView.RemoveListener {
	private SlideCutListView HosListview;
	private EditText lifeEdit;
	private ListView telListview;
	private GridView gridTag, gridType;
	private MyProgressDialog dialog;
	private PublicUtils utils;
	private RelativeLayout laySea, layoutRes, fabu_btn;
	private LinearLayout layFen, layJieguo, layXiangguan, layoutTag;
	private LinearLayout layoutShopAdd;// 图片的小点的容器。
	private ViewPager viewPagerShop;
	private LinearLayout oneLay, twoLay, join, layoutShop;
	private InputMethodManager imm;
	private TextView search, fail, moreOne, moreTwo, jieguoNum, xiangguanNum,
			other;
	private ImageView oneImage, twoImage, line;
	private TextView oneText, twoText;
	private ImageLoader loader;// 创建对象完成图片的异步加载
	private DisplayImageOptions options;// 创建参数对象，显示图片的属性
	private TelAdapter telAdapter;
	private HosAdapter hosAdapter;
	private TagAdapter tagAdapter;
	private TypeAdapter typeAdapter;
	private MyClick myClick;
	/**
	 * Built when the field is initialised so that init can hand it to SocketManager2; it holds the
	 * activity only weakly and is set to null in onDestroy.
	 */
	private MyHandler handler = new MyHandler(this);
	private SocketManager2 manager;
	private List<LifeTelInfo> dataTel;
	private List<String> dataTag;
	/**
	 * This empty list is replaced in init by the entries that getHos reads from preferences.
	 */
	private List<String> dataHos = new ArrayList<String>();
	private List<LifeshopInfo> dataShop;// 商家的数据。
	private List<View> dataView;// 商家数据的View集合。
	private int cityId;
	private SharedPreferences hosspf;
	private SharedPreferences.Editor hosedit;
	/**
	 * Copy of the search field's text, updated on every change; an empty value means the history
	 * list shows dataHos rather than dataSea.
	 */
	private String editTag = "";
	private List<String> dataSea = new ArrayList<String>();
	/**
	 * Raw "Count" string from the telephone section of the last search; setResult turns it into an
	 * int when ten or more rows arrived.
	 */
	private String telCount = "";
	/**
	 * Words from "ShootKeyWord" split on commas; TelAdapter passes them to setColer with each
	 * listing title.
	 */
	private String[] keyWord;
	/**
	 * Raw "SiteCount" string; the value "0" hides the related-results section and counts as having
	 * no related results.
	 */
	private String xiangguan = "0";
	private String key = "";
	/**
	 * isHave becomes true once a search reply has been shown and false again when back leaves the
	 * results. isHos is true while showSea's view is up and false while showRes's is.
	 */
	private boolean isHave = false, isHos = true;

	private HttpParamsTool.PostHandler handlerPeizhi;

	/**
	 * Parallel to dataTypeImage: both hold twelve entries, and TypeAdapter and the gridType click
	 * switch use the same position to index them.
	 */
	private String[] dataType = { "餐饮美食", "休闲娱乐", "旅游出行", "教育/培训/科", "医疗卫生",
			"党政/社团", "房产建材", "农/林/渔/牧", "企业/工厂", "其他类别", "生活服务", "商务服务" };
	private int[] dataTypeImage = { R.drawable.life_type1, R.drawable.life_type2,
			R.drawable.life_type3, R.drawable.life_type4, R.drawable.life_type5,
			R.drawable.life_type6, R.drawable.life_type7, R.drawable.life_type8,
			R.drawable.life_type9, R.drawable.life_type10,
			R.drawable.life_type11, R.drawable.life_type12 };

	/**
	 * init must run before set and showTag because they use the views and helpers it creates;
	 * dataTag is created before set attaches tagAdapter, whose getCount reads it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.phonebook_main);// 设置主布局。
		init();
		dataTag = new ArrayList<String>();

		// A success hands the response body to parserResult. A failure whose message is exactly
		// "1001" shows the network-not-open text; any other failure shows the connect-fail text.
		handlerPeizhi = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				Log.i("mmm", "argo=" + arg0 + "    arg1=" + arg1);

				parserResult(arg1);

			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
				if (arg0.getMessage() != null
						&& arg0.getMessage().equals("1001")) {
					CustomToast.showToast(PhoneBookMain.this,
							getString(R.string.net_not_open));
					Log.i("mmm", "argo=" + arg0);
				} else {
					CustomToast.showToast(PhoneBookMain.this,
							getString(R.string.connect_fail));
				}
			}

		};

		// The tag grid starts empty and fills in once this request answers.
		HttpParamsTool.Post(this.creatParamsPeizhi(), handlerPeizhi, this);

		showTag();
		set();
		// 统计请求
		SocketManager2 manager2 = new SocketManager2(null);
		// This statistics request gets a SocketManager2 built with no handler, and nothing in this
		// screen reads its reply.
		manager2.request(TongjiTool.Times(this, 2, TongjiTool.postPhone, 0),
				-10);
	}

	private void parserResult(String arg1) {

		// Each "Name" in ServerInfo.Choiceness is appended to dataTag without clearing the list
		// first. Any parse error stops the loop and keeps the names added so far. The grid is
		// refreshed even when arg1 is null.
		if (null != arg1) {
			try {
				JSONObject jsonObject = new JSONObject(arg1);

				// org.json's getString throws when the key is missing, so a reply without
				// ServerInfo goes straight to the catch block.
				if (jsonObject.getString("ServerInfo") != null) {
					JSONObject ServerInfoObject = jsonObject
							.getJSONObject("ServerInfo");
					JSONArray jsonArray = ServerInfoObject
							.getJSONArray("Choiceness");

					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							String odjectName = object.getString("Name");

							dataTag.add(odjectName);
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		tagAdapter.notifyDataSetChanged();

	}

	private String creatParamsPeizhi() {

		// Builds {"siteID": city id} and wraps it with the method name through
		// Parameter.createnewsParam; a failing put leaves the object without siteID.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(this).getCityId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter
				.createnewsParam("PHSocket_GetSiteLifeChoiceness", jo);
		return params;
	}

	/**
	 * Saves the history under "hos" as one string joined by "|", keeping at most the last (newest)
	 * ten entries of dataHos. For example, ["a","b","c"] becomes "a|b|c".
	 */
	@Override
	protected void onDestroy() {
		// clear() removes every key in the LIFEHOS preferences file, not only "hos", before the
		// joined history is written back.
		hosedit.clear();
		hosedit.commit();
		String str = "";
		// With more than ten entries, only the newest ten at the end are written. getHos() splits
		// with String.split, which drops any trailing empty piece.
		if (dataHos.size() > 10) {
			for (int i = dataHos.size() - 10; i < dataHos.size(); i++) {
				if (i == (dataHos.size() - 1)) {
					str += dataHos.get(i);
				} else {
					str += dataHos.get(i) + "|";
				}
			}
		} else {
			for (int i = 0; i < dataHos.size(); i++) {
				if (i == (dataHos.size() - 1)) {
					str += dataHos.get(i);
				} else {
					str += dataHos.get(i) + "|";
				}
			}
		}
		hosedit.putString("hos", str);
		hosedit.commit();

		// Removing queued messages stops a search reply that arrives late from touching this
		// activity's views after it is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		super.onDestroy();
	}

	/**
	 * 初始化。
	 */
	private void init() {
		// Every findViewById must succeed against phonebook_main, because set and the show methods
		// dereference these fields without checks.
		fabu_btn = (RelativeLayout) findViewById(R.id.fabu_btn);
		HosListview = (SlideCutListView) findViewById(R.id.listview_hos);
		telListview = (ListView) findViewById(R.id.listview_tel);
		gridTag = (GridView) findViewById(R.id.grid_tag);
		gridType = (GridView) findViewById(R.id.grid_type);
		lifeEdit = (EditText) findViewById(R.id.life_edit);
		search = (TextView) findViewById(R.id.btn_search_keyword);
		fail = (TextView) findViewById(R.id.text_fail);
		laySea = (RelativeLayout) findViewById(R.id.layout_search);
		layoutRes = (RelativeLayout) findViewById(R.id.layout_result);
		layFen = (LinearLayout) findViewById(R.id.layout_fenlei);
		layoutTag = (LinearLayout) findViewById(R.id.layout_tag);
		oneLay = (LinearLayout) findViewById(R.id.one_lay);// 图片按钮
		twoLay = (LinearLayout) findViewById(R.id.two_lay);// 标签按钮的布局。
		layoutShop = (LinearLayout) findViewById(R.id.layout_shop);// 商家的布局。
		layoutShopAdd = (LinearLayout) findViewById(R.id.layout_shopadd);// 商家小点的容器。
		oneImage = (ImageView) findViewById(R.id.one_image);// 图片按钮里面的图片。
		twoImage = (ImageView) findViewById(R.id.two_image);// 标签按钮里面的图片。
		oneText = (TextView) findViewById(R.id.one_text);// 图片按钮里面的文字名称。
		twoText = (TextView) findViewById(R.id.two_text);// 标签按钮里面文字的名称。
		xiangguanNum = (TextView) findViewById(R.id.xiangguan_num);// 关键词的查看更多
		jieguoNum = (TextView) findViewById(R.id.num);// 电话结果为您找到25个结果
		layXiangguan = (LinearLayout) findViewById(R.id.layout_xiangguan);// 关键词的布局
		layJieguo = (LinearLayout) findViewById(R.id.layout_jieguo);// 电话的结果
		viewPagerShop = (ViewPager) findViewById(R.id.viewpager_shop);// 商家的viewpage
		join = (LinearLayout) findViewById(R.id.join);
		other = (TextView) findViewById(R.id.tolook);
		moreOne = (TextView) findViewById(R.id.moreOne);
		moreTwo = (TextView) findViewById(R.id.moreTwo);
		line = (ImageView) findViewById(R.id.line);

		dialog = new MyProgressDialog(this, "加载中...");
		utils = new PublicUtils(this);
		// Search replies come back on this handler as what 0 for data, or -1 and -2 for network
		// errors, and MyHandler dispatches on those values.
		manager = new SocketManager2(handler);
		loader = utils.getLoader();
		options = utils.getOptions();
		hosAdapter = new HosAdapter();
		telAdapter = new TelAdapter();
		tagAdapter = new TagAdapter();
		typeAdapter = new TypeAdapter();
		myClick = new MyClick();
		hosspf = getSharedPreferences("LIFEHOS", MODE_PRIVATE);
		hosedit = hosspf.edit();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		cityId = utils.getCityId();
		dataTel = new ArrayList<LifeTelInfo>();
		dataShop = new ArrayList<LifeshopInfo>();
		dataView = new ArrayList<View>();
		// Must come after hosspf is assigned, because getHos reads from it.
		dataHos = getHos();
	}

	/**
	 * 控件的监听事件。
	 */
	private void set() {
		// Attaches the adapters and wires every listener. Rows in the history list are shown
		// newest first, so row r maps to list index size-1-r: with dataHos ["a","b","c"], row 0 is
		// "c" and row 2 is "a".
		fabu_btn.setOnClickListener(myClick);
		HosListview.setAdapter(hosAdapter);
		HosListview.setRemoveListener(this);
		HosListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// With an empty field, rows index dataHos. Otherwise they index the filtered
				// dataSea, so the same row number can name a different keyword in each mode.
				if (editTag.equals("")) {
					manager.request(
							createParemsSearch(dataHos.get(dataHos.size() - 1
									- arg2)), 0);
					// key is kept for the no-result message and for the PhoneBookOther and
					// PhoneBookTel screens. A history tap does not add to or reorder dataHos.
					key = dataHos.get(dataHos.size() - 1 - arg2);
				} else {
					manager.request(
							createParemsSearch(dataSea.get(dataSea.size() - 1
									- arg2)), 0);
					key = dataSea.get(dataSea.size() - 1 - arg2);
				}
				dialog.showProgressDialog();
				imm.hideSoftInputFromWindow(lifeEdit.getWindowToken(), 0);
			}
		});

		telListview.setAdapter(telAdapter);
		telListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(PhoneBookMain.this,
						PhoneBookInformation.class);
				// Only the listing's ID is passed on; PhoneBookInformation is expected to load the
				// details itself.
				intent.putExtra("id", dataTel.get(arg2).getID());
				startActivity(intent);
			}
		});
		lifeEdit.setOnClickListener(myClick);

		lifeEdit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// dataSea is rebuilt on every keystroke from the dataHos entries that contain the
				// text, using a case-sensitive substring test, in dataHos order. Typing "ab"
				// against ["abc","xab","b"] gives ["abc","xab"].
				editTag = lifeEdit.getText().toString();
				dataSea.clear();
				for (int j = 0; j < dataHos.size(); j++) {
					if (dataHos.get(j).contains(editTag)) {
						dataSea.add(dataHos.get(j));
					}
				}
				hosAdapter.notifyDataSetChanged();
				// The search button reads "确定" (search) while text is present and "取消" (cancel)
				// when the field is empty; MyClick checks the text itself, not this label, to
				// decide what to do.
				if (lifeEdit.getText().toString().length() > 0) {
					search.setText("确定");
				} else {
					search.setText("取消");
				}
				showSea();
				showHos();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}

		});
		viewPagerShop.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int arg0) {
				// 设置viewpage页面的时候的小点的变换。
				for (int i = 0; i < dataView.size(); i++) {
					if (i == arg0) {
						((ImageView) layoutShopAdd.getChildAt(i))
								.setImageResource(R.drawable.main_tuan_dian1);
					} else {
						((ImageView) layoutShopAdd.getChildAt(i))
								.setImageResource(R.drawable.main_tuan_dian3);
					}
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});

		gridTag.setAdapter(tagAdapter);
		gridTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A tag tap searches for the tag's text right away, without touching the edit
				// field.
				manager.request(createParemsSearch(dataTag.get(arg2)), 0);
				fabu_btn.setVisibility(View.GONE);
				key = dataTag.get(arg2);
				// The tag is appended as the newest history entry only if no exact match exists
				// already; an existing copy keeps its old place.
				boolean b = true;
				for (int i = 0; i < dataHos.size(); i++) {
					if (dataHos.get(i).equals(key)) {
						b = false;
					}
				}
				if (b) {
					dataHos.add(key);
				}
				hosAdapter.notifyDataSetChanged();
				dialog.showProgressDialog();
			}
		});

		gridType.setAdapter(typeAdapter);
		gridType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent intent4 = new Intent(PhoneBookMain.this,
						PhoneBookTel.class);
				// Category searches send an empty key together with a numeric type code.
				intent4.putExtra("key", "");
				int type = 0;
				// Picks the type code for PhoneBookTel by grid position. TypeAdapter reports
				// twelve cells, so every position from 0 to 11 has a case here.
				switch (arg2) {
				case 0:
					type = 27;
					break;
				case 1:
					type = 16697;
					break;
				case 2:
					type = 28;
					break;
				case 3:
					type = 30;
					break;
				case 4:
					type = 31;
					break;
				case 5:
					type = 35;
					break;
				case 6:
					type = 16699;
					break;
				case 7:
					type = 16700;
					break;
				case 8:
					type = 36;
					break;
				case 9:
					type = 16968;
					break;
				case 10:
					type = 16695;
					break;
				case 11:
					type = 16696;
					break;
				}
				intent4.putExtra("type", type);
				startActivity(intent4);
			}
		});

		oneLay.setOnClickListener(myClick);
		twoLay.setOnClickListener(myClick);
		search.setOnClickListener(myClick);
		join.setOnClickListener(myClick);
		other.setOnClickListener(myClick);
	}

	/**
	 * 显示收索界面
	 */
	private void showSea() {
		// Shows the search-and-tag layout and hides the results; setting isHos to true makes back
		// or the empty search button leave the screen from here.
		layoutRes.setVisibility(View.GONE);
		layoutTag.setVisibility(View.VISIBLE);
		fabu_btn.setVisibility(View.GONE);
		isHos = true;
	}

	/**
	 * 显示结果界面
	 */
	private void showRes() {
		// Shows the results layout; isHos false makes back return to the search view instead of
		// finishing.
		layoutRes.setVisibility(View.VISIBLE);
		layoutTag.setVisibility(View.GONE);
		fabu_btn.setVisibility(View.GONE);
		isHos = false;
	}

	/**
	 * 点击历史记录出现的事件
	 */
	private void showHos() {
		// Selects the first tab: shows the history list, hides the category grid, and recolours
		// the two tab buttons.
		imm.showSoftInput(lifeEdit, 0);
		laySea.setVisibility(View.VISIBLE);
		layFen.setVisibility(View.GONE);
		fabu_btn.setVisibility(View.GONE);
		oneLay.setBackgroundColor(getResources().getColor(R.color.gray_bg));
		twoLay.setBackgroundColor(getResources().getColor(R.color.white_lower));
		oneImage.setBackgroundResource(R.drawable.life_hos_after);
		twoImage.setBackgroundResource(R.drawable.life_fen_befor);
		oneText.setTextColor(getResources().getColor(R.color.red_text));
		twoText.setTextColor(getResources().getColor(R.color.text_welcom3));
	}

	/**
	 * 点击标签出现的事件
	 */
	private void showTag() {
		// Selects the second tab, showing the category grid and the publish button; onCreate calls
		// this so the screen opens on this tab.
		imm.hideSoftInputFromWindow(lifeEdit.getWindowToken(), 0);
		laySea.setVisibility(View.GONE);
		layFen.setVisibility(View.VISIBLE);
		fabu_btn.setVisibility(View.VISIBLE);
		oneLay.setBackgroundColor(getResources().getColor(R.color.white_lower));
		twoLay.setBackgroundColor(getResources().getColor(R.color.gray_bg));
		oneImage.setBackgroundResource(R.drawable.life_hos_befor);
		twoImage.setBackgroundResource(R.drawable.life_fen_after);
		oneText.setTextColor(getResources().getColor(R.color.text_welcom3));
		twoText.setTextColor(getResources().getColor(R.color.red_text));
	}

	/**
	 * 显示结果的方法。
	 */
	private void setResult() {
		// Redraws the whole result view from the fields that parserResultSearch filled, so it has
		// to run after that parse.
		showRes();// 显示结果的界面。
		dialog.closeProgressDialog();// 关闭对话框。
		imm.hideSoftInputFromWindow(lifeEdit.getWindowToken(), 0);
		telAdapter.notifyDataSetChanged();
		// 商家的数据。
		if (dataShop.size() == 0) {
			layoutShop.setVisibility(View.GONE);
		} else {
			layoutShop.setVisibility(View.VISIBLE);
			dataView.clear();// 集合清空。
			layoutShopAdd.removeAllViews();
			// 实例化商家的View集合。
			for (int i = 0; i < dataShop.size(); i = i + 3) {
				List<LifeshopInfo> list = new ArrayList<LifeshopInfo>();
				View view = LayoutInflater.from(this).inflate(
						R.layout.life_shop_gridview, null);
				GridView gridView = (GridView) view.findViewById(R.id.gridview);// 每个viewpage页面的里面的GridView内容。
				for (int j = i; j < (i + 3); j++) {
					if (j < dataShop.size()) {
						list.add(dataShop.get(j));
						Log.i("调试数据", dataShop.get(j).toString());
					}
				}
				ShopAdapter adapter = new ShopAdapter(list);
				gridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				ImageView imagedian = (ImageView) LayoutInflater.from(this)
						.inflate(R.layout.image_main_dian, null);
				// Only the first dot is set explicitly; the others keep the image from the
				// image_main_dian layout.
				if (i == 0) {
					imagedian.setImageResource(R.drawable.main_tuan_dian1);
				}
				layoutShopAdd.addView(imagedian);
				dataView.add(view);
			}
			// A new pager adapter is built on every result, with its own copy of dataView, so
			// pages left over from an earlier search are not reused.
			ShopPagerAdapter adapterViewpage = new ShopPagerAdapter(dataView);
			viewPagerShop.setAdapter(adapterViewpage);
		}
		if (dataTel.size() == 0) {
			layJieguo.setVisibility(View.GONE);
		} else {
			layJieguo.setVisibility(View.VISIBLE);
			jieguoNum.setText("为你找到" + telCount + "个电话结果");
		}
		if (xiangguan.equals("0")) {
			layXiangguan.setVisibility(View.GONE);
		} else {
			layXiangguan.setVisibility(View.VISIBLE);
			xiangguanNum.setText("找到其他相关结果" + xiangguan + "条");
			xiangguanNum.setOnClickListener(myClick);
		}
		// The "more" links appear only when ten or more telephone rows arrived, and telCount must
		// then parse as an int. For a Count of "25", moreTwo reads 15 more results.
		if (dataTel.size() < 10) {
			line.setVisibility(View.GONE);
			moreOne.setVisibility(View.GONE);
			moreTwo.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
			moreOne.setVisibility(View.VISIBLE);
			moreTwo.setVisibility(View.VISIBLE);
			moreTwo.setText("查看更多" + (Integer.parseInt(telCount) - 10)
					+ "条电话结果");
			moreOne.setOnClickListener(myClick);
			moreTwo.setOnClickListener(myClick);

		}
		// The not-found message appears only when there are no phones, no stores and no related
		// results, and it quotes the searched key.
		if (dataTel.size() == 0 && dataShop.size() == 0 && xiangguan.equals("0")) {
			fail.setVisibility(View.VISIBLE);
			fail.setText("没有找到有关" + "\"" + key + "\"" + "的搜索结果！");
		} else {
			fail.setVisibility(View.GONE);
		}
		// When only related results exist, the screen goes straight on to PhoneBookOther with the
		// key and the count.
		if (dataShop.size() == 0 && dataTel.size() == 0
				&& !xiangguan.equals("0")) {
			Intent intent = new Intent(this, PhoneBookOther.class);
			intent.putExtra("key", key);
			intent.putExtra("num", xiangguan);
			startActivity(intent);
		}
	}

	/**
	 * 获取保存的历史记录
	 * 
	 * @return
	 */
	private List<String> getHos() {
		List<String> list = new ArrayList<String>();
		// The stored string is split on a literal bar, escaped because split takes a regex, so
		// "a|b|c" becomes three entries in the same order. An empty stored value gives an empty
		// list rather than a list holding one empty string.
		if (!hosspf.getString("hos", "").equals("")) {
			String[] str = hosspf.getString("hos", "").split("\\|");
			for (int i = 0; i < str.length; i++) {
				list.add(str[i]);
			}
		}
		return list;
	}

	private String createParemsSearch(String str) {
		JSONObject jo = new JSONObject();
		try {
			// The site id comes from the cityId field read once in init, so a city change made
			// while this screen is open is not picked up.
			jo.put("siteID", cityId);
			jo.put("keyWord", str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter
				.createnewsParam("PHSocket_GetSiteTelStoreSearchInfoList", jo);
		return params;
	}

	private void parserResultSearch(String arg1) {
		// Each section replaces its own fields, but a missing key makes getString throw
		// JSONException. Parsing then stops, and any later section keeps the data from the
		// previous search: a reply with no StoreSearch, for example, leaves dataTel, telCount and
		// xiangguan unchanged.
		if (null != arg1) {
			try {
				JSONObject newsobject = new JSONObject(arg1);
				if (newsobject.getString("ServerInfo") != null) {
					JSONObject allObject = newsobject
							.getJSONObject("ServerInfo");
					if (allObject.getString("StoreSearch") != null) {
						dataShop.clear();
						JSONObject storeobjectObject = allObject
								.getJSONObject("StoreSearch");
						JSONArray jsonArray = storeobjectObject
								.getJSONArray("StoreSearchList");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							String StoreId = object.getString("StoreId");
							String StoreName = object.getString("StoreName");
							String Picture = object.getString("Picture");
							LifeshopInfo info = new LifeshopInfo(StoreId,
									StoreName, Picture);
							dataShop.add(info);
						}
					}
					if (allObject.getString("TelSearch") != null) {
						dataTel.clear();
						JSONObject teljosnobObject = allObject
								.getJSONObject("TelSearch");
						JSONArray telArray = teljosnobObject
								.getJSONArray("TelSearchList");
						for (int j = 0; j < telArray.length(); j++) {
							JSONObject object = telArray.getJSONObject(j);
							String ID = object.getString("ID");
							String TelName = object.getString("TelName");
							String Tel = object.getString("Tel");
							String Moblie = object.getString("Moblie");
							String IsYP = object.getString("IsYP");
							String ShopID = object.getString("ShopID");
							String IsVIP = object.getString("IsVIP");
							LifeTelInfo info = new LifeTelInfo(ID, TelName,
									Tel, Moblie, IsYP, ShopID, IsVIP);
							dataTel.add(info);
						}
						// telCount and keyWord change only when a TelSearch section was parsed.
						telCount = teljosnobObject.getString("Count");
						keyWord = teljosnobObject.getString("ShootKeyWord")
								.split(",");
					}
					xiangguan = allObject.getString("SiteCount");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 删除数据

	public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
		// position is a row number in newest-first order. In the unfiltered list the row whose
		// number equals dataHos.size() is the clear-history footer and is skipped. With three
		// entries, rows 0 to 2 are entries and row 3 is the footer; swiping row 0 removes index 2.
		if (editTag.equals("")) {
			if (position != dataHos.size()) {
				dataHos.remove(dataHos.size() - 1 - position);
				hosAdapter.notifyDataSetChanged();
			}

		} else {
			// In filtered mode every dataHos entry equal to the swiped text is removed, then the
			// matching dataSea entry, so both lists stay in step.
			for (int i = 0; i < dataHos.size(); i++) {
				if (dataHos.get(i).equals(
						dataSea.get(dataSea.size() - 1 - position))) {
					dataHos.remove(i);
				}
			}
			dataSea.remove(dataSea.size() - 1 - position);
			hosAdapter.notifyDataSetChanged();
		}
	}

	private class TelAdapter extends BaseAdapter {
		public int getCount() {
			return dataTel.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Recycled row views are rebound on every call, including a new call listener that
		 * captures this row's index.
		 */
		public View getView(final int index, View view, ViewGroup arg2) {
			if (view == null) {
				view = LayoutInflater.from(PhoneBookMain.this).inflate(
						R.layout.life_tel_item, null);
			}
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView tel = (TextView) view.findViewById(R.id.tel);
			ImageView call = (ImageView) view.findViewById(R.id.call);
			utils.setColer(dataTel.get(index).getTelName(), keyWord,
					R.color.sales_tag, title);
			// Shows the landline and falls back to the mobile number when the landline is an empty
			// string; the dial button follows the same rule.
			if (dataTel.get(index).getTel().equals("")) {
				tel.setText("电话：" + dataTel.get(index).getMoblie());
			} else {
				tel.setText("电话：" + dataTel.get(index).getTel());
			}
			call.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent intentTel = new Intent();
					// ACTION_DIAL only opens the dialer with the number filled in. Dashes, plus
					// signs and spaces are stripped first, so "0755-123 45" becomes tel:075512345.
					intentTel.setAction(Intent.ACTION_DIAL);
					if (dataTel.get(index).getTel().equals("")) {
						String str = dataTel.get(index).getMoblie()
								.replace("-", "").replace("+", "").replace(" ", "");
						intentTel.setData(Uri.parse("tel:" + str));
					} else {
						String str = dataTel.get(index).getTel()
								.replace("-", "").replace("+", "").replace(" ", "");
						intentTel.setData(Uri.parse("tel:" + str));
					}
					startActivity(intentTel);
				}
			});
			return view;
		}
	}

	private class HosAdapter extends BaseAdapter {
		/**
		 * Filtered mode shows min(matches, 10) rows with no footer. Unfiltered mode shows nothing
		 * for an empty history, and otherwise min(entries, 10) + 1 rows, the extra last one being
		 * the clear footer: 4 entries give 5 rows, and 15 give 11.
		 */
		public int getCount() {
			int i = 10;
			if (!editTag.equals("")) {
				if (dataSea.size() <= 10) {
					i = dataSea.size();
				}
			} else {
				if (dataHos.size() == 0) {
					i = 0;
				} else {
					if (dataHos.size() + 1 > 11) {
						i = 11;
					} else {
						i = dataHos.size() + 1;
					}
				}
			}
			return i;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(final int index, View view, ViewGroup arg2) {
			// Two different row layouts are used, so a fresh view is inflated for every row
			// instead of reusing view.
			if (index == getCount() - 1 && editTag.equals("")) {
				view = LayoutInflater.from(PhoneBookMain.this).inflate(
						R.layout.phonebook_hos_last_item, null);
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						// Clearing only empties the in-memory list; the cleared state reaches
						// preferences when onDestroy writes the history.
						dataHos.clear();
						hosAdapter.notifyDataSetChanged();
					}
				});
			} else {
				view = LayoutInflater.from(PhoneBookMain.this).inflate(
						R.layout.phonebook_hos_item, null);
				TextView name = (TextView) view.findViewById(R.id.name);
				if (editTag.equals("")) {
					name.setText(dataHos.get(dataHos.size() - 1 - index));
				} else {
					name.setText(dataSea.get(dataSea.size() - 1 - index));
				}
			}
			return view;
		}
	}

	private class TagAdapter extends BaseAdapter {
		public int getCount() {
			return dataTag.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(final int index, View view, ViewGroup arg2) {
			if (view == null) {
				view = LayoutInflater.from(PhoneBookMain.this).inflate(
						R.layout.phonebook_tag_item, null);
			}
			TextView text = (TextView) view.findViewById(R.id.name);
			View view1 = view.findViewById(R.id.right);
			text.setText(dataTag.get(index));
			// Every cell whose index + 1 is a multiple of three hides its right-hand divider, so
			// indexes 2, 5, 8 and so on show none.
			if ((index + 1) % 3 == 0) {
				view1.setVisibility(View.INVISIBLE);
			}

			return view;
		}
	}

	private class TypeAdapter extends BaseAdapter {
		public int getCount() {
			return dataType.length;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(final int index, View view, ViewGroup arg2) {
			if (view == null) {
				view = LayoutInflater.from(PhoneBookMain.this).inflate(
						R.layout.phonebook_type_item, null);
			}
			TextView name = (TextView) view.findViewById(R.id.name);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			View view1 = view.findViewById(R.id.type_right);
			name.setText(dataType[index]);
			image.setImageResource(dataTypeImage[index]);
			// Same divider rule as TagAdapter, applied to the twelve category cells.
			if ((index + 1) % 3 == 0) {
				view1.setVisibility(View.INVISIBLE);
			}
			return view;
		}
	}

	private class MyClick implements View.OnClickListener {

		public void onClick(View arg0) {
			switch (arg0.getId()) {
			// Tapping the edit field switches to the search view and the history tab.
			case R.id.life_edit:
				showSea();
				showHos();
				break;
			case R.id.btn_search_keyword:
				// With text present, it searches editTag and appends the text to history unless an
				// exact copy exists. With an empty field it acts as cancel: from the search view
				// it returns to results if a search has been shown, and otherwise it closes the
				// screen.
				if (lifeEdit.getText().toString().length() > 0) {
					hosAdapter.notifyDataSetChanged();
					manager.request(createParemsSearch(editTag), 0);
					key = editTag;
					dialog.showProgressDialog();
					boolean b = true;
					for (int i = 0; i < dataHos.size(); i++) {
						if (dataHos.get(i).equals(lifeEdit.getText().toString())) {
							b = false;
						}
					}
					if (b) {
						dataHos.add(lifeEdit.getText().toString());
					}
				} else {
					if (isHos) {
						if (isHave) {
							showRes();
						} else {
							finish();
						}
					} else {
						finish();
					}
				}
				imm.hideSoftInputFromWindow(lifeEdit.getWindowToken(), 0);
				break;
			case R.id.one_lay:
				showHos();
				break;
			case R.id.two_lay:
				showTag();
				break;
			// Both the related-count link and the tolook view open PhoneBookOther with the same
			// key and count.
			case R.id.xiangguan_num:
				Intent intent = new Intent(PhoneBookMain.this,
						PhoneBookOther.class);
				intent.putExtra("key", key);
				intent.putExtra("num", xiangguan);
				startActivity(intent);
				break;
			case R.id.join:
				Intent intent3 = new Intent(PhoneBookMain.this,
						PhoneBookJoin.class);
				intent3.putExtra("ID", 0);
				intent3.putExtra("title", "加入电话薄");
				// An empty user name is treated as not logged in, and login opens instead of
				// PhoneBookJoin.
				if (utils.getUserName().equals("")) {
					startActivity(new Intent(PhoneBookMain.this,
							UsernameLogin.class));
				} else {
					startActivity(intent3);
				}
				break;
			case R.id.tolook:
				Intent intent2 = new Intent(PhoneBookMain.this,
						PhoneBookOther.class);
				intent2.putExtra("key", key);
				intent2.putExtra("num", xiangguan);
				startActivity(intent2);
				break;
			// Both "more" links open PhoneBookTel with the current key and type 0, unlike the
			// category grid, which sends an empty key and a code.
			case R.id.moreOne:
				Intent intent4 = new Intent(PhoneBookMain.this,
						PhoneBookTel.class);
				intent4.putExtra("key", key);
				intent4.putExtra("type", 0);
				startActivity(intent4);
				break;
			case R.id.moreTwo:
				Intent intent5 = new Intent(PhoneBookMain.this,
						PhoneBookTel.class);
				intent5.putExtra("key", key);
				intent5.putExtra("type", 0);
				startActivity(intent5);
				break;

			// Same login check as join, but a not-logged-in toast is shown first.
			case R.id.fabu_btn:
				Intent jionintent = new Intent(PhoneBookMain.this,
						PhoneBookJoin.class);
				jionintent.putExtra("ID", 0);
				jionintent.putExtra("title", "加入电话薄");

				if (utils.getUserName().equals("")) {
					Toast.makeText(PhoneBookMain.this, "您还没有登录", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(PhoneBookMain.this,
							UsernameLogin.class));
				} else {

					startActivity(jionintent);
				}
				break;

			default:
				break;
			}
		}
	}

	private class ShopAdapter extends BaseAdapter {
		List<LifeshopInfo> list;

		public ShopAdapter(List<LifeshopInfo> data) {
			// Copies the three-store slice so that this page keeps its stores when the caller's
			// list changes.
			list = new ArrayList<LifeshopInfo>();
			list.addAll(data);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(final int position, View view, ViewGroup arg2) {
			if (view == null) {
				view = LayoutInflater.from(PhoneBookMain.this).inflate(
						R.layout.life_shop_item, null);
			}
			TextView text = (TextView) view.findViewById(R.id.name);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			text.setText(list.get(position).getStoreName());
			// Images load through the shared ImageLoader with the options from PublicUtils.
			loader.displayImage(list.get(position).getPicture(), image, options);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i("调试数据", "第几条=" + position + 1);
					Intent intentfw = new Intent(PhoneBookMain.this,
							MymerchActivity.class);
					intentfw.putExtra("what", MymerchActivity.MERCHANTINFO);
					// StoreId is parsed to an int here and must hold digits only, or parseInt
					// throws.
					intentfw.putExtra(MerchantInfoFragment.ESFID, Integer.parseInt(list.get(position).getStoreId()));
					startActivity(intentfw);
				}
			});
			return view;
		}

	}

	private class ShopPagerAdapter extends PagerAdapter {
		List<View> list;

		public ShopPagerAdapter(List<View> data) {
			// The pages are views built up front by setResult. instantiateItem adds the stored
			// view itself and returns it as the page key, which is why isViewFromObject compares
			// by identity.
			list = new ArrayList<View>();
			list.clear();
			list.addAll(data);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the stored view so that a later instantiateItem can add the same instance
			// again.
			container.removeView(list.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(list.get(position));
			return list.get(position);
		}

	}

	/**
	 * Static, and holding only a weak reference, so queued messages do not keep a finished
	 * activity alive; a message that arrives after the activity is gone is dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<PhoneBookMain> ref;

		public MyHandler(PhoneBookMain theThis) {
			ref = new WeakReference<PhoneBookMain>(theThis);
		}

		public void handleMessage(Message msg) {
			PhoneBookMain theThis = ref.get();
			if (theThis != null) {
				switch (msg.what) {
				// Both network errors close the loading dialog and show a toast, leaving the
				// current view and data as they were.
				case -1:
					theThis.dialog.closeProgressDialog();
					Toast.makeText(theThis, "网络无法连接，请检查网络~",
							Toast.LENGTH_SHORT).show();
					break;
				case -2:
					theThis.dialog.closeProgressDialog();
					Toast.makeText(theThis, "网络连接异常，请稍后再试~",
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					// Parsing must come before setResult, which reads the fields it fills; isHave
					// is set afterwards so the empty search button can bring these results back.
					String result = (String) msg.obj;
					theThis.parserResultSearch(result);
					Log.i("调试数据", "result=" + result);
					theThis.setResult();
					theThis.isHave = true;
					break;
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. From the search view it closes the screen; from results it
		// returns to the search view and clears isHave, so a later empty cancel tap also closes
		// the screen.
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isHos) {
				finish();
			} else {
				showSea();
				isHave = false;
			}
			imm.hideSoftInputFromWindow(lifeEdit.getWindowToken(), 0);
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}

}
