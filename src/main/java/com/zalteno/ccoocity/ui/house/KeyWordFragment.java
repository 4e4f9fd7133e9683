/*
 * A keyword search screen that reads its settings from the hosting activity's intent and keeps
 * past keywords in SharedPreferences as one string, newest first, with each entry followed by '|'.
 * onCreate must run before onCreateView, because it creates the adapter and loads that string into
 * sharepar. onCreateView then splits sharepar into list, which feeds MyBaseAdapter, and the
 * TextWatcher refilters list as the user types. A tapped history row or the search button either
 * returns the keyword as an activity result (keytype 0) or starts a listing activity chosen by
 * keytype, and then finishes the hosting activity.
 */
package com.zalteno.ccoocity.ui.house;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classify.MymainActivity01;
import com.zalteno.ccoocity.ui.classlifeInfo.JsonclassLifeDeta;
import com.zalteno.ccoocity.ui.classlifeInfo.mNext;
import com.zalteno.ccoocity.ui.vehicle.MymainActivity;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class KeyWordFragment extends Fragment implements OnClickListener {
	/**
	 * Extra key whose value names both the preferences file and the key inside it that holds the
	 * history string.
	 */
	public static String SHARETYPE = "share_type";
	private TextView btn_search_keyword;
	private EditText et_search_keyword;
	private ListView list_keyword;
	private MyBaseAdapter adapter;
	private TextView tv_empty_keyword;
	private SharedPreferences pref;
	private String share_type;
	private Editor editor;
	/**
	 * In-memory copy of the stored history, for example "car|house|"; it is read once in onCreate
	 * and then only truncated or emptied here.
	 */
	String sharepar = "";
	/**
	 * 0 means hand the keyword back with setResult; 1 to 9 pick the activity to start. Any other
	 * value does neither, and the screen just finishes.
	 */
	private int keytype = 0;
	private String tips = "";
	private int classid;
	private String classname;
	/**
	 * These fields and mNext, classid, classname and entity are only passed on unchanged to the
	 * targets for keytype 8 and 9.
	 */
	private String[] titles;
	private int[] titlesid;
	private ArrayList<String[]> listyello = new ArrayList<String[]>();
	private ArrayList<int[]> listid = new ArrayList<int[]>();
	private ArrayList<mNext> mNext = new ArrayList<mNext>();
	private JsonclassLifeDeta entity = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			String gettips = intent.getStringExtra("tips_content");
			if (gettips != null) {
				tips = gettips;
			}
			share_type = intent.getStringExtra(SHARETYPE);
			keytype = intent.getIntExtra("keytype", 0);
			// Without this extra the cast yields null, and null is what gets forwarded for keytype
			// 9.
			mNext=(ArrayList<mNext>) intent.getSerializableExtra("leibieSUM");
			entity=(JsonclassLifeDeta) intent.getSerializableExtra("entity");
			classid = intent.getIntExtra("classid", 0);
			classname = intent.getStringExtra("classname");
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				titles = bundle.getStringArray("leibies");
				titlesid = bundle.getIntArray("leibiesid");
				listyello = (ArrayList<String[]>) bundle
						.getSerializable("lists");
				listid = (ArrayList<int[]>) bundle.getSerializable("listsid");
			}
		}
		adapter = new MyBaseAdapter();
		pref = getActivity().getSharedPreferences(share_type, Context.MODE_PRIVATE);
		editor = pref.edit();
		sharepar = pref.getString(share_type, "");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Footer row holding the clear-history control; it is shown only while the full, unfiltered
	 * history is listed.
	 */
	private View ll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.key_word_fragment, container, false);
		et_search_keyword = (EditText) view
				.findViewById(R.id.et_search_keyword);
		if (tips.length() != 0) {
			et_search_keyword.setHint(tips);
		}
		// The keyboard is requested 200 ms later from the Timer's own thread, not at once while
		// the view is still being built.
		Timer time = new Timer();
		time.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et_search_keyword
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_search_keyword, 0);
			}
		}, 200);
		btn_search_keyword = (TextView) view
				.findViewById(R.id.btn_search_keyword);
		tv_empty_keyword = (TextView) view.findViewById(R.id.tv_empty_keyword);
		list_keyword = (ListView) view.findViewById(R.id.list_keyword);
		// Needs list_keyword to be assigned first, and runs before setAdapter, the order older
		// ListView versions need for footers.
		addFootView();
		list_keyword.setAdapter(adapter);
		if (sharepar.length() > 0) {
			// The separator is escaped because split takes a regex; "car|house|" gives
			// ["car","house"], since split drops the trailing empty string.
			arr = sharepar.split("\\|");
			for (int i = 0; i < arr.length; i++) {
				list.add(arr[i]);
				adapter.notifyDataSetChanged();
				ll.setVisibility(View.VISIBLE);
			}
		} else {
			tv_empty_keyword.setVisibility(View.VISIBLE);
		}
		et_search_keyword.addTextChangedListener(mTextWatcher);
		btn_search_keyword.setOnClickListener(this);
		list_keyword.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				hideInput(getActivity(), view);
				Log.i("dfjkdfjks", "隐藏了看到房价开始的发货时间客户放假");
				// the footer view sits at position list.size()
				if (position < list.size()) {
					// Result code 1000 carries the chosen keyword back under "key_str".
					if (keytype == 0) {
						Intent intent = new Intent();
						intent.putExtra("key_str", list.get(position));
						getActivity().setResult(1000, intent);
					} else {
						switch (keytype) {
						case 1:
							Intent rentoutIntent = new Intent(getActivity(),
									HousemainActivity.class);
							rentoutIntent.putExtra("what", HousemainActivity.RENTOUT);
							rentoutIntent.putExtra("key_str", list.get(position));
							// Only cases 1 to 4 record a value through PublicUtils before starting
							// HousemainActivity.
							new PublicUtils(getActivity()).setGetintfce("1");
							startActivity(rentoutIntent);
							break;
						case 2:
							Intent sellIntent = new Intent(getActivity(),
									HousemainActivity.class);
							sellIntent.putExtra("what", HousemainActivity.SELL);
							sellIntent.putExtra("key_str", list.get(position));
							new PublicUtils(getActivity()).setGetintfce("2");
							startActivity(sellIntent);
							break;
						case 3:
							Intent debrugIntent = new Intent(getActivity(),
									HousemainActivity.class);
							debrugIntent.putExtra("what", HousemainActivity.MAGDEBRUG);
							debrugIntent.putExtra("key_str", list.get(position));
							new PublicUtils(getActivity()).setGetintfce("3");
							startActivity(debrugIntent);
							break;
						case 4:
							Intent asktobuyIntent = new Intent(getActivity(),
									HousemainActivity.class);
							asktobuyIntent.putExtra("what", HousemainActivity.ASKTOBUY);
							asktobuyIntent.putExtra("key_str", list.get(position));
							new PublicUtils(getActivity()).setGetintfce("4");
							startActivity(asktobuyIntent);
							break;
						case 5:// MakeoverIntent
							Intent MakeoverIntent = new Intent(getActivity(),
									HousemainActivity.class);
							MakeoverIntent.putExtra("what", HousemainActivity.MAKEOVER);
							MakeoverIntent.putExtra("key_str",list.get(position));
							startActivity(MakeoverIntent);
							break;
						case 6:// 公寓搜索
							Intent houseingIntent = new Intent(getActivity(),
									HousemainActivity.class);
							houseingIntent.putExtra("what", HousemainActivity.HOUSING);
							houseingIntent.putExtra("key_str",
									list.get(position));
							startActivity(houseingIntent);
							break;
						case 7:// 车搜索
							Intent carIntent = new Intent(getActivity(),
									MymainActivity.class);
							carIntent.putExtra("what", MymainActivity.CHEHANGCAR);
							carIntent.putExtra("key_str", list.get(position));
							startActivity(carIntent);
							break;
						case 8:// 黄页信息搜索
							Intent yellowIntent = new Intent(getActivity(),
									MymainActivity01.class);
							yellowIntent.putExtra("what", 300);
							yellowIntent.putExtra("key_str", list.get(position));
							Bundle bundle=new Bundle();
							bundle.putStringArray("leibies", titles);
							bundle.putIntArray("leibiesid", titlesid);
							bundle.putSerializable("lists", listyello);
							bundle.putSerializable("listsid", listid);
							yellowIntent.putExtras(bundle);
							startActivity(yellowIntent);
							break;
						case 9:// 类生活信息搜索
							Intent intent = new Intent(getActivity(),
									com.zalteno.ccoocity.ui.classlife.MymainActivity.class);
							Bundle bundle1 = new Bundle();
							intent.putExtra("what", 100);
							bundle1.putSerializable("leibieSUM", mNext);
							bundle1.putInt("classid", classid);
							bundle1.putString("classname", classname);
							bundle1.putInt("class1num", 0);
							bundle1.putSerializable("entity", entity);
							intent.putExtra("key_str", list.get(position));
							intent.putExtras(bundle1);
							startActivity(intent);
							break;
						}
					}
					// Runs after either branch, so the search screen never stays open after a
					// history row is picked.
					getActivity().finish();
				}

			}
		});
		return view;
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideInput(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	private boolean flag = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search_keyword:
		    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(et_search_keyword.getWindowToken(),2);
			// An empty or all-blank query returns result code 1001 with no data and saves nothing
			// to history.
			if (et_search_keyword.getText().toString().trim().length() == 0) {
				getActivity().setResult(1001);
				getActivity().finish();
				break;
			}
			// By now the watcher has filtered list to entries containing the typed text, and any
			// exact match contains it, so the match is still found and the keyword is not saved
			// twice.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals(et_search_keyword.getText().toString().trim())) {
					flag=false;
				}
			}
			try{
			if (flag) {
				// keep at most 20 history entries: drop the oldest ones
				String[] parts = sharepar.split("\\|");
				// With 20 or more stored entries, only the first (newest) 19 are kept, each
				// followed by '|'; prepending the new keyword then gives exactly 20.
				if (parts.length >= 20) {
					try {
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < 19; i++) {
							sb.append(parts[i]).append("|");
						}
						sharepar = sb.toString();
					} catch (Exception e) {
					}
				}
				// The new keyword goes in front so the newest comes first; setstr removes any '|'
				// so one keyword can't turn into two entries.
				editor.putString(share_type, setstr(et_search_keyword.getText().toString().trim())+ "|" + sharepar);
				editor.commit();
			}
			}catch (Exception e) {
			}
			// Same dispatch as the history-row click, but with the trimmed text from the edit
			// field.
			if (keytype == 0) {
				Intent intent = new Intent();
				intent.putExtra("key_str", et_search_keyword.getText().toString().trim());
				getActivity().setResult(1000, intent);
			} else {
				switch (keytype) {
				case 1:
					Intent rentoutIntent = new Intent(getActivity(),
							HousemainActivity.class);
					rentoutIntent.putExtra("what", HousemainActivity.RENTOUT);
					rentoutIntent.putExtra("key_str", et_search_keyword.getText().toString().trim());
					new PublicUtils(getActivity()).setGetintfce("1");
					startActivity(rentoutIntent);
					break;
				case 2:
					Intent sellIntent = new Intent(getActivity(),HousemainActivity.class);
					sellIntent.putExtra("what", HousemainActivity.SELL);
					sellIntent.putExtra("key_str", et_search_keyword.getText().toString().trim());
					new PublicUtils(getActivity()).setGetintfce("2");
					startActivity(sellIntent);
					break;
				case 3:
					Intent debrugIntent = new Intent(getActivity(),HousemainActivity.class);
					debrugIntent.putExtra("what", HousemainActivity.MAGDEBRUG);
					debrugIntent.putExtra("key_str",et_search_keyword.getText().toString().trim());
					new PublicUtils(getActivity()).setGetintfce("3");
					startActivity(debrugIntent);
					break;
				case 4:
					Intent asktobuyIntent = new Intent(getActivity(),
							HousemainActivity.class);
					asktobuyIntent.putExtra("what", HousemainActivity.ASKTOBUY);
					asktobuyIntent.putExtra("key_str",et_search_keyword.getText().toString().trim());
					new PublicUtils(getActivity()).setGetintfce("4");
					startActivity(asktobuyIntent);
					break;
				case 5:// MakeoverIntent
					Intent MakeoverIntent = new Intent(getActivity(),HousemainActivity.class);
					MakeoverIntent.putExtra("what", HousemainActivity.MAKEOVER);
					MakeoverIntent.putExtra("key_str", et_search_keyword.getText().toString().trim());
					startActivity(MakeoverIntent);
					break;
				case 6:// 公寓搜索
					Intent houseingIntent = new Intent(getActivity(),
							HousemainActivity.class);
					houseingIntent.putExtra("what", HousemainActivity.HOUSING);
					houseingIntent.putExtra("key_str",et_search_keyword.getText().toString().trim());
					startActivity(houseingIntent);
					break;
				case 7:// 车搜索
					Intent carIntent = new Intent(getActivity(),MymainActivity.class);
					carIntent.putExtra("what", MymainActivity.CHEHANGCAR);
					carIntent.putExtra("key_str",et_search_keyword.getText().toString().trim());
					startActivity(carIntent);
					break;
				case 8:// 黄页信息搜索
					Intent yellowIntent = new Intent(getActivity(),MymainActivity01.class);
					yellowIntent.putExtra("what", 300);
					yellowIntent.putExtra("key_str",et_search_keyword.getText().toString().trim());
					Bundle bundle=new Bundle();
					bundle.putStringArray("leibies", titles);
					bundle.putIntArray("leibiesid", titlesid);
					bundle.putSerializable("lists", listyello);
					bundle.putSerializable("listsid", listid);
					yellowIntent.putExtras(bundle);
					startActivity(yellowIntent);
					break;
				case 9:// 类生活信息搜索
					Intent intent = new Intent(getActivity(),
							com.zalteno.ccoocity.ui.classlife.MymainActivity.class);
					Bundle bundle1 = new Bundle();
					intent.putExtra("what", 100);
					bundle1.putSerializable("leibieSUM", mNext);
					bundle1.putInt("classid", classid);
					bundle1.putString("classname", classname);
					bundle1.putInt("class1num", 0);
					bundle1.putSerializable("entity", entity);
					intent.putExtras(bundle1);
					intent.putExtra("key_str", et_search_keyword.getText().toString().trim());
					startActivity(intent);
					break;
				}
			}
			// Runs for every non-empty search, whether a result was set or an activity was
			// started.
			getActivity().finish();
			break;
		}
	}

	/**
	 * Strips the history separator from a keyword.
	 */
	private String setstr(String str) {
		// For example, "a|b" becomes "ab".
		return str.replace("|", "");
	}

	/**
	 * Switches the button label and the list between the full history and a filtered view as the
	 * text changes.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// onTextChanged runs before afterTextChanged, so temp holds the current text when
			// afterTextChanged reads it.
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text shows the whole history with the footer and the cancel-style label; any
			// text shows only matches, hides the footer and uses the search label.
			if (temp.length() == 0) {
				btn_search_keyword.setText("取消");
				if (sharepar.length() > 0) {
					arr = sharepar.split("\\|");
					list.clear();
					for (int i = 0; i < arr.length; i++) {
						list.add(arr[i]);
						adapter.notifyDataSetChanged();
						ll.setVisibility(View.VISIBLE);
					}
				} else {
					tv_empty_keyword.setVisibility(View.VISIBLE);
				}
			} else {
				btn_search_keyword.setText("搜索");
				if (sharepar.length() > 0) {
					arr = sharepar.split("\\|");
					list.clear();
					for (int i = 0; i < arr.length; i++) {
						// A substring match, case-sensitive: with history "car|house|", typing
						// "ca" leaves ["car"].
						if (arr[i].contains(temp)) {
							list.add(arr[i]);
						}
					}
					adapter.notifyDataSetChanged();
					ll.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * Builds the footer once; the clear action empties the preference file, sharepar and list
	 * together so all three agree.
	 */
	private void addFootView() {
		ll = LayoutInflater.from(getActivity()).inflate(
				R.layout.key_word_btn, null);
		TextView tv_clear = (TextView) ll.findViewById(R.id.tv_clear);
		tv_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_empty_keyword.setVisibility(View.VISIBLE);
				sharepar = "";
				list.clear();
				// clear() removes every key in this preferences file, not only the history key.
				editor.clear();
				editor.commit();
				adapter.notifyDataSetChanged();
				ll.setVisibility(View.GONE);
			}
		});
		ll.setVisibility(View.GONE);
		// Keeps a second footer from being added to the same list.
		if (list_keyword.getFooterViewsCount() == 0) {
			list_keyword.addFooterView(ll);
		}

	}

	/**
	 * Caches a row's TextView on its recycled view, so findViewById runs only when a row is first
	 * inflated.
	 */
	public class ViewHolder {
		private TextView tv;
	}

	/**
	 * Reads list directly, so callers must call notifyDataSetChanged after changing list; getItem
	 * returns an empty string, which is why the click handler reads list.get(position) instead.
	 */
	private class MyBaseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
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
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_search_list, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(list.get(position));
			return convertView;
		}
	}

	String[] arr = new String[] {};
	/**
	 * Backing data for the adapter; it is either the full history or the typed-filter subset.
	 */
	ArrayList<String> list = new ArrayList<String>();
}
