/*
 * Shows an update prompt for a new app version, downloads the APK to external storage on a
 * background thread, and offers to install it once its signature matches the running app.
 * createDialog builds the dialog. Its confirm button binds the progress views into fields, checks
 * storage through check, and starts downMethod. The download thread reports through downHandler:
 * values up to 100 are progress, 101 means finished and 102 means failure. The handler and
 * downError both use the views bound by that confirm click, so the click must happen before either
 * runs. Cancel and back presses are reported to the caller's handler as 1000 and 1001.
 */
package com.zalteno.ccoocity.ui.main.mainTool;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.unity.AppInfo;
import com.zalteno.ccoocity.util.CustomToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * APK下载工具
 */
public class DownApkTool  {

	private Context context;
	
	private AppInfo info;
	/**
	 * Optional receiver of the user's choices; every send to it is skipped when it is null.
	 */
	private Handler activityHandler;
	/**
	 * Carries the download thread's messages back to the thread that built this object, where the
	 * views can be changed.
	 */
	private Handler downHandler;
	
	/**
	 * These view fields stay null until the confirm click in createDialog binds them.
	 */
	private LinearLayout topLay,installLay;
	private ProgressBar pb;
	private TextView installTitleText,installProText,installCancleText,bottomView2,installConfirmText;
	
	/**
	 * Set by downMethod before its thread starts, and read later by the install click to verify
	 * and open the file.
	 */
	private String apkPath = "";;
	
	public DownApkTool(Context context , AppInfo info , Handler activityHandler){
		this.context = context;
		this.info = info;
		this.activityHandler = activityHandler;
		initHandler();
	}
	
	public void initHandler(){
		// Handler() with no Looper binds to the calling thread's Looper, so the constructor has to
		// run on the UI thread for the view updates below to be allowed.
		downHandler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Codes 101 and 102 are above this range, so they never move the bar; a progress
				// of exactly 100 still does.
				if(msg.what<=100){
					pb.setProgress(msg.what);
					installProText.setText("("+msg.what+"%)");
				}
				// Finishing only enables the install button; nothing is installed until the user
				// taps it.
				if(msg.what == 101){
					installTitleText.setText("已下载完成");
					installConfirmText.setTextColor(context.getResources().getColor(R.color.blue));
					installConfirmText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The install goes ahead only when the file is this app's package
							// signed with the same certificates; otherwise the file is deleted and
							// the retry state is shown.
							if(!hasSameSignature(apkPath)){
								new File(apkPath).delete();
								downError("安装包校验失败，请重新下载");
								return;
							}
							//安装   
							Intent ii=new Intent("android.intent.action.VIEW");
							// Lets the start work even when context is not an Activity.
							ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							ii.setDataAndType(Uri.parse("file://"+apkPath), "application/vnd.android.package-archive");
							context.startActivity(ii);
						}
					});
				}else if(msg.what == 102){
					downError("网络无法连接，请检查网络~");
				}
			}
		};
	}
	
	public void createDialog(){
		final View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
		//版本号
		TextView titleText = (TextView) view.findViewById(R.id.title_text);
		titleText.setText("发现新版本 "+info.getVersionCode());
		//版本大小  更新时间
		TextView dateText = (TextView) view.findViewById(R.id.date_text);
		dateText.setText("（"+"版本大小："+info.getSize()+
				" 更新时间："+TimeTool.getTime(info.getUpTime())+"）");
		//文字介绍
		TextView infoText = (TextView) view.findViewById(R.id.info_text);
		// An empty explanation hides the text; otherwise each space becomes a line break, so "a b"
		// shows as two lines.
		if(info.getUpExplain().length()>0){
			infoText.setVisibility(View.VISIBLE);
			infoText.setText("更新内容：\n"+info.getUpExplain().replace(" ", "\n"));
		}else{
			infoText.setVisibility(View.GONE);
		}
		
		//取消按钮
		final Dialog dialog = new Dialog(context,R.style.Theme_CustomDialog2);
		dialog.setCanceledOnTouchOutside(false);
		
		// When isQZ is "1", the cancel button and its bottom view are hidden, so the back key
		// handled below is the only exit left in this dialog.
		if(info.getIsQZ().equals("1")){
			view.findViewById(R.id.cancle).setVisibility(View.GONE);
			view.findViewById(R.id.bottom_view).setVisibility(View.GONE);
		}else{
			view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(activityHandler != null){
						Message msg = activityHandler.obtainMessage();
						// 1000 tells the caller the user closed the prompt without updating.
						msg.what = 1000;
						activityHandler.sendMessage(msg);
					}
				}
			});
		}
		
		//确定按钮
		view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are bound here, so downHandler and downError must not run before this
				// click.
				topLay = (LinearLayout) view.findViewById(R.id.lay);
				installLay = (LinearLayout) view.findViewById(R.id.install_lay);
				installTitleText = (TextView) view.findViewById(R.id.install_title_text);
				pb = (ProgressBar) view.findViewById(R.id.progressBar);
				installProText = (TextView) view.findViewById(R.id.install_pro_text);
				installCancleText = (TextView) view.findViewById(R.id.install_cancle_text);
				bottomView2 = (TextView) view.findViewById(R.id.bottom_view2);
				installConfirmText = (TextView) view.findViewById(R.id.install_confirm_text);
				
				// The same isQZ rule applies on the progress screen: cancel is offered only when
				// the update is not "1".
				if(!info.getIsQZ().equals("1")){
					installCancleText.setVisibility(View.VISIBLE);
					bottomView2.setVisibility(View.VISIBLE);
					installCancleText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							if(activityHandler != null){
								Message msg = activityHandler.obtainMessage();
								msg.what = 1000;
								activityHandler.sendMessage(msg);
							}
						}
					});
				}
				
				// Swaps the version prompt for the progress layout inside the same dialog.
				topLay.setVisibility(View.GONE);
				installLay.setVisibility(View.VISIBLE);
				
				// check both tests the storage and creates the target folder; if it fails,
				// downError turns the confirm button into a retry.
				if(check()){
					downMethod(info.getUrlDown());
				}else{
					downError("下载失败，请检查内存卡是否可用");
				}
			}
		});
		
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back is consumed and reported as 1001 only when activityHandler exists;
				// otherwise false lets the dialog handle the key itself.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					if(activityHandler != null){
						Message msg = activityHandler.obtainMessage();
						msg.what = 1001;
						activityHandler.sendMessage(msg);
						return true;
					}
				}
				return false;
			}
		});
		
		dialog.setContentView(view);
		dialog.show();
	}

	//检查手机是否有内存卡
	public boolean check(){
		String sdDir = null;
		// The answer depends only on whether storage is mounted; the result of mkdirs does not
		// change it.
		boolean sdCardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExit) {
			sdDir = Environment.getExternalStorageDirectory().getAbsolutePath(); // 获取根目录
		}
		if (sdDir == null) {
			Toast.makeText(context, "请确认你的sd卡可用并挂载上", Toast.LENGTH_LONG).show();
			return false;
		}else{
			String path = sdDir + File.separator + "ccoo/ccoocity";
			File file = new File(path);
			if(!file.exists()){
				file.mkdirs();
			}
			return true;
		}
	}
	
	/**
	 * 下载:
	 * @param apkUrl
	 */
	public void downMethod(final String apkUrl){
		//获取apk保存目录
		String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath(); // 获取根目录
		// This is the same folder that check creates, and the file name is fixed, so each download
		// truncates and overwrites the previous file.
		String path = sdDir + File.separator + "ccoo/ccoocity";
		//保存apk位置
		apkPath = path + File.separator + "ccoocity.apk";
		final File apkFile = new File(apkPath);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					FileOutputStream fos = new FileOutputStream(apkFile);
					URL url = new URL(apkUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// The 5000 ms limit applies to connecting only.
					conn.setConnectTimeout(5000);
					conn.connect();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					int count = 0;
					byte[] buf = new byte[1024];
					while(true){
						int numread = is.read(buf);
						if (numread == -1) {
                            break;
                        }
                        count += numread;
                        // The percentage of bytes received so far; for example, 256000 of 1024000
                        // bytes gives 25. One message is sent per chunk, so the handler often sees
                        // the same value many times.
                        int progress = (int) (((float) count / length) * 100);
                        fos.write(buf, 0, numread);
                        Message msg = downHandler.obtainMessage();
                        msg.what = progress;
						downHandler.sendMessage(msg);
					}
					//下载完成
					Message msg = downHandler.obtainMessage();
	                msg.what = 101;
					downHandler.sendMessage(msg);
					fos.close();
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
					 Message msg = downHandler.obtainMessage();
		             msg.what = 102;
					 downHandler.sendMessage(msg);
				} 
			}
		}).start();
		
	}
	
	/**
	 * Returns true only when the archive parses, both sides have signatures, the archive's package
	 * name equals this app's, and the two signature sets are equal as sets, so order does not
	 * matter. Any exception returns false.
	 */
	private boolean hasSameSignature(String path){
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			if (!context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Resets progress to 0 and turns the confirm button into a retry; it relies on the views bound
	 * by the confirm click.
	 */
	public void downError(String tishi){
		CustomToast.showToast(context, tishi);
		pb.setProgress(0);
		installProText.setText("(0%)");
		installTitleText.setText("下载失败");
		installConfirmText.setTextColor(context.getResources().getColor(R.color.blue));
		installConfirmText.setText("重新下载");
		// The retry tap greys the button and gives it an empty listener, so taps do nothing until
		// message 101 sets the install listener. It then restarts the download into the same file.
		installConfirmText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				installTitleText.setText("正在下载更新包...");
				installConfirmText.setTextColor(context.getResources().getColor(R.color.color_ccc));
				installConfirmText.setText("立即安装");
				installConfirmText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				});
				downMethod(info.getUrlDown());
			}
		});
	}
	
}
