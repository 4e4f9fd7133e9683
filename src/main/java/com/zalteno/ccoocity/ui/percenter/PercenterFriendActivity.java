/*
 * Shows a chat-style list of messages exchanged with one other user and sends typed messages over
 * a socket. onCreate seeds listSent with ten sample entries, then runs init, setAdapter and
 * setOnlistener in that order, because the adapter and listeners use the views and fields that
 * init fills. Each entry is a string map whose "type" key tells the adapter which of two bubbles
 * to show. Sending appends a "my" entry, refreshes the list and passes a JSON request to
 * SocketManager2. The socket reply reaches MyHandler, and parserResult turns its result code into
 * a toast.
 */
package com.zalteno.ccoocity.ui.percenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PercenterFriendActivity extends Activity implements
		View.OnClickListener {

	private ImageView btn_back_authority, imageView_authroity_share;

	private TextView tv_title_authority;

	private Button button_news_con_reply;

	private EditText editText_new_reply;

	private PublicUtils utils;

	private SharedPreferences spf;

	private ListView list_luntan_authority;

	private LinearLayout load_layout_authority;

	private ImageLoader loader;

	private DisplayImageOptions options;

	private MyBseAdapter mAdapter;

	List<Map<String, String>> listSent = new ArrayList<Map<String, String>>();

	private NewMessageBroadcastReceiver receiver;

	/**
	 * MyHandler drops every message while this is true.
	 */
	private boolean isDes = false;

	private SocketManager2 manager;

	private MyHandler myHandler = new MyHandler(this);
	
	/**
	 * Read once in init and sent as the receiving user in createParems.
	 */
	private String fUserName;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The memory cache is cleared here because every row loads pictures through the shared
		// ImageLoader.
		loader.clearMemoryCache();
		// unregisterReceiver throws if the receiver is not registered. Each call has its own try,
		// so a failure on the first does not skip the second.
		try {
			unregisterReceiver(receiver);
			receiver = null;
		} catch (Exception e) {
		}

		try {
			unregisterReceiver(ackMessageReceiver);
			ackMessageReceiver = null;
		} catch (Exception e) {
		}
		// After the cache is cleared, a collection is requested from a separate thread.
		new Thread() {
			public void run() {
				System.gc();
			}
		}.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.percenter_friend_activity);
		// Even indexes become incoming "you" entries and odd ones become own "my" entries. The
		// seconds text is i written twice by string concatenation, so i = 3 ends in ":33".
		for (int i = 0; i < 10; i++) {
			Map<String, String> map = new HashMap<String, String>();
			if (i % 2 == 0) {
				map.put("type", "you");
				map.put("time", "2014-12-10 12:14:" + i + i);
				map.put("youpic", "");
				map.put("youmessge", "就是不搭理你");
				map.put("mypic", "");
				map.put("mymessge", "");

			} else {
				map.put("type", "my");
				map.put("time", "2014-12-10 12:14:" + i + i);
				map.put("youpic", "");
				map.put("youmessge", "");
				map.put("mypic", "");
				map.put("mymessge", "求求你了。。。。");
			}
			listSent.add(map);
		}
		init();
		setAdapter();
		setOnlistener();
	}

	private void init() {
		// The "otheruser" preferences hold the other user's name and picture. The adapter reads
		// "RoleImg" from the same spf later.
		spf = getSharedPreferences("otheruser", MODE_PRIVATE);
		fUserName = spf.getString("userName", "");
		// The handler passed here is where the manager delivers replies, through MyHandler.
		manager = new SocketManager2(myHandler);
		utils = new PublicUtils(this);
		loader = ImageLoader.getInstance();
		// ImageLoader is a singleton, so it is configured only if no earlier screen has done so.
		if (!loader.isInited()) {
			CcooApp.initImageLoader(this);
		}
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();
		btn_back_authority = (ImageView) findViewById(R.id.btn_back_authority);
		imageView_authroity_share = (ImageView) findViewById(R.id.imageView_authroity_share);
		tv_title_authority = (TextView) findViewById(R.id.tv_title_authority);
		list_luntan_authority = (ListView) findViewById(R.id.list_luntan_authority);
		editText_new_reply = (EditText) findViewById(R.id.editText_new_reply);
		button_news_con_reply = (Button) findViewById(R.id.button_news_con_reply);
		load_layout_authority = (LinearLayout) findViewById(R.id.load_layout_authority);
		receiver = new NewMessageBroadcastReceiver();
	}

	private void setAdapter() {
		mAdapter = new MyBseAdapter();
		list_luntan_authority.setAdapter(mAdapter);
		// Selecting at the list size puts the end of the list, the newest entry, in view. The same
		// call follows each append below.
		list_luntan_authority.setSelection(listSent.size());
	}

	private void setOnlistener() {
		btn_back_authority.setOnClickListener(this);
		imageView_authroity_share.setOnClickListener(this);
		button_news_con_reply.setOnClickListener(this);
		load_layout_authority.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_authority:
			close_jianpan();
			this.finish();
			break;
		case R.id.imageView_authroity_share:
			// The share button only appends a local sample "you" entry. Nothing is sent.
			Toast.makeText(getApplicationContext(), "分享", Toast.LENGTH_SHORT).show();
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", "you");
			// The time suffix is the current entry count, so with 10 entries it ends in ":10".
			map.put("time", "2014-12-10 12:14:" + listSent.size());
			map.put("youpic", "");
			map.put("youmessge", "就是不搭理你");
			map.put("mypic", "");
			map.put("mymessge", "");
			listSent.add(map);
			mAdapter.notifyDataSetChanged();
			list_luntan_authority.setSelection(listSent.size());
			break;
		case R.id.button_news_con_reply:
			// Only the trimmed length is tested. The untrimmed text is what gets stored and sent,
			// and whitespace-only input falls to the toast.
			if (editText_new_reply.getText().toString().trim().length() != 0) {
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("type", "my");
				map1.put("time", "2014-12-10 12:14:" + listSent.size());
				map1.put("youpic", "");
				map1.put("youmessge", "");
				map1.put("mypic", "");
				map1.put("mymessge", editText_new_reply.getText().toString());
				listSent.add(map1);
				mAdapter.notifyDataSetChanged();
				list_luntan_authority.setSelection(listSent.size());
				// The field is cleared after its text was copied into map1, and the request reads
				// from map1, so the text is not lost.
				editText_new_reply.setText("");
				manager.request(createParems(map1.get("mymessge")), 0);
			} else {
				Toast.makeText(getApplicationContext(), "发送信息不能为空",
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds the send request from site id, own user name, fUserName and the typed text. On
	 * JSONException the partly filled object is still passed on.
	 */
	private String createParems(String memo) {

		// If a put fails partway, the fields before it stay in jo.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userName", utils.getUserName());
			jo.put("fUserName", fUserName);
			jo.put("info_title", "");
			jo.put("info_memo", memo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SendSmsInfo", jo);
		return params;
	}
	
	/**
	 * A null result is ignored. Only code "1000" and code "1001" produce a toast; any other code
	 * shows nothing.
	 */
	public void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject jsObject = new JSONObject(result);
				// getJSONObject throws JSONException when "MessageList" is absent, so a missing
				// key ends in the catch below rather than in this test.
				if (jsObject.getJSONObject("MessageList") != null) {
					String code = jsObject.getJSONObject("MessageList").getString("code");
					if (code.equals("1000")) {
						Toast.makeText(PercenterFriendActivity.this, "消息发送成功", Toast.LENGTH_SHORT).show();
					} else if (code.equals("1001")) {
						Toast.makeText(PercenterFriendActivity.this, "消息发送失败!", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hides the soft keyboard through the reply field's window token. onClick calls it before
	 * finish.
	 */
	private void close_jianpan() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText_new_reply.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Rows mirror listSent by position, so listSent must be changed before notifyDataSetChanged is
	 * called.
	 */
	private class MyBseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listSent.size();
		}

		@Override
		public Object getItem(int position) {
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row carries its Myholder as its tag, so findViewById runs only when a row
			// is first inflated.
			Myholder holder = null;
			if (convertView == null) {
				holder = new Myholder();
				convertView = LayoutInflater
						.from(PercenterFriendActivity.this).inflate(
								R.layout.percenter_replysend_item, parent,
								false);
				holder.textView_percent_time = (TextView) convertView
						.findViewById(R.id.textView_percent_time);
				holder.percent_reply_send01 = (LinearLayout) convertView
						.findViewById(R.id.percent_reply_send01);
				holder.img_reply_send01 = (ImageView) convertView
						.findViewById(R.id.img_reply_send01);
				holder.textView_reply_send01 = (TextView) convertView
						.findViewById(R.id.textView_reply_send01);
				holder.percent_reply_send02 = (RelativeLayout) convertView
						.findViewById(R.id.percent_reply_send02);
				holder.img_reply_send02 = (ImageView) convertView
						.findViewById(R.id.img_reply_send02);
				holder.textView_reply_send02 = (TextView) convertView
						.findViewById(R.id.textView_reply_send02);
				convertView.setTag(holder);
			} else {
				holder = (Myholder) convertView.getTag();
			}
			holder.textView_percent_time.setText(listSent.get(position).get(
					"time"));
			// Only "you" shows the left bubble with the other user's picture from spf. Any other
			// type, including a missing one, shows the own bubble with the picture from
			// PublicUtils.
			if ("you".equals(listSent.get(position).get("type"))) {
				holder.percent_reply_send01.setVisibility(View.VISIBLE);
				holder.percent_reply_send02.setVisibility(View.GONE);
				holder.textView_reply_send01.setText(listSent.get(position)
						.get("youmessge"));
				loader.displayImage(spf.getString("RoleImg", ""),
						holder.img_reply_send01, options);
			} else {
				holder.percent_reply_send01.setVisibility(View.GONE);
				holder.percent_reply_send02.setVisibility(View.VISIBLE);
				holder.textView_reply_send02.setText(listSent.get(position).get(
						"mymessge"));
				loader.displayImage(new PublicUtils(getApplicationContext())
						.getRoleImg(), holder.img_reply_send02, options);
			}
			return convertView;
		}
	}

	/**
	 * The handler is static and holds the activity only through a WeakReference. Pending messages
	 * therefore do not keep a finished activity alive, and they are dropped once it is collected.
	 */
	public static class MyHandler extends Handler {
		WeakReference<PercenterFriendActivity> ref;

		public MyHandler(PercenterFriendActivity theThis) {
			ref = new WeakReference<PercenterFriendActivity>(theThis);
		}

		@Override
		public void handleMessage(Message msg) {
			PercenterFriendActivity theThis = ref.get();
			if (theThis != null && !theThis.isDes) {
				switch (msg.what) {
				// Code 0 carries the reply string in obj. Codes -1 and -2 only show a network
				// toast.
				case 0:
					String result = (String) msg.obj;
					System.out.println("=====聊天 XXX 列表=======" + result);
					theThis.parserResult(result);
					break;
				case -1:
					Toast.makeText(theThis, "网络连接错误", Toast.LENGTH_SHORT)
							.show();
					break;
				case -2:
					Toast.makeText(theThis, "网络连接不稳定", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}
			}
		}
	}

	private class Myholder {
		private TextView textView_percent_time;
		private LinearLayout percent_reply_send01;
		private ImageView img_reply_send01;
		private RelativeLayout percent_reply_send02;
		private ImageView img_reply_send02;
		private TextView textView_reply_send01;
		private TextView textView_reply_send02;
	}

	/**
	 * abortBroadcast only has an effect on an ordered broadcast, where it stops lower-priority
	 * receivers from getting it.
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			abortBroadcast();
		}

	}

	/**
	 * Besides stopping the ordered broadcast, this redraws the rows from listSent.
	 */
	private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			abortBroadcast();
			mAdapter.notifyDataSetChanged();
		}
	};
}
