/*
 * Filters a friend list handed over in the starting Intent as the user types in the search box,
 * and shows the matches in a list whose rows open PercenterMainActivity for that friend. The typed
 * text goes through MyTextWatcher, which refills searchList from list. FriendsAdapter reads
 * searchList directly, so each refill ends with notifyDataSetChanged. Socket replies reach the
 * activity through MyHandler, and a what 0 message is read as a delete-friend result and reported
 * in a toast.
 */
package com.zalteno.ccoocity.ui.percenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.entity.UserFriendList;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友搜索页面
 */
public class MyFriendSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView frList;
	private FriendsAdapter adapter;
	private EditText fr_search;
	/**
	 * Full friend list from the Intent extra "list". onTextChanged loops over it, so the extra has
	 * to be present before any text is typed.
	 */
	private ArrayList<UserFriendList> list;
	/**
	 * Current matches, and the only list the adapter shows. It is cleared and refilled on each
	 * non-empty text change, and cleared when leaving through the back button.
	 */
	private ArrayList<UserFriendList> searchList;
	private TextView fr_empty;
	private ImageView imageView_authroity_add, btn_back_authority;
	private PublicUtils utils;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private SharedPreferences spf;
	private String userName;
	private String roleName;
	private String roleNam;
	private boolean isDes = false;
	private MyHandler myHandler = new MyHandler(this);

	public static class MyHandler extends Handler {
		/**
		 * A weak reference, so a queued message does not keep a closed activity in memory.
		 * Messages are dropped once the activity is collected or while isDes is true.
		 */
		WeakReference<MyFriendSearchActivity> ref;

		public MyHandler(MyFriendSearchActivity theThis) {
			ref = new WeakReference<MyFriendSearchActivity>(theThis);
		}

		@Override
		public void handleMessage(Message msg) {
			MyFriendSearchActivity theThis = ref.get();
			if (theThis == null || theThis.isDes) {
				return;
			}
			// Only what 0 is handled: the reply is parsed as a delete result and the rows are
			// redrawn. Other values are ignored.
			switch (msg.what) {
			case 0:
				String result = (String) msg.obj;
				System.out.println("=====haoyou XXX =======" + result);
				theThis.parserResult(result);
				theThis.adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};

	private SocketManager2 manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.percenter_friend_search);
		// userName and roleNam come from the "otheruser" preferences, with an empty string when a
		// key is absent; roleName comes from PublicUtils instead.
		spf = getSharedPreferences("otheruser", Context.MODE_PRIVATE);
		userName = spf.getString("userName", "");
		roleNam = spf.getString("RoleName", "");
		roleName = new PublicUtils(getApplicationContext()).getUserName();
		searchList = new ArrayList<UserFriendList>();
		loader = ImageLoader.getInstance();
		// CcooApp initialises the shared loader only if nothing has done so yet; the init call
		// with the default configuration follows either way.
		if (!loader.isInited()) {
			CcooApp.initImageLoader(this);
		}
		loader.init(ImageLoaderConfiguration.createDefault(this));
		// Images are cached on disk and in memory and decoded as RGB_565, which uses two bytes per
		// pixel instead of four and has no alpha.
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();
		utils = new PublicUtils(this);
		init();
		// Replies from this manager are posted to myHandler, which passes what 0 to parserResult.
		manager = new SocketManager2(myHandler);
	}

	/**
	 * Reads MessageList.code from a delete-friend reply: 1000 success, 1001 already deleted, 1002
	 * failure, each shown as a long toast. Any other code shows nothing. A null result is ignored,
	 * and a missing key throws JSONException, which is only printed.
	 */
	public void parserResult(String result) {
		if(null != result) {
	    	try {
	    		JSONObject mainObj = new JSONObject(result);
	    		JSONObject message = mainObj.getJSONObject("MessageList");
	    		if(null != message) {
	    			String code = message.getString("code");
		    		if(code.equals("1000")) {
		    			Toast.makeText(getApplicationContext(), "删除好友成功！", Toast.LENGTH_LONG).show();
		    		}else if(code.equals("1001")) {
		    			Toast.makeText(getApplicationContext(), "此好友已删除!", Toast.LENGTH_LONG).show();
		    		} else if(code.equals("1002")) {
		    			Toast.makeText(getApplicationContext(), "删除好友失败，请稍后再试!!", Toast.LENGTH_LONG).show();
		    		}
	    		}
	    		
	    	} catch (JSONException e) {
	    		e.printStackTrace();
	    	}
	    }
		
	}

	private void init() {
		btn_back_authority = (ImageView) findViewById(R.id.btn_back_authority);
		fr_search = (EditText) findViewById(R.id.friend_search);
		frList = (ListView) findViewById(R.id.friend_list);
		fr_empty = (TextView) findViewById(R.id.fr_empty);

		imageView_authroity_add = (ImageView) findViewById(R.id.imageView_authroity_add);

		btn_back_authority.setOnClickListener(this);
		imageView_authroity_add.setOnClickListener(this);
		fr_search.addTextChangedListener(new MyTextWatcher());
		// Unchecked cast of the Serializable extra. The sender has to put an ArrayList of
		// UserFriendList, as MyFriendsActivity2 does with its friendList.
		list = (ArrayList<UserFriendList>) getIntent().getSerializableExtra("list");
		frList.setOnItemClickListener(this);
		// The adapter reads the searchList field itself rather than the argument, so it always
		// shows the current matches.
		adapter = new FriendsAdapter(getApplicationContext(), searchList);
		frList.setAdapter(adapter);

	}

	/**
	 * Builds a PHSocket_SetDelFriend request from the city id and the friendID at position in
	 * searchList. So position indexes the filtered list, not the full one.
	 */
	private String createDelete(int position) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("friendID", searchList.get(position).getFriendID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter
				.createnewsParam("PHSocket_SetDelFriend", jo);
		return params;
	}

	@Override
	public void onClick(View v) {
		// Only the back button acts here; a click on imageView_authroity_add falls through to
		// default and does nothing.
		switch (v.getId()) {
		case R.id.btn_back_authority:
			searchList.clear();
			close_jianpan();
			finish();
			break;

		default:
			break;
		}
	}
	
	private class MyTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Empty text hides the list and the empty hint but leaves searchList as it was. The
			// next non-empty text clears it before refilling.
			if (s == null || s.length() == 0) {
				fr_empty.setVisibility(View.GONE);
				frList.setVisibility(View.GONE);
			} else {
				System.out.println(count + "count的大小");
				// Matching ignores case because both the text and each nick are lowercased, and a
				// nick matches when it contains the text anywhere. For "Li", "Alice" and "lily"
				// match but "Bob" does not.
				CharSequence pattern = s.toString().toLowerCase();
				searchList.clear();
				for (int i = 0; i < list.size(); i++) {
					String Nick = list.get(i).getNick().toLowerCase();
					if(Nick.contains(pattern) || Nick.startsWith(pattern.toString())) {
						// The list is switched to visible only on a match. With no match it keeps
						// its previous visibility, and the adapter simply has zero rows.
						if (frList.getVisibility() == View.GONE) {
							frList.setVisibility(View.VISIBLE);
							fr_empty.setVisibility(View.GONE);
						}
						searchList.add(list.get(i));
					}
				}
			}
			adapter.notifyDataSetChanged();

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An item click only hides the keyboard; opening a friend's page is handled by the
		// listener each row sets in getView.
		close_jianpan();
	}

	/**
	 * HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED. The window token is
	 * taken from the search box.
	 */
	private void close_jianpan() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(fr_search.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private class ViewHolder {
		private ImageView lin_percenter_friend_pic;
		private TextView friend_name, friend_sex, friend_category;
		private ImageView imageView1;
	}

	private class FriendsAdapter extends BaseAdapter {
		private LayoutInflater mLayoutInflater;
		private Context mContext;

		public FriendsAdapter(Context pContext,
				ArrayList<UserFriendList> pFriendList) {
			mContext = pContext;
			mLayoutInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return searchList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the UserFriendList, because getView reads
			// searchList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the ViewHolder stored as its tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.percenter_friend_list_item, parent, false);
				holder.lin_percenter_friend_pic = (ImageView) convertView
						.findViewById(R.id.lin_percenter_friend_pic);
				holder.friend_name = (TextView) convertView
						.findViewById(R.id.friend_name);
				holder.friend_sex = (TextView) convertView
						.findViewById(R.id.friend_sex);
				holder.friend_category = (TextView) convertView
						.findViewById(R.id.friend_category);
				holder.imageView1 = (ImageView) convertView
						.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			}
			loader.displayImage(searchList.get(position).getUserFace(),
					holder.lin_percenter_friend_pic, options);
			holder.friend_name.setText(searchList.get(position).getNick());
			holder.friend_sex.setText(searchList.get(position).getSex());
			holder.friend_category.setText(searchList.get(position).getTitle());
			// A new listener is set on every bind because a recycled row may now show a different
			// friend. The final position makes it pass this row's FUsername as "userName".
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyFriendSearchActivity.this,
							PercenterMainActivity.class);
					intent.putExtra("userName", searchList.get(position)
							.getFUsername());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
