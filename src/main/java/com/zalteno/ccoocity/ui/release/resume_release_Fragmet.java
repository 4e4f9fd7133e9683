/*
 * Resume editing screen for job seekers: it loads the signed-in user's existing resume from the
 * server, fills the form with it, validates the edited form, and submits it. All server calls go
 * through SocketManager2, and their results return to MyHandler as messages: what 0 is the submit
 * result, 1 the job-category list, 2 the initial resume load and 3 the reload after a successful
 * save. Photos are added as tiles in sortlinear_rec in front of a trailing "add" tile, and
 * uploaded URLs are collected in mapUrl. The submit button is refused until the number of tiles
 * other than the add tile equals the number of collected URLs. Single-choice pickers, the trait
 * multi-select and the category popup write their selections into numeric fields that
 * creatParamsjie later serializes.
 */
package com.zalteno.ccoocity.ui.release;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_ResumeInfoEntity;
import com.zalteno.ccoocity.entity.ResumeInfo;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.BitmapCompress;
import com.zalteno.ccoocity.tools.HttpMultipartPost3;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.ImageCreateActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.releaseinfo.JsonGroupDeta;
import com.zalteno.ccoocity.ui.releaseinfo.Port_Analysis;
import com.zalteno.ccoocity.util.Formattojudge;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity backing the resume form. It implements OnClickListener so every form row, the back
 * button, the retry layout and the photo tile can share the single onClick dispatcher.
 */
public class resume_release_Fragmet extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the camera capture; onActivityResult matches on it to forward the captured
     * file to ImageCreateActivity.
     */
    public static final int PHOTO_CAMERA=0;
    private LinearLayout sortlinear_rec;
	private View addView;
	private ImageView img;
	/**
	 * Timestamp-based base name of the pending camera file; it is kept across recreation via
	 * onSaveInstanceState so the capture path can be rebuilt when the result arrives.
	 */
	private String imagename = "";
	/**
	 * Running count of photos, passed to each upload task and reset to mapUrl.size() after
	 * existing images are loaded.
	 */
	private int imageNum = 0;
	/**
	 * Bitmaps parallel to the photo tiles; images loaded from the server contribute null
	 * placeholders.
	 */
	private List<Bitmap> listbit = new ArrayList<Bitmap>();
	/**
	 * Tile index to uploaded image URL; its size is compared with the tile count to tell whether
	 * uploads are still running.
	 */
	private Map<Integer, String> mapUrl;
	/** 下载图片的加载类 */
	private ImageLoader loader;
	/** 异步下载图片的配置文件 */
	private DisplayImageOptions options;
	private UtispopupWindow popWindow;
	private View rec_pop_view;
	private TextView rec_tv_back,rec_tv_title;
	private Port_Analysis portanalysis;
	/**
	 * Picker labels; setListData indexes these directly with the server's record, edu and
	 * expectSalary values, so those values must fall inside each array's bounds.
	 */
	String jingyans[] = { "请选择", "应届毕业生", "1年工作经验以上", "1~3年工作经验以上",
			"3~5年工作经验以上", "5~8年工作经验以上", "8年工作经验以上" };
	String xuelis[] = { "请选择", "初中", "高中及中专", "大专", "本科", "硕士以上" };
	String yuexins[]={ "面议", "1000元以下", "1000~1999元", "2000~2999元", "3000~4999元",
		"5000~7999元", "8000~11999元", "12000~19999元", "20000元以上" };
	/**
	 * Child-name arrays, one per category that has subcategories, appended by intclass in the
	 * order such categories appear.
	 */
	private ArrayList<String[]> leibies2 = new ArrayList<String[]>();
	private LinearLayout linear_rec_full01, linear_rec_full02,
			linear_rec_full03,linear_rec_full04, linear_rec_full05,linear_rec_full06,linear_rec_full07,linear_rec_liangdian;
	private TextView textView_rec_full01,textView_rec_full02,
			textView_rec_full03,textView_rec_full04, textView_rec_full05,textView_rec_full06,textView_rec_full07,textView_rec_liangdian;
	private Button button_user_recfull;
	private EditText editText_rec_full01,editText_rec_full02, editText_rec_full03,editText_rec_full04,editText_rec_full05,
			editText_rec_full06, editText_rec_full07, editText_rec_full08, editText_rec_full09,editText_rec_full10;
	private MyProgressDialog pdDialog ;
	private Dialog mSingleDialog;
    private Dialog mMultiDialog;
	private MyDatePicker mDatePicker;
	private SocketManager2 manager;
	 private int cityId;
	private PublicUtils mPublicUtils;
	 private LinearLayout load_layout_house,news_ll_fault_house;
	/**
	 * Resume id sent as rID; it stays 0 until a load or a submit response supplies one.
	 */
	private int jlID = 0;//简历编号
	/**
	 * Clears queued messages and sets exit to false, so any result the handler still receives is
	 * ignored by its exit check.
	 */
	@Override
	public void onDestroy() {
		if (handler!=null) {
			handler.removeCallbacksAndMessages(null);
			handler=null;
		}
		super.onDestroy();
    	exit=false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the imagename restore depends on the saved state; the rest of the setup runs on
		// every creation.
		if (savedInstanceState != null)
			imagename = savedInstanceState.getString("imagename", "");
			//注入我们的布局文件
			setContentView(R.layout.resume_release_fragment);
			load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
			news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
			load_layout_house.setOnClickListener(this);
			news_ll_fault_house.setOnClickListener(this);
			//下载图片的加载类
			loader = ImageLoader.getInstance();
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.menu_default)// 设置图片下载期间显示的图片
					.showImageForEmptyUri(R.drawable.menu_default)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.menu_default)// 设置图片加载或解码过程中发生错误显示的图片
					.cacheInMemory()// 设置下载的图片是否缓存在内存中
					.cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			popWindow=new UtispopupWindow(this);
			rec_pop_view=findViewById(R.id.rec_pop_view);
			
			mPublicUtils = new PublicUtils(getApplicationContext());
			
			rec_tv_back=(TextView) findViewById(R.id.rec_tv_back);
			rec_tv_title=(TextView) findViewById(R.id.rec_tv_title);
			rec_tv_title.setText("求职简历");
			
			sortlinear_rec=(LinearLayout) findViewById(R.id.sortlinear_rec);
			
			linear_rec_full01 = (LinearLayout) findViewById(R.id.linear_rec_full01);
			linear_rec_full02 = (LinearLayout) findViewById(R.id.linear_rec_full02);
			linear_rec_full03 = (LinearLayout) findViewById(R.id.linear_rec_full03);
			linear_rec_full04 = (LinearLayout) findViewById(R.id.linear_rec_full04);
			linear_rec_full05 = (LinearLayout) findViewById(R.id.linear_rec_full05);
			linear_rec_full06 = (LinearLayout) findViewById(R.id.linear_rec_full06);
			linear_rec_full07 = (LinearLayout) findViewById(R.id.linear_rec_full07);
			linear_rec_liangdian = (LinearLayout) findViewById(R.id.linear_rec_liangdian);
			textView_rec_liangdian = (TextView) findViewById(R.id.textView_rec_liangdian);
			textView_rec_full01 = (TextView) findViewById(R.id.textView_rec_full01);
			textView_rec_full02 = (TextView) findViewById(R.id.textView_rec_full02);
			textView_rec_full03 = (TextView) findViewById(R.id.textView_rec_full03);
			textView_rec_full04 = (TextView) findViewById(R.id.textView_rec_full04);
			textView_rec_full05 = (TextView) findViewById(R.id.textView_rec_full05);
			textView_rec_full06 = (TextView) findViewById(R.id.textView_rec_full06);
			textView_rec_full07 = (TextView) findViewById(R.id.textView_rec_full07);
			Log.i("简历状态", textView_rec_full07.getText().toString());
			editText_rec_full01 = (EditText) findViewById(R.id.editText_rec_full01);
			editText_rec_full02 = (EditText) findViewById(R.id.editText_rec_full02);
			editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);
			editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);
			editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);
			editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);
			editText_rec_full06.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);
			editText_rec_full08 = (EditText) findViewById(R.id.editText_rec_full08);
			editText_rec_full08.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText_rec_full09 = (EditText) findViewById(R.id.editText_rec_full09);
			editText_rec_full10 = (EditText) findViewById(R.id.editText_rec_full10);
			button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
			// The add-photo tile is always placed last in sortlinear_rec; upload code removes the
			// last child assuming it is this tile.
			addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume, null);
			img = (ImageView) addView.findViewById(R.id.image);
			mapUrl = new HashMap<Integer, String>();
			// Default birth date picker starts at 1 January 1980 (month index 0) until a loaded or
			// typed date replaces it.
			mDatePicker=new MyDatePicker(resume_release_Fragmet.this, datePickerDialog, 1980, 0, 1);
			recintfces= new recintfce();
			sortlinear_rec.addView(addView);
			rec_tv_back.setOnClickListener(this);
			linear_rec_full01.setOnClickListener(this);
			linear_rec_full02.setOnClickListener(this);
			linear_rec_full03.setOnClickListener(this);
			linear_rec_full04.setOnClickListener(this);
			linear_rec_full05.setOnClickListener(this);
			linear_rec_full06.setOnClickListener(this);
			linear_rec_full07.setOnClickListener(this);
			linear_rec_liangdian.setOnClickListener(this);
			button_user_recfull.setOnClickListener(this);
			img.setOnClickListener(this);
			
			cityId = new PublicUtils(getApplicationContext()).getCityId();
	        manager = new SocketManager2(handler);
	        pdDialog=new MyProgressDialog(this);
	        portanalysis=new Port_Analysis();
	        // Starts the initial resume load; the reply arrives as what 2 and either fills the
	        // form or shows the retry layout.
	        manager.request(RequestEditData(), 2);
	        Log.i("简历状态", textView_rec_full07.getText().toString());
	}

	/**
	 * Persists imagename so a camera result delivered after process recreation still finds its
	 * file.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagename", imagename);
	}
	
	/**
	 * 请求用户简历资料
	 * @return
	 */
	private String RequestEditData(){
        JSONObject jo = new JSONObject();
        try {
            jo.put("userName",mPublicUtils.getUserName());
            jo.put("usiteID", mPublicUtils.getuSiteID());
            jo.put("siteID", cityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request carries the user name, user site id and city id as a JSON object under the
        // PHSocket_GetUserResumeInfo command.
        String params = Parameter.createParam("PHSocket_GetUserResumeInfo", jo);
        return params;
	}
	
	/**
     * 设置事件监听
     */
    private void setListener() {
    	// Attaches a camera-or-album chooser to the add tile, limited by the current tile count.
    	addView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The child count includes the add tile, so with 8 photos plus the tile the count
				// is 9 and the chooser is refused.
				if(sortlinear_rec.getChildCount()>8){
					Toast.makeText(resume_release_Fragmet.this, "最多上传8张图片", Toast.LENGTH_SHORT).show();
				}else{

		        //创建选择对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(
						resume_release_Fragmet.this);
				builder.setTitle("图片来源");
				builder.setNegativeButton("取消", null);
				final String[] items = new String[] { "拍照", "相册" };
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						switch (which) {
						case 0:// 拍照
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						//用时间给imagename赋值
						imagename=android.text.format.DateFormat.format("yyyyMMddkkmmss", new Date()).toString();
						if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
						{
						//创建目录
						File fil = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"shangchuan");
						if(!fil.exists())
						{
							fil.mkdirs();
						}
						//给照片命名并储存                                                  
						intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"shangchuan"+File.separator + imagename+".jpg")));
						// onActivityResult checks PHOTO_CAMERA before opening ImageCreateActivity.
						startActivityForResult(intent, PHOTO_CAMERA);                                          
						}else 
						{
						Toast.makeText(resume_release_Fragmet.this, "SD卡不存在", Toast.LENGTH_SHORT).show();
						}
				        break;
						case 1:// 相册
					             
							Intent intent2 = new Intent(resume_release_Fragmet.this,ImageChoseActivity.class);
						    // Remaining allowance passed to the picker: with 3 photos plus the add
						    // tile the count is 4, so 9 - 4 = 5 more images, capping the total at
						    // 8.
						    intent2.putExtra("number", 9-sortlinear_rec.getChildCount());
						    startActivityForResult(intent2,1000);
							break;
						default:
							break;
						}
					}
				});
				builder.create().show();
				}
			}
		});
		
	}
	
	
	

	/**
	 * Single click dispatcher for the whole form; the submit branch validates fields in a fixed
	 * order and stops at the first failure, focusing that field.
	 */
	@Override
	public void onClick(final View v) {
				switch (v.getId()) {
				case R.id.button_user_recfull:
					// Name, birth date, phone, self-description (5 to 2000 characters after
					// trimming), expected post and category are required; email and QQ are checked
					// only when non-empty.
					if (editText_rec_full01.getText().toString().trim().length()==0) {
						getFocus(editText_rec_full01);
						Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
						break;
					} else
						if(textView_rec_full02.getText().toString().equals("请选择")){
							getFocus(textView_rec_full02);
							Toast.makeText(this, "请选择出生日期", Toast.LENGTH_SHORT).show();
							break;
						}else if (editText_rec_full06.getText().toString().trim().length()==0) {
							getFocus(editText_rec_full06);
							Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
							break;
						} else if (!Formattojudge.isMobileNO(editText_rec_full06.getText().toString().trim())&&editText_rec_full06.getText().toString().trim().length()>0) {
							getFocus(editText_rec_full06);
							Toast.makeText(this,"手机号码格式错误~",Toast.LENGTH_SHORT).show();
							break;
						} else if (!Formattojudge.isEmail(editText_rec_full07.getText().toString().trim())&&editText_rec_full07.getText().toString().trim().length()>0) {
							getFocus(editText_rec_full07);
							Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
							break;
						} else if (!Formattojudge.isPost(editText_rec_full08.getText().toString().trim())&&editText_rec_full08.getText().toString().trim().length()>0) {
							getFocus(editText_rec_full08);
							Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
							break;
						}else if (editText_rec_full09.getText().toString().trim().length()==0) {
							getFocus(editText_rec_full09);
							Toast.makeText(this, "请输入自我描述~",Toast.LENGTH_SHORT).show();
							break;
						}else if (editText_rec_full09.getText().toString().trim().length()<5) {
							getFocus(editText_rec_full09);
							Toast.makeText(this, "自我描述为5-2000个字符",Toast.LENGTH_SHORT).show();
							break;
						}else if (editText_rec_full09.getText().toString().trim().length()>2000) {
							getFocus(editText_rec_full09);
							Toast.makeText(this, "自我描述为5-2000个字符",Toast.LENGTH_SHORT).show();
							break;
						}else if (editText_rec_full10.getText().toString().trim().length()==0) {
							getFocus(editText_rec_full10);
							Toast.makeText(this, "请输入期望职位",Toast.LENGTH_SHORT).show();
							break;
						} else if(textView_rec_full05.getText().toString().equals("请选择")){
							getFocus(textView_rec_full05);
							Toast.makeText(this, "请选择职位类别", Toast.LENGTH_SHORT).show();
							break;
						}else if(sortlinear_rec.getChildCount()-1!=mapUrl.size()){
							Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
						} else
						{   if(flag01){
							flag01=false;
							pdDialog.show();
							manager.request(creatParamsjie(),0);
						}else {
							Toast.makeText(this, "信息保存中...", Toast.LENGTH_SHORT).show();
						}
						}
						break;
					case R.id.news_ll_fault_house:
						// Retry after a failed load repeats the what 2 request and swaps the
						// failure layout back to the loading layout.
						manager.request(RequestEditData(), 2);
						load_layout_house.setVisibility(View.VISIBLE);
						news_ll_fault_house.setVisibility(View.GONE);
						break;
					
					case R.id.image:		
				
							Intent intent2 = new Intent(resume_release_Fragmet.this,ImageChoseActivity.class);
						    // Same remaining-allowance rule as the album chooser: 9 minus the
						    // child count.
						    intent2.putExtra("number", 9-sortlinear_rec.getChildCount());
						    startActivityForResult(intent2,1000);
							
						
						break;
					
				case R.id.linear_rec_full01:
					// Preselects the entry whose flag is set, so the dialog opens on the current
					// sex.
					int posit=0;
					if (singleFlags01[1]) {
						posit=1;
					}
					dialogstr(singleFlags01,textView_rec_full01,R.array.singlexingbieArray,"选择性别",posit);
					break;
				case R.id.linear_rec_full02:
					Calendar cal = Calendar.getInstance();
					// Reopens the picker on the displayed year and month; the day comes from
					// today, not from the text.
					if(textView_rec_full02.getText().toString().trim().contains("-")){
						String str = textView_rec_full02.getText().toString().trim();
						// Every non-digit becomes a dash, so "1990-05-12" splits into 1990, 05 and
						// 12, giving year 1990 and month index 4.
						String arr[] = str.replaceAll("\\D", "-").split("-");
						mDatePicker = new MyDatePicker(resume_release_Fragmet.this, datePickerDialog, Integer.parseInt(arr[0]), Integer.parseInt(arr[1])-1, cal.get(Calendar.DATE));
					}
					mDatePicker.show();
					break;
				case R.id.linear_rec_full03:
					rec_pop_view.setVisibility(View.VISIBLE);
					// danx tells recintfce.danxuan which field the popup's choice belongs to: 3
					// work record, 4 education, 5 salary.
					danx=3;
					popWindow.setMesgge(jingyans, null, "", rec_pop_view, v, "选择工作经验",textView_rec_full03.getText().toString(), "",recintfces,textView_rec_full03,"",record);
					break;
				case R.id.linear_rec_full04:
					rec_pop_view.setVisibility(View.VISIBLE);
					danx=4;
					popWindow.setMesgge(xuelis, null, "", rec_pop_view, v, "选择最高学历",textView_rec_full04.getText().toString(), "",recintfces,textView_rec_full04,"",edu);
					break;
				case R.id.linear_rec_full07:
					Log.i("简历状态", textView_rec_full07.getText().toString());
					int posit7=0;
					if (singleFlags07[1]) {
						posit7=1;
					}
					dialogstr(singleFlags07,textView_rec_full07,R.array.singlezhuangtaiArray,"选择简历状态",posit7);
					Log.i("简历状态", textView_rec_full07.getText().toString());
					break;
					
				case R.id.linear_rec_full05:
					// The category list is fetched once (what 1) and cached in leibies; flag02
					// prevents overlapping fetches, and intclass opens the popup when the list
					// arrives.
					if(leibies==null){
						if (flag02) {
							flag02=false;
							pdDialog.show();
							manager.request(portanalysis.postclasses(cityId),1);			
						}else {
							Toast.makeText(this, "列表下载请稍后", Toast.LENGTH_SHORT).show();
						}
					}else {
						
					rec_pop_view.setVisibility(View.VISIBLE);
					popWindow.setMesgge(leibies, leibies2, "", rec_pop_view, v, "选择类别",textView_rec_full05.getText().toString(), portorder,recintfces,textView_rec_full05,weiziStr,popPosition);
					}
					break;
				case R.id.linear_rec_full06:
					rec_pop_view.setVisibility(View.VISIBLE);
					danx=5;
					popWindow.setMesgge(yuexins, null, "", rec_pop_view, v, "选择期望月薪",textView_rec_full06.getText().toString(), "",recintfces,textView_rec_full06,"",expectSalary);
					break;
				
				case R.id.rec_tv_back:
					finish();
					break;
					
				case R.id.linear_rec_liangdian:
					dialogstr();
					break;

				default:
					break;
				}
	}
	
	/**
	 * Guards the category fetch; handler cases 1, -1 and -2 reset it to true.
	 */
	private boolean flag02=true;
	private MyHandler handler = new MyHandler(this);
	/**
	 * True until the first successful load; network errors show the retry layout only while it is
	 * still true.
	 */
	private boolean flagload=true;
	/**
	 * Static handler holding the activity weakly, so pending socket results do not keep a finished
	 * activity alive.
	 */
	private static class MyHandler extends Handler{
		WeakReference<resume_release_Fragmet> ref;
		public MyHandler(resume_release_Fragmet activity) {
			ref=new WeakReference<resume_release_Fragmet>(activity);
		}
	    @Override
	    public void handleMessage(Message msg) {
	    	final resume_release_Fragmet activity=ref.get();
	    	// Messages are processed only while the activity is still reachable and onDestroy has
	    	// not yet set exit to false.
	    	if(activity!=null && activity.exit){
	    		
	    		switch (msg.what) {
				case 0:
					activity.flag01=true;
					/**
					 * 提交简历回调
					 */
					String result =(String) msg.obj;
					if (result!=null&&result.length() > 0) {
						try {
							// Submit reply: MessageList.code 1000 means saved; any other code, a
							// parse error or an empty reply dismisses the dialog with a failure
							// toast.
							int getCode = new JSONObject(result).getJSONObject("MessageList").optInt("code");
							// A new resume receives its id from ServerInfo.jlID on the first save;
							// an existing id is kept.
							if (activity.jlID == 0) {
								activity.jlID = new JSONObject(result).getJSONObject("ServerInfo").optInt("jlID");
							}
							if(getCode==1000){
								// 保存成功
								activity.manager.request(activity.RequestEditData(), 3);
							} else {
								activity.pdDialog.dismiss();
								Toast.makeText(activity,"简历提交失败", Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							activity.pdDialog.dismiss();
							Toast.makeText(activity,"简历提交失败", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}else {
						activity.pdDialog.dismiss();
						Toast.makeText(activity,"简历提交失败", Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					activity.pdDialog.dismiss();
					activity.flag02=true;
					/**
					 * 类别回调
					 */
					String result1 =(String) msg.obj;
					// Parses the category reply and hands it to intclass, which builds the lists
					// and shows the popup.
					JsonGroupDeta entity1=activity.portanalysis.setparclassed(result1,activity);
					activity.intclass(entity1);
					break;
					
				case 2:      //数据回掉
					activity.pdDialog.dismiss();
					String result2 =(String) msg.obj;
					BaseCallBackEntity callback = JsonUtils.result(result2, I_ResumeInfoEntity.class);
					if (callback == null) {
						// An unparseable load reply is handled in place as the -2 network error
						// case.
						handleMessage(obtainMessage(-2));
						break;
					}
					if (callback.getMessageList().getCode() == 1000) {
						activity.flagload=false;
						I_ResumeInfoEntity I_info = (I_ResumeInfoEntity) callback;
						activity.setListData(I_info);
					}else if (callback.getMessageList().getCode() == 1009) {
						Toast.makeText(activity,"非本站用户禁止发布", Toast.LENGTH_SHORT).show();
						activity.finish();
					} else {
							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					break;
				case 3://保存资料
					activity.pdDialog.dismiss();
	        		String result3 = (String) msg.obj;
	        		// Opens ReleasemainActivity in PERFECT mode with the resume id and the raw
	        		// reloaded resume string.
	        		Intent intent = new Intent(activity, ReleasemainActivity.class);
	        		intent.putExtra("what", ReleasemainActivity.PERFECT);
	        		intent.putExtra("jlID", activity.jlID);
					intent.putExtra("jlxinxi",result3);
					activity.startActivity(intent);
					break;
				case -1:
					activity.pdDialog.dismiss();
	        		activity.flag01=true;
	        		activity.flag02=true;
					Toast.makeText(activity, "网络无法连接，请刷新试试~", Toast.LENGTH_SHORT).show();
					// Failures after a successful initial load only toast, leaving the filled form
					// visible.
					if(activity.flagload){
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					break;
	        	case -2:
					activity.pdDialog.dismiss();
	        		activity.flag01=true;
	        		activity.flag02=true;
					Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					if(activity.flagload){
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
	        		break;
				default:
					break;
				}
	    	}
	    }
	}
	
    /**
     * Builds the save request from the form plus the picker fields kID, cID, record, edu,
     * expectSalary and liangDian.
     */
    private String creatParamsjie() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("rID", jlID);
			jo.put("kID", kID);// 父级ID
			jo.put("cID", cID);// 子级ID(没有二级类别传0)
			jo.put("siteID", cityId);// 城市编号
			jo.put("liangDian", liangDian);
			jo.put("expectDuty", editText_rec_full10.getText().toString().trim());// 期望职务
			jo.put("trueName", editText_rec_full01.getText().toString().trim());// 姓名
			// State 0 is sent for a public resume and 3 otherwise; sex is 1 for male and 0
			// otherwise.
			if (textView_rec_full07.getText().toString().equals("公开简历")) {
				jo.put("state", 0);
			} else {
				jo.put("state", 3);
			}
			if (textView_rec_full01.getText().toString().equals("男")) {
				jo.put("sex", 1);
			} else {
				jo.put("sex", 0);
				
			}
			// Only the first four characters of the birth date text are sent, so "1990-05-12"
			// gives bornYear 1990; validation has already rejected the placeholder text.
			jo.put("bornYear",Integer.parseInt(textView_rec_full02.getText().toString().trim().substring(0, 4)));// 出生年份
			jo.put("record", record);// 工作经验标记
			jo.put("edu", edu);// 最高学历
			jo.put("addr", editText_rec_full02.getText().toString().trim());// 居住地
			jo.put("nativePlace", editText_rec_full03.getText().toString().trim());// 籍贯
			jo.put("eduKind", editText_rec_full05.getText().toString().trim());// 所学专业
			jo.put("school", editText_rec_full04.getText().toString().trim());// 毕业院校
			jo.put("expectSalary", expectSalary);// 期望月薪表示值
			jo.put("tel", editText_rec_full06.getText().toString().trim());// 联系电话
			jo.put("email", editText_rec_full07.getText().toString().trim());// 电子邮件
			jo.put("qq", editText_rec_full08.getText().toString().trim());// QQ
			jo.put("myselfInfo", editText_rec_full09.getText().toString().trim());// 自我描述
			jo.put("workRecord", "");
			jo.put("eduRecord", "");
			
			//用户资料
			jo.put("userName", new PublicUtils(getApplicationContext()).getUserName());// 用户名
			jo.put("usiteID",new PublicUtils(getApplicationContext()).getuSiteID());// 用户来自的站点编号
			String image="";
			Set<Integer> keysSet = mapUrl.keySet();
			 Iterator<Integer> iterator = keysSet.iterator();
			 // Joins the uploaded URLs with "|" in the map's iteration order, for example a.jpg
			 // and b.jpg become "a.jpg|b.jpg".
			 while (iterator.hasNext()) {
				 Object key = iterator.next();
				 Object value = mapUrl.get(key);
				 // Each occurrence of "m." in a URL is replaced with a single dot before the URL
				 // is joined.
				 if (value.toString().contains("m.")) {
					value = value.toString().replace("m.", ".");
				}
				 if (image.length()>0) {
						image=image+"|"+value;
					} else {
						image=""+value;
					}
			 }
			jo.put("images", image);

			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Uses Parameter.createnewsParam with PHSocket_SetUserResumeInfoAddOrUp, whereas the load
		// request uses createParam.
		String params = Parameter.createnewsParam("PHSocket_SetUserResumeInfoAddOrUp", jo);
		return params;
	}
    
   private  int kID=0;//父级ID
   private int cID=0;//子级ID(没有二级类别传0)
   private int record = 0;//工作经验标记
   private int edu = 0;//最高学历
   private int expectSalary = 0;//期望月薪表示值
   /**
    * Last popup selection in "parent-child" index form, passed back to the category popup as its
    * current position.
    */
   private String weiziStr="0-00";
   /**
    * Selected-index flags for the two-entry single-choice dialogs; index 1 set means the second
    * entry is current.
    */
   boolean[] singleFlags01 = {true, false};//--------------选择性别
   boolean[] singleFlags07 = {true, false};//--------------选择简历状态
    /**
     * Top-level category names; null until the category reply arrives, which is also the trigger
     * to fetch it.
     */
    private String[] leibies;
    private recintfce recintfces;
    int popPosition = 0;
    /**
     * Cleared in onDestroy; the handler ignores messages once it is false.
     */
    private boolean exit=true;
    private boolean flag01=true;
    /**
     * Next index into leibies2, incremented only for categories that have subcategories.
     */
    private  int childArrayCount=0;
   /**
    * Comma-separated "parentIndex-leibies2Index" pairs; for example categories 1 and 2 having
    * children while 0 has none gives "1-0,2-1".
    */
   private  String portorder="";
   private JsonGroupDeta entity1;
    /**
     * Converts the category reply into the popup's arrays and shows the popup; a null entity
     * leaves everything unchanged.
     */
    private void intclass(JsonGroupDeta entity) {
		if (entity!=null) {
			//二级分类
			entity1=entity;
			leibies = new String[entity.getServerInfo().size()];
			for (int i = 0; i < entity.getServerInfo().size(); i++) {
				leibies[i] = entity.getServerInfo().get(i).getPositionName();
				if (entity.getServerInfo().get(i).getSecond()!=null&&entity.getServerInfo().get(i).getSecond().size()>0) {
					String[] leibieer = new String[entity.getServerInfo().get(i).getSecond().size()];
					for (int j = 0; j < entity.getServerInfo().get(i).getSecond().size(); j++) {
						leibieer[j] = entity.getServerInfo().get(i).getSecond().get(j).getPositionName();
					}
					// leibies2 stays aligned with the right-hand numbers in portorder because both
					// advance together here.
					leibies2.add(leibieer);
					if (portorder.length()==0) {
						portorder=i+"-"+childArrayCount;
					}else {
						portorder=portorder+","+i+"-"+childArrayCount;
					}
					childArrayCount=childArrayCount+1;
				}
			}
			
			// The popup is opened directly from here, so the first tap on the category row shows
			// the list as soon as it loads.
			rec_pop_view.setVisibility(View.VISIBLE);
			popWindow.setMesgge(leibies, leibies2, "", rec_pop_view, textView_rec_full05, "选择类别",textView_rec_full05.getText().toString(), portorder,recintfces,textView_rec_full05,weiziStr,popPosition);
			
		}
		
	}
    
    /**
	 * 职位类别及单选项回调
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface{

		/**
		 * Decodes the selection "p-c": kID becomes the ID of parent p, and cID becomes the ID of
		 * its child c only when p appears in portorder; otherwise it stays 0.
		 */
		@Override
		public void jobPostionCallBack(String position) {
			weiziStr=position;
			String[] arrStrings = portorder.split(",");
			if (entity1!=null) {
				kID=entity1.getServerInfo().get(Integer.parseInt(weiziStr.split("-")[0])).getID();
				cID=0;
				if (arrStrings.length==0||arrStrings[0].length()<=0) {
					cID=0;
				}else {
					for (int i = 0; i < arrStrings.length; i++) {
						// Example: position "1-2" with portorder "1-0,2-1" matches parent 1, so
						// cID is the ID of parent 1's third child.
						if (arrStrings[i].split("-")[0].equals(weiziStr.split("-")[0])) {
					cID=entity1.getServerInfo().get(Integer.parseInt(weiziStr.split("-")[0])).getSecond().get(Integer.parseInt(weiziStr.split("-")[1])).getID();
					}
					}
				}
			}
		}

		/**
		 * Stores the chosen index minus one into the field selected by danx; for example danx 4
		 * with choice 3 sets edu to 2.
		 */
		@Override
		public void danxuan(int danxuan) {
			switch (danx) {
			case 3:
				record=danxuan-1;
				break;
			case 4:
				edu=danxuan-1;
				break;
			case 5:
				expectSalary=danxuan-1;
				break;

			default:
				break;
			}
			
		}
				
	}
	/**
	 * @param singleFlags
	 * @param textView_rec_ful
	 * @param singleArrayid  多项id
	 * @param tiet   
	 * @param typeint  原值
	 */
	private void dialogstr(final boolean[] singleFlags,final TextView textView_rec_ful,final int singleArrayid,String tiet,int typeint) {
		
		// Shows a single-choice dialog over a string-array resource, preselecting typeint; picking
		// an entry updates the flags, writes the entry's text into the target view and closes the
		// dialog.
		AlertDialog.Builder singleBuilder = new AlertDialog.Builder(this);
        singleBuilder.setTitle(tiet);
        singleBuilder.setSingleChoiceItems(singleArrayid, typeint,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String result = "";
                        // Loops over the flag array, not the resource array, so only as many
                        // entries as there are flags can be selected.
                        for (int i = 0; i < singleFlags.length; i++) {
                            if (i == which) {
                                singleFlags[i] = true;
                                result =getResources().getStringArray(singleArrayid)[i];
                            } else {
                                singleFlags[i] = false;
                            }
                        }
                        textView_rec_ful.setText(result);
                        mSingleDialog.dismiss();
                    }
                });
        mSingleDialog = singleBuilder.create();
        mSingleDialog.show();
		
	}
	
	/**
	 * Handles three results: a finished camera capture, a single processed image (RESULT_IMAGE)
	 * and a set of album picks (RESULT_CHOSEN).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			 switch (requestCode) {
			// A captured photo is not uploaded directly; its file is first sent to
			// ImageCreateActivity with request code 200.
			case PHOTO_CAMERA:
				try
				{
					// Rebuilds the same path that was given to the camera, which relies on
					// imagename surviving until this point.
					String captureFileRoot = Environment.getExternalStorageDirectory().getPath() +File.separator+"shangchuan"+ File.separator+imagename+".jpg";
					Intent intent= new Intent(resume_release_Fragmet.this,ImageCreateActivity.class);
		            intent.putExtra("imagefile", captureFileRoot);
		            startActivityForResult(intent, 200); 
					}catch(Exception e){}
				break;

			default:
				break;
			}
		}
			 // This tests the result code, not the request code. The cropped file path is in the
			 // "file" extra.
			 if(ImageCreateActivity.RESULT_IMAGE == resultCode) {
                 try
                 {
                 // Each new photo increments imageNum before the upload task receives it, and adds
                 // a compressed bitmap to listbit.
                 imageNum ++;
                  listbit.add(BitmapCompress.getimage1(data.getExtras().getString("file")));
                 
                  // Removes the trailing add tile before the new photo tile is created; the upload
                  // task receives both the tile and addView.
                  sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount()-1);
                   View view = LayoutInflater.from(resume_release_Fragmet.this).inflate(R.layout.item_photo_resume, null);
             	  final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
     	     
     	          // A missing file path produces a toast instead of an upload; any exception in
     	          // this block is swallowed.
     	          if(data.getExtras().getString("file")!=null){
         	     String file =data.getExtras().getString("file");
      /** 创建图像上传异步类对象，并将具体的参数传递过去 */
		HttpMultipartPost3 uploadFilePost=new HttpMultipartPost3(resume_release_Fragmet.this, file,progressBar,mapUrl,addView,sortlinear_rec,imageNum,listbit,view);
		/** 开始上传 */
		uploadFilePost.execute("");
     	             	}
                 else
                 	{
                 	Toast.makeText(resume_release_Fragmet.this, "照片选择错误~(空照片)", Toast.LENGTH_SHORT).show();}
             }
             catch(Exception e){}
	        }
			 
			 
			 // The map holds the picked file paths. Each path gets its own tile and upload task.
			 if(ImageChoseActivity.RESULT_CHOSEN == resultCode) {
				 @SuppressWarnings("unchecked")
				Map<String,String> map =  (Map<String,String>)data.getExtras().getSerializable("map");
				 Set<String> set = map.keySet();
                 try
                 {
                  
                 // One new tile and one HttpMultipartPost3 task per chosen image, each seeing
                 // imageNum after its own increment.
                 for (String string : set) {
                 imageNum ++;
                 listbit.add(BitmapCompress.getimage1(map.get(string)));
                 
                 sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount()-1);
                   View view = LayoutInflater.from(resume_release_Fragmet.this).inflate(R.layout.item_photo_resume, null);
             	  final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
      /** 创建图像上传异步类对象，并将具体的参数传递过去 */
		HttpMultipartPost3 uploadFilePost=new HttpMultipartPost3(resume_release_Fragmet.this, map.get(string),progressBar,mapUrl,addView,sortlinear_rec,imageNum,listbit,view);
		/** 开始上传 */
		uploadFilePost.execute("");
		
                 }
                    
                }
                 
                 catch(Exception e){}
	        
			 }
	}
   
	/**
	 * Trait selection as 1-based indices joined by commas, for example "2,5"; an empty string
	 * means none.
	 */
	private String liangDian = "";//职位亮点
	/**
	 * Fills the form from the first ServerInfo record; a null ServerInfo leaves the form blank
	 * apart from hiding the loading layout.
	 */
	private void setListData(I_ResumeInfoEntity entity) {
    	load_layout_house.setVisibility(View.GONE);
    	//列表数据
    	if(entity.getServerInfo() != null) { 
    		rec_tv_title.setText("完善简历");
    		ResumeInfo mRiEntity = entity.getServerInfo().get(0);
    		editText_rec_full01.setText(mRiEntity.getTrueName());
    		kID=mRiEntity.getKID();
    		cID=mRiEntity.getCID();
    		jlID=mRiEntity.getRID();
    		editText_rec_full06.setText(mRiEntity.getTel());
    		editText_rec_full07.setText(mRiEntity.getEmail());
    		editText_rec_full08.setText(mRiEntity.getQQ());
    		editText_rec_full10.setText(mRiEntity.getExpectDuty());
    		editText_rec_full02.setText(mRiEntity.getAddress());
    		editText_rec_full03.setText(mRiEntity.getNativePlace());
    		editText_rec_full04.setText(mRiEntity.getSchool());
    		editText_rec_full05.setText(mRiEntity.getEduKind());
    		editText_rec_full09.setText(Html.fromHtml(mRiEntity.getMyselfInfo()));
    		textView_rec_full05.setText(mRiEntity.getKindName());
            expectSalary=mRiEntity.getExpectSalary();
    		// The numeric values are used directly as indexes into the label arrays, so a value
    		// outside an array's range throws here.
    		textView_rec_full06.setText(yuexins[expectSalary]);
            record=mRiEntity.getRecord();
    		textView_rec_full03.setText(jingyans[record]);
            edu=mRiEntity.getEducation();
    		textView_rec_full04.setText(xuelis[edu]);
    		//职位亮点
    		liangDian=mRiEntity.getLiangDian();
    		// Marks each listed trait and counts them: "2,5" sets multiFlags[1] and [4], single to
    		// 2 and shows "执行力强,诚信正直".
    		if (liangDian.length() > 0 ) {
    			String[] liangs = liangDian.split(",");
                   single = liangs.length;
                   String sb="";
                   for (int i = 0; i < liangs.length; i++) {
                       multiFlags[Integer.parseInt(liangs[i]) - 1] = true;
                       sb=sb+","+singleTeseArray[Integer.parseInt(liangs[i]) - 1];
                   }
                   // Removes the leading comma that the loop adds before the first name.
                   sb = sb.substring(1);
                   textView_rec_liangdian.setText(sb);
			} 
   			// Sex 0 shows female and moves the dialog's preselection to index 1; the secret-state
   			// branch below does the same for the state dialog.
   			if(mRiEntity.getSex()==0){
    			textView_rec_full01.setText("女");
   				singleFlags01[0] = false;
   				singleFlags01[1] = true;
    		}else{
    		 	textView_rec_full01.setText("男");
    		}
    		
       // 简历状态
    		if(mRiEntity.getState()==0){
    			textView_rec_full07.setText("公开简历");
    		}else{
       	 	textView_rec_full07.setText("保密简历");
   				singleFlags07[0] = false;
   				singleFlags07[1] = true;
    		}
    		Log.i("简历状态", textView_rec_full07.getText().toString());
    		// The server gives only a birth year, so the month and day shown come from
    		// dateAndTime, which is today's date unless a date was picked earlier.
    		int srecords =mRiEntity.getBornYear();
    		mDatePicker=new MyDatePicker(resume_release_Fragmet.this, datePickerDialog, srecords, dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH));
    		textView_rec_full02.setText(srecords+"-"+(dateAndTime.get(Calendar.MONTH)+1)+"-"+dateAndTime.get(Calendar.DAY_OF_MONTH));
    		
    		//修改数据拼接
    		if (!mRiEntity.getImages().equals("")) {
    			// Existing images arrive "|"-separated; each becomes a finished tile (progress and
    			// overlay hidden), keyed by its position in mapUrl and with a null bitmap
    			// placeholder.
    			final String string[] = mRiEntity.getImages().split("\\|"); 
    			for (int i = 0; i < string.length; i++) {
    				 final int num=i;   				 
    				 mapUrl.put(i,string[i]);
    				 listbit.add(null);
    				  MyHolder mHolder =  new MyHolder();
    	   				final View view = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
    	   			view.findViewById(R.id.black).setVisibility(View.GONE);
    	   			view.findViewById(R.id.progressBar).setVisibility(View.GONE);
    	   				view.setTag(num);
    					mHolder.delete = (ImageView) view.findViewById(R.id.delete);
    					mHolder.delete.setTag(num);
    					// Deleting a loaded image removes its URL key and its tile together,
    					// keeping the tile count equal to mapUrl.size() for the submit check.
    					mHolder.delete.setOnClickListener(new View.OnClickListener() {            							
    						@Override
    						public void onClick(View v) {
    							mapUrl.remove(num);
    							sortlinear_rec.removeView(view);    					
    							view.setVisibility(View.GONE);
    						}
    					});
    					mHolder.image = (ImageView) view.findViewById(R.id.image);
    					loader.displayImage(string[i], mHolder.image, options);
    					sortlinear_rec.addView(view);
				}
    		}
    		// Newly added photos then continue numbering after the loaded ones.
    		imageNum = mapUrl.size();

    		
    	}
    }
    
	/**
	 * Plain holder for the views of one photo tile.
	 */
	static class MyHolder {
		public ImageView image,delete;
		public LinearLayout blackLayout;
		public ProgressBar progressBar;
		public View view;
	}
			 
    
    /**
     * Birth-date dialog whose onStop is left empty, so DatePickerDialog.onStop is not invoked.
     */
    class MyDatePicker extends DatePickerDialog {
        public MyDatePicker(Context context,
                OnDateSetListener callBack, int year, int monthOfYear,
                int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        @Override
        protected void onStop() {
            //空实现，不调用父类的onStop
        }
    }
    
   
    int danx=-1;
    /**
     * Output format of the picked date, "yyyy-MM-dd", which also lets creatParamsjie read the year
     * from the first four characters.
     */
    private DateFormat fmtDateAndTime = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 选择的日期
     */
    private Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);

    /**
     * Stores the picked date in dateAndTime and shows it formatted, for example 1990, month index
     * 4, day 12 gives "1990-05-12".
     */
    private DatePickerDialog.OnDateSetListener datePickerDialog = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            textView_rec_full02.setText(fmtDateAndTime.format(dateAndTime.getTime()));
        }
    };
    
    
    // 多选

        private class MyduoAdapter extends BaseAdapter {

            /**
             * One row per trait in singleTeseArray; rows are inflated fresh each time, without
             * reusing convertView.
             */
            @Override
            public int getCount() {
                return singleTeseArray == null ? 0 : singleTeseArray.length;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Keeps the row index for the checkbox listener, which writes the state back into
                // multiFlags.
                final int pop=position;
				final View conver =LayoutInflater.from(resume_release_Fragmet.this).inflate(R.layout.release_home_fell_item, parent, false);
                TextView textView = (TextView) conver.findViewById(R.id.textView1);
                final CheckBox checkBox1 = (CheckBox) conver.findViewById(R.id.checkBox1);
                textView.setText(singleTeseArray[position]);
                if (multiFlags[position]) {
                    checkBox1.setChecked(true);
				} else {
					checkBox1.setChecked(false);
				}
                
                // single counts checked traits; reaching 5 refreshes the list so unchecked rows
                // become unclickable, and dropping back to 4 refreshes it to re-enable them.
                checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						multiFlags[pop]=isChecked;
						if (isChecked) {
							single++;
							if (single >= 5) {
	                            mAdapter.notifyDataSetChanged();
	                        }
						}else {
							single--;
							 if (single ==4) {
	                                mAdapter.notifyDataSetChanged();
	                            }
						}
					}
				});
  			  	// Tapping the row toggles the checkbox, which fires the same change listener.
  			  	conver.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (checkBox1.isChecked()) {
                            checkBox1.setChecked(false);
                        } else {
                            checkBox1.setChecked(true);
                        }
					}
				});
                
                
				// With five traits checked, unchecked rows cannot be clicked, so at most five can
				// be chosen.
				if (single>=5&&!multiFlags[position]) {
					conver.setClickable(false);
					checkBox1.setClickable(false);
				} 
                return conver;
            }

        }
        
        private MyduoAdapter mAdapter;
        /**
         * Checked state per trait, parallel to singleTeseArray's 12 entries.
         */
        boolean[] multiFlags = { false,false,false,false,false,false,false,
	   		   			false,false,false,false,false};
        /**
         * Number of checked traits; seeded from the loaded liangDian and updated by the checkbox
         * listener.
         */
        private int single = 0;
        private String[] singleTeseArray = { "沟通能力强", "执行力强",
    			"学习力强", "有亲和力", "诚信正直", "责任心强","雷厉风行","沉稳内敛","阳光开朗",
    			"人脉广","善于创新","有创业经历" };
        /**
         * Shows the multi-select trait dialog; confirming rebuilds liangDian and the displayed
         * text from multiFlags.
         */
        private void dialogstr() {
        	
        	AlertDialog.Builder multiBuilder = new AlertDialog.Builder(this);
        	multiBuilder.setTitle("房屋特色");  
        	View view2 = LayoutInflater.from(this).inflate(R.layout.release_home_fell_list, null);
            ListView listv = (ListView)view2.findViewById(R.id.listView1);
            mAdapter= new MyduoAdapter();
        	listv.setAdapter(mAdapter);
        	multiBuilder.setView(view2);
	        multiBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int arg1) {
	                String result = "";
	                liangDian ="";
	                // Example: traits 0 and 3 checked give liangDian "1,4" and the text
	                // "沟通能力强/有亲和力"; none checked shows "请选择".
	                for (int i = 0; i < multiFlags.length; i++) {
	                    if (multiFlags[i]) {
	                        if (result.length() > 0) {
		                    	  liangDian =liangDian+","+(i+1);
		                          result += "/" +singleTeseArray[i];
		                    } else {
		                    	  liangDian =(i+1)+"";
		                          result = singleTeseArray[i];
		                    }
	                    }
	                }
	                if (result.length() == 0) {
	                    textView_rec_liangdian.setText("请选择");
	                } else {
	                    textView_rec_liangdian.setText(result);
	                }
	            }
	        });
	        mMultiDialog = multiBuilder.create();
	        mMultiDialog.show();
	        // The height is applied after show(), setting the dialog to 70% of
	        // CcooApp.mScreenHeight.
	        WindowManager.LayoutParams params = mMultiDialog.getWindow().getAttributes(); //获取对话框当前的参数值
            params.height = (int) (CcooApp.mScreenHeight*0.7);//设置对话框高度为屏幕高度的0.7
	        mMultiDialog.getWindow().setAttributes(params); 
	        
		}





}
