/*
 * Shows the signed-in user's menu: a header with avatar and display name read from the "loginuser"
 * preferences, a list of rows whose icons and labels are set in code, and a version badge.
 * onCreate sets up the shared image loader and display options, and reads an unread-message count
 * from the arguments. onCreateView then binds the rows and stores the views, preferences and
 * context in static fields. onResume refreshes the header. The static setusername and settx82 work
 * only after a view has been created, because they read those static fields.
 */
package com.zalteno.ccoocity.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.manager.UpdataManager;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.service.ImageDownloader;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.collect.CollectAllActivity;
import com.zalteno.ccoocity.ui.group.SubPageActivity;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.RoundImageView;
import com.zalteno.wzxing.CaptureActivity;

import java.io.File;
import java.lang.ref.WeakReference;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static fields always point at the most recently inflated view, so the static methods can
 * update the screen without an instance.
 */
public class UsersetFragment extends Fragment implements View.OnClickListener{

	private static Context context;
	private RelativeLayout userset_item1;
	private RelativeLayout userset_item2;
	private RelativeLayout userset_item3;
	private RelativeLayout userset_item4;
	private RelativeLayout userset_item5;
	private RelativeLayout userset_item6;
	private RelativeLayout userset_item7;
	private RelativeLayout userset_item8,userset_item_yunpic;
	private static RoundImageView imageView_userset_userpic;
	private static TextView textView_userset_username;
	/**
	 * Cached by setusername; usersole (the "UserName" preference) gates the profile and
	 * classified-info rows in onClick.
	 */
	private static String imgpic,username,usersole;
	private SocketManager2 manager;
	private static ImageLoader mImageLoader;
	private static ImageDownloader mDownloader;
	private static DisplayImageOptions options;
	/**
	 * Null until the first onCreateView; until then setusername does nothing.
	 */
	static SharedPreferences spm = null;
	static Bitmap bm = null;
	/**
	 * tx32 is the unread-message badge of row 3 and tx82 the version badge of row 8; both are
	 * public so other code can reach them.
	 */
	public static TextView tx32,tx82;
	/**
	 * Count of unread messages passed in the "setArguments" argument; stays 0 when there are no
	 * arguments.
	 */
	private int messnum=0;
	private MyHandler handler = new MyHandler(this);
	private static String versionName;
	/**
	 * This runs before onCreateView and onResume, so the image loader and options exist by the
	 * time setusername calls displayImage.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicUtils pu=new PublicUtils(getActivity().getApplicationContext());
		String username=pu.getUserName();
		manager = new SocketManager2(handler);
		// Re-initialises the global ImageLoader singleton every time the fragment is created.
		mImageLoader = initImageLoader(getActivity(), mImageLoader, "test");
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The push-count request parameters are built only when a user name is stored.
		if(!Utils.isNullOrEmpty(username)){
			creatParamssge();
		}
		Bundle bd =getArguments();
    	if(bd!=null){
    		// Read here so the value is ready when onCreateView decides whether to show the badge.
    		messnum=bd.getInt("setArguments");
    	}
	}
	/**
	 * Puts siteID and userName into a JSON object and wraps it with Parameter.createnewsParam
	 * under the "PHSocket_GetUserPushMsgCount" method name; if a put fails, the stack trace is
	 * printed and the partly filled object is still used.
	 */
	private String creatParamssge() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(getActivity().getApplicationContext())
					.getCityId());
			jo.put("userName", new PublicUtils(getActivity().getApplicationContext())
					.getUserName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetUserPushMsgCount",
				jo);
		return params;
	}
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.userset_fragment, container, false);
		imageView_userset_userpic = (RoundImageView) view
				.findViewById(R.id.imageView_userset_userpic);
		textView_userset_username = (TextView) view
				.findViewById(R.id.textView_userset_username);
		userset_item1 = (RelativeLayout) view.findViewById(R.id.userset_item1);
		userset_item2 = (RelativeLayout) view.findViewById(R.id.userset_item2);
		userset_item3 = (RelativeLayout) view.findViewById(R.id.userset_item3);
		userset_item4 = (RelativeLayout) view.findViewById(R.id.userset_item4);
		userset_item5 = (RelativeLayout) view.findViewById(R.id.userset_item5);
		userset_item6 = (RelativeLayout) view.findViewById(R.id.userset_item6);
		userset_item7 = (RelativeLayout) view.findViewById(R.id.userset_item7);
		userset_item8 = (RelativeLayout) view.findViewById(R.id.userset_item8);
		userset_item_yunpic = (RelativeLayout) view.findViewById(R.id.userset_item_yunpic);
		// Assigning spm here lets the setusername call in onResume get past its null guard.
		spm = getActivity().getSharedPreferences("loginuser", getActivity().MODE_PRIVATE);
		// Every row shares one layout shape: child 0 is the icon, child 1 the label, and child 3
		// an optional badge, so these indexes must follow the layout's child order.
		TextView tx21=(TextView) userset_item2.getChildAt(1);
		tx21.setText("我的收藏");
		TextView tx31=(TextView) userset_item3.getChildAt(1);
		tx32=(TextView) userset_item3.getChildAt(3);
		ImageView img3=(ImageView) userset_item3.getChildAt(0);
		// The badge is shown only for a positive count; otherwise it keeps the visibility set in
		// the layout.
		if(messnum>0){
			tx32.setVisibility(View.VISIBLE);
			tx32.setText(messnum+"");
		}
		img3.setImageResource(R.drawable.woxiaoxi);
		tx31.setText("我的消息");
		TextView tx41=(TextView) userset_item4.getChildAt(1);
		ImageView img4=(ImageView) userset_item4.getChildAt(0);
		img4.setImageResource(R.drawable.wodetuangou);
		tx41.setText("我的团购"); 
		TextView tx51=(TextView) userset_item5.getChildAt(1);
		ImageView img5=(ImageView) userset_item5.getChildAt(0);
		img5.setImageResource(R.drawable.wodetiezi);
		tx51.setText("我的帖子"); 
		TextView tx61=(TextView) userset_item6.getChildAt(1);
		ImageView img6=(ImageView) userset_item6.getChildAt(0);
		img6.setImageResource(R.drawable.wodefenleixinxi);
		tx61.setText("我的分类信息");
		TextView tx71=(TextView) userset_item7.getChildAt(1);
		ImageView img7=(ImageView) userset_item7.getChildAt(0);
		img7.setImageResource(R.drawable.wodeshezhi);
		tx71.setText("设置");
		TextView tx81=(TextView) userset_item8.getChildAt(1);
		tx82=(TextView) userset_item8.getChildAt(3);
		ImageView img8=(ImageView) userset_item8.getChildAt(0);
		img8.setImageResource(R.drawable.wodebanbengengxin);
		tx81.setText("版本更新");
		TextView text_yun=(TextView) userset_item_yunpic.getChildAt(1);
		ImageView img_yun=(ImageView) userset_item_yunpic.getChildAt(0);
		img_yun.setImageResource(R.drawable.yunxc);
		text_yun.setText("云相册");
		userset_item1.setOnClickListener(this);
		userset_item2.setOnClickListener(this);
		userset_item3.setOnClickListener(this);
		userset_item4.setOnClickListener(this);
		userset_item5.setOnClickListener(this);
		userset_item6.setOnClickListener(this);
		userset_item7.setOnClickListener(this);
		userset_item8.setOnClickListener(this);
		userset_item_yunpic.setOnClickListener(this);
		// Must be set before settx82, which dereferences the static context.
		context=getActivity();
		settx82();	
		return view;
	}
	/**
	 * Compares the installed versionName with the version string stored by PublicUtils.getapkver.
	 * When they match, it shows "v"+versionName as plain grey text on white. When they differ, for
	 * example 2.1 installed and 2.2 stored, it shows "v2.2" in white on the unread-badge
	 * background. A null versionName leaves the badge untouched. It needs context and tx82, so it
	 * only works after onCreateView.
	 */
	public static void settx82(){
        String apkver=new PublicUtils(context.getApplicationContext()).getapkver();
        try { 
        	PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        	versionName = info.versionName;
             if(versionName!=null){
            	 if(versionName.equals(apkver)){
            		 tx82.setVisibility(View.VISIBLE);
            		 tx82.setBackgroundColor(context.getResources().getColor(R.color.white));
            		 tx82.setTextColor(context.getResources().getColor(R.color.text_hint_search));
            		 tx82.setText("v"+versionName);
            	 }else{
            		 tx82.setVisibility(View.VISIBLE);
            		 tx82.setBackgroundResource(R.drawable.unread_count_bgmessage);
            		 tx82.setTextColor(context.getResources().getColor(R.color.white));
            		 tx82.setText("v"+apkver); 
            	 }
             }
         } catch (PackageManager.NameNotFoundException e1) {
        	 e1.printStackTrace();
         }
	}
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	/**
	 * A static nested class holding a WeakReference, so queued messages do not keep the fragment
	 * reachable.
	 */
	private static class MyHandler extends Handler {
		WeakReference<UsersetFragment> ref ;
		public MyHandler(UsersetFragment activity) {
			ref = new WeakReference<UsersetFragment>(activity);
		}
		public void handleMessage(Message msg) {
			// get() returns null once the fragment has been garbage-collected.
			UsersetFragment fragment = ref.get();
			switch (msg.what) {
			case 0:
				String res=(String) msg.obj;
				break;

			default:
				break;
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-reading the preferences on every resume picks up logins or logouts made in other
		// activities.
		setusername();
	}
	/**
	 * Routes each row's click to an activity. Rows 1 and 6 check the cached usersole, while rows 4
	 * and 5 check PublicUtils.getUserName(). When the user is not logged in, these rows open
	 * UsernameLogin instead.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userset_item1:
			if(!Utils.isNullOrEmpty(usersole)){
				Intent intent = new Intent(getActivity(),
						UserMessageActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(),
						UsernameLogin.class);
				startActivity(intent);
			}
			break;
		case R.id.userset_item2:
			Intent intentColl = new Intent(getActivity(),
					CollectAllActivity.class);
			startActivity(intentColl);
			break;
		case R.id.userset_item3:
			// Hides the unread badge as soon as the message screen is opened.
			tx32.setVisibility(View.GONE);
				Intent intent3 = new Intent(getActivity(),
						UsernameMessageActivity.class);
				startActivity(intent3);
			break;
		case R.id.userset_item4:
			PublicUtils pp4=new PublicUtils(getActivity().getApplicationContext());
			if(pp4.getUserName().equals("")){
				Intent intentLogin = new Intent(getActivity(),
						UsernameLogin.class);
				startActivity(intentLogin);
			}else{
				Intent intentmGroup = new Intent(getActivity(),
						SubPageActivity.class);
				Bundle bundle = new Bundle();
				// SubPageActivity reads the "what" extra to choose which page to show.
				bundle.putInt("what", SubPageActivity.MYGROUP);
				intentmGroup.putExtras(bundle);
				startActivity(intentmGroup);
			}
			break;
		case R.id.userset_item5:
			PublicUtils pp5=new PublicUtils(getActivity().getApplicationContext());
			if(pp5.getUserName().equals("")){
				Intent intentLogin = new Intent(getActivity(),
						UsernameLogin.class);
				startActivity(intentLogin);
			}else{
				Intent intent5 = new Intent(getActivity(),
						UsernameInvitationActivity.class);
				startActivity(intent5);
			}
			break;
		case R.id.userset_item6:
			
			if(!Utils.isNullOrEmpty(usersole)){
				Intent intent6 = new Intent(getActivity(), AppWebActivity2.class);
				String urlApp = Tools.getUrlApp(new PublicUtils(getActivity().getApplicationContext())
						.getCityId());
				// Syncs the city cookies for the v.aspx address before the web page is opened, so
				// the page loads with them.
				AppWebActivity.synCookiesCity(getActivity().getApplicationContext(), urlApp
						+ "/v.aspx",new PublicUtils(getActivity()).getCityId());
				intent6.putExtra("url", urlApp + "/post/users/index.aspx");
				intent6.putExtra("name", "分类信息");
				startActivity(intent6);
			}else{
				Intent intent = new Intent(getActivity(),UsernameLogin.class);
				startActivity(intent);
			}
			
			// 分类信息页面
			break;
		case R.id.userset_item7:
			Intent intent7 = new Intent(getActivity(),
					UserSettingActivity.class);
			startActivity(intent7);
			break;
		case R.id.userset_item_yunpic:
			// Started through the host activity with request code 1, so the result reaches the
			// activity's onActivityResult, not this fragment.
			getActivity().startActivityForResult(new Intent().setClass(
					getActivity().getApplicationContext(),
					CaptureActivity.class), 1);
			break;
		case R.id.userset_item8:
			new UpdataManager().updata(getActivity(), 1);
			break;
		default:
			break;
		}	 
	}

	/**
	 * Reads RoleImg, RoleName and UserName, each defaulting to "". A non-empty RoleName shows the
	 * name and loads the avatar asynchronously. Otherwise it shows the login prompt and the
	 * default icon. The choice depends on RoleName, not on UserName.
	 */
	public static void setusername() {
		if (imageView_userset_userpic != null && 
				textView_userset_username != null&& 
				spm != null) {
			imgpic = spm.getString("RoleImg", "");
			username = spm.getString("RoleName", "");
			usersole = spm.getString("UserName", "");
			if (!username.equals("")) {
				textView_userset_username.setText(username);
				mImageLoader.displayImage(imgpic,
						imageView_userset_userpic, options);
			} else {
				textView_userset_username.setText("用户登录");
				imageView_userset_userpic
						.setImageResource(R.drawable.login_icon_account);
			}
		}
	}

	/**
	 * Destroys any existing configuration of the singleton before init, because the library
	 * rejects re-initialising with a different configuration; the singleton itself is returned.
	 */
	public ImageLoader initImageLoader(Context context,
			ImageLoader imageLoader, String dirName) {
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited()) {
			loader.destroy();
		}
		loader.init(initImageLoaderConfig(context, dirName));
		return loader;
	}

	private ImageLoaderConfiguration initImageLoaderConfig(Context context,
			String dirName) {
		// Uses three low-priority threads and keeps one size per image in memory; LIFO order loads
		// the most recently requested images first. Disk files are named by MD5 inside the
		// directory dirName.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(3)
				.memoryCacheSize(getMemoryCacheSize(context))
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCache(new UnlimitedDiskCache(new File(dirName)))
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		return config;
	}

	/**
	 * Uses one eighth of the app's memory class, in megabytes, converted to bytes. For example,
	 * memClass 64 gives 8 × 1048576 = 8388608 bytes. Integer division rounds down, so memClass 20
	 * gives 2 MB. Below SDK 5 a fixed 2 MB is used.
	 */
	private int getMemoryCacheSize(Context context) {
		int memoryCacheSize;
		if (Build.VERSION.SDK_INT >= 5) {
			int memClass = ((ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE))
					.getMemoryClass();
			memoryCacheSize = (memClass / 8) * 1024 * 1024;
		} else {
			memoryCacheSize = 2 * 1024 * 1024;
		}
		return memoryCacheSize;
	}
}
