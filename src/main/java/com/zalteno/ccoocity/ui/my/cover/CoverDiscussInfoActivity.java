/*
 * Shows one cover comment, passed in as a serialized bean with its replies, and lets the user page
 * in more replies and post new ones. onCreate runs initTool, initView, initHandler and
 * initBeanInfo in that order, because each step uses fields the earlier ones set. For example,
 * initView needs smileyTexts, and initBeanInfo needs listTool1, adapter and replyEdit. Scrolling
 * to the end makes MyMore1 post a page request through lvhandler, which appends rows to the shared
 * data list. The submit button posts a reply through sendHandler. The back key and the back text
 * both return the bean with result code 2.
 */
package com.zalteno.ccoocity.ui.my.cover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.SmileyParser;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.news.NewsInfoActivity;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ReplyBottomTool;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoverDiscussInfoActivity extends BaseActivity implements View.OnClickListener
{
	private LayoutInflater inflater;
	private TextView backText, titleText, positionText;
	private InputMethodManager imm;

	private PublicUtils utils;
	private HttpParamsTool.PostHandler lvhandler, sendHandler;

	private ListView lv;
	private LinearLayout bottomReplyLayout;
	/**
	 * Holds the reply rows the adapter shows. initBeanInfo replaces it with the bean's reply list,
	 * and paging and successful posts append to it.
	 */
	private List<CoverBean> data=new ArrayList<CoverBean>();
	private CoverBean bean;

	private ImageFetcher imageFetcher, imageFetcher2;

	private Context context;
	/**
	 * flag1 is true while no page request is in flight, and lvhandler.onFinish sets it back to
	 * true. flagMore1 marks a page request in progress so that onFailure can roll back the page
	 * counter.
	 */
	private boolean flag1 = true, flagMore1 = false;
	/**
	 * page1 is the page most recently requested. It starts at 2 because the bean supplies 20 rows
	 * and pages hold 10, so the first scroll increments it to 3 and asks for rows 21 to 30.
	 * pageFlag1 keeps the value from before the increment so a failed request can be rolled back.
	 */
	private int page1 = 2, pageFlag1 = 2;
	/**
	 * isAll1 becomes true once no further pages should be requested, which stops MyMore1 from
	 * posting and lets sendHandler append new replies locally.
	 */
	private boolean isAll1 = false, isAllFlag1 = false;

	private MyMore1 myMore1;
	private MyAdapter adapter;
	private ListviewTool listTool1;

	private EditText replyEdit;// 回贴编辑框
	private TextView replyBottomSubmit;// 回贴发送按钮
	private SmileyParser parser;// 表情解析对象
	private String[] smileyTexts;// 表情名字数组
	private ReplyBottomTool replyBottomTool;// 回贴工具类
	private RelativeLayout redRelay;// 回贴编辑框下红点布局
	private TextView haveText, numText;// 布局里的字

	private MyProgressDialog dialog;// 全局的加载框
	private String coverId="";//貌美大咖ID
	/**
	 * Sent as ParentID in posts and as ID in page requests; both places parse it as an int.
	 */
	private String replyIDFlag = "";// 回复楼层贴的回贴id
	/**
	 * The user a new reply is addressed to. Tapping a row or the comment button changes it, and an
	 * intent extra can also set it.
	 */
	private String toUserIdFlag = "";// 回复楼层贴的发贴人id

	/**
	 * Set whenever the login screen is opened from here, so onStart can redraw the list once the
	 * user comes back logged in.
	 */
	private boolean startRefresh = false;// 开始刷新
	/**
	 * Set first in onDestroy. Every network callback checks it before touching views or showing
	 * toasts.
	 */
	private boolean destroyed = false;// 界面已销毁

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycover_infomain_layout);
		initTool();
		initView();
		initHandler();
		initBeanInfo();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		positionText.setText(CcooApp.address);
		// Redraws only when a login screen was opened and the user is now logged in; the flag is
		// then cleared so the redraw happens once.
		if (startRefresh && utils.isLogin()) {// 登陆后更新
			adapter.notifyDataSetChanged();
			startRefresh = false;
		}
	}

	@Override
	protected void onResume() {
        super.onResume();
        replyBottomTool.setCurrent();
    }
	
	public void initTool()
	{
		context = this;
		utils = new PublicUtils(context);
		smileyTexts = context.getResources().getStringArray(R.array.default_smiley_name);
		// Two separate fetchers are used. Only this one gets a loading placeholder, and it loads
		// the head image; imageFetcher2 loads the medals without one.
		imageFetcher = new PublicUtils(context).getFetcher();
		imageFetcher.setLoadingImage(R.drawable.bg_loading);
		imageFetcher2 = new PublicUtils(context).getFetcher();
		dialog = new MyProgressDialog(this);
	}

	public void initBeanInfo()
	{
		// getExtras() returns null when the intent has no extras, so the launching intent must
		// carry a "bean" extra.
		bean = (CoverBean) getIntent().getExtras().getSerializable("bean");
		data = bean.getList();//数据一次性传过来
		coverId=getIntent().getStringExtra("coverId");
		replyIDFlag = bean.getId();// 楼层贴回帖ID
		toUserIdFlag = bean.getUserID();
		// Twenty or fewer rows means the bean already holds them all, so paging is switched off at
		// once. Otherwise the list is cut to 20 rows so that page 3 of size 10 continues at row
		// 21. The loop removes from the tail so the indexes still to visit never shift.
		if (data.size()<=20)
		{
			isAll1 = true;
			listTool1.MyChangeFootView();
		}else
		{
			// 只保留前20条
			for (int i = data.size() - 1; i >= 20; i--)
			{
				data.remove(i);
			}
		}
		// Set after trimming, so the first draw shows at most 20 rows.
		lv.setAdapter(adapter);
		// 如果为另一个编辑框传过来的为要评论谁的值，则toUserIdFlag相应变化
		if ((getIntent().getStringExtra("useridflag") != null && !getIntent().getStringExtra("useridflag").equals("")) && (getIntent().getStringExtra("nickflag") != null && !getIntent().getStringExtra("nickflag").equals("")))
		{
			// 自己回复自己的情况
			toUserIdFlag = getIntent().getStringExtra("useridflag");
			// Both extras must be non-empty to redirect the reply target. The "回复 nick：" prefix is
			// added only when the target is someone other than the current user, and the text
			// stays empty otherwise.
			if (!getIntent().getStringExtra("useridflag").equals(utils.getUserID()))
			{
				replyEdit.setText("回复 " + getIntent().getStringExtra("nickflag") + "：");
			}
		}
		// positionText is assigned only here, so it is first usable in onStart, which runs after
		// onCreate has finished.
		positionText = (TextView) findViewById(R.id.location_text);
		replyEdit.setClickable(true);
		// 初始化编辑框下面的红点布局不显示
		redRelay.setVisibility(View.GONE);
		haveText.setVisibility(View.GONE);
		replyEdit.setHint("");
		replyEdit.requestFocus();
		// Puts the caret after any prefix so typed text follows it. The keyboard is then requested
		// for the focused edit box.
		replyEdit.setSelection(replyEdit.getText().toString().length());
		replyEdit.setFocusableInTouchMode(true);
		// 强制显示键盘
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(replyEdit, 0);
	}

	public void initView()
	{
		// init bottom view
		bottomReplyLayout = (LinearLayout) findViewById(R.id.bottom);
		// The SmileyParser singleton has to be initialised before getInstance; onDestroy tears it
		// down with delInstance.
		SmileyParser.init(this, smileyTexts);
		parser = SmileyParser.getInstance();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		replyBottomTool = new ReplyBottomTool(this, smileyTexts);
		replyBottomTool.set(bottomReplyLayout);
		replyBottomTool.setTypeLou();

		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("评论详情");
		lv = (ListView) findViewById(R.id.listview);
		myMore1 = new MyMore1();
		listTool1 = new ListviewTool(lv, context);
		listTool1.MyChangeFootView2();
		inflater = LayoutInflater.from(context);
		adapter = new MyAdapter();
		lv.setOnScrollListener(myMore1);
		//设置不可点
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		findViewById(R.id.location_layout).setVisibility(View.GONE);//不要显示定位
		replyEdit = (EditText) findViewById(R.id.reply_bottom_edittext);
		redRelay = (RelativeLayout) findViewById(R.id.red_relay);
		redRelay.setVisibility(View.GONE);
		haveText = (TextView) findViewById(R.id.have_text);
		haveText.setVisibility(View.GONE);
		numText = (TextView) findViewById(R.id.num_text1);
		replyBottomSubmit = (TextView) findViewById(R.id.reply_bottom_submit);
		replyBottomSubmit.setOnClickListener(this);
		
	}

	public void initHandler()
	{
		lvhandler = new HttpParamsTool.PostHandler()
		{
			@Override
			public void onSuccess(String response)
			{
				super.onSuccess(response);
				Log.i("log", response);
				// A response that arrives after destruction is dropped without parsing.
				if (destroyed)
				{
					return;
				}
				lvSetListData(response);
			}

			@Override
			public void onFailure(Throwable error)
			{
				if (destroyed)
				{
					return;
				}
				CustomToast.showToastError1(context);
				// Only page requests start with flagMore1 set. On failure the footer is removed
				// and page1 returns to pageFlag1, so the next idle scroll asks for the same page
				// again. For example, a failed request for page 3 resets page1 to 2, and the next
				// scroll raises it to 3 once more.
				if (flagMore1)
				{
					listTool1.removeFootView();
					page1 = pageFlag1;
					flagMore1 = false;
				}
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				// Runs on success and on failure alike, so a finished request always re-enables
				// paging.
				flag1 = true;
				Log.i("完成", "請求完畢");
			}
		};

		sendHandler = new HttpParamsTool.PostHandler()
		{
			@Override
			public void onSuccess(String response)
			{
				super.onSuccess(response);
				Log.i("log", response);
				if (destroyed)
				{
					return;
				}
				try
				{

					JSONObject jsonMain = new JSONObject(response);
					JSONObject serverJson = new JSONObject(jsonMain.getString("MessageList"));
					// The reply outcome is read from the MessageList object. A code of "1000"
					// counts as success, and any other code shows the server's message.
					if (serverJson.getString("code").equals("1000"))
					{
						// 回贴数+1
						bean.setReplyCount(""+ (Integer.parseInt(bean.getReplyCount()) + 1));
						// 发布成功的提示框
						utils.setMessageShow(response, "评论成功");
						// 隐藏底部编辑框
						replyBottomTool.hideAll();

						// A new reply is appended locally only when every page is loaded, so it
						// lands after the last server row. While pages remain, nothing is appended
						// and the edit text is not cleared. The local bean shadows the field bean,
						// whose reply count was raised above.
						if (isAll1)
						{
							CoverBean bean = new CoverBean();
							bean.setUserID(utils.getUserID());
							bean.setNick(utils.getRoleName());
							bean.setContent(replyEdit.getText().toString().trim());
							bean.setLastTime(TimeTool.getTime(Tools.dateFormat(new Date().getTime())));
							data.add(bean);
							adapter.notifyDataSetChanged();
							replyEdit.setText("");
						}
					} else
					{
						CustomToast.showToast(context, serverJson.getString("message"));
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
					CustomToast.showToastError2(context);
				}
			}

			@Override
			public void onFailure(Throwable error)
			{
				Log.i("失败", "失败" + error);
				if (destroyed)
				{
					return;
				}
				CustomToast.showToastError1(context);
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				// Skips dismissing the dialog once the screen is destroyed.
				if (!destroyed)
				{
					dialog.dismiss();
				}
				Log.i("完成", "請求完畢");
			}
		};
	}

	/**
	 * 列表的参数方法
	 * @return
	 */
	private String lvCreateParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			// Asks for 10 rows of page page1. Integer.parseInt throws NumberFormatException, which
			// the JSONException catch does not handle, if replyIDFlag is not numeric.
			jo.put("ID", Integer.parseInt(replyIDFlag));
			jo.put("curPage", page1);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetCoverReplyLZLList", jo);
		return params;
	}
	
	/**
	 * 滚动加载的处理方法
	 * @param jsonStr
	 */
	private void lvSetListData(String jsonStr) {
		// The rows sit under ServerInfo, then CoverPhotoDetailsInfo, then a nested
		// CoverPhotoDetailsInfo array. Fewer than 10 rows marks the last page; for example, 7 rows
		// sets isAll1 and changes the footer. An empty response or any parse error also ends
		// paging, and rows appended before the error are kept.
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
				JSONObject json2s = new JSONObject(serverJson.getString("CoverPhotoDetailsInfo"));
				JSONArray serverJsonArray = new JSONArray(json2s.get("CoverPhotoDetailsInfo").toString());
				int newDateSize = 0;

				for (int i = 0; i < serverJsonArray.length(); i++) {
					// optJSONObject returns null for an entry that is not an object. The next get
					// call then throws, and the outer catch ends paging.
					JSONObject json = serverJsonArray.optJSONObject(i);
					CoverBean bean = new CoverBean();
					bean.setContent(json.get("Content").toString());
					bean.setNick(json.get("nick").toString());
					bean.setLastTime(json.get("lastTime").toString());
					bean.setUserID(json.get("userID").toString());
					data.add(bean);
					newDateSize++;
				}
				if (newDateSize < 10)
				{
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				adapter.notifyDataSetChanged();

			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
			}
		} else {
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		}
	}
	
	/**
	 * 评论的参数方法
	 * @return
	 */
	private String discussCreatParams()
	{
		JSONObject jo = new JSONObject();
		try
		{
			// Builds the reply post. The parent reply id, the cover id and the user id are sent as
			// ints, touserid as a string, and MapPoint as "lon,lat".
			jo.put("ParentID", Integer.parseInt(replyIDFlag));
			jo.put("siteID", utils.getCityId());
			jo.put("CoverId", Integer.parseInt(coverId));
			jo.put("Content", replyEdit.getText().toString().trim());
			jo.put("touserid", toUserIdFlag);
			jo.put("userID", Integer.parseInt(utils.getUserID()));
			jo.put("image", "");
			jo.put("MapName", CcooApp.address);
			jo.put("MapPoint", CcooApp.lon + "," + CcooApp.lat);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetCoverReplyAdd", jo);
		return params;
	}
	
	/**
	 * Caches one row's views in the row's tag so recycled rows skip the findViewById calls.
	 */
	static class ViewHolder
	{
		RelativeLayout topRelay, replyRelay;
		ImageView headImage, flagImage, medalImage1, medalImage2, medalImage3,listDiscussImage;
		TextView nameText,  replyText, levelText, listDateText, listAddressText,infoText,replyName;
		WebView wv_gif;
		View midView,bottomView;
	}

	class MyAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			// Returns 1 for an empty list so row 0 can still show the top comment.
			return data.size() != 0 ? data.size() : 1;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			View view;
			ViewHolder holder;
			if (convertView != null)
			{
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else
			{
				view = inflater.inflate(R.layout.cover_discuss_info_item, null);
				holder = new ViewHolder();
				holder.topRelay = (RelativeLayout) view.findViewById(R.id.top_relay);
				holder.replyRelay = (RelativeLayout) view.findViewById(R.id.reply_relay);
				holder.midView = view.findViewById(R.id.mid_view);
				holder.bottomView = view.findViewById(R.id.bottom_view);
				
				holder.headImage = (ImageView) view.findViewById(R.id.head_image);
				holder.flagImage = (ImageView) view.findViewById(R.id.flag_image);
				holder.nameText = (TextView) view.findViewById(R.id.name_text);
				holder.levelText = (TextView) view.findViewById(R.id.level_text);
				holder.medalImage1 = (ImageView) view.findViewById(R.id.medal_image1);
				holder.medalImage2 = (ImageView) view.findViewById(R.id.medal_image2);
				holder.medalImage3 = (ImageView) view.findViewById(R.id.medal_image3);
				holder.listDateText = (TextView) view.findViewById(R.id.listdate_text);
				holder.listAddressText = (TextView) view.findViewById(R.id.listaddress_text);
				holder.listDiscussImage = (ImageView) view.findViewById(R.id.listdiscuss_image);
				holder.infoText = (TextView) view.findViewById(R.id.info_text);
				holder.wv_gif = (WebView) view.findViewById(R.id.list_webview);
				holder.wv_gif.setVerticalScrollBarEnabled(false);
				holder.wv_gif.setHorizontalScrollBarEnabled(false);
				
				holder.replyName= (TextView) view.findViewById(R.id.reply_name);
				holder.replyText = (TextView) view.findViewById(R.id.reply_text);
				view.setTag(holder);
			}

			// Row 0 carries the top comment in topRelay and data[0] in replyRelay. bottomView
			// shows on the row that ends the list, which is row 0 when there are zero or one
			// replies.
			if (position == 0)
			{
				holder.topRelay.setVisibility(View.VISIBLE);
				if (data.size() != 0) {
					holder.midView.setVisibility(View.VISIBLE);
					holder.replyRelay.setVisibility(View.VISIBLE);
					if (data.size() == 1) {
						holder.bottomView .setVisibility(View.VISIBLE);
					}else {
						holder.bottomView.setVisibility(View.GONE);
					}
					
				}else {
					holder.midView.setVisibility(View.GONE);
					holder.replyRelay.setVisibility(View.GONE);
					holder.bottomView.setVisibility(View.VISIBLE);
				}
				// 用户头像
				imageFetcher.loadImage(bean.getUserface(), holder.headImage);
				holder.headImage.setOnClickListener(CoverDiscussInfoActivity.this);
			
				// 名字
				holder.nameText.setText(bean.getNick());
				holder.nameText.setOnClickListener(CoverDiscussInfoActivity.this);
				// 等级
				holder.levelText.setText("Lv." + bean.getLevel());
				try
				{
					holder.levelText.setBackgroundResource(utils.getLevelBg(Integer.parseInt(bean.getLevel())));
				} catch (Exception e)
				{
				}
				// 勋章
				holder.medalImage1.setVisibility(View.GONE);
				holder.medalImage2.setVisibility(View.GONE);
				holder.medalImage3.setVisibility(View.GONE);
				// Medals are a comma-separated list. The checks are nested, so a medal shows only
				// when every medal before it showed, up to three.
				if (!bean.getMedal().equals(""))
				{
					String[] array = Tools.imageMethod2(bean.getMedal(), ',');
					if (!array[0].equals(""))
					{
						imageFetcher2.loadImage(array[0], holder.medalImage1);
						holder.medalImage1.setVisibility(View.VISIBLE);
						if (array.length >= 2)
						{
							imageFetcher2.loadImage(array[1], holder.medalImage2);
							holder.medalImage2.setVisibility(View.VISIBLE);
							if (array.length >= 3)
							{
								imageFetcher2.loadImage(array[2], holder.medalImage3);
								holder.medalImage3.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				// 时间、地址
				holder.listDateText.setText(TimeTool.getTime(bean.getLastTime()));
				holder.listAddressText.setText(bean.getMapName());
				// 描述
				boolean flag = false;
				String content=bean.getContent();
				// Checks smileyTexts entries from index 188 onward. The first name found in the
				// content is loaded as an asset .gif (the name before its first dot plus ".gif")
				// into the WebView, and that name is removed from the text. Other smileys go
				// through addSmileySpans.
				for (int i = 188; i < smileyTexts.length; i++)
				{
					if (bean.getContent().contains(smileyTexts[i]))
					{
						String gifPath = "file:///android_asset/"+ smileyTexts[i].split("\\.")[0] + ".gif";
						holder.wv_gif.setVisibility(View.VISIBLE);
						holder.wv_gif.loadUrl(gifPath);
						flag = true;
						content = bean.getContent().replace(smileyTexts[i], "");
						break;
					}
				}
				if (flag == false)
				{
					holder.wv_gif.setVisibility(View.GONE);
				}
				if (content.equals(""))
				{
					holder.infoText.setVisibility(View.GONE);
				} else
				{
					holder.infoText.setVisibility(View.VISIBLE);
					holder.infoText.setText(parser.addSmileySpans(content, true), TextView.BufferType.SPANNABLE);
				}
				holder.listDiscussImage.setOnClickListener(CoverDiscussInfoActivity.this);
				
			}else if (position != data.size()-1) {
				holder.topRelay.setVisibility(View.GONE);
				holder.replyRelay.setVisibility(View.VISIBLE);
				holder.bottomView.setVisibility(View.GONE);
			}else {
				holder.topRelay.setVisibility(View.GONE);
				holder.replyRelay.setVisibility(View.VISIBLE);
				holder.bottomView.setVisibility(View.VISIBLE);
			}
			
			if (data == null || data.size() == 0)
			{
				holder.replyRelay.setVisibility(View.GONE);
			}else {
				holder.replyRelay.setVisibility(View.VISIBLE);
				// position indexes data directly, which works because getCount equals data.size()
				// whenever data is non-empty.
				String name = data.get(position).getNick();
				String info = "：" + data.get(position).getContent();
				String date = "  " + TimeTool.getTime(data.get(position).getLastTime());
				info = JTools.ArrayMethod1(info, smileyTexts);
				holder.replyText.setText(parser.addSmileySpans(styleText(name, info, date), false),TextView.BufferType.SPANNABLE);
			}
			
			
			// 点击回复内容+1楼时弹出 输入框 用户名
			holder.replyRelay.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Tapping a reply addresses the next post to that reply's author. Replying to
					// your own row clears the text instead of adding a prefix.
					toUserIdFlag = data.get(position).getUserID();
					redRelay.setVisibility(View.GONE);
					haveText.setVisibility(View.GONE);
					replyEdit.setHint("");
					if (!data.get(position).getUserID().equals(utils.getUserID()))
					{
						replyEdit.setText("回复 " + data.get(position).getNick() + "：");
					}else
					{
						replyEdit.setText("");
					}
					replyEdit.requestFocus();
					replyEdit.setSelection(replyEdit.getText().toString().length());
					// 强制显示键盘
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(replyEdit, 0);
				}
			});
			holder.replyName.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						Intent intent = new Intent(context, MyPageMainActivity.class);
						// A userID that is not numeric makes parseInt throw, which shows the
						// user-id toast.
						intent.putExtra("UID", Integer.parseInt(data.get(position).getUserID()));
						intent.putExtra("flag", "美女");// 主要传入美女两个字
						context.startActivity(intent);
					} catch (Exception e)
					{
						CustomToast.showToastUserIdError(context);
					}
				}
			});
			return view;
		}
	}



	/**
	 * 回复内容+1楼 两端不同的颜色
	 * @param name
	 * @param info
	 * @param date
	 * @return
	 */
	public SpannableString styleText(String name, String info, String date)
	{
		// The three parts are joined and each gets its own style over a consecutive range. For
		// example, name "abc", info "：hi" and date "  5m" give the ranges [0,3), [3,6) and [6,10).
		SpannableString styledText = new SpannableString(name + info + date);
		styledText.setSpan(new TextAppearanceSpan(context, R.style.reply_namestyle), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new TextAppearanceSpan(context, R.style.reply_infostyle), name.length(), name.length() + info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new TextAppearanceSpan(context, R.style.reply_datestyle), name.length() + info.length(), name.length() + info.length() + date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return styledText;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back returns the bean, with any raised reply count, under result code 2, the same as the
		// back text does.
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			Intent intent2 = new Intent(context, NewsInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			intent2.putExtras(bundle);
			setResult(2, intent2);
			finish();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 用户名字点击
		case R.id.name_text:
			// 用户头像点击
		case R.id.head_image:
			// Opens the top comment author's page. Without a login it opens the login screen and
			// flags a redraw for when the user returns.
			if (utils.isLogin())
			{
				try {
					Intent intent = new Intent(context, MyPageMainActivity.class);
					intent.putExtra("UID", Integer.parseInt(bean.getUserID()));
					intent.putExtra("flag", "美女");// 主要传入美女两个字
					context.startActivity(intent);
				} catch (Exception e) {
					CustomToast.showToastUserIdError(context);
				}
			}else {
				Intent intentLogin = new Intent(context, UsernameLogin.class);
				context.startActivity(intentLogin);
				startRefresh = true;
			}
			break;
			//评论
		case R.id.listdiscuss_image:
			if (utils.isLogin())
			{

				// Addresses the next post to the top comment's author rather than to a reply
				// author.
				toUserIdFlag = bean.getUserID();
				redRelay.setVisibility(View.GONE);
				haveText.setVisibility(View.GONE);
				replyEdit.setHint("");
				replyEdit.setText("");//发表评论时，必须清空，防止有回复
				replyEdit.requestFocus();
				replyEdit.setSelection(replyEdit.getText().toString().length());
				// 强制显示键盘
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(replyEdit, 0);
			} else
			{
				Intent intentLogin = new Intent(context, UsernameLogin.class);
				context.startActivity(intentLogin);
				startRefresh = true;
			}
			break;
		case R.id.back_text:
			Intent intent2 = new Intent(context, NewsInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			intent2.putExtras(bundle);
			setResult(2, intent2);
			InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imms.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
			finish();
			break;
		case R.id.reply_bottom_submit:
			//评论
			if (utils.isLogin())
			{
				// Checks run in order: empty text after trim, then more than 1000 characters, then
				// the user's site id must equal the current city id. Only a reply that passes all
				// three shows the dialog and is posted.
				if (replyEdit.getText().toString().trim().equals(""))
				{
					CustomToast.showToast(context, "内容不能为空~");
				} else if (replyEdit.getText().toString().trim().length() > 1000)
				{
					CustomToast.showToast(context, "内容过长不超过1000");
				} else if (Integer.parseInt(utils.getuSiteID()) == utils.getCityId())
				{
					dialog.show();
					HttpParamsTool.Post(discussCreatParams(), sendHandler, getApplicationContext());
				} else
				{
					CustomToast.showToast(context, "非本站点用户，禁止操作");
				}
			} else
			{
				Intent intentLogin = new Intent(context, UsernameLogin.class);
				context.startActivity(intentLogin);
				startRefresh = true;
			}
			break;
		default:
			break;
		}
	}
	
	private class MyMore1 implements AbsListView.OnScrollListener
	{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{

			// Nothing happens once all pages are loaded or while a request is in flight. On idle
			// the footer is added, and a request is sent only if the last visible row is the
			// list's last row.
			if (!isAll1)
			{
				if (flag1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					listTool1.addFootView();
					if (view.getLastVisiblePosition() == view.getCount() - 1)
					{
						flag1 = false;
						flagMore1 = true;
						pageFlag1 = page1;
						// page1 advances only when rows already exist, and pageFlag1 keeps the old
						// value for rollback.
						if (data.size() != 0)
						{
							page1++;
						}
						HttpParamsTool.Post(lvCreateParams(), lvhandler, getApplicationContext());
					}
				}
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{

		}
	}


	@Override
	protected void onDestroy()
	{
		// destroyed is set so that callbacks arriving later return before touching views that are
		// being released.
		SmileyParser.delInstance();
		destroyed = true;
		sendHandler = null;
		lvhandler = null;
		lv = null;
		lvhandler = null;
		data = null;
		myMore1 = null;
		listTool1 = null;
		adapter = null;
		sendHandler = null;
		bottomReplyLayout = null;
		replyBottomTool = null;
		parser = null;
		imm = null;
		smileyTexts = null;
		super.onDestroy();
	}
}
