/*
 * Login screen that can also show a product summary: the "type" intent extra picks between a plain
 * login layout (0) and one filled from address, content, price and image extras. The login and
 * forgot-password buttons check input, show a progress dialog and send one of two requests through
 * one socket manager; flag records which was sent last so the shared handler knows how to read a
 * successful reply. A successful login stores the returned user fields through PublicUtils, sets
 * RESULTSUCCESS as the activity result and closes the activity. The register button opens a
 * fast-login sub page, and a 101 result from there is passed on the same way.
 */
package com.zalteno.ccoocity.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_GroupDetailEntity;
import com.zalteno.ccoocity.entity.ServerInfo;
import com.zalteno.ccoocity.imageutil.ImageEngine;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 * 
 */
public class LoginFragment extends Fragment {
	private View rootView;

	/**
	 * 0 means a plain login; any other value shows the product panel.
	 */
	private int type;

	/**
	 * 0 after a login request, 1 after a password-code request; it is set just before sending and
	 * tells the handler which success branch applies.
	 */
	private int flag;
	
	private TextView tvBack;
	private TextView tvTitle;
	private TextView tvReg;

	private EditText username;
	private EditText password;
	private TextView forgotWord;
	private TextView loginBuy;
	private TextView fastBuy;
	
	private String mAddress;

	private String mContent;

	private String mNewPrice;

	private String mImageUrl;

	private MyProgressDialog progress;
	
	private SocketManager2 manager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set on the activity window before super.onCreate so the keyboard stays hidden when the
		// screen opens.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.login, container, false);
		Bundle bundle = getActivity().getIntent().getExtras();
		type = bundle.getInt("type");
		switch(type){
		// Plain login hides the product panel and relabels the two buttons as login and
		// register-without-account.
		case 0:
			rootView.findViewById(R.id.relativeLayout2).setVisibility(View.GONE);
			((TextView)rootView.findViewById(R.id.loginbuy)).setText("登录");
			((TextView)rootView.findViewById(R.id.fastbuy)).setText("无账号注册");
			break;
		default:
			// For any other type the product fields are read here, before init copies them into
			// the views.
			mAddress = bundle.getString("mAddress");
			mContent = bundle.getString("mContent");
			mNewPrice = bundle.getString("mNewPrice");
			mImageUrl = bundle.getString("mImageUrl");
			break;
		}
		init();
		return rootView;
	}
		
	private void init() {
		manager = new SocketManager2(handler);
		tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		tvTitle.setText("登录");
		tvBack = (TextView) rootView.findViewById(R.id.tv_back);
		rootView.findViewById(R.id.personinfo).setVisibility(View.GONE);
		tvReg = (TextView) rootView.findViewById(R.id.tv_right);
		address = (TextView) rootView.findViewById(R.id.address);
		content = (TextView) rootView.findViewById(R.id.content);
		newprice = (TextView) rootView.findViewById(R.id.newprice);
		username = (EditText) rootView.findViewById(R.id.username);
		password = (EditText) rootView.findViewById(R.id.password);
		loginBuy = (TextView) rootView.findViewById(R.id.loginbuy);
		forgotWord = (TextView) rootView.findViewById(R.id.forgot_word);
		fastBuy = (TextView) rootView.findViewById(R.id.fastbuy);
		imageEngine = new ImageEngine(getActivity()
				.getApplicationContext(), CcooApp.mScreenWidth);
		image = (ImageView) rootView.findViewById(R.id.image);

		// On the type 0 path these four fields were never assigned, so null is passed here.
		address.setText(mAddress);
		content.setText(mContent);
		newprice.setText(mNewPrice);
		imageEngine.submit(mImageUrl, image);
		
		// One dialog instance is shown on each valid submit and closed in every handler branch.
		progress = new MyProgressDialog(getActivity(), getResources()
				.getString(R.string.loading));
		tvBack.setOnClickListener(onClick);
		tvReg.setOnClickListener(onClick);
		loginBuy.setOnClickListener(onClick);
		forgotWord.setOnClickListener(onClick);
		fastBuy.setOnClickListener(onClick);
	}
	
	private void RequestData() {
		JSONObject jo = new JSONObject();
		try {
			// The login payload is the entered name and password plus CcooApp.ip and the fixed
			// strings "8000" and "android 4.3", sent as written.
			jo.put("loginName", username.getText().toString());
			jo.put("userPWD", password.getText().toString());
			jo.put("ip", CcooApp.ip);
			jo.put("post", "8000");
			jo.put("version", "android 4.3");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Set before sending so the reply is read as a login response.
		flag = 0;
		String params = Parameter.createParam("PHSocket_CheckUserLogin", jo);
		manager.request(params, 0);
	}

	private void RequestForGotData() {
		JSONObject jo = new JSONObject();
		try {
			// The username field is sent as the login name; the click handler calls this only
			// after the name passes PublicUtils.isMobileNO.
			jo.put("loginName", username.getText().toString());
			jo.put("siteID", new PublicUtils(getActivity()
					.getApplicationContext()).getCityId());
			jo.put("ip", CcooApp.ip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		flag = 1;
		String params = Parameter.createParam(
				"PHSocket_SetFindPassWordSendCode", jo);
		manager.request(params, 0);
	}
		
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
			BaseCallBackEntity entity = result(
					result, I_GroupDetailEntity.class);
			// Null comes from result() for a null or empty string, or from a failed parse, and is
			// routed through the -2 branch, which closes the dialog again and toasts.
			if (entity == null) {
				handleMessage(obtainMessage(-2));
			} else if (entity.getMessageList().getCode() == 1000) {
				if(flag == 0){
					// The reply is parsed as I_GroupDetailEntity for both request kinds, but its
					// server info is read only after a login.
					ServerInfo serverInfo = ((I_GroupDetailEntity) entity).getServerInfo();
					// Stores the user name, user site ID, user ID, role name, role image and the
					// other site ID; the password change screen reads getUserName and getuSiteID
					// back through PublicUtils.
					new PublicUtils(getActivity()
							.getApplicationContext()).saveUserName(serverInfo.getUserName(), serverInfo.getuSiteID(),serverInfo.getUserID(),serverInfo.getRoleName(),serverInfo.getRoleImg(),serverInfo.getOuSiteID());
					// RESULTSUCCESS (100) lets the caller tell a completed login from a back
					// press, which finishes without setting it.
					getActivity().setResult(RESULTSUCCESS);
					getActivity().finish();
				}else if(flag == 1){
					// After a password-code request, success only toasts that an SMS was sent, and
					// the screen stays open.
					Toast.makeText(getActivity(), "已发送短信到您的手机，请注意查收", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), entity.getMessageList().getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	};
	
	/**
	 * Treats null and "" as a failure by returning null; any other string goes to
	 * JsonUtils.parseBeanFromJson with the given class.
	 */
	private BaseCallBackEntity result(String result, Class<?> myServerInfo) {
		if (result != null && !"".equals(result))
			return JsonUtils.parseBeanFromJson(
					result, myServerInfo);
		return null;
	}

	private ImageEngine imageEngine;

	private TextView address;

	private ImageView image;

	private TextView content;

	private TextView newprice;
	/**
	 * Public so callers can compare the activity result with it.
	 */
	public static final int RESULTSUCCESS = 100;
	
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_back:
				getActivity().finish();
				break;
			case R.id.loginbuy:
				// The username is checked before the password, so an empty name is reported first
				// even when both are empty.
				if(username.getText().length() == 0 || username.getText().equals("")){
					Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
				}else if(password.getText().length() == 0 || password.getText().equals("")){
					Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
				}else{
					progress.showProgressDialog();
					RequestData();
				}
				break;
			case R.id.forgot_word:
				if(username.getText().length() == 0 || username.getText().equals("")){
					Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
				}else{
					// A password reset needs the name to pass PublicUtils.isMobileNO; otherwise
					// only a toast is shown and nothing is sent.
					if(PublicUtils.isMobileNO(username.getText().toString())){
						progress.showProgressDialog();
						RequestForGotData();
					}else{
						Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.fastbuy:
				// Opens SubPageActivity with what set to FASTLOGIN, started from the host activity
				// with request code 0.
				Intent mIntent = new Intent(
						getActivity(), SubPageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("what", SubPageActivity.FASTLOGIN);
				mIntent.putExtras(bundle);
				getActivity().startActivityForResult(mIntent, 0);
			break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked: any result of 101 is passed on as RESULTSUCCESS (100) and
		// the screen closes, the same outcome as a direct login.
		if(resultCode == 101){
			getActivity().setResult(RESULTSUCCESS);
			getActivity().finish();
		}
	}

}
