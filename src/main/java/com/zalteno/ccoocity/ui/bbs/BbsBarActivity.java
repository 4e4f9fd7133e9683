/*
 * Shows a city's forum topics ten at a time, with pull-to-refresh and loading of the next page
 * when the list is scrolled to its end. Every request goes through SocketManager2 with code 0. The
 * reply comes back to MyHandler, which parses it into data and refreshes MyAdapter. page,
 * isRefresh and isAll are shared by the scroll listener, the refresh listener, the retry click and
 * the handler: page is advanced before a request and stepped back on failure, isRefresh makes the
 * next good reply replace the list, and isAll stops further page requests. init must run before
 * set, since set uses the views and helpers init creates.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BbsNewInfo;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴吧列表
 *
 */
public class BbsBarActivity extends Activity{
	
	private ImageView back, more, edit;
	private TextView title;
	private LinearLayout layoutLoad, layoutFail;
	private XListView listview;
	private View view;
	private SocketManager2 manager;
	private MyAdapter adapter;
	private MyOnClick onclick;
	private PublicUtils utils;
	private List<BbsNewInfo> data;
	private MyMore myMore;
	private MyRush myRush;
	private ListviewTool listTool;
	/**
	 * Created along with the instance so that it already exists when init hands it to
	 * SocketManager2.
	 */
	private MyHandler handler=new MyHandler(this);
    /**
     * Number of the last page requested; it starts at 1 and goes back to 1 on pull-to-refresh.
     */
    private int page = 1;
    /**
     * Set by a pull-to-refresh and cleared by the next successful reply, which then empties data
     * before parsing, so the new first page replaces the list instead of being appended.
     */
    private boolean isRefresh=false;
    private int cityId;
    /**
     * Once true, scrolling to the end no longer adds a footer or asks for a page; only a
     * pull-to-refresh resets it.
     */
    private boolean isAll=false;
    private ShareDialogTool shareTool;
	private Drawable up;
	private Drawable down;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_all);
        init();
        set();
    }

    private void init(){
    	//控件
        back=(ImageView) findViewById(R.id.btn_back);
        more= (ImageView) findViewById(R.id.btn_more);
        edit=(ImageView) findViewById(R.id.btn_edit);
        title=(TextView) findViewById(R.id.tv_title);
        layoutLoad=(LinearLayout) findViewById(R.id.layout_load);
        layoutFail=(LinearLayout) findViewById(R.id.layout_fail);
        listview =(XListView) findViewById(R.id.listview);
        view=findViewById(R.id.sales_view);
        //初始化图标
    	up = getResources().getDrawable(R.drawable.ic_arrow_top);
		down = getResources().getDrawable(R.drawable.ic_arrow_down);
		//设置图标边界
		up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
		// Both icons take their bounds from the up icon's minimum size, so they draw at the same
		// size.
		down.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
        //类
        manager=new SocketManager2(handler);
        adapter=new MyAdapter();
        onclick=new MyOnClick();
        myRush=new MyRush();
        myMore=new MyMore();
        data=new ArrayList<BbsNewInfo>();
        listTool=new ListviewTool(listview, this);
        shareTool=new ShareDialogTool(this, this);
        //获取城市编号
        utils=new PublicUtils(this);
        // The city id is sent as siteID in every list request.
        cityId=utils.getCityId();
    }

    /**
     * Wires the header buttons, the adapter and the list listeners, then asks for page 1, whose
     * reply MyHandler handles as code 0.
     */
    private void set(){
    	//标题
    	title.setText("贴吧列表");
    	//背景半透明
    	view.getBackground().setAlpha(125);
    	view.setVisibility(View.GONE);
    	//更多按钮
    	more.setVisibility(View.VISIBLE);
    	edit.setVisibility(View.GONE);
    	//添加事件
    	back.setOnClickListener(onclick);
    	more.setOnClickListener(onclick);
    	layoutFail.setOnClickListener(onclick);
    	//绑定数据
    	listview.setAdapter(adapter);
    	//给listview添加监听
    	listview.setXListViewListener(myRush);
    	listview.setOnScrollListener(myMore);
    	// XListView puts a header row at position 0 and a footer after the topics, so topic rows
    	// run from 1 to data.size() and map to data index position-1; with 3 topics, positions 1
    	// to 3 open topics 0 to 2 and position 4 is the footer.
    	listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//跳过头部和底部
				if(position!=0&&position!=data.size()+1){
					Intent intent=new Intent(BbsBarActivity.this, BbsTieInformation.class);
					// TopicID arrives as a string and is passed on as an int extra named id.
					intent.putExtra("id", Integer.parseInt(data.get(position-1).getTopicID()));
					startActivity(intent);
				}
			}
		});
    	//第一次进来加载数据
    	manager.request(creatParamsList(page), 0);
    }

    /**
     * 贴吧列表接口
     */
    private String creatParamsList(int page){
		// Builds the request for one page: the city as siteID, flag 1 and boardID 0 as fixed
		// values, the page number and ten topics per page, wrapped by Parameter.createnewsParam
		// under the PHSocket_GetBBSTopicList method.
		JSONObject jo=new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("flag", 1);
			jo.put("boardID", 0);
			jo.put("curPage", page);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params=Parameter.createnewsParam("PHSocket_GetBBSTopicList", jo);
    	return params;
    }

    /**
     * Appends the topics in the reply's ServerInfo array to data without clearing it, so a refresh
     * depends on MyHandler clearing data first. A missing or malformed ServerInfo ends in the
     * JSONException catch and leaves data and isAll unchanged.
     */
    private void parserResultList(String result){
    	if(result!=null){
    		try {
				JSONObject newsobject=new JSONObject(result);
				if (newsobject.getString("ServerInfo") != null){
					JSONArray newsarray=newsobject.optJSONArray("ServerInfo");
					if(newsarray!=null&&newsarray.length()>0){
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo=newsarray.optJSONObject(i);
							String TopicID = specialinfo.optString("TopicID");
							String Title = specialinfo.optString("Title");
							String Role = specialinfo.optString("Role");
							String Reply = specialinfo.optString("Reply");
							String AddTime = specialinfo.optString("AddTime");
							String ReplyTime = specialinfo.optString("ReplyTime");
							String Tbody = specialinfo.optString("Tbody");
							String Images = specialinfo.optString("Images");
							String IsTop = specialinfo.optString("IsTop");
							String Userface = specialinfo.optString("Userface");
							String SUP = specialinfo.optString("SUP");
							String SDown = specialinfo.optString("SDown");
							String IsBlog = specialinfo.optString("IsBlog");
							BbsNewInfo info=new BbsNewInfo(TopicID, Title, Role, Reply, AddTime, ReplyTime, Tbody, Images, IsTop, Userface, SUP, SDown, IsBlog);
							data.add(info);
						}
						// The test is on the whole list, not this page: a first page of 7 gives 7
						// < 10 and marks the end, but a second page of 3 after 10 gives 13, so the
						// end is only marked when a later page comes back empty.
						if(data.size()<10){
							isAll=true;
							listTool.addAllFootView();
						}
					}else{
						// An empty page swaps the loading footer for the end-of-list footer.
						listTool.removeFootView();
						listTool.addAllFootView();
						isAll=true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    }

    /**
     * 绑定数据
     */
    private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Counts topics only; the header and footer rows that the click listener skips are not
			// part of this count.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position-1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			//加载不同的布局
			View view;
			// The first two rows use the compact layout when their topic has IsTop "2"; any other
			// row, including a later one with IsTop "2", uses the full layout. The compact row at
			// position 1 hides line and shows line2.
			if((position==0&&data.get(position).getIsTop().equals("2"))||(position==1&&data.get(position).getIsTop().equals("2"))){
				view=LayoutInflater.from(BbsBarActivity.this).inflate(R.layout.item_bbs_twothree, null);
				TextView text=(TextView) view.findViewById(R.id.text);
				text.setText(data.get(position).getTitle());
				ImageView line=(ImageView) view.findViewById(R.id.line);
				ImageView line2=(ImageView) view.findViewById(R.id.line2);
				if(position==1){
					line.setVisibility(View.GONE);
					line2.setVisibility(View.VISIBLE);
				}
			}else{
				view=LayoutInflater.from(BbsBarActivity.this).inflate(R.layout.bbs_item_noral, null);
				TextView title=(TextView) view.findViewById(R.id.title);
				TextView name=(TextView) view.findViewById(R.id.name);
				TextView time=(TextView) view.findViewById(R.id.time);
				TextView content=(TextView) view.findViewById(R.id.info);
				LinearLayout layoutImage=(LinearLayout) view.findViewById(R.id.layout_image);
				TextView numZan=(TextView) view.findViewById(R.id.num_zan);
				TextView numHf=(TextView) view.findViewById(R.id.hf_num);
				ImageView imageTOu=(ImageView) view.findViewById(R.id.image_tou);
				
				title.setText(data.get(position).getTitle());
				name.setText(data.get(position).getRole());
				TimeTool.setTime(time, data.get(position).getAddTime());
				content.setText(data.get(position).getTbody());
				// An empty Tbody hides the body text.
				if(data.get(position).getTbody().equals("")){
					content.setVisibility(View.GONE);
				}else{
					content.setVisibility(View.VISIBLE);
				}
				numZan.setText(data.get(position).getSUP());
				numHf.setText(data.get(position).getReply());
				// Images holds image addresses separated by "|", and each part fills the image
				// slot at the same index in layoutImage, so "a|b" shows and loads slots 0 and 1.
				String[] strImg=data.get(position).getImages().split("\\|");
				// The avatar is loaded with loadImage2 and the body images with loadImage.
				utils.loadImage2(data.get(position).getUserface(), imageTOu);
				
				if(data.get(position).getImages().equals("")){
					layoutImage.setVisibility(View.GONE);
				}else{
					layoutImage.setVisibility(View.VISIBLE);
				}
				
				for(int i=0;i<strImg.length;i++){
					ImageView image =(ImageView) layoutImage.getChildAt(i);
					image.setVisibility(View.VISIBLE);
					utils.loadImage(strImg[i], image);
				}
			}
			
			return view;
		}
    }
    
    /**
     * handler
     *
     */
    private static class MyHandler extends Handler{
    	/**
    	 * Holds the activity weakly so a pending reply does not keep it in memory; a message that
    	 * arrives after the activity is collected is dropped.
    	 */
    	WeakReference<BbsBarActivity> ref;
		public MyHandler(BbsBarActivity theThis){
    		ref=new WeakReference<BbsBarActivity>(theThis);
    	}

		@Override
		public void handleMessage(Message msg) {
			BbsBarActivity theThis=ref.get();
			if(theThis!=null){
				// The loading layout is hidden on every reply, success or failure.
				theThis.layoutLoad.setVisibility(View.GONE);
	    		switch (msg.what) {
				case 0:
					String result=(String) msg.obj;
					// A refresh reply stops the refresh header, clears the old topics and removes
					// the footer before the new first page is parsed.
					if(theThis.isRefresh){
						theThis.listview.stopRefresh();
						theThis.data.clear();
						theThis.isRefresh=false;
						theThis.listTool.removeFootView();
					}
					theThis.parserResultList(result);
					
					theThis.adapter.notifyDataSetChanged();
					
					break;
				// Codes -1 and -2 are both failures. They step page back to the last page shown
				// and show the retry layout, which asks again for the page that failed.
				case -1:
					Toast.makeText(theThis, "网络连接错误", Toast.LENGTH_SHORT).show();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					if (theThis.page > 1) theThis.page--;
					break;
				case -2:
					Toast.makeText(theThis, "网络连接不稳定", Toast.LENGTH_SHORT).show();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					if (theThis.page > 1) theThis.page--;
					break;
				}
			}
    	}
    }

    /**
     * 滑动监听
     *
     */
    private class MyMore implements AbsListView.OnScrollListener{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Nothing happens once isAll is set; otherwise each stop of scrolling adds the loading
			// footer before checking whether the end is in view.
			if(!isAll){
				if (scrollState == SCROLL_STATE_IDLE) {
					listTool.addFootView();
					// getCount includes the header and footer, so this fires only when the footer
					// row is visible. page is advanced before the request, and a failed request
					// steps it back, so the next scroll asks for the same page again.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						page++;
						String params = creatParamsList(page);
						manager.request(params, 0);
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
    }
    
    /**
     * 下拉刷新
     *
     */
    private class MyRush implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
        	// page goes back to 1 and isAll is cleared so paging starts over; the old topics stay
        	// on screen until the reply arrives, so a failed refresh leaves them shown.
        	isRefresh = true;
            isAll=false;
            onLoad();
            page = 1;
            String params = creatParamsList(page);
            manager.request(params, 0);
        }

        @Override
        public void onLoadMore() {
        }

        /**
         * Stamps the pull-to-refresh header with the current time.
         */
        private void onLoad() {
            Date time=new Date();
            String strtime=DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
            listview.setRefreshTime(strtime);
        }
    }
    
    /**
     * 点击事件
     *
     */
    private class MyOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_more:
				// The shared link is the city's site address followed by the forum path.
				String str="http://"+new PublicUtils(BbsBarActivity.this).getCityUrl()+"/bbs/#1";
				shareTool.show("促销信息", str, "", "分享");
				break;
			case R.id.layout_fail:
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.VISIBLE);
				// A failure stepped page back, so it is advanced again to retry the same page: a
				// failed page 3 leaves page at 2, and this asks for 3 again. With no topics shown,
				// or during a refresh, page was not stepped back, so it is requested as it stands.
				if (!isRefresh && !data.isEmpty()) page++;
				manager.request(creatParamsList(page), 0);
				break;
			}
		}
	}
}
