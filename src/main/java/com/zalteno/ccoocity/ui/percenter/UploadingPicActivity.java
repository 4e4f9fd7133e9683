/*
 * Lets the user pick up to eight pictures from the camera or the picker screen, starts an
 * HttpMultipartPost4 task for each one, and then sends the collected addresses over SocketManager2
 * in one request. Each new picture adds a Bitmap to listbit and an inflated item view to listview,
 * and the GridView adapter shows these views plus a trailing add tile. The submit button goes
 * ahead only when mapUrl holds as many entries as listview; getImgeas then joins the addresses and
 * passes them to the manager. Messages arriving at MyHandler, the handler given to the manager,
 * clear the busy flag, hide the dialog and hand a what of 0 to setparJson.
 */
package com.zalteno.ccoocity.ui.percenter;

import android.app.Activity;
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
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.BitmapCompress;
import com.zalteno.ccoocity.tools.HttpMultipartPost4;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.ImageCreateActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

//上传图片
public class UploadingPicActivity extends BaseActivity implements View.OnClickListener{
	private GridView list_luntan_uploading;//GridView控件
	private TextView  rec_tv_back;//返回按钮
	private TextView  rec_tv_title;//标题
	private TextView rec_tv_delet;//提交
	private MybaseAdapter madapter;//适配器
	public static final int PHOTO_CAMERA = 0;//相机
    /**
     * Base name of the pending camera shot; it is saved in onSaveInstanceState so the output path
     * can be rebuilt if the activity is recreated while the camera is open.
     */
    private String imagename = "";//图片名字
    /**
     * Running count of pictures added, handed to each upload task; it only grows here, so it acts
     * as a per-picture number rather than the current count.
     */
    private int imageNum=0;//图片的数量
    private List<Bitmap> listbit=new ArrayList<Bitmap>();//图片集合
    private MyProgressDialog pDialog;
    /**
     * Cleared in onDestroy so that MyHandler ignores a late message once the screen is gone.
     */
    private boolean exit = true;
    /**
     * Set false when a submit request goes out and back to true on any handler message, so a
     * second tap in between only shows a toast.
     */
    private boolean falg=true;//防止重复点击
    private int siteId=0;
    private String Id="";
    private SocketManager2 manager;//socket
    
    private MyHandler handler=new MyHandler(this);
    /**
     * Holds the activity weakly so pending messages do not keep a finished screen alive.
     */
    private static class MyHandler extends Handler{
		WeakReference<UploadingPicActivity> ref;
		public  MyHandler(UploadingPicActivity activity){
			ref=new WeakReference<UploadingPicActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			UploadingPicActivity activity=ref.get();
			if(activity != null&& activity.exit){
					// Every message ends the busy state, whether the request succeeded or not.
					activity.falg=true;
					activity.pDialog.dismiss();
					switch (msg.what) {
					// A what of 0 carries the reply string in obj; -1 and -2 are shown as network
					// errors, and other codes only close the dialog.
					case 0:
						String json = (String) msg.obj;
						activity.setparJson(json);

						break;
					case -1:
						Toast.makeText(activity, "网络无法链接，请检查网络~",
								Toast.LENGTH_SHORT).show();
						break;
					case -2:
						Toast.makeText(activity, "网络连接异常，请稍后再试~",
								Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
				}
			}
		}
	}

    @Override
	public void onDestroy() {
		if (handler != null) {
			// Drops queued messages before the handler reference is cleared.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			imagename = savedInstanceState.getString("imagename", "");
		setContentView(R.layout.uploading_pic_activity);
		exit = true ;
		pDialog=new MyProgressDialog(this);
		list_luntan_uploading=(GridView)findViewById(R.id.list_luntan_uploading);
		rec_tv_back=(TextView)findViewById(R.id.rec_tv_back);
		rec_tv_title=(TextView)findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("图片上传");
		rec_tv_delet=(TextView)findViewById(R.id.rec_tv_delet);
		rec_tv_delet.setText("上传");
		rec_tv_delet.setVisibility(View.VISIBLE);
		Intent intent=getIntent();
		if(intent!=null){
			siteId=intent.getIntExtra("siteId",0);
			// getStringExtra yields null when the extra is missing, and that value then goes into
			// the request JSON.
			Id=intent.getStringExtra("Id");
		}
		mapUrl=new HashMap<Integer, String>();
		madapter=new MybaseAdapter();
		list_luntan_uploading.setAdapter(madapter);
		rec_tv_back.setOnClickListener(this);
		rec_tv_delet.setOnClickListener(this);
		// The manager is given the handler, so whatever it posts is handled by MyHandler.
		manager = new SocketManager2(handler);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagename", imagename);
	}
    private void setListener(View view) {
    	view.setOnClickListener(new View.OnClickListener(){
  			@Override
  			public void onClick(View v) {
  				// Eight pictures is the cap; the add tile stays visible but only shows this toast
  				// once the cap is reached.
  				if((listview.size())>=8){
  					Toast.makeText(UploadingPicActivity.this, "最多上传8张图片", Toast.LENGTH_SHORT).show();
  				}else{
  					AlertDialog.Builder builder = new AlertDialog.Builder(UploadingPicActivity.this);
  					builder.setTitle("图片来源");
  					builder.setNegativeButton("取消", null);
  					builder.setItems(new String[] { "拍照", "相册"}, new DialogInterface.OnClickListener() {
  						public void onClick(DialogInterface dialog, int which) {
  							switch (which) {
  							case 0:
  								Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
  								// Timestamp down to the second, so two shots within the same
  								// second would share one file name.
  								imagename = DateFormat.format("yyyyMMddkkmmss",new java.util.Date()).toString();
  								if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
  									File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan");
  									if (!file.exists())
  										file.mkdirs();
  									// The camera writes straight to this file, and
  									// onActivityResult rebuilds the same path from imagename.
  									intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath()+ File.separator + "shangchuan" + File.separator + imagename + ".jpg")));
  									startActivityForResult(intent, PHOTO_CAMERA);// 进入拍照
  								} else {
  									Toast.makeText(UploadingPicActivity.this, "SD卡不存在",Toast.LENGTH_SHORT).show();
  								}
  								break;
  							case 1:
  								Intent intent1=new Intent(UploadingPicActivity.this,ImageChoseActivity.class);
  								// The picker is told how many slots remain, e.g. 5 after three
  								// pictures.
  								intent1.putExtra("number", 8-(listview.size()));
  								startActivityForResult(intent1, 1000);//进入相册
  								break;
  							}
  						 }
  					});
  					AlertDialog alertDialog = builder.create();
  			        alertDialog.show();
  				}				
    	      }
    	    });
    }
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // A camera result is not used directly: the file goes to ImageCreateActivity first,
	        // and its result arrives later through the RESULT_IMAGE branch.
	        if (resultCode == Activity.RESULT_OK) {
	            switch (requestCode) {
	                case PHOTO_CAMERA://拍照
	                	String path=Environment.getExternalStorageDirectory().getPath()+ File.separator+"shangchuan" + File.separator +imagename+".jpg";
	                    Intent intent2 = new Intent(this,ImageCreateActivity.class);
	                    intent2.putExtra("imagefile",path);
	                    startActivityForResult(intent2,200);
	                    break;
	            }
	        }
	        // Matched by result code alone, not by request code.
	        if(ImageCreateActivity.RESULT_IMAGE==resultCode){
	        	imageNum++;
	        	// The bitmap is decoded from the returned file path and kept in listbit next to
	        	// its view; both are handed to the upload task.
	        	Bitmap bitmap=BitmapCompress.getimage1(data.getExtras().getString("file"));
	        	listbit.add(bitmap);
	        	View listView = LayoutInflater.from(this).inflate(R.layout.item_photo_upload, null);
	        	listview.add(listView);
	        	ProgressBar progressBar=(ProgressBar) listView.findViewById(R.id.progressBar);
	        	// The task shares mapUrl, listbit, the adapter and listview with this activity,
	        	// and imageNum gives this picture its number.
	        	HttpMultipartPost4 post=new HttpMultipartPost4(this,data.getExtras().getString("file"),progressBar,mapUrl,imageNum,listbit,listView,madapter,listview);
	        	post.execute("");
	        	madapter.notifyDataSetChanged();
	        }
	        if(ImageChoseActivity.RESULT_CHOSEN==resultCode){
	        	Map<String, String> map=(Map<String, String>) data.getExtras().getSerializable("map");
	        	Set<String> set = map.keySet();
	        	// One item view and one upload task per chosen path; the adapter is refreshed once
	        	// after the loop.
	        	for (String key : set) {
	        		imageNum++;
	        		Bitmap bitmap=BitmapCompress.getimage1(map.get(key));
	            	listbit.add(bitmap);
	            	View listView = LayoutInflater.from(this).inflate(R.layout.item_photo_upload, null);
	            	listview.add(listView);
	            	ProgressBar progressBar=(ProgressBar) listView.findViewById(R.id.progressBar);
					HttpMultipartPost4 post=new HttpMultipartPost4(this,map.get(key),progressBar,mapUrl,imageNum,listbit,listView,madapter,listview);
					post.execute("");
				}	
	        	madapter.notifyDataSetChanged();
	        }
	 }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rec_tv_back://返回
			finish();
			break;
		case R.id.rec_tv_delet://上传
			// Upload is allowed only when mapUrl has one entry per picture view; with no pictures
			// both sizes are 0 and an empty address string is sent.
			if(listview.size()!=mapUrl.size()){
				Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
			}else{
				if(falg){
    				falg=false;
    				getImgeas();
    				pDialog.show();
    			}else{
    				Toast.makeText(this, "正在上传,请稍后", Toast.LENGTH_SHORT).show();
    			}
				
			}	
			break;
		default:
			break;
		}
	}
	private Map<Integer, String> mapUrl;//url地址
	private void  getImgeas(){
		 String Imgeas="";
		 Set<Integer> set = mapUrl.keySet();
		for (Iterator<Integer> i = set.iterator(); i.hasNext();) {
			Object key = i.next(); 
			Object obj = mapUrl.get(key);   
			// Every occurrence of "m." is replaced by ".", e.g. "abcm.jpg" becomes "abc.jpg".
			if(obj.toString().contains("m.")){
				obj=obj.toString().replace("m.", ".");
			}
			// Comma-joins in key-set order, so addresses "a.jpg" and "b.jpg" give "a.jpg,b.jpg".
			if (Imgeas.length() > 0) {
				Imgeas = Imgeas+ ","+obj; 
			} else {
				Imgeas += obj;
			}
			
		 }
				manager.request(creatParams(Imgeas), 0);
				System.out.println("====开始上传======="+Imgeas);
	}

	 List<View> listview=new ArrayList<View>();
	public class MybaseAdapter extends BaseAdapter {
			
		@Override
		public int getCount() {
			// One extra cell for the add tile, so an empty list still shows a single cell.
			return listview.size()+1;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			 // 最后一项为添加图片按钮
			 if(position==listview.size()){
				 // The add tile is inflated fresh on each call and convertView is never reused,
				 // because picture cells are the fixed views stored in listview.
				 convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_photo_add_resume, parent, false);
				 setListener(convertView);
			 }else {
				convertView=listview.get(position);
			}
			return convertView;
		}
	}
    private String creatParams(String photoPath){
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", siteId);
			jo.put("Id", Id);
			jo.put("photoPath", photoPath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_Code_UploadImg",jo);
	     return params;
	}
   private void setparJson(String phone_data){
		
	// Only the exact string "1000" counts as success and closes the screen; an empty reply or any
	// other value is reported as a failure.
	if(Utils.isNullOrEmpty(phone_data)) {
		Toast.makeText(UploadingPicActivity.this, "图片上传失败",Toast.LENGTH_SHORT).show();
	}else if("1000".equals(phone_data)){
		Toast.makeText(UploadingPicActivity.this, "图片上传成功",Toast.LENGTH_SHORT).show();
		finish();
	}else{
		Toast.makeText(UploadingPicActivity.this, "图片上传失败",Toast.LENGTH_SHORT).show();
	}

	}
}
