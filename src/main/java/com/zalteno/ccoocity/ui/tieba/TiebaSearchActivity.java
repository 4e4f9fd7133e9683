/*
 * Shows a paged list of forum posts for the topic id, type and title passed in the intent extras.
 * ListviewUtils drives it: its refresh, load-more and failure callbacks adjust the shared page
 * counter, then post a request that creatParams builds from that counter. Each response reaches
 * onSuccess, where parserResult appends the parsed rows to data. The adapter draws those rows in
 * either a pinned layout or a full post layout. The edit button opens the posting screen for the
 * same topic.
 */
package com.zalteno.ccoocity.ui.tieba;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.tools.VerticalImageSpan;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.tieba.info.TiebaListInfo;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.ListviewUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴子搜索，贴子列表
 */
public class TiebaSearchActivity extends BaseActivity{

	/**
	 * Wraps the list layout and adapter; requests are posted with its handler, so responses return
	 * through the listener registered in set().
	 */
	private ListviewUtils listUtils;
	/**
	 * 1-based page number sent as curPage; creatParams reads it, so each callback must change it
	 * before building the request.
	 */
	private int page = 1;
	// Page reached before the latest refresh, restored when that refresh fails.
	private int pageBeforeRefresh = 1;
	private RelativeLayout layout;
	private UserMainFatieAdapter adapter;
	private PublicUtils utils;
	/**
	 * Shared by parserResult, which appends to it, and the adapter, which reads it by position; it
	 * is cleared only when a refresh succeeds, so a failed refresh keeps the old rows.
	 */
	private  List<TiebaListInfo> data = new ArrayList<TiebaListInfo>();
	private ImageView back,edit;
	private TextView titleTextView; 
	private MyProgressDialog dialog;
	private int tagId = 0;
	private int type = 0;
	private String title = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tieba_search_layout);
		tagId = getIntent().getExtras().getInt("ID");
		type = getIntent().getExtras().getInt("TYPE");
		title = getIntent().getExtras().getString("NAME");
		// Order matters: initTool needs the layout found in initView, and set needs listUtils,
		// adapter and dialog created in initTool.
		initView();
		initTool();
		set();
	}
	private void initView() {
		layout = (RelativeLayout) findViewById(R.id.listview_layout);
		titleTextView = (TextView) findViewById(R.id.tv_title);
		back = (ImageView)findViewById(R.id.btn_back);
		edit = (ImageView)findViewById(R.id.btn_edit);
	}
	private void initTool() {
		utils = new PublicUtils(this);
		adapter = new UserMainFatieAdapter();
		listUtils = new ListviewUtils(layout, this, adapter);
		dialog = new MyProgressDialog(this);
	}
	private void set() {
		titleTextView.setText(title);
		listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {
			
			@Override
			public void onSuccess(boolean Refresh, String result) {
				// Clearing before parsing makes a refreshed page 1 replace the list instead of
				// being appended to it.
				if (Refresh) {
					data.clear();
					listUtils.startUpdate(0);
				}
				parserResult(result);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
			
			@Override
			public void onRefresh(String label) {
				// Remembers the page reached so that onFailure can restore it. For example, after
				// page 3 has loaded, a failed refresh puts page back to 3, so the next load-more
				// asks for page 4.
				pageBeforeRefresh = page;
				page = 1;
				HttpParamsTool.Post(creatParams(), listUtils.handler, getApplicationContext());
			}
			
			@Override
			public void onLoadMore() {
				// Advanced before the request is built; onFailure undoes it if the load fails.
				page++;
				HttpParamsTool.Post(creatParams(), listUtils.handler, getApplicationContext());
			}
			
			@Override
			public void onFirstFailure() {
				page = 1;
				HttpParamsTool.Post(creatParams(), listUtils.handler, getApplicationContext());
			}
			
			@Override
			public void onFailure(boolean Refresh, String result) {
				// A failed load-more steps back, e.g. from 3 to 2, so the retry asks for the same
				// page again; a failed refresh restores the saved page instead.
				if (!Refresh) {
					page--;
				} else {
					page = pageBeforeRefresh;
				}
				dialog.dismiss();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), TiebaTieziFabuActivity.class);
				intent.putExtra("ID", tagId);
				intent.putExtra("NAME", title);
				intent.putExtra("TYPE", 1);
				startActivity(intent);
			}
		});
		// First request runs after the listener is registered, so its response is handled; page is
		// still 1 here.
		HttpParamsTool.Post(creatParams(), listUtils.handler, getApplicationContext());
	}
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("curPage", page);
			// The page size of 10 is the same number parserResult uses to decide that the last
			// page has arrived.
			jo.put("pageSize", 10);
			jo.put("flag", 1);
			jo.put("type", type);
			jo.put("gambitid", tagId);//话题id
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Wraps the JSON arguments with the method name PHSocket_GetTieBaList into the request
		// string that HttpParamsTool posts.
		String params = Parameter.createnewsParam("PHSocket_GetTieBaList", jo);
		return params;
	}
	/**
	 * Reads PageNum into listUtils, and a Count of 0 marks the list complete with no rows added.
	 * Any exception, such as a missing key, is swallowed, which keeps the rows appended before it.
	 * A null result skips parsing, but the adapter is still notified.
	 */
	private void parserResult(String result){
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int pageNum = jsonObject.getInt("PageNum");
				listUtils.setPageNum(pageNum);
				if (jsonObject.getInt("Count") == 0) {
					listUtils.setDataAll();
					return;
				}
				if (jsonObject.getString("ServerInfo")!=null) {
					// If ServerInfo is not an array, getJSONArray throws, and the catch below ends
					// parsing with no rows added.
					JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
					if (infoArr != null && infoArr.length()>0) {
						for (int i = 0; i < infoArr.length(); i++) {
							JSONObject info = infoArr.getJSONObject(i);
							String Id = info.getString("Id");
							String Title = info.getString("Title");
							String Description = info.getString("Description");
							String Image = info.getString("Image");
							String Tchild = info.getString("Tchild");
							String Ding = info.getString("Ding");
							String GambitName = info.getString("GambitName");
							String UserName = info.getString("UserName");
							String Nick = info.getString("Nick");
							String UserFace = info.getString("UserFace");
							String LastUserName = info.getString("LastUserName");
							String LastNick = info.getString("LastNick");
							String LastTime = info.getString("LastTime");
							String CreateTime = info.getString("CreateTime");
							String MapName = info.getString("MapName");
							String MapPoint = info.getString("MapPoint");
							String IsTop = info.getString("IsTop");
							String Isdaka = info.getString("Isdaka");
							String IsFire = info.getString("IsFire");
							String IsWatch = info.getString("IsWatch");
							// The seventh and eighth constructor arguments get empty strings; no
							// response key is read for them.
							TiebaListInfo tiebaInfo = new TiebaListInfo(Id,Title,Description,Image,Tchild,Ding,"","",GambitName,UserName,Nick,UserFace,LastUserName,LastNick,LastTime,CreateTime,MapName,MapPoint,IsTop,
									Isdaka,IsFire,IsWatch);
							data.add(tiebaInfo);
						}
						// This counts the rows of this page. Fewer than 10 (the pageSize sent in
						// creatParams) marks the list fully loaded.
						if (infoArr.length()<10) {
							listUtils.setDataAll();
						}
					}
				}
			} catch (Exception e) {
			}
		}
		// Runs after early exits from the try block too, so rows appended before an exception are
		// still shown.
		adapter.notifyDataSetChanged();
	}
	/**
	 * Reads data directly; getItem returns null and getItemId returns 0, so callers must index
	 * data themselves.
	 */
	private class UserMainFatieAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		/**
		 * Only the first two positions can use the pinned layout (type 0), and only when IsTop is
		 * "3". For example, a third row with IsTop "3" still gets type 1.
		 */
		@Override
		public int getItemViewType(int position) {
			if (position < 2) {
				if (data.get(position).getIsTop().equals("3")) {
					return 0;
				} 
			} 
			return 1;
		}
		@Override
		public int getViewTypeCount() {
			// Must equal the number of distinct values getItemViewType returns, so that recycled
			// views are only handed back to rows of the same type.
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			ViewHolderZhiding holderZhiding = null;
			// Because recycling respects the view type, the tag read from convertView below always
			// matches the holder class of that type.
			int type = getItemViewType(position);
			if (convertView == null) {
				switch (type) {
				case 0:
					convertView = LayoutInflater.from(TiebaSearchActivity.this).inflate(R.layout.tieba_list_item_zhiding, null);
					holderZhiding = new ViewHolderZhiding();
					holderZhiding.contentTextview = (TextView)convertView.findViewById(R.id.content_textview);
					convertView.setTag(holderZhiding);
					break;
				case 1:
					convertView = LayoutInflater.from(TiebaSearchActivity.this).inflate(R.layout.tieba_list_item, null);
					holder = new ViewHolder();
					holder.nickTextView = (TextView)convertView.findViewById(R.id.nick_textview);
					holder.huatiTextView = (TextView)convertView.findViewById(R.id.huati_textview);
					holder.timeTextView = (TextView)convertView.findViewById(R.id.time_textview);
					holder.contentTextView = (TextView)convertView.findViewById(R.id.content_textview);
					holder.locationTextView = (TextView)convertView.findViewById(R.id.location_textview);
					holder.location_layout = convertView.findViewById(R.id.location_layout);
					holder.zanTextView = (TextView)convertView.findViewById(R.id.zan_textview);
					holder.replyTextView = (TextView)convertView.findViewById(R.id.reply_textview);
					holder.imagesNumTextView = (TextView)convertView.findViewById(R.id.image_num_textview);
					holder.headImageView = (ImageView)convertView.findViewById(R.id.head_imageview);
					holder.imageLayout = (LinearLayout)convertView.findViewById(R.id.image_layout);
					holder.image2Layout = (RelativeLayout)convertView.findViewById(R.id.image_layout2);
					convertView.setTag(holder);
					break;
				}
			} else {
				switch (type) {
				case 0:
					holderZhiding = (ViewHolderZhiding) convertView.getTag();
					break;
				case 1:
					holder = (ViewHolder) convertView.getTag();
					break;
				}
			}
			final TiebaListInfo info = data.get(position);
			switch (type) {
			case 0:
				holderZhiding.contentTextview.setText(info.getDescription());
				break;
			case 1:
				holder.nickTextView.setText(info.getNick());
				holder.huatiTextView.setText(info.getGambitName());
				holder.timeTextView.setText(TimeTool.getTime(info.getLastTime()));
				holder.contentTextView.setText(info.getDescription());
				holder.locationTextView.setText(info.getMapName());
				// The location row is hidden when MapName or MapPoint is empty, or when MapName
				// contains "(null)".
				if (TextUtils.isEmpty(info.getMapName()) || TextUtils.isEmpty(info.getMapPoint()) || info.getMapName().contains("(null)")) {
					holder.location_layout.setVisibility(View.GONE);
				} else {
					holder.location_layout.setVisibility(View.VISIBLE);
				}
				holder.zanTextView.setText(info.getDing());
				holder.replyTextView.setText(info.getTchild());
				ImageLoaderTools.loadCommenImage(info.getUserFace(), holder.headImageView, utils.getOptions());
				// leading spaces are placeholders replaced by the hot/watch icons
				String des = info.getDescription();
				// Each flag adds one leading space. With both set, "abc" becomes "  abc": the hot
				// icon covers index 0 and the watch icon covers index 1.
				if (info.getIsFire().equals("1")) {
					des = " " + des;
				}
				if (info.getIsWatch().equals("1")) {
					des = " " + des;
				}
				VerticalImageSpan span = new VerticalImageSpan(TiebaSearchActivity.this, R.drawable.tieba_hot);
				VerticalImageSpan span1 = new VerticalImageSpan(TiebaSearchActivity.this, R.drawable.tieba_watch);
				SpannableString spanStr = new SpannableString(des);
				if (info.getIsFire().equals("1") && info.getIsWatch().equals("1")) {
					spanStr.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spanStr.setSpan(span1, 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				} else if (info.getIsFire().equals("1")) {
					spanStr.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				} else if (info.getIsWatch().equals("1")) {
					spanStr.setSpan(span1, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				} 
				// Replaces the plain description set earlier with the icon-decorated text.
				holder.contentTextView.setText(spanStr);
				// Image holds "|"-separated URLs. All thumbnails are hidden first so that a
				// recycled row shows none of the previous row's images. For "a|b|c|d|e", three
				// thumbnails appear, along with the label "共5张".
				if (info.getImage().equals("")) {
					holder.image2Layout.setVisibility(View.GONE);
				} else {
					holder.image2Layout.setVisibility(View.VISIBLE);
					for (int i = 0; i < holder.imageLayout.getChildCount(); i++) {
						((ImageView)holder.imageLayout.getChildAt(i)).setVisibility(View.INVISIBLE);
					}
					String[] images = info.getImage().split("\\|");
					if (images.length>3) {
						holder.imagesNumTextView.setVisibility(View.VISIBLE);
						holder.imagesNumTextView.setText("共"+images.length+"张");
					} else {
						holder.imagesNumTextView.setVisibility(View.GONE);
					}
					// Filled with every URL, not just the first three, so a thumbnail click passes
					// the whole set and num gives the index of the image clicked.
					List<String> list = new ArrayList<String>();
					for (int i = 0; i < images.length; i++) {
						final int num = i;
						list.add(images[i]);
						if (i < 3) {
							ImageView image = (ImageView)holder.imageLayout.getChildAt(i);
							image.setVisibility(View.VISIBLE);
							ImageLoaderTools.loadCommenImage(images[i], image);
							image.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getApplicationContext(), BbsPhotoShowActivity.class);
									intent.putExtra("num", num);
									intent.putExtra("list", (Serializable)list);
									intent.putExtra("title", "图片详情");
									startActivity(intent);
								}
							});
						}
					}
				}
				break;
			}
			// Opens the post detail screen; Id must be numeric text, because it is passed through
			// parseInt.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), TiebaInformationActivity.class);
					intent.putExtra("ID", Integer.parseInt(info.getId()));
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	/**
	 * Holder for the pinned layout, which shows only the description.
	 */
	private class ViewHolderZhiding{
		TextView contentTextview;
	}
	/**
	 * Holder for the full post layout, cached as the row's tag so that rebinding skips
	 * findViewById.
	 */
	private class ViewHolder{
		TextView nickTextView;
		TextView huatiTextView;
		TextView timeTextView;
		TextView contentTextView;
		TextView locationTextView;
		View location_layout;
		TextView zanTextView;
		TextView replyTextView;
		TextView imagesNumTextView;
		ImageView headImageView;
		LinearLayout imageLayout;
		RelativeLayout image2Layout;
	}
}
