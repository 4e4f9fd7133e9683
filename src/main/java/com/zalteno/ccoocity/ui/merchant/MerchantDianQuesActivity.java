/*
 * Lets the user write and submit a review of one merchant. The review has up to 200 characters of
 * text with emoji codes, four 1-to-5 star ratings and up to eight photos. Each photo is picked
 * from the camera or the gallery, then handed to an HttpMultipartPost3 upload task that shares
 * mapUrl, the photo strip and the add tile with this activity. Submitting is blocked until every
 * photo in the strip has a URL in mapUrl and all four ratings are set. creatParams then builds a
 * JSON request that SocketManager2 sends, and the static MyHandler routes the reply back to
 * parsernewspage.
 */
package com.zalteno.ccoocity.ui.merchant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.BitmapCompress;
import com.zalteno.ccoocity.tools.HttpMultipartPost3;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.HouseInfoActivity;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.ImageCreateActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantDianQuesActivity extends BaseActivity implements OnClickListener{
	private ImageView tv_back_online;
	private TextView text_zinum_panduan;
	private EditText editText_user_quest_messge;
	private TextView tv_title;
	private Button button_user_quest;
	/**
	 * Request code for the camera intent; onActivityResult matches it as a case label, so it must
	 * stay a compile-time constant distinct from 200 and 1000.
	 */
	public static final int PHOTO_CAMERA = 0;
	
	private Button button_news_con_pic;
	private Button button_news_con_photo;
	private HorizontalScrollView horizontalScrollView1;
	private GridView dianping_infi_gridpic;

	private LinearLayout liner_dianping_pingfen1;
	private LinearLayout liner_dianping_pingfen2;
	private LinearLayout liner_dianping_pingfen3;
	private LinearLayout liner_dianping_pingfen4;
	private LinearLayout sortlinear_rec;
	ImageView imgFen11;
	ImageView imgFen12;
	ImageView imgFen13;
	ImageView imgFen14;
	ImageView imgFen15;
	ImageView imgFen21;
	ImageView imgFen22;
	ImageView imgFen23;
	ImageView imgFen24;
	ImageView imgFen25;
	ImageView imgFen31;
	ImageView imgFen32;
	ImageView imgFen33;
	ImageView imgFen34;
	ImageView imgFen35;
	ImageView imgFen41;
	ImageView imgFen42;
	ImageView imgFen43;
	ImageView imgFen44;
	ImageView imgFen45;
	/**
	 * Merchant id from the launching intent's HouseInfoActivity.XLPID extra, or 0 when absent; it
	 * is sent as storeID.
	 */
	private  int xlp_id;
	private String shangName;
	private View addView;
	private MyProgressDialog pDialog;
	/**
	 * Cleared in onDestroy so that MyHandler ignores replies that arrive after the screen is gone.
	 */
	private boolean exit = true;
	/**
	 * Guard against double submission: set false when a request is sent and set back to true by
	 * MyHandler on any reply.
	 */
	private boolean tazone = true;
	/**
	 * Each rating holds the tapped star number minus 2, so 1..5 stars map to -1..3, and -2 means
	 * the row has not been rated yet.
	 */
	private int pingfeng1 = -2;
	private int pingfeng2 = -2;
	private int pingfeng3 = -2;
	private int pingfeng4 = -2;
	/**
	 * Timestamp file name of the pending camera shot; it is saved across recreation because the
	 * camera result only returns a result code, and the file path is rebuilt from this name.
	 */
	private String imagename = "";
	private SocketManager2 manager;
	private int cityid;
	/**
	 * Running count of photos started; it only increases and is passed to each upload task.
	 */
	private int imageNum = 0;
	/**
	 * Uploaded photo URLs keyed by integer, filled outside this class; submit compares its size
	 * with the strip's photo count to know all uploads have finished.
	 */
	private Map<Integer,String> mapUrl;
	/**
	 * Compressed bitmaps of every picked photo, shared with each upload task.
	 */
	private List<Bitmap> listbit = new ArrayList<Bitmap>();
	@Override
	public void onDestroy() {
		// Drops queued replies and the handler before the activity dies; exit is cleared as well,
		// so a message already being dispatched is also ignored.
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera file name so a capture finishing after process recreation still
		// finds its file.
		if (savedInstanceState != null)
			imagename = savedInstanceState.getString("imagename", "");
		setContentView(R.layout.merchant_quest_dian_activ);
		pDialog = new MyProgressDialog(this);
		tv_back_online=(ImageView) findViewById(R.id.tv_back_online);
		tv_title=(TextView) findViewById(R.id.tv_title);
	   
		editText_user_quest_messge=(EditText) findViewById(R.id.editText_user_quest_messge);
		text_zinum_panduan=(TextView) findViewById(R.id.text_zinum_panduan);
		button_user_quest=(Button) findViewById(R.id.button_user_quest);
		
		
		liner_dianping_pingfen1=(LinearLayout) findViewById(R.id.liner_dianping_pingfen1);
		liner_dianping_pingfen2=(LinearLayout) findViewById(R.id.liner_dianping_pingfen2);
		liner_dianping_pingfen3=(LinearLayout) findViewById(R.id.liner_dianping_pingfen3);
		liner_dianping_pingfen4=(LinearLayout) findViewById(R.id.liner_dianping_pingfen4);
		
		button_news_con_pic=(Button) findViewById(R.id.button_news_con_pic);
		dianping_infi_gridpic=(GridView) findViewById(R.id.dianping_infi_gridpic);
		
		button_news_con_photo=(Button) findViewById(R.id.button_news_con_photo);
		
		horizontalScrollView1=(HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		sortlinear_rec = (LinearLayout)findViewById(R.id.sortlinear_rec);
	    // Must run after the four rating rows are looked up, because it reads their children
	    // directly.
	    setonlinPing();
	    
		editText_user_quest_messge.addTextChangedListener(mTextWatcher);
		// The add tile is appended as the strip's last child; later code relies on it being last,
		// removing the final child before each new photo and counting children minus one as
		// photos.
		addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume,null);
		mapUrl = new HashMap<Integer, String>();
		sortlinear_rec.addView(addView);
		setListener();
		
		
		tv_back_online.setOnClickListener(this);
		button_user_quest.setOnClickListener(this);
		button_news_con_pic.setOnClickListener(this);
		button_news_con_photo.setOnClickListener(this);
		editText_user_quest_messge.setOnClickListener(this);
		dianping_infi_gridpic.setAdapter(new Myada());
		dianping_infi_gridpic.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Grid position 0 appends "[face1]" and position 4 appends "[face5]"; creatParams
				// later turns these codes into image tags.
				editText_user_quest_messge.append("[face" + (position + 1) + "]");
			}
		});
		Intent intent  = getIntent();
		if (intent != null){
			xlp_id=intent.getIntExtra(HouseInfoActivity.XLPID, 0);
			shangName = intent.getStringExtra("shangName");
		}
	    tv_title.setText(shangName);
	    
	    cityid = new PublicUtils(getApplicationContext()).getCityId();
	    // handler is already non-null here because its field initializer runs during construction,
	    // before onCreate.
	    manager = new SocketManager2(handler);
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagename", imagename);
	}
	private void setListener() {
		addView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setphoto();
			}
		});
	}
	/**
	 * 图片设置
	 */
	private void	setphoto(){
		// The strip holds photos plus the add tile, so more than 8 children means 8 photos are
		// already present.
		if (sortlinear_rec.getChildCount() > 8){
			Toast.makeText(this,"最多上传8张图片", Toast.LENGTH_SHORT).show();
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("图片来源");
			builder.setNegativeButton("取消", null);
			 builder.setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0: // 拍照
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// 定义图片名称
							imagename = DateFormat.format("yyyyMMddkkmmss",new Date()).toString();
							// 指定媒体内容的存放位置
							
							if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
								File folder = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"shangchuan");
								if(!folder.exists()){
									folder.mkdirs();
								}
								
								// The path must match the one rebuilt in onActivityResult from the
								// same folder and imagename.
								Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"shangchuan"+ File.separator + imagename + ".jpg" ));
								
								intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
								
								startActivityForResult(intent, PHOTO_CAMERA);
							}else{
								Toast.makeText(MerchantDianQuesActivity.this,"SD卡不存在", Toast.LENGTH_SHORT).show();
							}
							break;
						case 1: // 相册
							 Intent iokpg = new Intent(MerchantDianQuesActivity.this, ImageChoseActivity.class);
							 // Remaining slots: with 3 photos plus the add tile there are 4
							 // children, so 9 - 4 = 5 more can be chosen, which keeps the total at
							 // 8.
							 iokpg.putExtra("number", 9 - sortlinear_rec.getChildCount());
							 startActivityForResult(iokpg,1000);
							break;
						}
					}
				});
				builder.create().show();
			}
		}
	
	public void setonlinPing() {
		
		// Index 0 of each row is skipped; children 1 to 5 are taken as the five star images, so
		// each row layout must keep that order.
		imgFen11 = (ImageView) liner_dianping_pingfen1.getChildAt(1);
		imgFen12 = (ImageView) liner_dianping_pingfen1.getChildAt(2);
		imgFen13 = (ImageView) liner_dianping_pingfen1.getChildAt(3);
		imgFen14 = (ImageView) liner_dianping_pingfen1.getChildAt(4);
		imgFen15 = (ImageView) liner_dianping_pingfen1.getChildAt(5);

	
		imgFen21 = (ImageView) liner_dianping_pingfen2.getChildAt(1);
		imgFen22 = (ImageView) liner_dianping_pingfen2.getChildAt(2);
		imgFen23 = (ImageView) liner_dianping_pingfen2.getChildAt(3);
		imgFen24 = (ImageView) liner_dianping_pingfen2.getChildAt(4);
		imgFen25 = (ImageView) liner_dianping_pingfen2.getChildAt(5);

		imgFen31 = (ImageView) liner_dianping_pingfen3.getChildAt(1);
		imgFen32 = (ImageView) liner_dianping_pingfen3.getChildAt(2);
		imgFen33 = (ImageView) liner_dianping_pingfen3.getChildAt(3);
		imgFen34 = (ImageView) liner_dianping_pingfen3.getChildAt(4);
		imgFen35 = (ImageView) liner_dianping_pingfen3.getChildAt(5);

		imgFen41 = (ImageView) liner_dianping_pingfen4.getChildAt(1);
		imgFen42 = (ImageView) liner_dianping_pingfen4.getChildAt(2);
		imgFen43 = (ImageView) liner_dianping_pingfen4.getChildAt(3);
		imgFen44 = (ImageView) liner_dianping_pingfen4.getChildAt(4);
		imgFen45 = (ImageView) liner_dianping_pingfen4.getChildAt(5);
		
		// Stars are numbered 1 to 20 across the four rows, five per row; Myonlinter recovers the
		// row and star from this single number.
		imgFen11.setOnClickListener(new Myonlinter(1));
		imgFen12.setOnClickListener(new Myonlinter(2));
		imgFen13.setOnClickListener(new Myonlinter(3));
		imgFen14.setOnClickListener(new Myonlinter(4));
		imgFen15.setOnClickListener(new Myonlinter(5));
		
		imgFen21.setOnClickListener(new Myonlinter(6));
		imgFen22.setOnClickListener(new Myonlinter(7));
		imgFen23.setOnClickListener(new Myonlinter(8));
		imgFen24.setOnClickListener(new Myonlinter(9));
		imgFen25.setOnClickListener(new Myonlinter(10));
		
		imgFen31.setOnClickListener(new Myonlinter(11));
		imgFen32.setOnClickListener(new Myonlinter(12));
		imgFen33.setOnClickListener(new Myonlinter(13));
		imgFen34.setOnClickListener(new Myonlinter(14));
		imgFen35.setOnClickListener(new Myonlinter(15));
		
		imgFen41.setOnClickListener(new Myonlinter(16));
		imgFen42.setOnClickListener(new Myonlinter(17));
		imgFen43.setOnClickListener(new Myonlinter(18));
		imgFen44.setOnClickListener(new Myonlinter(19));
		imgFen45.setOnClickListener(new Myonlinter(20));
		
		
	
	}
   private class Myonlinter implements OnClickListener{
   
   	   private int sumint;
   	   
       private Myonlinter(int ln) {
   		sumint = ln;
   	}
   	 
    @Override
    public void onClick(View v) {
    	
    	// Row 1 covers 1..5, row 2 6..10, row 3 11..15 and row 4 16..20. For example, the third
    	// star of row 2 is 8, so pingfeng2 = 8 - 7 = 1. The tapped row is first reset to all stars
    	// off.
    	if(sumint<=5){
    		pingfeng1 = sumint-2;
               imgFen11.setImageResource(R.drawable.ic_rating_star_small_off111);
               imgFen12.setImageResource(R.drawable.ic_rating_star_small_off111);
               imgFen13.setImageResource(R.drawable.ic_rating_star_small_off111);
               imgFen14.setImageResource(R.drawable.ic_rating_star_small_off111);
               imgFen15.setImageResource(R.drawable.ic_rating_star_small_off111);
    	}else if(5<sumint&&sumint<=10){
    		pingfeng2 = sumint-7;
    		 imgFen21.setImageResource(R.drawable.ic_rating_star_small_off111);
             imgFen22.setImageResource(R.drawable.ic_rating_star_small_off111);
             imgFen23.setImageResource(R.drawable.ic_rating_star_small_off111);
             imgFen24.setImageResource(R.drawable.ic_rating_star_small_off111);
             imgFen25.setImageResource(R.drawable.ic_rating_star_small_off111);
    	}else if(10<sumint&&sumint<=15){
    		pingfeng3 = sumint-12;
    		imgFen31.setImageResource(R.drawable.ic_rating_star_small_off111);
            imgFen32.setImageResource(R.drawable.ic_rating_star_small_off111);
            imgFen33.setImageResource(R.drawable.ic_rating_star_small_off111);
            imgFen34.setImageResource(R.drawable.ic_rating_star_small_off111);
            imgFen35.setImageResource(R.drawable.ic_rating_star_small_off111);
    	}else{
    		pingfeng4 = sumint-17;
    		imgFen41.setImageResource(R.drawable.ic_rating_star_small_off111);
            imgFen42.setImageResource(R.drawable.ic_rating_star_small_off111);
            imgFen43.setImageResource(R.drawable.ic_rating_star_small_off111);
            imgFen44.setImageResource(R.drawable.ic_rating_star_small_off111);
            imgFen45.setImageResource(R.drawable.ic_rating_star_small_off111);
    	}
    	
		// Cases fall through on purpose: tapping 8 lights stars 23, 22 and 21, then stops at the
		// break after case 6, so exactly the tapped star and those before it in its row turn on.
		switch (sumint) {
		case 20:
			imgFen45.setImageResource(R.drawable.ic_rating_star_small_on111);
		case 19:
			imgFen44.setImageResource(R.drawable.ic_rating_star_small_on111);
		case 18:
			imgFen43.setImageResource(R.drawable.ic_rating_star_small_on111);
		case 17:
			imgFen42.setImageResource(R.drawable.ic_rating_star_small_on111);
		case 16:
			imgFen41.setImageResource(R.drawable.ic_rating_star_small_on111);
			break;
			
		case 15:
			imgFen35.setImageResource(R.drawable.ic_rating_star_small_on111);
		case 14:
			imgFen34.setImageResource(R.drawable.ic_rating_star_small_on111);
		case 13:
			imgFen33.setImageResource(R.drawable.ic_rating_star_small_on111);
		case 12:
			imgFen32.setImageResource(R.drawable.ic_rating_star_small_on111);
		case 11:
			imgFen31.setImageResource(R.drawable.ic_rating_star_small_on111);
			break;
			
		case 10:
			imgFen25.setImageResource(R.drawable.ic_rating_star_small_on111);
		case 9:
			imgFen24.setImageResource(R.drawable.ic_rating_star_small_on111);
		case 8:
			imgFen23.setImageResource(R.drawable.ic_rating_star_small_on111);
		case 7:
			imgFen22.setImageResource(R.drawable.ic_rating_star_small_on111);
		case 6:
			imgFen21.setImageResource(R.drawable.ic_rating_star_small_on111);
			break;
			
		case 5:
			imgFen15.setImageResource(R.drawable.ic_rating_star_small_on111);
		case 4:
			imgFen14.setImageResource(R.drawable.ic_rating_star_small_on111);
		case 3:
			imgFen13.setImageResource(R.drawable.ic_rating_star_small_on111);
		case 2:
			imgFen12.setImageResource(R.drawable.ic_rating_star_small_on111);
		case 1:
			imgFen11.setImageResource(R.drawable.ic_rating_star_small_on111);
			break;

		default:
			break;
		}
     }
    }
    public interface Xuanfalg{
		public void setXuan();
	}

   /**
    * Keeps the remaining-character counter under the review box up to date; temp holds the latest
    * text from onTextChanged for use in afterTextChanged.
    */
   TextWatcher mTextWatcher = new TextWatcher() {
   private CharSequence temp;
   
   @Override
   public void beforeTextChanged(CharSequence s, int start, int count,int after) {
   }
   
   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
    temp = s; 
   }
   
   @Override
   public void afterTextChanged(Editable s) {
	   // The limit toast fires only when the length is exactly 200.
	   if(temp.length()==200){
		   Toast.makeText(MerchantDianQuesActivity.this,"点评内容最多200字",Toast.LENGTH_SHORT).show();
	   }
	   // For example, 37 characters shows 200 - 37 = 163 remaining.
	   text_zinum_panduan.setText("还可以输入" + (200-temp.length()) +"个字"); 
   }
   };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_online:
			finish();
			break;
		case R.id.editText_user_quest_messge:
			horizontalScrollView1.setVisibility(View.GONE);
			dianping_infi_gridpic.setVisibility(View.GONE);
			break;
		case R.id.button_user_quest:
			// Checks in order: connectivity, non-empty trimmed text, all uploads finished, then
			// the four ratings from first to fourth. Only the first failing check shows a toast.
			if (utils.isCanConnect()) {
				String str = editText_user_quest_messge.getText().toString().trim();
				if (str.length() > 0) {
					// Children minus the add tile is the number of photos shown; a smaller mapUrl
					// means some uploads have not yet stored their URL.
					if (sortlinear_rec.getChildCount() - 1 != mapUrl.size()) {
						Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
					}else{
						if (pingfeng1 == -2){
							Toast.makeText(this, "请给商家质量评分", Toast.LENGTH_SHORT).show();
						}else if (pingfeng2 == -2){
							Toast.makeText(this, "请给商家环境评分", Toast.LENGTH_SHORT).show();
						}else if (pingfeng3 == -2){
							Toast.makeText(this, "请给商家服务评分", Toast.LENGTH_SHORT).show();
						}else if (pingfeng4 == -2){
							Toast.makeText(this, "请给商家价格评分", Toast.LENGTH_SHORT).show();
						}else{
							// While a request is in flight, tazone is false and further taps do
							// nothing until MyHandler resets it.
							if (tazone) {
								InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(editText_user_quest_messge.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								pDialog.show();
								tazone = false;
								// Sends the request through SocketManager2 with arguments 0 and 1;
								// the reply arrives later in MyHandler.
								manager.request(creatParams(), 0, 1);
							}
						}
					}
				} else {
					Toast.makeText(this, "点评不能为空", Toast.LENGTH_SHORT).show();
				}
			}
			break;
			    case R.id.button_news_con_pic:
			    	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			    	imm.hideSoftInputFromWindow(editText_user_quest_messge.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			     
			    	horizontalScrollView1.setVisibility(View.GONE);
			  	    // The emoji button toggles the grid and always hides the photo strip, so only
			  	    // one panel shows at a time.
			  	    if (dianping_infi_gridpic.getVisibility()==View.VISIBLE) {
					dianping_infi_gridpic.setVisibility(View.GONE);
				   }else
				   {
					   dianping_infi_gridpic.setVisibility(View.VISIBLE);
				   }
			       break;
			    case R.id.button_news_con_photo:
			    	InputMethodManager imms = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			    	imms.hideSoftInputFromWindow(editText_user_quest_messge.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			    	dianping_infi_gridpic.setVisibility(View.GONE);
			    	// Opens the photo source dialog and also toggles the strip, so a second tap
			    	// hides the strip while still showing the dialog.
			    	setphoto();
			    	if (horizontalScrollView1.getVisibility()==View.VISIBLE) {
						horizontalScrollView1.setVisibility(View.GONE);
					}else
					{
						horizontalScrollView1.setVisibility(View.VISIBLE);
					}
			    	
				break;
		default:
			break;
		}

	}
	
	/**
	 * Builds the submit request. Emoji codes in the text become HTML image tags, the four ratings
	 * are sent as-is (-1..3), and the photo URLs are joined with commas. A JSONException is only
	 * printed, and the partly filled object is still sent.
	 */
	private String creatParams() {
		String image = "";
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("storeID", xlp_id);
			jo.put("gusetName", new PublicUtils(getApplicationContext()).getUserName());
			String content = editText_user_quest_messge.getText().toString();
			// Group 2 captures the number, so "[face12]" becomes an img tag ending in "12.gif";
			// text without codes passes through unchanged.
			Pattern p = Pattern.compile("(\\[face)(\\d+)(\\])");//ID要放在第二组()
			Matcher m = p.matcher(content);
			content = m.replaceAll("<img src='http://img.facesite.example/images/face/$2.gif' align='absmiddle' />");
			jo.put("content",content);
			jo.put("cPinzhi",pingfeng1);
			jo.put("cHuanjing",pingfeng2);
			jo.put("cFuwu",pingfeng3);
			jo.put("cPrice",pingfeng4);
			jo.put("ip",CcooApp.ip);
			// URLs are joined in the HashMap's iteration order, with a comma only between entries;
			// an empty map yields an empty photoPaht.
			Set<Integer> keysSet = mapUrl.keySet();
			Iterator<Integer> iterator = keysSet.iterator();
			while (iterator.hasNext()) {
				Object key = iterator.next();
				Object value = mapUrl.get(key);
				// String.replace changes every occurrence of "m." in the URL, not just the first.
				if(value.toString().contains("m.")){
					value = value.toString().replace("m.", ".");
				}
				if (image.length() > 0) {
					image = image + "," + value;
				}else{
					image += value;
				}
			}
			jo.put("photoPaht",image);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Wraps the JSON with the command name "PHSocket_SetStorePostNewsAdd" into the final
		// parameter string.
		String params = Parameter.createnewsParam("PHSocket_SetStorePostNewsAdd", jo);
		return params;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Static with a weak reference, so queued messages do not keep a finished activity in memory.
	 * what 0 carries the reply string in obj, while -1 and -2 both show the same failure toast.
	 */
	private static class MyHandler extends Handler{
		
		WeakReference<MerchantDianQuesActivity> ref;
		
		public MyHandler(MerchantDianQuesActivity activity){
			ref = new WeakReference<MerchantDianQuesActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			
			final MerchantDianQuesActivity activity = ref.get();
			// Requires both a live activity and exit still true; otherwise the message is dropped
			// without touching the dialog.
			if(activity!=null && activity.exit){
				// Any reply code re-enables submission and closes the progress dialog before the
				// code is examined.
				activity.tazone = true;
				activity.pDialog.dismiss();
				switch (msg.what) {
				case 0:
					String result = (String)msg.obj;
					activity.parsernewspage(result);
					break;
				case -1:
					Toast.makeText(activity, "提交问题失败", Toast.LENGTH_SHORT).show();
					break;
				case -2:
					Toast.makeText(activity, "提交问题失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				
				}
			}
		}
	}
	/**
	 * Expects {"MessageList":{"code":...,"message":...}}. Code 1000 is success; any other code
	 * shows the server's message, and a null or malformed reply shows a generic failure toast.
	 */
	private void parsernewspage(String result) {
		if (result!=null) {
			try {
				JSONObject mjsObject = new JSONObject(result);
				JSONObject newsarray = mjsObject.getJSONObject("MessageList");
				if (newsarray.getInt("code") ==1000) {
					Toast.makeText(this, "提交点评成功", Toast.LENGTH_SHORT).show();
					// Result code 400 tells the caller that a review was posted.
					this.setResult(400);
					MerchantDianQuesActivity.this.finish();
				} else {
					Toast.makeText(this, newsarray.optString("message"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(this, "提交点评失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				
			}
		}else{
			Toast.makeText(this, "提交点评失败", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Initialized during construction, before onCreate, so onCreate can pass it to SocketManager2.
	 */
	private MyHandler handler = new MyHandler(this);
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the camera result is matched by request code; it forwards the saved file to
		// ImageCreateActivity with request code 200.
		if (resultCode == RESULT_OK) {
			// 定义图片存放路径
			switch (requestCode) {
			case PHOTO_CAMERA:
				String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan" + File.separator + imagename + ".jpg";
				Intent soc = new Intent(MerchantDianQuesActivity.this, ImageCreateActivity.class);
				soc.putExtra("imagefile", path);
				startActivityForResult(soc, 200);
				break;
			}
		}
		// This branch and the next are matched by result code alone, whatever request produced
		// them.
		if(ImageCreateActivity.RESULT_IMAGE == resultCode){
			imageNum ++;
			listbit.add(BitmapCompress.getimage1(data.getExtras().getString("file")));
			// Removes the trailing add tile before a new photo view is created; the tile, the
			// strip and the new view all go to the upload task.
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View view = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
			ProgressBar prb = (ProgressBar) view.findViewById(R.id.progressBar);
			HttpMultipartPost3 hp = new HttpMultipartPost3(this,data.getExtras().getString("file"),prb,mapUrl,addView,sortlinear_rec,imageNum,listbit,view);
			hp.execute("");
		}
		//其它图片
		if(ImageChoseActivity.RESULT_CHOSEN == resultCode){
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) data.getExtras().getSerializable("map");
			// One upload task is started per chosen image, each removing the current last child
			// and getting its own incremented imageNum.
			Set<String> set = map.keySet();
			for (String key : set) {
				imageNum ++;
				listbit.add(BitmapCompress.getimage1(map.get(key)));
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
				View view = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
				ProgressBar prb = (ProgressBar) view.findViewById(R.id.progressBar);
				HttpMultipartPost3 hp = new HttpMultipartPost3(this, map.get(key),prb,mapUrl,addView,sortlinear_rec,imageNum,listbit,view);
				hp.execute("");
			}
		}
	}
	/**
	 * Feeds the emoji grid from UserPic.pics; getView inflates a new cell for every position
	 * without reusing convertView.
	 */
	private class  Myada extends BaseAdapter {
  
		@Override
   public int getCount() {
   
   	  return UserPic.pics.length;
    }

    @Override
    public Object getItem(int position) {

	   // The grid only uses getView and the click position, so the item object is never read.
	   return "";
    }

   	@Override
    public long getItemId(int position) {

   		return position;
       }

       @Override
       public View getView(int position, View convertView, ViewGroup parent) {

       	View view;
       	view =LayoutInflater.from(MerchantDianQuesActivity.this).inflate(R.layout.merchant_xiaobiaoqing_item, parent,false);
		ImageView imageView_xiaobiao_item = (ImageView) view.findViewById(R.id.imageView_xiaobiao_item);
		imageView_xiaobiao_item.setImageResource(UserPic.pics[position]);
   	   return view;
       }
   
     	
      }
   
}
