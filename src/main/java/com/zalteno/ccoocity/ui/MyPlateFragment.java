/*
 * Shows the signed-in user's forum replies as a paged list that refreshes on pull-down and loads
 * more on scrolling to the end. Requestdata sends the current page over SocketManager2, and
 * handler1 receives the reply, appends the parsed rows to data and redraws MyBottomAdapter. flag1
 * acts as a busy lock shared by the refresh, load-more, retry and item-click paths. Each path
 * saves page1/isAll1 into pageFlag1/isAllFlag1 before it requests, so handler1 can roll them back
 * when the request fails.
 */
package com.zalteno.ccoocity.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.SmileyParser;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.tieba.TiebaInformationActivity;
import com.zalteno.ccoocity.unity.HuaTiHuifuInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPlateFragment extends Fragment implements View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private XListView lv1;
	private MyBottomAdapter adapter1;
	private LinearLayout layoutLoad1, layoutFail1;
	private SocketManager2 manager1;
	/**
	 * Backing list for the adapter; rows are appended page by page and cleared only when a
	 * pull-to-refresh succeeds.
	 */
	private List<HuaTiHuifuInfo> data;
	/**
	 * Set by onRefresh so handler1 knows to clear the old rows, or to restore the saved paging on
	 * failure.
	 */
	private boolean isRefresh1 = false;
	/**
	 * True when no request is in flight; each request path sets it false and handler1 sets it back
	 * to true after every reply.
	 */
	private boolean flag1 = true;
	private ListviewTool listTool1;
	private MyMore1 myMore1;
	private MyRush1 myRush1;
	/**
	 * Marks a load-more request so a failed reply can drop the footer and step page1 back.
	 */
	private boolean flagMore1 = false;
	/**
	 * page1 is the page sent as pageIndex; pageFlag1 holds its value from before the latest
	 * refresh or load-more.
	 */
	private int page1 = 1;
	private int pageFlag1 = 1;
	/**
	 * Becomes true once a page returns fewer than 10 rows, which stops further load-more;
	 * isAllFlag1 keeps the value from before a refresh.
	 */
	private boolean isAll1 = false;
	private boolean isAllFlag1 = false;
	PublicUtils utils;
	private SharedPreferences spf;
	private SmileyParser parser;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
				// The inflated view is kept in a field, so init runs only once per fragment
				// instance. A reused view is detached from its old parent first, because Android
				// refuses to add a view that already has a parent.
				if (view == null) {
					view = LayoutInflater.from(getActivity()).inflate(
							R.layout.mynews_new, null);
					 init(view);
				} else {
					ViewGroup parent = (ViewGroup) view.getParent();
					if (parent != null) {
						parent.removeView(view);
					}
				}
				return view;
	}
	private View view;
	   public void init(View view) {
		   context = getActivity();
		   SmileyParser.init(getActivity());
			parser = SmileyParser.getInstance();
			utils=new PublicUtils(context);
			spf=context.getSharedPreferences("loginuser", Context.MODE_PRIVATE);
			// Replies to manager1's requests are delivered to handler1.
			manager1 = new SocketManager2(handler1);
			inflater = LayoutInflater.from(context);
			data = new ArrayList<HuaTiHuifuInfo>();
			lv1 = (XListView) view
					.findViewById(R.id.lv);
			adapter1 = new MyBottomAdapter();
			myRush1 = new MyRush1();
			myMore1 = new MyMore1();
			listTool1 = new ListviewTool(lv1, context);
			lv1.setAdapter(adapter1);
			lv1.setXListViewListener(myRush1);
			lv1.setOnScrollListener(myMore1);
			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Clicks are ignored while a request is in flight. The list position is
					// shifted down by one, so position 0 and any index past data do nothing.
					if (flag1) {
						if (position - 1 >= 0 && position - 1 < data.size()) {
							try {
								Intent intent = new Intent(context,
										TiebaInformationActivity.class);
								intent.putExtra("ID", data.get(position - 1)
										.getTID());
								intent.putExtra("finish", 1);
								startActivity(intent);
							} catch (Exception e) {
								CustomToast.showToastUserIdError(context);
							}
						}
					}
				}
			});
			layoutLoad1 = (LinearLayout) view
					.findViewById(R.id.layout_load);
			layoutFail1 = (LinearLayout) view
					.findViewById(R.id.layout_fail);
			layoutFail1.setOnClickListener(this);
			// First load: show the loading layout and take the busy lock before requesting page 1.
			if (flag1) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				Requestdata();
			}
	   } 
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			layoutLoad1.setVisibility(View.GONE);
			// A what of 0 carries the JSON string. -1 and -2 are treated as failures, and any
			// other code only shows an error toast.
			if (msg.what != -1 && msg.what != -2) {
				if (msg.what == 0) {
					flagMore1 = false;
					String result = (String) msg.obj;
					// On a successful refresh the old rows are dropped before the first page is
					// appended again.
					if (isRefresh1) {
						lv1.stopRefresh();
						data.clear();
						isRefresh1 = false;
						listTool1.removeFootView();
					} 
					setListdata(result);
				} else {
					CustomToast.showToastError2(context);
				}
			} else {
				// Failure handling depends on the request type. A refresh restores the saved page
				// and isAll1, a load-more removes the footer and restores the page, and an initial
				// load swaps the list for the tap-to-retry layout.
				if (isRefresh1) {
					CustomToast.showToastError1(context);
					isRefresh1 = false;
					isAll1 = isAllFlag1;
					page1 = pageFlag1;
					lv1.stopRefresh();
				} else if (flagMore1) {
					listTool1.removeFootView();
					CustomToast.showToastError1(context);
					page1 = pageFlag1;
					flagMore1 = false;
				} else {
					CustomToast.showToastError1(context);
					layoutFail1.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
				}
			}
			flag1 = true;
		}
	};

	/**
	 * Requests 10 rows of the page in page1 for the stored city and user id. A JSONException while
	 * building the body is only printed, so the request is still sent.
	 */
	private void Requestdata() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", utils.getCityId());
			jo.put("userId", utils.getUserIDInt());
			jo.put("pageIndex", page1);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetMyTieBaReplyList", jo);
		manager1.request(params, 0);
	}
	
	/**
	 * Appends each ServerInfo entry to data. A missing or empty array adds nothing, and so does a
	 * parse failure.
	 */
	private void setListdata(String jsonStr) {
		if (jsonStr != null && !jsonStr.equals("")) {
			JSONObject jo;
			int newDateSize = 0;
			try {
				jo = new JSONObject(jsonStr);
				JSONArray newsarray = jo.optJSONArray("ServerInfo");
				if (newsarray != null && newsarray.length() > 0) {
					for (int i = 0; i < newsarray.length(); i++) {
						JSONObject specialinfo = newsarray.optJSONObject(i);
						int TID = specialinfo.optInt("TID");
						String Title = specialinfo.optString("Title");
						String CreateTime = specialinfo.optString("CreateTime");
						int Ding = specialinfo.optInt("Ding");
						int Tchild = specialinfo.optInt("Tchild");
						String Image = specialinfo.optString("Image");
						String Body = specialinfo.optString("Body");
						HuaTiHuifuInfo info = new HuaTiHuifuInfo(TID, Body,Ding,Tchild,Title,CreateTime,Image);
						data.add(info);
						newDateSize++;
					}
				}
				layoutFail1.setVisibility(View.GONE);
				// A short page means the end was reached: for example, 7 rows on page 3 set isAll1
				// and switch the footer, so scrolling stops asking for page 4.
				if (newDateSize < 10) {
					isAll1 = true;
					listTool1.MyChangeFootView();
				} 
				adapter1.notifyDataSetChanged();
				lv1.setVisibility(View.VISIBLE);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fail:
			// Retry only when not busy and connected; when busy but connected, the tap is ignored
			// silently.
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				Requestdata();
				break;
			}
			if (!Tool.isNetworkConnected(context)) {
				CustomToast.showToastError1(context);
			}
			break;
		default:
			break;
		}
	}

	private class MyRush1 implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// A refresh while busy just closes the refresh header. Otherwise the current page1 and
			// isAll1 are saved, then page 1 is requested.
			if (flag1) {
				flag1 = false;
				isRefresh1 = true;
				pageFlag1 = page1;
				isAllFlag1 = isAll1;
				isAll1 = false;
				page1 = 1;
				onLoad();
				Requestdata();
			} else {
				lv1.stopRefresh();
			}

		}

		@Override
		public void onLoadMore() {
		}

		private void onLoad() {
			Date time = new Date();
			// kk gives the hour of day from 1 to 24, and two spaces separate the date from the
			// time.
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv1.setRefreshTime(strtime);
		}
	}

	class MyBottomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a row object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			Holder holder = null;
			if (convertView != null) {
				view = convertView;
				holder = (Holder) view.getTag();
			} else {
				view = inflater.inflate(
						R.layout.my_invitation_fragment, null);
				holder = new Holder();
				holder.title = (TextView) view
						.findViewById(R.id.textView_invitaton_name);
				holder.content = (TextView) view
						.findViewById(R.id.tv_name_invitaton);
				holder.huifu = (TextView) view
						.findViewById(R.id.textView_invitaton_huifu);
				holder.time = (TextView) view
						.findViewById(R.id.textView_invitaton_time);
				holder.image = (ImageView) view
						.findViewById(R.id.imageView_invitaton_pic);
				holder.images = (LinearLayout) view.findViewById(R.id.ivs);
				view.setTag(holder);
			}
			// content shows the reply's Title, and title shows the stored user's role name further
			// down.
			holder.content.setText(data.get(position).getTitle());
			holder.images.setVisibility(View.GONE);
			if (!"".equals(data.get(position).getBody())) {
				String imageUrls = "";
				if (data.get(position).getBody()
						.contains("[img]")) {
					// Image tags become "\|" markers: text before the first marker is shown,
					// the urls between the markers are loaded into the image row
					String openTagged = data.get(position).getBody()
							.replace("[img]", "\\|");
					String allTagged = openTagged.replace(
							"[/img]", "\\|");
					// Worked example: the body "hi[img]a.jpg[/img][img]b.jpg[/img]" becomes
					// "hi\|a.jpg\|\|b.jpg\|", the first marker sits at index 2, and the leading
					// text is "hi".
					String leadingText = openTagged.substring(0,allTagged.indexOf("\\|"));
					holder.huifu.setText(parser.addSmileySpans(
							leadingText, true), TextView.BufferType.SPANNABLE);
					String imageSection = allTagged.substring(
							allTagged.indexOf("\\|"),
							allTagged.lastIndexOf("\\|") + 2);
				    // The image section keeps its outer markers, so they are cut two characters at
				    // each end. For the example this gives "a.jpg\|\|b.jpg". A section shorter
				    // than 4 characters yields an empty list.
				    String imageList = imageSection.length() < 4 ? "" : imageSection.substring(2,imageSection.length()-2);
					// Several images are joined by double markers, which become commas
					// ("a.jpg,b.jpg"). A single image has no marker at all. A list holding only
					// single markers leaves imageUrls empty, so the image row stays hidden.
					if(imageList.contains("\\|\\|") || !imageList.contains("\\|"))
						imageUrls = imageList.replace("\\|\\|", ",");
					if ("".equals(imageUrls)) {
						holder.images.setVisibility(View.GONE);
					} else {
						holder.images.setVisibility(View.VISIBLE);
						String[] temp = imageUrls.split(",");
						// At most the first three child ImageViews are filled, and any child
						// beyond the number of urls is hidden.
						for (int i = 0; i < holder.images.getChildCount(); i++) {
							if (i > 2) {
								break;
							}
							ImageView iv = (ImageView) holder.images.getChildAt(i);
							if (i >= temp.length) {
								iv.setVisibility(View.GONE);
								continue;
							}
							iv.setVisibility(View.VISIBLE);
							// With exactly one url, "s.j" and "m.j" in it are replaced by ".j"
							// before loading.
							if (temp.length == 1) {
								ImageLoaderTools.loadCommenImage(
										temp[i].replace("s.j", ".j").replace(
												"m.j", ".j"), iv);
							} else {
								ImageLoaderTools.loadCommenImage(temp[i], iv);
							}
						}
					}
				} else if (data.get(position).getBody()
						.contains(".gif]")&&!data.get(position).getBody()
						.contains("[img]")) {
					// Bodies with ".gif]" but no image tag are rendered with smiley spans; other
					// bodies are shown as plain text.
					holder.huifu.setText(parser.addSmileySpans(data.get(position).getBody(), true),
			                TextView.BufferType.SPANNABLE);
				} else {
					holder.huifu.setText(data.get(position).getBody());
				}
			} else {
				// An empty body shows a fixed placeholder label instead.
				holder.huifu.setText("[图片表情]");
			}
			holder.time.setText(TimeTool.getTime(data.get(position).getCreateTime()));
			// The author name and avatar come from the stored login preferences, so every row
			// shows the current user.
			holder.title.setText(spf.getString("RoleName", "默认昵称"));
			utils.loadImage(
					spf.getString("RoleImg", ""),
					holder.image);
	
			return view;
		}

	}

	private class Holder {
		TextView title;
		TextView content;
		TextView huifu;
		TextView time;
		ImageView image;
		LinearLayout images;
	}

	@Override
	public void onPause() {
		// Requests garbage collection both before and after the superclass pause.
		System.gc();
		super.onPause();
		System.gc();
	}

	@Override
	public void onDestroy() {
		// Drops queued replies and nulls the handler, so no message arrives after destruction; the
		// image loader's memory cache is also cleared.
		if(handler1!=null){
			handler1.removeCallbacksAndMessages(null);
			handler1=null;
		}
    	ImageLoader.getInstance().clearMemoryCache();
        super.onDestroy();
	}
	/**
	 * 滑到底部后自动加载，判断listview加载最后一项的位置是否到达最后一个
	 */
	private class MyMore1 implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Acts only when more pages remain and nothing is loading. The footer is added on
			// every idle scroll, but a page is requested only when the last visible position is
			// the last item; page1 is stepped up after being saved to pageFlag1.
			if (!isAll1 && flag1) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					listTool1.addFootView();
                    int i=view.getLastVisiblePosition();
                    int j=view.getCount()-1;
					if (i==j) {
						flag1 = false;
						flagMore1 = true;
						pageFlag1 = page1;
						page1++;
						Requestdata();
					}
				}
			}
		}

	}
}
