/*
 * Shows one forum board's topics as a paged list, with a pinned-row layout and a normal-row
 * layout, and opens a topic or its photos on tap. onCreate reads the board ID and the isWenShi
 * flag from the arguments. onCreateView builds the view only once, and set registers a listener on
 * ListviewUtils, then posts the first request for page 1. Every request is posted with the
 * ListviewUtils handler, and that listener handles the outcome: on success, parserResult appends
 * rows to data and to the two lists beside it, xuanShangzhi and isSolved, which the adapter reads
 * by the same position. updateByPop switches to another board and starts again from page 1.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsTieListInfo;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.ImageSpanTools;
import com.zalteno.ccoocity.util.ListviewUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsHotFragment2 extends Fragment{
	private View view;
	/**
	 * Board ID sent as boardID in every request. It comes from the "ID" argument and is replaced
	 * by updateByPop.
	 */
	private int id=0;
	private MyProgressDialog dialog;
	private PublicUtils utils;
	private ListviewUtils listUtils;
	private UserMainFatieAdapter adapter;
	private boolean isWenShi;//是否问时小城界面进入
	
	/**
	 * One entry per list row. xuanShangzhi and isSolved are filled and cleared together with it,
	 * so index i of all three describes the same topic.
	 */
	private List<BbsTieListInfo> data=new ArrayList<BbsTieListInfo>();
	/**
	 * Page number sent as curPage, starting at 1. creatParams reads this field, so it must be
	 * changed before each request is posted.
	 */
	private int page=1;
	// Page reached before the latest refresh, restored when that refresh fails.
	private int pageBeforeRefresh=1;
	private RelativeLayout layout;
	
	/**
	 * Raw "Coin" value for each row, read only when isWenShi is true. optString stores an empty
	 * string when the key is absent.
	 */
	private List<String> xuanShangzhi=new ArrayList<String>();//悬赏值
	/**
	 * Raw "Up" value for each row; "0" is shown as unresolved.
	 */
	private List<String> isSolved=new ArrayList<String>();//是否解决

	
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Missing keys give the Bundle defaults, 0 and false. getArguments must not be null here.
		id=getArguments().getInt("ID");
		isWenShi =getArguments().getBoolean("isWenShi");
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across calls so the loaded rows survive. A reused view is first
		// detached from its old parent, because a View can have only one parent.
		if (view==null) {
			view=LayoutInflater.from(getActivity()).inflate(R.layout.tieba_news_layout, null);
			initView(view);
			// initTool must run after initView because ListviewUtils is built on the layout found
			// there.
			initTool();
			set();
		}
		else {
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
			}
		}
		
		
		return view;
	}


	private void initView(View view){
		layout=(RelativeLayout)view.findViewById(R.id.listview_layout);
	}
	
	private void initTool(){
		utils=new PublicUtils(getActivity());
		adapter=new UserMainFatieAdapter();
		// The adapter is created first because ListviewUtils takes it.
		listUtils=new ListviewUtils(layout, getActivity(), adapter);	
		dialog=new MyProgressDialog(getActivity());
	}
	private void set(){
		listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {
			
			@Override
			public void onSuccess(boolean Refresh,String result) {
				
				// All three lists are cleared together so they stay aligned before page 1 is
				// parsed into them.
				if (Refresh) {
					data.clear();
					xuanShangzhi.clear();
					isSolved.clear();
					listUtils.startUpdate(0);
				}
				parserResult(result);		
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}

			@Override
			public void onRefresh(String time) {
				// Example: after pages 1 to 3 are loaded, page is 3; a refresh sets it to 1, and
				// if the refresh fails onFailure puts back 3, so the next load-more asks for page
				// 4.
				pageBeforeRefresh=page;
				page=1;
				HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
			}

			@Override
			public void onLoadMore() {
				page++;
				HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
			}

			@Override
			public void onFirstFailure() {
				// Starts again from page 1 after the first load fails.
				page=1;
				HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
			}

			@Override
			public void onFailure(boolean Refresh,String result) {
				// A failed load-more rolls page back, so the next attempt asks for the same page.
				// A failed refresh keeps the old rows, so page returns to the one they were
				// loaded up to.
				if (!Refresh) {
					page--;
				} else {
					page=pageBeforeRefresh;
				}
				dialog.dismiss();
			}
		});

		// The first request is sent only after the listener is registered, so its outcome is
		// handled.
		HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
	}
	
	/**
	 * Builds the request body. pageSize is fixed at 10, and parserResult relies on this to detect
	 * the last page.
	 */
	private String creatParams(){
		JSONObject jo=new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("flag", 1);
			jo.put("boardID", id);
			jo.put("curPage", page);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params=Parameter.createnewsParam("PHSocket_GetBBSTopicList", jo);

		return params;
	}
	private void parserResult(String result){
		if (result!=null) {
			try {
				JSONObject jsonObject=new JSONObject(result);
				// PageNum is passed on before the Count check, so ListviewUtils gets it even for
				// an empty board. Any missing required key throws, and the catch below ignores the
				// error.
				int pageNum=jsonObject.getInt("PageNum");
				listUtils.setPageNum(pageNum);
				// An empty result marks the list as fully loaded and returns before any row is
				// added.
				if (jsonObject.getInt("Count")==0) {
					listUtils.setDataAll();
					return;
				}
				// getString throws when ServerInfo is missing, so a reply without it ends in the
				// catch below.
				if (jsonObject.getString("ServerInfo")!=null) {
					JSONArray infoArr=jsonObject.getJSONArray("ServerInfo");
					if (infoArr!=null&&infoArr.length()>0) {
						for (int i = 0; i < infoArr.length(); i++) {
							JSONObject info=infoArr.getJSONObject(i);
							String TopicID=info.getString("TopicID"); 
							String Title=info.getString("Title"); 
							String Role=info.getString("Role"); 
							String Reply=info.getString("Reply"); 
							String AddTime=info.getString("AddTime"); 
							String ReplyTime=info.getString("ReplyTime"); 
							String Tbody=info.getString("Tbody");
							String Images=info.getString("Images");
							String IsTop=info.getString("IsTop");
							String Userface=info.getString("Userface");
							String SUP=info.getString("SUP");
							// Only Coin and Up use optString. Every other field read with
							// getString is required; a missing one stops the loop at that entry,
							// and the entries added before it stay.
							String Coin=info.optString("Coin");
							String SDown=info.getString("SDown");
							String IsBlog=info.getString("IsBlog");
							String IsView=info.getString("IsView");
							String IsColor=info.getString("IsColor");
							String IsFire=info.getString("IsFire");
							String UP=info.optString("Up");
							String MapName=info.getString("MapName");
							String MapPoint=info.getString("MapPoint");
							String BNAME=info.getString("BName");//板块名
							int BoardID;
							// Topics without BoardID get 0.
							if (info.has("BoardID")) {
								BoardID=info.getInt("BoardID");//板块ID
							}else{
								BoardID=0;//板块ID
							}

							BbsTieListInfo bbsTieListInfo=new BbsTieListInfo(TopicID, Title, Role, Reply, AddTime, ReplyTime, Tbody, Images,
									IsTop, Userface, SUP, SDown, IsBlog, IsView, IsColor, IsFire,MapName, MapPoint);
							// The Coin stored on the info object defaults to "0", while
							// xuanShangzhi keeps the optString value, which is empty when the key
							// is absent.
							bbsTieListInfo.setCoin(info.has("Coin")?info.getString("Coin"):"0");
							bbsTieListInfo.setPollId(info.has("PollId")?info.getString("PollId"):"0");
							bbsTieListInfo.setBNAME(BNAME);
							bbsTieListInfo.setBoardID(BoardID);
							// The three adds must stay together to keep the lists aligned by
							// position.
							data.add(bbsTieListInfo);
							xuanShangzhi.add(Coin);
							isSolved.add(UP);
						}
						// This compares this page's count with the page size of 10 from
						// creatParams.
						if (infoArr.length()<10) {
							listUtils.setDataAll();
						}
						
					}
				}
			} catch (Exception e) {
				
			}
			
		}
		// Runs on every path except the Count==0 return, including a null result.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Resets to page 1 of the new board, clears the three lists together, and redraws the empty
	 * list before the request goes out. pageBeforeRefresh is left unchanged.
	 */
	public void updateByPop(int broadId){
		id = broadId;
		page=1;
		data.clear();
		xuanShangzhi.clear();
		isSolved.clear();
		
		adapter.notifyDataSetChanged();//刷新
		HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
	
	}
	
	/**
	 * Rows are read from data and the lists beside it by position. getItem and getItemId are not
	 * used for lookups.
	 */
	private class UserMainFatieAdapter extends BaseAdapter{

		@Override
		public int getViewTypeCount() {
			// Two view types make the ListView recycle each layout only into rows of the same
			// type, so the holder casts below match the view.
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Only positions 0 and 1 can use the pinned layout, and only when IsTop is "1" or "3".
			// A row with IsTop "1" at position 2 uses the normal layout.
			if (position<2&&(data.get(position).getIsTop().equals("1")||data.get(position).getIsTop().equals("3"))) {
				return 0;
			}else {
				return 1;
			}
		}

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder =null;
			ViewHolderZhiding holderZhiding =null;
			int type=getItemViewType(position);
			// A new view stores its holder in its tag. A recycled view of the same type returns
			// it, which saves repeated findViewById calls.
			if (convertView==null) {
				switch (type) {
				case 0:
					convertView=LayoutInflater.from(getActivity()).inflate(R.layout.tieba_list_item_zhiding, null);
					holderZhiding=new ViewHolderZhiding();
					holderZhiding.contentTextview=(TextView)convertView.findViewById(R.id.content_textview);
					convertView.setTag(holderZhiding);
					break;
				case 1:
					convertView=LayoutInflater.from(getActivity()).inflate(R.layout.bbs_list_item_zixun, null);
					holder=new ViewHolder();
					holder.titleTextView=(TextView)convertView.findViewById(R.id.title_textview);
					holder.xuanshang_log = (TextView) convertView.findViewById(R.id.xuanshang_log);
					holder.tiezi_question_state = (ImageView) convertView.findViewById(R.id.tiezi_question_state);
					holder.time_nick_tv = (TextView)convertView.findViewById(R.id.time_nick_tv);
					holder.contentTextView=(TextView)convertView.findViewById(R.id.content_textview);
					holder.locationTextView=(TextView)convertView.findViewById(R.id.location_textview);
					holder.zanTextView=(TextView)convertView.findViewById(R.id.zan_textview);
					holder.replyTextView=(TextView)convertView.findViewById(R.id.reply_textview);
					holder.imagesNumTextView=(TextView)convertView.findViewById(R.id.image_num_textview);
					holder.imageLayout=(LinearLayout)convertView.findViewById(R.id.image_layout);
					holder.image2Layout=(RelativeLayout)convertView.findViewById(R.id.image_layout2);

					convertView.setTag(holder);
					break;
				}
				
			} else {
				switch (type) {
				case 0:
					holderZhiding=(ViewHolderZhiding)convertView.getTag();
					break;
				case 1:
					holder =(ViewHolder)convertView.getTag();
				}

			}
			
			BbsTieListInfo info=data.get(position);
			switch (type) {
			case 0:
				holderZhiding.contentTextview.setText(info.getTitle());
				break;
			case 1:
				
				if (isWenShi) {
					String xuanshang = xuanShangzhi.get(position);
					// Any value other than "0" shows the label, including an empty one.
					if (!xuanshang.equals("0")) {
						holder.xuanshang_log.setVisibility(View.VISIBLE);
						holder.xuanshang_log.setText("悬赏"+xuanShangzhi.get(position));
					} else {
						holder.xuanshang_log.setText("");
						holder.xuanshang_log.setVisibility(View.GONE);
					}

					if (isSolved.get(position).equals("0")) {
						// Reply must be an integer string, or parseInt throws. Example: Up "0"
						// with Reply "3" shows the not-resolved icon, and with Reply "0" it shows
						// the zero icon.
						if (Integer.parseInt(info.getReply())>0) {
							holder.tiezi_question_state.setVisibility(View.VISIBLE);
							holder.tiezi_question_state.setImageResource(R.drawable.question_notresolved);
						}else {
							holder.tiezi_question_state.setVisibility(View.VISIBLE);
							holder.tiezi_question_state.setImageResource(R.drawable.zero_resolved);
						}						
					}
					else {
						holder.tiezi_question_state.setVisibility(View.VISIBLE);
						holder.tiezi_question_state.setImageResource(R.drawable.question_solve);
					}
					
				}else {
					// Outside isWenShi the label's text is not reset, but the title built below is
					// replaced by the ImageSpanTools result anyway.
					holder.xuanshang_log.setVisibility(View.GONE);
					holder.tiezi_question_state.setVisibility(View.GONE);
				}
				
				holder.time_nick_tv.setText(TimeTool.getTime(info.getReplyTime())
						+"  "+info.getRole());
				holder.contentTextView.setText(info.getTbody());
				holder.zanTextView.setText(info.getSUP());
				holder.replyTextView.setText(info.getReply());
				holder.contentTextView.setText(info.getTbody());
				
				
				if (info.getIsColor().equals("1")) {
					holder.titleTextView.setTextColor(getResources().getColor(R.color.red_text));
				} else {
					holder.titleTextView.setTextColor(getResources().getColor(R.color.color_333));

				}
				//根据是否热帖、关注、投票改变标题前显示的图片
				String des = info.getTitle();
				if (info.getIsFire().equals("1")) {
					des="  "+des;
				}

				if (info.getIsView().equals("1")) {
					des="  "+des;
				}
				// Relies on the label text set above, so the poll icon is added only when no
				// bounty is shown.
				if ("".equals(holder.xuanshang_log.getText().toString().trim())) {
					if (!info.getPollId().equals("0")) {//投票帖
						des="  "+des;
					}
				}
				
				VerticalImageSpan span = new VerticalImageSpan(getActivity(), R.drawable.tieba_hot);
				VerticalImageSpan span1 = new VerticalImageSpan(getActivity(), R.drawable.tieba_watch);
				VerticalImageSpan span2 = new VerticalImageSpan(getActivity(), R.drawable.toupiao);
				SpannableString spanStr = null;
				if (info.getIsFire().equals("1")&&info.getIsView().equals("1")) {
					spanStr=new SpannableString(des);
					if (holder.xuanshang_log.getText().toString().trim().length()>0) {//如果有悬赏，只显示热帖图标
						// With a bounty, the first two spaces are dropped so only the fire icon at
						// index 0 remains.
						des = des.substring(2);
						spanStr=new SpannableString(des);
						spanStr.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						
					}else {
						spanStr.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						spanStr.setSpan(span1, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}
						
				}else if(info.getIsFire().equals("1")){
					spanStr=new SpannableString(des);
					spanStr.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}else if(info.getIsView().equals("1")){
					spanStr=new SpannableString(des);
					spanStr.setSpan(span1, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}else {
					if ("".equals(holder.xuanshang_log.getText().toString().trim())) {//如果有悬赏就不显示投票贴
						spanStr=new SpannableString(des);
						if (!"0".equals(info.getPollId())) {
							// des is rebuilt from the raw title so the spaces added earlier for
							// the poll icon are not doubled.
							des=info.getTitle();
							if (info.getIsFire().equals("1")) {//如果有热帖
								des="    "+des;
								spanStr=new SpannableString(des);
								spanStr.setSpan(span2, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
								spanStr.setSpan(span, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
							}else {
								des="  "+des;
								spanStr=new SpannableString(des);
								spanStr.setSpan(span2, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
							}
						}
					}else {
						spanStr=new SpannableString(des);
					}
					
				}

				if (!isWenShi) {//如果不是问时小城
					// Outside isWenShi, the title is built from the raw fields by ImageSpanTools,
					// and the span built above is not used.
					spanStr = ImageSpanTools.getSpannableString(getActivity(), info.getTitle(), info.getCoin(), info.getPollId(), info.getIsView(), info.getIsFire());
				}

				holder.titleTextView.setText(spanStr);
				// Images holds URLs separated by "|". An empty string hides the whole image area.
				if (info.getImages().equals("")) {
					holder.image2Layout.setVisibility(View.GONE);
				} else {
					holder.image2Layout.setVisibility(View.VISIBLE);
					// Every thumbnail is hidden first so a recycled row does not keep images from
					// its previous topic.
					for (int i = 0; i < holder.imageLayout.getChildCount(); i++) {
						((ImageView)holder.imageLayout.getChildAt(i)).setVisibility(View.INVISIBLE);
					}
					final String[] images=info.getImages().split("\\|");
					// Example: five URLs show "共5张" while only the first three are drawn.
					if (images.length>3) {
						holder.imagesNumTextView.setVisibility(View.VISIBLE);
						holder.imagesNumTextView.setText("共"+images.length+"张");
					}else {
						holder.imagesNumTextView.setVisibility(View.GONE);
					}
					
					// The viewer gets every URL, not just the three shown, together with the index
					// num of the one tapped.
					final List<String> list=new ArrayList<String>();
					for (int i = 0; i < images.length; i++) {
						final int num=i;
						list.add(images[i]);
						if (i<3) {
							// imageLayout must hold ImageView children at indexes 0 to 2; a
							// missing child gives null here.
							ImageView image=(ImageView) holder.imageLayout.getChildAt(i);
							image.setVisibility(View.VISIBLE);
							ImageLoaderTools.loadCommenImage(images[i], image);
							image.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent=new Intent(getActivity(),BbsPhotoShowActivity.class);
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
			
			// The listener is set again on each bind so it captures the current position. TopicID
			// must parse as an int or the tap throws.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(),BbsTieInformation.class);
					intent.putExtra("id", Integer.parseInt(data.get(position).getTopicID()));
					intent.putExtra("isWenShi", isWenShi);
					startActivity(intent);
				}
			});
			
		
			return convertView;
		}
		
	}
	
	/**
	 * Holder for the pinned-row layout, which shows only the title.
	 */
	private class ViewHolderZhiding{
		TextView contentTextview; 	
	}
	
	/**
	 * Holder for the normal-row layout, cached in the view's tag.
	 */
	private class ViewHolder{
		TextView titleTextView,time_nick_tv,locationTextView,
		contentTextView,zanTextView,replyTextView,imagesNumTextView,xuanshang_log;
		ImageView tiezi_question_state;
		LinearLayout imageLayout;
		RelativeLayout image2Layout;
	}
}
