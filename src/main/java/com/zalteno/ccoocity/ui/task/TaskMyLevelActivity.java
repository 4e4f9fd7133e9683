/*
 * Shows the current user's task level screen. onCreate binds the views, builds a PostHandler and
 * posts a JSON request for the user's level data. A successful reply goes to setListData2, which
 * fills topArray from the first MyTLevel entry and fills data with one TaskLevelBean per
 * TLevelList entry. It then attaches MyBottomAdapter to the ListView and calls setTop to paint a
 * five-slot progress strip. The load and fail layouts swap on each outcome, and tapping the fail
 * layout posts the same request again.
 */
package com.zalteno.ccoocity.ui.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.HttpParamsTool.PostHandler;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.task.javabean.TaskLevelBean;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskMyLevelActivity extends BaseActivity implements OnClickListener{
	private TextView backText;
	private TextView titleText,topRightText;
	private LinearLayout layoutLoad,layoutFail;
	
	private UserInfo userInfo;
	private Context context;
	
	private PostHandler handler;
	private LayoutInflater inflater;
	
	private View view11,view12,view21,view22,view31,view32,view41,view42,view51,view52;
	private ImageView circleImage1,circleImage2,circleImage3,circleImage4,circleImage5;
	private TextView levelText1,levelText2,levelText3,levelText4,levelText5;
	private TextView centerText1,centerText2,centerText3,centerText4,centerText5;
	private RelativeLayout topRelay1,topRelay2,topRelay3,topRelay4,topRelay5;
	private ImageView headImage1,headImage2,headImage3,headImage4,headImage5;
	
	/**
	 * Holds three strings from the first MyTLevel entry: index 0 is CurrLevel, index 1 is CTname
	 * and index 2 is CIntegral. The defaults are used until a reply is parsed, and setTop resets
	 * index 0 to "1" if it is not an integer.
	 */
	private String topArray[]={"1","2","3"};
	private ListView lv;
	/**
	 * Receives one bean per TLevelList entry. Parsing only appends to it and never clears it, so
	 * MyBottomAdapter shows whatever has accumulated.
	 */
	private List<TaskLevelBean> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_mylevel_layout);
		// finish() only marks the activity to close, so the rest of onCreate still runs and the
		// request is still posted.
		if (!new PublicUtils(TaskMyLevelActivity.this).isCanConnect()) {
			finish();
		}
		// The order matters: initTools sets context and data before the handler and the post use
		// them, and initView must run before the handler callbacks touch the layouts.
		initTools();
		initView();
		initHandler();
		HttpParamsTool.Post(creatParams(),
				handler, context);
	}
	
	public void initTools(){
		context=this;
		// Read once here; setTop later takes the avatar URL from it for the strip.
		userInfo = utils.getUserInfo();
		data=new ArrayList<TaskLevelBean>();
		inflater=LayoutInflater.from(context);
	}
	
	public void initView(){
		backText=(TextView)findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText=(TextView)findViewById(R.id.toptitle_text);
		titleText.setText("我的等级");
		layoutLoad=(LinearLayout)findViewById(R.id.layout_load);
		layoutFail=(LinearLayout)findViewById(R.id.layout_fail);
		// Retry path: the loading layout shows again while the same parameters are rebuilt and
		// posted with the same handler.
		layoutFail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.Post(creatParams(),
						handler, context);	
			}
		});
		topRightText=(TextView)findViewById(R.id.top_right_text);
		topRightText.setVisibility(View.VISIBLE);
		topRightText.setOnClickListener(this);
		// The strip has five slots, and each slot has two bar segments (x_1 and x_2) plus a
		// circle, a label, a marker layout, a center text and an avatar. setTop colours the
		// segments up to the user's slot.
		view11=findViewById(R.id.topview1_1);
		view12=findViewById(R.id.topview1_2);
		view21=findViewById(R.id.topview2_1);
		view22=findViewById(R.id.topview2_2);
		view31=findViewById(R.id.topview3_1);
		view32=findViewById(R.id.topview3_2);
		view41=findViewById(R.id.topview4_1);
		view42=findViewById(R.id.topview4_2);
		view51=findViewById(R.id.topview5_1);
		view52=findViewById(R.id.topview5_2);
		circleImage1=(ImageView)findViewById(R.id.top_circle1);
		circleImage2=(ImageView)findViewById(R.id.top_circle2);
		circleImage3=(ImageView)findViewById(R.id.top_circle3);
		circleImage4=(ImageView)findViewById(R.id.top_circle4);
		circleImage5=(ImageView)findViewById(R.id.top_circle5);
		levelText1=(TextView)findViewById(R.id.level_text1);
		levelText2=(TextView)findViewById(R.id.level_text2);
		levelText3=(TextView)findViewById(R.id.level_text3);
		levelText4=(TextView)findViewById(R.id.level_text4);
		levelText5=(TextView)findViewById(R.id.level_text5);
		topRelay1=(RelativeLayout)findViewById(R.id.top_relay1);
		topRelay2=(RelativeLayout)findViewById(R.id.top_relay2);
		topRelay3=(RelativeLayout)findViewById(R.id.top_relay3);
		topRelay4=(RelativeLayout)findViewById(R.id.top_relay4);
		topRelay5=(RelativeLayout)findViewById(R.id.top_relay5);
		centerText1=(TextView)findViewById(R.id.center_text1);
		centerText2=(TextView)findViewById(R.id.center_text2);
		centerText3=(TextView)findViewById(R.id.center_text3);
		centerText4=(TextView)findViewById(R.id.center_text4);
		centerText5=(TextView)findViewById(R.id.center_text5);
		headImage1=(ImageView)findViewById(R.id.head_image1);
		headImage2=(ImageView)findViewById(R.id.head_image2);
		headImage3=(ImageView)findViewById(R.id.head_image3);
		headImage4=(ImageView)findViewById(R.id.head_image4);
		headImage5=(ImageView)findViewById(R.id.head_image5);
		lv=(ListView)findViewById(R.id.lv);
	}
	
	
	public void initHandler(){
		handler=new PostHandler() {
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Log.i("log", arg0);
				// Only a reply that JTools reports as successful is parsed; otherwise nothing on
				// the screen is changed here.
				if(new JTools(context, utils).success(arg0)){
					setListData2(arg0);
				}
			}
			@Override
			public void onFailure(Throwable arg0) {
				Log.i("失败", "失败"+arg0);
				utils.showConnectFail(arg0);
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
	 * Builds the request body: site ID, user ID, page 1 and a page size of 30, wrapped by
	 * Parameter with the PHSocket_APP_GetMyTLevel method name. If a put fails, the partly filled
	 * object is still sent.
	 */
	private String creatParams(){
		JSONObject jo=new JSONObject();
		try {
			jo.put("siteID",utils.getCityId());
			jo.put("userID", utils.getUserID());
			jo.put("curPage", 1);
			jo.put("pageSize", 30);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		String params = Parameter.createnewsParam("PHSocket_APP_GetMyTLevel",jo);
		return params;
	}
	
	public void setTop(){
		try {
			// The parsed value is discarded; this call only checks that topArray[0] holds an
			// integer before the switch parses it again.
			Integer.valueOf(topArray[0]);
		} catch (Exception e) {
			topArray[0]="1";
		}
		// Highlight the progress bar up to the current level and mark it with the user's avatar
		switch (Integer.valueOf(topArray[0])) {
		// Level 0 falls through to the level 1 layout, so both put the avatar in the first slot
		// with the labels Lv.1 to Lv.5.
		case 0:
		case 1:
			view11.setBackgroundResource(R.color.task_mylevel_topview1);
			levelText1.setText("Lv.1");
			levelText2.setText("Lv.2");
			levelText3.setText("Lv.3");
			levelText4.setText("Lv.4");
			levelText5.setText("Lv.5");
			topRelay1.setVisibility(View.VISIBLE);
			centerText1.setText("Lv.1");
			utils.loadImage(userInfo.getUserFace(), headImage1);
			break;
		case 2:
			view11.setBackgroundResource(R.color.task_mylevel_topview1);
			view12.setBackgroundResource(R.color.task_mylevel_topview1);
			view21.setBackgroundResource(R.color.task_mylevel_topview1);
			circleImage1.setImageResource(R.drawable.task_mylevel_head5);
			levelText1.setText("Lv.1");
			levelText2.setText("Lv.2");
			levelText3.setText("Lv.3");
			levelText4.setText("Lv.4");
			levelText5.setText("Lv.5");
			topRelay2.setVisibility(View.VISIBLE);
			centerText2.setText("Lv.2");
			utils.loadImage(userInfo.getUserFace(), headImage2);
			break;
		// Levels 29 and 30 keep the fixed labels Lv.26 to Lv.30 and move the avatar to slot 4 or
		// 5, so the strip never labels a level above 30.
		case 29:
			view11.setBackgroundResource(R.color.task_mylevel_topview1);
			view12.setBackgroundResource(R.color.task_mylevel_topview1);
			view21.setBackgroundResource(R.color.task_mylevel_topview1);
			view22.setBackgroundResource(R.color.task_mylevel_topview1);
			view31.setBackgroundResource(R.color.task_mylevel_topview1);
			view32.setBackgroundResource(R.color.task_mylevel_topview1);
			view41.setBackgroundResource(R.color.task_mylevel_topview1);
			circleImage1.setImageResource(R.drawable.task_mylevel_head5);
			circleImage2.setImageResource(R.drawable.task_mylevel_head5);
			circleImage3.setImageResource(R.drawable.task_mylevel_head5);
			levelText1.setText("Lv.26");
			levelText2.setText("Lv.27");
			levelText3.setText("Lv.28");
			levelText4.setText("Lv.29");
			levelText5.setText("Lv.30");
			topRelay4.setVisibility(View.VISIBLE);
			centerText4.setText("Lv.29");
			utils.loadImage(userInfo.getUserFace(), headImage4);
			break;
		case 30:
			view11.setBackgroundResource(R.color.task_mylevel_topview1);
			view12.setBackgroundResource(R.color.task_mylevel_topview1);
			view21.setBackgroundResource(R.color.task_mylevel_topview1);
			view22.setBackgroundResource(R.color.task_mylevel_topview1);
			view31.setBackgroundResource(R.color.task_mylevel_topview1);
			view32.setBackgroundResource(R.color.task_mylevel_topview1);
			view41.setBackgroundResource(R.color.task_mylevel_topview1);
			view42.setBackgroundResource(R.color.task_mylevel_topview1);
			view51.setBackgroundResource(R.color.task_mylevel_topview1);
			circleImage1.setImageResource(R.drawable.task_mylevel_head5);
			circleImage2.setImageResource(R.drawable.task_mylevel_head5);
			circleImage3.setImageResource(R.drawable.task_mylevel_head5);
			circleImage4.setImageResource(R.drawable.task_mylevel_head5);
			levelText1.setText("Lv.26");
			levelText2.setText("Lv.27");
			levelText3.setText("Lv.28");
			levelText4.setText("Lv.29");
			levelText5.setText("Lv.30");
			topRelay5.setVisibility(View.VISIBLE);
			centerText5.setText("Lv.30");
			utils.loadImage(userInfo.getUserFace(), headImage5);
			break;
		// Every other value centres the user in slot 3 and labels the slots level-2 to level+2.
		// For level 10 that gives Lv.8, Lv.9, Lv.10, Lv.11 and Lv.12 with five segments lit. A
		// value of 31 would show Lv.29 to Lv.33 in the same way.
		default:
			view11.setBackgroundResource(R.color.task_mylevel_topview1);
			view12.setBackgroundResource(R.color.task_mylevel_topview1);
			view21.setBackgroundResource(R.color.task_mylevel_topview1);
			view22.setBackgroundResource(R.color.task_mylevel_topview1);
			view31.setBackgroundResource(R.color.task_mylevel_topview1);
			circleImage1.setImageResource(R.drawable.task_mylevel_head5);
			circleImage2.setImageResource(R.drawable.task_mylevel_head5);
			levelText1.setText("Lv."+(Integer.parseInt(topArray[0])-2));
			levelText2.setText("Lv."+(Integer.parseInt(topArray[0])-1));
			levelText3.setText("Lv."+(Integer.parseInt(topArray[0])));
			levelText4.setText("Lv."+(Integer.parseInt(topArray[0])+1));
			levelText5.setText("Lv."+(Integer.parseInt(topArray[0])+2));
			topRelay3.setVisibility(View.VISIBLE);
			centerText3.setText("Lv."+(Integer.parseInt(topArray[0])));
			utils.loadImage(userInfo.getUserFace(), headImage3);
			break;
		}
		// text1 shows the CTname value from the reply, and text2 is always cleared.
		TextView text1=(TextView)findViewById(R.id.text1);
		TextView text2=(TextView)findViewById(R.id.text2);
		text1.setText(topArray[1]);
		text2.setText("");
	}
	
	/**
	 * Walks the reply in this order: ServerInfo, then the MyTLevel object and array, then the
	 * TLevelList object and array. Any thrown exception, including a missing key, lands in the
	 * catch block and shows the fail layout.
	 */
	private void setListData2(String jsonStr) {	
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				// Each level is read with getString and parsed again, so the nested value can be
				// either a JSON object or JSON text holding one.
				JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
				JSONObject serverJson2 = new JSONObject(serverJson.getString("MyTLevel"));
				JSONArray serverJsonArray = new JSONArray(serverJson2.getString("MyTLevel"));
				
				// optJSONObject(0) returns null for an empty array, so the get call then throws
				// and the catch block shows the fail layout instead of a half-filled screen.
				topArray[0]=serverJsonArray.optJSONObject(0).get("CurrLevel").toString();
				topArray[1]=serverJsonArray.optJSONObject(0).get("CTname").toString();
				topArray[2]=serverJsonArray.optJSONObject(0).get("CIntegral").toString();
				
				JSONObject serverJson2s = new JSONObject(serverJson.getString("TLevelList"));
				JSONArray serverJsonArrays = new JSONArray(serverJson2s.getString("TLevelList"));
				// Each entry must have Level, TName and Integral. If an entry lacks one, the rows
				// added before it stay in data when the catch block runs.
				for (int i = 0; i < serverJsonArrays.length(); i++) {
					JSONObject json = serverJsonArrays.optJSONObject(i);
					TaskLevelBean taskBean1=new TaskLevelBean();
						taskBean1.setLevel(json.get("Level").toString());
						taskBean1.setTName(json.get("TName").toString());
						taskBean1.setIntegral(json.get("Integral").toString());
						data.add(taskBean1);
				}
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				// The list is attached before setTop, so an exception thrown inside setTop still
				// leaves the rows in the adapter while the fail layout is shown.
				lv.setAdapter(new MyBottomAdapter());
				setTop();
			} catch (Exception e) {
				e.printStackTrace();
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}
		} else {
			layoutLoad.setVisibility(View.GONE);
			layoutFail.setVisibility(View.VISIBLE);
			CustomToast.showToastError2(context);
		}
	}
	
	/**
	 * Serves one row per entry in data and reads the beans straight from the list by position;
	 * getItem and getItemId return only fixed placeholders.
	 */
	class MyBottomAdapter extends BaseAdapter {
		public int getCount() {
			return data.size();
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			// Inflates a fresh row on every call and ignores convertView, so no row state carries
			// over between positions.
			view = inflater.inflate(R.layout.task_mylevel_item, null);
			View topView=view.findViewById(R.id.top_view);
			TextView levelText=(TextView)view.findViewById(R.id.level_text);
			TextView nameText=(TextView)view.findViewById(R.id.name_text);
			TextView valueText=(TextView)view.findViewById(R.id.value_text);
			// The divider above a row is hidden only for the first row, so the list starts without
			// a top line.
			if(position==0){
				topView.setVisibility(View.GONE);
			}else{
				topView.setVisibility(View.VISIBLE);
			}
			levelText.setText("Lv."+data.get(position).getLevel());
			try {
				// The level badge background comes from utils by numeric level. A non-numeric
				// level skips this silently and keeps the default background, but the text still
				// shows.
				levelText.setBackgroundResource(utils.getLevelBg(Integer.parseInt(data.get(position).getLevel())));
			} catch (Exception e) {
			}
			nameText.setText(data.get(position).getTName());
			valueText.setText(data.get(position).getIntegral());
			// Highlights the row whose 1-based position equals the current level, which assumes
			// the rows come in level order from 1. For level 10 the row at position 9 is
			// highlighted. A non-integer topArray[0] makes parseInt throw here.
			if(position+1==Integer.parseInt(topArray[0])){
				view.setBackgroundResource(R.drawable.my_listview_shape2);
			}
			return view;
		}
	}
	
	/**
	 * The back text closes the screen, and the top-right text opens TaskRightActivity on top of
	 * this one.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.top_right_text:
			startActivity(new Intent(this,TaskRightActivity.class));
			break;
		default:
			break;
		}
	}
}
