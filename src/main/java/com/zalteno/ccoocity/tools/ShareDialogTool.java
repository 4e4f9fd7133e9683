/*
 * Builds a full-width dialog with a cancel button, a copy-link button and five share buttons. The
 * title, link, image URL and summary live in shared fields that show() fills in, and every click
 * listener reads those fields at click time. So the constructor wires the views once, and each
 * show() call only updates the content before displaying the same dialog. Copy-link puts the link
 * on the clipboard through PublicUtils. The five share buttons start ShareActivity with the
 * content, the chosen platform name and the actionID and vID statistics values.
 */
package com.zalteno.ccoocity.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.zalteno.ccoocity.ui.ShareActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

/**
 * 
 * @ClassName: ShareDialogTool
 * @Description: 底部弹出的分享对话框
 * 
 */
public class ShareDialogTool {

	private Context context;
	Dialog dialog;
	private String shareTitle = ""; //分享标题
	private String shareUrl = "";//分享连接
	private String shareImUrl = "";//分享图片url
	private String shareCon="";//分享简介
	private int actionID;
	private int vID;
	
	/**
	 * 分享没有统计的内容（actionID、vID为0）
	 */
	public ShareDialogTool(Context context,Activity activity){
		this(context, activity, 0, 0);
	}

	/**
	 * Builds and wires the dialog but does not show it; the content fields stay as empty strings
	 * until show() runs, so a click before then passes empty values along.
	 */
	public ShareDialogTool(Context context,Activity activity,int actionID,int vID){
		this.context = context;
		this.actionID = actionID;
		this.vID = vID;
		dialog = new Dialog(context, R.style.Theme_dialog); // 创建Dialog并设置样式主题
		View share = LayoutInflater.from(context).inflate(R.layout.share_news_con, null);
		dialog.setContentView(share);
		dialog.setCanceledOnTouchOutside(true);//点击Dialog外部消失
		//实例化控件
		TextView button_share_abolish = (TextView) share.findViewById(R.id.button_share_abolish); //取消
		//分享按钮
		ImageView imageView_share_1 = (ImageView) share.findViewById(R.id.imageView_share_1);//复制链接
		ImageView imageView_share_2 = (ImageView) share.findViewById(R.id.imageView_share_2);//新浪微博
		ImageView imageView_share_3 = (ImageView) share.findViewById(R.id.imageView_share_3);//QQ空间
		ImageView imageView_share_4 = (ImageView) share.findViewById(R.id.imageView_share_4);//微信好友
		ImageView imageView_share_5 = (ImageView) share.findViewById(R.id.imageView_share_5);//微信朋友圈
		ImageView imageView_share_6 = (ImageView) share.findViewById(R.id.imageView_share_6);//QQ
		
		//设置显示位置
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// The y offset is the display height read from the activity, with x at 0 and the width
		// taken from CcooApp.mScreenWidth; onWindowAttributesChanged then applies these values to
		// the dialog window.
		int y = activity.getWindowManager().getDefaultDisplay().getHeight();
		lp.x = 0; // 新位置X坐标
		lp.y = y; // 新位置Y坐标
		lp.width = CcooApp.mScreenWidth; // 宽度
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true); // 点击Dialog外部消失
		
		button_share_abolish.setOnClickListener(new View.OnClickListener() { //取消
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		//复制链接
		imageView_share_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PublicUtils util = new PublicUtils(context);
				// Copies whatever shareUrl the last show() call stored, or an empty string if
				// show() has not been called yet.
				util.copy(shareUrl);
				CustomToast.showToast(context, "复制成功！");
				dialog.dismiss();
			}
		});
		
		//新浪微博
		imageView_share_2.setOnClickListener(new MoreClick());
		//QQ空间
		imageView_share_3.setOnClickListener(new MoreClick());
		//微信好友
		imageView_share_4.setOnClickListener(new MoreClick());
		//微信朋友圈
		imageView_share_5.setOnClickListener(new MoreClick());
		//QQ
		imageView_share_6.setOnClickListener(new MoreClick());
		
	}
	
	/**
	 * Stores the four content values for the listeners, then shows the dialog; calling it again
	 * with new values reuses the same dialog and views.
	 */
	public void show(String shareTitle,String shareUrl,String shareImUrl,String shareCon){
		this.shareTitle = shareTitle;
		this.shareUrl = shareUrl;
		this.shareImUrl = shareImUrl;
		this.shareCon = shareCon;
		dialog.show();
	}
	
	/**
	 * One instance is created per share button, so its sharename field only ever holds that
	 * button's platform name.
	 */
	private class MoreClick implements View.OnClickListener{
		String sharename = "";
		
		@Override
		public void onClick(View v) {
			// The platform is picked from the clicked view's id: the imageView_share_2 case uses a
			// literal Chinese name, while the others use the NAME constants of the imported
			// ShareSDK platform classes. An id not listed falls to default, leaving sharename
			// unchanged, and the intent below is still sent.
			switch (v.getId()) {
			case R.id.imageView_share_2:// 新浪微博
				sharename = "新浪微博";
				dialog.dismiss();
				break;
			case R.id.imageView_share_5:// 微信朋友圈
				sharename = WechatMoments.NAME;
				dialog.dismiss();
				break;
			case R.id.imageView_share_4:// 微信好友
				sharename = Wechat.NAME;
				dialog.dismiss();
				break;
			case R.id.imageView_share_3:// QQ空间
				sharename = QZone.NAME;
				dialog.dismiss();
				break;
			case R.id.imageView_share_6:// QQ
				sharename = QQ.NAME;
				dialog.dismiss();
				break;
			default:
				break;
			}
			Intent intent = new Intent(context,ShareActivity.class);
			intent.putExtra(ShareActivity.SHARENAME, sharename);
			intent.putExtra("actionID", actionID);
			intent.putExtra("vID", vID);
			intent.putExtra(ShareActivity.NEWSTITLE, shareTitle);
			intent.putExtra(ShareActivity.SHAREURL, shareUrl);
			intent.putExtra(ShareActivity.SHAREIMGURL,shareImUrl);
			// SHAREIMG is always sent as an empty string, so the image reaches ShareActivity here
			// only through the SHAREIMGURL value.
			intent.putExtra(ShareActivity.SHAREIMG, "");
			intent.putExtra(ShareActivity.SHAREINTRO, shareCon);
			context.startActivity(intent);
		}
	}
	
	
}
