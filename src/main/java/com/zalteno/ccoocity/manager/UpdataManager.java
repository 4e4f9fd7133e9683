/*
 * Checks the server for a newer app version and offers to download it. updata reads the installed
 * version from the package manager, sends a version request through SocketManager2 and handles the
 * reply on a Handler. parserResult turns a code-1000 reply into an AppInfo. updataApk compares
 * that version with the installed versionName, stores details through PublicUtils and shows a
 * dialog when they differ. context, type and apkUrl are shared state: one call sets them, and the
 * later callbacks and dialog buttons read them.
 */
package com.zalteno.ccoocity.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.parser.VersionParser;
import com.zalteno.ccoocity.service.DownService;
import com.zalteno.ccoocity.ui.UsersetFragment;
import com.zalteno.ccoocity.unity.AppInfo;
import com.zalteno.ccoocity.unity.MSG;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *更新管理工具，提供升级方法：updata(Context context,int type)
 */
public class UpdataManager {

	private String apkUrl = "";
	private int versionCode;
	private String versionName;
	private static UpdataManager manager;
	private Context context;
	private String apkver = "";
	private String infos = "";
	/**
	 * 是否取消
	 */
	private boolean disagree = false;
	/**
	 * 类型 type为0后台更新，不提示；1按钮更新，提示结果
	 */
	private int type = 0;

	// 1.获取版本号

	private void getVersionInfo() {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, versionName stays null, so checkUp finds no match and
			// the update dialog is offered.
			e.printStackTrace();
		}
	}

	// 2.比较版本号
	private boolean checkUp(String version) {
		// Only an exact string match with the installed versionName counts as current; for
		// example, a server version of 2.1 against an installed 2.1.0 is treated as different, so
		// an update is offered.
		if (version.equals(versionName)) {
			return true;
		}
		return false;
	}

	/**
	 * 升级方法
	 * 
	 * @param context
	 *            当前Activity
	 * @param type
	 *            为0后台更新，不提示；为1按钮更新，提示结果
	 */
	public void updata(Context context, int type) {
		this.type = type;

		// Once the user picks 以后再说, disagree stays true, and every later call on this same
		// instance does nothing.
		if (!disagree) {
			this.context = context;
			// 1.获取版本号
			getVersionInfo();
			Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					// what 0 carries the reply in obj and is parsed. -1 shows a failure toast. Any
					// other code is ignored.
					switch (msg.what) {
					case 0:
						String result = msg.obj.toString();
						parserResult(result);

						break;
					case -1:
						Toast.makeText(context, "获取软件版本失败", Toast.LENGTH_LONG).show();
						break;
					}
				}

			};
			SocketManager2 socketManager2 = new SocketManager2(handler);
			String params = createParams();
			socketManager2.request(params, 0);

		}

	}

	/**
	 * 创建请求内容
	 * 
	 * @return 请求内容
	 */
	private String createParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("AppVer", "CcooCity");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetAppVersion", jo);
		Log.e("params", params);
		return params;

	}

	/**
	 * 收到后台发送的信息
	 * 
	 * @param params
	 */
	private void parserResult(String params) {
		if (params != null) {
			Log.e("result", params);
			VersionParser vp = new VersionParser();
			try {
				MSG mm = vp.getMessage(params);
				// Only code 1000 is parsed into an AppInfo; any other reply is shown raw in a
				// short toast.
				if (mm.getCode() == 1000) {
					AppInfo ai = vp.parser(params);
					updataApk(ai);
				} else {
					Toast.makeText(context, params, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Log.e("result", "result is null");
		}

	}

	/**
	 * 更新操作
	 * 
	 * @param ai
	 *            软件版本信息
	 */
	public void updataApk(AppInfo ai) {
		apkUrl = ai.getUrlDown();
		apkver = ai.getVersionCode();
		infos = ai.getUpExplain();
		new PublicUtils(context).setapkver(apkver);
		if (UsersetFragment.tx82 != null) {// 显示升级提醒
			UsersetFragment.settx82();
		}
		// An equal version gives feedback only for button-triggered checks (type 1); background
		// checks stay silent.
		if (checkUp(ai.getVersionCode())) {
			// 已经是最新版本
			if (type == 1)
				Toast.makeText(context, "已经是最新版本", Toast.LENGTH_LONG).show();
		} else {
			// 需要更新软件
			new PublicUtils(context).setUpApk(DateFormat.format("yyyy'-'MM'-'dd'", new Date()).toString());
			createDialog(apkver, infos);
		}

	}

	/**
	 * 创建对话框
	 * 
	 * @param updataTitle
	 *            新版本号
	 * @param upInfos
	 *            对话框主体
	 */
	private void createDialog(String updataTitle, String upInfos) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("版本更新");
		if (upInfos.length() > 0) {
			// Spaces in the explanation become line breaks, so "fix A" is shown as "fix" and "A"
			// on two lines.
			builder.setMessage("发现新版本 " + updataTitle + "\n" + upInfos.replace(" ", "\n"));
		} else {

			builder.setMessage("发现新版本 " + updataTitle);
		}
		builder.setPositiveButton("现在升级", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Starts DownService with the URL under the key it reads, apkUrl.
				disagree = false;
				dialog.dismiss();
				Intent intent = new Intent(context, DownService.class);
				intent.putExtra("apkUrl", apkUrl);
				context.startService(intent);
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Sets the flag that makes later updata calls on this instance skip the check.
				disagree = true;
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
