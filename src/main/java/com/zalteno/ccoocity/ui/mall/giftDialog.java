/*
 * Shows a holiday gift-pack dialog for a MallMainBean and lets the user claim the pack over the
 * network. The constructor prepares the utilities, the GiftDao and a progress dialog.
 * giftDialog(...) fills and shows the dialog and stores the bean in GiftBean, which
 * dialogcreatParams later reads, so it must run first. A successful claim is recorded through
 * GiftDao, clears the bean's id and hides the caller's view.
 */
package com.zalteno.ccoocity.ui.mall;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.database.GiftDao;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class giftDialog {
	private Dialog giftdialog;
	private PublicUtils utils;
	private MyProgressDialog dialog;
	private GiftDao Dao;
	private MallMainBean GiftBean;
	private Context context;

	public giftDialog(Context context) {
		utils = new PublicUtils(context);
		Dao = new GiftDao(context);
		dialog = new MyProgressDialog(context);
		this.context = context;
	}

	/**
	 * Shows only a toast when the bean is null or its id is empty, which is also the state a bean
	 * is left in after a successful claim.
	 */
	public void giftDialog(Context context, MallMainBean giftBean, final View view) {
		if (giftBean != null && !giftBean.getId().equals("")) {
			GiftBean = giftBean;
			final String name = giftBean.getHoliday();
			String title = giftBean.getTitle();
			String num1 = giftBean.getCoin();
			String num2 = giftBean.getIntegral();
			final String num3 = giftBean.getVirtualNum();
			LayoutInflater inflater = LayoutInflater.from(context);
			View dialogView = inflater.inflate(R.layout.mall_gift_dialog, null);
			RelativeLayout reLay = (RelativeLayout) dialogView.findViewById(R.id.relay);
			TextView titleText = (TextView) dialogView.findViewById(R.id.title_text);
			titleText.setText(title);
			TextView text1 = (TextView) dialogView.findViewById(R.id.text1);
			text1.setText("城市币 × " + num1);
			TextView text2 = (TextView) dialogView.findViewById(R.id.text2);
			text2.setText("成长值 × " + num2);
			TextView text3 = (TextView) dialogView.findViewById(R.id.text3);
			// Hides the random-prop line for an empty or "0" count; INVISIBLE keeps its space in
			// the layout.
			if (!num3.equals("") && !num3.equals("0")) {
				text3.setVisibility(View.VISIBLE);
				text3.setText("随机道具 × " + num3);
			} else {
				text3.setVisibility(View.INVISIBLE);

			}
			// Each of fifteen holiday names selects its own background, and any other name falls
			// back to mall_gift16.
			if (name.equals("元旦")) {
				reLay.setBackgroundResource(R.drawable.mall_gift1);
			} else if (name.equals("中秋节")) {
				reLay.setBackgroundResource(R.drawable.mall_gift2);
			} else if (name.equals("春节")) {
				reLay.setBackgroundResource(R.drawable.mall_gift3);
			} else if (name.equals("端午节")) {
				reLay.setBackgroundResource(R.drawable.mall_gift4);
			} else if (name.equals("国庆节")) {
				reLay.setBackgroundResource(R.drawable.mall_gift5);
			} else if (name.equals("七夕")) {
				reLay.setBackgroundResource(R.drawable.mall_gift6);
			} else if (name.equals("情人节")) {
				reLay.setBackgroundResource(R.drawable.mall_gift7);
			} else if (name.equals("圣诞节")) {
				reLay.setBackgroundResource(R.drawable.mall_gift8);
			} else if (name.equals("劳动节")) {
				reLay.setBackgroundResource(R.drawable.mall_gift9);
			} else if (name.equals("元宵节")) {
				reLay.setBackgroundResource(R.drawable.mall_gift10);
			} else if (name.equals("儿童节")) {
				reLay.setBackgroundResource(R.drawable.mall_gift11);
			} else if (name.equals("父亲节")) {
				reLay.setBackgroundResource(R.drawable.mall_gift12);
			} else if (name.equals("母亲节")) {
				reLay.setBackgroundResource(R.drawable.mall_gift13);
			} else if (name.equals("光棍节")) {
				reLay.setBackgroundResource(R.drawable.mall_gift14);
			} else if (name.equals("万圣节")) {
				reLay.setBackgroundResource(R.drawable.mall_gift15);
			} else {
				reLay.setBackgroundResource(R.drawable.mall_gift16);
			}

			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
			// the bean's colour must be in a form such as "#RRGGBB".
			titleText.setTextColor(Color.parseColor(giftBean.getColor()));
			text1.setTextColor(Color.parseColor(giftBean.getColor()));
			text2.setTextColor(Color.parseColor(giftBean.getColor()));
			text3.setTextColor(Color.parseColor(giftBean.getColor()));
			giftdialog = new Dialog(context, R.style.Theme_taskDialog);
			giftdialog.setContentView(dialogView);
			giftdialog.show();
			dialogView.findViewById(R.id.btn_view).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// When no connection is available the click does nothing and the
							// dialog stays open.
							if (utils.isCanConnect()) {
								dialog.show();
								HttpParamsTool.Post(dialogcreatParams(),
										new HttpParamsTool.PostHandler() {
											@Override
											public void onSuccess(String result) {
												super.onSuccess(result);
												Log.i("log",result);
												// getConnectState decides success, given the message
												// to show. Only then is the claim stored for the
												// current user. The id is also cleared, so the same
												// bean cannot be claimed again through giftDialog,
												// and the passed view is hidden if one was given.
												if(utils.getConnectState(result,"已成功领取该礼包，获得一笔不小奖励^_^")){
												
													Dao.giftInsert(utils.getUserID(), GiftBean.getId());
													GiftBean.setId("");
													if(view!=null){
														view.setVisibility(View.GONE);
													}
												}
											}

											@Override
											public void onFailure(
													Throwable error) {
												Log.i("失败","失败"+error);
												utils.showConnectFail(error);
											}

											@Override
											public void onFinish() {
												// Both dialogs close after every outcome, success or
												// failure.
												super.onFinish();
												dialog.dismiss();
												giftdialog.dismiss();
												Log.i("完成", "請求完畢");

											}
										}, context);
							}
						}
					});
		} else {
			CustomToast.showToast(context, "没有礼包信息");
		}
	}
	/**
	 * Reads GiftBean, so it is valid only after giftDialog has stored a bean. The user id is added
	 * only when logged in. Both ids must be numeric strings, because Integer.parseInt throws
	 * NumberFormatException otherwise and only JSONException is caught here.
	 */
	public String dialogcreatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());// 城市id
			if (utils.isLogin()) {
				jo.put("userID", Integer.parseInt(utils.getUserID()));// 用户id
			}
			jo.put("gID", Integer.parseInt(GiftBean.getId()));// 礼包id

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter.createnewsParam("PHSocket_UpGiftUserInfo", jo);

		return params;
	}

}
