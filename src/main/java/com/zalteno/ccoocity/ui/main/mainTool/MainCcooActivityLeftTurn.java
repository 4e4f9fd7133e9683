/*
 * Handles taps on the side-menu entries by switching on the tapped view's id and starting the
 * matching screen. Nine entries first check for a login through utils.getUserName and send users
 * with an empty name to UsernameLogin instead. Six others proceed only when utils.isCanConnect
 * returns true, and settings and store open with no check. The personal home page also requires
 * the user's registration site to match the current city.
 */
package com.zalteno.ccoocity.ui.main.mainTool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.AppWebActivity2;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameInvitationActivity;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.baby.BabyHomeActivity;
import com.zalteno.ccoocity.ui.collect.CollectAllActivity;
import com.zalteno.ccoocity.ui.find.ActivityWebActivity;
import com.zalteno.ccoocity.ui.group.SubPageActivity;
import com.zalteno.ccoocity.ui.mall.MallMainActivity;
import com.zalteno.ccoocity.ui.my.SetupActivity;
import com.zalteno.ccoocity.ui.my.mes.MesMailListActivity;
import com.zalteno.ccoocity.ui.my.mes.MesNotificationActivity;
import com.zalteno.ccoocity.ui.task.TaskCenterActivity;
import com.zalteno.ccoocity.ui.task.TaskMyLevelActivity;
import com.zalteno.ccoocity.ui.task.TaskMyMedalActivity;
import com.zalteno.ccoocity.ui.task.TaskMycityMoneyActivity;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

public class MainCcooActivityLeftTurn implements View.OnClickListener {

	private Context context;
	private PublicUtils utils;
	
	public  MainCcooActivityLeftTurn(Context context){
		this.context=context;
		// The PublicUtils instance is created once per listener and queried for user and city
		// state on every click.
		utils=new PublicUtils(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This case has the same logic as mainccoo_main_layout below.
		case R.id.mainccoo_myall_layout:
			//我的主页
			if (utils.getUserName().equals("")) {
				Intent intentLogin = new Intent(context,
						UsernameLogin.class);
				context.startActivity(intentLogin);
			}else{
				// The city id is turned into a string by concatenation, so site "12" matches city
				// 12; users from other sites get a toast instead of the page.
				if(utils.getuSiteID().equals(""+utils.getCityId())){
					Intent intent = new Intent(context,MyPageMainActivity.class);
					intent.putExtra("UID", Integer.parseInt(utils.getUserID()));
					context.startActivity(intent);
				}else{
					CustomToast.showToast(context, "非本城市注册用户");
				}
			}
			break;
		case R.id.guanzhu_layout:
			if (utils.getUserName().equals("")) {
				Intent intentLogin = new Intent(context,
						UsernameLogin.class);
				context.startActivity(intentLogin);
			}

			else {
				Intent intent = new Intent(context, MesMailListActivity.class);
				// itemFlag "guanzhu" marks the follow list; the fans case opens the same screen
				// without this extra.
				intent.putExtra("itemFlag", "guanzhu");
				context.startActivity(intent);
			}
			break;
		case R.id.fans_layout:
			if (utils.getUserName().equals("")) {
				Intent intentLogin = new Intent(context,
						UsernameLogin.class);
				context.startActivity(intentLogin);
			}

			else {
				Intent intent = new Intent(context, MesMailListActivity.class);
				context.startActivity(intent);
			}
			break;
		case R.id.mainccooactivity_set_layout:
			// Settings opens without any login or connection check.
			context.startActivity(new Intent(context, SetupActivity.class));
			break;
		case R.id.mainccoo_message_layout:// 消息
			if (utils.getUserName().equals("")) {
				Intent intentLogin = new Intent(context,
						UsernameLogin.class);
				context.startActivity(intentLogin);
			} else {
				Intent intentMes = new Intent(context,
						MesNotificationActivity.class);
				context.startActivity(intentMes);
			}
			break;
		case R.id.mainccoo_main_layout:// 我的主页
			if (utils.getUserName().equals("")) {
				Intent intentLogin = new Intent(context,
						UsernameLogin.class);
				context.startActivity(intentLogin);
			}else{
				if(utils.getuSiteID().equals(""+utils.getCityId())){
					Intent intent = new Intent(context,MyPageMainActivity.class);
					intent.putExtra("UID", Integer.parseInt(utils.getUserID()));
					context.startActivity(intent);
				}else{
					CustomToast.showToast(context, "非本城市注册用户");
				}
			}
			break;
		case R.id.mainccoo_baby_layout:// 宝宝
			// This entry and the five after it check isCanConnect instead of the login; when it
			// returns false, the tap does nothing here.
			if (utils.isCanConnect()) {
				// A BBID of "0" gets the no-record toast; any other value is passed on as the
				// "bbid" extra.
				if (utils.getUserInfo().getBBID().equals("0")) {
					CustomToast.showToast(context,"服务器没有记录您的宝宝的信息");
				} else {
					Intent intentBaby = new Intent(context, BabyHomeActivity.class);
					intentBaby.putExtra("bbid", utils.getUserInfo().getBBID());
					context.startActivity(intentBaby);
				}
			}
			break;
		case R.id.mainccoo_dengji_layout:// 等级
			if (utils.isCanConnect()) {
				Intent intentLevel = new Intent(context,
						TaskMyLevelActivity.class);
				context.startActivity(intentLevel);
			}
			break;
		case R.id.mainccoo_xunzhang_layout:// 勋章
			if (utils.isCanConnect()) {
				context.startActivity(new Intent(context, TaskMyMedalActivity.class));
			}
			break;
		case R.id.mainccoo_chengshibi_layout:// 城市币
			if (utils.isCanConnect()) {
				Intent intentCityMoney = new Intent(context,
						TaskMycityMoneyActivity.class);
				context.startActivity(intentCityMoney);
			}
			break;
		case R.id.mainccoo_store_layout:// 商城
			// The store opens without any login or connection check.
			context.startActivity(new Intent(context,MallMainActivity.class));
			break;
		case R.id.mainccoo_renwu_layout:// 任务
			if (utils.isCanConnect()) {
				Intent intent =new Intent(context, TaskCenterActivity.class);
				intent.putExtra("num", 6);
				context.startActivity(intent);
			}
			break;
		case R.id.mainccoo_tiezi_layout:// 帖子
			if (utils.isCanConnect()) {
				Intent intentInvitation = new Intent(context,UsernameInvitationActivity.class);
				context.startActivity(intentInvitation);
			}

			break;
		case R.id.mainccoo_huodong_layout:// 活动
			if (utils.getUserName().equals("")) {
				Intent intentLogin = new Intent(context,
						UsernameLogin.class);
				context.startActivity(intentLogin);
			} else {
				Intent intent = new Intent(context,ActivityWebActivity.class);
				// A relative path is passed here, while the class entry below builds a full URL
				// itself.
				intent.putExtra("url", "hd/my_hd.aspx");
				intent.putExtra("name", "活动管理");
				context.startActivity(intent);
			}
			break;
		case R.id.mainccoo_class_layout:// 分类
			if (utils.getUserName().equals("")) {
				Intent intentLogin = new Intent(context,
						UsernameLogin.class);
				context.startActivity(intentLogin);
			} else {
				Intent intentClass = new Intent(context,AppWebActivity2.class);
				// The full address is the base from Tools.getUrlApp followed by the fixed path.
				String urlApp = Tools.getUrlApp(utils);
				intentClass.putExtra("url", urlApp + "/post/users/index.aspx");
				intentClass.putExtra("name", "分类信息");
				context.startActivity(intentClass);
			}
			break;
		case R.id.mainccoo_group_layout:// 群
			if (utils.getUserName().equals("")) {
				Intent intentLogin = new Intent(context,
						UsernameLogin.class);
				context.startActivity(intentLogin);
			} else {
				Intent intentmGroup = new Intent(context,SubPageActivity.class);
				Bundle bundle = new Bundle();
				// The "what" extra tells SubPageActivity which page to show, using its MYGROUP
				// constant.
				bundle.putInt("what", SubPageActivity.MYGROUP);
				intentmGroup.putExtras(bundle);
				context.startActivity(intentmGroup);
			}
			break;
		case R.id.mainccoo_collect_layout:
			if (utils.getUserName().equals("")) {
				Intent intentLogin = new Intent(context,
						UsernameLogin.class);
				context.startActivity(intentLogin);
			} else {
				// 收藏
				Intent intentColl = new Intent(context,
						CollectAllActivity.class);
				context.startActivity(intentColl);
			}
			break;
		// Ids without a case are ignored, so attaching this listener to any other view has no
		// effect.
		default:
			break;
		}

	}
}
