/*
 * Runs a three-page wizard for publishing a show post: pick and upload photos, optionally record
 * and upload a voice clip, then fill in a profile form and submit it. onCreate sends a socket
 * request for the form configuration, and MyHandler parses the reply and only then builds the
 * three pages, because row visibility and custom labels depend on that reply. The static photoData
 * list is shared by the grid adapter, the upload tasks, the Next-button checks and the success
 * handler. Page moves are controlled by viewPostion: forward swipes are rejected, so every forward
 * step passes the Next-button checks.
 */
package com.zalteno.ccoocity.ui.show;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.zalteno.ccoocity.tools.GetIp;
import com.zalteno.ccoocity.tools.HttpMultipartPostShow;
import com.zalteno.ccoocity.tools.ImageLoadSd;
import com.zalteno.ccoocity.tools.SoundTool;
import com.zalteno.ccoocity.tools.TimerTool;
import com.zalteno.ccoocity.tools.TimerTool.TimeLister;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.release.UtispopupWindow;
import com.zalteno.ccoocity.unity.ShowPublishPhoto;
import com.zalteno.ccoocity.util.Formattojudge;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秀发布
 */
public class ShowPublishActivity extends FragmentActivity {
	private ImageView back;
	//声明全局变量
	private TextView title,textNext,textLast;
	private ViewPager viewpager;//滑动试图
	private LruCache<String, Bitmap> mMemoryCache;//缓存
	private MyProgressDialog dialog,soundDialog;//加载试图
	private LinearLayout layoutTag;
	/**
	 * One flag string per form row, filled from the server's Controller array; "0" hides row i of
	 * the form and "1" makes row i required on submit.
	 */
	private List<String> dataOpen = new ArrayList<String>();//需要填写的参数
	private View rec_pop_view;
	private UtispopupWindow popWindow;
	/**
	 * Read from the "type" extra; 0 shows the female-show title and any other value the male-show
	 * title, and the value is also sent as classId.
	 */
	private int type = 0;//所属分类
	/**
	 * Only the Previous/Next buttons, the voice-upload handler and backward swipes move this value.
	 */
	private int viewPostion = 0;//viewpager当前位置
	/**
	 * Static, so it outlives one activity instance and can be read by the static MyHandler;
	 * onDestroy clears it so a new activity starts with no photos.
	 */
	private static List<ShowPublishPhoto> photoData = new ArrayList<ShowPublishPhoto>();//图片集合
	/**
	 * Rebuilt on each submit from the uploaded URLs, skipping entries whose URL is empty or "失败".
	 */
	private String photoStr = "";//用，隔开的图片地址
	//声明试图
	private LayoutInflater inflater;
	/**
	 * The three page views in wizard order, added by setOne, setTwo and setThree and served by
	 * ViewAdapter.
	 */
	private List<View> list = new ArrayList<View>();
	private LinearLayout layoutXing,layoutXue;
	private TextView textOne,textTwo,textThree,textXing,textXue;
	private EditText editOne,editTwo,editThree;
	//语音
	private LinearLayout laySound;
	private ImageView imgSound,maike,imgDel; 
	private TextView textTime;
	private TextView content;
	/**
	 * Once true, touching the mic plays the clip instead of recording a new one, and Next on page
	 * two uploads it if soundUrl is still empty.
	 */
	private boolean isSound = false;//是否录过音
	private boolean isPlaying = false;//是否在播放
	/**
	 * Counts timer ticks while recording; it is also the starting value of the playback countdown.
	 */
	private int timeLength = 0;//录制音频的时常
	private int timePlay = 0;//播放音频的时常
	private SoundTool soundTool;
	private TimerTool timerTool;
	/**
	 * Empty until the voice upload succeeds; an empty value with isSound true is what triggers the
	 * upload on Next.
	 */
	private String soundUrl = "";//语音地址
	//图片
	private RelativeLayout photoTop;
	private GridView photoGridview;
	private PhotoAdapter photoAdapter;
	//提交的试图、
	private EditText editName,editAge,editHeight,editHoby,editWorker,editWeixin,
	editQq,editKou,editPing,editJiyu,editJieshao,editTel;
	private MyClick myClick;//点击监听
	private ViewChange viewChange;//滑动事件
	//工具类
	private PublicUtils utils;
	//请求socket
	private SocketManager2 manager;
	/**
	 * The pop-up callbacks index these arrays with a 1-based position, so position 1 selects
	 * element 0.
	 */
	private String [] arrXingzuo = new String[]{"白羊座","金牛座","双子座","巨蟹座","狮子座","处女座","天秤座","天蝎座","射手座","摩羯座","水瓶座","双鱼座"};
	private String [] arrXueli = new String []{"小学","初中","高中","专科","本科","研究生","硕士","博士"};
	/**
	 * Custom field labels from the server reply; they must be set before setThree runs because it
	 * copies them into the labels.
	 */
	private String one = "";
	private String two = "";
	private String three = "";
	private String xingzuo = "";
	private String xueli = "";
	/**
	 * Static so the static MyHandler can read it; createParemsType sets it and the success branch
	 * passes it on as the share title.
	 */
	private static String titleCon = "";//分享标题
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_public_main_layout);
		// getExtras() must not be null here, so the launcher has to supply the "type" extra.
		type = getIntent().getExtras().getInt("type");
		init();
		// The pages are not built here; MyHandler builds them with set() when the reply arrives,
		// so viewpager has no adapter until then.
		manager.request(creatParams(),1);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared static list so the photos do not carry over to the next time this
		// screen opens.
		photoData.clear();
	}
	/**
	 * 初始化控件
	 */
	private void init(){
		// Looks up only the views that exist before the config reply; the page views are inflated
		// later in set().
		title = (TextView) findViewById(R.id.tv_title);
		back = (ImageView) findViewById(R.id.btn_back);
		if(type == 0){
			title.setText("发布美女秀");
		}else{
			title.setText("发布帅男秀");
		}
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		layoutTag = (LinearLayout) findViewById(R.id.layout_tag);
		textNext = (TextView) findViewById(R.id.text_next);
		textLast = (TextView) findViewById(R.id.text_last);
		// handler1 is a field initializer, so it already exists here even though it is declared
		// further down.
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
	 * 初始页面
	 */
	private void set(){
		// Order matters: pages are appended to list one, two, three, and the pager positions 0 to
		// 2 follow that order.
		setOne();
		setTwo();
		setThree();
		textLast.setOnClickListener(myClick);
		textNext.setOnClickListener(myClick);
		viewpager.setAdapter(new ViewAdapter());
		viewpager.setOnPageChangeListener(viewChange);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	/**
	 * 第一步上传照片
	 */
	private void setOne(){
		// Page one; the photo grid stays hidden behind the top area until onActivityResult adds a
		// photo.
		View viewOne = inflater.inflate(R.layout.show_publish_one_layout, null);
		LinearLayout camera = (LinearLayout) viewOne.findViewById(R.id.show_one_camera);
		photoTop = (RelativeLayout) viewOne.findViewById(R.id.top);
		photoGridview = (GridView) viewOne.findViewById(R.id.gridview);
		photoGridview.setAdapter(photoAdapter);
		camera.setOnClickListener(myClick);
		list.add(viewOne);
	}
	/**
	 * 第二部语音
	 */
	private void setTwo(){
		// Page two; voice state lives in the activity fields, and the mic view's touch listener
		// drives recording and playback.
		View viewTwo = inflater.inflate(R.layout.show_publish_two_layout, null);
		laySound = (LinearLayout) viewTwo.findViewById(R.id.layout_sound);
		imgSound = (ImageView) viewTwo.findViewById(R.id.image_sound);
		maike = (ImageView) viewTwo.findViewById(R.id.maike);
		imgDel = (ImageView) viewTwo.findViewById(R.id.sound_del);
		textTime = (TextView) viewTwo.findViewById(R.id.time);
		content = (TextView) viewTwo.findViewById(R.id.content);
		soundDialog = new MyProgressDialog(this, "上传资源中...");
		soundTool = new SoundTool(this);
		timerTool = new TimerTool();
		// MaikeTouch handles both press and release, which is what makes hold-to-record work.
		maike.setOnTouchListener(new MaikeTouch());
		imgDel.setOnClickListener(myClick);
		list.add(viewTwo);
	}
	/**
	 * 第三部提交资料
	 */
	private void setThree(){
		// Page three; every child of layAll is a form row whose index lines up with the dataOpen
		// flags and with the checks in the Next handler.
		View viewThree = inflater.inflate(R.layout.show_publish_three_layout, null);
		LinearLayout layAll = (LinearLayout) viewThree.findViewById(R.id.layout_all);
		editName = (EditText) viewThree.findViewById(R.id.show_name);
		editAge = (EditText) viewThree.findViewById(R.id.show_age);
		editHeight = (EditText) viewThree.findViewById(R.id.show_height);
		editHoby = (EditText) viewThree.findViewById(R.id.show_hoby);
		editWorker = (EditText) viewThree.findViewById(R.id.show_worker);
		editWeixin = (EditText) viewThree.findViewById(R.id.show_weixin);
		editQq = (EditText) viewThree.findViewById(R.id.show_qq);
		editKou = (EditText) viewThree.findViewById(R.id.show_koutouchan);
		editPing = (EditText) viewThree.findViewById(R.id.show_ziwopingjia);
		editJiyu = (EditText) viewThree.findViewById(R.id.show_jiyu);
		editJieshao = (EditText) viewThree.findViewById(R.id.show_jieshao);
		editTel = (EditText) viewThree.findViewById(R.id.show_tel);
		layoutXing = (LinearLayout) viewThree.findViewById(R.id.layout_xingzuo);
		layoutXue = (LinearLayout) viewThree.findViewById(R.id.layout_xueli);
		textXing = (TextView) viewThree.findViewById(R.id.text_xingzuo);
		textXue = (TextView) viewThree.findViewById(R.id.text_xueli);
		rec_pop_view = viewThree.findViewById(R.id.rec_pop_view);
		textOne = (TextView) viewThree.findViewById(R.id.show_t_one);
		textTwo = (TextView) viewThree.findViewById(R.id.show_t_two);
		textThree = (TextView) viewThree.findViewById(R.id.show_t_three);
		editOne = (EditText) viewThree.findViewById(R.id.show_e_one);
		editTwo = (EditText) viewThree.findViewById(R.id.show_e_two);
		editThree = (EditText) viewThree.findViewById(R.id.show_e_three);
		// If the config reply failed to parse, one, two and three are still empty and each label
		// shows just ":".
		textOne.setText(one+":");
		textTwo.setText(two+":");
		textThree.setText(three+":");
		// Hides row i when flag i is "0"; an empty dataOpen leaves every row visible.
		for (int i = 0; i < dataOpen.size(); i++) {
			if(dataOpen.get(i).equals("0")){
				layAll.getChildAt(i).setVisibility(View.GONE);
			}
		}
		// The two callbacks created next store the picked value in xingzuo or xueli; the
		// validation reads those fields, not the text views.
		popWindow = new UtispopupWindow(this);
		recintfces = new recintfce();
		recintfaces2 = new recintfce2();
		layoutXing.setOnClickListener(myClick);
		layoutXue.setOnClickListener(myClick);
		list.add(viewThree);
		
		
	}
	
	/**
	 * 解析初始页面结果
	 * @param result
	 */
	private void parserResult(String result){
		// All exceptions are swallowed, so on bad or missing JSON dataOpen and the labels stay as
		// they were and set() still builds the pages.
		try {
			if(result != null){
				JSONObject jsObject = new JSONObject(result);
				// getString throws when the key is missing, and that lands in the catch; it does
				// not return null.
				if(jsObject.getString("ServerInfo") != null){
					JSONObject jsonObject = jsObject.getJSONObject("ServerInfo");
					// Each array element is stored as a string, in order, so element i becomes the
					// flag for form row i.
					JSONArray open = jsonObject.getJSONArray("Controller");
					for (int i = 0; i < open.length(); i++) {
						dataOpen.add(open.getString(i));
					}
					one = jsonObject.getString("CustomTit1");
					two = jsonObject.getString("CustomTit2");
					three = jsonObject.getString("CustomTit3");
				}
			}
		} catch (Exception e) {
		}
	}
	/**
	 * 创建参数
	 * @return
	 */
	private String creatParams(){
		// The config request carries only the city site id and the class id.
		JSONObject jo = new JSONObject();
		 try {
			jo.put("siteID", utils.getCityId());
			jo.put("classId", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 // Parameter.createnewsParam wraps the JSON together with the remote method name into the
		 // string the socket manager sends.
		 String params =Parameter.createnewsParam("PHSocket_GetBBSCoverInfoFrom", jo);
		return params;
	}
	/**
	 * 上传参数
	 * @return
	 */
	private String createParemsType(){
		// Builds the publish request from the form and the uploaded media; it also sets titleCon
		// as a side effect.
		JSONObject jo = new JSONObject();
		 try {
			jo.put("siteID", utils.getCityId());
			jo.put("trueName",editName.getText().toString());
			jo.put("uID", utils.getUserID());
			// realAge is only added when the age box is non-empty; otherwise the key is left out
			// of the request.
			if(editAge.getText().toString().length() > 0){
				jo.put("realAge", Integer.parseInt(editAge.getText().toString()));
			}
			jo.put("height", editHeight.getText().toString());
			jo.put("occupation", editWorker.getText().toString());
			jo.put("constellation", xingzuo);
			jo.put("edu", xueli);
			jo.put("hobby", editHoby.getText().toString());
			jo.put("winxin", editWeixin.getText().toString());
			jo.put("qq", editQq.getText().toString());
			jo.put("petPhrase", editKou.getText().toString());
			jo.put("self", editPing.getText().toString());
			jo.put("exp", editJiyu.getText().toString());
			jo.put("sel", editJieshao.getText().toString());
			jo.put("customCon1", editOne.getText().toString());
			jo.put("customCon2", editTwo.getText().toString());
			jo.put("customCon3", editThree.getText().toString());
			jo.put("userName", utils.getUserName());
			jo.put("roleName", utils.getRoleName());
			jo.put("roleImg", utils.getRoleImg());
			jo.put("ip", GetIp.getLocalIpAddress());
			jo.put("tel", editTel.getText().toString());
			jo.put("voice", soundUrl);
			jo.put("fromType",2);
			jo.put("photo",photoStr);
			jo.put("classId",type);
			// titleCon joins the entered name and the city name, with a different show label for
			// type 0 and for every other type.
			if(type == 0){
				titleCon = editName.getText().toString()+"的生活秀,"+utils.getCityName()+"微封面美女秀场";
			}else{
				titleCon = editName.getText().toString()+"的生活秀,"+utils.getCityName()+"微封面帅男秀场";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 // The publish reply comes back through handler1 with what 0.
		 String params =Parameter.createnewsParam("PHSocket_SetBBSCoverInfoAdd", jo);
		return params;
	}
	/**
	 * 接收返回的图片路径
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 10 is handled; other results and cancellations leave the photos
		// unchanged.
		if(resultCode == 10){
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) data.getExtras().getSerializable("map");
			//获取所有的key
			Set<String> set = map.keySet();
			// Each key of the returned map becomes one new entry appended to photoData, and the
			// map values are ignored.
			Iterator<String> it = set.iterator();
			while(it.hasNext()){
				String itString = it.next();
				// The second constructor argument false leaves the entry marked as not yet
				// uploaded, so the grid's getView starts its upload.
				ShowPublishPhoto info = new ShowPublishPhoto(itString, false);
				photoData.add(info);
			}
			// The first added photo swaps the empty-state area for the grid.
			if(photoData.size() > 0){
				photoGridview.setVisibility(View.VISIBLE);
				photoTop.setVisibility(View.GONE);
			}
			// Refreshing the grid is what triggers thumbnail loads and uploads for the new
			// entries.
			photoAdapter.notifyDataSetChanged();
			return;
		}
	}
	/**
	 * 初始化缓存
	 */
	private void setMemory(){
		// Menory 为程序最大可用内存
		final int menory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// 取最大可用内存的三分之一作为缓存
		int cacheSize = menory / 3;
		// Sizes are in kilobytes: with a 64 MB heap, maxMemory/1024 is 65536 KB and the cache
		// limit is 21845 KB.
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			// sizeof方法
			protected int sizeOf(String key, Bitmap value) {
				// Returns kilobytes to match the limit; a 1000x1000 ARGB_8888 bitmap has 4000 row
				// bytes, so 4000*1000/1024 = 3906 KB.
				return value.getRowBytes() * value.getHeight() / 1024;
			}
			
			protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
				// 覆写LruCache类的entryRemoved方法
				// 如果values的内存全大于设定的cacheSize
				// 则把置换oldValue出LruCache缓存
				if (evicted) {
					// Bitmap设置不可用
					oldValue.recycle();
				}
				// Only bitmaps evicted for space are recycled; entries removed or replaced
				// explicitly are not.
				super.entryRemoved(evicted, key, oldValue, newValue);
				
			}
		};
		
	}
	/**
	 * viewpager填充器
	 */
	private class ViewAdapter extends PagerAdapter{

		/**
		 * instantiateItem returns the page view itself as the key, so the match is an identity
		 * check.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			// Always 3 after set() runs, and 0 before that.
			return list.size();
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes only the view; it stays in list and is added again when the page comes back.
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
	 * gridview填充器
	 */
	private class PhotoAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// One extra cell is the "add" tile until 10 photos exist; for example, 3 photos give 4
			// cells and 10 photos give 10 cells.
			if(photoData.size() != 10){
				return photoData.size()+1;
			}else{
				return 10;
			}
		}

		@Override
		public Object getItem(int postion) {
			return null;
		}

		@Override
		public long getItemId(int postion) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so every branch below resets the visibility of both the
			// normal and the add layouts.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.show_photo_publish_item, null);
			}
			RelativeLayout noral = (RelativeLayout) convertView.findViewById(R.id.noral);
			LinearLayout add = (LinearLayout) convertView.findViewById(R.id.add);
			// Only the cell just past the last photo is the add tile, and only while fewer than 10
			// photos are chosen.
			if(position == photoData.size() && photoData.size() != 10){
				noral.setVisibility(View.GONE);
				add.setVisibility(View.VISIBLE);
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Adding is blocked while any photo's URL is still empty, that is, while
						// an upload is pending.
						if(getStateShang()){
							if(photoData.size() >=10){
								Toast.makeText(ShowPublishActivity.this, "最多选择10张图片", Toast.LENGTH_SHORT).show();
							}else{
								Intent intent = new Intent(ShowPublishActivity.this,ShowPhotoChoseActivity.class);
								// Asks the chooser for at most the remaining slots; with 7 photos
								// it passes 3.
								intent.putExtra("num", 10-photoData.size());
								startActivityForResult(intent, 10);
							}
						}else{
							Toast.makeText(ShowPublishActivity.this, "上传中...请稍后", Toast.LENGTH_SHORT).show();
						}
						
					}
				});
			}else{
				noral.setVisibility(View.VISIBLE);
				add.setVisibility(View.GONE);
				ImageView image = (ImageView) convertView.findViewById(R.id.image);
				ImageView delete = (ImageView) convertView.findViewById(R.id.delete);
				ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.progressBar);
				View view = convertView.findViewById(R.id.view);
				// An empty URL means the upload has not finished, so the overlay and the progress
				// bar are shown.
				if(photoData.get(position).getUrl().equals("")){
					view.setVisibility(View.VISIBLE);
					bar.setVisibility(View.VISIBLE);
				}else{
					view.setVisibility(View.GONE);
					bar.setVisibility(View.GONE);
				}
				// Any photo not marked OK starts an upload task each time its cell is bound; the
				// task gets the shared list and the position to write the result back.
				if(!photoData.get(position).isOK()){
					// The task is handed this cell's bar and overlay views so it can update them.
					HttpMultipartPostShow show = new HttpMultipartPostShow(ShowPublishActivity.this, photoData, bar, view, position);
					show.execute(new String[]{photoData.get(position).getFile()});
				}
				delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Deleting is blocked during uploads so that positions held by running
						// tasks still point at the same entries.
						if(getStateShang()){
							// Removes by the position captured when the cell was bound, then
							// rebinds the grid.
							photoData.remove(position);
							photoAdapter.notifyDataSetChanged();
						}else{
							Toast.makeText(ShowPublishActivity.this, "上传中...请稍后", Toast.LENGTH_SHORT).show();
						}
						
					}
				});
				// Thumbnails are loaded from the local file through the shared LruCache.
				ImageLoadSd load = new ImageLoadSd(image, photoData.get(position).getFile(), mMemoryCache);
				load.execute(new String []{""});
				
			}
			return convertView;
		}
		
	}
	/**
	 * 判断图片是否全部上传的方法
	 */
	private boolean getStateShang(){
		// Returns false as soon as any photo has an empty URL; an empty list returns true.
		for (int i = 0; i < photoData.size(); i++) {
			if(photoData.get(i).getUrl().equals("")){
				return false;
			}
		}
		// Failed uploads are not empty, so they count as done here and are filtered out later when
		// photoStr is built.
		return true;
	}
	/**
	 * 点击事件
	 */
	private class MyClick implements OnClickListener{

		@Override
		public void onClick(View view) {
			// One listener serves both pickers, the camera tile, Previous, Next and voice delete,
			// told apart by view id.
			switch(view.getId()){
			case R.id.layout_xingzuo://星座
				// The chosen value reaches xingzuo through recintfces; textXing's current text is
				// passed in as the present choice.
				popWindow.setMesgge(arrXingzuo, null, "", rec_pop_view, view,
						"选择星座", textXing.getText().toString(), "", recintfces,
						textXing, "", 0);
				break;
			case R.id.layout_xueli://学历
				popWindow.setMesgge(arrXueli, null, "", rec_pop_view, view,
						"选择学历", textXue.getText().toString(), "", recintfaces2,
						textXue, "", 0);
				break;
			case R.id.show_one_camera://拍照
				// The camera tile always asks for up to 10 photos.
				Intent intent = new Intent(ShowPublishActivity.this,ShowPhotoChoseActivity.class);
				intent.putExtra("num", 10);
				startActivityForResult(intent, 10);
				break;
			case R.id.text_last://上一步
				// viewPostion is updated before setCurrentItem so that onPageSelected, which
				// rejects forward moves, accepts the page.
				if(viewPostion > 0){
					viewPostion -=1;
					viewpager.setCurrentItem(viewPostion);
				}
				break;
			case R.id.sound_del://删除语音
				// Asks for confirmation, then resets every voice field to the state before
				// recording.
				new AlertDialog.Builder(ShowPublishActivity.this).setTitle("删除语音")//设置对话框的标题  
	            .setMessage("确定要删除语音？").setPositiveButton("确定",//设置确定按钮  
	            	 new DialogInterface.OnClickListener() {  
	            	 
	                 @Override  
	                 public void onClick(DialogInterface dialog, int which) { 
	                	 // Clearing isSound and soundUrl means Next on page two no longer uploads
	                	 // anything and voice is sent empty.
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
			case R.id.text_next://下一步
				// viewPostion only ranges from 0 to 2, so this check always passes; page two
				// performs the submit instead of advancing.
				if(viewPostion <= 2){
					// Page one needs at least one photo and no pending upload, otherwise the step
					// stops here.
					if(viewPostion == 0){//判断是否选择了图片以及图片是否在上传中
						if(photoData.size() == 0){
							Toast.makeText(ShowPublishActivity.this, "亲，拍个靓照呗", Toast.LENGTH_SHORT).show();
							break;
						}else if(!getStateShang()){
							Toast.makeText(ShowPublishActivity.this, "上传资源中...", Toast.LENGTH_SHORT).show();
							break;
						}
					}
					// With no recording, or a voice URL already stored, the flow falls through to
					// the normal advance below.
					if(viewPostion == 1){//如果是项目一 判断是否录过音并且语音地址是否为空
						if(isSound ){
							if(soundUrl.equals("")){
								// The counter is moved to 2 before the upload so that the
								// handler's setCurrentItem(2) is accepted; on failure the handler
								// resets it to 1.
								viewPostion+=1;
								soundTool.uploadFile(handler);
								soundDialog.showProgressDialog();
								break;
							}
						}
					}
					if(viewPostion == 2){//如果是项目二 表单的填写规则
						//第一步 姓名
						if(dataOpen.get(0).equals("1")){
							if(editName.getText().toString().length() < 2 || editName.getText().toString().length() > 10){
								Toast.makeText(ShowPublishActivity.this, "请填写正确姓名", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						//第二步、年龄
						if(dataOpen.get(1).equals("1")){
							// Age is accepted as one or two characters, for example "7" or "25"
							// but not "100".
							if(editAge.getText().toString().length() == 0 || editAge.getText().toString().length() > 2){
								Toast.makeText(ShowPublishActivity.this, "请填写正确年龄", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						//第三部 身高
						if(dataOpen.get(2).equals("1")){
							if(editHeight.getText().toString().length() == 0){
								Toast.makeText(ShowPublishActivity.this, "请填写身高", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						//第四步 职业
						if(dataOpen.get(3).equals("1")){
							if(editWorker.getText().toString().length() == 0){
								Toast.makeText(ShowPublishActivity.this, "请填写职业", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						//第五步 星座
						if(dataOpen.get(4).equals("1")){
							if(xingzuo.equals("")){
								Toast.makeText(ShowPublishActivity.this, "请选择星座", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						//第六步、自我介绍
						if(dataOpen.get(5).equals("1")){
							if(editJieshao.getText().toString().length() == 0){
								Toast.makeText(ShowPublishActivity.this, "请填写自我介绍", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						//第七部 电话
						if(dataOpen.get(6).equals("1")){
							if(editTel.getText().toString().length() == 0){
								Toast.makeText(ShowPublishActivity.this, "请填写电话", Toast.LENGTH_SHORT).show();
								break;
							}else{
								if(!Formattojudge.isMobileNO2(editTel.getText().toString())){
									Toast.makeText(ShowPublishActivity.this, "请填写正确手机号", Toast.LENGTH_SHORT).show();
									break;
								}
							}
						}
						//第八部 学历
						if(dataOpen.get(7).equals("1")){
							if(xueli.equals("")){
								Toast.makeText(ShowPublishActivity.this, "请选择学历", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						//第九步 爱好
						if(dataOpen.get(8).equals("1")){
							if(editHoby.getText().toString().length() == 0){
								Toast.makeText(ShowPublishActivity.this, "请填写爱好", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						//第十部 微信
						if(dataOpen.get(9).equals("1")){
							if(editWeixin.getText().toString().length() == 0){
								Toast.makeText(ShowPublishActivity.this, "请填写微信号", Toast.LENGTH_SHORT).show();
								break;
							}else{
								if(!Formattojudge.isWeixin(editWeixin.getText().toString())){
									Toast.makeText(ShowPublishActivity.this, "请填写正确微信", Toast.LENGTH_SHORT).show();
									break;
								}
							}
						}
						//第十一步  qq
						if(dataOpen.get(10).equals("1")){
							// QQ is checked by length only, from 5 to 11 characters.
							if(editQq.getText().toString().length() < 5 || editQq.getText().toString().length() > 11){
								Toast.makeText(ShowPublishActivity.this, "请填写正确qq号", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						//第十二步， 口头禅
						if(dataOpen.get(11).equals("1")){
							if(editKou.getText().toString().length() == 0){
								Toast.makeText(ShowPublishActivity.this, "请填写口头禅", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						//第十三步 自我评价
						if(dataOpen.get(12).equals("1")){
							if(editPing.getText().toString().length() == 0){
								Toast.makeText(ShowPublishActivity.this, "请填写自我评价", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						//第十四步 对我们说的话
						if(dataOpen.get(13).equals("1")){
							if(editJiyu.getText().toString().length() == 0){
								Toast.makeText(ShowPublishActivity.this, "请填写对我们说的话", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						// Example: URLs a, 失败 and b give "a,b"; the failed entry is skipped and
						// only the last index gets no comma.
						photoStr = "";
						for (int i = 0; i < photoData.size(); i++) {
							if(!photoData.get(i).getUrl().equals("") && !photoData.get(i).getUrl().equals("失败")){
								if(i == photoData.size()-1){
									photoStr += photoData.get(i).getUrl();
								}else{
									photoStr+=photoData.get(i).getUrl()+",";
								}
							}
						}
						// If every upload failed, nothing is sent and the user is told to try
						// again.
						if(photoStr.equals("")){
							Toast.makeText(ShowPublishActivity.this, "图片上传失败 请重新操作", Toast.LENGTH_SHORT).show();
						}else{
							Log.i("点击操作", "发布操作");
							// An empty user name opens the login screen without submitting; the
							// user has to press confirm again afterwards.
							if(utils.getUserName().equals("")){
								Toast.makeText(ShowPublishActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
								startActivity(new Intent(ShowPublishActivity.this, UsernameLogin.class));
							}else{
								// The progress dialog is closed by MyHandler in the 0, -1 and -2
								// branches.
								manager.request(createParemsType(),0);
								dialog.showProgressDialog();
							}
						}
						
						
					}
					// Pages 0 and 1 advance by one here; page 2 never does.
					if(viewPostion !=2){
						viewPostion += 1;
						viewpager.setCurrentItem(viewPostion);
					}
				}
				
				break;
			}
		}
		
	}
	/**
	 * 滑动监听
	 */
	private class ViewChange implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Forward moves go through the Next button so its checks run.
			if(arg0 > viewPostion){
				viewpager.setCurrentItem(viewPostion);
				return;
			}
			// Reached for backward swipes and for moves that Next or Previous already recorded, so
			// viewPostion always matches the shown page.
			viewPostion = arg0;
			// Resets every step indicator, then highlights the one at the selected index;
			// layoutTag needs a child for each page.
			for (int i = 0; i < layoutTag.getChildCount(); i++) {
				layoutTag.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.show_text_dark));
			}
			layoutTag.getChildAt(arg0).setBackgroundColor(getResources().getColor(R.color.show_text_yellow));
			// Previous is hidden on the first page, since it cannot go further back.
			if(arg0 == 0){
				textLast.setVisibility(View.GONE);
			}else{
				textLast.setVisibility(View.VISIBLE);
			}
			// The last page relabels Next as the publish button.
			if(arg0 ==2){
				textNext.setText("确认发布");
			}else{
				textNext.setText("下一步");
			}
		}
		
	}
	/**
	 * Press and release on the mic: without a clip, holding records; with a clip, each press
	 * toggles playback.
	 */
	private class MaikeTouch implements OnTouchListener{

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN://按下
				// With a saved clip, a press stops playback if it is running, otherwise starts it
				// together with a countdown timer.
				if(isSound){//播放
					if(isPlaying){
						soundTool.stopPlay();
						isPlaying = false;
						maike.setImageResource(R.drawable.show_publish_palyer);
					}else{
						// On completion the display shows the full length again and timePlay is
						// reset for the next play.
						soundTool.playRecordFile(new OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer arg0) {
								timerTool.stop();
								isPlaying = false;
								maike.setImageResource(R.drawable.show_publish_palyer);
								textTime.setText(timeLength+"“");
								timePlay = 0;
							}
						});
						// Counts down from timeLength and never shows less than 0; with timeLength
						// 5, after 2 ticks it shows 3.
						timerTool.start(new TimeLister() {	
							@Override
							public void onRunnable() {
								timePlay+=1;
								if((timeLength - timePlay) > 0){
									textTime.setText((timeLength - timePlay)+"”");
								}else{
									textTime.setText("0”");
								}
								
							}
						});
						maike.setImageResource(R.drawable.show_publish_playing);
						isPlaying = true;
					}
				}else{
					// Recording starts on press; imgSound is handed to the tool while the sound
					// overlay is visible.
					maike.setImageResource(R.drawable.show_publish_yuyin2);
					laySound.setVisibility(View.VISIBLE);
					soundTool.startRecording(imgSound);
					// Each timer tick adds one to timeLength, which the release handler checks
					// against the minimum.
					timerTool.start(new TimeLister() {
						@Override
						public void onRunnable() {
							timeLength +=1;
							Log.i("计时器", timeLength+"");
						}
					});
				}
				break;
			// Release only matters while no clip is saved; it either discards a short take or
			// keeps it.
			case MotionEvent.ACTION_UP://松开
				timerTool.stop();
				if(!isSound){
					// Fewer than 2 ticks counts as too short: the take is cancelled and the
					// counter reset.
					if(timeLength < 2){
						Toast.makeText(ShowPublishActivity.this,"录音时间过短", Toast.LENGTH_SHORT).show();
						laySound.setVisibility(View.GONE);
						maike.setImageResource(R.drawable.show_publish_yuyin);
						timeLength = 0;
						timerTool.stop();
						soundTool.cancle();
					}else{
						maike.setImageResource(R.drawable.show_publish_palyer);
						laySound.setVisibility(View.GONE);
						soundTool.stopRecording();
						timerTool.stop();
						// The stored length is one more than the ticks counted; 3 ticks give a
						// length of 4.
						timeLength +=1;
						isSound = true;
						textTime.setText(timeLength+"”");
						textTime.setVisibility(View.VISIBLE);
						content.setText("点击播放录音");
						imgDel.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
			// Returning true consumes the press, so the matching release is also delivered to this
			// listener.
			return true;
		}
		
	}
	/**
	 * 星座、学历选择回调
	 */
	private recintfce recintfces;
	/**
	 * Picker callback for the constellation; the position it receives is 1-based.
	 */
	private class recintfce implements UtispopupWindow.RecPositionInterface{
		@Override
		public void danxuan(int danxuan) {
			Log.i("位置", danxuan+"");
			// Position 1 picks the first constellation; a position of 0 would be out of range.
			xingzuo = arrXingzuo[danxuan-1];
		}
		@Override
		public void jobPostionCallBack(String jobType) {
			
		}
		
	}
	private recintfce2 recintfaces2;
	private class recintfce2 implements UtispopupWindow.RecPositionInterface{
		@Override
		public void danxuan(int danxuan) {
			Log.i("位置", danxuan+"");
			// Same 1-based mapping into the education list.
			xueli = arrXueli[danxuan-1];
		}
		@Override
		public void jobPostionCallBack(String jobType) {
			
		}		
	}
	
	
	/**
	 * Receives the voice-upload result; the Next handler has already set viewPostion to 2 before
	 * this runs.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			String url = msg.getData().getString("url");
			// "失败" is the failure marker; the pager never moved, so viewPostion is set back to 1
			// to match the page still shown.
			if(url.equals("失败")){
				viewPostion = 1;
				soundDialog.closeProgressDialog();
				Toast.makeText(ShowPublishActivity.this, "语音上传失败", Toast.LENGTH_SHORT).show();
			}else{
				soundUrl = url;
				soundDialog.closeProgressDialog();
				// viewPostion is already 2, so onPageSelected accepts this move and updates the
				// indicators and buttons.
				viewpager.setCurrentItem(2);
			}
			
		}
	};
	/**
	 * 接收socket返回的数据
	 */
	private MyHandler handler1 = new MyHandler(this);
	/**
	 * Static with a weak reference, so pending socket replies do not keep a finished activity
	 * alive; a reply after collection is dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<ShowPublishActivity> ref;
		public MyHandler(ShowPublishActivity theThis) {
			ref = new WeakReference<ShowPublishActivity>(theThis);
		}
		public void handleMessage(Message msg) {
			// Every branch goes through theThis, so nothing runs once the activity has been
			// garbage-collected.
			final ShowPublishActivity theThis = ref.get();
			if (theThis != null) {
				switch (msg.what) {
				// Message 1 carries the config reply: parse first, then build the pages that
				// depend on it.
				case 1:
					String result = (String)msg.obj;
					theThis.parserResult(result);
					// Runs even if parsing failed, so the wizard appears with all rows visible and
					// empty custom labels.
					theThis.set();
					break;
				// Message 0 carries the publish reply; the result is read from MessageList.message
				// and only "Success" counts as published.
				case 0:
					theThis.dialog.closeProgressDialog();
					result = (String)msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(result);
						String state = jsonObject.getJSONObject("MessageList").getString("message");
						Log.i("情况", state);
						if(state.equals("Success")){
							String id = jsonObject.getJSONObject("ServerInfo").getString("TopicID");
							Toast.makeText(theThis, "发布成功", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(theThis, ShowPublicSuccessActivity.class);
							// photoData is the static list and still holds the photos, because
							// only onDestroy clears it.
							intent.putExtra("file", photoData.get(0).getFile());
							intent.putExtra("id", id);
							intent.putExtra("image", photoData.get(0).getUrl());
							intent.putExtra("title", titleCon);
							theThis.startActivity(intent);
							theThis.finish();
						}else{
							Toast.makeText(theThis, "发布失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Negative codes are treated as network errors: close the dialog and show a toast,
				// with no retry.
				case -1:
					theThis.dialog.closeProgressDialog();
					Toast.makeText(theThis, "网络连接错误", Toast.LENGTH_SHORT).show();
					break;
				case -2:
					theThis.dialog.closeProgressDialog();
					Toast.makeText(theThis, "网络连接不稳定", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	}
	
	
}
