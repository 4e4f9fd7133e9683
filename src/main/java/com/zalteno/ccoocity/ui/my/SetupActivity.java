/*
 * Settings screen that shows the avatar, cache size and app version, and routes taps on its rows
 * to dialogs or other screens. onCreate builds the version handler, binds the views, fills them,
 * then posts a version request. The response fills the info field and may relabel the version row,
 * and the update row later reads that label to decide whether to open the download dialog. Login
 * state is checked again in onStart, onResume and on each tap, so the avatar and the button action
 * follow logins made in other screens.
 */
package com.zalteno.ccoocity.ui.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.imageutil.ImageEngine;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.ui.AppWebActivity;
import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.main.mainTool.DownApkTool;
import com.zalteno.ccoocity.unity.AppInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.File;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupActivity extends BaseFragmentActivity implements View.OnClickListener{
	private TextView backText,titleText;
	private Button outBtn;
	private ImageView headImageView;
	/**
	 * Disk cache directories for the images, http and cache subfolders, summed by getcohesize for
	 * the size label.
	 */
	private File file,file1,file2;
	private TextView cacheSizeText;
	private RelativeLayout wordSizeRelay,cleanCacheRelay,mesRemindRelay,updateRelay,adviceRelay,weRelay,infoLayout;
	private MyProgressDialog smallDialog;	
	private HttpParamsTool.PostHandler handlerVer;
	private Context context;
	private TextView versionTextView,versionCodeTextView;
	private AppInfo info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_layout);
		// initHandler and init must run before the Post below, which needs handlerVer and the
		// context set in init.
		initHandler();
		init();
		set();	
		HttpParamsTool.Post(createParamsVer(), handlerVer, context);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Reloads the avatar each time the screen becomes visible, so a login or logout done on
		// another screen shows here; onResume repeats the same check.
		if(utils.isLogin()){
			utils.loadImage(utils.getUserInfo().getUserFace(),headImageView);
		}else{
			headImageView.setImageResource(R.drawable.login_icon_account);
		}
	}
	
	public void initHandler(){
		handlerVer = new HttpParamsTool.PostHandler() {
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				parserResultVersion(content);
			}
			
			// Failures and completion are ignored, so the version row keeps its default "已是最新版本"
			// label.
			@Override
			public void onFailure(Throwable arg0) {
			
			}
			
			@Override
			public void onFinish() {
			
			}
		};
	}
	

	public void init(){
		context = this;
		backText = (TextView)findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView)findViewById(R.id.toptitle_text);
		outBtn = (Button)findViewById(R.id.out_btn);
		file = new ImageCache.ImageCacheParams(getApplicationContext(), "images").diskCacheDir;
		file1 = new ImageCache.ImageCacheParams(getApplicationContext(),"http").diskCacheDir;
		file2 = new ImageCache.ImageCacheParams(getApplicationContext(),"cache").diskCacheDir;
		cacheSizeText = (TextView)findViewById(R.id.cachesize_text);
		wordSizeRelay = (RelativeLayout)findViewById(R.id.wordsize_relay);
		cleanCacheRelay = (RelativeLayout)findViewById(R.id.cleancache_relay);
		mesRemindRelay = (RelativeLayout)findViewById(R.id.mesremind_relay);
		updateRelay = (RelativeLayout)findViewById(R.id.update_relay);
		adviceRelay = (RelativeLayout)findViewById(R.id.advice_relay);
		weRelay = (RelativeLayout)findViewById(R.id.we_relay);

		infoLayout = (RelativeLayout) findViewById(R.id.info_layout);
		versionTextView = (TextView)findViewById(R.id.updatedescription_text);
		versionCodeTextView = (TextView)findViewById(R.id.versioncode);
		smallDialog = new MyProgressDialog(context);
		headImageView = (ImageView) findViewById(R.id.head_imageview);
	}
	
	private void set(){
		titleText.setText("设置");
		// The label is chosen only once here, but onClick checks login state again when the button
		// is tapped.
		if (utils.isLogin()) {
			outBtn.setText("退出登录");
		}else{
			outBtn.setText("登录/注册");
		}
		outBtn.setOnClickListener(this);
		
		cacheSizeText.setText(getcohesize());//显示缓存大小

		wordSizeRelay.setOnClickListener(this);
		cleanCacheRelay.setOnClickListener(this);
		mesRemindRelay.setOnClickListener(this);
		updateRelay.setOnClickListener(this);
		adviceRelay.setOnClickListener(this);
		weRelay.setOnClickListener(this);
		
		if (utils.isLogin()) {
			utils.loadImage(utils.getUserInfo().getUserFace(),headImageView);
		}else{
			headImageView.setImageResource(R.drawable.login_icon_account);
		}
		
		infoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (utils.isLogin()) {
					// Profile editing is allowed only when the logged-in user's site ID equals the
					// current city ID; otherwise a toast refuses it.
					if (utils.getouSiteID() == utils.getCityId()) {
						Intent intent = new Intent(context, PersonInfoActivity.class);
						context.startActivity(intent);
					}else{
						CustomToast.showToast(context, "非本站点用户，禁止操作");
					}
				}else{
					startActivity(new Intent(context,UsernameLogin.class));
				}
			}
		});
		
		// These defaults are overwritten only when the server reports a newer version, and the
		// update row's click compares against this exact text.
		versionTextView.setText("已是最新版本");
		versionCodeTextView.setText("V"+utils.getapkver());
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		if (utils.isLogin()) {
			utils.loadImage(utils.getUserInfo().getUserFace(),headImageView);
		}else{
			headImageView.setImageResource(R.drawable.login_icon_account);
		}	
	}
 	
	/** 获取apk版本 */
	private String createParamsVer(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("AppVer", "CcooCity");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String str = Parameter.createParam("PHSocket_GetAppVersion", jo);
		return str;
	}

	private void parserResultVersion(String content) {
		if (content != null) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				// getString throws if ServerInfo is absent, and the empty catch below then leaves
				// both labels unchanged.
				if (jsonObject.getString("ServerInfo")!=null) {
					JSONObject jo = jsonObject.getJSONObject("ServerInfo");
					info = new AppInfo();
					info.setVersionCode(jo.getString("Version"));
					info.setUrlDown(jo.getString("DownLoadUrl"));
					info.setUpExplain(jo.getString("UpExplain"));
					info.setSize(jo.getString("Size"));
					info.setUpTime(jo.getString("UpTime"));
					info.setIsQZ(jo.getString("IsQZ"));
		        	PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);  
					// Compares versionName values segment by segment as numbers, e.g. server "1.10"
					// is newer than local "1.9", which shows the new version. A non-numeric value throws, and
					// the empty catch below leaves the labels unchanged.
					if(compareVersion(info.getVersionCode(), packInfo.versionName)>0){
						versionTextView.setText("发现新版本");
						versionCodeTextView.setText("V"+info.getVersionCode());
						versionCodeTextView.setTextColor(getResources().getColor(R.color.white));
						versionCodeTextView.setBackgroundResource(R.drawable.setup_newversion_shape2);
					}
				}
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * Returns -1, 0 or 1. Missing segments count as 0, so "2" equals "2.0", and "1.2.1" against
	 * "1.2" compares 1 with 0 at index 2 and returns 1. A non-numeric segment throws
	 * NumberFormatException.
	 */
	public static int compareVersion(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			long x = i < pa.length ? Long.parseLong(pa[i].trim()) : 0;
			long y = i < pb.length ? Long.parseLong(pb[i].trim()) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}
	
	@Override
	public void onClick(View v) {
		// The dialog view and Dialog are built on every tap, even for rows that open no dialog.
		// Each dialog row reveals one section (main_rlay or fontsize_rlay) of the shared layout
		// and binds its own cancle and confirm listeners.
		View view = LayoutInflater.from(context).inflate(R.layout.setup_dialog_item, null);
		final TextView titleText = (TextView)view.findViewById(R.id.title_text);
		final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog2);
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.out_btn:
			if (utils.isLogin()) {
				view.findViewById(R.id.main_rlay).setVisibility(View.VISIBLE);
				titleText.setText("确定要退出登录吗?");
				((TextView)view.findViewById(R.id.info)).setText("退出登录将清空您的用户名信息，你确定要退出吗?");
				 
				 dialog.setContentView(view);
				 dialog.show();
				
				 view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				 
				 view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
						 // 退出登录，清空cookie
						 utils.clearUserName();
						 // These cookie helpers run after clearUserName, once for the user's site
						 // URL and once for the city URL, and then the screen closes.
						 AppWebActivity.setLoginCookieNull(context, utils.getUserInfo().getSiteSqURL());
						 AppWebActivity.RemvosynCookies(context, utils.getCityUrl());
						 AppWebActivity.setHeaderCookies(context, utils.getUserInfo().getSiteSqURL());
						 AppWebActivity.setHeaderCookies(context, utils.getCityUrl());
						 finish();
					 	 dialog.dismiss();
					 }
				});
			}else{
				startActivity(new Intent(context, UsernameLogin.class));
				finish();
			}
			break;
		case R.id.wordsize_relay://字体大小
			view.findViewById(R.id.fontsize_rlay).setVisibility(View.VISIBLE);
			titleText.setText("请选择字体大小");
			dialog.setContentView(view);
			dialog.show();
						
			 view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 dialog.dismiss();
				 }
			});
			 
			 // Both buttons only close the dialog; no font size is applied here.
			 view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 dialog.dismiss();
				 }
			});
			break;
			
		case R.id.cleancache_relay:
			view.findViewById(R.id.main_rlay).setVisibility(View.VISIBLE);
			titleText.setText("确定要清除缓存吗?");
			((TextView)view.findViewById(R.id.info)).setText("清除缓存可能导致你在没有网络的时候无法查看信息或者图片，你确定操作吗？");
			 dialog.setContentView(view);
			 dialog.show();
						 
			 view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 dialog.dismiss();
				 }
			});
			 
			 view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 removeCache();
					 // Confirming also removes every entry in the push2 preferences, not just the
					 // file caches.
					 SharedPreferences spf = context.getSharedPreferences("push2", MODE_PRIVATE);
					 spf.edit().clear().commit();
					 dialog.dismiss();
				 }
			});
			break;
		case R.id.mesremind_relay:
			Intent intent = new Intent(this,NewsRemindActivity.class);
			startActivity(intent);
			break;
		case R.id.update_relay:
			// The label changes away from this text only after info has been filled in
			// parserResultVersion, so DownApkTool receives a non-null info.
			if (versionTextView.getText().toString().equals("已是最新版本")) {
				CustomToast.showToast(context, "已是最新版本~");
			}else{
				new DownApkTool(context, info, null).createDialog();
			}
			break;
		case R.id.advice_relay:
			Intent intent2 = new Intent(this, FeedbackActivity.class);
			startActivity(intent2);
			break;
		case R.id.we_relay:
			Intent intent3 = new Intent(this, AboutWeActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

	private void removeCache(){
		ImageLoader mImageLoader = ImageLoader.getInstance();
		MyProgressDialog pdDialog = new MyProgressDialog(this);
		pdDialog.show();
		ImageEngine imageEngine = new ImageEngine(getApplicationContext(),CcooApp.mScreenWidth);
		// The global ImageLoader is reinitialised with a default configuration before its disk and
		// memory caches are cleared.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		imageEngine.clearCache();//清除图片缓存
		mImageLoader.clearDiscCache();//清除磁盘缓存
		mImageLoader.clearMemoryCache();//清除内存缓存
		CustomToast.showToast(context, "清除缓存成功");
		// The label is set to zero and the progress dialog dismissed right away, before the
		// background thread has deleted any files.
		cacheSizeText.setText("0.00KB");
		//子线程去删除本地缓存
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Each call removes only the plain files directly inside that directory.
				delAllFile("/mnt/sdcard/Android/data/com.zalteno.ccoocity.ui/cache");
				delAllFile("/mnt/sdcard/Android/data/com.zalteno.ccoocity.ui/cache/cache");
				delAllFile("/mnt/sdcard/Android/data/com.zalteno.ccoocity.ui/cache/http");
				delAllFile("/mnt/sdcard/Android/data/com.zalteno.ccoocity.ui/cache/images");
			}
		}).start();
		pdDialog.dismiss();
	}
	
   /**
    * Deletes the plain files directly inside a directory and leaves its subdirectories untouched.
    * A missing path or a non-directory is left alone. Returns false in every case.
    */
   public static boolean delAllFile(String path) { 
       boolean flag = false; 
       File file = new File(path); 
       if (!file.exists()) { 
         return flag; 
       } 
       if (!file.isDirectory()) { 
         return flag; 
       } 
       String[] tempList = file.list(); 
       File temp = null; 
       if(tempList!=null){
           for (int i = 0; i < tempList.length; i++) { 
               // A separator is added only when the path lacks a trailing one.
               if (path.endsWith(File.separator)) { 
                temp = new File(path + tempList[i]); 
               } else { 
                   temp = new File(path + File.separator + tempList[i]); 
               } 
               if (temp.isFile()) { 
                temp.delete(); 
               }
             } 
       }
       return flag; 
     } 

   /**
    * Sums the byte lengths of the direct entries in the three cache directories (files inside
    * subdirectories are not reached), converts to KB rounded half-up to two places, and switches
    * to MB at 900 KB. For example, 460,800 bytes gives "450.0KB", while 1,048,576 bytes gives
    * 1024.0 KB, which is at least 900, so it becomes "1.0MB".
    */
   private String getcohesize(){
	   float filecahesize=0;
	   // listFiles returns null for a missing directory, which the null check on file3 below
	   // handles.
	   File file3[]=file.listFiles();
	   if (file1.exists()) {
		   File file4[]=file1.listFiles();
		   if(file4!=null){
			   for (int i = 0; i < file4.length; i++) {
				   filecahesize+=(float)file4[i].length();
			   }
		   }
	   }
	   if (file2.exists()) {
		    File file5[]=file2.listFiles();
		    if(file5!=null){
		    	for (int i = 0; i < file5.length; i++) {
				   filecahesize+=(float)file5[i].length();
			   }
		    }
	   }
	   if(file3!=null&&file3!=null){
		   for (int i = 0; i < file3.length; i++) {
			   filecahesize+=(float)file3[i].length();
		   }
	   }
	   BigDecimal b = new BigDecimal((filecahesize/1024)); 
	   // Rounding happens before the 900 KB test, and the MB value is rounded again after the
	   // second division by 1024.
	   filecahesize= (float) b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	   String filesize = null;
	   if(filecahesize<900){
		   filesize=filecahesize+"KB";
	   }else{
		   BigDecimal b1 = new BigDecimal((filecahesize/1024)); 
		   filecahesize= (float) b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		   filesize=filecahesize+"MB";
	   }
	   return filesize;
   }
   
}
