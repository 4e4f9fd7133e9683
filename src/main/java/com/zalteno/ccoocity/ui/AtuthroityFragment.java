/*
 * Shows one city's local service entries, fetched through SocketManager2 and grouped under a
 * pinned CategoryName header. onCreateView builds the views, sends the request and records the
 * installed package names. MyHandler passes the reply to parserResultTong, which fills authlist
 * and the category lists servsestrs and servsestrsmap that both adapters read. The filter button
 * opens a popup of categories that scrolls the list to the chosen one, and the add button passes
 * the categories to AuthroityAdd. Each row's copy button puts text on the clipboard, then offers
 * to launch a matching installed app or, failing that, shows a toast or opens sinaweiboWebview. A
 * guide overlay stays visible until it is dismissed for the current versionName.
 */
package com.zalteno.ccoocity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.unity.AuthroityFuwu;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.PinnedHeaderListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtuthroityFragment extends Fragment implements OnClickListener {

	/**
	 * Read from the arguments set in getgrament, so each instance keeps its own values. type
	 * also picks the entry in arrstrapp (type - 1), so it must be 1, 2 or 3.
	 */
	private int type;
	/**
	 * Set as the title text in onCreateView.
	 */
	private String fuwuname;
	MyshaixuanAdapter shaixuanAdapter = null;
	View HeaderView = null;
	/**
	 * Replaced as a whole by parserResultTong; rows carry CategoryName, CategoryID, CodeNo and
	 * ServerName. Grouping only compares neighbouring rows, so rows of one category must be
	 * adjacent to show under one header.
	 */
	ArrayList<Map<String, Object>> authlist = new ArrayList<Map<String, Object>>();
	/**
	 * One entry per run of equal CategoryName in authlist, index-aligned with servsestrsmap;
	 * parserResultTong appends to both. Categories A, A, B, A give A, B, A, because each name is
	 * compared only with the last one added.
	 */
	ArrayList<String> servsestrs = new ArrayList<String>();
	ArrayList<Integer> servsestrsmap = new ArrayList<Integer>();
	/**
	 * Package names of every installed package, filled once in onCreateView and scanned by the
	 * copy button.
	 */
	ArrayList<String> shojiapp = new ArrayList<String>();
	/**
	 * Indexed by type - 1 in the copy button's app lookup.
	 */
	String[] arrstrapp = { "com.sina.weibo", "com.tencent.mm",
			"com.tencent.mobileqq" };
	private int cityId;
	private ImageView btn_back_authority;
	private ImageView imageView_shai_xuan_ok;
	private ImageView imageView_authroity_add;
	private TextView tv_title_authority;
	private PinnedHeaderListView list_luntan;

	private RelativeLayout authority_imageview_dianji;
	private LinearLayout load_layout_authority;
	private SocketManager2 manager;
	private PopupWindow popupWindow;
	/**
	 * Static, so it is shared by all instances; onCreate fills it, and Utility reads it to cap the
	 * popup size.
	 */
	private static DisplayMetrics dm = new DisplayMetrics();// 获取分辨率宽高
	CustomAdapter adapterLun;
	public static String FUWUTITLE = "fuwutitle";
	public static String FUWULIANJIE = "fuwulianjie";
	/**
	 * Package chosen by the copy button's scan, read later by the dialog's confirm button to
	 * launch it.
	 */
	private String appqidong;
	private ImageView imageView_ic_baidu;
	private RelativeLayout yincangba;
	private ImageView mRecordImageView;
	private View larger;
	/**
	 * Compared with the stored record to decide whether the guide overlay shows. If the package
	 * lookup fails it stays null, and the check in onCreateView then always shows the guide.
	 */
	private String versionName;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// MyHandler tests this flag, so replies that arrive after destroy are dropped.
		exit = false;

	}

	private RelativeLayout textView1_ai_grieved;

	/**
	 * Puts the values into the arguments Bundle, which Android keeps when it recreates the
	 * fragment; onCreate reads them back.
	 */
	public static AtuthroityFragment getgrament(int antype, String strfuwu) {
		AtuthroityFragment f = new AtuthroityFragment();
		Bundle args = new Bundle();
		args.putInt("type", antype);
		args.putString("fuwuname", strfuwu);
		f.setArguments(args);
		return f;
	}

	private boolean falg = true;
	/**
	 * Gate read by MyHandler; set true in onCreate and false in onDestroy.
	 */
	private boolean exit = true;
	/**
	 * Created at field initialisation, so manager can be given it in onCreateView.
	 */
	private MyHandler handler = new MyHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			type = args.getInt("type");
			fuwuname = args.getString("fuwuname");
		}
		// Fills the shared static dm from the current display.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		exit = true;
		try {
			PackageInfo info = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0);
			versionName = info.versionName;
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.authority_activity, container,
				false);
		// Both the image and the dim layer dismiss the guide the same way: they hide both views
		// and store versionName, so the guide shows once per version.
		mRecordImageView = (ImageView) v.findViewById(R.id.firstview);
		mRecordImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				larger.setVisibility(View.GONE);
				mRecordImageView.setVisibility(View.GONE);
				new PublicUtils(getActivity().getApplicationContext())
						.saveReCord(versionName);
			}
		});

		larger = v.findViewById(R.id.main_larger);
		// Sets the background alpha to 180 out of 255, so the content behind stays partly visible.
		larger.getBackground().setAlpha(180);// 0~255透明度值
		// 引导图点击
		larger.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				larger.setVisibility(View.GONE);
				mRecordImageView.setVisibility(View.GONE);
				new PublicUtils(getActivity().getApplicationContext())
						.saveReCord(versionName);
			}
		});
		// Shown when nothing is stored or the stored version differs. For example, stored 1.0 with
		// current 1.1 shows it again.
		if (new PublicUtils(getActivity().getApplicationContext())
				.getReCord().equals("")
				|| !new PublicUtils(getActivity().getApplicationContext())
						.getReCord().equals(versionName)) {
			larger.setVisibility(View.VISIBLE);
			mRecordImageView.setVisibility(View.VISIBLE);
		}// 引导图
		imageView_shai_xuan_ok = (ImageView) v
				.findViewById(R.id.imageView_shai_xuan_ok);
		btn_back_authority = (ImageView) v
				.findViewById(R.id.btn_back_authority);
		imageView_authroity_add = (ImageView) v
				.findViewById(R.id.imageView_authroity_add);

		tv_title_authority = (TextView) v
				.findViewById(R.id.tv_title_authority);
		list_luntan = (PinnedHeaderListView) v
				.findViewById(R.id.list_luntan_authority);
		authority_imageview_dianji = (RelativeLayout) v
				.findViewById(R.id.authority_imageview_dianji);
		load_layout_authority = (LinearLayout) v
				.findViewById(R.id.load_layout_authority);

		textView1_ai_grieved = (RelativeLayout) v
				.findViewById(R.id.textView1_ai_grieved);

		// Retry view, made visible by the error paths. A click hides it, shows the loading layout
		// and sends the same request again.
		authority_imageview_dianji.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity().getApplicationContext(),
						"数据重新加载中...", Toast.LENGTH_SHORT).show();
				load_layout_authority.setVisibility(View.VISIBLE);
				authority_imageview_dianji.setVisibility(View.GONE);
				manager.request(creatParamsQian(), 0);
			}
		});

		btn_back_authority.setOnClickListener(this);

		imageView_authroity_add.setOnClickListener(this);
		imageView_shai_xuan_ok.setOnClickListener(this);

		// manager must exist before the requests below. Its replies reach handler as what 0
		// (result), -1 or -2.
		manager = new SocketManager2(handler);
		tv_title_authority.setText(fuwuname);
		cityId = new PublicUtils(getActivity().getApplicationContext())
				.getCityId();
		// The reply goes through handler to parserResultTong, which uses adapterLun,
		// imageView_ic_baidu and the other views assigned in this method.
		manager.request(creatParamsQian(), 0);
		adapterLun = new CustomAdapter(getActivity().getApplicationContext());
		HeaderView = inflater.inflate(R.layout.authority_item_title, container,
				false);
		imageView_ic_baidu = (ImageView) HeaderView
				.findViewById(R.id.imageView_ic_baidu);
		yincangba=(RelativeLayout) HeaderView.findViewById(R.id.yincangba);
		// HeaderView is the floating header whose text configurePinnedHeader sets.
		list_luntan.setPinnedHeader(HeaderView);
		list_luntan.setAdapter(adapterLun);
		list_luntan.setOnScrollListener(adapterLun);

		shaixuanAdapter = new MyshaixuanAdapter();

		// GET_UNINSTALLED_PACKAGES also lists packages removed but with data kept; only their
		// names are stored in shojiapp.
		ArrayList<PackageInfo> mPackageInfoList = (ArrayList<PackageInfo>) getActivity()
				.getPackageManager().getInstalledPackages(
						PackageManager.GET_UNINSTALLED_PACKAGES);

		for (int i = 0; i < mPackageInfoList.size(); i++) {
			PackageInfo packageInfo = mPackageInfoList.get(i);

			shojiapp.add(packageInfo.packageName);

			int appFlags = packageInfo.applicationInfo.flags;
		}

		return v;
	}

	@Override
	public void onClick(View v) {
		// 下来框的控件类
		final View username = LayoutInflater.from(
				getActivity().getApplicationContext()).inflate(
				R.layout.authroity_dialog_item, null);
		ListView listviewdia = (ListView) username
				.findViewById(R.id.listView_auth_item_auth);
		listviewdia.setAdapter(shaixuanAdapter);
		
		Utility.setListViewHeightBasedOnChildren(listviewdia);
		switch (v.getId()) {
		case R.id.btn_back_authority:
			getActivity().finish();
			break;
		case R.id.imageView_shai_xuan_ok:

			// The popup is built once and reused. The background drawable plus outside-touchable
			// lets a touch outside dismiss it, and focusable lets it take key events.
			if (popupWindow == null) {
				popupWindow = new PopupWindow(username,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
			}
			// Repeated clicks toggle the popup between shown and dismissed.
			if (!popupWindow.isShowing()) {
				popupWindow.showAsDropDown(imageView_shai_xuan_ok, 0, 10);
			} else {
				popupWindow.dismiss();
			}
			listviewdia.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// A popup position indexes servsestrs, and the list scrolls to the first
					// authlist row with that name. With servsestrs A, B, choosing B jumps to the
					// first B row.
					String titlestr = servsestrs.get(position);
					for (int i = 0; i < authlist.size(); i++) {
						if (titlestr.equals(authlist.get(i)
								.get("CategoryName").toString())) {
							list_luntan.setSelection(i);
							break;
						}
					}
					popupWindow.dismiss();
				}

			});

			break;
		case R.id.imageView_authroity_add:
			larger.setVisibility(View.GONE);
			mRecordImageView.setVisibility(View.GONE);
			Intent intentadd = new Intent(getActivity(), AuthroityAdd.class);
			intentadd.putExtra(AuthroityAdd.MYTYPE, type);
			// Category names and IDs go out as two parallel arrays built by index. servsestrs A, B
			// with servsestrsmap 3, 7 gives arr {A, B} and arr1 {3, 7}.
			String[] arr = new String[servsestrs.size()];
			int[] arr1 = new int[servsestrs.size()];
			for (int i = 0; i < servsestrs.size(); i++) {
				arr[i] = servsestrs.get(i);
				arr1[i] = servsestrsmap.get(i);
			}
			intentadd.putExtra(AuthroityAdd.SERVSESTRS, arr);
			intentadd.putExtra(AuthroityAdd.SERVSESTRSMAP, arr1);
			startActivity(intentadd);
			break;
		}

	}

	/**
	 * Builds the request body with siteID from cityId and the list type, wrapped by
	 * Parameter.createnewsParam under the server method name. If a put throws, the object keeps
	 * the keys added before it.
	 */
	private String creatParamsQian() {

		JSONObject jo = new JSONObject();

		try {
			jo.put("siteID", cityId);
			jo.put("type", type);

		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetSiteLocalServer",
				jo);

		return params;
	}

	/**
	 * A null result is ignored, so the loading layout stays. A reply without ServerInfo makes
	 * getString throw, which lands in the catch that shows the error toast and the retry view.
	 */
	private void parserResultTong(String result) {
		if (result != null) {
			JSONObject newsobject;
			try {
				newsobject = new JSONObject(result);
				if (newsobject.getString("ServerInfo") != null) {
					JSONArray jsarray = newsobject.optJSONArray("ServerInfo");
					authlist = AuthroityFuwu.getAuthroityFuwu(jsarray);
					// An empty or null list shows the empty-state view instead of the list.
					if (authlist != null && authlist.size() > 0) {
						servsestrs.add(authlist.get(0).get("CategoryName")
								.toString());
						servsestrsmap.add((Integer) authlist.get(0).get(
								"CategoryID"));
						// Row 0 seeds the lists; each later row adds its name and ID only when its
						// name differs from the last name added.
						for (int i = 1; i < authlist.size(); i++) {
							if (!authlist.get(i).get("CategoryName").toString()
									.equals(servsestrs.get(servsestrs.size() - 1))) {
								servsestrs.add(authlist.get(i)
										.get("CategoryName").toString());
								Map<String, Object> nsmap = new HashMap<String, Object>();
								servsestrsmap.add((Integer) authlist.get(i)
										.get("CategoryID"));
							}

						}
						if (servsestrs.size()>0&&authlist.size() > 0) {
							shaixuanAdapter.notifyDataSetChanged();
							adapterLun.notifyDataSetChanged();
							load_layout_authority.setVisibility(View.GONE);
							// The filter button and imageView_ic_baidu appear only when there is
							// more than one category to pick from.
							if (servsestrs.size() > 1) {
								imageView_shai_xuan_ok
										.setVisibility(View.VISIBLE);
								imageView_ic_baidu.setVisibility(View.VISIBLE);
							}
						}
					} else {
						textView1_ai_grieved.setVisibility(View.VISIBLE);
						load_layout_authority.setVisibility(View.GONE);
					}
				} else {
					Toast.makeText(getActivity().getApplicationContext(),
							"数据加载错误", Toast.LENGTH_SHORT).show();
					load_layout_authority.setVisibility(View.GONE);
					authority_imageview_dianji.setVisibility(View.VISIBLE);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getActivity().getApplicationContext(),
						"数据加载错误", Toast.LENGTH_SHORT).show();
				load_layout_authority.setVisibility(View.GONE);
				authority_imageview_dianji.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Backs the main list from authlist and also drives the pinned header. It forwards scroll
	 * positions to the list and reports each position's header state and text.
	 */
	public class CustomAdapter extends BaseAdapter
			implements android.widget.AbsListView.OnScrollListener,
			PinnedHeaderListView.PinnedHeaderAdapter {
		private Context mContext;

		private LayoutInflater mLayoutInflater;

		public CustomAdapter(Context pContext) {
			this.mContext = pContext;
			mLayoutInflater = LayoutInflater.from(mContext);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row view is inflated on every call; convertView is not reused.
			View view = mLayoutInflater.inflate(R.layout.authority_act_item,
					parent, false);
			RelativeLayout authority_title_jigou = (RelativeLayout) view
					.findViewById(R.id.authority_title_jigou);
			final TextView title = (TextView) view
					.findViewById(R.id.header_text);
			final TextView content = (TextView) view
					.findViewById(R.id.textView_authority_name);
			final TextView textView_authority_idd = (TextView) view
					.findViewById(R.id.textView_authority_idd);
			Button button_authority_copy = (Button) view
					.findViewById(R.id.button_authority_copy);
			textView_authority_idd.setText(authlist.get(position)
					.get("CodeNo").toString());
			content.setText(authlist.get(position).get("ServerName")
					.toString());

			button_authority_copy.setOnClickListener(new OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					ClipboardManager clip = (ClipboardManager) getActivity()
							.getApplicationContext().getSystemService(
									Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器：

					// Type 1 copies the service name, and other types copy CodeNo.
					if (type == 1) {
						clip.setText(content.getText().toString());
					} else {
						clip.setText(textView_authority_idd.getText()
								.toString());
					}

					// Scans all installed packages, and appqidong ends as the last match. Type 1
					// accepts a name with the given prefix and suffix or arrstrapp[0]; types 2 and
					// 3 need an exact arrstrapp[type - 1].
					boolean appfalg = false;
					for (int i = 0; i < shojiapp.size(); i++) {
						if (type == 1 && shojiapp.get(i).startsWith("com.sina.")
								&& shojiapp.get(i).endsWith("weibo")) {
							appfalg = true;
							appqidong = shojiapp.get(i);
						} else if (shojiapp.get(i).equals(
								arrstrapp[type - 1])) {
							appfalg = true;
							appqidong = shojiapp.get(i);
						}
					}
					
					// With a match, a dialog whose message depends on type offers to launch
					// appqidong. Confirm starts its launch intent only when the package manager
					// returns one.
					if (appfalg) {
						final Dialog  dialog = new Dialog(
								getActivity(), R.style.Theme_dialog_auths);
						View username = LayoutInflater.from(
								getActivity().getApplicationContext())
								.inflate(R.layout.authority_copy, null);// 获取自定义布局文件
						dialog.setContentView(username);
						TextView editText_user_name = (TextView) username
								.findViewById(R.id.textView_copy_copy);
						if (type == 1) {
							editText_user_name
									.setText(getResources()
											.getString(R.string.xlistview_footer_hint_weibo));
						} else if (type == 2) {
							editText_user_name.setText(getResources()
									.getString(R.string.footer_hint_weixin));
						} else {
							editText_user_name
									.setText(getResources()
											.getString(R.string.xlistview_footer_hint_qq));
						}

						Button button_xiugai_confirm = (Button) username
								.findViewById(R.id.button_copy_copy1);// 获取自定义布局文件的确定按钮
						Button button_xiugai_cancel = (Button) username
								.findViewById(R.id.button_copy_copy2);// 获取自定义布局文件的取消按钮

						button_xiugai_confirm
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										PackageManager pm=getActivity().getPackageManager();
				                        Intent i=pm.getLaunchIntentForPackage(appqidong);
				                        if (i != null) {
				                        	startActivity(i);
				                        }
										dialog.dismiss();
									}

								});

						button_xiugai_cancel
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});

						dialog.show();
					} else {
						// Without a match, type 1 opens sinaweiboWebview with ServerName as
						// FUWUTITLE and CodeNo, with one host rewritten, as FUWULIANJIE. Other
						// types only show the copied toast.
						if (type == 1) {
							Toast.makeText(
									getActivity().getApplicationContext(),
									"微博账号已复制到剪切板", Toast.LENGTH_LONG).show();
							// 跳转玩的为m站
							Intent intent = new Intent(getActivity(),
									sinaweiboWebview.class);

							intent.putExtra(FUWUTITLE, content.getText()
									.toString() );// 服务标题
							intent.putExtra(
									FUWULIANJIE,
									textView_authority_idd.getText().toString()
											.replace("weibo.com", "m.weibo.cn"));
							startActivity(intent);

						} else if (type == 2) {
							Toast.makeText(
									getActivity().getApplicationContext(),
									"微信账号已复制到剪切板", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(
									getActivity().getApplicationContext(),
									"QQ群号已复制到剪切板", Toast.LENGTH_LONG).show();
						}
					}
				}
			});
			final RelativeLayout zhanwei222 = (RelativeLayout) view
					.findViewById(R.id.zhanwei222);
			// The category header section is shown only on the first row of each category run.
			if (needTitle(position)) {
				zhanwei222.setVisibility(View.VISIBLE);
				if (Utils.isNullOrEmpty(authlist.get(position)
						.get("CategoryName").toString())) {
					title.setText("");
				} else {
					title.setText(authlist.get(position).get("CategoryName")
							.toString());
				}

				title.setVisibility(View.VISIBLE);
				authority_title_jigou.setVisibility(View.VISIBLE);

			} else {

				authority_title_jigou.setVisibility(View.GONE);
			}
			return view;
		}

		@Override
		public int getCount() {
			return authlist != null ? authlist.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Both branches of the inner conditional return authlist.get(position), so any
			// in-range position gives its row.
			return (authlist != null && position < getCount()) ? ((position == 0) ? authlist
					.get(position) : authlist.get(position))
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Hands the first visible position to the list so it can place and fill its pinned
			// header.
			if (view instanceof PinnedHeaderListView) {
				((PinnedHeaderListView) view)
						.controlPinnedHeader(firstVisibleItem);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		/**
		 * 返回分组标签状态
		 */
		@Override
		public int getPinnedHeaderState(int position) {
			// Returns 2 when isMove is true for this position, otherwise 1.
			if (isMove(position)) {
				return 2;
			} else {
				return 1;
			}
		}

		/**
		 * 设置分组标签
		 */

		@Override
		public void configurePinnedHeader(View headerView, int position,
				int alpaha) {

			// Sets the floating header to the category of position, or to empty text when it is
			// blank. Nothing happens while authlist is empty.
			if (authlist.size() != 0) {
				String headerValue = authlist.get(position)
						.get("CategoryName").toString();
				if (!TextUtils.isEmpty(headerValue)) {
					TextView headerTextView = (TextView) headerView
							.findViewById(R.id.header_text);

					headerTextView.setText(headerValue);
				} else {
					TextView headerTextView = (TextView) headerView
							.findViewById(R.id.header_text);
					headerTextView.setText("");
				}
				 
			}

		}

		/**
		 * 判定当前position是否是第一次出现，如果是，就把该item当作分组标签显示
		 */
		private boolean needTitle(int position) {
			boolean res;
			// Position 0 always starts a group. For categories A, A, B, positions 0 and 2 return
			// true.
			if (position == 0) {
				res = true;
			} else {
				if (position < 0) {
					res = false;
				} else {
					String curStr = (authlist.get(position)
							.get("CategoryName")).toString();
					String preStr = (authlist.get((position - 1))
							.get("CategoryName")).toString();
					if (preStr != null && curStr != null) {
						res = !curStr.equals(preStr);
					} else {
						res = false;
					}

				}
			}
			return res;
		}

		/**
		 * 判定是否该移动分组标签了
		 */
		private boolean isMove(int position) {
			boolean res;
			// Compares the row at position with the row at position + 1, so position must be below
			// getCount() - 1 when it is not 0. For A, A, B, position 1 returns true because the
			// next row is B.
			if (position == 0) {
				res = false;
			} else {
				String curStr = (authlist.get(position)
						.get("CategoryName")).toString();
				String nextStr = (authlist.get((position + 1))
						.get("CategoryName")).toString();
				if (curStr != null && nextStr != null) {
					res = !curStr.equals(nextStr);
				} else {
					res = false;
				}

			}
			return res;
		}

	}

	/**
	 * Holds the fragment only through a WeakReference, so a pending message does not keep it in
	 * memory.
	 */
	private static class MyHandler extends Handler {
		WeakReference<AtuthroityFragment> ref;

		public MyHandler(AtuthroityFragment activity) {
			ref = new WeakReference<AtuthroityFragment>(activity);
		}

		public void handleMessage(Message msg) {
			AtuthroityFragment activity = ref.get();
			if (activity == null) {
				return;
			}

			// Messages arriving while exit is false, that is after onDestroy, are dropped.
			if (activity == null || !activity.exit) {

				return;

			}
			switch (msg.what) {
			case 0:
				String result = (String) msg.obj;
				activity.parserResultTong(result);
				break;
			// -1 and -2 differ only in toast text (load error versus unstable network); both hide
			// the loading layout and show the retry view.
			case -1:
				Toast.makeText(activity.getActivity().getApplicationContext(),
						"数据加载错误", Toast.LENGTH_SHORT).show();
				activity.load_layout_authority.setVisibility(View.GONE);
				activity.authority_imageview_dianji.setVisibility(View.VISIBLE);
				break;
			case -2:
				Toast.makeText(activity.getActivity().getApplicationContext(),
						"网络链接不稳定", Toast.LENGTH_SHORT).show();
				activity.load_layout_authority.setVisibility(View.GONE);
				activity.authority_imageview_dianji.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Feeds the filter popup with one row per servsestrs entry. The inflater is taken at
	 * construction, so the adapter must be created while the fragment is attached, as onCreateView
	 * does.
	 */
	private class MyshaixuanAdapter extends BaseAdapter {
		LayoutInflater mLayoutInflater = LayoutInflater
				.from(getActivity().getApplicationContext());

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
			View view = mLayoutInflater.inflate(R.layout.authority_item,
					parent, false);
			final TextView textView = (TextView) view
					.findViewById(R.id.textView_authority_item);
			textView.setText(servsestrs.get(position));
			return view;
		}

	}

	private static class Utility {
		/**
		 * Sizes the popup list from its items. Each item is measured unconstrained; totalHeight
		 * holds each item's measured width, maxItemWidth keeps the largest, and totalwith sums the
		 * measured heights.
		 */
		public static void setListViewHeightBasedOnChildren(ListView listView) {
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter == null) {
				// pre-condition
				return;
			}
			int totalHeight = 0;
			int totalwith = 0;
			int maxItemWidth = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				 totalHeight= listItem.getMeasuredWidth();
				 totalwith += listItem.getMeasuredHeight();
				 if (totalHeight > maxItemWidth) {
					 maxItemWidth = totalHeight;
	             }
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Height is set to 60% of the screen only when the summed height reaches that, and is
			// otherwise left as the layout gave it. Width is capped at 70% of the screen, or set
			// to the widest item plus 20. On a 1080x1920 screen, items 300 wide give a width of
			// 320, and the caps are 756 wide and 1152 high.
			if (totalwith >= (int) (dm.heightPixels * 0.6)) {
				params.height = (int) (dm.heightPixels * 0.6);
			}
			if (maxItemWidth > (int) (dm.widthPixels * 0.7)) {
				params.width = (int) (dm.widthPixels * 0.7);
			} else {
				params.width = maxItemWidth + 20;
			}

			// 修改相应的宽高
			listView.setLayoutParams(params);

		}

	}

}
