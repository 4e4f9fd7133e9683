/*
 * Shows a paged list of messages for one topic id (ztid) and lets a signed-in user post a new one.
 * List requests go to SocketManager2 with tag 0 and posts with tag 1. MyHandler receives each
 * answer on the main thread and routes it to parsernewspage or parsernerelpy. Several boolean
 * fields coordinate the flow: request blocks overlapping list requests, falsepun says more pages
 * may exist, onLoada makes the next page replace the list, and pageLoading lets a failed scroll
 * load undo its page step. The first load is started from outside through setpost.
 */
package com.zalteno.ccoocity.ui.classify;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.classifyinfo.ZthdInfo;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Fragment_ztly extends Fragment implements View.OnClickListener ,XListView.IXListViewListener{
	private TextView textView_newflat_tishi;
	private LinearLayout load_layout_newflat,news_ll_fault_newflat;
	private Button button_news_con_reply;
	private EditText editText_new_reply;
	private XListView onlinelist;
	private View footView;
	private MyBaseAdapter adapter;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private Typeface typeface;
	private MyProgressDialog dialog;
	//初始化第一页
	private int Page=1,pagesize=10,cityid,ztid;
	/**
	 * MyHandler acts on messages only while this is true; onDestroy clears it.
	 */
	private boolean exit=true;
	private ArrayList<ZthdInfo> online=new ArrayList<ZthdInfo>();
	private MyHandler handler = new MyHandler(this);
	private SocketManager2 manager;
	/**
	 * flags stays true until the first handler message and then tells onCreateView to rebuild
	 * visibility from online. relpys allows one post at a time. onLoada makes the next non-empty
	 * page replace online. falsepun turns false after a short or empty page and stops scroll
	 * loading. request is false while a request started here is in flight.
	 */
	private boolean flags=true,relpys=true,onLoada=false,falsepun=true,request=true;
	Timer timer;
	/**
	 * Set only by the scroll loader, so rollbackPage undoes only that loader's Page increment.
	 */
	private boolean pageLoading=false;
	public Fragment_ztly() {
	}

	/**
	 * ztid is written to onSaveInstanceState and read back in onCreate, so a fragment re-created
	 * through the no-argument constructor keeps its topic.
	 */
	public Fragment_ztly(int ztid){
		this.ztid=ztid;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("ztid", ztid);
	}
	
	private void showToastMsg(String s){
		CustomToast.showToast(getActivity(), s);
	}
	/**
	 * Example: Page is 2, a scroll load makes it 3, and the request fails; Page returns to 2, so
	 * the next scroll asks for page 3 again.
	 */
	private void rollbackPage(){
		if(pageLoading){
			Page--;
			pageLoading=false;
		}
	}
	@Override
	public void onDestroy() {
		// Queued messages are dropped here. Messages that arrive later are ignored because exit is
		// false.
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit =false;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			ztid = savedInstanceState.getInt("ztid");
		}
		dialog=new MyProgressDialog(getActivity());
		typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/sys.ttf");
		loader = ImageLoader.getInstance();
		exit = true;
		// Initialises the shared ImageLoader through CcooApp only when it is not already set up,
		// before options and displayImage use it.
		if(!loader.isInited()){
			CcooApp.initImageLoader(getActivity());
		}
		options = ImageLoaderTools.getImageLoaderOptions()
				.showImageOnLoading(R.drawable.login_icon_account)
				.showImageForEmptyUri(R.drawable.login_icon_account)
				.showImageOnFail(R.drawable.login_icon_account)
				.build();
		exit = true;
		cityid=new PublicUtils(getActivity()).getCityId();
		// The manager holds this fragment's handler, so every answer, including the -1 and -2
		// failures, comes back through MyHandler.handleMessage.
		manager = new SocketManager2(handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View information=LayoutInflater.from(getActivity()).inflate(R.layout.classify_fragmen_ztly, container, false);
		textView_newflat_tishi= (TextView) information.findViewById(R.id.textView_newflat_tishi);
		load_layout_newflat= (LinearLayout) information.findViewById(R.id.load_layout_newflat);
		news_ll_fault_newflat= (LinearLayout) information.findViewById(R.id.news_ll_fault_newflat);
		button_news_con_reply= (Button) information.findViewById(R.id.button_news_con_reply);
		editText_new_reply= (EditText) information.findViewById(R.id.editText_new_reply);
		onlinelist=(XListView)information.findViewById(android.R.id.list);
		onlinelist.setPullLoadEnable(true);
		addFootView();
		adapter= new MyBaseAdapter();
		onlinelist.setAdapter(adapter);
		// Loads the next page when scrolling stops with the last position of the list's count
		// visible. Two conditions must hold: no request in flight (request) and more pages
		// possible (falsepun).
		onlinelist.setOnScrollListener(new AbsListView.OnScrollListener() { 
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) { 
	 
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						if(request && falsepun){
							// request is cleared before sending, so more idle events do nothing
							// until the handler sets it back to true.
							request=false;
							footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
							footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
							Page++;
							pageLoading=true;
							manager.request(creatmore(), 0);
						}
					}  
				}   
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
				
			}

		});
		onlinelist.setXListViewListener(this);
		// The retry area restarts from page 1 and shows the loading layout in place of the error
		// layout.
		news_ll_fault_newflat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				Page=1;
				manager.request(creatmore(), 0);
				showToastMsg("正在加载，请稍后...");

			}
		});
		button_news_con_reply.setOnClickListener(this);
		// When the view is rebuilt after data has arrived, the loading, full-footer, empty-hint
		// and error states are restored from online and falsepun, not from defaults.
		if(!flags){
			if (online.size()>0) {
				load_layout_newflat.setVisibility(View.GONE);
			}
			if (online.size()>0 && !falsepun) {
				footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
				footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
			}
			if (online.size()==0) {
				if(!falsepun){
					footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
					footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
					textView_newflat_tishi.setVisibility(View.VISIBLE);
				}else{
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
			}
		}
		return information;
	}
	/**
	 * Starts the first load, but only before any answer has arrived (flags) and while no request
	 * is in flight. If manager is null or cityid is 0, a Timer polls every 100 ms on its own
	 * thread and cancels itself after sending.
	 */
	public void setpost(){
		if(flags && request){
			request=false;
			if (manager!=null && cityid!=0) {
				manager.request(creatmore(), 0);
			}else {
				 timer = new Timer();  
				 timer.schedule(new TimerTask() {  
				     @Override  
				     public void run() {  
				    	 if (manager!=null && cityid!=0) {
				    		 manager.request(creatmore(), 0);
				    		 timer.cancel();
				    		 
				    	 }
				     }
				 }, 100, 100); //延时100毫秒后执行，之后每100毫秒检查一次
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A post is sent only if the trimmed text is non-empty, a user name is stored, the two
		// PublicUtils site ids match, and no earlier post is pending (relpys).
		case R.id.button_news_con_reply:
			if (editText_new_reply.getText().toString().trim().length()==0) {//留言为空提示
				showToastMsg("留言不能为空");
			}else {

				if (new PublicUtils(getActivity().getApplicationContext()).getUserName().length()==0) {//登录
					AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
					builder.setTitle("提示");
					builder.setMessage("用户没有登录不能留言"+"\n\n"+"是否登录？");
					builder.setNegativeButton("登录", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//页面跳转到登录界面
							Intent intentLogin=new Intent(
									getActivity(), UsernameLogin.class);
							startActivity(intentLogin);
						}
					});
					// Both buttons read "登录". Only the negative one opens UsernameLogin; this one
					// only closes the dialog.
					builder.setPositiveButton("登录", null);
					builder.create().show();
				}else {
					//判断是否是用户所在网站
					if(new PublicUtils(getActivity().getApplicationContext()).getouSiteID()==new PublicUtils(getActivity().getApplicationContext()).getCityId()){
						if(relpys){
							InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							// Hides the keyboard before sending. The progress dialog stays up
							// until MyHandler dismisses it on the next message.
							imm.hideSoftInputFromWindow(editText_new_reply.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
							relpys=false;
							manager.request(creatmorerelpy(), 1);
							dialog.show();
						}else {
							showToastMsg("留言提交中请稍后...");
						}					
					}else {
						showToastMsg("不是该站点用户不能留言");
					}				
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the tag-1 post payload: site, topic, the stored user fields, the trimmed message text
	 * and CcooApp.ip. Any JSONException is printed and the partly filled object is still sent.
	 */
	private String creatmorerelpy() {
		JSONObject  jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("ztID",ztid);
			jo.put("userName",new PublicUtils(getActivity().getApplicationContext()).getUserName());//变量
			jo.put("usiteID",new PublicUtils(getActivity().getApplicationContext()).getuSiteID());//变量
			jo.put("roleName",new PublicUtils(getActivity().getApplicationContext()).getRoleName());
			jo.put("memo",editText_new_reply.getText().toString().trim());
			jo.put("ip",CcooApp.ip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params=Parameter.createParam("PHSocket_SetBBSzthdMessageInfo",jo);
		return params;
	}
	private void addFootView() {
		// Adds at most one footer, so parsernewspage can call this on every page without stacking
		// footers.
		if(onlinelist.getFooterViewsCount() == 0){
			footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview, null);   
			onlinelist.addFooterView(footView);
		}
	}
	@Override
	public void onRefresh() {
		// Does nothing while a request is pending. Otherwise it reloads page 1. onLoada makes that
		// page replace online, and falsepun set back to true lets scroll loading resume.
		if(request){
			falsepun=true;onLoada=true;request=false;//防止二次访问
			onLoad();
			Page=1;
			manager.request(creatmore(), 0);
		}
	}
	@Override
	public void onLoadMore() {
		// Only refreshes the shown time; further pages come from the scroll listener.
		onLoad();
	}
	private void onLoad() {
		Date time = new Date();
		String strtime=DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
		onlinelist.setRefreshTime(strtime);
	}
	
	//向服务器请求数据
	private String creatmore(){
		JSONObject  jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("curPage",Page);//下标
			jo.put("pageSize",pagesize);
			jo.put("ID",ztid);//变量
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params=Parameter.createParam("PHSocket_GetBBSzthdMessageList",jo);
		return params;
	}

	//解析留言列表
	private void parsernewspage(String result) {
		if (result!=null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getJSONObject("MessageList").getInt("code")==1000) {
					pageLoading=false;
					load_layout_newflat.setVisibility(View.GONE);
					//留言列表
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray!=null&&picarray.length()>0) {
						// The clear happens only when new items arrived. A refresh that returns an
						// empty array clears onLoada in the else branch and keeps the old rows.
						if (onLoada) {
							online.clear();//为下接刷新
							onLoada=false;
						}
						ArrayList<ZthdInfo> datapic1=ZthdInfo.getArrayListwyly(picarray);
						online.addAll(datapic1);
						addFootView();
						adapter.notifyDataSetChanged();
						// A page shorter than pagesize is the last one, so further scroll loads
						// are stopped.
						if (datapic1.size()!=pagesize) {
							falsepun=false;
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
						}
					}else {
						onLoada=false;
						falsepun=false;
						if (online.size()>0) {
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
						}else {
							textView_newflat_tishi.setVisibility(View.VISIBLE);
						}
						showToastMsg("已加载全部数据");
					}
				}else {
					onLoada=false;
					if (online.size()==0) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					showToastMsg("数据下载失败");
					rollbackPage();
				}
			} catch (JSONException e) {
				rollbackPage();
				if (online.size()==0) {
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				onLoada=false;
				e.printStackTrace();
			}
		}else {
			rollbackPage();
			if (online.size()==0) {
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
			onLoada=false;
		}
	}

	/**
	 * Handles the tag-1 answer. On code 1000 it clears the input and reloads page 1 with onLoada
	 * set, so the new message appears in a fresh list. Any other code shows the server's message
	 * text.
	 */
	private void parsernerelpy(String result) {
		if (result!=null) {
			try {
				JSONObject newsarray = new JSONObject(result).getJSONObject("MessageList");
				if (newsarray.getInt("code")==1000) {
					showToastMsg("用户留言成功");
					editText_new_reply.setText("");
					// MyHandler sets request to true before dispatching, so this reload runs after
					// every successful post.
					if (request){
						falsepun=true;onLoada=true;request=false;//防止二次访问
						Page=1;
						manager.request(creatmore(), 0);
					}
					textView_newflat_tishi.setVisibility(View.GONE);
				}else {
					showToastMsg(newsarray.optString("message"));
				}
			} catch (JSONException e) {
				showToastMsg("数据提交失败");
				e.printStackTrace();
			}
		}else {
			showToastMsg("数据提交失败");
		}
	}
	/**
	 * Caches one row's views in the convertView tag, so recycled rows skip findViewById.
	 */
	public class MyHolder{
		private LinearLayout lin_textView_fthd_title;
		private RoundImageView imageView_fthd_pic;
		private TextView textView2_fthd_name,textView_fthd_time,textView_fthd_meggs;
	}

	/**
	 * Reads online directly. getItem returns an empty string, and rows look up their ZthdInfo by
	 * position.
	 */
	class MyBaseAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return online.size();
		}
		@Override
		public Object getItem(int position) { return "";}
		@Override
		public long getItemId(int position) {return position;}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyHolder holder=null;
			if (convertView==null) {
				holder=new MyHolder();
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.classify_ztly_item,parent, false);
				holder.lin_textView_fthd_title=(LinearLayout) convertView.findViewById(R.id.lin_textView_fthd_title);
				holder.imageView_fthd_pic=(RoundImageView) convertView.findViewById(R.id.imageView_fthd_pic);
				holder.textView2_fthd_name=(TextView) convertView.findViewById(R.id.textView2_fthd_name);
				holder.textView_fthd_time=(TextView) convertView.findViewById(R.id.textView_fthd_time);
				holder.textView_fthd_meggs=(TextView) convertView.findViewById(R.id.textView_fthd_meggs);

				convertView.setTag(holder);
			}else {
				holder=(MyHolder) convertView.getTag();
			}
			// The title strip appears only above the first row. Recycled rows must hide it again,
			// so both branches set visibility.
			if (position==0) {
				holder.lin_textView_fthd_title.setVisibility(View.VISIBLE);
			}else {
				holder.lin_textView_fthd_title.setVisibility(View.GONE);
			}
			holder.textView2_fthd_name.setText(online.get(position).getRoleName());
			holder.textView_fthd_time.setText(online.get(position).getAddTime());
			holder.textView_fthd_meggs.setText(online.get(position).getReplyInfo());

			loader.displayImage(online.get(position).getRoleImage(), holder.imageView_fthd_pic, options);

			//获取当前实体
			final ZthdInfo bean = online.get(position);
			holder.imageView_fthd_pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getActivity(),MyPageMainActivity.class);
					// The user id string is converted with Integer.parseInt and passed as the int
					// extra "UID".
					intent.putExtra("UID", Integer.parseInt(bean.getUserId()));
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	/**
	 * Static and holding the fragment through a WeakReference, so pending messages don't keep a
	 * destroyed fragment reachable. A message is skipped once the fragment is collected or exit is
	 * false.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Fragment_ztly> ref;
		public MyHandler(Fragment_ztly activity){
			ref = new WeakReference<Fragment_ztly>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Fragment_ztly activity = ref.get();
			if(activity != null && activity.exit){
				// Before branching on what, every message stops the pull-refresh, reopens list
				// requests and posts, hides the progress dialog and marks the first load as done.
				activity.onlinelist.stopRefresh();
				activity.request=true;activity.flags=false;
				//请求结束后允许再次提交留言
				activity.relpys=true;
				activity.dialog.dismiss();
				switch (msg.what) {


				// Connection failure. Page is rolled back, and the error layout appears only if
				// nothing is listed and more pages were still expected.
				case -2://链接服务器失败
					activity.onLoada=false;
					activity.rollbackPage();
					if (activity.online.size()==0&&activity.falsepun) {
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					activity.showToastMsg(activity.getString(R.string.connect_fail));
					break;
				// No network. It is handled like -2, but with the net_not_open message.
				case -1://无网络
					activity.rollbackPage();
					activity.showToastMsg(activity.getString(R.string.net_not_open));
					activity.onLoada=false;
					if (activity.online.size()==0&&activity.falsepun) {
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}

					break;


				case 0:
					String result = (String) msg.obj;
					activity.parsernewspage(result);
					break;
				case 1:
					String result1= (String) msg.obj;
					activity.parsernerelpy(result1);
					break;

				default:
					break;
				}
			}
		}


	}

}
