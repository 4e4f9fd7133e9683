/*
 * Builds a share dialog with six share targets and a cancel button. Tapping a target stores a
 * platform name, reports it to the ShareInterface callback and closes the dialog. showShare builds
 * shareUrl from the city host and an item ID, then shows the dialog. The dialog is built once in
 * the constructor and reused for every showShare. setCallBack(ShareInterface) must be called
 * before any target is tapped, because the private setCallBack uses it without a check. The
 * context must be an Activity, since init casts it to read the display height.
 */
package com.zalteno.ccoocity.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.widget.ShareInterface;

public class ShareUtils {
	private Context context;
	private Dialog dialog = null;
	private ShareInterface shareInterface = null;
	private String shareUrl;
	private String sharename;

	public ShareUtils(Context context) {
		this.context = context;
		init();
	}

	public void setCallBack(ShareInterface shareInterface) {
		this.shareInterface = shareInterface;
	}

	public void init() {

		dialog = new Dialog(context, R.style.Theme_dialog);
		View shareview = LayoutInflater.from(context).inflate(
				R.layout.share_news_con, null);

		dialog.setContentView(shareview);
		TextView button_share_abolish = (TextView) shareview
				.findViewById(R.id.button_share_abolish);
		ImageView imageView_share_1 = (ImageView) shareview
				.findViewById(R.id.imageView_share_1);
		ImageView imageView_share_2 = (ImageView) shareview
				.findViewById(R.id.imageView_share_2);
		ImageView imageView_share_3 = (ImageView) shareview
				.findViewById(R.id.imageView_share_3);
		ImageView imageView_share_4 = (ImageView) shareview
				.findViewById(R.id.imageView_share_4);
		ImageView imageView_share_5 = (ImageView) shareview
				.findViewById(R.id.imageView_share_5);
		ImageView imageView_share_6 = (ImageView) shareview
				.findViewById(R.id.imageView_share_6);
		Window window = dialog.getWindow();

		window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
		WindowManager.LayoutParams wl = window.getAttributes();

		// Positions the window with x 0 and a y offset equal to the display height, and makes it
		// as wide as the screen width held by CcooApp.
		wl.x = 0;
		wl.y = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getHeight();
		// 设置显示位置
		wl.width = CcooApp.mScreenWidth;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		button_share_abolish.setOnClickListener(onClickListener);
		imageView_share_1.setOnClickListener(onClickListener);
		imageView_share_2.setOnClickListener(onClickListener);
		imageView_share_3.setOnClickListener(onClickListener);
		imageView_share_4.setOnClickListener(onClickListener);
		imageView_share_5.setOnClickListener(onClickListener);
		imageView_share_6.setOnClickListener(onClickListener);
	}

	/**
	 * 分享按钮的点击事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each target stores its name before calling setCallBack, which reads sharename. The
			// cancel button only dismisses, with no callback.
			switch (v.getId()) {
			case R.id.imageView_share_2:
				sharename = "新浪微博";
				setCallBack();
				dialog.dismiss();
				break;
			case R.id.imageView_share_5:
				sharename = WechatMoments.NAME;
				setCallBack();
				dialog.dismiss();				
				break;
			case R.id.imageView_share_4:
				sharename = Wechat.NAME;
				setCallBack();
				dialog.dismiss();
				break;
			case R.id.imageView_share_3:
				sharename = QZone.NAME;
				setCallBack();
				dialog.dismiss();
				break;
			case R.id.imageView_share_6:
				sharename = QQ.NAME;
				setCallBack();
				dialog.dismiss();
				break;
			case R.id.imageView_share_1:
				sharename = "复制链接";
				setCallBack();
				dialog.dismiss();
				
				break;
			case R.id.button_share_abolish:
				dialog.dismiss();
				break;
			}
		}
	};

	/**
	 * 显示内容的分享
	 */
	public void showShare(int imageId,String tuanID) {
		// An empty tuanID leaves the ID at 0. Null or other non-numeric text makes parseInt throw
		// NumberFormatException.
		int tuanid = 0;
		if(!"".equals(tuanID)){
			tuanid = Integer.parseInt(tuanID);
		}
		
		// imageId 0 and 3 put the ID into a detail-page path, while 1 and 2 point to list pages.
		// Any other value keeps the previous shareUrl.
		switch (imageId) {
		case 0:
			shareUrl = "http://"
					+ new PublicUtils(context).getCityUrl()
					+ "/post/job/jobshow.aspx?id=" + tuanid;
			break;
		case 1:
			shareUrl = "http://"
					+ new PublicUtils(context).getCityUrl()
					+ "/post/jianzhi/";
			break;
		case 2:
			shareUrl = "http://"
					+ new PublicUtils(context).getCityUrl()
					+ "/tuan";
			break;
		case 3:
			shareUrl = "http://"
					+ new PublicUtils(context).getCityUrl()
					+ "/tuan/grouponinfo.aspx?id=" + tuanid;
			break;
		}
		dialog.show();
	}
	

	private void setCallBack() {
		shareInterface.shareName(sharename);
	}
}
