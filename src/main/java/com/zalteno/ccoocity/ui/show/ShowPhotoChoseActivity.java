/*
 * Lets the user pick up to a given number of local images, or take new ones with the camera, and
 * returns them to the caller. The grid lists every image file found in the folders of the device
 * gallery. Each pick is compressed on a worker thread, and a Handler on the UI thread records the
 * pair (original path, compressed path) in imageMap. It then adds a thumbnail to the bottom strip,
 * and numPhoto tracks the count against maxPhoto. Submit sends imageMap back with result code 10
 * under the extra "map".
 */
package com.zalteno.ccoocity.ui.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.tools.BitmapCompress;
import com.zalteno.ccoocity.tools.ImageFileTool;
import com.zalteno.ccoocity.tools.ImageLoadSd;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.unity.GalleryEntity;
import com.zalteno.ccoocity.unity.ShowPhotoInfo;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowPhotoChoseActivity extends Activity{
	private TextView title;
	private ImageView back;
	private ImageView edit;
	private GridView gridview;
	private List<ShowPhotoInfo> listImagePath;
	private Myadapter adapter;
	/**
	 * Filled only when a compression finishes, so a pick still being compressed is not in the
	 * result yet.
	 */
	private Map<String, String> imageMap;//key是原图的路径  value是压缩后图片的地址
	private LinearLayout layoutAdd;
	private HorizontalScrollView scrollview;
	private TextView textNum;
	private LinearLayout submit;
	private MyProgressDialog dialog;
	private String deleteTag = "";
	/**
	 * Timestamp file name of the photo the camera is writing; kept across recreation so
	 * onActivityResult can rebuild the path.
	 */
	private String cameraName = "";
	private int maxPhoto = 10;
	/**
	 * Incremented as soon as a pick starts, before compression ends, so pending picks already
	 * count toward maxPhoto.
	 */
	private int numPhoto = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			cameraName = savedInstanceState.getString("cameraName", "");
		setContentView(R.layout.show_photo_chose_layout);
		init();
		set();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraName", cameraName);
	}
	private void init() {
		title = (TextView) findViewById(R.id.tv_title);
		back = (ImageView) findViewById(R.id.btn_back);
		edit = (ImageView) findViewById(R.id.btn_edit);
		gridview = (GridView) findViewById(R.id.gridview);
		layoutAdd = (LinearLayout) findViewById(R.id.layout_add);
		scrollview = (HorizontalScrollView) findViewById(R.id.scroll);
		textNum = (TextView) findViewById(R.id.text_num);
		submit = (LinearLayout) findViewById(R.id.submit);
		dialog = new MyProgressDialog(this, "处理中 稍后...");
		
		// The caller must pass "num", which replaces the default of 10; getExtras() returning null
		// would throw here.
		maxPhoto = this.getIntent().getExtras().getInt("num");
		listImagePath = new ArrayList<ShowPhotoInfo>();
		imageMap = new HashMap<String, String>();
		adapter  = new Myadapter();
		// The gallery scan fills listImagePath and the cache is created before set() attaches the
		// adapter, because getView reads both.
		getImage();
		setMemory();
	}
	private void set() {
		title.setText("选择图片");
		edit.setVisibility(View.GONE);
		textNum.setText(numPhoto+"/"+maxPhoto);
		gridview.setAdapter(adapter);
		
		submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("imageMap", imageMap.size()+"大小");
				Intent intent = new Intent();
				// HashMap is Serializable, so the whole original-to-compressed map travels in the
				// result Intent.
				intent.putExtra("map", (Serializable)imageMap );
				
				ShowPhotoChoseActivity.this.setResult(10, intent);
				ShowPhotoChoseActivity.this.finish();
			}
		});
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowPhotoChoseActivity.this.finish();
			}
		});
	}
	/**
	 * Position 0 is always the camera tile and position n shows listImagePath[n-1]; with 3 images
	 * getCount is 4 and position 2 shows index 1.
	 */
	private class Myadapter extends BaseAdapter{

		@Override
		public int getCount() {
			return listImagePath.size()+1;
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
			// Recycled item views are reused, so every branch below resets visibility and replaces
			// the click listener rather than relying on the old state.
			if(convertView==null){
				convertView = LayoutInflater.from(ShowPhotoChoseActivity.this).inflate(R.layout.show_photo_chose_item, null);
			}
			final ImageView imageTag = (ImageView) convertView.findViewById(R.id.image_tag);
			final LinearLayout layoutView = (LinearLayout) convertView.findViewById(R.id.layout_view);
			final ImageView image = (ImageView) convertView.findViewById(R.id.image_chose);
			final LinearLayout one = (LinearLayout) convertView.findViewById(R.id.one);
			final RelativeLayout other = (RelativeLayout) convertView.findViewById(R.id.other); 
			if(position==0){
				one.setVisibility(View.VISIBLE);
				other.setVisibility(View.GONE);
				image.setImageResource(R.drawable.show_camera1);
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(numPhoto>=maxPhoto){
							Toast.makeText(ShowPhotoChoseActivity.this, "已选满"+maxPhoto+"张", Toast.LENGTH_SHORT).show();
						}else{
							toCamera();
						}
					}
				});
			}else{
				one.setVisibility(View.GONE);
				other.setVisibility(View.VISIBLE);
				// A row whose path equals deleteTag is forced back to unpicked before its
				// selection marks are drawn.
				if(listImagePath.get(position-1).getPath().equals(deleteTag)){
					listImagePath.get(position-1).setPick(false);
					imageTag.setVisibility(View.GONE);
					layoutView.setVisibility(View.GONE);
				}
				if(listImagePath.get(position-1).isPick()){
					imageTag.setVisibility(View.VISIBLE);
					layoutView.setVisibility(View.VISIBLE);
				}else{
					imageTag.setVisibility(View.GONE);
					layoutView.setVisibility(View.GONE);
				}
				// Shows a placeholder first, then loads the real thumbnail asynchronously through
				// the shared LRU cache so scrolling does not decode the same file repeatedly.
				image.setImageResource(R.drawable.image_default);
				ImageLoadSd im=new ImageLoadSd(image, listImagePath.get(position-1).getPath(),mMemoryCache);
				im.execute("");
				convertView.setOnClickListener(new OnClickListener() {
					
					@SuppressLint("HandlerLeak")
					@Override
					public void onClick(View v) {
						// Unpicking a grid image undoes the pick: it lowers the count, drops the
						// map entry and hides any bottom-strip thumbnail tagged with the same
						// path.
						if(listImagePath.get(position-1).isPick()){
							numPhoto --;
							textNum.setText(numPhoto+"/"+maxPhoto);
							imageTag.setVisibility(View.GONE);
							layoutView.setVisibility(View.GONE);
							listImagePath.get(position-1).setPick(false);
							imageMap.remove(listImagePath.get(position-1).getPath());
							for (int i = 0; i < layoutAdd.getChildCount(); i++) {
								// Strip children are tagged with the original path in the Handler
								// below, which is how a grid cell finds its thumbnail; matches are
								// hidden, not removed.
								if(layoutAdd.getChildAt(i).getTag().equals(listImagePath.get(position-1).getPath())){
									layoutAdd.getChildAt(i).setVisibility(View.GONE);
								}
							}
						}else{
							
							if(numPhoto>=maxPhoto){
								Toast.makeText(ShowPhotoChoseActivity.this, "已选满"+maxPhoto+"张", Toast.LENGTH_SHORT).show();
							}else{
								numPhoto ++;
								textNum.setText(numPhoto+"/"+maxPhoto);
								// Created inside the click, on the UI thread, so handleMessage
								// runs there and may touch views while the thread below does the
								// slow compression.
								final Handler handler=new Handler(){
									@Override
									public void handleMessage(Message msg) {
										dialog.closeProgressDialog();
										final String str = msg.getData().getString("file");
										final String key = msg.getData().getString("key");
										imageMap.put(key, str);
										final View view = LayoutInflater.from(ShowPhotoChoseActivity.this).inflate(R.layout.show_photo_chose_bottom_item, null);
										view.setTag(key);
										final ImageView image = (ImageView) view.findViewById(R.id.image);
										ImageView delete = (ImageView) view.findViewById(R.id.delete);
										image.setImageBitmap(BitmapCompress.getimage1(str));
										delete.setOnClickListener(new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												view.setVisibility(View.GONE);
												imageMap.remove(key);
												numPhoto --;
												textNum.setText(numPhoto+"/"+maxPhoto);
												// Deleting from the strip also clears the grid cell
												// captured in this closure, keeping both views and
												// numPhoto in step.
												listImagePath.get(position-1).setPick(false);
												imageTag.setVisibility(View.GONE);
												layoutView.setVisibility(View.GONE);
											}
										});
										layoutAdd.addView(view);
										
										// Scrolls to the far right so the newest thumbnail is
										// visible.
										scrollview.scrollTo(layoutAdd.getRight(), 0);
									}
								};
								imageTag.setVisibility(View.VISIBLE);
								layoutView.setVisibility(View.VISIBLE);
								listImagePath.get(position-1).setPick(true);
								dialog.showProgressDialog();
								new Thread(){
									public void run() {
										// Compression runs off the UI thread; the original path is
										// sent as "key" so the Handler can match the entry back to
										// this cell.
										final String file = BitmapCompress.getimage2(listImagePath.get(position-1).getPath());
										Message message=new Message();
										Bundle data = new Bundle();
										data.putString("file", file);
										data.putString("key", listImagePath.get(position-1).getPath());
										message.setData(data);
										handler.sendMessage(message);
									};
								}.start();
								
								
							}
							
						}
						
					}
				});
				
				
			}
			return convertView;
		}
		
	}
	
	private void toCamera() {
		// 调用系统的拍照功能
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Format yyyyMMddkkmmss gives one name per second, for example 20240101133005.jpg for a
		// shot at 13:30:05.
		cameraName = DateFormat.format("yyyyMMddkkmmss", new Date()).toString();
		// 指定调用相机拍照后照片的储存路径
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "SD卡不存在", Toast.LENGTH_SHORT).show();
		} else {
			// Photos go into a "shangchuan" folder on external storage; getImage skips that folder
			// so camera shots do not reappear in the grid.
			File fss = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan");
			if (!fss.exists()) {
				fss.mkdirs();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan" + File.separator + cameraName + ".jpg")));
			startActivityForResult(intent, 0);
		}
	}
	@SuppressLint("HandlerLeak")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches toCamera.
		if(resultCode==RESULT_OK&&requestCode==0){
			numPhoto++;
			textNum.setText(numPhoto+"/"+maxPhoto);
			// Rebuilds the same path given to EXTRA_OUTPUT from cameraName, because the camera
			// wrote the file there instead of returning it in data.
			final String str =Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan" + File.separator + cameraName + ".jpg";
			dialog.showProgressDialog();
			
			final Handler handler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					dialog.closeProgressDialog();
					final String file = msg.getData().getString("file");
					 final String key = msg.getData().getString("key");
					 imageMap.put(key, file);
					 final View view = LayoutInflater.from(ShowPhotoChoseActivity.this).inflate(R.layout.show_photo_chose_bottom_item, null);
					 view.setTag(key);
					 ImageView image = (ImageView) view.findViewById(R.id.image);
					 ImageView delete = (ImageView) view.findViewById(R.id.delete);
					 image.setImageBitmap(BitmapCompress.getimage1(file));
					 // Camera photos have no grid cell, so deleting one only hides its thumbnail,
					 // removes its map entry and lowers the count.
					 delete.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							view.setVisibility(View.GONE);
							imageMap.remove(key);
							numPhoto --;
							textNum.setText(numPhoto+"/"+maxPhoto);
							
						}
					});
					layoutAdd.addView(view);
					scrollview.scrollTo(layoutAdd.getRight(), 0);
				}
			};
			
			new Thread(){
				public void run() {
					final String file = BitmapCompress.getimage2(str);
					Message message=new Message();
					Bundle data = new Bundle();
					data.putString("file", file);
					data.putString("key", str);
					message.setData(data);
					handler.sendMessage(message);
				};
			}.start();
		}
	}
	
	/**
	 * Shared by every ImageLoadSd task started from getView; sized and filled in kilobytes by
	 * setMemory.
	 */
	private LruCache<String, Bitmap> mMemoryCache;
	
	private void getImage(){
		final List<GalleryEntity> btList = ImageFileTool.queryGallery(this);
		// Walks the gallery entries from last to first and, for each one, lists every file in that
		// entry's parent folder.
		for (int i = btList.size() - 1; i >= 0; i--) {
			final String path = btList.get(i).getPath();
			Log.i("什么情况", path);
			int index = path.lastIndexOf("/");
			File file=new File(path.substring(0, index));
			// 跳过拍照保存的目录
			if(!path.substring(0, index).contains("shangchuan")){
				File[] files = file.listFiles();
				if(files!=null){
					for (int j = files.length - 1; j >= 0; j--) {
						String pathCaps = files[j].toString();
						// Compares the last four characters, so ".jpeg" files match through "jpeg"
						// and any other extension is ignored.
						String extension = pathCaps.substring(pathCaps.length() - 4, pathCaps.length());
						if (extension.equals(".jpg") || extension.equals(".gif") || extension.equals(".png") || extension.equals("jpeg")) {
							ShowPhotoInfo info=new ShowPhotoInfo(pathCaps, false);
							listImagePath.add(info);
						}
					}
				}
			}
		}
		
	}
	private void setMemory(){
		// Heap limit in kilobytes; for a 96 MB heap this is 98304, giving a 32768 KB cache.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// Use 1/3th of the available memory for this memory cache.
		final int cacheSize = maxMemory / 3;

		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The cache size will be measured in kilobytes rather than
				// number of items.
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
			
			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				// Only bitmaps pushed out by the size limit are recycled; entries replaced or
				// removed explicitly are left alone.
				if (evicted) {
					oldValue.recycle();
				}
				super.entryRemoved(evicted, key, oldValue, newValue);
			}
		};
	}
}
