/*
 * Settings screen that shows and edits user preferences stored through PublicUtils: picture
 * display mode, forum and news body text sizes, a cache-clearing action with a shown cache size,
 * and a master switch with six dependent on/off toggles. onCreate resolves three disk cache
 * folders, binds the views and calls setUserseting to draw every row from the stored values, then
 * registers this activity as the click listener. onClick routes each tap by view id to a choice
 * dialog (setSettingUser), to the cache-clearing confirmation (remvoChahe), or to a toggle flip.
 * Toggles 6 to 11 only change while stored setting 5 is on, and flipping setting 5 redraws the
 * whole screen through setUserseting.
 */
package com.zalteno.ccoocity.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.imageutil.ImageEngine;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.util.PublicUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * One onClick serves every registered view, so each listener registration in onCreate needs a
 * matching case on the view id.
 */
public class UserSettingActivity extends FragmentActivity implements
		View.OnClickListener {
	private TextView tv_back_setting;
	private LinearLayout zhanwei_setting_01, zhanwei_setting_02,
			zhanwei_setting_03, zhanwei_setting_04, zhanwei_setting_05;
	private RelativeLayout setting_item_user1, setting_item_user2,
			setting_item_user3, setting_item_user4, setting_item_user6,
			setting_item_user7, setting_item_user8, setting_item_user9,
			setting_item_user10, setting_item_user11;
	/**
	 * Value labels for rows 1 to 4; they are taken by child position inside each row, not by id.
	 */
	private TextView user_setting_operation1, user_setting_operation2,
			user_setting_operation3, user_setting_operation4;
	/**
	 * Image views acting as switches; the drawable shown is the only visual record of each stored
	 * on/off value.
	 */
	private ImageView user_setting_operation5, user_setting_operation6,
			user_setting_operation7, user_setting_operation8,
			user_setting_operation9, user_setting_operation10,
			user_setting_operation11;
	/**
	 * Preference store that every handler reads and writes; the views are redrawn from it, so it
	 * holds the real state.
	 */
	private PublicUtils utilstoo;
	private ImageEngine imageEngine;
	/**
	 * Shared loader singleton; remvoChahe configures it before clearing its disc and memory
	 * caches.
	 */
	private static ImageLoader mImageLoader = ImageLoader.getInstance();

	/**
	 * Type codes passed to setSettingUser to choose what the picked index writes: 0 the picture
	 * mode, 1 the forum text size, 2 the news text size.
	 */
	private int SETTING0 = 0, SETTING1 = 1, SETTING2 = 2;
	/**
	 * Holds the last formatted cache size; each getcohesize call overwrites it.
	 */
	private String filesize = "";
	/**
	 * Disk cache folders for the "images", "http" and "cache" names; getcohesize sums their
	 * entries, so they must be set before setUserseting runs.
	 */
	File file, file1, file2;
    /**
     * Title labels of rows 6 to 11, recoloured by setUserseting to show whether the master switch
     * lets them change.
     */
    TextView tv6,tv7,tv8,tv9,tv10,tv11;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_setting_acticity_set);
		utilstoo = new PublicUtils(getApplicationContext());
		// The cache folders are resolved first because setUserseting, called further down,
		// measures them through getcohesize.
		file = new ImageCache.ImageCacheParams(getApplicationContext(),
				"images").diskCacheDir;
		file1 = new ImageCache.ImageCacheParams(getApplicationContext(),
				"http").diskCacheDir;
		file2 = new ImageCache.ImageCacheParams(getApplicationContext(),
				"cache").diskCacheDir;

		tv_back_setting = (TextView) this.findViewById(R.id.tv_back_setting);
		zhanwei_setting_01 = (LinearLayout) this
				.findViewById(R.id.zhanwei_setting_01);
		zhanwei_setting_02 = (LinearLayout) this
				.findViewById(R.id.zhanwei_setting_02);
		zhanwei_setting_03 = (LinearLayout) this
				.findViewById(R.id.zhanwei_setting_03);
		zhanwei_setting_04 = (LinearLayout) this
				.findViewById(R.id.zhanwei_setting_04);
		zhanwei_setting_05 = (LinearLayout) this
				.findViewById(R.id.zhanwei_setting_05);
		setting_item_user1 = (RelativeLayout) this
				.findViewById(R.id.setting_item_user1);
		setting_item_user2 = (RelativeLayout) this
				.findViewById(R.id.setting_item_user2);
		setting_item_user3 = (RelativeLayout) this
				.findViewById(R.id.setting_item_user3);
		setting_item_user4 = (RelativeLayout) this
				.findViewById(R.id.setting_item_user4);
		setting_item_user6 = (RelativeLayout) this
				.findViewById(R.id.setting_item_user6);
		setting_item_user7 = (RelativeLayout) this
				.findViewById(R.id.setting_item_user7);
		setting_item_user8 = (RelativeLayout) this
				.findViewById(R.id.setting_item_user8);
		setting_item_user9 = (RelativeLayout) this
				.findViewById(R.id.setting_item_user9);
		setting_item_user10 = (RelativeLayout) this
				.findViewById(R.id.setting_item_user10);
		setting_item_user11 = (RelativeLayout) this
				.findViewById(R.id.setting_item_user11);
		// Row 1 keeps its value at child 2 while rows 2 to 4 keep it at child 1 and their title at
		// child 2; changing the child order in the layout breaks these casts or fills the wrong
		// labels.
		user_setting_operation1 = (TextView) setting_item_user1.getChildAt(2);
		user_setting_operation2 = (TextView) setting_item_user2.getChildAt(1);
		user_setting_operation3 = (TextView) setting_item_user3.getChildAt(1);
		user_setting_operation4 = (TextView) setting_item_user4.getChildAt(1);
		user_setting_operation5 = (ImageView) this
				.findViewById(R.id.user_setting_operation5);
		user_setting_operation6 = (ImageView) this
				.findViewById(R.id.user_setting_operation6);
		user_setting_operation7 = (ImageView) this
				.findViewById(R.id.user_setting_operation7);
		user_setting_operation8 = (ImageView) this
				.findViewById(R.id.user_setting_operation8);
		user_setting_operation9 = (ImageView) this
				.findViewById(R.id.user_setting_operation9);
		user_setting_operation10 = (ImageView) this
				.findViewById(R.id.user_setting_operation10);
		user_setting_operation11 = (ImageView) this
				.findViewById(R.id.user_setting_operation11);

		((TextView) setting_item_user2.getChildAt(2)).setText("论坛正文字号");
		((TextView) setting_item_user3.getChildAt(2)).setText("资讯正文字号");
		((TextView) setting_item_user4.getChildAt(2)).setText("清除图片缓存");
		// The first child of rows 6 to 11 is the title label; only row 10's text is set here.
		tv10=(TextView) setting_item_user10.getChildAt(0);
		tv10.setText("@我");
		tv11=(TextView) setting_item_user11.getChildAt(0);
		tv9=(TextView)setting_item_user9.getChildAt(0);
		tv8=(TextView)setting_item_user8.getChildAt(0);
		tv7=(TextView)setting_item_user7.getChildAt(0);
		tv6=(TextView)setting_item_user6.getChildAt(0);
		// Must come after all view lookups, since it writes to every label and switch icon.
		setUserseting();
		// Rows 1 to 4 are clickable as whole rows, while for switches 5 to 11 only the image view
		// is registered.
		tv_back_setting.setOnClickListener(this);
		setting_item_user1.setOnClickListener(this);
		setting_item_user2.setOnClickListener(this);
		setting_item_user3.setOnClickListener(this);
		setting_item_user4.setOnClickListener(this);
		user_setting_operation5.setOnClickListener(this);
		user_setting_operation6.setOnClickListener(this);
		user_setting_operation7.setOnClickListener(this);
		user_setting_operation8.setOnClickListener(this);
		user_setting_operation9.setOnClickListener(this);
		user_setting_operation10.setOnClickListener(this);
		user_setting_operation11.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports resume and pause to the analytics agent; the two calls are paired across
		// onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_setting:
			finish();
			break;
		case R.id.setting_item_user1:// 选择图片显示
			// setSettingUser maps the index picked in the list; for example, picking "原图" (index
			// 1) with SETTING0 stores and shows "原图".
			setSettingUser("选择图片显示", new String[] { "标准", "原图", "高清" },
					SETTING0);
			break;
		case R.id.setting_item_user2:// 选择论坛正文字号
			setSettingUser("选择论坛正文字号", new String[] { "小", "中", "大" }, SETTING1);
			break;
		case R.id.setting_item_user3:// 选择资讯正文字号
			setSettingUser("选择资讯正文字号", new String[] { "小", "中", "大" }, SETTING2);
			break;
		case R.id.setting_item_user4:// 清除图片缓存
			// Cache clearing runs only from the positive button; the negative button has no
			// listener and just closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("缓存文件可以用来帮您节省流量，但是较大时会占用较多磁盘空间。\n"
					+ "确定开始清理吗？");
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("开始", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					// Runs on the UI thread from the dialog callback.
					remvoChahe();
				}
			});
			builder.create().show();
			break;
		// Flips the stored master value and then calls setUserseting, which redraws all dependent
		// icons and label colours between their active and greyed variants.
		case R.id.user_setting_operation5:// 总开关，关闭时其余开关不可切换
			if (utilstoo.getUserSetting5()) {
				utilstoo.setUserSetting5(false);
				user_setting_operation5
						.setImageResource(R.drawable.rd2_setting_false);
				setUserseting();// 设置选中状态
			} else {
				utilstoo.setUserSetting5(true);
				user_setting_operation5
						.setImageResource(R.drawable.rd1_setting_true);
				setUserseting();// 设置选中状态
			}
			break;
		case R.id.user_setting_operation6:

			// A child toggle is ignored while the master switch is off. Toggles 6 and 7 use the
			// rd1/rd2 icons and 8 to 11 use rd3/rd4, which must match the active branch of
			// setUserseting.
			if (utilstoo.getUserSetting5()) {
				if (utilstoo.getUserSetting6()) {
					utilstoo.setUserSetting6(false);
					user_setting_operation6
							.setImageResource(R.drawable.rd2_setting_false);
				} else {
					utilstoo.setUserSetting6(true);
					user_setting_operation6
							.setImageResource(R.drawable.rd1_setting_true);
				}
			}
			break;
		case R.id.user_setting_operation7:
			if (utilstoo.getUserSetting5()) {
				if (utilstoo.getUserSetting7()) {
					utilstoo.setUserSetting7(false);
					user_setting_operation7
							.setImageResource(R.drawable.rd2_setting_false);
				} else {
					utilstoo.setUserSetting7(true);
					user_setting_operation7
							.setImageResource(R.drawable.rd1_setting_true);
				}
			}
			break;
		case R.id.user_setting_operation8:
			if (utilstoo.getUserSetting5()) {
				if (utilstoo.getUserSetting8()) {
					utilstoo.setUserSetting8(false);
					user_setting_operation8
							.setImageResource(R.drawable.rd4_setting_false);
				} else {
					utilstoo.setUserSetting8(true);
					user_setting_operation8
							.setImageResource(R.drawable.rd3_setting_true);
				}
			}
			break;
		case R.id.user_setting_operation9:
			if (utilstoo.getUserSetting5()) {
				if (utilstoo.getUserSetting9()) {
					utilstoo.setUserSetting9(false);
					user_setting_operation9
							.setImageResource(R.drawable.rd4_setting_false);
				} else {
					utilstoo.setUserSetting9(true);
					user_setting_operation9
							.setImageResource(R.drawable.rd3_setting_true);
				}
			}
			break;
		case R.id.user_setting_operation10:// @我
			if (utilstoo.getUserSetting5()) {
				if (utilstoo.getUserSetting10()) {
					utilstoo.setUserSetting10(false);
					user_setting_operation10
							.setImageResource(R.drawable.rd4_setting_false);
				} else {
					utilstoo.setUserSetting10(true);
					user_setting_operation10
							.setImageResource(R.drawable.rd3_setting_true);
				}
			}
			break;
		case R.id.user_setting_operation11:
			if (utilstoo.getUserSetting5()) {
				if (utilstoo.getUserSetting11()) {
					utilstoo.setUserSetting11(false);
					user_setting_operation11
							.setImageResource(R.drawable.rd4_setting_false);
				} else {
					utilstoo.setUserSetting11(true);
					user_setting_operation11
							.setImageResource(R.drawable.rd3_setting_true);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a progress dialog, clears the ImageEngine cache and the loader's disc and memory
	 * caches on the UI thread, shows a toast, then deletes files in four fixed folders on a worker
	 * thread. The size label gets a fixed text instead of being measured again with getcohesize.
	 */
	private void remvoChahe() {
		final ProgressDialog pdDialog = new ProgressDialog(this);
		pdDialog.setMessage("清理中...");
		pdDialog.show();
		imageEngine = new ImageEngine(getApplicationContext(),
				CcooApp.mScreenWidth);
		// The shared loader is given a default configuration so that the clear calls that follow
		// have one to work with.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		imageEngine.clearCache();
		mImageLoader.clearDiscCache();
		mImageLoader.clearMemoryCache();
		Toast.makeText(this, "清除缓存成功", Toast.LENGTH_LONG).show();
		user_setting_operation4.setText("0.06KB");

		// File deletion runs off the UI thread so disk I/O does not block the screen; the toast
		// and label update have already happened by then.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Fixed external storage paths; delAllFile only removes files directly inside a
				// folder, so the parent folder and each nested cache folder are listed separately.
				String path1 = "/mnt/sdcard/Android/data/com.zalteno.ccoocity.ui/cache";
				String path2 = "/mnt/sdcard/Android/data/com.zalteno.ccoocity.ui/cache/cache";
				String path3 = "/mnt/sdcard/Android/data/com.zalteno.ccoocity.ui/cache/http";
				String path4 = "/mnt/sdcard/Android/data/com.zalteno.ccoocity.ui/cache/images";

				UserSettingActivity.delAllFile(path1);
				UserSettingActivity.delAllFile(path2);
				UserSettingActivity.delAllFile(path3);
				UserSettingActivity.delAllFile(path4);
			}
		}).start();

		// Runs right after start() and does not wait for the worker thread, so the dialog only
		// covers the synchronous clears above.
		pdDialog.dismiss();
	}

	/** 删除文件夹里面的所有文件 */
	public static boolean delAllFile(String path) {
		// flag is never set to true, so every path returns false whatever was deleted; the callers
		// here ignore the result.
		boolean flag = false;
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}
		if (!file.isDirectory()) {
			return flag;
		}
		// Only regular files are deleted; subfolders and their contents stay, and a failed delete
		// is silently skipped.
		File[] tempList = file.listFiles();
		for (int i = 0; i < tempList.length; i++) {
			if (tempList[i].isFile()) {
				tempList[i].delete();
			}
		}
		return flag;
	}

	/**
	 * Builds a list dialog in which which is the picked index and type is a SETTING code; the
	 * nested switch writes both the label and the stored value. Sizes are 14/16/18 for forum and
	 * 16/18/20 for news (small/medium/large), which must stay in step with setUserseting. For
	 * example, type 2 with which 1 shows "中" and stores 18.
	 */
	private void setSettingUser(String title, String[] settings, final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setNegativeButton("取消", null);
		// Picking an item closes the dialog on its own, so no explicit dismiss is needed.
		builder.setItems(settings, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					switch (type) {
					case 0:
						user_setting_operation1.setText("标准");
						utilstoo.setpicReply("标准");
						break;
					case 1:
						user_setting_operation2.setText("小");
						utilstoo.setluntanTex(14);
						break;
					case 2:
						user_setting_operation3.setText("小");
						utilstoo.setnewsTex(16);
						break;
					}
					break;
				case 1:
					switch (type) {
					case 0:
						user_setting_operation1.setText("原图");
						utilstoo.setpicReply("原图");
						break;
					case 1:
						user_setting_operation2.setText("中");
						utilstoo.setluntanTex(16);
						break;
					case 2:
						user_setting_operation3.setText("中");
						utilstoo.setnewsTex(18);
						break;
					}
					break;
				case 2:
					switch (type) {
					case 0:
						user_setting_operation1.setText("高清");
						utilstoo.setpicReply("高清");
						break;
					case 1:
						user_setting_operation2.setText("大");
						utilstoo.setluntanTex(18);
						break;
					case 2:
						user_setting_operation3.setText("大");
						utilstoo.setnewsTex(20);
						break;
					}
					break;
				}

			}
		});
		builder.create().show();
	}

	/**
	 * 根据保存的设置刷新界面
	 */
	private void setUserseting() {
		// The picture mode is stored as its display text and shown unchanged.
		user_setting_operation1.setText(utilstoo.getpicReply());

		// Reverse of the setSettingUser mapping; a stored size outside 14/16/18 (or 16/18/20 for
		// news) leaves the label as it was.
		switch (utilstoo.getluntanTex()) {
		case 14:
			user_setting_operation2.setText("小");
			break;
		case 16:
			user_setting_operation2.setText("中");
			break;
		case 18:
			user_setting_operation2.setText("大");
			break;
		}

		switch (utilstoo.getnewsTex()) {
		case 16:
			user_setting_operation3.setText("小");
			break;
		case 18:
			user_setting_operation3.setText("中");
			break;
		case 20:
			user_setting_operation3.setText("大");
			break;
		}

		// The cache folders are scanned again on every redraw, including each flip of the master
		// switch.
		user_setting_operation4.setText(getcohesize());

		// With the master switch on, labels get back_01 and "on" toggles use rd1 or rd3; with it
		// off, labels get back_02 and "on" toggles switch to rd5 or rd6. The "off" icons are the
		// same in both branches, and stored child values are kept either way.
		if (utilstoo.getUserSetting5()) {
			user_setting_operation5
					.setImageResource(R.drawable.rd1_setting_true);
			tv6.setTextColor(getResources().getColor(R.color.back_01));
			tv7.setTextColor(getResources().getColor(R.color.back_01));
			tv8.setTextColor(getResources().getColor(R.color.back_01));
			tv9.setTextColor(getResources().getColor(R.color.back_01));
			tv10.setTextColor(getResources().getColor(R.color.back_01));
			tv11.setTextColor(getResources().getColor(R.color.back_01));
			if (utilstoo.getUserSetting6()) {
				user_setting_operation6
						.setImageResource(R.drawable.rd1_setting_true);
			} else {
				user_setting_operation6
						.setImageResource(R.drawable.rd2_setting_false);
			}

			if (utilstoo.getUserSetting7()) {
				user_setting_operation7
						.setImageResource(R.drawable.rd1_setting_true);
			} else {
				user_setting_operation7
						.setImageResource(R.drawable.rd2_setting_false);
			}

			if (utilstoo.getUserSetting8()) {
				user_setting_operation8
						.setImageResource(R.drawable.rd3_setting_true);
			} else {
				user_setting_operation8
						.setImageResource(R.drawable.rd4_setting_false);
			}

			if (utilstoo.getUserSetting9()) {
				user_setting_operation9
						.setImageResource(R.drawable.rd3_setting_true);
			} else {
				user_setting_operation9
						.setImageResource(R.drawable.rd4_setting_false);
			}

			if (utilstoo.getUserSetting10()) {
				user_setting_operation10
						.setImageResource(R.drawable.rd3_setting_true);
			} else {
				user_setting_operation10
						.setImageResource(R.drawable.rd4_setting_false);
			}

			if (utilstoo.getUserSetting11()) {
				user_setting_operation11
						.setImageResource(R.drawable.rd3_setting_true);
			} else {
				user_setting_operation11
						.setImageResource(R.drawable.rd4_setting_false);
			}
		} else {
			user_setting_operation5
					.setImageResource(R.drawable.rd2_setting_false);
			tv6.setTextColor(getResources().getColor(R.color.back_02));
			tv7.setTextColor(getResources().getColor(R.color.back_02));
			tv8.setTextColor(getResources().getColor(R.color.back_02));
			tv9.setTextColor(getResources().getColor(R.color.back_02));
			tv10.setTextColor(getResources().getColor(R.color.back_02));
			tv11.setTextColor(getResources().getColor(R.color.back_02));
			
			if (utilstoo.getUserSetting6()) {
				user_setting_operation6
						.setImageResource(R.drawable.rd5_setting_true);
			} else {
				user_setting_operation6
						.setImageResource(R.drawable.rd2_setting_false);
			}

			if (utilstoo.getUserSetting7()) {
				user_setting_operation7
						.setImageResource(R.drawable.rd5_setting_true);
			} else {
				user_setting_operation7
						.setImageResource(R.drawable.rd2_setting_false);
			}

			if (utilstoo.getUserSetting8()) {
				user_setting_operation8
						.setImageResource(R.drawable.rd6_setting_true);
			} else {
				user_setting_operation8
						.setImageResource(R.drawable.rd4_setting_false);
			}

			if (utilstoo.getUserSetting9()) {
				user_setting_operation9
						.setImageResource(R.drawable.rd6_setting_true);
			} else {
				user_setting_operation9
						.setImageResource(R.drawable.rd4_setting_false);
			}

			if (utilstoo.getUserSetting10()) {
				user_setting_operation10
						.setImageResource(R.drawable.rd6_setting_true);
			} else {
				user_setting_operation10
						.setImageResource(R.drawable.rd4_setting_false);
			}

			if (utilstoo.getUserSetting11()) {
				user_setting_operation11
						.setImageResource(R.drawable.rd6_setting_true);
			} else {
				user_setting_operation11
						.setImageResource(R.drawable.rd4_setting_false);
			}
		}

	}

	/**
	 * Adds up, in bytes, the lengths of the direct entries of the three cache folders, converts to
	 * KB rounded to two places, and switches to MB from 900 KB. For example, 1048576 bytes gives
	 * 1024.0 KB, which is at least 900, so the result is 1.0 MB, shown as "1.0MB".
	 */
	private String getcohesize() {
		float filecahesize = 0.00f;
		// This folder has no exists check; listFiles returns null for a missing folder, which the
		// null check further down covers.
		File[] arrfile = file.listFiles();

		if (file1.exists()) {
			File[] arrfile1 = file1.listFiles();
			// Only direct entries are counted; files inside nested folders are not added.
			for (int i = 0; i < arrfile1.length; i++) {
				filecahesize += arrfile1[i].length();
			}
		}
		if (file2.exists()) {
			File[] arrfile2 = file2.listFiles();
			for (int i = 0; i < arrfile2.length; i++) {
				filecahesize += arrfile2[i].length();
			}
		}

		if (arrfile != null) {
			for (int i = 0; i < arrfile.length; i++) {
				filecahesize += arrfile[i].length();
			}
		}

		// 从byte转为kb
		BigDecimal b = new BigDecimal(filecahesize / 1024.00f);
		// HALF_UP rounding to two decimals, then back to float; for example, 1536 bytes gives 1.5
		// KB.
		filecahesize = (float) b.setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();

		// 达到900KB时换算为MB
		if (filecahesize < 900.00f) {
			// Float concatenation prints the shortest form, so trailing zeros are dropped, as in
			// "1.5KB" rather than "1.50KB".
			filesize = filecahesize + "KB";
		} else {
			// 从kb再转为mb
			BigDecimal b1 = new BigDecimal(filecahesize / 1024.00f);
			// Rounds a second time, starting from the KB value that was already rounded, to two
			// decimals in MB.
			filecahesize = (float) b1.setScale(2, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			filesize = filecahesize + "MB";
		}
		return filesize;
	}
}
