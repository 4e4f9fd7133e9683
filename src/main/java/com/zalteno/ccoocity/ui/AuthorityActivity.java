/*
 * Shows a list of servers grouped by category, fetched through SocketManager2 for the current city
 * and for the type passed in the launching Intent. onCreate sends the request built by
 * creatParamsQian. The handler gets the reply on what 0 and passes it to parserResultTong, which
 * fills authlist and servsestrs and then installs a new CustomAdapter. CustomAdapter draws a
 * section header on each row where the category changes and drives the list's pinned header. The
 * filter popup lists servsestrs and jumps to the first row of the chosen category, and any load
 * failure shows the retry image, whose click sends the same request again.
 */
package com.zalteno.ccoocity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.unity.AuthroityFuwu;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorityActivity extends Activity implements OnClickListener {

	private LinearLayout load_layout_authority;
	private int type;
	private ImageView imageView_shai_xuan_ok;
	private ImageView btn_back_authority;
	private TextView tv_title_authority;
	private PinnedHeaderListView list_luntan;
	/**
	 * Server rows as maps read by the keys CategoryName, ServerName and CodeNo, kept in list
	 * order; parserResultTong replaces the whole list, and both adapters read it directly.
	 */
	ArrayList<Map<String, Object>> authlist = new ArrayList<Map<String, Object>>();
	/**
	 * Category names in list order, one entry per run of equal CategoryName values; these are the
	 * rows of the filter popup.
	 */
	ArrayList<String> servsestrs = new ArrayList<String>();
	/**
	 * Package names of installed non-system apps, collected once in onCreate; the copy button
	 * searches it to decide whether to offer launching an app.
	 */
	ArrayList<String> shojiapp = new ArrayList<String>();
	/**
	 * Indexed by type - 1, so type 1, 2 and 3 select the first, second and third package name.
	 */
	String[] arrstrapp = { "com.sina.weibo", "com.tencent.mm", "com.tencent.mobileqq" };
	private  int cityId;
	private SocketManager2 manager;
	/**
	 * Intent extra keys: AUTHORITY_TYPE carries type (0 when absent) and AUTHORITY_SERVE carries
	 * the title text.
	 */
	public static String AUTHORITY_TYPE = "authority_type";
	public static String AUTHORITY_SERVE = "authority_serve";
	private PopupWindow popupWindow;
	private RelativeLayout authority_imageview_dianji;
	MyshaixuanAdapter shaixuanAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authority_activity);
		imageView_shai_xuan_ok = (ImageView) findViewById(R.id.imageView_shai_xuan_ok);
		btn_back_authority = (ImageView) findViewById(R.id.btn_back_authority);
		tv_title_authority = (TextView) findViewById(R.id.tv_title_authority);
		list_luntan = (PinnedHeaderListView) findViewById(R.id.list_luntan_authority);
		authority_imageview_dianji = (RelativeLayout) findViewById(R.id.authority_imageview_dianji);
		load_layout_authority = (LinearLayout) findViewById(R.id.load_layout_authority);
		authority_imageview_dianji.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(AuthorityActivity.this, "数据重新加载中...", Toast.LENGTH_SHORT).show();
				load_layout_authority.setVisibility(View.VISIBLE);
				authority_imageview_dianji.setVisibility(View.GONE);
				// Resends the request with the current cityId and type; the result comes back
				// through handler like the first load.
				manager.request(creatParamsQian(), 0);
			}
		});
		Intent intent = getIntent();
		if (intent != null) {
			tv_title_authority.setText(intent.getStringExtra(AUTHORITY_SERVE));
			type = intent.getIntExtra(AUTHORITY_TYPE, 0);
		}
		btn_back_authority.setOnClickListener(this);
		imageView_shai_xuan_ok.setOnClickListener(this);
		// The manager has to exist before any request, and it posts its results to handler.
		manager = new SocketManager2(handler);
		 // cityId is read before the first creatParamsQian call so that siteID is filled in.
		 cityId=new PublicUtils(getApplicationContext()).getCityId();
		manager.request(creatParamsQian(), 0);
		// The adapter is attached while authlist is still empty, so the list shows 0 rows until a
		// reply replaces authlist.
		adapterLun = new CustomAdapter(this);
		list_luntan.setAdapter(adapterLun);
		list_luntan.setOnScrollListener(adapterLun);
		shaixuanAdapter= new MyshaixuanAdapter();
		 // Keeps only packages whose FLAG_SYSTEM bit is clear, so preinstalled system apps are
		 // skipped.
		 ArrayList<PackageInfo> mPackageInfoList = (ArrayList<PackageInfo>)getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
         for(int i =0; i < mPackageInfoList.size(); i++){
             PackageInfo packageInfo =  mPackageInfoList.get(i);
             //过滤掉非三方应用
             if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0){
            	 shojiapp.add(packageInfo.packageName);
                 }
             }
	}

	/** 需要重写 */

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/** 需要重写 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_authority:
			this.finish();
			break;
		case R.id.imageView_shai_xuan_ok:
			// The popup is built only once. Its width is 4.5 times the filter icon's width, so a
			// 40 px icon gives 180 px. The outside-touch setting together with a background
			// drawable lets a tap outside close it, and a second click while it is showing
			// dismisses it.
			View username = LayoutInflater.from(this).inflate(R.layout.authroity_dialog_item, null);
			final ListView listviewdia = (ListView) username.findViewById(R.id.listView_auth_item_auth);
			listviewdia.setAdapter(shaixuanAdapter);
			listviewdia.setDividerHeight(0);
			if (popupWindow == null) {
				popupWindow = new PopupWindow(username, (int) (4.5 * imageView_shai_xuan_ok.getWidth()), ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
			}
			if (!popupWindow.isShowing()) {
				// Offsets the popup 145 px to the left of, and 25 px below, the icon's bottom-left
				// corner.
				popupWindow.showAsDropDown(imageView_shai_xuan_ok, -145, 25);
			} else {
				popupWindow.dismiss();
			}
			listviewdia.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Maps the popup row to its category name and selects the first list row with
					// that category, which is the section start. With rows A, A, B, B, C, picking
					// B (popup position 1) selects row 2.
					String titlestr = servsestrs.get(position);
					for (int i = 0; i < authlist.size(); i++) {
						if (titlestr.equals(authlist.get(i).get("CategoryName").toString())) {
							list_luntan.setSelection(i);
							break;
						}
					}
					popupWindow.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the request text: a JSON object with siteID and type, wrapped by
	 * Parameter.createnewsParam under the command name PHSocket_GetSiteLocalServer. If put throws,
	 * the error is only printed and the object is sent as it stands.
	 */
	private String creatParamsQian() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetSiteLocalServer", jo);
		return params;
	}

	/**
	 * While true, the next CustomAdapter.getView call inflates and installs the pinned header
	 * view. It is set back to true on each successful parse, so the new adapter installs it again.
	 */
	private boolean falg = true;

	/**
	 * Replaces authlist with the ServerInfo rows. It then appends to servsestrs each CategoryName
	 * that differs from the last one added, so A, A, B, B, C adds A, B, C. An empty result shows
	 * the retry image.
	 */
	private void parserResultTong(String result) {
		// A null result is ignored, so the loading view stays visible.
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				// getString throws a JSONException when ServerInfo is missing, so that case ends
				// in the catch block, not the else branch.
				if (newsobject.getString("ServerInfo") != null) {
					JSONArray jsarray = newsobject.optJSONArray("ServerInfo");
					authlist = AuthroityFuwu.getAuthroityFuwu(jsarray);
					if (authlist != null && authlist.size() > 0) {
						servsestrs.add(authlist.get(0).get("CategoryName").toString());
						for (int i = 1; i < authlist.size(); i++) {
							if (!authlist.get(i).get("CategoryName").toString().equals(servsestrs.get(servsestrs.size() - 1))) {
								servsestrs.add(authlist.get(i).get("CategoryName").toString());
							}
						}
						if (servsestrs.size() > 0 && authlist.size() > 0) {
							falg = true;
							// A new adapter and a new scroll listener are set so that the list
							// redraws from the new authlist and the pinned header is rebuilt.
							adapterLun = new CustomAdapter(this);
							list_luntan.setAdapter(adapterLun);
							list_luntan.setOnScrollListener(adapterLun);
							// Refreshes the filter popup rows from servsestrs.
							shaixuanAdapter.notifyDataSetChanged();
							load_layout_authority.setVisibility(View.GONE);
						}
					} else {
						Toast.makeText(this, "数据加载错误", Toast.LENGTH_SHORT).show();
						load_layout_authority.setVisibility(View.GONE);
						authority_imageview_dianji.setVisibility(View.VISIBLE);
					}
				} else {
					Toast.makeText(this, "数据加载错误", Toast.LENGTH_SHORT).show();
					load_layout_authority.setVisibility(View.GONE);
					authority_imageview_dianji.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				// A JSON error is printed and the retry image is shown.
				e.printStackTrace();
				Toast.makeText(this, "数据加载错误", Toast.LENGTH_SHORT).show();
				load_layout_authority.setVisibility(View.GONE);
				authority_imageview_dianji.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Receives SocketManager2 results: -2 means a network problem, -1 a load error, and 0 success
	 * with the reply string in obj. The two failure codes hide the loading view and show the retry
	 * image.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -2:
				Toast.makeText(AuthorityActivity.this, "网络链接不稳定", Toast.LENGTH_SHORT).show();
				load_layout_authority.setVisibility(View.GONE);
				authority_imageview_dianji.setVisibility(View.VISIBLE);
				break;
			case -1:
				Toast.makeText(AuthorityActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
				load_layout_authority.setVisibility(View.GONE);
				authority_imageview_dianji.setVisibility(View.VISIBLE);
				break;
			case 0:
				String result = (String) msg.obj;
				parserResultTong(result);
				break;
			default:
				break;
			}
		}
	};
	CustomAdapter adapterLun;

	/**
	 * List adapter over authlist. Each row shows ServerName, CodeNo and a copy button, plus a
	 * section header when its category starts a new run. It also reports scroll positions so
	 * PinnedHeaderListView can update the pinned header.
	 */
	public class CustomAdapter extends BaseAdapter implements OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
		private LayoutInflater mLayoutInflater;
		private Context mContext;

		public CustomAdapter(Context pContext) {
			mContext = pContext;
			this.mLayoutInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Returns 0 when authlist is null, so the list can be attached before any data
			// arrives.
			return authlist != null ? authlist.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			if (authlist != null && position < getCount()) {
				return position == 0 ? authlist.get(position) : authlist.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (falg) {
				falg = false;
				System.out.println("======");
				View HeaderView = mLayoutInflater.inflate(R.layout.authority_item_title, parent, false);
				list_luntan.setPinnedHeader(HeaderView);
			}
			// convertView is not reused: each call inflates a new row.
			View view = mLayoutInflater.inflate(R.layout.authority_act_item, parent, false);
			RelativeLayout authority_title_jigou = (RelativeLayout) view.findViewById(R.id.authority_title_jigou);
			TextView title = (TextView) view.findViewById(R.id.header_text);
			final TextView content = (TextView) view.findViewById(R.id.textView_authority_name);
			final TextView textView_authority_idd = (TextView) view.findViewById(R.id.textView_authority_idd);
			Button button_authority_copy = (Button) view.findViewById(R.id.button_authority_copy);
			textView_authority_idd.setText(authlist.get(position).get("CodeNo").toString());
			button_authority_copy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(textView_authority_idd.getText().toString());
					// Copies this row's CodeNo to the clipboard, then checks whether the app
					// selected by type is installed. If it is, a dialog offers to open that app;
					// otherwise only a toast confirms the copy.
					boolean appfalg = false;
					for (int i = 0; i < shojiapp.size(); i++) {
						if (shojiapp.get(i).equals(arrstrapp[type - 1])) {
							appfalg = true;
							break;
						}
					}
					if (appfalg) {
						final Dialog dialog = new Dialog(AuthorityActivity.this, R.style.Theme_dialog_auths);
						View username = LayoutInflater.from(AuthorityActivity.this).inflate(R.layout.authority_copy, null);
						dialog.setContentView(username);
						TextView editText_user_name = (TextView) username.findViewById(R.id.textView_copy_copy);
						// The dialog text follows type: 1 and 2 each have their own string, and
						// any other value uses the third.
						if (type == 1) {
							editText_user_name.setText(getResources().getString(R.string.xlistview_footer_hint_weibo));
						} else if (type == 2) {
							editText_user_name.setText(getResources().getString(R.string.footer_hint_weixin));
						} else {
							editText_user_name.setText(getResources().getString(R.string.xlistview_footer_hint_qq));
						}
						Button button_xiugai_confirm = (Button) username.findViewById(R.id.button_copy_copy1);
						Button button_xiugai_cancel = (Button) username.findViewById(R.id.button_copy_copy2);
						button_xiugai_confirm.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								PackageManager pm = getPackageManager();
								Intent i = null;
								if (type == 1) {
									i = pm.getLaunchIntentForPackage("com.sina.weibo");
								} else if (type == 2) {
									i = pm.getLaunchIntentForPackage("com.tencent.mm");
								} else {
									i = pm.getLaunchIntentForPackage("com.tencent.mobileqq");
								}
								// getLaunchIntentForPackage returns null when the package has no
								// launch activity; in that case the dialog only closes.
								if (i != null) {
									startActivity(i);
								}
								dialog.dismiss();
							}
						});
						button_xiugai_cancel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					} else {
						if (type == 1) {
							Toast.makeText(AuthorityActivity.this, "微博账号已复制到剪切板", Toast.LENGTH_LONG).show();
						} else if (type == 2) {
							Toast.makeText(AuthorityActivity.this, "微信账号已复制到剪切板", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(AuthorityActivity.this, "QQ群号已复制到剪切板", Toast.LENGTH_LONG).show();
						}
					}
				}
			});

			RelativeLayout zhanwei222 = (RelativeLayout) view.findViewById(R.id.zhanwei222);
			content.setText(authlist.get(position).get("ServerName").toString());
			// Rows that start a section show the category header, and all other rows hide it. With
			// categories A, A, B, rows 0 and 2 get headers.
			if (needTitle(position)) {
				zhanwei222.setVisibility(View.VISIBLE);
				title.setText(authlist.get(position).get("CategoryName").toString());
				title.setVisibility(View.VISIBLE);
				authority_title_jigou.setVisibility(View.VISIBLE);
			} else {
				authority_title_jigou.setVisibility(View.GONE);
			}
			return view;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Passes the first visible position to controlPinnedHeader, which calls back into
			// getPinnedHeaderState and configurePinnedHeader.
			if (view instanceof PinnedHeaderListView) {
				((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		/**
		 * Returns 2 when the row's category differs from the next row's, meaning the row ends its
		 * section; otherwise returns 1.
		 */
		public int getPinnedHeaderState(int position) {
			// 2: header is pushed up by the next section, 1: header visible
			if (isMove(position)) {
				return 2;
			}
			return 1;
		}

		/**
		 * Sets the pinned header to the category of the given row. An empty name leaves the
		 * previous text in place.
		 */
		public void configurePinnedHeader(View headerView, int position, int alpaha) {
			String headerValue = authlist.get(position).get("CategoryName").toString();
			if (!TextUtils.isEmpty(headerValue)) {
				TextView headerTextView = (TextView) headerView.findViewById(R.id.header_text);
				headerTextView.setText(headerValue);
			}
		}

		/**
		 * True for row 0 and for any row whose category differs from the row before it; negative
		 * positions give false.
		 */
		private boolean needTitle(int position) {
			if (position == 0) {
				return true;
			}
			if (position < 0) {
				return false;
			}
			String currentTitle = authlist.get(position).get("CategoryName").toString();
			String previousTitle = authlist.get(position - 1).get("CategoryName").toString();
			if (previousTitle == null || currentTitle == null) {
				return false;
			}
			return !currentTitle.equals(previousTitle);
		}

		/**
		 * Compares the row's category with the next row's. With categories A, A, B, position 1
		 * gives true and position 0 gives false.
		 */
		private boolean isMove(int position) {
			String currentTitle = authlist.get(position).get("CategoryName").toString();
			String nextTitle = authlist.get(position + 1).get("CategoryName").toString();
			if (currentTitle == null || nextTitle == null) {
				return false;
			}
			return !currentTitle.equals(nextTitle);
		}
	}

	/**
	 * Adapter for the filter popup, with one text row per entry in servsestrs.
	 */
	private class MyshaixuanAdapter extends BaseAdapter {
		LayoutInflater mLayoutInflater;

		private MyshaixuanAdapter() {
			this.mLayoutInflater = this.mLayoutInflater = LayoutInflater.from(AuthorityActivity.this);
		}

		@Override
		public int getCount() {
			return servsestrs.size();
		}

		@Override
		public Object getItem(int position) {
			return servsestrs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mLayoutInflater.inflate(R.layout.authority_item, parent, false);
			TextView textView = (TextView) view.findViewById(R.id.textView_authority_item);
			textView.setText(servsestrs.get(position));
			return view;
		}
	}
}
