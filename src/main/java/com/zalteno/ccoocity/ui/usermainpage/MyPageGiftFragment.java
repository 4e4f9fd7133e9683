/*
 * Fragment that lists the gifts a user (uid) has received, paging them from the server through
 * HttpParamsTool.Post with PHSocket_GetUserGiftList and a page size of 50. onCreateView resets the
 * paging state and requests page 1. After that, scrolling to the last row while idle requests the
 * next page. The shared handler parses each reply into data, updates the gift-summary text in the
 * host-supplied TextView, and toggles the empty layout. While the list scrolls, it calls one of
 * two methods on the host's UsermainScrollivew depending on whether the top row is visible. The
 * state that ties these steps together is page, isLoading, isAll, data, giftNum and giftPerson.
 */
package com.zalteno.ccoocity.ui.usermainpage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mancover.ManCoverGuidePageUploadActivity;
import com.zalteno.ccoocity.ui.my.cover.CoverGuidePageUploadActivity;
import com.zalteno.ccoocity.ui.usermainpage.info.MyPageResiveGiftInfo;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because the only constructor takes arguments.
 */
@SuppressLint("ValidFragment")
public class MyPageGiftFragment extends MyPageFragment {

	private ListviewTool listTool;
	private TextView shangchuan,message;
	private LinearLayout kongbaiLayout;
	private LinearLayout loadLayout;
	private ListView listview;
	private View topView;
	private MyAdapter adapter;
	private ImageFetcher imageFetcher;
	private PublicUtils utils;
	private List<MyPageResiveGiftInfo> data = new ArrayList<MyPageResiveGiftInfo>();
	private int page = 1;
	private boolean isLoading = false;
	private boolean isAll = false;
	private int uid;
	private String sex = "";
	private String giftNum = "";
	private String giftPerson = "";
	private TextView type;
	private UsermainScrollivew scrollView;
	/**
	 * sex decides which upload screen the upload link opens, and type is the host's TextView that
	 * receives the gift summary.
	 */
	public MyPageGiftFragment(UsermainScrollivew scrollview,int uid,TextView type,String sex) {
		this.scrollView = scrollview;
		this.uid = uid;
		this.type = type;
		this.sex = sex;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.listview_noral, null);
		topView = LayoutInflater.from(getActivity()).inflate(R.layout.mypage_top_zhanwei, null);
		init(view);
		set();
		// Resetting here makes a recreated view start again from page 1 instead of keeping earlier
		// rows.
		data.clear();
		page = 1;
		isAll = false;
		HttpParamsTool.Post(creatParams(), handler, getActivity());
		// This uses giftNum and giftPerson from the previous load; on the first creation both are
		// "", so the text is cleared. For example, giftNum "12" with giftPerson "A,B" gives
		// "共收到12件礼物,A,B 最土豪", passed to utils.setColer together with giftPerson and
		// R.color.yellow.
		if (!giftNum.equals("0") && !giftNum.equals("")) {
			if (giftPerson.equals("")) {
				type.setText("共收到"+giftNum+"件礼物");
			}else {
				utils.setColer("共收到"+giftNum+"件礼物,"+giftPerson+" 最土豪", new String[]{giftPerson}, R.color.yellow, type);
			}
		}else {
			type.setText("");
		}
		return view;
	}
	private void init(View view) {
		listview = (ListView) view.findViewById(R.id.listview);
		loadLayout = (LinearLayout) view.findViewById(R.id.load_layout);
		kongbaiLayout = (LinearLayout) view.findViewById(R.id.kongbai_layout);
		shangchuan = (TextView) view.findViewById(R.id.shangchuan);
		message = (TextView) view.findViewById(R.id.message);
		// The header is added here, before set attaches the adapter, and it takes list position 0.
		listview.addHeaderView(topView);
		utils = new PublicUtils(getActivity());
		imageFetcher = utils.getFetcherShow();
		listTool = new  ListviewTool(listview, getActivity());
		adapter = new MyAdapter();
	}
	private void set() {
		listview.setAdapter(adapter);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Position 0 is the header row, so the host scroll view is switched by whether the
				// list's top is showing.
				if (view.getFirstVisiblePosition() == 0) {
					scrollView.setWaibuFlase();
				}else {
					scrollView.setWaibuTrue();
				}
				// view.getCount includes the header and the footer, so with 50 rows the count is
				// 52 and the last index is 51. The next page is requested only when that last
				// index is visible and no request is in flight.
				if (scrollState == SCROLL_STATE_IDLE && !isAll) {
					listTool.addFootView();
					if (!isLoading && view.getLastVisiblePosition() == view.getCount() - 1) {
						isLoading = true;
						// page is advanced before posting; onFailure steps it back so the same
						// page is retried.
						page ++ ;
						HttpParamsTool.Post(creatParams(), handler, getActivity());
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem == 0) {
					scrollView.setWaibuFlase();
				}else {
					scrollView.setWaibuTrue();
				}
			}
		});
		shangchuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the exact value "女" opens the women's upload screen; any other value,
				// including "", opens the men's.
				if (sex.equals("女")) {
					Intent intent = new Intent(getActivity(),CoverGuidePageUploadActivity.class);
					intent.putExtra("flag", "women");
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),ManCoverGuidePageUploadActivity.class);
					intent.putExtra("flag", "man");
					startActivity(intent);
				}
			}
		});
		// When the viewer is not this uid, the upload link is hidden and the empty message is
		// replaced.
		if (utils.getUserIDInt() != uid) {
			shangchuan.setVisibility(View.GONE);
			message.setText("礼物空空如也~");
		}
	}
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("uSiteId", utils.getCityId());
			jo.put("userId", uid);
			jo.put("pageIndex", page);
			// A JSONException is only printed, so params may then lack fields.
			jo.put("pageSize", 50);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetUserGiftList", jo);
		return params;
	}
	/**
	 * A null result skips parsing but still refreshes the summary and the list.
	 */
	private void parserResult(String result){
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A Count of 0 marks the list complete and returns from the whole method, so the
				// summary below is not updated on that path.
				if (jsonObject.getInt("Count") == 0) {
					listTool.addAllFootView();
					isAll = true;
					return;
				}
				giftNum = jsonObject.getString("Count");
				if (jsonObject.getString("ServerInfo") != null) {
					// TuHaoList nicks are joined with commas; for example ["A","B"] gives "A,B".
					// The first entry overwrites giftPerson, so each reply replaces the earlier
					// names, and an empty list keeps them.
					JSONArray arrayName = jsonObject.getJSONObject("ServerInfo").getJSONArray("TuHaoList");
					for (int i = 0; i < arrayName.length(); i++) {
						if (i == 0) {
							giftPerson = arrayName.getJSONObject(i).getString("UserNick");
						}else {
							giftPerson = giftPerson + "," +arrayName.getJSONObject(i).getString("UserNick");
						}
					}
					JSONArray array = jsonObject.getJSONObject("ServerInfo").getJSONArray("GiftList");
					// Each GiftList entry becomes a MyPageResiveGiftInfo appended to data, so rows
					// from successive pages accumulate.
					for (int i = 0; i < array.length(); i++) {
						JSONObject info = array.getJSONObject(i);
						String UserId = info.getString("UserId");
						String UserName = info.getString("UserName");
						String UserNick = info.getString("UserNick");
						String UserFace = info.getString("UserFace");
						String Age = info.getString("Age");
						String Gender = info.getString("Gender");
						String Address = info.getString("Address");
						String CID = info.getString("CID");
						String Images = info.getString("Images");
						String Total = info.getString("Total");
						String SendTime = info.getString("SendTime");
						MyPageResiveGiftInfo in = new MyPageResiveGiftInfo(UserId, UserName, UserNick, UserFace, Age, Gender, Address, CID, Images, Total, SendTime);
						data.add(in);
					}
					// Paging ends once a page returns fewer than 10 rows.
					if (array.length() < 10) {
						listTool.addAllFootView();
						isAll = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
				
		}
		if (!giftNum.equals("0") && !giftNum.equals("")) {
			if (giftPerson.equals("")) {
				type.setText("共收到"+giftNum+"件礼物");
			}else {
				utils.setColer("共收到"+giftNum+"件礼物,"+giftPerson+" 最土豪", new String[]{giftPerson}, R.color.yellow, type);
			}
		}else {
			type.setText("");
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Handler shared by every request from this fragment. onSuccess parses the reply and sets the
	 * empty state, onFailure rolls back page, and onFinish clears isLoading and hides the loading
	 * layout.
	 */
	private HttpParamsTool.PostHandler handler = new HttpParamsTool.PostHandler(){
		public void onSuccess(String arg0) {
			super.onSuccess(arg0);
			parserResult(arg0);
			// With no rows at all, the empty layout is shown and the footer is removed.
			if (data.size() == 0) {
				kongbaiLayout.setVisibility(View.VISIBLE);
				listTool.removeFootView();
			} else {
				kongbaiLayout.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		};
		public void onFailure(Throwable arg0) {
			if (page > 1) page--;
		};
		public void onFinish() {
			isLoading = false;
			loadLayout.setVisibility(View.GONE);
		};
	};
	/**
	 * Builds one row per entry in data; the header and footer are managed by ListView, not here.
	 */
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem always returns null and getItemId always returns 0; rows are read from data
			// directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, but their child views are looked up again on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.mypage_gift_item, null);
			}
			ImageView head = (ImageView) convertView.findViewById(R.id.head_imageview);
			ImageView image = (ImageView) convertView.findViewById(R.id.imageview);
			LinearLayout sexLayout = (LinearLayout) convertView.findViewById(R.id.sex_layout);
			ImageView sex = (ImageView) convertView.findViewById(R.id.sex);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView age = (TextView) convertView.findViewById(R.id.age);
			TextView address = (TextView) convertView.findViewById(R.id.address);
			TextView num = (TextView) convertView.findViewById(R.id.num);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			final MyPageResiveGiftInfo info = data.get(position);
			name.setText(utils.getTextSplit(info.getUserNick(), 4, 6, 8, "..."));
			age.setText(info.getAge());
			address.setText(info.getAddress());
			num.setText("×"+info.getTotal());
			time.setText(TimeTool.getTime(info.getSendTime()));
			// Only a Gender of "女" gets the women's icon and background; every other value gets
			// the men's.
			if (info.getGender().equals("女")) {
				sex.setImageResource(R.drawable.my_main_women);
				sexLayout.setBackgroundResource(R.drawable.level_bg2);
			}else {
				sex.setImageResource(R.drawable.my_main_man);
				sexLayout.setBackgroundResource(R.drawable.sex_bg2);
			}
			imageFetcher.loadImage(info.getImages(), image);
			imageFetcher.loadImage(info.getUserFace(), head);
			head.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),MyPageMainActivity.class);
					// Integer.parseInt throws NumberFormatException if UserId is not an integer
					// string.
					intent.putExtra("UID", Integer.parseInt(info.getUserId()));
					startActivity(intent);
				}
			});
			return convertView;
		}
		
	}
	@Override
	public void onSelect() {
		if (listview != null) {
			listview.setSelection(0);
		}
		if (!giftNum.equals("0") && !giftNum.equals("")) {
			if (giftPerson.equals("")) {
				type.setText("共收到"+giftNum+"件礼物");
			}else {
				utils.setColer("共收到"+giftNum+"件礼物,"+giftPerson+" 最土豪", new String[]{giftPerson}, R.color.yellow, type);
			}
		}else {
			type.setText("");
		}
		
	}
	
}
