/*
 * Shows a user's forum posts and replies as a paged list inside the user-page scroll container.
 * onCreateView builds the list once, keeps it for later calls and posts the request for page 1.
 * The scroll listener posts the next page when scrolling stops on the last row. The shared handler
 * parses each response into data, refreshes the post and reply totals and notifies the adapter.
 * The page, isLoading and isAll fields link the listener, creatParams and parserResult: page picks
 * the request, isLoading blocks repeat scroll requests, and isAll stops paging. Tapping a row
 * opens the topic detail screen.
 */
package com.zalteno.ccoocity.ui.usermainpage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.SmileyParser;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.tieba.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.usermainpage.info.MyPageTiebaInfo;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because the scroll container and user id come in through the
 * constructor, not through fragment arguments.
 */
@SuppressLint("ValidFragment")
public class MyPageTiebaFragment extends MyPageFragment{

	/**
	 * The root view is cached so that onCreateView can reuse it, along with the rows already
	 * loaded, after the fragment is detached and re-created.
	 */
	private View view;
	private PublicUtils utils;
	
	private ListView listview;
	/**
	 * Rows build up across pages. No shown code clears them, so each response appends to what
	 * earlier pages added.
	 */
	private List<MyPageTiebaInfo> data = new ArrayList<MyPageTiebaInfo>();
	private MyAdapter adapter;
	private LinearLayout loadLayout;
	
	/**
	 * The user whose posts are listed. It goes into the request and is compared with the logged-in
	 * id to pick the summary wording.
	 */
	private int uid = 0;
	/**
	 * A 1-based page index. It is incremented before each scroll request and decremented again in
	 * onFailure.
	 */
	private int page = 1;
	/**
	 * Set just before a scroll-triggered request and cleared in onFinish, so more idle scroll
	 * events at the bottom don't post the same page twice.
	 */
	private boolean isLoading = false;
	
	private UsermainScrollivew scrollView;
	
	private View topView;
	
	/**
	 * Set once the server reports no rows or the list holds fewer than 10 rows. After that, the
	 * scroll listener stops adding the footer and requesting pages.
	 */
	private boolean isAll = false;
	
	private ListviewTool listTool;
	
	/**
	 * The totals from the latest successful response. They appear only in the summary text on the
	 * first row.
	 */
	private int OwnTotal = 0;
	private int ReplyTotal = 0;
	
	private SmileyParser parser;
	
	@SuppressLint("ValidFragment")
	public MyPageTiebaFragment(UsermainScrollivew scrollview,int uid){
		this.scrollView = scrollview;
		this.uid = uid;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the cached view is removed from its old container
		// before it is returned. Adding it again while it is still attached throws
		// IllegalStateException.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.listview_noral, null);
			topView = LayoutInflater.from(getActivity()).inflate(
					R.layout.mypage_top_zhanwei, null);
			init(view);
			set();
			// Only the first creation posts a request, with page still 1. Later creations show the
			// rows already loaded.
			HttpParamsTool.Post(creatParams(), handler, getActivity());
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}
	
	private void init(View view) {
		SmileyParser.init(getActivity());
		parser = SmileyParser.getInstance();
		listview = (ListView) view.findViewById(R.id.listview);
		loadLayout = (LinearLayout) view.findViewById(R.id.load_layout);
		// The header is added here, before set() calls setAdapter, because older ListView versions
		// reject headers added after the adapter.
		listview.addHeaderView(topView);
		utils = new PublicUtils(getActivity());
		listTool = new ListviewTool(listview, getActivity());
		adapter = new MyAdapter();
	}

	private void set() {
		listview.setAdapter(adapter);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Position 0 is the spacer header, so the container is told whether the list is
				// scrolled to its very top.
				if (view.getFirstVisiblePosition() == 0) {
					scrollView.setWaibuFlase();
				} else {
					scrollView.setWaibuTrue();
				}
				// load the next page once scrolling stops at the last item
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isAll) {
					// The footer is added on every idle state while more pages may exist, even if
					// no request follows.
					listTool.addFootView();
					// getCount includes the header row, so for example 10 data rows give a count
					// of 11 and a last index of 10. That index is reached only when the final row
					// is on screen.
					if (!isLoading && view.getLastVisiblePosition() == view.getCount() - 1) {
						isLoading = true;
						// Advancing page before the call makes creatParams send the next index.
						// For example, page 1 becomes 2 and pageIndex 2 is requested.
						page++;
						HttpParamsTool.Post(creatParams(), handler,
								getActivity());
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem == 0) {
					scrollView.setWaibuFlase();
				} else {
					scrollView.setWaibuTrue();
				}
			}
		});

	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.mypage_tieba_item, null);
			}
			
			LinearLayout fabuLayout = (LinearLayout) convertView.findViewById(R.id.fabu_layout);
			LinearLayout huifuLayout = (LinearLayout) convertView.findViewById(R.id.huifu_layout);
			LinearLayout imageLayout = (LinearLayout) convertView.findViewById(R.id.image_layout);
			
			TextView message_textview = (TextView) convertView.findViewById(R.id.message_textview);
			TextView type_textview = (TextView) convertView.findViewById(R.id.type_textview);
			TextView time_textview = (TextView) convertView.findViewById(R.id.time_textview);
			TextView title_textview = (TextView) convertView.findViewById(R.id.title_textview);
			TextView title2_textview = (TextView) convertView.findViewById(R.id.title2_textview);
			
			TextView huifu_textview = (TextView) convertView.findViewById(R.id.huifu_textview);
			TextView zan_textview = (TextView) convertView.findViewById(R.id.zan_textview);
			TextView reply_textview = (TextView) convertView.findViewById(R.id.reply_textview);
			
			if(utils.getUserIDInt() == uid){
				message_textview.setText("当前发帖数" + OwnTotal + "，回帖数" + ReplyTotal);
			}else{
				message_textview.setText("Ta当前发帖数" + OwnTotal + "，回帖数" + ReplyTotal);
			}
			// The adapter position is the data index, not counting the header, so the post and
			// reply summary shows only above the first entry.
			if(position == 0){
				message_textview.setVisibility(View.VISIBLE);
			}else{
				message_textview.setVisibility(View.GONE);
			}
			
			time_textview.setText(TimeTool.getTime(data.get(position).getAddTime()));
			title_textview.setText(parser.addSmileySpans(data.get(position).getTitle(), true));
			title2_textview.setText(parser.addSmileySpans(data.get(position).getTitle(), true));
			huifu_textview.setText(parser.addSmileySpans(data.get(position).getBody(), true),TextView.BufferType.SPANNABLE);
			zan_textview.setText(data.get(position).getHits());
			reply_textview.setText(data.get(position).getTchild());
			
			// Type "0" shows the published-topic layout with its images. Any other value shows the
			// reply layout with the body text.
			if(data.get(position).getType().equals("0")){
				type_textview.setText("发布了一个话题");
				fabuLayout.setVisibility(View.VISIBLE);
				huifuLayout.setVisibility(View.GONE);
				
				// ImgUrl is a comma-separated list. For example, "a.jpg,b.jpg" splits into 2
				// entries, so the first two image views load and the third stays invisible.
				// Entries past the third are ignored.
				if(data.get(position).getImgUrl().equals("")){
					imageLayout.setVisibility(View.GONE);
				}else{
					imageLayout.setVisibility(View.VISIBLE);
					
					String images = data.get(position).getImgUrl();
					String[] imageArr = images.split(",");
					
					ImageView image = (ImageView) imageLayout.getChildAt(0);
					ImageView image1 = (ImageView) imageLayout.getChildAt(1);
					ImageView image2 = (ImageView) imageLayout.getChildAt(2);
					
					// Recycled rows can still hold the images of an earlier item, so all three are
					// reset first. INVISIBLE keeps their space in the row.
					image.setVisibility(View.INVISIBLE);
					image1.setVisibility(View.INVISIBLE);
					image2.setVisibility(View.INVISIBLE);
					
					if(imageArr.length>0){
						image.setVisibility(View.VISIBLE);
						ImageLoaderTools.loadCommenImage(imageArr[0], image);
					}
					if(imageArr.length>1){
						image1.setVisibility(View.VISIBLE);
						ImageLoaderTools.loadCommenImage(imageArr[1], image1);
					}
					if(imageArr.length>2){
						image2.setVisibility(View.VISIBLE);
						ImageLoaderTools.loadCommenImage(imageArr[2], image2);
					}
				}
			}else{
				type_textview.setText("回复了一个话题");
				fabuLayout.setVisibility(View.GONE);
				huifuLayout.setVisibility(View.VISIBLE);
			}
			
			// The listener is set on every bind, so the captured position always matches the item
			// now shown in the recycled view.
			convertView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),TiebaInformationActivity.class);
					// TopicId must be a numeric string, because parseInt throws
					// NumberFormatException on anything else.
					intent.putExtra("ID", Integer.parseInt(data.get(position).getTopicId()));
					
					startActivity(intent);
				}
				
			});
			
			return convertView;
		}

	}

	private HttpParamsTool.PostHandler handler = new HttpParamsTool.PostHandler() {
		@Override
		public void onSuccess(String arg0) {
			super.onSuccess(arg0);
			parserResult(arg0);
			// The adapter is notified even when the response added no rows. This keeps the list in
			// step with any changed totals.
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(Throwable arg0) {
			// Undoes the increment from the scroll listener so the same page is requested on the
			// next try. The first page stays at 1.
			if (page > 1) page--;
		}

		@Override
		public void onFinish() {
			// Clearing isLoading here lets the next idle stop at the bottom post another request.
			isLoading = false;
			loadLayout.setVisibility(View.GONE);
		};
	};

	/**
	 * Builds the request for the current page. The page size of 10 matches the threshold that
	 * parserResult uses to end paging.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("uSiteId", utils.getCityId());
			jo.put("userId", uid);
			jo.put("pageIndex", page);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetUserTieBaList",
				jo);

		return params;

	}

	/**
	 * A Count of 0 ends paging without touching the rows. Otherwise the Content entries are
	 * appended in order and the totals are replaced.
	 */
	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if(jsonObject.getInt("Count") == 0){
					listTool.removeFootView();
					listTool.addAllFootView();
					isAll = true;
				}else{
					if (jsonObject.getString("ServerInfo") != null) {
						JSONObject all = jsonObject.getJSONObject("ServerInfo");
						OwnTotal = all.getInt("OwnTotal");
						ReplyTotal = all.getInt("ReplyTotal");
						
						JSONArray array = all.getJSONArray("Content");
						for(int i = 0 ; i < array.length() ; i++){
							JSONObject info = array.getJSONObject(i);
							
							String TopicId = info.getString("TopicId");
							String Body = info.getString("Body");
							String Title = info.getString("Title");
							String ImgUrl = info.getString("ImgUrl");
							String Tchild = info.getString("Tchild");
							String Hits = info.getString("Hits");
							String AddTime = info.getString("AddTime");
							String Type = info.getString("Type");
							
							MyPageTiebaInfo myPagePhotoInfo = new MyPageTiebaInfo(TopicId, Body, Title,
									ImgUrl, Tchild, Hits, AddTime,Type);
							data.add(myPagePhotoInfo);
						}
						// This compares the accumulated size, not the size of this page. For
						// example, a first page of 7 rows ends paging, but a second page of 3
						// after 10 rows does not.
						if(data.size()<10){
							listTool.addAllFootView();
							isAll = true;
						}
					}
				}
			} catch (Exception e) {
				// A parse error is only logged. Rows appended before the failing entry stay in
				// data.
				Log.i("贴吧列表出问题", e.toString());
			}
		}
	}

	/**
	 * Called when this tab is selected. listview is null until onCreateView has run.
	 */
	@Override
	public void onSelect() {
		if(listview != null){
			listview.setSelection(0);
		}
	}
}
