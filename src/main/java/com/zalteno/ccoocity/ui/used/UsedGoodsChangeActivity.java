/*
 * Collects a second-hand exchange listing from a form, lets the user attach photos and pick an
 * item condition, then submits everything as one socket request. Photos arrive through
 * onActivityResult; each is compressed, shown in layoutPhoto and handed to an HttpMultipartPost3
 * together with the shared mapUrl, listbit and photo container. On submit, creatParams joins the
 * values in mapUrl into the image field. The reply comes back through MyHandler, which closes the
 * progress dialog for every msg.what it handles.
 */
package com.zalteno.ccoocity.ui.used;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.BitmapCompress;
import com.zalteno.ccoocity.tools.HttpMultipartPost3;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.ImageCreateActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.ui.release.UtispopupWindow;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 
 * 闲置交换-二手 发布页面
 * 
 */

public class UsedGoodsChangeActivity extends BaseActivity 
{

	private TextView submit;
	private EditText title,price,content,name,tel,qq;
	private MyProgressDialog dialog ;
	private LinearLayout layoutPhoto,layoutCheng;
	private MyClick myClick;
	private ImageView btnBack,btnEdit;
	private View rec_pop_view,addView,loading;
	private SocketManager2 manager;
	private String imagename = "";
	/**
	 * chengse starts at 100, which means no condition has been chosen, and submit refuses to send
	 * while it stays 100. imageNum is incremented before each upload starts, so the first photo
	 * gets 1.
	 */
	private int imageNum = 0,chengse=100,cityId,ID;
	/**
	 * Labels offered by the condition popup opened from layoutCheng.
	 */
	private String[] array = {"不限", "全新", "95成新", "9成新", "8成新", "7成新", "6成新", "5成新","5成新以下"} ;
	/**
	 * Shared with every HttpMultipartPost3 upload; creatParams reads its values to build the image
	 * field.
	 */
	private Map<Integer, String> mapUrl ; 
	private List<Bitmap> listbit = new ArrayList<Bitmap>();
	private PublicUtils utils ;
	private UtispopupWindow popWindow;
	private TextView textCheng;
	private recintfce recintfces; 
	/**
	 * Created at field initialisation, before onCreate, so the SocketManager2 built in init
	 * already has a handler to deliver replies to.
	 */
	private MyHandler handler = new MyHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_used_goods_change);
		init();
		// The caller must pass "ID" as a numeric string; a non-numeric value makes parseInt throw.
		// This runs after init and before set, so the views exist when the listeners are attached.
		ID = Integer.parseInt(getIntent().getExtras().getString("ID"));
		set();
	}
	
	private void init(){
		layoutPhoto = (LinearLayout) findViewById(R.id.layout_photo);
		layoutCheng = (LinearLayout) findViewById(R.id.layout_chengse);
		title = (EditText) findViewById(R.id.title);
		price = (EditText) findViewById(R.id.price);
		content = (EditText) findViewById(R.id.content);
		name = (EditText) findViewById(R.id.name);
		tel = (EditText) findViewById(R.id.tel);
		qq = (EditText) findViewById(R.id.qq);
		textCheng = (TextView) findViewById(R.id.text_chengse);
		submit = (TextView) findViewById(R.id.submit);
		rec_pop_view = findViewById(R.id.rec_pop_view);
		View v = findViewById(R.id.top);
		((TextView) v.findViewById(R.id.tv_title)).setText("闲置交换");
		btnEdit = (ImageView) v.findViewById(R.id.btn_edit);
		btnBack = (ImageView) v.findViewById(R.id.btn_back);
		loading = findViewById(R.id.loading);
		// This "add photo" tile is kept as the last child of layoutPhoto; onActivityResult removes
		// the last child each time it adds an upload.
		addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume, null);
		utils = new PublicUtils(this);
		popWindow = new UtispopupWindow(this);
		mapUrl = new HashMap<Integer, String>();
		myClick = new MyClick();
		recintfces = new recintfce();
		manager = new SocketManager2(handler);
		dialog = new MyProgressDialog(this,"请求中...");
		cityId = utils.getCityId();
	}

	private void set(){
		layoutPhoto.addView(addView);
		layoutCheng.setOnClickListener(myClick);
		submit.setOnClickListener(myClick);
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The child count includes the add tile, so eight photos plus the tile (9
				// children) blocks further picks.
				if (layoutPhoto.getChildCount() > 8) {
					Toast.makeText(UsedGoodsChangeActivity.this, "最多上传8张图片",
							Toast.LENGTH_SHORT).show();

				} else {
					Intent intent2 = new Intent(UsedGoodsChangeActivity.this,
							ImageChoseActivity.class);
					// The chooser is told how many more it may return; with 3 photos plus the tile
					// the count is 4, so 9 - 4 = 5.
					intent2.putExtra("number", 9 - layoutPhoto.getChildCount());
					// 上传
					startActivityForResult(
							intent2,
							1000);
				}
			
			}
		});
		btnEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(UsedGoodsChangeActivity.this,InfoListFragment.class);
				intent1.putExtra(InfoListFragment.RELEATYPE, 4);
				startActivity(intent1);
				
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		
	}
	
	private class MyClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit:
				// Checks run in this order: network, login, then each field from top to bottom.
				// The first empty field stops the checks, shows a toast and focuses that field.
				// The request is sent only when every check passes.
				if (!Tool.isNetworkConnected(UsedGoodsChangeActivity.this)) {
					Toast.makeText(UsedGoodsChangeActivity.this, "没有联网", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!utils.isLogin()) {
					Intent intent = new Intent(UsedGoodsChangeActivity.this,
							UsernameLogin.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					return;
				}
				if (title.getText().toString().length() == 0) {
					Toast.makeText(UsedGoodsChangeActivity.this, "请填写物品名称", Toast.LENGTH_SHORT).show();
					getFource(title);
				} else if (price.getText().toString().length() == 0) {
					Toast.makeText(UsedGoodsChangeActivity.this, "请填写物品价格", Toast.LENGTH_SHORT).show();
					getFource(price);
				}else if (content.getText().toString().length() == 0) {
					Toast.makeText(UsedGoodsChangeActivity.this, "请填写物品说明", Toast.LENGTH_SHORT).show();
					getFource(content);

				}  else if (name.getText().toString().length() == 0) {
					Toast.makeText(UsedGoodsChangeActivity.this, "请填写联系人", Toast.LENGTH_SHORT).show();
					getFource(name);

				} else if (tel.getText().toString().length() == 0) {
					Toast.makeText(UsedGoodsChangeActivity.this, "请填写联系电话", Toast.LENGTH_SHORT).show();
					getFource(tel);
				} else if (qq.getText().toString().length() == 0) {
					Toast.makeText(UsedGoodsChangeActivity.this, "请填写QQ", Toast.LENGTH_SHORT).show();
					getFource(qq);
				} else if (chengse == 100) {
					Toast.makeText(UsedGoodsChangeActivity.this, "请选择成色", Toast.LENGTH_SHORT).show();
				} else {
					
					// Request code 0 is matched by case 0 in MyHandler, which parses the reply and
					// closes the dialog shown here.
					manager.request(creatParams(), 0);
					dialog.showProgressDialog();
				}

				break;
				
			case R.id.layout_chengse://选择成色
				// The popup shows the condition labels, writes the choice into textCheng and
				// reports the chosen value through recintfces.
				popWindow.setMesgge(array, null, "", rec_pop_view, v, "选择成色", textCheng.getText().toString(), "", 
						recintfces, textCheng,"", 0)  ;
				break;
				
			
			}
		}

	}
	private class recintfce implements  UtispopupWindow.RecPositionInterface{

		@Override
		public void jobPostionCallBack(String mesge) {
			
		}

		@Override
		public void danxuan(int answer) {//选择成色返回值
			// Any value other than the initial 100 lets the submit checks pass.
			chengse = answer ;
		}
		
	}
	/**
	 * Focuses the field and asks the input method to show the keyboard for it, so the user can
	 * fill in the field the toast named.
	 */
	public void getFource(EditText ed){
		ed.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(ed, 0);
	}
	
	/**
	 * Builds the JSON body for the submit request. Every "m." in an image value becomes ".", so
	 * "x/pm.jpg" becomes "x/p.jpg". Values are joined with "|", and three values give "u1|u2|u3".
	 * The order follows HashMap iteration, not upload order. An empty map leaves image empty.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		String image ="";
		Set<Integer> keysSet = mapUrl.keySet();
		Iterator<Integer> iterator = keysSet.iterator();
		while (iterator.hasNext()) {
			Object key = iterator.next();
			Object value = mapUrl.get(key);
			if(value.toString().contains("m.")){
				value = value.toString().replace("m.", ".");
			}
			if(image.length() > 0){
				image = image + "|" + value;
			}else{
				image = image + value;
			}
		}
		try {
			jo.put("siteID", cityId);
			jo.put("ID", ID);
			jo.put("title", title.getText().toString().trim());
			// Price must parse as an integer; input such as "12.5" throws NumberFormatException,
			// which the JSONException catch does not handle.
			jo.put("price",Integer.valueOf(price.getText().toString().trim()));
			jo.put("chengSe", chengse);
			jo.put("info", content.getText().toString().trim());
			jo.put("image", image);
			jo.put("linkMan", name.getText().toString().trim());
			jo.put("tel", tel.getText().toString().trim());
			jo.put("qq", qq.getText().toString().trim());
			jo.put("ip", CcooApp.ip) ;

			Log.d("json", jo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Wraps the JSON with the server method name into the request string sent by
		// SocketManager2.
		String s = Parameter.createnewsParam("PHSocket_SetErShouJhInfo", jo);
		Log.d("URL", s);
		return s;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Used only for requestCode 0: the photo file is passed on to ImageCreateActivity
			// under request 200.
			String dialog_path = Environment.getExternalStorageDirectory()
					.getPath() + File.separator + "shangchuan"
					+ File.separator + imagename + ".jpg";
			switch (requestCode) {
			case 0:// 拍照
				Intent intent = new Intent(this, ImageCreateActivity.class);
				intent.putExtra("imagefile", dialog_path);
				startActivityForResult(intent, 200);
				break;
			}
		}

		// These result checks are separate if statements, not else branches. This branch handles a
		// single file returned by ImageCreateActivity: it compresses the bitmap, removes the add
		// tile, inflates a photo item with its progress bar and starts the upload.
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			imageNum++;
			Bitmap b = BitmapCompress.getimage1(data.getExtras().getString(
					"file"));
			listbit.add(b);
			layoutPhoto.removeViewAt(layoutPhoto.getChildCount() - 1);
			View photo_view = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
			ProgressBar delet = (ProgressBar) photo_view.findViewById(R.id.progressBar) ;
			HttpMultipartPost3 k = new HttpMultipartPost3(this,
					data.getExtras().getString("file"), delet, mapUrl,
					addView, layoutPhoto, imageNum, listbit, photo_view);
			k.execute("");
		}

		// Each chosen path goes through the same steps as a single image. The last child of
		// layoutPhoto is removed once per entry.
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			Map<String, String> map = (Map<String, String>) data.getExtras()
					.getSerializable("map");
			Set<String> iterator = map.keySet();
			for (String key : iterator) {
				imageNum++;

				Bitmap b = BitmapCompress.getimage1(map.get(key));
				listbit.add(b);
				layoutPhoto.removeViewAt(layoutPhoto.getChildCount() - 1);
				View photo_view = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
				ProgressBar delet = (ProgressBar) photo_view.findViewById(R.id.progressBar) ;
				HttpMultipartPost3 k = new HttpMultipartPost3(this,
						map.get(key), delet, mapUrl, addView, layoutPhoto,
						imageNum, listbit, photo_view);
				k.execute("");
			}
		}

	}
	/**
	 * Static, holding the activity through a WeakReference so queued messages do not keep a
	 * finished activity alive; if the activity has been collected, the message is ignored.
	 */
	private  static class MyHandler extends Handler {

		WeakReference<UsedGoodsChangeActivity> ref;

		public MyHandler(UsedGoodsChangeActivity theThis) {
			ref = new WeakReference<UsedGoodsChangeActivity>(theThis);
		}

		@Override
		public void handleMessage(Message msg) {
			UsedGoodsChangeActivity theThis = ref.get();
			if (theThis != null) {
				switch (msg.what) {
				case 0:
					String s0 = (String) msg.obj;
					try {
						JSONObject o = new JSONObject(s0);
						JSONObject json1 = o.getJSONObject("MessageList");
						String code = json1.getString("code");
						// A code of "1000" counts as success and closes the screen; any other code
						// shows a failure toast and keeps the form open. A reply without
						// MessageList or code throws JSONException before the dialog is closed.
						if (code.equals("1000")) {
							Toast.makeText(theThis, "提交成功", Toast.LENGTH_SHORT).show();
							theThis.finish();
						} else {
							Toast.makeText(theThis, "提交失败", Toast.LENGTH_SHORT).show();
						}
						theThis.dialog.closeProgressDialog();

					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				// Cases -1 and -2 show different network messages but both close the progress
				// dialog.
				case -1:
					Toast.makeText(theThis, "网络无法连接，请刷新试试~", Toast.LENGTH_SHORT)
							.show();
					theThis.dialog.closeProgressDialog();
					break;
				case -2:
					Toast.makeText(theThis, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					theThis.dialog.closeProgressDialog();
					break;
				}
			}

		}
	}
}
