/*
 * Shows a weather card and a grid of web-app shortcuts, keeps the shortcut list in the local table
 * "table_utils", and lets the user reorder or remove shortcuts in a second, editable grid. The
 * list field data is shared by both adapters and is kept ending with a placeholder item whose ID
 * is "-1", drawn as the add tile by MyAdapter and hidden by MyAdapter1. Network calls go through
 * SocketManager2, whose replies reach handler with what codes 0 (weather), 1 (list with isDefault
 * 1), 2 (list with isDefault 0) or -1/-2 (errors). Broadcasts caught by ActionReceiver call
 * dispatchAction to add or drop one shortcut. The Finish button and view teardown rewrite the
 * table from data.
 */
package com.zalteno.ccoocity.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.database.MyDataBase;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.parser.WeatherInfoParser;
import com.zalteno.ccoocity.receiver.ActionReceiver;
import com.zalteno.ccoocity.service.ImageDownloader;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.phonebook.PhoneBookRuzhu;
import com.zalteno.ccoocity.unity.MSG;
import com.zalteno.ccoocity.unity.UtilInfo;
import com.zalteno.ccoocity.unity.WeatherInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MyGridView;
import com.zalteno.ccoocity.view.MyGridView1;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationFragment extends Fragment implements ActionReceiver.Callback,
		View.OnClickListener
{

	/**
	 * Backing list for both grids; it is never reassigned after onCreate, so both adapters,
	 * holding the same reference, see every change.
	 */
	private List<UtilInfo> data;
	private MyDataBase db;
	/**
	 * Server copies of locally saved apps, gathered by parserResultAll and then written to the
	 * table.
	 */
	private List<UtilInfo> dataSave = new ArrayList<UtilInfo>();
	/**
	 * IDs of the current shortcuts, passed to AddApplicationActivity as "csses"; getDataCss only
	 * appends, so callers that rebuild it clear it first.
	 */
	private List<String> dataCss = new ArrayList<String>();
	private ImageDownloader mDownloader;
	private ActionReceiver receiver;
	private ImageView iv_refresh, iv_weather1, iv_weather2, iv_seper;
	private TextView tv_title, tv_date, tv_weather, tv_temperature, tv_wind,
			tv_time;
	private Animation anim;
	private RelativeLayout rl_weather;
	private ScrollView scrollView;
	private LinearLayout ll_time, ll_content, post, edit_layout;
	String cityName;
	private WeatherInfo info;
	/**
	 * True while the edit grid is shown after a long press; the Finish button resets it.
	 */
	private boolean isEdit = false;
	/**
	 * Cleared in onDestroyView and onDestroy so that parserResult stops touching views.
	 */
	private boolean viewAlive = true;
	private MyGridView1 gv;
	private MyGridView gv2;
	private MyAdapter adapter;
	private MyAdapter1 adapter1;
	private Vibrator mVibrator;
	private SocketManager2 manager;
	private LinearLayout authority_page01, authority_page02, authority_page03;
	SharedPreferences spf;
	private Button finish;
	/**
	 * Set once Finish is pressed, so that onDestroyView saves data to the table again.
	 */
	private boolean isFinish = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mVibrator = (Vibrator) getActivity().getSystemService(
				Context.VIBRATOR_SERVICE);
		// Replies are posted to handler, a field initialized at construction, so it is already
		// non-null here.
		manager = new SocketManager2(handler);

		// Cache of the last weather reply under keys "name" and "content", written in handler case
		// 0 and read in onCreateView.
		spf = getActivity().getSharedPreferences("tianqi",
				getActivity().MODE_PRIVATE);

		data = new ArrayList<UtilInfo>();
		dataCss = new ArrayList<String>();
		adapter = new MyAdapter(getActivity().getApplicationContext(), data);
		adapter1 = new MyAdapter1(getActivity().getApplicationContext(), data);
		db = new MyDataBase(getActivity().getApplicationContext());
		receiver = new ActionReceiver(this);

		cityName = new PublicUtils(getActivity().getApplicationContext())
				.getCityName();
		anim = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.btn_refresh);

		// Last weather object stored in the "preferences" file; may be null, which onCreateView
		// checks.
		info = (WeatherInfo) Tools.readPreferObj(getActivity()
				.getApplicationContext(), "preferences",
				"weatherInfo");

		// An empty table means nothing is stored yet, so request the isDefault 1 list (code 1),
		// whose reply also starts the weather request. Otherwise the stored list is shown at once,
		// IDs are collected before the placeholder is added so "-1" stays out of dataCss, and then
		// weather and the isDefault 0 list (code 2) are requested.
		if (getAllUtil().size() == 0)
		{
			manager.request(creatParams(), 1);
		}
		else
		{
			data.addAll(getAllUtil());
			getDataCss(data);
			UtilInfo info = new UtilInfo();
			info.setID("-1");
			data.add(info);

			request();
			adapter.notifyDataSetChanged();
			adapter1.notifyDataSetChanged();
			manager.request(creatParamsAll(), 2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		// Paired with unregisterReceiver in onDestroyView; the receiver forwards add and remove
		// broadcasts to dispatchAction.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalteno.ccoocity.receiver.action.addapp");
		getActivity().registerReceiver(receiver,
				filter);

		View v = inflater.inflate(R.layout.page_main, container, false);

		findViews(v);

		// Must be looked up before parserResult below runs, because parserResult sets this view's
		// visibility.
		scrollView = (ScrollView) v.findViewById(R.id.scroll);
		edit_layout = (LinearLayout) v.findViewById(R.id.layout_edit);
		gv = (MyGridView1) v.findViewById(R.id.gridview);
		gv2 = (MyGridView) v.findViewById(R.id.gridview2);
		finish = (Button) v.findViewById(R.id.finish);

		// The cached weather reply is reused only when it is non-empty and was stored for the
		// current cityName. By this point, request() may already have replaced cityName with
		// getName().
		if ((!spf.getString("name", "").equals(""))
				&& (spf.getString("name", "").equals(cityName))
				&& (!spf.getString("content", "").equals(""))) 
		{
			parserResult(spf.getString("content", ""));
			iv_refresh.startAnimation(anim);
		}

		gv.setAdapter(adapter);
		gv2.setAdapter(adapter1);

		authority_page01 = (LinearLayout) v
				.findViewById(R.id.authority_page01);
		authority_page02 = (LinearLayout) v
				.findViewById(R.id.authority_page02);
		authority_page03 = (LinearLayout) v
				.findViewById(R.id.authority_page03);

		authority_page01.setOnClickListener(this);
		authority_page02.setOnClickListener(this);
		authority_page03.setOnClickListener(this);

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// The placeholder opens the app picker with the IDs already shown. The two named
				// transit entries open PhoneBookRuzhu, and any other item opens its URL in
				// AppWebActivity2. The cast of dataCss holds because it is always created as an
				// ArrayList.
				if (data.get(position).getID().equals("-1"))
				{
					Intent intent = new Intent(getActivity(),
							AddApplicationActivity.class);
					intent.putStringArrayListExtra("csses",
							(ArrayList<String>) dataCss);
					startActivity(intent);

				}
				else if (data.get(position).getWebAppName().equals("公交查询")
						|| data.get(position).getWebAppName().equals("客车查询"))
				{
					Intent intent = new Intent(getActivity(),
							PhoneBookRuzhu.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(getActivity(),
							AppWebActivity2.class);
					intent.putExtra("url", data.get(position).getWebAppUrl());
					intent.putExtra("name", data.get(position).getWebAppName());
					startActivity(intent);
				}
			}
		});

		gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id)
			{

				// A long press switches to the edit grid: the device vibrates for 50 ms, drag is
				// enabled in gv2, and the normal page is hidden.
				isEdit = true;
				mVibrator.vibrate(50);
				gv2.setChangeTrue();
				scrollView.setVisibility(View.GONE);
				edit_layout.setVisibility(View.VISIBLE);
				adapter1.notifyDataSetChanged();
				return true;
			}
		});

		gv2.setOnChangeListener(new MyGridView.OnChanageListener()
		{

			@Override
			public void onChange(int from, int to)
			{
				// Moves the item at from to to by adjacent swaps, shifting the items between them
				// by one. Example: [A,B,C,D] with from 1 and to 3 swaps (1,2) then (2,3), giving
				// [A,C,D,B]. The set call then writes B where it already sits.
				UtilInfo info = data.get(from);
				if (from < to)
				{
					for (int i = from; i < to; i++)
					{
						Collections.swap(data, i, i + 1);
					}
				}
				else if (from > to)
				{
					for (int i = from; i > to; i--)
					{
						Collections.swap(data, i, i - 1);
					}
				}

				data.set(to, info);
				adapter.notifyDataSetChanged();
				adapter1.notifyDataSetChanged();
			}
		});

		finish.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Leaves edit mode and rebuilds dataCss from the reordered list, which this time
				// includes the placeholder ID. It then replaces every table row with data in its
				// current order; saveItemToDB skips the placeholder.
				isFinish = true;
				if (isEdit)
				{
					isEdit = false;
					dataCss.clear();
					getDataCss(data);
					scrollView.setVisibility(View.VISIBLE);
					edit_layout.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					adapter1.notifyDataSetInvalidated();
				}
				deleteAll();
				saveItemToDB(data);
			}
		});

		String name = new PublicUtils(getActivity()).getName();
		tv_title.setText(name + "天气");

		// A weather request still pending from onCreate restarts the refresh spin on the newly
		// created view.
		if (request)
			iv_refresh.startAnimation(anim);

		// The card is filled from the preferences copy only when that copy's name contains the
		// current site name.
		if (info != null && info.getName().contains(name))
		{
			rl_weather.setVisibility(View.VISIBLE);
			setContent(info);
		}

		return v;
	}

	@Override
	public void onResume()
	{
		// Keeps the grid from taking focus, which would scroll the page to it, and returns the
		// page to the top.
		gv.setFocusable(false);
		scrollView.smoothScrollTo(0, 0);
		super.onResume();
	}

	@Override
	public void onDestroyView()
	{
		viewAlive = false;
		gv2.removeDragImage();
		// Saves again only if Finish was pressed, so that an order set by later drags is kept.
		if (isFinish)
		{
			deleteAll();
			saveItemToDB(data);
		}

		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	@Override
	public void onPause()
	{
		// Hides the edit grid on leaving; isEdit keeps its value.
		scrollView.setVisibility(View.VISIBLE);
		edit_layout.setVisibility(View.GONE);
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		viewAlive = false;
		db.close();
		super.onDestroy();
	}

	private boolean request = false;

	/**
	 * Sets request so that onCreateView knows a reply is pending. It also reloads cityName with
	 * getName(), the value sent as siteName and later stored by handler case 0.
	 */
	private void request()
	{
		request = true;
		JSONObject jo = new JSONObject();
		cityName = new PublicUtils(getActivity().getApplicationContext())
				.getName();
		try
		{
			jo.put("siteName", cityName);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetSiteWeatherRealTime", jo);
		manager.request(params, 0);
	}

	private void findViews(View v)
	{
		rl_weather = (RelativeLayout) v.findViewById(R.id.rl_weather);
		ll_content = (LinearLayout) v.findViewById(R.id.ll_weather);
		ll_time = (LinearLayout) v.findViewById(R.id.ll_time);
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_date = (TextView) v.findViewById(R.id.tv_date);
		tv_weather = (TextView) v.findViewById(R.id.tv_weather);
		tv_temperature = (TextView) v.findViewById(R.id.tv_temperature);
		tv_wind = (TextView) v.findViewById(R.id.tv_wind);
		tv_time = (TextView) v.findViewById(R.id.tv_time);
		iv_weather1 = (ImageView) v.findViewById(R.id.iv_weather1);
		iv_weather2 = (ImageView) v.findViewById(R.id.iv_weather2);
		iv_refresh = (ImageView) v.findViewById(R.id.iv_refresh);
		iv_seper = (ImageView) v.findViewById(R.id.iv_seper);

		rl_weather.setOnClickListener(new MyClickListener());
		post = (LinearLayout) v.findViewById(R.id.post_wl);
		post.setOnClickListener(new MyClickListener());
		ll_time.setOnClickListener(new MyClickListener());
	}

	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			String json;
			switch (msg.what)
			{
			case 0:
				json = (String) msg.obj;
				parserResult(json);
				// The reply is cached under the name it was requested for, so onCreateView can
				// reuse it.
				spf.edit().putString("name", cityName).commit();
				spf.edit().putString("content", json).commit();
				break;
			case 1:
				json = (String) msg.obj;
				// The code 1 reply also starts the weather request, which onCreate skipped when
				// the table was empty.
				request();
				Log.i("返回", json+"");
				parserResultList(json);
				break;
			case 2:
				json = (String) msg.obj;
				parserResultAll(json);
				break;
			case -1:
				// Errors stop the spin; the toast is shown only while an activity is attached.
				anim.cancel();
				if (getActivity() != null)
					Toast.makeText(getActivity().getApplicationContext(),
						"网络连接错误", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				anim.cancel();
				if (getActivity() != null)
					Toast.makeText(getActivity().getApplicationContext(),
						"网络连接不稳定", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private void parserResult(String result)
	{
		// The pending flag and the spin are cleared first, so they stop even when the reply is
		// null or malformed. Code 1000 from getMessage fills the card, any other code hides it,
		// and a JSON error leaves it as it was.
		request = false;
		anim.cancel();
		if (viewAlive)
		{
			if (result != null)
			{
				WeatherInfoParser parser = new WeatherInfoParser();
				try
				{
					MSG mm = parser.getMessage(result);
					if (mm.getCode() == 1000)
					{
						info = parser.parser(result);
						setContent(info);
					}
					else
					{
						rl_weather.setVisibility(View.GONE);
					}

				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}

		scrollView.setVisibility(View.VISIBLE);
	}

	private void getDataCss(List<UtilInfo> data)
	{
		for (UtilInfo info : data)
		{
			dataCss.add(info.getID());
		}
	}

	/**
	 * A null wind leaves the separator and wind text unchanged. Each icon code not ending in "99"
	 * is mapped by getId, and an unknown code hides that icon. A code ending in "99" leaves its
	 * view untouched.
	 */
	private void setContent(WeatherInfo info)
	{
		tv_date.setText(info.getDate() + "");
		tv_weather.setText(info.getContent());
		tv_temperature.setText(info.getTemp());
		String wind = info.getWind();
		if (wind != null)
		{
			iv_seper.setVisibility(View.VISIBLE);
			tv_wind.setText(wind);
		}
		tv_time.setText(info.getTime());
		String img1 = info.getImg1();
		String img2 = info.getImg2();

		int id;
		if (!img1.endsWith("99"))
		{
			iv_weather1.setVisibility(View.VISIBLE);
			id = InformationFragment.getId(img1);
			if (id == -1)
			{
				iv_weather1.setVisibility(View.GONE);
			}
			else
			{
				iv_weather1.setImageResource(id);
			}
		}

		if (!img2.endsWith("99"))
		{
			iv_weather2.setVisibility(View.VISIBLE);

			id = InformationFragment.getId(img2);
			if (id == -1)
			{
				iv_weather2.setVisibility(View.GONE);
			}
			else
			{
				iv_weather2.setImageResource(id);
			}
		}

	}

	private class MyClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// The refresh row reloads weather, and the weather card opens weather.aspx under the
			// city's site URL. Any other view, such as ll_time, opens AppWebActivity2 without name
			// or url extras.
			if (v.getId() == R.id.post_wl)
			{
				iv_refresh.startAnimation(anim);
				request();
			}
			else
			{
				Intent intent = new Intent(getActivity(), AppWebActivity2.class);
				Bundle bundle = new Bundle();
				switch (v.getId())
				{
				case R.id.rl_weather:
					String url = Tools.getUrlApp(new PublicUtils(
							getActivity().getApplicationContext()).getCityId());
					intent.putExtra("name", "一周天气情况");
					intent.putExtra("url", url + "/bianmin/weather.aspx");
					break;
				}
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		}
	}

	/**
	 * Adapter for the normal page. It shows every item in data, with the placeholder as the add
	 * tile and delete badges hidden.
	 */
	private class MyAdapter extends BaseAdapter
	{
		private Context context;
		private List<UtilInfo> data;

		public MyAdapter(Context context, List<UtilInfo> data)
		{
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public String getItem(int position)
		{
			return data.get(position).getWebAppName();
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			ViewHolder holder = null;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_gv3, null);
				holder = new ViewHolder();
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				holder.dele = (ImageView) convertView.findViewById(R.id.dele);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.dele.setVisibility(View.GONE);
			if (data.get(position).getID().equals("-1"))
			{
				holder.tv.setText("添加应用");
				holder.iv.setImageDrawable(getResources().getDrawable(
						R.drawable.menu_add));
			}
			else
			{
				holder.tv.setText(data.get(position).getWebAppName());
				if (!data.get(position).getWebAppImg().equals(""))
				{
					// The view is tagged with its URL so the download callback can find that same
					// view in gv. Clearing the tag afterwards stops a recycled view from being
					// matched again.
					holder.iv.setTag(data.get(position).getWebAppImg()
							.toString());

					if (mDownloader == null)
					{
						mDownloader = new ImageDownloader();
					}
					if (mDownloader != null)
					{
						mDownloader
								.imageDownload(
										data.get(position).getWebAppImg()
												.toString(),
										holder.iv,
										"/ccoo/ccoocity/infomationimage",
										getActivity()
												.getApplicationContext(),
										new ImageDownloader.OnImageDownload()
										{
											@Override
											public void onDownloadSuccess(
													Bitmap bitmap, String imgUrl,
													ImageView imageView)
											{
												ImageView image_item = (ImageView) gv
														.findViewWithTag(imgUrl);
												if (image_item != null)
												{
													image_item
															.setImageBitmap(bitmap);
													image_item.setTag(null);
												}
											}
										}, 1);
					}
				}
			}

			return convertView;
		}

		private class ViewHolder
		{
			private TextView tv;
			private ImageView iv;

			private ImageView dele;
		}
	}

	/**
	 * Edit-grid adapter over the same list. getCount drops one item to hide the trailing
	 * placeholder; for example, three apps plus the add tile give a count of 3.
	 */
	private class MyAdapter1 extends BaseAdapter
	{
		private Context context;
		private List<UtilInfo> data;

		public MyAdapter1(Context context, List<UtilInfo> data)
		{
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount()
		{
			return data.size() - 1;
		}

		@Override
		public String getItem(int position)
		{
			return data.get(position).getWebAppName();
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{

			ViewHolder holder = null;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_gv3, null);
				holder = new ViewHolder();
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				holder.dele = (ImageView) convertView.findViewById(R.id.dele);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(data.get(position).getWebAppName());
			holder.dele.setVisibility(View.VISIBLE);
			// Removes the item from the shared list at once; the table changes only when Finish or
			// onDestroyView saves data.
			holder.dele.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					data.remove(position);
					adapter1.notifyDataSetChanged();
				}
			});

			if (!data.get(position).getWebAppImg().equals(""))
			{
				holder.iv.setTag(data.get(position).getWebAppImg().toString());

				if (mDownloader == null)
				{
					mDownloader = new ImageDownloader();
				}
				if (mDownloader != null)
				{
					mDownloader.imageDownload(data.get(position).getWebAppImg()
							.toString(), holder.iv, "/ccoo/ccoocity/newsimage",
							getActivity().getApplicationContext(),
							new ImageDownloader.OnImageDownload()
							{
								@Override
								public void onDownloadSuccess(Bitmap bitmap,
										String imgUrl, ImageView imageView)
								{
									ImageView image_item = (ImageView) gv
											.findViewWithTag(imgUrl);
									if (image_item != null)
									{
										image_item.setImageBitmap(bitmap);
										image_item.setTag(null);
									}
								}
							}, 1);
				}
			}

			return convertView;
		}

		private class ViewHolder
		{
			private TextView tv;
			private ImageView iv;

			private ImageView dele;
		}
	}

	@Override
	public void dispatchAction(Context context, Intent intent)
	{
		// Extras carry "action" (0 adds, any other value removes) and a serialized UtilInfo
		// "item". Only adapter is notified here; the edit grid refreshes on its next change.
		Bundle bundle = intent.getExtras();
		String msg;
		int action = bundle.getInt("action");
		UtilInfo item = (UtilInfo) bundle.getSerializable("item");
		if (action == 0)
		{
			addItem(item);
			msg = "添加成功";
		}
		else
		{
			deleteItem(item);
			msg = "取消成功";
		}
		adapter.notifyDataSetChanged();
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	private void parserResultAll(String result)
	{
		// Keeps only the server entries whose name matches a local item other than the last one,
		// the placeholder, so unlisted apps stay out and matched ones get fresh fields. Example:
		// local [Bus, Map, +] and server [Bus, News, Map] leave dataSave as [Bus, Map]. A JSON
		// error returns before the table is touched.
		if (result != null)
		{
			try
			{
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getString("ServerInfo") != null)
				{
					JSONArray newsarray = newsobject
							.optJSONArray("ServerInfo");
					if (newsarray == null)
						return;

					if (newsarray != null && newsarray.length() > 0)
					{
						for (int i = 0; i < newsarray.length(); i++)
						{
							JSONObject specialinfo = newsarray
									.optJSONObject(i);
							String ID = specialinfo.optString("ID");
							String WebAppName = specialinfo
									.optString("WebAppName");
							String Describe = specialinfo.optString("Describe");
							String WebAppImg = specialinfo
									.optString("WebAppImg");
							String WebAppUrl = specialinfo
									.optString("WebAppUrl");

							UtilInfo info = new UtilInfo(ID, WebAppName,
									Describe, WebAppImg, WebAppUrl);
							for (int j = 0; j < data.size() - 1; j++)
							{
								if (data.get(j).getWebAppName()
										.equals(info.getWebAppName()))
								{
									dataSave.add(info);
								}
							}
						}
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				return;
			}
		}

		// The table rewrite runs on a new thread, not on the thread that delivered the reply.
		new Thread()
		{
			@Override
			public void run()
			{
				deleteAll();
				saveItemToDB(dataSave);
			}
		}.start();
	}

	/**
	 * Same request as creatParams but with isDefault 0; its reply arrives under code 2 instead of
	 * code 1.
	 */
	private String creatParamsAll()
	{
		JSONObject jo = new JSONObject();
		try
		{
			jo.put("appMark", "");
			jo.put("isDefault", 0);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetWebAppNavList",
				jo);
		return params;
	}

	private String creatParams()
	{
		JSONObject jo = new JSONObject();
		try
		{
			jo.put("appMark", "");
			jo.put("isDefault", 1);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetWebAppNavList",
				jo);
		return params;
	}

	private void parserResultList(String result)
	{
		// Replaces data with the server list, collecting IDs before the placeholder is added. On a
		// JSON error, the items parsed so far plus the placeholder stay shown and the table is
		// left alone. A null result leaves data empty with no placeholder.
		data.clear();
		if (result != null)
		{
			request = false;
			try
			{
				JSONObject newsobject = new JSONObject(result);

				if (newsobject.getString("ServerInfo") != null)
				{
					JSONArray newsarray = newsobject
							.optJSONArray("ServerInfo");
					if (newsarray != null && newsarray.length() > 0)
					{
						for (int i = 0; i < newsarray.length(); i++)
						{
							JSONObject specialinfo = newsarray
									.optJSONObject(i);
							String ID = specialinfo.optString("ID");
							String WebAppName = specialinfo
									.optString("WebAppName");
							String Describe = specialinfo.optString("Describe");
							String WebAppImg = specialinfo
									.optString("WebAppImg");
							String WebAppUrl = specialinfo
									.optString("WebAppUrl");

							UtilInfo info = new UtilInfo(ID, WebAppName,
									Describe, WebAppImg, WebAppUrl);
							data.add(info);
							adapter.notifyDataSetChanged();
							adapter1.notifyDataSetInvalidated();
						}
					}
					getDataCss(data);
					UtilInfo info = new UtilInfo();
					info.setID("-1");
					data.add(info);
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
				UtilInfo info = new UtilInfo();
				info.setID("-1");
				data.add(info);
				adapter.notifyDataSetChanged();
				adapter1.notifyDataSetChanged();
				return;
			}

			// Only a fully parsed reply replaces the table contents.
			deleteAll();
			saveItemToDB(data);
		}
	}

	private void saveItemToDBOne(UtilInfo item)
	{
		ContentValues values = new ContentValues();
		values.put("utilid", item.getID());
		values.put("name", item.getWebAppName());
		values.put("des", item.getDescribe());
		values.put("image", item.getWebAppImg());
		values.put("url", item.getWebAppUrl());
		db.insert("table_utils", values);
	}

	private void saveItemToDB(List<UtilInfo> data)
	{
		for (UtilInfo item : data)
		{
			if (!item.getID().equals("-1"))
				saveItemToDBOne(item);
		}
	}

	private List<UtilInfo> getAllUtil()
	{
		List<UtilInfo> list = new ArrayList<UtilInfo>();
		// Reads columns 1 to 5 as ID, name, description, image and URL, skipping column 0; the
		// cursor is closed before returning.
		Cursor c = db.queryAllUtil("table_utils");
		while (c.moveToNext())
		{
			UtilInfo info = new UtilInfo(c.getString(1), c.getString(2),
					c.getString(3), c.getString(4), c.getString(5));
			list.add(info);
		}
		c.close();
		return list;
	}

	private void deleteItemFromDB(UtilInfo info)
	{
		db.delete("table_utils", "utilid=?", new String[]
		{ info.getID() });
	}

	private void deleteAll()
	{
		db.delete("table_utils", null);
	}

	// 添加图标
	private void addItem(UtilInfo info)
	{

		// Drops the last element, normally the placeholder, and re-adds a placeholder after the
		// new item so one stays last: [A, B, +] becomes [A, B, C, +]. Only the new row is inserted
		// into the table.
		if (!data.isEmpty())
			data.remove(data.size() - 1);
		data.add(info);
		UtilInfo ii = new UtilInfo();
		ii.setID("-1");
		data.add(ii);

		dataCss.add(info.getID());
		saveItemToDBOne(info);
	}

	// 删除图标
	private void deleteItem(UtilInfo info)
	{
		// Removes the first item with a matching ID from data, dataCss and the table. The break
		// right after removal is required, because continuing a for-each over a modified ArrayList
		// throws ConcurrentModificationException.
		for (UtilInfo ii : data)
		{
			if (ii.getID().equals(info.getID()))
			{
				data.remove(ii);
				dataCss.remove(info.getID());
				deleteItemFromDB(info);
				break;
			}
		}
	}

	/**
	 * Maps a numeric icon code to the drawable field named "b" plus the parsed number, read by
	 * reflection; for example, "07" parses to 7 and looks up b7. Returns -1 when
	 * Utils.isNullOrEmpty rejects the input, when the input is not a number, or when no such field
	 * exists.
	 */
	public static int getId(final String name)
	{
		int id = -1;
		if (!Utils.isNullOrEmpty(name))
		{
			try
			{
				Class<?> cls = R.drawable.class;
				int number = Integer.parseInt(name);
				Field field = cls.getDeclaredField("b" + number);
				id = Integer.parseInt(field.get(null).toString());
			}
			catch (NoSuchFieldException e)
			{
				e.printStackTrace();
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
		}
		return id;
	}

	@Override
	public void onClick(View v)
	{
		// Each authority tile opens AuthroityActivity1 with its service title and type 1, 2 or 3.
		switch (v.getId())
		{
		case R.id.authority_page01:
			Intent intent=new Intent(getActivity(), AuthroityActivity1.class);
			intent.putExtra(AuthorityActivity.AUTHORITY_SERVE,"微博大全");
			intent.putExtra(AuthorityActivity.AUTHORITY_TYPE,1);
			startActivity(intent);
			break;
		case R.id.authority_page02:
			Intent intent1=new Intent(getActivity(), AuthroityActivity1.class);
			intent1.putExtra(AuthorityActivity.AUTHORITY_SERVE,"微信大全");
			intent1.putExtra(AuthorityActivity.AUTHORITY_TYPE,2);
			startActivity(intent1);
			break;
		case R.id.authority_page03:
			Intent intent2=new Intent(getActivity(), AuthroityActivity1.class);
			intent2.putExtra(AuthorityActivity.AUTHORITY_SERVE,"QQ群大全");
			intent2.putExtra(AuthorityActivity.AUTHORITY_TYPE,3);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
}
