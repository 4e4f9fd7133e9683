/*
 * Runs a form that collects one work-experience entry of a resume (company, industry, position,
 * start and end month, description), checks it, and sends it through SocketManager2 as an add or
 * an update request. Launch-intent extras choose add or update and can prefill the fields. The
 * save button runs a chain of checks, builds the JSON in RequestEditData1 and sends it. The reply
 * comes back through MyHandler to setjson, which updates the static
 * resume_release_perfect.WorkList and returns to add_job_feagment. Month values live in the two
 * text views as "yyyy年MM月" strings, which later code parses by splitting on 年 and 月 or by
 * stripping non-digits.
 */
package com.zalteno.ccoocity.ui.release;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人简历的添加工作经验
 */
public class work_experience_fragment extends Fragment implements
		OnClickListener {
	private Button button_user_recfull;
	// 左边控制栏
	private LinearLayout linear_rec_full01, linear_rec_full02;
	// 参数
	private EditText editText_rec_full01, editText_rec_full02,
			editText_rec_full03, editText_rec_full04;

	private TextView rec_tv_back, rec_tv_title;
	// 日期
	CustomerDatePickerDialog mDialog;
	private TextView textView_rec_full01, textView_rec_full02;

	private int typeshan = 1;// 添加还是修改 1添加 2修改
	private MyProgressDialog pdDialog;
	private PublicUtils mPublicUtils;
	private SocketManager2 manager;
	private MyHandler handler = new MyHandler(this);
	/**
	 * Record id sent in every request; read from the "jingyanid" extra and, on a successful reply,
	 * overwritten with ServerInfo.ID.
	 */
	private int ID = 0;
	/**
	 * Resume id from the "jianliid" extra, sent unchanged as jlID.
	 */
	private int jlID = 0;
	/**
	 * Index into resume_release_perfect.WorkList of the entry that setjson rewrites in update
	 * mode, from the "lengint" extra.
	 */
	private int lengint = 0;

	/**
	 * Snapshot of the submitted values, filled by RequestEditData1 so that setjson can write
	 * exactly what was sent into WorkList once the reply arrives.
	 */
	private String compNames = "";
	private String industrys = "";
	private String dutys = "";
	private String infos = "";
	private String times = "";

	/**
	 * True from onCreate until onDestroy; MyHandler ignores replies while it is false, so a late
	 * reply never touches this fragment's views or dialog.
	 */
	private boolean exit = true;

	private boolean canRequest = true;// 防止多次重复点击 只为true 才能进入

	// 日期选择start
	private Calendar dateAndTime;

	/**
	 * The date picker formats the full timestamp, but only the prefix up to and including 月 is
	 * kept, giving "yyyy年MM月" with a two-digit month.
	 */
	private DateFormat fmtDateAndTime = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
	// 画日期选择框
	private DatePickerDialog.OnDateSetListener datePickerDialog = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// dateAndTime is shared by both pickers; typeint, set by onClick just before the
			// dialog is shown, decides which text view receives the month.
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String str = fmtDateAndTime.format(dateAndTime.getTime());
			switch (typeint) {
			case 1:
				textView_rec_full01.setText(str.substring(0,
						str.indexOf("月") + 1));
				break;
			case 2:
				textView_rec_full02.setText(str.substring(0,
						str.indexOf("月") + 1));
				break;
			default:
				break;
			}

		}
	};

	ArrayList<Map<String, String>> aList = new ArrayList<>();
	// 当前选择的日期框 1开始时间 2离职时间
	private int typeint = -1;

	// 是否添加过经验的json
	private void setjson(String reule) {
		// A null or empty reply, a reply without MessageList, or any exception while parsing all
		// end in the same 保存失败 toast.
		if (null != reule && reule.length() > 0) {
			try {
				JSONObject o = new JSONObject(reule);
				JSONObject m = o.optJSONObject("MessageList");
				JSONObject o2 = o.optJSONObject("ServerInfo");
				if (null != m) {
					// Only code 1000 counts as success; any other code shows the server's own
					// message and leaves the list and screen unchanged.
					if (m.optInt("code") == 1000) {
						Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_LONG)
								.show();
						if (o2 != null) {
							ID = o2.optInt("ID");
						}
						// Add mode appends a new entry carrying the server-returned ID; update
						// mode rewrites the entry at lengint field by field and leaves its ID
						// untouched.
						if (typeshan == 1) {
							resume_release_perfect.WorkRecordList work = new resume_release_perfect.WorkRecordList(compNames,
									times, dutys, industrys, infos, ID);
							resume_release_perfect.WorkList.add(work);
						} else {
							resume_release_perfect.WorkList.get(lengint).setCompName(compNames);
							resume_release_perfect.WorkList.get(lengint).setDuty(dutys);
							resume_release_perfect.WorkList.get(lengint).setProfession(industrys);
							resume_release_perfect.WorkList.get(lengint).setTime(times);
							resume_release_perfect.WorkList.get(lengint).setWork(infos);
						}

						Intent intentwork = new Intent(getActivity(),
								add_job_feagment.class);
						// CLEAR_TOP with SINGLE_TOP brings an existing add_job_feagment back to
						// the top and removes activities above it instead of stacking a new copy.
						intentwork.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intentwork.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intentwork);
						getActivity().finish();
					} else {
						Toast.makeText(getActivity(), m.optString("message"),
								Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_LONG)
							.show();
				}

			} catch (Exception e) {

				Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_LONG)
						.show();
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_LONG).show();
		}

	}

	protected InputMethodManager imm;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 109 is passed on to the host activity's own caller, and the host is closed.
		if (resultCode == 109) {
			getActivity().setResult(109, data);
			getActivity().finish();
		}
	}

	/**
	 * 保存简历的工作经验
	 */
	private String RequestEditData1() {
		// Relies on onClick having checked that both text views hold picked months.
		// "yyyy年MM月".split("年") gives ["yyyy","MM月"], and split("月")[0] on the second part gives
		// "MM".
		JSONObject jo = new JSONObject();
		try {
			compNames = editText_rec_full01.getText().toString().trim();
			industrys = editText_rec_full02.getText().toString().trim();
			dutys = editText_rec_full03.getText().toString().trim();
			infos = editText_rec_full04.getText().toString().trim();
			// An ongoing job (至今) is stored with end "0年0月" in times and endYear/endMonth 0;
			// onCreateView turns "0年0月" back into 至今. times joins start and end with "-", matching
			// the "-" split in onCreateView.
			if (textView_rec_full02.getText().toString().trim().equals("至今")) {
				times = textView_rec_full01.getText().toString().trim()
						+ "-0年0月";
			} else {
				times = textView_rec_full01.getText().toString().trim() + "-"
						+ textView_rec_full02.getText().toString().trim();
			}

			jo.put("ID", ID);
			jo.put("jlID", jlID);
			jo.put("compName", editText_rec_full01.getText().toString().trim());
			jo.put("industry", editText_rec_full02.getText().toString().trim());
			jo.put("duty", editText_rec_full03.getText().toString().trim());
			jo.put("info", editText_rec_full04.getText().toString().trim());
			jo.put("startYear", Integer.parseInt(textView_rec_full01.getText()
					.toString().trim().split("年")[0]));
			jo.put("startMonth", Integer.parseInt(textView_rec_full01.getText()
					.toString().trim().split("年")[1].split("月")[0]));
			if (textView_rec_full02.getText().toString().trim().equals("至今")) {
				jo.put("endYear", 0);
				jo.put("endMonth", 0);
			} else {
				jo.put("endYear", Integer.parseInt(textView_rec_full02.getText()
						.toString().trim().split("年")[0]));
				jo.put("endMonth",
						Integer.parseInt(textView_rec_full02.getText()
								.toString().trim().split("年")[1]
								.split("月")[0]));
			}

			jo.put("userName", mPublicUtils.getUserName());
			jo.put("usiteID", mPublicUtils.getuSiteID());
			jo.put("siteID", mPublicUtils.getCityId());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String rul = "";
		// typeshan picks the socket method: 1 sends the add call, any other value sends the update
		// call.
		if (typeshan == 1) {
			rul = Parameter.createParam("PHSocket_SetUserResumeInfoWorkAdd", jo);
		} else {
			rul = Parameter.createParam("PHSocket_SetUserResumeInfoWorkUp", jo);
		}
		return rul;

	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			// Pending messages are dropped and exit is cleared, so nothing queued for this
			// fragment runs against a destroyed view.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exit = true;
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// The handler field is created at construction, before this line, so socket replies are
		// delivered to MyHandler.
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(getActivity());
		mPublicUtils = new PublicUtils(getActivity());
		dateAndTime = Calendar.getInstance();
	}

	/**
	 * Depth-first search of the view tree; returns the first DatePicker found, or null if there is
	 * none or group is null.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.work_experience_fragment, container, false);
		rec_tv_back = (TextView) view.findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) view.findViewById(R.id.rec_tv_title);

		rec_tv_title.setText("工作经验");
		
		linear_rec_full01 = (LinearLayout) view
				.findViewById(R.id.linear_rec_full01);
		linear_rec_full02 = (LinearLayout) view
				.findViewById(R.id.linear_rec_full02);
		
		textView_rec_full01 = (TextView) view
				.findViewById(R.id.textView_rec_full01);
		textView_rec_full02 = (TextView) view
				.findViewById(R.id.textView_rec_full02);
		
		editText_rec_full01 = (EditText) view
				.findViewById(R.id.editText_rec_full01);
		editText_rec_full02 = (EditText) view
				.findViewById(R.id.editText_rec_full02);
		editText_rec_full03 = (EditText) view
				.findViewById(R.id.editText_rec_full03);
		editText_rec_full04 = (EditText) view
				.findViewById(R.id.editText_rec_full04);
		button_user_recfull = (Button) view
				.findViewById(R.id.button_user_recfull);
		//进入传值
		Intent intent = getActivity().getIntent();
		// Prefill string comes from the host activity's intent, not from fragment arguments. It is
		// split on "-" into company, industry, position, start, end and description, in the order
		// RequestEditData1 builds times.
		String sbu = "";
		if (null != intent) {
			sbu = intent.getStringExtra("add_job_feagment");
			typeshan = intent.getIntExtra("tianjia", 1);// 判断添加还是修改
			ID = intent.getIntExtra("jingyanid", 0);
			jlID = intent.getIntExtra("jianliid", 0);
			lengint = intent.getIntExtra("lengint", 0);

			if (null != sbu) {

				String[] sbus = sbu.split("-");

				editText_rec_full01.setText(sbus[0]);
				editText_rec_full02.setText(sbus[1]);
				editText_rec_full03.setText(sbus[2]);// 职位名称
				textView_rec_full01.setText(sbus[3]);// 开始时间
				if (sbus[4].equals("0年0月")) {
					textView_rec_full02.setText("至今");
				} else {
					textView_rec_full02.setText(sbus[4]);// 结束时间
				}

				editText_rec_full04.setText(sbus[5]);
			}
		}

		rec_tv_back.setOnClickListener(this);
		linear_rec_full01.setOnClickListener(this);
		linear_rec_full02.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_user_recfull:

			// The checks run in a fixed order: company 4–25 characters, industry 2–20, position
			// 2–20, start picked, end picked, end after start, description 5–2000. The first
			// failure focuses its field, shows a toast and breaks out of the switch.
			if ((editText_rec_full01.getText().toString().trim().length()) >= 4
					&& (editText_rec_full01.getText().toString().trim()
							.length()) <= 25) {

				if ((editText_rec_full02.getText().toString().trim().length()) >= 2
						&& (editText_rec_full02.getText().toString().trim()
								.length()) <= 20) {

					if ((editText_rec_full03.getText().toString().trim()
							.length()) >= 2
							&& (editText_rec_full03.getText().toString().trim()
									.length()) <= 20) {

						// 选择在职时间 and 选择离职时间 are the placeholder texts that mean no month has been
						// picked yet.
						if (textView_rec_full01.getText().toString()
								.equals("选择在职时间")) {
							getFocus(textView_rec_full01);
							Toast.makeText(getActivity(), "请选择开始时间",
									Toast.LENGTH_LONG).show();
							break;
						} else if (textView_rec_full02.getText().toString()
								.equals("选择离职时间")) {
							getFocus(textView_rec_full02);
							Toast.makeText(getActivity(), "请选择离职时间",
									Toast.LENGTH_LONG).show();
							break;
						} else if (!textView_rec_full02
										.getText()
										.toString()
										.equals("至今")
								&& Integer.parseInt(testtel(
										textView_rec_full02.getText()
												.toString()).substring(0, 4)) < Integer
										.parseInt(testtel(
												textView_rec_full01.getText()
														.toString()).substring(
												0, 4))) {
							// Reached when the end year, the first four digits left by testtel, is
							// before the start year; 至今 skips both date-order checks.
							getFocus(textView_rec_full01);
							Toast.makeText(getActivity(), "在职时间填写不正确",
									Toast.LENGTH_LONG).show();
							break;
						} else if (!textView_rec_full02
										.getText()
										.toString()
										.equals("至今")
								&& Integer.parseInt(testtel(
										textView_rec_full02.getText()
												.toString()).substring(0, 4)) == Integer
										.parseInt(testtel(
												textView_rec_full01.getText()
														.toString()).substring(
												0, 4))
								&& Integer.parseInt(testtel(
										textView_rec_full02.getText()
												.toString()).substring(
										4,
										testtel(
												textView_rec_full02.getText()
														.toString()).length())) <= Integer
										.parseInt(testtel(
												textView_rec_full01.getText()
														.toString()).substring(
												4,
												testtel(
														textView_rec_full01
																.getText()
																.toString())
														.length()))) {
							// Reached when the years match and the end month digits are not
							// greater than the start month, so a job that starts and ends in the
							// same month is rejected.
							getFocus(textView_rec_full01);
							Toast.makeText(getActivity(), "在职时间填写不正确",
									Toast.LENGTH_LONG).show();
							break;
						} else if (!(editText_rec_full04.getText().toString()
								.trim().length() >= 5 && editText_rec_full04
								.getText().toString().trim().length() <= 2000)) {
							getFocus(editText_rec_full04);
							Toast.makeText(getActivity(), "工作内容应为5~2000个字符",
									Toast.LENGTH_LONG).show();
							break;
						}
						// canRequest stays false until MyHandler receives any reply, so repeated
						// taps only show 信息保存中... instead of sending duplicates.
						if (canRequest) {
							canRequest = false;
							pdDialog.show();
							manager.request(RequestEditData1(), 0);
						} else {
							Toast.makeText(getActivity(), "信息保存中...",
									Toast.LENGTH_LONG).show();
						}

					} else {
						getFocus(editText_rec_full03);
						Toast.makeText(getActivity(), "职位名称应为2~20个字符",
								Toast.LENGTH_LONG).show();
						break;
					}
				} else {
					getFocus(editText_rec_full02);
					Toast.makeText(getActivity(), "行业类型应为2~20个字符",
							Toast.LENGTH_LONG).show();
					break;
				}
			} else {
				getFocus(editText_rec_full01);
				Toast.makeText(getActivity(), "公司名称应为4~25个字符",
						Toast.LENGTH_LONG).show();
				break;
			}
			break;

		case R.id.linear_rec_full01:
			typeint = 1;
			Calendar cal = Calendar.getInstance();
			// With no month picked, the dialog opens on today. Otherwise non-digits become "-", so
			// "yyyy年MM月" becomes "yyyy-MM-", and split drops the trailing empty string to give
			// [yyyy, MM].
			if ("选择在职时间".equals(textView_rec_full01.getText().toString()
					.trim())) {
				mDialog = new CustomerDatePickerDialog(getActivity(),
						datePickerDialog, cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

			} else {
				String message = textView_rec_full01.getText().toString()
						.trim();
				String reg1 = "\\D";
				String[] arr = message.replaceAll(reg1, "-").split("-");
				// One is subtracted from the month because DatePickerDialog counts months from 0.
				// The day is today's, which does not matter because the day column is hidden.
				mDialog = new CustomerDatePickerDialog(getActivity(),
						datePickerDialog, Integer.parseInt(arr[0]),
						Integer.parseInt(arr[1]) - 1,
						cal.get(Calendar.DAY_OF_MONTH));

			}
			mDialog.show();
			// Hides the third child of the picker's inner container, which this code treats as the
			// day column; these fixed child indices depend on the platform's DatePicker layout.
			DatePicker dp = findDatePicker((ViewGroup) mDialog.getWindow()
					.getDecorView());

			// 隐藏日的选择
			if (dp != null) {
				((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0))
						.getChildAt(2).setVisibility(View.GONE);
			}
			break;
		case R.id.linear_rec_full02:
			typeint = 2;
			Calendar cal2 = Calendar.getInstance();
			// 至今 is treated like the placeholder, so the end picker opens on today.
			if ("选择离职时间".equals(textView_rec_full02.getText().toString()
					.trim())
					|| "至今".equals(textView_rec_full02.getText().toString()
							.trim())) {
				mDialog = new CustomerDatePickerDialog(getActivity(),
						datePickerDialog, cal2.get(Calendar.YEAR),
						cal2.get(Calendar.MONTH),
						cal2.get(Calendar.DAY_OF_MONTH));
			} else {
				String message = textView_rec_full02.getText().toString()
						.trim();
				String reg1 = "\\D";
				String[] arr = message.replaceAll(reg1, "-").split("-");
				mDialog = new CustomerDatePickerDialog(getActivity(),
						datePickerDialog, Integer.parseInt(arr[0]),
						Integer.parseInt(arr[1]) - 1,
						cal2.get(Calendar.DAY_OF_MONTH));
			}
			mDialog.show();
			DatePicker dp1 = findDatePicker((ViewGroup) mDialog.getWindow()
					.getDecorView());

			// 隐藏日的选择
			if (dp1 != null) {
				((ViewGroup) ((ViewGroup) dp1.getChildAt(0)).getChildAt(0))
						.getChildAt(2).setVisibility(View.GONE);
			}
			break;
		case R.id.rec_tv_back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps only digits, so "yyyy年MM月" becomes "yyyyMM" for the numeric comparisons in onClick.
	 */
	private String testtel(String barcodeDesc) {
		String regEx = "[^0-9]"; // 只保留数字
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(barcodeDesc);
		barcodeDesc = (m.replaceAll("")).trim();
		return barcodeDesc;
	}

	/**
	 * Used for the date text views; they are made focusable in touch mode first so that the focus
	 * request takes effect.
	 */
	protected void getFocus(View view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.requestFocusFromTouch();
	}

	/**
	 * Chosen over the View overload whenever the argument's static type is EditText; it also opens
	 * the soft keyboard.
	 */
	protected void getFocus(EditText e) {
		e.requestFocus();
		e.setFocusable(true);
		e.setFocusableInTouchMode(true);
		imm.showSoftInput(e, 0);
	}

	/**
	 * 自定义日期选择器
	 */
	class CustomerDatePickerDialog extends DatePickerDialog {

		public CustomerDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		// monkeypatch onStop into no-op
		@Override
		protected void onStop() {
		}
	}

	/**
	 * 类描述：消息处理类
	 * 
	 */
	private static class MyHandler extends Handler {
		/**
		 * Held weakly so that queued messages do not keep a destroyed fragment in memory.
		 */
		WeakReference<work_experience_fragment> ref;

		public MyHandler(work_experience_fragment activity) {
			ref = new WeakReference<work_experience_fragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			String result = "";
			work_experience_fragment f = ref.get();
			// The progress dialog is closed and canRequest is reset for every message. Codes -1
			// and -2 show 保存失败, 0 passes the reply string to setjson, and other codes only close
			// the dialog.
			if (null != f && f.exit) {
				f.pdDialog.dismiss();
				f.canRequest = true;
				switch (msg.what) {
				case -2:
					Toast.makeText(f.getActivity(), "保存失败", Toast.LENGTH_LONG)
							.show();
					break;
				case -1:
					Toast.makeText(f.getActivity(), "保存失败", Toast.LENGTH_LONG)
							.show();

					break;
				case 0:
					result = (String) msg.obj;
					f.setjson(result);
					break;
				default:
					break;
				}

			}

		}
	}

}
