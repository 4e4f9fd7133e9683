/*
 * Password change screen: the user types the old password, a new one and a confirmation, and
 * submit checks the new pair locally before sending. The request carries the stored city ID, user
 * name and user site ID from PublicUtils together with both passwords. The handler closes the
 * progress dialog on every reply it handles; code 1000 closes the activity, while other codes and
 * transport failures only toast. init must run before setListener, which attaches the listener to
 * views that init looks up.
 */
package com.zalteno.ccoocity.ui.group;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的本团修改密码
 * 
 */
public class MyGroupAlterPassWordFrament extends Fragment {
	private View rootView;

	private TextView tvBack;
	private TextView tvTitle;

	private SocketManager2 manager;

	private EditText edOldPass;

	private EditText edNewPass;

	private EditText edReNewPass;

	private TextView tvSubmit;

	private MyProgressDialog progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// ADJUST_RESIZE makes the window resize when the keyboard opens instead of being covered,
		// and STATE_ALWAYS_HIDDEN keeps the keyboard closed on entry; both are set before
		// super.onCreate.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.mygroup_alterpw, container, false);
		init();
		setListener();
		return rootView;
	}

	private void init() {
		tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		tvTitle.setText("修改密码");
		tvBack = (TextView) rootView.findViewById(R.id.tv_back);
		rootView.findViewById(R.id.personinfo).setVisibility(View.GONE);
		edOldPass = (EditText) rootView.findViewById(R.id.ed_oldpassword);
		edNewPass = (EditText) rootView.findViewById(R.id.ed_newpassword);
		edReNewPass = (EditText) rootView.findViewById(R.id.ed_renewpassword);
		tvSubmit = (TextView) rootView.findViewById(R.id.tv_submit);

		// The handler field is built when the fragment is constructed, so it exists when passed
		// here.
		manager = new SocketManager2(handler);
		progress = new MyProgressDialog(getActivity(), getResources()
				.getString(R.string.loading));
	}

	private void setListener() {
		tvBack.setOnClickListener(onClick);
		tvSubmit.setOnClickListener(onClick);
	}

	private void RequestData() {
		JSONObject jo = new JSONObject();
		try {
			// Three separate PublicUtils instances read stored values; the user name and user site
			// ID are the ones a successful login saved.
			jo.put("siteID", new PublicUtils(getActivity()
					.getApplicationContext()).getCityId());
			jo.put("userName", new PublicUtils(getActivity()
					.getApplicationContext()).getUserName());
			jo.put("usiteID", new PublicUtils(getActivity()
					.getApplicationContext()).getuSiteID());
			// The old password is sent as typed; only the new one is checked locally.
			jo.put("pastPassword", edOldPass.getText().toString());
			jo.put("newPassWord", edNewPass.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam(
				"PHSocket_SetUserResetPassWord", jo);
		manager.request(params, 0);
	}

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_submit:
				String mNewPass = edNewPass.getText().toString();
				String mRePass = edReNewPass.getText().toString();
				// The new password must be 6 to 32 characters inclusive: "abc12" (5) is rejected
				// and "abc123" (6) passes.
				if (mNewPass == null || mNewPass.length() < 6
						|| mNewPass.length() > 32) {
					Toast.makeText(getActivity(), "请输入正确的密码",
							Toast.LENGTH_SHORT).show();
				} else if (!mNewPass.equals(mRePass)) {
					Toast.makeText(getActivity(), "两次密码输入不一致",
							Toast.LENGTH_SHORT).show();
				} else {
					// The dialog is shown before the request, and each handler branch closes it.
					progress.showProgressDialog();
					RequestData();
				}
				break;
			case R.id.tv_back:
				getActivity().finish();
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Replies arriving after the fragment has left its activity are dropped, since every
			// branch needs getActivity().
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case -2:
				progress.closeProgressDialog();
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.connect_fail),
						Toast.LENGTH_SHORT).show();
				break;
			case -1:
				progress.closeProgressDialog();
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.net_not_open),
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				progress.closeProgressDialog();
				String result = (String) msg.obj;
				BaseCallBackEntity entity = JsonUtils
						.result(result, BaseCallBackEntity.class);
				if (entity == null) {
					// An unparseable reply is routed through the -2 branch by calling
					// handleMessage directly.
					handleMessage(obtainMessage(-2));
					break;
				}
				if (entity.getMessageList().getCode() == 1000) {
					// Success closes the screen without any confirmation toast.
					getActivity().finish();
				} else {
					Toast.makeText(getActivity(),
							entity.getMessageList().getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

}
