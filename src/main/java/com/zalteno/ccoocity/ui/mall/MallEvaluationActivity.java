/*
 * Screen for reviewing a redeemed gift: the user picks a score from 1 to 5, writes at least 10
 * characters, adds up to three photos and posts the review. Photos come from the camera, routed
 * through ImageCreateActivity, or from ImageChoseActivity. Each photo goes to an
 * ImagePostAsyncTask together with imagesList and addLayout, and creatParamsAdd later joins
 * imagesList into ToPics. The add tile addView is removed before new photo items are inserted and
 * added again afterwards, so it stays last. On a successful post the handler reopens
 * MallInfoActivity for the same id and finishes this screen.
 */
package com.zalteno.ccoocity.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.ImageCreateActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ImagePostAsyncTask;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ShowPhotoChoseDialog;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MallEvaluationActivity extends BaseActivity implements View.OnClickListener{
	private TextView backText,titleText,topText,ratingText;
	private Button btn;
	private Context context;
	private ImageView rating1,rating2,rating3,rating4,rating5;
	/**
	 * Score sent as ToScore; it starts at 1 and changes only through the rating taps.
	 */
	private int ratingFlag=1;
	private LinearLayout addLayout;
	private View addView;
	private MyProgressDialog dialog;
	private EditText edittext;
	private PublicUtils utils;
	private ShowPhotoChoseDialog showPhotoChoseDialog;//图片选择dialog
	/**
	 * Its entries are joined into ToPics, and its size enforces the three-photo limit and the
	 * count passed to the picker.
	 */
	private List<String> imagesList=new ArrayList<String>();
	/**
	 * Timestamp name of the pending camera file; it is saved across recreation so onActivityResult
	 * can rebuild the path after the camera returns.
	 */
	private String imageName = "";
	private HttpParamsTool.PostHandler addHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before init, so a recreated activity still knows the file the camera was told
		// to write.
		if (savedInstanceState != null)
			imageName = savedInstanceState.getString("imageName", "");
		setContentView(R.layout.mall_evaluation_layout);
		init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imageName", imageName);
	}
	
	public void init(){
		showPhotoChoseDialog = new ShowPhotoChoseDialog(this);
		dialog=new MyProgressDialog(this);
		backText=(TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText=(TextView) findViewById(R.id.toptitle_text);
		titleText.setText("我要晒单");		
		btn=(Button) findViewById(R.id.btn);
		btn.setOnClickListener(this);
		context=this;
		// Inflated once and reused: it is removed and added back to addLayout around every batch
		// of new photos.
		addView=LayoutInflater.from(MallEvaluationActivity.this).inflate(R.layout.reply_bottom_photo_add, null);
		edittext=(EditText) findViewById(R.id.feel_edit);
		utils=new PublicUtils(context);
		showPhotoChoseDialog = new ShowPhotoChoseDialog(this);
		topText=(TextView) findViewById(R.id.top_text);
		String t1="对兑换礼品“";
		String t2=getIntent().getStringExtra("name");
		String t3="”的评价！";
		// Three spans style the prefix, the gift name and the suffix by piece lengths; the prefix
		// is 6 characters, so a 4-character name spans 6 to 10.
		SpannableString ss2 = new SpannableString(t1+t2+t3);    
		TextAppearanceSpan sp2 = new TextAppearanceSpan(context, R.style.mall_style1);
		TextAppearanceSpan sp4 = new TextAppearanceSpan(context, R.style.mall_style2);
		TextAppearanceSpan sp6 = new TextAppearanceSpan(context, R.style.mall_style1);
		ss2.setSpan(sp2, 0, t1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss2.setSpan(sp4, t1.length(), t1.length()+t2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss2.setSpan(sp6, t1.length()+t2.length(), t1.length()+t2.length()+t3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		topText.setText(ss2, TextView.BufferType.SPANNABLE);//绑定数据	
		ratingText=(TextView) findViewById(R.id.rating_text);
		rating1=(ImageView) findViewById(R.id.rating1);
		rating2=(ImageView) findViewById(R.id.rating2);
		rating3=(ImageView) findViewById(R.id.rating3);
		rating4=(ImageView) findViewById(R.id.rating4);
		rating5=(ImageView) findViewById(R.id.rating5);
		rating1.setOnClickListener(this);
		rating2.setOnClickListener(this);
		rating3.setOnClickListener(this);
		rating4.setOnClickListener(this);
		rating5.setOnClickListener(this);
		addLayout=(LinearLayout) findViewById(R.id.add_layout);
		
		
		addHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Navigation happens only when getConnectState accepts the response against the
				// given text.
				if (utils.getConnectState(content, "发布成功")) {
					Intent intent = new Intent(context, MallInfoActivity.class);
					// CLEAR_TOP returns to an existing MallInfoActivity, clearing the activities
					// above it.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("id", getIntent().getStringExtra("id"));
					startActivity(intent);
					finish();
				}
			}
			@Override
			public void onFailure(Throwable error) {
				Log.i("失败", "失败"+error);
				utils.showConnectFail(error);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success or failure, so the progress dialog shown in onClick is always
				// closed.
				dialog.dismiss();
			}
		};
		setPhotoTool();
	}
	private void setPhotoTool() {
		addView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With three photos already in imagesList the dialog is not opened.
				if(imagesList.size()>=3){
					CustomToast.showToast(getApplicationContext(),"最多选取3张图片");
				}else{
					showPhotoChoseDialog.show();
				}
			} 
		});
		addLayout.addView(addView);


		showPhotoChoseDialog.setItemOneOlick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				imageName = DateFormat.format("yyyyMMddkkmmss",
						new Date()).toString();
				// The capture needs mounted external storage because the photo is written to the
				// shangchuan folder there.
				if (Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
					File imagedir = new File(Environment
							.getExternalStorageDirectory().getPath()
							+ File.separator + "shangchuan");
					if (!imagedir.exists()) {
						imagedir.mkdirs();
					}
					Uri imageUri = Uri
							.fromFile(new File(Environment
									.getExternalStorageDirectory()
									.getPath()
									+ File.separator
									+ "shangchuan", imageName + ".jpg"));
					// EXTRA_OUTPUT makes the camera write to this file, so onActivityResult
					// rebuilds the path from imageName instead of reading it from the result.
					i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(i, 0);
					showPhotoChoseDialog.dismiss();
				} else {
					Toast.makeText(MallEvaluationActivity.this, "SD卡不存在",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		showPhotoChoseDialog
		.setItemTwoOlick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(getApplicationContext(), ImageChoseActivity.class);
				// Passes the number of free slots: with one photo already added, the picker is
				// asked for 2.
				intent2.putExtra("number",3-imagesList.size());
				startActivityForResult(intent2, 1000);
				showPhotoChoseDialog.dismiss();
			}
		});
	}
		
	private String creatParamsAdd(){
		JSONObject jo=new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("TcId", Integer.parseInt(getIntent().getStringExtra("id")));
			String images="";
			// Joins paths with commas: two paths a and b give a,b, and an empty list sends an
			// empty string.
			for(int i=0;i<imagesList.size();i++){
				if(i==0){
					images=imagesList.get(i);
				}else{
					images=images+","+imagesList.get(i);
				}
			}
			jo.put("ToPics", images);
			if(utils.isLogin()){
				// userID is sent only for a logged-in user.
				jo.put("userID", Integer.parseInt(utils.getUserID()));
			}
			jo.put("ToScore", ratingFlag);
			jo.put("ToContent",edittext.getText().toString());
			// orderId is optional; any parse failure, including a missing extra, leaves it out.
			try{
				jo.put("orderId", Integer.parseInt(getIntent().getStringExtra("order")));	
			}catch(Exception e){}			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		String params=Parameter.createnewsParam("PHSocket_APP_ObservationAdd", jo);
		return params;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera result (request 0) hands the saved file to ImageCreateActivity.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 0:
				// Rebuilt from imageName exactly as the capture intent built it.
				String imagepath = android.os.Environment
				.getExternalStorageDirectory().getPath()
				+ File.separator
				+ "shangchuan"
				+ File.separator
				+ imageName
				+ ".jpg";
				Intent intent = new Intent(this,ImageCreateActivity.class);
				intent.putExtra("imagefile", imagepath);
				startActivityForResult(intent,200);
				break;
			}
		}
		// Checked by result code alone, whatever the request code, so both the single-image and
		// multi-image results are handled here.
		if(resultCode==ImageCreateActivity.RESULT_IMAGE){//单张图片返回值
			// The last child is addView; removing it lets the new photo item go before it.
			addLayout.removeViewAt(addLayout.getChildCount()-1);
			String path = (String) data.getExtras().get("file");
			View rbv1=LayoutInflater.from(getApplicationContext()).inflate(R.layout.reply_bottom_photo_item, null);
			ImagePostAsyncTask pp=new ImagePostAsyncTask(getApplicationContext(), rbv1, imagesList, addLayout, path,"filesrc=app_com&sw=300&sh=225&mw=500&mode=s&mmode=w&print=0");
			pp.execute("");
			addLayout.addView(addView);
		}
		if(resultCode==ImageChoseActivity.RESULT_CHOSEN){//传多张图片返回值
			// Only the map's values are used, each as a file path; keys only drive the loop.
			Map<String, String> map=(Map<String, String>) data.getExtras().getSerializable("map");
			Set<String> keys=map.keySet();//获取的所有key值
			addLayout.removeViewAt(addLayout.getChildCount()-1);
			for(String key:keys){
				View rbv1=LayoutInflater.from(getApplicationContext()).inflate(R.layout.reply_bottom_photo_item, null);
				ImagePostAsyncTask pp=new ImagePostAsyncTask(getApplicationContext(), rbv1, imagesList, addLayout,map.get(key),"filesrc=app_com&sw=300&sh=225&mw=500&mode=s&mmode=w&print=0");
				pp.execute("");
			}
			addLayout.addView(addView);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn:
			if(utils.isCanConnect()){
				// Trimmed length must be at least 10, so 10 spaces around 9 characters still fail.
				if(edittext.getText().toString().trim().length()<10){
					CustomToast.showToast(context,"输入评价内容，不低于10字~");
					break;
				}
				HttpParamsTool.Post(creatParamsAdd(), addHandler,getApplicationContext());
				// Closed by the handler's onFinish when the request ends.
				dialog.show();
			}
			break;
		case R.id.back_text:finish();break;
		// Tapping star n sets score n, fills stars 1 to n with mall_rating1 and the rest with
		// mall_rating2.
		case R.id.rating1:ratingFlag=1;rating1.setImageResource(R.drawable.mall_rating1);rating2.setImageResource(R.drawable.mall_rating2);rating3.setImageResource(R.drawable.mall_rating2);rating4.setImageResource(R.drawable.mall_rating2);rating5.setImageResource(R.drawable.mall_rating2);ratingText.setText("1分");break;
		case R.id.rating2:ratingFlag=2;rating1.setImageResource(R.drawable.mall_rating1);rating2.setImageResource(R.drawable.mall_rating1);rating3.setImageResource(R.drawable.mall_rating2);rating4.setImageResource(R.drawable.mall_rating2);rating5.setImageResource(R.drawable.mall_rating2);ratingText.setText("2分");break;
		case R.id.rating3:ratingFlag=3;rating1.setImageResource(R.drawable.mall_rating1);rating2.setImageResource(R.drawable.mall_rating1);rating3.setImageResource(R.drawable.mall_rating1);rating4.setImageResource(R.drawable.mall_rating2);rating5.setImageResource(R.drawable.mall_rating2);ratingText.setText("3分");break;
		case R.id.rating4:ratingFlag=4;rating1.setImageResource(R.drawable.mall_rating1);rating2.setImageResource(R.drawable.mall_rating1);rating3.setImageResource(R.drawable.mall_rating1);rating4.setImageResource(R.drawable.mall_rating1);rating5.setImageResource(R.drawable.mall_rating2);ratingText.setText("4分");break;
		case R.id.rating5:ratingFlag=5;rating1.setImageResource(R.drawable.mall_rating1);rating2.setImageResource(R.drawable.mall_rating1);rating3.setImageResource(R.drawable.mall_rating1);rating4.setImageResource(R.drawable.mall_rating1);rating5.setImageResource(R.drawable.mall_rating1);ratingText.setText("5分");break;
		}
	}
	}
