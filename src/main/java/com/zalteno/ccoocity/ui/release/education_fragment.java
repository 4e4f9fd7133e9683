/*
 * Lets the user add or edit one education entry of a resume: school, major, and a start and end
 * month. onCreateView fills the form from the launching Intent. The two date rows open a
 * month-only picker whose listener writes "yyyy年MM月" text into the labels. Submit validates the
 * form, builds a JSON request with RequestEditData1 and sends it through SocketManager2. MyHandler
 * passes the reply to setjson, which updates the shared resume_release_perfect.EduList and returns
 * to add_education_feagment. The canRequest and exit flags coordinate the UI thread with replies
 * that arrive later.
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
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

public class education_fragment extends Fragment implements
		View.OnClickListener {
	private TextView rec_tv_back; // 返回
	protected InputMethodManager imm;
	private TextView rec_tv_title;// 标题
	private LinearLayout linear_rec_full01, linear_rec_full02;// 选择日期控件
	private TextView textView_rec_full01, textView_rec_full02;// 选择日期
	private EditText editText_rec_full01, editText_rec_full02;// 编辑框
	private Button button_user_recfull; // 提交
	private MyProgressDialog pdDialog;
	private Calendar dateAndTime;
	private SocketManager2 manager;
	private PublicUtils mPublicUtils;
	private MyHandler handler = new MyHandler(education_fragment.this);
	/**
	 * ID of the education entry: 0 for a new one, or taken from the Intent, then replaced by the
	 * server's ServerInfo.ID after a successful save.
	 */
	private int ID = 0;
	private int jlID = 0;
	/**
	 * Index into resume_release_perfect.EduList of the entry that setjson overwrites when typetiao
	 * is not 1.
	 */
	private int lengint = 0;
	// 教育经历--学校
	private String schools = "";
	// 教育经历--专业
	private String eduKinds = "";
	/**
	 * Set by RequestEditData1 as "start-end", for example "2012年09月-2016年06月", or "2012年09月-0年0月"
	 * when the end is 至今; setjson later copies it into EduList.
	 */
	private String times = "";
	/**
	 * Cleared in onDestroy so that MyHandler ignores replies that arrive after the fragment is
	 * destroyed.
	 */
	private boolean exit = true;
	CustomerDatePickerDialog mDialog;

	/**
	 * True while no save request is pending; onClick clears it before sending and MyHandler sets
	 * it again on any reply.
	 */
	private boolean canRequest = true;
	/**
	 * Only the year and month survive: onDateSet cuts the formatted text right after 月.
	 */
	private DateFormat fmtDateAndTime = new SimpleDateFormat(
			"yyyy年MM月dd日 HH时mm分ss秒");
	// 日期设置监听器
	private DatePickerDialog.OnDateSetListener datePickerDialog = new DatePickerDialog.OnDateSetListener() {

		// Example: year 2015 and month index 8 format as "2015年09月01日 00时00分00秒" (time parts
		// vary), which is cut to "2015年09月" and written into the label that typeint picks.
		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			// 月从0开始，与Calendar一致，直接设置
			dateAndTime.set(Calendar.YEAR, arg1);
			dateAndTime.set(Calendar.MONTH, arg2);
			dateAndTime.set(Calendar.DAY_OF_MONTH, arg3);
			String str = fmtDateAndTime.format(dateAndTime.getTime());
			// typeint was set by the row the user tapped; with its initial value -1 no label is
			// written.
			switch (typeint) {
			case 1:
				textView_rec_full01.setText(str.substring(0, str.indexOf("月") + 1));
				break;
			case 2:
				textView_rec_full02.setText(str.substring(0, str.indexOf("月") + 1));
				break;
			}
		}
	};
	ArrayList<Map<String, String>> aList = new ArrayList<Map<String, String>>();

	// 解析JSON数据
	private void setjson(String reule) {
		// A null or empty reply counts as a failed save.
		if (reule == null || reule.length() <= 0) {
			Toast.makeText(education_fragment.this.getActivity(), "保存失败",
					Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject o = new JSONObject(reule);
			JSONObject MessageList = o.optJSONObject("MessageList");
			JSONObject ServerInfo = o.optJSONObject("ServerInfo");
			if (MessageList != null) {
				int code = MessageList.optInt("code");
				// Only code 1000 counts as success; any other code shows the server's message and
				// leaves the form open.
				if (code == 1000) {
					Toast.makeText(education_fragment.this.getActivity(),
							"保存成功", Toast.LENGTH_SHORT).show();
					if (ServerInfo != null) {
						ID = ServerInfo.optInt("ID");
					}
					// A new entry is appended with the server ID. An edited entry is changed in
					// place at lengint, and its ID is kept.
					if (typetiao == 1) {
						resume_release_perfect.EdurecordList work = new resume_release_perfect.EdurecordList(
								times, schools, eduKinds, ID);
						resume_release_perfect.EduList.add(work);
					} else {
						resume_release_perfect.EduList.get(lengint).setTime(
								times);
						resume_release_perfect.EduList.get(lengint).setSchool(
								schools);
						resume_release_perfect.EduList.get(lengint).setEduKind(
								eduKinds);
					}

					// CLEAR_TOP with SINGLE_TOP brings back an existing add_education_feagment
					// instead of stacking a new one, and the host activity then finishes.
					Intent intentwork = new Intent(
							education_fragment.this.getActivity(),
							add_education_feagment.class);
					intentwork.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intentwork.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intentwork);
					education_fragment.this.getActivity().finish();
				} else {
					Toast.makeText(education_fragment.this.getActivity(),
							MessageList.optString("message"), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(education_fragment.this.getActivity(), "保存失败",
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			Toast.makeText(education_fragment.this.getActivity(), "保存失败",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 119 is passed up to the host's caller unchanged, and the host closes.
		if (resultCode == 119) {
			education_fragment.this.getActivity().setResult(119, data);
			education_fragment.this.getActivity().finish();
		}
	}

	// 教育经历
	private String RequestEditData1() {
		JSONObject jo = new JSONObject();
		String params = "";
		try {
			schools = editText_rec_full01.getText().toString().trim();
			eduKinds = editText_rec_full02.getText().toString().trim();

			// The text 至今 ("to present") becomes "0年0月" in times, the same token that onCreateView
			// turns back into 至今 when it prefills.
			if (textView_rec_full02.getText().toString().trim().equals("至今"))
				times = textView_rec_full01.getText().toString().trim()
						+ "-0年0月";
			else
				times = textView_rec_full01.getText().toString().trim() + "-"
						+ textView_rec_full02.getText().toString().trim();

			jo.put("ID", ID);// 教育经历ID
			jo.put("jlID", jlID);// 简历ID
			jo.put("school", editText_rec_full01.getText().toString().trim());// 学校名称
			jo.put("eduKind", editText_rec_full02.getText().toString().trim());// 专业
			// Parsing splits the label on 年 and 月, so "2012年09月" gives startYear 2012 and
			// startMonth 9.
			jo.put("startYear",
					Integer.parseInt(textView_rec_full01.getText().toString()
							.trim().split("年")[0]));// 开始时间Year
			jo.put("startMonth", Integer.parseInt(textView_rec_full01.getText()
					.toString().trim().split("年")[1].split("月")[0]));// 开始时间Month

			if (textView_rec_full02.getText().toString().trim().equals("至今")) {
				// 至今以0表示
				jo.put("endYear", 0);
				jo.put("endMonth", 0);
			} else {
				jo.put("endYear", Integer.parseInt(textView_rec_full02
						.getText().toString().trim().split("年")[0]));// 结束时间Year
				jo.put("endMonth",
						Integer.parseInt(textView_rec_full02.getText()
								.toString().trim().split("年")[1].split("月")[0]));// 结束时间Month
			}

			jo.put("userName", mPublicUtils.getUserName());
			jo.put("usiteID", mPublicUtils.getuSiteID());
			jo.put("siteID", mPublicUtils.getCityId());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// typetiao chooses the server action: the Add action when it is 1, the Up action
		// otherwise. The JSON body is the same for both.
		if (typetiao == 1)
			params = com.zalteno.ccoocity.parser.Parameter.createParam(
					"PHSocket_SetUserResumeInfoEduAdd", jo);
		else
			params = com.zalteno.ccoocity.parser.Parameter.createParam(
					"PHSocket_SetUserResumeInfoEduUp", jo);
		return params;
	}

	@Override
	public void onDestroy() {
		// Pending messages are dropped and the field is nulled, so no queued reply reaches this
		// fragment after destruction.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		this.exit = false;
	}

	/**
	 * Read from the Intent in onCreateView; the default of 1 means "add".
	 */
	private int typetiao = 1;// 1：新增，其他：更新

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exit = true;
		imm = (InputMethodManager) education_fragment.this.getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The manager is given this fragment's handler, so socket replies arrive as Messages on
		// MyHandler.
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(education_fragment.this.getActivity());
		mPublicUtils = new PublicUtils(education_fragment.this.getActivity());
		dateAndTime = Calendar.getInstance();
	}
	/**
	 * Depth-first search of the view tree that returns the first DatePicker it meets, or null if
	 * there is none or the group is null.
	 */
	private  DatePicker findDatePicker(ViewGroup group) {  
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
		View view = LayoutInflater.from(education_fragment.this.getActivity())
				.inflate(R.layout.education_fragment, container, false);
		rec_tv_back = (TextView) view.findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) view.findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("教育经历"); // 标题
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
		button_user_recfull = (Button) view
				.findViewById(R.id.button_user_recfull);
		// Missing extras fall back to add mode, with both IDs 0 and index 0.
		Intent intent = education_fragment.this.getActivity().getIntent();
		if (intent != null) {
			// The extra is split on "-" into school, major, start label and end label. A dash
			// inside the school or major text would shift these fields.
			String sbu = intent.getStringExtra("add_job_feagment");
			typetiao = intent.getIntExtra("typetiao", 1);
			ID = intent.getIntExtra("jingyanid", 0);
			jlID = intent.getIntExtra("jianliid", 0);
			lengint = intent.getIntExtra("lengint", 0);
			if (sbu != null) {
				String[] sbus = sbu.split("-");
				editText_rec_full01.setText(sbus[0]);
				editText_rec_full02.setText(sbus[1]);
				textView_rec_full01.setText(sbus[2]);
				if (sbus[3].equals("0年0月"))
					textView_rec_full02.setText("至今");
				else
					textView_rec_full02.setText(sbus[3]);

			}
		}
		rec_tv_back.setOnClickListener(education_fragment.this);
		linear_rec_full01.setOnClickListener(education_fragment.this);
		linear_rec_full02.setOnClickListener(education_fragment.this);
		button_user_recfull.setOnClickListener(education_fragment.this);

		return view;
	}

	/**
	 * Holds the fragment only through a WeakReference, so a pending message does not keep a
	 * destroyed fragment alive.
	 */
	private static class MyHandler extends Handler {
		WeakReference<education_fragment> ref;

		public MyHandler(education_fragment activity) {
			ref = new WeakReference<education_fragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			education_fragment activity = ref.get();
			if (activity != null) {
				if (activity.exit) {
					// Any reply ends the in-flight state: the progress dialog closes and canRequest
					// is reset so the button can submit again. what -1 and -2 are failures, and 0
					// carries the JSON reply string.
					activity.pdDialog.dismiss();
					activity.canRequest = true;
					switch (msg.what) {
					case -1:
					case -2:
						Toast.makeText(activity.getActivity(), "保存失败",
								Toast.LENGTH_SHORT).show();
						break;
					case 0:
						String result = (String) msg.obj;
						activity.setjson(result);
						break;
					}
				}
			}
		}
	}
	/**
	 * 1 or 2 records which date row opened the picker, so the shared listener knows which label to
	 * update.
	 */
	private int typeint = -1;
	@Override
	public void onClick(View v) {
		
			switch (v.getId()) {
			case R.id.button_user_recfull:
				// Lengths are measured after trim: the school must have 4 to 25 characters and the
				// major 2 to 20.
				if (editText_rec_full01.getText().toString().trim().length() < 4
						|| editText_rec_full01.getText().toString().trim()
								.length() > 25) {
					getFocus(editText_rec_full01);

					Toast.makeText(education_fragment.this.getActivity(),
							"学校名称应为4~25个字符", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full02.getText().toString().trim()
						.length() < 2
						|| editText_rec_full02.getText().toString().trim()
								.length() > 20) {
					getFocus(editText_rec_full02);
					Toast.makeText(education_fragment.this.getActivity(),
							"专业应为2~20个字符", Toast.LENGTH_SHORT).show();
				} else if (textView_rec_full01.getText().toString()
						.equals("选择在校时间")) {
					getFocus(textView_rec_full01);
					Toast.makeText(education_fragment.this.getActivity(),
							"请选择在校时间", Toast.LENGTH_SHORT).show();
				} else if (textView_rec_full02.getText().toString()
						.equals("选择毕业时间")) {
					getFocus(textView_rec_full02);
					Toast.makeText(education_fragment.this.getActivity(),
							"请选择毕业时间", Toast.LENGTH_SHORT).show();
				}
				// 毕业时间须晚于在校时间
				else if (!textView_rec_full02.getText().toString()
						.equals("至今")
						&& (Integer.parseInt(testtel(
								textView_rec_full02.getText().toString())
								.substring(0, 4)) < Integer
								.parseInt(testtel(
										textView_rec_full01.getText()
												.toString()).substring(0, 4)))) {
					getFocus(textView_rec_full01);

					Toast.makeText(education_fragment.this.getActivity(),
							"在校时间填写不正确", Toast.LENGTH_SHORT).show();
				} else if (!textView_rec_full02.getText().toString()
						.equals("至今")
						&& (Integer.parseInt(testtel(
								textView_rec_full02.getText().toString())
								.substring(0, 4)) == Integer
								.parseInt(testtel(
										textView_rec_full01.getText()
												.toString()).substring(0, 4)))
						&& (Integer.parseInt(testtel(
								textView_rec_full02.getText().toString())
								.substring(4,
										testtel(
												textView_rec_full02.getText()
														.toString()).length())) <= Integer
								.parseInt(testtel(
										textView_rec_full01.getText()
												.toString())
										.substring(
												4,
												testtel(
														textView_rec_full01
																.getText()
																.toString())
														.length())))) {
					getFocus(textView_rec_full01);
					Toast.makeText(education_fragment.this.getActivity(),
							"在校时间填写不正确", Toast.LENGTH_SHORT).show();
				} else {

					// canRequest blocks a second request until MyHandler gets a reply; extra taps
					// only show a toast.
					if (canRequest) {
						canRequest = false;
						pdDialog.show();
						manager.request(RequestEditData1(), 0);
					} else {
						Toast.makeText(education_fragment.this.getActivity(),
								"信息保存中...", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// An existing label is parsed by turning non-digits into dashes: "2012年09月" becomes
			// "2012-09-", which splits to 2012 and 09. The month is then lowered by one for the
			// zero-based picker, and the day is today's.
			case R.id.linear_rec_full01:// 选择时间
				typeint = 1;
				final Calendar cal =Calendar.getInstance() ;;

				if(!"选择在校时间".equals(textView_rec_full01.getText().toString().trim())){
					String str[]=new String[3];
					String s =textView_rec_full01.getText().toString().trim().replaceAll("\\D", "-");
					str=s.split("-");
					mDialog=new CustomerDatePickerDialog(education_fragment.this.getActivity(), datePickerDialog,  Integer.parseInt(str[0]), Integer.parseInt(str[1])-1,cal.get(Calendar.DAY_OF_MONTH));
				}else{
					mDialog=new CustomerDatePickerDialog(education_fragment.this.getActivity(), datePickerDialog,  cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));
				}


				// The dialog is shown before the search because its DatePicker becomes part of the
				// window only once the dialog is created on show.
				mDialog.show();

				// 隐藏日期选择器中的“日”列
				DatePicker dp = findDatePicker((ViewGroup) mDialog.getWindow().getDecorView());  
				// The fixed child path depends on the platform's DatePicker layout; if no picker
				// is found, all columns stay visible.
				if (dp != null) {  
					((ViewGroup)((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
				}  

				break;
			// Same flow as the start row, but typeint 2 makes onDateSet write the end label.
			case R.id.linear_rec_full02:
				typeint = 2;
				final Calendar cal2 =Calendar.getInstance() ;;
				if(!"选择毕业时间".equals(textView_rec_full02.getText().toString().trim())){
					// The end label may read 至今, which has no digits; the parse then throws and
					// the picker opens on today's date instead.
					try {
						String str[]=new String[3];
						String s = textView_rec_full02.getText().toString().trim().replaceAll("\\D","-");
						str=s.split("-");
						mDialog=new CustomerDatePickerDialog(education_fragment.this.getActivity(), datePickerDialog,  Integer.parseInt(str[0]), Integer.parseInt(str[1])-1,cal2.get(Calendar.DAY_OF_MONTH));
					} catch (Exception e) {
						e.printStackTrace();
						mDialog=new CustomerDatePickerDialog(education_fragment.this.getActivity(), datePickerDialog,  cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH),cal2.get(Calendar.DAY_OF_MONTH));
					}
				}else{
					mDialog=new CustomerDatePickerDialog(education_fragment.this.getActivity(), datePickerDialog,  cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH),cal2.get(Calendar.DAY_OF_MONTH));
				}

				mDialog.show();

				DatePicker dp2 = findDatePicker((ViewGroup) mDialog.getWindow().getDecorView());

				if (dp2 != null) {
					((ViewGroup)((ViewGroup) dp2.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
				}
				break;
			// Finishing the host activity sets no result.
			case R.id.rec_tv_back: // 返回
				education_fragment.this.getActivity().finish();
				break;
			default:
				break;
			}
		
	}
	/**
	 * onStop is overridden with an empty body and no super call, so DatePickerDialog's own stop
	 * handling never runs when this dialog stops.
	 */
	class CustomerDatePickerDialog extends DatePickerDialog{
		public CustomerDatePickerDialog(Context context,
										OnDateSetListener callBack, int year, int monthOfYear,
										int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}
		@Override
		protected void onStop() {
		}
	}

	/**
	 * Removes every non-digit character, for example "2012年09月" becomes "201209"; an input with no
	 * digits gives an empty string.
	 */
	private String testtel(String barcodeDesc) {
		String regEx = "[^0-9]"; // only numbers put new string
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(barcodeDesc);
		return m.replaceAll("").trim();
	}

	/**
	 * Used for the date labels: a TextView picks this overload, which makes the view focusable
	 * first and then requests focus.
	 */
	protected void getFocus(View view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.requestFocusFromTouch();
	}

	/**
	 * An EditText argument picks this overload at compile time; besides focusing the field, it
	 * opens the soft keyboard through imm.
	 */
	protected void getFocus(EditText e) {
		e.requestFocus();
		e.setFocusable(true);
		e.setFocusableInTouchMode(true);
		imm.showSoftInput(e, 0);
	}
}
