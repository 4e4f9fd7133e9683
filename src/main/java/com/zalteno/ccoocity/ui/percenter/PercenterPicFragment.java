/*
 * Shows a user's photo albums, grouped under four category headers, in a list with a pinned
 * section header, and lets the user open an album. The fragment sends one socket request for the
 * album list; MyHandler receives the reply on the main thread, parserResultTong sorts the entries
 * into four buckets by TypeID, and notifyDataSetChanged makes the adapter rebuild authList from
 * those buckets. CustomAdapter uses authList both to fill rows and to decide where category
 * headers and group-end spacers go. The flag exit, true from onCreate until onDestroy, gates both
 * the handler and row building.
 */
package com.zalteno.ccoocity.ui.percenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.entity.UserPicListInfo;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.PinnedHeaderListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心相册
 */
public class PercenterPicFragment extends Fragment implements View.OnClickListener {

	/**
	 * Holds the "otheruser" preferences; its "userName" entry names whose albums are shown and is
	 * sent in the request.
	 */
	private SharedPreferences spf;
	private PublicUtils utils;
	CustomAdapter adapterLun;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private TextView tv_title_authority;// 标题
	private SocketManager2 manager;
	/**
	 * Set true in onCreate and false in onDestroy; MyHandler drops replies while it is false, so a
	 * reply that arrives after destruction touches no views.
	 */
	private boolean exit = true;

	// 加载数据
	private LinearLayout load_layout_authority;
	private RelativeLayout textView1_ai_grieved;
	private PinnedHeaderListView list_luntan;

	private ImageView btn_back_authority;// 后退
	private RelativeLayout authority_imageview_dianji;
	private ImageView imageView_authroity_add;
	private MyHolder holder;
	/*
	 * 姓名
	 */
	private String userName;
	/**
	 * Holds the most recently parsed entry; each entry is also added to one of the pic1 to pic4
	 * buckets.
	 */
	private UserPicListInfo picListInfo;

	@Override
	public void onDestroy() {
		super.onDestroy();
		exit = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exit = true;
		spf = getActivity().getApplicationContext().getSharedPreferences(
				"otheruser", Context.MODE_PRIVATE);

		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			CcooApp.initImageLoader(getActivity().getApplicationContext());
		}
		// Runs after the isInited check, so the loader is given the default configuration even
		// when CcooApp has just initialised it.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(getActivity().getApplicationContext()));
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.percenter_pic_fragment, container,
				false);
		tv_title_authority = (TextView) v
				.findViewById(R.id.tv_title_authority);

		// An empty string is the default when no name is stored, and that empty name is then sent
		// in the request.
		userName = spf.getString("userName", "");
		String roleName = new PublicUtils(getActivity()
				.getApplicationContext()).getUserName();

		btn_back_authority = (ImageView) v
				.findViewById(R.id.btn_back_authority);
		imageView_authroity_add = (ImageView) v
				.findViewById(R.id.imageView_authroity_add);

		// The title and the add button depend on whether the stored name matches the signed-in
		// user's name.
		if (roleName.equals(userName)) {
			tv_title_authority.setText("我的相册");// 标题
			imageView_authroity_add.setVisibility(View.VISIBLE);
		} else {
			tv_title_authority.setText("TA的相册");
			imageView_authroity_add.setVisibility(View.GONE);
		}

		list_luntan = (PinnedHeaderListView) v
				.findViewById(R.id.list_luntan_authority);
		authority_imageview_dianji = (RelativeLayout) v
				.findViewById(R.id.authority_imageview_dianji);
		load_layout_authority = (LinearLayout) v
				.findViewById(R.id.load_layout_authority);// 加载数据
		load_layout_authority.setVisibility(View.VISIBLE);
		textView1_ai_grieved = (RelativeLayout) v
				.findViewById(R.id.textView1_ai_grieved);// 没有数据

		// Shown after a failed load; tapping it hides itself, shows the loading layout again and
		// repeats the same request.
		authority_imageview_dianji.setOnClickListener(new View.OnClickListener() {// 重新加载数据

					@Override
					public void onClick(View v) {
						Toast.makeText(
								getActivity().getApplicationContext(),
								"数据重新加载中...", Toast.LENGTH_SHORT)
								.show();
						load_layout_authority.setVisibility(View.VISIBLE);
						authority_imageview_dianji
								.setVisibility(View.GONE);
						manager
								.request(creatParamsQian(), 0);
					}
				});

		adapterLun = new CustomAdapter(getActivity().getApplicationContext());

		HeaderView = inflater.inflate(R.layout.authority_item_title, container,
				false);
		list_luntan.setPinnedHeader(HeaderView);
		list_luntan.setAdapter(adapterLun);
		list_luntan.setOnScrollListener(adapterLun);
		list_luntan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes authList directly, and authList is in the same order as
				// the adapter's rows.
				Intent intent = new Intent(getActivity(),
						PercenterInfoPicFragment.class);
				intent.putExtra("ID",
						authList.get(position).getID());
				startActivity(intent);
			}
		});

		btn_back_authority.setOnClickListener(this);
		imageView_authroity_add.setOnClickListener(this);

		// 网络加载数据
		manager = new SocketManager2(handler);
		// utils must be assigned before creatParamsQian runs, because the parameters read the city
		// ID from it.
		utils = new PublicUtils(getActivity());
		manager.request(creatParamsQian(), 0);
		return v;
	}

	/**
	 * 相册分类列表请求参数
	 * 
	 * @return
	 */
	private String creatParamsQian() {
		// If a put fails, the exception is only printed and the request goes out with whatever
		// fields were set.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userName", userName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The JSON carries siteID and userName and is wrapped with the command name for the
		// album-list call.
		String params = Parameter
				.createnewsParam("PHSocket_GetPicClassInfoList", jo);
		return params;
	}

	View HeaderView = null;
	/**
	 * The adapter's backing list; getCount rebuilds it from the four buckets on every call.
	 */
	ArrayList<UserPicListInfo> authList = new ArrayList<UserPicListInfo>();

	/**
	 * Feeds rows to the list and reports the header state for each position, so the list view can
	 * keep the current category header pinned at the top as the user scrolls.
	 */
	public class CustomAdapter extends BaseAdapter implements
			AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
		private Context mContext;
		private LayoutInflater mLayoutInflater;

		public CustomAdapter(Context pContext) {
			mContext = pContext;
			mLayoutInflater = LayoutInflater.from(mContext);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// While exit is true, a new row is inflated and tagged on every call; a tagged view is
			// read back only when exit is false.
			if (exit) {
				holder = new MyHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.percenter_act_item, parent, false);
				holder.rela_baioti = (RelativeLayout) convertView
						.findViewById(R.id.rela_baioti);
				holder.zhanwei_item0 = (RelativeLayout) convertView
						.findViewById(R.id.zhanwei_item0);// 占位

				holder.authority_title_jigou = (LinearLayout) convertView
						.findViewById(R.id.authority_title_jigou);
				holder.header_text = (TextView) convertView
						.findViewById(R.id.header_text);// 标题

				holder.percent_item_pic = (ImageView) convertView
						.findViewById(R.id.percent_item_pic);

				holder.textView_authority_name = (TextView) convertView
						.findViewById(R.id.textView_authority_name);// 名字
				holder.textView_percenter_time = (TextView) convertView
						.findViewById(R.id.textView_percenter_time);// 时间

				holder.zhanwei_item05 = (TextView) convertView
						.findViewById(R.id.zhanwei_item05);// 占位 05
				holder.zhanwei_item06 = (TextView) convertView
						.findViewById(R.id.zhanwei_item06);// 占位 06

				holder.xiamian_zhanwei = (RelativeLayout) convertView
						.findViewById(R.id.xiamian_zhanwei);// 下面的背景
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}
			System.out.println(authList.get(position).getAddTime());
			holder.textView_authority_name
					.setText(authList.get(position).getMemo());
			holder.textView_percenter_time
					.setText(authList.get(position).getAddTime());
			imageLoader.displayImage(authList.get(position).getSpic(),
					holder.percent_item_pic, options);

			// A row opens a new category when its TypeID differs from the row before. For TypeIDs
			// [1,1,2], rows 0 and 2 show a header.
			if (needTitle(position)) {

				// A blank title gives a blank header label; otherwise TypeID 1 to 4 picks one of
				// the four category names, and any other TypeID leaves the label unchanged.
				if (Utils.isNullOrEmpty(authList.get(position).getTitle())) {
					holder.header_text.setText("");
				} else {
					Log.i("类型", authList.get(position).getTypeID());
					if (authList.get(position).getTypeID().equals("1")) {
						holder.header_text.setText("生活近照");
					} else if (authList.get(position).getTypeID().equals("2")) {
						holder.header_text.setText("娱乐写真");
					} else if (authList.get(position).getTypeID().equals("3")) {
						holder.header_text.setText("社会万千");
					} else if (authList.get(position).getTypeID().equals("4")) {
						holder.header_text.setText("贴图专区");
					}

					// The spacer above the header is hidden only for the first row.
					if (position == 0) {
						holder.zhanwei_item0.setVisibility(View.GONE);
					} else {
						holder.zhanwei_item0.setVisibility(View.VISIBLE);
					}
				}
				holder.authority_title_jigou.setVisibility(View.VISIBLE);

				holder.zhanwei_item05.setVisibility(View.GONE);
			} else {
				holder.authority_title_jigou.setVisibility(View.GONE);// 分类标题

				holder.zhanwei_item05.setVisibility(View.VISIBLE);
			}

			// The || order matters: at the last row the size check is true, so isMove, which reads
			// position + 1, is not called.
			if (position == getCount() - 1 || isMove(position)) {
				holder.xiamian_zhanwei.setVisibility(View.VISIBLE);
				holder.zhanwei_item06.setVisibility(View.VISIBLE);
			} else {
				holder.xiamian_zhanwei.setVisibility(View.GONE);
				holder.zhanwei_item06.setVisibility(View.GONE);
			}
			holder.rela_baioti.setOnClickListener(null);
			return convertView;
		}

		@Override
		public int getCount() {
			// Each call clears authList and refills it in bucket order, so the row order is always
			// every type 1 entry, then type 2, then 3, then 4.
			add();
			return authList.size();
		}

		@Override
		public Object getItem(int position) {
			return authList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Passes the first visible row to the list view so that it can reposition or relabel
			// the pinned header.
			if (view instanceof PinnedHeaderListView) {
				((PinnedHeaderListView) view)
						.controlPinnedHeader(firstVisibleItem);
			}

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public int getPinnedHeaderState(int position) {
			// Returns 2 when the row ends its category, meaning the next row has a different
			// TypeID, and 1 otherwise. The list view decides what each value does to the pinned
			// header.
			if (isMove(position)) {
				return 2;
			} else {
				return 1;
			}
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpaha) {
			if (authList.size() != 0) {
				String headerValue = authList.get(position).getTitle();
				if (!TextUtils.isEmpty(headerValue)) {
					TextView headerTextView = (TextView) header
							.findViewById(R.id.header_text);
					System.out.println("我是标题，，，，，，，，，，");
					// 生活近照 娱乐写真 社会万千 贴图专区
					if (authList.get(position).getTypeID().equals("1")) {
						headerTextView.setText("生活近照");
					} else if (authList.get(position).getTypeID().equals("2")) {
						headerTextView.setText("娱乐写真");
					} else if (authList.get(position).getTypeID().equals("3")) {
						headerTextView.setText("社会万千");
					} else if (authList.get(position).getTypeID().equals("4")) {
						headerTextView.setText("贴图专区");
					}
				} else {
					((TextView) header.findViewById(R.id.header_text))
							.setText("");
				}
			}
		}

		/**
		 * Position 0 always needs a header. A null TypeID on either of the two rows suppresses the
		 * header.
		 */
		private boolean needTitle(int position) {
			if (position == 0) {
				return true;
			}
			if (position < 0) {
				return false;
			}
			String currentTitle = authList.get(position).getTypeID();
			String previousTitle = authList.get(position - 1).getTypeID();
			if (previousTitle == null || currentTitle == null) {
				return false;
			}
			return !currentTitle.equals(previousTitle);
		}

		/**
		 * Row 0 is never reported as the end of a group. For TypeIDs [1,1,2], row 1 returns true
		 * because row 2 has a different type.
		 */
		private boolean isMove(int position) {
			if (position == 0) {
				return false;
			}
			String currentTitle = authList.get(position).getTypeID();
			String nextTitle = authList.get(position + 1).getTypeID();
			if (currentTitle == null || nextTitle == null) {
				return false;
			}
			return !currentTitle.equals(nextTitle);
		}
	}

	private class MyHolder {
		private RelativeLayout rela_baioti;
		private RelativeLayout zhanwei_item0;

		private LinearLayout authority_title_jigou;
		private TextView header_text;
		private ImageView percent_item_pic;

		private TextView textView_authority_name;
		private TextView textView_percenter_time;

		private TextView zhanwei_item05;
		private TextView zhanwei_item06;
		private RelativeLayout xiamian_zhanwei;

	}

	/**
	 * Holds the fragment through a WeakReference, so a queued message does not keep a destroyed
	 * fragment alive. Once the fragment has been collected, its messages are ignored.
	 */
	private static class MyHandler extends Handler {
		WeakReference<PercenterPicFragment> ref;

		public MyHandler(PercenterPicFragment activity) {
			ref = new WeakReference<PercenterPicFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			PercenterPicFragment activity = ref.get();
			if (activity == null) {
				return;
			} else if (activity != null) {
				if (!activity.exit) {
					return;
				}
				// A what of 0 carries the response string in obj. A what of -1 means a load error
				// and -2 means an unstable connection; both show the reload control.
				switch (msg.what) {
				case 0:// 数据加载
					activity.load_layout_authority
							.setVisibility(View.GONE);// 加载数据
					activity.authority_imageview_dianji
							.setVisibility(View.GONE);
					String result = (String) msg.obj;
					// Parsing has to finish before notifyDataSetChanged, because getCount rebuilds
					// authList from the buckets that parsing fills.
					activity.parserResultTong(result);
					activity.adapterLun.notifyDataSetChanged();
					break;
				case -1:
					Toast.makeText(
							activity.getActivity()
									.getApplicationContext(),
							"数据加载错误", Toast.LENGTH_SHORT)
							.show();
					activity.load_layout_authority
							.setVisibility(View.GONE);// 加载数据
					activity.authority_imageview_dianji
							.setVisibility(View.VISIBLE);// 点击重新加载
					break;
				case -2:
					Toast.makeText(
							activity.getActivity()
									.getApplicationContext(),
							"网络链接不稳定", Toast.LENGTH_SHORT)
							.show();
					activity.load_layout_authority
							.setVisibility(View.GONE);// 加载数据
					activity.authority_imageview_dianji
							.setVisibility(View.VISIBLE);// 点击重新加载

					break;
				}
			}

		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_authority:// 返回
			getActivity().finish();
			break;
		}
	}

	/**
	 * Buckets for TypeID 1 to 4. They are only appended to, so entries from every successful
	 * response stay in them.
	 */
	ArrayList<UserPicListInfo> pic1 = new ArrayList<UserPicListInfo>();
	ArrayList<UserPicListInfo> pic2 = new ArrayList<UserPicListInfo>();
	ArrayList<UserPicListInfo> pic3 = new ArrayList<UserPicListInfo>();
	ArrayList<UserPicListInfo> pic4 = new ArrayList<UserPicListInfo>();

	/**
	 * 解析数据
	 * 
	 * @param result
	 */
	private void parserResultTong(String result) {
		try {
			if (result != null) {
				JSONObject newsobject = new JSONObject(result);
				// A ServerInfo whose text is "null" shows the no-data view. A missing key throws
				// JSONException, which is caught below and only printed.
				if (newsobject.getString("ServerInfo") == null
						|| newsobject.getString("ServerInfo").equals("null")) {
					textView1_ai_grieved.setVisibility(View.VISIBLE);
					load_layout_authority.setVisibility(View.GONE);
				} else {
					JSONArray jsAll = newsobject.getJSONArray("ServerInfo");
					for (int i = 0; i < jsAll.length(); i++) {
						JSONObject jsObj = jsAll.getJSONObject(i);

						String AddTime = (String) jsObj.get("AddTime");
						int ID = jsObj.getInt("ID");
						String Memo = (String) jsObj.get("Memo");
						int PicNum = jsObj.getInt("PicNum");
						String Spic = (String) jsObj.get("Spic");
						String Title = (String) jsObj.get("Title");
						String TypeID = jsObj.getString("TypeID");
						picListInfo = new UserPicListInfo(AddTime, Memo, Spic,
								Title, ID, TypeID, PicNum);
						// The entry goes into the bucket that matches its TypeID. An entry with
						// any other TypeID is not added to a bucket and so never appears in the
						// list.
						if (TypeID.equals("1")) {
							pic1.add(picListInfo);
						} else if (TypeID.equals("2")) {
							pic2.add(picListInfo);
						} else if (TypeID.equals("3")) {
							pic3.add(picListInfo);
						} else if (TypeID.equals("4")) {
							pic4.add(picListInfo);
						}
					}
				}
			} else {
				// A null response is handled like a load error: a toast is shown and the reload
				// control becomes visible.
				Toast.makeText(
						getActivity()
								.getApplicationContext(),
						"数据加载错误", Toast.LENGTH_SHORT).show();
				load_layout_authority.setVisibility(View.GONE);// 加载数据
				authority_imageview_dianji.setVisibility(View.VISIBLE);// 点击重新加载
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 集合
	 */
	private void add() {
		// Clearing first keeps repeated calls from getCount from duplicating rows. With bucket
		// sizes 2, 0, 3 and 1, authList ends up holding 6 entries in type order.
		authList.clear();
		if (pic1.size() > 0) {
			for (int i = 0; i < pic1.size(); i++) {
				authList.add(pic1.get(i));
			}
		}
		if (pic2.size() > 0) {
			for (int i = 0; i < pic2.size(); i++) {
				authList.add(pic2.get(i));
			}
		}
		if (pic3.size() > 0) {
			for (int i = 0; i < pic3.size(); i++) {
				authList.add(pic3.get(i));
			}
		}
		if (pic4.size() > 0) {
			for (int i = 0; i < pic4.size(); i++) {
				authList.add(pic4.get(i));
			}
		}
		System.out.println("集合的---->" + authList.size());
	}

	/**
	 * This initializer runs when the fragment is constructed, so the handler exists before
	 * onCreateView creates the SocketManager2.
	 */
	private MyHandler handler = new MyHandler(this);
}
