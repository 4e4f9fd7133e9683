/*
 * Shows a topic's photos three to a row in a ListView, loads them once through the socket service,
 * and opens a full photo viewer when one is tapped. setpost starts the single load. The request
 * built by creatmore goes out through SocketManager2, and its replies arrive on MyHandler, which
 * either hands the text to parsernewspage or shows the failure view. Parsed items fill online,
 * which MyBaseAdapter reads in groups of three, and their image URLs fill shoeptoho for the
 * viewer. The topic id, title and mID come from the constructor and are carried across recreation
 * through the saved-state bundle.
 */
package com.zalteno.ccoocity.ui.classify;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classifyinfo.ZthdInfo;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint is silenced because the fragment has a constructor with arguments. The system recreates it
 * through the empty one, and onCreate then restores the three values from the bundle.
 */
@SuppressLint("ValidFragment")
public class Fragment_zttj_zdmk extends Fragment implements OnClickListener {
	private LinearLayout news_ll_fault_newflat,load_layout_newflat;
	private TextView textView_newflat_tishi;
	private ListView onlinelist;
	/**
	 * Cleared in onDestroy; MyHandler ignores any message while it is false, so a late reply does
	 * not touch the views of a destroyed fragment.
	 */
	private boolean exit = true;
	private MyBaseAdapter adapter;
	private ArrayList<ZthdInfo> online = new ArrayList<ZthdInfo>();
	private int cityid;
	/**
	 * Built at field initialisation so it already exists when onCreate hands it to SocketManager2;
	 * it holds the fragment only weakly.
	 */
	private MyHandler handler = new MyHandler(this);
	private SocketManager2 manager;// 数据通信
	Timer timer;
	private ImageLoader loader;
	private DisplayImageOptions options; 
	 
	/**
	 * flags stays true until the first reply of any kind reaches MyHandler. request blocks a
	 * second setpost until a reply resets it. falsepun turns false once the server answers with
	 * code 1000, whether or not it sent items.
	 */
	private boolean flags = true, falsepun = true,request = true;
	/**
	 * Image URLs handed to the photo viewer, which opens at the tapped item's index in online.
	 */
	ArrayList<String> shoeptoho = new ArrayList<String>();
	
	private int ztid;
	private String zttitle;
	private int mID;
	/**
	 * Used on recreation; the fields are then filled in onCreate from the saved bundle.
	 */
	public Fragment_zttj_zdmk() {
	}

	public Fragment_zttj_zdmk(int ztid, String zttitle, int mID) {
		super();
		this.ztid = ztid;
		this.zttitle = zttitle;
		this.mID = mID;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("ztid", ztid);
		outState.putString("zttitle", zttitle);
		outState.putInt("mID", mID);
	}
	
	/**
	 * Drops pending messages and the handler, and clears exit so any reply processed afterwards is
	 * skipped.
	 */
	public void onDestroy() {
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
		if (savedInstanceState != null) {
			ztid = savedInstanceState.getInt("ztid");
			zttitle = savedInstanceState.getString("zttitle");
			mID = savedInstanceState.getInt("mID");
		}
		loader = ImageLoader.getInstance();
		exit = true;
		// Initialises the shared image loader through the application helper if it is not yet set
		// up, since displayImage in the adapter needs an initialised loader.
		if (!loader.isInited()) {
			CcooApp.initImageLoader(getActivity());
		}
		options = ImageLoaderTools.getCommonOptions(); 
		exit = true;
		cityid = new PublicUtils(getActivity()).getCityId();
		manager = new SocketManager2(handler);// 数据通信handle
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View information = LayoutInflater.from(getActivity()).inflate(R.layout.classify_zttj_gridview, container, false);
		textView_newflat_tishi = (TextView) information.findViewById(R.id.textView_newflat_tishi);
		load_layout_newflat = (LinearLayout) information.findViewById(R.id.load_layout_newflat);
		news_ll_fault_newflat = (LinearLayout) information.findViewById(R.id.news_ll_fault_newflat);
		onlinelist = (ListView) information.findViewById(R.id.list);
		adapter = new MyBaseAdapter();
		onlinelist.setAdapter(adapter);
		// Tapping the failure view resends the same request directly, bypassing setpost's flag
		// checks.
		news_ll_fault_newflat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				manager.request(creatmore(), 0);
				Toast.makeText(getActivity(), "正在加载，请稍后...", Toast.LENGTH_SHORT).show();
			}
		});
		// When the view is rebuilt after a reply has already arrived (flags false), the state is
		// restored instead of waiting. With items present, the loading view is hidden. With no
		// items, falsepun false shows the empty hint and falsepun true shows the failure view.
		if (!flags) {
			if (online.size() > 0) {
				load_layout_newflat.setVisibility(View.GONE);
			}
			if (online.size() == 0) {
				if (!falsepun) {
					textView_newflat_tishi.setVisibility(View.VISIBLE);
				} else {
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
			}
		}
		return information;
	}
	
	/**
	 * Sends the initial load only before any reply and only once until a reply resets request. If
	 * manager is still null or cityid is still 0, a Timer checks every 100 ms on its own thread.
	 * As soon as both are ready, it sends the request and cancels itself.
	 */
	public void setpost() {
		if (flags && request) {
			request = false;
			if (manager!=null && cityid!=0) {
				manager.request(creatmore(), 0);
			} else {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (manager!=null && cityid!=0) {
                            manager.request(creatmore(), 0);
                            timer.cancel();
                        }
                    }
                }, 100, 100);
            }
		}
	}

	public class MyHolder {
		private LinearLayout lin_textView_fthd_title;
		private ImageView image_news_title_01,image_news_title_02,image_news_title_03;
		private TextView textView_fthd_title;
	}
	
	/**
	 * Each row holds three consecutive items of online, so the row count is the item count divided
	 * by three, rounded up: 7 items give 7/3 + 1 = 3 rows, 6 items give 2.
	 */
	class MyBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (online.size() % 3 == 0) {
				return online.size() / 3;
			} else {
				return online.size() / 3 + 1;
			}
			
		}

		@Override
		public Object getItem(int position) {
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A row covers items position*3 to position*3+2. With 8 items, rows 0 and 1 pass the
		 * full-row test (5 >= 0, 5 >= 3) and show three images. Row 2 matches size == 2*3+2 and
		 * shows two, with the third kept INVISIBLE so the others keep their places.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyHolder holder = null;
			if (convertView == null) {
				holder = new MyHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.classify_zttj_item, parent, false);
				holder.lin_textView_fthd_title = (LinearLayout) convertView.findViewById(R.id.lin_textView_fthd_title);
				holder.image_news_title_01 = (ImageView) convertView.findViewById(R.id.image_news_title_01);
				holder.image_news_title_02 = (ImageView) convertView.findViewById(R.id.image_news_title_02);
				holder.image_news_title_03 = (ImageView) convertView.findViewById(R.id.image_news_title_03);
				holder.textView_fthd_title = (TextView) convertView.findViewById(R.id.textView_fthd_title);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}

			// Only the first row shows the topic title header.
			if (position == 0) {
				holder.lin_textView_fthd_title.setVisibility(View.VISIBLE);
			} else {
				holder.lin_textView_fthd_title.setVisibility(View.GONE);
			}
			holder.textView_fthd_title.setText(zttitle);
			if((online.size()-3) >= position*3){
				holder.image_news_title_01.setVisibility(View.VISIBLE);
				holder.image_news_title_02.setVisibility(View.VISIBLE);
				holder.image_news_title_03.setVisibility(View.VISIBLE);
				loader.displayImage(online.get(position*3).getImage(), holder.image_news_title_01,options);
				loader.displayImage(online.get(position*3+1).getImage(), holder.image_news_title_02,options);
				loader.displayImage(online.get(position*3+2).getImage(), holder.image_news_title_03,options);
				setonclik(holder.image_news_title_01, position*3);
				setonclik(holder.image_news_title_02, position*3+1);
				setonclik(holder.image_news_title_03, position*3+2);
			}else if((online.size()) == position*3+1){
				holder.image_news_title_01.setVisibility(View.VISIBLE);
				holder.image_news_title_02.setVisibility(View.INVISIBLE);
				holder.image_news_title_03.setVisibility(View.INVISIBLE);
				loader.displayImage(online.get(position*3).getImage(), holder.image_news_title_01,options);
				setonclik(holder.image_news_title_01, position*3);
			}else if((online.size()) == position*3+2){
				holder.image_news_title_01.setVisibility(View.VISIBLE);
				holder.image_news_title_02.setVisibility(View.VISIBLE);
				holder.image_news_title_03.setVisibility(View.INVISIBLE);
				loader.displayImage(online.get(position*3).getImage(), holder.image_news_title_01,options);
				loader.displayImage(online.get(position*3+1).getImage(), holder.image_news_title_02,options);
				setonclik(holder.image_news_title_01, position*3);
				setonclik(holder.image_news_title_02, position*3+1);
			}
			
			return convertView;
		}

	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Each bind replaces the listener, so a recycled row's image opens the index of the item it
	 * now shows.
	 */
	private void setonclik(ImageView image_news_titl, final int position){
		image_news_titl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), BbsPhotoShowActivity.class);
				intent.putExtra("list", shoeptoho);
				intent.putExtra("num", position);
				intent.putExtra("title", zttitle);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Puts the city id, topic id and mID into a JSON object and wraps it with the method name
	 * through Parameter.createParam. A JSONException is only printed, and the string is built from
	 * whatever was put before it.
	 */
	private String creatmore(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("ID", ztid);
			jo.put("mID", mID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetBBSzthdCustoMizedPhotoList", jo);
		return params;
	}
	
	/**
	 * A reply counts as success only when MessageList.code is 1000. In that case a non-empty
	 * ServerInfo array is appended to online and the list is refreshed, while an empty or missing
	 * array shows the empty hint. A null reply, any other code, or malformed JSON shows the
	 * failure view, but only if nothing has been loaded yet.
	 */
	private void parsernewspage(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject msg = newsobject.getJSONObject("MessageList");
				if (msg.getInt("code") == 1000) {
					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray!=null && picarray.length() > 0) {
						ArrayList<ZthdInfo> datapic1 = ZthdInfo.getArrayListzttj(picarray);
						online.addAll(datapic1);
						for (int i = 0; i < online.size(); i++) {
							shoeptoho.add(online.get(i).getImage());
						}
						adapter.notifyDataSetChanged();
						falsepun = false;
					} else {
						falsepun = false;
						textView_newflat_tishi.setVisibility(View.VISIBLE);
					}
				} else {
					if (online.size() == 0) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				if (online.size() == 0) {
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				e.printStackTrace();
			}
		} else {
			if (online.size() == 0) {
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Static with a weak reference so queued messages do not keep the fragment alive. Every reply
	 * resets request and clears flags before its code is handled. Code 0 carries the reply text;
	 * -1 and -2 show network messages, plus the failure view when the list is empty.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Fragment_zttj_zdmk> ref;
		public MyHandler(Fragment_zttj_zdmk activity) {
			ref = new WeakReference<Fragment_zttj_zdmk>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			Fragment_zttj_zdmk activity = ref.get();
			if (activity != null && activity.exit) {
				activity.request = true;
				activity.flags = false;
				switch (msg.what) {
					case 0:
						String result = (String) msg.obj;
						activity.parsernewspage(result);
						break;
					case -1:
						Toast.makeText(activity.getActivity(), activity.getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
						if (activity.online.size() == 0) {
							activity.load_layout_newflat.setVisibility(View.GONE);
							activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
						}
						break;
					case -2:
						if (activity.online.size() == 0) {
							activity.load_layout_newflat.setVisibility(View.GONE);
							activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
						}
						Toast.makeText(activity.getActivity(),activity.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
						break;
				}
			}
		}
	}
}
