/*
 * Shows a chooser of subcategories for one kind of classified post, picked by the integer extra
 * under RELEATYPE, and opens the matching posting form when a logged-in user taps a row. Types 1,
 * 3, 9 and 10 use fixed name arrays. Types 4 to 8 fetch their rows through SocketManager2; the
 * replies arrive in MyHandler, and parsernewsreleasid parses them into the shared releas and
 * releasid arrays, which the adapter and the click listener both index by list position. Type 11
 * takes its categories from a serialized entity extra, or fetches one in the background when the
 * extra is missing. The exit flag and a weakly held activity keep late replies from touching a
 * destroyed screen.
 */
package com.zalteno.ccoocity.ui.release;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.classlife.Reply_canyin_Fragment;
import com.zalteno.ccoocity.ui.classlife.Reply_hunqing_Fragment;
import com.zalteno.ccoocity.ui.classlife.Reply_jiaoyu_Fragment;
import com.zalteno.ccoocity.ui.classlife.Reply_jiazhen_Fragment;
import com.zalteno.ccoocity.ui.classlife.Reply_lvyou_Fragment;
import com.zalteno.ccoocity.ui.classlife.Reply_nongmu_Fragment;
import com.zalteno.ccoocity.ui.classlife.Reply_pifa_Fragment;
import com.zalteno.ccoocity.ui.classlife.Reply_qiche_Fragment;
import com.zalteno.ccoocity.ui.classlife.Reply_shangwu_Fragment;
import com.zalteno.ccoocity.ui.classlife.Reply_xiuxian_Fragment;
import com.zalteno.ccoocity.ui.classlife.Reply_yiliao_Fragment;
import com.zalteno.ccoocity.ui.classlife.Reply_zhaoshang_Fragment;
import com.zalteno.ccoocity.ui.classlife.Reply_zhuangxiu_Fragment;
import com.zalteno.ccoocity.ui.classlifeInfo.JsonMyClasslife;
import com.zalteno.ccoocity.ui.classlifeInfo.JsonclassLifeDeta;
import com.zalteno.ccoocity.ui.releaseinfo.JsonGroupDeta;
import com.zalteno.ccoocity.ui.releaseinfo.JsonMyUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An Activity despite its name. It owns the request manager, the progress dialog and the list. The
 * relea_type chosen in onCreate decides both which rows are shown and which form a tap opens.
 */
public class InfoListFragment extends BaseActivity implements View.OnClickListener{
	/**
	 * Intent extra key read in onCreate. A missing extra gives type 0, which matches no case, so
	 * releas stays null and the list is empty.
	 */
	public static String RELEATYPE = "releatype";
	private int relea_type = 0;
	private int cityId;
	private SocketManager2 manager;
	private MyProgressDialog pdDialog;
	private ListView listView_info_list;
	private MygridAdapter madapter;
	/**
	 * Service categories for type 11. This comes from the intent extra, or is set by MyHandler's
	 * case 1 when the background request replies. It stays null if there is no extra and that
	 * reply fails to parse.
	 */
	private JsonclassLifeDeta entity = null;
	/**
	 * True while the activity is alive. onDestroy clears it so that MyHandler ignores any reply
	 * that still arrives.
	 */
	private boolean exit = true;
	private TextView tv_back;
	private TextView tv_title;
	/**
	 * Names shown in the list. The adapter and the item-click listener both index it by list
	 * position, so for types 4 and 5 it must stay in step with releasid.
	 */
	String[] releas;
	String[] relea01 = { "全职招聘", "兼职招聘" };//1
	String[] relea02 = {};//2
	String[] relea03 = { "房屋出售", "房屋出租","房屋求购","房屋求租","店铺转让"};//3
	/**
	 * relea04 to relea08 are never filled, so onCreate points releas at null for types 4 to 8.
	 * Their lists stay empty until parsernewsreleasid replaces releas with a new array.
	 */
	String[] relea04;
	String[] relea05;
	String[] relea06;
	String[] relea07;
	String[] relea08;
	String[] relea09 = { "男士交友","女士交友","兴趣交友"};//9
	String[] relea10 = { "宠物狗", "宠物猫", "花鸟虫鱼","奇趣小宠","宠物服务","丢失招领"};//10
	/**
	 * Default type 11 names. onCreate replaces them with names from the entity extra when one is
	 * passed.
	 */
	String[] relea11 = { "家政服务", "婚庆服务", "医疗健康", "餐饮美食", "教育培训", "装修建材",
			"休闲娱乐", "汽车服务", "商务服务", "招商加盟", "批发采购", "农林牧副渔","旅游酒店"};//11
	/**
	 * Server kind IDs parallel to releas, filled only by parsernewsreleasid. It is null for types
	 * 4 and 5 until that reply lands, but those lists are empty until then, so no row can be
	 * tapped.
	 */
	int[] releasid;
	/**
	 * Created at field initialisation, so it already exists when onCreate hands it to
	 * SocketManager2.
	 */
	private MyHandler handler = new MyHandler(this);
	@Override
	public void onDestroy() {
		// Pending messages are cleared first. Any reply that still reaches handleMessage
		// afterwards is dropped because exit becomes false below.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_list_fragment);
		// Sent as siteID by both request builders, creatParamsjie and PostUsedcar.
		cityId = new PublicUtils(getApplicationContext()).getCityId();
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		Intent intent = getIntent();
		listView_info_list = (ListView) findViewById(R.id.listView_info_list);
		listView_info_list.setDividerHeight(0);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		System.out.println(intent.toString()+"----->");
		if (intent !=null) {
			relea_type = intent.getIntExtra(RELEATYPE, 0);
			// A caller that already holds the type 11 category list passes it here, which saves
			// the background request.
			entity = (JsonclassLifeDeta) intent.getSerializableExtra("entity");
			if (entity != null){
				// Takes every name except the last entry's. For example, 14 server entries give 13
				// rows.
				relea11 = new String[entity.getServerInfo().size()-1];
				for (int i = 0; i < entity.getServerInfo().size()-1; i++) {
					relea11[i] = entity.getServerInfo().get(i).getName();
				}
			}else {
				// With no entity extra, the category list is requested in the background under
				// code 1, whatever relea_type is. MyHandler's case 1 stores the parsed result in
				// entity, but the rows are not rebuilt from it, so type 11 keeps showing the fixed
				// relea11 names.
				manager.request(PostUsedcar(), 1);
			}
		}
		// Sets the title and the row source. Types 4 to 8 get a null releas here that the server
		// reply replaces later.
		switch (relea_type) {
		case 1:
			tv_title.setText("发布招聘信息");
			releas = relea01;
			break;
		case 3:
			tv_title.setText("发布房产信息");
			releas = relea03;
			break;
		case 4:
			tv_title.setText("发布二手信息");
			releas = relea04;
			break;
		case 5:
			tv_title.setText("发布车辆买卖信息");
			releas = relea05;
			break;
		case 6:
			tv_title.setText("发布商业机会信息");
			releas = relea06;
			break;
		case 7:
			tv_title.setText("发布生活服务信息");
			releas = relea07;
			break;
		case 8:
			tv_title.setText("发布教育培训信息");
			releas = relea08;
			break;
		case 9:
			tv_title.setText("发布同城交友信息");
			releas = relea09;
			break;
		case 10:
			tv_title.setText("发布宠物交易信息");
			releas = relea10;
			break;
		case 11:
			tv_title.setText("发布生活服务信息");
			releas = relea11;
			break;
		default:
			break;
		}
		// These types request their kind list under code 0 and show the dialog while it loads.
		// MyHandler dismisses the dialog on every message, including a code 1 reply sent when
		// entity is missing.
		if (relea_type == 5 || relea_type == 6 || relea_type == 7 || relea_type == 8 || relea_type == 4) {
			pdDialog.show();
			manager.request(creatParamsjie(), 0);
		}
		madapter = new MygridAdapter();
		listView_info_list.setAdapter(madapter);
		listView_info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// An empty saved user name opens the login screen and leaves this chooser open.
				// Otherwise the tap opens a form, and this activity finishes afterwards.
				if (!new PublicUtils(getApplicationContext()).getUserName().equals("")) {
					// The saved profile fields are copied into MenuFragment statics before any
					// form opens, with "" for missing keys.
					SharedPreferences spm = getSharedPreferences("loginuser", Context.MODE_PRIVATE);
					MenuFragment.USERNAME = spm.getString("TrueName","");
					MenuFragment.USERTEL = spm.getString("Mobile","");
					MenuFragment.USEREMLE = spm.getString("Email", "");
					MenuFragment.USERQQ = spm.getString("QQ", "");

					switch (relea_type) {
						case 1:
							// Any row other than the full-time one opens the part-time form.
							if (relea01[position].equals("全职招聘")) {
								Intent intent = new Intent(InfoListFragment.this,
										Recruit_Fulltime.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(InfoListFragment.this,
										Recruit_Parttime.class);
								startActivity(intent);
							}
							break;
						case 3:
							// Each housing form gets a fixed "what" extra chosen here. A name with
							// no match opens nothing.
							if (relea03[position].equals("房屋出售")) {
								Intent intent = new Intent(InfoListFragment.this,
										Home_Fell_Fragment.class);
								intent.putExtra("what", 140);
								startActivity(intent);
							} else if (relea03[position].equals("房屋出租")) {
								Intent intent = new Intent(InfoListFragment.this,
										Home_Rentout_Fragment.class);
								intent.putExtra("what", 120);
								startActivity(intent);
							} else if (relea03[position].equals("房屋求购")) {
								Intent intent = new Intent(InfoListFragment.this,
										Home_asktobuy_Fragment.class);
								intent.putExtra("what", 180);
								startActivity(intent);
							} else if (relea03[position].equals("房屋求租")) {
								Intent intent = new Intent(InfoListFragment.this,
										Home_Magdebrug_Fragment.class);
								intent.putExtra("what", 160);
								startActivity(intent);
							} else if (relea03[position].equals("店铺转让")) {
								Intent intent = new Intent(InfoListFragment.this,
										Home_transfer_Fragment.class);
								intent.putExtra("what", 200);
								startActivity(intent);
							}
							break;
						case 4:
							// For this type the names come from the server via parsernewsreleasid.
							// Two known names get their own forms. Every other kind opens the
							// generic form with its name and kind ID.
							if (releas[position].equals("二手手机")) {
								Intent intent = new Intent(InfoListFragment.this,
										Used_Phone_Fragment.class);
								intent.putExtra("releaseKID", releasid[position]);
								startActivity(intent);
							} else if (releas[position].equals("上门收购")) {
								Intent intent = new Intent(InfoListFragment.this,
										Used_Purchase_Fragment.class);
								intent.putExtra("releaseKID", releasid[position]);
								startActivity(intent);
							}else {
								Intent intent = new Intent(InfoListFragment.this,
										Used_else_Fragment.class);
								intent.putExtra("usedelse", releas[position]);
								intent.putExtra("releaseKID", releasid[position]);
								startActivity(intent);
							}
							break;
						case 5:
							// Routes by server kind ID rather than by name. IDs outside 1 to 10
							// open nothing.
							if (releasid[position] == 1) {
								Intent intent = new Intent(InfoListFragment.this,
										Cardeal_UsedcarFragment.class);
								intent.putExtra("releaseKID", releasid[position]);
								startActivity(intent);
							} else if (releasid[position] == 2) {
								Intent intent = new Intent(InfoListFragment.this,
										Cardeal_MotorcycleFragment.class);
								intent.putExtra("releaseKID", releasid[position]);
								startActivity(intent);
							} else if (releasid[position] == 3) {
								Intent intent = new Intent(InfoListFragment.this,
										Cardeal_ElectrocarFragment.class);
								intent.putExtra("releaseKID", releasid[position]);
								startActivity(intent);
							} else if (releasid[position] == 4) {
								Intent intent = new Intent(InfoListFragment.this,
										Cardeal_BicyclecarFragment.class);
								intent.putExtra("releaseKID", releasid[position]);
								startActivity(intent);
							} else if (releasid[position] == 5) {
								Intent intent = new Intent(InfoListFragment.this,
										Cardeal_PedicabcarFragment.class);
								intent.putExtra("releaseKID", releasid[position]);
								startActivity(intent);
							} else if (releasid[position] == 6) {
								Intent intent = new Intent(InfoListFragment.this,
										Cardeal_PartscarFragment.class);
								intent.putExtra("releaseKID", releasid[position]);
								startActivity(intent);
							} else if (releasid[position] == 7) {
								Intent intent = new Intent(InfoListFragment.this,
										Cardeal_LeasecarFragment.class);
								intent.putExtra("releaseKID", releasid[position]);
								startActivity(intent);
							} else if (releasid[position] == 8) {
								Intent intent = new Intent(InfoListFragment.this,
										Cardeal_SharingcarFragment.class);
								intent.putExtra("releaseKID", releasid[position]);
								startActivity(intent);
							} else if (releasid[position] == 9) {
								Intent intent = new Intent(InfoListFragment.this,
										Cardeal_TruckcarFragment.class);
								intent.putExtra("releaseKID", releasid[position]);
								startActivity(intent);
							} else if (releasid[position] == 10) {
								Intent intent = new Intent(InfoListFragment.this,
										Cardeal_TractorcarFragment.class);
								intent.putExtra("releaseKID", releasid[position]);
								startActivity(intent);
							}
							break;
						case 9:
							Intent intent2 = new Intent(InfoListFragment.this,
									Meet_FriendsFragment.class);
							// The form receives the tapped name itself, not an index.
							intent2.putExtra("Meet_Friends", relea09[position]);
							startActivity(intent2);
							break;
						case 10:
							// class1 is the 1-based row number, so the second row passes 2. Rows 2
							// to 4 share one form, which also receives the name as usedelse.
							if (releas[position].equals("宠物狗")) {
								Intent intent = new Intent(InfoListFragment.this,
										Pet_Dog_Fragment.class);
								intent.putExtra("class1", position + 1);
								startActivity(intent);
							} else if (releas[position].equals("宠物猫") || releas[position].equals("花鸟虫鱼") || releas[position].equals("奇趣小宠")) {
								Intent intent = new Intent(InfoListFragment.this,
										Pet_Kitty_Fragment.class);
								intent.putExtra("usedelse", releas[position]);
								intent.putExtra("class1", position + 1);
								startActivity(intent);
							}  else if (releas[position].equals("宠物服务")) {
								Intent intent = new Intent(InfoListFragment.this,
										Pet_Service_Fragment.class);
								intent.putExtra("class1", position + 1);
								startActivity(intent);
							} else if (releas[position].equals("丢失招领")) {
								Intent intent = new Intent(InfoListFragment.this,
										Lose_Finding_Fragment.class);
								intent.putExtra("class1", position + 1);
								startActivity(intent);
							}
							break;
						case 11:
							// The type 11 list can show before the background entity arrives. This
							// break leaves the outer switch, so the finish() call below still runs
							// after the toast.
							if (entity == null) {
								Toast.makeText(InfoListFragment.this, "正在加载请稍候",
										Toast.LENGTH_SHORT).show();
								break;
							}
							// The ID is read from the same position of entity's list that relea11
							// was built from. A failed lookup leaves 0, which matches no case.
							int ids = 0;
							try {
								ids = entity.getServerInfo().get(position).getID();
							} catch (Exception e) {
							}
							// IDs 1 to 13 each open their own form with the same extras. These are
							// the entry name as classname, the whole entity, the entry's
							// next-level list as mNext and its ID as classID1.
							switch (ids) {
								case 1:
									Intent intentlife1 = new Intent(InfoListFragment.this,
											Reply_jiazhen_Fragment.class);
									Bundle bundle1 = new Bundle();
									bundle1.putString("classname", entity
											.getServerInfo().get(position).getName());
									bundle1.putSerializable("entity", entity);
									intentlife1.putExtras(bundle1);
									intentlife1.putExtra("mNext", (Serializable) entity
											.getServerInfo().get(position).getNext());
									intentlife1.putExtra("classID1", entity
											.getServerInfo().get(position).getID());
									startActivity(intentlife1);
									break;
								case 2:
									Intent intentlife2 = new Intent(InfoListFragment.this,
											Reply_hunqing_Fragment.class);
									Bundle bundle2 = new Bundle();
									bundle2.putString("classname", entity
											.getServerInfo().get(position).getName());
									bundle2.putSerializable("entity", entity);
									intentlife2.putExtras(bundle2);
									intentlife2.putExtra("mNext", (Serializable) entity
											.getServerInfo().get(position).getNext());
									intentlife2.putExtra("classID1", entity
											.getServerInfo().get(position).getID());
									startActivity(intentlife2);
									break;
								case 3:
									Intent intentlife3 = new Intent(InfoListFragment.this,
											Reply_yiliao_Fragment.class);
									Bundle bundle3 = new Bundle();
									bundle3.putString("classname", entity
											.getServerInfo().get(position).getName());
									bundle3.putSerializable("entity", entity);
									intentlife3.putExtras(bundle3);
									intentlife3.putExtra("mNext", (Serializable) entity
											.getServerInfo().get(position).getNext());
									intentlife3.putExtra("classID1", entity
											.getServerInfo().get(position).getID());
									startActivity(intentlife3);
									break;
								case 4:
									Intent intentlife4 = new Intent(InfoListFragment.this,
											Reply_canyin_Fragment.class);
									Bundle bundle4 = new Bundle();
									bundle4.putString("classname", entity
											.getServerInfo().get(position).getName());
									bundle4.putSerializable("entity", entity);
									intentlife4.putExtras(bundle4);
									intentlife4.putExtra("mNext", (Serializable) entity
											.getServerInfo().get(position).getNext());
									intentlife4.putExtra("classID1", entity
											.getServerInfo().get(position).getID());
									startActivity(intentlife4);
									break;
								case 5:
									Intent intentlife5 = new Intent(InfoListFragment.this,
											Reply_jiaoyu_Fragment.class);
									Bundle bundle5 = new Bundle();
									bundle5.putString("classname", entity
											.getServerInfo().get(position).getName());
									bundle5.putSerializable("entity", entity);
									intentlife5.putExtras(bundle5);
									intentlife5.putExtra("mNext", (Serializable) entity
											.getServerInfo().get(position).getNext());
									intentlife5.putExtra("classID1", entity
											.getServerInfo().get(position).getID());
									startActivity(intentlife5);
									break;
								case 6:
									Intent intentlife6 = new Intent(InfoListFragment.this,
											Reply_zhuangxiu_Fragment.class);
									Bundle bundle6 = new Bundle();
									bundle6.putString("classname", entity
											.getServerInfo().get(position).getName());
									bundle6.putSerializable("entity", entity);
									intentlife6.putExtras(bundle6);
									intentlife6.putExtra("mNext", (Serializable) entity
											.getServerInfo().get(position).getNext());
									intentlife6.putExtra("classID1", entity
											.getServerInfo().get(position).getID());
									startActivity(intentlife6);
									break;
								case 7:
									Intent intentlife7 = new Intent(InfoListFragment.this,
											Reply_xiuxian_Fragment.class);
									Bundle bundle7 = new Bundle();
									bundle7.putString("classname", entity
											.getServerInfo().get(position).getName());
									bundle7.putSerializable("entity", entity);
									intentlife7.putExtras(bundle7);
									intentlife7.putExtra("mNext", (Serializable) entity
											.getServerInfo().get(position).getNext());
									intentlife7.putExtra("classID1", entity
											.getServerInfo().get(position).getID());
									startActivity(intentlife7);
									break;
								case 8:
									Intent intentlife8 = new Intent(InfoListFragment.this,
											Reply_qiche_Fragment.class);
									Bundle bundle8 = new Bundle();
									bundle8.putString("classname", entity
											.getServerInfo().get(position).getName());
									bundle8.putSerializable("entity", entity);
									intentlife8.putExtras(bundle8);
									intentlife8.putExtra("mNext", (Serializable) entity
											.getServerInfo().get(position).getNext());
									intentlife8.putExtra("classID1", entity
											.getServerInfo().get(position).getID());
									startActivity(intentlife8);
									break;
								case 9:
									Intent intentlife9 = new Intent(InfoListFragment.this,
											Reply_shangwu_Fragment.class);
									Bundle bundle9 = new Bundle();
									bundle9.putString("classname", entity
											.getServerInfo().get(position).getName());
									bundle9.putSerializable("entity", entity);
									intentlife9.putExtras(bundle9);
									intentlife9.putExtra("mNext", (Serializable) entity
											.getServerInfo().get(position).getNext());
									intentlife9.putExtra("classID1", entity
											.getServerInfo().get(position).getID());
									startActivity(intentlife9);
									break;
								case 10:
									Intent intentlife10 = new Intent(InfoListFragment.this,
											Reply_zhaoshang_Fragment.class);
									Bundle bundle10 = new Bundle();
									bundle10.putString("classname", entity
											.getServerInfo().get(position).getName());
									bundle10.putSerializable("entity", entity);
									intentlife10.putExtras(bundle10);
									intentlife10.putExtra("mNext", (Serializable) entity
											.getServerInfo().get(position).getNext());
									intentlife10.putExtra("classID1", entity
											.getServerInfo().get(position).getID());
									startActivity(intentlife10);
									break;
								case 11:
									Intent intentlife11 = new Intent(InfoListFragment.this,
											Reply_pifa_Fragment.class);
									Bundle bundle11 = new Bundle();
									bundle11.putString("classname", entity
											.getServerInfo().get(position).getName());
									bundle11.putSerializable("entity", entity);
									intentlife11.putExtras(bundle11);
									intentlife11.putExtra("mNext", (Serializable) entity
											.getServerInfo().get(position).getNext());
									intentlife11.putExtra("classID1", entity
											.getServerInfo().get(position).getID());
									startActivity(intentlife11);
									break;
								case 12:
									Intent intentlife12 = new Intent(InfoListFragment.this,
											Reply_nongmu_Fragment.class);
									Bundle bundle12 = new Bundle();
									bundle12.putString("classname", entity
											.getServerInfo().get(position).getName());
									bundle12.putSerializable("entity", entity);
									intentlife12.putExtras(bundle12);
									intentlife12.putExtra("mNext", (Serializable) entity
											.getServerInfo().get(position).getNext());
									intentlife12.putExtra("classID1", entity
											.getServerInfo().get(position).getID());
									startActivity(intentlife12);
									break;
								case 13:
									Intent intentlife13 = new Intent(InfoListFragment.this,
											Reply_lvyou_Fragment.class);
									Bundle bundle13 = new Bundle();
									bundle13.putString("classname", entity
											.getServerInfo().get(position).getName());
									bundle13.putSerializable("entity", entity);
									intentlife13.putExtras(bundle13);
									intentlife13.putExtra("mNext", (Serializable) entity
											.getServerInfo().get(position).getNext());
									intentlife13.putExtra("classID1", entity
											.getServerInfo().get(position).getID());
									startActivity(intentlife13);
									break;
							}
							break;

						default:
							break;
					}
					// Runs after every branch of the switch, including taps that open nothing, so
					// the chooser closes once a logged-in user taps any row.
					finish();
				}else {
					// No finish here, so the user returns to this chooser after logging in.
					Intent intentLogin = new Intent(InfoListFragment.this, UsernameLogin.class);
					startActivity(intentLogin);
				}
			}
		});
		tv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back label is registered, in onCreate.
		switch (v.getId()) {
			case R.id.tv_back:
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * Builds the kind-list request for types 4 to 8, with cityId as siteID. Each type names a
	 * different server call. Any other type returns the empty string.
	 */
	private String creatParamsjie() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String params = "";
		switch (relea_type) {
			case 4:
				params = Parameter.createnewsParam(
						"PHSocket_GetErShouKIDList", jo);
				break;
			case 5:
				params = Parameter.createnewsParam(
						"PHSocket_GetTrafficKindList", jo);
				break;
			case 6:
				params = Parameter.createnewsParam(
						"PHSocket_GetLiveKindList", jo);
				break;
			case 7:
				params = Parameter.createnewsParam(
						"PHSocket_GetBusinessKindList", jo);
				break;
			case 8:
				params = Parameter.createnewsParam(
						"PHSocket_GetEducationKindList", jo);
				break;
		}
		return params;
	}

	/**
	 * Turns the code 0 reply into new releas and releasid arrays, sized to the server list, and
	 * refreshes the adapter. A null reply, an unparsable reply, a code other than 1000 or an empty
	 * list each only show a toast and leave the arrays untouched.
	 */
	private void parsernewsreleasid(String result) {
		if (result != null) {
			JsonGroupDeta entity = JsonMyUtils.result(result,
					JsonGroupDeta.class);
			if (entity != null && entity.getMessageList().getCode() == 1000) {
				if (entity.getServerInfo() != null
						&& entity.getServerInfo().size() > 0) {
					releas = new String[entity.getServerInfo().size()];
					releasid = new int[entity.getServerInfo().size()];
					for (int i = 0; i < entity.getServerInfo().size(); i++) {
						// Type 4 drops the first server entry by writing entry i into slot i-1.
						// For four entries A to D, releas becomes [B, C, D, null] and releasid
						// becomes [kB, kC, kD, 0], because A's ID in slot 0 is overwritten by B's.
						// getCount hides the unused last slot.
						if (relea_type == 4 && i > 0) {
							releas[i - 1] = entity
									.getServerInfo().get(i).getKName();
							releasid[i - 1] = entity
									.getServerInfo().get(i).getKID();
						} else {
							releasid[i] = entity
									.getServerInfo().get(i).getKID();
						}
						// Types 6 and 8 take their names from KName, and types 5 and 7 from
						// KindName, in the same slot as their ID.
						if (relea_type == 6 || relea_type == 8) {
							releas[i] = entity.getServerInfo()
									.get(i).getKName();
						}
						if (relea_type == 7 || relea_type == 5) {
							releas[i] = entity.getServerInfo()
									.get(i).getKindName();
						}
					}
					// The list is attached in onCreate before any reply, so it must be told that
					// releas was replaced.
					madapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getApplicationContext(), "列表下载失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				// A reply with a non-success code shows the server's own message. An unparsable
				// reply shows the generic failure text.
				Toast.makeText(getApplicationContext(), entity != null ? entity.getMessageList().getMessage() : "列表下载失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds the same live kind-list call that creatParamsjie uses for type 6. It is sent under
	 * code 1 to fill entity when no entity extra was passed.
	 */
	private String PostUsedcar() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String params = Parameter.createnewsParam(
				"PHSocket_GetLiveKindList", jo);
		return params;
	}

	private class MygridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (relea_type == 4 ){
				// Type 4 arrays keep one unused trailing slot from the shifted parse, so one row
				// fewer is shown. For example, 4 server entries give 3 rows.
				return releas != null ? releas.length - 1 : 0;
		    }else {
		    	return releas != null ? releas.length : 0;
		    }
		}

		@Override
		public Object getItem(int position) {
			// The click listener reads releas and releasid directly, so no item object is needed.
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyviewHolder oHolder;
			// Reuses the recycled row and its cached TextView, which avoids a findViewById call
			// for every row shown.
			if (convertView == null) {
				oHolder = new MyviewHolder();
				convertView = LayoutInflater.from(InfoListFragment.this)
						.inflate(R.layout.info_list_item, parent, false);
				oHolder.textView_infolist_item = (TextView) convertView
						.findViewById(R.id.textView_infolist_item);
				convertView.setTag(oHolder);
			} else {
				oHolder = (MyviewHolder) convertView.getTag();
			}
			// Positions run from 0 to getCount()-1, so for type 4 only the filled slots are read.
			oHolder.textView_infolist_item.setText(releas[position]);
			return convertView;
		}

	}

	private class MyviewHolder {
		TextView textView_infolist_item;
	}
	/**
	 * Holds the activity weakly so that a queued reply does not keep a closed screen reachable.
	 */
	private static class MyHandler extends Handler {
		WeakReference<InfoListFragment> ref;
		public MyHandler(InfoListFragment activity) {
			ref = new WeakReference<InfoListFragment>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			InfoListFragment activity = ref.get();
			// Drops the message if the activity was collected or has passed onDestroy.
			if (activity == null || !activity.exit) {
				return;
			}
			// Dismissed for every message, whether it reports success or failure.
			activity.pdDialog.dismiss();
			switch (msg.what) {
				// Codes -2 and -1 report connection failures with a toast only, so the list stays
				// as it was.
				case -2:
					Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					break;
				case -1:
					Toast.makeText(activity, "网络无法链接，请检查网络~", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					// Reply to the code 0 kind-list request sent for types 4 to 8.
					String result = (String) msg.obj;
					System.out.println("=1======" + result);
					activity.parsernewsreleasid(result);
					break;
				case 1:
					String result2 = (String) msg.obj;
					try {
						// Reply to the code 1 request from onCreate. A parse failure is swallowed
						// and leaves entity null, so type 11 taps keep showing the loading toast.
						activity.entity = JsonMyClasslife.result(result2, JsonclassLifeDeta.class);
					} catch (Exception e) {
					}
					break;
			}
		}
	}
}
