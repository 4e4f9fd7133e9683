/*
 * Requests the list of web apps through SocketManager2, marks each app as added when its ID
 * appears in the "csses" intent extra, and shows the list with an add/cancel button per row.
 * handler receives the result: what 0 carries the JSON string to parse, and -1 shows a
 * tap-to-retry view. Tapping a row opens AppWebActivity2 with the app's URL and name. Tapping the
 * button flips the item's added flag and broadcasts the item with an action code. onDestroy
 * replaces the contents of table_utils with the items still marked as added.
 */
package com.zalteno.ccoocity.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.database.MyDataBase;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.unity.UtilInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 
 * 描述：添加应用的activity
 * */
public class AddApplicationActivity extends BaseActivity {
	private LinearLayout ll_loading;
	private LinearLayout ll_fault;
	/**
	 * Filled only in onDestroy, with the items whose added flag is set.
	 */
	private List<UtilInfo> desData = new ArrayList<UtilInfo>();
	/**
	 * Backs the adapter, which reads this field on every call, so the reassignment in parserResult
	 * is picked up by the next notifyDataSetChanged.
	 */
	private List<UtilInfo> data = new ArrayList<UtilInfo>();
	private ListView listview;
	private MyAdapter adapter;
	private SocketManager2 manager;
	/**
	 * IDs of apps already added; setDataAdded compares each item's ID against them.
	 */
	private List<String> csses = new ArrayList<String>();
	private ImageFetcher mImageFetcher;
	private int mImageThumbSize;
	private MyDataBase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addapplication);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		ll_fault = (LinearLayout) findViewById(R.id.ll_fault);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("添加应用");
		listview = (ListView) findViewById(android.R.id.list);
		ImageView iv_back = (ImageView) findViewById(R.id.btn_back);
		iv_back.setOnClickListener(this);
		ll_fault.setOnClickListener(this);
		csses = getIntent().getStringArrayListExtra("csses");
		db = new MyDataBase(this);
		// *** 初始化ImageFetcher ***/
		mImageThumbSize = this.getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		// 初始化缓存路径
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,
				"images");
		// 设置内存缓存大小为应用的25%
		cacheParams.setMemCacheSizePercent(0.25f);
		mImageFetcher = new ImageFetcher(this, mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		// Results of every request come back through handler as message 0 or -1.
		manager = new SocketManager2(handler);
		adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
		// 设置item点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes data directly. For these two names the URL gets a fixed host
				// prefix; for every other app WebAppUrl is passed on unchanged.
				if (data.get(arg2).getWebAppName().equals("公交查询")
						|| data.get(arg2).getWebAppName().equals("客车查询")) {
					Intent intentYellow = new Intent(AddApplicationActivity.this,
							AppWebActivity2.class);
					intentYellow.putExtra("url",
							"http://m.webapp.example/"
									+ data.get(arg2).getWebAppUrl());
					intentYellow.putExtra("name", data.get(arg2).getWebAppName());
					startActivity(intentYellow);
				} else {
					Intent intentYellow = new Intent(AddApplicationActivity.this,
							AppWebActivity2.class);
					intentYellow.putExtra("url", data.get(arg2).getWebAppUrl());
					intentYellow.putExtra("name", data.get(arg2).getWebAppName());
					startActivity(intentYellow);
				}
			}
		});
		// Stays visible until handler hides it on the first message of either kind.
		ll_loading.setVisibility(View.VISIBLE);
		String params = creatParams();
		manager.request(params, 0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Rewrites table_utils from data on every exit. If no list was ever loaded, data is empty and
	 * the table is left as it was.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isAdded()) {
				desData.add(data.get(i));
			}
		}
		Log.i("size", desData.size() + "");
		// Skipped when nothing was loaded, so a failed or unfinished request leaves the table as
		// it was.
		if (!data.isEmpty()) {
			deleteAll();
			// Delete first, then insert, so the table ends up holding exactly the added items,
			// minus any with ID "-1"; e.g. 5 loaded apps with 2 added leave 2 rows.
			saveItemToDB(desData);
		}
		if (db != null)
			db.close();
	}

	/**
	 * 创建请求参数
	 * 
	 * @return
	 */
	private String creatParams() {
		// Fixed request body, wrapped by Parameter.createnewsParam together with the command name.
		JSONObject jo = new JSONObject();
		try {
			jo.put("appMark", "");
			jo.put("isDefault", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetWebAppNavList", jo);
		Log.i("参数", params);
		return params;
	}

	/**
	 * 界面更新handler
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Runs for every message, so the loading view hides on success and on failure alike.
			ll_loading.setVisibility(View.GONE);
			switch (msg.what) {

			case 0:
				// On success obj is expected to be the raw JSON string; parserResult ignores null.
				String result = (String) msg.obj;
				/**
				 * 解析result，设置界面。
				 */
				parserResult(result);
				break;

			case -1:

				ll_fault.setVisibility(View.VISIBLE);
				Toast.makeText(AddApplicationActivity.this, "网络连接不稳定",
						Toast.LENGTH_SHORT).show();
				break;
			}

		};
	};

	private void parserResult(String result) {
		if (result != null) {
			Log.i("json", result);

			try {
				JSONArray newsarray;
				JSONObject newsobject = new JSONObject(result);

				// getString throws JSONException when "ServerInfo" is missing, and that exception
				// is caught below, leaving the list unchanged. optJSONArray gives null when the
				// value is not an array, and the length check then skips it.
				if (newsobject.getString("ServerInfo") != null) {
					newsarray = newsobject.optJSONArray("ServerInfo");

					if (newsarray != null && newsarray.length() > 0) {

						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray.optJSONObject(i);

							// optString yields "" for any missing key, so an item is still built
							// from partial data.
							String id = specialinfo.optString("ID");
							String webappname = specialinfo
									.optString("WebAppName");
							String describe = specialinfo.optString("Describe");
							String webappimg = specialinfo
									.optString("WebAppImg");
							String webappurl = specialinfo
									.optString("WebAppUrl");
							UtilInfo info = new UtilInfo(id, webappname,
									describe, webappimg, webappurl);
							// Entries are appended to whatever data already holds, so each
							// successful parse adds to the list.
							data.add(info);
						}

						// Returns a new list holding the same item objects with their flags set;
						// the adapter is notified only after data points at it.
						data = setDataAdded(data);

						adapter.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/***
	 * 设置data中，已经添加的item
	 * 
	 * @param data
	 *            所有dataList
	 * */
	private List<UtilInfo> setDataAdded(List<UtilInfo> data) {
		// For each item, csses is scanned until an ID matches, e.g. item "12" against ["3","12"]
		// becomes added. Flags are only ever set true here, never cleared.
		List<UtilInfo> list = new ArrayList<UtilInfo>();

		for (UtilInfo item : data) {
			for (String styleid : csses) {
				if (item.getID().equals(styleid)) {
					item.setAdded(true);
					break;
				}
			}
			list.add(item);
		}
		// list.get(0) is reachable only because the caller calls this method after checking that
		// the array is non-empty.
		Log.i("第一个", list.get(0).isAdded() + "");
		return list;
	}

	@Override
	public void onClick(View v) {
		// Retry hides the fault view, shows loading again and sends the same request through a new
		// SocketManager2.
		if (v.getId() == R.id.ll_fault) {
			ll_fault.setVisibility(View.GONE);
			ll_loading.setVisibility(View.VISIBLE);
			/** 重新请求 */
			manager = new SocketManager2(handler);
			String params = creatParams();
			manager.request(params, 0);
		} else {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;

			default:
				break;
			}
		}
	}

	private class MyAdapter extends BaseAdapter {

		private Context context;
		private Drawable drawable_minus;
		private Drawable drawable_plus;

		public MyAdapter(Context context) {
			super();
			this.context = context;

			drawable_minus = context.getResources().getDrawable(
					R.drawable.drawable_minus);
			drawable_plus = context.getResources().getDrawable(
					R.drawable.drawable_plus);

			// Both icons are bounded to the minus icon's minimum size so they fill the same box;
			// setCompoundDrawables draws nothing without bounds.
			drawable_minus.setBounds(0, 0,
					drawable_minus.getMinimumWidth(),
					drawable_minus.getMinimumHeight());
			drawable_plus.setBounds(0, 0,
					drawable_minus.getMinimumWidth(),
					drawable_minus.getMinimumHeight());
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows inflate the layout and cache their views in a ViewHolder tag, and recycled
			// rows reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_addapp, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.btn_add = (TextView) convertView.findViewById(R.id.btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final UtilInfo item = data.get(position);
			/** 设置item数据 */
			mImageFetcher.loadImage(item.getWebAppImg(), holder.iv);
			holder.tv_title.setText(item.getWebAppName());
			holder.tv_content.setText(item.getDescribe());
			/** 设置按钮状态 */
			if (item.isAdded()) {
				holder.setButtonMinus();
			} else {
				holder.setButtonPlus();
			}
			// The listener needs a final reference to this row's holder to swap the button's look.
			final ViewHolder holder1 = holder;
			/** 设置btn点击事件 */
			holder.btn_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();

					// action 1 is sent when the item was added and is being removed; action 0 when
					// it is being added. The item itself always travels under "item".
					boolean b_tag = item.isAdded();

					if (b_tag) {
						bundle.putSerializable("item", item);
						holder1.setButtonPlus();
						bundle.putInt("action", 1);

					} else {
						bundle.putSerializable("item", item);
						holder1.setButtonMinus();
						bundle.putInt("action", 0);
					}

					// item was read from data at this position, so this and the next line set the
					// same object's flag.
					item.setAdded(!b_tag);
					/** 设置data */
					data.get(position).setAdded(!b_tag);

					/** 发送广播，通知receiver更改数据 */
					intent.setAction("com.zalteno.ccoocity.receiver.action.addapp");
					intent.putExtras(bundle);

					sendBroadcast(intent);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private ImageView iv;
			private TextView tv_title;
			private TextView tv_content;
			private TextView btn_add;

			private void setButtonMinus() {
				btn_add.setText("取消");
				btn_add.setTextColor(getResources().getColor(
						R.color.text_title_small));
				btn_add.setCompoundDrawables(drawable_minus, null,
						null, null);
			}

			private void setButtonPlus() {
				btn_add.setText("添加");
				btn_add.setTextColor(getResources().getColor(
						R.color.item_tv_title));
				btn_add.setCompoundDrawables(drawable_plus, null,
						null, null);
			}
		}
	}

	/***
	 * 删除数据库数据
	 */
	private void deleteAll() {
		// Runs before saveItemToDB, so old rows never mix with the current selection.
		db.delete("table_utils", null);
	}

	/***
	 * 将data保存进数据库
	 **/
	private void saveItemToDB(List<UtilInfo> data) {

		for (UtilInfo item : data) {
			// Items with ID "-1" are never written to the table.
			if (!item.getID().equals("-1")) {
				saveItemToDBOne(item);
			}
		}
	}

	/**
	 * Maps one item onto the table_utils columns utilid, name, des, image and url, and inserts it
	 * as one row.
	 */
	private void saveItemToDBOne(UtilInfo item) {
		ContentValues values = new ContentValues();
		values.put("utilid", item.getID());
		values.put("name", item.getWebAppName());
		values.put("des", item.getDescribe());
		values.put("image", item.getWebAppImg());
		values.put("url", item.getWebAppUrl());
		db.insert("table_utils", values);
	}

}
