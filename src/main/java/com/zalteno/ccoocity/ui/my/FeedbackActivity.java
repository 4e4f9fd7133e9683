/*
 * Collects a phone number and a suggestion, checks them, and posts them through HttpParamsTool
 * while a progress dialog is showing. initView must run before set, because set touches the views
 * it looks up. The handler and dialog only need to exist before the first submit click. The screen
 * closes only when utils.getConnectState accepts the response.
 */
package com.zalteno.ccoocity.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 建议反馈页
 */
public class FeedbackActivity extends BaseActivity {
	private Context context;
	private TextView backText, titleText;
	private Button submitBtn;
	private EditText contactEdit, contentEdit;
	private MyProgressDialog dialog; // 进度提示
	private HttpParamsTool.PostHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		this.initTools();
		this.initView();
		this.initHandler();
		this.set();
	}

	public void initTools() {
		// The activity itself serves as the Context for toasts, the input-method service and the
		// post call.
		this.context = this;
		this.dialog = new MyProgressDialog(this);
	}

	private void initView() {
		backText = (TextView) findViewById(R.id.back_text);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		contactEdit = (EditText) findViewById(R.id.contact);
		contentEdit = (EditText) findViewById(R.id.content);
		submitBtn = (Button) findViewById(R.id.submit_btn);
	}

	public void initHandler() {
		handler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				// Receives the raw response and the success message. The screen stays open with
				// the typed text if this returns false.
				if (utils.getConnectState(arg0, "感谢提交，你的建议我们会尽快处理~")) {
					FeedbackActivity.this.finish();
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				utils.showConnectFail(arg0);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Closes the dialog that was shown when the request was sent.
				dialog.dismiss();
			}
		};

	}

	private void set() {
		titleText.setText("建议反馈");
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedbackActivity.this.finish();
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order and stop at the first failure: empty phone, invalid
				// phone, empty content, under 10 characters, then over 500. Each failure shows a
				// toast, focuses the field and raises the keyboard.
				if (contactEdit.getText().toString().trim().equals("")) {
					CustomToast.showToast(context, "请输入手机号~");
					contactEdit.requestFocus();
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(contactEdit, 0);
				} else if (!PublicUtils.isMobileNO(contactEdit.getText().toString()
						.trim())) {// 手机号输入有误
					CustomToast.showToast(context, "请输入有效的手机号~");
					contactEdit.requestFocus();
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(contactEdit, 0);
				} else if (contentEdit.getText().toString().trim().equals("")) {
					CustomToast.showToast(context, "建议内容不能为空~");
					contentEdit.requestFocus();
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(contentEdit, 0);
				} else if (contentEdit.getText().toString().trim().length() < 10) {
					CustomToast.showToast(context, "内容不能少于10字，请做更详细说明，方便理解~");
					contentEdit.requestFocus();
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(contentEdit, 0);
				} else if (contentEdit.getText().toString().trim().length() > 500) {
					CustomToast.showToast(context, "建议内容最多允许500字~");
					contentEdit.requestFocus();
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(contentEdit, 0);
				} else {
					// Parameters are built at tap time, so they hold the current text of both
					// fields.
					HttpParamsTool.Post(creatParams(), handler, context);
					dialog.show();
				}
			}
		});

	}

	/**
	 * Builds a JSON body from the city id, the user's name and email, the phone and content as
	 * typed (untrimmed, unlike the checks), and fromType 2. It then wraps the body for the named
	 * remote method. A JSONException is only printed, so the request still goes out with whatever
	 * keys were added before it.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("name", utils.getUserInfo().getName());
			jo.put("tel", contactEdit.getText().toString());
			jo.put("info", contentEdit.getText().toString());
			jo.put("email", utils.getUserInfo().getEmail());
			jo.put("fromType", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetContactusInfo", jo);
		return params;
	}
}
