/*
 * Shows the signed-in user's system notifications for the current city, keeping them in a local
 * MesSystemDao store and drawing the list from that store rather than from the server reply. On
 * create it posts a list request whose lastTime comes from the store, writes each returned message
 * into the store, and then listHandler's onFinish redraws the list from the database.
 * Pull-to-refresh only moves to the next database page. The top image confirms and then posts a
 * clear request; a successful clear wipes the local rows. flag1 is the shared busy flag: each
 * request or refresh sets it false, and onFinish or setList sets it true again, so overlapping
 * actions are ignored.
 */
package com.zalteno.ccoocity.ui.my.mes;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.database.MesSystemDao;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//系统通知
public class SystemNotificationActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private MyProgressDialog smallDialog;
	private MesSystemDao Dao;
	private XListView lv1;
	private MyBottomAdapter adapter1;
	private ListviewTool listTool1;
	private List<MesBean> data1;
	private View username;
	private View usernameText2;
	/**
	 * Starts true. The first non-empty setList only resets the transcript mode; later passes jump
	 * to a row instead.
	 */
	private boolean lvBottomFlag=true;
	/**
	 * True while a pull-to-refresh animation is showing. errorMethod and setList stop the
	 * animation and clear this flag.
	 */
	private boolean isRefresh1=false;
	private LinearLayout layoutLoad1;
	private LinearLayout layoutFail1;
	private boolean flag1 = true;
	private TextView titleText;
	private TextView backText;
	private ImageView topImage;
	private LinearLayout noneLay;
	private PopupWindow popupWindow;
	private TextView noneText1;
	/**
	 * page1 is the database page handed to SystemFindAll. pageFlag1 keeps the page before the last
	 * refresh, so a failed load can roll page1 back.
	 */
	private int page1=1;
	private int pageFlag1=1;
	private MyRush1 myRush1;
	/**
	 * Is -1 when idle. The confirm button sets 1000000, which makes deleteCreateParams send a
	 * whole-list clear. deleteHandler's onFinish resets it.
	 */
	private int deleteFlag=-1;
	HttpParamsTool.PostHandler listHandler;
	HttpParamsTool.PostHandler deleteHandler;
	
	/**
	 * Result code returned on back. It becomes 1001 only after a successful clear, so the caller
	 * can tell the list changed.
	 */
	private int resultFlag=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replytome_layout);
		if(!new PublicUtils(SystemNotificationActivity.this).isCanConnect()) {
			finish();
		}
		initTools();
		initView();
		initHandler();
		// flag1 starts true, so the first request goes out here. Setting it false blocks retry,
		// refresh and clear until listHandler's onFinish.
		if(flag1) {
			flag1=false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			HttpParamsTool.Post(listCreateParams(), listHandler, context);
		}
	}
	public void initTools() {
		context=this;
		Dao=new MesSystemDao(context);
		// ImageLoader is a process-wide singleton, so it is initialised only when no earlier
		// screen has done it.
		loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(this));
		}
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.bg_loading)
				.showImageOnFail(R.drawable.bg_loading).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		inflater = LayoutInflater.from(context);
		smallDialog = new MyProgressDialog(context);
		
		// The popup reuses the list-popup item layout with text1 and its divider hidden, leaving
		// only text2 visible.
		username = inflater.inflate(R.layout.mes_list_popupwindow_item,null);
		username.findViewById(R.id.text1).setVisibility(View.GONE);
		username.findViewById(R.id.view).setVisibility(View.GONE);
		usernameText2=username.findViewById(R.id.text2);
		popupWindow=new PopupWindow(username, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		// A background drawable together with outside-touchable lets a tap outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}
	public void initView() {
		backText=(TextView)findViewById(R.id.back_text);
		backText.setOnClickListener(this);		
		titleText=(TextView)findViewById(R.id.toptitle_text);
		titleText.setText("系统通知");
		topImage=(ImageView)findViewById(R.id.topimage2);
		topImage.setVisibility(View.VISIBLE);
		topImage.setBackgroundResource(R.drawable.mesnotification_topimage);
		topImage.setOnClickListener(this);
		data1=new ArrayList<MesBean>();
		lv1=(XListView)findViewById(R.id.lv);
		adapter1=new MyBottomAdapter();
		myRush1=new MyRush1();
		listTool1=new ListviewTool(lv1,context);
		// The list has no load-more footer, which matches the empty onLoadMore.
		listTool1.removeFootView();
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(flag1&&position-1>=0&&position-1<data1.size()) {
				}
			}
		});
		layoutLoad1=(LinearLayout)findViewById(R.id.layout_load);
		layoutFail1=(LinearLayout)findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
		noneLay=(LinearLayout)findViewById(R.id.none_lay);
		noneText1=(TextView)findViewById(R.id.none_text1);
		noneText1.setText("你还没有收到任何信息~");
	}
	public void initHandler() {
		listHandler=new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// A null body becomes an empty string, so Log.i and JTools.success always receive
				// a non-null string.
				if(content==null) {
					content = "";
				}
				Log.i("log", content);
				JTools tools=new JTools(context, utils);
				if(tools.success(content)) {
					// This only ends a running refresh. The rows themselves are read back from the
					// database in onFinish.
					errorMethod(true);
					setListData1(content);
				} else {
					errorMethod(false);
				}
			}
			@Override
			public void onFailure(Throwable error) {
				errorMethod(false);
				Log.i("失败", "失败"+error);
				utils.showConnectFail(error);
			}
		    @Override
		    public void onFinish() {
		    	super.onFinish();
		    	Log.i("完成", "請求完畢");
		    	flag1=true;
		    	// onFinish redraws from the database. Messages stored on earlier visits therefore
		    	// still show when this load fails.
		    	setList();
		    }
		};
		deleteHandler=new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("log", content);
				// The clear counts as done only when getConnectState matches the reply against the
				// success text "删除成功".
				boolean b=utils.getConnectState(content, "删除成功");
				if(b) {
					// Removes every local row for this city and user, then switches to the empty
					// view and hides the clear button.
					Dao.SystemDeleteAll(""+utils.getCityId(), utils.getUserID());
					noneLay.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
					topImage.setVisibility(View.GONE);
					resultFlag=1001;
				}
			}
			@Override
			public void onFailure(Throwable error) {
				Log.i("失败", "失败"+error);
				utils.showConnectFail(error);
			}
		    @Override
		    public void onFinish() {
		    	super.onFinish();
		    	Log.i("完成", "請求完畢");
		    	deleteFlag=-1;
		    	flag1=true;
		    	// Resets all delete state and the busy flag, and closes the spinner opened by the
		    	// confirm button.
		    	smallDialog.dismiss();
		    }
		};
	}
	/**
	 * Acts only while a pull-to-refresh is running. On failure it also restores the page. For
	 * example, refreshing from page 1 sets page1 to 2 and pageFlag1 to 1, and a failure sets page1
	 * back to 1.
	 */
	public void errorMethod(boolean b){
		if(b) {
			if(isRefresh1){
				lv1.stopRefresh();
				isRefresh1=false;
			}
		} else {
			if(isRefresh1){
				isRefresh1=false;
				page1=pageFlag1;
				lv1.stopRefresh();
			}
		}
	}
	private String listCreateParams(){
		JSONObject jo=new JSONObject();
		try {
			jo.put("siteid", utils.getCityId());
			jo.put("userid", utils.getUserID());
			// lastTime is read from the database, where setListData1 records the time of each
			// successful load.
			jo.put("lastTime", Dao.SystemRequestTime(""+utils.getCityId(), utils.getUserID()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetUserSysMsgDataList", jo);
		return params;
	}
	public String deleteCreateParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteid", utils.getCityId());
			jo.put("userid", utils.getUserID());
			// dtype is sent as the fixed string "1".
			jo.put("dtype", "1");
			// without "did" the whole list is cleared
			if(deleteFlag!=1000000) {
				jo.put("did", 123);
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_ClearUserMsgInfo", jo);
		return params;
	}
	/**
	 * Parses the reply's ServerInfo array. A ServerInfo equal to the string "null" means nothing
	 * new and stores nothing. Any missing key throws from JSONObject.get, which lands in the catch
	 * below.
	 */
	private void setListData1(String jsonStr) {
		try {
			JSONObject jsonMain=new JSONObject(jsonStr);
			if(jsonMain.get("ServerInfo")!=null) {
				if(!jsonMain.getString("ServerInfo").equals("null")) {
					JSONArray serverJson=new JSONArray(jsonMain.getString("ServerInfo"));
					for(int i=0;i<serverJson.length();i++) {
						JSONObject json=serverJson.optJSONObject(i);
						MesBean bean = new MesBean();
						bean.setId(json.get("Id").toString());
						bean.setType(json.get("Type").toString());
						bean.setFirstType(json.get("FirstType").toString());
						bean.setSecondType(json.get("SecondType").toString());
						bean.setTheriID(json.get("TheriID").toString());
						bean.setPartID(json.get("PartID").toString());
						bean.setUrl(json.get("Url").toString());
						bean.setTitle(json.get("Title").toString());
						bean.setMassage(json.get("Massage").toString());
						bean.setMassage1(json.get("Massage1").toString());
						bean.setImage(json.get("Image").toString());
						bean.setErpUserID(json.get("erpUserID").toString());
						bean.setFromUserID(json.get("FromUserID").toString());
						bean.setFromRoleName(json.get("FromRoleName").toString());
						bean.setFromRoleImg(json.get("FromRoleImg").toString());
						bean.setHot(json.get("Hot").toString());
						bean.setState(json.get("state").toString());
						bean.setCreateTime(json.get("CreateTime").toString());
						// Each message is stored with the city, the user and the current time.
						// setList reads these rows back, so this insert is what makes a message
						// visible.
						Dao.SystemInsert(""+utils.getCityId(), json.get("Id").toString(), json.get("FirstType").toString(), json.get("SecondType").toString(), json.get("TheriID").toString(), json.get("PartID").toString(), json.get("Url").toString(), json.get("Title").toString(), json.get("Massage").toString(), json.get("CreateTime").toString(), utils.getUserID(), Tools.dateFormat((new Date()).getTime()));
					}
					// Records this load time, which listCreateParams sends as lastTime on the next
					// request.
					Dao.SystemInsertDate(""+utils.getCityId(), utils.getUserID(), Tools.dateFormat((new Date()).getTime()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure shows the retry layout and an error toast. listHandler's onFinish
			// still runs setList afterwards.
			layoutFail1.setVisibility(View.VISIBLE);
			layoutLoad1.setVisibility(View.GONE);
			CustomToast.showToastError2(context);
		}
		
	}
	public void setList(){
		if(isRefresh1){
			lv1.stopRefresh();
			isRefresh1=false;
		}
		flag1=true;
		// size ends as the number of rows gained by rereading page1 from the database. For
		// example, 0 rows before and 8 after gives 8.
		int size=data1.size();
		data1=Dao.SystemFindAll(""+utils.getCityId(), utils.getUserID(), page1);
		size=data1.size()-size;
		// When at least 5 rows arrive on page 1, the list stacks from the bottom and keeps
		// scrolling to the end.
		if(size>=5&&page1==1) {
			lv1.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			lv1.setStackFromBottom(true);
		}
		layoutFail1.setVisibility(View.GONE);
		layoutLoad1.setVisibility(View.GONE);
		if(data1.size()==0) {
			noneLay.setVisibility(View.VISIBLE);
			lv1.setVisibility(View.GONE);
			topImage.setVisibility(View.GONE);
		} else {
			noneLay.setVisibility(View.GONE);
			lv1.setVisibility(View.VISIBLE);
			adapter1.notifyDataSetChanged();
			// The first non-empty pass switches the transcript mode back to normal. Later passes
			// that gained rows select position size+1; for example, going from 10 to 20 rows
			// selects position 11.
			if(lvBottomFlag) {
				lvBottomFlag=false;
				lv1.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
			} else {
				if(size!=0) {
					lv1.setSelection(size+1);
				}
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back returns resultFlag with the launching intent and consumes the key.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			setResult(resultFlag, getIntent());
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fail:
			// Retry runs only when idle and online. When the screen is busy but online, the tap is
			// silently ignored.
			if(flag1&&Tool.isNetworkConnected(context)) {
				flag1=false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				HttpParamsTool.Post(listCreateParams(), listHandler, context);
			} else {
				if(!Tool.isNetworkConnected(context)) {
					CustomToast.showToastError1(context);
				}
			}
			break;
		case R.id.back_text:
			setResult(resultFlag, getIntent());
			finish();
			break;
		case R.id.topimage2:
			final View view = LayoutInflater.from(this).inflate(R.layout.setup_dialog_item, null);
			view.findViewById(R.id.main_rlay).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.title_text)).setText("确定要清空列表记录吗?");
			((TextView)view.findViewById(R.id.info)).setText("清空记录后将不会显示记录且无法恢复!");
			final Dialog dialog = new Dialog(this,R.style.Theme_CustomDialog2);
			dialog.setContentView(view);
			dialog.show();
			view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(flag1) {
						// When idle and online, the screen is marked busy and deleteFlag is set so
						// the request clears the whole list. The spinner stays up until
						// deleteHandler's onFinish.
						if(Tools.isNetworkConnected(context)) {
							flag1=false;
							deleteFlag=1000000;
							smallDialog.show();
							HttpParamsTool.Post(deleteCreateParams(), deleteHandler, context);
						} else {
							CustomToast.showToastError1(context);
						}
					}
					if(!flag1) {
						flag1=false;
						deleteFlag=1000000;
					}
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Pull-to-refresh sends no request. It stamps the refresh time, advances page1 while keeping
	 * the old value in pageFlag1, and rereads the database through setList.
	 */
	private class MyRush1 implements XListView.IXListViewListener {
	    //刷新
		@Override
	    public void onRefresh() {
	    	if (flag1) {
	    		flag1 = false;
	    		isRefresh1=true;
		    	onLoad();
		    	pageFlag1=page1;
		    	page1+=1;
			    setList();
	    	}
	    }
	    @Override
	    public void onLoadMore() {
	    }
	    private void onLoad() {
			Date time = new Date();
			// The label uses the pattern year-month-day, two spaces, then a 24-hour clock time.
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv1.setRefreshTime(strtime);
	    }
	}
	
	/**
	 * Backed by data1, which setList replaces with each database read. getItem and getItemId are
	 * not used by this screen, so they return null and 0.
	 */
	class MyBottomAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data1.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows carry their ViewHolder as the view tag, so findViewById runs only for
			// new rows.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.meslist_item, null);
				holder = new ViewHolder();
				holder.lay1 = (LinearLayout)convertView.findViewById(R.id.mes_lay1);
				holder.lay2 = (LinearLayout)convertView.findViewById(R.id.mes_lay2);
				holder.dateText = (TextView)convertView.findViewById(R.id.date_text);
				holder.headImage = (RoundImageView)convertView.findViewById(R.id.headimage);
				holder.info = (TextView)convertView.findViewById(R.id.info1);
				convertView.setTag(holder);
			}
			// lay2 is hidden on every bind because a recycled view may have been used elsewhere.
			holder.lay2.setVisibility(View.GONE);
			holder.dateText.setText(TimeTool.getTime(data1.get(position).getCreateTime()));
			holder.info.setText(data1.get(position).getMassage());
			holder.info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The jump type is "2" when the message has a URL and "1" otherwise. The
					// target key is the four type IDs joined by commas.
					String type="1";
					if(!data1.get(position).getUrl().equals("")) {
						type="2";
					} 
					PageTurnUtils.turnPage(data1.get(position).getFirstType()+","+data1.get(position).getSecondType()+","+data1.get(position).getTheriID()+","+data1.get(position).getPartID(), type, data1.get(position).getUrl(), data1.get(position).getTitle(), context);
				}
			});
			return convertView;
		}
	}
	/**
	 * Caches the row's child views so getView can rebind them without looking them up again.
	 */
	class ViewHolder {
		LinearLayout lay1;
		LinearLayout lay2;
		TextView dateText;
		RoundImageView headImage;
		TextView info;	
	}
}
