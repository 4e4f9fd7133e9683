/*
 * Composes and sends an interview invitation for a résumé. The company name, jlID, phone number,
 * and the prefilled address and position all come from intent extras. Date and time are chosen
 * with picker dialogs that share one Calendar. Submit checks the fields, joins them into one
 * sentence, and sends it through SocketManager2 with the user name, city id and phone. The static
 * MyHandler receives the outcome, closes the progress dialog, shows the server message, and
 * finishes the activity on code 1000.
 */
package com.zalteno.ccoocity.ui.job;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_GroupDetailEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送面试邀请
 */
public class SendInviteActivity extends BaseActivity
{
	private EditText etDate;
	private EditText etTime;
	private EditText etMinute;
	private EditText etAddress;
	private EditText etPosition;
	private TextView mBack;
	private TextView mTitle;
	private TextView mSubmit;
	private TextView mTelNumber;
	private TextView mCompName;
	private String telNumber;
	/**
	 * Falls back to 0 when the jlID extra is missing.
	 */
	private int jlID;
	private String compNameString;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendinvite);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		init();
		setListener();
	}

	private SocketManager2 manager;
	private MyProgressDialog progress;

	private void init()
	{
		compNameString = getIntent().getStringExtra("mCompName");
		jlID = getIntent().getIntExtra("jlID", 0);
		telNumber = getIntent().getStringExtra("telNumber");
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText("发送面试邀请");
		mBack = (TextView) findViewById(R.id.tv_back);
		mSubmit = (TextView) findViewById(R.id.tv_submit);
		mTelNumber = (TextView) findViewById(R.id.tv_telephone);
		mCompName = (TextView) findViewById(R.id.tv_compname);
		mTelNumber.setText(telNumber);
		mCompName.setText(compNameString);
		etDate = (EditText) findViewById(R.id.et_date);
		etTime = (EditText) findViewById(R.id.et_time);
		etMinute = (EditText) findViewById(R.id.et_minute);
		etAddress = (EditText) findViewById(R.id.et_address);
		etPosition = (EditText) findViewById(R.id.et_position);
		etAddress.setText(getIntent().getStringExtra("mCompAddress"));
		etPosition.setText(getIntent().getStringExtra("mPositionTitle"));
		manager = new SocketManager2(handler);
		progress = new MyProgressDialog(this, getResources().getString(
				R.string.loading));
	}

	private void setListener()
	{
		mBack.setOnClickListener(onClick);
		mSubmit.setOnClickListener(onClick);
		etDate.setOnClickListener(onClick);
		etTime.setOnClickListener(onClick);
		etMinute.setOnClickListener(onClick);
	}

	/**
	 * dateAndTime starts at the current moment and keeps the last choices, so each picker reopens
	 * at what was picked before; fmtDateAndTime formats the date in the default locale's style.
	 */
	private DateFormat fmtDateAndTime = DateFormat.getDateInstance();
	private Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);

	private DatePickerDialog.OnDateSetListener datePickerDialog = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth)
		{
			// monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored without
			// adjustment.
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			etDate.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};

	private TimePickerDialog.OnTimeSetListener timePickerDialog = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute)
		{
			dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
			dateAndTime.set(Calendar.MINUTE, minute);
			// Minutes are not zero-padded: 9 and 5 become "9点5分".
			etTime.setText(hourOfDay + "点" + minute + "分");
		}
	};

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.tv_submit:

				// The date counts as unset while its text contains "请选择", and the time while its
				// text contains "时间". The address must have at least 5 characters after trimming,
				// and the position at least 1. Each break leaves the switch without sending
				// anything.
				if (etDate.getText().toString().contains("请选择"))
				{
					Toast.makeText(SendInviteActivity.this, "请选择日期", Toast.LENGTH_SHORT).show();
					break;
				}
				if (etTime.getText().toString().contains("时间"))
				{
					Toast.makeText(SendInviteActivity.this, "请选择时间", Toast.LENGTH_SHORT).show();
					break;
				}
				if (etAddress.getText().toString().trim().length() < 5)
				{
					Toast.makeText(SendInviteActivity.this, "请核对地址信息！", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				if (etPosition.getText().toString().trim().length() < 1)
				{
					Toast.makeText(SendInviteActivity.this, "请核对岗位信息！", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				
				// For example, company X, date text D and time "9点5分" give "X邀请你于D号9点5分前住"
				// followed by the address, "面试" and the position. Address and position are used
				// without trimming.
				String sendString = compNameString + "邀请你于" + etDate.getText()+"号"
						+ etTime.getText() + "前住" + etAddress.getText() + "面试"
						+ etPosition.getText();
				
				progress.showProgressDialog();
				RequestData(sendString);
				break;
			case R.id.tv_back:
				finish();
				break;
			case R.id.et_date:
				// The dialog opens at the year, month and day already held in dateAndTime.
				new DatePickerDialog(SendInviteActivity.this, datePickerDialog,
						dateAndTime.get(Calendar.YEAR),
						dateAndTime.get(Calendar.MONTH),
						dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
				break;
			case R.id.et_time:
				// The final true gives a 24-hour picker, which matches the hourOfDay value that
				// onTimeSet writes.
				new TimePickerDialog(SendInviteActivity.this, timePickerDialog,
						dateAndTime.get(Calendar.HOUR_OF_DAY),
						dateAndTime.get(Calendar.MINUTE), true).show();
				break;
			default:
				break;
			}
		}
	};

	private MyHandler handler = new MyHandler(this);

	static class MyHandler extends Handler {
		WeakReference<SendInviteActivity> mRef;

		MyHandler(SendInviteActivity activity)
		{
			mRef = new WeakReference<SendInviteActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			final SendInviteActivity activity = mRef.get();
			// If the activity has already been collected, the message is ignored and nothing is
			// shown.
			if (activity != null)
			{
				String result;
				switch (msg.what)
				{
				case -2:
					activity.progress.closeProgressDialog();
					Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					break;
				case -1:
					activity.progress.closeProgressDialog();
					Toast.makeText(activity, "网络无法连接，请刷新试试~", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					activity.progress.closeProgressDialog();
					result = (String) msg.obj;
					// Only getMessageList() is read from the parsed result, whatever its declared
					// type.
					BaseCallBackEntity entity = JsonUtils.result(result,
							I_GroupDetailEntity.class);
					if (entity == null)
					{
						// Handled again as code -2, so the connection-error toast appears; the
						// progress dialog is closed a second time.
						handleMessage(obtainMessage(-2));
						break;
					}
					if (entity.getMessageList().getCode() == 1000)
					{
						// On success the server's own message is shown rather than a fixed text,
						// and then the screen closes.
						Toast.makeText(activity, entity.getMessageList().getMessage(), Toast.LENGTH_SHORT)
								.show();
						activity.finish();
					} else
					{
						Toast.makeText(activity, entity.getMessageList().getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					break;
				}
			}

		}

	}

	private void RequestData(String sendString)
	{
		JSONObject jo = new JSONObject();
		try
		{
			jo.put("jlID", jlID);
			jo.put("siteID", new PublicUtils(getApplicationContext()).getCityId());
			jo.put("userName", new PublicUtils(getApplicationContext())
					.getUserName());
			jo.put("tel", telNumber);
			jo.put("msg", sendString);
			jo.put("ip", CcooApp.ip);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		String params = Parameter
				.createParam("PHSocket_SetResumeSendMsg", jo);
		manager.request(params, 0);
	}
}
