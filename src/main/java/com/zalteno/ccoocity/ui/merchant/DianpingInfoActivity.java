/*
 * Shows one store review with its author, score stars, photos, like count and a list of replies,
 * and lets a signed-in user like the review or post a reply. onCreate reads the review object and
 * store id from the launching intent, binds the views, builds a list header from the review and an
 * adapter over its replies, then wires the listeners. Likes and replies go out through a socket
 * manager, and the results come back to a static handler. That handler resets the in-flight flags,
 * closes the progress dialog and passes the JSON to one of two parsers. The parsers update the
 * shared review object and the result intent, which is returned with code 201 when the user
 * leaves.
 */
package com.zalteno.ccoocity.ui.merchant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.HouseInfoActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.merchantinfo.MerchantOnlinInfo;
import com.zalteno.ccoocity.ui.merchantinfo.mReplyList;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back image, the emoticon and reply buttons and the reply
 * field; header photos and the like row use setOnliner instead.
 */
public class DianpingInfoActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Read from the intent extra keyed by HouseInfoActivity.XLPID, defaulting to 0, and sent as
	 * storeID in both request payloads.
	 */
	private int shangjia_id =0;
	private String shangName = "";
	private TextView tv_title;
	private ImageView tv_back_online;
	private ListView dinaping_info_list;
	/**
	 * Removes queued messages before dropping the handler, clears the image loader's memory cache
	 * and sets exit to false. MyHandler checks that flag, so a message delivered after this point
	 * is ignored rather than touching dead views.
	 */
	@Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        loader.clearMemoryCache();
        exit = false;
    }
	/**
	 * Set back to true in getMeggse on each create; MyHandler acts on a message only while this is
	 * true.
	 */
	private boolean exit = true;
	/**
	 * The order matters: getMeggse fills Monlin, loader and options, which setKongjian and the
	 * header builder read. init must bind the views before setKongjian writes to them or onlintser
	 * attaches listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_dianping_info);
		getMeggse();
		init();
		setKongjian();
		onlintser();
	}
	private ImageLoader loader;
	private DisplayImageOptions options;
	private MyProgressDialog pdDialog;
	private SocketManager2 manager;
	private MerchantOnlinInfo Monlin;
	private int cityid;
	/**
	 * Prepares the shared image loader (initialising it through CcooApp if needed), display
	 * options cached on disc and in memory, the progress dialog and the socket manager. It then
	 * copies the store id, store name and review object out of the intent and reads the city id
	 * that both requests send as siteID.
	 */
	private void getMeggse() {
		loader = ImageLoader.getInstance();
		exit = true;
		if (!loader.isInited()) {
			CcooApp.initImageLoader(this);
		}
		options = new DisplayImageOptions.Builder().cacheOnDisc().cacheInMemory()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		pdDialog= new MyProgressDialog(this);
		// The handler field is already set here because field initialisers run when the activity
		// is constructed, before onCreate.
		manager = new SocketManager2(handler);
		Intent intent=getIntent();
		if(intent!=null){
			shangjia_id=intent.getIntExtra(HouseInfoActivity.XLPID,0);
			shangName=intent.getStringExtra("shangName");
			Monlin=(MerchantOnlinInfo) intent.getSerializableExtra("MerchantOnlinInfo");
			// Only logs the role name of each reply already attached to the review.
			for (int i = 0; i < Monlin.getReplyList().size(); i++) {
				Log.i("数值", Monlin.getReplyList().get(i).getRoleName());
			}
		}
		cityid=new PublicUtils(this).getCityId();
	}
	private Button button_news_con_pic;
	private Button button_news_con_reply;
	private EditText editText_new_reply;
	private GridView dianping_infi_gridpic;
	private void init() {
		tv_back_online = (ImageView) findViewById(R.id.tv_back_online);
		tv_title = (TextView) findViewById(R.id.tv_title);
		dinaping_info_list=(ListView) findViewById(R.id.dinaping_info_list);
		button_news_con_pic=(Button) findViewById(R.id.button_news_con_pic);
		button_news_con_reply=(Button) findViewById(R.id.button_news_con_reply);
		editText_new_reply=(EditText) findViewById(R.id.editText_new_reply);
		dianping_infi_gridpic=(GridView) findViewById(R.id.dianping_infi_gridpic);
	}
	private MyBaseAdapter mAdapter;
	/**
	 * setHanderView runs before setAdapter, so the review header is added to the list before the
	 * adapter is set. The ListView keeps header rows out of the positions the adapter sees.
	 */
	private void setKongjian() {
		tv_title.setText(utils.getTextSplit(shangName, 6, 8, 10, "..."));
		mAdapter= new MyBaseAdapter();
		setHanderView();
		dinaping_info_list.setAdapter(mAdapter);
		dianping_infi_gridpic.setAdapter(new Myada());
	}
	private void onlintser() {
		tv_back_online.setOnClickListener(this);
		button_news_con_pic.setOnClickListener(this);
		button_news_con_reply.setOnClickListener(this);
		editText_new_reply.setOnClickListener(this);
		// A finger down on the list hides the emoticon grid and the soft keyboard.
		dinaping_info_list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					dianping_infi_gridpic.setVisibility(View.GONE);
					InputMethodManager imm = (InputMethodManager) DianpingInfoActivity.this.getSystemService( INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText_new_reply.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Returning false leaves the event unconsumed, so the list still scrolls and
				// handles its own taps.
				return false;
			}
		});
		dianping_infi_gridpic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Grid positions are zero-based and tags start at one, so tapping the first cell
				// appends "[face1]" and the fifth appends "[face5]".
				editText_new_reply.append("[face"+(position+1)+"]");
			}
		});
	}
	/**
	 * Adapter for the emoticon grid: one cell per entry in UserPic.pics, each inflated fresh and
	 * showing that drawable.
	 */
	private class Myada extends BaseAdapter{
		@Override
		public int getCount() {
			return UserPic.pics.length;
		}
		@Override
		public Object getItem(int position) {
			return "";
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView,ViewGroup parent) {
			View view=LayoutInflater.from(DianpingInfoActivity.this).inflate(R.layout.merchant_xiaobiaoqing_item, parent,false);
			ImageView imageView_xiaobiao_item=(ImageView) view.findViewById(R.id.imageView_xiaobiao_item);
			imageView_xiaobiao_item.setImageResource(UserPic.pics[position]);
			return view;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns the bundle intent, which may carry "dianding" and "mreplyList" extras added
			// by the parsers, so the caller can update its own copy.
			setResult(201, bundle);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private RoundImageView imageView_userset_userpic;
	private TextView textView_dianping_title;
	private TextView textView_dianping_time;
	private LinearLayout liner_dianping_pingfen;
	private TextView textView_prige;
	private TextView textView_dianping_meggse;
	private LinearLayout lin_dianping_tupic;
	private LinearLayout lin_dianping_ding;
	private TextView textView_dianping_relpy_num;
	private TextView textView_dianping_ding_num;
	private TextView textView_dianping_ding_tu;
	/**
	 * Result intent filled by the parsers and returned with code 201 by both the back key and the
	 * back image.
	 */
	private Intent bundle = new Intent();
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editText_new_reply:
			dianping_infi_gridpic.setVisibility(View.GONE);
			break;
		case R.id.button_news_con_reply:
			// A reply made only of whitespace is refused, but an accepted reply is sent untrimmed.
			if (editText_new_reply.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "回复不能为空", Toast.LENGTH_LONG)
						.show();
				break;
			}
			// An empty stored user name is treated as not signed in: the login screen opens and
			// nothing is sent.
			if (new PublicUtils(DianpingInfoActivity.this).getUserName().length() == 0) {
				Intent intentLogin = new Intent(this, UsernameLogin.class);
				startActivity(intentLogin);
				break;
			}

			Date time = new Date();
			// Stamps the reply with the local time as shown in the list; kk is the 24-hour hour in
			// Android's DateFormat.
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
					time).toString();
			String content = editText_new_reply.getText().toString();
			Pattern p = Pattern.compile("(\\[face)(\\d+)(\\])"); 
			Matcher m = p.matcher(content);
			// The local copy turns each "[faceN]" tag into an angle-bracket img tag so the
			// adapter's face pattern can later rewrite it like server text. For example,
			// "hi[face3]" gets an img tag with 3.gif.
			content=m.replaceAll("<img src='http://img.citysite.example/images/face/$2.gif' align='absmiddle' />");
		 // Kept in a field because parsernewHit inserts this exact object into the reply list only
		 // after the server confirms the reply.
		 mreplyList = new mReplyList(0,
					new PublicUtils(DianpingInfoActivity.this).getRoleImg(),
					new PublicUtils(DianpingInfoActivity.this).getRoleName(),
					content, strtime
					);
			// request is false while a reply is in flight. MyHandler sets it back to true on any
			// message, including the -1 and -2 network errors, so a failed send can be retried.
			if (request) {
				InputMethodManager imm2 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
				imm2.hideSoftInputFromWindow(editText_new_reply.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
				request = false;
				manager.request(creatParamRealpy(), 2);
				pdDialog.show();
			} else {
				Toast.makeText(this, "回复提交请稍后", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_back_online:
			setResult(201, bundle);
			finish();
			break;
		case R.id.button_news_con_pic:
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(editText_new_reply.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
			// Hides the keyboard first, then toggles the emoticon grid between visible and gone.
			if (dianping_infi_gridpic.getVisibility() == View.VISIBLE) {
				dianping_infi_gridpic.setVisibility(View.GONE);
			} else {
				dianping_infi_gridpic.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	/**
	 * Adapter for the reply rows. When the review has a merchant reply, that reply takes position
	 * 0 and posted replies move down by one.
	 */
	private class MyBaseAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// With a merchant reply and 4 posted replies this gives 5 rows; without one it gives
			// 4. A null reply list counts as no posted replies.
			return !Utils.isNullOrEmpty(Monlin.getReply())?(Monlin.getReplyList()==null?1:Monlin.getReplyList().size()+1):(Monlin.getReplyList()==null?0:Monlin.getReplyList().size());
		}

		@Override
		public Object getItem(int position) {
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=LayoutInflater.from(DianpingInfoActivity.this).inflate(R.layout.merchant_dingpinginfo_item1, parent,false);
			RoundImageView imageView_userset_user=(RoundImageView) view.findViewById(R.id.imageView_userset_user);
			TextView textView_dianping_title=(TextView) view.findViewById(R.id.textView_dianping_title);
			TextView textView_prige_time=(TextView) view.findViewById(R.id.textView_prige_time);
			TextView textView_dianping_meggse_user=(TextView) view.findViewById(R.id.textView_dianping_meggse_user);
			if(!Utils.isNullOrEmpty(Monlin.getReply())){
				// Row 0 is the merchant reply. It is shown with the current user's stored role
				// image, a fixed title and the review's add time.
				if(position==0){
					loader.displayImage(new PublicUtils(DianpingInfoActivity.this).getRoleImg(), imageView_userset_user,options);
					textView_dianping_title.setText("商家回复");
					textView_prige_time.setText(Monlin.getAddTime());
					String content=Monlin.getReply();
					// Each of the three patterns turns one known smiley image tag form into "<img
					// src='shangjiapicN'/>", keeping the number N. The rewritten markup is handed
					// to UserPic.getPic, and its result is shown. The same chain is repeated for
					// every text shown in this file.
					Pattern p = Pattern.compile("(<img src='http://img.citysite.example/bbs/Emotions/sys/)(\\d+)(.gif' align='absmiddle' />)"); 
					Matcher m = p.matcher(content);
					content=m.replaceAll("<img src='shangjiapic$2'/>");
					Pattern p1 = Pattern.compile("(<img src='http://img.citysite.example/images/face/)(\\d+)(.gif' align='absmiddle' />)"); 
					Matcher m1 = p1.matcher(content);
					content=m1.replaceAll("<img src='shangjiapic$2'/>");
					Pattern p2 = Pattern.compile("(<img src='http://img.pcitysite.example/images/face/)(\\d+)(.gif' align='absmiddle' />)"); 
					Matcher m2 = p2.matcher(content);
					content=m2.replaceAll("<img src='shangjiapic$2'/>");
					textView_dianping_meggse_user.setText(UserPic.getPic(content, DianpingInfoActivity.this));
				}else{
					// Shifts back by one for the merchant row, so position 3 reads reply index 2.
					loader.displayImage(Monlin.getReplyList().get(position-1).getGuestFace(), imageView_userset_user,options);
					textView_dianping_title.setText(Monlin.getReplyList().get(position-1).getRoleName());
					textView_prige_time.setText(Monlin.getReplyList().get(position-1).getAddTime());
					String content=Monlin.getReplyList().get(position-1).getContent();
					Pattern p = Pattern.compile("(<img src='http://img.citysite.example/bbs/Emotions/sys/)(\\d+)(.gif' align='absmiddle' />)"); 
					Matcher m = p.matcher(content);
					content=m.replaceAll("<img src='shangjiapic$2'/>");
					Pattern p1 = Pattern.compile("(<img src='http://img.citysite.example/images/face/)(\\d+)(.gif' align='absmiddle' />)"); 
					Matcher m1 = p1.matcher(content);
					content=m1.replaceAll("<img src='shangjiapic$2'/>");
					Pattern p2 = Pattern.compile("(<img src='http://img.pcitysite.example/images/face/)(\\d+)(.gif' align='absmiddle' />)"); 
					Matcher m2 = p2.matcher(content);
					content=m2.replaceAll("<img src='shangjiapic$2'/>");
					textView_dianping_meggse_user.setText(UserPic.getPic(content, DianpingInfoActivity.this));
				}
			}else{
				// Without a merchant reply, positions map straight to reply list indexes.
				loader.displayImage(Monlin.getReplyList().get(position).getGuestFace(), imageView_userset_user,options);
				textView_dianping_title.setText(Monlin.getReplyList().get(position).getRoleName());
				textView_prige_time.setText(Monlin.getReplyList().get(position).getAddTime());
				String content=Monlin.getReplyList().get(position).getContent();
				Pattern p = Pattern.compile("(<img src='http://img.citysite.example/bbs/Emotions/sys/)(\\d+)(.gif' align='absmiddle' />)"); 
				Matcher m = p.matcher(content);
				content=m.replaceAll("<img src='shangjiapic$2'/>");
				Pattern p1 = Pattern.compile("(<img src='http://img.citysite.example/images/face/)(\\d+)(.gif' align='absmiddle' />)"); 
				Matcher m1 = p1.matcher(content);
				content=m1.replaceAll("<img src='shangjiapic$2'/>");
				Pattern p2 = Pattern.compile("(<img src='http://img.pcitysite.example/images/face/)(\\d+)(.gif' align='absmiddle' />)"); 
				Matcher m2 = p2.matcher(content);
				content=m2.replaceAll("<img src='shangjiapic$2'/>");
				textView_dianping_meggse_user.setText(UserPic.getPic(content, DianpingInfoActivity.this));
			}
			return view;
		}
	}
	/**
	 * Builds the list header for the review itself: avatar, name, date, score, text, star row, up
	 * to five photo slots, reply count and like state.
	 */
	private void setHanderView() {
		// Inflated with no parent because the view is given to addHeaderView rather than attached
		// here.
		View view=LayoutInflater.from(this).inflate(R.layout.merchant_dianpinginfo_item, null);
		imageView_userset_userpic =(RoundImageView) view.findViewById(R.id.imageView_userset_userpic);
		textView_dianping_title=(TextView) view.findViewById(R.id.textView_dianping_title);
		textView_dianping_time=(TextView) view.findViewById(R.id.textView_dianping_time);
		liner_dianping_pingfen=(LinearLayout) view.findViewById(R.id.liner_dianping_pingfen);
		textView_prige=(TextView) view.findViewById(R.id.textView_prige);
		textView_dianping_meggse=(TextView) view.findViewById(R.id.textView_dianping_meggse);
		lin_dianping_tupic=(LinearLayout) view.findViewById(R.id.lin_dianping_tupic);
		textView_dianping_relpy_num=(TextView) view.findViewById(R.id.textView_dianping_relpy_num);
		lin_dianping_ding=(LinearLayout) view.findViewById(R.id.lin_dianping_ding);
		textView_dianping_ding_num=(TextView) view.findViewById(R.id.textView_dianping_ding_num);
		textView_dianping_ding_tu=(TextView) view.findViewById(R.id.textView_dianping_ding_tu);
		loader.displayImage(Monlin.getGuestFace(), imageView_userset_userpic,options);
		textView_dianping_title.setText(Monlin.getRoleName());
		// Keeps only the text before the first space, so a date and time string shows just its
		// date.
		textView_dianping_time.setText(Monlin.getAddTime().split(" ")[0]);
		textView_prige.setText(Monlin.getAvgScore()+"分");
		String content=Monlin.getContent();
		Pattern p = Pattern.compile("(<img src='http://img.citysite.example/bbs/Emotions/sys/)(\\d+)(.gif' align='absmiddle' />)"); 
		Matcher m = p.matcher(content);
		content=m.replaceAll("<img src='shangjiapic$2'/>");
		Pattern p1 = Pattern.compile("(<img src='http://img.citysite.example/images/face/)(\\d+)(.gif' align='absmiddle' />)"); 
		Matcher m1 = p1.matcher(content);
		content=m1.replaceAll("<img src='shangjiapic$2'/>"); 
		Pattern p2 = Pattern.compile("(<img src='http://img.pcitysite.example/images/face/)(\\d+)(.gif' align='absmiddle' />)"); 
		Matcher m2 = p2.matcher(content);
		content=m2.replaceAll("<img src='shangjiapic$2'/>"); 
		textView_dianping_meggse.setText(UserPic.getPic(content, this));
		// The shown reply count includes the merchant reply when there is one, matching the row
		// count of MyBaseAdapter.
		if(Utils.isNullOrEmpty(Monlin.getReply())){
			textView_dianping_relpy_num.setText(Monlin.getReplyList().size()+"");
		}else{
			textView_dianping_relpy_num.setText((Monlin.getReplyList().size()+1)+"");
		}
		textView_dianping_ding_num.setText(""+Monlin.getHit());
		// Assumes the star row has at least five ImageView children, index 0 being the leftmost;
		// all are reset to off before the score lights them.
		ImageView imgfen4=(ImageView) liner_dianping_pingfen.getChildAt(4);
		ImageView imgfen3=(ImageView) liner_dianping_pingfen.getChildAt(3);
		ImageView imgfen2=(ImageView) liner_dianping_pingfen.getChildAt(2);
		ImageView imgfen1=(ImageView) liner_dianping_pingfen.getChildAt(1);
		ImageView imgfen0=(ImageView) liner_dianping_pingfen.getChildAt(0);
		imgfen0.setImageResource(R.drawable.ic_rating_star_small_off);
		imgfen1.setImageResource(R.drawable.ic_rating_star_small_off);
		imgfen2.setImageResource(R.drawable.ic_rating_star_small_off);
		imgfen3.setImageResource(R.drawable.ic_rating_star_small_off);
		imgfen4.setImageResource(R.drawable.ic_rating_star_small_off);
		// every two points light a full star; an odd score adds a half star below
		switch (Monlin.getAvgScore()) {
		// Score 7 enters at case 7 and falls through to the break after case 2, lighting stars 2,
		// 1 and 0. A score of 0, a negative score or a score above 10 matches no case and leaves
		// all five stars off.
		case 10:
			imgfen4.setImageResource(R.drawable.ic_rating_star_small_on);
		case 9:
		case 8:
			imgfen3.setImageResource(R.drawable.ic_rating_star_small_on);
		case 7:
		case 6:
			imgfen2.setImageResource(R.drawable.ic_rating_star_small_on);
		case 5:
		case 4:
			imgfen1.setImageResource(R.drawable.ic_rating_star_small_on);
		case 3:
		case 2:
			imgfen0.setImageResource(R.drawable.ic_rating_star_small_on);
			break;
		}
		// The half star goes on the first unlit star: score 7 marks index 3, giving three and a
		// half stars, and score 1 marks only index 0.
		switch (Monlin.getAvgScore()) {
		case 1:
			imgfen0.setImageResource(R.drawable.ic_rating_star_small_on02);
			break;
		case 3:
			imgfen1.setImageResource(R.drawable.ic_rating_star_small_on02);
			break;
		case 5:
			imgfen2.setImageResource(R.drawable.ic_rating_star_small_on02);
			break;
		case 7:
			imgfen3.setImageResource(R.drawable.ic_rating_star_small_on02);
			break;
		case 9:
			imgfen4.setImageResource(R.drawable.ic_rating_star_small_on02);
			break;
		}
		// Splits the comma-separated photo paths and keeps only non-empty entries that start with
		// "http", so blank or relative entries are dropped.
		String[] arrayPic = Monlin.getPhotoPath().split(",");
		List<String> shoeptoho=new ArrayList<String>();
		for (int i = 0; i < arrayPic.length; i++) {
			if(arrayPic[i].length()>0&&(arrayPic[i]).startsWith("http")){
				shoeptoho.add(arrayPic[i]);
			}
		}
		ImageView dianImg5=(ImageView) lin_dianping_tupic.getChildAt(4);
		ImageView dianImg4=(ImageView) lin_dianping_tupic.getChildAt(3);
		ImageView dianImg3=(ImageView) lin_dianping_tupic.getChildAt(2);
		ImageView dianImg2=(ImageView) lin_dianping_tupic.getChildAt(1);
		ImageView dianImg1=(ImageView) lin_dianping_tupic.getChildAt(0);
		dianImg1.setVisibility(View.INVISIBLE);
		dianImg2.setVisibility(View.INVISIBLE);
		dianImg3.setVisibility(View.INVISIBLE);
		dianImg4.setVisibility(View.INVISIBLE);
		dianImg5.setVisibility(View.INVISIBLE);
		lin_dianping_tupic.setVisibility(View.VISIBLE);
		// With no usable photo the whole photo row is removed from the layout, not just left
		// blank.
		if (shoeptoho.size() ==0) {
			lin_dianping_tupic.setVisibility(View.GONE);
		} else if(shoeptoho.size() >3){
			dianImg1.setVisibility(View.VISIBLE);
			dianImg2.setVisibility(View.VISIBLE);
			dianImg3.setVisibility(View.VISIBLE);
			dianImg4.setVisibility(View.VISIBLE);
			dianImg5.setVisibility(View.VISIBLE);
			loader.displayImage(shoeptoho.get(0), dianImg1, options);
			loader.displayImage(shoeptoho.get(1), dianImg2, options);
			loader.displayImage(shoeptoho.get(2), dianImg3, options);
			loader.displayImage(shoeptoho.get(3), dianImg4, options);
			dianImg1.setOnClickListener(new setOnliner(2, shoeptoho,0));
			dianImg2.setOnClickListener(new setOnliner(3, shoeptoho,0));
			dianImg3.setOnClickListener(new setOnliner(4, shoeptoho,0));
			dianImg4.setOnClickListener(new setOnliner(5, shoeptoho,0));
			dianImg5.setOnClickListener(new setOnliner(6, shoeptoho,0));
		}else{
			// One to three photos fill slots from the left by falling through: size 2 runs case 2
			// then case 1, filling slots 2 and 1.
			switch (shoeptoho.size()) {
			case 3:
				dianImg3.setVisibility(View.VISIBLE);
				loader.displayImage(shoeptoho.get(2), dianImg3, options);
				dianImg3.setOnClickListener(new setOnliner(4, shoeptoho,0));
			case 2:
				dianImg2.setVisibility(View.VISIBLE);
				loader.displayImage(shoeptoho.get(1), dianImg2, options);
				dianImg2.setOnClickListener(new setOnliner(3, shoeptoho,0));
			case 1:
				dianImg1.setVisibility(View.VISIBLE);
				loader.displayImage(shoeptoho.get(0), dianImg1, options);
				dianImg1.setOnClickListener(new setOnliner(2, shoeptoho,0));
				break;
			}
		}
		if(Monlin.isDing()){
			textView_dianping_ding_tu.setBackgroundResource(R.drawable.timeline_icon_like);
		}else{
			textView_dianping_ding_tu.setBackgroundResource(R.drawable.timeline_icon_like_disable);
		}
		// The like row passes the review's post id, which creatParamsDing sends as postID.
		lin_dianping_ding.setOnClickListener(new setOnliner(8,null,Monlin.getPostId()));
		dinaping_info_list.addHeaderView(view);
	}
	/**
	 * False while a like request is in flight; reset by MyHandler on any message.
	 */
	private boolean ding = true;
	/**
	 * One click listener class for both photo slots and the like row. The type field chooses the
	 * action: 2 to 6 open the photo album, and 8 sends a like.
	 */
	private class setOnliner implements View.OnClickListener{
		private int type = 0;
		private List<String> shoeptoho = new ArrayList<String>();
		private int postid;
		private setOnliner(int type,List<String> shoeptoho,int postid) {
			this.type = type;
			this.shoeptoho=shoeptoho;
			this.postid=postid;
		}
		@Override
		public void onClick(View v) {
			switch (type) {
			case 2:
			case 3:
			case 4:
			case 5:
				Intent intent2 = new Intent( DianpingInfoActivity.this, BbsPhotoShowActivity.class);
				intent2.putExtra("list",(Serializable) shoeptoho);
				intent2.putExtra("title", "商家点评相册");
				// Types 2 to 5 map to album start positions 0 to 3, matching the photo each slot
				// shows.
				intent2.putExtra("num", type - 2);
				DianpingInfoActivity.this.startActivity(intent2);
				break;
			case 6:
				Intent intent6 = new Intent( DianpingInfoActivity.this, BbsPhotoShowActivity.class);
				intent6.putExtra("list",(Serializable) shoeptoho);
				intent6.putExtra("title", "商家点评相册");
				DianpingInfoActivity.this.startActivity(intent6);
				break;
			case 8:
				// Monlin.isDing() is checked first, so a review already liked, or liked earlier on
				// this screen, only shows a toast.
				if(Monlin.isDing()){
       				Toast.makeText(DianpingInfoActivity.this, "您已赞过", Toast.LENGTH_LONG).show();
				}else{
   				if(ding){
					ding=false;
					manager.request(creatParamsDing(postid), 1);
					pdDialog.show();
   				}else{
   					Toast.makeText(DianpingInfoActivity.this, "点赞提交请稍后", Toast.LENGTH_LONG).show();
   				}
				}
				break;
			}
		}
	}
	
	/**
	 * Builds the like request from the city id, store id and given post id, wrapped by
	 * Parameter.createnewsParam under the PHSocket_SetStorePostDing action. A JSONException is
	 * only printed, and the params are still built from whatever fields were set.
	 */
	private String creatParamsDing(int postid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("storeID", shangjia_id);
			jo.put("postID", postid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetStorePostDing", jo);
		return params;
	}
	private mReplyList mreplyList;
	/**
	 * Builds the reply request from the current text of the reply field, not from the mreplyList
	 * copy made in onClick.
	 */
	private String creatParamRealpy() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("storeID", shangjia_id);
			jo.put("postID", Monlin.getPostId());
			String content=editText_new_reply.getText().toString();
			Pattern p = Pattern.compile("(\\[face)(\\d+)(\\])"); 
			Matcher m = p.matcher(content);
			// Unlike the local copy, the sent text wraps each face image in square brackets
			// instead of angle brackets.
			content=m.replaceAll("[img src='http://img.citysite.example/images/face/$2.gif' align='absmiddle' /]");
			jo.put("content", content);
			jo.put("gusetName", new PublicUtils(this).getUserName());
			// The sender's name and CcooApp.ip go along with the text; the key "gusetName" is sent
			// exactly as written.
			jo.put("ip", CcooApp.ip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetStorePostReply", jo);
		return params;
	}
	private boolean request = true;
	/**
	 * Static and holding only a weak reference, so a queued message does not keep a finished
	 * activity alive.
	 */
	private static class MyHandler extends Handler {
		WeakReference<DianpingInfoActivity> ref;
		public MyHandler(DianpingInfoActivity activity) {
			ref = new WeakReference<DianpingInfoActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			DianpingInfoActivity activity = ref.get();
			// Both in-flight flags and the dialog are reset before the switch, so any message,
			// even one with an unknown what, unblocks new requests.
			if (activity != null&&activity.exit) {
				activity.request = true;
				activity.ding = true;
				activity.pdDialog.dismiss();
				// Codes 1 and 2 are the same numbers passed as the second argument to
				// manager.request for likes and replies; -1 and -2 only show network toasts.
				switch (msg.what) {
				case 1:
					String result = (String) msg.obj;
					activity.parsernewding(result);
					break;
				case 2:
	   				String result1 = (String) msg.obj;
					activity.parsernewHit(result1);
					break;
				case -1:
					Toast.makeText(activity, "网络无法连接，请检查网络~",
							Toast.LENGTH_SHORT).show();
					break;
				case -2:
					Toast.makeText(activity, "网络连接异常，请稍后再试~",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	}
	/**
	 * Success means the MessageList object in the result has code 1000. Any other code shows that
	 * object's message, and a null or unparsable result shows the failure toast.
	 */
	private void parsernewding(String result) {
		if (result != null) {
			JSONObject dataJsonObject;
			try {
				dataJsonObject = new JSONObject(result);
				JSONObject newsarray = dataJsonObject.getJSONObject("MessageList");
				if (newsarray.getInt("code") == 1000) {
					Toast.makeText(this, "点赞成功", Toast.LENGTH_LONG).show();
					Monlin.setDing(true);
					// Increments the like count locally and switches the icon, so the new state
					// shows without reloading the review.
					Monlin.setHit(Monlin.getHit()+1);
					textView_dianping_ding_num.setText(""+Monlin.getHit());
					textView_dianping_ding_tu.setBackgroundResource(R.drawable.timeline_icon_like);
					// Tells the caller through the result intent that a like was made.
					bundle.putExtra("dianding", 1);
				} else {
					Toast.makeText(this, newsarray.optString("message"),Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				Toast.makeText(this, "点赞失败", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "点赞失败", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Parses the reply result the same way as parsernewding. On code 1000 it adds the pending
	 * reply to the review's list and refreshes the rows.
	 */
	private void parsernewHit(String result) {
		if (result != null) {
			JSONObject dataJsonObject;
			try {
				dataJsonObject = new JSONObject(result);
				JSONObject newsarray = dataJsonObject.getJSONObject("MessageList");
				if (newsarray.getInt("code") == 1000) {
					Toast.makeText(this, "回复成功", Toast.LENGTH_LONG).show();
					// Inserting at index 0 puts the new reply first among posted replies, which is
					// row 1 when a merchant reply exists and row 0 otherwise.
					Monlin.getReplyList().add(0, mreplyList);
					if(Utils.isNullOrEmpty(Monlin.getReply())){
						textView_dianping_relpy_num.setText(""+Monlin.getReplyList().size());
					}else{
						textView_dianping_relpy_num.setText(""+(Monlin.getReplyList().size()+1));
					}
					// Only the latest successful reply stays in the result intent; a second reply
					// replaces the first under the same key.
					bundle.putExtra("mreplyList", mreplyList);
					editText_new_reply.setText("");
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(this, newsarray.optString("message"),Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				Toast.makeText(this, "回复失败", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "回复失败", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Initialised when the activity is constructed, which is why getMeggse can hand it to
	 * SocketManager2 during onCreate.
	 */
	private MyHandler handler = new MyHandler(this);
}
