/*
 * Shows a list of local service accounts for the current city and for the type passed in the
 * launching intent, grouped under category headers that stay pinned at the top while scrolling.
 * onCreate reads the type and title from the intent and sends a request through SocketManager2.
 * The handler passes the result string to parserResultTong, which fills authlist and servsestrs
 * and attaches CustomAdapter. The filter popup lists servsestrs and jumps the main list to a
 * chosen category. Each row's copy button puts its code on the clipboard and, when the matching
 * app is among the non-system packages collected in onCreate, offers to open that app.
 */
package com.zalteno.ccoocity.tools;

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
import android.view.ViewGroup.LayoutParams;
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

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.unity.AuthroityFuwu;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.PinnedHeaderListView;
import com.zalteno.ccoocity.view.PinnedHeaderListView.PinnedHeaderAdapter;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorityActivity extends Activity implements OnClickListener {
	public static String  AUTHORITY_TYPE ="authority_type";
	public static String  AUTHORITY_SERVE ="authority_serve";
	private ImageView imageView_shai_xuan_ok;
	private ImageView  btn_back_authority;
	private TextView tv_title_authority;
	private PinnedHeaderListView list_luntan;
	private PopupWindow popupWindow;
	private LinearLayout load_layout_authority;
	private RelativeLayout authority_imageview_dianji;
	CustomAdapter adapterLun;
	/**
	 * Goes into the request's type field and also indexes arrstrapp as type-1, so the values 1, 2
	 * and 3 pick its three package names; the intent default is 0.
	 */
	private int type; //1.新浪微博，2.微信 3.QQ群
	private SocketManager2 manager;
	/**
	 * Rows from the server; each map is read by the keys CategoryName, CodeNo and ServerName. Rows
	 * of one category need to be adjacent, because headers and servsestrs compare each row only
	 * with its neighbour.
	 */
	ArrayList<Map<String, Object>> authlist =new ArrayList<Map<String,Object>>();
	/**
	 * Category names in list order with adjacent repeats collapsed; the filter popup shows these
	 * and maps a tapped position back to a category.
	 */
	ArrayList<String> servsestrs =new ArrayList<String>();
	/**
	 * Package names of installed apps that lack the system flag, filled once in onCreate and
	 * searched by the copy button.
	 */
	ArrayList<String> shojiapp = new ArrayList<String>();
	String[] arrstrapp= {"com.sina.weibo","com.tencent.mm","com.tencent.mobileqq"};//新浪微博，微信，QQ群
	MyshaixuanAdapter shaixuanAdapter=null;
	/**
	 * Cleared on the first getView so the pinned header view is inflated and handed to the list
	 * only once.
	 */
	private boolean falg = true;
	private int cityId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authority_activity);
		imageView_shai_xuan_ok = (ImageView) findViewById(R.id.imageView_shai_xuan_ok);
		btn_back_authority = (ImageView) findViewById(R.id.btn_back_authority);
		tv_title_authority = (TextView) findViewById(R.id.tv_title_authority);
		list_luntan = (PinnedHeaderListView) findViewById(R.id.list_luntan_authority);
		authority_imageview_dianji = (RelativeLayout) findViewById(R.id.authority_imageview_dianji);
		load_layout_authority=(LinearLayout) findViewById(R.id.load_layout_authority);
		// A retry tap shows the loading layout, hides the retry view and sends the same request
		// again; its result arrives through handler like the first one.
		authority_imageview_dianji.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(AuthorityActivity.this, "数据重新加载中...", Toast.LENGTH_SHORT).show();
				load_layout_authority.setVisibility(View.VISIBLE);
				authority_imageview_dianji.setVisibility(View.GONE);
				manager.request(creatParamsQian(), 0);
			}
		});
		Intent intent = getIntent();
		if (null!=intent) {
			tv_title_authority.setText(intent.getStringExtra(AUTHORITY_SERVE));
			type = intent.getIntExtra(AUTHORITY_TYPE, 0);
		}
		btn_back_authority.setOnClickListener(this);
		imageView_shai_xuan_ok.setOnClickListener(this);
		// Responses are delivered to handler, so the manager must exist before any request,
		// including the retry tap's.
		manager = new SocketManager2(handler);// 初始化数据获取的连接
		// cityId must be set before creatParamsQian runs, because it reads cityId together with
		// type.
		cityId = new PublicUtils(getApplicationContext()).getCityId();
		manager.request(creatParamsQian(),0);
		shaixuanAdapter = new MyshaixuanAdapter();
		/*
		 * 检测手机是否安装微信和微博,QQ软件。
		 */
		ArrayList<PackageInfo> mPackageInfoList = (ArrayList<PackageInfo>) getPackageManager().getInstalledPackages(
			    PackageManager.GET_UNINSTALLED_PACKAGES);
		// Only packages without FLAG_SYSTEM are kept, so a preinstalled copy of a target app is
		// not found and the copy button then only shows a toast.
		for (int i = 0; i < mPackageInfoList.size(); i++) {   
		    PackageInfo packageInfo = mPackageInfoList.get(i);   
		    // 是否为系统预装的应用程序   
		    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {   
		    	shojiapp.add(packageInfo.packageName); 
		    }
		}
	}
	
	
	 
	/**
	 * what 0 carries the response string in obj for parsing; what -1 is the error path, which
	 * parserResultTong also posts itself, and it hides loading and shows the retry view.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String result = (String) msg.obj;
				parserResultTong(result);
				break;
			case -1:
				Toast.makeText(AuthorityActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
				load_layout_authority.setVisibility(View.GONE);
				authority_imageview_dianji.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

		
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_authority:
			this.finish();
			break;
		case R.id.imageView_shai_xuan_ok:
			View username = LayoutInflater.from(AuthorityActivity.this).inflate(R.layout.authroity_dialog_item, null);
			ListView listviewdia = (ListView) username.findViewById(R.id.listView_auth_item_auth);
			listviewdia.setAdapter(shaixuanAdapter);
			listviewdia.setDividerHeight(0);
			// The popup is built on the first tap and reused after that; its width is 4.5 times
			// the filter icon's width, e.g. a 40 px icon gives 180 px.
			if (popupWindow == null) {
				popupWindow = new PopupWindow(username,
						(int) (imageView_shai_xuan_ok.getWidth() * 4.5), LayoutParams.WRAP_CONTENT, true);
				popupWindow.setOutsideTouchable(true);
				// Giving the popup a background drawable is what lets outside touches dismiss it.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
			}
			// Each tap toggles the popup: it is shown below the icon, shifted -145 px horizontally
			// and 25 px down, or dismissed if it is already showing.
			if (!popupWindow.isShowing()) {// 显示窗口
				popupWindow.showAsDropDown(imageView_shai_xuan_ok, -145, 25); 
			} else {// 隐藏窗口
				popupWindow.dismiss();
			}
			listviewdia.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The popup position indexes servsestrs, and the loop scrolls to the first
					// authlist row with that category; e.g. for rows A, A, B, choosing B selects
					// row 2.
					String titlestr=servsestrs.get(position);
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
	 * Wraps siteID (from cityId) and type in the command PHSocket_GetSiteLocalServer through
	 * Parameter.createnewsParam.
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
	 * A null result does nothing, so the loading layout stays visible.
	 */
	private void parserResultTong(String result) {
		if (null != result) {
			try {
				JSONObject newsobject = new JSONObject(result);
				// getString throws JSONException when ServerInfo is absent; that is caught below
				// and shows the retry image.
				if (null != newsobject.getString("ServerInfo")) {  //数据为空时，重新加载。
					JSONArray jsarray = newsobject.optJSONArray("ServerInfo");
					authlist = AuthroityFuwu.getAuthroityFuwu(jsarray);
					// A null or empty list shows the load error and the retry image.
					if (null!=authlist&&authlist.size()>0) {
						// The first category is always added, and each later row adds its name
						// only if it differs from the last one added; e.g. A, A, B, A yields A, B,
						// A.
						servsestrs.add(authlist.get(0).get("CategoryName").toString());
						for (int i = 1; i < authlist.size(); i++) {
							if (!authlist.get(i).get("CategoryName").toString()
									.equals(servsestrs.get(servsestrs.size() - 1))) {
								servsestrs.add(authlist.get(i).get("CategoryName").toString());
							}
						}
						if (servsestrs.size() > 0&&authlist.size()>0) {
							// The adapter also serves as the scroll listener, which drives the
							// pinned header; notifyDataSetChanged refreshes the popup list from
							// servsestrs.
							adapterLun = new CustomAdapter(this);
							list_luntan.setAdapter(adapterLun);
							list_luntan.setOnScrollListener(adapterLun);
							list_luntan.setSelection(0);
							shaixuanAdapter.notifyDataSetChanged();
							load_layout_authority.setVisibility(View.GONE);
						}
					}else{
						handler.sendEmptyMessage(-1);
					}
				}else{
					Toast.makeText(AuthorityActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
					load_layout_authority.setVisibility(View.GONE);
					authority_imageview_dianji.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-1);
			}

		}
	}
	
	/***
	 * 适配器
	 */
	public class CustomAdapter extends BaseAdapter implements OnScrollListener,
			PinnedHeaderAdapter {
		/**
		 * Reads authlist directly, so it always reflects the list most recently assigned by
		 * parserResultTong.
		 */
		private LayoutInflater mLayoutInflater;
		private Context mContext;
		
		public CustomAdapter(Context pContext) {
			mContext = pContext;
			mLayoutInflater = LayoutInflater.from(mContext);
		}
		
		
		
		@Override
		public int getCount() {
			return (authlist != null) ? authlist.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			if (authlist == null || position >= getCount()){
					return null;
			}
			if (position == 0) {
				return authlist.get(position);
			} else {
				return authlist.get(position);
			}
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 if (falg) { //设置顶部标签。
				falg = false;
				View HeaderView = mLayoutInflater.inflate(R.layout.authority_item_title, parent, false);
				list_luntan.setPinnedHeader(HeaderView);
				
			}
			 // A new row view is inflated on every call. It shows CodeNo and ServerName, and its
			 // category header block only where needTitle holds.
			 View v = mLayoutInflater.inflate(R.layout.authority_act_item, parent, false);
			 RelativeLayout authority_title_jigou=(RelativeLayout) v.findViewById(R.id.authority_title_jigou);
			 TextView title = (TextView) v.findViewById(R.id.header_text);
			 TextView content = (TextView) v.findViewById(R.id.textView_authority_name); 
			 final TextView textView_authority_idd=(TextView) v.findViewById(R.id.textView_authority_idd); 
			 Button button_authority_copy=(Button) v.findViewById(R.id.button_authority_copy); //复制
			 textView_authority_idd.setText(authlist.get(position).get("CodeNo").toString());
			 button_authority_copy.setOnClickListener(new OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View view) {
					 // Copies the code displayed in this row, using the older android.text
					 // ClipboardManager.
					 ClipboardManager  clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					 clip.setText(textView_authority_idd.getText().toString());  //复制
					 boolean appfalg =false;
					 for (int i = 0; i < shojiapp.size(); i++) {
						// Looks for the package that belongs to this type among the non-system
						// installed apps.
						if (shojiapp.get(i).equals(arrstrapp[type-1])) {
							appfalg=true;
							break;
						}
					}
					 // If the app is installed, a dialog whose hint text depends on type offers to
					 // open it; otherwise a toast only confirms the copy.
					 if (appfalg==true) {
						    final Dialog dialog = new Dialog(AuthorityActivity.this,R.style.Theme_dialog_auths);
							View username = LayoutInflater.from(AuthorityActivity.this).inflate(R.layout.authority_copy,null);
							dialog.setContentView(username);
							TextView editText_user_name = (TextView) username.findViewById(R.id.textView_copy_copy);
							if (type==1) {
								editText_user_name.setText(getResources().getString(R.string.xlistview_footer_hint_weibo));
							}else if(type==2){
								editText_user_name.setText(getResources().getString(R.string.footer_hint_weixin));
							}else{
								editText_user_name.setText(getResources().getString(R.string.xlistview_footer_hint_qq));
							}
							Button button_xiugai_confirm = (Button) username.findViewById(R.id.button_copy_copy1);
							Button button_xiugai_cancel = (Button) username.findViewById(R.id.button_copy_copy2);
							button_xiugai_confirm.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									PackageManager pm = getPackageManager();  
									Intent i;
									if (type==1) {
										 i =  pm.getLaunchIntentForPackage("com.sina.weibo"); //新浪微博
									}else if(type==2){
									 i =  pm.getLaunchIntentForPackage("com.tencent.mm"); //微信
									}else{
									 i =  pm.getLaunchIntentForPackage("com.tencent.mobileqq"); //QQ群
									}
									// getLaunchIntentForPackage returns null when the package has
									// no launchable activity; then nothing starts, but the dialog
									// still closes.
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
							
					 }else{
						if (type==1) {
							 Toast.makeText(AuthorityActivity.this, "微博账号已复制到剪切板", Toast.LENGTH_LONG).show();
						}else if(type==2){
							 Toast.makeText(AuthorityActivity.this, "微信账号已复制到剪切板", Toast.LENGTH_LONG).show();
						}else{
							 Toast.makeText(AuthorityActivity.this, "QQ群号已复制到剪切板", Toast.LENGTH_LONG).show();
						}
					 }
				}
			});
			 
			 RelativeLayout zhanwei222=(RelativeLayout) v.findViewById(R.id.zhanwei222);
			 content.setText(authlist.get(position).get("ServerName").toString());
			 if (needTitle(position)) {
				    zhanwei222.setVisibility(View.VISIBLE);
				 	title.setText(authlist.get(position).get("CategoryName").toString());
				 	title.setVisibility(View.VISIBLE);
				 	authority_title_jigou.setVisibility(View.VISIBLE);
			 	} else {
				 authority_title_jigou.setVisibility(View.GONE);
			 }
			return v;
		}
		
		/**
		 * True for row 0 and for any row whose category differs from the previous row; e.g. A, A,
		 * B gives true, false, true.
		 */
		private boolean needTitle(int position) {
			boolean bln;
			if (position == 0) {
				bln = true;
			} else {
				if (position < 0) {
					bln = false;
				} else {
					String title, lastTitle;
					title = authlist.get(position).get("CategoryName").toString();
					lastTitle = authlist.get(position - 1).get("CategoryName").toString();
					bln = lastTitle != null
							&& title != null
							&& (!title.equals(lastTitle));
				}
			}
			return bln;
		}
		
		/**
		 * True when the next row starts a new category, i.e. when the pinned header is about to be
		 * pushed. It reads position+1, so it needs a position below the last row.
		 */
		private boolean isMove(int position) {
				boolean bln;
				String title, nextTitle;
				title = authlist.get(position).get("CategoryName").toString();
				nextTitle = authlist.get(position + 1).get("CategoryName").toString();
				bln = title != null
						&& nextTitle != null
						&& (!title.equals(nextTitle));
			return bln;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Passes the first visible position to the list's pinned header control on every
			// scroll.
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
			// Returns state 2 when the next row opens a new category and 1 otherwise;
			// PinnedHeaderListView interprets these codes.
			if (isMove(position)) {
				return 2;
			} else {
				return 1;
			}
		}

		@Override
		public void configurePinnedHeader(View headerView, int position,
				int alpaha) {
			// Puts the category of the given row into the pinned header; an empty name leaves the
			// previous text in place.
			String headerValue = authlist.get(position).get("CategoryName").toString();
			if (!TextUtils.isEmpty(headerValue)) {
				TextView headerTextView = (TextView) headerView.findViewById(R.id.header_text);
				headerTextView.setText(headerValue);
			}
		}

		
	}
	
	
	/**
	 * Feeds the filter popup, with one text row per servsestrs entry; a new view is inflated for
	 * each row.
	 */
	private class MyshaixuanAdapter extends BaseAdapter{
		LayoutInflater mLayoutInflater;
		private MyshaixuanAdapter(){
			mLayoutInflater = mLayoutInflater = LayoutInflater.from(AuthorityActivity.this);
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
