/*
 * Lets the user choose their current location from nearby points returned by the Baidu location
 * SDK, and stores the choice in the static CcooApp fields address, lat and lon before closing.
 * onCreate shows a spinner, registers the listener, configures and starts the client, and then
 * starts a thread that requests location and POIs after a one-second delay. The POI result arrives
 * in onReceivePoi, where Gson parses it into PoiInfo and feeds it to Positionadapter. Row 0 is a
 * fixed "don't show location" option, and rows 1 to n map to POI n-1. onDestroy stops the client.
 */
package com.zalteno.ccoocity.ui.mapposition;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.List;

public class CurrentPositionActivity extends BaseActivity implements
		View.OnClickListener {
	// 定位相关
	public LocationClient mLocationClient = null;
	/**
	 * Created with the activity and attached to the client in registerAction.
	 */
	public BDLocationListener myListener = new MyLocationListener();
	ImageView image;
	private Positionadapter adapter;
	private PoiInfo info;
	private ListView lv;
	private TextView back;
	private MyProgressDialog dialog;
	private TextView toptitleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.currentposition_layout);
		lv = (ListView) findViewById(R.id.lv);
		init();
		initview();
	}

	@Override
	protected void onDestroy() {
		// Stops the client started in initLocation so it no longer runs after the activity is
		// gone.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	public void init() {
		lv = (ListView) findViewById(R.id.lv);
		dialog = new MyProgressDialog(activity);
		back = (TextView) findViewById(R.id.back_text);
		back.setOnClickListener(this);
		toptitleText = (TextView) findViewById(R.id.toptitle_text);
		toptitleText.setText("我的位置");
		// The spinner stays up until the first non-null POI result is parsed.
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		default:
			break;
		}
	}

	private void initview() {

		// 定位初始化
		registerAction();
		initLocation();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {
				// Row 0 clears the coordinates and sets result code 11. Other rows copy the POI's
				// addr into address, its x into lat and its y into lon, and set no result code.
				if (position == 0) {
					CcooApp.address = "不显示地理位置";
					CcooApp.lat = "";
					CcooApp.lon = "";
					setResult(11);
				} else {
					// The offset of one skips the extra option occupying adapter row 0.
					CcooApp.address = info.getP().get(position - 1).addr;
					CcooApp.lat = info.getP().get(position - 1).x;
					CcooApp.lon = info.getP().get(position - 1).y;
				}
				finish();
			}

		});

	}

	/**
	 * 注册定位动作
	 */
	private void registerAction() {

		// 定位动作
		mLocationClient = new LocationClient(getApplicationContext());

		// 注册定位监听器
		mLocationClient.registerLocationListener(myListener);

	}

	/**
	 * 定位初始化
	 */
	private void initLocation() {

		// 定位选项
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 是否打开GPS
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 设置坐标类型
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms以上
		option.disableCache(true);// 禁止启用缓存定位
		option.setPoiNumber(10); // 最多返回POI个数
		option.setPoiDistance(1000); // poi查询距离
		option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息

		// The options must be applied before start so the first requests use them.
		mLocationClient.setLocOption(option);

		mLocationClient.start();

		// Waits one second after start before requesting. Both requests are guarded by isStarted,
		// and the POI answer is delivered to onReceivePoi.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 定位请求是异步的，请求后，onReceiveLocation接受到了newLocation
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (mLocationClient != null && mLocationClient.isStarted()) {
					// requestLocation只能在start之后才能调用，否则会异常退出
					mLocationClient.requestLocation();
				} else
					Log.d("LocSDK3", "locClient is null or not started");

				if (mLocationClient != null && mLocationClient.isStarted()) {
					mLocationClient.requestPoi();
				}
			}
		}).start();
	}

	// 定位SDK监听函数
	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {

		/**
		 * Left empty; only the POI callback updates the list.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
		}

		@Override
		public void onReceivePoi(BDLocation location) {

			if (location != null) {
				// getPoi returns a JSON string. The empty catch swallows the error Log.i raises
				// when that string is null.
				String poi1 = location.getPoi();
				try {
					Log.i("地理数据", poi1);
				} catch (Exception e) {
				}

				Gson gson = new Gson();
				// Gson fills PoiInfo.p from the JSON key p. A null or empty string yields null,
				// which leaves the list unset and the spinner showing.
				info = gson.fromJson(poi1, PoiInfo.class);

				if (info != null) {
					List<PoiInfo.Poi> p = info.getP();
					// A new adapter is built for each POI callback, replacing the previous list.
					adapter = new Positionadapter(CurrentPositionActivity.this,
							p);
					lv.setAdapter(adapter);
					dialog.dismiss();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	public class Positionadapter extends BaseAdapter {

		private Context mContext;
		private List<PoiInfo.Poi> list;

		public Positionadapter(Context context, List<PoiInfo.Poi> list) {
			this.list = list;
			this.mContext = context;
		}

		@Override
		public int getCount() {
			// One more than the POI count, to make room for the fixed option in row 0.
			return list.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled through the holder, so the click listener is reassigned on every
			// bind to capture the current position.
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View
						.inflate(CurrentPositionActivity.this, R.layout.list_item, null);
				vh.tv_location_name = (TextView) convertView
						.findViewById(R.id.textview);
				vh.btn = (ImageView) convertView.findViewById(R.id.radio_btn);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// Tapping the button does the same as tapping the row, except that row 0 sets no
			// result code here.
			vh.btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (position == 0) {
						CcooApp.address = "不显示地理位置";
						CcooApp.lat = "";
						CcooApp.lon = "";
					} else {
						CcooApp.address = list.get(position - 1).addr;
						CcooApp.lat = list.get(position - 1).x;
						CcooApp.lon = list.get(position - 1).y;
					}
					finish();
				}

			});

			if (position == 0) {
				vh.tv_location_name.setText("不显示地理位置");
			} else {
				vh.tv_location_name.setText(list.get(position - 1).addr);
			}

			return convertView;
		}

		class ViewHolder {
			TextView tv_location_name;
			ImageView btn;
		}
	}
}
