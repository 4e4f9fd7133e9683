/*
 * Shows a fixed list of eight profile rows for `uid`, each a label from `titles` paired with the
 * matching server value. Each `onCreateView` inflates a new view and posts one request. On
 * success, `parserResult` fills `infos` in the same order as `titles`, and a new adapter is
 * attached. Scrolling tells `scrollView` whether the header row is visible. Rows open the profile
 * screen only when `uid` is the signed-in user.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.PersonInfoActivity;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyPageInfoFragment extends MyPageFragment{
	private UsermainScrollivew scrollView;
	private View topView;
	private ListView listview;
	private PublicUtils utils;
	private LinearLayout loadLayout;
	/**
	 * Order must match the order `parserResult` adds values to `infos`; index 3 is the signature
	 * row, which `getView` treats specially.
	 */
	private String[] titles = {"生日","星座","职业","签名","情感状态","微信","QQ","居住地"};
	/**
	 * Empty until the first successful response, so rows bound before then show only their labels.
	 */
	private List<String> infos = new ArrayList<String>();
	private int uid = 0;
	
	@SuppressLint("ValidFragment")
	public MyPageInfoFragment(UsermainScrollivew scrollview,int uid){
		
		this.scrollView = scrollview;
		this.uid = uid;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is not cached, so every creation inflates again and sends a new request.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.listview_noral, null);
		topView = LayoutInflater.from(getActivity()).inflate(R.layout.mypage_top_zhanwei, null);
		topView.setBackgroundColor(getResources().getColor(R.color.white));
		init(view);
		set();
		HttpParamsTool.Post(creatParams(), handler,getActivity());
		// `infos` survives in the field from an earlier creation; if already filled, the loader is
		// hidden at once while the new request refreshes the data.
		if(infos.size()!=0){
			loadLayout.setVisibility(View.GONE);
		}
		return view;
	}
	private HttpParamsTool.PostHandler handler = new HttpParamsTool.PostHandler() {
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			parserResult(result);
			// No adapter is set before the first success, so the list shows only the header until
			// data arrives.
			listview.setAdapter(new MyAdapter());
		}
		@Override
		public void onFinish() {
			loadLayout.setVisibility(View.GONE);
		}
	};
	private void init(View view) {
		loadLayout = (LinearLayout) view.findViewById(R.id.load_layout);
		listview = (ListView) view.findViewById(R.id.listview);
		listview.addHeaderView(topView);
		utils = new PublicUtils(getActivity());
	}
	
	private void set(){
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(view.getFirstVisiblePosition() == 0){
					scrollView.setWaibuFlase();
				}else {
					scrollView.setWaibuTrue();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(firstVisibleItem == 0){
					scrollView.setWaibuFlase();
				}else {
					scrollView.setWaibuTrue();
				}
			}
		});
	}
	
	private String creatParams(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("uSiteId", utils.getCityId());
			jo.put("userId", uid);
			jo.put("fuserId", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetUserInfoDetails", jo);
		return params;
	}
	
	private void parserResult(String result) {
		if(result!=null){
			try {
				JSONObject jsonObject = new JSONObject(result);
				// An absent `ServerInfo` makes `getString` throw, and the catch leaves `infos`
				// unchanged.
				if(jsonObject.getString("ServerInfo")!=null){
					JSONObject info = jsonObject.getJSONObject("ServerInfo");
					String Birthday = info.getString("Birthday");
					String XingZuo = info.getString("XingZuo");
					String Job = info.getString("Job");
					String SignInfo = info.getString("SignInfo");
					String Marry = info.getString("Marry");
					String WeiXin = info.getString("WeiXin");
					String QQ = info.getString("QQ");
					String Address = info.getString("Address");
					// Clearing first keeps exactly eight values in `titles` order after each
					// response.
					infos.clear();
					infos.add(Birthday);
					infos.add(XingZuo);
					infos.add(Job);
					infos.add(SignInfo);
					infos.add(Marry);
					infos.add(WeiXin);
					infos.add(QQ);
					infos.add(Address);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onSelect() {
		if(listview!=null){
			listview.setSelection(0);
		}
	}
	
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return titles.length;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.mypage_info_item, null);
			}
			TextView titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
			TextView infotextTextView = (TextView) convertView.findViewById(R.id.info_textview);
			titleTextView.setText(titles[position]);
			// Row 3 is the signature, which has its own placeholder texts
			if(position==3&&position<infos.size()){
				if(infos.get(position).equals("")){
					if(utils.getUserIDInt()==uid){
						infotextTextView.setText("设置签名，彰显个性~");
					}else {
						infotextTextView.setText("该用户很懒，未设置签名~");
					}
					
				}else {
					infotextTextView.setText(infos.get(position));
				}
			}else {
				// The index check skips binding until `infos` holds a value for this row.
				if(position<infos.size()){
					setNullData(infotextTextView, infos.get(position));
				}
			}
			// Only the user's own profile gets a click handler that opens the profile screen.
			if(utils.getUserIDInt()==uid){
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(getActivity(),PersonInfoActivity.class));
					}
				});
			}
			return convertView;
		}
		
	}
	
	/**
	 * An empty value shows "未设置" for one's own profile and "未公开" for others; any other value is
	 * shown as is.
	 */
	private void setNullData(TextView textview,String data){
		if(data.equals("")){
			if(utils.getUserIDInt()==uid){
				textview.setText("未设置");
			}else {
				textview.setText("未公开");
			}
		}else {
			textview.setText(data);
		}
	}
}
