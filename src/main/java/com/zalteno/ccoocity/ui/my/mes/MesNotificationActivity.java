/*
 * Shows a message-notification screen built from one server request. onCreate posts the body from
 * creatParams, and the handler from initHandler passes a successful reply to setListData2. That
 * parser fills two lists shared with MyAdapter: data holds four fixed category rows plus optional
 * reply, @ and praise rows, and chessData holds one row per friend chat. The adapter lists data
 * rows first and chat rows after them, and taps start detail screens with the row position as
 * request code. onActivityResult uses that code as an index into data to clear a count, replace a
 * title or drop the row.
 */
package com.zalteno.ccoocity.ui.my.mes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MesNotificationActivity extends BaseActivity implements View.OnClickListener{
	private TextView back,toptitleText;
	private ImageView topImage;
	private Context context;
	private ListView listview;
	MyAdapter adapter;
	/**
	 * data keeps display order, with indices 0 to 3 always the fixed categories and optional rows
	 * after them; chessData rows are shown after all of data.
	 */
	private List<MyMesBean> data,chessData;
	private LayoutInflater inflater;
	private LinearLayout layoutFail,layoutLoad;
	private HttpParamsTool.PostHandler handler;
	private DisplayImageOptions options;
	/**
	 * Smiley names from resources, passed to JTools.styleText when the optional rows are bound.
	 */
	private String[] smileyTexts = null;
	@Override
	protected void onDestroy() {
		smileyTexts = null;
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mesnotification_layout);
		// finish only schedules the close, so the setup and request below still run.
		if(!new PublicUtils(this).isCanConnect()) {finish();}//无网判断
		
		smileyTexts = getResources().getStringArray(R.array.default_smiley_name);
		// Order matters: initTools creates the lists and inflater the adapter reads, initView
		// creates the adapter, and initHandler must set handler before the Post below uses it.
		initTools();
		initView();
		initHandler();
		HttpParamsTool.Post(creatParams(), handler, getApplicationContext());
	}
	
	public void initTools() {
		context = this;
		inflater = LayoutInflater.from(this);
		data = new ArrayList<MyMesBean>();
		chessData = new ArrayList<MyMesBean>();
		
		// These options are used only for chat avatars in getView.
		options = ImageLoaderTools.getImageLoaderOptions()//图片加载工具
		.showImageOnLoading(R.drawable.bg_loading) //default
		.showImageForEmptyUri(R.drawable.ersouf_housing) //default
		.showImageOnFail(R.drawable.ersouf_housing)  //default
		.build();
	}
	
	public void initView() {
		back = (TextView) findViewById(R.id.back_text);
		back.setOnClickListener(this);
		
		toptitleText = (TextView) findViewById(R.id.toptitle_text);
		toptitleText.setText("消息通知");
		topImage = (ImageView) findViewById(R.id.topimage2);
		topImage.setImageResource(R.drawable.newsremind_maillist);
		topImage.setVisibility(View.VISIBLE);
		topImage.setOnClickListener(this);
		
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail.setOnClickListener(this);
		
		listview = (ListView) findViewById(R.id.lv);
		// The adapter is attached to the list only in setListData2, once a reply has been parsed.
		adapter = new MyAdapter();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Only the four fixed rows are routed here; rows from position 4 on carry their
				// own view click listeners set in getView.
				if(utils.isCanConnect()){
					if(position==0){
						Intent intent = new Intent(context,WonderfulListActivity.class);
						intent.putExtra("position", position);
						// The position doubles as request code, which onActivityResult uses as an
						// index into data.
						startActivityForResult(intent, position);
					}
					if(position==1){
						Intent intent = new Intent(context,SystemNotificationActivity.class);
						intent.putExtra("position", position);
						startActivityForResult(intent, position);
						
					}
					if(position==2){
						Intent intent = new Intent(context,MesFriendDynamicActivity.class);
						intent.putExtra("position", position);
						startActivityForResult(intent, position);
					}
					if(position==3){
						Intent intent = new Intent(context,MesVisitorActivity.class);
						intent.putExtra("flag", "nitifacation");
						intent.putExtra("position", position);
						startActivityForResult(intent, position);

					}					
				}
				
			}
		});
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is the row position passed to startActivityForResult; for example, returning
		// from the system row (code 1) sets data[1]'s count to "0", which hides its badge and time
		// in getView.
		this.data.get(requestCode).setCount("0");
		// Result codes 1000 and 1001 replace the title of rows 0 and 1 whatever the request code
		// was.
		if(resultCode == 1000){
			this.data.get(0).setTitle("暂无最新内容~");
		}else if(resultCode == 1001){
			this.data.get(1).setTitle("暂无最新消息~");
		}else if(resultCode == 1002){
			// Removing shifts later rows down; for example, if rows 4 and 5 exist and row 4 is
			// removed, the old row 5 becomes index 4.
			this.data.remove(requestCode);
		}
		adapter.notifyDataSetChanged();
	}
	
	public void initHandler() {
		handler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("log", result);
				// When JTools.success returns false, this callback changes no layout and adds no
				// rows.
				if(new JTools(context,utils).success(result)){
					setListData2(result);
				}
			}
			@Override
			public void onFailure(Throwable error) {
				Log.i("失败", "失败"+error);
				// Showing the fail layout lets the user retry, since its click handler re-posts
				// the request.
				utils.showConnectFail(error);
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
			}
		};
	}
	
	
	/**
	 * Builds the request body: a JSON object with userid and siteid, wrapped by
	 * Parameter.createnewsParam under the PHSocket_GetMsg_HomeList method name.
	 */
	private String creatParams(){
		JSONObject jo = new JSONObject();
		try {
			if(utils.isLogin()){
				try {
					// A user id that does not parse as an integer is swallowed, so userid is left
					// out, just as when not logged in.
					jo.put("userid", Integer.parseInt(utils.getUserID()));
				} catch (Exception e) {
				}
			}
			jo.put("siteid",utils.getCityId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetMsg_HomeList", jo);
		return params;
	}
	
	//对字符串进行JSON解析,并且赋值到ListView;
		private void setListData2(String jsonStr) {
			// Rows are appended without clearing, so callers must clear both lists first; any
			// exception, such as a missing key, lands in the catch, which shows an error toast and
			// the fail layout and keeps rows already added.
			try {
				// 解析json
				JSONObject jsonMain = new JSONObject(jsonStr);
				// A ServerInfo holding JSON null reads back as the string "null"; then no rows are
				// added, yet the layouts still hide and the adapter is attached, showing an empty
				// list.
				if ((jsonMain.get("ServerInfo") != null)&&!jsonMain.getString("ServerInfo").equals("null")) {
					//分割Top7
					JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
					// Top7 and FriendTalk are JSON text inside ServerInfo, so each is parsed a
					// second time here.
					JSONArray serverJsonArrays = new JSONArray(serverJson.getString("Top7"));
					
					if (serverJsonArrays.length() != 0) {
						
						// Only the first Top7 element is read; Recommend, System, Friend and
						// Visitor pair with Time1/Title1, Time2/Title2, Time3/Title3 and
						// Time7/Title7, filling indices 0 to 3 that getView and the item click
						// handler rely on.
						JSONObject json = serverJsonArrays.optJSONObject(0);
							MyMesBean bean = new MyMesBean();
							bean.setUserID(json.get("UserID").toString());
							bean.setSiteID(json.get("SiteID").toString());
							bean.setCount(json.get("Recommend").toString());
							bean.setTime(json.get("Time1").toString());
							bean.setTitle(json.get("Title1").toString());
							data.add(bean);
						
							MyMesBean bean1 = new MyMesBean();
							bean1.setCount(json.get("System").toString());
							bean1.setTime(json.get("Time2").toString());
							bean1.setTitle(json.get("Title2").toString());
							data.add(bean1);
						
							MyMesBean bean2 = new MyMesBean();
							bean2.setCount(json.get("Friend").toString());
							bean2.setTime(json.get("Time3").toString());
							bean2.setTitle(json.get("Title3").toString());
							data.add(bean2);
							
							MyMesBean bean3 = new MyMesBean();
							bean3.setCount(json.get("Visitor").toString());
							bean3.setTime(json.get("Time7").toString());
							bean3.setTitle(json.get("Title7").toString());
							data.add(bean3);
							
							// Optional rows are added only for non-empty titles, in order reply,
							// AT, praise, each tagged by replyFlag; for example, with Title4 empty
							// and Title5 and Title6 set, index 4 is the @ row and index 5 the
							// praise row.
							if(!json.get("Title4").toString().equals("")){//判断是否有回复
								MyMesBean bean4 = new MyMesBean();
								bean4.setCount(json.get("Reply").toString());
								bean4.setTime(json.get("Time4").toString());
								bean4.setTitle(json.get("Title4").toString());
								bean4.setReplyFlag("huifu");
								data.add(bean4);
							}
							if(!json.get("Title5").toString().equals("")){//判断是否有AT
								MyMesBean bean4 = new MyMesBean();
								bean4.setCount(json.get("AT").toString());
								bean4.setTime(json.get("Time5").toString());
								bean4.setTitle(json.get("Title5").toString());
								bean4.setReplyFlag("@");
								data.add(bean4);
							}
							
							if(!json.get("Title6").toString().equals("")){
								MyMesBean bean4 = new MyMesBean();
								bean4.setCount(json.get("Praise").toString());
								bean4.setTime(json.get("Time6").toString());
								bean4.setTitle(json.get("Title6").toString());
								bean4.setReplyFlag("zan");
								data.add(bean4);
							}
					}
				
					//分割好友聊天
					JSONArray mesArray = new JSONArray(serverJson.getString("FriendTalk"));
					if (mesArray.length() != 0) {
						// One chat row per FriendTalk element, in array order; Sum becomes the
						// row's badge.
						for (int i = 0;i < mesArray.length();i++) {
							JSONObject mesjson = mesArray.optJSONObject(i);
							MyMesBean mesbean = new MyMesBean();
							mesbean.setRoleName(mesjson.get("RoleName").toString());
							mesbean.setUserID(mesjson.get("UserID").toString());
							mesbean.setUserImg(mesjson.get("UserImg").toString());
							mesbean.setMassage(mesjson.get("Massage").toString());
							mesbean.setTime(mesjson.get("Time").toString());
							mesbean.setSum(mesjson.get("Sum").toString());
							chessData.add(mesbean);
						}
					}
					
				}
				// Also reached when ServerInfo is null; attaching the adapter here is what first
				// shows rows.
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				listview.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
				CustomToast.showToastError2(context);
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fail:
			// Both lists are cleared because setListData2 only appends; notifying at once makes
			// the list drop the old rows while the new request runs.
			data.clear();
			chessData.clear();
			adapter.notifyDataSetChanged();
			HttpParamsTool.Post(creatParams(), handler, getApplicationContext());
			layoutLoad.setVisibility(View.VISIBLE);
			layoutFail.setVisibility(View.GONE);
			break;
		case R.id.back_text:
			finish();
			break;
		case R.id.topimage2:
			startActivity(new Intent(this,MesMailListActivity.class));
			break;
		}
	}
	
	
	/**
	 * Maps list positions onto the two lists: positions below data.size() read data, the rest read
	 * chessData at position minus data.size().
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// No row is shown while data is empty, even if chats exist; with 5 data rows and 2
			// chats the count is 7, and positions 5 and 6 are chats.
			return data.size()==0?0:data.size()+chessData.size();
		}

		/**
		 * Rows are bound straight from the lists in getView, so item and id lookups are not used.
		 */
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
			// A recycled view keeps the click listener of its previous row, so each branch below
			// sets or clears one.
			ViewHolder holder;
			View view;
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.mesnotification_item,null);
				holder = new ViewHolder();
				holder.image = (RoundImageView) view.findViewById(R.id.image);
				holder.titleText = (TextView) view.findViewById(R.id.title_text);
				holder.dateText = (TextView) view.findViewById(R.id.date_text);
				holder.infoText = (TextView) view.findViewById(R.id.info_text);
				holder.numText = (TextView) view.findViewById(R.id.num_text);
				
				view.setTag(holder);
			}
			
			// Positions 0 to 3 are the fixed rows; clearing the view's listener and clickability
			// lets taps reach the list's item click handler.
			if(position<=3){
				view.setOnClickListener(null);
				view.setClickable(false);
				// Fixed rows use styleText2 without smiley names, unlike the optional rows below.
				holder.infoText.setText(JTools.styleText2(MesNotificationActivity.this.context, data.get(position).getTitle()));
				// Only the exact string "0" hides the badge and time; any other count, including
				// an empty one, shows them.
				if(!data.get(position).getCount().equals("0")){
					holder.dateText.setText(TimeTool.getTime(data.get(position).getTime()));
					holder.numText.setVisibility(View.VISIBLE);
					holder.numText.setText(data.get(position).getCount());
				}else{
					holder.dateText.setText("");
					holder.numText.setVisibility(View.GONE);
				}
				
				switch (position) {
				case 0:
					holder.image.setImageResource(R.drawable.newsremind_systeminfopush);
					holder.titleText.setText("精彩推荐");
					break;
				case 1:
					holder.image.setImageResource(R.drawable.newsremind_systemnotification);
					holder.titleText.setText("系统通知");
					break;
				case 2:
					holder.image.setImageResource(R.drawable.newsremin_dongtai);
					holder.titleText.setText("好友动态");
					break;
				case 3:
					holder.image.setImageResource(R.drawable.newsremind_visitor);
					holder.titleText.setText("最近访客");
					break;

				}
				
			}else{
				// A positive difference means position still falls inside data, so this is an
				// optional reply, @ or praise row.
				if(data.size()-position>0){
					holder.infoText.setText(JTools.styleText(MesNotificationActivity.this.context, data.get(position).getTitle(),smileyTexts));
					if(!data.get(position).getCount().equals("0")){
						holder.dateText.setText(TimeTool.getTime(data.get(position).getTime()));
						holder.numText.setVisibility(View.VISIBLE);
						holder.numText.setText(data.get(position).getCount());
					}else{
						holder.dateText.setText("");
						holder.numText.setVisibility(View.GONE);
					}
					// Any flag other than huifu or @ is bound as the praise row.
					if(data.get(position).getReplyFlag().equals("huifu")){
						holder.image.setImageResource(R.drawable.newsremind_replyme);
						holder.titleText.setText("回复我");
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,ReplyToMeActivity.class);
									intent.putExtra("flag", "replyme");
									// Passing position as request code lets onActivityResult clear
									// this row's count, or remove it on result code 1002.
									intent.putExtra("position", position);
									startActivityForResult(intent, position);
							}
						});
					}else if(data.get(position).getReplyFlag().equals("@")){
						holder.image.setImageResource(R.drawable.newsremind_callme);
						holder.titleText.setText("@我");
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,ReplyToMeActivity.class);
									intent.putExtra("flag", "callme");
									intent.putExtra("position", position);
									startActivityForResult(intent, position);
							}
						});
					}else{
						holder.image.setImageResource(R.drawable.newsremind_zambiame);
						holder.titleText.setText("赞我");
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,ReplyToMeActivity.class);
									intent.putExtra("flag", "zambiame");
									intent.putExtra("position", position);
									startActivityForResult(intent, position);
							}
						});
					}
					
				}else{
					// Chat index is position minus data.size(); for example, with 6 data rows,
					// position 7 shows chessData[1].
					ImageLoaderTools.loadCommenImage(chessData.get(position-data.size()).getUserImg(), holder.image, options);
					holder.titleText.setText(chessData.get(position-data.size()).getRoleName());
					holder.infoText.setText(chessData.get(position-data.size()).getMassage());
					holder.dateText.setText(TimeTool.getTime(chessData.get(position-data.size()).getTime()));
					// A Sum of "0" or an empty string hides the badge.
					if(chessData.get(position-data.size()).getSum().equals("0")||chessData.get(position-data.size()).getSum().equals("")){
						holder.numText.setVisibility(View.GONE);
					}else{
						holder.numText.setVisibility(View.VISIBLE);
						holder.numText.setText(chessData.get(position-data.size()).getSum());
					}
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,MesListActivity.class);
							// The list is read when tapped, with the position captured at binding;
							// the chat screen is started without a result, so returning changes no
							// row.
							intent.putExtra("fuserID", chessData.get(position-data.size()).getUserID());
							intent.putExtra("name", chessData.get(position-data.size()).getRoleName());
							startActivity(intent);
						}
					});
				}
			}
			
			return view;
		}
		
	}
	/**
	 * Cached in each row view's tag so recycled views skip the findViewById lookups.
	 */
	class ViewHolder {
		RoundImageView image;
		TextView titleText,dateText,infoText,numText;
	}
}
