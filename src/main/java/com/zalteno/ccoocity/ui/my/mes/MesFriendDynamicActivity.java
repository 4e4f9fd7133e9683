/*
 * Shows a paged list of friend activity entries fetched by socket request, with pull-to-refresh
 * and load-more on scroll. init wires the list, adapter and listeners and sends the first request;
 * RequestData1 sends page1 through SocketManager2, whose replies arrive in handler1, which parses
 * them with setListData1 into data1 and redraws the adapter. flag1 is a busy lock shared by the
 * first load, retry, refresh and load-more paths: each path clears it before requesting, and
 * handler1 sets it back on every reply. pageFlag1 and isAllFlag1 hold copies of page1 and isAll1
 * so that a failed refresh or load-more can restore them.
 */
package com.zalteno.ccoocity.ui.my.mes;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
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

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MesFriendDynamicActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView backText,titleText;
	private XListView lv1;
	private LayoutInflater inflater;
	private List<MesBean> data1;
	private MyBottomAdapter adapter1;
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	private ListviewTool listTool1;
	/**
	 * flag1 true means no request is in flight; isRefresh1 marks a pull-to-refresh and flagMore1 a
	 * load-more, and handler1 reads them to decide which state to undo or replace.
	 */
	private boolean isRefresh1 = false,flag1 = true,flagMore1 = false;
	/**
	 * page1 is the pageindex sent with the next request; pageFlag1 holds its value from before a
	 * refresh or load-more changed it.
	 */
	private int page1 = 1,pageFlag1 = 1;
	/**
	 * isAll1 becomes true once a reply holds fewer than 10 rows or cannot be parsed, which stops
	 * scroll loading; isAllFlag1 holds its value from before a refresh.
	 */
	private boolean isAll1 = false,isAllFlag1 = false;
	private LinearLayout layoutLoad1,layoutFail1;
	private Context context;
	private SocketManager2 manager1;
	
	private LinearLayout noneLay;
	private TextView noneText1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replytome_layout);
		// finish() does not return from onCreate, so init still runs and the first request is
		// still sent.
		if(!new PublicUtils(this).isCanConnect()){
			finish();
		}
		init();
	}
	
	public void init(){
		context = this;
		
		backText = (TextView)findViewById(R.id.back_text);
		backText.setOnClickListener(this);

		noneLay = (LinearLayout)findViewById(R.id.none_lay);
		noneText1 = (TextView)findViewById(R.id.none_text1);
		noneText1.setText("没有任何好友动态~");
		
		titleText = (TextView)findViewById(R.id.toptitle_text);
		titleText.setText("好友动态");
		
		manager1 = new SocketManager2(handler1);
		
		inflater = LayoutInflater.from(context);
		data1 = new ArrayList<MesBean>();
		lv1 = (XListView)findViewById(R.id.lv);
		adapter1 = new MyBottomAdapter();
		myRush1 = new MyRush1();
		myMore1 = new MyMore1();
		listTool1 = new ListviewTool(lv1,context);
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(flag1){
					// position 0 is the list header
					if(((position - 1) >= 0) && ((position - 1) < data1.size())){
						// The target is chosen from the entry's two type fields and two ids,
						// joined with commas.
						PageTurnUtils.turnPage(data1.get(position - 1).getFirstType() + "," + data1.get(position - 1).getSecondType() + "," + data1.get(position - 1).getTheriID() + "," + data1.get(position - 1).getPartID(), "1", "", "", context);
					}
				}
			}
		});
		
		layoutLoad1 = (LinearLayout)findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout)findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
		
		// flag1 starts true, so the first load always runs here and takes the busy lock until
		// handler1 answers.
		if(flag1){
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			layoutLoad1.setVisibility(View.GONE);
			// Codes -1 and -2 undo only the path in progress: a failed refresh restores page1 and
			// isAll1 from their saved copies, and a failed load-more moves page1 back, e.g. from 3
			// to 2. A failed first load shows the retry layout instead.
			if(msg.what == -1 || msg.what == -2){
				CustomToast.showToastError1(context);
				if(isRefresh1){
					isRefresh1 = false;
					isAll1 = isAllFlag1;
					page1 = pageFlag1;
					lv1.stopRefresh();
				}else if(flagMore1){
					listTool1.removeFootView();
					page1 = pageFlag1;
					flagMore1 = false;
				}else{
					layoutFail1.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);	
				}
			}else if(msg.what == 0){
				flagMore1 = false;
				String result = (String) msg.obj;
				// A successful refresh clears data1 before setListData1 appends page 1, so the
				// rows loaded earlier are not shown twice.
				if(isRefresh1){
					lv1.stopRefresh();
					data1.clear();
					isRefresh1 = false;
					listTool1.removeFootView();
				}
				setListData1(result);
				adapter1.notifyDataSetChanged();
			}else{
				CustomToast.showToastError2(context);
			}
			flag1 = true;
		}
	};
	
	
	/**
	 * pagesize is fixed at 10, the same count setListData1 uses to detect the last page.
	 */
	private void RequestData1(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteid", utils.getCityId());
			jo.put("username", utils.getUserInfo().getUserName());
			jo.put("pagesize", 10);
			jo.put("pageindex", page1);
		} catch (JSONException e) {
			// A failed put is only printed, and the request is still sent with the fields put so
			// far.
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetFriendDynamicList", jo);
		manager1.request(params, 0);
	}
	
	/**
	 * Appends rows to data1 and never clears it; clearing for a refresh is done by handler1 before
	 * this call.
	 */
	private void setListData1(String jsonStr){
		if(jsonStr != null && !jsonStr.equals("")){
			int newDateSize = 0;
			JSONObject jsonMain;
			try {
				jsonMain = new JSONObject(jsonStr);
				// A ServerInfo holding the text "null" means no rows; a missing ServerInfo key
				// makes get throw, and the catch below handles it.
				if(jsonMain.get("ServerInfo") != null && !jsonMain.getString("ServerInfo").equals("null")){
					JSONArray serverJson = new JSONArray(jsonMain.getString("ServerInfo"));
					for(int i = 0; i < serverJson.length(); i++){
						JSONObject json = serverJson.optJSONObject(i);
						MesBean bean = new MesBean();
						// Each get throws on a missing key, ending the loop; rows added before
						// that stay in data1.
						bean.setId(json.get("Id").toString());
						bean.setFirstType(json.get("FirstType").toString());
						bean.setSecondType(json.get("SecondType").toString());
						bean.setSource(json.get("Source").toString());
						bean.setTheriID(json.get("TheriID").toString());
						bean.setPartID(json.get("PartID").toString());
						bean.setTitle(json.get("Title").toString());
						bean.setMassage(json.get("Massage").toString());
						bean.setMassage1(json.get("Massage1").toString());
						bean.setImage(json.get("Image").toString());
						bean.setFromUserID(json.get("FromUserID").toString());
						bean.setFromRoleName(json.get("FromRoleName").toString());
						bean.setFromRoleImg(json.get("FromRoleImg").toString());
						bean.setFromAddr(json.get("FromAddr").toString());
						bean.setXYZ(json.get("XYZ").toString());
						bean.setZan(json.get("Zan").toString());
						bean.setPingLun(json.get("PingLun").toString());
						bean.setTheirTime(json.get("TheirTime").toString());
						bean.setCreateTime(json.get("CreateTime").toString());
						data1.add(bean);
						newDateSize++;
					}
				}
				layoutFail1.setVisibility(View.GONE);
				
				// The empty view shows only when data1 holds no rows after this page, so an empty
				// later page keeps the rows already loaded.
				if(data1.size() == 0){
					noneLay.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
				}else{
					noneLay.setVisibility(View.GONE);
					lv1.setVisibility(View.VISIBLE);
					// Fewer than 10 new rows means the last page: 7 rows sets isAll1 and changes
					// the footer so scrolling requests no more; exactly 10 leaves loading on, and
					// a following empty page (0 < 10) then ends it.
					if(newDateSize < 10){
						isAll1 = true;
						listTool1.MyChangeFootView();
					}
					adapter1.notifyDataSetChanged();	
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				// A reply that cannot be parsed also ends paging, so scrolling does not keep
				// asking for the same page.
				isAll1 = true;
				listTool1.MyChangeFootView();
			}
		}else{
			// A null or empty reply ends paging and shows an error toast without changing the
			// visible views.
			isAll1 = true;
			CustomToast.showToastError2(context);
		}
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	// Back, from the key or the back text, returns RESULT_CANCELED with the launching
            	// intent.
            	setResult(RESULT_CANCELED,getIntent());
    			finish();
                flag = true;
                break;
        }
        // The back key is consumed here; other keys go to the default handling.
        return flag ? true : super.onKeyDown(keyCode, event);

    }
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_text:
			setResult(RESULT_CANCELED,getIntent());
			finish();
			break;
		case R.id.layout_fail:
			// Retry needs both an idle lock and a network; while a request is in flight and the
			// network is up, the tap does nothing.
			if(flag1 && Tool.isNetworkConnected(context)){
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			}else{
				if(!Tool.isNetworkConnected(context)){
					CustomToast.showToastError1(context);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * getItem returns null and getItemId 0, so rows are always read from data1 by position.
	 */
	class MyBottomAdapter extends BaseAdapter{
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
			View view = null;
			ViewHolder holder = null;
			// A recycled row keeps its ViewHolder tag and the values shown before, so every field
			// below is set again on each bind.
			if(convertView != null){
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}else{
				view = inflater.inflate(R.layout.mes_friend_item, null);
				holder = new ViewHolder();
				holder.headImage = (ImageView)view.findViewById(R.id.head_image);
				holder.imageLay = (LinearLayout)view.findViewById(R.id.image_lay);
				holder.image1 = (ImageView)view.findViewById(R.id.image1);
				holder.image2 = (ImageView)view.findViewById(R.id.image2);
				holder.image3 = (ImageView)view.findViewById(R.id.image3);
				holder.zanImage = (ImageView)view.findViewById(R.id.zan_image);
				holder.discussImage = (ImageView)view.findViewById(R.id.discuss_image);
				holder.nameText = (TextView)view.findViewById(R.id.name_text);
				holder.rightText = (TextView)view.findViewById(R.id.right_text);
				holder.dateText = (TextView)view.findViewById(R.id.date_text);
				holder.titleText = (TextView)view.findViewById(R.id.title_text);
				holder.infoText = (TextView)view.findViewById(R.id.info_text);
				holder.addressImage = (ImageView)view.findViewById(R.id.address_image);
				holder.addressText = (TextView)view.findViewById(R.id.address_text);
				holder.zanText = (TextView)view.findViewById(R.id.zan_text);
				holder.discussText = (TextView)view.findViewById(R.id.discuss_text);
				view.setTag(holder);
			}
			
			ImageLoaderTools.loadCommenImage(data1.get(position).getFromRoleImg(), holder.headImage);
			// The listener keeps the final position; a non-numeric FromUserID makes parseInt throw
			// and shows the user id error toast.
			holder.headImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						Intent intent = new Intent(context,MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(data1.get(position).getFromUserID()));
						context.startActivity(intent);
					}catch(Exception e){
						CustomToast.showToastUserIdError(context);
					}
				}
			});
			
			holder.nameText.setText(utils.getTextSplit(data1.get(position).getFromRoleName(), 6, 8, 10, "..."));
			holder.nameText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						Intent intent = new Intent(context,MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(data1.get(position).getFromUserID()));
						context.startActivity(intent);
					}catch(Exception e){
						CustomToast.showToastUserIdError(context);
					}
				}
			});
			holder.rightText.setText(data1.get(position).getSource());
			holder.dateText.setText(TimeTool.getTime(data1.get(position).getCreateTime()));
			if(!data1.get(position).getTitle().equals("")){
				holder.titleText.setText(data1.get(position).getTitle());
				holder.titleText.setVisibility(View.VISIBLE);
			}else{
				holder.titleText.setVisibility(View.GONE);
			}
			if(!data1.get(position).getMassage().equals("")){
				holder.infoText.setVisibility(View.VISIBLE);
				holder.infoText.setText(data1.get(position).getMassage());
			}else{
				holder.infoText.setVisibility(View.GONE);
			}
			if(data1.get(position).getFromAddr().equals("")){
				holder.addressImage.setVisibility(View.INVISIBLE);
				holder.addressText.setVisibility(View.INVISIBLE);
			}else{
				holder.addressImage.setVisibility(View.VISIBLE);
				holder.addressText.setVisibility(View.VISIBLE);
				holder.addressText.setText(data1.get(position).getFromAddr());
			}
			// The like and comment views are always set INVISIBLE here, even though their text is
			// filled in below.
			holder.zanImage.setVisibility(View.INVISIBLE);
			holder.zanText.setVisibility(View.INVISIBLE);
			holder.discussImage.setVisibility(View.INVISIBLE);
			holder.discussText.setVisibility(View.INVISIBLE);
			
			holder.zanText.setText(data1.get(position).getZan());
			holder.discussText.setText(data1.get(position).getPingLun());
			
			// Up to three images are shown in order and any further entries are ignored; an empty
			// first entry hides the whole image row.
			String[] imageArray = Tools.imageMethod(data1.get(position).getImage());
			
			// Resetting all image views first keeps a recycled row from showing images of the row
			// it showed before.
			holder.imageLay.setVisibility(View.GONE);
			holder.image1.setVisibility(View.INVISIBLE);
			holder.image2.setVisibility(View.INVISIBLE);
			holder.image3.setVisibility(View.INVISIBLE);
			
			if(!imageArray[0].equals("")){
				holder.imageLay.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(imageArray[0], holder.image1);
				holder.image1.setVisibility(View.VISIBLE);
				if(imageArray.length >= 2){
					ImageLoaderTools.loadCommenImage(imageArray[1], holder.image2);
					holder.image2.setVisibility(View.VISIBLE);
					if(imageArray.length >= 3){
						ImageLoaderTools.loadCommenImage(imageArray[2], holder.image3);
						holder.image3.setVisibility(View.VISIBLE);
					}
				}
			}else{
				holder.imageLay.setVisibility(View.GONE);
			}
			return view;
		}
	}
	static class ViewHolder{
		ImageView headImage;
		ImageView image1,image2,image3,zanImage,discussImage,addressImage;
		LinearLayout imageLay;
		TextView nameText,rightText,dateText,titleText,infoText,addressText,zanText,discussText;
		
	}
	/**
	 * onRefresh saves page1 and isAll1, restarts at page 1 and stamps the refresh time; onLoadMore
	 * is empty because loading more is done by MyMore1.
	 */
	private class MyRush1 implements XListView.IXListViewListener{
		@Override
		public void onRefresh() {
			if(flag1){
				flag1 = false;
				isRefresh1 = true;
				pageFlag1 = page1;
				isAllFlag1 = isAll1;
				isAll1 = false;
				page1 = 1;
				onLoad();
				RequestData1();
			}
		}
		@Override
		public void onLoadMore() {
			
		}
		private void onLoad() {
			Date time = new Date();
			// kk gives the hour as 1 to 24.
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv1.setRefreshTime(strtime);
		}
	}
	
	private class MyMore1 implements AbsListView.OnScrollListener{
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loading more is allowed only when more pages may exist and no request is in flight;
			// the footer is added on every idle stop, even away from the end.
			if(!isAll1 && flag1){
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					listTool1.addFootView();
					// load the next page once the last row is visible
					if(view.getLastVisiblePosition() == view.getCount() - 1){
						flag1 = false;
						flagMore1 = true;
						// page1 is saved before the increment so handler1 can move it back if this
						// page fails.
						pageFlag1 = page1;
						page1++;
						RequestData1();
					}
				}
			}	
		}
	}
}
