/*
 * Turns navigation codes into Android Intents for the app's screens. turnUrl builds a web-view
 * Intent from a link and starts it straight away. turnPage decodes either a web link (type "2") or
 * a comma-separated id code through nested switches on the section and page numbers. It returns
 * the built Intent for the caller to start. Both methods share two static fields: a PublicUtils
 * created from the first Context either method receives, and the Intent field that each call
 * overwrites. Unknown or malformed codes end with a null result rather than an exception.
 */
package com.zalteno.ccoocity.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.AppWebActivity2;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.HouseInfoActivit;
import com.zalteno.ccoocity.ui.LookdumplingActivity;
import com.zalteno.ccoocity.ui.NewflatsLife;
import com.zalteno.ccoocity.ui.OnsaleListActivity;
import com.zalteno.ccoocity.ui.UsernameInvitationActivity;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.baby.BabyHomeActivity;
import com.zalteno.ccoocity.ui.baby.BabyInfoActivity;
import com.zalteno.ccoocity.ui.baby.BabyListMainActivity;
import com.zalteno.ccoocity.ui.baby.BabyUploadDataActivity;
import com.zalteno.ccoocity.ui.bbsnew.BbsBankuaiInformationActivity;
import com.zalteno.ccoocity.ui.bbsnew.BbsFatieActicity;
import com.zalteno.ccoocity.ui.classify.MymainActivity01;
import com.zalteno.ccoocity.ui.classlife.LifeMainActivity;
import com.zalteno.ccoocity.ui.find.ActivityWebActivity;
import com.zalteno.ccoocity.ui.group.GroupDetailActivity;
import com.zalteno.ccoocity.ui.group.GrouplistActivity;
import com.zalteno.ccoocity.ui.house.AgentInfoFragment;
import com.zalteno.ccoocity.ui.house.AsktobuyInfoFragment;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.HousingInfoFragment;
import com.zalteno.ccoocity.ui.house.MagdebrugInfoFragment;
import com.zalteno.ccoocity.ui.house.MakeoverInfoFragment;
import com.zalteno.ccoocity.ui.house.RentoutInfoFragment;
import com.zalteno.ccoocity.ui.house.SellInfoFragment;
import com.zalteno.ccoocity.ui.huodong.HuodongCjActivity;
import com.zalteno.ccoocity.ui.job.JobDetailActivity;
import com.zalteno.ccoocity.ui.job.JobResumeActivity;
import com.zalteno.ccoocity.ui.job.PartTimeJobActivity;
import com.zalteno.ccoocity.ui.job.SearchJobActivity;
import com.zalteno.ccoocity.ui.job.SubPageJobActivity;
import com.zalteno.ccoocity.ui.main.MainAllActivity;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.main.businesscooperation.BusinessCooperationActivity;
import com.zalteno.ccoocity.ui.mall.MallInfoActivity;
import com.zalteno.ccoocity.ui.mall.MallMainActivity;
import com.zalteno.ccoocity.ui.mall.MallMyChangeActivity;
import com.zalteno.ccoocity.ui.mall.MallRankingActivity;
import com.zalteno.ccoocity.ui.mancover.ManCoverGuidePageUploadActivity;
import com.zalteno.ccoocity.ui.mancover.ManCoverInfoActivity;
import com.zalteno.ccoocity.ui.mancover.ManCoverListMainActivity;
import com.zalteno.ccoocity.ui.merchant.MerchantInfoFragment;
import com.zalteno.ccoocity.ui.merchant.MymerchActivity;
import com.zalteno.ccoocity.ui.my.PersonInfoActivity;
import com.zalteno.ccoocity.ui.my.cover.CoverGuidePageUploadActivity;
import com.zalteno.ccoocity.ui.my.cover.CoverInfoActivity;
import com.zalteno.ccoocity.ui.my.cover.CoverListMainActivity;
import com.zalteno.ccoocity.ui.my.mes.MesFriendDynamicActivity;
import com.zalteno.ccoocity.ui.my.mes.MesListActivity;
import com.zalteno.ccoocity.ui.my.mes.MesMailListActivity;
import com.zalteno.ccoocity.ui.my.mes.MesNotificationActivity;
import com.zalteno.ccoocity.ui.my.mes.MesVisitorActivity;
import com.zalteno.ccoocity.ui.my.mes.ReplyToMeActivity;
import com.zalteno.ccoocity.ui.my.mes.SystemNotificationActivity;
import com.zalteno.ccoocity.ui.my.mes.WonderfulListActivity;
import com.zalteno.ccoocity.ui.news.NewsInfoActivity;
import com.zalteno.ccoocity.ui.phonebook.PhoneBookInformation;
import com.zalteno.ccoocity.ui.phonebook.PhoneBookMain;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.ui.release.ReleasemainActivity;
import com.zalteno.ccoocity.ui.sales.SalesInformationActivity;
import com.zalteno.ccoocity.ui.sales.SalesListActivity;
import com.zalteno.ccoocity.ui.task.TaskCenterActivity;
import com.zalteno.ccoocity.ui.task.TaskMyLevelActivity;
import com.zalteno.ccoocity.ui.task.TaskMyMedalActivity;
import com.zalteno.ccoocity.ui.task.TaskMycityMoneyActivity;
import com.zalteno.ccoocity.ui.task.TaskRightActivity;
import com.zalteno.ccoocity.ui.tieba.TiebaHuatiActivity;
import com.zalteno.ccoocity.ui.tieba.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.tieba.TiebaTieziFabuActivity;
import com.zalteno.ccoocity.ui.used.UsedGoodInformationActivity;
import com.zalteno.ccoocity.ui.used.UsedMainActivity;
import com.zalteno.ccoocity.ui.used.UsedShangInformationActivity;
import com.zalteno.ccoocity.ui.used.UsedShangListActivity;
import com.zalteno.ccoocity.ui.used.UsedShopInformationActivity;
import com.zalteno.ccoocity.ui.used.UsedShopListActivity;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.ui.vehicle.MymainActivity;
import com.zalteno.ccoocity.ui.vehicle.UsedCarInfoFragment;
import com.zalteno.ccoocity.ui.vehicle.VehicleMainActivity;
import com.zalteno.wzxing.CaptureActivity;

/**
 * All members are static, so the class is used without an instance, and the two fields keep their
 * values from one call to the next.
 */
public class PageTurnUtils2 {
	/**
	 * This is the single Intent that both methods write to. Each call overwrites it, and turnPage
	 * returns the current value. turnPage clears it at the start of each call, so any branch
	 * there that does not assign it leaves it null.
	 */
	static Intent intent;
	/**
	 * Created on first use by whichever method runs first, then reused by both. Later calls never
	 * replace it, so every lookup of user info, login state and site URLs goes through the
	 * PublicUtils built from that first Context.
	 */
	static PublicUtils utils;

	/**
	 * Opens a web page at once instead of returning an Intent. A turnUrl that contains "http"
	 * anywhere is passed as is. Anything else is appended to the base from Tools.getUrlApp; for
	 * example "/news/1.aspx" becomes that base plus "/news/1.aspx". There is no try/catch here,
	 * unlike turnPage, so an exception such as the one from contains on a null turnUrl reaches the
	 * caller.
	 */
	public static void turnUrl(Context context,String turnUrl,String title) {
		if (utils==null) {
			utils=new PublicUtils(context);
		}
		String url=Tools.getUrlApp(utils);
		intent = new Intent(context, AppWebActivity2.class);
		intent.putExtra("name", title);
		if (turnUrl.contains("http")) {
			intent.putExtra("url", turnUrl);
		}else {
			intent.putExtra("url", url+ turnUrl);	
		}
		// The Intent is also left in the shared static field. It stays there until the next call
		// to either method replaces it.
		context.startActivity(intent);
	}
	/**
	 * Builds and returns the Intent for a navigation code but does not start it. In most cases
	 * that start is left to the caller. The exception is a few branches that show a toast while
	 * building. type "2" means turnUrl is a web link. Any other type reads ids as "a,b,c,d", where
	 * a picks the section, b the page inside it, and c an item id passed to that page. The result
	 * may be null.
	 */
	public static Intent turnPage(String ids,String type,String turnUrl,String title, Context context) {
		intent = null;
		try {
			if (utils==null) {
				utils=new PublicUtils(context);
			}
			// Computed before the type check but used only by the type "2" branch; the other
			// branches call Tools.getUrlApp again or read site URLs from user info. If this call
			// throws, the outer catch returns null, because the field was cleared just above.
			String url=Tools.getUrlApp(utils);
			// The defaults decide what partial codes do. An unparsable first field keeps -1 and
			// lands in case -1. A missing second field keeps 0, which selects each section's
			// sub-case 0. For example, ids "4" gives oneId 4 and twoId 0, and returns the
			// MainAllActivity list Intent tagged for that section, with threeId 0.
			int oneId = -1, twoId = 0, threeId = 0;
			// A null type throws here. The outer catch absorbs it, and the method returns
			// null.
			if (type.equals("2")) {
				intent = new Intent(context, AppWebActivity2.class);
				intent.putExtra("name", title);
				// With a null turnUrl, contains throws after the Intent already exists and holds
				// "name". The caller then receives an AppWebActivity2 Intent without a "url"
				// extra.
				if (turnUrl.contains("http")) {
					intent.putExtra("url", turnUrl);
				}else {
					intent.putExtra("url", url+ turnUrl);	
				}
			}else {
				try {
					// Parsing stops at the first field that is missing or not an integer. Fields
					// already read keep their values and the rest keep their defaults. For
					// example, "1,x,5" leaves twoId and threeId at 0, and "1, 2" fails on " 2"
					// because parseInt rejects spaces. A null ids throws on split, is caught here,
					// and ends in case -1.
					String[] num=ids.split(",");
					oneId = Integer.parseInt(num[0]);
					twoId = Integer.parseInt(num[1]);
					threeId = Integer.parseInt(num[2]);
					// The fourth field's value is not kept. Because it is parsed last, a failure
					// here leaves the first three values already set.
					Integer.parseInt(num[3]);
				} catch (Exception e) {
				}
				// Any oneId without a case, such as 19 or 42, matches nothing and the result stays
				// null, as with -1.
				switch (oneId) {
				// Nothing is assigned here. The caller gets null.
				case -1://内容为空
					break;
				case 0:// 首页
					// FLAG_ACTIVITY_CLEAR_TOP makes Android finish the activities above an
					// existing MainCcooActivity in the task instead of stacking a new copy on top.
					intent = new Intent(context, MainCcooActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					break;
				case 1:// 论坛
					// A twoId outside 0–10 leaves the result null. Example: "1,2,345" opens
					// BbsTieInformation with an int extra "id" of 345.
					switch (twoId) {
					case 0:// 更多论坛列表
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "论坛");
						break;
					case 1:// 某版块详细信息
						intent = new Intent(context, BbsBankuaiInformationActivity.class);
						// Bundle keys are case-sensitive. This page receives "ID" while the post
						// page below receives "id", and each receiver must read its own spelling.
						intent.putExtra("ID", threeId);
						break;
					case 2:// 某帖子详细信息
						intent = new Intent(context,BbsTieInformation.class);
						intent.putExtra("id", threeId);
						break;
					case 3:// 专题活动
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "论坛");
						intent.putExtra("TYPE", "专题活动");
						break;
					// Same extras as case 3, so twoId 3 and 4 produce identical Intents.
					case 4://优惠
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "论坛");
						intent.putExtra("TYPE", "专题活动");
						break;
					case 5:// 百姓事
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "论坛");
						intent.putExtra("TYPE", "百姓事");
						break;
					case 6:// 兴趣圈
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "论坛");
						intent.putExtra("TYPE", "兴趣圈");
						break;
					case 7:// 生活馆
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "论坛");
						intent.putExtra("TYPE", "生活馆");
						break;
					case 8:// 问事帮
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "论坛");
						intent.putExtra("TYPE", "问事帮");
						break;
					case 9:// 找客服
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "论坛");
						intent.putExtra("TYPE", "找客服");
						break;
					case 10:// 进入发布页
						intent=new Intent(context, BbsFatieActicity.class);
						break;
					}
					break;
				case 2:// 贴吧
					// Cases 2–6 send itemClass "1" with TYPE "4", "1", "0", "2" and "3". Cases
					// 8–10 send itemClass "0" with TYPE "1" to "3". Both are plain strings, not
					// ints.
					switch (twoId) {
					case 0:// 更多贴吧列表
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "贴吧");
						break;
					case 1:// 某帖子详细信息
						intent = new Intent(context, TiebaInformationActivity.class);
						intent.putExtra("ID", threeId);
						break;
					case 2:// 所有话题	
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "贴吧");
						intent.putExtra("itemClass", "1");
						intent.putExtra("TYPE", "4");
						break;
					case 3:// 热帖
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "贴吧");
						intent.putExtra("itemClass", "1");
						intent.putExtra("TYPE", "1");
						break;
					case 4:// 最新
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "贴吧");
						intent.putExtra("itemClass", "1");
						intent.putExtra("TYPE", "0");
						break;
					case 5:// 贴子
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "贴吧");
						intent.putExtra("itemClass", "1");
						intent.putExtra("TYPE", "2");
						break;
					case 6:// 话题
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "贴吧");
						intent.putExtra("itemClass", "1");
						intent.putExtra("TYPE", "3");
						break;
					case 7:
						intent = new Intent(context,TiebaTieziFabuActivity.class);
						break;
					case 8:// 关注的贴
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "贴吧");
						intent.putExtra("itemClass", "0");
						intent.putExtra("TYPE", "1");
						break;
					case 9:// 收藏的贴
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "贴吧");
						intent.putExtra("itemClass", "0");
						intent.putExtra("TYPE", "2");
						break;
					case 10:// 回复的贴
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "贴吧");
						intent.putExtra("itemClass", "0");
						intent.putExtra("TYPE", "3");
						break;
					case 11:// 话题详细信息
						intent = new Intent(context, TiebaHuatiActivity.class);
						intent.putExtra("ID", threeId);
						break;
					}
					break;
				case 3:// 秀场
					// Java matches case labels by value, so the order here does not matter (5 sits
					// before 3 and 19 before 18). twoId 20 has no case and gives null.
					switch (twoId) {
					case 0:// 更多秀场列表
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "秀场");
						break;
					case 1:// 某帖子详细信息
						intent = new Intent(context, CoverInfoActivity.class);
						// The id goes in as a String ("345" for threeId 345), unlike the int
						// extras in the forum section, so the receiver has to read it as a string.
						intent.putExtra("id", threeId + "");
						break;
					case 2:// 女士秀场列表
						intent = new Intent(context, CoverListMainActivity.class);
						break;
					case 5:// 男士秀场列表
						intent = new Intent(context, ManCoverListMainActivity.class);
						break;
					case 3:// 模特列表
						intent = new Intent(context, CoverListMainActivity.class);
						intent.putExtra("itemClass", "0");
						intent.putExtra("itemID", "5");
						break;
					case 4:// 礼仪列表
						intent = new Intent(context, CoverListMainActivity.class);
						intent.putExtra("itemClass", "0");
						intent.putExtra("itemID", "6");
						break;
					case 6:// 英文书信列表
						intent = new Intent(context,		ManCoverListMainActivity.class);
						intent.putExtra("itemClass", "0");
						intent.putExtra("itemID", "4");
						break;
					case 7:// 男秀列表
						intent = new Intent(context,		ManCoverListMainActivity.class);
						intent.putExtra("itemClass", "0");
						intent.putExtra("itemID", "5");
						break;
					case 8:// 宝贝列表
						intent = new Intent(context, BabyListMainActivity.class);
						break;
					case 9:// 发帖
						// Only an exact "女" picks the first page; any other value takes the else
						// branch. If getSex() returns null, equals throws before anything is
						// assigned, and the outer catch returns null.
						if (utils.getUserInfo().getSex().equals("女")) {
							intent = new Intent(context,CoverGuidePageUploadActivity.class);
							intent.putExtra("flag", "women");
						} else {
							intent = new Intent(context,ManCoverGuidePageUploadActivity.class);
							intent.putExtra("flag", "man");
							if (utils.isLogin()) {
								// The toast appears while the Intent is being built. It shows only
								// for logged-in users, even if the caller never starts the Intent.
								CustomToast.showToast(context, "男生请进入帅男秀场发布");
							}
						}
						break;
					case 10:
						// The first page is chosen when the value is neither "男" nor "未知", which
						// includes "女" and any unexpected string. For example, "未知" gives
						// ManCoverGuidePageUploadActivity with flag "man" and no toast.
						if (!utils.getUserInfo().getSex().equals("男")&&!utils.getUserInfo().getSex().equals("未知")) {
							intent = new Intent(context, CoverGuidePageUploadActivity.class);
							intent.putExtra("flag", "women");
							if (utils.isLogin()) {
								CustomToast.showToast(context, "女生请进入美女秀场发布");
							}
						} else {
							intent = new Intent(context, ManCoverGuidePageUploadActivity.class);
							intent.putExtra("flag", "man");
						}
						break;
					case 11:
						intent = new Intent(context, BabyUploadDataActivity.class);
						break;
					case 12:// 礼仪列表
						intent = new Intent(context, BabyListMainActivity.class);
						intent.putExtra("itemClass", "0");
						intent.putExtra("itemID", "5");
						break;
					case 13:// 模特二维码
						intent = new Intent(context, BabyListMainActivity.class);
						intent.putExtra("itemClass", "0");
						intent.putExtra("itemID", "6");
						break;
					case 14:// 女秀列表
						intent = new Intent(context, CoverListMainActivity.class);
						intent.putExtra("itemClass", "0");
						intent.putExtra("itemID", "3");
						break;
					case 15:// 美女秀列表
						intent = new Intent(context, CoverListMainActivity.class);
						intent.putExtra("itemClass", "0");
						intent.putExtra("itemID", "1");
						break;
					case 16:// 帅哥秀列表
						intent = new Intent(context, CoverListMainActivity.class);
						intent.putExtra("itemClass", "0");
						intent.putExtra("itemID", "2");
						break;
					case 17:// 秀场某类宝贝列表
						intent = new Intent(context, CoverListMainActivity.class);
						intent.putExtra("itemClass", "1");
						intent.putExtra("itemID", threeId + "");
						break;
					case 19:// 美男秀列表
						intent = new Intent(context,ManCoverListMainActivity.class);
						intent.putExtra("itemClass", "0");
						intent.putExtra("itemID", "2");
						break;
					case 18:// 英文书信
						intent = new Intent(context, ManCoverListMainActivity.class);
						intent.putExtra("itemClass", "0");
						intent.putExtra("itemID", "1");
						break;
					case 21:// 英文书信某帖子详细信息
						intent = new Intent(context, ManCoverInfoActivity.class);
						intent.putExtra("id", threeId + "");
						break;
					case 22:// 帅哥秀列表
						intent = new Intent(context, BabyListMainActivity.class);
						intent.putExtra("itemClass", "0");
						intent.putExtra("itemID", "3");
						break;
					case 23:// 美男秀列表
						intent = new Intent(context, BabyListMainActivity.class);
						intent.putExtra("itemClass", "0");
						intent.putExtra("itemID", "2");
						break;
					case 24:// 男士秀二维码
						intent = new Intent(context, BabyListMainActivity.class);
						intent.putExtra("itemClass", "0");
						intent.putExtra("itemID", "1");
						break;
					case 25:// 莺莺燕燕信息
						intent = new Intent(context, BabyListMainActivity.class);
						intent.putExtra("itemClass", "1");
						intent.putExtra("itemID", threeId + "");
						break;
					case 26:// 宝贝秀
						intent = new Intent(context, BabyInfoActivity.class);
						intent.putExtra("id", threeId + "");
						break;
					case 27:// 宝贝主页
						intent = new Intent(context, BabyHomeActivity.class);
						intent.putExtra("bbid", threeId + "");
						break;
					case 28://秀场其它信息列表
						intent = new Intent(context, ManCoverListMainActivity.class);
						intent.putExtra("itemClass", "1");
						intent.putExtra("itemID", threeId + "");
						break;
					}
					break;
				case 4:// 城事 
					switch (twoId) {
					case 0:// 更多城事列表
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "城事");
						break;
					case 1:// 某帖子详细信息
						intent = new Intent(context, NewsInfoActivity.class);
						intent.putExtra("id", threeId + "");
						break;
					}
					break;
				case 5:// 分类
					switch (twoId) {
					case 0:// 更多分类列表
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "分类");
						break;
					case 1:// 找工作
						// Every filter starts at zero or its default text. putExtras copies each
						// Bundle entry onto the Intent as a top-level extra, exactly as if
						// putExtra had been called for each one.
						Bundle parms_fullTime = new Bundle();
						parms_fullTime.putInt("kid", 0);
						parms_fullTime.putInt("cid", 0);
						parms_fullTime.putInt("degreeID", 0);
						parms_fullTime.putInt("expID", 0);
						parms_fullTime.putInt("salaryID", 0);
						parms_fullTime.putInt("areaID", 0);
						parms_fullTime.putString("areaText", "全部");
						parms_fullTime.putString("positionText", "title");
						parms_fullTime.putString("salaryText", "全部");
						parms_fullTime.putString("keyWord", "");
						intent = new Intent(context, SearchJobActivity.class);
						intent.putExtras(parms_fullTime);
						break;
					case 2:// 兼职页面
						intent = new Intent(context, PartTimeJobActivity.class);
						break;
					case 3:// 二手房页面
						intent = new Intent(context, HousemainActivity.class);
						// Cases 3–7, 16, 31, 32, 45 and 46 all open HousemainActivity and differ
						// only by the "what" constant. Cases 45 and 46 repeat 4 and 3.
						intent.putExtra("what", HousemainActivity.SELL);
						break;
					case 4:// 出租房页面
						intent = new Intent(context, HousemainActivity.class);
						intent.putExtra("what", HousemainActivity.RENTOUT);
						break;
					case 5:// 求租页面
						intent = new Intent(context, HousemainActivity.class);
						intent.putExtra("what", HousemainActivity.ASKTOBUY);
						break;
					case 6:// 代理页面
						intent = new Intent(context, HousemainActivity.class);
						intent.putExtra("what", HousemainActivity.MAGDEBRUG);
						break;
					case 7:// 求购页面
						intent = new Intent(context, HousemainActivity.class);
						intent.putExtra("what", HousemainActivity.MAKEOVER);
						break;
					case 8:// 二手交易页面
						intent = new Intent(context, UsedMainActivity.class);
						break;
					case 9:// 汽车交易页面
						intent = new Intent(context, VehicleMainActivity.class);
						break;
					case 10:// 同城服务页面
						intent = new Intent(context, LifeMainActivity.class);
						break;
					case 11:// 二手房某帖子详细信息
						intent = new Intent(context, MymainActivity01.class);
						intent.putExtra("what", MymainActivity01.INFO);
						intent.putExtra("leibieid", 3);
						// The cast stores a Long. getLongExtra on the receiving side would not
						// return an int extra, so threeId 345 travels as 345L.
						intent.putExtra("classID", (long)threeId);
						break;
					case 12:// 租房某帖子详细信息
						intent = new Intent(context, MymainActivity01.class);
						intent.putExtra("what", MymainActivity01.INFO);
						intent.putExtra("leibieid", 4);
						intent.putExtra("classID", (long)threeId);
						break;
					case 13:// 二手车某帖子详细信息
						intent = new Intent(context, MymainActivity01.class);
						// Cases 13 and 14 pass no item id, so any third field in the code is
						// ignored here.
						intent.putExtra("leibieid", 1);
						intent.putExtra("what", MymainActivity01.FRIENDS);
						break;
					case 14:// 新车某帖子详细信息
						intent = new Intent(context, MymainActivity01.class);
						intent.putExtra("leibieid", 2);
						intent.putExtra("what", MymainActivity01.FRIENDS);
						break;
					case 15:// 新楼盘页面
						intent = new Intent(context, NewflatsLife.class);
						break;
					case 16:// 二手房页面
						intent = new Intent(context, HousemainActivity.class);
						intent.putExtra("what", HousemainActivity.SEEKHOUSE);
						break;
					case 17:// 发布页面
						intent = new Intent(context, ReleasemainActivity.class);
						intent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
						break;
					case 18:// 全职页面
						intent = new Intent(context, SubPageJobActivity.class);
						intent.putExtra("what", SubPageJobActivity.JOBMAIN);
						break;
					case 19:// 宠物交易二级页面
						intent = new Intent(context, InfoListFragment.class);
						// Cases 19–25 differ only by the RELEATYPE int: 1, 3, 4, 5, 11, 10 and 9
						// in case order.
						intent.putExtra(InfoListFragment.RELEATYPE, 1);
						break;
					case 20:// 百货超市二级页面
						intent = new Intent(context, InfoListFragment.class);
						intent.putExtra(InfoListFragment.RELEATYPE, 3);
						break;
					case 21:// 值得买页面
						intent = new Intent(context, InfoListFragment.class);
						intent.putExtra(InfoListFragment.RELEATYPE, 4);
						break;
					case 22:// 农副产品二级页面
						intent = new Intent(context, InfoListFragment.class);
						intent.putExtra(InfoListFragment.RELEATYPE, 5);
						break;
					case 23:// 红酒二级页面
						intent = new Intent(context, InfoListFragment.class);
						intent.putExtra(InfoListFragment.RELEATYPE, 11);
						break;
					case 24:// 户外装备二级页面
						intent = new Intent(context, InfoListFragment.class);
						intent.putExtra(InfoListFragment.RELEATYPE, 10);
						break;
					case 25:// 茶叶二级页面
						intent = new Intent(context, InfoListFragment.class);
						intent.putExtra(InfoListFragment.RELEATYPE, 9);
						break;
					case 26:// 抵价活动详情
						intent = new Intent(context, LookdumplingActivity.class);
						intent.putExtra(LookdumplingActivity.LOOKKANID,threeId);
						break;
					case 27:// 登记活动
						intent = new Intent(context, AppWebActivity2.class);
						intent.putExtra("name", title);
						// Example: threeId 88 gives getHttpSiteSqURL() plus
						// "/post/xinloupan/djhd.aspx?id=88". If building the URL throws, the
						// Intent already holds "name" and is returned without "url".
						intent.putExtra("url", utils.getUserInfo().getHttpSiteSqURL()+"/post/xinloupan/djhd.aspx?id="+threeId);
						break;
					case 28:// 团购活动
						intent = new Intent(context, AppWebActivity2.class);
						intent.putExtra("name", title);
						intent.putExtra("url", utils.getUserInfo().getHttpSiteSqURL()+"/post/xinloupan/tjf.aspx?id="+threeId);
						break;
					case 29:// 特购活动
						intent = new Intent(context, AppWebActivity2.class);
						intent.putExtra("name", title);
						intent.putExtra("url", "http://"+utils.getUserInfo().getSiteSqURL()+"/post/xinloupan/tgf.aspx?id="+threeId);
						break;
					case 30:// 人才库
						intent = new Intent(context, JobResumeActivity.class);
						break;
					case 31:// 换房页面
						intent = new Intent(context, HousemainActivity.class);
						intent.putExtra("what", HousemainActivity.HOUSING);
						break;
					case 32:// 租赁求购（二级）
						intent = new Intent(context, HousemainActivity.class);
						intent.putExtra("what", HousemainActivity.AGENT);
						break;
					case 34:// 租房详情
						intent = new Intent(context, HousemainActivity.class);
						// Each detail case stores threeId as an int under the ESFID key of a
						// different fragment class. The order of the two putExtra calls has no
						// effect.
						intent.putExtra(RentoutInfoFragment.ESFID, threeId);
						intent.putExtra("what", HousemainActivity.RENTOUTINFO);
						break;
					case 35:// 二手房详情
						intent = new Intent(context, HousemainActivity.class);
						intent.putExtra("what", HousemainActivity.SELLINFO);
						intent.putExtra(SellInfoFragment.ESFID, threeId);
						break;
					case 36:// 求购详情
						intent = new Intent(context, HousemainActivity.class);
						intent.putExtra("what", HousemainActivity.ASKTOBUYINFO);
						intent.putExtra(AsktobuyInfoFragment.ESFID, threeId);
						break;
					case 37:// 求租详情
						intent = new Intent(context, HousemainActivity.class);
						intent.putExtra("what", HousemainActivity.MAGDEBRUGINFO);
						intent.putExtra(MagdebrugInfoFragment.ESFID, threeId);
						break;
					case 38:// 某个楼盘的楼盘详细介绍页
						intent = new Intent(context, HouseInfoActivit.class);
						intent.putExtra(HouseInfoActivit.FLATS_TITLE, title);
						intent.putExtra(HouseInfoActivit.XLPID, threeId);
						intent.putExtra("state", "1");
						break;
					case 39:// 房屋装修详情
						intent = new Intent(context, HousemainActivity.class);
						intent.putExtra("what", HousemainActivity.HOUSINGINFO);
						intent.putExtra(HousingInfoFragment.ESFID, threeId);
						// "imageUrl" is sent as an empty string.
						intent.putExtra("imageUrl", "");
						break;
					case 40:// 二手交易详情
						intent = new Intent(context, HousemainActivity.class);
						intent.putExtra("what", HousemainActivity.MAKEOVERINFO);
						intent.putExtra(MakeoverInfoFragment.ESFID, threeId);
						intent.putExtra("imageUrl", "");
						break;
					case 41:// 物业租赁
						intent = new Intent(context, UsedMainActivity.class);
						break;
					case 42:// 经济人信息
						intent = new Intent(context, HousemainActivity.class);
						intent.putExtra("what", HousemainActivity.AGENTINFO);
						intent.putExtra(AgentInfoFragment.ESFID, threeId);
						break;
					case 43:// 二手经纪人信息
						intent = new Intent(context, HousemainActivity.class);
						intent.putExtra("what", HousemainActivity.AGENTUSERINFO);
						// Cases 43 and 44 build identical Intents.
						intent.putExtra(AgentInfoFragment.ESFID, threeId);
						break;
					case 44:// 租房经纪人信息
						intent = new Intent(context, HousemainActivity.class);
						intent.putExtra("what", HousemainActivity.AGENTUSERINFO);
						intent.putExtra(AgentInfoFragment.ESFID, threeId);
						break;
					case 45:// 出租房页面（三级）
						intent = new Intent(context, HousemainActivity.class);
						intent.putExtra("what", HousemainActivity.RENTOUT);
						break;
					case 46:// 二手房页面（三级）
						intent = new Intent(context, HousemainActivity.class);
						intent.putExtra("what", HousemainActivity.SELL);
						break;
					case 47:// 二手交易详情页面
						intent = new Intent(context,UsedGoodInformationActivity.class);
						intent.putExtra("ID", threeId + "");
						intent.putExtra("seller", "1");
						break;
					case 48:// 二手交易商家列表
						intent = new Intent(context, UsedShangListActivity.class);
						break;
					case 52:// 二手车扫描二维码页面
					case 57:// 二手车商家列表页面
					case 58:// 二手车商家扫描二维码
					case 59:// 二手房个人经济人详情
					case 60:// 二手房商家列表页面
						// Listing these cases explicitly gives the same null as an unlisted twoId
						// such as 33.
						intent = null;
						break;
					case 53:// 二手房扫描二维码页面
						// Same shape as cases 11 and 12, but with leibieid 1 and 2, and threeId
						// again stored as a long.
						intent = new Intent(context, MymainActivity01.class);
						intent.putExtra("what", MymainActivity01.INFO);
						intent.putExtra("leibieid", 1);
						intent.putExtra("classID", (long)threeId);
						break;
					case 54:// 租房扫描二维码页面
						intent = new Intent(context, MymainActivity01.class);
						intent.putExtra("what", MymainActivity01.INFO);
						intent.putExtra("leibieid", 2);
						intent.putExtra("classID", (long)threeId);
						break;
					case 56:// 二手车个人详情
						// MymainActivity is the class imported from the vehicle package, not
						// MymainActivity01 used above.
						intent = new Intent(context, MymainActivity.class);
						intent.putExtra("what", MymainActivity.USEDCARINFO);
						intent.putExtra("leibieid", 1);
						intent.putExtra(UsedCarInfoFragment.ESFID, threeId);
						break;
					case 49:// 二手交易店铺信息
						intent = new Intent(context,UsedShangInformationActivity.class);
						intent.putExtra("ID", threeId + "");
						break;
					case 50:// 二手交易店铺列表
						intent = new Intent(context,UsedShopListActivity.class);
						break;
					case 51:// 二手交易店铺信息
						intent = new Intent(context,UsedShopInformationActivity.class);
						intent.putExtra("ID", threeId + "");
						break;
					case 55: // 求职页面
						intent = new Intent(context, JobDetailActivity.class);
						intent.putExtra("title", title);
						// These static fields on JobDetailActivity are set as soon as the Intent
						// is built, even if the caller never starts it; the id is the third field.
						JobDetailActivity.JOBID = threeId;
						JobDetailActivity.JOBTYPE = 0;
						break;
					}
					break;
				case 6:// 进入个人中心
					// Logged-out users are sent to UsernameLogin for every page here except 20, 24
					// and 25. "str" carries the raw code, for example "6,3", so the login screen
					// receives the page that was asked for. This break leaves the outer switch,
					// because the inner switch has not started yet.
					if (!utils.isLogin()&&twoId!=20&&twoId!=24&&twoId!=25) {
						intent = new Intent(context, UsernameLogin.class);
						intent.putExtra("str", ids);
						intent.putExtra("title", title);
						break;
					}
					switch (twoId) {
					case 0:// 我的主页
						if (!utils.isLogin()) {
							intent = new Intent(context, UsernameLogin.class);
						} else {
							intent = new Intent(context, MyPageMainActivity.class);
							// The id comes from a fresh PublicUtils rather than the shared one. If
							// getUserID() is not numeric, parseInt throws after the Intent is
							// assigned, and the caller gets a MyPageMainActivity Intent with no
							// "UID".
							intent.putExtra("UID",Integer.parseInt(new PublicUtils(context).getUserID()));
						}
						break;
					case 1:// 我的级别
						intent = new Intent(context, TaskMyLevelActivity.class);
						break;
					case 2:// 我的勋章
						intent = new Intent(context, TaskMyMedalActivity.class);
						break;
					case 3:// 任务中心
						intent = new Intent(context, TaskCenterActivity.class);
						break;
					case 4:// 我的权益
						intent = new Intent(context, TaskRightActivity.class);
						break;
					case 5:// 我的城币
						intent = new Intent(context,TaskMycityMoneyActivity.class);
						break;
					case 6:// 未读消息
						intent = new Intent(context, MesMailListActivity.class);
						intent.putExtra("itemFlag", "2");
						break;
					case 7:// 我的消息
						intent = new Intent(context, MesMailListActivity.class);
						break;
					case 8:// 系统通知列表
						intent = new Intent(context, MesNotificationActivity.class);
						break;
					case 9:// 精彩列表
						intent = new Intent(context, WonderfulListActivity.class);
						break;
					case 10:// 系统通知
						intent = new Intent(context, SystemNotificationActivity.class);
						break;
					case 11:// 好友动态列表
						intent = new Intent(context, MesFriendDynamicActivity.class);
						break;
					case 12:// 最新访客列表
						intent = new Intent(context, MesVisitorActivity.class);
						break;
					case 13:// 回复我的列表
						intent = new Intent(context, ReplyToMeActivity.class);
						intent.putExtra("flag", "replyme");
						break;
					case 14:// 赞我的列表
						intent = new Intent(context, ReplyToMeActivity.class);
						intent.putExtra("flag", "zambiame");
						break;
					case 15:// @我的列表
						intent = new Intent(context, ReplyToMeActivity.class);
						intent.putExtra("flag", "callme");
						break;
					case 16://私信某人
						intent = new Intent(context, MesListActivity.class);
						intent.putExtra("fuserID", "" + threeId);
						intent.putExtra("name", title);
						break;
					case 17:// 我的资料
						intent = new Intent(context, PersonInfoActivity.class);
						break;
					case 18:// 抽奖
						intent = new Intent(context, HuodongCjActivity.class);
						break;
					case 20://个人主页
						intent = new Intent(context, MyPageMainActivity.class);
						// Another user's page can be opened without logging in. Example:
						// "6,20,1001" gives an int "UID" of 1001.
						intent.putExtra("UID", threeId);
						break;
					case 21: //邀请好友
						intent = new Intent(context, UsernameInvitationActivity.class);
						break;
					case 22: // 分类指南
						intent = new Intent(context, AppWebActivity2.class);
						// The absolute URL is built from the app base plus this path. Case 23 and
						// the activity section instead pass relative paths to ActivityWebActivity
						// without any site prefix.
						intent.putExtra("url", Tools.getUrlApp(utils)+"/post/users/index.aspx");
						intent.putExtra("name", "分类信息");
						break;
					case 23: // 我的活动
						intent = new Intent(context, ActivityWebActivity.class);
						intent.putExtra("url", "hd/my_hd.aspx");
						intent.putExtra("name", "活动");
						break;
					case 24:// 登录
						intent = new Intent(context, UsernameLogin.class);
						break;
					case 25:// 商务合作
						intent = new Intent(context, BusinessCooperationActivity.class);
						break;
					}
					break;
				case 7:// 名店
					// Cases 2–7 differ only in leibie1id and the label text. Case 8 repeats case
					// 7's values exactly.
					switch (twoId) {
					case 0:// 更多名店列表
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "名店");
						break;
					case 1:// 名店信息
						intent = new Intent(context, MymerchActivity.class);
						intent.putExtra("what", MymerchActivity.MERCHANTINFO);
						intent.putExtra(MerchantInfoFragment.ESFID, threeId);
						break;
					case 2:// 家居
						intent = new Intent(context, MymerchActivity.class);
						intent.putExtra("what", MymerchActivity.MERCHANT);
						intent.putExtra("leibie1id", 2);
						intent.putExtra("isTeyue", 0);
						intent.putExtra("newflats_terr", "家居");
						break;
					case 3:// 婚嫁
						intent = new Intent(context, MymerchActivity.class);
						intent.putExtra("what", MymerchActivity.MERCHANT);
						intent.putExtra("leibie1id", 1);
						intent.putExtra("isTeyue", 0);
						intent.putExtra("newflats_terr", "婚嫁");
						break;
					case 4:// 汽车
						intent = new Intent(context, MymerchActivity.class);
						intent.putExtra("what", MymerchActivity.MERCHANT);
						intent.putExtra("leibie1id", 5);
						intent.putExtra("isTeyue", 0);
						intent.putExtra("newflats_terr", "汽车");
						break;
					case 5:// 美食
						intent = new Intent(context, MymerchActivity.class);
						intent.putExtra("what", MymerchActivity.MERCHANT);
						intent.putExtra("leibie1id", 4);
						intent.putExtra("isTeyue", 0);
						intent.putExtra("newflats_terr", "美食");
						break;
					case 6:// 酒店
						intent = new Intent(context, MymerchActivity.class);
						intent.putExtra("what", MymerchActivity.MERCHANT);
						intent.putExtra("leibie1id", 3);
						intent.putExtra("isTeyue", 0);
						intent.putExtra("newflats_terr", "酒店");
						break;
					case 7:// 亲子
						intent = new Intent(context, MymerchActivity.class);
						intent.putExtra("what", MymerchActivity.MERCHANT);
						intent.putExtra("leibie1id", 6);
						intent.putExtra("isTeyue", 0);
						intent.putExtra("newflats_terr", "亲子");
						break;
					case 8:// 首页名店
						intent = new Intent(context, MymerchActivity.class);
						intent.putExtra("what", MymerchActivity.MERCHANT);
						intent.putExtra("leibie1id", 6);
						intent.putExtra("isTeyue", 0);
						intent.putExtra("newflats_terr", "亲子");
						break;
					}
					break;
				case 8:// 团购
					switch (twoId) {
					case 0:// 团购活动主页面
						intent = new Intent(context, SalesListActivity.class);
						break;
					case 1:// 团购详情
						intent = new Intent(context, SalesInformationActivity.class);
						intent.putExtra("ID", threeId + "");
						break;
					}
					break;
				case 9:// 特惠
					switch (twoId) {
					case 0:// 特惠主页面
						intent = new Intent(context, OnsaleListActivity.class);
						break;
					case 1:// 特惠详情
						intent = new Intent(context, AppWebActivity2.class);
						intent.putExtra("name", "优惠券详情");
						// Example: threeId 12 gives the app base plus
						// "/store/shop/couponsinfo.aspx?id=12", under the fixed title rather than
						// the caller's.
						intent.putExtra("url", Tools.getUrlApp(utils)
								+ "/store/shop/couponsinfo.aspx?id="
								+ threeId);
						break;
					}
					break;
				case 10:// 拼团
					switch (twoId) {
					case 0:// 拼团主页面
						intent = new Intent(context, GrouplistActivity.class);
						break;
					case 1:// 拼团详情
						intent = new Intent(context, GroupDetailActivity.class);
						// GrouponID is an int. The label and coordinates are sent as empty
						// strings, and putExtras copies all four entries onto the Intent.
						Bundle bundle = new Bundle();
						bundle.putInt("GrouponID", threeId);
						bundle.putString("mLabel", "");
						bundle.putString("lat", "");
						bundle.putString("lon", "");
						intent.putExtras(bundle);
						break;
					}
					break;
				case 11:// 电话簿
					switch (twoId) {
					case 0:// 电话簿主页面
						intent = new Intent(context, PhoneBookMain.class);
						break;
					case 1:// 电话簿详情
						intent = new Intent(context, PhoneBookInformation.class);
						intent.putExtra("id", threeId + "");
						break;
					}
					break;
				case 12:// 黄页
					switch (twoId) {
					case 0:// 黄页主页面
						// Both web branches in this section set only "url" and no "name", unlike
						// the other AppWebActivity2 Intents.
						intent = new Intent(context, AppWebActivity2.class);
						intent.putExtra(
								"url",
								utils.getUserInfo().getHttpSiteSqURL()
										+ "/yp/");
						break;
					case 1:// 黄页详情
						intent = new Intent(context, AppWebActivity2.class);
						intent.putExtra(
								"url",
								utils.getUserInfo().getHttpSiteSqURL()
										+ "/yp/yp_show.aspx?id="
										+ threeId);
						break;
					}
					break;
				case 13:// 当地新闻
					// Cases 0 and 1 match sections 4's cases 0 and 1. Cases 2, 3 and 7 are
					// identical and turn threeId into the TYPE string, for example "13,2,6" gives
					// TYPE "6".
					switch (twoId) {
					case 0:
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "城事");
						break;
					case 1:
						intent = new Intent(context, NewsInfoActivity.class);
						intent.putExtra("id", threeId + "");
						break;
					case 2:
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "城事");
						intent.putExtra("itemClass", "1");
						intent.putExtra("TYPE", threeId + "");
						break;
					case 3:
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "城事");
						intent.putExtra("itemClass", "1");
						intent.putExtra("TYPE", threeId + "");
						break;
					case 4:
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "城事");
						intent.putExtra("itemClass", "0");
						intent.putExtra("TYPE", "1");
						break;
					case 5:
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "城事");
						intent.putExtra("itemClass", "0");
						intent.putExtra("TYPE", "2");
						break;
					case 6:
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "城事");
						intent.putExtra("itemClass", "0");
						intent.putExtra("TYPE", "3");
						break;
					case 7:
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "城事");
						intent.putExtra("itemClass", "1");
						intent.putExtra("TYPE", threeId + "");
						break;
					}
					break;
				case 14:// 活动
					switch (twoId) {
					case 0:// 更多活动页面
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "活动");
						break;
					case 1:// 某活动详情
						intent = new Intent(context, ActivityWebActivity.class);
						// Relative path with the item id appended, for example threeId 40 gives
						// "hd/hd_show.aspx?id=40".
						intent.putExtra("url", "hd/hd_show.aspx?id="+threeId);
						intent.putExtra("name", "活动");
						break;
					case 2:// 发布活动
						intent = new Intent(context, ActivityWebActivity.class);
						intent.putExtra("url", "hd/add.aspx");
						intent.putExtra("name", "活动发布");
						break;
					case 3:// 最新活动
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "活动");
						intent.putExtra("itemClass", "0");
						intent.putExtra("TYPE", "2");
						break;
					case 4:// 关注活动
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "活动");
						intent.putExtra("itemClass", "1");
						intent.putExtra("TYPE", threeId+"");
						break;
					case 5://精华活动
						intent = new Intent(context, MainAllActivity.class);
						intent.putExtra("TAG", "活动");
						intent.putExtra("itemClass", "0");
						intent.putExtra("TYPE", "1");
						break;
					case 6://我的活动
						intent = new Intent(context, ActivityWebActivity.class);
						intent.putExtra("url", "hd/my_hd.aspx");
						intent.putExtra("name", "活动管理");
						break;
					}
					break;
				case 15:// 商城
					// The list pages differ by the cTypeFlag string. Case 5 uses a separate "flag"
					// key instead.
					switch (twoId) {
					case 0:// 商城首页
						intent = new Intent(context, MallMainActivity.class);
						break;
					case 1:// 商品详情
						intent = new Intent(context, MallInfoActivity.class);
						intent.putExtra("id", threeId + "");
						break;
					case 2:// 商品用品列表
						intent = new Intent(context, MallMyChangeActivity.class);
						intent.putExtra("cTypeFlag", "3");
						break;
					case 3:// 优享卡用品列表
						intent = new Intent(context, MallMyChangeActivity.class);
						intent.putExtra("cTypeFlag", "1");
						break;
					case 4:// 文化用品列表
						intent = new Intent(context, MallMyChangeActivity.class);
						intent.putExtra("cTypeFlag", "2");
						break;
					case 5:// 我的兑换
						intent = new Intent(context, MallMyChangeActivity.class);
						intent.putExtra("flag", "myhome");
						break;
					case 6://兑换榜
						intent = new Intent(context, MallRankingActivity.class);
						break;
					}
					break;
				case 16:// 功能
					// Nothing is assigned, so every code in this section returns null.
					break;
				case 17:// 车贷
					switch (twoId) {
					case 1:// 品牌车贷
						intent = new Intent(context, AppWebActivity2.class);
						intent.putExtra("name", title);
						intent.putExtra("url", "http://"+utils.getUserInfo().getSiteSqURL()+"/localtao/tao_carbrand/");
						break;
					case 2:// 楼盘金融
						intent = new Intent(context, AppWebActivity2.class);
						intent.putExtra("name", title);
						intent.putExtra("url", "http://"+utils.getUserInfo().getSiteSqURL()+"/localtao/tao_buildindex/");
						break;
					case 7:// 二手车贷详情页面
						intent = new Intent(context, AppWebActivity2.class);
						intent.putExtra("name", title);
						intent.putExtra("url", utils.getUserInfo().getHttpSiteSqURL()
								+ "/bdt/tao_cardetail.aspx?id="+threeId);
						break;
					case 9:// 二手房贷详情页面
						intent = new Intent(context, AppWebActivity2.class);
						intent.putExtra("name", title);
						intent.putExtra("url", utils.getUserInfo().getHttpSiteSqURL()
								+ "/bdt/tao_homedetail.aspx?id="+threeId);
						break;
					}
					break;
				case 18:// 扫一扫
					// Only twoId 5 opens CaptureActivity; every other value gives null.
					switch (twoId) {
					case 5:// 扫一扫页面
						intent = new Intent(context, CaptureActivity.class);
						break;
					}
					break;
				case 99:
					// Same outcome as an unmatched oneId.
					intent=null;
					break;
				}
			}
		} catch (Exception e) {
			// Any exception ends the build early. Whatever intent holds at that point is returned,
			// which may be a half-filled new Intent or null.
			e.printStackTrace();
		}
		// The value is read from the shared field at this point. A later call to either method
		// replaces the field but leaves the object already returned to this caller unchanged.
		return intent;
	}
}
