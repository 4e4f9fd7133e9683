/*
 * Runs a three-page publishing flow in a ViewPager: photos, an optional voice clip, and a profile
 * form whose rows and required fields are set by the server. onCreate sends a configuration
 * request through SocketManager2. The reply reaches MyHandler with what 1, which parses the row
 * flags and the three custom titles and only then builds the pages, so every page depends on that
 * reply. viewPostion is shared by the Next/Last buttons, the page listener and the voice-upload
 * handler, and it caps how far forward the pager may show. Photos live in a static list where an
 * empty url means an upload is still running. A final request with what 0 opens the success screen
 * when the server reports "Success".
 */
package com.zalteno.ccoocity.ui.show;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.HttpMultipartPostShow;
import com.zalteno.ccoocity.tools.ImageLoadSd;
import com.zalteno.ccoocity.tools.SoundTool;
import com.zalteno.ccoocity.tools.TimerTool;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.release.UtispopupWindow;
import com.zalteno.ccoocity.unity.ShowPublishPhoto;
import com.zalteno.ccoocity.util.Formattojudge;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowPublishActivity2 extends FragmentActivity{

	private ImageView back;
	private TextView title;
	private ViewPager viewpager;
	private TextView textNext;
	private TextView textLast;
	private LayoutInflater inflater;
	private PublicUtils utils;
	private MyProgressDialog dialog;
	
	/**
	 * Flags from the "Controller" array of the config reply, one string per form row. A "0" hides
	 * the row at the same index in layout_all. A "1" at indexes 2–9 and 11–14 makes Next on the
	 * last page require the matching field.
	 */
	private List<String> dataOpen = new ArrayList<String>();
	
	//解析的各种指标
	private String one = "";
	private String two = "";
	private String three = "";
	
	//控件----------------------------------------------------
	private EditText editName;//姓名
	private EditText editAge;
	private EditText editHeight;//身高
	private EditText editHoby;//爱好
	private EditText editWorker;//小名
	private EditText editWeixin;//微信
	private EditText editQq;//qq
	private EditText editPing;//自我评价
	private EditText editJiyu;//宝宝宣言
	private EditText editTel;//电话
	private EditText editData;
	private LinearLayout layoutXing;//星座
	private LinearLayout layoutXuexing;//血型
	private LinearLayout layoutSex;//性别
	private LinearLayout layoutTime;//时间
	private TextView textXing;//星座
	private TextView textXuexing;//血型
	private TextView textSex;//性别 
	private TextView textTimeFa;//时间
	private GridView photoGridview;//相片
	private RelativeLayout photoTop;
	private LinearLayout layoutTag;
	private TextView textOne;//描述1
	private TextView textTwo;//描述2
	private TextView textThree;//描述3
	private EditText editOne;//描述1内容
	private EditText editTwo;//描述2内容
	private EditText editThree;//描述3内容
	
	//控件-----------------------------------------------------
	
	private String soundUrl = "";
	private SocketManager2 manager;
	/**
	 * Static, so it outlives the activity until onDestroy clears it. An entry's url is "" while
	 * uploading and "失败" on a failed upload; any other value counts as an uploaded address. The
	 * same list is handed to HttpMultipartPostShow.
	 */
	private static List<ShowPublishPhoto> photoData = new ArrayList<ShowPublishPhoto>();
	private PhotoAdapter photoAdapter;
	private ViewChange viewChange;
	private MyClick myClick;
	/**
	 * Furthest page the pager may show; onPageSelected pulls any forward swipe back to this index,
	 * so only Next can move ahead after its checks.
	 */
	private int viewPostion = 0;
	/**
	 * Comma-joined urls of uploaded photos, rebuilt on every submit attempt.
	 */
	private String photoStr = "";
	
	private TextView content;
	private LinearLayout laySound;
	private ImageView imgSound;
	private ImageView maike;
	private MyProgressDialog soundDialog;
	private ImageView imgDel;
	private SoundTool soundTool;
	private TimerTool timerTool;
	
	//判断是否为语音状态
	private boolean isSound = false;
	private boolean isPlaying = false;
	/**
	 * Recording length in TimerTool ticks, counted while the mic is held. timePlay counts ticks
	 * during playback to drive the countdown.
	 */
	private int timeLength = 0;
	private int timePlay = 0;
	
	//--------------------------------------------------------
	private LruCache<String, Bitmap> mMemoryCache;

	private View rec_pop_view;
	private UtispopupWindow popWindow;
	private recintfce recintfces;
	private recintfce2 recintfces2;
	private recintfce3 recintfces3;
	private TextView textTime;
	
	//--------------------------------------------------------
	private String xingzuo = "";
	/**
	 * Values picked from the popups and the date dialog; an empty string means nothing was chosen,
	 * which the required-field checks for time, sex and blood type test.
	 */
	private String sex = "";
	private String xuexing = "";
	private String time = "";
	/**
	 * Share title built in createParemsType and read inside the static MyHandler when the publish
	 * reply arrives.
	 */
	private static String titleCon = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_public_main_layout);
		init();
		// Request code 1 routes the reply to case 1 of MyHandler.
		manager.request(creatParams(), 1);
	}
	
	@Override
	protected void onDestroy() {
		// photoData is static, so clearing it here keeps this visit's photos out of the next one.
		super.onDestroy();
		photoData.clear();
	}
	
	private void init()
	{
		title = (TextView)findViewById(R.id.tv_title);
		back = (ImageView)findViewById(R.id.btn_back);
		title.setText("发布萌宝秀");
		viewpager = (ViewPager)findViewById(R.id.viewpager);
		layoutTag = (LinearLayout)findViewById(R.id.layout_tag);
		textNext = (TextView)findViewById(R.id.text_next);
		textLast = (TextView)findViewById(R.id.text_last);
		// handler1 is a field initializer and already exists when onCreate runs.
		manager = new SocketManager2(handler1);
		utils = new PublicUtils(this);
		inflater = LayoutInflater.from(this);
		myClick = new MyClick();
		viewChange = new ViewChange();
		photoAdapter = new PhotoAdapter();
		dialog = new MyProgressDialog(this);
		
		setMemory();
	}
	
	/**
	 * Called from MyHandler after parserResult, because setThree reads the titles and dataOpen.
	 * The pages go into list in order 0, 1, 2, which the page indexes in MyClick and ViewChange
	 * rely on. The adapter is attached only once all three views are in list.
	 */
	private void set()
	{
		setOne();
		setTwo();
		setThree();
		
		textLast.setOnClickListener(myClick);
		textNext.setOnClickListener(myClick);
		
		viewpager.setAdapter(new ViewAdapter());
		viewpager.setOnPageChangeListener(viewChange);
		 
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void setOne()
	{
		// Inflated without a parent; ViewAdapter adds the view to the pager when the page is
		// instantiated.
		View viewOne = inflater.inflate(R.layout.show_publish_one_layout, null);
		LinearLayout camera = (LinearLayout)viewOne.findViewById(R.id.show_one_camera);
		photoTop = (RelativeLayout)viewOne.findViewById(R.id.top);
		photoGridview = (GridView)viewOne.findViewById(R.id.gridview);
		photoGridview.setAdapter(photoAdapter);
		camera.setOnClickListener(myClick);
		
		list.add(viewOne);
	}
	
	private void setTwo()
	{
		View viewTwo = inflater.inflate(R.layout.show_publish_two_layout, null);
		laySound = (LinearLayout)viewTwo.findViewById(R.id.layout_sound);
		imgSound = (ImageView)viewTwo.findViewById(R.id.image_sound);
		maike = (ImageView)viewTwo.findViewById(R.id.maike);
		imgDel = (ImageView)viewTwo.findViewById(R.id.sound_del);
		textTime = (TextView)viewTwo.findViewById(R.id.time);
		content = (TextView)viewTwo.findViewById(R.id.content);
		// Shown while the voice clip uploads and closed by the upload handler.
		soundDialog = new MyProgressDialog(this,"上传资源中...");
		soundTool = new SoundTool(this);
		timerTool = new TimerTool();
		// A touch listener is used instead of a click listener, because recording runs from
		// ACTION_DOWN to ACTION_UP.
		maike.setOnTouchListener(new MaikeTouch());
		imgDel.setOnClickListener(myClick);
		list.add(viewTwo);
	}
	
	private void setThree()
	{
		View viewThree = inflater.inflate(R.layout.show_publsn_three_layout2, null);
		LinearLayout layAll = (LinearLayout)viewThree.findViewById(R.id.layout_all);
		editName = (EditText)viewThree.findViewById(R.id.show_name);
		editAge = (EditText)viewThree.findViewById(R.id.show_age);
		editHeight = (EditText)viewThree.findViewById(R.id.show_height);
		editHoby = (EditText)viewThree.findViewById(R.id.show_hoby);
		editWorker = (EditText)viewThree.findViewById(R.id.show_worker);
		editWeixin = (EditText)viewThree.findViewById(R.id.show_weixin);
		editQq = (EditText)viewThree.findViewById(R.id.show_qq);
		editPing = (EditText)viewThree.findViewById(R.id.show_ziwopingjia);
		editJiyu = (EditText)viewThree.findViewById(R.id.show_jiyu);
		editTel = (EditText)viewThree.findViewById(R.id.show_tel);
		editData = (EditText)viewThree.findViewById(R.id.show_data);
		layoutXing = (LinearLayout)viewThree.findViewById(R.id.layout_xingzuo);
		layoutXuexing = (LinearLayout)viewThree.findViewById(R.id.layout_xuexing);
		layoutTime = (LinearLayout)viewThree.findViewById(R.id.layout_time);
		layoutSex = (LinearLayout)viewThree.findViewById(R.id.layout_sex);
		textXing = (TextView)viewThree.findViewById(R.id.text_xingzuo);
		textXuexing = (TextView)viewThree.findViewById(R.id.text_xuexing);
		textSex = (TextView)viewThree.findViewById(R.id.text_sex);
		textTimeFa = (TextView)viewThree.findViewById(R.id.text_time);
		rec_pop_view = viewThree.findViewById(R.id.rec_pop_view);
		textOne = (TextView)viewThree.findViewById(R.id.show_t_one);
		textTwo = (TextView)viewThree.findViewById(R.id.show_t_two);
		textThree = (TextView)viewThree.findViewById(R.id.show_t_three);
		editOne = (EditText)viewThree.findViewById(R.id.show_e_one);
		editTwo = (EditText)viewThree.findViewById(R.id.show_e_two);
		editThree = (EditText)viewThree.findViewById(R.id.show_e_three);
		
		// With a failed or partial config parse these labels read just ":".
		textOne.setText(one+":");
		textTwo.setText(two+":");
		textThree.setText(three+":");
		
		// Row i of layout_all pairs with flag i. For example, Controller ["1","0","1"] hides only
		// the second row.
		for(int i=0;i<dataOpen.size();i++)
		{
			if(dataOpen.get(i).equals("0"))
			{
				layAll.getChildAt(i).setVisibility(View.GONE);
			}
		}
		
		popWindow = new UtispopupWindow(this);
		recintfces = new recintfce();
		recintfces2 = new recintfce2();
		recintfces3 = new recintfce3();
		
		layoutXing.setOnClickListener(myClick);
		layoutXuexing.setOnClickListener(myClick);
		layoutSex.setOnClickListener(myClick);
		layoutTime.setOnClickListener(myClick);
		list.add(viewThree);
	}
	
	/**
	 * Asks for the form configuration of the current city with classId 2. A JSONException is only
	 * printed, and the request is still built from whatever keys were put.
	 */
	private String creatParams()
	{
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("classId", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSCoverInfoFrom", jo);
		return params;
	}
	
	/**
	 * Appends each Controller flag to dataOpen and reads the three titles from ServerInfo. Any
	 * exception is swallowed, leaving the flags added so far and the titles unchanged. A null
	 * result leaves everything as it was.
	 */
	private void parserResult(String result)
	{
		try{
			
			if(result!=null)
			{
				JSONObject jsObject = new JSONObject(result);
				if(jsObject.getString("ServerInfo")!=null)
				{
					JSONObject jsonObject = jsObject.getJSONObject("ServerInfo");
					JSONArray open = jsonObject.getJSONArray("Controller");
					for(int i=0;i<open.length();i++)
					{
						dataOpen.add(open.getString(i));
					}
					one = jsonObject.getString("CustomTit1");
					two = jsonObject.getString("CustomTit2");
					three = jsonObject.getString("CustomTit3");
				}
			}
		}catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Collects the form into the add request. Picker values come from the time, sex and blood-type
	 * fields, not from their TextViews. As a side effect it sets titleCon before the reply
	 * arrives.
	 */
	private String createParemsType()
	{
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("trueName", editName.getText().toString());//姓名
			jo.put("uID", utils.getUserID());
			jo.put("height", editHeight.getText().toString());//身高：
			jo.put("occupation", editWorker.getText().toString());//小名：
			jo.put("edu", time);//出生日期
			jo.put("hobby", editHoby.getText().toString());//爱好：
			jo.put("winxin", editWeixin.getText().toString());//微信：
			jo.put("qq", editQq.getText().toString());//QQ：
			jo.put("petPhrase", sex);//性别
			jo.put("self", editPing.getText().toString());//自我评价：
			jo.put("exp", editJiyu.getText().toString());//宝宝宣言
			jo.put("sel", xuexing);//血型：
			jo.put("customCon1", editOne.getText().toString());
			jo.put("customCon2", editTwo.getText().toString());
			jo.put("customCon3", editThree.getText().toString());
			jo.put("userName", utils.getUserName());
			jo.put("roleName", utils.getRoleName());
			jo.put("roleImg", utils.getRoleImg());
			jo.put("ip", CcooApp.ip);
			jo.put("tel", editTel.getText().toString());
			// Still empty when no clip was recorded or no upload was started.
			jo.put("voice",soundUrl);
			jo.put("fromType",2);
			// photoStr must be rebuilt by the Next handler before this is called.
			jo.put("photo",photoStr);
			jo.put("classId",2);
			titleCon = editName.getText().toString()+"的萌宝秀,"+utils.getCityName()+"微封面萌宝秀场";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetBBSCoverInfoAdd", jo);
		return params;
	}
	
	/**
	 * Holds only a weak reference, so a reply arriving after the activity is collected is dropped
	 * when ref.get() returns null.
	 */
	private static class MyHandler extends Handler{  
		
	    WeakReference<ShowPublishActivity2> ref;  
	  
	    public MyHandler(ShowPublishActivity2 theThis) {  
	        ref = new WeakReference<ShowPublishActivity2>(theThis);  
	    }  
	     
	    @Override  
	    public void handleMessage(Message msg) {  
	        ShowPublishActivity2 theThis = ref.get();  
	        if (theThis != null)  
	        {  
	            switch (msg.what)   
	            {  
	            // Negative codes report network failures; both close the progress dialog so the
	            // user can retry.
	            case -1:  
	                theThis.dialog.closeProgressDialog();
	                Toast.makeText(theThis, "网络连接错误", Toast.LENGTH_SHORT).show();  
	                break;  
	            case -2:  
	                theThis.dialog.closeProgressDialog();
	        	    Toast.makeText(theThis, "网络连接不稳定", Toast.LENGTH_SHORT).show();  
	                break;  
	                
	            // set() runs even when parsing failed, so the pages are still built, with empty
	            // titles and no hidden rows.
	            case 1:
	            {
             	   String result = (String)msg.obj;
	            	theThis.parserResult(result);
	            	theThis.set();
	            	break;
	            }
	            
	            // Publish reply. Success requires MessageList.message to equal "Success". The
	            // first photo's file and url, the TopicID and titleCon go to the success screen,
	            // and this activity finishes.
	            case 0:
	            {
	            	theThis.dialog.closeProgressDialog();
	            	String result = (String)msg.obj;
	            	try{
	            		JSONObject jsonObject = new JSONObject(result);
	            		String state = jsonObject.getJSONObject("MessageList").getString("message");
	            		Log.i("情况", state);
	            		if(state.equals("Success"))
	            		{
	            			String id = jsonObject.getJSONObject("ServerInfo").getString("TopicID");
	            			Toast.makeText(theThis, "发布成功", Toast.LENGTH_SHORT).show();
	            			Intent intent = new Intent(theThis,ShowPublicSuccessActivity.class);
	            			intent.putExtra("file", photoData.get(0).getFile());
	            			intent.putExtra("id", id);
	            			intent.putExtra("image", photoData.get(0).getUrl());
	            			intent.putExtra("title", titleCon);
	            			theThis.startActivity(intent);
	    					theThis.finish();
	            		}else
	            		{
	            			Toast.makeText(theThis, "发布失败", Toast.LENGTH_SHORT).show();
	            		}
	            	}catch(JSONException e)
	            	{
	            		e.printStackTrace();
	            	}
	            	break;
	            }
	            }  
	        }  
	    }  
	}  
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			String url = msg.getData().getString("url");
			if(url.equals("失败"))
			{
				viewPostion = 1;
				soundDialog.closeProgressDialog();
				Toast.makeText(ShowPublishActivity2.this, "语音上传失败", Toast.LENGTH_SHORT).show();
			}else
			{
				soundUrl = url;
				soundDialog.closeProgressDialog();
				viewpager.setCurrentItem(2);
			}
		}
		
	};
	
	private MyHandler handler1 = new MyHandler(this);
	
	//---------------------------------------------语音按住说功能
	private class MaikeTouch implements View.OnTouchListener
	{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction())
			{
			//按住说
			case MotionEvent.ACTION_DOWN:
				if(isSound)
				{
					if(isPlaying)
					{
						soundTool.stopPlay();
						isPlaying = false;
						maike.setImageResource(R.drawable.show_publish_palyer);
					}else
					{
						// When playback ends, the countdown label resets to the full length and
						// the play icon returns.
						soundTool.playRecordFile(new MediaPlayer.OnCompletionListener() {
							
							@Override
							public void onCompletion(MediaPlayer mp) {
								timerTool.stop();
								isPlaying = false;
								maike.setImageResource(R.drawable.show_publish_palyer);
								textTime.setText(timeLength+"“");
								timePlay = 0;
							}
						});
						timerTool.start(new TimerTool.TimeLister() {
							
							@Override
							public void onRunnable() {
								timePlay++;
								// Countdown from the recorded length, clamped at zero. For
								// example, timeLength 5 after 3 ticks shows 2”.
								if(timeLength-timePlay>0)
								{
									textTime.setText((timeLength-timePlay)+"”");
								}else
								{
									textTime.setText("0”");
								}
							}
						});
						maike.setImageResource(R.drawable.show_publish_playing);
						isPlaying = true;
					}
				}else
				{
					maike.setImageResource(R.drawable.show_publish_yuyin2);
					laySound.setVisibility(View.VISIBLE);
					soundTool.startRecording(imgSound);
					// Each tick adds one to timeLength, which ACTION_UP uses to decide whether to
					// keep the clip.
					timerTool.start(new TimerTool.TimeLister() {
						
						@Override
						public void onRunnable() {
							timeLength++;
							Log.i("计时器", timeLength+"");
						}
					});
				}
				break;
			case MotionEvent.ACTION_UP:
				if(!isSound)
				{
					//时间过短，无法保存
					if(timeLength<2)
					{
						Toast.makeText(ShowPublishActivity2.this, "录音时间过短", Toast.LENGTH_SHORT).show();
						laySound.setVisibility(View.GONE);
						maike.setImageResource(R.drawable.show_publish_yuyin);
						timeLength = 0;
						timerTool.stop();
						soundTool.cancle();
					}else
					{
						maike.setImageResource(R.drawable.show_publish_palyer);
						laySound.setVisibility(View.GONE);
						soundTool.stopRecording();
						timerTool.stop();
						// The kept length is one more than the ticks counted; 3 counted ticks show
						// as 4”, and playback counts down from that value.
						timeLength++;
						isSound = true;
						textTime.setText(timeLength+"”");
						textTime.setVisibility(View.VISIBLE);
						content.setText("点击播放录音");
						imgDel.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
			// Returning true consumes ACTION_DOWN so that the matching ACTION_UP is delivered to
			// this listener.
			return true;
		}
		
	}
	
	//--------------------------------------------------------------
	
	//------------------------------------------------------
	private class ViewAdapter extends PagerAdapter
	{
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}

		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(list.get(position));
			return list.get(position);
		}
	}
	/**
	 * The three page views in page order, filled by set() before the adapter is attached.
	 */
	private List<View> list = new ArrayList<View>();
	
	//-----------------------------布局的跳转---------------
	private class ViewChange implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		/**
		 * Assumes layout_tag has at least one child per page. Swiping back updates the tags, the
		 * buttons and viewPostion; a forward swipe is sent back so Next's checks run.
		 */
		@Override
		public void onPageSelected(int postion) {
			if(postion > viewPostion){
				viewpager.setCurrentItem(viewPostion);
				return;
			}
			viewPostion = postion;
			for(int i=0;i<layoutTag.getChildCount();i++)
			{
				// Resets every tag to dark, then marks the selected page's tag yellow.
				layoutTag.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.show_text_dark));
			}
			layoutTag.getChildAt(postion).setBackgroundColor(getResources().getColor(R.color.show_text_yellow));
			
			if(postion==0)
			{
				textLast.setVisibility(View.GONE);
			}else
			{
				textLast.setVisibility(View.VISIBLE);
			}
			
			// On the last page the Next button submits instead of advancing.
			if(postion==2)
			{
				textNext.setText("确认发布");
				
			}else
			{
				textNext.setText("下一步");
			}
		}
		
		
	}
	
	/**
	 * For example, a 96 MB heap gives maxMemory 98304 KB and a cache of 32768 KB.
	 */
	private void setMemory()
	{
		// Maximum heap of this process in kilobytes.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024L);  
	  
		// Use 1/3 of the available memory for this memory cache.  
		final int cacheSize = maxMemory / 3;  
  
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize)  
		{  
			@Override  
			protected int sizeOf(String key, Bitmap bitmap)  
			{  
				// The cache size will be measured in kilobytes rather than  
				// number of items.  
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;  
			}  
	  
			@Override  
			protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue)  
			{  
				// Only bitmaps dropped to make room are recycled.
				if (evicted)  
				{  
					oldValue.recycle();  
				}  
				super.entryRemoved(evicted, key, oldValue, newValue);  
			}  
		};  		
	}
	
	
	private class MyClick implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.show_one_camera:
				// The first pick allows up to 10 photos; the picker's result code 10 is handled in
				// onActivityResult.
				Intent intent = new Intent(ShowPublishActivity2.this,ShowPhotoChoseActivity.class);
				intent.putExtra("num", 10);
				startActivityForResult(intent, 10);
				break;
				
			case R.id.text_last:
				// viewPostion tracks the page shown and is changed by these buttons, page changes
				// and the voice-upload handler.
				if(viewPostion>0)
				{
					viewPostion--;
					viewpager.setCurrentItem(viewPostion);
				}
				break;
			case R.id.text_next:
				
				// Page 0 needs at least one photo and no upload still running. On page 1, a
				// recorded but unuploaded clip starts an upload and waits for the handler. Page 2
				// checks the required fields and submits.
				if(viewPostion<=2)
				{
					if(viewPostion==0)
					{
						if(photoData.size()==0)
						{
							Toast.makeText(ShowPublishActivity2.this, "亲，拍个靓照呗", Toast.LENGTH_SHORT).show();
							break;
						}else
						{
							if(!getStateShang())
							{
								Toast.makeText(ShowPublishActivity2.this, "上传资源中...", Toast.LENGTH_SHORT).show();
								break;
							}
						}
					}
					
					// viewPostion is raised before the upload, so the handler's later
					// setCurrentItem(2) is not pulled back by onPageSelected.
					if(viewPostion==1&&isSound&&soundUrl.equals(""))
					{
						viewPostion++;
						soundTool.uploadFile(handler);
						soundDialog.showProgressDialog();
						break;
					}
					
					if(viewPostion==2)//最后的数据提交
					{
						if(dataOpen.get(2).equals("1"))
						{
							// A name must have 2 to 10 characters.
							if(editName.getText().toString().length()<2||editName.getText().toString().length()>10)
							{
								Toast.makeText(ShowPublishActivity2.this, "请填写正确姓名", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						
						if(dataOpen.get(3).equals("1"))
						{
							if(editWorker.getText().toString().length()==0)
							{
								Toast.makeText(ShowPublishActivity2.this, "请填写宝宝小名", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						
						if(dataOpen.get(4).equals("1"))
						{
							if(time.equals(""))
							{
								Toast.makeText(ShowPublishActivity2.this, "请填写出生时间", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						
						if(dataOpen.get(5).equals("1"))
						{
							if(sex.equals(""))
							{
								Toast.makeText(ShowPublishActivity2.this, "请选择性别", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						
						if(dataOpen.get(6).equals("1"))
						{
							if(editTel.getText().toString().length()==0)
							{
								Toast.makeText(ShowPublishActivity2.this, "请填写电话", Toast.LENGTH_SHORT).show();
								break;
							}else
							{
								if(!Formattojudge.isMobileNO2(editTel.getText().toString()))
								{
									Toast.makeText(ShowPublishActivity2.this, "请填写正确手机号", Toast.LENGTH_SHORT).show();
									break;
								}
							} 
						}
						
						if(dataOpen.get(7).equals("1"))
						{
							// This field must have 1 or 2 characters.
							if(editPing.getText().toString().length()==0||editPing.getText().toString().length()>2)
							{
								Toast.makeText(ShowPublishActivity2.this, "请填写正确体重", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						
						if(dataOpen.get(8).equals("1"))
						{
							// Height must have 1 to 3 characters and a value from 20 to 200; the
							// length tests run first.
							if(editHeight.getText().toString().length()==0||editHeight.getText().toString().length()>3||Integer.parseInt(editHeight.getText().toString())<20||Integer.parseInt(editHeight.getText().toString())>200)
							{
								Toast.makeText(ShowPublishActivity2.this, "请填写正确身高", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						
						if(dataOpen.get(9).equals("1"))
						{
							if(xuexing.equals(""))
							{
								Toast.makeText(ShowPublishActivity2.this, "请选择血型", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						
						if(dataOpen.get(11).equals("1"))
						{
							if(editHoby.getText().toString().length()==0)
							{
								Toast.makeText(ShowPublishActivity2.this, "请填写爱好", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						
						if(dataOpen.get(12).equals("1"))
						{
							// A QQ number must have 5 to 11 characters.
							if(editQq.getText().toString().length()<5||editQq.getText().toString().length()>11)
							{
								Toast.makeText(ShowPublishActivity2.this, "请填写正确qq号", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						
						if(dataOpen.get(13).equals("1"))
						{
							if(editWeixin.getText().toString().length()==0)
							{
								Toast.makeText(ShowPublishActivity2.this, "请填写微信号", Toast.LENGTH_SHORT).show();
								break;
							}else
							{
								if(!Formattojudge.isWeixin(editWeixin.getText().toString()))
								{
									Toast.makeText(ShowPublishActivity2.this, "请填写正确微信", Toast.LENGTH_SHORT).show();
									break;
								}
							}
						}
						
						if(dataOpen.get(14).equals("1"))
						{
							if(editJiyu.getText().toString().length()==0)
							{
								Toast.makeText(ShowPublishActivity2.this, "请填写宝宝宣言", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						
						// Only uploaded urls are joined, skipping "" and "失败". For example, urls
						// "a", "失败", "c" give "a,c".
						photoStr = "";
						for(int i=0;i<photoData.size();i++)
						{
							if(!photoData.get(i).getUrl().equals("")&&!photoData.get(i).getUrl().equals("失败"))
							{
								if (i==photoData.size()-1) {
									photoStr+=photoData.get(i).getUrl();
								}else
								{
									photoStr+=photoData.get(i).getUrl()+",";
								}
							}
						}
						
						if(photoStr.equals(""))
						{
							Toast.makeText(ShowPublishActivity2.this, "图片上传失败 请重新操作", Toast.LENGTH_SHORT).show();
						}else
						{
							Log.i("点击操作", "发布操作");
							// An empty user name means the user is not logged in. The login screen
							// opens and nothing is sent.
							if(utils.getUserName().equals(""))
							{
								Toast.makeText(ShowPublishActivity2.this, "请先登录", Toast.LENGTH_SHORT).show();
								startActivity(new Intent(ShowPublishActivity2.this,UsernameLogin.class));
							}else
							{
								// Request code 0 routes the reply to case 0 of MyHandler, which
								// closes this dialog.
								manager.request(createParemsType(), 0);
								dialog.showProgressDialog();
							}
						}
					}
					
					// Pages 0 and 1 advance; page 2 stays in place while the submit is pending.
					if(viewPostion!=2)
					{
						viewPostion++;
						viewpager.setCurrentItem(viewPostion);
					}
				}
				break;
			case R.id.sound_del:
				
				// Confirming resets all recording state, so the mic returns to record mode.
				// Clearing soundUrl means a new clip will be uploaded again.
				new AlertDialog.Builder(ShowPublishActivity2.this).setTitle("删除语音")
				.setMessage("确定要删除语音？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						content.setText("按住说几句");
						maike.setImageResource(R.drawable.show_publish_yuyin);
						textTime.setVisibility(View.GONE);
						isSound = false;
						isPlaying = false;
						soundTool.stopPlay();
						timeLength = 0;
						timePlay = 0;
						timerTool.stop();
						soundUrl = "";
						imgDel.setVisibility(View.GONE);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
				break;
			
			case R.id.layout_xingzuo:
				// The popup lists the choices, shows the current text and reports the pick through
				// the danxuan callback of the given interface.
				popWindow.setMesgge(arrXingzuo,
						null, "", rec_pop_view, v, "选择星座",
							textXing.getText().toString(), "",
							recintfces, textXing, "",0);
				break;
			case R.id.layout_xuexing:
				popWindow.setMesgge(arrXuexing,
						null, "", rec_pop_view, v, "选择血型",
							textXuexing.getText().toString(), "",
							recintfces2, textXuexing, "",0);
				break;
				
			case R.id.layout_sex:
				popWindow.setMesgge(arrSex,
						null, "", rec_pop_view, v, "选择选择性别",
							textSex.getText().toString(), "",
							recintfces3, textSex, "",0);
				break;
			case R.id.layout_time:
				
				DatePickerDialog.OnDateSetListener listener=new DatePickerDialog.OnDateSetListener() { 

					@Override 
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) { 
						// monthOfYear is zero-based; for example 2012, 4, 9 becomes "2012年5月9日".
						time = year+"年"+(monthOfYear+1)+"月"+dayOfMonth+"日";
						textTimeFa.setText(time);
					} 
				}; 
				DatePickerDialog dialog1=new DatePickerDialog(ShowPublishActivity2.this, listener, 2010, 0, 0); 
				dialog1.show(); 
				break;
			}
		}
	}
	
	/**
	 * Array order matches the popup positions. danxuan is 1-based, so position 1 picks the first
	 * entry.
	 */
	private String[] arrXingzuo = {"白羊座","金牛座","双子座","巨蟹座","狮子座","处女座","天秤座","天蝎座","射手座","摩羯座","水瓶座","双鱼座",};
	private String[] arrSex = {"男","女"};
	private String[] arrXuexing = {"A型","B型","AB型","O型"};
	
	//-----------------弹出框实现----------------------
	private class recintfce implements UtispopupWindow.RecPositionInterface
	{

		@Override
		public void jobPostionCallBack(String text) {
			
		}

		@Override
		public void danxuan(int danxuan) {
			Log.i("位置", danxuan+"");
			// For example, danxuan 1 gives 白羊座.
			xingzuo = arrXingzuo[danxuan-1];
		}
	}
	
	//-----------------弹出框实现----------------------
	private class recintfce2 implements UtispopupWindow.RecPositionInterface
	{

		@Override
		public void jobPostionCallBack(String text) {
			
		}

		@Override
		public void danxuan(int danxuan) {
			Log.i("位置", danxuan+"");
			xuexing = arrXuexing[danxuan-1];
		}
	}
	
	//-----------------弹出框实现性别选择----------------------
		private class recintfce3 implements UtispopupWindow.RecPositionInterface
		{

			@Override
			public void jobPostionCallBack(String text) {
				
			}

			@Override
			public void danxuan(int danxuan) {
				Log.i("位置", danxuan+"");
				sex = arrSex[danxuan-1];
			}
		}
	
	//-------------------------------------------------
	private class PhotoAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			// One extra cell for the add button until 10 photos exist. For example, 3 photos give
			// 4 cells, and 10 give 10 cells with no add cell.
			return photoData.size()==10?10:photoData.size()+1;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			if(convertView==null)
			{
				convertView = inflater.inflate(R.layout.show_photo_publish_item, null);
			}
			
			RelativeLayout noral = (RelativeLayout)convertView.findViewById(R.id.noral);
			LinearLayout add = (LinearLayout)convertView.findViewById(R.id.add);
			
			// The last cell is the add cell unless the grid is full.
			if(position==getCount()-1&&getCount()!=10)
			{
				noral.setVisibility(View.GONE);
				add.setVisibility(View.VISIBLE);
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(!getStateShang())
						{
							Toast.makeText(ShowPublishActivity2.this, "上传中...请稍后", Toast.LENGTH_SHORT).show();
						}else
						{
							if(photoData.size()>=10)
							{
								Toast.makeText(ShowPublishActivity2.this, "最多选择10张图片", Toast.LENGTH_SHORT).show();
							}else
							{
								Intent intent = new Intent(ShowPublishActivity2.this,ShowPhotoChoseActivity.class);
								// The picker limit is the remaining room; for example, with 7
								// photos it allows 3.
								intent.putExtra("num", 10-photoData.size());
								startActivityForResult(intent, 10);
							}
						}
					}
				});
			}else
			{
				noral.setVisibility(View.VISIBLE);
				add.setVisibility(View.GONE);
				final ImageView image = (ImageView)convertView.findViewById(R.id.image);
				ImageView delete = (ImageView)convertView.findViewById(R.id.delete);
				ProgressBar bar = (ProgressBar)convertView.findViewById(R.id.progressBar);
				final View view = convertView.findViewById(R.id.view);
				//判断状态
				if(photoData.get(position).getUrl().equals(""))
				{
					view.setVisibility(View.VISIBLE);
					bar.setVisibility(View.VISIBLE);
				}else
				{
					view.setVisibility(View.GONE);
					bar.setVisibility(View.GONE);
				}
				// An entry with isOK false starts an upload, given the shared list, the spinner,
				// the overlay and this position.
				if(!photoData.get(position).isOK())
				{
					HttpMultipartPostShow show = new HttpMultipartPostShow(ShowPublishActivity2.this,photoData, bar,view,position);
					show.execute(photoData.get(position).getFile());
				}
				delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Removal is refused while any photo still has an empty url.
						if(getStateShang())
						{
							photoData.remove(position);
							photoAdapter.notifyDataSetChanged();
						}else
						{
							Toast.makeText(ShowPublishActivity2.this, "上传中...请稍后", Toast.LENGTH_SHORT).show();
						}
					}
				});
				// The thumbnail loads from the local file through the shared memory cache.
				ImageLoadSd load = new ImageLoadSd(image,photoData.get(position).getFile(),mMemoryCache);
				load.execute("");
			}
			
			return convertView;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picked photos are signalled by result code 10, not the request code. Each key of the
		// "map" extra becomes the file of a new entry with isOK false, so the next getView starts
		// its upload.
		if(resultCode==10)
		{
			Map<String, String> map = (Map<String, String>)data.getExtras().getSerializable("map");
			Set<String> set = map.keySet();
			for(String key:set)
			{
				ShowPublishPhoto info = new ShowPublishPhoto(key,false);
				photoData.add(info);
			}
			
			// Once photos exist, the grid replaces the camera prompt.
			if(photoData.size()>0)
			{
				photoGridview.setVisibility(View.VISIBLE);
				photoTop.setVisibility(View.GONE);
			}
			photoAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns true when no photo has an empty url, meaning no upload is pending. Failed entries
	 * ("失败") count as finished, and an empty list returns true.
	 */
	private boolean getStateShang()
	{
		boolean flag = true;
		for(int i=0;i<photoData.size();i++)
		{
			if(photoData.get(i).getUrl().equals(""))
			{
				flag = false;
				break;
			}
		}
		return flag;
	}
}
