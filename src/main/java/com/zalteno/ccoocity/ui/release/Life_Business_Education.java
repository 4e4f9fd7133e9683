/*
 * Publishes a listing whose kind (live, business or education) comes from the launching intent,
 * with optional photos and a delete password when nobody is logged in. Photos come from the
 * camera, routed through ImageCreateActivity, or from ImageChoseActivity. Each photo is uploaded
 * by HttpMultipartPost3, which shares mapUrl, the photo container and the add tile. Submit checks
 * the fields, requires uploads to match the photo count, builds JSON through creatParamsjie and
 * sends it with SocketManager2. MyHandler receives the reply, closes the progress dialog,
 * re-enables submit and hands a success string to Port_Analysis.
 */
package com.zalteno.ccoocity.ui.release;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.BitmapCompress;
import com.zalteno.ccoocity.tools.HttpMultipartPost3;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.ImageCreateActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.releaseinfo.Port_Analysis;
import com.zalteno.ccoocity.util.Formattojudge;
import com.zalteno.ccoocity.util.PublicUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Life_Business_Education extends Activity implements OnClickListener {
	private TextView rec_tv_back,rec_tv_title;
	private EditText editText_rec_full01,editText_rec_full02,editText_rec_full03,
	editText_rec_full04,editText_rec_full05,editText_rec_full06,editText_rec_full07;
	private EditText editText_password01,editText_password02;
	private Button button_user_recfull;//提交信息FULL
	private LinearLayout linear_password,sortlinear_rec;
	/**
	 * Request code for the camera; the gallery uses 1000 and ImageCreateActivity uses 200.
	 */
	public  static final int PHOTO_CAMERA=0;
	private  SocketManager2 manager;//网络连接
	private  ProgressDialog pdDialog;
	/**
	 * Chooses the socket method in creatParamsjie: 1 live, 2 business, 3 education. Any other
	 * value leaves the request string empty.
	 */
	private int tepyint=0;
	private Port_Analysis portanalysis;
	private int  cityId,class1=0;
	private View addView;
	/**
	 * Passed to every HttpMultipartPost3, so its entries come from the uploads. On submit its size
	 * must equal the number of photo views.
	 */
	private Map<Integer, String> mapUrl;//拍照传输
	/**
	 * Base name of the pending camera file; saved in instance state so it survives recreation
	 * while the camera app is open.
	 */
	private String imagename="";
	/**
	 * Incremented once per added image and passed to that image's upload.
	 */
	private int imageNum=0;
	private List<Bitmap> listbit=new ArrayList<Bitmap>();
	/**
	 * True only when no user is logged in. It shows the password fields, enables their checks and
	 * puts the password into the request.
	 */
	private boolean passfalg=false;
	private MyHandler handler = new MyHandler(this);
	/**
	 * Cleared in onDestroy so MyHandler drops replies that arrive after the activity is gone.
	 */
	private boolean exit =true;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		exit=false;
		new Thread(){
			public void run() {
				System.gc();
			};
		}.start();
	}
	/**
	 * Static with a weak reference so a pending reply does not keep a destroyed activity alive.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Life_Business_Education> ref;

		public MyHandler(Life_Business_Education activity) {
			this.ref = new WeakReference<Life_Business_Education>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Life_Business_Education activity = ref.get();
			if(activity==null || !activity.exit){
				return;
			}
			// Every message closes the dialog and re-enables submit. what 0 carries the reply
			// string, -1 and -2 show network errors, and any other code only resets.
			activity.pdDialog.dismiss();
			activity.flag01=true;
			switch (msg.what) {
				case 0:
					String result=(String) msg.obj;
					activity.portanalysis.setparJson(result,activity);
					break;
				case -1:
					Toast.makeText(activity.getApplicationContext(), "网络链接错误",
							Toast.LENGTH_SHORT).show();
					break;
				case -2:
					Toast.makeText(activity.getApplicationContext(), "网络链接不稳定",
							Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}
	/**
	 * True while no publish request is in flight; cleared on send and set again by MyHandler.
	 */
	private boolean flag01=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			imagename = savedInstanceState.getString("imagename", "");
		setContentView(R.layout.life_business_education);
		
		rec_tv_back = (TextView)findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView)findViewById(R.id.rec_tv_title);
		rec_tv_title .setText("");
		
		Intent intent=getIntent();
		if(intent!=null){
			// "usedelse" is the title text, "typeint" the listing kind and "releaseKID" the class
			// sent as "class"; each falls back to empty or 0.
			String string=intent.getStringExtra("usedelse");
			tepyint=intent.getIntExtra("typeint", 0);
			class1=intent.getIntExtra("releaseKID", 0);
			if(!Utils.isNullOrEmpty(string)){
				rec_tv_title .setText(string);
			}
		}
		sortlinear_rec=(LinearLayout) findViewById(R.id.sortlinear_rec);
		editText_rec_full01=(EditText) findViewById(R.id.editText_rec_full01);
		editText_rec_full02=(EditText) findViewById(R.id.editText_rec_full02);
		editText_rec_full03=(EditText) findViewById(R.id.editText_rec_full03);
		editText_rec_full04=(EditText) findViewById(R.id.editText_rec_full04);
		editText_rec_full05=(EditText) findViewById(R.id.editText_rec_full05);
		editText_rec_full06=(EditText) findViewById(R.id.editText_rec_full06);
		editText_rec_full07=(EditText) findViewById(R.id.editText_rec_full07);
		button_user_recfull=(Button) findViewById(R.id.button_user_recfull);//提交信息FULL

		linear_password=(LinearLayout) findViewById(R.id.linear_password);
		editText_password01=(EditText) findViewById(R.id.editText_password01);
		editText_password02=(EditText) findViewById(R.id.editText_password02);

		if(Utils.isNullOrEmpty(new PublicUtils(getApplicationContext()).getUserName())){
			passfalg=true;
			linear_password.setVisibility(View.VISIBLE);
		}
		// The add tile is kept as the last child of sortlinear_rec, so the photo count is the
		// child count minus one.
		addView=LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume, null);
		mapUrl=new HashMap<Integer, String>();
		sortlinear_rec.addView(addView);
		rec_tv_back.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		setListener();
		// Pre-fills the contact fields from static values on MenuFragment.
		editText_rec_full04.append(MenuFragment.USERNAME);
		editText_rec_full05.append(MenuFragment.USERTEL);
		editText_rec_full06.append(MenuFragment.USEREMLE);
		editText_rec_full07.append(MenuFragment.USERQQ);
		cityId=new PublicUtils(getApplicationContext()).getCityId();
		// Replies from the socket manager are delivered through handler.
		manager=new SocketManager2(handler);
		pdDialog=new ProgressDialog(this);
		portanalysis=new Port_Analysis();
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
				// The count includes the add tile.
				if(sortlinear_rec.getChildCount()>8){
					Toast.makeText(Life_Business_Education.this, "最多上传8张图片", Toast.LENGTH_LONG).show();
					return ;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(Life_Business_Education.this);
				builder.setTitle("图片来源");
				builder.setNegativeButton("取消", null);
				builder.setItems(new String[] {"拍照", "相册" }, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								imagename=DateFormat.format("yyyyMMddkkmmss", new Date()).toString();
								//判断SD卡
								if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
								{
									Toast.makeText(Life_Business_Education.this, "SD卡不存在", Toast.LENGTH_LONG).show();
									return;
								}
								// Creates the folder before the camera writes into it;
								// onActivityResult rebuilds this same path from imagename.
								File f=new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"shangchuan");
								if(!f.exists())
								{
									f.mkdirs();
								}
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"shangchuan"+File.separator+imagename+".jpg")));
								Life_Business_Education.this.startActivityForResult(intent, PHOTO_CAMERA);
								break;
							case 1:
								Intent intent2 = new Intent(Life_Business_Education.this, ImageChoseActivity.class);
								//可以选择的图片数量
								intent2.putExtra("number", 9-sortlinear_rec.getChildCount());
								Life_Business_Education.this.startActivityForResult(intent2, 1000);
								break;
							default:
								break;
						}
					}
				});
				builder.create().show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_user_recfull:
				// Checks run in order and the first failure shows a toast and returns. The title
				// must measure 10 to 50 by Formattojudge.Strleng.
				if(Formattojudge.Strleng(editText_rec_full01.getText().toString().trim())<10
						||Formattojudge.Strleng(editText_rec_full01.getText().toString().trim())>50){
					Toast.makeText(Life_Business_Education.this, "标题为5-25个字符",Toast.LENGTH_LONG).show();
					return;
				}
				if(editText_rec_full05.getText().toString().trim().length()==0){
					Toast.makeText(Life_Business_Education.this, "请输入联系电话",Toast.LENGTH_LONG).show();
					return;
				}
				if(!Formattojudge.isMobileNO(editText_rec_full05.getText().toString().trim())){
					Toast.makeText(Life_Business_Education.this, "联系电话格式错误", Toast.LENGTH_LONG).show();
					return;
				}
				if(editText_rec_full03.getText().toString().trim().length()<5){
					Toast.makeText(Life_Business_Education.this, "内容与描述不符",Toast.LENGTH_LONG).show();
					return;
				}
				if(editText_rec_full03.getText().toString().trim().length()>2000){
					Toast.makeText(Life_Business_Education.this, "内容与描述不符",Toast.LENGTH_LONG).show();
					return;
				}
				// Email and QQ are optional and checked only when non-empty.
				if(!Formattojudge.isEmail(editText_rec_full06.getText().toString().trim())&&editText_rec_full06.getText().toString().trim().length()>0){
					Toast.makeText(Life_Business_Education.this, "电子邮箱格式错误",Toast.LENGTH_LONG).show();
					return;
				}
				if(!Formattojudge.isPost(editText_rec_full07.getText().toString().trim())&&editText_rec_full07.getText().toString().trim().length()>0){
					Toast.makeText(Life_Business_Education.this, "QQ号码格式错误",Toast.LENGTH_LONG).show();
					return;
				}
				// Blocks submit until every photo view has an entry in mapUrl. Example: 3 photos
				// plus the tile give 4 children, which need 3 entries.
				if(sortlinear_rec.getChildCount() - 1 != mapUrl.size() ){
					Toast.makeText(Life_Business_Education.this, "图片上传中,请稍后",Toast.LENGTH_LONG).show();
					return;
				}
				if(passfalg&&editText_password01.getText().toString().trim().length()<3){
					Toast.makeText(Life_Business_Education.this, "删除密码应大于3个字符",Toast.LENGTH_LONG).show();
					return;
				}
				if(passfalg&&!Formattojudge.password(editText_password01.getText().toString().trim())){
					Toast.makeText(Life_Business_Education.this, "删除密码应是字母数字或下划线",Toast.LENGTH_LONG).show();
					return;
				}
				if(passfalg&&!editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim())){
					Toast.makeText(Life_Business_Education.this, "输入两次删除密码不一致",Toast.LENGTH_LONG).show();
					return;
				}
				// Prevents a second send while one is pending; a tap meanwhile only shows a toast.
				if(flag01){
					flag01=false;
					pdDialog.setMessage("信息发布中...");
					pdDialog.show();
					manager.request(creatParamsjie(),0);
				}else{
					Toast.makeText(Life_Business_Education.this, "信息发布中...",Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.rec_tv_back:
				finish();
				break;
		}
	}

	/**
	 * Builds the publish JSON from the form and wraps it with the socket method chosen by tepyint.
	 */
	private String creatParamsjie() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("ID", 0);
			jo.put("siteID", cityId);
			jo.put("userName",new PublicUtils(getApplicationContext()).getUserName());
			jo.put("class", class1);
			jo.put("title", editText_rec_full01.getText().toString().trim());
			jo.put("company", editText_rec_full02.getText().toString().trim());
			jo.put("info", editText_rec_full03.getText().toString().trim());
			jo.put("linkMan", editText_rec_full04.getText().toString().trim());
			jo.put("tel", editText_rec_full05.getText().toString().trim());
			jo.put("email", editText_rec_full06.getText().toString().trim());
			jo.put("qq", editText_rec_full07.getText().toString().trim());
			jo.put("ip", CcooApp.ip);
			if(passfalg){
				jo.put("passWord", editText_password01.getText().toString().trim());
			}else{
				// Logged-in users send an empty password.
				jo.put("passWord", "");
			}
			// Joins the uploaded values with "|" and replaces every "m." with ".". Example:
			// "/p/12m.jpg" becomes "/p/12.jpg". The order follows HashMap iteration, not the order
			// photos were added.
			String image="";
			Set<Integer> keysSet=mapUrl.keySet();
			Iterator<Integer> iterator=keysSet.iterator();
			while(iterator.hasNext()){
				Integer key=iterator.next();
				String value=mapUrl.get(key);
				if(value.toString().contains("m.")){
					value=value.toString().replace("m.", ".");
				}
				if(image.length()>0){
					image=image+"|"+value;
				}else{
					image=image+value;
				}
			}
			jo.put("images", image);
		} catch (JSONException e) {
			// A JSON failure is only printed, and the object built so far is still sent.
			e.printStackTrace();
		}
		String params = "";
		switch (tepyint) {
		case 1:
			params = Parameter.createnewsParam("PHSocket_SetLiveInfoInfoAdd", jo);
			break;
		case 2:
			params = Parameter.createnewsParam("PHSocket_SetBusinessInfoAdd", jo);
			break;
		case 3:
			params = Parameter.createnewsParam("PHSocket_SetEduInfoAdd", jo);
			break;
		}
		return params;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera shot first goes to ImageCreateActivity with its file path; the image is added
		// only when that activity reports back.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PHOTO_CAMERA:
				String filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan" + File.separator + imagename + ".jpg";
				Intent intent=new Intent(this, ImageCreateActivity.class);
				intent.putExtra("imagefile", filePath);
				startActivityForResult(intent, 200);
				break;
			}
		}
		// Matched by result code alone, whatever the request code.
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			imageNum++;
			// Keeps a compressed bitmap and removes the add tile. Then it inflates a photo view
			// with a progress bar and starts its upload with the shared map, tile and container.
			listbit.add(BitmapCompress.getimage1(data.getExtras().getString("file")));
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View view=LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
			ProgressBar progressBar=(ProgressBar) view.findViewById(R.id.progressBar);
			HttpMultipartPost3 post = new HttpMultipartPost3(this, data.getExtras().getString("file"), progressBar
					,mapUrl, addView, sortlinear_rec,imageNum,listbit,view);
			post.execute("");
		}
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			// Each selected path under the "map" extra is handled the same way as a single camera
			// image.
			Map<String, String> map=(Map<String, String>) data.getExtras().getSerializable("map");
			Set<String> set=map.keySet();
			for(String key:set){
				imageNum++;
				listbit.add(BitmapCompress.getimage1(map.get(key)));
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
				View view=LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
				ProgressBar progressBar=(ProgressBar) view.findViewById(R.id.progressBar);
				HttpMultipartPost3 post = new HttpMultipartPost3(this, map.get(key), progressBar
						,mapUrl, addView, sortlinear_rec,imageNum,listbit,view);
				post.execute("");
			}
		}
	}
}
