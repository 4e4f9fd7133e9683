/*
 * Shows the recent visitors of the current user in a pull-to-refresh list, fetched ten per page.
 * onCreate builds the views and one response handler, then posts the first page request; that same
 * handler serves the initial load, pull-down refresh and scroll-to-bottom paging. In the handler,
 * errorMethod settles whichever of those states was active and setListData appends parsed rows to
 * data1 for the adapter. flag1 works as a one-request-at-a-time guard: every trigger checks and
 * clears it, and only onFinish sets it back. Tapping a row opens that visitor's main page, and
 * leaving returns result code 2.
 */
package com.zalteno.ccoocity.ui.my.mes;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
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

public class MesVisitorActivity extends BaseActivity implements View.OnClickListener{
	private TextView backText,titleText;
	private LinearLayout noneLay, layoutLoad1, layoutFail1;
	private TextView noneText1;
	private XListView lv1;
	private LayoutInflater inflater;// 加载布局管理器
	private Context context;
	private ListviewTool listTool1;//列表管理工具类
	private MyMore1 myMore1;// 监听类
	private MyRush1 myRush1;// 刷新监听类 
	private MyBottomAdapter adapter1;
	private List<MesBean> data1;
	
	/**
	 * isRefresh1 and flagMore1 mark which kind of request is in flight, flag1 is true when none
	 * is, isAll1 stops further paging, and isAllFlag1 keeps the pre-refresh isAll1 so a failed
	 * refresh can restore it.
	 */
	private boolean isRefresh1 = false, flag1 = true, flagMore1 = false, isAll1 = false, isAllFlag1 = false;
	/**
	 * page1 is the pageindex sent by createParams; pageFlag1 holds the previous value so a failed
	 * refresh or load-more can roll page1 back.
	 */
	private int page1 = 1, pageFlag1 = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replytome_layout);
		PublicUtils utils=new PublicUtils(MesVisitorActivity.this);
		if(!utils.isCanConnect()){
			finish();
		}
		initTools();
		initView();
		initHandler();
		// flag1 starts true, so this first load always runs, and it stays false until the
		// handler's onFinish.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			HttpParamsTool.Post(createParams(), handler, context);
		}
	}
	
	public void initTools() {
		context=this;
		inflater = LayoutInflater.from(context);
		data1=new ArrayList<MesBean>();
	}
	
	public void initView() {
		backText=(TextView)findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		
		titleText=(TextView)findViewById(R.id.toptitle_text);
		titleText.setText("最近访客");
		
		
		noneLay = (LinearLayout) findViewById(R.id.none_lay);
		noneText1 = (TextView) findViewById(R.id.none_text1);
		noneText1.setText("近期暂无访客~");
		
		lv1 = (XListView) findViewById(R.id.lv);
		adapter1 = new MyBottomAdapter();
		myRush1 = new MyRush1();
		myMore1 = new MyMore1();
		listTool1 = new ListviewTool(lv1, context);
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表首项为下拉刷新头，故下标减一
				if (flag1&&position-1>=0&&position-1<data1.size()) {
					// Taps are ignored while flag1 is false, so data1 is not read while a response
					// may be changing it; a non-numeric FromUserID makes parseInt throw and shows
					// the user-id error toast instead.
					try {
						Intent intent=new Intent(context,MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(data1.get(position-1).getFromUserID()));
						context.startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(context);
					}
				}
			}
		});
		
		
		layoutLoad1 = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
		
	}
	
	HttpParamsTool.PostHandler handler;
	public void initHandler() {
		// 获取 最近访客列表 接口
		handler = new HttpParamsTool.PostHandler() {
			// 获取内容成功
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Log.i("log", arg0);
				// errorMethod must run before setListData: on a refresh it clears data1, so the
				// new page 1 replaces the old rows; in the other order the freshly parsed rows
				// would be wiped.
				if (new JTools(context, utils).success(arg0)) {
					errorMethod(true);
					setListData(arg0);
					adapter1.notifyDataSetChanged();
				} else {
					errorMethod(false);
				}

			}

			// 获取内容失败
			@Override
			public void onFailure(Throwable arg0) {
				errorMethod(false);
				Log.i("失败", "失败" + arg0);
				utils.showConnectFail(arg0);
			}

			// 获取内容完成(成功或失败都会执行)
			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
				// Runs after both success and failure, so the list becomes usable again whatever
				// the outcome.
				flag1 = true;
			}
		};
	}
	
	//根据请求结果处理列表状态
	public void errorMethod(boolean state) {
		if (state)//成功时做的处理
		{
			flagMore1 = false;// 设置加载更多为否
			if (isRefresh1)// 是刷新时执行
			{
				lv1.stopRefresh();//刷新完毕
				data1.clear();
				isRefresh1 = false;//设置刷新为否
				listTool1.removeFootView();//移除底部加载
			}
		} else {
			if (isRefresh1) { // 刷新时失败
				isRefresh1 = false;
				// Example: on page 3, a refresh sets page1 to 1; if it fails, page1 goes back to 3
				// and isAll1 to its saved value, and the old rows stay because data1 was never
				// cleared.
				isAll1 = isAllFlag1;
				page1 = pageFlag1;
				lv1.stopRefresh();
			}else if (flagMore1) {//加载更多时失败
				listTool1.removeFootView();
				page1 = pageFlag1;
				flagMore1 = false;
			} else //初始化时失败
			{
				// Neither refresh nor load-more was active, so this was the first load or a retry
				// from the fail layout; the list is hidden in favour of the tap-to-retry layout.
				layoutFail1.setVisibility(View.VISIBLE);
				layoutLoad1.setVisibility(View.GONE);
				lv1.setVisibility(View.GONE);
			}

		}
	}
	
	private String createParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteid", utils.getCityId());
			jo.put("userid", utils.getUserID());
			// Must match the 10 used in setListData to detect the last page.
			jo.put("pagesize", 10);
			jo.put("pageindex", page1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetUserMsgVisitorList", jo);
		return params;
	}
	
	private void setListData(String jsonStr) {//设置服务器数据至手机列表
        if (jsonStr!=null&&!jsonStr.equals("")) 
		{
			try {
				int newDateSize = 0;// 获取新加载的数据量
				JSONObject jsonMain = new JSONObject(jsonStr);
				// A missing ServerInfo key makes get throw, which the catch below treats as the
				// end of data; the text "null" skips parsing and counts as zero new rows.
				if (jsonMain.get("ServerInfo")!=null&&
						!jsonMain.getString("ServerInfo").equals("null"))
				{
					JSONArray serverJson = new JSONArray(jsonMain.getString("ServerInfo"));
					for (int i = 0; i < serverJson.length(); i++) 
					{
						JSONObject json = serverJson.optJSONObject(i);
						MesBean bean = new MesBean();
						
						// Any missing key throws, ending the loop; rows already added from this
						// page stay in data1.
						bean.setId(json.get("Id").toString());
						bean.setSiteid(json.get("Siteid").toString());
						bean.setMassage(json.get("Massage").toString());
						bean.setFromUserID(json.get("FromUserID").toString());
						bean.setFromRoleName(json.get("FromRoleName").toString());
						bean.setFromRoleImg(json.get("FromRoleImg").toString());
						bean.setSex(json.get("Sex").toString());
						bean.setCreateTime(json.get("CreateTime").toString());
						bean.setAge(json.get("Age").toString());
						
						
						data1.add(bean);
						newDateSize++;
					}
				}
				
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.GONE);
				
				// Only an empty list overall shows the no-visitors layout; an empty later page
				// leaves the existing rows visible.
				if (data1.size()==0) 
				{
					noneLay.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
				}else
				{
					noneLay.setVisibility(View.GONE);
					lv1.setVisibility(View.VISIBLE);
					
					// Example: a page with 7 rows sets isAll1 and changes the footer, so scrolling
					// stops requesting; a full page of 10 allows one more request, and if that
					// returns 0 rows the check ends paging then.
					if (newDateSize < 10)//判断是否已经加载完所有数据
					{
						isAll1 = true;
						listTool1.MyChangeFootView();
					}
					adapter1.notifyDataSetChanged();
				}
			}catch(Exception e){
				e.printStackTrace();
				// A malformed response also stops paging, so scrolling will not keep re-requesting
				// the same bad page.
				isAll1 = true;
				listTool1.MyChangeFootView();
				CustomToast.showToastError2(context);
			}
		}else {
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		}
	}
	
	/**
	 * 加载更多的监听（滚动滑动列表到底部时加载）
	 */
	private class MyMore1 implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll1)//若已加载完所有数据则不执行
			{
				if (flag1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) //列表滚动到底部加载更多
				{
					listTool1.addFootView();
					// Only requests when the last row is visible; page1 is saved to pageFlag1
					// before the increment so errorMethod can undo it on failure.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						flag1 = false;
						flagMore1 = true;// 是否加载更多标志（刷新失败可从此处获取页号）
						pageFlag1 = page1;// 将页号赋值给备用变量(失败时还原数据)
						page1 = page1 + 1;
						HttpParamsTool.Post(createParams(), handler, context);
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

	}

	private class MyRush1 implements XListView.IXListViewListener //下拉刷新的监听（下拉列表时刷新数据）
	{
		/**
		 * 刷新数据
		 */
		@Override
		public void onRefresh() {
			if(flag1) {
				flag1 = false;
				// Saves page1 and isAll1, then restarts from page 1; data1 is kept until
				// errorMethod clears it on success.
				isRefresh1=true;
				pageFlag1=page1;
				isAllFlag1=isAll1;
				isAll1=false;
				page1 = 1;
				onLoad();
				HttpParamsTool.Post(createParams(), handler, context);
			}
		}
		/**
		 * 加载更多
		 */
		@Override
		public void onLoadMore() {
			
		}
		/**
		 * 设置刷新时间
		 */
		private void onLoad() {
			// Stamps the refresh header with the current local time when the refresh starts.
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
					time).toString();
			lv1.setRefreshTime(strtime);

		}
	}
	
	class MyBottomAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data1.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns no item, so the click listener reads data1 by position instead of using
			// getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		@TargetApi(16)
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, so findViewById runs only
			// for newly inflated rows.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.mes_fansvisitor_item, null);
				holder = new ViewHolder();
				holder.headImage=(ImageView)view.findViewById(R.id.image);
				holder.sexLay=(LinearLayout)view.findViewById(R.id.sex_lay);
				holder.sexImage=(ImageView)view.findViewById(R.id.sex_image);
				holder.ageText=(TextView)view.findViewById(R.id.age_text);
				holder.nameText=(TextView)view.findViewById(R.id.name_text);
				holder.infoText=(TextView)view.findViewById(R.id.info_text);
				holder.dateText=(TextView)view.findViewById(R.id.date_text);
				view.setTag(holder);
			}
			ImageLoaderTools.loadCommenImage(data1.get(position).getFromRoleImg(), holder.headImage);
			holder.nameText.setText(data1.get(position).getFromRoleName());
			// Only the string "1" selects the male icon and background; any other value, including
			// empty, gets the female ones.
			if (data1.get(position).getSex().equals("1")) {
				holder.sexImage.setImageResource(R.drawable.my_main_man);
				holder.sexLay.setBackgroundResource(R.drawable.sex_bg2);
			} else {
				holder.sexImage.setImageResource(R.drawable.my_main_women);
				holder.sexLay.setBackgroundResource(R.drawable.level_bg2);
			}
			holder.ageText.setText(data1.get(position).getAge());
			holder.infoText.setText(data1.get(position).getMassage());
			holder.dateText.setText(TimeTool.getTime(data1.get(position).getCreateTime()));
			
			
			return view;
		}
	}
	
	class ViewHolder{
		ImageView headImage,sexImage;
		LinearLayout sexLay;
		TextView nameText,ageText,dateText,infoText;
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back key and back text both finish with result code 2 and the launching intent, so
			// the caller sees the same result either way.
			setResult(2, getIntent());
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.layout_fail:
			// A retry is refused while a request is in flight or the network is down; only then is
			// the loading layout shown again.
			if (!flag1 || !Tool.isNetworkConnected(context)) {
				CustomToast.showToastError1(context);
			} else {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				HttpParamsTool.Post(createParams(), handler, context);
			}
			break;
		case R.id.back_text:
			setResult(2, getIntent());
			finish();
			break;
		default:
		break;
		}
	}
}
