/*
 * Turns a jump request into an Android Intent and starts it. turnUrl, and turnPage when type is
 * "2", open AppWebActivity2 on a link, placing a relative link after the base address from
 * Tools.getUrlApp. For any other type, turnPage reads a comma-separated code such as "1,2,345,0":
 * the first field picks a section, the second picks a screen inside it, and the third is an id
 * passed on as an extra. Both methods share a static Intent and a lazily created PublicUtils.
 * turnPage clears the Intent, builds it, starts it with one retry under FLAG_ACTIVITY_NEW_TASK,
 * and returns it, or null when the code matched no screen.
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
 * Has only static members, so the two fields below are shared by every call from every caller.
 * Whatever one call leaves in them is what the next call finds until it overwrites them.
 */
public class PageTurnUtils {

    /**
     * Static and reassigned by every call. turnPage clears it first, so a code that maps to no
     * screen starts nothing.
     */
    static Intent intent;
    /**
     * Built from the first Context that either method receives, then reused; a later call with
     * another Context does not replace it. The routes read the base address, login state and user
     * details through this object.
     */
    static PublicUtils utils;

    /**
     * Opens AppWebActivity2 with the title under "name" and the link under "url". Unlike turnPage,
     * it neither clears nor returns the static intent, and it has no retry with
     * FLAG_ACTIVITY_NEW_TASK, so a failure from startActivity reaches the caller. A null turnUrl
     * throws NullPointerException at the contains check.
     */
    public static void turnUrl(Context context, String turnUrl, String title) {
        // Only the first call constructs PublicUtils, so whichever Context arrives first is the
        // one handed to its constructor.
        if (utils == null) {
            utils = new PublicUtils(context);
        }
        // Read on each call, even when the link turns out to be absolute and the base goes unused.
        String url = Tools.getUrlApp(utils);
        intent = new Intent(context, AppWebActivity2.class);
        intent.putExtra("name", title);
        if (turnUrl.contains("http")) {
            intent.putExtra("url", turnUrl);
        } else {
            intent.putExtra("url", url + turnUrl);
        }

        // Starts straight from the caller's Context. Android requires FLAG_ACTIVITY_NEW_TASK when
        // the Context is not an Activity, and this method does not add it.
        context.startActivity(intent);
    }

    /**
     * Builds the Intent for a jump and starts it. With type "2", str is ignored and turnUrl opens
     * as a web page. With any other type, str is decoded and turnUrl is ignored. title goes only
     * to the routes that forward it. The return value is the static field itself: the started
     * Intent, or null when the code matched no route, a route set null, or building threw before
     * any assignment.
     */
    public static Intent turnPage(String str, String type, String turnUrl, String title, Context context) {
        try {
            // Cleared first so that an unmatched code, or an exception before any assignment,
            // leaves null and nothing starts. Without this, the previous call's Intent would be
            // started again.
            intent = null;
            if (utils == null) {
                utils = new PublicUtils(context);
            }
            // Computed on every call but used only by the type "2" branch. Code routes that need a
            // base either call Tools.getUrlApp again or use the user's site address.
            String url = Tools.getUrlApp(utils);
            // A null type makes this call throw NullPointerException. The outer catch prints it,
            // intent is still null from the line above, and the method returns null without
            // starting anything.
            if (type.equals("2")) {
                intent = new Intent(context, AppWebActivity2.class);
                intent.putExtra("name", title);
                if (turnUrl.contains("http")) {
                    intent.putExtra("url", turnUrl);
                } else {
                    intent.putExtra("url", url + turnUrl);
                }
            } else {
                // oneId starts at -1 so that, when even the first field fails to parse, no outer
                // case matches and intent stays null. twoId and threeId default to 0, which picks
                // each section's case 0 and passes an id of 0.
                int oneId = -1;
                int twoId = 0;
                int threeId = 0;
                // Fields are parsed in order, and the empty catch keeps whatever was set before a
                // failure. "1,2,345,0" gives 1, 2, 345. "1,2,345" sets all three, then throws on
                // the missing fourth field. "3,1" leaves threeId at 0. "x,1,2" and a null str
                // leave oneId at -1. The fourth field must parse but its value is discarded.
                try {
                    String[] num = str.split(",");
                    oneId = Integer.parseInt(num[0]);
                    twoId = Integer.parseInt(num[1]);
                    threeId = Integer.parseInt(num[2]);
                    Integer.parseInt(num[3]);
                } catch (Exception e) {

                }

                // Dispatches on the section number. Most sections then switch on twoId. A twoId
                // with no case in its section, like a oneId with no case here, leaves intent null,
                // so nothing starts and null is returned.
                switch (oneId) {
                    // Section 0 ignores the second and third fields; any code beginning "0" opens
                    // the same screen.
                    case 0:
                        intent = new Intent(context, MainCcooActivity.class);
                        // 回到首页时清除其上的页面
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;
                    // List screens here are MainAllActivity with "TAG" "论坛", plus a "TYPE" string
                    // for most of them. Cases 1 and 2 open detail screens with threeId as an int.
                    // Their keys differ, "ID" for the board and "id" for the post, and Intent
                    // extra keys are case-sensitive.
                    case 1:
                        // 论坛
                        switch (twoId) {
                            case 0:
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "论坛");
                                break;
                            case 1:// 版块
                                intent = new Intent(context, BbsBankuaiInformationActivity.class);
                                intent.putExtra("ID", threeId);
                                break;
                            case 2:// 帖子
                                intent = new Intent(context, BbsTieInformation.class);
                                intent.putExtra("id", threeId);
                                break;
                            // Cases 3 and 4 put identical extras, so codes 1,3 and 1,4 build the
                            // same Intent.
                            case 3:// 专题活动
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "论坛");
                                intent.putExtra("TYPE", "专题活动");
                                break;
                            case 4:// 招商引资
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
                            // Opens the posting screen with no extras; threeId is not read.
                            case 10:// 发帖
                                intent = new Intent(context, BbsFatieActicity.class);
                                break;
                        }
                        break;
                    // List cases pass "itemClass" and "TYPE" as strings, not ints. "itemClass" "1"
                    // pairs with TYPE "4", "1", "0", "2", "3" in cases 2 to 6. "itemClass" "0"
                    // pairs with TYPE "1", "2", "3" in cases 8 to 10. Cases 1 and 11 pass threeId
                    // as an int under "ID".
                    case 2:// 贴吧
                        switch (twoId) {
                            case 0:
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "贴吧");
                                break;
                            case 1:// 话题详细
                                intent = new Intent(context, TiebaInformationActivity.class);
                                intent.putExtra("ID", threeId);
                                break;
                            case 2:// 同城推荐
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "贴吧");
                                intent.putExtra("itemClass", "1");
                                intent.putExtra("TYPE", "4");
                                break;
                            case 3:// 热吐槽
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "贴吧");
                                intent.putExtra("itemClass", "1");
                                intent.putExtra("TYPE", "1");
                                break;
                            case 4:// 最新推荐
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "贴吧");
                                intent.putExtra("itemClass", "1");
                                intent.putExtra("TYPE", "0");
                                break;
                            case 5:// 最新推荐
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "贴吧");
                                intent.putExtra("itemClass", "1");
                                intent.putExtra("TYPE", "2");
                                break;
                            case 6:// 正能量
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "贴吧");
                                intent.putExtra("itemClass", "1");
                                intent.putExtra("TYPE", "3");
                                break;
                            case 7:// 发帖
                                intent = new Intent(context, TiebaTieziFabuActivity.class);
                                break;
                            case 8:// 今日热门
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "贴吧");
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("TYPE", "1");
                                break;
                            case 9:// 今日热门
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "贴吧");
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("TYPE", "2");
                                break;
                            case 10:// 今日热门
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "贴吧");
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("TYPE", "3");
                                break;
                            case 11:// 话题
                                intent = new Intent(context, TiebaHuatiActivity.class);
                                intent.putExtra("ID", threeId);
                                break;

                        }
                        break;
                    // Wherever a case here passes "itemClass" and "itemID", both are strings. With
                    // "itemClass" "0", itemID is a fixed value chosen by the case. With "1" (cases
                    // 17, 25 and 28), itemID is threeId as text. There is no case 20, so a code of
                    // 3,20 opens nothing.
                    case 3:// 秀场
                        switch (twoId) {
                            case 0:
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "秀场");
                                break;
                            case 1:// 秀场详细
                                intent = new Intent(context, CoverInfoActivity.class);//跳转名人秀场、婚庆秀场
                                // threeId becomes a String here, so the screen has to read it with
                                // getStringExtra; getIntExtra on a String extra returns the
                                // default. Code 3,1,42 passes id "42".
                                intent.putExtra("id", threeId + "");
                                break;
                            case 2:// 婚庆秀场
                                intent = new Intent(context, CoverListMainActivity.class);
                                break;
                            case 3:// 最新名人秀场
                                intent = new Intent(context, CoverListMainActivity.class);
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("itemID", "5");
                                break;
                            case 4:// 最新婚庆秀场
                                intent = new Intent(context, CoverListMainActivity.class);
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("itemID", "6");
                                break;
                            case 5:// 帅哥秀场
                                intent = new Intent(context, ManCoverListMainActivity.class);
                                break;
                            case 6:// 最新帅哥秀场
                                intent = new Intent(context, ManCoverListMainActivity.class);
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("itemID", "4");
                                break;
                            case 7:// 热门帅哥
                                intent = new Intent(context, ManCoverListMainActivity.class);
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("itemID", "5");
                                break;
                            case 8:// 宝宝秀场
                                intent = new Intent(context, BabyListMainActivity.class);
                                break;
                            // The user's sex decides the upload page. "女" opens
                            // CoverGuidePageUploadActivity with flag "women". Every other value,
                            // including "未知", opens the men's page with flag "man" and shows a
                            // toast, but only when logged in. The sex is read whether or not
                            // anyone is logged in.
                            case 9:
                                // 按性别进入对应秀场的上传页
                                String sex;
                                // If getSex returns null, equals throws. The outer catch absorbs
                                // it before intent is assigned, so nothing starts.
                                sex = utils.getUserInfo().getSex();
                                if (sex.equals("女")) {
                                    intent = new Intent(context, CoverGuidePageUploadActivity.class);
                                    intent.putExtra("flag", "women");
                                } else {
                                    intent = new Intent(context, ManCoverGuidePageUploadActivity.class);
                                    intent.putExtra("flag", "man");
                                    if (utils.isLogin()) {
                                        CustomToast.showToast(context, "男生请进入帅男秀场发布");
                                    }
                                }
                                break;
                            // Mirrors case 9 with the default flipped. "男" and "未知" open the men's
                            // page; any other value, including "女", opens the women's page and
                            // toasts when logged in. A user whose sex is "未知" therefore reaches
                            // the men's page through both case 9 and case 10.
                            case 10:
                                // 按性别进入对应秀场的上传页
                                sex = utils.getUserInfo().getSex();
                                if (sex.equals("男") || sex.equals("未知")) {
                                    intent = new Intent(context, ManCoverGuidePageUploadActivity.class);
                                    intent.putExtra("flag", "man");
                                } else {
                                    intent = new Intent(context, CoverGuidePageUploadActivity.class);
                                    intent.putExtra("flag", "women");
                                    if (utils.isLogin()) {
                                        CustomToast.showToast(context, "女生请进入美女秀场发布");
                                    }
                                }

                                break;
                            // Opens the baby upload screen with no extras, whatever the user's
                            // sex.
                            case 11:
                                intent = new Intent(context, BabyUploadDataActivity.class);
                                //跳转宝宝秀场
                                break;
                            case 12:

                                // Same screen as case 8, but with a fixed list selection passed as
                                // strings.
                                intent = new Intent(context, BabyListMainActivity.class);
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("itemID", "5");
                                //最新宝宝秀场
                                break;
                            case 13:
                                // 热门宝宝（创意宝宝）
                                intent = new Intent(context, BabyListMainActivity.class);
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("itemID", "6");
                                break;
                            case 14:
                                // 最新其他（新秀）
                                intent = new Intent(context, CoverListMainActivity.class);
                                //秀场分类，0最新，1热门 2点赞最多，3新秀
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("itemID", "3");

                                break;
                            case 15:
                                // 热门其他
                                intent = new Intent(context, CoverListMainActivity.class);
                                //秀场分类，0最新，1热门 2点赞最多，3新秀
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("itemID", "1");
                                break;
                            case 16:
                                // 其他秀场
                                intent = new Intent(context, CoverListMainActivity.class);
                                //秀场分类，0最新，1热门 2点赞最多，3新秀
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("itemID", "2");
                                break;
                            // Picks a list by id from the code. 3,17,42 opens
                            // CoverListMainActivity with itemClass "1" and itemID "42".
                            case 17: {
                                intent = new Intent(context, CoverListMainActivity.class);
                                intent.putExtra("itemClass", "1");
                                intent.putExtra("itemID", threeId + "");
                                break;
                            }
                            case 18: {
                                intent = new Intent(context, ManCoverListMainActivity.class);
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("itemID", "1");
                                break;
                            }
                            case 19: {
                                intent = new Intent(context, ManCoverListMainActivity.class);
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("itemID", "2");
                                break;
                            }

                            case 21: {
                                // Follows the same "id"-as-text convention as case 1, but targets
                                // ManCoverInfoActivity.
                                intent = new Intent(context, ManCoverInfoActivity.class);
                                intent.putExtra("id", threeId + "");
                                break;
                            }
                            case 22: {
                                // 最新其他宝宝
                                intent = new Intent(context, BabyListMainActivity.class);
                                //宝宝秀场，0最新1热门，2点赞最多
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("itemID", "3");
                                break;
                            }
                            case 23: {
                                // 最新热门宝宝
                                intent = new Intent(context, BabyListMainActivity.class);
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("itemID", "2");
                                break;
                            }
                            case 24: {
                                // 最新最新宝宝
                                intent = new Intent(context, BabyListMainActivity.class);
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("itemID", "1");
                                break;
                            }
                            // Same id-driven shape as case 17, on the baby list screen. 3,25,7
                            // gives itemClass "1" and itemID "7".
                            case 25: {
                                // 按照宝宝其他分类
                                intent = new Intent(context, BabyListMainActivity.class);
                                intent.putExtra("itemClass", "1");
                                intent.putExtra("itemID", threeId + "");
                                break;
                            }
                            case 26: {
                                // 宝宝详情
                                intent = new Intent(context, BabyInfoActivity.class);
                                intent.putExtra("id", threeId + "");
                                break;
                            }
                            case 27: {
                                // 宝宝主页
                                intent = new Intent(context, BabyHomeActivity.class);
                                intent.putExtra("bbid", threeId + "");
                                break;
                            }
                            case 28: {
                                // Same id-driven shape as cases 17 and 25, on
                                // ManCoverListMainActivity.
                                intent = new Intent(context, ManCoverListMainActivity.class);
                                intent.putExtra("itemClass", "1");
                                intent.putExtra("itemID", threeId + "");
                                break;
                            }
                        }
                        break;
                    // Cases 0 and 1 build the same Intents as section 13's cases 0 and 1, so 4,1,n
                    // and 13,1,n open the same news item.
                    case 4:// 城事
                        switch (twoId) {
                            case 0:
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "城事");

                                break;
                            case 1:// 城事详细
                                intent = new Intent(context, NewsInfoActivity.class);
                                intent.putExtra("id", threeId + "");
                                break;
                        }
                        break;
                    // Section 5 has the most cases. Most HousemainActivity cases pass a "what"
                    // constant from that class. Detail cases add threeId under the ESFID constant
                    // of the fragment class named beside it. There is no case 33 and nothing above
                    // 60, and cases 52 and 57 to 60 set intent to null, so those codes open
                    // nothing.
                    case 5:// 分类
                        switch (twoId) {
                            case 0:
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "分类");
                                break;
                            case 1:// 全职招聘
                                // Every numeric filter is 0, "areaText" and "salaryText" are fixed
                                // strings, and "keyWord" is empty, so the search opens with no
                                // keyword. "positionText" holds the literal text "title", not this
                                // method's title argument.
                                Bundle bundle_fullTime = new Bundle();
                                bundle_fullTime.putInt("kid", 0);
                                bundle_fullTime.putInt("cid", 0);
                                bundle_fullTime.putInt("degreeID", 0);
                                bundle_fullTime.putInt("expID", 0);
                                bundle_fullTime.putInt("salaryID", 0);
                                bundle_fullTime.putInt("areaID", 0);

                                bundle_fullTime.putString("areaText", "全部");
                                bundle_fullTime.putString("positionText", "title");
                                bundle_fullTime.putString("salaryText", "全部");

                                bundle_fullTime.putString("keyWord", "");
                                intent = new Intent(context, SearchJobActivity.class);
                                intent.putExtras(bundle_fullTime);
                                break;

                            case 2:// 兼职日结
                                intent = new Intent(context, PartTimeJobActivity.class);
                                break;
                            case 3:// 租房
                                // Cases 3 to 7 differ only in the "what" constant handed to
                                // HousemainActivity; threeId is not passed.
                                intent = new Intent(context, HousemainActivity.class);
                                intent.putExtra("what", HousemainActivity.SELL);
                                break;
                            case 4:// 合租
                                intent = new Intent(context, HousemainActivity.class);
                                intent.putExtra("what", HousemainActivity.RENTOUT);
                                break;
                            case 5:// 3手车
                                intent = new Intent(context, HousemainActivity.class);
                                intent.putExtra("what", HousemainActivity.ASKTOBUY);
                                break;
                            case 6:// 房产
                                intent = new Intent(context, HousemainActivity.class);
                                intent.putExtra("what", HousemainActivity.MAGDEBRUG);
                                break;

                            case 7:// 房产
                                intent = new Intent(context, HousemainActivity.class);
                                intent.putExtra("what", HousemainActivity.MAKEOVER);
                                break;
                            case 8:// 二手
                                // Cases 8 and 41 build the same Intent, UsedMainActivity with no
                                // extras.
                                intent = new Intent(context, UsedMainActivity.class);
                                break;
                            case 9:// 二手
                                intent = new Intent(context, VehicleMainActivity.class);
                                break;
                            case 10:// 生活馆
                                intent = new Intent(context, LifeMainActivity.class);
                                break;
                            case 11: {
                                //日用百货
                                intent = new Intent(context, MymainActivity01.class);
                                intent.putExtra("what", MymainActivity01.INFO);
                                intent.putExtra("leibieid", 3);
                                intent.putExtra("classID", (long) threeId);
                                break;
                            }
                            case 12: {
                                //美容保健
                                intent = new Intent(context, MymainActivity01.class);
                                intent.putExtra("what", MymainActivity01.INFO);
                                intent.putExtra("leibieid", 4);
                                intent.putExtra("classID", (long) threeId);
                                break;
                            }
                            case 13: {
                                //餐饮美食
                                intent = new Intent(context, MymainActivity01.class);
                                intent.putExtra("leibieid", 1);

                                intent.putExtra("what", MymainActivity01.FRIENDS);
                                break;
                            }
                            case 14: {
                                //娱乐休闲
                                intent = new Intent(context, MymainActivity01.class);

                                intent.putExtra("leibieid", 2);

                                intent.putExtra("what", MymainActivity01.FRIENDS);

                                break;
                            }
                            case 15: {
                                // Opens NewflatsLife with no extras.
                                intent = new Intent(context, NewflatsLife.class);
                                break;
                            }
                            case 16:
                                //进入房产首页
                                intent = new Intent(context, HousemainActivity.class);
                                intent.putExtra("what", HousemainActivity.SEEKHOUSE);
                                break;

                            case 17:
                                //进入分类信息首页
                                intent = new Intent(context, ReleasemainActivity.class);
                                intent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
                                break;
                            case 18:
                                intent = new Intent(context, SubPageJobActivity.class);
                                intent.putExtra("what", SubPageJobActivity.JOBMAIN);
                                break;
                            case 19: {
                                //建筑家装
                                intent = new Intent(context, InfoListFragment.class);
                                intent.putExtra(InfoListFragment.RELEATYPE, 1);
                                break;
                            }
                            case 20: {
                                //交通出行
                                intent = new Intent(context, InfoListFragment.class);
                                intent.putExtra(InfoListFragment.RELEATYPE, 3);
                                break;
                            }
                            case 21: {
                                //宠物相关
                                intent = new Intent(context, InfoListFragment.class);
                                intent.putExtra(InfoListFragment.RELEATYPE, 4);
                                break;
                            }
                            case 22: {
                                //婚庆摄影
                                intent = new Intent(context, InfoListFragment.class);
                                intent.putExtra(InfoListFragment.RELEATYPE, 5);
                                break;
                            }
                            case 23: {
                                //在线筹款
                                intent = new Intent(context, InfoListFragment.class);
                                intent.putExtra(InfoListFragment.RELEATYPE, 11);
                                break;
                            }
                            case 24: {
                                //互联网
                                intent = new Intent(context, InfoListFragment.class);
                                intent.putExtra(InfoListFragment.RELEATYPE, 10);
                                break;
                            }
                            case 25: {
                                //工业制造
                                intent = new Intent(context, InfoListFragment.class);
                                intent.putExtra(InfoListFragment.RELEATYPE, 9);
                                break;
                            }
                            case 26: {
                                //看组灯
                                intent = new Intent(context, LookdumplingActivity.class);
                                // threeId goes in as an int under the screen's LOOKKANID constant.
                                intent.putExtra(LookdumplingActivity.LOOKKANID, threeId);
                                break;
                            }
                            case 27: {
                                //登记好礼
                                // webview
                                intent = new Intent(context, AppWebActivity2.class);
                                intent.putExtra("name", title);
                                // getHttpSiteSqURL is used unchanged as the front of the link.
                                // With threeId 12, the page is that address +
                                // "/post/xinloupan/djhd.aspx?id=12". Case 28 differs only in the
                                // page name.
                                String url_path = utils.getUserInfo().getHttpSiteSqURL() + "/post/xinloupan/djhd.aspx?id=" + threeId;
                                intent.putExtra("url", url_path);

                                break;
                            }
                            case 28: {
                                //推荐赢豪礼
                                // webview
                                intent = new Intent(context, AppWebActivity2.class);
                                intent.putExtra("name", title);
                                String url_path = utils.getUserInfo().getHttpSiteSqURL() + "/post/xinloupan/tjf.aspx?id=" + threeId;
                                intent.putExtra("url", url_path);
                                break;
                            }
                            case 29: {
                                //团购免费拿
                                // webview
                                intent = new Intent(context, AppWebActivity2.class);
                                intent.putExtra("name", title);
                                String url_path = "http://" + utils.getUserInfo().getSiteSqURL() + "/post/xinloupan/tgf.aspx?id=" + threeId;
                                intent.putExtra("url", url_path);

                                break;
                            }
                            case 30: {
                                //发布的简历
                                intent = new Intent(context, JobResumeActivity.class);
                                break;
                            }
                            case 31 :{
                                //进入新房首页
                                intent=new Intent(context,HousemainActivity.class);
                                intent.putExtra("what",HousemainActivity.HOUSING);
                                break;
                            }
                            case 32 :{
                                //商住
                                intent=new Intent(context,HousemainActivity.class);
                                intent.putExtra("what",HousemainActivity.AGENT);
                                break;
                            }
                            case 34:
                                //房产 独家代理列表
                                intent = new Intent(context, HousemainActivity.class);
                                intent.putExtra(RentoutInfoFragment.ESFID, threeId);
                                intent.putExtra("what", HousemainActivity.RENTOUTINFO);//独家代租
                                break;
                            case 35:
                                //房产 独家代理列表
                                intent = new Intent(context, HousemainActivity.class);
                                intent.putExtra("what", HousemainActivity.SELLINFO);//独家代理
                                intent.putExtra(SellInfoFragment.ESFID, threeId);
                                break;
                            case 36:
                                //房产 求购详细
                                intent = new Intent(context, HousemainActivity.class);
                                intent.putExtra("what", HousemainActivity.ASKTOBUYINFO);//独家代买
                                intent.putExtra(AsktobuyInfoFragment.ESFID, threeId);
                                break;
                            case 37:
                                //房产 托管详情
                                intent = new Intent(context, HousemainActivity.class);
                                intent.putExtra("what", HousemainActivity.MAGDEBRUGINFO);//独家代管
                                intent.putExtra(MagdebrugInfoFragment.ESFID, threeId);
                                break;
                            case 38:
                                //房产 新楼盘 详细
                                intent = new Intent(context, HouseInfoActivit.class);
                                // Passes title under FLATS_TITLE and threeId as an int under
                                // XLPID. "state" is the string "1", not an int.
                                intent.putExtra(HouseInfoActivit.FLATS_TITLE, title);
                                intent.putExtra(HouseInfoActivit.XLPID, threeId);
                                intent.putExtra("state", "1");
                                break;
                            case 39:
                                //房产 家居详细
                                intent = new Intent(context, HousemainActivity.class);
                                intent.putExtra("what", HousemainActivity.HOUSINGINFO);//装修设计
                                intent.putExtra(HousingInfoFragment.ESFID, threeId);
                                // The key is present with an empty value, so getStringExtra
                                // returns "" rather than null. The same holds in case 40.
                                intent.putExtra("imageUrl", "");//用于接收首页分享的图片地址
                                break;
                            case 40:
                                //房产 重建列表
                                intent = new Intent(context, HousemainActivity.class);
                                intent.putExtra("what", HousemainActivity.MAKEOVERINFO);//独家重建
                                intent.putExtra(MakeoverInfoFragment.ESFID, threeId);
                                intent.putExtra("imageUrl", "");//用于接收首页分享的图片地址
                                break;
                            case 41:
                                //房产 家居 总列表
                                intent = new Intent(context, UsedMainActivity.class);
                                break;
                            case 42:
                                //房产 个人详情
                                intent = new Intent(context, HousemainActivity.class);
                                intent.putExtra("what", HousemainActivity.AGENTINFO);
                                intent.putExtra(AgentInfoFragment.ESFID, threeId);
                                break;
                            case 43:
                                //房产 企业详情
                                intent = new Intent(context, HousemainActivity.class);
                                // Cases 43 and 44 build identical Intents. Only what the caller
                                // meant by threeId, a company or a store according to the trailing
                                // notes, differs.
                                intent.putExtra("what", HousemainActivity.AGENTUSERINFO);
                                intent.putExtra(AgentInfoFragment.ESFID, threeId);//公司ID
                                break;
                            case 44:
                                //房产 门店详情
                                intent = new Intent(context, HousemainActivity.class);
                                intent.putExtra("what", HousemainActivity.AGENTUSERINFO);
                                intent.putExtra(AgentInfoFragment.ESFID, threeId);//门店ID
                                break;
                            case 45:
                                //房产 租房
                                intent = new Intent(context, HousemainActivity.class);
                                // Cases 45 and 46 repeat the RENTOUT and SELL selections of cases
                                // 4 and 3.
                                intent.putExtra("what", HousemainActivity.RENTOUT);
                                break;
                            case 46:
                                //房产 出售
                                intent = new Intent(context, HousemainActivity.class);
                                intent.putExtra("what", HousemainActivity.SELL);
                                break;
                            case 47:
                                //二手好物详情页
                                intent = new Intent(context, UsedGoodInformationActivity.class);
                                // The id travels as text under "ID", and "seller" is the string
                                // "1". Cases 49 and 51 pass "ID" as text too, without "seller".
                                intent.putExtra("ID", "" + threeId);
                                intent.putExtra("seller", "1");//个人二手商品
                                break;
                            case 48:
                                //二手商家列表页
                                intent = new Intent(context, UsedShangListActivity.class);
                                break;
                            case 49:
                                //二手商铺信息页 进入二手商铺详情
                                intent = new Intent(context, UsedShangInformationActivity.class);
                                intent.putExtra("ID", "" + threeId);
                                break;
                            case 50:
                                //二手商铺列表页
                                intent = new Intent(context, UsedShopListActivity.class);
                                break;
                            case 51:
                                //二手好物详情页
                                intent = new Intent(context, UsedShopInformationActivity.class);
                                intent.putExtra("ID", "" + threeId);
                                break;
                            case 52:
                                //专题活动
                                intent = null;
                                break;
                            case 53: {
                                //服饰鞋包
                                intent = new Intent(context, MymainActivity01.class);
                                intent.putExtra("what", MymainActivity01.INFO);

                                intent.putExtra("leibieid", 1);
                                intent.putExtra("classID", (long) threeId);
                                break;
                            }
                            case 54: {
                                //美容保健
                                intent = new Intent(context, MymainActivity01.class);
                                intent.putExtra("what", MymainActivity01.INFO);

                                intent.putExtra("leibieid", 2);
                                intent.putExtra("classID", (long) threeId);
                                break;
                            }
                            case 55: {
                                //名企详情页面
                                intent = new Intent(context, JobDetailActivity.class);
                                intent.putExtra("title", title);
                                // The job id and type are set through static fields on
                                // JobDetailActivity, not extras. These are process-wide. The id
                                // comes from the third field and the type is set to 0 here
                                // before the start.
                                JobDetailActivity.JOBID = threeId;
                                JobDetailActivity.JOBTYPE = 0;
                                break;
                            }
                            case 56: {
                                //车友交易页面
                                intent = new Intent(context, MymainActivity.class);
                                intent.putExtra("what", MymainActivity.USEDCARINFO);
                                intent.putExtra("leibieid", 1);
                                intent.putExtra(UsedCarInfoFragment.ESFID, threeId);//二手车关键字
                                break;
                            }
                            case 57: {
                                //门店详情页面
                                intent = null;
                                break;
                            }
                            case 58: {
                                //测试专用：二手车列表
                                intent = null;

                                break;
                            }
                            case 59: {
                                //测试专用：二手车详情
                                intent = null;
                                break;
                            }
                            case 60: {
                                //测试专用：二手车列表
                                intent = null;
                                break;
                            }
                        }
                        break;
                    case 6:// 个人

                        // Only a logged-in user reaches the inner switch, except for twoId 20, 24
                        // and 25, which pass without login. Any other code from a logged-out user
                        // opens UsernameLogin and carries the original code and title. A guest
                        // sending "6,7,0,0" gets UsernameLogin with str "6,7,0,0".
                        if (utils.isLogin() || twoId == 20
                                || twoId == 24 || twoId == 25) {// 已登录或无需登录的页面
                            switch (twoId) {
                                case 0:
                                    if (!utils.isLogin()) {
                                        intent = new Intent(context, UsernameLogin.class);
                                    } else {
                                        intent = new Intent(context, MyPageMainActivity.class);
                                        // A fresh PublicUtils is built from the current Context
                                        // here rather than using the cached one. If the id text is
                                        // not a number, Integer.parseInt throws after intent is
                                        // assigned, and the outer catch leaves that Intent set, so
                                        // the page still starts without "UID".
                                        intent.putExtra("UID", Integer.parseInt(new PublicUtils(context).getUserID()));

                                    }
                                    break;
                                case 1:// 等级积分
                                    // Cases 1 to 5 open task screens with no extras and ignore the
                                    // third field.
                                    intent = new Intent(context, TaskMyLevelActivity.class);
                                    break;
                                case 2:// 勋章
                                    intent = new Intent(context, TaskMyMedalActivity.class);
                                    break;
                                case 3:// 任务奖券
                                    intent = new Intent(context, TaskCenterActivity.class);
                                    break;
                                case 4:// 会员权利
                                    intent = new Intent(context, TaskRightActivity.class);
                                    break;
                                case 5:// 城币钱包
                                    intent = new Intent(context, TaskMycityMoneyActivity.class);
                                    break;
                                case 6:// 未读信息
                                    intent = new Intent(context, MesMailListActivity.class);
                                    // Case 6 differs from case 7 only by the "itemFlag" string
                                    // "2"; case 7 passes no extra.
                                    intent.putExtra("itemFlag", "2");
                                    break;
                                case 7:// 消息
                                    intent = new Intent(context, MesMailListActivity.class);
                                    break;
                                case 8:// 通知
                                    intent = new Intent(context, MesNotificationActivity.class);
                                    break;
                                case 9:// 精彩
                                    intent = new Intent(context, WonderfulListActivity.class);
                                    break;
                                case 10:// 系统通知
                                    intent = new Intent(context, SystemNotificationActivity.class);
                                    break;
                                case 11:// 好友动态
                                    intent = new Intent(context, MesFriendDynamicActivity.class);
                                    break;
                                case 12:// 访客
                                    intent = new Intent(context, MesVisitorActivity.class);
                                    break;
                                case 13:// 点评
                                    intent = new Intent(context, ReplyToMeActivity.class);
                                    // Cases 13 to 15 share ReplyToMeActivity and are told apart
                                    // only by the "flag" string.
                                    intent.putExtra("flag", "replyme");
                                    break;
                                case 14:// 赞
                                    intent = new Intent(context, ReplyToMeActivity.class);
                                    intent.putExtra("flag", "zambiame");
                                    break;
                                case 15:// 打招呼
                                    intent = new Intent(context, ReplyToMeActivity.class);
                                    intent.putExtra("flag", "callme");
                                    break;
                                case 16:// 私信列表
                                    intent = new Intent(context, MesListActivity.class);
                                    // The other user's id goes in as text under "fuserID", and
                                    // title is passed as "name".
                                    intent.putExtra("fuserID", "" + threeId);
                                    intent.putExtra("name", title);
                                    break;
                                case 17:// 个人头像昵称
                                    intent = new Intent(context, PersonInfoActivity.class);
                                    break;
                                case 18:// 个人活动
                                    intent = new Intent(context, HuodongCjActivity.class);
                                    break;

                                case 20:// 个人主页
                                    intent = new Intent(context, MyPageMainActivity.class);
                                    // Unlike case 0, the id comes from the code and is passed as
                                    // an int, so 6,20,501 opens the page for UID 501. It works
                                    // without login.
                                    intent.putExtra("UID", threeId);
                                    break;

                                case 21:// 邀请好友
                                    intent = new Intent(context, UsernameInvitationActivity.class);
                                    break;
                                case 22:// 分类信息
                                    intent = new Intent(context, AppWebActivity2.class);
                                    // Recomputes the base address and appends a fixed path. The
                                    // page name is fixed and does not use the title argument.
                                    String urlApp = Tools.getUrlApp(utils);
                                    intent.putExtra("url", urlApp + "/post/users/index.aspx");
                                    intent.putExtra("name", "分类信息");
                                    break;
                                case 23:// 个人活动列表
                                    intent = new Intent(context, ActivityWebActivity.class);
                                    // The path is relative and no base is prepended here, unlike
                                    // the AppWebActivity2 routes. Section 14 case 6 passes the
                                    // same path under a different "name".
                                    intent.putExtra("url", "hd/my_hd.aspx");
                                    intent.putExtra("name", "活动");
                                    break;
                                case 24:// 登陆
                                    intent = new Intent(context, UsernameLogin.class);
                                    break;
                                case 25://商务入驻
                                    intent = new Intent(context,BusinessCooperationActivity.class);
                                    break;
                            }

                        } else {
                            // Keeps the full code in "str" and the title in "title", so the login
                            // screen receives what was asked for. The third field is not parsed
                            // into any extra here.
                            intent = new Intent(context, UsernameLogin.class);
                            intent.putExtra("str", str);
                            intent.putExtra("title", title);
                        }

                        break;
                    // Every category case sends MymerchActivity the MERCHANT constant, an int
                    // "leibie1id", "isTeyue" 0 and a label string. Cases 7 and 8 build identical
                    // Intents. Case 1 instead opens a merchant's details with threeId under
                    // MerchantInfoFragment.ESFID.
                    case 7:// 商家
                        switch (twoId) {
                            case 0:
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "名店");
                                break;
                            case 1:// 名店详细
                                intent = new Intent(context, MymerchActivity.class);
                                intent.putExtra("what", MymerchActivity.MERCHANTINFO);
                                intent.putExtra(MerchantInfoFragment.ESFID, threeId);
                                break;
                            case 2:// 家居
                                intent = new Intent(context, MymerchActivity.class);
                                intent.putExtra("what", MymerchActivity.MERCHANT);
                                intent.putExtra("leibie1id", 2);//一级类别id
                                intent.putExtra("isTeyue", 0);//特约
                                intent.putExtra("newflats_terr", "家居");
                                break;
                            case 3:// 婚嫁
                                intent = new Intent(context, MymerchActivity.class);
                                intent.putExtra("what", MymerchActivity.MERCHANT);
                                intent.putExtra("leibie1id", 1);//一级类别id
                                intent.putExtra("isTeyue", 0);//特约
                                intent.putExtra("newflats_terr", "婚嫁");
                                break;
                            case 4:// 汽车
                                intent = new Intent(context, MymerchActivity.class);
                                intent.putExtra("what", MymerchActivity.MERCHANT);
                                intent.putExtra("leibie1id", 5);//一级类别id
                                intent.putExtra("isTeyue", 0);//特约
                                intent.putExtra("newflats_terr", "汽车");
                                break;
                            case 5:// 美食

                                intent = new Intent(context, MymerchActivity.class);
                                intent.putExtra("what", MymerchActivity.MERCHANT);
                                intent.putExtra("leibie1id", 4);//一级类别id
                                intent.putExtra("isTeyue", 0);//特约
                                intent.putExtra("newflats_terr", "美食");

                                break;
                            case 6:// 酒店
                                intent = new Intent(context, MymerchActivity.class);
                                intent.putExtra("what", MymerchActivity.MERCHANT);
                                intent.putExtra("leibie1id", 3);//一级类别id
                                intent.putExtra("isTeyue", 0);//特约
                                intent.putExtra("newflats_terr", "酒店");
                                break;
                            case 7:// 亲子
                                intent = new Intent(context, MymerchActivity.class);
                                intent.putExtra("what", MymerchActivity.MERCHANT);
                                intent.putExtra("leibie1id", 6);//一级类别id
                                intent.putExtra("isTeyue", 0);//特约
                                intent.putExtra("newflats_terr", "亲子");
                                break;
                            case 8:// 亲子
                                intent = new Intent(context, MymerchActivity.class);
                                intent.putExtra("what", MymerchActivity.MERCHANT);
                                intent.putExtra("leibie1id", 6);//一级类别id
                                intent.putExtra("isTeyue", 0);//特约
                                intent.putExtra("newflats_terr", "亲子");
                                break;
                        }
                        break;
                    case 8:// 每日特卖
                        switch (twoId) {
                            case 0:
                                // Opens the sales list with no extras; the id is used only by case
                                // 1, and only as text.
                                intent = new Intent(context, SalesListActivity.class);

                                break;
                            case 1:// 每日特卖详细
                                intent = new Intent(context, SalesInformationActivity.class);
                                intent.putExtra("ID", threeId + "");
                                break;

                        }
                        break;
                    case 9:// 优惠卷
                        switch (twoId) {
                            case 0:
                                // 列表
                                intent = new Intent(context, OnsaleListActivity.class);
                                break;
                            case 1:// 详情
                                intent = new Intent(context, AppWebActivity2.class);
                                intent.putExtra("name", "优惠券详情");
                                // The link is the base address plus a fixed path and the id;
                                // threeId 8 gives base + "/store/shop/couponsinfo.aspx?id=8". The
                                // page name is fixed, and title is not used.
                                intent.putExtra("url", Tools.getUrlApp(utils) + "/store/shop/couponsinfo.aspx?id=" + threeId);
                                break;

                        }
                        break;
                    case 10:// 抢购团购
                        switch (twoId) {
                            case 0:
                                intent = new Intent(context, GrouplistActivity.class);
                                break;
                            case 1:// 团购详细
                                intent = new Intent(context, GroupDetailActivity.class);
                                // The groupon id goes in as an int, and "mLabel", "lat" and "lon"
                                // are put as empty strings, so those keys are present rather than
                                // absent.
                                Bundle bundle = new Bundle();
                                bundle.putInt("GrouponID", threeId);
                                bundle.putString("mLabel", "");
                                bundle.putString("lat", "");
                                bundle.putString("lon", "");
                                intent.putExtras(bundle);
                                break;
                        }
                        break;
                    case 11:// 电话薄
                        switch (twoId) {
                            case 0:
                                // 列表
                                intent = new Intent(context, PhoneBookMain.class);

                                break;
                            case 1:// 详情
                                // The id is passed as text under "id", the same convention as the
                                // news and mall detail screens.
                                intent = new Intent(context, PhoneBookInformation.class);
                                intent.putExtra("id", threeId + "");
                                break;
                        }
                        break;
                    case 12:// 优品
                        switch (twoId) {
                            case 0:
                                // 列表
                                intent = new Intent(context, AppWebActivity2.class);
                                // Neither case 0 nor case 1 puts a "name" extra, unlike the other
                                // AppWebActivity2 routes. The link is the user's site address plus
                                // "/yp/", or plus the detail path and id.
                                intent.putExtra("url", utils.getUserInfo().getHttpSiteSqURL() + "/yp/");

                                break;
                            case 1:// 详情
                                intent = new Intent(context, AppWebActivity2.class);
                                intent.putExtra("url", utils.getUserInfo().getHttpSiteSqURL() + "/yp/yp_show.aspx?id=" + threeId);
                                break;
                        }
                        break;
                    // Cases 2, 3 and 7 put identical extras with TYPE taken from threeId, so
                    // 13,3,6 passes TYPE "6". Cases 4 to 6 use itemClass "0" with fixed TYPE
                    // values "1", "2" and "3".
                    case 13:// 微讯
                        switch (twoId) {
                            case 0:
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "城事");
                                break;
                            case 1:// 微讯详细
                                intent = new Intent(context, NewsInfoActivity.class);
                                intent.putExtra("id", threeId + "");
                                break;
                            case 2:// 娱乐时尚
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "城事");
                                intent.putExtra("itemClass", "1");
                                intent.putExtra("TYPE", "" + threeId);
                                break;
                            case 3:// 旅游频道
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "城事");
                                intent.putExtra("itemClass", "1");
                                intent.putExtra("TYPE", "" + threeId);
                                break;
                            case 4:// 热点要闻
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "城事");
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("TYPE", "1");
                                break;
                            case 5:// 点击热度
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "城事");
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("TYPE", "2");
                                break;
                            case 6:// 城事提供
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "城事");
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("TYPE", "3");
                                break;
                            case 7:// 每种信息
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "城事");
                                intent.putExtra("itemClass", "1");
                                intent.putExtra("TYPE", "" + threeId);
                                break;
                        }
                        break;
                    case 14:// 活动
                        switch (twoId) {
                            case 0:
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "活动");
                                break;
                            case 1:// 活动详细
                                intent = new Intent(context, ActivityWebActivity.class);
                                // A relative path with the id appended, so 14,1,77 passes
                                // "hd/hd_show.aspx?id=77" under "url". No base is added here.
                                intent.putExtra("url", "hd/hd_show.aspx?id=" + threeId);
                                intent.putExtra("name", "活动");
                                break;
                            case 2:// 发布活动
                                intent = new Intent(context, ActivityWebActivity.class);
                                intent.putExtra("url", "hd/add.aspx");
                                intent.putExtra("name", "活动发布");
                                break;
                            case 3:// 最新活动
                                // Cases 3 and 5 use itemClass "0" with fixed TYPE "2" and "1".
                                // Case 4 uses itemClass "1" with TYPE taken from threeId.
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "活动");
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("TYPE", "2");
                                break;
                            case 4:// 热门活动
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "活动");
                                intent.putExtra("itemClass", "1");
                                intent.putExtra("TYPE", "" + threeId);
                                break;
                            case 5:// 最新活动
                                intent = new Intent(context, MainAllActivity.class);
                                intent.putExtra("TAG", "活动");
                                intent.putExtra("itemClass", "0");
                                intent.putExtra("TYPE", "1");
                                break;
                            case 6:// 个人活动列表
                                intent = new Intent(context, ActivityWebActivity.class);
                                intent.putExtra("url", "hd/my_hd.aspx");
                                intent.putExtra("name", "活动管理");
                                break;
                        }
                        break;
                    case 15:// 商城
                        switch (twoId) {
                            case 0:
                                intent = new Intent(context, MallMainActivity.class);

                                break;
                            case 1:// 商品详情
                                intent = new Intent(context, MallInfoActivity.class);
                                intent.putExtra("id", threeId + "");
                                break;
                            case 2:// 话费
                                // Cases 2 to 4 pass "cTypeFlag" as strings "3", "1" and "2". Case
                                // 5 passes "flag" "myhome" instead and no cTypeFlag.
                                intent = new Intent(context, MallMyChangeActivity.class);
                                intent.putExtra("cTypeFlag", "3");
                                break;
                            case 3:// 购物
                                intent = new Intent(context, MallMyChangeActivity.class);
                                intent.putExtra("cTypeFlag", "1");
                                break;
                            case 4:// 积分
                                intent = new Intent(context, MallMyChangeActivity.class);
                                intent.putExtra("cTypeFlag", "2");
                                break;
                            case 5:// 我的商城
                                intent = new Intent(context, MallMyChangeActivity.class);
                                intent.putExtra("flag", "myhome");
                                break;
                            case 6://积分排行
                                intent = new Intent(context, MallRankingActivity.class);
                                break;
                        }
                        break;
                    // Has no route, so intent stays null and any code starting with 16 opens
                    // nothing.
                    case 16:// 地图
                        break;
                    case 17:// 免费拿
                        switch (twoId) {
                            case 1:
                                // 免费拿
                                // webview
                                intent = new Intent(context, AppWebActivity2.class);
                                intent.putExtra("name", title);
                                String url_path = "http://" + utils.getUserInfo().getSiteSqURL() + "/localtao/tao_carbrand/";
                                intent.putExtra("url", url_path);
                                break;
                            case 2:
                                // 免费拿  全部
                                intent = new Intent(context, AppWebActivity2.class);
                                intent.putExtra("name", title);
                                String url_path_f2 = "http://" + utils.getUserInfo().getSiteSqURL() + "/localtao/tao_buildindex/";
                                intent.putExtra("url", url_path_f2);
                                break;
                            case 7:
                                //车源详情
                                // webview
                                intent = new Intent(context, AppWebActivity2.class);
                                intent.putExtra("name", title);
                                String url_path_f7 = utils.getUserInfo().getHttpSiteSqURL() + "/bdt/tao_cardetail.aspx?id=" + threeId;
                                intent.putExtra("url", url_path_f7);
                                break;
                            case 9:
                                //房源详情
                                // webview
                                intent = new Intent(context, AppWebActivity2.class);
                                intent.putExtra("name", title);
                                String url_path_f9 = utils.getUserInfo().getHttpSiteSqURL() + "/bdt/tao_homedetail.aspx?id=" + threeId;
                                intent.putExtra("url", url_path_f9);
                                break;
                        }
                        break;
                    case 18:// 扫一扫
                        // Only twoId 5 is mapped; it opens CaptureActivity with no extras.
                        switch (twoId) {
                            case 5:
                                intent = new Intent(context, CaptureActivity.class);
                                break;
                        }
                        break;
                    case 99://测试
                        // Explicitly leaves nothing to start, so the method returns null.
                        intent = null;
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception while building is printed and swallowed. intent keeps whatever was
            // assigned before the throw, which may be an Intent missing its later extras, and that
            // Intent is still started below.
            e.printStackTrace();
        }
        if (intent != null) {
            try {
                // First tries the caller's Context unchanged. Android throws when a non-Activity
                // Context starts an Activity without FLAG_ACTIVITY_NEW_TASK, so the catch adds
                // that flag and retries once. The retry has no catch of its own, so a second
                // failure propagates to the caller and no value is returned.
                context.startActivity(intent);
            } catch (Exception e) {

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        }
        // Returns the static field itself, the same object that was started, including
        // FLAG_ACTIVITY_NEW_TASK when the retry ran. A later call reassigns the field but does not
        // change this returned reference.
        return intent;
    }
}
