package com.zalteno.ccoocity.ui.main;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import com.zalteno.ccoocity.ui.main.info.MainCarInfo;
import com.zalteno.ccoocity.ui.main.info.MainCoverInfo;
import com.zalteno.ccoocity.ui.main.info.MainFangchanInfo;
import com.zalteno.ccoocity.ui.main.info.MainHouseInfo;
import com.zalteno.ccoocity.ui.main.info.MainHuodongInfo;
import com.zalteno.ccoocity.ui.main.info.MainJiajuInfo;
import com.zalteno.ccoocity.ui.main.info.MainJobInfo;
import com.zalteno.ccoocity.ui.main.info.MainLuntanInfo;
import com.zalteno.ccoocity.ui.main.info.MainNewsInfo;
import com.zalteno.ccoocity.ui.main.info.MainQuanziInfo;
import com.zalteno.ccoocity.ui.main.info.MainTiebaInfo;
import com.zalteno.ccoocity.ui.main.info.MainTiebaTagInfo;
import com.zalteno.ccoocity.ui.main.info.MainUtilInfo;
import com.zalteno.ccoocity.ui.main.info.MainWenshiInfo;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home-page fragment that keeps one list and one visibility flag per content section, filled from
 * a single server response by parserResultMain.
 */
public class MainCcooFragment extends Fragment implements View.OnClickListener {

    private TextView juminTextView1, juminTextView2;

    private PublicUtils utils;
    /**
     * Each list starts empty and is only appended to in this file. Nothing here clears it, so a
     * second parse adds its entries after the first one's.
     */
    private List<MainNewsInfo> dataNews = new ArrayList<MainNewsInfo>();
    private List<MainHuodongInfo> dataHuodong = new ArrayList<MainHuodongInfo>();
    private List<MainCoverInfo> dataMm = new ArrayList<MainCoverInfo>();
    private List<MainCoverInfo> dataMan = new ArrayList<MainCoverInfo>();
    private List<MainCoverInfo> dataBb = new ArrayList<MainCoverInfo>();
    private List<MainTiebaInfo> dataTieba = new ArrayList<MainTiebaInfo>();
    private List<MainTiebaTagInfo> dataTiebaTag = new ArrayList<MainTiebaTagInfo>();
    private List<MainQuanziInfo> dataQuanzi = new ArrayList<MainQuanziInfo>();
    private List<MainWenshiInfo> dataWenshi = new ArrayList<MainWenshiInfo>();
    private List<MainLuntanInfo> dataLuntan = new ArrayList<MainLuntanInfo>();
    private List<MainCarInfo> dataCar = new ArrayList<MainCarInfo>();
    private List<MainHouseInfo> dataHouse = new ArrayList<MainHouseInfo>();
    private List<MainJiajuInfo> dataJiaju = new ArrayList<MainJiajuInfo>();
    private List<MainJobInfo> dataJob = new ArrayList<MainJobInfo>();
    private List<MainFangchanInfo> dataFangchan = new ArrayList<MainFangchanInfo>();
    private List<MainUtilInfo> dataUtils = new ArrayList<MainUtilInfo>();
    private List<MainUtilInfo> dataClass = new ArrayList<MainUtilInfo>();
    /**
     * Stays "" until the UserCountNumber section has been read. If parsing stops earlier, it keeps
     * its previous value.
     */
    private String personNum = "";
    /**
     * Null until a parse reaches the gift section. From then on it is a non-null bean, even when
     * no gift was sent.
     */
    private MallMainBean giftBean = null;
    /**
     * Written last in the parse. If any earlier section fails, this keeps its previous value (""
     * on a first run).
     */
    private String OpenStr = "";

    /**
     * Every flag starts true and this file only ever sets it to false. A section counts as shown
     * unless the parse proves it empty, or its Count is negative.
     */
    private boolean newsOpen = true;
    private boolean huodongOpen = true;
    private boolean mmOpen = true;
    private boolean manOpen = true;
    private boolean bbOpen = true;
    private boolean tiebaOpen = true;
    private boolean huatiOpen = true;
    private boolean quanziOpen = true;
    private boolean wenshiOpen = true;
    private boolean luntanOpen = true;
    private boolean carOpen = true;
    private boolean houseOpen = true;
    private boolean jiajuOpen = true;
    private boolean jobOpen = true;
    private boolean fangchanOpen = true;
    private boolean classOpen = true;
    private boolean utilOpen = true;

    /**
     * Parses the home-page response into the section lists and flags, and fills both
     * resident-count labels. Each section is an object whose array sits under the section's own
     * name, next to an integer "Count". Sections are read in a fixed order inside one try block. A
     * missing key or a type mismatch anywhere throws and skips every section after it. Sections
     * before the failure keep their appended items and updated flags. Sections after it keep their
     * lists unchanged and their flags at whatever they held before.
     */
    private void parserResultMain(String result) {
        // A null response leaves every list, flag and label unchanged.
        if (result != null) {
            // All exceptions are caught at the bottom of this block, including JSONException from
            // malformed input and NullPointerException from unset views.
            try {
                final JSONObject jsonObject = new JSONObject(result);
                // getString throws JSONException when the key is absent, so a response without
                // ServerInfo goes straight to the catch. Nothing is parsed in that case.
                if (jsonObject.getString("ServerInfo") != null) {
                    final JSONObject info = jsonObject.getJSONObject("ServerInfo");

                    // Every field is read with getString, so each listed key must be present in
                    // every element. Numeric JSON values come back as their string form. A single
                    // missing key ends the whole parse.
                    final JSONArray newsArr = info.getJSONObject("ReplyInfoList").getJSONArray("ReplyInfoList");
                    for (int i = 0; i < newsArr.length(); i++) {
                        String Id = newsArr.getJSONObject(i).getString("Id");
                        String Title = newsArr.getJSONObject(i).getString("Title");
                        String Body = newsArr.getJSONObject(i).getString("Body");
                        String NewsImage = newsArr.getJSONObject(i).getString("NewsImage");
                        String Browse = newsArr.getJSONObject(i).getString("Browse");
                        String Reply = newsArr.getJSONObject(i).getString("Reply");

                        MainNewsInfo in = new MainNewsInfo(Id, Title, Body, NewsImage, Browse, Reply);
                        dataNews.add(in);
                    }
                    // A section is hidden when the server reports a negative Count, or when it
                    // delivered no items. For example, Count -1 with 3 items hides the section,
                    // while Count 0 with 3 items keeps it shown. This check also looks at items
                    // left in the list by an earlier call, so an empty array does not hide the
                    // section if the list already holds entries. Every other section below follows
                    // the same rule.
                    if (info.getJSONObject("ReplyInfoList").getInt("Count") < 0 || dataNews.size() == 0) {
                        newsOpen = false;
                    }

                    final JSONArray huoArr = info.getJSONObject("ZthdInfoList").getJSONArray("ZthdInfoList");
                    for (int i = 0; i < huoArr.length(); i++) {
                        String ID = huoArr.getJSONObject(i).getString("ID");
                        String Title = huoArr.getJSONObject(i).getString("Title");
                        String StartTime = huoArr.getJSONObject(i).getString("StartTime");
                        String EndTime = huoArr.getJSONObject(i).getString("EndTime");
                        String ShowNum = huoArr.getJSONObject(i).getString("ShowNum");
                        String HState = huoArr.getJSONObject(i).getString("HState");

                        MainHuodongInfo in = new MainHuodongInfo(ID, Title, StartTime, EndTime, ShowNum, HState);
                        dataHuodong.add(in);
                    }
                    if (info.getJSONObject("ZthdInfoList").getInt("Count") < 0
                            || dataHuodong.size() == 0) {
                        huodongOpen = false;
                    }

                    final JSONArray mmArray = info.getJSONObject("NewTCoverInfoList").getJSONArray(
                            "NewTCoverInfoList");
                    for (int i = 0; i < mmArray.length(); i++) {
                        String Id = mmArray.getJSONObject(i).getString("Id");
                        String UserID = mmArray.getJSONObject(i).getString("UserID");
                        String Photo = mmArray.getJSONObject(i).getString("Photo");
                        String MapName = mmArray.getJSONObject(i).getString("MapName");
                        String tName = mmArray.getJSONObject(i).getString("tName");
                        String nick = mmArray.getJSONObject(i).getString("nick");
                        String positionName = mmArray.getJSONObject(i).getString("positionName");
                        String Age = mmArray.getJSONObject(i).getString("Age");
                        String CreateTime = mmArray.getJSONObject(i).getString("CreateTime");
                        String LikeTotal = mmArray.getJSONObject(i).getString("LikeTotal");
                        String isDZ = mmArray.getJSONObject(i).getString("isDZ");
                        String fensiCount = mmArray.getJSONObject(i).getString("fensiCount");
                        String liwuUrl = mmArray.getJSONObject(i).getString("liwuUrl");

                        final MainCoverInfo in = new MainCoverInfo(Id, UserID, Photo, MapName, tName, nick,
                                positionName, Age, CreateTime, LikeTotal, isDZ, fensiCount, liwuUrl);
                        dataMm.add(in);
                    }
                    if (info.getJSONObject("NewTCoverInfoList").getInt("Count") < 0 || dataMm.size() == 0) {
                        mmOpen = false;
                    }

                    final JSONArray manArray = info.getJSONObject("NewBoyTCoverInfoList")
                            .getJSONArray("NewBoyTCoverInfoList");
                    for (int i = 0; i < manArray.length(); i++) {
                        String Id = manArray.getJSONObject(i).getString("Id");
                        String UserID = manArray.getJSONObject(i).getString("UserID");
                        String Photo = manArray.getJSONObject(i).getString("Photo");
                        String MapName = manArray.getJSONObject(i).getString("MapName");
                        String tName = manArray.getJSONObject(i).getString("tName");
                        String nick = manArray.getJSONObject(i).getString("nick");
                        String positionName = manArray.getJSONObject(i).getString("positionName");
                        String Age = manArray.getJSONObject(i).getString("Age");
                        String CreateTime = manArray.getJSONObject(i).getString("CreateTime");
                        String LikeTotal = manArray.getJSONObject(i).getString("LikeTotal");
                        String isDZ = manArray.getJSONObject(i).getString("isDZ");
                        String fensiCount = manArray.getJSONObject(i).getString("fensiCount");
                        String liwuUrl = manArray.getJSONObject(i).getString("liwuUrl");

                        final MainCoverInfo in = new MainCoverInfo(Id, UserID, Photo, MapName, tName, nick,
                                positionName, Age, CreateTime, LikeTotal, isDZ, fensiCount, liwuUrl);
                        dataMan.add(in);
                    }
                    if (info.getJSONObject("NewBoyTCoverInfoList").getInt("Count") < 0
                            || dataMan.size() == 0) {
                        manOpen = false;
                    }

                    final JSONArray bbArray = info.getJSONObject("NewBaoBaoTCoverInfoList").getJSONArray(
                            "NewBaoBaoTCoverInfoList");
                    for (int i = 0; i < bbArray.length(); i++) {
                        String Id = bbArray.getJSONObject(i).getString("Id");
                        String UserID = bbArray.getJSONObject(i).getString("UserID");
                        String Photo = bbArray.getJSONObject(i).getString("Photo");
                        String MapName = bbArray.getJSONObject(i).getString("MapName");
                        // This list's elements are not read for tName, so the baby cover entries
                        // always carry an empty tName. MainCoverInfo can then be shared with the
                        // other two cover lists.
                        String tName = "";
                        String nick = bbArray.getJSONObject(i).getString("nick");
                        String positionName = bbArray.getJSONObject(i).getString("positionName");
                        String Age = bbArray.getJSONObject(i).getString("Age");
                        String CreateTime = bbArray.getJSONObject(i).getString("CreateTime");
                        String LikeTotal = bbArray.getJSONObject(i).getString("LikeTotal");
                        String isDZ = bbArray.getJSONObject(i).getString("isDZ");
                        String fensiCount = bbArray.getJSONObject(i).getString("fensiCount");
                        String liwuUrl = bbArray.getJSONObject(i).getString("liwuUrl");

                        final MainCoverInfo in = new MainCoverInfo(Id, UserID, Photo, MapName, tName, nick,
                                positionName, Age, CreateTime, LikeTotal, isDZ, fensiCount, liwuUrl);
                        dataBb.add(in);
                    }
                    if (info.getJSONObject("NewBaoBaoTCoverInfoList").getInt("Count") < 0
                            || dataBb.size() == 0) {
                        bbOpen = false;
                    }

                    final JSONArray tiebaArr = info.getJSONObject("TieBaList").getJSONArray("TieBaList");
                    for (int i = 0; i < tiebaArr.length(); i++) {
                        String Id = tiebaArr.getJSONObject(i).getString("Id");
                        String Title = tiebaArr.getJSONObject(i).getString("Title");
                        String Image = tiebaArr.getJSONObject(i).getString("Image");
                        String Tchild = tiebaArr.getJSONObject(i).getString("Tchild");
                        String Ding = tiebaArr.getJSONObject(i).getString("Ding");
                        String UserName = tiebaArr.getJSONObject(i).getString("UserName");
                        String Nick = tiebaArr.getJSONObject(i).getString("Nick");
                        String UserFace = tiebaArr.getJSONObject(i).getString("UserFace");
                        String LastTime = tiebaArr.getJSONObject(i).getString("LastTime");
                        String CreateTime = tiebaArr.getJSONObject(i).getString("CreateTime");

                        final MainTiebaInfo in = new MainTiebaInfo(Id, Title, Image, Tchild, Ding, UserName,
                                Nick, UserFace, LastTime, CreateTime);
                        dataTieba.add(in);
                    }
                    if (info.getJSONObject("TieBaList").getInt("Count") < 0 || dataTieba.size() == 0) {
                        tiebaOpen = false;
                    }

                    // Unlike the other sections, this flag depends only on Count. It is decided
                    // before the tags are read, so an empty tag array still leaves the section
                    // shown when Count is 0 or more.
                    if (info.getJSONObject("GetTieBaGambitList").getInt("Count") < 0) {
                        huatiOpen = false;
                    }
                    // The tag entries are read only after the flag check above. A negative Count
                    // still lets these tags be added to the list.
                    final JSONArray tagArr = info.getJSONObject("GetTieBaGambitList").getJSONArray(
                            "GetTieBaGambitList");
                    for (int i = 0; i < tagArr.length(); i++) {
                        String ID = tagArr.getJSONObject(i).getString("ID");
                        String Title = tagArr.getJSONObject(i).getString("Title");

                        MainTiebaTagInfo in = new MainTiebaTagInfo(ID, Title);
                        dataTiebaTag.add(in);
                    }

                    final JSONArray quanziArr = info.getJSONObject("QuanZiListBySiteIdList").getJSONArray(
                            "QuanZiListBySiteIdList");
                    for (int i = 0; i < quanziArr.length(); i++) {
                        String boardid = quanziArr.getJSONObject(i).getString("boardid");
                        String Bname = quanziArr.getJSONObject(i).getString("Bname");
                        String icon = quanziArr.getJSONObject(i).getString("icon");
                        String topicnum = quanziArr.getJSONObject(i).getString("topicnum");
                        String boardmaster = quanziArr.getJSONObject(i).getString("boardmaster");
                        String CircleTag = quanziArr.getJSONObject(i).getString("CircleTag");
                        String MNumber = quanziArr.getJSONObject(i).getString("MNumber");

                        final MainQuanziInfo in = new MainQuanziInfo(boardid, Bname, icon, topicnum,
                                boardmaster, CircleTag, MNumber);
                        dataQuanzi.add(in);
                    }
                    if (info.getJSONObject("QuanZiListBySiteIdList").getInt("Count") < 0
                            || dataQuanzi.size() == 0) {
                        quanziOpen = false;
                    }

                    final JSONArray wenshiArr = info.getJSONObject("WenShiListBySiteIdList").getJSONArray(
                            "WenShiListBySiteIdList");
                    for (int i = 0; i < wenshiArr.length(); i++) {
                        String topicid = wenshiArr.getJSONObject(i).getString("topicid");
                        String Title = wenshiArr.getJSONObject(i).getString("Title");
                        String addtime = wenshiArr.getJSONObject(i).getString("addtime");
                        String CoinCount = wenshiArr.getJSONObject(i).getString("CoinCount");
                        String AnswerCount = wenshiArr.getJSONObject(i).getString("AnswerCount");

                        final MainWenshiInfo in = new MainWenshiInfo(topicid, Title, addtime, CoinCount,
                                AnswerCount);
                        dataWenshi.add(in);
                    }
                    if (info.getJSONObject("WenShiListBySiteIdList").getInt("Count") < 0
                            || dataWenshi.size() == 0) {
                        wenshiOpen = false;
                    }

                    final JSONArray luntanArr = info.getJSONObject("LunTanListBySiteIdList").getJSONArray(
                            "LunTanListBySiteIdList");
                    for (int i = 0; i < luntanArr.length(); i++) {
                        String topicid = luntanArr.getJSONObject(i).getString("topicid");
                        String Title = luntanArr.getJSONObject(i).getString("Title");
                        String username = luntanArr.getJSONObject(i).getString("username");
                        String Bname = luntanArr.getJSONObject(i).getString("Bname");
                        String Tchild = luntanArr.getJSONObject(i).getString("Tchild");
                        String hits = luntanArr.getJSONObject(i).getString("hits");
                        String istoday = luntanArr.getJSONObject(i).getString("istoday");

                        final MainLuntanInfo in = new MainLuntanInfo(topicid, Title, username, Bname, Tchild,
                                hits, istoday);
                        dataLuntan.add(in);
                    }
                    if (info.getJSONObject("LunTanListBySiteIdList").getInt("Count") < 0
                            || dataLuntan.size() == 0) {
                        luntanOpen = false;
                    }

                    final JSONArray carArr = info.getJSONObject("GetTaoCurInfoBySiteIdList").getJSONArray(
                            "GetTaoCurInfoBySiteIdList");
                    for (int i = 0; i < carArr.length(); i++) {
                        String Id = carArr.getJSONObject(i).getString("Id");
                        String Title = carArr.getJSONObject(i).getString("Title");
                        String comp_name = carArr.getJSONObject(i).getString("comp_name");
                        String SPrice = carArr.getJSONObject(i).getString("SPrice");
                        String Image = carArr.getJSONObject(i).getString("Image");
                        String LinkUrl = carArr.getJSONObject(i).getString("LinkUrl");

                        final MainCarInfo in = new MainCarInfo(Id, Title, comp_name, SPrice, Image, LinkUrl);
                        dataCar.add(in);
                    }
                    if (info.getJSONObject("GetTaoCurInfoBySiteIdList").getInt("Count") < 0
                            || dataCar.size() == 0) {
                        carOpen = false;
                    }

                    final JSONArray houseArr = info.getJSONObject("GetPostChushouBySiteIdList")
                            .getJSONArray("GetPostChushouBySiteIdList");
                    for (int i = 0; i < houseArr.length(); i++) {
                        String id = houseArr.getJSONObject(i).getString("id");
                        String areazone = houseArr.getJSONObject(i).getString("areazone");
                        String address = houseArr.getJSONObject(i).getString("address");
                        String Pic = houseArr.getJSONObject(i).getString("Pic");
                        String Tel = houseArr.getJSONObject(i).getString("Tel");
                        String Price = houseArr.getJSONObject(i).getString("Price");
                        String CategoryLabels = houseArr.getJSONObject(i).getString("CategoryLabels");
                        String State = houseArr.getJSONObject(i).getString("State");
                        String LinkUrl = houseArr.getJSONObject(i).getString("LinkUrl");

                        final MainHouseInfo in = new MainHouseInfo(id, areazone, address, Pic, Tel, Price,
                                CategoryLabels, State);
                        // LinkUrl goes through a setter, not the constructor. It is read before
                        // the object is built, so a missing LinkUrl key still aborts the parse.
                        in.setLinkUrl(LinkUrl);
                        dataHouse.add(in);
                    }
                    if (info.getJSONObject("GetPostChushouBySiteIdList").getInt("Count") < 0
                            || dataHouse.size() == 0) {
                        houseOpen = false;
                    }

                    final JSONArray jiajuArr = info.getJSONObject("GetTaoHomePackageBySiteIdList")
                            .getJSONArray("GetTaoHomePackageBySiteIdList");
                    for (int i = 0; i < jiajuArr.length(); i++) {
                        String ID = jiajuArr.getJSONObject(i).getString("ID");
                        String Comp_Name = jiajuArr.getJSONObject(i).getString("Comp_Name");
                        String Pname = jiajuArr.getJSONObject(i).getString("Pname");
                        String Price = jiajuArr.getJSONObject(i).getString("Price");
                        String Tel = jiajuArr.getJSONObject(i).getString("Tel");
                        String MainPic = jiajuArr.getJSONObject(i).getString("MainPic");
                        String CategoryLabels = jiajuArr.getJSONObject(i).getString("CategoryLabels");
                        String LinkUrl = jiajuArr.getJSONObject(i).getString("LinkUrl");

                        final MainJiajuInfo in = new MainJiajuInfo(ID, Comp_Name, Pname, Price, Tel,
                                MainPic, CategoryLabels);
                        in.setLinkUrl(LinkUrl);
                        dataJiaju.add(in);
                    }
                    if (info.getJSONObject("GetTaoHomePackageBySiteIdList").getInt("Count") < 0
                            || dataJiaju.size() == 0) {
                        jiajuOpen = false;
                    }

                    final JSONArray jobArr = info.getJSONObject("GetJobList").getJSONArray("GetJobList");
                    for (int i = 0; i < jobArr.length(); i++) {
                        // The server key is "JobID", but it is passed in the ID position of
                        // MainJobInfo.
                        String ID = jobArr.getJSONObject(i).getString("JobID");
                        String Title = jobArr.getJSONObject(i).getString("Title");
                        String ZomeName = jobArr.getJSONObject(i).getString("ZomeName");
                        String CompName = jobArr.getJSONObject(i).getString("CompName");
                        String IsMQ = jobArr.getJSONObject(i).getString("IsMQ");
                        String IsTJ = jobArr.getJSONObject(i).getString("IsTJ");
                        String Salary = jobArr.getJSONObject(i).getString("Salary");
                        String EditTime = jobArr.getJSONObject(i).getString("EditTime");
                        String Position = jobArr.getJSONObject(i).getString("Position");
                        String Description = jobArr.getJSONObject(i).getString("Description");

                        final MainJobInfo in = new MainJobInfo(ID, Title, ZomeName, CompName, IsMQ, IsTJ,
                                Salary, EditTime, Position);
                        // Description is read for every job even though it goes through a setter,
                        // so each element must contain it.
                        in.setDescription(Description);
                        dataJob.add(in);
                    }
                    if (info.getJSONObject("GetJobList").getInt("Count") < 0 || dataJob.size() == 0) {
                        jobOpen = false;
                    }

                    final JSONArray fangchanArr = info.getJSONObject("GetHomeChuZuInfoList").getJSONArray(
                            "GetHomeChuZuInfoList");
                    for (int i = 0; i < fangchanArr.length(); i++) {
                        String ID = fangchanArr.getJSONObject(i).getString("ID");
                        String Title = fangchanArr.getJSONObject(i).getString("Title");
                        String Community = fangchanArr.getJSONObject(i).getString("Community");
                        String Price = fangchanArr.getJSONObject(i).getString("Price");
                        String Image = fangchanArr.getJSONObject(i).getString("Image");
                        String PType = fangchanArr.getJSONObject(i).getString("PType");
                        String Description = fangchanArr.getJSONObject(i).getString("Description");

                        final MainFangchanInfo in = new MainFangchanInfo(ID, Title, Community, Price, Image,
                                PType);
                        in.setDescription(Description);
                        dataFangchan.add(in);
                    }
                    if (info.getJSONObject("GetHomeChuZuInfoList").getInt("Count") < 0
                            || dataFangchan.size() == 0) {
                        fangchanOpen = false;
                    }

                    final JSONArray utilsArr = info.getJSONObject("GetDServicesBySiteIdList").getJSONArray(
                            "GetDServicesBySiteIdList");
                    for (int i = 0; i < utilsArr.length(); i++) {
                        String Id = utilsArr.getJSONObject(i).getString("Id");
                        String ChannelName = utilsArr.getJSONObject(i).getString("ChannelName");
                        String ChannelImg = utilsArr.getJSONObject(i).getString("ChannelImg");
                        String ChannelType = utilsArr.getJSONObject(i).getString("ChannelType");
                        String ChannelUrl = utilsArr.getJSONObject(i).getString("ChannelUrl");
                        String NavId = utilsArr.getJSONObject(i).getString("NavId");

                        final MainUtilInfo in = new MainUtilInfo(Id, ChannelName, ChannelImg, ChannelType,
                                ChannelUrl, NavId);
                        dataUtils.add(in);
                    }
                    if (info.getJSONObject("GetDServicesBySiteIdList").getInt("Count") < 0
                            || dataUtils.size() == 0) {
                        utilOpen = false;
                    }

                    final JSONArray classArr = info.getJSONObject("GetKnowledgeableBySiteIdList")
                            .getJSONArray("GetKnowledgeableBySiteIdList");
                    for (int i = 0; i < classArr.length(); i++) {
                        String Id = classArr.getJSONObject(i).getString("Id");
                        String ChannelName = classArr.getJSONObject(i).getString("ChannelName");
                        String ChannelImg = classArr.getJSONObject(i).getString("ChannelImg");
                        String ChannelType = classArr.getJSONObject(i).getString("ChannelType");
                        String ChannelUrl = classArr.getJSONObject(i).getString("ChannelUrl");
                        String NavId = classArr.getJSONObject(i).getString("NavId");

                        final MainUtilInfo in = new MainUtilInfo(Id, ChannelName, ChannelImg, ChannelType,
                                ChannelUrl, NavId);
                        dataClass.add(in);
                    }
                    if (info.getJSONObject("GetKnowledgeableBySiteIdList").getInt("Count") < 0
                            || dataClass.size() == 0) {
                        classOpen = false;
                    }

                    // The count is used as the server sends it, with no number formatting. These
                    // labels are written after all section lists, so any earlier failure leaves
                    // them unchanged.
                    personNum = info.getJSONObject("UserCountNumber").getString("dsUserCount");

                    // Setting TextView text must happen on the UI thread, so this method must be
                    // called there. Both views must be bound before the call; otherwise the
                    // NullPointerException lands in the catch and the gift section and ShowChannel
                    // are skipped.
                    juminTextView2.setText("(本城居民" + personNum + "人)");
                    juminTextView1.setText("欢迎来到" + utils.getName() + "社区(本城居民" + personNum + "人)");

                    // 取出第一条礼品信息
                    giftBean = new MallMainBean();
                    // The bean is replaced before the array is read. If giftInfoList is missing,
                    // giftBean is left as an empty bean and not as null.
                    final JSONArray giftArray = info.getJSONObject("giftInfoList").getJSONArray(
                            "giftInfoList");
                    // Only the first gift is used, and any further elements are ignored. With an
                    // empty array the new bean keeps whatever defaults MallMainBean has.
                    if (giftArray.length() > 0) {
                        // optJSONObject returns null when element 0 is not an object. The get
                        // calls below then throw NullPointerException, which the catch absorbs.
                        final JSONObject giftJson = giftArray.optJSONObject(0);
                        // get throws when a key is missing, so all fifteen keys must be present. A
                        // JSON null value arrives as JSONObject.NULL, whose toString gives the
                        // text "null" rather than an empty string.
                        giftBean.setId(giftJson.get("Id").toString());
                        giftBean.setTime(giftJson.get("Time").toString());
                        giftBean.setTitle(giftJson.get("Title").toString());
                        giftBean.setHoliday(giftJson.get("Holiday").toString());
                        giftBean.setImage(giftJson.get("Image").toString());
                        giftBean.setColor(giftJson.get("Color").toString());
                        giftBean.setStime(giftJson.get("Stime").toString());
                        giftBean.setEtime(giftJson.get("Etime").toString());
                        giftBean.setCoin(giftJson.get("Coin").toString());
                        giftBean.setIntegral(giftJson.get("Integral").toString());
                        giftBean.setVirtualID(giftJson.get("VirtualID").toString());
                        giftBean.setVirtualGiftID(giftJson.get("VirtualGiftID").toString());
                        giftBean.setVirtualNum(giftJson.get("VirtualNum").toString());
                        giftBean.setLevel(giftJson.get("Level").toString());
                        giftBean.setIsUser(giftJson.get("IsUser").toString());
                    }

                    // Read last, so a valid ShowChannel depends on every section above parsing
                    // without error.
                    OpenStr = info.getJSONObject("ShowChannel").getString("ShowChannel");

                }
            } catch (final Exception e) {
                // Errors are only logged. The caller gets no signal, and the fields hold whatever
                // was parsed before the failure.
                e.printStackTrace();
            }
        }
    }
}
