/*
 * Lets the user report a posting. The id and type of the reported item come from intent extras,
 * and the user picks a report type from a two-item dialog and enters a phone number and a
 * description. Submit checks these and then sends one request through SocketManager2. The static
 * MyHandler gets the outcome: it closes the progress dialog, then shows an error toast, or on
 * server code 1000 shows success and finishes the activity. The handler reaches the activity only
 * through a weak reference, so a reply that arrives after the activity is gone is dropped.
 */
package com.zalteno.ccoocity.ui.job;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报
 */
public class ReportActivity extends BaseActivity {

	private TextView mBack;
	private TextView mTitle;
	private EditText mReportTel;
	/**
	 * Index of the chosen entry in items, so 0 or 1, and sent as reportType; submit only goes
	 * ahead once the dialog has put text in tvReportType.
	 */
	private int ReportType = 0;// 举报类型
	private int TheirType = 0;// 信息类型
	/**
	 * Replaced in initView by the theirID extra, so this starting value is not used after
	 * onCreate.
	 */
	private int TheirID = 1;
	private EditText mEtContent;
	private TextView tvReportType;
	private LinearLayout mReportType;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Keeps the keyboard hidden when the screen opens and resizes the layout when the keyboard
		// is shown.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jobreport_fragment);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
		setListener();
	}

	private SocketManager2 manager;
	private MyProgressDialog progress;
	private InputMethodManager imm;

	private void initView()
	{
		// getExtras() must not be null here; if an int key is missing, getInt returns 0.
		TheirID = getIntent().getExtras().getInt("theirID");
		TheirType = getIntent().getExtras().getInt("theirType");
		mBack = (TextView) findViewById(R.id.tv_back);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText(getResources().getString(R.string.reportactivity_title));
		mReportTel = (EditText) findViewById(R.id.et_report_tel);
		mEtContent = (EditText) findViewById(R.id.et_report_content);
		tvReportType = (TextView) findViewById(R.id.tv_report_type);
		mReportType = (LinearLayout) findViewById(R.id.lv_report_type);
		// The handler field is set at construction, before onCreate runs, so it is already
		// non-null when passed here.
		manager = new SocketManager2(handler);
		progress = new MyProgressDialog(this, getResources().getString(
				R.string.loading));
	}

	private void setListener()
	{
		mBack.setOnClickListener(onClick);
		mReportType.setOnClickListener(onClick);
		findViewById(R.id.tv_report_sumbit).setOnClickListener(onClick);
	}

	private String[] items = { "虚假信息", "过期信息" };

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.tv_back:
				// Hides the keyboard from the focused view before finishing, so it does not stay
				// up over the previous screen.
				if (imm.isActive())
				{
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				finish();
				break;
			case R.id.tv_report_sumbit:
				if (Tool.isNetworkConnected(ReportActivity.this))
				{
					
					// Checks run in order: report type, phone format, non-empty content, then
					// content of at least 15 characters after trimming. A 14-character text fails
					// the last check. The first failure focuses its field, shows a toast and
					// returns without showing progress.
					if (tvReportType.getText().toString().length() < 1)
					{
						getFocus(tvReportType);
						Toast.makeText(ReportActivity.this, "请选择举报类型！", Toast.LENGTH_SHORT).show();
						return;
					}
					if (!PublicUtils.isMobileNO(mReportTel.getText().toString().trim()))
					{
						getFocus(mReportTel);
						Toast.makeText(ReportActivity.this, "请填写正确的联系电话！", Toast.LENGTH_SHORT).show();
						return;
					}
					if (mEtContent.getText().toString().trim().equals(""))
					{
						getFocus(mEtContent);
						Toast.makeText(ReportActivity.this, "请填写举报内容！", Toast.LENGTH_SHORT)
						.show();
						return;
					}
					if (mEtContent.getText().toString().trim().length() < 15)
					{
						getFocus(mEtContent);
						Toast.makeText(ReportActivity.this, "举报内容应大于15个字！", Toast.LENGTH_SHORT)
						.show();
						return;
					}
					 // The progress dialog opens before the request, and the handler closes it for
					 // every message it receives.
					 progress.showProgressDialog();
					 RequestData();
				} else
				{
					Toast.makeText(ReportActivity.this, "网络无法连接，请检查网络~",
							1000).show();
				}
				break;
			case R.id.lv_report_type:
				new AlertDialog.Builder(ReportActivity.this)
						.setTitle(
								getString(R.string.reportactivity_dialog_title))
						.setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
								// which is the tapped position in items, so the stored type always
								// matches the text shown.
								ReportType = which;
								tvReportType.setText(items[which]);
							}
						}).show();
				break;
			default:
				break;
			}
		}
	};

	private MyHandler handler = new MyHandler(this);

	/**
	 * Static nested class, so it holds no hidden reference to the outer activity.
	 */
	static class MyHandler extends Handler {
		WeakReference<ReportActivity> ref;

		public MyHandler(ReportActivity activity)
		{
			ref = new WeakReference<ReportActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			final ReportActivity activity = ref.get();
			if(activity==null)
				return;
			// Closed before the switch, so even message codes the switch ignores dismiss the
			// dialog.
			activity.progress.closeProgressDialog();
			switch (msg.what)
			{
			case -2:
				Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(activity, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				String result = (String) msg.obj;
				BaseCallBackEntity entity = JsonUtils.result(result,
						BaseCallBackEntity.class);
				if (entity == null)
				{
					// A reply that cannot be parsed is handled again right away as code -2, which
					// shows the connection-error toast.
					handleMessage(obtainMessage(-2));
					break;
				}
				// Only code 1000 counts as success. Any other code shows the server's message and
				// leaves the form open, so the user can submit again.
				if (entity.getMessageList().getCode() == 1000)
				{
					Toast.makeText(activity, "举报成功", Toast.LENGTH_SHORT).show();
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

	private void RequestData()
	{
		// If a put throws, the stack trace is printed and the request is still sent with the
		// fields added before it.
		JSONObject jo = new JSONObject();
		try
		{
			jo.put("siteID", new PublicUtils(getApplicationContext()).getCityId());
			jo.put("theirID", TheirID);
			jo.put("theirType", TheirType);
			jo.put("reportType", ReportType);
			jo.put("tel", mReportTel.getText().toString().trim());
			jo.put("info", mEtContent.getText().toString().trim());
			jo.put("ip", CcooApp.ip);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_SetPostInfoReport", jo);
		manager.request(params, 0);

	}
}
