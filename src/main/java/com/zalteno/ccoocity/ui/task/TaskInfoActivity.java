/*
 * Shows one task's details on an Android screen and lets the user claim it. The task arrives as a
 * serializable bean in the launching intent. onCreate fills the bean, binds views, builds the two
 * response handlers and then posts a detail request. requestHandler passes a good reply to
 * infoSetData, which copies the ServerInfo fields into the bean and calls setView to draw the
 * progress slider, labels and a button whose text and action depend on the bean's TState. A button
 * tap either posts a claim through btnHandler, shows a toast, or opens another page. The back key
 * and the back text both finish with TState as the result code.
 */
package com.zalteno.ccoocity.ui.task;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.task.javabean.TaskBean1;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfoActivity extends BaseActivity implements OnClickListener {
	private TextView backText;
	private TextView titleText;
	private LinearLayout layoutLoad, layoutFail;
	private RelativeLayout topRelay;
	private ProgressBar pb;
	private ImageView pbImage;
	private TextView promptText;
	private Button btn;
	private TextView taskNameText, moneyText,moneyText2, dateText0, dateText, infoText;
	private View dateView;
	private RelativeLayout dateRelay;

	/**
	 * The single task instance shared by every method. It is loaded from the intent, overwritten
	 * by the detail response, and its TState drives the button, the click action and the result
	 * code.
	 */
	TaskBean1 bean;
	private MyProgressDialog loginDia;

	private Context context;
	/**
	 * requestHandler handles the detail reply and btnHandler handles the claim reply; both are
	 * built in initHandler.
	 */
	private HttpParamsTool.PostHandler requestHandler,btnHandler;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.task_info_layout);
		// The order matters: initView reads bean, so initTools must run first, and Post needs
		// requestHandler, so initHandler must run before it.
		initTools();
		initView();
		initHandler();
		HttpParamsTool.Post(infoCreatParams(), requestHandler, context);
	}

	/**
	 * 初始化数据
	 * 
	 */
	public void initTools() {
		context=this;
		// Assumes the launching intent carries a TaskBean1 under "bean"; without it the later bean
		// calls cannot work.
		bean=(TaskBean1) this.getIntent().getExtras()
				.getSerializable("bean");
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void initView() {	
		loginDia=new MyProgressDialog(this, "请求中...");
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		// The title comes from the bean as passed in; setView does not refresh it after the detail
		// reply.
		titleText.setText(bean.getTitle());

		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		// Tapping the failure panel retries the detail request and shows the loading panel again.
		layoutFail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.Post(infoCreatParams(), requestHandler, context);
			}
		});
		topRelay = (RelativeLayout) findViewById(R.id.top_relay);
		pb = (ProgressBar) findViewById(R.id.progressBar);
		pbImage = (ImageView) findViewById(R.id.pb_image);
		promptText = (TextView) findViewById(R.id.prompt_text);
		btn = (Button) findViewById(R.id.task_btn);

		taskNameText = (TextView) findViewById(R.id.taskname_text);
		moneyText = (TextView) findViewById(R.id.money_text);
		moneyText2 = (TextView) findViewById(R.id.money_text2);
		dateText0 = (TextView) findViewById(R.id.date_text0);
		dateView = findViewById(R.id.date_view);
		dateRelay = (RelativeLayout) findViewById(R.id.date_relay);
		dateText = (TextView) findViewById(R.id.date_text);

		infoText = (TextView) findViewById(R.id.info_text);
	}

	public void initHandler() {
		requestHandler = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("log", result);
				if (new JTools(context, utils).success(result)) {
					infoSetData(result);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.i("失败", "失败" + error);
				utils.showConnectFail(error);
				// Swaps loading for the failure panel so the user can tap to retry.
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
			}

		};
		
		btnHandler=new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("log", result);
				// A claim counts as successful when getConnectState accepts the reply. The local
				// state then becomes 1001, so the button and the result code treat the task as
				// claimed.
				if(utils.getConnectState(result, "任务领取成功")){
					bean.setTState("1001");
					success();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.i("失败", "失败" + error);
				utils.showConnectFail(error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
				// Dismissing in onFinish closes the progress dialog whether the claim succeeded or
				// failed.
				loginDia.dismiss();
			}
		};
	}

	public void setView() {
		// A non-empty "flag" extra treats the task as already claimed: it hides the progress
		// section and the date rows and shows the "go now" button.
		if (this.getIntent().getExtras().getString("flag") != null
				&& !this.getIntent().getExtras().getString("flag").equals("")) {
			topRelay.setVisibility(View.GONE);
			bean.setTState("1001");
			dateView.setVisibility(View.GONE);
			dateRelay.setVisibility(View.GONE);
			btn.setText("立即前往");
			btn.setBackgroundResource(R.drawable.btn_userlogin);
			btn.setOnClickListener(this);

		} else {
			topRelay.setVisibility(View.VISIBLE);
			// A Rate that is not an integer is reset to "0". That skips the slider code below, so
			// its parseInt calls cannot throw.
			try {
				Integer.parseInt(bean.getRate());
			} catch (Exception e) {
				bean.setRate("0");
			}
			
			if (!bean.getRate().equals("0")) {
				DisplayMetrics metric = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay()
						.getMetrics(metric);
				 int width = metric.widthPixels; // 屏幕宽度（像素）
					
				pb.setProgress(Integer.parseInt(bean.getRate()));
				// 设置滑块的位置
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pbImage
						.getLayoutParams();
				// Example: Rate "50" gives bili 0.5, so the left margin is half of (screen width
				// minus 26dp), minus 9dp because 50 is at least 8. A Rate of 5 uses 5% of that
				// width with no 9dp shift.
				float bili = Float.parseFloat(bean.getRate()) / 100;

				// 进度不小于8时，滑块左移9dp
				if (Integer.parseInt(bean.getRate()) >= 8) {

					lp.setMargins((int) ((width - utils.dip2px(26)) * bili)
							- utils.dip2px(9), 0, 0, 0);
					pbImage.setLayoutParams(lp);
				} else {
					lp.setMargins((int) ((width - utils.dip2px(26)) * bili), 0,
							0, 0);
					pbImage.setLayoutParams(lp);
				}
			}

			promptText.setText(bean.getRateInfo());

			// Codes 1000 and 1002 to 1004 offer a claim, and 1001 offers navigation. 1006 marks
			// the task complete, relabels the date row and sets no click listener here. Any other
			// code is treated as expired and offers a fresh claim.
			if (bean.getTState().equals("1000")
					|| bean.getTState().equals("1002")
					|| bean.getTState().equals("1003")
					|| bean.getTState().equals("1004")) {
				btn.setText("领取任务");
				btn.setBackgroundResource(R.drawable.btn_userlogin);
				btn.setOnClickListener(this);
				
			} else if (bean.getTState().equals("1001")) {
				btn.setText("立即前往");
				btn.setBackgroundResource(R.drawable.btn_userlogin);
				btn.setOnClickListener(this);
				
			}else if (bean.getTState().equals("1006")) {
				btn.setText("任务已完成");
				btn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
				dateText0.setText("完成日期");
			} else {
				btn.setText("任务已失效，重新领取");
				btn.setBackgroundResource(R.drawable.btn_userlogin);
				btn.setOnClickListener(this);
			}

		}

		// These fields are filled whichever branch ran above.
		taskNameText.setText("奖励说明");
		moneyText.setText(bean.getCoin());
		moneyText2.setText(bean.getIntegral());
		dateText.setText(bean.getETime());
		infoText.setText(bean.getExplain());
	}

	/**
	 * 请求任务详情
	 * 
	 * @return
	 */
	private String infoCreatParams() {
		// If a parseInt fails, the exception is caught and logged, keys put before it stay, later
		// keys are missing, and the request is still built.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("Id", Integer.parseInt(bean.getId()));
			jo.put("userID", Integer.parseInt(utils.getUserID()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Wraps the payload with the server method name for the detail lookup.
		String params = Parameter.createnewsParam("PHSocket_APP_TaskConfigDetail", jo);
		return params;
	}

	/**
	 * 任务详情截取数据
	 * 
	 * @param jsonStr
	 */
	private void infoSetData(String jsonStr) {

		if (jsonStr == null || jsonStr.equals("")) {
			layoutLoad.setVisibility(View.GONE);
			layoutFail.setVisibility(View.VISIBLE);
			CustomToast.showToastError2(context);
		} else {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				// ServerInfo is read as a string and parsed as its own object. A missing key makes
				// get throw, which lands in the catch below with the failure panel shown; bean
				// fields already set stay updated.
				JSONObject serverJson = new JSONObject(
						jsonMain.getString("ServerInfo"));
				
				bean.setId(serverJson.get("Id").toString());
				bean.setTitle(serverJson.get("Title").toString());
				bean.setCoin(serverJson.get("Coin").toString());
				bean.setIntegral(serverJson.get("Integral").toString());
				bean.setExplain(serverJson.get("Explain").toString());

				bean.setTState(serverJson.get("TState").toString());
				bean.setRate(serverJson.get("Rate").toString());
				bean.setRateInfo(serverJson.get("RateInfo").toString());
				bean.setETime(serverJson.get("ETime").toString());
				bean.setFirstType(serverJson.get("FirstType").toString());
				bean.setSecondType(serverJson.get("SecondType").toString());
				
				bean.setTypeUrlName(serverJson.get("TypeUrlName").toString());

				// Both panels are hidden before setView fills the content.
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				setView();
			} catch (Exception e) {
				e.printStackTrace();
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Returns TState as the result code, so TState must be numeric here.
			this.setResult(Integer.parseInt(bean.getTState()),this.getIntent());
			this.finish();
			flag = true;

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {

		case R.id.back_text:
			this.setResult(Integer.parseInt(bean.getTState()),this.getIntent());
			this.finish();
			break;

		case R.id.task_btn:

			//按钮操作
			if (utils.isCanConnect()) {

				// Code 1000 claims and 1002 to 1004 only explain with a toast. 1001 opens the
				// target page. Any other code, such as an expired task, sends the claim again.
				if (bean.getTState().equals("1000")) {

					loginDia.show();
					HttpParamsTool.Post(creatParams(), btnHandler, context);
				} else if (bean.getTState().equals("1002")) {
					CustomToast.showToast(context, "非本站用户，禁止操作~");
				} else if (bean.getTState().equals("1003")) {
					
					CustomToast.showToast(context, "未找到对应任务~");
				} else if (bean.getTState().equals("1004")) {
					
					CustomToast.showToast(context, "等级不满足任务条件~");
				} else if (bean.getTState().equals("1001")) {
					bundle = new Bundle();
					// The target is built as "FirstType,SecondType,0,0", for example "3,12,0,0".
					// An empty FirstType shows a toast instead.
					if(!bean.getFirstType().equals("")&&bean.getFirstType()!=null){
							PageTurnUtils.turnPage(bean.getFirstType()+","+bean.getSecondType()+",0,0", "1", "", "", context);
						
					}else{

						CustomToast.showToast(context, "无可跳转页面");
					}		

				} else {

					loginDia.show();
					HttpParamsTool.Post(creatParams(), btnHandler, context);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 请求参数
	 * 
	 * @return
	 */
	private String creatParams() {
		// Claim payload: site, user and task ID (TID). A parse failure drops the later keys, as in
		// infoCreatParams.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userID", Integer.parseInt(utils.getUserID()));
			jo.put("TID", Integer.parseInt(bean.getId()));//任务ID
		} catch (Exception e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_APP_UserTaskReceiveAdd", jo);
		return params;
	}

	/**
	 * 截取数据
	 * 
	 * @param jsonStr
	 */
	public void setData(String jsonStr) {

		// Reads MessageList. Code "1000" stores the message, marks the task claimed and shows the
		// success dialog. Any other code, empty input or bad JSON shows the failure dialog.
		if (jsonStr == null || jsonStr.equals("")) {
			fail();
		} else {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverJson = new JSONObject(
						jsonMain.getString("MessageList"));
				if (serverJson.getString("code").equals("1000")) {

					String message = serverJson.getString("message");
					bean.setMessage(message);
					bean.setTState("1001");
					success();
					
				} else {
					fail();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				fail();
			}
		}
	}

	/**
	 * 成功提示
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void success() {
		// Builds the dialog from setup_dialog_item and turns the main button into its "go now"
		// form. The dialog is shown only when isForeground reports this activity, so a late reply
		// after leaving the screen does not show it.
		View view = LayoutInflater.from(context).inflate(
				R.layout.setup_dialog_item, null);
		TextView titleText = (TextView) view.findViewById(R.id.title_text);
		final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog2);
		btn.setText("立即前往");
		btn.setBackgroundResource(R.drawable.btn_userlogin);
		view.findViewById(R.id.main_rlay).setVisibility(View.VISIBLE);
		titleText.setVisibility(View.GONE);
		TextView textInfo = (TextView) view.findViewById(R.id.info);
		textInfo.setText("已成功领取此任务");
		dialog.setContentView(view);
		if (utils.isForeground(context,
				"com.zalteno.ccoocity.ui.task.TaskInfoActivity"))
			dialog.show();
		view.findViewById(R.id.cancle).setOnClickListener(
				new OnClickListener() {

					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		TextView confirm = (TextView) view.findViewById(R.id.confirm);
		confirm.setText("立即前往");
		Bundle bundle;
		bundle = new Bundle();
		// The confirm button navigates only when FirstType is non-empty. Otherwise a toast appears
		// at once and confirm gets no listener.
		if(!bean.getFirstType().equals("")&&bean.getFirstType()!=null){
			confirm.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					PageTurnUtils.turnPage(bean.getFirstType()+","+bean.getSecondType()+",0,0", "1", "", "", context);
					dialog.dismiss();
				}
			});
		}else{
			CustomToast.showToast(context, "无可跳转页面");
		}
		

	}

	/**
	 * 失败提示
	 */
	public void fail() {
		// Uses the same dialog layout with a fixed network-failure message; both buttons only
		// dismiss it.
		View view = LayoutInflater.from(context).inflate(
				R.layout.setup_dialog_item, null);
		TextView titleText = (TextView) view.findViewById(R.id.title_text);
		final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog2);

		view.findViewById(R.id.main_rlay).setVisibility(View.VISIBLE);
		titleText.setVisibility(View.GONE);
		TextView textInfo = (TextView) view.findViewById(R.id.info);
		textInfo.setText("由于网络原因，领取任务失败");
		dialog.setContentView(view);
		dialog.show();
		view.findViewById(R.id.cancle).setOnClickListener(
				new OnClickListener() {

					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		TextView confirm = (TextView) view.findViewById(R.id.confirm);
		confirm.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();

			}
		});

	}
	
	
	
}
