package com.zalteno.ccoocity.ui;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zalteno.ccoocity.R;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.tieba.info.TiebaDashangInfo;
import com.zalteno.ccoocity.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.unity.BbsInformationInfo;
import com.zalteno.ccoocity.util.BbsFaTieDialog;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.LogUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.volley.NetworkImageViewRound;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import java.util.ArrayList;
import java.util.List;

// 帖子详情页面
public class BbsTieInformation extends BaseActivity {

	private ListviewTool listTool;

	
	private MyProgressDialog	dialog;
	private PopupWindow popupWindow;
	
	private PublicUtils utils;
	private SocketManager2 manager;
	private SharedPreferences spf;
	private ValueAnimator anim;
	private ShareDialogTool shareDialogTool;

	
	private BbsInformationInfo bbsInformation;
	private int id;

	private EditText edittext;
	private TextView bottomNum;
	private TextView bottomType;

	private HttpParamsTool.PostHandler handlerReplyDakaList;
	private HttpParamsTool.PostHandler handlerReplyDashangList;
	private HttpParamsTool.PostHandler handlerReplyList;

	private boolean isAll;
	private boolean isRefresh;
	private boolean isWenShi;

	private String shareImage;
	private String shareMemo;
	private String shareTitle;
	private String shareUrl;

	private int bbsType = 0;
	private String louName = "";
	private int order = 0;	// 排序 0顺序，1倒叙
	private int page = 1;

	private boolean isPosition = true;	// 是否开启定位
	private boolean isLoaded = false;	// 判断页面是否加载进来
	private boolean isPostMenu = false;	// 是否获取到关注与否信息

	private int listType = 0;
	private List<TiebaDashangInfo> dashangList = new ArrayList<>();
	private boolean isDaShangAll = false;

	
	private int pageDaka = 1;
	private int pageDashang = 1;
	private boolean isLoad = true;
	private boolean isDakaAll = false;
	private List<String> listPhoto = new ArrayList<>();

	public class HolderReply {
		TextView address;
		LinearLayout bestanswer_xiahuaxian;
		LinearLayout child1;
		LinearLayout child2;
		TextView childcongtent2;
		TextView childcontent1;
		TextView childcontent1_name;
		TextView childcontent2_name;
		TextView childtime1;
		TextView childtime2;
		TextView dengji;
		LinearLayout donglayout;
		TextView huitie;
		ImageView image;
		LinearLayout isLou;
		LinearLayout layChi;
		LinearLayout layHui;
		LinearLayout layoutAddress;
		LinearLayout layoutHuifu;
		RelativeLayout layoutWenda;
		TextView layoutWendaZhuiwen;
		ImageView line;
		TextView lou;
		ImageView medal_image1;
		ImageView medal_image2;
		ImageView medal_image3;
		TextView more;
		TextView name;
		TextView tiezi_huifu_answer_xiahuaxian;
		TextView time;
		TextView wendaZuijia;
		ImageView zuijiahuifu_img;
	}

	public class HolderShowMmPer {
		TextView personContent;
		TextView personJieshao;
		TextView personTitle;
		NetworkImageViewRound personTou;
		LinearLayout personZanAdd;
		TextView personZanNum;
	}

	public class HolderShowMm {
		ImageView imageCall;
		TextView personContent;
		TextView personJieshao;
		LinearLayout showAdd;
		ImageView showBg;
		LinearLayout showLayZan;
		TextView showName;
		ImageView showPlay;
		TextView showRenqi;
		ImageView showTou;
		LinearLayout showZanAdd;
		TextView showZanNum;
	}

	// 更多弹出窗监听
	public class MoreClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bbsinformation_more_guanzhu:	// 关注或取消关注
				manager.request(creatParamsGuanAndCanl(), 5, 1);
				dialog.showProgressDialog();
				break;
			case R.id.bbsinformation_more_share:
				// 分享
				String sharePicture = "";
				// The first photo, if any, becomes the share picture. Otherwise it is an empty
				// string.
				if (listPhoto.size()!=0) {
					sharePicture = listPhoto.get(0);
				}

				// With no share link returned, the share URL is built from the site address and
				// the post id.
				if(TextUtils.isEmpty(shareUrl)){
					shareDialogTool.show(bbsInformation.getTitle(), "http://" +
							utils.getUserInfo().getSiteSqURL() + "/bbs/topic.aspx?id=" +
							id, sharePicture, bbsInformation.getTitle());
				}else{//如果返回的link不为空，则用返回的分享内容
					shareDialogTool.show(shareTitle, shareUrl, shareImage, shareMemo);
				}
				break;
			case R.id.lay_shunxu:	// 只看顺序
				// Flips between 0 (in order) and 1 (reversed).
				if (order == 0) {
					order = 1;
				} else {
					order = 0;
				}
				// Any change of sort or filter restarts paging, so the list is refetched from page
				// 1 with isRefresh set.
				isRefresh = true;
				isAll = false;
				page = 1;
				String paramsa = creatParamsList(page,listType);
				manager.request(paramsa, 1);
				dialog.show();
				popupWindow.dismiss();
				break;
			case R.id.lay_louzhu:	// 只看楼主
				// An empty louName means all floors. A non-empty one limits the list to the post
				// author, so each click toggles the filter.
				if (louName.equals("")) {
					louName = bbsInformation.getUsername();
				} else {
					louName = "";
				}
				isRefresh = true;
				isAll = false;
				page = 1;
				String paramsb = creatParamsList(page,listType);
				manager.request(paramsb, 1);
				dialog.show();
				popupWindow.dismiss();
				break;
			default:
				break;
			}

		}
	}

	// ListView滑动监听
	private class MyMore implements AbsListView.OnScrollListener{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when the last row is visible and no request is pending. isLoad
		// is set true right after posting, so further scroll-state changes don't post again until
		// it is cleared.
		if (view.getLastVisiblePosition()==view.getCount()-1 && !isLoad) {
			LogUtils.showErrorLog(this.getClass(), "---LISTVIEW上滑监听---");
			// Each tab (0 replies, 1 daka replies, 2 rewards) keeps its own page counter and "all
			// loaded" flag.
			switch (listType) {
			case 0:
				if (!isAll) {
					// The counter is advanced before the params are built, so the request asks for
					// the next page, e.g. page 2 after the first.
					page++;

					// Removing before adding keeps a single footer however often the last row is
					// reached.
					listTool.removeFootView();
					listTool.addFootView();

					HttpParamsTool.Post(creatParamsList(page, 0), handlerReplyList, getApplicationContext());
					isLoad = true;
				}
				break;
			case 1:
				if (!isDakaAll) {
					pageDaka++;
					listTool.removeFootView();
					listTool.addFootView();

					HttpParamsTool.Post(creatParamsList(page, 1), handlerReplyDakaList, getApplicationContext());
					isLoad = true;
				}
				break;
			case 2:
				if (!isDaShangAll) {
					pageDashang++;
					listTool.removeFootView();
					listTool.addFootView();

					HttpParamsTool.Post(createParamsReplyListDashang(), handlerReplyDashangList, getApplicationContext());
					isLoad =true;
				}
				break;
			default:
				break;
			}
		}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
		}
	}

	// 整个界面的专用点击事件
	private class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back: // 返回
				anim = null;
				// Clears the isFirstVoted flag before leaving. commit writes it synchronously.
				spf.edit().putBoolean("isFirstVoted", false).commit();
				finish();
				break;
			case R.id.btn_edit:	// 回帖

				String boardid = bbsInformation.getBoardID();
				// A missing board id is sent as "0".
				if (boardid == null) {
					boardid = "0";
				}
				BbsFaTieDialog mDialog = new BbsFaTieDialog(BbsTieInformation.this, boardid, bbsInformation.getBoardName(),
						isWenShi);
				mDialog.showDialog();
				break;
			case R.id.btn_more:	// 更多
				try {
					// The More menu needs the post loaded. If the follow state is already known
					// the menu opens at once; otherwise it is requested first.
					if (isLoaded == false) {
						CustomToast.showLoad(activity);
						return;
					}
					if (isPostMenu==true) {
						showMore();
						return;
					}
					manager.request(creatParamsIsGuan(), 4);
					dialog.showProgressDialog();
				} catch (Exception e) {
				}
				break;

			case R.id.delete_location:	// 关闭定位
				// Only clears the flag; nothing is sent here.
				isPosition = false;
				break;
			default:
				break;
			}
		}
	}
	
	private static List<BbsHuifuInfo> dataReply = new ArrayList<>();
	private static List<BbsHuifuInfo> dataDakaReply = new ArrayList<>();
	// ListView顺序Adapter
	private class BbsAdapter extends BaseAdapter {

		@Override
		public int getViewTypeCount() {
			// getItemViewType must return a value from 0 to 4, so bbsType has to stay in that
			// range. Type 3 is used for reply rows and type 4 for reward rows.
			return 5;
		}

		@Override
		public int getItemViewType(int position) {
			// Row 0 is always the post itself; every later row comes from the active tab's list.
			if (position==0) {
				return bbsType;
			}else {
				if (listType==2) {
					return 4;
				}else {
					return 3;
				}
			}
		}

		@Override
		public int getCount() {

			// Until the post has loaded the list shows no rows, not even the header.
			if (bbsInformation == null) {
				return 0;
			}
			// Under three replies the count is hidden and the bottom label invites the next reply
			// instead.
			if (dataReply.size() < 3) {
				edittext.setHint("回复楼主");
				bottomNum.setVisibility(View.GONE);
				if (dataReply.size() == 0) {
					bottomType.setText("抢沙发");
				}else if (dataReply.size() == 1) {
					bottomType.setText("抢板凳");
				}else if (dataReply.size() == 2) {
					bottomType.setText("抢马扎");
				}
			}else{
				bottomNum.setVisibility(View.VISIBLE);
				// getReply must hold a decimal integer here. Counts above 99 are capped, e.g.
				// "120" shows as "99+".
				if (Integer.parseInt(bbsInformation.getReply()) <= 99) {
					bottomNum.setText(bbsInformation.getReply());
				}else{
					bottomNum.setText("99+");
				}
				
				bottomType.setText("已有回复");
				
				if (dataReply.size() == 1) {
					edittext.setHint("回复楼主");
				}else{
					edittext.setHint("回复楼主");
				}
			}


			if (dataReply.size() == 0) {
				listTool.setAllText("没有任何回帖 回复抢沙发~");
			} else if (dataReply.size() == 1) {
				listTool.setAllText("参与评论 抢占板凳~");
			} else if (dataReply.size() == 2) {
				listTool.setAllText("参与评论 抢占马扎~");
			} else {
				listTool.setAllText("没有更多内容了~");
			}
			int num = 0;
			// The per-tab footer text set here replaces the text set just above, except in the
			// default case.
			switch (listType) {
			case 0:

				if (dataReply.size() == 0) {
					listTool.setAllText("没有任何回帖 回复抢沙发~");
				} else if (dataReply.size() == 1) {
					listTool.setAllText("参与回复，抢占板凳~");
				} else if (dataReply.size() == 2) {
					listTool.setAllText("参与回复，抢占马扎~");
				} else {
					listTool.setAllText("没有更多内容了~");
				}

				// Adds one for the header row: 4 replies give 5 rows.
				num = dataReply.size()+1;
				break;
			case 1:

				if (dataDakaReply.size() == 0) {
					listTool.setAllText("还没有大咖参与回复~");
				} else {
					listTool.setAllText("没有更多内容了~");
				}

				num = dataDakaReply.size()+1;
				break;

			case 2:

				if (dashangList.size() == 0) {
					listTool.setAllText("暂未收到任何打赏~ ");
				} else {
					listTool.setAllText("没有更多内容了~");
				}

				num = dashangList.size()+1;
				break;

			default:
				num = dataReply.size()+1;
				break;
			}
			return num;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


	}

	public class HolderNormal {

		ImageView image;
		TextView name;
		TextView time;
		ImageView zan1;
		TextView ZanNum;// 赞
		
		TextView toptime;// 时间
		TextView dengji;//等级
		TextView address;// 位置
		LinearLayout layoutAddress;//地址


		ImageView pinglun;
		ImageView pinglun1;	// 评论细线
		LinearLayout showZanAdd;//赞布局
		TextView title;//标题

		RelativeLayout question_tiezi_log;//问答等log的背景
		TextView question_state;//问答状态
		TextView xuanshang_log;//悬赏log		

		ImageView videoImg;//视频显示图片
		TextView content;// 内容
		ImageView imageBar;// 分页内容

		// 分享
		ImageView share;
		ImageView share1;

		// 回帖
		TextView textHui;
		ImageView dashang_imageview;// 打赏
		LinearLayout layHui;// 回帖
		LinearLayout question_jianjie;// 问答简介

		RelativeLayout bbsCall;	// 吧姐来了

		LinearLayout advLayout;	// 广告布局
		LinearLayout adv_layout;
		TextView boadrname;// 字拦目名称
		
		ImageView dashang_imageview1;// 打赏
		TextView dashang_textview;
		// 投票
		LinearLayout layToupiao;

		LinearLayout donglayout;//大卡布局
		TextView more;// 更多

		TextView scanLine;
		TextView scan1TextView;
		TextView scan2TextView;
		TextView scan3TextView;
		LinearLayout scanLayout;

		TextView bottomLine;//底部的细线

		TextView daan_btn;
		LinearLayout diyiceng1;
		LinearLayout diyiceng2;
		TextView huidazhuangtai_tips;
		TextView huidazhuangtai_tips2;
		TextView huitie;
		LinearLayout layHuodong;
		LinearLayout layQianglou;
		LinearLayout layWenda;
		LinearLayout layWendaContent;
		LinearLayout video_layout;
		TextView wendaAnswer;
		TextView wendaContent;
		TextView wendaState;
		LinearLayout xuanshang_number;
		LinearLayout xuanshang_number2;
		TextView xuanshang_number_text;
		TextView xuanshang_number_text2;
	}


}
