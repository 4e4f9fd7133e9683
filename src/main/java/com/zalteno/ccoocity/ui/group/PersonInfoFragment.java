/*
 * Shows a form for entering or editing a delivery contact and address, and sends it to the server
 * through SocketManager2. The mode comes from the activity intent's ISADDRESS extra: 0 starts with
 * an empty form, and 1 first fetches the stored address by resultAddrID and fills the form. Every
 * server reply arrives at the one handler, which reads the shared flag field (0 load, 1 update, 2
 * add) to decide whether to fill the form or to set PERSONINFOSUCCESS and finish. Province, city
 * and district are picked in chained single-choice dialogs built from the area XML resource, and
 * each pick records numeric pks that are later sent as area1 to area3.
 */
package com.zalteno.ccoocity.ui.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.Address;
import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_GroupDetailEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.XMLPullUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Title: PersonInfoFragment 类描述：添加地址/编辑信息
 */
public class PersonInfoFragment extends Fragment {

	private View rootView;
	/**
	 * Result code given to setResult after a successful add or update, so the calling activity can
	 * tell that the address changed.
	 */
	public static final int PERSONINFOSUCCESS = 110;
	private TextView mBack, mTitle, saveUse;
	private EditText mName, mPhone, mProvince, mCity, mCounty, mAddress, mPostCode;
	/**
	 * Keyed by a province pk, holding that province's cities; mapRegion below is keyed by a city
	 * pk, holding that city's districts. Both are filled from XMLPullUtils when parsing finishes.
	 */
	public Map<String, List<Address>> mapCity;
	public Map<String, List<Address>> mapRegion;
	/**
	 * Static, so it is shared by every instance, but init replaces it with an empty list each time
	 * the view is created, which forces a fresh parse on the first province tap.
	 */
	public static List<Address> listPro;
	/**
	 * Lists offered by the city and district dialogs. They stay null until a province (or city) is
	 * picked, so tapping those fields before that does nothing.
	 */
	public List<Address> showListCity, showListRegion;
	private LinearLayout ll_loading, ll_fail;
	private MyProgressDialog progress;
	private SocketManager2 manager;

	private int ISADDRESS = 0; // 0 新建地址 , 1 修改地址
	private int resultAddrID; // 地址ID
	private int cityId; // 站点id
	/**
	 * Set just before each request and read by the handler when the reply arrives, so a reply is
	 * always interpreted according to the most recent request.
	 */
	private int flag; // 以此判断是页面加载 / 添加 / 编辑

	/**
	 * Numeric pks sent as area1, area2 and area3. In edit mode they come from the server;
	 * otherwise they stay 0 until a province is chosen.
	 */
	private int mChoicePro; // 省份/城市/地区id
	private int mChoiceCity;
	private int mChoiceCounty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Resizes the layout when the keyboard opens and keeps the keyboard hidden when the screen
		// is entered.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.personinfo, container, false);
		// The activity must be started with an extras bundle. If the key is absent, getInt returns
		// 0 and the screen acts as a new address.
		ISADDRESS = getActivity().getIntent().getExtras().getInt("ISADDRESS");
		init();
		return rootView;
	}

	private void init() {
		cityId = new PublicUtils(getActivity().getApplicationContext()).getCityId();
		// Replies from the manager are posted to handler, so the manager must be built before any
		// request is made.
		manager = new SocketManager2(handler);
		listPro = new ArrayList<Address>();
		mapCity = new HashMap<String, List<Address>>();
		mapRegion = new HashMap<String, List<Address>>();
		mBack = (TextView) rootView.findViewById(R.id.tv_back);
		mTitle = (TextView) rootView.findViewById(R.id.tv_title);
		mName = (EditText) rootView.findViewById(R.id.personname);
		mPhone = (EditText) rootView.findViewById(R.id.userphone);
		mProvince = (EditText) rootView.findViewById(R.id.userprovince);
		mCity = (EditText) rootView.findViewById(R.id.usercity);
		mCounty = (EditText) rootView.findViewById(R.id.usercounty);
		mAddress = (EditText) rootView.findViewById(R.id.useraddress);
		mPostCode = (EditText) rootView.findViewById(R.id.userpostcode);
		saveUse = (TextView) rootView.findViewById(R.id.saveuse);

		ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout) rootView.findViewById(R.id.linear_fail);
		progress = new MyProgressDialog(getActivity(), getResources().getString(R.string.loading));
		// A value other than 0 or 1 sets no title and leaves the save button without an action.
		switch (ISADDRESS) {
		case 0:
			mTitle.setText("新建收货人信息");
			break;
		case 1:
			resultAddrID = getActivity().getIntent().getExtras().getInt("resultAddrID");
			mTitle.setText("修改收货人信息");
			// The form stays hidden behind the loading view until setListData makes it visible.
			ll_loading.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.scrollView_personinfo).setVisibility(View.GONE);
			RequestEditData(); // 初始化数据
			break;
		}

		mBack.setOnClickListener(onClick);
		mProvince.setOnClickListener(onClick);
		mCity.setOnClickListener(onClick);
		mCounty.setOnClickListener(onClick);
		saveUse.setOnClickListener(onClick);
		ll_fail.setOnClickListener(onClick);

	}

	private void RequestEditData() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("addrID", resultAddrID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Marks the reply as a load. If the load fails, the handler closes the screen.
		flag = 0; // 编辑状态下需要初始化数据
		String params = Parameter.createParam("PHSocket_GetAddrInfo", jo);
		manager.request(params, 0);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Drops replies that arrive after the fragment has been detached, since every branch
			// needs the activity.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			// The reply to all three requests is parsed as I_GroupDetailEntity.
			case 0:
				ll_loading.setVisibility(View.GONE);
				progress.closeProgressDialog();
				String result = (String) msg.obj;
				BaseCallBackEntity entity = JsonUtils.result(result, I_GroupDetailEntity.class);
				if (entity == null) {
					// An unparsable reply is routed synchronously through the -2 branch, so it
					// gets the same cleanup and toast as a connection failure.
					handleMessage(obtainMessage(-2));
					break;
				}
				if (entity.getMessageList().getCode() == 1000) {
					if (flag == 0) { // 获取数据
						setListData((I_GroupDetailEntity) entity);
					} else if (flag == 1) { // 编辑
						getActivity().setResult(PERSONINFOSUCCESS);
						getActivity().finish();
					} else if (flag == 2) { // 添加
						getActivity().setResult(PERSONINFOSUCCESS);
						getActivity().finish();
					}
				} else {
					Toast.makeText(getActivity(), entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
					// Only a failed load closes the screen; a failed add or update leaves the form
					// open so the user can retry.
					if (flag == 0) {
						getActivity().finish();
					}
				}
				break;
			case -1:
				ll_loading.setVisibility(View.GONE);
				progress.closeProgressDialog();
				Toast.makeText(getActivity(), getActivity().getString(R.string.net_not_open), Toast.LENGTH_SHORT)
						.show();
				if (flag == 0) {
					getActivity().finish();
				}
				break;
			case -2:
				ll_loading.setVisibility(View.GONE);
				progress.closeProgressDialog();
				Toast.makeText(getActivity(), getActivity().getString(R.string.connect_fail), Toast.LENGTH_SHORT)
						.show();
				if (flag == 0) {
					getActivity().finish();
				}
				break;

			// Posted by the parse callback, so the province dialog opens on the handler's thread
			// once parsing is done.
			case 291: // 显示三级联动数据
				select();
				break;
			default:
				break;
			}
		}
	};

	private void RequestAlterData() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("addrID", resultAddrID);
			jo.put("siteID", cityId);
			jo.put("userName", new PublicUtils(getActivity().getApplicationContext()).getUserName());
			jo.put("trueName", mName.getText());
			jo.put("prov", mProvince.getText());
			jo.put("city", mCity.getText());
			jo.put("dist", mCounty.getText());
			jo.put("address", mAddress.getText());
			jo.put("post", mPostCode.getText());
			jo.put("tel", mPhone.getText());

			jo.put("area1", mChoicePro);
			jo.put("area2", mChoiceCity);
			jo.put("area3", mChoiceCounty);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Marks the reply as an update; a success code then finishes with PERSONINFOSUCCESS.
		flag = 1;
		String params = Parameter.createParam("PHSocket_SetMyAddrInfoUp", jo);

		manager.request(params, 0);
	}

	private void RequestAddData() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("userName", new PublicUtils(getActivity().getApplicationContext()).getUserName());
			jo.put("trueName", mName.getText());
			jo.put("prov", mProvince.getText());
			jo.put("city", mCity.getText());
			jo.put("dist", mCounty.getText());
			jo.put("address", mAddress.getText());
			jo.put("post", mPostCode.getText());
			jo.put("tel", mPhone.getText());

			jo.put("area1", mChoicePro);
			jo.put("area2", mChoiceCity);
			jo.put("area3", mChoiceCounty);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Marks the reply as an add.
		flag = 2;
		String params = Parameter.createParam("PHSocket_SetMyAddrInfoAdd", jo);
		System.out.println(params);
		manager.request(params, 0);
	}

	private void setListData(I_GroupDetailEntity entity) {
		if (entity != null) {
			rootView.findViewById(R.id.scrollView_personinfo).setVisibility(View.VISIBLE);
			mName.setText(entity.getServerInfo().getTrueName());
			mPhone.setText(entity.getServerInfo().getTel());
			mProvince.setText(entity.getServerInfo().getAddr1());
			mCity.setText(entity.getServerInfo().getAddr2());
			mCounty.setText(entity.getServerInfo().getAddr3());
			// 记录当前地址
			mChoicePro = entity.getServerInfo().getArea1();
			mChoiceCity = entity.getServerInfo().getArea2();
			mChoiceCounty = entity.getServerInfo().getArea3();
			mAddress.setText(entity.getServerInfo().getAddress());
			mPostCode.setText(entity.getServerInfo().getPost());
		}

	}

	/**
	 * Index of the last pick at each level, used as the preselected row when a dialog is reopened;
	 * choice is scratch space for show_select_address.
	 */
	private int choice, choiceItemProvince = 0, choiceItemCity = 0, choiceItemCounty = 0;

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_back:
				getActivity().finish();
				break;
			case R.id.userprovince:

				// The XML is parsed only while listPro is empty; after that, taps open the
				// province dialog directly.
				if (listPro.size() == 0 || listPro == null) {
					XmlPullParser mXmlPullParser = getXMLFromResXml("");
					listPro = XMLPullUtils.ParseXml(mXmlPullParser, new XMLPullUtils.ParseFinish() {
						@Override
						public void parseFinish() {
							mapCity = XMLPullUtils.mapCity;
							mapRegion = XMLPullUtils.mapRegion;
							System.out.println("解析完成");
							handler.sendEmptyMessage(291);
						}
					});
				} else {
					select();
				}
				break;
			case R.id.usercity:
				if (showListCity != null) {
					show_select_address("请选择城市", showListCity, getActivity(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							choiceItemCity = which;
							Address address_temp = showListCity.get(which);
							String name = address_temp.getName(); // 设置的是name
							String pk = address_temp.getPk();
							System.out.println("选择的市区是=" + name + "，pk=" + pk);
							// Picking a city resets the district to the first entry of that city's
							// list in mapRegion.
							List<Address> list_CountyInfo = mapRegion.get(pk);
							mCity.setText(name);
							showListRegion = list_CountyInfo;
							mCounty.setText(showListRegion.get(0).getName());
							// The pk strings must be numeric, or parseInt throws.
							mChoiceCity = Integer.parseInt(pk);
							mChoiceCounty = Integer.parseInt(showListRegion.get(0).getPk());
							dialog.cancel();
						}
					});
				}
				break;
			case R.id.usercounty:
				if (showListRegion != null) {
					show_select_address("请选择地区", showListRegion, getActivity(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							choiceItemCounty = which;
							Address address_temp = showListRegion.get(which);
							String name = address_temp.getName(); // 设置的是name
							String pk = address_temp.getPk();
							mCounty.setText(name);
							mChoiceCounty = Integer.parseInt(pk);
							dialog.cancel();
						}
					});
				}
				break;
			case R.id.saveuse:

				// Rules: name at least 2 characters, phone accepted by isMobileNO, address at
				// least 5 characters, postcode accepted by isPost. For example, a 4-character
				// address is rejected with a toast and no request is sent.
				if (mName.getText().length() < 2
						|| !PublicUtils.isMobileNO(mPhone.getText().toString())
						|| mAddress.getText().toString().length() < 5
						|| !PublicUtils.isPost(mPostCode.getText().toString())) {
					Toast.makeText(getActivity(), "收货信息填写不正确！", Toast.LENGTH_SHORT).show();
				} else {
					if (ISADDRESS == 0) { // 添加
						progress.showProgressDialog();
						RequestAddData(); // 添加数据
					} else if (ISADDRESS == 1) { // 编辑
						progress.showProgressDialog();
						RequestAlterData();
					}
				}

				break;

			// Tapping the failure view hides the form and repeats the load request.
			case R.id.linear_fail:
				ll_loading.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
				rootView.findViewById(R.id.scrollView_personinfo).setVisibility(View.GONE);
				RequestEditData(); // 请求数据
				break;
			}
		}
	};

	private void select() {
		show_select_address("请选择省份", listPro, getActivity(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				choiceItemProvince = which;
				Address address_temp = listPro.get(which);
				String name = address_temp.getName(); // 设置的是name
				String pk = address_temp.getPk();
				System.out.println("选择的省份是=" + name + "，pk=" + pk);
				// Picking a province fills city and district with index 0 of the new lists. The
				// city comes from mapCity by province pk, then the district from mapRegion by that
				// first city's pk.
				List<Address> list_CityInfo = mapCity.get(pk);
				mProvince.setText(name);
				showListCity = list_CityInfo;
				showListRegion = mapRegion.get(showListCity.get(0).getPk());
				mCity.setText(showListCity.get(0).getName());
				mCounty.setText(showListRegion.get(0).getName());
				mChoicePro = Integer.parseInt(pk);
				mChoiceCity = Integer.parseInt(showListCity.get(0).getPk());
				mChoiceCounty = Integer.parseInt(showListRegion.get(0).getPk());
				dialog.cancel();
			}
		});
	}

	private void show_select_address(String title, List<Address> list, Activity
			activty, DialogInterface.OnClickListener post) {
		// items keeps the list's order, so the dialog's which index maps straight back to
		// list.get(which) in the callbacks.
		String[] items = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			Address address_temp = list.get(i);
			items[i] = address_temp.getName();
		}
		// The preselected row is chosen by which keyword the title contains; the three callers
		// pass titles with one keyword each.
		if (title.contains("省份"))
			choice = choiceItemProvince;
		else if (title.contains("城市"))
			choice = choiceItemCity;
		else if (title.contains("地区"))
			choice = choiceItemCounty;
		AlertDialog.Builder builder = new AlertDialog.Builder(activty);
		builder.setTitle(title).setIcon(android.R.drawable.ic_lock_lock)
				.setSingleChoiceItems(items, choice, post).create().show();
	}

	/**
	 * The fileName argument is not used; R.xml.area is always loaded, and null is returned if
	 * loading throws.
	 */
	public XmlResourceParser getXMLFromResXml(String fileName) {
		XmlResourceParser xml = null;
		try {
			xml = getResources().getXml(R.xml.area);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xml;
	}
}
