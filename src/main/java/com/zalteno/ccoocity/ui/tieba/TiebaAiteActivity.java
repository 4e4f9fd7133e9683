/*
 * Lets the user tick friends to @ in a post, capped so that the new picks plus those already @'d
 * (passed in as the "num" extra) stay within five. onCreate installs a response handler, builds
 * the helpers and views, then posts one request for up to 50 friends, and parserResult appends
 * them to data for the adapter to draw. Tapping a row toggles the friend's isB flag and mirrors it
 * as an avatar in addLayout, which ends with the addview placeholder. Submit gathers the flagged
 * friends and returns them under "data" with result code 100.
 */
package com.zalteno.ccoocity.ui.tieba;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.tieba.info.TiebaFriendInfo;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiebaAiteActivity extends BaseActivity {
	private ImageView backImageview;
	//发布
	private ImageView publish;
	private TextView titleText;
	private XListView mainListview;
	private  PublicUtils utils;
	private LinearLayout addLayout;
	private TextView submit;
	private LinearLayout loadLayout;
	private boolean isRefresh = false;
	private boolean isAll =false;
	private UserMainFatieAdapter adapter;
	private MyRush myRush ;
	private MyMore myMore;
	private List<TiebaFriendInfo> data = new ArrayList<TiebaFriendInfo>();
	private List<TiebaFriendInfo> selData = new ArrayList<TiebaFriendInfo>();
	private View addview;
	/**
	 * How many friends the caller has already @'d; every limit check subtracts it from five.
	 */
	private int atFridendsNum = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		atFridendsNum = getIntent().getIntExtra("num", 0);
		setContentView(R.layout.tieba_aite_activity);
		// The handler must be assigned before the Post call at the end of onCreate. initTool must
		// also have created the adapter before onSuccess calls notifyDataSetChanged on it.
		this.handler = new HttpParamsTool.PostHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				parserResult(content);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				loadLayout.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
			
		};
		initTool();
		initView();
		set();
		HttpParamsTool.Post(creatParams(),handler,activity);
	}
	private void initView() {
		titleText = (TextView) findViewById(R.id.tv_title);
		backImageview = (ImageView) findViewById(R.id.btn_back);
		publish  = (ImageView) findViewById(R.id.publish);
		publish.setVisibility(View.GONE);
		mainListview = (XListView) findViewById(R.id.listview);
		addLayout = (LinearLayout) findViewById(R.id.tieba_aite_add_layout);
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		submit = (TextView) findViewById(R.id.submit);
		// addview is the single placeholder kept as the last child of addLayout, so the number of
		// picked avatars is childCount minus one.
		addview = LayoutInflater.from(this).inflate(R.layout.tieba_aite_item_imageview, null);
		addLayout.addView(addview);
		
	}
	private void initTool() {
		utils = new PublicUtils(this);
		adapter = new UserMainFatieAdapter();
	}
	private void set() {
		titleText.setText("我的联系人");
		backImageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selection is rebuilt from the isB flags in data, not from the avatar strip.
				// Example: with num 2 and four rows ticked, 4 + 2 = 6 exceeds five, so only the
				// toast is shown.
				selData.clear();
				for (int i = 0; i < data.size(); i++) {
					if(data.get(i).isB()){
						selData.add(data.get(i));
					}
				}
				if(selData.size() + atFridendsNum > 5){
					Toast.makeText(TiebaAiteActivity.this,"最多可以@5个好友",Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					// The cast relies on selData being an ArrayList.
					intent.putExtra("data", (Serializable)selData);
					setResult(100, intent);
					finish();
				}
			}
		});

		mainListview.setAdapter(adapter);
		myRush = new MyRush();
		myMore = new MyMore();
		mainListview.setXListViewListener(myRush);
		mainListview.setOnScrollListener(myMore);
	}
	
	private class UserMainFatieAdapter extends BaseAdapter{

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
			// Rows are recycled, so the checkbox is reset from info.isB() on every bind, and the
			// click listener is replaced so it captures the current position.
			if(convertView == null){
				convertView = LayoutInflater.from(activity).inflate(R.layout.tieba_aite_item, null);
			}
			ImageView headImageView = (ImageView) convertView.findViewById(R.id.tieba_aite_head_imageview);
			final CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			final TiebaFriendInfo info = data.get(position);
			name.setText(data.get(position).getRoleName());
			ImageLoaderTools.loadCommenImage(data.get(position).getRoleImg(), headImageView);
			check.setChecked(info.isB());
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!check.isChecked()){
						int num = 0;
						// num is the remaining capacity: five minus the friends already @'d,
						// clamped at zero. Example: with a num extra of 3, num is 2, so once
						// addLayout holds two avatars plus the placeholder (three children, num +
						// 1), another tick is refused.
						if(5 - atFridendsNum < 0){
							num = 0;
						}else{
							num = 5 - atFridendsNum;
						}
						if(addLayout.getChildCount() >= num + 1){
							Toast.makeText(TiebaAiteActivity.this,"最多可以@5个好友",Toast.LENGTH_SHORT).show();
						}else{
							check.setChecked(true);
							data.get(position).setB(true);
							// The placeholder is removed here and re-added after the new avatar so
							// that it stays last in the strip.
							addLayout.removeViewAt(addLayout.getChildCount()-1);
							View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tieba_aite_item_imageview, null);
							ImageView image = (ImageView) view.findViewById(R.id.imageview);
							ImageLoaderTools.loadCommenImage(data.get(position).getRoleImg(), image);
							// Tagged with the image URL. Unchecking removes the first avatar whose
							// tag equals this URL.
							view.setTag(info.getRoleImg());
							addLayout.addView(view);
							addLayout.addView(addview);
							// Shows picked avatars over remaining capacity, for example "完成(1/2)"
							// after the first pick when the num extra is 3.
							submit.setText("完成("+ (addLayout.getChildCount()-1) +"/"+(5 - atFridendsNum >= 0? 5 - atFridendsNum:0 ) +")");
						}
					}else{
						check.setChecked(false);
						data.get(position).setB(false);
						// The placeholder has no tag, so the null check skips it and only a tagged
						// avatar can match.
						for (int i = 0; i < addLayout.getChildCount(); i++) {
							View view = addLayout.getChildAt(i);
							if(view.getTag() != null && view.getTag().equals(info.getRoleImg())){
								addLayout.removeViewAt(i);
								break;
							}
						}
					}
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Asks for page 1 with a page size of 50, and no later page is ever requested. A JSONException
	 * only prints its trace, and the params are then built from whatever fields were already put.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userName", utils.getUserName());
			jo.put("curPage",1);
			jo.put("pageSize",50);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSFriendList", jo);
		return params;
	}
	private class MyMore implements AbsListView.OnScrollListener{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(!isAll){
				if (scrollState==SCROLL_STATE_IDLE) {
				}
			}
		}
		
	
		
	}
	
	private class MyRush  implements XListView.IXListViewListener{

		@Override
		public void onRefresh() {
			// isRefresh is never set to true in this class, so pull-to-refresh always runs this
			// branch. It does not re-request the list; it only resets isAll, stamps the time and
			// stops the refresh animation.
			if(!isRefresh){
				isAll = false;
				onLoad();
				adapter.notifyDataSetChanged();
				mainListview.stopRefresh();
			}
		}

		@Override
		public void onLoadMore() {
			
		}
		
		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			mainListview.setRefreshTime( strtime);
		}
		
	}
	
	private HttpParamsTool.PostHandler handler;
	/**
	 * Appends to data without clearing it, so it relies on being called once per list load. A null
	 * response is ignored.
	 */
	private void parserResult(String result) {
		if(result != null){
			try {
				JSONObject jsonObject = new JSONObject(result);
				// org.json's getString throws when ServerInfo is absent instead of returning null,
				// so a missing key ends in the catch block with nothing added.
				if(jsonObject.getString("ServerInfo") != null){
					JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
					if(infoArr != null&& infoArr.length() > 0){
						for (int i = 0; i < infoArr.length(); i++) {
							JSONObject info = infoArr.getJSONObject(i);
							// Each entry must carry all eight keys. A missing key throws, which
							// stops the loop and keeps only the entries already appended.
							String FriendID = info.getString("FriendID");
							String UserName = info.getString("UserName");
							String RoleName = info.getString("RoleName");
							String RoleImg = info.getString("RoleImg");
							String UserID = info.getString("UserID");
							String Sex = info.getString("Sex");
							String Age = info.getString("Age");
							String OWERSIGN = info.getString("OWERSIGN");
							
							TiebaFriendInfo in = new TiebaFriendInfo(FriendID, UserName, RoleName, RoleImg, UserID, Sex, Age, OWERSIGN);
							data.add(in);
						}
					}
				}
					
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
}
