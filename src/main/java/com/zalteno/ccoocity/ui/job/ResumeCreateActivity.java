/*
 * Lets a signed-in user create or edit a job resume. On start it asks the server for the user's
 * existing resume, then either fills the form from it or shows an empty form; on submit it checks
 * the fields and sends the whole resume back. Both requests go through one SocketManager2 whose
 * replies arrive on MyHandler, and the shared flag field tells the handler whether a reply belongs
 * to the load (0) or the save (1). Each picker writes both a label and an id field, and
 * RequestData sends the ids. Photos come from other activities, are uploaded through
 * HttpMultipartPost3, and their URLs collect in mapUrl for the save.
 */
package com.zalteno.ccoocity.ui.job;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_ResumeInfoEntity;
import com.zalteno.ccoocity.entity.MessageList;
import com.zalteno.ccoocity.entity.ResumeInfo;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.BitmapCompress;
import com.zalteno.ccoocity.tools.HttpMultipartPost3;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.ImageCreateActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.JobDegreeManager_Main;
import com.zalteno.ccoocity.widget.JobExpManager_Main;
import com.zalteno.ccoocity.widget.JobInterFace;
import com.zalteno.ccoocity.widget.JobPositionManager_Main;
import com.zalteno.ccoocity.widget.JobSalaryManager_Main;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建简历
 * 
 */
public class ResumeCreateActivity extends BaseActivity {

	private TextView tvBack, tvTitle;// titlebar
	private RelativeLayout relaUserSex, relaUserBirthday, relaUserpositionType,
			relaexpectSalary, relaIsPublic, relaUserExp, relaUserDegree;// 点击布局
	private EditText etUserName, etUserTel, etUserMail, etUserQQ,
			etExpectPosition, etNowPalce, etNativePalce, etGraduate, etMajor,
			etDescribe;// 编辑
	private TextView mUserSex, mUserBirthday, mPositionType, mExpectSalary,
			mIsPublic, mUserExp, mDegree, mSaveResume;
	private MyDatePicker mDatePicker;// 日期选择框
	private SocketManager2 manager;// 网络访问
	private LinearLayout ll_loading, ll_fail;// 加载动画,加载失败
	private MyProgressDialog progress;// 进度条

	private JobPositionManager_Main mJobPositionMain;// 职位类别
	private JobSalaryManager_Main mSalaryManager;// 期望薪水
	private JobExpManager_Main mExpManager;// 经验
	private JobDegreeManager_Main mDegreeManager;// 学历
	private PublicUtils mPublicUtils;// 用户及站点信息工具类
	private View mLargeView;// 弹窗时显示遮罩背景的view
	/**
	 * Labels for the sex dialog. choice indexes into this array, and setDataFirst shows the first
	 * label for 0 and the second for any other value.
	 */
	private String[] items = { "女", "男" };// 选择框的选项
	private int choice = 0;// 性别
	/**
	 * Labels for the resume visibility dialog. choiceResume indexes into it and is sent as
	 * "state".
	 */
	private String[] itemsResume = { "简历公开", "简历保密" };// 选择框的选项
	private int choiceResume = 0;// 简历状态
	/**
	 * Salary popup labels; index i holds the same text getSalary(i) returns, so an id reported by
	 * the popup and the label shown after a load agree.
	 */
	private String[] mSalaryStrings = { "面议", "1000元以下", "1000-1999元",
			"2000-2999元", "3000-4999元", "5000-7999元", "8000及以上" };// 期望薪水
	/**
	 * Experience labels; index 0 is the prompt text, which the submit check rejects because it
	 * contains the prompt word.
	 */
	private String[] mExperienceStrings = { "请选择", "应届毕业生", "1年", "1-3年",
			"3-5年", "5-8年", "8年以上" };// 工作经验
	/**
	 * Degree labels, aligned with getEducation in the same way; index 0 is again the prompt.
	 */
	private String[] mDegreeStrings = { "请选择", "初中", "高中/中专", "大专", "本科",
			"硕士以上" };// 学历
	/**
	 * Ids sent on save: mKID and mCID come from the position picker, and the salary, experience
	 * and degree ids from their pickers. mRID comes from the loaded resume. All stay 0 when the
	 * server returned no resume.
	 */
	private int mKID = 0, mCID = 0, mDegreeID = 0, mExpID = 0, mSalaryID = 0,
			mRID = 0;// mRID简历标识
	/**
	 * Base name of the photo being taken. onActivityResult rebuilds the file path from it, so it
	 * is kept across recreation in onSaveInstanceState.
	 */
	private String imagename = "";// 拍照图片的名称
	/**
	 * One entry per photo tile: loaded server images add null placeholders, new photos add a
	 * compressed bitmap.
	 */
	private List<Bitmap> listbit = new ArrayList<Bitmap>();// 存放Bitmap
	private DateFormat fmtDateAndTime = DateFormat.getDateInstance();
	/**
	 * Holds the birthday shown on screen; only its year is sent on save.
	 */
	private Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);

	/**
	 * Set to 0 just before the load request and to 1 just before the save request; MyHandler reads
	 * it to choose how to parse a reply and whether to show the retry panel.
	 */
	private int flag;// 标示访问网络的类型;
	/**
	 * monthOfYear is zero-based, as Calendar.MONTH expects, so the three values go into the
	 * calendar unchanged before the label is reformatted.
	 */
	private DatePickerDialog.OnDateSetListener datePickerDialog = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			mUserBirthday
					.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}

	};
	// 图片缓存
	private ImageLoader loader;
	/**
	 * Shows the default menu image while loading, for an empty URL and on failure. It caches in
	 * memory and on disk, decoding as RGB_565, which uses two bytes per pixel instead of four.
	 */
	private DisplayImageOptions options;
	private LinearLayout layPhoto;// 图片的布局
	/**
	 * Plus tile that opens the photo source dialog. It is kept as the last child of layPhoto,
	 * which the submit check and onActivityResult rely on.
	 */
	private View addView;// 加号布局
	/**
	 * Serves both as the camera request code and as the dialog item index for taking a photo.
	 */
	public static final int PHOTO_CAMERA = 0;// 摄像头

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the keyboard hidden on entry and resizes the layout when it appears; the mode is
		// set before the content view is created.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
		// Restores the pending photo name so a camera result after recreation still finds its
		// file.
		if (savedInstanceState != null)
			imagename = savedInstanceState.getString("imagename", "");
		setContentView(R.layout.resume_create);
		init();
		setListener();
		// Starts the resume load; setListData makes the form visible once a good reply arrives.
		RequestEditData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagename", imagename);
	}

	/**
	 * 初始化
	 * 
	 */
	private void init() {
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.menu_default)
				.showImageForEmptyUri(R.drawable.menu_default)
				.showImageOnFail(R.drawable.menu_default).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		// Must exist before any reply or photo result reaches setListData or onActivityResult.
		mapUrl = new HashMap<Integer, String>();
		mPublicUtils = new PublicUtils(getApplicationContext());
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout) findViewById(R.id.linear_fail);
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		relaUserSex = (RelativeLayout) findViewById(R.id.rela_usersex);
		relaUserBirthday = (RelativeLayout) findViewById(R.id.rela_userbirthday);
		relaUserpositionType = (RelativeLayout) findViewById(R.id.rela_userposition_type);
		relaexpectSalary = (RelativeLayout) findViewById(R.id.rela_userexpect_salary);
		relaIsPublic = (RelativeLayout) findViewById(R.id.rela_ispublic);
		relaUserExp = (RelativeLayout) findViewById(R.id.rela_userexp);
		relaUserDegree = (RelativeLayout) findViewById(R.id.rela_userdegree);

		etUserName = (EditText) findViewById(R.id.et_username);
		etUserTel = (EditText) findViewById(R.id.et_usertel);
		etUserMail = (EditText) findViewById(R.id.et_usermail);
		etUserQQ = (EditText) findViewById(R.id.et_userqq);
		etExpectPosition = (EditText) findViewById(R.id.et_expectPosition);
		etNowPalce = (EditText) findViewById(R.id.et_now_place);
		etNativePalce = (EditText) findViewById(R.id.et_native_place);
		etGraduate = (EditText) findViewById(R.id.et_graduate);
		etMajor = (EditText) findViewById(R.id.et_major);
		etDescribe = (EditText) findViewById(R.id.et_decribe);

		mUserSex = (TextView) findViewById(R.id.tv_usersex);
		mUserBirthday = (TextView) findViewById(R.id.tv_userbirthday);
		mPositionType = (TextView) findViewById(R.id.tv_userposition_type);
		mExpectSalary = (TextView) findViewById(R.id.tv_userexpect_salary);
		mIsPublic = (TextView) findViewById(R.id.tv_ispublic);
		mUserExp = (TextView) findViewById(R.id.tv_userexp);
		mDegree = (TextView) findViewById(R.id.tv_userdegree);
		mSaveResume = (TextView) findViewById(R.id.tv_submit);

		mLargeView = findViewById(R.id.mainLayout);
		mJobPositionMain = new JobPositionManager_Main(this);
		// handler is a field initialised when the activity object was constructed, so it is
		// already set here even though it is declared further down.
		manager = new SocketManager2(handler);
		progress = new MyProgressDialog(this, getResources().getString(
				R.string.loading));
		// Inflated once and reused: it is re-added after the photos are laid out and removed
		// before each new upload tile.
		addView = LayoutInflater.from(this).inflate(
				R.layout.item_photo_add_resume, null);
		layPhoto = (LinearLayout) findViewById(R.id.sortlinear);
	}

	/**
	 * 监听
	 * 
	 */
	private void setListener() {
		tvBack.setOnClickListener(onClick);
		relaUserSex.setOnClickListener(onClick);
		relaUserBirthday.setOnClickListener(onClick);
		relaUserpositionType.setOnClickListener(onClick);
		relaexpectSalary.setOnClickListener(onClick);
		relaIsPublic.setOnClickListener(onClick);
		relaUserExp.setOnClickListener(onClick);
		relaUserDegree.setOnClickListener(onClick);
		mSaveResume.setOnClickListener(onClick);
		// Retry panel: shows the loading spinner again and repeats only the load request.
		ll_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_loading.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
				RequestEditData();
			}
		});
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count includes the plus tile. The dialog opens with up to 7 photos (8
				// children), and the limit message appears once 8 photos are present (9 children).
				if (layPhoto.getChildCount() > 8) {
					Toast.makeText(ResumeCreateActivity.this, "最多上传8张图片",
							Toast.LENGTH_SHORT).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ResumeCreateActivity.this);
					builder.setTitle("图片来源");
					builder.setNegativeButton("取消", null);
					builder.setItems(new String[] { "拍照", "相册" },
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {

									case PHOTO_CAMERA: // 摄像头拍照
										Intent i = new Intent(
												"android.media.action.IMAGE_CAPTURE");
										// The camera returns no path, so the timestamp name is
										// stored in a field and onActivityResult rebuilds the same
										// path from it.
										imagename = android.text.format.DateFormat
												.format("yyyyMMddkkmmss",
														new Date()).toString();
										// Photos are only taken when external storage is mounted;
										// the files go in the "shangchuan" folder, which is
										// created on first use.
										if (Environment
												.getExternalStorageState()
												.equals(Environment.MEDIA_MOUNTED)) {
											File savephotofile = new File(
													Environment
															.getExternalStorageDirectory()
															.getPath()
															+ File.separator
															+ "shangchuan");
											if (!savephotofile.exists()) {
												savephotofile.mkdirs();
											}
											File file = new File(
													Environment
															.getExternalStorageDirectory()
															.getPath()
															+ File.separator
															+ "shangchuan"
															+ File.separator
															+ imagename
															+ ".jpg");
											// The "output" extra tells the camera app to write the
											// full image to this file instead of returning a
											// thumbnail.
											i.putExtra("output",
													Uri.fromFile(file));
											startActivityForResult(i,
													PHOTO_CAMERA);
										} else {
											Toast.makeText(
													ResumeCreateActivity.this,
													"SD卡不存在", Toast.LENGTH_SHORT)
													.show();
										}
										break;
									// 跳转到相册
									case 1:
										Intent openAlbumIntent = new Intent(
												ResumeCreateActivity.this,
												ImageChoseActivity.class);
										// Remaining picks allowed: 9 minus the child count, where
										// the plus tile counts as one. With 3 photos (4 children)
										// the album allows 5 more.
										openAlbumIntent.putExtra("number",
												9 - layPhoto.getChildCount());
										// onActivityResult does not check this request code; it
										// handles album results by
										// ImageChoseActivity.RESULT_CHOSEN alone.
										startActivityForResult(
												openAlbumIntent, 1000);
										break;
									}
								}
							});
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			}
		});
	}

	/**
	 * 数据请求(简历信息)
	 * 
	 */
	private void RequestEditData() {
		// The load request identifies the user by name and both site ids.
		JSONObject jo = new JSONObject();
		try {
			jo.put("userName", mPublicUtils.getUserName());
			jo.put("usiteID", mPublicUtils.getuSiteID());
			jo.put("siteID", mPublicUtils.getCityId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Marks the pending reply as a load before sending, so MyHandler routes it to setListData.
		flag = 0;
		String params = Parameter.createParam(
				"PHSocket_GetUserResumeInfo", jo);
		manager.request(params, 0);
	}

	/**
	 * 数据请求（保存 修改）
	 * 
	 */
	private void RequestData() {
		// Builds the save request from the current ids, edit fields and photo URLs. Trimmed text
		// is sent as is; the click handler has already checked the fields.
		JSONObject jo = new JSONObject();
		try {
			// 用来修改的字段
			jo.put("userName", mPublicUtils.getUserName());
			jo.put("siteID", mPublicUtils.getCityId());
			// mRID stays 0 when no resume was loaded; otherwise it is the loaded resume's id.
			jo.put("rID", mRID);
			jo.put("kID", mKID);
			jo.put("cID", mCID);
			jo.put("expectDuty", etExpectPosition.getText().toString().trim());
			jo.put("trueName", etUserName.getText().toString().trim());
			jo.put("state", choiceResume);
			jo.put("sex", choice);
			// Only the year of the birthday is sent; the month and day are shown but not
			// submitted.
			jo.put("bornYear", dateAndTime.get(Calendar.YEAR));
			jo.put("expectSalary", mSalaryID);
			jo.put("edu", mDegreeID);
			jo.put("record", mExpID);
			jo.put("nativePlace", etNativePalce.getText().toString().trim());
			jo.put("addr", etNowPalce.getText().toString().trim());
			jo.put("eduKind", etMajor.getText().toString().trim());
			jo.put("school", etGraduate.getText().toString().trim());
			jo.put("tel", etUserTel.getText().toString().trim());

			jo.put("email", etUserMail.getText().toString().trim());
			jo.put("qq", etUserQQ.getText().toString().trim());
			jo.put("myselfInfo", etDescribe.getText().toString().trim());

			// Work and education history are always sent empty from this screen.
			jo.put("workRecord", "");
			jo.put("eduRecord", "");
			jo.put("usiteID", mPublicUtils.getuSiteID());
			String image = "";
			// Joins the photo URLs with "|" in the map's iteration order, turning every "m." into
			// ".". For example, values a.jpg and bm.png give "a.jpg|b.png".
			Set<Integer> keysSet = mapUrl.keySet();
			Iterator<Integer> iterator = keysSet.iterator();
			while (iterator.hasNext()) {
				Object key = iterator.next();
				Object value = mapUrl.get(key);
				if (value.toString().contains("m.")) {
					value = value.toString().replace("m.", ".");
				}
				image = image + value + "|";
			}
			// Drops the trailing separator; an empty map leaves image as an empty string.
			if (image.length() > 1)
				image = image.substring(0, image.lastIndexOf("|"));
			jo.put("images", image);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Marks the pending reply as a save so MyHandler parses it with parseResult.
		flag = 1;
		String params = Parameter.createParam(
				"PHSocket_SetUserResumeInfoAddOrUp", jo);
		manager.request(params, 0, 100);
	}

	/**
	 * 处理获取得到的ResumeInfo对象
	 * 
	 * @param entity
	 */
	private void setListData(I_ResumeInfoEntity entity) {
		// No resume on the server: show the empty form with only the plus tile, default sex and
		// visibility, and birth year 2014.
		if (entity.getServerInfo() == null) {
			findViewById(R.id.scrollview_layout).setVisibility(View.VISIBLE);
			ll_fail.setVisibility(View.GONE);
			layPhoto.addView(addView);// 添加加号布局
			// Starts the photo counter at the number of photos already present (0 here), and each
			// later upload increments it.
			imageNum = mapUrl.size();
			setDataFirst(choice, choiceResume, 2014);
			tvTitle.setText("求职简历");
		} else {
			findViewById(R.id.scrollview_layout).setVisibility(View.VISIBLE);
			ll_fail.setVisibility(View.GONE);
			// Only the first returned resume is used.
			ResumeInfo serverInfo = entity.getServerInfo().get(0);
			etUserName.setText(serverInfo.getTrueName());
			mKID = serverInfo.getKID();
			mCID = serverInfo.getCID();
			mRID = serverInfo.getRID();
			tvTitle.setText("修改简历");
			etUserTel.setText(serverInfo.getTel());
			etUserMail.setText(serverInfo.getEmail());
			etUserQQ.setText(serverInfo.getQQ());
			etExpectPosition.setText(serverInfo.getExpectDuty());
			etNowPalce.setText(serverInfo.getAddress());
			etNativePalce.setText(serverInfo.getNativePlace());
			etGraduate.setText(serverInfo.getSchool());
			etMajor.setText(serverInfo.getEduKind());
			// The self description comes back as HTML and is shown as styled text.
			etDescribe.setText(Html.fromHtml(serverInfo.getMyselfInfo()));
			mPositionType.setText(serverInfo.getKindName());

			mSalaryID = serverInfo.getExpectSalary();// 期望薪水
			mExpectSalary.setText(getSalary(mSalaryID));

			mExpID = serverInfo.getRecord(); // 经验
			mUserExp.setText(getExp(mExpID));

			mDegreeID = serverInfo.getEducation();
			mDegree.setText(getEducation(mDegreeID));

			// choice and choiceResume are set before setDataFirst so the labels and the dialogs'
			// checked items match the loaded resume.
			choice = serverInfo.getSex();//性别
			choiceResume = serverInfo.getState();
			int bornYear = serverInfo.getBornYear();
			setDataFirst(choice, choiceResume, bornYear);
			// Images arrive as one "|"-separated string; the pipe is escaped because split takes a
			// regex. Each part becomes a tile keyed by its index in mapUrl, so "x|y" gives keys 0
			// and 1.
			if (!serverInfo.getImages().equals("")) {
				String[] str = serverInfo.getImages().split("\\|");
				for (int i = 0; i < str.length; i++) {
					final int num = i;
					mapUrl.put(i, str[i]);
					// The placeholder keeps listbit at one entry per tile.
					listbit.add(null);
					final MyHolder mHolder = new MyHolder();
					final View view = LayoutInflater.from(
							ResumeCreateActivity.this).inflate(
							R.layout.item_photo_resume, null);
					// Loaded images are already uploaded, so their overlay and progress bar are
					// hidden; a visible progress bar would block submit.
					view.findViewById(R.id.black).setVisibility(View.GONE);
					view.findViewById(R.id.progressBar).setVisibility(
							View.GONE);
					view.setTag(num);
					mHolder.delete = (ImageView) view
							.findViewById(R.id.delete);
					mHolder.delete.setTag(num);
					// Deleting removes the URL under this tile's index, so it is left out of the
					// next save, and removes the tile from the strip.
					mHolder.delete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mapUrl.remove(num);
							layPhoto.removeView(view);
							view.setVisibility(View.GONE);
						}
					});
					mHolder.image = (ImageView) view.findViewById(R.id.image);
					loader.displayImage(str[i], mHolder.image,
							options);
					layPhoto.addView(view);
				}
			}
			// The plus tile is added after the photos so it stays last.
			layPhoto.addView(addView);// 添加加号布局
			imageNum = mapUrl.size();
		}

	}

	/**
	 * Shows the sex and visibility labels, puts bornYear into the calendar, and rebuilds the date
	 * picker and the salary, experience and degree managers with the current labels. It must run
	 * after the ids are set, because the managers receive the labels derived from them.
	 */
	private void setDataFirst(int choice, int choiceResume, int bornYear) {
		switch (choice) {
		case 0:
			mUserSex.setText("女");
			break;
		default:
			mUserSex.setText("男");
			break;
		}
		switch (choiceResume) {
		case 0:
			mIsPublic.setText("简历公开");
			break;
		default:
			mIsPublic.setText("简历保密");
			break;
		}
		dateAndTime.set(Calendar.YEAR, bornYear);
		// The picker is created here rather than in init, so it opens on the year just set.
		mDatePicker = new MyDatePicker(ResumeCreateActivity.this,
				datePickerDialog, dateAndTime.get(Calendar.YEAR),
				dateAndTime.get(Calendar.MONTH),
				dateAndTime.get(Calendar.DAY_OF_MONTH));
		mUserBirthday.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		// The salary manager gets its callback when its popup opens; the experience and degree
		// managers get theirs here.
		mSalaryManager = new JobSalaryManager_Main(this, getSalary(mSalaryID));// 期望薪水
		mExpManager = new JobExpManager_Main(this, getExp(mExpID));// 经验
		mExpManager.setCallBackInterFace(mJobInterFace);
		mDegreeManager = new JobDegreeManager_Main(this, getEducation(mDegreeID));// 学历
		mDegreeManager.setCallBackInterFace(mJobInterFace);
	}

	/**
	 * Maps a salary id to its label, matching mSalaryStrings entry for entry; ids outside 0-6 give
	 * an empty string.
	 */
	private String getSalary(int salaryID) {
		String s = "";
		switch (salaryID) {
		case 0:
			s = "面议";
			break;
		case 1:
			s = "1000元以下";
			break;
		case 2:
			s = "1000-1999元";
			break;
		case 3:
			s = "2000-2999元";
			break;
		case 4:
			s = "3000-4999元";
			break;
		case 5:
			s = "5000-7999元";
			break;
		case 6:
			s = "8000及以上";
			break;
		default:
			break;
		}
		return s;
	}

	/**
	 * Maps an experience id to its label; 0 gives the prompt, and ids outside 0-6 give an empty
	 * string.
	 */
	private String getExp(int expID) {
		String s = "";
		switch (expID) {
		case 0:
			s = "请选择";
			break;
		case 1:
			s = "应届毕业生";
			break;
		case 2:
			s = "1年";
			break;
		case 3:
			s = "1-3年";
			break;
		case 4:
			s = "3-5年";
			break;
		case 5:
			s = "5-8年";
			break;
		case 6:
			s = "8年以上";
			break;
		default:
			break;
		}
		return s;
	}

	/**
	 * Maps a degree id to its label; 0 gives the prompt, and ids outside 0-5 give an empty string.
	 */
	private String getEducation(int degreeID) {
		String s = "";
		switch (degreeID) {
		case 0:
			s = "请选择";
			break;
		case 1:
			s = "初中";
			break;
		case 2:
			s = "高中/中专";
			break;
		case 3:
			s = "大专";
			break;
		case 4:
			s = "本科";
			break;
		case 5:
			s = "硕士以上";
			break;
		default:
			break;
		}
		return s;
	}

	/**
	 * 编辑框隐藏输入法
	 * 
	 */
	private void closeInputSoft() {
		// Hides the keyboard using each edit field's window token, but only when the input method
		// reports itself active.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(etUserName.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(etUserTel.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(etUserMail.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(etUserQQ.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(etExpectPosition.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(etNowPalce.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(etNativePalce.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(etGraduate.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(etMajor.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(etDescribe.getWindowToken(), 0);
		}
	}

	/**
	 * Handles clicks on the back button, the picker rows and submit. Any case that finishes with
	 * break ends by hiding the keyboard; a submit check that fails returns early and skips that
	 * step.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_back:
				finish();
				break;
			// 选择性别
			case R.id.rela_usersex:
				// Opens with the current choice checked; a pick stores the index, updates the
				// label and closes the dialog.
				new AlertDialog.Builder(ResumeCreateActivity.this)
						.setTitle("请选择性别")
						.setSingleChoiceItems(items, choice,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										choice = which;
										mUserSex.setText(items[which]);
										dialog.cancel();
									}
								}).show();
				break;
			// 简历是否公开
			case R.id.rela_ispublic:
				new AlertDialog.Builder(ResumeCreateActivity.this)
						.setTitle("请选择简历状态")
						.setSingleChoiceItems(itemsResume, choiceResume, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										choiceResume = which;
										mIsPublic.setText(itemsResume[which]);
										dialog.cancel();
									}
								}).show();
				break;
			// 选择出生日期
			case R.id.rela_userbirthday:
				mDatePicker.show();
				break;
			// 选择职位类别
			case R.id.rela_userposition_type:
				// Dims the screen behind the popup with half-transparent black; the callback's
				// close() clears it.
				mLargeView.setBackgroundColor(0xff000000);
				mLargeView.getBackground().setAlpha(125);
				mJobPositionMain.setCallBackInterFace(mJobCallBack)
						.showPopWindow(v, mLargeView);
				break;
			// 选择期望薪水
			case R.id.rela_userexpect_salary:
				mLargeView.setBackgroundColor(0xff000000);
				mLargeView.getBackground().setAlpha(125);
				mSalaryManager.setCallBackInterFace(mJobInterFace)
						.showPopWindow(mLargeView, mSalaryStrings, 2);
				break;
			case R.id.rela_userexp:
				mLargeView.setBackgroundColor(0xff000000);
				mLargeView.getBackground().setAlpha(125);
				mExpManager
						.showPopWindow(mLargeView, mExperienceStrings, v);
				break;
			case R.id.rela_userdegree:
				mLargeView.setBackgroundColor(0xff000000);
				mLargeView.getBackground().setAlpha(125);
				mDegreeManager.showPopWindow(mLargeView,
						mDegreeStrings, v);
				break;
			// 提交保存数据
			case R.id.tv_submit:// (标记网络访问)
				// Checks run in order, and the first failure shows a message and returns: name,
				// birthday, phone, optional email, expected position, then the three picker rows.
				// A picker row fails while its label contains the prompt word; for example,
				// experience id 0 shows getExp(0), which contains it.
				if (etUserName.getText().toString().trim().length() < 1) {
					Toast.makeText(ResumeCreateActivity.this,
							"请输入用户名~", Toast.LENGTH_SHORT).show();
					return;
				}
				if (mUserBirthday.getText().toString().contains("选择")) {
					Toast.makeText(ResumeCreateActivity.this, "请填写生日~",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!PublicUtils.isMobileNO(etUserTel.getText().toString())) {
					Toast.makeText(ResumeCreateActivity.this, "手机号码格式不正确！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Email is optional and is only checked when something was typed.
				if (etUserMail.getText().toString().trim().length() > 0) {
					if (!PublicUtils.isEmail(etUserMail.getText()
							.toString())) {
						Toast.makeText(ResumeCreateActivity.this,
								"邮箱格式不正确！", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (etExpectPosition.getText().toString().trim()
						.length() < 1) {
					Toast.makeText(ResumeCreateActivity.this,
							"请填写您的期望职位~", Toast.LENGTH_SHORT).show();
					return;
				}
				if (mPositionType.getText().toString().contains("选择")) {
					Toast.makeText(ResumeCreateActivity.this,
							"请选择您的职位类别~", Toast.LENGTH_SHORT).show();
					return;
				}
				if (mUserExp.getText().toString().contains("选择")) {
					Toast.makeText(ResumeCreateActivity.this,
							"请选择您的工作经验时间~", Toast.LENGTH_SHORT).show();
					return;
				}
				if (mDegree.getText().toString().contains("选择")) {
					Toast.makeText(ResumeCreateActivity.this,
							"请选择您的学历~", Toast.LENGTH_SHORT).show();
					return;
				}
				// Blocks saving while any photo tile still shows its progress bar. The last child
				// is skipped because it is the plus tile.
				for (int i = 0; i < layPhoto.getChildCount(); i++) {
					if (i == layPhoto.getChildCount() - 1)
						continue;
					if (layPhoto.getChildAt(i)
							.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE) {
						Toast.makeText(ResumeCreateActivity.this,
								"图片上传中 请稍后", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// The dialog stays up until MyHandler receives the reply.
				progress.showProgressDialog();
				RequestData();
				break;
			default:
				break;
			}
			closeInputSoft();// 隐藏软键盘
		}
	};

	/**
	 * 选择职位的接口
	 * 
	 */
	private JobPositionManager_Main.JobPositionInterface mJobCallBack = new JobPositionManager_Main.JobPositionInterface() {
		@Override
		public void jobPostionCallBack(String str, int kID, int cID) {
			mPositionType.setText(str);
			mKID = kID;
			mCID = cID;
		}

		@Override
		public void close() {
			// Clears the dim background set before the popup opened.
			mLargeView.setBackgroundDrawable(null);
		}
	};
	/**
	 * 选择薪水、经验、学历的接口
	 * 
	 */
	private JobInterFace mJobInterFace = new JobInterFace() {

		@Override
		public void jobSalary(String Salary, int salaryID) {
			mExpectSalary.setText(Salary);
			mSalaryID = salaryID;
		}

		@Override
		public void jobExp(String exp, int expID) {
			mUserExp.setText(exp);
			mExpID = expID;
		}

		@Override
		public void jobDegree(String degree, int degreeID) {
			mDegree.setText(degree);
			mDegreeID = degreeID;
		}

		@Override
		public void close() {
			// Clears the dim background set before the popup opened.
			mLargeView.setBackgroundDrawable(null);
		}

	};

	/**
	 * Photo URLs keyed by integer. Loaded images use their index in the server string; RequestData
	 * sends every value, and delete buttons remove keys.
	 */
	private Map<Integer, String> mapUrl;
	/**
	 * Photo counter, set to mapUrl's size after loading and incremented before each new photo goes
	 * to the upload task.
	 */
	private int imageNum = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A successful camera shot is passed to ImageCreateActivity with its saved path; that
		// activity's result returns through the RESULT_IMAGE branch below.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_CAMERA:
				String otherFile = android.os.Environment
						.getExternalStorageDirectory().getPath()
						+ File.separator
						+ "shangchuan"
						+ File.separator
						+ imagename + ".jpg";
				Intent intent2 = new Intent(ResumeCreateActivity.this,
						ImageCreateActivity.class);
				intent2.putExtra("imagefile", otherFile);
				startActivityForResult(intent2, 200);
				break;
			}
		}
		// 从拍照跳转
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			imageNum++;
			listbit.add(BitmapCompress.getimage1(intent.getExtras()
					.getString("file")));
			// Removes the last child, the plus tile; the upload task is given the plus tile, the
			// strip and the new tile.
			layPhoto.removeViewAt(layPhoto.getChildCount() - 1);
			View view2 = LayoutInflater.from(ResumeCreateActivity.this)
					.inflate(R.layout.item_photo_resume, null);
			ProgressBar bar2 = (ProgressBar) view2
					.findViewById(R.id.progressBar);
			HttpMultipartPost3 post2 = new HttpMultipartPost3(
					ResumeCreateActivity.this, intent.getExtras().getString(
							"file"), bar2, mapUrl, addView, layPhoto, imageNum,
					listbit, view2);
			post2.execute("");
		}
		// 从相册跳转
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			// Each map value is a picked file path, handled the same way as the single camera
			// file: counted, compressed and uploaded with its own tile.
			Map<String, String> map = (Map<String, String>) intent.getExtras()
					.getSerializable("map");
			Set<String> set = map.keySet();
			for (String str2 : set) {
				imageNum++;
				listbit.add(BitmapCompress.getimage1(map.get(str2)));
				layPhoto.removeViewAt(layPhoto.getChildCount() - 1);
				View view2 = LayoutInflater.from(ResumeCreateActivity.this)
						.inflate(R.layout.item_photo_resume, null);
				ProgressBar bar2 = (ProgressBar) view2
						.findViewById(R.id.progressBar);
				HttpMultipartPost3 post2 = new HttpMultipartPost3(
						ResumeCreateActivity.this, map.get(str2), bar2, mapUrl,
						addView, layPhoto, imageNum, listbit, view2);
				post2.execute("");
			}
		}

	}

	/**
	 * Holds the activity weakly so pending replies do not keep a closed screen in memory; if the
	 * activity has been collected, the message is ignored. Every reply first closes the progress
	 * dialog and the loading panel.
	 */
	static class MyHandler extends Handler {
		WeakReference<ResumeCreateActivity> mRef;

		MyHandler(ResumeCreateActivity act) {
			mRef = new WeakReference<ResumeCreateActivity>(act);
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ResumeCreateActivity activity = mRef.get();
			if (activity != null) {
				activity.progress.closeProgressDialog();
				activity.ll_loading.setVisibility(View.GONE);
				switch (msg.what) {
				// Codes -2 and -1 are connection errors. Only a failed load shows the retry panel;
				// a failed save only shows a message.
				case -2:
					if (activity.flag == 0)
						activity.ll_fail.setVisibility(View.VISIBLE);
					Toast.makeText(activity, "网络连接异常，请稍后再试~",
							Toast.LENGTH_SHORT).show();
					break;
				case -1:
					if (activity.flag == 0)
						activity.ll_fail.setVisibility(View.VISIBLE);
					Toast.makeText(activity, "网络无法连接，请检查网络~",
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					String result = (String) msg.obj;
					// A save reply succeeds on code 1000, which closes the screen; any other code
					// shows the server's message.
					if (activity.flag == 1) {// 提交
						MessageList messageList = activity.parseResult(result);
						if (messageList.getCode() == 1000) {
							Toast.makeText(activity, "提交成功！",
									Toast.LENGTH_SHORT).show();
							activity.finish();
						} else {
							Toast.makeText(activity, messageList.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else {// 用户信息
						// A load reply is parsed into I_ResumeInfoEntity; a null parse is handled
						// as a -2 connection error by calling handleMessage directly.
						BaseCallBackEntity entity = JsonUtils
								.result(result, I_ResumeInfoEntity.class);
						if (entity == null) {
							handleMessage(obtainMessage(-2));
							break;
						}
						if (entity.getMessageList().getCode() == 1000) {
							if (activity.flag == 0)
								activity.setListData((I_ResumeInfoEntity) entity);
							else if (activity.flag == 1) {
								Toast.makeText(activity, "提交成功！",
										Toast.LENGTH_SHORT).show();
								activity.finish();
							}
						} else {
							// On load, code 1009 closes the screen as well as showing the server's
							// message; other codes only show the message.
							if (activity.flag == 0
									&& entity.getMessageList().getCode() == 1009) {
								activity.finish();
							}
							Toast.makeText(activity,
									entity.getMessageList().getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Groups the views of one photo tile while setListData wires it up.
	 */
	static class MyHolder {
		ImageView image;
		ProgressBar progressBar;
		ImageView delete;
		LinearLayout blackLayout;
		View view;
	}

	/**
	 * Date picker used for the birthday row, created in setDataFirst with the calendar's current
	 * values.
	 */
	class MyDatePicker extends DatePickerDialog {
		public MyDatePicker(Context context, OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		/**
		 * The empty body replaces DatePickerDialog's own onStop, so none of the base class's stop
		 * handling runs.
		 */
		@Override
		protected void onStop() {
		}
	}

	private MyHandler handler = new MyHandler(this);

	/**
	 * Reads code and message from the reply's "MessageList" object; for example,
	 * {"MessageList":{"code":1000}} gives code 1000 and an empty message. Any parse failure gives
	 * code 1001 with the connect-fail text, so the caller always receives an object.
	 */
	private MessageList parseResult(String content) {
		MessageList entity = new MessageList();
		try {
			JSONObject jo = new JSONObject(content)
					.getJSONObject("MessageList");
			entity.setCode(jo.getInt("code"));
			entity.setMessage(jo.optString("message"));
			return entity;
		} catch (Exception e) {
			entity.setCode(1001);
			entity.setMessage(getString(R.string.connect_fail));
			return entity;
		}
	}
}
