/*
 * Shows the paged comment list for one group-buy, whose ID comes from the hosting activity's
 * intent extra "mGrouponID". RequestData sends a page request through SocketManager2, and
 * MyHandler receives the reply. MyHandler parses the reply and passes it to setListData, which
 * replaces or extends commentList depending on mIsNext and updates the load-more footer. The
 * adapter asks for the next page when the last row is bound. CcooApp.ISFINISH is set true in init
 * and false in onDestroy, and the handler ignores replies while it is false. Comments longer than
 * 50 characters are shown truncated, and tapping them toggles the full text through tempList.
 */
package com.zalteno.ccoocity.ui.group;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_GroupCommentList;
import com.zalteno.ccoocity.entity.Reply;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupCommentListFragment extends Fragment{

	private View rootView;
	private TextView back;
	private TextView tv_title;
	private ListView mListView;
	private MyListAdapter mListAdapter;
	/**
	 * Page currently requested, starting at 1; it moves forward in getView and back when a request
	 * fails.
	 */
	private int page = 1;
	private int pageCount = 10;
	/**
	 * Total page count derived from the server's comment count; loading stops once page reaches
	 * it.
	 */
	private int pageSum = 1;
	// 上拉加载更多
	private View loadMoreView;
	private LinearLayout ll_loading;
	private LinearLayout ll_fail;
	/**
	 * Records whether the pending request is a next-page request, so setListData knows to append
	 * rather than replace.
	 */
	private boolean mIsNext;
	// True while a next-page request is waiting for its reply.
	private boolean mLoadingNext;
	private SocketManager2 manager;
	private List<Reply> commentList;
	private int mGrouponID;
	private MyHandler handler = new MyHandler(this);
	/**
	 * Positions whose full comment text is currently expanded.
	 */
	private List<Integer> tempList = new ArrayList<Integer>(); 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.comment_all, container, false);
		init();
		setListeners();
		RequestData(false);
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		if(handler!=null){
			// Drops queued replies and clears the reference so nothing reaches the fragment after
			// destruction.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		// The handler checks this flag and returns early while it is false.
		CcooApp.ISFINISH = false;
		super.onDestroy();
	}
	
	private void init() {
		CcooApp.ISFINISH = true;
		mGrouponID = getActivity().getIntent().getExtras().getInt("mGrouponID");
		tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		tv_title.setText("团购评论");
		back = (TextView) rootView.findViewById(R.id.tv_back);
		mListView = (ListView) rootView.findViewById(R.id.listview);
		loadMoreView = LayoutInflater.from(getActivity()).inflate(
				R.layout.footview, null);
		mListView.addFooterView(loadMoreView);
		loadMoreView.setOnClickListener(null);
		ll_loading=(LinearLayout) rootView.findViewById(R.id.ll_loading);
		ll_fail=(LinearLayout) rootView.findViewById(R.id.linear_fail);
		manager = new SocketManager2(handler);
		rootView.findViewById(R.id.personinfo).setVisibility(View.GONE);
	}
	
	private void setListeners() {
		mListAdapter = new MyListAdapter();
		back.setOnClickListener(onClick);
		ll_fail.setOnClickListener(onClick);
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_back:
				getActivity().finish();
				break;
			case R.id.linear_fail:
				ll_loading.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
				// Retrying after a failure restarts from the first page and replaces the list.
				page = 1;
				RequestData(false);
				break;
			}
		}
	};
	
	/**
	 * 发送网络请求
	 * 
	 */
	private void RequestData(boolean isNext) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("grouponID", mGrouponID);
			jo.put("siteID", new PublicUtils(getActivity()
					.getApplicationContext()).getCityId());
			jo.put("curPage", page);
			jo.put("pageSize", pageCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mIsNext = isNext;
		String params = Parameter.createParam("PHSocket_GetGrouponPostList", jo);
		manager.request(params, 0);
	}

	private void setListData(I_GroupCommentList be) {
		List<Reply> mlist = null;
		if (be.getServerInfo() == null) {
			pageSum = 1;
			mlist = null;
		} else {
			mlist = be.getServerInfo();
			// Assumes 10 comments per page, matching pageCount; for example, a count of 25 gives
			// 25/10+1 = 3 pages.
			pageSum = be.getCount()/10+1;
		}
		
		if (mlist == null) {
			mListView.setVisibility(View.GONE);
			
		} else {
			mListView.setVisibility(View.VISIBLE);
			ll_fail.setVisibility(View.GONE);
			// Puts the footer back if the list has lost it, because the footer shows the loading
			// and fully-loaded states.
			if (mListView.getFooterViewsCount() < 1) {
				mListView.addFooterView(loadMoreView);
			}
			// A next-page reply is appended to the existing rows; a first-page reply discards the
			// old rows and adopts the new list.
			if (mIsNext) {
				commentList.addAll(mlist);
			} else {
				if(commentList != null)
					commentList.removeAll(commentList);
				commentList = mlist;
			}
			if (commentList.size() == 0) {
				mListView.setVisibility(View.GONE);
				ll_fail.setVisibility(View.VISIBLE);
			} else {
				mListView.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
			}

			// The adapter is attached on the first data and only notified afterwards, so the
			// scroll position survives appends.
			if (mListView.getAdapter() == null) {
				mListAdapter = new MyListAdapter();
				mListView.setAdapter(mListAdapter);
			} else {
				mListAdapter.notifyDataSetChanged();
			}

			// Once the last page is loaded, the footer shows the fully-loaded view instead of the
			// loading view.
			if (page >= pageSum) {
				loadMoreView.findViewById(R.id.ll_load).setVisibility(
						View.GONE);
				loadMoreView.findViewById(R.id.tv_full)
						.setVisibility(View.VISIBLE);
			} else {
				loadMoreView.findViewById(R.id.ll_load).setVisibility(
						View.VISIBLE);
				loadMoreView.findViewById(R.id.tv_full).setVisibility(
						View.GONE);
			}
		}
	}
	
	public class MyListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return commentList == null ? 0 : commentList.size();
		}

		@Override
		public Object getItem(int position) {
			return commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			View view;
			if (convertView == null) {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.commentlist_item, null);
			} else {
				view = convertView;
			}
			TextView tvUserName = (TextView) view
					.findViewById(R.id.username); // 用户名
			TextView tvCreateTime = (TextView) view
					.findViewById(R.id.createtime); // 评分时间
			RatingBar ratingBar = (RatingBar) view
					.findViewById(R.id.ratbar); // 评分
			TextView tvScore = (TextView) view
					.findViewById(R.id.tv_score); // 评分分数
			final TextView tvContent = (TextView) view
					.findViewById(R.id.tv_comment_content); // 评论内容
			final ImageView imageViewArrows = (ImageView) view
					.findViewById(R.id.iamgeView_arrows); // 评论内容展开箭头
			
			//商家回复
			TextView tv_bussiness01=(TextView) view.findViewById(R.id.tv_bussiness01);
			// A non-empty store reply is shown with its "商家回复：" prefix coloured red through
			// StringStyle.
			if(!commentList.get(position).getStoreReply().equals("")){
				tv_bussiness01.setVisibility(View.VISIBLE);
				tv_bussiness01.setText(StringStyle(0, "商家回复："+commentList.get(position).getStoreReply(), "商家回复："));
			}else{
				tv_bussiness01.setVisibility(View.GONE);
			}

			tvUserName.setText(commentList.get(position).getRoleName());
			tvCreateTime.setText(commentList.get(position).getAddTime()
					.substring(0, 10));
			// The score is halved for the stars; for example, a score of 8 shows 4 stars and the
			// text "8分".
			ratingBar.setRating(commentList.get(position).getAvgScore()/2);
			tvScore.setText(commentList.get(position).getAvgScore()+"分");
			String tempString = commentList.get(position).getContent();
			// Text over 50 characters is cut to its first 50 plus "...", with a down arrow that
			// marks it as expandable.
			if (tempString.length() > 50) {
				imageViewArrows.setVisibility(View.VISIBLE);
				imageViewArrows.setImageResource(R.drawable.ic_arrow_down);
				tvContent.setText(tempString.substring(0, 50) + "...");
			} else {
				tvContent.setText(tempString);
				imageViewArrows.setVisibility(View.GONE);
			}

			tvContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (commentList.get(position).getContent().length() > 50) {
						refresh(tvContent, imageViewArrows,
								position);
					}
				}
			});
			
			// Binding the last row while pages remain and none is in flight bumps page first, then
			// requests it with append on.
			if (page < pageSum) {
				// mLoadingNext is cleared on every reply, and failure replies step page back, so a
				// later bind of the last row can retry the same page.
				if (position == commentList.size() - 1 && !mLoadingNext) {
					mLoadingNext = true;
					page++;
					RequestData(true);
				}
			}

			return view;
		}

	}

	class MyHolder {
		TextView tvUserName, tvCreateTime;
		RatingBar ratingBar;
		TextView tvScore, tvContent;
		ImageView imageViewArrows;
	}

	/**
	 * Toggles between the truncated and full text for this position; the expanded state is
	 * recorded in tempList, and the arrow image follows the state.
	 */
	private void refresh(TextView tvTitle, ImageView imageViewArrows, int position) {
		if (tempList.contains(position)) {
			imageViewArrows.setImageResource(R.drawable.ic_arrow_down);
			tvTitle.setText(commentList.get(position).getContent().substring(0, 50) + "...");
			for(int i=0;i<tempList.size();i++){
				if(tempList.get(i) == position){
					tempList.remove(i);
				}
			}
		} else {
			imageViewArrows.setImageResource(R.drawable.ic_arrow_top);
			tvTitle.setText(commentList.get(position).getContent());
			tempList.add(position);
		}
	}
	
	static class MyHandler extends Handler{
		WeakReference<GroupCommentListFragment> mRef;
		public MyHandler(GroupCommentListFragment mFragment){
			mRef = new WeakReference<GroupCommentListFragment>(mFragment);
		}
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			GroupCommentListFragment mFragment = mRef.get();
			// Ignores replies once the fragment has been collected or onDestroy has cleared
			// ISFINISH.
			if(mFragment == null || !CcooApp.ISFINISH)return;
			// Cleared before the switch so any reply, success or failure, allows the next page
			// request.
			mFragment.mLoadingNext = false;
			switch (msg.what) {
			// 当发送失败时
			case -2:
				mFragment.ll_loading.setVisibility(View.GONE);
				mFragment.ll_fail.setVisibility(View.VISIBLE);
				Toast.makeText(mFragment.getActivity(),
						mFragment.getActivity().getString(R.string.connect_fail),
						Toast.LENGTH_SHORT).show();
				// A failed next-page request undoes the page++ from getView; for example, page 3
				// goes back to 2 so the retry asks for page 3 again.
				if (mFragment.page > 1) mFragment.page--;
				break;
			// 网络不通时
			case -1:
				Toast.makeText(mFragment.getActivity(),
						mFragment.getActivity().getString(R.string.net_not_open),
						Toast.LENGTH_SHORT).show();
				if (mFragment.page > 1) mFragment.page--;
				break;
			// 当发送成功时
			case 0:
				mFragment.ll_loading.setVisibility(View.GONE);
				String result1 = (String) msg.obj;
				BaseCallBackEntity be1 = JsonUtils.result(result1,
						I_GroupCommentList.class);
				if (be1 == null) {
					// A reply that cannot be parsed is routed through the -2 failure branch.
					handleMessage(obtainMessage(-2));
					break;
				}
				if (be1.getMessageList().getCode() == 1000) {
					// A comment count of 0 shows the empty view instead of the list.
					if (((I_GroupCommentList) be1).getCount() != 0) {
						mFragment.setListData((I_GroupCommentList) be1);
						mFragment.rootView.findViewById(R.id.tv_empty).setVisibility(View.GONE);
					}else{
						mFragment.rootView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
						mFragment.mListView.setVisibility(View.GONE);
					}
				}else{
					Toast.makeText(mFragment.getActivity(), be1.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
		
	}
	
	/**
	 * 
	 * @param indexArray 指定位置
	 * @param initString 全文字符串
	 * @param styleString 要设置颜色的字符串
	 * @return 设置好颜色的字符串
	 */
	public SpannableStringBuilder StringStyle(int indexArray,
			String initString, String styleString) {
		// Colours the range from indexArray to indexArray plus the length of styleString; for
		// example, with 0 and "商家回复：" (5 characters), characters 0 to 4 turn red.
		SpannableStringBuilder style = new SpannableStringBuilder(initString);
		style.setSpan(new ForegroundColorSpan(Color.RED), indexArray
				+ 0, indexArray + styleString.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}
}
