/*
 * Shows one album's pictures in a grid, for the album id passed in the Intent extra "ID". onCreate
 * wires the views, sets the title by comparing two role names, and requests the picture list
 * through SocketManager2. MyHandler receives the reply: on code 0 it hides the loading view,
 * parses the "ServerInfo" array into piclist and refreshes the grid, and on -1 or -2 it shows a
 * tappable retry area. Tapping a picture copies every thumbnail URL into perPicList and opens
 * BbsPhotoShowActivity at that position. The exit flag is true while the activity is alive;
 * onDestroy clears it, and the handler then ignores replies.
 */
package com.zalteno.ccoocity.ui.percenter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.entity.UserPicClassInfos;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PercenterInfoPicFragment extends Activity implements
		View.OnClickListener {

	private ImageView btn_back_authority, imageView_authroity_add;

	private RelativeLayout authority_imageview_dianji;

	private GridView list_luntan_authority;

	private LinearLayout load_layout_authority;

	private SharedPreferences spf;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	private MyBaseAdapter listadapter;

	private int siteID;

	private String userName, roleNam, roleName;

	private PublicUtils utils;

	private RelativeLayout textView1_ai_grieved;

	private UserPicClassInfos picInfos;

	private SocketManager2 manager;

	/**
	 * While true, getView inflates fresh rows and MyHandler acts on replies.
	 */
	private boolean exit = true;

	private int iD;

	private MyHandler handler = new MyHandler(this);

	/**
	 * Filled only by parserResultTong, which appends to it. The grid adapter and the photo viewer
	 * intent both read it by position.
	 */
	ArrayList<UserPicClassInfos> piclist = new ArrayList<UserPicClassInfos>();

	@Override
	public void onDestroy() {
		super.onDestroy();
		exit = false;
		imageLoader.clearMemoryCache();
		new Thread() {
			public void run() {
				System.gc();
			}
		}.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.percenter_picinfo_fragment);
		spf = getApplicationContext().getSharedPreferences("otheruser",
				MODE_PRIVATE);
		Intent intent = getIntent();
		// The "ID" extra must be present and its string form must parse as an integer. Otherwise
		// this line throws and onCreate stops.
		iD = (Integer) (Integer.parseInt(intent.getExtras().get("ID")
				.toString()));
		TextView tv_title_authority = (TextView) findViewById(R.id.tv_title_authority);
		btn_back_authority = (ImageView) findViewById(R.id.btn_back_authority);
		imageView_authroity_add = (ImageView) findViewById(R.id.imageView_authroity_add);
		authority_imageview_dianji = (RelativeLayout) findViewById(R.id.authority_imageview_dianji);
		load_layout_authority = (LinearLayout) findViewById(R.id.load_layout_authority);
		load_layout_authority.setVisibility(View.VISIBLE);
		// 点屏幕 重新加载

		authority_imageview_dianji.setOnClickListener(this);

		textView1_ai_grieved = (RelativeLayout) findViewById(R.id.textView1_ai_grieved);
		list_luntan_authority = (GridView) findViewById(R.id.list_luntan_authority);
		listadapter = new MyBaseAdapter();
		list_luntan_authority.setAdapter(listadapter);
		btn_back_authority.setOnClickListener(this);
		imageView_authroity_add.setOnClickListener(this);
		authority_imageview_dianji.setOnClickListener(this);
		textView1_ai_grieved.setOnClickListener(this);
		list_luntan_authority
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Toast.makeText(getApplicationContext(),
								"相册-->" + position, Toast.LENGTH_SHORT).show();
					}
				});

		manager = new SocketManager2(handler);
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			CcooApp.initImageLoader(PercenterInfoPicFragment.this);
		}
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(PercenterInfoPicFragment.this));
		options = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.cacheInMemory()
				.bitmapConfig(Bitmap.Config.RGB_565).build();// 设置图片的解码类型
		utils = new PublicUtils(PercenterInfoPicFragment.this);
		siteID = new PublicUtils(PercenterInfoPicFragment.this).getCityId();
		userName = spf.getString("userName", "");
		roleNam = spf.getString("RoleName", "");
		roleName = new PublicUtils(getApplicationContext()).getRoleName();
		// roleNam comes from the "otheruser" preferences and roleName from PublicUtils. When they
		// are equal, the album is shown as the user's own.
		if (roleName.equals(roleNam)) {
			tv_title_authority.setText("我的相册");
		} else {
			tv_title_authority.setText("TA的相册");
		}
		manager.request(createParems(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_authority:
			PercenterInfoPicFragment.this.finish();
			break;
		case R.id.imageView_authroity_add:
			Toast.makeText(getApplicationContext(), "分享", Toast.LENGTH_LONG).show();
			break;
		// Retry hides the error area, shows the loading view again and resends the same request
		// built from siteID, userName and iD.
		case R.id.authority_imageview_dianji:
			Toast.makeText(getApplicationContext(), "错误重新加载", Toast.LENGTH_LONG).show();
			authority_imageview_dianji.setVisibility(View.GONE);
			load_layout_authority.setVisibility(View.VISIBLE);
			manager.request(createParems(), 0);
			break;
		default:
			break;
		}
	}

	/**
	 * iD is the album id taken from the Intent, sent as "classID".
	 */
	private String createParems() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", siteID);
			jo.put("userName", userName);
			jo.put("classID", iD);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetPicInfoList", jo);
		return params;

	}

	public void parserResultTong(String result) {
		try {
			if (result != null) {
				JSONObject jsObject = new JSONObject(result);
				// getString turns a JSON null into the text "null", so this test skips a null
				// "ServerInfo". A missing key throws instead and is caught below.
				if (jsObject.getString("ServerInfo") != null
						&& !jsObject.getString("ServerInfo").equals("null")) {
					JSONArray jsAll = jsObject.getJSONArray("ServerInfo");
					// Each element needs "Info", "Spic", "Title" and a numeric "ID". The first
					// element that fails throws, and parsing stops, but entries already appended
					// stay in piclist.
					for (int i = 0; i < jsAll.length(); i++) {
						JSONObject jsObj = jsAll.getJSONObject(i);
						String Info = jsObj.get("Info").toString();
						String Spic = jsObj.get("Spic").toString();
						String Title = jsObj.get("Title").toString();
						int ID = (Integer) Integer.parseInt(jsObj.get("ID")
								.toString());
						picInfos = new UserPicClassInfos(Info, Spic, Title, ID);
						piclist.add(picInfos);

					}
					System.out.println(piclist.size());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private class MyBaseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return piclist.size();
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
			MyHolder holder = null;
			// While exit is true, a new row is inflated on every call and convertView is not
			// reused. The tag branch runs only after onDestroy has cleared exit.
			if (exit) {
				holder = new MyHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.percenter_picinfo_fragment_item,
								parent, false);
				holder.imageView_percent_pic_item = (ImageView) convertView
						.findViewById(R.id.imageView_percent_pic_item);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}
			ViewGroup.LayoutParams lp = holder.imageView_percent_pic_item
					.getLayoutParams();
			// Each cell is a third of the screen width minus 50. For example, a width of 720 gives
			// 213 rounded to 240 / ... more precisely 720 / 3 - 50 = 190.
			lp.height = CcooApp.mScreenWidth / 3 - 50;
			holder.imageView_percent_pic_item.setLayoutParams(lp);
			imageLoader.displayImage(piclist.get(position).getSpic(),
					holder.imageView_percent_pic_item, options);
			holder.imageView_percent_pic_item
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									PercenterInfoPicFragment.this,
									BbsPhotoShowActivity.class);
							// perPicList is shared by all cells, so it is emptied and rebuilt in
							// piclist order. That makes "num" = position point at the tapped
							// picture.
							if (perPicList.size() > 0) {
								perPicList.clear();
							}
							for (int i = 0; i < piclist.size(); i++) {
								perPicList.add(piclist.get(i).getSpic());
							}
							intent.putExtra("list", perPicList);
							intent.putExtra("num", position);
							// The same role-name comparison as in onCreate picks the viewer title.
							if (roleNam.equals(roleName)) {
								intent.putExtra("title", "我的相册");
							} else {
								intent.putExtra("title", "TA的相册");
							}
							startActivity(intent);
						}
					});
			return convertView;
		}

	}

	/**
	 * Scratch list of thumbnail URLs handed to BbsPhotoShowActivity under "list". It is rebuilt on
	 * each tap.
	 */
	ArrayList<String> perPicList = new ArrayList<String>();

	/**
	 * Static, holding the activity through a WeakReference, so queued socket replies do not keep a
	 * finished activity alive.
	 */
	private static class MyHandler extends Handler {
		WeakReference<PercenterInfoPicFragment> ref;

		public MyHandler(PercenterInfoPicFragment activity) {
			ref = new WeakReference<PercenterInfoPicFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			PercenterInfoPicFragment activity = ref.get();
			if (activity != null)
				if (activity != null && activity.exit) {
					switch (msg.what) {
					case 0:
						// The loading view is hidden before parsing, so it also disappears when
						// parsing throws or finds no pictures.
						activity.load_layout_authority.setVisibility(View.GONE);
						String result = (String) msg.obj;
						System.out.println("图片信息" + result);
						activity.parserResultTong(result);
						activity.listadapter.notifyDataSetChanged();
						break;
					// Both -1 and -2 hide the loading view and show the retry area; only the toast
					// text differs.
					case -1:
						Toast.makeText(activity.getApplicationContext(),
								"数据加载错误", Toast.LENGTH_SHORT).show();
						activity.load_layout_authority.setVisibility(View.GONE);
						activity.authority_imageview_dianji
								.setVisibility(View.VISIBLE);
						break;
					case -2:
						Toast.makeText(activity.getApplicationContext(),
								"网络链接不稳定", Toast.LENGTH_SHORT).show();
						activity.load_layout_authority.setVisibility(View.GONE);
						activity.authority_imageview_dianji
								.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				}
		}
	}

	/**
	 * Stored as the row's tag so a reused row can find its ImageView without another lookup.
	 */
	private class MyHolder {
		private ImageView imageView_percent_pic_item;
	}
}
