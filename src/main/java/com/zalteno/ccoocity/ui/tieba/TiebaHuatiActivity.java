/*
 * Shows one forum topic: a header row with the topic's banner, hit and participation counts and a
 * strip of users, followed by a paged list of that topic's posts. On create it reads the topic id
 * from the intent and posts a topic-info request. That handler's onFinish sends the first list
 * request through ListviewUtils' handler, so the post list is always requested after the info
 * request completes. ListviewUtils then calls back into the listener for refresh, load-more and
 * failures, and the shared page field decides which curPage each request asks for. Parsed posts
 * pile up in data, and the adapter shifts every position by one to make room for the header row.
 */
package com.zalteno.ccoocity.ui.tieba;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.tieba.info.TiebaHuatiDakaInfo;
import com.zalteno.ccoocity.ui.tieba.info.TiebaHuatiInfo;
import com.zalteno.ccoocity.ui.tieba.info.TiebaListInfo;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.ListviewUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiebaHuatiActivity extends BaseActivity {

	private PublicUtils utils;
	private ListviewUtils listUtils;
	private UserMainFatieAdapter adapter;
	private RelativeLayout layout;
	private TextView title;
	private ImageView back,edit;
	private HttpParamsTool.PostHandler handler;
	/**
	 * Topic id taken from the intent extras; sent as gambitid in list requests, as id in the info
	 * request, and passed on to the post composer.
	 */
	private int ID = 0;
	/**
	 * One-based page number sent as curPage; the list callbacks change it just before each
	 * request, so it always names the page being fetched.
	 */
	private int page = 1;
	// Page reached before the latest refresh, restored when that refresh fails.
	private int pageBeforeRefresh = 1;
	
	/**
	 * Stays null until an info response parses, which is why the title, the header row and the
	 * edit button all check it.
	 */
	private TiebaHuatiInfo tiebaHuatiInfo;
	/**
	 * Users read from DaKaList in the info response; each entry becomes one avatar in the header
	 * strip.
	 */
	private List<TiebaHuatiDakaInfo> dakaList = new ArrayList<TiebaHuatiDakaInfo>();
	/**
	 * Posts from every page loaded so far; adapter position p shows data.get(p - 1) because
	 * position 0 is the header.
	 */
	private List<TiebaListInfo> data = new ArrayList<TiebaListInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tieba_huati_activity);
		
		Bundle bundle = this.getIntent().getExtras();
		// Bundle.getInt gives 0 when the "ID" key is absent.
		ID = bundle.getInt("ID");
		
		
		// Handles the topic-info request only; list pages go through listUtils.handler instead.
		handler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				parserResultInfo(response);//网络获取数据
				if(tiebaHuatiInfo!=null)
				{
					// Wraps the topic title in hash signs, e.g. "Food" becomes "#Food#".
					title.setText("#"+tiebaHuatiInfo.getTitle()+"#");
				}
			}

			

			@Override
			public void onFinish() {
				super.onFinish();
				// Starting the list load here chains it after the info request, using page, which
				// is still 1 at that point.
				HttpParamsTool.Post(creatParams(), listUtils.handler, getApplicationContext());
			}
		};
		
		// initView must run first because ListviewUtils is built on the layout it finds, and set()
		// needs both the views and listUtils.
		initView();
		initTool();
		set();
	}

	private void initView() {
		layout = (RelativeLayout) findViewById(R.id.listview_layout);
		title = (TextView) findViewById(R.id.tv_title);
		back = (ImageView) findViewById(R.id.btn_back);
		edit = (ImageView) findViewById(R.id.btn_edit);
		
		// Placeholder title, kept until the info response supplies the real one.
		title.setText("加载中...");
	}

	private void initTool() {
		utils = new PublicUtils(this);
		adapter = new UserMainFatieAdapter();
		// The list utility wraps the container and the adapter; its handler is the callback passed
		// to every list request in this class.
		listUtils = new ListviewUtils(layout, this, adapter);
	}

	private void set() {

		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the post composer with the topic id, the topic title (when known) and TYPE
				// 2.
				Intent intent = new Intent(getApplicationContext(),TiebaTieziFabuActivity.class);
				intent.putExtra("ID", ID);
				// Before the topic info has loaded the id alone is enough to post.
				intent.putExtra("NAME", tiebaHuatiInfo != null ? tiebaHuatiInfo.getTitle() : "");
				intent.putExtra("TYPE", 2);
				startActivity(intent);
			}
		});
		
		listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {

			@Override
			public void onSuccess(boolean Refresh, String result) {
				if (Refresh) {// 首次加载刷新成功
					// On a refresh the old rows are dropped before parsing, so page 1 replaces the
					// list instead of being appended to it.
					data.clear();
					listUtils.startUpdate(0);

				}
				parserResult(result);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onRefresh(String time) {
				// Saved so onFailure can put page back if this refresh does not succeed.
				pageBeforeRefresh = page;
				page = 1;
				HttpParamsTool.Post(creatParams(), listUtils.handler,
						getApplicationContext());
			}

			@Override
			public void onLoadMore() {
				// Incremented before the request so creatParams asks for the next page; onFailure
				// takes the step back if it fails.
				page++;
				HttpParamsTool.Post(creatParams(), listUtils.handler,
						getApplicationContext());
			}

			@Override
			public void onFirstFailure() {
				// After a failed first load a new request for page 1 is sent at once.
				page = 1;
				HttpParamsTool.Post(creatParams(), listUtils.handler,
						getApplicationContext());
			}

			// On a failed load-more, the page counter goes back to the page that was loaded last,
			// so the next attempt asks for the same page again. A failed refresh keeps the old rows,
			// so page returns to the one they were loaded up to.
			@Override
			public void onFailure(boolean Refresh, String result) {
				if (!Refresh) {
					page--;
				} else {
					page = pageBeforeRefresh;
				}
			}
		});

		
		// Only the info request is sent here; the first list page follows from the info handler's
		// onFinish.
		HttpParamsTool.Post(creatParamsInfo(), handler, getApplicationContext());
		
		
	}

	/**
	 * Builds the list request: the city as siteID, the current page, a page size of 10, flag 1,
	 * type 2, the topic id and istop_count 0, wrapped by Parameter.createnewsParam under the list
	 * method name.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("curPage", page);
			// parserResult's end-of-list test compares against this same size of 10.
			jo.put("pageSize", 10);
			jo.put("flag", 1);
			jo.put("type", 2);
			jo.put("gambitid", ID);
			jo.put("istop_count", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter.createnewsParam("PHSocket_GetTieBaList", jo);
		return params;

	}

	/**
	 * Builds the topic-info request from the city id and the topic id alone.
	 */
	private String creatParamsInfo() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("id", ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter.createnewsParam("PHSocket_GetTieBaGambitByID", jo);
		return params;

	}
	
	// 网络获取数据
	private void parserResult(String result) {
		// A null result skips parsing but still reaches the adapter refresh at the end.
		if (result != null) {
			try {

				JSONObject jsonObject = new JSONObject(result);// 用Json解析

				int pageNum = jsonObject.getInt("PageNum");// 总页数
				// The total page count is handed to the list utility before the rows are read.
				listUtils.setPageNum(pageNum);

				// Count 0 marks the list as complete and returns from inside the try, skipping the
				// refresh below; onSuccess still refreshes the adapter afterward.
				if (jsonObject.getInt("Count") == 0) {// 第一次暂无数据
					listUtils.setDataAll();
					return;
				}
				// A missing ServerInfo key throws a JSONException, which the empty catch absorbs,
				// leaving data as it was.
				if (jsonObject.getString("ServerInfo") != null) {
					JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
					if (infoArr != null && infoArr.length() > 0) {
						for (int i = 0; i < infoArr.length(); i++) {

							JSONObject info = infoArr.getJSONObject(i);

							// Every field is read with getString, so a row missing any key throws,
							// and the loop stops with the earlier rows already added.
							String Id = info.getString("Id");
							String Title = info.getString("Title");
							String Description = info.getString("Description");
							String Image = info.getString("Image");
							String Tchild = info.getString("Tchild");
							String Ding = info.getString("Ding");
							String Type = info.getString("Type");
							String GambitID = info.getString("GambitID");
							String GambitName = info.getString("GambitName");
							String UserName = info.getString("UserName");
							String Nick = info.getString("Nick");
							String UserFace = info.getString("UserFace");
							String LastUserName = info
									.getString("LastUserName");
							String LastNick = info.getString("LastNick");
							String LastTime = info.getString("LastTime");
							String CreateTime = info.getString("CreateTime");
							String MapName = info.getString("MapName");
							String MapPoint = info.getString("MapPoint");
							String IsTop = info.getString("IsTop");
							String Isdaka = info.getString("Isdaka");
							String IsFire = info.getString("IsFire");
							String IsWatch = info.getString("IsWatch");
							String Url = info.getString("Url");
							

							TiebaListInfo tiebaInfo = new TiebaListInfo(Id,
									Title, Description, Image, Tchild, Ding, Type,
									GambitID, GambitName, UserName, Nick,
									UserFace, LastUserName, LastNick, LastTime,
									CreateTime, MapName, MapPoint, IsTop, Isdaka,
									IsFire, IsWatch);

							// The URL is set separately because the constructor takes no URL
							// argument; the share action reads it later.
							tiebaInfo.setUrl(Url);
							
							data.add(tiebaInfo);
						}
						// This compares this page's count against the page size of 10.
						if (infoArr.length() < 10) {
							// A page of 7 rows calls setDataAll; a full page of 10 does not, even
							// when it is the last one.
							listUtils.setDataAll();
						}
					}
				}

			} catch (Exception e) {

			}
		}

		adapter.notifyDataSetChanged();
	}
	
	// 网络获取数据
	private void parserResultInfo(String result) {
		if (result != null) {
			try {

				JSONObject jsonObject = new JSONObject(result);// 用Json解析

				
				if (jsonObject.getString("ServerInfo") != null) {
					JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
					
					JSONObject object = infoArr.getJSONObject(0);
					String ID = object.getString("ID");
					String Title = object.getString("Title");
					String Description = object.getString("Description");
					String Image = object.getString("Image");
					String Banner = object.getString("Banner");
					String Hit = object.getString("Hit");
					String TSum = object.getString("TSum");
					String State = object.getString("State");
					
					// Assigned before DaKaList is read, so the header still gets its banner and
					// counts if that array is missing or bad.
					tiebaHuatiInfo = new TiebaHuatiInfo(ID, Title, Description, Image, Banner, Hit, TSum, State);
					
					JSONArray array = object.getJSONArray("DaKaList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject2 = array.getJSONObject(i);
						String str1 = jsonObject2.getString("IUserID");
						String str2 = jsonObject2.getString("UserName");
						String str3 = jsonObject2.getString("UserFace");
						String str4 = jsonObject2.getString("Nick");
						TiebaHuatiDakaInfo localTiebaHuatiDakaInfo = new TiebaHuatiDakaInfo(str1, str2, str3, str4);
						this.dakaList.add(localTiebaHuatiDakaInfo);
					}
					
				}

			} catch (Exception e) {

			}
		}

		// Redraws the list so the header row picks up the new topic info and user strip.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Serves a header view at position 0 and a post row at every later position, recycling each
	 * kind of view through its own holder.
	 */
	private class UserMainFatieAdapter extends BaseAdapter {

		private static final int TOP = 0;
		private static final int INFO = 1;

		@Override
		public int getCount() {
			// One header row plus one row per post, so an empty list still shows the header (count
			// 1).
			return 1 + data.size();// 增加一项自定义
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			return position == 0 ? TOP : INFO;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types let the list hand back a recycled view of the right kind, which the
			// getTag casts below depend on.
			return 2;// 两种类型
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Only one of these holders is set, depending on the row type; the other stays null.
			ViewHolder holder = null;
			ViewHolderTop holderTop = null;

			int type = getItemViewType(position);// 判断类型

			if (convertView == null) {
				switch (type) {
				case TOP:
					convertView = LayoutInflater.from(TiebaHuatiActivity.this).inflate(R.layout.tieba_huati_item_top, null);
					
					holderTop = new ViewHolderTop();
					holderTop.image = (ImageView) convertView.findViewById(R.id.imageview);
					holderTop.renqi = (TextView) convertView.findViewById(R.id.renqi_textview);
					holderTop.canyu = (TextView) convertView.findViewById(R.id.canyu_textview);
					holderTop.addLayout = (LinearLayout) convertView.findViewById(R.id.add_layout);
					holderTop.numLayout = (LinearLayout) convertView.findViewById(R.id.num_layout);
					
					convertView.setTag(holderTop);

					break;

				case INFO:
					convertView = LayoutInflater.from(TiebaHuatiActivity.this).inflate(R.layout.tieba_list_item, null);
					
					holder = new ViewHolder();

					holder.nickTextView = (TextView) convertView.findViewById(R.id.nick_textview);
					holder.huatiTextView = (TextView) convertView.findViewById(R.id.huati_textview);
					holder.timeTextView = (TextView) convertView.findViewById(R.id.time_textview);
					holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
					holder.locationTextView = (TextView) convertView.findViewById(R.id.location_textview);
					holder.zanTextView = (TextView) convertView.findViewById(R.id.zan_textview);
					holder.replyTextView = (TextView) convertView.findViewById(R.id.reply_textview);
					holder.imagesNumTextView = (TextView) convertView.findViewById(R.id.image_num_textview);
					holder.headImageView = (ImageView) convertView.findViewById(R.id.head_imageview);
					holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.image_layout);
					holder.locationLayout = (LinearLayout) convertView.findViewById(R.id.location_layout);
					holder.image2Layout = (RelativeLayout) convertView.findViewById(R.id.image_layout2);
					holder.zanImageView = (ImageView) convertView.findViewById(R.id.zan_imageview);
					holder.zanLayout = (LinearLayout) convertView.findViewById(R.id.zan_layout);
					holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.share_layout);

					convertView.setTag(holder);

					break;

				default:
					break;
				}

			} else {

				switch (type) {
				case TOP:
					// A recycled view carries the holder that setTag stored when it was inflated.
					holderTop = (ViewHolderTop) convertView.getTag();
					break;

				case INFO:
					holder = (ViewHolder) convertView.getTag();
					break;

				default:
					break;
				}
			}
			

			switch (type) {
			case TOP:
				if (tiebaHuatiInfo != null) {
					ImageLoaderTools.loadCommenImage(tiebaHuatiInfo.getBanner(), holderTop.image);
					holderTop.renqi.setText("人气 "+PublicUtils.dealNumber(tiebaHuatiInfo.getHit()));
					holderTop.canyu.setText("参与 "+PublicUtils.dealNumber(tiebaHuatiInfo.getTSum()));
				}
				
				// The user strip is rebuilt on every bind; without clearing it, a recycled header
				// would pile up duplicate avatars.
				holderTop.addLayout.removeAllViews();
				
				for (int i = 0; i < dakaList.size(); i++) {
					final TiebaHuatiDakaInfo bean = dakaList.get(i);
					View view = LayoutInflater.from(TiebaHuatiActivity.this).inflate(R.layout.tieba_huati_add, null);
					TextView text = (TextView) view.findViewById(R.id.text);
					ImageView image = (ImageView) view.findViewById(R.id.image);
					
					String tt = dakaList.get(i).getNick();
					if(tt.length()>5)
					{
						// Long nicknames are cut to five characters plus a dot, e.g. "abcdefgh"
						// becomes "abcde.".
						tt = tt.substring(0, 5)+ ".";
					}
					text.setText(tt);
					
					ImageLoaderTools.loadCommenImage(dakaList.get(i).getUserFace(), image);
					
					view.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
								Intent intent = new Intent(activity,MyPageMainActivity.class);
								// If the user id does not parse as an integer, the catch below
								// swallows the exception and the click does nothing.
								intent.putExtra("UID", Integer.parseInt(bean.getIUserID()));
								intent.putExtra("flag", "贴吧");
								startActivity(intent);
							} catch (Exception e) {
							}
						}
					});
					
					holderTop.addLayout.addView(view);
				}
				// The strip's surrounding layout is shown only when at least one user was parsed.
				if (dakaList.size()>0) {
					holderTop.numLayout.setVisibility(View.VISIBLE);
				}else 
					holderTop.numLayout.setVisibility(View.GONE);
				break;

			case INFO:
				
				// Subtracts one because position 0 is the header row.
				final TiebaListInfo info = data.get(position - 1);
				
				holder.nickTextView.setText(info.getNick());
				holder.huatiTextView.setText(info.getGambitName());
				holder.timeTextView.setText(TimeTool.getTime(info.getLastTime()));
				holder.contentTextView.setText(info.getDescription());
				holder.zanTextView.setText(PublicUtils.dealNumber(info.getDing()));
				holder.replyTextView.setText(PublicUtils.dealNumber(info.getTchild()));
				
				ImageLoaderTools.loadCommenImage(info.getUserFace(), holder.headImageView);
				
				holder.headImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TiebaHuatiActivity.this,MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(info.getUserName()));
						intent.putExtra("flag", "贴吧");
						startActivity(intent);
					}
				});
				
				// The location row is hidden when the place name or point is empty, or when the
				// name contains "(null)".
				if (TextUtils.isEmpty(info.getMapName()) || TextUtils.isEmpty(info.getMapPoint()) || info.getMapName().contains("(null)")) {
					holder.locationLayout.setVisibility(View.GONE);
					
				}else{
					holder.locationLayout.setVisibility(View.VISIBLE);
					holder.locationTextView.setText(info.getMapName());
				}
				holder.huatiTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TiebaHuatiActivity.this,TiebaSearchActivity.class);
						intent.putExtra("NAME", info.getGambitName());
						intent.putExtra("ID", Integer.parseInt(info.getGambitID()));
						intent.putExtra("TYPE", Integer.parseInt(info.getType()));
						startActivity(intent);
					}
				});
				
				// 点赞图标
				final ImageView zanweiImage = holder.zanImageView;
				holder.zanLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						addZan(zanweiImage,position);
					}
				});
				
				holder.shareLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Shares the post title, URL, description and the first image from its
						// pipe-separated list; with no images, split returns one empty string.
						new ShareDialogTool(activity, TiebaHuatiActivity.this.activity,107,Integer.parseInt(data.get(position - 1).getId())).show(info.getTitle(), info.getUrl(), info.getImage().split("\\|")[0], info.getDescription());
					}
				});
				
				// The icon follows the local isZan flag, which addZan sets as soon as a like is
				// sent.
				if (info.isZan()) {
					holder.zanImageView.setImageResource(R.drawable.ccoo_icon_zan_1);
				}else{
					holder.zanImageView.setImageResource(R.drawable.ccoo_icon_zan);
				}
				String des = info.getDescription();
				// One leading space is added per flag, as a placeholder for an icon span; with
				// both flags, "hi" becomes "  hi" and the two icons cover indexes 0 and 1.
				if (info.getIsFire().equals("1")) {
					des = " "+des;
				}
				if (info.getIsWatch().equals("1")) {
					des = " "+des;
				}
				
				ImageSpan span = new ImageSpan(TiebaHuatiActivity.this,R.drawable.tieba_hot);
				ImageSpan span1 = new ImageSpan(TiebaHuatiActivity.this,R.drawable.tieba_watch);
				
				
				SpannableString spanStr = new SpannableString(des);
				if (info.getIsFire().equals("1")&&info.getIsWatch().equals("1")) {
					spanStr.setSpan(span,0,1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spanStr.setSpan(span1,1,2,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}else if (info.getIsFire().equals("1")) {
					spanStr.setSpan(span,0,1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}else if (info.getIsWatch().equals("1")) {
					spanStr.setSpan(span1,0,1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				
				holder.contentTextView.setText(spanStr);
				
				// An empty Image string hides the whole image area.
				if (info.getImage().equals("")) {
					holder.image2Layout.setVisibility(View.GONE);
				}else {
					holder.image2Layout.setVisibility(View.VISIBLE);
					
					// All thumbnails are hidden first, so a recycled row does not keep images from
					// the post it showed before.
					for (int i = 0; i < holder.imageLayout.getChildCount(); i++) {
						ImageView image = (ImageView) holder.imageLayout.getChildAt(i);
						image.setVisibility(View.INVISIBLE);
					}
					
					String[] images = info.getImage().split("\\|");
					// More than three images shows a total, e.g. five images gives "共5张".
					if (images.length>3) {
						holder.imagesNumTextView.setVisibility(View.VISIBLE);
						holder.imagesNumTextView.setText("共"+images.length+"张");
					}else {
						holder.imagesNumTextView.setVisibility(View.GONE);
					}
					
					final List<String> list = new ArrayList<String>();
					final List<Bitmap> bitmap = new ArrayList<Bitmap>();
					
					
					// list collects every image URL, but only the first three get a visible
					// thumbnail and a click handler; the layout is expected to hold at least three
					// ImageView children.
					for (int i = 0; i < images.length; i++) {
						final int num = i;
						list.add(images[i]);
						
						if (i<3) {
							ImageView image = (ImageView) holder.imageLayout.getChildAt(i);
							image.setVisibility(View.VISIBLE);
							ImageLoaderTools.loadCommenImage(images[i], image);
							
							// Captures whatever drawable the thumbnail holds right after the load
							// call; the bitmap list is passed to the photo viewer.
							Bitmap b = PublicUtils.drawableToBitmap(image.getDrawable());
							bitmap.add(b);
							
							image.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getApplicationContext(),BbsPhotoShowActivity.class);
									
									// num is the index of the tapped thumbnail, so the viewer
									// opens at that image.
									intent.putExtra("num", num);
									intent.putExtra("bitmaps", (Serializable)bitmap);
									intent.putExtra("list", (Serializable)list);
									intent.putExtra("title", "图片详情");
									
									startActivity(intent);
								}
							});
						}
						
					}
					
					
				}
				
				// Tapping anywhere else on the row opens the post detail, using the post id.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TiebaHuatiActivity.this, TiebaInformationActivity.class);
						intent.putExtra("ID", Integer.parseInt(info.getId()));
						startActivity(intent);
					}
				});
				
				break;

			default:
				break;
			}
			return convertView;
		}

		
	}
	/**
	 * Holder for the header row's views.
	 */
	private class ViewHolderTop{
		ImageView image;
		TextView renqi;
		TextView canyu;
		LinearLayout addLayout;
		LinearLayout numLayout;
	}
	/**
	 * Holder for the views of one post row.
	 */
	private class ViewHolder {
		TextView nickTextView;
		TextView huatiTextView;
		TextView timeTextView;
		TextView contentTextView;
		TextView locationTextView;
		TextView zanTextView;
		TextView replyTextView;
		TextView imagesNumTextView;
		ImageView headImageView;
		LinearLayout imageLayout;
		LinearLayout locationLayout;
		RelativeLayout image2Layout;
		ImageView zanImageView;
		LinearLayout zanLayout;
		LinearLayout shareLayout;
	}

	/**
	 * Like checks run in order: network, login, same site, not already liked; each failed check
	 * shows a toast or the login screen and returns before anything is sent.
	 */
	private void addZan(View view,int position) {//进行点赞
		if (!HttpParamsTool.isNetworkConnected(activity)) {
			CustomToast.showToast(activity, "网络无法连接 请检查网络~");
			return;
		}
		
		if (!utils.isLogin()) {
			startActivity(new Intent(activity, UsernameLogin.class));
			return;
		}
		
		// Only a user whose own site id equals the current city id may like posts.
		if (utils.getCityId()!=utils.getouSiteID()) {
			CustomToast.showToast(activity, "非本站用户，禁止操作");
			return;
		}
		
		if (data.get(position-1).isZan()) {
			CustomToast.showToast(activity, "你已点过赞啦~");
			return;
		}
		
		HttpParamsTool.Post(createParamsAddZan(Integer.parseInt(data.get(position-1).getId()), data.get(position-1).getUserName()), new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				String message = utils.getResult(response);
				// Result code 1000 shows the success message; any other code toasts the message
				// the server returned.
				if (utils.getResult2(response) == 1000) {
					utils.setMessageShow(response, "点赞成功");
				}else {
					CustomToast.showToast(activity,message);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
			
		}, activity);
		
		// The local update happens right after the request is sent, before any response arrives;
		// users above level 22 add 9 likes, others 1, e.g. Ding "4" becomes "13" or "5".
		data.get(position-1).setZan(true);
		if (Integer.parseInt(utils.getUserInfo().getLevel())>22) {
			data.get(position-1).setDing(""+(Integer.parseInt(data.get(position-1).getDing())+9));
		}else
			data.get(position-1).setDing(""+(Integer.parseInt(data.get(position-1).getDing())+1));
		
		// Plays the like animation on the icon passed in from the row.
		utils.startAnim(view);
		adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Builds the like request: tid is the post id, toUserID is the post author's user name parsed
	 * as an integer, and the sender's id, name, nick, face and site come from utils.
	 */
	private String createParamsAddZan(int ID,String userid){
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("tid", ID);
			jo.put("uID", utils.getUserID());
			jo.put("userName", utils.getUserName());
			jo.put("nick", utils.getRoleName());
			jo.put("userFace", utils.getRoleImg());
			jo.put("toUserID", Integer.parseInt(userid));
			jo.put("usiteID", utils.getouSiteID());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter.createnewsParam("PHSocket_SetTieBaLike", jo);
		return params;
	}
	
}
