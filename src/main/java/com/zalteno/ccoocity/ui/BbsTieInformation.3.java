package com.zalteno.ccoocity.ui;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ReplyBottomTool;
import com.zalteno.ccoocity.unity.BbsBaomingInfo;
import com.zalteno.ccoocity.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.unity.BbsInformationInfo;
import com.zalteno.ccoocity.unity.BbsQianglouInfo;
import com.zalteno.ccoocity.unity.BbsToupiaoInfo;
import com.zalteno.ccoocity.unity.DingUser;
import com.zalteno.ccoocity.unity.ShowInformationInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one topic. It parses the topic detail response into fields that hold the best answer,
 * vote, signup, floor-grabbing and cover data, and it builds the request for posting a reply to
 * that topic.
 */
public class BbsTieInformation extends BaseActivity {

    /*----------------Data----------------*/

    /**
     * Topic id
     */
    private int id;
    /**
     * Current post page number
     */
    private int page = 1;
    /**
     * Stores the last reply time
     */
    private SharedPreferences spfTime;
    /**
     * First request flag bit
     */
    private boolean isFirstListPost = true;
    /**
     * Topic
     */
    private BbsInformationInfo bbsInformation;
    /**
     * Best answer of a Q&A topic
     */
    private BbsHuifuInfo info1 = null;
    /**
     * Question and answer status
     */
    private boolean isWenda = false;
    private boolean isWenShi = false;
    private int wenFloor = 0;
    /**
     * Single or Multiple choice
     */
    private boolean isDanXuan;
    /**
     * Set from IsVoteUser. A value of 1 means the current user has already voted.
     */
    private boolean isVoted = false;
    /**
     * True when the Vdays of the last parsed vote option is zero or less.
     */
    private boolean isOver = false;
    /**
     * True when the Vtype of the last parsed vote option is "0". Any other value counts as a
     * picture vote.
     */
    private boolean isTextVote = true;
    /**
     * Total votes
     */
    private int voteTotals;
    /**
     * Vote options
     */
    private List<BbsToupiaoInfo> dataToupiao = new ArrayList<BbsToupiaoInfo>();
    /**
     * Selection state for each vote option, keyed by the option's position in VoteList. Each parse
     * resets every entry to false.
     */
    private Map<Integer, Boolean> picVote_xuanxiang = new HashMap<>();
    /**
     * Filled with 1 for each option position. It is never cleared, so positions beyond the current
     * option count keep values from an earlier parse.
     */
    private Map<Integer, Integer> map = new HashMap<>();
    private PicVoteGridViewAdapter picVoteGridViewAdapter;
    /**
     * Vote description
     */
    private String Vmemo;
    /**
     * Remaining vote days
     */
    private String Vdays;
    /**
     * Vote ID
     */
    private int toupiaoID = 0;
    /**
     * Dialog progress bar
     */
    private MyProgressDialog dialog;

    /**
     * Whether the current location is attached to a reply
     */
    private boolean isPosition = true;

    /**
     * Image URLs sent with a reply, joined with "|" by creatParamsReply.
     */
    private List<String> listBitUrl = new ArrayList<String>();

    private EditText edittext;
    private boolean isZan = false;
    private PublicUtils utils;
    /**
     * Upvote count
     */
    private int upNum = 0;
    /**
     * Text pieces of the topic body, split at "[img]" markers. listPhoto holds the images that go
     * between them.
     */
    private List<String> listString = new ArrayList<String>();
    private List<String> listPhoto = new ArrayList<String>();

    // Reward coin values
    private List<String> xuanShangzhi = new ArrayList<String>();

    private int coverType = 0;
    /**
     * IsPrivate from CoverInfo split on commas. For example, "1,0,1" becomes ["1","0","1"].
     */
    private String[] openPri;
    private ShowInformationInfo showInformationInfo;
    private BbsBaomingInfo baomingInfo;
    private BbsQianglouInfo qianglouInfo;
    //分享内容
    private String shareTitle;
    private String shareMemo;
    private String shareImage;
    private String shareUrl;
    private ListviewTool listTool;
    private ReplyBottomTool replyBottomTool;
    private HttpParamsTool.PostHandler handlerReplyList;

    /*----------------Content----------------*/

    /**
     * Parses the topic detail response
     * @param result
     */
    private void parserResultInformation(String result) {
        // Request the reply list once
        if (isFirstListPost) {
            // Fires on the first topic response only, before any parsing, so it is sent even when
            // result is null or the topic turns out to be an error. Later refreshes do not request
            // the reply list again.
            HttpParamsTool.Post(creatParamsList(page, 0), handlerReplyList, getApplicationContext());
            isFirstListPost = false;
        }
        // Hide the progress dialog
        if (dialog.isShowing()) {
            // Closed before parsing, so the dialog goes away even when parsing fails.
            dialog.dismiss();
        }
        try {
            if (result != null) {
                JSONObject newsobject = new JSONObject(result);
                // An empty ServerInfo is treated as an error reply. The message from MessageList
                // is shown and the screen closes. A duration of 0 is Toast.LENGTH_SHORT.
                if (Utils.isNullOrEmpty(newsobject.getString("ServerInfo"))) {
                    Toast.makeText(this, newsobject.getJSONObject("MessageList").getString("message"), 0).show();
                    finish();
                } else {
                    // Q&A best answer data
                    if (!"null".equals(newsobject.getJSONObject("ServerInfo").getString("WdReplyList"))) {
                        JSONObject jsonObject1 = newsobject.getJSONObject("ServerInfo");
                        JSONArray array2 = jsonObject1.getJSONArray("WdReplyList");
                        if (array2 != null) {
                            JSONObject bestInfo = array2.optJSONObject(0);
                            String Rtitle1 = bestInfo.optString("Rtitle") + "最佳答案";
                            String RoleName1 = bestInfo.optString("RoleName");
                            String RoleImg1 = bestInfo.optString("RoleImg");
                            String AddTime1 = bestInfo.optString("AddTime");
                            // Spaces are padded around each marker so that a marker at the very
                            // end still yields a segment. For example, "a[img]" becomes "a [img]
                            // ", which splits into ["a ", " "]. Without the padding it gives just
                            // ["a"], because split drops trailing empty strings and the text/image
                            // pairing would be lost.
                            String ReplyMemo1 = bestInfo.optString("ReplyMemo").replace("[img]", " [img] ");
                            String UserName1 = bestInfo.optString("UserName");
                            String ReplyID1 = bestInfo.optString("ReplyID");
                            String Level1 = bestInfo.optString("Level");
                            String MapName1 = bestInfo.optString("MapName");
                            String MapPoint1 = bestInfo.optString("MapPoint");

                            info1 = new BbsHuifuInfo(Rtitle1, RoleName1, RoleImg1, AddTime1, ReplyMemo1, Level1);
                            JSONArray arr1 = bestInfo.getJSONArray("MedalInfo");
                            // Medal names are joined with commas and empty entries are skipped.
                            // For example, ["x","","y"] gives "x,y".
                            String MedalInfo1 = "";
                            if (arr1 != null && arr1.length() > 0) {
                                for (int x = 0; x < arr1.length(); x++) {
                                    if (!TextUtils.isEmpty(arr1.getString(x))) {
                                        if (MedalInfo1.equals("")) {
                                            MedalInfo1 = arr1.getString(x);
                                        } else {
                                            MedalInfo1 = MedalInfo1 + "," + arr1.getString(x);
                                        }
                                    }
                                }
                            }
                            info1.setMedalInfo(MedalInfo1);
                            info1.setUserID(bestInfo.optInt("UserID"));
                            info1.setMapName(MapName1);
                            info1.setMapPoint(MapPoint1);
                            info1.setUserName(UserName1);
                            info1.setReplyID(ReplyID1);

                            List<String> listzi1 = new ArrayList<String>();
                            final String[] str1 = ReplyMemo1.split("\\[img\\]");

                            for (int j = 0; j < str1.length; j++) {
                                listzi1.add(str1[j]);
                            }
                            List<String> list1 = new ArrayList<String>();
                            if (bestInfo.has("Images") && !TextUtils.isEmpty(bestInfo.getString("Images"))) {
                                JSONArray aa1 = bestInfo.getJSONArray("Images");
                                for (int x = 0; x < aa1.length(); x++) {
                                    list1.add(aa1.getString(x));
                                }
                            }
                            info1.setListzi(listzi1);
                            info1.setList(list1);
                        }
                    }

                    JSONObject jsObject = newsobject.optJSONObject("ServerInfo");

                    if (newsobject.has("Extend")) {
                        JSONObject extend = newsobject.optJSONObject("Extend");
                        if (extend != null && extend.has("reShare")) {
                            JSONObject fx = extend.getJSONObject("reShare");
                            shareTitle = fx.getString("title");
                            shareMemo = fx.getString("memo");
                            shareImage = fx.getString("image");
                            shareUrl = fx.getString("url");
                        }
                    }

                    // Whether currently liked
                    int IsFollow = jsObject.getInt("IsFollow");
                    if (IsFollow == 1) {
                        isZan = true;
                        replyBottomTool.getZanImageview().setImageResource(R.drawable.cover_main_zan_d);
                    }
                    JSONObject infoObject = jsObject.optJSONObject("TopicInfo");
                    bbsInformation = new BbsInformationInfo();
                    // Hidden flag
                    bbsInformation.setIsHide(infoObject.optInt("IsHide"));
                    // @ user
                    if (infoObject.has("atUser")) {
                        bbsInformation.setAtUser(infoObject.getString("atUser"));
                    }
                    // Map location
                    if (infoObject.has("MapName")) {
                        bbsInformation.setMapName(infoObject.optString("MapName"));
                    }
                    // Map coordinates
                    if (infoObject.has("MapPoint")) {
                        bbsInformation.setMapPoint(infoObject.optString("MapPoint"));
                    }
                    // Coin
                    if (infoObject.has("Coin")) {
                        // Appends on every parse, and the list is not cleared here, so repeated
                        // parses add more entries.
                        xuanShangzhi.add(infoObject.optString("Coin"));
                    }
                    // Reward count
                    if (jsObject.has("RewardCount")) {
                        bbsInformation.setRewardCount(jsObject.getInt("RewardCount"));
                    }
                    // Punch in count
                    if (jsObject.has("DakaNum")) {
                        bbsInformation.setDakaNum(jsObject.getString("DakaNum"));
                    }
                    //字符串内容分组
                    String xiangxi = infoObject.optString("Tbody").replace("[img]", " [img] ");
                    if (bbsInformation.getIsHide() != 1) {
                        if (!TextUtils.isEmpty(infoObject.optString("Memo"))) {
                            // Use Memo as content when the topic is not hidden
                            xiangxi = infoObject.optString("Memo").replace("[img]", " [img] ");
                        }
                    }
                    List<String> ll = new ArrayList<String>();
                    if (infoObject.has("Images") && !TextUtils.isEmpty(infoObject.getString("Images"))) {
                        JSONArray aa = infoObject.getJSONArray("Images");
                        for (int x = 0; x < aa.length(); x++) {
                            ll.add(aa.getString(x));
                        }
                    }
                    bbsInformation.setImagesList(ll);
                    bbsInformation.setTitle(infoObject.optString("Title"));
                    bbsInformation.setTbody(xiangxi);
                    // Memo is stored raw, without the "[img]" padding applied to the displayed
                    // body.
                    bbsInformation.setMemo(infoObject.has("Memo") ? infoObject.optString("Memo") : "");
                    bbsInformation.setUsername(infoObject.optString("UserName"));
                    bbsInformation.setUserID(infoObject.optInt("UserID"));
                    bbsInformation.setRole(infoObject.optString("Role"));
                    bbsInformation.setReply(infoObject.optString("Reply"));
                    bbsInformation.setImages(infoObject.optString("Images"));
                    bbsInformation.setHits(infoObject.optString("Hits"));
                    bbsInformation.setBoardName(infoObject.optString("BoardName"));
                    bbsInformation.setBoardID(infoObject.optString("BoardID"));
                    bbsInformation.setAddtime(infoObject.optString("Addtime"));
                    bbsInformation.setRoleImg(infoObject.optString("RoleImg"));
                    bbsInformation.setLev(infoObject.optString("Level"));
                    bbsInformation.setIsNMReply(infoObject.optString("IsNMReply"));
                    //顶
                    bbsInformation.setDingCount(infoObject.optInt("DingCount"));
                    // getString throws when DingUserList is absent, and that aborts the rest of
                    // the parse, so the key is required. Its raw JSON text is stored here and is
                    // also parsed into DingUser objects below.
                    bbsInformation.setDingUserList(jsObject.getString("DingUserList"));
                    //顶用户头像
                    List<DingUser> dingUsers = new ArrayList<>();
                    if (jsObject.has("DingUserList")) {
                        JSONArray array = jsObject.getJSONArray("DingUserList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jo = array.getJSONObject(i);
                            DingUser du = new DingUser(jo.getString("RoleName"), jo.getString("RoleImg"), jo.getString("UserName"));
                            dingUsers.add(du);
                        }
                    }

                    bbsInformation.setDingUsers(dingUsers);
                    // Upvote count
                    upNum = infoObject.getInt("SUP");
                    if (infoObject.getJSONArray("Videos").length() > 0) {
                        // The first video is kept on its own, and all videos are also kept as an
                        // array.
                        bbsInformation.setVideo(infoObject.getJSONArray("Videos").getString(0));
                        JSONArray arr = infoObject.getJSONArray("Videos");
                        String[] ss = new String[arr.length()];
                        for (int i = 0; i < arr.length(); i++) {
                            ss[i] = arr.getString(i);
                        }
                        bbsInformation.setVideos(ss);
                    }
                    JSONObject callObject = jsObject.getJSONObject("Advert");
                    bbsInformation.setIsDefault(callObject.getString("IsDefault"));
                    bbsInformation.setHref(callObject.getString("Href"));
                    bbsInformation.setImage(callObject.getString("Image"));
                    bbsInformation.setTitleCall(callObject.getString("Title"));
                    final String[] xiangqing = xiangxi.split("\\[img\\]");
                    // Cleared first so that a repeated parse replaces the body segments instead of
                    // appending to them.
                    listString.clear();
                    for (int i = 0; i < xiangqing.length; i++) {
                        listString.add(xiangqing[i]);
                    }
                    // Points at the same list the topic holds; it is not copied.
                    listPhoto = bbsInformation.getImagesList();
                    JSONArray TpArr = jsObject.getJSONArray("VoteList");
                    // Vote state is rebuilt only when VoteList has entries. An empty list leaves
                    // the values from an earlier parse in place.
                    if (TpArr.length() > 0) {
                        dataToupiao.clear();
                        picVote_xuanxiang.clear();
                        voteTotals = 0;
                        int isVoteUser = jsObject.optInt("IsVoteUser");
                        // The OptionType of the first option decides the mode: "0" means single
                        // choice and "1" means multiple choice. Other values, or a user who has
                        // already voted, leave isDanXuan unchanged.
                        String types = TpArr.getJSONObject(0).getString("OptionType");

                        if (isVoteUser == 1) {
                            isVoted = true;
                        } else {
                            if (types != null) {
                                if (types.equals("0")) {
                                    isDanXuan = true;
                                } else if (types.equals("1")) {
                                    isDanXuan = false;
                                }
                            }
                            isVoted = false;
                        }
                        for (int i = 0; i < TpArr.length(); i++) {
                            JSONObject tpobObject = TpArr.getJSONObject(i);
                            String VoteId = tpobObject.getString("VoteId");
                            if (VoteId != null) {
                                try {
                                    // Every option overwrites this, so the VoteId of the last
                                    // option wins. An unparsable VoteId keeps the previous value.
                                    toupiaoID = Integer.parseInt(VoteId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            String Option = tpobObject.getString("Option");
                            String VoteNum = tpobObject.getString("VoteNum");
                            // Sum of all option counts. For example, counts 3, 5 and 2 give 10. A
                            // non-numeric VoteNum or Vdays throws NumberFormatException, which the
                            // JSONException handler below does not catch.
                            voteTotals += Integer.parseInt(VoteNum);
                            String Vtype = tpobObject.getString("Vtype");
                            try {
                                // Vmemo is optional. When it is missing, the value from an earlier
                                // option or parse is kept.
                                Vmemo = tpobObject.getString("Vmemo");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Vdays = tpobObject.getString("Vdays");
                            if (Integer.parseInt(Vdays) > 0) {
                                isOver = false;
                            } else {
                                isOver = true;
                            }
                            System.out.print(isOver);
                            if ("0".equals(Vtype)) {
                                isTextVote = true;
                            } else {
                                isTextVote = false;
                            }
                            String OptionType = tpobObject.getString("OptionType");
                            double Percentum = tpobObject.getDouble("Percentum");
                            BbsToupiaoInfo info = new BbsToupiaoInfo(VoteId, Option, VoteNum, OptionType, Percentum);
                            dataToupiao.add(info);
                            picVote_xuanxiang.put(i, false);
                            map.put(i, 1);
                        }

                        // Refresh screen
                        if (picVoteGridViewAdapter != null) {
                            // The adapter may not exist yet on the first parse. In that case the
                            // new options are shown once it is created.
                            picVoteGridViewAdapter.notifyDataSetChanged();
                        }
                    }

                    // Signup information
                    if (jsObject.getString("BmInfo") != null && !Utils.isNullOrEmpty(jsObject.getString("BmInfo"))) {
                        JSONObject baoming = jsObject.getJSONObject("BmInfo");
                        String Photo = baoming.getString("PHOTO");
                        String Title = baoming.getString("TITLE");
                        String BeginTime = baoming.getString("BEGINTIME");
                        String EndTime = baoming.getString("ENDTIME");
                        String BmendTime = baoming.getString("BMENDTIME");
                        String Nick = baoming.getString("NICK");
                        String BmTotal = baoming.getString("BMTOTAL");
                        //控制器
                        String Controller = baoming.getString("Controller");
                        String Other = baoming.getString("CustomTit1") + ","
                                + baoming.getString("CustomTit2") + ","
                                + baoming.getString("CustomTit3") + ","
                                + baoming.getString("CustomTit4") + ","
                                + baoming.getString("CustomTit5");
                        String MustItem = baoming.getString("MustItem");
                        baomingInfo = new BbsBaomingInfo(Photo, Title, BeginTime, EndTime, BmendTime, Nick, BmTotal, MustItem);
                        baomingInfo.setKaiguan(Controller);
                        baomingInfo.setOther(Other);
                    }
                    // Floor-grabbing information
                    if (jsObject.getString("RobFloorInfo") != null && !Utils.isNullOrEmpty(jsObject.getString("RobFloorInfo"))) {
                        JSONObject qianglou = jsObject.getJSONObject("RobFloorInfo");
                        String BeginTime = qianglou.getString("BeginTime");
                        String EndTime = qianglou.getString("EndTime");
                        String EndFloor = qianglou.getString("EndFloor");
                        String GroupName = qianglou.getString("GroupName");
                        String ContinuousNum = qianglou.getString("ContinuousNum");
                        String SingleMaxNum = qianglou.getString("SingleMaxNum");
                        String MustContent = qianglou.getString("MustContent");
                        qianglouInfo = new BbsQianglouInfo(BeginTime, EndTime, EndFloor, GroupName, ContinuousNum, SingleMaxNum, MustContent);
                    }
                    // Question and answer
                    if (jsObject.getString("WenDaInfo") != null && !Utils.isNullOrEmpty(jsObject.getString("WenDaInfo"))) {
                        // A non-empty WenDaInfo marks the topic as Q&A. "up" is stored as
                        // wenFloor, and the WenDaUp value is fixed at 2.
                        isWenda = true;
                        isWenShi = true;
                        wenFloor = jsObject.getJSONObject("WenDaInfo").getInt("up");
                        bbsInformation.setWenDaRnick(jsObject.getJSONObject("WenDaInfo").optString("Rnick"));
                        bbsInformation.setWenDaUp(2);
                    }
                    if (jsObject.getString("CoverInfo") != null && !Utils.isNullOrEmpty(jsObject.getString("CoverInfo"))) {
                        JSONObject show = jsObject.getJSONObject("CoverInfo");
                        String ID = show.getString("ID");
                        String SiteID = show.getString("SiteID");
                        String TopicID = show.getString("TopicID");
                        String RealName = show.getString("RealName");
                        String RealAge = show.getString("RealAge");
                        String Height = show.getString("Height");
                        String Occupation = show.getString("Occupation");
                        String Constellation = show.getString("Constellation");
                        String EducationLevel = show.getString("EducationLevel");
                        String Hobby = show.getString("Hobby");
                        String WeChatCode = show.getString("WeChatCode");
                        String QQCode = show.getString("QQCode");
                        String PetPhrase = show.getString("PetPhrase");
                        String SelfEvaluation = show.getString("SelfEvaluation");
                        String Expectations = show.getString("Expectations");
                        String SelfIntroduction = show.getString("SelfIntroduction");
                        String CustomCon1 = show.getString("CustomCon1");
                        String CustomCon2 = show.getString("CustomCon2");
                        String CustomCon3 = show.getString("CustomCon3");
                        String AddTime = show.getString("AddTime");
                        String WeChatID = show.getString("WeChatID");
                        String Photo = show.getString("Photo");
                        String State = show.getString("State");
                        String FromUserName = show.getString("FromUserName");
                        String FromNickName = show.getString("FromNickName");
                        String FromUserFace = show.getString("FromUserFace");
                        String FromIP = show.getString("FromIP");
                        String Tel = show.getString("Tel");
                        String Voice = show.getString("Voice");
                        String FromType = show.getString("FromType");
                        String IsFigure = show.getString("IsFigure");
                        String FigureImg = show.getString("FigureImg");
                        String VoteID = show.getString("VoteID");
                        String VoteName = show.getString("VoteName");
                        String VoteLink = show.getString("VoteLink");
                        String HotNum = show.getString("HotNum");
                        String ClassId = show.getString("ClassId");
                        String Nper = show.getString("Nper");
                        // ClassId is read twice: as an int for coverType and as a string for the
                        // cover info. A non-numeric ClassId throws here.
                        coverType = show.getInt("ClassId");
                        String pri = show.getString("IsPrivate");
                        openPri = pri.split(",");
                        showInformationInfo = new ShowInformationInfo(ID, SiteID, TopicID, RealName,
                                RealAge, Height, Occupation, Constellation, EducationLevel, Hobby, WeChatCode,
                                QQCode, PetPhrase, SelfEvaluation, Expectations, SelfIntroduction, CustomCon1,
                                CustomCon2, CustomCon3, AddTime, WeChatID, Photo, State, FromUserName, FromNickName,
                                FromUserFace, FromIP, Tel, Voice, FromType, IsFigure, FigureImg, VoteID, VoteName, null);
                        showInformationInfo.setVoteLink(VoteLink);
                        showInformationInfo.setHotNum(HotNum);
                        showInformationInfo.setClassId(ClassId);
                        showInformationInfo.setNper(Nper);
                    }
                }
            }
        } catch (JSONException e) {
            // Any JSON error ends the parse at that point, keeps whatever fields were already set,
            // and removes the list footer.
            listTool.removeFootView();
            e.printStackTrace();
        }
    }

    /**
     * Builds the request for posting the text in edittext as a reply to topic id. bbsInformation
     * must already be parsed, because its IsNMReply is read.
     */
    private String creatParamsReply() {
        JSONObject jo = new JSONObject();
        String image = "";
        // Joined with "|" and no trailing separator. For example, [a,b,c] gives "a|b|c", and an
        // empty list gives "".
        for (int i = 0; i < listBitUrl.size(); i++) {
            if (i == listBitUrl.size() - 1) {
                image += listBitUrl.get(i);
            } else {
                image += listBitUrl.get(i) + "|";
            }
        }
        try {
            jo.put("siteID", utils.getCityId());
            // Only when the topic allows anonymous replies and no user is logged in (empty user
            // name) is the fixed guest name sent.
            if (bbsInformation.getIsNMReply().equals("1") && utils.getUserName().equals("")) {
                jo.put("userName", "匿名游客");
            } else {
                jo.put("userName", utils.getUserName());
            }
            jo.put("usiteID", utils.getuSiteID());
            jo.put("roleName", utils.getRoleName());
            jo.put("topicID", id);
            jo.put("content", edittext.getText().toString().trim());
            // Uses the last stored reply time, or a fixed default when none has been stored.
            jo.put("lastTime", spfTime.getString("time", "2014-02-10 11:54:01"));
            jo.put("images", image);
            // A reply to the topic itself and not to a floor, so the floor, user and reply id are
            // all empty or zero.
            jo.put("replyUserLou", 0);
            jo.put("replyUser", "");
            jo.put("replyID", 0);
            jo.put("isMobile", 2);
            // The location is attached only when a latitude is known and isPosition is on.
            // Otherwise both map keys are left out.
            if (!CcooApp.lat.equals("")) {
                if (isPosition) {
                    jo.put("mapPoint", CcooApp.lat + "," + CcooApp.lon);
                    jo.put("mapName", CcooApp.address);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Wraps the JSON object as a call to PHSocket_SetTopicInfoReply.
        String params = Parameter.createnewsParam("PHSocket_SetTopicInfoReply", jo);
        return params;
    }
}
