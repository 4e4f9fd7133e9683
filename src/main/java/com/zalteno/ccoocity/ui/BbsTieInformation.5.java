package com.zalteno.ccoocity.ui;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.SmileyParser;
import com.zalteno.ccoocity.ui.tieba.info.TiebaDashangInfo;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ReplyBottomTool;
import com.zalteno.ccoocity.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.unity.BbsInformationInfo;
import com.zalteno.ccoocity.unity.BbsToupiaoInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsTieInformation extends BaseActivity {
	/**
	 * Static, so the adapter, replies and xuanxiang are shared by every instance of this screen.
	 */
	private static BbsAdapter adapter;

	private int id;
	private PublicUtils utils;
	private MyProgressDialog dialog;
	private SharedPreferences spf;
	private static List<BbsHuifuInfo> dataReply = new ArrayList<BbsHuifuInfo>();

	private ImageFetcher fetcher;

	private ListviewTool listTool;

	private BbsInformationInfo bbsInformation;

	/*
	 * 
	 * 打赏 回复列表（被 打过赏） handler 超时重连操作 暂未设计
	 */
	private HttpParamsTool.PostHandler handlerDashang, handlerReplyList,
		handlerReplyDakaList, handlerReplyDashangList;

	private SmileyParser parser;

	private boolean isVoted;// 是否投过票

	private boolean isOver;// 拉取投票时是否进过并记录投票信息

	private int page = 1;
	private boolean isTerm = false;
	private boolean isShang = false;

	/**
	 * 打赏相关 |回复相关 0 回复列表 1 打卡回复列表 2 打赏列表
	 */
	private int listType = 0;

	private List<TiebaDashangInfo> dashangList = new ArrayList<TiebaDashangInfo>();
	private boolean isDaShangAll = false;

	private int pageDaka = 1;
	private int pageDashang = 1;
	private boolean isLoad = true;

	/**
	 * 组装参数 --打赏
	 * 
	 * @param coin
	 */
	private String createParamsDaShang(int coin) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("tid", id);
			jo.put("userID", utils.getUserID());
			jo.put("userName", utils.getUserName());
			jo.put("nick", utils.getRoleName());
			jo.put("tuserID", bbsInformation.getUserID());
			jo.put("tuserName", bbsInformation.getUsername());
			jo.put("coinNum", coin);
			jo.put("usiteID", utils.getouSiteID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetBBSReward", jo);
		return params;
	}

	/**
	 * 组装参数 --打赏列表
	 */
	private String createParamsReplyListDashang() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("tID", id);
			jo.put("curPage", pageDashang);
			// This page size of 10 must stay in step with the Count < 10 end test and the % 10
			// trim in handlerDashang.
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSReward", jo);
		return params;
	}

	/**
	 * 初始化网络请求操作 --打赏、
	 */
	private void initPostHandler() {
		handlerDashang = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(int statusCode, String body) {
				super.onSuccess(statusCode, body);
				String message = utils.getResult(body);
				if (utils.getResult2(body) == 1000) {
					utils.setMessageShow(body, "打赏成功");
					// A successful reward switches the list to the reward list and counts the
					// reward locally without reloading the post.
					listType = 2;
					isShang = true;
					bbsInformation.setRewardCount(bbsInformation
						.getRewardCount() + 1);// 打赏数自增加1

					// 如果 list 中有数据则不应该再添加数据
					if (dashangList.size() == 0 && isDaShangAll == false) {
						listTool.removeFootView();
						listTool.addFootView();
						HttpParamsTool.Post(createParamsReplyListDashang(),
							handlerReplyDashangList, getApplicationContext());
					}
					// 全部拉取下来后的操作
					if (isDaShangAll) {
						// When every reward entry is loaded, drop the last partial page and
						// request the current pageDashang again so the new reward shows up. For
						// example, 23 entries gives 23 % 10 = 3, so 3 are removed and 20 remain
						// before the reply re-adds that page.
						int num = dashangList.size() % 10;
						for (int j = 0; j < num; j++) {
							dashangList.remove(dashangList.size() - 1);
						}
						HttpParamsTool.Post(createParamsReplyListDashang(),
							handlerReplyDashangList,
							getApplicationContext());
					}
					adapter.notifyDataSetChanged();

				} else {
					CustomToast.showToast(getApplicationContext(), message);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The progress dialog is closed whether the reward succeeded or failed.
				dialog.dismiss();
			}

		};
		handlerReplyList = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String body) {
				super.onSuccess(body);
				// isTerm marks a refresh. Old replies are cleared only once new data has arrived,
				// so a failed refresh leaves the list as it was.
				if (isTerm) {
					dataReply.clear();
					isTerm = false;
					BbsTieInformation.this.dialog.dismiss();
				}
				parserReplyData(body, false);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				listTool.removeFootView();
				// Step the page back so the next load asks for the same page again. It never goes
				// below 1.
				if (page > 1) {
					page -= 1;
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
				// This runs after both success and failure, so the next scroll load is always
				// allowed again.
				isLoad = false;

			}
		};
		handlerReplyDakaList = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String body) {
				super.onSuccess(body);

				parserReplyData(body, true);
				adapter.notifyDataSetChanged();

			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				listTool.removeFootView();
				if (pageDaka > 1) {
					pageDaka -= 1;
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
				isLoad = false;

			}
		};
		handlerReplyDashangList = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String body) {
				super.onSuccess(body);
				parserResultReplyDashang(body);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				utils.showConnectFail(error);
				listTool.removeFootView();
				if (pageDashang > 1) {
					pageDashang -= 1;
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
				isLoad = false;
			}
		};
	}

	/**
	 * 解析打赏回复 数据 每页 10 条数据
	 * 
	 * @param result
	 */
	private void parserResultReplyDashang(String result) {
		if (result != null && !result.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A page with fewer than 10 records is the last one, matching pageSize 10. The
				// footer switches to the all-loaded view and isDaShangAll stops further trimming.
				if (jsonObject.getInt("Count") < 10) {
					isDaShangAll = true;
					listTool.removeFootView();
					listTool.addAllFootView();
				}
				// The server sends the literal string "null" when there are no records. Checking
				// it first stops getJSONArray from throwing.
				if (!jsonObject.getString("ServerInfo").equals("null")) {
					JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
					for (int i = 0; i < infoArr.length(); i++) {
						JSONObject info = infoArr.getJSONObject(i);
						String UserName = info.getString("UserName");
						String Nick = info.getString("Nick");
						String Userface = info.getString("Userface");
						String CoinNum = info.getString("CoinNum");
						String CreateTime = info.getString("CreateTime");
						String UserID = info.getString("UserID");
						TiebaDashangInfo dashang = new TiebaDashangInfo(
							UserName, Nick, Userface, CoinNum, CreateTime,
							UserID);
						dashangList.add(dashang);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}




	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}






	/**
	 * 显示内容：第一个 GIF 表情放进 WebView，其余文字加上表情 spans
	 * 
	 * @param content
	 */
	private void addBiaoqing(String content, View view, TextView tv) {
		WebView wv = new WebView(BbsTieInformation.this);
		wv.setEnabled(false);
		boolean flag = false;
		for (int i = 188; i < smileyTexts.length; i++) {
			if (content.contains(smileyTexts[i])) {
				String gifPath = "file:///android_asset/"
					+ smileyTexts[i].split("\\.")[0] + ".gif";
				wv.setVisibility(View.VISIBLE);
				wv.loadUrl(gifPath);
				flag = true;
				content = content.replace(smileyTexts[i], "");
				break;
			}
		}
		// The WebView is attached only when a GIF was found.
		if (flag) {
			((LinearLayout) view).addView(wv);
		}
		// Hide the text when the GIF was the whole content.
		if (content.equals("")) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(parser.addSmileySpans(content, true),
				TextView.BufferType.SPANNABLE);
		}

	}



	private ReplyBottomTool replyBottomTool;

	@Override
	protected void onResume() {
		super.onResume();
		// Refresh the reply bar each time the screen returns to the foreground.
		replyBottomTool.setCurrent();
	}

	private class ViewHolderCoin {
		ImageView image;
		TextView name;
		TextView coin;
		TextView time;
	}

	class PicVoteGridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataToupiao.size();
		}

		@Override
		public Object getItem(int arg0) {
			return dataToupiao.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
			ViewGroup parent) {
			// Visibility and button style are set only when a view is inflated. A recycled view
			// keeps the state it was built with.
			if (convertView == null) {
				holder = new PicVoteViewHolder();
				convertView = LayoutInflater.from(BbsTieInformation.this)
					.inflate(R.layout.bbs_pic_toupiao, null);
				holder.pic_vote_gridview_item_img = (ImageView) convertView
					.findViewById(R.id.pic_vote_gridview_item_img);

				holder.xuanze_btn = (TextView) convertView
					.findViewById(R.id.xuanze_btn);
				if (isDanXuan) {
					holder.xuanze_btn
						.setBackgroundResource(R.drawable.btn_choose_photo_n);
				} else {
					holder.xuanze_btn
						.setBackgroundResource(R.drawable.xuanze);
				}
				holder.xuanze_btn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							/*
							 * 表明单选的情况
							 */
							if (isDanXuan) {
								// picVote_xuanxiang must hold an entry for every position, or
								// unboxing the missing Boolean throws. In single choice, selecting
								// one option clears all the others.
								if (picVote_xuanxiang.get(position)) {
									picVote_xuanxiang.put(position, false);
									xuanxiang = "";
								} else {
									picVote_xuanxiang.put(position, true);
									for (int i = 0; i < picVote_xuanxiang
										.size(); i++) {
										if (i != position) {
											picVote_xuanxiang.put(i,
												false);
										}
									}
								}
							} else {

								if (picVote_xuanxiang.get(position)) {
									picVote_xuanxiang.put(position, false);
								} else {
									picVote_xuanxiang.put(position, true);
								}

							}

							notifyDataSetChanged();
						}
					});
				holder.piaoshu = (TextView) convertView
					.findViewById(R.id.piaoshu);
				holder.baifenbi = (TextView) convertView
					.findViewById(R.id.baifenbi);
				holder.toupiao_jindubar = (ProgressBar) convertView
					.findViewById(R.id.toupiao_jindubar);
				holder.content_discription = (TextView) convertView
					.findViewById(R.id.content_discription);
				if (isOver) {
					holder.toupiao_jindubar.setVisibility(View.VISIBLE);
					holder.piaoshu.setVisibility(View.VISIBLE);
					holder.baifenbi.setVisibility(View.VISIBLE);
					holder.xuanze_btn.setVisibility(View.INVISIBLE);
				} else {

					if (isVoted) {// 是否投票的判断
						holder.toupiao_jindubar.setVisibility(View.VISIBLE);
						holder.piaoshu.setVisibility(View.VISIBLE);
						holder.baifenbi.setVisibility(View.VISIBLE);
						holder.xuanze_btn.setVisibility(View.INVISIBLE);
					} else {
						holder.xuanze_btn.setVisibility(View.VISIBLE);
						holder.toupiao_jindubar
							.setVisibility(View.INVISIBLE);
						holder.piaoshu.setVisibility(View.INVISIBLE);
						holder.baifenbi.setVisibility(View.INVISIBLE);
					}
				}

				convertView.setTag(holder);
			} else {
				holder = (PicVoteViewHolder) convertView.getTag();
			}

			BbsToupiaoInfo info = dataToupiao.get(position);

			/*
			 * 设置每个item的长宽比例
			 */
			int _width = (CcooApp.mScreenWidth - utils.dip2px(25.0F)) / 2;// 根据屏幕长度动态生成子view的高度
			ViewGroup.LayoutParams lp = holder.pic_vote_gridview_item_img
				.getLayoutParams();
			lp.width = _width;
			lp.height = _width;
			holder.pic_vote_gridview_item_img.setLayoutParams(lp);
			final double percentum = dataToupiao.get(position)
				.getPercentum();
			dataToupiao.get(position).getVoteNum();

			if (holder.toupiao_jindubar.getVisibility() == View.VISIBLE) {
				if (isFirstComeIn) {

					// On first entry, bars animate only when a equals 2. Otherwise they start
					// empty.
					if (a == 2) {
						progressAnimator(holder.toupiao_jindubar, percentum);
						Log.i("动画", "zhixing l");
					} else {
						holder.toupiao_jindubar.setProgress(0);
						Log.i("动画没有执行", "meiyouzhixing l");

					}

					// 根据是否是第一次投票来判断
				} else {

					if (spf.getBoolean("isFirstVoted", false)) {
						Toast.makeText(BbsTieInformation.this, "肯德基是付款",
							Toast.LENGTH_SHORT).show();

						progressAnimator(holder.toupiao_jindubar, percentum);
						// The first-vote flag is cleared only after the last item is bound, so
						// every item in this pass animates.
						if (position == dataToupiao.size() - 1) {
							spf.edit().putBoolean("isFirstVoted", false)
								.commit();
						}

					} else {

						holder.toupiao_jindubar.setProgress((int) percentum);
					}

				}
			} else {
				System.out.println("kdfjksdjfjsfjsd");
			}

			System.out.println("isFirstVoted=" + isFirstVoted
				+ "isFirstComeIn=" + isFirstComeIn);

			holder.piaoshu.setText(info.getVoteNum());
			holder.baifenbi.setText(info.getPercentum() + "%");
			String option = info.getOption();
			int index = option.indexOf("http");
			String suburl = option.substring(index);
			fetcher.loadImage(suburl,
				holder.pic_vote_gridview_item_img);
			holder.pic_vote_gridview_item_img.setBackgroundResource(0);
			String discription = option.substring(0, index - 1);
			holder.content_discription.setText(discription);

			if (isDanXuan) {
				if (picVote_xuanxiang.get(position)) {
					holder.xuanze_btn
						.setBackgroundResource(R.drawable.btn_choose_photo_s);
					// In single choice, xuanxiang holds only the selected position, for example
					// "|3".
					xuanxiang = "|" + position;
				} else {
					holder.xuanze_btn
						.setBackgroundResource(R.drawable.btn_choose_photo_n);
				}
			} else {// 多选的情况下
				if (picVote_xuanxiang.get(position)) {
					holder.xuanze_btn
						.setBackgroundResource(R.drawable.xuanzhong);
					if (xuanxiang.contains("" + position)) {
						xuanxiang = xuanxiang;
					} else {
						xuanxiang = xuanxiang + "|" + position;
					}
				} else {
					holder.xuanze_btn
						.setBackgroundResource(R.drawable.xuanze);
					// 取消选中时从选项串中删除该项
					if (xuanxiang != null && xuanxiang.contains("" + position)) {
						// Rebuild the string without this position. For example, "|0|2|5" with
						// position 2 becomes "|0|5".
						xuanxiang = xuanxiang.replaceAll("\\|", " ").trim();
						String[] temp = xuanxiang.split(" ");
						xuanxiang = "";
						for (int j = 0; j < temp.length; j++) {
							if (!(position + "").equals(temp[j])) {
								xuanxiang = xuanxiang + "|" + temp[j];

							}
						}
					} else {
						xuanxiang = xuanxiang;
					}

				}

			}

			return convertView;
		}

	}

	// 图片投票

	class PicVoteViewHolder {
		ImageView pic_vote_gridview_item_img;
		TextView xuanze_btn, piaoshu, baifenbi, content_discription;
		ProgressBar toupiao_jindubar;
	}

	private ValueAnimator anim;

	private void progressAnimator(final ProgressBar view,
		final double percentum) {
		// Animate a fraction from 0 to 1 over 500 ms. The field keeps only the most recently
		// started animator.
		anim = ValueAnimator.ofFloat(0f, 1f);
		anim.setDuration(500);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float current = (Float) animation.getAnimatedValue();
				Log.i("TAG", "cuurent value is " + current);
				// Progress is percentum scaled by the fraction. For example, 40.0 at 0.5 gives 20.
				view.setProgress((int) (percentum * current));
			}

		});
		anim.start();

	}

	int a = 0;

	private List<BbsToupiaoInfo> dataToupiao = new ArrayList<BbsToupiaoInfo>();

	private PicVoteViewHolder holder = null;

	private Map<Integer, Boolean> picVote_xuanxiang = new HashMap<Integer, Boolean>();

	private boolean isFirstVoted = false;
	private boolean isFirstComeIn = true;
	private static String xuanxiang = "";
	private boolean isDanXuan;



	private String[] smileyTexts = null;


}
