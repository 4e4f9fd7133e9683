package com.zalteno.ccoocity.ui;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.SmileyParser;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.bbs.BbsChildMore;
import com.zalteno.ccoocity.ui.bbs.BbsHuodongBmActivity;
import com.zalteno.ccoocity.ui.bbsnew.BbsBankuaiInformationActivity;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.tieba.info.TiebaDashangInfo;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaDashangDialog;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.unity.BbsBaomingInfo;
import com.zalteno.ccoocity.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.unity.BbsInformationInfo;
import com.zalteno.ccoocity.unity.BbsQianglouInfo;
import com.zalteno.ccoocity.unity.BbsToupiaoInfo;
import com.zalteno.ccoocity.unity.ShowInformationInfo;
import com.zalteno.ccoocity.util.AdvTool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.FaceTools;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.volley.MyHttpClient;
import com.zalteno.ccoocity.volley.NetworkImageViewBbs;
import com.zalteno.ccoocity.volley.NetworkImageViewRound;
import com.zalteno.ccoocity.widget.MyGridView;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class BbsTieInformation extends BaseActivity{
	private int id;
	
	private DisplayImageOptions options;
	private XListView listview;
	
	/**
	 * Being static, the adapter and the reply lists below are shared by every instance of this
	 * activity. They outlive any one instance.
	 */
	private static BbsAdapter adapter;
	private HttpParamsTool.PostHandler handlerReplyList;
	private HttpParamsTool.PostHandler handlerReplyDakaList;
	private HttpParamsTool.PostHandler handlerReplyDashangList;
	private ListviewTool listTool;
	private PublicUtils utils;
	private MyHttpClient client;
	
	/**
	 * The latest replies shown under tab 0. Tab 1 uses dataDakaReply.
	 */
	private static List<BbsHuifuInfo> dataReply = new ArrayList<BbsHuifuInfo>();
	private static List<BbsHuifuInfo> dataDakaReply = new ArrayList<BbsHuifuInfo>();
	/**
	 * Holds the chosen option indexes, each prefixed by "|". Ticking options 0 and 2 of a
	 * multiple-choice vote gives "|0|2". A single-choice click replaces it with just the clicked
	 * index, e.g. "|1". It is static, so a selection outlives this activity instance.
	 */
	private static String xuanxiang = "";
	private TextView zanTextview;
	private SharedPreferences spf;
	private int page = 1;
	private MyProgressDialog dialog;
	private InputMethodManager imm;
	private EditText edittext;
	private int upNum = 0;
	private boolean isZan = false;//true代表已赞
	private boolean isShang = false;//true代表已打赏

	private boolean isAll;
	/**
	 * This also indexes the highlighted tab inside scanLayout.
	 */
	private int listType = 0;//0是最新回复，1是大咖说，2是打赏
	private ShareDialogTool shareDialogTool;
	private String shareTitle;
	private String shareUrl;
	private String shareImage;
	private String shareMemo;

	private List<TiebaDashangInfo> dashangList = new ArrayList<TiebaDashangInfo>();
	private BbsInformationInfo bbsInformation;
	private TiebaDashangDialog dashangDialog;
	private boolean isDaShangAll = false;
	private SocketManager2 manager;
	private boolean isDakaAll = false;
	ImageView zan2;
	RelativeLayout zanLayout;
	/**
	 * It is incremented each time the header row is bound while vote options exist.
	 */
	int a = 0;//投票区域的绑定次数，为2时播放进度条动画

	private List<String> listString = new ArrayList<String>();
	private List<String> listPhoto = new ArrayList<String>();
	TextView zanText;
	TextView zanType;
	private SmileyParser parser;
	private List<BbsToupiaoInfo> dataToupiao = new ArrayList<BbsToupiaoInfo>();
	private String Vmemo;
	private String Vdays;
	private int toupiaoID = 0;
	private int voteTotals;
	private boolean isVoted;//是否投票
	private boolean isOver;
	private boolean isWenda = false;
	private int wenFloor = 0;
	private boolean isDanXuan;
	private List<MainAdvbanInfo> advBan = new ArrayList<MainAdvbanInfo>();
	private List<MainAdcShortinfo> advShort = new ArrayList<MainAdcShortinfo>();
	private boolean isTextVote = true;
	private String[] openPri;
	private Map<Integer, Boolean> fuxuanMap;
	private List<String> xuanShangzhi = new ArrayList<String>();
	private BbsBaomingInfo baomingInfo;

	private BbsHuifuInfo info1 = null;
	private LinearLayout tpLayAdd;
	private PicVoteGridViewAdapter picVoteGridViewAdapter;
	private boolean isFirstComeIn = true;
	private boolean isZaning = false;
	private String[] smileyTexts = null;
	private BbsQianglouInfo qianglouInfo;
	private ShowInformationInfo showInformationInfo;
	private int coverType = 0;

	/**
	 * Holder for a reward row (type 4).
	 */
	private class ViewHolderCoin {
		ImageView image;
		TextView name;
		TextView time;
		TextView coin;
	}
	/**
	 * Holder for the compact show-profile header (type 2).
	 */
	public class HolderShowMmPer {
		TextView personContent;
		TextView personJieshao;
		LinearLayout personZanAdd;
		TextView personZanNum;
		NetworkImageViewRound personTou;
		TextView personTitle;
	}
	/**
	 * Holder for the full show-profile header (type 1).
	 */
	public class HolderShowMm {
		TextView showName;
		ImageView imageCall;
		TextView showRenqi;
		TextView showZanNum;

		LinearLayout showLayZan;
		LinearLayout showZanAdd;
		LinearLayout showAdd;
		ImageView showBg;
		ImageView showTou;

		ImageView showPlay;
		TextView personContent;
		TextView personJieshao;
	}
	/**
	 * Builds five row kinds from getItemViewType. Type 0 is the post header with its vote, event,
	 * best-answer and tab sections. Types 1 and 2 are the show-profile headers. Type 3 is a reply
	 * row, and type 4 is a reward row.
	 */
	private class BbsAdapter extends BaseAdapter{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderNormal holderNormal = null;
			HolderShowMm holderShowMm = null;
			HolderShowMmPer holShowMmPer = null;
			HolderReply holderReply = null;
			ViewHolderCoin holderCoin = null;
			// The type picks both the inflated layout and its holder. A recycled view is cast by
			// type, so a position must keep returning the type its view was built for.
			int type = getItemViewType(position);
			if(convertView == null){
				switch (type) {
					case 0:
						convertView = LayoutInflater.from(BbsTieInformation.this).inflate(R.layout.bbs_item_noral_top, parent, false);
						holderNormal = new HolderNormal();
						holderNormal.title = (TextView)convertView.findViewById(R.id.title);
						holderNormal.xuanshang_log = (TextView) convertView.findViewById(R.id.xuanshang_log);
						holderNormal.boadrname = (TextView)convertView.findViewById(R.id.boardname);
						holderNormal.toptime = (TextView)convertView.findViewById(R.id.toptime);
						holderNormal.huitie = (TextView)convertView.findViewById(R.id.huitie);
						holderNormal.name = (TextView)convertView.findViewById(R.id.name);
						holderNormal.time = (TextView)convertView.findViewById(R.id.time);
						holderNormal.content = (TextView)convertView.findViewById(R.id.content);
						holderNormal.image = (ImageView)convertView.findViewById(R.id.image_tou);
						holderNormal.donglayout = (LinearLayout)convertView.findViewById(R.id.dongLayout);
						holderNormal.dengji = (TextView)convertView.findViewById(R.id.dengji);
						holderNormal.layHui = (LinearLayout)convertView.findViewById(R.id.layout_huifu);
						holderNormal.textHui = (TextView)convertView.findViewById(R.id.text_huifu);
						holderNormal.videoImg = (ImageView)convertView.findViewById(R.id.bbs_video);
						holderNormal.video_layout = (LinearLayout)convertView.findViewById(R.id.video_layout);
						holderNormal.more = (TextView)convertView.findViewById(R.id.replymore);
						holderNormal.bbsCall = (RelativeLayout) convertView.findViewById(R.id.bbs_call);
						holderNormal.imageBar = (ImageView)convertView.findViewById(R.id.image_bar);
						holderNormal.address = (TextView) convertView.findViewById(R.id.text_address);
						holderNormal.layoutAddress = (LinearLayout) convertView.findViewById(R.id.lay_address);
						holderNormal.showZanAdd = (LinearLayout)convertView.findViewById(R.id.show_zan_add);
						holderNormal.ZanNum = (TextView)convertView.findViewById(R.id.show_zan_num);
						holderNormal.layHuodong = (LinearLayout) convertView.findViewById(R.id.lay_huodong);
						holderNormal.layToupiao = (LinearLayout) convertView.findViewById(R.id.lay_toupiao);
						holderNormal.layQianglou = (LinearLayout) convertView.findViewById(R.id.lay_qianglou);

						holderNormal.question_state = (TextView) convertView.findViewById(R.id.question_state);
						holderNormal.question_jianjie = (LinearLayout)convertView.findViewById(R.id.question_jianjie);
						holderNormal.diyiceng1 = (LinearLayout)convertView.findViewById(R.id.diyiceng);
						holderNormal.diyiceng2 = (LinearLayout)convertView.findViewById(R.id.diyiceng2);
						holderNormal.daan_btn = (TextView) convertView.findViewById(R.id.daan_btn);
						holderNormal.huidazhuangtai_tips = (TextView)convertView.findViewById(R.id.huidazhuangtai_tips);
						holderNormal.xuanshang_number = (LinearLayout) convertView.findViewById(R.id.xuanshang_number);
						holderNormal.xuanshang_number2 = (LinearLayout) convertView.findViewById(R.id.xuanshang_number2);
						holderNormal.xuanshang_number_text2 = (TextView) convertView.findViewById(R.id.xuanshang_number_text2);
						holderNormal.xuanshang_number_text = (TextView) convertView.findViewById(R.id.xuanshang_number_text);
						holderNormal.huidazhuangtai_tips2 = (TextView)convertView.findViewById(R.id.huidazhuangtai_tips2);
						holderNormal.question_tiezi_log = (RelativeLayout)convertView.findViewById(R.id.question_tiezi_log);
						holderNormal.dashang_textview = (TextView)convertView.findViewById(R.id.dashang_textview);
						holderNormal.dashang_imageview = (ImageView)convertView.findViewById(R.id.dashang_imageview);
						holderNormal.dashang_imageview1 = (ImageView)convertView.findViewById(R.id.dashang_imageview1);

						holderNormal.scan1TextView = (TextView)convertView.findViewById(R.id.scan1_textview);
						holderNormal.scan2TextView = (TextView)convertView.findViewById(R.id.scan2_textview);
						holderNormal.scan3TextView = (TextView)convertView.findViewById(R.id.scan3_textview);
						holderNormal.scanLine = (TextView)convertView.findViewById(R.id.scan_line);
						holderNormal.bottomLine = (TextView)convertView.findViewById(R.id.bottom_line);
						holderNormal.scanLayout = (LinearLayout)convertView.findViewById(R.id.scan_layout);
						// zan2, zanText and zanType are stored on the activity, not on the holder.
						// They are set only when a header view is first inflated, and later binds
						// reuse those references.
						zan2 = (ImageView)convertView.findViewById(R.id.zan_imageview);
						holderNormal.zan1 = (ImageView)convertView.findViewById(R.id.zan_imageview1);
						holderNormal.pinglun = (ImageView) convertView.findViewById(R.id.pinglun_imageview);
						holderNormal.pinglun1 = (ImageView)convertView.findViewById(R.id.pinglun_imageview1);
						holderNormal.share = (ImageView)convertView.findViewById(R.id.share_imageview);
						holderNormal.share1 = (ImageView)convertView.findViewById(R.id.share_imageview1);
						zanText = (TextView)convertView.findViewById(R.id.zan_name_textview);
						zanType = (TextView)convertView.findViewById(R.id.zan_num_textview);
						holderNormal.advLayout = (LinearLayout)convertView.findViewById(R.id.adv_layout);
						convertView.setTag(holderNormal);
						break;
					case 1:
						convertView = LayoutInflater.from(BbsTieInformation.this).inflate(R.layout.show_information_top_item, parent,false);
						holderShowMm = new HolderShowMm();
						holderShowMm.showName = (TextView)convertView.findViewById(R.id.show_name);
						holderShowMm.showRenqi = (TextView)convertView.findViewById(R.id.show_renqi);
						holderShowMm.showZanNum = (TextView)convertView.findViewById(R.id.show_zan_num);
						holderShowMm.showPlay = (ImageView)convertView.findViewById(R.id.show_sound);
						holderShowMm.imageCall = (ImageView)convertView.findViewById(R.id.image_call);
						holderShowMm.showAdd = (LinearLayout)convertView.findViewById(R.id.show_layout_photo_add);
						holderShowMm.showZanAdd = (LinearLayout)convertView.findViewById(R.id.show_zan_add);
						holderShowMm.showLayZan = (LinearLayout)convertView.findViewById(R.id.show_layout_zan);
						holderShowMm.showBg = (ImageView)convertView.findViewById(R.id.show_image_bg);
						holderShowMm.showTou = (ImageView)convertView.findViewById(R.id.show_image_tou);
						holderShowMm.personContent = (TextView)convertView.findViewById(R.id.person_content);
						holderShowMm.personJieshao = (TextView)convertView.findViewById(R.id.person_jieshao);
						convertView.setTag(holderShowMm);
						break;
					case 2:
						convertView = LayoutInflater.from(BbsTieInformation.this).inflate(R.layout.show_person_item_top, parent,false);
						holShowMmPer = new HolderShowMmPer();
						holShowMmPer.personZanNum = (TextView)convertView.findViewById(R.id.person_zan_num);
						holShowMmPer.personZanAdd = (LinearLayout)convertView.findViewById(R.id.person_zan_add);
						holShowMmPer.personContent = (TextView)convertView.findViewById(R.id.person_content);
						holShowMmPer.personJieshao = (TextView)convertView.findViewById(R.id.person_jieshao);
						holShowMmPer.personTou = (NetworkImageViewRound)convertView.findViewById(R.id.person_tou);
						convertView.setTag(holShowMmPer);
						break;
					case 3:
						convertView = LayoutInflater.from(BbsTieInformation.this).inflate(R.layout.bbs_item_noral_reply, parent, false);
						holderReply = new HolderReply();
						holderReply.huitie = (TextView)convertView.findViewById(R.id.huitie);
						holderReply.name = (TextView)convertView.findViewById(R.id.name);
						holderReply.time = (TextView)convertView.findViewById(R.id.time);
						holderReply.lou = (TextView)convertView.findViewById(R.id.lou);
						holderReply.zuijiahuifu_img = (ImageView)convertView.findViewById(R.id.zuijiahuida_img);
						holderReply.bestanswer_xiahuaxian = (LinearLayout) convertView.findViewById(R.id.bestanswer_xiahuaxian);
						holderReply.tiezi_huifu_answer_xiahuaxian = (TextView)convertView.findViewById(R.id.tiezi_huifu_answer_xiahuaxian);
						holderReply.image = (ImageView)convertView.findViewById(R.id.image_tou);
						holderReply.donglayout = (LinearLayout)convertView.findViewById(R.id.dongLayout);
						holderReply.dengji = (TextView)convertView.findViewById(R.id.dengji);
						holderReply.layHui = (LinearLayout)convertView.findViewById(R.id.layout_huifu);
						holderReply.isLou = (LinearLayout)convertView.findViewById(R.id.isLou);
						holderReply.layChi = (LinearLayout)convertView.findViewById(R.id.ChildLayout);
						holderReply.child1 = (LinearLayout)convertView.findViewById(R.id.child1);
						holderReply.child2 = (LinearLayout)convertView.findViewById(R.id.child2);
						holderReply.more = (TextView)convertView.findViewById(R.id.replymore);

						holderReply.childcontent1 = (TextView)convertView.findViewById(R.id.childcontent1);
						holderReply.childcongtent2 = (TextView)convertView.findViewById(R.id.childcontent2);
						holderReply.childcontent1_name = (TextView)convertView.findViewById(R.id.childcontent1_name);
						holderReply.childcontent2_name = (TextView)convertView.findViewById(R.id.childcontent2_name);
						holderReply.childtime1 = (TextView)convertView.findViewById(R.id.childtime1);
						holderReply.childtime2 = (TextView)convertView.findViewById(R.id.childtime2);
						holderReply.address = (TextView) convertView.findViewById(R.id.text_address);
						holderReply.layoutAddress = (LinearLayout) convertView.findViewById(R.id.lay_address);
						holderReply.layoutHuifu = (LinearLayout) convertView.findViewById(R.id.layout_huifu);
						holderReply.wendaZuijia = (TextView) convertView.findViewById(R.id.wenda_zuijia);
						holderReply.layoutWenda = (RelativeLayout)convertView.findViewById(R.id.layout_wenda);
						holderReply.layoutWendaZhuiwen = (TextView) convertView.findViewById(R.id.layout_wenda_zhuiwen);
						holderReply.line = (ImageView)convertView.findViewById(R.id.childline);
						holderReply.medal_image1 = (ImageView)convertView.findViewById(R.id.medal_image1);
						holderReply.medal_image2= (ImageView)convertView.findViewById(R.id.medal_image2);
						holderReply.medal_image3 = (ImageView)convertView.findViewById(R.id.medal_image3);
						convertView.setTag(holderReply);
						break;
					case 4:
						// Inflating with a null root means this layout's root layout parameters
						// are not applied from a parent.
						convertView = View.inflate(BbsTieInformation.this, R.layout.tieba_item_coin, null);
						holderCoin = new ViewHolderCoin();
						holderCoin.image = (ImageView) convertView.findViewById(R.id.head_imageview);
						holderCoin.name = (TextView) convertView.findViewById(R.id.name);
						holderCoin.time = (TextView) convertView.findViewById(R.id.time);
						holderCoin.coin = (TextView) convertView.findViewById(R.id.coin);
						convertView.setTag(holderCoin);
						break;
				}
			}else{
				switch (type) {
					case 0:
						holderNormal = (HolderNormal)convertView.getTag();
						break;
					case 1:
						holderShowMm = (HolderShowMm)convertView.getTag();
						break;
					case 2:
						holShowMmPer = (HolderShowMmPer)convertView.getTag();
						break;
					case 3:
						holderReply = (HolderReply)convertView.getTag();
						break;
					case 4:
					holderCoin = (ViewHolderCoin) convertView.getTag();
						break;
				}
			}
			switch (type) {
				case 0:
					if(baomingInfo!=null){
						// 0 is the value of View.VISIBLE.
						holderNormal.layHuodong.setVisibility(0);
						holderNormal.title.setVisibility(View.GONE);
						ImageView hdImage = (ImageView)convertView.findViewById(R.id.huodong_image);
						TextView hdTitle = (TextView)convertView.findViewById(R.id.huodong_title);
						TextView hdtime1 = (TextView)convertView.findViewById(R.id.huodong_time);
						TextView hdtime2 = (TextView)convertView.findViewById(R.id.huodong_time2);
						TextView hdPerson = (TextView)convertView.findViewById(R.id.huodong_person);
						TextView hdNum = (TextView)convertView.findViewById(R.id.huodong_num);
						TextView hdSubmit = (TextView)convertView.findViewById(R.id.huodong_submit);
						hdTitle.setText(baomingInfo.getTitle());
						// split(" ")[0] keeps only the text before the first space. A value of the
						// form "<date> <time>" shows only its date part.
						hdtime1.setText("活动时间："+baomingInfo.getBeginTime().split(" ")[0]+"至"+baomingInfo.getEndTime().split(" ")[0]);
						hdtime2.setText("报名截止时间："+baomingInfo.getBmEndTime().split(" ")[0]);
						hdPerson.setText("发起人："+baomingInfo.getNick());
						hdNum.setText(baomingInfo.getBmTotal());
						ImageLoaderTools.loadCommenImage(baomingInfo.getPhoto(), hdImage);
						Date nowdate=new Date();
						// Only the date part of the registration end time is parsed, so d is the
						// start of that day. Any time on or after that day makes flag true.
						SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
						Date d = null;
						try {
							d = sdf.parse(baomingInfo.getBmEndTime().split(" ")[0]);
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
						boolean flag = d.before(nowdate);
						if(flag){
							hdSubmit.setText("已结束");
						}
						hdSubmit.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// flag is captured when the row is bound and is not re-evaluated
								// when the button is clicked.
								if(flag){
									Toast.makeText(BbsTieInformation.this,"报名已经结束",0).show();
									return;
								}
								try {
									Intent intent = new Intent(BbsTieInformation.this,
											BbsHuodongBmActivity.class);
									intent.putExtra("kaiguan", baomingInfo.getKaiguan());
									intent.putExtra("other", baomingInfo.getOther());
									intent.putExtra("id",id);
									intent.putExtra("must", baomingInfo.getMustItem());
									startActivity(intent);
								} catch (Exception e) {
								}
							}
						});
					}
					if(dataToupiao.size()>0){
						a++;
						holderNormal.layToupiao.setVisibility(View.VISIBLE);
						tpLayAdd = (LinearLayout)convertView.findViewById(R.id.toupiao_add);
						final MyGridView tpGridViewAdd = (MyGridView)convertView.findViewById(R.id.pic_toupiao_add);
						tpGridViewAdd.setSelector(new ColorDrawable(0));
						final TextView vote_shuoming = (TextView)convertView.findViewById(R.id.vote_shuoming);
						// The memo is hidden when it is null, empty, or the literal text "null".
						if("".equals(Vmemo)||Vmemo == null||"null".equals(Vmemo)){
							vote_shuoming.setVisibility(View.GONE);
						}else{
							vote_shuoming.setVisibility(View.VISIBLE);
							vote_shuoming.setText("投票结果说明："+Vmemo);
						}
						final TextView vote_time = (TextView)convertView.findViewById(R.id.vote_time);
						final TextView vote_text_state = (TextView)convertView.findViewById(R.id.vote_text_state);
						final ImageView vote_image_btn = (ImageView)convertView.findViewById(R.id.vote_image_btn);
						TextView vote_count = (TextView)convertView.findViewById(R.id.vote_count);
						int num = 0;
						// getView runs again on every notifyDataSetChanged, so the option rows are
						// cleared before they are rebuilt. Otherwise each refresh would append
						// another set.
						tpLayAdd.removeAllViews();
						if(!isDanXuan&&isTextVote){
							// The map is recreated on every bind of the header, and each option is
							// reset to false below. A rebind therefore clears the ticks kept in
							// the map, while the static xuanxiang string keeps its content.
							fuxuanMap = new HashMap<Integer, Boolean>();
						}
						for (int i = 0; i < dataToupiao.size(); i++) {
							tpGridViewAdd.setVisibility(View.GONE);
							tpLayAdd.setVisibility(View.VISIBLE);
							final int positton = i;
							if(isTextVote){
								View view = LayoutInflater.from(BbsTieInformation.this).inflate(R.layout.bbs_toupiao_item,null);
								TextView vote_content = (TextView)view.findViewById(R.id.vote_content);
								TextView choice_danxuan = (TextView)view.findViewById(R.id.choice_danxuan);
								TextView  view1= (TextView)view.findViewById(R.id.xiahuaxian);
								RelativeLayout before_vote = (RelativeLayout)view.findViewById(R.id.before_vote);
								LinearLayout after_vote = (LinearLayout)view.findViewById(R.id.after_vote);
								TextView tpTitle = (TextView) view.findViewById(R.id.toupiao_title);
								final ProgressBar toupiao_jindubar = (ProgressBar)view.findViewById(R.id.toupiao_jindubar);
								TextView toupiao_content = (TextView)view.findViewById(R.id.toupiao_content);
								double d = dataToupiao.get(i).getPercentum();
								if(isVoted) {//判断是否投完票啦
									before_vote.setVisibility(View.GONE);
									after_vote.setVisibility(View.VISIBLE);
									choice_danxuan.setVisibility(View.GONE);
									tpTitle.setText(dataToupiao.get(i).getOption());
										toupiao_content.setText(dataToupiao.get(i).getVoteNum() + "票  "
												+ dataToupiao.get(i).getPercentum() + "%");
									if(isOver){
										vote_text_state.setText("已结束");
										vote_time.setVisibility(View.VISIBLE);
										vote_time.setText("投票活动已结束");
										vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
									}else{
										vote_text_state.setText("已投");
										vote_time.setVisibility(View.VISIBLE);
										// Vdays must be a numeric string here, because
										// Integer.parseInt throws NumberFormatException otherwise.
										// Above 1 it shows the days left; 1 or less shows "ends
										// tonight".
										if (Integer.parseInt(Vdays) > 1) {
											vote_time.setText("距离投票截止还有" + Vdays + "天");
										} else if (Integer.parseInt(Vdays) <= 1) {
											vote_time.setText("投票将在今晚结束");
										}
									vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
									}
									vote_text_state.setTextColor(Color.parseColor("#999999"));
								}else{
									before_vote.setVisibility(View.VISIBLE);
									after_vote.setVisibility(View.GONE);
									vote_content.setText(dataToupiao.get(i).getOption());
									if(isDanXuan){
										choice_danxuan.setVisibility(View.VISIBLE);
										choice_danxuan.setBackgroundResource(R.drawable.checkbox_style);
									}else{
										choice_danxuan.setVisibility(View.VISIBLE);
										choice_danxuan.setBackgroundResource(R.drawable.checkbox_style2);
									}
									System.out.print(isOver);
									if(isOver){
										before_vote.setVisibility(View.GONE);
										after_vote.setVisibility(View.VISIBLE);
										tpTitle.setText(dataToupiao.get(i).getOption());
										toupiao_content.setText(dataToupiao.get(i).getVoteNum() + "票  "
												+ dataToupiao.get(i).getPercentum() + "%");
										vote_text_state.setText("已结束");
										vote_text_state.setTextColor(Color.parseColor("#999999"));
										vote_time.setVisibility(View.VISIBLE);
										vote_time.setText("投票活动已结束");
										vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
									}else{
										if (Integer.parseInt(Vdays) > 1) {
											vote_time.setText("距离投票截止还有" + Vdays + "天");
										} else if (Integer.parseInt(Vdays) <= 1) {
											vote_time.setText("投票将在今晚结束");
										}
										vote_text_state.setText("投票");
										vote_text_state.setTextColor(Color.parseColor("#ffffff"));
										vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention);
									}
									tpTitle.setText(dataToupiao.get(i).getOption());
								}
								// The result bars are filled only when the after-vote block is
								// visible. On first entry they animate only on the second binding
								// (a == 2), and until then they start at 0. Later, the
								// "isFirstVoted" preference makes one binding animate, and the
								// flag is cleared after the last option so later rebinds do not
								// replay the animation.
								if (after_vote.getVisibility() == View.VISIBLE) {
									if (isFirstComeIn) {
										if (a==2){
											progressAnimator(toupiao_jindubar, dataToupiao.get(i).getPercentum());
											Log.i("动画执行","zhixing l");
										}else{
											toupiao_jindubar.setProgress(0);
											Log.i("动画没有执行","meiyouzhixing l");
										}
									}else{
									if(spf.getBoolean("isFirstVoted",false)){
										Toast.makeText(BbsTieInformation.this,"肯德基是付款",Toast.LENGTH_SHORT).show();
										progressAnimator(toupiao_jindubar, d);
									if(i==(dataToupiao.size()-1)){
										spf.edit().putBoolean("isFirstVoted",false).commit();
									}
									}else{
										// Without animation the bar is set directly, and the cast
										// truncates the percentage: 66.7 becomes 66.
										toupiao_jindubar.setProgress((int) d);
									}
									}
								}else{
									System.out.println("ksdfksjfkjsfj");
								}
							Log.i("张三","isFirstComeIn的值"+isFirstComeIn);

									// The participant count is the sum of every option's vote
									// number, e.g. options with 3 and 5 votes show "8人参与投票". Each
									// getVoteNum must be an integer string.
									num+= Integer.parseInt(dataToupiao.get(i).getVoteNum());
									choice_danxuan.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// The walk over tpLayAdd depends on the shape of
											// bbs_toupiao_item. Its root must be a LinearLayout,
											// that root's first child a RelativeLayout, and the
											// RelativeLayout's second child the checkbox TextView.
											// A layout change that moves these breaks the casts.
											toupiaoID = Integer.parseInt(dataToupiao.get(positton).getVoteId());
											for (int j = 0; j < tpLayAdd.getChildCount(); j++) {
												LinearLayout layout  = (LinearLayout) tpLayAdd.getChildAt(j);
												RelativeLayout layout2 = (RelativeLayout) layout.getChildAt(0);
												TextView radio = (TextView) layout2.getChildAt(1);
												if(null==xuanxiang){
													xuanxiang = "";
												}
												if (isDanXuan == true) {
													if (positton == j) {
														radio.setPressed(true);
														xuanxiang ="";
														xuanxiang += "|" + j;
														radio.setBackgroundResource(R.drawable.btn_choose_photo_s);
													} else {
														radio.setPressed(false);
														radio.setBackgroundResource(R.drawable.btn_choose_photo_n);
													}
												} else {
													if (positton != j) {
														if (fuxuanMap.get(j) == true) {
															radio.setPressed(true);
															fuxuanMap.put(j,true);
															if (xuanxiang.contains(j + "") == false) {
																xuanxiang += "|" + j;
															} else {
																xuanxiang += "";
															}
															Log.i("kdjfkjd", xuanxiang);
															radio.setBackgroundResource(R.drawable.xuanzhong);
														} else {
															fuxuanMap.put(j,false);
															radio.setPressed(false);
															radio.setBackgroundResource(R.drawable.xuanze);
															Log.i("kdjfkjd", xuanxiang);
														}
													} else {
														if (fuxuanMap.get(j) == true) {
														fuxuanMap.put(j,false);
															radio.setPressed(false);
															// Unticking rebuilds the string without index j.
															// With "|0|2|3" and j = 2, the split gives
															// ["0","2","3"] and the result is "|0|3".
															String[] str = xuanxiang.replaceAll("\\|", " ").trim().split(" ");
															xuanxiang = "";
															for (int i = 0; i < str.length; i++) {
																if (!(j + "").equals(str[i])) {
																	xuanxiang += "|" + str[i];
																}
															}
															Log.i("kdjfkjd", xuanxiang);
															radio.setBackgroundResource(R.drawable.xuanze);
														} else {
															fuxuanMap.put(j,true);
															radio.setPressed(true);
															radio.setBackgroundResource(R.drawable.xuanzhong);
															if (xuanxiang.contains(j + "") == false) {
																xuanxiang += "|" + j;
															} else {
																xuanxiang += "";
															}
															Log.i("kdjfkjd", xuanxiang);
														}
													}
												}
											}
										}
									});
									// The view is added at index i, so child j of tpLayAdd is
									// always option j. The click handler relies on this to match
									// rows to dataToupiao entries and to the fuxuanMap keys.
									tpLayAdd.addView(view, i);
									if(!isDanXuan&&isTextVote){
										fuxuanMap.put(i,false);
									}
								vote_count.setText(num + "人参与投票");
								}else{
									tpLayAdd.setVisibility(View.GONE);
									tpGridViewAdd.setVisibility(View.VISIBLE);
									// Picture votes get a fresh grid adapter on each bind. Their
									// count comes from voteTotals, not from summing the options.
									picVoteGridViewAdapter = new PicVoteGridViewAdapter();
									tpGridViewAdd.setAdapter(picVoteGridViewAdapter);
									vote_time.setVisibility(View.VISIBLE);
									vote_count.setText(voteTotals+"人参与投票");
									if(isOver == false){
									if (Integer.parseInt(Vdays) > 1) {
										vote_time.setText("距离投票截止还有" + Vdays + "天");
									} else if (Integer.parseInt(Vdays) <= 1) {
										vote_time.setText("投票将在今晚结束");
									}
									if(isVoted){
										vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
										vote_text_state.setText("已投");
										vote_text_state.setTextColor(Color.parseColor("#999999"));
									}else{
										vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention);
										vote_text_state.setText("投票");
										vote_text_state.setTextColor(Color.parseColor("#ffffff"));
									}
									}else{
										vote_time.setText("投票活动已经结束");
										vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
										vote_text_state.setText("已结束");
										vote_text_state.setTextColor(Color.parseColor("#999999"));
									}
								}
							}
							vote_image_btn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The button decides what to do from the label shown in
									// vote_text_state. The texts "已投" and "已结束" double as state
									// here, so changing that wording elsewhere changes this
									// behaviour.
									if (vote_text_state.getText().toString().trim().equals("已投")) {
										Toast.makeText(activity,"你已经投过票了~",0).show();
									}else if(vote_text_state.getText().toString().trim().equals("已结束")){
										Toast.makeText(activity,"投票活动已结束~",0).show();
									} else {
										if (utils.isCanConnect()){
											// If a vote was attempted offline, the saved selection
											// is restored only when nothing is selected now and
											// the "justmoment" flag is set. The flag is cleared at
											// once, so the saved selection is restored at most
											// once.
											String xiang = spf.getString("xiang","");
											boolean justmoment = spf.getBoolean("justmoment",false);
											if(!"".equals(xiang)){
												if ("".equals(xuanxiang)&&justmoment){
													spf.edit().putBoolean("justmoment",false).commit();
													xuanxiang = xiang;
												}
											}
											if (isDanXuan == true){
												if (xuanxiang.equals("")){
													CustomToast.showToast(activity, "请至少选择1个投票选项~");
												}else {
													manager.request(creatParamsToupiao(toupiaoID, xuanxiang),7);
													dialog.show();

												}
											} else {
												// For multiple choice the length test stands in for
												// "at least two entries". "|3" has length 2 and is
												// rejected; "|1|3" has length 4 and is sent.
												if (xuanxiang.length() <= 2){
													CustomToast.showToast(activity, "请至少选择2个投票选项~");
												}else {
													manager.request(creatParamsToupiao(toupiaoID, xuanxiang),7);
													dialog.show();
												}
											}
										}else {
											// While offline the current selection and the
											// "justmoment" flag are written to preferences, so the
											// next online attempt can restore them.
											spf.edit().putString("xiang", xuanxiang).commit();
											spf.edit().putBoolean("justmoment",true).commit();
											//断网时保存已选的选项，联网后再次投票时恢复
											if (picVoteGridViewAdapter != null){
												picVoteGridViewAdapter.notifyDataSetChanged();
											}
										}
									}
								}
							});
						}
						if(qianglouInfo!=null){
							holderNormal.layQianglou.setVisibility(View.VISIBLE);
							TextView qlTime = (TextView)convertView.findViewById(R.id.qianglou_time);
							TextView qlFloor = (TextView)convertView.findViewById(R.id.qianglou_floor);
							TextView qlDengji = (TextView)convertView.findViewById(R.id.qianglou_quanxian);
							TextView qlCengshu = (TextView)convertView.findViewById(R.id.qianglou_cengshu);
							TextView qlContent = (TextView)convertView.findViewById(R.id.qianglou_content);
							// Only the date part of both times is shown.
							qlTime.setText(qianglouInfo.getBeginTime().split(" ")[0]+"至"+ qianglouInfo.getEndTime().split(" ")[0]);
							qlFloor.setText(qianglouInfo.getEndFloor());
							qlDengji.setText(qianglouInfo.getGroupName());
							qlCengshu.setText(qianglouInfo. getContinuousNum());
							qlContent.setText(qianglouInfo.getMustContent());
						}
					//问答帖开始
					if(isWenda){
						holderNormal.question_tiezi_log.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams lp = holderNormal.question_jianjie.getLayoutParams();
						// The intro block is as wide as the screen minus 151dp.
						lp.width = CcooApp.mScreenWidth - utils.dip2px(151f);
						holderNormal.question_jianjie.setLayoutParams(lp);
						// Only row 0 reaches this code, so the reward value read is always entry
						// 0.
						if(null!=xuanShangzhi&&!xuanShangzhi.get(position).equals("0")){
							holderNormal.xuanshang_log.setVisibility(View.GONE);
							holderNormal.xuanshang_log.setText("悬赏" + xuanShangzhi.get(position));
						}else{
							holderNormal.xuanshang_log.setVisibility(View.GONE);
						}
						//尚未选出最佳答案
						if (wenFloor == 0) {
							holderNormal.diyiceng1.setVisibility(View.VISIBLE);
							holderNormal.diyiceng2.setVisibility(View.GONE);
							holderNormal.diyiceng1.setGravity(Gravity.CENTER_VERTICAL);
							TextPaint tp = holderNormal.question_state.getPaint();
							tp.setFakeBoldText(true);
							holderNormal.question_state.setText("未解决");
							holderNormal.question_state.setTextColor(Color.parseColor("#333333"));
							holderNormal.xuanshang_number.setVisibility(View.VISIBLE);
							if(null!=xuanShangzhi&&!xuanShangzhi.get(position).equals("0")){
								holderNormal.huidazhuangtai_tips.setText("马上帮楼主解答！");
								holderNormal.huidazhuangtai_tips.setTextColor(Color.parseColor("#999999"));
								// On screens narrower than 360dp the reward badge moves to the
								// second line.
								if(utils.px2dip(CcooApp.mScreenWidth)< 360){
									holderNormal.xuanshang_number.setVisibility(View.GONE);
									holderNormal.xuanshang_number_text.setText("");
									holderNormal.diyiceng2.setVisibility(View.VISIBLE);
									holderNormal.huidazhuangtai_tips2.setVisibility(View.GONE);
									holderNormal.xuanshang_number2.setVisibility(View.VISIBLE);
									holderNormal.xuanshang_number_text2.setText("悬赏"+xuanShangzhi.get(position));
								}else{
									holderNormal.xuanshang_number.setVisibility(View.VISIBLE);
									holderNormal.xuanshang_number_text.setText("悬赏"+xuanShangzhi.get(position));
									holderNormal.diyiceng2.setVisibility(View.GONE);
									holderNormal.huidazhuangtai_tips2.setVisibility(View.GONE);
									holderNormal.xuanshang_number2.setVisibility(View.GONE);
								}
							}else{
								holderNormal.xuanshang_number.setVisibility(View.GONE);
								holderNormal.huidazhuangtai_tips.setText("马上帮楼主解答！");
								holderNormal.huidazhuangtai_tips.setTextColor(Color.parseColor("#999999"));
							}
							//回答
							holderNormal.daan_btn.setText("我要回答");
							holderNormal.daan_btn.setBackgroundResource(R.drawable.shape_baoming_4);
							holderNormal.daan_btn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									edittext.requestFocus();
									edittext.setFocusable(true);
									edittext.setFocusableInTouchMode(true);
									imm.showSoftInput(edittext, 0);
								}
							});
						} else {
							holderNormal.diyiceng1.setVisibility(View.VISIBLE);
							TextPaint tp = holderNormal.question_state.getPaint();
							tp.setFakeBoldText(false);
							holderNormal.question_state.setText("已解决");
							holderNormal.question_state.setTextColor(Color.parseColor("#333333"));
							String str = "最佳答案由"+bbsInformation.getWenDaRnick()+"给出";
							SpannableStringBuilder style = new SpannableStringBuilder(str);
							// The span starts at 5 because "最佳答案由" is five characters, so it
							// colours exactly the nickname. A nickname of length 3 is coloured
							// over 5..8.
							style.setSpan(new ForegroundColorSpan(Color.parseColor("#1873CF")), 5, 5+bbsInformation.getWenDaRnick().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
							holderNormal.huidazhuangtai_tips.setText(style);
							if(null!=xuanShangzhi&&!xuanShangzhi.get(position).equals("0")){
								holderNormal.diyiceng1.setGravity(Gravity.NO_GRAVITY);
								holderNormal.diyiceng2.setVisibility(View.VISIBLE);
								holderNormal.huidazhuangtai_tips2.setVisibility(View.VISIBLE);
								holderNormal.xuanshang_number2.setVisibility(View.GONE);
								String str2 = "获得楼主悬赏"+xuanShangzhi.get(position);
								SpannableStringBuilder style1 = new SpannableStringBuilder(str2);
								// The span covers only the trailing reward value. "获得楼主悬赏" is six
								// characters, so with a reward of "20" the string has length 8 and
								// 6..8 is coloured.
								style1.setSpan(new ForegroundColorSpan(Color.parseColor("#FD990F")), str2.length()-xuanShangzhi.get(position).length(), str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
								holderNormal.huidazhuangtai_tips2.setText(style1);
							}else{
								holderNormal.huidazhuangtai_tips2.setVisibility(View.VISIBLE);
								holderNormal.xuanshang_number2.setVisibility(View.GONE);
								holderNormal.diyiceng2.setVisibility(View.GONE);
							}
							holderNormal.xuanshang_number.setVisibility(View.GONE);
							holderNormal.daan_btn.setText("查看答案");
							holderNormal.daan_btn.setBackgroundResource(R.drawable.shape_baoming_5);
							holderNormal.daan_btn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The jump happens only when the stored index is 0 or more and
									// still inside the list.
									if(bbsInformation.getWenDaUp()>=0){
										if (listview.getAdapter().getCount()>bbsInformation.getWenDaUp()) {
											listview.setSelection(bbsInformation.getWenDaUp());
										}
									}
								}
							});
						}
					}
					holderNormal.title.setText(bbsInformation.getTitle());
					holderNormal.boadrname.setText(bbsInformation.getBoardName());
					holderNormal.toptime.setText(bbsInformation.getHits());
					// The address is hidden when the name or point is empty, or when the name
					// contains "(null)" or "位置失败".
					if(TextUtils.isEmpty(bbsInformation.getMapName())||TextUtils.isEmpty(bbsInformation.getMapPoint())||bbsInformation.getMapName().contains("(null)")||bbsInformation.getMapName().contains("位置失败")){
						holderNormal.layoutAddress.setVisibility(View.GONE);
					}else{
						holderNormal.layoutAddress.setVisibility(View.VISIBLE);
						holderNormal.address.setText(bbsInformation.getMapName());
					}
					TimeTool.setTime(holderNormal.time, bbsInformation.getAddtime());
					holderNormal.huitie.setText(PublicUtils.dealNumber(bbsInformation.getReply()));
					holderNormal.name.setText(bbsInformation.getRole());
					holderNormal.dengji.setText("Lv." + bbsInformation.getLev());
					utils.loadImage2(bbsInformation.getRoleImg(), holderNormal.image);
					// The level must be an integer string, because it chooses the badge
					// background.
					holderNormal.dengji.setBackgroundResource(utils.getLevelBg(Integer.parseInt(bbsInformation.getLev())));
					holderNormal.image.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(BbsTieInformation.this, MyPageMainActivity.class);
							intent.putExtra("UID", bbsInformation.getUserID());
							intent.putExtra("flag", "论坛");
							startActivity(intent);
						}
					});
					holderNormal.boadrname.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(BbsTieInformation.this,
									BbsBankuaiInformationActivity.class);
							Bundle b = new Bundle();
							b.putInt("ID", Integer.parseInt(bbsInformation.getBoardID()));
							intent.putExtras(b);
							startActivity(intent);
						}
					});
					holderNormal.name.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(BbsTieInformation.this, MyPageMainActivity.class);
							intent.putExtra("UID", bbsInformation.getUserID());
							intent.putExtra("flag", "论坛");
							startActivity(intent);
						}
					});
					holderNormal.textHui.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							edittext.requestFocus();
							edittext.setFocusable(true);
							edittext.setFocusableInTouchMode(true);
							imm.showSoftInput(edittext, 0);
						}
					});
					//显示主内容
					if(bbsInformation.getIsHide()==1){
						holderNormal.donglayout.setVisibility(View.VISIBLE);
						holderNormal.content.setVisibility(View.VISIBLE);
						holderNormal.content.setText("该内容已经设置隐藏，回复可见!");
					}else{
						holderNormal.donglayout.setVisibility(View.VISIBLE);
						holderNormal.content.setVisibility(View.GONE);
					}
					// The content area is cleared before the @ mentions and content segments are
					// appended, so rebinds do not duplicate them.
					holderNormal.donglayout.removeAllViews();
					if(!TextUtils.isEmpty(bbsInformation.getAtUser())){
						// AtUser holds "|"-separated entries of comma-separated fields. Field 0 is
						// the user id and field 2 the nickname shown, so each entry needs at least
						// three fields, and field 0 must parse as an integer.
						String[] aite = bbsInformation.getAtUser().split("\\|");
						for (int i = 0; i < aite.length; i++) {
							final String[] aiteMemo = aite[i].split(",");
							TextView text = new TextView(activity);
							text.setText("@"+aiteMemo[2]);
							text.setTextColor(getResources().getColor(R.color.blue));
							text.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(activity, MyPageMainActivity.class);
									intent.putExtra("UID", Integer.parseInt(aiteMemo[0]));
									intent.putExtra("flag","论坛");
									startActivity(intent);
								}
							});
							holderNormal.donglayout.addView(text);
						}
					}
					// Text segment i is followed by photo i when there is one. The last segment
					// never gets a photo. For example, three segments and two photos show photos
					// after segments 0 and 1.
					for (int i = 0; i < listString.size(); i++) {
						View view = LayoutInflater.from(BbsTieInformation.this).inflate(R.layout.layout_add,null);
						final int num = i;
						final TextView text;
						final NetworkImageViewBbs imageView;
						if(i==listString.size()-1){
							text = (TextView) view.findViewById(R.id.textView);
							imageView = (NetworkImageViewBbs) view.findViewById(R.id.imageview);
							imageView.setVisibility(View.GONE);
							text.setTextSize(utils.getluntanTex());
							text.setText(parser.addSmileySpans(listString.get(i).trim(),true));
							view.findViewById(R.id.zhanwei_tv).setVisibility(View.GONE);
						}else{
							text = (TextView) view.findViewById(R.id.textView);
							text.setTextSize(utils.getluntanTex());
							text.setText(parser.addSmileySpans(listString.get(i).trim(),true));
							imageView = (NetworkImageViewBbs) view.findViewById(R.id.imageview);
							if(i<listPhoto.size()){
								client.loadImage(listPhoto.get(i),imageView,0,0);
								imageView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent intent=new Intent(BbsTieInformation.this,BbsPhotoShowActivity.class);
										intent.putExtra("num",num);
										// The whole photo list is passed with the clicked index,
										// so the gallery opens at that photo.
										intent.putExtra("list",(Serializable)listPhoto);
										intent.putExtra("title","帖子图片");
										startActivity(intent);
									}
								});
							}else{
								imageView.setVisibility(View.GONE);
							}
						}
						if(!TextUtils.isEmpty(listString.get(i))&&!listString.get(i).trim().equals("")){
							text.setVisibility(View.VISIBLE);
						}else{
							text.setVisibility(View.GONE);
						}
						// A segment is added only if its text or its image is visible.
						if(text.getVisibility() == View.GONE&&imageView.getVisibility() == View.GONE){

						}else{
							//至少有一项不为空
							if(text.getVisibility() == View.GONE){
								text.setVisibility(View.GONE);
								holderNormal.donglayout.addView(view);
							}else{
								holderNormal.donglayout.addView(view);
							}
						}
					}
					//视频播放
					try {
						if(bbsInformation.getVideo() != null){
							if(bbsInformation.getVideo().equals("")){
								holderNormal.videoImg.setVisibility(View.GONE);
							}else{
								holderNormal.videoImg.setVisibility(View.VISIBLE);
								holderNormal.videoImg.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										// The video address opens through ACTION_VIEW, so any app
										// that handles that URI may open it.
										intent.setAction("android.intent.action.VIEW");
										String str = bbsInformation.getVideo();
										Uri content_url = Uri.parse(str);
										Log.i("视频地址", str + "地址");
										intent.setData(content_url);
										startActivity(intent);
									}
								});
							}
						}else{
							holderNormal.videoImg.setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}
					if(isShang){
						holderNormal.dashang_imageview.setImageResource(R.drawable.ccoo_icon_shang_press1);
					}
					//底部  打赏   dashangDialog
					holderNormal.dashang_imageview1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// You cannot reward yourself. The check compares the two user ids as
							// strings.
							if (String.valueOf(bbsInformation.getUserID()).equals(utils.getUserID())){
								CustomToast.showToast(getApplicationContext(),"不能给自己打赏！");
							} else {
								dashangDialog.show();
							}
						}
					});
					holderNormal.scan1TextView.setText("最新 "+PublicUtils.dealNumber(bbsInformation.getReply()));
					holderNormal.scan2TextView.setText("大咖说 "+PublicUtils.dealNumber(bbsInformation.getDakaNum()));
					holderNormal.scan3TextView.setText("打赏  "+PublicUtils.dealNumber(bbsInformation.getRewardCount()+""));
					// The tab strip and its lines are hidden only when replies and daka counts are
					// both "0" and the reward count is 0 or less.
					if(bbsInformation.getReply().equals("0")&&bbsInformation.getDakaNum().equals("0")&&bbsInformation.getRewardCount()<=0){
						holderNormal.scanLayout.setVisibility(View.GONE);
						holderNormal.scanLine.setVisibility(View.GONE);
						holderNormal.bottomLine.setVisibility(View.GONE);
					}else{
						holderNormal.scanLayout.setVisibility(View.VISIBLE);
						holderNormal.scanLine.setVisibility(View.VISIBLE);
						holderNormal.bottomLine.setVisibility(View.VISIBLE);
					}
					// Each tab is a LinearLayout holding its title TextView followed by its
					// underline TextView. The tab whose index equals listType is drawn red.
					for(int i=0;i<holderNormal.scanLayout.getChildCount();i++){
						LinearLayout layout = (LinearLayout) holderNormal.scanLayout.getChildAt(i);
						TextView title = (TextView) layout.getChildAt(0);
						TextView line = (TextView)layout.getChildAt(1);
						title.setTextColor(getResources().getColor(R.color.color_333));
						line.setBackgroundColor(getResources().getColor(R.color.white));
						if(i == listType){
							title.setTextColor(getResources().getColor(R.color.red_text));
							line.setBackgroundColor(getResources().getColor(R.color.red_text));
						}
						final int num = i;
						title.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Switching tabs redraws at once. A tab requests its first load
								// only when its list is empty and not yet fully loaded. The reward
								// tab otherwise shows the "all loaded" footer.
								listType = num;
								adapter.notifyDataSetChanged();
								if(num==0&&dataReply.size()==0&&!isAll){
									listTool.removeFootView();
									listTool.addFootView();
									HttpParamsTool.Post(creatParamsList(page,0), handlerReplyList,getApplicationContext());
								}
								if(num==1&&dataDakaReply.size()==0&&!isDakaAll){
									listTool.removeFootView();
									listTool.addFootView();
									HttpParamsTool.Post(creatParamsList(page,1), handlerReplyDakaList,getApplicationContext());
								}
								if(num==2){
									if(dashangList.size()==0&&isDaShangAll==false){
										listTool.removeFootView();
										listTool.addFootView();
										HttpParamsTool.Post(createParamsReplyListDashang(), handlerReplyDashangList,getApplicationContext());
									}else{
										listTool.removeFootView();
										listTool.addAllFootView();
									}
								}
							}
						});
					}
					//赞一个
					if(isZan){
						zan2.setImageResource(R.drawable.ccoo_icon_zan_press1);
					}
					zanLayout = (RelativeLayout)convertView.findViewById(R.id.zan_layout);
					// isZaning makes the like animation play once on the next bind, then it is
					// cleared so later rebinds do not replay it.
					if(isZaning){
						utils.startAnim(zanLayout);
						isZaning= false;
					}
					//显示点赞用户名
					if(bbsInformation.getDingUsers().size()>=0){
						String zanName = "";
						int num = 0;
						// At most six liker names are joined with commas. With likers A and B and
						// upNum 10 the text reads "A,B 等10人赞过". If upNum is 0 or less, a prompt is
						// shown instead.
						if(bbsInformation.getDingUsers().size()<6){
							num = bbsInformation.getDingUsers().size();
						}else {
							num = 6;
						}
						for (int i = 0; i < num; i++) {
							String name = bbsInformation.getDingUsers().get(i).getRoleName();
							if(i==0){
								zanName = name;
							}else{
								zanName +=","+name;
							}
						}
						if(upNum<=0){
							zanText.setText(getSpanDing("觉得不错就给个赞~"));
						}else {
							zanText.setText(getSpan(zanName," 等"+upNum+"人赞过"));
						}
					}
					holderNormal.zan1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							addZan();
						}
					});
					holderNormal.pinglun1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							edittext.requestFocus();
							edittext.setFocusable(true);
							edittext.setFocusableInTouchMode(true);
							imm.showSoftInput(edittext, 0);
						}
					});
					holderNormal.share1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String imageUrl = "";
							if(listPhoto.size()!=0){
								imageUrl = listPhoto.get(0);
							}
							// With no share URL, it falls back to the post's topic page on the
							// user's site, built from the post id. The first post photo is used as
							// the image, or "" if there are none.
							if (TextUtils.isEmpty(shareUrl)){
								shareDialogTool.show(bbsInformation.getTitle(),"http://"+utils.getUserInfo().getSiteSqURL()+"/bbs/topic.aspx?id="+id,imageUrl,bbsInformation.getTitle());
							} else {
								shareDialogTool.show(shareTitle, shareUrl, shareImage, shareMemo);
							}
						}
					});
					zanTextview = (TextView)convertView.findViewById(R.id.zan_textview);
					TextView huifuTextview = (TextView)convertView.findViewById(R.id.huifu_textview);
					// Both counters are written only when there is something to show. Otherwise
					// the layout's own text stays.
					if(!TextUtils.isEmpty(bbsInformation.getReply())&&!bbsInformation.getReply().equals("0")){
						huifuTextview.setText(bbsInformation.getReply()+"回复");
					}
					if(upNum!=0){
						zanTextview.setText(upNum+"赞");
					}
					// The advert view is rebuilt from advBan and advShort on every bind.
					holderNormal.advLayout.removeAllViews();
					AdvTool advTool = new AdvTool(activity);
					View adview  = advTool.setAdvView(advBan,advShort);
					holderNormal.advLayout.addView(adview);
					break;
				//显示
				case 1:
					holderShowMm.showName.setText(showInformationInfo.getRealName());
					holderShowMm.showRenqi.setText(upNum+"人气");
					String perContent;
					// coverType 2 shows the same profile fields under baby-profile labels. An
					// openPri entry of "0" allows a contact field to be shown. Here that uses
					// indexes 6, 13 and 12, so openPri needs at least 14 entries; the other branch
					// uses 6, 9 and 10.
					if(coverType==2){
						perContent = "";
						if(!showInformationInfo.getOccupation().equals("")){
							perContent += "宝宝小名："+showInformationInfo.getOccupation();
						}if(!showInformationInfo.getHeight().equals("")){
							perContent += "\n宝宝身高："+showInformationInfo.getHeight()+"cm";
						}if(!showInformationInfo.getTel().equals("")&&openPri[6].equals("0")){
							perContent += "\n家长电话："+showInformationInfo.getTel();
						}if(!showInformationInfo.getHobby().equals("")){
							perContent += "\n兴趣爱好："+showInformationInfo.getHobby();
						}if(!showInformationInfo.getEducationLevel().equals("")){
							perContent += "\n出生日期："+showInformationInfo.getEducationLevel();
						}if(!showInformationInfo.getWeChatCode().equals("")&&openPri[13].equals("0")){
							perContent += "\n家长微信："+showInformationInfo.getWeChatCode();
						}if(!showInformationInfo.getQQCode().equals("")&&openPri[12].equals("0")){
							perContent += "\n家长QQ："+showInformationInfo.getQQCode();
						}if(!showInformationInfo.getPetPhrase().equals("")){
							perContent += "\n宝宝性别："+showInformationInfo.getPetPhrase();
						}if(!showInformationInfo.getSelfEvaluationm().equals("")){
							perContent += "\n宝宝体重："+showInformationInfo.getSelfEvaluationm()+"kg";
						}if(!showInformationInfo.getSelfIntroduction().equals("")){
							perContent += "\n宝宝血型："+showInformationInfo.getSelfIntroduction();
						}if(!showInformationInfo.getExpectations().equals("")){
							perContent += "\n宝宝宣言："+showInformationInfo.getExpectations();
						}
						holderShowMm.personJieshao.setText(showInformationInfo.getExpectations());
					}else{
						perContent = "年龄："+getSome(showInformationInfo.getRealAge())+"岁\n身高："+getSome(showInformationInfo.getHeight()+"cm")+"\n星座："+getSome(showInformationInfo.getConstellation())+"\n职业："+getSome(showInformationInfo.getOccupation())+"\n兴趣爱好："+getSome(showInformationInfo.getHobby());
						if(!showInformationInfo.getTel().equals("")&&openPri[6].equals("0")){
							perContent += "\n电话："+showInformationInfo.getTel();
						}if(!showInformationInfo.getEducationLevel().equals("")){
							perContent += "\n学历："+showInformationInfo.getEducationLevel();
						}if(!showInformationInfo.getWeChatCode().equals("")&&openPri[9].equals("0")){
							perContent += "\n微信："+showInformationInfo.getWeChatCode();
						}if(!showInformationInfo.getQQCode().equals("")&&openPri[10].equals("0")){
							perContent += "\nQQ："+showInformationInfo.getQQCode();
						}if(!showInformationInfo.getPetPhrase().equals("")){
							perContent += "\n口头禅："+showInformationInfo.getPetPhrase();
						}if(!showInformationInfo.getSelfEvaluationm().equals("")){
							perContent += "\n觉得自己好看/漂亮的部位："+showInformationInfo.getSelfEvaluationm();
						}if(!showInformationInfo.getExpectations().equals("")){
							perContent += "\n对我们的寄语："+showInformationInfo.getExpectations();
						}
						holderShowMm.personJieshao.setText(showInformationInfo.getSelfIntroduction());
					}
					holderShowMm.personContent.setText(perContent);
					holderShowMm.showLayZan.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view)
						{
							// Liking from the show header sends request 6 and shows the progress
							// dialog until the response arrives.
							manager.request(creatParamsZan(id),6);
							dialog.showProgressDialog();
						}
					});
					holderShowMm.imageCall.setVisibility(View.GONE);
					// Photo is a comma-separated list. The first entry supplies both the avatar
					// and the background.
					String[] imageStr = showInformationInfo.getPhoto().split(",");
					if(imageStr.length>0){
						ImageLoaderTools.loadCommenImage(imageStr[0],holderShowMm.showTou);
						holderShowMm.showAdd.removeAllViews();
						ImageLoaderTools.loadCommenImage(imageStr[0], holderShowMm.showBg, options);
						final List<String> list = new ArrayList<String>();
						for (int i = 0; i < imageStr.length; i++) {
							list.add(imageStr[i]);
						}
						for (int i = 0; i < imageStr.length; i++) {
							View view = LayoutInflater.from(BbsTieInformation.this).inflate(R.layout.show_imageview,null);
							ImageView image = (ImageView)view.findViewById(R.id.image);
							// Every "s." in the address is replaced by ".", so "xs.jpg" becomes
							// "x.jpg".
							ImageLoaderTools.loadCommenImage(imageStr[i].replace("s.", "."), image, options);
							final int num = i;
							image.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(BbsTieInformation.this, BbsPhotoShowActivity.class);
									intent.putExtra("num", num);
									intent.putExtra("list", (Serializable)list);
									startActivity(intent);
								}
							});
							holderShowMm.showAdd.addView(view);
						}
						holderShowMm.showTou.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(BbsTieInformation.this, BbsPhotoShowActivity.class);
								intent.putExtra("num", 0);
								intent.putExtra("list", (Serializable) list);
								startActivity(intent);
							}
						});
					}else{
						utils.loadImage2(bbsInformation.getRoleImg(), holderShowMm.showTou);
					}
					//显示点赞用户
					if(bbsInformation.getDingUserList()!=null){
						try {
							holderShowMm.showZanAdd.removeAllViews();
							JSONArray array = new JSONArray(bbsInformation.getDingUserList());
							int num1;
							// Below six likers all are shown; from six up only five are. So 3
							// likers show 3 avatars and 8 show 5.
							if(array.length()<6){
								num1 = array.length();
							}else{
								num1 = 5;
							}
							for (int i = 0; i < num1; i++) {
								View view = LayoutInflater.from(BbsTieInformation.this).inflate(R.layout.show_imageview_zan_layout,null);
								ImageView image = (ImageView)view.findViewById(R.id.round_image);
								ImageLoaderTools.loadCommenImage(array.getJSONObject(i).getString("RoleImg"), image);
								image.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								});
								holderShowMm.showZanAdd.addView(view);
							}
							if(upNum == 0){
								holderShowMm.showZanNum.setText("还没有人赞过");
							}else{
								holderShowMm.showZanNum.setText("等"+upNum+"人赞过");
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					if(showInformationInfo.getVoice().equals("")){
						holderShowMm.showPlay.setVisibility(View.GONE);
					}else{
						holderShowMm.showPlay.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					String perContent1;
					// The compact header reads openPri indexes 6, 13 and 12 for coverType 2, and
					// 4, 9 and 10 otherwise.
					if(coverType == 2){
						perContent1 = "年龄："+getSome(showInformationInfo.getRealAge())+"岁\n身高："+getSome(showInformationInfo.getHeight()+"cm")+"\n星座："+getSome(showInformationInfo.getConstellation())+"\n宝宝小名："+getSome(showInformationInfo.getOccupation())+"\n兴趣爱好："+getSome(showInformationInfo.getHobby());
						if(!showInformationInfo.getTel().equals("")&&openPri[6].equals("0")){
							perContent1 += "\n家长电话："+showInformationInfo.getTel();
						}if(!showInformationInfo.getEducationLevel().equals("")){
							perContent1 += "\n出生日期："+showInformationInfo.getEducationLevel();
						}if(!showInformationInfo.getWeChatCode().equals("")&&openPri[13].equals("0")){
							perContent1 += "\n家长微信："+showInformationInfo.getWeChatCode();
						}if(!showInformationInfo.getQQCode().equals("")&&openPri[12].equals("0")){
							perContent1 += "\n家长QQ："+showInformationInfo.getQQCode();
						}if(!showInformationInfo.getPetPhrase().equals("")){
							perContent1 += "\n宝宝性别："+showInformationInfo.getPetPhrase();
						}if(!showInformationInfo.getSelfEvaluationm().equals("")){
							perContent1 += "\n宝宝体重："+showInformationInfo.getSelfEvaluationm();
						}if(!showInformationInfo.getSelfIntroduction().equals("")){
							perContent1 += "\n宝宝血型："+showInformationInfo.getSelfIntroduction();
						}if(!showInformationInfo.getExpectations().equals("")){
							perContent1 += "\n宝宝宣言："+showInformationInfo.getExpectations();
						}
						holShowMmPer.personJieshao.setText(showInformationInfo.getExpectations());
					}else{
						perContent1 = "年龄："+getSome(showInformationInfo.getRealAge())+"岁\n身高："+getSome(showInformationInfo.getHeight()+"cm")+"\n星座："+getSome(showInformationInfo.getConstellation())+"\n职业："+getSome(showInformationInfo.getOccupation())+"\n兴趣爱好："+getSome(showInformationInfo.getHobby());
						if(!showInformationInfo.getTel().equals("")&&openPri[4].equals("0")){
							perContent1 += "\n电话："+showInformationInfo.getTel();
						}if(!showInformationInfo.getEducationLevel().equals("")){
							perContent1 += "\n出生日期："+showInformationInfo.getEducationLevel();
						}if(!showInformationInfo.getWeChatCode().equals("")&&openPri[9].equals("0")){
							perContent1 += "\n微信："+showInformationInfo.getWeChatCode();
						}if(!showInformationInfo.getQQCode().equals("")&&openPri[10].equals("0")){
							perContent1 += "\nQQ："+showInformationInfo.getQQCode();
						}if(!showInformationInfo.getPetPhrase().equals("")){
							perContent1 += "\n口头禅："+showInformationInfo.getPetPhrase();
						}if(!showInformationInfo.getSelfEvaluationm().equals("")){
							perContent1 += "\n觉得自己好看/漂亮的部位："+showInformationInfo.getSelfEvaluationm();
						}if(!showInformationInfo.getExpectations().equals("")){
							perContent1 += "\n对我们的寄语："+showInformationInfo.getExpectations();
						}
						holShowMmPer.personJieshao.setText(showInformationInfo.getSelfIntroduction());
					}
					holShowMmPer.personContent.setText(perContent1);
					if(bbsInformation.getDingUserList()!=null){
						try {
							holShowMmPer.personZanAdd.removeAllViews();
							JSONArray array = new JSONArray(bbsInformation.getDingUserList());
							int num1;
							if(array.length()<6){
								num1 = array.length();
							}else{
								num1 = 5;
							}
							for (int i = 0; i < num1; i++) {
								View view = LayoutInflater.from(BbsTieInformation.this).inflate(R.layout.show_imageview_zan_layout,null);
								ImageView image = (ImageView)view.findViewById(R.id.round_image);
								utils.loadImage2(array.getJSONObject(i).getString("RoleImg"), image);
								image.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								});
								holShowMmPer.personZanAdd.addView(view);
							}
							if(upNum == 0){
								holShowMmPer.personZanNum.setText("还没有人赞过");
							}else{
								holShowMmPer.personZanNum.setText("等"+upNum+"人赞过");
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					break;
				case 3:
					BbsHuifuInfo bean ;
					// Row 0 is the post header, so reply row n reads index n-1. Tab 0 reads the
					// latest replies and any other listType reads the daka list.
					if(listType == 0){
						bean = dataReply.get(position-1);
					}else{
						bean = dataDakaReply.get(position-1);
					}

					String louCeng = bean.getRtitle();
					// Titles containing "最佳答案" are cut to their first two characters. Such a title
					// is at least four characters long, so substring(0,2) cannot go out of range.
					if(louCeng.contains("最佳答案")){
						 louCeng = louCeng.substring(0,2);
					}
					holderReply.lou.setText(louCeng);
					ImageView louchengImageView = (ImageView)convertView.findViewById(R.id.loucheng_imageview);
					holderReply.more.setTextColor(getResources().getColor(R.color.blue));
					// The titles "沙发", "板凳" and "马扎" get their own floor icons. The reply screens
					// below map these same titles to "1楼", "2楼" and "3楼".
					if(bean.getRtitle().equals("沙发")){
						holderReply.zuijiahuifu_img.setVisibility(View.GONE);
						holderReply.tiezi_huifu_answer_xiahuaxian.setVisibility(View.VISIBLE);
						holderReply.bestanswer_xiahuaxian.setVisibility(View.GONE);
						louchengImageView.setVisibility(View.VISIBLE);
						louchengImageView.setImageResource(R.drawable.news_discuss_image1);
					}else if(bean.getRtitle().equals("板凳")){
						holderReply.zuijiahuifu_img.setVisibility(View.GONE);
						holderReply.tiezi_huifu_answer_xiahuaxian.setVisibility(View.VISIBLE);
						holderReply.bestanswer_xiahuaxian.setVisibility(View.GONE);
						louchengImageView.setVisibility(View.VISIBLE);
						louchengImageView.setImageResource(R.drawable.news_discuss_image2);
					}else if(bean.getRtitle().equals("马扎")){
						holderReply.zuijiahuifu_img.setVisibility(View.GONE);
						holderReply.tiezi_huifu_answer_xiahuaxian.setVisibility(View.VISIBLE);
						holderReply.bestanswer_xiahuaxian.setVisibility(View.GONE);
						louchengImageView.setVisibility(View.VISIBLE);
						louchengImageView.setImageResource(R.drawable.news_discuss_image3);
					}else if(bean.getRtitle().contains("最佳答案")){
						louchengImageView.setVisibility(View.GONE);
						holderReply.zuijiahuifu_img.setVisibility(View.VISIBLE);
						holderReply.bestanswer_xiahuaxian.setVisibility(View.VISIBLE);
						holderReply.tiezi_huifu_answer_xiahuaxian.setVisibility(View.GONE);
					} else {
						holderReply.tiezi_huifu_answer_xiahuaxian.setVisibility(View.VISIBLE);
						holderReply.bestanswer_xiahuaxian.setVisibility(View.GONE);
						holderReply.zuijiahuifu_img.setVisibility(View.GONE);
						louchengImageView.setVisibility(View.GONE);
					}
					holderReply.name.setText(bean.getRoleName());
					TimeTool.setTime(holderReply.time,bean.getAddTime());
					holderReply.dengji.setText("Lv."+bean.getLevel());
					holderReply.dengji.setBackgroundResource(utils.getLevelBg(Integer.parseInt(bean.getLevel())));
					utils.loadImage2(bean.getRoleImg(), holderReply.image);
					holderReply.medal_image1.setVisibility(View.GONE);
					holderReply.medal_image2.setVisibility(View.GONE);
					holderReply.medal_image3.setVisibility(View.GONE);
					String str = bean.getMedalInfo();
					if(!TextUtils.isEmpty(str)){
						// At most three medal images are shown, in order. Each later medal is
						// shown only if the array has that many entries.
						String array[] = Tools.imageMethod2(str,',');
						if (!array[0].equals("")) {
							ImageLoaderTools.loadCommenImage(array[0], holderReply.medal_image1);
							holderReply.medal_image1.setVisibility(View.VISIBLE);
							if (array.length >= 2) {
								ImageLoaderTools.loadCommenImage(array[1], holderReply.medal_image2);
								holderReply.medal_image2.setVisibility(View.VISIBLE);
								if (array.length >= 3) {
									ImageLoaderTools.loadCommenImage(array[2], holderReply.medal_image3);
									holderReply.medal_image3.setVisibility(View.VISIBLE);
								}
							}
						}
					}
					// This final local shadows the field of the same name, so every listener in
					// this row sees this row's reply.
					final BbsHuifuInfo info1 = bean;
					try {
						holderReply.image.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(BbsTieInformation.this, MyPageMainActivity.class);
								intent.putExtra("UID", info1.getUserID());
								intent.putExtra("flag", "论坛");
								startActivity(intent);
							}
						});
						holderReply.name.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(BbsTieInformation.this, MyPageMainActivity.class);
								intent.putExtra("UID", info1.getUserID());
								intent.putExtra("flag", "论坛");
								startActivity(intent);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// The author badge is shown when the reply's role name equals the post
						// author's role name.
						if(bean.getRoleName().equals(bbsInformation.getRole())){
							holderReply.isLou.setVisibility(View.VISIBLE);
						}else{
							holderReply.isLou.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if(bean.getMapName().equals("")){
							holderReply.layoutAddress.setVisibility(View.GONE);
						}else{
							holderReply.layoutAddress.setVisibility(View.VISIBLE);
							holderReply.address.setText(bean.getMapName());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					holderReply.donglayout.removeAllViews();
					for (int i = 0; i < bean.getListzi().size(); i++) {
						View view = LayoutInflater.from(BbsTieInformation.this).inflate(R.layout.layout_add,null);
						final int num = i;
						final TextView text;
						final NetworkImageViewBbs imageView;
						// The last segment of a reply never shows an image. Segment i shows image
						// i of getList when one exists, and clicking it opens the gallery at index
						// i.
						if(i==bean.getListzi().size()-1){
							text = (TextView) view.findViewById(R.id.textView);
							imageView = (NetworkImageViewBbs) view.findViewById(R.id.imageview);
							text.setTextSize(utils.getluntanTex());
							FaceTools.addBiaoqing(bean.getListzi().get(i), view,text, BbsTieInformation.this,smileyTexts,parser);
							imageView.setVisibility(View.GONE);
						}else{
							text = (TextView) view.findViewById(R.id.textView);
							imageView = (NetworkImageViewBbs) view.findViewById(R.id.imageview);
							text.setTextSize(utils.getluntanTex());
							FaceTools.addBiaoqing(bean.getListzi().get(i), view,text, BbsTieInformation.this,smileyTexts,parser);
							imageView.setVisibility(View.GONE);
							if(i<bean.getList().size()){
								if(i == 0){
									if(TextUtils.isEmpty(text.getText().toString())){
										text.setVisibility(View.GONE);
									}
								}
								imageView.setVisibility(View.VISIBLE);
								client.loadImage(bean.getList().get(i),imageView,0,0);
								final BbsHuifuInfo info = bean;
								imageView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent intent=new Intent(BbsTieInformation.this,BbsPhotoShowActivity.class);
										intent.putExtra("num",num);
										intent.putExtra("list",(Serializable)info.getList());
										startActivity(intent);
									}
								});
							}
						}
						if(!TextUtils.isEmpty(bean.getListzi().get(i))&&!bean.getListzi().get(i).trim().equals("")){
							text.setVisibility(View.VISIBLE);
						}else{
							text.setVisibility(View.GONE);
						}
						// A segment with neither visible text nor image is not added. A text-only
						// segment also hides its placeholder view.
						if(text.getVisibility() == View.GONE&&imageView.getVisibility() == View.GONE){
						}else{
							//至少有一项不为空
							if(text.getVisibility() == View.GONE){
								text.setVisibility(View.GONE);
								holderReply.donglayout.addView(view);
							}else{
								if(imageView.getVisibility() == View.GONE){
									view.findViewById(R.id.zhanwei_tv).setVisibility(View.GONE);
									holderReply.donglayout.addView(view);
								}else{
									holderReply.donglayout.addView(view);
								}
							}
						}
					}
					holderReply.layoutHuifu.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// Floors whose title contains "最佳" cannot be replied to and only show
							// a toast.
							if(info1.getRtitle().contains("最佳")){
								Toast.makeText(BbsTieInformation.this,"最佳答案楼层不做回复~",0).show();
							}else{
							Intent intent = new Intent(BbsTieInformation.this,
									BbsChildMore.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("info", info1);
							intent.putExtra("data", bundle);
							intent.putExtra("id", id);
							intent.putExtra("userId",info1.getUserID());
							intent.putExtra("count", info1.getClild());
							if(info1.getRtitle().equals("沙发")){
								intent.putExtra("lou","1楼");
							}else if(info1.getRtitle().equals("板凳")){
								intent.putExtra("lou","2楼");
							}else if(info1.getRtitle().equals("马扎")){
								intent.putExtra("lou","3楼");
							}else{
								intent.putExtra("lou", info1.getRtitle());
							}
							intent.putExtra("user", info1.getUserName());
							intent.putExtra("replyid", info1.getReplyID());
							intent.putExtra("demo","回复  "+info1.getRoleName()+":");
							intent.putExtra("bool", "0");
							intent.putExtra("louname", bbsInformation.getRole());
							// The reply screens receive the list index (position - 1), not the
							// adapter position.
							intent.putExtra("postion", position - 1);
							startActivity(intent);
							}
						}
					});
					// Best-answer controls appear only when the current user's role name equals
					// the post author's. They are offered only while no best answer is chosen
					// (wenFloor == 0), and never on the author's own replies.
					if (isWenda){
						if (utils.getRoleName().equals(bbsInformation.getRole())){
							if (wenFloor == 0 && !bean.getRoleName().equals(bbsInformation.getRole())){
								holderReply.layoutWenda.setVisibility(View.VISIBLE);
								holderReply.wendaZuijia.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										manager.request(creatParamsWenda(position),11);
										// wenFloor is set to this row's position as soon as the
										// request is sent, before any reply arrives. Later binds
										// treat this row as the best answer.
										wenFloor = position;
										dialog.show();
									}
								});
								holderReply.layoutWendaZhuiwen.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(BbsTieInformation.this,
												BbsChildMore.class);
										Bundle bundle = new Bundle();
										bundle.putSerializable("info", info1);
										intent.putExtra("data", bundle);
										intent.putExtra("id", id);
										intent.putExtra("count", info1.getClild());
										if(info1.getRtitle().equals("沙发")){
											intent.putExtra("lou","1楼");
										}else if(info1.getRtitle().equals("板凳")){
											intent.putExtra("lou","2楼");
										}else if(info1.getRtitle().equals("马扎")){
											intent.putExtra("lou","3楼");
										}else{
											intent.putExtra("lou", info1.getRtitle());
										}
										intent.putExtra("user", info1.getUserName());
										intent.putExtra("replyid", info1.getReplyID());
										intent.putExtra("demo","回复  "+info1.getRoleName()+":");
										intent.putExtra("bool", "0");
										intent.putExtra("louname", bbsInformation.getRole());
										intent.putExtra("postion", position - 1);
										startActivity(intent);
									}
								});
							} else if (wenFloor != 0){
								holderReply.layoutWenda.setVisibility(View.GONE);
								if (wenFloor == position){
									holderReply.layoutWenda.setVisibility(View.VISIBLE);
									holderReply.layoutWendaZhuiwen.setVisibility(View.GONE);
									holderReply.wendaZuijia.setText("最佳答案");
								}
							}
						}
						// Every viewer sees the chosen floor marked. The choose and follow-up
						// buttons are hidden there.
						if (wenFloor != 0 && wenFloor == position){
							holderReply.layoutWenda.setVisibility(View.VISIBLE);
							holderReply.layoutWendaZhuiwen.setVisibility(View.GONE);
							holderReply.wendaZuijia.setText("最佳答案");
							holderReply.wendaZuijia.setVisibility(View.GONE);
						}
					}
					// The child-reply preview needs getClild to be a numeric string above 0 and
					// getInfo1 to be non-null. The second preview also needs a count above 1 and a
					// non-null getInfo2.
					if(bean.getClild()!=null&&Integer.parseInt(bean.getClild())>0&&bean.getInfo1()!=null){
						holderReply.layChi.setVisibility(View.VISIBLE);
						holderReply.child1.setVisibility(View.VISIBLE);
						holderReply.child1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(BbsTieInformation.this,
										BbsChildMore.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("info", info1);
								intent.putExtra("data", bundle);
								intent.putExtra("id", id);
								intent.putExtra("count", info1.getClild());
								if(info1.getRtitle().equals("沙发")){
									intent.putExtra("lou","1楼");
								}else if(info1.getRtitle().equals("板凳")){
									intent.putExtra("lou","2楼");
								}else if(info1.getRtitle().equals("马扎")){
									intent.putExtra("lou","3楼");
								}else{
									intent.putExtra("lou", info1.getRtitle());
								}
								intent.putExtra("user", info1.getUserName());
								intent.putExtra("replyid", info1.getReplyID());
								intent.putExtra("demo","回复  "+info1.getInfo1().getRoleName()+":");
								// "bool" is "1" when replying to a child reply and "0" when
								// replying to the floor itself. "demo" carries the prefilled "回复
								// name:" text.
								intent.putExtra("bool", "1");
								intent.putExtra("louname", bbsInformation.getRole());
								intent.putExtra("postion", position - 1);
								startActivity(intent);
							}
						});
						String name = bean.getInfo1().getRoleName();
						String info = ":" + bean.getInfo1().getReplyMemo() + " ";
						String date = TimeTool.getTime(bean.getInfo1().getAddTime());
						info =  JTools.ArrayMethod1(info, smileyTexts);
						// The three spans sit back to back over name, info and date, and their
						// offsets come from the string lengths. info is measured after
						// ArrayMethod1 has rewritten it, so the offsets match the final text. For
						// example, name "ab" (2), info ":hi " (4) and a 5-character date give
						// spans 0–2, 2–6 and 6–11.
						SpannableString styledText = new SpannableString(name + info + date);
						styledText.setSpan(new TextAppearanceSpan(getApplicationContext(),
								R.style.reply_namestyle), 0, name.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						styledText.setSpan(new TextAppearanceSpan(getApplicationContext(),
								R.style.reply_infostyle), name.length(), name.length()
								+ info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						styledText.setSpan(new TextAppearanceSpan(getApplicationContext(),
								R.style.reply_datestyle), name.length() + info.length(), name
								.length() + info.length() + date.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						holderReply.childcontent1.setText(parser.addSmileySpans(styledText,false), BufferType.SPANNABLE);
						TimeTool.setTime(holderReply.childtime1, bean.getInfo1().getAddTime());
						holderReply.childcontent1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(BbsTieInformation.this,
										BbsChildMore.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("info", info1);
								intent.putExtra("data", bundle);
								intent.putExtra("id", id);
								intent.putExtra("count", info1.getClild());
								if(info1.getRtitle().equals("沙发")){
									intent.putExtra("lou","1楼");
								}else if(info1.getRtitle().equals("板凳")){
									intent.putExtra("lou","2楼");
								}else if(info1.getRtitle().equals("马扎")){
									intent.putExtra("lou","3楼");
								}else{
									intent.putExtra("lou", info1.getRtitle());
								}
								intent.putExtra("user", info1.getInfo1().getUserName());
								intent.putExtra("replyid", info1.getReplyID());
								intent.putExtra("demo","回复  "+info1.getInfo1().getRoleName()+":");
								intent.putExtra("bool", "1");
								intent.putExtra("louname", bbsInformation.getRole());
								intent.putExtra("postion", position - 1);
								startActivity(intent);
							}
						});
						holderReply.childcontent1_name.setText(name);
						holderReply.childcontent1_name.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									Intent intent = new Intent(activity,
											MyPageMainActivity.class);
									intent.putExtra("UID",
											info1.getInfo1().getUserID());
									intent.putExtra("flag", "论坛");
									startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						if(Integer.parseInt(bean.getClild())>1&&bean.getInfo2()!=null){
							holderReply.child2.setVisibility(View.VISIBLE);
							holderReply.child2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent intent = new Intent(BbsTieInformation.this,
											BbsChildMore.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("info", info1);
									intent.putExtra("data", bundle);
									intent.putExtra("id", id);
									intent.putExtra("count", info1.getClild());
									if(info1.getRtitle().equals("沙发")){
										intent.putExtra("lou","1楼");
									}else if(info1.getRtitle().equals("板凳")){
										intent.putExtra("lou","2楼");
									}else if(info1.getRtitle().equals("马扎")){
										intent.putExtra("lou","3楼");
									}else{
										intent.putExtra("lou", info1.getRtitle());
									}
									intent.putExtra("user", info1.getUserName());
									intent.putExtra("replyid", info1.getReplyID());
									intent.putExtra("demo","回复  "+info1.getInfo2().getRoleName()+":");
									intent.putExtra("bool", "1");
									intent.putExtra("louname", bbsInformation.getRole());
									intent.putExtra("postion", position - 1);
									startActivity(intent);
								}
							});
							String name2 = bean.getInfo2().getRoleName();
							String info2 = ":" + bean.getInfo2().getReplyMemo() + " ";
							String date2 = TimeTool.getTime(bean.getInfo2().getAddTime());
							info2 = JTools.ArrayMethod1(info2, smileyTexts);
							SpannableString styledText2 = new SpannableString(name2 + info2 + date2);
							styledText2.setSpan(new TextAppearanceSpan(getApplicationContext(),
									R.style.reply_namestyle), 0, name2.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							styledText2.setSpan(new TextAppearanceSpan(getApplicationContext(),
									R.style.reply_infostyle), name2.length(), name2.length()
									+ info2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							styledText2.setSpan(new TextAppearanceSpan(getApplicationContext(),
									R.style.reply_datestyle), name2.length() + info2.length(), name2
									.length() + info2.length() + date2.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							holderReply.childcongtent2.setText(parser.addSmileySpans(styledText2,false), BufferType.SPANNABLE);
							TimeTool.setTime(holderReply.childtime2, bean.getInfo2().getAddTime());
							holderReply.childcongtent2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent intent = new Intent(BbsTieInformation.this,
											BbsChildMore.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("info", info1);
									intent.putExtra("data", bundle);
									intent.putExtra("id", id);
									intent.putExtra("count", info1.getClild());
									if(info1.getRtitle().equals("沙发")){
										intent.putExtra("lou","1楼");
									}else if(info1.getRtitle().equals("板凳")){
										intent.putExtra("lou","2楼");
									}else if(info1.getRtitle().equals("马扎")){
										intent.putExtra("lou","3楼");
									}else{
										intent.putExtra("lou", info1.getRtitle());
									}
									intent.putExtra("user", info1.getInfo2().getUserName());
									intent.putExtra("replyid", info1.getReplyID());
									intent.putExtra("demo","回复  "+info1.getInfo2().getRoleName()+":");
									intent.putExtra("bool", "1");
									intent.putExtra("louname", bbsInformation.getRole());
									intent.putExtra("postion", position - 1);
									startActivity(intent);
								}
							});
							holderReply.childcontent2_name.setText(name2);
							holderReply.childcontent2_name.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										Intent intent = new Intent(activity,
												MyPageMainActivity.class);
										intent.putExtra("UID",
												info1.getInfo2().getUserID());
										intent.putExtra("flag", "论坛");
										startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}else{
							holderReply.child2.setVisibility(View.GONE);
							holderReply.line.setVisibility(View.GONE);
						}
						// The "more" link appears only when there are more than three child
						// replies. It counts the ones not previewed, so a count of 5 shows
						// "更多3条回复".
						if(Integer.parseInt(bean.getClild())>3){
							holderReply.more.setVisibility(View.VISIBLE);
							holderReply.more.setText("更多"+(Integer.parseInt(bean.getClild())-2)+"条回复");
							holderReply.more.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent intent = new Intent(BbsTieInformation.this,
											BbsChildMore.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("info", info1);
									intent.putExtra("data", bundle);
									intent.putExtra("id", id);
									intent.putExtra("count", info1.getClild());
									if(info1.getRtitle().equals("沙发")){
										intent.putExtra("lou","1楼");
									}else if(info1.getRtitle().equals("板凳")){
										intent.putExtra("lou","2楼");
									}else if(info1.getRtitle().equals("马扎")){
										intent.putExtra("lou","3楼");
									}else{
										intent.putExtra("lou", info1.getRtitle());
									}
									intent.putExtra("user", info1.getUserName());
									intent.putExtra("replyid", info1.getReplyID());
									// The "more" link opens the child list without any prefilled
									// reply text.
									intent.putExtra("demo","");
									intent.putExtra("bool", "0");
									intent.putExtra("louname", bbsInformation.getRole());
									intent.putExtra("postion", position - 1);
									startActivity(intent);
								}
							});
						}else{
							holderReply.more.setVisibility(View.GONE);
						}
					}else{
						holderReply.layChi.setVisibility(View.GONE);
					}
					break;
				case 4: {
					// Reward rows are also offset by the header row: position n maps to
					// dashangList index n-1.
					final TiebaDashangInfo info1 = dashangList.get(position - 1);
					holderCoin.name.setText(info1.getNick());
					holderCoin.time.setText(TimeTool.getTime(info1.getCreateTime()));
					holderCoin.coin.setText(info1.getCoinNum());
					ImageLoaderTools.loadCommenImage(info1.getUserface(), holderCoin.image);
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(BbsTieInformation.this, MyPageMainActivity.class);
							// The reward entry's user id is a string and must parse as an integer
							// before it is passed on.
							intent.putExtra("UID", Integer.parseInt(info1.getUserID()));
							intent.putExtra("flag", "论坛");
							startActivity(intent);
						}
					});
					break;
				}
			}
			// The same view is returned on every path, so it must have been filled for this type
			// above.
			return convertView;
		}
	}

}
