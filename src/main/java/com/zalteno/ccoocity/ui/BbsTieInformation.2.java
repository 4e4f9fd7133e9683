package com.zalteno.ccoocity.ui;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.MoveTool;
import com.zalteno.ccoocity.unity.BbsChildInfo;
import com.zalteno.ccoocity.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.unity.ShowInformationInfo;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.volley.MyHttpClient;
import com.zalteno.ccoocity.volley.NetworkImageView;
import com.zalteno.ccoocity.widget.RoundImageView;
import java.util.ArrayList;
import java.util.List;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsTieInformation extends BaseActivity {

	/**
	 * Shared by every instance of this screen and kept across recreation; parsed replies are only
	 * ever appended here, never cleared.
	 */
	private static List<BbsHuifuInfo> dataReply = new ArrayList<BbsHuifuInfo>();

	/**
	 * Same sharing as dataReply, but holds only the isDaka pages.
	 */
	private static List<BbsHuifuInfo> dataDakaReply = new ArrayList<BbsHuifuInfo>();

	private RoundImageView perImage;
	private TextView perName, perCity, perNum, topTitle, showTopNum,
			showTopName, showTopCity, showTopType;

	private int bbsType = 0;

	private int id;

	private ImageView showTopTou, showTopBack, showTopMore;

	private RelativeLayout showTopMain;

	private ViewPager showTopViewpager;

	private MyHttpClient client;


	private PublicUtils utils;

	private RelativeLayout titleBar	;

	private LinearLayout showMain, showList;


	private ShowInformationInfo showInformationInfo;

	private int order = 0;

	private boolean isAll;

	private ListviewTool listTool;

	private LinearLayout perLayout;
	
	private int pageDaka = 1;

	private String ruserName = "";

	private boolean isDakaAll = false;
	
	private BbsHuifuInfo info1 =null;
	
	private boolean isAdd = true;

	private int count = 0;
	

	private void setData() {
		// Only bbsType 0, 1 and 2 are handled. Any other value leaves the title unchanged.
		if (bbsType == 0) {
			topTitle.setText("帖子详情");

		} else if (bbsType == 1) {
			topTitle.setText(showInformationInfo.getRealName() + "的生活秀");

		} else if (bbsType == 2) {
			// The cover header replaces the normal title bar for this type.
			showTopMain.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.GONE);
			perLayout.setVisibility(View.VISIBLE);

			perNum.setText("第" + showInformationInfo.getNper() + "期");
			perName.setText(showInformationInfo.getRealName());
			perCity.setText(utils.getCityName());
			// Photo holds comma-separated URLs, and the first one is the avatar. An empty string
			// still yields one element, so [0] does not go out of range.
			ImageLoaderTools.loadCommenImage(showInformationInfo.getPhoto()
					.split(",")[0], perImage);
			showTopNum.setText("第" + showInformationInfo.getNper() + "期");
			showTopName.setText(showInformationInfo.getRealName());
			showTopCity.setText(utils.getCityName());
			showTopType.setText("《封面人物》");
			String[] imageStr = showInformationInfo.getPhoto().split(",");
			ImageLoaderTools.loadCommenImage(showInformationInfo.getPhoto()
					.split(",")[0], showTopTou);

			// One page per photo URL, built once. The adapter adds and removes these same views
			// rather than inflating new ones.
			final List<View> data = new ArrayList<View>();
			for (int i = 0; i < imageStr.length; i++) {
				NetworkImageView image = (NetworkImageView) LayoutInflater.from(
						this).inflate(R.layout.show_imageview2, null);
				client.loadImage(imageStr[i], image);

				data.add(image);
			}

			// An upward swipe over the pager hides the cover header
			showTopViewpager.setOnTouchListener(new View.OnTouchListener() {
				float oldY = 0;

				float nowY = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						oldY = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						nowY = event.getY();
						// The finger must rise more than 300 pixels between down and up. Shorter
						// or downward moves keep the header.
						if (oldY - nowY > 300) {
							MoveTool.slideview1(showTopMain);
							showTopMain.setVisibility(View.GONE);
						}
						break;
					default:
						break;
					}
					// Returning false leaves the event to the ViewPager, so horizontal paging
					// still works.
					return false;
				}
			});
			showTopViewpager.setAdapter(new PagerAdapter() {

				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					return arg0 == arg1;
				}

				@Override
				public int getCount() {
					return data.size();
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					// Removes by position, which matches because each position always maps to the
					// same view in data.
					container.removeView(data.get(position));
				}

				@Override
				public int getItemPosition(Object object) {
					return super.getItemPosition(object);
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {

					container.addView(data.get(position));
					return data.get(position);
				}

			});

			showList.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the list slides the cover header away; tapping showMain below brings
					// it back.
					MoveTool.slideview1(showTopMain);
					showTopMain.setVisibility(View.GONE);
				}
			});
			showMain.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MoveTool.slideview2(showTopMain);
					showTopMain.setVisibility(View.VISIBLE);
				}
			});
			showTopBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			showTopMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMore();
				}
			});

		}
	}
	
	
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("topicID", id);
			// The user name comes from a fresh PublicUtils on the application context, not from
			// the utils field.
			jo.put("userName", new PublicUtils(getApplicationContext())
					.getUserName());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSTopicInfo",
				jo);
		return params;
	}

	public String creatParamsList(int page, int isDaka) {
		JSONObject jo = new JSONObject();
		// Any value other than 1 is sent as 0.
		if (isDaka == 1) {
			isDaka = 1;
		} else {
			isDaka = 0;
		}
		try {

			jo.put("siteID", utils.getCityId());
			jo.put("topicID", id);
			jo.put("order", order);
			jo.put("ruserName", ruserName);
			jo
			.put("curPage", (isDaka == 1) ? pageDaka : page);
			jo.put("pageSize", 10);
			jo.put("isDaka", isDaka);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSReplyList",
				jo);
		return params;
	}

	private String creatParamsIsGuan() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("followID", id);
			jo.put("usiteID", utils.getuSiteID());
			jo.put("userName", utils.getUserName());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetUserFollowBoard", jo);
		return params;
	}

	private String creatParamsGuanAndCanl() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("topicID", id);
			jo.put("usiteID", utils.getuSiteID());
			jo.put("userName", utils.getUserName());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetUserFollowTopic", jo);
		return params;
	}

	private String creatParamsPush(int bjId) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("ID", bjId);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetUserPushMsgUpRead", jo);
		return params;
	}

	private String creatParamsToupiao(int voteId, String postvote) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", utils.getCityId());
			jo.put("voteId", voteId);
			jo.put("postvote", postvote);
			jo.put("username", utils.getUserName());
			jo.put("nick", utils.getRoleName());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetTouPiao", jo);
		return params;
	}

	private String creatParamsWenda(int position) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("topicID", id);
			jo.put("up", position);

		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetSetAnswer", jo);
		return params;
	}

	
	
	
	private void parserReplyData(String result, boolean isDaka) {
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A missing Count throws and skips the whole page.
				int count = jsonObject.getInt("Count");
				// The server's Count is compared with the pageSize of 10 sent in creatParamsList.
				// Fewer than 10 means the last page. This local shadows the count field.
				if (count < 10) {
					if (isDaka) {
						isDakaAll = true;
					} else {
						isAll = true;
					}
					// The footer is swapped for the all-loaded footer once the last page arrives.
					listTool.removeFootView();
					listTool.addAllFootView();
				}
				// The server sends the literal text "null" when there are no replies.
				if (!jsonObject.getString("ServerInfo").equals("null")) {
					JSONArray newsarray = jsonObject
							.getJSONArray("ServerInfo");
					BbsHuifuInfo info = null;
					if (newsarray != null && newsarray.length() > 0) {
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray
									.optJSONObject(i);

							String Rtitle = specialinfo.optString("Rtitle");
							String RoleName = specialinfo.optString("RoleName");
							String RoleImg = specialinfo.optString("RoleImg");
							String AddTime = specialinfo.optString("AddTime");
							// Spaces around each marker keep a piece on both sides of it when the
							// memo is split below.
							String ReplyMemo = specialinfo
									.optString("ReplyMemo").replace("[img]",
											" [img] ");
							String UserName = specialinfo
									.optString("UserName");
							String Clild = specialinfo.optString("Clild");
							String ReplyID = specialinfo.optString("ReplyID");

							String Level = specialinfo.optString("Level");
							String MapName = specialinfo.optString("MapName");
							String MapPoint = specialinfo.optString("MapPoint");

							info = new BbsHuifuInfo(Rtitle, RoleName,
									RoleImg, AddTime, ReplyMemo, Level);
							// A reply without a MedalInfo array throws, and the catch below
							// abandons this and all later replies on the page.
							JSONArray arr = specialinfo
									.getJSONArray("MedalInfo");
							String MedalInfo = "";
							if (arr != null && arr.length() > 0) {
								// Joins the non-empty medals with commas; ["a","","b"] becomes
								// "a,b".
								for (int x = 0; x < arr.length(); x++) {
									if (!TextUtils.isEmpty(arr
											.getString(x))) {
										if (MedalInfo.equals("")) {
											MedalInfo = arr.getString(x);
										} else {
											MedalInfo += ","
													+ arr.getString(x);
										}
									}
								}
							}
							info.setMedalInfo(MedalInfo);
							info.setUserID(specialinfo.optInt("UserID"));
							info.setMapName(MapName);
							info.setMapPoint(MapPoint);
							info.setUserName(UserName);
							String[] str;
							List<String> listzi = new ArrayList<String>();
							// The padding added to ReplyMemo means split never drops a trailing
							// piece. For "x[img]", the padded text "x [img] " gives ["x ", " "],
							// where the unpadded text would give only ["x"].
							str = ReplyMemo.split("\\[img\\]");
							for (int j = 0; j < str.length; j++) {
								listzi.add(str[j]);
							}

							List<String> list = new ArrayList<String>();
							if (specialinfo.has("Images")
									&& !TextUtils.isEmpty(specialinfo
											.getString("Images"))) {
								JSONArray aa = specialinfo
										.getJSONArray("Images");

								for (int x = 0; x < aa.length(); x++) {
									list.add(aa.getString(x));
								}
							}
							info.setListzi(listzi);
							info.setList(list);
							// An empty or missing Clild is stored as "0".
							if (Utils.isNullOrEmpty(Clild)) {
								info.setClild("0");

							} else {
								info.setClild(Clild);
							}
							info.setReplyID(ReplyID);
							if (!Utils.isNullOrEmpty(specialinfo
									.getString("ClildReplyList"))) {
								JSONArray arrayChild = specialinfo
										.getJSONArray("ClildReplyList");
								// Only the first two child replies are kept, as info1 and info2.
								// Any further children are ignored.
								for (int j = 0; j < arrayChild.length(); j++) {
									if (j == 0) {
										JSONObject jb = arrayChild
												.getJSONObject(j);
										String ReplyID1 = jb
												.getString("ReplyID");
										String UserName1 = jb
												.getString("UserName");
										String RoleName1 = jb
												.getString("RoleName");
										String AddTime1 = jb
												.getString("AddTime");
										String ReplyMemo1 = jb
												.getString("ReplyMemo")
												.replace("[img]", " [img] ");
										BbsChildInfo cInfo = new BbsChildInfo(
												ReplyID1, UserName1,
												RoleName1, AddTime1,
												ReplyMemo1);
										// UserID falls back to 0 when absent.
										cInfo.setUserID(jb.has("UserID") ? jb
												.getInt("UserID") : 0);
										info.setInfo1(cInfo);

									}
									if (j == 1) {
										JSONObject jb = arrayChild
												.getJSONObject(j);
										String ReplyID1 = jb
												.getString("ReplyID");
										String UserName1 = jb
												.getString("UserName");
										String RoleName1 = jb
												.getString("RoleName");
										String AddTime1 = jb
												.getString("AddTime");
										String ReplyMemo1 = jb
												.getString("ReplyMemo")
												.replace("[img]", " [img] ");
										BbsChildInfo cInfo = new BbsChildInfo(
												ReplyID1, UserName1,
												RoleName1, AddTime1,
												ReplyMemo1);
										cInfo.setUserID(jb.has("UserID") ? jb
												.getInt("UserID") : 0);
										info.setInfo2(cInfo);
									}
								}
							}
							if (isDaka) {
								dataDakaReply.add(info);
							} else {
								dataReply.add(info);
								// info1 goes to the top once, after the first non-daka reply.
								// isAdd stays false afterwards, so later pages never insert it
								// again.
								if(info1!=null && isAdd){
									dataReply.add(0, info1);
									isAdd=false;
								}
								
							}

						}
					} else {

							listTool.removeFootView();
							listTool.addAllFootView();
						
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
